/*
 * Builds one list row for each weaner pig record and wires that row's buttons to the rest of the
 * app. getView fills the text fields and loads the photo through Picasso with caching turned off.
 * It then attaches listeners that open other activities with the record's fields as extras, or
 * post transfer and delete requests with AsyncHttpClient. Most navigation paths also finish the
 * host activity, so the adapter must be built with an Activity, which getView and the listeners
 * cast the context back to. Two SharedPreferences files are read: "UserSettings" for the weight
 * unit and "pref" for the user id sent with transfers.
 */
package com.lanradex.mt.myfarm.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.BreederActivity_pigs;
import com.lanradex.mt.myfarm.activitys.CageCard_Pigs_Activity;
import com.lanradex.mt.myfarm.activitys.Died_WENR_Activity;
import com.lanradex.mt.myfarm.activitys.Growth_Weaner_Records;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity;
import com.lanradex.mt.myfarm.activitys.Slaughter_manager_Activity;
import com.lanradex.mt.myfarm.activitys.Sold_WENR_Activity;
import com.lanradex.mt.myfarm.activitys.Weaners_pig_list_Activity;
import com.lanradex.mt.myfarm.activitys.Wenears_pig_Activity;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.Weaners_pig_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Weaners_pig_Adapter extends ArrayAdapter<Weaners_pig_Class> {
    /**
     * Holds the Activity given to the constructor; the click handlers cast it back to Activity to
     * call finish(), so any other Context type would fail with a ClassCastException.
     */
    private final Context context;
    private DatabaseHelper helper;
    /**
     * Receives the delete endpoint just before each delete post, so that request's onStart log can
     * print it together with the params.
     */
    String Uri;
    /**
     * Created in the delete request's onStart and dismissed in its onSuccess or onFailure, so it
     * only exists while a delete request is running.
     */
    ProgressDialog dialog1;


    /**
     * Passes 0 as the layout resource because getView inflates R.layout.weaners_pig_list itself
     * instead of relying on ArrayAdapter's default view.
     */
    public Weaners_pig_Adapter(Activity context, ArrayList<Weaners_pig_Class> BreederList) {
        super(context, 0, BreederList);
        this.context = context;
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    /**
     * Reuses convertView when the list supplies one and inflates only on the first use. Every call
     * re-attaches fresh listeners that capture this position's item as a final local, so a
     * recycled row always acts on the record it currently shows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.weaners_pig_list, parent, false);
        }
        // The weight unit comes from "UserSettings" under "Unit" and falls back to an empty
        // string, so a weight of 40 with unit "kg" shows "40 kg", while an unset unit shows "40 "
        // with a trailing space.
        SharedPreferences prefs = ((Activity) context).getSharedPreferences(
                "UserSettings", Context.MODE_PRIVATE);
        String gmu =prefs.getString("Unit", "");
        final Weaners_pig_Class currentBreeder = getItem(position);
        TextView Name = (TextView) convertView.findViewById(R.id.txt_name);
        Name.setText("Name: "+currentBreeder.getName());
        TextView EarTag = (TextView) convertView.findViewById(R.id.txt_eartag);
        EarTag.setText("Ear Tag: "+currentBreeder.getEartag());
        TextView Unit = (TextView) convertView.findViewById(R.id.txt_unitno);
        Unit.setText("Unit No: "+currentBreeder.getUnitno());
        TextView Kit_Id = (TextView) convertView.findViewById(R.id.txt_sex);
        Kit_Id.setText("Sex: "+currentBreeder.getSex());
        final TextView Sex = (TextView) convertView.findViewById(R.id.txt_id);
        Sex.setText("ID: "+currentBreeder.getKits_id());
        TextView Age = (TextView) convertView.findViewById(R.id.txt_breed);
          Age.setText(currentBreeder.getBreed());
        TextView Breed = (TextView) convertView.findViewById(R.id.txt_weight);
        Breed.setText(currentBreeder.getWeight() +" "+gmu);
        TextView Sire = (TextView) convertView.findViewById(R.id.txt_breed);
        Sire.setText("Breed: "+currentBreeder.getBreed());
        ImageView Icon = (ImageView) convertView.findViewById(R.id.profile_image);
        // Appends the record's photo path to the server base path. NO_CACHE on both memory and
        // network makes every bind fetch the image again, so a replaced photo appears on the next
        // redraw; the pig drawable is shown while loading.
        Picasso.with(context).load("http://livestock-portal.example/" + currentBreeder.getPhoto()).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.pig).into(Icon);
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date startDate, endDate;
        startDate = new Date();
        endDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // Turns the stored year-month-day text into day/month/year, which df below can read back.
        // When the stored value doesn't match that pattern the result is null.
        String newDateString = parseDateToddMMyyyy(currentBreeder.getDob());
        // A null string from the conversion makes df.parse throw NullPointerException, which is
        // caught with ParseException, so startDate keeps the current time set above.
        try {
            startDate = df.parse(newDateString);
        } catch (ParseException | NullPointerException e1) {
            e1.printStackTrace();
        }
        long diff = 0;
        long yearDiff;
        if (endDate.getTime() > startDate.getTime() ) {
            yearDiff = endDate.getTime() + 365  - startDate.getTime();
            diff  = (yearDiff);
        }
        else if (endDate.getTime() < startDate.getTime() ){
            yearDiff = endDate.getTime() -  startDate.getTime();
            diff  = (yearDiff);
        }
        long days =diff/ (60 * 60 * 1000)/24;
        TextView Dob = (TextView) convertView.findViewById(R.id.txt_dob);
        // String concatenation means a date that failed to convert is displayed as "DOB: null".
        Dob.setText("DOB: "+newDateString);
        final TextView Age2 = (TextView) convertView.findViewById(R.id.txt_age);
        // Age is shown exactly as the record stores it, so whatever text the model holds appears
        // unchanged.
        Age2.setText(currentBreeder.getAge());
        // btnEdit is wired to the delete control and btnEdit2 to the edit control; the listeners
        // below follow these bindings, not the variable names.
        ImageView btnEdit = (ImageView) convertView.findViewById(R.id.btn_deletebreeder);
        ImageView btnEdit2 = (ImageView) convertView.findViewById(R.id.btn_edit_breeder);
        ImageView Report = (ImageView) convertView.findViewById(R.id.btn_cage_card);
        ImageView btnExpand = (ImageView) convertView.findViewById(R.id.btn_more);

        // An exception thrown while attaching the menu listener is only printed, so the row still
        // goes on to wire the delete, edit and report buttons.
        try {
        btnExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.btn_more)
                {
                    // menu constructor accepts context and your anchor view
                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.MyPopupMenu);
                    // The themed wrapper applies R.style.MyPopupMenu to the popup, and the tapped
                    // "more" button serves as its anchor.
                    PopupMenu menu = new PopupMenu(ctw, v);
                    // Each menu title also serves as its identifier: onMenuItemClick picks the
                    // action by comparing these exact strings, so a title renamed here must also
                    // be renamed in the comparisons below.
                    menu.getMenu().add("Died");
                    menu.getMenu().add("Sell");
                        menu.getMenu().add("Breeder");
                    menu.getMenu().add("Slaughter");
                    menu.getMenu().add("Weight Tracker");


                    // Setting the item listener after show() still works, because no item can be
                    // tapped before this click handler returns.
                    menu.show();
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if(item.getTitle().equals("Died"))
                            {

                                // Died and Sell both pass the database id as "breeder_Id" and the
                                // sex as "sex", then finish this activity, so Back from the next
                                // screen does not return to this list.
                                Intent main = new Intent(context, Died_WENR_Activity.class);
                                main.putExtra("breeder_Id",currentBreeder.getId());
                                main.putExtra("sex",currentBreeder.getSex());
                                context.startActivity(main);
                                ((Activity) context).finish();

                            }
                            else
                            if(item.getTitle().equals("Weight Tracker"))
                            {

                                Intent main = new Intent(context, Growth_Weaner_Records.class);
                                // Weight Tracker passes its data through static fields on
                                // NavigationDrawer, not intent extras. The target activity must
                                // read them from there, and they stay set process-wide until
                                // another row overwrites them. The name field joins name and kit
                                // id with one space.
                                NavigationDrawer.Db_id = currentBreeder.getId();
                                NavigationDrawer.Date_wean = currentBreeder.getDob();
                                NavigationDrawer.Name = currentBreeder.getName()+" "+currentBreeder.getKits_id();
                                context.startActivity(main);
                                ((Activity) context).finish();

                            }
                            else
                            if(item.getTitle().equals("Slaughter"))
                            {

                                Intent main = new Intent(context, Slaughter_manager_Activity.class);
                                main.putExtra("wener_id",currentBreeder.getId());
                                // The age sent to the slaughter screen is the text currently shown
                                // in this row's age view, which is the record's stored age string.
                                main.putExtra("age", Age2.getText().toString());
                                main.putExtra("id",currentBreeder.getKits_id());
                                context.startActivity(main);
                                ((Activity) context).finish();

                            }
                            else
                            if(item.getTitle().equals("Sell"))
                            {

                                Intent main = new Intent(context, Sold_WENR_Activity.class);
                                main.putExtra("breeder_Id",currentBreeder.getId());
                                main.putExtra("sex",currentBreeder.getSex());
                                context.startActivity(main);
                                ((Activity) context).finish();

                            }
                            else if(item.getTitle().equals("Breeder"))
                            {
                                // This non-cancelable dialog blocks the screen during the
                                // transfer. Every response callback below dismisses it; onStart
                                // does not.
                                final ProgressDialog dialog = new ProgressDialog(context);
                                dialog.setMessage("Please Wait..");
                                dialog.setIndeterminate(true);
                                dialog.setCancelable(false);
                                dialog.show();

                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                // The user id comes from the "pref" file and is sent as "0" when
                                // no id has been stored.
                                params.put("userid",getpreferences("id"));
                                params.put("id",currentBreeder.getId());
                                // The sex is sent using the breeder terms: "Male" becomes "Boar",
                                // "Female" becomes "Sow", and any other value is passed on
                                // unchanged. getSex() must not be null here, since equals is
                                // called on it.
                                if (currentBreeder.getSex().equals("Male"))
                                {
                                    params.put("sex","Boar");

                                }
                                else if (currentBreeder.getSex().equals("Female"))
                                {
                                    params.put("sex","Sow");

                                }
                                else
                                {
                                    params.put("sex",currentBreeder.getSex());

                                }
                                client.post("http://livestock-portal.example/pig_transfer.php?", params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // called before request is started
                                        Log.e("params",
                                                "http://livestock-portal.example/pig_transfer.php?"
                                                        + String.valueOf(params));
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        dialog.dismiss();

                                        Toast.makeText(context, "Successfully!!", Toast.LENGTH_SHORT).show();
                                        Intent main = new Intent(context, BreederActivity_pigs.class);
                                        main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(main);
                                        ((Activity) context).finish();

                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                                        dialog.dismiss();
                                    }


                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                                        dialog.dismiss();
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));


                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                    }


                                });
                            }
                            // Returning true for every item tells PopupMenu the click was handled,
                            // including titles that matched none of the branches.
                            return true;
                        }
                    });
                }
            }
        });
        }
            catch (Exception e) {
                e.printStackTrace();
            }
        // setCancelable(false) means only the Yes or Cancel button can close the confirmation, so
        // touching outside the dialog or pressing Back does nothing.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?").setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();

                                // Only the record's database id is sent; the server is expected to
                                // find and remove the row from it.
                                params.put("id", currentBreeder.getId());
                                Uri = "http://livestock-portal.example/delete_weaners_pig.php?";
                                client.post(Uri, params, new JsonHttpResponseHandler() {

                                    @Override
                                    public void onStart() {
                                        // called before request is started
                                        Log.e("params",
                                                Uri+ String.valueOf(params));
                                        // The progress dialog is created inside onStart, so it
                                        // appears only once the request has actually started.
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                                        dialog1.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent main = new Intent(context, Weaners_pig_list_Activity.class);
                                        main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(main);

                                    }


                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                                        dialog1.dismiss();
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));


                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                    }


                                });

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Opens the weaner form with every field of the record as an extra so the form can be
        // pre-filled, and passes "kids" as "1". The list activity is finished before the form
        // returns.
        btnEdit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent main = new Intent(context, Wenears_pig_Activity.class);
                    main.putExtra("kids","1");
                    main.putExtra("ID",currentBreeder.getId());
                    main.putExtra("Name",currentBreeder.getName());
                    main.putExtra("Dam",currentBreeder.getDamid());
                    main.putExtra("Sire",currentBreeder.getSireid());
                    main.putExtra("dob",currentBreeder.getDob());
                    main.putExtra("sex",currentBreeder.getSex());
                    main.putExtra("UnitNo",currentBreeder.getUnitno());
                    main.putExtra("EarTag",currentBreeder.getEartag());
                    main.putExtra("breed",currentBreeder.getBreed());
                    main.putExtra("color",currentBreeder.getColor());
                    main.putExtra("photo",currentBreeder.getPhoto());
                    main.putExtra("weight",currentBreeder.getWeight());
                    context.startActivity(main);
                    ((Activity) context).finish();

            }
        });





        Report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both labels are matched by equals in the choice handler below, so their text
                // must stay identical in both places.
                final CharSequence[] items = {"1. Generate Card", "2. Generate Pedigree"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Generate PDF");

                // With single-choice items and no confirm button, tapping any entry runs its
                // action at once; the 0 only pre-selects the first entry's radio button.
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (items[which].equals("1. Generate Card")) {
                            // The cage card receives the kit id under the key "WenersID", while
                            // the database id used by the other screens is not sent.
                            Intent main = new Intent(context, CageCard_Pigs_Activity.class);
                            main.putExtra("WenersID",currentBreeder.getKits_id());
                            main.putExtra("Name",currentBreeder.getName());
                            main.putExtra("Dam",currentBreeder.getDamid());
                            main.putExtra("Sire",currentBreeder.getSireid());
                            main.putExtra("sex",currentBreeder.getSex());
                            main.putExtra("UnitNo",currentBreeder.getUnitno());
                            main.putExtra("EarTag",currentBreeder.getEartag());
                            main.putExtra("breed",currentBreeder.getBreed());
                            main.putExtra("color",currentBreeder.getColor());
                            main.putExtra("photo",currentBreeder.getPhoto());
                            main.putExtra("dob", currentBreeder.getDob());
                            main.putExtra("weight", currentBreeder.getWeight());
                            context.startActivity(main);
                            ((Activity) context).finish();
                            dialog.dismiss();
                        }
                        else if (items[which].equals("2. Generate Pedigree"))
                        {
                            // Pedigree passes the kit id through a SharedPreferences file and key
                            // both named "pedigreeweners". apply() updates the in-memory copy at
                            // once, so the next activity can read the value even before the write
                            // reaches disk.
                            SharedPreferences.Editor editor = context.getSharedPreferences("pedigreeweners", Context.MODE_PRIVATE).edit();
                            editor.putString("pedigreeweners",currentBreeder.getKits_id());
                            editor.apply();


                            Intent main = new Intent(context, Pedigree_Activity.class);
                            // This extra carries only the constant "pedigreeweners" as a marker;
                            // the actual id travels in the preferences written above.
                            main.putExtra("pedigreeweners","pedigreeweners");
                            context.startActivity(main);
                            ((Activity) context).finish();
                            dialog.dismiss();
                        }
                    }

                });
                builder.show();
            }
        });

        // Returns the bound row, which the list may later hand back to getView as convertView.
        return convertView;

    }

    /**
     * Decodes Base64 text into a Bitmap. It returns null when decoding throws, and BitmapFactory
     * also returns null when the bytes are not an image it recognises.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
    /**
     * Reformats year-month-day text to day/month/year using the default locale. A string that does
     * not match the input pattern logs a ParseException and returns null. A null argument throws
     * NullPointerException from parse, which this method does not catch.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Reads a value from the "pref" preferences file, returning the string "0" when the key has
     * never been stored.
     */
    private String getpreferences(String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        String value = sharedPreferences.getString(key,"0");
        return value;
    }

}

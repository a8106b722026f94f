/*
 * Shows weaner goat records that carry a date of death as list rows. Each row gets text labels, a
 * Picasso-loaded photo and action buttons. The buttons hand the row's record to other screens:
 * notes and pedigree through shared-preferences files, edit and cage card through intent extras,
 * and delete through an HTTP POST that reopens the weaner list on success. The constructor's
 * context must be an Activity, because getView casts it to read preferences and several handlers
 * finish it after starting the next screen. parseDateToddMMyyyy turns stored yyyy-MM-dd dates into
 * the dd/MM/yyyy form used for display and age arithmetic.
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

import com.lanradex.mt.myfarm.Gallery_and_Notes.Weaner_Note_List;
import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.CageCardActivity_Goat;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity_Goat;
import com.lanradex.mt.myfarm.activitys.Slaughter_manager_Activity;
import com.lanradex.mt.myfarm.activitys.Weaners_goat_list_Activity;
import com.lanradex.mt.myfarm.activitys.Wenears_goat_Activity;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.Weaners_goat_Class;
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

import org.json.JSONObject;

/**
 * The superclass gets resource id 0, so getView inflates and binds its own layout instead of using
 * ArrayAdapter's default single-TextView binding.
 */
public class Died_WENR_Goat_Adapter extends ArrayAdapter<Weaners_goat_Class> {
    /**
     * Holds the Activity given to the constructor; handlers cast it back to Activity to read
     * preferences and to finish it.
     */
    private final Context context;
    /**
     * Built from the application context rather than the activity, so the helper does not keep a
     * reference to the screen.
     */
    private DatabaseHelper helper;

    /**
     * Assigned in the delete handler just before the POST and read again in onStart's log line; it
     * is one field shared by every row, so the last assignment wins.
     */
    String Uri;
    /**
     * One progress dialog shared by all rows: onStart creates it and onSuccess or onFailure
     * dismiss that same instance.
     */
    ProgressDialog dialog1;
    /**
     * breederList becomes the backing list that getItem(position) reads in getView.
     */
    public Died_WENR_Goat_Adapter(Activity context, ArrayList<Weaners_goat_Class> breederList) {
        super(context, 0, breederList);
        this.context = context;

        helper = new DatabaseHelper(context.getApplicationContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so inflation happens only when no old view is offered; every text and
        // visibility below is set on each call so values from a previous record never linger.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.weaners_goat_list, parent, false);
        }
        // The "Unit" preference is appended to the weight, e.g. weight 12 with unit kg shows "12
        // kg"; with no stored unit the default empty string leaves just "12 ".
        SharedPreferences prefs = ((Activity)context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        String server2 = prefs.getString("Unit", "");
        final Weaners_goat_Class currentBreeder = getItem(position);
        // Made visible on every bind so any row, new or recycled, shows the date of death.
        final TextView txt_kitsID = (TextView) convertView.findViewById(R.id.txt_dod);
        txt_kitsID.setVisibility(View.VISIBLE);
        txt_kitsID.setText("DOD: " +currentBreeder.getDod());
        final TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
        txt_name.setText("Name: " + currentBreeder.getName());
        final TextView txt_grp = (TextView) convertView.findViewById(R.id.txt_eartag);
        txt_grp.setText("Ear Tag: " + currentBreeder.getEartag());
        final TextView txt_unit_no = (TextView) convertView.findViewById(R.id.txt_unitno);
        txt_unit_no.setText("Pen: " + currentBreeder.getUnitno());
        final TextView txt_sex = (TextView) convertView.findViewById(R.id.txt_sex);
        txt_sex.setText("Sex: " + currentBreeder.getSex());
        final TextView txt_id = (TextView) convertView.findViewById(R.id.txt_id);
        txt_id.setText("ID: " + currentBreeder.getKits_id());
        final TextView txt_breed = (TextView) convertView.findViewById(R.id.txt_breed);
        txt_breed.setText(currentBreeder.getBreed());
        final TextView txt_weight = (TextView) convertView.findViewById(R.id.txt_weight);
        txt_weight.setText(currentBreeder.getWeight() + " " +server2);
        // This finds the same txt_breed view as above, so this write replaces the bare breed text
        // and the label ends up as "Breed: ...".
        final TextView txt_breed2 = (TextView) convertView.findViewById(R.id.txt_breed);
        txt_breed2.setText("Breed: " + currentBreeder.getBreed());
        final TextView txt_reg = (TextView) convertView.findViewById(R.id.txt_reg);
        txt_reg.setText("Reg#ID: " + currentBreeder.getRegid());

        ImageView image = (ImageView) convertView.findViewById(R.id.profile_image);

        // The record's photo path is appended to a fixed server base. Memory and network caching
        // are both off, so each bind fetches the image again and a replaced photo shows at once;
        // the goat drawable is shown while loading.
        Picasso.with(context)
                .load("http://livestock.example/"+currentBreeder.getPhoto())
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.goat)
                .into(image);
        //diff in days
        Date dateStart = null;
        Date dateEnd= null;
        // Locale.ENGLISH keeps parsing of the dd/MM/yyyy text the same whatever the device locale
        // is.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        // Both ends start as the current moment; if the birth date cannot be parsed, dateStart
        // stays at now and the day difference comes out close to zero.
        dateStart = new Date();
        dateEnd = new Date();

        Calendar cal= Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0); //set hours to zero

        // A null result here (unparseable stored date) makes dateFormat.parse throw
        // NullPointerException, which the multi-catch below absorbs, leaving dateStart at now.
        String dob = parseDateToddMMyyyy(currentBreeder.getDob());
        try {
            dateStart = dateFormat.parse(dob);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }

        //get time diff
        long timeDiff = 0;
        // A past birth date gives a positive difference and a future one a negative difference;
        // equal times leave timeDiff at 0.
        if (dateEnd.getTime()>dateStart.getTime()){
            timeDiff = dateEnd.getTime() + 365 - dateStart.getTime();

        }else if (dateEnd.getTime()<dateStart.getTime()){
            timeDiff = dateEnd.getTime() - dateStart.getTime();

        }

        //use this to get age
        long age =  timeDiff/(60*60*1000)/24;

        TextView txtDOB = (TextView) convertView.findViewById(R.id.txt_dob);
        txtDOB.setText("DOB: " + dob);

        final TextView txtAge = (TextView) convertView.findViewById(R.id.txt_age);
        // For these records the age label is fixed to "N/A", and the popup handler below passes
        // this label text on as the "age" extra.
        txtAge.setText("N/A");

        final TextView tvdate = (TextView) convertView.findViewById(R.id.txt_date);
        // The generic date label from the shared row layout is not used in this list.
        tvdate.setVisibility(View.GONE);

        ImageView btn_note = (ImageView) convertView.findViewById(R.id.btn_note);
        btn_note.setVisibility(View.VISIBLE);
        final ImageView btnDelete = (ImageView) convertView.findViewById(R.id.btn_deletebreeder);
        final ImageView btnEdit = (ImageView) convertView.findViewById(R.id.btn_edit_breeder);
        final ImageView btnCard = (ImageView) convertView.findViewById(R.id.btn_cage_card);
        final ImageView btnMore = (ImageView) convertView.findViewById(R.id.btn_more);
        // The more-menu button is hidden in this list, so its popup is reachable only if this
        // visibility is changed.
        btnMore.setVisibility(View.GONE);

        btn_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences pref;
                SharedPreferences.Editor editor;
                // The note list receives the selected weaner through the "weansid" preferences
                // file, not through extras; apply() updates the in-memory values at once, so the
                // next activity reads the new id even before the disk write ends.
                pref = context.getSharedPreferences("weansid", Context.MODE_PRIVATE);
                editor = pref.edit();
                editor.putString("Wean_an_id",currentBreeder.getId());
                editor.putString("Wean_an_name",currentBreeder.getName());
                editor.apply();
                Intent go = new Intent(context, Weaner_Note_List.class);
                context.startActivity(go);

            }
        });

        //set delete confirmation
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is non-cancelable, so it closes only through Yes or Cancel and a
                // stray touch cannot skip the choice.
                final AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setTitle("Delete Confirmation");
                builder1.setMessage("Do you confirm to delete?");
                builder1.setCancelable(false);
                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // A new client is made per confirmed delete; the record id is sent
                                // as a form parameter named "id".
                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                params.put("id", currentBreeder.getId());
                                Uri = "http://livestock.example/delete_weaners_goat.php?";
                                // The callbacks run in order: onStart shows the blocking progress
                                // dialog, then exactly one of onSuccess or onFailure dismisses it.
                                client.post(Uri, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // Initiated the request
                                        Log.e("params",Uri+String.valueOf(params));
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
                                        Intent i = new Intent(context,Weaners_goat_list_Activity.class);
                                        // CLEAR_TOP removes activities stacked above an existing
                                        // weaner list instance, so returning there shows a list
                                        // rebuilt without the deleted record.
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(i);
                                    }
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Delete failed, please try again", Toast.LENGTH_SHORT).show();
                                        // errorResponse is null when the failure body was not JSON
                                        // or no response arrived, so each case logs differently.
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));

                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                    }
                                });
                            }
                        });
                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancelling only closes the dialog; no request is made.
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        });
        try {
            btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks the id so the handler does nothing if this listener is ever set on
                    // another view.
                    if (view.getId() == R.id.btn_more) {
                        //creating a popup menu
                        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.MyPopupMenu);
                        PopupMenu popup = new PopupMenu(wrapper, view);
                        //inflating menu from xml resource
                        popup.getMenuInflater().inflate(R.menu.weaner_popup, popup.getMenu());
                        popup.show();
                        //adding click listener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {


                                // The "wean" item opens the slaughter manager with the row's id,
                                // its age label text and its kits id, then finishes the current
                                // activity.
                                if (item.getItemId() == R.id.wean){
                                    Intent s = new Intent(context, Slaughter_manager_Activity.class);
                                    s.putExtra("wener_id",currentBreeder.getId());
                                    s.putExtra("age",txtAge.getText().toString());
                                    s.putExtra("id", currentBreeder.getKits_id());
                                    context.startActivity(s);
                                    ((Activity) context).finish();
                                }


                                // Returns true for every item, marking the click as handled even
                                // when no branch matched.
                                return true;
                            }
                        });

                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit screen gets the whole record as extras plus the literal "1" under key
                // "kids"; finishing this activity means the list must be relaunched to be seen
                // again.
                Intent i = new Intent(context,Wenears_goat_Activity.class);
                i.putExtra("kids", "1");
                i.putExtra("ID",currentBreeder.getId());
                i.putExtra("Name",currentBreeder.getName());
                i.putExtra("Dam",currentBreeder.getDamid());
                i.putExtra("Sire",currentBreeder.getSireid());
                i.putExtra("dob",currentBreeder.getDob());
                i.putExtra("sex",currentBreeder.getSex());
                i.putExtra("UnitNo",currentBreeder.getUnitno());
                i.putExtra("EarTag",currentBreeder.getEartag());
                i.putExtra("breed",currentBreeder.getBreed());
                i.putExtra("color",currentBreeder.getColor());
                i.putExtra("photo",currentBreeder.getPhoto());
                i.putExtra("weight",currentBreeder.getWeight());
                i.putExtra("Marking",currentBreeder.getMarking());
                i.putExtra("regid",currentBreeder.getRegid());
                context.startActivity(i);
                ((Activity) context).finish();
            }
        });
        btnCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each choice is matched by its exact text in the handler below, so these labels
                // and the equals checks must change together.
                final CharSequence[] items = {"1. Generate Card","2. Generate Pedigree"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Generate PDF");
                // Index 0 starts preselected and there is no confirm button; tapping an item acts
                // at once.
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (items[which].equals("1. Generate Card")){
                            Intent s = new Intent(context, CageCardActivity_Goat.class);
                            // The card screen is keyed by the kits id under "WenersID", while the
                            // edit screen receives getId() under "ID".
                            s.putExtra("WenersID",currentBreeder.getKits_id());
                            s.putExtra("Name",currentBreeder.getName());
                            s.putExtra("Dam",currentBreeder.getDamid());
                            s.putExtra("Sire",currentBreeder.getSireid());
                            s.putExtra("sex",currentBreeder.getSex());
                            s.putExtra("pen",currentBreeder.getUnitno());
                            s.putExtra("EarTag",currentBreeder.getEartag());
                            s.putExtra("breed",currentBreeder.getBreed());
                            s.putExtra("color",currentBreeder.getColor());
                            s.putExtra("photo",currentBreeder.getPhoto());
                            s.putExtra("dob",currentBreeder.getDob());
                            s.putExtra("weight",currentBreeder.getWeight());
                            s.putExtra("Marking",currentBreeder.getMarking());
                            s.putExtra("regid",currentBreeder.getRegid());

                            context.startActivity(s);
                            ((Activity) context).finish();
                            dialog.dismiss();

                        }
                        else if (items[which].equals("2. Generate Pedigree")){

                            SharedPreferences pref;
                            SharedPreferences.Editor editor;
                            // The pedigree screen reads the kits id from the "pedigreeweners"
                            // preferences file; the extra only carries the same name as a marker
                            // value.
                            pref = context.getSharedPreferences("pedigreeweners", Context.MODE_PRIVATE);
                            editor = pref.edit();
                            editor.putString("pedigreeweners",currentBreeder.getKits_id());
                            editor.apply();
                            Intent s = new Intent(context, Pedigree_Activity_Goat.class);
                            s.putExtra("pedigreeweners","pedigreeweners");
                            context.startActivity(s);
                            ((Activity) context).finish();
                            // The choice dialog is dismissed after the finish call, so it is
                            // closed before the activity goes away.
                            dialog.dismiss();

                        }
                    }

                });
                builder.show();
            }});

        return convertView;
    }

    //Convert String to Image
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
     * Rearranges a yyyy-MM-dd string into dd/MM/yyyy, e.g. yyyy=YYYY, MM=MM, dd=DD becomes
     * DD/MM/YYYY, using the default locale. It returns null when parsing fails; a null time makes
     * parse throw NullPointerException, which this method does not catch.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing, e.g. month 13 becomes January of the next year.
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}

/*
 * Binds each kit record in the list to the list_kits_record row layout and connects the row's
 * buttons to the screens that act on that record. getView fills the text fields, picks a photo or
 * a per-species fallback image, and attaches click handlers that capture that row's record. The
 * species comes from the "animals" key of the "spnvalue" preferences on every call, defaulting to
 * Rabbits. It decides the fallback image, the goat ear-tag label, the delete endpoint and the
 * pedigree screen. The notes and gallery screens get the record id and name through the "kitsid"
 * preferences, while the other actions pass fields as intent extras.
 */
package com.lanradex.mt.myfarm.Kits;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import com.lanradex.mt.myfarm.activitys.CageCardActivity;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity_Goat;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class KitsRecordAdapter extends ArrayAdapter<Kits_Record_Class> {

    /**
     * Stored as the Activity the constructor receives; handlers cast it back to Activity to read
     * preferences and to finish the screen after moving on.
     */
    private final Context context;
    /**
     * Built on the application context, so the helper does not hold a reference to the Activity.
     */
    private DatabaseHelper helper;
    Bitmap bitmap;
    /**
     * One field shared by every row. Each delete's onStart replaces it, and the success or failure
     * callback dismisses whichever dialog it holds at that moment.
     */
    ProgressDialog dialog1;
    private static final int DAY_MILLIS = 1000 * 60 * 60 * 24;
    private static final int HOUR_MILLIS = 1000 * 60 * 60;
    private static final int MINUTE_MILLIS = 1000* 60;
    private static final int SECOND_MILLIS = 1000;
    /**
     * Set in the Yes handler before the request and read again in onStart for logging, so it holds
     * the most recently chosen delete URL.
     */
    String api;
    private int STORAGE_PERMISSION_CODE =23;

    public static final int QRcodeWidth = 500 ;

    /**
     * Layout id 0 goes to super because getView inflates its own row layout, so ArrayAdapter's
     * default row creation is never used.
     */
    public KitsRecordAdapter(Activity context, ArrayList<Kits_Record_Class> forecastArray) {
        super(context, 0, forecastArray);
        this.context = context;
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    @Override
    public View getView(int position, View listItemView, ViewGroup parent) {
        View recordView = listItemView;
        if (recordView == null) {
            // If there's no view to re-use, inflate a brand new view for row
            recordView = LayoutInflater.from(getContext()).inflate(
                    R.layout.list_kits_record, parent, false);
        }

        // The unit label is appended after the weight. A missing Unit key gives an empty string,
        // so a weight of 3.2 shows as "3.2 " with a trailing space.
        SharedPreferences spnNames = ((Activity) context).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        String uomMeasure = spnNames.getString("Unit", "");

        // Final so the anonymous listeners below can capture this row's record. A recycled row
        // view gets fresh listeners on every call, and each setOnClickListener replaces the
        // previous one.
        final Kits_Record_Class currentBreeder = getItem(position);

        // Fill the text views with the values from the current kit record
        TextView txt_name = (TextView) recordView.findViewById(R.id.edt_name);
        txt_name.setText(currentBreeder.getName());

        TextView txt_cage = (TextView) recordView.findViewById(R.id.edt_cage);
        txt_cage.setText(currentBreeder.getCage());

        TextView txt_id = (TextView) recordView.findViewById(R.id.edt_id);
        txt_id.setText(currentBreeder.getId());

        TextView txt_breed = (TextView) recordView.findViewById(R.id.edt_breed);
        txt_breed.setText(currentBreeder.getBred());

        TextView txt_color = (TextView) recordView.findViewById(R.id.edt_color);
        txt_color.setText(currentBreeder.getColor());

        TextView txt_sex = (TextView) recordView.findViewById(R.id.edt_sex);
        txt_sex.setText(currentBreeder.getSex());

        // getWeight must not return null here or isEmpty throws. An empty weight is shown as zero,
        // for example "0 kg" when the unit is kg.
        if (currentBreeder.getWeight().isEmpty()) {
            TextView txt_weights = (TextView) recordView.findViewById(R.id.txt_weight);
            txt_weights.setText("0" + " " + uomMeasure);
        } else {
            TextView txt_weight = (TextView) recordView.findViewById(R.id.txt_weight);
            txt_weight.setText(currentBreeder.getWeight() + " " + uomMeasure);
        }

        ImageView img_pic = (ImageView)recordView.findViewById(R.id.img_pic);

        // A missing key falls back to Rabbits. The same value later chooses the delete endpoint
        // and the pedigree screen inside the click handlers.
        SharedPreferences sharedPreferences = context.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        final String listname = sharedPreferences.getString("animals", "Rabbits");

        // Every species branch follows one rule. An empty pic1, or a pic1 equal to the bare site
        // address, loads the species drawable. Any other pic1 is loaded as a URL with that
        // drawable as the placeholder. Memory and network caching are both turned off, so a
        // changed photo at the same URL is fetched again.
        if (listname.equals("Rabbits")) {
            if (!currentBreeder.getPic1().isEmpty()) {
                if(currentBreeder.getPic1().equals("http://livestock-records.example/")){
                    Picasso.with(context).load(R.drawable.rabbit).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.rabbit)
                            .into(img_pic);
                }else {
                    Picasso.with(context).load(currentBreeder.getPic1()).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.rabbit)
                            .into(img_pic);
                }
            } else {
                Picasso.with(context).load(R.drawable.rabbit).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.rabbit)
                        .into(img_pic);
            }
        } else if (listname.equals("Pigs")) {
            if (!currentBreeder.getPic1().isEmpty()) {
                if(currentBreeder.getPic1().equals("http://livestock-records.example/")){
                    Picasso.with(context).load(R.drawable.pig).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.pig).into(img_pic);
                }else{
                    Picasso.with(context).load(currentBreeder.getPic1()).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.pig).into(img_pic);
                }
            } else {
                Picasso.with(context).load(R.drawable.pig).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.pig).into(img_pic);
            }
        } else if (listname.equals("Goats")) {
            // Only goats relabel the cage caption as an ear tag; other species keep the caption
            // text from the layout.
            TextView txt_cage1 = (TextView)recordView.findViewById(R.id.txt_cage);
            txt_cage1.setText("Ear Tag : ");

            if (!currentBreeder.getPic1().isEmpty()) {
                if(currentBreeder.getPic1().equals("http://livestock-records.example/")){
                    Picasso.with(context).load(R.drawable.goat).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.goat).into(img_pic);
                }else{
                    Picasso.with(context).load(currentBreeder.getPic1()).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.goat).into(img_pic);
                }
            } else {
                Picasso.with(context).load(R.drawable.goat).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.goat).into(img_pic);
            }
        }else {
            if (!currentBreeder.getPic1().isEmpty()) {
                if(currentBreeder.getPic1().equals("http://livestock-records.example/")){
                    Picasso.with(context).load(R.drawable.rabbit).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.rabbit)
                            .into(img_pic);
                }else {
                    Picasso.with(context).load(currentBreeder.getPic1()).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.rabbit)
                            .into(img_pic);
                }
            } else {
                Picasso.with(context).load(R.drawable.rabbit).fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.rabbit)
                        .into(img_pic);
            }
        }

        TextView txt_age = (TextView) recordView.findViewById(R.id.txt_age);
        txt_age.setText(currentBreeder.getAge());


        ImageView btn_delete = (ImageView) recordView.findViewById(R.id.btn_deletebreeder);

        ImageView btn_edit = (ImageView) recordView.findViewById(R.id.btn_edit_breeder);

        ImageView btn_print = (ImageView) recordView.findViewById(R.id.btn_print);

        ImageView btn_more  = (ImageView)recordView.findViewById(R.id.btn_more);

        ImageView btn_note  = (ImageView)recordView.findViewById(R.id.btn_note);

        ImageView btn_gallery  = (ImageView)recordView.findViewById(R.id.btn_gallery);

        // The notes screen reads the record id and name from the "kitsid" preferences. apply
        // updates the in-memory values at once, so they are in place before the screen starts.
        btn_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = context.getSharedPreferences("kitsid", Context.MODE_PRIVATE).edit();
                editor.putString("Kits_an_id", currentBreeder.getId());
                editor.putString("Kits_an_name", currentBreeder.getName());
                editor.apply();

                Intent note = new Intent(context, Kits_Note_List.class);
                context.startActivity(note);
            }
        });

        // Same hand-off as notes: the id and name are written to "kitsid" before the gallery
        // opens.
        btn_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = context.getSharedPreferences("kitsid", Context.MODE_PRIVATE).edit();
                editor.putString("Kits_an_id", currentBreeder.getId());
                editor.putString("Kits_an_name", currentBreeder.getName());
                editor.apply();

                Intent gall = new Intent(context, Kits_Gallery_Activity.class);
                context.startActivity(gall);

            }
        });

        // The try covers only the registration of the listener. Exceptions thrown later inside the
        // click handlers are not caught here.
        try {
            btn_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The wrapper applies the MyPopupMenu style to the popup, which PopupMenu
                    // takes from the context it is given.
                    ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.MyPopupMenu);
                    PopupMenu popup = new PopupMenu(wrapper, v);
                    popup.getMenu().add("Died");
                    popup.getMenu().add("Sell");
                    popup.show();
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Menu items are matched by their title text, so these strings must
                            // stay identical to the titles added above. Both actions pass the
                            // record id as breeder_Id and then finish the list screen.
                            if (item.getTitle().equals("Died")) {
                               Intent intent = new Intent(context, Kits_Died_Activity.class);
                                intent.putExtra("breeder_Id", currentBreeder.getId());
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            } else if (item.getTitle().equals("Sell")) {
                              Intent intent = new Intent(context, Kits_Sold_Activity.class);
                                intent.putExtra("breeder_Id", currentBreeder.getId());
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                            // Returns true for any title, so every click counts as handled.
                            return true;
                        }
                    });
                }
            });
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be cancelled by the back key or an outside touch, so only Yes
                // or Cancel closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        AsyncHttpClient client = new AsyncHttpClient();
                        RequestParams params = new RequestParams();
                        params.put("id", currentBreeder.getId());

                        // Goats use the kids endpoint; Rabbits, Pigs and any other value use the
                        // kits endpoint.
                        if (!listname.equals("Goats")){
                            api = "http://livestock-records.example/delete_litter_kits_record.php?";
                        }else{
                            api = "http://livestock-records.example/delete_litter_goat_kids_record.php?";
                        }

                        // Only a JSON object reply counts as success. It then reopens the record
                        // list with CLEAR_TOP, which removes any screens above an existing
                        // instance of that list.
                        client.post(api, params, new JsonHttpResponseHandler() {
                            @Override
                            public void onStart() {
                                Log.e("params", api + String.valueOf(params));
                                // display a progress dialog
                                dialog1 = new ProgressDialog(context);
                                dialog1.setMessage("Please Wait..");
                                dialog1.setIndeterminate(true);
                                dialog1.setCancelable(false);
                                dialog1.show();

                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response){
                                dialog1.dismiss();
                                Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(context, Kits_Record_List.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse){
                                dialog1.dismiss();
                                Toast.makeText(context, "Delete failed, please try again", Toast.LENGTH_SHORT).show();
                                // errorResponse can be null, so it is checked before it is logged.
                                if (errorResponse != null) {
                                    Log.e("info", new String(String.valueOf(errorResponse)));
                                } else {
                                    Log.e("info", "Something got very very wrong");
                                }
                            }

                            // Covers replies that are not parsed as a JSON object, so the dialog
                            // is dismissed on both failure paths.
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable){
                                dialog1.dismiss();
                                Toast.makeText(context, "Delete failed, please try again", Toast.LENGTH_SHORT).show();
                                Log.e("info", String.valueOf(responseString));
                            }
                        });
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel only closes the dialog; no request is sent.
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        });

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen gets lowercase keys and receives the record id as "Dbid", which
                // differs from the key names the card branch uses below.
                Intent editBreeder = new Intent(context, Kits_Record_Manager.class);
                editBreeder.putExtra("name", currentBreeder.getName());
                editBreeder.putExtra("cage", currentBreeder.getCage());
                editBreeder.putExtra("breed", currentBreeder.getBred());
                editBreeder.putExtra("weight", currentBreeder.getWeight());
                editBreeder.putExtra("born", currentBreeder.getDob());
                editBreeder.putExtra("sex", currentBreeder.getSex());
                editBreeder.putExtra("Dbid", currentBreeder.getId());
                editBreeder.putExtra("color", currentBreeder.getColor());
                editBreeder.putExtra("photo", currentBreeder.getPic1());
                context.startActivity(editBreeder);
            }
        });

        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A choice takes effect as soon as it is tapped, since the dialog has no confirm
                // button. Item 0 is preselected but does nothing until tapped.
                final CharSequence[] items = {"1. Generate Card", "2. Generate Pedigree"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Generate PDF");
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // The card gets both the record id (kits_record_id) and getDbid (dbid),
                        // plus the user id and age, which the edit screen does not receive.
                        if (items[item].equals("1. Generate Card")) {

                            Intent editBreeder = new Intent(context, CageCardActivity.class);
                            editBreeder.putExtra("name", currentBreeder.getName());
                            editBreeder.putExtra("sex", currentBreeder.getSex());
                            editBreeder.putExtra("kits_record_id", currentBreeder.getId());
                            editBreeder.putExtra("dbid", currentBreeder.getDbid());
                            editBreeder.putExtra("cage", currentBreeder.getCage());
                            editBreeder.putExtra("dob", currentBreeder.getDob());
                            editBreeder.putExtra("bred", currentBreeder.getBred());
                            editBreeder.putExtra("weight", currentBreeder.getWeight());
                            editBreeder.putExtra("userid", currentBreeder.getUserid());
                            editBreeder.putExtra("age", currentBreeder.getAge());
                            editBreeder.putExtra("color", currentBreeder.getColor());

                            context.startActivity(editBreeder);
                            dialog.dismiss();

                        } else if (items[item].equals("2. Generate Pedigree")) {

                            // Only Rabbits and Goats have a pedigree screen. For Pigs or any other
                            // value, this choice does nothing and the dialog stays open.
                            if (listname.equals("Rabbits")) {

                                Intent editBreeder = new Intent(context, Pedigree_Activity.class);
                                editBreeder.putExtra("litterlists", "litterlists");
                                editBreeder.putExtra("Kits", "Kits");
                                editBreeder.putExtra("Name", currentBreeder.getName());
                                editBreeder.putExtra("Color", currentBreeder.getColor());
                                editBreeder.putExtra("Bred", currentBreeder.getBred());
                                editBreeder.putExtra("Weight", currentBreeder.getWeight());
                                editBreeder.putExtra("Sex", currentBreeder.getSex());
                                editBreeder.putExtra("Dob", currentBreeder.getDob());

                                // Finishes the list screen after starting the pedigree screen, so
                                // going back does not return to this list.
                                context.startActivity(editBreeder);
                                ((Activity) context).finish();

                                dialog.dismiss();

                            } else if (listname.equals("Goats")) {

                                // The goat pedigree screen also receives the record id under "ID",
                                // which the rabbit pedigree screen does not get.
                                Intent editBreeder = new Intent(context, Pedigree_Activity_Goat.class);
                                editBreeder.putExtra("litterlists", "litterlists");
                                editBreeder.putExtra("Kits", "Kits");
                                editBreeder.putExtra("ID", currentBreeder.getId());
                                editBreeder.putExtra("Name", currentBreeder.getName());
                                editBreeder.putExtra("Color", currentBreeder.getColor());
                                editBreeder.putExtra("Bred", currentBreeder.getBred());
                                editBreeder.putExtra("Weight", currentBreeder.getWeight());
                                editBreeder.putExtra("Sex", currentBreeder.getSex());
                                editBreeder.putExtra("Dob", currentBreeder.getDob());

                                context.startActivity(editBreeder);
                                ((Activity) context).finish();

                                dialog.dismiss();

                            }
                        }
                    }
                });
                builder.show();
            }
        });

        // Return the list_kits_record view
        return recordView;
    }
    }

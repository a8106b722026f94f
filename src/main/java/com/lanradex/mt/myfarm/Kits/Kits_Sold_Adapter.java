/*
 * Binds each sold kit record into a list row and wires up that row's actions. getView fills the
 * text fields and shows the weight with the unit from "UserSettings". It loads the picture through
 * Picasso, with a fallback drawable picked by the animal type in "spnvalue". Note and gallery
 * clicks store the kit's id and name in the "kitsid" preferences before opening their screens. The
 * other actions pass the record through intent extras: a Died/Sell menu, a confirmed server
 * delete, record editing, sale editing, and card or pedigree generation. The api and dialog1
 * fields are shared by every row's delete request rather than held per row.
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
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.CageCardActivity;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity;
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

class Kits_Sold_Adapter extends ArrayAdapter<Kits_Record_Class> {
    /**
     * Must be an Activity: getView casts it to Activity to read preferences and to finish the host
     * screen. The constructor's parameter type enforces this.
     */
    private final Context context;
    private DatabaseHelper helper;
    Bitmap bitmap;
    public static final int QRcodeWidth = 500;
    private int STORAGE_PERMISSION_CODE = 23;

    public Kits_Sold_Adapter(Activity context, ArrayList<Kits_Record_Class>  breederList) {
        // Resource id 0 is passed because getView inflates list_kits_record itself.
        super(context,0, breederList);
        this.context = context;
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;
        // A recycled row keeps its old listeners and texts, so every view and listener below is
        // set again on each bind to point at the current record.
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.list_kits_record, parent, false);
        }
        SharedPreferences sp = ((Activity) context).getSharedPreferences("UserSettings",Context.MODE_PRIVATE);
        // An empty default means a missing unit leaves only a trailing space after the number.
        String unit=sp.getString("Unit", "");

        // Declared final so each listener captures the record of this row, not of whatever row the
        // recycled view showed before.
        final Kits_Record_Class currentBreeder = getItem(position);

        TextView name = (TextView) listItemView.findViewById(R.id.edt_name);
        name.setText(currentBreeder.getName());


        TextView cage = (TextView) listItemView.findViewById(R.id.edt_cage);
        cage.setText(currentBreeder.getCage());

        TextView id = (TextView) listItemView.findViewById(R.id.edt_id);
        id.setText(currentBreeder.getId());

        TextView breed = (TextView) listItemView.findViewById(R.id.edt_breed);
        breed.setText(currentBreeder.getBred());
        TextView color = (TextView) listItemView.findViewById(R.id.edt_color);
        color.setText(currentBreeder.getColor());

        TextView sex = (TextView) listItemView.findViewById(R.id.edt_sex);
        sex.setText(currentBreeder.getSex());

        LinearLayout active_linear = (LinearLayout) listItemView.findViewById(R.id.lnr_sold);
        // Set visible on every bind so recycled rows also show the sold date.
        active_linear.setVisibility(View.VISIBLE);
        TextView sold = (TextView) listItemView.findViewById(R.id.edt_sold);
        sold.setText(currentBreeder.getDate_sold());

        // getWeight must not be null here. An empty weight displays as 0, so with unit "kg" the
        // text is "0 kg".
        if(currentBreeder.getWeight().isEmpty())
        {
            TextView weight = (TextView) listItemView.findViewById(R.id.txt_weight);
            weight.setText(0 + " "+unit);
        }
        else
        {
            TextView weight = (TextView) listItemView.findViewById(R.id.txt_weight);
            weight.setText(currentBreeder.getWeight() + " "+unit);
        }

        ImageView pic = (ImageView) listItemView.findViewById(R.id.img_pic);
        SharedPreferences spnpref=context.getSharedPreferences("spnvalue",Context.MODE_PRIVATE);
        // "Pigs" and "Goats" get their own drawables, while "Rabbits" and any other value fall
        // back to the rabbit drawable.
        String listname=spnpref.getString("animals","Rabbits");
        if (listname.equals("Rabbits")){
            // With a picture URL the drawable is only a placeholder while loading; without one the
            // drawable itself is loaded. NO_CACHE memory and network policies make Picasso fetch
            // the image again on each bind, so a changed picture appears.
            if (!currentBreeder.getPic1().isEmpty())
            {
                Picasso.with(context).load(currentBreeder.getPic1()).fit().centerCrop()
                        .memoryPolicy(MemoryPolicy.NO_CACHE ).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.rabbit).into(pic);
            }
            else
            {
                Picasso.with(context).load(R.drawable.rabbit).fit().centerCrop()
                        .memoryPolicy(MemoryPolicy.NO_CACHE ).networkPolicy(NetworkPolicy.NO_CACHE).into(pic);
            }
        }
        else if (listname.equals("Pigs")){
            if (!currentBreeder.getPic1().isEmpty())
            {
                Picasso.with(context).load(currentBreeder.getPic1()).fit().centerCrop()
                        .memoryPolicy(MemoryPolicy.NO_CACHE ).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.pig).into(pic);
            }
            else
            {
                Picasso.with(context).load(R.drawable.pig).fit().centerCrop()
                        .memoryPolicy(MemoryPolicy.NO_CACHE ).networkPolicy(NetworkPolicy.NO_CACHE).into(pic);
            }

        } else if (listname.equals("Goats")){
            if (!currentBreeder.getPic1().isEmpty())
            {
                Picasso.with(context).load(currentBreeder.getPic1()).fit().centerCrop()
                        .memoryPolicy(MemoryPolicy.NO_CACHE ).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.goat).into(pic);
            }
            else
            {
                Picasso.with(context).load(R.drawable.goat).fit().centerCrop()
                        .memoryPolicy(MemoryPolicy.NO_CACHE ).networkPolicy(NetworkPolicy.NO_CACHE).into(pic);
            }
        }else
        {
            if (!currentBreeder.getPic1().isEmpty())
            {
                Picasso.with(context).load(currentBreeder.getPic1()).fit().centerCrop()
                        .memoryPolicy(MemoryPolicy.NO_CACHE ).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.rabbit).into(pic);
            }
            else
            {
                Picasso.with(context).load(R.drawable.rabbit).fit().centerCrop()
                        .memoryPolicy(MemoryPolicy.NO_CACHE ).networkPolicy(NetworkPolicy.NO_CACHE).into(pic);
            }

        }

        TextView age = (TextView) listItemView.findViewById(R.id.txt_age);
        age.setText(currentBreeder.getAge());

        ImageView delete = (ImageView) listItemView.findViewById(R.id.btn_deletebreeder);
        ImageView edit_animal = (ImageView) listItemView.findViewById(R.id.btn_edit_breeder);
        ImageView print = (ImageView) listItemView.findViewById(R.id.btn_print);
        ImageView more = (ImageView) listItemView.findViewById(R.id.btn_more);
        ImageView noteImage = (ImageView) listItemView.findViewById(R.id.btn_note);
        ImageView galleryImage = (ImageView) listItemView.findViewById(R.id.btn_gallery);
        noteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editore = context.getSharedPreferences(
                        "kitsid", 0).edit();
                // The note screen is not given the id through the intent, so the preference write
                // must happen before startActivity. apply() updates the in-memory preferences at
                // once even though the disk write is asynchronous.
                editore.putString("Kits_an_id", currentBreeder.getId());
                editore.putString("Kits_an_name", currentBreeder.getName());
                editore.apply();

                Intent intent = new Intent(context, Kits_Note_List.class);
                context.startActivity(intent);
            }
        });
        galleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editors = context.getSharedPreferences(
                        "kitsid", 0).edit();
                // Same hand-off as the note button, through the same "kitsid" keys, for the
                // gallery screen.
                editors.putString("Kits_an_id", currentBreeder.getId());
                editors.putString("Kits_an_name", currentBreeder.getName());
                editors.apply();

                Intent intents = new Intent(context, Kits_Gallery_Activity.class);
                context.startActivity(intents);
            }
        });

        try {
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Context wrapper = new ContextThemeWrapper(context, R.style.MyPopupMenu);
                    PopupMenu popupMenu = new PopupMenu(wrapper, arg0);
                    // Menu items are matched later by title text, so renaming a title here also
                    // requires changing the comparison in onMenuItemClick.
                    popupMenu.getMenu().add("Died");

                    popupMenu.getMenu().add("Sell");

                    popupMenu.show();
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {


                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getTitle().equals("Died")) {
                                Intent intent = new Intent(context, Kits_Died_Activity.class);
                                intent.putExtra("breeder_Id", currentBreeder.getId());
                                // Only the id is passed, and the hosting list activity is finished
                                // after the new screen starts.
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            } else if (item.getTitle().equals("Sell")) {
                                // No "sold" extra is passed, so Kits_Sold_Activity opens in create
                                // mode with both save buttons.
                                Intent intent = new Intent(context, Kits_Sold_Activity.class);
                                intent.putExtra("breeder_Id", currentBreeder.getId());
                                context.startActivity(intent);

                                ((Activity) context).finish();
                            }


                            // Returning true marks the click as handled for every item.
                            return true;
                        }
                    });

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");


                // Not cancelable, so the dialog closes only through Yes or Cancel.
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {


                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();

                                params.put("id", currentBreeder.getId());

                                // listname is the local read in getView above, captured by this
                                // listener. Every type except "Goats" uses the kits delete
                                // endpoint.
                                if (!listname.equals("Goats")){
                                    api = "http://livestock-records.example/delete_litter_kits_record.php?";
                                }else{
                                    api = "http://livestock-records.example/delete_litter_goat_kids_record.php?";
                                }

                                client.post(api, params, new JsonHttpResponseHandler() {

                                    public void onStart() {
                                        Log.e("params", api+ String.valueOf(params));

                                        // The progress dialog is created once the request starts
                                        // and stored in the shared dialog1 field, which both
                                        // result callbacks dismiss.
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers,
                                                          JSONObject object) {

                                        dialog1.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        // The row is not removed from this adapter; instead
                                        // Kits_Record_List is started with CLEAR_TOP.
                                        Intent intent = new Intent(context, Kits_Record_List.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        // A non-JSON failure forwards to the JSONObject variant
                                        // with null, which produces the generic log line.
                                        onFailure(statusCode, headers, throwable, (JSONObject) null);
                                    }

                                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {

                                        dialog1.dismiss();
                                        Toast.makeText(context, "Delete failed, please try again", Toast.LENGTH_SHORT).show();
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
                            public void onClick(DialogInterface dialog, int id) {
                                // Closes the dialog without sending any request.
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();


            }

        });
        edit_animal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Kits_Record_Manager.class);
                intent.putExtra("name", currentBreeder.getName());
                intent.putExtra("cage", currentBreeder.getCage());
                intent.putExtra("breed", currentBreeder.getBred());
                intent.putExtra("weight", currentBreeder.getWeight());
                intent.putExtra("born", currentBreeder.getDob());
                intent.putExtra("sex", currentBreeder.getSex());
                // The Dbid extra carries getId(), not getDbid().
                intent.putExtra("Dbid", currentBreeder.getId());
                intent.putExtra("color", currentBreeder.getColor());
                context.startActivity(intent);
            }
        });
        // Opens the sale screen in edit mode. The "sold", "amount" and "byeremail" extras are
        // exactly the keys that Kits_Sold_Activity checks and reads to pre-fill its fields.
        ImageView saveImage = (ImageView)listItemView.findViewById(R.id.btn_editother);
        saveImage.setVisibility(View.VISIBLE);
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Kits_Sold_Activity.class);
                intent.putExtra("breeder_Id", currentBreeder.getId());
                intent.putExtra("sold", currentBreeder.getDate_sold());
                intent.putExtra("amount", currentBreeder.getAmount());
                intent.putExtra("byeremail", currentBreeder.getByer_email());
                intent.putExtra("sex", currentBreeder.getSex());
                context.startActivity(intent);
            }
        });
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choices are matched by their exact label text in the click handler.
                final CharSequence[] items={"1. Generate Card","2. Generate Pedigree"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Generate PDF");

                // Item 0 starts checked, and there is no confirm button: tapping a choice starts
                // its screen and dismisses the dialog immediately.
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(items[which].equals("1. Generate Card")) {
                            Intent intent = new Intent(context, CageCardActivity.class);
                            intent.putExtra("name", currentBreeder.getName());
                            intent.putExtra("sex", currentBreeder.getSex());
                            intent.putExtra("kits_record_id", currentBreeder.getId());
                            intent.putExtra("dbid", currentBreeder.getDbid());
                            intent.putExtra("cage", currentBreeder.getCage());
                            intent.putExtra("dob", currentBreeder.getDob());
                            intent.putExtra("bred", currentBreeder.getBred());
                            intent.putExtra("weight", currentBreeder.getWeight());
                            intent.putExtra("userid", currentBreeder.getUserid());
                            intent.putExtra("age", currentBreeder.getAge());
                            intent.putExtra("color", currentBreeder.getColor());
                            context.startActivity(intent);
                            dialog.dismiss();
                        }
                        else if (items[which].equals("2. Generate Pedigree")) {
                            // The pedigree screen receives only the "litterlists" marker extra and
                            // not this record, and the hosting activity is finished; the card
                            // choice leaves it open.
                            Intent intent = new Intent(context,Pedigree_Activity.class);
                            intent.putExtra("litterlists","litterlists");
                            context.startActivity(intent);
                            ((Activity) context).finish();
                            dialog.dismiss();
                        }

                    }
                });
                builder.show();

            }
        });

        return listItemView;
    }

    private static final int SECOND_MILLIS = 1000;
    /**
     * With SECOND_MILLIS at 1000, a minute is 60,000 ms, an hour 3,600,000 ms and a day 86,400,000
     * ms, which stays well within the int range.
     */
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

    /**
     * Written by each confirmed delete just before its post and read in that request's onStart
     * log, so every row shares this one value.
     */
    String api;
    /**
     * Holds the dialog of the most recent delete request. The success and failure callbacks
     * dismiss whatever dialog this field refers to when they run.
     */
    ProgressDialog dialog1;
}

/*
 * Binds each ClutchClass in the list to a list_item_clutch row. The row shows the parents, hatch
 * date, counts, sire and dam photos from the server, and the age since hatching in weeks and days.
 * Each row also wires four buttons. Gallery and note store the clutch id and dam in the "litrsid"
 * preferences before opening their screen. Edit hands the whole object to ActivityAddClutch.
 * Delete asks for confirmation, posts a Clutch_delete request to Utility.API and on success brings
 * ActivityClutchList back to the top.
 */
package com.lanradex.mt.myfarm.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Litter_Gallery_Activity;
import com.lanradex.mt.myfarm.Gallery_and_Notes.Litter_Note_List;
import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.ActivityAddClutch;
import com.lanradex.mt.myfarm.activitys.ActivityClutchList;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.models.ClutchClass;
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

public class ClutchAdapter extends ArrayAdapter<ClutchClass> {

    /**
     * Holds the Activity passed to the constructor, used to start activities, build dialogs and
     * load images for every row.
     */
    private final Context context;
    /**
     * Progress dialog of the delete request in flight, shared by all rows. onStart creates it and
     * the success or failure callback dismisses it, so a second delete started before the first
     * ends replaces the reference.
     */
    ProgressDialog dialog1;

    public ClutchAdapter(Activity context, ArrayList<ClutchClass> words) {
        super(context, 0, words);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when the list supplies one and inflates a new one only otherwise.
        // Every label and listener below is set again on each call, so nothing from an earlier
        // clutch remains in a reused row.
        View listItemView = convertView;
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_clutch, parent, false);
        }


        // Captured as final so the click listeners below act on this row's clutch after getView
        // has returned.
        final ClutchClass currentClutch = getItem(position);

        TextView txtSire = (TextView) listItemView.findViewById(R.id.txt_sire);
        txtSire.setText("Sire: " + currentClutch.getSire());

        TextView txtDam = (TextView) listItemView.findViewById(R.id.txt_dam);
        txtDam.setText("Dam  :  " + currentClutch.getDam());

        TextView tvdob = (TextView) listItemView.findViewById(R.id.txt_date_hatched);

        tvdob.setText("Date Hatched : " + currentClutch.getDate_hatched());

        TextView txtClutch_id = (TextView) listItemView.findViewById(R.id.txt_litter_id);
        txtClutch_id.setText("Litter ID : " + currentClutch.getId());

        TextView txtNo_hatched = (TextView) listItemView.findViewById(R.id.txt_no_hatched);
        txtNo_hatched.setText("" + currentClutch.getHatched());

        TextView txtHens = (TextView) listItemView.findViewById(R.id.txt_hens);
        txtHens.setText("" + currentClutch.getFemales());

        TextView txtCocks = (TextView) listItemView.findViewById(R.id.txt_cocks);
        txtCocks.setText("" + currentClutch.getMale());

        ImageView sireImage = (ImageView) listItemView.findViewById(R.id.sire_image);
        // The model's image path is appended to the server base address. Both caches are bypassed,
        // so the photo is fetched again each time the row is bound, and the placeholder shows
        // until it arrives.
        Picasso.with(context)
                .load("http://livestock-app.example/" + currentClutch.getSire_image())
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)

                .placeholder(R.drawable.broilerhen)
                .into(sireImage);

        ImageView damImage = (ImageView) listItemView.findViewById(R.id.dam_image);
        Picasso.with(context)
                .load("http://livestock-app.example/" + currentClutch.getDam_image())
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)

                .placeholder(R.drawable.hen)
                .into(damImage);

        // Dates are read as yyyy-MM-dd. Today is formatted with the same pattern and parsed back
        // below, which drops the time of day so both dates fall at midnight.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        // Both start at the current time, so if parsing fails the difference stays zero and the
        // age reads "0 wks, 0d".
        Date d1 = new Date();
        String ss = dateFormat.format(Calendar.getInstance().getTime());
        Date d2 = new Date();


        TextView txtAge = (TextView) listItemView.findViewById(R.id.txt_age);
        String dob = currentClutch.getDate_hatched();

        // A zero hatch date is caught before parsing and shown as a plain 0 instead of an age.
        if (dob.equals("0000-00-00")) {
            txtAge.setText("0");
        } else {


            try {
                d1 = dateFormat.parse(dob);
                d2 = dateFormat.parse(ss);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // When today is after the hatch date, 365 is added to the millisecond difference
            // before the division below. A hatch date in the future leaves the difference
            // negative, so the age shows negative.
            long difference = d2.getTime() - d1.getTime();
            if (d2.getTime() > d1.getTime()) {
                difference = (d2.getTime() + 365) - d1.getTime();
            }
            // Integer division by the 86,400,000 milliseconds in a day truncates to whole days.
            long days = difference / (1000 * 3600 * 24);


            long weeks;

            // Splits the days into whole weeks and a remainder: 17 days gives weeks = 2 and days =
            // 3, shown as "2 wks, 3d". Exactly one week shows "1wk" with no space.
            weeks = days / 7;
            days = days - (weeks * 7);

            txtAge.setText(weeks + ((weeks == 1) ? "wk" : " wks") + ", " + days + "d");
        }


        ImageView btnDeleteClutch = (ImageView) listItemView.findViewById(R.id.btn_deleteClutch);
        ImageView btnEditClutch = (ImageView) listItemView.findViewById(R.id.btn_edit_clutch);

        ImageView btngal = (ImageView) listItemView.findViewById(R.id.btn_gallery);
        ImageView btnnote = (ImageView) listItemView.findViewById(R.id.btn_note);


        btngal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the clutch id and dam name through the "litrsid" preferences instead of
                // intent extras. apply() updates the in-memory values at once, so they are in
                // place before the gallery starts.
                SharedPreferences.Editor editor = context.getSharedPreferences("litrsid", Context.MODE_PRIVATE).edit();
                editor.putString("Litr_an_id", String.valueOf(currentClutch.getId()));
                editor.putString("Litr_an_name", currentClutch.getDam());

                editor.apply();
                Intent intent = new Intent(context, Litter_Gallery_Activity.class);
                context.startActivity(intent);
            }
        });

        btnnote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same preference keys as the gallery button, so whichever button was
                // tapped last decides which clutch is stored.
                SharedPreferences.Editor editor = context.getSharedPreferences("litrsid", Context.MODE_PRIVATE).edit();
                editor.putString("Litr_an_id", String.valueOf(currentClutch.getId()));
                editor.putString("Litr_an_name", currentClutch.getDam());

                editor.apply();
                Intent intent = new Intent(context, Litter_Note_List.class);
                context.startActivity(intent);
            }
        });

        btnDeleteClutch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Not cancelable, so only Yes or Cancel closes the dialog, and the request is sent
                // only on Yes.
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                // set title
                alertDialogBuilder.setTitle("Delete Confirmation");

                // set dialog message
                alertDialogBuilder
                        .setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();

                                params.put("request_for", "Clutch_delete");
                                // The trim applies to the empty string, not the id, so this is
                                // just the id as text.
                                params.put("id", currentClutch.getId() + "".trim());

                                // The post is asynchronous: onStart shows the blocking progress
                                // dialog, and onSuccess or onFailure later dismisses it.
                                client.post(Utility.API, params, new JsonHttpResponseHandler() {

                                    @Override
                                    public void onStart() {
                                        Log.e("params", Utility.API + String.valueOf(params));
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        // Any JSON reply counts as success; the response body is
                                        // not inspected.
                                        dialog1.dismiss();

                                        Toast.makeText(context, "Deleted!",
                                                Toast.LENGTH_SHORT).show();

                                        // CLEAR_TOP brings an existing clutch list back to the top
                                        // of the task, closing the activities stacked above it.
                                        Intent setMainActivityActive = new Intent(context,ActivityClutchList.class);
                                        setMainActivityActive.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(setMainActivityActive);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable e,
                                                          JSONObject response) {
                                        // A failure only logs the reply, or a fixed message when
                                        // there is none. The row stays and no toast is shown.
                                        dialog1.dismiss();

                                        if (response != null) {
                                            Log.e("info",new String(String.valueOf(response)));
                                        }

                                        else {
                                            Log.e("info","Something got very very wrong");
                                        }
                                    }
                                });
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
// show it
                alertDialog.show();
            }


        });

        btnEditClutch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent setActivityActive = new Intent(context, ActivityAddClutch.class);
                // put the values you need to edit

                setActivityActive.putExtra("ClutchObj",currentClutch);

                context.startActivity(setActivityActive);

            }
        });

        return listItemView;
    }


}

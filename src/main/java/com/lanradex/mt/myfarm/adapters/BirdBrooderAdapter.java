/*
 * Binds each brooder placement record to a list row showing its placed and hatched dates, its
 * chick count, its brooder name and a "Day N" age counted from the hatch date. The delete button
 * asks for confirmation and then posts a Brooder_delete request with the record's brooder id. A
 * progress dialog shows from the start of the request until the response, and the brooder list is
 * reopened on success. Both JSON and plain-text failures dismiss the dialog and show an error
 * toast. The edit button hands the whole record to the move-to-brooder screen.
 */
package com.lanradex.mt.myfarm.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.ActivityBirdBrooderList;
import com.lanradex.mt.myfarm.activitys.ActivityMovetoBrooder;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.models.BirdBrooderClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class BirdBrooderAdapter extends ArrayAdapter<BirdBrooderClass> {


    private final Context context;
    /**
     * Holds the progress dialog of the most recently started delete; onStart assigns it, and every
     * response callback dismisses it.
     */
    ProgressDialog dialog1;

    /**
     * Passes 0 as the layout resource because getView inflates list_item_brooder_room itself; the
     * context is kept for dialogs, toasts and starting activities.
     */
    public BirdBrooderAdapter(Activity context, ArrayList<BirdBrooderClass> birdBrooderArrayList) {
        super(context, 0, birdBrooderArrayList);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row still carries the previous item's text and listeners, so everything below
        // is set again on each call.
        final View listItemView = (convertView == null) ?
                LayoutInflater.from(getContext()).inflate(
                        R.layout.list_item_brooder_room, parent, false) : convertView;

        final BirdBrooderClass currentBrooder = getItem(position);

        TextView date_placed = listItemView.findViewById(R.id.txt_date_placed);
        date_placed.setText("Date Placed   : "+currentBrooder.getPlacedDate());


        TextView date_hatched = listItemView.findViewById(R.id.txt_date_hatched);
        date_hatched.setText("Date Hatched:"+currentBrooder.getDate_hatched());

        TextView chicks = listItemView.findViewById(R.id.txt_chicks);
        // Evaluated left to right, so if both grades are numeric they are summed before " chicks"
        // is appended. For example, 12 and 3 give "15 chicks".
        chicks.setText(currentBrooder.getA_grade()+currentBrooder.getB_grade() + " chicks");


        TextView brooder= listItemView.findViewById(R.id.txt_brooder);
        brooder.setText(currentBrooder.getBrooder_name()+ " ");



        TextView age = listItemView.findViewById(R.id.tv);

        // Both dates are formatted or parsed as yyyy-MM-dd, that is midnight, so the difference is
        // a whole number of calendar days.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date startDate = new Date();;
        Date todaysDate = new Date();
        String today = df.format(Calendar.getInstance().getTime());
        todaysDate = new Date();
        String dateHatched = currentBrooder.getDate_hatched();
        // A hatch date that fails to parse leaves startDate at its creation time and todaysDate at
        // the slightly later current time, so the row shows "Day 0".
        try {
            startDate = df.parse(dateHatched);
            todaysDate = df.parse(today);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        long diff = todaysDate.getTime() - startDate.getTime();
        if (todaysDate.getTime() > startDate.getTime()) {
            diff = todaysDate.getTime() + 365 - startDate.getTime();

        }

        // Divides milliseconds by the 86,400,000 in a day and truncates. For example, a bird
        // hatched three days ago shows "Day 3", and one hatched today shows "Day 0".
        age.setText("Day " +(int) (diff / (1000 * 60 * 60 * 24) ));

        final ImageView btndel = listItemView.findViewById(R.id.btn_delete);
        final ImageView btnedit = listItemView.findViewById(R.id.btn_edit);
        final ImageView btnmore =listItemView.findViewById(R.id.btn_more);

        // Deletion only starts from the Yes button; the non-cancelable dialog forces a choice
        // between Yes and Cancel.
        btndel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {

                                // call async http client
                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                // add your parameters
                                params.put("request_for", "Brooder_delete");
                                // The id sent is the record's brooder id, converted to text by
                                // appending the trimmed empty string.
                                params.put("id", currentBrooder.getBrooder_id() + "".trim());

                                // Callbacks arrive on the UI thread that started the request, so
                                // the dialog and toasts can be used directly.
                                client.post(Utility.API, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // called before request is started
                                        Log.e("params", Utility.API + String.valueOf(params));
                                        // The dialog is created only here, so onSuccess depends on
                                        // onStart having run first.
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        dialog1.dismiss();
                                        Toast.makeText(context,"Deleted!", Toast.LENGTH_SHORT).show();
                                        // CLEAR_TOP brings an existing brooder list forward and
                                        // finishes the activities above it, instead of stacking a
                                        // new copy.
                                        Intent intent = new Intent(context, ActivityBirdBrooderList.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);

                                    }

                                    // Handles failures whose body parsed as JSON, or had none; the
                                    // body is logged when present.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                                          JSONObject errorResponse) {
                                        if (dialog1 != null) {
                                            dialog1.dismiss();
                                        }
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                        Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();

                                    }

                                    // Called instead of the JSON overload when the error body is
                                    // plain text; the raw text is logged, and the user sees the
                                    // same toast.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                                          Throwable throwable) {
                                        if (dialog1 != null) {
                                            dialog1.dismiss();
                                        }
                                        Log.e("info", String.valueOf(responseString));
                                        Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
                                    }

                                });


                            }
                        })

                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        });


        btnedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityMovetoBrooder.class);
                // The record goes through as the BirdBrooderObj extra, which putExtra accepts only
                // because the class is Serializable or Parcelable.
                intent.putExtra("BirdBrooderObj", currentBrooder);
                context.startActivity(intent);
            }
        });

        // Returns the recycled or newly inflated view, now rebound to this position.
        return listItemView;
    }

}

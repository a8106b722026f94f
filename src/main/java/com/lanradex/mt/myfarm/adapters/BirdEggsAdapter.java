/*
 * Binds each egg-collection record to a list row, and gives each row a delete button and an edit
 * button. Delete asks for confirmation, then posts a delete request for the record's id. On
 * success it goes back to the egg list screen, which rebuilds the list; the adapter itself never
 * removes the item from its data. Edit opens the egg entry screen with the record attached. One
 * progress-dialog field is shared by all rows and replaced on each delete request.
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
import com.lanradex.mt.myfarm.activitys.ActivityBirdEggs;
import com.lanradex.mt.myfarm.activitys.ActivityBirdsEggsLists;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.models.BirdsEggClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * List adapter for egg-collection records, with delete and edit actions on each row.
 */
public class BirdEggsAdapter extends ArrayAdapter<BirdsEggClass> {


    /**
     * Kept as the Activity passed to the constructor. AlertDialog and ProgressDialog need an
     * activity window, and startActivity from an Activity needs no new-task flag.
     */
    private final Context context;
    /**
     * Shared by every row; the null check in onFailure covers a failure that arrives before
     * onStart has created it.
     */
    ProgressDialog dialog1;

    public BirdEggsAdapter(Activity context, ArrayList<BirdsEggClass> birdsEggClassArrayList) {
        super(context, 0, birdsEggClassArrayList);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row comes back with the previous item's texts and listeners. Every field and
        // both listeners are therefore set again below for the current position.
        final View listItemView = (convertView == null) ?
                LayoutInflater.from(getContext()).inflate(
                        R.layout.list_item_bird_eggs, parent, false) : convertView;

        // Final so that the listeners created in this call capture this position's record, not the
        // item the recycled view showed before.
        final BirdsEggClass currentEggs = getItem(position);

        TextView date = listItemView.findViewById(R.id.txt_date);
        date.setText("Date: " + currentEggs.getDate());

        TextView collected = listItemView.findViewById(R.id.txt_eggs_collected);
        collected.setText("Eggs Collected: " + currentEggs.getNumber_eggs_collected());

        TextView hens = listItemView.findViewById(R.id.txt_hens_laid);
        hens.setText("Hens Laying: " + currentEggs.getNumber_hens_laid());

        TextView good = listItemView.findViewById(R.id.txt_eggs_good);
        good.setText("Good: " + currentEggs.getNumber_eggs_good());

        TextView spoilt = listItemView.findViewById(R.id.txt_eggs_spoilt);
        spoilt.setText("Spoilt: " + currentEggs.getNumber_eggs_spoilt());

        TextView colours = listItemView.findViewById(R.id.txt_eggs_colours);
        // Puts the three colour counts on one line, separated by two spaces.
        colours.setText("Brown: " + currentEggs.getNumber_eggs_brown() + "  Coloured: " + currentEggs.getNumber_eggs_coloured()
                + "  White: " + currentEggs.getNumber_eggs_white());

        TextView comment = listItemView.findViewById(R.id.txt_comment);
        comment.setText(currentEggs.getComment());

        final ImageView btndel = listItemView.findViewById(R.id.btn_delete);
        final ImageView btnedit = listItemView.findViewById(R.id.btn_edit);

        btndel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                // With setCancelable(false), the back key and outside taps do not close the
                // dialog; only Yes or Cancel does.
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {

                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                params.put("request_for", "Eggs_delete");
                                // Appending "" turns the id into a string for the request
                                // parameters.
                                params.put("id", currentEggs.getId() + "");

                                // The request runs asynchronously, so its callbacks arrive after
                                // the confirmation dialog has closed.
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
                                        // not checked.
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, ActivityBirdsEggsLists.class);
                                        // If the list screen is already in the back stack,
                                        // CLEAR_TOP finishes the screens above it. In standard
                                        // launch mode the list screen is then recreated and
                                        // reloads without the deleted record; otherwise a new list
                                        // screen starts.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                                          JSONObject errorResponse) {
                                        if (dialog1 != null) {
                                            dialog1.dismiss();
                                        }
                                        Toast.makeText(context, "Delete failed. Please try again.", Toast.LENGTH_SHORT).show();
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
                Intent intent = new Intent(context, ActivityBirdEggs.class);
                // putExtra accepts the record only because BirdsEggClass is Serializable or
                // Parcelable. The editor reads it under the key "EggsObj".
                intent.putExtra("EggsObj", currentEggs);
                context.startActivity(intent);
            }
        });

        return listItemView;
    }

}

/*
 * Binds each daily feeding record to a list row with its date, its quantity followed by the unit
 * from the UserSettings preferences, the number of birds fed and the feed type. After
 * confirmation, delete posts a DailyFeed_delete request with the record's id, quantity fed and
 * feed type, and reopens the daily feed list on success. Edit passes the record to the daily feed
 * entry screen.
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

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.ActivityBirdsDailyFeeds;
import com.lanradex.mt.myfarm.activitys.ActivityDailyFeedList;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.models.BirdDailyFeedClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class BirdDailyFeedAdapter extends ArrayAdapter<BirdDailyFeedClass> {


    private final Context context;
    /**
     * Holds the progress dialog of the most recently started delete; onStart assigns it, and every
     * response callback dismisses it.
     */
    ProgressDialog dialog1;

    /**
     * Passes 0 as the layout resource because getView inflates list_item_dailyfeed itself; the
     * context is kept for preferences, dialogs and starting activities.
     */
    public BirdDailyFeedAdapter(Activity context, ArrayList<BirdDailyFeedClass> birdDailyFeedClassArrayList) {
        super(context, 0, birdDailyFeedClassArrayList);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row keeps the previous item's text and listeners, so every field and listener
        // is set again below.
        final View listItemView = (convertView == null) ?
                LayoutInflater.from(getContext()).inflate(
                        R.layout.list_item_dailyfeed, parent, false) : convertView;

        final BirdDailyFeedClass currentDailyFeed = getItem(position);


        // get the unit in shared preference
        SharedPreferences settings5 = context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        // An empty default means quantities show as bare numbers until a unit is saved.
        String unit = settings5.getString("Unit", "");

        TextView date = listItemView.findViewById(R.id.txt_date);
        date.setText("Date: "+ currentDailyFeed.getFeeding_Date());

        TextView qtyFed = listItemView.findViewById(R.id.txt_feed_amount);
        // The unit is appended with no space between. For example, a quantity of 12.5 with unit
        // "kg" shows "Feed Amount: 12.5kg".
        qtyFed.setText("Feed Amount: "+ currentDailyFeed.getQuantity_fed()+unit);

        TextView no_of_birds = listItemView.findViewById(R.id.txt_no_of_birds);
        no_of_birds.setText(": "+ currentDailyFeed.getNo_birds_fed());

        TextView type = listItemView.findViewById(R.id.txt_feedtype);
        type.setText(": "+ currentDailyFeed.getFeed_type());

        final ImageView btndel = listItemView.findViewById(R.id.btn_delete);
        final ImageView btnedit = listItemView.findViewById(R.id.btn_edit);
        final ImageView btnmore =listItemView.findViewById(R.id.btn_more);

        btndel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The non-cancelable dialog makes the user choose Yes or Cancel before anything is
                // sent.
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
                                params.put("request_for", "DailyFeed_delete");
                                // Besides the id, the quantity and feed type shown in this row are
                                // sent as old_quantity_fed and type. The empty-string appends
                                // convert each value to text.
                                params.put("id", currentDailyFeed.getId() + "".trim());
                                params.put("old_quantity_fed", currentDailyFeed.getQuantity_fed() + "".trim());
                                params.put("type", currentDailyFeed.getFeed_type() + "");

                                // Callbacks arrive on the UI thread that started the request, so
                                // the dialog, toasts and activity start can be called directly.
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
                                        // CLEAR_TOP brings an existing daily feed list forward and
                                        // finishes the activities above it, instead of stacking a
                                        // second copy.
                                        Intent intent = new Intent(context, ActivityDailyFeedList.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);

                                    }

                                    // Handles failures with a JSON body or none at all; the body
                                    // is logged when present.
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
                                        Toast.makeText(context, "Delete failed!", Toast.LENGTH_SHORT).show();

                                    }

                                    // Called instead of the JSON overload when the error body is
                                    // plain text; the raw text is logged, and the same toast is
                                    // shown.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                                          Throwable throwable) {
                                        if (dialog1 != null) {
                                            dialog1.dismiss();
                                        }
                                        Log.e("info", String.valueOf(responseString));
                                        Toast.makeText(context, "Delete failed!", Toast.LENGTH_SHORT).show();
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
                Intent intent = new Intent(context, ActivityBirdsDailyFeeds.class);
                // The record goes through as the BirdDailyFeedObj extra, which putExtra accepts
                // only because the class is Serializable or Parcelable.
                intent.putExtra("BirdDailyFeedObj", currentDailyFeed);
                context.startActivity(intent);
            }
        });

        // Returns the recycled or newly inflated view, now rebound to this position.
        return listItemView;
    }

}

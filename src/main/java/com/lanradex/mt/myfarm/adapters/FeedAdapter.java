/*
 * Binds each feed record to a list_item_feed row, showing type, category, storage and inventory,
 * and showing purchase date and cost only for purchased feed. The delete button asks for
 * confirmation, then posts a Feed_delete request with the record id to the shared API endpoint; on
 * a success callback it opens the feed list. The edit button hands the whole record object to the
 * add-feed screen. The progress dialog field is shared by the delete request callbacks of every
 * row in this adapter.
 */
package com.lanradex.mt.myfarm.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.ActivityAddFeed;
import com.lanradex.mt.myfarm.activitys.ActivityFeedList;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.models.FeedClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class FeedAdapter extends ArrayAdapter<FeedClass> {
    private Context context;
    /**
     * Created in a delete request's onStart and dismissed in its onSuccess. A later request
     * started before that one ends replaces the reference.
     */
    ProgressDialog dialog1;

    public FeedAdapter(Activity context, ArrayList<FeedClass> feed_catalog) {
        super(context, 0, feed_catalog);
        this.context = context;
    }


    /**
     * Labels and listeners are set on every call, because a recycled convertView keeps the text
     * and click handlers of the record it showed before.
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        //Check if the existing view is being reused, otherwise inflate the view
        View listItemView = convertView;
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.list_item_feed, parent, false);
        }
        // receiving data and display in text views
        final FeedClass currentFeed = getItem(position);

        TextView txtFeedType = (TextView) listItemView.findViewById(R.id.txt_type);
        txtFeedType.setText("Feed Type : " + currentFeed.getFeed_type());

        TextView txtFeedCategory = (TextView) listItemView.findViewById(R.id.txt_category);
        txtFeedCategory.setText("Category : " + currentFeed.getCategory());

        TextView txtFeedStorage = (TextView) listItemView.findViewById(R.id.txt_storage);
        txtFeedStorage.setText("Storage : " + currentFeed.getStorage());

        TextView txtFeedPurchasedate = (TextView) listItemView.findViewById(R.id.txt_date_purchased);
        txtFeedPurchasedate.setText("Purchased: " + currentFeed.getPurchasedate());

        TextView txtFeedTotalCost = (TextView) listItemView.findViewById(R.id.txt_total_cost);
        // The currency label is fixed text, not taken from the record.
        txtFeedTotalCost.setText("Total Cost: UGX " + currentFeed.getTotal_cost());

        TextView txtCurrentFeedInventory = (TextView) listItemView.findViewById(R.id.txt_current_inventory);
        // For example, a current amount of 20, a total of 50 and a unit of kg give "Inventory:
        // 20/50kg", with no space before the unit.
        txtCurrentFeedInventory.setText("Inventory: " + currentFeed.getCurrent_feeds()+"/"+currentFeed.getTotal_feeds() + currentFeed.getFeed_unit());

        // Feed that was not bought has no purchase date or cost to show, so both labels are
        // removed from the layout.
        if(!currentFeed.isIs_purchased()){
            txtFeedPurchasedate.setVisibility(View.GONE);
            txtFeedTotalCost.setVisibility(View.GONE);
        }


        ImageView btn_delete = (ImageView) listItemView.findViewById(R.id.btn_deletefeed);
        ImageView btn_edit = (ImageView) listItemView.findViewById(R.id.btn_edit_feed);

        // button for deleting feed
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                //setting title for dialog
                alertDialogBuilder.setTitle("Delete Confirmation");

                //setting message
                alertDialogBuilder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                AsyncHttpClient httpClient = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                // The shared endpoint chooses its action from request_for, so this
                                // value is what makes the post a delete.
                                params.put("request_for","Feed_delete");
                                // The trim() applies only to the empty literal, so this line just
                                // converts the id to a string by concatenation.
                                params.put("id", currentFeed.getId()+"".trim());


                                httpClient.post(Utility.API, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // called before request is started
                                        Log.e("params", Utility.API + String.valueOf(params));
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();

                                    }

                                    // The reply body is not examined. Any JSON success callback
                                    // shows "Deleted!" and opens the feed list with CLEAR_TOP,
                                    // leaving the current activity open.
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        //back to the feed list
                                        Intent intent = new Intent(context, ActivityFeedList.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);

                                    }

                                    // The failure is only logged to Logcat; the user is not shown
                                    // a message.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                                        // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                                        if (response != null) {
                                            // log the error response
                                            Log.e("info", new String(String.valueOf(response)));


                                        } else {
                                            Log.e("info", "Something got very very wrong");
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
                alertDialog.show();
            }

        });
        // Button for editing feed
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ActivityAddFeed.class);
                // Putting the object itself in the Intent means FeedClass must implement
                // Serializable or Parcelable for this call to compile. The list screen stays open
                // under the edit screen.
                intent.putExtra("FeedObj",currentFeed);
                context.startActivity(intent);
            }
        });

        return listItemView;
    }

}

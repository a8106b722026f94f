/*
 * Binds a list of Daily_Feeding_Class records to rows built from list_daily_feeding_design, and
 * gives each row a delete button and an edit button. Each row shows the feed type, the animal
 * category, the animal count, the date, and the feed amount followed by the unit read from the
 * "UserSettings" preferences. Delete asks for confirmation and then POSTs the record id to an
 * endpoint chosen by the animal type stored in the "spnvalue" preferences. During that request,
 * the dialog1 and url fields are shared between the click handler and the response callbacks. Edit
 * passes the record's fields as extras to Daily_Feed_Manager_Activity and then finishes the
 * hosting activity, so the context must be an Activity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.Daily_Feed_Manager_Activity;
import com.lanradex.mt.myfarm.activitys.Daily_Feeding_list_Activity;
import com.lanradex.mt.myfarm.models.Daily_Feeding_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class Daily_Feeding_Adapter extends ArrayAdapter<Daily_Feeding_Class> {
    /**
     * Progress dialog for the running delete request. It is created in onStart and kept in a field
     * so that onSuccess, onFailure and onFinish can dismiss it. Each delete replaces it.
     */
    ProgressDialog dialog1;
    /**
     * Delete endpoint chosen in the Yes handler and read again in onStart for the log line.
     */
    String url;
    /**
     * Kept as the Activity passed to the constructor, because the edit handler casts it back to
     * Activity to finish it.
     */
    private final Context context;

    /**
     * The layout resource is passed as 0 because getView inflates its own row layout rather than
     * using ArrayAdapter's default one.
     */
    public Daily_Feeding_Adapter(Activity context, ArrayList<Daily_Feeding_Class> feedings) {
        super(context, 0, feedings);

        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if the existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Passing parent with attachToRoot false takes the layout params from the list without
            // adding the row to it, which the list does itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_daily_feeding_design, parent, false);
        }

        // Declared final so the click listeners below can capture it. The listeners are set again
        // on every bind, so a recycled row's buttons always act on the item now shown.
        final Daily_Feeding_Class currentFeed = getItem(position);

        SharedPreferences sharedpreferences = context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        // An empty default means that when no unit has been saved, the amount text ends with a
        // trailing space and no unit.
        String select_unit = sharedpreferences.getString("Unit", "");


        TextView txt_feedname = (TextView) convertView.findViewById(R.id.tv_Feed_type);
        txt_feedname.setText(currentFeed.getFeed_type());

        TextView txt_category = (TextView) convertView.findViewById(R.id.tv_Category);
        txt_category.setText(currentFeed.getAnimal_cat());

        TextView txt_No_of_Animal = (TextView) convertView.findViewById(R.id.tv_No_of_Amounts);
        txt_No_of_Animal.setText(currentFeed.getNo_of_animal());


        TextView txt_feed = (TextView) convertView.findViewById(R.id.txt_feed_amount);
        // For example, a feed amount of "5" with Unit "kg" gives "Feed Amount : 5 kg".
        txt_feed.setText("Feed Amount : " + currentFeed.getQue_feed() + " " + select_unit);


        TextView txt_txt_date = (TextView) convertView.findViewById(R.id.txt_date);
        txt_txt_date.setText("Date : " + currentFeed.getFeeding_date());

        ImageView deleteAnimal = (ImageView) convertView.findViewById(R.id.btn_deletefeeds);
        ImageView edit_feed = (ImageView) convertView.findViewById(R.id.btn_edit_feeds);

        deleteAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setTitle("Delete Confirmation");
                builder1.setMessage("Do you confirm to delete?");
                // Not cancelable, so the dialog closes only through Yes or Cancel, never by back
                // or an outside tap.
                builder1.setCancelable(false);
                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();


                                // getId() must not be null, because toString() is called on it.
                                // Surrounding whitespace is trimmed before the id is sent.
                                params.put("id", currentFeed.getId().toString().trim());

                                // the delete endpoint depends on the selected animal type
                                SharedPreferences sharedpreferences = context.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
                                // If no animal type has been stored, "Rabbits" is used, which
                                // selects the rabbit delete endpoint.
                                String user_type = sharedpreferences.getString("animals", "Rabbits");
                                if (user_type.equals("Rabbits")) {
                                    url = "http://backend.example/delete_daily_feed.php?";
                                } else if (user_type.equals("Pigs")) {
                                    url = "http://backend.example/delete_daily_feed_pig.php?";
                                }else if (user_type.equals("Goats")) {
                                    url = "http://backend.example/delete_daily_feed_goat.php?";
                                }
                                // The request runs asynchronously, so the code after this call
                                // runs before any of the callbacks below.
                                client.post(url, params, new JsonHttpResponseHandler() {

                                    @Override
                                    public void onStart() {
                                        Log.e("params", (url + params));
                                        // The dialog is created in onStart and not earlier, so it
                                        // appears only once the request actually starts.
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
                                        Intent intent = new Intent(context, Daily_Feeding_list_Activity.class);
                                        // CLEAR_TOP removes any activities above an existing list
                                        // instance, so returning to the list does not stack
                                        // another copy of it on the back stack.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        // Guarded against null because this callback can run even
                                        // if onStart never created the dialog.
                                        if (dialog1 != null) {
                                            dialog1.dismiss();
                                        }
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));

                                        } else {
                                            Log.e("info", "Something got very very wrong");

                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        // onFinish runs after either success or failure, making
                                        // this the last point at which the dialog is closed.
                                        if (dialog1 != null) {
                                            dialog1.dismiss();
                                        }
                                    }
                                });

                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel only closes the confirmation, and no request is sent.
                        dialog.cancel();
                    }
                });
                AlertDialog alert11 = builder1.create();
                alert11.show();

            }
        });

        edit_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Daily_Feed_Manager_Activity.class);
                // "Dbid" carries the record id so the manager screen can tell which record to
                // update. The other extras prefill its fields.
                intent.putExtra("Dbid", currentFeed.getId());
                intent.putExtra("Animal_cat", currentFeed.getAnimal_cat());
                intent.putExtra("Comment", currentFeed.getComment());
                intent.putExtra("Feeding_date", currentFeed.getFeeding_date());
                intent.putExtra("Que_feed", currentFeed.getQue_feed());
                intent.putExtra("No_of_animal", currentFeed.getNo_of_animal());
                // The hosting list activity is finished right after the manager screen starts, and
                // this cast fails if the adapter was not built with an Activity.
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });


        return convertView;
    }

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
}

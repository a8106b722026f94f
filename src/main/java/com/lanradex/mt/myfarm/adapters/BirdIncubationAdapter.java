/*
 * Binds each BirdIncubationClass item to a row showing its name, incubator, egg count, dates and
 * day number, and wires three image buttons on that row. Delete asks for confirmation, then posts
 * an Incubation_delete request with the batch id to Utility.API, with a progress dialog shown from
 * onStart until a response arrives. A successful delete starts ActivityIncubationBatchList with
 * FLAG_ACTIVITY_CLEAR_TOP. Edit opens ActivityAddIncubationBatch with the whole batch, and the
 * third button opens ActivityMovetoBrooder with the batch id. The dialog1 field is shared by the
 * delete requests of every row in one adapter.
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
import com.lanradex.mt.myfarm.activitys.ActivityAddIncubationBatch;
import com.lanradex.mt.myfarm.activitys.ActivityIncubationBatchList;
import com.lanradex.mt.myfarm.activitys.ActivityMovetoBrooder;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.models.BirdIncubationClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * List adapter for incubation batches, with delete, edit and move-to-brooder actions on each row.
 */
public class BirdIncubationAdapter extends ArrayAdapter<BirdIncubationClass> {


    /**
     * Always an Activity, because the constructor only accepts one; the alert and progress dialogs
     * built from it need an Activity's window.
     */
    private final Context context;
    /**
     * Created in onStart of each delete request and dismissed in its success or failure callback;
     * one field serves all rows of this adapter.
     */
    ProgressDialog dialog1;

    public BirdIncubationAdapter(Activity context, ArrayList<BirdIncubationClass> birdIncubationClassArrayList) {
        // Resource id 0 works because getView inflates its own layout, so ArrayAdapter's default
        // row creation is never used.
        super(context, 0, birdIncubationClassArrayList);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses the recycled row when the ListView offers one; otherwise it inflates a new one
        // with attachToRoot false, so the ListView adds the view itself.
        final View listItemView = (convertView == null) ?
                LayoutInflater.from(getContext()).inflate(
                        R.layout.list_item_bird_incubation, parent, false) : convertView;

        // Final so the click listeners below capture the batch at this position; each bind sets
        // new listeners, so a recycled row acts on its current item.
        final BirdIncubationClass currentBatch = getItem(position);

        TextView batch = listItemView.findViewById(R.id.txt_batch_name);
        batch.setText(currentBatch.getBatchname());

        TextView incubator = listItemView.findViewById(R.id.txt_incubator);
        // Each label is prefixed to the raw model value, e.g. a batch with 12 eggs shows "Eggs:
        // 12" below.
        incubator.setText("Incubator: " + currentBatch.getIncubator());

        TextView eggs = listItemView.findViewById(R.id.txt_no_of_eggs);
        eggs.setText("Eggs: " + currentBatch.getNo_of_eggs());

        TextView start = listItemView.findViewById(R.id.txt_start_date);
        start.setText("Start Date: " + currentBatch.getStart_date());

        TextView hatch = listItemView.findViewById(R.id.txt_hatch_date);
        hatch.setText("Expected Hatch: " + currentBatch.getExpected_hatch__date());

        TextView days = listItemView.findViewById(R.id.txt_days);
        days.setText("Day " + currentBatch.getNo_of_days());

        final ImageView btndel = listItemView.findViewById(R.id.btn_delete);
        final ImageView btnedit = listItemView.findViewById(R.id.btn_edit);
        final ImageView btnmore = listItemView.findViewById(R.id.btn_more);

        // Listeners are set on every bind rather than once at inflation, because they must capture
        // the batch that is currently bound.
        btndel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                // Not cancelable, so the dialog closes only through Yes or Cancel and not through
                // back or an outside tap.
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {

                                // Runs asynchronously; the handler is created on the UI thread, so
                                // its callbacks come back there and may touch dialogs and toasts.
                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                params.put("request_for", "Incubation_delete");
                                // Concatenating with "" turns the id into the String value the
                                // request sends.
                                params.put("id", currentBatch.getId() + "");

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
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, ActivityIncubationBatchList.class);
                                        // CLEAR_TOP removes any activities above an existing list
                                        // instance, so back does not return to stale screens.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                                          JSONObject errorResponse) {
                                        // The toast informs the user; the log holds the server's
                                        // JSON error body, or a fixed message when no body was
                                        // parsed, as after a network error.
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
                                // Cancel only closes the dialog; no request is sent.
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
                Intent intent = new Intent(context, ActivityAddIncubationBatch.class);
                // The batch object goes under the key BirdIncubationObj; this overload requires
                // the model to be Serializable or Parcelable.
                intent.putExtra("BirdIncubationObj", currentBatch);
                context.startActivity(intent);
            }
        });

        btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the hatchlings of this batch to a brooder; the form reads batch_id as an int.
                Intent intent = new Intent(context, ActivityMovetoBrooder.class);
                // The return type of getId() picks the putExtra overload, and the receiver must
                // read it with the matching getter.
                intent.putExtra("batch_id", currentBatch.getId());
                context.startActivity(intent);
            }
        });

        // The same view whether it was reused or newly inflated, now bound to this position.
        return listItemView;
    }

}

/*
 * Shows poultry mating records as list rows, with a confirmed server-side delete and an edit
 * action per row. getView binds the hen, rooster, yard and laying figures and attaches listeners
 * that capture the current item. A delete posts a request tagged Mating_delete to Utility.API, and
 * on any success reply reopens the mating list. Edit passes the whole record object to the
 * add-mating screen. Unlike the pig litter adapter, neither action finishes the hosting Activity.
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
import com.lanradex.mt.myfarm.activitys.ActivityAddMating;
import com.lanradex.mt.myfarm.activitys.ActivityMatingList;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.models.MatingBirdClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Rows come from the list handed to ArrayAdapter; resource id 0 is passed because getView inflates
 * its own layout.
 */
public class MatingBirdAdapter extends ArrayAdapter<MatingBirdClass> {

    private final Context context;
    /**
     * A single progress dialog shared across rows, replaced when a delete request starts and
     * dismissed by whichever callback ends it.
     */
    ProgressDialog dialog1;

    public MatingBirdAdapter(Activity context, ArrayList<MatingBirdClass> sampleObjects) {
        super(context, 0, sampleObjects);
        this.context = context;

    }

    /**
     * Reuses convertView when the list supplies one. Every label and listener is written again, so
     * a recycled row shows and acts on the item at position only.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView= LayoutInflater.from(getContext()).inflate(R.layout.list_item_bird_mating, parent, false);
        }
        final MatingBirdClass eachItem = getItem(position);
        TextView txt_hen = (TextView) convertView.findViewById(R.id.txt_hen);
        txt_hen.setText("Hen: "+eachItem.getHen());
        TextView rooster = (TextView) convertView.findViewById(R.id.txt_rooster);
        rooster.setText("Rooster  :  "+eachItem.getRooster());
        TextView txt_yard = (TextView) convertView.findViewById(R.id.txt_yard);
        txt_yard.setText("Yard : "+eachItem.getYard());

        TextView txt_date_started_laying = (TextView) convertView.findViewById(R.id.txt_date_started_laying);
        txt_date_started_laying.setText("Date Started Laying : "+eachItem.getDate_started_laying());
        TextView txt_date_last_laid = (TextView) convertView.findViewById(R.id.txt_date_last_laid);
        txt_date_last_laid.setText("Date Last Laid : "+eachItem.getDate_last_laid());
        TextView txt_total_eggs_laid = (TextView) convertView.findViewById(R.id.txt_total_eggs_laid);
        txt_total_eggs_laid.setText("Total Eggs Laid : "+eachItem.getTotal_eggs_laid());

        final ImageView deletebtn  = (ImageView) convertView.findViewById(R.id.btn_delete_);
        final ImageView editbtn  = (ImageView) convertView.findViewById(R.id.btn_edit_);

        // Deletion is behind a non-cancelable confirmation; Cancel only closes the dialog and
        // sends nothing.
        deletebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                final AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                // The single API endpoint chooses its action from request_for, so
                                // this key and value must match what the server expects for a
                                // mating delete.
                                params.put("request_for", "Mating_delete");
                                params.put("id", eachItem.getId()+"".trim());
                                // The response callbacks run back on the calling thread; they show
                                // and dismiss the dialog and start activities.
                                client.post(Utility.API ,params ,new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // called before request is started
                                        Log.e("params", Utility.API + String.valueOf(params));
                                        // Blocks the UI with a non-cancelable spinner until one of
                                        // the response callbacks dismisses it.
                                        dialog1=new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        // Any reply parsed as a JSON object counts as success; the
                                        // body is not checked before "Deleted!" is shown.
                                        dialog1.dismiss();
                                        Toast.makeText(context,"Deleted!",Toast.LENGTH_SHORT).show();

                                        // CLEAR_TOP brings back or recreates the mating list so it
                                        // reloads without the deleted row; the current activity is
                                        // not finished here.
                                        Intent i = new Intent(context, ActivityMatingList.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(i);

                                    }
                                    // Covers failures that carry a JSON body or none; it logs what
                                    // is available, closes the spinner and tells the user.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                        dialog1.dismiss();
                                        Toast.makeText(context,"Delete failed!",Toast.LENGTH_SHORT).show();

                                    }
                                    // Covers failures and replies whose body is plain text rather
                                    // than JSON; the same dismissal and toast keep the spinner
                                    // from staying open.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        Log.e("info", String.valueOf(responseString));
                                        dialog1.dismiss();
                                        Toast.makeText(context,"Delete failed!",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }                                    })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // Editing opens the add-mating screen prefilled from this record, without finishing the
        // list.
        editbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, ActivityAddMating.class);
                // The whole record travels as one extra, so MatingBirdClass must be Serializable
                // or Parcelable and the target screen must read it back under the MatingObj key.
                i.putExtra("MatingObj",  eachItem);
                context.startActivity(i);

            }
        });
        return convertView;

    }
}

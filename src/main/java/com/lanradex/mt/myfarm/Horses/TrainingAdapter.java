/*
 * Turns a list of training records into list rows, building a fresh row view each time from a
 * layout that also holds a health section, which is hidden here. Rows are grouped by date: when an
 * item's arrival date equals its stored previous date, the date text and first icon are hidden and
 * a second icon is shown. Each row's edit link opens Training_Manager with the record's fields as
 * extras. Its delete link asks for confirmation, posts the record id to a delete endpoint and, on
 * success, opens Training_List and finishes the hosting activity.
 */
package com.lanradex.mt.myfarm.Horses;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainingAdapter extends ArrayAdapter<TrainingClass> {

    /**
     * Context used for inflating rows, building dialogs and starting activities. Delete success
     * casts it to Activity, so the adapter must be created with an Activity, or that cast throws.
     */
    Context context;
    private LayoutInflater inflater;

    /**
     * Delete endpoint URL. It is assigned right before each delete post and read again in onStart
     * for logging.
     */
    String api;


    /**
     * Passes 0 as the layout resource because getView inflates its own row layout and never uses
     * the one ArrayAdapter would.
     */
    public TrainingAdapter(Context context, ArrayList<TrainingClass> feeds) {
        super(context, 0, feeds);
        this.context = context;
    }

    /**
     * View references for one row; a new Holder is filled on every getView call.
     */
    public static class Holder {
        TextView title,date,edt_editfields,edt_deletefields,note,note2,cost;
        ImageView imgview,imgview1;
        LinearLayout ln_training,ln_health;


    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        // Inflates a new row on every call without reusing convertView. The null root means the
        // row's own layout params are not resolved against the parent.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.health_list, null);
        Holder holder = new Holder();

        holder.title = (TextView) view.findViewById(R.id.activity);
        holder.date = (TextView) view.findViewById(R.id.date);
        holder.note = (TextView) view.findViewById(R.id.name);
        holder.note2 = (TextView) view.findViewById(R.id.scnd_name);
        holder.cost = (TextView) view.findViewById(R.id.traning_comment);
        holder.imgview = (ImageView) view.findViewById(R.id.imgview);
        holder.imgview1 = (ImageView) view.findViewById(R.id.imgview1);
        holder.edt_editfields = (TextView) view.findViewById(R.id.edt_editfields);
        holder.edt_deletefields = (TextView) view.findViewById(R.id.edt_deletefields);
        holder.ln_training = (LinearLayout) view.findViewById(R.id.ln_training);
        holder.ln_health = (LinearLayout) view.findViewById(R.id.ln_health);

        view.setTag(holder);

        // Final so the click listeners below can capture this item.
        final TrainingClass currentFeed = getItem(position);

        holder.date.setText(currentFeed.getArrival_date());
        holder.imgview.setImageResource(R.drawable.training);
        // Exact string comparison. When the texts are equal, the date and first icon are hidden
        // and the second icon takes their place; a null previous date never matches.
        if (currentFeed.getArrival_date().equals(currentFeed.getPreviousMemberDate())) {
            holder.date.setVisibility(View.GONE);
            holder.imgview.setVisibility(View.GONE);
            holder.imgview1.setVisibility(View.VISIBLE);
            holder.imgview1.setImageResource(R.drawable.training);
        }

        SharedPreferences preferences = context.getSharedPreferences("UserSettings", 0);
        String strcurrency = preferences.getString("Currency","USD");

        // The layout is shared with health rows, so the training block is switched on and the
        // health block off explicitly.
        holder.ln_training.setVisibility(View.VISIBLE);
        holder.ln_health.setVisibility(View.GONE);

        holder.title.setText(currentFeed.getTraining_type());
        holder.note.setText(currentFeed.getTraining_center());

        holder.note2.setText(currentFeed.getTrainer());


        // The view held as cost shows the record's comment text.
        holder.cost.setText(currentFeed.getComment());

        // The extra keys are the contract with Training_Manager; renaming one here without
        // changing its reader drops that value.
        holder.edt_editfields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent editpage = new Intent(context,Training_Manager.class);

                editpage.putExtra("horse_id", currentFeed.getHorse_id());
                // The record id travels under "Dbid", the same key Spray_Manager checks to enter
                // edit mode.
                editpage.putExtra("Dbid", currentFeed.getId());
               editpage.putExtra("Arrival_Date", currentFeed.getArrival_date());
               editpage.putExtra("Departure", currentFeed.getDeparture());
                editpage.putExtra("Training_Center", currentFeed.getTraining_center());
                editpage.putExtra("Trainer", currentFeed.getTrainer());
                editpage.putExtra("Training_Fee", currentFeed.getTraining_fee());
                editpage.putExtra("Target_Competition", currentFeed.getTarget_competition());
                editpage.putExtra("Comment", currentFeed.getComment());
                editpage.putExtra("trainingtyp", currentFeed.getTraining_type());

                context.startActivity(editpage);

            }
        });
        holder.edt_deletefields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created before the confirmation so each network callback below can show or
                // dismiss the same instance.
                final ProgressDialog dialog = new ProgressDialog(context);


                // Nothing is sent until Yes is pressed. The dialog is not cancelable, so the user
                // has to pick a button.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                // set title
                alertDialogBuilder.setTitle("Delete Confirmation");

                // set dialog message
                alertDialogBuilder
                        .setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int id) {


                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                // Only the record id is posted.
                                params.put("id", currentFeed.getId());
                                api = "http://api-server.example/delete_training.php?";
                                client.post(api, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // The progress dialog appears when the request starts, not
                                        // when Yes is tapped.
                                        Log.e("params", api + String.valueOf(params));
                                        dialog.setMessage("Please Wait..");
                                        dialog.setIndeterminate(true);
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }

                                    @Override
                                    public void onSuccess(int i, Header[] headers, JSONObject response) {
                                        dialog.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent semenlist = new Intent(context, Training_List.class);
                                        context.startActivity(semenlist);
                                        ((Activity) context).finish();

                                    }

                                    @Override
                                    public void onSuccess(int i, Header[] headers, JSONArray response) {
                                        dialog.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent semenlist = new Intent(context, Training_List.class);
                                        context.startActivity(semenlist);
                                        ((Activity) context).finish();

                                    }

                                    @Override
                                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        dialog.dismiss();
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }

                                    }

                                    @Override
                                    public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                                        dialog.dismiss();
                                        Log.e("info", String.valueOf(responseString));
                                        Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
                                    }

                                });
                            }
                        })

                        .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                            // Cancel only closes the dialog; no request is made.
                            public void onClick(DialogInterface dialog,int id) {

                                dialog.cancel();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();


            }
        });

        // The returned row carries its Holder as the tag.
        return view;
    }

}

/*
 * Adapter that turns HealthClass records into list rows showing a title built from the record
 * type, the date, product with dosage, personnel, and cost prefixed by the user's currency
 * setting. A row whose date equals getPreviousMemberDate hides its date and first image and shows
 * the second image instead, so records sharing a date read as one group. Each row has an edit link
 * that opens Health_Manager with the record's fields as Intent extras, and a delete link that asks
 * for confirmation, posts the record id to the delete endpoint and, on success, starts Health_List
 * and finishes the hosting activity.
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

public class HealthAdapter extends ArrayAdapter<HealthClass> {

    /**
     * Looked up again from the context on every getView call.
     */
    private LayoutInflater inflater;
    /**
     * Delete endpoint address; assigned just before the request is posted and read again in
     * onStart for logging.
     */
    String api;

    /**
     * Resource id 0 is passed because getView inflates the row layout itself instead of relying on
     * the superclass.
     */
    public HealthAdapter(Context context, ArrayList<HealthClass> notes) {
        super(context, 0, notes);

        // Stored context is used to inflate rows, start activities and, after a delete, cast to
        // Activity; it must therefore be an Activity.
        this.context = context;
    }

    /**
     * Groups the row's views; getView builds a new one for each row and stores it as the row's
     * tag.
     */
    public static class Holder {
        ImageView imgview,imgview1;
        TextView date;
        TextView note;
        TextView note2;
        TextView title;
        TextView cost;
        TextView edt_deletefields,edt_editfields;
    }

    Context context;

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call; the view passed in is not reused.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.health_list, null);
        HealthAdapter.Holder holder = new HealthAdapter.Holder();
        holder.title = (TextView) rowView.findViewById(R.id.activity);
        holder.date = (TextView) rowView.findViewById(R.id.date);
        holder.note = (TextView) rowView.findViewById(R.id.name);
        holder.note2 = (TextView) rowView.findViewById(R.id.scnd_name);
        holder.cost = (TextView) rowView.findViewById(R.id.cost);

        holder.imgview = (ImageView) rowView.findViewById(R.id.imgview);
        holder.imgview1 = (ImageView) rowView.findViewById(R.id.imgview1);

        holder.edt_editfields = (TextView) rowView.findViewById(R.id.edt_editfields);
        holder.edt_deletefields = (TextView) rowView.findViewById(R.id.edt_deletefields);
        rowView.setTag(holder);

        // Captured as final so the click listeners below act on this row's record even after the
        // position changes.
        final HealthClass currentFeed = getItem(position);

        holder.date.setText(currentFeed.getDate());

        // Same date as the previous record: the date text and first image are hidden and the
        // second image shown, so only the first row of a same-date run shows the date.
        if (currentFeed.getDate().equals(currentFeed.getPreviousMemberDate())) {
            holder.date.setVisibility(view.GONE);
            holder.imgview.setVisibility(view.GONE);
            holder.imgview1.setVisibility(view.VISIBLE);

        }
        // Currency code from the "UserSettings" preferences, defaulting to "USD"; a cost of "25"
        // shows as "USD 25".
        SharedPreferences sharedpreferences = getContext().getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        String Selected_Dis = sharedpreferences.getString("Currency", "USD");

        // Vaccination rows append the vaccine in parentheses and Treatment rows append
        // treatment_ind, e.g. "Treatment(X)"; any other type shows the plain type.
        if(currentFeed.getRecordtyp().equals("Vaccination")){
            holder.title.setText(currentFeed.getRecordtyp()+"("+currentFeed.getVaccine()+")");
        }
        else if(currentFeed.getRecordtyp().equals("Treatment")){
            holder.title.setText(currentFeed.getRecordtyp()+"("+currentFeed.getTreatment_ind()+")");
        }
        else {
            holder.title.setText(currentFeed.getRecordtyp());
        }
        // Shown as product followed by dosage in parentheses, e.g. "P(D)".
        holder.note.setText(currentFeed.getProduct()+"("+currentFeed.getDosage()+")");
        holder.note2.setText(currentFeed.getPersonnel());
        holder.cost.setText(Selected_Dis+" "+currentFeed.getCost());

        holder.edt_editfields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes each field of the record as a string extra, with the record id under
                // "Dbid".
                Intent intent = new Intent(context, Health_Manager.class);
                intent.putExtra("horse_id", currentFeed.getHorse_id());
                intent.putExtra("Dbid", currentFeed.getId());
                intent.putExtra("date", currentFeed.getDate());
                intent.putExtra("treatment_ind",currentFeed.getTreatment_ind());
                intent.putExtra("product", currentFeed.getProduct());
                intent.putExtra("dosage",currentFeed.getDosage());
                intent.putExtra("datedue", currentFeed.getDatedue());
                intent.putExtra("cost",currentFeed.getCost());
                intent.putExtra("Comment", currentFeed.getComment());
                intent.putExtra("recordtyp", currentFeed.getRecordtyp());
                intent.putExtra("Vaccine", currentFeed.getVaccine());
                intent.putExtra("Personnel", currentFeed.getPersonnel());
                context.startActivity(intent);
            }
        });

        holder.edt_deletefields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created before the confirmation dialog but shown only once the request starts.
                final ProgressDialog progressDialog = new ProgressDialog(context);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?").setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                                // Runs only after "Yes"; the request carries nothing but the
                                // record id.
                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                params.put("id", currentFeed.getId());
                                api = "http://livestock-records.example/delete_health.php?";


                                client.post(api, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        Log.e("params", api + String.valueOf(params));
                                        progressDialog.setMessage("Please Wait..");
                                        progressDialog.setIndeterminate(true);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                                        progressDialog.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        // The list is refreshed by starting Health_List again and
                                        // finishing the current activity, which requires the
                                        // adapter's context to be an Activity.
                                        Intent intent = new Intent(context, Health_List.class);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONArray arr) {
                                        progressDialog.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, Health_List.class);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        progressDialog.dismiss();
                                        Toast.makeText(context, "Delete failed, please try again", Toast.LENGTH_SHORT).show();
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        progressDialog.dismiss();
                                        Toast.makeText(context, "Delete failed, please try again", Toast.LENGTH_SHORT).show();
                                        Log.e("info", String.valueOf(responseString));
                                    }
                                });
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Closes the confirmation without sending any request.
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        return rowView;
    }



}

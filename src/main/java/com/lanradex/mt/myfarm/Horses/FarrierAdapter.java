/*
 * Turns a list of FarrierClass records into rows of a farrier history list and wires each row's
 * edit and delete controls. getView inflates a new row per call and fills it from the record. When
 * the record's date equals its previous-member date, getView hides the date and swaps the icon.
 * Edit opens Farrier_Manager with the record's values as extras. Delete asks for confirmation and
 * posts the id to the server; on success it starts Farrier_List and finishes the hosting activity.
 */
package com.lanradex.mt.myfarm.Horses;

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

/**
 * The context must be an Activity, because delete success casts it in order to finish the screen.
 */
class FarrierAdapter extends ArrayAdapter<FarrierClass> {
    private LayoutInflater inflater;
    Context context;
    /**
     * Endpoint of the latest delete, assigned just before each post and read again in onStart for
     * logging.
     */
    String api;

    /**
     * Resource id 0 is passed because getView inflates its own layout instead of relying on the
     * base adapter's.
     */
    public FarrierAdapter(Context context, ArrayList<FarrierClass> customizeList) {
        super(context, 0, customizeList);
        this.context = context;

    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Every call inflates a new health_list row, so visibility changes below never need
        // resetting for another record.
        inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.health_list, null);

        final Holder holder = new Holder();
        holder.title = (TextView) view.findViewById(R.id.activity);
        holder.date = (TextView) view.findViewById(R.id.date);
        holder.note = (TextView) view.findViewById(R.id.name);
        holder.note2 = (TextView) view.findViewById(R.id.scnd_name);
        holder.cost = (TextView) view.findViewById(R.id.cost_farrier);
        holder.imgview = (ImageView) view.findViewById(R.id.imgview);
        holder.imgview1 = (ImageView) view.findViewById(R.id.imgview1);
        holder.edt_editfields = (TextView) view.findViewById(R.id.edt_editfields);
        holder.edt_deletefields = (TextView) view.findViewById(R.id.edt_deletefields);
        holder.ln_farrier = (LinearLayout) view.findViewById(R.id.ln_farrier);
        holder.ln_health = (LinearLayout) view.findViewById(R.id.ln_health);

        view.setTag(holder);

        // The record is captured as final so the click listeners below act on this row's entry.
        final FarrierClass currentFeed = getItem(position);
        holder.date.setText(currentFeed.getDate());

        holder.imgview.setImageResource(R.drawable.farrier);
        // If this record's date and its previous-member date are the same text, the date and first
        // icon are hidden and the second icon shows instead; otherwise the row keeps its date
        // header.
        if (currentFeed.getDate().equals(currentFeed.getPreviousMemberDate())) {
            holder.date.setVisibility(View.GONE);
            holder.imgview.setVisibility(View.GONE);
            holder.imgview1.setVisibility(View.VISIBLE);
            holder.imgview1.setImageResource(R.drawable.farrier);
        }
        // The currency prefix is read from UserSettings for each row and defaults to USD, so a
        // record with cost 40 shows as USD 40.
        String my_currency = context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE).getString("Currency", "USD");
        // The shared health_list layout holds both a farrier block and a health block; only the
        // farrier block is shown.
        holder.ln_farrier.setVisibility(View.VISIBLE);
        holder.ln_health.setVisibility(View.GONE);

        holder.title.setText(currentFeed.getShoeing_type());
        holder.note.setText(currentFeed.getFarrier());
        holder.note2.setText(currentFeed.getComment());
        holder.cost.setText(my_currency + " " + currentFeed.getCost());


        holder.edt_editfields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record's values are passed under these keys, with the id as Dbid, the next
                // due date as datedue and the shoeing type as shoeingtyp.
                Intent intent = new Intent(context, Farrier_Manager.class);
                intent.putExtra("horse_id", currentFeed.getHorse_id());
                intent.putExtra("Dbid", currentFeed.getId());
                intent.putExtra("date", currentFeed.getDate());
                intent.putExtra("farrier", currentFeed.getFarrier());
                intent.putExtra("datedue", currentFeed.getDate_next_due());
                intent.putExtra("cost", currentFeed.getCost());
                intent.putExtra("Comment", currentFeed.getComment());
                intent.putExtra("shoeingtyp", currentFeed.getShoeing_type());
                context.startActivity(intent);
            }
        });


        holder.edt_deletefields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The progress dialog is created now but only shown in onStart, after the user
                // confirms and the request begins.
                final ProgressDialog progress = new ProgressDialog(context);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle("Delete Confirmation");
                // setCancelable(false) means back or an outside tap cannot close the question;
                // only Yes or Cancel can.
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                // Only the record id is sent.
                                params.put("id", currentFeed.getId());

                                api = "https://farmapp.example/delete_farrier.php?";
                                client.post(api, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        Log.e("params", api + String.valueOf(params));
                                        progress.setMessage("Please Wait..");
                                        progress.setIndeterminate(true);
                                        progress.setCancelable(false);
                                        progress.show();
                                    }

                                    // When the response returned by REST has Http
                                    // response code '200'
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers,
                                                          JSONObject response) {

                                        // Any JSON object reply counts as a successful delete.
                                        progress.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();

                                        // A new list screen is started and this activity finished,
                                        // so the user sees a freshly started list instead of this
                                        // adapter's current rows.
                                        Intent intent = new Intent(context, Farrier_List.class);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();

                                    }

                                    // A JSON array reply is treated the same as an object reply.
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                                        progress.dismiss();

                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(context, Farrier_List.class);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers,
                                                          Throwable throwable, JSONObject errorResponse) {

                                        // Failure is logged and reported. The row stays in the list.
                                        progress.dismiss();
                                        Toast.makeText(context, "Delete failed!", Toast.LENGTH_SHORT).show();
                                        if (errorResponse != null) {
                                            Log.e("info",
                                                    new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers,
                                                          String responseString, Throwable throwable) {
                                        // A plain-text or unparsable reply is reported to the user
                                        // as a failed delete.
                                        progress.dismiss();
                                        Toast.makeText(context, "Delete failed!", Toast.LENGTH_SHORT).show();
                                        Log.e("info", String.valueOf(responseString));
                                    }
                                });


                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog; no request is made and the
                                // progress dialog is never shown.
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });


        return view;

    }

    /**
     * Holds the row's child views and is stored as the view's tag.
     */
    public static class Holder {

        TextView date, title, note, cost, edt_deletefields, edt_editfields, note2;
        ImageView imgview, imgview1;
        LinearLayout ln_farrier, ln_health;
    }
}

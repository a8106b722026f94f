/*
 * Renders a list of movement records as rows and gives each row edit and delete actions. getView
 * inflates a fresh row and fills its texts from the MovementClass at that position. It hides the
 * date when it matches the stored previous date, and it shows a return date only for round trips.
 * Edit launches Movement_Manager with every field of the record as extras. Delete asks for
 * confirmation and POSTs the record id to the server; on success it opens Movement_List and
 * finishes the hosting activity, so the adapter's context must be an Activity.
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

public class MovementAdapter extends ArrayAdapter<MovementClass> {
    Context context;
    private LayoutInflater inflater;
    /**
     * URL of the delete request, kept in a field so the request callback can log it.
     */
    String api;

    /**
     * Row view references, stored as the row's tag.
     */
    public static class Holder {
        TextView date, title, note, note2, note22, cost, edt_editfields,
                edt_deletefields;
        ImageView imgview, imgview1;
    }

    /**
     * context is kept for inflating rows, reading preferences, starting activities and building
     * dialogs.
     */
    public MovementAdapter(Context context, ArrayList<MovementClass> countries) {
        super(context, 0, countries);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the incoming convertView is not reused, so
        // visibility changes made for one row never carry into another.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.movement_design, null);

        Holder holder = new Holder();
        holder.title = convertView.findViewById(R.id.activity);
        holder.date = convertView.findViewById(R.id.date);
        holder.note = convertView.findViewById(R.id.name);
        holder.note2 = convertView.findViewById(R.id.scnd_name);
        holder.note22 = convertView.findViewById(R.id.scnd_name2);
        holder.cost = convertView.findViewById(R.id.cost);
        holder.imgview = convertView.findViewById(R.id.imgview);
        holder.imgview1 = convertView.findViewById(R.id.imgview1);
        holder.edt_editfields = convertView.findViewById(R.id.edt_editfields);
        holder.edt_deletefields = convertView.findViewById(R.id.edt_deletefields);

        convertView.setTag(holder);

        final MovementClass currentFeed = getItem(position);

        holder.date.setText(currentFeed.getDeparture_Date());
        // When the departure date equals PreviousMemberDate, the date and first image are hidden
        // and the second image is shown. If PreviousMemberDate was never set, equals returns false
        // and the date stays visible.
        if (currentFeed.getDeparture_Date().equals(currentFeed.getPreviousMemberDate())) {
            holder.date.setVisibility(View.GONE);
            holder.imgview.setVisibility(View.GONE);
            holder.imgview1.setVisibility(View.VISIBLE);
        }
        // The currency code comes from the UserSettings preferences, falling back to USD, and is
        // prefixed to the cost; for example, a cost of 40 shows as USD 40.
        SharedPreferences get_Preferences_values = context.getSharedPreferences("UserSettings", 0);
        String Currency = get_Preferences_values.getString("Currency", "USD");
        holder.title.setText(currentFeed.getMovement_Reason());
        holder.note.setText(currentFeed.getTransport_Type());
        holder.note2.setText(currentFeed.getMovement_To());

        // Only the exact, case-sensitive text Yes shows the return date. Any other value hides
        // that line.
        if (currentFeed.getRoundtrip().equals("Yes")) {
            holder.note22.setVisibility(View.VISIBLE);
            holder.note22.setText(currentFeed.getReturn_Date());
        }else {
            holder.note22.setVisibility(View.GONE);
        }
        holder.cost.setText(Currency+" "+currentFeed.getCost());

//        Edit
        holder.edt_editfields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every field is passed as a string extra, with the record id under Dbid and the
                // horse under horse_id.
                Intent i = new Intent(context, Movement_Manager.class);
                i.putExtra("horse_id", currentFeed.getHorse_id());
                i.putExtra("Dbid", currentFeed.getId());
                i.putExtra("Departure_Date", currentFeed.getDeparture_Date());
                i.putExtra("Movement_To", currentFeed.getMovement_To());
                i.putExtra("Personnel", currentFeed.getPersonnel());
                i.putExtra("Cost", currentFeed.getCost());
                i.putExtra("Comment", currentFeed.getComment());
                i.putExtra("roundtrip", currentFeed.getRoundtrip());
                i.putExtra("Movement_Reason", currentFeed.getMovement_Reason());
                i.putExtra("Transport_Type", currentFeed.getTransport_Type());
                i.putExtra("Return_Date", currentFeed.getReturn_Date());
                context.startActivity(i);
            }
        });

//        Delete
        holder.edt_deletefields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Created now but shown only in onStart, once the user has confirmed and the
                // request begins.
                final ProgressDialog pDialog = new ProgressDialog(context);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?");
                // Not cancellable, so the user must pick Yes or Cancel.
                builder.setCancelable(false);
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                // Only the record id is sent.
                                params.put("id", currentFeed.getId());

                                api = "http://livestock-api.example/delete_Movement.php?";
                                client.post(api, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        Log.e("params", api + String.valueOf(params));
                                        pDialog.setMessage("Please Wait..");
                                        pDialog.setIndeterminate(true);
                                        pDialog.setCancelable(false);
                                        pDialog.show();
                                    }

                                    // Either JSON shape of reply counts as a successful delete.
                                    // The list screen is started fresh and the host finished, and
                                    // the cast throws if context is not an Activity.
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        pDialog.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(context, Movement_List.class);
                                        context.startActivity(i);
                                        ((Activity) context).finish();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                                        pDialog.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(context, Movement_List.class);
                                        context.startActivity(i);
                                        ((Activity) context).finish();
                                    }

                                    // Failure with a JSON object body or none: the dialog closes,
                                    // a toast reports it, and the error body is logged if present.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers,
                                                          Throwable throwable, JSONObject errorResponse) {

                                        pDialog.dismiss();
                                        Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
                                        if (errorResponse != null)
                                            Log.e("info", new String(String.valueOf(errorResponse)));

                                        else {
                                            Log.e("info",
                                                    "Something got very very wrong");
                                        }
                                    }

                                });

                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Closes the confirmation without sending any request.
                                dialog.cancel();
                            }

                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        return convertView;
    }
}

/*
 * Builds one list row per note, showing its date, title and text, and wires an edit button and a
 * delete button on each row. A note whose date equals the previous note's date hides its date
 * header. Edit opens Kits_Note_Manager with the note's fields as extras. Delete asks for
 * confirmation, then posts the note id to a delete endpoint picked from a shared preference. On
 * success it starts Kits_Note_List and finishes the hosting activity, so the context must be an
 * Activity.
 */
package com.lanradex.mt.myfarm.Kits;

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

class KitsNoteAdapter extends ArrayAdapter<Kits_Note_Class> {

    /**
     * Used to inflate rows, build dialogs, start activities and read preferences; the delete
     * success path casts it to Activity.
     */
    Context context;
    private LayoutInflater inflater;
    
    /**
     * Shared by every row: the Yes handler writes both fields, and the request's onStart reads
     * api, so they always hold the values from the latest delete.
     */
    String listname,api;

    public KitsNoteAdapter(Context context, ArrayList<Kits_Note_Class> users) {
        // Resource id 0 is passed because getView inflates its own layout rather than relying on
        // the superclass.
        super(context, 0, users);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = null;
        // Inflated with a null parent, so the row gets its layout params from the ListView when it
        // is attached.
        rowView = inflater.inflate(R.layout.kits_note_list_design, null);
        Holder holder = new Holder();
        holder.title = (TextView) rowView.findViewById(R.id.activity);
        holder.date = (TextView) rowView.findViewById(R.id.date);
        holder.note = (TextView) rowView.findViewById(R.id.name);
        holder.imgview = (ImageView) rowView.findViewById(R.id.imgview);
        holder.imgview1 = (ImageView) rowView.findViewById(R.id.imgview1);
        holder.edt_editfields = (TextView) rowView.findViewById(R.id.edt_editfields);
        holder.edt_deletefields = (TextView) rowView.findViewById(R.id.edt_deletefields);
        // The holder is stored as the tag but never read back in this method.
        rowView.setTag(holder);

        // Declared final so the click listeners below can capture the note for this position.
        final Kits_Note_Class currentFeed = getItem(position);
        holder.date.setText(currentFeed.getDate());

        // Notes sharing the previous note's date hide the date header
        if (currentFeed.getDate().equals(currentFeed.getPreviousMemberDate())) {
            // Visibility is only set in the matching case; otherwise the row keeps the layout's
            // own default for the date and both images.
            holder.date.setVisibility(View.GONE);
            holder.imgview.setVisibility(View.GONE);
            holder.imgview1.setVisibility(View.VISIBLE);
        }
        holder.title.setText(currentFeed.getTitle());
        holder.note.setText(currentFeed.getNote());
        holder.edt_editfields.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

               // Passes date, dbid, id, title, note and userid as string-keyed extras, so the
               // receiving screen must read those same keys.
               Intent intent = new Intent(context, Kits_Note_Manager.class);
                intent.putExtra("date", currentFeed.getDate());
                intent.putExtra("dbid", currentFeed.getDbid());
                intent.putExtra("id", currentFeed.getId());
                intent.putExtra("title", currentFeed.getTitle());
                intent.putExtra("note", currentFeed.getNote());
                intent.putExtra("userid", currentFeed.getUserid());
                context.startActivity(intent);
            }
        });

        holder.edt_deletefields.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Created up front so the request callbacks can reach it, but it is only shown in
                // onStart once the post begins.
                final ProgressDialog progressDialog = new ProgressDialog(context);
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("Delete Confirmation");
                alert.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                  final AsyncHttpClient client = new AsyncHttpClient();
                final RequestParams params = new RequestParams();
                // Only the note id is sent; the server endpoint decides what else to remove.
                params.put("id", currentFeed.getId());

                // Reads key "animals" from the "spnvalue" preferences, defaulting to "Rabbits".
                // "Goats" selects the goat endpoint, and any other value, for example "Sheep",
                // falls back to the same endpoint as Rabbits.
                SharedPreferences prefs = context.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
                 listname = prefs.getString("animals", "Rabbits");
                 if(listname.equals("Rabbits")) {
                     api = "http://notes.example/delete_kits_note.php?";
                }
                else if(listname.equals("Goats")) {
                     api = "http://notes.example/delete_kids_goat_note.php?";
                }else {
                     api = "http://notes.example/delete_kits_note.php?";
                }
                // The post runs asynchronously, so the dialog closes before the result arrives;
                // exactly one success or failure overload then handles the outcome.
                client.post(api, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // Logs the chosen URL plus the encoded params at error level so the
                        // request can be seen in logcat.
                        Log.e("params", api + String.valueOf(params));
                        progressDialog.setMessage("Please Wait..");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // Handles a JSON object body; the next overload does the same for a JSON
                        // array body, so either reply shape counts as deleted.
                        progressDialog.dismiss();
                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(context, Kits_Note_List.class);
                        // The list is rebuilt by restarting the list activity rather than by
                        // removing the item from this adapter.
                        context.startActivity(i);
                        ((Activity) context).finish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        progressDialog.dismiss();
                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(context, Kits_Note_List.class);
                        context.startActivity(i);
                        ((Activity) context).finish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // The error body is null-checked because the library can call this
                        // overload without a parsed JSON object.
                        progressDialog.dismiss();
                        Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
                        if (errorResponse != null) {

                            Log.e("info", new String(String.valueOf(errorResponse)));
                        } else {
                            Log.e("info", "Something got very very wrong");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Used when the failure body is not JSON, so the raw string is logged
                        // instead.
                        progressDialog.dismiss();
                        Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
                        Log.e("info", String.valueOf(responseString));
                    }
                });
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancelling only closes the confirmation, so no request is made.
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alert.create();
                alertDialog.show();

            }
        });
        return rowView;



    }

    /**
     * Static so it holds no reference to the adapter; it only groups the row's views.
     */
    public static class Holder {
        TextView title, date, note, edt_editfields, edt_deletefields;
        ImageView imgview,imgview1;
    }
}

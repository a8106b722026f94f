/*
 * Builds the rows of the weaner notes list from Note_Class items and handles each row's edit and
 * delete actions. A row hides its date and first image, and shows the second image, when its date
 * equals the note's stored previous date. Edit opens Weaner_Note_Manager with the note's fields as
 * extras. Delete asks for confirmation, posts the note id to an endpoint chosen by species and, on
 * success, starts Weaner_Note_List and finishes the hosting activity, so the context passed in
 * must be an Activity.
 */
package com.lanradex.mt.myfarm.Gallery_and_Notes;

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

class WeanerNoteAdapter extends ArrayAdapter<Note_Class> {
    /**
     * Used to inflate rows, read preferences and start activities. After a delete it is cast to
     * Activity and finished.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Endpoint set just before each delete request and read back in onStart for logging. One field
     * is shared by all rows.
     */
    String api;
    /**
     * Holds the row's views and is stored as the row tag; getView builds a new one on every call.
     */
    public static class Holder {
        TextView title, date, note, edt_editfields, edt_deletefields;
        ImageView imgview, imgview1;
    }

    /**
     * Passes 0 as the layout resource because getView inflates its own row layout. The list
     * becomes the adapter's backing data.
     */
    public WeanerNoteAdapter(Context context, ArrayList<Note_Class> kitslist) {
        super(context, 0, kitslist);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call and the passed-in view is not reused. Each row
        // therefore starts from the layout's default visibility, and the GONE/VISIBLE changes
        // below never carry over to another note.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.kits_note_list_design, null);
        final Holder viewHolder = new Holder();
        viewHolder.title = (TextView) rowView.findViewById(R.id.activity);
        viewHolder.date = (TextView) rowView.findViewById(R.id.date);
        viewHolder.note = (TextView) rowView.findViewById(R.id.name);
        viewHolder.imgview = (ImageView) rowView.findViewById(R.id.imgview);
        viewHolder.imgview1 = (ImageView) rowView.findViewById(R.id.imgview1);
        viewHolder.edt_editfields = (TextView) rowView.findViewById(R.id.edt_editfields);
        viewHolder.edt_deletefields = (TextView) rowView.findViewById(R.id.edt_deletefields);
        rowView.setTag(viewHolder);
        final Note_Class currentFeed = getItem(position);
        viewHolder.date.setText(currentFeed.getDate());
        // Example: with notes dated "2021-06-01", "2021-06-01", "2021-05-01" in that order, the
        // second row's previous date equals its own. Its date and first image are hidden and
        // imgview1 is shown instead.
        if(currentFeed.getDate().equals(currentFeed.getPreviousMemberDate())){
            viewHolder.date.setVisibility(View.GONE);
            viewHolder.imgview.setVisibility(View.GONE);
            viewHolder.imgview1.setVisibility(View.VISIBLE);
        }
        viewHolder.title.setText(currentFeed.getTitle());
        viewHolder.note.setText(currentFeed.getNote());
        viewHolder.edt_editfields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the note's fields as extras; "id" carries the note id and "dbid" the
                // note's dbid.
                Intent intent = new Intent(context, Weaner_Note_Manager.class);
                intent.putExtra("date", currentFeed.getDate());
                intent.putExtra("dbid", currentFeed.getDbid());
                intent.putExtra("id", currentFeed.getId());
                intent.putExtra("title", currentFeed.getTitle());
                intent.putExtra("note", currentFeed.getNote());
                intent.putExtra("userid", currentFeed.getUserid());
                context.startActivity(intent);
            }
        });
        viewHolder.edt_deletefields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created now but only configured and shown in onStart, once the user has
                // confirmed and the request begins.
                final  ProgressDialog dialog1 = new ProgressDialog(context);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            public void onClick(final DialogInterface dialog, int id) {
                                AsyncHttpClient client = new AsyncHttpClient();

                                RequestParams params = new RequestParams();
                                params.put("id", currentFeed.getId());

                                // The species comes from "spnvalue" and defaults to Rabbits. Only
                                // Pigs and Goats change the endpoint; any other value uses the
                                // rabbit one.
                                SharedPreferences sharedPreferences1 = context.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
                                String speciesName = sharedPreferences1.getString("animals", "Rabbits");
                                if(speciesName.equals("Rabbits")){
                                    api = "http://livestocknotes.example/delete_weaner_note.php?";
                                }else if(speciesName.equals("Pigs")){
                                    // no endpoint for pigs
                                    Toast.makeText(context, "Notes are not available for Pigs", Toast.LENGTH_SHORT).show();
                                    // Returns before sending, so nothing is deleted for Pigs.
                                    return;
                                }else if(speciesName.equals("Goats")){
                                    api = "http://livestocknotes.example/delete_weaner_Goat_note.php?";
                                }else {
                                    api = "http://livestocknotes.example/delete_weaner_note.php?";
                                }


                                client.post(api, params,new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        Log.e("params", api+params);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);

                                        dialog1.show();
                                    }

                                    // Handles an object reply. The array overload below does the
                                    // same, so either JSON shape counts as a successful delete.
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headerField, JSONObject response) {
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        // Starts Weaner_Note_List again and finishes the current
                                        // activity. The cast needs context to be an Activity.
                                        Intent intent = new Intent(context, Weaner_Note_List.class);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headerField, JSONArray response) {
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, Weaner_Note_List.class);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                    }

                                    // Only the JSON-object failure overload is overridden here.
                                    // The row stays in place and the user may try again.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Could not delete, please try again", Toast.LENGTH_SHORT).show();
                                        if (errorResponse != null) {
                                            Log.e("info", new String(errorResponse.toString()));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                    }
                                });
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel just closes the confirmation, and no request is sent.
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

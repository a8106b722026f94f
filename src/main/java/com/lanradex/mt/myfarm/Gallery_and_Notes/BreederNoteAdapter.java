/*
 * Shows breeder notes as list rows and lets each row be edited or deleted. getView inflates a row,
 * fills its title, note and date from the Note_Class item, and hides the date header when the note
 * has the same date as the one before it. The edit control starts Breeder_Note_Manager with the
 * note's fields as extras. The delete control asks for confirmation, then posts the note id to a
 * delete endpoint chosen from the saved animal type. On success it starts Breeder_Note_List and
 * finishes the current activity, and the field api carries the chosen endpoint from the confirm
 * click into the response handler.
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

class BreederNoteAdapter extends ArrayAdapter<Note_Class>{

    /**
     * Used to inflate rows, build intents and dialogs, read preferences and finish the screen, so
     * it must be an Activity because both success handlers cast it to one.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Set on each delete confirmation and read in onStart for logging, so it holds whichever
     * endpoint the most recent confirmation chose.
     */
    String api;


    /**
     * Resource id 0 is passed because getView inflates its own layout instead of using
     * ArrayAdapter's default row view.
     */
    public BreederNoteAdapter(Context context, ArrayList<Note_Class> data) {
        super(context, 0, data);
        this.context = context;
    }

    /**
     * Groups the row's views; getView fills a fresh one on every call and stores it as the row's
     * tag.
     */
    public static class Holder{

        TextView date,note,edt_deletefields,edt_editfields;
        ImageView imgview,imgview1;
        TextView title;

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, so the visibility changes made below always start
        // from the layout's defaults.
        convertView = inflater.inflate(R.layout.kits_note_list_design, null);
        Holder holder = new Holder();

        holder.title = (TextView)convertView.findViewById(R.id.activity);
        holder.date= (TextView)convertView.findViewById(R.id.date);
        holder.note = (TextView)convertView.findViewById(R.id.name);
        holder.imgview=(ImageView)convertView.findViewById(R.id.imgview);
        holder.imgview1=(ImageView)convertView.findViewById(R.id.imgview1);
        holder.edt_editfields = (TextView) convertView.findViewById(R.id.edt_editfields);
        holder.edt_deletefields = (TextView)convertView.findViewById(R.id.edt_deletefields);
        convertView.setTag(holder);


        // getDate must not return null here, because equals is called on its result below.
        final Note_Class currentFeed = getItem(position);

        holder.date.setText(currentFeed.getDate());

        // Notes sharing the previous note's date show no date header
        if(currentFeed.getDate().equals(currentFeed.getPreviousMemberDate())){
            // If two notes in a row carry the same date string, the second row hides the date text
            // and the first image and shows the second image instead.
            holder.date.setVisibility(View.GONE);
            holder.imgview.setVisibility(View.GONE);
            holder.imgview1.setVisibility(View.VISIBLE);

        }
        holder.title.setText(currentFeed.getTitle());
        holder.note.setText(currentFeed.getNote());

        holder.edt_editfields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes date, dbid, id, title, note and userid under those exact keys, so the
                // receiving screen must read them back by the same names.
                Intent i = new Intent(context, Breeder_Note_Manager.class);
                i.putExtra("date", currentFeed.getDate());
                i.putExtra("dbid", currentFeed.getDbid());
                i.putExtra("id", currentFeed.getId());
                i.putExtra("title", currentFeed.getTitle());
                i.putExtra("note", currentFeed.getNote());
                i.putExtra("userid", currentFeed.getUserid());
                context.startActivity(i);

            }
        });

        holder.edt_deletefields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Created here but shown only in onStart, once the user has confirmed and the
                // request begins; choosing Cancel never shows it.
                final ProgressDialog dialog = new ProgressDialog(context);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?").setCancelable(false).setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int id) {

                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                params.put("id", currentFeed.getId());

                                // Reads the animal type from the spnvalue preferences; if nothing
                                // is saved, the default Rabbits selects the rabbit endpoint.
                                SharedPreferences preferences = context.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
                                String spn = preferences.getString("animals", "Rabbits");

                                // Endpoint depends on the selected animal type
                                if(spn.equals("Rabbits"))
                                {
                                    api = "http://backend.example/delete_Breeder_note.php?";
                                }
                                else if(spn.equals("Chicken"))
                                {
                                    api = "http://backend.example/delete_Birds_note.php?";
                                }
                                else if(spn.equals("Goats"))
                                {
                                    api = "http://backend.example/delete_Breeder_Goat_note.php?";
                                }
                                else
                                {
                                    // Any other value, for example a type not listed above, falls
                                    // back to the same endpoint as Rabbits.
                                    api = "http://backend.example/delete_Breeder_note.php?";
                                }

                                // The post is asynchronous, so the confirmation click returns at
                                // once and the result arrives through the callbacks below.
                                client.post(api, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {

                                        // Runs before the request is sent: it logs the endpoint
                                        // and parameters, then shows the non-cancelable progress
                                        // dialog that every callback below dismisses.
                                        Log.e("params", api + String.valueOf(params));

                                        dialog.setMessage("Please Wait..");
                                        dialog.setIndeterminate(true);
                                        dialog.setCancelable(false);
                                        dialog.show();

                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                                        dialog.dismiss();

                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(context, Breeder_Note_List.class);
                                        context.startActivity(i);
                                        ((Activity)context).finish();
                                    }

                                    // A JSON array reply is handled exactly like an object reply.
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                                        dialog.dismiss();

                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(context, Breeder_Note_List.class);
                                        context.startActivity(i);
                                        ((Activity)context).finish();
                                    }

                                    // Called when the failure body is not JSON; the user only sees
                                    // a toast and nothing is logged.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                                        dialog.dismiss();
                                        Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray response) {
                                        dialog.dismiss();
                                        Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
                                    }

                                    // For a JSON error body, the body is logged as text after the
                                    // toast; a null body logs a fixed message instead.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {

                                        dialog.dismiss();
                                        Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();

                                        if (response != null) {
                                            String tweetText = null;

                                            try {
                                                tweetText = String.valueOf(response);

                                                Log.e("info", new String(tweetText));

                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }


                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }


                                    }
                                });

                            }
                        });
                // Cancel only closes the confirmation, and no request is sent.
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();


            }
        });


        return convertView;
    }


}

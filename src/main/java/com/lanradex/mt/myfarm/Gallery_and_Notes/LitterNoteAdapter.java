/*
 * Renders note rows and lets each row open an editor or delete its note on the server. getView
 * inflates a fresh row per position, fills it from the Note_Class item and collapses the date
 * header when the note's date equals the previous member's date. Edit copies the note's fields
 * into an Intent for Litter_Note_Manager. Delete asks for confirmation, picks an endpoint from the
 * "animals" preference and posts the note id. On a JSON success it relaunches Litter_Note_List and
 * finishes the hosting activity, so the adapter's context must be an Activity.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The superclass gets resource id 0 because getView inflates kits_note_list_design itself.
 */
class LitterNoteAdapter extends ArrayAdapter<Note_Class> {
    private LayoutInflater inflater;
    Context context;
    /**
     * Delete endpoint, chosen when Yes is tapped and kept in a field so the response handler's
     * onStart can log it; one field serves every row, so each delete overwrites it.
     */
    String api;
    public LitterNoteAdapter(Context context, ArrayList<Note_Class> list) {

        super(context, 0,list);
        this.context=context;
    }

    /**
     * Row views looked up once per inflation and stored as the row's tag.
     */
    public static class Holder {
        TextView title,date,note;
        ImageView imgview,imgview1;
        TextView edt_editfields,edt_deletefields;
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so each row starts from
        // the layout's default visibilities and the hide step below never has to be undone.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.kits_note_list_design, null);
        Holder holder = new Holder();
        holder.title = (TextView) view.findViewById(R.id.activity);
        holder.date= (TextView)view.findViewById(R.id.date);
        holder.note= (TextView)view.findViewById(R.id.name);
        holder.imgview = (ImageView) view.findViewById(R.id.imgview);
        holder.imgview1 = (ImageView) view.findViewById(R.id.imgview1);

        holder.edt_editfields = (TextView) view.findViewById(R.id.edt_editfields);
        holder.edt_deletefields = (TextView) view.findViewById(R.id.edt_deletefields);

        view.setTag(holder);

        // Get the note for this row
        final Note_Class currentFeed = getItem(position);

        // getDate() is dereferenced for equals below, so a note with a null date throws a
        // NullPointerException here.
        holder.date.setText(currentFeed.getDate());
        // Same date as the previous note: hide the date header
        if (currentFeed.getDate().equals(currentFeed.getPreviousMemberDate())) {
            // Example: two consecutive notes dated the same day, where the second's previous
            // member date matches; that row hides its date text and imgview and shows imgview1
            // instead, while a row whose date differs keeps the layout defaults.
            holder.date.setVisibility(View.GONE);
            holder.imgview.setVisibility(View.GONE);
            holder.imgview1.setVisibility(View.VISIBLE);
        }
        holder.title.setText(currentFeed.getTitle());
        holder.note.setText(currentFeed.getNote());

        // currentFeed is final and captured here, so each row's button acts on its own note, not
        // on whatever position is bound later.
        holder.edt_editfields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the row's date, dbid, id, title, note and userid to the editor as extras
                // under those key names.
                Intent intent = new Intent(context, Litter_Note_Manager.class);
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
            public void onClick(View view) {
                // Created on every tap, even when the user later cancels; it is only shown once
                // the request starts in onStart.
                final ProgressDialog dialog1 = new ProgressDialog(context);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick
                // Yes or Cancel.
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                // Only the note id is sent; the endpoint choice decides which
                                // species' notes it is deleted from.
                                params.put("id", currentFeed.getId());
                                // A missing "animals" value defaults to "Rabbits", and any
                                // unmatched value such as "Sheep" also falls through to the rabbit
                                // endpoint.
                                SharedPreferences sp = context.getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
                                String getValue = sp.getString("animals", "Rabbits");
                                if (getValue.equals("Rabbits")) {
                                    api = "http://records.example/delete_litter_note.php?";
                                }else if (getValue.equals("Chicken")){
                                    api = "http://records.example/delete_Clutches_note.php?";
                                }else if (getValue.equals("Goats")){
                                    api = "http://records.example/delete_litter_Goat_note.php?";
                                }else{
                                    api = "http://records.example/delete_litter_note.php?";
                                }

                                client.post(api, params,new JsonHttpResponseHandler() {

                                    @Override
                                    public void onStart() {
                                        Log.e("params", api + String.valueOf(params));
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                                        // Both onSuccess overloads behave the same, so a reply of
                                        // either a JSON object or a JSON array counts as a
                                        // successful delete.
                                        dialog1.dismiss();
                                        Toast.makeText(context,"Deleted!",Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, Litter_Note_List.class);
                                        // The list activity is relaunched rather than the adapter
                                        // updated, and the cast throws ClassCastException if the
                                        // adapter was built with a non-Activity context.
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONArray timeline) {
                                        dialog1.dismiss();
                                        Toast.makeText(context,"Deleted!",Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, Litter_Note_List.class);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable e, JSONObject response) {
                                        // On failure the row stays as it was; the error is only
                                        // logged, with no message to the user.
                                        dialog1.dismiss();
                                        if (response != null) {
                                            Log.e("info", new String(String.valueOf(response)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                    }
                                });
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel closes the dialog without sending anything.
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        return view;
    }
}

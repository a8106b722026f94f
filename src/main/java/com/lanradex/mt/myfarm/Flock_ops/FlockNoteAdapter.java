/*
 * Shows a flock's notes as rows of kits_note_list_design, each with a date, title and note text.
 * Notes that share a date with the note before them are grouped under a single date header. Edit
 * opens Flock_Note_Manager with each note field passed as its own extra. Delete asks for
 * confirmation, posts only the note id, and on any JSON reply opens Flock_Note_List and finishes
 * the hosting screen. The constructor's context must be an Activity for that last step.
 */
package com.lanradex.mt.myfarm.Flock_ops;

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

import com.lanradex.mt.myfarm.Gallery_and_Notes.Note_Class;
import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter over Note_Class items; the click handlers capture the note shown in their own row.
 */
class FlockNoteAdapter extends ArrayAdapter<Note_Class> {
    private LayoutInflater inflater;
    Context context;
    /**
     * Holds the delete endpoint; it is set inside the Yes handler just before the post and read
     * again in onStart for logging, and it is shared by every row of this adapter.
     */
    String api;
    public FlockNoteAdapter(Context context, ArrayList<Note_Class> youCanUseAnyCollection) {
        super(context, 0, youCanUseAnyCollection);
        this.context = context;
    }

    public static class Holder
    {
         TextView title,date,note,edt_editfields,edt_deletefields;
         ImageView imgview,imgview1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the grouping visibility changes below never
        // carry over between rows.
        inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.kits_note_list_design,null);
        Holder holder=new Holder();
        // The title goes into the view with id activity and the note text into the view with id
        // name.
        holder.title=(TextView)convertView.findViewById(R.id.activity);
        holder.date=(TextView)convertView.findViewById(R.id.date);
        holder.note=(TextView)convertView.findViewById(R.id.name);
        holder.imgview=(ImageView)convertView.findViewById(R.id.imgview);
        holder.imgview1=(ImageView)convertView.findViewById(R.id.imgview1);
        holder.edt_editfields=(TextView)convertView.findViewById(R.id.edt_editfields);
        holder.edt_deletefields=(TextView)convertView.findViewById(R.id.edt_deletefields);
        convertView.setTag(holder);
        final Note_Class currentFeed = getItem(position);
        holder.date.setText(currentFeed.getDate());

        // A note whose date equals the previous note's date hides its date and first icon and
        // shows the second icon, so same-day notes appear under one header.
        if(currentFeed.getDate().equals(currentFeed.getPreviousMemberDate())){
            holder.date.setVisibility(View.GONE);
            holder.imgview.setVisibility(View.GONE);
            holder.imgview1.setVisibility(View.VISIBLE);
        }
        holder.title.setText(currentFeed.getTitle());
        holder.note.setText(currentFeed.getNote());

        holder.edt_editfields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field goes as a separate extra, so these keys must match the ones the
                // receiving screen reads.
                Intent i=new Intent(context,Flock_Note_Manager.class);
                i.putExtra("date",currentFeed.getDate());
                i.putExtra("dbid",currentFeed.getDbid());
                i.putExtra("id",currentFeed.getId());
                i.putExtra("title",currentFeed.getTitle());
                i.putExtra("note",currentFeed.getNote());
                i.putExtra("userid",currentFeed.getUserid());
                context.startActivity(i);
            }
        });



        holder.edt_deletefields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Created before the confirmation so that onStart and the result callbacks show
                // and dismiss this same dialog.
                final ProgressDialog dialog = new ProgressDialog(context);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation")
                        .setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialogInterface, int id) {
                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                // Only the note id is sent; unlike activity deletes, no
                                // request_for type accompanies it.
                                params.put("id", currentFeed.getId());


                                api = "http://records.example/delete_flock_note.php?";
                                client.post(api, params, new JsonHttpResponseHandler() {

                                    // Shows a non-cancelable progress dialog for the duration of
                                    // the request.
                                    public void onStart() {
                                        Log.e("params", api+String.valueOf(params));
                                        dialog.setMessage("Please Wait..");
                                        dialog.setIndeterminate(true);
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }

                                    // Any JSON object reply is treated as a successful delete.
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        dialog.dismiss();

                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(context, Flock_Note_List.class);
                                        context.startActivity(i);
                                        ((Activity) context).finish();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONArray timeline) {
                                        dialog.dismiss();

                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(context, Flock_Note_List.class);
                                        context.startActivity(i);
                                        ((Activity) context).finish();

                                    }

                                    // On failure the progress dialog is closed and the error body,
                                    // or a fixed message when it is null, is logged; no toast is
                                    // shown, unlike in the activity adapter.
                                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                                        dialog.dismiss();
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }                                    }

                                });
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel closes the confirmation without sending a request.
                                dialog.cancel();
                            }
                        });
                // A new confirmation is built and shown on each tap of delete.
                builder.create().show();

            }
        });
        return convertView;
    }
}

/*
 * Turns Note_Class entries into rows of a note list and groups consecutive entries that share a
 * date. A row whose date equals its stored previous-member date hides the date text and the first
 * icon and shows the second icon. Each row's edit control opens Mating_Note_Manager with the
 * note's fields as Intent extras. Its delete control asks for confirmation, then POSTs the note id
 * to a delete endpoint chosen by the stored animal type. A successful delete restarts
 * Mating_Note_List and finishes the hosting activity, so the adapter's context must be an
 * Activity.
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

/**
 * Grouping uses only what the list provides: each entry is compared with the date stored on it,
 * not with the neighbouring row, and the adapter does no sorting of its own.
 */
class MatingNoteAdapter extends ArrayAdapter<Note_Class> {
    /**
     * Used for inflating rows, building dialogs and starting activities; the delete success path
     * casts it to Activity.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Shared by all rows; it is set just before each delete request and read by that request's
     * onStart for logging.
     */
    String api;
    public MatingNoteAdapter(Context context, ArrayList<Note_Class> dataArrayList) {
        // Resource id 0, because getView inflates its own layout instead of relying on
        // ArrayAdapter's default view.
        super(context, 0, dataArrayList);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call, so visibility changes made below never carry
        // over to another row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertViews = inflater.inflate(R.layout.kits_note_list_design,null);

        Holder holder = new Holder();
        holder.title =   (TextView) convertViews.findViewById(R.id.activity);
        holder.date =   (TextView) convertViews.findViewById(R.id.date);
        holder.note =   (TextView) convertViews.findViewById(R.id.name);
        holder.imgview = (ImageView) convertViews.findViewById(R.id.imgview);
        holder.imgview1 = (ImageView) convertViews.findViewById(R.id.imgview1);
        holder.edt_editfields = (TextView) convertViews.findViewById(R.id.edt_editfields);
        holder.edt_deletefields = (TextView) convertViews.findViewById(R.id.edt_deletefields);
        convertViews.setTag(holder);

        final Note_Class currentFeed = getItem(position);

        holder.date.setText(currentFeed.getDate());

        // Only the equal case changes visibility. A row dated 2024-05-02 whose previous date is
        // also 2024-05-02 shows no date, while the first row of that date keeps it. No else branch
        // is needed because each view starts from the layout's defaults.
        if(currentFeed.getDate().equals(currentFeed.getPreviousMemberDate())){
            holder.date.setVisibility(View.GONE);
            holder.imgview.setVisibility(View.GONE);
            holder.imgview1.setVisibility(View.VISIBLE);
        }
        holder.title.setText(currentFeed.getTitle());
        holder.note.setText(currentFeed.getNote());

        holder.edt_editfields.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // id and dbid are passed as separate extras, alongside the text fields the manager
                // screen prefills from.
                Intent in = new Intent(context, Mating_Note_Manager.class);
                in.putExtra("date", currentFeed.getDate());
                in.putExtra("dbid", currentFeed.getDbid());
                in.putExtra("id", currentFeed.getId());
                in.putExtra("title", currentFeed.getTitle());
                in.putExtra("note", currentFeed.getNote());
                in.putExtra("userid", currentFeed.getUserid());
                context.startActivity(in);
            }
        });

        holder.edt_deletefields.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Created up front but shown only once the request starts, inside onStart.
                final ProgressDialog progressDialog = new ProgressDialog(context);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                // Not cancelable, so the dialog closes only through Yes or Cancel.
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Http request
                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();

                                // Only the note id is sent with the delete.
                                params.put("id", currentFeed.getId());


                                SharedPreferences sharedPreferences2 = context.getSharedPreferences("spnvalue", 0);
                                String name = sharedPreferences2.getString("animals", "Rabbits");
                                // Rabbits and every type other than Pigs and Goats, Chicken
                                // included, use the mating delete endpoint; Goats has its own.
                                if(name.equals("Rabbits")){
                                    api = "http://notes-host.example/delete_mating_note.php?";
                                }
                                else if (name.equals("Pigs")) {
                                    // no endpoint for pigs
                                    Toast.makeText(context, "Notes are not available for Pigs", Toast.LENGTH_SHORT).show();
                                    // Returns before any request is made, so no progress dialog
                                    // appears and the list is not reloaded.
                                    return;
                                }
                                else if(name.equals("Goats")){
                                    api = "http://notes-host.example/delete_mating_Goat_note.php?";
                                }
                                else{
                                    api = "http://notes-host.example/delete_mating_note.php?";
                                }
                                // Both a JSON object and a JSON array reply are handled as
                                // success, so either response shape completes the delete flow.
                                client.post(api, params, new JsonHttpResponseHandler() {

                                    @Override
                                    public void onStart() {
                                        Log.e("params", api + String.valueOf(params));
                                        progressDialog.setMessage("Please Wait..");
                                        progressDialog.setIndeterminate(true);
                                        progressDialog.setCancelable(false);
                                        // Shown from onStart, so it appears only when a request is
                                        // actually sent, never in the Pigs case.
                                        progressDialog.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                                        progressDialog.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context,Mating_Note_List.class);
                                        // Starts a new list instance and finishes the current one
                                        // so the list is reloaded without the deleted note; the
                                        // cast fails if the adapter was built with a non-Activity
                                        // context.
                                        context.startActivity(intent);
                                        ((Activity) context).finish();

                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                                        progressDialog.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context,Mating_Note_List.class);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                                        progressDialog.dismiss();
                                        // The hosting list is left as it is and still shows the
                                        // note.
                                        Toast.makeText(context, "Delete failed. Please try again.", Toast.LENGTH_SHORT).show();
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                    }
                                });
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel closes the dialog without sending a request.
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        return convertViews;
    }

    /**
     * Holds the child views of one row. Date, title and note are filled per entry, and the two
     * images are swapped when a row repeats the previous date.
     */
    public static class Holder{
        TextView date,title,note,edt_editfields,edt_deletefields;
        ImageView imgview,imgview1;
    }

}

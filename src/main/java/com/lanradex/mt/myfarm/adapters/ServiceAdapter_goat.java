/*
 * Renders each goat servicing record as a list row showing its dates, parents, methodology and
 * outcome, and wires three actions on each row. The note button writes the record's id and name to
 * the "mtgid" shared preferences and then opens the note list. The edit button copies the record's
 * fields into intent extras for the editing screen and finishes the current activity. The delete
 * button asks for confirmation, posts the id to a remote endpoint, and only on success removes the
 * record from the local database and reopens the servicing list. The context must be an Activity,
 * because the handlers cast it to finish it.
 */
package com.lanradex.mt.myfarm.adapters;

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

import com.lanradex.mt.myfarm.Gallery_and_Notes.Mating_Note_List;
import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.ServiceActivity_goat;
import com.lanradex.mt.myfarm.activitys.ServicingManager_goat;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.Servicing_goat_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class ServiceAdapter_goat extends ArrayAdapter<Servicing_goat_Class> {
    private final Context context;
    /**
     * Kept as a field so the request's callbacks can dismiss the dialog that onStart creates; it
     * holds whichever delete request started most recently.
     */
    ProgressDialog dialog1;
    /**
     * Local database that is updated only after the server confirms a delete.
     */
    private DatabaseHelper helper;

    /**
     * Layout id 0 is passed to the superclass because getView inflates its own row layout. The
     * context is stored as an Activity so the click handlers can cast it back to finish it.
     */
    public ServiceAdapter_goat(Activity context, ArrayList<Servicing_goat_Class> assumptions) {
        super(context, 0, assumptions);
        this.context = context;
        this.helper=new DatabaseHelper(context.getApplicationContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listView = convertView;
        // Reuses a recycled row when one is given; every field is then set again below, so no
        // values from the previous record remain.
        if (listView == null) {
            listView = LayoutInflater.from(getContext()).inflate(R.layout.service_item_list_goat, parent, false);
        }
        // Final so the anonymous click listeners capture the record of this position at bind time,
        // not whatever the row shows later.
        final Servicing_goat_Class currentMating = (Servicing_goat_Class) getItem(position);

        TextView nameTextView = (TextView) listView.findViewById(R.id.txt_cage_Matings);
        nameTextView.setText(currentMating.getName());

        TextView damIdTextView = (TextView) listView.findViewById(R.id.txt_damID_Matings);
        damIdTextView.setText("Doe I.D: "+currentMating.getSowID());

        TextView methodology = (TextView) listView.findViewById(R.id.txt_methodology_Matings);
        methodology.setText("Methodology: "+currentMating.getMethodology());

        TextView sireIdTextView = (TextView) listView.findViewById(R.id.txt_sireID_Matings);
        // The buck id applies only to natural service. INVISIBLE hides the text but keeps its
        // space, so the row's layout does not shift between methodologies.
        if (currentMating.getMethodology().equals("Natural")) {
            sireIdTextView.setVisibility(View.VISIBLE);
            sireIdTextView.setText("Buck I.D: "+currentMating.getBoarID());
        } else {
            sireIdTextView.setVisibility(View.INVISIBLE);
        }

        TextView Farrow_preprtionTextView = (TextView) listView.findViewById(R.id.txt_NestIN_Matings);
        Farrow_preprtionTextView.setText("Kidding Preparation: "+currentMating.getFarrowpreprtion());

        TextView dateWeaned = (TextView) listView.findViewById(R.id.txt_dateweaned_Matings);
        dateWeaned.setText("Date Weaned: "+currentMating.getDateweaned());

        TextView Farrow_DueTextView = (TextView) listView.findViewById(R.id.txt_datedue_Matings);
        Farrow_DueTextView.setText("Kidding Due: "+currentMating.getFarrowDue());

        TextView bornTextView = (TextView) listView.findViewById(R.id.txt_born_Matings);
        bornTextView.setText("Kids Born: "+currentMating.getPigletsborn());

        final TextView idTextView = (TextView) listView.findViewById(R.id.txt_outcome);
        idTextView.setText("Outcome: "+currentMating.getOutcome());

        TextView outdate = (TextView) listView.findViewById(R.id.txt_outcomedate);
        outdate.setText("Outcome Date: "+currentMating.getOutdate());


        TextView servedTextView = (TextView) listView.findViewById(R.id.txt_dateBred_Matings);
        servedTextView.setText("Service Date: "+currentMating.getDateserved());

        ImageView delete = (ImageView) listView.findViewById(R.id.btn_deletemating);
        ImageView edit = (ImageView) listView.findViewById(R.id.btn_edit_mating);
        ImageView btntobtngallery = (ImageView) listView.findViewById(R.id.btn_note);



        btntobtngallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and name go through shared preferences rather than intent extras. apply()
                // writes to disk in the background, but the values are visible in memory right
                // away, so the activity opened next can read them.
                SharedPreferences sharedPreferences = context.getSharedPreferences("mtgid", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("Mtg_an_id", String.valueOf(currentMating.getId()));
                editor.putString("Mtg_an_name", currentMating.getName());
                editor.apply();

                Intent i = new Intent(context, Mating_Note_List.class);
                context.startActivity(i);

            }
        });


        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("Delete Confirmation");
                alert.setMessage("Do you confirm to delete?");
                alert.setCancelable(false);
                alert.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0,
                                                int arg1) {
                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                params.put("id", "" + currentMating.getId());
                                // The request runs asynchronously. The callbacks below run after
                                // it finishes, on the thread that made the call.
                                client.post("http://herdbook.example/delete_service_goat.php?", params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {

                                        Log.e("params", "http://herdbook.example/delete_service_goat.php?" + String.valueOf(params));

                                        // The dialog is built when the request starts and is not
                                        // cancelable, so the user cannot act on the list until
                                        // success or failure dismisses it.
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                                        // Dismissed before navigating away, so the dialog is not
                                        // left attached to the activity that is about to finish.
                                        dialog1.dismiss();
                                        helper.deleteMating(idTextView.getText().toString());

                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, ServiceActivity_goat.class);
                                        // FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked
                                        // above an existing servicing list. Finishing the current
                                        // activity then keeps that list from being left twice on
                                        // the back stack.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();

                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        // On failure the local database is left untouched, so the
                                        // row stays listed and the user can try again.
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Delete failed, please try again", Toast.LENGTH_SHORT).show();
                                        // errorResponse is null when the server returned no body
                                        // or a body that is not a JSON object.
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }

                                    }
                                });

                            }
                        }).setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Closes the dialog without sending any request.
                                dialog.cancel();
                            }
                        });

                alert.create().show();
            }
        });


        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras are looked up by their exact key names, so keys such as "seved" and
                // "technicion" must keep their current spelling to be found.
                Intent i = new Intent(context, ServicingManager_goat.class);
                i.putExtra("matingId", "" + currentMating.getId());
                i.putExtra("seved", currentMating.getDateserved());
                i.putExtra("unitno", currentMating.getUnitno());
                i.putExtra("boar", currentMating.getBoarID());
                i.putExtra("sow", currentMating.getSowID());
                i.putExtra("Born", currentMating.getPigletsborn());
                i.putExtra("comment", currentMating.getComment());
                i.putExtra("hour", currentMating.getHour());
                i.putExtra("dose",currentMating.getDose());
                i.putExtra("seman",currentMating.getSeman());
                i.putExtra("source",currentMating.getSource());
                i.putExtra("technicion",currentMating.getTechnician());
                i.putExtra("methodology",currentMating.getMethodology());


                i.putExtra("Outcome", currentMating.getOutcome());
                i.putExtra("Outdate", currentMating.getOutdate());
                i.putExtra("Outnote", currentMating.getOutnote());

                //Sire Owner
                i.putExtra("Creating_to_opt", currentMating.getCreating_to_opt());
                i.putExtra("Sire_ownr", currentMating.getSire_ownr());
                i.putExtra("Breeding_loction", currentMating.getBreeding_loction());
                i.putExtra("Telephone", currentMating.getTelephone());
                i.putExtra("Address", currentMating.getAddress());

                // Finishing the list here means the list is not resumed in its old state when the
                // editing screen closes.
                context.startActivity(i);
                ((Activity) context).finish();
            }
        });


        return listView;
    }
}

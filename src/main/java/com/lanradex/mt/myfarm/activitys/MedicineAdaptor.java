/*
 * Shows one list row per medication record and wires three actions to each row. Delete asks for
 * confirmation, then posts the record id to an endpoint chosen by the animal type stored in
 * preferences. When the server accepts it, the local copy is removed and the medicine manager
 * screen is reopened so the list is rebuilt. Edit and card open other screens, passing the row's
 * fields as intent extras. The database helper and the single progress dialog field are shared by
 * every row the adapter builds.
 */
package com.lanradex.mt.myfarm.activitys;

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
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.MedicineClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * List adapter for the medication rows of Madicine_manager, with delete, edit and card actions on
 * each row. The delete call depends on the animal chosen in "spnvalue" (Rabbits, Pigs or Goats).
 */
public class MedicineAdaptor extends ArrayAdapter<MedicineClass> {

    /**
     * Built from the application context, so it does not hold on to the activity; it is used only
     * to drop the local copy after a server-side delete.
     */
    private DatabaseHelper helper;
    /**
     * The activity passed to the constructor; dialogs and startActivity calls from the row
     * listeners go through it, since alert and progress dialogs need an activity window.
     */
    private final Context context;
    /**
     * One progress dialog shared by all rows; it is created fresh in each delete request's
     * onStart, so it always refers to the latest delete in flight.
     */
    ProgressDialog dialog1;

    public MedicineAdaptor(Activity context, ArrayList<MedicineClass> medicines) {
        super(context, 0, medicines);
        helper = new DatabaseHelper(context.getApplicationContext());
        this.context = context;
    }

    /**
     * Reuses the recycled row view when the list supplies one and inflates the layout only when it
     * is null, then rebinds every field, because a reused view still shows the previous record's
     * text.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_medicine, parent, false);
        }

        // Final so the click listeners below capture this row's record rather than whatever the
        // position later maps to.
        final MedicineClass currentMedicine = getItem(position);

        TextView txt_medicine_name = (TextView) view.findViewById(R.id.txt_medicine_name);
        txt_medicine_name.setText(currentMedicine.getmedicinename());

        TextView txt_animal_id = (TextView) view.findViewById(R.id.txt_animal_id);
        // The ID line shows the rabbit id field of the record, whatever animal type is selected.
        txt_animal_id.setText("ID: " + currentMedicine.getrabbitid());

        TextView txt_treatment_reason = (TextView) view.findViewById(R.id.txt_treatment_reason);
        txt_treatment_reason.setText("Reason: " + currentMedicine.gettreatmentid());

        TextView txt_dates = (TextView) view.findViewById(R.id.txt_dates);
        txt_dates.setText("Dosage: " + currentMedicine.getstartdate() + " - " + currentMedicine.getenddate());

        TextView txt_dose = (TextView) view.findViewById(R.id.txt_dose);
        txt_dose.setText("Dose per animal: " + currentMedicine.getdoseanimal());

        ImageView btn_delete = (ImageView) view.findViewById(R.id.btn_delete);
        ImageView btn_edit = (ImageView) view.findViewById(R.id.btn_edit);
        ImageView btn_card = (ImageView) view.findViewById(R.id.btn_card);

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle("Delete Confirmation");
                // setCancelable(false) means the dialog closes only through Yes or Cancel, so a
                // tap outside cannot skip the choice.
                alertDialogBuilder.setMessage("Do you confirm to delete?").setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                SharedPreferences sharedPre = context.getSharedPreferences("spnvalue", 0);
                                // The animal type comes from the "spnvalue" preferences; if
                                // nothing has been stored yet, it falls back to "Rabbits".
                                String Animals = sharedPre.getString("animals", "Rabbits");

                                final String url;
                                final RequestParams params = new RequestParams();
                                // Rabbits go to the shared API with a request_for action, while
                                // Pigs and Goats each have their own endpoint that takes only the
                                // id. Any other stored value returns here without sending
                                // anything, so the row stays.
                                if (Animals.equals("Rabbits")) {
                                    url = Utility.API;
                                    params.put("request_for", "deletemedication");
                                } else if (Animals.equals("Pigs")) {
                                    url = "http://livestock-records.example/delete_medication_pig.php?";
                                } else if (Animals.equals("Goats")) {
                                    url = "http://livestock-records.example/delete_medication_goat.php?";
                                } else {
                                    return;
                                }
                                // The id is sent as a string; for example, id 42 becomes "42".
                                params.put("id", currentMedicine.getId() + "");

                                AsyncHttpClient client = new AsyncHttpClient();
                                client.post(url, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        Log.e("params", url + String.valueOf(params));
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        // The local row is deleted only after the server answers
                                        // with a JSON object, so a failed request leaves both
                                        // copies in place.
                                        dialog1.dismiss();
                                        helper.deletemedicine(currentMedicine.getId() + "");
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(context, Madicine_manager.class);
                                        // With FLAG_ACTIVITY_CLEAR_TOP, an existing medicine
                                        // manager in the back stack is brought forward and the
                                        // screens above it are cleared, which rebuilds the list
                                        // without the deleted row.
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(i);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                                        if (dialog1 != null) {
                                            dialog1.dismiss();
                                        }
                                        if (errorResponse != null) {
                                            Log.e("info", new String(String.valueOf(errorResponse)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                    }
                                });
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, MedicationActivity.class);
                // The record id travels under the key "matingId", so MedicationActivity must read
                // that key to know which record it is editing.
                i.putExtra("matingId", currentMedicine.getId());
                i.putExtra("treatmentid", currentMedicine.gettreatmentid());
                i.putExtra("medicinename", currentMedicine.getmedicinename());
                i.putExtra("startdate", currentMedicine.getstartdate());
                i.putExtra("enddate", currentMedicine.getenddate());
                i.putExtra("doseanimal", currentMedicine.getdoseanimal());
                i.putExtra("suppname", currentMedicine.getsuppname());
                i.putExtra("adminiby", currentMedicine.getadminiby());
                i.putExtra("addnote", currentMedicine.getaddnote());
                i.putExtra("vetno", currentMedicine.getvetno());
                context.startActivity(i);
            }
        });

        btn_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Several keys differ from the edit intent: the rabbit id is sent as "rabitid",
                // the dates as "sdate" and "edate", and the record id as the string "litterId".
                Intent i = new Intent(context, cardmedicine.class);
                i.putExtra("treatmentid", currentMedicine.gettreatmentid());
                i.putExtra("medicinename", currentMedicine.getmedicinename());
                i.putExtra("rabitid", currentMedicine.getrabbitid());
                i.putExtra("sdate", currentMedicine.getstartdate());
                i.putExtra("edate", currentMedicine.getenddate());
                i.putExtra("doseanimal", currentMedicine.getdoseanimal());
                i.putExtra("adminiby", currentMedicine.getadminiby());
                i.putExtra("litterId", currentMedicine.getId() + "");
                context.startActivity(i);
            }
        });

        return view;
    }
}

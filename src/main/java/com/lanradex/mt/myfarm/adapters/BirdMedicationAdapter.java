/*
 * Binds each MedicineBirdClass record to a row with the medicine name, owner, treatment reason,
 * dosage period and dose per animal, and wires delete and edit buttons. Delete asks for
 * confirmation, then posts a Medication_delete request with the record id to Utility.API, keeping
 * a non-cancelable progress dialog up until the response. On success it starts
 * ActivityBirdsMedicationList with FLAG_ACTIVITY_CLEAR_TOP. Edit opens ActivityBirdMedication with
 * the record plus its owner id and owner type. As in the incubation adapter, one dialog1 field
 * serves the delete requests of all rows.
 */
package com.lanradex.mt.myfarm.adapters;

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

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.ActivityBirdMedication;
import com.lanradex.mt.myfarm.activitys.ActivityBirdsMedicationList;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.models.MedicineBirdClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * List adapter for bird and flock medication records, with delete and edit actions on each row.
 */
public class BirdMedicationAdapter extends ArrayAdapter<MedicineBirdClass> {


    /**
     * Always the Activity given to the constructor, which both dialogs need to attach to a window.
     */
    private final Context context;
    /**
     * Assigned in each delete request's onStart and dismissed in that request's success or failure
     * callback.
     */
    ProgressDialog dialog1;

    public BirdMedicationAdapter(Activity context, ArrayList<MedicineBirdClass> medicineBirdClassArrayList) {
        // Passing 0 as the layout is fine because getView inflates list_item_bird_medication
        // itself.
        super(context, 0, medicineBirdClassArrayList);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows are reused, and a new row is inflated with attachToRoot false so the
        // ListView attaches it.
        final View listItemView = (convertView == null) ?
                LayoutInflater.from(getContext()).inflate(
                        R.layout.list_item_bird_medication, parent, false) : convertView;

        // Captured by the listeners below, so each bind ties the buttons to the record now at this
        // position.
        final MedicineBirdClass currentMedicine = getItem(position);

        TextView medicine = listItemView.findViewById(R.id.txt_medicine_name);
        medicine.setText(currentMedicine.getMedicinename());

        TextView owner = listItemView.findViewById(R.id.txt_owner);
        // Type and name are joined with a colon, e.g. owner type Flock and name A show "Flock: A".
        owner.setText(currentMedicine.getOwner_type() + ": " + currentMedicine.getOwner_name());

        TextView reason = listItemView.findViewById(R.id.txt_treatment_reason);
        reason.setText("Reason: " + currentMedicine.getTreatment_reason());

        TextView dates = listItemView.findViewById(R.id.txt_dosage_dates);
        // Start and end are shown as given, e.g. start S and end E show "Dosage: S - E".
        dates.setText("Dosage: " + currentMedicine.getDosage_start_date() + " - " + currentMedicine.getDosage_end_date());

        TextView dose = listItemView.findViewById(R.id.txt_dose);
        dose.setText("Dose per animal: " + currentMedicine.getDosep_animal_pd());

        final ImageView btndel = listItemView.findViewById(R.id.btn_delete);
        final ImageView btnedit = listItemView.findViewById(R.id.btn_edit);

        // Rebound on every getView so a recycled row never deletes the record it showed earlier.
        btndel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                // Without setCancelable(false), back or an outside tap could close the dialog
                // without an answer.
                builder.setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {

                                // A fresh client for each confirmed delete; its callbacks return
                                // on the UI thread, where the handler was created.
                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                params.put("request_for", "Medication_delete");
                                // The record id is sent as a String through concatenation with "".
                                params.put("id", currentMedicine.getId() + "");

                                client.post(Utility.API, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        Log.e("params", Utility.API + String.valueOf(params));
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, ActivityBirdsMedicationList.class);
                                        // CLEAR_TOP drops any screens stacked above an existing
                                        // list instance.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                                          JSONObject errorResponse) {
                                        // The null check keeps dismiss from running when no dialog
                                        // was created; the log then shows the JSON error body, or
                                        // a fixed text when none was parsed.
                                        if (dialog1 != null) {
                                            dialog1.dismiss();
                                        }
                                        Toast.makeText(context, "Delete failed. Please try again.", Toast.LENGTH_SHORT).show();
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
                            public void onClick(final DialogInterface dialog, final int id) {
                                // Cancel closes the dialog and sends nothing.
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        });

        btnedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityBirdMedication.class);
                // Sends the record under BirdMedicineObj; the owner id that follows is turned into
                // a String, so it travels as a String extra.
                intent.putExtra("BirdMedicineObj", currentMedicine);
                // The form sends owner_id and owner_type from these extras with the update.
                intent.putExtra("id", "" + currentMedicine.getOwner_id());
                intent.putExtra("type", currentMedicine.getOwner_type());
                context.startActivity(intent);
            }
        });

        // Returns the bound row, new or recycled.
        return listItemView;
    }

}

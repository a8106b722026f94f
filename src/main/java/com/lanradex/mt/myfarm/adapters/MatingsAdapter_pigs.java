/*
 * Backs a list of pig servings. Each row shows the sow, the boar when the methodology is Natural,
 * and the farrowing and outcome details, with delete and edit buttons. Delete confirms, posts the
 * id to a fixed delete URL and, on success, removes the local copy through DatabaseHelper and
 * reopens MatingsActivity_pigs. Edit passes the record's fields to MatingsManager_pigs. Both paths
 * finish the hosting activity, relying on the constructor's Activity parameter for the cast. Dates
 * are shown as stored, with no reformatting.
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
import com.lanradex.mt.myfarm.activitys.MatingsActivity_pigs;
import com.lanradex.mt.myfarm.activitys.MatingsManager_pigs;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.Mating_Pigs_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class MatingsAdapter_pigs extends ArrayAdapter<Mating_Pigs_Class> {
    /**
     * Always the Activity from the constructor, stored as a Context. It is used for dialogs and
     * launches, and cast back to Activity to finish it.
     */
    private final Context context;
    /**
     * Created on the application context so the helper does not keep the Activity alive.
     */
    private DatabaseHelper helper;
    /**
     * A single progress dialog field shared by all rows. Each delete request's onStart overwrites
     * it, and its callbacks dismiss whichever dialog it refers to then.
     */
    ProgressDialog dialog1;
    public MatingsAdapter_pigs(Activity context, ArrayList<Mating_Pigs_Class> arrayList) {

        // Resource id 0 is passed because getView inflates the pig row layout itself.
        super(context, 0, arrayList);
        this.context = context;
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every text, visibility and listener below is set
        // again for this position.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.matings_item_list_pigs, parent, false);
        }
        // Final so the click listeners capture this position's record.
        final Mating_Pigs_Class currentMating = getItem(position);

        TextView cageTextView = (TextView) convertView.findViewById(R.id.txt_cage_Matings);
        // The unit number fills the row's first text view.
        cageTextView.setText(currentMating.getUnitno());

        TextView damIDTextView = (TextView) convertView.findViewById(R.id.txt_damID_Matings);
        damIDTextView.setText("Sow I.D: " + currentMating.getSowID());

        TextView methodTextView = (TextView) convertView.findViewById(R.id.txt_methodology_Matings);
        methodTextView.setText("Methodology: " + currentMating.getMethodology());

        TextView sireIDTextView = (TextView) convertView.findViewById(R.id.txt_sireID_Matings);
        // The equals check is case-sensitive, so only exactly "Natural" shows the boar id. Any
        // other value hides the view with INVISIBLE, which keeps its space so the row layout stays
        // the same. Visibility is set in both branches because a recycled row may carry the
        // previous row's setting.
        if(currentMating.getMethodology().equals("Natural")){
            sireIDTextView.setVisibility(View.VISIBLE);
            sireIDTextView.setText("Boar I.D: " + currentMating.getBoarID());
        }else{
            sireIDTextView.setVisibility(View.INVISIBLE);
        }

        TextView outcomeTextView = (TextView) convertView.findViewById(R.id.txt_outcome);
        outcomeTextView.setText("Outcome: " + currentMating.getOutcome());

        TextView outcomedateTextView = (TextView) convertView.findViewById(R.id.txt_outcomedate);
        outcomedateTextView.setText("Outcome Date: " + currentMating.getOutdate());

        TextView farrowpreptionTextView = (TextView) convertView.findViewById(R.id.txt_NestIN_Matings);
        farrowpreptionTextView.setText("Farrow Preparation: " + currentMating.getFarrowpreprtion());

        TextView dateweanedTextView = (TextView) convertView.findViewById(R.id.txt_dateweaned_Matings);
        dateweanedTextView.setText("Date Weaned: " + currentMating.getDateweaned());

        TextView farrowdueTextView = (TextView) convertView.findViewById(R.id.txt_datedue_Matings);
        farrowdueTextView.setText("Farrow Due: " + currentMating.getFarrowDue());

        TextView PigletborTextView = (TextView) convertView.findViewById(R.id.txt_born_Matings);
        PigletborTextView.setText("Piglets Born: " + currentMating.getPigletsborn());

        final TextView idTextView = (TextView) convertView.findViewById(R.id.txt_matingID_Matings);
        // The id is turned into text here; the delete success handler reads this text back to pick
        // the local row.
        idTextView.setText("" + currentMating.getId());

        TextView dateservedTextView = (TextView) convertView.findViewById(R.id.txt_dateBred_Matings);
        // The served date appears exactly as stored, without any day-first conversion.
        dateservedTextView.setText("Date Served: " + currentMating.getDateserved());

        ImageView deletemating = (ImageView) convertView.findViewById(R.id.btn_deletemating);
        final ImageView edit_mating = (ImageView) convertView.findViewById(R.id.btn_edit_mating);
        deletemating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With setCancelable(false), the back key cannot dismiss the confirmation; the
                // user must choose Yes or Cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?").setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                // Only the id is sent. The URL alone selects the delete action,
                                // with no request_for value.
                                params.put("id", "" + currentMating.getId());
                                // This local is effectively final, so the anonymous handler below
                                // can use it in its log line.
                                String url = "http://backend.example/delete_servings_pig.php?";
                                client.post(url, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // called before request is started
                                        Log.e("params", url + String.valueOf(params));
                                        // The blocking progress dialog stays until a later
                                        // callback dismisses it.
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        // The local record is removed only after the server
                                        // answers with success; on failure it stays.
                                        dialog1.dismiss();
                                        // Uses the same deleteMating call as the general mating
                                        // list, keyed by the id text shown in this row.
                                        helper.deleteMating(idTextView.getText().toString());
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, MatingsActivity_pigs.class);
                                        // CLEAR_TOP removes activities above an existing
                                        // MatingsActivity_pigs in the task, so the user returns to
                                        // the list rather than a new copy on top.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();

                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                                        // A failure only dismisses the dialog and logs the JSON
                                        // body, if any. The user gets no message and the row
                                        // stays.
                                        if (dialog1 != null) {
                                            dialog1.dismiss();
                                        }
                                        if (response != null) {
                                            Log.e("info", new String(String.valueOf(response)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        // onFinish runs after either outcome; the isShowing check
                                        // skips a dialog that is already closed.
                                        if (dialog1 != null && dialog1.isShowing()) {
                                            dialog1.dismiss();
                                        }
                                    }
                                });
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel closes the confirmation without sending anything.
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        edit_mating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Opens the editor pre-filled with this serving. The keys, including "seved" for
                // the stored served date and "Born" for the piglet count, must match what
                // MatingsManager_pigs reads.
                Intent i = new Intent(context, MatingsManager_pigs.class);
                i.putExtra("matingId", "" + currentMating.getId());
                i.putExtra("seved", currentMating.getDateserved());
                i.putExtra("unitno", currentMating.getUnitno());
                i.putExtra("boar", currentMating.getBoarID());
                i.putExtra("sow", currentMating.getSowID());
                i.putExtra("Born", currentMating.getPigletsborn());
                i.putExtra("comment", currentMating.getComment());
                i.putExtra("hour", currentMating.getHour());
                i.putExtra("dose", currentMating.getDose());
                i.putExtra("seman", currentMating.getSeman());
                i.putExtra("source", currentMating.getSource());
                i.putExtra("technicion", currentMating.getTechnician());
                // Methodology is passed as stored, so the editor receives the same value that
                // decided the boar id's visibility here.
                i.putExtra("methodology", currentMating.getMethodology());
                i.putExtra("Outcome", currentMating.getOutcome());
                i.putExtra("Outdate", currentMating.getOutdate());
                i.putExtra("Outnote", currentMating.getOutnote());

                // Owner, location and contact fields are passed the same way as in the general
                // mating editor launch.
                i.putExtra("Creating_to_opt", currentMating.getCreating_to_opt());
                i.putExtra("Sire_ownr", currentMating.getSire_ownr());
                i.putExtra("Breeding_loction", currentMating.getBreeding_loction());
                i.putExtra("Telephone", currentMating.getTelephone());
                i.putExtra("Address", currentMating.getAddress());

                context.startActivity(i);
                ((Activity) context).finish();
            }
        });

        return convertView;
    }
}

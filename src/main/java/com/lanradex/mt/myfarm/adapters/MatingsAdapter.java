/*
 * Backs a list of mating records. Each row shows one MatingClass and offers four actions. Notes
 * saves the mating id and cage under the "mtgid" preferences and opens the notes list. Delete asks
 * for confirmation, posts a delete request to Utility.API and, on success, removes the local copy
 * through DatabaseHelper and reopens MatingsActivity. The more menu opens the birth recorder, and
 * edit hands every field to MatingsManager. A successful delete, the menu and edit all finish the
 * hosting activity, relying on the constructor's Activity parameter for that cast. Date Bred goes
 * through parseDateToddMMyyyy before it is shown and before it is passed to the editor.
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
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Mating_Note_List;
import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.MatingsActivity;
import com.lanradex.mt.myfarm.activitys.MatingsManager;
import com.lanradex.mt.myfarm.activitys.Record_Birth_Manager;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.MatingClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class MatingsAdapter extends ArrayAdapter<MatingClass> {

    /**
     * The Activity given to the constructor, stored as a Context. The click handlers use it to
     * build dialogs and start activities, and cast it back to Activity to finish it.
     */
    private final Context context;
    /**
     * Built on the application context, so the database helper does not hold a reference to the
     * Activity.
     */
    private DatabaseHelper helper;
    /**
     * One progress dialog field shared by every row. Each delete request's onStart replaces it,
     * and the later callbacks dismiss whichever dialog it refers to at that moment.
     */
    ProgressDialog dialog1;

    public MatingsAdapter(Activity context, ArrayList<MatingClass> arrayList) {

        // Resource id 0 is passed because getView inflates its own layout rather than using
        // ArrayAdapter's default row creation.
        super(context, 0, arrayList);
        this.context = context;
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered. A recycled view keeps its old text and
        // listeners until each field and listener below is set again for this position.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.matings_item_list, parent, false);
        }

        // Final so the anonymous click listeners below capture this position's record.
        final MatingClass currentMating = getItem(position);

        TextView cageTextView = (TextView) convertView.findViewById(R.id.txt_cage_Matings);
        cageTextView.setText(currentMating.getCage());

        TextView damIDTextView = (TextView) convertView.findViewById(R.id.txt_damID_Matings);
        damIDTextView.setText("Dam I.D: " + currentMating.getDamID());

        TextView sireIDTextView = (TextView) convertView.findViewById(R.id.txt_sireID_Matings);
        sireIDTextView.setText("Sire I.D: " + currentMating.getSireID());

        TextView birthduTextView = (TextView) convertView.findViewById(R.id.txt_Birth_Matings);
        birthduTextView.setText("Birth Due : " + currentMating.getBirthdue());

        TextView pregnancyTextView = (TextView) convertView.findViewById(R.id.txt_Pregnancy_Matings);
        pregnancyTextView.setText("Pregnancy Check : " + currentMating.getPregnancycheck());

        TextView nestinTextView = (TextView) convertView.findViewById(R.id.txt_NestIN_Matings);
        nestinTextView.setText("Nest In: " + currentMating.getNestIn());

        TextView dateweanedTextView = (TextView) convertView.findViewById(R.id.txt_dateweaned_Matings);
        dateweanedTextView.setText("Date Weaned: " + currentMating.getDateweaned());

        TextView outcomeTextView = (TextView) convertView.findViewById(R.id.txt_outcome);
        outcomeTextView.setText("Outcome: " + currentMating.getOutcome());

        TextView outcomedateTextView = (TextView) convertView.findViewById(R.id.txt_outcomedate);
        outcomedateTextView.setText("Outcome Date: " + currentMating.getOutdate());

        TextView datedueTextView = (TextView) convertView.findViewById(R.id.txt_datedue_Matings);
        datedueTextView.setText("Date Due: " + currentMating.getDateDue());

        TextView bornTextView = (TextView) convertView.findViewById(R.id.txt_born_Matings);
        bornTextView.setText("Born: " + currentMating.getBorn());

        final TextView idTextView = (TextView) convertView.findViewById(R.id.txt_matingID_Matings);
        // Concatenating with an empty string turns the id into text. The delete success handler
        // later reads this view's text back as the local row id.
        idTextView.setText("" + currentMating.getId());

        TextView daatedbredTextView = (TextView) convertView.findViewById(R.id.txt_dateBred_Matings);
        // Shows the bred date day-first, or the word "null" when the stored value does not parse
        // as yyyy-MM-dd, because the helper then returns null.
        daatedbredTextView.setText("Date Bred: " + parseDateToddMMyyyy(currentMating.getDatebred()));


        ImageView deletemating = (ImageView) convertView.findViewById(R.id.btn_deletemating);
        final ImageView edit_mating = (ImageView) convertView.findViewById(R.id.btn_edit_mating);
        final ImageView more = (ImageView) convertView.findViewById(R.id.btn_more);
        ImageView notes = (ImageView) convertView.findViewById(R.id.btn_note);

        notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 0 is private mode. apply updates the in-memory preferences at once, so the
                // notes activity started right after can read the id and cage even before the disk
                // write ends.
                SharedPreferences.Editor sharedpref = context.getSharedPreferences("mtgid", 0).edit();
                sharedpref.putString("Mtg_an_id", String.valueOf(currentMating.getId()));
                sharedpref.putString("Mtg_an_name", currentMating.getCage());
                sharedpref.apply();
                Intent i = new Intent(context, Mating_Note_List.class);
                context.startActivity(i);
            }
        });

        deletemating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because of setCancelable(false), the back key does not close the confirmation;
                // only Yes or Cancel does.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Confirmation");
                builder.setMessage("Do you confirm to delete?").setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                AsyncHttpClient client = new AsyncHttpClient();
                                RequestParams params = new RequestParams();
                                // The server picks the action from request_for, and the mating id
                                // is the only other value sent.
                                params.put("request_for", "deletemitter");
                                params.put("id", "" + currentMating.getId());
                                client.post(Utility.API, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // called before request is started
                                        Log.e("params", Utility.API + String.valueOf(params));
                                        // A non-cancelable progress dialog covers the screen until
                                        // one of the later callbacks dismisses it.
                                        dialog1 = new ProgressDialog(context);
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        // The local delete runs only after the server reports
                                        // success. A failed request leaves the local record in
                                        // place.
                                        dialog1.dismiss();

                                        // Deletes the local row whose id is the text currently
                                        // shown in this row's id view.
                                        helper.deleteMating(idTextView.getText().toString());

                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, MatingsActivity.class);
                                        // CLEAR_TOP removes any activities above an existing
                                        // MatingsActivity in the task, so the user returns to the
                                        // list instead of stacking a new copy on top. The current
                                        // activity is then finished.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);

                                        ((Activity) context).finish();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                                        // On failure the handler only dismisses the dialog and
                                        // logs; the user sees no message and the row stays.
                                        if (dialog1 != null) {
                                            dialog1.dismiss();
                                        }
                                        if (response != null) {
                                            // Logs the JSON error body when the server sent one,
                                            // otherwise a fixed message.
                                            Log.e("info", new String(String.valueOf(response)));
                                        } else {
                                            Log.e("info", "Something got very very wrong");
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        // onFinish follows both success and failure, so the
                                        // isShowing check skips a dialog that was already
                                        // dismissed there.
                                        if (dialog1 != null && dialog1.isShowing()) {
                                            dialog1.dismiss();
                                        }
                                    }
                                });
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel only closes the confirmation; no request is sent.
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });


        // The try block wraps only the listener registration. Exceptions thrown later inside the
        // click handlers are not caught here.
        try {
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The themed wrapper applies the MyPopupMenu style to the popup.
                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.MyPopupMenu);
                    PopupMenu popupMenu = new PopupMenu(ctw, v);
                    Menu menu = popupMenu.getMenu();
                    // The menu has a single item, and the handler below matches it by title.
                    // Changing this text requires the same change in the equals check.
                    menu.add("Record Birth");
                    popupMenu.show();
                    // The listener is attached after show, which still works because item clicks
                    // arrive later on the UI thread.
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getTitle().equals("Record Birth")) {
                                // Passes the bred date exactly as stored, not the day-first form
                                // the editor receives, together with the sire and dam ids.
                                Intent intent = new Intent(context, Record_Birth_Manager.class);
                                intent.putExtra("Bred", currentMating.getDatebred());
                                intent.putExtra("SireID", currentMating.getSireID());
                                intent.putExtra("DamID", currentMating.getDamID());
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                            // Returns true for any item, marking every click as handled.
                            return true;
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        edit_mating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {


                // Opens the editor pre-filled with this mating's fields, with a fixed extendvalue
                // of "1". The extra keys must match those MatingsManager reads.
                Intent intent = new Intent(context, MatingsManager.class);
                intent.putExtra("matingId", "" + currentMating.getId());
                // The editor receives Bred day-first, or null when the stored date does not parse.
                intent.putExtra("Bred", parseDateToddMMyyyy(currentMating.getDatebred()));
                intent.putExtra("Cage", currentMating.getCage());
                intent.putExtra("DamID", currentMating.getDamID());
                intent.putExtra("SireID", currentMating.getSireID());
                intent.putExtra("Born", currentMating.getBorn());
                intent.putExtra("extendvalue", "1");
                intent.putExtra("Outcome", currentMating.getOutcome());
                intent.putExtra("Outdate", currentMating.getOutdate());
                intent.putExtra("Outnote", currentMating.getOutnote());

                intent.putExtra("Creating_to_opt", currentMating.getCreating_to_opt());
                intent.putExtra("Sire_ownr", currentMating.getSire_ownr());
                intent.putExtra("Breeding_loction", currentMating.getBreeding_loction());
                intent.putExtra("Telephone", currentMating.getTelephone());
                intent.putExtra("Address", currentMating.getAddress());

                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
        return convertView;
    }
    /**
     * Converts yyyy-MM-dd text to dd-MM-yyyy by parsing it into a Date and formatting that Date
     * again. Both formatters use the default time zone and locale, so the day does not shift
     * between the two steps. DateFormat.parse reads from the start and need not consume the whole
     * string, so trailing text such as a time part is ignored.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        String str = null;

        try {
            Date date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}

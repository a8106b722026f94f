/*
 * Builds one list row per competition record, fills its labels from a CompetitionClass and wires
 * three actions on the row. A details toggle shows or hides the extra block. An edit button opens
 * Competition_Manager with every field of the record as intent extras. A delete button asks for
 * confirmation, posts the record id to the backend and, on success, reopens Competition_List and
 * finishes the current screen. The date header relies on each item's PreviousMemberDate, which
 * Competition_List fills after sorting, so rows that share a date show one header; weight labels
 * take their unit from the "UserSettings" preferences.
 */
package com.lanradex.mt.myfarm.Horses;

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
import android.widget.LinearLayout;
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
 * Backed by the list passed to the constructor; getItem(position) reads from it, so rows appear in
 * whatever order the caller left the list.
 */
public class CompetitionAdapter extends ArrayAdapter<CompetitionClass> {
    /**
     * Used for inflating, reading preferences, starting activities and showing dialogs; the delete
     * success path casts it to Activity, so it must be an Activity (Competition_List passes
     * itself).
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Endpoint of the delete request; it is written just before the post and read again in onStart
     * for the log line, and it is shared by all rows of this adapter.
     */
    String api;

    public CompetitionAdapter(Context context, ArrayList<CompetitionClass> events) {
        // Resource id 0 is passed because getView inflates its own layout instead of relying on
        // ArrayAdapter's default view.
        super(context, 0, events);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row, so the listeners below close over this row's holder and
        // record only.
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.competition_design, null);

        final Holder holder = new Holder();

        holder.title = (TextView)view.findViewById(R.id.activity);
        holder.date = (TextView) view.findViewById(R.id.date);
        holder.note = (TextView) view.findViewById(R.id.name);
        holder.note2 = (TextView) view.findViewById(R.id.scnd_name);
        holder.note22 = (TextView) view.findViewById(R.id.scnd_name2);
        holder.edt_details = (TextView) view.findViewById(R.id.edt_details);
        holder.edt_race = (TextView) view.findViewById(R.id.txt_race);
        holder.edt_Distance = (TextView) view.findViewById(R.id.txt_Distance);
        holder.edt_position = (TextView) view.findViewById(R.id.txt_position);
        holder.edt_track_type = (TextView) view.findViewById(R.id.txt_track_type);
        holder.edt_timer = (TextView) view.findViewById(R.id.txt_timer);
        holder.edt_horse_weight = (TextView) view.findViewById(R.id.txt_horse_weight);
        holder.edt_jockey_weight = (TextView) view.findViewById(R.id.txt_jockey_weight);
        holder.imgview = (ImageView) view.findViewById(R.id.imgview);
        holder.imgview1 = (ImageView) view.findViewById(R.id.imgview1);
        holder.edt_editfields = (TextView) view.findViewById(R.id.edt_editfields);
        holder.edt_deletefields = (TextView) view.findViewById(R.id.edt_deletefields);
        holder.ln_details = (LinearLayout) view.findViewById(R.id.ln_details);

        view.setTag(holder);

        // Final so the click handlers below can capture this row's record and act on it when
        // tapped.
        final CompetitionClass currentFeed = getItem(position);
        holder.date.setText(currentFeed.getDate());

        // Icon for a row that starts a new date; the branch below hides it and shows imgview1
        // instead when the date repeats.
        holder.imgview.setImageResource(R.drawable.competition);

        // Same date as the previous row: hide the date header and use the alternate icon
        if (currentFeed.getDate().equals(currentFeed.getPreviousMemberDate())) {
            holder.date.setVisibility(View.GONE);
            holder.imgview.setVisibility(View.GONE);
            holder.imgview1.setVisibility(View.VISIBLE);
            holder.imgview1.setImageResource(R.drawable.competition);
        }

        holder.edt_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the details block; its starting state is whatever the layout declares.
                if (holder.ln_details.getVisibility() == View.VISIBLE) {
                    holder.ln_details.setVisibility(View.GONE);
                } else {
                    holder.ln_details.setVisibility(View.VISIBLE);
                }
            }
        });

        // Read on each row, so a change to the "Unit" setting shows on the next redraw; with no
        // saved value the labels use "Kgs", e.g. a horse weight of 450 shows as "Horse wt: 450Kgs"
        // with no space.
        SharedPreferences sharedPreferences1 = context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        String unit = sharedPreferences1.getString("Unit", "Kgs");

        holder.title.setText(currentFeed.getCompetition_Type());
        holder.note.setText(currentFeed.getEvent_Name());
        holder.note2.setText("Results: "+currentFeed.getResult());
        holder.note22.setText("Judge Total: "+currentFeed.getJudges_total());
        holder.edt_race.setText("Race: "+currentFeed.getRace());
        holder.edt_Distance.setText("Distance: "+currentFeed.getDistance());
        // Shows after over before, e.g. after_Position 3 and before_Position 12 render as
        // "Position: 3/12".
        holder.edt_position.setText("Position: "+currentFeed.getAfter_Position()+"/"+currentFeed.getBefore_Position());
        holder.edt_track_type.setText("Track Type: "+currentFeed.getTrack_Type());
        holder.edt_timer.setText("Time: "+currentFeed.getTime());
        holder.edt_horse_weight.setText("Horse wt: "+currentFeed.getHorse_Weight()+unit);
        holder.edt_jockey_weight.setText("Jockey wt: "+currentFeed.getJockey_Weight()+unit);

        holder.edt_editfields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each record field is passed as a string extra under the key beside it; the row
                // id uses "Dbid" and the competition type uses "competitiontype".
                Intent intent = new Intent(context, Competition_Manager.class);
                intent.putExtra("horse_id", currentFeed.getHorse_id());
                intent.putExtra("Dbid", currentFeed.getId());
                intent.putExtra("date", currentFeed.getDate());
                intent.putExtra("event_name", currentFeed.getEvent_Name());
                intent.putExtra("location", currentFeed.getLocation());
                intent.putExtra("category_class", currentFeed.getCategory_Class());
                intent.putExtra("rider", currentFeed.getRider());
                intent.putExtra("result", currentFeed.getResult());
                intent.putExtra("Judges_total", currentFeed.getJudges_total());
                intent.putExtra("Race", currentFeed.getRace());
                intent.putExtra("Distance", currentFeed.getDistance());
                intent.putExtra("after_Position", currentFeed.getAfter_Position());
                intent.putExtra("before_Position", currentFeed.getBefore_Position());
                intent.putExtra("track_type", currentFeed.getTrack_Type());
                intent.putExtra("price", currentFeed.getPrice());
                intent.putExtra("Income_Generated", currentFeed.getIncome_Generated());
                intent.putExtra("time", currentFeed.getTime());
                intent.putExtra("Jockey", currentFeed.getJockey());
                intent.putExtra("weight", currentFeed.getHorse_Weight());
                intent.putExtra("jockey_weight", currentFeed.getJockey_Weight());
                intent.putExtra("Comment", currentFeed.getComment());
                intent.putExtra("competitiontype", currentFeed.getCompetition_Type());
                context.startActivity(intent);
            }
        });

        holder.edt_deletefields.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created up front so onStart can show it and every success or failure callback
                // can dismiss it.
                final ProgressDialog dialog1 = new ProgressDialog(context);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle("Delete Confirmation");
                // Not cancelable, so the user must pick Yes or Cancel; nothing is sent until Yes
                // is pressed.
                alertDialogBuilder
                        .setMessage("Do you confirm to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                AsyncHttpClient client = new AsyncHttpClient();
                                final RequestParams params = new RequestParams();
                                // Only the record id is sent as the POST parameter.
                                params.put("id", currentFeed.getId());
                                api = "http://backend.example/delete_Competition.php?";
                                client.post(api, params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onStart() {
                                        // Runs before the request goes out, showing a blocking
                                        // progress dialog that the callbacks below close.
                                        Log.e("params", api + String.valueOf(params));
                                        dialog1.setMessage("Please Wait..");
                                        dialog1.setIndeterminate(true);
                                        dialog1.setCancelable(false);
                                        dialog1.show();
                                    }

                                    // Either a JSON object body or a JSON array body (next
                                    // handler) counts as success. Either way the list screen is
                                    // started afresh so it fetches again, and the host activity is
                                    // finished so the old list does not stay behind on the back
                                    // stack.
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, Competition_List.class);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, Competition_List.class);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                    }

                                    // Failure with a JSON body: the dialog closes, the user is
                                    // told, and the body is logged when present.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject error) {
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Delete failed, please try again", Toast.LENGTH_SHORT).show();
                                        if (error != null) {
                                            Log.e("info", new String(String.valueOf(error)));
                                        } else
                                            Log.e("info", "Something got very very wrong");
                                    }

                                    // Failure whose body is not JSON, such as plain text; the raw
                                    // text is logged.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        dialog1.dismiss();
                                        Toast.makeText(context, "Delete failed, please try again", Toast.LENGTH_SHORT).show();
                                        Log.e("info", String.valueOf(responseString));
                                    }
                                });
                            }
                        })
                        .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                            // Cancel only closes the confirmation; no request is made.
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
        return view;
    }

    /**
     * Groups the row's views so the click handlers can reach them; each getView call makes a new
     * one and also stores it as the view's tag.
     */
    public static class Holder {
        TextView title;
        TextView date;
        TextView note;
        TextView note2;
        TextView note22;
        TextView edt_details;
        TextView edt_race;
        TextView edt_Distance;
        TextView edt_position;
        TextView edt_track_type;
        TextView edt_timer;
        TextView edt_horse_weight;
        TextView edt_jockey_weight;
        ImageView imgview;
        ImageView imgview1;
        TextView edt_editfields;
        TextView edt_deletefields;
        LinearLayout ln_details;
    }
}

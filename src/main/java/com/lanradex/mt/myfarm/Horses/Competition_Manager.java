/*
 * Shows a form for adding or editing one horse competition record and sends it to a remote server
 * over HTTP. onCreate binds the form fields, fills the competition-type spinner and picks a mode:
 * if the launching Intent carries a "Dbid" extra, the form is pre-filled from that Intent's extras
 * and only the edit button is shown. The two button handlers read every field into strings and
 * post them as form parameters, tagged with the stored horse id when adding or the record id when
 * editing. On a JSON success reply the screen opens Competition_List and closes itself; on failure
 * it dismisses the wait dialog, logs the error and keeps the form as it was.
 */
package com.lanradex.mt.myfarm.Horses;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Competition_Manager extends AppCompatActivity {


    /**
     * Input fields for the record, bound once in onCreate; each one's text is read again at submit
     * time, so edits made after pre-filling are what get sent.
     */
    EditText edt_date, edt_event_name, edt_location, edt_category_class, edt_rider, edt_result, edt_Judges_total
            , edt_Race, edt_Distance, edt_after_Position, edt_before_Position, edt_track_type, edt_price, edt_Income_Generated,
            edt_time, edt_Jockey, edt_weight, edt_jockey_weight, edt_Comment;

    Spinner spn_competitiontype;

    Button btnAddcompetition, btnEditcompetition;
    /**
     * Record id from the "Dbid" Intent extra; set only in edit mode and stays null when the screen
     * is opened to add a new record.
     */
    String Dbid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.activity_competition__manager);
        edt_date = (EditText) findViewById(R.id.txt_date);
        edt_event_name = (EditText) findViewById(R.id.txt_event_name);
        edt_location = (EditText) findViewById(R.id.txt_location);
        edt_category_class = (EditText) findViewById(R.id.txt_category_class);
        edt_rider = (EditText) findViewById(R.id.txt_rider);
        edt_result = (EditText) findViewById(R.id.txt_result);
        edt_Judges_total = (EditText) findViewById(R.id.txt_Judges_total);

        edt_Race = (EditText) findViewById(R.id.txt_Race);
        edt_Distance = (EditText) findViewById(R.id.txt_Distance);
        edt_after_Position = (EditText) findViewById(R.id.txt_after_Position);
        edt_before_Position = (EditText) findViewById(R.id.txt_before_Position);
        edt_track_type = (EditText) findViewById(R.id.txt_track_type);
        edt_price = (EditText) findViewById(R.id.txt_price);
        edt_Income_Generated = (EditText) findViewById(R.id.txt_Income_Generated);
        edt_time = (EditText) findViewById(R.id.txt_time);
        edt_Jockey = (EditText) findViewById(R.id.txt_Jockey);
        edt_weight = (EditText) findViewById(R.id.txt_weight);
        edt_jockey_weight = (EditText) findViewById(R.id.txt_jockey_weight);
        edt_Comment = (EditText) findViewById(R.id.txt_Comment);
        spn_competitiontype = (Spinner) findViewById(R.id.spn_competitiontype);

        btnAddcompetition = (Button) findViewById(R.id.btnAddcompetition);
        btnEditcompetition = (Button) findViewById(R.id.btnEditcompetition);

        //spinners >>>>>>>>>>>>>>>>>>>>>>>>>
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.competitiontype, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_competitiontype.setAdapter(adapter);



        // Tapping the date field opens a picker instead of relying on typing, and the chosen date
        // is written back as text.
        edt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always starts on the current day, not on whatever date the field
                // already holds.
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog mDatePicker = new DatePickerDialog(
                        Competition_Manager.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        // Picker months are zero-based, so the third month arrives as 2 and is
                        // written as "3"; nothing is zero-padded, so day 5 of that month gives
                        // "year-3-5", not "year-03-05".
                        edt_date.setText(selectedyear + "-" + (selectedmonth + 1) + "-" + selectedday);
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });


        // Mode switch: the presence of the "Dbid" extra alone selects edit mode; without it the
        // screen stays in add mode and Dbid remains null.
        if (getIntent().hasExtra("Dbid")) {
            // Only one submit button is left visible, so only the handler matching the current
            // mode can be triggered.
            btnAddcompetition.setVisibility(View.GONE);
            btnEditcompetition.setVisibility(View.VISIBLE);
            Dbid = getIntent().getStringExtra("Dbid");
            Log.e("Dbid",Dbid);
            // Runs after Dbid is stored so the pre-filled form and the id used by
            // updateHealthValue come from the same Intent.
            getDataFromDb();
        }

    }


    /**
     * Pre-fills the form from the launching Intent's string extras, one extra per field, using
     * keys that must match what the caller put in; a key the caller left out yields null, which
     * leaves that field empty.
     */
    private void getDataFromDb() {
        edt_date.setText(getIntent().getStringExtra("date"));
        edt_event_name.setText(getIntent().getStringExtra("event_name"));
        edt_location.setText(getIntent().getStringExtra("location"));
        edt_category_class.setText(getIntent().getStringExtra("category_class"));

        edt_rider.setText(getIntent().getStringExtra("rider"));
        edt_result.setText(getIntent().getStringExtra("result"));
        edt_Judges_total.setText(getIntent().getStringExtra("Judges_total"));
        edt_Race.setText(getIntent().getStringExtra("Race"));
        edt_Distance.setText(getIntent().getStringExtra("Distance"));
        edt_after_Position.setText(getIntent().getStringExtra("after_Position"));
        edt_before_Position.setText(getIntent().getStringExtra("before_Position"));
        edt_track_type.setText(getIntent().getStringExtra("track_type"));
        edt_price.setText(getIntent().getStringExtra("price"));
        edt_Income_Generated.setText(getIntent().getStringExtra("Income_Generated"));
        edt_time.setText(getIntent().getStringExtra("time"));
        edt_Jockey.setText(getIntent().getStringExtra("Jockey"));
        edt_weight.setText(getIntent().getStringExtra("weight"));
        edt_jockey_weight.setText(getIntent().getStringExtra("jockey_weight"));
        edt_Comment.setText(getIntent().getStringExtra("Comment"));

        String compititionType = getIntent().getStringExtra("competitiontype");

        // Builds a second adapter over the same array, this time with the dropdown item layout,
        // replacing the one set in onCreate; its positions still match because both come from the
        // same resource.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.competitiontype, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_competitiontype.setAdapter(adapter);

        // Without a "competitiontype" extra the spinner keeps its default first entry.
        if (compititionType != null) {
            // The stored text must equal a spinner entry exactly, including case;
            // ArrayAdapter.getPosition returns -1 when no entry matches.
            int spinnerPosition = adapter.getPosition(compititionType);
            spn_competitiontype.setSelection(spinnerPosition);
        }




    }





    /**
     * Takes a View so it can serve as a click handler declared in the layout; no listener for it
     * is set in this class's code.
     */
    public void addCompetitionOnClickButton(View v) {
        addHealth();
    }



    /**
     * Edit-mode counterpart of the add handler, with the same View-parameter form so the layout
     * can bind it.
     */
    public void updateCompetitionOnClickButton(View v) {

        updateHealthValue();
    }


    /**
     * Reads a string from the "pref" preferences file, returning "0" when the key has never been
     * stored.
     */
    private String getpreferences(String key) {
        SharedPreferences settings = getSharedPreferences("pref",
                MODE_PRIVATE);
        String restoredText = settings.getString(key, "0");
        return restoredText;
    }



    /**
     * Adds a new record: shows a blocking wait dialog, snapshots every field, posts them with the
     * current horse id, then on success returns to the competition list.
     */
    public void addHealth() {
        final ProgressDialog dialog = new ProgressDialog(Competition_Manager.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        // Not cancelable, so the user cannot dismiss it by hand; only the response callbacks below
        // close it.
        dialog.setCancelable(false);
        dialog.show();


        // Values are captured as final locals at tap time, so later changes to the fields do not
        // affect the request already sent.
        final String date = edt_date.getText().toString();
        final String event_name = edt_event_name.getText().toString();
        final String location = edt_location.getText().toString();
        final String category_class = edt_category_class.getText().toString();
        final String rider = edt_rider.getText().toString();
        final String result = edt_result.getText().toString();
        final String Judges_total = edt_Judges_total.getText().toString();
        final String Race = edt_Race.getText().toString();
        final String Distance = edt_Distance.getText().toString();
        final String after_Position = edt_after_Position.getText().toString();
        final String before_Position = edt_before_Position.getText().toString();
        final String track_type = edt_track_type.getText().toString();
        final String price = edt_price.getText().toString();
        final String Income_Generated = edt_Income_Generated.getText().toString();
        final String time = edt_time.getText().toString();
        final String Jockey = edt_Jockey.getText().toString();
        final String weight = edt_weight.getText().toString();
        final String jockey_weight = edt_jockey_weight.getText().toString();
        final String Comment = edt_Comment.getText().toString();
        // Reads the spinner's current entry as text; the spinner is filled from the array in
        // onCreate, so it has an entry to read.
        final String competitiontype = spn_competitiontype.getSelectedItem().toString();




        CompetitionClass competitionClass = new CompetitionClass();
        competitionClass.setDate(date);
        competitionClass.setEvent_Name(event_name);
        competitionClass.setLocation(location);
        competitionClass.setCategory_Class(category_class);
        competitionClass.setRider(rider);
        competitionClass.setResult(result);
        competitionClass.setJudges_total(Judges_total);
        competitionClass.setRace(Race);
        competitionClass.setDistance(Distance);
        competitionClass.setAfter_Position(after_Position);
        competitionClass.setBefore_Position(before_Position);
        competitionClass.setTrack_Type(track_type);
        competitionClass.setPrice(price);
        competitionClass.setIncome_Generated(Income_Generated);
        competitionClass.setTime(time);
        competitionClass.setJockey(Jockey);
        competitionClass.setHorse_Weight(weight);
        competitionClass.setJockey_Weight(jockey_weight);
        competitionClass.setComment(Comment);
        competitionClass.setCompetition_Type(competitiontype);



        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // The horse id comes from the separate "horseid" preferences file, not from "pref"; if
        // nothing was stored there, "0" is sent as the horse id.
        SharedPreferences horse_id = getSharedPreferences("horseid",
                MODE_PRIVATE);
        String horseid = horse_id.getString("horse_id", "0");
        params.put("horse_id", horseid);

        // Parameter names here are the server's field names and differ in case from the local
        // names (for example weight is sent as Horse_Weight); they must match what the server
        // reads.
        params.put("Date", date);
        params.put("Event_Name", event_name);
        params.put("Location", location);
        params.put("Category_Class", category_class);
        params.put("Rider", rider);
        params.put("Result", result);
        params.put("Judges_total", Judges_total);
        params.put("Race", Race);
        params.put("Distance", Distance);
        params.put("after_Position", after_Position);
        params.put("before_Position", before_Position);
        params.put("Track_Type", track_type);
        params.put("Price", price);
        params.put("Income_Generated", Income_Generated);
        params.put("Time", time);
        params.put("Jockey", Jockey);
        params.put("Horse_Weight", weight);
        params.put("Jockey_Weight", jockey_weight);
        params.put("Comment", Comment);
        params.put("Competition_Type", competitiontype);


        // The post runs asynchronously and this method returns at once; the result arrives later
        // in exactly one of the handler overrides below, which the library picks by how the reply
        // parses.
        client.post("http://records.example/add_Competition.php?",
                params, new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // Logs the target plus the encoded parameters before the request leaves,
                        // which is handy for checking what was sent.
                        Log.e("params", "http://records.example/add_Competition.php?" + params);
                        // called before request is started
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        Log.e("response", "" + response);
                        dialog.dismiss();

                        Toast.makeText(Competition_Manager.this, "Added Successfully !!",
                                Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Competition_Manager.this,
                                Competition_List.class);
                        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing Competition_List lower in the
                        // back stack and clears the screens above it, so the list is not stacked
                        // twice.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // Finishing here closes the form even when the list was started fresh, so
                        // pressing back does not reopen a submitted form.
                        Competition_Manager.this.finish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                        Log.e("response", "" + response);
                        dialog.dismiss();

                        Toast.makeText(Competition_Manager.this, "Added Successfully !!",
                                Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Competition_Manager.this,
                                Competition_List.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        Competition_Manager.this.finish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        dialog.dismiss();

                        Log.e("errorResponse", "" + errorResponse);
                        Log.e("throwable", "" + throwable);
                        // errorResponse is null when the failure carried no JSON body, such as a
                        // network error, so the two cases are logged differently.
                        if (errorResponse != null) {
                            Log.e("info", new String(String.valueOf(errorResponse)));

                        } else {
                            Log.e("info", "Something got very very wrong");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        dialog.dismiss();

                        Log.e("responseString", "" + responseString);
                        Log.e("throwable", "" + throwable);
                    }
                });
    }

    /**
     * Edits an existing record: same flow as addHealth, but posts to the edit endpoint and
     * identifies the record by Dbid instead of the horse id.
     */
    public void updateHealthValue() {
        final ProgressDialog dialog = new ProgressDialog(Competition_Manager.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // As in addHealth, the dialog stays until a response callback dismisses it.
        dialog.show();


        // Fields are read fresh here rather than reused from getDataFromDb, so the user's changes
        // since pre-filling are what get sent.
        final String date = edt_date.getText().toString();
        final String event_name = edt_event_name.getText().toString();
        final String location = edt_location.getText().toString();
        final String category_class = edt_category_class.getText().toString();
        final String rider = edt_rider.getText().toString();
        final String result = edt_result.getText().toString();
        final String Judges_total = edt_Judges_total.getText().toString();
        final String Race = edt_Race.getText().toString();
        final String Distance = edt_Distance.getText().toString();
        final String after_Position = edt_after_Position.getText().toString();
        final String before_Position = edt_before_Position.getText().toString();
        final String track_type = edt_track_type.getText().toString();
        final String price = edt_price.getText().toString();
        final String Income_Generated = edt_Income_Generated.getText().toString();
        final String time = edt_time.getText().toString();
        final String Jockey = edt_Jockey.getText().toString();
        final String weight = edt_weight.getText().toString();
        final String jockey_weight = edt_jockey_weight.getText().toString();
        final String Comment = edt_Comment.getText().toString();
        final String competitiontype = spn_competitiontype.getSelectedItem().toString();




        CompetitionClass competitionClass = new CompetitionClass();
        competitionClass.setDate(date);
        competitionClass.setEvent_Name(event_name);
        competitionClass.setLocation(location);
        competitionClass.setCategory_Class(category_class);
        competitionClass.setRider(rider);
        competitionClass.setResult(result);
        competitionClass.setJudges_total(Judges_total);
        competitionClass.setRace(Race);
        competitionClass.setDistance(Distance);
        competitionClass.setAfter_Position(after_Position);
        competitionClass.setBefore_Position(before_Position);
        competitionClass.setTrack_Type(track_type);
        competitionClass.setPrice(price);
        competitionClass.setIncome_Generated(Income_Generated);
        competitionClass.setTime(time);
        competitionClass.setJockey(Jockey);
        competitionClass.setHorse_Weight(weight);
        competitionClass.setJockey_Weight(jockey_weight);
        competitionClass.setComment(Comment);
        competitionClass.setCompetition_Type(competitiontype);

        // Edit endpoint; the parameter names below mirror the add request so the server can read
        // both the same way.
        String URLL = "http://records.example/edit_Competition.php?";


        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        SharedPreferences horse_id = getSharedPreferences("horseid",
                MODE_PRIVATE);
        String horseid = horse_id.getString("horse_id", "0");
        // Dbid is only set in edit mode, which is also the only mode in which the edit button is
        // visible.
        params.put("id", Dbid);

        params.put("Date", date);
        params.put("Event_Name", event_name);
        params.put("Location", location);
        params.put("Category_Class", category_class);
        params.put("Rider", rider);
        params.put("Result", result);
        params.put("Judges_total", Judges_total);
        params.put("Race", Race);
        params.put("Distance", Distance);
        params.put("after_Position", after_Position);
        params.put("before_Position", before_Position);
        params.put("Track_Type", track_type);
        params.put("Price", price);
        params.put("Income_Generated", Income_Generated);
        params.put("Time", time);
        params.put("Jockey", Jockey);
        params.put("Horse_Weight", weight);
        params.put("Jockey_Weight", jockey_weight);
        params.put("Comment", Comment);
        params.put("Competition_Type", competitiontype);


        // Asynchronous like the add request; exactly one of the overrides below handles the
        // outcome.
        client.post(URLL, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", "http://records.example/edit_Competition.php?" + params);
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                dialog.dismiss();

                Toast.makeText(Competition_Manager.this, "Update Successfully !!",
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Competition_Manager.this, Competition_List
                        .class);
                // Returns to an existing Competition_List if one is in the back stack, clearing
                // this form above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Closes the edit form so going back does not show stale values.
                Competition_Manager.this.finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                Log.e("response", "" + response);
                dialog.dismiss();

                Toast.makeText(Competition_Manager.this, "Update Successfully !!",
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Competition_Manager.this, Competition_List
                        .class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                Competition_Manager.this.finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();

                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                // A null errorResponse means the failure had no JSON body to show, so only a
                // generic message is logged.
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));

                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();

                Log.e("responseString", "" + responseString);
                Log.e("throwable", "" + throwable);
            }
        });


    }

}

/*
 * Form screen for entering a show record and saving it to the backend, either as a new record or
 * as an edit. When the starting intent carries "Dbid", the add button is hidden, the edit button
 * is shown, and every field is filled from intent extras; otherwise the form starts empty. The
 * buttons route to addShow or updateShow, which post the form values together with the user id. A
 * JSON object reply counts as success and returns to Shows_List, while a JSON array reply or any
 * failure shows an error toast. Spinner values are matched by text against the ranking and
 * mark_as_leg string arrays.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.lanradex.mt.myfarm.models.Show_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Show_Manager extends AppCompatActivity {

    /**
     * Id of the record being edited, taken from the "Dbid" extra. It stays null for a new show and
     * is sent as "id" only by updateShow.
     */
    String Dbid;

    EditText edt_show_name;
    EditText edt_location;
    EditText edt_date;
    EditText edt_time;
    EditText edt_show_type;
    EditText edt_judge;
    EditText edt_placement_in_class;
    EditText edt_in_class;
    EditText edt_total_shown;
    EditText edt_exhibitors;
    Spinner spn_ranking;
    EditText edt_award;
    Spinner spn_mark_as_leg;
    EditText edt_primiums_earned;
    EditText edt_entry_fees;
    /**
     * Only one of these buttons is meant to be visible: in edit mode onCreate hides btn_addShows
     * and shows btn_edit_Shows.
     */
    Button btn_addShows;
    Button btn_edit_Shows;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_manager);

        edt_show_name = (EditText)findViewById(R.id.edt_show_name);
        edt_location = (EditText)findViewById(R.id.edt_location);
        edt_date = (EditText)findViewById(R.id.edt_date);
        edt_time = (EditText)findViewById(R.id.edt_time);
        edt_show_type = (EditText)findViewById(R.id.edt_show_type);
        edt_judge = (EditText)findViewById(R.id.edt_judge);
        edt_placement_in_class = (EditText)findViewById(R.id.edt_placement_in_class);
        edt_in_class = (EditText)findViewById(R.id.edt_in_class);
        edt_total_shown = (EditText)findViewById(R.id.edt_total_shown);
        edt_exhibitors = (EditText)findViewById(R.id.edt_exhibitors);
        spn_ranking = (Spinner)findViewById(R.id.spn_ranking);
        edt_award = (EditText)findViewById(R.id.edt_award);
        spn_mark_as_leg = (Spinner)findViewById(R.id.spn_mark_as_leg);
        edt_primiums_earned = (EditText)findViewById(R.id.edt_primiums_earned);
        edt_entry_fees = (EditText)findViewById(R.id.edt_entry_fees);
        btn_addShows = (Button)findViewById(R.id.btn_addShows);
        btn_edit_Shows = (Button)findViewById(R.id.btn_edit_Shows);

        // Both spinners are filled from string-array resources. getDataFromDb later finds a saved
        // value's index in these same arrays, so the two must keep the same order.
        ArrayAdapter adapter = ArrayAdapter.createFromResource(this,R.array.ranking,R.layout.spinner_item1);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spn_ranking.setAdapter(adapter);

        ArrayAdapter arrayAdapter = ArrayAdapter.createFromResource(this,R.array.mark_as_leg,R.layout.spinner_item1);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spn_mark_as_leg.setAdapter(arrayAdapter);

        // Tapping the date field opens a picker that starts on today's date.
        edt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dateOfBirth = new DatePickerDialog(Show_Manager.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1. Values are not
                        // zero-padded, so month index 2 and day 5 are written as year-3-5.
                        edt_date.setText(year + "-" + (month + 1) + "-" + (dayOfMonth));
                    }
                }, year, month, day);

                dateOfBirth.show();





            }
        });

        // Edit mode depends only on whether the "Dbid" extra is present; getDataFromDb then reads
        // the remaining extras.
        if (getIntent().hasExtra("Dbid")) {
            btn_addShows.setVisibility(View.GONE);
            btn_edit_Shows.setVisibility(View.VISIBLE);
            Dbid = getIntent().getStringExtra("Dbid");
            Log.e("Dbid",Dbid);
            getDataFromDb();
        }
    }

    /**
     * Queries no database; every field is filled from the starting intent's extras. A missing text
     * extra gives null, which setText shows as an empty field.
     */
    private void getDataFromDb() {


        edt_show_name.setText(getIntent().getStringExtra("show_name"));
        edt_location.setText(getIntent().getStringExtra("location"));
        edt_date.setText(getIntent().getStringExtra("date"));
        edt_time.setText(getIntent().getStringExtra("time"));
        edt_show_type.setText(getIntent().getStringExtra("show_type"));
        edt_judge.setText(getIntent().getStringExtra("judge"));
        edt_placement_in_class.setText(getIntent().getStringExtra("placement_in_class"));
        edt_in_class.setText(getIntent().getStringExtra("in_class"));
        edt_total_shown.setText(getIntent().getStringExtra("total_shown"));
        edt_exhibitors.setText(getIntent().getStringExtra("exhibitors"));
        edt_award.setText(getIntent().getStringExtra("award"));
        edt_primiums_earned.setText(getIntent().getStringExtra("primiums_earned"));
        edt_entry_fees.setText(getIntent().getStringExtra("entry_fees"));


        String ranking = getIntent().getStringExtra("ranking");

        // This adapter is never attached to a view. It exists only so getPosition can find the
        // saved text in the ranking array; for example, the third array entry yields position 2.
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.ranking));

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);

        // When the extra is missing, the spinner stays on the entry it already shows.
        if (ranking != null) {
            int spinnerPosition = spinnerArrayAdapter.getPosition(ranking);

            spn_ranking.setSelection(spinnerPosition);
        }

        // The value is read under the key "mark_as_leng", so a caller must use that exact key for
        // the value to be restored.
        String mark_as_leg = getIntent().getStringExtra("mark_as_leng");

        ArrayAdapter spinnerArrayadapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.mark_as_leg));

        spinnerArrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_item);

        if (mark_as_leg != null) {
            int spinnerPosition = spinnerArrayadapter.getPosition(mark_as_leg);

            spn_mark_as_leg.setSelection(spinnerPosition);
        }

    }

    /**
     * Button handlers: the add button posts a new record, and the edit button posts changes to the
     * record identified by Dbid.
     */
    public void onClickAddShows(View view) {

        addShow();


    }

    public void onClickEditShows(View view) {

        updateShow();

    }

    /**
     * Collects every field as text and posts it as a new show. While the request runs, a
     * non-cancelable dialog blocks the screen, and each callback below dismisses it.
     */
    public void addShow(){

        final ProgressDialog dialog = new ProgressDialog(Show_Manager.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        final String Show_Name = edt_show_name.getText().toString();
        final String Location = edt_location.getText().toString();
        final String Date = edt_date.getText().toString();

        final String Time = edt_time.getText().toString();
        final String Show_Type = edt_show_type.getText().toString();
        final String Judge = edt_judge.getText().toString();
        final String Placement_In_Class = edt_placement_in_class.getText().toString();
        final String In_Class = edt_in_class.getText().toString();
        final String Total_Shown = edt_total_shown.getText().toString();
        final String Exhibitors = edt_exhibitors.getText().toString();
        // The spinner's selected text is sent, not its index, so the server receives an entry of
        // the ranking array.
        final String Ranking= spn_ranking.getSelectedItem().toString();
        final String Award = edt_award.getText().toString();
        final String Mark_as_Leg= spn_mark_as_leg.getSelectedItem().toString();
        final String Primiums_Earned = edt_primiums_earned.getText().toString();
        final String Entry_Fees= edt_entry_fees.getText().toString();

        Show_Class show = new Show_Class();
        show.setShow_name(Show_Name);
        show.setLocation(Location);
        show.setDate(Date);
        show.setTime(Time);
        show.setShow_type(Show_Type);
        show.setJudge(Judge);
        show.setPlacement_in_class(Placement_In_Class);
        show.setIn_class(In_Class);
        show.setTotal_shown(Total_Shown);
        show.setExhibitors(Exhibitors);
        show.setRanking(Ranking);
        show.setAward(Award);
        show.setMark_as_leg(Mark_as_Leg);
        show.setPrimiums_earned(Primiums_Earned);
        show.setEntry_fees(Entry_Fees);

        // The breeder ids come from a separate "bridrsid" preferences file. Each defaults to "0"
        // when missing and is sent as dbid and bredid.
        SharedPreferences sharedPreferences = getSharedPreferences("bridrsid",Context.MODE_PRIVATE);
        String Breeder_an_id = sharedPreferences.getString("Breeder_an_id", "0");

        String Breedid = sharedPreferences.getString("bredid", "0");

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("dbid",Breeder_an_id);
        params.put("bredid",Breedid);
        params.put("userid", getpreferences("id"));
        params.put("Show_Name", Show_Name);

        params.put("Location", Location);
        params.put("Date", Date);
        params.put("Time", Time);
        params.put("Show_Type", Show_Type);
        params.put("Judge", Judge);
        params.put("Placement_In_Class", Placement_In_Class);
        params.put("In_Class", In_Class);
        params.put("Total_Shown", Total_Shown);
        params.put("Exhibitors", Exhibitors);
        params.put("Ranking", Ranking);
        params.put("Award",Award);

        params.put("Mark_as_Leg", Mark_as_Leg);
        params.put("Primiums_Earned", Primiums_Earned);
        params.put("Entry_Fees", Entry_Fees);

        final String URL = "http://backend.example/add_Shows.php?";

        client.post(URL, params,new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
                Log.e("params",""+URL+""+ params);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response",""+response+"");
                dialog.dismiss();
                Toast.makeText(Show_Manager.this,"Breeder Added Successfully !!",Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(Show_Manager.this, Shows_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,JSONObject errorResponse) {
                showSaveError(dialog);
                Log.e("errorResponse",""+errorResponse+"");
                Log.e("throwable",""+throwable+"");
                if(errorResponse!=null){
                    Log.e("info",new String(String.valueOf(errorResponse)));
                }else{
                    Log.e("info","Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("throwable",""+throwable+"");
                showSaveError(dialog);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                Log.e("throwable",""+throwable+"");
                showSaveError(dialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response",""+response+"");
                showSaveError(dialog);
            }
        });

    }

    /**
     * The dialog is dismissed before the toast appears. Because the dialog cannot be cancelled,
     * leaving out this dismiss would keep the screen blocked.
     */
    private void showSaveError(ProgressDialog dialog) {
        dialog.dismiss();
        Toast.makeText(Show_Manager.this,"Could not save show, please try again",Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the value for key from the private "pref" file, or "0" when the key is absent.
     */
    private String getpreferences(String key) {
        SharedPreferences pref = this.getSharedPreferences("pref", 0); //  0 - for private mode
        String uid = pref.getString(key, "0"); // if no data then set to 0
        return uid;
    }

    /**
     * Same steps as addShow, but posts to the edit endpoint with the record id Dbid instead of the
     * breeder ids from "bridrsid", and handles replies the same way.
     */
    private void updateShow() {


        final ProgressDialog dialog = new ProgressDialog(Show_Manager.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        final String Show_Name = edt_show_name.getText().toString();
        final String Location = edt_location.getText().toString();
        final String Date = edt_date.getText().toString();

        final String Time = edt_time.getText().toString();
        final String Show_Type = edt_show_type.getText().toString();
        final String Judge = edt_judge.getText().toString();
        final String Placement_In_Class = edt_placement_in_class.getText().toString();
        final String In_Class = edt_in_class.getText().toString();
        final String Total_Shown = edt_total_shown.getText().toString();
        final String Exhibitors = edt_exhibitors.getText().toString();
        final String Ranking= spn_ranking.getSelectedItem().toString();
        final String Award = edt_award.getText().toString();
        final String Mark_as_Leg= spn_mark_as_leg.getSelectedItem().toString();
        final String Primiums_Earned = edt_primiums_earned.getText().toString();
        final String Entry_Fees= edt_entry_fees.getText().toString();

        Show_Class show = new Show_Class();
        show.setShow_name(Show_Name);
        show.setLocation(Location);
        show.setDate(Date);
        show.setTime(Time);
        show.setShow_type(Show_Type);
        show.setJudge(Judge);
        show.setPlacement_in_class(Placement_In_Class);
        show.setIn_class(In_Class);
        show.setTotal_shown(Total_Shown);
        show.setExhibitors(Exhibitors);
        show.setRanking(Ranking);
        show.setAward(Award);
        show.setMark_as_leg(Mark_as_Leg);
        show.setPrimiums_earned(Primiums_Earned);
        show.setEntry_fees(Entry_Fees);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        // Dbid is set only in edit mode; this method is reached through btn_edit_Shows, which
        // onCreate shows only in that mode.
        params.put("id", Dbid);

        params.put("Show_Name", Show_Name);

        params.put("Location", Location);
        params.put("Date", Date);
        params.put("Time", Time);
        params.put("Show_Type", Show_Type);
        params.put("Judge", Judge);
        params.put("Placement_In_Class", Placement_In_Class);
        params.put("In_Class", In_Class);
        params.put("Total_Shown", Total_Shown);
        params.put("Exhibitors", Exhibitors);
        params.put("Ranking", Ranking);
        params.put("Award",Award);

        params.put("Mark_as_Leg", Mark_as_Leg);
        params.put("Primiums_Earned", Primiums_Earned);
        params.put("Entry_Fees", Entry_Fees);

        final String URL = "http://backend.example/edit_Shows.php";

        client.post(URL, params,new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
                Log.e("params",""+URL+""+ params);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response",""+response+"");
                dialog.dismiss();
                Toast.makeText(Show_Manager.this,"Breeder Added Successfully !!",Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(Show_Manager.this, Shows_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,JSONObject errorResponse) {
                showSaveError(dialog);
                Log.e("errorResponse",""+errorResponse+"");
                Log.e("throwable",""+throwable+"");
                if(errorResponse!=null){
                    Log.e("info",new String(String.valueOf(errorResponse)));
                }else{
                    Log.e("info","Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("throwable",""+throwable+"");
                showSaveError(dialog);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                Log.e("throwable",""+throwable+"");
                showSaveError(dialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response",""+response+"");
                showSaveError(dialog);
            }
        });

    }

}

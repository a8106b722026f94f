/*
 * Form screen that either creates a note or edits an existing one, depending on whether the
 * starting intent carries an "id" extra. In edit mode the fields are filled from intent extras,
 * the add button is hidden and the edit button is shown. Both save paths read the three fields,
 * pick an endpoint from the stored species choice and post the values with the user id from shared
 * preferences. On a JSON object reply they return to Breeder_Note_List and close this screen.
 * Adding sends the stored breeder id as dbid, while editing sends the note's id instead.
 */
package com.lanradex.mt.myfarm.Gallery_and_Notes;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONObject;

public class Breeder_Note_Manager extends AppCompatActivity {
    EditText txt_date, txt_title, txt_note;
    Button btn_addnote_BM, btn_edit_note;
    /**
     * Dbid holds the note id from the intent in edit mode and stays unset in add mode; api holds
     * the endpoint chosen by the latest save.
     */
    String Dbid, api;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kits_note_manager);

        txt_date = (EditText) findViewById(R.id.txt_date);
        txt_title = (EditText) findViewById(R.id.txt_title);
        txt_note = (EditText) findViewById(R.id.txt_note);

        btn_addnote_BM = (Button) findViewById(R.id.btn_addnote_BM);
        btn_edit_note = (Button) findViewById(R.id.btn_edit_note);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        SharedPreferences spinner_values = getSharedPreferences("spnvalue", MODE_PRIVATE);
        // A missing value counts as "Rabbits"; only "Chicken" gets the bird colour, and every
        // other species gets the default colour on both buttons.
        final String spnPosition = spinner_values.getString("animals", "Rabbits");


        if(spnPosition.equals("Chicken")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary_birds));
            btn_addnote_BM.setBackgroundColor(getResources().getColor(R.color.colorPrimary_birds));
            btn_edit_note.setBackgroundColor(getResources().getColor(R.color.colorPrimary_birds));
        }
        else {
            btn_addnote_BM.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            btn_edit_note.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }

        // The presence of "id" is the only switch between edit mode and add mode.
        if(getIntent().hasExtra("id")) {
            Dbid = getIntent().getStringExtra("id");
            Log.e("id", Dbid);
            getDataFromDb(Dbid);
            btn_addnote_BM.setVisibility(View.GONE);
            btn_edit_note.setVisibility(View.VISIBLE);
        }

        // Tapping the date field opens a picker preset to the current day.
        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(Breeder_Note_Manager.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                txt_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });


    }
    /**
     * Fills the form from the "date", "title" and "note" extras supplied by the caller; no request
     * is made here.
     */
    private void getDataFromDb(String id) {

        txt_date.setText(getIntent().getStringExtra("date"));
        txt_title.setText(getIntent().getStringExtra("title"));
        txt_note.setText(getIntent().getStringExtra("note"));

    }

    /**
     * The button handlers only delegate: the add button calls addNoteValue and the edit button
     * calls updateNoteValue, and each button is visible in its own mode.
     */
    public void onClickAddNotes(View view) {
        addNoteValue();

    }

    public void onClickEditNotes(View view) {
        updateNoteValue();
    }

    private void addNoteValue() {
        final ProgressDialog dialog = new ProgressDialog(Breeder_Note_Manager.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // Not cancelable, so the form stays blocked until a callback dismisses the dialog.
        dialog.show();

        String date = txt_date.getText().toString();
        String title = txt_title.getText().toString();
        String note = txt_note.getText().toString();

        Note_Class noteClass = new Note_Class();
        noteClass.setDate(date);
        noteClass.setTitle(title);
        noteClass.setNote(note);

        SharedPreferences prefsKits = getSharedPreferences("bridrsid", MODE_PRIVATE);
        // New notes are attached to the breeder id kept in "bridrsid"; the value is "0" if none
        // was stored.
        String dbid = prefsKits.getString("Breeder_an_id", "0");

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("dbid", dbid);
        params.put("Date",date);
        params.put("Titale",title);
        params.put("Note",note);
        SharedPreferences spinner_values = getSharedPreferences("spnvalue", MODE_PRIVATE);
        final String spnPosition = spinner_values.getString("animals", "Rabbits");

        // Uses the same species routing as the list screen: Rabbits and unrecognised values share
        // one endpoint.
        if(spnPosition.equals("Rabbits")){
            api ="http://notes-server.example/add_Breeder_note.php?";
        }
        else if(spnPosition.equals("Chicken")){
            api ="http://notes-server.example/add_Birds_note.php?";
        }
        else if(spnPosition.equals("Goats")){
            api ="http://notes-server.example/add_Breeder_Goat_note.php?";
        }
        else {
            api ="http://notes-server.example/add_Breeder_note.php?";
        }


        client.post(api, params,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api + String.valueOf(params));

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Breeder_Note_Manager.this, "Added Successfully!!", Toast.LENGTH_SHORT).show();
                Intent backToTabbar = new Intent(Breeder_Note_Manager.this, Breeder_Note_List.class);
                // CLEAR_TOP removes the activities stacked above an existing list screen, and
                // finish closes this form, so Back does not return to it.
                backToTabbar.setFlags(backToTabbar.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(backToTabbar);
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    private void updateNoteValue() {
        final ProgressDialog dialog = new ProgressDialog(Breeder_Note_Manager.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        String date = txt_date.getText().toString();
        String title = txt_title.getText().toString();
        String note = txt_note.getText().toString();

        Note_Class noteClass = new Note_Class();
        noteClass.setDate(date);
        noteClass.setTitle(title);
        noteClass.setNote(note);

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        // The note's own id from the intent takes the place of the breeder dbid used when adding.
        params.put("id", Dbid);
        params.put("Date",date);
        params.put("Titale",title);
        params.put("Note",note);

        SharedPreferences spinner_values = getSharedPreferences("spnvalue", MODE_PRIVATE);
        final String spnPosition = spinner_values.getString("animals", "Rabbits");

        // The edit endpoints follow the same species routing as the add endpoints.
        if(spnPosition.equals("Rabbits")){
            api ="http://notes-server.example/edit_Breeder_note.php?";
        }
        else if(spnPosition.equals("Chicken")){
            api ="http://notes-server.example/edit_Birds_note.php?";
        }
        else if(spnPosition.equals("Goats")){
            api ="http://notes-server.example/edit_Breeder_Goat_note.php?";
        }
        else {
            api ="http://notes-server.example/edit_Breeder_note.php?";
        }


        client.post(api, params,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api + String.valueOf(params));

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Breeder_Note_Manager.this, "Update Successfully!!", Toast.LENGTH_SHORT).show();
                Intent backToTabbar = new Intent(Breeder_Note_Manager.this, Breeder_Note_List.class);
                backToTabbar.setFlags(backToTabbar.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(backToTabbar);
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                // Unlike a failed add, a failed edit shows a toast before logging.
                Toast.makeText(Breeder_Note_Manager.this, "Update Failed!!", Toast.LENGTH_SHORT).show();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Same lookup as in the list screen: the "pref" file, with "0" when the key is absent.
     */
    private String getpreferences(String s) {
        SharedPreferences retrieve_value = getSharedPreferences("pref", MODE_PRIVATE);
        return retrieve_value.getString(s, "0");
    }
}

/*
 * Adds a new note for the current flock or edits an existing one. When the launching intent has an
 * id extra, the screen enters edit mode: it keeps that id in Dbid, fills the form from the date,
 * title and note extras, and shows only the edit button. Otherwise button visibility is left as
 * the layout defines it. onClickAddNotes and onClickEditNotes hand off to methods that post the
 * form to a web service behind a non-cancelable progress dialog. On a JSON-object success, they
 * return to Flock_Note_List.
 */
package com.lanradex.mt.myfarm.Flock_ops;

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

import com.lanradex.mt.myfarm.Gallery_and_Notes.Note_Class;
import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONObject;

public class Flock_Note_Manager extends AppCompatActivity {

        EditText txt_date, txt_title , txt_note;
        Button btn_addnote_BM, btn_edit_note;
        /**
         * Dbid holds the note id in edit mode and stays null otherwise; api holds the URL of the
         * latest request so the onStart log can print it.
         */
        String api, Dbid;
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
    
            SharedPreferences pref = getSharedPreferences("spnvalue", 0);
            String spinnervalue = pref.getString("animals","Rabbits");
            // Both buttons are recoloured in either branch, while the toolbar changes only for
            // Chicken; the stored value defaults to Rabbits.
            if (spinnervalue.equals("Chicken")) {
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary_birds));
                btn_addnote_BM.setBackgroundColor(getResources().getColor(R.color.colorPrimary_birds));
                btn_edit_note.setBackgroundColor(getResources().getColor(R.color.colorPrimary_birds));
            } else {
                btn_addnote_BM.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                btn_edit_note.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
    
            // The presence of an id extra alone selects edit mode, and the same id is later sent
            // by updateNoteValue.
            if (getIntent().hasExtra("id")) {
                Dbid = getIntent().getStringExtra("id");
                Log.e("id", Dbid);
                getDataFromDb(Dbid);
                btn_addnote_BM.setVisibility(View.GONE);
                btn_edit_note.setVisibility(View.VISIBLE);
            }
    
            // Tapping the date field opens a picker that starts on the current date and writes the
            // chosen date back into the field.
            txt_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Process to get Current Date
                    final Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(Flock_Note_Manager.this,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // The picker's month is zero-based, so the +1 turns month
                                    // index 2 into 3; with day 7 the field reads year-3-7,
                                    // dash-separated and unpadded.
                                    txt_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
    
                                }
                            }, mYear, mMonth, mDay);
                    datePickerDialog.show();
                }
            });
        }
        
        /**
         * Fills the form from the date, title and note extras that came with the intent rather
         * than from a server request.
         */
        private void getDataFromDb(String id) {
    
            txt_date.setText(getIntent().getStringExtra("date"));
            txt_title.setText(getIntent().getStringExtra("title"));
            txt_note.setText(getIntent().getStringExtra("note"));
        }
    
    
        /**
         * Public with a single View parameter, the shape a layout onClick attribute needs; it only
         * forwards to addNoteValue.
         */
        public void onClickAddNotes(View v) {
            addNoteValue();
        }
    
        public void onClickEditNotes(View v) {
            updateNoteValue();
        }
    
        /**
         * Posts a new note for the flock whose id is stored in the flockid preferences file under
         * Flock_an_id, defaulting to 0.
         */
        private void addNoteValue() {
    
            final ProgressDialog alertDialog = new ProgressDialog(this);
            alertDialog.setMessage("Please Wait..");
            alertDialog.setIndeterminate(true);
            alertDialog.setCancelable(false);
            alertDialog.show();
    
            String date = txt_date.getText().toString();
            String title = txt_title.getText().toString();
            String note = txt_note.getText().toString();
    
            Note_Class note_manager = new Note_Class();
            note_manager.setDate(date);
            note_manager.setTitle(title);
            note_manager.setNote(note);
            
            SharedPreferences breeder_pref = getSharedPreferences("flockid", 0);
            String breeder_id = String.valueOf(breeder_pref.getInt("Flock_an_id", 0));
    
            AsyncHttpClient client = new AsyncHttpClient();
            final RequestParams params = new RequestParams();
            params.put("userid", getpreferences("id"));
            params.put("dbid", breeder_id);
            params.put("Date", date);
            // The server field name is spelled Titale, the same key Flock_Note_List reads back
            // from its reply objects, so the two must stay in step.
            params.put("Titale", title);
            params.put("Note", note);
            api = "http://agri-records.example/add_flock_note.php?";
            client.post(api, params, new JsonHttpResponseHandler() {
    
                @Override
                public void onStart() {
                    Log.e("params", api + String.valueOf(params));
                    // called before request is started
                }
    
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    alertDialog.dismiss();
                    Toast.makeText(Flock_Note_Manager.this, "Added Successfully!!", Toast.LENGTH_SHORT).show();
                    // Without SINGLE_TOP, CLEAR_TOP closes an existing list screen and everything
                    // above it and then recreates it, so its onCreate fetches again and the new
                    // note appears.
                    Intent intent = new Intent(Flock_Note_Manager.this, Flock_Note_List.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    alertDialog.dismiss();
                    // errorResponse is null when no JSON body came back, so only a generic line is
                    // logged; the user sees no message.
                    if (errorResponse != null) {
                        Log.e("info", new String(String.valueOf(errorResponse)));
                    } else {
                        Log.e("info", "Something got very very wrong");
                    }
                }

                // Failure bodies that are not JSON arrive here as text and are logged as they are.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    alertDialog.dismiss();
                    Log.e("info", String.valueOf(responseString));
                }
            });
        }
    
        /**
         * Sends the edited note under its own id, Dbid, rather than a flock id, so it depends on
         * onCreate having entered edit mode.
         */
        private void updateNoteValue() {
    
            final ProgressDialog alertDialog = new ProgressDialog(this);
            alertDialog.setMessage("Please Wait..");
            alertDialog.setIndeterminate(true);
            alertDialog.setCancelable(false);
            alertDialog.show();
    
            String date = txt_date.getText().toString();
            String title = txt_title.getText().toString();
            String note = txt_note.getText().toString();
    
            Note_Class note_manager = new Note_Class();
            note_manager.setDate(date);
            note_manager.setTitle(title);
            note_manager.setNote(note);
    
    
            AsyncHttpClient client = new AsyncHttpClient();
            final RequestParams params = new RequestParams();
            params.put("userid", getpreferences("id"));
            params.put("id", Dbid);
            params.put("Date", date);
            params.put("Titale", title);
            params.put("Note", note);
            api = "http://agri-records.example/edit_flock_note.php?";
            client.post(api, params, new JsonHttpResponseHandler() {
    
                @Override
                public void onStart() {
                    Log.e("params", api + String.valueOf(params));
                    // called before request is started
                }
    
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    alertDialog.dismiss();
                    Toast.makeText(Flock_Note_Manager.this, "Update Successfully!!", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Flock_Note_Manager.this, Flock_Note_List.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
    
                
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // Only the JSON-object failure is handled here; the dialog is dismissed and
                    // the error is logged.
                    alertDialog.dismiss();
    
                    if (errorResponse != null) {
                        Log.e("info", new String(String.valueOf(errorResponse)));
                    } else {
                        Log.e("info", "Something got very very wrong");
                    }
                }
            });
        }
    
        /**
         * Returns the stored string for the key from the pref file, or "0" if it is absent; both
         * requests use it for userid.
         */
        private String getpreferences(String value) {
            SharedPreferences sharedPreferences = getSharedPreferences("pref", 0);
            return sharedPreferences.getString(value, "0");
        }
   
}

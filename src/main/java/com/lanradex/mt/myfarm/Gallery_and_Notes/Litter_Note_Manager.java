/*
 * Lets the user create a note or edit an existing one, depending on whether the launching Intent
 * carries an id extra. In edit mode the date, title and note fields are prefilled from the Intent,
 * the add button is hidden and the edit button shown; in add mode the buttons keep their layout
 * visibility. Each button handler reads the three fields, picks an add or edit endpoint from the
 * stored animal type, and POSTs them with the user id. The add request also sends the stored group
 * id, while the edit request sends the note id. On success both return to Litter_Note_List, and on
 * failure they stay here with the input unchanged.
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

public class Litter_Note_Manager extends AppCompatActivity {
    /**
     * Their text is read only when a save button is pressed, so whatever is on screen at that
     * moment is what gets sent.
     */
    EditText txt_date,txt_title,txt_note;
    Button btn_addnote_BM , btn_edit_note;
    Toolbar toolbar;
    /**
     * api holds the endpoint for the pending request so its onStart can log it. Dbid is the note
     * id, set only when the Intent has an id extra, and it is what the edit request sends.
     */
    String api,Dbid;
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

        // Chicken gets the birds colour on the toolbar and both buttons. Every other type gets the
        // default primary colour on the buttons and leaves the toolbar as laid out.
        SharedPreferences sharedPreferences = getSharedPreferences("spnvalue", 0);
        String name = sharedPreferences.getString("animals", "Rabbits");
        if(name.equals("Chicken")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary_birds));
            btn_addnote_BM.setBackgroundColor(getResources().getColor(R.color.colorPrimary_birds));
            btn_edit_note.setBackgroundColor(getResources().getColor(R.color.colorPrimary_birds));
        }
        else{
            btn_addnote_BM.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            btn_edit_note.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }

        // The presence of an id extra is the only switch between edit mode and add mode.
        if(getIntent().hasExtra("id")){
            Dbid = getIntent().getStringExtra("id");
            Log.e("id",Dbid);
            // The fields are filled before the buttons are toggled; the values come from Intent
            // extras, not from a request.
            getDataFromDb(Dbid);
            btn_addnote_BM.setVisibility(View.GONE);
            btn_edit_note.setVisibility(View.VISIBLE);
        }

        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date each time, not on the date already in the
                // field.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(Litter_Note_Manager.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months run from 0 to 11, hence the +1. Parts are not
                                // zero-padded, so 5 March 2024 becomes 2024-3-5.
                                txt_date.setText(year +"-"+ (monthOfYear + 1) +"-"+ dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
    }

    /**
     * Prefills the fields from the date, title and note extras of the launching Intent rather than
     * from the server.
     */
    private void getDataFromDb(String dbid) {

        txt_date.setText(getIntent().getStringExtra("date"));
        txt_title.setText(getIntent().getStringExtra("title"));
        txt_note.setText(getIntent().getStringExtra("note"));

    }

    /**
     * Public View handlers for the layout's onClick attributes; add and edit are separate so that
     * each builds its own parameters and endpoint.
     */
    public void onClickAddNotes(View v) {
        addNoteValue();
    }
    /**
     * Relies on Dbid, which only edit mode sets; the edit button is made visible in that mode.
     */
    public void onClickEditNotes(View view) {
        updateNoteValue();
    }
    private void addNoteValue() {
        // A modal, non-cancelable dialog that either callback dismisses; while it is up, the user
        // cannot tap again.
        final ProgressDialog progressDialog = new ProgressDialog(Litter_Note_Manager.this);
        progressDialog.setMessage("Please Wait..");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        String  date= txt_date.getText().toString();
        String  title= txt_title.getText().toString();
        String  note= txt_note.getText().toString();


        Note_Class note_class = new Note_Class();
        note_class.setDate(date);
        note_class.setTitle(title);
        note_class.setNote(note);

        SharedPreferences sharedPreferences  = getSharedPreferences("litrsid", 0);
        // This is the same group id the list screen sends with its GET, so the new note is filed
        // under the group that list loads; "0" if none is stored.
        String dbid = sharedPreferences.getString("Litr_an_id", "0");

        //Http request
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // Field names match those the list screen parses from its response, Titale included.
        params.put("userid", getpreferences("id"));
        params.put("dbid",dbid);
        params.put("Date", date);
        params.put("Titale", title);
        params.put("Note", note);

        SharedPreferences sharedPreferences2 = getSharedPreferences("spnvalue", 0);
        String name = sharedPreferences2.getString("animals", "Rabbits");
        // Same per-animal branching as the list, with add endpoints; Rabbits and unknown types
        // share the litter one.
        if(name.equals("Rabbits")){
            api = "http://notes-host.example/add_Litter_note.php?";
        }
        else if(name.equals("Chicken")){
            api = "http://notes-host.example/add_Clutches_note.php?";
        }
        else if(name.equals("Goats")){
            api = "http://notes-host.example/add_Litter_Goat_note.php?";
        }
        else{
            api = "http://notes-host.example/add_Litter_note.php?";
        }
        client.post(api, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", api + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                progressDialog.dismiss();
                Toast.makeText(Litter_Note_Manager.this, "Added Successfully!!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Litter_Note_Manager.this,Litter_Note_List.class);
                // CLEAR_TOP brings an existing list instance in the task forward and removes the
                // activities above it. With the default launch mode that instance is recreated, so
                // its onCreate fetches the list again.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // finish also covers the case where no list is in the task, so this form does not
                // stay behind the new list.
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                progressDialog.dismiss();
                // The form keeps its contents, so the user can retry with the same input.
                Toast.makeText(Litter_Note_Manager.this, "Failed to add note", Toast.LENGTH_SHORT).show();

                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    private void updateNoteValue() {
        final ProgressDialog progressDialog = new ProgressDialog(Litter_Note_Manager.this);
        progressDialog.setMessage("Please Wait..");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The values are read at the moment the edit button is pressed, including any changes the
        // user made to the prefilled text.
        String  date= txt_date.getText().toString();
        String  title= txt_title.getText().toString();
        String  note= txt_note.getText().toString();


        Note_Class note_class = new Note_Class();
        note_class.setDate(date);
        note_class.setTitle(title);
        note_class.setNote(note);


        //Http request
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        // Edit identifies the note by its own id from the Intent and sends no group id, unlike
        // add.
        params.put("id",Dbid);
        params.put("Date", date);
        params.put("Titale", title);
        params.put("Note", note);

        SharedPreferences sharedPreferences2 = getSharedPreferences("spnvalue", 0);
        String name = sharedPreferences2.getString("animals", "Rabbits");
        // Edit endpoints follow the same per-animal choice as add.
        if(name.equals("Rabbits")){
            api = "http://notes-host.example/edit_Litter_note.php?";
        }
        else if(name.equals("Chicken")){
            api = "http://notes-host.example/edit_Clutches_note.php?";
        }
        else if(name.equals("Goats")){
            api = "http://notes-host.example/edit_Litter_Goat_note.php?";
        }
        else{
            api = "http://notes-host.example/edit_Litter_note.php?";
        }
        client.post(api, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", api + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                progressDialog.dismiss();
                Toast.makeText(Litter_Note_Manager.this, "Update Successfully!!", Toast.LENGTH_SHORT).show();
                // Same return path as after adding, so the list reloads with the changed note.
                Intent intent = new Intent(Litter_Note_Manager.this,Litter_Note_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                progressDialog.dismiss();
                Toast.makeText(Litter_Note_Manager.this, "Failed to update note", Toast.LENGTH_SHORT).show();

                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }
    /**
     * Same lookup as in the list screen: the pref store value for the key, or "0" if it is unset.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", 0);
        return sharedPreferences.getString(key, "0");
    }
}

/*
 * Provides a form that either adds a new weaner note or edits an existing one, then sends it to a
 * remote service chosen by animal type. When started with an "id" extra, the form is prefilled
 * from the "date", "title" and "note" extras, and the edit button replaces the add button;
 * otherwise it stays in add mode. Tapping the date field opens a date picker that writes a
 * year-month-day string. addNoteValue posts the note together with the weaner record id, and
 * updateNoteValue posts it together with the note's own id. After a JSON object reply, both return
 * to Weaner_Note_List, clearing activities above it, and finish this screen.
 */
package com.lanradex.mt.myfarm.Gallery_and_Notes;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

public class Weaner_Note_Manager extends AppCompatActivity {

    EditText txt_date,txt_title,txt_note;
    Button btn_addnote_BM,btn_edit_note;
    String api;
    /**
     * The note id from the "id" extra; it is only set in edit mode and is sent as "id" by
     * updateNoteValue.
     */
    String Dbid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kits_note_manager);
        txt_date=(EditText)findViewById(R.id.txt_date);
        txt_title=(EditText)findViewById(R.id.txt_title);
        txt_note=(EditText)findViewById(R.id.txt_note);
        btn_addnote_BM=(Button)findViewById(R.id.btn_addnote_BM);
        btn_edit_note=(Button)findViewById(R.id.btn_edit_note);

        // The presence of "id" alone decides edit mode; the button visibility swap makes
        // onClickEditNotes the reachable action.
        if(getIntent().hasExtra("id")){
            Dbid=getIntent().getStringExtra("id");
            Log.e("id",Dbid);
           // Fills the fields straight from the intent extras; no request is made, so the values
           // are whatever the caller passed.
           getDataFromDb(Dbid);
            btn_addnote_BM.setVisibility(View.GONE);
            btn_edit_note.setVisibility(View.VISIBLE);
        }

        txt_date.setOnClickListener(new View.OnClickListener() { // Selecting Date from Date Picker
            @Override
            public void onClick(View v) {
                // The picker opens on today's date rather than on any date already in the field.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(Weaner_Note_Manager.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, hence the +1, and no zero
                                // padding is added: picking 5 March 2024 writes "2024-3-5".
                                txt_date.setText(year
                                        + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);

                datePickerDialog.show();

            }
        });

    }

    private void getDataFromDb(String id){
        txt_date.setText(getIntent().getStringExtra("date"));
        txt_title.setText(getIntent().getStringExtra("title"));
        txt_note.setText(getIntent().getStringExtra("note"));
    }

    /**
     * Both handlers take a View so they can serve as click callbacks; each one only delegates to
     * its request method.
     */
    public  void onClickAddNotes(View v){
        addNoteValue();
    }
    public  void onClickEditNotes(View v){
        updateNoteValue();
    }

    private void addNoteValue(){
        // The dialog cannot be cancelled, so the form stays blocked until a reply arrives or the
        // Pigs branch dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        String date = txt_date.getText().toString();
        String title = txt_title.getText().toString();
        String note = txt_note.getText().toString();

        Note_Class nc = new Note_Class();
        nc.setDate(date);
        nc.setTitle(title);
        nc.setNote(note);
        SharedPreferences prfds = getSharedPreferences("weansid", Context.MODE_PRIVATE);
        // Read from the same "weansid" preference as the list, so a new note belongs to the record
        // whose notes the list fetches; this falls back to "0" when unset.
        final String cat_db_id = prfds.getString("Wean_an_id", "0");

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        final SharedPreferences prefs = getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        String animal = prefs.getString("animals", "Rabbits");
        params.put("userid",getpreferences("id"));
        params.put("dbid",cat_db_id);
        // The keys "Date", "Titale" and "Note" match the keys the list reads back from each note.
        params.put("Date",date);
        params.put("Titale",title);
        params.put("Note",note);
        // Same choice as the list: Rabbits and unlisted animals share one endpoint, Goats have
        // their own, and Pigs get a toast with no request.
        if (animal.equals("Rabbits")) {
            api="http://livestock-notes.example/add_Weaner_note.php?";
        } else if (animal.equals("Pigs")) {
            // no endpoint for pigs
            dialog.dismiss();
            Toast.makeText(Weaner_Note_Manager.this, "Notes are not available for Pigs", Toast.LENGTH_SHORT).show();
            return;
        }else if (animal.equals("Goats")){
            api="http://livestock-notes.example/add_Weaner_Goat_note.php?";
        }
        else {
            api="http://livestock-notes.example/add_Weaner_note.php?";
        }

        client.post( api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                Log.e("params", api + String.valueOf(params));
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Weaner_Note_Manager.this, "Added Successfully!!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Weaner_Note_Manager.this, Weaner_Note_List.class);
                // With FLAG_ACTIVITY_CLEAR_TOP and the standard launch mode, a list already in the
                // back stack is finished and recreated, so its onCreate fetches again and shows
                // the saved note.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info",new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info","Something got very very wrong");
                }
            }
        });
    }
    private void updateNoteValue(){
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        String date = txt_date.getText().toString();
        String title = txt_title.getText().toString();
        String note = txt_note.getText().toString();

        Note_Class nc = new Note_Class();
        nc.setDate(date);
        nc.setTitle(title);
        nc.setNote(note);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        final SharedPreferences prefs = getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        String animal = prefs.getString("animals", "Rabbits");
        params.put("userid",getpreferences("id"));
        // Edit requests identify the note by its own id from the intent, not by the record id used
        // when adding.
        params.put("id",Dbid);
        params.put("Date",date);
        params.put("Titale",title);
        params.put("Note",note);
        if (animal.equals("Rabbits")) {
            api="http://livestock-notes.example/edit_Weaner_note.php?";
        } else if (animal.equals("Pigs")) {
            // no endpoint for pigs
            dialog.dismiss();
            Toast.makeText(Weaner_Note_Manager.this, "Notes are not available for Pigs", Toast.LENGTH_SHORT).show();
            return;
        }else if (animal.equals("Goats")){
            api="http://livestock-notes.example/edit_Weaner_Goat_note.php?";
        }
        else {
            api="http://livestock-notes.example/edit_Weaner_note.php?";
        }

        // The reply handling matches the add flow: an object reply returns to the list, and an
        // object failure is logged.
        client.post( api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                Log.e("params", api + String.valueOf(params));
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Weaner_Note_Manager.this, "Update Successfully!!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Weaner_Note_Manager.this, Weaner_Note_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info",new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info","Something got very very wrong");
                }
            }
        });
    }
    /**
     * Reads a key from the "pref" file with "0" as the default; both requests send it as "userid".
     */
    private String getpreferences(String getpreference_id){
        SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
        String userid = prefs.getString(getpreference_id, "0");
        return userid;
    }
}

/*
 * Form for one note: a date, a title and the note text, used both to add a note and to edit one.
 * The "id" intent extra picks the mode: with it, the fields are filled from the "date", "title"
 * and "note" extras and only the edit button shows. The add path posts the animal id from the
 * "kitsid" store and the edit path posts the note id from the intent, each to an endpoint chosen
 * by the saved animal type. On success both reopen Kits_Note_List and close this form; on failure
 * the form stays open with a toast.
 */
package com.lanradex.mt.myfarm.Kits;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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

public class Kits_Note_Manager extends AppCompatActivity {
    EditText txt_date, txt_note,txt_title;
    Button btn_addnote_BM, btn_edit_note;
    /**
     * Dbid holds the note id from the intent and is set only in edit mode, so updateNoteValue
     * depends on the "id" extra being present.
     */
    String Dbid, api,listname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kits_note_manager);

        SharedPreferences sharedPreferences = getSharedPreferences("spnvalue", 0);
        listname = sharedPreferences.getString("animals", "Rabbits");

        txt_date = (EditText) findViewById(R.id.txt_date);
        txt_title = (EditText) findViewById(R.id.txt_title);
        txt_note = (EditText) findViewById(R.id.txt_note);

        btn_addnote_BM = (Button) findViewById(R.id.btn_addnote_BM);
        btn_edit_note = (Button) findViewById(R.id.btn_edit_note);

        btn_addnote_BM.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        btn_edit_note.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        // Edit mode: the extras come from whatever started this screen with an "id", and the add
        // button is hidden so only an update can be sent.
        if (getIntent().hasExtra("id")) {
            Dbid = getIntent().getStringExtra("id");
            Log.e("id", Dbid);
            getDataFromDb(Dbid);

            btn_addnote_BM.setVisibility(View.GONE);
            btn_edit_note.setVisibility(View.VISIBLE);
        }

        // Tapping the date field opens a picker that starts on today's date instead of on the text
        // already in the field.
        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(Kits_Note_Manager.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        // The picker gives a zero-based month, hence the +1. Parts are not
                        // zero-padded, so picking 5 March 2021 writes "2021-3-5".
                        txt_date.setText(selectedyear + "-" +(selectedmonth + 1)  + "-" + selectedday );
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });


    }

    /**
     * Fills the three fields from the intent extras, not from a server request.
     */
    private void getDataFromDb(String id) {

        txt_date.setText(getIntent().getStringExtra("date"));
        txt_title.setText(getIntent().getStringExtra("title"));
        txt_note.setText(getIntent().getStringExtra("note"));

    }

    /**
     * Add and edit each have their own button handler, and onCreate leaves just one of the two
     * buttons visible.
     */
    public void onClickAddNotes(View view) {

        addNoteValue();

    }
    public void onClickEditNotes(View view) {

        updateNoteValue();

    }

    /**
     * Sends a new note for the animal id stored under "Kits_an_id". The values are read from the
     * fields as they are at the moment of the tap.
     */
    private void addNoteValue() {
        final ProgressDialog dialog = new ProgressDialog(Kits_Note_Manager.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        String vet_Date = txt_date.getText().toString();
        String title = txt_title.getText().toString();
        String notes = txt_note.getText().toString();


        Kits_Note_Class kits_note_class = new Kits_Note_Class();
        kits_note_class.setDate(vet_Date);
        kits_note_class.setTitle(title);
        kits_note_class.setNote(notes);

        // The same store and key that Kits_Note_List reads, so a note added here belongs to the
        // animal that the list shows.
        SharedPreferences sharedPreferences = getSharedPreferences("kitsid", 0);
        String dbid = sharedPreferences.getString("Kits_an_id", "0");

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("dbid", dbid);
        params.put("Date", vet_Date);
        // The server key is spelled "Titale", matching the key that Kits_Note_List reads back.
        params.put("Titale", title);
        params.put("Note", notes);
        // Same choice as the list screen: only "Goats" uses a separate endpoint.
        if (listname.equals("Rabbits")) {
            api = "https://livestock-notes.example/add_Kits_note.php?";
        } else if (listname.equals("Goats")) {
            api = "https://livestock-notes.example/add_Kids_goat_note.php?";
        } else {
            api = "https://livestock-notes.example/add_Kits_note.php?";
        }

        client.post(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api + params);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Any JSON object reply counts as success; its content is not checked.
                dialog.dismiss();
                Toast.makeText(Kits_Note_Manager.this, "Update Successfully!!", Toast.LENGTH_SHORT).show();;
                Intent i = new Intent(Kits_Note_Manager.this, Kits_Note_List.class);
                // CLEAR_TOP removes the activities above an existing list screen in the task, and
                // finish() closes this form, so back does not return to the submitted form.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
                dialog.dismiss();
                Toast.makeText(Kits_Note_Manager.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                Log.e("info", String.valueOf(responseString));
                dialog.dismiss();
                Toast.makeText(Kits_Note_Manager.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Posts the edited fields against the note id under the "id" key, not the animal id, so the
     * server can find the existing note.
     */
    private void updateNoteValue() {
        final ProgressDialog dialog = new ProgressDialog(Kits_Note_Manager.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        String vet_Date = txt_date.getText().toString();
        String title = txt_title.getText().toString();
        String notes = txt_note.getText().toString();


        Kits_Note_Class kits_note_class = new Kits_Note_Class();
        kits_note_class.setDate(vet_Date);
        kits_note_class.setTitle(title);
        kits_note_class.setNote(notes);


        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("id", Dbid);
        params.put("Date", vet_Date);
        params.put("Titale", title);
        params.put("Note", notes);
        // The edit endpoints follow the same type rule as add and list.
        if (listname.equals("Rabbits")) {
            api = "https://livestock-notes.example/edit_Kits_note.php?";
        } else if (listname.equals("Goats")) {
            api = "https://livestock-notes.example/edit_Kids_Goat_note.php?";
        } else {
            api = "https://livestock-notes.example/edit_Kits_note.php?";
        }

        client.post(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api + params);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Kits_Note_Manager.this, "Update Successfully!!", Toast.LENGTH_SHORT).show();;
                Intent i = new Intent(Kits_Note_Manager.this, Kits_Note_List.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
                dialog.dismiss();
                Toast.makeText(Kits_Note_Manager.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                Log.e("info", String.valueOf(responseString));
                dialog.dismiss();
                Toast.makeText(Kits_Note_Manager.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Same lookup as in Kits_Note_List: the user id from the "pref" store, or "0" when none is
     * saved.
     */
    private String getpreferences(String pref) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", 0);
        String id = sharedPreferences.getString(pref, "0");
        return id;
    }
}

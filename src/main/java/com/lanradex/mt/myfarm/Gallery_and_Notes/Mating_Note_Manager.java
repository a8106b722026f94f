/*
 * Adds a new mating note or edits an existing one. Started with no "id" extra, it is in add mode:
 * the Add button posts the date, title and note, together with the user id and the animal id from
 * the "mtgid" preferences, to an add endpoint chosen by species. Started with an "id" extra, it is
 * in edit mode: the fields are filled from the date, title and note extras, the Add button is
 * swapped for the Edit button, and updateNoteValue posts the same fields under that id. Either
 * success returns to Mating_Note_List and closes this screen, while Pigs get only a toast.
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

public class Mating_Note_Manager extends AppCompatActivity {
    EditText txt_date, txt_title, txt_note;
    Button btn_addnote_BM, btn_edit_note;
    /**
     * Holds the note id from the "id" extra in edit mode, and updateNoteValue sends it as "id". It
     * stays null in add mode, where addNoteValue reads its own local animal id instead.
     */
    String Dbid;
    /**
     * Endpoint chosen by species just before each request; onStart also reads it for logging.
     */
    String api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kits_note_manager);
        txt_date=(EditText)findViewById(R.id.txt_date);
        txt_title=(EditText)findViewById(R.id.txt_title);
        txt_note=(EditText)findViewById(R.id.txt_note);
        btn_addnote_BM=(Button)findViewById(R.id.btn_addnote_BM);
        btn_edit_note=(Button)findViewById(R.id.btn_edit_note);

        // The presence of "id" alone selects edit mode. Hiding the Add button and showing the Edit
        // button switches the screen to editing.
        if(getIntent().hasExtra("id")){
            Dbid = getIntent().getStringExtra("id");
            Log.e("id",Dbid);
            getDataFromDb(Dbid);
            btn_addnote_BM.setVisibility(View.GONE);
            btn_edit_note.setVisibility(View.VISIBLE);
        }
        // Tapping the date field opens a picker that starts on today's date.
        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(Mating_Note_Manager.this,new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                txt_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

    }

    /**
     * Fills the form from the date, title and note extras passed by the caller.
     */
    private void getDataFromDb(String Dbid) {
        txt_date.setText(getIntent().getStringExtra("date"));
        txt_title.setText(getIntent().getStringExtra("title"));
        txt_note.setText(getIntent().getStringExtra("note"));
    }

    public void onClickAddNotes(View view) {
        addNoteValue();
    }
    public void onClickEditNotes(View view) {
        updateNoteValue();
    }

    /**
     * Reads the form, then posts it with the user id and the animal id to the add endpoint for the
     * current species. The progress dialog stays up until the request finishes or the Pigs branch
     * returns.
     */
    private void addNoteValue() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);

        dialog.show();

        String date,title,note;
        date=txt_date.getText().toString();
        title=txt_title.getText().toString();
        note=txt_note.getText().toString();

        Note_Class object=new Note_Class();
        object.setDate(date);
        object.setTitle(title);
        object.setNote(note);

        SharedPreferences sharedpreferences=getSharedPreferences("mtgid", Context.MODE_PRIVATE);
        // This local animal id shadows the field Dbid, which holds a note id only in edit mode. It
        // defaults to "0" when no animal is chosen.
        String Dbid = sharedpreferences.getString("Mtg_an_id", "0");

        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("dbid", Dbid);
        params.put("Date", date);
        // The title goes out under the key "Titale", the same key Mating_Note_List reads back.
        params.put("Titale", title);
        params.put("Note", note);
        SharedPreferences sharedPreferences2 = getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        String speciesName = sharedPreferences2.getString("animals", "Rabbits");
        // Same species rule as the list: a missing preference means Rabbits, and any unlisted
        // species uses the rabbit endpoint.
        if(speciesName.equals("Rabbits")){
            api = "http://livestocknotes.example/add_Mating_note.php?";
        }else if(speciesName.equals("Pigs")){
            // no endpoint for pigs
            dialog.dismiss();
            Toast.makeText(Mating_Note_Manager.this, "Notes are not available for Pigs", Toast.LENGTH_SHORT).show();
            // Returns before any request, so nothing is saved for Pigs.
            return;
        }else if(speciesName.equals("Goats")){
            api = "http://livestocknotes.example/add_Mating_Goat_note.php?";
        }else {
            api = "http://livestocknotes.example/add_Mating_note.php?";
        }



        client.post(api, params,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api+params);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headerField, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Mating_Note_Manager.this, "Added Successfully!!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Mating_Note_Manager.this, Mating_Note_List.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes any screens above an existing Mating_Note_List in
                // the task. finish then removes this editor, so the user lands back on the list
                // screen, which fetches its notes in onCreate.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                // The form keeps its contents on failure, so the user can retry with the same
                // values.
                Toast.makeText(Mating_Note_Manager.this, "Could not add note, please try again", Toast.LENGTH_SHORT).show();

                if (errorResponse != null) {
                    Log.e("info", new String(errorResponse.toString()));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

        });
    }
    /**
     * Edit-mode counterpart of addNoteValue: it sends the note id held in Dbid instead of the
     * animal id, and posts to the edit endpoint for the current species.
     */
    private void updateNoteValue() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);

        dialog.show();

        String date,title,note;
        date=txt_date.getText().toString();
        title=txt_title.getText().toString();
        note=txt_note.getText().toString();

        Note_Class object=new Note_Class();
        object.setDate(date);
        object.setTitle(title);
        object.setNote(note);

        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        // Dbid here is the note id taken from the "id" extra in onCreate; outside edit mode it is
        // null.
        params.put("id", Dbid);
        params.put("Date", date);
        params.put("Titale", title);
        params.put("Note", note);

        SharedPreferences sharedPreferences2 = getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        String speciesName = sharedPreferences2.getString("animals", "Rabbits");
        // Same species rule as when adding: Rabbits by default, Goats get their own endpoint, and
        // any unlisted species uses the rabbit one.
        if(speciesName.equals("Rabbits")){
            api = "http://livestocknotes.example/edit_Mating_note.php?";
        }else if(speciesName.equals("Pigs")){
            // no endpoint for pigs
            dialog.dismiss();
            Toast.makeText(Mating_Note_Manager.this, "Notes are not available for Pigs", Toast.LENGTH_SHORT).show();
            return;
        }else if(speciesName.equals("Goats")){
            api = "http://livestocknotes.example/edit_Mating_Goat_note.php?";
        }else {
            api = "http://livestocknotes.example/edit_Mating_note.php?";
        }


        client.post(api, params,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api+params);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headerField, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Mating_Note_Manager.this, "Update Successfully!!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Mating_Note_Manager.this, Mating_Note_List.class);
                // As after adding, this clears screens above an existing list and finish removes
                // this editor, so the user sees the list again.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Toast.makeText(Mating_Note_Manager.this, "Could not update note, please try again", Toast.LENGTH_SHORT).show();

                if (errorResponse != null) {
                    Log.e("info", new String(errorResponse.toString()));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

        });
    }
    /**
     * Same lookup as in Mating_Note_List: the user id from the "pref" preferences, or "0" when
     * absent.
     */
    private String getpreferences(String key){
        SharedPreferences sharedpreferences=getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sharedpreferences.getString(key,"0");

    }
}

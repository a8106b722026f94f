/*
 * Form screen that records one day's egg collection for birds and sends it to the server, either
 * as a new record or as an edit of an existing one. onCreate binds the fields and chooses the
 * mode. If the intent carries a BirdsEggClass under "EggsObj", the form is filled and only the
 * update button shows; otherwise only the save button shows. Each button reads every field, adds
 * the user id from the "pref" preferences, and posts to Utility.API with a request_for value
 * naming the action. A blocking progress dialog stays up until a response handler dismisses it. On
 * a JSON object reply the screen opens ActivityBirdsEggsLists and closes itself.
 */
package com.lanradex.mt.myfarm.activitys;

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
import com.lanradex.mt.myfarm.models.BirdsEggClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityBirdEggs extends AppCompatActivity {

    private EditText ed_date;
    private EditText ed_no_of_eggs_collected;
    private EditText ed_hens_laid;
    private EditText ed_number_white;
    private EditText ed_number_coloured;
    private EditText ed_number_brown;
    private EditText ed_number_spoilt;
    private EditText ed_number_good;
    private EditText ed_comment;

    private Button btnadd;
    private Button btnEdit;
    /**
     * Server id of the record being edited. It is set only in edit mode, from the passed object,
     * and read only by updateBirdEggs, so in add mode it stays 0 and is never sent.
     */
    private int eggs_update_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird_eggs);

        ed_date = (EditText) findViewById(R.id.ed_date);
        ed_hens_laid= (EditText) findViewById(R.id.hens_laid);
        ed_no_of_eggs_collected= (EditText) findViewById(R.id.eggs_collected);
        ed_number_white= (EditText) findViewById(R.id.number_of_white);
        ed_number_coloured= (EditText) findViewById(R.id.number_of_coloured);
        ed_number_brown= (EditText) findViewById(R.id.number_of_brown);
        ed_number_spoilt= (EditText) findViewById(R.id.number_spoilt);
        ed_number_good= (EditText) findViewById(R.id.number_good);
        ed_comment= (EditText) findViewById(R.id.comment);

        // Only the date field gets a picker; the counts and the comment are typed freely.
        addDatePicker(ed_date);

        // Both buttons exist in the layout, but the intent check below hides one of them before
        // the user can tap it.
        btnadd = (Button) findViewById(R.id.save);
        btnEdit= (Button) findViewById(R.id.update);

        // Add bird eggs
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBirdEggs();

            }
        });

        // Edit bird eggs
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBirdEggs();
            }
        });

        // setting data to Edit
        if(getIntent().hasExtra("EggsObj")) {

            // The extra must be a BirdsEggClass, or this cast throws and the screen fails to open.
            // Its id is kept for the later update request.
            BirdsEggClass birdEggObj = (BirdsEggClass) getIntent().getSerializableExtra("EggsObj");
            eggs_update_id=birdEggObj.getId();
            setDataToEdit(birdEggObj);
            // Exactly one of the two buttons is visible in either branch, so a screen can only add
            // or only update, never both.
            btnadd.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);
        }
        else {
            btnadd.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);
        }




    }

    /**
     * Copies a stored record into the form. Each numeric getter is joined with an empty string so
     * setText receives a String; passing an int directly would make Android look it up as a string
     * resource id instead of showing the number.
     */
    private void setDataToEdit(BirdsEggClass birdEggObj) {

        ed_comment.setText(birdEggObj.getComment());
        ed_number_spoilt.setText(birdEggObj.getNumber_eggs_spoilt()+"");
        ed_number_good.setText(birdEggObj.getNumber_eggs_good()+"");
        ed_number_white.setText(birdEggObj.getNumber_eggs_white()+"");
        ed_number_coloured.setText(birdEggObj.getNumber_eggs_coloured()+"");
        ed_number_brown.setText(birdEggObj.getNumber_eggs_brown()+"");
        ed_no_of_eggs_collected.setText(birdEggObj.getNumber_eggs_collected()+"");
        ed_date.setText(birdEggObj.getDate());
        ed_hens_laid.setText(birdEggObj.getNumber_hens_laid()+"");
    }

    /**
     * Makes a tap on the given field open a date picker and, on confirm, overwrites the field's
     * text. Whatever was typed stays until a date is picked.
     */
    private void addDatePicker( final EditText ed_) {

        ed_.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // A fresh Calendar is read on each tap, so the picker always opens on the current
                // day, not on the date already in the field.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityBirdEggs.this,
                        new DatePickerDialog.OnDateSetListener() {

                            // Calendar and the picker count months from zero, hence the +1. No
                            // zero padding is added, so choosing the seventh day of the third
                            // month of year Y writes "Y/3/7".
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                ed_.setText(year + "/"
                                        + (monthOfYear + 1) + "/" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });

    }

    /**
     * Reads a string from the "pref" store and falls back to "0" when the key is missing, so with
     * no stored id the request carries userid 0.
     */
    private String getpreferences(String key){
        final SharedPreferences pref = getSharedPreferences("pref", 0); // 0 - for private mode
        return pref.getString(key,"0");
    }


    /**
     * Posts the edited form as update_Birds_Eggs together with the stored record id. The call is
     * asynchronous: the method returns once the request is queued, and the handler below finishes
     * the flow.
     */
    public void updateBirdEggs(){

        final ProgressDialog dialog = new ProgressDialog(ActivityBirdEggs.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        // The user cannot dismiss the dialog, so only a response callback removes it.
        dialog.setCancelable(false);
        dialog.show();

        // Every value gets a trailing comma before sending, so a field holding 12 goes out as
        // "12," and an empty field as ",".
        String date=ed_date.getText().toString()+",";
        String number_eggs_collected=ed_no_of_eggs_collected.getText().toString()+",";
        String number_hens_laid=ed_hens_laid.getText().toString()+",";
        String number_eggs_brown=ed_number_brown.getText().toString()+",";
        String number_eggs_coloured=ed_number_coloured.getText().toString()+",";
        String number_eggs_white=ed_number_white.getText().toString()+",";
        String number_eggs_spoilt=ed_number_spoilt.getText().toString()+",";
        String number_eggs_good=ed_number_good.getText().toString()+",";
        String comment=ed_comment.getText().toString()+",";

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        params.put("request_for","update_Birds_Eggs");
        params.put("userid", getpreferences("id"));
        params.put("id", eggs_update_id);
        params.put("date", date);
        params.put("number_eggs_collected", number_eggs_collected);
        params.put("number_hens_laid", number_hens_laid);
        params.put("number_eggs_brown", number_eggs_brown);
        params.put("number_eggs_coloured", number_eggs_coloured);
        params.put("number_eggs_white", number_eggs_white);
        params.put("number_eggs_spoilt", number_eggs_spoilt);
        params.put("number_eggs_good", number_eggs_good);
        params.put("comment", comment);

        client.post(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // Logs the endpoint followed by the encoded parameters before the request goes
                // out.
                Log.e("params",Utility.API+String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response",""+response);
                // The dialog is dismissed before the next screen starts, so it is not left
                // attached to a window that finish() is about to close.
                dialog.dismiss();
                Toast.makeText(ActivityBirdEggs.this, "Eggs Updated Successfully !!", Toast.LENGTH_SHORT).show();

                // CLEAR_TOP brings an existing list screen forward and removes anything above it
                // in the task. finish() then removes this form, so Back does not return to it.
                Intent intent = new Intent(ActivityBirdEggs.this, ActivityBirdsEggsLists.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // On failure the form stays open with its input intact. The user only sees the
                // dialog disappear, and the details go to the log.
                dialog.dismiss();
                Log.e("errorResponse",""+errorResponse);
                Log.e("throwable",""+throwable);
                if(errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

        });
    }

    /**
     * Posts the form as add_Birds_Eggs. Unlike the update, no record id is sent; a dbid is
     * attached only when the launching intent carried an "id" extra.
     */
    public void addBirdEggs(){

        final ProgressDialog dialog = new ProgressDialog(ActivityBirdEggs.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        String date=ed_date.getText().toString()+",";
        String number_eggs_collected=ed_no_of_eggs_collected.getText().toString()+",";
        String number_hens_laid=ed_hens_laid.getText().toString()+",";
        String number_eggs_brown=ed_number_brown.getText().toString()+",";
        String number_eggs_coloured=ed_number_coloured.getText().toString()+",";
        String number_eggs_white=ed_number_white.getText().toString()+",";
        String number_eggs_spoilt=ed_number_spoilt.getText().toString()+",";
        String number_eggs_good=ed_number_good.getText().toString()+",";
        String comment=ed_comment.getText().toString()+",";

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();


        params.put("request_for","add_Birds_Eggs");
        params.put("userid", getpreferences("id"));
        // getStringExtra is used, so the extra is read as a String; an "id" stored under another
        // type yields null here.
        if(getIntent().hasExtra("id")){
            params.put("dbid", getIntent().getStringExtra("id"));
        }
        params.put("date", date);
        params.put("number_eggs_collected", number_eggs_collected);
        params.put("number_hens_laid", number_hens_laid);
        params.put("number_eggs_brown", number_eggs_brown);
        params.put("number_eggs_coloured", number_eggs_coloured);
        params.put("number_eggs_white", number_eggs_white);
        params.put("number_eggs_spoilt", number_eggs_spoilt);
        params.put("number_eggs_good", number_eggs_good);
        params.put("comment", comment);

        client.post(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params",Utility.API+String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response",""+response);
                dialog.dismiss();
                Toast.makeText(ActivityBirdEggs.this, "Eggs Added Successfully !!", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(ActivityBirdEggs.this, ActivityBirdsEggsLists.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Log.e("errorResponse",""+errorResponse);
                Log.e("throwable",""+throwable);
                if(errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            // A JSON array reply only closes the dialog and logs the array. The form stays open
            // and no toast is shown.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                dialog.dismiss();
                Log.e("response",""+response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                dialog.dismiss();
                Log.e("errorResponse",""+errorResponse);
                Log.e("throwable",""+throwable);
            }

            // Called when the body is not valid JSON, such as plain text; the raw text is logged.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("errorResponse",""+responseString);
                Log.e("throwable",""+throwable);
            }

        });
    }
}

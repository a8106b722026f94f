/*
 * Form for creating or editing one task, with fields for name, assignee, due date and description.
 * When the launching intent carries a Dbid extra, the add button is hidden, the update button is
 * shown and the fields are filled from intent extras. Otherwise the form starts empty in add mode.
 * The add and update click handlers require a non-empty name and due date, then addTask or
 * updatetask posts the four fields and the stored user id to an endpoint chosen by the stored
 * animal type. On success the user goes back to Task_Activity and this form finishes; on failure a
 * toast asks them to retry.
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
import com.lanradex.mt.myfarm.models.BreederClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tasks_Manager extends AppCompatActivity {
    Button btn_addtask;
    Button btn_updatetask;
    EditText  tv_Task_Name,
            tv_Assiqn_To,
            tv_Due_Date,
            tv_Task_Discription;

    /**
     * Dbid is set only in edit mode and is sent as the task id on update; url holds the endpoint
     * of the latest request and is read again by the onStart logging.
     */
    String Dbid,url;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasks__manager);
         tv_Task_Name= (EditText) findViewById(R.id.tv_Task_Name);
        tv_Assiqn_To= (EditText) findViewById(R.id.tv_Assiqn_To);
        tv_Due_Date= (EditText) findViewById(R.id.tv_Due_Date);
        tv_Task_Discription= (EditText) findViewById(R.id.tv_Task_Discription);
        btn_addtask = (Button) findViewById(R.id.addtask);
        btn_updatetask = (Button) findViewById(R.id.updatetask);
        // Tapping the due date field opens a date picker preset to today's date.
        tv_Due_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog dialog = new DatePickerDialog(Tasks_Manager.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int YEAR, int MONTH, int DAY) {
                        // DatePicker months count from 0, so 1 is added; the parts are not
                        // zero-padded, so the ninth day of the first month gives year-1-9.
                        tv_Due_Date.setText((YEAR + "-" + (MONTH + 1) + "-" + DAY));
                    }
                }, year, month, day);
                dialog.show();
            }
        });
        // An existing task id switches the screen into edit mode
        if (getIntent().hasExtra("Dbid")) {
            btn_addtask.setVisibility(View.GONE);
            btn_updatetask.setVisibility(View.VISIBLE);
            Dbid = getIntent().getStringExtra("Dbid");
            Log.e("Dbid", Dbid);


            getDataFromDb();

        }


    }

    /**
     * Fills the four fields from intent extras named after the field ids, so the launcher must
     * supply them; a missing extra leaves that field empty.
     */
    private void getDataFromDb() {
        tv_Task_Name.setText(getIntent().getStringExtra("tv_Task_Name"));
        tv_Assiqn_To.setText(getIntent().getStringExtra("tv_Assiqn_To"));
        tv_Due_Date.setText(getIntent().getStringExtra("tv_Due_Date"));
        tv_Task_Discription.setText(getIntent().getStringExtra("tv_Task_Discription"));
    }

    /**
     * Only the name and due date are checked here; the fields are looked up by id again, which
     * gives the same views the activity already holds.
     */
    public void addTaskOnClick(View view) {
        EditText tv_Task_Name = (EditText) findViewById(R.id.tv_Task_Name);
        EditText  tv_Due_Date = (EditText) findViewById(R.id.tv_Due_Date);


        String Task_name = tv_Task_Name.getText().toString();
        String Duedate = tv_Due_Date.getText().toString();


        // A name made only of spaces passes, because matches("") is true only for empty text.
        if ((Task_name.matches("") || (Duedate.matches("")))) {
            Toast.makeText(this, "Please Insert Required Data!!", Toast.LENGTH_SHORT).show();
        } else {
            addTask();
        }
    }
    /**
     * Same checks as addTaskOnClick, but a valid form leads to the update request, which also
     * sends Dbid.
     */
    public void updateTaskOnClick(View view) {
        EditText tv_Task_Name = (EditText) findViewById(R.id.tv_Task_Name);
        EditText  tv_Due_Date = (EditText) findViewById(R.id.tv_Due_Date);


        String Task_name = tv_Task_Name.getText().toString();
        String Duedate = tv_Due_Date.getText().toString();


        if ((Task_name.matches("") || (Duedate.matches("")))) {
            Toast.makeText(this, "Please Insert Required Data!!", Toast.LENGTH_SHORT).show();
        } else {
            updatetask();

        }
    }


   /**
    * Reads all four fields, shows a non-cancelable progress dialog and posts them with the stored
    * user id.
    */
   public void addTask() {
       final ProgressDialog dialog = new ProgressDialog(this);
    dialog.setMessage("Please Wait..");
    dialog.setIndeterminate(true);
    dialog.setCancelable(false);
    dialog.show();

    String Task_name = tv_Task_Name.getText().toString();
    String Assiqn_To = tv_Assiqn_To.getText().toString();
    String Duedate = tv_Due_Date.getText().toString();

       String Taskdiscription = tv_Task_Discription.getText().toString();


       BreederClass bc = new BreederClass();
       bc.setCategory(Task_name);
       bc.setName(Assiqn_To);
       bc.setCage(Duedate);
       bc.setColour(Taskdiscription);

    AsyncHttpClient client = new AsyncHttpClient();
    RequestParams params = new RequestParams();
    // Parameter names, including assiqn_to and task_discription, must match the names the server
    // reads.
    params.put("userid", getpreferences("id"));
    params.put("task_name", Task_name);
    params.put("assiqn_to", Assiqn_To);
    params.put("due_date", Duedate);
    params.put("task_discription", Taskdiscription);
       SharedPreferences prefs = getSharedPreferences("spnvalue", MODE_PRIVATE);
       // Falls back to Rabbits; a stored value other than the three checked leaves url as set by
       // the previous request.
       String restoredText = prefs.getString("animals", "Rabbits");
       if (restoredText.equals("Rabbits")){
           url = "http://livestock-log.example/add_task_rabbit.php?";
       }
       else if (restoredText.equals("Pigs")){
           url="http://livestock-log.example/add_task_pig.php?";
       }
       else if (restoredText.equals("Goats")){
           url="http://livestock-log.example/add_task_goat.php?";
       }
    // Either a JSON object or a JSON array counts as success, and both show the same toast and
    // return to the list.
    client.post(url, params, new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
            Log.e("params", url+ String.valueOf(params));
        }
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

            Log.e("response", "" + response);
            dialog.dismiss();
            Toast.makeText(Tasks_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Tasks_Manager.this, Task_Activity.class);
            // CLEAR_TOP brings back an existing Task_Activity and removes the screens above it,
            // and finish closes this form so Back does not return to it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
            Log.e("response", "" + response);
            dialog.dismiss();
            Toast.makeText(Tasks_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Tasks_Manager.this, Task_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

   @Override
   public void onFinish() {
       super.onFinish();
       dialog.dismiss();
   }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            Log.e("errorResponse", "" + errorResponse);
            Log.e("throwable", "" + throwable);

            if (errorResponse != null) {
                Log.e("info", new String(String.valueOf(errorResponse)));
            }
            else{

                Log.e("info", "Something got very very wrong");

            }
            Toast.makeText(Tasks_Manager.this, "Failed to add task, please try again", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Log.e("info", "" + responseString);
            Toast.makeText(Tasks_Manager.this, "Failed to add task, please try again", Toast.LENGTH_SHORT).show();
        }
    });
}
    /**
     * Like addTask, but it posts to the edit endpoints and adds id set to Dbid to name the task to
     * change; Dbid is set only when the form was opened in edit mode.
     */
    private void updatetask() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        String Task_name = tv_Task_Name.getText().toString();
        String Assiqn_To = tv_Assiqn_To.getText().toString();
        String Duedate = tv_Due_Date.getText().toString();

        String Taskdiscription = tv_Task_Discription.getText().toString();


        BreederClass bc = new BreederClass();
        bc.setCategory(Task_name);
        bc.setName(Assiqn_To);
        bc.setCage(Duedate);
        bc.setColour(Taskdiscription);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("id", Dbid);

        params.put("task_name", Task_name);
        params.put("assiqn_to", Assiqn_To);
        params.put("due_date", Duedate);
        params.put("task_discription", Taskdiscription);
        SharedPreferences prefs = getSharedPreferences("spnvalue", MODE_PRIVATE);
        // Same animal choice and fallback as addTask, mapped to the edit endpoints.
        String restoredText = prefs.getString("animals", "Rabbits");
        if (restoredText.equals("Rabbits")){
            url = "http://livestock-log.example/edit_task_rabbit.php?";
        }
        else if (restoredText.equals("Pigs")){
            url="http://livestock-log.example/edit_task_pig.php?";
        }
        else if (restoredText.equals("Goats")){
            url="http://livestock-log.example/edit_task_goat.php?";
        }
        // Only a JSON object response is handled as success here; any other success response
        // closes just the dialog, through onFinish, and the form stays open.
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", url+ String.valueOf(params));
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                dialog.dismiss();
                Toast.makeText(Tasks_Manager.this, "Update Successfully!!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Tasks_Manager.this, Task_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            if (errorResponse != null) {
                Log.e("info", new String(String.valueOf(errorResponse)));
            }
            else{

                Log.e("info", "Something got very very wrong");

            }
            dialog.dismiss();
            Toast.makeText(Tasks_Manager.this, "Failed to update task, please try again", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Log.e("info", "" + responseString);
            Toast.makeText(Tasks_Manager.this, "Failed to update task, please try again", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dialog.dismiss();
        }
    });
}


    /**
     * Returns the stored value from the "pref" file, or "0" when the key is absent.
     */
    private String getpreferences(String keyname){
        SharedPreferences pref = getSharedPreferences("pref",MODE_PRIVATE);
        String data = pref.getString(keyname,"0");
        return data;
    }
}

/*
 * Creates or edits a lactation record: the form's freshening date, lactation number and notes go
 * by HTTP GET to one of two server scripts, and a successful reply returns the user to
 * Lactaion_List_Activity. onCreate picks the mode: when the intent carries "LactationId", the form
 * is filled from intent extras and the edit button is shown, otherwise the edit button is hidden.
 * Picking a freshening date also computes DryingDate, 305 days later, which both the add and the
 * edit request send. The dialog field is shared by both requests' callbacks, and the user id comes
 * from the "pref" shared preferences.
 */
package com.lanradex.mt.myfarm.activitys;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.LactaionClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Lactaion_manager_Activity extends AppCompatActivity {

    Button btnaddLactaion,btnEditLactaion;
    /**
     * lactaionId is set only in edit mode and is sent as "id" by addupdate. DryingDate is written
     * only by the date picker, so it stays null until the user picks a date, in edit mode as well.
     */
    String lactaionId,DryingDate;
    EditText edt_fresheningdate,edt_lactationnumber,edt_lactationnotes;
    /**
     * Created in each request's onStart and dismissed in that request's success and failure
     * callbacks.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lactaion_manager_);
        btnaddLactaion=(Button)findViewById(R.id.btn_addlactation_BMG);
        btnEditLactaion = (Button)findViewById(R.id.btn_editlactation_BMG);
        edt_fresheningdate=(EditText)findViewById(R.id.edt_fresheningdate_BMG);
        edt_lactationnumber=(EditText)findViewById(R.id.edt_lactationnumber_BMG);
        edt_lactationnotes=(EditText)findViewById(R.id.edt_lactationnotes_BMG);
        edt_fresheningdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, and Calendar.MONTH is zero-based, which is
                // also what DatePickerDialog takes.
                final Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog pickerdialog = new DatePickerDialog(Lactaion_manager_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // onDateSet also passes a zero-based month, so 1 is added to get the
                        // calendar month for the text.
                        edt_fresheningdate.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                    }
                }, year, month, day);
                pickerdialog.show();
            }
        });
        edt_fresheningdate.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                final Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog pickerdialog = new DatePickerDialog(Lactaion_manager_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The field now holds year-first text with unpadded month and day, and
                        // addMating and addupdate send this exact text as freshening_date.
                        edt_fresheningdate.setText(year + "/" + (month + 1) + "/" + dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        Date date  = null;
                        try {
                            // The text makes a round trip: parseDateToYYYYMMDD turns the
                            // year-first text into dd/MM/yyyy, so that sdf, which uses that same
                            // pattern, can parse it into a Date.
                            date = sdf.parse(parseDateToYYYYMMDD(edt_fresheningdate.getText().toString()));
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            // drying date is 305 days after freshening
                            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 305);
                            // Calendar is lenient by default, so a day of year past the year's end
                            // rolls over. For example, day 100 plus 305 is set as 405, which lands
                            // on day 40 of the next year when the freshening year has 365 days.
                            Date plusDays = cal.getTime();
                            // DryingDate is day-first dd/MM/yyyy, while freshening_date is sent
                            // year-first, so the two request parameters use different layouts.
                            DryingDate = sdf.format(plusDays);
                        } catch (ParseException e) {
                            // On a parse failure, DryingDate keeps whatever the previous pick set.
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, year, month, day);
                pickerdialog.show();
            }
        });
        // Edit mode is chosen only by whether the "LactationId" extra is present. The values shown
        // come from other extras through getMatingFromDb.
        if (getIntent().hasExtra("LactationId")){
            lactaionId = getIntent().getStringExtra("LactationId");
            btnaddLactaion.setVisibility(View.GONE);
            btnEditLactaion.setVisibility(View.VISIBLE);
            getMatingFromDb(lactaionId);
        }else {
            // Add mode: only the edit button is hidden here, and lactaionId stays null.
            btnEditLactaion.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the three fields from the launching intent's "Fresheningdate", "Lactationnumber" and
     * "Lactationnotes" extras. No database or network read happens here.
     */
    private void getMatingFromDb(String lactaionId) {
        edt_fresheningdate.setText(getIntent().getStringExtra("Fresheningdate"));
        edt_lactationnumber.setText(getIntent().getStringExtra("Lactationnumber"));
        edt_lactationnotes.setText(getIntent().getStringExtra("Lactationnotes"));
    }

    /**
     * When offline, it only shows a dialog and nothing is stored: the positive button opens Wi-Fi
     * settings and leaves this screen open, and the negative button closes the screen. When
     * online, it sends the form with a GET to add_location.php, and the response handler moves on
     * to the list.
     */
    public void addMating(){
        String fresheningdate=edt_fresheningdate.getText().toString();
        String lactationnumber=edt_lactationnumber.getText().toString();
        String lactationnotes=edt_lactationnotes.getText().toString();

        final LactaionClass fordb = new LactaionClass();
        fordb.setFresheningdate(fresheningdate);
        fordb.setLactationnumber(lactationnumber);
        fordb.setLactationnotes(lactationnotes);

        if (!isDeviceOnline()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Connect to Internet to get notification for this mating.")
                    .setCancelable(false)
                    .setPositiveButton("Connect to internet", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    })
                    .setNegativeButton("Add Mating", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }else{
            AsyncHttpClient client = new AsyncHttpClient();
            final RequestParams params = new RequestParams();
            // The user id falls back to "0" when the "id" preference is absent (see
            // getpreferences).
            params.put("userid",getpreferences("id"));
            params.put("freshening_date",fresheningdate);
            // The lactation number travels under the "location" key and the notes under "note".
            // These keys are what the server script receives, so renaming them here changes the
            // request.
            params.put("location",lactationnumber);
            params.put("note",lactationnotes);
            // Freshening age and db_id come straight from the launching intent's "age" and "dbid"
            // extras. Production and daily average are sent as "0" for a new record.
            params.put("freshening_age",getIntent().getStringExtra("age"));
            params.put("drying_date",DryingDate);
            params.put("db_id",getIntent().getStringExtra("dbid"));
            params.put("production","0");
            params.put("daily_avg","0");

            client.get("http://livestock-records.example/add_location.php?", params, new JsonHttpResponseHandler(){
                // Runs before the request is sent. It logs the full query and shows a progress
                // dialog the user cannot cancel, kept in the shared dialog field so the later
                // callbacks can dismiss it.
                public void onStart(){
                    Log.e("params", "http://livestock-records.example/add_location.php?" + String.valueOf(params));
                    dialog = new ProgressDialog(Lactaion_manager_Activity.this);
                    dialog.setIndeterminate(true);
                    dialog.setMessage("Please Wait..");
                    dialog.setCancelable(false);
                    dialog.show();
                }
                // A success reply is handled the same way whether it is a JSON object or a JSON
                // array. The list screen is started with FLAG_ACTIVITY_CLEAR_TOP, so if a list
                // instance is already in the task, the activities above it are cleared, and then
                // this screen finishes.
                public void onSuccess(int statusCode, Header[] headers, JSONObject response){
                    dialog.dismiss();
                    Intent intent = new Intent(Lactaion_manager_Activity.this, Lactaion_List_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                public void onSuccess(int statusCode, Header[] headers, JSONArray timeline){
                    dialog.dismiss();
                    Intent intent = new Intent(Lactaion_manager_Activity.this, Lactaion_List_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                // On failure the user stays on the form. The error is only logged, and nothing is
                // shown on screen.
                public void onFailure(int statusCode,Header[] headers,Throwable throwable,JSONObject errorResponse){
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if(errorResponse != null){
                        Log.e("info",new String(String.valueOf(errorResponse))); }
                    else{
                        Log.e("info","Something got very very wrong"); }
                }
                // Called when the reply cannot be read as JSON; the raw response text is logged.
                public void onFailure(int statusCode,Header[] headers,String responseString,Throwable throwable){
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Log.e("info",String.valueOf(responseString));
                }
            });
        }
    }
    /**
     * Reads from the private "pref" preferences file; a key that is absent yields "0".
     */
    private String getpreferences(String key) {
        SharedPreferences settings = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return settings.getString(key, "0");
    }

    /**
     * The single View parameter matches the signature Android requires for a handler named in a
     * layout's onClick attribute.
     */
    public void onClickAddLactation(View view) {
        addMating();
    }

    public void onClickeditLactation(View view) {
        addupdate();
    }
    /**
     * getActiveNetworkInfo returns null when no network is active, so the null check comes before
     * isConnected.
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isOnline = (networkInfo != null && networkInfo.isConnected());
        return isOnline;
    }

    /**
     * Mirrors addMating, but sends to edit_location.php with the record's "id" and without age,
     * db_id, production or daily average.
     */
    public void addupdate(){
        String fresheningdate=edt_fresheningdate.getText().toString();
        String lactationnumber=edt_lactationnumber.getText().toString();
        String lactationnotes=edt_lactationnotes.getText().toString();

        final LactaionClass fordb = new LactaionClass();
        fordb.setFresheningdate(fresheningdate);
        fordb.setLactationnumber(lactationnumber);
        fordb.setLactationnotes(lactationnotes);

        if (!isDeviceOnline()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Connect to Internet to get notification for this mating.")
                    .setCancelable(false)
                    .setPositiveButton("Connect to internet", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    })
                    .setNegativeButton("Add Mating", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }else{
            AsyncHttpClient client = new AsyncHttpClient();
            final RequestParams params = new RequestParams();
            params.put("userid",getpreferences("id"));
            // Identifies which record the server updates. It is null unless the screen was opened
            // with "LactationId".
            params.put("id",lactaionId);
            params.put("freshening_date",fresheningdate);
            params.put("location",lactationnumber);
            params.put("note",lactationnotes);
            // Null unless a date was picked on this screen, because edit mode prefills only the
            // freshening date text and does not recompute the drying date.
            params.put("drying_date",DryingDate);
            client.get("http://livestock-records.example/edit_location.php?", params, new JsonHttpResponseHandler(){
                public void onStart(){
                    Log.e("params", "http://livestock-records.example/edit_location.php?" + String.valueOf(params));
                    dialog = new ProgressDialog(Lactaion_manager_Activity.this);
                    dialog.setIndeterminate(true);
                    dialog.setMessage("Please Wait..");
                    dialog.setCancelable(false);
                    dialog.show();
                }
                public void onSuccess(int statusCode, Header[] headers, JSONObject response){
                    dialog.dismiss();
                    Intent intent = new Intent(Lactaion_manager_Activity.this, Lactaion_List_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                public void onSuccess(int statusCode, Header[] headers, JSONArray timeline){
                    dialog.dismiss();
                    Intent intent = new Intent(Lactaion_manager_Activity.this, Lactaion_List_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                public void onFailure(int statusCode,Header[] headers,Throwable throwable,JSONObject errorResponse){
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if(errorResponse != null){
                        Log.e("info",new String(String.valueOf(errorResponse))); }
                    else{
                        Log.e("info","Something got very very wrong"); }
                }
                public void onFailure(int statusCode,Header[] headers,String responseString,Throwable throwable){
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Log.e("info",String.valueOf(responseString));
                }
            });
        }
    }
    /**
     * Reads year-first "yyyy/MM/dd" text and returns day-first "dd/MM/yyyy". Lenient parsing
     * accepts the unpadded month and day the picker writes, and the output pads them to two
     * digits, so day 5 becomes "05". Returns null when the text does not parse.
     */
    public String parseDateToYYYYMMDD(String time) {
        String inputPattern = "yyyy/MM/dd";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date = null;
        String str = null;
        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}

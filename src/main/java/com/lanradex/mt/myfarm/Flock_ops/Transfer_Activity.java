/*
 * Records a bird transfer for the current flock (date, number of birds, destination), or edits one
 * that was passed in. onCreate binds the fields, attaches a date picker and picks a mode from the
 * "BirdEditObj" extra. Edit mode keeps the record and its id, prefills the form and shows only the
 * update button. addBirdDailyFeed posts a new transfer tagged with the flock id from the
 * "allflock" preferences. updateBirdDailyFeed posts the edited values to Utility.Flock_edit_URL
 * with the record's id and activity tag. On success, both return to Activities_Activity_Flock.
 */
package com.lanradex.mt.myfarm.Flock_ops;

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
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.models.BirdFeedStocks;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class Transfer_Activity extends AppCompatActivity {
    private EditText ed_transfer_date, ed_birds_transfer, ed_transfer_to;
    private Button btnadd, btnEdit;
    /**
     * Id of the record being edited; set only when the edit extra is present.
     */
    private String dailyfeed_update_id;
    /**
     * The passed record; updateBirdDailyFeed reads its activity tag, so it must be set before an
     * update runs.
     */
    private Activities_Flock_Class DailyFeed_update_obj;
    private ArrayList<BirdFeedStocks> stock_list = new ArrayList<>();
    private ArrayList<String> feedType_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_);

        ed_transfer_date = (EditText) findViewById(R.id.transfer_date);
        ed_birds_transfer = (EditText) findViewById(R.id.birds_transfer);
        ed_transfer_to = (EditText) findViewById(R.id.transfer_to);
        addDatePicker(ed_transfer_date);

        btnadd = (Button) findViewById(R.id.save);
        btnEdit = (Button) findViewById(R.id.update);

        // Visible only in edit mode (below), which guarantees the record fields are set before
        // this handler can run.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateBirdDailyFeed();
            }
        });
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBirdDailyFeed();
            }
        });
        //check edit case
        if (getIntent().hasExtra("BirdEditObj")) {
            // The sender must put an Activities_Flock_Class under this key, or the cast fails.
            DailyFeed_update_obj = (Activities_Flock_Class) getIntent().getSerializableExtra("BirdEditObj");
            dailyfeed_update_id = DailyFeed_update_obj.getId();
            setMedicDataToEdit(DailyFeed_update_obj);

            btnadd.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);

        } else {
            btnadd.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);

        }


    }

    /**
     * Prefills the form from the record. Transfer_To goes through String.valueOf, so a null
     * reference there would show as the text "null".
     */
    private void setMedicDataToEdit(Activities_Flock_Class feed) {
        ed_transfer_date.setText(feed.getTransfer_Date());
        ed_birds_transfer.setText(feed.getBirds_Transfer());
        ed_transfer_to.setText(String.valueOf(feed.getTransfer_To()));


    }

    /**
     * Attaches a picker that opens on today's date and writes the chosen date back into ed_. It is
     * final so the inner listener can capture it.
     */
    private void addDatePicker(final EditText ed_) {
        ed_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(Transfer_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        // Month is zero-based, hence the +1, and nothing is padded. The separator
                        // is "/", while Sell_Egg_Activity uses "-".
                        ed_.setText("" + selectedyear + "/" + (selectedmonth + 1) + "/" + selectedday);
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });
    }


    /**
     * Posts the form as a new transfer for the flock stored in preferences. The dialog blocks
     * input until a callback dismisses it.
     */
    public void addBirdDailyFeed() {
        final ProgressDialog progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("Please Wait..");
        progressdialog.setIndeterminate(true);
        progressdialog.setCancelable(false);
        progressdialog.show();
        // Each value gets a trailing comma; for example, "12" is sent as "12,".
        // updateBirdDailyFeed sends the same fields bare.
        String Transfer_Date = ed_transfer_date.getText().toString()+",";
        String Birds_Transfer = ed_birds_transfer.getText().toString()+",";
        String Transfer_To = ed_transfer_to.getText().toString()+",";
        SharedPreferences sp = getSharedPreferences("allflock", MODE_PRIVATE);
        // Flock id from "Flock_an_id", or 0 when that key was never written.
        int dbId = sp.getInt("Flock_an_id", 0);

        // Initialize async http Client object
        AsyncHttpClient client = new AsyncHttpClient();
        // Define params
        RequestParams params = new RequestParams();

        // Set request parameters
        params.put("userid", getpreferences("id"));
        params.put("dbid", dbId);
        params.put("Transfer_Date", Transfer_Date);
        params.put("Birds_Transfer", Birds_Transfer);
        params.put("Transfer_To", Transfer_To);


        client.post("http://app-server.example/add_Flock_Transfer.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://app-server.example/add_Flock_Transfer.php?" + params);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                progressdialog.dismiss();
                Toast.makeText(Transfer_Activity.this, "Saved  Successfully !!", Toast.LENGTH_SHORT).show();
                Intent checkoutIntent = new Intent(Transfer_Activity.this, Activities_Activity_Flock.class);
                checkoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(checkoutIntent);
                // CLEAR_TOP removes activities above an existing activities screen on the back
                // stack, and finish() closes this form as well.
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, final JSONObject errorResponse) {
                progressdialog.dismiss();
                Toast.makeText(Transfer_Activity.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                // errorResponse is null when the failure had no JSON body to parse.
                if (errorResponse != null) {
                    Log.e("info", new String("" + String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }

            }
        });

    }

    /**
     * Sends the edited transfer using the id and activity tag taken from the record passed in.
     */
    public void updateBirdDailyFeed() {

        final ProgressDialog progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("Please Wait..");
        progressdialog.setIndeterminate(true);
        progressdialog.setCancelable(false);
        progressdialog.show();
        String Transfer_Date = ed_transfer_date.getText().toString();
        String Birds_Transfer = ed_birds_transfer.getText().toString();
        String Transfer_To = ed_transfer_to.getText().toString();

        // Initialize async http Client object
        AsyncHttpClient client = new AsyncHttpClient();
        // Define params
        RequestParams params = new RequestParams();

        // Set request parameters
        params.put("userid", getpreferences("id"));
        // Without the edit extra this would be null, but the update button is hidden in that case.
        params.put("id", dailyfeed_update_id);

        // The record type for the edit endpoint comes from the record itself, not from a fixed
        // tag.
        params.put("request_for", DailyFeed_update_obj.getActivity());
        params.put("Transfer_Date", Transfer_Date);
        params.put("Birds_Transfer", Birds_Transfer);
        params.put("Transfer_To", Transfer_To);


        // Posts asynchronously, so this method returns at once; the dialog stays up until one of
        // the callbacks dismisses it.
        client.post(Utility.Flock_edit_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.Flock_edit_URL + params);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                progressdialog.dismiss();
                Toast.makeText(Transfer_Activity.this, "Updated  Successfully !!", Toast.LENGTH_SHORT).show();
                Intent checkoutIntent = new Intent(Transfer_Activity.this, Activities_Activity_Flock.class);
                checkoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(checkoutIntent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, final JSONObject errorResponse) {
                progressdialog.dismiss();
                Toast.makeText(Transfer_Activity.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                if (errorResponse != null) {
                    Log.e("info", new String("" + String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }

            }
        });

    }


    /*Get Preferences*/
    private String getpreferences(String text) {
        // Reads a string from the "pref" file; "0" is returned when the key is missing, so an
        // unset user id is sent as "0".
        SharedPreferences sp = getSharedPreferences("pref", MODE_PRIVATE);
        String Preference = sp.getString(text, "0");
        return Preference;
    }

}

/*
 * Records a kit's death (date, signs and cause) by posting it with filed_type DIED to a
 * per-species edit endpoint. The screen is opened with the record id in the breeder_Id extra. If a
 * "Dod" extra is present, the form is prefilled from the intent and the edit button replaces the
 * add button. Both public click handlers require a non-empty date and then send the same request.
 * A JSON object reply opens the died list with CLEAR_TOP and closes this screen.
 */
package com.lanradex.mt.myfarm.Kits;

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
import android.widget.TextView;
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

public class Kits_Died_Activity extends AppCompatActivity {

    /**
     * Id holds the record id from breeder_Id and is sent as the "id" field. url is chosen per
     * species in updateBreederValue and read again by the onStart log.
     */
    String Id,url;
    EditText dateofdeath_edt,siqns_edt, causeofdeath_edt;
    Button add_died_btn,edit_died_btn;
    TextView signstext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_died_);

        signstext = (TextView)findViewById(R.id.signstxt);
        signstext.setText("Signs & Symptoms");

        dateofdeath_edt = (EditText) findViewById(R.id.txt_dateofdeath);
        siqns_edt = (EditText) findViewById(R.id.txt_siqns);
        causeofdeath_edt = (EditText) findViewById(R.id.txt_causeofdeath);
        add_died_btn = (Button) findViewById(R.id.btn_adddied);
        edit_died_btn = (Button) findViewById(R.id.btn_edit_died);

        // A "Dod" extra means edit mode: the form values come from the intent extras, not from a
        // query.
        if (getIntent().hasExtra("Dod")) {

         add_died_btn.setVisibility(View.GONE);
         edit_died_btn.setVisibility(View.VISIBLE);

            // getDataFromDb never reads its argument and uses only intent extras, so setting Id
            // afterwards does not affect the prefill.
            getDataFromDb(Id);
        }

        Id = getIntent().getStringExtra("breeder_Id");

        dateofdeath_edt.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The picker opens on today's date. monthOfYear is zero-based, hence the +1. The
                // parts are not zero-padded, so month index 2 and day 5 are written as "-3-5".
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(Kits_Died_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                dateofdeath_edt.setText(year + "-"+ (monthOfYear + 1)+ "-"  + dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        
    }

    private void getDataFromDb(String name) {

        dateofdeath_edt.setText(getIntent().getStringExtra("Dod"));
        siqns_edt.setText(getIntent().getStringExtra("Siqns"));
        causeofdeath_edt.setText(getIntent().getStringExtra("Causeofdeth"));
    }

    /**
     * Returns "0" when the key is missing from the "pref" preferences; here it supplies the user
     * id.
     */
    private String getpreferences(String name){
        SharedPreferences p = getSharedPreferences("pref", MODE_PRIVATE);
        String userid = p.getString(name,"0");
        return userid;
    }

    public void onClickAddDied(View v){

        // Only the date is required; signs and cause may be sent empty.
        if(dateofdeath_edt.getText().toString().matches("")){
            Toast.makeText(this,"Please Insert Required Data!!",Toast.LENGTH_SHORT).show();
        }else {

            updateBreederValue();
        }
    }

    /**
     * Same check and request as onClickAddDied, since both add and update post to the same edit
     * endpoint.
     */
    public void onClickupdateDied(View v){

        if(dateofdeath_edt.getText().toString().matches("")){
            Toast.makeText(this,"Please Insert Required Data!!",Toast.LENGTH_SHORT).show();
        }else {

            updateBreederValue();
        }
    }

    /**
     * Shows a blocking progress dialog before building the request. Every response callback except
     * onStart dismisses it, so the screen stays locked until the server answers.
     */
    private void updateBreederValue(){

        final ProgressDialog dialog = new ProgressDialog(Kits_Died_Activity.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        String dod = dateofdeath_edt.getText().toString();
        String siqns = siqns_edt.getText().toString();
        String cod = causeofdeath_edt.getText().toString();

        BreederClass b = new BreederClass();
        b.setDod(dod);
        b.setSiqns(siqns);
        b.setCauseofdeth(cod);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("id", Id);
        params.put("dod", dod);
        params.put("siqns", siqns);
        params.put("cause_of_death", cod);
        params.put("filed_type", "DIED");

        SharedPreferences sharedPreferences = getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        String listname = sharedPreferences.getString("animals", "Rabbits");

        // Goats use the kids endpoint; Rabbits, Pigs and any other value use the kits endpoint.
        if (listname.equals("Rabbits")) {
            url = "http://livestock-records.example/edit_litter_kits_record.php?";
        }else if (listname.equals("Pigs")){
            url = "http://livestock-records.example/edit_litter_kits_record.php?";
        }else if (listname.equals("Goats")){
            url = "http://livestock-records.example/edit_litter_goat_kids_record.php?";
        }else {
            url = "http://livestock-records.example/edit_litter_kits_record.php?";
        }

        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", url + String.valueOf(params));
            }

            // A JSON array reply is reported as no data: the dialog closes and the screen stays
            // open for another try.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                dialog.dismiss();
                Toast.makeText(Kits_Died_Activity.this, "No Data Found...!!", Toast.LENGTH_SHORT).show();

            }

            // A JSON object reply counts as success. It opens the died list with CLEAR_TOP and
            // then finishes this screen so that back does not return to the form.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response){
                dialog.dismiss();
                Toast.makeText(Kits_Died_Activity.this, "Successfully!!", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(Kits_Died_Activity.this, Kits_Died_list_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse){
                dialog.dismiss();
                Toast.makeText(Kits_Died_Activity.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                // errorResponse can be null, so it is checked before it is logged.
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable){
                dialog.dismiss();
                Toast.makeText(Kits_Died_Activity.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                Log.e("info", String.valueOf(responseString));
            }
        });

    }

}

/*
 * Records the sale of a weaner with the same form and layout as the breeder sale screen: a date
 * from a calendar dialog, an amount and a buyer email. A "sold" extra on the launching intent
 * switches to edit mode and prefills the fields. The three click methods check for a date, set the
 * transfer flag and call updateBreederValue. That method posts to a weaner endpoint chosen by the
 * animal type stored in "spnvalue" and adds a species-specific sex label. A JSON object reply
 * opens Sold_WENR_List_Activity.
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

import org.json.JSONObject;

public class Sold_WENR_Activity extends AppCompatActivity {

    EditText date_sold_edt,amount_edt,buyeremail_edt;
    Button save_btn,saveandtransfer_btn,edit_sold_btn;
    String Id;
    /**
     * Set by the triggering click method just before updateBreederValue runs. It holds "" for save
     * or edit and "transfer" for save-and-transfer.
     */
    String transfer;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sold_);
        date_sold_edt = (EditText)findViewById(R.id.txt_datesold);
        amount_edt = (EditText)findViewById(R.id.txt_amount);
        buyeremail_edt = (EditText)findViewById(R.id.txt_buyeremail);
        save_btn = (Button)findViewById(R.id.btn_save);
        saveandtransfer_btn = (Button)findViewById(R.id.btn_saveandtransfer);
        edit_sold_btn = (Button)findViewById(R.id.btn_edit_died);

        // Edit mode hides both save buttons and shows the edit button, whose id is shared with the
        // layout.
        if (getIntent().hasExtra("sold")) {
            save_btn.setVisibility(View.GONE);
            saveandtransfer_btn.setVisibility(View.GONE);
            edit_sold_btn.setVisibility(View.VISIBLE);
            getDataFromDb(Id);
        }

        // The "breeder_Id" extra is sent as the "id" parameter even though this screen handles
        // weaners.
        Id = getIntent().getStringExtra("breeder_Id");

        date_sold_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(Sold_WENR_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Months from the picker start at 0, so one is added before
                                // display. Index 11 becomes 12.
                                date_sold_edt.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
    }
    /**
     * Prefills the form from the "sold", "amount" and "byeremail" intent extras.
     */
    private void getDataFromDb(String id){
        date_sold_edt.setText(getIntent().getStringExtra("sold"));
        amount_edt.setText(getIntent().getStringExtra("amount"));
        buyeremail_edt.setText(getIntent().getStringExtra("byeremail"));

    }
    private String getpreferences(String userid){
        SharedPreferences sharedPreferences = getSharedPreferences("pref", 0);
        return sharedPreferences.getString(userid, "0");
    }

    public void onClickSave(View view) {

        // Only an empty date blocks the save. Blank amount or email are sent as empty strings.
        if (date_sold_edt.getText().toString().matches("")) {
            Toast.makeText(Sold_WENR_Activity.this, "Please Insert Required Data!!", Toast.LENGTH_SHORT).show();
        } else {
            transfer="";
           updateBreederValue();
        }
    }

    public void onClickEditsold(View view) {
        if (date_sold_edt.getText().toString().matches("")) {
            Toast.makeText(Sold_WENR_Activity.this, "Please Insert Required Data!!", Toast.LENGTH_SHORT).show();
        } else {
            transfer="";
            updateBreederValue();
        }
    }

    /**
     * Same check as onClickSave, but it asks the server to transfer as well, through the
     * "transfer" value.
     */
    public void onClickSavetrf(View view) {
        if (date_sold_edt.getText().toString().matches("")) {
            Toast.makeText(Sold_WENR_Activity.this, "Please Insert Required Data!!", Toast.LENGTH_SHORT).show();
        } else {
            transfer="transfer";
            updateBreederValue();
        }
    }
    private void updateBreederValue() {
        final ProgressDialog dialog = new ProgressDialog(Sold_WENR_Activity.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        String date_sold = date_sold_edt.getText().toString();
        String amount = amount_edt.getText().toString();
        String buyer_email = buyeremail_edt.getText().toString();

        BreederClass br = new BreederClass();
        br.setDod(date_sold);
        br.setSiqns(amount);
        br.setCauseofdeth(buyer_email);

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // This request omits the "request_for" and "new_weight" parameters that the breeder sale
        // form sends.
        params.put("userid",getpreferences("id"));
        params.put("id", Id);
        params.put("date_sold",date_sold);
        params.put("amount",amount);
        params.put("byer_email",buyer_email);
        params.put("transfer",transfer);
        params.put("filed_type","SOLD");

        SharedPreferences sp_animal = getSharedPreferences("spnvalue", 0);
        String animal_name = sp_animal.getString("animals","Rabbits");

        // The intent must carry a "sex" extra. For pigs, "Male" becomes "Boar" and "Female"
        // becomes "Sow". For any other type, Male and Female become "Buck" and "Doe". Any other
        // value, such as "Boar" itself, is sent unchanged.
        if (animal_name.equals("Pigs")){
            if (getIntent().getStringExtra("sex").equals("Male")){
                params.put("sex", "Boar");
            }else if (getIntent().getStringExtra("sex").equals("Female")){
                params.put("sex", "Sow");
            }else {
                params.put("sex", getIntent().getStringExtra("sex"));
            }
        }else{
            if (getIntent().getStringExtra("sex").equals("Male")){
                params.put("sex", "Buck");
            }else if (getIntent().getStringExtra("sex").equals("Female")){
                params.put("sex", "Doe");
            }else {
                params.put("sex", getIntent().getStringExtra("sex"));
            }
        }
        // Each species has its own weaner edit endpoint, kept in url so onStart can log it.
        if(animal_name.equals("Rabbits")) {
            url = "http://livestock-app.example/edit_weaners_rabit.php?";
        }else if (animal_name.equals("Pigs")){
            url = "http://livestock-app.example/edit_weaners_pig.php?";
        }else if (animal_name.equals("Goats")){
            url = "http://livestock-app.example/edit_weaners_goat.php?";
        }

        client.post(url,params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params",url+String.valueOf(params));
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Sold_WENR_Activity.this, "Successfully!!", Toast.LENGTH_SHORT).show();
                Intent gotoslugarince = new Intent(Sold_WENR_Activity.this, Sold_WENR_List_Activity.class);
                // CLEAR_TOP drops activities above an existing list screen. Together with finish,
                // this keeps the form out of the back stack.
                gotoslugarince.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(gotoslugarince);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Toast.makeText(Sold_WENR_Activity.this, "Failed!!", Toast.LENGTH_SHORT).show();
                if(errorResponse!=null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Toast.makeText(Sold_WENR_Activity.this, "Failed!!", Toast.LENGTH_SHORT).show();
                Log.e("info", String.valueOf(responseString));
            }
        });
    }
}

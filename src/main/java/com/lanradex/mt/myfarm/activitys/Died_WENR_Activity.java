/*
 * Records or edits the death of a weaner, posting the date, signs and cause for the record named
 * by the "breeder_Id" extra. A "Dod" extra switches the screen to edit mode: the add button is
 * hidden and the fields are prefilled from the extras. The add and update handlers both check that
 * the date is present and then call one upload routine, whose endpoint depends on the animal type
 * saved in "spnvalue". A JSON object reply is treated as success and returns to the weaner died
 * list; a failure shows a toast and keeps the form open.
 */
package com.lanradex.mt.myfarm.activitys;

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

import org.json.JSONObject;

public class Died_WENR_Activity extends AppCompatActivity {
    /**
     * The date field is set only by the picker or by the edit-mode prefill, and it is the one
     * field the handlers require.
     */
    EditText dateofdeath_edt, siqns_edt, causeofdeath_edt;
    TextView signstext;
    Button add_died_btn, edit_died_btn;
    /**
     * Id is the record key sent as "id". url is picked per upload and logged again when the
     * request starts.
     */
    String Id, url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_died_);

        signstext = (TextView) findViewById(R.id.signstxt);
        signstext.setText("Signs & Symptoms");
        dateofdeath_edt = (EditText) findViewById(R.id.txt_dateofdeath);
        siqns_edt = (EditText) findViewById(R.id.txt_siqns);
        causeofdeath_edt = (EditText) findViewById(R.id.txt_causeofdeath);
        add_died_btn = (Button) findViewById(R.id.btn_adddied);
        edit_died_btn = (Button) findViewById(R.id.btn_edit_died);

        // The key is read before the edit-mode check, so it is already set when getDataFromDb is
        // called. It is later sent as "id".
        Id = getIntent().getStringExtra("breeder_Id");
        // Only the presence of the "Dod" extra decides edit mode. The two buttons are toggled so
        // just the edit one shows.
        if (getIntent().hasExtra("Dod")) {
            add_died_btn.setVisibility(View.GONE);
            edit_died_btn.setVisibility(View.VISIBLE);
            getDataFromDb(Id);
        }

        dateofdeath_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each time it opens, the picker starts on today's date, not on the current field
                // value.
                final Calendar cal = Calendar.getInstance();
                final int y = cal.get(Calendar.YEAR);
                int m = cal.get(Calendar.MONTH);
                int d = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        Died_WENR_Activity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        // Months from DatePicker count from zero, so one is added. Day 25 of month
                        // index 11 becomes "25/12/" plus the year, without zero padding.
                        dateofdeath_edt.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + (year));
                    }
                }, y, m, d);
                datePickerDialog.show();
            }
        });

    }

    private void getDataFromDb(String id) {
        // Fills the three fields straight from the Intent extras that launched this screen.
        dateofdeath_edt.setText(getIntent().getStringExtra("Dod"));
        siqns_edt.setText(getIntent().getStringExtra("Siqns"));
        causeofdeath_edt.setText(getIntent().getStringExtra("Causeofdeth"));
    }

    /**
     * Returns the value stored under the key in the private "pref" store, or "0" when it is
     * missing. It supplies "userid" for the upload.
     */
    private String getpreferences(String key) {
        SharedPreferences shared = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return (shared.getString(key, "0"));
    }

    /**
     * The add path rejects only a completely empty date. A date made only of spaces still matches
     * nothing and goes through.
     */
    public void onClickAddDied(View view) {
        if (dateofdeath_edt.getText().toString().matches("")) {
            Toast.makeText(this, "Please Insert Required Data!!", Toast.LENGTH_SHORT).show();
        } else {
            updateBreederValue();
        }
    }

    /**
     * The update path runs the same check and sends the same request as the add path.
     */
    public void onClickupdateDied(View view) {
        if (dateofdeath_edt.getText().toString().matches("")) {
            Toast.makeText(this, "Please Insert Required Data!!", Toast.LENGTH_SHORT).show();
        } else {
            updateBreederValue();
        }
    }

    private void updateBreederValue() {
        // The dialog is not cancelable, so it stays until one of the response callbacks dismisses
        // it.
        final ProgressDialog dialog = new ProgressDialog(Died_WENR_Activity.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        String str_dod = dateofdeath_edt.getText().toString();
        String str_siqns = siqns_edt.getText().toString();
        String str_causeofdeth = causeofdeath_edt.getText().toString();

        final BreederClass breedettc = new BreederClass();
        breedettc.setDod(str_dod);
        breedettc.setSiqns(str_siqns);
        breedettc.setCauseofdeth(str_causeofdeth);
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // The fixed "updatebreeder" operation and the "DIED" field type tell the endpoint which
        // update to apply. userid becomes "0" when no id was stored.
        params.put("request_for", "updatebreeder");
        params.put("userid", getpreferences("id"));
        params.put("id", Id);
        params.put("dod", str_dod);
        params.put("siqns", str_siqns);
        params.put("cause_of_death", str_causeofdeth);
        params.put("filed_type", "DIED");

        SharedPreferences sharedPreferences = getSharedPreferences("spnvalue", Context.MODE_PRIVATE);

        // Without a saved type, "Rabbits" is assumed. Each of the three types posts to its own
        // weaner script.
        String animals = sharedPreferences.getString("animals", "Rabbits");
        if (animals.equals("Rabbits")) {
            url = "http://livestock-app.example/edit_weaners_rabit.php?";
        } else if (animals.equals("Pigs")) {
            url = "http://livestock-app.example/edit_weaners_pig.php?";
        } else if (animals.equals("Goats")) {
            url = "http://livestock-app.example/edit_weaners_goat.php?";
        }
        // The handler parses the reply and picks the callback by its JSON shape: a top-level
        // object reaches onSuccess, and a parse or network error reaches one of the onFailure
        // overloads.
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                Log.e("params", url + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // On success the list screen is started with clear-top, so an existing list comes
                // back to the front with the screens above it removed, and this form finishes.
                dialog.dismiss();
                Toast.makeText(Died_WENR_Activity.this, "Successfully!!", Toast.LENGTH_SHORT).show();
                Intent simple = new Intent(Died_WENR_Activity.this, Died_WENR_List_Activity.class);
                simple.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(simple);
                finish();
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Died_WENR_Activity.this, "Update failed, please try again", Toast.LENGTH_SHORT).show();
                // The parsed error body can be null, so it is logged only when present.
                if (response != null) {
                    Log.e("info", new String("" + response));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                dialog.dismiss();
                Toast.makeText(Died_WENR_Activity.this, "Update failed, please try again", Toast.LENGTH_SHORT).show();
                // Concatenating with an empty string turns a null raw body into the text "null",
                // so the log call always gets a message.
                Log.e("info", "" + responseString);
            }
        });
    }
}

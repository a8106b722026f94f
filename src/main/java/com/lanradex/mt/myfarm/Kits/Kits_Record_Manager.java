/*
 * Edits one kit or goat-kid record. onCreate fills the form from the starting intent's extras and
 * wires a date picker for the birth date and an update button. updateKit posts every field plus
 * the stored user id to an endpoint chosen by the species stored in the "spnvalue" preferences. On
 * a JSON reply, backToList returns to Kits_Record_List. The stored species also picks the
 * placeholder image shown while the photo loads.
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
import android.widget.ImageView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Edits a kit (goat: kid) record. The kit row adapters start it with the record's values as
 * extras (name, cage, breed, weight, born, sex, Dbid = record id, color, photo).
 */
public class Kits_Record_Manager extends AppCompatActivity {

    /**
     * Id is the record id from the "Dbid" extra; url is set by updateKit just before posting;
     * listname is the stored species, read once in onCreate.
     */
    String Id, url, listname;
    EditText edt_name, edt_cage, edt_breed, edt_weight, edt_born, edt_sex, edt_color;
    ImageView img_photo;
    Button btn_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kits_record_manager);

        edt_name = (EditText) findViewById(R.id.edt_kit_name);
        edt_cage = (EditText) findViewById(R.id.edt_kit_cage);
        edt_breed = (EditText) findViewById(R.id.edt_kit_breed);
        edt_weight = (EditText) findViewById(R.id.edt_kit_weight);
        edt_born = (EditText) findViewById(R.id.edt_kit_born);
        edt_sex = (EditText) findViewById(R.id.edt_kit_sex);
        edt_color = (EditText) findViewById(R.id.edt_kit_color);
        img_photo = (ImageView) findViewById(R.id.img_kit_photo);
        btn_update = (Button) findViewById(R.id.btn_update_kit);

        // Defaults to "Rabbits" when no species is stored; only "Goats" changes the endpoint and
        // images here.
        listname = getSharedPreferences("spnvalue", Context.MODE_PRIVATE).getString("animals", "Rabbits");
        Id = getIntent().getStringExtra("Dbid");
        edt_name.setText(getIntent().getStringExtra("name"));
        edt_cage.setText(getIntent().getStringExtra("cage"));
        edt_breed.setText(getIntent().getStringExtra("breed"));
        edt_weight.setText(getIntent().getStringExtra("weight"));
        edt_born.setText(getIntent().getStringExtra("born"));
        edt_sex.setText(getIntent().getStringExtra("sex"));
        edt_color.setText(getIntent().getStringExtra("color"));
        // The photo is loaded only when the extra is present and non-empty; otherwise the
        // ImageView is left as it is. Picasso shows the species placeholder while loading and the
        // error drawable if loading fails.
        if (getIntent().getStringExtra("photo") != null && !getIntent().getStringExtra("photo").isEmpty()) {
            Picasso.with(this).load(getIntent().getStringExtra("photo")).placeholder(listname.equals("Goats") ? R.drawable.goat : R.drawable.rabbit)
                    .error(R.drawable.error).into(img_photo);
        }

        edt_born.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(Kits_Record_Manager.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Month +1 because DatePicker months start at 0; there is no zero
                                // padding, e.g. "2024-3-5".
                                edt_born.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches("") is true only for an empty string, so a name made of spaces passes;
                // the other fields are optional.
                if (edt_name.getText().toString().matches("")) {
                    Toast.makeText(Kits_Record_Manager.this, "Please Insert Required Data!!", Toast.LENGTH_SHORT).show();
                } else {
                    updateKit();
                }
            }
        });
    }

    private String getpreferences(String name) {
        SharedPreferences p = getSharedPreferences("pref", MODE_PRIVATE);
        return p.getString(name, "0");
    }

    private void updateKit() {
        final ProgressDialog dialog = new ProgressDialog(Kits_Record_Manager.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // User id from the "pref" preferences, or "0" if none is stored.
        params.put("userid", getpreferences("id"));
        params.put("id", Id);
        params.put("name", edt_name.getText().toString());
        params.put("cage", edt_cage.getText().toString());
        // The server keys differ from the extra names: breed is sent as "bred" and the birth date
        // as "dob".
        params.put("bred", edt_breed.getText().toString());
        params.put("weight", edt_weight.getText().toString());
        params.put("dob", edt_born.getText().toString());
        params.put("sex", edt_sex.getText().toString());
        params.put("color", edt_color.getText().toString());

        // The endpoint is picked at submit time from listname, matching the species used for the
        // placeholder in onCreate.
        if (listname.equals("Goats")) {
            url = "http://livestock-records.example/edit_litter_goat_kids_record.php?";
        } else {
            url = "http://livestock-records.example/edit_litter_kits_record.php?";
        }

        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", url + String.valueOf(params));
            }

            // Both JSON reply shapes count as success, and the reply content is ignored.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                backToList(dialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                backToList(dialog);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // On failure the dialog closes and the error is only logged; the form stays open
                // with the typed values.
                dialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    private void backToList(ProgressDialog dialog) {
        dialog.dismiss();
        Toast.makeText(Kits_Record_Manager.this, "Updated  Successfully !!", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Kits_Record_Manager.this, Kits_Record_List.class);
        // CLEAR_TOP clears activities above an existing Kits_Record_List in the task, and finish()
        // removes this editor, so Back from the list does not reopen it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}

/*
 * Collects a new account's details from seven text fields and two spinners, checks that an email,
 * a password and an animal are given, and then sends everything in one GET request to Utility.API
 * with request_for set to "adduser". While the request runs, a progress dialog that cannot be
 * cancelled blocks the screen. On a reply, the server's message is shown as a toast. A nonzero
 * success flag then closes this screen and opens Login. Failures only dismiss the dialog and log
 * the reply.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

// Sign-up screen opened from Login; sends the fields Login later reads back from checklogin.
public class Register extends AppCompatActivity {
    /**
     * Bound once in onCreate; register() reads their current text at click time, not a copy taken
     * earlier.
     */
    EditText edtfirstname, edtlastname, edtfarmname, edtemail, edtpwd, edtcontact, edtaddress;
    Spinner spncountry, spnanimal;
    Button btnSignUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_account);
        edtfirstname = (EditText) findViewById(R.id.edtfirstname);
        edtlastname = (EditText) findViewById(R.id.edtlastname);
        edtfarmname = (EditText) findViewById(R.id.edtfarmname);
        edtemail = (EditText) findViewById(R.id.edtemail);
        edtpwd = (EditText) findViewById(R.id.edtpwd);
        edtcontact = (EditText) findViewById(R.id.edtcontact);
        edtaddress = (EditText) findViewById(R.id.edtaddress);
        spncountry = (Spinner) findViewById(R.id.spncountry);
        spnanimal = (Spinner) findViewById(R.id.spnanimal);
        btnSignUp = (Button) findViewById(R.id.btnSignUp);

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failing one is reported: with both
                // email and password empty, only the email toast appears. The other fields are not
                // checked and are sent as empty strings.
                if (edtemail.getText().toString().length() <= 0) {
                    Toast.makeText(Register.this, "Enter Email Address..", Toast.LENGTH_SHORT).show();
                } else if (edtpwd.getText().toString().length() <= 0) {
                    Toast.makeText(Register.this, "Enter password..", Toast.LENGTH_SHORT).show();
                } else if (spnanimal.getSelectedItem().toString().equals("Select Animal")) {
                    Toast.makeText(Register.this, "Select Animal", Toast.LENGTH_SHORT).show();
                } else {
                    register();
                }
            }
        });
    }

    public void register() {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // request_for picks the operation on the shared endpoint. Keys such as "Contact" and
        // "Address" are capitalised and sent exactly as written, so the server must use the same
        // spelling.
        params.put("request_for", "adduser");
        params.put("firstname", "" + edtfirstname.getText().toString());
        params.put("lastname", "" + edtlastname.getText().toString());
        params.put("farmname", "" + edtfarmname.getText().toString());
        params.put("email", "" + edtemail.getText().toString());
        params.put("password", "" + edtpwd.getText().toString());
        params.put("Contact", "" + edtcontact.getText().toString());
        params.put("Address", "" + edtaddress.getText().toString());
        params.put("country", "" + spncountry.getSelectedItem().toString());
        params.put("animal", "" + spnanimal.getSelectedItem().toString());
        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            // Created in onStart, so it is null until the request has started; onFailure checks
            // for null, while onSuccess relies on onStart having already run.
            ProgressDialog dialog;

            @Override
            public void onStart() {
                Log.e("params", Utility.API);
                dialog = new ProgressDialog(Register.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                try {
                    Toast.makeText(Register.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    // The message toast comes before this check, so it shows for both outcomes.
                    // Any nonzero value counts as success; 0 keeps the user here to correct input.
                    // A missing key throws JSONException, which is only printed.
                    if (response.getInt("success") != 0) {
                        // finish() only marks the activity for closing, so startActivity still
                        // works after it; Back from Login then does not return here.
                        finish();
                        startActivity(new Intent(Register.this, Login.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // response is null when the body could not be parsed as a JSON object.
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }
}

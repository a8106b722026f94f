/*
 * Sends the entered email to the shared API with request_for=forgetpassword and shows the server's
 * "message" as a toast. A non-zero "success" closes this screen and opens Login. The handler owns
 * its progress dialog: it is created in onStart and dismissed on success, on failure and again in
 * onFinish if still showing.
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
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

// Forgot-password screen opened from Login: sends the email, shows the server's message.
public class Forget_Pass_Activity extends AppCompatActivity {
    EditText edtemail;
    Button btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass_account);
        edtemail = (EditText) findViewById(R.id.edtemail);
        btnSend = (Button) findViewById(R.id.btnSend);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; a lone space has length 1 and is sent to the server.
                if (edtemail.getText().toString().length() <= 0) {
                    Toast.makeText(Forget_Pass_Activity.this, "Enter Email Address..", Toast.LENGTH_SHORT).show();
                } else {
                    forgetpassword();
                }
            }
        });
    }

    public void forgetpassword() {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "forgetpassword");
        params.put("email", "" + edtemail.getText().toString());
        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            // Held on the handler so that every callback reaches the same dialog; it stays null
            // until onStart runs, which is why the later callbacks check for null.
            ProgressDialog dialog;

            @Override
            public void onStart() {
                Log.e("params", Utility.API);
                dialog = new ProgressDialog(Forget_Pass_Activity.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                try {
                    // If "message" is missing, getString throws before the toast and the success
                    // check, so the screen neither shows a message nor navigates.
                    Toast.makeText(Forget_Pass_Activity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    // A "success" of 0 keeps the screen open so the user can retry; any other
                    // value, such as 1, closes it and opens Login.
                    if (response.getInt("success") != 0) {
                        finish();
                        startActivity(new Intent(Forget_Pass_Activity.this, Login.class));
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
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFinish() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}

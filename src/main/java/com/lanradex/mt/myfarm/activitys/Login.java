/*
 * Signs a user in against the shared API and keeps the returned profile in the "pref" preferences
 * store, where later screens read it. onCreate wires the views and starts Intercom. If a stored
 * "id" is neither "0" nor empty, it skips straight to NavigationDrawer; getpreferences returns "0"
 * for a missing key, so a fresh install stays here. Sign In checks that both fields are filled
 * before checklogin sends a GET with the email, password and saved token. On success the handler
 * stores each profile field, copies the animal type into "spnvalue", registers the user with
 * Intercom and opens the drawer; every other outcome only closes the dialog and logs.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    EditText edtusername, edtpwd;
    Button btnSignIn;
    TextView tvSignUp, tvForgetpass;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tvSignUp = (TextView) findViewById(R.id.tvSignUp);
        tvForgetpass = (TextView) findViewById(R.id.tvForgetPass);
        edtusername = (EditText) findViewById(R.id.edtusername);
        edtpwd = (EditText) findViewById(R.id.edtpwd);
        btnSignIn = (Button) findViewById(R.id.btnSignIn);

        if (!TextUtils.isEmpty("YOUR_INTERCOM_APP_ID") && !TextUtils.isEmpty("YOUR_INTERCOM_API_KEY")) {
            // Intercom is initialised before the login check below, so the client already exists
            // when the success handler registers the user.
            Intercom.initialize(getApplication(), "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID");
        }

        // Already logged in: go straight to the main screen
        if (!getpreferences("id").equalsIgnoreCase("0") && !getpreferences("id").equalsIgnoreCase("")) {
            Intent li = new Intent(Login.this, NavigationDrawer.class);
            startActivity(li);
            // finish() only marks the activity as closing, so onCreate carries on and still
            // attaches the listeners below. Back from the drawer will not return here.
            finish();
        }

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; a value of spaces passes and goes to the
                // server.
                if (edtusername.getText().toString().length() <= 0) {
                    Toast.makeText(Login.this, "Enter Email Address..", Toast.LENGTH_SHORT).show();
                } else if (edtpwd.getText().toString().length() <= 0) {
                    Toast.makeText(Login.this, "Enter password..", Toast.LENGTH_SHORT).show();
                } else {
                    checklogin();
                }
            }
        });
        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Login is finished before Register starts, so Back on the registration screen
                    // leaves the app rather than returning here.
                    finish();
                    startActivity(new Intent(Login.this, Register.class));
            }
        });
        tvForgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(new Intent(Login.this, Forget_Pass_Activity.class));
            }
        });

    }

    /**
     * Each call opens its own editor and commit() writes synchronously, so storing the twelve
     * profile fields means twelve separate blocking writes on the UI thread.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "0" when the key was never stored. onCreate treats that value as "not logged in",
     * and checklogin sends it as the token when none is saved.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = this.getSharedPreferences("pref", Context.MODE_PRIVATE);
        String somePreference = sharedPreferences.getString(key, "0");
        return somePreference;
    }

    public void checklogin() {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "checklogin");
        params.put("email", "" + edtusername.getText().toString());
        params.put("password", "" + edtpwd.getText().toString());
        params.put("token", "" + getpreferences("token"));
        // All response callbacks run on the thread that created the handler, here the UI thread,
        // which is why they can show Toasts and touch the dialog directly.
        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            // Created in onStart, not here, so each failure callback checks for null before
            // dismissing it.
            ProgressDialog dialog;

            @Override
            public void onStart() {
                Log.e("params", Utility.API);
                dialog = new ProgressDialog(Login.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    // Only 0 counts as a rejected login; any other integer is treated as success.
                    // A missing "success" key throws into the catch below.
                    int success = response.getInt("success");
                    if (success == 0) {
                        Toast.makeText(Login.this, "Invalid login detail", Toast.LENGTH_SHORT).show();
                    } else {
                        // The profile object sits under the key "1" of the response, not under a
                        // named field.
                        JSONObject json = response.getJSONObject("1");
                        Toast.makeText(Login.this, "Successfully Login..", Toast.LENGTH_SHORT).show();
                        SavePreferences("Firmname", "" + json.getString("farmname"));
                        SavePreferences("firstname", "" + json.getString("firstname"));
                        SavePreferences("email", "" + json.getString("email"));
                        SavePreferences("id", "" + json.getString("id"));
                        SavePreferences("lastname", "" + json.getString("lastname"));
                        SavePreferences("country", "" + json.getString("country"));
                        SavePreferences("email", "" + json.getString("email"));
                        SavePreferences("password", "" + json.getString("password"));
                        SavePreferences("Address", "" + json.getString("Address"));
                        SavePreferences("Contact", "" + json.getString("Contact"));
                        SavePreferences("animal", "" + json.getString("animal"));
                        SavePreferences("userimage", "" + json.getString("userimage"));

                        // The animal type goes into a second store, "spnvalue", under "animals";
                        // the medication screen reads it to choose between its Rabbits, Pigs and
                        // Goats endpoints.
                        SharedPreferences sharedPreferences = getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("animals", json.getString("animal"));
                        editor.apply();

                        Login.this.getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit().putBoolean("my_first_time", true).commit();

                        // Both Intercom calls use the server's "id" string. The hash is set before
                        // registration so it is in place when the identified user is registered.
                        Intercom.client().setUserHash(json.getString("id"));
                        Intercom.client().registerIdentifiedUser(Registration.create().withUserId(json.getString("id")));
                        // The activity finishes before the drawer starts, so the login screen is
                        // not left on the back stack.
                        finish();
                        Intent li = new Intent(Login.this, NavigationDrawer.class);
                        startActivity(li);
                    }


                } catch (JSONException e) {
                    // A missing key stops the save sequence partway: fields written before it stay
                    // stored, and navigation is skipped. The dialog is still closed because the
                    // dismiss call sits after the try.
                    e.printStackTrace();
                }
                dialog.dismiss();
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
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Log.e("info", "" + responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Log.e("info", String.valueOf(response));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Log.e("info", String.valueOf(response));
            }
        });
    }
}

/*
 * Edits the stored profile: the form is filled from the "pref" values saved at login, and changes
 * are posted to the shared API with request_for "updateuser". Tapping the picture opens the
 * gallery; the chosen image is written to a private JPEG file that the next update uploads. Only
 * when the server reports success are the new values written back to "pref" and the screen closed,
 * so what was stored earlier stays until the server accepts the change.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

// Profile screen opened from the drawer header: shows the profile Login saved in "pref" and
// sends changes (and a new photo) to the server, then stores them in "pref".
public class MyProfile extends AppCompatActivity {
    EditText edtfarmname, edtcontact, edtaddress, edtemail;
    ImageView imgprofile;
    Button btnUpdate;
    /**
     * Stays null until a photo is picked in this session; updateprofile attaches a file only when
     * it is set.
     */
    File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile_account);
        edtfarmname = (EditText) findViewById(R.id.edtfarmname);
        edtcontact = (EditText) findViewById(R.id.edtcontact);
        edtaddress = (EditText) findViewById(R.id.edtaddress);
        edtemail = (EditText) findViewById(R.id.edtemail);
        imgprofile = (ImageView) findViewById(R.id.imgprofile);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);

        edtfarmname.setText(getpreferences("Firmname"));
        edtcontact.setText(getpreferences("Contact"));
        edtaddress.setText(getpreferences("Address"));
        edtemail.setText(getpreferences("email"));
        // getpreferences returns "0" for a missing key, so both "0" and an empty value mean no
        // stored image and the view keeps its layout picture. Otherwise the stored name is
        // appended to the image base URL, with the user drawable shown while it loads.
        if (!getpreferences("userimage").equalsIgnoreCase("0") && !getpreferences("userimage").equalsIgnoreCase("")) {
            Picasso.with(this).load("http://community-host.example/admin_panel/" + getpreferences("userimage")).placeholder(R.drawable.user).into(imgprofile);
        }

        imgprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 234 is the value onActivityResult checks to recognize this gallery
                // pick.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 234);
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the email is required; the other fields may be sent empty.
                if (edtemail.getText().toString().length() <= 0) {
                    Toast.makeText(MyProfile.this, "Enter Email Address..", Toast.LENGTH_SHORT).show();
                } else {
                    updateprofile();
                }
            }
        });
    }

    /**
     * commit writes synchronously, so the value is stored before the next line runs.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = this.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Anything other than a successful pick with data, including a cancelled pick, goes to the
        // superclass and leaves imageFile unchanged.
        if (requestCode == 234 && resultCode == RESULT_OK && data != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                // Each pick overwrites the same "profile.jpg" in internal storage, recompressed as
                // JPEG at quality 100.
                imageFile = new File(getFilesDir(), "profile.jpg");
                FileOutputStream os = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.close();
                imgprofile.setImageBitmap(bitmap);
            } catch (IOException e) {
                // If reading or writing fails, only a log line is left. imageFile may already
                // point at a new, incomplete file, and the preview is not updated.
                Log.e("Error", "" + e.toString());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void updateprofile() {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // Every field is prefixed with "" so each value is sent as a String.
        params.put("request_for", "updateuser");
        params.put("userid", getpreferences("id"));
        params.put("farmname", "" + edtfarmname.getText().toString());
        params.put("Contact", "" + edtcontact.getText().toString());
        params.put("Address", "" + edtaddress.getText().toString());
        params.put("email", "" + edtemail.getText().toString());
        try {
            if (imageFile != null) {
                // The photo is sent under the part name "0" with "filsize" set to "1"; neither is
                // added when no photo was picked.
                params.put(String.valueOf(0), imageFile);
                params.put("filsize", "1");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post(Utility.API, params, new JsonHttpResponseHandler() {
            ProgressDialog dialog;

            @Override
            public void onStart() {
                Log.e("params", Utility.API);
                dialog = new ProgressDialog(MyProfile.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                try {
                    // A reply without "message" throws before anything is saved, so the form stays
                    // open with no changes stored.
                    Toast.makeText(MyProfile.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    // A success value of 0 leaves the screen open after the toast. Any other value
                    // saves the values and closes it.
                    if (response.getInt("success") != 0) {
                        SavePreferences("Firmname", edtfarmname.getText().toString());
                        SavePreferences("Contact", edtcontact.getText().toString());
                        SavePreferences("Address", edtaddress.getText().toString());
                        SavePreferences("email", edtemail.getText().toString());
                        // The four text values are saved before "userimage" is read, so a reply
                        // without that key keeps them saved but skips finish.
                        SavePreferences("userimage", response.getString("userimage"));
                        finish();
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
        });
    }
}

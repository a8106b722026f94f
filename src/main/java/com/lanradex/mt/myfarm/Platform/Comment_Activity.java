package com.lanradex.mt.myfarm.Platform;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comments of one community post (extra "recent" = post id): lists them and adds a new one.
 */
public class Comment_Activity extends AppCompatActivity {
    ListView lstcomment;
    EditText edtcomment;
    TextView tvpost;
    String postid;
    ProgressDialog dialog;
    ArrayList<HashMap<String, String>> requestdata1 = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_comment);

        lstcomment = (ListView) findViewById(R.id.lstcomment);
        edtcomment = (EditText) findViewById(R.id.edtcomment);
        tvpost = (TextView) findViewById(R.id.tvpost);
        dialog = new ProgressDialog(this);
        postid = getIntent().getStringExtra("recent");

        tvpost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtcomment.getText().toString().length() > 0) {
                    insertpost(postid, edtcomment.getText().toString());
                } else {
                    Toast.makeText(Comment_Activity.this, "No Comments to post", Toast.LENGTH_SHORT).show();
                }
            }
        });

        allcomment(postid);
    }

    public void insertpost(String postcode, String comment) {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "insertcomment");
        params.put("postcode", postcode);
        params.put("usercode", getpreferences("id"));
        params.put("comment", comment);

        client.get(Utillcommon.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                dialog.setMessage("Please Wait...");
                dialog.setCancelable(false);
                dialog.show();
                Log.e("params", Utillcommon.API + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response.toString());
                dialog.dismiss();
                edtcomment.setText("");
                allcomment(postid);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject res) {
                dialog.dismiss();
                if (res != null) {
                    Log.e("info", new String(String.valueOf(res)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    public void allcomment(String postsid) {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "getcomments");
        params.put("postid", postsid);

        client.get(Utillcommon.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utillcommon.API + String.valueOf(params));
                requestdata1.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response.toString());
                try {
                    int success = response.getInt("success");
                    for (int i = 1; i <= success; i++) {
                        JSONObject object = response.getJSONObject("" + i);
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        Date date = null;
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(getDate(object.getString("curdate")));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        hashMap.put("id", object.getString("id"));
                        hashMap.put("userid", object.getString("userid"));
                        hashMap.put("userimage", object.getString("userimage"));
                        hashMap.put("firstname", object.getString("firstname"));
                        hashMap.put("country", object.getString("country"));
                        hashMap.put("iscomment", object.getString("iscomment"));
                        hashMap.put("imagecomment", object.getString("image"));
                        hashMap.put("curdate", Adapter_All_Posts_Recycle.getTimeAgo(date));
                        requestdata1.add(hashMap);
                    }
                } catch (JSONException e) {
                    Log.e("Error", "" + e.toString());
                    e.printStackTrace();
                }
                lstcomment.setAdapter(new Adapter_All_Comments(requestdata1, Comment_Activity.this));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject res) {
                if (res != null) {
                    Log.e("info", new String(String.valueOf(res)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    // Converts a UTC timestamp to the device's time zone
    private String getDate(String time) {
        String outputPattern = "yyyy-MM-dd HH:mm:ss";
        String str = "00-00-0000 00:00";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(outputPattern);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = sdf.parse(time);
            SimpleDateFormat sdf1 = new SimpleDateFormat(outputPattern);
            sdf1.setTimeZone(TimeZone.getDefault());
            str = sdf1.format(date);
        } catch (Exception e) {
        }
        return str;
    }

    private String getpreferences(String key) {
        SharedPreferences pre = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return pre.getString(key, "0");
    }
}

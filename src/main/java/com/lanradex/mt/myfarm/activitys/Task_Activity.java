/*
 * Shows the signed-in user's task list for the currently selected animal type, fetched from the
 * server each time the screen resumes. onResume calls getAllTask, which picks an endpoint from the
 * stored animal choice and sends the stored user id. On an array response it rebuilds the shared
 * static task list and gives it to a new TaskAdapter on the ListView. A non-cancelable progress
 * dialog covers each request and is dismissed by the result callbacks and by onFinish, and the add
 * button hands off to Tasks_Manager and closes this screen.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.adapters.TaskAdapter;
import com.lanradex.mt.myfarm.models.TaskClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Task_Activity extends AppCompatActivity {
    /**
     * Static, so the list outlives this activity instance and is shared with any code that reads
     * Task_Activity.tasks; each request clears it in onStart before refilling it.
     */
    public static ArrayList<TaskClass> tasks=new ArrayList<TaskClass>();
    TaskAdapter adapter;
    ListView taskslist;
    String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_);
        taskslist = (ListView)findViewById(R.id.task_list_view);

    }

    /**
     * Opens the task form in add mode, because no Dbid extra is set; finish closes this list, and
     * Tasks_Manager starts it again after a save.
     */
    public void onClickAddnewTask(View view) {
                Intent intent = new Intent(this, Tasks_Manager.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
    public void getAllTask() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // A user id missing from preferences is sent as "0", the default that getpreferences
        // returns.
        params.put("userid",getpreferences("id"));
        // The endpoint depends on the animal type chosen in the spinner
        SharedPreferences prefs = getSharedPreferences("spnvalue", MODE_PRIVATE);
        // Falls back to Rabbits when nothing was stored; a stored value other than the three
        // checked leaves url as it was set by the previous call.
        String restoredText = prefs.getString("animals", "Rabbits");
        if (restoredText.equals("Rabbits")){
            url = "http://livestock-log.example/task_list_rabbit.php?";
        }
        else if (restoredText.equals("Pigs")){
            url="http://livestock-log.example/task_list_pig.php?";
        }
        else if (restoredText.equals("Goats")){
            url="http://livestock-log.example/task_list_goat.php?";
        }
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", url + String.valueOf(params));
                // The list is emptied here, before any result arrives, so a failed or object-only
                // response also leaves the list data empty.
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i=0;i<response.length();i++){
                    JSONObject object = null;
                    try {
                        // A JSONException on one element, such as a missing key, skips only that
                        // task and the loop goes on; the keys, including assiqn_to and
                        // task_discription, must match the server's spelling exactly.
                        object = response.getJSONObject(i);
                        tasks.add(new TaskClass(object.getString("id"),
                                object.getString("userid"),
                                object.getString("task_name"),
                                object.getString("assiqn_to"),
                                object.getString("due_date"),
                                object.getString("task_discription")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response", "" + response.toString());

                // A new adapter is built on each successful load, wrapping the same static list.
                adapter=new TaskAdapter(Task_Activity.this,tasks);
                taskslist.setAdapter(adapter);
                dialog.dismiss();

            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();

            }
            @Override
            public void onFinish() {
                // onFinish runs after the success or failure callback, so the dialog closes even
                // for response types not handled above.
                super.onFinish();
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                }
                else{

                    Log.e("info", "Something got very very wrong");

                }
                dialog.dismiss();



            }
        });

    }
    /**
     * Reads the "pref" file and returns "0" when the key is absent.
     */
    private String getpreferences(String keyname){
        SharedPreferences pref = getSharedPreferences("pref",MODE_PRIVATE);
        String data = pref.getString(keyname,"0");
        return data;
    }
    /**
     * Reloads on every return to the foreground, including the first display after onCreate, so
     * tasks saved in Tasks_Manager appear here.
     */
    protected void onResume() {
        super.onResume();
        getAllTask();
    }
}

/*
 * Loads the current user's feed records from the endpoint for the selected animal and shows them
 * in a ListView through Feeds_Adapter. Each request clears the shared static tasks list when it
 * starts. A JSON array response is parsed into that list. A single JSON object is treated as a
 * server message and shown as a toast. The add icon opens Feeds_Manager_Activity and finishes this
 * screen, so the form later starts a fresh list that fetches again.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.adapters.Feeds_Adapter;
import com.lanradex.mt.myfarm.models.Feeds_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Feeds_list_Activity extends AppCompatActivity
{
    /**
     * Static and public, so this list is shared by every instance of the activity and by any other
     * code that reads it; it is emptied at the start of each fetch.
     */
    public static ArrayList<Feeds_Class> tasks = new ArrayList<>();
    Feeds_Adapter adapter;
    ListView feeds_list;
    ImageView img_addfeed;

    String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds_list);

        feeds_list=(ListView)findViewById(R.id.list_view);
        img_addfeed=(ImageView)findViewById(R.id.img_addfeed);

        // The data is fetched once, in onCreate, each time this activity is created.
        getFeeds();

        img_addfeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Feeds_list_Activity.this,Feeds_Manager_Activity.class);
                startActivity(intent);
                // This screen finishes here, so returning from the form starts a new list instance
                // that fetches the data again.
                finish();
            }
        });
    }


    /**
     * Shows a blocking progress dialog and sends one GET request. Each response callback then
     * fills the list, shows a message or logs an error, and dismisses the dialog.
     */
    public void getFeeds()
    {
        final ProgressDialog dialog;
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        // Sends "0" as the user id when no "id" is stored under "pref".
        params.put("userid",getpreferences("id"));

        SharedPreferences getpreflang = getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        String lang = getpreflang.getString("animals", "Rabbits");

        // Uses the same "spnvalue"/"animals" rule as the form. Only "Rabbits", "Pigs" and "Goats"
        // select a list script, and "Rabbits" is the default.
        if (lang.equals("Rabbits"))
        {
            url = "http://livestock.example/feed_list.php?";
        }
        else if (lang.equals("Pigs"))
        {
            url = "http://livestock.example/feed_list_pig.php?";
        }
        else if (lang.equals("Goats"))
        {
            url = "http://livestock.example/feed_list_goat.php?";
        }




        client.get( url, params,new JsonHttpResponseHandler() {

                           @Override
                           public void onStart() {
                               Log.e("params", url + String.valueOf(params));
                               // Clearing here, before any result is added, keeps repeated fetches
                               // from duplicating rows in the shared list.
                               tasks.clear();
                           }

                           @Override
                           public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                               // If the response is JSONObject instead of expected JSONArray
                               try {
                                   // A JSON object reply carries a "message" instead of rows. The
                                   // message is shown as a toast, and the list keeps whatever
                                   // adapter it already had.
                                   String messsage = response.getString("message");
                                   Toast.makeText(Feeds_list_Activity.this, messsage, Toast.LENGTH_LONG).show();
                               } catch (JSONException e) {
                                   e.printStackTrace();
                               }
                               dialog.dismiss();

                           }

                           @Override
                           public void onSuccess(int statusCode, Header[] headers, JSONArray timeline) {

                               // Each row is parsed inside its own try. A row missing any of the
                               // twelve keys is skipped, and the rows around it are still added.
                               for( int i=0;i<timeline.length();i++){
                                   try{
                                       JSONObject json_data=timeline.getJSONObject(i);
                                       // The argument order must match the Feeds_Class
                                       // constructor, and the keys must match those the form
                                       // sends, including "date_purchsed".
                                       tasks.add(new Feeds_Class(json_data.getString("id"),
                                               json_data.getString("userid"),
                                               json_data.getString("feed_type"),
                                               json_data.getString("category"),
                                               json_data.getString("date_purchsed"),
                                               json_data.getString("supplier"),
                                               json_data.getString("total_cost"),
                                               json_data.getString("storage"),
                                               json_data.getString("feed_quantity"),
                                               json_data.getString("warning_amt"),
                                               json_data.getString("que_feed"),
                                               json_data.getString("des")
                                       ));

                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                   }
                               }

                               Log.e("response", "" + timeline.toString());
                               // A new adapter is built over the shared list after every
                               // successful load.
                               adapter = new Feeds_Adapter(Feeds_list_Activity.this,tasks);
                               feeds_list.setAdapter(adapter);
                               dialog.dismiss();
                           }

                           @Override
                           public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                               // called when the request fails, e.g. HTTP status "4XX" (eg. 401, 403, 404)
                               dialog.dismiss();
                               // The failure is logged only; the list stays empty because tasks
                               // was cleared in onStart.
                               if(errorResponse != null)
                               {
                                   Log.e("info", new String(String.valueOf(errorResponse)));

                               }
                               else
                               {
                                   Log.e("info","Something got very very wrong");
                               }
                           }

                           @Override
                           public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                               // called when the response body is not JSON
                               dialog.dismiss();
                               // Handles a failure whose body is not JSON, logging the raw text
                               // after dismissing the dialog.
                               Log.e("info", String.valueOf(responseString));
                           }

                       }

        );

    }

    /**
     * Reads from the same "pref" file as the form, with "0" as the default when the key is absent.
     */
    private String getpreferences(String key) {
        SharedPreferences getpref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        String value = getpref.getString(key, "0");
        return value;

    }

}

/*
 * Fetches the user's income and expense entries as soon as the screen is created and shows them in
 * a ListView. The endpoint depends on the saved species: Pigs and Goats have their own URLs, and
 * every other value, the default "Rabbits" included, uses the shared API with
 * request_for=incomeexpencelist. Each element of a JSON array reply becomes an IncomeExpensesClass
 * row in a static list that backs a new IncomeAndExpensesAdapter. A single JSON object reply is
 * reported as no data.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.adapters.IncomeAndExpensesAdapter;
import com.lanradex.mt.myfarm.models.IncomeExpensesClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the income and expense entries that IncomeAndExpensesManager and ActivityIncomeExpense
 * add, for the species saved under "spnvalue"/"animals". The rows keep the server ids, which the
 * adapter's edit and delete send back.
 */
public class IncomeandExpensesActivity extends AppCompatActivity {

    ListView incomelist;
    /**
     * Static, so the rows are shared by every instance and reachable from other classes; they are
     * cleared in onStart before each load.
     */
    public static ArrayList<IncomeExpensesClass> tasks = new ArrayList<>();
    IncomeAndExpensesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_expenses_list);
        incomelist = (ListView) findViewById(R.id.income_expenses_list_view);

        // Assigned exactly once in each branch so the anonymous handler below can capture it.
        final String url;
        final RequestParams params = new RequestParams();
        SharedPreferences sharedPre = getSharedPreferences("spnvalue", 0);
        String Animals = sharedPre.getString("animals", "Rabbits");
        if (Animals.equals("Pigs")) {
            url = "http://ledger.example/income_expence_pig_list.php?";
        } else if (Animals.equals("Goats")) {
            url = "http://ledger.example/income_expence_goat_list.php?";
        } else {
            url = Utility.API;
            // Only the shared API needs a request_for value to pick the action; the per-species
            // endpoints are chosen by URL alone.
            params.put("request_for", "incomeexpencelist");
        }
        // Added on every branch; the fallback "0" is sent when no id is saved.
        params.put("userid", getpreferences("id"));

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        // The dialog is shown before the request starts and cannot be cancelled, so only the
        // response callbacks below close it.
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", url + String.valueOf(params));
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(IncomeandExpensesActivity.this, "No Data Found...!!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        // The id is read with getInt, so it stays numeric for the adapter's edit
                        // and delete calls; any element whose id cannot be read as an int, or that
                        // lacks a key, throws and is skipped while the rest are kept.
                        tasks.add(new IncomeExpensesClass(obj.getInt("id"), obj.getString("item"),
                                obj.getString("category"), obj.getString("cat_type"),
                                obj.getString("amount"), obj.getString("date_type")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response", "" + response.toString());
                // The adapter wraps the static list itself, so it shows the rows just parsed.
                adapter = new IncomeAndExpensesAdapter(IncomeandExpensesActivity.this, tasks);
                incomelist.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                dialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    private String getpreferences(String key) {
        SharedPreferences prefs = getSharedPreferences("pref", 0);
        return prefs.getString(key, "0");
    }
}

/*
 * Shows the user's income and expense records in a list and offers a button to open the add
 * screen. onCreate fetches the records once with a GET on the shared endpoint. The response array
 * is turned into BirdIncomeExpenseClass objects held in expense_rev_list, which then backs a
 * BirdExpenseRevenueAdapter. The list is not fetched again when the add screen returns.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.adapters.BirdExpenseRevenueAdapter;
import com.lanradex.mt.myfarm.models.BirdIncomeExpenseClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRevenueExpenseList extends AppCompatActivity {
    private ListView listview;
    /**
     * Filled only by the fetch callback and handed to the adapter after every record is read.
     */
    private ArrayList<BirdIncomeExpenseClass> expense_rev_list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revenue_expense_list);
        listview = (ListView)findViewById(R.id.list_view_expense_rev);
        getExpenseRevenuelist();
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ActivityRevenueExpenseList.this, ActivityAddExpenseOrRevenue.class);
                startActivity(i);
            }
        });
    }

    /**
     * Builds the list from the server: the dialog blocks input until the reply arrives, and the
     * adapter is attached only after the whole array has been read.
     */
    public void getExpenseRevenuelist() {

        final ProgressDialog dialog = new ProgressDialog(ActivityRevenueExpenseList.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // request_for picks the all-records operation; userid falls back to "0" when no id is
        // stored.
        params.put("request_for", "ExpenseRevenue_all_list");
        params.put("userid", getpreferences("id"));
        client.get(Utility.API, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        Log.e("params", Utility.API + String.valueOf(params));
                        // Clearing in onStart keeps a repeated fetch from appending the same
                        // records twice.
                        expense_rev_list.clear();

                    }

                    @Override
                    public void onSuccess(int stattuCode, Header[] headers, JSONArray response) {

                        // Each element must hold every listed key with the stated type. A missing
                        // or mistyped key throws JSONException and only that record is skipped,
                        // with the array length logged. An empty array leaves the list empty.
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                JSONObject exp_rev_obj = response.getJSONObject(i);
                                BirdIncomeExpenseClass exp_rev_obj_1 = new BirdIncomeExpenseClass(exp_rev_obj.getInt("id")
                                        , exp_rev_obj.getInt("unit_price"),
                                        exp_rev_obj.getInt("taxes")
                                        , exp_rev_obj.getInt("final_price")
                                        , exp_rev_obj.getInt("is_pending")
                                        , exp_rev_obj.getString("transaction")
                                        , exp_rev_obj.getString("category")
                                        , exp_rev_obj.getString("item")
                                        , exp_rev_obj.getInt("quantity")
                                        , exp_rev_obj.getString("supplier_or_customer")
                                        , exp_rev_obj.getString("method_of_payment")
                                        , exp_rev_obj.getString("comment")
                                        ,exp_rev_obj.getString("date")
                                );

                                expense_rev_list.add(exp_rev_obj_1);


                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("info size", new String(String.valueOf(response.length())));
                            }
                        }
                        // A new adapter over the same list replaces any earlier one.
                        BirdExpenseRevenueAdapter adapter = new BirdExpenseRevenueAdapter(
                                ActivityRevenueExpenseList.this, expense_rev_list);
                        listview.setAdapter(adapter);

                        dialog.dismiss();

                    }

                    @Override
                    public void onFailure(int stattuCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // On failure the dialog closes and the list keeps whatever it held; the
                        // user sees no message, only a log entry.
                        dialog.dismiss();
                        if (errorResponse != null) {
                            Log.e("info", new String(String.valueOf(errorResponse)));
                        } else {
                            Log.e("info", "Something got very very wrong");
                        }
                    }


                }
        );
    }


    /**
     * Returns the value stored under the key in the private "pref" file, or "0" if it is absent.
     */
    public String getpreferences(String id) {
        SharedPreferences sp = getSharedPreferences("pref", Context.MODE_PRIVATE);

        return sp.getString(id, "0");

    }
}

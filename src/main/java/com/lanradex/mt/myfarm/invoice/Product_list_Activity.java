/*
 * Fetches the user's products from the server and lists them so items can be picked. onCreate
 * hides btn_done, links the add icon to Product_manager_Activity and starts getProductlist. That
 * method sends a GET with the userid from the "pref" preferences, appends each product's fields to
 * nine parallel lists, and hands them with the last user_id and an update flag to ProductAdapter.
 * btn_done is static so ProductAdapter can reach it; onResume points it back at this activity's
 * button, and onDestroy clears it only while it still points there.
 */
package com.lanradex.mt.myfarm.invoice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product_list_Activity extends AppCompatActivity {

    // ProductAdapter shows it once an item is checked and sends the checked items to the invoice
    public static Button btn_done;
    ListView simpleList;
    ImageView img_add_product;

    /**
     * Parallel lists: each pass of the parse loop appends to all of them, so index i in each one
     * describes the ith product of the response.
     */
    ArrayList<String> id = new ArrayList<String>();
    ArrayList<String> name = new ArrayList<String>();
    ArrayList<String> prdcode = new ArrayList<String>();
    ArrayList<String> unit = new ArrayList<String>();
    ArrayList<String> description = new ArrayList<String>();
    ArrayList<String> tax = new ArrayList<String>();
    ArrayList<String> rate = new ArrayList<String>();
    ArrayList<String> discount = new ArrayList<String>();
    ArrayList<String> qty = new ArrayList<String>();
    /**
     * The user_id of the last product parsed; it stays null when the response array is empty.
     */
    String usear_ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product__list_);
        simpleList = (ListView) findViewById(R.id.product_listview);
        btn_done = (Button) findViewById(R.id.btn_done);
        btn_done.setVisibility(View.GONE);

        img_add_product = findViewById(R.id.img_addproduct);
        img_add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Product_list_Activity.this, Product_manager_Activity.class);
                startActivity(i);
            }
        });

        getProductlist();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another instance may have replaced or cleared the static reference while this one was
        // paused, so it is set again here.
        btn_done = (Button) findViewById(R.id.btn_done);
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still refers to this activity's button, so a newer instance's
        // button stays reachable.
        if (btn_done == findViewById(R.id.btn_done)) {
            btn_done = null;
        }
        super.onDestroy();
    }

    private void getProductlist() {
        // Not cancelable; each of the four response callbacks dismisses it.
        final ProgressDialog dialog = new ProgressDialog(Product_list_Activity.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // Falls back to "0" when no user id has been saved.
        params.put("userid", getpreferences("id"));

        client.get("http://invoice-server.example/productlist.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://invoice-server.example/productlist.php?" + params);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        id.add(jsonObject.getString("id"));
                        // Overwritten on each pass, so only the last product's user_id reaches the
                        // adapter.
                        usear_ids = jsonObject.getString("user_id");
                        name.add(jsonObject.getString("product_name"));
                        prdcode.add(jsonObject.getString("product_code"));
                        unit.add(jsonObject.getString("unit"));
                        description.add(jsonObject.getString("description"));
                        tax.add(jsonObject.getString("txt_rate"));
                        rate.add(jsonObject.getString("rate"));
                        discount.add(jsonObject.getString("discount"));
                        qty.add(jsonObject.getString("qty"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
                // "0": the items go to the invoice being edited (Invoice_list_Activity sends "invoicelist")
                String update = getIntent().hasExtra("invoicelist") ? "0" : "1";
                // The lists are passed as they are, together with "1" when the activity was
                // started without the invoicelist extra.
                ProductAdapter customAdapter = new ProductAdapter(Product_list_Activity.this, id, usear_ids, name, prdcode,
                        unit, description, tax, rate, discount, qty, update);
                simpleList.setAdapter(customAdapter);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject error) {
                dialog.dismiss();
                if (error != null) {
                    Log.e("info", new String(String.valueOf(error)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("info", String.valueOf(responseString));
            }
        });
    }

    /**
     * Reads the "pref" file that holds the logged-in user's values, returning "0" for a missing
     * key.
     */
    private String getpreferences(String key) {
        SharedPreferences preferences = getSharedPreferences("pref", MODE_PRIVATE);
        return preferences.getString(key, "0");
    }
}

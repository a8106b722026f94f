/*
 * Lets the user create a product or edit an existing one, then sends it to the backend as form
 * parameters. onCreate picks the mode: an "edits" intent extra shows the update button and fills
 * the fields from extras through getDataFromDb; otherwise only the done button shows. Both buttons
 * run the same required-field check and then call addProduct or updateProduct. Each of these reads
 * the fields, posts them with AsyncHttpClient behind a non-cancelable progress dialog, and returns
 * to Product_list_Activity when the server sends a non-zero success flag. The enterprise
 * (animal_type) comes from the shared "spnvalue" preferences, not from the form.
 */
package com.lanradex.mt.myfarm.invoice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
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

public class Product_manager_Activity extends AppCompatActivity {

    /**
     * Form inputs are read only at submit time, so whatever they hold when a button is pressed is
     * what gets posted.
     */
    EditText edt_Product_Name, edt_Product_Code, edt_Descripsan, edt_Rate, edt_Tax_Rate, edt_Discount, edt_Quantity;
    Spinner spn_Units;
    /**
     * Only one of these two buttons is visible at a time, chosen in onCreate by whether the
     * "edits" extra is present.
     */
    Button btn_Done, btn_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_manager_);

        edt_Product_Name = (EditText) findViewById(R.id.edt_productname);
        edt_Product_Code = (EditText) findViewById(R.id.edt_Productcode);
        edt_Descripsan = (EditText) findViewById(R.id.edt_description);
        edt_Rate = (EditText) findViewById(R.id.edt_rate);
        edt_Tax_Rate = (EditText) findViewById(R.id.edt_tax_rate);
        edt_Discount = (EditText) findViewById(R.id.edt_discount);
        edt_Quantity = (EditText) findViewById(R.id.edt_quantity);
        spn_Units = (Spinner) findViewById(R.id.spn_unit);

        btn_Done = (Button) findViewById(R.id.btn_done_pdm);
        btn_update = (Button) findViewById(R.id.btn_update_done_pdm);

        // Only the presence of "edits" matters, not its value. In edit mode the fields are filled
        // before the enable rules below run, so a disabled discount or tax field still shows and
        // sends the value passed in.
        if (getIntent().hasExtra("edits")) {
            btn_update.setVisibility(View.VISIBLE);
            btn_Done.setVisibility(View.GONE);
            getDataFromDb();
        } else {
            btn_update.setVisibility(View.GONE);
            btn_Done.setVisibility(View.VISIBLE);
        }

        // Discount type selected in shared preferences
        int pedtdiscount = getSharedPreferences("Discounts", 0).getInt("pos", 2);
        // With no stored value the default of 2 applies, so the discount field starts disabled,
        // and only positions other than 1 and 2 make it editable. A disabled field is still read
        // on submit, so its text (often empty) is sent as the discount.
        if (pedtdiscount == 1 || pedtdiscount == 2) {
            edt_Discount.setEnabled(false);
        } else {
            edt_Discount.setEnabled(true);
        }

        // Tax rate type selected in shared preferences
        int pedttax = getSharedPreferences("Taxis", 0).getInt("pos", 0);
        // Here the default is 0, so the tax field stays editable unless position 1 was saved.
        if (pedttax == 1) {
            edt_Tax_Rate.setEnabled(false);
        } else {
            edt_Tax_Rate.setEnabled(true);
        }

        btn_Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Quantity, tax rate and discount are optional. The unit spinner counts as missing
                // while its selected item is the literal "Select" placeholder. Whitespace-only
                // text passes, since only exact empty strings are rejected.
                if (edt_Product_Name.getText().toString().equals("") ||
                        edt_Product_Code.getText().toString().equals("") ||
                        edt_Descripsan.getText().toString().equals("") ||
                        edt_Rate.getText().toString().equals("") ||
                        spn_Units.getSelectedItem().toString().equals("Select")) {
                    Toast.makeText(Product_manager_Activity.this, "Please Insert Required Data!!", Toast.LENGTH_SHORT).show();

                } else {
                    addProduct();
                }
            }
        });
        // Update button
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This is the same required-field rule as the done button, so keep the two in step
                // when changing either one.
                if (edt_Product_Name.getText().toString().equals("") ||
                        edt_Product_Code.getText().toString().equals("") ||
                        edt_Descripsan.getText().toString().equals("") ||
                        edt_Rate.getText().toString().equals("") ||
                        spn_Units.getSelectedItem().toString().equals("Select")) {
                    Toast.makeText(Product_manager_Activity.this, "Please Insert Required Data!!", Toast.LENGTH_SHORT).show();

                } else {
                    updateProduct();
                }
            }
        });


    }

    public void addProduct() {

        // The dialog can't be cancelled, so the user can't submit again while the request is in
        // flight. Both onSuccess and onFailure dismiss it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // Shared preference to get Enterprise name

        SharedPreferences pref = getSharedPreferences("spnvalue", 0); // 0 - for private mode
        // Falls back to "Rabbits" when no enterprise has been stored.
        String pspnvalue = pref.getString("animals", "Rabbits");

        String etproductname = edt_Product_Name.getText().toString();
        String etproductcode = edt_Product_Code.getText().toString();
        String etEnterprise = pspnvalue;
        String etdescription = edt_Descripsan.getText().toString();
        String etrate = edt_Rate.getText().toString();
        String ettaxrate = edt_Tax_Rate.getText().toString();
        String etdiscount = edt_Discount.getText().toString();
        String etspnUnit = spn_Units.getSelectedItem().toString();
        String etquantity = edt_Quantity.getText().toString();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // user_id comes from the "pref" store through getpreferences, which gives "0" when no id
        // is saved. updateProduct takes it from an intent extra instead.
        params.put("user_id", getpreferences("id"));
        params.put("product_name", etproductname);
        params.put("product_code", etproductcode);
        params.put("animal_type", etEnterprise);
        params.put("unit", etspnUnit);
        params.put("description", etdescription);
        params.put("rate", etrate);
        params.put("qty", etquantity);
        params.put("discount", etdiscount);
        params.put("txt_rate", ettaxrate);

        // The callbacks run after addProduct has returned. The anonymous handler captures the
        // dialog and params.
        client.post("http://backend.example/product.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://backend.example/product.php?" + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                dialog.dismiss();
                String message = null;
                // If either key is missing, the JSONException is swallowed and the status stays 0.
                // The response is then treated as a failure, and the toast shows whatever message
                // was read, possibly null.
                int status_loginActivity = 0;
                try {
                    message = response.getString("message");
                    status_loginActivity = response.getInt("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only the value 0 counts as failure; any other number, such as 1, leads back to
                // the product list.
                if (status_loginActivity == 0) {
                    Toast.makeText(Product_manager_Activity.this, message, Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(Product_manager_Activity.this, message, Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(Product_manager_Activity.this, Product_list_Activity.class);
                    // CLEAR_TOP brings back an existing Product_list_Activity in the task and
                    // drops the activities above it. finish() closes this form, so pressing back
                    // does not return to it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();


                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // This covers HTTP errors and non-JSON bodies. errorResponse is null when no JSON
                // object was parsed, hence the separate log line. No toast is shown here; only the
                // dialog is closed.
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * Reads a string from the private "pref" store and returns "0" for an absent key.
     */
    private String getpreferences(String key) {
        String s = getSharedPreferences("pref",
                Context.MODE_PRIVATE).getString(key, "0");
        return s;
    }

    // get data from the intent extras and set it in fields
    private void getDataFromDb() {

        // A missing extra yields null, which setText shows as an empty field.
        edt_Quantity.setText(getIntent().getStringExtra("quantity"));
        edt_Product_Name.setText(getIntent().getStringExtra("prdname"));
        edt_Product_Code.setText(getIntent().getStringExtra("prdcode"));
        edt_Descripsan.setText(getIntent().getStringExtra("descrption"));
        edt_Tax_Rate.setText(getIntent().getStringExtra("tax"));
        edt_Rate.setText(getIntent().getStringExtra("rate"));
        edt_Discount.setText(getIntent().getStringExtra("discount"));

        final String em = getIntent().getStringExtra("unit");
        // This adapter is built only to look up the index of the unit text in R.array.units and is
        // not attached to the spinner. The index is right only while the spinner shows that array
        // in the same order. For example, if the unit is the third entry, the position is 2.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.units));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        // With no unit extra, the spinner keeps its default selection.
        if (em != null) {
            int position = adapter.getPosition(em);
            spn_Units.setSelection(position);
        }
    }

    // update the product record on the server
    private void updateProduct() {

        final ProgressDialog dialog = new ProgressDialog(Product_manager_Activity.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        SharedPreferences sharedPreferences = getSharedPreferences("spnvalue", 0);
        String pspnvalue = sharedPreferences.getString("animals", "Rabbits");


        String etproductname = edt_Product_Name.getText().toString();
        String etproductcode = edt_Product_Code.getText().toString();
        String etEnterprise = pspnvalue;
        String etdescription = edt_Descripsan.getText().toString();
        String etrate = edt_Rate.getText().toString();
        String ettaxrate = edt_Tax_Rate.getText().toString();
        String etdiscount = edt_Discount.getText().toString();
        String etspnUnit = spn_Units.getSelectedItem().toString();
        String etquantity = edt_Quantity.getText().toString();

        // The record id and owner id come from extras set by the caller, not from preferences, so
        // an edit needs the caller to have supplied "Id" and "usearid".
        String etid = getIntent().getStringExtra("Id");
        String etuserprdid = getIntent().getStringExtra("usearid");
        String spnvalue = getSharedPreferences("spnvalue", 0).getString("animals", "Rabbits");


        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("id", etid);
        params.put("user_id", etuserprdid);
        params.put("product_name", etproductname);
        params.put("product_code", etproductcode);
        params.put("animal_type", etEnterprise);
        // RequestParams keeps one value per key for plain strings, so this later put is the one
        // sent. Both puts read the same preference.
        params.put("animal_type", spnvalue);
        params.put("unit", etspnUnit);
        params.put("description", etdescription);
        params.put("rate", etrate);
        params.put("qty", etquantity);
        params.put("discount", etdiscount);
        params.put("txt_rate", ettaxrate);


        // Posts to the update endpoint. Response handling matches addProduct: a success of 0 shows
        // the message, and any other value returns to the list.
        client.post("http://backend.example/productupdate.php?", params, new JsonHttpResponseHandler()

        {
            @Override
            public void onStart() {
                Log.e("params", "http://backend.example/product.php?" + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                dialog.dismiss();
                String message = null;
                int status_loginActivity = 0;
                try {
                    message = response.getString("message");
                    status_loginActivity = response.getInt("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (status_loginActivity == 0) {
                    Toast.makeText(Product_manager_Activity.this, message, Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(Product_manager_Activity.this, message, Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(Product_manager_Activity.this, Product_list_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }

            // As in addProduct, a failure only logs and closes the dialog, leaving the form filled
            // so the user can retry.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
                dialog.dismiss();
            }
        });

    }
}

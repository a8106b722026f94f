/*
 * Lets the user record a new expense or revenue entry, or edit one passed in the intent, and posts
 * it to the server API. onCreate binds the views and fills the payment-method and transaction
 * spinners from string-array resources. When a BirdIncomeExpenseClass arrives under
 * "Bird_Expense_Revenue_Obj", the form is prefilled, its id is kept in update_id and only the
 * update button is shown. addExpense and updateExpense send the same parameter set; they differ
 * only in the request_for value and the extra id. On success both return to the revenue and
 * expense list.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.BirdIncomeExpenseClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class ActivityAddExpenseOrRevenue extends AppCompatActivity {

    Spinner spn_method_of_payment,spn_transaction;
    EditText ed_customer_or_supplier,ed_category,ed_item,ed_comment,ed_quantity,ed_unit_price,ed_taxes;
    CheckBox chk_pending_payment;
    Button btnadd,btnEdit;
    /**
     * Id of the entry being edited, set only in edit mode. It stays 0 in add mode, where the
     * update button that sends it is hidden.
     */
    private int update_id=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense_or_revenue);
        spn_method_of_payment=findViewById(R.id.method_of_payment);
        ed_customer_or_supplier=findViewById(R.id.customer_or_supplier);
        spn_transaction=findViewById(R.id.transaction);
        ed_comment=findViewById(R.id.comment);
        ed_category=findViewById(R.id.category);
        ed_item=findViewById(R.id.item);
        ed_quantity=findViewById(R.id.quantity);
        ed_unit_price=findViewById(R.id.unit_price);
        ed_taxes=findViewById(R.id.taxes);
        chk_pending_payment=findViewById(R.id.pending_payment);
        btnadd=findViewById(R.id.save);
        btnEdit=findViewById(R.id.update);
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addExpense();
            }
        });
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateExpense();
            }
        });

        // The spinners are filled before the edit check, so add mode has choices. In edit mode,
        // setDataToEdit then replaces these adapters with ones that preselect the stored values.
        setSpinnerPadding(spn_method_of_payment,this,R.array.method_of_payment_array);
        setSpinnerPadding(spn_transaction,this,R.array.transaction_array);
        if (getIntent().hasExtra("Bird_Expense_Revenue_Obj")) {
            BirdIncomeExpenseClass birdIncomeExpenseClass= (BirdIncomeExpenseClass) getIntent().getSerializableExtra("Bird_Expense_Revenue_Obj");
            setDataToEdit(birdIncomeExpenseClass);
            update_id=birdIncomeExpenseClass.getId();
            Log.e("info",update_id+"");
            btnadd.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);
        } else {
            btnadd.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);
        }




    }

    /**
     * Copies the entry's values into the form. Numeric getters are joined with "" so setText
     * receives text. The spinners are rebuilt from the same resource arrays, so the stored payment
     * method and transaction can be found by equality and selected.
     */
    private void setDataToEdit(BirdIncomeExpenseClass birdIncomeExpenseClass) {

        ed_category.setText(birdIncomeExpenseClass.getCategory());
        ed_comment.setText(birdIncomeExpenseClass.getComment());
        ed_customer_or_supplier.setText(birdIncomeExpenseClass.getSupplier_or_customer());
        ed_item.setText(birdIncomeExpenseClass.getItem()+"");
        ed_quantity.setText(birdIncomeExpenseClass.getQuantity()+"");
        ed_taxes.setText(birdIncomeExpenseClass.getTaxes()+"");
        ed_unit_price.setText(birdIncomeExpenseClass.getUnit_price()+"");
        // The checkbox is only ever checked here. A false value leaves it as the layout created
        // it.
        if (birdIncomeExpenseClass.isIs_pending()==true){
            chk_pending_payment.setChecked(true);
        }


        String staticData[]=getResources().getStringArray(R.array.method_of_payment_array);
        String staticTransaction[]=getResources().getStringArray(R.array.transaction_array);
        setSpinnerData(spn_method_of_payment,this,birdIncomeExpenseClass.getMethod_of_payment(),staticData);
        setSpinnerData(spn_transaction,this,birdIncomeExpenseClass.getTransaction(),staticTransaction);

    }


    /**
     * Replaces the spinner's adapter with one over staticArray and selects the entry equal to
     * sSpinnerVal, located through ArrayAdapter.getPosition.
     */
    public void setSpinnerData(Spinner mySpinner, final Context activity, String sSpinnerVal, String[] staticArray) {
        ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.spinner_item1, staticArray);
        mySpinner.setAdapter(adapter);
        mySpinner.setSelection(adapter.getPosition(sSpinnerVal));
    }

    /**
     * Only loads the string array for iResourceId into a new adapter. No selection is made, so the
     * spinner shows the array's first item.
     */
    public void setSpinnerPadding(Spinner mySpinner, final Context activity, int iResourceId) {
        String staticData[]=getResources().getStringArray(iResourceId);
        ArrayAdapter adapter=new ArrayAdapter(activity,R.layout.spinner_item1,staticData);
        mySpinner.setAdapter(adapter);

    }

    /**
     * Posts a new entry with request_for "add_Birds_Expense". Only the save button calls it, and
     * that button is shown only in add mode.
     */
    public void addExpense(){
        final ProgressDialog pDialog = new ProgressDialog(ActivityAddExpenseOrRevenue.this);
        pDialog.setMessage("Please Wait..");
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);
        pDialog.show();


        // Each text and spinner value is sent with "," appended. The pending flag below is not.
        String str_method_of_payment=spn_method_of_payment.getSelectedItem().toString()+",";
        String str_customer_or_supplier=ed_customer_or_supplier.getText().toString()+",";
        String str_spn_transaction=spn_transaction.getSelectedItem().toString()+",";
        String str_category=ed_category.getText().toString()+",";
        String str_item=ed_item.getText().toString()+",";
        String str_comment=ed_comment.getText().toString()+",";
        String str_quantity=ed_quantity.getText().toString()+",";
        String str_unit_price=ed_unit_price.getText().toString()+",";
        String str_taxes=ed_taxes.getText().toString()+",";
        // The checkbox state is sent as "1" when checked and "0" otherwise.
        String str_chk_pending;
        if (chk_pending_payment.isChecked()){
            str_chk_pending="1";
        }else {
            str_chk_pending="0";
        }



        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "add_Birds_Expense");
        // userid is read from stored preferences and is "0" when none is stored.
        params.put("userid", getpreferences("id"));
        params.put("method_of_payment", str_method_of_payment);
        params.put("transaction", str_spn_transaction);
        params.put("category", str_category);
        params.put("item", str_item);
        params.put("comment", str_comment);
        params.put("quantity", str_quantity);
        params.put("unit_price", str_unit_price);
        params.put("taxes", str_taxes);
        params.put("supplier_or_customer",str_customer_or_supplier);
        params.put("is_pending",str_chk_pending);



        client.post(Utility.API, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));


            }

            // On success the revenue and expense list is opened with FLAG_ACTIVITY_CLEAR_TOP and
            // this form is finished.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", response + "");
                pDialog.dismiss();
                Toast.makeText(ActivityAddExpenseOrRevenue.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(ActivityAddExpenseOrRevenue.this, ActivityRevenueExpenseList.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();

            }

            // JsonHttpResponseHandler uses this overload when the error body is not JSON and the
            // other overload when it is JSON or absent. Both dismiss the dialog so the form can be
            // used again.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("throwable", throwable + "");
                pDialog.dismiss();
                Toast.makeText(ActivityAddExpenseOrRevenue.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e("errorResponse", errorResponse + "");
                pDialog.dismiss();
                Toast.makeText(ActivityAddExpenseOrRevenue.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                Log.e("throwable", throwable + "");
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });


    }
    /**
     * Same request as addExpense, but with request_for "update_Birds_Expense" and the entry's id.
     * Only the update button calls it, and that button is shown only in edit mode.
     */
    public void updateExpense(){
        final ProgressDialog pDialog = new ProgressDialog(ActivityAddExpenseOrRevenue.this);
        pDialog.setMessage("Please Wait..");
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);
        pDialog.show();


        String str_method_of_payment=spn_method_of_payment.getSelectedItem().toString()+",";
        String str_customer_or_supplier=ed_customer_or_supplier.getText().toString()+",";
        String str_spn_transaction=spn_transaction.getSelectedItem().toString()+",";
        String str_category=ed_category.getText().toString()+",";
        String str_item=ed_item.getText().toString()+",";
        String str_comment=ed_comment.getText().toString()+",";
        String str_quantity=ed_quantity.getText().toString()+",";
        String str_unit_price=ed_unit_price.getText().toString()+",";
        String str_taxes=ed_taxes.getText().toString()+",";
        String str_chk_pending;
        if (chk_pending_payment.isChecked()){
            str_chk_pending="1";
        }else {
            str_chk_pending="0";
        }



        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "update_Birds_Expense");
        params.put("userid", getpreferences("id"));
        // update_id was taken from the intent's entry in onCreate.
        params.put("id", update_id);
        params.put("method_of_payment", str_method_of_payment);
        params.put("transaction", str_spn_transaction);
        params.put("category", str_category);
        params.put("item", str_item);
        params.put("comment", str_comment);
        params.put("quantity", str_quantity);
        params.put("unit_price", str_unit_price);
        params.put("taxes", str_taxes);
        params.put("supplier_or_customer",str_customer_or_supplier);
        params.put("is_pending",str_chk_pending);



        client.post(Utility.API, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The success path matches addExpense apart from the toast text.
                Log.e("response", response + "");
                pDialog.dismiss();
                Toast.makeText(ActivityAddExpenseOrRevenue.this, "updated Successfully !!", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(ActivityAddExpenseOrRevenue.this, ActivityRevenueExpenseList.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("throwable", throwable + "");
                pDialog.dismiss();
                Toast.makeText(ActivityAddExpenseOrRevenue.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e("errorResponse", errorResponse + "");
                pDialog.dismiss();
                Toast.makeText(ActivityAddExpenseOrRevenue.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                Log.e("throwable", throwable + "");
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });


    }
    /**
     * Returns the string stored under key in the private "pref" preferences file, or "0" when that
     * key is absent.
     */
    private String getpreferences(String key) {
        SharedPreferences sp = getSharedPreferences("pref", MODE_PRIVATE);
        String id = sp.getString(key, "0");
        return id;
    }
}

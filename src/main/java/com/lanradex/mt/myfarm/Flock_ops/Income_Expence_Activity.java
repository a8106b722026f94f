/*
 * Form screen that records a flock income or expense entry, or edits an existing one, and posts it
 * to a server with AsyncHttpClient. onCreate binds the views, fills both spinners from string
 * arrays and picks the mode from the BirdEditObj extra. With the extra, the form is pre-filled and
 * only the update button shows; without it, only the save button shows. addExpense and
 * updateExpense each read the form, show a blocking progress dialog and post the values; on
 * success they return to Activities_Activity_Flock and finish. update_id and request_for are set
 * only in edit mode and are read only by updateExpense.
 */
package com.lanradex.mt.myfarm.Flock_ops;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONObject;

public class Income_Expence_Activity extends AppCompatActivity {
    EditText date, ed_category, ed_item, ed_comment, ed_quantity, ed_unit_price, ed_taxes, ed_customer_or_supplier;
    Spinner spn_method_of_payment, spn_transaction;
    CheckBox chk_pending_payment;
    Button btnadd, btnEdit;
    /**
     * Both stay null unless the screen was opened with BirdEditObj; they identify the record and
     * its activity type in the edit request.
     */
    private String update_id, request_for;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income__expence_);

        spn_method_of_payment = (Spinner) findViewById(R.id.method_of_payment);
        ed_customer_or_supplier = (EditText) findViewById(R.id.customer_or_supplier);
        spn_transaction = (Spinner) findViewById(R.id.transaction);
        ed_comment = (EditText) findViewById(R.id.comment);
        date = (EditText) findViewById(R.id.date);
        ed_category = (EditText) findViewById(R.id.category);
        ed_item = (EditText) findViewById(R.id.item);
        ed_quantity = (EditText) findViewById(R.id.quantity);
        ed_unit_price = (EditText) findViewById(R.id.unit_price);
        ed_taxes = (EditText) findViewById(R.id.taxes);
        chk_pending_payment = (CheckBox) findViewById(R.id.pending_payment);

        btnadd = (Button) findViewById(R.id.save);
        btnEdit = (Button) findViewById(R.id.update);
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addExpense();
            }
        });
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateExpense();
            }
        });

        // Loads the spinner choices before the edit branch below; in edit mode setDataToEdit then
        // replaces these adapters and selects the stored values.
        setSpinnerPadding(spn_method_of_payment, Income_Expence_Activity.this, R.array.method_of_payment_array);
        setSpinnerPadding(spn_transaction, Income_Expence_Activity.this, R.array.transaction_array);


        // Edit mode: the extra must be an Activities_Flock_Class, since it is cast without a
        // check.
        if (getIntent().hasExtra("BirdEditObj")) {
            Activities_Flock_Class a_obj = (Activities_Flock_Class) getIntent().getSerializableExtra("BirdEditObj");
            setDataToEdit(a_obj);
            update_id = a_obj.getId();
            request_for = a_obj.getActivity();
            Log.e("info", "" + update_id);
            // Only one button is visible in each mode, so updateExpense can be triggered only
            // after update_id and request_for are set.
            btnadd.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);
        } else {
            btnadd.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);

        }

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date every time, not on the date already in the
                // field.
                Calendar mcurrentDate = Calendar.getInstance();
                final int mYear = mcurrentDate.get(Calendar.YEAR); // current year
                final int mMonth = mcurrentDate.get(Calendar.MONTH); // current month
                final int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH); // current day
                DatePickerDialog mDatePicker = new DatePickerDialog(Income_Expence_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {

                        // DatePicker months are zero-based, hence the +1; parts are not
                        // zero-padded, so month index 0 and day 7 give year-1-7.
                        date.setText(selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay);

                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });


    }

    /**
     * Copies a stored record into the form; the "" + concatenations turn each getter result into
     * text, so a null value would appear as the word null.
     */
    private void setDataToEdit(Activities_Flock_Class a_obj) {

        ed_category.setText(a_obj.getCategory());
        ed_comment.setText(a_obj.getComment());
        ed_customer_or_supplier.setText(a_obj.getCustomer_Supplier());
        ed_item.setText("" +  a_obj.getItem());
        ed_quantity.setText("" + a_obj.getQuantity());
        ed_taxes.setText("" + a_obj.getTaxes());
        ed_unit_price.setText("" + a_obj.getUnit_Price());
        date.setText("" + a_obj.getDate());
        // Ticked only when the stored flag equals the string "1"; any other value, including null,
        // leaves it unticked.
        chk_pending_payment.setChecked("1".equals(a_obj.getPending_Payment()));
        String[] arr = getResources().getStringArray(R.array.method_of_payment_array);
        String[] arr1 = getResources().getStringArray(R.array.transaction_array);

        setSpinnerData(spn_method_of_payment, Income_Expence_Activity.this, a_obj.getMethod_of_Payment(), arr);
        setSpinnerData(spn_transaction, Income_Expence_Activity.this, a_obj.getTransaction(), arr1);


    }

    /**
     * Builds a fresh adapter over items and selects the entry equal to value;
     * ArrayAdapter.getPosition returns -1 when value is not among items.
     */
    public void setSpinnerData(Spinner spnS_Genatics, Context context, String value,
                               String[] items) {
        ArrayAdapter<String> alist = new ArrayAdapter<String>(context, R.layout.spinner_item1,
                items);

        spnS_Genatics.setAdapter(alist);
        spnS_Genatics.setSelection(alist.getPosition(value));
    }

    /**
     * Only attaches the string-array resource type as the spinner's choices, using spinner_item1
     * rows; no padding or other styling is set here.
     */
    public void setSpinnerPadding(Spinner spin, Context context, int type) {
        String[] arrayload = getResources().getStringArray(type);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                R.layout.spinner_item1, arrayload);

        spin.setAdapter(dataAdapter);

    }

    /**
     * Creates a new record for the flock stored in preferences; the dialog blocks input until the
     * request succeeds or fails.
     */
    public void addExpense() {
        final ProgressDialog dialog = new ProgressDialog(Income_Expence_Activity.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // Every text field and spinner value below is sent with a trailing comma appended, while
        // Pending_Payment and date go as they are; updateExpense sends the same fields without the
        // commas.
        String Method_of_Payment = spn_method_of_payment.getSelectedItem().toString() + ",";
        String Customer_Supplier = ed_customer_or_supplier.getText().toString() + ",";
        String  Transaction = spn_transaction.getSelectedItem().toString() + ",";
        String Category = ed_category.getText().toString() + ",";
        String Item = ed_item.getText().toString() + ",";
        String Comment = ed_comment.getText().toString() + ",";
        String Quantity = ed_quantity.getText().toString() + ",";
        String Unit_Price = ed_unit_price.getText().toString() + ",";
        String Taxes = ed_taxes.getText().toString() + ",";
        // Sent as "1" when the box is ticked and "0" otherwise, the same encoding setDataToEdit
        // reads back.
        String Pending_Payment = "0";
        if (chk_pending_payment.isChecked()) {
            Pending_Payment = "1";
        }

        // The flock id defaults to 0 when allflock has no Flock_an_id entry, and is sent as dbid.
        SharedPreferences pff99 = this.getSharedPreferences("allflock", Context.MODE_PRIVATE);
        int flock_id = pff99.getInt("Flock_an_id", 0);

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        params.put("userid", getpreferences("id") );
        params.put("dbid", flock_id);
        params.put("Method_of_Payment", Method_of_Payment);
        params.put("Transaction", Transaction);
        params.put("Category", Category);
        params.put("Item", Item);
        params.put("date",  date.getText().toString());
        params.put("Comment", Comment);
        params.put("Quantity", Quantity);
        params.put("Unit_Price", Unit_Price);
        params.put("Taxes", Taxes);
        params.put("Customer_Supplier", Customer_Supplier);
        params.put("Pending_Payment", Pending_Payment);

        // On failure the dialog closes and a toast asks the user to retry, leaving the form filled
        // in; on success the user returns to the flock activities screen.
        client.post("http://backend.example/add_Flock_Income_Expence.php?", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", "http://backend.example/add_Flock_Income_Expence.php?" + params);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Toast.makeText(Income_Expence_Activity.this, "Could not save, please try again", Toast.LENGTH_SHORT).show();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject data) {
                Log.e("response", "" + data);
                dialog.dismiss();
                Toast.makeText(Income_Expence_Activity.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();

                // CLEAR_TOP brings an existing Activities_Activity_Flock forward by closing the
                // screens above it, and finishing this one afterwards keeps it off the back stack.
                Intent intent = new Intent(Income_Expence_Activity.this, Activities_Activity_Flock.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                Income_Expence_Activity.this.finish();


            }
        });


    }

    /**
     * Sends the edited values with update_id as id and request_for to Utility.Flock_edit_URL;
     * unlike addExpense it sends no dbid and appends no commas.
     */
    public void updateExpense() {
        final ProgressDialog dialog = new ProgressDialog(Income_Expence_Activity.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        String Method_of_Payment = spn_method_of_payment.getSelectedItem().toString();
        String Customer_Supplier = ed_customer_or_supplier.getText().toString();
        String  Transaction = spn_transaction.getSelectedItem().toString();
        String Category = ed_category.getText().toString();
        String Item = ed_item.getText().toString();
        String Comment = ed_comment.getText().toString();
        String Quantity = ed_quantity.getText().toString();
        String Unit_Price = ed_unit_price.getText().toString();
        String Taxes = ed_taxes.getText().toString();
        String Pending_Payment = "0";
        if (chk_pending_payment.isChecked()) {
            Pending_Payment = "1";
        }

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        params.put("userid", getpreferences("id") );
        params.put("request_for", request_for);
        params.put("id", update_id);
        params.put("Method_of_Payment", Method_of_Payment);
        params.put("Transaction", Transaction);
        params.put("Category", Category);
        params.put("Item", Item);
        params.put("date",  date.getText().toString());
        params.put("Comment", Comment);
        params.put("Quantity", Quantity);
        params.put("Unit_Price", Unit_Price);
        params.put("Taxes", Taxes);
        params.put("Customer_Supplier", Customer_Supplier);
        params.put("Pending_Payment", Pending_Payment);

        client.post(Utility.Flock_edit_URL, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", Utility.Flock_edit_URL + "" + params);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failure only closes the dialog and logs, with no message to the user, so the
                // form stays open for another attempt.
                dialog.dismiss();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject data) {
                Log.e("response", "" + data);
                dialog.dismiss();
                Toast.makeText(Income_Expence_Activity.this, "updated Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Income_Expence_Activity.this, Activities_Activity_Flock.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                Income_Expence_Activity.this.finish();

            }
        });


    }

    /**
     * Reads a string from the pref preferences and returns "0" when the key is absent; both
     * requests use it with the key id for userid.
     */
    private String getpreferences(String key) {
        SharedPreferences pff99 = this.getSharedPreferences("pref", Context.MODE_PRIVATE);
        String id = pff99.getString(key, "0");
        return id;
    }


}

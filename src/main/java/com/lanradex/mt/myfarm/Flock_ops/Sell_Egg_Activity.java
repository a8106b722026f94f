/*
 * Records an egg sale for the current flock, or edits a sale that was passed in. onCreate wires up
 * the form and picks a mode from the "BirdEditObj" intent extra. With the extra, it prefills the
 * fields, keeps the record id and shows only the update button. Without it, only the save button
 * shows. addExpense posts a new sale tagged with the flock id from the "allflock" preferences.
 * updateExpense posts the edited values with the record id to a shared edit endpoint. Both block
 * the screen with a progress dialog and, on success, return to Activities_Activity_Flock.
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONObject;

public class Sell_Egg_Activity extends AppCompatActivity {

    Spinner spn_method_of_payment;
    EditText date, ed_customer_or_supplier, ed_category, ed_unit_price;
    Button btnadd, btnEdit;
    CheckBox chk_pending_payment;
    /**
     * Set only in edit mode, from the passed record; updateExpense sends it as "id", and the
     * update button it serves is visible only in that mode.
     */
    private String update_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell__egg);

        spn_method_of_payment = (Spinner) findViewById(R.id.method_of_payment);
        ed_customer_or_supplier = (EditText) findViewById(R.id.customer_or_supplier);
        date = (EditText) findViewById(R.id.date);
        ed_category = (EditText) findViewById(R.id.category);
        ed_unit_price = (EditText) findViewById(R.id.unit_price);
        chk_pending_payment = (CheckBox) findViewById(R.id.pending_payment);

        btnadd = (Button) findViewById(R.id.save);
        btnEdit = (Button) findViewById(R.id.update);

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

        // Fills the payment spinner from method_of_payment_array. In edit mode, setDataToEdit
        // below swaps in a fresh adapter over the same array so it can select the stored value.
        setSpinnerPadding(spn_method_of_payment, this, R.array.method_of_payment_array);

        //check edit case
        if (getIntent().hasExtra("BirdEditObj")) {
            // The sender must put an Activities_Flock_Class under this key, or the cast fails.
            Activities_Flock_Class shActivities = (Activities_Flock_Class) getIntent().getSerializableExtra("BirdEditObj");
            // Fields are filled before the button swap; the order between these steps has no
            // effect, since none reads another.
            setDataToEdit(shActivities);
            update_id = shActivities.getId();
            Log.e("info",update_id+"");
            // Only one of save and update is visible, so each click handler runs only in its own
            // mode.
            btnadd.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);

        } else {
            btnadd.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);

        }

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //To show current date in the datepicker
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(Sell_Egg_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        // The picker's month is zero-based, hence the +1. Nothing is zero-padded,
                        // so day 5 of March is written as "-3-5" after the year.
                        date.setText("" + selectedyear + "-" + (selectedmonth + 1) + "-" + selectedday);
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });
    }

    /**
     * Copies the record's stored values back into the form for editing.
     */
    private void setDataToEdit(Activities_Flock_Class shActivities) {
        ed_category.setText("" + shActivities.getTryas());
        ed_customer_or_supplier.setText(shActivities.getCustomer_Supplier());
        ed_unit_price.setText(shActivities.getUnit_Price() + "");
        date.setText(shActivities.getDate() + "");
        // Only the exact string "1" ticks the box; "0", other text or null leave it unchecked,
        // because "1".equals(null) is false.
        chk_pending_payment.setChecked("1".equals(shActivities.getPending_Payment()));
        String[] method_of_payment_array = getResources().getStringArray(R.array.method_of_payment_array);
        getResources().getStringArray(R.array.transaction_array);

        setSpinnerData(spn_method_of_payment, Sell_Egg_Activity.this, shActivities.getMethod_of_Payment(), method_of_payment_array);
    }

    /**
     * Builds a new adapter over the given items and selects the item that equals
     * selected_item_value.
     */
    public void setSpinnerData(Spinner spn, Context context, String selected_item_value, String[] array_of_all_items) {
        ArrayAdapter<String> latesDataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item1, array_of_all_items);
        spn.setAdapter(latesDataAdapter);

        // ArrayAdapter.getPosition returns the index of the first equal item, or -1 when no item
        // matches.
        int spinnerPosition = latesDataAdapter.getPosition(selected_item_value);
        spn.setSelection(spinnerPosition);
    }

    /**
     * Loads the string-array resource array_id and attaches it to the spinner through the
     * spinner_item1 layout. It does nothing else.
     */
    public void setSpinnerPadding(final Spinner spinner, Context context, int array_id) {
        String[] array = getResources().getStringArray(array_id);
        ArrayAdapter<String> latesDataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item1, array);

        spinner.setAdapter(latesDataAdapter);
    }

    /**
     * Collects the form values and posts them as a new sale for the flock stored in preferences.
     */
    public void addExpense() {
        final ProgressDialog progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("Please Wait..");
        progressdialog.setIndeterminate(true);
        // Not cancelable, so the user cannot leave the form mid-request; each callback below
        // dismisses it.
        progressdialog.setCancelable(false);
        progressdialog.show();
        // Each text value here gets a trailing comma; for example, "Cash" is sent as "Cash,". Date
        // and Pending_Payment go without one, and updateExpense sends every value without one.
        String Method_of_Payment = spn_method_of_payment.getSelectedItem().toString() + ",";
        String Customer_Supplier = ed_customer_or_supplier.getText().toString() + ",";
        String Trays = ed_category.getText().toString() + ",";
        String Unit_Price = ed_unit_price.getText().toString() + ",";
        String Pending_Payment = chk_pending_payment.isChecked() ? "1" : "0";

        SharedPreferences sp = getSharedPreferences("allflock", MODE_PRIVATE);
        // Flock id saved under "Flock_an_id"; it is 0 when that key was never written.
        int dbId = sp.getInt("Flock_an_id", 0);
        // Initialize async http Client object
        AsyncHttpClient client = new AsyncHttpClient();
        // Define params
        RequestParams params = new RequestParams();

        // Set request parameters
        params.put("userid", getpreferences("id"));
        // A user id of "0" is sent when no "id" preference exists, because of the getpreferences
        // default.
        params.put("dbid", dbId);
        params.put("Method_of_Payment", Method_of_Payment);
        params.put("Trays", Trays);
        params.put("date", date.getText().toString());
        params.put("Unit_Price", Unit_Price);
        params.put("Customer_Supplier", Customer_Supplier);
        params.put("Pending_Payment", Pending_Payment);


        // The post runs in the background, so this method returns at once; all follow-up work
        // happens in the handler callbacks.
        client.post("http://app-server.example/add_Flock_sell_eggs.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://app-server.example/add_Flock_sell_eggs.php?" + params);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                progressdialog.dismiss();
                Toast.makeText(Sell_Egg_Activity.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent checkoutIntent = new Intent(Sell_Egg_Activity.this, Activities_Activity_Flock.class);
                // With CLEAR_TOP, if the activities screen is already on the back stack, the
                // activities above it are removed. finish() then closes this form too.
                checkoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(checkoutIntent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, final JSONObject errorResponse) {
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                progressdialog.dismiss();
                Toast.makeText(Sell_Egg_Activity.this, "Could not save, please try again", Toast.LENGTH_SHORT).show();
                // errorResponse is null when the failure carried no JSON body, such as a
                // connection error.
                if (errorResponse != null) {
                    Log.e("info", new String("" + String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }

            }
        });

    }

    /**
     * Sends the edited values for the record held in update_id. It is reachable only in edit mode,
     * where that id was set.
     */
    public void updateExpense() {
        final ProgressDialog progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("Please Wait..");
        progressdialog.setIndeterminate(true);
        progressdialog.setCancelable(false);
        progressdialog.show();
        // Unlike addExpense, no comma is appended, and no dbid is sent; the record is addressed by
        // id instead.
        String Method_of_Payment = spn_method_of_payment.getSelectedItem().toString();
        String Customer_Supplier = ed_customer_or_supplier.getText().toString() ;
        String Trays = ed_category.getText().toString() ;
        String Unit_Price = ed_unit_price.getText().toString() ;
        String Pending_Payment = chk_pending_payment.isChecked() ? "1" : "0";


        // Initialize async http Client object
        AsyncHttpClient client = new AsyncHttpClient();
        // Define params
        RequestParams params = new RequestParams();

        // Set request parameters
        params.put("userid", getpreferences("id"));
        // A fixed tag that names this record type to the shared edit endpoint.
        params.put("request_for", "Flock_Sell_Eggs");
        params.put("id", update_id);
        params.put("Method_of_Payment", Method_of_Payment);
        params.put("Trays", Trays);
        params.put("date", date.getText().toString());
        params.put("Unit_Price", Unit_Price);
        params.put("Customer_Supplier", Customer_Supplier);
        params.put("Pending_Payment", Pending_Payment);


        client.post("http://app-server.example/edit_Flock_all.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://app-server.example/edit_Flock_all.php?" + params);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                progressdialog.dismiss();
                Toast.makeText(Sell_Egg_Activity.this, "updated Successfully !!", Toast.LENGTH_SHORT).show();
                Intent checkoutIntent = new Intent(Sell_Egg_Activity.this, Activities_Activity_Flock.class);
                checkoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(checkoutIntent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, final JSONObject errorResponse) {
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                progressdialog.dismiss();
                Toast.makeText(Sell_Egg_Activity.this, "Could not update, please try again", Toast.LENGTH_SHORT).show();
                if (errorResponse != null) {
                    Log.e("info", new String("" + String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }

            }
        });

    }


    /*Get Preferences*/
    private String getpreferences(String text) {
        // Reads a string from the "pref" file and returns "0" when the key is absent.
        SharedPreferences sp = getSharedPreferences("pref", MODE_PRIVATE);
        String Preference = sp.getString(text, "0");
        return Preference;
    }


}

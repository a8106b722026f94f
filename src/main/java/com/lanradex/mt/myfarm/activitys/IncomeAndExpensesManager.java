/*
 * Provides a form screen for adding or editing a single income or expense entry. The screen
 * validates the form, sends the entry to a remote endpoint and, once the server answers with a
 * JSON object, writes it to the local DatabaseHelper and returns to IncomeandExpensesActivity. The
 * endpoint is chosen by the "animals" value in the "spnvalue" preferences: Rabbits uses
 * Utility.API with a "request_for" action, while Pigs and Goats each use their own script URL.
 * Launching with an "expanseId" extra switches to edit mode: the fields are prefilled from the
 * intent extras and the stored id is used by the update path. All handlers depend on the view
 * fields bound in onCreate, so onCreate must run before any of them.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.IncomeExpensesClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the form views, the id of the entry being edited and a DatabaseHelper. Each network call
 * builds its own client and response handler, so no request state is shared between calls.
 */
public class IncomeAndExpensesManager extends AppCompatActivity {
    Spinner typespinner;
    EditText itemView,categoryView,amountView,dateView;
    Button updateExpense,addExpenses;
    /**
     * Set only when the activity is started with the "expanseId" extra. In add mode it stays null,
     * and nothing reads it there. The update path sends it as "id" and passes it to
     * updateIncomeAndExpenses.
     */
    String expensesId;
    /**
     * The order is significant: index 0 is "Income" and index 1 is "Expenses", and
     * getExpenseDataFromDb selects the spinner row by these indices.
     */
    private String[] typeArray;
    /**
     * Built during field initialisation with the activity as its context. It is used only inside
     * network success callbacks, so the local database changes only after the server has accepted
     * the request.
     */
    DatabaseHelper helper = new DatabaseHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_and_expenses_manager);

        typespinner = (Spinner) findViewById(R.id.spinner_type);
        itemView = (EditText) findViewById(R.id.txt_item_IEM);
        categoryView = (EditText) findViewById(R.id.txt_category_IEM);
        amountView = (EditText) findViewById(R.id.txt_amount_IEM);
        dateView = (EditText) findViewById(R.id.txt_date_IEM);
        updateExpense = (Button) findViewById(R.id.updateExpense);
        addExpenses = (Button) findViewById(R.id.addExpenses);

        // Keep this order in step with the setSelection(0) and setSelection(1) calls that restore
        // the type in edit mode.
        typeArray = new String[] {"Income","Expenses"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,typeArray);
        typespinner.setAdapter(adapter);

        // Refers to the same view as dateView. A final local is used to attach the picker
        // listener.
        final EditText txtDate=(EditText)findViewById(R.id.txt_date_IEM);
        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today's date, not on the date already in the field,
                // so editing a date starts from the current day.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(IncomeAndExpensesManager.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                dateView.setText(year+"/"+(monthOfYear+1)+"/"+dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        // The extra key is spelled "expanseId". Its presence alone switches the screen to edit
        // mode: the add button is hidden, the update button is shown and the fields are prefilled.
        if(getIntent().hasExtra("expanseId")){
            expensesId = getIntent().getStringExtra("expanseId");
            addExpenses.setVisibility(View.GONE);
            updateExpense.setVisibility(View.VISIBLE);
            getExpenseDataFromDb(expensesId);
        }
    }

    /**
     * Fills the form from the launching intent's extras "Item", "Category", "Amount", "Date" and
     * "Type". It does not query DatabaseHelper.
     */
    private void getExpenseDataFromDb(String expenseId) {

        itemView.setText(getIntent().getStringExtra("Item"));
        categoryView.setText(getIntent().getStringExtra("Category"));
        amountView.setText(getIntent().getStringExtra("Amount"));
        dateView.setText(getIntent().getStringExtra("Date"));
        // Edit mode requires a "Type" extra. If it is missing, equals is called on null and
        // throws. Any value other than "Income" selects row 1, "Expenses".
        if(getIntent().getStringExtra("Type").equals("Income")){
            typespinner.setSelection(0);

        }else{
            typespinner.setSelection(1);
        }
    }

    /**
     * The add path for the Rabbits selection. It posts to Utility.API with request_for
     * "addincomeexpence" and inserts locally only after a JSON object success.
     */
    public void addIncomeAndExpenses() {
        final String item = itemView.getText().toString();
        final String category = categoryView.getText().toString();
        final String type = typespinner.getSelectedItem().toString();
        final String amount = amountView.getText().toString();
        final String date = dateView.getText().toString();

        // Only emptiness is checked, so an amount such as "abc" passes through. The type needs no
        // check because the spinner always has a row selected.
        if (item.isEmpty() || category.isEmpty() || amount.isEmpty() || date.isEmpty()) {
            //Alert for empty fields
            Toast.makeText(this, "All fields are required!", Toast.LENGTH_SHORT).show();
        } else {


            // The model is built before the request and is final, so the anonymous handler can
            // capture it and insert it once the server responds.
            final IncomeExpensesClass incomeExpenses = new IncomeExpensesClass();
            incomeExpenses.setItem(item);
            incomeExpenses.setCategory(category);
            incomeExpenses.setType(type);
            incomeExpenses.setAmount(amount);
            incomeExpenses.setDate(date);

            // A new client is created on every call. Tapping add twice before the first response
            // would therefore send two independent requests.
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // On the Utility.API path, "request_for" names the operation. The pig and goat
            // endpoints do not receive this key.
            params.put("request_for", "addincomeexpence");
            // The user id comes from the "pref" preferences. If no id has been stored,
            // getpreferences sends "0".
            params.put("userid", getpreferences("id"));
            params.put("item", item);
            params.put("category", category);
            params.put("cat_type", type);
            params.put("amount", amount);
            params.put("date_type", date);
            // The data is sent as a GET, so every field goes into the query string.
            client.get(Utility.API, params ,new JsonHttpResponseHandler() {

                // Each handler owns its dialog. It is created in onStart, which is why the failure
                // callbacks check it for null before dismissing.
                ProgressDialog dialog;
                @Override
                public void onStart() {
                    // Logs the endpoint followed by the encoded parameters, including the user id
                    // and every form value.
                    Log.e("params",Utility.API+String.valueOf(params));
                    dialog =new ProgressDialog(IncomeAndExpensesManager.this);
                    dialog.setIndeterminate(true);
                    dialog.setMessage("Please Wait..");
                    // Because the dialog is not cancelable, the user is blocked until one of the
                    // callbacks below dismisses it.
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    dialog.dismiss();
                    helper.insertIncomeAndExpenses(incomeExpenses);
                    Toast.makeText(IncomeAndExpensesManager.this, "Income/Expenses Added Successfully !!", Toast.LENGTH_SHORT).show();
                    Intent i;
                    i = new Intent(IncomeAndExpensesManager.this, IncomeandExpensesActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    onFailure(statusCode, headers, String.valueOf(response), null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Log.e("info", String.valueOf(responseString));
                    Toast.makeText(IncomeAndExpensesManager.this, "Income/Expenses could not be saved, please try again", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray response) {
                    onFailure(statusCode, headers, String.valueOf(response), error);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    if (response != null) {
                        Log.e("info",new String(String.valueOf(response)));
                    } else {
                        Log.e("info","Something got very very wrong");
                    }
                    Toast.makeText(IncomeAndExpensesManager.this, "Income/Expenses could not be saved, please try again", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * The add path for the Pigs selection. Validation and the model are the same as the Rabbits
     * path, but the request goes to a pig-specific script without a "request_for" key. Only JSON
     * object success and JSON object failure are overridden here, so other response shapes fall to
     * the library handler's own behaviour.
     */
    public void addIncomeAndExpensespig()
    {
        final String item = itemView.getText().toString();
        final String category = categoryView.getText().toString();
        final String type = typespinner.getSelectedItem().toString();
        final String amount = amountView.getText().toString();
        final String date = dateView.getText().toString();

        if (item.isEmpty() || category.isEmpty() || amount.isEmpty() || date.isEmpty()) {
            //Alert for empty fields
            Toast.makeText(this, "All fields are required!", Toast.LENGTH_SHORT).show();
        } else {


            final IncomeExpensesClass incomeExpenses = new IncomeExpensesClass();
            incomeExpenses.setItem(item);
            incomeExpenses.setCategory(category);
            incomeExpenses.setType(type);
            incomeExpenses.setAmount(amount);
            incomeExpenses.setDate(date);

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("userid", getpreferences("id"));
            params.put("item", item);
            params.put("category", category);
            params.put("cat_type", type);
            params.put("amount", amount);
            params.put("date_type", date);
            // The trailing "?" is part of the base URL passed in, and the library appends the
            // encoded parameters after it.
            client.get("http://ledger.example/add_income_expence_pig.php?", params, new JsonHttpResponseHandler() {

                ProgressDialog dialog;
                @Override
                public void onStart() {
                    Log.e("params", "http://ledger.example/add_income_expence_pig.php?" + String.valueOf(params));
                    dialog = new ProgressDialog(IncomeAndExpensesManager.this);
                    dialog.setIndeterminate(true);
                    dialog.setMessage("Please Wait..");
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    dialog.dismiss();
                    // As on the Rabbits path, the local row is written only after the server
                    // returns a JSON object.
                    helper.insertIncomeAndExpenses(incomeExpenses);
                    Toast.makeText(IncomeAndExpensesManager.this, "Income/Expenses Added Successfully !!", Toast.LENGTH_SHORT).show();
                    Intent i;
                    i = new Intent(IncomeAndExpensesManager.this, IncomeandExpensesActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    if (response != null) {
                        Log.e("info", new String(String.valueOf(response)));
                    } else {
                        Log.e("info", "Something got very very wrong");
                    }
                }
            });

        }

    }
    /**
     * The add path for the Goats selection. It matches the pig path step for step but targets the
     * goat script.
     */
    public void addIncomeAndExpensesgoat()
    {
        final String item = itemView.getText().toString();
        final String category = categoryView.getText().toString();
        final String type = typespinner.getSelectedItem().toString();
        final String amount = amountView.getText().toString();
        final String date = dateView.getText().toString();

        if (item.isEmpty() || category.isEmpty() || amount.isEmpty() || date.isEmpty()) {
            //Alert for empty fields
            Toast.makeText(this, "All fields are required!", Toast.LENGTH_SHORT).show();
        } else {


            final IncomeExpensesClass incomeExpenses = new IncomeExpensesClass();
            incomeExpenses.setItem(item);
            incomeExpenses.setCategory(category);
            incomeExpenses.setType(type);
            incomeExpenses.setAmount(amount);
            incomeExpenses.setDate(date);

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("userid", getpreferences("id"));
            params.put("item", item);
            params.put("category", category);
            params.put("cat_type", type);
            params.put("amount", amount);
            params.put("date_type", date);
            client.get("http://ledger.example/add_income_expence_goat.php?", params, new JsonHttpResponseHandler() {

                ProgressDialog dialog;
                @Override
                public void onStart() {
                    Log.e("params", "http://ledger.example/add_income_expence_goat.php?" + String.valueOf(params));
                    dialog = new ProgressDialog(IncomeAndExpensesManager.this);
                    dialog.setIndeterminate(true);
                    dialog.setMessage("Please Wait..");
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    dialog.dismiss();
                    // Inserts the same model the form produced, so the local copy mirrors exactly
                    // what was sent.
                    helper.insertIncomeAndExpenses(incomeExpenses);
                    Toast.makeText(IncomeAndExpensesManager.this, "Income/Expenses Added Successfully !!", Toast.LENGTH_SHORT).show();
                    Intent i;
                    i = new Intent(IncomeAndExpensesManager.this, IncomeandExpensesActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    if (response != null) {
                        Log.e("info", new String(String.valueOf(response)));
                    } else {
                        Log.e("info", "Something got very very wrong");
                    }
                }
            });

        }

    }

    /**
     * Reads from the "pref" preferences file, which is separate from "spnvalue". A missing key
     * yields the string "0" rather than null.
     */
    private String getpreferences(String key) {
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        return prefs.getString(key, "0");
    }
    /**
     * Saves an edited entry. It uses the same validation as the add paths, then picks the endpoint
     * from the "animals" preference. An animals value other than Rabbits, Pigs or Goats passes
     * validation but sends nothing and shows no message.
     */
    public void updateIncomeAndExpensesOnClick(View v){
        final String item = itemView.getText().toString();
        final String category = categoryView.getText().toString();
        final String type = typespinner.getSelectedItem().toString();
        final String amount = amountView.getText().toString();
        final String date = dateView.getText().toString();

        if(item.isEmpty() || category.isEmpty() || amount.isEmpty() || date.isEmpty()){
            //Alert for empty fields
            Toast.makeText(this,"All fields are required!",Toast.LENGTH_SHORT).show();
        }else{
            final IncomeExpensesClass incomeExpenses = new IncomeExpensesClass();
            incomeExpenses.setItem(item);
            incomeExpenses.setCategory(category);
            incomeExpenses.setType(type);
            incomeExpenses.setAmount(amount);
            incomeExpenses.setDate(date);
            // The animal choice lives in "spnvalue", not in "pref". When it is unset, the default
            // "Rabbits" routes the update to Utility.API.
            SharedPreferences prefs = getSharedPreferences("spnvalue", MODE_PRIVATE);
            String animals = prefs.getString("animals", "Rabbits");

            if(animals.equals("Rabbits"))
            {
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                // Selects the update operation on Utility.API, mirroring "addincomeexpence" in the
                // add path.
                params.put("request_for", "updateincomeexpence");
                params.put("userid", getpreferences("id"));
                // This is the only difference from the add parameters. It carries the id received
                // through the "expanseId" extra.
                params.put("id",expensesId);
                params.put("item", item);
                params.put("category", category);
                params.put("cat_type", type);
                params.put("amount", amount);
                params.put("date_type", date);
                client.get(Utility.API, params ,new JsonHttpResponseHandler() {

                    ProgressDialog dialog;
                    @Override
                    public void onStart() {
                        Log.e("params",Utility.API+String.valueOf(params));
                        dialog =new ProgressDialog(IncomeAndExpensesManager.this);
                        dialog.setIndeterminate(true);
                        dialog.setMessage("Please Wait..");
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        dialog.dismiss();
                        // The local row is looked up by the same expensesId that was sent to the
                        // server, so the two stores are updated for the same record.
                        helper.updateIncomeAndExpenses(incomeExpenses, expensesId);
                        Toast.makeText(IncomeAndExpensesManager.this, "Income/Expenses Updated Successfully !!", Toast.LENGTH_SHORT).show();
                        Intent i;
                        i = new Intent(IncomeAndExpensesManager.this, IncomeandExpensesActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        if (response != null) {
                            Log.e("info",new String(String.valueOf(response)));
                        } else {
                            Log.e("info","Something got very very wrong");
                        }
                    }
                });
            }
            else if(animals.equals("Pigs"))
            {
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                // The pig edit script receives the same fields as the Rabbits update, minus
                // "request_for".
                params.put("userid", getpreferences("id"));
                params.put("id",expensesId);
                params.put("item", item);
                params.put("category", category);
                params.put("cat_type", type);
                params.put("amount", amount);
                params.put("date_type", date);
                client.get("http://ledger.example/edit_income_expence_pig.php?", params, new JsonHttpResponseHandler() {

                    ProgressDialog dialog;
                    @Override
                    public void onStart() {
                        Log.e("params", "http://ledger.example/edit_income_expence_pig.php?" + String.valueOf(params));
                        dialog = new ProgressDialog(IncomeAndExpensesManager.this);
                        dialog.setIndeterminate(true);
                        dialog.setMessage("Please Wait..");
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        dialog.dismiss();
                        // The local update happens only after a JSON object success, as on the
                        // other paths.
                        helper.updateIncomeAndExpenses(incomeExpenses, expensesId);
                        Toast.makeText(IncomeAndExpensesManager.this, "Income/Expenses Updated Successfully !!", Toast.LENGTH_SHORT).show();
                        Intent i;
                        i = new Intent(IncomeAndExpensesManager.this, IncomeandExpensesActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        if (response != null) {
                            Log.e("info", new String(String.valueOf(response)));
                        } else {
                            Log.e("info", "Something got very very wrong");
                        }
                    }
                });

            }
            else if(animals.equals("Goats"))
            {
                // The goat edit path mirrors the pig one with the goat script URL.
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.put("userid", getpreferences("id"));
                params.put("id",expensesId);
                params.put("item", item);
                params.put("category", category);
                params.put("cat_type", type);
                params.put("amount", amount);
                params.put("date_type", date);
                client.get("http://ledger.example/edit_income_expence_goat.php?", params, new JsonHttpResponseHandler() {

                    ProgressDialog dialog;
                    @Override
                    public void onStart() {
                        Log.e("params", "http://ledger.example/edit_income_expence_goat.php?" + String.valueOf(params));
                        dialog = new ProgressDialog(IncomeAndExpensesManager.this);
                        dialog.setIndeterminate(true);
                        dialog.setMessage("Please Wait..");
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        dialog.dismiss();
                        // The local row is updated by expensesId once the goat script returns a
                        // JSON object.
                        helper.updateIncomeAndExpenses(incomeExpenses, expensesId);
                        Toast.makeText(IncomeAndExpensesManager.this, "Income/Expenses Updated Successfully !!", Toast.LENGTH_SHORT).show();
                        Intent i;
                        i = new Intent(IncomeAndExpensesManager.this, IncomeandExpensesActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        if (response != null) {
                            Log.e("info", new String(String.valueOf(response)));
                        } else {
                            Log.e("info", "Something got very very wrong");
                        }
                    }
                });

            }



        }
    }

    /**
     * Routes an add to one of three add methods according to the "animals" preference, defaulting
     * to Rabbits when unset. Any other value does nothing: no request is made and no message is
     * shown.
     */
    public void addIncomeAndExpensesOnClick(View v){
        SharedPreferences prefs = getSharedPreferences("spnvalue", MODE_PRIVATE);
        String animals = prefs.getString("animals", "Rabbits");
        if(animals.equals("Rabbits"))
        {
            addIncomeAndExpenses();
        }
        else if(animals.equals("Pigs"))
        {
            addIncomeAndExpensespig();
        }
        else if(animals.equals("Goats"))
        {
            addIncomeAndExpensesgoat();
        }



    }
}

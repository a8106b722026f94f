/*
 * Lets the user enter any number of income or expense rows and submit them together in one
 * request. adddata builds each row at runtime: item, category, an Income/Expenses spinner, amount
 * and date. It stores each view in parallel arrays at index dynamicid, then advances dynamicid.
 * One row is created in onCreate, and each tap on btnadd appends another. Tapping btnaddbreeder
 * checks that every row has an amount, then picks one of three senders from the "animals" value in
 * the "spnvalue" preferences. Each sender joins the rows into one comma-separated string per
 * column, sends them with the user id, and on success returns to IncomeandExpensesActivity.
 */
package com.lanradex.mt.myfarm.activitys;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.IncomeExpensesClass;
import com.greysonparrelli.permiso.PermisoActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class ActivityIncomeExpense extends PermisoActivity {

    LinearLayout linearfirst;
    Button btnadd;
    Button btnaddbreeder;
    /**
     * These parallel arrays are indexed by row number, so all views of row n sit at index n in
     * each array; their fixed length allows 10000 rows.
     */
    LinearLayout[] dynamiclinear = new LinearLayout[10000];
    EditText[] dynamicedittxtItem = new EditText[10000];
    EditText[] dynamicedittxtCategory = new EditText[10000];
    EditText[] dynamicedittxtAmount = new EditText[10000];
    EditText[] dynamicedittxtDate = new EditText[10000];
    Spinner[] dynamicspinnerType = new Spinner[10000];
    /**
     * Counts the rows built so far and is also the index the next row will use; only adddata
     * increments it.
     */
    int dynamicid = 0;
    DatabaseHelper mHelper = new DatabaseHelper(this);
    /**
     * Shared by the three senders: each onStart replaces it with a new dialog, and the callbacks
     * dismiss whichever dialog is stored at that time.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incomeexpense);
        linearfirst = (LinearLayout) findViewById(R.id.linearfirst);
        btnadd = (Button) findViewById(R.id.btnadd);
        btnaddbreeder = (Button) findViewById(R.id.btnaddbreeder);

        // Builds the first row, so the form never opens empty and dynamicid is 1 from here on.
        adddata();

        btnadd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adddata();
            }
        });

        btnaddbreeder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Concatenating an array prints its type and hash code, not the text of the rows.
                Log.e("dynamicedittxtcategory", "" + dynamicedittxtItem);
                // The list reads each amount as a number, so no row may go without one.
                for (int j = 0; j < dynamicid; j++) {
                    // Text that is only spaces counts as non-empty here and passes the check.
                    if (dynamicedittxtAmount[j].getText().toString().isEmpty()) {
                        Toast.makeText(ActivityIncomeExpense.this, "Enter Amount..", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                for (int i = 0; i < dynamicid; i++) {

                    // The outer loop acts only on its last pass, so one tap sends one request for
                    // all rows; with 3 rows, passes 0 and 1 do nothing and pass 2 sends.
                    if (i == dynamicid - 1) {

                        SharedPreferences animal=getSharedPreferences("spnvalue",Context.MODE_PRIVATE);
                       // The value defaults to "Rabbits" when nothing is stored, and a value other
                       // than the three names checked below sends nothing.
                       String animals= animal.getString("animals","Rabbits");


                       if(animals.equals("Rabbits"))
                       {
                           insertbreeder();
                       }
                       else if(animals.equals("Pigs"))
                       {
                           insertbreederpig();
                       }
                       else if(animals.equals("Goats"))
                       {
                           insertbreedergoat();
                       }

                    }
                }
            }

        });
    }


    //Insertbreeder method call for add income and expenses
    public void insertbreeder()
    {
        // Each column becomes one string with a comma after every row; items "Feed" and "Hay,
        // bale" give "Feed,Hay  bale,".
        String  item="";
        String category="";
        String amount="";
        String period="";
        String type="";
        for(int j=0;j<dynamicid;j++)
        {

            // Commas typed into the free-text fields become spaces, so each joined string keeps
            // exactly one comma per row and the server can split it back into rows.
            item +=dynamicedittxtItem[j].getText().toString().replace(",", " ")+",";

            category +=dynamicedittxtCategory[j].getText().toString().replace(",", " ")+",";

            // Amount and date are joined without replacing commas: the amount field takes number
            // input, and the date text comes only from the picker, in year/month/day form.
            amount +=dynamicedittxtAmount[j].getText().toString()+",";

            period +=dynamicedittxtDate[j].getText().toString()+",";

           type +=dynamicspinnerType[j].getSelectedItem().toString()+",";

        }

        IncomeExpensesClass objIncomeExpensesClass = new IncomeExpensesClass();
        objIncomeExpensesClass.setItem(item);
        objIncomeExpensesClass.setCategory(category);
        objIncomeExpensesClass.setType(type);
        objIncomeExpensesClass.setAmount(amount);
        objIncomeExpensesClass.setDate(period);

        AsyncHttpClient httpClient=new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // Only this sender goes to Utility.API with a request_for value; the pig and goat senders
        // call their own endpoints without it.
        params.put("request_for","addincomeexpence");
        params.put("userid",getpreferences("id"));
        params.put("item",item);
        params.put("category",category);
        params.put("cat_type",type);//Income/expenses
        params.put("amount",amount);
        params.put("date_type",period);
        httpClient.get(Utility.API, params, new JsonHttpResponseHandler() {
            // Called before Request is started

            @Override
            public void onStart() {

                Log.e("params",Utility.API+params);
                // Creating the dialog in onStart ties it to this request, and it replaces any
                // dialog left from an earlier send.
                dialog = new ProgressDialog(ActivityIncomeExpense.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                dialog.dismiss();
                Toast.makeText(ActivityIncomeExpense.this, "Income/Expenses Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(ActivityIncomeExpense.this, IncomeandExpensesActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if IncomeandExpensesActivity is already in the
                // back stack, the activities above it, including this one, are finished.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                dialog.dismiss();
                // On failure the form keeps all its rows and values, so the user can tap submit
                // again.
                Toast.makeText(ActivityIncomeExpense.this, "Could not add Income/Expenses, please try again", Toast.LENGTH_SHORT).show();

                if(errorResponse!=null)
                {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                }else{

                    Log.e("info","Something got very very wrong");
                }
            }
        });
    }  public void insertbreederpig()
    {
        // Joins the rows exactly as insertbreeder does; only the endpoint differs, and no
        // request_for parameter is sent.
        String  item="";
        String category="";
        String amount="";
        String period="";
        String type="";
        for(int j=0;j<dynamicid;j++)
        {

            item +=dynamicedittxtItem[j].getText().toString().replace(",", " ")+",";

            category +=dynamicedittxtCategory[j].getText().toString().replace(",", " ")+",";

            amount +=dynamicedittxtAmount[j].getText().toString()+",";

            period +=dynamicedittxtDate[j].getText().toString()+",";

            type +=dynamicspinnerType[j].getSelectedItem().toString()+",";

        }

        IncomeExpensesClass objIncomeExpensesClass = new IncomeExpensesClass();
        objIncomeExpensesClass.setItem(item);
        objIncomeExpensesClass.setCategory(category);
        objIncomeExpensesClass.setType(type);
        objIncomeExpensesClass.setAmount(amount);
        objIncomeExpensesClass.setDate(period);

        AsyncHttpClient httpClient=new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("userid",getpreferences("id"));
        params.put("item",item);
        params.put("category",category);
        params.put("cat_type",type);//Income/expenses
        params.put("amount",amount);
        params.put("date_type",period);


        // The parameters are appended as a query string to this pig endpoint.
        httpClient.get("http://backend.example/add_income_expence_pig.php?", params, new JsonHttpResponseHandler() {
            // Called before Request is started

            @Override
            public void onStart() {

                Log.e("params","http://backend.example/add_income_expence_pig.php?"+params);
                dialog = new ProgressDialog(ActivityIncomeExpense.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                dialog.dismiss();
                Toast.makeText(ActivityIncomeExpense.this, "Income/Expenses Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(ActivityIncomeExpense.this, IncomeandExpensesActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                dialog.dismiss();
                Toast.makeText(ActivityIncomeExpense.this, "Could not add Income/Expenses, please try again", Toast.LENGTH_SHORT).show();

                if(errorResponse!=null)
                {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                }else{

                    Log.e("info","Something got very very wrong");
                }
            }
        });
    }
    public void insertbreedergoat()
    {
        // Same row joining as the other two senders, but sent to the goat endpoint.
        String  item="";
        String category="";
        String amount="";
        String period="";
        String type="";
        for(int j=0;j<dynamicid;j++)
        {

            item +=dynamicedittxtItem[j].getText().toString().replace(",", " ")+",";

            category +=dynamicedittxtCategory[j].getText().toString().replace(",", " ")+",";

            amount +=dynamicedittxtAmount[j].getText().toString()+",";

            period +=dynamicedittxtDate[j].getText().toString()+",";

            type +=dynamicspinnerType[j].getSelectedItem().toString()+",";

        }


        IncomeExpensesClass objIncomeExpensesClass = new IncomeExpensesClass();
        objIncomeExpensesClass.setItem(item);
        objIncomeExpensesClass.setCategory(category);
        objIncomeExpensesClass.setType(type);
        objIncomeExpensesClass.setAmount(amount);
        objIncomeExpensesClass.setDate(period);

        AsyncHttpClient httpClient=new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("userid",getpreferences("id"));
        params.put("item",item);
        params.put("category",category);
        params.put("cat_type",type);//Income/expenses
        params.put("amount",amount);
        params.put("date_type",period);

        // Same handling as the pig request; only the endpoint and the logged URL differ.
        httpClient.get("http://backend.example/add_income_expence_goat.php?", params, new JsonHttpResponseHandler() {
            // Called before Request is started

            @Override
            public void onStart() {

                Log.e("params","http://backend.example/add_income_expence_goat.php?"+params);
                dialog = new ProgressDialog(ActivityIncomeExpense.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                dialog.dismiss();
                Toast.makeText(ActivityIncomeExpense.this, "Income/Expenses Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(ActivityIncomeExpense.this, IncomeandExpensesActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                dialog.dismiss();
                Toast.makeText(ActivityIncomeExpense.this, "Could not add Income/Expenses, please try again", Toast.LENGTH_SHORT).show();

                if(errorResponse!=null)
                {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                }else{

                    Log.e("info","Something got very very wrong");
                }
            }
        });
    }

    //function of get value from shared preference
    private String getpreferences(String preferencekey)
    {
        // Reads from the private "pref" file; a missing key yields "0", so requests still carry a
        // userid.
        SharedPreferences sharedPreferences=getSharedPreferences("pref", Context.MODE_PRIVATE);
        String preferencevalue=sharedPreferences.getString(preferencekey,"0");
        return preferencevalue;
    }





            //Add Data Function
    @SuppressLint("ResourceAsColor")
    public void adddata() {

        // The row container is attached to linearfirst first, and the row's views are then added
        // to it left to right in on-screen order.
        dynamiclinear[dynamicid] = new LinearLayout(this);
        LinearLayout.LayoutParams layoutparam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 10dp top margin separates each row from the one above it.
        layoutparam1.setMargins(0, dpToPx(10), 0, 0);
        dynamiclinear[dynamicid].setLayoutParams(layoutparam1);
        dynamiclinear[dynamicid].setOrientation(LinearLayout.HORIZONTAL);
        linearfirst.addView(dynamiclinear[dynamicid]);

        dynamicedittxtItem[dynamicid] = new EditText(this);
        // One params object is shared by every view in the row, so each is 150dp wide and a row of
        // five views is 750dp wide.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(dpToPx(150), LinearLayout.LayoutParams.WRAP_CONTENT);
        dynamicedittxtItem[dynamicid].setLayoutParams(params3);
        dynamicedittxtItem[dynamicid].setHint("Item");
        dynamicedittxtItem[dynamicid].setVisibility(View.VISIBLE);
        dynamicedittxtItem[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtItem[dynamicid].setSingleLine(true);
        dynamicedittxtItem[dynamicid].setTextSize(15);
        dynamicedittxtItem[dynamicid].setText("");
        // The tag stores the row index; the date listener reads it back from the tapped view to
        // find which row's date field to fill.
        dynamicedittxtItem[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtItem[dynamicid]);

        dynamicedittxtCategory[dynamicid] = new EditText(this);
        dynamicedittxtCategory[dynamicid].setLayoutParams(params3);
        dynamicedittxtCategory[dynamicid].setHint("Category");
        dynamicedittxtCategory[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtCategory[dynamicid].setSingleLine(true);
        dynamicedittxtCategory[dynamicid].setTextSize(15);
        dynamicedittxtCategory[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtCategory[dynamicid]);

        //spinerType
        List<String> spntype = new ArrayList<String>();
        spntype.add("Income");
        spntype.add("Expenses");

        // Each row gets its own list and adapter, so the spinners share no state; "Income" is the
        // first entry and so the default selection.
        ArrayAdapter<String> Typedataadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spntype);


        dynamicspinnerType[dynamicid] = new Spinner(this);
        dynamicspinnerType[dynamicid].setLayoutParams(params3);
        dynamiclinear[dynamicid].addView(dynamicspinnerType[dynamicid]);
        //Type data adapter
        dynamicspinnerType[dynamicid].setAdapter(Typedataadapter);
        Typedataadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        dynamicedittxtAmount[dynamicid] = new EditText(this);
        dynamicedittxtAmount[dynamicid].setLayoutParams(params3);
        dynamicedittxtAmount[dynamicid].setHint("Amount");
        // TYPE_CLASS_NUMBER without sign or decimal flags gives a digit keyboard for whole
        // amounts.
        dynamicedittxtAmount[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtAmount[dynamicid].setSingleLine(true);
        dynamicedittxtAmount[dynamicid].setTextSize(15);
        dynamicedittxtAmount[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtAmount[dynamicid]);

        dynamicedittxtDate[dynamicid] = new EditText(this);
        dynamicedittxtDate[dynamicid].setLayoutParams(params3);
        dynamicedittxtDate[dynamicid].setHint("Date");
        dynamicedittxtDate[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtDate[dynamicid].setSingleLine(true);
        dynamicedittxtDate[dynamicid].setTextSize(15);
        dynamicedittxtDate[dynamicid].setTag(dynamicid);
        // Without focus in touch mode, a tap triggers the click listener below instead of opening
        // the keyboard, so the date is set only through the picker.
        dynamicedittxtDate[dynamicid].setFocusableInTouchMode(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtDate[dynamicid]);

        dynamicedittxtDate[dynamicid].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The picker opens at today's date taken from the device calendar.
                final Calendar cal = Calendar.getInstance();
                int mYear = cal.get(Calendar.YEAR);
                int mMonth = cal.get(Calendar.MONTH);
                int mDay = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityIncomeExpense.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker picker, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        int tag = Integer.parseInt(view.getTag().toString());
                        // monthOfYear counts from zero, hence the +1; month 2 and day 5 give
                        // year/3/5, with no zero padding.
                        dynamicedittxtDate[tag].setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);

                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });


        // Incremented last, so every array above was written at the same index before the count
        // moves on.
        dynamicid++;
    }



    /**
     * Converts dp to pixels with the system display density and truncates; at density 2.0, 150dp
     * becomes 300px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}

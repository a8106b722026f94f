/*
 * Provides the form that adds a feed record or edits an existing one. When the launching intent
 * carries a "Dbid" extra, the add button is hidden, the update button is shown and the fields are
 * prefilled from intent extras. Either button reads the radio groups and text fields into strings
 * and checks connectivity. It then sends those strings as GET query parameters to an endpoint
 * chosen by the "animals" value in the "spnvalue" preferences. On a JSON success the server's
 * "message" is toasted and control returns to Feeds_list_Activity. The user id comes from the
 * "pref" preferences and defaults to "0".
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.Feeds_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Feeds_Manager_Activity extends AppCompatActivity {

    EditText edt_Feedtype,edt_Datepurchased,edt_Supplier,edt_Total_Cost,edt_Feed_Quantity,edt_Warning_Amount,edt_Description;
    RadioButton rb_Forage,rb_Grain,rb_Concentrate,rb_Peuets,rb_Shed,rb_Store,rb_Silo;
    Button btn_add_Fedds,btn_update_Fedds;


    /**
     * Created fresh for each request and shared with that request's callbacks, which dismiss it
     * when the response arrives.
     */
    ProgressDialog dialog1;
    /**
     * Set only when the activity is launched with the "Dbid" extra; update_Fedds sends it as the
     * "id" parameter.
     */
    String Dbid;
    /**
     * Kept as a field rather than a local so the anonymous response handlers can log it in
     * onStart.
     */
    String url;
    Spinner spn_Sourcefield;

    /**
     * Filled by both submit methods, but the request parameters are taken from the local strings,
     * not from this object.
     */
    Feeds_Class newFeeds;
    /**
     * Holds the purchase fields; the spinner listener shows it only for position 1.
     */
    LinearLayout linearsource;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds);

        edt_Feedtype=(EditText)findViewById(R.id.edt_Feedtype);
        edt_Datepurchased=(EditText)findViewById(R.id.edt_Datepurchased);
        edt_Supplier=(EditText)findViewById(R.id.edt_Supplier);
        edt_Total_Cost=(EditText)findViewById(R.id.edt_Total_Cost);
        edt_Feed_Quantity=(EditText)findViewById(R.id.edt_Feed_Quantity);
        edt_Warning_Amount=(EditText)findViewById(R.id.edt_Warning_Amount);
        edt_Description=(EditText)findViewById(R.id.edt_Description);

        rb_Forage=(RadioButton) findViewById(R.id.rb_Forage);
        rb_Grain=(RadioButton) findViewById(R.id.rb_Grain);
        rb_Concentrate=(RadioButton) findViewById(R.id.rb_Concentrate);
        rb_Peuets=(RadioButton) findViewById(R.id.rb_Peuets);
        rb_Shed=(RadioButton) findViewById(R.id.rb_Shed);
        rb_Store=(RadioButton) findViewById(R.id.rb_Store);
        rb_Silo=(RadioButton) findViewById(R.id.rb_Silo);

        btn_add_Fedds=(Button)findViewById(R.id.btn_add_Fedds);
        btn_update_Fedds=(Button)findViewById(R.id.btn_update_Fedds);

        spn_Sourcefield=(Spinner)findViewById(R.id.spn_Sourcefield);
        linearsource=(LinearLayout)findViewById(R.id.linearsource);


        // The presence of this extra alone switches the screen into edit mode; without it the add
        // button stays as laid out and Dbid stays null.
        if (getIntent().hasExtra("Dbid"))
        {
            btn_add_Fedds.setVisibility(View.GONE);
            btn_update_Fedds.setVisibility(View.VISIBLE);

            Dbid=getIntent().getStringExtra("Dbid");
            Log.e("Dbid",Dbid);

            // Runs after every view is bound, because it writes into the text fields, radio
            // buttons and spinner.
            getDataFromDb();
        }

        spn_Sourcefield.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 1 means the feed was purchased, so the date, supplier and cost section
                // is shown; every other position hides it.
                if (i==1){
                    linearsource.setVisibility(View.VISIBLE);
                }else {
                    linearsource.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        edt_Datepurchased.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date; the chosen date replaces whatever text the
                // field held.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(Feeds_Manager_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so one is added; for example
                                // dayOfMonth 7 and monthOfYear 2 give "7/3/" followed by the year,
                                // with no zero padding.
                                edt_Datepurchased.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                            }
                        }, year, month, day);
                datePickerDialog.show();
            }
        });
    }

    /**
     * Takes a View so it fits the click-handler signature; it just starts the add request.
     */
    public void addFeedsOnClickButton(View view) {
        add_Fedds();
    }

    /**
     * Click-handler counterpart for edit mode; it delegates to update_Fedds.
     */
    public void updateFeedsOnClickButton(View view) {
        update_Fedds();
    }


    /**
     * Collects the form into strings, then either shows the offline dialog or sends one add
     * request. The form is not validated, so empty fields are sent as empty strings.
     */
    public void add_Fedds() {
        newFeeds = new Feeds_Class();
        String category= "";

        // The first checked button in this order wins. If none is checked, category stays "" and
        // is sent empty. rb_Peuets maps to the value "Pellets".
        if (rb_Forage.isChecked()) {
            category="Forage";
        } else if(rb_Grain.isChecked()) {
            category="Grain";
        }else if(rb_Peuets.isChecked()){
            category="Pellets";
        }else if(rb_Concentrate.isChecked()){
            category="Concentrate";
        }

        String storage= "";

        // Same rule for storage: the first checked of Shed, Store and Silo is used, and "" is sent
        // when none is checked.
        if (rb_Shed.isChecked()) {
            storage="Shed";
        } else if(rb_Store.isChecked()) {
            storage="Store";
        }else if(rb_Silo.isChecked()){
            storage="Silo";
        }



        String feedType = edt_Feedtype.getText().toString();
        String datePurchased = edt_Datepurchased.getText().toString();
        String supplier = edt_Supplier.getText().toString();
        String totalCost = edt_Total_Cost.getText().toString();
        String feedQuantity = edt_Feed_Quantity.getText().toString();
        String warningAmount = edt_Warning_Amount.getText().toString();
        String description = edt_Description.getText().toString();


        // The model is populated here, but nothing below reads it back.
        newFeeds.setFeedtype(feedType);
        newFeeds.setDatepurchased(datePurchased);
        newFeeds.setSupplier(supplier);
        newFeeds.setTotal_Cost(totalCost);
        newFeeds.setFeed_Quantity(feedQuantity);
        newFeeds.setWarning_Amount(warningAmount);
        newFeeds.setDescription(description);
        newFeeds.setCategory(category);
        newFeeds.setStorage(storage);



        // When there is no connection, no request is made. The positive button opens the Wi-Fi
        // settings screen and leaves this form open; the negative button closes the form and drops
        // the input.
        boolean isConnected = isDeviceOnline();
        if (!isConnected) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Feeds_Manager_Activity.this);
            builder.setMessage("Connect to Internet to get notification for this mating.")
                    .setCancelable(false)
                    .setPositiveButton("Connect to internet", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                        }
                    })
                    .setNegativeButton("Add Litter", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {

            // Not cancelable, so the user cannot touch the form until a callback dismisses the
            // dialog.
            dialog1 = new ProgressDialog(Feeds_Manager_Activity.this);
            dialog1.setIndeterminate(true);
            dialog1.setCancelable(false);
            dialog1.setMessage("Please Wait..");
            dialog1.show();

            AsyncHttpClient client = new AsyncHttpClient();
            final RequestParams params = new RequestParams();

            // If no "id" is stored under "pref", "0" is sent as the user id.
            params.put("userid", getpreferences("id"));
            params.put("feed_type", feedType);
            // The parameter keys, including the spelling "date_purchsed", must match what the
            // server reads; the list screen parses the same keys back.
            params.put("date_purchsed", datePurchased);
            params.put("supplier", supplier);
            params.put("total_cost", totalCost);
            params.put("feed_quantity", feedQuantity);
            params.put("warning_amt", warningAmount);
            params.put("des", description);
            params.put("category", category);
            params.put("storage", storage);

            // The selected animal defaults to "Rabbits" when nothing is stored, so the rabbit
            // endpoint is used by default.
            SharedPreferences getpreflang = getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
            String lang = getpreflang.getString("animals", "Rabbits");

            // Only the exact strings "Rabbits", "Pigs" and "Goats" pick an endpoint here; each has
            // its own add script.
            if (lang.equals("Rabbits"))
            {
                url = "http://livestock.example/add_feed.php?";
            }
            else if (lang.equals("Pigs"))
            {
                url = "http://livestock.example/add_feed_pig.php?";
            }
            else if (lang.equals("Goats"))
            {
                url = "http://livestock.example/add_feed_goat.php?";
            }



            // AsyncHttpClient appends params to the URL as a query string and calls the handler
            // methods below when the response arrives.
            client.get( url, params,new JsonHttpResponseHandler() {

                               @Override
                               public void onStart() {
                                   // Logs the endpoint and the encoded parameters before the
                                   // request goes out.
                                   Log.e("params", url + String.valueOf(params));
                               }

                               @Override
                               public void onFinish() {
                                   // Runs after either outcome, so the progress dialog is
                                   // dismissed even when no success or failure branch below
                                   // handles the response.
                                   dialog1.dismiss();
                               }

                               @Override
                               public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                   Log.e("response", "" + response.toString());
                                   // Stays null if the response has no "message" key; the error is
                                   // only printed, and navigation below still happens.
                                   String messsage = null;
                                   try {
                                       messsage = response.getString("message");
                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                   }

                                   Toast.makeText(Feeds_Manager_Activity.this, messsage, Toast.LENGTH_SHORT).show();

                                   dialog1.dismiss();

                                   // Any JSON object response counts as success here. The form
                                   // returns to the list, and finish() removes the form from the
                                   // back stack.
                                   Intent intent = new Intent(Feeds_Manager_Activity.this, Feeds_list_Activity.class);
                                   // Clear the activities above the list
                                   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                   startActivity(intent);
                                   finish();
                               }

                               @Override
                               public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                   // called when the request fails, e.g. HTTP status "4XX" (eg. 401, 403, 404)
                                   dialog1.dismiss();
                                   // The failure is only logged; the user gets no message and the
                                   // form stays open with its input intact.
                                   if (errorResponse != null) {
                                       Log.e("info", new String(String.valueOf(errorResponse)));

                                   } else {
                                       Log.e("info", "Something got very very wrong");
                                   }
                               }
                           }

            );
        }





    }


    /**
     * getActiveNetworkInfo returns null when no network is active, so both a null result and a
     * non-connected network count as offline.
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());

    }


    /**
     * Reads from the "pref" preferences file and returns "0" when the key is absent.
     */
    private String getpreferences(String key) {
        SharedPreferences getpref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        String value = getpref.getString(key, "0");
        return value;
    }

    /**
     * Fills the form from extras supplied by the caller. Unknown category values fall through to
     * Pellets, and unknown storage values fall through to Silo.
     */
    private void getDataFromDb() {
        edt_Feedtype.setText(getIntent().getStringExtra("Feedtype"));
        edt_Feed_Quantity.setText(getIntent().getStringExtra("Feed_Quantity"));
        edt_Warning_Amount.setText(getIntent().getStringExtra("Warning_Amount"));
        edt_Description.setText(getIntent().getStringExtra("Description"));

        // The extra is compared by calling equals on it, so the caller must always supply
        // "category"; "storage" and "Purchase_Datepurchased" are read the same way.
        if (getIntent().getStringExtra("category").equals("Forage"))
        {
            rb_Forage.setChecked(true);
        }
        else if (getIntent().getStringExtra("category").equals("Grain"))
        {
            rb_Grain.setChecked(true);
        }
        else if (getIntent().getStringExtra("category").equals("Concentrate"))
        {
            rb_Concentrate.setChecked(true);
        }
        else
        {
            // This branch covers "Pellets" as well as any unrecognised category.
            rb_Peuets.setChecked(true);
        }


        if (getIntent().getStringExtra("storage").equals("Shed"))
        {
            rb_Shed.setChecked(true);
        }
        else if (getIntent().getStringExtra("storage").equals("Store"))
        {
            rb_Store.setChecked(true);
        }
        else
        {
            // This branch covers "Silo" as well as any unrecognised storage value.
            rb_Silo.setChecked(true);
        }

        String pu_date =getIntent().getStringExtra("Purchase_Datepurchased");
        // A trimmed date of five characters or fewer is treated as no purchase, so spinner
        // position 0 is selected and the purchase fields stay empty. A date written by the picker
        // as d/m/yyyy has at least eight characters, so it selects position 1 and fills the
        // purchase fields.
        if (pu_date.trim().length()<=5)
        {
            spn_Sourcefield.setSelection(0);
        }
        else
        {
            spn_Sourcefield.setSelection(1);
            edt_Datepurchased.setText(getIntent().getStringExtra("Purchase_Datepurchased"));
            edt_Supplier.setText(getIntent().getStringExtra("Purchase_Supplier"));
            edt_Total_Cost.setText(getIntent().getStringExtra("Purchase_Total_Cost"));
        }
    }

    /**
     * Works like add_Fedds, except that it also sends the record's "id" and posts to the edit
     * scripts instead of the add scripts.
     */
    public void update_Fedds() {
        newFeeds = new Feeds_Class();
        String category= "";

        if (rb_Forage.isChecked()) {
            category="Forage";
        } else if(rb_Grain.isChecked()) {
            category="Grain";
        }else if(rb_Peuets.isChecked()){
            category="Pellets";
        }else if(rb_Concentrate.isChecked()){
            category="Concentrate";
        }

        String storage= "";

        if (rb_Shed.isChecked()) {
            storage="Shed";
        } else if(rb_Store.isChecked()) {
            storage="Store";
        }else if(rb_Silo.isChecked()){
            storage="Silo";
        }



        String feedType = edt_Feedtype.getText().toString();
        String datePurchased = edt_Datepurchased.getText().toString();
        String supplier = edt_Supplier.getText().toString();
        String totalCost = edt_Total_Cost.getText().toString();
        String feedQuantity = edt_Feed_Quantity.getText().toString();
        String warningAmount = edt_Warning_Amount.getText().toString();
        String description = edt_Description.getText().toString();


        newFeeds.setFeedtype(feedType);
        newFeeds.setDatepurchased(datePurchased);
        newFeeds.setSupplier(supplier);
        newFeeds.setTotal_Cost(totalCost);
        newFeeds.setFeed_Quantity(feedQuantity);
        newFeeds.setWarning_Amount(warningAmount);
        newFeeds.setDescription(description);
        newFeeds.setCategory(category);
        newFeeds.setStorage(storage);



        boolean isConnected = isDeviceOnline();
        if (!isConnected) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Feeds_Manager_Activity.this);
            builder.setMessage("Connect to Internet to get notification for this mating.")
                    .setCancelable(false)
                    .setPositiveButton("Connect to internet", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                        }
                    })
                    .setNegativeButton("Add Litter", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {

            dialog1 = new ProgressDialog(Feeds_Manager_Activity.this);
            dialog1.setIndeterminate(true);
            dialog1.setCancelable(false);
            dialog1.setMessage("Please Wait..");
            dialog1.show();

            AsyncHttpClient client = new AsyncHttpClient();
            final RequestParams params = new RequestParams();

            // Dbid is set only in edit mode. In the code shown, that is also the only case that
            // makes the update button visible.
            params.put("id", Dbid);
            params.put("userid", getpreferences("id"));
            params.put("feed_type", feedType);
            params.put("date_purchsed", datePurchased);
            params.put("supplier", supplier);
            params.put("total_cost", totalCost);
            params.put("feed_quantity", feedQuantity);
            params.put("warning_amt", warningAmount);
            params.put("des", description);
            params.put("category", category);
            params.put("storage", storage);

            SharedPreferences getpreflang = getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
            String lang = getpreflang.getString("animals", "Rabbits");

            // Endpoint choice follows the same animal preference and the same three names as the
            // add path.
            if (lang.equals("Rabbits"))
            {
                url = "http://livestock.example/edit_feed.php?";
            }
            else if (lang.equals("Pigs"))
            {
                url = "http://livestock.example/edit_feed_pig.php?";
            }
            else if (lang.equals("Goats"))
            {
                url = "http://livestock.example/edit_feed_goat.php?";
            }



            // The handler below mirrors the add request: it toasts the server message and returns
            // to the list on any JSON object response.
            client.get( url, params,new JsonHttpResponseHandler() {

                               @Override
                               public void onStart() {
                                   Log.e("params", url + String.valueOf(params));
                               }

                               @Override
                               public void onFinish() {
                                   dialog1.dismiss();
                               }

                               @Override
                               public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                   Log.e("response", "" + response.toString());
                                   String messsage = null;
                                   try {
                                       messsage = response.getString("message");
                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                   }

                                   Toast.makeText(Feeds_Manager_Activity.this, messsage, Toast.LENGTH_SHORT).show();

                                   dialog1.dismiss();

                                   // Sends the user back to the list so it reloads; CLEAR_TOP
                                   // closes any activities stacked above an existing list
                                   // instance.
                                   Intent intent = new Intent(Feeds_Manager_Activity.this, Feeds_list_Activity.class);
                                   // Clear the activities above the list
                                   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                   startActivity(intent);
                                   finish();
                               }

                               @Override
                               public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                   // called when the request fails, e.g. HTTP status "4XX" (eg. 401, 403, 404)
                                   dialog1.dismiss();
                                   // The failure is only logged, and the form keeps its input so
                                   // the user can retry.
                                   if (errorResponse != null) {
                                       Log.e("info", new String(String.valueOf(errorResponse)));

                                   } else {
                                       Log.e("info", "Something got very very wrong");
                                   }
                               }
                           }

            );
        }





    }

}

/*
 * Lets a user record a new slaughter entry for an animal, or edit an existing one, and sends it to
 * a remote server with an HTTP GET. onCreate finds the views and picks the mode from the intent
 * extras. With SlaughterId it fills the form from the extras and shows the update button;
 * otherwise it keeps the wener_id or breeder_id extra for the add requests. The button handlers
 * call addMating, addBred or addupdate. Each reads the form, checks connectivity, picks an
 * endpoint from the animal type saved in shared preferences, and sends the fields. On success it
 * opens the slaughter list and finishes this screen.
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
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.SlaughterClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Works as both the add and the edit screen for one slaughter record. Which buttons are visible
 * decides which of the three request methods the user can reach.
 */
public class Slaughter_manager_Activity extends AppCompatActivity {

    /**
     * Shared by every request. It is created in each request's onStart and dismissed in that
     * request's success or failure callback, so it must never be dismissed before onStart has run.
     */
    ProgressDialog dialog;
    EditText edt_Slaughterdate, edt_Lot, edt_Weight, edt_CarcassWeight, edt_Other, edt_IncomeGenerated, edt_Slaughternte;
    Spinner spn_Distribution;
    Button addSlaughter, updateSlaughter;
    /**
     * Holds the SlaughterId extra in edit mode and is sent as "id" by addupdate. It is never
     * assigned in add mode.
     */
    private String matingId;
    /**
     * Holds the wener_id extra or the breeder_id extra, whichever onCreate read last. addMating
     * sends it as "wener_id", addBred sends it as "breed_id", and addupdate sends it as
     * "wener_id". In edit mode onCreate leaves it unassigned.
     */
    private String wener_id;
    LinearLayout linearsource;
    /**
     * animalname picks the endpoint family. url is the endpoint last chosen, and it is also read
     * by the onStart logging of whichever request is running.
     */
    String animalname, url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slaughter_manager_);

        // The animal type chosen elsewhere is read from the "spnvalue" preferences, with "Rabbits"
        // when no value is stored. Only the exact strings "Rabbits", "Pigs" and "Goats" match an
        // endpoint later.
        SharedPreferences animals = getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        animalname = animals.getString("animals", "Rabbits");

        edt_Slaughterdate = (EditText) findViewById(R.id.edt_Slaughterdate_BMG);
        edt_Lot = (EditText) findViewById(R.id.edt_Lot_BMG);
        edt_Weight = (EditText) findViewById(R.id.txt_Weight_BMG);
        edt_CarcassWeight = (EditText) findViewById(R.id.txt_CarcassWeight_BMG);
        edt_Other = (EditText) findViewById(R.id.txt_Other);
        edt_IncomeGenerated = (EditText) findViewById(R.id.txt_IncomeGenerated_BMG);
        edt_Slaughternte = (EditText) findViewById(R.id.txt_Slaughternte_BMG);

        spn_Distribution = (Spinner) findViewById(R.id.spn_Distribution_BMG);

        addSlaughter = (Button) findViewById(R.id.btn_Slaughter);
        updateSlaughter = (Button) findViewById(R.id.btn_edit_Slaughter_goat);
        linearsource = (LinearLayout) findViewById(R.id.linearsource);

        // Tapping the date field opens a picker that starts on today's date. The picked date
        // replaces the field's text.
        edt_Slaughterdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(Slaughter_manager_Activity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // Calendar months start at zero, so one is added. For example, dayOfMonth
                        // 5 and monthOfYear 2 produce text beginning "5/3/". Day and month have no
                        // leading zeros, and the server receives this exact day/month/year text.
                        edt_Slaughterdate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                    }

                }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });

        // Position 3 of the distribution spinner is the "Other" entry that getMatingFromDb also
        // selects. Choosing it reveals the extra input section, and any other choice hides that
        // section again.
        spn_Distribution.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 3) {
                    linearsource.setVisibility(View.VISIBLE);
                } else {
                    linearsource.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Edit mode. The SlaughterId extra switches to the update button and fills the fields from
        // the other extras passed with the intent.
        if (getIntent().hasExtra("SlaughterId")) {
            matingId = getIntent().getStringExtra("SlaughterId");
            addSlaughter.setVisibility(View.GONE);
            updateSlaughter.setVisibility(View.VISIBLE);
            getMatingFromDb(matingId);
        } else {

            // Add mode. If both extras are present, breeder_id is read second and overwrites
            // wener_id.
            if (getIntent().hasExtra("wener_id")) {
                wener_id = getIntent().getStringExtra("wener_id");

            }

            if (getIntent().hasExtra("breeder_id")) {
                wener_id = getIntent().getStringExtra("breeder_id");

            }

            // Only the update button is hidden here, so in add mode the add button keeps whatever
            // visibility the layout gives it.
            updateSlaughter.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the form from string extras, not from a database. Each extra missing from the intent
     * leaves its field empty.
     */
    private void getMatingFromDb(String matingId) {

        edt_Slaughterdate.setText(getIntent().getStringExtra("Slaughter"));
        edt_Lot.setText(getIntent().getStringExtra("Lot"));
        edt_Weight.setText(getIntent().getStringExtra("Weight"));
        edt_CarcassWeight.setText(getIntent().getStringExtra("CarcassWeight"));
        edt_IncomeGenerated.setText(getIntent().getStringExtra("IncomeGenerated"));
        edt_Slaughternte.setText(getIntent().getStringExtra("Slaughternte"));


        // The Distribution extra must be present and exactly one of four labels. Each label maps
        // to spinner positions 0 to 3. Any other value leaves the spinner at its initial
        // selection, and the "Other" section stays as it was.
        if (getIntent().getStringExtra("Distribution").equals("personal use")) {
            spn_Distribution.setSelection(0);
        } else if (getIntent().getStringExtra("Distribution").equals("Retail")) {
            spn_Distribution.setSelection(1);
        } else if (getIntent().getStringExtra("Distribution").equals("Wholesale")) {
            spn_Distribution.setSelection(2);
        } else if (getIntent().getStringExtra("Distribution").equals("Other")) {
            // Setting the "Other" text and showing the section here also covers the time before
            // the spinner's selection listener reacts to setSelection.
            spn_Distribution.setSelection(3);
            edt_Other.setText(getIntent().getStringExtra("other"));
            linearsource.setVisibility(View.VISIBLE);

        }

    }


    /**
     * Submits a new slaughter record linked through "wener_id". It is called from
     * onClickAddSlaughtergoat when the wener_id extra exists. The field values are read once, at
     * the start, before the connectivity check.
     */
    public void addMating() {
        String Slaughterdate = edt_Slaughterdate.getText().toString();
        String Lot = edt_Lot.getText().toString();
        String Weight = edt_Weight.getText().toString();
        String CarcassWeight = edt_CarcassWeight.getText().toString();
        String Other = edt_Other.getText().toString();
        String IncomeGenerated = edt_IncomeGenerated.getText().toString();
        String Slaughternte = edt_Slaughternte.getText().toString();
        // getSelectedItem is the label shown in the spinner, and that label text is sent as
        // "distribution". It is the same text getMatingFromDb compares against when editing.
        String Distribution = spn_Distribution.getSelectedItem().toString();

        SlaughterClass matingClass = new SlaughterClass();

        matingClass.setSlaughter(Slaughterdate);
        matingClass.setLot(Lot);
        matingClass.setWeight(Weight);
        matingClass.setCarcassWeight(CarcassWeight);
        matingClass.setOther(Other);
        matingClass.setIncomeGenerated(IncomeGenerated);
        matingClass.setSlaughternte(Slaughternte);
        matingClass.setDistribution(Distribution);

        // With no connected network, no request is sent and the entered data is not kept. The
        // dialog offers the Wi-Fi settings screen, or closing this screen.
        if (!isDeviceOnline()) {
            AlertDialog.Builder dlgAlert;
            dlgAlert = new AlertDialog.Builder(Slaughter_manager_Activity.this);
            final AlertDialog.Builder builder = dlgAlert;
            builder.setMessage("Connect to Internet to get notification for this mating.")
                    .setCancelable(false)
                    .setPositiveButton("Connect to internet", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Opens the system Wi-Fi settings screen through its action string.
                            // The form stays open underneath, so the user can return and tap the
                            // button again.
                            final String SETTINGS_PLMN_LIST = "android.settings.WIFI_SETTINGS";
                            Intent intentMessage = new Intent(SETTINGS_PLMN_LIST);
                            startActivity(intentMessage);
                        }
                    })
                    .setNegativeButton("Add Mating", new DialogInterface.OnClickListener() {
                        // The negative button finishes this screen without sending anything, so
                        // every typed value is dropped.
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Slaughter_manager_Activity.this.finish();
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();

        } else {

            // A new client is created for each submission. The request runs asynchronously, so
            // this method returns before any callback runs.
            AsyncHttpClient client = new AsyncHttpClient();
            final RequestParams params = new RequestParams();

            // The user id comes from the "pref" preferences, and "0" is sent when none is stored.
            params.put("userid", getpreferences("id"));
            // Animal id and age are taken straight from the intent extras that opened this screen,
            // not from the form.
            params.put("animal_id", getIntent().getStringExtra("id"));
            params.put("slaughter_date", Slaughterdate);
            params.put("slaughter_age",  getIntent().getStringExtra("age"));
            params.put("wener_id", wener_id);
            params.put("lot", Lot);
            params.put("weight", Weight);
            params.put("carcass_weight", CarcassWeight);
            params.put("other", Other);
            params.put("income_genrated", IncomeGenerated);
            params.put("slaughter_note", Slaughternte);
            params.put("distribution", Distribution);

            // The endpoint is chosen from animalname. For any other name, url keeps whatever value
            // it last held, which is null on the first request.
            if (animalname.equals("Rabbits")) {
                url = "http://farmapp.example/add_slaughter_rabit.php?";
            } else if (animalname.equals("Pigs")) {
                url = "http://farmapp.example/add_slaughter_pig.php?";
            } else if (animalname.equals("Goats")) {
                url = "http://farmapp.example/add_slaughter.php?";
            }
            // The parameters go as a query string on a GET. The handler's overrides reuse the
            // shared dialog and url fields.
            client.get(url, params, new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    // called before request is started
                    Log.e("params", url + String.valueOf(params));
                    // The progress dialog is not cancelable, so the user stays on this screen
                    // until a success or failure callback dismisses it.
                    dialog = new ProgressDialog(Slaughter_manager_Activity.this);
                    dialog.setIndeterminate(true);
                    dialog.setMessage("Please Wait..");
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)

                {

                    // An object response counts as success whatever its content.
                    dialog.dismiss();
                    Intent manager = new Intent(Slaughter_manager_Activity.this, Slaughter_list_Activity.class);
                    // CLEAR_TOP reuses an existing list screen in the back stack and removes the
                    // screens above it. finish then removes this form even if no list screen was
                    // already there.
                    manager.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(manager);
                    finish();
                }

                // An array response is handled the same way as an object response, so either JSON
                // shape opens the list.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    dialog.dismiss();
                    Intent manager = new Intent(Slaughter_manager_Activity.this, Slaughter_list_Activity.class);
                    manager.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(manager);
                    finish();
                }

                // Only this failure variant, for a JSON object or no body, is overridden. It logs
                // the body when there is one.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    if (errorResponse != null) {
                        Log.e("info", new String(String.valueOf(errorResponse)));
                    } else
                        Log.e("info", "Something got very very wrong");
                    // On failure the form stays open with its values kept, so the user can retry
                    // with the same button.
                    dialog.dismiss();
                    Toast.makeText(Slaughter_manager_Activity.this, "Could not save, please try again", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Reads a string from the "pref" preferences file, with mode 0 being private. A missing key
     * gives "0".
     */
    private String getpreferences(String key) {
        SharedPreferences prefs = getSharedPreferences("pref", 0);
        String restoredText = prefs.getString(key, "0");

        return restoredText;
    }

    /**
     * The layout's add button handler. The called method depends on which extras opened the
     * screen. If both wener_id and breeder_id are present, both addMating and addBred run, so two
     * add requests are sent.
     */
    public void onClickAddSlaughtergoat(View view) {

        if (getIntent().hasExtra("wener_id")) {
            addMating();
        }

        if (getIntent().hasExtra("breeder_id")) {
            addBred();
        }
    }

    /**
     * The layout's edit button handler. It is reachable only in edit mode, since onCreate hides
     * this button otherwise.
     */
    public void onClickEditSlaughtergoat(View view) {
        addupdate();


    }

    /**
     * Counts as online only when an active network exists and reports connected. With no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connec = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Sends the edited record to the edit endpoint for the current animal type. The form handling,
     * offline dialog and callbacks are the same as in addMating; only the parameter set and the
     * URLs differ.
     */
    public void addupdate() {
        String Slaughterdate = edt_Slaughterdate.getText().toString();
        String Lot = edt_Lot.getText().toString();
        String Weight = edt_Weight.getText().toString();
        String CarcassWeight = edt_CarcassWeight.getText().toString();
        String Other = edt_Other.getText().toString();
        String IncomeGenerated = edt_IncomeGenerated.getText().toString();
        String Slaughternte = edt_Slaughternte.getText().toString();
        String Distribution = spn_Distribution.getSelectedItem().toString();

        SlaughterClass matingClass = new SlaughterClass();
        matingClass.setSlaughter(Slaughterdate);
        matingClass.setLot(Lot);
        matingClass.setWeight(Weight);
        matingClass.setCarcassWeight(CarcassWeight);
        matingClass.setOther(Other);
        matingClass.setIncomeGenerated(IncomeGenerated);
        matingClass.setSlaughternte(Slaughternte);
        matingClass.setDistribution(Distribution);

        if (!isDeviceOnline()) {
            AlertDialog.Builder dlgAlert;
            dlgAlert = new AlertDialog.Builder(Slaughter_manager_Activity.this);
            final AlertDialog.Builder builder = dlgAlert;
            builder.setMessage("Connect to Internet to get notification for this mating.")
                    .setCancelable(false)
                    .setPositiveButton("Connect to internet", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            final String SETTINGS_PLMN_LIST = "android.settings.WIFI_SETTINGS";
                            Intent intentMessage = new Intent(SETTINGS_PLMN_LIST);
                            startActivity(intentMessage);
                        }
                    })
                    .setNegativeButton("Add Mating", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Slaughter_manager_Activity.this.finish();
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();

        } else {

            AsyncHttpClient client = new AsyncHttpClient();
            final RequestParams params = new RequestParams();

            params.put("userid", getpreferences("id"));
            // The record is identified by matingId from the SlaughterId extra. Unlike the add
            // requests, no animal_id or slaughter_age is sent.
            params.put("id", matingId);
            params.put("slaughter_date", Slaughterdate);
            params.put("wener_id", wener_id);
            params.put("lot", Lot);
            params.put("weight", Weight);
            params.put("carcass_weight", CarcassWeight);
            params.put("other", Other);
            params.put("income_genrated", IncomeGenerated);
            params.put("slaughter_note", Slaughternte);
            params.put("distribution", Distribution);
            // As in the add requests, an animalname outside the three known types leaves url at
            // its previous value.
            if (animalname.equals("Rabbits")) {
                url = "http://farmapp.example/edit_slaughter_rabit.php?";
            } else if (animalname.equals("Pigs")) {
                url = "http://farmapp.example/edit_slaughter_pig.php?";
            } else if (animalname.equals("Goats")) {
                url = "http://farmapp.example/edit_slaughter.php?";
            }
            // On success the list screen is reopened with CLEAR_TOP, so it shows the edited record
            // only if it reloads its data when brought forward.
            client.get(url, params, new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    // called before request is started
                    Log.e("params", url + String.valueOf(params));
                    dialog = new ProgressDialog(Slaughter_manager_Activity.this);
                    dialog.setIndeterminate(true);
                    dialog.setMessage("Please Wait..");
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)

                {

                    dialog.dismiss();
                    Intent manager = new Intent(Slaughter_manager_Activity.this, Slaughter_list_Activity.class);
                    manager.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(manager);
                    finish();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    dialog.dismiss();
                    Intent manager = new Intent(Slaughter_manager_Activity.this, Slaughter_list_Activity.class);
                    manager.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(manager);
                    finish();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    if (errorResponse != null) {
                        Log.e("info", new String(String.valueOf(errorResponse)));
                    } else
                        Log.e("info", "Something got very very wrong");
                    dialog.dismiss();
                    Toast.makeText(Slaughter_manager_Activity.this, "Could not save, please try again", Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    /**
     * Submits a new slaughter record linked to a breeder. It is called when the breeder_id extra
     * exists and uses the same add endpoints as addMating.
     */
    public void addBred() {
        String Slaughterdate = edt_Slaughterdate.getText().toString();
        String Lot = edt_Lot.getText().toString();
        String Weight = edt_Weight.getText().toString();
        String CarcassWeight = edt_CarcassWeight.getText().toString();
        String Other = edt_Other.getText().toString();
        String IncomeGenerated = edt_IncomeGenerated.getText().toString();
        String Slaughternte = edt_Slaughternte.getText().toString();
        String Distribution = spn_Distribution.getSelectedItem().toString();

        SlaughterClass matingClass = new SlaughterClass();

        matingClass.setSlaughter(Slaughterdate);
        matingClass.setLot(Lot);
        matingClass.setWeight(Weight);
        matingClass.setCarcassWeight(CarcassWeight);
        matingClass.setOther(Other);
        matingClass.setIncomeGenerated(IncomeGenerated);
        matingClass.setSlaughternte(Slaughternte);
        matingClass.setDistribution(Distribution);

        if (!isDeviceOnline()) {
            AlertDialog.Builder dlgAlert;
            dlgAlert = new AlertDialog.Builder(Slaughter_manager_Activity.this);
            final AlertDialog.Builder builder = dlgAlert;
            builder.setMessage("Connect to Internet to get notification for this mating.")
                    .setCancelable(false)
                    .setPositiveButton("Connect to internet", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            final String SETTINGS_PLMN_LIST = "android.settings.WIFI_SETTINGS";
                            Intent intentMessage = new Intent(SETTINGS_PLMN_LIST);
                            startActivity(intentMessage);
                        }
                    })
                    .setNegativeButton("Add Mating", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Slaughter_manager_Activity.this.finish();
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();

        } else {

            AsyncHttpClient client = new AsyncHttpClient();
            final RequestParams params = new RequestParams();

            params.put("userid", getpreferences("id"));
            params.put("animal_id", getIntent().getStringExtra("id"));
            params.put("slaughter_date", Slaughterdate);
            params.put("slaughter_age",  getIntent().getStringExtra("age"));
            // The same wener_id field holds the breeder_id extra here and is sent under the name
            // "breed_id". That is the only parameter that differs from addMating.
            params.put("breed_id", wener_id);
            params.put("lot", Lot);
            params.put("weight", Weight);
            params.put("carcass_weight", CarcassWeight);
            params.put("other", Other);
            params.put("income_genrated", IncomeGenerated);
            params.put("slaughter_note", Slaughternte);
            params.put("distribution", Distribution);


            // The endpoints are the same as in addMating, so the server tells the two apart only
            // by "breed_id" versus "wener_id".
            if (animalname.equals("Rabbits")) {
                url = "http://farmapp.example/add_slaughter_rabit.php?";
            } else if (animalname.equals("Pigs")) {
                url = "http://farmapp.example/add_slaughter_pig.php?";
            } else if (animalname.equals("Goats")) {
                url = "http://farmapp.example/add_slaughter.php?";
            }

            // Shares the dialog field with the other requests. If both add requests run from one
            // tap, the second onStart replaces the dialog reference before the first request's
            // callbacks dismiss it.
            client.get(url, params, new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    // called before request is started
                    Log.e("params", url + String.valueOf(params));
                    dialog = new ProgressDialog(Slaughter_manager_Activity.this);
                    dialog.setIndeterminate(true);
                    dialog.setMessage("Please Wait..");
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)

                {

                    dialog.dismiss();
                    Intent manager = new Intent(Slaughter_manager_Activity.this, Slaughter_list_Activity.class);
                    manager.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(manager);
                    finish();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    dialog.dismiss();
                    Intent manager = new Intent(Slaughter_manager_Activity.this, Slaughter_list_Activity.class);
                    manager.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(manager);
                    finish();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    if (errorResponse != null) {
                        Log.e("info", new String(String.valueOf(errorResponse)));
                    } else
                        Log.e("info", "Something got very very wrong");
                    // The failure handling matches the other two requests: dismiss the dialog,
                    // show a short toast, and keep the form for another try.
                    dialog.dismiss();
                    Toast.makeText(Slaughter_manager_Activity.this, "Could not save, please try again", Toast.LENGTH_SHORT).show();
                }
            });


        }
    }

}

/*
 * Lets a user record a new pig litter or edit an existing one, and sends the form to a remote
 * server as GET query parameters. onCreate wires the views and the date pickers, then
 * getAllBreeders asynchronously fills the sow and boar spinners from the server's breeder list. A
 * "litterId" extra switches the form to edit mode: getDataFromDb prefills it from intent extras,
 * and updateLitter sends the edit. In add mode, a successful addLitter response yields
 * eventsInitials, then events_ad_db posts follow-up event dates derived from the farrowing date
 * and returns to LitterActivity_pigs. weaningdate, eventsInitials and dialog1 carry state between
 * these steps.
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
import android.net.ParseException;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.LitterClass;
import com.lanradex.mt.myfarm.models.Litter_Pigs_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LitterManager_pigs extends AppCompatActivity {
    EditText female, male;
    EditText piqletsView, servingdateView, farrowingsView, noweanedView, bornalive_View, stillborn_View, datewened_View, birthweight_View;
    Spinner boarIdView, sowIDView, sp_sireid;
    RadioButton yesRB, noRB, assistanceRB, noassistanceRB, csectionRB;
    Button addLitter, updateLitter;
    /**
     * Dbid comes from the "dbid" extra and is sent as "id" on update. litterId comes from the
     * "litterId" extra. weaningdate is set only by the farrowing-date picker, so it stays null
     * until a farrowing date is picked in this session.
     */
    String Dbid, litterId, weaningdate;
    EditText txt_bornalive, txt_borndead, txt_sire_owner, txt_breeding_loction, txt_telephone, txt_address;
    DatabaseHelper helper = new DatabaseHelper(this);
    Litter_Pigs_Class newlitter;
    LinearLayout lv_known_sire, lv_unknown_sire;
    /**
     * The five lists are cleared and reseeded with "Choose..." at index 0 on every getAllBreeders
     * call. boar holds "id name" display strings and boar1 holds the bare ids in the same order,
     * so one index addresses both. sow and sow1 are paired the same way.
     */
    ArrayList<String> boar = new ArrayList<String>();
    ArrayList<String> boar1 = new ArrayList<String>();
    ArrayList<String> sow = new ArrayList<String>();
    ArrayList<String> sow1 = new ArrayList<String>();
    /**
     * Filled only for sows, so its positions line up with the sow spinner;
     * name.get(sowIDView.getSelectedItemPosition()) gives the selected sow's name.
     */
    ArrayList<String> name = new ArrayList<String>();

    /**
     * Shown in addLitter's online branch and dismissed only by the events_ad_db callbacks, so it
     * spans both requests of an add.
     */
    ProgressDialog dialog1;
    /**
     * Built from the add response as "<litterid> <sow name>" and sent by events_ad_db as both
     * db_id and name.
     */
    String eventsInitials;
    /**
     * Holds the per-event day offsets (Weighing1, Weaning, Growers and so on) stored as strings;
     * events_ad_db and the farrowing picker read them.
     */
    SharedPreferences sharedPref;
    /**
     * Event dates computed by events_ad_db from the farrowing date; the str_ fields below hold the
     * same dates formatted as yyyy-MM-dd for the request.
     */
    Date born_Date, date_weighing1, date_weighing2, date_medication, date_weaning, date_tattooing, date_Rebreed, date_Butcher, date_Weaners_Rabbit_Class, date_Growers;
    String str_weighing1, str_weighing2, str_medication, str_weaning, str_tattooing, str_Rebreed, str_Butcher, str_Weaners_Rabbit_Class, str_Growers;
    Date myDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_litter_manager_pigs);
        // Called before the spinner fields are assigned. This works because the response callback
        // is delivered later on the main thread, after the rest of onCreate has run findViewById.
        getAllBreeders();
        sharedPref = this.getSharedPreferences("BreedChain", MODE_PRIVATE);
        dialog1 = new ProgressDialog(this);
        piqletsView = (EditText) findViewById(R.id.txt_pqlets_LMP);
        servingdateView = (EditText) findViewById(R.id.txt_bred_LMP);
        farrowingsView = (EditText) findViewById(R.id.txt_born_LMP);
        noweanedView = (EditText) findViewById(R.id.txt_noWeaned_LMP);
        boarIdView = (Spinner) findViewById(R.id.txt_doeID_LMP);
        sowIDView = (Spinner) findViewById(R.id.txt_buckID_LMP);
        bornalive_View = (EditText) findViewById(R.id.txt_bornalive_LMP);
        stillborn_View = (EditText) findViewById(R.id.txt_stillborn_LMP);
        datewened_View = (EditText) findViewById(R.id.txt_dateweaned_LMP);
        birthweight_View = (EditText) findViewById(R.id.txt_totalbirthweight_LMP);

        addLitter = (Button) findViewById(R.id.addLitter);
        updateLitter = (Button) findViewById(R.id.updateLitter);

        yesRB = (RadioButton) findViewById(R.id.rb_yes_LMP);
        noRB = (RadioButton) findViewById(R.id.rb_no_LMP);

        assistanceRB = (RadioButton) findViewById(R.id.rb_assisted_LMP);
        noassistanceRB = (RadioButton) findViewById(R.id.rb_no_assistance_LMP);
        csectionRB = (RadioButton) findViewById(R.id.rb_c_section_LMP);

        male = (EditText) findViewById(R.id.txt_male_LMP);
        female = (EditText) findViewById(R.id.txt_female_LMP);

        lv_known_sire = (LinearLayout) findViewById(R.id.lv_known_sire);
        lv_unknown_sire = (LinearLayout) findViewById(R.id.lv_unknown_sire);
        sp_sireid = (Spinner) findViewById(R.id.sp_sireid);
        txt_sire_owner = (EditText) findViewById(R.id.txt_sire_owner);
        txt_breeding_loction = (EditText) findViewById(R.id.txt_breeding_loction);
        txt_telephone = (EditText) findViewById(R.id.txt_telephone);
        txt_address = (EditText) findViewById(R.id.txt_address);

        // Position 1 shows the unknown-sire fields (owner, location, phone, address) and hides the
        // known-sire block; any other position does the reverse. addLitter and updateLitter later
        // test lv_known_sire's visibility to decide whether to read the boar spinner.
        sp_sireid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 1) {
                    lv_known_sire.setVisibility(View.GONE);
                    lv_unknown_sire.setVisibility(View.VISIBLE);
                } else {
                    lv_known_sire.setVisibility(View.VISIBLE);
                    lv_unknown_sire.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        servingdateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //To show current date in the datepicker
                Calendar mcurrentDate = Calendar.getInstance();
                // Calendar.MONTH is zero-based and is passed as-is to the dialog as the
                // preselected date.
                final int mYear = mcurrentDate.get(Calendar.YEAR);
                final int mMonth = mcurrentDate.get(Calendar.MONTH);
                final int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog servingdate = new DatePickerDialog(LitterManager_pigs.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int selectedyear,
                                          int selectedmonth, int selectedday) {
                        // Adds 1 back to the zero-based month and does no zero padding, so the
                        // third month, fifth day is written as Y/3/5. The yyyy/MM/dd pattern used
                        // later still parses that.
                        servingdateView.setText(selectedyear + "/" + (selectedmonth + 1) + "/" + selectedday);
                    }
                }, mYear, mMonth, mDay);
                servingdate.show();
            }
        });
        // Only writes the chosen date into the field; unlike the farrowing picker it derives
        // nothing.
        datewened_View.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //To show current date in the datepicker
                Calendar mcurrentDate = Calendar.getInstance();
                final int mYear = mcurrentDate.get(Calendar.YEAR);
                final int mMonth = mcurrentDate.get(Calendar.MONTH);
                final int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mPicker = new DatePickerDialog(LitterManager_pigs.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int selectedYear,
                                          int selectedMonth, int selectedDay) {
                        datewened_View.setText(selectedYear + "/" + (selectedMonth + 1) + "/" + selectedDay);
                    }
                }, mYear, mMonth, mDay);
                mPicker.show();
            }
        });
        // Final local copy of the same widget as the farrowingsView field, so the anonymous
        // listener can capture it; both names point to one view.
        final EditText farrowingsView = (EditText) findViewById(R.id.txt_born_LMP);
        farrowingsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //To show current date in the datepicker
                Calendar mcurrentDate = Calendar.getInstance();
                final int mYear = mcurrentDate.get(Calendar.YEAR);
                final int mMonth = mcurrentDate.get(Calendar.MONTH);
                final int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(LitterManager_pigs.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int selectedYear,
                                          int selectedMonth, int selectedDay) {
                        // The text is written before the weaning period is checked, so the
                        // farrowing date stays set even if the lookup below fails.
                        farrowingsView.setText(selectedYear + "/" + (selectedMonth + 1) + "/" + selectedDay);
                        int weaningDays;
                        try {
                            // Reads the "Weaning" offset with an empty default. A missing or
                            // non-numeric value throws NumberFormatException, which shows the
                            // toast and returns, leaving weaningdate as it was.
                            weaningDays = Integer.parseInt(getSharedPreferences("BreedChain", MODE_PRIVATE).getString("Weaning",""));
                        } catch (NumberFormatException e) {
                            Toast.makeText(LitterManager_pigs.this, "Set the weaning period first", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        SimpleDateFormat sdfFarrowingDate = new SimpleDateFormat("yyyy/MM/dd");
                        try {
                            // Re-parses the text just written to get a Date to do arithmetic on.
                            Date farrowingDate = sdfFarrowingDate.parse(farrowingsView.getText().toString());
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(farrowingDate);
                            // Calendar is lenient by default, so a day-of-year past the year's end
                            // normalises into the next year. For example, 350 + 28 = 378 rolls
                            // over instead of failing.
                            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + weaningDays);
                            Date newfar = calendar.getTime();
                            sdfFarrowingDate.format(newfar);
                            weaningdate = sdfFarrowingDate.format(newfar);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });

        // Edit mode is selected purely by the presence of this extra.
        if (getIntent().hasExtra("litterId")) {
            this.litterId = getIntent().getStringExtra("litterId");
            Dbid = getIntent().getStringExtra("dbid");
            getDataFromDb(this.litterId);
        }
    }

    /**
     * Swaps the Add button for Update and fills every form field from the launching intent's
     * extras. litterId1 is used only as the argument to helper.getLitterById.
     */
    private void getDataFromDb(String litterId1) {
        LitterClass litter = new LitterClass();
        addLitter.setVisibility(View.GONE);
        updateLitter.setVisibility(View.VISIBLE);
        helper.getLitterById(litterId1);
        piqletsView.setText(getIntent().getStringExtra("piglets"));
        servingdateView.setText(getIntent().getStringExtra("servingdate"));
        farrowingsView.setText(getIntent().getStringExtra("farrowingdate"));
        String boar_id = getIntent().getStringExtra("boarid");
        // The sire section is set up here only when no real boar id was passed. When a boar id is
        // present, the boar spinner selection is made by getAllBreeders, which matches the
        // "boarid" extra against boar1.
        if (boar_id == null || boar_id.equals("") || boar_id.equals("Choose...")) {
            if ("Known Sire".equals(getIntent().getStringExtra("Creating_to_opt"))) {
                sp_sireid.setSelection(0);
                lv_known_sire.setVisibility(View.VISIBLE);
                lv_unknown_sire.setVisibility(View.GONE);
            } else {
                // Position 1 is the entry that the spinner listener treats as the unknown sire, so
                // this matches the visibility set on the next two lines.
                sp_sireid.setSelection(1);
                lv_known_sire.setVisibility(View.GONE);
                lv_unknown_sire.setVisibility(View.VISIBLE);
                txt_sire_owner.setText(getIntent().getStringExtra("Sire_ownr"));
                txt_breeding_loction.setText(getIntent().getStringExtra("Breeding_loction"));
                txt_telephone.setText(getIntent().getStringExtra("Telephone"));
                txt_address.setText(getIntent().getStringExtra("Address"));
            }
        }
        bornalive_View.setText(getIntent().getStringExtra("bornalive"));
        stillborn_View.setText(getIntent().getStringExtra("stillborn"));
        datewened_View.setText(getIntent().getStringExtra("datewened"));
        noweanedView.setText(getIntent().getStringExtra("noweaned"));
        male.setText(getIntent().getStringExtra("male"));
        female.setText(getIntent().getStringExtra("female"));
        birthweight_View.setText(getIntent().getStringExtra("birthweight"));

        // Starts a second breeder request after the one from onCreate. Each response rebuilds the
        // adapters and reselects the intent's sowid and boarid, so the last response to arrive
        // decides what the spinners show.
        getAllBreeders();

        // equals is called on the extra itself, so the "inducedlabour" extra must be present in
        // edit mode. Any value other than "Yes" checks the No button.
        if (getIntent().getStringExtra("inducedlabour").equals("Yes")) {
            yesRB.setChecked(true);
        } else {
            noRB.setChecked(true);
        }

        // The "farwwoingese" extra must also be present. "No Assistance" and "Assisted" select
        // their buttons, and any other value selects C-section.
        if (getIntent().getStringExtra("farwwoingese").equals("No Assistance")) {
            noassistanceRB.setChecked(true);
        } else {
            if (getIntent().getStringExtra("farwwoingese").equals("Assisted")) {
                assistanceRB.setChecked(true);
            } else {
                csectionRB.setChecked(true);
            }
        }
    }

    /**
     * Reads the whole form into a Litter_Pigs_Class and, when the device is online, sends it to
     * the add endpoint. A successful response hands off to events_ad_db. When offline it only
     * shows a dialog and sends nothing.
     */
    public void addLitter() {
        newlitter = new Litter_Pigs_Class();
        String farrowingease = "";
        String inducedlabour = "";
        // The yes/no pair sets the value sent as farrowing_ease, and the three assistance buttons
        // set the value sent as induced_labour. If nothing in a group is checked, its value stays
        // "".
        if (yesRB.isChecked()) {
            farrowingease = "Yes";
        } else if (noRB.isChecked()) {
            farrowingease = "No";
        }

        if (assistanceRB.isChecked()) {
            inducedlabour = "Assisted";
        } else if (csectionRB.isChecked()) {
            inducedlabour = "C-Section";
        } else if (noassistanceRB.isChecked()) {
            inducedlabour = "No Assistance";
        }

        String piglets = piqletsView.getText().toString();
        String servingDate = servingdateView.getText().toString();
        String farrowingDate = farrowingsView.getText().toString();
        String noWeaned = noweanedView.getText().toString();
        String birthWeight = birthweight_View.getText().toString();
        String bornalive = bornalive_View.getText().toString();
        String stillborn = stillborn_View.getText().toString();
        String datewened = datewened_View.getText().toString();
        String male1 = male.getText().toString();
        String female1 = female.getText().toString();
        String sowId = sowIDView.getSelectedItem().toString();
        // Spinner items look like "id name", so the first space-separated token is the id. For
        // example, "S12 Rosie" becomes "S12", and the placeholder stays "Choose...".
        sowId = Arrays.asList(sowId.split(" ")).get(0);
        String boarId = "";
        // When the unknown-sire block is showing, no boar is sent, so boar_id goes out as "".
        if (lv_known_sire.getVisibility() != View.GONE) {
            boarId = boarIdView.getSelectedItem().toString();
            boarId = Arrays.asList(boarId.split(" ")).get(0);
        }
        // Sends the sire spinner's visible text; getDataFromDb later compares this value with
        // "Known Sire" when restoring the form.
        String Creating_to_opt = sp_sireid.getSelectedItem().toString();
        String Sire_ownr = txt_sire_owner.getText().toString();
        String Breeding_loction = txt_breeding_loction.getText().toString();
        String Telephone = txt_telephone.getText().toString();
        String Address = txt_address.getText().toString();

        newlitter.setPiglets(piglets);
        newlitter.setBoarid(boarId);
        newlitter.setServingdate(servingDate);
        newlitter.setFarrowingdate(farrowingDate);
        newlitter.setWeaned(weaningdate);
        newlitter.setNoweaned(noWeaned);
        newlitter.setFarrowingease(farrowingease);
        newlitter.setInducedlabour(inducedlabour);
        newlitter.setSowid(sowId);
        newlitter.setBirthweight(birthWeight);
        newlitter.setBornalive(bornalive);
        newlitter.setStillborn(stillborn);
        newlitter.setDatewened(datewened);
        newlitter.setMale(male1);
        newlitter.setFemale(female1);

        newlitter.setCreating_to_opt(Creating_to_opt);
        newlitter.setSire_ownr(Sire_ownr);
        newlitter.setBreeding_loction(Breeding_loction);
        newlitter.setTelephone(Telephone);
        newlitter.setAddress(Address);

        // Without a connection no request is made, so neither the litter nor its events reach the
        // server.
        if (!isDeviceOnline()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("Connect to Internet to get notification for this mating.")
                    .setCancelable(false)
                    .setPositiveButton("Connect to internet", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is not cancelable, and this button does not finish the
                            // activity, so the form is still there after the user returns from
                            // settings.
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    }).setNegativeButton("Add Litter", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closes the form without sending anything.
                    finish();
                }
            });
            AlertDialog notification_alert = dialog.create();
            notification_alert.show();
        } else {
            // Indeterminate and non-cancelable, so the user cannot leave until the events
            // request's callbacks dismiss it.
            dialog1.setIndeterminate(true);
            dialog1.setCancelable(false);
            dialog1.setMessage("Please Wait..");
            dialog1.show();
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The user id comes from the separate "pref" file and defaults to "0" when absent.
            params.put("user_id", getpreferences("id"));
            params.put("plqlets", piglets);
            params.put("boar_id", boarId);
            params.put("sow_id", sowId);
            params.put("servicing_date", servingDate);
            params.put("farrowing_date", farrowingDate);
            params.put("farrowing_ease", farrowingease);
            params.put("induced_labour", inducedlabour);
            params.put("total_birth_weight", birthWeight);
            params.put("borna_live", bornalive);
            params.put("stillborn", stillborn);
            params.put("date_weaned", datewened);
            params.put("no_weaned", noWeaned);
            params.put("male", male1);
            params.put("female", female1);
            params.put("Creating_to_opt", Creating_to_opt);
            params.put("Sire_ownr", Sire_ownr);
            params.put("Breeding_loction", Breeding_loction);
            params.put("Telephone", Telephone);
            params.put("Address", Address);
            // AsyncHttpClient.get appends the params to the query string, so every form field,
            // including phone and address, travels in the URL.
            client.get("http://livestock-api.example/add_farrows_pig.php?", params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    Log.e("params", "http://livestock-api.example/add_farrows_pig.php?" + params);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.e("response", "" + response.toString());

                    // Defaults are used if parsing stops early. All three reads share one try, so
                    // a missing "message" also skips "success" and leaves it 0, which takes the
                    // failure branch.
                    String message = null;
                    int success = 0;
                    JSONArray jsonArray = null;
                    String initials = null;
                    try {
                        message = response.getString("message");
                        success = response.getInt("success");
                        jsonArray = response.getJSONArray("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (success == 0) {
                        Toast.makeText(LitterManager_pigs.this, message, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(LitterManager_pigs.this, message, Toast.LENGTH_SHORT).show();
                        // Each iteration overwrites eventsInitials, so only the last element's
                        // litterid is used. The sow name is looked up by the sow spinner's current
                        // position in the parallel name list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                initials = jsonArray.getJSONObject(i).getString("litterid") + " " + name.get(sowIDView.getSelectedItemPosition());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            eventsInitials = initials;
                        }
                        // Runs once, after the loop, and starts the second request.
                        events_ad_db();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // A failed add only logs; it shows no message to the user.
                    if (errorResponse != null) {
                        Log.e("info", new String(String.valueOf(errorResponse)));
                    } else {
                        Log.e("info", "Something got very very wrong");
                    }
                }
            });
        }
    }

    /**
     * Reads from the "pref" file, not from sharedPref. Missing keys return "0".
     */
    private String getpreferences(String key) {
        SharedPreferences preferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        String val = preferences.getString(key, "0");
        return val;
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same form collection as addLitter plus the row id Dbid, sent to the edit endpoint. It makes
     * no connectivity check and posts no events. On success=1 it returns to LitterActivity_pigs;
     * otherwise it shows the server message and finishes.
     */
    public void updateLitter() {

        // A local dialog rather than dialog1, dismissed in onSuccess.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        Litter_Pigs_Class updatelitter = new Litter_Pigs_Class();
        String farrowingease = "";
        String inducedlabour = "";
        if (yesRB.isChecked()) {
            farrowingease = "Yes";
        } else if (noRB.isChecked()) {
            farrowingease = "No";
        }

        if (assistanceRB.isChecked()) {
            inducedlabour = "Assisted";
        } else if (csectionRB.isChecked()) {
            inducedlabour = "C-Section";
        } else if (noassistanceRB.isChecked()) {
            inducedlabour = "No Assistance";
        }

        String piglets = piqletsView.getText().toString();
        String servingdate = servingdateView.getText().toString();
        String farrowingdate = farrowingsView.getText().toString();
        String noweaned = noweanedView.getText().toString();
        String birthweight = birthweight_View.getText().toString();
        String bornalive = bornalive_View.getText().toString();
        String stillborn = stillborn_View.getText().toString();
        String datewened = datewened_View.getText().toString();
        String male1 = male.getText().toString();
        String female1 = female.getText().toString();
        String sowId = sowIDView.getSelectedItem().toString();
        String boarId;
        sowId = Arrays.asList(sowId.split(" ")).get(0);

        // Same rule as in addLitter: the boar id is read only while the known-sire block is
        // visible.
        if (lv_known_sire.getVisibility() != View.GONE) {
            boarId = boarIdView.getSelectedItem().toString();
            boarId = Arrays.asList(boarId.split(" ")).get(0);
        } else {
            boarId = "";
        }
        String Creating_to_opt = sp_sireid.getSelectedItem().toString();
        String Sire_ownr = txt_sire_owner.getText().toString();
        String Breeding_loction = txt_breeding_loction.getText().toString();
        String Telephone = txt_telephone.getText().toString();
        String Address = txt_address.getText().toString();

        updatelitter.setPiglets(piglets);
        updatelitter.setBoarid(boarId);
        updatelitter.setServingdate(servingdate);
        updatelitter.setFarrowingdate(farrowingdate);
        // Null unless the farrowing-date picker was used during this visit, because getDataFromDb
        // only sets the text and never computes weaningdate.
        updatelitter.setWeaned(weaningdate);
        updatelitter.setNoweaned(noweaned);
        updatelitter.setSowid(sowId);
        updatelitter.setBirthweight(birthweight);
        updatelitter.setBornalive(bornalive);
        updatelitter.setStillborn(stillborn);
        updatelitter.setDatewened(datewened);
        updatelitter.setMale(male1);
        updatelitter.setFemale(female1);

        updatelitter.setCreating_to_opt(Creating_to_opt);
        updatelitter.setSire_ownr(Sire_ownr);
        updatelitter.setBreeding_loction(Breeding_loction);
        updatelitter.setTelephone(Telephone);
        updatelitter.setAddress(Address);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", getpreferences("id"));
        // Identifies which server row the edit applies to; its value comes from the "dbid" extra.
        params.put("id", Dbid);
        params.put("plqlets", piglets);
        params.put("boar_id", boarId);
        params.put("sow_id", sowId);
        params.put("servicing_date", servingdate);
        params.put("farrowing_date", farrowingdate);
        params.put("farrowing_ease", farrowingease);
        params.put("induced_labour", inducedlabour);
        params.put("total_birth_weight", birthweight);
        params.put("borna_live", bornalive);
        params.put("stillborn", stillborn);
        params.put("date_weaned", datewened);
        params.put("no_weaned", noweaned);
        params.put("male", male1);
        params.put("female", female1);
        params.put("Creating_to_opt", Creating_to_opt);
        params.put("Sire_ownr", Sire_ownr);
        params.put("Breeding_loction", Breeding_loction);
        params.put("Telephone", Telephone);
        params.put("Address", Address);

        client.get("http://livestock-api.example/edit_farrows_pig.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://livestock-api.example/edit_farrows_pig.php?" + params);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response.toString());
                dialog.dismiss();
                String message = null;
                int success = 0;
                try {
                    message = response.getString("message");
                    success = response.getInt("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (success == 0) {
                    Toast.makeText(LitterManager_pigs.this, message, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(LitterManager_pigs.this, message, Toast.LENGTH_SHORT).show();
                    final Intent intent = new Intent(LitterManager_pigs.this, LitterActivity_pigs.class);
                    // CLEAR_TOP removes any activities above an existing LitterActivity_pigs in
                    // the task, so back navigation does not return to this form.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Requires serving date, piglet count and farrowing date to be non-empty; matches("") is true
     * only for the empty string. Unlike updateLitterOnClickButton, it does not reject the
     * "Choose..." boar placeholder.
     */
    public void addLitterOnClickButton(View view) {
        // getSelectedItem returns null on a spinner with no adapter, so this line needs the
        // breeder response to have set the boar adapter already.
        boarIdView.getSelectedItem().toString();
        String piglets = piqletsView.getText().toString();
        String farrowingDate = farrowingsView.getText().toString();
        if (servingdateView.getText().toString().matches("") || piglets.matches("")
                || farrowingDate.matches("")) {
            Toast.makeText(this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
        } else {
            this.addLitter();
        }
    }

    public void updateLitterOnClickButton(View view) {
        String boarID = boarIdView.getSelectedItem().toString();
        String pigletsQ = piqletsView.getText().toString();
        String litterDate = farrowingsView.getText().toString();
        // Additionally rejects the placeholder as the whole boar item, because "Choose..."
        // contains no regex metacharacters that matter here except dots, which still match
        // themselves.
        if (servingdateView.getText().toString().matches("") || boarID.matches("Choose...")
                || pigletsQ.matches("") || litterDate.matches("")) {
            Toast.makeText(this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
        } else {
            updateLitter();
        }
    }

    /**
     * Rebuilds the breeder lists and spinner adapters from the server. The response is a JSON
     * object keyed "0", "1" and so on, one key per animal. In edit mode it also preselects the sow
     * and boar passed in the intent.
     */
    public void getAllBreeders() {
        // removeAll with the list itself empties it, so repeated calls do not duplicate entries.
        boar.removeAll(boar);
        boar1.removeAll(boar1);
        sow.removeAll(sow);
        sow1.removeAll(sow1);
        name.removeAll(name);

        boar.add("Choose...");
        sow.add("Choose...");
        boar1.add("Choose...");
        sow1.add("Choose...");
        name.add("Choose...");

        AsyncHttpClient client1 = new AsyncHttpClient();
        final RequestParams params1 = new RequestParams();
        params1.put("userid", getpreferences("id"));
        client1.get("http://livestock-api.example/showbors_piglist.php?", params1, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://livestock-api.example/showbors_piglist.php?" + params1);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // called when response HTTP status is "200 OK"
                for (int i = 0; i < response.length() - 1; i++) {
                    try {
                        JSONObject animal = response.getJSONObject(String.valueOf(i));
                        String bredId = animal.getString("bredid");
                        // The first letter of bredid decides the list: "B" goes to the boar lists,
                        // "S" to the sow lists, and any other prefix is skipped.
                        String sexInitial = String.valueOf(bredId.charAt(0)).toString();
                        String checking = String.valueOf(bredId.charAt(0)).toString();
                        if (sexInitial.equals("B")) {
                            boar.add(bredId + " " + animal.getString("Name"));
                            boar1.add(bredId);
                        } else if (checking.equals("S")) {
                            sow.add(bredId + " " + animal.getString("Name"));
                            sow1.add(bredId);
                            // Added only here, so name indexes keep matching sow and sow1.
                            name.add(animal.getString("Name"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The sowid extra marks the edit flow. The spinner shows the "id name" list, while
                // the position is looked up in the bare-id list. For example, sowid "S3" at index
                // 2 of sow1 selects index 2 of sow.
                if (getIntent().hasExtra("sowid")) {

                    String sowId = getIntent().getStringExtra("sowid").toString();

                    ArrayAdapter sowAdapter = new ArrayAdapter(LitterManager_pigs.this, android.R.layout.simple_spinner_item, sow1);
                    sowAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    ArrayAdapter dataAdapter = new ArrayAdapter(LitterManager_pigs.this, android.R.layout.simple_spinner_item, sow);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    sowIDView.setAdapter(dataAdapter);
                    if (sowId != null) {
                        int spinnerPosition = sowAdapter.getPosition(sowId);
                        sowIDView.setSelection(spinnerPosition);
                    }

                    // The "boarid" extra must accompany "sowid", because toString is called on it
                    // directly.
                    String boarId = getIntent().getStringExtra("boarid").toString();

                    ArrayAdapter boarAdapter = new ArrayAdapter(LitterManager_pigs.this, android.R.layout.simple_spinner_item, boar1);
                    boarAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    ArrayAdapter dataAdpater = new ArrayAdapter(LitterManager_pigs.this, android.R.layout.simple_spinner_item, boar);
                    dataAdpater.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    boarIdView.setAdapter(dataAdpater);
                    if (boarId != null) {
                        int spinnerPosition = boarAdapter.getPosition(boarId);
                        boarIdView.setSelection(spinnerPosition);
                    }
                } else {
                    // In add mode no selection is made, so both spinners start on the "Choose..."
                    // placeholder.
                    ArrayAdapter dataAdapter = new ArrayAdapter(LitterManager_pigs.this, android.R.layout.simple_spinner_item, boar);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    boarIdView.setAdapter(dataAdapter);
                    ArrayAdapter dataAdpater = new ArrayAdapter(LitterManager_pigs.this, android.R.layout.simple_spinner_item, sow);
                    dataAdpater.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    sowIDView.setAdapter(dataAdpater);
                }
                Log.e("response", "" + response.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }


    //___________________________________events______________________________________
    public void events_ad_db() {
        // Offsets are stored as strings and parsed here. Defaults apply only when a key is absent
        // (10 days for most events, 28 and 90 for the last two), and a stored non-numeric value
        // makes parseInt throw.
        int dayweighing1 = Integer.parseInt(sharedPref.getString("Weighing1", "10"));
        int dayweighing2 = Integer.parseInt(sharedPref.getString("Weighing2", "10"));
        int daymedication = Integer.parseInt(sharedPref.getString("Medication", "10"));
        int dayweaning = Integer.parseInt(sharedPref.getString("Weaning", "10"));
        int daytattoo = Integer.parseInt(sharedPref.getString("Tattooing", "10"));
        int dayRebreed = Integer.parseInt(sharedPref.getString("Rebreed", "10"));
        int dayButcher = Integer.parseInt(sharedPref.getString("Butcher", "10"));
        int dayWeaners_Rabbit_Class = Integer.parseInt(sharedPref.getString("Weaners_Rabbit_Class", "28"));
        int dayGrowers = Integer.parseInt(sharedPref.getString("Growers", "90"));

// add date to birthDAte
        SimpleDateFormat BornDate = new SimpleDateFormat(
                "yyyy-MM-dd");
        try {
            // The field holds yyyy/MM/dd text. It is converted to yyyy-MM-dd and parsed again, so
            // Y/3/5 becomes Y-03-05 before parsing.
            born_Date = BornDate.parse(parseDateToddMMyyyy(farrowingsView.getText().toString()));
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        // Each event date is the farrowing date plus its offset. With the defaults, Growers falls
        // 90 days after farrowing and Weaners_Rabbit_Class 28 days after.
        date_weighing1 = this.addDay(born_Date, dayweighing1);
        date_weighing2 = this.addDay(born_Date, dayweighing2);
        date_medication = this.addDay(born_Date, daymedication);
        date_weaning = this.addDay(born_Date, dayweaning);
        date_tattooing = this.addDay(born_Date, daytattoo);
        date_Rebreed = this.addDay(born_Date, dayRebreed);
        date_Butcher = this.addDay(born_Date, dayButcher);
        date_Weaners_Rabbit_Class = this.addDay(born_Date, dayWeaners_Rabbit_Class);
        date_Growers = this.addDay(born_Date, dayGrowers);
        Log.e("addDay", "" + born_Date + dayweighing1 + dayweighing2 + daymedication + dayweaning + daytattoo + dayRebreed + dayButcher + dayWeaners_Rabbit_Class + dayGrowers);
//converting Date to String
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        try {
            // Every computed date is formatted with the same yyyy-MM-dd pattern used to parse
            // born_Date.
            str_weighing1 = sdf.format(date_weighing1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            str_weighing2 = sdf.format(date_weighing2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            str_medication = sdf.format(date_medication);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            str_weaning = sdf.format(date_weaning);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            str_tattooing = sdf.format(date_tattooing);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            str_Rebreed = sdf.format(date_Rebreed);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            str_Butcher = sdf.format(date_Butcher);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            str_Weaners_Rabbit_Class = sdf.format(date_Weaners_Rabbit_Class);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            str_Growers = sdf.format(date_Growers);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("dateFormat", str_weighing1 + date_weighing1 + str_weighing2 + date_weighing2 + str_medication + date_medication + str_weaning + date_weaning + str_tattooing + date_tattooing + str_Rebreed + date_Rebreed + str_Butcher + date_Butcher + str_Weaners_Rabbit_Class + date_Weaners_Rabbit_Class + str_Growers + date_Growers);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        // The same "<litterid> <sow name>" string from the add response is sent for both keys.
        params.put("db_id", eventsInitials);
        params.put("name", eventsInitials);
        params.put("Weighing1", str_weighing1);
        params.put("Weighing2", str_weighing2);
        params.put("Weaning", str_weaning);
        params.put("Tattooing", str_tattooing);
        params.put("Medication", str_medication);
        params.put("Rebreed", str_Rebreed);
        params.put("Butcher", str_Butcher);
        params.put("Weaners_Rabbit_Class", str_Weaners_Rabbit_Class);
        params.put("Growers", str_Growers);
        client.get("http://livestock-api.example/add_notification_pig.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://livestock-api.example/add_notification_pig.php?" + params);
            }

            // Both onSuccess overloads handle whichever JSON shape the server returns, object or
            // array, in the same way: close the dialog and open the litter list.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
                Intent intent = new Intent(LitterManager_pigs.this, LitterActivity_pigs.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response", "" + response.toString());
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
                Intent intent = new Intent(LitterManager_pigs.this, LitterActivity_pigs.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            // The library calls onFinish after either onSuccess or onFailure, so the list screen
            // is opened and this form finished in every outcome.
            @Override
            public void onFinish() {
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
                Intent intent = new Intent(LitterManager_pigs.this, LitterActivity_pigs.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
            }
        });
    }

    /**
     * Static helper that returns a new Date offset by i days. Calendar.add carries across month
     * and year ends, so adding 10 days to the 25th of a 30-day month gives the 5th of the next
     * month, and a negative i moves backwards. date must be non-null.
     */
    public static Date addDay(Date date, int i) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        cal.add(Calendar.DAY_OF_YEAR, i);

        return cal.getTime();

    }

    /**
     * Converts yyyy/MM/dd text to zero-padded yyyy-MM-dd. For example, Y/3/5 becomes Y-03-05. It
     * returns null when the input does not parse.
     */
    public String parseDateToddMMyyyy(String time) {
        String outputPattern = "yyyy-MM-dd";
        String disPattern = "yyyy/MM/dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(disPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        String str = null;

        try {
            Date date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}

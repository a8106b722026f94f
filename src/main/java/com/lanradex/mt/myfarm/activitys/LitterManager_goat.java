/*
 * Records a goat litter on a form and sends it to a remote service as AsyncHttpClient GET
 * requests, either creating a new litter or editing one whose values arrive as extras on the
 * launching intent. onCreate first calls getAllBreeders, which fills the doe and buck spinners
 * when its response arrives. It then binds the views, wires the date pickers and, in edit mode,
 * fills the form through getDataFromDb. The two button handlers check the required fields before
 * calling addLitter or updateLitter. A successful add leads to events_ad_db, which turns the
 * kidding date and the day offsets in the "BreedChain" preferences into event dates and posts
 * them. Shared state includes weaningdate (set by the kidding-date picker), the name list
 * (index-aligned with the doe spinner) and dialog1 (shown by addLitter, dismissed by the later
 * callbacks).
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
import com.lanradex.mt.myfarm.models.Litter_goat_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An Activity whose fields hold the bound views, the breeder lists built from the server response,
 * and values that one callback leaves for a later step.
 */
public class LitterManager_goat extends AppCompatActivity
{
    DatabaseHelper helper = new DatabaseHelper(this);
    /**
     * boar holds "id Name" labels and boar1 the bare ids for bredids starting with "D"; sow and
     * sow1 do the same for ids starting with "B". Each list starts with "Choose..." at index 0, so
     * a label and its bare id share one index.
     */
    ArrayList<String> boar = new ArrayList<String>();
    ArrayList<String> boar1 = new ArrayList<String>();
    ArrayList<String> sow = new ArrayList<String>();
    ArrayList<String> sow1 = new ArrayList<String>();
    /**
     * Holds only the Name of each "D" breeder, filled in step with boar, so index i here matches
     * position i of the doe spinner that addLitter reads.
     */
    ArrayList<String> name = new ArrayList<String>();
    LinearLayout lv_known_sire,lv_unknown_sire;
    EditText male, female;
    /**
     * kiddingdateView is also declared as a final local in onCreate for the same view id; the
     * field is the one that getDataFromDb, the save methods and events_ad_db read.
     */
    EditText noweanedView, kidsView, servingdateView, noBornAlive, noBornDead, kiddingdateView, stillborn_View, datewened_View, birthweight_View, txt_sire_owner, txt_breeding_loction, txt_telephone, txt_address;

    RadioButton yesRB, noRB, assistanceRB, noassistanceRB, csectionRB, single_RB, twin_RB, triplet_RB, quad_RB;
    /**
     * Shown by addLitter while online and dismissed by its failure callback or by the callbacks of
     * the notification request in events_ad_db.
     */
    ProgressDialog dialog1;
    Litter_goat_Class newlitter;
    Spinner boarIdView, sowIDView, sp_sireid;
    Button addLitter, updateLitter;
    /**
     * Assigned in onCreate to the "BreedChain" preferences, so events_ad_db relies on onCreate
     * having run before it reads the six day offsets.
     */
    SharedPreferences sharedPref;

    Date myDate, born_Date, date_weighing1, date_weighing2, date_medication, date_weaning, date_tattooing, date_Rebreed;
    /**
     * weaningdate is written only by the kidding-date picker as kidding date plus the "Weaning"
     * period in "yyyy/MM/dd" form; it stays null until such a pick succeeds, which includes edit
     * mode when the date comes from an extra.
     */
    String str_weighing1, str_weighing2, str_medication, str_weaning, str_tattooing, str_Rebreed, weaningdate;
    /**
     * Dbid comes from the "dbid" extra and is sent as "id" on update; eventsInitials is the
     * "litterid Name" string that addLitter builds for each returned entry before calling
     * events_ad_db.
     */
    String Dbid, eventsInitials, litterId;




    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_litter_manager_goat);
        // The breeder request is asynchronous, and its response handler sets adapters on
        // boarIdView and sowIDView, which are bound a few lines below.
        getAllBreeders();


        // The same preference file is read again inside the kidding-date picker and by
        // events_ad_db for the event day offsets.
        this.sharedPref = LitterManager_goat.this.getSharedPreferences("BreedChain", Context.MODE_PRIVATE);
        dialog1 = new ProgressDialog(LitterManager_goat.this);

        kidsView = (EditText) findViewById(R.id.txt_pqlets_LMP);
        servingdateView = (EditText) findViewById(R.id.txt_bred_LMP);
        kiddingdateView = (EditText) findViewById(R.id.txt_born_LMP);
        noweanedView = (EditText) findViewById(R.id.txt_noWeaned_LMP);

        // boarIdView is bound to the doe ID view and receives the "D" breeders; sowIDView is bound
        // to the buck ID view and receives the "B" breeders.
        boarIdView = (Spinner) findViewById(R.id.txt_doeID_LMP);
        sowIDView = (Spinner) findViewById(R.id.txt_buckID_LMP);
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

        single_RB = (RadioButton) findViewById(R.id.rb_Single_LMP);
        twin_RB = (RadioButton) findViewById(R.id.rb_Twin_LMP);
        triplet_RB = (RadioButton) findViewById(R.id.rb_Triplet_LMP);
        quad_RB = (RadioButton) findViewById(R.id.rb_Quad_LMP);
        male = (EditText) findViewById(R.id.txt_male_LMP);
        female = (EditText) findViewById(R.id.txt_female_LMP);
        lv_known_sire=(LinearLayout)findViewById(R.id.lv_known_sire);
        lv_unknown_sire=(LinearLayout)findViewById(R.id.lv_unknown_sire);
        sp_sireid=(Spinner)findViewById(R.id.sp_sireid);
        txt_sire_owner=(EditText)findViewById(R.id.txt_sire_owner);
        txt_breeding_loction=(EditText)findViewById(R.id.txt_breeding_loction);
        txt_telephone=(EditText)findViewById(R.id.txt_telephone);
        txt_address=(EditText)findViewById(R.id.txt_address);

        // Switches between the known-sire panel and the unknown-sire owner fields; the visibility
        // of lv_known_sire also decides whether addLitter and updateLitter read the buck spinner
        // at all.
        sp_sireid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Position 1 is the entry getDataFromDb selects when the stored Creating_to_opt is
                // anything other than "Known Sire"; every other position counts as a known sire.
                if (position==1)
                {
                    lv_known_sire.setVisibility(View.GONE);
                    lv_unknown_sire.setVisibility(View.VISIBLE);
                }else
                {
                    lv_known_sire.setVisibility(View.VISIBLE);
                    lv_unknown_sire.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        servingdateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // On button click show datepicker dialog
                final Calendar c = Calendar.getInstance();
                // The picker opens on today's date; the callback's parameters shadow these locals
                // and carry the chosen date.
                final int year = c.get(Calendar.YEAR);
                final int month = c.get(Calendar.MONTH);
                final int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datepickerdialog = new DatePickerDialog(LitterManager_goat.this,
                        new DatePickerDialog.OnDateSetListener()
                        {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                                // DatePicker months are zero-based, hence the +1; no zero padding
                                // is added, so month index 2 and day 5 end in "/3/5", which the
                                // "yyyy/MM/dd" parsers later accept.
                                servingdateView.setText(year + "/" + (month + 1) + "/" + dayOfMonth);

                            }
                        }, year, month, day);

                datepickerdialog.show();

            }
        });

        datewened_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // On button click show datepicker dialog
                final Calendar c = Calendar.getInstance();
                // Same picker pattern as the serving date; the weaned date is stored only as
                // entered text and gets no further calculation.
                final int year = c.get(Calendar.YEAR);
                final int month = c.get(Calendar.MONTH);
                final int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datepickerdialog = new DatePickerDialog(LitterManager_goat.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                                datewened_View.setText(year + "/" + (month + 1) + "/" + dayOfMonth);

                            }
                        }, year, month, day);

                datepickerdialog.show();

            }
        });


        // The final local refers to the same view id as the field bound earlier, so both point at
        // one EditText.
        final EditText kiddingdateView = (EditText) findViewById(R.id.txt_born_LMP);
        kiddingdateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // On button click show datepicker dialog
                final Calendar c = Calendar.getInstance();
                final int year = c.get(Calendar.YEAR);
                final int month = c.get(Calendar.MONTH);
                final int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datepickerdialog = new DatePickerDialog(LitterManager_goat.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                                kiddingdateView.setText(year + "/" + (month + 1) + "/" + dayOfMonth);


                                // The weaning period must be stored as a whole number of days; a
                                // missing key gives "" and a non-number fails parsing, so the
                                // toast appears and weaningdate keeps its earlier value even
                                // though the date text has already been set.
                                SharedPreferences sharedPref = LitterManager_goat.this.getSharedPreferences("BreedChain", Context.MODE_PRIVATE);
                                String Weaning = sharedPref.getString("Weaning", "");
                                int wean;
                                try {
                                    wean = Integer.parseInt(Weaning);
                                } catch (NumberFormatException e) {
                                    Toast.makeText(LitterManager_goat.this, "Set weaning period first", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                //Date parsing of the kidding date
                                SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd");
                                // The lenient "yyyy/MM/dd" parse reads the unpadded text written
                                // just above.
                                try {
                                    Date kidDate = s.parse(kiddingdateView.getText().toString());
                                    //add the weaning period to get the weaning date
                                    Calendar c = Calendar.getInstance();
                                    c.setTime(kidDate);
                                    // Calendar is lenient by default, so a day past the year's end
                                    // rolls over; in a non-leap year day 360 plus a 10-day period
                                    // becomes day 5 of the next year.
                                    c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + wean);
                                    // The result is formatted with the same zero-padded
                                    // "yyyy/MM/dd" pattern and stored in weaningdate, which both
                                    // save methods put on the litter model.
                                    Date newDate = c.getTime();
                                    //cast date to string;
                                    s.format(newDate);

                                    //Keep the weaning date for the litter record
                                    weaningdate = s.format(newDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                } catch (java.text.ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, year, month, day);

                datepickerdialog.show();

            }
        });


        // A "litterId" extra switches the screen into edit mode; Dbid is kept for the "id"
        // parameter that updateLitter sends.
        if (getIntent().hasExtra("litterId"))
        {
            litterId = getIntent().getStringExtra("litterId");
            Dbid = getIntent().getStringExtra("dbid");
            getDataFromDb(litterId);

        }


    }//OnCreate.........................................................................................................

    /**
     * Fills the form from the launching intent's extras rather than from any database. It also
     * hides the add button and shows the update button, so only updateLitterOnClickButton can save
     * from this state.
     */
    private void getDataFromDb(String bredid)
    {
        Litter_goat_Class litter = new Litter_goat_Class();
        addLitter.setVisibility(View.GONE);
        updateLitter.setVisibility(View.VISIBLE);

        kidsView.setText(getIntent().getStringExtra("piglets"));
        servingdateView.setText(getIntent().getStringExtra("servingdate"));
        kiddingdateView.setText(getIntent().getStringExtra("farrowingdate"));
        stillborn_View.setText(getIntent().getStringExtra("stillborn"));
        datewened_View.setText(getIntent().getStringExtra("datewened"));
        noweanedView.setText(getIntent().getStringExtra("noweaned"));
        male.setText(getIntent().getStringExtra("male"));
        female.setText(getIntent().getStringExtra("female"));
        birthweight_View.setText(getIntent().getStringExtra("birthweight"));
        // The sire panel is set here only when no buck id was passed; when "boarid" holds an id,
        // getAllBreeders selects that buck in sowIDView once its response arrives.
        String boar_id = getIntent().getStringExtra("boarid");
        if (boar_id == null || boar_id.equals("") || boar_id.equals("Choose...")) {
            if ("Known Sire".equals(getIntent().getStringExtra("Creating_to_opt"))){
                sp_sireid.setSelection(0);
                lv_known_sire.setVisibility(View.VISIBLE);
                lv_unknown_sire.setVisibility(View.GONE);
            }else{
                sp_sireid.setSelection(1);
                lv_known_sire.setVisibility(View.GONE);
                lv_unknown_sire.setVisibility(View.VISIBLE);
                txt_sire_owner.setText(getIntent().getStringExtra("Sire_ownr"));
                txt_breeding_loction.setText(getIntent().getStringExtra("Breeding_loction"));
                txt_telephone.setText(getIntent().getStringExtra("Telephone"));
                txt_address.setText(getIntent().getStringExtra("Address"));

            }

        }
        // The "farwwoingese" extra must be present, because equals is called on it directly and a
        // null would throw a NullPointerException; any value other than "Yes", even empty, checks
        // No.
        if (getIntent().getStringExtra("farwwoingese").equals("Yes"))
            yesRB.setChecked(true);
        else
            noRB.setChecked(true);

        // "No Assistance" and "Assisted" are matched exactly; every other value, including an
        // empty one, checks the C-section button.
        if (getIntent().getStringExtra("inducedlabour").equals("No Assistance"))
            noassistanceRB.setChecked(true);
        else if (getIntent().getStringExtra("inducedlabour").equals("Assisted"))
            assistanceRB.setChecked(true);
        else
            csectionRB.setChecked(true);


        // Single, Twin and Triplet are matched exactly, and any other value falls through to Quad.
        if (getIntent().getStringExtra("bornalive").equals("Single"))
            single_RB.setChecked(true);
        else if (getIntent().getStringExtra("bornalive").equals("Twin"))
            twin_RB.setChecked(true);
        else if (getIntent().getStringExtra("bornalive").equals("Triplet"))
            triplet_RB.setChecked(true);
        else
            quad_RB.setChecked(true);

    }





    /**
     * Reads the whole form, fills newlitter, and when the device is online sends the values as
     * query parameters; the server's reply decides whether events_ad_db runs.
     */
    public void addLitter()
    {

        newlitter = new Litter_goat_Class();

        // Each radio group maps to a fixed label, and the empty string stands when no button in
        // the group is checked.
        String str_kiddingease = "";
        if (yesRB.isChecked())
            str_kiddingease = "Yes";
        else if (noRB.isChecked())
            str_kiddingease = "No";

        String str_inducedlabour = "";
        if (assistanceRB.isChecked())
            str_inducedlabour = "Assisted";
        else if (csectionRB.isChecked())
            str_inducedlabour = "C-Section";
        else if (noassistanceRB.isChecked())
            str_inducedlabour = "No Assistance";


        String str_bornalive = "";
        if (single_RB.isChecked())
            str_bornalive = "Single";
        else if (twin_RB.isChecked())
            str_bornalive = "Twin";
        else if (triplet_RB.isChecked())
            str_bornalive = "Triplet";
        else if (quad_RB.isChecked())
            str_bornalive = "Quad";

        String str_piglets = kidsView.getText().toString();
        String str_servingdate = servingdateView.getText().toString();
        String str_farrowingdate = kiddingdateView.getText().toString();
        String str_noweaned = noweanedView.getText().toString();
        String str_birthweight = birthweight_View.getText().toString();
        String str_stillborn = stillborn_View.getText().toString();
        String str_datewened = datewened_View.getText().toString();
        String str_male = male.getText().toString();
        String str_female = female.getText().toString();
        // The doe label has the form "id Name", so the first space-separated token is the bare id;
        // the button handlers have already rejected a selected "Choose...".
        List<String> items = Arrays.asList(boarIdView.getSelectedItem().toString().split(" "));
        String str_doeid = items.get(0);

        String str_sowid="";
        // The buck id is read only while the known-sire panel is visible, and is otherwise sent as
        // an empty string; a visible panel left on "Choose..." yields the token "Choose...".
        if (lv_known_sire.getVisibility() != View.GONE) {
            List<String> items1 = Arrays.asList(sowIDView.getSelectedItem().toString().split(" "));
            str_sowid=items1.get(0);
        }
        String str_Creating_to_opt = sp_sireid.getSelectedItem().toString();
        String str_Sire_ownr = txt_sire_owner.getText().toString();
        String str_Breeding_loction = txt_breeding_loction.getText().toString();
        String str_Telephone = txt_telephone.getText().toString();
        String str_Address =txt_address.getText().toString();

        newlitter.setPiglets(str_piglets);
        newlitter.setBoarid(str_doeid);
        newlitter.setServingdate(str_servingdate);
        newlitter.setFarrowingdate(str_farrowingdate);
        // weaningdate comes from the kidding-date picker, not from the weaned-date field, and is
        // null when no kidding date was picked in this session.
        newlitter.setWeaned(weaningdate);
        newlitter.setNoweaned(str_noweaned);
        newlitter.setFarrowingease(str_kiddingease);
        newlitter.setInducedlabour(str_inducedlabour);
        newlitter.setSowid(str_sowid);
        newlitter.setBirthweight(str_birthweight);
        newlitter.setBornalive(str_bornalive);
        newlitter.setStillborn(str_stillborn);
        newlitter.setDatewened(str_datewened);
        newlitter.setMale(str_male);
        newlitter.setFemale(str_female);
        newlitter.setCreating_to_opt(str_Creating_to_opt);
        newlitter.setSire_ownr(str_Sire_ownr);
        newlitter.setBreeding_loction(str_Breeding_loction);
        newlitter.setTelephone(str_Telephone);
        newlitter.setAddress(str_Address);


        // When offline, nothing is sent: the positive button opens the Wi-Fi settings screen and
        // leaves the form open, while the "Add Litter" button only closes this activity.
        if (!isDeviceOnline())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(LitterManager_goat.this);
            builder.setMessage("Connect to Internet to get notification for this mating.")
                    .setCancelable(false)
                    .setPositiveButton("Connect to internet", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            LitterManager_goat.this.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    })
                    .setNegativeButton("Add Litter", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            finish();
                        }
                    });
            final AlertDialog alert = builder.create();

            alert.show();

        }
        else
        {
            // dialog1 is non-cancelable, so only the failure handler here or the callbacks in
            // events_ad_db can dismiss it.
            dialog1.setIndeterminate(true);
            dialog1.setCancelable(false);
            dialog1.setMessage("Please Wait..");
            dialog1.show();

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();

            // userid is the "id" value from the "pref" file, or "0" if it was never stored.
            params.put("userid", getpreferences("id"));
            params.put("Kits", str_piglets);
            params.put("DoeID", str_doeid);
            params.put("BuckID", str_sowid);
            params.put("servicing_date", str_servingdate);
            params.put("kidding_date", str_farrowingdate);
            params.put("kidding_ease", str_kiddingease);
            params.put("induced_labour", str_inducedlabour);
            params.put("total_birth_weight", str_birthweight);
            params.put("born_type", str_bornalive);
            params.put("stillborn",str_stillborn);
            params.put("date_weaned", str_datewened);
            params.put("no_weaned", str_noweaned);
            params.put("male", str_male);
            params.put("female",str_female);
            params.put("Creating_to_opt", str_Creating_to_opt);
            params.put("Sire_ownr",str_Sire_ownr);
            params.put("Breeding_loction", str_Breeding_loction);
            params.put("Telephone", str_Telephone);
            params.put("Address", str_Address);
            client.get("http://breeding-api.example/add_litter_goat.php?", params, new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    // Logs the endpoint followed by the encoded parameters, showing the exact
                    // query that is sent.
                    Log.e("params", "http://breeding-api.example/add_litter_goat.php?" + params);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.e("response", "" + response.toString());

                    // If any key is missing or of the wrong type, the catch leaves success at 0
                    // and the reply is treated as a failure.
                    String message = null;
                    int success = 0;
                    JSONArray data = null;
                    try {
                        message = response.getString("message");
                        success = response.getInt("success");
                        data = response.getJSONArray("data");

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // Success 0 shows the server message and closes the form without creating
                    // events.
                    if (success == 0) {

                        Toast.makeText(LitterManager_goat.this, message, Toast.LENGTH_SHORT).show();
                        finish();

                    } else {
                        Toast.makeText(LitterManager_goat.this, message, Toast.LENGTH_SHORT).show();

                        String sown1 = null;
                        // data must be present whenever success is nonzero. events_ad_db runs once
                        // per entry, each time with eventsInitials set to that entry's "litterid
                        // Name".
                        for (int i = 0; i < data.length(); i++) {
                            try {
                                JSONObject json1 = data.getJSONObject(i);
                                String wean = json1.getString("litterid");

                                // The Name is looked up by the doe spinner position; with name
                                // ["Choose...", "N1", "N2"], position 2 and litterid "12" give "12
                                // N2". If getString throws, sown1 keeps the previous entry's
                                // value, or null on the first.
                                sown1 =wean+ " " + name.get(boarIdView.getSelectedItemPosition());
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                            eventsInitials = sown1;
                            events_ad_db();

                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
                {
                    // A failed request only logs and dismisses the dialog, leaving the form filled
                    // so the user can try again.
                    if (errorResponse != null)
                        Log.e("info", new String(String.valueOf(errorResponse)));
                    else
                        Log.e("info", "Something got very very wrong");
                    dialog1.dismiss();
                }
            });
        }
    }

    /**
     * Reads from the "pref" file, which is separate from "BreedChain", and returns "0" when the
     * key is absent.
     */
    private String getpreferences(String key)
    {
        SharedPreferences settings = getSharedPreferences("pref", 0);
        String password = settings.getString(key, "0");
        return password;
    }

    /**
     * True only when an active network exists and reports itself connected; no request is made to
     * check reachability.
     */
    private boolean isDeviceOnline()
    {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService( this.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }


    /**
     * Sends the form as an edit of the record named by Dbid. There is no connectivity check here,
     * and the method shows its own local progress dialog instead of dialog1.
     */
    public void updateLitter()
    {
        // This local dialog is dismissed by each of the three callbacks below, whichever one
        // handles the reply.
        final ProgressDialog dialog = new ProgressDialog(LitterManager_goat.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        Litter_goat_Class litter = new Litter_goat_Class();

        String str_kiddingease = "";
        if (yesRB.isChecked())
            str_kiddingease = "Yes";
        else if (noRB.isChecked())
            str_kiddingease = "No";

        String str_inducedlabour = "";
        if (assistanceRB.isChecked())
            str_inducedlabour = "Assisted";
        else if (csectionRB.isChecked())
            str_inducedlabour = "C-Section";
        else if (noassistanceRB.isChecked())
            str_inducedlabour = "No Assistance";


        String str_bornalive = "";
        if (single_RB.isChecked())
            str_bornalive = "Single";
        else if (twin_RB.isChecked())
            str_bornalive = "Twin";
        else if (triplet_RB.isChecked())
            str_bornalive = "Triplet";
        else if (quad_RB.isChecked())
            str_bornalive = "Quad";

        String str_piglets = kidsView.getText().toString();
        String str_servingdate = servingdateView.getText().toString();
        String str_farrowingdate = kiddingdateView.getText().toString();
        String str_noweaned = noweanedView.getText().toString();
        String str_birthweight = birthweight_View.getText().toString();
        String str_stillborn = stillborn_View.getText().toString();
        String str_datewened = datewened_View.getText().toString();
        String str_male = male.getText().toString();
        String str_female = female.getText().toString();

        // Here sowid holds the doe token taken from boarIdView and is sent as DoeID, matching what
        // addLitter sends.
        String doeId = boarIdView.getSelectedItem().toString();
        List<String> items = Arrays.asList(doeId.split(" "));
        String sowid = items.get(0);

        // sown holds the buck token, or "" when the unknown-sire panel is shown, and is sent as
        // BuckID.
        String sown ;
        if (lv_known_sire.getVisibility() != View.GONE) {
            String boarId = sowIDView.getSelectedItem().toString();
            List<String> it = Arrays.asList(boarId.split(" "));
            sown = it.get(0);
        }else
        {
            sown = "";
        }

        String str_Creating_to_opt = sp_sireid.getSelectedItem().toString();
        String str_Sire_ownr = txt_sire_owner.getText().toString();
        String str_Breeding_loction = txt_breeding_loction.getText().toString();
        String str_Telephone = txt_telephone.getText().toString();
        String str_Address =txt_address.getText().toString();

        litter.setPiglets(str_piglets);
        litter.setBoarid(sown);
        litter.setServingdate(str_servingdate);
        litter.setFarrowingdate(str_farrowingdate);
        litter.setWeaned(weaningdate);
        litter.setNoweaned(str_noweaned);
        litter.setSowid(sowid);
        litter.setBirthweight(str_birthweight);
        litter.setBornalive(str_bornalive);
        litter.setStillborn(str_stillborn);
        litter.setDatewened(str_datewened);
        litter.setMale(str_male);
        litter.setFemale(str_female);
        litter.setCreating_to_opt(str_Creating_to_opt);
        litter.setSire_ownr(str_Sire_ownr);
        litter.setBreeding_loction(str_Breeding_loction);
        litter.setTelephone(str_Telephone);
        litter.setAddress(str_Address);


        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        // Dbid is null when the screen was opened without a "dbid" extra.
        params.put("id", Dbid);
        params.put("Kits", str_piglets);
        params.put("DoeID", sowid);
        params.put("BuckID", sown);
        params.put("servicing_date", str_servingdate);
        params.put("kidding_date", str_farrowingdate);
        params.put("kidding_ease", str_kiddingease);
        params.put("induced_labour", str_inducedlabour);
        params.put("total_birth_weight", str_birthweight);
        params.put("born_type", str_bornalive);
        params.put("stillborn",str_stillborn);
        params.put("date_weaned", str_datewened);
        params.put("no_weaned", str_noweaned);
        params.put("male", str_male);
        params.put("female",str_female);
        params.put("Creating_to_opt", str_Creating_to_opt);
        params.put("Sire_ownr",str_Sire_ownr);
        params.put("Breeding_loction", str_Breeding_loction);
        params.put("Telephone", str_Telephone);
        params.put("Address", str_Address);
        client.get("http://breeding-api.example/edit_litter_goat.php?", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", "http://breeding-api.example/edit_litter_goat.php?" + params);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response.toString());
                dialog.dismiss();

                String message = null;
                int success = 0;

                try
                {
                    message = response.getString("message");
                    success = response.getInt("success");

                }

                catch (JSONException e1) {
                    e1.printStackTrace();
                }

                if (success == 0)
                {
                    Toast.makeText(LitterManager_goat.this, message, Toast.LENGTH_SHORT).show();
                    finish();

                }

                else
                {
                    Toast.makeText(LitterManager_goat.this, message, Toast.LENGTH_SHORT).show();
                    Intent in = new Intent(LitterManager_goat.this, LitterActivity_goat.class);
                    // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                    // LitterActivity_goat in the task, so the list comes back to the top instead
                    // of being stacked again.
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                    finish();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response", "" + response.toString());

                String message = null;

                try
                {
                    message = response.getJSONObject(0).getString("message");
                    response.getJSONObject(0).getInt("success");


                } catch (JSONException e1)
                {
                    e1.printStackTrace();
                }

                dialog.dismiss();
                Toast.makeText(LitterManager_goat.this, message, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                // On failure the dialog is dismissed and the form stays open with its values.
                if (errorResponse != null)
                    Log.e("info", new String(String.valueOf(errorResponse)));

                else
                    Log.e("info", "Something got very very wrong");
                dialog.dismiss();
            }
        });
    }






    /**
     * Requires a serving date, a doe choice, a kit count and a kidding date. matches("") is true
     * only for an empty string, so text made of spaces passes.
     */
    public void addLitterOnClickButton (View view)
    {
        String boarId = boarIdView.getSelectedItem().toString();
        String kids = kidsView.getText().toString();
        String kidddate = kiddingdateView.getText().toString();
        // "Choose..." is used as a regular expression, so each dot matches any single character;
        // the literal "Choose..." label matches, as would "Choose" followed by any three
        // characters.
        if (servingdateView.getText().toString().matches("") || boarId.matches("Choose...") || kids.matches("") || kidddate.matches(""))
        {
            Toast.makeText(this, "Please Insert Required Data!",Toast.LENGTH_SHORT).show();
        }
        else
            addLitter();

    }
    //on the Update button
    public void updateLitterOnClickButton (View view)
    {
        // Applies the same required-field check as the add handler before updateLitter runs.
        String boarId = boarIdView.getSelectedItem().toString();
        String kids = kidsView.getText().toString();
        String kidddate = kiddingdateView.getText().toString();
        if (servingdateView.getText().toString().matches("")  || boarId.matches("Choose...") || kids.matches("") || kidddate.matches(""))
        {
            Toast.makeText(this, "Please Insert Required Data!",Toast.LENGTH_SHORT).show();
        }
        else
            updateLitter();

    }




    /**
     * Resets all five lists to a lone "Choose..." entry, then requests this user's breeders and
     * sorts each one by the first letter of its bredid.
     */
    public void getAllBreeders()
    {
        // removeAll with the list itself as argument empties it, so repeated calls never pile up
        // old entries.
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

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params1 = new RequestParams();
        params1.put("userid", getpreferences("id"));
        // The adapters are set only inside the success callback, so the spinners stay empty until
        // the reply arrives.
        client.get("http://breeding-api.example/breeders_got_list.php?", params1, new JsonHttpResponseHandler()
        {

            @Override
            public void onStart() {
                Log.e("params", "http://breeding-api.example/breeders_got_list.php?" + params1);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response)

            {

                // A bredid starting with "D" goes to the doe lists and one starting with "B" to
                // the buck lists; any other prefix is skipped. An empty bredid makes charAt(0)
                // throw, and the JSONException catch does not handle that.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject json1 = response.getJSONObject(i);
                        String ids = json1.getString("bredid");
                        // ids and wean read the same field, so device1 and device always hold the
                        // same first character.
                        String wean = json1.getString("bredid");
                        String device1 = String.valueOf(ids.charAt(0)).toString();
                        String device = String.valueOf(wean.charAt(0)).toString();
                        if (device1.equals("D")) {

                            boar.add(ids + " " + json1.getString("Name"));
                            boar1.add(ids);
                            name.add(json1.getString("Name"));

                        }
                        else if (device.equals("B")) {

                            sow.add(wean + " " + json1.getString("Name"));
                            sow1.add(wean);


                        }
                    } catch (JSONException e) {
                    e.printStackTrace();
                    }

                }
                // When the caller passed a "sowid", the stored ids are preselected: "boarid" is
                // searched among buck ids and "sowid" among doe ids.
                if (getIntent().hasExtra("sowid")) {
                    String str_bredid = getIntent().getStringExtra("sowid").toString();
                    String str_bredid1 = getIntent().getStringExtra("boarid").toString();

                    ArrayAdapter userData;
                    // This bare-id adapter is never attached to a spinner. It only finds an index,
                    // which is valid for the labeled sow adapter because sow and sow1 were filled
                    // in the same order.
                    userData = new ArrayAdapter<String>(LitterManager_goat.this, android.R.layout.simple_spinner_item, sow1);
                    userData.setDropDownViewResource(android.R.layout.simple_spinner_item);

                    ArrayAdapter userData1;
                    userData1 = new ArrayAdapter<String>(LitterManager_goat.this, android.R.layout.simple_spinner_item, sow);
                    userData1.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    sowIDView.setAdapter(userData1);

                    if (str_bredid1 != null) {
                        // With sow1 = ["Choose...", "B1", "B7"] and boarid "B7", the position is
                        // 2, which selects "B7 Name" in sowIDView.
                        int spinnerPosition = userData.getPosition(str_bredid1);
                        sowIDView.setSelection(spinnerPosition);
                    }

                    ArrayAdapter userData2;
                    userData2 = new ArrayAdapter<String>(LitterManager_goat.this, android.R.layout.simple_spinner_item, boar1);
                    userData2.setDropDownViewResource(android.R.layout.simple_spinner_item);

                    ArrayAdapter userData3;
                    userData3 = new ArrayAdapter<String>(LitterManager_goat.this, android.R.layout.simple_spinner_item, boar);
                    userData3.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    boarIdView.setAdapter(userData3);

                    if (str_bredid != null) {
                        // The doe id is found the same way, through the bare-id list boar1, and
                        // the index is applied to the labeled boar adapter.
                        int spinnerPosition = userData2.getPosition(str_bredid);
                        boarIdView.setSelection(spinnerPosition);
                    }
                }
                else {
                    // Without preset ids, both spinners show their labels and start on
                    // "Choose...".
                    ArrayAdapter userData;
                    userData = new ArrayAdapter<String>(LitterManager_goat.this, android.R.layout.simple_spinner_item, boar);
                    userData.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    boarIdView.setAdapter(userData);

                    ArrayAdapter userData1;
                    userData1 = new ArrayAdapter<String>(LitterManager_goat.this, android.R.layout.simple_spinner_item, sow);
                    userData1.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    sowIDView.setAdapter(userData1);
                }

                Log.e("response", "" + response.toString());


            }
            // A failed breeder request is only logged and no adapters are set, so the spinners
            // stay without entries.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                if (errorResponse != null)
                    Log.e("info", new String(String.valueOf(errorResponse)));

                else
                    Log.e("info", "Something got very very wrong");

            }
        });
    }
    /**
     * Computes six event dates from the kidding date and posts them under eventsInitials, then
     * returns to the litter list. Each offset falls back to "10" days when its key is absent; a
     * stored value that is not a whole number throws NumberFormatException, which nothing here
     * catches.
     */
    public void events_ad_db() {

        int Weighing1 = Integer.parseInt(sharedPref.getString("Weighing1", "10"));
        int Weighing2 = Integer.parseInt(sharedPref.getString("Weighing2", "10"));
        int Medication = Integer.parseInt(sharedPref.getString("Medication", "10"));
        int Weaning = Integer.parseInt(sharedPref.getString("Weaning", "10"));
        int Tattooing = Integer.parseInt(sharedPref.getString("Tattooing", "10"));
        int Rebreed = Integer.parseInt(sharedPref.getString("Rebreed", "10"));


        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // The text is first converted from "yyyy/MM/dd" to "yyyy-MM-dd" so that this parser
            // accepts it. If parsing fails, born_Date keeps its earlier value, which is null on
            // the first call, and addDay below needs a non-null date.
            born_Date = parser.parse(parseDateToddMMyyyy(kiddingdateView.getText().toString()));
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        // Each event date is the kidding date plus its offset; a Weighing1 offset of 14 gives the
        // day two weeks after kidding.
        date_weighing1 = addDay(born_Date, Weighing1);
        date_weighing2 = addDay(born_Date, Weighing2);
        date_medication = addDay(born_Date, Medication);
        date_weaning = addDay(born_Date, Weaning);
        date_tattooing = addDay(born_Date, Tattooing);
        date_Rebreed = addDay(born_Date, Rebreed);
        Log.e("addDay", "" + born_Date + Weighing1 + Weighing2 + Medication + Weaning + Tattooing + Rebreed);


        // Dates are sent zero-padded in "yyyy-MM-dd" form, unlike the slash form shown on screen.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            str_weighing1 = formatter.format(date_weighing1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            str_weighing2 = formatter.format(date_weighing2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            str_medication = formatter.format(date_medication);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            str_weaning = formatter.format(date_weaning);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            str_tattooing = formatter.format(date_tattooing);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            str_Rebreed = formatter.format(date_Rebreed);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        Log.e("dateFormat", "" + str_weighing1 + date_weighing1 + str_weighing2 + date_weighing2 + str_medication + date_medication + str_weaning + date_weaning + str_tattooing + date_tattooing
                + str_Rebreed + date_Rebreed);


        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        // The same "litterid Name" string is sent both as db_id and as name.
        params.put("db_id", eventsInitials);
        params.put("name", eventsInitials);
        params.put("Weighing1", str_weighing1);
        params.put("Weighing2", str_weighing2);
        params.put("Weaning", str_weaning);
        params.put("Tattooing", str_tattooing);
        params.put("Medication", str_medication);
        params.put("Rebreed", str_Rebreed);



        // Every outcome dismisses dialog1 if it is showing. onFinish runs once the request ends,
        // whatever handler ran before it, so the return to LitterActivity_goat follows a failure
        // too.
        client.get("http://breeding-api.example/add_notification_goat.php?", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
                Log.e("params", "http://breeding-api.example/add_notification_goat.php?" + params);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // If the response is JSONObject instead of expected JSONArray
                Log.e("response", "" + response.toString());

                // The isShowing check is needed because several of these callbacks run for one
                // request and each one tries to dismiss the same dialog.
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }

                Intent in = new Intent(LitterManager_goat.this, LitterActivity_goat.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response", "" + response.toString());

                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }

                Intent in = new Intent(LitterManager_goat.this, LitterActivity_goat.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
            }

            @Override
            public void onFinish() {
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }

                Intent in = new Intent(LitterManager_goat.this, LitterActivity_goat.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // called when the request fails
                if (errorResponse != null)
                    Log.e("info", new String(String.valueOf(errorResponse)));
                else
                    Log.e("info", "Something got very very wrong");
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
            }
        });
    }





    /**
     * Calendar.add carries over into the month and year, so adding 10 days to day 25 of a 30-day
     * month gives day 5 of the next month. date must not be null, since setTime reads it.
     */
    public static Date addDay(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, days); //minus number would decrement the days
        return cal.getTime();
    }


    /**
     * Converts slash-separated "yyyy/MM/dd" text into dash-separated, zero-padded "yyyy-MM-dd"
     * text, so ".../3/5" becomes "...-03-05". It returns null when the input cannot be parsed.
     */
    public String parseDateToddMMyyyy(String time) {
        // The lenient input pattern accepts months and days with or without a leading zero, which
        // matches the unpadded text the pickers write.
        String inputPattern = "yyyy/MM/dd";
        String outputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


}

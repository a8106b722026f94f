/*
 * Screen for creating or editing one pig mating record and sending it to a remote web service.
 * onCreate starts an asynchronous fetch of the user's animals, which fills the unit, sow and boar
 * spinners, wires the date pickers and panel toggles, and switches to edit mode when the launching
 * intent carries a matingId. The breed date drives three derived dates (nest-in, due and weaned),
 * held in fields and sent with the record. Adding sends the record, then on success sends a second
 * request with reminder dates and returns to the matings list; updating sends the record with its
 * id. The progress dialog field is shared between the add request and the reminder request that
 * follows it.
 */
package com.lanradex.mt.myfarm.activitys;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.Build;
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
import com.lanradex.mt.myfarm.models.Mating_Pigs_Class;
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
 * Form state lives in fields that the listeners, network callbacks and submit methods all read, so
 * most values last for the whole screen rather than being passed between methods.
 */
public class MatingsManager_pigs extends AppCompatActivity {

    DatabaseHelper helper = new DatabaseHelper(this);
    EditText dateBreedView;

    /**
     * Only one of the two buttons is visible: onCreate hides updateMating for a new mating and
     * hides addMating when editing.
     */
    Button addMating, updateMating;
    /**
     * Set only when the intent carries matingId; updateMatingDb sends it as the id of the record
     * to change.
     */
    private String matingId;
    /**
     * nestindate, dateDue and dateweaned are filled by the breed-date picker or by
     * getMatingFromDb. They stay null until one of those parses a date and finds all three day
     * counts in preferences.
     */
    private String nestindate;
    private String dateDue;

    EditText bornView;
    EditText outcomedateView;
    EditText outcomenoteView;
    RadioButton pregnancyRB,falsepregnancyRB,pregnancyterminatedRB,notsuccessfulRB,misscarriageRB;




    /**
     * Assigned in onCreate from the BreedChain preferences; events_ad_db reads its day counts
     * through this field, so it depends on onCreate having run.
     */
    SharedPreferences sharedPref;
    String str_birthDay;
    String str_nestBox;
    /**
     * The str_ fields hold the reminder dates as yyyy-MM-dd text, built by events_ad_db from the
     * date_ values below.
     */
    String str_pregnancyDay;

    Date date_birthDay;
    Date date_nestBox;
    Date date_pregnancyDay;
    Date myDate;
    Date born_Date;
    /**
     * Sow label plus the sow's name, built in the add request's success callback and sent by
     * events_ad_db.
     */
    String animal_id;
    /**
     * Created in the add request's onStart and dismissed either by that request's failure or by
     * the reminder request's callbacks. Those callbacks call isShowing on it with no null check,
     * so they rely on the add request having started first.
     */
    ProgressDialog dialog;





    private String dateweaned;

    /**
     * boar holds the labels shown in the spinner (id, a space, then the name) and boar1 the bare
     * ids at the same positions, so an index found in one is valid in the other. Both start with
     * the Choose... placeholder at index 0.
     */
    ArrayList<String> boar = new ArrayList<>();
    ArrayList<String> boar1= new ArrayList<>();

    /**
     * sow and sow1 pair up the same way as the boar lists: labels in one, bare ids at the same
     * positions in the other.
     */
    ArrayList<String> sow= new ArrayList<>();
    ArrayList<String> sow1= new ArrayList<>();

    /**
     * unitno gets one entry per fetched record, sow or boar alike. name gets one entry per sow, so
     * name.get(i) is the name behind sow.get(i).
     */
    ArrayList<String> unitno= new ArrayList<>();
    ArrayList<String> name= new ArrayList<>();

    Spinner unitNoView, sowIDSp, boarIDSp;
    Spinner methodologyView;
    LinearLayout linearsource,linearbuckidmethodology;
    EditText txt_Seman,txt_Technician,txt_Dose,txt_Hour,txt_Source,txt_Comment;
    /**
     * Only one of these two panels is visible at a time. addMating and updateMatingDb test the
     * known-sire panel's visibility to decide whether to read a boar id.
     */
    LinearLayout lv_known_sire,lv_unknown_sire;
    Spinner sp_sireid;
    EditText txt_sire_owner,txt_breeding_loction,txt_telephone,txt_address;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matings_manager_pigs);
        // Called before the views below are looked up. The fetch is asynchronous and its callbacks
        // are posted back to the main thread, so they run after onCreate returns, when the spinner
        // fields are already assigned.
        getAllBreeders();

        sharedPref = getSharedPreferences("BreedChain", MODE_PRIVATE);

        dateBreedView = (EditText) findViewById(R.id.txt_dateBred_MM);
        unitNoView = (Spinner) findViewById(R.id.txt_cage_MM);
        sowIDSp = (Spinner) findViewById(R.id.txt_DamID_MM);
        boarIDSp = (Spinner) findViewById(R.id.txt_sireID_MM);
        bornView = (EditText) findViewById(R.id.txt_born_MM);
        addMating = (Button) findViewById(R.id.addMating);
        updateMating = (Button) findViewById(R.id.updateMating);


        methodologyView = (Spinner) findViewById(R.id.spn_sourcefield);
        linearsource=(LinearLayout) findViewById(R.id.linearmethodology);
        linearbuckidmethodology=(LinearLayout) findViewById(R.id.linearbuckidmethodology);
        txt_Seman=(EditText) findViewById(R.id.txt_semen);
        txt_Technician=(EditText) findViewById(R.id.txt_Technician);
        txt_Dose=(EditText) findViewById(R.id.txt_Dose);
        txt_Hour=(EditText) findViewById(R.id.txt_Hour);
        txt_Source=(EditText) findViewById(R.id.txt_Source);
        txt_Comment=(EditText) findViewById(R.id.txt_Comment);
        outcomedateView = (EditText) findViewById(R.id.txt_outcome_date);
        outcomenoteView = (EditText) findViewById(R.id.txt_outcome_note);

        pregnancyRB = (RadioButton)findViewById(R.id.rb_Pregnancy_LMP);
        falsepregnancyRB = (RadioButton)findViewById(R.id.rb_False_Pregnancy_LMP);
        pregnancyterminatedRB= (RadioButton)findViewById(R.id.rb_Pregnancy_Terminated_LMP);
        notsuccessfulRB= (RadioButton)findViewById(R.id.rb_Not_Successful_LMP);
        misscarriageRB= (RadioButton)findViewById(R.id.rb_Miscarriage_LMP);

        lv_known_sire=(LinearLayout)findViewById(R.id.lv_known_sire);
        lv_unknown_sire=(LinearLayout)findViewById(R.id.lv_unknown_sire);
        sp_sireid=(Spinner) findViewById(R.id.sp_sireid);
        txt_sire_owner=(EditText)findViewById(R.id.txt_sire_owner);
        txt_breeding_loction=(EditText)findViewById(R.id.txt_breeding_loction);
        txt_telephone=(EditText)findViewById(R.id.txt_telephone);
        txt_address=(EditText)findViewById(R.id.txt_address);



        // Position 1 of the sire-type spinner hides the boar picker and shows the owner, location,
        // telephone and address fields. Any other position does the reverse. The visibility set
        // here is what addMating and updateMatingDb later test.
        sp_sireid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (i==1){
                    lv_known_sire.setVisibility(View.GONE);
                    lv_unknown_sire.setVisibility(View.VISIBLE);

                }else{
                    lv_known_sire.setVisibility(View.VISIBLE);
                    lv_unknown_sire.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Writes the outcome date as day/month/year with month and day unpadded. The text is sent
        // as typed and is never parsed on this screen.
        outcomedateView.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                // Process to get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(MatingsManager_pigs.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Display Selected date in textbox
                                outcomedateView.setText(dayOfMonth + "/"
                                        + (monthOfYear + 1) + "/" + year);


                            }
                        }, mYear, mMonth, mDay);
                dpd.show();
            }
        });

        // Picking a breed date also recomputes the three derived dates, so they always follow the
        // last date picked.
        dateBreedView.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                // Process to get Current Date

                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(MatingsManager_pigs.this,
                        new DatePickerDialog.OnDateSetListener() {


                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Display Selected date in textbox
                                dateBreedView.setText(year + "/"
                                        + (monthOfYear + 1) + "/" + dayOfMonth);

                                // Day counts come from BreedChain preferences, and getString falls
                                // back to empty text, which does not parse. If any of the three
                                // keys is missing or non-numeric, the listener returns after
                                // writing the date, and the derived dates keep their previous
                                // values.
                                SharedPreferences sharedPref = getSharedPreferences("BreedChain", MODE_PRIVATE);
                                int weanedInt, nestboxInt, PregnancyInt;
                                try {
                                    weanedInt = Integer.parseInt(sharedPref.getString("Weaning", ""));
                                    nestboxInt = Integer.parseInt(sharedPref.getString("Nestbox", ""));
                                    PregnancyInt = Integer.parseInt(sharedPref.getString("BirthdayDue", ""));
                                } catch (NumberFormatException e) {
                                    return;
                                }


                                // The picker writes year/month/day with unpadded month and day.
                                // This pattern still parses that text, and the formatted results
                                // come out zero-padded.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

                                try {
                                    Date date = sdf.parse(dateBreedView.getText().toString());

                                    Calendar c = Calendar.getInstance();
                                    c.setTime(date);
                                    // Setting DAY_OF_YEAR past the end of the year works because
                                    // Calendar is lenient by default. Day 350 plus a Nestbox count
                                    // of 20 gives day 370, which is carried into day 5 of the next
                                    // year when the current year has 365 days.
                                    c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + nestboxInt);
                                    Date nestin_date = c.getTime();
                                    nestindate = sdf.format(nestin_date);



                                    // The due date counts BirthdayDue days from the breed date
                                    // itself, independent of the nest-in date.
                                    Calendar c2 = Calendar.getInstance();
                                    c2.setTime(date);
                                    c2.set(Calendar.DAY_OF_YEAR, c2.get(Calendar.DAY_OF_YEAR) + PregnancyInt);
                                    Date due_date = c2.getTime();
                                    dateDue = sdf.format(due_date);



                                    // Weaning is counted from the due date, not the breed date, so
                                    // the due date is parsed back from its formatted text. With
                                    // BirthdayDue 114 and Weaning 21, weaning lands 135 days after
                                    // breeding.
                                    Date date2 = sdf.parse(dateDue);
                                    Calendar c11 = Calendar.getInstance();
                                    c11.setTime(date2);
                                    c11.set(Calendar.DAY_OF_YEAR, c11.get(Calendar.DAY_OF_YEAR) + weanedInt);
                                    Date weaned_date = c11.getTime();
                                    String weaned = sdf.format(weaned_date);

                                    dateweaned = sdf.format(weaned_date);


                                }catch (android.net.ParseException e) {
                                    e.printStackTrace();
                                }  catch (java.text.ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        }, mYear, mMonth, mDay);
                dpd.show();
            }
        });
        // Position 1 shows linearsource and hides linearbuckidmethodology, and any other position
        // does the reverse. getAllBreeders selects 0 for a Natural record and 1 otherwise, which
        // fires this listener.
        methodologyView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position==1){

                    linearbuckidmethodology.setVisibility(View.GONE);
                    linearsource.setVisibility(View.VISIBLE);

                }else {
                    linearbuckidmethodology.setVisibility(View.VISIBLE);
                    linearsource.setVisibility(View.GONE);


                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Edit mode depends only on matingId. Spinner selections for an edit are applied
        // separately by getAllBreeders when its fetch returns and the intent has a sow extra.
        if (getIntent().hasExtra("matingId")) {
            matingId = getIntent().getStringExtra("matingId");
            addMating.setVisibility(View.GONE);
            updateMating.setVisibility(View.VISIBLE);

            getMatingFromDb(matingId);

        } else {
            updateMating.setVisibility(View.GONE);
        }


    }

    /**
     * Fills the form from the launching intent's extras, then recomputes the derived dates from
     * the restored breed date using the same day counts as the breed-date picker.
     */
    private void getMatingFromDb(String matingidd) {

        Mating_Pigs_Class pc = new Mating_Pigs_Class();

        dateBreedView.setText(getIntent().getStringExtra("seved"));
        bornView.setText(getIntent().getStringExtra("Born"));
        outcomedateView.setText(getIntent().getStringExtra("Outdate"));
        outcomenoteView.setText(getIntent().getStringExtra("Outnote"));


        // The Outcome extra is matched exactly against the five labels that addMating and
        // updateMatingDb write. A value matching none of them leaves every radio button unchecked.
        if (getIntent().getStringExtra("Outcome").equals("Pregnancy")){
            pregnancyRB.setChecked(true);
        }else if (getIntent().getStringExtra("Outcome").equals("False Pregnancy")){
            falsepregnancyRB.setChecked(true);
        }else if (getIntent().getStringExtra("Outcome").equals("Pregnancy Terminated")){
            pregnancyterminatedRB.setChecked(true);
        }else if (getIntent().getStringExtra("Outcome").equals("Not Successful")){
            notsuccessfulRB.setChecked(true);
        }else if (getIntent().getStringExtra("Outcome").equals("Miscarriage")){
            misscarriageRB.setChecked(true);
        }

        // Sire details are restored only when no usable boar id was stored: null, empty, the
        // placeholder or Unknown. Creating_to_opt starting with Known selects position 0 of the
        // sire-type spinner. Any other value selects position 1 and fills the four unknown-sire
        // fields.
        String boarExtra = getIntent().getStringExtra("boar");
        if (boarExtra == null || boarExtra.equals("") || boarExtra.equals("Choose...") || boarExtra.equals("Unknown")){
            if (getIntent().getStringExtra("Creating_to_opt").startsWith("Known")){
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

        // Same day-count lookup as the breed-date picker. A missing or non-numeric value ends the
        // method with the derived dates left as they were.
        SharedPreferences sharedPref = getSharedPreferences("BreedChain", MODE_PRIVATE);
        int weanedInt, nestboxInt, PregnancyInt;
        try {
            weanedInt = Integer.parseInt(sharedPref.getString("Weaning", ""));
            nestboxInt = Integer.parseInt(sharedPref.getString("Nestbox", ""));
            PregnancyInt = Integer.parseInt(sharedPref.getString("BirthdayDue", ""));
        } catch (NumberFormatException e) {
            return;
        }


        // Unlike the picker, this parse expects dashes, so it succeeds only when the restored
        // breed date text is yyyy-MM-dd. Otherwise the ParseException is logged, and the derived
        // dates stay unset until a new breed date is picked.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date date = sdf.parse(dateBreedView.getText().toString().trim());

            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + nestboxInt);
            Date nestin_date = c.getTime();
            nestindate = sdf.format(nestin_date);



            Calendar c2 = Calendar.getInstance();
            c2.setTime(date);
            c2.set(Calendar.DAY_OF_YEAR, c2.get(Calendar.DAY_OF_YEAR) + PregnancyInt);
            Date due_date = c2.getTime();
            dateDue = sdf.format(due_date);


            // As in the picker, weaning counts Weaning days from the due date, so Weaning 21 after
            // a due date on day 200 gives day 221.
            Date date2 = sdf.parse(dateDue);
            Calendar c11 = Calendar.getInstance();
            c11.setTime(date2);
            c11.set(Calendar.DAY_OF_YEAR, c11.get(Calendar.DAY_OF_YEAR) + weanedInt);
            Date weaned_date = c11.getTime();
            String weaned = sdf.format(weaned_date);

            dateweaned = sdf.format(weaned_date);


        }catch (android.net.ParseException e) {
            e.printStackTrace();
        }  catch (java.text.ParseException e) {
            e.printStackTrace();
        }



    }

    /**
     * Collects the form and refuses a placeholder unit. When the device is online, it sends the
     * record to the add endpoint; on success it chains into events_ad_db, which closes the screen.
     */
    public void addMating(){
        // The outcome is the label of the first checked radio button in this order, or empty text
        // when none is checked.
        String outcome = "";
        if (pregnancyRB.isChecked()){
            outcome = "Pregnancy";
        }else if(falsepregnancyRB.isChecked()){
            outcome = "False Pregnancy";

        }else if (pregnancyterminatedRB.isChecked()){
            outcome = "Pregnancy Terminated";
        }else if (notsuccessfulRB.isChecked()){
            outcome = "Not Successful";
        }else if (misscarriageRB.isChecked()){
            outcome = "Miscarriage";
        }




        String dateBred = dateBreedView.getText().toString();
        String cageNo = unitNoView.getSelectedItem().toString();
        String barn = bornView.getText().toString();
        String methodology=methodologyView.getSelectedItem().toString();
        String semen=txt_Seman.getText().toString();
        String Technician=txt_Technician.getText().toString();
        String Dose=txt_Dose.getText().toString();
        String Hour=txt_Hour.getText().toString();
        String Source=txt_Source.getText().toString();
        String Comment=txt_Comment.getText().toString();
        String outdate = outcomedateView.getText().toString();
        String outnote = outcomenoteView.getText().toString();

        String sowid="";


        // Repeats the unit check from addMatingOnClick, so this method still refuses the
        // placeholder when called by another route.
        if(unitNoView.getSelectedItem().toString().equals("Choose...")){
            Toast.makeText(this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Spinner labels are an id, a space and a name, so the first space-separated token is the
        // id: the label S7 Sow7 yields S7.
        List<String> split = Arrays.asList(sowIDSp.getSelectedItem().toString().split(" "));
        sowid=split.get(0);

        String boarid="";
        // A hidden known-sire panel means the unknown-sire option is chosen, so the boar id is
        // left empty. Otherwise it is the first token of the boar label.
        if (lv_known_sire.getVisibility() ==View.GONE){
            boarid="";
        }else{
            List<String> split1 = Arrays.asList(boarIDSp.getSelectedItem().toString().split(" "));
            boarid=split1.get(0);
        }

        String creating = sp_sireid.getSelectedItem().toString();
        String sowner = txt_sire_owner.getText().toString();
        String breedingloction = txt_breeding_loction.getText().toString();
        String telephone = txt_telephone.getText().toString();
        String address = txt_address.getText().toString();


        // The boar placeholder contains no space, so splitting leaves it whole. It is turned into
        // an empty id here.
        if(boarid.equals("Choose...")){
            boarid="";
        }

        Mating_Pigs_Class pc = new Mating_Pigs_Class();
        pc.setDateserved(dateBred);
        pc.setUnitno(cageNo);
        pc.setSowID(sowid);
        pc.setBoarID(boarid);
        pc.setFarrowprepartion(nestindate);
        pc.setFarrowDue(dateDue);
        pc.setPigletsborn(barn);
        pc.setDateweaned(dateweaned);
        pc.setMethodology(methodology);
        pc.setSeman(semen);
        pc.setTechnician(Technician);
        pc.setDose(Dose);
        pc.setHour(Hour);
        pc.setSource(Source);
        pc.setComment(Comment);
        pc.setOutdate(outdate);
        pc.setOutnote(outnote);
        pc.setOutcome(outcome);
        pc.setCreating_to_opt(creating);
        pc.setSire_ownr(sowner);
        pc.setBreeding_loction(breedingloction);
        pc.setTelephone(telephone);
        pc.setAddress(address);


        // Offline, the method returns before any request is built. The dialog then either opens
        // Wi-Fi settings or closes the screen.
        if (!isDeviceOnline()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Connect to Internet to get notification for this mating." )
                    .setCancelable(false)
                    .setPositiveButton("Connect to internet", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    })
                    .setNegativeButton("Add Mating", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            builder.create().show();


            return;
        }


        final AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();



        // userid comes from the separate pref preferences file and is the text 0 when the key is
        // absent.
        params.put("userid", getpreferences("id"));
        params.put("bred", dateBred);
        params.put("unit_no", cageNo);
        params.put("born", barn);
        // The derived dates go out as they stand, so they are null unless a breed date was picked
        // or restored and parsed with all three day counts present.
        params.put("nestin_date", nestindate);
        params.put("date_due", dateDue);
        params.put("weaned_date", dateweaned);
        params.put("sow_id", sowid);
        params.put("boar_id", boarid);
        params.put("methodology", methodology);
        params.put("semen", semen);
        params.put("technician", Technician);
        params.put("dose", Dose);
        params.put("hour", Hour);
        params.put("source", Source);
        params.put("comment", Comment);
        params.put("outcome", outcome);
        params.put("outcome_note", outnote);
        params.put("outcome_date", outdate);
        params.put("Creating_to_opt", creating);
        params.put("Sire_ownr", sowner);
        params.put("Breeding_loction", breedingloction);
        params.put("Telephone", telephone);
        params.put("Address", address);


        // The record travels as query parameters on a GET request. Callbacks arrive on the main
        // thread, so they can touch views directly.
        client.get("http://livestock-api.example/add_servings_pig.php?", params ,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {


                Log.e("params","http://livestock-api.example/add_servings_pig.php?" +params);
                // Stored in the activity field rather than a local, because events_ad_db's
                // callbacks dismiss this same dialog after the follow-up request.
                dialog = new ProgressDialog(MatingsManager_pigs.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();

            }
            // When the response returned by REST has Http response code '200'
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // sow and name are parallel lists, so the selected position also indexes the sow's
                // name. The label S7 Sow7 at position 1, with name.get(1) equal to Sow7, gives S7
                // Sow7 Sow7.
                animal_id = sowIDSp.getSelectedItem().toString()+" "+name.get(sowIDSp.getSelectedItemPosition());

                // The dialog stays up here; events_ad_db dismisses it when the reminder request
                // ends.
                events_ad_db();




            }

            // When the response returned by REST has Http response code other than '200'
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // On failure the form keeps its contents, so the user can press the button again
                // after the toast.
                dialog.dismiss();
                Toast.makeText(MatingsManager_pigs.this, "Mating not saved, please try again.", Toast.LENGTH_SHORT).show();
                if (errorResponse != null) {
                    Log.e("info",new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failure with a non-JSON body is passed to the JSON overload with a null body,
                // so both kinds share one toast and log path.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }
        });
    }


    /**
     * Reads from the pref file, not BreedChain. A missing key yields the text 0.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPref = getSharedPreferences("pref", MODE_PRIVATE);
        String id = sharedPref.getString(key, "0");
        return id;
    }

    /**
     * Requires a breed date and a chosen unit. matches takes a regex, so "" accepts only empty
     * text, and each dot in Choose... matches any single character.
     */
    public void addMatingOnClick(View view) {
        String dateBreed = dateBreedView.getText().toString();
        String cage = unitNoView.getSelectedItem().toString();
        String damId = sowIDSp.getSelectedItem().toString();
        String sireId = boarIDSp.getSelectedItem().toString();

        if (dateBreed.matches("") || cage.matches("Choose...")) {
            Toast.makeText(this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
        } else {

            addMating();

        }
    }

    /**
     * Looks the views up again by id, which returns the same views held in the fields. Unlike
     * addMatingOnClick, this check also rejects a sow spinner left on Choose....
     */
    public void updateMatingOnClick(View view) {
        EditText dateBreedView = (EditText) findViewById(R.id.txt_dateBred_MM);
        Spinner cagespin = (Spinner) findViewById(R.id.txt_cage_MM);
        Spinner damSpinner = (Spinner) findViewById(R.id.txt_DamID_MM);
        Spinner sireSpinner = (Spinner) findViewById(R.id.txt_sireID_MM);

        String dateBred = dateBreedView.getText().toString();
        String cageNo = cagespin.getSelectedItem().toString();
        String damId = damSpinner.getSelectedItem().toString();
        String sireId = sireSpinner.getSelectedItem().toString();

        if (dateBred.matches("") || cageNo.matches("Choose...") || damId.matches("Choose...")) {
            Toast.makeText(this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
        } else {
            updateMatingDb();
        }
    }

    /**
     * Builds the same parameters as addMating plus the record id, with dam_id and sire_id sent
     * empty, and sends them to the edit endpoint. No connectivity check or reminder request is
     * made on this path.
     */
    private void updateMatingDb() {

        String outcome = "";
        if (pregnancyRB.isChecked()){
            outcome = "Pregnancy";
        }else if(falsepregnancyRB.isChecked()){
            outcome = "False Pregnancy";

        }else if (pregnancyterminatedRB.isChecked()){
            outcome = "Pregnancy Terminated";
        }else if (notsuccessfulRB.isChecked()){
            outcome = "Not Successful";
        }else if (misscarriageRB.isChecked()){
            outcome = "Miscarriage";
        }

        String dateBred = dateBreedView.getText().toString();
        String cageNo = unitNoView.getSelectedItem().toString();
        String barn = bornView.getText().toString();
        String methodology=methodologyView.getSelectedItem().toString();
        String semen=txt_Seman.getText().toString();
        String Technician=txt_Technician.getText().toString();
        String Dose=txt_Dose.getText().toString();
        String Hour=txt_Hour.getText().toString();
        String Source=txt_Source.getText().toString();
        String Comment=txt_Comment.getText().toString();
        String sowid="";
        // Sow and boar ids come from the first label token, and the unknown-sire panel clears the
        // boar id, exactly as in addMating.
        List<String> split = Arrays.asList(sowIDSp.getSelectedItem().toString().split(" "));
        sowid=split.get(0);

        String boarid="";
        if (lv_known_sire.getVisibility() ==View.GONE){
            boarid="";
        }else{
            List<String> split1 = Arrays.asList(boarIDSp.getSelectedItem().toString().split(" "));
            boarid=split1.get(0);
        }

        String creating = sp_sireid.getSelectedItem().toString();
        String sowner = txt_sire_owner.getText().toString();
        String breedingloction = txt_breeding_loction.getText().toString();
        String telephone = txt_telephone.getText().toString();
        String address = txt_address.getText().toString();


        String outdate = outcomedateView.getText().toString();
        String outnote = outcomenoteView.getText().toString();

        if(boarid.equals("Choose...")){
            boarid="";
        }


        Mating_Pigs_Class pc = new Mating_Pigs_Class();
        pc.setDateserved(dateBred);
        pc.setUnitno(cageNo);
        pc.setSowID(sowid);
        pc.setBoarID(boarid);
        pc.setFarrowprepartion(nestindate);
        pc.setFarrowDue(dateDue);
        pc.setPigletsborn(barn);
        pc.setDateweaned(dateweaned);
        pc.setMethodology(methodology);
        pc.setSeman(semen);
        pc.setTechnician(Technician);
        pc.setDose(Dose);
        pc.setHour(Hour);
        pc.setSource(Source);
        pc.setComment(Comment);
        pc.setOutdate(outdate);
        pc.setOutnote(outnote);
        pc.setOutcome(outcome);
        pc.setCreating_to_opt(creating);
        pc.setSire_ownr(sowner);
        pc.setBreeding_loction(breedingloction);
        pc.setTelephone(telephone);
        pc.setAddress(address);

        final AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();


        // matingId selects the record the edit endpoint changes. It is set only in edit mode, the
        // only mode that shows the update button.
        params.put("id", matingId);

        params.put("userid", getpreferences("id"));
        params.put("bred", dateBred);
        params.put("unit_no", cageNo);
        params.put("dam_id", "");
        params.put("sire_id", "");
        params.put("born", barn);
        params.put("nestin_date", nestindate);
        params.put("date_due", dateDue);
        params.put("weaned_date", dateweaned);
        params.put("sow_id", sowid);
        params.put("boar_id", boarid);
        params.put("methodology", methodology);
        params.put("semen", semen);
        params.put("technician", Technician);
        params.put("dose", Dose);
        params.put("hour", Hour);
        params.put("source", Source);
        params.put("comment", Comment);
        params.put("outcome", outcome);
        params.put("outcome_note", outnote);
        params.put("outcome_date", outdate);
        params.put("Creating_to_opt", creating);
        params.put("Sire_ownr", sowner);
        params.put("Breeding_loction", breedingloction);
        params.put("Telephone", telephone);
        params.put("Address", address);

        client.get("http://livestock-api.example/edit_servings_pig.php?", params ,new JsonHttpResponseHandler() {

            // This handler keeps its own dialog, separate from the activity field used by the add
            // flow.
            ProgressDialog dialog;

            @Override
            public void onStart() {


                Log.e("params","http://livestock-api.example/edit_servings_pig.php?" +params);
                dialog = new ProgressDialog(MatingsManager_pigs.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
            }
            // When the response returned by REST has Http response code '200'
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(MatingsManager_pigs.this, "Mating Updated Successfully !!", Toast.LENGTH_SHORT).show();
                // CLEAR_TOP returns to an existing MatingsActivity_pigs in the task and finishes
                // the activities above it, this screen included. If none exists, a new one is
                // started on top.
                Intent intent = new Intent(MatingsManager_pigs.this, MatingsActivity_pigs.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            // When the response returned by REST has Http response code other than '200'
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Toast.makeText(MatingsManager_pigs.this, "Mating not saved, please try again.", Toast.LENGTH_SHORT).show();
                if (errorResponse != null) {
                    Log.e("info",new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }
        });


    }

    /**
     * True only when an active network exists and reports itself connected; it does not check that
     * the web service answers.
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


    /**
     * Resets each list to a lone placeholder, then fetches the user's animals. Every spinner
     * adapter is built inside the success callback, so the spinners stay empty until it returns.
     */
    public void getAllBreeders(){


        // removeAll with the list itself empties it in place, keeping the same list objects that
        // the adapters are later built on.
        sow.removeAll(sow);
        sow1.removeAll(sow1);
        boar.removeAll(boar);
        boar1.removeAll(boar1);
        unitno.removeAll(unitno);
        name.removeAll(name);

        sow.add("Choose...");
        sow1.add("Choose...");
        boar.add("Choose...");
        boar1.add("Choose...");
        unitno.add("Choose...");
        name.add("Choose...");

        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("userid", getpreferences("id"));
        client.get("http://livestock-api.example/showbors_piglist.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // Initiated the request

                Log.e("params","http://livestock-api.example/showbors_piglist.php?" +params);


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {


                // The response is an object keyed by index text (0, 1, 2 and so on), not an array,
                // so entries are fetched with String.valueOf(i). A missing key throws
                // JSONException, which is logged, and that entry is skipped.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject b = response.getJSONObject(String.valueOf(i)); // gets each JSON object
                        // Every record adds its unit, sow or boar, before its kind is checked. So
                        // unitno is not parallel to the sow or boar lists.
                        unitno.add(b.getString("unitno"));
                        String breddid = b.getString("bredid");
                        // The first letter of bredid sorts the animal: S goes to the sow lists, B
                        // to the boar lists, and any other letter contributes only its unit.
                        String character_check = (String.valueOf(breddid.charAt(0))).toString();
                        if (character_check.equals("S")) {
                            sow.add(breddid +" "+ b.getString("Name")) ;
                            sow1.add(breddid) ;
                            name.add(b.getString("Name")) ;

                        } else if (character_check.equals("B")) {
                            boar.add(breddid +" "+ b.getString("Name")) ;
                            boar1.add(breddid) ;

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // A sow extra marks a record opened for editing. Its stored ids are matched
                // against the fetched lists to preselect the spinners.
                if (getIntent().hasExtra("sow")) {

                    if (getIntent().getStringExtra("methodology").toString().equals("Natural")) {

                        // Selecting position 0 fires the methodology listener, which shows the
                        // boar-id panel.
                        methodologyView.setSelection(0);


                        String pos2 = getIntent().getStringExtra("boar").toString();
                        // The boar extra holds a bare id, so it is looked up in an adapter over
                        // the id-only list while the spinner shows the labelled list. The shared
                        // index makes the selection land on the matching label.
                        ArrayAdapter sp2ArrayAdapter = new ArrayAdapter(MatingsManager_pigs.this, android.R.layout.simple_spinner_item, boar1);
                        sp2ArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                        ArrayAdapter spArrayAdapter = new ArrayAdapter(MatingsManager_pigs.this, android.R.layout.simple_spinner_item, boar);
                        spArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                        boarIDSp.setAdapter(spArrayAdapter);
                        if (pos2 != null) {
                            int spinnerPosition = sp2ArrayAdapter.getPosition(pos2);
                            boarIDSp.setSelection(spinnerPosition);
                        }

                    }else{
                        // Any methodology other than Natural selects position 1 and restores that
                        // panel's text fields from the extras.
                        methodologyView.setSelection(1);
                        txt_Seman.setText(getIntent().getStringExtra("seman"));
                        txt_Technician.setText(getIntent().getStringExtra("technicion"));
                        txt_Dose.setText(getIntent().getStringExtra("dose"));
                        txt_Hour.setText(getIntent().getStringExtra("hour"));
                        txt_Source.setText(getIntent().getStringExtra("source"));
                        txt_Comment.setText(getIntent().getStringExtra("comment"));
                    }

                    // Sow preselection uses the same id-to-label lookup, with sow1 for the search
                    // and sow for display.
                    String pos1 = getIntent().getStringExtra("sow").toString();
                    ArrayAdapter sp1ArrayAdapter = new ArrayAdapter(MatingsManager_pigs.this, android.R.layout.simple_spinner_item, sow1);
                    sp1ArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    ArrayAdapter spArrayAdapter = new ArrayAdapter(MatingsManager_pigs.this, android.R.layout.simple_spinner_item, sow);
                    spArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    sowIDSp.setAdapter(spArrayAdapter);
                    if (pos1 != null) {
                        int spinnerPosition = sp1ArrayAdapter.getPosition(pos1);
                        sowIDSp.setSelection(spinnerPosition);
                    }
                    // Unit entries are plain values, so the extra is looked up directly in the
                    // same list the spinner shows.
                    String pos = getIntent().getStringExtra("unitno").toString();
                    ArrayAdapter spArrayAdapter1 = new ArrayAdapter(MatingsManager_pigs.this, android.R.layout.simple_spinner_item, unitno);
                    spArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    unitNoView.setAdapter(spArrayAdapter1);
                    if (pos != null) {
                        int spinnerPosition = spArrayAdapter1.getPosition(pos);
                        unitNoView.setSelection(spinnerPosition);
                    }

                }
                else{
                    // Male boar Spinner


                    ArrayAdapter spArrayAdapter = new ArrayAdapter(MatingsManager_pigs.this, android.R.layout.simple_spinner_item, boar);
                    // A new mating gets all three lists unfiltered, each starting on the Choose...
                    // placeholder.
                    spArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    boarIDSp.setAdapter(spArrayAdapter);

                    // female sow Spinner

                    ArrayAdapter fsAdapter = new ArrayAdapter(MatingsManager_pigs.this, android.R.layout.simple_spinner_item, sow);
                    fsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    sowIDSp.setAdapter(fsAdapter);


                    // Unit Spinner

                    ArrayAdapter usArrayAdapter = new ArrayAdapter(MatingsManager_pigs.this, android.R.layout.simple_spinner_item, unitno);
                    usArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    unitNoView.setAdapter(usArrayAdapter);
                }
                Log.e("response",""+response.toString());

            }





            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed fetch only logs, and the spinners are left without adapters.
                if (errorResponse != null) {
                    Log.e("info",new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }

            }
        });

    }
    /**
     * Converts the picker's year/month/day text to zero-padded yyyy-MM-dd; parsing accepts an
     * unpadded month and day. Text that does not parse is logged and null is returned.
     */
    public String parseDateevent(String time) {
        String inputPattern = "yyyy/MM/dd";
        String outputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        String str = null;
        try {
            str = outputFormat.format(inputFormat.parse(time));
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Second step of adding a mating: counts three reminder dates forward from the breed date and
     * sends them with animal_id to the notification endpoint, then returns to the matings list
     * whether it succeeds or fails. It relies on animal_id and the dialog field set by addMating's
     * request.
     */
    public void events_ad_db(){
        // The default of 10 days applies only when a key is absent from BreedChain.
        int pregnacyInt = Integer.parseInt(sharedPref.getString("Pregenancy", "10"));
        int nestboxInt = Integer.parseInt(sharedPref.getString("Nestbox", "10"));
        int birthdayInt = Integer.parseInt(sharedPref.getString("BirthdayDue", "10"));

        // The breed field holds the picker's slash form, so it is converted to dashes before being
        // parsed as a Date.
        String string_date = parseDateevent(dateBreedView.getText().toString());

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        try {
            born_Date = format.parse(string_date);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        // All three reminders are offsets from the breed date itself: with Nestbox 20, the
        // nest-box reminder falls 20 days after breeding.
        date_pregnancyDay = addDay(born_Date, pregnacyInt);
        date_nestBox = addDay(born_Date, nestboxInt);
        date_birthDay = addDay(born_Date, birthdayInt);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            str_pregnancyDay = sdf.format(date_pregnancyDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            str_nestBox = sdf.format(date_nestBox);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            str_birthDay = sdf.format(date_birthDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        final AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();



        params.put("userid", getpreferences("id"));
        // The same sow label text goes out as both db_id and name.
        params.put("db_id", animal_id);
        params.put("name", animal_id);
        params.put("Pregenancy", str_pregnancyDay);
        params.put("Nestbox", str_nestBox);
        params.put("BirthdayDue", str_birthDay);




        client.get("http://livestock-api.example/add_notification_pig.php?", params ,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // Initiated the request

                Log.e("params","http://livestock-api.example/add_notification_pig.php?" +params);


            }


            // Success with either an object or an array body ends the same way: dismiss the shared
            // dialog, return to the list and close this screen.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (dialog.isShowing())
                    dialog.dismiss();

                Intent intent = new Intent(MatingsManager_pigs.this, MatingsActivity_pigs.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                if (dialog.isShowing())
                    dialog.dismiss();

                Intent intent = new Intent(MatingsManager_pigs.this, MatingsActivity_pigs.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }



            // onFinish runs after success or failure, and the isShowing guard makes a second
            // dismiss of the same dialog harmless.
            @Override
            public void onFinish() {
                if (dialog.isShowing())
                    dialog.dismiss();
            }

            // A failed reminder request still leaves the screen, because the add request already
            // succeeded; the toast tells the user only the reminder is missing.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info",new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }

                if (dialog.isShowing())
                    dialog.dismiss();
                Toast.makeText(MatingsManager_pigs.this, "Mating added, but its notification could not be set.", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(MatingsManager_pigs.this, MatingsActivity_pigs.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }
        });


    }
    /**
     * Returns a new Date i days after the given one, or before it for a negative i. Calendar.add
     * carries across month and year ends, so day 364 plus 3 lands on day 2 of the next year when
     * the first year has 365 days.
     */
    public static Date addDay(Date date, int i) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, i);
        return cal.getTime();
    }


}

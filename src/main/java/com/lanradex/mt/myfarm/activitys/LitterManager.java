/*
 * Activity that creates or edits one litter record, syncs it with the farm server and, for new
 * litters, schedules reminder dates. onCreate starts a breeders request that fills the doe and
 * buck spinners, wires date pickers for the bred and born fields, and switches to edit mode when a
 * litterId extra is present, filling the form from intent extras. Adding runs
 * addLitterOnClickButton, addLitter, the addlitter request and then events_ad_db, whose reply
 * dismisses the shared progress dialog and returns to LitterActivity. Updating runs
 * updateLitterOnClickButton, updateLitter, the updatelitter request and then a local database
 * update. The born picker fills weaningdate for both paths, and animal_id carries the server id
 * from the add reply into events_ad_db.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.LitterClass;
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

/**
 * Holds the form views, the breeder lists behind the spinners and the values passed between the
 * asynchronous request callbacks.
 */
public class LitterManager extends AppCompatActivity
{
    EditText bredView;
    EditText buckView;
    EditText doeView;
    EditText bornView;
    Spinner doeIdView;
    EditText kitsView;
    EditText noweanedView;
    Spinner buckIDView;
    EditText totalWeightView;
    Button addLitter;
    Button updateLitter;
    LitterClass newlitter;
    /**
     * Server-side id of the litter being edited, read from the Dbid extra and sent as the id
     * parameter of updatelitter; it stays null in add mode.
     */
    String Dbid;
    /**
     * Weaning date as yyyy-MM-dd, set when a born date is picked; updateLitter computes it if it
     * is still null.
     */
    String weaningdate;
    DatabaseHelper helper = new DatabaseHelper(this);
    /**
     * doeList, doeListId and names are filled together, so index k of each refers to the same doe
     * and index 0 holds the Choose... placeholder in all three; the doe spinner shows doeList, so
     * its selected position indexes names directly.
     */
    ArrayList<String> doeList = new ArrayList<String>();
    ArrayList<String> doeListId = new ArrayList<>();
    /**
     * buckList and buckListID are parallel in the same way for bucks.
     */
    ArrayList<String> buckList = new ArrayList<>();
    ArrayList<String> buckListID = new ArrayList<>();
    ArrayList<String> names = new ArrayList<String>();

    /**
     * Checked by getAllBreeders to decide whether to preselect the doe and buck from extras.
     */
    String value;

    String eventsInitials;
    /**
     * Set in the addlitter success callback to the server's animal_id, a space and the selected
     * doe's name; events_ad_db sends it as both db_id and name.
     */
    String animal_id;
    /**
     * BreedChain preferences, holding day offsets as strings under Weighing1, Weighing2,
     * Medication, Weaning, Tattooing, Rebreed and Butcher.
     */
    SharedPreferences sharedPref;

    /**
     * The born date and the seven event dates derived from it in events_ad_db; the str_ fields
     * hold the same dates formatted yyyy-MM-dd for the request.
     */
    Date myDate, born_Date,date_weighing1,date_weighing2,date_medication,date_weaning,date_tattooing,date_Rebreed,date_butcher;
    String str_weighing1,str_weighing2,str_medication,str_weaning,str_tattooing,str_Rebreed,str_butcher;
    /**
     * Progress dialog for the add flow; addLitter replaces it before each request, and the add
     * callbacks and events_ad_db dismiss whatever this field holds, so it must be the instance the
     * current add showed.
     */
    ProgressDialog dialog1;
    EditText txt_bornalive,txt_borndead;
    /**
     * Local database key of the litter being edited; its presence as an extra puts onCreate into
     * edit mode.
     */
    String litterId;
    Spinner sp_sireid;
    TextView tv_buckid,tv_damid;
    LinearLayout ln_damid,lv_known_sire,lv_unknown_sire;
    EditText txt_sire_owner,txt_breeding_loction,txt_telephone,txt_address;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_litter_manager);
        // Appends "1" to the extra, so an extendvalue of "1" gives "11", which is the only value
        // getAllBreeders treats as preselect mode; a missing extra gives "null1".
        value=getIntent().getStringExtra("extendvalue")+"1".toString();
        // Starts the breeder request before the views are looked up; the spinners are touched only
        // inside its response callback, not here.
        getAllBreeders();
        // Read later by updateLitter and events_ad_db for the day offsets.
        sharedPref = getSharedPreferences("BreedChain",0);

        dialog1 = new ProgressDialog(LitterManager.this);

        bredView = (EditText) findViewById(R.id.txt_bred_LM);
        buckView = (EditText) findViewById(R.id.txt_buck_LM);
        doeView = (EditText) findViewById(R.id.txt_Doe_LM);
        bornView = (EditText) findViewById(R.id.txt_born_LM);
        doeIdView = (Spinner) findViewById(R.id.txt_doeID_LM);
        kitsView = (EditText) findViewById(R.id.txt_kits_LM);
        noweanedView = (EditText) findViewById(R.id.txt_noWeaned_LM);
        buckIDView = (Spinner) findViewById(R.id.txt_buckID_LM);
        txt_bornalive = (EditText) findViewById(R.id.txt_bornalive);
        txt_borndead = (EditText) findViewById(R.id.txt_borndead);
        totalWeightView = (EditText) findViewById(R.id.txt_totalWeight_LM);
        addLitter = (Button) findViewById(R.id.addLitter);
        updateLitter = (Button) findViewById(R.id.updateLitter);

        ln_damid  = (LinearLayout) findViewById(R.id.ln_damid);
        tv_damid =(TextView) findViewById(R.id.tv_doeid_lm);
        tv_buckid =(TextView) findViewById(R.id.tv_buckid_lm);

        lv_known_sire = (LinearLayout) findViewById(R.id.lv_known_sire);
        lv_unknown_sire = (LinearLayout) findViewById(R.id.lv_unknown_sire);

        sp_sireid = (Spinner) findViewById(R.id.sp_sireid);

        txt_sire_owner = (EditText) findViewById(R.id.txt_sire_owner);
        txt_breeding_loction = (EditText) findViewById(R.id.txt_breeding_loction);
        txt_telephone = (EditText) findViewById(R.id.txt_telephone);
        txt_address = (EditText) findViewById(R.id.txt_address);

        // Position 1 of the sire spinner shows the unknown-sire fields (owner, location,
        // telephone, address) and hides the buck spinner; any other position does the reverse.
        // addLitter and updateLitter read the buck spinner only while the known-sire layout is
        // visible.
        sp_sireid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(position ==1)
                {
                    lv_known_sire.setVisibility(View.GONE);
                    lv_unknown_sire.setVisibility(View.VISIBLE);

                }else{

                    lv_known_sire.setVisibility(View.VISIBLE);
                    lv_unknown_sire.setVisibility(View.GONE);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        bredView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on today's date.
                Calendar cal = Calendar.getInstance();
                int y = cal.get(Calendar.YEAR);
                int m = cal.get(Calendar.MONTH);
                int d = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(LitterManager.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // Calendar months run from 0 to 11, hence month + 1. The text is not zero
                        // padded, so month index 2 and day 5 give Y-3-5, and the yyyy-MM-dd
                        // parsers elsewhere still read this form.
                        bredView.setText(year + "-" + (month + 1) + "-" + dayOfMonth);

                    }
                }, y, m, d);

                dpd.show();
            }
        });

        // Local final reference to the same view as the bornView field, used by the listener
        // below.
        final EditText bornView = (EditText) findViewById(R.id.txt_born_LM);

        bornView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int y = cal.get(Calendar.YEAR);
                int m = cal.get(Calendar.MONTH);
                int d = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(LitterManager.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        bornView.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        // Same BreedChain file as the sharedPref field.
                        SharedPreferences sharedPref = getSharedPreferences("BreedChain",0);

                        int weaning_date;
                        // Weaning must hold a whole number of days; an empty or non-numeric value
                        // shows a toast and returns before weaningdate changes, although the born
                        // text has already been written.
                        try {
                            weaning_date = Integer.parseInt(sharedPref.getString("Weaning",""));
                        } catch (NumberFormatException e) {
                            Toast.makeText(LitterManager.this, "Set the weaning period first", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        Date born_date =null;
                        try {
                            // Parses the text just written, so the born date and the weaning date
                            // use one format.
                            born_date = dateFormat.parse(bornView.getText().toString());

                            Calendar c = Calendar.getInstance();
                            c.setTime(born_date);
                            // Adds the offset through DAY_OF_YEAR, and the lenient Calendar
                            // carries any overflow into the next year: day 360 plus 10 becomes day
                            // 5 of the following year in a 365-day year.
                            c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + weaning_date );

                            Date date = c.getTime();
                            String weaning = dateFormat.format(date);
                            // Kept in the field, where addLitter and updateLitter put it into the
                            // LitterClass.
                            weaningdate = dateFormat.format(date);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }, y, m, d);

                dpd.show();
            }
        });
        // Edit mode runs only when a litterId extra is present; Dbid is read alongside it for the
        // server call.
        if (getIntent().hasExtra("litterId")) {
            litterId = getIntent().getStringExtra("litterId");
           Dbid =  getIntent().getStringExtra("Dbid");
            getDataFromDb(litterId);
        }

    }

    /**
     * Switches the buttons to update mode and fills the form from the launching intent's extras.
     */
    private void getDataFromDb(String litterId) {
        LitterClass litter = new LitterClass();
        addLitter.setVisibility(View.GONE);
        updateLitter.setVisibility(View.VISIBLE);
        litter = helper.getLitterById(litterId);
        String buck_id = getIntent().getStringExtra("buckId");
        // When no buck was recorded (null, empty or the placeholder), the sire spinner is set from
        // Creating_to_opt: Known Sire selects position 0, anything else selects position 1 and
        // restores the unknown-sire fields. When a buck was recorded, the spinner keeps its
        // current selection.
        if (buck_id == null || buck_id.equals("") || buck_id.equals("Choose...")) {

            if("Known Sire".equals(getIntent().getStringExtra("Creating_to_opt")))
            {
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

        // These lines run in both sire cases; a missing extra leaves its field empty.
        kitsView.setText(getIntent().getStringExtra("kits"));
        buckView.setText(getIntent().getStringExtra("buck"));
        doeView.setText(getIntent().getStringExtra("does"));
        totalWeightView.setText(getIntent().getStringExtra("weight"));
        bredView.setText(getIntent().getStringExtra("bred"));
        bornView.setText(getIntent().getStringExtra("dob"));
        noweanedView.setText(getIntent().getStringExtra("noweaned"));
        txt_bornalive.setText(getIntent().getStringExtra("bornalive"));
        txt_borndead.setText(getIntent().getStringExtra("borndead"));


    }

    /**
     * Checks five required fields, copies the form into newlitter and, when online, sends an
     * addlitter request whose callback continues into events_ad_db.
     */
    public void addLitter() {
        newlitter = new LitterClass();
        // Kits, bred, born, born alive and born dead must all be non-empty; addLitterOnClickButton
        // checks only three of these, so this is the stricter check.
        if (!kitsView.getText().toString().equals("") && !bredView.getText().toString().equals("") &&
                !bornView.getText().toString().equals("") && !txt_bornalive.getText().toString().equals("") &&
                !txt_borndead.getText().toString().equals("")) {

            String Kits = kitsView.getText().toString();
            // Each value sent except Kits, DoeID and BuckID ends in a comma, so a buck field of 2
            // is sent as 2,; updateLitter sends the same fields without it.
            String Buck = buckView.getText().toString() + ",";
            String Doe = doeView.getText().toString() + ",";
            String Weight = totalWeightView.getText().toString() + ",";
            String Bred = bredView.getText().toString() + ",";
            String Born = bornView.getText().toString() + ",";
            String NoWeaned = noweanedView.getText().toString() + ",";
            String bornalive = txt_bornalive.getText().toString() + ",";
            String borndeed = txt_borndead.getText().toString() + ",";
            // Spinner items are an id, a space and a name, so the first token is the id: D7 N
            // yields D7, and the placeholder yields Choose....
            String DoeId = Arrays.asList(doeIdView.getSelectedItem().toString().split(" ")).get(0);
            String BuckId = "";
            // BuckID stays empty while the unknown-sire layout is showing.
            if(lv_known_sire.getVisibility() != View.GONE){
                BuckId = Arrays.asList(buckIDView.getSelectedItem().toString().split(" ")).get(0);
            }
            String Creating_to_opt = sp_sireid.getSelectedItem().toString() + ",";
            // Commas typed into the sire fields become spaces, so the only comma left in each
            // value is the appended one.
            String Sire_ownr =txt_sire_owner.getText().toString().replace(",", " ") + ",";
            String Breeding_loction = txt_breeding_loction.getText().toString().replace(",", " ") + ",";
            String Telephone = txt_telephone.getText().toString().replace(",", " ") + ",";
            String Address = txt_address.getText().toString().replace(",", " ") + ",";

            newlitter.setKits(Kits);
            newlitter.setBuck(Buck);
            newlitter.setDoe(Doe);
            newlitter.setDoeid(DoeId);
            newlitter.setWeight(Weight);
            newlitter.setBred(Bred);
            newlitter.setBorn(Born);
            newlitter.setWeaned(weaningdate);
            newlitter.setNoweaned(NoWeaned);
            newlitter.setBuckid(BuckId);
            newlitter.setCreating_to_opt(Creating_to_opt);
            newlitter.setSire_ownr(Sire_ownr);
            newlitter.setBreeding_loction(Breeding_loction);
            newlitter.setTelephone(Telephone);
            newlitter.setAddress(Address);

            // The dialog can't be dismissed with back or by touching outside it. The positive
            // button opens Wi-Fi settings and leaves this screen open; the negative button
            // finishes the activity, and no addlitter request is sent on this offline path.
            if (!isDeviceOnline()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Connect to Internet to get notification for this mating.")
                        .setCancelable(false)
                        .setPositiveButton("Connect to internet", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                            }
                        })
                        .setNegativeButton("Add Litter", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                // A fresh dialog goes into the field, so the later callbacks, including those in
                // events_ad_db, dismiss the one shown here.
                dialog1 = new ProgressDialog(LitterManager.this);
                dialog1.setIndeterminate(true);
                dialog1.setCancelable(false);
                dialog1.setMessage("Please Wait..");
                dialog1.show();
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.put("request_for", "addlitter");
                params.put("userid", getpreferences("id"));
                params.put("Kits", Kits);
                params.put("Buck", Buck);
                params.put("Doe", Doe);
                params.put("DoeID", DoeId);
                params.put("BuckID", BuckId);
                // TotalWeight is sent as 0 whatever the weight field holds; the weight goes only
                // into the LitterClass.
                params.put("TotalWeight", "0");
                params.put("Bred", Bred);
                params.put("Born", Born);
                params.put("NoWeaned", NoWeaned);
                params.put("bornalive", bornalive);
                params.put("borndead", borndeed);
                params.put("Creating_to_opt", Creating_to_opt);
                params.put("Sire_ownr", Sire_ownr);
                params.put("Breeding_loction",Breeding_loction);
                params.put("Telephone",Telephone);
                params.put("Address",Address);


                // With AsyncHttpClient.get the parameters go into the query string.
                client.get(Utility.API, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        Log.e("params", Utility.API+params);
                    }

                    @Override
                    public void onSuccess(int responseCode, Header[] header, JSONObject reguler) {
                        Log.e("response", "" + reguler.toString());
                        eventsInitials = helper.getLittersId(newlitter+" "+names);
                        try {
                             // names shares positions with the doe spinner, so this appends the
                             // selected doe's name; if the animal_id key is missing, the error is
                             // logged and animal_id keeps its previous value.
                             animal_id = reguler.getString("animal_id") +" "+names.get(doeIdView.getSelectedItemPosition());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even when animal_id could not be read; the progress dialog stays up
                        // until events_ad_db gets its reply.
                        events_ad_db();

                    }

                    @Override
                    public void onFailure(int responseCode, Header[] header, Throwable error, JSONObject reguler) {
                        // On failure only the dialog is dismissed and the error logged; the screen
                        // stays open with the form intact.
                        if (dialog1.isShowing()) {
                            dialog1.dismiss();
                        }
                        if (reguler != null) {
                            Log.e("info", new String(reguler + ""));
                        } else {
                            Log.e("info", "Something got very very wrong");
                        }
                    }
                });

            }

        } else {
            Toast.makeText(this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads from the pref file, not BreedChain; a missing key gives "0", so with no stored id
     * every request is sent with userid 0.
     */
    private String getpreferences(String key) {
        SharedPreferences sh = getSharedPreferences("pref", MODE_PRIVATE);
        return sh.getString(key, "0");
    }

    /**
     * The device counts as online only when an active network exists and reports itself connected;
     * an absent or still-connecting network counts as offline.
     */
    private boolean isDeviceOnline() {

        ConnectivityManager connMgr =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;

    }

    /**
     * Sends the form as an updatelitter request keyed by Dbid. Only after the server reports
     * success does it write the same values to the local database under litterId and return to the
     * litter list. It does no field checks of its own and appends no commas.
     */
    public void updateLitter() {
       // This dialog is local and final so the anonymous callbacks can close it; it is a separate
       // object from the dialog1 field.
       final ProgressDialog dialog1 = new ProgressDialog(LitterManager.this);
        dialog1.setMessage("Please Wait..");
        dialog1.setIndeterminate(true);
        dialog1.setCancelable(false);
        dialog1.show();
        final LitterClass lc = new LitterClass();
        String Kits = kitsView.getText().toString();
        String Buck = buckView.getText().toString();
        String Doe = doeView.getText().toString();
        String Weight = totalWeightView.getText().toString();
        String Bred = bredView.getText().toString();
        String Born = bornView.getText().toString();
        String NoWeaned = noweanedView.getText().toString();
        String bornalive = txt_bornalive.getText().toString();
        String borndeed = txt_borndead.getText().toString();
        String BuckId = "";

        if(lv_known_sire.getVisibility() != View.GONE){
            BuckId = Arrays.asList(buckIDView.getSelectedItem().toString().split(" ")).get(0);
        }
        String DoeId = Arrays.asList(doeIdView.getSelectedItem().toString().split(" ")).get(0);
        String Creating_to_opt = sp_sireid.getSelectedItem().toString();
        String Sire_ownr = txt_sire_owner.getText().toString();
        String Breeding_loction = txt_breeding_loction.getText().toString();
        String  Telephone = txt_telephone.getText().toString();
        String Address = txt_address.getText().toString();

        lc.setKits(Kits);
        lc.setBuck(Buck);
        lc.setDoe(Doe);
        lc.setDoeid(DoeId);
        lc.setWeight(Weight);
        lc.setBred(Bred);
        lc.setBorn(Born);
        // When no born date was picked on this screen, the weaning date is derived from the born
        // text plus the Weaning setting; a Weaning of 42 moves the born date 42 days on. A bad
        // date or setting is only logged and leaves weaningdate null.
        if (weaningdate == null) {
            SimpleDateFormat weanFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                weaningdate = weanFormat.format(addDay(weanFormat.parse(Born), Integer.parseInt(sharedPref.getString("Weaning", ""))));
            } catch (java.text.ParseException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        lc.setWeaned(weaningdate);
        lc.setNoweaned(NoWeaned);
        lc.setBuckid(BuckId);
        lc.setCreating_to_opt(Creating_to_opt);
        lc.setSire_ownr(Sire_ownr);
        lc.setBreeding_loction(Breeding_loction);
        lc.setTelephone(Telephone);
        lc.setAddress(Address);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "updatelitter");
        params.put("userid", getpreferences("id"));
        // Dbid identifies the record on the server; the local update below uses litterId instead.
        params.put("id", Dbid);
        params.put("Kits", Kits);
        params.put("Buck", Buck);
        params.put("Doe", Doe);
        params.put("DoeID", DoeId);
        params.put("BuckID", BuckId);
        params.put("TotalWeight", "0");
        params.put("Bred", Bred);
        params.put("Born", Born);
        params.put("NoWeaned", NoWeaned);
        params.put("bornalive", bornalive);
        params.put("borndead", borndeed);
        params.put("Creating_to_opt", Creating_to_opt);
        params.put("Sire_ownr", Sire_ownr);
        params.put("Breeding_loction",Breeding_loction);
        params.put("Telephone",Telephone);
        params.put("Address",Address);


        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API+params);
            }

            @Override
            public void onSuccess(int responseCode, Header[] header, JSONObject reguler) {
                Log.e("response", "" + reguler.toString());
                dialog1.dismiss();
                // The local write happens only on server success, so a failed request leaves both
                // copies unchanged.
                helper.updateLitter(lc, litterId);
                Toast.makeText(LitterManager.this, "Litter Updated Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(LitterManager.this, LitterActivity.class);
                // CLEAR_TOP goes back to an existing LitterActivity in the task and removes the
                // activities above it; finish() removes this one as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int responseCode, Header[] header, Throwable error, JSONObject reguler) {
                // On failure the form stays open so the user can retry.
                dialog1.dismiss();
                Toast.makeText(LitterManager.this, "Litter could not be updated", Toast.LENGTH_SHORT).show();
                if (reguler != null) {
                    Log.e("info", new String(reguler + ""));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }

    /**
     * Has the signature of a layout onClick handler. It checks bred, kits and born, then delegates
     * to addLitter, which checks two more fields. matches("") is true only for an empty string, so
     * whitespace counts as filled.
     */
    public void addLitterOnClickButton(View view) {

        String doeId = doeIdView.getSelectedItem().toString();
        String Kit = kitsView.getText().toString();
        String Born = bornView.getText().toString();
        String Doe = doeView.getText().toString();
        String Buck = buckView.getText().toString();
        if (!bredView.getText().toString().matches("") &&
                !Kit.matches("") && !Born.matches("")) {

            addLitter();

        } else {
            Toast.makeText(this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Uses the same three-field check as adding; updateLitter itself checks nothing further.
     */
    public void updateLitterOnClickButton(View view) {

        String Kit = kitsView.getText().toString();
        String Born = bornView.getText().toString();

        if (!bredView.getText().toString().matches("") &&
                !Kit.matches("") && !Born.matches("")) {

            updateLitter();

        } else {
            Toast.makeText(this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets each breeder list to a single Choose... entry, asks the server for the breeders list,
     * and fills the lists and both spinners in the callback, sorting entries by the first
     * character of their id.
     */
    public void getAllBreeders() {
        // removeAll with the list itself as argument empties it, so calling this again doesn't
        // duplicate entries.
        doeList.removeAll(doeList);
        doeListId.removeAll(doeListId);
        buckList.removeAll(buckList);
        buckListID.removeAll(buckListID);
        names.removeAll(names);
        doeList.add("Choose...");
        buckList.add("Choose...");
        doeListId.add("Choose...");
        buckListID.add("Choose...");
        names.add("Choose...");

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "breederslist");
        params.put("userid", getpreferences("id"));

        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API+params);
            }

            @Override
            public void onSuccess(int responseCode, Header[] header, JSONArray reguler) {

                // A record missing id or name is logged and skipped. The name is read before
                // anything is added, so doeList, doeListId and names stay aligned.
                for (int i = 0; i < reguler.length(); i++) {
                    try {
                        JSONObject json = reguler.getJSONObject(i);
                        String db_id = json.getString("id");
                        // the first letter of the id tells whether the breeder is a doe or a buck
                        String firstl = new StringBuilder().append(db_id).charAt(0) + "";

                        // Ids starting with anything other than D or B are dropped; an id D7 with
                        // name N adds D7 N to doeList, D7 to doeListId and N to names.
                        if (firstl.equals("D")) {

                            doeList.add(db_id + " " + json.getString("name"));
                            doeListId.add(db_id);
                            names.add(json.getString("name"));
                        } else if (firstl.equals("B")) {
                            buckList.add(db_id + " " + json.getString("name"));
                            buckListID.add(db_id);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // With value 11 the spinners are preselected from the doeId and buckId extras. The
                // ID adapters are never attached to a view and only find an id's index, which
                // equals its spinner position because the lists are parallel.
                if(value.equals("11")){

                    String doe_id=getIntent().getStringExtra("doeId");
                    final ArrayAdapter dIDAdapter = new ArrayAdapter(LitterManager.this, android.R.layout.simple_spinner_item, doeListId);
                    dIDAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);

                    final ArrayAdapter dAdapter = new ArrayAdapter(LitterManager.this, android.R.layout.simple_spinner_item, doeList );
                    dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    doeIdView.setAdapter(dAdapter);
                    if(doe_id !=null)
                    {
                        // getPosition finds the exact id string, so D7 at index 1 selects the item
                        // D7 N.
                        int spinnerPosition = dIDAdapter.getPosition(doe_id);
                        doeIdView.setSelection(spinnerPosition);
                    }

                    String buck_id = getIntent().getStringExtra("buckId");
                    final ArrayAdapter bIDAdapter = new ArrayAdapter(LitterManager.this, android.R.layout.simple_spinner_item, buckListID);
                    bIDAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);

                    final ArrayAdapter bAdapter = new ArrayAdapter(LitterManager.this, android.R.layout.simple_spinner_item, buckList);
                    bAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    buckIDView.setAdapter(bAdapter);

                    if(buck_id !=null)
                    {
                        int spinnerPosition1 = bIDAdapter.getPosition(buck_id);

                        buckIDView.setSelection(spinnerPosition1);
                    }

                }else{

                    final ArrayAdapter dAdapter = new ArrayAdapter(LitterManager.this, android.R.layout.simple_spinner_item, doeList );
                    dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    doeIdView.setAdapter(dAdapter);

                    final ArrayAdapter bAdapter = new ArrayAdapter(LitterManager.this, android.R.layout.simple_spinner_item, buckList);
                    bAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    buckIDView.setAdapter(bAdapter);

                }

                Log.e("response", "" + reguler.toString());

            }

            @Override
            public void onFailure(int responseCode, Header[] header, Throwable error, JSONObject reguler) {
                // On failure the lists keep only their placeholder and no adapter is set on either
                // spinner.
                if (reguler != null) {
                    Log.e("info", new String(reguler + ""));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Reformats a yyyy-MM-dd string as dd/MM/yyyy, moving the day to the front and the year to the
     * end with slashes between them; input that can't be parsed is logged and null is returned.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd/MM/yyyy";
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

    /**
     * Turns the born date into seven reminder dates by adding each day offset from BreedChain,
     * sends them with animal_id to the notification service and, on a success reply, closes the
     * progress dialog and returns to the litter list. It must run after the addlitter callback has
     * set animal_id.
     */
    public void events_ad_db(){

        // A missing key falls back to 10 days, so an unset Tattooing puts that date ten days after
        // birth.
        int Weighing1=Integer.parseInt(sharedPref.getString("Weighing1","10"));
        int Weighing2=Integer.parseInt(sharedPref.getString("Weighing2","10"));
        int Medication=Integer.parseInt(sharedPref.getString("Medication","10"));
        int Weaning=Integer.parseInt(sharedPref.getString("Weaning","10"));
        int Tattooing=Integer.parseInt(sharedPref.getString("Tattooing","10"));
        int Rebreed=Integer.parseInt(sharedPref.getString("Rebreed","10"));
        int Butcher=Integer.parseInt(sharedPref.getString("Butcher","10"));

        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd");
        try {
            // Reads the born text again rather than using weaningdate, so Weaning here comes from
            // the setting or its default of 10.
            born_Date = format.parse(bornView.getText().toString());
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        // Each offset is added in whole days, so a Weighing1 of 21 gives the date three weeks
        // after birth.
        date_weighing1 = addDay(born_Date, Weighing1);
        date_weighing2 = addDay(born_Date,Weighing2);
        date_medication = addDay(born_Date,Medication);
        date_weaning = addDay(born_Date,Weaning);
        date_tattooing = addDay(born_Date,Tattooing);
        date_Rebreed = addDay(born_Date,Rebreed);
        date_butcher = addDay(born_Date,Butcher);

        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        try {
            // Formatting gives a zero-padded yyyy-MM-dd string, the same format as weaningdate.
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
            str_butcher = sdf.format(date_butcher);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("userid",getpreferences("id"));
        params.put("db_id",animal_id);
        params.put("name",animal_id);
        params.put("Weighing1",str_weighing1);
        params.put("Weighing2",str_weighing2);
        params.put("Weaning",str_weaning);
        params.put("Tattooing",str_tattooing);
        params.put("Butcher",str_butcher);
        params.put("Medication",str_medication);
        params.put("Rebreed",str_Rebreed);

        // This request goes to a separate notification service rather than Utility.API, with the
        // dates as query parameters.
        client.get("http://notify-service.example/add_notification.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://notify-service.example/add_notification.php?"+params);
            }

            @Override
            public void onSuccess(int responseCode, Header[] header, JSONArray reguler) {
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }

                Intent intent=new Intent(LitterManager.this,LitterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
                startActivity(intent);
                finish();

            }

            @Override
            public void onFailure(int responseCode, Header[] header, Throwable error, JSONObject reguler) {
                // On failure the error body is logged when it is a JSON object, and the screen
                // stays open.
                if (reguler != null) {
                    Log.e("info", new String(reguler + ""));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int responseCode, Header[] header, JSONObject reguler) {
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
                Intent intent=new Intent(LitterManager.this,LitterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
                startActivity(intent);
                finish();

            }

        });
    }

    /**
     * Returns a new Date i days after date using Calendar.add, which carries the change across
     * month and year ends; a negative i moves back, and the Date passed in is not changed.
     */
    public static Date addDay(Date date, int i) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, i);
        return cal.getTime();
    }

}

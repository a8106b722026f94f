/*
 * Records one or more pig litters entered as rows of widgets built at runtime, sends them to a
 * remote PHP endpoint, and then schedules follow-up Google Calendar reminders for each litter.
 * onCreate sets up the calendar credential, checks Play Services and the account, builds the first
 * row and asynchronously loads the breeder lists that fill each row's sire and dam spinners. The
 * add button appends further rows; the submit button validates every row and calls insertlitter,
 * which joins each column into one comma-separated string and sends them all as GET parameters. On
 * success each returned litter id is stored in eventsInitials and an AddLitter task for that row
 * creates nine calendar events, each offset from the row's farrowing date by a day count read from
 * the "BreedChain" preferences. All rows live in parallel arrays indexed by row number, with
 * dynamicid as the row count.
 */
package com.lanradex.mt.myfarm.activitys;

import android.Manifest;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.DisplayMetrics;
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
import com.lanradex.mt.myfarm.models.Litter_Pigs_Class;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.calendar.CalendarScopes;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;
import com.google.api.services.calendar.model.EventReminder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ActivityLitter_pigs extends AppCompatActivity implements EasyPermissions.PermissionCallbacks{
    /**
     * Request codes that onActivityResult and EasyPermissions dispatch on; each is passed with the
     * matching startActivityForResult or permission request below.
     */
    static final int REQUEST_ACCOUNT_PICKER = 1000;
    static final int REQUEST_AUTHORIZATION = 1001;
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    static final int REQUEST_PERMISSION_GET_ACCOUNTS = 1003;
    /**
     * Key in the "UserId" preferences under which the chosen calendar account name is remembered,
     * so later launches can skip the account picker.
     */
    private static final String PREF_ACCOUNT_NAME = "MyFirm";
    /**
     * Single OAuth scope requested for the credential, giving read and write access to the user's
     * calendars so events can be inserted.
     */
    private static final String[] SCOPES = { CalendarScopes.CALENDAR };
    /**
     * "BreedChain" preferences holding the per-task day offsets (Weaning, Weighing1, Growers and
     * others) read by the farrowing-date picker and by every createEvent method.
     */
    SharedPreferences sharedPref;
    /**
     * Built in onCreate; its account name is set by chooseAccount or onActivityResult, and each
     * AddLitter task builds its Calendar client from it, so events can only be written once an
     * account is selected.
     */
    GoogleAccountCredential mCredential;
    ProgressDialog dialog;
    String weaningdate;
    LinearLayout linearfirst;
    Button btnadd,btnaddlitter;
    LinearLayout.LayoutParams params3;
    /**
     * Farrowing date parsed by an AddLitter task in the background and then passed to every
     * createEvent call of that task.
     */
    Date myDate;
    /**
     * Parallel widget arrays: index r of every array belongs to row r, and adddata writes at index
     * dynamicid, so at most 10000 rows fit.
     */
    LinearLayout [] dynamiclinear=new LinearLayout[10000];
    EditText [] dynamicedittxtNoPiqlets=new EditText[10000];
    /**
     * The DoeID spinner of a row is filled from the dam list (breeder ids starting with "B") and
     * the BuckID spinner from the sire list (ids starting with "S").
     */
    Spinner [] dynamicedittxtDoeID=new Spinner[10000];
    Spinner [] dynamicedittxtBuckID=new Spinner[10000];
    Spinner [] dynamicedittxtInducedlabour=new Spinner[10000];
    Spinner [] dynamicedittxtFarrowingease=new Spinner[10000];
    EditText [] dynamicedittxtTotalWeight=new EditText[10000];
    EditText [] dynamicedittxtMale=new EditText[10000];

    EditText [] dynamicedittxtFemale=new EditText[10000];
    EditText [] dynamicedittxtBred=new EditText[10000];
    EditText [] dynamicedittxtBorn=new EditText[10000];

    EditText [] dynamicedittxtBornAlive=new EditText[10000];

    EditText [] dynamicedittxtBornDead=new EditText[10000];

    EditText [] dynamicedittxtNoWeaned=new EditText[10000];
    EditText [] dynamicedittxtDateWeaned=new EditText[10000];
    /**
     * Hidden per-row view that the farrowing-date picker fills with the farrowing date plus the
     * Weaning day count; insertlitter reads it into its weighings column.
     */
    TextView [] dynamicedittxtdate=new TextView[10000];



    /**
     * Number of rows built so far, which is also the index the next adddata call writes to; loops
     * over rows run from 0 to dynamicid - 1.
     */
    int dynamicid=0;
    /**
     * Items for the sire and dam spinners; getAllBreeders clears both and puts the "Choose..."
     * placeholder first, which the submit validation rejects as a selection.
     */
    ArrayList<String> sire=new ArrayList<String>();
    ArrayList<String> dam=new ArrayList<String>();
    /**
     * Per-row "Known Sire"/"Unknown Sire" spinner; choosing position 1 shows the sire owner,
     * location, telephone and address fields and hides the DoeID spinner.
     */
    Spinner [] dynamiceditspnBuck=new Spinner[10000];
    /**
     * Free-text sire details, only visible for an unknown sire; insertlitter replaces commas in
     * them with spaces before joining.
     */
    EditText [] dynamicedittxtSireowner=new EditText[10000];
    EditText [] dynamicedittxtBreedingloction=new EditText[10000];
    EditText [] dynamicedittxtTelephone=new EditText[10000];
    EditText [] dynamicedittxtAddress=new EditText[10000];

    DatabaseHelper helper=new DatabaseHelper(this);
    /**
     * Overwritten for every row in insertlitter, so after the loop it holds the last row's
     * farrowing date text.
     */
    String strbornView="";
    int totalcnt=0;


    /**
     * Setup order matters: the preferences and container must exist before adddata builds row 0,
     * and the credential must exist before getResultsFromApi inspects its account.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_litter2_pigs);
        // Day offsets for the reminders and the weaning date are read from this file, not from the
        // "pref" file that getpreferences uses.
        sharedPref = getSharedPreferences("BreedChain", Context.MODE_PRIVATE);
        linearfirst = (LinearLayout) findViewById(R.id.linearfirst);

        btnadd = (Button) findViewById(R.id.btnadd);
        btnaddlitter= (Button) findViewById(R.id.btnaddlitter);
        // Credential for the calendar scope; the exponential backoff makes the client library
        // retry failed token requests with growing delays.
        mCredential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());
        // May open the Play Services resolution dialog, the permission prompt or the account
        // picker; their results come back through onRequestPermissionsResult and onActivityResult,
        // which call this again to continue.
        getResultsFromApi();
        // Builds row 0, so dynamicid is 1 before any button can be pressed and the submit loop
        // always has at least one row to check.
        adddata();

        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adddata has already incremented dynamicid, so dynamicid - 1 is the row just
                // created; it gets new adapters over the current sire and dam lists because
                // getAllBreeders only covered rows that existed when its response arrived.
                adddata();
                ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(ActivityLitter_pigs.this, android.R.layout.simple_spinner_item, sire);
                dynamicedittxtBuckID[dynamicid-1].setAdapter(dataAdapter2);
                dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_item);
                ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(ActivityLitter_pigs.this, android.R.layout.simple_spinner_item, dam);
                dynamicedittxtDoeID[dynamicid-1].setAdapter(dataAdapter3);

                dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_item);
            }
        });
        // Runs asynchronously; when the breeder list returns, its handler sets adapters on every
        // row that exists at that moment.
        getAllBreeders();
        btnaddlitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("dynamicedittxtNoPiqlets",""+dynamicedittxtNoPiqlets);
                // Checks the rows in order; the first row that fails shows a toast and returns, so
                // nothing is sent. insertlitter runs only from the final branch of the last row,
                // which is reached only when every earlier row passed. With 3 rows, rows 0 and 1
                // must pass all checks and row 2 must pass them too before i == 2 calls it.
                for(int i=0;i<dynamicid;i++)
                {
                    // The piglet count may not be empty; the field's number input type keeps the
                    // keyboard numeric.
                    if(dynamicedittxtNoPiqlets[i].getText().toString().length()<=0)
                    {
                        Toast.makeText(ActivityLitter_pigs.this,"Enter Kits..",Toast.LENGTH_SHORT).show();
                        return;

                    }
                    else if (dynamiceditspnBuck[i].getSelectedItemPosition() != 1 && dynamicedittxtDoeID[i].getSelectedItem().toString().equals("Choose..."))
                    {
                        Toast.makeText(ActivityLitter_pigs.this,"Please Insert Required Data!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (dynamicedittxtBred[i].getText().toString().length()<=0)
                    {
                        Toast.makeText(ActivityLitter_pigs.this,"Please Insert Required Data!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (dynamicedittxtBuckID[i].getSelectedItem().toString().equals("Choose..."))
                    {
                        Toast.makeText(ActivityLitter_pigs.this,"Please Insert Required Data!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (dynamicedittxtBorn[i].getText().toString().length()<=0)
                    {
                        Toast.makeText(ActivityLitter_pigs.this,"Please Insert Required Data!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if (i==dynamicid-1) {
                        insertlitter();
                    }
                }
            }
        });
    }

    /**
     * Reads a value from the "pref" preferences file, returning the string "0" when the key is
     * absent; here it supplies the user id for both requests.
     */
    private String getpreferences(String pref_key)
    {
        SharedPreferences shared = getSharedPreferences("pref", MODE_PRIVATE);
        return (shared.getString(pref_key, "0"));
    }

    /**
     * Joins each form column across all rows into a comma-separated string, sends them in one GET
     * request, and on success starts one AddLitter task per litter id returned.
     */
    public void insertlitter()
    {
        // Blocking, non-cancelable spinner; the failure handler dismisses it so the user can
        // retry, while the success path finishes the activity instead.
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // Every accumulator gets each row's value followed by a comma, so two rows with 8 and 10
        // piglets give "8,10," and column position identifies the row on the other side.
        String piglets="",boarIds="";
        String sowIds="",servingDates="";
        String farrowingDates="",farrowingEase="";
        String inducedLabour="",weights="";
        String noWeaned="",weighings="";
        String bornAlive="",deads="",dateWeaned="";
        String males="",females="";
        String creatingToOpt="",sireOwners="";
        String breedingLocations="",telephones="";
        String addresses="";



        // Reads rows 0 to dynamicid - 1 in order, so the n-th entry of every column string belongs
        // to the same row.
        for (int i=0;i<dynamicid;i++)
        {

            piglets+=dynamicedittxtNoPiqlets[i].getText().toString()+",";
            weights+=dynamicedittxtTotalWeight[i].getText().toString()+",";
            servingDates += dynamicedittxtBred[i].getText().toString() + ",";
            farrowingDates+= dynamicedittxtBorn[i].getText().toString()+",";
            noWeaned+= dynamicedittxtNoWeaned[i].getText().toString()+",";
            weighings +=dynamicedittxtdate[i].getText().toString()+",";
            strbornView = dynamicedittxtBorn[i].getText().toString();
            bornAlive+= dynamicedittxtBornAlive[i].getText().toString()+",";
            dateWeaned+= dynamicedittxtDateWeaned[i].getText().toString()+",";
            deads+= dynamicedittxtBornDead[i].getText().toString()+",";
            males+= dynamicedittxtMale[i].getText().toString()+",";
            females+= dynamicedittxtFemale[i].getText().toString()+",";
            farrowingEase+= dynamicedittxtFarrowingease[i].getSelectedItem().toString()+",";
            inducedLabour+= dynamicedittxtInducedlabour[i].getSelectedItem().toString()+",";
            creatingToOpt+= dynamiceditspnBuck[i].getSelectedItem().toString()+",";
            // Commas in free text would shift the columns, so they become spaces; "North, field"
            // is sent as "North  field". Numeric and date fields are not altered.
            sireOwners+= dynamicedittxtSireowner[i].getText().toString().replace(",", " ")+",";
            breedingLocations+= dynamicedittxtBreedingloction[i].getText().toString().replace(",", " ")+",";
            telephones+= dynamicedittxtTelephone[i].getText().toString().replace(",", " ")+",";
            addresses+= dynamicedittxtAddress[i].getText().toString().replace(",", " ")+",";



            // Spinner items have the form "<bredid> <Name>" from getAllBreeders, so the first
            // space-separated token is the id; "S12 Max" gives "S12". An unchanged placeholder
            // yields the token "Choose...".
            List eventsList1 = Arrays.asList(dynamicedittxtDoeID[i].getSelectedItem().toString().split(" "));
            List eventsList2 = Arrays.asList(dynamicedittxtBuckID[i].getSelectedItem().toString().split(" "));

            // The DoeID token is appended to boarIds and the BuckID token to sowIds, and these go
            // out as boar_id and sow_id respectively.
            boarIds+=eventsList1.get(0)+",";
            sowIds+=eventsList2.get(0)+",";
        }

        final Litter_Pigs_Class Objclass = new Litter_Pigs_Class();

        Objclass.setPiglets(piglets);
        Objclass.setBoarid(boarIds);
        Objclass.setServingdate(servingDates);
        Objclass.setFarrowingdate(farrowingDates);
        Objclass.setFarrowingease(farrowingEase);
        Objclass.setInducedlabour(inducedLabour);
        Objclass.setWeaned(weaningdate);
        Objclass.setNoweaned(noWeaned);
        Objclass.setSowid(sowIds);
        Objclass.setBirthweight(weights);

        Objclass.setBornalive(bornAlive);
        Objclass.setStillborn(deads);
        Objclass.setDatewened(dateWeaned);
        Objclass.setMale(males);
        Objclass.setFemale(females);
        Objclass.setCreating_to_opt(creatingToOpt);
        Objclass.setSire_ownr(sireOwners);
        Objclass.setBreeding_loction(breedingLocations);
        Objclass.setTelephone(telephones);
        Objclass.setAddress(addresses);



        // User id from the "pref" file; "0" is sent when no id has been stored.
        String uid=getpreferences("id");

        // Every key is sent verbatim as a query parameter name, so renaming one changes what the
        // server receives.
        params.put("user_id",uid);
        params.put("plqlets",piglets);
        params.put("boar_id",boarIds);
        params.put("sow_id",sowIds);
        params.put("servicing_date",servingDates);
        params.put("farrowing_date",farrowingDates);
        params.put("farrowing_ease",farrowingEase);
        params.put("induced_labour",inducedLabour);
        params.put("total_birth_weight",weights);
        params.put("borna_live",bornAlive);
        params.put("stillborn",deads);
        params.put("date_weaned",dateWeaned);
        params.put("no_weaned",noWeaned);
        params.put("male",males);
        params.put("female",females);
        params.put("Creating_to_opt",creatingToOpt);
        params.put("Sire_ownr",sireOwners);
        params.put("Breeding_loction",breedingLocations);
        params.put("Telephone",telephones);
        params.put("Address",addresses);

        // Sends the parameters as a query string; AsyncHttpClient delivers the callbacks on the
        // thread that issued the request, here the main thread, so toasts and finish are called
        // directly.
        client.get("http://farm-records.example/add_farrows_pig.php?", params ,new JsonHttpResponseHandler()  {
            @Override
            public void onStart() {
                Log.e("params","http://farm-records.example/add_farrows_pig.php?"+ String.valueOf(params));            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response",""+response.toString());
                String message = null;
                JSONArray datacall = null;
                int success=0;
                try {
                    message= response.getString("message");
                    success=response.getInt("success");
                    datacall=response.getJSONArray("data");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                // A zero success flag shows the server's message and closes the screen without
                // creating calendar events.
                if(success==0)
                {
                    Toast.makeText(ActivityLitter_pigs.this, message, Toast.LENGTH_SHORT).show();
                    finish();
                }
                else
                {
                    Toast.makeText(ActivityLitter_pigs.this, message, Toast.LENGTH_SHORT).show();
                    // The i-th entry of "data" is paired with row i: its litterid becomes the
                    // event title prefix and AddLitter(i) reads row i's farrowing date. If an
                    // entry fails to parse, fid keeps the previous entry's id, or null for the
                    // first.
                    String fid = null;
                    for(int i=0;i<datacall.length();i++)
                    {

                        try {
                            JSONObject jsonObject = datacall.getJSONObject(i);
                            fid = jsonObject.getString("litterid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        eventsInitials[i]=fid;
                        // Each task runs in the background and inserts its events through blocking
                        // Calendar API calls, which cannot run on the main thread.
                        new AddLitter(i).execute();
                    }
                    // Closes the screen while the started tasks are still running; they keep their
                    // references to the row widgets and shared fields.
                    finish();


                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                // Removes the progress dialog and keeps the screen open with the entered rows, so
                // the user can submit again.
                dialog.dismiss();
                Toast.makeText(ActivityLitter_pigs.this, "Farrowing not saved, please try again.", Toast.LENGTH_SHORT).show();
                if(response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Non-JSON failures are forwarded to the JSON failure handler with a null body, so
                // both kinds show the same toast and log line.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }
        });
    }

    /**
     * Setup step chain: Play Services first, then the account. Each resolution path eventually
     * calls this method again, and once both are present it does nothing further.
     */
    private void getResultsFromApi() {
        if (!isGooglePlayServicesAvailable()) {
            acquireGooglePlayServices();
        } else if (mCredential.getSelectedAccountName() == null) {
            chooseAccount();
        }
    }
    /**
     * EasyPermissions calls this method again automatically once GET_ACCOUNTS is granted with this
     * request code.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_GET_ACCOUNTS)
    private void chooseAccount() {

        if (EasyPermissions.hasPermissions(
                this, Manifest.permission.GET_ACCOUNTS)) {
            // Uses the account remembered in the "UserId" preferences; setting it and re-running
            // getResultsFromApi lets the chain pass the account step without showing the picker.
            String accountName = getSharedPreferences("UserId", Context.MODE_PRIVATE)
                    .getString(PREF_ACCOUNT_NAME, null);
            if (accountName != null) {
                mCredential.setSelectedAccountName(accountName);
                getResultsFromApi();
            } else {
                // Start a dialog from which the user can choose an account
                startActivityForResult(
                        mCredential.newChooseAccountIntent(),
                        REQUEST_ACCOUNT_PICKER);
            }
        } else {
            // Request the GET_ACCOUNTS permission via a user dialog
            EasyPermissions.requestPermissions(
                    this,
                    "This app needs to access your Google account (via Contacts).",
                    REQUEST_PERMISSION_GET_ACCOUNTS,
                    Manifest.permission.GET_ACCOUNTS);
        }
    }

    /**
     * Only errors the user can fix, such as an outdated Play Services install, get a dialog; other
     * status codes leave the screen without one.
     */
    private void acquireGooglePlayServices() {
        GoogleApiAvailability apiAvailability =
                GoogleApiAvailability.getInstance();
        final int connectionStatusCode =
                apiAvailability.isGooglePlayServicesAvailable(this);

        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
        }
    }

    /**
     * The dialog's result returns to onActivityResult with REQUEST_GOOGLE_PLAY_SERVICES, which
     * re-runs the setup chain on RESULT_OK.
     */
    void showGooglePlayServicesAvailabilityErrorDialog(
            final int connectionStatusCode) {
        // The calendar tasks call this from their background thread; a dialog is shown on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
                Dialog dialog = apiAvailability.getErrorDialog(
                        ActivityLitter_pigs.this,
                        connectionStatusCode,
                        REQUEST_GOOGLE_PLAY_SERVICES);

                dialog.show();
            }
        });
    }
    /**
     * True only when the status is exactly SUCCESS; updates pending or services disabled count as
     * unavailable.
     */
    private boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability apiAvailability =
                GoogleApiAvailability.getInstance();
        int connectionStatusCode =
                apiAvailability.isGooglePlayServicesAvailable(this);
        return connectionStatusCode == ConnectionResult.SUCCESS;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(
                requestCode, permissions, grantResults, this);
    }
    /**
     * Each handled request code continues the setup chain by calling getResultsFromApi again when
     * its step succeeded.
     */
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:
                // Without Play Services the setup stops here; only the toast is shown and no retry
                // is started.
                if (resultCode != RESULT_OK) {
                    Toast.makeText(this,
                            "This app requires Google Play Services. Please install " +
                                    "Google Play Services on your device and relaunch this app.", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    getResultsFromApi();
                }
                break;
            case REQUEST_ACCOUNT_PICKER:
                // The picker returns the account name as an extra; it is stored before use so
                // chooseAccount can restore it on later launches.
                if (resultCode == RESULT_OK && data != null &&
                        data.getExtras() != null) {
                    String accountName =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        SharedPreferences.Editor editor =
                                getSharedPreferences("UserId", Context.MODE_PRIVATE).edit();
                        editor.putString(PREF_ACCOUNT_NAME, accountName);
                        editor.apply();
                        mCredential.setSelectedAccountName(accountName);
                        getResultsFromApi();
                    }
                }
                break;
            // After the user grants calendar access, the setup chain is run again.
            case REQUEST_AUTHORIZATION:
                if (resultCode == RESULT_OK) {
                    getResultsFromApi();
                }
                break;
        }
    }



    /**
     * Creates the "Feeding Colostrum" reminder on birthdate plus the Weighing1 day count (default
     * 10) from 06:00 to 18:00 local time. Returns "1" when the insert call succeeded and "0"
     * otherwise. It blocks on the network, so it is only called from AddLitter's background
     * thread.
     */
    public String createEventWeighing1(com.google.api.services.calendar.Calendar service,Date birthdate,String eventIntials)
    {
        String eventCreatedStatus="0";
        // A stored value that is not an integer makes parseInt throw here, before any event is
        // built.
        int weighing1= Integer.parseInt(sharedPref.getString("Weighing1","10"));
        Event event = new Event()
                .setSummary(eventIntials+" : Feeding Colostrum")
                .setDescription("MyFarm - Date to check Feeding Colostrum")
                .setColorId("10");

        Date startDate = new Date();
        startDate.setTime(birthdate.getTime());
        // Date.setDate normalises overflow, so a day number past the month's end rolls forward:
        // day 25 plus 10 in a 30-day month becomes day 5 of the next month.
        startDate.setDate( birthdate.getDate()+weighing1);
        // The base date is parsed from a date-only text, so its time is midnight and setting the
        // hour gives exactly 06:00:00; the end time is 18:00:00 on the same day.
        startDate.setHours(6);

        Date endDate = new Date();
        endDate.setTime(birthdate.getTime());
        endDate.setDate( birthdate.getDate()+weighing1);
        endDate.setHours(18);

        DateTime startDateTime = new DateTime(startDate);
        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(TimeZone.getDefault().getID());
        event.setStart(start);
        DateTime endDateTime = new DateTime(endDate);
        EventDateTime end = new EventDateTime()
                .setDateTime(endDateTime)
                .setTimeZone(TimeZone.getDefault().getID());
        event.setEnd(end);

        // Two popup reminders, at 10 and 15 minutes before the start; setUseDefault(false) makes
        // the calendar use these instead of its default reminders.
        EventReminder[] reminderOverrides = new EventReminder[] {
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);

        try {
            // Inserts into the signed-in account's primary calendar; execute() blocks until the
            // server answers or throws.
            event = service.events().insert("primary", event).execute();
            eventCreatedStatus = "1";
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            // The account has not authorised calendar access yet, so the consent screen from the
            // exception is launched with request code 10.
            startActivityForResult(
                    userRecoverableException.getIntent(),
                    10);
            eventCreatedStatus = "0";
        } catch (Exception e) {
            e.printStackTrace();
            eventCreatedStatus = "0";
        }
        // Prints the link of the created event; when the insert failed, the event is still the
        // unsent local object and the link printed is null.
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return eventCreatedStatus;
    }

    /**
     * Same steps as createEventWeighing1 for the "Iron Injection" reminder, offset by the
     * Weighing2 day count (default 10).
     */
    public String createEventWeighing2(com.google.api.services.calendar.Calendar service,Date pregnancyDate,String eventIntials)
    {
        String eventCreatedStatus="0";
        int weighing2= Integer.parseInt(sharedPref.getString("Weighing2","10"));
        Event event = new Event()
                .setSummary(eventIntials+" : Iron Injection ")
                .setDescription("MyFarm - Date to check Iron Injection ")
                .setColorId("10");

        Date startDate = new Date();
        startDate.setTime(pregnancyDate.getTime());
        startDate.setDate( pregnancyDate.getDate()+weighing2);
        startDate.setHours(6);

        Date endDate = new Date();
        endDate.setTime(pregnancyDate.getTime());
        endDate.setDate( pregnancyDate.getDate()+weighing2);
        endDate.setHours(18);

        DateTime startDateTime = new DateTime(startDate);
        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(TimeZone.getDefault().getID());
        event.setStart(start);

        Log.e("pregnancyDate.getTime",""+pregnancyDate.getTime());
        // The day number is concatenated as text rather than added, so day 5 with an offset of 10
        // logs "510", not 15.
        Log.e("pregnancyDate.getDate",""+pregnancyDate.getDate()+weighing2);
        Log.e("startDateTime",""+startDateTime);


        DateTime endDateTime = new DateTime(endDate);
        EventDateTime end = new EventDateTime()
                .setDateTime(endDateTime)
                .setTimeZone(TimeZone.getDefault().getID());
        event.setEnd(end);

        EventReminder[] reminderOverrides = new EventReminder[] {
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);

        try {
            event = service.events().insert("primary", event).execute();
            eventCreatedStatus = "1";
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            startActivityForResult(
                    userRecoverableException.getIntent(),
                    10);
            eventCreatedStatus = "0";
        } catch (Exception e) {
            e.printStackTrace();
            eventCreatedStatus = "0";
        }
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return eventCreatedStatus;
    }

    /**
     * "Creep feed" reminder on the base date plus the Medication day count (default 10), built the
     * same way as the other reminders.
     */
    public String createEventMedication(com.google.api.services.calendar.Calendar service,Date pregnancyDate,String eventIntials)
    {
        String eventCreatedStatus="0";
        int medication= Integer.parseInt(sharedPref.getString("Medication","10"));
        Event event = new Event()
                .setSummary(eventIntials+" : Creep feed")
                .setDescription("MyFarm - Date to check Creep feed")
                .setColorId("10");

        Date startDate = new Date();
        startDate.setTime(pregnancyDate.getTime());
        startDate.setDate( pregnancyDate.getDate()+medication);
        startDate.setHours(6);

        Date endDate = new Date();
        endDate.setTime(pregnancyDate.getTime());
        endDate.setDate( pregnancyDate.getDate()+medication);
        endDate.setHours(18);

        DateTime startDateTime = new DateTime(startDate);
        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(TimeZone.getDefault().getID());
        event.setStart(start);


        DateTime endDateTime = new DateTime(endDate);
        EventDateTime end = new EventDateTime()
                .setDateTime(endDateTime)
                .setTimeZone(TimeZone.getDefault().getID());
        event.setEnd(end);

        EventReminder[] reminderOverrides = new EventReminder[] {
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);

        try {
            event = service.events().insert("primary", event).execute();
            eventCreatedStatus = "1";
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            startActivityForResult(
                    userRecoverableException.getIntent(),
                    10);
            eventCreatedStatus = "0";
        } catch (Exception e) {
            e.printStackTrace();
            eventCreatedStatus = "0";
        }
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return eventCreatedStatus;
    }
    /**
     * "Weaning" reminder offset by the Weaning day count, defaulting to 10 here while the
     * farrowing-date picker refuses a missing Weaning value.
     */
    public String createEventWeaning(com.google.api.services.calendar.Calendar service,Date pregnancyDate,String eventIntials)
    {
        String eventCreatedStatus="0";
        int weaning= Integer.parseInt(sharedPref.getString("Weaning","10"));
        Event event = new Event()
                .setSummary(eventIntials+" : Weaning")
                .setDescription("MyFarm - Date to check Weaning")
                .setColorId("10");

        Date startDate = new Date();
        startDate.setTime(pregnancyDate.getTime());
        startDate.setDate( pregnancyDate.getDate()+weaning);
        startDate.setHours(6);

        Date endDate = new Date();
        endDate.setTime(pregnancyDate.getTime());
        endDate.setDate( pregnancyDate.getDate()+weaning);
        endDate.setHours(18);

        DateTime startDateTime = new DateTime(startDate);
        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(TimeZone.getDefault().getID());
        event.setStart(start);



        DateTime endDateTime = new DateTime(endDate);
        EventDateTime end = new EventDateTime()
                .setDateTime(endDateTime)
                .setTimeZone(TimeZone.getDefault().getID());
        event.setEnd(end);

        EventReminder[] reminderOverrides = new EventReminder[] {
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);

        try {
            event = service.events().insert("primary", event).execute();
            eventCreatedStatus = "1";
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            startActivityForResult(
                    userRecoverableException.getIntent(),
                    10);
            eventCreatedStatus = "0";
        } catch (Exception e) {
            e.printStackTrace();
            eventCreatedStatus = "0";
        }
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return eventCreatedStatus;
    }
    /**
     * "De-worming" reminder offset by the day count stored under the Tattooing key (default 10).
     */
    public String createEventTattooing(com.google.api.services.calendar.Calendar service,Date pregnancyDate,String eventIntials)
    {
        String eventCreatedStatus="0";
        int tattooing= Integer.parseInt(sharedPref.getString("Tattooing","10"));
        Event event = new Event()
                .setSummary(eventIntials+" : De-worming")
                .setDescription("MyFarm - Date to check De-worming")
                .setColorId("10");

        Date startDate = new Date();
        startDate.setTime(pregnancyDate.getTime());
        startDate.setDate( pregnancyDate.getDate()+tattooing);
        startDate.setHours(6);

        Date endDate = new Date();
        endDate.setTime(pregnancyDate.getTime());
        endDate.setDate( pregnancyDate.getDate()+tattooing);
        endDate.setHours(18);

        DateTime startDateTime = new DateTime(startDate);
        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(TimeZone.getDefault().getID());
        event.setStart(start);



        DateTime endDateTime = new DateTime(endDate);
        EventDateTime end = new EventDateTime()
                .setDateTime(endDateTime)
                .setTimeZone(TimeZone.getDefault().getID());
        event.setEnd(end);

        EventReminder[] reminderOverrides = new EventReminder[] {
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);

        try {
            event = service.events().insert("primary", event).execute();
            eventCreatedStatus = "1";
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            startActivityForResult(
                    userRecoverableException.getIntent(),
                    10);
            eventCreatedStatus = "0";
        } catch (Exception e) {
            e.printStackTrace();
            eventCreatedStatus = "0";
        }
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return eventCreatedStatus;
    }
    /**
     * "Re-Serve Sow" reminder offset by the Rebreed day count (default 10).
     */
    public String createEventReBreed(com.google.api.services.calendar.Calendar service,Date pregnancyDate,String eventIntials)
    {
        String eventCreatedStatus="0";
        int reBreed= Integer.parseInt(sharedPref.getString("Rebreed","10"));
        Event event = new Event()
                .setSummary(eventIntials+" : Re-Serve Sow")
                .setDescription("MyFarm - Date to check Re-Serve Sow")
                .setColorId("10");

        Date startDate = new Date();
        startDate.setTime(pregnancyDate.getTime());
        startDate.setDate( pregnancyDate.getDate()+reBreed);
        startDate.setHours(6);

        Date endDate = new Date();
        endDate.setTime(pregnancyDate.getTime());
        endDate.setDate( pregnancyDate.getDate()+reBreed);
        endDate.setHours(18);

        DateTime startDateTime = new DateTime(startDate);
        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(TimeZone.getDefault().getID());
        event.setStart(start);


        DateTime endDateTime = new DateTime(endDate);
        EventDateTime end = new EventDateTime()
                .setDateTime(endDateTime)
                .setTimeZone(TimeZone.getDefault().getID());
        event.setEnd(end);

        EventReminder[] reminderOverrides = new EventReminder[] {
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);

        try {
            event = service.events().insert("primary", event).execute();
            eventCreatedStatus = "1";
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            startActivityForResult(
                    userRecoverableException.getIntent(),
                    10);
            eventCreatedStatus = "0";
        } catch (Exception e) {
            e.printStackTrace();
            eventCreatedStatus = "0";
        }
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return eventCreatedStatus;
    }
    /**
     * "Giving Finisher" reminder offset by the day count stored under the Butcher key (default
     * 10).
     */
    public String createEventButcher(com.google.api.services.calendar.Calendar service,Date pregnancyDate,String eventIntials)
    {
        String eventCreatedStatus="0";
        int butcher= Integer.parseInt(sharedPref.getString("Butcher","10"));
        Event event = new Event()
                .setSummary(eventIntials+" : Giving Finisher")
                .setDescription("MyFarm - Date to check Giving Finisher")
                .setColorId("10");

        Date startDate = new Date();
        startDate.setTime(pregnancyDate.getTime());
        startDate.setDate( pregnancyDate.getDate()+butcher);
        startDate.setHours(6);

        Date endDate = new Date();
        endDate.setTime(pregnancyDate.getTime());
        endDate.setDate( pregnancyDate.getDate()+butcher);
        endDate.setHours(18);

        DateTime startDateTime = new DateTime(startDate);
        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(TimeZone.getDefault().getID());
        event.setStart(start);



        DateTime endDateTime = new DateTime(endDate);
        EventDateTime end = new EventDateTime()
                .setDateTime(endDateTime)
                .setTimeZone(TimeZone.getDefault().getID());
        event.setEnd(end);

        EventReminder[] reminderOverrides = new EventReminder[] {
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);

        try {
            event = service.events().insert("primary", event).execute();
            eventCreatedStatus = "1";
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            startActivityForResult(
                    userRecoverableException.getIntent(),
                    10);
            eventCreatedStatus = "0";
        } catch (Exception e) {
            e.printStackTrace();
            eventCreatedStatus = "0";
        }
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return eventCreatedStatus;
    }

    /**
     * Feed reminder offset by the day count stored under the "Weaners_Rabbit_Class" key,
     * defaulting to 28 days; that key also appears in the event title and description text.
     */
    public String createEventGivingWeanersFeed(com.google.api.services.calendar.Calendar service,Date pregnancyDate,String eventIntials)
    {
        String eventCreatedStatus="0";
        int weanersPigClass= Integer.parseInt(sharedPref.getString("Weaners_Rabbit_Class","28"));
        Event event = new Event()
                .setSummary(eventIntials+" :  Giving Weaners_Rabbit_Class Feed")
                .setDescription("MyFarm - Date to check  Giving Weaners_Rabbit_Class Feed")
                .setColorId("10");

        Date startDate = new Date();
        startDate.setTime(pregnancyDate.getTime());
        startDate.setDate( pregnancyDate.getDate()+weanersPigClass);
        startDate.setHours(6);

        Date endDate = new Date();
        endDate.setTime(pregnancyDate.getTime());
        endDate.setDate( pregnancyDate.getDate()+weanersPigClass);
        endDate.setHours(18);

        DateTime startDateTime = new DateTime(startDate);
        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(TimeZone.getDefault().getID());
        event.setStart(start);



        DateTime endDateTime = new DateTime(endDate);
        EventDateTime end = new EventDateTime()
                .setDateTime(endDateTime)
                .setTimeZone(TimeZone.getDefault().getID());
        event.setEnd(end);

        EventReminder[] reminderOverrides = new EventReminder[] {
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);

        try {
            event = service.events().insert("primary", event).execute();
            eventCreatedStatus = "1";
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            startActivityForResult(
                    userRecoverableException.getIntent(),
                    10);
            eventCreatedStatus = "0";
        } catch (Exception e) {
            e.printStackTrace();
            eventCreatedStatus = "0";
        }
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return eventCreatedStatus;
    }

    /**
     * "Giving Growers Feed" reminder offset by the Growers day count, defaulting to 90 days, the
     * largest default of the reminders.
     */
    public String createEventGivingGrowersFeed(com.google.api.services.calendar.Calendar service,Date pregnancyDate,String eventIntials)
    {
        String eventCreatedStatus="0";
        int growersPigs= Integer.parseInt(sharedPref.getString("Growers","90"));
        Event event = new Event()
                .setSummary(eventIntials+" :  Giving Growers Feed")
                .setDescription("MyFarm - Date to check  Giving Growers Feed")
                .setColorId("10");

        Date startDate = new Date();
        startDate.setTime(pregnancyDate.getTime());
        startDate.setDate( pregnancyDate.getDate()+growersPigs);
        startDate.setHours(6);

        Date endDate = new Date();
        endDate.setTime(pregnancyDate.getTime());
        endDate.setDate( pregnancyDate.getDate()+growersPigs);
        endDate.setHours(18);

        DateTime startDateTime = new DateTime(startDate);
        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(TimeZone.getDefault().getID());
        event.setStart(start);



        DateTime endDateTime = new DateTime(endDate);
        EventDateTime end = new EventDateTime()
                .setDateTime(endDateTime)
                .setTimeZone(TimeZone.getDefault().getID());
        event.setEnd(end);

        EventReminder[] reminderOverrides = new EventReminder[] {
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);

        try {
            event = service.events().insert("primary", event).execute();
            eventCreatedStatus = "1";
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            startActivityForResult(
                    userRecoverableException.getIntent(),
                    10);
            eventCreatedStatus = "0";
        } catch (Exception e) {
            e.printStackTrace();
            eventCreatedStatus = "0";
        }
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return eventCreatedStatus;
    }
    /**
     * Litter ids returned by the server, stored at the row index before AddLitter for that row
     * starts and used as the prefix of every event title.
     */
    String[] eventsInitials=new String[10000];


    /**
     * Converts dp to pixels with the system display density and truncates, so 10 dp at density
     * 2.75 gives 27 px; it uses system metrics rather than the activity's resources.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density);
        return px;
    }
    /**
     * Appends one form row: creates every widget at index dynamicid, tags each with that index,
     * adds them left to right to a new horizontal layout inside linearfirst, wires the spinner and
     * date-picker listeners, and finally increments dynamicid.
     */
    @SuppressLint("ResourceAsColor")
    public void adddata()
    {
            // Each row is a horizontal layout with a 10 dp top margin, full width and content
            // height.
            dynamiclinear[dynamicid] = new LinearLayout(this);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(0, dpToPx(10), 0, 0);
            dynamiclinear[dynamicid].setLayoutParams(params2);
            dynamiclinear[dynamicid].setOrientation(LinearLayout.HORIZONTAL);
            linearfirst.addView(dynamiclinear[dynamicid]);

        dynamicedittxtNoPiqlets[dynamicid]=new EditText(this);
        // every field of the row shares these 150dp wide layout params
        params3 = new LinearLayout.LayoutParams(dpToPx(150),LinearLayout.LayoutParams.WRAP_CONTENT);
        dynamicedittxtNoPiqlets[dynamicid].setLayoutParams(params3);
        dynamicedittxtNoPiqlets[dynamicid].setHint("Piqlets");
        dynamicedittxtNoPiqlets[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtNoPiqlets[dynamicid].setSingleLine(true);
        dynamicedittxtNoPiqlets[dynamicid].setTextSize(15);
        // The tag records the row index because listeners fire later, when dynamicid already
        // points past this row; they read the tag back to find the right array slot.
        dynamicedittxtNoPiqlets[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtNoPiqlets[dynamicid]);




        // Created without an adapter; it gets the sire list either from the pending getAllBreeders
        // response or from the add button handler for rows added later.
        dynamicedittxtBuckID[dynamicid]=new Spinner(this);
            dynamicedittxtBuckID[dynamicid].setLayoutParams(params3);

        dynamiclinear[dynamicid].addView(dynamicedittxtBuckID[dynamicid]);









        // Position 0 is "Known Sire" and position 1 is "Unknown Sire"; the selection listener and
        // the submit validation both test for position 1.
        ArrayList<String> items=new ArrayList<String>();
        items.add("Known Sire");
        items.add("Unknown Sire");
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,items);
        dynamiceditspnBuck[dynamicid]=new Spinner(this);
        dynamiceditspnBuck[dynamicid].setLayoutParams(params3);
        dynamiceditspnBuck[dynamicid].setTag(dynamicid);
        // The view id is set to the row index, the same number as the tag.
        dynamiceditspnBuck[dynamicid].setId(dynamicid);
        dynamiclinear[dynamicid].addView(dynamiceditspnBuck[dynamicid]);
        dynamiceditspnBuck[dynamicid].setAdapter(dataAdapter1);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dynamicedittxtDoeID[dynamicid]=new Spinner(this);
        dynamicedittxtDoeID[dynamicid].setLayoutParams(params3);

        dynamiclinear[dynamicid].addView(dynamicedittxtDoeID[dynamicid]);


        dynamicedittxtSireowner[dynamicid]=new EditText(this);
        dynamicedittxtSireowner[dynamicid].setLayoutParams(params3);
        dynamicedittxtSireowner[dynamicid].setHint("Sire Owner");
        dynamicedittxtSireowner[dynamicid].setText("");
        dynamicedittxtSireowner[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtSireowner[dynamicid].setSingleLine(true);
        dynamicedittxtSireowner[dynamicid].setTextSize(15);
        // INVISIBLE rather than GONE, so the hidden sire fields still take their 150 dp in the row
        // and the columns after them keep their positions when they appear.
        dynamicedittxtSireowner[dynamicid].setVisibility(View.INVISIBLE);

        dynamicedittxtSireowner[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtSireowner[dynamicid]);

        dynamicedittxtBreedingloction[dynamicid]=new EditText(this);
        dynamicedittxtBreedingloction[dynamicid].setLayoutParams(params3);
        dynamicedittxtBreedingloction[dynamicid].setHint("Breeding Location");
        dynamicedittxtBreedingloction[dynamicid].setText("");
        dynamicedittxtBreedingloction[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtBreedingloction[dynamicid].setSingleLine(true);
        dynamicedittxtBreedingloction[dynamicid].setTextSize(15);
        dynamicedittxtBreedingloction[dynamicid].setVisibility(View.INVISIBLE);

        dynamicedittxtBreedingloction[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtBreedingloction[dynamicid]);

        dynamicedittxtTelephone[dynamicid]=new EditText(this);
        dynamicedittxtTelephone[dynamicid].setLayoutParams(params3);
        dynamicedittxtTelephone[dynamicid].setHint("Telephone#");
        dynamicedittxtTelephone[dynamicid].setText("");
        dynamicedittxtTelephone[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtTelephone[dynamicid].setSingleLine(true);
        dynamicedittxtTelephone[dynamicid].setTextSize(15);
        dynamicedittxtTelephone[dynamicid].setVisibility(View.INVISIBLE);

        dynamicedittxtTelephone[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtTelephone[dynamicid]);

        dynamicedittxtAddress[dynamicid]=new EditText(this);
        dynamicedittxtAddress[dynamicid].setLayoutParams(params3);
        dynamicedittxtAddress[dynamicid].setHint("Address");
        dynamicedittxtAddress[dynamicid].setText("");
        dynamicedittxtAddress[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtAddress[dynamicid].setSingleLine(true);
        dynamicedittxtAddress[dynamicid].setTextSize(15);
        dynamicedittxtAddress[dynamicid].setVisibility(View.INVISIBLE);

        dynamicedittxtAddress[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtAddress[dynamicid]);

        // Finds its row through the parent's tag. Android also fires this for the initial
        // selection of position 0 when the spinner is laid out, which keeps the sire detail fields
        // hidden and the DoeID spinner visible.
        dynamiceditspnBuck[dynamicid].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int spid=Integer.parseInt(parent.getTag().toString());
                // Unknown sire: the free-text sire fields replace the DoeID spinner, which submit
                // validation then skips.
                if (position==1)
                {
                    dynamicedittxtSireowner[spid].setVisibility(View.VISIBLE);
                    dynamicedittxtBreedingloction[spid].setVisibility(View.VISIBLE);
                    dynamicedittxtTelephone[spid].setVisibility(View.VISIBLE);
                    dynamicedittxtAddress[spid].setVisibility(View.VISIBLE);
                    dynamicedittxtDoeID[spid].setVisibility(View.INVISIBLE);

                }
                else
                {
                    dynamicedittxtSireowner[spid].setVisibility(View.INVISIBLE);
                    dynamicedittxtBreedingloction[spid].setVisibility(View.INVISIBLE);
                    dynamicedittxtTelephone[spid].setVisibility(View.INVISIBLE);
                    dynamicedittxtAddress[spid].setVisibility(View.INVISIBLE);
                    dynamicedittxtDoeID[spid].setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dynamicedittxtBred[dynamicid]=new EditText(this);
            dynamicedittxtBred[dynamicid].setLayoutParams(params3);
            dynamicedittxtBred[dynamicid].setHint("Serving Date");
            dynamicedittxtBred[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtBred[dynamicid].setSingleLine(true);
            dynamicedittxtBred[dynamicid].setTextSize(15);
            dynamicedittxtBred[dynamicid].setTag(dynamicid);
            // Not focusable in touch mode, so a tap triggers the click listener's date picker
            // instead of opening the keyboard; the text is only set by the picker.
            dynamicedittxtBred[dynamicid].setFocusableInTouchMode(false);
            dynamiclinear[dynamicid].addView(dynamicedittxtBred[dynamicid]);



        dynamicedittxtBorn[dynamicid]=new EditText(this);
        dynamicedittxtBorn[dynamicid].setLayoutParams(params3);
        dynamicedittxtBorn[dynamicid].setHint("Farrowings Date");
        dynamicedittxtBorn[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtBorn[dynamicid].setSingleLine(true);
        dynamicedittxtBorn[dynamicid].setTextSize(15);
        dynamicedittxtBorn[dynamicid].setTag(dynamicid);
        dynamicedittxtBorn[dynamicid].setFocusableInTouchMode(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtBorn[dynamicid]);

        // Induced labour choices; "Yes" is first and therefore preselected.
        ArrayList<String> items1=new ArrayList<String>();
        items1.add("Yes");
        items1.add("No");
        ArrayAdapter<String> dataAdapter11 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,items1);
        dynamicedittxtInducedlabour[dynamicid]=new Spinner(this);
        dynamicedittxtInducedlabour[dynamicid].setLayoutParams(params3);
        dynamiclinear[dynamicid].addView(dynamicedittxtInducedlabour[dynamicid]);
        dynamicedittxtInducedlabour[dynamicid].setAdapter(dataAdapter11);
        dataAdapter11.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        // Farrowing ease choices; "Assisted" is first and therefore preselected.
        ArrayList<String> items11=new ArrayList<String>();
        items11.add("Assisted");

        items11.add("C-Section");
        items11.add("No Assisted");

        ArrayAdapter<String> dataAdapter12 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,items11);
        dynamicedittxtFarrowingease[dynamicid]=new Spinner(this);
        dynamicedittxtFarrowingease[dynamicid].setLayoutParams(params3);
        dynamiclinear[dynamicid].addView(dynamicedittxtFarrowingease[dynamicid]);
        dynamicedittxtFarrowingease[dynamicid].setAdapter(dataAdapter12);
        dataAdapter12.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        dynamicedittxtBornAlive[dynamicid]=new EditText(this);
        dynamicedittxtBornAlive[dynamicid].setLayoutParams(params3);
        dynamicedittxtBornAlive[dynamicid].setHint("Born Alive");
        dynamicedittxtBornAlive[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtBornAlive[dynamicid].setSingleLine(true);
        dynamicedittxtBornAlive[dynamicid].setTextSize(15);
        dynamicedittxtBornAlive[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtBornAlive[dynamicid]);

        dynamicedittxtBornDead[dynamicid]=new EditText(this);
        dynamicedittxtBornDead[dynamicid].setLayoutParams(params3);
        dynamicedittxtBornDead[dynamicid].setHint("Still Born");
        dynamicedittxtBornDead[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtBornDead[dynamicid].setSingleLine(true);
        dynamicedittxtBornDead[dynamicid].setTextSize(15);
        dynamicedittxtBornDead[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtBornDead[dynamicid]);

        dynamicedittxtMale[dynamicid]=new EditText(this);
        dynamicedittxtMale[dynamicid].setLayoutParams(params3);
        dynamicedittxtMale[dynamicid].setHint("Male");
        dynamicedittxtMale[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtMale[dynamicid].setSingleLine(true);
        dynamicedittxtMale[dynamicid].setTextSize(15);
        dynamicedittxtMale[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtMale[dynamicid]);

        dynamicedittxtFemale[dynamicid]=new EditText(this);
        dynamicedittxtFemale[dynamicid].setLayoutParams(params3);
        dynamicedittxtFemale[dynamicid].setHint("Female");
        dynamicedittxtFemale[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtFemale[dynamicid].setSingleLine(true);
        dynamicedittxtFemale[dynamicid].setTextSize(15);
        dynamicedittxtFemale[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtFemale[dynamicid]);

        dynamicedittxtTotalWeight[dynamicid]=new EditText(this);
        dynamicedittxtTotalWeight[dynamicid].setLayoutParams(params3);
        dynamicedittxtTotalWeight[dynamicid].setHint("Weight");
        dynamicedittxtTotalWeight[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtTotalWeight[dynamicid].setSingleLine(true);
        dynamicedittxtTotalWeight[dynamicid].setTextSize(15);
        dynamicedittxtTotalWeight[dynamicid].setTag(dynamicid);

        dynamiclinear[dynamicid].addView(dynamicedittxtTotalWeight[dynamicid]);
        // Opens a date picker starting at today's date and writes the chosen date as
        // year/month/day. Month is zero-based in the picker, hence the +1, and no zero padding is
        // added, so the seventh day of March is written as "year/3/7".
        dynamicedittxtBred[dynamicid].setOnClickListener((new View.OnClickListener() {
            @Override public void onClick(final View view) {
                final java.util.Calendar c = java.util.Calendar.getInstance();
                int mYear = c.get(java.util.Calendar.YEAR); // current year
                int mMonth = c.get(java.util.Calendar.MONTH); // current month
                int mDay = c.get(java.util.Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityLitter_pigs.this, new DatePickerDialog.OnDateSetListener() {
                    @Override public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) { // set day of month , month and year value in the edit text
                        // The clicked view's tag selects the row, so one listener class serves
                        // every row.
                        int spid=Integer.parseInt(view.getTag().toString());
                        dynamicedittxtBred[spid].setText(year + "/"+ (monthOfYear + 1)+ "/"+ dayOfMonth);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        }));
            dynamicedittxtdate[dynamicid]=new TextView(this);
            dynamicedittxtdate[dynamicid].setLayoutParams(params3);
            dynamicedittxtdate[dynamicid].setHint("date");
            dynamicedittxtdate[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtdate[dynamicid].setSingleLine(true);
        // GONE, so this hidden date takes no space in the row.
        dynamicedittxtdate[dynamicid].setVisibility(View.GONE);

            dynamicedittxtdate[dynamicid].setTextSize(15);
            dynamicedittxtdate[dynamicid].setTag(dynamicid);
            dynamicedittxtdate[dynamicid].setFocusableInTouchMode(false);
            dynamiclinear[dynamicid].addView(dynamicedittxtdate[dynamicid]);

        // Besides writing the farrowing date, this picker computes the weaning date by adding the
        // Weaning day count and stores it in the row's hidden date view.
        dynamicedittxtBorn[dynamicid].setOnClickListener((new View.OnClickListener() {
            @Override public void onClick(final View view) {
                final java.util.Calendar c = java.util.Calendar.getInstance();
                int mYear = c.get(java.util.Calendar.YEAR); // current year
                int mMonth = c.get(java.util.Calendar.MONTH); // current month
                int mDay = c.get(java.util.Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityLitter_pigs.this, new DatePickerDialog.OnDateSetListener() {
                    @Override public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) { // set day of month , month and year value in the edit text
                        int spid=Integer.parseInt(view.getTag().toString());
                        dynamicedittxtBorn[spid].setText(year + "/"+ (monthOfYear + 1)+ "/"+ dayOfMonth);

                        int weaning;
                        try {
                            // The empty default makes parseInt throw when no Weaning period is
                            // saved; the toast then appears and the hidden date stays unchanged,
                            // although the farrowing date has already been written.
                            weaning = Integer.parseInt(sharedPref.getString("Weaning", ""));
                        } catch (NumberFormatException e) {
                            Toast.makeText(ActivityLitter_pigs.this, "Set the weaning period first", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Parsing with "yyyy/MM/dd" accepts the unpadded "year/3/7" text written
                        // just above, because SimpleDateFormat accepts fewer digits than the
                        // pattern when parsing numbers.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                        Date dtf = null;
                        try {
                            dtf = sdf.parse(dynamicedittxtBorn[spid].getText().toString());
                            java.util.Calendar tempc = java.util.Calendar.getInstance();
                            tempc.setTime(dtf);
                            // Calendar is lenient by default, so a day of year past the year's end
                            // rolls into the next year: day 360 plus 21 in a 365-day year becomes
                            // day 16 of the following year.
                            tempc.set(java.util.Calendar.DAY_OF_YEAR, tempc.get(java.util.Calendar.DAY_OF_YEAR) + weaning);
                            Date dts = tempc.getTime();
                            sdf.format(dts);

                            dynamicedittxtdate[spid].setText(sdf.format(dts));



                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        }));
        dynamicedittxtDateWeaned[dynamicid]=new EditText(this);
        dynamicedittxtDateWeaned[dynamicid].setLayoutParams(params3);
        dynamicedittxtDateWeaned[dynamicid].setHint("Date Weaned");
        // Its date can only come from the picker below, since the field cannot take focus at all.
        dynamicedittxtDateWeaned[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtDateWeaned[dynamicid].setSingleLine(true);
        dynamicedittxtDateWeaned[dynamicid].setTextSize(15);
        dynamicedittxtDateWeaned[dynamicid].setTag(dynamicid);
        dynamicedittxtDateWeaned[dynamicid].setFocusable(false);


        dynamiclinear[dynamicid].addView(dynamicedittxtDateWeaned[dynamicid]);
            dynamicedittxtDateWeaned[dynamicid].setOnClickListener((new View.OnClickListener() {
                @Override public void onClick(final View view) {
                    final java.util.Calendar c = java.util.Calendar.getInstance();
                    int mYear = c.get(java.util.Calendar.YEAR); // current year
                    int mMonth = c.get(java.util.Calendar.MONTH); // current month
                    int mDay = c.get(java.util.Calendar.DAY_OF_MONTH); // current day
                    // date picker dialog
                    DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityLitter_pigs.this, new DatePickerDialog.OnDateSetListener() {
                        @Override public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) { // set day of month , month and year value in the edit text
                            int spid=Integer.parseInt(view.getTag().toString());
                            dynamicedittxtDateWeaned[spid].setText(year + "/"+ (monthOfYear + 1)+ "/"+ dayOfMonth);
                        }
                    }, mYear, mMonth, mDay);
                    datePickerDialog.show();





                }
            }));




            // Count of weaned piglets; like the other numeric fields it may be left empty,
            // producing an empty entry in its column.
            dynamicedittxtNoWeaned[dynamicid]=new EditText(this);
            dynamicedittxtNoWeaned[dynamicid].setLayoutParams(params3);
            dynamicedittxtNoWeaned[dynamicid].setHint("No. Weaned");
            dynamicedittxtNoWeaned[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
            dynamicedittxtNoWeaned[dynamicid].setSingleLine(true);
            dynamicedittxtNoWeaned[dynamicid].setTextSize(15);
            dynamicedittxtNoWeaned[dynamicid].setTag(dynamicid);

            dynamiclinear[dynamicid].addView(dynamicedittxtNoWeaned[dynamicid]);

        // Incremented last, so every widget created above shares the same index and the next call
        // starts a new slot.
        dynamicid++;
    }

    /**
     * Rebuilds the sire and dam lists from the server's breeder list and sets new adapters on
     * every row existing when the response arrives.
     */
    public void getAllBreeders() {
        // Removing a list's own elements from it empties the list, so repeated calls do not
        // duplicate entries.
        sire.removeAll(sire);
        dam.removeAll(dam);

        // The placeholder is added before the request, so it stays at position 0 ahead of all
        // loaded breeders.
        sire.add("Choose...");
        dam.add("Choose...");


        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for","breederslist");
        String requestid=getpreferences("id");
        params.put("userid",requestid);
        // Same request pattern as insertlitter: GET with query parameters, callbacks delivered on
        // the main thread.
        client.get("http://farm-records.example/showbors_piglist.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://farm-records.example/showbors_piglist.php?" + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String aid;
                String fid;
                String cnamea;
                // The response is one object keyed "0", "1", ... whose size is its key count; a
                // key missing from that sequence throws JSONException for that index only, which
                // is logged and the loop continues.
                for(int i=0;i<response.length();i++)
                {
                    try {
                        JSONObject jsonObject = response.getJSONObject(""+i);
                        aid = jsonObject.getString("bredid");
                        // The first character of the breeder id decides the list: "B" goes to dam
                        // and "S" goes to sire; ids starting with anything else are skipped.
                        fid= String.valueOf(aid.charAt(0)).toString();
                        String fc= String.valueOf(aid.charAt(0)).toString();
                        if (fid.equals("B")) {
                            cnamea = jsonObject.getString("Name");
                            // Stored as "<bredid> <Name>", the form insertlitter splits on the
                            // first space to recover the id.
                            aid = aid + " " + cnamea;
                            dam.add(aid);

                        }
                        else if (fc.equals("S")) {
                            cnamea = jsonObject.getString("Name");
                            aid = aid + " " + cnamea;
                            sire.add(aid);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // One adapter per list is shared by all rows, each wrapping the same ArrayList;
                // rows added later get their own adapters from the add button handler.
                ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(ActivityLitter_pigs.this, android.R.layout.simple_spinner_item, sire);
                for (int r = 0; r < dynamicid; r++) dynamicedittxtBuckID[r].setAdapter(dataAdapter2);
                dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_item);
                ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(ActivityLitter_pigs.this, android.R.layout.simple_spinner_item, dam);
                for (int r = 0; r < dynamicid; r++) dynamicedittxtDoeID[r].setAdapter(dataAdapter3);

                dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_item);
                Log.e("response",""+response.toString());

            }

            // Failure only logs; the lists keep just the placeholder and no adapter is set by this
            // call.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * A denied GET_ACCOUNTS permission is not handled further, so no account is selected and
     * calendar inserts cannot succeed.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
    /**
     * Background task for one row: builds a Calendar client, parses that row's farrowing date,
     * creates the nine reminder events, and on the main thread lets the last row's task report and
     * close the screen.
     */
    public class AddLitter extends AsyncTask<String,String,String> {

        /**
         * Row index shared by the widget arrays and eventsInitials; set once in the constructor.
         */
        int index=0;
        public AddLitter(int index)
        {
            this.index=index;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected String doInBackground(String... params) {

            // Each task builds its own transport and Calendar client from the shared credential,
            // so tasks for different rows do not share a client.
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            com.google.api.services.calendar.Calendar service = new com.google.api.services.calendar.Calendar.Builder(transport, jsonFactory, mCredential).setApplicationName("MyFirm").build();

            try {
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd");

                // Parses the row's farrowing date text; on a parse failure myDate keeps whatever
                // value it held before, null for the first task.
                myDate = fmt.parse(dynamicedittxtBorn[index].getText().toString());

            } catch (java.text.ParseException e) {
                e.printStackTrace();
                Log.e("Error", e.toString());
            }
            Log.e("Date==", "" +dynamicedittxtBorn[index].getText().toString());
            Log.e("myDate", String.valueOf(myDate));
            Log.e("eventsInitials",eventsInitials[index]);

            // Eight of the nine inserts ignore their status; only the last one,
            // createEventWeighing1, decides the result passed to onPostExecute.
            createEventWeighing2(service, myDate, eventsInitials[index]);
            createEventMedication(service, myDate, eventsInitials[index]);
            createEventWeaning(service, myDate, eventsInitials[index]);
            createEventTattooing(service, myDate, eventsInitials[index]);
            createEventReBreed(service, myDate, eventsInitials[index]);
            createEventButcher(service, myDate, eventsInitials[index]);
            createEventGivingGrowersFeed(service, myDate, eventsInitials[index]);
            createEventGivingWeanersFeed(service, myDate, eventsInitials[index]);

            String
             event=createEventWeighing1(service, myDate, eventsInitials[index]);
            return event;
        }

        @Override
        protected void onPostExecute(String aBoolean) {
            Log.e("totalcnt="+index,"dynamicid="+dynamicid);
            Log.e("status=",""+aBoolean);

            // Only the task for the last row reports; with 3 rows that is index 2. A result of "1"
            // shows the success toast, and both branches finish the activity.
            if (index==dynamicid-1) {


                if (aBoolean.equals("1")) {
                    Toast.makeText(ActivityLitter_pigs.this, "Litter Added Successfully !!", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    finish();
                }
            }

        }
    }
}

/*
 * Lets the user enter one or more litter rows that are built at runtime, then saves them to the
 * server and schedules reminder events in the user's Google Calendar. Row widgets sit in parallel
 * arrays indexed by row, and dynamicid counts the rows built so far. Doe and buck spinners are
 * filled from a breeders list fetched over HTTP. Bred and born dates come from date pickers, and a
 * born date also yields a hidden weaning date. On save, every row is validated and then sent as
 * comma-joined fields in one GET request, and one AddLitter task per row creates seven calendar
 * events offset from that row's born date. Before any of this, onCreate checks for Play Services,
 * the GET_ACCOUNTS permission and a chosen Google account, because the calendar tasks use that
 * account's credential.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;
import com.google.api.services.calendar.model.EventReminder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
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

/**
 * Implements PermissionCallbacks so EasyPermissions can report the GET_ACCOUNTS request result
 * back to this activity through onRequestPermissionsResult.
 */
public class ActivityLitter extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    Button btnadd,btnaddlitter;
    LinearLayout linearfirst;
    /**
     * Index r in every dynamic array belongs to the same on-screen row r. The arrays have 10000
     * slots, so adddata can build at most 10000 rows before it writes past the end.
     */
    LinearLayout[] dynamiclinear = new LinearLayout[10000];
    LinearLayout.LayoutParams params3;
    String weaningdate;


    EditText[] dynamicedittxtKits = new EditText[10000];
    EditText[] dynamicedittxtBuck = new EditText[10000];
    EditText[] dynamicedittxtDoe = new EditText[10000];
    /**
     * Doe and buck ID spinners show "id name" entries from the dam and sire lists. Their first
     * entry, "Choose...", is the unselected state that the save check rejects.
     */
    Spinner[] dynamicedittxtDoeID = new Spinner[10000];
    Spinner[] dynamicedittxtBuckID = new Spinner[10000];
    EditText[] dynamicedittxtTotalWeight = new EditText[10000];
    /**
     * Bred and Born are filled only by date pickers, as year-month-day text without zero padding.
     */
    EditText[] dynamicedittxtBred = new EditText[10000];
    EditText[] dynamicedittxtBorn = new EditText[10000];
    EditText[] dynamicedittxtBornAlive = new EditText[10000];
    EditText[] dynamicedittxtBornDead = new EditText[10000];
    EditText[] dynamicedittxtNoWeaned = new EditText[10000];
    /**
     * Hidden per-row TextView that holds the weaning date derived from the born date, as
     * zero-padded yyyy-MM-dd.
     */
    TextView[] dynamicedittxtdate = new TextView[10000];

    String eventsInitials;
    /**
     * Number of rows built so far, which is also the index the next adddata call fills. Every loop
     * over rows runs from 0 to dynamicid-1.
     */
    int dynamicid=0;

    /**
     * Opened by insertlitter and dismissed by the AddLitter task of the last row.
     */
    ProgressDialog dialog;
    /**
     * getAllBreeders rebuilds sire and dam in place, and the buck and doe spinner adapters are
     * given these list objects by reference.
     */
    ArrayList<String> sire = new ArrayList<String>();
    ArrayList<String> dam = new ArrayList<String>();
    /**
     * Local database used to look up the event summary prefix from the selected doe entry.
     */
    DatabaseHelper helper = new DatabaseHelper(this);

    /*********************BreedChain Fetures*******************/
    Spinner[] dynamiceditspnBuck = new Spinner[10000];
    /**
     * The sire owner, breeding location, telephone and address fields are shown only when a row's
     * sire kind is "Unknown Sire". On save, the commas in them are turned into spaces.
     */
    EditText[] dynamicedittxtSireowner = new EditText[10000];
    EditText[] dynamicedittxtBreedingloction = new EditText[10000];
    EditText[] dynamicedittxtTelephone = new EditText[10000];
    EditText[] dynamicedittxtAddress = new EditText[10000];

    /**
     * One credential shared by every AddLitter task. Its account name comes from the stored
     * preference or from the account picker result.
     */
    GoogleAccountCredential mCredential;
    /**
     * Request codes that let onActivityResult and the EasyPermissions callback tell the Play
     * Services, account picker, authorization and permission flows apart.
     */
    static final int REQUEST_ACCOUNT_PICKER = 1000;
    static final int REQUEST_AUTHORIZATION = 1001;
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    static final int REQUEST_PERMISSION_GET_ACCOUNTS = 1003;

    /**
     * Key in the "UserId" preferences file under which the chosen account name is kept, so later
     * launches can skip the picker.
     */
    private static final String PREF_ACCOUNT_NAME = "MyFirm";
    /**
     * The calendar scope is requested because every saved row inserts events into the user's
     * primary calendar.
     */
    private static final String[] SCOPES = { "https://www.googleapis.com/auth/calendar" };
    /**
     * Born date of the row whose AddLitter task ran most recently. Each task writes it and then
     * passes it to all seven of its event builders.
     */
    Date myDate;
    String strbornView="";
    /**
     * The "BreedChain" preferences hold the day offsets read by the event builders, under the keys
     * Weighing1, Weighing2, Medication, Weaning, Tattooing, Rebreed and Butcher.
     */
    SharedPreferences sharedPref;
    int totalcnt=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_litter2);
        sharedPref = getSharedPreferences( "BreedChain", Context.MODE_PRIVATE);

        linearfirst = (LinearLayout)findViewById(R.id.linearfirst);
        btnadd=(Button)findViewById(R.id.btnadd);
        btnaddlitter=(Button)findViewById(R.id.btnaddlitter);
        // The credential is built before getResultsFromApi because that call reads its selected
        // account name. Exponential back-off makes failed token requests retry with growing
        // delays.
        mCredential = GoogleAccountCredential.usingOAuth2( getApplicationContext(), Arrays.asList(SCOPES)).setBackOff(new ExponentialBackOff());
        // getResultsFromApi only starts the Play Services and account flows, then returns. adddata
        // then builds row 0, before getAllBreeders runs, so the breeders response always finds at
        // least one row whose spinners it can fill.
        getResultsFromApi();
        adddata();

        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adddata has already incremented dynamicid, so the row just built is dynamicid-1.
                // If the breeders response has not arrived yet, these adapters wrap lists that
                // hold only "Choose...", and that response later replaces them on every row.
                adddata();
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityLitter.this, android.R.layout.simple_spinner_item, sire);
                dynamicedittxtBuckID[dynamicid-1].setAdapter(adapter);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);

                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(ActivityLitter.this, android.R.layout.simple_spinner_item, dam);
                dynamicedittxtDoeID[dynamicid-1].setAdapter(adapter1);
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_item);
            }
        });

        /****fetch male and female ids*****/
        getAllBreeders();

        btnaddlitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("dynamicedittxtKits",""+dynamicedittxtKits);
                // Each row is checked in a fixed order: kits, born dead, doe, born alive, bred,
                // buck, born. Every failure shows the same toast, so it does not name the field.
                // Weight, No. Weaned, Females and Males are not checked and may be sent empty.
                for(int i=0;i<dynamicid;i++) {
                    if (dynamicedittxtKits[i].getText().toString().length() <= 0) {
                        Toast.makeText(ActivityLitter.this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
                        return;
                    }else if (dynamicedittxtBornDead[i].getText().toString().length()<= 0) {
                        Toast.makeText(ActivityLitter.this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
                        return;
                    }else if (dynamicedittxtDoeID[i].getSelectedItem().toString().equals("Choose...")) {
                        Toast.makeText(ActivityLitter.this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
                        return;
                    }else if (dynamicedittxtBornAlive[i].getText().toString().length() <= 0) {
                        Toast.makeText(ActivityLitter.this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
                        return;
                    }else if (dynamicedittxtBred[i].getText().toString().length() <= 0) {
                        Toast.makeText(ActivityLitter.this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
                        return;
                    }else if (dynamiceditspnBuck[i].getSelectedItemPosition() != 1 && dynamicedittxtBuckID[i].getSelectedItem().toString().equals("Choose...")) {
                        Toast.makeText(ActivityLitter.this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
                        return;
                    }else if (dynamicedittxtBorn[i].getText().toString().length() <= 0) {
                        Toast.makeText(ActivityLitter.this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // insertlitter is triggered from the last row's iteration, once every row
                        // has passed every check. The first row that fails a check shows a toast and
                        // stops the save.
                        if (i == dynamicid - 1) {
                            insertlitter();
                        }
                    }
                }
            }
        });

    }

    /**
     * Converts using the system display density rather than this activity's resources, and the
     * cast truncates. For example, 150 dp at density 1.5 gives 225 px, and 10 dp at density 1.75
     * gives 17 px.
     */
    public static int dpToPx(int dp)
    {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Reads the "pref" file, which is separate from "BreedChain" and "UserId". A missing key
     * returns "0", so an unset user id is sent to the server as "0".
     */
    private String getpreferences(String prefID){
        SharedPreferences sharedPref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        String logstr = sharedPref.getString(prefID, "0");
        return logstr;
    }

    /**
     * Runs only after every row passes validation. It shows a non-cancelable dialog, then in one
     * pass over the rows builds the comma fields and starts each row's calendar task. After the
     * loop it sends one request carrying all the fields. The dialog is closed from AddLitter, not
     * from the HTTP handler.
     */
    public void insertlitter(){
        dialog = new ProgressDialog(ActivityLitter.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        final AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        // "request_for" selects the server action. The same endpoint receives "breederslist" from
        // getAllBreeders.
        params.put("request_for","addlitter");
        params.put("userid",getpreferences("id"));

        String strkits="";
        String strdoeid="";
        String strbuckid="";
        String strbuck="";
        String strdoe = "";
        String strtotalWeight="";
        String strBred="";
        String strBorn="";
        String strNoWeaned="";
        String strdate="";
        String strbornalive="";
        String strborndead="";

        /******breedChain*******/
        String strselectedbuck="";
        String strsireowner="";
        String strbreedingloction="";
        String strtelephone="";
        String straddress="";


        for(int i=0;i<=dynamicid-1;i++) {
            // Each field becomes one comma-terminated string with one entry per row, in row order.
            // Two rows with 5 and 7 kits give "5,7,". A comma typed into the sire owner, location,
            // telephone or address becomes a space, so it adds no entry.
            strkits=strkits+dynamicedittxtKits[i].getText().toString()+",";
            strbuck=strbuck+dynamicedittxtBuck[i].getText().toString()+",";
            strdoe=strdoe+dynamicedittxtDoe[i].getText().toString()+",";
            strtotalWeight=strtotalWeight+dynamicedittxtTotalWeight[i].getText().toString()+",";
            strBred=strBred+dynamicedittxtBred[i].getText().toString()+",";
            strBorn=strBorn+dynamicedittxtBorn[i].getText().toString()+",";
            strNoWeaned=strNoWeaned+dynamicedittxtNoWeaned[i].getText().toString()+",";
            strdate=strdate+dynamicedittxtdate[i].getText().toString()+",";
            // Reads each row's selected doe entry, so after the loop this holds the lookup for the
            // last row.
            eventsInitials = helper.getLittersId(dynamicedittxtDoeID[i].getSelectedItem().toString());
            strbornView=dynamicedittxtBorn[i].getText().toString();
            strbornalive=strbornalive+dynamicedittxtBornAlive[i].getText().toString()+",";
            strborndead=strborndead+dynamicedittxtBornDead[i].getText().toString()+",";

            strselectedbuck=strselectedbuck+dynamiceditspnBuck[i].getSelectedItem().toString()+",";
            strsireowner=strsireowner+dynamicedittxtSireowner[i].getText().toString().replace(",", " ")+",";
            strbreedingloction=strbreedingloction+dynamicedittxtBreedingloction[i].getText().toString().replace(",", " ")+",";
            strtelephone=strtelephone+dynamicedittxtTelephone[i].getText().toString().replace(",", " ")+",";
            straddress=straddress+dynamicedittxtAddress[i].getText().toString().replace(",", " ")+",";


            // Spinner entries are "id name", so splitting on spaces and keeping the first token
            // leaves only the id: an entry D12 followed by a name yields "D12". An unknown-sire
            // row still contributes whatever its buck spinner shows, such as "Choose...".
            List<String> items2 = Arrays.asList(dynamicedittxtDoeID[i].getSelectedItem().toString().split(" "));
            List<String> items3 = Arrays.asList(dynamicedittxtBuckID[i].getSelectedItem().toString().split(" "));

            strdoeid=strdoeid+items2.get(0)+",";
            strbuckid=strbuckid+items3.get(0)+",";
            // execute() queues the task on AsyncTask's serial executor, so the rows' calendar
            // tasks run one after another in row order, in parallel with the HTTP request sent
            // below.
            new AddLitter(i).execute();
        }

        LitterClass lc=new LitterClass();
        lc.setKits(strkits);
        lc.setBuck(strbuck);
        lc.setDoe(strdoe);
        lc.setDoeid(strdoeid);
        lc.setBuckid(strbuckid);
        lc.setWeight(strtotalWeight);
        lc.setBred(strBred);
        lc.setBorn(strBorn);
        lc.setWeaned(strdate);
        lc.setNoweaned(strNoWeaned);
        lc.setCreating_to_opt(strselectedbuck);
        lc.setSire_ownr(strsireowner);
        lc.setBreeding_loction(strbreedingloction);
        lc.setTelephone(strtelephone);
        lc.setAddress(straddress);

        // Each value is a comma-terminated list whose nth entry belongs to row n, so the server
        // must split every field on commas and pair entries by position.
        params.put("Kits",strkits);
        params.put("Buck",strbuck);
        params.put("Doe",strdoe);
        params.put("DoeID",strdoeid);
        params.put("BuckID",strbuckid);
        params.put("TotalWeight",strtotalWeight);
        params.put("Bred",strBred);
        params.put("Born",strBorn);
        params.put("NoWeaned",strNoWeaned);
        params.put("borndead",strborndead);
        params.put("bornalive",strbornalive);
        params.put("Creating_to_opt",strselectedbuck);
        params.put("Sire_ownr",strsireowner);
        params.put("Breeding_loction",strbreedingloction);
        params.put("Telephone",strtelephone);
        params.put("Address",straddress);

        // Sends every field as a query parameter. The callbacks only log, and closing the activity
        // depends on AddLitter, not on this response.
        client.get(Utility.API,params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params",Utility.API+String.valueOf(params));
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response",""+response.toString());
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                // Only this overload's JSON object error body is logged. A failure without one
                // logs the generic message.
                if (response != null) {
                    Log.e("info",new String(String.valueOf(response)));
                } else {
                    Log.e("info","Something got very very wrong");
                }
            }
        });
    }

    /********for google calendor********/
    private boolean isDeviceOnline() {
        ConnectivityManager connMgr =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Fetches no data. It resolves one prerequisite at a time, Play Services first and then an
     * account. Each flow re-enters this method after the user acts, through onActivityResult or
     * the permission annotation, until both hold. After that it does nothing.
     */
    private void getResultsFromApi() {
        if (!isGooglePlayServicesAvailable()) {
            acquireGooglePlayServices();
        } else if (mCredential.getSelectedAccountName() == null) {
            chooseAccount();
        }
    }

    /**
     * EasyPermissions calls this method again once GET_ACCOUNTS is granted under this request
     * code. A saved account name is restored and getResultsFromApi is called again; because its
     * null check now fails, the chain stops there.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_GET_ACCOUNTS)
    private void chooseAccount() {
        if (EasyPermissions.hasPermissions(
                this, Manifest.permission.GET_ACCOUNTS)) {
            // The account name is read from the "UserId" file, the same file onActivityResult
            // writes after the picker.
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
     * Shows the Play Services resolution dialog only for errors the user can resolve. For any
     * other status code it returns without showing anything.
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
     * The user's choice in the dialog returns through onActivityResult under
     * REQUEST_GOOGLE_PLAY_SERVICES, which calls getResultsFromApi again on success.
     */
    void showGooglePlayServicesAvailabilityErrorDialog(
            final int connectionStatusCode) {
        // The calendar tasks call this from their background thread; a dialog is shown on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
                Dialog dialog = apiAvailability.getErrorDialog(
                        ActivityLitter.this,
                        connectionStatusCode,
                        REQUEST_GOOGLE_PLAY_SERVICES);
                dialog.show();
            }
        });
    }

    /**
     * Returns true only for SUCCESS. Any other code, including resolvable ones, sends
     * getResultsFromApi to acquireGooglePlayServices.
     */
    private boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability apiAvailability =
                GoogleApiAvailability.getInstance();
        final int connectionStatusCode =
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
     * The grant itself still reruns chooseAccount through its annotation. A denial leaves no
     * account selected.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Do nothing.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Do nothing.
    }


    /**
     * Each handled request code either reports a problem or calls getResultsFromApi again, so the
     * setup chain resumes after the outside activity returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:
                if (resultCode != RESULT_OK) {
                    Toast.makeText(this, "This app requires Google Play Services. Please install " +
                            "Google Play Services on your device and relaunch this app.",Toast.LENGTH_SHORT).show();
                } else {
                    getResultsFromApi();
                }
                break;
            case REQUEST_ACCOUNT_PICKER:
                // The picker returns the chosen name in the KEY_ACCOUNT_NAME extra. It is saved
                // before being set on the credential so that chooseAccount can restore it on the
                // next launch. apply() writes to disk asynchronously.
                if (resultCode == RESULT_OK && data != null &&
                        data.getExtras() != null) {
                    String accountName =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        SharedPreferences settings =
                                getSharedPreferences("UserId", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString(PREF_ACCOUNT_NAME, accountName);
                        editor.apply();
                        mCredential.setSelectedAccountName(accountName);
                        getResultsFromApi();
                    }
                }

                break;
            case REQUEST_AUTHORIZATION:
                // After the user grants calendar access, the setup chain is rerun. A cancelled
                // authorization leaves it stopped.
                if (resultCode == RESULT_OK) {
                    getResultsFromApi();
                }
                break;
        }
    }

    /**
     * Builds and inserts one event titled with the lookup prefix plus "Weigh1", dated Weighing1
     * days after pregnancyDate. The stored value must parse as an integer, with "10" used when it
     * is absent, and pregnancyDate must be non-null. Returns "1" when the insert succeeds and "0"
     * when one of the caught exceptions occurs.
     */
    public String createEventWeighing1(Calendar mService,Date pregnancyDate,String eventsInitials) {
        int weighdays=Integer.parseInt(sharedPref.getString("Weighing1", "10"));
        Event event = new Event()
                .setSummary(eventsInitials+ " : Weigh1")
                .setDescription("MyFarm - Date to check weigh1")
                .setColorId("10");

        // The date is copied so that pregnancyDate is never changed. Adding to the shared myDate
        // directly would shift the base date of every event built after this one. Day overflow
        // normalizes: day 25 of a 30-day month plus 10 becomes day 35, which is day 5 of the next
        // month.
        Date startDate = new Date();
        startDate.setTime(pregnancyDate.getTime());
        startDate.setDate(pregnancyDate.getDate()+weighdays);
        // A born date parsed from date-only text is at midnight, so setHours(6) gives 06:00:00
        // local time. The end at 18:00 makes a 12-hour event on the same day.
        startDate.setHours(6);

        Date endDate = new Date();
        endDate.setTime(pregnancyDate.getTime());
        endDate.setDate(pregnancyDate.getDate()+weighdays);
        endDate.setHours(18);

        // Each DateTime carries the instant itself, and the device's default zone ID is sent
        // alongside it for the calendar to display.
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

        // useDefault false replaces the calendar's default reminders with these two popups, 10 and
        // 15 minutes before start, which is 05:50 and 05:45.
        EventReminder[] reminderOverrides = new EventReminder[] {
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };

        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);

        int flag[]=new int[1000];
        // Only the first slot of flag carries the result: 1 after a successful insert, and 0 for
        // each caught failure.
        try {
            event = mService.events().insert("primary", event).execute();
            flag[0]=1;
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
            // This runs on the task's background thread, so the error dialog is posted to the main
            // thread by showGooglePlayServicesAvailabilityErrorDialog.
            showGooglePlayServicesAvailabilityErrorDialog(availabilityException.getConnectionStatusCode());
            flag[0]=0;
        }
        catch (UserRecoverableAuthIOException userRecoverableException) {
            // Opens the consent screen the Calendar API asked for. The insert is not retried here.
            startActivityForResult(userRecoverableException.getIntent(), 10);
            flag[0]=0;
        }  catch (Exception e) {
            e.printStackTrace();
            flag[0]=0;
        }
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return String.valueOf(flag[0]);
    }

    /**
     * Same pattern as the first weighing event, but uses the "Weighing2" offset and a "Weigh2"
     * summary. AddLitter calls this one first of the seven.
     */
    public String createEventWeighing2(Calendar mService,Date pregnancyDate,String eventsInitials) {
        int weighdays=Integer.parseInt(sharedPref.getString("Weighing2", "10"));
        Event event = new Event()
                .setSummary(eventsInitials+ " : Weigh2")
                .setDescription("MyFarm - Date to check weigh 2")
                .setColorId("10");

        Date startDate = new Date();
        // Copying keeps the shared born date unchanged. An offset of 0 puts the event on the born
        // day itself.
        startDate.setTime(pregnancyDate.getTime());
        startDate.setDate(pregnancyDate.getDate()+weighdays);
        startDate.setHours(6);

        Date endDate = new Date();
        endDate.setTime(pregnancyDate.getTime());
        endDate.setDate(pregnancyDate.getDate()+weighdays);
        endDate.setHours(18);

        DateTime startDateTime = new DateTime(startDate);
        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(TimeZone.getDefault().getID());
        event.setStart(start);
        Log.e("pregnancyDate.getTime",""+pregnancyDate.getTime());
        // The log joins the two numbers as text, not as a sum: day 7 and 10 days print as "710".
        Log.e("pregnancyDate.getDate",""+pregnancyDate.getDate()+weighdays);
        Log.e("startDateTime",""+ startDateTime);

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

        int flag[]=new int[1000];
        try {
            event = mService.events().insert("primary", event).execute();
            flag[0]=1;
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(availabilityException.getConnectionStatusCode());
            flag[0]=0;
        }
        catch (UserRecoverableAuthIOException userRecoverableException) {
            startActivityForResult(userRecoverableException.getIntent(), 10);
            flag[0]=0;
        }  catch (Exception e) {
            e.printStackTrace();
            flag[0]=0;
        }
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return String.valueOf(flag[0]);
    }

    /**
     * Places a medication reminder at the "Medication" offset. For example, day 30 of a 31-day
     * month plus 3 days gives day 33, which normalizes to day 2 of the next month.
     */
    public String createEventMedication(Calendar mService,Date pregnancyDate,String eventsInitials) {
        int weighdays=Integer.parseInt(sharedPref.getString("Medication", "10"));
        Event event = new Event()
                .setSummary(eventsInitials+ " : Medication")
                .setDescription("MyFarm - Date to check medication")
                .setColorId("10");

        Date startDate = new Date();
        startDate.setTime(pregnancyDate.getTime());
        // setDate accepts any int offset, so a stored "-2" puts the event two days before the born
        // date.
        startDate.setDate(pregnancyDate.getDate()+weighdays);
        startDate.setHours(6);

        Date endDate = new Date();
        endDate.setTime(pregnancyDate.getTime());
        endDate.setDate(pregnancyDate.getDate()+weighdays);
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

        int flag[]=new int[1000];
        try {
            event = mService.events().insert("primary", event).execute();
            flag[0]=1;
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(availabilityException.getConnectionStatusCode());
            flag[0]=0;
        }
        catch (UserRecoverableAuthIOException userRecoverableException) {
            startActivityForResult(userRecoverableException.getIntent(), 10);
            flag[0]=0;
        }  catch (Exception e) {
            e.printStackTrace();
            flag[0]=0;
        }
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return String.valueOf(flag[0]);
    }

    /**
     * Reads the same "Weaning" key in the BreedChain preferences that the born-date picker uses to
     * derive the row's weaning date. If the key is absent, this method falls back to 10 days,
     * while the picker asks the user to set the period first.
     */
    public String createEventWeaning(Calendar mService,Date pregnancyDate,String eventsInitials) {
        int weighdays=Integer.parseInt(sharedPref.getString("Weaning", "10"));
        Event event = new Event()
                .setSummary(eventsInitials+ " : Weaning")
                .setDescription("MyFarm - Date to check Weaning")
                .setColorId("10");

        Date startDate = new Date();
        startDate.setTime(pregnancyDate.getTime());
        // Here the offset is added to the day of month, while the picker adds it to the day of
        // year. Both normalize overflow, so they give the same calendar day.
        startDate.setDate(pregnancyDate.getDate()+weighdays);
        startDate.setHours(6);

        Date endDate = new Date();
        endDate.setTime(pregnancyDate.getTime());
        endDate.setDate(pregnancyDate.getDate()+weighdays);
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

        int flag[]=new int[1000];
        try {
            event = mService.events().insert("primary", event).execute();
            flag[0]=1;
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(availabilityException.getConnectionStatusCode());
            flag[0]=0;
        }
        catch (UserRecoverableAuthIOException userRecoverableException) {
            startActivityForResult(userRecoverableException.getIntent(), 10);
            flag[0]=0;
        }  catch (Exception e) {
            e.printStackTrace();
            flag[0]=0;
        }
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return String.valueOf(flag[0]);
    }

    /**
     * Uses the "Tattooing" offset and a "Tattooing" summary, with the same 06:00–18:00 window and
     * the same two popup reminders.
     */
    public String createEventTattooing(Calendar mService,Date pregnancyDate,String eventsInitials) {
        int weighdays=Integer.parseInt(sharedPref.getString("Tattooing", "10"));
        Event event = new Event()
                .setSummary(eventsInitials+ " : Tattooing")
                .setDescription("MyFarm - Date to check Tattooing")
                .setColorId("10");

        Date startDate = new Date();
        startDate.setTime(pregnancyDate.getTime());
        // Large offsets roll across several months. Day 1 plus 60 becomes day 61, which lands in
        // the second or third following month depending on month lengths.
        startDate.setDate(pregnancyDate.getDate()+weighdays);
        startDate.setHours(6);

        Date endDate = new Date();
        endDate.setTime(pregnancyDate.getTime());
        endDate.setDate(pregnancyDate.getDate()+weighdays);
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

        int flag[]=new int[1000];
        try {
            event = mService.events().insert("primary", event).execute();
            flag[0]=1;
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(availabilityException.getConnectionStatusCode());
            flag[0]=0;
        }
        catch (UserRecoverableAuthIOException userRecoverableException) {
            startActivityForResult(userRecoverableException.getIntent(), 10);
            flag[0]=0;
        }  catch (Exception e) {
            e.printStackTrace();
            flag[0]=0;
        }
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return String.valueOf(flag[0]);
    }

    /**
     * Uses the "Rebreed" key, with no hyphen, while the summary reads "Re-Breed". The stored key
     * must match this spelling for a setting to be picked up.
     */
    public String createEventReBreed(Calendar mService,Date pregnancyDate,String eventsInitials) {
        int weighdays=Integer.parseInt(sharedPref.getString("Rebreed", "10"));
        Event event = new Event()
                .setSummary(eventsInitials+ " : Re-Breed")
                .setDescription("MyFarm - Date to check Re-Breed")
                .setColorId("10");

        Date startDate = new Date();
        startDate.setTime(pregnancyDate.getTime());
        // The offset counts from the born date, not from any weaning date, just as in the other
        // event builders.
        startDate.setDate(pregnancyDate.getDate()+weighdays);
        startDate.setHours(6);

        Date endDate = new Date();
        endDate.setTime(pregnancyDate.getTime());
        endDate.setDate(pregnancyDate.getDate()+weighdays);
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

        int flag[]=new int[1000];
        try {
            event = mService.events().insert("primary", event).execute();
            flag[0]=1;
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(availabilityException.getConnectionStatusCode());
            flag[0]=0;
        }
        catch (UserRecoverableAuthIOException userRecoverableException) {
            startActivityForResult(userRecoverableException.getIntent(), 10);
            flag[0]=0;
        }  catch (Exception e) {
            e.printStackTrace();
            flag[0]=0;
        }
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return String.valueOf(flag[0]);
    }

    /**
     * Uses the "Butcher" offset. Like the others, it returns "0" instead of throwing when the
     * insert fails with a caught exception.
     */
    public String createEventButcher(Calendar mService,Date pregnancyDate,String eventsInitials) {
        int weighdays=Integer.parseInt(sharedPref.getString("Butcher", "10"));
        Event event = new Event()
                .setSummary(eventsInitials+ " : Butcher")
                .setDescription("MyFarm - Date to check Butcher")
                .setColorId("10");

        Date startDate = new Date();
        startDate.setTime(pregnancyDate.getTime());
        // A non-integer stored offset makes Integer.parseInt throw before this point. That
        // exception is outside the try block, so it leaves doInBackground uncaught.
        startDate.setDate(pregnancyDate.getDate()+weighdays);
        startDate.setHours(6);

        Date endDate = new Date();
        endDate.setTime(pregnancyDate.getTime());
        endDate.setDate(pregnancyDate.getDate()+weighdays);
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

        int flag[]=new int[1000];
        try {
            event = mService.events().insert("primary", event).execute();
            flag[0]=1;
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(availabilityException.getConnectionStatusCode());
            flag[0]=0;
        }
        catch (UserRecoverableAuthIOException userRecoverableException) {
            startActivityForResult(userRecoverableException.getIntent(), 10);
            flag[0]=0;
        }  catch (Exception e) {
            e.printStackTrace();
            flag[0]=0;
        }
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return String.valueOf(flag[0]);
    }


    /**
     * Builds one row and appends it to linearfirst, storing each widget at index dynamicid of its
     * array and tagging it with that index so the shared listeners can find the row. The doe and
     * buck spinners get no adapter here. The btnadd listener or the breeders response sets them.
     * dynamicid is incremented only at the very end.
     */
    @SuppressLint("ResourceAsColor")
    public void adddata() {
        dynamiclinear[dynamicid] = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,dpToPx(10),0,0);
        dynamiclinear[dynamicid].setLayoutParams(params);
        dynamiclinear[dynamicid].setOrientation(LinearLayout.HORIZONTAL);
        // Children are added in column order: kits, doe, sire kind, buck, four owner fields, bred,
        // born, born alive, born dead, Females, Males, hidden weight, hidden date, No. Weaned.
        linearfirst.addView(dynamiclinear[dynamicid]);


        dynamicedittxtKits[dynamicid] = new EditText(ActivityLitter.this);
        // params3 is reassigned on each call, and every column of the new row shares this one 150
        // dp LayoutParams object.
        params3 = new LinearLayout.LayoutParams(dpToPx(150), LinearLayout.LayoutParams.WRAP_CONTENT);
        dynamicedittxtKits[dynamicid].setLayoutParams(params3);
        dynamicedittxtKits[dynamicid].setHint("Kits");
        dynamicedittxtKits[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtKits[dynamicid].setSingleLine(true);
        dynamicedittxtKits[dynamicid].setTextSize(15f);
        dynamicedittxtKits[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtKits[dynamicid]);

        dynamicedittxtDoeID[dynamicid] = new Spinner(ActivityLitter.this);
        dynamicedittxtDoeID[dynamicid].setLayoutParams(params3);
        dynamiclinear[dynamicid].addView(dynamicedittxtDoeID[dynamicid]);

        /***breedchain add spinner***/
        ArrayList<String> varietiestyp1es=new ArrayList<String>();
        varietiestyp1es.add("Known Sire");
        varietiestyp1es.add("Unknown Sire");
        ArrayAdapter<String> adaptervarietiestyp1=new ArrayAdapter<String>(ActivityLitter.this,android.R.layout.simple_spinner_item,varietiestyp1es);
        dynamiceditspnBuck[dynamicid] = new Spinner(ActivityLitter.this);
        dynamiceditspnBuck[dynamicid].setLayoutParams(params3);
        dynamiceditspnBuck[dynamicid].setTag(dynamicid);
        dynamiceditspnBuck[dynamicid].setId(dynamicid);
        dynamiclinear[dynamicid].addView(dynamiceditspnBuck[dynamicid]);
        dynamiceditspnBuck[dynamicid].setAdapter(adaptervarietiestyp1);
        adaptervarietiestyp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        dynamicedittxtBuckID[dynamicid] = new Spinner(ActivityLitter.this);
        dynamicedittxtBuckID[dynamicid].setLayoutParams(params3);
        dynamiclinear[dynamicid].addView(dynamicedittxtBuckID[dynamicid]);


        /***********add breedchain Features***********/
        dynamicedittxtSireowner[dynamicid]=new EditText(this);
        dynamicedittxtSireowner[dynamicid].setLayoutParams(params3);
        dynamicedittxtSireowner[dynamicid].setHint("Sire Owner");
        dynamicedittxtSireowner[dynamicid].setText("");
        dynamicedittxtSireowner[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtSireowner[dynamicid].setSingleLine(true);
        dynamicedittxtSireowner[dynamicid].setTextSize(15f);
        // INVISIBLE, unlike GONE, keeps the field's width in the row, so switching sire kind does
        // not shift the later columns.
        dynamicedittxtSireowner[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtSireowner[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtSireowner[dynamicid]);

        dynamicedittxtBreedingloction[dynamicid]=new EditText(this);
        dynamicedittxtBreedingloction[dynamicid].setLayoutParams(params3);
        dynamicedittxtBreedingloction[dynamicid].setHint("Breeding Location");
        dynamicedittxtBreedingloction[dynamicid].setText("");
        dynamicedittxtBreedingloction[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtBreedingloction[dynamicid].setSingleLine(true);
        dynamicedittxtBreedingloction[dynamicid].setTextSize(15f);
        dynamicedittxtBreedingloction[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtBreedingloction[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtBreedingloction[dynamicid]);

        dynamicedittxtTelephone[dynamicid]=new EditText(this);
        dynamicedittxtTelephone[dynamicid].setLayoutParams(params3);
        dynamicedittxtTelephone[dynamicid].setHint("Telephone#");
        dynamicedittxtTelephone[dynamicid].setText("");
        dynamicedittxtTelephone[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtTelephone[dynamicid].setSingleLine(true);
        dynamicedittxtTelephone[dynamicid].setTextSize(15f);
        dynamicedittxtTelephone[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtTelephone[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtTelephone[dynamicid]);

        dynamicedittxtAddress[dynamicid]=new EditText(this);
        dynamicedittxtAddress[dynamicid].setLayoutParams(params3);
        dynamicedittxtAddress[dynamicid].setHint("Address");
        dynamicedittxtAddress[dynamicid].setText("");
        dynamicedittxtAddress[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtAddress[dynamicid].setSingleLine(true);
        dynamicedittxtAddress[dynamicid].setTextSize(15f);
        dynamicedittxtAddress[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtAddress[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtAddress[dynamicid]);


        // "Unknown Sire" shows the owner fields instead of the buck spinner
        dynamiceditspnBuck[dynamicid].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The spinner's tag is its row index, set when the row was built, so one listener
                // body works for every row.
                int Tagid=Integer.parseInt(adapterView.getTag().toString());
                if(position==1)
                {
                    dynamicedittxtSireowner[Tagid].setVisibility(View.VISIBLE);
                    dynamicedittxtBreedingloction[Tagid].setVisibility(View.VISIBLE);
                    dynamicedittxtTelephone[Tagid].setVisibility(View.VISIBLE);
                    dynamicedittxtAddress[Tagid].setVisibility(View.VISIBLE);
                    dynamicedittxtBuckID[Tagid].setVisibility(View.INVISIBLE);

                }else  {
                    dynamicedittxtSireowner[Tagid].setVisibility(View.INVISIBLE);
                    dynamicedittxtBreedingloction[Tagid].setVisibility(View.INVISIBLE);
                    dynamicedittxtTelephone[Tagid].setVisibility(View.INVISIBLE);
                    dynamicedittxtAddress[Tagid].setVisibility(View.INVISIBLE);
                    dynamicedittxtBuckID[Tagid].setVisibility(View.VISIBLE);

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        dynamicedittxtBred[dynamicid] = new EditText(ActivityLitter.this);
        dynamicedittxtBred[dynamicid].setLayoutParams(params3);
        dynamicedittxtBred[dynamicid].setHint("Bred");
        dynamicedittxtBred[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtBred[dynamicid].setSingleLine(true);
        dynamicedittxtBred[dynamicid].setTextSize(15f);
        dynamicedittxtBred[dynamicid].setTag(dynamicid);
        // With touch focus off, tapping does not bring up the keyboard. The click listener's date
        // picker is the way to fill the field.
        dynamicedittxtBred[dynamicid].setFocusableInTouchMode(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtBred[dynamicid]);

        dynamicedittxtBorn[dynamicid] = new EditText(ActivityLitter.this);
        dynamicedittxtBorn[dynamicid].setLayoutParams(params3);
        dynamicedittxtBorn[dynamicid].setHint("Born");
        dynamicedittxtBorn[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtBorn[dynamicid].setSingleLine(true);
        dynamicedittxtBorn[dynamicid].setTextSize(15f);
        dynamicedittxtBorn[dynamicid].setTag(dynamicid);
        dynamicedittxtBorn[dynamicid].setFocusableInTouchMode(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtBorn[dynamicid]);


        dynamicedittxtBornAlive[dynamicid] = new EditText(ActivityLitter.this);
        dynamicedittxtBornAlive[dynamicid].setLayoutParams(params3);
        dynamicedittxtBornAlive[dynamicid].setHint("Born Alive");
        dynamicedittxtBornAlive[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtBornAlive[dynamicid].setSingleLine(true);
        dynamicedittxtBornAlive[dynamicid].setTextSize(15f);
        dynamicedittxtBornAlive[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtBornAlive[dynamicid]);

        dynamicedittxtBornDead[dynamicid] = new EditText(ActivityLitter.this);
        dynamicedittxtBornDead[dynamicid].setLayoutParams(params3);
        dynamicedittxtBornDead[dynamicid].setHint("Born Dead");
        dynamicedittxtBornDead[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtBornDead[dynamicid].setSingleLine(true);
        dynamicedittxtBornDead[dynamicid].setTextSize(15f);
        dynamicedittxtBornDead[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtBornDead[dynamicid]);


        dynamicedittxtBuck[dynamicid] = new EditText(ActivityLitter.this);
        dynamicedittxtBuck[dynamicid].setLayoutParams(params3);
        dynamicedittxtBuck[dynamicid].setHint("Females");
        dynamicedittxtBuck[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtBuck[dynamicid].setSingleLine(true);
        dynamicedittxtBuck[dynamicid].setTextSize(15f);
        dynamicedittxtBuck[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtBuck[dynamicid]);

        dynamicedittxtDoe[dynamicid] = new EditText(ActivityLitter.this);
        dynamicedittxtDoe[dynamicid].setLayoutParams(params3);
        dynamicedittxtDoe[dynamicid].setHint("Males");
        dynamicedittxtDoe[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtDoe[dynamicid].setSingleLine(true);
        dynamicedittxtDoe[dynamicid].setTextSize(15f);
        dynamicedittxtDoe[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtDoe[dynamicid]);



        dynamicedittxtTotalWeight[dynamicid] = new EditText(ActivityLitter.this);
        dynamicedittxtTotalWeight[dynamicid].setLayoutParams(params3);
        dynamicedittxtTotalWeight[dynamicid].setHint("Weight");
        dynamicedittxtTotalWeight[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtTotalWeight[dynamicid].setSingleLine(true);
        // Weight is hidden and preset to "0", so every row sends "0" in the TotalWeight list.
        dynamicedittxtTotalWeight[dynamicid].setVisibility(View.GONE);
        dynamicedittxtTotalWeight[dynamicid].setTextSize(15f);
        dynamicedittxtTotalWeight[dynamicid].setText("0");
        dynamicedittxtTotalWeight[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtTotalWeight[dynamicid]);

        dynamicedittxtBred[dynamicid].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view)
            {
                // The picker opens on today's date, not on any date already in the field.
                java.util.Calendar mcurrentDate=java.util.Calendar.getInstance();
                int Years=mcurrentDate.get(java.util.Calendar.YEAR);
                int Month=mcurrentDate.get(java.util.Calendar.MONTH);
                int Day=mcurrentDate.get(java.util.Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker=new DatePickerDialog(ActivityLitter.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        // The clicked view's tag gives the row, so the date goes to the right
                        // row's field even when several rows exist.
                        int opttag = Integer.parseInt(view.getTag().toString());
                        // DatePicker months are 0-based, so one is added. Picking month index 2,
                        // day 7 writes "yyyy-3-7" with the year in front, and no zero padding is
                        // added.
                        dynamicedittxtBred[opttag].setText(i + "-" + (i1 + 1) + "-" + i2);
                    }
                }, Years, Month, Day);
                mDatePicker.show();
            }
        });

        dynamicedittxtdate[dynamicid] = new TextView(ActivityLitter.this);
        dynamicedittxtdate[dynamicid].setLayoutParams(params3);
        dynamicedittxtdate[dynamicid].setHint("date");
        dynamicedittxtdate[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtdate[dynamicid].setSingleLine(true);
        // Hidden, so the derived weaning date is shown nowhere in the row. It is only read by
        // insertlitter.
        dynamicedittxtdate[dynamicid].setVisibility(View.GONE);
        dynamicedittxtdate[dynamicid].setTextSize(15f);
        dynamicedittxtdate[dynamicid].setTag(dynamicid);
        dynamicedittxtdate[dynamicid].setFocusableInTouchMode(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtdate[dynamicid]);


        dynamicedittxtBorn[dynamicid].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                java.util.Calendar mcurrentDate=java.util.Calendar.getInstance();

                int Years=mcurrentDate.get(java.util.Calendar.YEAR);
                int Month=mcurrentDate.get(java.util.Calendar.MONTH);
                int  Day=mcurrentDate.get(java.util.Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker=new DatePickerDialog(ActivityLitter.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        int opttag = Integer.parseInt(view.getTag().toString());

                        dynamicedittxtBorn[opttag].setText(i + "-" + (i1 + 1) + "-" + i2);
                        // weaning date = born date plus the configured weaning days
                        SharedPreferences sharedPref = getSharedPreferences("BreedChain", Context.MODE_PRIVATE);
                        // "Weaning" in BreedChain must hold an integer string. Without one the born
                        // date stays and the user is asked to set the period.
                        int weandays;
                        try {
                            weandays=Integer.parseInt(sharedPref.getString("Weaning", ""));
                        } catch (NumberFormatException e) {
                            Toast.makeText(ActivityLitter.this, "Set the weaning period first", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Parsing the unpadded picker text works because SimpleDateFormat accepts
                        // fewer digits than the pattern shows for numeric fields.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date date = simpleDateFormat.parse(dynamicedittxtBorn[opttag].getText().toString());
                            java.util.Calendar cal = java.util.Calendar.getInstance();
                            cal.setTime(date);
                            // The lenient Calendar rolls past the year end. For example, day of
                            // year 360 plus 30 gives 390, which in a 365-day year becomes day 25
                            // of the next year.
                            cal.set(java.util.Calendar.DAY_OF_YEAR, cal.get(java.util.Calendar.DAY_OF_YEAR) + weandays);
                            Date afterAddingDays = cal.getTime();
                            simpleDateFormat.format(afterAddingDays);
                            // The stored weaning date is zero-padded yyyy-MM-dd, unlike the
                            // picker's own text.
                            dynamicedittxtdate[opttag].setText(""+simpleDateFormat.format(afterAddingDays));

                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, Years, Month, Day);
                mDatePicker.show();

            }
        });

        dynamicedittxtNoWeaned[dynamicid] = new EditText(ActivityLitter.this);
        dynamicedittxtNoWeaned[dynamicid].setLayoutParams(params3);
        dynamicedittxtNoWeaned[dynamicid].setHint("No. Weaned");
        dynamicedittxtNoWeaned[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtNoWeaned[dynamicid].setSingleLine(true);
        dynamicedittxtNoWeaned[dynamicid].setTextSize(15f);
        dynamicedittxtNoWeaned[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtNoWeaned[dynamicid]);

        // Incremented last, so while the row is being built, dynamicid still indexes it.
        // Afterwards, every other method treats dynamicid-1 as the newest row.
        this.dynamicid = dynamicid+1;
    }

    /****for fetching breeder name and id****/
    public void getAllBreeders(){
        // Emptying both lists first stops repeated calls from duplicating entries. Adding
        // "Choose..." first keeps the placeholder at position 0.
        sire.removeAll(sire);
        dam.removeAll(dam);
        sire.add("Choose...");
        dam.add("Choose...");

        final AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        params.put("request_for","breederslist");
        params.put("userid",getpreferences("id"));

        client.get(Utility.API,params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params",Utility.API+String.valueOf(params));
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // Expects a JSON array of objects, each with "id" and "name". If an element lacks
                // one of these, the error is logged and that element is skipped.
                for(int i=0;i<response.length();i++) {
                    try {
                        JSONObject c = response.getJSONObject(i);
                        String strcheck=c.getString("id");
                        // ids starting with "D" are does, with "B" bucks
                        String chk=String.valueOf(strcheck.charAt(0)).toString();
                        // An id whose first letter is neither D nor B is left out of both lists.
                        if(chk.equals("D")){
                            dam.add(c.getString("id")+" "+c.getString("name"));
                        }else if(chk.equals("B")){
                            sire.add(c.getString("id")+" "+c.getString("name"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Every row built so far gets these adapters; rows added later get their own in
                // the btnadd listener.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityLitter.this, android.R.layout.simple_spinner_item, sire);
                for (int r = 0; r < dynamicid; r++) dynamicedittxtBuckID[r].setAdapter(adapter);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);

                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(ActivityLitter.this, android.R.layout.simple_spinner_item, dam);
                for (int r = 0; r < dynamicid; r++) dynamicedittxtDoeID[r].setAdapter(adapter1);
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_item);
                Log.e("response",""+response.toString());
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                if (response != null) {
                    Log.e("info",new String(String.valueOf(response)));
                } else {
                    Log.e("info","Something got very very wrong");
                }
            }
        });
    }

    /****creates the calendar reminders for one litter row****/
    public class AddLitter extends AsyncTask<String, String, String> {
        /**
         * Row index this task schedules events for. It is also compared against dynamicid to
         * decide which task closes the screen.
         */
        int index=0;
        public AddLitter(int status) {
            index=status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // A fresh Calendar client is built for each task from the shared credential, so every
            // row's events go to whichever account mCredential holds at that moment.
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            com.google.api.services.calendar.Calendar service =new com.google.api.services.calendar.Calendar
                    .Builder(transport, jsonFactory, mCredential)
                    .setApplicationName("MyFirm")
                    .build();

            try {
                // The born text, for example "yyyy-3-7", is rewritten by parseDateToddMMyyyy as
                // "07-03-yyyy" and parsed back with the matching pattern, giving that date at
                // local midnight.
                DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String strdate = parseDateToddMMyyyy(dynamicedittxtBorn[index].getText().toString());
                myDate = df.parse(strdate);
            } catch (java.text.ParseException e) {
                e.printStackTrace();
                Log.e("Error",e.toString());
            }

            Log.e("Date==",dynamicedittxtBorn[index].getText().toString());
            Log.e("myDate",String.valueOf(myDate));
            Log.e("eventsInitials",helper.getLittersId(dynamicedittxtDoeID[index].getSelectedItem().toString()));

            // The seven events are created in a fixed order. The doe lookup is repeated for each
            // call, and only the status of the final Weighing1 insert becomes the task's result;
            // the other six are discarded.
            createEventWeighing2(service,myDate,helper.getLittersId(dynamicedittxtDoeID[index].getSelectedItem().toString()));
            createEventMedication(service,myDate,helper.getLittersId(dynamicedittxtDoeID[index].getSelectedItem().toString()));
            createEventWeaning(service,myDate,helper.getLittersId(dynamicedittxtDoeID[index].getSelectedItem().toString()));
            createEventTattooing(service,myDate,helper.getLittersId(dynamicedittxtDoeID[index].getSelectedItem().toString()));
            createEventReBreed(service,myDate,helper.getLittersId(dynamicedittxtDoeID[index].getSelectedItem().toString()));
            createEventButcher(service,myDate,helper.getLittersId(dynamicedittxtDoeID[index].getSelectedItem().toString()));
            return createEventWeighing1(service,myDate,helper.getLittersId(dynamicedittxtDoeID[index].getSelectedItem().toString()));

        }
        @Override
        protected void onPostExecute(String status) {
            Log.e("totalcnt="+index,"dynamicid="+dynamicid);
            Log.e("status=",""+status);

            // Only the last row's task acts. Because the tasks run serially in row order, the
            // earlier rows' tasks have finished by then. A success toast needs that task's
            // Weighing1 status to be "1", and the activity finishes in either case.
            if(index==dynamicid-1) {
                dialog.dismiss();
                if(status.equals("1")) {
                    Toast.makeText(ActivityLitter.this, "Litter Added Successfully !!", Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    finish();
                }
            }
        }
    }

    /**
     * Converts yyyy-MM-dd text to dd-MM-yyyy, for example "yyyy-3-7" to "07-03-yyyy". Returns null
     * when the input cannot be parsed.
     */
    public String parseDateToddMMyyyy(String time) {

        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat output = new SimpleDateFormat("dd-MM-yyyy");

        Date date = null;
        String str = null;

        try {
            date = input.parse(time);
            str = output.format(date);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

}

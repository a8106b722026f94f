/*
 * Collects one or more goat service records, each entered as a row of generated widgets, sends
 * them to a web endpoint in a single request, then adds Google Calendar reminders for every row.
 * onCreate sets up the Google account credential, builds the first row and loads the breeder lists
 * that fill each row's dam and sire spinners. Every row-level widget lives in a parallel array
 * indexed by row number, and dynamicid counts the rows built so far. Saving checks that every row
 * has a dam, sends all columns as comma-joined strings, and on success runs one AddEvents task per
 * row. Each task creates three dated events from day offsets kept in preferences. The last row's
 * task closes the progress dialog and ends the activity.
 */
package com.lanradex.mt.myfarm.activitys;

import android.Manifest;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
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
import com.lanradex.mt.myfarm.models.Servicing_goat_Class;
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
import com.google.api.services.calendar.Calendar;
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

/**
 * Implements EasyPermissions.PermissionCallbacks so the permission library can report GET_ACCOUNTS
 * results back to this activity; those results are forwarded from onRequestPermissionsResult.
 */
public class ActivityService_goat extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Holds one horizontal container per row; every other dynamic array below is indexed the same
     * way, so index i in each array belongs to the same row. With 10000 slots, at most 10000 rows
     * can be built.
     */
    LinearLayout[] dynamiclinear = new LinearLayout[10000];
    LinearLayout linearfirst;
    LinearLayout.LayoutParams params3;
    Button btnadd;
    /**
     * Number of rows built so far and also the index the next row will use; adddata increments it
     * only after the row is complete, so indexes 0 to dynamicid-1 are always fully populated.
     */
    int dynamicid = 0;
    Spinner[] dynamicspinnerMethodology = new Spinner[10000];
    Spinner[] dynamicedittxtBoarID = new Spinner[10000];
    Spinner[] dynamicedittxtSowID = new Spinner[10000];
    EditText[] dynamicedittxtBorn = new EditText[10000];
    EditText[] dynamicedittxtDateBred = new EditText[10000];
    EditText[] dynamicedittxtPen = new EditText[10000];
    Button btnaddlitter;
    EditText[] dynamicedittxtSemen = new EditText[10000];
    EditText[] dynamicedittxtTechnician = new EditText[10000];
    EditText[] dynamicedittxtDose = new EditText[10000];
    EditText[] dynamicedittxtHour = new EditText[10000];
    EditText[] dynamicedittxtSource = new EditText[10000];
    EditText[] dynamicedittxtComment = new EditText[10000];
    EditText[] dynamicedittxtOutcomedate = new EditText[10000];
    EditText[] dynamicedittxtOutcomenote = new EditText[10000];
    Spinner[] dynamicedittxtOutcome = new Spinner[10000];
    /**
     * These three hidden TextViews hold the weaning, nest-in and due dates that the Date Served
     * picker computes, and insertlitter sends their text as columns.
     */
    TextView[] dynamicedittxtdateweaned = new TextView[10000];
    TextView[] dynamicedittxtnestindate = new TextView[10000];
    TextView[] dynamicedittxtnestindateDue = new TextView[10000];
    /**
     * Created in insertlitter and dismissed either by its failure handlers or by the last row's
     * AddEvents task.
     */
    ProgressDialog dialog;
    /**
     * Preference file holding day offsets stored as strings (such as Nestbox, BirthdayDue, Weaning
     * and Pregenancy); the date picker and the event builders parse them with Integer.parseInt, so
     * each stored value has to be a whole number.
     */
    SharedPreferences sharedPref;
    String weaningdate;
    Spinner[] dynamiceditspnBuck = new Spinner[10000];
    EditText[] dynamicedittxtSireowner = new EditText[10000];
    EditText[] dynamicedittxtBreedingloction = new EditText[10000];
    EditText[] dynamicedittxtTelephone = new EditText[10000];
    EditText[] dynamicedittxtAddress = new EditText[10000];
    /**
     * Option lists for the sire and dam spinners; index 0 is always the "Choose..." placeholder
     * that getAllBreeders adds. Every spinner adapter wraps these same list objects.
     */
    ArrayList<String> sire = new ArrayList<String>();
    ArrayList<String> dam = new ArrayList<String>();
    DatabaseHelper helper = new DatabaseHelper(this);
    /**
     * Both are assigned from AddEvents.doInBackground, so they are written on background threads
     * and reused by the next task.
     */
    Calendar service;
    Date myDate;

    /**
     * Request codes that let onActivityResult tell the account picker, authorization and Play
     * Services results apart.
     */
    static final int REQUEST_ACCOUNT_PICKER = 1000;
    static final int REQUEST_AUTHORIZATION = 1001;
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    static final int REQUEST_PERMISSION_GET_ACCOUNTS = 1003;
    /**
     * Key under which the chosen Google account name is stored in the "UserId" preference file, so
     * the picker is not shown again on later launches.
     */
    private static final String PREF_ACCOUNT_NAME = "MyFarm";
    GoogleAccountCredential mCredential;

    /**
     * Read and write access to the user's calendars, which inserting events requires.
     */
    private static final String[] SCOPES = {CalendarScopes.CALENDAR};


    /**
     * Setup order matters: the credential must exist before getResultsFromApi checks it, and the
     * first row must exist before getAllBreeders can set adapters on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service2_goat);
        linearfirst = (LinearLayout) findViewById(R.id.linearfirst);
        btnadd = (Button) findViewById(R.id.btnadd);
        btnaddlitter = (Button) findViewById(R.id.btnaddmating);
        sharedPref = getSharedPreferences("BreedChain", Context.MODE_PRIVATE);
        // The exponential back-off makes the credential retry token requests with growing delays
        // when they fail temporarily.
        mCredential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList(SCOPES)).setBackOff(new ExponentialBackOff());
        // May open the Play Services error dialog, the permission request or the account picker;
        // nothing waits for those to finish before the row is built.
        getResultsFromApi();
        // Builds row 0 so the form always has at least one row and the save loop below always
        // runs.
        adddata();
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adddata has already incremented dynamicid, so dynamicid - 1 is the row just
                // created; it gets fresh adapters over the current sire and dam lists.
                adddata();
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ActivityService_goat.this, android.R.layout.simple_spinner_item, sire);
                dynamicedittxtBoarID[dynamicid - 1].setAdapter(dataAdapter);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(ActivityService_goat.this, android.R.layout.simple_spinner_item, dam);
                dynamicedittxtSowID[dynamicid - 1].setAdapter(dataAdapter2);
                dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_item);
            }
        });
        // Loads the breeders after row 0 exists; its success callback sets adapters on every row
        // built by then.
        getAllBreeders();

        btnaddlitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("dynamicedittxtKits", dynamicedittxtDateBred + "");
                // Checks each row's dam spinner in turn; the first row with no selection or with
                // the "Choose..." placeholder shows a toast and stops the whole save.
                for (int i = 0; i < dynamicid; i++) {
                    if (dynamicedittxtSowID[i].getSelectedItem() == null || dynamicedittxtSowID[i].getSelectedItem().toString().equals("Choose...")) {
                        Toast.makeText(ActivityService_goat.this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Reached only when the last row also passed the check, so insertlitter
                        // runs once and only after every row is valid. For three rows, rows 0 and
                        // 1 pass without action and row 2 triggers the save.
                        if (i == dynamicid - 1) {
                            insertlitter();
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads a value from the "pref" preference file, returning the string "0" when the key is
     * absent; insertlitter and getAllBreeders use it for the user id sent to the server.
     */
    private String getpreferences(String value) {
        SharedPreferences sharedPref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        String userId = sharedPref.getString(value, "0");
        return userId;
    }

    /**
     * Runs on the AddEvents background thread. It adds one all-day-window event to the account's
     * primary calendar, the given number of days after the served date, and returns "1" when the
     * insert succeeds or "0" on any failure.
     */
    public String createEventPregnancy(Calendar service, Date mydate, String pen) {

        // Day offset stored under the key "Pregenancy", defaulting to 10 when unset; a stored
        // value that is not a whole number makes parseInt throw here.
        String wean = sharedPref.getString("Pregenancy", "10");
        int d = Integer.parseInt(wean);
        Event event = new Event()
                .setSummary(pen + " : Return Sow to Boar")
                .setDescription("MyFarm - Date to check Return Sow to Boar")
                .setColorId("10");
        // Copies the served date so the caller's Date is not changed, then adds the offset through
        // setDate, which rolls over month ends: day 25 plus 10 days in a 30-day month becomes the
        // 5th of the next month.
        Date startDate = new Date();
        startDate.setTime(mydate.getTime());
        startDate.setDate(mydate.getDate() + d);
        // The event runs from 06:00 to 18:00 local time on the target day; minutes and seconds
        // from the parsed date stay as they were, which is zero for a date parsed without a time.
        startDate.setHours(6);
        Date endDate = new Date();
        endDate.setTime(mydate.getTime());
        endDate.setDate(mydate.getDate() + d);
        endDate.setHours(18);

        // The start and end are converted to Google API DateTime values and tagged with the
        // device's default time zone id, so the calendar shows them at the same local hours.
        DateTime start = new DateTime(startDate);
        event.setStart(new EventDateTime()
                .setDateTime(start)
                .setTimeZone(TimeZone.getDefault().getID()));
        DateTime end = new DateTime(endDate);
        event.setEnd(new EventDateTime()
                .setDateTime(end)
                .setTimeZone(TimeZone.getDefault().getID()));

        // Two popup reminders fire 10 and 15 minutes before the 06:00 start.
        EventReminder[] reminderOverrides = new EventReminder[]{
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };

        // Turning off the default reminders means only the two overrides above apply to this
        // event.
        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);
        // "primary" addresses the main calendar of the account selected in mCredential.
        String calendarId = "primary";
        String result;
        try {
            // A blocking network call, which is why this method must run off the main thread; on
            // success the returned server copy replaces the local event.
            event = service.events().insert(calendarId, event).execute();
            result = "1";
        } catch (GooglePlayServicesAvailabilityIOException e) {
            showGooglePlayServicesAvailabilityErrorDialog(e.getConnectionStatusCode());
            result = "0";
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            // Missing user consent surfaces as this exception, whose intent opens the consent
            // screen.
            startActivityForResult(userRecoverableException.getIntent(), 10);
            result = "0";
        } catch (Exception e) {
            e.printStackTrace();
            result = "0";
        }
        // When the insert failed, event is still the local object, whose link was never set, so
        // this prints "null".
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return result;
    }

    /**
     * Same steps as createEventPregnancy with the "Nestbox" offset and different text. Adding to
     * startDate.getDate() gives the same day as mydate.getDate(), since startDate was just copied
     * from mydate.
     */
    public String createEventNestDate(Calendar service, Date mydate, String pen) {
        // Defaults to 10 days when the Nestbox key is absent; the date picker reads the same key
        // to fill the hidden nest-in date for the row.
        String wean = sharedPref.getString("Nestbox", "10");
        int d = Integer.parseInt(wean);
        Event event = new Event()
                .setSummary(pen + " : Farrow Preparation ")
                .setDescription("MyFarm - Date to check Farrow Preparation ")
                .setColorId("10");
        Date startDate = new Date();
        startDate.setTime(mydate.getTime());
        startDate.setDate(startDate.getDate() + d);
        startDate.setHours(6);
        Date endDate = new Date();
        endDate.setTime(mydate.getTime());
        endDate.setDate(endDate.getDate() + d);
        endDate.setHours(18);

        DateTime start = new DateTime(startDate);
        event.setStart(new EventDateTime()
                .setDateTime(start)
                .setTimeZone(TimeZone.getDefault().getID()));
        DateTime end = new DateTime(endDate);
        event.setEnd(new EventDateTime()
                .setDateTime(end)
                .setTimeZone(TimeZone.getDefault().getID()));

        EventReminder[] reminderOverrides = new EventReminder[]{
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };

        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);
        String calendarId = "primary";
        String result;
        try {
            event = service.events().insert(calendarId, event).execute();
            result = "1";
        } catch (GooglePlayServicesAvailabilityIOException e) {
            showGooglePlayServicesAvailabilityErrorDialog(e.getConnectionStatusCode());
            result = "0";
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            startActivityForResult(userRecoverableException.getIntent(), 10);
            result = "0";
        } catch (Exception e) {
            e.printStackTrace();
            result = "0";
        }
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return result;
    }

    /**
     * Same steps as createEventPregnancy with the "BirthdayDue" offset; with an offset of 150, a
     * served date gives an event 150 days later from 06:00 to 18:00.
     */
    public String createEventBirthDate(Calendar service, Date mydate, String pen) {

        String birthdaydue = sharedPref.getString("BirthdayDue", "10");
        int d = Integer.parseInt(birthdaydue);
        Event event = new Event()
                .setSummary(pen + " : Farrow Due")
                .setDescription("MyFarm - Date to check farrow..")
                .setColorId("10");

        Date startDate = new Date();
        startDate.setTime(mydate.getTime());
        startDate.setDate(mydate.getDate() + d);
        startDate.setHours(6);
        Date endDate = new Date();
        endDate.setTime(mydate.getTime());
        endDate.setDate(mydate.getDate() + d);
        endDate.setHours(18);

        DateTime start = new DateTime(startDate);
        event.setStart(new EventDateTime()
                .setDateTime(start)
                .setTimeZone(TimeZone.getDefault().getID()));
        DateTime end = new DateTime(endDate);
        event.setEnd(new EventDateTime()
                .setDateTime(end)
                .setTimeZone(TimeZone.getDefault().getID()));

        EventReminder[] reminderOverrides = new EventReminder[]{
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };

        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);
        String calendarId = "primary";
        String result;
        try {
            event = service.events().insert(calendarId, event).execute();
            result = "1";
        } catch (GooglePlayServicesAvailabilityIOException e) {
            showGooglePlayServicesAvailabilityErrorDialog(e.getConnectionStatusCode());
            result = "0";
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            startActivityForResult(userRecoverableException.getIntent(), 10);
            result = "0";
        } catch (Exception e) {
            e.printStackTrace();
            result = "0";
        }
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return result;
    }

    /**
     * Makes sure calendar calls can be authorized: without Play Services it tries to resolve that,
     * and without a selected account it starts account selection. When both are present it does
     * nothing; the calendar calls themselves happen later in AddEvents.
     */
    private void getResultsFromApi() {
        if (!isGooglePlayServicesAvailable()) {
            acquireGooglePlayServices();
        } else if (mCredential.getSelectedAccountName() == null) {
            chooseAccount();
        }
    }


    /**
     * The annotation makes EasyPermissions call this method again once GET_ACCOUNTS is granted, so
     * account selection resumes after the permission dialog.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_GET_ACCOUNTS)
    private void chooseAccount() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.GET_ACCOUNTS)) {
            SharedPreferences settings = getSharedPreferences("UserId", Context.MODE_PRIVATE);
            // A name saved by an earlier run is reused without showing the picker.
            String accountName = settings.getString(PREF_ACCOUNT_NAME, null);
            if (accountName != null) {
                mCredential.setSelectedAccountName(accountName);
                // Calling back into getResultsFromApi ends the chain, because the credential now
                // has an account name and neither branch there applies when Play Services are
                // available.
                getResultsFromApi();
            } else {
                // Start a dialog from which the user can choose an account
                startActivityForResult(mCredential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
            }
        } else {
            // Request the GET_ACCOUNTS permission via a user dialog
            EasyPermissions.requestPermissions(this, "This app needs to access your Google account (via Contacts).", REQUEST_PERMISSION_GET_ACCOUNTS, Manifest.permission.GET_ACCOUNTS);
        }
    }


    /**
     * True only when Play Services report SUCCESS; missing, disabled or outdated services all
     * return false.
     */
    private boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(this);
        return connectionStatusCode == ConnectionResult.SUCCESS;
    }

    /**
     * Shows the resolution dialog only for errors the user can fix; other error codes leave the
     * credential without an account, and later calendar inserts return "0".
     */
    private void acquireGooglePlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
        }
    }

    private boolean isDeviceOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        // The calendar tasks call this from their background thread; a dialog is shown on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
                // The dialog reports back through onActivityResult with
                // REQUEST_GOOGLE_PLAY_SERVICES, which either retries setup or shows a toast.
                Dialog dialog = apiAvailability.getErrorDialog(
                        ActivityService_goat.this,
                        connectionStatusCode,
                        REQUEST_GOOGLE_PLAY_SERVICES);
                dialog.show();
            }
        });
    }

    /**
     * Left empty: a refusal simply leaves no account selected, and later calendar inserts fail and
     * return "0".
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Forwarding the result to EasyPermissions is what triggers the annotated chooseAccount and
     * the two callbacks above.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Handles results of the account picker, authorization and Play Services dialogs; after each
     * success it re-enters getResultsFromApi so the next missing step is handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_ACCOUNT_PICKER:
                // A cancelled picker or one returning no extras changes nothing, so the credential
                // stays without an account.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        SharedPreferences settings = getSharedPreferences("UserId", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        // Saving the name lets chooseAccount skip the picker next time; apply
                        // writes to disk asynchronously, while the credential is updated at once.
                        editor.putString(PREF_ACCOUNT_NAME, accountName);
                        editor.apply();
                        mCredential.setSelectedAccountName(accountName);
                        getResultsFromApi();
                    }
                }
                break;
            case REQUEST_AUTHORIZATION:
                if (resultCode == RESULT_OK) {
                    getResultsFromApi();
                }
                break;
            case REQUEST_GOOGLE_PLAY_SERVICES:
                // Any result other than RESULT_OK means the services were not fixed, so the user
                // gets a toast instead of a retry.
                if (resultCode != RESULT_OK) {
                    Toast.makeText(ActivityService_goat.this, "This app requires Google Play Services. Please install Google Play Services on your device and relaunch this app.", Toast.LENGTH_SHORT).show();
                } else {
                    getResultsFromApi();
                }
                break;
        }
    }

    /**
     * Creates the calendar events for one row in the background and, for the last row only,
     * reports the outcome and closes the activity. insertlitter starts one task per row, in row
     * order.
     */
    public class AddEvents extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        /**
         * Row index this task reads its pen and served date from.
         */
        int i = 0;

        public AddEvents(int i) {
            this.i = i;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs off the main thread because the calendar inserts block on the network; it returns
         * "1" or "0" to onPostExecute.
         */
        @Override
        protected String doInBackground(String... args) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            // A new calendar client is built for every task and stored in the shared service
            // field, authorized by whatever account mCredential holds at that moment.
            service = new com.google.api.services.calendar.Calendar.Builder(
                    transport, jsonFactory, mCredential)
                    .setApplicationName("MyFarm")
                    .build();
            String s;
            // Both pen and served date must be non-blank; a row missing either creates no events
            // and yields "0".
            if (dynamicedittxtPen[i].getText().toString().trim().length() > 0 && dynamicedittxtDateBred[i].getText().toString().trim().length() > 0) {
                String nickname = dynamicedittxtPen[i].getText().toString();

                // The picker writes dates such as "yyyy/M/d" without zero padding;
                // SimpleDateFormat still parses them because numeric fields accept fewer digits
                // than the pattern shows.
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                try {
                    // On a parse failure myDate keeps its previous value, which is null before any
                    // successful parse or the prior row's date otherwise.
                    myDate = format.parse(dynamicedittxtDateBred[i].getText().toString());
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }

                // The pen text becomes each event's summary prefix; only the pregnancy event's
                // result is returned, so failures of the other two inserts do not change the
                // outcome.
                String id = createEventPregnancy(service, myDate, nickname);
                createEventNestDate(service, myDate, nickname);
                createEventBirthDate(service, myDate, nickname);
                s = id;
            } else {
                s = String.valueOf(0);
            }
            return s;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Every task runs this, but only the last row's task acts, so the message reflects
            // that row's pregnancy event alone. With three rows, only the task with i equal to 2
            // dismisses the dialog and finishes.
            if (i == dynamicid - 1) {
                dialog.dismiss();
                // "1" means the last row had a pen and a date and its pregnancy event was
                // inserted; both branches close the activity either way.
                if (file_url.equals("1")) {
                    Toast.makeText(ActivityService_goat.this, "Mating Added Successfully !!", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ActivityService_goat.this, "events not added because user disallow app to access google account or some fields empty.", Toast.LENGTH_SHORT).show();
                    finish();

                }
            }

        }

    }

    /**
     * Sends every row in one request, with each column joined by commas in row order; calendar
     * work starts only after the server accepts the request.
     */
    public void insertlitter() {
        // Shown until the save request fails, or until the last row's calendar task, started once
        // the save succeeds, dismisses it.
        dialog = new ProgressDialog(ActivityService_goat.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Each column string gains one value and one trailing comma per row, so two rows give
        // values like "a,b,".
        String born = "";
        String nestdate = "";
        String nestdate1 = "";
        String date_due = "";
        String methodology = "";
        String semen = "";
        String technician = "";
        String dose = "";
        String hour = "";
        String dam_id = "";
        String sire_id = "";
        String source = "";
        String comment = "";
        String outcome = "";
        String outdate = "";
        String outnote = "";
        String creating_to_opt = "";
        String sire_ownr = "";
        String breeding_loction = "";
        String telephone = "";
        String address = "";
        String dateserved = "";
        String unitno = "";
        // Row i's values occupy the same position in every column string, so the server can
        // realign them by position.
        for (int i = 0; i < dynamicid; i++) {
            dateserved = dateserved + dynamicedittxtDateBred[i].getText().toString() + ",";
            // Commas typed into free-text fields are replaced by spaces so that commas only
            // separate rows: two pens "A,1" and "B" give "A 1,B,".
            unitno = unitno + dynamicedittxtPen[i].getText().toString().replace(",", " ") + ",";
            born = born + dynamicedittxtBorn[i].getText().toString() + ",";
            nestdate1 = nestdate1 + dynamicedittxtdateweaned[i].getText().toString() + ",";
            nestdate = nestdate + dynamicedittxtnestindate[i].getText().toString() + ",";
            date_due = date_due + dynamicedittxtnestindateDue[i].getText().toString() + ",";
            // Spinner values and picker dates are inserted as they are; the fixed option texts
            // contain no commas.
            methodology = methodology + dynamicspinnerMethodology[i].getSelectedItem().toString() + ",";
            semen = semen + dynamicedittxtSemen[i].getText().toString().replace(",", " ") + ",";
            technician = technician + dynamicedittxtTechnician[i].getText().toString().replace(",", " ") + ",";
            dose = dose + dynamicedittxtDose[i].getText().toString().replace(",", " ") + ",";
            hour = hour + dynamicedittxtHour[i].getText().toString().replace(",", " ") + ",";
            source = source + dynamicedittxtSource[i].getText().toString().replace(",", " ") + ",";
            comment = comment + dynamicedittxtComment[i].getText().toString().replace(",", " ") + ",";
            outcome = outcome + dynamicedittxtOutcome[i].getSelectedItem().toString() + ",";
            outdate = outdate + dynamicedittxtOutcomedate[i].getText().toString() + ",";
            outnote = outnote + dynamicedittxtOutcomenote[i].getText().toString().replace(",", " ") + ",";
            creating_to_opt = creating_to_opt + dynamiceditspnBuck[i].getSelectedItem().toString() + ",";
            sire_ownr = sire_ownr + dynamicedittxtSireowner[i].getText().toString().replace(",", " ") + ",";
            breeding_loction = breeding_loction + dynamicedittxtBreedingloction[i].getText().toString().replace(",", " ") + ",";
            telephone = telephone + dynamicedittxtTelephone[i].getText().toString().replace(",", " ") + ",";
            address = address + dynamicedittxtAddress[i].getText().toString().replace(",", " ") + ",";
            // Spinner items have the form "<bredid> <Name>", so the first space-separated token is
            // the breeder id; a sire spinner still showing "Choose..." contributes "Choose..."
            // itself.
            List<String> newdam_id = Arrays.asList(dynamicedittxtSowID[i].getSelectedItem().toString().split(" "));
            List<String> newsdire_id = Arrays.asList(dynamicedittxtBoarID[i].getSelectedItem().toString().split(" "));
            dam_id = dam_id + newdam_id.get(0) + ",";
            sire_id = sire_id + newsdire_id.get(0) + ",";
        }
        Servicing_goat_Class sc = new Servicing_goat_Class();
        sc.setDateserved(dateserved);
        sc.setUnitno(unitno);
        sc.setSowID(dam_id);
        sc.setBoarID(sire_id);
        sc.setFarrowprepartion(nestdate);
        sc.setDateDue(date_due);
        sc.setPigletsborn(born);
        sc.setDateweaned(nestdate1);
        sc.setMethodology(methodology);
        sc.setSeman(semen);
        sc.setTechnician(technician);
        sc.setDose(dose);
        sc.setHour(hour);
        sc.setSource(source);
        sc.setComment(comment);
        sc.setOutcome(outcome);
        sc.setOutdate(outdate);
        sc.setOutnote(outnote);
        sc.setCreating_to_opt(creating_to_opt);
        sc.setSire_ownr(sire_ownr);
        sc.setBreeding_loction(breeding_loction);
        sc.setTelephone(telephone);
        sc.setAddress(address);

        // The user id comes from the "pref" file and is "0" when none has been stored.
        params.put("userid", getpreferences("id"));
        params.put("service_date", dateserved);
        params.put("pen", unitno);
        params.put("kids_born", born);
        params.put("nestin_date", nestdate);
        params.put("date_due", date_due);
        params.put("weaned_date", nestdate1);
        params.put("dam_id", dam_id);
        params.put("sire_id", sire_id);
        params.put("methodology", methodology);
        params.put("semen", semen);
        params.put("technician", technician);
        params.put("dose", dose);
        params.put("hour", hour);
        params.put("source", source);
        params.put("comment", comment);
        params.put("outcome", outcome);
        params.put("outcome_date", outdate);
        params.put("outcome_note", outnote);
        params.put("Creating_to_opt", creating_to_opt);
        params.put("Sire_ownr", sire_ownr);
        params.put("Breeding_loction", breeding_loction);
        params.put("Telephone", telephone);
        params.put("Address", address);

        // The column strings travel as query parameters of a GET request; the callbacks below run
        // on the main thread, which lets them show toasts and touch the dialog.
        client.get("http://farmapp.example/add_service_goat.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // Logs the full request, including all parameters, when it starts.
                Log.e("params", "http://farmapp.example/add_service_goat.php?" + params);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response.toString());
                Toast.makeText(ActivityService_goat.this, "Service Successfully Added..", Toast.LENGTH_SHORT).show();
                // Starts one task per row; AsyncTask.execute runs them one after another on the
                // default serial executor, so rows are processed in order.
                for (int j = 0; j < dynamicid; j++) {
                    new AddEvents(j).execute();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                if (errorResponse != null) {
                    Log.e("info", new String(errorResponse + ""));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
                dialog.dismiss();
                Toast.makeText(ActivityService_goat.this, "Service not added, please try again.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Toast.makeText(ActivityService_goat.this, "Service not added, please try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds one complete row of widgets at index dynamicid, wires its listeners and increments
     * dynamicid last. The order in which views are added sets their left-to-right order in the
     * row.
     */
    @SuppressLint("ResourceAsColor")
    public void adddata() {
        // The row is attached to linearfirst at once and fills as its widgets are added below.
        dynamiclinear[dynamicid] = new LinearLayout(ActivityService_goat.this);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 10 dp top margin separates this row from the one above it.
        params2.setMargins(0, dpToPx(10), 0, 0);
        dynamiclinear[dynamicid].setLayoutParams(params2);
        dynamiclinear[dynamicid].setOrientation(LinearLayout.HORIZONTAL);
        linearfirst.addView(dynamiclinear[dynamicid]);

        dynamicedittxtDateBred[dynamicid] = new EditText(ActivityService_goat.this);
        // params3 is replaced on every call and shared by all fixed-width widgets of this row,
        // each 150 dp wide.
        params3 = new LinearLayout.LayoutParams(dpToPx(150), LinearLayout.LayoutParams.WRAP_CONTENT);
        dynamicedittxtDateBred[dynamicid].setLayoutParams(params3);
        dynamicedittxtDateBred[dynamicid].setHint("Date Served");
        dynamicedittxtDateBred[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtDateBred[dynamicid].setSingleLine(true);
        dynamicedittxtDateBred[dynamicid].setTextSize(15);
        // The row index is stored as the view's tag so the listeners find their row later; reading
        // dynamicid inside a listener would give the count at click time instead.
        dynamicedittxtDateBred[dynamicid].setTag(dynamicid);
        // Not focusable by touch, so a tap runs the click listener and opens the date picker
        // instead of the keyboard.
        dynamicedittxtDateBred[dynamicid].setFocusableInTouchMode(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtDateBred[dynamicid]);

        dynamicedittxtDateBred[dynamicid].setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public void onClick(final View view) {
                // The picker opens on today's date each time, not on the date already in the
                // field.
                final java.util.Calendar c = java.util.Calendar.getInstance();
                // Get Current Date
                int mid = c.get(java.util.Calendar.YEAR);
                int mMonth = c.get(java.util.Calendar.MONTH);
                int mDay = c.get(java.util.Calendar.DAY_OF_MONTH);
                final DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityService_goat.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // Recovers the row index from the tapped view's tag.
                        int i = Integer.parseInt(view.getTag().toString());
                        // The month from the picker is zero-based, hence the +1; values are not
                        // zero-padded, so month index 0 and day 5 give "yyyy/1/5".
                        dynamicedittxtDateBred[i].setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                        // Reads the day offsets that drive the three hidden dates.
                        SharedPreferences listpref = getSharedPreferences("BreedChain", Context.MODE_PRIVATE);
                        int nest_box, nest_box1, birthday;
                        try {
                            // If any of the Weaning, Nestbox or BirthdayDue values is missing or
                            // not a number, the method returns; the served date stays set but the
                            // hidden dates keep their earlier text.
                            nest_box = Integer.parseInt(listpref.getString("Weaning", ""));
                            nest_box1 = Integer.parseInt(listpref.getString("Nestbox", ""));
                            birthday = Integer.parseInt(listpref.getString("BirthdayDue", ""));
                        } catch (NumberFormatException e) {
                            return;
                        }
                        Date date = null;
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                        try {

                            // Parses back the text just written, giving midnight of the served
                            // day.
                            date = formatter.parse(dynamicedittxtDateBred[i].getText().toString());
                            java.util.Calendar c = java.util.Calendar.getInstance();
                            c.setTime(date);
                            // Calendar is lenient by default, so a day of year past the year's end
                            // rolls into the next year: day 300 plus 100 lands about 35 days into
                            // the next year.
                            c.set(java.util.Calendar.DAY_OF_YEAR, c.get(java.util.Calendar.DAY_OF_YEAR) + nest_box1);
                            Date currDateMinusOneDay = c.getTime();
                            SimpleDateFormat formatter21 = new SimpleDateFormat("yyyy/MM/dd");
                            String strDt = formatter21.format(currDateMinusOneDay);
                            // Nest-in date is served date plus Nestbox days; with Nestbox 100 it
                            // is 100 days after service.
                            dynamicedittxtnestindate[i].setText(strDt);

                            java.util.Calendar c101 = java.util.Calendar.getInstance();
                            c101.setTime(date);
                            // Due date is served date plus BirthdayDue days; with BirthdayDue 150
                            // it is 150 days after service.
                            c101.set(java.util.Calendar.DAY_OF_YEAR, c101.get(java.util.Calendar.DAY_OF_YEAR) + birthday);
                            Date currDateMinusOneDay101 = c101.getTime();
                            SimpleDateFormat formatter101 = new SimpleDateFormat("yyyy/MM/dd");
                            String strDt101 = formatter101.format(currDateMinusOneDay101);
                            dynamicedittxtnestindateDue[i].setText(strDt101);

                            // The weaned date starts from the due date, formatted and parsed
                            // again, so it is served date plus BirthdayDue plus Weaning days: 150
                            // plus 60 gives 210 days after service.
                            Date date3 = formatter.parse(formatter101.format(currDateMinusOneDay101));
                            java.util.Calendar c1 = java.util.Calendar.getInstance();
                            c1.setTime(date3);
                            c1.set(java.util.Calendar.DAY_OF_YEAR, c1.get(java.util.Calendar.DAY_OF_YEAR) + nest_box);
                            Date currDateMinusOneDay2 = c1.getTime();
                            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy/MM/dd");
                            String strDt1 = formatter1.format(currDateMinusOneDay2);
                            dynamicedittxtdateweaned[i].setText(formatter21.format(currDateMinusOneDay2));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, mid, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // The pen text is sent with the row and also becomes the summary prefix of every calendar
        // event for the row.
        dynamicedittxtPen[dynamicid] = new EditText(ActivityService_goat.this);
        dynamicedittxtPen[dynamicid].setLayoutParams(params3);
        dynamicedittxtPen[dynamicid].setHint("Pen");
        dynamicedittxtPen[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtPen[dynamicid].setSingleLine(true);
        dynamicedittxtPen[dynamicid].setTextSize(15);
        dynamicedittxtPen[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtPen[dynamicid]);

        // Dam spinner; it starts with no adapter and is filled by getAllBreeders or by the add-row
        // handler. The save check requires a real choice in it.
        dynamicedittxtSowID[dynamicid] = new Spinner(ActivityService_goat.this);
        dynamicedittxtSowID[dynamicid].setLayoutParams(params3);
        dynamiclinear[dynamicid].addView(dynamicedittxtSowID[dynamicid]);

        // Methodology options; position 1, "Artificial Insemination", shows the insemination
        // fields through the listener further down.
        List<String> categories = new ArrayList<String>();
        categories.add("Natural");
        categories.add("Artificial Insemination");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ActivityService_goat.this, android.R.layout.simple_spinner_item, categories);
        dynamicspinnerMethodology[dynamicid] = new Spinner(ActivityService_goat.this);
        dynamicspinnerMethodology[dynamicid].setLayoutParams(params3);
        dynamicspinnerMethodology[dynamicid].setTag(dynamicid);
        dynamicspinnerMethodology[dynamicid].setId(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicspinnerMethodology[dynamicid]);
        dynamicspinnerMethodology[dynamicid].setAdapter(dataAdapter);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Known or unknown buck; position 1, "Unknown Buck", shows the outside-owner fields
        // through the listener below.
        List<String> categories32 = new ArrayList<String>();
        categories32.add("Known Buck");
        categories32.add("Unknown Buck");
        ArrayAdapter<String> dataAdapter32 = new ArrayAdapter<String>(ActivityService_goat.this, android.R.layout.simple_spinner_item, categories32);
        dynamiceditspnBuck[dynamicid] = new Spinner(ActivityService_goat.this);
        dynamiceditspnBuck[dynamicid].setLayoutParams(params3);
        dynamiceditspnBuck[dynamicid].setTag(dynamicid);
        dynamiceditspnBuck[dynamicid].setId(dynamicid);
        dynamiclinear[dynamicid].addView(dynamiceditspnBuck[dynamicid]);
        dynamiceditspnBuck[dynamicid].setAdapter(dataAdapter32);
        dataAdapter32.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        // Sire spinner; it gets the same kind of adapter as the dam spinner but is not checked
        // before saving.
        dynamicedittxtBoarID[dynamicid] = new Spinner(ActivityService_goat.this);
        dynamicedittxtBoarID[dynamicid].setLayoutParams(params3);
        dynamiclinear[dynamicid].addView(dynamicedittxtBoarID[dynamicid]);

        // The four owner fields start INVISIBLE rather than GONE, so they keep their 150 dp slots
        // and the row layout does not shift when they appear.
        dynamicedittxtSireowner[dynamicid] = new EditText(ActivityService_goat.this);
        dynamicedittxtSireowner[dynamicid].setLayoutParams(params3);
        dynamicedittxtSireowner[dynamicid].setHint("Buck Owner");
        dynamicedittxtSireowner[dynamicid].setText("");
        dynamicedittxtSireowner[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtSireowner[dynamicid].setSingleLine(true);
        dynamicedittxtSireowner[dynamicid].setTextSize(15);
        dynamicedittxtSireowner[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtSireowner[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtSireowner[dynamicid]);

        dynamicedittxtBreedingloction[dynamicid] = new EditText(ActivityService_goat.this);
        dynamicedittxtBreedingloction[dynamicid].setLayoutParams(params3);
        dynamicedittxtBreedingloction[dynamicid].setHint("Breeding Location");
        dynamicedittxtBreedingloction[dynamicid].setText("");
        dynamicedittxtBreedingloction[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtBreedingloction[dynamicid].setSingleLine(true);
        dynamicedittxtBreedingloction[dynamicid].setTextSize(15);
        dynamicedittxtBreedingloction[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtBreedingloction[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtBreedingloction[dynamicid]);

        dynamicedittxtTelephone[dynamicid] = new EditText(ActivityService_goat.this);
        dynamicedittxtTelephone[dynamicid].setLayoutParams(params3);
        dynamicedittxtTelephone[dynamicid].setHint("Telephone#");
        dynamicedittxtTelephone[dynamicid].setText("");
        dynamicedittxtTelephone[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtTelephone[dynamicid].setSingleLine(true);
        dynamicedittxtTelephone[dynamicid].setTextSize(15);
        dynamicedittxtTelephone[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtTelephone[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtTelephone[dynamicid]);

        dynamicedittxtAddress[dynamicid] = new EditText(ActivityService_goat.this);
        dynamicedittxtAddress[dynamicid].setLayoutParams(params3);
        dynamicedittxtAddress[dynamicid].setHint("Address");
        dynamicedittxtAddress[dynamicid].setText("");
        dynamicedittxtAddress[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtAddress[dynamicid].setSingleLine(true);
        dynamicedittxtAddress[dynamicid].setTextSize(15);
        dynamicedittxtAddress[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtAddress[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtAddress[dynamicid]);

        // Spinners report their initial selection once laid out, so this also runs for position 0
        // and sets the starting visibility.
        dynamiceditspnBuck[dynamicid].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The tag holds an Integer row index, so the cast unboxes it to find the row's
                // other widgets.
                int i = (int) parent.getTag();
                // For "Unknown Buck" the owner, location, telephone and address fields appear and
                // the sire spinner is hidden; any other choice reverses this.
                if (position == 1) {
                    dynamicedittxtSireowner[i].setVisibility(View.VISIBLE);
                    dynamicedittxtBreedingloction[i].setVisibility(View.VISIBLE);
                    dynamicedittxtTelephone[i].setVisibility(View.VISIBLE);
                    dynamicedittxtAddress[i].setVisibility(View.VISIBLE);
                    dynamicedittxtBoarID[i].setVisibility(View.INVISIBLE);
                } else {
                    dynamicedittxtSireowner[i].setVisibility(View.INVISIBLE);
                    dynamicedittxtBreedingloction[i].setVisibility(View.INVISIBLE);
                    dynamicedittxtTelephone[i].setVisibility(View.INVISIBLE);
                    dynamicedittxtAddress[i].setVisibility(View.INVISIBLE);
                    dynamicedittxtBoarID[i].setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The six insemination fields start INVISIBLE and become visible when methodology is
        // "Artificial Insemination"; their text is sent whether shown or not.
        dynamicedittxtSemen[dynamicid] = new EditText(ActivityService_goat.this);
        dynamicedittxtSemen[dynamicid].setLayoutParams(params3);
        dynamicedittxtSemen[dynamicid].setHint("Semen");
        dynamicedittxtSemen[dynamicid].setText("");
        dynamicedittxtSemen[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtSemen[dynamicid].setSingleLine(true);
        dynamicedittxtSemen[dynamicid].setTextSize(15);
        dynamicedittxtSemen[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtSemen[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtSemen[dynamicid]);

        dynamicedittxtTechnician[dynamicid] = new EditText(ActivityService_goat.this);
        dynamicedittxtTechnician[dynamicid].setLayoutParams(params3);
        dynamicedittxtTechnician[dynamicid].setHint("Technician");
        dynamicedittxtTechnician[dynamicid].setText("");
        dynamicedittxtTechnician[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtTechnician[dynamicid].setSingleLine(true);
        dynamicedittxtTechnician[dynamicid].setTextSize(15);
        dynamicedittxtTechnician[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtTechnician[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtTechnician[dynamicid]);

        dynamicedittxtDose[dynamicid] = new EditText(ActivityService_goat.this);
        dynamicedittxtDose[dynamicid].setLayoutParams(params3);
        dynamicedittxtDose[dynamicid].setHint("Dose");
        dynamicedittxtDose[dynamicid].setText("");
        dynamicedittxtDose[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtDose[dynamicid].setSingleLine(true);
        dynamicedittxtDose[dynamicid].setTextSize(15);
        dynamicedittxtDose[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtDose[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtDose[dynamicid]);

        dynamicedittxtHour[dynamicid] = new EditText(ActivityService_goat.this);
        dynamicedittxtHour[dynamicid].setLayoutParams(params3);
        dynamicedittxtHour[dynamicid].setHint("Hour");
        dynamicedittxtHour[dynamicid].setText("");
        dynamicedittxtHour[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtHour[dynamicid].setSingleLine(true);
        dynamicedittxtHour[dynamicid].setTextSize(15);
        dynamicedittxtHour[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtHour[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtHour[dynamicid]);

        dynamicedittxtSource[dynamicid] = new EditText(ActivityService_goat.this);
        dynamicedittxtSource[dynamicid].setLayoutParams(params3);
        dynamicedittxtSource[dynamicid].setHint("Source");
        dynamicedittxtSource[dynamicid].setText("");
        dynamicedittxtSource[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtSource[dynamicid].setSingleLine(true);
        dynamicedittxtSource[dynamicid].setTextSize(15);
        dynamicedittxtSource[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtSource[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtSource[dynamicid]);

        dynamicedittxtComment[dynamicid] = new EditText(ActivityService_goat.this);
        dynamicedittxtComment[dynamicid].setLayoutParams(params3);
        dynamicedittxtComment[dynamicid].setHint("Comment");
        dynamicedittxtComment[dynamicid].setText("");
        dynamicedittxtComment[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtComment[dynamicid].setSingleLine(true);
        dynamicedittxtComment[dynamicid].setTextSize(15);
        dynamicedittxtComment[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtComment[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtComment[dynamicid]);

        // Both this listener and the buck listener change the sire spinner's visibility, so
        // whichever selection changed last decides whether it shows.
        dynamicspinnerMethodology[dynamicid].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int i = (int) parent.getTag();
                // Position 1, "Artificial Insemination", hides the sire spinner and shows the six
                // insemination fields; "Natural" reverses this.
                if (position == 1) {
                    dynamicedittxtBoarID[i].setVisibility(View.INVISIBLE);
                    dynamicedittxtSemen[i].setVisibility(View.VISIBLE);
                    dynamicedittxtTechnician[i].setVisibility(View.VISIBLE);
                    dynamicedittxtDose[i].setVisibility(View.VISIBLE);
                    dynamicedittxtHour[i].setVisibility(View.VISIBLE);
                    dynamicedittxtSource[i].setVisibility(View.VISIBLE);
                    dynamicedittxtComment[i].setVisibility(View.VISIBLE);
                } else {
                    dynamicedittxtBoarID[i].setVisibility(View.VISIBLE);
                    dynamicedittxtSemen[i].setVisibility(View.INVISIBLE);
                    dynamicedittxtTechnician[i].setVisibility(View.INVISIBLE);
                    dynamicedittxtDose[i].setVisibility(View.INVISIBLE);
                    dynamicedittxtHour[i].setVisibility(View.INVISIBLE);
                    dynamicedittxtSource[i].setVisibility(View.INVISIBLE);
                    dynamicedittxtComment[i].setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Number of kids born, sent as the kids_born column.
        dynamicedittxtBorn[dynamicid] = new EditText(ActivityService_goat.this);
        dynamicedittxtBorn[dynamicid].setLayoutParams(params3);
        dynamicedittxtBorn[dynamicid].setHint("Born");
        dynamicedittxtBorn[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtBorn[dynamicid].setSingleLine(true);
        dynamicedittxtBorn[dynamicid].setTextSize(15);
        dynamicedittxtBorn[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtBorn[dynamicid]);


        // Outcome choices; the selected text is sent as is in the outcome column.
        List<String> categories2 = new ArrayList<String>();
        categories2.add("Pregnancy");
        categories2.add("False Pregnancy");
        categories2.add("Pregnancy Terminated");
        categories2.add("Not Successful");
        categories2.add("Miscarriage");
        dynamicedittxtOutcome[dynamicid] = new Spinner(ActivityService_goat.this);
        dynamicedittxtOutcome[dynamicid].setLayoutParams(params3);
        dynamiclinear[dynamicid].addView(dynamicedittxtOutcome[dynamicid]);

        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(ActivityService_goat.this, android.R.layout.simple_spinner_item, categories2);
        dynamicedittxtOutcome[dynamicid].setAdapter(dataAdapter2);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_item);

        // Not focusable, so the field is filled only through the date picker opened by its click
        // listener.
        dynamicedittxtOutcomedate[dynamicid] = new EditText(ActivityService_goat.this);
        dynamicedittxtOutcomedate[dynamicid].setLayoutParams(params3);
        dynamicedittxtOutcomedate[dynamicid].setHint("Outcome Date");
        dynamicedittxtOutcomedate[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtOutcomedate[dynamicid].setSingleLine(true);
        dynamicedittxtOutcomedate[dynamicid].setTextSize(15);
        dynamicedittxtOutcomedate[dynamicid].setTag(dynamicid);
        dynamicedittxtOutcomedate[dynamicid].setFocusable(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtOutcomedate[dynamicid]);

        dynamicedittxtOutcomenote[dynamicid] = new EditText(ActivityService_goat.this);
        dynamicedittxtOutcomenote[dynamicid].setLayoutParams(params3);
        dynamicedittxtOutcomenote[dynamicid].setHint("Outcome Note");
        dynamicedittxtOutcomenote[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtOutcomenote[dynamicid].setSingleLine(true);
        dynamicedittxtOutcomenote[dynamicid].setTextSize(15);
        dynamicedittxtOutcomenote[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtOutcomenote[dynamicid]);

        dynamicedittxtOutcomedate[dynamicid].setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public void onClick(final View view) {
                final java.util.Calendar c = java.util.Calendar.getInstance();

                // Get Current Date
                int mid = c.get(java.util.Calendar.YEAR);
                int mMonth = c.get(java.util.Calendar.MONTH);
                int mDay = c.get(java.util.Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityService_goat.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int i2) {
                        int i = Integer.parseInt(view.getTag().toString());
                        // The outcome date is written day first as d/M/yyyy, unlike the served
                        // date's year-first format; both are sent as typed.
                        dynamicedittxtOutcomedate[i].setText(i2 + "/" + (month + 1) + "/" + year);
                    }
                }, mid, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // These three TextViews are GONE, taking no space, and only carry the dates computed by
        // the Date Served picker; they stay empty until a served date is picked with valid
        // offsets.
        dynamicedittxtdateweaned[dynamicid] = new TextView(ActivityService_goat.this);
        dynamicedittxtdateweaned[dynamicid].setLayoutParams(params3);
        dynamicedittxtdateweaned[dynamicid].setHint("date");
        dynamicedittxtdateweaned[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtdateweaned[dynamicid].setSingleLine(true);
        dynamicedittxtdateweaned[dynamicid].setVisibility(View.GONE);
        dynamicedittxtdateweaned[dynamicid].setTextSize(15);
        dynamicedittxtdateweaned[dynamicid].setTag(dynamicid);
        dynamicedittxtdateweaned[dynamicid].setFocusableInTouchMode(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtdateweaned[dynamicid]);

        dynamicedittxtnestindate[dynamicid] = new TextView(ActivityService_goat.this);
        dynamicedittxtnestindate[dynamicid].setLayoutParams(params3);
        dynamicedittxtnestindate[dynamicid].setHint("date2");
        dynamicedittxtnestindate[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtnestindate[dynamicid].setSingleLine(true);
        dynamicedittxtnestindate[dynamicid].setVisibility(View.GONE);
        dynamicedittxtnestindate[dynamicid].setTextSize(15);
        dynamicedittxtnestindate[dynamicid].setTag(dynamicid);
        dynamicedittxtnestindate[dynamicid].setFocusableInTouchMode(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtnestindate[dynamicid]);

        dynamicedittxtnestindateDue[dynamicid] = new TextView(ActivityService_goat.this);
        dynamicedittxtnestindateDue[dynamicid].setLayoutParams(params3);
        dynamicedittxtnestindateDue[dynamicid].setHint("date2");
        dynamicedittxtnestindateDue[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtnestindateDue[dynamicid].setSingleLine(true);
        dynamicedittxtnestindateDue[dynamicid].setVisibility(View.GONE);
        dynamicedittxtnestindateDue[dynamicid].setTextSize(15);
        dynamicedittxtnestindateDue[dynamicid].setTag(dynamicid);
        dynamicedittxtnestindateDue[dynamicid].setFocusableInTouchMode(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtnestindateDue[dynamicid]);
        // Incremented only after every array slot for this row is filled, so code that loops to
        // dynamicid never sees a partly built row.
        dynamicid++;
    }

    /**
     * Converts density-independent pixels using the system display density and truncates: 150 dp
     * at density 2.0 gives 300 px, and 10 dp at 1.5 gives 15 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Rebuilds the sire and dam lists from the server and rebinds every existing row's spinners.
     * Breeder ids starting with "B" go to the sire list and those starting with "D" to the dam
     * list.
     */
    public void getAllBreeders() {
        // Calling removeAll with the list itself empties it; since adapters wrap these same
        // objects, existing spinners lose their old entries at once.
        sire.removeAll(sire);
        dam.removeAll(dam);
        // The placeholder sits at index 0 and is what the save check rejects for the dam spinner.
        sire.add("Choose...");
        dam.add("Choose...");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        client.get("http://farmapp.example/breeders_got_list.php?", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", "http://farmapp.example/breeders_got_list.php?" + params);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // called when response HTTP status is "200 OK"

                for (int i = 0; i < response.length(); i++) {
                    // A malformed entry is logged and skipped, and the remaining entries are still
                    // read.
                    try {
                        JSONObject myobject = response.getJSONObject(i);
                        String breed = myobject.getString("bredid");
                        // Only the first character of the breeder id decides the list; ids
                        // starting with any other letter are left out of both.
                        String b = String.valueOf(breed.charAt(0)).toString();
                        if (b.equals("D")) {
                            // Stored as "<bredid> <Name>" so insertlitter can recover the id as
                            // the first space-separated token.
                            dam.add(breed + " " + myobject.getString("Name"));
                        } else if (b.equals("B")) {
                            sire.add(breed + " " + myobject.getString("Name"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // One new adapter per list is shared by all existing rows; rows added later get
                // their own adapters over the same lists in the add-row handler.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ActivityService_goat.this, android.R.layout.simple_spinner_item, sire);
                for (int r = 0; r < dynamicid; r++) dynamicedittxtBoarID[r].setAdapter(dataAdapter);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);

                ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(ActivityService_goat.this, android.R.layout.simple_spinner_item, dam);
                for (int r = 0; r < dynamicid; r++) dynamicedittxtSowID[r].setAdapter(dataAdapter2);
                dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_item);

                Log.e("response", "" + response.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                if (errorResponse != null) {
                    Log.e("info", new String(errorResponse + ""));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }
}

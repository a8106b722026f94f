/*
 * Builds a screen of mating rows, each a horizontal strip of widgets created in code; it validates
 * them, sends all rows to a remote API in one request, and then adds Google Calendar reminders for
 * each row. Row widgets live in parallel arrays indexed by row number, and dynamicid counts the
 * rows built so far. The shared sire, dam and cage lists feed every row's spinners once
 * getAllBreeders fills them. Picking a bred date computes hidden nest box, birth due, pregnancy
 * check and weaning dates from day counts kept in the "BreedChain" preferences. Saving runs
 * insertlitter, whose success starts one AddEvents task per row; the last row's task dismisses the
 * progress dialog and closes the screen, while mCredential is prepared on creation through the
 * Play Services and account-picker steps.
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
import com.lanradex.mt.myfarm.models.MatingClass;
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
 * The activity is also the EasyPermissions callback target, so the permission results it forwards
 * can rerun the annotated chooseAccount.
 */
@SuppressWarnings("deprecation")
public class ActivityMating extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * linearfirst is the container that receives one child LinearLayout per row in adddata.
     */
    LinearLayout linearfirst;
    Button btnadd, btnaddlitter;
    /**
     * Each array of 10000 holds one widget per row at that row's index, and index i in every array
     * belongs to the same row. Only slots 0 to dynamicid minus 1 are filled; the rest stay null.
     */
    LinearLayout[] dynamiclinear = new LinearLayout[10000];
    /**
     * After getAllBreeders resets them, sire, dam and cage each start with "Choose...", so
     * position 0 of any spinner means no choice. The same list objects back the adapters of every
     * row.
     */
    ArrayList<String> sire = new ArrayList<String>();
    ArrayList<String> dam = new ArrayList<String>();
    ArrayList<String> cage = new ArrayList<String>();
    EditText[] dynamicedittxtDateBred = new EditText[10000];
    Spinner[] dynamicedittxtCage = new Spinner[10000];
    Spinner[] dynamicedittxtDamID = new Spinner[10000];
    Spinner[] dynamicedittxtSireID = new Spinner[10000];
    EditText[] dynamicedittxtBorn = new EditText[10000];
    /**
     * These four TextViews are GONE and only hold the dd/MM/yyyy dates computed in onDateSet,
     * which insertlitter sends.
     */
    TextView[] dynamicedittxtdateweaned = new TextView[10000];
    TextView[] dynamicedittxtnestindate = new TextView[10000];
    TextView[] dynamicedittxtnestindateDue = new TextView[10000];
    TextView[] dynamicedittxtnestinpregnancy = new TextView[10000];
    /**
     * adddata uses this count as the new row's index and then increments it, so the newest row
     * sits at dynamicid minus 1.
     */
    int dynamicid = 0;
    /**
     * For each row, position 0 is "Known Buck" and position 1 is "Unknown Buck". Position 1 swaps
     * the sire spinner for the four owner fields.
     */
    Spinner[] dynamiceditspnBuck = new Spinner[10000];
    EditText[] dynamicedittxtSireowner = new EditText[10000];
    EditText[] dynamicedittxtBreedingloction = new EditText[10000];
    EditText[] dynamicedittxtTelephone = new EditText[10000];
    EditText[] dynamicedittxtAddress = new EditText[10000];
    /**
     * Layout params shared by all widgets of the row being built, 150 dp wide. adddata replaces
     * them for each new row.
     */
    LinearLayout.LayoutParams params3;
    DatabaseHelper helper = new DatabaseHelper(this);
    /**
     * Created by insertlitter and dismissed either by a failed save or by the last row's AddEvents
     * task.
     */
    ProgressDialog dialog;
    String weaningdate;
    GoogleAccountCredential mCredential;
    /**
     * Each AddEvents task rebuilds this client and passes it to the three event methods.
     */
    Calendar service;
    /**
     * The "BreedChain" preferences hold the day counts as strings under "Pregenancy", "Nestbox",
     * "BirthdayDue" and "Weaning".
     */
    SharedPreferences sharedPref;
    /**
     * Holds the bred date that AddEvents parsed for its row; all tasks share it.
     */
    Date myDate;
    /**
     * onActivityResult and EasyPermissions match results against these request codes.
     */
    static final int REQUEST_ACCOUNT_PICKER = 1000;
    static final int REQUEST_AUTHORIZATION = 1001;
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    static final int REQUEST_PERMISSION_GET_ACCOUNTS = 1003;
    /**
     * Key under which the chosen account name is stored in the "UserId" preferences.
     */
    private static final String PREF_ACCOUNT_NAME = "MyFarm";
    /**
     * The calendar read and write scope, used to build mCredential.
     */
    private static final String[] SCOPES = {CalendarScopes.CALENDAR};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mating2);
        linearfirst = (LinearLayout) findViewById(R.id.linearfirst);
        btnadd = (Button) findViewById(R.id.btnadd);
        btnaddlitter = (Button) findViewById(R.id.btnaddmating);
        sharedPref = getSharedPreferences("BreedChain", Context.MODE_PRIVATE);

        // The exponential back-off sets how the credential waits between retries when a token
        // request fails.
        mCredential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());

        // Starts the Play Services and account checks at once, so an account is usually chosen
        // before any calendar task needs mCredential.
        getResultsFromApi();

        // Row 0 is built before getAllBreeders is called, so the breeder response handler finds it
        // among the rows that receive adapters.
        adddata();
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adddata increments dynamicid, so dynamicid minus 1 is the row just added. It
                // gets adapters over the current shared lists, which already hold the breeders if
                // the fetch has returned.
                adddata();
                ArrayAdapter aa = new ArrayAdapter(ActivityMating.this, android.R.layout.simple_spinner_item, sire);
                dynamicedittxtSireID[dynamicid - 1].setAdapter(aa);
                aa.setDropDownViewResource(android.R.layout.simple_spinner_item);
                ArrayAdapter aa1 = new ArrayAdapter(ActivityMating.this, android.R.layout.simple_spinner_item, dam);
                dynamicedittxtDamID[dynamicid - 1].setAdapter(aa1);
                aa1.setDropDownViewResource(android.R.layout.simple_spinner_item);
                ArrayAdapter aa2 = new ArrayAdapter(ActivityMating.this, android.R.layout.simple_spinner_item, cage);
                dynamicedittxtCage[dynamicid - 1].setAdapter(aa2);
                aa2.setDropDownViewResource(android.R.layout.simple_spinner_item);
            }
        });


        // The fetch is asynchronous; until it returns, rows built so far have no spinner adapters.
        getAllBreeders();
        btnaddlitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("dynamicedittxtKits", dynamicedittxtDateBred + "");
                    int i = 0;
                    // Rows are checked in order, and the first missing field stops the click with
                    // a toast, so nothing is sent unless every row passes.
                    for (i = 0; i < dynamicid; i++) {
                        // The date stays empty until the row's picker sets it, because the field
                        // cannot take typing focus.
                        if (dynamicedittxtDateBred[i].getText().toString().length() <= 0) {
                            Toast.makeText(ActivityMating.this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // getSelectedItem is null while a spinner has no adapter, for example
                        // before getAllBreeders has returned.
                        if (dynamicedittxtCage[i].getSelectedItem() == null || dynamicedittxtCage[i].getSelectedItem().toString().equals("Choose...")) {
                            Toast.makeText(ActivityMating.this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        else if (dynamicedittxtDamID[i].getSelectedItem() == null || dynamicedittxtDamID[i].getSelectedItem().toString().equals("Choose...")) {
                            Toast.makeText(ActivityMating.this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        else if (dynamiceditspnBuck[i].getSelectedItemPosition() != 1 && (dynamicedittxtSireID[i].getSelectedItem() == null || dynamicedittxtSireID[i].getSelectedItem().toString().equals("Choose..."))) {
                            Toast.makeText(ActivityMating.this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
                            return;
                        } else {

                            // insertlitter runs at most once, when the loop reaches the last row
                            // and every row's date, cage, dam and sire (none for an Unknown Buck)
                            // are set.
                            if (i == dynamicid - 1) {
                                insertlitter();
                            }

                        }

                    }

            }
        });
    }

    /**
     * Reads from the "pref" preferences and returns "0" when the key is absent. Callers pass "id"
     * to get the user id sent with each request.
     */
    private String getpreferences(String name) {
        return this.getSharedPreferences("pref", 0).getString(name, "0");
    }


    /**
     * Adds a "Pregnancy Check" event to the primary calendar on the bred date plus the
     * "Pregenancy" day count, from 06:00 to 18:00 local time. It returns "1" when the insert
     * succeeds and "0" otherwise. It must run off the main thread, because execute blocks on the
     * network; AddEvents calls it from its background thread.
     */
    public String createEventPregnancy(Calendar service, java.util.Date ds, String cagenumebr)
    {
        String value = "";
        // When the key is missing, the offset falls back to 10 days.
        int i = Integer.parseInt(sharedPref.getString("Pregenancy", "10"));
        Event event = new Event()
                .setSummary(cagenumebr + " : Pregnancy Check")
                .setDescription("MyFarm - Date to check pregnancy")
                .setColorId("10");

        // The time is copied from ds, and setDate then adds the offset, which lets java.util.Date
        // roll past the month's end. For example, day 28 plus 10 in a 30-day month lands on day 8
        // of the next month.
        Date startDate = new Date();
        startDate.setTime(ds.getTime());
        startDate.setDate(ds.getDate() + i);
        // setHours changes only the hour. ds comes from a "yyyy/MM/dd" parse at midnight, so the
        // event runs from 06:00:00 to 18:00:00 on one day.
        startDate.setHours(6);

        Date endDate = new Date();
        endDate.setTime(ds.getTime());
        endDate.setDate(ds.getDate() + i);
        endDate.setHours(18);

        DateTime startDateTime = new DateTime(startDate);
        // Both ends carry the device's default time zone id.
        EventDateTime start = new EventDateTime().setDateTime(startDateTime).setTimeZone(TimeZone.getDefault().getID());
        event.setStart(start);

        DateTime endDateTime = new DateTime(endDate);
        EventDateTime end = new EventDateTime().setDateTime(endDateTime).setTimeZone(TimeZone.getDefault().getID());
        event.setEnd(end);

        // The calendar's default reminders are replaced by two popups, 10 and 15 minutes before
        // the start.
        EventReminder[] reminderOverrides2 = new EventReminder[]{
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders2 = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides2));
        event.setReminders(reminders2);
        try {
            // execute performs the blocking HTTP insert and returns the event as the server
            // created it.
            event = service.events().insert("primary", event).execute();
            value = "1";
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {

            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
            value = "0";
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            // The exception's intent asks the user to grant calendar access. Its result returns to
            // onActivityResult under request code 10.
            startActivityForResult(
                    userRecoverableException.getIntent(),
                    10);
        value = "0";
        }
        catch (Exception e)
        {
            value = "0";
            e.printStackTrace();

        }

        // After a successful insert, this prints the link the server returned for the new event.
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return value;
    }
    /**
     * Works like createEventPregnancy, but uses the "Nestbox" day count and a "Nestbox" summary,
     * and returns "1" or "0" the same way.
     */
    public String createEventNestDate(Calendar service, java.util.Date ds, String cagenumebr) {
        String value = "";
        // When the key is missing, the offset falls back to 10 days.
        int i = Integer.parseInt(sharedPref.getString("Nestbox", "10"));
        Event event = new Event()
                .setSummary(cagenumebr + " : Nestbox")
                .setDescription("MyFarm - Date to check Nest box")
                .setColorId("10");

        Date startDate = new Date();
        startDate.setTime(ds.getTime());
        // Uses startDate's own day, which equals ds's day because the time was just copied, so the
        // offset works as in the other two methods.
        startDate.setDate(startDate.getDate() + i);
        startDate.setHours(6);

        Date endDate = new Date();
        endDate.setTime(ds.getTime());
        endDate.setDate(endDate.getDate() + i);
        endDate.setHours(18);

        DateTime startDateTime = new DateTime(startDate);
        EventDateTime start = new EventDateTime().setDateTime(startDateTime).setTimeZone(TimeZone.getDefault().getID());
        event.setStart(start);

        DateTime endDateTime = new DateTime(endDate);
        EventDateTime end = new EventDateTime().setDateTime(endDateTime).setTimeZone(TimeZone.getDefault().getID());
        event.setEnd(end);

        EventReminder[] reminderOverrides2 = new EventReminder[]{
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders2 = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides2));
        event.setReminders(reminders2);
        try {
            event = service.events().insert("primary", event).execute();
            value = "1";
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {

            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
            value = "0";
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            startActivityForResult(
                    userRecoverableException.getIntent(),
                    10);
            value = "0";
        }
        catch (Exception e)
        {
            value = "0";
            e.printStackTrace();
        }
            System.out.printf("Event created: %s\n", event.getHtmlLink());
        return value;
    }
    /**
     * Works like createEventPregnancy, but uses the "BirthdayDue" day count and a "Birth
     * Due/Kindle" summary.
     */
    public String createEventBirthDate(Calendar service, java.util.Date ds, String cagenumebr) {
        String value = "";
        // When the key is missing, the offset falls back to 10 days.
        int i = Integer.parseInt(sharedPref.getString("BirthdayDue", "10"));

        Event event = new Event()
                .setSummary(cagenumebr + " : Birth Due/Kindle")
                .setDescription("MyFarm - Date to check birth..")
                .setColorId("10");

        Date startDate = new Date();
        startDate.setTime(ds.getTime());
        startDate.setDate(ds.getDate() + i);
        startDate.setHours(6);

        Date endDate = new Date();
        endDate.setTime(ds.getTime());
        endDate.setDate(ds.getDate() + i);
        endDate.setHours(18);

        DateTime startDateTime = new DateTime(startDate);
        EventDateTime start = new EventDateTime().setDateTime(startDateTime).setTimeZone(TimeZone.getDefault().getID());
        event.setStart(start);

        DateTime endDateTime = new DateTime(endDate);
        EventDateTime end = new EventDateTime().setDateTime(endDateTime).setTimeZone(TimeZone.getDefault().getID());
        event.setEnd(end);

        EventReminder[] reminderOverrides2 = new EventReminder[]{
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders2 = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides2));
        event.setReminders(reminders2);
        try {
            event = service.events().insert("primary", event).execute();
            value = "1";

        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {

            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
            value = "0";
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            startActivityForResult(
                    userRecoverableException.getIntent(),
                    10);
            value = "0";
        }
        catch (Exception e)
        {
            value = "0";
            e.printStackTrace();
        }
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return value;
    }


    /**
     * Runs the setup steps in order: Play Services first, then an account. When both are ready it
     * does nothing more, because calendar calls happen only when saving. Each finished step calls
     * back here through onActivityResult or chooseAccount, so the chain moves on one step per
     * call.
     */
    private void getResultsFromApi() {
        if (!isGooglePlayServicesAvailable()) {
            acquireGooglePlayServices();
        } else if (mCredential.getSelectedAccountName() == null) {
            chooseAccount();
        }
    }

    /**
     * EasyPermissions calls this method again once GET_ACCOUNTS is granted under
     * REQUEST_PERMISSION_GET_ACCOUNTS.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_GET_ACCOUNTS)
    private void chooseAccount() {
        if (EasyPermissions.hasPermissions(
                this, Manifest.permission.GET_ACCOUNTS)) {
            SharedPreferences settings =
                    getSharedPreferences("UserId", Context.MODE_PRIVATE);
            // A name saved by an earlier pick skips the picker entirely.
            String accountName = settings.getString(PREF_ACCOUNT_NAME, null);
            if (accountName != null) {
                mCredential.setSelectedAccountName(accountName);
                // Once an account is set, this recursive call stops at the account check in
                // getResultsFromApi.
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
     * Checks whether the device currently has a network connection.
     *
     * @return true if the device has a network connection, false otherwise.
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connMgr =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A null active network means there is no connection at all.
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Check that Google Play services APK is installed and up to date.
     *
     * @return true if Google Play Services is available and up to
     * date on this device; false otherwise.
     */
    private boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability apiAvailability =
                GoogleApiAvailability.getInstance();
        final int connectionStatusCode =
                apiAvailability.isGooglePlayServicesAvailable(this);
        // Any status other than SUCCESS counts as unavailable, including one that only needs an
        // update.
        return connectionStatusCode == ConnectionResult.SUCCESS;
    }

    private void acquireGooglePlayServices() {
        GoogleApiAvailability apiAvailability =
                GoogleApiAvailability.getInstance();
        final int connectionStatusCode =
                apiAvailability.isGooglePlayServicesAvailable(this);
        // Statuses the user cannot resolve get no dialog, and the setup chain stops there.
        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
        }
    }

    /**
     * Display an error dialog showing that Google Play Services is missing
     * or out of date.
     *
     * @param connectionStatusCode code describing the presence (or lack of)
     *                             Google Play Services on this device.
     */
    void showGooglePlayServicesAvailabilityErrorDialog(
            final int connectionStatusCode) {
        // The calendar tasks call this from their background thread; a dialog is shown on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
                // The dialog reports its outcome to onActivityResult under
                // REQUEST_GOOGLE_PLAY_SERVICES.
                Dialog dialog = apiAvailability.getErrorDialog(
                        ActivityMating.this,
                        connectionStatusCode,
                        REQUEST_GOOGLE_PLAY_SERVICES);
                dialog.show();
            }
        });
    }

    @Override
  public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions match the request code and rerun chooseAccount through
        // its annotation.
        EasyPermissions.onRequestPermissionsResult(
                requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Do nothing
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Do nothing
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case reruns getResultsFromApi after its step succeeds, so the chain resumes where
        // it stopped.
        switch (requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:
                // A cancelled or failed Play Services fix only shows a toast, and the account step
                // is never reached.
                if (resultCode != RESULT_OK) {
                    Toast.makeText(this, "This app requires Google Play Services. Please install " + "Google Play Services on your device and relaunch this app.", Toast.LENGTH_SHORT).show();
                } else {
                    getResultsFromApi();
                }
                break;
            case REQUEST_ACCOUNT_PICKER:
                if (resultCode == RESULT_OK && data != null) {
                    if (data.getExtras() != null) {
                        // The picked name is saved to "UserId" so that chooseAccount finds it next
                        // time without the picker.
                        String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                        if (accountName != null) {
                            SharedPreferences settings = getSharedPreferences("UserId", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString(PREF_ACCOUNT_NAME, accountName);
                            editor.apply();
                            mCredential.setSelectedAccountName(accountName);
                            getResultsFromApi();
                        }
                    }
                }
                break;
            case REQUEST_AUTHORIZATION:
                if (resultCode == RESULT_OK) {
                    // A granted authorization reruns the setup chain.
                    getResultsFromApi();
                }
                break;

        }
        }

    /**
     * Sends every row in one request and starts the calendar tasks only on success. It expects
     * dynamicid to be at least 1 and every row to have passed validation. Each parameter is a list
     * of per-row entries, each followed by a comma.
     */
    public void insertlitter() {
        // Shown until the save request fails, or until the last row's calendar task, started once
        // the save succeeds, dismisses it.
        dialog = new ProgressDialog(ActivityMating.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "addmating");
        // "0" is sent when no user id is stored.
        params.put("userid", getpreferences("id"));

        String Bred = "",Cage = "",DamID = "",SireID = "",Born = "",nestindate = "",dateDue = "",Pregnancy_List = "",Weaneddate = "",birtdue="";
        String Creating_to_opt = "", Sire_ownr = "", Breeding_loction = "", Telephone = "", Address = "";

        // With two rows whose cages are "C1" and "C2", Cage becomes "C1,C2,", so entry k of every
        // list belongs to row k.
        for (int i = 0; i < dynamicid; i++) {
            {
                // The bred date text comes from the picker as year/month/day and holds no commas.
                Bred += dynamicedittxtDateBred[i].getText().toString() + ",";
                Cage += dynamicedittxtCage[i].getSelectedItem().toString() + ",";
                Born += dynamicedittxtBorn[i].getText().toString() + ",";
                Weaneddate += dynamicedittxtdateweaned[i].getText().toString() + ",";
                nestindate += dynamicedittxtnestindate[i].getText().toString() + ",";
                // dateDue and birtdue both read the birth due TextView, so "dateDue" and
                // "Birth_Due" carry the same list.
                dateDue += dynamicedittxtnestindateDue[i].getText().toString() + ",";
                birtdue += dynamicedittxtnestindateDue[i].getText().toString() + ",";
                Pregnancy_List += dynamicedittxtnestinpregnancy[i].getText().toString() + ",";
                // Sends the buck option text, either "Known Buck" or "Unknown Buck".
                Creating_to_opt += dynamiceditspnBuck[i].getSelectedItem().toString() + ",";
                // Commas typed into free text become spaces, so one entry cannot split into two in
                // the comma list.
                Sire_ownr += dynamicedittxtSireowner[i].getText().toString().replace(",", " ") + ",";
                Breeding_loction += dynamicedittxtBreedingloction[i].getText().toString().replace(",", " ") + ",";
                Telephone += dynamicedittxtTelephone[i].getText().toString().replace(",", " ") + ",";
                Address += dynamicedittxtAddress[i].getText().toString().replace(",", " ") + ",";

                // Spinner items read "id name", so "D12 Brown" gives "D12". A sire spinner left at
                // "Choose..." on an Unknown Buck row gives "Choose...".
                List damString = Arrays.asList(dynamicedittxtDamID[i].getSelectedItem().toString().split(" "));
                List sireIdString = Arrays.asList(dynamicedittxtSireID[i].getSelectedItem().toString().split(" "));
                DamID += damString.get(0) + ",";
                SireID += sireIdString.get(0) + ",";
            }
        }

        MatingClass mc = new MatingClass();
        mc.setDatebred(Bred);
        mc.setCage(Cage);
        mc.setDamID(DamID);
        mc.setSireID(SireID);
        mc.setNestIn(nestindate);
        mc.setDateDue(dateDue);
        mc.setBorn(Born);
        mc.setDateweaned(Weaneddate);
        mc.setBirthdue(birtdue);
        mc.setPregnancycheck(Pregnancy_List);
        mc.setCreating_to_opt(Creating_to_opt);
        mc.setSire_ownr(Sire_ownr);
        mc.setBreeding_loction(Breeding_loction);
        mc.setTelephone(Telephone);
        mc.setAddress(Address);

        params.put("Bred", Bred);
        params.put("Cage", Cage);
        params.put("DamID", DamID);
        params.put("SireID", SireID);
        params.put("Born", Born);
        params.put("nestindate", nestindate);
        params.put("dateDue", dateDue);
        params.put("Birth_Due", birtdue);
        params.put("Pregnancy_List", Pregnancy_List);
        params.put("Weaneddate", Weaneddate);
        params.put("Creating_to_opt", Creating_to_opt);
        params.put("Sire_ownr", Sire_ownr);
        params.put("Breeding_loction", Breeding_loction);
        params.put("Telephone", Telephone);
        params.put("Address", Address);


        // A GET request, so all the lists travel as query parameters to Utility.API.
        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // Logs the endpoint together with the parameters.
                Log.e("params", Utility.API + String.valueOf(params));


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Success logs, then starts one calendar task per row; each task reads that row's
                // widgets by index. Closing the screen is left to the AddEvents task of the last row.
                Log.e("response",(response.toString())+"");
                // AsyncTask.execute runs tasks one after another on a single background thread by
                // default, so the row tasks finish in index order and the last row's task ends
                // last.
                for (int j = 0; j < dynamicid; j++) {
                    new AddEvents(j).execute();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable res, JSONObject error) {
                // No calendar task will run after a failure, so the dialog is closed here. The
                // screen stays open with its rows for another try.
                dialog.dismiss();
                Toast.makeText(ActivityMating.this, "Mating not saved, please try again.", Toast.LENGTH_SHORT).show();
                if (error != null) {
                    Log.e("info", new String(String.valueOf(error)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failure with a non-JSON body is handled the same way.
                dialog.dismiss();
                Toast.makeText(ActivityMating.this, "Mating not saved, please try again.", Toast.LENGTH_SHORT).show();
            }


        });

    }

    /**
     * Appends one row to linearfirst and fills index dynamicid of every widget array, then
     * increments dynamicid. From left to right the widgets are date bred, dam, cage, buck option,
     * sire, four owner fields, born, and four hidden date TextViews. The dam, cage and sire
     * spinners get no adapter here; getAllBreeders or the btnadd handler sets them.
     */
    @SuppressLint("ResourceAsColor")
    public void adddata()
    {
        dynamiclinear[dynamicid] = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 10 dp top margin separates one row from the next.
        params.setMargins(0, dpToPx(10), 0, 0);
        dynamiclinear[dynamicid].setLayoutParams(params);
        dynamiclinear[dynamicid].setOrientation(LinearLayout.HORIZONTAL);
        linearfirst.addView(dynamiclinear[dynamicid]);

        dynamicedittxtDateBred[dynamicid] = new EditText(this);
        params3 = new LinearLayout.LayoutParams(
                dpToPx(150),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dynamicedittxtDateBred[dynamicid].setLayoutParams(params3);
        dynamicedittxtDateBred[dynamicid].setHint("Date Bred");
        dynamicedittxtDateBred[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtDateBred[dynamicid].setSingleLine(true);
        dynamicedittxtDateBred[dynamicid].setTextSize(15);
        // The tag stores the row index, so the picker callback knows which row to fill.
        dynamicedittxtDateBred[dynamicid].setTag(dynamicid);
        // With no typing focus, a tap opens the date picker instead of the keyboard, and the text
        // can only come from the picker.
        dynamicedittxtDateBred[dynamicid].setFocusableInTouchMode(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtDateBred[dynamicid]);
        dynamicedittxtDateBred[dynamicid].setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public void onClick(final View view) {
                // The picker opens on today's date.
                java.util.Calendar c = java.util.Calendar.getInstance();
                int mYear = c.get(java.util.Calendar.YEAR);
                int mMonth = c.get(java.util.Calendar.MONTH);
                int mDay = c.get(java.util.Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityMating.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker picker, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // the clicked EditText's tag holds its row index
                                int tagIdforedittext = Integer.parseInt(view.getTag().toString());
                                // The picker's month is 0-based, hence the +1, and nothing is
                                // zero-padded. For example, month index 8 and day 7 give text
                                // ending in "/9/7".
                                dynamicedittxtDateBred[tagIdforedittext].setText(year + "/" + (monthOfYear + 1)  + "/" +  dayOfMonth );

                                SharedPreferences sharedPref = getSharedPreferences("BreedChain", MODE_PRIVATE);
                                // All four keys must hold integers. A missing key yields "", and
                                // Integer.parseInt then throws NumberFormatException, and the
                                // computed dates are then left empty.
                                int numberOfDaysOfWeaning, numberOfDaysOfNestBox, numberOfDaysOfBirthDue, numberOfDaysOfPregnancy;
                                try {
                                    numberOfDaysOfWeaning = Integer.parseInt(sharedPref.getString("Weaning", ""));
                                    numberOfDaysOfNestBox = Integer.parseInt(sharedPref.getString("Nestbox", ""));
                                    numberOfDaysOfBirthDue = Integer.parseInt(sharedPref.getString("BirthdayDue", ""));
                                    numberOfDaysOfPregnancy = Integer.parseInt(sharedPref.getString("Pregenancy", ""));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    return;
                                }

                                // Derived dates are stored as dd/MM/yyyy, while the bred field
                                // keeps year/month/day.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                java.util.Date convertedDate = new java.util.Date();
                                try {
                                    // Converting the bred text to dd/MM/yyyy and parsing it back
                                    // gives a Date at local midnight.
                                    convertedDate = simpleDateFormat.parse(parseDateToddMMyyyy(dynamicedittxtDateBred[tagIdforedittext].getText().toString()));
                                    java.util.Calendar cal = java.util.Calendar.getInstance();
                                    cal.setTime(convertedDate);
                                    // Setting DAY_OF_YEAR past the year's length relies on the
                                    // lenient Calendar rolling over. For example, day 360 plus 10
                                    // gives day 370, which becomes day 5 of the next year when the
                                    // year has 365 days.
                                    cal.set(java.util.Calendar.DAY_OF_YEAR, cal.get(java.util.Calendar.DAY_OF_YEAR) + numberOfDaysOfNestBox);
                                    java.util.Date convertedDate2 = cal.getTime();
                                    dynamicedittxtnestindate[tagIdforedittext].setText(simpleDateFormat.format(convertedDate2));

                                    java.util.Calendar cal2 = java.util.Calendar.getInstance();
                                    cal2.setTime(convertedDate);
                                    cal2.set(java.util.Calendar.DAY_OF_YEAR, cal2.get(java.util.Calendar.DAY_OF_YEAR) + numberOfDaysOfBirthDue);
                                    java.util.Date convertedDate3 = cal2.getTime();
                                    dynamicedittxtnestindateDue[tagIdforedittext].setText(simpleDateFormat.format(convertedDate3));

                                    java.util.Calendar cal4 = java.util.Calendar.getInstance();
                                    cal4.setTime(convertedDate);
                                    cal4.set(java.util.Calendar.DAY_OF_YEAR, cal4.get(java.util.Calendar.DAY_OF_YEAR) + numberOfDaysOfPregnancy);
                                    java.util.Date convertedDate4 = cal4.getTime();
                                    dynamicedittxtnestinpregnancy[tagIdforedittext].setText(simpleDateFormat.format(convertedDate4));

                                    // Weaning counts from the birth due date, not the bred date.
                                    // With BirthdayDue 31 and Weaning 42, it falls 73 days after
                                    // breeding.
                                    java.util.Date convertedDate5 = simpleDateFormat.parse(simpleDateFormat.format(convertedDate3));
                                    java.util.Calendar cal3 = java.util.Calendar.getInstance();
                                    cal3.setTime(convertedDate5);
                                    cal3.set(java.util.Calendar.DAY_OF_YEAR, cal3.get(java.util.Calendar.DAY_OF_YEAR) + numberOfDaysOfWeaning);
                                    java.util.Date convertedDate6 = cal3.getTime();
                                    String formatedDate = simpleDateFormat.format(convertedDate6);
                                    dynamicedittxtdateweaned[tagIdforedittext].setText(simpleDateFormat.format(convertedDate6));

                                } catch (ParseException e2) {
                                    e2.printStackTrace();
                                } catch (java.text.ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        // The dam and cage spinners are added without items. Their selection stays null until an
        // adapter arrives.
        dynamicedittxtDamID[dynamicid] = new Spinner(this);
        dynamicedittxtDamID[dynamicid].setLayoutParams(params3);
        dynamiclinear[dynamicid].addView(dynamicedittxtDamID[dynamicid]);

        dynamicedittxtCage[dynamicid] = new Spinner(this);
        dynamicedittxtCage[dynamicid].setLayoutParams(params3);
        dynamiclinear[dynamicid].addView(dynamicedittxtCage[dynamicid]);
        List<String> buck = new ArrayList<String>();
        buck.add("Known Buck");
        buck.add("Unknown Buck");
        ArrayAdapter<String> dataAdapter11 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, buck);
        dynamiceditspnBuck[dynamicid] = new Spinner(this);
        dynamiceditspnBuck[dynamicid].setLayoutParams(params3);
        dynamiceditspnBuck[dynamicid].setTag(dynamicid);
        // The tag and the id both hold the row index; the selection listener reads the tag.
        dynamiceditspnBuck[dynamicid].setId(dynamicid);
        dynamiclinear[dynamicid].addView(dynamiceditspnBuck[dynamicid]);
        dynamiceditspnBuck[dynamicid].setAdapter(dataAdapter11);
        // Only the buck spinner uses the dropdown item layout; the other spinners use
        // simple_spinner_item for both.
        dataAdapter11.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dynamicedittxtSireID[dynamicid] = new Spinner(this);
        dynamicedittxtSireID[dynamicid].setLayoutParams(params3);
        dynamiclinear[dynamicid].addView(dynamicedittxtSireID[dynamicid]);


        dynamicedittxtSireowner[dynamicid] = new EditText(this);
        dynamicedittxtSireowner[dynamicid].setLayoutParams(params3);
        dynamicedittxtSireowner[dynamicid].setHint("Buck Owner");
        dynamicedittxtSireowner[dynamicid].setText("");
        dynamicedittxtSireowner[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtSireowner[dynamicid].setSingleLine(true);
        dynamicedittxtSireowner[dynamicid].setTextSize(15);
        // The owner fields start INVISIBLE, which keeps their space in the row, and only the
        // Unknown Buck option shows them.
        dynamicedittxtSireowner[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtSireowner[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtSireowner[dynamicid]);

        dynamicedittxtBreedingloction[dynamicid] = new EditText(this);
        dynamicedittxtBreedingloction[dynamicid].setLayoutParams(params3);
        dynamicedittxtBreedingloction[dynamicid].setHint("Breeding Location");
        dynamicedittxtBreedingloction[dynamicid].setText("");
        dynamicedittxtBreedingloction[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtBreedingloction[dynamicid].setSingleLine(true);
        dynamicedittxtBreedingloction[dynamicid].setTextSize(15);
        dynamicedittxtBreedingloction[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtBreedingloction[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtBreedingloction[dynamicid]);

        dynamicedittxtTelephone[dynamicid] = new EditText(this);
        dynamicedittxtTelephone[dynamicid].setLayoutParams(params3);
        dynamicedittxtTelephone[dynamicid].setHint("Telephone#");
        dynamicedittxtTelephone[dynamicid].setText("");
        dynamicedittxtTelephone[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtTelephone[dynamicid].setSingleLine(true);
        dynamicedittxtTelephone[dynamicid].setTextSize(15);
        dynamicedittxtTelephone[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtTelephone[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtTelephone[dynamicid]);

        dynamicedittxtAddress[dynamicid] = new EditText(this);
        dynamicedittxtAddress[dynamicid].setLayoutParams(params3);
        dynamicedittxtAddress[dynamicid].setHint("Address");
        dynamicedittxtAddress[dynamicid].setText("");
        dynamicedittxtAddress[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtAddress[dynamicid].setSingleLine(true);
        dynamicedittxtAddress[dynamicid].setTextSize(15);
        dynamicedittxtAddress[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtAddress[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtAddress[dynamicid]);

        dynamiceditspnBuck[dynamicid].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The tag set at creation gives the row index, so the listener changes the widgets
                // of its own row.
                int id = (int) adapterView.getTag();
                if (i == 1) {
                    dynamicedittxtSireowner[id].setVisibility(View.VISIBLE);
                    dynamicedittxtBreedingloction[id].setVisibility(View.VISIBLE);
                    dynamicedittxtTelephone[id].setVisibility(View.VISIBLE);
                    dynamicedittxtAddress[id].setVisibility(View.VISIBLE);
                    // The sire spinner is hidden but keeps its selection, and the validation loop
                    // skips it for this option.
                    dynamicedittxtSireID[id].setVisibility(View.INVISIBLE);

                } else {
                    dynamicedittxtSireowner[id].setVisibility(View.INVISIBLE);
                    dynamicedittxtBreedingloction[id].setVisibility(View.INVISIBLE);
                    dynamicedittxtTelephone[id].setVisibility(View.INVISIBLE);
                    dynamicedittxtAddress[id].setVisibility(View.INVISIBLE);
                    // Choosing Known Buck again hides the owner fields but keeps their text, which
                    // insertlitter still sends.
                    dynamicedittxtSireID[id].setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The born count is typed as a number and sent as text; it is not checked before saving.
        dynamicedittxtBorn[dynamicid] = new EditText(this);
        dynamicedittxtBorn[dynamicid].setLayoutParams(params3);
        dynamicedittxtBorn[dynamicid].setHint("Born");
        dynamicedittxtBorn[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtBorn[dynamicid].setSingleLine(true);
        dynamicedittxtBorn[dynamicid].setTextSize(15);
        dynamicedittxtBorn[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtBorn[dynamicid]);


        dynamicedittxtdateweaned[dynamicid] = new TextView(this);
        dynamicedittxtdateweaned[dynamicid].setLayoutParams(params3);
        dynamicedittxtdateweaned[dynamicid].setHint("date");
        dynamicedittxtdateweaned[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtdateweaned[dynamicid].setSingleLine(true);
        // GONE takes no space; these views only carry computed dates.
        dynamicedittxtdateweaned[dynamicid].setVisibility(View.GONE);
        dynamicedittxtdateweaned[dynamicid].setTextSize(15);
        dynamicedittxtdateweaned[dynamicid].setTag(dynamicid);
        dynamicedittxtdateweaned[dynamicid].setFocusableInTouchMode(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtdateweaned[dynamicid]);

        dynamicedittxtnestindate[dynamicid] = new TextView(this);
        dynamicedittxtnestindate[dynamicid].setLayoutParams(params3);
        dynamicedittxtnestindate[dynamicid].setHint("date2");
        dynamicedittxtnestindate[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtnestindate[dynamicid].setSingleLine(true);
        dynamicedittxtnestindate[dynamicid].setVisibility(View.GONE);
        dynamicedittxtnestindate[dynamicid].setTextSize(15);
        dynamicedittxtnestindate[dynamicid].setTag(dynamicid);
        dynamicedittxtnestindate[dynamicid].setFocusableInTouchMode(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtnestindate[dynamicid]);

        dynamicedittxtnestindateDue[dynamicid] = new TextView(this);
        dynamicedittxtnestindateDue[dynamicid].setLayoutParams(params3);
        dynamicedittxtnestindateDue[dynamicid].setHint("date2");
        dynamicedittxtnestindateDue[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtnestindateDue[dynamicid].setSingleLine(true);
        dynamicedittxtnestindateDue[dynamicid].setVisibility(View.GONE);
        dynamicedittxtnestindateDue[dynamicid].setTextSize(15);
        dynamicedittxtnestindateDue[dynamicid].setTag(dynamicid);
        dynamicedittxtnestindateDue[dynamicid].setFocusableInTouchMode(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtnestindateDue[dynamicid]);

        dynamicedittxtnestinpregnancy[dynamicid] = new TextView(this);
        dynamicedittxtnestinpregnancy[dynamicid].setLayoutParams(params3);
        dynamicedittxtnestinpregnancy[dynamicid].setHint("date2");
        dynamicedittxtnestinpregnancy[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtnestinpregnancy[dynamicid].setSingleLine(true);
        dynamicedittxtnestinpregnancy[dynamicid].setVisibility(View.GONE);
        dynamicedittxtnestinpregnancy[dynamicid].setTextSize(15);
        dynamicedittxtnestinpregnancy[dynamicid].setTag(dynamicid);
        dynamicedittxtnestinpregnancy[dynamicid].setFocusableInTouchMode(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtnestinpregnancy[dynamicid]);

        // The increment comes last, so all of the row's array slots are filled before the count
        // includes it. Every loop over dynamicid relies on this.
        dynamicid++;
    }

    /**
     * Converts dp to pixels with the system density, truncating the result. At density 1.5, 150 dp
     * gives 225 px and 10 dp gives 15 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Fetches the user's breeders and rebuilds the shared lists. Every entry adds its cage, ids
     * beginning with "D" go to dam and ids beginning with "B" go to sire, each as "id name". It
     * then sets adapters on every row built so far.
     */
    public void getAllBreeders()
    {
        // Clearing the lists and then adding "Choose..." keeps that item at position 0, which the
        // validation loop reads as no choice.
        sire.removeAll(sire);
        dam.removeAll(dam);
        cage.removeAll(cage);
        sire.add("Choose...");
        dam.add("Choose...");
        cage.add("Choose...");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "breederslist");
        params.put("userid", getpreferences("id"));

        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {

                Log.e("params", Utility.API + String.valueOf(params));

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                JSONObject obj = null;
                // A malformed entry is logged and skipped. An entry that has a cage but no id
                // still adds its cage, because the cage is read first.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        obj = response.getJSONObject(i);
                        // A cage is added once for each breeder, so it repeats when several
                        // breeders share one.
                        cage.add(obj.getString("cage"));
                        String breedingID = obj.getString("id");
                        // ids starting with "D" are does, "B" are bucks
                        String rabbitType = String.valueOf(breedingID.charAt(0)).toString();
                        if (rabbitType.equals("D")) {
                            dam.add(breedingID + " " + obj.getString("name"));
                        } else if (rabbitType.equals("B")) {
                            sire.add(breedingID + " " + obj.getString("name"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // ArrayAdapter keeps the list it is given, so adapters made later in btnadd over
                // the same lists show the same items.
                ArrayAdapter aa = new ArrayAdapter(ActivityMating.this, android.R.layout.simple_spinner_item, sire);
                // The adapters go to every row built so far when this runs.
                for (int r = 0; r < dynamicid; r++) dynamicedittxtSireID[r].setAdapter(aa);
                aa.setDropDownViewResource(android.R.layout.simple_spinner_item);
                ArrayAdapter aa1 = new ArrayAdapter(ActivityMating.this, android.R.layout.simple_spinner_item, dam);
                for (int r = 0; r < dynamicid; r++) dynamicedittxtDamID[r].setAdapter(aa1);
                aa1.setDropDownViewResource(android.R.layout.simple_spinner_item);
                ArrayAdapter aa2 = new ArrayAdapter(ActivityMating.this, android.R.layout.simple_spinner_item, cage);
                for (int r = 0; r < dynamicid; r++) dynamicedittxtCage[r].setAdapter(aa2);
                aa2.setDropDownViewResource(android.R.layout.simple_spinner_item);
                Log.e("response",(response.toString())+"");

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable res, JSONObject error) {
                // A failed fetch only logs. Rows built earlier keep no adapter and are rejected by
                // validation, because their getSelectedItem is null.
                if (error != null) {
                    Log.e("info", new String(String.valueOf(error)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }


        });
    }


    /**
     * One task per row, started by insertlitter's success handler; index selects the row whose
     * widgets the task reads.
     */
    public class AddEvents extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        int index = 0;
        public AddEvents(int i) {
            index = i;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
       protected String doInBackground(String... strings) {
            String value = "";
            // Builds a fresh Calendar client over mCredential on the background thread and stores
            // it in the shared service field.
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            service = new Calendar.Builder(
                    transport, jsonFactory, mCredential)
                    .setApplicationName("MyFarm")
                    .build();
            // A row with no cage or no bred date returns "0" and creates no events.
            if (dynamicedittxtCage[index].getSelectedItem().toString().trim().equals("Choose...") || dynamicedittxtDateBred[index].getText().toString().trim().length() <= 0) {
                value = String.valueOf(0);
            }
            else
            {
                String cageNumber = dynamicedittxtCage[index].getSelectedItem().toString();
                try {
                    // The bred text is year/month/day from the picker; the "MM" and "dd" patterns
                    // also parse unpadded numbers.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    // If parsing fails, myDate keeps the value an earlier task stored.
                    myDate = sdf.parse(dynamicedittxtDateBred[index].getText().toString());
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
                // Only the pregnancy insert's result becomes the return value; the nest box and
                // birth due results are ignored.
                String response = createEventPregnancy(service, myDate, cageNumber);
                createEventNestDate(service, myDate, cageNumber);
                createEventBirthDate(service, myDate, cageNumber);
                value = response ;
            }

            return value;
        }

        @Override
        protected void onPostExecute(String value) {
            // Only the last row's task reports and closes the screen, and earlier rows' results
            // are dropped. With serial execution this task runs after the others.
            if (index == dynamicid - 1) {
                dialog.dismiss();
                // "1" means the last row's pregnancy event was inserted.
                if (value.equals("1")) {
                    Toast.makeText(ActivityMating.this, "Mating Added Successfully !!", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ActivityMating.this, "events not added because user disallow app to access google account or some fields empty.", Toast.LENGTH_SHORT).show();
                    // The screen closes in either case, because insertlitter has already saved the
                    // mating itself.
                    finish();
                }
            }
        }
    }
    /**
     * Rewrites a "yyyy/MM/dd" string as "dd/MM/yyyy", padding as it goes, so text ending in "/9/7"
     * starts "07/09/". It returns null when the text does not parse.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy/MM/dd";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        java.util.Date date = null;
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

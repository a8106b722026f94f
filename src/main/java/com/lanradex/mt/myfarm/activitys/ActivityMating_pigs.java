/*
 * Collects one or more pig mating (serving) records on a screen of rows built at run time, saves
 * them all to a server in one request, then adds reminder events for each row to the chosen Google
 * account's calendar. onCreate starts the Play Services and account checks, builds the first row
 * with adddata and loads the unit, sow and boar choices with getAllBreeders, and the add button
 * appends more rows. Each row's views sit at the same index across parallel arrays, and dynamicid
 * is the row count. The save button checks every row, insertlitter sends the joined values, and on
 * success one AddEvents task per row creates up to three events, after which the last row's task
 * closes the screen.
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
import com.lanradex.mt.myfarm.models.Mating_Pigs_Class;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so that EasyPermissions can report the GET_ACCOUNTS request back
 * to this activity, which then calls chooseAccount again.
 */
public class ActivityMating_pigs extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Container from the layout into which adddata appends one horizontal row per mating record,
     * in row order.
     */
    LinearLayout linearfirst;
    /**
     * btnadd appends a row and gives it spinner adapters; btnaddlitter checks every row and then
     * saves them all together.
     */
    Button btnadd,btnaddlitter;
    /**
     * The "BreedChain" preferences opened in onCreate; they hold day counts stored as strings
     * under "Pregenancy", "Nestbox" and "BirthdayDue", which the three event methods read.
     */
    SharedPreferences sharedPref;

    /**
     * Shared 150 dp wide layout params, rebuilt on each adddata call and given to every field view
     * of the new row; the row container itself uses its own params.
     */
    LinearLayout.LayoutParams params3;
    /**
     * One horizontal container per row, indexed by row number. Like every per-row array here it
     * has 10000 slots, so row numbers run from 0 to 9999.
     */
    LinearLayout [] dynamiclinear=new LinearLayout[10000];


    /**
     * OAuth credential for the calendar scope. Its account name is set by chooseAccount or by the
     * account picker result, and each AddEvents task builds its Calendar client from it.
     */
    GoogleAccountCredential mCredential;

    /**
     * Request codes that onActivityResult and EasyPermissions match against;
     * REQUEST_PERMISSION_GET_ACCOUNTS also links the permission result to chooseAccount through
     * its annotation.
     */
    static final int REQUEST_ACCOUNT_PICKER = 1000;
    static final int REQUEST_AUTHORIZATION = 1001;
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    static final int REQUEST_PERMISSION_GET_ACCOUNTS = 1003;



    /**
     * Calendar client, rebuilt by each AddEvents task on its background thread just before it
     * creates that row's events.
     */
    com.google.api.services.calendar.Calendar service;

    /**
     * This is the key under which the chosen account name is stored inside the "UserId"
     * preferences file, not the name of a file.
     */
    private static final String PREF_ACCOUNT_NAME="MyFarm";
    private static final String[] SCOPES = { CalendarScopes.CALENDAR };
    /**
     * Spinner choices filled by getAllBreeders with boars, sows and unit numbers; each list starts
     * with the "Choose..." placeholder at index 0.
     */
    ArrayList<String> sire=new ArrayList<String>();
    ArrayList<String> dam=new ArrayList<String>();
    ArrayList<String> cage=new ArrayList<String>();



    //servings dynamic views
    EditText[] dynamicedittxtDateBred=new EditText[10000];
    /**
     * Per-row spinners. Unit and sow need a real choice before saving, and the methodology spinner
     * decides which insemination fields show.
     */
    Spinner[] dynamicedittxtUnitNo=new Spinner[10000];
    Spinner[] dynamicedittxtSowID=new Spinner[10000];
    Spinner[] dynamicedittxtBoarID=new Spinner[10000];
    Spinner[] dynamicspinnerMethodology=new Spinner[10000];

    /**
     * Artificial insemination detail fields, hidden until the row's methodology spinner moves to
     * its second item.
     */
    EditText[] dynamicedittxtSemen=new EditText[10000];
    EditText[] dynamicedittxtTechnician=new EditText[10000];
    EditText[] dynamicedittxtDose=new EditText[10000];
    EditText[] dynamicedittxtHour=new EditText[10000];
    EditText[] dynamicedittxtSource=new EditText[10000];

    EditText[] dynamicedittxtComment=new EditText[10000];


    /**
     * Born count typed by the user; it is sent as typed.
     */
    EditText[] dynamicedittxtBorn=new EditText[10000];
    /**
     * Dates computed by the date picker callback from the date served: weaned, nest (farrow
     * preparation) and farrow due. They stay empty until a date is picked.
     */
    TextView[] dynamicedittxtdateweaned=new TextView[10000];
    TextView[] dynamicedittxtnestindate=new TextView[10000];
    TextView[] dynamicedittxtnestindateDue=new TextView[10000];




    /**
     * Count of rows built so far, which is also the index the next adddata call fills, so the
     * newest row is always dynamicid - 1.
     */
    int dynamicid=0;

    /**
     * Buck choice and unknown-buck details; the detail fields stay hidden until the buck spinner
     * moves to its second item.
     */
    Spinner[] dynamiceditspnBuck=new Spinner[10000];
    EditText[] dynamicedittxtSireowner=new EditText[10000];
    EditText[] dynamicedittxtBreedingloction=new EditText[10000];
    EditText[] dynamicedittxtTelephone=new EditText[10000];
    EditText[] dynamicedittxtAddress=new EditText[10000];

    DatabaseHelper helper=new DatabaseHelper(this);

    /**
     * Progress dialog shared by insertlitter and AddEvents: either a failed save or the last row's
     * task dismisses it.
     */
    ProgressDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mating2_pigs);
        linearfirst=(LinearLayout)findViewById(R.id.linearfirst);
        btnadd=(Button)findViewById(R.id.btnadd);
        btnaddlitter=(Button)findViewById(R.id.btnaddmating);
        // Day counts for the calendar events come from this file; the date picker callback opens
        // the same file again on its own.
        sharedPref=getSharedPreferences("BreedChain",Context.MODE_PRIVATE);
        // Initialize credentials.
        mCredential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());
        // Starts the Play Services and account checks. The rest of onCreate carries on at once,
        // and any picker, dialog or permission result comes back later through onActivityResult or
        // EasyPermissions.
        getResultsFromApi();

        // The first row is built before getAllBreeders runs, so when its response arrives there is
        // at least one row to give adapters to.
        adddata();
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adddata increments dynamicid, so index dynamicid - 1 below always refers to the
                // row that was just built.
                adddata();

                // The new row gets new adapters over the same lists that getAllBreeders fills. If
                // that response has not come back yet, the lists hold only the placeholder.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ActivityMating_pigs.this, android.R.layout.simple_spinner_item, sire);
                dynamicedittxtBoarID[dynamicid-1].setAdapter(dataAdapter);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(ActivityMating_pigs.this, android.R.layout.simple_spinner_item, dam);
                dynamicedittxtSowID[dynamicid-1].setAdapter(dataAdapter1);
                dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_item);
                ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(ActivityMating_pigs.this, android.R.layout.simple_spinner_item, cage);
                dynamicedittxtUnitNo[dynamicid-1].setAdapter(dataAdapter2);
                dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_item);




            }
        });

        // Clears and refills the three choice lists; the server response is handled later, on the
        // main thread, by the request's callback.
        getAllBreeders();
        btnaddlitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the array object itself, not the text of any row.
                Log.e("dynamicedittxtKits",dynamicedittxtDateBred+"");
                // Checks rows in order. The first row whose unit or sow spinner has no selection,
                // or still shows the placeholder, stops the save with a toast; no other fields are
                // checked here.
                for (int i = 0; i < dynamicid; i++) {
                    if (dynamicedittxtUnitNo[i].getSelectedItem() == null || dynamicedittxtUnitNo[i].getSelectedItem().toString().equals("Choose...")) {
                        Toast.makeText(ActivityMating_pigs.this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (dynamicedittxtSowID[i].getSelectedItem() == null || dynamicedittxtSowID[i].getSelectedItem().toString().equals("Choose...")) {
                        Toast.makeText(ActivityMating_pigs.this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Reached only after every earlier row has passed, so each click starts at
                    // most one save.
                    if (i==dynamicid-1) {
                        insertlitter();

                        break;
                    }
                }
            }
        });

    }
    /**
     * Reads a value from the "pref" preferences and falls back to "0" when the key is missing; it
     * supplies the user id sent with both server requests.
     */
    private String getpreferences(String key)
    {
        SharedPreferences prefs=getSharedPreferences("pref",MODE_PRIVATE)   ;
        String user=prefs.getString(key, "0");
        return user;
    }


    /**
     * Adds one event to the primary calendar n days after date, from 06:00 to 18:00 local time,
     * with n read from "Pregenancy" in BreedChain (10 when the key is missing). It returns "1"
     * when the insert goes through and "0" on any exception. It runs on the AddEvents background
     * thread and blocks until the server answers.
     */
    public String createEventPregnancy(com.google.api.services.calendar.Calendar service, Date date, String id) {
        String Status = "1";
        int n = Integer.parseInt(sharedPref.getString("Pregenancy", "10"));
        Event event = new Event()
                .setSummary(id + " : Return Sow to Boar")
                .setDescription("MyFarm - Date to check Return Sow to Boar").setColorId("10");
               
        Date date1=new Date();
        date1.setTime(date.getTime());
        // Date.setDate rolls past the end of the month. For example, with n 10, the 25th of a
        // 31-day month becomes the 4th of the next month.
        date1.setDate(date.getDate()+n);
        // The served date is parsed from a pattern that has only a day, so its minutes and seconds
        // are zero and the event runs from exactly 06:00 to 18:00.
        date1.setHours(06);

        Date date2=new Date();
        date2.setTime(date.getTime());
        date2.setDate(date.getDate()+n);
        date2.setHours(18);
        // The instants come from local Date values, and the default zone id attached below tells
        // the calendar which zone to show them in.
        DateTime startDateTime = new DateTime(date1);

        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(TimeZone.getDefault().getID());


        event.setStart(start);

        DateTime endDateTime = new DateTime(date2);

        EventDateTime end = new EventDateTime()
                .setDateTime(endDateTime)
                .setTimeZone(TimeZone.getDefault().getID());


        event.setEnd(end);

        // Default reminders are turned off and replaced by two popups, 10 and 15 minutes before
        // the start.
        EventReminder[] reminderOverrides = new EventReminder[] {
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);

        // "primary" names the main calendar of the account the credential is using.
        String calendarId = "primary";
        try {
            // Runs the HTTP insert synchronously; on success, event is replaced by the copy the
            // server returns.
            event = service.events().insert(calendarId, event).execute();
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
            // The dialog helper posts its work to the main thread, so it can be called from this
            // background thread.
            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
            Status = "0";
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            // Opens the consent screen carried by the exception. This call still returns "0", and
            // the event is not retried here.
            startActivityForResult(
                    userRecoverableException.getIntent(),
                    10);
            Status = "0";

        } catch (Exception e) {
            e.printStackTrace();
            Status = "0";
        }
        // Printed after both outcomes; after a failure, event is still the local object that was
        // never inserted.
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return Status;


    }



    /**
     * Same steps as createEventPregnancy, but with the "Nestbox" day count (10 when missing) and a
     * farrow preparation title.
     */
    public String createEventNestDate(com.google.api.services.calendar.Calendar service, Date date, String id) {
        String Status = "1";
        int n = Integer.parseInt(sharedPref.getString("Nestbox", "10"));
        Event event = new Event()
                .setSummary(id + " : Farrow Preparation ")
                .setDescription("MyFarm - Date to check Farrow Preparation " ).setColorId("10");
        Date date1=new Date();
        date1.setTime(date.getTime());
        // Adds n to date1's own day, and date1 was just set to date's time, so the result matches
        // the other two methods.
        date1.setDate(date1.getDate()+n);
        date1.setHours(06);

        Date date2=new Date();
        date2.setTime(date.getTime());
        date2.setDate(date2.getDate()+n);
        date2.setHours(18);
        DateTime startDateTime = new DateTime(date1);
        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(TimeZone.getDefault().getID());


        event.setStart(start);

        DateTime endDateTime = new DateTime(date2);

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

        String calendarId = "primary";
        try {
            event = service.events().insert(calendarId, event).execute();
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
            Status = "0";
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            startActivityForResult(
                    userRecoverableException.getIntent(),
                    10);

            Status = "0";
        } catch (Exception e) {
            e.printStackTrace();
            Status = "0";
        }
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return Status;


    }


    /**
     * Same steps as createEventPregnancy, but with the "BirthdayDue" day count (10 when missing)
     * and a farrow due title.
     */
    public String createEventBirthDate(com.google.api.services.calendar.Calendar service, Date date, String id) {
        String Status = "1";
        int n = Integer.parseInt(sharedPref.getString("BirthdayDue", "10"));
        Event event = new Event()
                .setSummary(id + " : Farrow Due")
                .setDescription("MyFarm - Date to check farrow..").setColorId("10");
         
        Date date1=new Date();
        date1.setTime(date.getTime());
        date1.setDate(date.getDate()+n);
        date1.setHours(06);

        Date date2=new Date();
        date2.setTime(date.getTime());
        date2.setDate(date.getDate()+n);
        date2.setHours(18);
        DateTime startDateTime = new DateTime(date1);

        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(TimeZone.getDefault().getID());


        event.setStart(start);

        DateTime endDateTime = new DateTime(date2);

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

        String calendarId = "primary";
        try {
            event = service.events().insert(calendarId, event).execute();
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
            Status = "0";
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            startActivityForResult(
                    userRecoverableException.getIntent(),
                    10);
            Status = "0";

        } catch (Exception e) {
            e.printStackTrace();
            Status = "0";
        }
        System.out.printf("Event created: %s\n", event.getHtmlLink());
        return Status;


    }
    /**
     * Moves the account setup forward one step: Play Services first, then an account. It is called
     * again after each step succeeds and does nothing once both are in place.
     */
    private void getResultsFromApi() {
        if (! isGooglePlayServicesAvailable()) {
            acquireGooglePlayServices();
        } else if (mCredential.getSelectedAccountName() == null) {
            chooseAccount();
        }
    }
    /**
     * The annotation makes EasyPermissions call this method again once GET_ACCOUNTS is granted for
     * REQUEST_PERMISSION_GET_ACCOUNTS.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_GET_ACCOUNTS)
    private void chooseAccount() {
        // With the permission held, it reuses the name saved from an earlier pick, or opens the
        // picker when none is saved.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.GET_ACCOUNTS)) {
            SharedPreferences settings =
                    getSharedPreferences("UserId", Context.MODE_PRIVATE);
            String accountName = settings.getString(PREF_ACCOUNT_NAME, null);
            if (accountName != null) {
                mCredential.setSelectedAccountName(accountName);
                // This recursion ends: an account name is now set, so getResultsFromApi skips
                // chooseAccount.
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
     * @return true if the device has a network connection, false otherwise.
     */
    private boolean isDeviceOnline() {
        // Looks only at the active network; when there is none the value is null, which is read as
        // offline.
        ConnectivityManager connMgr =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Check that Google Play services APK is installed and up to date.
     * @return true if Google Play Services is available and up to
     *     date on this device; false otherwise.
     */
    private boolean isGooglePlayServicesAvailable() {
        // Any status other than SUCCESS counts as unavailable, including one that only needs an
        // update.
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(this);
        return connectionStatusCode == ConnectionResult.SUCCESS;
    }

    /**
     * Attempt to resolve a missing, out-of-date, invalid or disabled Google
     * Play Services installation via a user dialog, if possible.
     */
    private void acquireGooglePlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // Errors the user cannot resolve are left alone, so no dialog is shown for them.
        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
        }
    }


    /**
     * Display an error dialog showing that Google Play Services is missing
     * or out of date.
     * @param connectionStatusCode code describing the presence (or lack of)
     *     Google Play Services on this device.
     */
    void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        // The calendar tasks call this from their background thread; a dialog is shown on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
                Dialog dialog = apiAvailability.getErrorDialog(
                        ActivityMating_pigs.this,
                        connectionStatusCode,
                        REQUEST_GOOGLE_PLAY_SERVICES);
                // When the user finishes with the dialog, its result returns to onActivityResult
                // under REQUEST_GOOGLE_PLAY_SERVICES.
                dialog.show();
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which then runs the annotated method for this
        // request code if the permission was granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Nothing more is done here; a grant is handled by chooseAccount being called again through
     * its annotation.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    /**
     * A denial is not acted on, so no account is chosen from this screen.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {

    }

    /**
     * Called when an activity launched here (specifically, AccountPicker
     * and authorization) exits, giving you the requestCode you started it with,
     * the resultCode it returned, and any additional data from it.
     * @param requestCode code indicating which activity result is incoming.
     * @param resultCode code indicating the result of the incoming
     *     activity result.
     * @param data Intent (containing result data) returned by incoming
     *     activity result.
     */
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case that succeeds calls getResultsFromApi again, so the setup goes on to its next
        // step.
        switch(requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:
                // Any result other than OK only shows a toast, and the screen stays open.
                if (resultCode != RESULT_OK) {
                    Toast.makeText(ActivityMating_pigs.this, "This app requires Google Play Services. Please install Google Play Services on your device and relaunch this app.", Toast.LENGTH_SHORT).show();
                } else {
                    getResultsFromApi();
                }
                break;
            case REQUEST_ACCOUNT_PICKER:
                // The chosen name is saved under PREF_ACCOUNT_NAME so that chooseAccount can reuse
                // it on later visits without opening the picker.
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
            // After the user grants access, the setup steps are checked again.
            case REQUEST_AUTHORIZATION:
                if (resultCode == RESULT_OK) {
                    getResultsFromApi();
                }
                break;


        }
    }

    /**
     * Sends every row in one request. Each field is sent as that row's values joined with a
     * trailing comma, in row order, so position i in every list belongs to row i. For example, two
     * rows with Born 5 and 7 send born=5,7, and a comma typed into a text field becomes a space, so
     * it adds no position.
     */
    public void insertlitter()
    {

        // Shown until the save request fails, or until the last row's calendar task, started once
        // the save succeeds, dismisses it.
        dialog = new ProgressDialog(ActivityMating_pigs.this);
        // The dialog spins with no progress value because the number of steps depends on the row
        // count.
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        // Not cancelable, so the back key cannot dismiss it while the save request and calendar
        // tasks run.
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // User id from the "pref" file, or "0" when it is missing.
        params.put("userid", getpreferences("id"));
        String dynamic_bred = "", dynamic_unit_no = "", dynamic_born = "", dynamic_nesting = "", dynamic_date_due = "", dynamic_weaned_date = "", dynamic_sow_id = "", dynamic_boar_id = "", dynamic_methodology = "", dynamic_semen = "", dynamic_technician = "", dynamic_dose = "", dynamic_hour = "", dynamic_source = "", dynamic_comment = "", dynamic_CreatingToOpt = "", dynamic_SireOwner = "", dynamic_BreedingLocation = "", dynamic_Telephone = "", dynamic_Address = "";

        // Hidden fields are read too, so a row that never showed them sends empty values. For
        // example, a natural-mating row adds an empty semen entry, which keeps every list's
        // positions aligned.
        for (int j = 0; j < dynamicid; j++) {
            dynamic_bred = dynamic_bred + dynamicedittxtDateBred[j].getText().toString() + ",";
            dynamic_unit_no = dynamic_unit_no + dynamicedittxtUnitNo[j].getSelectedItem().toString() + ",";
            dynamic_born = dynamic_born + dynamicedittxtBorn[j].getText().toString() + ",";
            // The three computed dates are empty strings for any row whose date picker calculation
            // never ran.
            dynamic_weaned_date = dynamic_weaned_date + dynamicedittxtdateweaned[j].getText().toString() + ",";
            dynamic_nesting = dynamic_nesting + dynamicedittxtnestindate[j].getText().toString() + ",";
            dynamic_date_due = dynamic_date_due + dynamicedittxtnestindateDue[j].getText().toString() + ",";
            // Spinner texts are sent as shown, with no comma replacement; the methodology and buck
            // items come from fixed lists that contain no commas.
            dynamic_methodology = dynamic_methodology + dynamicspinnerMethodology[j].getSelectedItem().toString() + ",";
            dynamic_semen = dynamic_semen + dynamicedittxtSemen[j].getText().toString().replace(",", " ") + ",";
            dynamic_technician = dynamic_technician + dynamicedittxtTechnician[j].getText().toString().replace(",", " ") + ",";
            dynamic_dose = dynamic_dose + dynamicedittxtDose[j].getText().toString().replace(",", " ") + ",";
            dynamic_hour = dynamic_hour + dynamicedittxtHour[j].getText().toString().replace(",", " ") + ",";
            dynamic_source = dynamic_source + dynamicedittxtSource[j].getText().toString().replace(",", " ") + ",";
            dynamic_comment = dynamic_comment + dynamicedittxtComment[j].getText().toString().replace(",", " ") + ",";
            dynamic_CreatingToOpt = dynamic_CreatingToOpt + dynamiceditspnBuck[j].getSelectedItem().toString() + ",";
            dynamic_SireOwner = dynamic_SireOwner + dynamicedittxtSireowner[j].getText().toString().replace(",", " ") + ",";
            dynamic_BreedingLocation = dynamic_BreedingLocation + dynamicedittxtBreedingloction[j].getText().toString().replace(",", " ") + ",";
            dynamic_Telephone = dynamic_Telephone + dynamicedittxtTelephone[j].getText().toString().replace(",", " ") + ",";
            dynamic_Address = dynamic_Address + dynamicedittxtAddress[j].getText().toString().replace(",", " ") + ",";

            // Sow and boar items have the form "id name", so splitting on spaces and taking
            // position 0 keeps only the id; for example "S12 Rosy" sends S12. A choice with no
            // space in it is sent whole.
            List<String> prjdetailarray = Arrays.asList(dynamicedittxtSowID[j].getSelectedItem().toString().split(" "));
            List<String> prjdetailarray2 = Arrays.asList(dynamicedittxtBoarID[j].getSelectedItem().toString().split(" "));


            dynamic_sow_id = dynamic_sow_id + prjdetailarray.get(0) + ",";
            dynamic_boar_id = dynamic_boar_id + prjdetailarray2.get(0) + ",";
        }



            // Filled with the same joined strings that are sent as request parameters below.
            Mating_Pigs_Class s = new Mating_Pigs_Class();
            s.setDateserved(dynamic_bred);
            s.setUnitno(dynamic_unit_no);
            s.setSowID(dynamic_sow_id);
            s.setBoarID(dynamic_boar_id);
            s.setFarrowprepartion(dynamic_nesting);
            s.setFarrowDue(dynamic_date_due);
            s.setPigletsborn(dynamic_born);
            s.setDateweaned(dynamic_weaned_date);
            s.setMethodology(dynamic_methodology);
            s.setSeman(dynamic_semen);
            s.setTechnician(dynamic_technician);
            s.setDose(dynamic_dose);
            s.setHour(dynamic_hour);
            s.setSource(dynamic_source);
            s.setComment(dynamic_comment);
            s.setCreating_to_opt(dynamic_CreatingToOpt);
            s.setSire_ownr(dynamic_SireOwner);
            s.setBreeding_loction(dynamic_BreedingLocation);
            s.setTelephone(dynamic_Telephone);
            s.setAddress(dynamic_Address);



        // The request is a GET, so these parameters go into the URL query string, and all rows
        // travel in that one URL.
        params.put("bred", dynamic_bred);
        params.put("unit_no", dynamic_unit_no);
        params.put("born", dynamic_born);
        params.put("nestin_date", dynamic_nesting);
        params.put("date_due", dynamic_date_due);
        params.put("weaned_date", dynamic_weaned_date);
        params.put("sow_id", dynamic_sow_id);
        params.put("boar_id", dynamic_boar_id);
        params.put("methodology", dynamic_methodology);
        params.put("semen", dynamic_semen);
        params.put("technician", dynamic_technician);
        params.put("dose", dynamic_dose);
        params.put("hour", dynamic_hour);
        params.put("source", dynamic_source);
        params.put("comment", dynamic_comment);
        params.put("Creating_to_opt", dynamic_CreatingToOpt);
        params.put("Sire_ownr", dynamic_SireOwner);
        params.put("Breeding_loction", dynamic_BreedingLocation);
        params.put("Telephone", dynamic_Telephone);
        params.put("Address", dynamic_Address);


        // The callbacks run on the main thread, so they can touch views and start AsyncTasks.
        client.get("https://livestock-app.example/add_servings_pig.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                Log.e("params", "https://livestock-app.example/add_servings_pig.php?" + String.valueOf(params));
            }

            // The response is logged, then one calendar task is started per row, each with its own
            // row index. Each task can add up to three events for its row. Closing the dialog and
            // leaving the screen happen in AddEvents.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // called when response HTTP status is "200 OK"
                Log.e("response", "" + response.toString());
                for (int j = 0; j < dynamicid; j++) {
                    new AddEvents(j).execute();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                dialog.dismiss();
                // The screen stays open with every row intact, so the user can press save again.
                Toast.makeText(ActivityMating_pigs.this, "Mating not saved, please try again.", Toast.LENGTH_SHORT).show();
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                // A body that is not JSON, or a transport error, is handled here as a JSON failure
                // with no body, so both failure paths dismiss the dialog and show the toast.
                onFailure(statusCode, headers, e, (JSONObject) null);
            }
        });

    }






    @SuppressLint("ResourceAsColor")
    public void adddata()

    {
        // Builds one row at index dynamicid and appends it to linearfirst. Every view in the row
        // is stored at that same index, and dynamicid is only increased at the very end.
        dynamiclinear[dynamicid]=new LinearLayout(this);
        LinearLayout.LayoutParams paramsblock1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 10 dp top margin separates each row from the one above it.
        paramsblock1.setMargins(0, dpToPx(10), 0, 0);
        dynamiclinear[dynamicid].setLayoutParams(paramsblock1);
        dynamiclinear[dynamicid].setOrientation(LinearLayout.HORIZONTAL);
        linearfirst.addView(dynamiclinear[dynamicid]);



        //bred day
        dynamicedittxtDateBred[dynamicid]=new EditText(this);
         params3 = new LinearLayout.LayoutParams(dpToPx(150), LinearLayout.LayoutParams.WRAP_CONTENT);
        dynamicedittxtDateBred[dynamicid].setLayoutParams(params3);
        dynamicedittxtDateBred[dynamicid].setHint("Date Served");
        // Typing is off in practice, because the text is always set by the date picker in
        // year/month/day form.
        dynamicedittxtDateBred[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtDateBred[dynamicid].setSingleLine(true);
        dynamicedittxtDateBred[dynamicid].setTextSize(15);
        // The row index is kept in the tag because listeners fire after dynamicid has moved on, so
        // they read the row index k back from it.
        dynamicedittxtDateBred[dynamicid].setTag(dynamicid);
        // Not focusable in touch mode, so a tap goes straight to the click listener instead of
        // opening the keyboard.
        dynamicedittxtDateBred[dynamicid].setFocusableInTouchMode(false);

        dynamiclinear[dynamicid].addView(dynamicedittxtDateBred[dynamicid]);
        dynamicedittxtDateBred[dynamicid].setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public void onClick(final View v) {

                // The picker opens on today's date every time, not on a date chosen earlier.
                Calendar mcurrentDate = Calendar.getInstance();
                final int mYear = mcurrentDate.get(Calendar.YEAR); // current year
                final int mMonth = mcurrentDate.get(Calendar.MONTH); // current month
                final int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH); // current day
                DatePickerDialog mDatePicker;
                mDatePicker = new DatePickerDialog(ActivityMating_pigs.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                        int k = Integer.parseInt(v.getTag().toString());
                        // The picker's month is zero-based, hence the + 1. Fields are not
                        // zero-padded, so the 2nd of March is written as year/3/2.
                        dynamicedittxtDateBred[k].setText(selectedYear + "/" + (selectedMonth + 1) + "/" + selectedDay);

                        // A local variable that opens the same BreedChain file as the field.
                        SharedPreferences sharedPref = getSharedPreferences(
                                "BreedChain", Context.MODE_PRIVATE);
                        // These three keys must hold whole numbers before a date is picked. A
                        // missing key gives "", and Integer.parseInt throws NumberFormatException,
                        // and the computed dates are then left empty.
                        int Weanning_Days, Nestbox_Days, BD_Days;
                        try {
                            Weanning_Days = Integer.parseInt(sharedPref.getString("Weaning", ""));
                            Nestbox_Days = Integer.parseInt(sharedPref.getString("Nestbox", ""));
                            BD_Days = Integer.parseInt(sharedPref.getString("BirthdayDue", ""));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            return;
                        }


                        // This pattern still parses unpadded text such as year/3/2, because
                        // SimpleDateFormat accepts numeric fields of any width between the
                        // separators.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                        Date convertedDate;
                        try {
                            convertedDate = sdf.parse(dynamicedittxtDateBred[k].getText().toString());
                            // nesting date
                            Calendar c = Calendar.getInstance();
                            c.setTime(convertedDate);
                            // Calendar is lenient by default, so a day of year past the end of the
                            // year carries into the next one; day 360 plus 10 in a 365-day year
                            // becomes day 5 of the next year.
                            c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + Nestbox_Days);
                            String Nestin_date = sdf.format(c.getTime());
                            dynamicedittxtnestindate[k].setText(Nestin_date);
                            // farrow due date, counted from the date served
                            Calendar c2 = Calendar.getInstance();
                            c2.setTime(convertedDate);
                            // Counted from the date served, not from the nest date. For example,
                            // with Nestbox 100 and BirthdayDue 114, a date served on day 1 gives
                            // nest day 101 and due day 115.
                            c2.set(Calendar.DAY_OF_YEAR, c2.get(Calendar.DAY_OF_YEAR) + BD_Days);
                            convertedDate = c2.getTime();
                            String bday_date = sdf.format(convertedDate);
                            dynamicedittxtnestindateDue[k].setText(bday_date);

                            // Parsed back from the formatted text, so the time is midnight. The
                            // weaned date is the due date plus the Weaning days; for example, due
                            // day 115 with Weaning 21 gives day 136.
                            Date convertedDate2 = sdf.parse(bday_date);
                            //date weaned date
                            Calendar c3 = Calendar.getInstance();
                            c3.setTime(convertedDate2);
                            c3.set(Calendar.DAY_OF_YEAR, c3.get(Calendar.DAY_OF_YEAR) + Weanning_Days);
                            convertedDate2 = c3.getTime();
                            String Weaning_date = sdf.format(convertedDate2);
                            dynamicedittxtdateweaned[k].setText(Weaning_date);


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

        //unitno
        dynamicedittxtUnitNo[dynamicid]=new Spinner(this);
        // Adapters for the unit, sow and boar spinners come from the getAllBreeders response or
        // from the add button, never from here.
        dynamicedittxtUnitNo[dynamicid].setLayoutParams(params3);
        dynamiclinear[dynamicid].addView(dynamicedittxtUnitNo[dynamicid]);



        //sowID
        dynamicedittxtSowID[dynamicid]=new Spinner(this);
        dynamicedittxtSowID[dynamicid].setLayoutParams(params3);
        dynamiclinear[dynamicid].addView(dynamicedittxtSowID[dynamicid]);

        //Methodology
        List<String> categoriesbaler = new ArrayList<>();

        // Order matters: the methodology listener treats position 1 as artificial insemination.
        categoriesbaler.add("Natural");
        categoriesbaler.add("Artificial Insemination");

        ArrayAdapter<String> dataAdapterbaler = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categoriesbaler);

        dynamicspinnerMethodology[dynamicid]=new Spinner(this);
        dynamicspinnerMethodology[dynamicid].setLayoutParams(params3);
        dynamicspinnerMethodology[dynamicid].setTag(dynamicid);
        dynamicspinnerMethodology[dynamicid].setId(dynamicid);

        dynamiclinear[dynamicid].addView(dynamicspinnerMethodology[dynamicid]);
        dynamicspinnerMethodology[dynamicid].setAdapter(dataAdapterbaler);
        // Drop down layout style - list view with radio button
        dataAdapterbaler.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //end methodolgy
        //Buck
        List<String> categoriesbaler2 = new ArrayList<>();

        // Position 1, "Unknown Buck", is the item the buck listener tests for.
        categoriesbaler2.add("Known Buck");
        categoriesbaler2.add("Unknown Buck");

        ArrayAdapter<String> dataAdapterbaler2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categoriesbaler2);

        dynamiceditspnBuck[dynamicid]=new Spinner(this);
        dynamiceditspnBuck[dynamicid].setLayoutParams(params3);
        dynamiceditspnBuck[dynamicid].setTag(dynamicid);
        dynamiceditspnBuck[dynamicid].setId(dynamicid);

        dynamiclinear[dynamicid].addView(dynamiceditspnBuck[dynamicid]);
        dynamiceditspnBuck[dynamicid].setAdapter(dataAdapterbaler2);
        // Drop down layout style - list view with radio button
        dataAdapterbaler2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //end buck
        //BoarID
        dynamicedittxtBoarID[dynamicid]=new Spinner(this);
        dynamicedittxtBoarID[dynamicid].setLayoutParams(params3);
        dynamiclinear[dynamicid].addView(dynamicedittxtBoarID[dynamicid]);

        //sire ownr
        dynamicedittxtSireowner[dynamicid]=new EditText(this);
        dynamicedittxtSireowner[dynamicid].setLayoutParams(params3);
        dynamicedittxtSireowner[dynamicid].setHint("Buck Owner");
        dynamicedittxtSireowner[dynamicid].setText("");
        dynamicedittxtSireowner[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtSireowner[dynamicid].setSingleLine(true);
        dynamicedittxtSireowner[dynamicid].setTextSize(15);
        // INVISIBLE rather than GONE, so the field keeps its width in the horizontal row and the
        // columns stay in place when the listeners toggle it.
        dynamicedittxtSireowner[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtSireowner[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtSireowner[dynamicid]);

        //breeding lication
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



        //telephone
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


        //Address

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



        // A Spinner normally reports its first selection once after layout, so a new row starts
        // out in the known-buck state.
        dynamiceditspnBuck[dynamicid].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long l) {

                // Reads the row from the spinner's tag, not from dynamicid, which has already
                // moved on by the time this runs.
                int k = Integer.parseInt(parent.getTag().toString());
                if (position==1) {
                    // unknown buck: show owner details

                    dynamicedittxtSireowner[k].setVisibility(View.VISIBLE);
                    dynamicedittxtBreedingloction[k].setVisibility(View.VISIBLE);
                    dynamicedittxtTelephone[k].setVisibility(View.VISIBLE);
                    dynamicedittxtAddress[k].setVisibility(View.VISIBLE);
                    // Both this listener and the methodology listener set the boar spinner's
                    // visibility, so whichever of them ran last decides it.
                    dynamicedittxtBoarID[k].setVisibility(View.INVISIBLE);

                }
                else
                {
                    // known buck: show boar spinner

                    dynamicedittxtSireowner[k].setVisibility(View.INVISIBLE);
                    dynamicedittxtBreedingloction[k].setVisibility(View.INVISIBLE);
                    dynamicedittxtTelephone[k].setVisibility(View.INVISIBLE);
                    dynamicedittxtAddress[k].setVisibility(View.INVISIBLE);
                    dynamicedittxtBoarID[k].setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });








        //Semen
        dynamicedittxtSemen[dynamicid]=new EditText(this);
        dynamicedittxtSemen[dynamicid].setLayoutParams(params3);
        dynamicedittxtSemen[dynamicid].setHint("Semen");
        dynamicedittxtSemen[dynamicid].setText("");
        dynamicedittxtSemen[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtSemen[dynamicid].setSingleLine(true);
        dynamicedittxtSemen[dynamicid].setTextSize(15);
        dynamicedittxtSemen[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtSemen[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtSemen[dynamicid]);




        //Technician
        dynamicedittxtTechnician[dynamicid]=new EditText(this);
        dynamicedittxtTechnician[dynamicid].setLayoutParams(params3);
        dynamicedittxtTechnician[dynamicid].setHint("Technician");
        dynamicedittxtTechnician[dynamicid].setText("");
        dynamicedittxtTechnician[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtTechnician[dynamicid].setSingleLine(true);
        dynamicedittxtTechnician[dynamicid].setTextSize(15);
        dynamicedittxtTechnician[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtTechnician[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtTechnician[dynamicid]);

        // dose


        dynamicedittxtDose[dynamicid]=new EditText(this);
        dynamicedittxtDose[dynamicid].setLayoutParams(params3);
        dynamicedittxtDose[dynamicid].setHint("Dose");
        dynamicedittxtDose[dynamicid].setText("");
        dynamicedittxtDose[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtDose[dynamicid].setSingleLine(true);
        dynamicedittxtDose[dynamicid].setTextSize(15);
        dynamicedittxtDose[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtDose[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtDose[dynamicid]);



        //Hour
        dynamicedittxtHour[dynamicid]=new EditText(this);
        dynamicedittxtHour[dynamicid].setLayoutParams(params3);
        dynamicedittxtHour[dynamicid].setHint("Hour");
        dynamicedittxtHour[dynamicid].setText("");
        dynamicedittxtHour[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtHour[dynamicid].setSingleLine(true);
        dynamicedittxtHour[dynamicid].setTextSize(15);
        dynamicedittxtHour[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtHour[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtHour[dynamicid]);





        //Source
        dynamicedittxtSource[dynamicid]=new EditText(this);
        dynamicedittxtSource[dynamicid].setLayoutParams(params3);
        dynamicedittxtSource[dynamicid].setHint("Source");
        dynamicedittxtSource[dynamicid].setText("");
        dynamicedittxtSource[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtSource[dynamicid].setSingleLine(true);
        dynamicedittxtSource[dynamicid].setTextSize(15);
        dynamicedittxtSource[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtSource[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtSource[dynamicid]);

        //Comment
        dynamicedittxtComment[dynamicid]=new EditText(this);
        dynamicedittxtComment[dynamicid].setLayoutParams(params3);
        dynamicedittxtComment[dynamicid].setHint("Comment");
        dynamicedittxtComment[dynamicid].setText("");
        dynamicedittxtComment[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtComment[dynamicid].setSingleLine(true);
        dynamicedittxtComment[dynamicid].setTextSize(15);
        dynamicedittxtComment[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtComment[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtComment[dynamicid]);


        //addevent on methodology spinner

        dynamicspinnerMethodology[dynamicid].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long l) {

                int k = Integer.parseInt(parent.getTag().toString());
                // Position 1 is "Artificial Insemination" because of the order of the list built
                // above.
                if (position==1) {
                    // artificial insemination

                     dynamicedittxtBoarID[k].setVisibility(View.INVISIBLE);
                    dynamicedittxtSemen[k].setVisibility(View.VISIBLE);
                    dynamicedittxtTechnician[k].setVisibility(View.VISIBLE);
                    dynamicedittxtDose[k].setVisibility(View.VISIBLE);
                    dynamicedittxtHour[k].setVisibility(View.VISIBLE);
                    dynamicedittxtSource[k].setVisibility(View.VISIBLE);
                    dynamicedittxtComment[k].setVisibility(View.VISIBLE);


                }
                else
                {
                    // natural

                    dynamicedittxtBoarID[k].setVisibility(View.VISIBLE);
                    dynamicedittxtSemen[k].setVisibility(View.INVISIBLE);
                    dynamicedittxtTechnician[k].setVisibility(View.INVISIBLE);
                    dynamicedittxtDose[k].setVisibility(View.INVISIBLE);
                    dynamicedittxtHour[k].setVisibility(View.INVISIBLE);
                    dynamicedittxtSource[k].setVisibility(View.INVISIBLE);
                    dynamicedittxtComment[k].setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });
        //end event on methodology spinner




















        dynamicedittxtBorn[dynamicid]=new EditText(this);
        // Number input type, so it holds digits only and cannot add an extra comma to the joined
        // born string.
        dynamicedittxtBorn[dynamicid].setLayoutParams(params3);
        dynamicedittxtBorn[dynamicid].setHint("Born");
        dynamicedittxtBorn[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtBorn[dynamicid].setSingleLine(true);
        dynamicedittxtBorn[dynamicid].setTextSize(15);
        dynamicedittxtBorn[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtBorn[dynamicid]);

        // dateweaned


        dynamicedittxtdateweaned[dynamicid]=new TextView(this);
        dynamicedittxtdateweaned[dynamicid].setLayoutParams(params3);
        dynamicedittxtdateweaned[dynamicid].setHint("date");
        dynamicedittxtdateweaned[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtdateweaned[dynamicid].setSingleLine(true);
        // GONE, so these three views take up no space; they only carry the computed dates into
        // insertlitter.
        dynamicedittxtdateweaned[dynamicid].setVisibility(View.GONE);
        dynamicedittxtdateweaned[dynamicid].setTextSize(15);
        dynamicedittxtdateweaned[dynamicid].setTag(dynamicid);
        dynamicedittxtdateweaned[dynamicid].setFocusableInTouchMode(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtdateweaned[dynamicid]);


        dynamicedittxtnestindate[dynamicid]=new TextView(this);
        dynamicedittxtnestindate[dynamicid].setLayoutParams(params3);
        dynamicedittxtnestindate[dynamicid].setHint("date2");
        dynamicedittxtnestindate[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtnestindate[dynamicid].setSingleLine(true);
        dynamicedittxtnestindate[dynamicid].setVisibility(View.GONE);
        dynamicedittxtnestindate[dynamicid].setTextSize(15);
        dynamicedittxtnestindate[dynamicid].setTag(dynamicid);
        dynamicedittxtnestindate[dynamicid].setFocusableInTouchMode(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtnestindate[dynamicid]);


        dynamicedittxtnestindateDue[dynamicid]=new TextView(this);
        dynamicedittxtnestindateDue[dynamicid].setLayoutParams(params3);
        dynamicedittxtnestindateDue[dynamicid].setHint("date2");
        dynamicedittxtnestindateDue[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtnestindateDue[dynamicid].setSingleLine(true);
        dynamicedittxtnestindateDue[dynamicid].setVisibility(View.GONE);
        dynamicedittxtnestindateDue[dynamicid].setTextSize(15);
        dynamicedittxtnestindateDue[dynamicid].setTag(dynamicid);
        dynamicedittxtnestindateDue[dynamicid].setFocusableInTouchMode(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtnestindateDue[dynamicid]);


        // Increased last, so every view above used the same index.
        dynamicid=dynamicid+1;



    }
    /**
     * Uses the system display density, not this activity's resources, and the cast truncates. For
     * example, 10 dp at density 1.5 gives 15 px, and 1 dp at 1.5 gives 1 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public void getAllBreeders() {
        // Clearing first means a second call does not keep old entries, and "Choose..." is placed
        // at index 0 before the response adds any real ones.
        sire.removeAll(sire);
        dam.removeAll(dam);
        cage.removeAll(cage);
        sire.add("Choose...");
        dam.add("Choose...");
        cage.add("Choose...");




        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        client.get("https://livestock-app.example/showbors_piglist.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                Log.e("params", "https://livestock-app.example/showbors_piglist.php?" + String.valueOf(params));

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // called when response HTTP status is "200 OK"

                for (int i = 0; i < response.length(); i++) {
                    try {

                        // The response is a JSON object keyed "0", "1" and so on, read in that
                        // order up to its key count; an entry that fails to parse is skipped and
                        // the loop moves on. For example,
                        // {"0":{"unitno":"U1","bredid":"S12","Name":"Rosy"}} adds U1 to cage and
                        // "S12 Rosy" to dam.
                        JSONObject object = response.getJSONObject(String.valueOf(i));
                        // Every entry adds its unit, so a unit shared by several animals appears
                        // once for each of them.
                        cage.add(object.getString("unitno"));
                        // The first letter of the id decides the list: S goes to dam, B goes to
                        // sire, and any other letter adds the animal to neither list.
                        String first = String.valueOf(object.getString("bredid").charAt(0)).toString();
                        if (first.equals("S")) {
                            dam.add(object.getString("bredid")+" "+object.getString("Name"));
                        } else if (first.equals("B")) {
                            sire.add(object.getString("bredid")+ " "+object.getString("Name"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                //sire spinner
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ActivityMating_pigs.this, android.R.layout.simple_spinner_item, sire);
                // Adapters go to every row built so far when the response arrives.
                // Rows added afterwards get theirs in the btnadd listener from these same lists.
                for (int r = 0; r < dynamicid; r++) dynamicedittxtBoarID[r].setAdapter(dataAdapter);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                //end sire spinner
//dam spinner
                ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(ActivityMating_pigs.this, android.R.layout.simple_spinner_item, dam);
                // All existing rows share one adapter per list.
                for (int r = 0; r < dynamicid; r++) dynamicedittxtSowID[r].setAdapter(dataAdapter1);
                dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_item);

// end dam spinner

//cage spinner
                ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(ActivityMating_pigs.this, android.R.layout.simple_spinner_item, cage);
                for (int r = 0; r < dynamicid; r++) dynamicedittxtUnitNo[r].setAdapter(dataAdapter2);
                dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_item);
                Log.e("response", "" + response.toString());
                //end cage
            }

            // A failure only logs. The lists then hold just the placeholder, so the save check
            // rejects every row.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });


    }

    /**
     * Creates the calendar events for row x on a background thread and, for the last row only,
     * closes the progress dialog and the screen. Tasks started with execute run one at a time, in
     * the order they were started, on AsyncTask's default serial executor.
     */
    public class AddEvents extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        /**
         * Index of the row this task handles, fixed when the task is constructed.
         */
        int x = 0;
        public AddEvents(int x)
        {
            this.x=x;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            com.google.api.client.json.JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            // Each task builds a new client and stores it in the shared field; the create methods
            // receive it as an argument.
            service = new com.google.api.services.calendar.Calendar.Builder(
                    transport, jsonFactory, mCredential)
                    .setApplicationName("MyFarm")
                    .build();
            String ST;
            // A row needs both unit text and a date served; without either, no event is made and
            // the result is "0".
            if (dynamicedittxtUnitNo[x].getSelectedItem().toString().trim().length() > 0) {
                if (dynamicedittxtDateBred[x].getText().toString().trim().length() > 0) {
                    String id = dynamicedittxtUnitNo[x].getSelectedItem().toString();
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                         // Kept in the shared myDate field and then passed to all three create
                         // methods.
                         myDate = sdf.parse(dynamicedittxtDateBred[x].getText().toString());

                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }
                    // Only the first event's status is returned, and the nest and due results are
                    // not kept, so "1" means that first event was added.
                    ST = createEventPregnancy(service, myDate, id);
                    createEventNestDate(service, myDate, id);
                    createEventBirthDate(service, myDate, id);
                } else {
                    ST = String.valueOf(0);
                }
            }
            else
            {
                ST = String.valueOf(0);
            }
        return ST;
        }


        @Override
        protected void onPostExecute(String notice) {

            // Only the last row's task acts here, so the toast reflects that row's status alone,
            // and every other task's result is dropped.
            if (x==dynamicid-1)
            {
                dialog.dismiss();
                if (notice.equals("1")) {
                    Toast.makeText(ActivityMating_pigs.this, "Mating Added Successfully !!", Toast.LENGTH_SHORT).show();
                    // The screen closes in both branches, whatever the outcome.
                    finish();

                } else {
                    Toast.makeText(ActivityMating_pigs.this, "events not added because user disallow app to access google account or some fields empty.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

        }
    }

    /**
     * Served date of the row currently being handled by the running AddEvents task.
     */
    Date myDate;
    String weaningdate;

}

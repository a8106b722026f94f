/*
 * Collects one or more goat litter records from rows of input views built at run time. It sends
 * them in one request to a remote endpoint, then books follow-up reminders in the user's Google
 * Calendar for each saved litter. onCreate sets up the Google account credential, builds the first
 * row with adddata and loads the doe and buck choices with getAllBreeders; the add button appends
 * further rows. Every row lives in a set of parallel arrays indexed by row number, and dynamicid
 * counts the rows, so each loop over rows runs from 0 to dynamicid - 1. On save, the rows are
 * checked and insertlitter joins them into comma-separated strings. On a successful reply, one
 * AddLitter task per returned litter id creates nine calendar events on a background thread, each
 * offset from the kidding date by a day count read from the BreedChain preferences.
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
import android.widget.FrameLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so the GET_ACCOUNTS permission result is routed
 * through EasyPermissions, which can re-run chooseAccount once the permission is granted.
 */
public class ActivityLitter_goat extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Layout params shared by every field in a row; adddata replaces them at the start of each new
     * row, so all views in one row share one instance of 150dp width and wrap-content height.
     */
    LinearLayout.LayoutParams params3;
    LinearLayout linearfirst;
    /**
     * One horizontal container per litter row, added to linearfirst in creation order; index N
     * holds row N, so at most 10000 rows fit before an index goes out of bounds.
     */
    LinearLayout[] dynamiclinear = new LinearLayout[10000];

    /**
     * Parallel per-row arrays: the same index in each array belongs to the same litter row, and
     * that index is also stored as the view tag so listeners can find their row's sibling views.
     */
    EditText[] dynamicedittxtNoPiqlets = new EditText[10000];
    Spinner[] dynamicedittxtDoeID = new Spinner[10000];
    Spinner[] dynamicedittxtBuckID = new Spinner[10000];
    Spinner[] dynamicedittxtInducedlabour = new Spinner[10000];
    Spinner[] dynamicedittxtFarrowingease = new Spinner[10000];
    EditText[] dynamicedittxtTotalWeight = new EditText[10000];
    EditText[] dynamicedittxtMale = new EditText[10000];
    EditText[] dynamicedittxtFemale = new EditText[10000];
    EditText[] dynamicedittxtBred = new EditText[10000];
    EditText[] dynamicedittxtBorn = new EditText[10000];
    Spinner[] dynamicedittxtBornAlive = new Spinner[10000];
    EditText[] dynamicedittxtBornDead = new EditText[10000];
    EditText[] dynamicedittxtNoWeaned = new EditText[10000];
    EditText[] dynamicedittxtDateWeaned = new EditText[10000];
    TextView[] dynamicedittxtdate = new TextView[10000];


    /**
     * Per-row "Known Sire" / "Unknown Sire" selector; its position decides whether the buck
     * spinner or the four sire owner fields are shown, and whether the buck must be chosen at save
     * time.
     */
    Spinner[] dynamiceditspnBuck = new Spinner[10000];
    /**
     * These four text fields start invisible and are only shown while the row's sire selector is
     * on "Unknown Sire"; their text is still read and sent for every row.
     */
    EditText[] dynamicedittxtSireowner = new EditText[10000];
    EditText[] dynamicedittxtBreedingloction = new EditText[10000];
    EditText[] dynamicedittxtTelephone = new EditText[10000];
    EditText[] dynamicedittxtAddress = new EditText[10000];

    Button btnadd;

    Button btnaddlitter;
    ProgressDialog dialog;
    /**
     * Opened on the BreedChain preferences file, which holds the day offsets used for both the
     * weaning date and every calendar event.
     */
    SharedPreferences sharedPref;
    String weaningdate;
    DatabaseHelper helper = new DatabaseHelper(this);
    String strbornView = "";
    int totalcnt = 0;
    //Google Calander Events...
    GoogleAccountCredential mCredential;
    /**
     * Litter ids returned by the server, stored at the same index as the AddLitter task that reads
     * them, so task k uses eventsInitials[k].
     */
    String[] eventsInitials = new String[10000];
    /**
     * Kidding date parsed by an AddLitter task and passed to every event builder for that task; it
     * is a field, so its value stays set after the task ends.
     */
    Date myDate;
    /*** Permission */
    static final int REQUEST_ACCOUNT_PICKER = 1000;
    /**
     * Request codes used to tell the Play Services dialog, the account picker, the authorization
     * screen and the permission request apart in onActivityResult and onRequestPermissionsResult.
     */
    static final int REQUEST_AUTHORIZATION = 1001;
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    static final int REQUEST_PERMISSION_GET_ACCOUNTS = 1003;
    /**
     * Key under which the chosen Google account name is kept in the UserId preferences file, so
     * the account picker is shown only while no name is stored.
     */
    private static final String PREF_ACCOUNT_NAME = "MyFirm";

    /**
     * Spinner items for the buck and doe columns; getAllBreeders refills both, with "Choose..."
     * always at index 0, followed by "id Name" entries.
     */
    ArrayList<String> sire = new ArrayList<>();
    ArrayList<String> dam = new ArrayList<>();

    // number of litter rows created so far

    int dynamicid = 0;


    /**
     * The full Calendar scope is requested because events are inserted into the user's primary
     * calendar.
     */
    private static final String[] SCOPES = {CalendarScopes.CALENDAR};

    /**
     * Order matters here: the credential must exist before getResultsFromApi, and the first row
     * must exist before getAllBreeders so that its response can attach the breeder adapters to row
     * 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_litter2_goat);
        sharedPref = getSharedPreferences("BreedChain", Context.MODE_PRIVATE);
        linearfirst = (LinearLayout) findViewById(R.id.linearfirst);
        btnadd = (Button) findViewById(R.id.btnadd);
        btnaddlitter = (Button) findViewById(R.id.btnaddlitter);

        // Exponential back-off lets the Google HTTP client retry failed token requests with
        // growing delays instead of failing at once.
        mCredential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());
        // Starts the Play Services and account checks at launch so the credential has an account
        // by the time litters are saved.
        getResultsFromApi();
        // Builds row 0, which leaves dynamicid at 1, so the save loop always has at least one row
        // to check.
        adddata();
        // The add button appends a row and, since the breeder list may already have loaded,
        // attaches the current sire and dam lists to the new row's spinners right away.
        btnadd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                adddata();
                ArrayAdapter<String> aa = new ArrayAdapter<>(ActivityLitter_goat.this,
                        android.R.layout.simple_spinner_item, sire);
                // dynamicid was incremented inside adddata, so dynamicid - 1 is the index of the
                // row just created; for example after the second row, dynamicid is 2 and index 1
                // is set.
                dynamicedittxtBuckID[dynamicid - 1].setAdapter(aa);
                aa.setDropDownViewResource(android.R.layout.simple_spinner_item);

                ArrayAdapter<String> ab = new ArrayAdapter<>(ActivityLitter_goat.this,
                        android.R.layout.simple_spinner_item, dam);
                dynamicedittxtDoeID[dynamicid - 1].setAdapter(ab);
                ab.setDropDownViewResource(android.R.layout.simple_spinner_item);


            }
        });

        // Fetches the breeders asynchronously; rows that exist when the reply arrives get adapters
        // there, and rows added later get them from the add button.
        getAllBreeders();

        // The save button checks the rows in order and stops at the first row with a missing
        // required value, showing a toast and sending nothing.
        btnaddlitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Log.e("dynamicedittxtNoPiqlets", "" + dynamicedittxtNoPiqlets);

                // With three rows, rows 0 and 1 must pass every check before row 2 is reached;
                // only when row 2 also passes does the last branch call insertlitter, so the
                // request is sent once, not once per row.
                for (int y = 0; y < dynamicid; y++) {
                    if (dynamicedittxtNoPiqlets[y].getText().toString().length() <= 0) {
                        Toast.makeText(ActivityLitter_goat.this, "Enter Kits..", Toast.LENGTH_SHORT).show();
                        return;

                    } else if (dynamicedittxtDoeID[y].getSelectedItem().toString().equals("Choose...")) {
                        Toast.makeText(ActivityLitter_goat.this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (dynamicedittxtBred[y].getText().toString().length() <= 0) {
                        Toast.makeText(ActivityLitter_goat.this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (dynamiceditspnBuck[y].getSelectedItemPosition() != 1 && dynamicedittxtBuckID[y].getSelectedItem().toString().equals("Choose...")) {
                        Toast.makeText(ActivityLitter_goat.this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (dynamicedittxtBorn[y].getText().toString().length() <= 0) {
                        Toast.makeText(ActivityLitter_goat.this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (y == dynamicid - 1) {
                        insertlitter();
                    }
                }

            }
        });


    }

    /**
     * Reads a value from the "pref" preferences file, returning the string "0" when the key is
     * absent; used for the user id sent with each request.
     */
    private String getpreferences(String str) {
        SharedPreferences app_preferences = getSharedPreferences("pref", 0);
        return app_preferences.getString(str, "0");

    }


    /**
     * Builds one GET request carrying all rows: each parameter is a comma-joined list with a
     * trailing comma, so two rows with 3 and 5 kids send Kits as "3,5,". Values at the same
     * position in each list belong to the same row.
     */
    public void insertlitter() {
        // this method to insert litter...
        dialog = new ProgressDialog(ActivityLitter_goat.this);
        // The dialog is not cancelable, so the user cannot interact with the form while the
        // request is in flight.
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();


        // Each call creates a fresh client; the request runs off the main thread and the handler
        // callbacks are delivered back on the main thread.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        String piqlet = "";
        String boarid = "";
        String servingtingdate = "";
        String farrowingdate = "";
        String weaned = "";
        String noweaned = "";
        String telephone = "";

        String founrlayers = "";
        String sowid = "";
        String death = "";
        String wight = "";
        String alive = "";
        String dead = "";
        String datewened = "";
        String male = "";
        String female = "";
        String orign = "";

        String address = "";

        String farringease = "";
        String inducedlabour = "";


        // Each field value is appended with a trailing comma, even when empty, so every list has
        // exactly dynamicid entries and the positions stay aligned across parameters.
        for (int i = 0; i < dynamicid; i++) {
            piqlet += dynamicedittxtNoPiqlets[i].getText().toString() + ",";
            wight += dynamicedittxtTotalWeight[i].getText().toString() + ",";
            servingtingdate += dynamicedittxtBred[i].getText().toString() + ",";
            farrowingdate += dynamicedittxtBorn[i].getText().toString() + ",";
            noweaned += dynamicedittxtNoWeaned[i].getText().toString() + ",";
            weaned += dynamicedittxtdate[i].getText().toString() + ",";
            strbornView = dynamicedittxtBorn[i].getText().toString();
            // The spinner values are the item text, for example "Twin" or "C-Section", not their
            // positions.
            alive += dynamicedittxtBornAlive[i].getSelectedItem().toString() + ",";
            datewened += dynamicedittxtDateWeaned[i].getText().toString() + ",";
            dead += dynamicedittxtBornDead[i].getText().toString() + ",";

            male += dynamicedittxtMale[i].getText().toString() + ",";
            female += dynamicedittxtFemale[i].getText().toString() + ",";

            orign += dynamiceditspnBuck[i].getSelectedItem().toString() + ",";
            // Commas in free text are turned into spaces so they cannot split one row's value into
            // two list entries; "North, farm" is sent as "North  farm". The variables do not match
            // their contents: telephone collects the sire owner field, founrlayers the breeding
            // location and death the telephone field, and the parameter keys below follow the
            // fields.
            telephone += dynamicedittxtSireowner[i].getText().toString().replace(",", " ") + ",";
            founrlayers += dynamicedittxtBreedingloction[i].getText().toString().replace(",", " ") + ",";
            death += dynamicedittxtTelephone[i].getText().toString().replace(",", " ") + ",";
            address += dynamicedittxtAddress[i].getText().toString().replace(",", " ") + ",";

            farringease += dynamicedittxtFarrowingease[i].getSelectedItem().toString() + ",";
            inducedlabour += dynamicedittxtInducedlabour[i].getSelectedItem().toString() + ",";

            // Spinner items are "id Name"; splitting on spaces and taking the first token keeps
            // only the breeder id, so "D12 Bella" becomes "D12". The "Choose..." placeholder,
            // chosen only for an Unknown Sire buck, yields "Choose...".
            List<String> elephantList = Arrays.asList(dynamicedittxtDoeID[i].getSelectedItem().toString().split(" "));
            List<String> mouseList = Arrays.asList(dynamicedittxtBuckID[i].getSelectedItem().toString().split(" "));

            // boarid collects the doe ids and is sent as DoeID, while sowid collects the buck ids
            // and is sent as BuckID.
            boarid += elephantList.get(0) + ",";
            sowid += mouseList.get(0) + ",";
        }


        Litter_Pigs_Class lpc = new Litter_Pigs_Class();
        lpc.setPiglets(piqlet);
        lpc.setBoarid(boarid);
        lpc.setServingdate(servingtingdate);
        lpc.setFarrowingdate(farrowingdate);

        lpc.setFarrowingease(farringease);
        lpc.setInducedlabour(inducedlabour);

        lpc.setWeaned(weaningdate);
        lpc.setNoweaned(noweaned);
        lpc.setSowid(sowid);
        lpc.setBirthweight(wight);

        lpc.setBornalive(alive);
        lpc.setStillborn(dead);
        lpc.setDatewened(datewened);
        lpc.setMale(male);
        lpc.setFemale(female);
        lpc.setCreating_to_opt(orign);
        lpc.setSire_ownr(telephone);
        lpc.setBreeding_loction(founrlayers);
        lpc.setTelephone(death);
        lpc.setAddress(address);

        // The stored user id, or the string "0" if none was saved.
        String userid = getpreferences("id");

        // Parameter keys use the server's goat naming (Kits, kidding_date, and so on) while the
        // local variables use other names; the values are the comma lists built above.
        params.put("userid", userid);
        params.put("Kits", piqlet);
        params.put("DoeID", boarid);
        params.put("BuckID", sowid);
        params.put("servicing_date", servingtingdate);
        params.put("kidding_date", farrowingdate);

        params.put("kidding_ease", farringease);
        params.put("induced_labour", inducedlabour);

        params.put("total_birth_weight", wight);
        params.put("born_type", alive);
        params.put("stillborn", dead);
        params.put("date_weaned", datewened);
        params.put("no_weaned", noweaned);
        params.put("male", male);
        params.put("female", female);
        params.put("Creating_to_opt", orign);
        params.put("Sire_ownr", telephone);
        params.put("Breeding_loction", founrlayers);
        params.put("Telephone", death);
        params.put("Address", address);

        // The request is a GET with all parameters in the query string, and the response is
        // expected as a JSON object.
        client.get("http://livestock-records.example/add_litter_goat.php?", params, new JsonHttpResponseHandler() {


            // Logs the full query URL before sending.
            public void onStart() {
                Log.e("params", "http://livestock-records.example/add_litter_goat.php?" + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response.toString());

                int successValue = 0;
                String message = null;
                JSONArray array = null;

                // If any of the three keys is missing, the exception leaves successValue at 0, or
                // array at null when only data is missing, and the branch below follows from those
                // values.
                try {
                    message = response.getString("message");
                    successValue = response.getInt("success");
                    array = response.getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();

                }

                // A success value of 0 shows the server message and closes the screen; no calendar
                // events are created.
                if (successValue == 0) {
                    Toast.makeText(ActivityLitter_goat.this, message, Toast.LENGTH_SHORT).show();
                    finish();
                } else {

                    Toast.makeText(ActivityLitter_goat.this, message, Toast.LENGTH_SHORT).show();

                    String litter_inid = null;
                    // Entry k of the data array is paired with form row k: its litterid is stored
                    // at index k and AddLitter(k) reads row k's kidding date. This relies on the
                    // server returning litters in the order the rows were sent.
                    for (int k = 0; k < array.length(); k++) {
                        try {
                            JSONObject jsonObject = array.getJSONObject(k);
                            // If an entry has no litterid, the id from the previous entry, or null
                            // for the first, is used for this task.
                            litter_inid = jsonObject.getString("litterid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // The id is stored before the task is started, so the task always finds it
                        // when doInBackground reads eventsInitials[k].
                        eventsInitials[k] = litter_inid;
                        new AddLitter(k).execute();
                    }

                    // The activity is finished right after the tasks are started; the tasks go on
                    // running on their own threads.
                    finish();
                }

            }

            // When the response returned by REST has Http response code other than '200'
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Called for any non-2xx status or a reply that cannot be parsed as a JSON object;
                // the dialog is dismissed so the user can correct the rows and try again.
                dialog.dismiss();
                Toast.makeText(ActivityLitter_goat.this, "Litter not saved, please try again.", Toast.LENGTH_SHORT).show();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            // A failure whose body is plain text is forwarded to the JSON variant with a null
            // body, so both cases show the same toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }
        });


    }


    /**
     * Runs the setup steps one at a time: Play Services first, then an account. Each step that
     * needs the user ends here and calls back in through onActivityResult, which calls this method
     * again until both conditions hold.
     */
    private void getResultsFromApi() {
        if (!isGooglePlayServicesAvailable()) {
            acquireGooglePlayServices();
        } else if (mCredential.getSelectedAccountName() == null) {
            chooseAccount();
        }
    }

    /**
     * The annotation makes EasyPermissions call this method again after GET_ACCOUNTS is granted,
     * so a granted request continues the account flow without extra code.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_GET_ACCOUNTS)
    private void chooseAccount() {
        if (EasyPermissions.hasPermissions(
                this, Manifest.permission.GET_ACCOUNTS)) {
            // A previously chosen account is reused silently; the picker is shown only when the
            // UserId preferences hold no name under the account key.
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
     * Shows a resolution dialog only for errors Google Play Services marks as user-resolvable; for
     * other errors nothing is shown.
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
     * Shows the Google Play Services error dialog; its result comes back in onActivityResult under
     * REQUEST_GOOGLE_PLAY_SERVICES.
     */
    void showGooglePlayServicesAvailabilityErrorDialog(
            final int connectionStatusCode) {
        // The calendar tasks call this from their background thread; a dialog is shown on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
                Dialog dialog = apiAvailability.getErrorDialog(
                        ActivityLitter_goat.this,
                        connectionStatusCode,
                        REQUEST_GOOGLE_PLAY_SERVICES);
                dialog.show();
            }
        });
    }

    /**
     * True only when the Play Services check returns SUCCESS; any other status, including one that
     * needs an update, counts as unavailable.
     */
    private boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability apiAvailability =
                GoogleApiAvailability.getInstance();
        int connectionStatusCode =
                apiAvailability.isGooglePlayServicesAvailable(this);
        return connectionStatusCode == ConnectionResult.SUCCESS;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(
                requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    /**
     * Left empty: on denial no account is chosen and the flow stops until the next
     * getResultsFromApi call.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {

    }
    /**
     * Each accepted result calls getResultsFromApi again, moving the setup on to the next step it
     * still needs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:
                if (resultCode != RESULT_OK) {
                    Toast.makeText(this, "This app requires Google Play Services. Please install Google Play Services on your device and relaunch this app.", Toast.LENGTH_SHORT).show();
                } else {
                    getResultsFromApi();
                }
                break;
            // The chosen account name is saved to the UserId preferences before it is set on the
            // credential, so later launches skip the picker.
            case REQUEST_ACCOUNT_PICKER:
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
            // After the user grants access, the setup is re-run; a refused grant leaves the state
            // unchanged.
            case REQUEST_AUTHORIZATION:
                if (resultCode == RESULT_OK) {
                    getResultsFromApi();
                }
                break;
        }
    }


    /**
     * Background task that books all calendar events for one returned litter, identified by its
     * index into eventsInitials and the form rows.
     */
    public class AddLitter extends AsyncTask<String, String, String> {
        int i = 0;

        /**
         * j is both the position in the server's data array and the form row whose kidding date is
         * used.
         */
        public AddLitter(int j) {
            i = j;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Builds a Calendar client on this worker thread from the shared credential, so token
         * fetches and inserts stay off the main thread. The nine inserts run one after another in
         * the order below.
         */
        @Override
        protected String doInBackground(String... strings) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            com.google.api.services.calendar.Calendar mService =
                    new com.google.api.services.calendar.Calendar.Builder(
                            transport, jsonFactory, mCredential)
                            .setApplicationName("MyFirm")
                            .build();


            try {

                // The pickers write dates such as year/7/5 with one-digit month and day; parsing
                // with this pattern still accepts them, because numeric fields take as many digits
                // as appear.
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
                myDate = sdf2.parse(dynamicedittxtBorn[i].getText().toString());


            } catch (java.text.ParseException e) {
                e.printStackTrace();
                Log.e("Error", e.toString());

            }
            Log.e("Date==", dynamicedittxtBorn[i].getText().toString());
            Log.e("myDate", String.valueOf(myDate));
            Log.e("eventsInitials", eventsInitials[i]);
            // The results of these eight calls are dropped; each one inserts its event on its own.
            createEventWeighing2(mService, myDate, eventsInitials[i]);
            createEventMedication(mService, myDate, eventsInitials[i]);
            createEventWeaning(mService, myDate, eventsInitials[i]);
            createEventTattooing(mService, myDate, eventsInitials[i]);
            createEventReBreed(mService, myDate, eventsInitials[i]);
            createEventButcher(mService, myDate, eventsInitials[i]);
            createEventGivingGrowersFeed(mService, myDate, eventsInitials[i]);
            createEventGivingWeanersFeed(mService, myDate, eventsInitials[i]);

            // Only the feeding colostrum insert decides the returned status, "1" on success or "0"
            // on any caught error.
            String result = createEventWeighing1(mService, myDate, eventsInitials[i]);
            return result;
        }

        /**
         * Runs on the main thread after the inserts; only the task for the last form row shows the
         * success toast.
         */
        @Override
        protected void onPostExecute(String result) {
            Log.e("totalcnt=" + i, "dynamicid=" + dynamicid);
            Log.e("status=", "" + result);

            // Compares the task index with the final row index, so with three rows only task 2
            // reacts; tasks for earlier rows only log.
            if (i == dynamicid - 1) {
                // result is always "1" or "0" from createEventWeighing1, never null.
                if (result.equals("1")) {
                    Toast.makeText(ActivityLitter_goat.this, "Litter Added Successfully !!", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    finish();
                }
            }

        }
    }


    /**
     * Inserts a Feeding Colostrum event into the primary calendar a set number of days after the
     * given date, from 06:00 to 18:00 local time. Returns "1" when the insert succeeds and "0"
     * when any exception is caught.
     */
    public String createEventWeighing1(Calendar service, Date myDate, String litterid2) {
        // Day offset from the Weighing1 preference, 10 when unset; a non-numeric stored value
        // throws NumberFormatException here, outside the try below.
        int microChip = Integer.parseInt(sharedPref.getString("Weighing1", "10"));
        String result = "1";
        Event event = new Event()
                .setSummary(litterid2 + " : Feeding Colostrum")
                .setDescription("MyFarm - Date to check Feeding Colostrum")
                .setColorId("10");
        // Starting from a copy of the kidding date, setDate adds the offset and the Date rolls
        // into later months as needed: day 25 of a 30-day month plus 10 becomes day 5 of the next
        // month.
        java.util.Date StartDate = new java.util.Date();
        StartDate.setTime(myDate.getTime());
        StartDate.setDate(myDate.getDate() + microChip);
        // The start and end share the same day and differ only in hour, giving a 12-hour event;
        // minutes and seconds stay those of the parsed date, which are zero for a date-only parse.
        StartDate.setHours(6);
        java.util.Date EndDate = new java.util.Date();
        EndDate.setTime(myDate.getTime());
        EndDate.setDate(myDate.getDate() + microChip);
        EndDate.setHours(18);

        // The device's default time zone is sent with both ends, matching the zone in which
        // setHours placed the times.
        DateTime startDateTime = new DateTime(StartDate);
        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(java.util.TimeZone.getDefault().getID());
        event.setStart(start);
        DateTime endDateTime = new DateTime(EndDate);
        EventDateTime end = new EventDateTime()
                .setDateTime(endDateTime).setTimeZone(java.util.TimeZone.getDefault().getID());
        event.setEnd(end);

        // Default reminders are turned off so that only these two popups, 15 and 10 minutes before
        // the start, are used.
        EventReminder[] reminderOverrides = new EventReminder[]{
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);

        // execute performs the HTTP call on the current thread, so this method must run off the
        // main thread, as it does from AddLitter.
        try {
            event = service.events().insert("primary", event).execute();

        } catch (final GooglePlayServicesAvailabilityIOException availabilityException) {

            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
            result = "0";

        } catch (UserRecoverableAuthIOException userAvailabilityException) {
            startActivityForResult(
                    userAvailabilityException.getIntent(),
                    10);
            result = "0";

        } catch (Exception e) {
            e.printStackTrace();
            result = "0";

        }
        // After a successful insert, event holds the server's copy with its link; after a failure
        // it is the local object and the link prints as null.
        System.out.printf(
                "Event created: %s\n", event.getHtmlLink());


        return result;
    }

    /**
     * Inserts an Iron Injection event using the Weighing2 preference as the day offset, 10 when
     * unset, with the same time window, reminders and "1"/"0" result as createEventWeighing1.
     */
    public String createEventWeighing2(Calendar service, Date myDate, String litterid2) {
        String result = "1";
        int microChip = Integer.parseInt(sharedPref.getString("Weighing2", "10"));
        Event event = new Event()
                .setSummary(litterid2 + " : Iron Injection ")
                .setDescription("MyFarm - Date to check Iron Injection ")
                .setColorId("10");
        java.util.Date StartDate = new java.util.Date();
        StartDate.setTime(myDate.getTime());
        StartDate.setDate(myDate.getDate() + microChip);
        StartDate.setHours(6);
        Log.e("pregnancyDate.getTime", "" + myDate.getTime());
        // String concatenation joins the two numbers as text, so a day of 25 and an offset of 10
        // log as "2510", not 35.
        Log.e("pregnancyDate.getDate", "" + myDate.getDate() + microChip);
        java.util.Date EndDate = new java.util.Date();
        EndDate.setTime(myDate.getTime());
        EndDate.setDate(myDate.getDate() + microChip);
        EndDate.setHours(18);

        DateTime startDateTime = new DateTime(StartDate);
        Log.e("startDateTime", "" + startDateTime);
        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(java.util.TimeZone.getDefault().getID());
        event.setStart(start);
        DateTime endDateTime = new DateTime(EndDate);
        EventDateTime end = new EventDateTime()
                .setDateTime(endDateTime)
                .setTimeZone(java.util.TimeZone.getDefault().getID());
        event.setEnd(end);

        EventReminder[] reminderOverrides = new EventReminder[]{
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);

        try {
            event = service.events().insert("primary", event).execute();
        } catch (final GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
            result = "0";

        } catch (UserRecoverableAuthIOException userAvailabilityException) {
            startActivityForResult(
                    userAvailabilityException.getIntent(),
                    10);
            result = "0";

        } catch (Exception e) {
            e.printStackTrace();
            result = "0";

        }
        System.out.printf(
                "Event created: %s\n", event.getHtmlLink());
        return result;
    }

    /**
     * Inserts a Creep feed event offset by the Medication preference, 10 days when unset; the date
     * rules and error handling match createEventWeighing1.
     */
    public String createEventMedication(Calendar service, Date myDate, String litterid2) {
        String result = "1";
        int microChip = Integer.parseInt(sharedPref.getString("Medication", "10"));
        Event event = new Event()
                .setSummary(litterid2 + " : Creep feed")
                .setDescription("MyFarm - Date to check Creep feed")
                .setColorId("10");
        java.util.Date StartDate = new java.util.Date();
        StartDate.setTime(myDate.getTime());
        StartDate.setDate(myDate.getDate() + microChip);
        StartDate.setHours(6);
        java.util.Date EndDate = new java.util.Date();
        EndDate.setTime(myDate.getTime());
        EndDate.setDate(myDate.getDate() + microChip);
        EndDate.setHours(18);

        DateTime startDateTime = new DateTime(StartDate);
        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(java.util.TimeZone.getDefault().getID());
        event.setStart(start);
        DateTime endDateTime = new DateTime(EndDate);
        EventDateTime end = new EventDateTime()
                .setDateTime(endDateTime).setTimeZone(java.util.TimeZone.getDefault().getID());
        event.setEnd(end);

        EventReminder[] reminderOverrides = new EventReminder[]{
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);

        try {
            event = service.events().insert("primary", event).execute();

        } catch (final GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
            result = "0";

        } catch (UserRecoverableAuthIOException userAvailabilityException) {
            startActivityForResult(
                    userAvailabilityException.getIntent(),
                    10);
            result = "0";

        } catch (Exception e) {
            e.printStackTrace();
            result = "0";

        }
        System.out.printf(
                "Event created: %s\n", event.getHtmlLink());
        return result;
    }

    /**
     * Inserts a Weaning event offset by the same Weaning preference that the kidding date picker
     * uses to fill the hidden weaning date, here defaulting to 10 when unset.
     */
    public String createEventWeaning(Calendar service, Date myDate, String litterid2) {
        String result = "1";
        int microChip = Integer.parseInt(sharedPref.getString("Weaning", "10"));
        Event event = new Event()
                .setSummary(litterid2 + " : Weaning")
                .setDescription("MyFarm - Date to check Weaning")
                .setColorId("10");
        java.util.Date StartDate = new java.util.Date();
        StartDate.setTime(myDate.getTime());
        StartDate.setDate(myDate.getDate() + microChip);
        StartDate.setHours(6);
        java.util.Date EndDate = new java.util.Date();
        EndDate.setTime(myDate.getTime());
        EndDate.setDate(myDate.getDate() + microChip);
        EndDate.setHours(18);

        DateTime startDateTime = new DateTime(StartDate);
        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(java.util.TimeZone.getDefault().getID());
        event.setStart(start);
        DateTime endDateTime = new DateTime(EndDate);
        EventDateTime end = new EventDateTime()
                .setDateTime(endDateTime).setTimeZone(java.util.TimeZone.getDefault().getID());
        event.setEnd(end);

        EventReminder[] reminderOverrides = new EventReminder[]{
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);

        try {
            event = service.events().insert("primary", event).execute();

        } catch (final GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
            result = "0";

        } catch (UserRecoverableAuthIOException userAvailabilityException) {
            startActivityForResult(
                    userAvailabilityException.getIntent(),
                    10);
            result = "0";

        } catch (Exception e) {
            e.printStackTrace();
            result = "0";

        }
        System.out.printf(
                "Event created: %s\n", event.getHtmlLink());
        return result;
    }


    /**
     * Inserts a De-worming event offset by the Tattooing preference, 10 days when unset, following
     * the same date and error rules as the other builders.
     */
    public String createEventTattooing(Calendar service, Date myDate, String litterid2) {
        String result = "1";
        int microChip = Integer.parseInt(sharedPref.getString("Tattooing", "10"));
        Event event = new Event()
                .setSummary(litterid2 + " : De-worming")
                .setDescription("MyFarm - Date to check De-worming")
                .setColorId("10");
        java.util.Date StartDate = new java.util.Date();
        StartDate.setTime(myDate.getTime());
        StartDate.setDate(myDate.getDate() + microChip);
        StartDate.setHours(6);
        java.util.Date EndDate = new java.util.Date();
        EndDate.setTime(myDate.getTime());
        EndDate.setDate(myDate.getDate() + microChip);
        EndDate.setHours(18);

        DateTime startDateTime = new DateTime(StartDate);
        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(java.util.TimeZone.getDefault().getID());
        event.setStart(start);
        DateTime endDateTime = new DateTime(EndDate);
        EventDateTime end = new EventDateTime()
                .setDateTime(endDateTime).setTimeZone(java.util.TimeZone.getDefault().getID());
        event.setEnd(end);

        EventReminder[] reminderOverrides = new EventReminder[]{
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);

        try {
            event = service.events().insert("primary", event).execute();

        } catch (final GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
            result = "0";

        } catch (UserRecoverableAuthIOException userAvailabilityException) {
            startActivityForResult(
                    userAvailabilityException.getIntent(),
                    10);
            result = "0";

        } catch (Exception e) {
            e.printStackTrace();
            result = "0";

        }
        System.out.printf(
                "Event created: %s\n", event.getHtmlLink());
        return result;
    }

    /**
     * Inserts a Re-Serve Sow event offset by the Rebreed preference, 10 days when unset.
     */
    public String createEventReBreed(Calendar service, Date myDate, String litterid2) {
        String result = "1";
        int microChip = Integer.parseInt(sharedPref.getString("Rebreed", "10"));
        Event event = new Event()
                .setSummary(litterid2 + " : Re-Serve Sow")
                .setDescription("MyFarm - Date to check Re-Serve Sow")
                .setColorId("10");
        java.util.Date StartDate = new java.util.Date();
        StartDate.setTime(myDate.getTime());
        StartDate.setDate(myDate.getDate() + microChip);
        StartDate.setHours(6);
        java.util.Date EndDate = new java.util.Date();
        EndDate.setTime(myDate.getTime());
        EndDate.setDate(myDate.getDate() + microChip);
        EndDate.setHours(18);

        DateTime startDateTime = new DateTime(StartDate);
        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(java.util.TimeZone.getDefault().getID());
        event.setStart(start);
        DateTime endDateTime = new DateTime(EndDate);
        EventDateTime end = new EventDateTime()
                .setDateTime(endDateTime).setTimeZone(java.util.TimeZone.getDefault().getID());
        event.setEnd(end);

        EventReminder[] reminderOverrides = new EventReminder[]{
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);

        try {
            event = service.events().insert("primary", event).execute();

        } catch (final GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
            result = "0";

        } catch (UserRecoverableAuthIOException userAvailabilityException) {
            startActivityForResult(
                    userAvailabilityException.getIntent(),
                    10);
            result = "0";

        } catch (Exception e) {
            e.printStackTrace();
            result = "0";

        }
        System.out.printf(
                "Event created: %s\n", event.getHtmlLink());
        return result;
    }

    /**
     * Inserts a Giving Finisher event offset by the Butcher preference, 10 days when unset.
     */
    public String createEventButcher(Calendar service, Date myDate, String litterid2) {
        String result = "1";
        int microChip = Integer.parseInt(sharedPref.getString("Butcher", "10"));
        Event event = new Event()
                .setSummary(litterid2 + " : Giving Finisher")
                .setDescription("MyFarm - Date to check Giving Finisher")
                .setColorId("10");
        java.util.Date StartDate = new java.util.Date();
        StartDate.setTime(myDate.getTime());
        StartDate.setDate(myDate.getDate() + microChip);
        StartDate.setHours(6);
        java.util.Date EndDate = new java.util.Date();
        EndDate.setTime(myDate.getTime());
        EndDate.setDate(myDate.getDate() + microChip);
        EndDate.setHours(18);

        DateTime startDateTime = new DateTime(StartDate);
        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(java.util.TimeZone.getDefault().getID());
        event.setStart(start);
        DateTime endDateTime = new DateTime(EndDate);
        EventDateTime end = new EventDateTime()
                .setDateTime(endDateTime).setTimeZone(java.util.TimeZone.getDefault().getID());
        event.setEnd(end);

        EventReminder[] reminderOverrides = new EventReminder[]{
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);

        try {
            event = service.events().insert("primary", event).execute();

        } catch (final GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
            result = "0";

        } catch (UserRecoverableAuthIOException userAvailabilityException) {
            startActivityForResult(
                    userAvailabilityException.getIntent(),
                    10);
            result = "0";

        } catch (Exception e) {
            e.printStackTrace();
            result = "0";

        }
        System.out.printf(
                "Event created: %s\n", event.getHtmlLink());
        return result;
    }

    /**
     * Inserts a weaners feed event offset by the Weaners_Rabbit_Class preference, which defaults
     * to 28 days rather than 10.
     */
    public String createEventGivingWeanersFeed(Calendar service, Date myDate, String litterid2) {
        String result = "1";
        int microChip = Integer.parseInt(sharedPref.getString("Weaners_Rabbit_Class", "28"));
        Event event = new Event()
                .setSummary(litterid2 + " :  Giving Weaners_Rabbit_Class Feed")
                .setDescription("MyFarm - Date to check  Giving Weaners_Rabbit_Class Feed")
                .setColorId("10");
        java.util.Date StartDate = new java.util.Date();
        StartDate.setTime(myDate.getTime());
        StartDate.setDate(myDate.getDate() + microChip);
        StartDate.setHours(6);
        java.util.Date EndDate = new java.util.Date();
        EndDate.setTime(myDate.getTime());
        EndDate.setDate(myDate.getDate() + microChip);
        EndDate.setHours(18);

        DateTime startDateTime = new DateTime(StartDate);
        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(java.util.TimeZone.getDefault().getID());
        event.setStart(start);
        DateTime endDateTime = new DateTime(EndDate);
        EventDateTime end = new EventDateTime()
                .setDateTime(endDateTime).setTimeZone(java.util.TimeZone.getDefault().getID());
        event.setEnd(end);
        EventReminder[] reminderOverrides = new EventReminder[]{
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);

        try {
            event = service.events().insert("primary", event).execute();

        } catch (final GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
            result = "0";

        } catch (UserRecoverableAuthIOException userAvailabilityException) {
            startActivityForResult(
                    userAvailabilityException.getIntent(),
                    10);
            result = "0";

        } catch (Exception e) {
            e.printStackTrace();
            result = "0";

        }
        System.out.printf(
                "Event created: %s\n", event.getHtmlLink());
        return result;

    }

    /**
     * Inserts a Giving Growers Feed event offset by the Growers preference, defaulting to 90 days;
     * from day 1 of a month that lands about three months later.
     */
    public String createEventGivingGrowersFeed(Calendar service, Date myDate, String litterid2) {
        String result = "1";
        int microChip = Integer.parseInt(sharedPref.getString("Growers", "90"));
        Event event = new Event()
                .setSummary(litterid2 + " :  Giving Growers Feed")
                .setDescription("MyFarm - Date to check  Giving Growers Feed")
                .setColorId("10");
        java.util.Date StartDate = new java.util.Date();
        StartDate.setTime(myDate.getTime());
        StartDate.setDate(myDate.getDate() + microChip);
        StartDate.setHours(6);
        java.util.Date EndDate = new java.util.Date();
        EndDate.setTime(myDate.getTime());
        EndDate.setDate(myDate.getDate() + microChip);
        EndDate.setHours(18);

        DateTime startDateTime = new DateTime(StartDate);
        EventDateTime start = new EventDateTime()
                .setDateTime(startDateTime)
                .setTimeZone(java.util.TimeZone.getDefault().getID());
        event.setStart(start);
        DateTime endDateTime = new DateTime(EndDate);
        EventDateTime end = new EventDateTime()
                .setDateTime(endDateTime).setTimeZone(java.util.TimeZone.getDefault().getID());
        event.setEnd(end);

        EventReminder[] reminderOverrides = new EventReminder[]{
                new EventReminder().setMethod("popup").setMinutes(10),
                new EventReminder().setMethod("popup").setMinutes(15),
        };
        Event.Reminders reminders = new Event.Reminders()
                .setUseDefault(false)
                .setOverrides(Arrays.asList(reminderOverrides));
        event.setReminders(reminders);

        try {
            event = service.events().insert("primary", event).execute();
        } catch (final GooglePlayServicesAvailabilityIOException availabilityException) {
            showGooglePlayServicesAvailabilityErrorDialog(
                    availabilityException.getConnectionStatusCode());
            result = "0";

        } catch (UserRecoverableAuthIOException userAvailabilityException) {
            startActivityForResult(
                    userAvailabilityException.getIntent(),
                    10);
            result = "0";

        } catch (Exception e) {
            e.printStackTrace();
            result = "0";
        }
        System.out.printf(
                "Event created: %s\n", event.getHtmlLink());

        return result;
    }


    /**
     * Builds one litter row at index dynamicid, adds it under linearfirst, wires its pickers and
     * sire toggle, then increments dynamicid. The increment must stay last, because every view and
     * listener above uses the current index.
     */
    @SuppressLint("ResourceAsColor")
    public void adddata() {
        // The row is added to the screen before its fields are created, so fields appear left to
        // right in the order they are added below.
        dynamiclinear[dynamicid] = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, dpToPx(10), 0, 0);
        dynamiclinear[dynamicid].setLayoutParams(layoutParams);
        dynamiclinear[dynamicid].setOrientation(LinearLayout.HORIZONTAL);
        linearfirst.addView(dynamiclinear[dynamicid]);

        //kids

        dynamicedittxtNoPiqlets[dynamicid] = new EditText(this);
        // New params for each row; all fields in this row share them.
        params3 = new LinearLayout.LayoutParams(dpToPx(150), FrameLayout.LayoutParams.WRAP_CONTENT);
        dynamicedittxtNoPiqlets[dynamicid].setLayoutParams(params3);
        dynamicedittxtNoPiqlets[dynamicid].setHint("Kids");
        dynamicedittxtNoPiqlets[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtNoPiqlets[dynamicid].setSingleLine(true);
        dynamicedittxtNoPiqlets[dynamicid].setTextSize(15);
        // The row index is stored as a tag so that listeners, which outlive this call, can read
        // the row back after dynamicid has moved on.
        dynamicedittxtNoPiqlets[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtNoPiqlets[dynamicid]);

        //doe

        dynamicedittxtDoeID[dynamicid] = new Spinner(this);
        dynamicedittxtDoeID[dynamicid].setLayoutParams(params3);
        dynamiclinear[dynamicid].addView(dynamicedittxtDoeID[dynamicid]);

        //buck
        List<String> categories = new ArrayList<String>();
        // Index 0 is "Known Sire" and index 1 is "Unknown Sire"; the save check and the toggle
        // listener both depend on this order.
        categories.add("Known Sire");
        categories.add("Unknown Sire");
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categories);

        dynamiceditspnBuck[dynamicid] = new Spinner(this);
        dynamiceditspnBuck[dynamicid].setLayoutParams(params3);
        dynamiceditspnBuck[dynamicid].setTag(dynamicid);
        // The view id is set to the row index, so rows get ids 0, 1, 2 and so on.
        dynamiceditspnBuck[dynamicid].setId(dynamicid);
        dynamiclinear[dynamicid].addView(dynamiceditspnBuck[dynamicid]);
        dynamiceditspnBuck[dynamicid].setAdapter(dataAdapter);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The buck spinner also starts empty and gets the sire list in the same way as the doe
        // spinner.
        dynamicedittxtBuckID[dynamicid] = new Spinner(this);
        dynamicedittxtBuckID[dynamicid].setLayoutParams(params3);
        dynamiclinear[dynamicid].addView(dynamicedittxtBuckID[dynamicid]);

        //sire owner

        dynamicedittxtSireowner[dynamicid] = new EditText(this);
        dynamicedittxtSireowner[dynamicid].setLayoutParams(params3);
        dynamicedittxtSireowner[dynamicid].setHint("Sire Owner");
        dynamicedittxtSireowner[dynamicid].setText("");
        dynamicedittxtSireowner[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtSireowner[dynamicid].setSingleLine(true);
        dynamicedittxtSireowner[dynamicid].setTextSize(15);
        // Hidden by default because a new row starts on "Known Sire"; INVISIBLE keeps the space in
        // the row so the columns do not shift when toggled.
        dynamicedittxtSireowner[dynamicid].setVisibility(View.INVISIBLE);
        dynamicedittxtSireowner[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtSireowner[dynamicid]);

        //breeding location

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


        ///telephone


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


        ///Address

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


        // "Unknown Sire" shows the sire owner fields instead of the buck list
        dynamiceditspnBuck[dynamicid].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Spinners fire this once when first laid out, with position 0, so every row starts
            // with the owner fields hidden and the buck spinner shown.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The row is taken from the spinner's tag rather than from dynamicid, which by now
                // points past this row.
                int itemindex = Integer.parseInt(parent.getTag().toString());
                if (position == 1) {
                    dynamicedittxtSireowner[itemindex].setVisibility(View.VISIBLE);
                    dynamicedittxtBreedingloction[itemindex].setVisibility(View.VISIBLE);
                    dynamicedittxtTelephone[itemindex].setVisibility(View.VISIBLE);
                    dynamicedittxtAddress[itemindex].setVisibility(View.VISIBLE);


                    // The buck spinner is hidden for an unknown sire, matching the save check that
                    // skips the buck requirement at position 1.
                    dynamicedittxtBuckID[itemindex].setVisibility(View.INVISIBLE);


                } else {

                    dynamicedittxtSireowner[itemindex].setVisibility(View.INVISIBLE);
                    dynamicedittxtBreedingloction[itemindex].setVisibility(View.INVISIBLE);
                    dynamicedittxtTelephone[itemindex].setVisibility(View.INVISIBLE);
                    dynamicedittxtAddress[itemindex].setVisibility(View.INVISIBLE);
                    dynamicedittxtBuckID[itemindex].setVisibility(View.VISIBLE);


                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //service date

        dynamicedittxtBred[dynamicid] = new EditText(this);
        dynamicedittxtBred[dynamicid].setLayoutParams(params3);
        dynamicedittxtBred[dynamicid].setHint("Serving Date");
        dynamicedittxtBred[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtBred[dynamicid].setSingleLine(true);
        dynamicedittxtBred[dynamicid].setTextSize(15);
        dynamicedittxtBred[dynamicid].setTag(dynamicid);
        // Not focusable by touch, so tapping opens the date picker through the click listener
        // instead of the keyboard.
        dynamicedittxtBred[dynamicid].setFocusableInTouchMode(false);

        dynamiclinear[dynamicid].addView(dynamicedittxtBred[dynamicid]);


        //kidding date

        dynamicedittxtBorn[dynamicid] = new EditText(this);
        dynamicedittxtBorn[dynamicid].setLayoutParams(params3);
        dynamicedittxtBorn[dynamicid].setHint("Kidding Date");
        dynamicedittxtBorn[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtBorn[dynamicid].setSingleLine(true);
        dynamicedittxtBorn[dynamicid].setTextSize(15);
        dynamicedittxtBorn[dynamicid].setTag(dynamicid);
        dynamicedittxtBorn[dynamicid].setFocusableInTouchMode(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtBorn[dynamicid]);


//induced labour

        List<String> categoriesinduced = new ArrayList<String>();
        // Spinner item text, not position, is what insertlitter sends as induced_labour.
        categoriesinduced.add("Yes");
        categoriesinduced.add("No");
        final ArrayAdapter<String> dataAdapterinduced = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categoriesinduced);

        dynamicedittxtInducedlabour[dynamicid] = new Spinner(this);
        dynamicedittxtInducedlabour[dynamicid].setLayoutParams(params3);
        dynamiclinear[dynamicid].addView(dynamicedittxtInducedlabour[dynamicid]);
        dynamicedittxtInducedlabour[dynamicid].setAdapter(dataAdapterinduced);
        dataAdapterinduced.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        //Farrowing ease

        List<String> categoriesfarrawing = new ArrayList<String>();
        // Sent as kidding_ease; the first item, "Assisted", is selected by default.
        categoriesfarrawing.add("Assisted");
        categoriesfarrawing.add("C-Section");
        categoriesfarrawing.add("No Assisted");
        final ArrayAdapter<String> dataAdapterfarrawing = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categoriesfarrawing);

        dynamicedittxtFarrowingease[dynamicid] = new Spinner(this);
        dynamicedittxtFarrowingease[dynamicid].setLayoutParams(params3);
        dynamiclinear[dynamicid].addView(dynamicedittxtFarrowingease[dynamicid]);
        dynamicedittxtFarrowingease[dynamicid].setAdapter(dataAdapterfarrawing);
        dataAdapterfarrawing.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        //born type
        List<String> categoriesalive = new ArrayList<String>();
        // Sent as born_type; a row left unchanged sends "Single".
        categoriesalive.add("Single");
        categoriesalive.add("Twin");
        categoriesalive.add("Triplet");
        categoriesalive.add("Quad");

        final ArrayAdapter<String> dataAdapterlocamer = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categoriesalive);

        dynamicedittxtBornAlive[dynamicid] = new Spinner(this);
        dynamicedittxtBornAlive[dynamicid].setLayoutParams(params3);
        dynamiclinear[dynamicid].addView(dynamicedittxtBornAlive[dynamicid]);
        dynamicedittxtBornAlive[dynamicid].setAdapter(dataAdapterlocamer);
        dataAdapterlocamer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        dynamicedittxtBornDead[dynamicid] = new EditText(this);
        // Number-only input, but nothing checks that still born plus male and female match the
        // kids count.
        dynamicedittxtBornDead[dynamicid].setLayoutParams(params3);
        dynamicedittxtBornDead[dynamicid].setHint("Still Born");
        dynamicedittxtBornDead[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtBornDead[dynamicid].setSingleLine(true);
        dynamicedittxtBornDead[dynamicid].setTextSize(15);
        dynamicedittxtBornDead[dynamicid].setTag(dynamicid);

        dynamiclinear[dynamicid].addView(dynamicedittxtBornDead[dynamicid]);


        dynamicedittxtMale[dynamicid] = new EditText(this);
        dynamicedittxtMale[dynamicid].setLayoutParams(params3);
        dynamicedittxtMale[dynamicid].setHint("Male");
        dynamicedittxtMale[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtMale[dynamicid].setSingleLine(true);
        dynamicedittxtMale[dynamicid].setTextSize(15);
        dynamicedittxtMale[dynamicid].setTag(dynamicid);

        dynamiclinear[dynamicid].addView(dynamicedittxtMale[dynamicid]);

        dynamicedittxtFemale[dynamicid] = new EditText(this);
        dynamicedittxtFemale[dynamicid].setLayoutParams(params3);
        dynamicedittxtFemale[dynamicid].setHint("Female");
        dynamicedittxtFemale[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtFemale[dynamicid].setSingleLine(true);
        dynamicedittxtFemale[dynamicid].setTextSize(15);
        dynamicedittxtFemale[dynamicid].setTag(dynamicid);

        dynamiclinear[dynamicid].addView(dynamicedittxtFemale[dynamicid]);

        ///weight


        dynamicedittxtTotalWeight[dynamicid] = new EditText(this);
        // Sent as total_birth_weight; the input type allows digits only, so decimal weights cannot
        // be typed.
        dynamicedittxtTotalWeight[dynamicid].setLayoutParams(params3);
        dynamicedittxtTotalWeight[dynamicid].setHint("Weight");
        dynamicedittxtTotalWeight[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtTotalWeight[dynamicid].setSingleLine(true);
        dynamicedittxtTotalWeight[dynamicid].setTextSize(15);
        dynamicedittxtTotalWeight[dynamicid].setTag(dynamicid);

        dynamiclinear[dynamicid].addView(dynamicedittxtTotalWeight[dynamicid]);


        // Opens a date picker starting at today; the picked date is written as year/month/day with
        // month converted from 0-based.
        dynamicedittxtBred[dynamicid].setOnClickListener(new View.OnClickListener() {

            public void onClick(final View v) {

                final java.util.Calendar c = java.util.Calendar.getInstance();
                int mYear = c.get(java.util.Calendar.YEAR);
                int mMonth = c.get(java.util.Calendar.MONTH);
                int mDay = c.get(java.util.Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityLitter_goat.this,

                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {


                                // v is the tapped field, so its tag gives the row even though the
                                // listener was created for an earlier dynamicid.
                                int itemindex = Integer.parseInt(v.getTag().toString());

                                // DatePicker months are 0-based, hence the + 1: the seventh month
                                // arrives as 6 and is written as 7.
                                dynamicedittxtBred[itemindex].setText(year + "/" + (monthOfYear + 1)
                                        + "/" + dayOfMonth);


                            }

                        }, mYear, mMonth, mDay);

                datePickerDialog.show();

            }

        });


        // Hidden field holding the computed weaning date for the row; it is filled only by the
        // kidding date picker below.
        dynamicedittxtdate[dynamicid] = new TextView(this);
        dynamicedittxtdate[dynamicid].setLayoutParams(params3);
        dynamicedittxtdate[dynamicid].setHint("date");
        dynamicedittxtdate[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT);
        dynamicedittxtdate[dynamicid].setSingleLine(true);
        dynamicedittxtdate[dynamicid].setVisibility(View.GONE);

        dynamicedittxtdate[dynamicid].setTextSize(15);
        dynamicedittxtdate[dynamicid].setTag(dynamicid);
        dynamicedittxtdate[dynamicid].setFocusableInTouchMode(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtdate[dynamicid]);


//kidding date picker; also fills the hidden weaning date


        dynamicedittxtBorn[dynamicid].setOnClickListener(new View.OnClickListener() {

            // Sets the kidding date, then computes the expected weaning date from the Weaning
            // preference and stores it in the hidden date field of the same row.
            public void onClick(final View v) {

                final java.util.Calendar c = java.util.Calendar.getInstance();
                int mYear = c.get(java.util.Calendar.YEAR);
                int mMonth = c.get(java.util.Calendar.MONTH);
                int mDay = c.get(java.util.Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityLitter_goat.this,

                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {


                                // The row comes from the tapped view's tag, as in the serving date
                                // picker.
                                int itemindex = Integer.parseInt(v.getTag().toString());

                                dynamicedittxtBorn[itemindex].setText(year + "/" + (monthOfYear + 1)
                                        + "/" + dayOfMonth);
                                // Reads the same BreedChain file as sharedPref; reopening it here
                                // gives the value current at the time the date is picked.
                                SharedPreferences sharedPref1 = getSharedPreferences("BreedChain", Context.MODE_PRIVATE);
                                int repeatIntervalBreed;
                                try {
                                    // The default is an empty string, so when no weaning period is
                                    // saved parseInt throws and the user is asked to set it. The
                                    // kidding date above is already filled at that point, while
                                    // the hidden weaning date is left unchanged.
                                    repeatIntervalBreed = Integer.parseInt(sharedPref1.getString("Weaning", ""));
                                } catch (NumberFormatException e) {
                                    Toast.makeText(ActivityLitter_goat.this, "Set weaning period first", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Reparses the text just written, so the format written above and
                                // the pattern here must stay compatible.
                                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
                                Date nDate = null;

                                try {
                                    nDate = sdf2.parse(dynamicedittxtBorn[itemindex].getText().toString());
                                    java.util.Calendar calendar = java.util.Calendar.getInstance();
                                    calendar.setTime(nDate);
                                    // Adding to DAY_OF_YEAR lets a lenient Calendar roll over the
                                    // year end: day 360 plus 10 becomes day 5 of the next year in
                                    // a 365-day year.
                                    calendar.set(java.util.Calendar.DAY_OF_YEAR, calendar.get(java.util.Calendar.DAY_OF_YEAR) + repeatIntervalBreed);

                                    Date dateone = calendar.getTime();
                                    String dateremove = sdf2.format(dateone);

                                    // Formatting with the pattern zero-pads the output, so the
                                    // hidden field holds a form like yyyy/07/05 even though the
                                    // kidding field shows 7/5.
                                    dynamicedittxtdate[itemindex].setText(sdf2.format(dateone));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                } catch (java.text.ParseException e) {
                                    e.printStackTrace();
                                }

                            }


                        }, mYear, mMonth, mDay);

                datePickerDialog.show();

            }

        });


        // Date weaned is entered by picker only: setFocusable(false) blocks typing, and the number
        // input type has no effect.
        dynamicedittxtDateWeaned[dynamicid] = new EditText(this);
        dynamicedittxtDateWeaned[dynamicid].setLayoutParams(params3);
        dynamicedittxtDateWeaned[dynamicid].setHint("Date Weaned");
        dynamicedittxtDateWeaned[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtDateWeaned[dynamicid].setSingleLine(true);
        dynamicedittxtDateWeaned[dynamicid].setTextSize(15);
        dynamicedittxtDateWeaned[dynamicid].setTag(dynamicid);
        dynamicedittxtDateWeaned[dynamicid].setFocusable(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtDateWeaned[dynamicid]);
        dynamicedittxtDateWeaned[dynamicid].setOnClickListener(new View.OnClickListener() {

            public void onClick(final View v) {

                final java.util.Calendar c = java.util.Calendar.getInstance();
                int mYear = c.get(java.util.Calendar.YEAR);
                int mMonth = c.get(java.util.Calendar.MONTH);
                int mDay = c.get(java.util.Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityLitter_goat.this,

                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {


                                // Row lookup by tag, then the same year/month/day text as the
                                // other pickers.
                                int itemindex = Integer.parseInt(v.getTag().toString());

                                dynamicedittxtDateWeaned[itemindex].setText(year + "/" + (monthOfYear + 1)
                                        + "/" + dayOfMonth);


                            }

                        }, mYear, mMonth, mDay);

                datePickerDialog.show();

            }

        });


        // Last field in the row; sent as no_weaned.
        dynamicedittxtNoWeaned[dynamicid] = new EditText(this);
        dynamicedittxtNoWeaned[dynamicid].setLayoutParams(params3);
        dynamicedittxtNoWeaned[dynamicid].setHint("No. Weaned");
        dynamicedittxtNoWeaned[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtNoWeaned[dynamicid].setSingleLine(true);
        dynamicedittxtNoWeaned[dynamicid].setTextSize(15);
        dynamicedittxtNoWeaned[dynamicid].setTag(dynamicid);

        dynamiclinear[dynamicid].addView(dynamicedittxtNoWeaned[dynamicid]);
        // Increments only after every view and listener for this row exists, so callers can use
        // dynamicid - 1 for the new row.
        dynamicid++;
    }


    /**
     * Converts dp to pixels using the system display density, truncating the fraction: 150dp at
     * density 1.5 gives 225px, and 10dp at 2.0 gives 20px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }


    /**
     * Reloads the breeder lists for the current user and attaches them to the doe and buck
     * spinners of every existing row.
     */
    public void getAllBreeders() {

        // Clears both lists in place, keeping the same list objects that existing adapters were
        // built from.
        sire.removeAll(sire);
        dam.removeAll(dam);
        // The placeholder is added first so it sits at index 0 and is selected by default; the
        // save check compares against this exact text.
        sire.add("Choose...");
        dam.add("Choose...");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        String userid = getpreferences("id");
        params.put("userid", userid);

        // The response for this request is handled as a JSON array of breeder objects.
        client.get("http://livestock-records.example/breeders_got_list.php?", params, new JsonHttpResponseHandler() {


            public void onStart() {
                Log.e("params", "http://livestock-records.example/breeders_got_list.php?" + String.valueOf(params));
            }

            // Each breeder whose id starts with D goes to the doe list and each whose id starts
            // with B to the buck list, as "id Name"; ids with any other first letter are skipped.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // breeder ids starting with "D" are does, with "B" bucks
                for (int k = 0; k < response.length(); k++) {

                    try {
                        JSONObject jsonObject = response.getJSONObject(k);
                        String index = jsonObject.getString("bredid");
                        // Only the first character of the breeder id is read to classify the
                        // breeder; first and two hold the same character.
                        String first = String.valueOf(index.charAt(0)).toString();
                        String two = String.valueOf(index.charAt(0)).toString();

                        if (first.equals("D")) {
                            dam.add(index + " " + jsonObject.getString("Name"));

                        } else if (two.equals("B")) {
                            sire.add(index + " " + jsonObject.getString("Name"));

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Builds a single adapter per list and attaches it to every row that exists now;
                // rows added later get their own adapters from the add button.
                ArrayAdapter<String> aa = new ArrayAdapter<>(ActivityLitter_goat.this,
                        android.R.layout.simple_spinner_item, sire);
                // Setting a new adapter resets each spinner's selection to index 0, the
                // "Choose..." placeholder.
                for (int r = 0; r < dynamicid; r++) dynamicedittxtBuckID[r].setAdapter(aa);
                aa.setDropDownViewResource(android.R.layout.simple_spinner_item);

                ArrayAdapter<String> ab = new ArrayAdapter<>(ActivityLitter_goat.this,
                        android.R.layout.simple_spinner_item, dam);
                for (int r = 0; r < dynamicid; r++) dynamicedittxtDoeID[r].setAdapter(ab);
                ab.setDropDownViewResource(android.R.layout.simple_spinner_item);
                Log.e("response", response + "");

            }


            // Only logs the error; the spinners then keep just the "Choose..." entry, so the save
            // check will reject every row until the list loads.
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });


    }


}

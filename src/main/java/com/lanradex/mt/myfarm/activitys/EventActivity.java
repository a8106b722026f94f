/*
 * Shows a list of locally stored calendar events, filtered by the "calendarType" extra of the
 * launching intent. If a Google account name is saved, LoadEvents first reads that account's
 * primary calendar on a background thread and replaces the local events table with the result;
 * otherwise the list is shown straight away. showEvents always reads from DatabaseHelper, so a
 * failed fetch still shows the events stored before. The progress dialog is a field because
 * onPreExecute creates it and onPostExecute dismisses it.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.EventsModel;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.model.Event;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

/**
 * Calendar events list for the dashboard tiles: "calendarType" is Today, Upcoming or OverDue.
 * When a Google account was chosen on the litter or mating screens, the "MyFarm" events of its
 * primary calendar are first copied into the local events table; the list always comes from
 * that table through DatabaseHelper.getAllEventsFromDb.
 */
public class EventActivity extends AppCompatActivity {
    /**
     * OAuth scope passed to GoogleAccountCredential; the token must grant calendar access for the
     * events list call to succeed.
     */
    private static final String[] SCOPES = { "https://www.googleapis.com/auth/calendar" };
    ListView list_events;
    TextView tv_event_title, tv_event_nodata;
    DatabaseHelper helper;
    String calendarType;
    /**
     * Set in LoadEvents.onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);

        list_events = (ListView) findViewById(R.id.list_events);
        tv_event_title = (TextView) findViewById(R.id.tv_event_title);
        tv_event_nodata = (TextView) findViewById(R.id.tv_event_nodata);
        // The no-data text view is shown automatically whenever the adapter holds zero events.
        list_events.setEmptyView(tv_event_nodata);
        helper = new DatabaseHelper(this);

        calendarType = getIntent().getStringExtra("calendarType");
        // If the intent carries no "calendarType", the title reads "null Events" and the helper is
        // queried with null.
        tv_event_title.setText(calendarType + " Events");

        // the litter screens save the chosen account under "MyFirm", the mating screens under "MyFarm"
        SharedPreferences settings = getSharedPreferences("UserId", MODE_PRIVATE);
        // "MyFarm" wins when both keys exist; "MyFirm" is only the fallback, and when both are
        // missing no network call is made.
        String accountName = settings.getString("MyFarm", settings.getString("MyFirm", null));
        if (accountName != null) {
            new LoadEvents(accountName).execute();
        } else {
            showEvents();
        }
    }

    public void showEvents() {
        List<EventsModel> events = helper.getAllEventsFromDb(this, calendarType);
        // Created once per showEvents and shared by every row: day and month first, two digits
        // each, then a 24-hour time.
        final SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        list_events.setAdapter(new ArrayAdapter<EventsModel>(this, R.layout.row_event_item, events) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row view when the ListView offers one and inflates a new row
                // otherwise.
                View v = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.row_event_item, parent, false);
                EventsModel event = getItem(position);
                TextView title = (TextView) v.findViewById(R.id.tv_event_name);
                title.setText(event.getTitle());
                // Each event's own colour value is applied to the title text.
                title.setTextColor(event.getColor());
                ((TextView) v.findViewById(R.id.tv_event_description)).setText(event.getDescription());
                ((TextView) v.findViewById(R.id.tv_event_date)).setText(format.format(event.getDate()));
                return v;
            }
        });
    }

    /** Reads the primary calendar of the chosen account into the events table, then shows the list. */
    public class LoadEvents extends AsyncTask<Void, Void, List<Event>> {
        String accountName;

        public LoadEvents(String accountName) {
            this.accountName = accountName;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(EventActivity.this);
            dialog.setIndeterminate(true);
            dialog.setMessage("Please Wait..");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected List<Event> doInBackground(Void... params) {
            try {
                GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(getApplicationContext(),
                        Arrays.asList(SCOPES)).setBackOff(new ExponentialBackOff());
                credential.setSelectedAccountName(accountName);
                Calendar service = new Calendar.Builder(AndroidHttp.newCompatibleTransport(),
                        JacksonFactory.getDefaultInstance(), credential).setApplicationName("MyFarm").build();
                // Returns the items of the single list response for the "primary" calendar of the
                // selected account.
                return service.events().list("primary").execute().getItems();
            } catch (Exception e) {
                Log.e("Error", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Event> items) {
            // Only a non-null result replaces the table, deleting first and then inserting, so a
            // failed fetch leaves the previous copy intact for showEvents.
            if (items != null) {
                helper.deleteEvents();
                helper.insertEvents(items);
            }
            // Dismissed before the list is rebuilt, on both the success and the failure path.
            dialog.dismiss();
            showEvents();
        }
    }
}

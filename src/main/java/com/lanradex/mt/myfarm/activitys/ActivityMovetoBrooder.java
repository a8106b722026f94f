/*
 * Lets the user record a batch's birds moving to a brooder, or edit an existing brooder, and then
 * sends reminder dates. onCreate wires the two date fields to pickers and chooses add or edit mode
 * from the intent extras. In add mode the form is posted first; on success events_ad_db derives
 * dates 18 to 105 days after the hatch date and sends them as a second request. When that request
 * ends, sendNotification shows an immediate alert, but only when the hatch date is today. Edit
 * mode posts one update request and returns to the brooder list. The dialog field is shared by
 * addtoBrooder and events_ad_db, which must run in that order.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.BirdBrooderClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityMovetoBrooder extends AppCompatActivity {
    /**
     * Hatch date parsed in events_ad_db and the dates 18, 24, 30, 42, 70, 91 and 105 days after
     * it; each is set there before use.
     */
    Date start_Date, date_day18, date_day24, date_day30, date_day42, date_day70,date_day91 ,date_day105;
    private EditText ed_brooder_name, ed_a_grade,ed_b_grade,  ed_unhatched, ed_date_hatched, ed_date_placed;
    private Button btnadd, btnEdit;
    /**
     * batch_id comes from the launching intent and stays 0 when that extra is absent;
     * brooder_update_id is set only in edit mode and is sent as id in the update request.
     */
    private int batch_id, brooder_update_id;
    /**
     * The day offsets formatted as yyyy-MM-dd text for the reminder request.
     */
    String str_day18, str_day24, str_day30, str_day42, str_day70, str_day91, str_day105;
    /**
     * Fetched on first use in sendNotification and then reused.
     */
    NotificationManager notifManager;
    /**
     * Created once per activity instance on Android O and later; later alerts reuse it without
     * setting its description again.
     */
    NotificationChannel mChannel = null;
/**
 * Shared between addtoBrooder and events_ad_db: whichever step ends the save dismisses it.
 * updatetoBrooder uses its own local dialog instead.
 */
ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moveto_brooder);
        ed_brooder_name = (EditText)findViewById(R.id.brooder_name);
        ed_a_grade = (EditText)findViewById(R.id.a_grade);
        ed_b_grade=(EditText)findViewById(R.id.b_grade);
        ed_unhatched=(EditText)findViewById(R.id.unhatched);
        ed_date_hatched = (EditText) findViewById(R.id.date_hatched);
        ed_date_placed = (EditText) findViewById(R.id.date_placed);
        // Tapping either date field opens a picker that writes the chosen date back as
        // year-month-day text, the form that events_ad_db later parses.
        addDatePicker(ed_date_hatched);
        addDatePicker(ed_date_placed);


        if(getIntent().hasExtra("batch_id")){
            batch_id =  getIntent().getIntExtra("batch_id",0);
        }
        btnadd = (Button)findViewById(R.id.save);
        btnEdit = (Button)findViewById(R.id.update);
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addtoBrooder();
            }
        });
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatetoBrooder();
            }
        });
        // A serialized brooder in the intent switches the screen to edit mode: the form is
        // prefilled, only the update button shows, and the brooder's id is kept for the update
        // request. Without it only the save button shows.
        if(getIntent().hasExtra("BirdBrooderObj")){
            BirdBrooderClass p =(BirdBrooderClass) getIntent().getSerializableExtra("BirdBrooderObj");
            setDataToEdit(p);
            btnadd.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);
            brooder_update_id = p.getBrooder_id();
        }
        else{
            btnadd.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Copies a stored brooder into the form; concatenating with an empty string turns each value
     * into a String before setText.
     */
    private void setDataToEdit(BirdBrooderClass p) {
        ed_date_placed.setText(p.getPlacedDate());
        ed_date_hatched.setText(p.getDate_hatched());
        ed_unhatched.setText(p.getUnhatched_()+"");
        ed_brooder_name.setText(p.getBrooder_name()+"");
        ed_a_grade.setText(p.getA_grade()+"");
        ed_b_grade.setText(p.getB_grade()+"");
       }


    /**
     * Sends the form as a new brooder. Every value gets a trailing comma, so "12" goes out as
     * "12,". On success the notification dates are sent as a second request. The dialog stays up
     * until that second request succeeds or the save stops on an error.
     */
    public void addtoBrooder() {
        // Assigned to the field rather than a local, so events_ad_db can dismiss it after the
        // second request.
        dialog = new ProgressDialog(ActivityMovetoBrooder.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        String str_agrade = ed_a_grade.getText().toString() + ",";
        String str_bname = ed_brooder_name.getText().toString() + ",";
        String str_unhatched = ed_unhatched.getText().toString()+",";
        String str_dateHatched = ed_date_hatched.getText().toString() + ",";
        String str_datePlaced = ed_date_placed.getText().toString() + ",";
        String str_bgrade = ed_b_grade.getText().toString() + ",";
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        // request_for selects the server operation on the shared endpoint; the new brooder is tied
        // to the user id from preferences and to the batch from the intent.
        params.put("request_for", "add_Birds_Brooder");
        params.put("userid", getpreferences("id"));
        params.put("batch_id", batch_id);
        params.put("brooder_name", str_bname);
        params.put("b_grade", str_bgrade);
        params.put("a_grade", str_agrade);
        params.put("unhatched", str_unhatched);
        params.put("date_hatched", str_dateHatched);
        params.put("date_placed", str_datePlaced);

        client.post(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The dialog is left showing here; events_ad_db dismisses it when the reminder
                // request ends or when the hatch date can't be parsed.
                Log.e("response", "" + response);
                Toast.makeText(ActivityMovetoBrooder.this, "Moved to Brooder Successfully !!", Toast.LENGTH_SHORT).show();
                events_ad_db();


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Guarded because the dialog may already be gone. Nothing else runs after a failed
                // add, so the user stays on the filled form and can retry.
                if (dialog.isShowing())
                    dialog.dismiss();
                Toast.makeText(ActivityMovetoBrooder.this, "Could not move to Brooder, please try again", Toast.LENGTH_SHORT).show();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);

                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

        });
    }


    /**
     * Sends the edited form as an update to the brooder chosen at launch, keyed by
     * brooder_update_id rather than batch_id. Values carry the same trailing comma as in
     * addtoBrooder. No reminder dates are recomputed; success goes straight back to the list.
     */
    public void updatetoBrooder() {
        // A local dialog, separate from the field used by the add path.
        final ProgressDialog dialog = new ProgressDialog(ActivityMovetoBrooder.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        String str_agrade = ed_a_grade.getText().toString() + ",";
        String str_bname = ed_brooder_name.getText().toString() + ",";
        String str_unhatched = ed_unhatched.getText().toString()+",";
        String str_dateHatched = ed_date_hatched.getText().toString() + ",";
        String str_datePlaced = ed_date_placed.getText().toString() + ",";
        String str_bgrade = ed_b_grade.getText().toString() + ",";
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        params.put("request_for", "update_Birds_Brooder");
        params.put("userid", getpreferences("id"));
        params.put("id",brooder_update_id);
        params.put("brooder_name", str_bname);
        params.put("b_grade", str_bgrade);
        params.put("a_grade", str_agrade);
        params.put("unhatched", str_unhatched);
        params.put("date_hatched", str_dateHatched);
        params.put("date_placed", str_datePlaced);

        client.post(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                dialog.dismiss();
                Toast.makeText(ActivityMovetoBrooder.this, "Brooder Updated Successfully !!", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(ActivityMovetoBrooder.this, ActivityBirdBrooderList.class);
                // CLEAR_TOP brings back an existing list instance and closes the screens above it,
                // and finish removes this one.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Toast.makeText(ActivityMovetoBrooder.this, "Could not update Brooder, please try again", Toast.LENGTH_SHORT).show();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);

                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

        });
    }

    /**
     * Reads the value saved under the given key in the private "pref" file; returns "0" when the
     * key is missing, so requests then go out with userid 0.
     */
    private String getpreferences(String id) {
        SharedPreferences sp = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sp.getString(id, "0");
    }


    /**
     * Attaches a picker to the field; each tap opens it at today's date.
     */
    private void addDatePicker(final EditText df) {
        df.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityMovetoBrooder.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The picker gives a zero-based month, hence the +1. Month and day
                                // are not zero-padded, so a date in May reads as year-5-3, which
                                // the yyyy-MM-dd parse still accepts because dashes separate the
                                // fields.
                                df.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

    }

    /**
     * Runs only after a successful add. It parses the hatch date, derives the seven reminder
     * dates, sends them with the brooder name as a GET request, and on every outcome returns to
     * the brooder list.
     */
    public void events_ad_db() {

        SimpleDateFormat codeDate = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // The hatch field text is the only source for every reminder; a parse failure stops
            // here before any date is derived.
            start_Date = codeDate.parse(ed_date_hatched.getText().toString());
        } catch (java.text.ParseException e) {
            e.printStackTrace();
            if (dialog.isShowing())
                dialog.dismiss();
            // The brooder is stored already: back to the list, so that a second save adds no copy.
            Toast.makeText(ActivityMovetoBrooder.this, "No reminders set: hatch date must be in yyyy-MM-dd form", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(ActivityMovetoBrooder.this, ActivityBirdBrooderList.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            return;
        }
        date_day18 = addDay(start_Date, 18);
        date_day24 = addDay(start_Date, 24);
        date_day30 = addDay(start_Date, 30);
        date_day42 = addDay(start_Date, 42);
        date_day70 = addDay(start_Date, 70);
        date_day91 = addDay(start_Date, 91);
        date_day105 = addDay(start_Date, 105);


        // Formatting back to yyyy-MM-dd sends zero-padded dates even when the hatch text was not
        // padded.
        SimpleDateFormat sdfd = new SimpleDateFormat("yyyy-MM-dd");
        try {
            str_day18 = sdfd.format(date_day18);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        try {
            str_day24 = sdfd.format(date_day24);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        try {
            str_day30 = sdfd.format(date_day30);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        try {
            str_day42 = sdfd.format(date_day42);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        try {
            str_day70 = sdfd.format(date_day70);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        try {
            str_day91 = sdfd.format(date_day91);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        try {
            str_day105 = sdfd.format(date_day105);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }


        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        final String url = "http://poultry-api.example/add_notification_chicken.php?";

        params.put("userid", getpreferences("id"));
        // db_id and name both carry the brooder name. The keys go out exactly as spelled here,
        // including the underscore that only Day_18 has.
        params.put("db_id", ed_brooder_name.getText().toString());
        params.put("name", ed_brooder_name.getText().toString());
        params.put("Date_Hatched", ed_date_hatched.getText().toString());
        params.put("Day_18", str_day18);
        params.put("Day24", str_day24);
        params.put("Day30", str_day30);
        params.put("Day42", str_day42);
        params.put("Day70", str_day70);
        params.put("Day91", str_day91);
        params.put("Day105",str_day105);

        // Sent as a GET, so the parameters travel in the query string.
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                Log.e("params", url + String.valueOf(params));

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A JSON object reply and a JSON array reply are handled the same way: close the
                // dialog, show today's alert if it applies, and return to the list.
                if (dialog.isShowing())
                    dialog.dismiss();
                sendNotification();
              Intent i = new Intent(ActivityMovetoBrooder.this, ActivityBirdBrooderList.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                if (dialog.isShowing())
                    dialog.dismiss();
                sendNotification();
                Intent i = new Intent(ActivityMovetoBrooder.this, ActivityBirdBrooderList.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The brooder itself is already stored, so even when the reminder request fails
                // the screen returns to the list instead of allowing a second add.
                if (dialog.isShowing())
                    dialog.dismiss();
                Toast.makeText(ActivityMovetoBrooder.this, "Could not save notification dates", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(ActivityMovetoBrooder.this, ActivityBirdBrooderList.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }

            }

            @Override
            public void onFinish() {
                // called when request is finished
            }
        });
    }


    /**
     * Adds whole days through Calendar, so month and year boundaries roll over: day 20 of a 31-day
     * month plus 18 gives day 7 of the next month. A negative count moves backward.
     */
    public static Date addDay(Date date, int i) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, i);
        return cal.getTime();
    }

    /**
     * Shows an immediate local alert only when the hatch date equals today's date, both formatted
     * as yyyy-MM-dd; otherwise it does nothing. The later reminder dates are only sent to the
     * server and are not scheduled by this method.
     */
    private void sendNotification() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date1 = null;

        try {
            date1 = sdf.parse(ed_date_hatched.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
        String current = simple.format(Calendar.getInstance().getTime());
         String d_valid = simple.format(date1);

        Log.e("date", current + "  " + d_valid);
        // Comparing two yyyy-MM-dd strings matches on the day alone, so the time of day is
        // ignored.
        if (d_valid.equals(current)) {
            if (notifManager == null) {
                notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // build notification

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(ActivityMovetoBrooder.this, NavigationDrawerBirds.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The channel id "0" must match the id passed to the builder below.
                if (mChannel == null) {
                    mChannel = new NotificationChannel
                            ("0", "My Farm", NotificationManager.IMPORTANCE_HIGH);
                    mChannel.setDescription( ed_brooder_name.getText().toString() + "  : Marek's Disease (Injection, Subcutaneous back of neck)");
                    mChannel.enableVibration(true);
                    notifManager.createNotificationChannel(mChannel);
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(ActivityMovetoBrooder.this, "0");


                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // Request code 1251 with FLAG_ONE_SHOT: the pending intent works once and opens
                // NavigationDrawerBirds.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 1251, intent, PendingIntent.FLAG_ONE_SHOT);

                builder.setContentTitle("My Farm")
                        .setSmallIcon(R.drawable.icon)
                        .setContentText( ed_brooder_name.getText().toString() + "  : Marek's Disease (Injection, Subcutaneous back of neck)")
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round))
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText( ed_brooder_name.getText().toString() + "  : Marek's Disease (Injection, Subcutaneous back of neck)"))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                Notification notification = builder.build();
                // Posted with id 0 on this path but 1251 on the older path; a later alert with the
                // same id replaces the earlier one.
                notifManager.notify(0, notification);
            } else {
                Intent intent = new Intent(ActivityMovetoBrooder.this, NavigationDrawerBirds.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent activity = PendingIntent.getActivity(this, 1251, intent, PendingIntent.FLAG_ONE_SHOT);
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setContentTitle("My Farm")
                        .setContentText( ed_brooder_name.getText().toString() + "  : Marek's Disease (Injection, Subcutaneous back of neck)")
                        .setAutoCancel(true)
                        .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary))
                        .setSound(soundUri).setSmallIcon(R.drawable.icon)
                        .setContentIntent(activity)
                        .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle("MY FARM").bigText( ed_brooder_name.getText().toString() + "  : Marek's Disease (Injection, Subcutaneous back of neck)"));

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(1251, notificationBuilder.build());
            }
        }
    }

}

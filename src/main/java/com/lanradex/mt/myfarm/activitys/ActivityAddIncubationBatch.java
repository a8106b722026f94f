/*
 * Collects an incubation batch's name, incubator, egg count and start date, and either creates a
 * new batch or updates an existing one through form-encoded POSTs to Utility.API. onCreate picks
 * the mode from whether a serialized BirdIncubationClass arrived in the intent: if one did, it
 * fills the form, records the batch id and shows only the update button. Creating runs two
 * requests in sequence: the add request, then, on its success, events_ad_db, which sends the start
 * date plus the day 7, 15, 18, 19 and 21 milestones to a reminder endpoint. Once that second
 * request succeeds, sendNotification posts a local candling notification when the start date is
 * today, and the screen returns to the batch list. The shared ProgressDialog field links the two
 * create steps, because the step that ends the flow is the one that dismisses it.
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
import com.lanradex.mt.myfarm.models.BirdIncubationClass;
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

public class ActivityAddIncubationBatch extends AppCompatActivity
{
    /**
     * Form inputs. Both flows read them at submit time, and events_ad_db and sendNotification read
     * the batch name and start date again after the server replies, so the later steps use the
     * text as it stands when they run rather than a copy taken at submit.
     */
    private EditText ed_start_date, ed_batch_name, ed_incubator, ed_no_of_eggs;

    /**
     * Milestone dates and their yyyy-MM-dd strings. events_ad_db writes them on each run and reads
     * them only within that same run to build the reminder request.
     */
    Date date_day7, date_day15, date_day18, date_day19, date_day21, start_Date;
    String str_day7, str_day15, str_day18, str_day19, str_day21;
    /**
     * Progress dialog of the create flow. addIncubationBatch sets it, and it is dismissed either
     * by that method's failure handler or by events_ad_db. events_ad_db never creates one of its
     * own, so it must only run after addIncubationBatch has set this field; otherwise it would
     * dismiss a null field.
     */
    ProgressDialog dialog;

    Button btnadd, btnEdit;

    /**
     * Server id of the batch being edited. It is set only in edit mode and otherwise stays at the
     * int default of 0; updateIncubationBatch sends it as the id parameter.
     */
    private int update_id;

    /**
     * The channel is created once per activity instance, on the first notification on Android O or
     * later, and the null check keeps later calls from re-creating it. notifManager is likewise
     * fetched lazily.
     */
    NotificationChannel mChannel = null;
    NotificationManager notifManager;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_incubation_batch);

        ed_incubator = (EditText)findViewById(R.id.incubator);
        ed_batch_name = (EditText)findViewById(R.id.batch_name);
        ed_no_of_eggs = (EditText)findViewById(R.id.no_of_eggs);
        ed_start_date = (EditText)findViewById(R.id.start_date);
        btnadd = (Button)findViewById(R.id.save);
        btnEdit = (Button)findViewById(R.id.update);


        // Both buttons exist in the layout, and the branch at the end of onCreate hides one of
        // them, so each screen offers a single action.
        btnadd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                addIncubationBatch();
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                updateIncubationBatch();
            }
        });

        // Tapping the start date field opens a picker, which writes the date in the year-month-day
        // order that events_ad_db and sendNotification parse.
        addDatePicker(ed_start_date);

        // Only this extra signals edit mode, and the cast below assumes it holds a serializable
        // BirdIncubationClass.
        if (getIntent().hasExtra("BirdIncubationObj"))
        {
            BirdIncubationClass birdsObj = (BirdIncubationClass) getIntent().getSerializableExtra("BirdIncubationObj");
            setDataToEdit(birdsObj);
            // Kept so that updateIncubationBatch can name the row to change.
            this.update_id = birdsObj.getId();
            Log.e("info",  "" +update_id);
            btnadd.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);
        }
        else
        {
            btnadd.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Copies a stored batch into the form. The egg count goes through String.valueOf because it is
     * not text, and the batch name is concatenated onto an empty string so that any value, null
     * included, becomes its text form.
     */
    private void setDataToEdit(BirdIncubationClass bic)
    {
        ed_start_date.setText(bic.getStart_date());
        ed_incubator.setText(bic.getIncubator());
        ed_no_of_eggs.setText(String.valueOf(bic.getNo_of_eggs()));
        ed_batch_name.setText(""+bic.getBatchname());
    }

    private void addDatePicker(final EditText ed_)
    {
        ed_.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The picker opens on today's date each time, not on the date already in the
                // field.
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(ActivityAddIncubationBatch.this, new DatePickerDialog.OnDateSetListener()
                {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday)
                    {
                        // DatePicker months are zero-based, hence the +1. Month and day are not
                        // zero-padded, so a single-digit month or day is written as one digit.
                        // SimpleDateFormat still parses this against yyyy-MM-dd because the dashes
                        // separate the fields.
                        ed_.setText(selectedyear + "-" + (selectedmonth + 1) + "-" + selectedday);
                    }
                },mYear, mMonth, mDay);

                mDatePicker.show();

            }
        });
    }

    public void addIncubationBatch()
    {
        // The dialog is kept in a field rather than a local variable because events_ad_db
        // dismisses it once the reminder request succeeds. It cannot be cancelled, so it stays on
        // screen until then or until a request fails.
        dialog = new ProgressDialog(ActivityAddIncubationBatch.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();


        // Each value is sent with a trailing comma appended. events_ad_db reads the fields again
        // rather than these strings, so it sends and parses the text without the comma.
        final String batch_name = ed_batch_name.getText().toString()+",";
        final String incubator = ed_incubator.getText().toString()+",";
        final String no_of_eggs = ed_no_of_eggs.getText().toString()+",";
        final String start_date = ed_start_date.getText().toString()+",";

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "add_Birds_Incubation");
        // The user id comes from SharedPreferences and falls back to the text 0 when none is
        // stored; see getpreferences.
        params.put("userid", getpreferences("id"));
        params.put("batch_name", batch_name);
        params.put("incubator", incubator);
        params.put("no_of_eggs", no_of_eggs);
        params.put("start_date", start_date);

        // On success the dialog is left showing, because events_ad_db dismisses it once the
        // reminder request finishes.
        client.post(Utility.API, params, new JsonHttpResponseHandler()
        {
            @Override
            public void onStart()
            {
                Log.e("params", Utility.API + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                Log.e("response", "" + response);
                Toast.makeText(ActivityAddIncubationBatch.this, "Incubation Batch Successfully !!", Toast.LENGTH_SHORT).show();

                // Starts the second request. The batch list opens only after that request
                // succeeds, so a failure there keeps the user on this form.
                events_ad_db();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject error_response)
            {
                // The create flow ends here, and the reminder request never runs.
                dialog.dismiss();
                Log.e("errorResponse", "" + error_response);
                Log.e("throwable", "" + throwable);

                if (error_response != null)
                {
                    Log.e("info", new String(String.valueOf(error_response)));
                }
                else
                {
                    Log.e("info", "Something got very very wrong");
                }
            }

        });

    }

    /**
     * Handles the form the same way as addIncubationBatch, but sends request_for
     * update_Birds_Incubation together with the edited batch's id. It makes a single request and
     * sends no reminder data or notification.
     */
    public void updateIncubationBatch()
    {
        // The update flow uses a local dialog, which its own handlers dismiss.
        final ProgressDialog dialog = new ProgressDialog(ActivityAddIncubationBatch.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        final String batch_name = ed_batch_name.getText().toString()+",";
        final String incubator = ed_incubator.getText().toString()+",";
        final String no_of_eggs = ed_no_of_eggs.getText().toString()+",";
        final String start_date = ed_start_date.getText().toString()+",";

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "update_Birds_Incubation");
        params.put("userid", getpreferences("id"));
        // update_id is 0 unless onCreate found a batch in the intent, and the update button is
        // shown only in that case.
        params.put("id", update_id);
        params.put("batch_name", batch_name);
        params.put("incubator", incubator);
        params.put("no_of_eggs", no_of_eggs);
        params.put("start_date", start_date);

        client.post(Utility.API, params, new JsonHttpResponseHandler()
        {
            @Override
            public void onStart()
            {
                Log.e("params", Utility.API + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                Log.e("response", "" + response);
                dialog.dismiss();

                Toast.makeText(ActivityAddIncubationBatch.this, "Batch Updated Successfully !!", Toast.LENGTH_SHORT).show();

                Intent registerScreen = new Intent(ActivityAddIncubationBatch.this, ActivityIncubationBatchList.class);
                // If the list is already in the back stack, CLEAR_TOP removes the screens above it
                // instead of stacking a second list. finish then closes this form, so back does
                // not return to it.
                registerScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(registerScreen);
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject error_response)
            {
                dialog.dismiss();
                Log.e("errorResponse", "" + error_response);
                Log.e("throwable", "" + throwable);

                if (error_response != null)
                {
                    Log.e("info", new String(String.valueOf(error_response)));
                }
                else
                {
                    Log.e("info", "Something got very very wrong");
                }
            }

        });

    }

    /**
     * Reads a string from the private preferences file named pref and returns the text 0 when the
     * key is absent.
     */
    private String getpreferences(String key)
    {
        String value;
        SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
        value = settings.getString(key, "0");
        return value;
    }

    /**
     * Second step of the create flow: it parses the start date, derives five milestone dates and
     * sends them with the batch name to the reminder endpoint. It relies on the dialog field set
     * by addIncubationBatch, which it dismisses on a parse failure and in the response handlers
     * below.
     */
    public void events_ad_db()
    {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

        try
        {
            // Parses the raw field text, not the comma-suffixed copy sent by addIncubationBatch.
            start_Date = sdf.parse(ed_start_date.getText().toString());

        }
        catch (ParseException e)
        {
            e.printStackTrace();
            // A bad date ends the create flow here. The batch was already added by the first
            // request, but no reminder is sent and the form stays open.
            dialog.dismiss();
            Toast.makeText(ActivityAddIncubationBatch.this, "Invalid start date", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each milestone is counted from the start date. For a start on the 20th of a 30-day
        // month, day 21 falls on the 11th of the next month, because addDay lets the calendar roll
        // over.
        date_day7 = addDay(start_Date, 7);
        date_day15 = addDay(start_Date, 15);
        date_day18 = addDay(start_Date, 18);
        date_day19 = addDay(start_Date, 19);
        date_day21 = addDay(start_Date, 21);

        // Formatting pads month and day to two digits, so these strings can differ in form from
        // the unpadded Incubation_Date text sent with them.
        SimpleDateFormat date_Format = new SimpleDateFormat("yyyy-MM-dd");

        try
        {
            str_day7 = date_Format.format(date_day7);
        }
        catch (android.net.ParseException e)
        {
            e.printStackTrace();
        }

        try
        {
            str_day15 = date_Format.format(date_day15);
        }
        catch (android.net.ParseException e)
        {
            e.printStackTrace();
        }

        try
        {
            str_day18 = date_Format.format(date_day18);
        }
        catch (android.net.ParseException e)
        {
            e.printStackTrace();
        }

        try
        {
            str_day19 = date_Format.format(date_day19);
        }
        catch (android.net.ParseException e)
        {
            e.printStackTrace();
        }

        try
        {
            str_day21 = date_Format.format(date_day21);
        }
        catch (android.net.ParseException e)
        {
            e.printStackTrace();
        }


        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        params.put("userid", getpreferences("id"));
        // db_id and name both carry the batch name; nothing from the add response is used.
        params.put("db_id", ed_batch_name.getText().toString());
        params.put("name", ed_batch_name.getText().toString());
        params.put("Incubation_Date", ed_start_date.getText().toString());
        params.put("Day7", str_day7);
        params.put("Day15", str_day15);
        params.put("Day18", str_day18);
        params.put("Day19", str_day19);
        params.put("Day21", str_day21);

        // A GET with query parameters to a separate reminder endpoint, not to Utility.API.
        client.get("http://poultry-app.example/add_notification_chicken.php?", params, new JsonHttpResponseHandler()
        {
            @Override
            public void onStart()
            {
                Log.e("params", "http://poultry-app.example/add_notification_chicken.php?" + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }

                // Runs before the screen closes, because sendNotification reads the batch name and
                // start date from this activity's fields.
                sendNotification();

                Intent registerScreen = new Intent(ActivityAddIncubationBatch.this, ActivityIncubationBatchList.class);
                registerScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(registerScreen);
                finish();
            }

            // Repeats the steps of the object handler, so a reply that is a JSON array also
            // completes the flow.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response)
            {
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }

                sendNotification();

                Intent registerScreen = new Intent(ActivityAddIncubationBatch.this, ActivityIncubationBatchList.class);
                registerScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(registerScreen);
                finish();
            }

            public void onFinish()
            {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject error_response)
            {
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                // Only the reminder failed here: the batch itself was saved by the earlier
                // request, and the form stays open.
                Toast.makeText(ActivityAddIncubationBatch.this, "Reminder could not be saved", Toast.LENGTH_SHORT).show();
                if (error_response != null)
                {
                    Log.e("info", new String(String.valueOf(error_response)));
                }
                else
                {
                    Log.e("info", "Something got very very wrong");
                }
            }

        });

    }

    /**
     * Adds whole days through Calendar, so month and year boundaries roll over, and a negative i
     * moves the date back. The passed date is left unchanged and a new Date is returned.
     */
    public static Date addDay(Date date, int i)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, i);
        return cal.getTime();
    }

    /**
     * Posts one local candling reminder that names the batch, but only when the form's start date
     * is today. It reads the date and the name straight from the form.
     */
    private void sendNotification()
    {
        Date date_object = null;

        SimpleDateFormat input_sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH); //input format
        try
        {
            date_object = input_sdf.parse(ed_start_date.getText().toString());
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());

        String date_object_ = sdf.format(date_object);

        Log.e("date", currentDateandTime +"  "+ date_object_);
        // The comparison uses yyyy-MM-dd strings, so only the calendar day counts and the time of
        // day is ignored; a start date in the past or future posts nothing.
        if (date_object_.equals(currentDateandTime))
        {
            if (notifManager == null)
            {
                notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }

            // On Android O and later a notification must name a channel, so this branch creates
            // one first; older versions use the channel-free builder in the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                Intent intent = new Intent(ActivityAddIncubationBatch.this, NavigationDrawerBirds.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (mChannel == null)
                {
                    // The channel id 0 must match the id passed to the builder below. The
                    // description takes the batch name only when the channel is first created,
                    // since the channel is not rebuilt later in this activity.
                    mChannel = new NotificationChannel("0", "My Farm" , importance);
                    mChannel.setDescription(ed_batch_name.getText().toString() + " : Candling reminder (Down is increasing in size)");
                    mChannel.enableVibration(true);
                    notifManager.createNotificationChannel(mChannel);

                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "0");

                // setFlags replaces the CLEAR_TOP added above with SINGLE_TOP plus CLEAR_TOP.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ONE_SHOT lets the pending intent be used only once; both branches use
                // request code 1251.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 1251, intent, PendingIntent.FLAG_ONE_SHOT);

                builder.setContentTitle("My Farm")
                        .setSmallIcon(R.drawable.icon) //small icon
                        .setContentText(ed_batch_name.getText().toString() + " : Candling reminder (Down is increasing in size)")
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(ed_batch_name.getText().toString() + " : Candling reminder (Down is increasing in size)"))
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round))
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                        .setContentIntent(pendingIntent)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)); //notification sound

                Notification notification = builder.build();
                // This branch uses notification id 0 and the other uses 1251. Posting again with
                // the same id replaces the earlier notification instead of adding a second one.
                notifManager.notify(0, notification);
            }
            else
            {

                Intent intent = new Intent(ActivityAddIncubationBatch.this, NavigationDrawerBirds.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(ActivityAddIncubationBatch.this, 1251, intent,
                        PendingIntent.FLAG_ONE_SHOT);

                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(ActivityAddIncubationBatch.this)
                                .setContentTitle("My Farm")
                                .setContentText(ed_batch_name.getText().toString() + " : Candling reminder (Down is increasing in size)")
                                .setAutoCancel(true)
                                .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary))
                                .setSound(alarmSound)
                                .setSmallIcon(R.drawable.icon) //small icon
                                .setContentIntent(pendingIntent)
                                .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle("MY FARM").bigText(ed_batch_name.getText().toString() + " : Candling reminder (Down is increasing in size)"));

                // This branch fetches its own manager instead of using the cached notifManager.
                NotificationManager notificationManager =(NotificationManager) getSystemService(ActivityAddIncubationBatch.this.NOTIFICATION_SERVICE);
                notificationManager.notify(1251, mBuilder.build());
            }
        }

    }

}

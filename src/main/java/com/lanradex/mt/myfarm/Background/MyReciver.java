/*
 * When it fires during exactly 06:00 AM or 12:00 PM by the device clock, the receiver fetches
 * today's livestock notifications for the saved user and posts them as a system notification.
 * onReceive keeps the context in a field. events picks an endpoint from the animal type saved in
 * the "spnvalue" preferences and sends an async GET with the user id from "pref". Its JSON success
 * callback builds the shared notifications text and then calls Showing. Showing reads that text
 * and the stored context, so both must be set before it runs.
 */
package com.lanradex.mt.myfarm.Background;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReciver extends BroadcastReceiver {

    public static String yesterdaycheck;
    public static ArrayList<String> yesstring = new ArrayList<>();
    /**
     * Compared as exact strings against the clock formatted as "hh:mm a", so they must keep that
     * form: a leading zero on the hour and an English AM/PM marker.
     */
    String s = "06:00 AM";
    String sl = "12:00 PM";
    /**
     * Filled by the success callback and read by Showing as the notification body and, on first
     * channel creation, the channel description.
     */
    String notifications;
    /**
     * Set in events from the animal type and logged by onStart before the request goes out.
     */
    String api;
    NotificationManager notifManager;
    /**
     * Kept per receiver instance; on Android O and later Showing creates and registers the channel
     * only while this is still null.
     */
    NotificationChannel mChannel = null;
    /**
     * Captured in onReceive and used afterwards by events, getpreferences and Showing, including
     * inside the async callback.
     */
    Context contexts;


    @Override
    public void onReceive(final Context context, Intent intent) {
        contexts = context;
        Calendar now = Calendar.getInstance();
        // Formats in English whatever the device's language, so the AM/PM marker matches the
        // scheduled times.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        // At 6:00 in the morning this gives "06:00 AM", which equals s; at 6:01 it gives "06:01
        // AM" and no fetch happens, so the broadcast has to arrive within the matching minute.
        String current_time = sdf.format(now.getTime());
        Log.e("diffrentssdrfio", current_time + "    diffrence  " + s);
        Log.e("diffrentssdrfio", current_time + "    diffrence  " + sl);
        // Only fetch notifications at the two scheduled times of day
        if (s.equals(current_time) || sl.equals(current_time)) {
            events();
        }
    }

    /**
     * Picks the endpoint, then sends the request without blocking; all result handling happens in
     * the callbacks below.
     */
    public void events() {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // If no id has been saved, getpreferences returns "0", which is sent as the user id.
        params.put("userid", getpreferences("id"));

        SharedPreferences animals = contexts.getSharedPreferences("spnvalue", 0);
        // Falls back to "Rabbits" when no animal type has been saved.
        final String listname = animals.getString("animals", "Rabbits");

        if (listname.equals("Rabbits")) {
            api = "https://livestock-app.example/notification_list.php?";
        } else if (listname.equals("Pigs")) {
            api = "https://livestock-app.example/notification_list_pig.php?";
        } else if (listname.equals("Goats")) {
            api = "https://livestock-app.example/notification_list_goat.php?";
        } else if (listname.equals("Chicken")) {
            api = "https://livestock-app.example/notification_list_chicken.php?";
        }
        client.get(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api + String.valueOf(params));
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {

                    // A plain "0" means nothing is due today; when "today" is an array, getString
                    // returns its JSON text, which never equals "0", so parsing goes on.
                    if (!response.getString("today").equals("0")) {
                        if (listname.equals("Rabbits")) {

                            JSONArray json = response.getJSONArray("today");
                            // Two entries, {db_id 12, value A} and {db_id 15, value B}, give "12 :
                            // A\n" and then "\n15 : B", so the text is "12 : A\n\n15 : B".
                            for (int i = 0; i < json.length(); i++) {
                                JSONObject obj = json.getJSONObject(i);

                                if (i == 0) {
                                    notifications = obj.getString("db_id") + " : " + obj.getString("value") + "\n";
                                } else {
                                    notifications += "\n" + obj.getString("db_id") + " : " + obj.getString("value");
                                }
                            }

                        } else if (listname.equals("Pigs")) {

                            JSONArray json = response.getJSONArray("today");
                            for (int i = 0; i < json.length(); i++) {
                                JSONObject obj = json.getJSONObject(i);

                                if (i == 0) {
                                    notifications = obj.getString("db_id") + " : " + obj.getString("value") + "\n";
                                } else {
                                    notifications += "\n" + obj.getString("db_id") + " : " + obj.getString("value");
                                }
                            }
                        } else if (listname.equals("Goats")) {

                            JSONArray json = response.getJSONArray("today");
                            for (int i = 0; i < json.length(); i++) {
                                JSONObject obj = json.getJSONObject(i);

                                if (i == 0) {
                                    notifications = obj.getString("db_id") + " : " + obj.getString("value") + "\n";
                                } else {
                                    notifications += "\n" + obj.getString("db_id") + " : " + obj.getString("value");
                                }
                            }
                        } else if (listname.equals("Chicken")) {

                            // Chicken entries carry their text under "name" rather than "value".
                            JSONArray json = response.getJSONArray("today");
                            for (int i = 0; i < json.length(); i++) {
                                JSONObject obj = json.getJSONObject(i);

                                if (i == 0) {
                                    notifications = obj.getString("db_id") + " : " + obj.getString("name") + "\n";
                                } else {
                                    notifications += "\n" + obj.getString("db_id") + " : " + obj.getString("name");
                                }
                            }
                        }
                        // No notification is posted while the text is null or empty.
                        if(notifications!=null&&!notifications.isEmpty()){
                            Showing();
                        }

                    }

                } catch (JSONException e) {
                    // A missing key or a wrong type stops the parsing here, and nothing is posted.
                    Log.e("Error", "" + e.toString());
                    e.printStackTrace();
                }
            }


            // A response whose root is a JSON array is ignored.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else
                    Log.e("info", "Something got very very wrong");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Reads from the "pref" file in private mode and returns "0" when the key is absent.
     */
    private String getpreferences(String what) {
        SharedPreferences animals = contexts.getSharedPreferences("pref", 0);
        String name = animals.getString(what, "0");

        return name;
    }

    /**
     * Builds and posts the notification from the shared text. Android O and later need a channel,
     * so that case takes a separate branch.
     */
    public void Showing() {
        if (notifManager == null) {
            notifManager = (NotificationManager) contexts
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The value 0 is used both as the notification id and, as the string "0", as the channel
        // id, so each post on O and later replaces the previous one.
        final int NOTIFICATION_ID = 0;
        String NOTIFICATION_CHANNEL_ID = NOTIFICATION_ID + "";
        String myappname = "My Farm";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)//for oryo
        {
            Intent intent = new Intent(contexts, NavigationDrawer.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            if (mChannel == null) {
                // The channel is created at high importance with vibration; Android keeps a
                // channel's settings after it is first created.
                mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        myappname, importance);
                mChannel.setDescription(notifications);
                mChannel.enableVibration(true);
                notifManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(contexts,
                    NOTIFICATION_CHANNEL_ID);
            // This replaces the flags added above with CLEAR_TOP plus SINGLE_TOP, so an open
            // NavigationDrawer is reused rather than stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            int requestID = 1251;
            // With FLAG_ONE_SHOT the pending intent can be sent only once; request code 1251 tells
            // it apart from other pending intents for the same activity.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    contexts, requestID, intent, PendingIntent.FLAG_ONE_SHOT);
            mBuilder.setContentTitle(myappname) //   required
                    .setSmallIcon(R.drawable.icon) // required
                    .setContentText(notifications) // required
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notifications))//for more than 1 lines
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(contexts.getResources(),
                            R.mipmap.ic_launcher_round))
                    .setBadgeIconType(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setSound(RingtoneManager.getDefaultUri
                            (RingtoneManager.TYPE_NOTIFICATION));// for oryo
            Notification notification = mBuilder.build();
            // Posting under id 0 updates any earlier notification from this branch in place.
            notifManager.notify(NOTIFICATION_ID, notification);


        } else {


            Intent intent = new Intent(contexts, NavigationDrawer.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            final int requestID = 1251;
            PendingIntent pendingIntent = PendingIntent.getActivity(contexts,
                    requestID, intent, PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Before Android O no channel exists, so the builder is made without a channel id, and
            // sound and color are set on the notification itself.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(contexts)
                    .setContentTitle(myappname)
                    .setContentText(notifications)
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(contexts, R.color.colorPrimary))
                    .setSound(defaultSoundUri)
                    .setSmallIcon(R.drawable.icon)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(myappname).bigText(notifications));


            NotificationManager notificationManager =
                    (NotificationManager) contexts.getSystemService(Context.NOTIFICATION_SERVICE);

            // This branch posts under id 1251, not 0, so its notifications replace only each
            // other.
            notificationManager.notify(requestID, notificationBuilder.build());
        }
    }


}

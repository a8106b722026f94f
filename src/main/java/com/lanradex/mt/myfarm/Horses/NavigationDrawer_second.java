/*
 * Runs the horse dashboard screen. onCreate wires up the views, the navigation drawer built by
 * getData, the scan choice dialog and a Today/Tomorrow/Overdue event panel, and it starts
 * background services plus a one-minute repeating alarm. The Intercom launcher is made visible
 * when the title text reads Dashboard or MyFarm and hidden otherwise, a check repeated in
 * onCreate, onResume, onResumeFragments and onRestart. events fetches reminders into three groups
 * of parallel lists, and showing binds each group to a ListView with a mark-as-done dialog.
 * Marking an item done goes through removenotification, whose success calls events again so the
 * lists are rebuilt from the server.
 */
package com.lanradex.mt.myfarm.Horses;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.Background.MyAlarmService;
import com.lanradex.mt.myfarm.Background.MyReciver;
import com.lanradex.mt.myfarm.Background.YourService;
import com.lanradex.mt.myfarm.Platform.FragmentCommunity;
import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.Token.Sharedprefrence;
import com.lanradex.mt.myfarm.activitys.Login;
import com.lanradex.mt.myfarm.activitys.MyProfile;
import com.lanradex.mt.myfarm.adapters.NavigationAdapterExpand;
import com.lanradex.mt.myfarm.adapters.Notification_Overdue;
import com.lanradex.mt.myfarm.adapters.Notification_Today;
import com.lanradex.mt.myfarm.adapters.Notification_Tomorrow;
import com.lanradex.mt.myfarm.models.NavDrawerItem;
import com.lanradex.mt.myfarm.models.NavDrawerItemchild;
import com.lanradex.mt.myfarm.scanner.Main2Activity;
import com.lanradex.mt.myfarm.scanner.ScannerActivity;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the dashboard, the drawer and the event panel; most of its state lives in view
 * fields and the parallel event lists below, all touched on the main thread from click handlers
 * and HTTP callbacks.
 */
public class NavigationDrawer_second extends AppCompatActivity {

    /**
     * Drawer toggle whose slide callback moves mainlayout sideways so the content follows the
     * drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Drawer group titles; index i here pairs with icons[i], and the index is the group position
     * that the click listeners in onCreate test against.
     */
    private static String[] titles;
    /**
     * Icon resources matched to titles by index; getData reads icons[i] for every title, so both
     * arrays must keep the same length.
     */
    private static int[] icons;
    /**
     * Receives a fresh list on each getData call; the list that getData returns is deptList, not
     * this one.
     */
    private static ArrayList<NavDrawerItem> data;
    /**
     * Static view references are reassigned on every onCreate, so they always point at the views
     * of the most recently created instance.
     */
    public static DrawerLayout mDrawerLayout;
    /**
     * Title view whose plain text decides whether the Intercom launcher is shown.
     */
    public static TextView tvtitle;
    public static ImageView imgdrawer, imgsetting, img_setting2;
    public static CircleImageView profile_image;
    public static ImageView img_event;
    public static ImageView img_scan;
    public static String Db_id, Name;
    TextView tvusername;
    AppBarLayout mainView;
    RelativeLayout mainlayout;
    TextView totalrevenue, totalrevenueper;
    TextView totalcost, totalcostper;
    TextView totalprofit, totalprofitper;
    ExpandableListView lv;
    /**
     * For each event group, the entries at one index across its id, value, name, img and task_name
     * lists describe one item; events fills them together and showing reads them by the tapped
     * position, so they must stay equal in length and order.
     */
    ArrayList<String> tdy_id = new ArrayList<String>();
    ArrayList<String> tdy_value = new ArrayList<String>();
    ArrayList<String> tdy_name = new ArrayList<String>();
    ArrayList<String> tdy_img = new ArrayList<String>();

    /**
     * Tomorrow group, kept in the same parallel layout as the today lists.
     */
    ArrayList<String> tmr_id = new ArrayList<String>();
    ArrayList<String> tmr_value = new ArrayList<String>();
    ArrayList<String> tmr_name = new ArrayList<String>();
    ArrayList<String> tmr_img = new ArrayList<String>();

    /**
     * Overdue group, kept in the same parallel layout as the today lists.
     */
    ArrayList<String> ovrde_id = new ArrayList<String>();
    ArrayList<String> ovrde_value = new ArrayList<String>();
    ArrayList<String> ovrde_name = new ArrayList<String>();
    ArrayList<String> ovrde_img = new ArrayList<String>();
    /**
     * Task names per group; the mark-done dialog shows these in place of value when value equals
     * "task_date".
     */
    ArrayList<String> tdy_task_name = new ArrayList<String>();
    ArrayList<String> tmr_task_name = new ArrayList<String>();
    ArrayList<String> ovrd_task_name = new ArrayList<String>();

    /**
     * One list per event group; at most one of them is visible at a time, as chosen by the tab
     * listeners.
     */
    ListView list_today, list_tomorrow, list_overdue;
    /**
     * Tab indicator views; the listeners show the indicator of the selected tab and hide the other
     * two.
     */
    View view_tdy, view_tmr, view_overdue;
    FrameLayout fram_events;
    TextView tv_no_of_mating, tv_does, tv_bucks;
    TextView tv_itter, tv_Servings, tv_no_of_litter, tv_event_nodata, tv_kits_born_dead, tv_no_of_kits, brddedercount, littercount, matingcount, medicationcount, incomeexpensecount;
    TextView active_txt, no_of_mating_txt, does_txt, conception_txt, bucks_txt, av_gestation_txt;
    TextView died, sold_br_txt, culled_txt, no_of_litter_txt, no_weaned_txt, no_of_kits_txt, mortality_txt;
    TextView kits_born_dead_txt, sold_txt, survival_rate_txt, bred_txt, wenslughter_txt, tv_today, tv_tomorrow, tv_overdue, unread_counter;
    /**
     * Progress dialog kept as a field so that every removenotification callback can reach the same
     * instance.
     */
    ProgressDialog dialog1;
    private static final int REQUEST_CODE = 5596;
    /**
     * Group position of the currently expanded drawer group, or -1 when none has been expanded
     * yet.
     */
    private int lastExpandedPosition = -1;
    /**
     * Preferences file "spnvalue"; its "animals" entry fills listname, which defaults to "Horses".
     */
    SharedPreferences prefs;
    /**
     * api is assigned inside events and removenotification just before each request is sent.
     */
    String listname, api;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Multiplies the value by the display density and adds 0.5 so that the int cast rounds half
     * up; for example 10 at density 1.5 gives 15.5, which becomes 15.
     */
    public int GetDipsFromPixel(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    /**
     * Builds the screen in a fixed order: preferences and permissions first, then the Intercom
     * set-up, view lookups and click listeners, services and the alarm, first-run defaults, and
     * last the toolbar and drawer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer_second);

        // Mode 0 is MODE_PRIVATE; listname is read once here and steers the Rabbits-only branches
        // further down.
        prefs = getSharedPreferences("spnvalue", 0);
        listname = prefs.getString("animals", "Horses");

        // Runs before any view work, so the permission prompt can appear while the rest of the
        // layout is still being set up.
        requestSmsPermission();

        // When the intent carries an "intercom" extra, success=1 is saved in the "intercom"
        // preferences and the conversation list opens straight away.
        if (getIntent().hasExtra("intercom")) {
            SharedPreferences myPrefs = getSharedPreferences("intercom", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = myPrefs.edit();
            editor.putInt("success", 1);
            editor.apply();
            Intercom.client().displayConversationsList();
        }

        tvtitle = (TextView) findViewById(R.id.tvtitle);
        String ii = tvtitle.getText().toString();
        if (ii.equals("Dashboard") || ii.equals("MyFarm")) {
            // Initialisation and push handling happen only on this branch; the else branch only
            // hides the launcher.
            Intercom.initialize(getApplication(), "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID");
            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
            Intercom.client().handlePushMessage();

        } else {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        }
        tv_no_of_mating = (TextView) findViewById(R.id.tv_no_of_mating);
        tv_does = (TextView) findViewById(R.id.tv_does);
        tv_bucks = (TextView) findViewById(R.id.tv_bucks);
        tv_itter = (TextView) findViewById(R.id.tv_itter);
        tv_Servings = (TextView) findViewById(R.id.tv_Servings);
        tv_no_of_litter = (TextView) findViewById(R.id.tv_no_of_litter);
        fram_events = (FrameLayout) findViewById(R.id.fram_events);
        tv_kits_born_dead = (TextView) findViewById(R.id.tv_kits_born_dead);
        tv_no_of_kits = (TextView) findViewById(R.id.tv_no_of_kits);
        img_scan = (ImageView) findViewById(R.id.imgscan);
        img_event = (ImageView) findViewById(R.id.imgevent);
        img_setting2 = (ImageView) findViewById(R.id.imgsetting2);

        tv_today = (TextView) findViewById(R.id.tv_today);
        tv_tomorrow = (TextView) findViewById(R.id.tv_tomorrow);
        tv_overdue = (TextView) findViewById(R.id.tv_overdue);
        tv_event_nodata = (TextView) findViewById(R.id.tv_event_nodata);
        unread_counter = (TextView) findViewById(R.id.unread_counter);

        view_tdy = (View) findViewById(R.id.view_tdy);
        view_tmr = (View) findViewById(R.id.view_tmr);
        view_overdue = (View) findViewById(R.id.view_overdue);
        list_today = (ListView) findViewById(R.id.list_today);
        list_tomorrow = (ListView) findViewById(R.id.list_tomorrow);
        list_overdue = (ListView) findViewById(R.id.list_overdue);

        // Today tab: shows the today list when it has items, or the no-data text when it is empty,
        // and moves the indicator to Today in both cases.
        tv_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the display names and the image URLs must be non-empty before the list is
                // shown; the adapter is given both lists.
                if (tdy_name.size() > 0 && tdy_img.size() > 0) {
                    list_today.setVisibility(View.VISIBLE);
                    list_tomorrow.setVisibility(View.GONE);
                    list_overdue.setVisibility(View.GONE);
                    tv_event_nodata.setVisibility(View.GONE);
                    view_tdy.setVisibility(View.VISIBLE);
                    view_tmr.setVisibility(View.GONE);
                    view_overdue.setVisibility(View.GONE);
                } else {
                    tv_event_nodata.setVisibility(View.VISIBLE);
                    list_today.setVisibility(View.GONE);
                    list_tomorrow.setVisibility(View.GONE);
                    list_overdue.setVisibility(View.GONE);
                    view_tdy.setVisibility(View.VISIBLE);
                    view_tmr.setVisibility(View.GONE);
                    view_overdue.setVisibility(View.GONE);
                }
            }
        });

        // Tomorrow tab; works the same way as the Today tab, using the tmr lists and view_tmr.
        tv_tomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tmr_name.size() > 0 && tmr_img.size() > 0) {
                    list_today.setVisibility(View.GONE);
                    list_tomorrow.setVisibility(View.VISIBLE);
                    list_overdue.setVisibility(View.GONE);
                    tv_event_nodata.setVisibility(View.GONE);
                    view_tdy.setVisibility(View.GONE);
                    view_tmr.setVisibility(View.VISIBLE);
                    view_overdue.setVisibility(View.GONE);
                } else {
                    tv_event_nodata.setVisibility(View.VISIBLE);
                    list_today.setVisibility(View.GONE);
                    list_tomorrow.setVisibility(View.GONE);
                    list_overdue.setVisibility(View.GONE);
                    view_tdy.setVisibility(View.GONE);
                    view_tmr.setVisibility(View.VISIBLE);
                    view_overdue.setVisibility(View.GONE);
                }
            }
        });

        // Overdue tab; works the same way as the Today tab, using the ovrde lists and
        // view_overdue.
        tv_overdue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ovrde_name.size() > 0 && ovrde_img.size() > 0) {
                    list_today.setVisibility(View.GONE);
                    list_tomorrow.setVisibility(View.GONE);
                    list_overdue.setVisibility(View.VISIBLE);
                    tv_event_nodata.setVisibility(View.GONE);
                    view_tdy.setVisibility(View.GONE);
                    view_tmr.setVisibility(View.GONE);
                    view_overdue.setVisibility(View.VISIBLE);
                } else {
                    tv_event_nodata.setVisibility(View.VISIBLE);
                    list_today.setVisibility(View.GONE);
                    list_tomorrow.setVisibility(View.GONE);
                    list_overdue.setVisibility(View.GONE);
                    view_tdy.setVisibility(View.GONE);
                    view_tmr.setVisibility(View.GONE);
                    view_overdue.setVisibility(View.VISIBLE);
                }
            }
        });

        Sharedprefrence.getmInstance(NavigationDrawer_second.this).gettoken();

        // The "fragment" preference "success" defaults to 1; a stored 0 means the community screen
        // should open at start-up.
        SharedPreferences myPrefss = this.getSharedPreferences("fragment", Context.MODE_PRIVATE);
        int restoredText = myPrefss.getInt("success", 1);
        if (restoredText == 0) {
            SharedPreferences myPrefs = this.getSharedPreferences("fragment", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = myPrefs.edit();
            editor.putInt("success", 0);
            getIntent().getStringExtra("cmtid");
            // Saves the intent's "cmtid" with the flag so that FragmentCommunity can read it from
            // the same preferences.
            editor.putString("cmtid", getIntent().getStringExtra("cmtid"));
            editor.apply();
            FragmentCommunity acco = new FragmentCommunity();
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            tx.replace(R.id.mainFrame, acco);
            // Added to the back stack so that Back returns to the dashboard; the Dashboard group
            // click pops every entry.
            tx.addToBackStack(null);
            tx.commit();
            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);

        } else {
            // Any value other than 0 is reset to 1, the normal dashboard start.
            SharedPreferences myPref = this.getSharedPreferences("fragment", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = myPref.edit();
            editor.putInt("success", 1);
            editor.apply();
        }

        // The scan button offers two sources that both end in onActivityResult.
        img_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final CharSequence[] items = {"1. Camera", "2. Gallery"};
                AlertDialog.Builder builder = new AlertDialog.Builder(NavigationDrawer_second.this);
                builder.setTitle("Scan");
                // Item 0 is preselected, but picking any item runs the handler at once, so the
                // choice takes effect without an OK button.
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        // The match uses the label text, so changing a label in items means
                        // changing this comparison as well.
                        if (items[item].equals("1. Camera")) {
                            IntentIntegrator integrator = new IntentIntegrator(NavigationDrawer_second.this);
                            integrator.setCaptureActivity(ScannerActivity.class);
                            // The ZXing integrator launches ScannerActivity and delivers the
                            // scanned text back through onActivityResult.
                            integrator.initiateScan();
                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            dialog.dismiss();

                        } else if (items[item].equals("2. Gallery")) {
                            Intent aa = new Intent(NavigationDrawer_second.this, Main2Activity.class);
                            // The gallery screen is started with the integrator's own request
                            // code, so its result is parsed by the same IntentIntegrator call as a
                            // camera scan.
                            startActivityForResult(aa, IntentIntegrator.REQUEST_CODE);
                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            }
        });

        try {
            // The event button toggles the panel and always resets the selection to the Today tab,
            // whichever tab was open before.
            img_event.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fram_events.getVisibility() == View.VISIBLE) {
                        fram_events.setVisibility(View.GONE);
                        view_tdy.setVisibility(View.VISIBLE);
                        view_tmr.setVisibility(View.GONE);
                        view_overdue.setVisibility(View.GONE);
                    } else {
                        fram_events.setVisibility(View.VISIBLE);
                        view_tdy.setVisibility(View.VISIBLE);
                        view_tmr.setVisibility(View.GONE);
                        view_overdue.setVisibility(View.GONE);
                    }
                    // Once the panel is toggled, the Today content is chosen just as in the Today
                    // tab listener: the list when it has items, otherwise the no-data text.
                    if (tdy_name.size() > 0 && tdy_img.size() > 0) {
                        list_today.setVisibility(View.VISIBLE);
                        list_tomorrow.setVisibility(View.GONE);
                        list_overdue.setVisibility(View.GONE);
                        tv_event_nodata.setVisibility(View.GONE);
                        view_tdy.setVisibility(View.VISIBLE);
                        view_tmr.setVisibility(View.GONE);
                        view_overdue.setVisibility(View.GONE);
                    } else {
                        tv_event_nodata.setVisibility(View.VISIBLE);
                        list_today.setVisibility(View.GONE);
                        list_tomorrow.setVisibility(View.GONE);
                        list_overdue.setVisibility(View.GONE);
                        view_tdy.setVisibility(View.VISIBLE);
                        view_tmr.setVisibility(View.GONE);
                        view_overdue.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // "MyPrefsFile" holds only the first-run flag checked below.
        SharedPreferences preferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        // Index order defines the group positions used by the listeners: 0 Dashboard, 1 Horses, 2
        // Matings, 3 Foals, 4 Pastures, 5 Feeds, 6 Income/Expenses, 7 Join Platform, 8 Help, 9
        // Logout; reordering this array changes what each number means.
        titles = new String[]{"Dashboard", "Horses", "Matings", "Foals", "Pastures", "Feeds", "Income/Expenses", "Join Platform", "Help", "Logout"};

        // Ten icons for the ten titles, matched by position.
        icons = new int[]{R.drawable.dashboard, R.drawable.horse,
                R.drawable.breeder, R.drawable.mating, R.drawable.feed, R.drawable.feed, R.drawable.finance, R.drawable.breeder,
                R.drawable.help, R.drawable.logout};

        Intent service1 = new Intent(NavigationDrawer_second.this, YourService.class);
        // Started on every onCreate; startService on a service that is already running just
        // delivers another start command to it.
        startService(service1);

        ComponentName receiver1 = new ComponentName(NavigationDrawer_second.this, MyReciver.class);
        PackageManager pm1 = getPackageManager();
        // Enables the receiver component at runtime; DONT_KILL_APP keeps the app process alive
        // through the state change.
        pm1.setComponentEnabledSetting(receiver1, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        Intent alarmIntent1 = new Intent(NavigationDrawer_second.this, MyReciver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every onCreate yield an equal
        // PendingIntent, so setRepeating below replaces the earlier alarm rather than adding a
        // second one.
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(NavigationDrawer_second.this, 0, alarmIntent1, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Interval in milliseconds: 60000 is one minute.
        int interval = 60000;

        // RTC_WAKEUP uses wall-clock time and can wake the device; the first broadcast comes one
        // interval after now, for example at now+60s, then again every 60s.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pendingIntent1);
        startService(new Intent(this, MyAlarmService.class));

        // The flag defaults to true, so this block runs on the first launch, before the flag has
        // ever been written.
        if (preferences.getBoolean("my_first_time", true)) {

            Log.d("Comments", "First time");

            // Default unit and currency written to "UserSettings" on first run.
            SharedPreferences setting_unit = this.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
            SharedPreferences.Editor settings_editor = setting_unit.edit();
            settings_editor.putString("Unit", "Kgs");
            settings_editor.putString("Currency", "USD");
            settings_editor.apply();

            SharedPreferences breed = this.getSharedPreferences("BreedChain", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor_breed = breed.edit();

            // The breeding-interval presets are written only when the stored animal type is
            // Rabbits; with the default "Horses" this block is skipped.
            if (listname.equals("Rabbits")) {
                editor_breed.putString("Pregenancy", "14");
                editor_breed.putString("Nestbox", "28");
                editor_breed.putString("Weighing1", "28");
                editor_breed.putString("Weighing2", "42");
                editor_breed.putString("Weaning", "42");
                editor_breed.putString("Tattooing", "56");
                editor_breed.putString("Butcher", "84");
                editor_breed.putString("Medication", "21");
                editor_breed.putString("BirthdayDue", "31");
                editor_breed.putString("Breed", "0");
                editor_breed.putString("Rebreed", "42");
                settings_editor.putString("Weaners_Rabbit_Class", "28");
                settings_editor.putString("Growers", "90");
                settings_editor.apply();
                editor_breed.apply();
                preferences.edit().putBoolean("my_first_time", false).commit();
            }
            // The flag is cleared on either path, so the first-run defaults are written at most
            // once.
            preferences.edit().putBoolean("my_first_time", false).commit();
        }

        Toolbar toolbar1 = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar serves as the action bar with its own title hidden; tvtitle is the visible
        // title instead.
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        lv = (ExpandableListView) findViewById(R.id.list);
        mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);
        imgdrawer = (ImageView) findViewById(R.id.imgdrawer);
        tvusername = (TextView) findViewById(R.id.tvusername);
        TextView tvemailnavigation = (TextView) findViewById(R.id.tvemaiil);
        imgsetting = (ImageView) findViewById(R.id.imgsetting);
        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        // getpreferences returns "0" for a missing key, so a user with no stored name or email
        // sees "0" here.
        tvusername.setText(getpreferences("firstname"));
        tvemailnavigation.setText(getpreferences("email"));
        tvtitle = (TextView) findViewById(R.id.tvtitle);

        brddedercount = (TextView) findViewById(R.id.brddedercount);
        littercount = (TextView) findViewById(R.id.littercount);
        matingcount = (TextView) findViewById(R.id.matingcount);
        medicationcount = (TextView) findViewById(R.id.medicationcount);
        incomeexpensecount = (TextView) findViewById(R.id.incomeexpensecount);
        totalrevenueper = (TextView) findViewById(R.id.totalrevenueper);
        totalcostper = (TextView) findViewById(R.id.totalcostper);
        totalcost = (TextView) findViewById(R.id.totalcost);
        totalprofitper = (TextView) findViewById(R.id.totalprofitper);
        totalprofit = (TextView) findViewById(R.id.totalprofit);
        totalrevenue = (TextView) findViewById(R.id.totalrevenue);
        active_txt = (TextView) findViewById(R.id.active_txt);
        no_of_mating_txt = (TextView) findViewById(R.id.no_of_mating_txt);
        does_txt = (TextView) findViewById(R.id.does_txt);
        conception_txt = (TextView) findViewById(R.id.conception_txt);
        bucks_txt = (TextView) findViewById(R.id.bucks_txt);
        av_gestation_txt = (TextView) findViewById(R.id.av_gestation_txt);
        died = (TextView) findViewById(R.id.died);
        sold_br_txt = (TextView) findViewById(R.id.sold_br_txt);
        culled_txt = (TextView) findViewById(R.id.culled_txt);
        no_of_litter_txt = (TextView) findViewById(R.id.no_of_litter_txt);
        no_weaned_txt = (TextView) findViewById(R.id.no_weaned_txt);
        no_of_kits_txt = (TextView) findViewById(R.id.no_of_kits_txt);
        mortality_txt = (TextView) findViewById(R.id.mortality_txt);
        kits_born_dead_txt = (TextView) findViewById(R.id.kits_born_dead_txt);
        sold_txt = (TextView) findViewById(R.id.sold_txt);
        survival_rate_txt = (TextView) findViewById(R.id.survival_rate_txt);
        bred_txt = (TextView) findViewById(R.id.bred_txt);
        wenslughter_txt = (TextView) findViewById(R.id.wenslughter_txt);

        LinearLayout lay_nameedit = (LinearLayout) findViewById(R.id.linearprofile);
        // Tapping the profile area opens MyProfile and hides the launcher, which only the title
        // check shows again.
        lay_nameedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NavigationDrawer_second.this, MyProfile.class));
                Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
            }
        });

        imgsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening settings also finishes this activity, so the dashboard is rebuilt
                // through onCreate when it is started again.
                Intent in = new Intent(NavigationDrawer_second.this, Setting_Horse_Activity.class);
                startActivity(in);
                NavigationDrawer_second.this.finish();
                Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
            }
        });
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Both string resources are the app name; they serve as accessibility descriptions for the
        // open and close actions.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar1, R.string.app_name, R.string.app_name) {
            public void onDrawerClosed(View view) {
                // Invalidating the options menu on open and close lets the menu be rebuilt for the
                // drawer's new state.
                supportInvalidateOptionsMenu();
            }

            public void onDrawerOpened(View view) {
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Slide the main content along with the drawer
                float moveFactor = (drawerView.getWidth() * slideOffset);
                mainlayout.setTranslationX(moveFactor);
                // Keeps the drawer drawn above the translated content, and requestLayout applies
                // the new child order.
                mDrawerLayout.bringChildToFront(drawerView);
                mDrawerLayout.requestLayout();
            }
        };

        // The toolbar image opens the drawer from the start edge, the same edge that closedrawer
        // checks.
        imgdrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });

        // getData reads titles and icons, so this call has to come after both arrays are filled
        // above.
        NavigationAdapterExpand adapter = new NavigationAdapterExpand(this, getData(), 0);
        lv.setAdapter(adapter);

        // Bold HTML text whose getText().toString() yields "MyFarm", which is why the lifecycle
        // checks compare against "MyFarm".
        tvtitle.setText(Html.fromHtml("<b>My</b>Farm"));
        lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // Group 1 is Horses: child 0 opens Horses_Manager, while children 1 and 2 (Add
                // Multiple, Print list) only close the drawer.
                if (groupPosition == 1) {
                    if (childPosition == 0) {
                        Intent in = new Intent(NavigationDrawer_second.this, Horses_Manager.class);
                        startActivity(in);
                        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                        closedrawer();
                    } else if (childPosition == 1) {
                        closedrawer();
                    } else if (childPosition == 2) {
                        closedrawer();
                    }
                }
                // Group 8 is Help: child 0 opens the page link in a browser, and child 1 offers
                // apps that can send a message to the support address.
                if (groupPosition == 8) {
                    if (childPosition == 0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://social.example/app-page/"));
                        startActivity(intent);
                        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                        closedrawer();
                    }
                    if (childPosition == 1) {

                        Intent intent1 = new Intent(Intent.ACTION_SEND);
                        intent1.setType("plain/text");
                        intent1.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                        startActivity(Intent.createChooser(intent1, ""));
                        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                        closedrawer();
                    }

                }
                // Returning false means the click is not consumed, so the list keeps its default
                // child-click handling.
                return false;
            }
        });

        lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long id) {

                // Groups 1 to 6 are skipped here; they act through expansion and their children,
                // and 8 reaches this block but matches no branch, so it just expands.
                if (position != 1 && position != 2 && position != 3 && position != 4 && position != 5 && position != 6) {
                    try {
                        // Dashboard: restores the toolbar icons and title, clears the back stack
                        // and fragment flag, and shows the launcher again.
                        if (position == 0) {

                            img_setting2.setVisibility(View.GONE);
                            imgsetting.setVisibility(View.VISIBLE);
                            img_scan.setVisibility(View.VISIBLE);

                            tvtitle.setText(Html.fromHtml("<b>My</b>Farm"));
                            FragmentManager fragment = getSupportFragmentManager();
                            // popBackStack is asynchronous, so the count stays fixed during the
                            // loop and one pop is queued for each entry; three entries queue three
                            // pops.
                            for (int i = 0; i < fragment.getBackStackEntryCount(); ++i) {
                                fragment.popBackStack();
                            }
                            // Drops the community id so that a later read of the intent does not
                            // reopen that conversation.
                            getIntent().removeExtra("cmtid");

                            SharedPreferences myPref = NavigationDrawer_second.this.getSharedPreferences("fragment", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = myPref.edit();
                            // Resets the flag so that the next onCreate opens the dashboard and
                            // not the community screen.
                            editor.putInt("success", 1);
                            editor.apply();
                            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);

                            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                                mDrawerLayout.closeDrawer(Gravity.START);
                            }
                        }
                        if (position == 7) {
                            FragmentCommunity acco = new FragmentCommunity();
                            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                            tx.replace(R.id.mainFrame, acco);
                            tx.addToBackStack(null);
                            tx.commit();
                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                                mDrawerLayout.closeDrawer(Gravity.START);
                            }
                        }
                        // Logout: writes "0" to Firmname and id, the same value getpreferences
                        // returns for missing keys, then swaps this screen for Login and logs out
                        // of Intercom.
                        if (position == 9) {
                            SavePreferences("Firmname", "0");
                            SavePreferences("id", "0");
                            finish();
                            startActivity(new Intent(NavigationDrawer_second.this, Login.class));
                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            Intercom.client().logout();
                            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                                mDrawerLayout.closeDrawer(Gravity.START);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // false leaves expanding and collapsing to the ExpandableListView, which the
                // expand listener below narrows to one group.
                return false;
            }
        });

        // Keeps one group open: expanding 1 and then 3 collapses 1 and stores 3; the -1 start
        // skips the collapse on the first expand.
        lv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keep only one group expanded at a time
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    lv.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });
    }

    /**
     * Closes the start drawer only when it is open, so calling it with the drawer already closed
     * does nothing.
     */
    public void closedrawer() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        String ii = tvtitle.getText().toString();
        Log.e("onResume PushMessage=:=" ,""+ii);
        if (ii.equals("Dashboard") || ii.equals("MyFarm")) {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);

        } else {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);

        }
        Intercom.client().handlePushMessage();
    }

    /**
     * Writes one string to the "pref" file; commit writes synchronously, so the logout values are
     * stored before finish runs.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Reads one string from the "pref" file, returning "0" when the key is absent.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");
    }

    /**
     * getData appends to this list and returns it; in the shown code onCreate calls getData once,
     * which gives ten groups.
     */
    private ArrayList<NavDrawerItem> deptList = new ArrayList<NavDrawerItem>();

    /**
     * Builds one group per title with id "500"+i, for example "5002" for index 2, and adds
     * children to Horses, Foals, Matings and Help whose ids are "501"+i, for example "5011" for
     * each Horses child.
     */
    public ArrayList<NavDrawerItem> getData() {

        data = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            NavDrawerItem current = new NavDrawerItem();
            current.setId("500" + i);
            current.setTitle(titles[i]);
            current.setIcon(icons[i]);
            current.setIcon(icons[i]);
            current.setPosition(i);
            // Children are appended to the item's own list and then set back on the item.
            ArrayList<NavDrawerItemchild> list = current.getList();

            getSharedPreferences("spnvalue", 0).getString("animals", "Rabbits");
            // Order matters: Add Horse, Add Multiple Horses and Print Horse List become child
            // positions 0, 1 and 2, which the child-click listener tests for group 1.
            if (titles[i].equalsIgnoreCase("Horses")) {
                NavDrawerItemchild photos = new NavDrawerItemchild();
                photos.setId("501" + i);
                photos.setTitle("Add Horse");
                photos.setIcon(R.drawable.whiteround);
                list.add(photos);
                current.setList(list);

                NavDrawerItemchild photos1 = new NavDrawerItemchild();
                photos1.setId("501" + i);
                photos1.setTitle("Add Multiple Horses");
                photos1.setIcon(R.drawable.whiteround);
                list.add(photos1);
                current.setList(list);

                NavDrawerItemchild photos2 = new NavDrawerItemchild();
                photos2.setId("501" + i);
                photos2.setTitle("Print Horse List");
                photos2.setIcon(R.drawable.whiteround);
                list.add(photos2);
                current.setList(list);
            }
            // Foals gets two children, add and print.
            if (titles[i].equalsIgnoreCase("Foals")) {
                NavDrawerItemchild photos = new NavDrawerItemchild();
                photos.setId("501" + i);
                photos.setTitle("Add Foal");
                photos.setIcon(R.drawable.whiteround);
                list.add(photos);
                current.setList(list);

                NavDrawerItemchild photos2 = new NavDrawerItemchild();
                photos2.setId("501" + i);
                photos2.setTitle("Print Foal List");
                photos2.setIcon(R.drawable.whiteround);
                list.add(photos2);
                current.setList(list);
            }
            // Matings gets two children, add and print.
            if (titles[i].equalsIgnoreCase("Matings")) {
                NavDrawerItemchild photos = new NavDrawerItemchild();
                photos.setId("501" + i);
                photos.setTitle("Add Mating");
                photos.setIcon(R.drawable.whiteround);
                list.add(photos);
                current.setList(list);

                NavDrawerItemchild photos2 = new NavDrawerItemchild();
                photos2.setId("501" + i);
                photos2.setTitle("Print Mating List");
                photos2.setIcon(R.drawable.whiteround);
                list.add(photos2);
                current.setList(list);
            }

            // The page link becomes child 0 and Email child 1, matching the group 8 branch of the
            // child-click listener.
            if (titles[i].equalsIgnoreCase("Help")) {

                NavDrawerItemchild photos = new NavDrawerItemchild();
                photos.setId("501" + i);
                photos.setTitle("Facebook Page");
                photos.setIcon(R.drawable.whiteround);
                list.add(photos);

                NavDrawerItemchild photos1 = new NavDrawerItemchild();
                photos1.setId("501" + i);
                photos1.setTitle("Email");
                photos1.setIcon(R.drawable.whiteround);
                list.add(photos1);
                current.setList(list);
            }

            // The same item object goes into both deptList and data.
            deptList.add(current);

            data.add(current);
        }
        return deptList;
    }
    
    /**
     * Reports true only when an active network exists and is connected; a null active network,
     * meaning none, gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
    /**
     * Public and taking a View, which is the signature a layout onClick attribute needs; opens the
     * horse list and hides the launcher.
     */
    public void onClickHorsesActivity(View v) {

        Intent l = new Intent(this, Horses_List.class);
        startActivity(l);
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }
    /**
     * Shows a short "Coming Soon" toast and does nothing else, like the other toast-only handlers
     * below.
     */
    public void onClickIncomeexpenceActivity(View v) {
        Toast.makeText(this, "Coming Soon...!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the mating list and hides the launcher.
     */
    public void onClickMatingsActivity(View v) {
        Intent k = new Intent(this, Mating_Horse_List.class);
        startActivity(k);
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }
    public void onClickFoalsActivity(View v) {
        Toast.makeText(this, "Coming Soon...!", Toast.LENGTH_SHORT).show();
    }
    public void onClickPasturesActivity(View v) {
        Toast.makeText(this, "Coming Soon...!", Toast.LENGTH_SHORT).show();
    }
    /**
     * Opens the semen list and hides the launcher.
     */
    public void onClickSemenActivity(View v) {
        Intent k = new Intent(this, Semen_List.class);
        startActivity(k);
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }
    public void onClickTasksActivity(View v) {
        Toast.makeText(this, "Coming Soon...!", Toast.LENGTH_SHORT).show();
    }

    public void onClickFeedsActivity(View v) {
        Toast.makeText(this, "Coming Soon...!", Toast.LENGTH_SHORT).show();

    }

    public void onClickReportsActivity(View v) {
        Toast.makeText(this, "Coming Soon...!", Toast.LENGTH_SHORT).show();
    }

    public void onClickbuyandsellActivity(View v) {
        Toast.makeText(this, "Coming Soon...!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles results from both scan sources, since both use the integrator's request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult scanResult;
        // parseActivityResult returns null when the request code is not the integrator's, and such
        // results are passed on to super.
        scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            // A parsed result with null contents means the scan ended without a code, so only a
            // toast is shown.
            if (scanResult.getContents() == null) {
                Toast.makeText(this, "Scan Cancelled", Toast.LENGTH_LONG).show();
            } else {
                showResultDialogue(scanResult.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // The launcher is hidden after every result, scanned or not.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

    /**
     * Shows the scanned text with an option to copy it; on Lollipop and later the Material alert
     * theme is applied explicitly.
     */
    public void showResultDialogue(final String contents) {
        android.support.v7.app.AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new android.support.v7.app.AlertDialog.Builder(NavigationDrawer_second.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new android.support.v7.app.AlertDialog.Builder(NavigationDrawer_second.this);
        }
        builder.setTitle(Html.fromHtml("<b>Animal Report</b>"))
                .setMessage(contents)
                .setPositiveButton("Copy result", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the text as plain text with a label; the label does not become
                        // part of what is pasted.
                        ClipData clip = ClipData.newPlainText("Scan Result", contents);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(NavigationDrawer_second.this, "Result copied to clipboard", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })

                .show();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        String ii = tvtitle.getText().toString();
        Log.e("onResumeFragments :==" ,""+ii);
        if (ii.equals("Dashboard") || ii.equals("MyFarm")) {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);

        } else {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        String ii = tvtitle.getText().toString();
        Log.e("onRestart :==" ,""+ii);
        if (ii.equals("Dashboard") || ii.equals("MyFarm")) {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);

        } else {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        }
    }

    /**
     * Checks each permission in turn; at the first one not granted it asks for all four with
     * request code 1, and when all are granted it sends no request.
     */
    private void requestSmsPermission() {
        // one request for all: a second request made while one is open is dropped
        String[] permission_list = new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.GET_ACCOUNTS};
        for (String permission : permission_list) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permission_list, 1);
                return;
            }
        }
    }


    /**
     * Fetches the user's reminders with a GET carrying the stored user id, refills the three event
     * groups, and shows them through showing.
     */
    public void events() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));

        // api is assigned here only when listname is Rabbits.
        if (listname.equals("Rabbits")) {
            api = "http://api.example/notification_list.php?";
        }

        client.get(api, params
                , new JsonHttpResponseHandler() {
                    // A new progress dialog for each request, created in onStart and dismissed by
                    // the success or failure callback.
                    ProgressDialog dialog;

                    @Override
                    public void onStart() {
                        Log.e("params", api + String.valueOf(params));
                        dialog = new ProgressDialog(NavigationDrawer_second.this);
                        dialog.setIndeterminate(true);
                        dialog.setMessage("Please Wait..");
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // removeAll with the list itself empties it, so a refresh after
                            // removenotification rebuilds the lists and does not append
                            // duplicates.
                            tdy_id.removeAll(tdy_id);
                            tdy_name.removeAll(tdy_name);
                            tdy_img.removeAll(tdy_img);
                            tmr_id.removeAll(tmr_id);
                            tmr_name.removeAll(tmr_name);
                            tmr_img.removeAll(tmr_img);
                            ovrde_id.removeAll(ovrde_id);
                            ovrde_name.removeAll(ovrde_name);
                            ovrde_img.removeAll(ovrde_img);
                            tdy_value.removeAll(tdy_value);
                            tmr_value.removeAll(tmr_value);
                            ovrde_value.removeAll(ovrde_value);
                            tdy_task_name.removeAll(tdy_task_name);
                            tmr_task_name.removeAll(tmr_task_name);
                            ovrd_task_name.removeAll(ovrd_task_name);

                            // A section value of "0" means there are no entries for it
                            if (response.getString("today").equals("0")) {
                                list_today.setVisibility(View.GONE);
                            } else {
                                // When the section holds an array, getString above returned its
                                // JSON text and not "0", so this branch reads the same key as an
                                // array.
                                JSONArray array = response.getJSONArray("today");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);

                                    tdy_id.add(obj.getString("id"));
                                    tdy_value.add(obj.getString("value"));
                                    // Today entries show as "db_id : value", for example "A12 :
                                    // Birth Due"; tdy_value keeps the raw value that
                                    // removenotification uses later.
                                    tdy_name.add(obj.getString("db_id") + " : " + obj.getString("value"));
                                    tdy_task_name.add(obj.getString("db_id"));
                                    tdy_img.add(obj.getString("url"));
                                }
                            }

                            if (response.getString("next").equals("0")) {
                                list_tomorrow.setVisibility(View.GONE);
                            } else {
                                JSONArray array = response.getJSONArray("next");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);

                                    tmr_id.add(obj.getString("id"));
                                    tmr_value.add(obj.getString("value"));
                                    // Tomorrow and overdue entries put the date first: "date :
                                    // db_id : value".
                                    tmr_name.add(obj.getString("date") + " : " + obj.getString("db_id") + " : " + obj.getString("value"));
                                    tmr_task_name.add(obj.getString("db_id"));
                                    tmr_img.add(obj.getString("url"));
                                }
                            }

                            if (response.getString("previous").equals("0")) {
                                list_overdue.setVisibility(View.GONE);
                            } else {
                                JSONArray array = response.getJSONArray("previous");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);

                                    ovrde_id.add(obj.getString("id"));
                                    ovrde_value.add(obj.getString("value"));
                                    ovrde_name.add(obj.getString("date") + " : " + obj.getString("db_id") + " : " + obj.getString("value"));
                                    ovrd_task_name.add(obj.getString("db_id"));
                                    ovrde_img.add(obj.getString("url"));
                                }
                            }

                            // Task sections are appended after the reminder sections in the same
                            // lists, so in each group tasks follow reminders and show as "date :
                            // db_id".
                            if (response.getString("task_tdy").equals("0")) {
                                list_tomorrow.setVisibility(View.GONE);
                            } else {
                                JSONArray array = response.getJSONArray("task_tdy");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj1 = array.getJSONObject(i);
                                    tdy_id.add(obj1.getString("id"));
                                    tdy_value.add(obj1.getString("value"));
                                    tdy_task_name.add(obj1.getString("db_id"));
                                    tdy_name.add(obj1.getString("date") + " : " + obj1.getString("db_id"));
                                    tdy_img.add(obj1.getString("url"));
                                }
                            }
                            if (response.getString("task_tmr").equals("0")) {
                                list_tomorrow.setVisibility(View.GONE);
                            } else {
                                JSONArray array = response.getJSONArray("task_tmr");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj1 = array.getJSONObject(i);
                                    tmr_id.add(obj1.getString("id"));
                                    tmr_value.add(obj1.getString("value"));
                                    tmr_task_name.add(obj1.getString("db_id"));
                                    tmr_name.add(obj1.getString("date") + " : " + obj1.getString("db_id"));
                                    tmr_img.add(obj1.getString("url"));
                                }
                            }
                            if (response.getString("task_ovrd").equals("0")) {
                                list_tomorrow.setVisibility(View.GONE);
                            } else {
                                JSONArray array = response.getJSONArray("task_ovrd");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj1 = array.getJSONObject(i);
                                    ovrde_id.add(obj1.getString("id"));
                                    ovrde_value.add(obj1.getString("value"));
                                    ovrd_task_name.add(obj1.getString("db_id"));
                                    ovrde_name.add(obj1.getString("date") + " : " + obj1.getString("db_id"));
                                    ovrde_img.add(obj1.getString("url"));
                                }
                            }
                            // Binds the lists only after every section has been parsed; a
                            // JSONException skips binding, but the dialog is still dismissed
                            // below.
                            showing();
                        } catch (JSONException e) {
                            Log.e("Error", "" + e.toString());
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        if (errorResponse != null) {
                            Log.e("info", new String(String.valueOf(errorResponse)));
                        } else {
                            Log.e("info", "Something got very very wrong");
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    /**
     * Binds each event group to its list and installs a mark-as-done dialog; the unread counter
     * shows the size of today's name list, tasks included.
     */
    public void showing() {
        unread_counter.setText(String.valueOf(tdy_name.size()));
        Notification_Today adapter = new Notification_Today(NavigationDrawer_second.this, tdy_name, tdy_img);
        list_today.setAdapter(adapter);
        list_today.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                LayoutInflater layoutInflater = getLayoutInflater();
                View dialog = layoutInflater.inflate(R.layout.notification_complete, null);
                Button btn_save = (Button) dialog.findViewById(R.id.btn_mark_done);
                Button btn_close = (Button) dialog.findViewById(R.id.btn_cancel);
                TextView mark_title = (TextView) dialog.findViewById(R.id.tv_marktext);
                // A value of "task_date" marks a task item, which is titled by its task name;
                // other items are titled by their value.
                if (tdy_value.get(i).equals("task_date")) {
                    mark_title.setText("Mark '" + tdy_task_name.get(i) + "' as done?");
                } else {
                    mark_title.setText("Mark '" + tdy_value.get(i) + "' as done?");
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(NavigationDrawer_second.this);
                builder.setView(dialog);
                // With cancel turned off, the dialog closes only through its two buttons.
                builder.setCancelable(false);
                final AlertDialog alertDialog = builder.create();
                btn_save.setOnClickListener(new AdapterView.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the item's id and raw value; removenotification turns the value
                        // into the field it clears.
                        removenotification(tdy_id.get(i), tdy_value.get(i));
                        alertDialog.dismiss();
                    }
                });
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        // Tomorrow list; works the same way as the today list, using the tmr lists.
        Notification_Tomorrow tmr_adapter = new Notification_Tomorrow(NavigationDrawer_second.this, tmr_name, tmr_img);
        list_tomorrow.setAdapter(tmr_adapter);
        list_tomorrow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                LayoutInflater layoutInflater = getLayoutInflater();
                View dialog = layoutInflater.inflate(R.layout.notification_complete, null);
                Button btn_save = (Button) dialog.findViewById(R.id.btn_mark_done);
                Button btn_close = (Button) dialog.findViewById(R.id.btn_cancel);
                TextView mark_title = (TextView) dialog.findViewById(R.id.tv_marktext);
                if (tmr_value.get(i).equals("task_date")) {
                    mark_title.setText("Mark '" + tmr_task_name.get(i) + "' as done?");
                } else {
                    mark_title.setText("Mark '" + tmr_value.get(i) + "' as done?");
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(NavigationDrawer_second.this);
                builder.setView(dialog);
                builder.setCancelable(false);
                final AlertDialog alertDialog = builder.create();
                btn_save.setOnClickListener(new AdapterView.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removenotification(tmr_id.get(i), tmr_value.get(i));
                        alertDialog.dismiss();
                    }
                });
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        // Overdue list; works the same way as the today list, using the ovrde and ovrd lists.
        Notification_Overdue ovrde_adapter = new Notification_Overdue(NavigationDrawer_second.this, ovrde_name, ovrde_img);
        list_overdue.setAdapter(ovrde_adapter);
        list_overdue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                LayoutInflater layoutInflater = getLayoutInflater();
                View dialog = layoutInflater.inflate(R.layout.notification_complete, null);
                Button btn_save = (Button) dialog.findViewById(R.id.btn_mark_done);
                Button btn_close = (Button) dialog.findViewById(R.id.btn_cancel);
                TextView mark_title = (TextView) dialog.findViewById(R.id.tv_marktext);
                if (ovrde_value.get(i).equals("task_date")) {
                    mark_title.setText("Mark '" + ovrd_task_name.get(i) + "' as done?");
                } else {
                    mark_title.setText("Mark '" + ovrde_value.get(i) + "' as done?");
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(NavigationDrawer_second.this);
                builder.setView(dialog);
                builder.setCancelable(false);
                final AlertDialog alertDialog = builder.create();
                btn_save.setOnClickListener(new AdapterView.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removenotification(ovrde_id.get(i), ovrde_value.get(i));
                        alertDialog.dismiss();
                    }
                });
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the event panel first; only when the panel is hidden does it go to the
        // default handling.
        if (fram_events.getVisibility() == View.VISIBLE) {
            fram_events.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Posts one field reset for an item and, on success, refetches the events; api and params are
     * set here only when listname is Rabbits.
     */
    public void removenotification(String id, String value) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        if (listname.equals("Rabbits")) {
            api = "http://api.example/edit_notification.php?";
            params.put("id", id);
            // An empty date clears the reminder on the server
            if (value.equals("Pregnancy Check")) {
                params.put("Pregnancy_Check", "0000-00-00");
            } else if (value.equals("Birth Due")) {
                params.put("Birth_Due", "0000-00-00");
            } else {
                params.put(value, "0000-00-00");
            }
        }

        client.post(api, params
                , new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        Log.e("params", api + String.valueOf(params));
                        // Stored in the field so that the success and failure callbacks dismiss
                        // the dialog shown here.
                        dialog1 = new ProgressDialog(NavigationDrawer_second.this);
                        dialog1.setMessage("Please Wait..");
                        dialog1.setIndeterminate(true);
                        dialog1.setCancelable(false);
                        dialog1.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        dialog1.dismiss();
                        Toast.makeText(NavigationDrawer_second.this, "Removed !", Toast.LENGTH_SHORT).show();
                        // After a removal the panel is closed and events reloads all three groups
                        // from the server.
                        fram_events.setVisibility(View.GONE);
                        events();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        dialog1.dismiss();
                        Toast.makeText(NavigationDrawer_second.this, "Removed !", Toast.LENGTH_SHORT).show();
                        fram_events.setVisibility(View.GONE);
                        events();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        if (errorResponse != null) {
                            Log.e("info", new String(String.valueOf(errorResponse)));
                        } else {
                            Log.e("info", "Something got very very wrong");
                        }
                        // Null-checked because the failure callback can run without onStart having
                        // created the dialog.
                        if (dialog1 != null) {
                            dialog1.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onDetachedFromWindow() {
        // Only logs, then defers to the default implementation.
        Log.e("onDetachedFromWindow=--" ,"///**--**///");
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDestroy() {
        // Only logs before the normal teardown.
        Log.e("destro=--y" ,"///**--**///");
        super.onDestroy();
    }

    /**
     * Static, so any activity can call it; it hides the soft keyboard for that activity's window.
     */
    public static void hidekeyboard(Activity activity) {
        // Hide soft keyboard
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        // With no focused view, a new View is used so that getWindowToken is never called on null.
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }
}

/*
 * Runs the bird and chicken dashboard, with a side drawer menu built from the animal type saved in
 * the "spnvalue" preferences. Pig, rabbit and goat types are sent on to NavigationDrawer instead.
 * In onCreate the views are bound, the drawer menu is filled through getData, and, for chickens,
 * background services and a repeating alarm are started. Each onResume calls getTotalCosts; its
 * success handler calls events, which refills the today, tomorrow and overdue lists, and showing
 * then binds them. Marking an event done calls removenotification, which posts the change and then
 * calls events again, so the lists and unread counter are rebuilt from the server each time.
 */
package com.lanradex.mt.myfarm.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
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
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.lanradex.mt.myfarm.adapters.NavigationAdapterExpand;
import com.lanradex.mt.myfarm.adapters.Notification_Overdue;
import com.lanradex.mt.myfarm.adapters.Notification_Today;
import com.lanradex.mt.myfarm.adapters.Notification_Tomorrow;
import com.lanradex.mt.myfarm.models.NavDrawerItem;
import com.lanradex.mt.myfarm.models.NavDrawerItemchild;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import io.intercom.android.sdk.Intercom;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationDrawerBirds extends AppCompatActivity {
    /**
     * Public and static, so other classes can reach the drawer through the class. onDestroy clears
     * it only while it still points at this instance's layout.
     */
    public static DrawerLayout  mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Static title label. The group click handler and onCreate rewrite it to the bold "MyFarm"
     * heading when the dashboard is shown.
     */
    public static TextView tvtitle;
    TextView tvusername;
    public static CircleImageView profile_image;
    public static ImageView imgdrawer,imgsetting,img_setting2;
    View view_tdy,view_tmr,view_overdue;
    RelativeLayout mainlayout;
    LinearLayout nve_head;
    public static ImageView img_event;
    FrameLayout fram_events;
    private static final int REQUEST_CODE = 5596;
    AppBarLayout mainView;
    FrameLayout mainFrame;
    String listname;
    /**
     * Holds the same items that getData adds to deptList. The adapter is given deptList, not this
     * list.
     */
    private static ArrayList<NavDrawerItem> data;
    ExpandableListView lv;
    String api;
    ListView list_today,list_tomorrow,list_overdue;

    LinearLayout lv_milk_record,lv_feed_first,lv_feed_second,lv_task,lv_taskgoat;

    public LocationManager mLocationManager;
    // The minimum distance to change Updates in meters
    int LOCATION_REFRESH_DISTANCE = 5;

    // The minimum time between updates in milliseconds
    int LOCATION_REFRESH_TIME = 1000; // 1000 = 1 second
    private Location mLastLocation;
    public static String Name;
    public static String Date_bred,Date_wean;
    public static String Db_id;

    TextView tv_today,tv_tomorrow,tv_overdue,tv_event_nodata;
    /**
     * The id, value, name and image lists of each section are parallel: index i in all four
     * describes the same event. events fills them together, and the click handlers read them by
     * the row position, so they must stay the same length.
     */
    ArrayList<String> tdy_id = new ArrayList<>();
    ArrayList<String>tdy_value = new ArrayList<>();
    ArrayList<String> tdy_name = new ArrayList<>();
    ArrayList<String> tdy_img = new ArrayList<>();
    ArrayList<String> tmr_id = new ArrayList<>();
    ArrayList<String>tmr_value = new ArrayList<>();
    ArrayList<String> tmr_name = new ArrayList<>();
    ArrayList<String> tmr_img = new ArrayList<>();
    ArrayList<String>ovrde_id = new ArrayList<>();
    ArrayList<String>ovrde_value = new ArrayList<>();
    ArrayList<String>ovrde_name = new ArrayList<>();
    ArrayList<String>ovrde_img = new ArrayList<>();
    /**
     * These three task-name lists are declared but not filled by the events parsing below.
     */
    ArrayList<String>tdy_task_name = new ArrayList<>();
    ArrayList<String>tmr_task_name = new ArrayList<>();
    ArrayList<String>ovrd_task_name = new ArrayList<>();
    ProgressDialog dialog1;
    TextView unread_counter;

    /**
     * Static and parallel to titles: getData reads icons[i] for titles[i], so both arrays must
     * have the same length. Being static, they keep the last menu chosen by any instance.
     */
    private static int[] icons;
    private static String[] titles;
    /**
     * The index of the single expanded drawer group, or -1 when none has been expanded yet.
     */
    private int lastExpandedPosition = -1;
    /**
     * getData appends to this list on each call and returns it to the adapter, so one call per
     * activity instance gives one row per title.
     */
    private ArrayList<NavDrawerItem> deptList = new ArrayList<NavDrawerItem>();
    TextView totalrevenue,totalcost,totalprofit,totalrevenueper,totalcostper,totalprofitper
            ,incomeexpensecount,medicationcount,matingcount,littercount,brddedercount;
    TextView tv_no_of_mating,tv_does,tv_bucks,tv_itter,tv_Servings,tv_no_of_kits,tv_no_of_litter,tv_kits_born_dead;
    TextView breeder,littar,matingss;
    TextView btninvoice,btntotalpurchased,btntripused,btnremaningtrip,tvinvoice,tvtripremaining,tvtripused,tvtrippurchased, btntotalbooking, tvtotalbooking;

    TextView active_txt,bred_txt,wenslughter_txt;
    TextView no_of_mating_txt,conception_txt,av_gestation_txt;
    TextView no_weaned_txt,no_of_kits_txt,mortality_txt,kits_born_dead_txt;
    TextView does_txt, bucks_txt;
    TextView died,culled_txt,sold_br_txt;
    TextView no_of_litter_txt,survival_rate_txt,sold_txt;
    // store instance variables
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    /**
     * Turns a dp value into pixels by scaling with the screen density and adding 0.5 before
     * truncating, which rounds to the nearest pixel. For example, 10 at density 1.5 gives
     * 10*1.5+0.5 = 15.5, which truncates to 15.
     */
    public int GetDipsFromPixel(float pixels){
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer_birds);

        // The stored animal type picks the menu and the background work below. It defaults to
        // "Chicken" when nothing has been saved yet.
        SharedPreferences animal = getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        listname = animal.getString("animals", "Chicken");

        fram_events = (FrameLayout)findViewById(R.id.fram_events);
        img_event=(ImageView) findViewById(R.id.imgevent);
        tv_today=(TextView) findViewById(R.id.tv_today);
        tv_tomorrow=(TextView) findViewById(R.id.tv_tomorrow);
        tv_overdue=(TextView) findViewById(R.id.tv_overdue);
        tv_event_nodata=(TextView) findViewById(R.id.tv_event_nodata);
        unread_counter=(TextView)findViewById(R.id.unread_counter);
        view_tdy=findViewById(R.id.view_tdy);
        view_tmr=findViewById(R.id.view_tmr);
        view_overdue=findViewById(R.id.view_overdue);
        list_today=(ListView) findViewById(R.id.list_today);
        list_tomorrow=(ListView)findViewById(R.id.list_tomorrow);
        list_overdue=(ListView)findViewById(R.id.list_overdue);

        lv_feed_first=(LinearLayout)findViewById(R.id.lv_feed_first);
        lv_task=(LinearLayout)findViewById(R.id.lv_task);
        lv_taskgoat=(LinearLayout)findViewById(R.id.lv_taskgoat);
        // Only the chicken mode turns on the boot receiver component, starts both services and
        // schedules the receiver broadcast.
        if (listname.equals("Chicken")){
            // start service
            startService(new Intent(this, YourService.class));
            ComponentName receiver = new ComponentName(this, MyReciver.class);
            PackageManager pm = getPackageManager();
            pm.setComponentEnabledSetting(receiver,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);
            Intent alarmIntent = new Intent(this, MyReciver.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending broadcast across
            // launches. Rescheduling therefore replaces the alarm instead of adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // 1000 ms * 60 * 1 = 60000 ms, so the first alarm fires one minute from now and then
            // repeats every minute, waking the device (RTC_WAKEUP).
            long interval = 1000 * 60 * 1;
            manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pendingIntent);
            Intent myIntent = new Intent(this, MyAlarmService.class);
            startService(myIntent);
        }
        try {
            // Toggles the events panel. Whichever way it goes, the "today" tab is selected by
            // showing only its underline view, and the today list is shown only when it has
            // entries.
            img_event.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(fram_events.getVisibility()==View.VISIBLE) {
                        fram_events.setVisibility(View.GONE);
                        view_tdy.setVisibility(View.VISIBLE);
                        view_tmr.setVisibility(View.GONE);
                        view_overdue.setVisibility(View.GONE);
                    }
                    else {
                        fram_events.setVisibility(View.VISIBLE);
                        view_tdy.setVisibility(View.VISIBLE);
                        view_tmr.setVisibility(View.GONE);
                        view_overdue.setVisibility(View.GONE);
                    }
                    // Both the name and image lists must be non-empty for the list to show.
                    // Otherwise the shared "no data" text takes the list's place.
                    if(tdy_name.size()>0 && tdy_img.size()>0) {
                        list_today.setVisibility(View.VISIBLE);
                        list_tomorrow.setVisibility(View.GONE);
                        list_overdue.setVisibility(View.GONE);
                        tv_event_nodata.setVisibility(View.GONE);
                        view_tdy.setVisibility(View.VISIBLE);
                        view_tmr.setVisibility(View.GONE);
                        view_overdue.setVisibility(View.GONE);
                    }
                    else {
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
        }
        catch (Exception e){e.printStackTrace();}
        // Each of the three tab labels shows its own list, or the no-data text when that section
        // is empty. It also moves the underline (view_tdy, view_tmr or view_overdue) so that only
        // the chosen tab is marked.
        tv_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(tdy_name.size()>0 && tdy_img.size()>0) {
                    list_today.setVisibility(View.VISIBLE);
                    list_tomorrow.setVisibility(View.GONE);
                    list_overdue.setVisibility(View.GONE);
                    tv_event_nodata.setVisibility(View.GONE);
                    view_tdy.setVisibility(View.VISIBLE);
                    view_tmr.setVisibility(View.GONE);
                    view_overdue.setVisibility(View.GONE);
                }
                else {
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
        tv_tomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tmr_name.size()>0 && tmr_img.size()>0) {
                    list_today.setVisibility(View.GONE);
                    list_tomorrow.setVisibility(View.VISIBLE);
                    list_overdue.setVisibility(View.GONE);
                    tv_event_nodata.setVisibility(View.GONE);
                    view_tdy.setVisibility(View.GONE);
                    view_tmr.setVisibility(View.VISIBLE);
                    view_overdue.setVisibility(View.GONE);
                }
                else {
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
        tv_overdue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ovrde_name.size()>0 && ovrde_img.size()>0) {
                    list_today.setVisibility(View.GONE);
                    list_tomorrow.setVisibility(View.GONE);
                    list_overdue.setVisibility(View.VISIBLE);
                    tv_event_nodata.setVisibility(View.GONE);
                    view_tdy.setVisibility(View.GONE);
                    view_tmr.setVisibility(View.GONE);
                    view_overdue.setVisibility(View.VISIBLE);
                }
                else {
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
        //*******************Request For Read SMS Permission************************
        requestSmsPermission();
        //*******************************************************************************

        //This code is for intercom
        tvtitle =(TextView)findViewById(R.id.tvtitle);
        // This reads the title text as the layout inflates it. The bold "MyFarm" text is set only
        // later in onCreate, so this comparison sees the initial label.
        String title=tvtitle.getText().toString();
        if(title.equals("Dashboard")||title.equals("MyFarm")) {
            Intercom.initialize(getApplication(), "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID");
            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
            Intercom.client().handlePushMessage();
        }
        else
            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        // An "intercom" extra on the launching intent is recorded as success=1 in the "intercom"
        // preferences file.
        if(getIntent().hasExtra("intercom")) {
            SharedPreferences intercomdata = getSharedPreferences("intercom", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = intercomdata.edit();
            editor.putInt("success", 1);
            editor.apply();
        }

        tv_no_of_mating=(TextView) findViewById(R.id.tv_no_of_mating);
        tv_does=(TextView) findViewById(R.id.tv_does);
        tv_bucks=(TextView) findViewById(R.id.tv_bucks);
        tv_itter=(TextView) findViewById(R.id.tv_itter);
        tv_Servings=(TextView) findViewById(R.id.tv_Servings);
        tv_no_of_litter=(TextView) findViewById(R.id.tv_no_of_litter);

        breeder=(TextView) findViewById(R.id.tv_breeder);
        littar=(TextView) findViewById(R.id.tv_litar);
        matingss=(TextView) findViewById(R.id.tv_matings);
        img_setting2=(ImageView)findViewById(R.id.imgsetting2);

        lv_milk_record=(LinearLayout)findViewById(R.id.lv_milk_record);
        lv_feed_first=(LinearLayout)findViewById(R.id.lv_feed_first);
        lv_feed_second=(LinearLayout)findViewById(R.id.lv_feed_second);
        lv_task=(LinearLayout)findViewById(R.id.lv_task);
        Sharedprefrence sharedprefrence = Sharedprefrence.getmInstance(this);
        String token =sharedprefrence.gettoken();

        // The "fragment" preferences flag chooses the start screen. A stored 0 opens the community
        // fragment straight away and stores the intent's "cmtid" extra for it. Any other value, or
        // no value, is written back as 1 so that the next launch shows the dashboard.
        SharedPreferences sharedpreferences = getSharedPreferences("fragment",Context.MODE_PRIVATE);
        int success = sharedpreferences.getInt("success",1);
        if (success==0) {
            SharedPreferences updatepreferences = getSharedPreferences("fragment", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = updatepreferences.edit();
            editor.putInt("success", 0);
            String cmtid = getIntent().getStringExtra("cmtid");
            editor.putString("cmtid",getIntent().getStringExtra("cmtid"));
            editor.apply();
            FragmentCommunity fragmentComments = new FragmentCommunity();
            FragmentTransaction fragmentTransaction =  getSupportFragmentManager().beginTransaction();
            // The fragment replaces the main frame's content and is added to the back stack. The
            // Dashboard group click pops these entries to return to the dashboard.
            fragmentTransaction.replace(R.id.mainFrame, fragmentComments);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        else {
            SharedPreferences updatepreferences = getSharedPreferences("fragment", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = updatepreferences.edit();
            editor.putInt("success", 1);
            editor.apply();
        }
        SharedPreferences preferences = getSharedPreferences("MyPrefsFile",Context.MODE_PRIVATE);
        // The Birds menu has 11 titles and 11 icons in matching order.
        if (listname.equals("Birds")) {
            titles = new String[]{"Dashboard","Flocks", "Feed Stocks", "Houses", "Flock House",
                    "Birds","Clutches", "Matings","Join Platform","Help", "Logout",};

            icons = new int[]{R.drawable.bird_dashboard,R.drawable.bird_flock, R.drawable.bird_feed, R.drawable.bird_house,
                    R.drawable.bird_flockhouse, R.drawable.bird_bird,R.drawable.bird_clutch_icon,
                    R.drawable.bird_mating,R.drawable.bird_platform, R.drawable.bird_help,
                    R.drawable.bird_logout};
        }
        // Chicken, and any type for which no menu has been set yet (titles still null), gets the
        // 5-item menu. The group click handler depends on this order.
        if (listname.equals("Chicken") || titles == null){
            titles = new String[]{"Dashboard", "Stocked Feeds", "Join Platform", "Help",
                    "Logout",};

            icons = new int[]{R.drawable.bird_dashboard,R.drawable.bird_feed, R.drawable.bird_platform,
                    R.drawable.bird_help,
                    R.drawable.bird_logout};
        }
        // finish() does not return from onCreate, so the rest of this method still runs for these
        // types before the activity closes.
        if (listname.equals("Rabbits")||listname.equals("Pigs")||listname.equals("Goats")){
            Intent i = new Intent(this, NavigationDrawer.class);
            startActivity(i);
            finish();
        }
       // On first run, "Kgs" and "USD" are stored as the default unit and currency; getTotalCosts
       // later reads that currency as the price prefix. The flag is written with commit(), which
       // saves it before the method goes on.
       if (preferences.getBoolean("my_first_time", true)) {
            Log.d("Comments", "First time");
            SharedPreferences unit = getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = unit.edit();
            editor.putString("Unit", "Kgs");
            editor.putString("Currency", "USD");
            editor.apply();
            SharedPreferences brtd = getSharedPreferences("BreedChain", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = brtd.edit();
            preferences.edit().putBoolean("my_first_time", false).commit();
        }
        //********************************************************
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, and its own title is hidden because the custom
        // tvtitle label shows the heading instead.
        setSupportActionBar(toolbar);

        toolbar.setPopupTheme(R.style.AppTheme_birds);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        lv= (ExpandableListView) findViewById(R.id.list);
        mainlayout=(RelativeLayout)findViewById(R.id.mainlayout);

        nve_head =(LinearLayout)findViewById(R.id.nav_head);
        nve_head.setBackgroundColor(getResources().getColor(R.color.navi_clr_up));

        imgdrawer=(ImageView)findViewById(R.id.imgdrawer);
        tvusername=(TextView)findViewById(R.id.tvusername);
        tvusername.setTextColor(getResources().getColor(R.color.nav_text_clr));
        TextView tvemail=(TextView)findViewById(R.id.tvemaiil);
        tvemail.setTextColor(getResources().getColor(R.color.nav_text_clr));
        imgsetting=(ImageView)findViewById(R.id.imgsetting);
        profile_image =(CircleImageView)findViewById(R.id.profile_image);

        // Both values come from the "pref" file through getpreferences. A missing key shows as
        // "0".
        tvusername.setText(getpreferences("firstname"));
        tvemail.setText(getpreferences("email"));

        tvtitle =(TextView)findViewById(R.id.tvtitle);

        brddedercount=(TextView)findViewById(R.id.brddedercount);
        littercount=(TextView)findViewById(R.id.littercount);
        matingcount=(TextView)findViewById(R.id.matingcount);
        medicationcount=(TextView)findViewById(R.id.medicationcount);
        incomeexpensecount=(TextView)findViewById(R.id.incomeexpensecount);

        totalrevenueper=(TextView)findViewById(R.id.totalrevenueper);
        totalcostper=(TextView)findViewById(R.id.totalcostper);
        totalcost=(TextView)findViewById(R.id.totalcost);
        totalprofitper=(TextView)findViewById(R.id.totalprofitper);
        totalprofit=(TextView)findViewById(R.id.totalprofit);
        totalrevenue=(TextView)findViewById(R.id.totalrevenue);
        active_txt=(TextView)findViewById(R.id.active_txt);

        no_of_mating_txt=(TextView)findViewById(R.id.no_of_mating_txt);
        does_txt=(TextView)findViewById(R.id.does_txt);
        conception_txt=(TextView)findViewById(R.id.conception_txt);
        bucks_txt=(TextView)findViewById(R.id.bucks_txt);
        av_gestation_txt=(TextView)findViewById(R.id.av_gestation_txt);
        died=(TextView)findViewById(R.id.died);
        sold_br_txt=(TextView)findViewById(R.id.sold_br_txt);
        culled_txt=(TextView)findViewById(R.id.culled_txt);
        no_of_litter_txt=(TextView)findViewById(R.id.no_of_litter_txt);
        no_weaned_txt=(TextView)findViewById(R.id.no_weaned_txt);
        no_of_kits_txt=(TextView)findViewById(R.id.no_of_kits_txt);
        mortality_txt=(TextView)findViewById(R.id.mortality_txt);
        kits_born_dead_txt=(TextView)findViewById(R.id.kits_born_dead_txt);
        sold_txt=(TextView)findViewById(R.id.sold_txt);
        survival_rate_txt=(TextView)findViewById(R.id.survival_rate_txt);
        bred_txt=(TextView)findViewById(R.id.bred_txt);
        wenslughter_txt=(TextView)findViewById(R.id.wenslughter_txt);

        LinearLayout profilelnm=(LinearLayout)findViewById(R.id.linearprofile);
        profilelnm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pro=new Intent(NavigationDrawerBirds.this, MyProfile.class);
                startActivity(pro);
            }
        });
        imgsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The settings screen replaces this activity, because finish() removes it from the
                // back stack.
                Intent it=new Intent(NavigationDrawerBirds.this,ActivityBirdSettings.class);
                startActivity(it);
                finish();
            }
        });
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The same app_name string is used for the open and close accessibility descriptions.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.app_name, R.string.app_name) {
            public void onDrawerClosed(View view) {
                supportInvalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                mainlayout
                        .setTranslationX(slideOffset * drawerView.getWidth());

                mDrawerLayout.bringChildToFront(drawerView);
                mDrawerLayout.requestLayout();
            }

        };

        imgdrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });

        // The adapter receives the list returned by getData, built from the titles and icons
        // chosen above. getData must run after those arrays are set.
        NavigationAdapterExpand listAdapter =  new NavigationAdapterExpand(this,getData(),0);
        lv.setAdapter(listAdapter);

        tvtitle.setText(Html.fromHtml("<b>My</b>Farm"));
        lv.setBackgroundColor(Color.parseColor("#FFFFFF"));
        getSharedPreferences("spnvalue", Context.MODE_PRIVATE).getString("animals", "Rabbits");
        // Child rows are matched only by group and child position. Group 1 child 0 opens the
        // add-feed screen. Group 3 child 0 opens a web page in a viewer, and group 3 child 1 opens
        // a mail chooser with the support address filled in. Returning false leaves the event to
        // the list's default handling.
        lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                if(groupPosition == 1){
                    if(childPosition == 0){
                        Intent i = new Intent(NavigationDrawerBirds.this, ActivityAddFeed.class);
                        startActivity(i);
                        closedrawer();
                        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                    }
                }
                if(groupPosition == 3){
                    if(childPosition == 0){
                        // ACTION_VIEW with an http(s) URI lets the system pick an app, such as a
                        // browser, to open the page.
                        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                        String facebookUrl = "https://social.example/livestock-app/";
                        facebookIntent.setData(Uri.parse(facebookUrl));
                        startActivity(facebookIntent);
                        closedrawer();
                        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                    }
                    if(childPosition==1){
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // ACTION_SEND with the recipient in EXTRA_EMAIL, shown through a chooser
                        // with an empty title so that the user picks the mail app.
                        intent.setType("plain/text");
                        intent.putExtra(Intent.EXTRA_EMAIL ,new String[]{"support@livestock-server.example"});
                        startActivity(Intent.createChooser(intent, ""));
                        closedrawer();
                        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                    }
                }
                return false;
            }
        });
        // Every branch but Logout is chosen by group position, not by title, so the numbers must line up
        // with the Chicken menu order: 0 Dashboard, 1 Stocked Feeds, 2 Join Platform, 3 Help, 4
        // Logout. Reordering the titles array or using the Birds list changes which action each
        // row triggers.
        lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id)
            {
                // Returning false at once lets the list expand or collapse group 3, which is Help
                // in the chicken order, to show its two children. The drawer stays open.
                if (groupPosition == 3) {
                    return false;
                } else {
                    try {
                        if(groupPosition==0)
                        {
                           img_setting2.setVisibility(View.GONE);
                           imgsetting.setVisibility(View.VISIBLE);
                           tvtitle.setText(Html.fromHtml("<b>My</b>Farm"));

                            FragmentManager fragmentManager = getSupportFragmentManager();
                            // The loop runs once for each entry counted at its start, so every
                            // fragment pushed over the dashboard, such as the community screen, is
                            // popped.
                            for(int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
                                fragmentManager.popBackStack();
                            }
                            // Removing "cmtid" and storing success=1 stops a later launch from
                            // reopening the community fragment.
                            getIntent().removeExtra("cmtid");
                            SharedPreferences updatepreferences = getSharedPreferences("fragment", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = updatepreferences.edit();
                            editor.putInt("success", 1);
                            editor.apply();
                            if (mDrawerLayout.isDrawerOpen(Gravity.START))
                                mDrawerLayout.closeDrawer(Gravity.START);
                            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
                        }
                        if (groupPosition==1){
                            Intent intent=new Intent(NavigationDrawerBirds.this, ActivityFeedList.class);
                            startActivity(intent);
                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            if (mDrawerLayout.isDrawerOpen(Gravity.START))
                                mDrawerLayout.closeDrawer(Gravity.START);
                        }
                        if (groupPosition==2){
                            FragmentCommunity fragmentComments = new FragmentCommunity();
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.mainFrame,  fragmentComments);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            if (mDrawerLayout.isDrawerOpen(Gravity.START))
                                mDrawerLayout.closeDrawer(Gravity.START);
                        }
                        // Logout is matched by title rather than position, so it works in both the
                        // 5-item and the 11-item menu.
                        if(titles[groupPosition].equals("Logout"))
                        {
                            // Writing "0" matches the default that getpreferences returns for a
                            // missing key, so a logged-out user looks the same as one who never
                            // logged in.
                            SavePreferences("Firmname","0");
                            SavePreferences("id","0");
                            // finish() runs before the login screen starts, so back from Login
                            // does not return to this dashboard.
                            finish();
                            Intent intent=new Intent(NavigationDrawerBirds.this,Login.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            Intercom.client().logout();
                        }
                        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                            mDrawerLayout.closeDrawer(Gravity.START);
                        }

                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
                // Returning false keeps the list's default group handling after each action.
                return false;
            }
        });
        lv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
                // Collapses the previously expanded group when a different one opens, so at most
                // one group is open at a time. Expanding the same group again skips the collapse.
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    lv.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

    }
    /**
     * Fetches the user's income, expense and profit totals. On success it fills the three total
     * labels, then calls events so that the notifications load after the totals.
     */
    public void getTotalCosts()
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for","all_total");
        // The user id comes from the "pref" file. After logout, or before any login, it is "0".
        params.put("userid",getpreferences("id"));
        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {

                Log.e("params", Utility.API + String.valueOf(params));
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {

                try {
                    SharedPreferences currency = getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
                    String cal = currency.getString("Currency","");
                    // The "#,###.00" pattern groups thousands and always shows two decimals. For
                    // example, 1234.5 with the stored currency "USD" is shown as "USD 1,234.50".
                    NumberFormat formatter1 = new DecimalFormat("#,###.00");
                    // Double.valueOf throws NumberFormatException, which this JSONException catch
                    // does not handle, if the server sends a non-numeric string.
                    String change=formatter1.format(Double.valueOf( jsonObject.getString("profit")));
                    totalprofit.setText(cal+" "+change);
                    String change_ex=formatter1.format(Double.valueOf( jsonObject.getString("total_expense")));
                    totalcost.setText(cal+" "+change_ex);
                    String change_inc=formatter1.format(Double.valueOf( jsonObject.getString("total_income")));
                    totalrevenue.setText(cal+" "+change_inc);
                } catch (JSONException e) {e.printStackTrace();
                }
                // Runs even when parsing fails, because it sits after the catch block. Only a
                // request failure skips loading the events.
                events();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failures are only logged, so the totals keep their previous text and events is
                // not called.
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                }
                else {
                    Log.e("info", "Something got very very wrong");
                }

            }
        });
    }
    /**
     * Closes the drawer only when it is open, so calling this with the drawer already closed does
     * nothing.
     */
    public void closedrawer() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START))
            mDrawerLayout.closeDrawer(Gravity.START);
    }
    @Override
    protected void onResume() {
        // Refreshes the totals and, through them, the events each time the activity comes to the
        // front.
        super.onResume();
        SharedPreferences animal = getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        String listname = animal.getString("animals", "Rabbits");

        getTotalCosts();

    }
    /**
     * Writes to the same "pref" file that getpreferences reads. commit() saves the value before
     * returning, so the next read sees it.
     */
    private void SavePreferences(String key, String value)
    {
        SharedPreferences sharedPreferences = getSharedPreferences("pref",0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();

    }

    /**
     * Each of these handlers takes a View and opens one list screen, hiding the Intercom launcher,
     * which the Dashboard group click shows again.
     */
    public void  onClickFlockActivity(View view){
        startActivity(new Intent(this, ActivityFlockList.class));
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }
    public void  onClickIncomeexpenceActivity(View view){
        startActivity(new Intent(this, ActivityRevenueExpenseList.class));
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }
    public void onclickBirdsBrooderActivity(View view){
        startActivity(new Intent(this, ActivityBirdBrooderList.class));
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }
    public void onclickClutchActivity(View view){
        startActivity(new Intent(this, ActivityClutchList.class));
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }
    public void onClickIncubationActivity(View view){
        startActivity(new Intent(this, ActivityIncubationBatchList.class));
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }
    public void onClickFeedsActivity(View view){
        startActivity(new Intent(this, ActivityDailyFeedList.class));
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }
    public void onclickHouseActivity(View view){
        startActivity(new Intent(this, ActivityHouseList.class));
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }
    public void onClickTasksActivity(View view){
        startActivity(new Intent(this, ActivityBirdsEggsLists.class));
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }
    public void onClickMatingsActivity(View view){
        startActivity(new Intent(this, ActivityMatingList.class));
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }
    public void onClickMedicationActivity(View view){
        startActivity(new Intent(this, ActivityBirdsMedicationList.class));
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }
    public void onclickBirdsActivity(View view){
        startActivity(new Intent(this, ActivityBirdList.class));
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);

    }
    public void onClickSettings(View view){
        startActivity(new Intent(this, SettingActivity.class));
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }
    /**
     * The three calendar handlers open the same event screen. Only the "calendarType" extra
     * ("Today", "Upcoming" or "OverDue") tells it which set to show.
     */
    public void onClickCalendarToday(View view){
        Intent intent = new Intent(this, EventActivity.class);
        intent.putExtra("calendarType","Today");
        startActivity(intent);
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }
    public void onClickCalendarUpcoming(View view){
        Intent intent = new Intent(this, EventActivity.class);
        intent.putExtra("calendarType","Upcoming");
        startActivity(intent);
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }
    public void onClickCalendarOverDue(View view){
        Intent intent = new Intent(this, EventActivity.class);
        intent.putExtra("calendarType","OverDue");
        startActivity(intent);
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }
    /**
     * Returns true only when an active network exists and reports itself connected. With no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Reads a string from the "pref" file, returning "0" when the key is missing.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref",0);
        String name=sharedPreferences.getString(key,"0");
        return name;
    }
    /**
     * Builds one drawer group per title, with id "500" followed by the index, so index 3 gives
     * "5003". Children use "501" or "502" plus the group index. Only titles matched below get
     * children; all others have an empty child list, so clicking them acts on the group alone.
     */
    public ArrayList<NavDrawerItem> getData() {
        data = new ArrayList<NavDrawerItem>();
        // preparing navigation drawer items
        for (int i = 0; i < titles.length; i++) {
            NavDrawerItem navItem = new NavDrawerItem();
            navItem.setId("500"+i);
            navItem.setTitle(titles[i]);
            navItem.setIcon(icons[i]);
            navItem.setIcon(icons[i]);
            navItem.setPosition(i);
            ArrayList<NavDrawerItemchild> childlist = navItem.getList();
            SharedPreferences animal = getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
            String listname = animal.getString("animals", "Rabbits");
            // Each match is by case-insensitive title, so a title renamed in the titles array
            // silently loses its children.
            if (titles[i].equalsIgnoreCase("Birds")) {
                NavDrawerItemchild navItem2 = new NavDrawerItemchild();
                navItem2.setId("501"+i);
                navItem2.setTitle("Add Bird");
                navItem2.setIcon(R.drawable.whiteround);
                childlist.add(navItem2);
                navItem.setList(childlist);
            }
            if(titles[i].equalsIgnoreCase("Clutches")){
                NavDrawerItemchild navItem2 = new NavDrawerItemchild();
                navItem2.setId("501"+i);
                navItem2.setTitle("Add Clutch");
                navItem2.setIcon(R.drawable.whiteround);
                childlist.add(navItem2);
                navItem.setList(childlist);
            }
            if(titles[i].equalsIgnoreCase("Matings"))
            {
                NavDrawerItemchild navItem2 = new NavDrawerItemchild();
                navItem2.setId("501"+i);
                navItem2.setTitle("Add Mating");
                navItem2.setIcon(R.drawable.whiteround);
                childlist.add(navItem2);
                navItem.setList(childlist);
            }
            // Help gets two children in a fixed order, page then email. The child click handler
            // opens them by child position 0 and 1.
            if(titles[i].equalsIgnoreCase("Help"))
            {
                NavDrawerItemchild navItem2 = new NavDrawerItemchild();
                navItem2.setId("501"+i);
                navItem2.setTitle("Facebook Page");
                navItem2.setIcon(R.drawable.whiteround);
                childlist.add(navItem2);
                NavDrawerItemchild navItem4 = new NavDrawerItemchild();
                navItem4.setId("502"+i);
                navItem4.setTitle("Email");
                navItem4.setIcon(R.drawable.whiteround);
                childlist.add(navItem4);
                navItem.setList(childlist);
            }
            if(titles[i].equalsIgnoreCase("Flocks"))
            {
                NavDrawerItemchild navItem2 = new NavDrawerItemchild();
                navItem2.setId("501"+i);
                navItem2.setTitle("Add Flock");
                navItem2.setIcon(R.drawable.whiteround);
                childlist.add(navItem2);
            }
            if(titles[i].equalsIgnoreCase("Feeds"))
            {
                NavDrawerItemchild navItem2 = new NavDrawerItemchild();
                navItem2.setId("501"+i);
                navItem2.setTitle("Add Feed Stock");

                navItem2.setIcon(R.drawable.whiteround);
                childlist.add(navItem2);
            }

            if(titles[i].equalsIgnoreCase("Houses"))
            {
                NavDrawerItemchild navItem2 = new NavDrawerItemchild();
                navItem2.setId("501"+i);
                navItem2.setTitle("Add House");
                navItem2.setIcon(R.drawable.whiteround);
                childlist.add(navItem2);
            }
            if(titles[i].equalsIgnoreCase("Flock House"))
            {
                NavDrawerItemchild navItem2 = new NavDrawerItemchild();
                navItem2.setId("501"+i);
                navItem2.setTitle("Add Flock House");
                navItem2.setIcon(R.drawable.whiteround);
                childlist.add(navItem2);
            }
            deptList.add(navItem);
            data.add(navItem);
        }
        // Returns deptList, which keeps any items from earlier calls, rather than the freshly
        // built data list.
        return deptList;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The barcode library returns null when the result was not for its scan request. Such
        // results go on to the default handling.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode,resultCode,data);

        if(result!=null){
            // A scan result with no contents means the user backed out of the scanner.
            if(result.getContents()==null){
                Toast.makeText(this, "Scan Cancelled", Toast.LENGTH_LONG).show();
            }
            else{
                showResultDialogue(result.getContents());
            }
        }
        else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Shows the scanned text with a "Copy result" button that puts it on the clipboard labelled
     * "Scan Result". On Lollipop and later the platform Material alert theme is used.
     */
    public void showResultDialogue(final String result){
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(Html.fromHtml("<b>Animal Report</b>"))
                .setMessage(result)

                .setPositiveButton("Copy result", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Scan Result",result);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(NavigationDrawerBirds.this, "Result copied to clipboard", Toast.LENGTH_SHORT).show();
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
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Clears the static view references only if they still belong to this instance. A newer
        // instance that has already reassigned them keeps its own references.
        if (mDrawerLayout == findViewById(R.id.drawer_layout)) {
            mDrawerLayout = null;
            tvtitle = null;
            profile_image = null;
            imgdrawer = null;
            imgsetting = null;
            img_setting2 = null;
            img_event = null;
        }
        super.onDestroy();
    }
    ///////////////////////runtime permission receive sms///////////////////////////////////////////////////////////////////////////
    private void requestSmsPermission() {
        // one request for all: a second request made while one is open is dropped
        String[] permission_list = new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.GET_ACCOUNTS};
        // Request code 1 is the one handled in onRequestPermissionsResult below.
        for (String permission : permission_list) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permission_list, 1);
                return;
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////runtime permission for Send sms //////////////////////////////////////////////
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.SEND_SMS)
                            == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this,"Permission granted",Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(this,"No Permission granted",Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onBackPressed() {

        // Back first closes an open events panel and leaves the activity only when the panel is
        // already hidden.
        if (fram_events.getVisibility() == View.VISIBLE) {
            fram_events.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Posts the event's id with its date field set to a fixed zero date. The field name is the
     * event's value, except that the label "Incubation Date" is sent as "Incubation_Date". For
     * example, ("12", "Incubation Date") posts id=12 and Incubation_Date set to that date.
     */
    public void removenotification(String id, String value){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        api = "https://livestock-server.example/edit_notification_chicken.php?";
        params.put("id",id);
        if (value.equals("Incubation Date")){
            params.put("Incubation_Date","0000-00-00");
        }else {
            params.put(value,"0000-00-00");
        }
        // Both onSuccess overloads do the same thing, so an object or an array reply closes the
        // dialog, hides the panel and reloads the events.
        client.post(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {

                Log.e("params", api + String.valueOf(params));
                // The dialog is kept in a field so that the failure and finish callbacks can
                // dismiss it. Dismissing it more than once is harmless.
                dialog1 = new ProgressDialog(NavigationDrawerBirds.this);
                dialog1.setMessage("Please Wait..");
                dialog1.setIndeterminate(true);
                dialog1.setCancelable(false);
                dialog1.show();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                dialog1.dismiss();
                Toast.makeText(NavigationDrawerBirds.this,"Removed !",Toast.LENGTH_SHORT).show();
                fram_events.setVisibility(View.GONE);
                // Reloading from the server rebuilds all three lists, so the done item drops out
                // without local removal.
                events();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray jsonArray) {
                dialog1.dismiss();
                Toast.makeText(NavigationDrawerBirds.this,"Removed !",Toast.LENGTH_SHORT).show();
                fram_events.setVisibility(View.GONE);
                events();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                }
                else {
                    Log.e("info", "Something got very very wrong");
                }
                if (dialog1 != null) {
                    dialog1.dismiss();
                }

            }
            @Override
            public void onFinish() {
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
            }
        });
    }
    /**
     * Loads the user's event notifications. Each of "today", "next" and "previous" is either the
     * string "0", meaning none, or an array of objects with id, value, db_id, name, url and, for
     * next and previous, date. The parsed lists are then bound by showing.
     */
    public void events(){

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid",getpreferences("id"));
        api = "https://livestock-server.example/notification_list_chicken.php?";
        client.get(api, params, new JsonHttpResponseHandler() {
            // The progress dialog lives in this handler, so overlapping calls each show and
            // dismiss their own dialog.
            ProgressDialog dialog;
            @Override
            public void onStart() {

                Log.e("params", api + String.valueOf(params));
                dialog = new ProgressDialog(NavigationDrawerBirds.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                try {
                    // All twelve parallel lists are emptied before parsing, so a reload never
                    // keeps old rows. The adapters get the same list objects again.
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
                    // getString on an array value returns its JSON text, which is never "0", so
                    // only a plain "0" counts as empty. An empty section only hides its list; the
                    // panel's tab handlers decide what shows next.
                    if(jsonObject.getString("today").equals("0")){
                        list_today.setVisibility(View.GONE);
                    }
                    else {JSONArray jsonArray = jsonObject.getJSONArray("today");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            tdy_id.add(object.getString("id"));
                            tdy_value.add(object.getString("value"));
                            // A today row is labelled "db_id : name", for example "7 : Hen".
                            // Tomorrow and overdue rows add the date at the front.
                            tdy_name.add(object.getString("db_id") + " : " + object.getString("name"));
                            tdy_img.add(object.getString("url"));
                        }
                    }
                    if(jsonObject.getString("next").equals("0")){
                        list_tomorrow.setVisibility(View.GONE);
                    }
                    else {JSONArray jsonArray1 = jsonObject.getJSONArray("next");
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject object1 = jsonArray1.getJSONObject(j);
                            tmr_id.add(object1.getString("id"));
                            tmr_value.add(object1.getString("value"));
                            tmr_name.add(object1.getString("date") + " : " + object1.getString("db_id") + " : " + object1.getString("name"));
                            tmr_img.add(object1.getString("url"));
                        }
                    }
                    if(jsonObject.getString("previous").equals("0")){
                        list_overdue.setVisibility(View.GONE);
                    }
                    else {JSONArray jsonArray2 = jsonObject.getJSONArray("previous");
                        for (int k = 0; k < jsonArray2.length(); k++) {
                            JSONObject object2 = jsonArray2.getJSONObject(k);
                            ovrde_id.add(object2.getString("id"));
                            ovrde_value.add(object2.getString("value"));
                            ovrde_name.add(object2.getString("date") + " : " + object2.getString("db_id") + " : " + object2.getString("name"));
                            ovrde_img.add(object2.getString("url"));
                        }
                    }
                    // Binding happens only after all three sections parse. A JSONException in any
                    // section skips it and leaves the lists as far as they were filled.
                    showing();
                }
                catch (JSONException e){
                    Log.e("Error",""+e.toString());
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray jsonArray) {
                // An array reply is not parsed; the dialog is closed and the lists stay as they
                // are.
                dialog.dismiss();


            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                }
                else {
                    Log.e("info", "Something got very very wrong");
                }
                dialog.dismiss();
            }
            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        });
    }
    /**
     * The unread counter shows the number of today events only. Each list gets a new adapter over
     * its name and image lists, and a click handler that reads the matching id and value lists by
     * row position.
     */
    public void showing(){
        unread_counter.setText(String.valueOf(tdy_name.size()));
        Notification_Today today= new Notification_Today(NavigationDrawerBirds.this,tdy_name,tdy_img);
        list_today.setAdapter(today);
        list_today.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                LayoutInflater li = getLayoutInflater();
                //Creating a view to get the dialog box
                View v = li.inflate(R.layout.notification_complete, null);
                final Button markdone = (Button)v.findViewById(R.id.btn_mark_done);
                Button cancel = (Button)v.findViewById(R.id.btn_cancel);
                TextView tv = (TextView)v.findViewById(R.id.tv_marktext);
                // For a "task_date" event the prompt quotes the row's display name; for any other
                // event it quotes the event's value.
                if (tdy_value.get(i).equals("task_date")){tv.setText("Mark '"+tdy_name.get(i)+"' as done?");}
                else{tv.setText("Mark '"+tdy_value.get(i)+"' as done?");}
                //Creating the alert dialog
                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(NavigationDrawerBirds.this);
                alert.setView(v);
                // The dialog can be closed only through its Mark done or Cancel buttons.
                alert.setCancelable(false);
                final android.app.AlertDialog dialog = alert.create();
                markdone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's id and value are sent on, then the dialog closes. The list
                        // refreshes only after the server answers.
                        removenotification(tdy_id.get(i), tdy_value.get(i));
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //close dialog
                        dialog.dismiss();
                    }
                });
                //Displaying the dialog
                dialog.show();
            }
        });
        Notification_Tomorrow tomorrow= new Notification_Tomorrow(NavigationDrawerBirds.this,tmr_name,tmr_img);
        list_tomorrow.setAdapter(tomorrow);
        list_tomorrow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                LayoutInflater li = getLayoutInflater();
                //Creating a view to get the dialog box
                View v = li.inflate(R.layout.notification_complete, null);
                final Button markdone = (Button)v.findViewById(R.id.btn_mark_done);
                Button cancel = (Button)v.findViewById(R.id.btn_cancel);
                TextView tv = (TextView)v.findViewById(R.id.tv_marktext);
                // Same prompt rule as the today list, reading the tomorrow lists at the clicked
                // position.
                if (tmr_value.get(i).equals("task_date")){tv.setText("Mark '"+tmr_name.get(i)+"' as done?");}
                else{tv.setText("Mark '"+tmr_value.get(i)+"' as done?");}
                //Creating the alert dialog
                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(NavigationDrawerBirds.this);
                alert.setView(v);
                alert.setCancelable(false);
                final android.app.AlertDialog dialog = alert.create();
                markdone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removenotification(tmr_id.get(i), tmr_value.get(i));
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //close dialog
                        dialog.dismiss();
                    }
                });
                //Displaying the dialog
                dialog.show();
            }
        });
        Notification_Overdue overdue= new Notification_Overdue(NavigationDrawerBirds.this,ovrde_name,ovrde_img);
        list_overdue.setAdapter(overdue);
        list_overdue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                LayoutInflater li = getLayoutInflater();
                //Creating a view to get the dialog box
                View v = li.inflate(R.layout.notification_complete, null);
                final Button markdone = (Button)v.findViewById(R.id.btn_mark_done);
                Button cancel = (Button)v.findViewById(R.id.btn_cancel);
                TextView tv = (TextView)v.findViewById(R.id.tv_marktext);
                // Same prompt rule again, for the overdue lists.
                if (ovrde_value.get(i).equals("task_date")){tv.setText("Mark '"+ovrde_name.get(i)+"' as done?");}
                else{tv.setText("Mark '"+ovrde_value.get(i)+"' as done?");}
                //Creating the alert dialog
                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(NavigationDrawerBirds.this);
                alert.setView(v);
                alert.setCancelable(false);
                final android.app.AlertDialog dialog = alert.create();
                markdone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removenotification(ovrde_id.get(i), ovrde_value.get(i));
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //close dialog
                        dialog.dismiss();
                    }
                });
                //Displaying the dialog
                dialog.show();
            }
        });
    }
    public void onClickLittersActivity(View view){
    }
}

/*
 * Runs the livestock dashboard screen with a sliding navigation drawer, for the animal type stored
 * under "animals" in the "spnvalue" preferences, which is Rabbits when unset. onCreate picks
 * per-type drawer titles and icons, relabels and shows or hides dashboard panels, schedules the
 * repeating receiver alarm and writes first-run defaults. It then builds the drawer list through
 * getData, so titles and icons must be chosen before the adapter is made; Birds, Chicken and
 * Horses instead open another screen and finish. Each onResume fetches the dashboard totals for
 * the current type, and those callbacks call events(), which refills the parallel today, tomorrow
 * and overdue lists and hands them to showing(). Marking an entry done goes through
 * removenotification, which posts to the server and then calls events() again, and the Intercom
 * launcher is shown only while the title text reads Dashboard or MyFarm.
 */
package com.lanradex.mt.myfarm.activitys;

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
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import com.lanradex.mt.myfarm.Horses.NavigationDrawer_second;
import com.lanradex.mt.myfarm.Platform.FragmentCommunity;
import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.Token.Sharedprefrence;
import com.lanradex.mt.myfarm.adapters.NavigationAdapterExpand;
import com.lanradex.mt.myfarm.adapters.Notification_Overdue;
import com.lanradex.mt.myfarm.adapters.Notification_Today;
import com.lanradex.mt.myfarm.adapters.Notification_Tomorrow;
import com.lanradex.mt.myfarm.models.NavDrawerItem;
import com.lanradex.mt.myfarm.models.NavDrawerItemchild;
import com.lanradex.mt.myfarm.report.Reports_Activity;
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in fields that onCreate sets once and that listeners and network callbacks read
 * later. The static view and array fields are shared by every instance of this screen and keep
 * pointing at whatever the most recent onCreate stored.
 */
public class NavigationDrawer extends AppCompatActivity {

    private static final int REQUEST_CODE = 5596;

    /**
     * Public and static so code outside this class can reach the drawer. closedrawer and the
     * group-click handler both read it, and it refers to the layout of whichever instance ran
     * onCreate last.
     */
    public static DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    ExpandableListView lv;
    /**
     * imgsetting is made visible again when the Dashboard group is clicked. mainlayout is the view
     * that onDrawerSlide shifts sideways while the drawer moves.
     */
    public static ImageView imgdrawer, imgsetting; RelativeLayout mainlayout;
    /**
     * Several lifecycle methods look this view up again and compare its plain text with
     * "Dashboard" or "MyFarm" to decide whether the Intercom launcher is shown.
     */
    public static TextView tvtitle;
    TextView tvusername;
    /**
     * Static toolbar icons. img_scan opens the scan chooser and img_event toggles the events
     * panel, and the Dashboard group click restores their visibility.
     */
    public static ImageView img_scan,img_setting2,img_event;
    public static String Name,Date_bred,Date_wean,Db_id;

    public static CircleImageView profile_image;
    SharedPreferences prefs;
    public LocationManager mLocationManager;
    /**
     * Endpoint shared by events() and removenotification(). Each sets it from listname just before
     * its request and logs it in onStart. When listname matches none of the three types, it keeps
     * the value it already had.
     */
    String api;

    private Location mLastLocation;
    int LOCATION_REFRESH_TIME = 1000;
    int LOCATION_REFRESH_DISTANCE = 5;
// for counts
    TextView brddedercount, littercount, matingcount, medicationcount,incomeexpensecount,totalrevenueper;
// for income expence
    TextView totalcost,totalcostper;
    /**
     * Receives the currency-prefixed, two-decimal profit string built in each dashboard fetch.
     */
    TextView totalprofit,totalprofitper;
    /**
     * Receives the formatted total income, prefixed with the stored currency.
     */
    TextView totalrevenue;
// dashboard statistics
    TextView active_txt,no_of_mating_txt,does_txt,conception_txt,bucks_txt,av_gestation_txt,
    died,sold_br_txt,culled_txt,no_of_litter_txt,no_weaned_txt,no_of_kits_txt, mortality_txt,kits_born_dead_txt,
            sold_txt,survival_rate_txt,bred_txt,wenslughter_txt;

    /**
     * Filled by getData with the same items it puts in deptList. Being static, it is shared across
     * instances.
     */
    private static ArrayList<NavDrawerItem> data;
    /**
     * Drawable ids parallel to titles. getData reads icons[i] for each titles[i], so every branch
     * that sets titles must set an icons array at least as long.
     */
    private static int[] icons;
    /**
     * The order of these titles fixes the drawer group positions. The child-click and group-click
     * handlers hard-code those positions per animal type, so inserting or moving a title shifts
     * every later handler index.
     */
    private static String[] titles;

    /**
     * -1 means no group has been expanded yet. The expand listener uses it to collapse the
     * previously open group.
     */
    private int lastExpandedPosition = -1;
    /**
     * The list that getData returns and the drawer adapter shows. getData appends to it rather
     * than replacing it.
     */
    private ArrayList<NavDrawerItem> deptList = new ArrayList<>();

    /**
     * Multiplies the argument by the display density and adds 0.5 before truncating, which rounds
     * positive results to the nearest integer. For example, 7 at density 1.5 gives 10.5 + 0.5 =
     * 11, and 10 at density 2.0 gives 20.5, which truncates to 20.
     */
    public int GetDipsFromPixel(float pixels)
    {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }
    AppBarLayout mainView;
    /**
     * Order here matters. Views are bound first, then the animal-type branches set titles, icons
     * and labels, then first-run defaults are written, and only after that is the drawer adapter
     * built from those titles and the click listeners that depend on their positions attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_navigation_drawer);

        // Label views that the Pigs branch renames later, so they must be bound before the species
        // branches run.
        tv_no_of_mating = (TextView)findViewById(R.id.tv_no_of_mating);
        tv_does = (TextView)findViewById(R.id.tv_does);
        tv_bucks = (TextView)findViewById(R.id.tv_bucks);
        tv_itter = (TextView)findViewById(R.id.tv_itter);
        tv_Servings = (TextView)findViewById(R.id.tv_Servings);
        tv_no_of_litter = (TextView)findViewById(R.id.tv_no_of_litter);

        // The events panel. img_event toggles it, back press closes it first, and a successful
        // removal hides it.
        fram_events = (FrameLayout) findViewById(R.id.fram_events);
        breeder = (TextView) findViewById(R.id.tv_breeder);
        tv_kits_born_dead = (TextView) findViewById(R.id.tv_kits_born_dead);
        tv_no_of_kits = (TextView) findViewById(R.id.tv_no_of_kits);
        littar = (TextView) findViewById(R.id.tv_litar);
        matingss = (TextView) findViewById(R.id.tv_matings);

        img_scan = (ImageView) findViewById(R.id.imgscan);
        img_event = (ImageView) findViewById(R.id.imgevent);
        img_setting2 = (ImageView) findViewById(R.id.imgsetting2);

        lv_milk_record = (LinearLayout) findViewById(R.id.lv_milk_record);

        tv_today = (TextView) findViewById(R.id.tv_today);
        tv_tomorrow = (TextView) findViewById(R.id.tv_tomorrow);
        tv_overdue = (TextView) findViewById(R.id.tv_overdue);
        tv_event_nodata = (TextView) findViewById(R.id.tv_event_nodata);
        unread_counter = (TextView) findViewById(R.id.unread_counter);

        // Underline markers for the Today, Tomorrow and Overdue tabs. Exactly one of them is left
        // visible after any tab click.
        view_tdy = (View) findViewById(R.id.view_tdy);
        view_tmr = (View) findViewById(R.id.view_tmr);
        view_overdue = (View) findViewById(R.id.view_overdue);

        // The three notification lists. showing() gives them adapters, and the tab listeners
        // switch which one is visible.
        list_today = (ListView) findViewById(R.id.list_today);
        list_tomorrow = (ListView) findViewById(R.id.list_tomorrow);
        list_overdue = (ListView) findViewById(R.id.list_overdue);

        lv_feed_first = (LinearLayout) findViewById(R.id.lv_feed_first);
        lv_task = (LinearLayout) findViewById(R.id.lv_task);
        lv_taskgoat = (LinearLayout) findViewById(R.id.lv_taskgoat);
        ln_genetics = (LinearLayout) findViewById(R.id.ln_genetics);
        // listname decides almost every later branch. It falls back to "Rabbits" when no animal
        // type has been saved.
        prefs = getSharedPreferences("spnvalue", MODE_PRIVATE);
        listname = prefs.getString("animals", "Rabbits");
        // Runs on every creation and asks again while any of the listed permissions is still
        // missing.
        requestSmsPermission();

        //  Event tab: Today
        tv_today.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The Today list appears only when both its name and image lists hold entries.
                // events() adds to them together, so both are empty or both are filled, and the
                // Today underline is shown in either case.
                if (tdy_name.size()>0 && tdy_img.size()>0)
                {
                    list_today.setVisibility(View.VISIBLE);
                    list_tomorrow.setVisibility(View.GONE);
                    list_overdue.setVisibility(View.GONE);
                    tv_event_nodata.setVisibility(View.GONE);
                    view_tdy.setVisibility(View.VISIBLE);
                    view_tmr.setVisibility(View.GONE);
                    view_overdue.setVisibility(View.GONE);
                }
                else
                {
                    // With no entries, only the no-data text shows and all three lists are hidden,
                    // while the Today underline still marks the chosen tab.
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

        //  Event tab: Tomorrow
        tv_tomorrow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same rule as the Today tab, using the tomorrow lists and underline.
                if (tmr_name.size()>0 && tmr_img.size()>0)
                {
                    list_today.setVisibility(View.GONE);
                    list_tomorrow.setVisibility(View.VISIBLE);
                    list_overdue.setVisibility(View.GONE);
                    tv_event_nodata.setVisibility(View.GONE);
                    view_tdy.setVisibility(View.GONE);
                    view_tmr.setVisibility(View.VISIBLE);
                    view_overdue.setVisibility(View.GONE);
                }
                else
                {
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

        //  Event tab: Overdue
        tv_overdue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same rule again for overdue entries, using the ovrde_ lists and the overdue
                // underline.
                if (ovrde_name.size()>0 && ovrde_img.size()>0)
                {
                    list_today.setVisibility(View.GONE);
                    list_tomorrow.setVisibility(View.GONE);
                    list_overdue.setVisibility(View.VISIBLE);
                    tv_event_nodata.setVisibility(View.GONE);
                    view_tdy.setVisibility(View.GONE);
                    view_tmr.setVisibility(View.GONE);
                    view_overdue.setVisibility(View.VISIBLE);
                }
                else
                {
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

        final Sharedprefrence sharedprefrence = Sharedprefrence.getmInstance(this);
        sharedprefrence.gettoken();

        // An "intercom" extra on the launching intent records 1 under "success" in the "intercom"
        // preferences and opens the Intercom conversations list straight away.
        if (getIntent().hasExtra("intercom"))
        {
            SharedPreferences.Editor editor = getSharedPreferences("intercom", MODE_PRIVATE).edit();
            editor.putInt("success", 1);
            editor.apply();
            Intercom.client().displayConversationsList();
        }

        tvtitle = (TextView)findViewById(R.id.tvtitle);
        // The title is read before setText replaces it further down, so this check sees the text
        // the layout starts with.
        String value = tvtitle.getText().toString();
        if (value.equals("Dashboard") || value.equals("MyFarm"))
        {
            // Intercom is initialised only on this branch, ahead of the launcher and push calls
            // that depend on it.
            Intercom.initialize(getApplication(), "INTERCOM_API_KEY", "INTERCOM_APP_ID");
            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
            Intercom.client().handlePushMessage();
        }
        else
        {
            // On any other title the launcher is hidden.
            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        }

        // Reopen the community screen if it was left open
        SharedPreferences sharedPreferences2 = getSharedPreferences("fragment",MODE_PRIVATE);
        // A stored 0 under "success" in the "fragment" preferences reopens the community screen. A
        // missing value counts as 1, which leaves the dashboard in place.
        int i2 = sharedPreferences2.getInt("success",1);
        if (i2==0)
        {
            // Keeps the flag at 0 and saves the launching intent's "cmtid" extra, which may be
            // null, so the reopened screen can read it.
            SharedPreferences.Editor editor = getSharedPreferences("fragment", MODE_PRIVATE).edit();
            editor.putInt("success", 0);
            String cmtid = getIntent().getStringExtra("cmtid");
            editor.putString("cmtid",getIntent().getStringExtra("cmtid"));
            editor.apply();

            // Puts FragmentCommunity into mainFrame and adds the change to the back stack, so back
            // returns to the dashboard. The Dashboard group click pops this again.
            FragmentCommunity fragment = new FragmentCommunity();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.mainFrame, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);

        }
        else
        {

            // Writes 1 back so the flag is defined for the next start even when it was missing.
            SharedPreferences.Editor editor = getSharedPreferences("fragment", MODE_PRIVATE).edit();
            editor.putInt("success", 1);
            editor.apply();
        }

        // Click Listings Events
        img_scan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The choice is recognised by comparing the label text, so changing a label here
                // also requires changing the equals checks below.
                final CharSequence[] items = {"1. Camera", "2. Gallery"};

                AlertDialog.Builder builder = new AlertDialog.Builder(NavigationDrawer.this);
                builder.setTitle("Scan");
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j)
                    {
                        // The camera option starts the ZXing scan with ScannerActivity as the
                        // capture screen. Its result comes back through onActivityResult.
                        if(items[j].equals("1. Camera"))
                        {
                            IntentIntegrator intentIntegrator = new IntentIntegrator(NavigationDrawer.this);
                            intentIntegrator.setCaptureActivity(ScannerActivity.class);
                            intentIntegrator.initiateScan();

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            dialogInterface.dismiss();
                        }
                        else if(items[j].equals("2. Gallery"))
                        {
                            // The gallery option starts Main2Activity with the integrator's own
                            // request code, so parseActivityResult in onActivityResult recognises
                            // the returned data.
                            Intent intent = new Intent(NavigationDrawer.this, Main2Activity.class);
                            startActivityForResult(intent, IntentIntegrator.REQUEST_CODE);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            dialogInterface.dismiss();
                        }
                    }
                });
                builder.show();

            }
        });

        // Only the listener registration sits inside this try. Exceptions thrown later inside
        // onClick are not caught here.
        try
        {
            img_event.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Toggles the events panel. Whether it opens or closes, the Today tab is
                    // selected afterwards.
                    if (fram_events.getVisibility() == View.VISIBLE)
                    {
                        fram_events.setVisibility(View.GONE);

                        view_tdy.setVisibility(View.VISIBLE);
                        view_tmr.setVisibility(View.GONE);
                        view_overdue.setVisibility(View.GONE);
                    }
                    else
                    {
                        fram_events.setVisibility(View.VISIBLE);

                        view_tdy.setVisibility(View.VISIBLE);
                        view_tmr.setVisibility(View.GONE);
                        view_overdue.setVisibility(View.GONE);
                    }

                    // After the toggle, the Today list is shown if it has entries; otherwise the
                    // no-data text is shown. This is the same rule the Today tab uses.
                    if (tdy_name.size()>0 && tdy_img.size()>0)
                    {
                        list_today.setVisibility(View.VISIBLE);
                        list_tomorrow.setVisibility(View.GONE);
                        list_overdue.setVisibility(View.GONE);
                        tv_event_nodata.setVisibility(View.GONE);
                        view_tdy.setVisibility(View.VISIBLE);
                        view_tmr.setVisibility(View.GONE);
                        view_overdue.setVisibility(View.GONE);
                    }
                    else
                    {
                        list_today.setVisibility(View.GONE);
                        list_tomorrow.setVisibility(View.GONE);
                        list_overdue.setVisibility(View.GONE);
                        tv_event_nodata.setVisibility(View.VISIBLE);
                        view_tdy.setVisibility(View.VISIBLE);
                        view_tmr.setVisibility(View.GONE);
                        view_overdue.setVisibility(View.GONE);
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

//************************* Bird *************************\\
        SharedPreferences sharedPreferenc = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        // Birds hand off to NavigationDrawerBirds. The titles and icons set here are still used by
        // getData, because finish() only schedules closing and the rest of onCreate keeps running.
        if (listname.equals("Birds"))
        {
            String[] arr = {"Dashboard","Flocks","Feeds","Houses","Flock House","Birds","Clutches", "Matings", "Join Platform", "Help", "Logout"};
            // Eleven zero entries, matching the eleven titles, so getData's icons[i] lookup stays
            // in range.
            int[] ar = new int[11];

            titles = arr;
            icons = ar;

            Intent i = new Intent(NavigationDrawer.this,NavigationDrawerBirds.class);
            startActivity(i);

            finish();
        }

        // Chicken uses the same Birds screen but with its own eight titles and eight icons.
        if (listname.equals("Chicken"))
        {
            String[] arr = {"Dashboard", "Stocked Feeds", "Birds", "Clutches", "Matings", "Join Platform", "Help", "Logout"};
            int[] ar = new int[]{R.drawable.bird_dashboard, R.drawable.bird_feed, R.drawable.bird_bird, R.drawable.bird_clutch_icon, R.drawable.bird_mating,
                    R.drawable.bird_platform, R.drawable.bird_help, R.drawable.bird_logout};

            titles = arr;
            icons = ar;

            Intent i = new Intent(NavigationDrawer.this,NavigationDrawerBirds.class);
            startActivity(i);

            finish();
        }

//************************* Horses *************************\\
        if (listname.equals("Horses"))
        {
            // Horses open NavigationDrawer_second. The ten titles and ten icons keep the arrays
            // parallel for the getData call that still runs.
            String[] arr = {"Dashboard", "Horses", "Matings", "Foals", "Pastures", "Feeds","Income/Expenses", "Join Platform", "Help", "Logout"};
            int[] ar = new int[]{R.drawable.dashboard, R.drawable.horse, R.drawable.breeder, R.drawable.mating, R.drawable.feed, R.drawable.feed,
                    R.drawable.finance,R.drawable.breeder, R.drawable.help, R.drawable.logout};

            titles = arr;
            icons = ar;

            Intent i = new Intent(NavigationDrawer.this,NavigationDrawer_second.class);
            startActivity(i);

            finish();
        }

//************************* Rabbits *************************\\
        if (listname.equals("Rabbits"))
        {
            // Rabbits: dashboard headings use breeder, litter and mating wording.
            breeder.setText("Breeders");
            littar.setText("LITTERS");
            matingss.setText("MATINGS");
            // Group positions for Rabbits: 0 Dashboard, 1 Breeders, 2 Litters, 3 Matings, 4 Feeds,
            // 5 Medication, 6 Financial Manager, 7 Archives, 8 Meat Production, 9 Join Platform,
            // 10 Help, 11 Logout. The click handlers rely on these numbers.
            String[] arr = {"Dashboard", "Breeders", "Litters", "Matings", "Feeds","Medication",
                    "Financial Manager","Archives","Meat Production", "Join Platform","Help","Logout"};

            int[] ar = new int[]{R.drawable.dashboard, R.drawable.breeder, R.drawable.litter, R.drawable.mating, R.drawable.feed, R.drawable.medication, R.drawable.finance,
                    R.drawable.breeder, R.drawable.meat, R.drawable.meat, R.drawable.help, R.drawable.logout};

            titles = arr;
            icons = ar;
            // Rabbits show the feed, task and genetics panels and hide the milk-record and goat
            // task panels.
            lv_milk_record.setVisibility(View.GONE);
            lv_feed_first.setVisibility(View.VISIBLE);
            lv_task.setVisibility(View.VISIBLE);
            ln_genetics.setVisibility(View.VISIBLE);
            lv_taskgoat.setVisibility(View.GONE);

            // The trailing spaces pad the labels so the values printed after them line up.
            tv_no_of_kits.setText("No of Kits               : ");
            tv_kits_born_dead.setText("Kits Born Dead      : ");
            // Starts YourService each time this branch runs.
            startService(new Intent(this,YourService.class));

            // Enables the MyReciver component at runtime. DONT_KILL_APP keeps the app process
            // running while the state changes.
            ComponentName component = new ComponentName(this,MyReciver.class);
            getPackageManager().setComponentEnabledSetting(component,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager
                    .DONT_KILL_APP);
            // Request code 0 and an identical intent give the same PendingIntent every time.
            // FLAG_UPDATE_CURRENT reuses it, so the setRepeating call below replaces any earlier
            // alarm instead of adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this,0,new Intent(this,MyReciver.class),PendingIntent
                    .FLAG_UPDATE_CURRENT);
            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // First delivery comes 60000 ms after now, then every 60000 ms. RTC_WAKEUP lets the
            // alarm wake the device, and since Android 4.4 repeating alarms may be delivered late.
            manager.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+60000,60000,pendingIntent);

            // A second service is started after the alarm is set.
            startService(new Intent(this, MyAlarmService.class));
        }
//************************* Pigs *************************\\
        else if(listname.equals("Pigs"))
        {
            // Pigs reuse the same dashboard views but rename the headings to sow, boar, farrowing
            // and serving terms.
            breeder.setText("SOWS & BOARS");
            littar.setText("FARROWINGS");
            matingss.setText("SERVINGS");

            // Group positions for Pigs: 0 Dashboard, 1 Sows & Boars, 2 Farrowings, 3 Servings, 4
            // Feeds, 5 Medication, 6 Financial Manager, 7 Archives, 8 Join Platform, 9 Help, 10
            // Logout. That is one position earlier than Rabbits from Join Platform onward.
            String[] arr = {"Dashboard", "Sows & Boars", "Farrowings", "Servings", "Feeds","Medication", "Financial Manager","Archives", "Join Platform", "Help","Logout"};
            int[] ar = new int[]{R.drawable.dashboard, R.drawable.breeder, R.drawable.litter, R.drawable.mating, R.drawable.feed, R.drawable.medication, R.drawable.finance,
                    R.drawable.breeder, R.drawable.help, R.drawable.help, R.drawable.logout};

            titles = arr;
            icons = ar;
            // Relabels the statistics rows for pigs. The values still come from the same TextViews
            // that getmyalldatapig fills.
            tv_no_of_kits.setText("No of Piglets          : ");
            tv_kits_born_dead.setText("Piglets Born Dead : ");
            tv_no_of_mating.setText("No of Servings  : ");

            tv_does.setText("Sows      : ");
            tv_bucks.setText("Boars     : ");
            tv_itter.setText("FARROWS");
            tv_Servings.setText("Servings");
            tv_no_of_litter.setText("No of Farrows        : ");

            // Pigs show the feed and task panels but hide milk records, the goat task panel and
            // genetics.
            lv_milk_record.setVisibility(View.GONE);
            lv_feed_first.setVisibility(View.VISIBLE);
            lv_task.setVisibility(View.VISIBLE);
            lv_taskgoat.setVisibility(View.GONE);
            ln_genetics.setVisibility(View.GONE);

            startService(new Intent(this,YourService.class));

            ComponentName component = new ComponentName(this,MyReciver.class);
            getPackageManager().setComponentEnabledSetting(component,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager
                    .DONT_KILL_APP);
            // Same receiver PendingIntent as the Rabbits branch, so switching animal type
            // reschedules the same alarm rather than adding one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this,0,new Intent(this,MyReciver.class),PendingIntent
                    .FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+60000,60000,pendingIntent);

            startService(new Intent(this, MyAlarmService.class));
        }
//************************* Goats *************************\\
        else if(listname.equals("Goats"))
        {
            // Goats keep the Rabbits headings but show a different set of panels.
            breeder.setText("Breeders");
            littar.setText("LITTERS");
            matingss.setText("MATINGS");

            // Group positions for Goats: 0 to 7 as for Rabbits, then 8 Milk Production, 9 Meat
            // Production, 10 Join Platform, 11 Help, 12 Logout. These numbers feed both click
            // handlers.
            String[] arr = {"Dashboard", "Breeders", "Litters", "Matings", "Feeds","Medication","Financial Manager","Archives",
                    "Milk Production","Meat Production", "Join Platform","Help","Logout"};
            int[] ar = new int[]{R.drawable.dashboard, R.drawable.breeder, R.drawable.litter, R.drawable.mating, R.drawable.feed, R.drawable.medication, R.drawable.finance,
                    R.drawable.breeder,R.drawable.milk,R.drawable.meat, R.drawable.meat, R.drawable.help, R.drawable.logout};
            titles = arr;
            icons = ar;

            // Goats show milk records and the goat task panel, and hide the general task panel and
            // genetics.
            lv_milk_record.setVisibility(View.VISIBLE);
            lv_feed_first.setVisibility(View.VISIBLE);
            lv_task.setVisibility(View.GONE);
            ln_genetics.setVisibility(View.GONE);

            lv_taskgoat.setVisibility(View.VISIBLE);

            startService(new Intent(this,YourService.class));

            ComponentName component = new ComponentName(this,MyReciver.class);
            getPackageManager().setComponentEnabledSetting(component,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager
                    .DONT_KILL_APP);
            // Same shared alarm setup as the other two types, firing every 60000 ms.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this,0,new Intent(this,MyReciver.class),PendingIntent
                    .FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+60000,60000,pendingIntent);

            startService(new Intent(this, MyAlarmService.class));
        }
//************************* End Screen Setting *************************\\

        // check the preference if its the first time or not
        if (sharedPreferenc.getBoolean("my_first_time", true))
        {
            // the app is being launched for first time, do something
            Log.d("Comments", "First time");

            // Default unit and currency. The dashboard fetches read "Currency" back from
            // "UserSettings" to prefix the money values.
            SharedPreferences.Editor editor = getSharedPreferences("UserSettings", MODE_PRIVATE).edit();
            editor.putString("Unit", "Kgs");
            editor.putString("Currency", "USD");
            editor.apply();

            // One editor for the "BreedChain" file. The per-type values below are written as
            // strings, so anything that reads them must parse them.
            SharedPreferences.Editor editorBreedchain = getSharedPreferences("BreedChain", MODE_PRIVATE).edit();
            if (listname.equals("Rabbits"))
            {
                // Rabbit values for each breeding step, keyed by name.
                editorBreedchain.putString("Pregenancy", "14");// Pregenancy Check
                editorBreedchain.putString("Nestbox", "28");// Nestbox
                editorBreedchain.putString("Weighing1", "28");// Weighing1
                editorBreedchain.putString("Weighing2", "42");// Weighing2
                editorBreedchain.putString("Weaning", "42");// Weaning
                editorBreedchain.putString("Tattooing", "56");// Tattooing
                editorBreedchain.putString("Butcher", "84");// Butcher
                editorBreedchain.putString("Medication", "21");// MedicationCheck
                editorBreedchain.putString("BirthdayDue", "31");// BirthdayDue
                editorBreedchain.putString("Breed", "0");// Breed
                editorBreedchain.putString("Rebreed", "42");// Re-Breed
                // These two go through the "UserSettings" editor, not BreedChain. They reach
                // storage only through the apply() call after this if/else chain.
                editor.putString("Weaners_Rabbit_Class", "28");
                editor.putString("Growers", "90");

                // The BreedChain values are saved asynchronously. The first-run flag is then
                // committed synchronously, so it is on disk before onCreate continues.
                editorBreedchain.apply();

                // record the fact that the app has been started at least once
                sharedPreferenc.edit().putBoolean("my_first_time", false).commit();

            }
            else if (listname.equals("Pigs"))
            {
                // Pig values, stored under the same key names as the rabbit ones so the same
                // readers work.
                editorBreedchain.putString("Pregenancy", "18");// Pregenancy Check
                editorBreedchain.putString("Nestbox", "100");// Nestbox
                editorBreedchain.putString("Weighing1", "1");// Weighing1
                editorBreedchain.putString("Weighing2", "4");// Weighing2
                editorBreedchain.putString("Weaning", "28");// Weaning
                editorBreedchain.putString("Tattooing", "28");// Tattooing
                editorBreedchain.putString("Butcher", "180");// Butcher
                editorBreedchain.putString("Medication", "8");// MedicationCheck
                editorBreedchain.putString("BirthdayDue", "114");// BirthdayDue
                editorBreedchain.putString("Breed", "0");// Breed
                editorBreedchain.putString("Rebreed", "35");// Re-Breed
                // Like the Rabbits branch, these go into "UserSettings" and are saved by the
                // apply() after the if/else chain.
                editor.putString("Weaners_Rabbit_Class", "28");
                editor.putString("Growers", "90");

                editorBreedchain.apply();

                // record the fact that the app has been started at least once
                sharedPreferenc.edit().putBoolean("my_first_time", false).commit();
            }
            else if (listname.equals("Goats"))
            {
                // Goat values. This branch writes no Butcher, Weaners_Rabbit_Class or Growers
                // entry.
                editorBreedchain.putString("Pregenancy", "10");// Pregenancy Check
                editorBreedchain.putString("Nestbox", "143");// Nestbox
                editorBreedchain.putString("Weighing1", "2");// Weighing1
                editorBreedchain.putString("Weighing2", "28");// Weighing2
                editorBreedchain.putString("Weaning", "58");// Weaning
                editorBreedchain.putString("Tattooing", "112");// Tattooing
                editorBreedchain.putString("Medication", "56");// MedicationCheck
                editorBreedchain.putString("BirthdayDue", "150");// BirthdayDue
                editorBreedchain.putString("Breed", "0");// Breed
                editorBreedchain.putString("Rebreed", "150");// Re-Breed
                // This key is written only for goats.
                editorBreedchain.putString("Clostridial_Vaccination", "112");// Clostridial Vaccination

                editorBreedchain.apply();

                // record the fact that the app has been started at least once
                sharedPreferenc.edit().putBoolean("my_first_time", false).commit();
            }
            // Saves the "UserSettings" editor a second time, which persists any keys added after
            // its first apply.
            editor.apply();
            // Clears the flag even when listname matches none of the three branches, so defaults
            // are only written once.
            sharedPreferenc.edit().putBoolean("my_first_time", false).commit();
        }

        // The toolbar becomes the action bar, and its built-in title is hidden because tvtitle
        // shows the title instead.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The drawer's expandable list. It receives the adapter built from getData.
        lv = (ExpandableListView) findViewById(R.id.list);

        mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);

        // Drawer header controls. getpreferences returns "0" for a missing key, so a signed-out
        // user's header shows "0".
        imgdrawer = (ImageView) findViewById(R.id.imgdrawer);
        tvusername = (TextView) findViewById(R.id.tvusername);
        TextView tvemail = (TextView) findViewById(R.id.tvemaiil);
        imgsetting = (ImageView) findViewById(R.id.imgsetting);

        profile_image = (CircleImageView) findViewById(R.id.profile_image);

        // Name and email come from the "pref" file that the login flow fills and logout
        // overwrites.
        tvusername.setText(getpreferences("firstname"));
        tvemail.setText(getpreferences("email"));

        // textview count update Dashboard
        tvtitle = (TextView)findViewById(R.id.tvtitle);
        // Dashboard count views, filled by whichever of the three fetch methods matches listname.
        brddedercount = (TextView) findViewById(R.id.brddedercount);
        littercount = (TextView) findViewById(R.id.littercount);
        matingcount = (TextView) findViewById(R.id.matingcount);
        medicationcount = (TextView) findViewById(R.id.medicationcount);
        incomeexpensecount = (TextView) findViewById(R.id.incomeexpensecount);

      // Money views. Each fetch method formats values into them with the stored currency prefix.
      totalrevenueper = (TextView) findViewById(R.id.totalrevenueper);
      totalcostper = (TextView) findViewById(R.id.totalcostper);
      totalcost = (TextView) findViewById(R.id.totalcost);
      totalprofitper = (TextView) findViewById(R.id.totalprofitper);
      totalprofit = (TextView) findViewById(R.id.totalprofit);
      totalrevenue = (TextView) findViewById(R.id.totalrevenue);

        //  textview other value
        active_txt = (TextView) findViewById(R.id.active_txt);
        // Statistics rows, filled by the same fetch callbacks using different JSON keys per animal
        // type.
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

        // The profile area in the drawer header.
        LinearLayout linearProfile = (LinearLayout) findViewById(R.id.linearprofile);

        linearProfile.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the profile and hides the launcher, which is only meant for the dashboard
                // title.
                startActivity(new Intent(NavigationDrawer.this, MyProfile.class));
                Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
            }
        });

        imgsetting.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens settings. finish() removes this screen from the back stack, so leaving
                // settings does not return to this instance.
                Intent intent = new Intent(NavigationDrawer.this, SettingActivity.class);
                startActivity(intent);
                finish();

                Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
            }
        });

        // The drawer layout that closedrawer and the click handlers close.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Both open and close call supportInvalidateOptionsMenu so the options menu is rebuilt for
        // the new drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name)
        {
            @Override
            public void onDrawerClosed(View drawerView)
            {
                // Code here will execute once drawer is closed
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView)
            {
                // Code here will execute once drawer is opened
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset)
            {
                //Called when a drawer's position changes.
                super.onDrawerSlide(drawerView, slideOffset);
                // Shifts the main content by the drawer width times the slide fraction. For
                // example, a 300-pixel drawer at offset 0.5 moves mainlayout 150 pixels.
                float moveFactor = (drawerView.getWidth() * slideOffset);
                mainlayout.setTranslationX(moveFactor);
                // Raising the drawer keeps it drawn above the shifted content, and requestLayout
                // then lays out the new order.
                mDrawerLayout.bringChildToFront(drawerView);
                mDrawerLayout.requestLayout();
            }
        };

        imgdrawer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The custom drawer icon opens the drawer from the start edge.
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });

        // List View
        NavigationAdapterExpand adapter = new NavigationAdapterExpand(this,getData(),0);
        // The adapter gets getData's result, which depends on titles and icons set by a species
        // branch above.
        lv.setAdapter(adapter);

        // Html.fromHtml bolds "My". The plain text still reads "MyFarm", which the lifecycle
        // checks compare against.
        tvtitle.setText(Html.fromHtml("<b>My</b>Farm"));
        // List view Item Click Listener
        lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            // Child clicks are dispatched by animal type, then group position, then child
            // position. The numbers follow the titles order and the order in which getData adds
            // children.
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {

                if (listname.equals("Rabbits"))
                {
                    // Group 1 for Rabbits is Breeders, with children add, add multiple and print
                    // in the order getData creates them.
                    if (groupPosition==1)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, BreederManager.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            // Each branch hides the launcher and closes the drawer after starting
                            // its screen.
                            closedrawer();
                        }
                        else if (childPosition==1)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, ActivityBreeder.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==2)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, breederspdf.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    // Group 2 is Litters, with the same add, add multiple, print child order.
                    if (groupPosition==2)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, LitterManager.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==1)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, ActivityLitter.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==2)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, litterpdf.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    // Group 3 is Matings, with the same three-child order.
                    if (groupPosition==3)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, MatingsManager.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==1)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, ActivityMating.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==2)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, matingpdf.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    // Group 4 is Feeds. getData adds one child to it.
                    if (groupPosition==4)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, Feeds_list_Activity.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    // Group 5 is Medication. getData gives it add and add-multiple children.
                    if (groupPosition==5)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, MedicationActivity.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==1)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, ActivityMedicine.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    // Group 6 is Financial Manager. Three child positions are handled here, but
                    // getData adds one child for this title.
                    if (groupPosition==6)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, IncomeAndExpensesManager.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }

                        if (childPosition==1)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, ActivityIncomeExpense.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }

                        if (childPosition==2)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, incomeexpensepdf.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    // Group 7 is Archives, whose single child opens the died list.
                    if (groupPosition==7)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, Died_list_Activity.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    // Group 8 is Meat Production, whose child opens the slaughter list.
                    if (groupPosition==8)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, Slaughter_list_Activity.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    // Group 10 is Help for Rabbits. Child 0 opens the web page and child 1 writes
                    // an email, matching getData's order for Help.
                    if (groupPosition==10)
                    {
                        if (childPosition==0)
                        {
                            // An ACTION_VIEW with a web address lets the system pick a browser or
                            // app that can open it.
                            Intent myintent = new Intent(Intent.ACTION_VIEW);
                            myintent.setData(Uri.parse("https://www.facebook.com/livestock-app-000000000000000/"));
                            startActivity(myintent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==1)
                        {
                            // ACTION_SEND with a fixed recipient list. createChooser lets the user
                            // pick the mail app, here with an empty chooser title.
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("plain/text");
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@livestock-app.example"});

                            startActivity(Intent.createChooser(intent, ""));

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                }
                else if (listname.equals("Pigs"))
                {
                    // Pigs use the _pigs variants of the breeder, litter and mating screens at the
                    // same first three positions.
                    if (groupPosition==1)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, BreederManager_pigs.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==1)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, ActivityBreeder_pigs.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==2)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, breederspdf_pigs.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    if (groupPosition==2)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, LitterManager_pigs.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==1)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, ActivityLitter_pigs.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==2)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, litterpdf_pigs.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    if (groupPosition==3)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, MatingsManager_pigs.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==1)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, ActivityMating_pigs.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==2)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, matingpdf_pigs.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    if (groupPosition==4)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, Feeds_list_Activity.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    if (groupPosition==5)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, MedicationActivity.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==1)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, ActivityMedicine.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    // Pig Financial Manager handles four child positions, including a separate
                    // income and expenses screen at 2 and the report at 3.
                    if (groupPosition==6)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, IncomeAndExpensesManager.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        if (childPosition==1)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, ActivityIncomeExpense.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        if (childPosition==2)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, IncomeandExpensesActivity.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        if (childPosition==3)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, incomeexpensepdf.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    // Pig Archives has one child, matching getData's single "Died" entry.
                    if (groupPosition==7)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, Died_list_Activity.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    // Help sits at 9 for pigs because the pig titles have no Meat Production
                    // entry.
                    if (groupPosition==9)
                    {
                        if (childPosition==0)
                        {
                            Intent myintent = new Intent(Intent.ACTION_VIEW);
                            myintent.setData(Uri.parse("https://www.facebook.com/livestock-app-000000000000000/"));
                            startActivity(myintent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==1)
                        {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("plain/text");
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@livestock-app.example"});

                            startActivity(Intent.createChooser(intent, ""));

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }
                }
                else if (listname.equals("Goats"))
                {
                    // Goats use their own breeder and litter screens, with the same three-child
                    // order as the other types.
                    if (groupPosition==1)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, BreederManager_Goat.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==1)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, ActivityBreeder_Goat.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==2)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, breederspdf_Goat.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    if (groupPosition==2)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, LitterManager_goat.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==1)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, ActivityLitter_goat.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==2)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, litterpdf_goat.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    // Goat group 3 opens the service screens rather than mating screens.
                    if (groupPosition==3)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, ServicingManager_goat.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==1)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, ActivityService_goat.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==2)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, servicepdf_goat.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    if (groupPosition==4)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, Feeds_list_Activity.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    if (groupPosition==5)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, MedicationActivity.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==1)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, ActivityMedicine.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    if (groupPosition==6)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, IncomeAndExpensesManager.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }

                        if (childPosition==1)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, ActivityIncomeExpense.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }

                        if (childPosition==2)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, IncomeandExpensesActivity.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }

                        if (childPosition==3)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, incomeexpensepdf.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    // Goat Archives handles three child positions. getData adds only "Slaughtered"
                    // at position 0 for goats.
                    if (groupPosition==7)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, Slaughtered_Activity.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        if (childPosition==1)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, Culled_Activity.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        if (childPosition==2)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, Died_list_Activity.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    // Goat-only Milk Production: child 0 is lactation records and child 1 is milk
                    // records, as built in getData.
                    if (groupPosition==8)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, Lactaion_List_Activity.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        if (childPosition==1)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, Milk_List_Activity.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    // Goat Meat Production sits at 9 and opens the slaughter list.
                    if (groupPosition==9)
                    {
                        if (childPosition==0)
                        {
                            Intent intent = new Intent(NavigationDrawer.this, Slaughter_list_Activity.class);
                            startActivity(intent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }

                    // Help is at 11 for goats because Milk and Meat Production come before it.
                    if (groupPosition==11)
                    {
                        if (childPosition==0)
                        {
                            Intent myintent = new Intent(Intent.ACTION_VIEW);
                            myintent.setData(Uri.parse("https://www.facebook.com/livestock-app-000000000000000/"));
                            startActivity(myintent);

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                        else if (childPosition==1)
                        {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("plain/text");
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@livestock-app.example"});

                            startActivity(Intent.createChooser(intent, ""));

                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                            closedrawer();
                        }
                    }
                }

                // Returning false leaves the click unconsumed, so the list still runs its default
                // child-click handling.
                return false;
            }
        });

        lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            // Groups that act directly when tapped, such as Dashboard, Join Platform and Logout,
            // are handled here. The others are left to the list to expand.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                // Groups 1 to 7 return at once so the list expands or collapses them. Higher
                // positions fall through to the per-type checks, and those without a match also
                // just return false.
                if (groupPosition == 1 || groupPosition == 2 || groupPosition == 3 || groupPosition == 4 || groupPosition == 5 || groupPosition == 6 || groupPosition == 7)
                {
                    // expandable groups are handled by the list itself
                    return false;
                }

                else
                    {
                        try
                        {
                            // Group 0 restores the dashboard: it resets the toolbar icons and
                            // title, clears the fragment back stack, resets the reopen flag and
                            // shows the launcher.
                            if (groupPosition == 0)
                            {
                                img_setting2.setVisibility(View.GONE);
                                imgsetting.setVisibility(View.VISIBLE);
                                img_scan.setVisibility(View.VISIBLE);

                                tvtitle.setText(Html.fromHtml("<b>My</b>Farm"));

                                FragmentManager fm = getSupportFragmentManager();
                                // Each popBackStack call queues one pop, so calling it once per
                                // entry removes every fragment added on top of the dashboard.
                                for (int i = 0; i < fm.getBackStackEntryCount(); i++)
                                {
                                    fm.popBackStack();
                                }

                                // Dropping cmtid and writing 1 under "success" keeps the next
                                // onCreate from reopening the community screen.
                                getIntent().removeExtra("cmtid");
                                SharedPreferences.Editor editor = getSharedPreferences("fragment", MODE_PRIVATE).edit();
                                editor.putInt("success", 1);
                                editor.apply();

                                    Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
                                    if (mDrawerLayout.isDrawerOpen(Gravity.START))
                                    {
                                        mDrawerLayout.closeDrawer(Gravity.START);
                                    }
                            }

                            // Join Platform and Logout have different positions per type: Goats 10
                            // and 12, Rabbits 9 and 11, and the remaining type 8 and 10.
                            if (listname.equals("Goats"))
                            {
                                if (groupPosition==10)
                                {

                                    // Opens FragmentCommunity over mainFrame with a back-stack
                                    // entry, the same way onCreate reopens it.
                                    FragmentCommunity fragment = new FragmentCommunity();
                                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.mainFrame, fragment);
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.commit();

                                        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                                        if (mDrawerLayout.isDrawerOpen(Gravity.START))
                                        {
                                            mDrawerLayout.closeDrawer(Gravity.START);
                                        }
                                }

                                if (groupPosition==12)
                                {
                                    // Logout overwrites the firm name and user id with "0".
                                    // getpreferences also returns "0" for a missing key, so later
                                    // code cannot tell a logged-out user from one who never logged
                                    // in.
                                    SavePreferences("Firmname", "0");
                                    SavePreferences("id", "0");

                                    // finish() is called before the login screen starts, so back
                                    // from login does not return here.
                                    finish();
                                    startActivity(new Intent(NavigationDrawer.this, Login.class));

                                    Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                                    if (mDrawerLayout.isDrawerOpen(Gravity.START))
                                    {
                                        mDrawerLayout.closeDrawer(Gravity.START);
                                    }

                                    // Ends the Intercom user session as part of logout.
                                    Intercom.client().logout();
                                }
                            }
                            else if (listname.equals("Rabbits"))
                                {
                                    // Rabbits: 9 opens the community screen and 11 logs out. The
                                    // logout branch does not close the drawer, because the
                                    // activity is finishing anyway.
                                    if (groupPosition==9)
                                    {
                                        FragmentCommunity fragment = new FragmentCommunity();
                                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                        fragmentTransaction.replace(R.id.mainFrame, fragment);
                                        fragmentTransaction.addToBackStack(null);
                                        fragmentTransaction.commit();

                                        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                                        if (mDrawerLayout.isDrawerOpen(Gravity.START))
                                        {
                                            mDrawerLayout.closeDrawer(Gravity.START);
                                        }
                                    }

                                    if (groupPosition==11)
                                    {
                                        SavePreferences("Firmname", "0");
                                        SavePreferences("id", "0");
                                        finish();
                                        startActivity(new Intent(NavigationDrawer.this, Login.class));

                                        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                                        Intercom.client().logout();
                                    }
                                }
                                else
                                {
                                    // Every type other than Goats and Rabbits lands here. The
                                    // positions 8 and 10 match the pig titles.
                                    if (groupPosition==8)
                                    {
                                        FragmentCommunity fragment = new FragmentCommunity();
                                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                        fragmentTransaction.replace(R.id.mainFrame, fragment);
                                        fragmentTransaction.addToBackStack(null);
                                        fragmentTransaction.commit();

                                        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                                        if (mDrawerLayout.isDrawerOpen(Gravity.START))
                                        {
                                            mDrawerLayout.closeDrawer(Gravity.START);
                                        }
                                    }

                                    if (groupPosition==10)
                                    {
                                        SavePreferences("Firmname", "0");
                                        SavePreferences("id", "0");
                                        finish();
                                        startActivity(new Intent(NavigationDrawer.this, Login.class));

                                        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);

                                        Intercom.client().logout();
                                        if (mDrawerLayout.isDrawerOpen(Gravity.START))
                                        {
                                            mDrawerLayout.closeDrawer(Gravity.START);
                                        }
                                    }

                                }
                        }
                        catch (Exception e)
                        {
                            // Any exception from these handlers is only printed, and the method
                            // still returns false.
                            e.printStackTrace();
                        }
                    }
                // Always false, so the list keeps its default expand and collapse behaviour for
                // every group.
                return false;
            }
        });

        // This checkes and Expand Only one list at a time
        lv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
        {
            @Override
            public void onGroupExpand(int groupPosition)
            {
                // Keeps at most one group open. For example, expanding 2 first collapses nothing
                // and stores 2; expanding 5 next collapses 2 and stores 5.
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition)
                {
                    lv.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });
    }

    /**
     * Closes the drawer only when it is open at the start edge. Shared by the child-click
     * branches.
     */
    public void closedrawer()
    {
        if (mDrawerLayout.isDrawerOpen(Gravity.START))
        {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Adds nothing to the saved state beyond what the superclass stores.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // Rabbits dashboard counts

            public void getmyalldata()
            {
                // Fetches the Rabbits totals from Utility.API with request_for "myalldata" and the
                // stored user id, fills every dashboard view, then chains into events().
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();

                params.put("request_for", "myalldata");
                params.put("userid", getpreferences("id"));
                client.get(Utility.API, params, new JsonHttpResponseHandler() {
                    private ProgressDialog dialog;
                    // A non-cancelable progress dialog blocks input until a success or failure
                    // callback dismisses it.
                    @Override
                    public void onStart() {
                        Log.e("params", Utility.API+ params);
                        dialog = new ProgressDialog(NavigationDrawer.this);
                        dialog.setIndeterminate(true);
                        dialog.setMessage("Please Wait..");
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    // The annotation marks the callback as needing API 23, but nothing in its body
                    // checks the API level.
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                    {
                        try
                        {
//---------------------------   for count Value--------------------------------------------------
                            brddedercount.setText(response.getString("totalbreeders"));
                            littercount.setText(response.getString("totallitter"));
                            matingcount.setText(response.getString("totalmating"));
                            medicationcount.setText(response.getString("totalmedication"));
                            // This view receives the weaners total from the response.
                            incomeexpensecount.setText(response.getString("total_weaners"));
                            //---------------------------   for total Value--------------------------------------------------

                            SharedPreferences sharedPreferences2  = getSharedPreferences("UserSettings",MODE_PRIVATE);
                            // An unset currency becomes "", so the text then starts with a single
                            // space before the amount.
                            String currency = sharedPreferences2.getString("Currency","");

                            // "#,###.00" groups thousands and always shows two decimals without a
                            // leading zero. For example, 1234.5 becomes "1,234.50", 0.5 becomes
                            // ".50", and with "USD" the view reads "USD 1,234.50".
                            NumberFormat numberFormat = new DecimalFormat("#,###.00");

                            // The value is read as a string and parsed with Double.valueOf before
                            // formatting.
                            String profit = numberFormat.format(Double.valueOf(response.getString("profit")));
                            totalprofit.setText(currency + " " + profit);

                            String total_expens = numberFormat.format(Double.valueOf(response.getString("total_expense")));
                            totalcost.setText(currency + " " + total_expens);

                            String total_income = numberFormat.format(Double.valueOf(response.getString("total_income")));
                            totalrevenue.setText(currency + " " + total_income);
//---------------------------   For Actual TextView Items--------------------------------------------------

                            active_txt.setText(response.getString("totalbreeders"));
                            no_of_mating_txt.setText(response.getString("mating"));
                            does_txt.setText(response.getString("SireId"));
                            conception_txt.setText(response.getString("conception"));
                            bucks_txt.setText(response.getString("BuckId"));

                            // Gestation is shown as a whole number with thousands grouping. For
                            // example, 1234.7 becomes "1,235" under DecimalFormat's half-even
                            // rounding.
                            DecimalFormat formated = new DecimalFormat("#,###");
                            String getation = formated.format(Double.valueOf(response.getString("Gestation")));
                            av_gestation_txt.setText(getation);

                            died.setText(response.getString("Died"));
                            sold_br_txt.setText(response.getString("Sold"));
                            culled_txt.setText(response.getString("slaughter"));
                            no_of_litter_txt.setText(response.getString("total_litter_rabit"));
                            no_weaned_txt.setText(response.getString("noWeaned"));
                            no_of_kits_txt.setText(response.getString("kits"));

                            // Mortality and survival use the same two-decimal pattern as the money
                            // values.
                            String winer_mortality = numberFormat.format(Double.valueOf(response.getString("winer_mortality")));
                            mortality_txt.setText(winer_mortality);

                            kits_born_dead_txt.setText(response.getString("stillborn"));
                            sold_txt.setText(response.getString("Win_Sold"));

                            String survival_rate = numberFormat.format(Double.valueOf(response.getString("survival_rate")));
                            survival_rate_txt.setText(survival_rate);

                            bred_txt.setText(response.getString("transfer"));
                            wenslughter_txt.setText(response.getString("win_slaughter"));

                            // Stores "INV" followed by the server's invoice value under
                            // "invoicecounter". For example, an invoice of 17 is saved as "INV17".
                            SharedPreferences.Editor editorInvoiceCounter = getSharedPreferences("Invoice_Counter",MODE_PRIVATE).edit();
                            editorInvoiceCounter.putString("invoicecounter","INV" + response.getString("invoice"));

                            editorInvoiceCounter.apply();
                            // For Rabbits, events() runs only when every field above parsed
                            // without a JSONException.
                            events();

                        } catch (JSONException e)
                        {
                            Log.e("Error",""+e.toString());
                            e.printStackTrace();
                        }
                        // The progress dialog is dismissed whether or not parsing succeeded.
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure (int statusCode, Header[] headers, Throwable e, JSONObject response){
                        // A failure with a JSON body logs that body; otherwise a fixed message is
                        // logged. Either way the dialog closes and the views keep their previous
                        // text.
                        if (response != null) {
                            Log.e("info", new String(String.valueOf(response)));
                        } else {
                            Log.e("info", "Something got very very wrong");
                        }
                        dialog.dismiss();
                    }
                });
            }

    // Goats dashboard counts
    public void getmyalldatagoat()
    {
        // Goat totals come from their own endpoint with just the user id and use goat-specific key
        // names.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("userid", getpreferences("id"));
        client.get("http://livestock-api.example/got_alldata.php?", params, new JsonHttpResponseHandler()
        {
            private ProgressDialog dialog;

            @Override
            public void onStart() {
                Log.e("params", "http://livestock-api.example/got_alldata.php?" + params);
                dialog = new ProgressDialog(NavigationDrawer.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                try
                {
//---------------------------   for count Value--------------------------------------------------
                    brddedercount.setText(response.getString("total_breeders_goat"));
                    littercount.setText(response.getString("total_litter_goat"));
                    matingcount.setText(response.getString("service_goat"));
                    medicationcount.setText(response.getString("total_medication_goat"));
                    incomeexpensecount.setText(response.getString("weaners_goat"));
                    // Only the goat fetch fills totalrevenueper, with the raw total_revenue value.
                    totalrevenueper.setText(response.getString("total_revenue"));

                    SharedPreferences sharedPreferences2  = getSharedPreferences("UserSettings",MODE_PRIVATE);
                    String currency = sharedPreferences2.getString("Currency","");

                    NumberFormat numberFormat = new DecimalFormat("#,###.00");

                    String profit = numberFormat.format(Double.valueOf(response.getString("profit")));
                    totalprofit.setText(currency + " " + profit);

                    String total_expens = numberFormat.format(Double.valueOf(response.getString("total_expense")));
                    totalcost.setText(currency + " " + total_expens);

                    String total_income = numberFormat.format(Double.valueOf(response.getString("total_income")));
                    totalrevenue.setText(currency + " " + total_income);
//---------------------------   For Actual TextView Items--------------------------------------------------

                    active_txt.setText(response.getString("total_breeders_goat"));
                    // For goats the mating row shows the service count, the same value as
                    // matingcount.
                    no_of_mating_txt.setText(response.getString("service_goat"));
                    does_txt.setText(response.getString("SireId"));
                    conception_txt.setText(response.getString("conception"));
                    bucks_txt.setText(response.getString("BuckId"));

                    DecimalFormat formated = new DecimalFormat("#,###");
                    String getation = formated.format(Double.valueOf(response.getString("Gestation")));

                    av_gestation_txt.setText(getation);
                    died.setText(response.getString("Died"));
                    sold_br_txt.setText(response.getString("Sold"));
                    culled_txt.setText(response.getString("slaughter"));
                    no_of_litter_txt.setText(response.getString("total_litter_goat"));
                    no_weaned_txt.setText(response.getString("noWeaned"));
                    no_of_kits_txt.setText(response.getString("kits"));

                    String winer_mortality = numberFormat.format(Double.valueOf(response.getString("winer_mortality")));
                    mortality_txt.setText(winer_mortality);

                    kits_born_dead_txt.setText(response.getString("stillborn"));
                    sold_txt.setText(response.getString("Win_Sold"));

                    String survival_rate = numberFormat.format(Double.valueOf(response.getString("survival_rate")));
                    survival_rate_txt.setText(survival_rate);

                    bred_txt.setText(response.getString("transfer"));

                    wenslughter_txt.setText(response.getString("win_slaughter"));

                    SharedPreferences.Editor editorInvoiceCounter = getSharedPreferences("Invoice_Counter",MODE_PRIVATE).edit();
                    // Same invoice-counter rule as the Rabbits fetch.
                    editorInvoiceCounter.putString("invoicecounter","INV" + response.getString("invoice"));
                    editorInvoiceCounter.apply();

                } catch (JSONException e)
                {
                    Log.e("Error",""+e.toString());
                    e.printStackTrace();
                }
                // Unlike the Rabbits fetch, events() runs here even after a JSONException, so the
                // notification lists refresh anyway.
                events();
                dialog.dismiss();
            }

            // A JSON array body only closes the dialog. It changes no views and does not call
            // events().
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray responseString)
            {
                dialog.dismiss();
            }

            @Override
            public void onFailure (int statusCode, Header[] headers, Throwable e, JSONObject response){
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
                dialog.dismiss();
            }
        });
    }

    // Pigs dashboard counts
    public void getmyalldatapig()
    {
        // Pig totals come from the pig endpoint with the user id, using pig-specific keys such as
        // total_showboar and total_farrows_pig.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("userid", getpreferences("id"));
        client.get("http://livestock-api.example/pig_all_data.php?", params, new JsonHttpResponseHandler() {
            private ProgressDialog dialog;

            @Override
            public void onStart() {
                Log.e("params", "http://livestock-api.example/pig_all_data.php?" + params);
                dialog = new ProgressDialog(NavigationDrawer.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                try
                {
//---------------------------   for count Value--------------------------------------------------
                    brddedercount.setText(response.getString("total_showboar"));
                    // The farrow count fills both the litter count and the litter statistics row.
                    littercount.setText(response.getString("total_farrows_pig"));
                    matingcount.setText(response.getString("total_servings_pig"));
                    medicationcount.setText(response.getString("total_medication_pig"));
                    incomeexpensecount.setText(response.getString("total_weaners"));

                    SharedPreferences sharedPreferences2  = getSharedPreferences("UserSettings",MODE_PRIVATE);
                    String currency = sharedPreferences2.getString("Currency","");

                    NumberFormat numberFormat = new DecimalFormat("#,###.00");

                    String profit = numberFormat.format(Double.valueOf(response.getString("profit")));
                    totalprofit.setText(currency + " " + profit);

                    String total_expens = numberFormat.format(Double.valueOf(response.getString("total_expense")));
                    totalcost.setText(currency + " " + total_expens);

                    String total_income = numberFormat.format(Double.valueOf(response.getString("total_income")));
                    totalrevenue.setText(currency + " " + total_income);
//---------------------------   For Actual TextView Items--------------------------------------------------

                    active_txt.setText(response.getString("total_show_bors_pig"));
                    no_of_mating_txt.setText(response.getString("total_servings_pig"));
                    // The does and bucks rows show the ShowId and BoarId values for pigs.
                    does_txt.setText(response.getString("ShowId"));
                    conception_txt.setText(response.getString("conception"));
                    bucks_txt.setText(response.getString("BoarId"));

                    DecimalFormat formated = new DecimalFormat("#,###");
                    String getation = formated.format(Double.valueOf(response.getString("Gestation")));

                    av_gestation_txt.setText(getation);
                    died.setText(response.getString("Died"));
                    sold_br_txt.setText(response.getString("Sold"));
                    culled_txt.setText(response.getString("slaughter"));
                    no_of_litter_txt.setText(response.getString("total_farrows_pig"));
                    no_weaned_txt.setText(response.getString("noWeaned"));
                    // The kits row shows the "plqlets" value from the response.
                    no_of_kits_txt.setText(response.getString("plqlets"));

                    String winer_mortality = numberFormat.format(Double.valueOf(response.getString("winer_mortality")));
                    mortality_txt.setText(winer_mortality);

                    kits_born_dead_txt.setText(response.getString("stillborn"));
                    sold_txt.setText(response.getString("Win_Sold"));

                    String survival_rate = numberFormat.format(Double.valueOf(response.getString("survival_rate")));
                    survival_rate_txt.setText(survival_rate);

                    bred_txt.setText(response.getString("transfer"));

                    wenslughter_txt.setText(response.getString("win_slaughter"));

                    SharedPreferences.Editor editorInvoiceCounter = getSharedPreferences("Invoice_Counter",MODE_PRIVATE).edit();
                    editorInvoiceCounter.putString("invoicecounter","INV" + response.getString("invoice"));
                    editorInvoiceCounter.apply();

                } catch (JSONException e)
                {
                    Log.e("Error",""+e.toString());
                    e.printStackTrace();
                }
                // As in the goat fetch, events() is called whether or not parsing threw.
                events();
                dialog.dismiss();
            }

            @Override
            public void onFailure (int statusCode, Header[] headers, Throwable e, JSONObject response){
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs after onCreate and on every return to this screen, so the dashboard numbers and
     * notifications are fetched again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

//--------------------- Rabbit, Pigs, Goat View All Counts at Dashboards -------------------------

        if (listname.equals("Rabbits"))
        {
            // Only the three supported types fetch anything. Any other listname leaves the
            // dashboard empty and never reaches events().
            getmyalldata();
        }
        else if(listname.equals("Pigs"))
        {
            getmyalldatapig();
        }
        else if(listname.equals("Goats"))
        {
            getmyalldatagoat();
        }
        // The title may have changed since the last check, so the view is read again here.
        tvtitle = (TextView)findViewById(R.id.tvtitle);
        String value = tvtitle.getText().toString();
        Log.e("onResume PushMessage=:=",""+value);

        if (value.equals("Dashboard") || value.equals("MyFarm"))
        {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
        }
        else
        {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        }
        // Asks the SDK to handle any pending push message on every resume, after the launcher
        // visibility is set.
        Intercom.client().handlePushMessage();



    }

    /**
     * Writes one string into the "pref" file. commit() is synchronous, so the value is stored
     * before the method returns, which logout relies on before finish().
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    // *********************** Breeders screen ***************************\\
    public void onClickBreedersActivity(View view)
    {
        // Opens the breeder screen for the current animal type. Any other type does nothing.
        if (listname.equals("Rabbits"))
        {
            startActivity(new Intent(NavigationDrawer.this, BreederActivity.class));

            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        }
        else if (listname.equals("Pigs"))
        {
            startActivity(new Intent(NavigationDrawer.this, BreederActivity_pigs.class));

            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        }
        else if (listname.equals("Goats"))
        {
            Intent intent = new Intent(NavigationDrawer.this, BreederActivity_Goat.class);
            // Only the goat breeder screen gets a "sample" extra.
            intent.putExtra("sample", "sample");
            startActivity(intent);

            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        }
    }

//------------------------ Income Expence Activity -------------------------------

    public void onClickIncomeexpenceActivity (View view)
    {
        // Opens the income and expenses screen for every animal type.
        startActivity(new Intent(NavigationDrawer.this, IncomeandExpensesActivity.class));

        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

//------------------------- Milk Record Activity
    public void onClickMilkrecordActivity(View view)
    {
        // Only the Goats branch starts a screen; it opens the milk list.
        if (listname.equals("Rabbits"))
        {
            Intent intent = new Intent(NavigationDrawer.this, BreederActivity.class);
        }
        else if (listname.equals("Pigs"))
        {
            Intent intent = new Intent(NavigationDrawer.this, BreederActivity_pigs.class);
        }
        else if (listname.equals("Goats"))
        {
            startActivity(new Intent(NavigationDrawer.this, Milk_List_Activity.class));
        }

    }

    // *********************** Meat Production ***************************\\
    public void onClickMeatproductionActivity(View view)
    {
            // Opens the slaughter list for every type and hides the launcher afterwards.
            startActivity(new Intent(NavigationDrawer.this, Slaughter_list_Activity.class));

        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

//************************* Genetics *********************************
    public void onClickgenetics(View view)
    {
        // Shows a short toast and opens nothing.
        Toast.makeText(this, "Coming Soon...!", Toast.LENGTH_SHORT).show();
    }

    // *********************** Tasks ***************************\\
    public void onClickTasksActivity(View view)
    {
        Intent intent = new Intent(NavigationDrawer.this, Task_Activity.class);
        // FLAG_ACTIVITY_CLEAR_TOP means that if Task_Activity is already on the back stack, the
        // screens above it are closed and that instance comes to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

    public void onClickFeedsActivity(View view)
    {
        // Opens the daily feeding list for every type.
        startActivity(new Intent(NavigationDrawer.this, Daily_Feeding_list_Activity.class));

        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

    public void onClickReportsActivity(View view)
    {
        // Only Rabbits open the report screen. Pigs and Goats get a toast instead.
        if (listname.equals("Rabbits"))
        {
            startActivity(new Intent(NavigationDrawer.this, Reports_Activity.class));

            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        }
        else if (listname.equals("Pigs"))
        {
            Toast.makeText(this, "Coming Soon", Toast.LENGTH_LONG).show();
        }
        else if (listname.equals("Goats"))
        {
            Toast.makeText(this,"Coming Soon",Toast.LENGTH_LONG).show();
        }


    }

//************************* Buy and Sell *********************************
    public void onClickbuyandsellActivity(View view)
    {
        // Opens the goat buy-and-sell screen whatever the animal type.
        startActivity(new Intent(NavigationDrawer.this, Buy_Sell_Activity_Goat.class));

        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

    // *********************** Litters ***************************\\
    public void onClickLittersActivity(View view)
    {
        // Opens the litter screen variant for the current type, hiding the launcher in each
        // branch.
        if (listname.equals("Rabbits"))
        {
            startActivity(new Intent(NavigationDrawer.this, LitterActivity.class));

            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        }
        else if (listname.equals("Pigs"))
        {
            startActivity(new Intent(NavigationDrawer.this, LitterActivity_pigs.class));

            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        }
        else if (listname.equals("Goats"))
        {
            startActivity(new Intent(NavigationDrawer.this, LitterActivity_goat.class));

            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        }

    }

    // *********************** Matings ***************************\\
    public void onClickMatingsActivity(View view)
    {
        // Rabbits and Pigs open mating screens, while Goats open the service screen.
        if (listname.equals("Rabbits"))
        {
            startActivity(new Intent(NavigationDrawer.this, MatingsActivity.class));

            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        }
        else if (listname.equals("Pigs"))
        {
            startActivity(new Intent(NavigationDrawer.this, MatingsActivity_pigs.class));

            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        }
        else if (listname.equals("Goats"))
        {

            startActivity(new Intent(NavigationDrawer.this, ServiceActivity_goat.class));

            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        }
    }

    // *********************** Medication ***************************\\
    public void onClickMedicationActivity(View view)
    {
        // Opens one shared medicine manager for every type.
        startActivity(new Intent(NavigationDrawer.this, Madicine_manager.class));

        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

    // *********************** Weaners ***************************\\
    public void onClickIEActivity(View view)
    {
        // Opens the weaners list for the current type. These lists back the count that the
        // dashboard shows in incomeexpensecount.
        if (listname.equals("Rabbits"))
        {
            startActivity(new Intent(NavigationDrawer.this, Weaners_list_Activity.class));

            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        }
        else if (listname.equals("Pigs"))
        {
            startActivity(new Intent(NavigationDrawer.this, Weaners_pig_list_Activity.class));

            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        }
        else if (listname.equals("Goats"))
        {
            startActivity(new Intent(NavigationDrawer.this, Weaners_goat_list_Activity.class));

            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        }
    }

    public void onClickSettings(View view)
    {
        // Opens settings without finishing this screen, unlike the toolbar settings icon.
        startActivity(new Intent(NavigationDrawer.this, SettingActivity.class));

        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

    // *********************** Events Today ***************************\\
    public void onClickCalendarToday(View view)
    {
        // All three calendar handlers open EventActivity and differ only in the calendarType
        // extra: "Today", "Upcoming" or "OverDue".
        Intent intent = new Intent(NavigationDrawer.this, EventActivity.class);
        intent.putExtra("calendarType", "Today");
        startActivity(intent);

        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

    // *********************** Events Upcoming ***************************\\
    public void onClickCalendarUpcoming(View view)
    {
        Intent intent = new Intent(NavigationDrawer.this, EventActivity.class);
        intent.putExtra("calendarType", "Upcoming");
        startActivity(intent);

        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

    // *********************** Events Overdue ***************************\\
    public void onClickCalendarOverDue(View view)
    {
        Intent intent = new Intent(NavigationDrawer.this, EventActivity.class);
        intent.putExtra("calendarType", "OverDue");
        startActivity(intent);

        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

    // *********************** Check Network Connection ***************************\\
    private boolean isNetworkAvailable()
    {
        // Returns true only when there is an active network and it reports being connected. No
        // active network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Reads a string from the "pref" file. "0" is returned for any missing key, and the network
     * calls send that as the user id.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        String data = sharedPreferences.getString(key, "0");
        return data;
    }

    // *********************** Navigation Drawer ***************************\\

    public ArrayList<NavDrawerItem> getData()
    {
        // Builds one drawer group per title, attaching children by matching the title text. The
        // position of each group in the result is the number the click handlers use.
        data = new ArrayList<NavDrawerItem>();

        // Loops over titles.length and reads icons at the same index, so icons must be at least as
        // long.
        for (int i2 = 0; i2 < titles.length; i2++)
        {
            NavDrawerItem item = new NavDrawerItem();
            // Ids are built by string concatenation. For example, index 3 gives "5003" and index
            // 10 gives "50010"; child ids use "501" the same way.
            item.setId("500"+i2);
            item.setTitle(titles[i2]);
            item.setIcon(icons[i2]);
            item.setIcon(icons[i2]);
            // The stored position equals the group index, matching groupPosition in the click
            // handlers.
            item.setPosition(i2);
            ArrayList<NavDrawerItemchild> list;
            // Children are appended to the list object that the item returns, and setList then
            // stores it back on the item.
            list = item.getList();

            // The animal type is read again from preferences instead of using listname. Both come
            // from the same key and default.
            SharedPreferences prefs = getSharedPreferences("spnvalue", MODE_PRIVATE);
            String aniamslist = prefs.getString("animals", "Rabbits");

            if (aniamslist.equals("Rabbits"))
            {
                // Titles are matched ignoring case, so the child sets depend on the exact words in
                // the titles arrays set in onCreate.
                if (titles[i2].equalsIgnoreCase("Breeders"))
                {
                    NavDrawerItemchild item2;
                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    // The add, add multiple, print order fixes child positions 0, 1 and 2, which
                    // onChildClick maps to the manager, multiple-entry and pdf screens.
                    item2.setTitle("Add Breeder");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);

                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Add Multiple Breeder");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);

                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Print Breeder List");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);
                }

                if (titles[i2].equalsIgnoreCase("Litters"))
                {
                    NavDrawerItemchild item2;
                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Add Litter");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);

                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Add Multiple Litter");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);

                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Print Litter List");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);
                }

                if (titles[i2].equalsIgnoreCase("Matings"))
                {
                    NavDrawerItemchild item2;
                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Add Mating");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);

                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Add Multiple Mating");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);

                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Print Mating List");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);
                }

                // For Rabbits, Archives gets one child, "Died", at position 0.
                if (titles[i2].equalsIgnoreCase("Archives"))
                {
                    NavDrawerItemchild item2;
                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Died");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);
                }

                if (titles[i2].equalsIgnoreCase("Meat Production"))
                {
                    NavDrawerItemchild item2;
                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Slaughter Records");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);
                }

            }
            else if (aniamslist.equals("Pigs"))
            {
                // Pig children mirror the rabbit pattern under the pig titles Sows & Boars,
                // Farrowings and Servings.
                if (titles[i2].equalsIgnoreCase("Sows & Boars"))
                {
                    NavDrawerItemchild item2;
                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Add Sows & Boars");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);

                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Add Multiple Sows & Boars");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);

                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Print Sows & Boars List");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);
                }

                if (titles[i2].equalsIgnoreCase("Farrowings"))
                {
                    NavDrawerItemchild item2;
                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Add Farrow");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);

                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Add Multiple Farrow");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);

                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Print Farrow List");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);
                }

                if (titles[i2].equalsIgnoreCase("Servings"))
                {
                    NavDrawerItemchild item2;
                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Add Serving");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);

                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Add Multiple Serving");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);

                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Print Serving List");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);
                }

                // Pig Archives also gets a single "Died" child.
                if (titles[i2].equalsIgnoreCase("Archives"))
                {
                    NavDrawerItemchild item2;
                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Died");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);
                }

            }
            else if (aniamslist.equals("Goats"))
            {
                // Goats reuse the rabbit child lists for Breeders, Litters and Matings.
                if (titles[i2].equalsIgnoreCase("Breeders"))
                {
                    NavDrawerItemchild item2;
                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Add Breeder");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);

                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Add Multiple Breeder");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);

                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Print Breeder List");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);
                }

                if (titles[i2].equalsIgnoreCase("Litters"))
                {
                    NavDrawerItemchild item2;
                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Add Litter");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);

                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Add Multiple Litter");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);

                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Print Litter List");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);
                }

                if (titles[i2].equalsIgnoreCase("Matings"))
                {
                    NavDrawerItemchild item2;
                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Add Mating");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);

                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Add Multiple Mating");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);

                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Print Mating List");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);
                }

                // Lactation records come first and milk records second, matching child positions 0
                // and 1 in the goat handler.
                if (titles[i2].equalsIgnoreCase("Milk Production"))
                {
                    NavDrawerItemchild item2;
                    item2 = new NavDrawerItemchild();
                    item2.setId("501" + i2);
                    item2.setTitle("Lactation Records");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);

                    item2 = new NavDrawerItemchild();
                    item2.setId("501" + i2);
                    item2.setTitle("Milk Records");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);
                }

                // For goats, Archives' only child is "Slaughtered" at position 0.
                if (titles[i2].equalsIgnoreCase("Archives"))
                {
                    NavDrawerItemchild item2;
                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Slaughtered");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);
                }

                if (titles[i2].equalsIgnoreCase("Meat Production"))
                {
                    NavDrawerItemchild item2;
                    item2 = new NavDrawerItemchild();
                    item2.setId("501"+i2);
                    item2.setTitle("Slaughter Records");
                    item2.setIcon(R.drawable.whiteround);
                    list.add(item2);
                    item.setList(list);
                }


            }

            // Sections outside the animal-type checks apply to every type that has a matching
            // title. Medication gets add and add-multiple children.
            if (titles[i2].equalsIgnoreCase("Medication"))
            {
                NavDrawerItemchild item2;
                item2 = new NavDrawerItemchild();
                item2.setId("501"+i2);
                item2.setTitle("Add Medication");
                item2.setIcon(R.drawable.whiteround);
                list.add(item2);
                item.setList(list);

                item2 = new NavDrawerItemchild();
                item2.setId("501"+i2);
                item2.setTitle("Add Multiple Medication");
                item2.setIcon(R.drawable.whiteround);
                list.add(item2);
                item.setList(list);
            }

            // Financial Manager gets one child. No setList call follows, so the child reaches the
            // item only through the list object that getList returned.
            if (titles[i2].equalsIgnoreCase("Financial Manager"))
            {
                NavDrawerItemchild item2;
                item2 = new NavDrawerItemchild();
                item2.setId("501"+i2);
                item2.setTitle("Add Income/Expense");
                item2.setIcon(R.drawable.whiteround);
                list.add(item2);
            }

            // Help's children are ordered page first and email second, the order onChildClick
            // uses.
            if (titles[i2].equalsIgnoreCase("Help"))
            {
                NavDrawerItemchild item2;
                item2 = new NavDrawerItemchild();
                item2.setId("501"+i2);
                item2.setTitle("Facebook Page");
                item2.setIcon(R.drawable.whiteround);
                list.add(item2);

                item2 = new NavDrawerItemchild();
                item2.setId("501"+i2);
                item2.setTitle("Email");
                item2.setIcon(R.drawable.whiteround);
                list.add(item2);

                item.setList(list);
            }

            // Feeds gets one "Feed Stock" child, which child position 0 opens.
            if (titles[i2].equalsIgnoreCase("Feeds"))
            {
                NavDrawerItemchild item2;
                item2 = new NavDrawerItemchild();
                item2.setId("501"+i2);
                item2.setTitle("Feed Stock");
                item2.setIcon(R.drawable.whiteround);
                list.add(item2);
            }
            // Each item goes into both deptList, which is returned, and the static data list.
            deptList.add(item);
            data.add(item);
        }
        // Returns the field itself, so the adapter holds the same list object that later calls
        // append to.
        return deptList;
    }

//    ********************************** Barcode Implemantion ***************************************

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // parseActivityResult returns null for request codes that are not the integrator's, and
        // those results go to the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if(result != null)
        {
            // A recognised result with no contents counts as a cancelled scan.
            if(result.getContents() == null)
            {
                Toast.makeText(this, "Scan Cancelled", Toast.LENGTH_LONG).show();
            }
            else
            {
               showResultDialogue(result.getContents());
            }
        }
        else
        {
            super.onActivityResult(requestCode,resultCode,data);
        }

        // The launcher is hidden after any returning activity result, scanned or not.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

    public void showResultDialogue(final String result)
    {
        android.support.v7.app.AlertDialog.Builder builder ;

        // The Material alert theme is applied only on Android 5.0 and above; older versions use
        // the default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new android.support.v7.app.AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new android.support.v7.app.AlertDialog.Builder(this);
        }

        // Shows the scanned text as the message. The positive button copies it.
        builder.setTitle(Html.fromHtml("<b>Animal Report</b>"))
                .setMessage(result)
                .setPositiveButton("Copy result", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Puts the scan text on the clipboard as plain text labelled "Scan
                        // Result", replacing the previous clip.
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Scan Result", result);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(NavigationDrawer.this, "Result copied to clipboard", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Repeats the title-based launcher rule each time fragments resume, for example after
     * FragmentCommunity is popped.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        tvtitle = (TextView)findViewById(R.id.tvtitle);
        String value = tvtitle.getText().toString();
        Log.e("onResumeFragments :==",""+value);

        if (value.equals("Dashboard") || value.equals("MyFarm"))
        {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
        }
        else
        {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        }

    }

    /**
     * The same launcher rule runs when the activity comes back after being stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        tvtitle = (TextView)findViewById(R.id.tvtitle);
        String value = tvtitle.getText().toString();
        Log.e("onRestart :==",""+value);

        if (value.equals("Dashboard") || value.equals("MyFarm"))
        {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
        }
        else
        {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        }
    }

    private void requestSmsPermission()
    {
        // one request for all: a second request made while one is open is dropped
        String[] permission_list = new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.GET_ACCOUNTS};
        // Stops at the first missing permission and asks for the whole list with request code 1.
        for (String permission : permission_list) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permission_list, 1);
                return;
            }
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////////
    FrameLayout fram_events;
    /**
     * Panels that each species branch in onCreate shows or hides.
     */
    LinearLayout lv_milk_record,lv_feed_first,lv_task,lv_taskgoat,ln_genetics;
    /**
     * The today, tomorrow and overdue lists, each shown only when its name and image lists are
     * non-empty.
     */
    ListView list_today,list_tomorrow,list_overdue;
    /**
     * unread_counter shows the number of today entries after each events() refresh.
     */
    TextView tv_today,tv_tomorrow,tv_overdue,breeder,tv_no_of_kits,littar,matingss,unread_counter,tv_event_nodata;
    TextView tv_does,tv_bucks,tv_itter,tv_Servings,tv_no_of_litter;
    TextView tv_kits_born_dead,tv_no_of_mating;
    TextView btninvoice,btntotalbooking,btnremaningtrip,btntripused,btntotalpurchased;
    TextView tvinvoice,tvtotalbooking,tvtripused,tvtripremaining,tvtrippurchased;
    /**
     * Progress dialog used by removenotification. It is a field, so one outstanding removal owns
     * it at a time.
     */
    ProgressDialog dialog1;
    /**
     * Tab underline markers. The tab listeners and the events toggle set exactly one of them
     * visible.
     */
    View view_tdy,view_tmr,view_overdue;

    /**
     * Animal type read in onCreate. Almost every handler branches on it.
     */
    String listname;
    /**
     * Parallel lists: events() adds to id, value, name, task_name and img together, so an index
     * means the same entry in each, and the click handlers read them by position.
     */
    ArrayList<String> tdy_id = new ArrayList<>();
    ArrayList<String> tdy_value = new ArrayList<>();
    ArrayList<String> tdy_name = new ArrayList<>();
    ArrayList<String> tdy_img = new ArrayList<>();
    ArrayList<String> tmr_id = new ArrayList<>();
    ArrayList<String> tmr_value = new ArrayList<>();
    ArrayList<String> tmr_name = new ArrayList<>();
    ArrayList<String> tmr_img = new ArrayList<>();
    ArrayList<String> ovrde_id = new ArrayList<>();
    ArrayList<String> ovrde_value = new ArrayList<>();
    ArrayList<String> ovrde_name = new ArrayList<>();
    ArrayList<String> ovrde_img = new ArrayList<>();
    /**
     * db_id values for each entry. The completion dialog shows them when an entry's value is
     * "task_date".
     */
    ArrayList<String> tdy_task_name = new ArrayList<>();
    ArrayList<String> tmr_task_name = new ArrayList<>();
    ArrayList<String> ovrd_task_name = new ArrayList<>();

    /**
     * Fetches the notification lists for the current type and rebuilds the three parallel list
     * groups. showing() then rebinds the adapters.
     */
    public void events()
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));

        // Picks the endpoint for the animal type. With any other type, api keeps its previous
        // value.
        if (listname.equals("Rabbits"))
        {
            api = "http://livestock-api.example/notification_list.php?";
        }
        else
        {
            if (listname.equals("Pigs"))
            {
                api = "http://livestock-api.example/notification_list_pig.php?";
            }
            else if (listname.equals("Goats"))
            {
                api = "http://livestock-api.example/notification_list_goat.php?";
            }
        }

        // A GET with the user id. Each dashboard fetch calls this after its totals, and each
        // successful removal calls it again.
        client.get(api, params, new JsonHttpResponseHandler() {
            private ProgressDialog dialog;

            @Override
            public void onStart() {
                Log.e("params", api + params);
                // This request has its own progress dialog, separate from the one the dashboard
                // fetch shows.
                dialog = new ProgressDialog(NavigationDrawer.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                try
                {
                    // removeAll with the list itself empties it, so each refresh starts from empty
                    // lists and entries are not doubled.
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

                    // getString returns the value as text, so a "0" string or a plain 0 means no
                    // entries: the list is hidden and the array is not read.
                    if (response.getString("today").equals("0"))
                    {
                        list_today.setVisibility(View.GONE);
                    }
                    else
                    {
                        JSONArray jsonArray = response.getJSONArray("today");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject innerObject = jsonArray.getJSONObject(i);

                            tdy_id.add(innerObject.getString("id"));
                            tdy_value.add(innerObject.getString("value"));
                            // Today event names read "db_id : value". For example, db_id "B12"
                            // with value "Weaning" becomes "B12 : Weaning".
                            tdy_name.add(innerObject.getString("db_id")+" : "+innerObject.getString("value"));
                            tdy_task_name.add(innerObject.getString("db_id"));
                            tdy_img.add(innerObject.getString("url"));
                        }
                    }

                    // "next" fills the tomorrow lists.
                    if (response.getString("next").equals("0"))
                    {
                        list_tomorrow.setVisibility(View.GONE);
                    }
                    else
                    {
                        JSONArray jsonArray = response.getJSONArray("next");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject innerObject = jsonArray.getJSONObject(i);

                            tmr_id.add(innerObject.getString("id"));
                            tmr_value.add(innerObject.getString("value"));
                            // Tomorrow and overdue event names put the date first: "date : db_id :
                            // value".
                            tmr_name.add(innerObject.getString("date")+" : "+innerObject.getString("db_id")+" : "+innerObject.getString("value"));
                            tmr_task_name.add(innerObject.getString("db_id"));
                            tmr_img.add(innerObject.getString("url"));
                        }
                    }

                    // "previous" fills the overdue lists.
                    if (response.getString("previous").equals("0"))
                    {
                        list_overdue.setVisibility(View.GONE);
                    }
                    else
                    {
                        JSONArray jsonArray = response.getJSONArray("previous");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject innerObject = jsonArray.getJSONObject(i);

                            ovrde_id.add(innerObject.getString("id"));
                            ovrde_value.add(innerObject.getString("value"));
                            ovrde_name.add(innerObject.getString("date")+" : "+innerObject.getString("db_id")+" : "+innerObject.getString("value"));
                            ovrd_task_name.add(innerObject.getString("db_id"));
                            ovrde_img.add(innerObject.getString("url"));
                        }
                    }

                    // Task arrays are appended after the events in the same lists. A "0" here
                    // hides list_today even when today events were added above; the tab clicks
                    // choose visibility again from the list sizes.
                    if (response.getString("task_tdy").equals("0"))
                    {
                        list_today.setVisibility(View.GONE);
                    }
                    else
                    {
                        JSONArray jsonArray = response.getJSONArray("task_tdy");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject innerObject = jsonArray.getJSONObject(i);

                            tdy_id.add(innerObject.getString("id"));
                            tdy_value.add(innerObject.getString("value"));
                            tdy_task_name.add(innerObject.getString("db_id"));
                            // Task names read "date : db_id", with no value part.
                            tdy_name.add(innerObject.getString("date")+" : "+innerObject.getString("db_id"));
                            tdy_img.add(innerObject.getString("url"));
                        }
                    }

                    // Tomorrow tasks are appended to the tomorrow lists in the same way.
                    if (response.getString("task_tmr").equals("0"))
                    {
                        list_tomorrow.setVisibility(View.GONE);
                    }
                    else
                    {
                        JSONArray jsonArray = response.getJSONArray("task_tmr");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject innerObject = jsonArray.getJSONObject(i);

                            tmr_id.add(innerObject.getString("id"));
                            tmr_value.add(innerObject.getString("value"));
                            tmr_task_name.add(innerObject.getString("db_id"));
                            tmr_name.add(innerObject.getString("date")+" : "+innerObject.getString("db_id"));
                            tmr_img.add(innerObject.getString("url"));
                        }
                    }

                    // Overdue tasks are appended to the overdue lists.
                    if (response.getString("task_ovrd").equals("0"))
                    {
                        list_overdue.setVisibility(View.GONE);
                    }
                    else
                    {
                        JSONArray jsonArray = response.getJSONArray("task_ovrd");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject innerObject = jsonArray.getJSONObject(i);

                            ovrde_id.add(innerObject.getString("id"));
                            ovrde_value.add(innerObject.getString("value"));
                            ovrd_task_name.add(innerObject.getString("db_id"));
                            ovrde_name.add(innerObject.getString("date")+" : "+innerObject.getString("db_id"));
                            ovrde_img.add(innerObject.getString("url"));
                        }
                    }
                    // showing() runs only when all six keys parsed. A JSONException leaves the
                    // lists partly filled and the adapters unchanged.
                    showing();
                }
                catch (JSONException e)
                {
                    Log.e("Error",""+e.toString());
                    e.printStackTrace();
                }
                // The dialog is dismissed after success and after a parse error alike.
                dialog.dismiss();
            }

            // An array body only closes the dialog and leaves the lists as they were.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray responseString)
            {
                dialog.dismiss();
            }

            @Override
            public void onFailure (int statusCode, Header[] headers, Throwable e, JSONObject response)
            {
                if (response != null)
                {
                    Log.e("info", new String(String.valueOf(response)));
                }
                else
                {
                    Log.e("info", "Something got very very wrong");
                }
                dialog.dismiss();
            }

            // Nothing extra happens after the request finishes; each callback has already
            // dismissed the dialog.
            @Override
            public void onFinish()
            {
            }
        });
    }

    /**
     * Binds new adapters over the current lists and attaches item clicks that ask before marking
     * an entry done.
     */
    public void showing()
    {
        // The count includes both today events and today tasks, since both are added to tdy_name.
        unread_counter.setText(String.valueOf(tdy_name.size()));
            // The adapter shows tdy_name with tdy_img. It receives the lists themselves, so later
            // changes to them affect what it draws.
            Notification_Today adapter_today = new Notification_Today(NavigationDrawer.this, tdy_name,tdy_img);
            list_today.setAdapter(adapter_today);
            // Each click inflates the confirmation layout and chooses the question text from the
            // entry at that position.
            list_today.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
                {
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.notification_complete, null);
                    Button btn_mark_done = (Button) dialogView.findViewById(R.id.btn_mark_done);
                    Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                    TextView tv_marktext = (TextView) dialogView.findViewById(R.id.tv_marktext);
                    // Entries whose value is "task_date" show their db_id; all others show the
                    // value.
                    if (tdy_value.get(position).equals("task_date"))
                    {
                        tv_marktext.setText("Mark '"+tdy_task_name.get(position)+"' as done?");
                    }
                    else
                    {
                        tv_marktext.setText("Mark '"+tdy_value.get(position)+"' as done?");
                    }

                    final AlertDialog.Builder builder = new AlertDialog.Builder(NavigationDrawer.this);
                    builder.setView(dialogView);

                    // create alert dialog
                    builder.setCancelable(false);
                    // setCancelable(false) means only the two buttons close the dialog.
                    final AlertDialog alertDialog = builder.create();

                    btn_mark_done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Passes the entry's id and raw value. removenotification turns the
                            // value into a server field name.
                            removenotification(tdy_id.get(position),tdy_value.get(position));

                            alertDialog.dismiss();
                        }
                    });

                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });

            // The tomorrow list uses the same confirmation flow, driven by the tmr_ lists.
            Notification_Tomorrow adapter_tomorrow = new Notification_Tomorrow(NavigationDrawer.this, tmr_name,tmr_img);
            list_tomorrow.setAdapter(adapter_tomorrow);
            list_tomorrow.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
                {
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.notification_complete, null);
                    Button btn_mark_done = (Button) dialogView.findViewById(R.id.btn_mark_done);
                    Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                    TextView tv_marktext = (TextView) dialogView.findViewById(R.id.tv_marktext);
                    if (tmr_value.get(position).equals("task_date"))
                    {
                        tv_marktext.setText("Mark '"+tmr_task_name.get(position)+"' as done?");
                    }
                    else
                    {
                        tv_marktext.setText("Mark '"+tmr_value.get(position)+"' as done?");
                    }

                    final AlertDialog.Builder builder = new AlertDialog.Builder(NavigationDrawer.this);
                    builder.setView(dialogView);

                    // create alert dialog
                    builder.setCancelable(false);
                    final AlertDialog alertDialog = builder.create();

                    btn_mark_done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            removenotification(tmr_id.get(position),tmr_value.get(position));

                            alertDialog.dismiss();
                        }
                    });

                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });

            // The overdue list uses the same flow with the ovrde_ lists and ovrd_task_name.
            Notification_Overdue adapter_overdue = new Notification_Overdue(NavigationDrawer.this, ovrde_name,ovrde_img);
            list_overdue.setAdapter(adapter_overdue);
            list_overdue.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
                {
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.notification_complete, null);
                    Button btn_mark_done = (Button) dialogView.findViewById(R.id.btn_mark_done);
                    Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                    TextView tv_marktext = (TextView) dialogView.findViewById(R.id.tv_marktext);
                    // Uses ovrd_task_name for the "task_date" case, the overdue counterpart of
                    // tdy_task_name.
                    if (ovrde_value.get(position).equals("task_date"))
                    {
                        tv_marktext.setText("Mark '"+ovrd_task_name.get(position)+"' as done?");
                    }
                    else
                    {
                        tv_marktext.setText("Mark '"+ovrde_value.get(position)+"' as done?");
                    }

                    final AlertDialog.Builder builder = new AlertDialog.Builder(NavigationDrawer.this);
                    builder.setView(dialogView);

                    // create alert dialog
                    builder.setCancelable(false);
                    final AlertDialog alertDialog = builder.create();

                    btn_mark_done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            removenotification(ovrde_id.get(position),ovrde_value.get(position));

                            alertDialog.dismiss();
                        }
                    });

                    btn_cancel.setOnClickListener(new View.OnClickListener() {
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
    public void onBackPressed()
    {
        // Back first closes the events panel if it is open. Only when it is already hidden does
        // back go to the normal handling.
        if (fram_events.getVisibility() == View.VISIBLE)
        {
            fram_events.setVisibility(View.GONE);
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Maps an entry's displayed value to a server field for the current type, posts it with the id
     * and the fixed date string, then refreshes the lists.
     */
    public void removenotification(final String ids, String value)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // Rabbits map only two labels: "Pregnancy Check" to Pregnancy_Check and "Birth Due" to
        // Birth_Due.
        if (listname.equals("Rabbits"))
        {
            api = "http://livestock-api.example/edit_notification.php?";
            params.put("id", ids);
            if (value.equals("Pregnancy Check"))
            {
                params.put("Pregnancy_Check", "0000-00-00");
            }
            else
            {
                if (value.equals("Birth Due"))
                {
                    params.put("Birth_Due", "0000-00-00");
                }
                else
                {
                    // Any other label is sent as the field name itself. For example, a value
                    // "Weaning" posts the key "Weaning".
                    params.put(value, "0000-00-00");
                }
            }
        }
        else
        {
            if (listname.equals("Pigs"))
            {
                api = "http://livestock-api.example/edit_notification_pig.php?";
                params.put("id", ids);
                // Pig labels are mapped to the generic BreedChain-style field names.
                if (value.equals("Return Sow to Boar"))
                {
                    params.put("Pregnancy_Check", "0000-00-00");
                }
                else
                {
                    if (value.equals("Re-Serve Sow"))
                    {
                        params.put("Rebreed", "0000-00-00");
                    }
                    else
                    {
                        if (value.equals("Feeding Colostrum"))
                        {
                            params.put("Weighing1", "0000-00-00");
                        }
                        else
                        {
                            if (value.equals("Iron Injection"))
                            {
                                // For example, an "Iron Injection" entry posts under "Weighing2".
                                params.put("Weighing2", "0000-00-00");
                            }
                            else
                            {
                                if (value.equals("De-worming"))
                                {
                                    params.put("Tattooing", "0000-00-00");
                                }
                                else
                                {
                                    if (value.equals("Creep feed"))
                                    {
                                        params.put("Medication", "0000-00-00");
                                    }
                                    else
                                    {
                                        if (value.equals("Farrow Due"))
                                        {
                                            params.put("Birth_Due", "0000-00-00");
                                        }
                                        else
                                        {
                                            if (value.equals("Farrow Preparation"))
                                            {
                                                params.put("Nestbox", "0000-00-00");
                                            }
                                            else
                                            {
                                                if (value.equals("Giving Finisher"))
                                                {
                                                    params.put("Butcher", "0000-00-00");
                                                }
                                                else
                                                {
                                                    if (value.equals("Giving Weaners Feed"))
                                                    {
                                                        params.put("Weaners_Rabbit_Class", "0000-00-00");
                                                    }
                                                    else
                                                    {
                                                        if (value.equals("Giving Growers Feed"))
                                                        {
                                                            params.put("Growers", "0000-00-00");
                                                        }
                                                        else
                                                        {
                                                            // A pig label that matches none of the above is sent
                                                            // as its own field name.
                                                            params.put(value, "0000-00-00");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                // Goats have their own label-to-field table. Other types leave params without an
                // id and post to whatever api already holds.
                if (listname.equals("Goats"))
                {
                    api = "http://livestock-api.example/edit_notification_goat.php?";
                    params.put("id", ids);
                    if (value.equals("Pregnancy Check"))
                    {
                        params.put("Pregnancy_Check", "0000-00-00");
                    }
                    else
                    {
                        if (value.equals("Slaughter"))
                        {
                            // For example, a goat "Slaughter" entry posts under "Rebreed".
                            params.put("Rebreed", "0000-00-00");
                        }
                        else
                        {
                            if (value.equals("Bose Shot"))
                            {
                                params.put("Weighing1", "0000-00-00");
                            }
                            else
                            {
                                if (value.equals("1st Vaccination"))
                                {
                                    params.put("Weighing2", "0000-00-00");
                                }
                                else
                                {
                                    if (value.equals("Re-Breed"))
                                    {
                                        params.put("Tattooing", "0000-00-00");
                                    }
                                    else
                                    {
                                        if (value.equals("2st Vaccination"))
                                        {
                                            params.put("Weaning", "0000-00-00");
                                        }
                                        else
                                        {
                                            if (value.equals("Weaning"))
                                            {
                                                params.put("Medication", "0000-00-00");
                                            }
                                            else
                                            {
                                                if (value.equals("Kidding Due"))
                                                {
                                                    params.put("Birth_Due", "0000-00-00");
                                                }
                                                else
                                                {
                                                    if (value.equals("Kidding preparation"))
                                                    {
                                                        params.put("Nestbox", "0000-00-00");
                                                    }
                                                    else
                                                    {
                                                        if (value.equals("Clostridial Vaccination"))
                                                        {
                                                            params.put("Butcher", "0000-00-00");
                                                        }
                                                        else
                                                        {
                                                            // Unmatched goat labels are sent unchanged as the
                                                            // field name.
                                                            params.put(value, "0000-00-00");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // A POST to the chosen endpoint. Both success forms close the dialog, hide the events
        // panel and reload the lists.
        client.post(api, params, new JsonHttpResponseHandler()
        {
            @Override
            public void onStart() {
                Log.e("params", api+params);
                // The ProgressDialog is created in onStart, so the callbacks that dismiss it can
                // only run after it exists.
                dialog1 = new ProgressDialog(NavigationDrawer.this);
                dialog1.setMessage("Please Wait..");
                dialog1.setIndeterminate(true);
                dialog1.setCancelable(false);
                dialog1.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                dialog1.dismiss();
                Toast.makeText(NavigationDrawer.this, "Removed !", Toast.LENGTH_SHORT).show();

                fram_events.setVisibility(View.GONE);

                // Reloading through events() rebuilds all three lists, so the removed entry drops
                // out once the server stops returning it.
                events();
            }

            // An array response is treated the same as an object response.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray responseString)
            {
                dialog1.dismiss();
                Toast.makeText(NavigationDrawer.this, "Removed !", Toast.LENGTH_SHORT).show();

                fram_events.setVisibility(View.GONE);

                events();
            }

            // On failure only the dialog closes. The panel stays open and the lists are not
            // reloaded.
            @Override
            public void onFailure (int statusCode, Header[] headers, Throwable e, JSONObject response){
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
                dialog1.dismiss();
            }
        });
    }

    /**
     * Only logs before the default handling.
     */
    @Override
    public void onDetachedFromWindow() {
        Log.e("onDetachedFromWindow=--","///**--**///");
        super.onDetachedFromWindow();
    }

    /**
     * Logs, then hands off to the superclass. Nothing else is released here.
     */
    @Override
    protected void onDestroy() {
        Log.e("destro=--y","///**--**///");
        super.onDestroy();
    }
    /**
     * Static so any screen can call it with its own activity.
     */
    public static void hidekeyboard(Activity act)
    {
        // The focused view supplies the window token. When nothing has focus, a new View stands
        // in.
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);

        //Find the currently focused view, so we can grab the correct window token from it.
        View view = act.getCurrentFocus();

        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(act);
        }

        // Flag 0 asks for the keyboard to be hidden with no extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}

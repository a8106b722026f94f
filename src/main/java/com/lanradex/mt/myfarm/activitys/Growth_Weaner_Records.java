/*
 * Loads one weaner's growth records from a server, shows them as a table built in code, can plot
 * weight gain against age in months, and exports either the table or the graph as a one-page PDF.
 * onCreate wires the buttons and calls getAllBreeders, which picks an endpoint from the stored
 * animal type, refills the static tasks list and then calls adddata to build one row per record.
 * generateData and the table's age column both work out age from NavigationDrawer.Date_wean and
 * each record's date. Export runs checkPermissions, then createPdfFileFromScreen, which snapshots
 * a view with screenShot, writes it with iText and hands the file to openCageCardInPdf.
 */
package com.lanradex.mt.myfarm.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.Growth_Class;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import io.intercom.android.sdk.Intercom;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen keeps its own state in fields: the fetched records in tasks, the row views built by
 * adddata, and the PDF name chosen by the last export click.
 */
public class Growth_Weaner_Records extends AppCompatActivity {

    /**
     * Parallel arrays of views for the table rows, all indexed by record position; adddata assigns
     * them and createPdfFileFromScreen and the click listeners read them back.
     */
    LinearLayout[] dynamiclinear;
    TextView tv_animal_name, tv_animal_name_graph;
    TextView createCageCard;
    RelativeLayout rl_print_graph;
    LinearLayout linearmain,linearscreenshot;
    TextView[] dynamicedittxtWeightGrain;
    TextView[] dynamicedittxtDate;
    TextView[] dynamicedittxtAge;
    TextView[] dynamicedittxtAverageDailyGrain;
    ImageView[] dynamicedittxtEdit, dynamicedittxtDelet;
    View[] dynamicedittxtview;
    Button btn_Growth_Graph, btn_Growth_Table,btn_print_graph;
    TextView[] dynamicedittxtBodyWeight;
    TextView tv_weight_gain, tv_av_daily_gain, tv_graph_weight;
    GraphView graph;
    FrameLayout frm_graph;
    /**
     * Static, so one list is shared by every instance of this screen; getAllBreeders clears it
     * when a fetch starts, and the row tags and the graph both index into it by position.
     */
    public static ArrayList<Growth_Class> tasks = new ArrayList<Growth_Class>();
    /**
     * api holds the last endpoint chosen, for either the list or a delete request; animalname is
     * the animal type read in onCreate and picks between the endpoints.
     */
    String api,animalname;
    /**
     * Progress dialog for a delete request; it is a field because it is created in onStart and
     * dismissed in a later callback.
     */
    ProgressDialog dialog1;
    /**
     * Set by an export click just before createPdfFileFromScreen, which uses it as the file name
     * without the extension.
     */
    String pdfName = "";
    DataPoint[] values;
    /**
     * Request code sent with the storage permission request in checkPermissions.
     */
    private static final int REQUEST_CODE_FOR_EXTERNAL = 223;

    /**
     * Sets up the screen: reads the animal type from "spnvalue" (default "Rabbits") and the weight
     * unit from "UserSettings" (default "Kgs") for the column headers, wires the graph, table and
     * export buttons, then starts the record fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth__records);
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        SharedPreferences sharedPreferences = getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
         animalname = sharedPreferences.getString("animals", "Rabbits");
        linearmain = (LinearLayout) findViewById(R.id.linearmain);
        rl_print_graph = (RelativeLayout) findViewById(R.id.rl_print_graph);
        linearscreenshot= (LinearLayout) findViewById(R.id.linearscreenshot);
        createCageCard = (TextView) findViewById(R.id.createCageCard);
        tv_weight_gain = (TextView) findViewById(R.id.tv_weight_gain);
        tv_av_daily_gain = (TextView) findViewById(R.id.tv_av_daily_gain);
        tv_graph_weight = (TextView) findViewById(R.id.tv_graph_weight);
        tv_animal_name = (TextView) findViewById(R.id.tv_animal_name);
        tv_animal_name_graph = (TextView) findViewById(R.id.tv_animal_name_graph);
        frm_graph = (FrameLayout) findViewById(R.id.frm_graph);
        btn_print_graph = (Button) findViewById(R.id.btn_print_graph);
        tv_animal_name.setText(NavigationDrawer.Name);
        tv_animal_name_graph.setText("Growth Graph for "+NavigationDrawer.Name);
        SharedPreferences preferences = getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        String unit = preferences.getString("Unit", "Kgs");
        tv_weight_gain.setText("Weight Gain" + "(" + unit + ")");
        tv_graph_weight.setText("Weight Gain" + "(" + unit + ")");
        tv_av_daily_gain.setText("Average Daily Gain" + "(" + unit + ")");
        btn_Growth_Table = (Button) findViewById(R.id.btn_Growth_Table);
        btn_Growth_Graph = (Button) findViewById(R.id.btn_Growth_Graph);
        btn_Growth_Graph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The graph must be assigned before generateData runs, because generateData sets
                // this view's viewport bounds while it builds the points.
                graph = (GraphView) findViewById(R.id.graph);
                graph.getViewport().setScalable(true);
                graph.getViewport().setScrollable(true);
                graph.getViewport().setScalableY(true);
                graph.getViewport().setScrollableY(true);
                // Each press builds a new series from the current tasks and adds it to the graph,
                // then shows the graph frame over the table.
                LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(generateData());
                graph.addSeries(series);
                frm_graph.setVisibility(View.VISIBLE);
            }
        });
        btn_Growth_Table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the graph frame and shows the table under it again; the graph's series
                // stay as they are.
                frm_graph.setVisibility(View.GONE);
            }
        });
        btn_print_graph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                System.out.println("Current time => " + c.getTime());
                // Timestamp down to the second, so the file is "Growth_Graph" followed by 14
                // digits; two exports in the same second get the same name, and FileOutputStream
                // overwrites the first file.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                String formattedDate = df.format(c.getTime());
                pdfName = "Growth_Graph" + formattedDate;
                // When the permission is not granted yet, checkPermissions asks for it and returns
                // false, so this tap writes no PDF.
                boolean result = checkPermissions();
                Log.e("result", "" + result);
                if (result) {
                    // The graph export captures rl_print_graph; the table export below captures
                    // linearscreenshot instead.
                    createPdfFileFromScreen(rl_print_graph);

                }
            }
        });
        createCageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                System.out.println("Current time => " + c.getTime());
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                String formattedDate = df.format(c.getTime());
                // Same naming scheme as the graph export but with the "Growth" prefix.
                pdfName = "Growth" + formattedDate;
                boolean result = checkPermissions();
                Log.e("result", "" + result);
                if (result) {
                    createPdfFileFromScreen(linearscreenshot);

                }
            }
        });
        // Runs last so every view the fetch callbacks use is already found.
        getAllBreeders();
    }

    /**
     * Turns each record into a point whose x is age in months at that record and whose y is its
     * weight gain; for example, a record 45 days after weaning gives 45 / 30 = 1.5. It also sets
     * the graph viewport, so graph must be non-null before the call. An empty tasks list returns
     * an empty array and leaves the viewport unchanged.
     */
    public DataPoint[] generateData() {
        DataPoint[] values = new DataPoint[tasks.size()];
        for (int i = 0; i < tasks.size(); i++) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d1 = new Date();
            Date d2 = new Date();
            String s1;
            String s2;
            double monthcount;
            double weight=0;
            // Weaning date comes from NavigationDrawer, the record date from the fetched record.
            s1 = NavigationDrawer.Date_wean;
            s2 = tasks.get(i).getDate();
            try {
                // First tries Date.parse for the weaning date in case it is not in yyyy-MM-dd form
                // and reformats it; if that throws, s1 is kept as it is and must already be
                // yyyy-MM-dd for the next parse.
                long mtime = Date.parse(s1);
                s1 = sdf.format(mtime);
            } catch (Exception ignored) {
            }

            try {
                // A parse failure leaves the date or dates not yet parsed at the current time, as
                // set when they were created.
                d1 = sdf.parse(s1);
                d2 = sdf.parse(s2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long timeDiff = 0;
            if (d2.getTime() > d1.getTime()) {
                timeDiff = d2.getTime() + 365 - d1.getTime();
            } else if (d2.getTime() < d1.getTime()) {
                timeDiff = d2.getTime() - d1.getTime();
            }
            // Integer division turns milliseconds into whole days and drops any part day; a record
            // dated before weaning gives a negative count.
            int diffDays = (int) ((timeDiff / (1000 * 60 * 60)) / 24);
            double months = diffDays;
            // Months are taken as 30 days each, with no calendar-month handling.
            monthcount=months/30;
            // The weight-gain string must be numeric, or Double.valueOf throws and the click
            // fails.
            weight= Double.valueOf(tasks.get(i).getWeightGrain());
            values[i] = new DataPoint(monthcount, weight);
            // The x and y minimums come from the first record and the maximums from the last, so
            // the bounds follow the list order rather than the smallest and largest values.
            if(i==0){
                graph.getViewport().setMinX(monthcount);
                graph.getViewport().setMinY(weight);
            }
            if(i==tasks.size()-1){
                graph.getViewport().setMaxX(monthcount);
                graph.getViewport().setMaxY(weight);
            }
        }
        return values;
    }

    /**
     * Opens the entry screen with no extras, which the edit icons do supply; this method is not
     * wired in code here, so it is presumably bound to a view in the layout.
     */
    public void onClick_Newweight(View view) {

        startActivity(new Intent(this, Growth_Wean_Manager.class));
    }


    /**
     * Fetches the growth records for the current user and animal and rebuilds the table. The
     * request sends "userid" from the "pref" preferences and "db_id" from NavigationDrawer. A
     * blocking, non-cancelable dialog stays up until a success or failure callback dismisses it.
     */
    public void getAllBreeders() {
        final ProgressDialog dialog = new ProgressDialog(Growth_Weaner_Records.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("db_id", NavigationDrawer.Db_id);
        // Rabbits and Pigs have their own endpoints; Goats and any other value share one.
        if (animalname.equals("Rabbits"))
            api = "http://api.example/groth_win_rabitlist.php?";
        else if (animalname.equals("Pigs"))
            api = "http://api.example/groth_win_pig_list.php?";
        else if (animalname.equals("Goats"))
            api = "http://api.example/win_grothlist.php?";
        else
            api = "http://api.example/win_grothlist.php?";
        client.get(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api + String.valueOf(params));
                // The list is cleared when the request starts rather than on success, so after a
                // failed request tasks is empty.
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("info", String.valueOf(response));
                for (int i = 0; i < response.length(); i++) {
                    JSONObject feeobj = null;
                    try {
                        feeobj = response.getJSONObject(i);
                        Growth_Class taskk = new Growth_Class(feeobj.getString("id"),
                                feeobj.getString("userid"), feeobj.getString("db_id")
                                , feeobj.getString("date"),
                                feeobj.getString("weight"), feeobj.getString("note")
                                , feeobj.getString("weight_gain"), feeobj.getString("avg_gain"));
                        tasks.add(taskk);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The table is built only after every record is in tasks, because adddata sizes
                // its arrays from tasks.size().
                adddata();
                dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("info", String.valueOf(response));
                // Records are keyed "0", "1", ...; the last key is not a record
                for (int i = 0; i < response.length() - 1; i++) {
                    JSONObject feeobj = null;
                    try {
                        feeobj = response.getJSONObject(String.valueOf(i));
                        Growth_Class taskk = new Growth_Class(feeobj.getString("id"),
                                feeobj.getString("userid"), feeobj.getString("db_id")
                                , feeobj.getString("date"),
                                feeobj.getString("weight"), feeobj.getString("note")
                                , feeobj.getString("weight_gain"), feeobj.getString("avg_gain"));
                        tasks.add(taskk);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                adddata();
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Adds one table row per record in tasks under linearmain: a full-width 1dp divider, then a
     * horizontal row with date, age in months, body weight, weight gain, average daily gain, the
     * edit and delete icons, and a vertical divider after each of the five text cells and after
     * the icons. Each cell and icon is tagged with its record index, and the icon listeners read
     * that tag back to find their record. Rows are appended to what linearmain already holds.
     */
    @SuppressLint("ResourceAsColor")
    public void adddata() {
        // The icon arrays are sized once from tasks, one slot larger than needed, and are later
        // read by index in createPdfFileFromScreen.
        dynamicedittxtEdit = new ImageView[tasks.size() + 1];
        dynamicedittxtDelet = new ImageView[tasks.size() + 1];
        for (int i = 0; i < tasks.size(); i++) {

            dynamicedittxtview = new View[i + 1];
            dynamiclinear = new LinearLayout[i + 1];
            dynamicedittxtDate = new TextView[i + 1];
            dynamicedittxtAge = new TextView[i + 1];
            dynamicedittxtBodyWeight = new TextView[i + 1];
            dynamicedittxtWeightGrain = new TextView[i + 1];
            dynamicedittxtAverageDailyGrain = new TextView[i + 1];

//            *************  view******************
            dynamicedittxtview[i] = new View(Growth_Weaner_Records.this);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(1));
            dynamicedittxtview[i].setLayoutParams(ll);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            linearmain.addView(dynamicedittxtview[i]);

//        ***********************  LINEAR LAYOUT ********************************
            dynamiclinear[i] = new LinearLayout(Growth_Weaner_Records.this);
            LinearLayout.LayoutParams rowTextViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rowTextViewParam.setMargins(0, 0, 0, 0);
            dynamiclinear[i].setLayoutParams(rowTextViewParam);
            dynamiclinear[i].setOrientation(LinearLayout.HORIZONTAL);
            linearmain.addView(dynamiclinear[i]);

//            *******************       Date txt ***************************

            dynamicedittxtDate[i] = new TextView(Growth_Weaner_Records.this);
            LinearLayout.LayoutParams rowTextViewParam1 = new LinearLayout.LayoutParams(
                    dpToPx(100), ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so these margins do not scale with screen density the way
            // the dp widths do.
            rowTextViewParam1.setMargins(10, 10, 10, 10);
            // One LayoutParams object is shared by all five text cells, so they all get the same
            // 100dp width and margins.
            dynamicedittxtDate[i].setLayoutParams(rowTextViewParam1);
            dynamicedittxtDate[i].setTextColor(getResources().getColor(R.color.black));
            dynamicedittxtDate[i].setText(tasks.get(i).getDate());
            dynamicedittxtDate[i].setTextSize(15);
            dynamicedittxtDate[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtDate[i]);


// view line *************************
            dynamicedittxtview[i] = new View(Growth_Weaner_Records.this);
            LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(dpToPx(1), ViewGroup.LayoutParams.MATCH_PARENT);
            dynamicedittxtview[i].setLayoutParams(ll1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

//            **************************      AGE ***************************
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d1 = new Date();
            Date d2 = new Date();
            String s1;
            String s2;
            // Age is worked out the same way as in generateData: days from the weaning date to the
            // record date, divided by 30.
            s1 = NavigationDrawer.Date_wean;
            s2 = tasks.get(i).getDate();
            try {
                long mtime = Date.parse(s1);
                s1 = sdf.format(mtime);
            } catch (Exception ignored) {
            }

            try {
                d1 = sdf.parse(s1);
                d2 = sdf.parse(s2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long timeDiff = 0;
            if (d2.getTime() > d1.getTime()) {
                timeDiff = d2.getTime() + 365 - d1.getTime();
            } else if (d2.getTime() < d1.getTime()) {
                timeDiff = d2.getTime() - d1.getTime();
            }
            int diffDays = (int) ((timeDiff / (1000 * 60 * 60)) / 24);
            double days = diffDays;
            double month=days/30;
            dynamicedittxtAge[i] = new TextView(Growth_Weaner_Records.this);
            dynamicedittxtAge[i].setLayoutParams(rowTextViewParam1);
            // "##.#" keeps at most one decimal and drops a trailing zero, so 1.5 shows as "1.5
            // Months" and 2.0 as "2 Months".
            dynamicedittxtAge[i].setText(new DecimalFormat("##.#").format(month)+ " Months");
            dynamicedittxtAge[i].setTextSize(15);
            dynamicedittxtAge[i].setTextColor(getResources().getColor(R.color.black));
            dynamicedittxtAge[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtAge[i]);


// view line *************************
            dynamicedittxtview[i] = new View(Growth_Weaner_Records.this);
            dynamicedittxtview[i].setLayoutParams(ll1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            //            *******************8       Body weight ***************************

            dynamicedittxtBodyWeight[i] = new TextView(Growth_Weaner_Records.this);
            dynamicedittxtBodyWeight[i].setLayoutParams(rowTextViewParam1);
            dynamicedittxtBodyWeight[i].setText(tasks.get(i).getWeight());
            dynamicedittxtBodyWeight[i].setTextSize(15);
            dynamicedittxtBodyWeight[i].setTextColor(getResources().getColor(R.color.black));
            dynamicedittxtBodyWeight[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtBodyWeight[i]);

            // view line *************************
            dynamicedittxtview[i] = new View(Growth_Weaner_Records.this);
            dynamicedittxtview[i].setLayoutParams(ll1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);
            //            *******************8       Body weight gain ***************************
            String finalDate = String.format("%.2f",Double.valueOf(tasks.get(i).getWeightGrain()));

            dynamicedittxtWeightGrain[i] = new TextView(Growth_Weaner_Records.this);
            dynamicedittxtWeightGrain[i].setLayoutParams(rowTextViewParam1);
            dynamicedittxtWeightGrain[i].setText(finalDate);
            dynamicedittxtWeightGrain[i].setTextColor(getResources().getColor(R.color.black));
            dynamicedittxtWeightGrain[i].setTextSize(15);
            dynamicedittxtWeightGrain[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtWeightGrain[i]);

            // view line *************************
            dynamicedittxtview[i] = new View(Growth_Weaner_Records.this);
            dynamicedittxtview[i].setLayoutParams(ll1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);
            //            *******************8       Body weight Average daily ***************************

            dynamicedittxtAverageDailyGrain[i] = new TextView(Growth_Weaner_Records.this);
            dynamicedittxtAverageDailyGrain[i].setLayoutParams(rowTextViewParam1);
            // Body weight and average daily gain are shown as the server sent them, without
            // formatting.
            dynamicedittxtAverageDailyGrain[i].setText(tasks.get(i).getAverageDailyGrain());
            dynamicedittxtAverageDailyGrain[i].setTextSize(15);
            dynamicedittxtAverageDailyGrain[i].setTextColor(getResources().getColor(R.color.black));
            dynamicedittxtAverageDailyGrain[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtAverageDailyGrain[i]);

            // view line *************************
            dynamicedittxtview[i] = new View(Growth_Weaner_Records.this);
            dynamicedittxtview[i].setLayoutParams(ll1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);
            //**************************          Edit image
            dynamicedittxtEdit[i] = new ImageView(Growth_Weaner_Records.this);
            dynamicedittxtEdit[i].setLayoutParams(new LinearLayout.LayoutParams((dpToPx(38)), (dpToPx(38))));
            dynamicedittxtEdit[i].setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
            dynamicedittxtEdit[i].setImageResource(R.drawable.ic_edit);
            dynamicedittxtEdit[i].setTag(i);
            dynamicedittxtEdit[i].setFocusableInTouchMode(false);

            dynamiclinear[i].addView(dynamicedittxtEdit[i]);
            dynamicedittxtEdit[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the row index, which picks the record whose id, date, weight
                    // and notes are passed to the entry screen for editing.
                    int id = Integer.parseInt(v.getTag().toString());
                    Intent i = new Intent(Growth_Weaner_Records.this, Growth_Wean_Manager.class);
                    i.putExtra("id", tasks.get(id).getId());
                    i.putExtra("Date", tasks.get(id).getDate());
                    i.putExtra("Weight", tasks.get(id).getWeight());
                    i.putExtra("Notes", tasks.get(id).getNotes());
                    startActivity(i);
                }
            });

            //**************************          Delete image
            dynamicedittxtDelet[i] = new ImageView(Growth_Weaner_Records.this);
            dynamicedittxtDelet[i].setLayoutParams(new LinearLayout.LayoutParams((dpToPx(38)), (dpToPx(38))));
            dynamicedittxtDelet[i].setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
            dynamicedittxtDelet[i].setImageResource(R.drawable.ic_delete);
            dynamicedittxtDelet[i].setTag(i);
            dynamicedittxtDelet[i].setFocusableInTouchMode(false);

            dynamiclinear[i].addView(dynamicedittxtDelet[i]);
            dynamicedittxtDelet[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Final so the confirmation dialog's listener can use the row index later.
                    final int id = Integer.parseInt(v.getTag().toString());
                    AlertDialog.Builder builder = new AlertDialog.Builder(Growth_Weaner_Records.this);
                    builder.setTitle("Delete Confirmation");
                    builder.setMessage("Do you confirm to delete?").setCancelable(
                            false).setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface d, int which) {
                                    AsyncHttpClient client = new AsyncHttpClient();
                                    final RequestParams params = new RequestParams();
                                    // Only the record id is sent; the endpoint is picked by animal
                                    // type in the same way as for the list.
                                    params.put("id", tasks.get(id).getId());
                                    if (animalname.equals("Rabbits"))
                                        api = "http://api.example/delete_win_groth_rabit.php?";
                                    else if (animalname.equals("Pigs"))
                                        api = "http://api.example/delete_win_pig_groth.php?";
                                    else if (animalname.equals("Goats"))
                                        api = "http://api.example/delete_win_groth.php?";
                                    else
                                        api = "http://api.example/delete_win_groth.php?";

                                    client.post(api, params, new JsonHttpResponseHandler() {
                                        @Override
                                        public void onStart() {
                                            Log.e("params", api + String.valueOf(params));
                                            dialog1 = new ProgressDialog(Growth_Weaner_Records.this);
                                            dialog1.setMessage("Please Wait..");
                                            dialog1.setIndeterminate(true);
                                            dialog1.setCancelable(false);
                                            dialog1.show();

                                        }

                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                            dialog1.dismiss();
                                            // On success the screen finishes and starts again with
                                            // its own intent, which runs onCreate and fetches the
                                            // list anew instead of removing the row in place.
                                            Growth_Weaner_Records.this.finish();
                                            startActivity(getIntent());
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                            // On failure the row stays in the table and the dialog
                                            // is simply dismissed.
                                            dialog1.dismiss();

                                            if (errorResponse != null) {
                                                Log.e("info", new String(String.valueOf(errorResponse)));
                                            } else {
                                                Log.e("info", "Something got very very wrong");
                                            }
                                        }
                                    });
                                }
                            }).setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface d, int which) {
                                    d.cancel();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });

// Last view line *************************
            dynamicedittxtview[i] = new View(Growth_Weaner_Records.this);
            dynamicedittxtview[i].setLayoutParams(ll1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);
        }
    }

    /**
     * Converts dp to whole pixels with the system display density, dropping any fraction; at
     * density 2.0, 38dp gives 76 pixels and at 1.5, 5dp gives 7.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }

    /**
     * Writes the given view as a one-page A4 PDF under MyFarm in external storage, named from
     * pdfName, then opens it. The edit and delete icons are hidden while the snapshot is taken and
     * shown again on both the success and the failure path. Any failure, such as a zero-size view,
     * a null image or a write error, is caught and logged, and no viewer is opened.
     */
    private void createPdfFileFromScreen(View v) {
        Document document = new Document();
        // These loops index the icon arrays up to tasks.size(), so adddata must already have built
        // them for the current list.
        for (int j = 0; j < tasks.size(); j++) {
            dynamicedittxtEdit[j].setVisibility(View.INVISIBLE);
            dynamicedittxtDelet[j].setVisibility(View.INVISIBLE);
        }

        try {
            File file = new File(Environment.getExternalStorageDirectory(), "MyFarm");
            if (!file.exists()) {
                // Only the last folder level is created; if it cannot be made, opening the output
                // stream throws and the catch block below handles it.
                file.mkdir();
            }
            Image image;
            // screenShot returns null if iText rejects the bytes, in which case scaleToFit throws
            // and control moves to the catch block.
            image = screenShot(v);
            PdfWriter.getInstance(document, new FileOutputStream(file + "/" + pdfName + ".pdf"));

            document.open();
            // The image is shrunk to fit the A4 page while keeping its shape, then placed against
            // the top edge, since iText measures y from the bottom of the page.
            image.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
            image.setAbsolutePosition(0, PageSize.A4.getHeight() - image.getScaledHeight());
            document.add(image);
            document.close();

            // The icons are shown again only after the viewer has been started.
            openCageCardInPdf(file + "/" + pdfName + ".pdf");
            for (int j = 0; j < tasks.size(); j++) {
                dynamicedittxtEdit[j].setVisibility(View.VISIBLE);
                dynamicedittxtDelet[j].setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("result", "" + e.toString());
            for (int j = 0; j < tasks.size(); j++) {
                dynamicedittxtEdit[j].setVisibility(View.VISIBLE);
                dynamicedittxtDelet[j].setVisibility(View.VISIBLE);
            }
            e.printStackTrace();
        }
    }

    /**
     * Draws the view at its current laid-out size into a bitmap, compresses it to JPEG at quality
     * 80 and wraps the bytes as an iText Image. A view with zero width or height makes
     * createBitmap throw; an iText failure is logged and null is returned.
     */
    public Image screenShot(View v) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        v.draw(canvas);
        bm.compress(Bitmap.CompressFormat.JPEG, 80, stream);

        Image myImg = null;
        try {
            myImg = Image.getInstance(stream.toByteArray());
            myImg.setAbsolutePosition(0, 0);
        } catch (BadElementException e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
        }
        return myImg;
    }

    /**
     * Reads a value from the "pref" preferences, returning "0" when the key is absent.
     */
    private String getpreferences(String key) {
        SharedPreferences sh = getSharedPreferences("pref", Context.MODE_PRIVATE);
        String s = sh.getString(key, "0");
        return s;
    }

    /**
     * Returns true when the app may write to external storage; below API 23 the permission granted
     * at install is assumed. Otherwise it asks for the permission, first explaining why if the
     * system says a reason should be shown, and returns false.
     */
    public boolean checkPermissions() {
        int permissionlocation = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            permissionlocation = ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionlocation != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Write Storage permission is necessary to Save Pdf!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            // The request is made only if the user taps yes in the explanation
                            // dialog; dismissing the dialog sends no request.
                            ActivityCompat.requestPermissions(Growth_Weaner_Records.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                        }
                    });
                    android.support.v7.app.AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Opens the PDF at path in a viewer app, or shows a toast if no app can handle
     * "application/pdf". From API 24 the file is shared through the FileProvider with a read
     * grant, since a plain file URI can no longer be passed to other apps; older versions pass
     * Uri.fromFile.
     */
    private void openCageCardInPdf(String path) {
        File file = new File(path);
        String uPath;
        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        // Finding the viewer by type alone, before any data is set, decides whether to try at all.
        List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            if (Build.VERSION.SDK_INT >= 24) {
                uPath = path;
                if (uPath.substring(0, 7).matches("file://"))
                    uPath = uPath.substring(7);
                // The authority must match a provider declared in the app manifest, and the file
                // must lie under one of its configured paths, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(this, "com.lanradex.mt.myfarm.provider", new File(uPath));
                testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                testIntent.setDataAndType(uri, "application/pdf");
                startActivity(testIntent);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "application/pdf");
                startActivity(intent);
            }

        } else {
            Toast.makeText(this, "No Application Available to View PDF!!", Toast.LENGTH_SHORT).show();
        }
    }

}

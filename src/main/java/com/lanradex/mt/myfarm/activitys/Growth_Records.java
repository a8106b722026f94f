/*
 * Shows one animal's weight history as a table and a line graph and can export either one as a
 * one-page PDF. On creation the activity reads the species and weight unit from preferences and
 * labels the headers, then getAllBreeders fetches records from a species-specific endpoint into
 * the static tasks list. When the fetch succeeds, adddata builds one table row per record, with
 * edit and delete icons. generateData turns the same list into graph points. Both compute age in
 * 30-day months from a reference date to each record's date, so tasks must be loaded before the
 * graph or print buttons can show anything.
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
import android.util.Log;
import android.view.View;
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
 * Click handlers and network callbacks share state through instance fields. Only tasks is static,
 * so it outlives an activity instance and is shared by every instance of this screen.
 */
public class Growth_Records extends AppCompatActivity {
    /**
     * Progress dialog for delete requests. A delete handler's onStart creates it, and its success
     * or failure callback dismisses it, so each delete replaces the previous reference.
     */
    ProgressDialog dialog1;
    Button btn_Growth_Table,btn_Growth_Graph,btn_print_graph;
    GraphView graph;
    FrameLayout frm_graph;
    /**
     * api is overwritten by both the list fetch and each delete, and onStart reads it back for
     * logging. animalname comes from the "spnvalue" preferences and selects endpoints, date rules
     * and whether the first row is locked.
     */
    String api,animalname;
    TextView tv_weight_gain,tv_av_daily_gain,tv_graph_weight,tv_animal_name,tv_animal_name_graph;
    DataPoint[] values;
    /**
     * Request code passed to both requestPermissions calls in checkPermissions.
     */
    private static final int REQUEST_CODE_FOR_EXTERNAL = 223;
    TextView createCageCard;
    LinearLayout linearscreenshot;
    RelativeLayout rl_print_graph;
    /**
     * Each print button sets this to a prefix plus a 14-digit second-resolution timestamp just
     * before createPdfFileFromScreen reads it to build the output path.
     */
    String pdfName="";


    /**
     * Index i here matches the tag on row i's views, the edit and delete icon arrays, and graph
     * point i. Each fetch clears the list in onStart and refills it in onSuccess.
     */
    public static ArrayList<Growth_Class> tasks = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth__records);
        // Hides the Intercom launcher while this screen is shown.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
      
        SharedPreferences settings = getSharedPreferences("spnvalue", MODE_PRIVATE);
        // Falls back to "Rabbits" when no species has been stored. That default selects the rabbit
        // endpoints and the dd/MM/yyyy bred-date handling.
        animalname = settings.getString("animals","Rabbits");
        // Must be looked up here because adddata appends every row to this container and would
        // fail on a null reference.
        linearmain = (LinearLayout) findViewById(R.id.linearmain);

        rl_print_graph = (RelativeLayout) findViewById(R.id.rl_print_graph);
        linearscreenshot = (LinearLayout) findViewById(R.id.linearscreenshot);
        createCageCard=(TextView) findViewById(R.id.createCageCard);


        tv_weight_gain = (TextView)findViewById(R.id.tv_weight_gain);
        tv_av_daily_gain = (TextView)findViewById(R.id.tv_av_daily_gain);
        tv_graph_weight = (TextView)findViewById(R.id.tv_graph_weight);
        tv_animal_name = (TextView)findViewById(R.id.tv_animal_name);
        tv_animal_name_graph = (TextView)findViewById(R.id.tv_animal_name_graph);

        frm_graph = (FrameLayout)findViewById(R.id.frm_graph);

        btn_print_graph = (Button)findViewById(R.id.btn_print_graph);

        // The name is read once at creation, so later changes to NavigationDrawer.Name do not
        // update these labels.
        tv_animal_name.setText(NavigationDrawer.Name);
        tv_animal_name_graph.setText("Growth Graph for " +NavigationDrawer.Name);

        SharedPreferences s1 = this.getSharedPreferences("UserSettings",Context.MODE_PRIVATE);
        // The unit defaults to "Kgs" and only changes the header text. The values shown come from
        // the server unconverted.
        String unit = s1.getString("Unit", "Kgs");
        tv_weight_gain.setText("Weight Gain(" +unit+")");
        tv_graph_weight.setText("Weight Gain(" +unit+")");
        tv_av_daily_gain.setText("Average Daily Gain(" +unit+")");


        btn_Growth_Table  = (Button)findViewById(R.id.btn_Growth_Table);
        btn_Growth_Graph  = (Button)findViewById(R.id.btn_Growth_Graph);

        // Each click adds one more series built from the current tasks list. Clicking twice draws
        // the same line twice on the graph.
        btn_Growth_Graph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // graph must be assigned before generateData runs, because generateData writes min
                // and max bounds into this field's viewport.
                graph = (GraphView) findViewById(R.id.graph);

                graph.getViewport().setScalable(true);  // enables horizontal zooming and scrolling
                graph.getViewport().setScrollable(true);  // enables horizontal scrolling
                graph.getViewport().setScalableY(true);  // enables vertical zooming and scrolling
                graph.getViewport().setScrollableY(true);  // enables vertical scrolling

                // With an empty tasks list generateData returns an empty array, so the series is
                // empty and the viewport bounds are not changed.
                LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(generateData());
                graph.addSeries(series);
                frm_graph.setVisibility(View.VISIBLE);
            }
        });

        // Only hides the graph frame. The table rows stay in linearmain all along.
        btn_Growth_Table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frm_graph.setVisibility(View.GONE);
            }
        });

        btn_print_graph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                System.out.println("Current time => " + c.getTime());
                // The timestamp has second resolution. Two prints within the same second produce
                // the same name, and FileOutputStream replaces the earlier file.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                String formattedDate = df.format(c.getTime());

                pdfName="Growth_Graph"+formattedDate;
                // On first use checkPermissions returns false while the system prompt is pending,
                // so no PDF is written. The user must tap again after granting permission.
                boolean result = checkPermissions();
                Log.e("result",""+result);
                if (result) {
                    // Captures the graph layout rather than the table.
                    createPdfFileFromScreen(rl_print_graph);
                }
            }
        });

        // Exports the table area under a "Growth" file-name prefix, using the same permission and
        // timestamp steps as the graph button.
        createCageCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                System.out.println("Current time => " + c.getTime());
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                String formattedDate = df.format(c.getTime());

                pdfName="Growth"+formattedDate;
                boolean result = checkPermissions();
                Log.e("result",""+result);
                if (result) {
                    createPdfFileFromScreen(linearscreenshot);
                }

            }
        });

        // Runs last, after every listener is attached, so a fast response finds linearmain and all
        // header views ready.
        getAllBreeders();

    }

    /**
     * For each record, x is age in 30-day months and y is the record's weight gain parsed as a
     * double. The reference date depends on species: rabbits use the bred date converted from
     * dd/MM/yyyy, other non-goat species use the bred date parsed loosely, and goats measure from
     * their first record.
     */
    public DataPoint[] generateData() {
        // When count is 0 the loop never runs, so the tasks.get(0) calls inside are only reached
        // when at least one record exists.
        int count = tasks.size();
        DataPoint[] values = new DataPoint[count];
        for (int i = 0; i < count; i++) {
            String date="";
            String date2="";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date birth_date=new Date();
            Date first_weight_date=new Date();

            // date1 is the first record's date. For goats it serves as the reference date for
            // every later row.
            String date1=tasks.get(0).getDate();
            String date_raw=tasks.get(i).getDate();

            // When the dd/MM/yyyy conversion yields null, a rabbit falls into the next branch and
            // its bred date is parsed loosely like any non-goat species.
            if (animalname.equals("Rabbits") && parseDateToddMMyyyy(NavigationDrawer.Date_bred) != null){
                date=parseDateToddMMyyyy(NavigationDrawer.Date_bred);
            }else if (!animalname.equals("Goats")){
                try {
                    // Date.parse accepts loosely formatted strings. When it throws, the raw bred
                    // date string is kept and must then parse as yyyy-MM-dd below.
                    date=format.format(Date.parse(NavigationDrawer.Date_bred));
                } catch (Exception e) {
                    date=NavigationDrawer.Date_bred;
                }

            }else {
                // For goats, row 0 gets the empty date2. That string does not parse, so both dates
                // keep their construction time and the first point sits at about 0 months.
                if (i!=0){
                    try {
                        date= format.format(Date.parse(date1));
                    } catch (IllegalArgumentException e) {
                        date=date1;
                    }

                }else{
                    date=date2;
                }
            }

            try {
                // The reference date is parsed first. If it fails, the record date is never parsed
                // either, and both stay at the current time.
                birth_date = format.parse(date);
                first_weight_date=format.parse(date_raw);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            long diff = 0;

            // A later record date gives a positive diff, an earlier one a negative diff, and equal
            // dates leave diff at 0.
            if (first_weight_date.getTime() > birth_date.getTime()) {
                diff = 365 + first_weight_date.getTime() - birth_date.getTime();
            } else if (first_weight_date.getTime() < birth_date.getTime()) {
                diff = first_weight_date.getTime() - birth_date.getTime();
            }

            // Integer division truncates the value. For a record 45 days after the reference date,
            // diff is 3,888,000,000 ms plus 365, which gives 1080 hours, then 45 days, then a
            // dayno of 1.5.
            int hours = (int) (diff / (1000 * 60 * 60));
            int days = hours / 24;


            // The 30d divisor forces floating-point division, so 45 days becomes 1.5 instead of 1.
            double dayno=days/30d;
            // A weight gain that is not numeric throws NumberFormatException here, which ends
            // graph building in the click handler.
            double weightSum=Double.valueOf(tasks.get(i).getWeightGrain());

            values[i] = new DataPoint(dayno,weightSum);


            // The minimum bounds come from the second record and the maximum bounds from the last.
            // With a single record only the maximum is set, and with two records the same point
            // sets both.
            if (i==1){
                graph.getViewport().setMinX(dayno);
                graph.getViewport().setMinY(weightSum);
            }
            if (i==tasks.size()-1){
                graph.getViewport().setMaxX(dayno);
                graph.getViewport().setMaxY(weightSum);
            }

        }
        return values;
    }

    /**
     * Opens Growth_Manager with no extras, unlike the row edit icon, which passes the id, Date,
     * Weight and Notes.
     */
    public void onClick_Newweight(View view){
        Intent getGrowth_manager = new Intent(Growth_Records.this, Growth_Manager.class);
        startActivity(getGrowth_manager);
    }

    /**
     * Shows a non-cancelable progress dialog and issues a GET with userid and db_id. Goats and any
     * unlisted species share one endpoint. Every callback dismisses the dialog, whether the body
     * is an array, an object or a failure.
     */
    public void getAllBreeders(){
        final ProgressDialog  dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // When no id has been stored, getpreferences sends "0".
        params.put("userid", getpreferences("id"));
        params.put("db_id", NavigationDrawer.Db_id);


        if (animalname.equals("Rabbits")){
            api = "http://livestock-records.example/groth_rabit_list.php?";

        }
        else if(animalname.equals("Pigs")){
            api = "http://livestock-records.example/groth_piglist.php?";

        }
        else if (animalname.equals("Goats")){
            api = "http://livestock-records.example/groth_list.php?";

        }
        else{
            api = "http://livestock-records.example/groth_list.php?";
        }
        // The same handler accepts either a JSON array or a JSON object body. Each form is parsed
        // into tasks by its own onSuccess overload.
        client.get(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                Log.e("params", api+String.valueOf(params));
                // Clearing here keeps repeated fetches from appending duplicates to the shared
                // static list.
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("info", String.valueOf(response));
                // Every element must carry all eight keys. A missing key throws JSONException, and
                // only that element is skipped while the rest are still added.
                for(int i=0; i < response.length(); i++) {
                    try {
                        //create an object of json array and store the immediate object inside it
                        JSONObject c = response.getJSONObject(i);
                        // Constructor arguments are, in order: id, userid, db_id, date, weight,
                        // note, weight_gain and avg_gain.
                        tasks.add(new Growth_Class(c.getString("id"),c.getString("userid"),c.getString("db_id"),c.getString("date"),c.getString("weight"),c.getString("note"),c.getString("weight_gain"),c.getString("avg_gain")));


                    } catch (JSONException e) {
                        e.printStackTrace();


                    }

                }
                // adddata runs only after the whole response is parsed, so every row is built from
                // the complete list.
                adddata();
                dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject errorResponse) {
                Log.e("info", String.valueOf(errorResponse));
                // The loop reads keys "0" up to length()-2. An object with n+1 entries therefore
                // yields at most n records.
                for(int i=0; i < errorResponse.length()-1; i++) {
                    try {
                        // records are keyed by their index as a string
                        JSONObject c = errorResponse.getJSONObject(String.valueOf(i));
                        tasks.add(new Growth_Class(c.getString("id"),c.getString("userid"),c.getString("db_id"),c.getString("date"),c.getString("weight"),c.getString("note"),c.getString("weight_gain"),c.getString("avg_gain")));


                    } catch (JSONException e) {
                        e.printStackTrace();


                    }

                }
                adddata();
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));

                } else {
                    Log.e("info", "Something got very very wrong");

                }
                dialog.dismiss();
            }
        });
    }

    // Linear Layout,View,ImageView and TextView's Declaration
    LinearLayout linearmain;
    /**
     * The row-view arrays below are reallocated for every row, so each one holds only the current
     * row's views. The views themselves stay attached to linearmain.
     */
    View[] dynamicedittxtview;
    LinearLayout[] dynamiclinear;

    TextView[] dynamicedittxtDate;
    TextView[] dynamicedittxtAverageDailyGrain;
    TextView[] dynamicedittxtAge;
    TextView[] dynamicedittxtBodyWeight;
    TextView[] dynamicedittxtWeightGrain;

    /**
     * These two arrays are sized once per adddata call to tasks.size()+1. createPdfFileFromScreen
     * later reads them to hide and restore the icons.
     */
    ImageView[] dynamicedittxtEdit;
    ImageView[] dynamicedittxtDelet;

    @SuppressLint("ResourceAsColor")
    public void adddata() {


        dynamicedittxtEdit = new ImageView[tasks.size()+1];
        dynamicedittxtDelet = new ImageView[tasks.size()+1];

        //Declare Dynamically..
        for (int i = 0; i < tasks.size(); i++) {
            dynamicedittxtview = new View[i+1];
            dynamiclinear = new LinearLayout[i+1];
            dynamicedittxtDate = new TextView[i+1];
            dynamicedittxtAge = new TextView[i+1];
            dynamicedittxtBodyWeight = new TextView[i+1];
            dynamicedittxtWeightGrain = new TextView[i+1];
            dynamicedittxtAverageDailyGrain = new TextView[i+1];

            //View Code..
            dynamicedittxtview[i] = new View(this);
            // A MATCH_PARENT width and a 1dp height draw the coloured rule that separates rows.
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1));//height 1dp
            dynamicedittxtview[i].setLayoutParams(viewParams);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            linearmain.addView(dynamicedittxtview[i]);

            //Parent LinearLayout Code..
            dynamiclinear[i] = new LinearLayout(this);
            LinearLayout.LayoutParams DynamiclinearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            DynamiclinearParams.setMargins(0, 0, 0, 0);
            dynamiclinear[i].setLayoutParams(DynamiclinearParams);
            dynamiclinear[i].setOrientation(LinearLayout.HORIZONTAL);
            linearmain.addView(dynamiclinear[i]);

            //Parent Date TextView Code..
            dynamicedittxtDate[i] = new TextView(this);
            // All five text cells share these layout params, so each column is a fixed 110dp wide.
            LinearLayout.LayoutParams txtDynamiceditParams = new LinearLayout.LayoutParams(dpToPx(110), LinearLayout.LayoutParams.WRAP_CONTENT);
            dynamicedittxtDate[i].setLayoutParams(txtDynamiceditParams);
            dynamicedittxtDate[i].setTextColor(this.getResources().getColor(R.color.black));
            dynamicedittxtDate[i].setText(tasks.get(i).getDate());
            dynamicedittxtDate[i].setTextSize(15);
            // The row index is stored as the tag so the icon listeners can recover the record
            // after the loop variable has moved on.
            dynamicedittxtDate[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtDate[i]);

            //View Code..
            dynamicedittxtview[i] = new View(this);
            // A 1dp width with MATCH_PARENT height draws a vertical rule between cells. The later
            // separators in this row reuse the same params.
            LinearLayout.LayoutParams viewParams1 = new LinearLayout.LayoutParams(dpToPx(1), LinearLayout.LayoutParams.MATCH_PARENT);//width 1dp
            dynamicedittxtview[i].setLayoutParams(viewParams1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            //Parent TextView Code..


            String date="";
            String date2="";
            Date birth_date=new Date();
            Date first_weight_date=new Date();

            // These date rules mirror generateData, except that rabbits always take the converted
            // bred date here, even when it is null. The guard below covers that case.
            String date1=tasks.get(0).getDate();
            String date_raw=tasks.get(i).getDate();

            if (!animalname.equals("Goats")){
                if (animalname.equals("Rabbits")){
                    date=parseDateToddMMyyyy(NavigationDrawer.Date_bred);
                }else{
                    try {
                        date=format.format(Date.parse(NavigationDrawer.Date_bred));
                    } catch (Exception e) {
                        date=NavigationDrawer.Date_bred;
                    }
                }
            }else {
                if (i!=0){
                    try {
                        date= format.format(Date.parse(date1));
                    } catch (IllegalArgumentException e) {
                        date=date1;
                    }

                }else{
                    date=date2;
                }
            }

            try {
                // A null or empty date skips parsing, leaving both dates at the current time. A
                // goat's first row therefore shows "0 Months".
                if (date != null && date_raw != null&&!date.isEmpty()&&!date_raw.isEmpty()){
                    birth_date = format.parse(date);
                    first_weight_date=format.parse(date_raw);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

            long diff = 0;
            if (first_weight_date.getTime() > birth_date.getTime()) {
                diff = 365 + first_weight_date.getTime() - birth_date.getTime();
            } else if (first_weight_date.getTime() < birth_date.getTime()) {
                diff = first_weight_date.getTime() - birth_date.getTime();
            }

            int hours = (int) (diff / (1000 * 60 * 60));
            int days = hours / 24;


            double dayno=days/30d;

            dynamicedittxtAge[i] = new TextView(this);
            dynamicedittxtAge[i].setLayoutParams(txtDynamiceditParams);
            // The "##.#" pattern drops a trailing zero: 1.5 shows as "1.5", 2.0 as "2" and 0.0 as
            // "0".
            DecimalFormat df = new DecimalFormat("##.#");
            dynamicedittxtAge[i].setText(df.format(dayno)+" Months");

            dynamicedittxtAge[i].setTextSize(15);
            dynamicedittxtAge[i].setTextColor(this.getResources().getColor(R.color.black));
            dynamicedittxtAge[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtAge[i]);

            //View Code..
            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewParams1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            //Parent TextView Code..
            dynamicedittxtBodyWeight[i] = new TextView(this);
            dynamicedittxtBodyWeight[i].setLayoutParams(txtDynamiceditParams);

            dynamicedittxtBodyWeight[i].setText(tasks.get(i).getWeight());
            dynamicedittxtBodyWeight[i].setTextSize(15);
            dynamicedittxtBodyWeight[i].setTextColor(this.getResources().getColor(R.color.black));
            dynamicedittxtBodyWeight[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtBodyWeight[i]);

            //View Code..
            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewParams1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            //Parent TextView Code..
            String grain= String.format("%.2f", Double.valueOf(tasks.get(i).getWeightGrain()));

            dynamicedittxtWeightGrain[i] = new TextView(this);
            dynamicedittxtWeightGrain[i].setLayoutParams(txtDynamiceditParams);
            dynamicedittxtWeightGrain[i].setText(grain);
            dynamicedittxtWeightGrain[i].setTextColor(this.getResources().getColor(R.color.black));
            dynamicedittxtWeightGrain[i].setTextSize(15);
            dynamicedittxtWeightGrain[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtWeightGrain[i]);

            //View Code..
            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewParams1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            //Parent TextView Code..
            dynamicedittxtAverageDailyGrain[i] = new TextView(this);
            dynamicedittxtAverageDailyGrain[i].setLayoutParams(txtDynamiceditParams);
            // The average daily gain is shown exactly as the server sent it, without numeric
            // formatting.
            dynamicedittxtAverageDailyGrain[i].setText(tasks.get(i).getAverageDailyGrain());
            dynamicedittxtAverageDailyGrain[i].setTextSize(15);
            dynamicedittxtAverageDailyGrain[i].setTextColor(this.getResources().getColor(R.color.black));
            dynamicedittxtAverageDailyGrain[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtAverageDailyGrain[i]);

            //View Code..
            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewParams1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            //Parent ImageView Code..
            dynamicedittxtEdit[i] = new ImageView(this);
            // Icons are 38dp square with 5dp padding on each side.
            LinearLayout.LayoutParams imgvwDynamiceditParams = new LinearLayout.LayoutParams(dpToPx(38), dpToPx(38));
            dynamicedittxtEdit[i].setLayoutParams(imgvwDynamiceditParams);
            dynamicedittxtEdit[i].setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
            dynamicedittxtEdit[i].setImageResource(R.drawable.ic_edit);
            dynamicedittxtEdit[i].setTag(i);
            dynamicedittxtEdit[i].setFocusableInTouchMode(false);
            dynamiclinear[i].addView(dynamicedittxtEdit[i]);
            // Opens Growth_Manager with the row's id, date, weight and notes. A goat's first row
            // is not editable and only shows a toast.
            dynamicedittxtEdit[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Integer tag is converted back through its string form to find the record
                    // index at click time.
                    final int  i= Integer.parseInt(v.getTag().toString());
                    if (!animalname.equals("Goats")){
                        Intent getGrowth_manager = new Intent(Growth_Records.this, Growth_Manager.class);
                        getGrowth_manager.putExtra("id", tasks.get(i).getId());
                        getGrowth_manager.putExtra("Date", tasks.get(i).getDate());
                        getGrowth_manager.putExtra("Weight", tasks.get(i).getWeight());
                        getGrowth_manager.putExtra("Notes", tasks.get(i).getNotes());

                        startActivity(getGrowth_manager);
                    }else{
                        if (i!=0){
                            Intent getGrowth_manager = new Intent(Growth_Records.this, Growth_Manager.class);
                            getGrowth_manager.putExtra("id", tasks.get(i).getId());
                            getGrowth_manager.putExtra("Date", tasks.get(i).getDate());
                            getGrowth_manager.putExtra("Weight", tasks.get(i).getWeight());
                            getGrowth_manager.putExtra("Notes", tasks.get(i).getNotes());

                            startActivity(getGrowth_manager);
                        }else{
                            Toast.makeText(Growth_Records.this,"Not Editable Now",Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });


            //Parent ImageView Code..
            dynamicedittxtDelet[i] = new ImageView(this);
            LinearLayout.LayoutParams imgvwDynamicDeletParams = new LinearLayout.LayoutParams(dpToPx(38), dpToPx(38));
            dynamicedittxtDelet[i].setLayoutParams(imgvwDynamicDeletParams);
            dynamicedittxtDelet[i].setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
            dynamicedittxtDelet[i].setImageResource(R.drawable.ic_delete);
            dynamicedittxtDelet[i].setTag(i);
            dynamicedittxtDelet[i].setFocusableInTouchMode(false);
            dynamiclinear[i].addView(dynamicedittxtDelet[i]);

            // After a confirmation dialog, posts the record id to the species' delete endpoint. On
            // success the activity restarts so the list is fetched again. A goat's first row
            // cannot be deleted.
            dynamicedittxtDelet[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int  i= Integer.parseInt(v.getTag().toString());

                    if (!animalname.equals("Goats")){
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Growth_Records.this);
                        // set title
                        alertDialogBuilder.setTitle("Delete Confirmation");

                        // set dialog message
                        alertDialogBuilder
                                .setMessage("Do you confirm to delete?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        AsyncHttpClient   client = new AsyncHttpClient();
                                        final RequestParams params = new RequestParams();
                                        // The record is looked up at click time from the static
                                        // list by the tagged index, so it depends on tasks still
                                        // matching the rows on screen.
                                        params.put("id", tasks.get(i).getId());

                                        if (animalname.equals("Rabbits")){
                                            api = "http://livestock-records.example/delete_groth_rabit.php?";
                                        } else if(animalname.equals("Pigs")){
                                            api = "http://livestock-records.example/delete_groth_pig.php?";
                                        }
                                        else if(animalname.equals("Goats")) {
                                            api = "http://livestock-records.example/delete_groth.php?";
                                        }
                                        else{
                                            api = "http://livestock-records.example/delete_groth.php?";
                                        }

                                        client.post(api, params, new JsonHttpResponseHandler() {
                                            @Override
                                            public void onStart() {
                                                // called before request is started
                                                Log.e("params", api + String.valueOf(params));
                                                // dialog1 is created in onStart, so it is shown only
                                                // once the request actually begins.
                                                dialog1 = new ProgressDialog(Growth_Records.this);
                                                dialog1.setMessage("Please Wait..");
                                                dialog1.setIndeterminate(true);
                                                dialog1.setCancelable(false);
                                                dialog1.show();
                                            }



                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                dialog1.dismiss();
                                                // Finishing, then starting the same intent, creates
                                                // a fresh instance. Its onCreate fetches the list
                                                // again and rebuilds the table without the deleted
                                                // row.
                                                finish();
                                                startActivity(getIntent());

                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                                // called when response HTTP status is "4XX" (eg. 401, 403, 404)

                                                if (errorResponse != null) {
                                                    Log.e("info", new String(String.valueOf(errorResponse)));

                                                } else {
                                                    Log.e("info", "Something got very very wrong");

                                                }
                                                // On failure the table and tasks are left unchanged
                                                // and the user sees no message.
                                                dialog1.dismiss();
                                            }
                                        });
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // if this button is clicked, just close
                                        // the dialog box and do nothing
                                        dialog.cancel();
                                    }
                                });
                        //create dialog box
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // show it
                        alertDialog.show();
                    }else{
                        // Index 0 for goats is the reference record that later goat ages are
                        // measured from. Its delete icon only shows a toast.
                        if (i!=0){
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Growth_Records.this);
                            // set title
                            alertDialogBuilder.setTitle("Delete Confirmation");

                            // set dialog message
                            alertDialogBuilder
                                    .setMessage("Do you confirm to delete?")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            AsyncHttpClient   client = new AsyncHttpClient();
                                            final RequestParams params = new RequestParams();
                                            params.put("id", tasks.get(i).getId());

                                            if (animalname.equals("Rabbits")){
                                                api = "http://livestock-records.example/delete_groth_rabit.php?";
                                            } else if(animalname.equals("Pigs")){
                                                api = "http://livestock-records.example/delete_groth_pig.php?";
                                            }
                                            else if(animalname.equals("Goats")) {
                                                api = "http://livestock-records.example/delete_groth.php?";
                                            }
                                            else{
                                                api = "http://livestock-records.example/delete_groth.php?";
                                            }

                                            client.post(api, params, new JsonHttpResponseHandler() {
                                                @Override
                                                public void onStart() {
                                                    // called before request is started
                                                    Log.e("params", api + String.valueOf(params));
                                                    dialog1 = new ProgressDialog(Growth_Records.this);
                                                    dialog1.setMessage("Please Wait..");
                                                    dialog1.setIndeterminate(true);
                                                    dialog1.setCancelable(false);
                                                    dialog1.show();
                                                }



                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                    dialog1.dismiss();
                                                    finish();
                                                    startActivity(getIntent());

                                                }

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                                    // called when response HTTP status is "4XX" (eg. 401, 403, 404)

                                                    if (errorResponse != null) {
                                                        Log.e("info", new String(String.valueOf(errorResponse)));

                                                    } else {
                                                        Log.e("info", "Something got very very wrong");

                                                    }
                                                    dialog1.dismiss();
                                                }
                                            });
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // if this button is clicked, just close
                                            // the dialog box and do nothing
                                            dialog.cancel();
                                        }
                                    });
                            //create dialog box
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            // show it
                            alertDialog.show();
                        }
                        else{
                            Toast.makeText(Growth_Records.this,"Not Editable Now",Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });

            //View Code..
            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewParams1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);
        }
    }
    /**
     * Uses the system display density. The product is truncated, so at density 2.75 a 38dp icon
     * becomes 104 pixels.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Hides every row icon, draws the given view into a JPEG, places it on a single A4 page, saves
     * the file under MyFarm and opens it. The icons are made visible again on both the success and
     * the exception path.
     */
    private void createPdfFileFromScreen(View view) {
        Document document = new Document();

        // Relies on the icon arrays adddata built holding tasks.size() entries. Before the first
        // adddata these arrays are null.
        for (int i = 0; i < tasks.size(); i++) {
            dynamicedittxtEdit[i].setVisibility(View.INVISIBLE);
            dynamicedittxtDelet[i].setVisibility(View.INVISIBLE);
        }

        try {
            File pdfFolder = new File(Environment.getExternalStorageDirectory(), "MyFarm");
            if (!pdfFolder.exists()) {
                // mkdir creates only this one folder level, directly under external storage.
                pdfFolder.mkdir();
            }


            // screenShot returns null if iText rejects the bytes. The next image call then throws,
            // and the catch block below restores the icons.
            Image image = screenShot(view);
            PdfWriter.getInstance(document, new FileOutputStream(pdfFolder + "/" + pdfName + ".pdf"));
            document.open();
            // scaleToFit keeps the aspect ratio while fitting the image inside the A4 page size.
            image.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());//Scale image's width and height
            // iText measures from the bottom-left corner, so subtracting the scaled height from
            // the page height pins the image to the top of the page.
            image.setAbsolutePosition(0, PageSize.A4.getHeight() - image.getScaledHeight());//Give position to image
            document.add(image);
            document.close();

            // Runs before the icons are restored, but the viewer starts asynchronously, so the
            // icons return while the PDF app is opening.
            openCageCardInPdf(pdfFolder + "/" + pdfName + ".pdf");

            for (int i = 0; i < tasks.size(); i++) {
                dynamicedittxtEdit[i].setVisibility(View.VISIBLE);
                dynamicedittxtDelet[i].setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            Log.e("result",""+e.toString());

            for (int k = 0; k < tasks.size(); k++) {
                dynamicedittxtEdit[k].setVisibility(View.VISIBLE);
                dynamicedittxtDelet[k].setVisibility(View.VISIBLE);
            }
            e.printStackTrace();
        }
    }
    /**
     * The bitmap matches the view's current laid-out size, so the view must already be measured. A
     * zero width or height makes createBitmap throw. The image is compressed as JPEG at quality 80
     * before iText reads it back from the byte array.
     */
    public com.itextpdf.text.Image screenShot(View view) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        Image image = null;
        try {
            image = Image.getInstance(stream.toByteArray());
            // The caller overrides this position on the PDF page.
            image.setAbsolutePosition(0, 0);
        } catch (BadElementException e) {
            Log.e("result",""+e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("result",""+e.toString());
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Below API 23 storage permission is granted at install, so the method returns true. On newer
     * versions it returns true only if the permission is already held. Otherwise it shows a
     * rationale dialog or requests the permission directly, and returns false at once without
     * waiting for the answer.
     */
    public boolean checkPermissions() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Write Storage permission is necessary to Save Pdf!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(16)
                        public void onClick(DialogInterface dialog, int which) {
                            // The request is made only when the user accepts the rationale dialog.
                            // Cancelling it leaves the permission unrequested.
                            ActivityCompat.requestPermissions(Growth_Records.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                        }
                    });

                    android.support.v7.app.AlertDialog alert = alertBuilder.create();
                    alert.show();

                } else {
                    ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                }
                return false;
            }
            else {
                return true;
            }
        }
        else{
            return true;
        }
    }
    private void openCageCardInPdf(String path)
    {
        File file = new File(path);
        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {

            int currentapiVersion = Build.VERSION.SDK_INT;
            if (currentapiVersion >= Build.VERSION_CODES.N){
                String tempPath = "";
                if (path.substring(0, 7).matches("file://")) {
                    tempPath = path.substring(7);
                }
                else {
                    tempPath = path;
                }
                // The authority string must match the provider declared for this app, or
                // getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(this,"com.lanradex.mt.myfarm.provider",new File(tempPath));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(photoURI, "application/pdf");
                startActivity(intent);
            }else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "application/pdf");
                startActivity(intent);
            }
        }
        else {
            Toast.makeText(this, "No Application Available to View PDF!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads from the "pref" preferences file and returns "0" when the key is absent.
     */
    private String getpreferences(String key) {

        SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
        String pass = settings.getString(key, "0");
        return pass;
    }

    /**
     * Converts dd/MM/yyyy input to yyyy-MM-dd, the pattern the age calculations parse. Input that
     * cannot be parsed prints a stack trace and returns null. Lenient parsing is the default, so
     * an out-of-range day rolls into the next month.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "dd/MM/yyyy";
        String outputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}

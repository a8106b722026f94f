/*
 * Lets the user choose a from date and a to date, sends them with the stored user id as a GET
 * request, and lays out the returned per-doe figures as a hand-built table. Tapping either date
 * field opens a picker that writes the chosen day back into that field. onClickDone checks that
 * both fields are filled, hides the date form and calls filter. filter shows a blocking progress
 * dialog, clears the shared tasks list when the request starts, fills it from the "Litter" and
 * then the "Mating" arrays of a JSON object reply, and then calls adddata. adddata turns each
 * entry of tasks into one striped row of fifteen cells, with thin divider views between them,
 * appended to linearmain.
 */
package com.lanradex.mt.myfarm.report;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.Report_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the doe report; the table is built in code at run time rather than declared in the
 * layout, so adding or moving a column means editing adddata.
 */
public class Doe_Report_rabbit extends AppCompatActivity {

    /**
     * Container hidden once a valid date range is submitted, so the report area takes over the
     * screen.
     */
    RelativeLayout first;
    /**
     * Read-only inputs filled by the date pickers; their text is sent as-is as from_date and
     * to_date.
     */
    EditText txt_from_date, txt_to_date;
    /**
     * linearmain receives every divider and row view that adddata creates.
     */
    LinearLayout linearmain,linearscreenshot;
    /**
     * Per-row arrays filled by adddata and indexed by the row position i; they are reallocated for
     * each row.
     */
    LinearLayout[] dynamiclinear;
    TextView[] dynamicedittxtName;
    /**
     * Holds the divider views; its slot i is overwritten by each divider in turn as the row is
     * built.
     */
    View[] dynamicedittxtview;
    TextView[] dynamicedittxtTattooID;
    TextView[] dynamicedittxtMating;
    TextView[] dynamicedittxtMissed;
    TextView[] dynamicedittxtLitter;
    TextView[] dynamicedittxtAvGest;
    TextView[] dynamicedittxtBorn;
    TextView[] dynamicedittxtAvLitter;
    TextView[] dynamicedittxtBornLive;
    TextView[] dynamicedittxtBornDeath;
    TextView[] dynamicedittxtWeaned;
    TextView[] dynamicedittxtAvWeaned;
    TextView[] dynamicedittxtBucks;
    TextView[] dynamicedittxtDoes;
    TextView[] dynamicedittxtSold;
    /**
     * Report rows shared by every instance of this activity; filter clears it and the response
     * handler fills it, Litter entries first and Mating entries after them.
     */
    public static ArrayList<Report_Class> tasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must define first, txt_from_date, txt_to_date, linearmain and
        // linearscreenshot, or the casts below yield null fields and later calls fail.
        setContentView(R.layout.activity_doe__report_rabbit);

        first = (RelativeLayout) findViewById(R.id.first);
        txt_from_date = (EditText) findViewById(R.id.txt_from_date);
        txt_to_date = (EditText) findViewById(R.id.txt_to_date);
        linearmain = (LinearLayout) findViewById(R.id.linearmain);
        linearscreenshot = (LinearLayout) findViewById(R.id.linearscreenshot);

        // Opens a date picker for the start of the range.
        txt_from_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker always opens on today's date, not on any date already in the field.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(Doe_Report_rabbit.this,
                        new DatePickerDialog.OnDateSetListener() {

                            // DatePicker months are zero-based, so monthOfYear 2 is written as 3;
                            // no zero padding is added, so single-digit months and days stay one
                            // digit in the text.
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                txt_from_date.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // Same picker flow as the from field, but it writes into txt_to_date.
        txt_to_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens on today's date each time, as the from picker does.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(Doe_Report_rabbit.this,
                        new DatePickerDialog.OnDateSetListener() {

                            // Writes year-month-day with the month shifted from zero-based to
                            // one-based, as the from picker does.
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                txt_to_date.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
    }

    /**
     * Takes a View so its signature matches a click handler; it starts the report only when both
     * dates are present.
     */
    public void onClickDone(View v) {
        // Only emptiness is checked: the text is not parsed, and the from date is not required to
        // come before the to date.
        if (txt_from_date.getText().toString().equals(null) || txt_from_date.getText().toString().isEmpty() || txt_to_date.getText().toString().equals(null) || txt_to_date.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Include Date", Toast.LENGTH_SHORT).show();
        } else {
            // Hiding the form before the request starts means it stays hidden whether or not the
            // request succeeds.
            first.setVisibility(View.GONE);
            filter();
        }
    }

    /**
     * Sends one request and reacts through the handler callbacks: onStart clears tasks, one
     * onSuccess variant fills it and draws rows, and onFinish closes the dialog.
     */
    public void filter() {
        // Not cancelable, so the user cannot dismiss it and fire a second request while the first
        // is running.
        final ProgressDialog dialog = new ProgressDialog(Doe_Report_rabbit.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();


        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("from_date", txt_from_date.getText().toString());
        params.put("to_date", txt_to_date.getText().toString());
        // Falls back to "0" when no id has been stored under "id"; see getpreferences.
        params.put("userid", getpreferences("id"));

        // JsonHttpResponseHandler parses the body and calls the JSONArray or the JSONObject form
        // of onSuccess, depending on the JSON value at the top level of the reply.
        client.get("http://farmreports.example/Report/Doe_Report_Rabbit.php?", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", "http://farmreports.example/Report/Doe_Report_Rabbit.php?" + String.valueOf(params));
                // The list is cleared here, before any reply arrives, so it is already empty if
                // the request then fails.
                tasks.clear();
            }

            // A top-level array reply is taken as an empty result: nothing is parsed and no rows
            // are drawn.
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONArray obj) {
                // called when response HTTP status is "200 OK"

                dialog.dismiss();
                Toast.makeText(Doe_Report_rabbit.this, "No Data Found...!!", Toast.LENGTH_SHORT).show();
            }

            // The reply object must hold "Litter" and "Mating" arrays; every listed key is read
            // with getString, so a missing key throws JSONException.
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject obj) {

                // A JSONException stops parsing at that point, but entries added before it stay in
                // tasks and are still drawn, because adddata runs after the catch.
                try {
                    JSONArray jsonArray = obj.getJSONArray("Litter");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Litter entries pass a fixed "0" as the fourth argument and "-" in two
                        // further positions, filling the rest from the reply fields named here.
                        tasks.add(new Report_Class(jsonObject.getString("id"), jsonObject.getString("Name"), jsonObject.getString("Tattooid"), "0", jsonObject.getString("number_of_pregnancy"), jsonObject.getString("lt_count"), jsonObject.getString("diffrance"), jsonObject.getString("kits"), jsonObject.getString("av_litter"), jsonObject.getString("bornalive"), jsonObject.getString("borndead"), jsonObject.getString("NoWeaned"), "-", jsonObject.getString("Buck"), jsonObject.getString("Doe"), "-"));
                    }

                    // Mating entries are added after all Litter entries, so in the table they
                    // appear below them.
                    JSONArray jsonArray1 = obj.getJSONArray("Mating");
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject = jsonArray1.getJSONObject(i);
                        // Only id, Name, Tattooid, mt_count, number_of_pregnancy and Born come
                        // from the reply; every other argument is "-".
                        tasks.add(new Report_Class(jsonObject.getString("id"), jsonObject.getString("Name"), jsonObject.getString("Tattooid"), jsonObject.getString("mt_count"), jsonObject.getString("number_of_pregnancy"), "-", "-", jsonObject.getString("Born"), "-", "-", "-", "-", "-", "-", "-", "-"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs on the callback thread, which the library uses to deliver results to the
                // caller's looper here, so views can be created directly.
                adddata();

                // Dismissed before onFinish runs, which dismisses it again.
                dialog.dismiss();

            }

            // Only this JSONObject form of failure is overridden; it logs the error body if one
            // was parsed, otherwise a fixed message.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject obj) {
                if (obj != null) {
                    Log.e("info", new String(String.valueOf(obj)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }

                dialog.dismiss();
            }

            @Override
            public void onFinish() {
                // Runs after success or failure alike, so the dialog closes on every path through
                // the request.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads the "pref" file in private mode (0); a missing key yields "0" rather than null.
     */
    private String getpreferences(String key) {
        SharedPreferences prefs = getSharedPreferences("pref", 0);
        String uname = prefs.getString(key, "0");
        return uname;
    }


    /**
     * Builds the table from tasks in list order; when tasks is empty the loop does not run and
     * nothing, not even the closing border, is added.
     */
    public void adddata() {
        for (int i = 0; i < tasks.size(); i++) {
            // Stripes rows by index: even rows use pdfclr and odd rows whiteColor, so row 0 is
            // tinted, row 1 is plain, row 2 is tinted again.
            int currentcolor = i % 2 == 0 ? getResources().getColor(R.color.pdfclr) : getResources().getColor(R.color.whiteColor);

            // Each array is recreated with length i + 1 so that slot i exists for the row being
            // built.
            dynamiclinear = new LinearLayout[i + 1];
            dynamicedittxtName = new TextView[i + 1];
            dynamicedittxtTattooID = new TextView[i + 1];
            dynamicedittxtMating = new TextView[i + 1];
            dynamicedittxtMissed = new TextView[i + 1];
            dynamicedittxtLitter = new TextView[i + 1];
            dynamicedittxtAvGest = new TextView[i + 1];
            dynamicedittxtBorn = new TextView[i + 1];
            dynamicedittxtAvLitter = new TextView[i + 1];
            dynamicedittxtBornLive = new TextView[i + 1];
            dynamicedittxtBornDeath = new TextView[i + 1];
            dynamicedittxtWeaned = new TextView[i + 1];
            dynamicedittxtAvWeaned = new TextView[i + 1];
            dynamicedittxtBucks = new TextView[i + 1];
            dynamicedittxtDoes = new TextView[i + 1];
            dynamicedittxtSold = new TextView[i + 1];
            dynamicedittxtview = new View[i + 1];


            // A 5-pixel full-width line in colorPrimary above each row forms the horizontal grid
            // line.
            dynamicedittxtview[i] = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
            dynamicedittxtview[i].setLayoutParams(params);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            linearmain.addView(dynamicedittxtview[i]);

            // One horizontal LinearLayout per report entry holds all of its cells and vertical
            // dividers.
            dynamiclinear[i] = new LinearLayout(this);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dynamiclinear[i].setLayoutParams(params2);
            dynamiclinear[i].setOrientation(LinearLayout.HORIZONTAL);

            linearmain.addView(dynamiclinear[i]);

            // params1 makes a 5-pixel-wide divider that fills the row height; it is reused for
            // every vertical divider below.
            dynamicedittxtview[i] = new View(this);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(5, LinearLayout.LayoutParams.MATCH_PARENT);
            dynamicedittxtview[i].setLayoutParams(params1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtName[i] = new TextView(this);
            // The first and last columns use dpToPxs width and the rest dpToPx; at density 3.0
            // that is 295 pixels against 300.
            LinearLayout.LayoutParams lparams3 = new LinearLayout.LayoutParams(dpToPxs(100), LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams lparams4 = new LinearLayout.LayoutParams(dpToPx(100), LinearLayout.LayoutParams.WRAP_CONTENT);
            dynamicedittxtName[i].setLayoutParams(lparams3);
            dynamicedittxtName[i].setText(tasks.get(i).getName());
            // Cells are not edited here; the input type and single-line setting keep each value on
            // one line.
            dynamicedittxtName[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtName[i].setSingleLine(true);
            dynamicedittxtName[i].setTextSize(15);
            // Tags the cell with its row index.
            dynamicedittxtName[i].setTag(i);
            dynamicedittxtName[i].setBackgroundColor(currentcolor);
            dynamicedittxtName[i].setPadding(5, 5, 5, 5);
            dynamicedittxtName[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtName[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // Tattoo id column, same style as the name cell but at the full dpToPx width.
            dynamicedittxtTattooID[i] = new TextView(this);
            dynamicedittxtTattooID[i].setLayoutParams(lparams4);
            dynamicedittxtTattooID[i].setText(tasks.get(i).getTattooid());
            dynamicedittxtTattooID[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtTattooID[i].setSingleLine(true);
            dynamicedittxtTattooID[i].setTextSize(15);
            dynamicedittxtTattooID[i].setTag(i);
            dynamicedittxtTattooID[i].setBackgroundColor(currentcolor);
            dynamicedittxtTattooID[i].setPadding(5, 5, 5, 5);
            dynamicedittxtTattooID[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtTattooID[i]);


            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // Mating count column, filled from the Report_Class getter named here.
            dynamicedittxtMating[i] = new TextView(this);
            dynamicedittxtMating[i].setLayoutParams(lparams4);
            dynamicedittxtMating[i].setText(tasks.get(i).getTotal_matting());
            dynamicedittxtMating[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtMating[i].setSingleLine(true);
            dynamicedittxtMating[i].setTextSize(15);
            dynamicedittxtMating[i].setTag((i));
            dynamicedittxtMating[i].setBackgroundColor(currentcolor);
            dynamicedittxtMating[i].setPadding(5, 5, 5, 5);
            dynamicedittxtMating[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtMating[i]);


            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // Missed column, filled from the Report_Class getter named here.
            dynamicedittxtMissed[i] = new TextView(this);
            dynamicedittxtMissed[i].setLayoutParams(lparams4);
            dynamicedittxtMissed[i].setText(tasks.get(i).getMissed());
            dynamicedittxtMissed[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtMissed[i].setSingleLine(true);
            dynamicedittxtMissed[i].setTextSize(15);
            dynamicedittxtMissed[i].setTag(i);
            dynamicedittxtMissed[i].setBackgroundColor(currentcolor);
            dynamicedittxtMissed[i].setPadding(5, 5, 5, 5);
            dynamicedittxtMissed[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtMissed[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            // Litter column.
            dynamicedittxtLitter[i] = new TextView(this);
            dynamicedittxtLitter[i].setLayoutParams(lparams4);
            dynamicedittxtLitter[i].setText(tasks.get(i).getLitter());
            dynamicedittxtLitter[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtLitter[i].setSingleLine(true);
            dynamicedittxtLitter[i].setTextSize(15);
            dynamicedittxtLitter[i].setTag(i);
            dynamicedittxtLitter[i].setBackgroundColor(currentcolor);
            dynamicedittxtLitter[i].setPadding(5, 5, 5, 5);
            dynamicedittxtLitter[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtLitter[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            // Average gestation column.
            dynamicedittxtAvGest[i] = new TextView(this);
            dynamicedittxtAvGest[i].setLayoutParams(lparams4);
            dynamicedittxtAvGest[i].setText(tasks.get(i).getAv_gest());
            dynamicedittxtAvGest[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtAvGest[i].setSingleLine(true);
            dynamicedittxtAvGest[i].setTextSize(15);
            dynamicedittxtAvGest[i].setTag(i);
            dynamicedittxtAvGest[i].setBackgroundColor(currentcolor);
            dynamicedittxtAvGest[i].setPadding(5, 5, 5, 5);
            dynamicedittxtAvGest[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtAvGest[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            // Born column; unlike the cells before it, this cell gets no tag.
            dynamicedittxtBorn[i] = new TextView(this);
            dynamicedittxtBorn[i].setLayoutParams(lparams4);
            dynamicedittxtBorn[i].setText(tasks.get(i).getBorn());
            dynamicedittxtBorn[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtBorn[i].setSingleLine(true);
            dynamicedittxtBorn[i].setGravity(Gravity.CENTER);
            dynamicedittxtBorn[i].setTextSize(15);
            dynamicedittxtBorn[i].setBackgroundColor(currentcolor);
            dynamicedittxtBorn[i].setPadding(5, 5, 5, 5);
            dynamiclinear[i].addView(dynamicedittxtBorn[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // The pattern has no fraction digits, so values are rounded to whole numbers with
            // grouping commas: 3.6 gives "4", and 1234.5 gives "1,234" because DecimalFormat
            // rounds half to even by default.
            java.text.NumberFormat formatter = new java.text.DecimalFormat("#,###");

            // Stays empty, leaving a blank cell, when the value is "-", the text "null" or empty.
            String AvgNum = "";
            if (!tasks.get(i).getAv_litter().equals("-") && !tasks.get(i).getAv_litter().equals(null) && !tasks.get(i).getAv_litter().equals("null") && !tasks.get(i).getAv_litter().isEmpty()) {
                // A value that is not numeric makes Double.valueOf throw NumberFormatException
                // here.
                AvgNum = formatter.format(Double.valueOf(tasks.get(i).getAv_litter()));
            }

            // Average litter column, showing the formatted whole number or blank.
            dynamicedittxtAvLitter[i] = new TextView(this);
            dynamicedittxtAvLitter[i].setLayoutParams(lparams4);
            dynamicedittxtAvLitter[i].setText(AvgNum);
            dynamicedittxtAvLitter[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtAvLitter[i].setSingleLine(true);
            dynamicedittxtAvLitter[i].setGravity(Gravity.CENTER);
            dynamicedittxtAvLitter[i].setTextSize(15);
            dynamicedittxtAvLitter[i].setBackgroundColor(currentcolor);
            dynamicedittxtAvLitter[i].setPadding(5, 5, 5, 5);
            dynamiclinear[i].addView(dynamicedittxtAvLitter[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // Column filled from getStillborn.
            dynamicedittxtBornLive[i] = new TextView(this);
            dynamicedittxtBornLive[i].setLayoutParams(lparams4);
            dynamicedittxtBornLive[i].setText(tasks.get(i).getStillborn());
            dynamicedittxtBornLive[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtBornLive[i].setSingleLine(true);
            dynamicedittxtBornLive[i].setGravity(Gravity.CENTER);
            dynamicedittxtBornLive[i].setTextSize(15);
            dynamicedittxtBornLive[i].setBackgroundColor(currentcolor);
            dynamicedittxtBornLive[i].setPadding(5, 5, 5, 5);
            dynamiclinear[i].addView(dynamicedittxtBornLive[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // Column filled from getBorndeath.
            dynamicedittxtBornDeath[i] = new TextView(this);
            dynamicedittxtBornDeath[i].setLayoutParams(lparams4);
            dynamicedittxtBornDeath[i].setText(tasks.get(i).getBorndeath());
            dynamicedittxtBornDeath[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtBornDeath[i].setSingleLine(true);
            dynamicedittxtBornDeath[i].setGravity(Gravity.CENTER);
            dynamicedittxtBornDeath[i].setTextSize(15);
            dynamicedittxtBornDeath[i].setBackgroundColor(currentcolor);
            dynamicedittxtBornDeath[i].setPadding(5, 5, 5, 5);
            dynamiclinear[i].addView(dynamicedittxtBornDeath[i]);


            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            // Weaned count column.
            dynamicedittxtWeaned[i] = new TextView(this);
            dynamicedittxtWeaned[i].setLayoutParams(lparams4);
            dynamicedittxtWeaned[i].setText(tasks.get(i).getNoWeaned());
            dynamicedittxtWeaned[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtWeaned[i].setSingleLine(true);
            dynamicedittxtWeaned[i].setGravity(Gravity.CENTER);
            dynamicedittxtWeaned[i].setTextSize(15);
            dynamicedittxtWeaned[i].setBackgroundColor(currentcolor);
            dynamicedittxtWeaned[i].setPadding(5, 5, 5, 5);
            dynamiclinear[i].addView(dynamicedittxtWeaned[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            // Blank unless the average weaned value is a non-empty string other than "-".
            String AvgNum1 = "";
            if (!tasks.get(i).getAv_weaned().equals("-") && !tasks.get(i).getAv_weaned().equals(null) && !tasks.get(i).getAv_weaned().isEmpty()) {
                // Formatted with the same whole-number pattern as the average litter value above.
                AvgNum1 = formatter.format(Double.valueOf(tasks.get(i).getAv_weaned()));
            }

            // Average weaned column.
            dynamicedittxtAvWeaned[i] = new TextView(this);
            dynamicedittxtAvWeaned[i].setLayoutParams(lparams4);
            dynamicedittxtAvWeaned[i].setText(AvgNum1);
            dynamicedittxtAvWeaned[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtAvWeaned[i].setSingleLine(true);
            dynamicedittxtAvWeaned[i].setGravity(Gravity.CENTER);
            dynamicedittxtAvWeaned[i].setTextSize(15);
            dynamicedittxtAvWeaned[i].setBackgroundColor(currentcolor);
            dynamicedittxtAvWeaned[i].setPadding(5, 5, 5, 5);
            dynamiclinear[i].addView(dynamicedittxtAvWeaned[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            // Bucks column.
            dynamicedittxtBucks[i] = new TextView(this);
            dynamicedittxtBucks[i].setLayoutParams(lparams4);
            dynamicedittxtBucks[i].setText(tasks.get(i).getBucks());
            dynamicedittxtBucks[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtBucks[i].setSingleLine(true);
            dynamicedittxtBucks[i].setGravity(Gravity.CENTER);
            dynamicedittxtBucks[i].setTextSize(15);
            dynamicedittxtBucks[i].setBackgroundColor(currentcolor);
            dynamicedittxtBucks[i].setPadding(5, 5, 5, 5);
            dynamiclinear[i].addView(dynamicedittxtBucks[i]);


            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // Does column.
            dynamicedittxtDoes[i] = new TextView(this);
            dynamicedittxtDoes[i].setLayoutParams(lparams4);
            dynamicedittxtDoes[i].setText(tasks.get(i).getDoes());
            dynamicedittxtDoes[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtDoes[i].setSingleLine(true);
            dynamicedittxtDoes[i].setGravity(Gravity.CENTER);
            dynamicedittxtDoes[i].setTextSize(15);
            dynamicedittxtDoes[i].setBackgroundColor(currentcolor);
            dynamicedittxtDoes[i].setPadding(5, 5, 5, 5);
            dynamiclinear[i].addView(dynamicedittxtDoes[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // The last cell uses lparams3, matching the narrower name column at the other end of
            // the row.
            dynamicedittxtSold[i] = new TextView(this);
            dynamicedittxtSold[i].setLayoutParams(lparams3);
            dynamicedittxtSold[i].setText(tasks.get(i).getSold());
            dynamicedittxtSold[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtSold[i].setSingleLine(true);
            dynamicedittxtSold[i].setGravity(Gravity.CENTER);
            dynamicedittxtSold[i].setTextSize(15);
            dynamicedittxtSold[i].setBackgroundColor(currentcolor);
            dynamicedittxtSold[i].setPadding(5, 5, 5, 5);
            dynamiclinear[i].addView(dynamicedittxtSold[i]);

            // Closing vertical divider on the right edge of the row.
            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            // Only after the last row is a final full-width line added, closing the bottom of the
            // grid; params is the 5-pixel horizontal line layout from the start of this iteration.
            if (i == tasks.size() - 1) {
                dynamicedittxtview[i] = new View(this);
                dynamicedittxtview[i].setLayoutParams(params);
                dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                linearmain.addView(dynamicedittxtview[i]);
            }
        }
    }


    /**
     * Converts dp to pixels using the system display density, then takes 5 pixels off; at density
     * 2.0, 100 dp gives 200 - 5 = 195.
     */
    public static int dpToPxs(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // The int cast truncates rather than rounds, so 100 dp at density 1.33 gives 128.
        return (int) ((dp * density) - 5);
    }

    /**
     * Converts dp to pixels with the system display density, truncating the result: 100 dp at
     * density 1.5 gives 150 pixels.
     */
    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

}

/*
 * Fetches the signed-in user's goat servicing records from a web endpoint and shows them as a
 * striped, bordered grid of TextViews inside linearmain. When createCageCard is tapped, it draws
 * linearmain into a bitmap, places it on one Letter-size PDF page in a MyFarm folder on external
 * storage, and opens that file in a PDF viewer. Loading runs onCreate → getAllMatings → onSuccess,
 * which fills the static tasks list and then calls adddata to build the rows. Exporting runs
 * through the click handler: it sets pdfName, then calls checkPermissions,
 * createPdfFileFromScreen, screenShot and openCageCardInPdf. State shared between these steps is
 * the tasks list, the pdfName field and the linearmain container.
 */
package com.lanradex.mt.myfarm.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.Servicing_goat_Class;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that lists goat servicing records and exports the on-screen list as a one-page PDF.
 */
public class servicepdf_goat extends AppCompatActivity {
    /**
     * Request code passed with the storage permission request; a permission result handler would
     * match on this value.
     */
    private static final int REQUEST_CODE_FOR_EXTERNAL = 223;
    TextView createCageCard;
    /**
     * Static, so one list is shared by every instance of this activity; each fetch empties it in
     * onStart before refilling it.
     */
    public static ArrayList<Servicing_goat_Class> tasks = new ArrayList<Servicing_goat_Class>();
    LinearLayout linearmain,linearscreenshot;
    /**
     * Each row-holder array has a fixed length of 10000 and is indexed by task position, so tasks
     * must hold no more than 10000 entries or adddata throws ArrayIndexOutOfBoundsException.
     */
    LinearLayout[] dynamiclinear = new LinearLayout[10000];
    TextView[] dynamicedittxtdoeid = new TextView[10000];
    TextView[] dynamicedittxtName = new TextView[10000];
    TextView[] dynamicedittxtduckid = new TextView[10000];
    TextView[] dynamicedittxtColor = new TextView[10000];
    TextView[] dynamicedittxtBreed = new TextView[10000];
    TextView[] dynamicedittxtWeight = new TextView[10000];
    TextView[] dynamicedittxtDOB = new TextView[10000];
    TextView[] dynamicedittxtid = new TextView[10000];
    TextView[] dynamicedittxtsex = new TextView[10000];
    TextView[] dynamicedittxtOutcome = new TextView[10000];
    TextView[] dynamicedittxtOutcomedate = new TextView[10000];
    TextView[] dynamicedittxtOutcomenote = new TextView[10000];
    /**
     * Set by the click handler right before export and read by createPdfFileFromScreen to build
     * the output file name.
     */
    String pdfName="";
    /**
     * Each slot is overwritten several times per row (one separator after another), so after
     * adddata it holds only the last separator built for that row.
     */
    View[] dynamicedittxtview = new View[10000];

    /**
     * Fills the header with the stored firm name and today's date, wires the export button, then
     * starts the network load that builds the table.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicepdf_goat);
        linearmain = (LinearLayout) findViewById(R.id.linearmain);
        linearscreenshot = (LinearLayout) findViewById(R.id.linearscreenshot);
        createCageCard = (TextView) findViewById(R.id.createCageCard);

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => "+c.getTime());

        TextView tvfirmname  =(TextView) findViewById(R.id.tvfirmname);
        tvfirmname.setText(getpreferences("Firmname"));
        // The printed date uses day/month/year order; the file name below uses a separate sortable
        // timestamp format.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c.getTime());
        TextView tvdate = (TextView) findViewById(R.id.tvdate);
        tvdate.setText("Date Printed : "+formattedDate);

        // On tap, a new timestamped name is chosen, and the PDF is built only when
        // checkPermissions reports the write permission is already held.
        createCageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                System.out.println("Current time => "+c.getTime());
                // A 14-digit year-to-second timestamp, so each export within a different second
                // gets a distinct file name.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                String formattedDate = df.format(c.getTime());

                pdfName = "Mating"+formattedDate;
                // When this is false the permission flow has only been started, so nothing is
                // written on this tap; the button must be tapped again after permission is
                // granted.
                boolean result = checkPermissions();
                Log.e("result",""+result);
                if (result) {
                    createPdfFileFromScreen(linearmain);
                }



            }
        });

        // Rows appear only after the asynchronous response arrives; until then linearmain holds
        // only its layout content.
        getAllMatings();

    }

    /**
     * Sends a GET with the stored user id, shows a non-cancelable progress dialog, turns each JSON
     * object of the array response into a Servicing_goat_Class, and then renders them with
     * adddata.
     */
    public void getAllMatings() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // getpreferences returns "0" when no id is stored, so the request is still sent with that
        // value.
        params.put("userid", getpreferences("id"));
        client.get("http://backend.example/service_goatlist.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://backend.example/service_goatlist.php?" + params);
                // The shared list is emptied before any data arrives, so the table is built only
                // from this response.
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // Every field is read with getString, so a missing key throws JSONException and
                // only that one record is skipped; records that parse are kept in response order.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);

                        // The id string is parsed to an int; every other value is passed on as a
                        // string in the constructor's argument order.
                        tasks.add(new Servicing_goat_Class(Integer.parseInt(object.getString("id")),object.getString("service_date"),
                                object.getString("pen"),object.getString("DamID"), object.getString("SireID")
                                ,object.getString("nestindate"),object.getString("dateDue")
                                ,object.getString("kids_born"),object.getString("Weaneddate")
                                ,object.getString("methodology"),object.getString("semen")
                                , object.getString("technician")
                                , object.getString("dose"), object.getString("hour")
                                , object.getString("source"), object.getString("comment")
                                , object.getString("outcome"), object.getString("outcome_note")
                                , object.getString("outcome_date"),object.getString("Creating_to_opt")
                                ,object.getString("Sire_ownr"),object.getString("Breeding_loction")
                                ,object.getString("Telephone"),object.getString("Address")
                                ,object.getString("Name")));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Called once after the whole array is parsed, so the rows appear together.
                adddata();
                dialog.dismiss();

            }

            @Override
            public void onFinish() {
                // The dialog is dismissed in onSuccess, onFailure and here; dismissing an already
                // dismissed dialog has no effect, so the repeats do no harm.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The error body can be null (for example when no JSON came back), so it is only
                // logged when present.
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
                dialog.dismiss();

            }
        });

    }
    /**
     * Reads one string from the private "pref" SharedPreferences file, with "0" as the default for
     * absent keys.
     */
    private String getpreferences(String key) {
        SharedPreferences pre = getSharedPreferences("pref", MODE_PRIVATE);
        String data = pre.getString(key, "0");
        return data;
    }

    /**
     * Appends one table row per entry in tasks to linearmain, using 5-pixel primary-colour bars as
     * grid lines; it removes no existing views, so each call adds a further full set of rows.
     */
    @SuppressLint("ResourceAsColor")
    public void adddata(){
        // Rows alternate background: even indexes (0, 2, 4…) use pdfclr and odd ones use
        // whiteColor, which gives the striped look.
        for (int i = 0; i < tasks.size(); i++) {
            int color;
            if (i%2==0) {
                color = getResources().getColor(R.color.pdfclr);

            }
            else
            {
                color = getResources().getColor(R.color.whiteColor);

            }
            // A full-width bar 5 pixels tall acts as the top border of each row, so the bars
            // between rows act as horizontal grid lines.
            dynamicedittxtview[i] = new View(this);
            LinearLayout.LayoutParams viewparams = new LinearLayout.LayoutParams((ViewGroup.LayoutParams.MATCH_PARENT)
                    , 5);
            dynamicedittxtview[i].setLayoutParams(viewparams);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            linearmain.addView(dynamicedittxtview[i]);



            // The horizontal container that holds this row's cells and the vertical separators
            // between them.
            dynamiclinear[i] = new LinearLayout(this);
            LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams((ViewGroup.LayoutParams.MATCH_PARENT)
                    , (ViewGroup.LayoutParams.WRAP_CONTENT));
            linearparams.setMargins(0, 0, 0, 0);
            dynamiclinear[i].setLayoutParams(linearparams);
            dynamiclinear[i].setOrientation(LinearLayout.HORIZONTAL);
            linearmain.addView(dynamiclinear[i]);
            // viewParam (5 pixels wide, full height) is created once and reused for every vertical
            // separator in the row.
            dynamicedittxtview[i] = new View(this);
            LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams((5),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dynamicedittxtview[i].setLayoutParams(viewParam);

            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            // First cell: the date served, sized with dpToPxs so it is 5 pixels narrower than a
            // plain 100dp cell.
            dynamicedittxtid[i] = new TextView(this);
            LinearLayout.LayoutParams dobparams = new LinearLayout.LayoutParams(dpToPxs(100),
                    (ViewGroup.LayoutParams.WRAP_CONTENT));
            dynamicedittxtid[i].setLayoutParams(dobparams);
            dynamicedittxtid[i].setText(tasks.get(i).getDateserved());
            dynamicedittxtid[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtid[i].setSingleLine(true);
            dynamicedittxtid[i].setTextSize(15);
            dynamicedittxtid[i].setBackgroundColor(color);
            dynamicedittxtid[i].setPadding(5,5,5,5);
            dynamicedittxtid[i].setTag(i);
            // 17 is the value of Gravity.CENTER (CENTER_HORIZONTAL 1 plus CENTER_VERTICAL 16), so
            // the text is centred both ways.
            dynamicedittxtid[i].setGravity(17);
            dynamiclinear[i].addView(dynamicedittxtid[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewParam);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // Cell order after the date is: sow id, boar id, methodology, farrow due, piglets
            // born, outcome, outcome date; each cell is followed by a separator.
            dynamicedittxtdoeid[i] = new TextView(this);
            LinearLayout.LayoutParams doeparams = new LinearLayout.LayoutParams(dpToPx(100),
                    (ViewGroup.LayoutParams.WRAP_CONTENT));
            dynamicedittxtdoeid[i].setLayoutParams(doeparams);
            dynamicedittxtdoeid[i].setText(tasks.get(i).getSowID());
            dynamicedittxtdoeid[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtdoeid[i].setSingleLine(true);
            dynamicedittxtdoeid[i].setTextSize(15);
            dynamicedittxtdoeid[i].setBackgroundColor(color);
            dynamicedittxtdoeid[i].setPadding(5,5,5,5);
            dynamicedittxtdoeid[i].setTag(i);
            dynamicedittxtdoeid[i].setGravity(17);
            dynamiclinear[i].addView(dynamicedittxtdoeid[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewParam);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);
            dynamicedittxtduckid[i] = new TextView(this);
            LinearLayout.LayoutParams idParams = new LinearLayout.LayoutParams(dpToPx(100),
                    (ViewGroup.LayoutParams.WRAP_CONTENT));
            dynamicedittxtduckid[i].setLayoutParams(idParams);
            dynamicedittxtduckid[i].setText(tasks.get(i).getBoarID());
            dynamicedittxtduckid[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtduckid[i].setSingleLine(true);
            dynamicedittxtduckid[i].setTextSize(15);
            dynamicedittxtduckid[i].setBackgroundColor(color);
            dynamicedittxtduckid[i].setPadding(5,5,5,5);
            dynamicedittxtduckid[i].setTag(i);
            dynamicedittxtduckid[i].setGravity(17);
            dynamiclinear[i].addView(dynamicedittxtduckid[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewParam);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // The methodology cell is the widest at 180dp, wider than the 100dp cells.
            dynamicedittxtsex[i] = new TextView(this);
            LinearLayout.LayoutParams sex = new LinearLayout.LayoutParams(dpToPx(180),
                    (ViewGroup.LayoutParams.WRAP_CONTENT));
            dynamicedittxtsex[i].setLayoutParams(sex);
            dynamicedittxtsex[i].setText(tasks.get(i).getMethodology());
            dynamicedittxtsex[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtsex[i].setSingleLine(true);
            dynamicedittxtsex[i].setTextSize(15);
            dynamicedittxtsex[i].setBackgroundColor(color);
            dynamicedittxtsex[i].setPadding(5,5,5,5);
            dynamicedittxtsex[i].setTag(i);
            dynamicedittxtsex[i].setGravity(17);
            dynamiclinear[i].addView(dynamicedittxtsex[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewParam);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // Reuses idParams from the boar id cell, so this farrow-due cell is also 100dp wide.
            dynamicedittxtColor[i] = new TextView(this);
            dynamicedittxtColor[i].setLayoutParams(idParams);
            dynamicedittxtColor[i].setText(tasks.get(i).getFarrowDue());
            dynamicedittxtColor[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtColor[i].setSingleLine(true);
            dynamicedittxtColor[i].setTextSize(15);
            dynamicedittxtColor[i].setBackgroundColor(color);
            dynamicedittxtColor[i].setPadding(5,5,5,5);
            dynamicedittxtColor[i].setTag(i);
            dynamicedittxtColor[i].setGravity(17);
            dynamiclinear[i].addView(dynamicedittxtColor[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewParam);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtDOB[i] = new TextView(this);
            LinearLayout.LayoutParams DOBparams = new LinearLayout.LayoutParams(dpToPx(100),
                    (ViewGroup.LayoutParams.WRAP_CONTENT));
            dynamicedittxtDOB[i].setLayoutParams(DOBparams);
            dynamicedittxtDOB[i].setText(tasks.get(i).getPigletsborn());
            dynamicedittxtDOB[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtDOB[i].setSingleLine(true);
            dynamicedittxtDOB[i].setTextSize(15);
            dynamicedittxtDOB[i].setBackgroundColor(color);
            dynamicedittxtDOB[i].setPadding(5,5,5,5);
            dynamicedittxtDOB[i].setTag(i);
            dynamicedittxtDOB[i].setGravity(17);
            dynamiclinear[i].addView(dynamicedittxtDOB[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewParam);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);
            // The outcome cell is 130dp wide.
            dynamicedittxtOutcome[i] = new TextView(this);
            LinearLayout.LayoutParams outcomeParam = new LinearLayout.LayoutParams(dpToPx(130),
                    (ViewGroup.LayoutParams.WRAP_CONTENT));
            dynamicedittxtOutcome[i].setLayoutParams(outcomeParam);
            dynamicedittxtOutcome[i].setText(tasks.get(i).getOutcome());
            dynamicedittxtOutcome[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtOutcome[i].setSingleLine(true);
            dynamicedittxtOutcome[i].setTextSize(15);
            dynamicedittxtOutcome[i].setBackgroundColor(color);
            dynamicedittxtOutcome[i].setPadding(5,5,5,5);
            dynamicedittxtOutcome[i].setTag(i);
            dynamicedittxtOutcome[i].setGravity(17);
            dynamiclinear[i].addView(dynamicedittxtOutcome[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewParam);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);
            // The outcome-date cell uses dpToPxs like the first cell, so both end columns are 5
            // pixels narrower.
            dynamicedittxtOutcomedate[i] = new TextView(this);
            LinearLayout.LayoutParams outcomedateParams = new LinearLayout.LayoutParams(dpToPxs(100),
                    (ViewGroup.LayoutParams.WRAP_CONTENT));
            dynamicedittxtOutcomedate[i].setLayoutParams(outcomedateParams);
            dynamicedittxtOutcomedate[i].setText(tasks.get(i).getOutdate());
            dynamicedittxtOutcomedate[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtOutcomedate[i].setSingleLine(true);
            dynamicedittxtOutcomedate[i].setTextSize(15);
            dynamicedittxtOutcomedate[i].setBackgroundColor(color);
            dynamicedittxtOutcomedate[i].setPadding(5,5,5,5);
            dynamicedittxtOutcomedate[i].setTag(i);
            dynamicedittxtOutcomedate[i].setGravity(17);
            dynamiclinear[i].addView(dynamicedittxtOutcomedate[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewParam);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);
            // bottom border after the last row
            if (i==tasks.size()-1) {
                // Reuses the full-width 5-pixel viewparams; this bar is added to linearmain, not
                // to the row, so it spans the whole table.
                dynamicedittxtview[i] = new View(this);
                dynamicedittxtview[i].setLayoutParams(viewparams);
                dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                linearmain.addView(dynamicedittxtview[i]);
            }

        }
    }

    /**
     * Converts dp to pixels using the system display density and drops the fraction; at density
     * 2.0, 100dp gives 200 pixels.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
    /**
     * The subtraction binds before the cast, so the result is dp × density − 5, truncated; at
     * density 2.0, 100dp gives 195 pixels and at density 1.5 it gives 145.
     */
    public static int dpToPxs(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density-5);
    }


    // Method to check permission of WRITE to EXTERNAL storage
    //Required Api>=23
    public boolean checkPermissions() {
        // Returns true only when the export can go ahead now: on API levels below 23 (permission
        // granted at install) or when the permission is already held.
        int result;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // When Android says a rationale should be shown, this dialog explains the need
                // first and asks for the permission only if the user taps yes; this branch falls
                // through to the false return at the end.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setCancelable(true);
                alertBuilder.setTitle("Permission necessary");
                alertBuilder.setMessage("Write Storage permission is necessary to Save Pdf!!!");
                alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request uses the activity instance, since "this" inside the listener
                        // is the click listener.
                        ActivityCompat.requestPermissions(servicepdf_goat.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                    }
                });
                AlertDialog alert = alertBuilder.create();
                alert.show();
            } else {
                // Asks without an explanation and returns false, because the result arrives later.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                return false;
            }
        } else {
            return true;
        }
        // Reached only from the rationale branch, which also must not go on to export yet.
        return false;
    }


    /*PDF Code*/
    public Image screenShot(View view) {
        // Draws the view into a bitmap of its current size and wraps it as an iText Image; returns
        // null if iText cannot read the JPEG bytes.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The view must already be laid out: a width or height of zero makes Bitmap.createBitmap
        // throw IllegalArgumentException.
        Bitmap bm = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bigcanvas = new Canvas(bm);
        view.draw(bigcanvas);

        // JPEG at quality 80 keeps the PDF smaller than lossless PNG would, at the cost of some
        // detail; JPEG also drops alpha.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        Image myImg = null;
        try {
            // The default position of 0,0 is replaced by the caller once the image has been
            // scaled.
            myImg = Image.getInstance(stream.toByteArray());
            myImg.setAbsolutePosition(0, 0);
        } catch (BadElementException e) {
            Log.e("result",""+e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("result",""+e.toString());
            e.printStackTrace();
        }
        return myImg;
    }

    /**
     * Writes the screenshot as the only element on a single US Letter page at MyFarm/<pdfName>.pdf
     * under external storage, then opens the file.
     */
    private void createPdfFileFromScreen(View view) {
        Document document = new Document(PageSize.LETTER);
        try {
            // mkdir creates only this one folder level; the external storage root is expected to
            // exist.
            File folder = new File(Environment.getExternalStorageDirectory(), "MyFarm");//creating the output dir
            if (!folder.exists()) {
                folder.mkdir();
            }

            // Captured before the writer opens, so a capture failure skips creating the file; a
            // null image leads to a NullPointerException further down, which the catch below
            // reports.
            Image myImg = screenShot(view);
            // An existing file with the same name is overwritten by the FileOutputStream.
            PdfWriter.getInstance(document, new FileOutputStream(folder + "/" + pdfName + ".pdf"));

            document.open();
            // Scales down (or up) with the aspect ratio kept so the whole capture fits within 612
            // × 792 points, putting everything on one page however long the list is.
            myImg.scaleToFit(PageSize.LETTER.getWidth(), PageSize.LETTER.getHeight());
            // PDF coordinates start at the bottom-left, so the image's y is page height minus
            // scaled height to pin it to the top; for a scaled height of 400 points, y = 792 − 400
            // = 392.
            myImg.setAbsolutePosition(0,  PageSize.LETTER.getHeight()-myImg.getScaledHeight());

            document.add(myImg);
            document.close();
            // Called only after close() has flushed and finished the file, so the viewer gets a
            // complete PDF.
            openCageCardInPdf(folder + "/" + pdfName + ".pdf");
        } catch (Exception e) {
            // Any failure (storage, iText, null image) ends here with a short toast; the PDF
            // viewer is then not opened.
            Toast.makeText(this, "Unable to create PDF!!", Toast.LENGTH_SHORT).show();
            Log.e("result",""+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Static alternative capture that copies the view's drawing cache instead of drawing onto a
     * new canvas; it also returns null if iText rejects the bytes.
     */
    public static Image getScreenShot(View view) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();


        // The cache is switched on only long enough to copy it, and Bitmap.createBitmap makes an
        // independent copy before the cache is turned off.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);

        Image myImg = null;
        try {
            myImg = Image.getInstance(stream.toByteArray());
            myImg.setAbsolutePosition(0, 0);
        } catch (BadElementException e) {
            Log.e("result",""+e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("result",""+e.toString());
            e.printStackTrace();
        }
        return myImg;
    }

    /**
     * Opens the PDF at the given path in any app that can view PDFs, or shows a toast when none is
     * installed.
     */
    private void openCageCardInPdf(String path) {
        File file=new File(path);
        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        // Checks only that some activity accepts the PDF type before choosing a URI form, so
        // startActivity does not fail for lack of a handler.
        List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                String finalPath = path.substring(0, 7)
                        .matches("file://") ? path.substring(7) : path;
                File newFile = new File(finalPath);
                // From API 24 (N) on, file URIs given to other apps are blocked, so a content URI
                // from the FileProvider with this authority is used instead; the file must lie
                // under a path the provider is set up to share.
                Uri pdfUri = FileProvider.getUriForFile(
                        this,
                        "com.lanradex.mt.myfarm.provider", newFile);
                // Grants the receiving viewer read access to the content URI for this intent.
                testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                testIntent.setDataAndType(pdfUri, "application/pdf");
                startActivity(testIntent);
            }else{
                // Before API 24 a plain file URI is accepted by other apps.
                Uri uri1 = Uri.fromFile(file);
                testIntent.setDataAndType(uri1, "application/pdf");
                startActivity(testIntent);
            }



        } else {
            Toast.makeText(this, "No Application Available to View PDF!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds an 11-column white-text header in table_main, then one row per task whose cells are
     * filled from the row index, not from task fields.
     */
    public void init() {
        TableLayout stk = (TableLayout) findViewById(R.id.table_main);
        TableRow tbrow0 = new TableRow(this);

        TextView tv0 = new TextView(this);
        tv0.setText("   Id   ");
        tv0.setTextColor(Color.WHITE);
        tbrow0.addView(tv0);
        TextView tv1 = new TextView(this);
        tv1.setText("         Name         ");
        tv1.setTextColor(Color.WHITE);
        tbrow0.addView(tv1);
        TextView tv2 = new TextView(this);
        tv2.setText("  Breed  ");
        tv2.setTextColor(Color.WHITE);
        tbrow0.addView(tv2);
        TextView tv3 = new TextView(this);
        tv3.setText("   Cage   ");
        tv3.setTextColor(Color.WHITE);
        tbrow0.addView(tv3);
        TextView tv4 = new TextView(this);
        tv4.setText("   Sec   ");
        tv4.setTextColor(Color.WHITE);
        tbrow0.addView(tv4);
        TextView tv5 = new TextView(this);
        tv5.setText("    Colour   ");
        tv5.setTextColor(Color.WHITE);
        tbrow0.addView(tv5);
        TextView tv6 = new TextView(this);
        tv6.setText("    DOB   ");
        tv6.setTextColor(Color.WHITE);
        tbrow0.addView(tv6);
        TextView tv7 = new TextView(this);
        tv7.setText("   Weight   ");
        tv7.setTextColor(Color.WHITE);
        tbrow0.addView(tv7);
        TextView tv8 = new TextView(this);
        tv8.setText("   Sire I.D   ");
        tv8.setTextColor(Color.WHITE);
        tbrow0.addView(tv8);
        TextView tv9 = new TextView(this);
        tv9.setText("   Dam I.D   ");
        tv9.setTextColor(Color.WHITE);
        tbrow0.addView(tv9);
        TextView tv10 = new TextView(this);
        tv10.setText("   Photo   ");
        tv10.setTextColor(Color.WHITE);
        tbrow0.addView(tv10);
        stk.addView(tbrow0);
        // Each data row fills only the first four cells, so the later header columns stay empty in
        // the rows.
        for (int i = 0; i < tasks.size(); i++) {
            TableRow tbrow = new TableRow(this);
            TextView t1v = new TextView(this);
            t1v.setText("" + i);
            t1v.setTextColor(Color.WHITE);
            t1v.setGravity(Gravity.CENTER);
            tbrow.addView(t1v);
            TextView t2v = new TextView(this);
            t2v.setText("Product " + i);
            t2v.setTextColor(Color.WHITE);
            t2v.setGravity(Gravity.CENTER);
            tbrow.addView(t2v);
            TextView t3v = new TextView(this);
            t3v.setText("Rs." + i);
            t3v.setTextColor(Color.WHITE);
            t3v.setGravity(Gravity.CENTER);
            tbrow.addView(t3v);
            TextView t4v = new TextView(this);
            // Integer arithmetic left to right: for i = 5, 5 × 15 = 75, 75 / 32 = 2, 2 × 10 = 20;
            // for i = 0, 1 and 2 the result is 0.
            t4v.setText("" + i * 15 / 32 * 10);
            t4v.setTextColor(Color.WHITE);
            t4v.setGravity(Gravity.CENTER);
            tbrow.addView(t4v);
            stk.addView(tbrow);
        }
    }
}

/*
 * Fetches the signed-in user's goat breeder records from a remote JSON endpoint and draws them as
 * a bordered table. It then turns the captured screen area into a one-page PDF and opens it. The
 * user id comes from shared preferences, and the static list tasks holds the parsed records.
 * onCreate starts getAllBreeders; its success callback refills tasks and calls adddata, which
 * appends one row per record to linearmain. Tapping createCageCard sets pdfName first, then checks
 * storage permission. Only when that check passes does it call createPdfFileFromScreen. That
 * method renders linearscreenshot with screenShot, writes the PDF, and hands the file to
 * openCageCardInPdf.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.Breeder_Goat_Class;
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

public class breederspdf_Goat extends AppCompatActivity {
    /**
     * linearmain receives the generated rows; linearscreenshot is the view rendered into the PDF
     * on each tap.
     */
    LinearLayout linearmain, linearscreenshot;

    /**
     * Static, so the list outlives this activity instance; it is cleared when each fetch starts
     * and refilled only on success.
     */
    public static ArrayList<Breeder_Goat_Class> tasks = new ArrayList<Breeder_Goat_Class>();
    /**
     * Per-row containers indexed by position in tasks; these arrays have 10000 slots each, so
     * adddata can index at most 10000 rows.
     */
    LinearLayout[] dynamiclinear = new LinearLayout[10000];
    TextView createCageCard;

    TextView[] dynamicedittxtid = new TextView[10000],
            dynamicedittxtName = new TextView[10000],
            dynamicedittxtBreed = new TextView[10000],
            dynamicedittxtEartag = new TextView[10000],
            dynamicedittxtsex = new TextView[10000],
            dynamicedittxtColor = new TextView[10000],
            dynamicedittxtDOB = new TextView[10000],
            dynamicedittxtWeight = new TextView[10000],
            dynamicedittxtHorntyp = new TextView[10000],
            dynamicedittxtEartyp = new TextView[10000],
            dynamicedittxtPen = new TextView[10000];

    /**
     * Slot i is reassigned for every border segment of row i, so after adddata it holds only the
     * last separator created for that row.
     */
    View[] dynamicedittxtview = new View[10000];

    private static final int REQUEST_CODE_FOR_EXTERNAL = 223;
    /**
     * Set in the click handler just before createPdfFileFromScreen, which uses it as the file name
     * without the .pdf extension.
     */
    String pdfName = "";
    TextView tvdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breederspdf_goat);

        linearmain = (LinearLayout) findViewById(R.id.linearmain);
        linearscreenshot = (LinearLayout) findViewById(R.id.linearscreenshot);
        createCageCard = (TextView) findViewById(R.id.createCageCard);

        TextView tvfirmname = (TextView) findViewById(R.id.tvfirmname);
        // Shows "0" when no firm name has been saved, because getpreferences falls back to "0".
        tvfirmname.setText(getpreferences("Firmname"));

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        String formattedDate = df.format(c.getTime());

        tvdate = (TextView) findViewById(R.id.tvdate);
        // The printed date is fixed when the screen is created, so a PDF made later still carries
        // the day the screen opened.
        tvdate.setText("Date Printed : " + formattedDate);

        createCageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                System.out.println("Current time => " + c.getTime());

                // "Bredder" plus a 14-digit stamp with one-second resolution; two taps within the
                // same second give the same name, and the second PDF replaces the first.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                String formattedDate = df.format(c.getTime());

                pdfName = "Bredder" + formattedDate;

                // checkPermissions returns false while a request is pending, so a tap made before
                // permission is granted writes nothing; the user must tap again once it is
                // granted.
                boolean result = checkPermissions();
                Log.e("result", "" + result);
                if (result) {
                    createPdfFileFromScreen(linearscreenshot);
                }
            }
        });

        // Starts the asynchronous fetch; rows appear only when its success callback calls adddata.
        getAllBreeders();
    }

    /**
     * Sends the user id stored under "id" ("0" when absent) as the userid parameter. The
     * non-cancelable progress dialog blocks the screen until one of the callbacks dismisses it.
     */
    public void getAllBreeders() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please Wait..");
        progressDialog.setCancelable(false);

        progressDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        String id = getpreferences("id");
        params.put("userid", id);
        client.get("http://farmapp.example/breeders_got_list.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://farmapp.example/breeders_got_list.php?" + String.valueOf(params));
                // Clearing here, before any response arrives, means a failed request leaves tasks
                // empty rather than holding stale records.
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // JSONObject.getString throws when a key is missing, so an element lacking any of
                // the keys read below is skipped while the remaining elements are still added.
                for (int i = 0; i < response.length(); i++) {
                    JSONObject explrObject;
                    try {
                        explrObject = response.getJSONObject(i);

                        Breeder_Goat_Class breeder_goat_class = (new Breeder_Goat_Class(
                                explrObject.getString("id"),
                                explrObject.getString("userid"),
                                explrObject.getString("bredid"),
                                explrObject.getString("Name"),
                                explrObject.getString("Pen"),
                                explrObject.getString("Color"),
                                explrObject.getString("ear_tag"), explrObject.getString("Sex"),
                                explrObject.getString("Breed"), explrObject.getString("Horn_type"),
                                explrObject.getString("Ear_type"), explrObject.getString("Eye_color"),
                                explrObject.getString("Mouth"), explrObject.getString("Markings"),
                                explrObject.getString("Weight"), explrObject.getString("purchasedate"),
                                explrObject.getString("purchasedfrom"), explrObject.getString("purchasedprice"),
                                explrObject.getString("Born"), explrObject.getString("Birth_type"),
                                explrObject.getString("photo"), explrObject.getString("SireID"),
                                explrObject.getString("DamID"), explrObject.getString("litter_goat"),
                                explrObject.getString("kits"), explrObject.getString("regid"),
                                "", explrObject.getString("conception"),
                                explrObject.getString("NoWeaned"), explrObject.getString("total_matting"),
                                explrObject.getString("Birth_weight"), explrObject.getString("Date_weaned"),
                                explrObject.getString("age"), explrObject.getString("stillborn")));

                        tasks.add(breeder_goat_class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // adddata appends to linearmain without removing existing children, so every
                // successful fetch adds a full set of rows below any earlier ones.
                adddata();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error,
                                  JSONObject errorResponse) {
                // Only the JSON-object failure form is handled here; onFinish below also dismisses
                // the dialog, so failures delivered through other handler overloads still close
                // it.
                progressDialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));

                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or failure alike; dismissing a dialog that is already closed
                // has no further effect.
                progressDialog.dismiss();
            }
        });
    }

    private String getpreferences(String key) {
        // Mode 0 is Context.MODE_PRIVATE; a missing key yields the default "0".
        SharedPreferences settings = getSharedPreferences("pref", 0);
        String str = settings.getString(key, "0");
        return str;
    }

    /**
     * Draws the view at its current laid-out size into an ARGB bitmap, encodes it as JPEG at
     * quality 80 and wraps the bytes as an iText Image. The view must be laid out, since a zero
     * width or height makes Bitmap.createBitmap throw. Returns null when iText cannot read the
     * bytes.
     */
    public Image screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        Image image = null;
        try {
            image = Image.getInstance(stream.toByteArray());
            // This position is replaced in createPdfFileFromScreen once the image has been scaled.
            image.setAbsolutePosition(0, 0);
        } catch (BadElementException e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
        }
        return image;
    }

    // Builds one bordered row per breeder, alternating the background colour.
    @SuppressLint("ResourceAsColor")
    public void adddata() {
        // Row i is shaded with pdfclr when i is even and white when odd, so rows 0, 2, 4 are
        // shaded and 1, 3 are white.
        for (int i = 0; i < tasks.size(); i++) {
            int bgcolor;
            if ((i % 2 == 0))
                bgcolor = getResources().getColor(R.color.pdfclr);
            else
                bgcolor = getResources().getColor(R.color.whiteColor);

            dynamicedittxtview[i] = new View(this);
            // A 5-pixel-high rule (pixels, not dp) above each row; profileParamView is reused
            // after the last row for the closing rule.
            LinearLayout.LayoutParams profileParamView = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 5);
            dynamicedittxtview[i].setLayoutParams(profileParamView);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            linearmain.addView(dynamicedittxtview[i]);

            dynamiclinear[i] = new LinearLayout(this);
            LinearLayout.LayoutParams labourLayoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            labourLayoutParam.setMargins(0, 0, 0, 0);
            dynamiclinear[i].setLayoutParams(labourLayoutParam);
            dynamiclinear[i].setOrientation(LinearLayout.HORIZONTAL);
            linearmain.addView(dynamiclinear[i]);

            dynamicedittxtview[i] = new View(this);
            // A 5-pixel-wide vertical separator whose MATCH_PARENT height stretches to the row
            // height; this params object is shared by every separator in the row.
            LinearLayout.LayoutParams profileParamViews = new LinearLayout.LayoutParams(
                    5, LinearLayout.LayoutParams.MATCH_PARENT);
            dynamicedittxtview[i].setLayoutParams(profileParamViews);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtid[i] = new TextView(this);
            // The Id and Pen cells at both ends use the narrower SrQuantityLinearParam; the nine
            // columns between them use the full 100 dp of SrQuantityLinearParam1.
            LinearLayout.LayoutParams SrQuantityLinearParam = new LinearLayout.LayoutParams(
                    dpToPxs(100), LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams SrQuantityLinearParam1 = new LinearLayout.LayoutParams(
                    dpToPx(100), LinearLayout.LayoutParams.WRAP_CONTENT);
            dynamicedittxtid[i].setLayoutParams(SrQuantityLinearParam);
            dynamicedittxtid[i].setText(tasks.get(i).getDbid());
            dynamicedittxtid[i].setInputType(1);
            dynamicedittxtid[i].setSingleLine(true);
            dynamicedittxtid[i].setTextSize(15f);
            dynamicedittxtid[i].setTag(i);
            dynamicedittxtid[i].setBackgroundColor(bgcolor);
            dynamicedittxtid[i].setPadding(5, 5, 5, 5);
            dynamicedittxtid[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtid[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(profileParamViews);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtName[i] = new TextView(this);
            dynamicedittxtName[i].setLayoutParams(SrQuantityLinearParam1);
            dynamicedittxtName[i].setText(tasks.get(i).getName());
            dynamicedittxtName[i].setInputType(1);
            dynamicedittxtName[i].setSingleLine(true);
            dynamicedittxtName[i].setTextSize(15f);
            dynamicedittxtName[i].setTag(i);
            dynamicedittxtName[i].setBackgroundColor(bgcolor);
            dynamicedittxtName[i].setPadding(5, 5, 5, 5);
            dynamicedittxtName[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtName[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(profileParamViews);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtBreed[i] = new TextView(this);
            dynamicedittxtBreed[i].setLayoutParams(SrQuantityLinearParam1);
            dynamicedittxtBreed[i].setText(tasks.get(i).getBreed());
            dynamicedittxtBreed[i].setInputType(1);
            dynamicedittxtBreed[i].setSingleLine(true);
            dynamicedittxtBreed[i].setTextSize(15f);
            dynamicedittxtBreed[i].setTag(i);
            dynamicedittxtBreed[i].setBackgroundColor(bgcolor);
            dynamicedittxtBreed[i].setPadding(5, 5, 5, 5);
            dynamicedittxtBreed[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtBreed[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(profileParamViews);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtEartag[i] = new TextView(this);
            dynamicedittxtEartag[i].setLayoutParams(SrQuantityLinearParam1);
            dynamicedittxtEartag[i].setText(tasks.get(i).getEartag());
            dynamicedittxtEartag[i].setInputType(1);
            dynamicedittxtEartag[i].setSingleLine(true);
            dynamicedittxtEartag[i].setTextSize(15f);
            dynamicedittxtEartag[i].setTag(i);
            dynamicedittxtEartag[i].setBackgroundColor(bgcolor);
            dynamicedittxtEartag[i].setPadding(5, 5, 5, 5);
            dynamicedittxtEartag[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtEartag[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(profileParamViews);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtsex[i] = new TextView(this);
            dynamicedittxtsex[i].setLayoutParams(SrQuantityLinearParam1);
            dynamicedittxtsex[i].setText(tasks.get(i).getSex());
            dynamicedittxtsex[i].setInputType(1);
            dynamicedittxtsex[i].setSingleLine(true);
            dynamicedittxtsex[i].setTextSize(15f);
            dynamicedittxtsex[i].setTag(i);
            dynamicedittxtsex[i].setBackgroundColor(bgcolor);
            dynamicedittxtsex[i].setPadding(5, 5, 5, 5);
            dynamicedittxtsex[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtsex[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(profileParamViews);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtColor[i] = new TextView(this);
            dynamicedittxtColor[i].setLayoutParams(SrQuantityLinearParam1);
            dynamicedittxtColor[i].setText(tasks.get(i).getColour());
            dynamicedittxtColor[i].setInputType(1);
            dynamicedittxtColor[i].setSingleLine(true);
            dynamicedittxtColor[i].setTextSize(15f);
            dynamicedittxtColor[i].setTag(i);
            dynamicedittxtColor[i].setBackgroundColor(bgcolor);
            dynamicedittxtColor[i].setPadding(5, 5, 5, 5);
            dynamicedittxtColor[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtColor[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(profileParamViews);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtDOB[i] = new TextView(this);
            dynamicedittxtDOB[i].setLayoutParams(SrQuantityLinearParam1);
            dynamicedittxtDOB[i].setText(tasks.get(i).getDob());
            dynamicedittxtDOB[i].setInputType(1);
            dynamicedittxtDOB[i].setSingleLine(true);
            dynamicedittxtDOB[i].setTextSize(15f);
            dynamicedittxtDOB[i].setTag(i);
            dynamicedittxtDOB[i].setBackgroundColor(bgcolor);
            dynamicedittxtDOB[i].setPadding(5, 5, 5, 5);
            dynamicedittxtDOB[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtDOB[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(profileParamViews);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtWeight[i] = new TextView(this);
            dynamicedittxtWeight[i].setLayoutParams(SrQuantityLinearParam1);
            dynamicedittxtWeight[i].setText(tasks.get(i).getWeight());
            dynamicedittxtWeight[i].setInputType(1);
            dynamicedittxtWeight[i].setSingleLine(true);
            dynamicedittxtWeight[i].setGravity(Gravity.CENTER);
            dynamicedittxtWeight[i].setTextSize(15f);
            dynamicedittxtWeight[i].setTag(i);
            dynamicedittxtWeight[i].setBackgroundColor(bgcolor);
            dynamicedittxtWeight[i].setPadding(5, 5, 5, 5);
            dynamiclinear[i].addView(dynamicedittxtWeight[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(profileParamViews);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtHorntyp[i] = new TextView(this);
            dynamicedittxtHorntyp[i].setLayoutParams(SrQuantityLinearParam1);
            dynamicedittxtHorntyp[i].setText(tasks.get(i).getHorntyp());
            dynamicedittxtHorntyp[i].setInputType(1);
            dynamicedittxtHorntyp[i].setSingleLine(true);
            dynamicedittxtHorntyp[i].setGravity(Gravity.CENTER);
            dynamicedittxtHorntyp[i].setTextSize(15f);
            dynamicedittxtHorntyp[i].setTag(i);
            dynamicedittxtHorntyp[i].setBackgroundColor(bgcolor);
            dynamicedittxtHorntyp[i].setPadding(5, 5, 5, 5);
            dynamiclinear[i].addView(dynamicedittxtHorntyp[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(profileParamViews);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtEartyp[i] = new TextView(this);
            dynamicedittxtEartyp[i].setLayoutParams(SrQuantityLinearParam1);
            dynamicedittxtEartyp[i].setText(tasks.get(i).getEartyp());
            dynamicedittxtEartyp[i].setInputType(1);
            dynamicedittxtEartyp[i].setSingleLine(true);
            dynamicedittxtEartyp[i].setGravity(Gravity.CENTER);
            dynamicedittxtEartyp[i].setTextSize(15f);
            dynamicedittxtEartyp[i].setTag(i);
            dynamicedittxtEartyp[i].setBackgroundColor(bgcolor);
            dynamicedittxtEartyp[i].setPadding(5, 5, 5, 5);
            dynamiclinear[i].addView(dynamicedittxtEartyp[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(profileParamViews);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtPen[i] = new TextView(this);
            dynamicedittxtPen[i].setLayoutParams(SrQuantityLinearParam);
            dynamicedittxtPen[i].setText(tasks.get(i).getPen());
            dynamicedittxtPen[i].setInputType(1);
            dynamicedittxtPen[i].setSingleLine(true);
            dynamicedittxtPen[i].setGravity(Gravity.CENTER);
            dynamicedittxtPen[i].setTextSize(15f);
            dynamicedittxtPen[i].setTag(i);
            dynamicedittxtPen[i].setBackgroundColor(bgcolor);
            dynamicedittxtPen[i].setPadding(5, 5, 5, 5);
            dynamiclinear[i].addView(dynamicedittxtPen[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(profileParamViews);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // After the last row, one more horizontal rule closes the table; when tasks is empty
            // the loop never runs and no rules are added.
            if (i == tasks.size() - 1) {
                dynamicedittxtview[i] = new View(this);
                dynamicedittxtview[i].setLayoutParams(profileParamView);
                dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                linearmain.addView(dynamicedittxtview[i]);
            }

        }
    }

    /**
     * Multiplies by the system display density and truncates toward zero; at density 1.5, 100 dp
     * gives 150 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    // Same as dpToPx, minus 5 px to make room for the cell border.
    public static int dpToPxs(int dp) {
        // At density 2.0, 100 * 2.0 - 5 gives 195 px against dpToPx's 200; at density 1.0 it gives
        // 95.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density - 5);
    }

    /**
     * Returns true when the permission is already granted, or below API 23, where storage
     * permission is granted at install. Otherwise it starts the request, after a rationale dialog
     * when the system asks for one, and returns false at once without waiting for the user's
     * answer.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (readStorage != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    // Cancelling the rationale dialog triggers no callback, so in that case no
                    // permission request is made.
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Write Storage permission is necessary to Save Pdf!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(breederspdf_Goat.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                }
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Writes a single A4 page holding one screenshot of v. Any exception is caught here and
     * reported as a toast, including a null image from screenShot, a file that cannot be opened,
     * or a failure while launching the viewer; nothing is rethrown.
     */
    private void createPdfFileFromScreen(View v) {
        Document doc = new Document();
        try {
            File myDir = new File(Environment.getExternalStorageDirectory(), "MyFarm");
            if (!myDir.exists()) {
                // mkdir creates only the last directory level and its result is not checked; if it
                // fails, the FileOutputStream below throws and the catch reports it.
                myDir.mkdir();
            }

            Image a = screenShot(v);

            // FileOutputStream replaces any existing file with the same name.
            PdfWriter.getInstance(doc, new FileOutputStream(myDir + "/" + pdfName + ".pdf"));
            doc.open();

            // scaleToFit keeps the aspect ratio, shrinking or enlarging the image until it fits
            // within the A4 page of 595 by 842 points.
            a.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
            // PDF y grows upward from the bottom, so this y puts the image's top at the page's top
            // edge; a scaled height of 400 gives y = 842 - 400 = 442. Absolute positioning ignores
            // the document margins.
            a.setAbsolutePosition(0, PageSize.A4.getHeight() - a.getScaledHeight());
            doc.add(a);
            doc.close();

            // Called only after doc.close has finished writing the file.
            openCageCardInPdf(myDir + "/" + pdfName + ".pdf");
        } catch (Exception e) {
            Log.e("result", "" + e.toString());
            Toast.makeText(this, "Unable to create PDF!!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Captures through the view's drawing cache instead of drawing onto a new canvas. The cache
     * bitmap is copied before the cache is disabled, because disabling it releases the cached
     * bitmap.
     */
    public static Image getScreenShot(View view) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);

        Image image = null;
        try {
            image = Image.getInstance(stream.toByteArray());
            image.setAbsolutePosition(0, 0);

        } catch (BadElementException e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Opens the file in an external PDF viewer, after first checking that at least one activity
     * can handle the intent.
     */
    private void openCageCardInPdf(String pathName) {
        File pdfFile = new File(pathName);//File path

        // Check Pdf Viewer Apps Exist or not in your android device
        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        // MATCH_DEFAULT_ONLY limits the check to activities in CATEGORY_DEFAULT, which
        // startActivity requires for an implicit intent.
        List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            // A Pdf viewer is installed
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // substring(0, 7) needs at least seven characters; the paths built in
                // createPdfFileFromScreen begin with the external storage directory, so no prefix
                // is stripped for them.
                if (pathName.substring(0, 7).matches("file://")) {
                    pathName = pathName.substring(7);
                }
                Uri pdfUri = FileProvider.getUriForFile(this, "com.lanradex.mt.myfarm.provider", new File(pathName));
                // Gives the viewer temporary read access to the content Uri.
                testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                testIntent.setDataAndType(pdfUri, "application/pdf");
                startActivity(testIntent);
            } else {
                // Below API 24, a plain file Uri may be passed to another app.
                Uri pdfUri = Uri.fromFile(pdfFile);
                //Start View Pdf Intent
                testIntent.setDataAndType(pdfUri, "application/pdf");
                startActivity(testIntent);
            }
        } else {
            Toast.makeText(this, "No Application Available to View PDF!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds a header row of eleven white labels to table_main, then one four-cell row per entry in
     * tasks.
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


        // The cell values come from the loop index alone; for i = 3 they read "3", "Product 3",
        // "Rs.3", and 3 * 15 / 32 * 10 = 45 / 32 * 10 = 1 * 10 = 10 under integer division.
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
            t4v.setText("" + i * 15 / 32 * 10);
            t4v.setTextColor(Color.WHITE);
            t4v.setGravity(Gravity.CENTER);
            tbrow.addView(t4v);
            stk.addView(tbrow);
        }
    }
}

/*
 * Shows the mating records for the user id stored in preferences as a bordered grid and exports
 * that grid as a one-page PDF. On creation it fills the firm name and print date, then
 * getAllMatings fetches the records from Utility.API into the shared static tasks list. Only when
 * that request succeeds does adddata build one row of views per record inside linearmain. Tapping
 * createCageCard stamps pdfName with the current time. Only when checkPermissions reports storage
 * access does createPdfFileFromScreen draw linearmain to a bitmap, place it on a Letter page, save
 * it under MyFarm in external storage and hand it to a PDF viewer.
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
import android.content.pm.ResolveInfo;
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
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.MatingClass;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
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

public class matingpdf extends AppCompatActivity {
    /**
     * linearmain receives every generated row and is the view that gets captured into the PDF.
     */
    LinearLayout linearmain, linearscreenshot;
    TextView createCageCard;
    DatabaseHelper helper = new DatabaseHelper(this);
    /**
     * Per-row view holders indexed by record position; each array has 10000 slots, so adddata can
     * index rows 0 through 9999.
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
    /**
     * Set on every tap of createCageCard before the permission check, and read by
     * createPdfFileFromScreen to build the output path.
     */
    String pdfName = "";
    /**
     * Divider holders: each row's slot is reassigned for every divider in that row, so after
     * adddata only the last divider created for a row stays referenced here.
     */
    View[] dynamicedittxtview = new View[10000];
    /**
     * Request code sent with each storage permission request that checkPermissions makes.
     */
    private static final int REQUEST_CODE_FOR_EXTERNAL = 223;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matingpdf);
        linearmain = (LinearLayout) findViewById(R.id.linearmain);
        linearscreenshot = (LinearLayout) findViewById(R.id.linearscreenshot);
        createCageCard = (TextView) findViewById(R.id.createCageCard);

        // This timestamp feeds only the printed date; the click handler takes its own Calendar so
        // each export is named after the moment of the tap.
        Calendar cal = Calendar.getInstance();
        System.out.println("Current time => " + cal.getTime());

        ((TextView) findViewById(R.id.tvfirmname)).setText(getpreferences("Firmname"));
        // Day/month/year print date, computed once at creation, so it stays the same until the
        // activity is recreated; the firm name set above shows "0" when that preference is unset,
        // as getpreferences returns.
        SimpleDateFormat dat = new SimpleDateFormat("dd/MM/yyyy");
        String date = dat.format(cal.getTime());

        ((TextView) findViewById(R.id.tvdate)).setText("Date Printed : " + date);
        createCageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                System.out.println("Current time => " + cal.getTime());

                // The year-to-second pattern gives a 14-digit suffix, so the file becomes "Mating"
                // plus those digits plus ".pdf". Taps within the same second produce the same
                // name, and the later file replaces the earlier one.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                String formattedDate = df.format(cal.getTime());
                pdfName = "Mating" + formattedDate;
                // False means a rationale dialog or a permission request was just shown; nothing
                // is exported on this tap, and the user must tap again once access is granted.
                boolean result = checkPermissions();
                Log.e("result", "" + result);
                if (result)
                    createPdfFileFromScreen(linearmain);
            }
        });
        // Starts the asynchronous fetch; rows appear only when its success callback runs adddata,
        // so linearmain may still hold no rows if export is tapped before then.
        getAllMatings();
    }

    /**
     * Static, so every instance of this activity shares one list; getAllMatings clears and refills
     * it, and adddata and init read it.
     */
    public static ArrayList<MatingClass> tasks = new ArrayList<MatingClass>();

    /**
     * Sends a GET with request_for=matinglist and the stored user id, covering the screen with a
     * non-cancelable progress dialog. Each of the three callbacks below dismisses that dialog, so
     * it closes on success and on both kinds of failure.
     */
    public void getAllMatings() {

        final ProgressDialog progress = new ProgressDialog(this);
        progress.setIndeterminate(true);
        progress.setMessage("Please Wait..");
        progress.setCancelable(false);
        progress.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "matinglist");
        params.put("userid", getpreferences("id"));
        // RequestParams on a GET are sent in the query string of Utility.API.
        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + params);
                // Clearing before any response arrives keeps entries from an earlier fetch out of
                // the new list.
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // Each array element becomes one MatingClass, in server order. A JSONException on
                // one element, such as a missing key, skips only that element and the loop goes on
                // with the next.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        // The id arrives as a string and is parsed to int; every other field is
                        // kept as the raw string from the response.
                        int id = Integer.parseInt(obj.getString("id"));
                        String Bred = obj.getString("Bred");
                        String Cage = obj.getString("Cage");
                        String DamID = obj.getString("DamID");
                        String SireID = obj.getString("SireID");
                        String nestindate = obj.getString("nestindate");
                        String dateDue = obj.getString("dateDue");
                        String Born = obj.getString("Born");
                        String outcome = obj.getString("outcome");
                        String outcome_date = obj.getString("outcome_date");
                        String outcome_note = obj.getString("outcome_note");
                        String Birth_Due = obj.getString("Birth_Due");
                        String Pregnancy_List = obj.getString("Pregnancy_List");
                        String Weaneddate = obj.getString("Weaneddate");
                        String Creating_to_opt = obj.getString("Creating_to_opt");
                        String Sire_ownr = obj.getString("Sire_ownr");
                        String Breeding_loction = obj.getString("Breeding_loction");
                        String Telephone = obj.getString("Telephone");
                        String Address = obj.getString("Address");
                        MatingClass rd = new MatingClass(id, Bred, Cage, DamID, SireID, nestindate, dateDue, Born, outcome, outcome_date, outcome_note, Birth_Due, Pregnancy_List, Weaneddate, Creating_to_opt, Sire_ownr, Breeding_loction, Telephone, Address);
                        tasks.add(rd);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // adddata runs once, after the whole array is parsed, and the dialog closes after
                // it; with an empty array no rows are built and only the dialog is dismissed.
                adddata();
                progress.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Both failure overloads only log and dismiss the dialog; tasks stays empty
                // because onStart cleared it, so no rows are added.
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("info", "" + responseString);
                progress.dismiss();
            }
        });
    }

    /**
     * Reads a string from the private "pref" file and returns "0" when the key is absent; here it
     * supplies the user id sent to the server and the firm name in the header.
     */
    private String getpreferences(String id) {
        SharedPreferences preferences = getSharedPreferences("pref",
                MODE_PRIVATE);
        return preferences.getString(id, "0");
    }

    /**
     * For each entry in tasks, adds a 5-pixel horizontal rule and then a horizontal row of seven
     * cells to linearmain. Each cell is bordered by 5-pixel vertical rules, and a closing rule
     * follows the last row. Cells run date bred, dam, sire, cage, nest-in, due, born. It only
     * appends and never clears linearmain, so each call adds a full set of rows below any already
     * there.
     */
    @SuppressLint("ResourceAsColor")
    public void adddata() {
        for (int i = 0; i < tasks.size(); i++) {
            int bgcolor;
            // Even indices get pdfclr and odd ones white, so the background alternates starting
            // with pdfclr at index 0.
            if (i % 2 == 0) {
                bgcolor = getResources().getColor(R.color.pdfclr);
            } else {
                bgcolor = getResources().getColor(R.color.whiteColor);
            }
            // Full-width, 5-pixel-high rule above the row; the same params2 object is reused for
            // the closing rule after the last row.
            dynamicedittxtview[i] = new View(this);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 5);
            dynamicedittxtview[i].setLayoutParams(params2);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(
                    R.color.colorPrimary));
            linearmain.addView(dynamicedittxtview[i]);

            dynamiclinear[i] = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            dynamiclinear[i].setLayoutParams(params);
            dynamiclinear[i].setOrientation(LinearLayout.HORIZONTAL);
            linearmain.addView(dynamiclinear[i]);

            dynamicedittxtview[i] = new View(this);
            // A 5-pixel-wide, full-height vertical rule; this single LayoutParams object is shared
            // by every vertical divider in the row.
            LinearLayout.LayoutParams paramsw = new LinearLayout.LayoutParams(
                    5, LinearLayout.LayoutParams.MATCH_PARENT);
            dynamicedittxtview[i].setLayoutParams(paramsw);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(
                    R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // For date bred

            dynamicedittxtid[i] = new TextView(this);
            // The dpToPxs width, 5 pixels narrower than dpToPx, is used only for the date bred and
            // born cells; the other five cells use paramsid. At density 2.0 that is 195 pixels
            // against 200.
            LinearLayout.LayoutParams paramsidw = new LinearLayout.LayoutParams(
                    dpToPxs(100), LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams paramsid = new LinearLayout.LayoutParams(dpToPx(100), LinearLayout.LayoutParams.WRAP_CONTENT);
            dynamicedittxtid[i].setLayoutParams(paramsidw);
            dynamicedittxtid[i].setText(tasks.get(i).getDatebred());
            dynamicedittxtid[i].setInputType(InputType.TYPE_CLASS_TEXT);

            // Single-line mode keeps each value on one line, so long text is cut at the cell edge
            // instead of wrapping and making the row taller.
            dynamicedittxtid[i].setSingleLine(true);

            dynamicedittxtid[i].setTextSize(15);
            dynamicedittxtid[i].setBackgroundColor(bgcolor);
            dynamicedittxtid[i].setPadding(5, 5, 5, 5);
            // The tag holds the row index, and every cell in a row carries the same value.
            dynamicedittxtid[i].setTag(i);
            dynamicedittxtid[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtid[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(paramsw);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(
                    R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // For dam id
            dynamicedittxtdoeid[i] = new TextView(this);
            dynamicedittxtdoeid[i].setLayoutParams(paramsid);
            dynamicedittxtdoeid[i].setText(tasks.get(i).getDamID());
            dynamicedittxtdoeid[i].setInputType(InputType.TYPE_CLASS_TEXT);

            dynamicedittxtdoeid[i].setSingleLine(true);

            dynamicedittxtdoeid[i].setTextSize(15);
            dynamicedittxtdoeid[i].setBackgroundColor(bgcolor);
            dynamicedittxtdoeid[i].setPadding(5, 5, 5, 5);
            dynamicedittxtdoeid[i].setTag(i);
            dynamicedittxtdoeid[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtdoeid[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(paramsw);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(
                    R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // For sire id
            dynamicedittxtduckid[i] = new TextView(this);
            dynamicedittxtduckid[i].setLayoutParams(paramsid);
            dynamicedittxtduckid[i].setText(tasks.get(i).getSireID());
            dynamicedittxtduckid[i].setInputType(InputType.TYPE_CLASS_TEXT);

            dynamicedittxtduckid[i].setSingleLine(true);

            dynamicedittxtduckid[i].setTextSize(15);
            dynamicedittxtduckid[i].setTag(i);
            dynamicedittxtduckid[i].setBackgroundColor(bgcolor);
            dynamicedittxtduckid[i].setPadding(5, 5, 5, 5);
            dynamicedittxtduckid[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtduckid[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(paramsw);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(
                    R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // For cage
            dynamicedittxtName[i] = new TextView(this);
            dynamicedittxtName[i].setLayoutParams(paramsid);
            dynamicedittxtName[i].setText(tasks.get(i).getCage());
            dynamicedittxtName[i].setInputType(InputType.TYPE_CLASS_TEXT);

            dynamicedittxtName[i].setSingleLine(true);

            dynamicedittxtName[i].setTextSize(15);
            dynamicedittxtName[i].setBackgroundColor(bgcolor);
            dynamicedittxtName[i].setPadding(5, 5, 5, 5);
            dynamicedittxtName[i].setTag(i);
            dynamicedittxtName[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtName[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(paramsw);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(
                    R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // For nest-in date
            dynamicedittxtsex[i] = new TextView(this);
            dynamicedittxtsex[i].setLayoutParams(paramsid);
            dynamicedittxtsex[i].setText(tasks.get(i).getNestIn());
            dynamicedittxtsex[i].setInputType(InputType.TYPE_CLASS_TEXT);

            dynamicedittxtsex[i].setSingleLine(true);

            dynamicedittxtsex[i].setTextSize(15);
            dynamicedittxtsex[i].setBackgroundColor(bgcolor);
            dynamicedittxtsex[i].setPadding(5, 5, 5, 5);
            dynamicedittxtsex[i].setTag(i);
            dynamicedittxtsex[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtsex[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(paramsw);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(
                    R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // For due date
            dynamicedittxtColor[i] = new TextView(this);
            dynamicedittxtColor[i].setLayoutParams(paramsid);
            dynamicedittxtColor[i].setText(tasks.get(i).getDateDue());
            dynamicedittxtColor[i].setInputType(InputType.TYPE_CLASS_TEXT);

            dynamicedittxtColor[i].setSingleLine(true);

            dynamicedittxtColor[i].setTextSize(15);
            dynamicedittxtColor[i].setBackgroundColor(bgcolor);
            dynamicedittxtColor[i].setPadding(5, 5, 5, 5);
            dynamicedittxtColor[i].setTag(i);
            dynamicedittxtColor[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtColor[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(paramsw);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(
                    R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // For born
            dynamicedittxtDOB[i] = new TextView(this);
            dynamicedittxtDOB[i].setLayoutParams(paramsidw);
            dynamicedittxtDOB[i].setText(tasks.get(i).getBorn());
            dynamicedittxtDOB[i].setInputType(InputType.TYPE_CLASS_TEXT);

            dynamicedittxtDOB[i].setSingleLine(true);

            dynamicedittxtDOB[i].setTextSize(15);
            dynamicedittxtDOB[i].setBackgroundColor(bgcolor);
            dynamicedittxtDOB[i].setPadding(5, 5, 5, 5);
            dynamicedittxtDOB[i].setTag(i);
            dynamicedittxtDOB[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtDOB[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(paramsw);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(
                    R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // Only the final row gets a closing rule, so n rows get n + 1 horizontal rules in all;
            // with an empty tasks list the loop never runs and no rule is drawn.
            if (i == tasks.size() - 1) {
                dynamicedittxtview[i] = new View(this);
                dynamicedittxtview[i].setLayoutParams(params2);
                dynamicedittxtview[i].setBackgroundColor(getResources().getColor(
                        R.color.colorPrimary));
                linearmain.addView(dynamicedittxtview[i]);
            }
        }
    }

    /**
     * Multiplies by the system display density and truncates toward zero: 100 dp at density 1.5
     * gives 150 pixels, and at 2.625 gives 262.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Same conversion, but 5 pixels are taken off before truncation, the width of one vertical
     * rule: 100 dp at density 2.0 gives 195, and at 1.5 gives 145.
     */
    public static int dpToPxs(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density - 5);
    }

    /**
     * Returns true without asking below API 23, where storage access is granted at install, and on
     * 23 or above when WRITE_EXTERNAL_STORAGE is already held. Otherwise it either shows a
     * rationale dialog whose Yes button sends the request or sends the request straight away. It
     * returns false in both cases because the user's answer arrives later.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result3 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result3 != PackageManager.PERMISSION_GRANTED) {
                // The rationale check is true after the user has denied once without blocking
                // further prompts, which is when the explanation dialog is shown instead of an
                // immediate request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Write Storage permission is necessary to Save Pdf!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(matingpdf.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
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
     * Renders the view at its laid-out size into an ARGB bitmap, encodes it as JPEG at quality 80,
     * and wraps the bytes in an iText image. The view needs a nonzero width and height, since
     * Bitmap.createBitmap rejects a zero size. If iText cannot read the bytes, the error is only
     * logged and null is returned.
     */
    public com.itextpdf.text.Image screenShot(View view) {

        com.itextpdf.text.Image img = null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // draw paints the view and its children at the view's full measured size, not only the
        // part visible on screen.
        view.draw(canvas);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        try {
            img = com.itextpdf.text.Image.getInstance(stream.toByteArray());
            img.setAbsolutePosition(0, 0);

        } catch (BadElementException e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
        }

        return img;
    }

    /**
     * Works in a fixed order: create the MyFarm folder if needed, capture the image, bind a
     * PdfWriter to the file, open, add, close, and only then launch a viewer, so the file is
     * complete when read. Any exception along the way, including one from a capture that returned
     * null, is logged, and then no viewer is launched.
     */
    private void createPdfFileFromScreen(View view) {
        Document document = new Document(PageSize.LETTER);
        try {
            File export = new File(Environment.getExternalStorageDirectory(), "MyFarm");
            if (!export.exists()) {
                // mkdir creates only this single folder under the storage root; if it cannot, the
                // FileOutputStream below throws and the catch logs it.
                export.mkdir();
            }
            com.itextpdf.text.Image image = screenShot(view);
            // iText requires the writer to be bound before open; the file is created, or emptied
            // if it already exists, at this point.
            PdfWriter.getInstance(document, new FileOutputStream(export + "/" + pdfName + ".pdf"));
            document.open();
            // Scales the image to fit the 612 by 792 point Letter page and keeps its aspect ratio;
            // for a 1080 by 2400 pixel capture the height limits it, giving about 356 by 792
            // points.
            image.scaleToFit(PageSize.LETTER.getWidth(), PageSize.LETTER.getHeight());
            // PDF coordinates start at the bottom-left, so y equals page height minus scaled
            // height to pin the image to the top; a scaled height of 500 points puts its lower
            // edge at 292.
            image.setAbsolutePosition(0, PageSize.LETTER.getHeight() - image.getScaledHeight());
            document.add(image);
            document.close();
            openCageCardInPdf(export + "/" + pdfName + ".pdf");
        } catch (Exception e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Copies the view's drawing cache with Bitmap.createBitmap instead of drawing onto a new
     * canvas, then disables the cache. It encodes the copy to JPEG at quality 80 and wraps it in
     * an iText image the same way screenShot does, with null on a read error.
     */
    public static com.itextpdf.text.Image getScreenShot(View view) {
        com.itextpdf.text.Image img = null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        try {
            img = com.itextpdf.text.Image.getInstance(stream.toByteArray());
            img.setAbsolutePosition(0, 0);
        } catch (BadElementException e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Asks the package manager whether any activity handles ACTION_VIEW for application/pdf and
     * shows a toast when none does. From API 24 a plain file URI cannot be handed to another app,
     * so the file goes through the app's FileProvider authority with a read grant. Older versions
     * pass a plain file URI.
     */
    private void openCageCardInPdf(String file) {
        File output = new File(file);
        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        int size = list.size();
        if (size > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String querypath = file;
                if (file.substring(0, 7).matches("file://")) {
                    querypath = file.substring(7);
                }
                File newFile = new File(querypath);
                Uri uri = FileProvider.getUriForFile(this, "com.lanradex.mt.myfarm.provider", newFile);
                // The grant lets the receiving viewer read the content URI for this launch;
                // without it the viewer would be refused access to the file.
                testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                testIntent.setDataAndType(uri, "application/pdf");
                startActivity(testIntent);
            } else {
                Uri uri = Uri.fromFile(output);
                testIntent.setDataAndType(uri, "application/pdf");

                startActivity(testIntent);
            }
        } else {
            Toast.makeText(this, "No Application Available to View PDF!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills table_main with a header row of eleven white column titles, then adds one four-cell
     * row per entry in tasks. The rows are built from the loop index, not from the entries'
     * fields.
     */
    public void init() {

        //get the tablelayout from the xml
        TableLayout main = (TableLayout) findViewById(R.id.table_main);

        //create the tablerow
        TableRow row = new TableRow(this);

        //create a textview for the Column1
        TextView headcol1 = new TextView(this);
        headcol1.setText("   Id   ");
        headcol1.setTextColor(Color.WHITE);
        //add it to the row
        row.addView(headcol1);

        //create a textview for the Column2
        TextView headcol2 = new TextView(this);
        headcol2.setText("         Name         ");
        headcol2.setTextColor(Color.WHITE);
        //add it to the row
        row.addView(headcol2);

        //create a textview for the Column3
        TextView headcol3 = new TextView(this);
        headcol3.setText("  Breed  ");
        headcol3.setTextColor(Color.WHITE);
        //add it to the row
        row.addView(headcol3);


        //create a textview for the Column4
        TextView headcol4 = new TextView(this);
        headcol4.setText("   Cage   ");
        headcol4.setTextColor(Color.WHITE);
        //add it to the row
        row.addView(headcol4);

        //create a textview for the Column5
        TextView headcol5 = new TextView(this);
        headcol5.setText("   Sec   ");
        headcol5.setTextColor(Color.WHITE);
        //add it to the row
        row.addView(headcol5);

        //create a textview for the Column6
        TextView headcol6 = new TextView(this);
        headcol6.setText("    Colour   ");
        headcol6.setTextColor(Color.WHITE);
        //add it to the row
        row.addView(headcol6);

        //create a textview for the Column7
        TextView headcol7 = new TextView(this);
        headcol7.setText("    DOB   ");
        headcol7.setTextColor(Color.WHITE);
        //add it to the row
        row.addView(headcol7);

        //create a textview for the Column8
        TextView headcol8 = new TextView(this);
        headcol8.setText("   Weight   ");
        headcol8.setTextColor(Color.WHITE);
        //add it to the row
        row.addView(headcol8);


        //create a textview for the Column9
        TextView headcol9 = new TextView(this);
        headcol9.setText("   Sire I.D   ");
        headcol9.setTextColor(Color.WHITE);
        //add it to the row
        row.addView(headcol9);

        //create a textview for the Column10
        TextView headcol10 = new TextView(this);
        headcol10.setText("   Dam I.D   ");
        headcol10.setTextColor(Color.WHITE);
        //add it to the row
        row.addView(headcol10);

        //create a textview for the Column11
        TextView headcol11 = new TextView(this);
        headcol11.setText("   Photo   ");
        headcol11.setTextColor(Color.WHITE);
        //add it to the row
        row.addView(headcol11);


        //finally add the row to the main tablelayout
        main.addView(row);

        for (int i = 0; i < tasks.size(); i++) {
            TableRow row1 = new TableRow(this);

            //create a textview for the Column1
            TextView col1 = new TextView(this);
            // Every cell text in this row is derived from i, so row 0 shows 0, Product 0, Rs.0 and
            // 0.
            col1.setText("" + i);
            col1.setTextColor(Color.WHITE);
            col1.setGravity(Gravity.CENTER);
            //add it to the row
            row1.addView(col1);

            //create a textview for the Column2
            TextView col2 = new TextView(this);
            col2.setText("Product " + i);
            col2.setTextColor(Color.WHITE);
            col2.setGravity(Gravity.CENTER);
            //add it to the row
            row1.addView(col2);

            //create a textview for the Column3
            TextView col3 = new TextView(this);
            col3.setText("Rs." + i);
            col3.setTextColor(Color.WHITE);
            col3.setGravity(Gravity.CENTER);
            //add it to the row
            row1.addView(col3);


            //create a textview for the Column4
            TextView col4 = new TextView(this);
            // Integer arithmetic runs left to right: for i = 5, 5 * 15 = 75, 75 / 32 = 2, then 2 *
            // 10 = 20; for i = 0 through 2 the result is 0, and i = 3 gives 10.
            col4.setText("" + i * 15 / 32 * 10);
            col4.setTextColor(Color.WHITE);
            col4.setGravity(Gravity.CENTER);
            //add it to the row
            row1.addView(col4);

            // Each data row has four cells against the header's eleven, so only the first four
            // header columns have values beneath them.
            main.addView(row1);
        }

    }

}

/*
 * Loads the current user's pig mating records from a web service, draws them as a grid of bordered
 * rows on screen, and saves that grid as a one-page PDF that it then opens in a PDF viewer.
 * onCreate fills the printed header and starts the download; getAllMatings fills the shared static
 * task list, and adddata turns it into rows inside linearmain. A button click sets pdfName first
 * and then checks the storage permission. The PDF is written either right away or from
 * onRequestPermissionsResult once the permission is granted. createPdfFileFromScreen renders
 * linearmain to a JPEG image, places it on a Letter page and hands the file to openCageCardInPdf.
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
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.Mating_Pigs_Class;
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
 * Screen that lists mating records and exports them. Its state is the static task list, the arrays
 * of row views, and pdfName, which is shared between the click handler and the permission
 * callback.
 */
public class matingpdf_pigs extends AppCompatActivity {

    /**
     * Static, so it outlives this activity and is shared by every instance of it. It is emptied
     * when each download starts and refilled from the response.
     */
    public static ArrayList<Mating_Pigs_Class> tasks = new ArrayList<Mating_Pigs_Class>();

    LinearLayout linearmain, linearscreenshot;
    /**
     * Each row index i has one slot in these arrays. They are fixed at 10000 entries, so they are
     * sized for at most that many records.
     */
    LinearLayout dynamiclinear[] = new LinearLayout[10000];

    TextView dynamicedittxtdoeid[] = new TextView[10000];
    TextView dynamicedittxtName[] = new TextView[10000];
    TextView dynamicedittxtduckid[] = new TextView[10000];
    TextView dynamicedittxtColor[] = new TextView[10000];
    TextView dynamicedittxtBreed[] = new TextView[10000];
    TextView dynamicedittxtWeight[] = new TextView[10000];
    TextView dynamicedittxtDOB[] = new TextView[10000];
    TextView dynamicedittxtid[] = new TextView[10000];
    TextView dynamicedittxtsex[] = new TextView[10000];
    /**
     * Set on each click before the permission check, because the PDF may be written later from
     * onRequestPermissionsResult, which reads this same value.
     */
    String pdfName = "";

    View dynamicedittxtview[] = new View[10000];

    TextView createCageCard;

    /**
     * Request code that links requestPermissions to the matching onRequestPermissionsResult call.
     */
    private static final int REQUEST_CODE_FOR_EXTERNAL = 223;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matingpdf_pigs);

        // linearmain is the container that adddata fills and that gets captured into the PDF.
        linearmain = (LinearLayout) findViewById(R.id.linearmain);
        linearscreenshot = (LinearLayout) findViewById(R.id.linearscreenshot);
        createCageCard = (TextView) findViewById(R.id.createCageCard);
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        ((TextView) findViewById(R.id.tvfirmname)).setText(getpreferences("Firmname"));

        // Day-first date for the printed header, for example 05/03/... for the fifth of March.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c.getTime());

        ((TextView) findViewById(R.id.tvdate)).setText("Date Printed : " + formattedDate);

        // Creating the card needs a fresh file name and write permission before anything is
        // rendered.
        createCageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                System.out.println("Current time => " + c.getTime());

                // Gives a fixed-width 14-digit timestamp, so repeated exports get distinct names
                // that sort in time order, down to the second.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                String formattedDate = df.format(c.getTime());

                pdfName = "Mating" + formattedDate;

                // Returns false when a permission request or rationale dialog was started. In that
                // case the PDF is produced later from the permission callback, not here.
                boolean result = checkPermissions();
                Log.e("result", "" + result);
                if (result)
                    createPdfFileFromScreen(linearmain);

            }
        });

        // Started after the listeners are set, so rows only appear once the response arrives
        // asynchronously.
        getAllMatings();
    }

    /**
     * Fetches the user's mating records and rebuilds the on-screen rows from them. A blocking
     * dialog stays up until the request ends.
     */
    public void getAllMatings() {


        // The dialog is not cancelable, so the user cannot interact with the screen while the
        // request is running.
        final ProgressDialog Pd = new ProgressDialog(this);
        Pd.setIndeterminate(true);
        Pd.setMessage("Please Wait..");
        Pd.setCancelable(false);
        Pd.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The user id comes from preferences. If it was never stored, getpreferences returns "0"
        // and that value is sent.
        params.put("userid", getpreferences("id"));

        client.get("http://livestock-api.example/servings_piglist.php?", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", "http://livestock-api.example/servings_piglist.php?" + params);
                // Clearing here, when the request starts, means the list holds only this
                // response's records. Without it, a reload would append duplicates.
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                // Each array element becomes one task, kept in the order the server returned.
                for (int i = 0; i < response.length(); i++) {

                    try {
                        // org.json getString throws JSONException when a key is absent. The catch
                        // below then drops only that record and the loop goes on with the next
                        // one.
                        JSONObject jsonObject = response.getJSONObject(i);

                        tasks.add(new Mating_Pigs_Class(
                                Integer.parseInt(jsonObject.getString("id")),
                                jsonObject.getString("Bred"),
                                jsonObject.getString("unitno"),
                                jsonObject.getString("sowid"),
                                jsonObject.getString("boarid"),
                                jsonObject.getString("nestindate"),
                                jsonObject.getString("dateDue"),
                                jsonObject.getString("Born"),
                                jsonObject.getString("Weaneddate"),
                                jsonObject.getString("methodology"),
                                jsonObject.getString("semen"),
                                jsonObject.getString("technician"),
                                jsonObject.getString("dose"),
                                jsonObject.getString("hour"),
                                jsonObject.getString("source"),
                                jsonObject.getString("outcome"),
                                jsonObject.getString("outcome_date"),
                                jsonObject.getString("outcome_note"),
                                jsonObject.getString("comment"),
                                jsonObject.getString("Creating_to_opt"),
                                jsonObject.getString("Sire_ownr"),
                                jsonObject.getString("Breeding_loction"),
                                jsonObject.getString("Telephone"),
                                jsonObject.getString("Address")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Builds rows from the full list once all records are parsed. An empty array adds
                // no rows.
                adddata();
                Pd.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
                Pd.dismiss();
            }

            @Override
            public void onFinish() {
                // Runs after success or failure. Dismissing an already dismissed dialog has no
                // further effect, so calling it in every path is harmless.
                Pd.dismiss();
            }
        });

    }

    /**
     * Reads a string from the private "pref" store and falls back to "0" when the key is missing.
     */
    private String getpreferences(String key) {
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        String restoredText = prefs.getString(key, "0");
        return restoredText;

    }

    /**
     * Appends one bordered row per task to linearmain. It does not remove rows added earlier, so a
     * second call adds a second set of rows.
     */
    @SuppressLint("ResourceAsColor")
    public void adddata() {

        for (int i = 0; i < tasks.size(); i++) {
            // Even rows use pdfclr and odd rows use white, so row 0 is tinted, row 1 is white, row
            // 2 is tinted, and so on.
            int color;
            if (i % 2 == 0) {
                color = getResources().getColor(R.color.pdfclr);
            } else {
                color = getResources().getColor(R.color.whiteColor);
            }

            // 5-pixel horizontal rule above each row. Together with the extra rule after the last
            // row, this closes the grid.
            dynamicedittxtview[i] = new View(this);
            LinearLayout.LayoutParams viewlayout1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
            dynamicedittxtview[i].setLayoutParams(viewlayout1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            linearmain.addView(dynamicedittxtview[i]);

            dynamiclinear[i] = new LinearLayout(this);
            LinearLayout.LayoutParams llayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llayout.setMargins(0, 0, 0, 0);
            dynamiclinear[i].setLayoutParams(llayout);
            dynamiclinear[i].setOrientation(LinearLayout.HORIZONTAL);

            linearmain.addView(dynamiclinear[i]);

            // Vertical 5-pixel separators go before, between and after the six cells. The
            // viewlayout params object is shared by all of them. The dynamicedittxtview slot for i
            // is overwritten each time, so it keeps only the latest separator.
            dynamicedittxtview[i] = new View(this);
            LinearLayout.LayoutParams viewlayout = new LinearLayout.LayoutParams(5, LinearLayout.LayoutParams.MATCH_PARENT);
            dynamicedittxtview[i].setLayoutParams(viewlayout);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            dynamicedittxtid[i] = new TextView(this);
            // The first and sixth columns use dpToPxs, making them 5 pixels narrower than the 100
            // dp columns. At density 2.0 that is 195 pixels against 200.
            LinearLayout.LayoutParams edittxtlayout1 = new LinearLayout.LayoutParams(dpToPxs(100), LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams edittxtlayout2 = new LinearLayout.LayoutParams(dpToPx(100), LinearLayout.LayoutParams.WRAP_CONTENT);
            dynamicedittxtid[i].setLayoutParams(edittxtlayout1);
            // Column order is: date served, sow ID, boar ID, methodology, farrow due date, piglets
            // born.
            dynamicedittxtid[i].setText(tasks.get(i).getDateserved());
            dynamicedittxtid[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtid[i].setSingleLine(true);
            dynamicedittxtid[i].setTextSize(15);
            dynamicedittxtid[i].setBackgroundColor(color);
            dynamicedittxtid[i].setPadding(5, 5, 5, 5);
            // The tag stores the row index, so a cell can be traced back to its task position.
            dynamicedittxtid[i].setTag(Integer.valueOf(i));
            dynamicedittxtid[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtid[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewlayout);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtdoeid[i] = new TextView(this);
            dynamicedittxtdoeid[i].setLayoutParams(edittxtlayout2);
            dynamicedittxtdoeid[i].setText(tasks.get(i).getSowID());
            dynamicedittxtdoeid[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtdoeid[i].setSingleLine(true);
            dynamicedittxtdoeid[i].setTextSize(15);
            dynamicedittxtdoeid[i].setBackgroundColor(color);
            dynamicedittxtdoeid[i].setPadding(5, 5, 5, 5);
            dynamicedittxtdoeid[i].setTag(Integer.valueOf(i));
            dynamicedittxtdoeid[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtdoeid[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewlayout);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtduckid[i] = new TextView(this);
            dynamicedittxtduckid[i].setLayoutParams(edittxtlayout2);
            dynamicedittxtduckid[i].setText(tasks.get(i).getBoarID());
            dynamicedittxtduckid[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtduckid[i].setSingleLine(true);
            dynamicedittxtduckid[i].setTextSize(15);
            dynamicedittxtduckid[i].setBackgroundColor(color);
            dynamicedittxtduckid[i].setPadding(5, 5, 5, 5);
            dynamicedittxtduckid[i].setTag(Integer.valueOf(i));
            dynamicedittxtduckid[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtduckid[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewlayout);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            dynamicedittxtsex[i] = new TextView(this);
            // Methodology gets the widest cell, 180 dp, which is 360 pixels at density 2.0.
            LinearLayout.LayoutParams edittxtlayout = new LinearLayout.LayoutParams(dpToPx(180), LinearLayout.LayoutParams.WRAP_CONTENT);
            dynamicedittxtsex[i].setLayoutParams(edittxtlayout);
            dynamicedittxtsex[i].setText(tasks.get(i).getMethodology());
            dynamicedittxtsex[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtsex[i].setSingleLine(true);
            dynamicedittxtsex[i].setTextSize(15);
            dynamicedittxtsex[i].setBackgroundColor(color);
            dynamicedittxtsex[i].setPadding(5, 5, 5, 5);
            dynamicedittxtsex[i].setTag(Integer.valueOf(i));
            dynamicedittxtsex[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtsex[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewlayout);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            dynamicedittxtColor[i] = new TextView(this);
            dynamicedittxtColor[i].setLayoutParams(edittxtlayout2);
            dynamicedittxtColor[i].setText(tasks.get(i).getFarrowDue());
            dynamicedittxtColor[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtColor[i].setSingleLine(true);
            dynamicedittxtColor[i].setTextSize(15);
            dynamicedittxtColor[i].setTag(Integer.valueOf(i));
            dynamicedittxtColor[i].setBackgroundColor(color);
            dynamicedittxtColor[i].setPadding(5, 5, 5, 5);
            dynamicedittxtColor[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtColor[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewlayout);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtDOB[i] = new TextView(this);
            dynamicedittxtDOB[i].setLayoutParams(edittxtlayout1);
            dynamicedittxtDOB[i].setText(tasks.get(i).getPigletsborn());
            dynamicedittxtDOB[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtDOB[i].setSingleLine(true);
            dynamicedittxtDOB[i].setTextSize(15);
            dynamicedittxtDOB[i].setBackgroundColor(color);
            dynamicedittxtDOB[i].setPadding(5, 5, 5, 5);
            dynamicedittxtDOB[i].setTag(Integer.valueOf(i));
            dynamicedittxtDOB[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtDOB[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewlayout);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            // Only after the last row does a closing horizontal rule go under the grid.
            if (i == tasks.size() - 1) {
                dynamicedittxtview[i] = new View(this);
                dynamicedittxtview[i].setLayoutParams(viewlayout1);
                dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                linearmain.addView(dynamicedittxtview[i]);
            }

        }
    }

    /**
     * Converts dp to pixels using the system display density, truncating toward zero. For example,
     * 100 dp at density 1.5 gives 150 pixels.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Same as dpToPx but subtracts 5 pixels before truncating. For example, 100 dp at density 1.5
     * gives 145 and at 2.625 gives 257.
     */
    public static int dpToPxs(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density - 5);
    }

    /**
     * Returns true only when writing is already allowed: below Android M, where runtime
     * permissions do not apply, or when the permission is already granted. Otherwise it starts a
     * request and returns false.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // True when the user has denied the permission before. An explanation is shown
                // first, and the request is sent only if they press yes.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    // Because the dialog is cancelable, dismissing it sends no request, and no PDF
                    // is made until the next click.
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Write Storage permission is necessary to Save Pdf!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(matingpdf_pigs.this, new String[]{android.Manifest.permission.
                                    WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                } else {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_FOR_EXTERNAL);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The PDF is created only if this activity's request was granted. Denial or an empty
        // result array leaves things unchanged.
        if (requestCode == REQUEST_CODE_FOR_EXTERNAL && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createPdfFileFromScreen(linearmain);
        }
    }

    /**
     * Draws the view into a bitmap the size of the view and wraps the JPEG bytes as an iText
     * image. It returns null if iText rejects the bytes.
     */
    public Image screenShot(View view) {
        Image tmp = null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Bitmap.createBitmap throws for a zero width or height, so the view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // Quality 80 of 100 trades some sharpness for a smaller embedded image.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        try {
            tmp = Image.getInstance(stream.toByteArray());
            tmp.setAbsolutePosition(0, 0);
        } catch (BadElementException e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
        }

        return tmp;
    }

    /**
     * Writes the rendered view as a single-page PDF named after pdfName into a MyFarm folder on
     * external storage, then opens it. Any failure is logged and shown as a toast.
     */
    private void createPdfFileFromScreen(View v) {
        FileOutputStream fos = null;
        try {
            Document myPdfDocumet = new Document();

            File myDirectory = new File(Environment.getExternalStorageDirectory(),
                    "MyFarm");
            // mkdir creates only this one level, directly under the external storage root.
            if (!myDirectory.exists()) {
                myDirectory.mkdir();
            }
            Image tmp = screenShot(v);
            File myFile = new File(myDirectory + "/" + pdfName + ".pdf");

            fos = new FileOutputStream(myFile);
            PdfWriter.getInstance(myPdfDocumet, fos);
            myPdfDocumet.open();

            // Shrinks or grows the image to fit a Letter page, which is 612 by 792 points, keeping
            // its aspect ratio. A tall grid is therefore scaled down onto one page, not split
            // across pages.
            tmp.scaleToFit(PageSize.LETTER.getWidth(), PageSize.LETTER.getHeight());

            // The PDF origin is at the bottom-left, so this pins the image to the top of the page.
            // For example, an image scaled to 612 by 400 points is placed at y 392.
            tmp.setAbsolutePosition(0, PageSize.LETTER.getHeight() - tmp.getScaledHeight());
            myPdfDocumet.add(tmp);
            // The document is closed before the viewer is launched, so the file is complete when
            // it is opened.
            myPdfDocumet.close();
            openCageCardInPdf(myDirectory + "/" + pdfName + ".pdf");
        } catch (Exception e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
            Toast.makeText(this, "Unable to create PDF!!", Toast.LENGTH_SHORT).show();
        } finally {
            // Closes the stream on both the success and the failure paths. An error while closing
            // is only printed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Captures the view through its drawing cache, not by drawing onto a new canvas. It then
     * copies the cache before turning the cache off again, and returns null if iText rejects the
     * bytes.
     */
    public static Image getScreenShot(View view) {
        Image tmp = null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap;

        view.setDrawingCacheEnabled(true);
        bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        try {
            tmp = Image.getInstance(stream.toByteArray());
            tmp.setAbsolutePosition(0, 0);
        } catch (BadElementException e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
        }

        return tmp;
    }

    /**
     * Opens the PDF with an external viewer. If no installed app handles "application/pdf", it
     * shows a toast instead.
     */
    private void openCageCardInPdf(String filePath) {
        File pdfFile = new File(filePath);
        PackageManager packageManager = getPackageManager();

        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        // The query uses only the MIME type, which checks that some viewer exists before a URI is
        // attached.
        List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);

        if (list.size() > 0) {
            if (Build.VERSION.SDK_INT >= 24) {
                String prefix = "file://";
                String finalUrl = filePath;
                if (filePath.substring(0, prefix.length()).matches(prefix)) {
                    finalUrl = filePath.substring(prefix.length());
                }
                Uri fileUri = FileProvider.getUriForFile(this, "com.lanradex.mt.myfarm.provider", new File(finalUrl));
                testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                testIntent.setDataAndType(fileUri, "application/pdf");
                startActivity(testIntent);
            } else {
                // Before API 24, a plain file URI can be handed directly to the viewer.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(pdfFile);
                intent.setDataAndType(uri, "application/pdf");
                startActivity(intent);
            }
        } else {
            Toast.makeText(this, "No Application Available to View PDF!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the table_main layout with a header row of eleven white labels, then one four-cell row
     * per task, using the row index to build each cell's text.
     */
    public void init() {
        // Code to initialize the table layout object
        TableLayout table = (TableLayout) findViewById(R.id.table_main);

        // Code to initialize the table row object
        TableRow row = new TableRow(this);

        // Header row
        TextView column1 = new TextView(this);
        column1.setText("   Id   ");
        column1.setTextColor(Color.WHITE);
        row.addView(column1);

        TextView column2 = new TextView(this);
        column2.setText("         Name         ");
        column2.setTextColor(Color.WHITE);
        row.addView(column2);

        TextView column3 = new TextView(this);
        column3.setText("  Breed  ");
        column3.setTextColor(Color.WHITE);
        row.addView(column3);
        TextView column4 = new TextView(this);
        column4.setText("   Cage   ");
        column4.setTextColor(Color.WHITE);
        row.addView(column4);
        TextView column5 = new TextView(this);
        column5.setText("   Sec   ");
        column5.setTextColor(Color.WHITE);
        row.addView(column5);

        TextView column6 = new TextView(this);
        column6.setText("    Colour   ");
        column6.setTextColor(Color.WHITE);
        row.addView(column6);

        TextView column7 = new TextView(this);
        column7.setText("    DOB   ");
        column7.setTextColor(Color.WHITE);
        row.addView(column7);

        TextView column8 = new TextView(this);
        column8.setText("   Weight   ");
        column8.setTextColor(Color.WHITE);
        row.addView(column8);

        TextView column9 = new TextView(this);
        column9.setText("   Sire I.D   ");
        column9.setTextColor(Color.WHITE);
        row.addView(column9);

        TextView column10 = new TextView(this);
        column10.setText("   Dam I.D   ");
        column10.setTextColor(Color.WHITE);
        row.addView(column10);

        TextView column11 = new TextView(this);
        column11.setText("   Photo   ");
        column11.setTextColor(Color.WHITE);
        row.addView(column11);

        // This is to add row to the table
        table.addView(row);
        // Row count follows the task list, but these cells are built only from the index i, not
        // from the task fields.
        for (int i = 0; i < tasks.size(); i++) {

            TableRow row1 = new TableRow(this);

            TextView column12 = new TextView(this);
            column12.setText("" + i);
            column12.setTextColor(Color.WHITE);
            column12.setGravity(Gravity.CENTER);
            row1.addView(column12);

            TextView column21 = new TextView(this);
            column21.setText("Product " + i);
            column21.setTextColor(Color.WHITE);
            column21.setGravity(Gravity.CENTER);
            row1.addView(column21);

            TextView valcolumn1 = new TextView(this);
            valcolumn1.setText("Rs." + i);
            valcolumn1.setTextColor(Color.WHITE);
            valcolumn1.setGravity(Gravity.CENTER);
            row1.addView(valcolumn1);

            TextView valcolumn2 = new TextView(this);
            // Integer arithmetic truncates at each division. For example, i 3 gives 45 / 32 = 1,
            // then 1 × 10 = 10; i 5 gives 75 / 32 = 2, then 20.
            valcolumn2.setText("" + ((i * 15) / 32) * 10);
            valcolumn2.setTextColor(Color.WHITE);
            valcolumn2.setGravity(Gravity.CENTER);
            row1.addView(valcolumn2);

            // This is to add row to the table
            table.addView(row1);
        }
    }

}

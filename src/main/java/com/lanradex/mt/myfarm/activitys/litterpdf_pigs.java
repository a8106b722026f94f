/*
 * Fetches the signed-in user's pig litter records from a web service, shows them as a striped,
 * ruled table of views, and on a button tap saves a JPEG snapshot of the report area as a one-page
 * A4 PDF in a "MyFarm" folder on external storage, then opens it in a PDF viewer. onCreate fills
 * the header from preferences, wires the button and calls getAllLitters. That call's async success
 * callback fills the static tasks list and then calls adddata to build the rows. A tap sets
 * pdfName, then runs checkPermissions, createPdfFileFromScreen, screenShot and openCageCardInPdf
 * in that order. The view arrays are indexed by a record's position in tasks.
 */
package com.lanradex.mt.myfarm.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ParseException;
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
import com.lanradex.mt.myfarm.models.Litter_Pigs_Class;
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
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class litterpdf_pigs extends AppCompatActivity {
    /**
     * Tapping this view starts PDF creation.
     */
    TextView createCageCard;
    /**
     * linearscreenshot is the area rendered into the PDF; linearmain is the container that adddata
     * appends the divider views and record rows to.
     */
    LinearLayout linearscreenshot, linearmain;
    /**
     * Static, so one list is shared by every instance of this activity; getAllLitters clears it
     * when a request starts and refills it from the response.
     */
    public static ArrayList<Litter_Pigs_Class> tasks = new ArrayList<>();
    /**
     * One horizontal row layout per record, indexed by the record's position in tasks, so each
     * array holds 10000 slots.
     */
    LinearLayout dynamiclinear[] = new LinearLayout[10000];
    TextView dynamicedittxtid[] = new TextView[10000];
    TextView dynamicedittxtBuckid[] = new TextView[10000];
    TextView dynamicedittxtDoeid[] = new TextView[10000];
    TextView dynamicedittxtDoe[] = new TextView[10000];
    TextView dynamicedittxtBuck[] = new TextView[10000];
    TextView dynamicedittxtNoweaned[] = new TextView[10000];
    TextView dynamicedittxtWeaned[] = new TextView[10000];
    TextView dynamicedittxtBorn[] = new TextView[10000];
    TextView dynamicedittxtKits[] = new TextView[10000];
    /**
     * Set on every tap to "Litter" plus a 14-digit yyyyMMddHHmmss timestamp, so each export gets
     * its own file name; createPdfFileFromScreen and openCageCardInPdf both build the path from
     * it.
     */
    String pdfName = "";
    /**
     * Slot i is overwritten by each divider in row i, so only the last divider built for a row
     * stays in the array; the layout still holds them all.
     */
    View dynamicedittxtview[] = new View[10000];
    /**
     * Request code passed with the storage permission request.
     */
    private static final int REQUEST_CODE_FOR_EXTERNAL = 223;

/**
 * Fills the firm name and the print date (dd/MM/yyyy) into the report header. It wires the export
 * button and then starts loading the litter records. The firm name comes from the "pref" store and
 * shows "0" when no firm name has been saved.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_litterpdf_pigs);
    linearmain = (LinearLayout) findViewById(R.id.linearmain);
    linearscreenshot = (LinearLayout) findViewById(R.id.linearscreenshot);
    createCageCard = (TextView) findViewById(R.id.createCageCard);
    Calendar c = Calendar.getInstance();
    System.out.println("Current time => " + c.getTime());
    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
    String formattedDate = df.format(c.getTime());
    String firmname = getpreferences("Firmname");
    TextView firmnametxtview = (TextView) findViewById(R.id.tvfirmname);
    TextView datetxtview = (TextView) findViewById(R.id.tvdate);
    firmnametxtview.setText(firmname);
    datetxtview.setText("Date Printed : " + formattedDate);
    createCageCard.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The timestamp is taken at tap time, not at activity start, so two exports from one
            // screen get different file names.
            Calendar c1 = Calendar.getInstance();
            System.out.println("Current time => " + c1.getTime());
            SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss");
            String formattedDate1 = df1.format(c1.getTime());
            pdfName = "Litter" + formattedDate1;
            // The PDF is built only when permission is already held; if this call has to ask for
            // it, nothing is written and the user must tap again.
            boolean result = checkPermissions();
            Log.e("result", "" + result);
            if (result) {
                createPdfFileFromScreen(linearscreenshot);
            }
        }
    });
    // Rows are added only after the network reply arrives, so a tap made before then captures the
    // header with no litter rows.
    getAllLitters();
}
    /**
     * Reads a string from the private "pref" store and returns "0" when the key is absent.
     */
    private String getpreferences(String checkfor) {
        SharedPreferences prefbreedchain = this.getSharedPreferences("pref", Context.MODE_PRIVATE);
        String etString = prefbreedchain.getString(checkfor, "0");
        return etString;
    }
    /**
     * Shows a blocking progress dialog, requests the user's litter list with the stored user id,
     * and fills tasks from the JSON reply. The dialog is dismissed on success, on a parse error
     * and on failure.
     */
    public void getAllLitters()  {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setIndeterminate(true);
        pDialog.setMessage("Please Wait..");
        pDialog.setCancelable(false);
        pDialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // The user id comes from preferences; with no saved id the request carries "0".
        params.put("userid", getpreferences("id"));
        client.get("http://livestock-records.example/farrows_pig_list.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://livestock-records.example/farrows_pig_list.php?" + String.valueOf(params));
                // Clearing at start keeps rows from an earlier request from being shown twice when
                // the list is loaded again.
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonobject) {
                Litter_Pigs_Class task;
                try {
                    // Records are keyed "1", "2", ... in the response
                    for (int i = 1; i < jsonobject.length(); i++) {
                        JSONObject mainObject = jsonobject.getJSONObject(String.valueOf(i));

                        // Field order must match the Litter_Pigs_Class constructor's parameters,
                        // since every argument is a String and a swap would not fail to compile.
                        task = new Litter_Pigs_Class(mainObject.getString("id"),
                                mainObject.getString("litterid"),
                                mainObject.getString("plqlets"),
                                mainObject.getString("sowID"),
                                mainObject.getString("BoarID"),
                                mainObject.getString("servicing_date"),
                                mainObject.getString("farrowing_date"),
                                mainObject.getString("induced_labour"),
                                mainObject.getString("farrowing_ease"),
                                mainObject.getString("total_birth_weight"),
                                mainObject.getString("bornalive"),
                                mainObject.getString("stillborn"),
                                mainObject.getString("dateweaned"),
                                mainObject.getString("NoWeaned"),
                                mainObject.getString("male"),
                                mainObject.getString("female"),
                                mainObject.getString("pic1"),
                                mainObject.getString("pic2"),
                                mainObject.getString("Creating_to_opt"),
                                mainObject.getString("Sire_ownr"),
                                mainObject.getString("Breeding_loction"),
                                mainObject.getString("Telephone"),
                                mainObject.getString("Address")
                                );

                        tasks.add(task);


                    }
                    // Only reached when every record parsed. A JSONException jumps to the catch
                    // and skips this call, so no rows appear, though records parsed before the
                    // error stay in tasks.
                    adddata();
                    pDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                pDialog.dismiss();

                // errorResponse is null when the body could not be parsed as JSON.
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    // can't parse the data into json
                    Log.e("info", "Something got very very wrong");
                }
            }

        });
    }

    /**
     * Builds one table row per record in tasks and appends it to linearmain. A 5px horizontal rule
     * goes above each row and one more goes after the last row. Inside a row, a 5px vertical rule
     * goes before each of the seven cells: id, piglets, sow id, boar id, serving date, computed
     * weaning date and number weaned.
     */
    @SuppressLint("ResourceAsColor")
    public void adddata() {
        for (int i = 0; i < tasks.size(); i++) {
            int backgroundcolor;
            // Even rows use the pdfclr colour and odd rows white, so row 0 is tinted, row 1 white,
            // and so on.
            if (i % 2 == 0) {
                backgroundcolor = getResources().getColor(R.color.pdfclr);
            } else {
                backgroundcolor = getResources().getColor(R.color.whiteColor);
            }
            dynamicedittxtview[i] = new View(litterpdf_pigs.this);
            // Full width, 5px tall; reused after the loop's last row for the closing rule.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
            dynamicedittxtview[i].setLayoutParams(params);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            linearmain.addView(dynamicedittxtview[i]);
            dynamiclinear[i] = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            dynamiclinear[i].setLayoutParams(layoutParams);
            dynamiclinear[i].setOrientation(LinearLayout.HORIZONTAL);
            linearmain.addView(dynamiclinear[i]);

            dynamicedittxtview[i] = new View(litterpdf_pigs.this);
            // 5px wide and as tall as the row, so the vertical rules stretch to the height of the
            // tallest cell.
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(5, LinearLayout.LayoutParams.MATCH_PARENT);
            dynamicedittxtview[i].setLayoutParams(params2);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtid[i] = new TextView(litterpdf_pigs.this);
            // idwidth is 5px narrower than rowwidth: at density 2.0, dpToPxs(100) is 195 and
            // dpToPx(100) is 200. The id and number-weaned cells use idwidth; the other five cells
            // use rowwidth.
            LinearLayout.LayoutParams idwidth = new LinearLayout.LayoutParams(dpToPxs(100), LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams rowwidth = new LinearLayout.LayoutParams(dpToPx(100), LinearLayout.LayoutParams.WRAP_CONTENT);
            dynamicedittxtid[i].setLayoutParams(idwidth);
            dynamicedittxtid[i].setText(tasks.get(i).getDbid());
            dynamicedittxtid[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtid[i].setSingleLine(true);
            dynamicedittxtid[i].setTextSize(15);
            dynamicedittxtid[i].setBackgroundColor(backgroundcolor);
            dynamicedittxtid[i].setPadding(5, 5, 5, 5);
            // The tag holds the record index, tying each cell back to its entry in tasks.
            dynamicedittxtid[i].setTag(i);
            dynamicedittxtid[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtid[i]);

            dynamicedittxtview[i] = new View(litterpdf_pigs.this);
            dynamicedittxtview[i].setLayoutParams(params2);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // Despite the array name, this cell shows the piglet count.
            dynamicedittxtKits[i] = new TextView(litterpdf_pigs.this);
            dynamicedittxtKits[i].setLayoutParams(rowwidth);
            dynamicedittxtKits[i].setText(tasks.get(i).getPiglets());
            dynamicedittxtKits[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtKits[i].setSingleLine(true);
            dynamicedittxtKits[i].setTextSize(15);
            dynamicedittxtKits[i].setBackgroundColor(backgroundcolor);
            dynamicedittxtKits[i].setPadding(5, 5, 5, 5);
            dynamicedittxtKits[i].setTag(i);
            dynamicedittxtKits[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtKits[i]);

            dynamicedittxtview[i] = new View(litterpdf_pigs.this);
            dynamicedittxtview[i].setLayoutParams(params2);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // Shows the sow id.
            dynamicedittxtDoeid[i] = new TextView(litterpdf_pigs.this);
            dynamicedittxtDoeid[i].setLayoutParams(rowwidth);
            dynamicedittxtDoeid[i].setText(tasks.get(i).getSowid());
            dynamicedittxtDoeid[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtDoeid[i].setSingleLine(true);
            dynamicedittxtDoeid[i].setTextSize(15);
            dynamicedittxtDoeid[i].setBackgroundColor(backgroundcolor);
            dynamicedittxtDoeid[i].setPadding(5, 5, 5, 5);
            dynamicedittxtDoeid[i].setTag(i);
            dynamicedittxtDoeid[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtDoeid[i]);

            dynamicedittxtview[i] = new View(litterpdf_pigs.this);
            dynamicedittxtview[i].setLayoutParams(params2);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // Shows the boar id.
            dynamicedittxtBuckid[i] = new TextView(litterpdf_pigs.this);
            dynamicedittxtBuckid[i].setLayoutParams(rowwidth);
            dynamicedittxtBuckid[i].setText(tasks.get(i).getBoarid());
            dynamicedittxtBuckid[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtBuckid[i].setSingleLine(true);
            dynamicedittxtBuckid[i].setTextSize(15);
            dynamicedittxtBuckid[i].setBackgroundColor(backgroundcolor);
            dynamicedittxtBuckid[i].setPadding(5, 5, 5, 5);
            dynamicedittxtBuckid[i].setTag(i);
            dynamicedittxtBuckid[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtBuckid[i]);

            dynamicedittxtview[i] = new View(litterpdf_pigs.this);
            dynamicedittxtview[i].setLayoutParams(params2);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // Shows the serving date; the weaning calculation below parses this cell's text, so
            // this cell must be filled first.
            dynamicedittxtBorn[i] = new TextView(litterpdf_pigs.this);
            dynamicedittxtBorn[i].setLayoutParams(rowwidth);
            dynamicedittxtBorn[i].setText(tasks.get(i).getServingdate());
            dynamicedittxtBorn[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtBorn[i].setSingleLine(true);
            dynamicedittxtBorn[i].setTextSize(15);
            dynamicedittxtBorn[i].setBackgroundColor(backgroundcolor);
            dynamicedittxtBorn[i].setPadding(5, 5, 5, 5);
            dynamicedittxtBorn[i].setTag(i);
            dynamicedittxtBorn[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtBorn[i]);

            dynamicedittxtview[i] = new View(litterpdf_pigs.this);
            dynamicedittxtview[i].setLayoutParams(params2);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // Starts with the stored weaning date. When the calculation below succeeds, that text
            // is replaced with a computed one.
            dynamicedittxtWeaned[i] = new TextView(litterpdf_pigs.this);
            dynamicedittxtWeaned[i].setLayoutParams(rowwidth);
            dynamicedittxtWeaned[i].setText(tasks.get(i).getDatewened());
            dynamicedittxtWeaned[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtWeaned[i].setSingleLine(true);
            dynamicedittxtWeaned[i].setTextSize(15);
            dynamicedittxtWeaned[i].setBackgroundColor(backgroundcolor);
            dynamicedittxtWeaned[i].setPadding(5, 5, 5, 5);
            dynamicedittxtWeaned[i].setTag(i);
            dynamicedittxtWeaned[i].setGravity(Gravity.CENTER);
            // The weaning period in days is read from a separate "BreedChain" preference store and
            // is "" when not set.
            SharedPreferences prefbreedchain = litterpdf_pigs.this.getSharedPreferences("BreedChain", MODE_PRIVATE);
            String Weandate = prefbreedchain.getString("Weaning", "");
            // Weaning date = serving date + configured number of weaning days
            SimpleDateFormat spf = new SimpleDateFormat("dd/MM/yyyy");
            Date newDate = null;
            try {
                // An empty or non-numeric setting throws NumberFormatException here, so the cell
                // keeps the weaning date from the record.
                int weaningdays = Integer.parseInt(Weandate);
                // The serving date must be in dd/MM/yyyy; any other text throws
                // java.text.ParseException and the cell keeps the record's date.
                newDate = spf.parse(dynamicedittxtBorn[i].getText().toString());
                Calendar cals = Calendar.getInstance();
                cals.setTime(newDate);
                // Adding the days to DAY_OF_YEAR can go past the year's end; the lenient Calendar
                // rolls it over, so day 350 plus 21 days in a 365-day year becomes day 6 of the
                // next year.
                cals.set(Calendar.DAY_OF_YEAR, cals.get(Calendar.DAY_OF_YEAR) + weaningdays);
                Date newDate2 = cals.getTime();
                spf.format(newDate2);
                dynamicedittxtWeaned[i].setText(spf.format(newDate2));
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The cell is attached after its text is final, whichever branch set it.
            dynamiclinear[i].addView(dynamicedittxtWeaned[i]);

            dynamicedittxtview[i] = new View(litterpdf_pigs.this);
            dynamicedittxtview[i].setLayoutParams(params2);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // Shows the number weaned, using the narrower id width.
            dynamicedittxtNoweaned[i] = new TextView(litterpdf_pigs.this);
            dynamicedittxtNoweaned[i].setLayoutParams(idwidth);
            dynamicedittxtNoweaned[i].setText(tasks.get(i).getNoweaned());
            dynamicedittxtNoweaned[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtNoweaned[i].setSingleLine(true);
            dynamicedittxtNoweaned[i].setTextSize(15);
            dynamicedittxtNoweaned[i].setBackgroundColor(backgroundcolor);
            dynamicedittxtNoweaned[i].setPadding(5, 5, 5, 5);
            dynamicedittxtNoweaned[i].setTag(i);
            dynamicedittxtNoweaned[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtNoweaned[i]);

            // The closing rule goes under the last row only; an empty tasks list adds nothing to
            // linearmain.
            if (i == tasks.size() - 1) {
                dynamicedittxtview[i] = new View(litterpdf_pigs.this);
                dynamicedittxtview[i].setLayoutParams(params);
                dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                linearmain.addView(dynamicedittxtview[i]);
            }
        }
    }

    /**
     * Converts dp to pixels with the system display density and truncates, so 100dp at density 1.5
     * gives 150.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Same conversion minus 5 pixels, so 100dp at density 3.0 gives 295.
     */
    public static int dpToPxs(int dp) {
        return (int) ((dp * Resources.getSystem().getDisplayMetrics().density) - 5);
    }

    /**
     * Returns true when writing external storage is allowed: below API 23 it is granted at install
     * time, and from API 23 on it must already be granted. Otherwise it asks for the permission
     * and returns false right away, without waiting for the answer.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if ((ContextCompat.checkSelfPermission(litterpdf_pigs.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                // True when the user has denied the permission before, so an explanation dialog is
                // shown and the request is made only when the user confirms.
                if (ActivityCompat.shouldShowRequestPermissionRationale(litterpdf_pigs.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(litterpdf_pigs.this);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Write Storage permission is necessary to Save Pdf!!!");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(litterpdf_pigs.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    // First request, or the user chose not to be asked again; the system decides
                    // whether a prompt appears.
                    ActivityCompat.requestPermissions(litterpdf_pigs.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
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
     * Renders the view into a new ARGB bitmap of its current size and compresses it to JPEG at
     * quality 80. It wraps the bytes as an iText Image placed at the page origin. It returns null
     * when iText cannot read the bytes.
     */
    public Image screenShot(View view) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // JPEG has no alpha, so transparent areas of the view come out opaque in the PDF.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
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
     * Writes a single-page PDF holding a snapshot of the given view to MyFarm/<pdfName>.pdf under
     * external storage, then hands the file to a viewer. Any failure along the way, including a
     * null snapshot, is caught here and shown as a toast.
     */
    private void createPdfFileFromScreen(View view) {
        Document document = new Document();
        try {
            // mkdir creates only this last folder; its result is not checked, so a failure shows
            // up when the output stream is opened.
            File mFolder = new File(Environment.getExternalStorageDirectory(), "MyFarm");
            if (!mFolder.exists()) {
                mFolder.mkdir();
            }
            // The snapshot is taken before the file is opened, so an exception from the capture
            // leaves no file behind.
            Image image = screenShot(view);
            PdfWriter.getInstance(document, new FileOutputStream(mFolder + "/" + pdfName + ".pdf"));
            document.open();
            // Shrinks or grows the image, keeping its aspect ratio, until it fits inside an A4
            // page of 595 by 842 points.
            image.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
            // PDF y runs upward from the bottom, so this pins the image's top edge to the top of
            // the page; a scaled height of 400 places it at y 442.
            image.setAbsolutePosition(0, PageSize.A4.getHeight() - image.getScaledHeight());
            document.add(image);
            document.close();
            // Called only after close() has finished writing the file, so the viewer gets a
            // complete PDF.
            openCageCardInPdf(mFolder + "/" + pdfName + ".pdf");
        } catch (Exception e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
            Toast.makeText(this, "Unable to create PDF!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Like screenShot, but captures through the view's drawing cache instead of drawing onto a
     * canvas.
     */
    public static Image getScreenShot(View view) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        view.setDrawingCacheEnabled(true);
        // Copies the cache bitmap before the cache is disabled, which releases the cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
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
     * Opens the PDF at the given path in an external viewer when at least one app can handle the
     * PDF type, and shows a toast otherwise.
     */
    private void openCageCardInPdf(String pdfName) {
        final File file = new File(pdfName);
        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        // An intent that only sets the type is enough to test whether any viewer exists; the data
        // Uri is added later.
        List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                final String filePrefix = "file://";
                // Strip a leading "file://" before resolving the path through the FileProvider
                String truncatedPath = pdfName;
                if (pdfName.substring(0, filePrefix.length()).matches(filePrefix)) {
                    truncatedPath = pdfName.substring(filePrefix.length());
                }
                // The authority must match a provider declared in the manifest, and the file must
                // sit under a path that provider exposes, or getUriForFile throws
                // IllegalArgumentException.
                Uri pdfUri = FileProvider.getUriForFile(this, "com.lanradex.mt.myfarm.provider", new File(truncatedPath));
                testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                testIntent.setDataAndType(pdfUri, "application/pdf");

                startActivity(testIntent);

            } else {
                // Older releases accept a plain file Uri.
                testIntent.setDataAndType(Uri.fromFile(file), "application/pdf");
                startActivity(testIntent);
            }

        } else {
            Toast.makeText(this, "No Application Available to View PDF!!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds a TableLayout with a white header row of eleven column titles, then adds one row per
     * record in tasks. Each row has four cells whose values come only from the row index, not from
     * the record's fields.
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
        // The loop is driven by the size of tasks, so it adds one row per loaded record.
        for (int i = 0; i < tasks.size(); i++) {
            TableRow tbrow = new TableRow(this);
            TextView t1v = new TextView(this);
            // Each row shows its zero-based index, "Product " plus the index, and "Rs." plus the
            // index.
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
            // Integer arithmetic runs left to right: index 5 gives 75, then 75 / 32 = 2, then 20.
            t4v.setText("" + i * 15 / 32 * 10);
            t4v.setTextColor(Color.WHITE);
            t4v.setGravity(Gravity.CENTER);
            tbrow.addView(t4v);
            stk.addView(tbrow);
        }
    }




}

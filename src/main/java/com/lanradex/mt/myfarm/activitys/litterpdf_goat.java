/*
 * Fetches the current user's goat litter records from a remote JSON endpoint and renders them as a
 * striped, bordered table inside linearmain. When createCageCard is tapped, it captures
 * linearscreenshot as a JPEG, places it on one A4 PDF page under a MyFarm folder on external
 * storage, and opens the file in a PDF viewer. The static tasks list is the shared state: the
 * request clears it on start and fills it on success, and only then does adddata read it. pdfName
 * is set in the click handler just before createPdfFileFromScreen uses it. No PDF is written on a
 * click where checkPermissions returns false.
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
import com.lanradex.mt.myfarm.models.Litter_goat_Class;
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

import org.json.JSONException;
import org.json.JSONObject;

public class litterpdf_goat extends AppCompatActivity {
    /**
     * Static, so it outlives this activity instance and is shared by every instance. onStart
     * clears it and onSuccess appends to it, and adddata reads indexes 0 to size()-1 in the order
     * the server keys were read.
     */
    public static ArrayList<Litter_goat_Class> tasks = new ArrayList<Litter_goat_Class>();

    /**
     * linearmain receives the generated rows; linearscreenshot is the view that is drawn into the
     * PDF image.
     */
    LinearLayout linearmain, linearscreenshot;
    TextView createCageCard;
    /**
     * All the per-row arrays are indexed by the litter's position in tasks, so adddata needs fewer
     * than 10000 litters; index 10000 would throw ArrayIndexOutOfBoundsException.
     */
    LinearLayout[] dynamiclinear = new LinearLayout[10000];
    TextView[] dynamicedittxtBuck = new TextView[10000];
    TextView[] dynamicedittxtDoe = new TextView[10000];
    TextView[] dynamicedittxtNoweaned = new TextView[10000];
    TextView[] dynamicedittxtWeaned = new TextView[10000];
    TextView[] dynamicedittxtBorn = new TextView[10000];
    TextView[] dynamicedittxtBuckid = new TextView[10000];
    TextView[] dynamicedittxtDoeid = new TextView[10000];
    TextView[] dynamicedittxtid = new TextView[10000];
    TextView[] dynamicedittxtKits = new TextView[10000];

    /**
     * Empty until the first click, then "Litter" plus a timestamp; used for the file name without
     * the ".pdf" extension.
     */
    String pdfName = "";
    /**
     * Request code passed to requestPermissions so a permission result can be matched to the
     * storage request.
     */
    private static final int REQUEST_CODE_FOR_EXTERNAL = 223;
    /**
     * Each slot is reassigned for every divider in its row, so after adddata it holds only the
     * last divider created for that row.
     */
    View[] dynamicedittxtview = new View[10000];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_litterpdf_goat);
        linearmain = (LinearLayout) findViewById(R.id.linearmain);
        linearscreenshot = (LinearLayout) findViewById(R.id.linearscreenshot);
        createCageCard = (TextView) findViewById(R.id.createCageCard);
        // Builds the header's print date as a zero-padded day, month and four-digit year separated
        // by slashes.
        Calendar cf = Calendar.getInstance();
        System.out.println("Current time => " + cf.getTime());
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(cf.getTime());

        ((TextView) findViewById(R.id.tvfirmname)).setText(getpreferences("Firmname"));
        ((TextView) findViewById(R.id.tvdate)).setText("Date Printed : " + formattedDate);
        // A fresh name is computed on each click, so repeated exports get distinct files unless
        // two clicks fall in the same second.
        createCageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cf = Calendar.getInstance();
                System.out.println("Current time => " + cf.getTime());
                // The pattern yields 14 digits, year down to seconds, so the result is "Litter"
                // followed by 14 digits.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                String formattedDate = df.format(cf.getTime());
                pdfName = "Litter" + formattedDate;
                // May show a rationale dialog or fire a permission request and return false
                // straight away; the request finishes asynchronously, so this click produces no
                // PDF.
                boolean result = checkPermissions();
                Log.e("result", "" + result);
                if (result) {
                    createPdfFileFromScreen(linearscreenshot);
                }

            }
        });
        // Runs after the listener is wired. The rows appear only when the asynchronous request
        // succeeds, so a click before then captures the header without rows.
        getAllLitters();

    }

    /**
     * Reads from the private "pref" file and returns "0" for any missing key; this value feeds
     * both the firm name header and the userid request parameter.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        String data = sharedPreferences.getString(key, "0");
        return data;
    }

    public void getAllLitters() {
        // The dialog cannot be cancelled by the user, so every exit path below (success, JSON
        // error, HTTP failure) must dismiss it or the screen stays blocked.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setIndeterminate(true);
        pd.setMessage("Please Wait..");
        pd.setCancelable(false);
        pd.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // The user id comes from the "id" preference and becomes "0" when none is stored.
        params.put("userid", getpreferences("id"));

        client.get("http://livestock-api.example/litter_goat_list.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://livestock-api.example/litter_goat_list.php?" + String.valueOf(params));
                // Clearing here, before any data arrives, keeps repeated fetches from piling
                // duplicate records into the shared static list.
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // The response is an object keyed by number strings. The loop reads keys "1"
                    // up to length()-1; for example, a response with 4 keys reads "1", "2" and
                    // "3". A missing key or field throws JSONException, which the catch below
                    // handles.
                    for (int i = 1; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(String.valueOf(i));
                        // Argument order must match the Litter_goat_Class constructor. adddata
                        // reads the values back through getters such as getDbid, getPiglets,
                        // getSowid and getBoarid.
                        tasks.add(new Litter_goat_Class(jsonObject.getString("id"), jsonObject.getString("litterid"), jsonObject.getString("Kits"), jsonObject.getString("DoeID"), jsonObject.getString("BuckID"), jsonObject.getString("servicing_date"), jsonObject.getString("kidding_date"), jsonObject.getString("induced_labour"), jsonObject.getString("kidding_ease"), jsonObject.getString("total_birth_weight"), jsonObject.getString("born_type"), jsonObject.getString("stillborn"), jsonObject.getString("dateweaned"), jsonObject.getString("NoWeaned"), jsonObject.getString("male"), jsonObject.getString("female"), jsonObject.getString("pic1"), jsonObject.getString("pic2"), jsonObject.getString("Creating_to_opt"), jsonObject.getString("Sire_ownr"), jsonObject.getString("Breeding_loction"), jsonObject.getString("Telephone"), jsonObject.getString("Address"), jsonObject.getString("Kidsname"), jsonObject.getString("Name")));
                    }
                    // Built only after the whole loop finishes, so the table never shows a partly
                    // parsed list.
                    adddata();
                    pd.dismiss();


                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    Toast.makeText(litterpdf_goat.this, "Unable to load litters", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                pd.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }

    /**
     * For each litter, adds a 5 px horizontal divider to linearmain, then a horizontal row. The
     * row holds seven cells (id, kits, doe id, buck id, born, weaned, number weaned), with a 5 px
     * vertical divider before each and one closing the row. Even indexes use pdfclr and odd ones
     * white, so rows 0, 1 and 2 go pdfclr, white, pdfclr.
     */
    @SuppressLint("ResourceAsColor")
    public void adddata() {
        for (int i = 0; i < tasks.size(); i++) {
            int color;
            if (i % 2 == 0) {
                color = getResources().getColor(R.color.pdfclr);
            } else {
                color = getResources().getColor(R.color.whiteColor);
            }

            dynamicedittxtview[i] = new View(this);
            // Full width and 5 px tall; reused below for the closing divider under the last row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
            dynamicedittxtview[i].setLayoutParams(layoutParams);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            linearmain.addView(dynamicedittxtview[i]);

            dynamiclinear[i] = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(0, 0, 0, 0);
            dynamiclinear[i].setLayoutParams(layoutParams1);
            dynamiclinear[i].setOrientation(LinearLayout.HORIZONTAL);
            linearmain.addView(dynamiclinear[i]);

            dynamicedittxtview[i] = new View(this);
            // 5 px wide and as tall as the row. The same params object is shared by every vertical
            // divider in the row.
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(5, LinearLayout.LayoutParams.MATCH_PARENT);
            dynamicedittxtview[i].setLayoutParams(layoutParams3);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtid[i] = new TextView(this);
            // The id and number-weaned columns use dpToPxs, which is 5 px narrower than the other
            // columns; at density 2.0 that gives 195 px against 200 px.
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(dpToPxs(100), LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(dpToPx(100), LinearLayout.LayoutParams.WRAP_CONTENT);
            dynamicedittxtid[i].setLayoutParams(layoutParams4);
            dynamicedittxtid[i].setText(tasks.get(i).getDbid());
            dynamicedittxtid[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtid[i].setSingleLine(true);
            dynamicedittxtid[i].setTextSize(15);
            // The tag stores the row index, so a cell can be traced back to its entry in tasks.
            dynamicedittxtid[i].setTag(i);
            dynamicedittxtid[i].setBackgroundColor(color);
            dynamicedittxtid[i].setPadding(5, 5, 5, 5);
            dynamicedittxtid[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtid[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(layoutParams3);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtKits[i] = new TextView(this);
            dynamicedittxtKits[i].setLayoutParams(layoutParams2);
            dynamicedittxtKits[i].setText(tasks.get(i).getPiglets());
            dynamicedittxtKits[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtKits[i].setSingleLine(true);
            dynamicedittxtKits[i].setTextSize(15);
            dynamicedittxtKits[i].setTag(i);
            dynamicedittxtKits[i].setBackgroundColor(color);
            dynamicedittxtKits[i].setPadding(5, 5, 5, 5);
            dynamicedittxtKits[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtKits[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(layoutParams3);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtDoeid[i] = new TextView(this);
            dynamicedittxtDoeid[i].setLayoutParams(layoutParams2);
            dynamicedittxtDoeid[i].setText(tasks.get(i).getSowid());
            dynamicedittxtDoeid[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtDoeid[i].setSingleLine(true);
            dynamicedittxtDoeid[i].setTextSize(15);
            dynamicedittxtDoeid[i].setTag(i);
            dynamicedittxtDoeid[i].setBackgroundColor(color);
            dynamicedittxtDoeid[i].setPadding(5, 5, 5, 5);
            dynamicedittxtDoeid[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtDoeid[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(layoutParams3);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtBuckid[i] = new TextView(this);
            dynamicedittxtBuckid[i].setLayoutParams(layoutParams2);
            dynamicedittxtBuckid[i].setText(tasks.get(i).getBoarid());
            dynamicedittxtBuckid[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtBuckid[i].setSingleLine(true);
            dynamicedittxtBuckid[i].setTextSize(15);
            dynamicedittxtBuckid[i].setTag(i);
            dynamicedittxtBuckid[i].setBackgroundColor(color);
            dynamicedittxtBuckid[i].setPadding(5, 5, 5, 5);
            dynamicedittxtBuckid[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtBuckid[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(layoutParams3);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtBorn[i] = new TextView(this);
            dynamicedittxtBorn[i].setLayoutParams(layoutParams2);
            dynamicedittxtBorn[i].setText(tasks.get(i).getFarrowingdate());
            dynamicedittxtBorn[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtBorn[i].setSingleLine(true);
            dynamicedittxtBorn[i].setTextSize(15);
            dynamicedittxtBorn[i].setTag(i);
            dynamicedittxtBorn[i].setBackgroundColor(color);
            dynamicedittxtBorn[i].setPadding(5, 5, 5, 5);
            dynamicedittxtBorn[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtBorn[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(layoutParams3);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtWeaned[i] = new TextView(this);
            dynamicedittxtWeaned[i].setLayoutParams(layoutParams2);
            // The weaned cell takes its text from getServingdate, not from a weaning field.
            dynamicedittxtWeaned[i].setText(tasks.get(i).getServingdate());
            dynamicedittxtWeaned[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtWeaned[i].setSingleLine(true);
            dynamicedittxtWeaned[i].setTextSize(15);
            dynamicedittxtWeaned[i].setTag(i);
            dynamicedittxtWeaned[i].setBackgroundColor(color);
            dynamicedittxtWeaned[i].setPadding(5, 5, 5, 5);
            dynamicedittxtWeaned[i].setGravity(Gravity.CENTER);

            int breeddate;
            // Reads "Weaning" from the "BreedChain" preferences. It is parsed only when non-empty,
            // and a stored value that is not an integer makes parseInt throw NumberFormatException
            // and abort the build.
            SharedPreferences sharedPreferences = getSharedPreferences("BreedChain", Context.MODE_PRIVATE);
            String data = sharedPreferences.getString("Weaning", "");
            if (!data.isEmpty()) {
                breeddate = Integer.parseInt(data);
            }

            dynamiclinear[i].addView(dynamicedittxtWeaned[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(layoutParams3);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtNoweaned[i] = new TextView(this);
            dynamicedittxtNoweaned[i].setLayoutParams(layoutParams4);
            dynamicedittxtNoweaned[i].setText(tasks.get(i).getNoweaned());
            dynamicedittxtNoweaned[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtNoweaned[i].setSingleLine(true);
            dynamicedittxtNoweaned[i].setTextSize(15);
            dynamicedittxtNoweaned[i].setTag(i);
            dynamicedittxtNoweaned[i].setBackgroundColor(color);
            dynamicedittxtNoweaned[i].setPadding(5, 5, 5, 5);
            dynamicedittxtNoweaned[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtNoweaned[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(layoutParams3);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // Only the last row gets a closing horizontal divider, so the table is boxed on all
            // four sides.
            if (i == tasks.size() - 1) {
                dynamicedittxtview[i] = new View(this);
                dynamicedittxtview[i].setLayoutParams(layoutParams);
                dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                linearmain.addView(dynamicedittxtview[i]);
            }

        }
    }

    /**
     * Uses the system display density and truncates the result; at density 1.5, 100 dp gives 150
     * px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Subtracts 5 px after scaling and before truncating; at density 2.625, 100 dp gives 262.5 - 5
     * = 257.5, which truncates to 257.
     */
    public static int dpToPxs(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density - 5);

    }

    /**
     * Below API 23, storage permission is granted at install time, so the method returns true.
     * From API 23 up, it returns true only if the permission is already granted. Otherwise it
     * starts the request, through a rationale dialog when the system asks for one, and returns
     * false without waiting for the answer.
     */
    public boolean checkPermissions() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // The dialog is cancelable, so dismissing it without pressing yes sends no
                    // permission request.
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Write Storage permission is necessary to Save Pdf!!!");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(litterpdf_goat.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                        }
                    });
                    AlertDialog alert = builder.create();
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
     * Draws the view at its current laid-out size into an ARGB_8888 bitmap and stores it as
     * quality-80 JPEG bytes for iText. A view with zero width or height makes createBitmap throw
     * IllegalArgumentException. If iText rejects the bytes, the exceptions are logged and null is
     * returned.
     */
    public Image screenShot(View view) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // JPEG has no alpha channel, so any transparent area of the view loses its transparency in
        // the image.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        Image img = null;
        try {
            img = Image.getInstance(stream.toByteArray());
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
     * Creates the single-level MyFarm folder at the external storage root if needed, captures the
     * layout, then writes a one-page PDF. Any exception, including a null image from screenShot,
     * is caught and reported with a toast, and the viewer is not opened.
     */
    private void createPdfFileFromScreen(View layout) {
        Document document = new Document();
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "MyFarm");
            if (!dir.exists()) {
                dir.mkdir();
            }
            Image image = screenShot(layout);
            // The writer must be attached before document.open(). The Document here uses iText's
            // default page size, which is A4.
            PdfWriter.getInstance(document, new FileOutputStream(dir + "/" + pdfName + ".pdf"));
            document.open();
            // Scales to fit while keeping the aspect ratio. For a 1080x2000 capture, the factor is
            // min(595/1080, 842/2000) = 0.421, so the image becomes about 454.7 x 842 points.
            image.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
            // PDF coordinates start at the bottom left, so subtracting the scaled height pins the
            // image's top edge to the top of the page. A 1080x500 capture scales by 0.551 to about
            // 275.5 points tall and sits at y = 566.5.
            image.setAbsolutePosition(0.0f, (PageSize.A4.getHeight() - image.getScaledHeight()));
            document.add(image);
            document.close();
            // Called only after close(), so the viewer receives a finished file.
            openCageCardInPdf(dir + "/" + pdfName + ".pdf");
        } catch (Exception e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
            Toast.makeText(this, "Unable to create PDF!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Captures through the view's drawing cache: the cache is enabled, the bitmap is created from
     * it, and the cache is disabled again before the same quality-80 JPEG and iText wrapping as
     * screenShot. On failure it returns null.
     */
    public static Image getScreenShot(View view) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);

        Image img = null;
        try {
            img = Image.getInstance(stream.toByteArray());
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

    private void openCageCardInPdf(String location) {
        File sampleFile = new File(location);
        PackageManager packageManager = getPackageManager();
        Intent intentApp = new Intent(Intent.ACTION_VIEW);
        intentApp.setType("application/pdf");
        List<ResolveInfo> list = packageManager.queryIntentActivities(intentApp, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            if (Build.VERSION.SDK_INT >= 24) {
                // This authority must match the provider declared for the app, or getUriForFile
                // throws IllegalArgumentException.
                String authority = "com.lanradex.mt.myfarm.provider";
                String path = location;
                // strip a leading "file://" scheme before resolving the content URI
                if (location.substring(0, "file://".length()).matches("file://")) {
                    path = location.substring("file://".length());
                }
                Uri pdfURI = FileProvider.getUriForFile(this, authority, new File(path));
                intentApp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentApp.setDataAndType(pdfURI, "application/pdf");
                startActivity(intentApp);
            } else {
                intentApp.setDataAndType(Uri.fromFile(sampleFile), "application/pdf");
                startActivity(intentApp);
            }
        } else {
            Toast.makeText(this, "No Application Available to View PDF!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the table_main TableLayout with a white header of 11 column titles, then one row per
     * entry in tasks. Each row has four cells computed only from the row index, with no fields
     * read from the litter.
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
            // Integer arithmetic runs left to right. For i = 3: 3*15 = 45, 45/32 = 1, 1*10 = 10,
            // so the cell shows "10".
            t4v.setText("" + i * 15 / 32 * 10);
            t4v.setTextColor(Color.WHITE);
            t4v.setGravity(Gravity.CENTER);
            tbrow.addView(t4v);
            stk.addView(tbrow);
        }
    }

}

/*
 * Loads the signed-in user's breeders from a remote API and shows each one as a striped, bordered
 * row of text cells inside linearmain. Tapping createCageCard renders linearscreenshot to a JPEG
 * and places it as an A4 page in a PDF under the MyFarm folder of external storage, then opens
 * that PDF in a viewer app. The static tasks list is shared state: the request's onStart clears
 * it, onSuccess fills it, and only then does adddata read it to build rows. The click handler sets
 * pdfName before createPdfFileFromScreen reads it, and export runs only when checkPermissions
 * returns true on that same tap.
 */
package com.lanradex.mt.myfarm.activitys;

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
import android.util.DisplayMetrics;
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
import com.lanradex.mt.myfarm.models.BreederClass;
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

@SuppressWarnings("unchecked")
public class breederspdf extends AppCompatActivity {
    TextView createCageCard;
    LinearLayout linearmain, linearscreenshot;
    /**
     * Static, so the list outlives any one instance of this screen and is shared with any code
     * that reads breederspdf.tasks; a row's index here is also its index in the view arrays below.
     */
    public static ArrayList<BreederClass> tasks = new ArrayList<>();
    DatabaseHelper helper = new DatabaseHelper(this);
    /**
     * Each array has one slot per breeder row, indexed by that row's position in tasks, so the
     * layout can hold at most 10000 rows.
     */
    LinearLayout[] dynamiclinear = new LinearLayout[10000];
    TextView[] dynamicedittxtcategory = new TextView[10000];
    TextView[] dynamicedittxtName = new TextView[10000];
    TextView[] dynamicedittxtCage = new TextView[10000];
    TextView[] dynamicedittxtColor = new TextView[10000];
    TextView[] dynamicedittxtBreed = new TextView[10000];
    TextView[] dynamicedittxtWeight = new TextView[10000];
    TextView[] dynamicedittxtDOB = new TextView[10000];
    TextView[] dynamicedittxtid = new TextView[10000];
    TextView[] dynamicedittxtsex = new TextView[10000];
    TextView tvdate;
    /**
     * Every separator of a row is assigned to the same slot in turn, so only the last separator
     * created stays referenced here; the others are still held by their parent layouts.
     */
    View[] dynamicedittxtview = new View[10000];
    /**
     * Request code passed with the storage permission request, so a grant result for this request
     * carries 223.
     */
    private static final int REQUEST_CODE_FOR_EXTERNAL = 223;
    /**
     * Empty until the first tap; each tap replaces it with a fresh timestamped name.
     */
    String pdfName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_breederspdf);
        linearmain = (LinearLayout) findViewById(R.id.linearmain);
        linearscreenshot = (LinearLayout) findViewById(R.id.linearscreenshot);
        createCageCard = (TextView) findViewById(R.id.createCageCard);
        TextView tvfirmname = (TextView) findViewById(R.id.tvfirmname);
        // getpreferences falls back to "0", so the header shows "0" when no firm name has been
        // stored.
        tvfirmname.setText(getpreferences("Firmname"));
        //adding currentdate
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c.getTime());
        tvdate = (TextView) findViewById(R.id.tvdate);
        tvdate.setText("Date Printed : " + formattedDate);
        createCageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                System.out.println("Current time => " + c.getTime());
                // A 14-digit timestamp down to the second, so each tap gets a distinct file name;
                // two taps within one second produce the same name and the second write replaces
                // the first file.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                String formattedDate = df.format(c.getTime());
                pdfName = "Bredder" + formattedDate;
                // On API 23 and up without the grant, this returns false while the request or
                // rationale dialog is still showing, so that tap writes nothing and the user must
                // tap again after granting.
                boolean result = checkPermissions();
                Log.e("result", "" + result);
                if (result) {
                    // The captured view is linearscreenshot, not linearmain, so only what that
                    // container draws ends up in the PDF.
                    createPdfFileFromScreen(linearscreenshot);
                }


            }
        });
        // The fetch starts after the click listener is set; tapping before rows arrive captures
        // the screen without breeder rows.
        getAllBreeders();
    }

    public void getAllBreeders() {
        // Not cancelable, so the screen is blocked until onSuccess, onFailure or onFinish
        // dismisses it; dismissing an already dismissed dialog does nothing.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please Wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "breederslist");
        // The stored user id is sent as is, which is "0" when none has been saved.
        params.put("userid", getpreferences("id"));
        // The handler is created on the main thread, so the library delivers its callbacks there,
        // which is what lets onSuccess call adddata and touch views directly.
        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + "" + params);
                // called before request is started
                tasks.clear();
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                for (int i = 0; i < response.length(); i++) {
                    JSONObject firstEvent = null;
                    // getString throws JSONException when a key is missing, so a record lacking
                    // any field is skipped with a stack trace while the other records are still
                    // added.
                    try {
                        firstEvent = response.getJSONObject(i);
                        tasks.add(new BreederClass(firstEvent.getString("id"),
                                firstEvent.getString("name"),
                                firstEvent.getString("category"),
                                firstEvent.getString("SireID"),
                                firstEvent.getString("DamID"),
                                firstEvent.getString("cage"),
                                firstEvent.getString("weight"),
                                firstEvent.getString("Acquired"),
                                firstEvent.getString("Color"),
                                firstEvent.getString("breed"),
                                firstEvent.getString("sex"),
                                firstEvent.getString("born"),
                                firstEvent.getString("litter"),
                                firstEvent.getString("kits"),
                                firstEvent.getString("photo"),
                                firstEvent.getString("purchasedate"),
                                firstEvent.getString("purchasedfrom"),
                                firstEvent.getString("purchasedprice"),
                                firstEvent.getString("reg"),
                                firstEvent.getString("grand_ch"),
                                firstEvent.getString("show_quality"),
                                firstEvent.getString("dbid"),
                                firstEvent.getString("conception"),
                                firstEvent.getString("total_matting"),
                                firstEvent.getString("borndead"),
                                firstEvent.getString("NoWeaned"),
                                firstEvent.getString("NoWeaned")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // adddata only appends views and never removes earlier ones, so a second
                // successful fetch would add a second set of rows below the first.
                adddata();
                progressDialog.dismiss();
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                // called when the request fails
                progressDialog.dismiss();
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }
        });
    }

    //Check user preferences
    private String getpreferences(String key) {
        // Mode 0 is MODE_PRIVATE; every key read here comes from the same "pref" file.
        SharedPreferences preferences = getSharedPreferences("pref", 0);
        // Returns "0" for a missing key rather than null, so callers never get null.
        String userid = preferences.getString(key, "0");
        return userid;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, compresses it to JPEG at
     * quality 80 and wraps the bytes as an iText Image. The view must already be laid out: a width
     * or height of 0 makes createBitmap throw IllegalArgumentException. Returns null when iText
     * rejects the bytes.
     */
    public Image screenShot(View view) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Image img = null;

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Renders the view and its children at their current bounds onto the offscreen canvas,
        // independent of what is visible on screen.
        view.draw(canvas);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);

        try {
            img = Image.getInstance(stream.toByteArray());
            // This position is a placeholder; createPdfFileFromScreen sets the final position
            // after scaling.
            img.setAbsolutePosition(0, 0);

        } catch (BadElementException e) {
            Log.e("result", e.toString() + "");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("result", e.toString() + "");
            e.printStackTrace();
        }
        return img;
    }


    @SuppressLint("ResourceAsColor")
    public void adddata() {
        for (int i = 0; i < tasks.size(); i++) {
            int color = 0;
            if (i % 2 == 0) {
                color = getResources().getColor(R.color.pdfclr);
            } else {
                color = getResources().getColor(R.color.whiteColor);

            }
            //adding line
            dynamicedittxtview[i] = new View(this);
            // Full-width, 5px-high params for the horizontal rules; the same object is reused for
            // the closing bottom rule.
            LinearLayout.LayoutParams viewparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 5);
            dynamicedittxtview[i].setLayoutParams(viewparams);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            linearmain.addView(dynamicedittxtview[i]);
            //adding linerLayout
            dynamiclinear[i] = new LinearLayout(this);
            LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dynamiclinear[i].setLayoutParams(llparams);
            dynamiclinear[i].setOrientation(LinearLayout.HORIZONTAL);
            linearmain.addView(dynamiclinear[i]);
            //adding line
            dynamicedittxtview[i] = new View(this);
            // Width of 5px and parent height; one params object is shared by every vertical rule
            // in every row.
            LinearLayout.LayoutParams viewparams1 = new LinearLayout.LayoutParams(
                    5, LinearLayout.LayoutParams.MATCH_PARENT);
            dynamicedittxtview[i].setLayoutParams(viewparams1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            //adding textview
            dynamicedittxtid[i] = new TextView(this);
            // The id and weight cells use dpToPxs (100dp minus 5px), while the six middle cells
            // use 100dp; at density 2 that is 195px against 200px.
            LinearLayout.LayoutParams idparams = new LinearLayout.LayoutParams(
                    dpToPxs(100), LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams animalparams = new LinearLayout.LayoutParams(
                    dpToPx(100), LinearLayout.LayoutParams.WRAP_CONTENT);
            dynamicedittxtid[i].setLayoutParams(idparams);
            dynamicedittxtid[i].setText(tasks.get(i).getId());
            dynamicedittxtid[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtid[i].setSingleLine(true);
            dynamicedittxtid[i].setTextSize(15);
            // The tag records the row index so the cell can be traced back to tasks; the weight
            // cell is the only cell not tagged.
            dynamicedittxtid[i].setTag(i);
            dynamicedittxtid[i].setBackgroundColor(color);
            dynamicedittxtid[i].setPadding(5, 5, 5, 5);
            dynamicedittxtid[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtid[i]);
            //adding line
            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewparams1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            //adding textview
            dynamicedittxtName[i] = new TextView(this);
            dynamicedittxtName[i].setLayoutParams(animalparams);
            dynamicedittxtName[i].setText(tasks.get(i).getName());
            dynamicedittxtName[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtName[i].setSingleLine(true);
            dynamicedittxtName[i].setTextSize(15);
            dynamicedittxtName[i].setTag(i);
            dynamicedittxtName[i].setBackgroundColor(color);
            dynamicedittxtName[i].setPadding(5, 5, 5, 5);
            dynamicedittxtName[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtName[i]);
            //adding line
            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewparams1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            //adding textview
            dynamicedittxtBreed[i] = new TextView(this);
            dynamicedittxtBreed[i].setLayoutParams(animalparams);
            dynamicedittxtBreed[i].setText(tasks.get(i).getBreed());
            dynamicedittxtBreed[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtBreed[i].setSingleLine(true);
            dynamicedittxtBreed[i].setTextSize(15);
            dynamicedittxtBreed[i].setTag(i);
            dynamicedittxtBreed[i].setBackgroundColor(color);
            dynamicedittxtBreed[i].setPadding(5, 5, 5, 5);
            dynamicedittxtBreed[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtBreed[i]);
            //adding line
            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewparams1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            //adding textview
            dynamicedittxtCage[i] = new TextView(this);
            dynamicedittxtCage[i].setLayoutParams(animalparams);
            dynamicedittxtCage[i].setText(tasks.get(i).getCage());
            dynamicedittxtCage[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtCage[i].setSingleLine(true);
            dynamicedittxtCage[i].setTextSize(15);
            dynamicedittxtCage[i].setTag(i);
            dynamicedittxtCage[i].setBackgroundColor(color);
            dynamicedittxtCage[i].setPadding(5, 5, 5, 5);
            dynamicedittxtCage[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtCage[i]);
            //adding line
            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewparams1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            //adding textview
            dynamicedittxtsex[i] = new TextView(this);
            dynamicedittxtsex[i].setLayoutParams(animalparams);
            dynamicedittxtsex[i].setText(tasks.get(i).getSex());
            dynamicedittxtsex[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtsex[i].setSingleLine(true);
            dynamicedittxtsex[i].setTextSize(15);
            dynamicedittxtsex[i].setTag(i);
            dynamicedittxtsex[i].setBackgroundColor(color);
            dynamicedittxtsex[i].setPadding(5, 5, 5, 5);
            dynamicedittxtsex[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtsex[i]);
            //adding line
            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewparams1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            //adding textview
            dynamicedittxtColor[i] = new TextView(this);
            dynamicedittxtColor[i].setLayoutParams(animalparams);
            dynamicedittxtColor[i].setText(tasks.get(i).getColour());
            dynamicedittxtColor[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtColor[i].setSingleLine(true);
            dynamicedittxtColor[i].setTextSize(15);
            dynamicedittxtColor[i].setTag(i);
            dynamicedittxtColor[i].setBackgroundColor(color);
            dynamicedittxtColor[i].setPadding(5, 5, 5, 5);
            dynamicedittxtColor[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtColor[i]);
            //adding line
            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewparams1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            //adding textview
            dynamicedittxtDOB[i] = new TextView(this);
            dynamicedittxtDOB[i].setLayoutParams(animalparams);
            dynamicedittxtDOB[i].setText(tasks.get(i).getBorn());
            dynamicedittxtDOB[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtDOB[i].setSingleLine(true);
            dynamicedittxtDOB[i].setTextSize(15);
            dynamicedittxtDOB[i].setTag(i);
            dynamicedittxtDOB[i].setBackgroundColor(color);
            dynamicedittxtDOB[i].setPadding(5, 5, 5, 5);
            dynamicedittxtDOB[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtDOB[i]);
            //adding line
            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewparams1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            dynamiclinear[i].addView(dynamicedittxtview[i]);


            //adding textview
            dynamicedittxtWeight[i] = new TextView(this);
            dynamicedittxtWeight[i].setLayoutParams(idparams);
            dynamicedittxtWeight[i].setText(tasks.get(i).getWeight());
            dynamicedittxtWeight[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtWeight[i].setSingleLine(true);
            dynamicedittxtWeight[i].setGravity(Gravity.CENTER);
            dynamicedittxtWeight[i].setTextSize(15);
            dynamicedittxtWeight[i].setBackgroundColor(color);
            dynamicedittxtWeight[i].setPadding(5, 5, 5, 5);
            dynamiclinear[i].addView(dynamicedittxtWeight[i]);

            //adding line
            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(viewparams1);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // Only after the final row is the bottom rule added, closing the table under the last
            // breeder.
            if (i == tasks.size() - 1) {
                dynamicedittxtview[i] = new View(this);
                dynamicedittxtview[i].setLayoutParams(viewparams);
                dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                linearmain.addView(dynamicedittxtview[i]);
            }
        }
    }


    /**
     * Uses the system display metrics rather than this activity's resources, and the cast
     * truncates: 100dp at density 2.625 gives 262.5, returned as 262.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density);
        return px;
    }

    public static int dpToPxs(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Subtracts 5px before truncating: 100dp at density 2.625 gives 262.5 - 5 = 257.5,
        // returned as 257.
        int px = (int) (dp * displayMetrics.density - 5);
        return px;
    }

    /**
     * Below API 23 (M), storage access is granted at install, so this returns true at once. From
     * API 23 it returns true only when the permission is already granted. Otherwise it starts a
     * request, either directly or after a rationale dialog, and returns false without waiting for
     * the answer.
     */
    public boolean checkPermissions() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            int permission1 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission1 != PackageManager.PERMISSION_GRANTED) {
                // True when the user has denied the permission before, so an explanation is shown
                // before asking again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    // Cancelable, so backing out of the dialog closes it without sending any
                    // permission request.
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Write Storage permission is necessary to Save Pdf!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            // breederspdf.this is required because this here refers to the dialog
                            // listener, not the activity.
                            ActivityCompat.requestPermissions(breederspdf.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);

                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                } else {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);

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
     * Captures the view, writes it as a single image on an A4 PDF named from pdfName, then hands
     * the file to a viewer. Any exception along the way, including one thrown while opening the
     * viewer, is only logged, and the user sees no message.
     */
    private void createPdfFileFromScreen(View view) {
        Document document = new Document();
        try {
            // mkdir creates only the one MyFarm level under external storage and its result is
            // ignored; if the folder still does not exist, the FileOutputStream below throws and
            // the catch logs it.
            File wallpaperDirectory = new File(Environment.getExternalStorageDirectory(), "MyFarm");
            if (!wallpaperDirectory.exists()) {
                wallpaperDirectory.mkdir();
            }
            // The screenshot is taken before the output file is opened; a null image only fails at
            // scaleToFit, after the file has been created, and that exception is logged.
            Image img = screenShot(view);
            PdfWriter.getInstance(document, new FileOutputStream(wallpaperDirectory + "/" + pdfName + ".pdf"));
            document.open();
            // Scales proportionally to fit within A4 (595 x 842 pt): a 1080 x 1500 capture scales
            // by min(595/1080, 842/1500) = 0.551 to about 595 x 826.
            img.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
            // iText measures y from the bottom of the page, so placing the image at 842 minus its
            // scaled height (826 in the example, y about 16) puts it at the top edge; an absolute
            // position also ignores the page margins.
            img.setAbsolutePosition(0, PageSize.A4.getHeight() - img.getScaledHeight());
            document.add(img);
            // Closing flushes and closes the file stream, so the viewer is only launched once the
            // PDF is complete.
            document.close();
            openCageCardInPdf(wallpaperDirectory + "/" + pdfName + ".pdf");
        } catch (Exception e) {
            Log.e("result", e.toString() + "");
            e.printStackTrace();
        }
    }

    //Grabs a screenshot from the current view
    public static Image getScreenShot(View view) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Image img = null;
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        try {
            img = Image.getInstance(stream.toByteArray());
            img.setAbsolutePosition(0, 0);
        } catch (BadElementException e) {
            Log.e("result", e.toString() + "");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("result", e.toString() + "");
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Looks for any activity that can view application/pdf and shows a toast when none exists. On
     * API 24 and up it passes a FileProvider content URI with a read grant, because file URIs
     * handed to other apps throw there. Below 24 it passes a plain file URI.
     */
    private void openCageCardInPdf(String path) {
        File file = new File(path);
        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            if (Build.VERSION.SDK_INT >= 24) {
                // Must match a FileProvider authority declared in the manifest, and the file must
                // sit under one of that provider's configured paths, or getUriForFile throws
                // IllegalArgumentException, which the caller's catch logs.
                String authority = "com.lanradex.mt.myfarm.provider";
                String realPath = path;
                if (path.substring(0, 7).matches("file://")) {
                    realPath = path.substring(7);
                }
                File imagePath = new File(realPath);
                Uri uri = FileProvider.getUriForFile(this, authority, imagePath);
                // Grant temporary read permission to the content URI
                testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                testIntent.setDataAndType(uri, "application/pdf");
                startActivity(testIntent);
            } else {
                testIntent.setDataAndType(Uri.fromFile(file), "application/pdf");
                startActivity(testIntent);
            }
        } else {
            Toast.makeText(this, "No Application Available to View PDF!!", Toast.LENGTH_SHORT).show();
        }
    }


    public void init() {

        // Adds a header row of eleven white labels to table_main, then one four-cell row per entry
        // in tasks.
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
        TextView tv6 = new TextView(this);
        tv6.setText("  Breed  ");
        tv6.setTextColor(Color.WHITE);
        tbrow0.addView(tv6);
        TextView tv2 = new TextView(this);
        tv2.setText("   Cage   ");
        tv2.setTextColor(Color.WHITE);
        tbrow0.addView(tv2);
        TextView tv3 = new TextView(this);
        tv3.setText("   Sec   ");
        tv3.setTextColor(Color.WHITE);
        tbrow0.addView(tv3);
        TextView tv4 = new TextView(this);
        tv4.setText("    Colour   ");
        tv4.setTextColor(Color.WHITE);
        tbrow0.addView(tv4);
        TextView tv5 = new TextView(this);
        tv5.setText("    DOB   ");
        tv5.setTextColor(Color.WHITE);
        tbrow0.addView(tv5);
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
        // The cell text in these rows is built from the loop index i, not from the fields of
        // tasks.get(i).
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
            TextView t5v = new TextView(this);
            t5v.setText("Rs." + i);
            t5v.setTextColor(Color.WHITE);
            t5v.setGravity(Gravity.CENTER);
            tbrow.addView(t5v);
            TextView t4v = new TextView(this);
            t4v.setText("" + (i * 15) / 32 * 10);
            t4v.setTextColor(Color.WHITE);
            t4v.setGravity(Gravity.CENTER);
            tbrow.addView(t4v);
            stk.addView(tbrow);
        }
    }
}

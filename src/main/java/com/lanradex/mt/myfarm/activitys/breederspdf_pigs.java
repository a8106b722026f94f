/*
 * Fetches the user's breeder pig records from a web service, lays them out as a striped, bordered
 * table, and on request saves a picture of that screen as a one-page A4 PDF, which it then opens
 * in a PDF viewer. The flow runs onCreate, then getAllBreeders, whose async callback fills the
 * static tasks list and calls adddata to build rows inside linearmain. A tap on createCageCard
 * stamps pdfName and checks the storage permission. If permission is already held,
 * createPdfFileFromScreen runs at once; otherwise onRequestPermissionsResult runs it after a
 * grant. createPdfFileFromScreen captures linearscreenshot through screenShot, writes the file
 * under a MyFarm folder and passes the path to openCageCardInPdf.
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
import com.lanradex.mt.myfarm.models.Breeder_Pigs_Class;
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

public class breederspdf_pigs extends AppCompatActivity {
    /**
     * Request code that ties the storage permission request in checkPermissions to the check in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_FOR_EXTERNAL = 223;

    /**
     * linearmain receives the generated table rows; linearscreenshot is the view captured into the
     * PDF.
     */
    LinearLayout linearmain, linearscreenshot;
    /**
     * Each array holds 10000 slots indexed by the row's position in tasks, so adddata can write
     * slot i for row i.
     */
    LinearLayout dynamiclinear[] = new LinearLayout[10000];
    TextView dynamicedittxtcategory[] = new TextView[10000];
    TextView dynamicedittxtName[] = new TextView[10000];
    TextView dynamicedittxtCage[] = new TextView[10000];
    TextView dynamicedittxtColor[] = new TextView[10000];
    TextView dynamicedittxtBreed[] = new TextView[10000];
    TextView dynamicedittxtWeight[] = new TextView[10000];
    TextView dynamicedittxtDOB[] = new TextView[10000];
    TextView dynamicedittxtid[] = new TextView[10000];
    TextView dynamicedittxtsex[] = new TextView[10000];
    /**
     * adddata reassigns the same slot for every divider in a row, so after a build each slot holds
     * only that row's last divider.
     */
    View dynamicedittxtview[] = new View[10000];
    /**
     * Static, so the list is shared by every instance of this activity and lives on after it
     * closes; the request's onStart clears it before each load.
     */
    public static ArrayList<Breeder_Pigs_Class> tasks = new ArrayList<>();
    /**
     * Set on each tap before the permission check, so a PDF created later from the permission
     * callback uses the name from that tap.
     */
    String pdfName = "";
    TextView createCageCard;
    TextView tvdate;
    /**
     * Sets up the header texts and the save button, then starts the network load; the table stays
     * empty until the response arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pigsbreederspdf);
        linearmain = (LinearLayout) findViewById(R.id.linearmain);
        linearscreenshot = (LinearLayout) findViewById(R.id.linearscreenshot);
        createCageCard = (TextView) findViewById(R.id.createCageCard);
        TextView tvfirmname = (TextView) findViewById(R.id.tvfirmname);
        // getpreferences returns "0" when no firm name is stored, so the header then shows "0".
        tvfirmname.setText(getpreferences("Firmname"));

        Calendar cal = Calendar.getInstance();
        System.out.println("Current time => " + cal.getTime());

        // The dd/MM/yyyy date goes into the "Date Printed" line, so it appears in the PDF capture.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(cal.getTime());
        tvdate = (TextView) findViewById(R.id.tvdate);

        tvdate.setText("Date Printed : "+formattedDate);


        createCageCard.setOnClickListener(new View.OnClickListener() {
            // Each tap makes a fresh timestamp, so repeated saves write new files instead of
            // replacing older ones.
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                System.out.println("Current time => " + cal.getTime());

                // yyyyMMddHHmmss gives a 14-digit stamp with one-second resolution, so two taps
                // within the same second produce the same name and the second file overwrites the
                // first.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                String formattedDate = df.format(cal.getTime());


                pdfName = "Bredder"+formattedDate;

                // checkPermissions returns false whenever it has to ask the user; in that case the
                // PDF is created from onRequestPermissionsResult instead.
                boolean result = checkPermissions();
                Log.e("result", "" + result);
                if(result)
                {
                    createPdfFileFromScreen(linearscreenshot);
                }}
        });

        // Runs after the click listener is set, so the button can be tapped before the data has
        // loaded, which captures a table with no rows.
        getAllBreeders();
    }

    /**
     * Loads the breeder list for the stored user id and rebuilds the table when the response
     * arrives; a non-cancelable progress dialog blocks input until success or failure dismisses
     * it.
     */
    public void getAllBreeders() {

        final ProgressDialog mProgressDialog = new ProgressDialog(breederspdf_pigs.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Please Wait..");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();


        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // The user id comes from the same "pref" store, falling back to "0" when it is absent.
        params.put("userid", getpreferences("id"));
        client.get("http://livestock-records.example/showbors_piglist.php?", params, new JsonHttpResponseHandler() {


            @Override
            public void onStart() {
                Log.e("params", "http://livestock-records.example/showbors_piglist.php?" + String.valueOf(params));
                // Clearing in onStart empties the list before any callback adds rows, so an
                // earlier load cannot leave duplicates behind.
                tasks.clear();
            }

            // The response is a JSON object whose keys are the decimal indexes "0", "1", …; for
            // example {"0":{...},"1":{...}} has length 2 and yields two records.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // The loop counts keys and fetches them by index. If a key in the range is
                // missing, getJSONObject throws for that index and the record is skipped.
                for (int i = 0; i < response.length(); i++) {
                    try {

                        JSONObject post = response.getJSONObject(String.valueOf(i));
                        // Every field is read with getString, so a record that lacks any one of
                        // these keys throws before the constructor runs and is left out of the
                        // list.
                        tasks.add(new Breeder_Pigs_Class(
                                post.getString("id"),
                                post.getString("Name"),
                                post.getString("category"),
                                post.getString("SireID"),
                                post.getString("DamID"),
                                post.getString("unitno"),
                                post.getString("Weight"),
                                post.getString("ear_tag"),
                                post.getString("Color"),
                                post.getString("Breed"),
                                post.getString("Sex"),
                                post.getString("Born"),
                                post.getString("farrows_pig"),
                                post.getString("kits"),
                                post.getString("photo"),
                                post.getString("purchasedate"),
                                post.getString("purchasedfrom"),
                                post.getString("purchasedprice"),
                                post.getString("purchaseweight"),
                                post.getString("age"),
                                post.getString("bredid")
                        ));

                    } catch (JSONException e) {
                        // A failed record is only logged; the loop goes on with the next index, so
                        // one bad entry does not abort the load.
                        e.printStackTrace();
                    }
                }
                // adddata appends to linearmain and does not remove existing views, so each
                // successful load adds its rows below any that are already there.
                adddata();
                mProgressDialog.dismiss();



            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The dialog is dismissed on failure as well; otherwise the non-cancelable dialog
                // would block the screen. The table is left as it was.
                mProgressDialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Reads a string from the "pref" SharedPreferences file in private mode (0), returning "0"
     * when the key is missing.
     */
    private String getpreferences(String str) {

        SharedPreferences preferencesLng = getSharedPreferences("pref", 0);
        return preferencesLng.getString(str, "0");
    }

    /**
     * Renders the view into an image that iText can place. It returns null if the JPEG cannot be
     * turned into an iText Image.
     */
    public Image screenShot(View view) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The bitmap uses the view's current laid-out size. A view that has not been measured has
        // width or height 0, and createBitmap then throws, which reaches the catch in
        // createPdfFileFromScreen.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw paints the view and its children onto the canvas at their current state, including
        // rows added by adddata.
        view.draw(canvas);
        // JPEG at quality 80 keeps the embedded image smaller than a lossless bitmap, at the cost
        // of some sharpness.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        Image myImg = null;
        try {
            myImg = Image.getInstance(stream.toByteArray());
            // This position is overwritten in createPdfFileFromScreen, which places the image at
            // the top of the page.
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

    public void init()
    {

        TableLayout custTable = (TableLayout)findViewById(R.id.table_main);

        // BEGIN build header row in UI
        TableRow headerrow = new TableRow(this);
        TextView headerc1 = new TextView(this);
        headerc1.setText("   Id   ");
        headerc1.setTextColor(Color.WHITE);
        headerrow.addView(headerc1);

        TextView headerc3 = new TextView(this);
        headerc3.setText("         Name         ");
        headerc3.setTextColor(Color.WHITE);
        headerrow.addView(headerc3);

        TextView headerc6 = new TextView(this);
        headerc6.setText("  Breed  ");
        headerc6.setTextColor(Color.WHITE);
        headerrow.addView(headerc6);

        TextView headerc7 = new TextView(this);
        headerc7.setText("   Cage   ");
        headerc7.setTextColor(Color.WHITE);
        headerrow.addView(headerc7);

        TextView headerc8 = new TextView(this);
        headerc8.setText("   Sec   ");
        headerc8.setTextColor(Color.WHITE);
        headerrow.addView(headerc8);

        TextView headerc9 = new TextView(this);
        headerc9.setText("    Colour   ");
        headerc9.setTextColor(Color.WHITE);
        headerrow.addView(headerc9);

        TextView headerc12 = new TextView(this);
        headerc12.setText("    DOB   ");
        headerc12.setTextColor(Color.WHITE);
        headerrow.addView(headerc12);

        TextView headerc13 = new TextView(this);
        headerc13.setText("   Weight   ");
        headerc13.setTextColor(Color.WHITE);
        headerrow.addView(headerc13);

        TextView headerc18 = new TextView(this);
        headerc18.setText("   Sire I.D   ");
        headerc18.setTextColor(Color.WHITE);
        headerrow.addView(headerc18);

        TextView headerc19 = new TextView(this);
        headerc19.setText("   Dam I.D   ");
        headerc19.setTextColor(Color.WHITE);
        headerrow.addView(headerc19);

        TextView headerc20 = new TextView(this);
        headerc20.setText("   Photo   ");
        headerc20.setTextColor(Color.WHITE);
        headerrow.addView(headerc20);

        custTable.addView(headerrow);
        // END build header row in UI

        for (int i = 0; i < tasks.size(); i++) {
            TableRow row = new TableRow(this);
            TextView c1 = new TextView(this);
            c1.setText(""+i);
            c1.setTextColor(Color.WHITE);
            c1.setGravity(Gravity.CENTER);
            row.addView(c1);

            TextView c2 = new TextView(this);
            c2.setText("Product "+i);
            c2.setTextColor(Color.WHITE);
            c2.setGravity(Gravity.CENTER);
            row.addView(c2);

            TextView c3 = new TextView(this);
            c3.setText("Rs."+i);
            c3.setTextColor(Color.WHITE);
            c3.setGravity(Gravity.CENTER);
            row.addView(c3);

            TextView c4 = new TextView(this);
            c4.setText(""+ (i*15)/32*10);
            c4.setTextColor(Color.WHITE);
            c4.setGravity(Gravity.CENTER);
            row.addView(c4);

            custTable.addView(row);
        }
    }

    /**
     * Builds one horizontal row per record in tasks, with 5 px primary-colour borders between and
     * around the cells. An empty list adds nothing, not even the closing line.
     */
    @SuppressLint("ResourceAsColor")
    public void adddata() {

        for (int i = 0; i < tasks.size(); i++) {

            int clr;
            // Stripes alternate by row index: even rows (0, 2, …) get pdfclr and odd rows get
            // whiteColor.
            if(i%2==0)
            {
                clr = getResources().getColor(R.color.pdfclr);
            }else{
                clr = getResources().getColor(R.color.whiteColor);
            }

            // A 5 px high, full-width line is added above each row, so consecutive rows share one
            // separator and the last row needs its own closing line.
            dynamicedittxtview[i] = new View(this);
            LinearLayout.LayoutParams paramstop = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    5);
            dynamicedittxtview[i].setLayoutParams(paramstop);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            linearmain.addView(dynamicedittxtview[i]);

            // The row container sits inside linearmain and wraps its height, so row height follows
            // the tallest cell text.
            dynamiclinear[i] = new LinearLayout(this);
            LinearLayout.LayoutParams paramsLL = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsLL.setMargins(0, 0, 0, 0);
            dynamiclinear[i].setLayoutParams(paramsLL);
            dynamiclinear[i].setOrientation(LinearLayout.HORIZONTAL);
            linearmain.addView(dynamiclinear[i]);

            // A 5 px wide vertical divider before the first cell forms the left border of the row.
            dynamicedittxtview[i] = new View(this);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    5,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dynamicedittxtview[i].setLayoutParams(params2);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // The id column and the last column use dpToPxs, which subtracts 5 px to leave room
            // for the border. The other columns use the full dpToPx width.
            dynamicedittxtid[i] = new TextView(this);
            LinearLayout.LayoutParams paramsidscan = new LinearLayout.LayoutParams(
                    dpToPxs(100),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dynamicedittxtid[i].setLayoutParams(paramsidscan);
            dynamicedittxtid[i].setText(tasks.get(i).getDbid());
            dynamicedittxtid[i].setInputType(InputType.TYPE_CLASS_TEXT);
            // Single-line cells keep every row one line tall, so long values are cut off rather
            // than wrapped.
            dynamicedittxtid[i].setSingleLine(true);
            dynamicedittxtid[i].setTextSize(15);
            dynamicedittxtid[i].setPadding(5, 5, 5, 5);
            // The tag holds the row index, linking the cell back to its entry in tasks.
            dynamicedittxtid[i].setTag(i);
            dynamicedittxtid[i].setBackgroundColor(clr);
            dynamicedittxtid[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtid[i]);

            // params2 is reused for every vertical divider in the row; each divider is 5 px wide
            // and as tall as the row.
            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params2);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtcategory[i] = new TextView(this);
            LinearLayout.LayoutParams paramscategory = new LinearLayout.LayoutParams(
                    dpToPx(100),
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            dynamicedittxtcategory[i].setLayoutParams(paramscategory);
            // Cell order in a row is id, category, name, colour, breed, sex, getidtag, born and
            // getAcquired, each followed by a divider.
            dynamicedittxtcategory[i].setText(tasks.get(i).getCategory());
            dynamicedittxtcategory[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtcategory[i].setSingleLine(true);
            dynamicedittxtcategory[i].setTextSize(15);
            dynamicedittxtcategory[i].setPadding(5, 5, 5, 5);
            dynamicedittxtcategory[i].setTag(i);
            dynamicedittxtcategory[i].setBackgroundColor(clr);
            dynamicedittxtcategory[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtcategory[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params2);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtName[i] = new TextView(this);
            LinearLayout.LayoutParams paramsname = new LinearLayout.LayoutParams(
                    dpToPx(100),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dynamicedittxtName[i].setLayoutParams(paramsname);
            dynamicedittxtName[i].setText(tasks.get(i).getName());
            dynamicedittxtName[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtName[i].setSingleLine(true);
            dynamicedittxtName[i].setTextSize(15);
            dynamicedittxtName[i].setPadding(5, 5, 5, 5);
            dynamicedittxtName[i].setTag(i);
            dynamicedittxtName[i].setBackgroundColor(clr);
            dynamicedittxtName[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtName[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params2);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtColor[i] = new TextView(this);
            LinearLayout.LayoutParams paramscolour = new LinearLayout.LayoutParams(
                    dpToPx(100),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dynamicedittxtColor[i].setLayoutParams(paramscolour);
            dynamicedittxtColor[i].setText(tasks.get(i).getColour());
            dynamicedittxtColor[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtColor[i].setSingleLine(true);
            dynamicedittxtColor[i].setTextSize(15);
            dynamicedittxtColor[i].setPadding(5, 5, 5, 5);
            dynamicedittxtColor[i].setTag(i);
            dynamicedittxtColor[i].setBackgroundColor(clr);
            dynamicedittxtColor[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtColor[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params2);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtBreed[i] = new TextView(this);
            LinearLayout.LayoutParams paramsbreed = new LinearLayout.LayoutParams(
                    dpToPx(100),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dynamicedittxtBreed[i].setLayoutParams(paramsbreed);
            dynamicedittxtBreed[i].setText(tasks.get(i).getBreed());
            dynamicedittxtBreed[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtBreed[i].setSingleLine(true);
            dynamicedittxtBreed[i].setTextSize(15);
            dynamicedittxtBreed[i].setPadding(5, 5, 5, 5);
            dynamicedittxtBreed[i].setTag(i);
            dynamicedittxtBreed[i].setBackgroundColor(clr);
            dynamicedittxtBreed[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtBreed[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params2);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtsex[i] = new TextView(this);
            LinearLayout.LayoutParams paramssex = new LinearLayout.LayoutParams(
                    dpToPx(100),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dynamicedittxtsex[i].setLayoutParams(paramssex);
            dynamicedittxtsex[i].setText(tasks.get(i).getSex());
            dynamicedittxtsex[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtsex[i].setSingleLine(true);
            dynamicedittxtsex[i].setTextSize(15);
            dynamicedittxtsex[i].setPadding(5, 5, 5, 5);
            dynamicedittxtsex[i].setTag(i);
            dynamicedittxtsex[i].setBackgroundColor(clr);
            dynamicedittxtsex[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtsex[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params2);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtCage[i] = new TextView(this);
            LinearLayout.LayoutParams paramsswt = new LinearLayout.LayoutParams(
                    dpToPx(100),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dynamicedittxtCage[i].setLayoutParams(paramsswt);
            // Reads getidtag for this cell, so the column shows whatever that getter returns.
            dynamicedittxtCage[i].setText(tasks.get(i).getidtag());
            dynamicedittxtCage[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtCage[i].setSingleLine(true);
            dynamicedittxtCage[i].setTextSize(15);
            dynamicedittxtCage[i].setPadding(5, 5, 5, 5);
            dynamicedittxtCage[i].setTag(i);
            dynamicedittxtCage[i].setBackgroundColor(clr);
            dynamicedittxtCage[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtCage[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params2);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            dynamicedittxtDOB[i] = new TextView(this);
            LinearLayout.LayoutParams paramsswwt = new LinearLayout.LayoutParams(
                    dpToPx(100),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dynamicedittxtDOB[i].setLayoutParams(paramsswwt);
            dynamicedittxtDOB[i].setText(tasks.get(i).getBorn());
            dynamicedittxtDOB[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtDOB[i].setSingleLine(true);
            dynamicedittxtDOB[i].setTextSize(15);
            dynamicedittxtDOB[i].setPadding(5, 5, 5, 5);
            dynamicedittxtDOB[i].setTag(i);
            dynamicedittxtDOB[i].setBackgroundColor(clr);
            dynamicedittxtDOB[i].setGravity(Gravity.CENTER);
            dynamiclinear[i].addView(dynamicedittxtDOB[i]);

            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params2);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);


            dynamicedittxtWeight[i] = new TextView(this);
            LinearLayout.LayoutParams paramsacc = new LinearLayout.LayoutParams(
                    dpToPxs(100),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dynamicedittxtWeight[i].setLayoutParams(paramsacc);
            // Reads getAcquired for this cell, so the column shows whatever that getter returns.
            dynamicedittxtWeight[i].setText(tasks.get(i).getAcquired());
            dynamicedittxtWeight[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtWeight[i].setSingleLine(true);
            dynamicedittxtWeight[i].setGravity(Gravity.CENTER);
            dynamicedittxtWeight[i].setTextSize(15);
            dynamicedittxtWeight[i].setBackgroundColor(clr);
            dynamicedittxtWeight[i].setPadding(5, 5, 5, 5);
            dynamicedittxtWeight[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtWeight[i]);

            // This divider after the last cell forms the row's right border.
            dynamicedittxtview[i] = new View(this);
            dynamicedittxtview[i].setLayoutParams(params2);
            dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // Only the final record adds the bottom border. Since the check sits inside the loop,
            // an empty list gets no bottom border.
            if (i == tasks.size() - 1) {

                // closing border line below the last row
                dynamicedittxtview[i] = new View(this);
                dynamicedittxtview[i].setLayoutParams(paramstop);
                dynamicedittxtview[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                linearmain.addView(dynamicedittxtview[i]);
            }




        }
    }


    /**
     * Converts dp to pixels using the system display density and truncates toward zero; at density
     * 2.0, 100 dp becomes 200 px, and at 1.5 it becomes 150 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    // dp to px, minus 5 px to leave room for the border
    public static int dpToPxs(int dp) {
        // At density 2.0, 100 dp gives 200 - 5 = 195 px, and at 1.5 it gives 145 px. The
        // subtracted 5 matches the width of one divider.
        return (int) ((dp * Resources.getSystem().getDisplayMetrics().density) - 5);
    }

    public static  Image getScreenShot(View view) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());

        view.setDrawingCacheEnabled(false);

        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);

        Image myImg = null;
        try {
            myImg = Image.getInstance(stream.toByteArray());
            myImg.setAbsolutePosition(0,0);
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
     * Returns true only when writing to external storage is already allowed, either because the
     * platform is below Android 6.0 or because the permission is granted. In every other case it
     * starts a request and returns false.
     */
    public boolean checkPermissions() {
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle("Permission necessary");
                builder.setMessage("Write Storage permission is necessary to Save Pdf!!!");
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int which) {
                        // The result of this request comes back through onRequestPermissionsResult
                        // with REQUEST_CODE_FOR_EXTERNAL.
                        ActivityCompat.requestPermissions(breederspdf_pigs.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            } else {

                // On a first request, or when the system gives no rationale flag, the request goes
                // straight to the system dialog.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
            }
            // False here means "not yet"; the caller does nothing more, and the PDF is created
            // later only if the user grants the permission.
            return false;
        } else {

            // Below Android 6.0, permissions are granted at install time, so no runtime check is
            // needed.
            return true;
        }
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_FOR_EXTERNAL && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Uses the pdfName stored at tap time, so the name reflects when the button was
            // pressed.
            createPdfFileFromScreen(linearscreenshot);
        }
    }

    /**
     * Writes a one-page A4 PDF holding a picture of the given view, then opens it. Any exception
     * along the way, including a null image from screenShot, ends in the catch, which shows a
     * toast.
     */
    private void createPdfFileFromScreen(View view)
    {
        Document document = new Document();
        try {
            // The folder sits at the top of external storage; mkdir creates just this one level,
            // since its parent already exists.
            File root = new File(Environment.getExternalStorageDirectory(), "MyFarm");
            if (!root.exists()) {
                root.mkdir();
            }
            // The capture happens before the file is opened for writing, so a failed capture
            // throws before any PdfWriter is attached to the document.
            Image pageImage =  screenShot(view);

            // A timestamp name of 20000101123000 produces a path of the form <external
            // storage>/MyFarm/Bredder20000101123000.pdf.
            PdfWriter.getInstance(document,new FileOutputStream(root + "/" + pdfName + ".pdf"));

            document.open();

            // scaleToFit keeps the aspect ratio. On A4 (595 × 842 pt), a 1080 × 2400 image scales
            // by min(595/1080, 842/2400) ≈ 0.351 to about 379 × 842, and a 1080 × 1000 image
            // scales by about 0.551 to 595 × 551.
            pageImage.scaleToFit(PageSize.A4.getWidth(),PageSize.A4.getHeight());
            // PDF coordinates start at the bottom left, so y = pageHeight − scaledHeight pins the
            // image to the top edge: 842 − 551 = 291 in the second example, and 0 when the image
            // fills the height.
            pageImage.setAbsolutePosition(0,PageSize.A4.getHeight() - pageImage.getScaledHeight());
            document.add(pageImage);
            // close finishes the PDF and flushes it to disk; it must run before the viewer is
            // started, or the viewer would see an incomplete file.
            document.close();

            openCageCardInPdf(root + "/" + pdfName + ".pdf");
        }catch (Exception e){
            Log.e("result",""+e.toString());
            e.printStackTrace();
            Toast.makeText(this, "Unable to create PDF!!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Opens the PDF in an external viewer if one is installed, otherwise shows a toast.
     */
    private void openCageCardInPdf(String filePath) {
        File pdfFile = new File(filePath);
        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        // The query uses only the MIME type and no data, so it tests whether any app accepts
        // application/pdf views in general.
        List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {

                String filePath2 = filePath;
                Boolean bGoodPath = filePath2.substring(0, 7).matches("file://");
                if(bGoodPath){
                    filePath2 = filePath2.substring(7);
                }
                // The authority string must match a FileProvider declared for the app, and the
                // file must lie under one of its configured paths, or getUriForFile throws
                // IllegalArgumentException.
                Uri fileurl = FileProvider.getUriForFile(this,
                        "com.lanradex.mt.myfarm.provider",
                        new File(filePath2));

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The read grant lets the viewer open the content Uri without holding storage
                // permission itself.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(fileurl, "application/pdf");
                startActivity(intent);

            } else {
                // Before Android 7.0, a plain file Uri can be handed to the viewer directly.
                Intent objIntent = new Intent(Intent.ACTION_VIEW);
                objIntent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
                startActivity(objIntent);
            }
        } else {
            // Reached when no installed activity can display PDFs; the file stays saved in the
            // MyFarm folder.
            Toast.makeText(this, "No Application Available to View PDF!!", Toast.LENGTH_SHORT).show();
        }
    }
}

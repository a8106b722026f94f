/*
 * Shows a table of medication records taken from the shared list in Madicine_manager and exports
 * the rendered table as a one-page PDF. onCreate fills the header labels (print date, farm name
 * from preferences) and calls adddata, which appends one bordered row of text cells per record to
 * linearmain. Tapping createCageCard stamps a timestamped name into pdfName and checks storage
 * permission. It then draws linearscreenshot into a JPEG, places it at the top of a Letter-sized
 * frame on a PDF page, writes the PDF into a MyFarm folder on external storage and hands the file
 * to a PDF viewer app. pdfName is shared state: it is set on each tap and read later by
 * createPdfFileFromScreen.
 */
package com.lanradex.mt.myfarm.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.MedicineClass;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class madicinepdf extends AppCompatActivity {
    /**
     * Request code passed in both request paths of checkPermissions, so a permission result can be
     * matched to this storage request.
     */
    private static final int REQUEST_CODE_FOR_EXTERNAL = 223;
    DatabaseHelper helper = new DatabaseHelper(this);
    /**
     * Assigned in onCreate from Madicine_manager.tasks, so it refers to that same list object and
     * is null before onCreate runs.
     */
    ArrayList<MedicineClass> breedersArray;
    TextView createCageCard;
    TextView tvfarmname;
    LinearLayout linearmain,linearscreenshot;
    /**
     * Fixed capacity of 10000 slots, indexed by record position in adddata, so the record count
     * must stay at or below 10000 or an ArrayIndexOutOfBoundsException is thrown.
     */
    LinearLayout[] dynamiclinear = new LinearLayout[10000];
    TextView[] dynamicedittxtcategory = new TextView[10000];
    /**
     * In adddata, dynamicedittxtName holds the medicine name, dynamicedittxtBreed the rabbit id,
     * dynamicedittxtCage the start date, dynamicedittxtsex the end date, dynamicedittxtColor the
     * dose per animal and dynamicedittxtDOB the supplier name.
     */
    TextView[] dynamicedittxtName = new TextView[10000];
    TextView[] dynamicedittxtCage = new TextView[10000];
    TextView[] dynamicedittxtColor = new TextView[10000];
    TextView[] dynamicedittxtBreed = new TextView[10000];
    TextView[] dynamicedittxtWeight = new TextView[10000];
    TextView[] dynamicedittxtDOB = new TextView[10000];
    TextView[] dynamicedittxtid = new TextView[10000];
    TextView[] dynamicedittxtsex = new TextView[10000];

    /**
     * Rebuilt on every tap as "Medication" followed by a 14-digit yyyyMMddHHmmss stamp, then used
     * without extension as the PDF file name.
     */
    String pdfName = "";
    /**
     * One slot per record, but adddata overwrites the slot for each divider it creates, so
     * afterwards each slot refers only to the last divider of its row; the earlier dividers stay
     * in the layout.
     */
    View[] dynamicedittxtview = new View[10000];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_madicinepdf);
        // Madicine_manager.tasks must be filled before this activity starts, because adddata calls
        // size() on this list straight away.
        breedersArray = Madicine_manager.tasks;
        linearmain = (LinearLayout) findViewById(R.id.linearmain);
        linearscreenshot=findViewById(R.id.linearscreenshot);
        createCageCard=findViewById(R.id.createCageCard);
        tvfarmname=findViewById(R.id.tvfarmname);
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        // Display format only; the file name uses a separate sortable format chosen at click time.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c.getTime());
        TextView tvdate = findViewById(R.id.tvdate);
        tvdate.setText("Date Printed : "+formattedDate);
        // getpreferences falls back to "0", so the header reads 0 when no farm name has been
        // saved.
        tvfarmname.setText(getpreferences("Firmname"));
        createCageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                System.out.println("Current time => " + c.getTime());
                // A fresh time is taken at each tap so each export gets its own name; two taps
                // within the same second yield the same name and the second FileOutputStream
                // overwrites the first file.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                String formattedDate = df.format(c.getTime());
                pdfName = "Medication"+formattedDate;
                // Returns false while a permission request or rationale dialog is still pending,
                // so this tap produces no PDF and the user must tap again after granting.
                boolean ifPermissionAllowed = checkPermissions();
                Log.e("result",""+ifPermissionAllowed);

                if (ifPermissionAllowed)
                {
                    createPdfFileFromScreen(linearscreenshot);
                }
            }
        });
        adddata();
    }
    private String getpreferences(String key){
        SharedPreferences pref;
        // Mode 0 is MODE_PRIVATE; the "pref" file must match the name used wherever Firmname is
        // saved, or the default is returned.
        pref = getSharedPreferences("pref", 0);
        return pref.getString(key,"0");

    }
    @SuppressLint("ResourceAsColor")
    public void adddata()
    {
        int i;
        // Each record adds a full-width 1dp rule, then a horizontal row of seven 100dp cells
        // (treatment id, medicine name, rabbit id, start date, end date, dose per animal, supplier
        // name) with 1dp vertical rules between them; an empty list adds nothing.
        for (i = 0; i < breedersArray.size(); i++) {

            dynamicedittxtview[i] = new View(madicinepdf.this);
            LinearLayout.LayoutParams edittxtparams29 = new LinearLayout.LayoutParams(

                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dpToPx(1)
            );
            dynamicedittxtview[i].setLayoutParams(edittxtparams29);
            dynamicedittxtview[i].setBackgroundColor(ContextCompat.getColor(madicinepdf.this, R.color.colorPrimary));
            // The horizontal rule is added to linearmain before the row, so it draws above that
            // record.
            linearmain.addView(dynamicedittxtview[i]);

            dynamiclinear[i] = new LinearLayout(madicinepdf.this);
            LinearLayout.LayoutParams lparams4 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            lparams4.setMargins(0, 0, 0, 0);
            dynamiclinear[i].setLayoutParams(lparams4);
            dynamiclinear[i].setOrientation(LinearLayout.HORIZONTAL);
            linearmain.addView(dynamiclinear[i]);



            // Treatment id column
            dynamicedittxtid[i] = new TextView(madicinepdf.this);
            // This single params instance is passed to all seven text cells of the row, so any
            // change to it affects every column at once.
            LinearLayout.LayoutParams edittxtparams2 = new LinearLayout.LayoutParams(dpToPx(100),ViewGroup.LayoutParams.WRAP_CONTENT

            );

            dynamicedittxtid[i].setLayoutParams(edittxtparams2);
            dynamicedittxtid[i].setText(breedersArray.get(i).gettreatmentid());
            dynamicedittxtid[i].setInputType(InputType.TYPE_CLASS_TEXT);
            // Keeps each value to one line so all cells in a row share one height; text wider than
            // 100dp does not wrap.
            dynamicedittxtid[i].setSingleLine(true);
            dynamicedittxtid[i].setTextSize(15.0f);
            // The tag holds the record index, linking each cell back to its position in
            // breedersArray.
            dynamicedittxtid[i].setTag(i);
            dynamicedittxtid[i].setGravity(Gravity.LEFT);

            dynamiclinear[i].addView(dynamicedittxtid[i]);


            dynamicedittxtview[i] = new View(madicinepdf.this);
            // Width 1dp and MATCH_PARENT height make this a vertical rule spanning the row's full
            // height; it is reused for all six dividers in the row.
            LinearLayout.LayoutParams edittxtparams21 = new LinearLayout.LayoutParams(
                    dpToPx(1),
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            dynamicedittxtview[i].setLayoutParams(edittxtparams21);
            dynamicedittxtview[i].setBackgroundColor(ContextCompat.getColor(madicinepdf.this, R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);
            // Medicine name column
            dynamicedittxtName[i] = new TextView(madicinepdf.this);


            dynamicedittxtName[i].setLayoutParams(edittxtparams2);
            dynamicedittxtName[i].setText(breedersArray.get(i).getmedicinename());
            dynamicedittxtName[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtName[i].setSingleLine(true);
            dynamicedittxtName[i].setTextSize(15.0f);
            dynamicedittxtName[i].setTag(i);
            dynamicedittxtName[i].setGravity(Gravity.LEFT);

            dynamiclinear[i].addView(dynamicedittxtName[i]);

            dynamicedittxtview[i] = new View(madicinepdf.this);

            dynamicedittxtview[i].setLayoutParams(edittxtparams21);
            dynamicedittxtview[i].setBackgroundColor(ContextCompat.getColor(madicinepdf.this, R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);
            // Rabbit id column
            dynamicedittxtBreed[i] = new TextView(madicinepdf.this);



            dynamicedittxtBreed[i].setLayoutParams(edittxtparams2);
            dynamicedittxtBreed[i].setText(breedersArray.get(i).getrabbitid());
            dynamicedittxtBreed[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtBreed[i].setSingleLine(true);
            dynamicedittxtBreed[i].setTextSize(15.0f);
            dynamicedittxtBreed[i].setTag(i);
            dynamicedittxtBreed[i].setGravity(Gravity.LEFT);

            dynamiclinear[i].addView(dynamicedittxtBreed[i]);


            dynamicedittxtview[i] = new View(madicinepdf.this);

            dynamicedittxtview[i].setLayoutParams(edittxtparams21);
            dynamicedittxtview[i].setBackgroundColor(ContextCompat.getColor(madicinepdf.this, R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);
            // Start date column
            dynamicedittxtCage[i] = new TextView(madicinepdf.this);


            dynamicedittxtCage[i].setLayoutParams(edittxtparams2);
            dynamicedittxtCage[i].setText(breedersArray.get(i).getstartdate());
            dynamicedittxtCage[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtCage[i].setSingleLine(true);
            dynamicedittxtCage[i].setTextSize(15.0f);
            dynamicedittxtCage[i].setTag(i);
            dynamicedittxtCage[i].setGravity(Gravity.LEFT);
            dynamiclinear[i].addView(dynamicedittxtCage[i]);


            dynamicedittxtview[i] = new View(madicinepdf.this);

            dynamicedittxtview[i].setLayoutParams(edittxtparams21);
            dynamicedittxtview[i].setBackgroundColor(ContextCompat.getColor(madicinepdf.this, R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // End date column
            dynamicedittxtsex[i] = new TextView(madicinepdf.this);


            dynamicedittxtsex[i].setLayoutParams(edittxtparams2);
            dynamicedittxtsex[i].setText(breedersArray.get(i).getenddate());
            dynamicedittxtsex[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtsex[i].setSingleLine(true);
            dynamicedittxtsex[i].setTextSize(15.0f);
            dynamicedittxtsex[i].setTag(i);
            dynamicedittxtsex[i].setGravity(Gravity.LEFT);
            dynamiclinear[i].addView(dynamicedittxtsex[i]);


            dynamicedittxtview[i] = new View(madicinepdf.this);

            dynamicedittxtview[i].setLayoutParams(edittxtparams21);
            dynamicedittxtview[i].setBackgroundColor(ContextCompat.getColor(madicinepdf.this, R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);

            // Dose per animal column
            dynamicedittxtColor[i] = new TextView(madicinepdf.this);


            dynamicedittxtColor[i].setLayoutParams(edittxtparams2);
            dynamicedittxtColor[i].setText(breedersArray.get(i).getdoseanimal());
            dynamicedittxtColor[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtColor[i].setSingleLine(true);
            dynamicedittxtColor[i].setTextSize(15.0f);
            dynamicedittxtColor[i].setTag(i);
            dynamicedittxtColor[i].setGravity(Gravity.LEFT);
            dynamiclinear[i].addView(dynamicedittxtColor[i]);



            dynamicedittxtview[i] = new View(madicinepdf.this);

            dynamicedittxtview[i].setLayoutParams(edittxtparams21);
            dynamicedittxtview[i].setBackgroundColor(ContextCompat.getColor(madicinepdf.this, R.color.colorPrimary));
            dynamiclinear[i].addView(dynamicedittxtview[i]);
            // Supplier name column
            dynamicedittxtDOB[i] = new TextView(madicinepdf.this);


            dynamicedittxtDOB[i].setLayoutParams(edittxtparams2);
            dynamicedittxtDOB[i].setText(breedersArray.get(i).getsuppname());
            dynamicedittxtDOB[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtDOB[i].setSingleLine(true);
            dynamicedittxtDOB[i].setTextSize(15.0f);
            dynamicedittxtDOB[i].setTag(i);
            dynamicedittxtDOB[i].setGravity(Gravity.LEFT);

            dynamiclinear[i].addView(dynamicedittxtDOB[i]);






        }

    }

    public static int dpToPx(int dp) {
        // Uses the system display density rather than the activity's resources, and the cast
        // truncates: at density 2.0, dpToPx(100) is 200 px, while at 0.75, dpToPx(1) becomes 0 and
        // the 1dp rules vanish.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }



    public boolean checkPermissions() {
        // Below API 23 storage permission is granted at install time, so no runtime check is
        // needed and true is returned.
        if (Build.VERSION.SDK_INT >= 23) {

            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Show an expanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.

                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Write Storage permission is necessary to Save Pdf!!!");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(madicinepdf.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                } else {

                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                }
                // False is returned in both request paths because the grant, if any, arrives later
                // through the permission callback, not in this call.
                return false;

            } else {
                return true;

            }

        } else {
            return true;

        }

    }

    public Image screenShot(View view) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Uses the view's current laid-out size; if the view has not been measured yet its width
        // or height is 0 and Bitmap.createBitmap throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // JPEG at quality 80 keeps the PDF small; JPEG stores no alpha channel, so any
        // transparency in the view is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        Image image = null;
        try {
            // Returns null when iText cannot read the bytes; createPdfFileFromScreen then fails on
            // the first call to the image, inside its try block.
            image = Image.getInstance(stream.toByteArray());
            image.setAbsolutePosition(0,0);
        } catch (BadElementException ex) {
            Log.e("result",""+ex.toString());
            ex.printStackTrace();
        } catch (IOException ex) {
            Log.e("result",""+ex.toString());
            ex.printStackTrace();
        }
        return image;
    }




    /**
     * Any failure, including a null image from screenShot or an unwritable folder, ends in the
     * catch below. The catch logs and shows a toast, so no viewer is opened.
     */
    private void createPdfFileFromScreen(View view) {
        Document mDoc = new Document();
        try {
            // mkdir creates only the last folder level, and its boolean result is ignored, so a
            // failure surfaces later when the output stream is opened.
            File file = new File(Environment.getExternalStorageDirectory(),"MyFarm");
            if (!file.exists()){
                file.mkdir();
            }

            Image image = screenShot(view);
            // PdfWriter must be bound to the document before open(); the file is only complete
            // after mDoc.close() below finishes and flushes it.
            PdfWriter.getInstance(mDoc,new FileOutputStream(file+"/"+pdfName+".pdf"));
            mDoc.open();
            // Scales uniformly to fit 612 by 792 points while keeping the aspect ratio; an image
            // of 1080 by 1200 points takes the smaller factor 612/1080, about 0.567, and becomes
            // 612 by 680.
            image.scaleToFit(PageSize.LETTER.getWidth(),PageSize.LETTER.getHeight());

            // PDF coordinates start at the bottom-left, so the page height minus the scaled height
            // pins the image's top edge to the top of that frame; for the 612 by 680 example, y is
            // 792 minus 680, which is 112.
            image.setAbsolutePosition(0, PageSize.LETTER.getHeight()-image.getScaledHeight());
            mDoc.add(image);
            mDoc.close();

            // Called only after close, so the viewer receives a finished file; any exception from
            // the viewer hand-off is also caught below.
            openCageCardInPdf(file+"/"+pdfName+".pdf");

        } catch (Exception e) {
            Log.e("result",""+e.toString());
            e.printStackTrace();
            Toast.makeText(this, "Unable to create PDF!!", Toast.LENGTH_SHORT).show();
        }
    }


    public static Image getScreenShot(View view) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The drawing cache is copied into a new bitmap before the cache is disabled, because
        // disabling it can release the cached bitmap.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        Image image = null;
        try {
            image = Image.getInstance(stream.toByteArray());
            image.setAbsolutePosition(0,0);
        } catch (BadElementException ex) {
            Log.e("result",""+ex.toString());
            ex.printStackTrace();
        } catch (IOException ex) {
            Log.e("result",""+ex.toString());
            ex.printStackTrace();
        }
        return image;
    }

    private void openCageCardInPdf(String pdfUrlPath) {
        int start = 0;
        int end = 7;
        File file = new File(pdfUrlPath);
        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        // Checks whether any installed app handles the PDF MIME type before trying to start one,
        // so startActivity does not fail for lack of a handler.
        List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Paths built by createPdfFileFromScreen always include the storage root and
                // "/MyFarm/", so they are longer than seven characters and substring cannot go out
                // of range.
                String myFilePath = pdfUrlPath.substring(start, end);

                // Strip a "file://" prefix before resolving through the FileProvider
                if (myFilePath.matches("file://")) {
                    pdfUrlPath = pdfUrlPath.substring(end);
                }
                // The authority must match a provider declared in the manifest, and the file must
                // lie under one of its configured paths; otherwise getUriForFile throws
                // IllegalArgumentException, which reaches the catch in createPdfFileFromScreen.
                Uri pdfUrl = FileProvider.getUriForFile(this, "com.lanradex.mt.myfarm.provider", new File(pdfUrlPath));
                // Grants the receiving viewer temporary read access to the content Uri; without it
                // the viewer cannot open the file.
                testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                testIntent.setDataAndType(pdfUrl, "application/pdf");
                startActivity(testIntent);


            } else {
                // Before API 24 a plain file Uri is accepted, so a fresh intent without permission
                // flags is enough.
                Uri pdfUrl = Uri.fromFile(file);
                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                pdfIntent.setDataAndType(pdfUrl, "application/pdf");
                startActivity(pdfIntent);

            }


        } else {
            Toast.makeText(this, "No Application Available to View PDF!!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds rows in the table_main TableLayout: one header row of eleven white labels, then one
     * row per record with four cells derived only from the record's index, not from its data.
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


        // The header row is added before the loop, so it stays the first row of the table.
        stk.addView(tbrow0);
        for (int i = 0; i < breedersArray.size(); i++) {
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
            // Integer arithmetic runs left to right with truncation: for i = 5, 5 * 15 is 75, 75 /
            // 32 is 2, and 2 * 10 gives 20.
            t4v.setText("" + i * 15 / 32 * 10);
            t4v.setTextColor(Color.WHITE);
            t4v.setGravity(Gravity.CENTER);
            tbrow.addView(t4v);
            stk.addView(tbrow);
        }
    }

}

/*
 * Shows a medicine treatment card whose text fields are filled from Intent string extras, and on a
 * button press saves that card as a one-page PDF and opens it in a PDF viewer. onCreate fills the
 * views and sets pdfName; the click handler calls checkPermissions, then createPdfFileFromScreen,
 * which renders the card through getScreenShot into "MyFarm/<pdfName>.pdf" on external storage and
 * hands the path to openCageCardInPdf. On API 23 and above, write storage permission must already
 * be granted when the button is pressed; otherwise a request is made and the user has to press
 * again.
 */
package com.lanradex.mt.myfarm.activitys;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class cardmedicine extends AppCompatActivity {
    /**
     * Request code passed with every storage permission request in this activity.
     */
    private static final int REQUEST_CODE_FOR_EXTERNAL = 223;
    LinearLayout rootView,breederCard,litterCard,weanedLayout,noWeanedLayout;
    TextView cageCardTitle,rabbitid
            ,dose,enddate,madicinename,Treatmentreasom,
            administeredby,startdate;
    Button createCageCard;
    /**
     * Base name of the PDF file without the extension, built in setDataToLittersView, so it stays
     * empty until onCreate has run.
     */
    String pdfName="";


    /**
     * Turns the view's drawing cache into a JPEG at quality 80 and wraps the bytes in an iText
     * Image; on a BadElementException or IOException the trace is printed and null is returned.
     */
    public static Image getScreenShot(View view) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        view.setDrawingCacheEnabled(true);
        // The copy is needed because the cached bitmap is released once the cache is disabled on
        // the next line.
        Bitmap bitmap =  Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        Image image = null;
        try {
            image = Image.getInstance(stream.toByteArray());
            // This position is replaced by createPdfFileFromScreen before the image is added.
            image.setAbsolutePosition(0, 0);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardmedicine);
        rootView = (LinearLayout) findViewById(R.id.myCardView);

        createCageCard = (Button) findViewById(R.id.createCageCard);
        cageCardTitle = (TextView) findViewById(R.id.cageCardTitle);
        breederCard = (LinearLayout) findViewById(R.id.breederCard);
        litterCard = (LinearLayout) findViewById(R.id.litterCard);
        // Has to run before any click, since it also sets pdfName, which names the output file.
        setDataToLittersView();

        litterCard.setVisibility(View.VISIBLE);

        createCageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this returns false, the permission request is still pending and nothing
                // here retries, so the PDF is only written on a later tap.
                if(checkPermissions()){
                    createPdfFileFromScreen(rootView);
                }
            }
        });

        // PERMISSION_DENIED is -1, so both permissions are requested at startup only when both are
        // denied.
        if (Build.VERSION.SDK_INT >= 23) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) &&
                    (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == -1)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_CODE_FOR_EXTERNAL);
            }
        }
    }
    /**
     * Returns true below API 23 or when write permission is granted. Otherwise it starts a
     * request, through a rationale dialog if the system asks for one, and returns false at once
     * without waiting for the user's answer.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //Show Information about why you need the permission
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Write Storage permission is necessary to Save Pdf!!!");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(cardmedicine.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                        }
                    });
                    builder.create().show();
                } else {
                    //Just Request Permission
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

    private void setDataToLittersView(){
        Treatmentreasom = (TextView)findViewById(R.id.treatmentreason);
        madicinename = (TextView)findViewById(R.id.medicinename);
        rabbitid = (TextView)findViewById(R.id.RabbitId);
        startdate = (TextView)findViewById(R.id.sdate);
        dose = (TextView)findViewById(R.id.dperday);
        enddate = (TextView)findViewById(R.id.edate);
        administeredby = (TextView) findViewById(R.id.adminiby);
        noWeanedLayout = (LinearLayout)findViewById(R.id.noWeanedLayout);
        weanedLayout = (LinearLayout)findViewById(R.id.weanedLayout);

        Treatmentreasom.setText(getIntent().getStringExtra("treatmentid"));
        madicinename.setText(getIntent().getStringExtra("medicinename"));
        rabbitid.setText(getIntent().getStringExtra("rabitid"));
        startdate.setText(getIntent().getStringExtra("sdate"));
        dose.setText(getIntent().getStringExtra("doseanimal"));
        enddate.setText(getIntent().getStringExtra("edate"));
        administeredby.setText(getIntent().getStringExtra("adminiby"));
        // The name comes from the "litterId" extra; if that extra is missing, getStringExtra gives
        // null and the name becomes "Medicine_null".
        pdfName = "Medicine_"+getIntent().getStringExtra("litterId");
    }

    private void createPdfFileFromScreen(View view){
        Document document = new Document();
        FileOutputStream out = null;
        try {
            //Folder
            final File file = new File(Environment.getExternalStorageDirectory(), "MyFarm");
            // The return value of mkdir is not checked; if the folder cannot be created, the
            // FileOutputStream below throws and the catch block handles it.
            if (!file.exists()){
                file.mkdir();
            }
            Image image = getScreenShot(view);
            out = new FileOutputStream(file + "/" + pdfName+".pdf");
            PdfWriter.getInstance(document, out);
            //open the document
            document.open();
            // scaleToFit keeps the aspect ratio inside the 612 by 792 point Letter page; a 1080 by
            // 1920 screenshot scales by min(612/1080, 792/1920) = 0.4125 to 445.5 by 792.
            image.scaleToFit(PageSize.LETTER.getWidth(), PageSize.LETTER.getHeight());
            // PDF coordinates start at the bottom left, so y = page height minus scaled height
            // pins the image to the top edge; in the example above, y = 792 - 792 = 0.
            image.setAbsolutePosition(0, PageSize.LETTER.getHeight() - image.getScaledHeight());
            //Add image to document
            document.add(image);
            // The document is closed before the viewer is launched, so the file on disk is
            // complete when it is opened.
            document.close();
            openCageCardInPdf(file + "/" + pdfName+".pdf");
        } catch (Exception e) {
            // Any failure (permission, I/O, a null image) is logged and shown, the output stream is
            // closed, and no viewer is opened.
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            Toast.makeText(this, "Unable to create PDF!!", Toast.LENGTH_SHORT).show();
        }
    }

    private void openCageCardInPdf(String path) {
        File file = new File(path);
        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // The probe intent carries only a MIME type, so this checks that some installed activity
        // handles PDFs before any URI is attached.
        if (list.size() > 0) {
            //pdf app available
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String finalPath = path;
                if (finalPath.substring(0, 7).matches("file://")) {
                    finalPath = finalPath.substring(7);
                }
                // The authority must match a FileProvider declared by the app, and the file must
                // lie under a path that provider exposes; otherwise getUriForFile throws.
                Uri contentUri = FileProvider.getUriForFile(this, "com.lanradex.mt.myfarm.provider", new File(finalPath));
                // Without this flag the receiving viewer cannot read the content URI.
                testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                testIntent.setDataAndType(contentUri, "application/pdf");
                startActivity(testIntent);
            }
            else {
                // Below Android N a raw file URI can be given to another app, so no FileProvider
                // is used.
                testIntent.setDataAndType(Uri.fromFile(file), "application/pdf");
                startActivity(testIntent);
            }
        } else {
            Toast.makeText(this, "No Application Available to View PDF!!", Toast.LENGTH_SHORT).show();
        }
    }

}

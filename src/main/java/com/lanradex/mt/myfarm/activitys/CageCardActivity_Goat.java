/*
 * Builds a printable goat record card from data passed in the launching Intent, shows it on
 * screen, and on request saves it as a PDF and opens it. onCreate looks for the "breederId",
 * "litterId" or "WenersID" extra, calls the matching filler method and makes that card section
 * visible. Each filler copies extras into the views and sets pdfName. The print button checks the
 * storage permission and snapshots rootView into a Letter-sized PDF in a MyFarm folder on external
 * storage. That file is then handed to any installed PDF viewer.
 */
package com.lanradex.mt.myfarm.activitys;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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

public class CageCardActivity_Goat extends AppCompatActivity {

    /**
     * Shared by the breeder, litter and weaner sections; createweners rebinds nameView, colorView,
     * breadView, sexView, dobView, tvsireid and tvdamid to weaner-specific views, so these fields
     * point at whichever section's views were bound last.
     */
    TextView breederIdView,nameView,colorView,breadView,sexView,eartagView,cageCardTitle,wenersIdView;
    /**
     * Used as the PDF file name; stays empty unless one of the three filler methods runs, in which
     * case the saved file is just ".pdf".
     */
    String pdfName="";
    TextView tvpurchasedate, tvpurchasefrom, tvpurchaseprice,tvfemales,tvmales,tvsireid,tvdamid;
    TextView damId,sireID,sourceView;

    LinearLayout rootView,linearpurchaseddate,linearpurchasedfrom,linearpurchasedprice,linearsource, breederCard,WenersCard,litterCard;
    private static final int REQUEST_CODE_FOR_EXTERNAL = 223;

    Button createCageCard;

    //Breeder Card Altered Components
    TextView birthtyp,dobView,horntypView,eartypView,marking;

    //Weaners Card Altered Component
    TextView weightView,cageNoView;

    //Litter Card altered components
    TextView litterId,kits,buckId,doeId,litterDob,tvtitle,weaned,noWeaned,averageWeight,tvregid,Birth_WeightView, Date_WeanedView;
    LinearLayout noWeanedLayout,weanedLayout;

    /**
     * Captures the view's current drawing as JPEG at quality 80 and wraps the bytes in an iText
     * Image; returns null if iText cannot read the bytes, which makes the caller's scaleToFit fail
     * inside its catch block.
     */
    public static Image getScreenShot(View view) {

        ByteArrayOutputStream stream= new ByteArrayOutputStream();
        view.setDrawingCacheEnabled(true);
        // The cache bitmap is copied before the cache is disabled, because disabling it releases
        // that bitmap.
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        bmp.compress(Bitmap.CompressFormat.JPEG,80,stream);
        Image image = null;
        try {
            image = Image.getInstance(stream.toByteArray());
            // This position is provisional; createPdfFileFromScreen repositions the image after
            // scaling.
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
        setContentView(R.layout.activity_cage_card_goat);
        // rootView is the whole card container that gets rendered into the PDF.
        rootView=(LinearLayout)findViewById(R.id.myCardView);

        linearpurchaseddate=(LinearLayout)findViewById(R.id.linearpurchaseddate);
        linearpurchasedfrom=(LinearLayout)findViewById(R.id.linearpurchasedfrom);
        linearpurchasedprice=(LinearLayout)findViewById(R.id.linearpurchasedprice);
        linearsource=(LinearLayout)findViewById(R.id.linearsource);

        createCageCard=(Button)findViewById(R.id.createCageCard);
        cageCardTitle=(TextView)findViewById(R.id.cageCardTitle);
        tvfemales=(TextView)findViewById(R.id.tvfemales);
        tvmales=(TextView)findViewById(R.id.tvmales);
        breederCard=(LinearLayout)findViewById(R.id.breederCard);
        WenersCard=(LinearLayout)findViewById(R.id.wenerCard);
        litterCard=(LinearLayout)findViewById(R.id.litterCard);
        tvtitle=(TextView)findViewById(R.id.tvtitle);
        tvpurchasedate=(TextView)findViewById(R.id.tvpurchasedate);
        tvpurchasefrom=(TextView)findViewById(R.id.tvpurchasefrom);
        tvpurchaseprice=(TextView)findViewById(R.id.tvpurchaseprice);
        tvsireid=(TextView)findViewById(R.id.tvsireid);
        tvdamid=(TextView)findViewById(R.id.tvdamid);


        // The three checks are independent rather than else-if, so if several key extras are
        // present the last matching block's title and button text win, and pdfName comes from the
        // last filler called.
        if(getIntent().hasExtra("breederId")) {

            setAllDataToView();
            // Only the exact, case-sensitive value "Doe" gives a Doe card; any other value, such
            // as "doe" or "Buck", gives a Buck card.
            if(getIntent().getStringExtra("breedsex").equals("Doe")) {
                cageCardTitle.setText("Doe Card");
                tvtitle.setText("Doe Card");

                createCageCard.setText("Print Doe Card");

            } else{
                cageCardTitle.setText("Buck Card");
                tvtitle.setText("Buck Card");

                createCageCard.setText("Print Buck Card");

            }
            breederCard.setVisibility(View.VISIBLE);

        }

        if(getIntent().hasExtra("litterId")){
            setDataToLittersView();

            litterCard.setVisibility(View.VISIBLE);
            cageCardTitle.setText("Litter Card");
            tvtitle.setText("Litter Card");

            createCageCard.setText("Print Litter Card");
        }

        if(getIntent().hasExtra("WenersID")){
            createweners();
            WenersCard.setVisibility(View.VISIBLE);
            cageCardTitle.setText("Weaner Card");
            tvtitle.setText("Weaner Card");

            createCageCard.setText("Print Weaner Card");
        }

        createCageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkPermissions returns false whenever it had to ask for the permission, so no
                // PDF is made on that tap and the user has to tap again after granting.
                if(checkPermissions()) {
                    createPdfFileFromScreen(rootView);

                }

            }
        });

        // Asks for both storage permissions up front only when both are denied; if just one is
        // denied nothing is requested here, and the button path handles write access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_FOR_EXTERNAL);
            }
        }
    }


    /**
     * Returns true only when write storage access is already held or the device is below Android
     * M, where such permissions are granted at install; otherwise it starts an asynchronous
     * request and returns false immediately.
     */
    public boolean checkPermissions() {
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            result = ContextCompat.checkSelfPermission(CageCardActivity_Goat.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (result == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {

                // The rationale check is true after the user has denied the permission once, so an
                // explanation dialog is shown first and its Yes button repeats the request;
                // otherwise the system prompt is requested directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(CageCardActivity_Goat.this);
                    alertDialog.setCancelable(true);
                    alertDialog.setTitle("Permission necessary");
                    alertDialog.setMessage("Write Storage permission is necessary to Save Pdf!!!");

                    alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {

                            ActivityCompat.requestPermissions(CageCardActivity_Goat.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);

                        }
                    });

                    AlertDialog alert = alertDialog.create();
                    alert.show();

                } else {

                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                }
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Fills the litter section and also writes the shared purchase fields, but unlike
     * setAllDataToView it never changes the visibility of the purchase or source rows.
     */
    private void setDataToLittersView(){

        litterId=(TextView)findViewById(R.id.litterId);
        kits=(TextView)findViewById(R.id.kits);
        buckId=(TextView)findViewById(R.id.buckId);
        doeId=(TextView)findViewById(R.id.doeId);
        litterDob=(TextView)findViewById(R.id.litterDob);
        weaned=(TextView)findViewById(R.id.weaned);
        noWeaned=(TextView)findViewById(R.id.noWeaned);
        averageWeight=(TextView)findViewById(R.id.averageWeight);
        noWeanedLayout=(LinearLayout) findViewById(R.id.noWeanedLayout);
        weanedLayout=(LinearLayout) findViewById(R.id.weanedLayout);

        String  purchasedate = getIntent().getStringExtra("purchasedate");

        litterId.setText(getIntent().getStringExtra("litterId"));
        kits.setText(getIntent().getStringExtra("kits"));
        litterDob.setText(getIntent().getStringExtra("dob"));
        weaned.setText(getIntent().getStringExtra("weaned"));
        noWeaned.setText(getIntent().getStringExtra("noweaned"));
        averageWeight.setText(getIntent().getStringExtra("weight"));

        tvpurchasedate.setText(getIntent().getStringExtra("purchasedate"));
        tvpurchasefrom.setText(getIntent().getStringExtra("purchasefrom"));
        tvpurchaseprice.setText(getIntent().getStringExtra("purchaseprice"));
        String buckId_value=getIntent().getStringExtra("buckId");
        String doeId_value=getIntent().getStringExtra("doeId");

        // "Choose..." is treated as no parent selected, so the view keeps its layout default text;
        // a missing buckId or doeId extra makes equals throw.
        if(!buckId_value.equals("Choose...")) {
            buckId.setText(getIntent().getStringExtra("buckId"));
        }

        if(!doeId_value.equals("Choose...")) {
            doeId.setText(getIntent().getStringExtra("doeId"));
        }
        tvmales.setText(getIntent().getStringExtra("buck"));
        tvfemales.setText(getIntent().getStringExtra("does"));

        // The weaned date falls back to the birth date when it is missing or empty, but the next
        // check runs afterwards and blanks it when noweaned is blank. Example: weaned "" and
        // noweaned "4" shows the dob; weaned "" and noweaned "  " shows nothing.
        if(getIntent().getStringExtra("weaned") == null || getIntent().getStringExtra("weaned").equals("")){
            weaned.setText(getIntent().getStringExtra("dob"));
        }
            if(getIntent().getStringExtra("noweaned").trim().equals("")){
                weaned.setText("");

        }
        // For example, litterId "L7" gives the file name "Litter_L7.pdf".
        pdfName="Litter_"+getIntent().getStringExtra("litterId");

    }
    /**
     * Fills the breeder section, covering identity, traits, parents and purchase details, and
     * names the PDF "Breeder_" plus the breeder ID.
     */
    private void setAllDataToView(){
        breederIdView=(TextView)findViewById(R.id.breederIdView);
        nameView=(TextView)findViewById(R.id.nameView);
        colorView=(TextView)findViewById(R.id.colorView);
        eartagView=(TextView)findViewById(R.id.eartag);
        breadView=(TextView)findViewById(R.id.breadView);
        sexView=(TextView)findViewById(R.id.sexView);


        dobView=(TextView)findViewById(R.id.dobView);
        horntypView=(TextView)findViewById(R.id.horntypView);
        eartypView=(TextView)findViewById(R.id.eartypView);
        marking=(TextView)findViewById(R.id.markingView);
        birthtyp=(TextView)findViewById(R.id.borntypView);

        tvregid=(TextView)findViewById(R.id.regid);
        Birth_WeightView=(TextView)findViewById(R.id.Birth_WeightView);

        Date_WeanedView=(TextView)findViewById(R.id.Date_WeanedView);

        breederIdView.setText(getIntent().getStringExtra("breederId"));
        nameView.setText(getIntent().getStringExtra("breedName"));
        eartagView.setText(getIntent().getStringExtra("eartagNo"));

        horntypView.setText(getIntent().getStringExtra("horntyp"));
        eartypView.setText(getIntent().getStringExtra("eartyp"));
        marking.setText(getIntent().getStringExtra("marking"));

        birthtyp.setText(getIntent().getStringExtra("birthtyp"));
        tvregid.setText(getIntent().getStringExtra("regid"));
        colorView.setText(getIntent().getStringExtra("breedColor"));
        breadView.setText(getIntent().getStringExtra("breed"));
        sexView.setText(getIntent().getStringExtra("breedsex"));

        dobView.setText(getIntent().getStringExtra("dob"));
        pdfName="Breeder_"+getIntent().getStringExtra("breederId");

        tvpurchasedate.setText(getIntent().getStringExtra("purchasedate"));
        tvpurchasefrom.setText(getIntent().getStringExtra("purchasefrom"));
        tvpurchaseprice.setText(getIntent().getStringExtra("purchaseprice"));

        Birth_WeightView.setText(getIntent().getStringExtra("birth_Weight"));
        Date_WeanedView.setText(getIntent().getStringExtra("date_Weaned"));
        String sireid_value=getIntent().getStringExtra("sireid");
        String damid_value=getIntent().getStringExtra("damid");

        // As in the litter card, the "Choose..." placeholder leaves the parent ID unset.
        if(!sireid_value.equals("Choose...")) {
            tvsireid.setText(getIntent().getStringExtra("sireid"));
        }

        if(!damid_value.equals("Choose...")){
            tvdamid.setText(getIntent().getStringExtra("damid"));
        }
        // A purchase date that is non-empty after trimming marks a bought animal, so the purchase
        // rows are shown and the source row hidden; an all-space date such as "  " counts as not
        // purchased and shows only the source row.
        if(!getIntent().getStringExtra("purchasedate").equalsIgnoreCase("") && getIntent().getStringExtra("purchasedate").trim().length()>0){

            tvpurchasedate.setVisibility(View.VISIBLE);
            tvpurchasefrom.setVisibility(View.VISIBLE);
            tvpurchaseprice.setVisibility(View.VISIBLE);
            linearsource.setVisibility(View.GONE);
            linearpurchaseddate.setVisibility(View.VISIBLE);
            linearpurchasedfrom.setVisibility(View.VISIBLE);
            linearpurchasedprice.setVisibility(View.VISIBLE);

            }else {
            tvpurchasedate.setVisibility(View.GONE);
            tvpurchasefrom.setVisibility(View.GONE);
            tvpurchaseprice.setVisibility(View.GONE);
            linearsource.setVisibility(View.VISIBLE);
            linearpurchaseddate.setVisibility(View.GONE);
            linearpurchasedfrom.setVisibility(View.GONE);
            linearpurchasedprice.setVisibility(View.GONE);

            }


    }

    /**
     * Fills the weaner section; because it reassigns shared view fields to weaner views, it must
     * run after any other filler in onCreate for those fields to point at the visible section.
     */
    public void createweners(){

        wenersIdView=(TextView)findViewById(R.id.wenerIdView);
        nameView=(TextView)findViewById(R.id.wenernameView);
        colorView=(TextView)findViewById(R.id.wenercolorView);
        breadView=(TextView)findViewById(R.id.wenerbreadView);
        sexView=(TextView)findViewById(R.id.wenersexView);
        weightView=(TextView)findViewById(R.id.wenerweightView);
        cageNoView=(TextView)findViewById(R.id.wenercageNoView);
        dobView=(TextView)findViewById(R.id.wenerdobView);
        tvsireid=(TextView)findViewById(R.id.weners_Sireid);
        tvdamid=(TextView)findViewById(R.id.weners_Damid);
        TextView tvregid=(TextView)findViewById(R.id.wenerregidView);
        TextView tveartag=(TextView)findViewById(R.id.wenereartagView);

        wenersIdView.setText(getIntent().getStringExtra("WenersID"));
        nameView.setText(getIntent().getStringExtra("Name"));
        colorView.setText(getIntent().getStringExtra("color"));
        breadView.setText(getIntent().getStringExtra("breed"));
        sexView.setText(getIntent().getStringExtra("sex"));

        // The weight gets the unit saved under "Unit" in UserSettings, e.g. "12" and "kg" give "12
        // kg"; with no saved unit the text ends in a trailing space.
        SharedPreferences settings = getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        String str = settings.getString("Unit", "");
        weightView.setText(getIntent().getStringExtra("weight")+" "+str);

        cageNoView.setText(getIntent().getStringExtra("pen"));
        dobView.setText(getIntent().getStringExtra("dob"));
        tvregid.setText(getIntent().getStringExtra("regid"));
        tveartag.setText(getIntent().getStringExtra("EarTag"));
        String Sire=getIntent().getStringExtra("Sire");
        String damid=getIntent().getStringExtra("Dam");

        if(!Sire.equals("Choose...")) {
            tvsireid.setText(getIntent().getStringExtra("Sire"));
        }

        if(!damid.equals("Choose...")){
            tvdamid.setText(getIntent().getStringExtra("Dam"));
        }
        pdfName="Weners_"+getIntent().getStringExtra("WenersID");

    }



    /**
     * Builds the PDF in a fixed order: ensure the folder exists, snapshot the view, bind the
     * writer to the file, open the document, add the image, close, then launch the viewer. The
     * writer must be attached before open(), and close() flushes the file before the viewer reads
     * it.
     */
    private void createPdfFileFromScreen(final View view){

        Document document = new Document(PageSize.LETTER);
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "MyFarm" );
            // mkdir creates only this last folder level, directly under the external storage root.
            if (!dir.exists()) {
                dir.mkdir();
            }
            Image image = getScreenShot(view);

            PdfWriter.getInstance(document, new FileOutputStream(dir + "/" + pdfName + ".pdf"));

            document.open();

            // scaleToFit keeps the aspect ratio while fitting the 612 by 792 point Letter page.
            image.scaleToFit(PageSize.LETTER.getWidth(), PageSize.LETTER.getHeight());
            // PDF coordinates start at the bottom left, so y is the page height minus the scaled
            // height, which pins the image's top edge to the top of the page. Example: a scaled
            // height of 500 gives y = 792 - 500 = 292.
            image.setAbsolutePosition(0, PageSize.LETTER.getHeight() - image.getScaledHeight());
            document.add(image);

            document.close();

            openCageCardInPdf(dir + "/" + pdfName + ".pdf");
        }
        catch(Exception e){
            e.printStackTrace();
            Toast.makeText(CageCardActivity_Goat.this,"Unable to create PDF!!",Toast.LENGTH_SHORT).show();
        }


       }

    /**
     * Opens the saved PDF in an external viewer, first checking that at least one activity can
     * handle the PDF type.
     */
    private void openCageCardInPdf(String url) {
        File pdfFile = new File(url);
        PackageManager packageManager = getPackageManager();

        Intent intent= new Intent(Intent.ACTION_VIEW);
        intent.setType("application/pdf");
        // The query uses a type-only intent, so it finds apps that accept PDFs in general, before
        // any file URI is attached.
        List list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                String url_update;
                if(url.substring(0,7).matches("file://")){

                    url_update = url.substring(7);
                }else{
                    url_update = url;
                }

                Uri contentUri = FileProvider.getUriForFile(this, "com.lanradex.mt.myfarm.provider", new File(url_update));

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/pdf");
                startActivity(intent);
            }else{
                // Before N, a plain file URI can be handed to the viewer directly.
                intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
                startActivity(intent);
            }

        }else{
            Toast.makeText(CageCardActivity_Goat.this,"No Application Available to View PDF!!",Toast.LENGTH_SHORT).show();
        }
    }
}

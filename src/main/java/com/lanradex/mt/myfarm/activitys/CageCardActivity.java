/*
 * Shows one of several farm record cards (breeder, litter, kit or weaner) filled from Intent
 * extras, then turns it into a one-page PDF and opens it in a viewer app. onCreate picks the card
 * by which extras are present, and the chosen filler method binds its views, copies in the values
 * and sets pdfName. Clicking the print button checks storage permission, screenshots the root
 * layout into a JPEG-backed iText Image, and writes it to a letter-size PDF in a MyFarm folder on
 * external storage. openCageCardInPdf then hands the file to a PDF viewer, through a FileProvider
 * URI on Android N and above.
 */
package com.lanradex.mt.myfarm.activitys;

import android.Manifest;
import android.annotation.TargetApi;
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

public class CageCardActivity extends AppCompatActivity {

    /**
     * Only the card sections that onCreate makes visible are shown; the filler methods toggle the
     * purchase and source rows.
     */
    LinearLayout rootView,linearpurchaseddate,linearpurchasedfrom,linearpurchasedprice,linearsource,litterCard,WenersCard,kitsCard,breederCard,noWeanedLayout,weanedLayout;
    Button createCageCard;
    TextView sexView,kitIdView,txt_kit,wenersIdView,tvdamid,tvsireid,weightView,litterDob,tvfemales,tvmales,
             dateAquiredView,breederIdView,father, averageWeight,mother,cageNoView,buckId, doeId, breadView, colorView, nameView, dobView, idview, cageCardTitle, litterId, kits, weaned, noWeaned,tvpurchasedate,tvpurchasefrom,tvpurchaseprice,tvtitle,tvRegView,tvGrandChView,tvShowQualityView;
    /**
     * Base name of the PDF file. Each filler method sets it to a prefix plus the record id, for
     * example "Litter_" plus "12" gives "Litter_12.pdf". It stays empty if no known extra is
     * present.
     */
    String pdfName = "";
    /**
     * Request code passed with every storage permission request in this activity.
     */
    private static final int REQUEST_CODE_FOR_EXTERNAL = 223;

    // metheod to capture the view of layout...
    public static Image getScreenShot(View view) {
        // Captures the view's current drawing as an iText Image by going through a Bitmap and JPEG
        // bytes.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        view.setDrawingCacheEnabled(true);
        // The bitmap is copied before the cache is disabled, because disabling it releases the
        // cache bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        // JPEG at quality 80 keeps the byte array smaller than a lossless format, at some loss of
        // sharpness in the PDF.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        Image myImage = null;
        try {
            myImage = Image.getInstance(stream.toByteArray());
            // createPdfFileFromScreen later replaces this position with one that pins the image to
            // the top of the page.
            myImage.setAbsolutePosition(0, 0);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null if iText could not read the bytes; the exceptions are only printed here.
        return myImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cage_card);
        // rootView is the layout that gets screenshotted, so whatever is visible inside it ends up
        // in the PDF.
        rootView = (LinearLayout) findViewById(R.id.myCardView);
        linearpurchaseddate=(LinearLayout) findViewById(R.id.linearpurchaseddate);
        linearpurchasedfrom =(LinearLayout) findViewById(R.id.linearpurchasedfrom);
        linearpurchasedprice=(LinearLayout) findViewById(R.id.linearpurchasedprice);
        linearsource=(LinearLayout) findViewById(R.id.linearsource);
        createCageCard = (Button) findViewById(R.id.createCageCard);
        cageCardTitle = (TextView) findViewById(R.id.cageCardTitle);
        tvfemales=(TextView) findViewById(R.id.tvfemales);
        tvmales=(TextView)findViewById(R.id.tvmales);
        idview = (TextView) findViewById(R.id.IdView);
        txt_kit = (TextView) findViewById(R.id.txt_kit);
        breederCard = (LinearLayout) findViewById(R.id.breederCard);
        WenersCard = (LinearLayout) findViewById(R.id.wenerCard);
        litterCard = (LinearLayout) findViewById(R.id.litterCard);
        kitsCard = (LinearLayout) findViewById(R.id.kitsCard);
        tvtitle=(TextView)findViewById(R.id.tvtitle);

        tvpurchasedate=(TextView)findViewById(R.id.tvpurchasedate);
        tvpurchasefrom=(TextView)findViewById(R.id.tvpurchasefrom);
        tvpurchaseprice=(TextView)findViewById(R.id.tvpurchaseprice);
        // These two are bound to the litter and breeder sire/dam views here. createweners and
        // setDataToKitsView rebind them to their own card's views.
        tvsireid = (TextView) findViewById(R.id.tvsireid);
        tvdamid = (TextView) findViewById(R.id.tvdamid);





        // Each card type is chosen by its own extra and tested separately. If an Intent carried
        // several, every matching card would be filled, and the last block run would decide the
        // title, button text and pdfName.
        if (getIntent().hasExtra("breederId")) {
            // Filled before the section is shown. getStringExtra("breedsex") below must be
            // non-null, because equals is called on it.
            setAllDataToView();
            breederCard.setVisibility(View.VISIBLE);
            // Only the exact string "Doe" gives the doe labels; any other value, including "doe",
            // shows the buck labels.
            if (getIntent().getStringExtra("breedsex").equals("Doe")) {
                idview.setText("Doe I.D");
                cageCardTitle.setText("Doe Card");
                tvtitle.setText("Doe Card");
                createCageCard.setText("Print Doe Card");
            } else {
                idview.setText("Buck I.D");
                cageCardTitle.setText("Buck Card");
                tvtitle.setText("Buck Card");
                createCageCard.setText("Print Buck Card");
            }
        }

        if (getIntent().hasExtra("litterId")) {
            setDataToLittersView();
            litterCard.setVisibility(View.VISIBLE);
            cageCardTitle.setText("Litter Card");
            tvtitle.setText("Litter Card");
            createCageCard.setText("Print Litter Card");
        }

        if (getIntent().hasExtra("kits_record_id")) {
            setDataToKitsView();
            kitsCard.setVisibility(View.VISIBLE);
            // The species setting in "spnvalue" (default "Rabbits") decides the wording: "Goats"
            // turns kit labels into kid labels.
            SharedPreferences spn = getSharedPreferences("spnvalue", MODE_PRIVATE);
            String animals = spn.getString("animals", "Rabbits");
            if (animals.equals("Goats")) {
                cageCardTitle.setText("Kid Card");
                tvtitle.setText("Kid Card");
                createCageCard.setText("Print Kid Card");
                txt_kit.setText("Kid I.D");
            } else {
                cageCardTitle.setText("Kit Card");
                tvtitle.setText("Kit Card");
                createCageCard.setText("Print Kit Card");
            }
        }

        if (getIntent().hasExtra("WenersID")) {
            createweners();
            WenersCard.setVisibility(View.VISIBLE);
            cageCardTitle.setText("Weaner Card");
            tvtitle.setText("Weaner Card");
            createCageCard.setText("Print Weaner Card");
        }

        createCageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When permission is missing, checkPermissions starts a request and returns false,
                // so this click makes no PDF; the user must click again after granting.
                if (checkPermissions()) {
                    createPdfFileFromScreen(rootView); // to view the layout in
                                                       // pdf....
                }
            }
        });

        // for marshmallow and above.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    // This first request is made only when both write and read storage are denied.
                    // If just one is denied, no request is made here and the button's check
                    // handles it.
                    if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
                    {
                        ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_CODE_FOR_EXTERNAL
                        );
                    }
                }
    }

    /**
     * Returns true below Android M, where install-time permissions apply, or when write storage is
     * already granted. Otherwise it asks for the permission, first explaining why in a dialog if
     * Android says a rationale should be shown, and returns false.
     */
    public boolean checkPermissions() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    final android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Write Storage permission is necessary to Save Pdf!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            // Requested only if the user taps yes; cancelling the dialog requests
                            // nothing.
                            ActivityCompat.requestPermissions(CageCardActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                        }
                    });
                    android.support.v7.app.AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE_FOR_EXTERNAL);
                }
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Fills the litter card from the Intent extras and names the PDF after the litter id.
     */
    private void setDataToLittersView() {
        litterId = (TextView) findViewById(R.id.litterId);
        kits = (TextView) findViewById(R.id.kits);
        buckId = (TextView) findViewById(R.id.buckId);
        doeId = (TextView) findViewById(R.id.doeId);
        litterDob = (TextView) findViewById(R.id.litterDob);
        weaned = (TextView) findViewById(R.id.weaned);
        noWeaned = (TextView) findViewById(R.id.noWeaned);
        averageWeight = (TextView) findViewById(R.id.averageWeight);
        noWeanedLayout = (LinearLayout) findViewById(R.id.noWeanedLayout);
        weanedLayout = (LinearLayout) findViewById(R.id.weanedLayout);

        String DATE = getIntent().getStringExtra("purchasedate");

        litterId.setText(getIntent().getStringExtra("litterId"));
        kits.setText(getIntent().getStringExtra("kits"));
        buckId.setText(getIntent().getStringExtra("buckId"));
        doeId.setText(getIntent().getStringExtra("doeId"));
        litterDob.setText(getIntent().getStringExtra("dob"));
        weaned.setText(getIntent().getStringExtra("weaned"));
        noWeaned.setText(getIntent().getStringExtra("noweaned"));
        averageWeight.setText(getIntent().getStringExtra("weight"));
        tvpurchasedate.setText(getIntent().getStringExtra("purchasedate"));
        tvpurchasefrom.setText(getIntent().getStringExtra("purchasefrom"));
        tvpurchaseprice.setText(getIntent().getStringExtra("purchaseprice"));

        String sireid=getIntent().getStringExtra("buckId");
        String damid=getIntent().getStringExtra("doeId");

        // "Choose..." is the placeholder value used for no parent selected; in that case, or when
        // the extra is missing, the sire/dam view keeps its layout text.
        if(sireid != null&&!sireid.equals("Choose...")){
            tvsireid.setText(getIntent().getStringExtra("buckId"));
        }
        if(damid != null&&!damid.equals("Choose...")) {
            tvdamid.setText(getIntent().getStringExtra("doeId"));
        }


        tvmales.setText(getIntent().getStringExtra("buck"));
        tvfemales.setText(getIntent().getStringExtra("does"));

        // With no weaning date, the weaned field shows the date of birth instead.
        if (getIntent().getStringExtra("weaned") == null
                || getIntent().getStringExtra("weaned").equals("")) {
            weaned.setText(getIntent().getStringExtra("dob"));
        }


        // Runs after the fallback above and wins over it: a blank "noweaned" count clears the
        // weaned field, even if it was just set to the birth date. The "noweaned" extra must be
        // present, because trim is called on it.
        if (getIntent().getStringExtra("noweaned").trim().equals("")) {
            weaned.setText("");
        }

        pdfName = "Litter_" + getIntent().getStringExtra("litterId");
    }

    /**
     * Fills the breeder card from the extras. The "sireid", "damid" and "purchasedate" extras must
     * be non-null, because methods are called on them below.
     */
    private void setAllDataToView() {

        breederIdView = (TextView) findViewById(R.id.breederIdView);
        father = (TextView) findViewById(R.id.father);
        mother = (TextView) findViewById(R.id.mother);
        nameView = (TextView) findViewById(R.id.nameView);
        colorView = (TextView) findViewById(R.id.colorView);
        cageNoView = (TextView) findViewById(R.id.cageNoView);
        breadView = (TextView) findViewById(R.id.breadView);
        sexView = (TextView) findViewById(R.id.sexView);
        dobView = (TextView) findViewById(R.id.dobView);
        dateAquiredView = (TextView) findViewById(R.id.dateAquiredView);
        weightView = (TextView) findViewById(R.id.weightView);
        tvRegView = (TextView) findViewById(R.id.tvReg);
        tvGrandChView = (TextView) findViewById(R.id.tvGrandCh);
        tvShowQualityView = (TextView) findViewById(R.id.tvShowQuality);
        breederIdView.setText(getIntent().getStringExtra("breederId"));
        father.setText(getIntent().getStringExtra("father"));
        mother.setText(getIntent().getStringExtra("mother"));
        nameView.setText(getIntent().getStringExtra("breedName"));
        cageNoView.setText(getIntent().getStringExtra("breedCageNo"));
        colorView.setText(getIntent().getStringExtra("breedColor"));
        breadView.setText(getIntent().getStringExtra("breed"));
        sexView.setText(getIntent().getStringExtra("breedsex"));
        dobView.setText(getIntent().getStringExtra("dob"));
        tvRegView.setText(getIntent().getStringExtra("regs"));
        tvGrandChView.setText(getIntent().getStringExtra("grandch"));
        tvShowQualityView.setText(getIntent().getStringExtra("showqulity"));
        dateAquiredView.setText(getIntent().getStringExtra("acquiredDate"));
        weightView.setText(getIntent().getStringExtra("weight"));
        pdfName = "Breeder_" + getIntent().getStringExtra("breederId");

        tvpurchasedate.setText(getIntent().getStringExtra("purchasedate"));
        tvpurchasefrom.setText(getIntent().getStringExtra("purchasefrom"));
        tvpurchaseprice.setText(getIntent().getStringExtra("purchaseprice"));

        String sireid=getIntent().getStringExtra("sireid");
        String damid=getIntent().getStringExtra("damid");

        if(!sireid.equals("Choose...")){
            tvsireid.setText(getIntent().getStringExtra("sireid"));
        }
        if(!damid.equals("Choose...")) {
            tvdamid.setText(getIntent().getStringExtra("damid"));
        }

        String DATE = getIntent().getStringExtra("purchasedate");
        // An empty or whitespace-only purchase date means the animal was not bought. The three
        // purchase rows are hidden and the source row is shown; otherwise the purchase rows are
        // shown and the source row is hidden.
        if(DATE.equalsIgnoreCase("") || DATE.trim().length()<=0){
            tvpurchasedate.setVisibility(View.GONE);
            tvpurchasefrom.setVisibility(View.GONE);
            tvpurchaseprice.setVisibility(View.GONE);
            linearpurchaseddate.setVisibility(View.GONE);
            linearpurchasedfrom.setVisibility(View.GONE);
            linearpurchasedprice.setVisibility(View.GONE);
            linearsource.setVisibility(View.VISIBLE);
        }else{
            tvpurchasedate.setVisibility(View.VISIBLE);
            tvpurchasefrom.setVisibility(View.VISIBLE);
            tvpurchaseprice.setVisibility(View.VISIBLE);
            linearsource.setVisibility(View.GONE);
            linearpurchaseddate.setVisibility(View.VISIBLE);
            linearpurchasedfrom.setVisibility(View.VISIBLE);
            linearpurchasedprice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the weaner card. It rebinds the shared view fields, including tvsireid and tvdamid, to
     * the weaner layout's views, so later writes through those fields go to this card.
     */
    public void createweners() {
        wenersIdView = (TextView) findViewById(R.id.wenerIdView);
        nameView = (TextView) findViewById(R.id.wenernameView);
        colorView = (TextView) findViewById(R.id.wenercolorView);
        breadView = (TextView) findViewById(R.id.wenerbreadView);
        sexView = (TextView) findViewById(R.id.wenersexView);
        weightView = (TextView) findViewById(R.id.wenerweightView);
        cageNoView = (TextView) findViewById(R.id.wenercageNoView);
        dobView = (TextView) findViewById(R.id.wenerdobView);
        tvsireid = (TextView) findViewById(R.id.weners_Sireid);
        tvdamid = (TextView) findViewById(R.id.weners_Damid);

        wenersIdView.setText(getIntent().getStringExtra("WenersID"));
        nameView.setText(getIntent().getStringExtra("Name"));
        colorView.setText(getIntent().getStringExtra("color"));
        breadView.setText(getIntent().getStringExtra("breed"));
        sexView.setText(getIntent().getStringExtra("sex"));
        weightView.setText(getIntent().getStringExtra("weight"));
        cageNoView.setText(getIntent().getStringExtra("CageNo"));
        dobView.setText(getIntent().getStringExtra("dob"));
        String ssire= getIntent().getStringExtra("Sire");
        String sdam=getIntent().getStringExtra("Dam");
        // Same "Choose..." placeholder rule as the other cards. "Sire" and "Dam" must be present,
        // because equals is called on them.
        if(!ssire.equals("Choose...")){
            tvsireid.setText(getIntent().getStringExtra("Sire"));
        }
        if(!sdam.equals("Choose...")) {
            tvdamid.setText(getIntent().getStringExtra("Dam"));
        }
        pdfName = "Weners_" + getIntent().getStringExtra("WenersID");
    }

    /**
     * Fills the kit card. Dam and sire come from a stored name string, not from the Intent.
     */
    public void setDataToKitsView() {

        // stored as "...(damId:sireId)..."
        SharedPreferences spliiterid = getSharedPreferences("liiterdbid", MODE_PRIVATE);
        // Example trace: the stored value "X(D12:B7)" splits on ":" into "X(D12" and "B7)".
        // Splitting the first part on "(" gives "D12" at index 1 as the dam, and splitting the
        // second on ")" gives "B7" at index 0 as the sire.
        String damsirid = spliiterid.getString("rabbit_name", " ");
        String  sampledamsire= damsirid;
        String [] damsirearray= sampledamsire.split(":");

        String sampledamid= damsirearray[0];
        String samplesiere= damsirearray[1];

        String damid[] = sampledamid.split("\\(");
        String samplesire[] = samplesiere.split("\\)");

        String damids = damid[1];
        String sire = samplesire[0];

        kitIdView = (TextView) findViewById(R.id.kitIdView);
        nameView = (TextView) findViewById(R.id.kitnameView);
        colorView = (TextView) findViewById(R.id.kitcolorNoView);
        breadView = (TextView) findViewById(R.id.kitbreadView);
        sexView = (TextView) findViewById(R.id.kitsexView);
        weightView = (TextView) findViewById(R.id.kitweightView);
        dobView = (TextView) findViewById(R.id.kitdobView);
        tvsireid = (TextView) findViewById(R.id.kit_Sire);
        tvdamid = (TextView) findViewById(R.id.kit_Damid);

        kitIdView.setText(getIntent().getStringExtra("kits_record_id"));
        nameView.setText(getIntent().getStringExtra("name"));
        colorView.setText(getIntent().getStringExtra("color"));
        breadView.setText(getIntent().getStringExtra("bred"));
        sexView.setText(getIntent().getStringExtra("sex"));


        SharedPreferences shapref = getSharedPreferences("UserSettings", MODE_PRIVATE);
        // The unit is added straight after the number with no space, so weight "2.5" shows as
        // "2.5Kgs" with the default unit.
        String usrunit = shapref.getString("Unit", "Kgs");
        weightView.setText(getIntent().getStringExtra("weight") + usrunit);
        dobView.setText(getIntent().getStringExtra("dob"));
        tvdamid.setText(damids);
        tvsireid.setText(sire);
        pdfName = "Kits_" + getIntent().getStringExtra("kits_record_id");
    }

    /**
     * Builds the PDF in a fixed order: make sure the folder exists, take the screenshot, open the
     * writer on the file, add the scaled image, close, then open the file in a viewer.
     */
    private void createPdfFileFromScreen(View vieww) {
        Document document = new Document(PageSize.LETTER);
        //checking folder is exist or not and createing the folder...

        try {

            File folder = new File(
                    Environment.getExternalStorageDirectory(), "MyFarm");
            // Only the MyFarm folder itself is created; mkdir does not create missing parent
            // directories.
            if (!folder.exists()) {
                folder.mkdir();
            }
            // The screenshot is taken before the writer opens the file, so the captured layout is
            // the one on screen when the button was clicked.
            Image img = getScreenShot(vieww); // to capture the layout view and
            // convert in to an image...
            PdfWriter.getInstance(document, new FileOutputStream(folder + "/"
                    + pdfName + ".pdf"));
            document.open();
            // Scales the image to fit within the letter page of 612 by 792 points while keeping
            // its aspect ratio.
            img.scaleToFit(PageSize.LETTER.getWidth(),
                    PageSize.LETTER.getHeight());
            // PDF coordinates start at the bottom-left, so y is the page height minus the image
            // height, which puts the image at the top. For example, an image scaled to 612 by 400
            // goes at y = 792 - 400 = 392.
            img.setAbsolutePosition(0,
                    PageSize.LETTER.getHeight() - img.getScaledHeight());
            document.add(img); // adding the image in to the file...
            document.close();
            // Runs only after close() has finished, so the viewer gets a complete file.
            openCageCardInPdf(folder + "/" + pdfName + ".pdf");
        } catch (Exception e) {

            e.printStackTrace();
            // An open document means the failure came after the file was created, so the partly
            // written PDF is deleted. A failure before open leaves nothing to remove at this path.
            if (document.isOpen()) {
                new File(Environment.getExternalStorageDirectory(), "MyFarm/"
                        + pdfName + ".pdf").delete();
            }
            Toast.makeText(this, "Unable to create PDF!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the PDF in an external viewer, but only if some installed activity handles ACTION_VIEW
     * for "application/pdf"; otherwise it shows a toast.
     */
    private void openCageCardInPdf(String destination) {

        File file = new File(destination);
        // Check for a handler to handle this intent...
        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        List list = packageManager.queryIntentActivities(testIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            // Open the pdf in a viewer app...
            if( Build.VERSION.SDK_INT >=Build.VERSION_CODES.N){
                if((destination.substring(0,7).matches("file://"))){
                    destination=destination.substring(7);
                }
                // From Android N on, a file URI shared with another app throws an exception, so a
                // content URI from FileProvider is used instead. The authority string must match a
                // provider configured for this app, or getUriForFile throws.
                Uri Share_Uri = FileProvider.getUriForFile(this, "com.lanradex.mt.myfarm.provider", new File(destination));
                // Without this flag, the viewer app cannot read the content URI.
                testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                testIntent.setDataAndType(Share_Uri, "application/pdf");
                startActivity(testIntent);

            } else{
                // Below Android N, a plain file URI is still allowed and needs no grant flag.
                testIntent.setDataAndType(Uri.fromFile(file), "application/pdf");

                startActivity(testIntent);
            }
        } else {
            Toast.makeText(this, "No Application Available to View PDF!!", Toast.LENGTH_SHORT).show();
        }
    }
}

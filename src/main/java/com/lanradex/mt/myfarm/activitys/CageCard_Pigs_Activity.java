/*
 * Shows a printable card for one pig record (a breeder, a litter or a weaner), filled from Intent
 * extras, and exports that card as a one-page PDF. onCreate picks which card sections to fill by
 * checking which extra keys are present. Each filler method sets pdfName, which is read later.
 * When the button is tapped, checkPermissions must pass; then createPdfFileFromScreen turns
 * rootView into a JPEG snapshot, writes a letter-size PDF into a MyFarm folder on external
 * storage, and openCageCardInPdf hands the file to a PDF viewer.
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

public class CageCard_Pigs_Activity extends AppCompatActivity {
    LinearLayout linearpurchaseddate,linearpurchasedfrom,linearpurchasedprice,linearpurchasedweight,linearsource;
     LinearLayout WenersCard, rootView, breederCard, litterCard, noWeanedLayout, weanedLayout;
    Button createCageCard;
    TextView breederIdView, nameView, colorView, cageNoView, breadView, sexView, dobView, dateAquiredView, weightView,
            tvtitle,father,mother, litterId, kits, buckId, averageWeight, doeId, litterDob, weaned, noWeaned,
            tvpurchasedate,tvpurchasefrom,tvpurchaseprice,tvpurchaseweight,tvsireid,tvdamid,
            wenersIdView, unitnoView, eartagView,tv_ids;
    /**
     * Request code used for every storage permission prompt this activity starts, from onCreate
     * and from checkPermissions.
     */
    private static final int REQUEST_CODE_FOR_EXTERNAL = 223;

    TextView cageCardTitle;
    /**
     * Base file name without extension, set by whichever filler method runs last. If none runs it
     * stays empty and the file is written as "MyFarm/.pdf". For example, breederIdpig "P12" gives
     * "Breeder_P12.pdf".
     */
    String pdfName = "";
    /**
     * Draws the view through its drawing cache, compresses the bitmap to JPEG at quality 80 and
     * wraps the bytes in an iText Image. It returns null if iText rejects the bytes.
     * createPdfFileFromScreen then fails inside its try block and shows its toast.
     */
    public static Image getScreenShot(View view) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        view.setDrawingCacheEnabled(true);
        // Copies the cached bitmap, because the cache is released on the next line and the copy
        // must outlive it.
        Bitmap bm = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        bm.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        Image image = null;
        try {
            image = Image.getInstance(stream.toByteArray());
            // This position is overwritten in createPdfFileFromScreen once the image has been
            // scaled.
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
        setContentView(R.layout.activity_cage_card_pigs_);
        rootView = (LinearLayout) findViewById(R.id.myCardView);
        linearpurchaseddate = (LinearLayout) findViewById(R.id.linearpurchaseddate);
        linearpurchasedfrom = (LinearLayout) findViewById(R.id.linearpurchasedfrom);
        linearpurchasedprice = (LinearLayout) findViewById(R.id.linearpurchasedprice);
        linearpurchasedweight = (LinearLayout) findViewById(R.id.linearpurchasedweight);
        linearsource = (LinearLayout) findViewById(R.id.linearsource);
        createCageCard = (Button) findViewById(R.id.createCageCard);
        cageCardTitle = (TextView) findViewById(R.id.cageCardTitle);
        breederCard = (LinearLayout) findViewById(R.id.breederCard);
        litterCard = (LinearLayout) findViewById(R.id.litterCard);
        WenersCard = (LinearLayout) findViewById(R.id.wenerCard);

        tvtitle = (TextView) findViewById(R.id.tvtitle);
        tvpurchasedate = (TextView) findViewById(R.id.tvpurchasedate);
        tvpurchasefrom = (TextView) findViewById(R.id.tvpurchasefrom);
        tvpurchaseprice = (TextView) findViewById(R.id.tvpurchaseprice);
        tvpurchaseweight = (TextView) findViewById(R.id.tvpurchaseweight);
        tvsireid = (TextView) findViewById(R.id.tvsireid);
        tv_ids= (TextView) findViewById(R.id.tv_ids);
        tvdamid = (TextView) findViewById(R.id.tvdamid);
        // The caller must also supply breedsex whenever breederIdpig is present, because toString
        // is called on it directly.
        if (getIntent().hasExtra("breederIdpig")) {
            setAllDataToView();
            breederCard.setVisibility(View.VISIBLE);
            String bsex = getIntent().getStringExtra("breedsex").toString();
            // "Sow" and "Boar" get their own titles. Any other sex value falls through to the
            // combined Sow and Boar labels.
            if (bsex.equals("Sow")) {
                cageCardTitle.setText("Sow Card");
                tvtitle.setText("Sow Card");
                tv_ids.setText("Sow I.D.");
                createCageCard.setText("Print Sow Card");
            }
            else if (bsex.equals("Boar"))
            {
                cageCardTitle.setText("Boar Card");
                tvtitle.setText("Boar Card");
                tv_ids.setText("Boar I.D.");
                createCageCard.setText("Print Boar Card");
            }
            else
            {
                cageCardTitle.setText("Sow and BoarCard");
                tvtitle.setText("Sow and Boar Card");
                tv_ids.setText("ID'S");
                createCageCard.setText("Print Sow and Boar Card");
            }

        }

        // These three blocks do not exclude each other. If several keys are present, later blocks
        // overwrite the titles and pdfName, so the weaner card wins over the litter card, and the
        // litter card wins over the breeder card.
        if (getIntent().hasExtra("litterId")) {
            setDataToLittersView();
            litterCard.setVisibility(View.VISIBLE);
            cageCardTitle.setText("Litter Card");
            tvtitle.setText("Litter Card");
            createCageCard.setText("Print Litter Card");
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
            public void onClick(View view) {
                // The PDF is built only when permission is already granted. Otherwise
                // checkPermissions starts a request, and the user has to tap the button again
                // afterwards.
                if (checkPermissions()) {
                    createPdfFileFromScreen(rootView);
                }
            }
        });
        // Asks for storage access as soon as the screen opens, but only when both read and write
        // are denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
            }
        }

    }

    /**
     * Below API 23 permissions are granted at install time, so it returns true. On newer versions
     * only write permission is checked. It returns false while a request is pending, and first
     * shows an explanation dialog when the system says a rationale should be shown.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Write Storage permission is necessary to Save Pdf!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(CageCard_Pigs_Activity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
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
     * Fills the litter card, plus the shared purchase and sire/dam views, from the litter extras.
     * Every extra compared below must be non-null.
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

        String pDate = getIntent().getStringExtra("purchasedate");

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
        String sireid = getIntent().getStringExtra("buckId");
        String damid = getIntent().getStringExtra("doeId");
        // When the value is "Choose...", the sire and dam views keep their layout text instead of
        // showing it.
        if (!sireid.equals("Choose...")){
            tvsireid.setText(getIntent().getStringExtra("buckId"));
        }
        if (!damid.equals("Choose...")){
            tvdamid.setText(getIntent().getStringExtra("doeId"));
        }
        // An empty weaned date falls back to the birth date.
        if (getIntent().getStringExtra("weaned")==null ||
                getIntent().getStringExtra("weaned").equals("")){
            weaned.setText(getIntent().getStringExtra("dob"));
        }
        // This runs after the fallback and can blank it again. For example, weaned "" with dob
        // "01/02" and noweaned "" ends blank, while noweaned "5" leaves "01/02" showing.
        if (getIntent().getStringExtra("noweaned").trim().equals("")){
            weaned.setText("");
        }
        pdfName = "Litter_" + getIntent().getStringExtra("litterId");
    }

    /**
     * Fills the breeder card and switches between the purchase rows and the source row. The sire,
     * dam and purchase date extras must be non-null.
     */
    private void setAllDataToView() {
        breederIdView = (TextView) findViewById(R.id.breederIdView);
        father=(TextView)findViewById(R.id.father);
        mother=(TextView)findViewById(R.id.mother);
        nameView = (TextView) findViewById(R.id.nameView);
        colorView = (TextView) findViewById(R.id.colorView);
        // The category view is bound to the catagoryView id, and weightView actually shows the
        // "tag" extra. The caption views relabelled below match those contents.
        cageNoView = (TextView) findViewById(R.id.catagoryView);
        breadView = (TextView) findViewById(R.id.breadView);
        sexView = (TextView) findViewById(R.id.sexView);
        dobView = (TextView) findViewById(R.id.dobView);
        dateAquiredView = (TextView) findViewById(R.id.dateAquiredView);
        weightView = (TextView) findViewById(R.id.tagidView);
        TextView cat= (TextView) findViewById(R.id.cag);
        TextView tag= (TextView) findViewById(R.id.weight);
        cat.setText("Category");
        tag.setText("Ear Tag");
         breederIdView.setText(getIntent().getStringExtra("breederIdpig"));
        father.setText(getIntent().getStringExtra("father"));
        mother.setText(getIntent().getStringExtra("mother"));
        nameView.setText(getIntent().getStringExtra("breedName"));
        cageNoView.setText(getIntent().getStringExtra("breedCategoryNo"));
        colorView.setText(getIntent().getStringExtra("breedColor"));
        breadView.setText(getIntent().getStringExtra("breed"));
        sexView.setText(getIntent().getStringExtra("breedsex"));
        dobView.setText(getIntent().getStringExtra("dob"));
        dateAquiredView.setText(getIntent().getStringExtra("acquiredDate"));
        weightView.setText(getIntent().getStringExtra("tag"));
        pdfName = "Breeder_" + getIntent().getStringExtra("breederIdpig");
        tvpurchasedate.setText(getIntent().getStringExtra("purchasedate"));
        tvpurchasefrom.setText(getIntent().getStringExtra("purchasefrom"));
        tvpurchaseprice.setText(getIntent().getStringExtra("purchaseprice"));
        tvpurchaseweight.setText(getIntent().getStringExtra("purchaseweight"));
        String sireid = getIntent().getStringExtra("sireid");
        String damid = getIntent().getStringExtra("damid");
        if (!sireid.equals("Choose...")){
            tvsireid.setText(getIntent().getStringExtra("sireid"));
        }
        if (!damid.equals("Choose...")){
            tvdamid.setText(getIntent().getStringExtra("damid"));
        }
        //////Purchase Data Visibilty//////////
        if (!getIntent().getStringExtra("purchasedate").equalsIgnoreCase("") && getIntent().getStringExtra("purchasedate").trim().length() > 0) {
            tvpurchasedate.setVisibility(View.VISIBLE);
            tvpurchasefrom.setVisibility(View.VISIBLE);
            tvpurchaseprice.setVisibility(View.VISIBLE);
            tvpurchaseweight.setVisibility(View.VISIBLE);

            linearsource.setVisibility(View.GONE);
            linearpurchaseddate.setVisibility(View.VISIBLE);
            linearpurchasedfrom.setVisibility(View.VISIBLE);
            linearpurchasedprice.setVisibility(View.VISIBLE);
            linearpurchasedweight.setVisibility(View.VISIBLE);

        } else {
            tvpurchasedate.setVisibility(View.GONE);
            tvpurchasefrom.setVisibility(View.GONE);
            tvpurchaseprice.setVisibility(View.GONE);
            tvpurchaseweight.setVisibility(View.GONE);

            linearsource.setVisibility(View.VISIBLE);
            linearpurchaseddate.setVisibility(View.GONE);
            linearpurchasedfrom.setVisibility(View.GONE);
            linearpurchasedprice.setVisibility(View.GONE);
            linearpurchasedweight.setVisibility(View.GONE);
        }

    }

    /**
     * The steps run in order: make sure the folder exists, take the snapshot, attach the writer,
     * open, add, close, and only then open the viewer, so the viewer never reads a half-written
     * file.
     */
    private void createPdfFileFromScreen(View view) {
        Document document = new Document(PageSize.LETTER);
        try {
            File root = new File(Environment.getExternalStorageDirectory(), "MyFarm");
            if(!root.exists()) {
                // mkdir creates only this single folder level, and its result is not checked. A
                // failure shows up as an exception when the output stream opens.
                root.mkdir();
            }

            Image image = getScreenShot(view);
            // The writer has to be attached before document.open(), or the document has no output.
            PdfWriter.getInstance(document,new FileOutputStream(root + "/" + pdfName + ".pdf"));
            document.open();
            // Keeps the aspect ratio while fitting the image inside the letter page of 612 by 792
            // points.
            image.scaleToFit(PageSize.LETTER.getWidth(), PageSize.LETTER.getHeight());
            // iText measures y from the bottom edge, so this pins the image to the top of the
            // page. For example, a scaled height of 500 gives y = 792 - 500 = 292.
            image.setAbsolutePosition(0, PageSize.LETTER.getHeight() - image.getScaledHeight());
            document.add(image);
            document.close();
            String pdfPath = root + "/" + pdfName + ".pdf";
            openCageCardInPdf(pdfPath);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not create PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks that some app can show PDFs, then starts it with a Uri suited to the API level. If no
     * app can, it shows a toast instead.
     */
    private void openCageCardInPdf(String pdfPath) {
        File file = new File(pdfPath);
        PackageManager pm = this.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("application/pdf");
        // The query matches on MIME type only, so startActivity is called only if at least one
        // activity can view PDFs.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        int size = list.size();
        if (size > 0) {
            if (Build.VERSION.SDK_INT >= 24) {
                String FilePath1 = pdfPath;
                if (pdfPath.substring(0, 7).matches("file://")) {
                    FilePath1 = pdfPath.substring(7);
                }
                File file1 = new File(FilePath1);
                // This authority string must match the provider declared for the app, or
                // getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(this, "com.lanradex.mt.myfarm.provider", file1);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/pdf");
                startActivity(intent);
            } else {
                // Before API 24 a plain file Uri can be passed to the viewer directly.
                intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                startActivity(intent);
            }
        } else {
                Toast.makeText(this, "No Application Available to View PDF!!",
                        Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebinds the shared name, colour, breed, sex, weight, birth date and sire/dam fields to the
     * weaner card's views, then fills them from the weaner extras. Any earlier binding of those
     * fields is replaced.
     */
    public void createweners (){
        wenersIdView = (TextView) findViewById(R.id.wenerIdView);
        nameView = (TextView) findViewById(R.id.wenernameView);
        colorView = (TextView) findViewById(R.id.wenercolorView);
        breadView = (TextView) findViewById(R.id.wenerbreadView);
        sexView = (TextView) findViewById(R.id.wenersexView);
        weightView = (TextView) findViewById(R.id.wenerweightView);
        unitnoView = (TextView) findViewById(R.id.wenerunitnoView);
        eartagView = (TextView) findViewById(R.id.wenereartagView);
        dobView = (TextView) findViewById(R.id.wenerdobView);
        tvsireid= (TextView)findViewById(R.id.weners_Sireid);
        tvdamid=(TextView)findViewById(R.id.weners_Damid);

        wenersIdView.setText(getIntent().getStringExtra("WenersID"));
        nameView.setText(getIntent().getStringExtra("Name"));
        colorView.setText(getIntent().getStringExtra("color"));
        breadView.setText(getIntent().getStringExtra("breed"));
        sexView.setText(getIntent().getStringExtra("sex"));
        weightView.setText(getIntent().getStringExtra("weight"));
        unitnoView.setText(getIntent().getStringExtra("UnitNo"));
        eartagView.setText(getIntent().getStringExtra("EarTag"));

        dobView.setText(getIntent().getStringExtra("dob"));
        String Sireid = getIntent().getStringExtra("Sire");
        String Damid = getIntent().getStringExtra("Dam");
        // The Sire and Dam extras must be present. "Choose..." leaves the layout text in place, as
        // on the other cards.
        if (!Sireid.equals("Choose...")){
            tvsireid.setText(getIntent().getStringExtra("Sire"));
        }
        if (!Damid.equals("Choose...")){
            tvdamid.setText(getIntent().getStringExtra("Dam"));
        }

        // Because this runs last in onCreate, this name overrides the breeder or litter name when
        // several keys are present.
        pdfName = "Weners_" + getIntent().getStringExtra("WenersID");
    }
}

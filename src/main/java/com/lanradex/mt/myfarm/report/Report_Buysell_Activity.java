/*
 * Shows one animal's breeding, production and medication report for the breeder ID passed in the
 * launching intent, and lets the user export that screen as a PDF or as a gallery image. onCreate
 * binds the views and starts getreport, whose response handler fills the summary fields and then
 * moves on to getAllMediactions. That second request refills the static tasks list, adddata turns
 * each entry into a row under medication_ll, and on success the blocking progress dialog is
 * dismissed. The species stored in the "spnvalue" preferences picks the server endpoints and how
 * five of the detail views are labelled and filled. Both export buttons draw linearscreenshot into
 * a bitmap: one embeds it as a JPEG in an A4 iText document and opens an external PDF viewer, the
 * other writes it under the public Pictures folder, asks the media scanner to index it and closes
 * the activity.
 */
package com.lanradex.mt.myfarm.report;

import android.Manifest;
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
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.Report_Class;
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
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report screen for one animal; the species preference and the first letter of the breeder ID
 * decide which labels and rows are shown before the server data arrives.
 */
public class Report_Buysell_Activity extends AppCompatActivity {

    /**
     * Animal identity views; the horn, ear, ear-tag, marking and born-type views and their
     * *name_txt labels are reused for rabbit fields (weight, reg, cage, grand ch, show quality)
     * when the species is Rabbits.
     */
    TextView sex_txt,dob_txt,sireid_txt,damid_txt,
            animalid,horntyp_txt,eartyp_txt,eartag_txt,markings_txt,
            colour_txt,borntyp_txt,breed_txt,source_txt,name_txt,id_txt,
            horntypname_txt, eartypname_txt, eartagname_txt, markingname_txt, borntypname_txt,animalreport_txt;

    /**
     * Breeding and production summary views, each filled by the getreport response with a unit
     * suffix or a "0" placeholder.
     */
    TextView no_of_mating_txt,conception_txt,av_gestation_txt,no_of_litters_txt,total_born_txt,
            av_litter_size_txt,no_born_dead_txt,no_weaned_txt,post_wenning_mortaluty_txt,pre_wenning_mortaluty_txt,
            av_no_weaned_txt,no_of_Weaners_Sold_txt,meat_Produced_txt,milk_Produced_txt,revenue_Generated_txt;

    /**
     * Plural suffix appended to offspring counts; onCreate sets it only for Rabbits (" Kits") and
     * Goats (" Kids").
     */
    String Kids;

    /**
     * Fixed-size holders for the dynamically built medication rows; adddata indexes them by
     * position in tasks, so one report can show at most 10000 rows.
     */
    LinearLayout[] dynamiclinear = new LinearLayout[10000];
    TextView medicationdate [] = new TextView[10000];
    TextView medicationreason [] = new TextView[10000];
    TextView medicinename [] = new TextView[10000];

    /**
     * The container that both export paths capture, so whatever is inside it at click time is what
     * lands in the PDF or image.
     */
    LinearLayout linearscreenshot;

    /**
     * Parent that adddata appends one horizontal row to per medication record.
     */
    LinearLayout medication_ll;
    /**
     * Milk section, shown for does and unrecognised ID prefixes, hidden for bucks and for every
     * rabbit.
     */
    LinearLayout milk_ll;

    Button generate_pdf,save_report;
    
    /**
     * url is a field shared by both requests: getreport sets it and logs it in onStart, then
     * getAllMediactions overwrites it with the medication endpoint.
     */
    String animalname,url;
    TextView male_txt,female_txt;
    /**
     * Progress dialog created in getreport and dismissed by getAllMediactions' success handlers.
     */
    ProgressDialog dialog;

    /**
     * Static list, so it is shared by every instance of this screen; each request's onStart clears
     * it before new rows are added.
     */
    public static ArrayList<Report_Class> tasks = new ArrayList<>();
    /**
     * Request code used when asking for write-storage permission before building the PDF.
     */
    private static final int REQUEST_CODE_FOR_EXTERNAL = 223;
    /**
     * Base name of the PDF, rebuilt from the current time on every PDF button click before the
     * file is written.
     */
    String pdfName="";

    /**
     * Request code used when asking for read-storage and phone-state permissions from the save
     * button.
     */
    private int STORAGE_PERMISSION_CODE = 23;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report__buysell_);

        //animal name
        SharedPreferences spn_value = getSharedPreferences("spnvalue",MODE_PRIVATE);
        // Species chosen elsewhere in the app; when the key is absent the screen behaves as a
        // rabbit report.
        animalname = spn_value.getString("animals" , "Rabbits");

        animalid = (TextView) findViewById(R.id.animalid);

        horntyp_txt=(TextView) findViewById(R.id.horntyp);
        name_txt=(TextView) findViewById(R.id.name);


        eartyp_txt=(TextView) findViewById(R.id.eartyp);
        eartag_txt=(TextView) findViewById(R.id.eartag);
        markings_txt=(TextView) findViewById(R.id.markings);
        colour_txt=(TextView) findViewById(R.id.colour);
        borntyp_txt=(TextView) findViewById(R.id.borntyp);
        breed_txt=(TextView) findViewById(R.id.breed);
        source_txt=(TextView) findViewById(R.id.source);
        sex_txt=(TextView) findViewById(R.id.sex);
        sireid_txt=(TextView) findViewById(R.id.sireid);
        dob_txt=(TextView) findViewById(R.id.dob);
        damid_txt=(TextView) findViewById(R.id.damid);
        id_txt=(TextView) findViewById(R.id.id_txt);

        horntypname_txt=(TextView) findViewById(R.id.horntypname_txt);
        eartypname_txt=(TextView) findViewById(R.id.eartypname_txt);
        eartagname_txt=(TextView) findViewById(R.id.eartagname_txt);
        markingname_txt=(TextView) findViewById(R.id.markingname_txt);
        borntypname_txt=(TextView) findViewById(R.id.borntypname_txt);

        animalreport_txt = (TextView)findViewById(R.id.animalreport_txt);

        no_of_mating_txt=(TextView) findViewById(R.id.no_of_mating_txt);
        conception_txt=(TextView) findViewById(R.id.conception_txt);
        av_gestation_txt=(TextView) findViewById(R.id.av_gestation_txt);
        no_of_litters_txt=(TextView) findViewById(R.id.no_of_litters_txt);
        total_born_txt=(TextView) findViewById(R.id.total_born_txt);
        av_litter_size_txt=(TextView) findViewById(R.id.av_litter_size_txt);
        no_born_dead_txt=(TextView) findViewById(R.id.no_born_dead_txt);

        no_weaned_txt=(TextView) findViewById(R.id.no_weaned_txt);
        av_no_weaned_txt=(TextView) findViewById(R.id.av_no_weaned_txt);
        pre_wenning_mortaluty_txt=(TextView) findViewById(R.id.pre_wenning_mortaluty_txt);
        post_wenning_mortaluty_txt=(TextView) findViewById(R.id.post_wenning_mortaluty_txt);

        male_txt=(TextView) findViewById(R.id.male_txt);
        female_txt=(TextView) findViewById(R.id.female_txt);

        generate_pdf = (Button)findViewById(R.id.generate_pdf);
        save_report = (Button)findViewById(R.id.save_report);

        no_of_Weaners_Sold_txt=(TextView) findViewById(R.id.no_of_Weaners_Sold_txt);
        meat_Produced_txt=(TextView) findViewById(R.id.meat_Produced_txt);
        milk_Produced_txt=(TextView) findViewById(R.id.milk_Produced_txt);
        revenue_Generated_txt=(TextView) findViewById(R.id.revenue_Generated_txt);

        medication_ll= (LinearLayout)findViewById(R.id.medication_ll);

        //linear layout ablout full screenshot
        linearscreenshot = (LinearLayout)findViewById(R.id.linearscreenshot);

        milk_ll = (LinearLayout)findViewById(R.id.milk_ll);

        // getreport only starts the asynchronous request; its handlers run later, so the labels
        // and Kids suffix set below are already in place when the response fills the views.
        getreport();

        // The breeder ID must be present and non-empty, because its first character is read
        // straight away.
        String bredid = getIntent().getStringExtra("breederId");
        // First character of the ID classifies the animal: "D" is treated as a doe, "B" as a buck,
        // anything else gets a generic label.
        String bredid_first = String.valueOf(bredid.charAt(0)).toString();

        //this for D buck and doe
        if (bredid_first.equals("D"))
        {
            // Padding in these label strings keeps the colons lined up across the three cases.
            id_txt.setText(" Doe I.D  : ");
            milk_ll.setVisibility(View.VISIBLE);
        }
        else if (bredid_first.equals("B"))
        {
            id_txt.setText(" Buck I.D : ");
            milk_ll.setVisibility(View.GONE);
        }
        else
        {
            id_txt.setText("      I.D : ");
            milk_ll.setVisibility(View.VISIBLE);
        }

        //this for goat ,pigs and rabbits

        if (animalname.equals("Rabbits"))
        {
            // This species check runs after the sex check, so for rabbits the milk section is
            // hidden even when the ID starts with "D".
            Kids =" Kits";
            eartagname_txt.setText("Cage       :");
            horntypname_txt.setText("Weight            :");
            eartypname_txt.setText("Reg#               :");
            markingname_txt.setText("Grand Ch#     :");
            borntypname_txt.setText("Show Quality :");
            milk_ll.setVisibility(View.GONE);
        }
        else if (animalname.equals("Goats"))
        {
            // Goats keep the default labels from the layout, which match the goat keys read in
            // getreport.
            Kids =" Kids";
        }

        //genrate pdf open
        generate_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timestamp makes each PDF name unique to the second; clicking twice within
                // the same second reuses the name.
                Calendar c = Calendar.getInstance();
                System.out.println("Current time => " + c.getTime());

                // The pattern yields a 14-digit year-to-second stamp, so names like "Bredder" plus
                // those digits sort in creation order.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                String formattedDate = df.format(c.getTime());
                pdfName = "Bredder" + formattedDate;

                // checkPermissions returns true only when write access is already held (or the
                // device is below Android 6), otherwise it starts a request and returns false.
                boolean result = checkPermissions();
                Log.e("result",""+result);

                // When permission had to be requested, this click produces no PDF; the user has to
                // press the button again after granting.
                if(result)
                    createPdfFileFromScreen(linearscreenshot);
            }
        });

        //genrate pdf close

        //Save report open
        save_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The permission request is asynchronous, so the save below still runs on this
                // same click whether or not the user has answered.
                if (!isReadStorageAllowed())
                {
                    requestStoragePermission();
                }

                // saveBitMap returns null only when the folder cannot be created; on a write error
                // it still returns the file object.
                File imagePath = saveBitMap(Report_Buysell_Activity.this, linearscreenshot);
                if(imagePath!=null){

                    Log.i("TAG", "Drawing saved to the gallery!");
                }else{
                    Log.i("TAG", "Oops! Image could not be saved.");
                }
            }


        });
        //Save report close

    }

    //Screen shot full bit map open
    private File saveBitMap(Context context, View drawView){
        // Images go into a "MyFarm Report" folder inside the shared Pictures directory so gallery
        // apps can find them.
        File pictureFileDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyFarm Report");
        // mkdirs creates any missing parents; a false result with the folder still absent aborts
        // the save.
        if (!pictureFileDir.exists()) {
            boolean isDirectoryCreated = pictureFileDir.mkdirs();
            if(!isDirectoryCreated) {
                Log.i("ATG", "Can't create directory to save the image");
                return null;
            }
        }
        // Epoch milliseconds in the name keep successive saves from overwriting each other.
        String filename = pictureFileDir.getPath() +File.separator+ System.currentTimeMillis()+".jpg";

        File pictureFile = new File(filename);
        // Capturing before opening the file means an invalid view size fails before any file is
        // created.
        Bitmap bitmap = getBitmapFromView(drawView);
        try {
            // Any IOException from creating, writing or closing the file is only logged, and the
            // method continues to the scan and return.
            pictureFile.createNewFile();
            FileOutputStream oStream = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
            oStream.flush();
            oStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
        }
        // scanGallery also finishes this activity, so a save closes the report screen.
        scanGallery( context,pictureFile.getAbsolutePath());
        return pictureFile;
    }

    /**
     * Renders a view into a new bitmap of its current laid-out size, so it must be called after
     * layout; a width or height of 0 makes Bitmap.createBitmap throw.
     */
    private Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable =view.getBackground();
        // A new ARGB_8888 bitmap starts fully transparent, so the background (or white when there
        // is none) is painted first to give the saved image an opaque base.
        if (bgDrawable!=null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        }   else{
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    // used for scanning gallery

    private void scanGallery(Context cntx, String path) {
        // Asks the media scanner to index the new file so it appears in gallery apps; the empty
        // completion listener means nothing waits for the scan.
        try {
            MediaScannerConnection.scanFile(cntx, new String[] { path }, null,new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }
            });
            // finish runs whether or not the scan call threw, so both paths leave the screen.
            finish();
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }
    }

    //get a all details method open



    public void getreport() {
        // The dialog is non-cancelable and stays up until getAllMediactions' success handlers
        // dismiss it, blocking the screen while both requests run.
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // The same intent extra used in onCreate is sent as the animal_id query parameter.
        String id = getIntent().getStringExtra("breederId");
        params.put("animal_id", id);

        // Only Rabbits and Goats choose an endpoint here; any other species leaves url with
        // whatever value the field already holds.
        if (animalname.equals("Rabbits")) {
            url = "http://reports-backend.example/report_buysell_rabbit.php?";
        }
        else if (animalname.equals("Goats")) {
            url = "http://reports-backend.example/report_buysell_goat.php?";
        }

        // The handler overloads split on the JSON shape of the body: an array is parsed row by
        // row, a single object skips straight to the medication request.
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

                Log.e("params", url + String.valueOf(params));

                // Clearing here empties the shared static list before either request can add
                // medication rows.
                tasks.clear();
            }

            @Override
            public void onSuccess(int statsCode, Header[] headers, JSONObject response) {
                // If the response is JSONObject instead of expected JSONArray

                getAllMediactions();
            }

            @Override
            public void onSuccess(int statsCode, Header[] headers, JSONArray response) {

                // Every array element is examined, but only elements carrying a "conception" key
                // update the views, so with several matching elements the last one wins.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);

                        if (object.has("conception")) {

                            if (object.getString("total_matting").equals(null))
                            {
                                no_of_mating_txt.setText("0");
                            }
                            else {
                                no_of_mating_txt.setText(object.getString("total_matting")+" Matings");
                            }

                            if (object.getString("conception").equals(null) || object.getString("total_matting").equals(null))
                            {
                                conception_txt.setText("0");

                            }
                            else
                            {

                                // Conception rate is conception divided by total matings, times
                                // 100; for example 7 conceptions over 9 matings gives 0.7778 ×
                                // 100, shown as "77.78 %".
                                Float purchase_animal = Float.valueOf(object.getString("conception"));
                                Float total_anmial = Float.valueOf(object.getString("total_matting"));
                                Float division = purchase_animal/total_anmial;
                                Float answer = division * 100;
                                // "##.##" keeps at most two decimals and drops trailing zeros, so
                                // 50.0 displays as "50" and 12.345 as "12.34" under the default
                                // half-even rounding.
                                DecimalFormat f = new DecimalFormat("##.##");

                                conception_txt.setText(f.format(answer) +" %");

                            }

                            if(object.getString("gestation").equals(null))
                            {
                                av_gestation_txt.setText("0 Days");
                            }
                            else {
                                // Averages arrive as text and are parsed with Double.valueOf, so
                                // the server must send numeric strings; the surrounding catch only
                                // handles JSONException.
                                Double gestation = Double.valueOf(object.getString("gestation"));
                                DecimalFormat f = new DecimalFormat("##.##");
                                av_gestation_txt.setText(f.format(gestation)+ " Days");
                            }

                            if(object.getString("litter").equals(null))
                            {
                                no_of_litters_txt.setText("0");
                            }
                            else {
                                no_of_litters_txt.setText(object.getString("litter")+" Litters");
                            }

                            if(object.getString("kits").equals(null))
                            {
                                total_born_txt.setText("0");
                            }
                            else {
                                // Offspring counts get the species suffix chosen in onCreate, e.g.
                                // "12 Kits" for rabbits.
                                total_born_txt.setText(object.getString("kits")+Kids);
                            }

                            if(object.getString("Average_Litter").equals(null))
                            {
                                av_litter_size_txt.setText("0");
                            }
                            else {

                                Double Average_litter=  Double.valueOf(object.getString("Average_Litter"));
                                DecimalFormat f = new DecimalFormat("##.##");
                                av_litter_size_txt.setText(f.format(Average_litter)+Kids);
                            }

                            if(object.getString("stillborn").equals(null))
                            {
                                no_born_dead_txt.setText("0");
                            }
                            else {
                                no_born_dead_txt.setText(object.getString("stillborn")+Kids);
                            }

                            if(object.getString("NoWeaned").equals(null))
                            {
                                no_weaned_txt.setText("0");
                            }
                            else {
                                no_weaned_txt.setText(object.getString("NoWeaned")+Kids);
                            }

                            if(object.getString("Average_No_Weaned").equals(null))
                            {
                                av_no_weaned_txt.setText("0");
                            }
                            else {
                                Double Average_Weaned = Double.valueOf(object.getString("Average_No_Weaned"));
                                DecimalFormat f = new DecimalFormat("##.##");
                                av_no_weaned_txt.setText(f.format(Average_Weaned)+Kids);
                            }

                            if(object.getString("Pre_Weaning_Mortality").equals(null))
                            {
                                pre_wenning_mortaluty_txt.setText("0");
                            }
                            else {
                                // Mortality values are shown as percentages as received; no
                                // scaling is applied here.
                                Double pre_weaning = Double.valueOf(object.getString("Pre_Weaning_Mortality"));
                                DecimalFormat f = new DecimalFormat("##.##");
                                pre_wenning_mortaluty_txt.setText(f.format(pre_weaning)+" %");
                            }

                            if(object.getString("Post_Weaning_Mortality").equals(null))
                            {
                                post_wenning_mortaluty_txt.setText("0");
                            }
                            else {
                                Double post_weaning = Double.valueOf(object.getString("Post_Weaning_Mortality"));
                                DecimalFormat f = new DecimalFormat("##.##");

                                post_wenning_mortaluty_txt.setText(f.format(post_weaning)+" %");
                            }

                            if(object.getString("male").equals(null))
                            {
                                male_txt.setText("0 %");
                            }
                            else {
                                male_txt.setText(object.getString("male")+" %");
                            }

                            if(object.getString("female").equals(null))
                            {
                                female_txt.setText("0 %");
                            }
                            else {
                                female_txt.setText(object.getString("female")+" %");
                            }

                            if(object.getString("No_of_Weaners_Sold").equals(null))
                            {
                                no_of_Weaners_Sold_txt.setText("0 ");
                            }
                            else {
                                no_of_Weaners_Sold_txt.setText(object.getString("No_of_Weaners_Sold")+" Weaners");
                            }

                            // Weight unit and currency come from the user's settings, defaulting
                            // to "Kgs" and "USD" when never set.
                            SharedPreferences settings = getSharedPreferences("UserSettings", Context.MODE_PRIVATE);

                            final String unit = settings.getString("Unit", "Kgs");
                            String currency = settings.getString("Currency", "USD");

                            if(object.getString("Meat_Produced").equals(null))
                            {
                                meat_Produced_txt.setText("0 ");
                            }
                            else {
                                meat_Produced_txt.setText(object.getString("Meat_Produced") + " "+ unit);
                            }

                            if(object.getString("Milk_Produced").equals(null))
                            {
                                milk_Produced_txt.setText("0 ");
                            }
                            else {
                                milk_Produced_txt.setText(object.getString("Milk_Produced")+" Ltrs");
                            }


                            // "#,###.00" adds thousands separators and always two decimals, so
                            // 12345.5 becomes "12,345.50" before the currency code is prefixed.
                            DecimalFormat formatter = new DecimalFormat("#,###.00");
                            String number=formatter.format(Double.valueOf(object.getString("Revenue_Generated")));

                            if(object.getString("Revenue_Generated").equals(null))
                            {
                                revenue_Generated_txt.setText("0 ");
                            }
                            else {
                                revenue_Generated_txt.setText(currency + " " + number);
                            }


                            //animal list
                            animalid.setText(object.getString("bredid"));
                            // Identity fields are copied as text with no placeholder handling, so
                            // a JSON null shows as the word "null".
                            colour_txt.setText(object.getString("Color"));
                            name_txt.setText(object.getString("Name"));
                            breed_txt.setText(object.getString("Breed"));
                            sex_txt.setText(object.getString("Sex"));
                            dob_txt.setText(object.getString("Born"));

                            // For goats the five reusable views hold horn type, ear type, ear tag,
                            // markings and birth type, matching the default layout labels.
                            if(animalname.equals("Goats"))
                            {
                                horntyp_txt.setText(object.getString("Horn_type"));
                                eartyp_txt.setText(object.getString("Ear_type"));
                                eartag_txt.setText(object.getString("ear_tag"));
                                markings_txt.setText(object.getString("Markings"));
                                borntyp_txt.setText(object.getString("Birth_type"));
                            }

                            // For rabbits the same five views hold weight, registration, cage,
                            // grand champion and show quality, matching the labels onCreate
                            // swapped in.
                            if(animalname.equals("Rabbits"))
                            {
                                horntyp_txt.setText(object.getString("Weight"));
                                eartyp_txt.setText(object.getString("reg"));
                                eartag_txt.setText(object.getString("Cage"));
                                markings_txt.setText(object.getString("grand_ch"));
                                borntyp_txt.setText(object.getString("show_quality"));
                            }

                            animalreport_txt.setText(object.getString("Name")+"("+object.getString("bredid")+") Report");

                            // A purchase date decides the source text: a trimmed value of five
                            // characters or fewer, including an empty string or the text "null"
                            // that getString returns for JSON null, counts as born at the farm.
                            String aquired = object.getString("purchasedate");
                            String aquired_1;
                            if(aquired.trim().length() <= 5)
                            {
                                aquired_1 ="Born at Farm";
                            }
                            else
                            {
                                aquired_1="Purchased";
                            }

                            source_txt.setText(aquired_1);

                            String sireid = object.getString("SireID");
                            // "Choose..." is the placeholder value for an unset parent, so it is
                            // shown as blank rather than as an ID.
                            if(sireid.equals("Choose..."))
                            {
                                sireid_txt.setText("");
                            }
                            else
                            {
                                sireid_txt.setText(object.getString("SireID"));
                            }

                            String damid = object.getString("DamID");
                            if(damid.equals("Choose..."))
                            {
                                damid_txt.setText("");
                            }
                            else
                            {
                                damid_txt.setText(object.getString("DamID"));
                            }


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The medication request is started only after the summary loop finishes, so the
                // two requests never overlap and the dialog stays up across both.
                getAllMediactions();
            }

            // A failed summary request is logged and the screen still goes on to load medications.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {

                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }

                getAllMediactions();
            }
        });

    }

    //mediction all list get open
    public void getAllMediactions() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        String id = getIntent().getStringExtra("breederId");
        params.put("animal_id", id);

        // Unlike getreport, this endpoint choice also covers Pigs; other species leave url
        // unchanged from the summary request.
        if (animalname.equals("Rabbits")) {
            url = "http://reports-backend.example/mediaction_rabit.php?";
        } else if (animalname.equals("Pigs")) {
            url = "http://reports-backend.example/mediaction_pig.php?";
        } else if (animalname.equals("Goats")) {
            url = "http://reports-backend.example/mediaction_goat.php?";
        }

        // A single-object body dismisses the dialog without adding rows; an array body builds the
        // medication rows first.
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

                Log.e("params", url + String.valueOf(params));

                // Clearing again drops anything left in the shared list, so adddata sees only this
                // response's records.
                tasks.clear();
            }

            @Override
            public void onSuccess(int statsCode, Header[] headers, JSONObject response) {
                // If the response is JSONObject instead of expected JSONArray

                dialog.dismiss();
            }

            @Override
            public void onSuccess(int statsCode, Header[] headers, JSONArray response) {

                for (int i = 0; i < response.length(); i++) {

                    try {
                        JSONObject object = response.getJSONObject(i);

                        // Only elements with an "id" key become rows; the four fields read must
                        // all be present or that element is skipped via the JSONException catch.
                        if (object.has("id")) {

                            // Report_Class is built from id, dose start date, treatment reason and
                            // medicine name, in that order.
                            tasks.add(new Report_Class(
                                    object.getString("id"),
                                    object.getString("start_date_of_dosages"),
                                    object.getString("treatment_reason"),
                                    object.getString("medicine_name")
                            ));

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Rows are built only after the whole array is parsed, so they appear in server
                // order; the dialog is dismissed afterwards.
                adddata();

                dialog.dismiss();
            }

            // This failure path only logs the response or a fixed message.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }

            }
        });
    }

    /**
     * Appends one horizontal row per tasks entry to medication_ll: a fixed-width date column
     * followed by the medicine name with " Treatment" appended.
     */
    public void adddata()
    {
        // Existing children of medication_ll are not removed, so each call adds rows after any
        // already present.
        for(int i =0; i< tasks.size(); i++)
        {
            // Row views are kept in the arrays by index, which is also stored as each text view's
            // tag.
            dynamiclinear[i] = new LinearLayout(this);
            LinearLayout.LayoutParams LLlayoutParams=new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LLlayoutParams.setMargins(0, 0, 0, 0);
            dynamiclinear[i].setLayoutParams(LLlayoutParams);
            dynamiclinear[i].setOrientation(LinearLayout.HORIZONTAL);
            medication_ll.addView(dynamiclinear[i]);

            //txt1 details
            medicationdate[i] = new TextView(this);
            // A 100 dp width keeps every date column the same size so the medicine names line up.
            LinearLayout.LayoutParams medicationdate1 =new LinearLayout.LayoutParams(
                    dpToPx(100),LinearLayout.LayoutParams.WRAP_CONTENT);
            medicationdate[i].setLayoutParams(medicationdate1);
            // Dates are reformatted from year-first to day-first; an unparseable date yields null,
            // which appears as the text "null".
            medicationdate[i].setText("   " + parseDateToddMMyyyy(tasks.get(i).getMedicationdate())+ " : ");
            medicationdate[i].setInputType(InputType.TYPE_CLASS_TEXT);
            medicationdate[i].setSingleLine(true);
            medicationdate[i].setTextSize(15);
            medicationdate[i].setTag(Integer.valueOf(i));
            medicationdate[i].setGravity(Gravity.LEFT);
            dynamiclinear[i].addView(medicationdate[i]);


            medicinename[i] = new TextView(this);
            // The medicine name reuses the row's match-parent params, so it fills the space left
            // after the date column.
            medicinename[i].setLayoutParams(LLlayoutParams);
            medicinename[i].setText(tasks.get(i).getMedicinename() +" Treatment");
            medicinename[i].setInputType(InputType.TYPE_CLASS_TEXT);
            medicinename[i].setSingleLine(true);
            medicinename[i].setTextSize(15);
            medicinename[i].setTag(Integer.valueOf(i));
            medicinename[i].setGravity(Gravity.LEFT);
            dynamiclinear[i].addView(medicinename[i]);
        }
    }

    /**
     * Converts density-independent pixels using the system display density, e.g. 100 dp at density
     * 2.75 gives 275 px after truncation.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Reorders a "yyyy/MM/dd" date string into "dd/MM/yyyy".
     */
    public String parseDateToddMMyyyy(String time) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        // str stays null when parsing fails, and that null is what the caller receives.
        String str = null;

        try {
            str = outputFormat.format(inputFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
    

    /**
     * Builds a one-page PDF holding a JPEG capture of the report view and then opens it in a PDF
     * viewer.
     */
    private void createPdfFileFromScreen(View linearscreenshot) {

        com.itextpdf.text.Document doc = new com.itextpdf.text.Document();
        try
        {
            // The PDF folder sits at the top of external storage; mkdir creates only this one
            // level.
            File dir = new File(Environment.getExternalStorageDirectory(),"MyFarm");

            if(!dir.exists())
                dir.mkdir();

            // screenShot returns null if iText rejects the bytes; the null then fails at
            // scaleToFit and is handled by the general catch.
            com.itextpdf.text.Image image = screenShot(linearscreenshot);

            // iText's Document() constructor defaults to an A4 page, which the positioning below
            // assumes.
            PdfWriter.getInstance(doc, new FileOutputStream(dir+"/"+pdfName+".pdf"));
            doc.open();

            // The width limit equals the image's own scaled width, so only the height is capped,
            // at the A4 height of 842 points, with the aspect ratio kept.
            image.scaleToFit(image.getScaledWidth(),PageSize.A4.getHeight());
            // x is computed from the A4 height (842 points) minus the unscaled image width; for a
            // 700-pixel-wide capture that places the left edge at 142.
            float x = PageSize.A4.getHeight()-(image.getWidth());
            // y is the page height minus the scaled height, so the image's top edge sits at the
            // top of the page.
            float y = PageSize.A4.getHeight()-image.getScaledHeight();
            image.setAbsolutePosition(x, y);
            doc.add(image);
            doc.close();
            // The viewer is launched only after close has finished writing the file.
            openCageCardInPdf(dir+"/"+pdfName+".pdf");
        }

        catch (Exception e)
        {
            // Any failure here, including file, iText or null-image errors, is only logged and no
            // viewer is opened.
            Log.e("result", "" +e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Draws the view into a same-size bitmap and wraps the JPEG bytes as an iText Image; returns
     * null if iText cannot read them.
     */
    public com.itextpdf.text.Image screenShot(View view) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Like getBitmapFromView this needs a laid-out view, but it paints no background first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // JPEG at quality 80 keeps the embedded image smaller than a lossless capture.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        com.itextpdf.text.Image image = null;
        try {
            // setAbsolutePosition here is overridden by the position set in
            // createPdfFileFromScreen.
            image = com.itextpdf.text.Image.getInstance(stream.toByteArray());
            image.setAbsolutePosition(0,0);

        } catch (BadElementException e) {
            Log.e("result", "" +e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("result", "" +e.toString());
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Opens the given PDF path in an external viewer, choosing a content URI or a file URI by
     * Android version.
     */
    private void openCageCardInPdf(String file) {

        File file1 = new File(file);
        Uri path = null;
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("application/pdf");
        // Checks that at least one activity can view PDFs before any startActivity call.
        List count = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (count.size() > 0) {
            if (Build.VERSION.SDK_INT >= 24) {
                String url = file;
                String subString = url.substring(0, 7);
                if (subString.matches("file://")) {
                    url = url.substring(7);
                }
                // The authority string must match a FileProvider declared for the app, and the
                // file must lie under a path that provider exposes.
                path = FileProvider.getUriForFile(this, "com.lanradex.mt.myfarm.provider", new File(url));
                // The read grant lets the viewer open the content URI without holding storage
                // permission itself.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(path, "application/pdf");
                startActivity(intent);
            } else {
                // Below API 24 a plain file URI is acceptable to other apps.
                intent.setDataAndType(Uri.fromFile(file1), "application/pdf");
                startActivity(intent);
            }
        } else {
            Toast.makeText(this,
                    "No Application Available to View PDF!!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns true only if the PDF may be written now; when permission is missing it asks for it
     * (with an explanation dialog if the system suggests one) and returns false.
     */
    public boolean checkPermissions() {
        int result;
        // Below Android 6 storage permission is granted at install, so no runtime check is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Write Storage permission is necessary to Save Pdf!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            // The request runs only if the user taps the positive button;
                            // dismissing the dialog asks for nothing.
                            ActivityCompat.requestPermissions(Report_Buysell_Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                }
                // false is returned right away, before the user answers either the dialog or the
                // system prompt.
                return false;
            }
        } else {
            return true;
        }

    }

    /**
     * Reports whether read access to external storage is already granted; it never prompts.
     */
    private boolean isReadStorageAllowed()
    {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestStoragePermission(){

        // The rationale branch is empty, so the request below is made the same way whether or not
        // the user denied it before.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
        {
            //If the user has denied the permission previously your code will come to this block
        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},STORAGE_PERMISSION_CODE);
    }
}

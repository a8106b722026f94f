/*
 * Shows a report screen for one animal, builds it from intent extras and two network requests, and
 * can export it as a PDF or a PNG image. onCreate reads the animal type from shared preferences,
 * binds the views and starts getreport. getreport fills the breeding and production figures and
 * then calls getAllMediactions, which collects medication records into the shared tasks list;
 * adddata then turns that list into rows. The PDF button captures linearscreenshot into an iText
 * document and opens it in a viewer app, and the save button writes the same view as a PNG to the
 * public Pictures folder and then closes the screen. Both exports check storage permission first
 * and do nothing further on a tap where the permission is still missing.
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
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that shows one animal's report and exports the linearscreenshot view as a PDF or PNG.
 */
public class Report_Activity extends AppCompatActivity
{
     /**
      * Views for the animal's identity fields and for the computed report figures; onCreate binds
      * them and the network handlers set their text.
      */
     TextView  horntyp_txt,name_txt,eartyp_txt,id_txt,
             eartag_txt,markings_txt,colour_txt,borntyp_txt,breed_txt,sex_txt,dob_txt,horntypname_txt,
        eartypname_txt,eartagname_txt,markingname_txt,sireid_txt,damid_txt,
        borntypname_txt,animalreport_txt,no_of_mating_txt,conception_txt,av_gestation_txt,no_of_litters_txt,total_born_txt
             ,av_litter_size_txt,no_born_dead_txt,source_txt,no_weaned_txt,av_no_weaned_txt,pre_wenning_mortaluty_txt
             ,post_wenning_mortaluty_txt,male_txt,female_txt,no_of_Weaners_Sold_txt,meat_Produced_txt,milk_Produced_txt
             ,revenue_Generated_txt,animalid;
    /**
     * milk_ll is shown or hidden by sex and species in onCreate; medication_ll receives the rows
     * built by adddata.
     */
    LinearLayout milk_ll,medication_ll;
     /**
      * The container captured by both the PDF and the PNG export, so anything outside it is not
      * exported.
      */
     LinearLayout linearscreenshot;
     Button generate_pdf,save_report;
     /**
      * Kids is the suffix for offspring counts (" Kits", " Piglets" or " Kids"); url holds
      * whichever endpoint the latest request used.
      */
     String animalname,url,Kids;
     ProgressDialog dialog;
     /**
      * Row views for the medication list, indexed by position in tasks; adddata writes slots 0 to
      * tasks.size() - 1.
      */
     LinearLayout[] dynamiclinear = new LinearLayout[10000];
     TextView[] medicationdate = new TextView[10000];
     TextView[] medicationreason = new TextView[10000];
     TextView[] medicinename = new TextView[10000];
     /**
      * Set on each PDF tap to a timestamp-based name before createPdfFileFromScreen reads it to
      * name the file.
      */
     String pdfName ="";
     /**
      * Request code passed with the read, write and phone-state permission request from the save
      * button.
      */
     private int STORAGE_PERMISSION_CODE = 23;

     /**
      * Static, so the list is shared by every instance of this activity; both requests clear it in
      * onStart and the medication handler refills it.
      */
     public static ArrayList<Report_Class> tasks = new ArrayList<Report_Class>();

     @Override
     protected void onCreate(Bundle savedInstanceState)
     {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_report_);


          // Animal type chosen elsewhere in the app; "Rabbits" is the fallback when nothing is
          // stored, and it selects labels, suffixes and endpoints below.
          SharedPreferences sharedPreferences2 = getSharedPreferences("spnvalue", MODE_PRIVATE);
          animalname = sharedPreferences2.getString("animals", "Rabbits");
          animalid =(TextView)findViewById(R.id.animalid);
          horntyp_txt =(TextView)findViewById(R.id.horntyp);
          name_txt =(TextView)findViewById(R.id.name);
          eartyp_txt = (TextView)findViewById(R.id.eartyp);
          eartag_txt = (TextView)findViewById(R.id.eartag);
          markings_txt = (TextView)findViewById(R.id.markings);
          colour_txt = (TextView)findViewById(R.id.colour);
          borntyp_txt = (TextView)findViewById(R.id.borntyp);
          breed_txt = (TextView)findViewById(R.id.breed);
          source_txt = (TextView)findViewById(R.id.source);
          sex_txt = (TextView)findViewById(R.id.sex);
          sireid_txt = (TextView)findViewById(R.id.sireid);
          dob_txt = (TextView)findViewById(R.id.dob);
          damid_txt = (TextView)findViewById(R.id.damid);
          id_txt = (TextView)findViewById(R.id.id_txt);
          horntypname_txt = (TextView)findViewById(R.id.horntypname_txt);
          eartypname_txt = (TextView)findViewById(R.id.eartypname_txt);
          eartagname_txt = (TextView)findViewById(R.id.eartagname_txt);
          markingname_txt = (TextView)findViewById(R.id.markingname_txt);
          borntypname_txt = (TextView)findViewById(R.id.borntypname_txt);
          animalreport_txt = (TextView)findViewById(R.id.animalreport_txt);
          no_of_mating_txt = (TextView)findViewById(R.id.no_of_mating_txt);
          conception_txt = (TextView)findViewById(R.id.conception_txt);
          av_gestation_txt = (TextView)findViewById(R.id.av_gestation_txt);
          no_of_litters_txt = (TextView)findViewById(R.id.no_of_litters_txt);
          total_born_txt = (TextView)findViewById(R.id.total_born_txt);
          av_litter_size_txt = (TextView)findViewById(R.id.av_litter_size_txt);
          no_born_dead_txt = (TextView)findViewById(R.id.no_born_dead_txt);
          no_weaned_txt = (TextView)findViewById(R.id.no_weaned_txt);
          av_no_weaned_txt = (TextView)findViewById(R.id.av_no_weaned_txt);
          pre_wenning_mortaluty_txt = (TextView)findViewById(R.id.pre_wenning_mortaluty_txt);
          post_wenning_mortaluty_txt = (TextView)findViewById(R.id.post_wenning_mortaluty_txt);
          male_txt = (TextView)findViewById(R.id.male_txt);
          female_txt = (TextView)findViewById(R.id.female_txt);
          generate_pdf = (Button)findViewById(R.id.generate_pdf);
          save_report= (Button)findViewById(R.id.save_report);
          no_of_Weaners_Sold_txt = (TextView)findViewById(R.id.no_of_Weaners_Sold_txt);
          meat_Produced_txt = (TextView)findViewById(R.id.meat_Produced_txt);
          milk_Produced_txt = (TextView)findViewById(R.id.milk_Produced_txt);
          revenue_Generated_txt = (TextView)findViewById(R.id.revenue_Generated_txt);
          medication_ll = (LinearLayout)findViewById(R.id.medication_ll);
          linearscreenshot = (LinearLayout)findViewById(R.id.linearscreenshot);
          milk_ll=(LinearLayout)findViewById(R.id.milk_ll);


          // The request is asynchronous, and its handlers run after onCreate returns, so Kids and
          // the labels set below are already in place when the figures are written.
          getreport();


          // The first character of the breeder id selects the label: "D" gives a doe label and
          // shows milk, "B" gives a buck label and hides milk, and any other character gives a
          // plain label with milk shown.
          String demo=String.valueOf(getIntent().getStringExtra("breederId").charAt(0)).toString();
          if (demo.equals("D"))
          {
               id_txt.setText(" Doe I.D  : ");
               milk_ll.setVisibility(View.VISIBLE);
          }
          else if (demo.equals("B"))
          {
               id_txt.setText(" Buck I.D : ");
               milk_ll.setVisibility(View.GONE);
          }
          else
          {
               id_txt.setText("      I.D : ");
               milk_ll.setVisibility(View.VISIBLE);
          }

          // Runs after the sex check, so for rabbits milk_ll ends up hidden whatever the id
          // prefix, and five field captions are renamed for rabbit records.
          if (animalname.equals("Rabbits"))
          {
               Kids = " Kits";
               eartagname_txt.setText("Cage       :");
               horntypname_txt.setText("Weight            :");
               eartypname_txt.setText("Reg#               :");
               markingname_txt.setText("Grand Ch#     :");
               borntypname_txt.setText("Show Quality :");
               milk_ll.setVisibility(View.GONE);
          }
          else if (animalname.equals("Pigs"))
          {
               Kids = " Piglets";
          }
          else if (animalname.equals("Goats"))
          {
               Kids = " Kids";

          }





          // Identity fields come straight from the intent extras with no network data involved.
          animalid.setText(getIntent().getStringExtra("breederId"));
          horntyp_txt.setText(getIntent().getStringExtra("horntyp"));
          name_txt.setText(getIntent().getStringExtra("breedName"));
          eartyp_txt.setText(getIntent().getStringExtra("eartyp"));
          eartag_txt.setText(getIntent().getStringExtra("eartag"));
          markings_txt.setText(getIntent().getStringExtra("marking"));
          colour_txt.setText(getIntent().getStringExtra("breedColor"));
          borntyp_txt.setText(getIntent().getStringExtra("birthtyp"));
          breed_txt.setText(getIntent().getStringExtra("breed"));
          sex_txt.setText(getIntent().getStringExtra("breedsex"));
          dob_txt.setText(getIntent().getStringExtra("born"));
          animalreport_txt.setText(getIntent().getStringExtra("breedName") +"("+getIntent().getStringExtra("breederId")+") Report");

          // A trimmed purchase date of five characters or fewer counts as no purchase, so the
          // animal is shown as born at the farm.
          if (getIntent().getStringExtra("purchasedate").trim().length() <=5)
          {
               source_txt.setText("Born at Farm");
          }
          else
          {
               source_txt.setText("Purchased");
          }



          // "Choose..." is the unselected placeholder value for parents; it is shown as an empty
          // sire or dam id.
          if (getIntent().getStringExtra("father").equals("Choose..."))
          {
               sireid_txt.setText("");
          }
          else
          {
               sireid_txt.setText(getIntent().getStringExtra("father"));
          }

          if (getIntent().getStringExtra("mother").equals("Choose..."))
          {
               damid_txt.setText("");
          }
          else
          {
               damid_txt.setText(getIntent().getStringExtra("mother"));
          }





          // PDF export: builds a file name, checks write permission, and only exports when
          // permission is already held at the time of the tap.
          generate_pdf.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    Calendar c = Calendar.getInstance();
                    System.out.println("Current time => " + c.getTime());

                    // yyyyMMddHHmmss gives a 14-digit stamp, so two taps within the same second
                    // produce the same file name and the second write replaces the first.
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                    String formattedDate = df.format(c.getTime());
                    pdfName = "Bredder"+formattedDate;

                    // False means a permission prompt or rationale dialog was shown instead, and
                    // the user must tap again after granting.
                    boolean result = checkPermissions();
                    Log.e("result",""+result);

                    if (result)
                    {
                         // Captures the view as it is laid out now, so figures still loading are
                         // exported as they currently read.
                         createPdfFileFromScreen(linearscreenshot);

                    }
               }
          });




         // Needs both read and write storage permission before saving the PNG.
         save_report.setOnClickListener(new View.OnClickListener()
         {
               @Override
               public void onClick(View view)
               {
                    // The permission request is asynchronous. When permission is missing this tap
                    // only asks for it, and the save waits for a later tap.
                    if (!isReadStorageAllowed() || ContextCompat.checkSelfPermission(Report_Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        //If the app has not the permission then asking for the permission
                        requestStoragePermission();
                        return;
                    }

                    // saveBitMap returns null when the folder cannot be created or the write
                    // fails.
                    File file = saveBitMap(Report_Activity.this, linearscreenshot);    //which view you want to pass that view as parameter
                    if(file != null) {
                         Log.i("TAG", "Drawing saved to the gallery!");
                    }
                    else {
                         Log.i("TAG", "Oops! Image could not be saved.");
                    }
               }
         });

     }

     /**
      * Writes the view as a PNG into a "MyFarm Report" folder under the public Pictures directory
      * and returns the file, or null when the folder cannot be made or the write fails.
      */
     private File saveBitMap(Context context, View drawView){
          File pictureFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyFarm Report");
          if (!pictureFileDir.exists())
          {
               boolean isDirectoryCreated = pictureFileDir.mkdirs();
               if(!isDirectoryCreated)
               {
                    Log.i("ATG", "Can't create directory to save the image");
                    return null;
               }
          }
          // The file name is the current time in milliseconds plus ".png", so each save makes a
          // new file.
          String filename = pictureFileDir.getPath() +File.separator+ System.currentTimeMillis()+".png";
          File pictureFile = new File(filename);
          Bitmap bitmap =getBitmapFromView(drawView);

          try{
               pictureFile.createNewFile();
               FileOutputStream oStream = new FileOutputStream(pictureFile);
               // PNG is lossless, so the quality value of 100 has no effect on the output.
               bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
               oStream.flush();
               oStream.close();
          }
          catch (IOException e){
               e.printStackTrace();
               Log.i("TAG", "There was an issue saving the image.");
               return null;
          }
          // scanGallery also finishes this activity, so a successful save closes the report
          // screen.
          scanGallery( context,pictureFile.getAbsolutePath());
          // Reached only after scanGallery has already called finish, so the caller logs with the
          // activity closing.
          return pictureFile;

     }

     /**
      * Renders a view into a new ARGB_8888 bitmap of the view's current size; the view must
      * already be laid out with a nonzero width and height or createBitmap throws.
      */
     private Bitmap getBitmapFromView(View view)
     {
          // One bitmap of width × height × 4 bytes, for example 1080 × 3000 pixels takes about 13
          // MB.
          Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(),Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(returnedBitmap);
          // Paints the view's background first, or white when it has none, so transparent areas do
          // not come out transparent in the PNG.
          Drawable bgDrawable =view.getBackground();
          if (bgDrawable!=null)
          {
               bgDrawable.draw(canvas);
          }
          else
          {
               canvas.drawColor(Color.WHITE);
          }
          // Draws the view and its children on top of the background already painted.
          view.draw(canvas);
          return  returnedBitmap;
     }

     /**
      * Asks the media scanner to index the new file so it shows up in gallery apps, then closes
      * the activity.
      */
     private void scanGallery(Context cntx, String path)
     {
          try{
               MediaScannerConnection.scanFile(cntx, new String[] { path },null,
                       new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                       });
               // scanFile returns before the scan completes, and finish does not wait for it; the
               // completion callback is empty.
               finish();
          }
          catch (Exception e){
               finish();
               e.printStackTrace();
          }
     }

     /**
      * Starts the two-step load: this report request, then getAllMediactions from either of its
      * success handlers. The progress dialog cannot be cancelled by the user and is dismissed from
      * the medication request's success handlers or either request's failure handler, so it stays
      * up across both requests. Pigs have no report script: the dialog closes at once.
      */
     public void getreport() {

          // Indeterminate and not cancelable, so the user stays blocked until a handler below or
          // in getAllMediactions dismisses it.
          dialog = new ProgressDialog(Report_Activity.this);
          dialog.setIndeterminate(true);
          dialog.setMessage("Please Wait..");
          dialog.setCancelable(false);
          dialog.show();

          AsyncHttpClient client = new AsyncHttpClient();
          RequestParams params = new RequestParams();
          params.put("animal_id", getIntent().getStringExtra("breederId"));





          // Only rabbits and goats have a report endpoint here; pigs return before any request is
          // made, so getAllMediactions is not called for them.
          if (animalname.equals("Rabbits"))
          {
               url = "http://livestock-reports.example/rabit_report.php?";
          }
          else if (animalname.equals("Pigs"))
         {
              // no report script for pigs
              dialog.dismiss();
              Toast.makeText(Report_Activity.this, "Reports are not available for Pigs", Toast.LENGTH_SHORT).show();
              return;
         }
          else if (animalname.equals("Goats"))
          {
               url = "http://livestock-reports.example/goat_report.php?";

          }

          // The handler picks onSuccess or onFailure overloads by the shape of the JSON body: an
          // object, an array, or text that could not be parsed.
          client.get(url, params, new JsonHttpResponseHandler()
          {
               @Override
               public void onStart()
               {

                    Log.e("params",url+ String.valueOf(params));
                    // Empties the shared medication list at the start of the report request,
                    // before getAllMediactions refills it.
                    tasks.clear();
               }

               @Override
               public void onSuccess(int statusCode, Header[] headers, JSONObject response)
               {
                    // An object body carries no figures here; the fields keep their layout text
                    // and loading moves on to medications.
                    getAllMediactions();
               }

               @Override
               public void onSuccess(int statusCode, Header[] headers, JSONArray response)
               {
                    // Each array element is handled independently; a JSONException in one element
                    // skips the rest of that element, and later elements still run.
                    for (int i = 0; i < response.length(); i++) {

                         JSONObject firstEvent = null;
                         try {
                              firstEvent = response.getJSONObject(i);


                              // Only elements holding a "conception" key fill the figures; if
                              // several do, the last one's values remain on screen.
                              if (firstEvent.has("conception"))
                              {
                                   String unit="",currency="";
                                   // isNull is true for a missing key or a JSON null, so either
                                   // case shows "0".
                                   if (firstEvent.isNull("total_matting")) {
                                        no_of_mating_txt.setText("0");

                                   } else {
                                        no_of_mating_txt.setText( firstEvent.getString("total_matting") + " Matings");
                                   }

                                   Float cc;
                                   Float mm;
                                   double percentage;
                                   // Conception rate is conceptions over matings as a percent, for
                                   // example 3 and 4 give 75 %, and 2 and 3 give 66.67 % after
                                   // "##.##" rounding to two decimals.
                                   if (firstEvent.isNull("conception") ||firstEvent.isNull("total_matting")) {

                                        conception_txt.setText("0");

                                   } else {
                                        cc = Float.valueOf(firstEvent.getString("conception"));
                                        mm = Float.valueOf(firstEvent.getString("total_matting"));
                                        // Done in float then widened, so a zero mating count gives
                                        // Infinity or NaN rather than an exception, and
                                        // DecimalFormat prints that value.
                                        percentage = (cc / mm) *100;
                                        DecimalFormat df = new DecimalFormat("##.##");
                                        conception_txt.setText(df.format(percentage) + " %");

                                   }


                                   // Gestation, average litter, average weaned and the two
                                   // mortality figures share the pattern: null or missing shows
                                   // "0", otherwise the value is rounded to at most two decimals
                                   // by "##.##".
                                   if (firstEvent.isNull("gestation"))
                                   {
                                        av_gestation_txt.setText("0 Days");

                                   } else {
                                        double gestation = Double.valueOf(firstEvent.getString("gestation"));
                                        DecimalFormat df = new DecimalFormat("##.##");
                                        av_gestation_txt.setText(df.format(gestation) + " Days");

                                   }


                                   if (firstEvent.getString("litter").equals(null)) {
                                        no_of_litters_txt.setText("0");

                                   } else {
                                        no_of_litters_txt.setText(firstEvent.getString("litter") +" Litters");
                                   }


                                   if (firstEvent.getString("kits").equals(null)) {
                                        total_born_txt.setText("0");

                                   } else {
                                        total_born_txt.setText( firstEvent.getString("kits") +Kids);
                                   }

                                   if (firstEvent.isNull("Average_Litter")) {
                                        av_litter_size_txt.setText("0");

                                   } else {
                                        double Average_Litter = Double.valueOf(firstEvent.getString("Average_Litter"));
                                        DecimalFormat df = new DecimalFormat("##.##");

                                        av_litter_size_txt.setText(df.format(Average_Litter)+ Kids);
                                   }


                                   if (firstEvent.getString("stillborn").equals(null)) {
                                        no_born_dead_txt.setText("0");

                                   } else {
                                        no_born_dead_txt.setText(firstEvent.getString("stillborn")+ Kids);
                                   }


                                   if (firstEvent.getString("NoWeaned").equals(null)) {
                                        no_weaned_txt.setText("0");

                                   } else {
                                        no_weaned_txt.setText(firstEvent.getString("NoWeaned")+ Kids);
                                   }

                                   if (firstEvent.isNull("Average_No_Weaned")) {
                                        av_no_weaned_txt.setText("0");

                                   } else {
                                        double Average_No_Weaned = Double.valueOf(firstEvent.getString("Average_No_Weaned"));
                                        DecimalFormat df = new DecimalFormat("##.##");
                                        av_no_weaned_txt.setText(df.format(Average_No_Weaned)+ Kids);
                                   }



                                   if (firstEvent.isNull("Pre_Weaning_Mortality")) {
                                        pre_wenning_mortaluty_txt.setText("0");

                                   } else {
                                        double Pre_Weaning_Mortality = Double.valueOf(firstEvent.getString("Pre_Weaning_Mortality"));
                                        DecimalFormat df = new DecimalFormat("##.##");
                                        pre_wenning_mortaluty_txt.setText(df.format(Pre_Weaning_Mortality) +" %");
                                   }

                                   if (firstEvent.isNull("Post_Weaning_Mortality")) {
                                        post_wenning_mortaluty_txt.setText("0");

                                   } else {
                                        double Post_Weaning_Mortality = Double.valueOf(firstEvent.getString("Post_Weaning_Mortality"));
                                        DecimalFormat df = new DecimalFormat("##.##");
                                        post_wenning_mortaluty_txt.setText(df.format(Post_Weaning_Mortality) +" %");

                                   }


                                   if (firstEvent.getString("male").equals(null))
                                   {
                                        male_txt.setText("0"+" %");

                                   }
                                   else
                                   {
                                        male_txt.setText(firstEvent.getString("male")+" %");
                                   }
                                   if (firstEvent.getString("female").equals(null))
                                   {
                                        female_txt.setText("0"+" %");

                                   }
                                   else
                                   {
                                        female_txt.setText(firstEvent.getString("female")+" %");
                                   }


                                   if (firstEvent.getString("No_of_Weaners_Sold").equals(null)) {
                                        no_of_Weaners_Sold_txt.setText("0"+" ");

                                   } else {
                                        no_of_Weaners_Sold_txt.setText(firstEvent.getString("No_of_Weaners_Sold")+" Weaners");
                                   }


                                   // Weight unit and currency come from user settings, with "Kgs"
                                   // and "USD" when unset; they are read here so a change takes
                                   // effect on the next load.
                                   SharedPreferences preferences = getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
                                   unit = preferences.getString("Unit", "Kgs");
                                   currency = preferences.getString("Currency", "USD");

                                   if (firstEvent.getString("Meat_Produced").equals(null))
                                   {
                                        meat_Produced_txt.setText("0"+" ");

                                   }
                                   else
                                   {
                                        meat_Produced_txt.setText(firstEvent.getString("Meat_Produced")+" "+unit);
                                   }

                                   if (firstEvent.getString("Milk_Produced").equals(null))
                                   {
                                        milk_Produced_txt.setText("0"+" ");

                                   }
                                   else
                                   {
                                        milk_Produced_txt.setText(firstEvent.getString("Milk_Produced")+" Ltrs");
                                   }




                                   // "#,###.00" groups thousands and keeps exactly two decimals
                                   // but no required leading digit, so 1234.5 prints as "1,234.50"
                                   // and 0.5 prints as ".50".
                                   DecimalFormat formatter = new DecimalFormat("#,###.00");

                                   if (firstEvent.isNull("Revenue_Generated")) {
                                        revenue_Generated_txt.setText("0"+" ");

                                   } else {
                                        // Double.valueOf throws NumberFormatException for
                                        // non-numeric text, and that is not a JSONException, so
                                        // the catch below does not handle it.
                                        String revenue = formatter.format(Double.valueOf(firstEvent.getString("Revenue_Generated")));
                                        revenue_Generated_txt.setText(currency+ " " + revenue);
                                   }

                              }


                         } catch (JSONException e) {
                              // The error is only logged; fields already set for this element keep
                              // their values.
                              e.printStackTrace();
                         }
                    }
                    // The medication request starts after the whole array is processed, and the
                    // dialog stays up until that request ends.
                    getAllMediactions();

               }

               @Override
               public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse)
               {
                    // On failure the dialog closes and the medication request is not made, so the
                    // medication list stays empty.
                    dialog.dismiss();
                    if (errorResponse != null)
                         Log.e("info", new String(String.valueOf(errorResponse)));
                    else
                         Log.e("info", "Something got very very wrong");
               }

               @Override
               public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
               {
                    dialog.dismiss();
                    Log.e("info", String.valueOf(responseString));
               }
          });

     }

     /**
      * Loads medication records for the same animal id from the species-specific endpoint, stores
      * them in tasks, builds the rows with adddata and closes the progress dialog started in
      * getreport.
      */
     public void getAllMediactions() {


          AsyncHttpClient client = new AsyncHttpClient();
          RequestParams params = new RequestParams();
          params.put("animal_id", getIntent().getStringExtra("breederId"));


          if (animalname.equals("Rabbits"))
          {
               url = "http://livestock-reports.example/mediaction_rabit.php?";
          }
          else if (animalname.equals("Pigs"))
          {
               url = "http://livestock-reports.example/mediaction_pig.php?";

          }
          else if (animalname.equals("Goats"))
          {
               url = "http://livestock-reports.example/mediaction_goat.php?";
          }

          // As in getreport, the overload called depends on whether the body parsed as an object,
          // an array or not at all.
          client.get(url, params, new JsonHttpResponseHandler() {
               @Override
               public void onStart() {

                    Log.e("params",url+ String.valueOf(params));
                    // Clears any records left from an earlier load or another instance, since
                    // tasks is static.
                    tasks.clear();
               }

               @Override
               public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // An object body means no list, so only the dialog is closed and no rows are
                    // added.
                    dialog.dismiss();

               }

               @Override
               public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    for (int i = 0; i < response.length(); i++) {

                         JSONObject firstEvent = null;
                         try {
                              firstEvent = response.getJSONObject(i);


                              // Elements without "id" are skipped; an element with "id" but
                              // missing any of the other three keys throws and is dropped by the
                              // catch.
                              if (firstEvent.has("id"))
                              {
                                   tasks.add(new Report_Class(firstEvent.getString("id"),firstEvent.getString("start_date_of_dosages"),firstEvent.getString("treatment_reason"),firstEvent.getString("medicine_name")));
                              }


                         } catch (JSONException e) {
                              e.printStackTrace();
                         }
                    }

                    // Rows are built only after the whole array has been read, so adddata sees the
                    // complete list.
                    adddata();
                    dialog.dismiss();

               }

               @Override
               public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                    dialog.dismiss();
                    if (errorResponse != null)
                         Log.e("info", new String(String.valueOf(errorResponse)));
                    else
                         Log.e("info", "Something got very very wrong");
               }

               @Override
               public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    dialog.dismiss();
                    Log.e("info", String.valueOf(responseString));
               }
          });

     }





     /**
      * Appends one horizontal row per medication record to medication_ll, with the formatted start
      * date on the left and the medicine name on the right.
      */
     public void adddata() {

          for (int i = 0; i < tasks.size(); i++)
          {


               dynamiclinear[i] = new LinearLayout(this);
               LinearLayout.LayoutParams tparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
               tparam.setMargins(0,0,0,0);
               dynamiclinear[i].setLayoutParams(tparam);
               dynamiclinear[i].setOrientation(LinearLayout.HORIZONTAL);
               medication_ll.addView(dynamiclinear[i]);

               medicationdate[i] = new TextView(this);
               // The date column is a fixed 100 dp wide, so the medicine names line up in one
               // column.
               LinearLayout.LayoutParams dateParam = new LinearLayout.LayoutParams((int) dpToPx(100), LinearLayout.LayoutParams.WRAP_CONTENT);
               medicationdate[i].setLayoutParams(dateParam);
               // parseDateToddMMyyyy returns null when the date does not parse, and string
               // concatenation then prints "null" as the date.
               medicationdate[i].setText( "   " +parseDateToddMMyyyy(tasks.get(i).getMedicationdate())+" : ");
               medicationdate[i]. setInputType( InputType.TYPE_CLASS_TEXT);
               medicationdate[i].setSingleLine(true);
               medicationdate[i].setTextSize(15);
               // The tag holds the row index, matching the position in tasks and in the row
               // arrays.
               medicationdate[i].setTag(i);
               medicationdate[i].setGravity(Gravity.LEFT);
               dynamiclinear[i].addView( medicationdate[i]);


               medicinename[i] = new TextView(this);
               medicinename[i].setLayoutParams(tparam);
               medicinename[i].setText( tasks.get(i).getMedicinename()+" Treatment");
               medicinename[i]. setInputType( InputType.TYPE_CLASS_TEXT);
               medicinename[i].setSingleLine(true);
               medicinename[i].setTextSize(15);
               medicinename[i].setTag(i);
               medicinename[i].setGravity(Gravity.LEFT);
               dynamiclinear[i].addView( medicinename[i]);
          }
     }
     /**
      * Converts dp to pixels with the system display density, truncating: at density 2.0, 100 dp
      * is 200 px, and at 1.5, 15 dp is 22 px.
      */
     public static int dpToPx(int dp) {
          return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
     }

     /**
      * Turns a year/month/day string into day/month/year; the input must use slashes in that
      * order, or the ParseException is logged and null is returned.
      */
     public String parseDateToddMMyyyy(String time)
     {
          SimpleDateFormat input = new SimpleDateFormat("yyyy/MM/dd");
          SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy");
          Date oneWayTripDate = null;
          String str = null;

          try {
               // SimpleDateFormat is lenient by default, so out-of-range parts such as a
               // thirteenth month roll over into the next year instead of failing.
               oneWayTripDate = input.parse(time);                 // parse input
               str = output.format(oneWayTripDate);

          } catch (ParseException e) {
               e.printStackTrace();
          }
          return str;
     }












     /**
      * Captures the view as a JPEG, places it on one A4 page in a new PDF under a "MyFarm" folder
      * on external storage, then tries to open it; any failure along the way is only logged.
      */
     private void createPdfFileFromScreen(View view)
     {
          //generate PDF file.

          Document document = new Document();
          try
          {




               // mkdir creates only the last folder; its result is not checked, and a missing
               // folder shows up as an exception from FileOutputStream below.
               File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "MyFarm");
               if (!mediaStorageDir.exists())
               {
                    mediaStorageDir.mkdir();
               }

               // Null when encoding fails; the calls on image below then throw, and the catch logs
               // it.
               Image image = screenShot(view);

               // The writer must be attached before document.open, and the image can only be added
               // once the document is open.
               PdfWriter.getInstance(document, new FileOutputStream(mediaStorageDir + "/" + pdfName +".pdf"));
               document.open();

               // Keeps the current width and caps the height at the A4 height (842 points),
               // shrinking proportionally when the capture is taller than the page.
               image.scaleToFit(image.getScaledWidth(), PageSize.A4.getHeight());
               // Centres the image horizontally and aligns its top with the top of the page, so a
               // short capture leaves empty space at the bottom.
               image.setAbsolutePosition((PageSize.A4.getWidth() - image.getScaledWidth()) / 2, PageSize.A4.getHeight()- image.getScaledHeight());

               document.add(image);

               document.close();

               // Runs only after close has finished writing the file, so the viewer gets a
               // complete PDF.
               openCageCardInPdf(mediaStorageDir + "/" + pdfName +".pdf");

          }
          catch (Exception e)
          {
               Log.e("result",""+e.toString());
               e.printStackTrace();
          }
     }










     /**
      * Draws the view into a bitmap, encodes it as JPEG at quality 80 and wraps the bytes as an
      * iText Image at position 0,0; returns null if iText rejects the data.
      */
     public  Image screenShot(View view)
     {
          ByteArrayOutputStream stream = new ByteArrayOutputStream();
          Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(bitmap);
          view.draw(canvas);
          // Unlike getBitmapFromView, no white background is painted first, so areas the view
          // leaves transparent depend on how JPEG encoding treats transparency.
          bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
          Image image = null;
          try {
               image = Image.getInstance(stream.toByteArray());
               image.setAbsolutePosition(0, 0);
          }

          catch (BadElementException e)
          {
               Log.e("result",""+e.toString());
               e.printStackTrace();
          }

          catch (IOException e)
          {
               Log.e("result",""+e.toString());
               e.printStackTrace();
          }
          // The caller overrides the absolute position set above before adding the image.
          return image;
     }


     /**
      * Opens the PDF at path in an external viewer, choosing a content URI or a file URI by API
      * level, and shows a toast when no app can view PDFs.
      */
     private void openCageCardInPdf(String path)
     {
          File file = new File(path);

          PackageManager packageManager = getPackageManager();
          Intent testIntent = new Intent(Intent.ACTION_VIEW);
          testIntent.setType("application/pdf");
          // The probe intent has a MIME type but no data, so this only checks whether some app
          // declares that it handles PDFs.
          List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);

          if (list.size() > 0)
          {
               if ( Build.VERSION.SDK_INT >= 24)
               {

                    if (path.substring(0, 7).matches("file://"))
                    {
                         path = path.substring(7);
                    }

                    // From API 24 file URIs cannot be passed to other apps, so the file is shared
                    // through FileProvider with this authority, which must match the provider
                    // declared for the app.
                    Uri apkURI = FileProvider.getUriForFile(Report_Activity.this,"com.lanradex.mt.myfarm.provider", new File(path));

                    testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    testIntent.setDataAndType(apkURI,"application/pdf");

                    startActivity(testIntent);

               }

               else
               {
                    // Below API 24 a plain file URI is passed, and no grant flag is needed.
                    Uri targetUri = Uri.fromFile(file);

                    testIntent.setDataAndType(targetUri, "application/pdf");
                    startActivity(testIntent);
               }

          }
          else
          {
               // The PDF has already been written at this point; only opening it is skipped.
               Toast.makeText(this, "No Application Available to View PDF!!",
                       Toast.LENGTH_SHORT).show();
          }


     }


     /**
      * Returns true when write storage access is available now: always below Android M, and above
      * it only if already granted. Otherwise it starts a request, showing a rationale dialog first
      * when the system suggests one, and returns false.
      */
     public boolean checkPermissions()
     {
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
          {

               //check for the permission.

               if (ContextCompat.checkSelfPermission(Report_Activity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)

                       != PackageManager.PERMISSION_GRANTED)
               {
                    // True when the user has denied the permission before without choosing not to
                    // be asked again; the request then waits until the user confirms the dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Report_Activity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {

                         AlertDialog.Builder builder = new AlertDialog.Builder(Report_Activity.this);
                         builder.setCancelable(true);
                         builder.setTitle("Permission necessary");
                         builder.setMessage("Write Storage permission is necessary to Save Pdf!!!");
                         builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                         {
                              @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                              public void onClick(DialogInterface dialog, int which)
                              {
                                   ActivityCompat.requestPermissions(
                                           Report_Activity.this,
                                           new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }
                                           ,REQUEST_CODE_FOR_EXTERNAL);
                              }
                         });

                         AlertDialog alert11 = builder.create();
                         alert11.show();


                    }
                    else
                    {
                         ActivityCompat.requestPermissions(
                                 Report_Activity.this,
                                 new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }
                                 ,REQUEST_CODE_FOR_EXTERNAL);
                    }

                    // Returns false even though a request may be granted moments later, because
                    // the grant arrives asynchronously and the PDF tap does not wait for it.
                    return false;
               }
               else
               {
                    return true;
               }
          }
          else
          {
               return true;
          }

     }




     /**
      * Request code for the write permission request made from checkPermissions, distinct from
      * STORAGE_PERMISSION_CODE used by the save button.
      */
     private static final int REQUEST_CODE_FOR_EXTERNAL = 223;




     /**
      * Reports whether read external storage permission is currently granted; the save button
      * checks it together with write permission.
      */
     private boolean isReadStorageAllowed() {
          //Getting the permission status
          int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

          //If permission is granted returning true
          if (result == PackageManager.PERMISSION_GRANTED)
               return true;

          //If permission is not granted returning false
          return false;
     }

     //Requesting permission
     private void requestStoragePermission() {
          // The rationale check has an empty body, so the request below is made in either case.
          if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
          }

          //And finally ask for the permission
          ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE}, STORAGE_PERMISSION_CODE);
     }
}

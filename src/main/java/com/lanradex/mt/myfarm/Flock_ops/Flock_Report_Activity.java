/*
 * Lets the user pick a from and to date, fetches a flock's summary figures for that range from a
 * web service, and shows them in the layout's text views. The select button calls getreport only
 * when both date texts are non-empty. The captured LinearLayout can be rendered into an A4 PDF
 * under a MyFarm folder and opened in a PDF viewer, or saved as an image under Pictures and passed
 * to the media scanner, after which the activity finishes. Both export paths first go through
 * checkPermissions, which stops the current tap until write access is held.
 */
package com.lanradex.mt.myfarm.Flock_ops;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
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
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Flock_Report_Activity extends AppCompatActivity {

    TextView mortality_txt,permortality_txt,feed_consumption_txt,eggs_produced_txt,eggs_sold_txt;

    TextView av_eggs_perday_txt,av_eggs_sold_perday_txt;

    TextView total_expendcture_txt,revanue_generated_txt,total_profit_txt,profit_margin_txt;
    TextView from_date_date,to_date_txt;

    Button date_select;
    FrameLayout fram_date;

    Button save_report,generate_pdf;

    /**
     * Both export paths render this view at its current width and height, so it must already be
     * laid out with a non-zero size when a button is tapped.
     */
    LinearLayout linearscreenshot;

    /**
     * Request code sent with the read-storage request; it is distinct from
     * REQUEST_CODE_FOR_EXTERNAL, which checkPermissions uses.
     */
    private int STORAGE_PERMISSION_CODE = 23;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flock_report);

        mortality_txt=(TextView) findViewById(R.id.mortality_txt);
        permortality_txt=(TextView) findViewById(R.id.permortality_txt);
        feed_consumption_txt=(TextView) findViewById(R.id.feed_consumption_txt);

        eggs_produced_txt=(TextView) findViewById(R.id.eggs_produced_txt);
        av_eggs_perday_txt=(TextView) findViewById(R.id.av_eggs_perday_txt);
        eggs_sold_txt=(TextView) findViewById(R.id.eggs_sold_txt);
        av_eggs_sold_perday_txt  =(TextView) findViewById(R.id.av_eggs_sold_perday_txt);

        total_expendcture_txt=(TextView) findViewById(R.id.total_expendcture_txt);
        revanue_generated_txt=(TextView) findViewById(R.id.revanue_generated_txt);
        total_profit_txt=(TextView) findViewById(R.id.total_profit_txt);
        profit_margin_txt=(TextView) findViewById(R.id.profit_margin_txt);

        from_date_date=(TextView) findViewById(R.id.from_date_date);
        to_date_txt=(TextView) findViewById(R.id.to_date_txt);
        date_select=(Button)findViewById(R.id.date_select);
        fram_date  =(FrameLayout) findViewById(R.id.fram_date);

        save_report=(Button)findViewById(R.id.save_report);
        generate_pdf=(Button) findViewById(R.id.generate_pdf);

        linearscreenshot=(LinearLayout) findViewById(R.id.linearscreenshot);
        from_date_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar myCalendar = Calendar.getInstance();
                int mYear = myCalendar.get(Calendar.YEAR);
                int mMonth = myCalendar.get(Calendar.MONTH);
                int mDay = myCalendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(Flock_Report_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, hence the +1. Nothing is
                                // zero-padded, so the fifth day of the third month is written with
                                // month 3 and day 5, not 03 and 05, and that exact text is later
                                // sent to the server as a range bound.
                                from_date_date.setText(year+"-"+ (monthOfYear+1)+"-"+ dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        to_date_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar myCalendar = Calendar.getInstance();
                int mYear = myCalendar.get(Calendar.YEAR);
                int mMonth = myCalendar.get(Calendar.MONTH);
                int mDay = myCalendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(Flock_Report_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
                                to_date_txt.setText(year+"-"+ (monthOfYear+1)+"-"+ dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // At creation the date frame is shown when either date text is empty, and it is hidden
        // only if the layout already supplies both.
        if (to_date_txt.getText().toString() ==null || from_date_date.getText().toString()==null ||
                to_date_txt.getText().toString().isEmpty() || from_date_date.getText().toString().isEmpty()){

            fram_date.setVisibility(View.VISIBLE);
        }else{
            fram_date.setVisibility(View.GONE);
        }



        date_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Same emptiness test as at creation. A request is sent only once both dates have
                // text, and nothing checks that the from date comes before the to date.
                if (to_date_txt.getText().toString() ==null || from_date_date.getText().toString() ==null ||
                        to_date_txt.getText().toString().isEmpty() || from_date_date.getText().toString().isEmpty()){

                    fram_date.setVisibility(View.VISIBLE);
                    Toast.makeText(Flock_Report_Activity.this,"Please Enter Date ..!", Toast.LENGTH_SHORT).show();

                }else{
                    fram_date.setVisibility(View.GONE);
                    getreport();
                }
            }
        });
        generate_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Calendar c = Calendar.getInstance();
                System.out.println("Current time => " + c.getTime());


                // The pattern gives a 14-digit stamp to the second, so two PDFs made in the same
                // second get the same name, and the later one overwrites the earlier.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                String formattedDate = df.format(c.getTime());



                // pdfName is shared state read by createPdfFileFromScreen, so it must be set
                // before that call; the file becomes "Repoart" plus the stamp plus ".pdf".
                pdfName = "Repoart" + formattedDate ;




                // When write access is missing, checkPermissions starts a request and returns
                // false, so this tap creates nothing; a later tap after granting produces the PDF.
                boolean result=  checkPermissions();
                Log.e("result",""+result);
                if(result)
                    createPdfFileFromScreen(linearscreenshot);
            }
        });



        save_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Asks for read storage if it is missing. This does not wait for an answer; the
                // write check below decides whether the save goes ahead.
                if(!isReadStorageAllowed()){
                    requestStoragePermission();
                }
                if(!checkPermissions()){
                    return;
                }
                // saveBitMap returns null when the folder can't be made or the write fails, and
                // either outcome is only logged. On success the activity finishes inside
                // scanGallery.
                if(saveBitMap(Flock_Report_Activity.this,linearscreenshot) !=null){
                    Log.i("TAG","Drawing saved to the gallery!");

                }
                else{
                    Log.i("TAG","Oops! Image could not be saved.");

                }
            }
        });
    }



    /**
     * Shows a non-cancelable progress dialog, builds the query from stored ids and the two date
     * texts, and sends an async GET. Every success and failure override below dismisses the
     * dialog, so the screen stays blocked until one of them runs.
     */
    public void getreport(){

        final ProgressDialog loading = new ProgressDialog(Flock_Report_Activity.this);
        loading.setIndeterminate(true);
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.show();

        SharedPreferences prefs_expe = getSharedPreferences("allflock", MODE_PRIVATE);
        // Flock id comes from the "allflock" preferences; 0 is sent when none was stored.
        final int dbid = prefs_expe.getInt("Flock_an_id", 0);

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // getpreferences falls back to the string "0" when no user id is stored.
        params.put("userid",getpreferences("id"));
        params.put("dbid",dbid);
        params.put("to_date",to_date_txt.getText().toString());
        params.put("from_date",from_date_date.getText().toString());

        client.get("http://reports.example/Flock_Report_list.php?", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {

                Log.e("params","http://reports.example/Flock_Report_list.php?" +String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A single-object response updates no figures; only the dialog is closed.
                loading.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // Each array element overwrites the same text views, so with several elements only
                // the last one's values remain. An empty array leaves the previous figures on
                // screen.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);

                        SharedPreferences prefsunit = getSharedPreferences ("UserSettings", Context.MODE_PRIVATE);
                        String unit = prefsunit.getString("Unit", "Kgs");
                        String currency = prefsunit.getString("Currency", "USD");

                        // isNull is true both for a missing key and for JSON null, and either case
                        // shows a zero placeholder. The placeholder differs per field ("0", "0 "
                        // or "0 %"), while present values are shown exactly as the server sends
                        // them.
                        if (jsonObject.isNull("mortality")){
                            mortality_txt.setText("0");
                        }else{
                            mortality_txt.setText(jsonObject.getString("mortality"));
                        }

                        if (jsonObject.isNull("persantag_mortality")){
                            permortality_txt.setText("0");
                        }else{
                            permortality_txt.setText(jsonObject.getString("persantag_mortality"));
                        }

                        if (jsonObject.isNull("feed_consumption")){
                            feed_consumption_txt.setText("0");
                        }else{
                            feed_consumption_txt.setText(jsonObject.getString("feed_consumption"));
                        }

                        if (jsonObject.isNull("eggs_produced")){
                            eggs_produced_txt.setText("0");
                        }else{
                            eggs_produced_txt.setText(jsonObject.getString("eggs_produced"));
                        }

                        if (jsonObject.isNull("av_eggs_perday")){
                            av_eggs_perday_txt.setText("0");
                        }else{
                            av_eggs_perday_txt.setText(jsonObject.getString("av_eggs_perday"));
                        }

                        if (jsonObject.isNull("eggs_sold")){
                            eggs_sold_txt.setText("0 ");
                        }else{
                            eggs_sold_txt.setText(jsonObject.getString("eggs_sold"));
                        }

                        if (jsonObject.isNull("av_eggs_sold_perday")){
                            av_eggs_sold_perday_txt.setText("0 %");
                        }else{
                            av_eggs_sold_perday_txt.setText(jsonObject.getString("av_eggs_sold_perday"));
                        }

                        if (jsonObject.isNull("total_expenditure")){
                            total_expendcture_txt.setText("0 ");
                        }else{
                            total_expendcture_txt.setText(jsonObject.getString("total_expenditure"));
                        }

                        if (jsonObject.isNull("revanue_generate")){
                            revanue_generated_txt.setText("0 ");
                        }else{
                            revanue_generated_txt.setText(jsonObject.getString("revanue_generate"));
                        }

                        if (jsonObject.isNull("total_profit")){
                            total_profit_txt.setText("0 ");
                        }else{
                            total_profit_txt.setText(jsonObject.getString("total_profit"));
                        }

                        if (jsonObject.isNull("profit_margin")){
                            profit_margin_txt.setText("0 ");
                        }else{
                            profit_margin_txt.setText(jsonObject.getString("profit_margin"));
                        }

                    } catch (JSONException e) {
                        // A parse error is logged and the loop moves on to the next element,
                        // keeping whichever fields were already set.
                        e.printStackTrace();
                    }
                }
                // Dismissed only after every element has been processed.
                loading.dismiss();
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
                // errorResponse can be null, so its content is logged only when present.
                loading.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray errorResponse) {
                loading.dismiss();
                Log.e("info", "Something got very very wrong");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                loading.dismiss();
                Log.e("info", "Something got very very wrong");
            }
        });
    }



    /**
     * Reads from the "pref" preferences and returns "0" when the key is absent.
     */
    private String getpreferences(String key) {
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        String email = prefs.getString(key, "0");
        return email;
    }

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

        if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_EXTERNAL_STORAGE)){}

        // Requests read storage and phone state together under code 23, whatever the rationale
        // check above returned.
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE}, STORAGE_PERMISSION_CODE);
    }






    /**
     * Returns true at once below Android 6.0 or when write storage is already granted. Otherwise
     * it starts a request, first through an explanation dialog if the system says a rationale
     * should be shown, and returns false. The user's answer arrives later, so callers must not
     * continue on this call.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Flock_Report_Activity.this);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Write Storage permission is necessary to Save Pdf!!!");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request is made only if the user taps yes; cancelling the dialog
                            // leaves the permission unrequested.
                            ActivityCompat.requestPermissions(Flock_Report_Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                        }
                    });
                    builder.create().show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                }
                return false;
            }else
                return true;
        }else
            return true;
    }

    /**
     * Request code attached to the write-storage request made by checkPermissions.
     */
    private static final int REQUEST_CODE_FOR_EXTERNAL = 223;
    /**
     * Base file name without an extension. It stays empty until a tap on the PDF button sets it.
     */
    String pdfName="";



    //creating a pdf from the view and opening it
    private void createPdfFileFromScreen(View view) {
        Document document = new Document();
        try {

            // The folder sits at the root of external storage. mkdir creates a single level, and
            // if the folder is still missing, opening the output stream below throws into the
            // catch.
            File folder=new File(Environment.getExternalStorageDirectory(),"MyFarm");
            if(!folder.exists()){
                folder.mkdir();
            }


            // screenShot returns null if iText rejects the bytes. scaleToFit then throws, the
            // catch below logs it, and no viewer is opened.
            Image img = screenShot(view);

            PdfWriter.getInstance(document,new FileOutputStream(folder+"/"+pdfName+".pdf"));
            document.open();
            // The image is scaled keeping its aspect ratio to fit A4 (595 x 842 points). For a
            // 1080 x 2000 capture the factor is min(595/1080, 842/2000) ≈ 0.421, giving about 455
            // x 842.
            img.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
            // PDF coordinates start at the bottom-left, so this centres the image horizontally and
            // pins it to the top edge. For the 455 x 842 case, x = (595 - 455) / 2 = 70 and y =
            // 842 - 842 = 0.
            img.setAbsolutePosition((PageSize.A4.getWidth() - img.getScaledWidth()) / 2, PageSize.A4.getHeight() - img.getScaledHeight());
            document.add(img);
            document.close();

            String pdfPath= folder+"/"+pdfName+".pdf";

            // The viewer is opened only after close() has finished writing the file.
            openCageCardInPdf(pdfPath);



        } catch (Exception e) {

            // Any failure (folder, capture or write) is only logged; the user sees no message.
            Log.e("result",""+e.toString());
            e.printStackTrace();
        }
    }


    /*takeScreenshot*/

    public Image screenShot(View view) {

        ByteArrayOutputStream blob = new ByteArrayOutputStream();


        // The bitmap matches the view's current size. A view with zero width or height makes
        // createBitmap throw, and the caller's catch absorbs it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Unlike getBitmapFromView, no background is painted before the view draws itself.
        view.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, blob);

        Image img = null;
        try {

            // The JPEG bytes at quality 80 are what iText embeds in the page.
            img = Image.getInstance(blob.toByteArray());
            img.setAbsolutePosition(0, 0);


        } catch (BadElementException e) {
            Log.e("result",""+e.toString());
            e.printStackTrace();
        } catch (java.io.IOException e) {
            Log.e("result",""+e.toString());
            e.printStackTrace();
        }
        // Returns null when iText can't read the bytes, so callers must handle null.
        return img;

    }


    /*open pdf*/
    private void openCageCardInPdf(String path) {

        File file = new File(path);
        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        // A type-only intent checks whether any installed app can view PDFs before the real intent
        // is given its data.
        List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (path.substring(0, 7).matches("file://")) {
                    path = path.substring(7);
                }
                Uri uri = FileProvider.getUriForFile(Flock_Report_Activity.this, "com.lanradex.mt.myfarm.provider", new File(path));
                // Gives the viewer temporary read access to the content Uri; without this grant it
                // can't open the file.
                testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                testIntent.setDataAndType(uri, "application/pdf");
                startActivity(testIntent);
            } else {
                // Before Android 7.0 a raw file Uri can be passed to the viewer directly.
                testIntent.setDataAndType(Uri.fromFile(file), "application/pdf");
                startActivity(testIntent);
            }
        } else {
            Toast.makeText(Flock_Report_Activity.this,"No Application Available to View PDF!!", Toast.LENGTH_SHORT).show();
        }
    }



    /*save screenshot*/

    private  File saveBitMap(Context context, View drawView){
        // A subfolder of the public Pictures directory. mkdirs also creates missing parents, and a
        // false result aborts the save with null.
        File pictureFileDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MyFarm Report" );
        if (!pictureFileDir.exists()) {
            boolean isDirectoryCreated = pictureFileDir.mkdirs();
            if(!isDirectoryCreated) {
                Log.i("ATG","Can't create directory to save the image");
                return null;
            }
        }
        // The name is the current time in milliseconds, so two saves in the same millisecond would
        // share a name.
        String filename = pictureFileDir.getPath() +File.separator+ System.currentTimeMillis()+".jpg";
        File pictureFile = new File(filename);
        Bitmap bitmap =getBitmapFromView(drawView);
        try {
            pictureFile.createNewFile();
            FileOutputStream oStream = new FileOutputStream(pictureFile);
            // The bitmap is encoded as PNG, which is lossless, so the quality value 100 has no
            // effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
            oStream.flush();
            oStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG","There was an issue saving the image.");
            return null;
        }
        // Reached only after the file is fully written, so the scanner indexes a complete image.
        scanGallery( context,pictureFile.getAbsolutePath());
        return pictureFile;
    }
//create bitmap from view and returns it
    private Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable =view.getBackground();
        // A new ARGB bitmap starts fully transparent. Painting the view's own background, or white
        // when it has none, keeps the saved image from being see-through behind the content.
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
    private void scanGallery( Context cntx ,String path) {
        try {
            // Asks the media scanner to index the new file so gallery apps list it. The scan runs
            // asynchronously, and its completion callback does nothing.
            MediaScannerConnection.scanFile(cntx, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {


                        }
                    });
            // The activity finishes right after the scan is requested, and also if the request
            // throws, so a successful save always closes the report screen.
            finish();
        }
        catch(Exception e) {
            finish();
            e.printStackTrace();
        }
    }



}

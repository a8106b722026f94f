/*
 * Shows an invoice preview from Intent extras, fetches its item rows from a remote endpoint and
 * can save a screenshot of the preview as a one-page A4 PDF on external storage, then open or
 * share it. onCreate reads the comma-separated quantities and the item id, then calls
 * getAllBreeders. That shows a progress dialog and sends a GET; its success handler fills the
 * static task list and calls adddata. adddata adds two rows per item and, after the last one,
 * starts timer. timer's onFinish calls addcart, which makes and shares the PDF only when the
 * "share" extra is present. The pdf button makes and opens the PDF on demand, and a granted
 * storage permission re-enters through addcart.
 */
package com.lanradex.mt.myfarm.invoice;

import android.Manifest;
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
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewActivity extends AppCompatActivity {
    /**
     * Request code sent with the storage permission request and matched in
     * onRequestPermissionsResult, where a grant leads to addcart.
     */
    private static final int REQUEST_CODE_FOR_EXTERNAL = 223;
    TextView Farm_Name_TX,Farm_Gmail_TX,Farm_Contact_TX,Farm_Address_Tx;
    TextView Bill_orgname,Bill_add,Bill_contact,Bill_gmail;
    TextView Ship_orgname,Ship_add,Ship_contact,Ship_gmail;
    TextView Inv_id,Inv_date,Inv_ref,Inv_duedate;
    TextView Terms_and_Contistion;
    TextView Total_total,Total_totalpaid,Total_totaldiscount,Total_totalshiping,Total_totalbalance;
    ImageView img_clientsigneture,img_compnylogo;

    TextView Signture_name;

    LinearLayout linearmain,linearscreenshot;
    Button pdf;
    ProgressDialog dialog;
    /**
     * Items from the latest response, cleared in each request's onStart and read by adddata by
     * index. Because it is static, every instance of this activity shares the same list.
     */
    public static ArrayList<Invoice_Class> task = new ArrayList<>();

    /**
     * Set just before each PDF is created to "Bredder" plus a yyyyMMddHHmmss timestamp, so two
     * PDFs made within the same second get the same name.
     */
    String pdfName = "";
    String que,product;
    int pos = 0;
    DatabaseHelper helper = new DatabaseHelper(this);
    /**
     * Each array slot i holds the view for item i built in adddata, so the item count must stay
     * below 10000 for this indexing to work.
     */
    LinearLayout[] dynamiclinear = new LinearLayout[10000];
    LinearLayout[] dynamiclinears = new LinearLayout[10000];
    TextView[] dynamicedittxtWeight= new TextView[10000];
    TextView[] dynamicedittxtDOB= new TextView[10000];
    TextView[] dynamicedittxtsex= new TextView[10000];
    TextView[] number = new TextView[10000];
    TextView[] productname= new TextView[10000];
    TextView[] qty= new TextView[10000];
    TextView[] rates= new TextView[10000];
    TextView[] txtrate= new TextView[10000];
    TextView[] amount= new TextView[10000];
    /**
     * Quantity strings in response order; entry k pairs with response element k, and onSuccess
     * turns empty or missing entries into "1".
     */
    List<String> quntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        linearmain = (LinearLayout) findViewById(R.id.linearLayout);
        linearscreenshot = (LinearLayout) findViewById(R.id.linearscreenshot);


        // "que" must be present, because split is called on it directly; a null extra throws here.
        que=getIntent().getStringExtra("que");
        // For example, "2,,5" splits into ["2", "", "5"], while "2,5," gives ["2", "5"] because
        // split drops trailing empty strings; onSuccess then fills in the gaps.
        quntity =new ArrayList<>(Arrays.asList(que.split(",")));

        // The item id must be read before getAllBreeders, which sends it as the item_id parameter.
        // The response handlers run later, so linearmain, found above, is ready when adddata adds
        // rows to it.
        product=getIntent().getStringExtra("productid");
        getAllBreeders();
        img_compnylogo = (ImageView)findViewById(R.id.img_compnylogo);
        img_clientsigneture = (ImageView)findViewById(R.id.client_signeture);
        Farm_Name_TX = (TextView) findViewById(R.id.txt_farmname);
        Farm_Gmail_TX = (TextView) findViewById(R.id.txt_farmgmail);
        Farm_Contact_TX = (TextView) findViewById(R.id.img_farmcontactno);
        Farm_Address_Tx = (TextView) findViewById(R.id.txt_farmaddress);
        Bill_orgname = (TextView) findViewById(R.id.txt_clientorgname);
        Bill_add = (TextView) findViewById(R.id.txt_clientadd);
        Bill_contact = (TextView) findViewById(R.id.txt_clientconnumber);
        Bill_gmail = (TextView) findViewById(R.id.txt_clientgmail);
        Ship_orgname = (TextView ) findViewById(R.id.txt_shiporgname);
        Ship_add = (TextView) findViewById(R.id.txt_shipadd);
        Ship_contact = (TextView) findViewById(R.id.txt_shipcontact);
        Ship_gmail = (TextView) findViewById(R.id.txt_shipgmail);
        Inv_id = (TextView) findViewById(R.id.txt_invoiceid);
        Inv_date = (TextView) findViewById(R.id.txt_invoicedate);
        Inv_ref = (TextView) findViewById(R.id.txt_invoiceref);
        Inv_duedate = (TextView) findViewById(R.id.txt_invoiceduedate);
        Terms_and_Contistion = (TextView)findViewById(R.id.txt_termsandcon);
        Total_total = (TextView)findViewById(R.id.txt_totalprice);
        Total_totalpaid=(TextView) findViewById(R.id.txt_totalpaid);
        Total_totaldiscount = (TextView) findViewById(R.id.txt_totaldiscount);
        Total_totalshiping = (TextView) findViewById(R.id.txt_totalshiping);
        Total_totalbalance = (TextView)findViewById(R.id.txt_totalbalance);
        Signture_name=(TextView) findViewById(R.id.signturename);
        pdf = (Button) findViewById(R.id.pdf);

        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                System.out.println("Current time => " + c.getTime());

                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                String formattedDate = df.format(c.getTime());
                pdfName = "Bredder" + formattedDate;
                // True only when the storage permission is already granted or the SDK is below M;
                // otherwise a request or a rationale dialog is started and no PDF is made on this
                // tap.
                boolean result = checkPermissions();
                Log.e("result", ""+result);

                if (result) {
                    // Draws linearscreenshot into a bitmap, so only that container's current
                    // contents end up in the PDF.
                    createPdfFileFromScreen(linearscreenshot);
                }
            }
        });

        Farm_Name_TX.setText(getIntent().getStringExtra("farmname"));
        Farm_Gmail_TX.setText(getIntent().getStringExtra("farmgmail"));
        Farm_Contact_TX.setText(getIntent().getStringExtra("farmcontact"));
        Farm_Address_Tx.setText(getIntent().getStringExtra("farmadd"));

        Bill_orgname.setText(getIntent().getStringExtra("billorgname"));
        Bill_add.setText(getIntent().getStringExtra("billadd"));
        Bill_contact.setText(getIntent().getStringExtra("billcontact"));
        Bill_gmail.setText(getIntent().getStringExtra("billgmail"));

        Ship_orgname.setText(getIntent().getStringExtra("shiporgname"));
        Ship_add.setText(getIntent().getStringExtra("shipadd"));
        Ship_contact.setText(getIntent().getStringExtra("shipcontact"));
        Ship_gmail.setText(getIntent().getStringExtra("shipgmail"));

        Inv_id.setText(getIntent().getStringExtra("invoicename"));
        Inv_date.setText(getIntent().getStringExtra("invoicedate"));
        Inv_ref.setText(getIntent().getStringExtra("invoiceref"));
        Inv_duedate.setText(getIntent().getStringExtra("invoiceduedate"));
        Terms_and_Contistion.setText(getIntent().getStringExtra("termscondition"));

        String totalamt = getIntent().getStringExtra("total");
        String paidamt = getIntent().getStringExtra("paid");
        String discountamt = getIntent().getStringExtra("discount");
        String shipingamt = getIntent().getStringExtra("shiping");
        String balanceamt = getIntent().getStringExtra("balance");
        // Each amount extra must be a plain integer string. Integer.parseInt throws on null, on ""
        // or on a decimal like "12.5", and that ends onCreate. For example, "1234567" is shown as
        // "1,234,567", using the default locale's grouping separator.
        NumberFormat formatter = new DecimalFormat("#,###");
        int amtTotal = Integer.parseInt(totalamt);
        String total = formatter.format(amtTotal);

        int amtPaid = Integer.parseInt(paidamt);
        String paid = formatter.format(amtPaid);

        int amtDis = Integer.parseInt(discountamt);
        String discount = formatter.format(amtDis);

        int amtShiping = Integer.parseInt(shipingamt);
        String shiping = formatter.format(amtShiping);

        int amtbalane = Integer.parseInt(balanceamt);
        String balane = formatter.format(amtbalane);


        Total_total.setText(total);
        Total_totalpaid.setText(paid);
        Total_totaldiscount.setText(discount);
        Total_totalshiping.setText(shiping);
        Total_totalbalance.setText(balane);

        Signture_name.setText(getIntent().getStringExtra("clientname"));

        SharedPreferences myPrefs = getSharedPreferences("farmlogo", MODE_PRIVATE);

        // Both values may be null when nothing is stored, and then the matching image is left as
        // it is.
        String path = myPrefs.getString("logo",null);
        String photo = myPrefs.getString("photo",null);
        if (path!=null){
            // File.toString returns the stored path unchanged, so a stored "uploads/logo.png"
            // loads from the base URL plus "uploads/logo.png". NO_CACHE skips Picasso's memory
            // cache, so a changed logo is fetched again, and fit() scales the image to the
            // ImageView's size.
            File imgFile = new  File(path);
            Picasso.with(this).load("http://records.example/"+imgFile).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(img_compnylogo);
        }
        if (photo!=null){
            File imgFile = new File(photo);
            Picasso.with(this).load("http://records.example/"+imgFile).memoryPolicy(MemoryPolicy.NO_CACHE).fit().into(img_clientsigneture);
        }

    }
    public void getAllBreeders() {

        // The dialog cannot be cancelled by the user; it closes only from onSuccess, onFailure or
        // the timer's onFinish.
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("item_id", product);


        // The GET carries item_id as a query parameter; JSON array responses go to the onSuccess
        // overload below.
        client.get("http://records.example/item_record.php?", params ,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {

                Log.e("params", "http://records.example/item_record.php?" + String.valueOf(params));
                // Clearing on start keeps a repeated request from adding the same items a second
                // time.
                task.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // Each element becomes one item with a one-based position string (i + 1). A
                // JSONException skips that element, but positions still follow the response index,
                // so later items keep their matching quantity.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        // Missing or empty quantities default to 1
                        if (i < quntity.size()) {
                            if (quntity.get(i).equals("")) {
                                quntity.set(i, "1");

                            }
                        } else {
                            quntity.add("1");

                        }

                        // The "rate" field must hold an integer string. Integer.valueOf throws
                        // NumberFormatException for other values, and the JSONException catch
                        // below does not handle it.
                        task.add(new Invoice_Class(jsonObject.getString("id"), jsonObject.getString("user_id"),
                                jsonObject.getString("product_name"), jsonObject.getString("product_code"), jsonObject.getString("unit"),
                                jsonObject.getString("description"), jsonObject.getString("rate"), jsonObject.getString("txt_rate"), jsonObject.getString("discount"),quntity.get(i),String.valueOf(i+1),Integer.valueOf(jsonObject.getString("rate"))));



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                adddata();
                // When sharing with rows drawn, the dialog is left up so that timer's onFinish
                // dismisses it just before the PDF is made. Dismissing an already dismissed dialog
                // there has no effect.
                if (!getIntent().hasExtra("share") || task.isEmpty()){
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {

                // Only this JSONObject failure overload is handled. It logs the body when there is
                // one, and always releases the dialog so the screen is usable again.
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }

                dialog.dismiss();
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    public void adddata(){
        // Rows are appended to linearmain after whatever it already holds, so each success adds a
        // new set of rows.
        for (int i = 0; i < task.size(); ) {

            NumberFormat formatter = new DecimalFormat("#,###");

            // setOrientation(0) is horizontal, so the row's cells sit side by side. The margins
            // are raw pixels, not dp.
            dynamiclinear[i] = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(50, 10, 10, 00);
            dynamiclinear[i].setLayoutParams(params);
            dynamiclinear[i].setOrientation(0);
            linearmain.addView(dynamiclinear[i]);
            // Column widths are 120, 170 and 80 dp. On a density of 2.0 they come to 240, 340 and
            // 160 px.
            LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(
                    dpToPx(120),
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams weightParams1 = new LinearLayout.LayoutParams(
                    dpToPx(170),
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams weightParams2 = new LinearLayout.LayoutParams(
                    dpToPx(80),
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            number[i] = new TextView(this);
            number[i].setLayoutParams(weightParams2);

            // Shows the one-based position given in onSuccess, for example "1" for the first
            // response element.
            number[i].setText(task.get(i).getPosition());
            number[i].setTextColor(ContextCompat.getColor(this, R.color.black));
            number[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            number[i].setInputType(InputType.TYPE_CLASS_TEXT);
            number[i].setSingleLine(true);

            number[i].setTextSize(15);
            number[i].setTag(i);
            number[i].setGravity(Gravity.LEFT);
            dynamiclinear[i].addView(number[i]);

            productname[i] = new TextView(this);
            productname[i].setLayoutParams(weightParams1);
            productname[i].setText(task.get(i).getProductname());
            productname[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            productname[i].setTextColor(ContextCompat.getColor(this, R.color.black));
            productname[i].setInputType(InputType.TYPE_CLASS_TEXT);
            productname[i].setSingleLine(true);

            productname[i].setTextSize(15);
            productname[i].setTag(i);
            productname[i].setGravity(Gravity.LEFT);
            dynamiclinear[i].addView(productname[i]);

            qty[i] = new TextView(this);
            qty[i].setLayoutParams(weightParams2);

            // The quantity is looked up by position minus one, the response index, rather than by
            // i. A row therefore shows its own quantity even when an earlier element was skipped.
            qty[i].setText(quntity.get(Integer.parseInt(task.get(i).getPosition()) - 1));
            qty[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            qty[i].setTextColor(ContextCompat.getColor(this, R.color.black));
            qty[i].setInputType(InputType.TYPE_CLASS_TEXT);
            qty[i].setSingleLine(true);

            qty[i].setTextSize(15);
            qty[i].setTag(i);
            qty[i].setGravity(Gravity.LEFT);
            dynamiclinear[i].addView(qty[i]);

            // The rate is grouped like the totals, so 25000 shows as "25,000".
            String rate = formatter.format(Integer.valueOf(task.get(i).getRate()));
            rates[i] = new TextView(this);
            rates[i].setLayoutParams(weightParams);
            rates[i].setText(rate);
            rates[i].setTextColor(ContextCompat.getColor(this, R.color.black));
            rates[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            rates[i].setInputType(InputType.TYPE_CLASS_TEXT);
            rates[i].setSingleLine(true);

            rates[i].setTextSize(15);
            rates[i].setTag(i);
            rates[i].setGravity(Gravity.LEFT);
            dynamiclinear[i].addView(rates[i]);

            txtrate[i] = new TextView(this);
            txtrate[i].setLayoutParams(weightParams);
            txtrate[i].setText(task.get(i).getTaxrate());
            txtrate[i].setTextColor(ContextCompat.getColor(this, R.color.black));
            txtrate[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            txtrate[i].setInputType(InputType.TYPE_CLASS_TEXT);
            txtrate[i].setSingleLine(true);

            txtrate[i].setTextSize(15);
            txtrate[i].setTag(i);
            txtrate[i].setGravity(Gravity.LEFT);
            dynamiclinear[i].addView(txtrate[i]);

            // The final amount comes from the item object and gets the same grouping as the rate.
            String am = formatter.format(Integer.valueOf(task.get(i).getFinalamount()));

            amount[i] = new TextView(this);
            amount[i].setLayoutParams(weightParams);
            amount[i].setText(am);
            amount[i].setTextColor(ContextCompat.getColor(this, R.color.black));
            amount[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            amount[i].setInputType(InputType.TYPE_CLASS_TEXT);
            amount[i].setSingleLine(true);
            amount[i].setGravity(Gravity.LEFT);
            amount[i].setTextSize(15);
            amount[i].setTag(i);
            dynamiclinear[i].addView(amount[i]);

            // Second row: item description
            dynamiclinears[i] = new LinearLayout(this);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Its bottom margin of 20 px sets each item apart from the next one.
            params1.setMargins(50, 10, 10, 20);
            dynamiclinears[i].setLayoutParams(params1);
            dynamiclinears[i].setOrientation(0);
            linearmain.addView(dynamiclinears[i]);
            LinearLayout.LayoutParams layWeight = new LinearLayout.LayoutParams(
                    dpToPx(120),
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // The description column is 160 dp, ten less than the product-name column in the first
            // row, so the later columns in this row start 10 dp further left.
            LinearLayout.LayoutParams layWeight1 = new LinearLayout.LayoutParams(
                    dpToPx(160),
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams layWeight2 = new LinearLayout.LayoutParams(
                    dpToPx(80),
                    LinearLayout.LayoutParams.WRAP_CONTENT);


            // The slots for i are overwritten with this row's views. The first row's views stay in
            // their layout, but the arrays now refer only to the second row.
            number[i] = new TextView(this);
            number[i].setLayoutParams(layWeight2);
            number[i].setText("");
            number[i].setInputType(InputType.TYPE_CLASS_TEXT);

            number[i].setTextSize(15);
            number[i].setTag(i);
            number[i].setGravity(Gravity.LEFT);
            dynamiclinears[i].addView(number[i]);

            productname[i] = new TextView(this);
            productname[i].setLayoutParams(layWeight1);
            productname[i].setText(task.get(i).getDescription());
            productname[i].setInputType(InputType.TYPE_CLASS_TEXT);

            productname[i].setTextSize(15);
            productname[i].setTag(i);
            productname[i].setGravity(Gravity.LEFT);
            dynamiclinears[i].addView(productname[i]);

            qty[i] = new TextView(this);
            qty[i].setLayoutParams(layWeight2);
            qty[i].setText("");
            qty[i].setInputType(InputType.TYPE_CLASS_TEXT);

            qty[i].setTextSize(15);
            qty[i].setTag(i);
            qty[i].setGravity(Gravity.LEFT);
            dynamiclinears[i].addView(qty[i]);

            rates[i] = new TextView(this);
            rates[i].setLayoutParams(layWeight);
            rates[i].setText("");
            rates[i].setInputType(InputType.TYPE_CLASS_TEXT);

            rates[i].setTextSize(15);
            rates[i].setTag(i);
            rates[i].setGravity(Gravity.LEFT);
            dynamiclinears[i].addView(rates[i]);

            txtrate[i] = new TextView(this);
            txtrate[i].setLayoutParams(layWeight);
            txtrate[i].setText("");
            txtrate[i].setInputType(InputType.TYPE_CLASS_TEXT);

            txtrate[i].setTextSize(15);
            txtrate[i].setTag(i);
            txtrate[i].setGravity(Gravity.LEFT);
            dynamiclinears[i].addView(txtrate[i]);

            amount[i] = new TextView(this);
            amount[i].setLayoutParams(layWeight);
            amount[i].setText("");
            amount[i].setInputType(InputType.TYPE_CLASS_TEXT);

            amount[i].setGravity(Gravity.LEFT);
            amount[i].setTextSize(15);
            amount[i].setTag(i);
            dynamiclinears[i].addView(amount[i]);

            // The loop has no increment clause; i advances only here. timer() therefore runs once,
            // right after the last item's two rows are added. With an empty task list the body
            // never runs, so timer() is never called and onSuccess dismisses the progress
            // dialog instead.
            if (task.size() == ++i){
                timer();

            }

        }
    }
    public void timer(){
        // Runs once: a single one-second count with no work per tick. onFinish then fires on the
        // main thread, by which time the rows just added have been through layout, so the
        // screenshot sees them at their full size.
        new CountDownTimer(1000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // Closes the dialog left open by onSuccess before the PDF is made.
                dialog.dismiss();
                addcart();
            }

        }.start();
    }
    /**
     * Does nothing unless the "share" extra is present; it is called both from the timer and after
     * the storage permission is granted.
     */
    public void addcart(){
        if (getIntent().hasExtra("share")) {
            final Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());

            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            String formattedDate = df.format(c.getTime());
            pdfName = "Bredder" + formattedDate;
            boolean result = checkPermissions();
            Log.e("result", "" + result);

            if (result) {
                createPdfFileFromScreen(linearscreenshot);
            }
        }
    }
    public static int dpToPx(int dp) {
        // Uses the system display density and truncates, so 120 dp at a density of 2.625 gives 315
        // px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
    // #################################### Create Pdf File ###############################
    private void createPdfFileFromScreen(View mainLayout) {
        // Any failure while creating, writing or opening the file is caught below, logged and
        // reported with a toast. In that case no viewer or chooser is started.
        Document document = new Document();
        try {
            // The PDF goes to a MyFarm folder at the top of external storage. mkdir creates only
            // this last level, and if the folder cannot be made, the FileOutputStream below
            // throws.
            File myDir = new File(Environment.getExternalStorageDirectory(), "MyFarm");
            if (!myDir.exists()) {
                myDir.mkdir();
            }
            // screenShot returns null when iText cannot read the bytes; scaleToFit then throws,
            // and the catch below handles it.
            Image image = screenShot(mainLayout);
            PdfWriter.getInstance(document, new FileOutputStream(myDir + "/" + pdfName + ".pdf"));
            document.open();


            // scaleToFit keeps the aspect ratio within A4's 595 by 842 points. PDF coordinates
            // start at the bottom left, so y = 842 minus the scaled height puts the image's top at
            // the page top; a scaled height of 700 gives y = 142.
            image.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());//Scale image to A4 size
            image.setAbsolutePosition(0, PageSize.A4.getHeight() - (float) image.getScaledHeight());

            document.add(image);
            // Closing writes the file out before it is handed to a viewer or a share target.
            document.close();
            // Runs inside the try, so exceptions from the viewer or share steps, such as a missing
            // activity or an unknown provider, also end in the toast.
            openCageCardInPdf(myDir + "/" + pdfName + ".pdf");
        } catch (Exception e) {
            Log.e("result", ""+e.toString());
            e.printStackTrace();
            Toast.makeText(this, "Could not create the PDF", Toast.LENGTH_SHORT).show();
        }
    }

    private void openCageCardInPdf(String pdfpath) {
        File pdfFile = new File(pdfpath);
        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        // Checks for any app that handles ACTION_VIEW for the PDF type. The share path also
        // depends on this check, even though it then sends ACTION_SEND instead.
        if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {


            if (getIntent().hasExtra("share")) {

                // From API 24 a content URI from the FileProvider is used. Its authority must
                // match a provider declared for the app with a path covering the MyFarm folder, or
                // getUriForFile throws IllegalArgumentException.
                Uri fileUri = Build.VERSION.SDK_INT >= 24
                        ? FileProvider.getUriForFile(this, "com.lanradex.mt.myfarm.provider", pdfFile)
                        : Uri.fromFile(pdfFile);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // This second setType replaces the text/plain set just above, so the shared type
                // is application/pdf.
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                // Lets the receiving app read the content URI for the length of its task.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The invoice number and date are read from static fields of
                // Invoice_list_Activity, not from this activity's extras. The sender name comes
                // from the "firstname" preference and reads "0" when it is not set.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hello "+getIntent().getStringExtra("billorgname")+" ,\n\n\nYou have received an invoice numbered "+Invoice_list_Activity.invoiceid+" dated "+Invoice_list_Activity.invoicedate+" from "+ getpreferences("firstname")+".\n\n\nPlease see the attached Invoice  \n\n\nThanks\n"+getpreferences("firstname")+"\nThis PDF generated from MyFarm\nLink: https://play.google.com/store/apps/details?id=com.lanradex.mt.myfarm");
                startActivity(Intent.createChooser(shareIntent, "Share to.."));
            } else {
                if (Build.VERSION.SDK_INT >= 24) {
                    if (pdfpath.substring(0,7).matches("file://")) {
                        pdfpath = pdfpath.substring(7);
                    }

                    Uri pdfUri = FileProvider.getUriForFile(this, "com.lanradex.mt.myfarm.provider", new File(pdfpath));
                    testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    testIntent.setDataAndType(pdfUri, "application/pdf");
                    startActivity(testIntent);

                } else {
                    // Below API 24 a plain file URI can be passed to another app.
                    Uri uri = Uri.fromFile(pdfFile);
                    testIntent.setDataAndType(uri, "application/pdf");
                    startActivity(testIntent);
                }
            }
        } else {
            // With no PDF viewer installed, a viewer's Play Store page is opened instead and no
            // PDF is shown.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.pdfviewer"));
            startActivity(intent);
            Toast.makeText(this, "No Application Available to View PDF!!", Toast.LENGTH_SHORT).show();


        }
    }

    //############################# Take Screeshot ##############################################
    public Image screenShot(View view) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The bitmap takes the view's current size, so the view must already be laid out; a width
        // or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // Compressed to JPEG at quality 80 before iText reads the bytes back as an Image.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80 /*quality*/, stream);
        Image image = null;
        try {
            image = Image.getInstance(stream.toByteArray());
            image.setAbsolutePosition(0, 0);
        } catch (BadElementException e) {
            Log.e("result", ""+e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("result", ""+e.toString());
            e.printStackTrace();
        }

        // Null when iText could not read the compressed bytes; callers must cope with that.
        return image;
    }

    // ############################ Check Dynamic Permission ########################
    public boolean checkPermissions() {
        int result;
        // Runtime permissions exist only from API 23 (M). Below that, the permission is granted at
        // install, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle("Permission necessary");
                builder.setMessage("Write Storage permission is necessary to Save Pdf!!!");
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(PreviewActivity.this, new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_CODE_FOR_EXTERNAL);

                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

            } else {
                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_CODE_FOR_EXTERNAL);
                return false;
            }
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only the first result is checked. On a grant,
        // addcart makes a PDF only in the share case.
        if (requestCode == REQUEST_CODE_FOR_EXTERNAL && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            addcart();
        }
    }

    private String getpreferences(String key) {
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        // A missing key gives "0", which is what the share message shows for a missing first name.
        String restoredText = prefs.getString(key, "0");
        return restoredText;
    }


}

/*
 * Fetches the income and expense entries for the saved animal and builds them into a table of
 * views inside linearmain. Tapping createCageCard draws linearscreenshot into a JPEG bitmap,
 * places it on a single A4 PDF page in a "MyFarm" folder on external storage, and opens the file
 * in a PDF viewer. Loading runs onCreate → getAllIncomeExpenses → array handler → adddata. Export
 * runs click → checkPermissions → createPdfFileFromScreen → screenShot → openCageCardInPdf.
 * pdfName is the state shared between the click handler and createPdfFileFromScreen. When write
 * permission is not yet granted, a click only requests it and creates nothing.
 */
package com.lanradex.mt.myfarm.activitys;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.IncomeExpensesClass;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Income and expense entries of the species saved under "spnvalue"/"animals" as a printable table,
 * like the other *pdf screens. The table area is saved as a one-image PDF under the MyFarm folder
 * on external storage.
 */
public class incomeexpensepdf extends AppCompatActivity {
    /**
     * Cleared in onStart and filled by the array handler before adddata reads it.
     */
    ArrayList<IncomeExpensesClass> tasks = new ArrayList<IncomeExpensesClass>();

    LinearLayout linearmain, linearscreenshot;
    TextView createCageCard;
    /**
     * Set on every click, just before the PDF is written.
     */
    String pdfName = "";
    /**
     * Passed with the permission request so its result can be told apart from other requests.
     */
    private static final int REQUEST_CODE_FOR_EXTERNAL = 223;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_expense_pdf);
        linearmain = (LinearLayout) findViewById(R.id.linearmain);
        linearscreenshot = (LinearLayout) findViewById(R.id.linearscreenshot);
        createCageCard = (TextView) findViewById(R.id.createCageCard);
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        // Day/month/year, with two-digit day and month, for the printed header.
        String formattedDate = df.format(Calendar.getInstance().getTime());

        ((TextView) findViewById(R.id.tvfirmname)).setText(getpreferences("Firmname"));
        ((TextView) findViewById(R.id.tvdate)).setText("Date Printed : " + formattedDate);
        createCageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second-resolution timestamp gives each click its own file name:
                // "IncomeExpense" followed by 14 digits. Two clicks within the same second produce
                // the same name, and the second file overwrites the first.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                pdfName = "IncomeExpense" + df.format(Calendar.getInstance().getTime());
                boolean result = checkPermissions();
                Log.e("result", "" + result);
                if (result) {
                    createPdfFileFromScreen(linearscreenshot);
                }
            }
        });
        // The request is asynchronous, so tapping export before the reply arrives captures
        // whatever rows exist at that moment.
        getAllIncomeExpenses();
    }

    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");
    }

    public void getAllIncomeExpenses() {
        final String url;
        final RequestParams params = new RequestParams();
        SharedPreferences sharedPre = getSharedPreferences("spnvalue", 0);
        String Animals = sharedPre.getString("animals", "Rabbits");
        // Pigs and Goats have their own endpoints; every other value, including the default
        // "Rabbits", goes to Utility.API with a request_for parameter. url is final and assigned
        // once on each branch so the handler below can capture it.
        if (Animals.equals("Pigs")) {
            url = "http://ledger.example/income_expence_pig_list.php?";
        } else if (Animals.equals("Goats")) {
            url = "http://ledger.example/income_expence_goat_list.php?";
        } else {
            url = Utility.API;
            params.put("request_for", "incomeexpencelist");
        }
        params.put("userid", getpreferences("id"));

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setIndeterminate(true);
        pd.setMessage("Please Wait..");
        pd.setCancelable(false);
        pd.show();

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", url + String.valueOf(params));
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                pd.dismiss();
                Toast.makeText(incomeexpensepdf.this, "No Data Found...!!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        // id is read with getInt, so a non-numeric id throws and that entry is
                        // skipped.
                        tasks.add(new IncomeExpensesClass(obj.getInt("id"), obj.getString("item"),
                                obj.getString("category"), obj.getString("cat_type"),
                                obj.getString("amount"), obj.getString("date_type")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // adddata only appends views, so it relies on being called once per screen; a
                // second call would add every row again.
                adddata();
                pd.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                pd.dismiss();
                Log.e("info", "" + responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                pd.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * One table row per entry: Date, Item, Category, Type, Amount (with the "UserSettings"
     * currency).
     */
    public void adddata() {
        // With no saved currency, each amount is followed by a lone space.
        String currency = getSharedPreferences("UserSettings", Context.MODE_PRIVATE).getString("Currency", "");
        for (int i = 0; i < tasks.size(); i++) {
            IncomeExpensesClass entry = tasks.get(i);
            // Rows alternate shading by index: 0, 2, 4 use pdfclr and 1, 3, 5 use white.
            int color = getResources().getColor(i % 2 == 0 ? R.color.pdfclr : R.color.whiteColor);

            // A horizontal rule goes above every row, and one more goes after the last row
            // (below), so the table is closed top and bottom.
            addLine(linearmain, LinearLayout.LayoutParams.MATCH_PARENT, 5);
            LinearLayout row = new LinearLayout(this);
            row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);
            linearmain.addView(row);

            String[] cells = {entry.getDate(), entry.getItem(), entry.getCategory(), entry.getType(),
                    entry.getAmount() + " " + currency};
            // Each row becomes a leading vertical rule followed by one cell and one rule per
            // value: 5 cells and 6 rules, 11 children in all.
            addLine(row, 5, LinearLayout.LayoutParams.MATCH_PARENT);
            for (String cell : cells) {
                TextView tv = new TextView(this);
                // Cells are a fixed 100dp wide while rules are 5 raw pixels; single-line text cuts
                // off values longer than the cell.
                tv.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(100), LinearLayout.LayoutParams.WRAP_CONTENT));
                tv.setText(cell);
                tv.setSingleLine(true);
                tv.setTextSize(15);
                tv.setBackgroundColor(color);
                tv.setPadding(5, 5, 5, 5);
                tv.setGravity(Gravity.CENTER);
                row.addView(tv);
                addLine(row, 5, LinearLayout.LayoutParams.MATCH_PARENT);
            }
            if (i == tasks.size() - 1) {
                addLine(linearmain, LinearLayout.LayoutParams.MATCH_PARENT, 5);
            }
        }
    }

    /**
     * width and height are in pixels: pass MATCH_PARENT for the long side and 5 for the thickness.
     */
    private void addLine(LinearLayout parent, int width, int height) {
        View line = new View(this);
        line.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        line.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        parent.addView(line);
    }

    public static int dpToPx(int dp) {
        // Uses the system display density, and the cast truncates: at density 2.0, 100dp gives
        // 200px, and at 1.5, 15dp gives 22px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public boolean checkPermissions() {
        // Below API 23, permissions are granted at install, so the method falls through to true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                // True when the user has already refused once; the dialog's positive button then
                // repeats the request. Both paths return false for this click.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Write Storage permission is necessary to Save Pdf!!!");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(incomeexpensepdf.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                        }
                    });
                    builder.create().show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_FOR_EXTERNAL);
                }
                return false;
            }
        }
        return true;
    }

    public Image screenShot(View view) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The view must already be laid out: a zero width or height makes createBitmap throw, and
        // the generic catch in createPdfFileFromScreen turns that into the failure toast.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        // Stays null if iText cannot read the bytes; scaleToFit then throws inside
        // createPdfFileFromScreen, whose catch shows the failure toast.
        Image img = null;
        try {
            img = Image.getInstance(stream.toByteArray());
            img.setAbsolutePosition(0, 0);
        } catch (BadElementException | IOException e) {
            Log.e("result", "" + e.toString());
            e.printStackTrace();
        }
        return img;
    }

    private void createPdfFileFromScreen(View layout) {
        Document document = new Document();
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "MyFarm");
            if (!dir.exists()) {
                // mkdir creates only the last folder level and its result is not checked; a
                // failure shows up as an exception from FileOutputStream, caught below.
                dir.mkdir();
            }
            Image image = screenShot(layout);
            // The writer must be attached before document.open(), otherwise the document has no
            // output.
            PdfWriter.getInstance(document, new FileOutputStream(dir + "/" + pdfName + ".pdf"));
            document.open();
            image.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
            // PDF coordinates start at the bottom left, so page height minus scaled height puts
            // the image at the top: an image scaled to 500pt on the 842pt A4 page gets y = 342.
            image.setAbsolutePosition(0.0f, (PageSize.A4.getHeight() - image.getScaledHeight()));
            document.add(image);
            document.close();
            // Called after close(), so the viewer receives a complete file.
            openCageCardInPdf(dir + "/" + pdfName + ".pdf");
        } catch (Exception e) {
            Log.e("result", "" + e.toString());
            Toast.makeText(this, "Unable to create PDF!!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void openCageCardInPdf(String location) {
        Intent intentApp = new Intent(Intent.ACTION_VIEW);
        intentApp.setType("application/pdf");
        // The query uses only the MIME type, to check that some installed app can view PDFs before
        // launching.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intentApp, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            if (Build.VERSION.SDK_INT >= 24) {
                Uri pdfURI = FileProvider.getUriForFile(this, "com.lanradex.mt.myfarm.provider", new File(location));
                intentApp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentApp.setDataAndType(pdfURI, "application/pdf");
            } else {
                intentApp.setDataAndType(Uri.fromFile(new File(location)), "application/pdf");
            }
            startActivity(intentApp);
        } else {
            Toast.makeText(this, "No Application Available to View PDF!!", Toast.LENGTH_SHORT).show();
        }
    }
}

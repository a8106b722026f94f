/*
 * Builds an on-screen form with one row per weaner and sends it as a new record or as an edit.
 * onCreate reads the row count from the "kids" extra and picks the mode: without a "Name" extra,
 * adddata draws blank rows and insertweners sends them; with one, updatedata prefills every row
 * from extras and updateweners sends them. Each row's photo button starts a picker whose request
 * code is the row index. onActivityResult stores the returned bitmap for that row, writes it to
 * app-private storage as image<row>.jpg and relabels the button. Both send paths join the row
 * values into strings, attach the image files as multipart parts named by row index, post
 * asynchronously, and on success open the weaners list and finish.
 */
package com.lanradex.mt.myfarm.activitys;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.BreederClass;
import com.lanradex.mt.myfarm.models.Weaners_pig_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Wenears_pig_Activity extends AppCompatActivity {

    /**
     * Container from the layout; each row's horizontal LinearLayout is appended to it in row
     * order.
     */
    LinearLayout linearfirst;
    /**
     * All the per-row arrays are parallel and indexed by row 0..dynamicids-1, so row i's widgets
     * share index i. Their fixed length of 10000 caps the row count: a larger "kids" value throws
     * ArrayIndexOutOfBoundsException while the rows are built.
     */
    LinearLayout dynamiclinear[] = new LinearLayout[10000];
    EditText dynamicedittxtName[] = new EditText[10000];
    EditText dynamicedittxtUnitNo[] = new EditText[10000];
    EditText dynamicedittxtEarTag[] = new EditText[10000];
    EditText dynamicedittxtColor[] = new EditText[10000];
    EditText dynamicedittxtBreed[] = new EditText[10000];
    EditText dynamicedittxtWeight[] = new EditText[10000];
    Button dynamicedittxtPhoto[] = new Button[10000];
    public static ArrayList<Weaners_pig_Class> task = new ArrayList<Weaners_pig_Class>();

    /**
     * Most recently picked image; the per-row copy below is what the send paths read.
     */
    Bitmap bitmap;
    /**
     * Stays null until that row gets a photo; both send paths test for null to decide whether a
     * row has one.
     */
    Bitmap Bitmapphoto[] = new Bitmap[10000];
    /**
     * Address of the current request, kept in a field so the anonymous handler's onStart can log
     * it.
     */
    String Uri;
    /**
     * One sex spinner per row, each listing Male then Female.
     */
    Spinner dynamicedittxtSex[] = new Spinner[10000];

    Button btn_addWenears, btn_UpdateWenears;
    /**
     * Row whose picker is open, also used as the request code so the result can be matched to its
     * row; starting a second picker overwrites it.
     */
    private int imagetag = 0;
    /**
     * Shared overlay that shows one row's photo at a time; the close icon hides both views.
     */
    ImageView imgpreview, imgclose;
    /**
     * Replaced on every send and dismissed by the request callbacks.
     */
    ProgressDialog dialog;
    /**
     * Row count, set once in onCreate and used as the bound of every row loop.
     */
    int dynamicids = 0;

    /**
     * Encodes the bitmap as PNG into memory and returns the bytes; PNG is lossless, so the quality
     * argument 0 has no effect. The bitmap must not be null.
     */
    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        return outputStream.toByteArray();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenears_pig_);
        // A missing or non-numeric "kids" extra throws NumberFormatException here; "3" builds
        // three rows, and zero or a negative value builds none.
        dynamicids = Integer.valueOf(getIntent().getStringExtra("kids"));

        linearfirst = (LinearLayout) findViewById(R.id.linearfirst);
        imgpreview = (ImageView) findViewById(R.id.imgpreview);
        imgclose = (ImageView) findViewById(R.id.imgclose);
        btn_addWenears = (Button) findViewById(R.id.btnaddweaners);
        btn_UpdateWenears = (Button) findViewById(R.id.btnupdateweaners);

        // Hides the photo preview and the close icon together.
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgpreview.setVisibility(View.GONE);
                imgclose.setVisibility(View.GONE);
            }
        });

        // The presence of a "Name" extra marks edit mode. Only one of the two send buttons is made
        // visible, so only one send path can be reached.
        if (getIntent().hasExtra("Name")) {
            updatedata();
            btn_addWenears.setVisibility(View.GONE);
            btn_UpdateWenears.setVisibility(View.VISIBLE);
        } else {
            adddata();
            btn_addWenears.setVisibility(View.VISIBLE);
            btn_UpdateWenears.setVisibility(View.GONE);
        }

        btn_addWenears.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                insertweners();
            }
        });

        btn_UpdateWenears.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateweners();
            }
        });
    }

    /**
     * Joins each field across rows into one comma-terminated string so positions line up in every
     * field; two rows named A and B give "A,B,", and their sexes give "Male,Female,". The dob,
     * sire, dam and litter id come from intent extras and repeat once per row, so every row
     * carries the same values. A missing extra appends "null," through string concatenation.
     */
    public void insertweners() {
        // The dialog cannot be cancelled, so it blocks input until a request callback dismisses
        // it.
        dialog = new ProgressDialog(Wenears_pig_Activity.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        String Name = "";
        String SexV = "";
        String colorV = "";
        ArrayList<String> photo = new ArrayList<String>();
        String photoVs = "";
        String BreedV = "";
        String WeightV = "";
        String dobV = "";
        String SireV = "";
        String DamV = "";
        String EarTagV = "";
        String UnitNoV = "";
        String LitterIDV = "";
        for (int i = 0; i < dynamicids; i++) {
            Name = Name + dynamicedittxtName[i].getText().toString() + ",";
            colorV = colorV + dynamicedittxtColor[i].getText().toString() + ",";
            SexV = SexV + dynamicedittxtSex[i].getSelectedItem().toString() + ",";
            BreedV = BreedV + dynamicedittxtBreed[i].getText().toString() + ",";
            WeightV = WeightV + dynamicedittxtWeight[i].getText().toString() + ",";
            UnitNoV = UnitNoV + dynamicedittxtUnitNo[i].getText().toString() + ",";
            EarTagV = EarTagV + dynamicedittxtEarTag[i].getText().toString() + ",";
            dobV = dobV + getIntent().getStringExtra("dob") + ",";
            SireV = SireV + getIntent().getStringExtra("sire") + ",";
            DamV = DamV + getIntent().getStringExtra("dam") + ",";
            LitterIDV = LitterIDV + getIntent().getStringExtra("litterid") + ",";
            // A row without a photo still gets an empty slot, which keeps the photo positions
            // aligned with the other fields.
            if (Bitmapphoto[i] == null) {
                photoVs = photoVs + "" + ",";
            } else {
                photoVs = photoVs + getBitmapAsByteArray(Bitmapphoto[i]) + ",";
            }
        }
        // Holds the same joined strings; the request below is built from the local strings, not
        // from this object.
        Weaners_pig_Class wc = new Weaners_pig_Class();
        wc.setName(Name);
        wc.setEartag(EarTagV);
        wc.setUnitno(UnitNoV);
        wc.setColor(colorV);
        wc.setBreed(BreedV);
        wc.setWeight(WeightV);
        wc.setDob(dobV);
        wc.setDamid(DamV);
        wc.setSireid(SireV);
        wc.setSex(SexV);
        wc.setPhoto(photoVs);
        // The user id comes from the "pref" preferences and is "0" when no id is stored.
        params.put("userid", getpreferences("id"));
        params.put("name", Name);
        params.put("DamID", DamV);
        params.put("SireID", SireV);
        params.put("color", colorV);
        params.put("sex", SexV);
        params.put("breed", BreedV);
        params.put("weight", WeightV);
        params.put("Ear_tag", EarTagV);
        params.put("Unit_no", UnitNoV);
        params.put("dob", dobV);
        params.put("Photo", photoVs);
        params.put("litterid", LitterIDV);

        // Each row that has a photo attaches the file persistImage wrote for it, image<i>.jpg,
        // under part name i. "filsize" is overwritten each time, so photos on rows 0 and 2 send
        // parts "0" and "2" and filsize "2". With no photos, no filsize is sent. A missing file
        // throws FileNotFoundException, which is logged, and that part is left out.
        for (int i = 0; i < dynamicids; i++) {
            try {
                if (Bitmapphoto[i] != null) {
                    params.put(String.valueOf(i), new File(getFilesDir(), "image" + i + ".jpg"));
                    params.put("filsize", "" + i);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        Uri = "http://farmapp.example/add_wenars_pig.php?";
        // Asynchronous post; the callbacks below touch the UI directly.
        client.post(Uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "" + Uri + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // On success the activity finishes after opening the list, so Back does not return
                // to the filled form.
                dialog.dismiss();
                Log.e("response", "" + response.toString());
                Toast.makeText(Wenears_pig_Activity.this, "Weners Successfully Added..", Toast.LENGTH_SHORT).show();
                Intent A = new Intent(Wenears_pig_Activity.this, Weaners_pig_list_Activity.class);
                startActivity(A);
                finish();
            }

            // Runs after both success and failure, so dismiss is called a second time; dismissing
            // a dialog that is no longer showing does nothing.
            @Override
            public void onFinish() {
                dialog.dismiss();
            }

            // Only the JSONObject failure overload is overridden, and it only logs, so the form
            // stays filled for another try. Other failure shapes fall to the library's defaults,
            // but onFinish still clears the dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }


    /**
     * Builds dynamicids blank rows. Each row is a horizontal layout with a 10dp top margin and
     * seven children 150dp wide that share one params11. Every child is tagged with its row index
     * so listeners can recover the row.
     */
    @SuppressLint("ResourceAsColor")
    public void adddata() {
        for (int i = 0; i < dynamicids; i++) {
            dynamiclinear[i] = new LinearLayout(Wenears_pig_Activity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, dpToPx(10), 0, 0);
            dynamiclinear[i].setLayoutParams(params);
            dynamiclinear[i].setOrientation(LinearLayout.HORIZONTAL);
            linearfirst.addView(dynamiclinear[i]);
            LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(dpToPx(150), LayoutParams.WRAP_CONTENT);
            dynamicedittxtName[i] = new EditText(Wenears_pig_Activity.this);
            dynamicedittxtName[i].setLayoutParams(params11);
            dynamicedittxtName[i].setHint("Name...");
            dynamicedittxtName[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtName[i].setSingleLine(true);
            dynamicedittxtName[i].setTextSize(15.0f);
            dynamicedittxtName[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtName[i]);
            dynamicedittxtColor[i] = new EditText(Wenears_pig_Activity.this);
            dynamicedittxtColor[i].setLayoutParams(params11);
            dynamicedittxtColor[i].setHint("Color...");
            dynamicedittxtColor[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtColor[i].setSingleLine(true);
            dynamicedittxtColor[i].setTextSize(15.0f);
            dynamicedittxtColor[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtColor[i]);

            // A fresh adapter per row. The first item is selected by default, so a row the user
            // never touches sends "Male".
            List<String> list = new ArrayList<String>();
            list.add("Male");
            list.add("Female");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, list);
            dynamicedittxtSex[i] = new Spinner(Wenears_pig_Activity.this);
            dynamicedittxtSex[i].setLayoutParams(params11);
            dynamiclinear[i].addView(dynamicedittxtSex[i]);
            dynamicedittxtSex[i].setAdapter(dataAdapter);
            dataAdapter.setDropDownViewResource
                    (android.R.layout.simple_spinner_dropdown_item);

            dynamicedittxtBreed[i] = new EditText(Wenears_pig_Activity.this);
            dynamicedittxtBreed[i].setLayoutParams(params11);
            dynamicedittxtBreed[i].setHint("Breed...");
            dynamicedittxtBreed[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtBreed[i].setSingleLine(true);
            dynamicedittxtBreed[i].setTextSize(15.0f);
            dynamicedittxtBreed[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtBreed[i]);
            dynamicedittxtWeight[i] = new EditText(Wenears_pig_Activity.this);
            dynamicedittxtWeight[i].setLayoutParams(params11);
            dynamicedittxtWeight[i].setHint("Weight...");
            dynamicedittxtWeight[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtWeight[i].setSingleLine(true);
            dynamicedittxtWeight[i].setTextSize(15.0f);
            dynamicedittxtWeight[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtWeight[i]);

            dynamicedittxtEarTag[i] = new EditText(Wenears_pig_Activity.this);
            dynamicedittxtEarTag[i].setLayoutParams(params11);
            dynamicedittxtEarTag[i].setHint("Ear Tag..");
            dynamicedittxtEarTag[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtEarTag[i].setSingleLine(true);
            dynamicedittxtEarTag[i].setTextSize(15.0f);
            dynamicedittxtEarTag[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtEarTag[i]);
            dynamicedittxtUnitNo[i] = new EditText(Wenears_pig_Activity.this);
            dynamicedittxtUnitNo[i].setLayoutParams(params11);
            dynamicedittxtUnitNo[i].setHint("Unit No..");
            dynamicedittxtUnitNo[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtUnitNo[i].setSingleLine(true);
            dynamicedittxtUnitNo[i].setTextSize(15.0f);
            dynamicedittxtUnitNo[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtUnitNo[i]);
            // The button label doubles as state: "Add Photo" means no image yet, and
            // onActivityResult changes it to "View Photo".
            dynamicedittxtPhoto[i] = new Button(Wenears_pig_Activity.this);
            dynamicedittxtPhoto[i].setLayoutParams(params11);
            dynamicedittxtPhoto[i].setText("Add Photo");
            dynamicedittxtPhoto[i].setTextColor(Color.parseColor("#ffffff"));
            dynamicedittxtPhoto[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamicedittxtPhoto[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtPhoto[i].setSingleLine(true);
            dynamicedittxtPhoto[i].setTextSize(15.0f);
            dynamicedittxtPhoto[i].setTag(i);
            dynamicedittxtPhoto[i].setFocusableInTouchMode(false);
            dynamiclinear[i].addView(dynamicedittxtPhoto[i]);
            dynamicedittxtPhoto[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row comes from the tag. The comparison ignores case, so the label "Add
                    // Photo" matches "Add photo".
                    int editid = Integer.parseInt(view.getTag().toString());
                    if (dynamicedittxtPhoto[editid].getText().toString().equalsIgnoreCase("Add photo")) {
                        imagetag = editid;
                        // The request code is the row index; row 4 launches with code 4, and
                        // onActivityResult checks it against imagetag.
                        final Intent pickImageIntent = Imageutils.getPickImageIntent(Wenears_pig_Activity.this);
                        startActivityForResult(pickImageIntent, imagetag);
                    } else {
                        // Once a photo exists, tapping shows the stored bitmap in the shared
                        // preview instead of picking again.
                        imgpreview.setImageBitmap(Bitmapphoto[editid]);
                        imgpreview.setVisibility(View.VISIBLE);
                        imgclose.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Reads from the private "pref" file and returns "0" when the key is absent.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref",
                MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");

    }

    /**
     * A result is accepted only when its request code equals imagetag and it is RESULT_OK; a
     * cancelled pick leaves the label at "Add Photo". The label changes first, then the bitmap is
     * decoded, stored for the row, written to disk and appended to filearray.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (imagetag == requestCode && resultCode == RESULT_OK) {
            dynamicedittxtPhoto[imagetag].setText("View Photo");
            bitmap = Imageutils.getImageFromResult(Wenears_pig_Activity.this, resultCode, data);
            Bitmapphoto[imagetag] = bitmap;
            File fileimage = persistImage(bitmap, ("image" + imagetag));
            // Files are appended in pick order, not row order: picking rows 2 then 0 gives
            // [image2, image0], and updateweners attaches them by list position.
            filearray.add(fileimage);
        }
    }

    ArrayList<File> filearray = new ArrayList<File>();

    /**
     * Writes the bitmap as a JPEG at quality 100 to filesDir/<name>.jpg and returns that File. Any
     * earlier file of that name is deleted first. Before the write, Picasso is pointed at the file
     * for imgpreview with the pig placeholder. If the write fails, the file is deleted, so later
     * multipart puts for it throw FileNotFoundException.
     */
    private File persistImage(Bitmap bitmap, String name) {
        File filesDir = getFilesDir();
        File imageFile = null;
        imageFile = new File(filesDir, name + ".jpg");
        // When replacing an existing file, the memory cache is skipped so the preview is not
        // served from the earlier image.
        if (imageFile.exists()) {
            imageFile.delete();
            imageFile = new File(filesDir, name + ".jpg");
            Picasso.with(Wenears_pig_Activity.this).cancelRequest(imgpreview);
            Picasso.with(Wenears_pig_Activity.this)
                    .load(imageFile)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .fit().centerCrop()
                    .placeholder(R.drawable.pig)
                    .into(imgpreview);
        } else {
            // Deleting a file that does not exist does nothing, so both branches start from an
            // absent file.
            imageFile.delete();
            imageFile = new File(filesDir, name + ".jpg");
            Picasso.with(Wenears_pig_Activity.this).cancelRequest(imgpreview);
            Picasso.with(Wenears_pig_Activity.this)
                    .load(imageFile)
                    .fit().centerCrop()
                    .placeholder(R.drawable.pig)
                    .into(imgpreview);
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
        } catch (Exception e) {
            Log.e("Error:", "Error writing bitmap", e);
            imageFile.delete();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    Log.e("Error:", "Error writing bitmap", e);
                }
            }
        }
        return imageFile;
    }

    /**
     * Scales by the system display density and truncates: at density 2.75, 150dp gives 412px and
     * 10dp gives 27px (27.5 truncated).
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }


    /**
     * Lays out rows like adddata but fills each from the extras "Name", "color", "breed",
     * "weight", "EarTag" and "UnitNo". When dynamicids is greater than one, every row shows the
     * same values.
     */
    @SuppressLint("ResourceAsColor")
    public void updatedata() {
        for (int i = 0; i < dynamicids; i++) {
            dynamiclinear[i] = new LinearLayout(Wenears_pig_Activity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, dpToPx(10), 0, 0);
            dynamiclinear[i].setLayoutParams(params);
            dynamiclinear[i].setOrientation(LinearLayout.HORIZONTAL);
            linearfirst.addView(dynamiclinear[i]);
            LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(dpToPx(150), LayoutParams.WRAP_CONTENT);
            dynamicedittxtName[i] = new EditText(Wenears_pig_Activity.this);
            dynamicedittxtName[i].setLayoutParams(params11);
            dynamicedittxtName[i].setText(getIntent().getStringExtra("Name"));
            dynamicedittxtName[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtName[i].setSingleLine(true);
            dynamicedittxtName[i].setTextSize(15.0f);
            dynamicedittxtName[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtName[i]);
            dynamicedittxtColor[i] = new EditText(Wenears_pig_Activity.this);
            dynamicedittxtColor[i].setLayoutParams(params11);
            dynamicedittxtColor[i].setText(getIntent().getStringExtra("color"));
            dynamicedittxtColor[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtColor[i].setSingleLine(true);
            dynamicedittxtColor[i].setTextSize(15.0f);
            dynamicedittxtColor[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtColor[i]);

            List<String> list = new ArrayList<String>();
            list.add("Male");
            list.add("Female");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, list);
            dynamicedittxtSex[i] = new Spinner(Wenears_pig_Activity.this);
            dynamicedittxtSex[i].setLayoutParams(params11);
            dynamiclinear[i].addView(dynamicedittxtSex[i]);
            dynamicedittxtSex[i].setAdapter(dataAdapter);
            // Matches the "sex" extra exactly and case-sensitively against the list: "Male"
            // selects 0 and "Female" selects 1.
            dynamicedittxtSex[i].setSelection(list.indexOf(getIntent().getStringExtra("sex")));
            dataAdapter.setDropDownViewResource
                    (android.R.layout.simple_spinner_dropdown_item);

            dynamicedittxtBreed[i] = new EditText(Wenears_pig_Activity.this);
            dynamicedittxtBreed[i].setLayoutParams(params11);
            dynamicedittxtBreed[i].setText(getIntent().getStringExtra("breed"));
            dynamicedittxtBreed[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtBreed[i].setSingleLine(true);
            dynamicedittxtBreed[i].setTextSize(15.0f);
            dynamicedittxtBreed[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtBreed[i]);
            dynamicedittxtWeight[i] = new EditText(Wenears_pig_Activity.this);
            dynamicedittxtWeight[i].setLayoutParams(params11);
            dynamicedittxtWeight[i].setText(getIntent().getStringExtra("weight"));
            dynamicedittxtWeight[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtWeight[i].setSingleLine(true);
            dynamicedittxtWeight[i].setTextSize(15.0f);
            dynamicedittxtWeight[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtWeight[i]);
            dynamicedittxtEarTag[i] = new EditText(Wenears_pig_Activity.this);
            dynamicedittxtEarTag[i].setLayoutParams(params11);
            dynamicedittxtEarTag[i].setText(getIntent().getStringExtra("EarTag"));
            dynamicedittxtEarTag[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtEarTag[i].setSingleLine(true);
            dynamicedittxtEarTag[i].setTextSize(15.0f);
            dynamicedittxtEarTag[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtEarTag[i]);
            dynamicedittxtUnitNo[i] = new EditText(Wenears_pig_Activity.this);
            dynamicedittxtUnitNo[i].setLayoutParams(params11);
            dynamicedittxtUnitNo[i].setText(getIntent().getStringExtra("UnitNo"));
            dynamicedittxtUnitNo[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtUnitNo[i].setSingleLine(true);
            dynamicedittxtUnitNo[i].setTextSize(15.0f);
            dynamicedittxtUnitNo[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtUnitNo[i]);
            // Even in edit mode the button starts as "Add Photo" and the stored photo is not
            // loaded; without a new pick, updateweners sends the "photo" extra instead.
            dynamicedittxtPhoto[i] = new Button(Wenears_pig_Activity.this);
            dynamicedittxtPhoto[i].setLayoutParams(params11);
            dynamicedittxtPhoto[i].setText("Add Photo");
            dynamicedittxtPhoto[i].setTextColor(Color.parseColor("#ffffff"));
            dynamicedittxtPhoto[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamicedittxtPhoto[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtPhoto[i].setSingleLine(true);
            dynamicedittxtPhoto[i].setTextSize(15.0f);
            dynamicedittxtPhoto[i].setTag(i);
            dynamicedittxtPhoto[i].setFocusableInTouchMode(false);
            dynamiclinear[i].addView(dynamicedittxtPhoto[i]);
            dynamicedittxtPhoto[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int editid = Integer.parseInt(view.getTag().toString());
                    if (dynamicedittxtPhoto[editid].getText().toString().equalsIgnoreCase("Add photo")) {
                        imagetag = editid;
                        final Intent pickImageIntent = Imageutils.getPickImageIntent(Wenears_pig_Activity.this);
                        startActivityForResult(pickImageIntent, imagetag);
                    } else {
                        imgpreview.setImageBitmap(Bitmapphoto[editid]);
                        imgpreview.setVisibility(View.VISIBLE);
                        imgclose.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }


    /**
     * Unlike insertweners, it joins name, color, sex, breed, weight, dob and photo with no
     * separator, while unit number and ear tag stay comma-terminated. One row with name "A" and
     * ear tag "T1" sends "A" and "T1,". The dob, sire and dam come from the "dob", "Sire" and
     * "Dam" extras.
     */
    public void updateweners() {
        dialog = new ProgressDialog(Wenears_pig_Activity.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        String Name = "";
        String SexV = "";
        String colorV = "";
        String photoVs = "";
        String BreedV = "";
        String WeightV = "";
        String dobV = "";
        ArrayList<byte[]> photo = new ArrayList<byte[]>();
        String DamV = "";
        String SireV = "";
        String EarTagV = "";
        String UnitNoV = "";
        for (int i = 0; i < dynamicids; i++) {
            Name = Name + dynamicedittxtName[i].getText().toString();
            colorV = colorV + dynamicedittxtColor[i].getText().toString();
            SexV = SexV + dynamicedittxtSex[i].getSelectedItem().toString();
            BreedV = BreedV + dynamicedittxtBreed[i].getText().toString();
            WeightV = WeightV + dynamicedittxtWeight[i].getText().toString();
            UnitNoV = UnitNoV + dynamicedittxtUnitNo[i].getText().toString() + ",";
            EarTagV = EarTagV + dynamicedittxtEarTag[i].getText().toString() + ",";
            dobV = dobV + getIntent().getStringExtra("dob");
            SireV = SireV + getIntent().getStringExtra("Sire");
            DamV = DamV + getIntent().getStringExtra("Dam");
            // A row with no new photo sends the "photo" extra it was opened with, so the existing
            // value is posted back.
            if (Bitmapphoto[i] == null) {
                photoVs = photoVs + getIntent().getStringExtra("photo");
            } else {
                photoVs = photoVs + getBitmapAsByteArray(Bitmapphoto[i]);
            }
        }
        BreederClass bc = new BreederClass();
        bc.setName(Name);
        bc.setCage(UnitNoV);
        bc.setCage(EarTagV);
        bc.setColour(colorV);
        bc.setBreed(BreedV);
        bc.setWeight(WeightV);
        bc.setBorn(dobV);
        bc.setSex(SexV);
        bc.setPictest(photo);
        // The "ID" extra names the record being edited.
        params.put("id", getIntent().getStringExtra("ID"));
        params.put("userid", getpreferences("id"));
        params.put("name", Name);
        params.put("color", colorV);
        params.put("sex", SexV);
        params.put("Unit_no", UnitNoV);
        params.put("Ear_tag", EarTagV);
        params.put("breed", BreedV);
        params.put("weight", WeightV);
        params.put("dob", dobV);
        params.put("Photo", photoVs);
        // Attaches filearray entries by list position under part names "0", "1" and so on, as long
        // as both the list and the row count allow. One row with one picked photo sends part "0"
        // and filsize "0". A missing file is caught, and that part is left out.
        for (int i = 0; i < dynamicids; i++) {
            try {
                if (filearray.size() > i) {
                    params.put(String.valueOf(i), filearray.get(i));
                    params.put("filsize", "" + i);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        Uri = "http://farmapp.example/edit_weaners_pig.php?";
        // Same callback pattern as insertweners: the dialog is cleared in every outcome, and only
        // success leaves the form.
        client.post(Uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "" + Uri + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Log.e("response", "" + response.toString());
                Toast.makeText(Wenears_pig_Activity.this, "Weners Successfully Update..", Toast.LENGTH_SHORT).show();
                Intent A = new Intent(Wenears_pig_Activity.this, Weaners_pig_list_Activity.class);
                startActivity(A);
                finish();
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }

            // Logs the error body, or a fixed message when there is none; the form stays open with
            // its values.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

}

/*
 * Builds a goat weaner entry form at run time, one horizontal row of fields per animal, and posts
 * it to a web endpoint to add new records or edit an existing one. onCreate reads the row count
 * from the "kids" extra. If a "Name" extra is present it calls updatedata to prefill the rows from
 * the intent, otherwise adddata to build blank ones, and shows the matching button. A row's index
 * is stored in every per-row array, in each view's tag, and as the request code for picking a
 * photo. onActivityResult keeps the picked bitmap and saves it as a file in filearray, and
 * insertweners or updateweners sends those files with the field text.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.Weaners_goat_Class;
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
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Wenears_goat_Activity extends AppCompatActivity {
    LinearLayout linearfirst;
    /**
     * Per-row view arrays, indexed from 0 to dynamicids - 1. With 10000 slots, a row count of
     * 10000 or more makes adddata or updatedata throw ArrayIndexOutOfBoundsException.
     */
    LinearLayout dynamiclinear[] = new LinearLayout[10000];
    EditText dynamicedittxtName[] = new EditText[10000];
    EditText dynamicedittxtUnitNo[] = new EditText[10000];
    EditText dynamicedittxtEarTag[] = new EditText[10000];
    EditText dynamicedittxtColor[] = new EditText[10000];
    EditText dynamicedittxtBreed[] = new EditText[10000];
    EditText dynamicedittxtWeight[] = new EditText[10000];
    EditText dynamicedittxtMarking[] = new EditText[10000];
    EditText dynamicedittxtregid[] = new EditText[10000];
    Button dynamicedittxtPhoto[] = new Button[10000];
    Spinner dynamicedittxtSex[] = new Spinner[10000];
    /**
     * Number of rows, taken from the "kids" extra. It bounds every loop that builds or reads the
     * rows.
     */
    int dynamicids=0;
    /**
     * Bitmap picked for each row, null until onActivityResult fills it. When a row's entry is
     * null, updateweners sends the "photo" extra for that row instead.
     */
    Bitmap Bitmapphoto[] =new Bitmap[10000];
    Bitmap bitmap;
    public static ArrayList<Weaners_goat_Class> task = new ArrayList<>();
    /**
     * Row index of the photo button last pressed. It is reused as the request code so
     * onActivityResult can match the result to its row.
     */
    private int imagetag = 0;
    /**
     * Saved image files in the order photos were picked, not by row. For example, if a photo is
     * picked for row 2 and then for row 0, row 2's file sits at index 0.
     */
    ArrayList<File> filearray = new ArrayList<>();
    ProgressDialog dialog;
    Button btn_addWenears,btn_UpdateWenears;
    /**
     * URL of the request in flight, kept in a field so each handler's onStart can log it.
     */
    String Uri;

    /**
     * Full-size preview of a row's photo, with a close icon that hides it again.
     */
    ImageView imgpreview, imgclose;

    /**
     * Encodes the bitmap as PNG in memory. PNG is lossless, so the quality argument 0 has no
     * effect on the output.
     */
    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        return  outputStream.toByteArray();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenears_goat_);
        // Integer.valueOf throws NumberFormatException if the "kids" extra is missing or not
        // numeric, so the caller has to pass the row count as a decimal string.
        dynamicids = Integer.valueOf(getIntent().getStringExtra("kids"));
        linearfirst = (LinearLayout) findViewById(R.id.linearfirst);
        imgpreview = (ImageView) findViewById(R.id.imgpreview);
        imgclose = (ImageView) findViewById(R.id.imgclose);
        btn_addWenears = (Button) findViewById(R.id.btnaddweaners);
        btn_UpdateWenears = (Button) findViewById(R.id.btnupdateweaners);

        // Closing the preview hides both the image and the close icon; the stored bitmap is kept.
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgpreview.setVisibility(View.GONE);
                imgclose.setVisibility(View.GONE);
            }
        });

        // The mode is picked by whether a "Name" extra exists. This must run after the
        // findViewById calls above, because both builders add rows to linearfirst and the buttons
        // are toggled right after.
        if (getIntent().hasExtra("Name")){
            updatedata();
            btn_addWenears.setVisibility(View.GONE);
            btn_UpdateWenears.setVisibility(View.VISIBLE);
        }else {
            adddata();
            btn_addWenears.setVisibility(View.VISIBLE);
            btn_UpdateWenears.setVisibility(View.GONE);
        }

        // Only the button for the current mode is visible, so each mode can reach only its own
        // submit method.
        btn_addWenears.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    insertweners();
            }
        });

        btn_UpdateWenears.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateweners();
            }
        });

    }

    /**
     * Joins each field across all rows into one string with a trailing comma per row, adds the
     * values from the intent extras, attaches the saved photo files, and posts everything to the
     * add endpoint. On a JSON object reply it opens the weaner list and closes this screen.
     */
    public void insertweners() {
        // The dialog cannot be cancelled, so the form stays blocked until one of the response
        // callbacks dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params1 = new RequestParams();

        String name ="";
        String ear_tag ="";
        String Unitno = "";
        String Color = "";
        String Breed = "";
        String Weight = "";
        String DOB = "";
        String DamID = "";
        String SireID = "";
        String sex = "";
        String photo = "";
        String markings = "";
        String regid = "";
        String litterid="";
        // Example with two rows named A and B: name becomes "A,B,". The dob, sire, dam and
        // litterid extras are repeated once per row, so a dob of d gives "d,d,".
        for (int i =0;i<dynamicids;i++){
             name =name+dynamicedittxtName[i].getText().toString()+",";
            Color =Color+dynamicedittxtColor[i].getText().toString()+",";
            sex =sex+dynamicedittxtSex[i].getSelectedItem().toString()+",";
            Breed = Breed+ dynamicedittxtBreed[i].getText().toString()+",";
            Weight =Weight+dynamicedittxtWeight[i].getText().toString()+",";
            Unitno =Unitno +dynamicedittxtUnitNo[i].getText().toString()+",";
            ear_tag =ear_tag +dynamicedittxtEarTag[i].getText().toString()+",";
            markings =markings+dynamicedittxtMarking[i].getText().toString()+",";
            regid =regid+dynamicedittxtregid[i].getText().toString()+",";
            DOB =DOB+getIntent().getStringExtra("dob")+",";
            SireID =SireID+getIntent().getStringExtra("sire")+",";
            DamID =DamID+getIntent().getStringExtra("dam")+",";
            litterid =litterid+getIntent().getStringExtra("litterid")+",";
            if (Bitmapphoto[i] == null){
                photo=photo+","+"";
            }else {
                byte[] imgbyte =getBitmapAsByteArray(Bitmapphoto[i]);
                photo=photo+imgbyte+",";
            }
        }

        Weaners_goat_Class obj=new Weaners_goat_Class();
        obj.setName(name);
        obj.setEartag(ear_tag);
        obj.setUnitno(Unitno);
        obj.setColor(Color);
        obj.setBreed(Breed);
        obj.setWeight(Weight);
        obj.setDob(DOB);
        obj.setDamid(DamID);
        obj.setSireid(SireID);
        obj.setSex(sex);
        obj.setPhoto(photo);
        obj.setMarking(markings);
        obj.setRegid(regid);
        // getpreferences returns "0" when no user id has been stored.
        String idd =getpreferences("id");
        params1.put("userid", idd);
        params1.put("name", name);
        params1.put("DamID", DamID);
        params1.put("SireID",SireID);
        params1.put("color", Color);
        params1.put("sex", sex);
        params1.put("breed", Breed);
        params1.put("weight",Weight);
        params1.put("Ear_tag", ear_tag);
        params1.put("pen",Unitno);
        params1.put("markings",markings);
        params1.put("regid",regid);
        params1.put("dob",DOB);
        params1.put("Photo",photo);
        params1.put("litterid",litterid);
        // Attaches one file per row for as long as filearray has entries. With two picked files
        // the keys are "0" and "1", and "filsize" ends as "1", the last index sent. A
        // FileNotFoundException from RequestParams.put skips only that file.
        for (int i = 0; i < dynamicids; i++) {
            try {
                if (filearray.size() > i) {
                    params1.put(String.valueOf(i), filearray.get(i));
                    params1.put("filsize", ""+i);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Assigned before the post so that onStart logs the URL of this request.
        Uri ="http://livestock.example/add_wenars_goat.php?";
        client.post(Uri, params1,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // Initiated the request
                Log.e("params", Uri + params1);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Log.e("response", "" + response.toString());
                Toast.makeText(Wenears_goat_Activity.this, "Weners Successfully Added..", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Wenears_goat_Activity.this,Weaners_goat_list_Activity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                dialog.dismiss();
                Log.e("response", "" + response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                dialog.dismiss();
                Log.e("info", "" + responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray response) {
                dialog.dismiss();
                Log.e("info", "" + response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                dialog.dismiss();
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));

                } else {

                    Log.e("info", "Something got very very wrong");
                }

            }
        });

    }

    @SuppressLint("ResourceAsColor")
    public void adddata() {
        for (int i = 0; i < dynamicids; i++) {
            dynamiclinear[i] = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Puts a 10 dp gap above every row; dpToPx converts it to pixels for the screen
            // density.
            params.setMargins(0,dpToPx(10), 0, 0);
            dynamiclinear[i].setLayoutParams(params);
            dynamiclinear[i].setOrientation(LinearLayout.HORIZONTAL);
            linearfirst.addView(dynamiclinear[i]);

            // One params object is shared by all the row's fields, so each field is a fixed 150 dp
            // wide. The horizontal row is therefore wider than most screens.
            LinearLayout.LayoutParams edittextparams = new LinearLayout.LayoutParams(
                    dpToPx(150),
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            dynamicedittxtName[i] = new EditText(this);
            dynamicedittxtName[i].setLayoutParams(edittextparams);
            dynamicedittxtName[i].setHint("Name...");
            dynamicedittxtName[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtName[i].setSingleLine(true);
            dynamicedittxtName[i].setTextSize(15);
            // Every view's tag is its row index. The photo button's listener reads its own tag to
            // find the row.
            dynamicedittxtName[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtName[i]);


            dynamicedittxtColor[i] = new EditText(this);
            dynamicedittxtColor[i].setLayoutParams(edittextparams);
            dynamicedittxtColor[i].setHint("Color...");
            dynamicedittxtColor[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtColor[i].setSingleLine(true);
            dynamicedittxtColor[i].setTextSize(15);
            dynamicedittxtColor[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtColor[i]);

            // The order of this list sets the spinner positions, Male at 0 and Female at 1, which
            // updatedata relies on when it preselects a value.
            final ArrayList<String> product_type_title = new ArrayList<String>();
            product_type_title.add("Male");
            product_type_title.add("Female");
            ArrayAdapter<String> catagory = new ArrayAdapter<String>(Wenears_goat_Activity.this, android.R.layout.simple_spinner_item, product_type_title);
            dynamicedittxtSex[i] = new Spinner(this);
            dynamicedittxtSex[i].setLayoutParams(edittextparams);
            dynamiclinear[i].addView(dynamicedittxtSex[i]);
            dynamicedittxtSex[i].setAdapter(catagory);
            catagory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            dynamicedittxtBreed[i] = new EditText(this);
            dynamicedittxtBreed[i].setLayoutParams(edittextparams);
            dynamicedittxtBreed[i].setHint("Breed...");
            dynamicedittxtBreed[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtBreed[i].setSingleLine(true);
            dynamicedittxtBreed[i].setTextSize(15);
            dynamicedittxtBreed[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtBreed[i]);

            dynamicedittxtWeight[i] = new EditText(this);
            dynamicedittxtWeight[i].setLayoutParams(edittextparams);
            dynamicedittxtWeight[i].setHint("Weight...");
            dynamicedittxtWeight[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtWeight[i].setSingleLine(true);
            dynamicedittxtWeight[i].setTextSize(15);
            dynamicedittxtWeight[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtWeight[i]);

            dynamicedittxtEarTag[i] = new EditText(this);
            dynamicedittxtEarTag[i].setLayoutParams(edittextparams);
            dynamicedittxtEarTag[i].setHint("Ear Tag..");
            dynamicedittxtEarTag[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtEarTag[i].setSingleLine(true);
            dynamicedittxtEarTag[i].setTextSize(15);
            dynamicedittxtEarTag[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtEarTag[i]);

            dynamicedittxtUnitNo[i] = new EditText(this);
            dynamicedittxtUnitNo[i].setLayoutParams(edittextparams);
            dynamicedittxtUnitNo[i].setHint("Pen..");
            dynamicedittxtUnitNo[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtUnitNo[i].setSingleLine(true);
            dynamicedittxtUnitNo[i].setTextSize(15);
            dynamicedittxtUnitNo[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtUnitNo[i]);

            dynamicedittxtMarking[i] = new EditText(this);
            dynamicedittxtMarking[i].setLayoutParams(edittextparams);
            dynamicedittxtMarking[i].setHint("Marking...");
            dynamicedittxtMarking[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtMarking[i].setSingleLine(true);
            dynamicedittxtMarking[i].setTextSize(15);
            dynamicedittxtMarking[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtMarking[i]);

            dynamicedittxtregid[i] = new EditText(this);
            dynamicedittxtregid[i].setLayoutParams(edittextparams);
            dynamicedittxtregid[i].setHint("Reg#ID...");
            dynamicedittxtregid[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtregid[i].setSingleLine(true);
            dynamicedittxtregid[i].setTextSize(15);
            dynamicedittxtregid[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtregid[i]);

            // The button's text also records its state. "Add Photo" means no image yet, and
            // onActivityResult changes it to "View Photo" once one is picked.
            dynamicedittxtPhoto[i] = new Button(this);
            dynamicedittxtPhoto[i].setLayoutParams(edittextparams);
            dynamicedittxtPhoto[i].setText("Add Photo");
            dynamicedittxtPhoto[i].setTextColor(Color.parseColor("#ffffff"));
            dynamicedittxtPhoto[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamicedittxtPhoto[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtPhoto[i].setSingleLine(true);
            dynamicedittxtPhoto[i].setTextSize(15);
            dynamicedittxtPhoto[i].setTag(i);
            dynamicedittxtPhoto[i].setFocusableInTouchMode(false);
            dynamiclinear[i].addView(dynamicedittxtPhoto[i]);
            dynamicedittxtPhoto[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is recovered from the tag rather than from the loop variable,
                    // because the listener runs later, when the loop has finished.
                    int cnt = Integer.parseInt(v.getTag().toString());
                    String Name = dynamicedittxtPhoto[cnt].getText().toString();
                    // The comparison ignores case, so "Add Photo" matches. After a successful pick
                    // the text is "View Photo", and later clicks show the preview instead of
                    // opening the picker again.
                    if (Name.equalsIgnoreCase("Add photo")) {
                        imagetag = cnt;
                        Intent chooseImageIntent = Imageutils.getPickImageIntent(Wenears_goat_Activity.this);
                        // The row index is passed as the request code. It is never negative, so it
                        // is a valid code for startActivityForResult.
                        startActivityForResult(chooseImageIntent, imagetag);
                    }else {
                        imgpreview.setImageBitmap(Bitmapphoto[cnt]);
                        imgpreview.setVisibility(View.VISIBLE);
                        imgclose.setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    }

    /**
     * Reads the string stored under key s in the "pref" preferences file, opened with mode 0
     * (private). It returns "0" when the key is absent, so the initial value of recs is always
     * replaced.
     */
    private String getpreferences(String s) {
        String recs = "0";
        SharedPreferences mPrefs = getSharedPreferences("pref", 0);
        recs = mPrefs.getString(s, "0");
        return recs;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only a result whose request code equals the last pressed row, and that comes back
        // RESULT_OK, is stored. A cancelled pick leaves the button at "Add Photo" and adds no
        // file.
        if (imagetag == requestCode && resultCode == RESULT_OK) {
            dynamicedittxtPhoto[imagetag].setText("View Photo");
            bitmap = Imageutils.getImageFromResult(this, resultCode, data);
            Bitmapphoto[imagetag] =bitmap;
            // The file is named after the row, so row 0 is saved as "image0.jpg" in the app's
            // files directory.
            File _file = persistImage(bitmap, "image" + imagetag);
            filearray.add(_file);
        }
    }

    /**
     * Deletes any earlier file with this name, loads it into imgpreview through Picasso, then
     * writes the bitmap as a JPEG at quality 100 and returns the File. If the write fails, the
     * error is logged and the File is still returned.
     */
    private File persistImage(Bitmap bitmap, String name) {
        File filesDir = getFilesDir();
        File imageFile = new File(filesDir, name + ".jpg");
        File file = imageFile;
        // Both branches delete the file and restart the preview load. The only difference is that
        // the branch for an existing file skips Picasso's memory cache, so a stale copy of the old
        // image is not shown.
        if (file.exists()) {
            file.delete();
            imageFile = new File(filesDir, name + ".jpg");

            // Cancels any load still pending on imgpreview before starting a new one, so an
            // earlier request cannot overwrite the new image.
            Picasso.with(this).
                    cancelRequest(imgpreview);
            Picasso.
                    with(this).
                    load(imageFile).
                    memoryPolicy(MemoryPolicy.NO_CACHE).
                    fit().centerCrop().
                    placeholder(R.drawable.pig).into(imgpreview);
        } else {
            file.delete();
            imageFile = new File(filesDir, name + ".jpg");

            Picasso.
                    with(this).
                    cancelRequest(imgpreview);
            Picasso
                    .with(this)
                    .load(imageFile)
                    .fit().centerCrop().
                    placeholder(R.drawable.pig).into(imgpreview);

        }
        // Quality 100 keeps the JPEG at the highest quality setting. flush and close run inside
        // the try so that write errors reach the catch below.
        OutputStream os = null;
        try {
            os = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.e("Error:", "Error writing bitmap", e);
        } finally {
            // If an exception was thrown before close, this closes the stream here; any error from
            // that close is ignored.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
        return imageFile;
    }

    /**
     * Multiplies by the system display density and truncates. At density 2.0, 10 dp becomes 20 px
     * and 150 dp becomes 300 px; at 1.5, 150 dp gives 225 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @SuppressLint("ResourceAsColor")
    public void updatedata() {
        for (int i = 0; i < dynamicids; i++) {
            dynamiclinear[i] = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,dpToPx(10), 0, 0);
            dynamiclinear[i].setLayoutParams(params);
            dynamiclinear[i].setOrientation(LinearLayout.HORIZONTAL);
            linearfirst.addView(dynamiclinear[i]);

            LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
                    dpToPx(150),
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            dynamicedittxtName[i] = new EditText(this);
            dynamicedittxtName[i].setLayoutParams(editTextParams);
            dynamicedittxtName[i].setText(getIntent().getStringExtra("Name"));
            dynamicedittxtName[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtName[i].setSingleLine(true);
            dynamicedittxtName[i].setTextSize(15);
            dynamicedittxtName[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtName[i]);


            dynamicedittxtColor[i] = new EditText(this);
            dynamicedittxtColor[i].setLayoutParams(editTextParams);
            dynamicedittxtColor[i].setText(getIntent().getStringExtra("color"));
            dynamicedittxtColor[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtColor[i].setSingleLine(true);
            dynamicedittxtColor[i].setTextSize(15);
            dynamicedittxtColor[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtColor[i]);

            final ArrayList<String> product_type_title = new ArrayList<String>();
            product_type_title.add("Male");
            product_type_title.add("Female");
            ArrayAdapter<String> catagory = new ArrayAdapter<String>(Wenears_goat_Activity.this, android.R.layout.simple_spinner_item, product_type_title);
            dynamicedittxtSex[i] = new Spinner(this);
            dynamicedittxtSex[i].setLayoutParams(editTextParams);
            dynamiclinear[i].addView(dynamicedittxtSex[i]);
            dynamicedittxtSex[i].setAdapter(catagory);
            // indexOf is case-sensitive: "Male" gives 0, "Female" gives 1, and any other value
            // gives -1.
            dynamicedittxtSex[i].setSelection(product_type_title.indexOf(getIntent().getStringExtra("sex")));
            catagory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            dynamicedittxtBreed[i] = new EditText(this);
            dynamicedittxtBreed[i].setLayoutParams(editTextParams);
            dynamicedittxtBreed[i].setText(getIntent().getStringExtra("breed"));
            dynamicedittxtBreed[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtBreed[i].setSingleLine(true);
            dynamicedittxtBreed[i].setTextSize(15);
            dynamicedittxtBreed[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtBreed[i]);

            dynamicedittxtWeight[i] = new EditText(this);
            dynamicedittxtWeight[i].setLayoutParams(editTextParams);
            dynamicedittxtWeight[i].setText(getIntent().getStringExtra("weight"));
            dynamicedittxtWeight[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtWeight[i].setSingleLine(true);
            dynamicedittxtWeight[i].setTextSize(15);
            dynamicedittxtWeight[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtWeight[i]);

            dynamicedittxtEarTag[i] = new EditText(this);
            dynamicedittxtEarTag[i].setLayoutParams(editTextParams);
            dynamicedittxtEarTag[i].setText(getIntent().getStringExtra("EarTag"));
            dynamicedittxtEarTag[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtEarTag[i].setSingleLine(true);
            dynamicedittxtEarTag[i].setTextSize(15);
            dynamicedittxtEarTag[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtEarTag[i]);

            dynamicedittxtUnitNo[i] = new EditText(this);
            dynamicedittxtUnitNo[i].setLayoutParams(editTextParams);
            dynamicedittxtUnitNo[i].setText(getIntent().getStringExtra("UnitNo"));
            dynamicedittxtUnitNo[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtUnitNo[i].setSingleLine(true);
            dynamicedittxtUnitNo[i].setTextSize(15);
            dynamicedittxtUnitNo[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtUnitNo[i]);

            dynamicedittxtMarking[i] = new EditText(this);
            dynamicedittxtMarking[i].setLayoutParams(editTextParams);
            dynamicedittxtMarking[i].setText(getIntent().getStringExtra("Marking"));
            dynamicedittxtMarking[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtMarking[i].setSingleLine(true);
            dynamicedittxtMarking[i].setTextSize(15);
            dynamicedittxtMarking[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtMarking[i]);

            dynamicedittxtregid[i] = new EditText(this);
            dynamicedittxtregid[i].setLayoutParams(editTextParams);
            dynamicedittxtregid[i].setText(getIntent().getStringExtra("regid"));
            dynamicedittxtregid[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtregid[i].setSingleLine(true);
            dynamicedittxtregid[i].setTextSize(15);
            dynamicedittxtregid[i].setTag(i);
            dynamiclinear[i].addView(dynamicedittxtregid[i]);

            // In edit mode the button still starts as "Add Photo". A row without a newly picked
            // photo is sent with the "photo" extra by updateweners.
            dynamicedittxtPhoto[i] = new Button(this);
            dynamicedittxtPhoto[i].setLayoutParams(editTextParams);
            dynamicedittxtPhoto[i].setText("Add Photo");
            dynamicedittxtPhoto[i].setTextColor(Color.parseColor("#ffffff"));
            dynamicedittxtPhoto[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            dynamicedittxtPhoto[i].setInputType(InputType.TYPE_CLASS_TEXT);
            dynamicedittxtPhoto[i].setSingleLine(true);
            dynamicedittxtPhoto[i].setTextSize(15);
            dynamicedittxtPhoto[i].setTag(i);
            dynamicedittxtPhoto[i].setFocusableInTouchMode(false);
            dynamiclinear[i].addView(dynamicedittxtPhoto[i]);
            dynamicedittxtPhoto[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int cnt = Integer.parseInt(v.getTag().toString());
                    String Name = dynamicedittxtPhoto[cnt].getText().toString();
                    if (Name.equalsIgnoreCase("Add photo")) {
                        imagetag = cnt;
                        Intent chooseImageIntent = Imageutils.getPickImageIntent(Wenears_goat_Activity.this);
                        startActivityForResult(chooseImageIntent, imagetag);
                    } else {
                        imgpreview.setImageBitmap(Bitmapphoto[cnt]);
                        imgpreview.setVisibility(View.VISIBLE);
                        imgclose.setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    }

    /**
     * Reads the rows, sends the record id from the "ID" extra and the user id from preferences,
     * attaches any saved photo files, and posts to the edit endpoint. On a JSON object reply it
     * opens the weaner list and closes this screen.
     */
    public void updateweners() {
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params1 = new RequestParams();

        String name ="";
        String ear_tag ="";
        String Unitno = "";
        String Color = "";
        String Breed = "";
        String Weight = "";
        String DOB = "";
        String DamID = "";
        String SireID = "";
        String sex = "";
        String photo = "";
        String markings = "";
        String regid = "";
        // Unlike insertweners, no comma follows each value. With a single row, each parameter
        // holds exactly that row's text, for example name "A".
        for (int i =0;i<dynamicids;i++){
            name =name+dynamicedittxtName[i].getText().toString();
            Color =Color+dynamicedittxtColor[i].getText().toString();
            sex =sex+dynamicedittxtSex[i].getSelectedItem().toString();
            Breed = Breed+ dynamicedittxtBreed[i].getText().toString();
            Weight =Weight+dynamicedittxtWeight[i].getText().toString();
            Unitno =Unitno +dynamicedittxtUnitNo[i].getText().toString();
            ear_tag =ear_tag +dynamicedittxtEarTag[i].getText().toString();
            markings =markings+dynamicedittxtMarking[i].getText().toString();
            regid =regid+dynamicedittxtregid[i].getText().toString();
            // These values come from the "dob", "Sire" and "Dam" extras rather than from the form,
            // and are repeated once per row.
            DOB =DOB+getIntent().getStringExtra("dob");
            SireID =SireID+getIntent().getStringExtra("Sire");
            DamID =DamID+getIntent().getStringExtra("Dam");
            // A row with no newly picked bitmap sends the "photo" extra it was opened with.
            if (Bitmapphoto[i] == null){
                photo=photo+getIntent().getStringExtra("photo");
            }else {
                byte[] imgbyte =getBitmapAsByteArray(Bitmapphoto[i]);
                photo=photo+imgbyte;
            }
        }

        Weaners_goat_Class obj=new Weaners_goat_Class();
        obj.setName(name);
        obj.setUnitno(Unitno);
        obj.setEartag(ear_tag);
        obj.setColor(Color);
        obj.setBreed(Breed);
        obj.setWeight(Weight);
        obj.setDob(DOB);
        obj.setSex(sex);
        obj.setPhoto(photo);
        obj.setMarking(markings);
        obj.setRegid(regid);
        // The "ID" extra identifies the record being edited and is sent as "id". The "userid"
        // value comes from preferences and falls back to "0".
        String idd =getIntent().getStringExtra("ID");
        params1.put("id",idd);
        String idds =getpreferences("id");
        params1.put("userid", idds);
        params1.put("name", name);
        params1.put("color", Color);
        params1.put("sex", sex);
        params1.put("pen", Unitno);
        params1.put("Ear_tag", ear_tag);
        params1.put("breed", Breed);
        params1.put("weight",Weight);
        params1.put("dob",DOB);
        params1.put("Photo",photo);
        params1.put("markings",markings);
        params1.put("regid",regid);
        // Same file attachment as insertweners: the keys are "0", "1", and so on in pick order,
        // and "filsize" holds the last index sent.
        for (int i = 0; i < dynamicids; i++) {
            try {
                if (filearray.size() > i) {
                    params1.put(String.valueOf(i), filearray.get(i));
                    params1.put("filsize", ""+i);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Unlike the add URL, this one has no trailing "?". The parameters travel in the POST body
        // in both cases.
        Uri ="http://livestock.example/edit_weaners_goat.php";
        client.post(Uri, params1,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // Initiated the request
                Log.e("params", Uri + params1);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Log.e("response", "" + response.toString());
                Toast.makeText(Wenears_goat_Activity.this, "Weners Successfully Update..", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Wenears_goat_Activity.this,Weaners_goat_list_Activity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                dialog.dismiss();
                Log.e("response", "" + response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                dialog.dismiss();
                Log.e("info", "" + responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray response) {
                dialog.dismiss();
                Log.e("info", "" + response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                dialog.dismiss();
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));

                } else {

                    Log.e("info", "Something got very very wrong");
                }

            }
        });

    }

}

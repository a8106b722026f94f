/*
 * Builds a form with one row per weaner rabbit and posts the rows to a server, either as new
 * records or as an edit of an existing record. onCreate reads the row count from the "kids" extra.
 * A "Name" extra then picks updatedata, which fills the rows from extras and shows the update
 * button; without it, adddata builds empty rows and shows the add button. Each row's photo button
 * starts an image picker with the row index as request code, and onActivityResult keeps the bitmap
 * for that row and saves it through persistImage. insertweners or updateweners read the row
 * widgets, join their values into single strings, attach the saved files and open the list screen
 * once the server reports success.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.BreederClass;
import com.lanradex.mt.myfarm.models.Weaners_Rabbit_Class;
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

public class Wenears_rabbit_Activity extends AppCompatActivity {

    LinearLayout linearfirst;
    ImageView imgpreview,imgclose;
    /**
     * Files written by onActivityResult, kept in the order pictures were picked rather than in row
     * order; picking again for a row appends another entry. updateweners sends these files by list
     * position.
     */
    ArrayList<File> filearray=new ArrayList<>();
    /**
     * The per-row widget and bitmap arrays all share one index, the row number from 0 to
     * dynamicids-1. They hold 10000 entries, so a row count above that throws
     * ArrayIndexOutOfBoundsException while the rows are built.
     */
    LinearLayout[] dynamiclinear = new LinearLayout[10000];
    EditText[] dynamicedittxtName = new EditText[10000];
    EditText[] dynamicedittxtCage = new EditText[10000];
    EditText[] dynamicedittxtColor = new EditText[10000];
    EditText[] dynamicedittxtBreed = new EditText[10000];
    EditText[] dynamicedittxtWeight = new EditText[10000];
    Button[] dynamicedittxtPhoto = new Button[10000];
    Spinner[] dynamicedittxtSex = new Spinner[10000];
    /**
     * Bitmap picked for each row; null means the row has no picture, and both submit methods test
     * for that to decide what to send.
     */
    Bitmap[] Bitmapphoto = new Bitmap[10000];
    public static ArrayList<Weaners_Rabbit_Class> task=new ArrayList<>();
    /**
     * Encodes the bitmap as PNG in memory; PNG is lossless, so Android ignores the quality
     * argument of 0.
     */
    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        return outputStream.toByteArray();
    }
    /**
     * Number of rows, set once from the "kids" extra; every loop over the row arrays stops at this
     * bound.
     */
    int dynamicids=0;
    /**
     * Row whose photo pick is pending. It is also passed as the request code, so onActivityResult
     * can match the result to its row.
     */
    private int imagetag = 0;
    Bitmap bitmap;
    String Uri;
    Button btn_addWenears,btn_UpdateWenears;
    ProgressDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenears_rabbit_);
        // The "kids" extra must hold a decimal integer string; a missing or non-numeric value
        // makes Integer.valueOf throw before any view is set up. The rows are built after this
        // line because adddata and updatedata loop up to dynamicids.
        dynamicids=Integer.valueOf(getIntent().getStringExtra("kids"));

        linearfirst=(LinearLayout) findViewById(R.id.linearfirst);

        imgpreview=(ImageView) findViewById(R.id.imgpreview);
        imgclose=(ImageView)findViewById(R.id.imgclose);
        btn_addWenears=(Button)findViewById(R.id.btnaddweaners);
        btn_UpdateWenears=(Button)findViewById(R.id.btnupdateweaners);

        // Closing the preview hides both the image and its close icon but keeps the row bitmaps,
        // so View Photo can show them again.
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgpreview.setVisibility(View.GONE);
                imgclose.setVisibility(View.GONE);
            }
        });

        // A "Name" extra means an existing record is being edited, so the rows are prefilled and
        // only the update button is shown; otherwise empty rows are built for a new batch.
        if(getIntent().hasExtra("Name")){
            updatedata();
            btn_addWenears.setVisibility(View.GONE);
            btn_UpdateWenears.setVisibility(View.VISIBLE);
        }else{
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

    public void insertweners(){
        // The dialog cannot be cancelled by the user, so it stays up until onFinish or a result
        // callback dismisses it.
        dialog = new ProgressDialog(Wenears_rabbit_Activity.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient httpclient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        ArrayList<Bitmap> task = new ArrayList<>();

        String Name = "";
        String color = "";
        String sex="";
        String breed="";
        String weight="";
        String litterid="";
        String Photo="";
        String DamID="";
        String SireID="";
        String Dob="";
        String CageNo="";

                    /*--------------Weners---------------*/


        for(int i=0;i<dynamicids;i++){

            // Each field gets a trailing comma per row, so rows stay aligned by position: rows
            // named "Ann" and "Bo" give Name "Ann,Bo,". The dob, sire, dam and litterid extras are
            // repeated once per row, so every weaner in the batch carries the same values for
            // them.
            Name += dynamicedittxtName[i].getText().toString() + ",";
            color += dynamicedittxtColor[i].getText().toString() + ",";
            sex+=dynamicedittxtSex[i].getSelectedItem().toString()+",";
            breed+=dynamicedittxtBreed[i].getText().toString()+",";
            weight+=dynamicedittxtWeight[i].getText().toString()+",";
            CageNo+=dynamicedittxtCage[i].getText().toString()+",";
            Dob+=getIntent().getStringExtra("dob")+",";
            SireID+=getIntent().getStringExtra("sire")+",";
            DamID+=getIntent().getStringExtra("dam")+",";
            litterid+=getIntent().getStringExtra("litterid")+",";
            // A row without a picture adds only the separator, which keeps later rows at their
            // position in Photo; picture files are attached separately in the loop below.
            if(Bitmapphoto[i]==null){
                Photo+=",";
            }else {
                byte[] image = getBitmapAsByteArray(Bitmapphoto[i]);
                Photo += image + ",";
            }

        }

        Weaners_Rabbit_Class item = new Weaners_Rabbit_Class();
        item.setName(Name);
        item.setCage(CageNo);
        item.setColor(color);
        item.setBreed(breed);
        item.setWeight(weight);
        item.setDob(Dob);
        item.setDamid(DamID);
        item.setSireid(SireID);
        item.setSex(sex);
        item.setPhoto(Photo);



        // userid comes from the "pref" preferences file, and "0" is sent when no id is stored
        // there.
        params.put("userid",getpreferences("id"));
        params.put("name", Name);
        params.put("DamID", DamID);
        params.put("SireID", SireID);
        params.put("color", color);
        params.put("sex", sex);
        params.put("breed", breed);
        params.put("weight", weight);
        params.put("cage", CageNo);
        params.put("dob", Dob);
        params.put("Photo", Photo);
        params.put("litterid", litterid);
        // attach the picked image files, keyed by their row
        for(int i=0;i<dynamicids;i++){
            try {
                // Each row with a picked picture sends the file onActivityResult saved for it,
                // under the row's index, and filsize ends up as the last index sent. For
                // example, pictures for rows 1 and 2 give keys "1", "2" and filsize "2".
                if(Bitmapphoto[i]!=null){
                    params.put(String.valueOf(i),new File(getFilesDir(),"image"+i+".jpg"));
                    params.put("filsize",i+"");
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }


        SharedPreferences pref = getSharedPreferences("spnvalue", MODE_PRIVATE); // 0 - for private mode
        String str = pref.getString("animals", "Rabbits");
        Uri = "http://livestock-records.example/add_wenars_rabit.php?";

        // The post returns at once and the handler's callbacks run when the request ends, so this
        // method exits with the dialog still showing.
        httpclient.post(Uri,params,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Uri +params);
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so the dialog closes in either
                // case; the dismiss calls in the result callbacks overlap with this one.
                dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Log.e("response", "" + response.toString());
                Toast.makeText(Wenears_rabbit_Activity.this, "Weners Successfully Added..", Toast.LENGTH_SHORT).show();
                // On success the list screen opens and this form finishes, so pressing back does
                // not return to the submitted form.
                Intent i=new Intent(Wenears_rabbit_Activity.this,Weaners_list_Activity.class);
                startActivity(i);
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed request is only logged; the form and its entries stay on screen, so the
                // user can press the button again.
                dialog.dismiss();
                if (errorResponse != null)
                    Log.e("info", new String(String.valueOf(errorResponse)));
                else
                    Log.e("info", "Something got very very wrong");
            }
        });

    }

    /**
     * Builds one horizontal row per weaner inside linearfirst, each with name, color, sex, breed,
     * weight and cage fields plus a photo button. Every widget is stored in the arrays at index i,
     * which is how the submit methods read it back.
     */
    @SuppressLint("ResourceAsColor")
    public void adddata(){
        for(int i=0;i<dynamicids;i++)
        {
            {
                dynamiclinear[i] = new LinearLayout(this);
                LinearLayout.LayoutParams txtBox1Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Ten dp of top margin separates the rows; dpToPx converts it using the device
                // density.
                txtBox1Params.setMargins(0, dpToPx(10), 0, 0);

                dynamiclinear[i].setLayoutParams(txtBox1Params);
                dynamiclinear[i].setOrientation(LinearLayout.HORIZONTAL);
                linearfirst.addView(dynamiclinear[i]);



                //_______________Name TextBox_________________________
                LinearLayout.LayoutParams txtBox1Params1 = new LinearLayout.LayoutParams(dpToPx(150), ViewGroup.LayoutParams.WRAP_CONTENT);
                {
                    // The 150dp-wide LayoutParams created just above is shared by every field and
                    // the button in this row.
                    dynamicedittxtName[i] = new EditText(this);
                    dynamicedittxtName[i].setLayoutParams(txtBox1Params1);
                    dynamicedittxtName[i].setHint("Name...");
                    dynamicedittxtName[i].setInputType(InputType.TYPE_CLASS_TEXT);
                    dynamicedittxtName[i].setSingleLine(true);
                    dynamicedittxtName[i].setTextSize(15);
                    dynamicedittxtName[i].setTag(i );
                    dynamiclinear[i].addView(dynamicedittxtName[i]);

                }

                //_______________Color TextBox_________________________
                {
                    dynamicedittxtColor[i] = new EditText(this);
                    dynamicedittxtColor[i].setLayoutParams(txtBox1Params1);
                    dynamicedittxtColor[i].setHint("Color...");
                    dynamicedittxtColor[i].setInputType(InputType.TYPE_CLASS_TEXT);
                    dynamicedittxtColor[i].setSingleLine(true);
                    dynamicedittxtColor[i].setTextSize(15);
                    dynamicedittxtColor[i].setTag(i );
                    dynamiclinear[i].addView(dynamicedittxtColor[i]);
                }

               /*_____________Sex Spinner_____________*/
                List<String> list = new ArrayList<>();
                // The sex choices are fixed to these two entries, and the submit methods send the
                // text of the selected entry.
                list.add("Doe");
                list.add("Buck");
                {
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                            android.R.layout.simple_spinner_item, list);
                    dynamicedittxtSex[i] = new Spinner(this);
                    dynamicedittxtSex[i].setLayoutParams(txtBox1Params1);
                    dynamiclinear[i].addView(dynamicedittxtSex[i]);
                    dynamicedittxtSex[i].setAdapter(dataAdapter);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                }

                //_______________Breed TextBox_________________________
                {
                    dynamicedittxtBreed[i] = new EditText(this);
                    dynamicedittxtBreed[i].setLayoutParams(txtBox1Params1);
                    dynamicedittxtBreed[i].setHint("Breed...");
                    dynamicedittxtBreed[i].setInputType(InputType.TYPE_CLASS_TEXT);
                    dynamicedittxtBreed[i].setSingleLine(true);
                    dynamicedittxtBreed[i].setTextSize(15);
                    dynamicedittxtBreed[i].setTag(i );
                    dynamiclinear[i].addView(dynamicedittxtBreed[i]);
                }

                //_______________weight TextBox_________________________
                {
                    dynamicedittxtWeight[i] = new EditText(this);
                    dynamicedittxtWeight[i].setLayoutParams(txtBox1Params1);
                    dynamicedittxtWeight[i].setHint("Weight...");
                    dynamicedittxtWeight[i].setInputType(InputType.TYPE_CLASS_TEXT);
                    dynamicedittxtWeight[i].setSingleLine(true);
                    dynamicedittxtWeight[i].setTextSize(15);
                    dynamicedittxtWeight[i].setTag(i );
                    dynamiclinear[i].addView(dynamicedittxtWeight[i]);
                }

                //_______________Cage TextBox_________________________
                {
                    dynamicedittxtCage[i] = new EditText(this);
                    dynamicedittxtCage[i].setLayoutParams(txtBox1Params1);
                    dynamicedittxtCage[i].setHint("Cage...");
                    dynamicedittxtCage[i].setInputType(InputType.TYPE_CLASS_TEXT);
                    dynamicedittxtCage[i].setSingleLine(true);
                    dynamicedittxtCage[i].setTextSize(15);
                    dynamicedittxtCage[i].setTag(i );
                    dynamiclinear[i].addView(dynamicedittxtCage[i]);
                }

                //_______________Photo Button_________________________
                {
                    dynamicedittxtPhoto[i] = new Button(this);
                    dynamicedittxtPhoto[i].setLayoutParams(txtBox1Params1);
                    dynamicedittxtPhoto[i].setText("Add Photo");
                    dynamicedittxtPhoto[i].setTextColor(Color.parseColor("#ffffff"));
                    dynamicedittxtPhoto[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    dynamicedittxtPhoto[i].setInputType(InputType.TYPE_CLASS_TEXT);
                    dynamicedittxtPhoto[i].setSingleLine(true);
                    dynamicedittxtPhoto[i].setTextSize(15);
                    // The tag holds the row index, which the click listener parses to find the row
                    // the click came from.
                    dynamicedittxtPhoto[i].setTag(i );
                    dynamicedittxtPhoto[i].setFocusableInTouchMode(false);
                    dynamiclinear[i].addView(dynamicedittxtPhoto[i]);

                    dynamicedittxtPhoto [i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            int position=Integer.parseInt(v.getTag().toString());
                            // The button text doubles as state. "Add Photo" (matched ignoring
                            // case) means no picture yet, so the picker starts with the row index
                            // as request code. After onActivityResult changes the text to "View
                            // Photo", a click shows that row's bitmap in the preview instead.
                            if(dynamicedittxtPhoto [position].getText().toString().equalsIgnoreCase("Add photo"))
                            {
                                imagetag=position;
                                Intent chooseImageIntent = Imageutils.getPickImageIntent(Wenears_rabbit_Activity.this);
                                startActivityForResult(chooseImageIntent, imagetag);
                            }else{
                                imgpreview.setImageBitmap(Bitmapphoto[Integer.parseInt(v.getTag().toString())]);
                                imgpreview.setVisibility(View.VISIBLE);
                                imgclose.setVisibility(View.VISIBLE);
                            }

                        }
                    });

                }

            }

        }
    }

    /**
     * Reads a value from the "pref" preferences file and returns "0" when the key is absent.
     */
    private String getpreferences(String key){
        SharedPreferences sharedPreferences = getSharedPreferences("pref",MODE_PRIVATE);
        return sharedPreferences.getString(key,"0");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is used only when its request code is the row still held in imagetag and the
        // picker returned RESULT_OK; a cancelled pick leaves the row's button and bitmap
        // unchanged.
        if (imagetag==requestCode && resultCode == RESULT_OK) {
            dynamicedittxtPhoto [imagetag].setText("View Photo");
            bitmap = Imageutils.getImageFromResult(Wenears_rabbit_Activity.this, resultCode, data);
            Bitmapphoto[imagetag]=bitmap;
            // Saves the picture as image<row>.jpg in the app files directory, the same name
            // insertweners rebuilds when it attaches files, and also records the file for
            // updateweners.
            File imgfile=persistImage(bitmap, "image"+imagetag);
            filearray.add(imgfile);
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to name + ".jpg" in the app files directory and
     * returns that File. Before writing, it deletes any old file of that name and starts a new
     * Picasso load into the preview. Write and close errors are only logged, so the returned File
     * may be missing or incomplete.
     */
    private File persistImage(Bitmap bitmap, String name) {
        File filesDir = getFilesDir();
        File imageFile = new File(filesDir,
                name + ".jpg");

        // A file left by an earlier pick for this row is deleted, and the load then skips
        // Picasso's memory cache, so a bitmap cached for the earlier file at this same path is not
        // reused.
        if (imageFile.exists()) {
            imageFile.delete();
            imageFile = new File(filesDir,
                    name + ".jpg");

            // cancelRequest drops any load still pending for imgpreview so that it cannot
            // overwrite the new one.
            Picasso.with(this)
                    .cancelRequest(imgpreview);
            Picasso.with(this)
                    .load(imageFile)
                    .memoryPolicy(MemoryPolicy.NO_CACHE).fit().centerCrop()
                    .placeholder(R.drawable.pig)
                    .into(imgpreview);

        }
        else {
            // No file exists in this branch, so the delete has nothing to remove, and the load
            // keeps Picasso's default caching.
            imageFile.delete();
            imageFile = new File(filesDir,
                    name + ".jpg");

            Picasso.with(this)
                    .cancelRequest(imgpreview);
            Picasso.with(this)
                    .load(imageFile).fit().centerCrop()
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
        } finally {
            // The stream is closed in finally so the file handle is released even when compress or
            // flush throws.
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    Log.e("Error:", "Error closing bitmap file", e);
                }
            }
        }

        return imageFile;
    }
    /**
     * Multiplies by the system display density and truncates the result: 150dp at density 2.625
     * gives 393.75, which becomes 393 px. Using Resources.getSystem means no Context is needed.
     */
    public static int dpToPx(int dp){
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density);
        return px;
    }

    /**
     * Builds the same rows as adddata but fills them from the Name, color, sex, breed, weight and
     * CageNo extras; if there is more than one row, every row gets the same values.
     */
    @SuppressLint("ResourceAsColor")
    public void updatedata(){
        for (int i=0;i<dynamicids;i++)
        {
            {
                dynamiclinear[i] = new LinearLayout(this);
                LinearLayout.LayoutParams txtBox1Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                txtBox1Params.setMargins(0, dpToPx(10), 0, 0);

                dynamiclinear[i].setLayoutParams(txtBox1Params);
                dynamiclinear[i].setOrientation(LinearLayout.HORIZONTAL);
                linearfirst.addView(dynamiclinear[i]);



                //_______________Name TextBox_________________________
                LinearLayout.LayoutParams txtBox1Params1 = new LinearLayout.LayoutParams(dpToPx(150), ViewGroup.LayoutParams.WRAP_CONTENT);
                {
                    dynamicedittxtName[i] = new EditText(this);
                    dynamicedittxtName[i].setLayoutParams(txtBox1Params1);
                    dynamicedittxtName[i].setText(getIntent().getStringExtra("Name"));
                    dynamicedittxtName[i].setInputType(InputType.TYPE_CLASS_TEXT);
                    dynamicedittxtName[i].setSingleLine(true);
                    dynamicedittxtName[i].setTextSize(15);
                    dynamicedittxtName[i].setTag(i );
                    dynamiclinear[i].addView(dynamicedittxtName[i]);

                }

                //_______________Color TextBox_________________________
                {
                    dynamicedittxtColor[i] = new EditText(this);
                    dynamicedittxtColor[i].setLayoutParams(txtBox1Params1);
                    dynamicedittxtColor[i].setText(getIntent().getStringExtra("color"));
                    dynamicedittxtColor[i].setInputType(InputType.TYPE_CLASS_TEXT);
                    dynamicedittxtColor[i].setSingleLine(true);
                    dynamicedittxtColor[i].setTextSize(15);
                    dynamicedittxtColor[i].setTag(i );
                    dynamiclinear[i].addView(dynamicedittxtColor[i]);
                }

               /*_____________Sex Spinner_____________*/
                List<String> list = new ArrayList<String>();
                list.add("Doe");
                list.add("Buck");
                {
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_item, list);

                    dynamicedittxtSex[i] = new Spinner(this);
                    dynamicedittxtSex[i].setLayoutParams(txtBox1Params1);
                    dynamiclinear[i].addView(dynamicedittxtSex[i]);
                    dynamicedittxtSex[i].setAdapter(dataAdapter);
                    // Selects the list position of the "sex" extra: 0 for "Doe" and 1 for "Buck".
                    dynamicedittxtSex[i].setSelection(list.indexOf(getIntent().getStringExtra("sex")));
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                }

                //_______________Breed TextBox_________________________
                {
                    dynamicedittxtBreed[i] = new EditText(this);
                    dynamicedittxtBreed[i].setLayoutParams(txtBox1Params1);
                    dynamicedittxtBreed[i].setText(getIntent().getStringExtra("breed"));
                    dynamicedittxtBreed[i].setInputType(InputType.TYPE_CLASS_TEXT);
                    dynamicedittxtBreed[i].setSingleLine(true);
                    dynamicedittxtBreed[i].setTextSize(15);
                    dynamicedittxtBreed[i].setTag(i );
                    dynamiclinear[i].addView(dynamicedittxtBreed[i]);
                }

                //_______________weight TextBox_________________________
                {
                    dynamicedittxtWeight[i] = new EditText(this);
                    dynamicedittxtWeight[i].setLayoutParams(txtBox1Params1);
                    dynamicedittxtWeight[i].setText(getIntent().getStringExtra("weight"));
                    dynamicedittxtWeight[i].setInputType(InputType.TYPE_CLASS_TEXT);
                    dynamicedittxtWeight[i].setSingleLine(true);
                    dynamicedittxtWeight[i].setTextSize(15);
                    dynamicedittxtWeight[i].setTag(i );
                    dynamiclinear[i].addView(dynamicedittxtWeight[i]);
                }

                //_______________Cage TextBox_________________________
                {
                    dynamicedittxtCage[i] = new EditText(this);
                    dynamicedittxtCage[i].setLayoutParams(txtBox1Params1);
                    dynamicedittxtCage[i].setText(getIntent().getStringExtra("CageNo"));
                    dynamicedittxtCage[i].setInputType(InputType.TYPE_CLASS_TEXT);
                    dynamicedittxtCage[i].setSingleLine(true);
                    dynamicedittxtCage[i].setTextSize(15);
                    dynamicedittxtCage[i].setTag(i );
                    dynamiclinear[i].addView(dynamicedittxtCage[i]);
                }

                //_______________Photo Button_________________________
                {
                    dynamicedittxtPhoto[i] = new Button(this);
                    dynamicedittxtPhoto[i].setLayoutParams(txtBox1Params1);
                    // Rows start as "Add Photo" in edit mode too. The stored picture is not loaded
                    // into Bitmapphoto, so updateweners sends the "photo" extra for any row
                    // without a new pick.
                    dynamicedittxtPhoto[i].setText("Add Photo");
                    dynamicedittxtPhoto[i].setTextColor(Color.parseColor("#ffffff"));
                    dynamicedittxtPhoto[i].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    dynamicedittxtPhoto[i].setInputType(InputType.TYPE_CLASS_TEXT);
                    dynamicedittxtPhoto[i].setSingleLine(true);
                    dynamicedittxtPhoto[i].setTextSize(15);
                    dynamicedittxtPhoto[i].setTag(i );
                    dynamicedittxtPhoto[i].setFocusableInTouchMode(false);
                    dynamiclinear[i].addView(dynamicedittxtPhoto[i]);

                    dynamicedittxtPhoto [i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            int position=Integer.parseInt(v.getTag().toString());
                            if(dynamicedittxtPhoto [position].getText().toString().equalsIgnoreCase("Add photo"))
                            {
                                imagetag=position;
                                Intent chooseImageIntent = Imageutils.getPickImageIntent(Wenears_rabbit_Activity.this);
                                startActivityForResult(chooseImageIntent, imagetag );
                            }else{
                                imgpreview.setImageBitmap(Bitmapphoto[Integer.parseInt(v.getTag().toString())]);
                                imgpreview.setVisibility(View.VISIBLE);
                                imgclose.setVisibility(View.VISIBLE);
                            }

                        }
                    });

                }

            }

        }
    }

    /**
     * Sends the edited values to the edit endpoint with the "ID" extra. Unlike insertweners, row
     * values are appended with no separator, so with a single row each string is just that row's
     * value.
     */
    public void updateweners(){
        dialog = new ProgressDialog(Wenears_rabbit_Activity.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient httpclient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        ArrayList task=new ArrayList<>();


        String Name="";
        String color="";
        String sex="";
        String breed="";
        String weight="";
        String Photo="";
        String Dam="";
        String Sire="";
        String dob="";
        String CageNo="";


        params.put("userid",getpreferences("id"));


        for(int i=0;i<dynamicids;i++){
            Name+=dynamicedittxtName[i].getText().toString();
            color+=dynamicedittxtColor[i].getText().toString();
            sex+=dynamicedittxtSex[i].getSelectedItem().toString();
            breed+=dynamicedittxtBreed[i].getText().toString();
            weight+=dynamicedittxtWeight[i].getText().toString();
            CageNo+=dynamicedittxtCage[i].getText().toString();
            dob+=getIntent().getStringExtra("dob");
            Sire+=getIntent().getStringExtra("Sire");
            Dam+=getIntent().getStringExtra("Dam");
            // A row without a newly picked bitmap sends the "photo" extra text in its place.
            if(Bitmapphoto[i]==null){
                Photo+=getIntent().getStringExtra("photo");
            }else{
                byte[] image = getBitmapAsByteArray(Bitmapphoto[i]);
                Photo+=image;
            }
        }


        BreederClass item = new BreederClass();

        item.setName(Name);
        item.setCage(CageNo);
        item.setColour(color);
        item.setBreed(breed);
        item.setWeight(weight);
        item.setBorn(dob);
        item.setSex(sex);
        item.setPictest(task);
        // The "ID" extra is sent as id along with the form values.
        params.put("id",getIntent().getStringExtra("ID"));
        params.put("userid",getpreferences("id"));
        params.put("name", Name);
        params.put("color", color);
        params.put("sex", sex);
        params.put("cage", CageNo);
        params.put("breed", breed);
        params.put("weight", weight);
        params.put("dob", dob);
        params.put("Photo", Photo);
        // attach the picked image files, keyed by their index
        for(int i=0;i<dynamicids;i++){
            try {
                // Files are taken from filearray by list position, which follows pick order.
                // Picking row 2 and then row 0 sends image2.jpg under key "0" and image0.jpg under
                // key "1", and filsize ends as the last position sent, here "1".
                if(filearray.size()>i){
                    params.put(String.valueOf(i),filearray.get(i));
                    params.put("filsize",i+"");
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }


        SharedPreferences pref = getSharedPreferences("spnvalue", MODE_PRIVATE); // 0 - for private mode
        String str = pref.getString("animals", "Rabbits");
        Uri = "http://livestock-records.example/edit_weaners_rabit.php?";

        // The callbacks work as in insertweners: the dialog closes in onFinish, success opens the
        // list screen and finishes this form, and failure only logs.
        httpclient.post(Uri,params,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Uri + params);
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Log.e("response", "" + response.toString());
                Toast.makeText(Wenears_rabbit_Activity.this, "Weners Successfully Update..", Toast.LENGTH_SHORT).show();
                Intent i=new Intent(Wenears_rabbit_Activity.this,Weaners_list_Activity.class);
                startActivity(i);
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                if (errorResponse != null)
                    Log.e("info", new String(String.valueOf(errorResponse)));
                else
                    Log.e("info", "Something got very very wrong");
            }
        });


    }


}

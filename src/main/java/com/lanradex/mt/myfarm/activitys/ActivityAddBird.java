/*
 * Shows a form for a bird record that either creates a new record or, when started with a
 * BirdClass extra under "BirdObj", is prefilled by setDataToEdit and edits that record. A photo
 * from the gallery or the camera is shown in the preview, written to image.jpg in the app's files
 * directory by persistImage, and queued in filearray. On save, addBird or updateBird gathers the
 * fields, the stored user id and the first queued file into one multipart POST to Utility.API,
 * named by a request_for action. A JSON success opens ActivityBirdList and closes this screen. A
 * failure only logs and dismisses the progress dialog.
 */
package com.lanradex.mt.myfarm.activitys;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.BirdClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class ActivityAddBird extends AppCompatActivity {

    /**
     * Latest picked or captured image, kept alongside its JPEG file in fl and its PNG bytes in
     * picstr.
     */
    Bitmap bitmap;
    /**
     * Request codes for startActivityForResult, matched by the literal cases 1 and 2 in
     * onActivityResult; CAMERA is also passed as the permission request code.
     */
    private int GALLERY = 1, CAMERA = 2;
    ImageView imgpreview;
    RadioButton rb_born_at_firm,rb_purchased;
    LinearLayout purchase_details_layout;
    EditText ed_name,ed_breed,ed_colour,ed_markings,ed_band,ed_yard,ed_weight,ed_sire,ed_dam,ed_purchase_price,ed_date_hatched,ed_purchasedfrom,ed_purchasedate;
    Spinner spn_sex;
    Button btnadd,btnEdit;
    /**
     * Id of the record being edited, taken from the BirdObj extra; stays 0 for a new bird and is
     * sent only by updateBird.
     */
    private int bird_update_id=0;
    byte[] picstr = new byte[0];
    File fl;
    /**
     * Every entry is the same image.jpg path, because persistImage always uses that name and
     * rewrites the file. Entry 0 therefore points at whichever picture was written last, and only
     * entry 0 is uploaded.
     */
    ArrayList<File>filearray=new ArrayList<File>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_bird);

        purchase_details_layout=findViewById(R.id.purchase_details);
        imgpreview=findViewById(R.id.imgpreview);
        spn_sex=findViewById(R.id.sex);
        rb_born_at_firm=findViewById(R.id.rb_born_at_firm);
        rb_purchased=findViewById(R.id.rb_purchased);

        ed_name=findViewById(R.id.name);
        ed_breed=findViewById(R.id.breed);
        ed_colour=findViewById(R.id.colour);
        ed_markings=findViewById(R.id.markings);
        ed_band=findViewById(R.id.band);
        ed_yard=findViewById(R.id.yard);
        ed_purchasedate=findViewById(R.id.purchasedate);
        ed_purchasedfrom=findViewById(R.id.purchasedfrom);
        ed_purchase_price=findViewById(R.id.purchase_price);
        ed_weight=findViewById(R.id.weight);
        ed_sire=findViewById(R.id.sire);
        ed_dam=findViewById(R.id.dam);
        ed_date_hatched=findViewById(R.id.date_hatched);

        setSpinnerPadding(spn_sex,this,R.array.sex_array_bird);

        addDatePicker(ed_purchasedate);
        addDatePicker(ed_date_hatched);

        btnadd = findViewById(R.id.save);
        btnEdit = findViewById(R.id.update);
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBird();
            }
        });
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBird();
            }
        });
        // Asks for camera access at startup; requestPermissions exists only from API 23, so older
        // devices rely on the install-time grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA);
            }
        }
        // Edit mode depends only on whether the BirdObj extra is present. In edit mode the fields
        // are prefilled and only the Update button shows; otherwise only Save shows, so one screen
        // reaches either addBird or updateBird, never both.
        if(getIntent().hasExtra("BirdObj"))
        {
            BirdClass obj= (BirdClass) getIntent().getSerializableExtra("BirdObj");
            setDataToEdit(obj);
            bird_update_id=obj.getId();
            Log.e("info",""+bird_update_id);
            btnadd.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);
        }else {
            btnadd.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Copies a record into the form; string concatenation with "" turns a null getter result into
     * the visible text "null".
     */
    private void setDataToEdit(BirdClass bc)
    {
        ed_colour.setText(bc.getColour());
        ed_band.setText(bc.getBand());
        ed_breed.setText(bc.getBreed());
        ed_weight.setText(""+bc.getWeight());

        ed_markings.setText(bc.getMarkings());
        ed_dam.setText(bc.getDam());
        ed_sire.setText(bc.getSire());
        ed_yard.setText(bc.getYard());

        ed_name.setText(bc.getName());

        // A hatch date of 0000-00-00 is displayed as 0, and if left unchanged updateBird sends it
        // back as "0,".
        if(!bc.getDate_hatched().equals("0000-00-00")){
            ed_date_hatched.setText(bc.getDate_hatched());
        }else {
            ed_date_hatched.setText("0");
        }


        // The purchase fields are filled in both branches. Only the checked radio button and the
        // visibility of the purchase layout depend on the source being exactly "Purchased".
        if(bc.getSource().equals("Purchased"))
        {
            ed_purchasedate.setText(""+bc.getPurchasedate());
            ed_purchasedfrom.setText(""+bc.getPurchasedfrom());
            ed_purchase_price.setText(""+bc.getPurchase_price());

            rb_purchased.setChecked(true);
            purchase_details_layout.setVisibility(View.VISIBLE);
        }
        else
        {
            ed_purchasedate.setText(""+bc.getPurchasedate());
            ed_purchasedfrom.setText(""+bc.getPurchasedfrom());
            ed_purchase_price.setText(""+bc.getPurchase_price());

            rb_born_at_firm.setChecked(true);
            purchase_details_layout.setVisibility(View.GONE);
        }

        // Positions 1 and 2 assume the entry order of R.array.sex_array_bird; any other sex value
        // leaves the spinner at the adapter's default position 0.
        if(bc.getSex().equals("Male")){
            spn_sex.setSelection(2);
        }
        else if(bc.getSex().equals("Female")){
            spn_sex.setSelection(1);
        }
        try
        {
            imgpreview.setVisibility(View.VISIBLE);
            // Both the memory and the network cache are bypassed, so a replaced server image is
            // fetched again each time; the URL is Utility.SERVER_URL followed by the record's
            // image path.
            Picasso.with(this)
                    .load(Utility.SERVER_URL+bc.getImage())
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.broilerhen)
                    .into(imgpreview);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each tap opens a date picker preset to today and writes the choice as year/month/day without
     * zero padding. The picker's month is zero-based, so choosing day 5 of month index 0 writes
     * year/1/5.
     */
    private void addDatePicker(final EditText editText)
    {
        editText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog mDatePicker = new DatePickerDialog(ActivityAddBird.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday)
                    {
                        editText.setText(selectedyear + "/" + (selectedmonth + 1) + "/" + selectedday);
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });
    }

    public void addBird()
    {
        final ProgressDialog dialog = new ProgressDialog(ActivityAddBird.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        String source="";
        // If neither radio button is checked, source stays empty; if both were checked, Purchased
        // wins because it is tested last.
        if(rb_born_at_firm.isChecked()){source= "Born at Farm";}
        if(rb_purchased.isChecked()){source= "Purchased";}

        // Each text value is sent with a trailing comma, so a weight of 2.5 goes out as "2.5,",
        // and an empty field becomes ",".
        String name=ed_name.getText().toString()+",";
        String breed=ed_breed.getText().toString()+",";
        String colour=ed_colour.getText().toString()+",";
        String markings=ed_markings.getText().toString()+",";
        String band=ed_band.getText().toString()+",";
        String sex=spn_sex.getSelectedItem().toString()+",";
        String yard=ed_yard.getText().toString()+",";
        String weight=ed_weight.getText().toString()+",";
        String sire=ed_sire.getText().toString()+",";
        String dam=ed_dam.getText().toString()+",";
        String date=ed_date_hatched.getText().toString()+",";
        String price="";
        String pd="";
        String pf="";

        // Purchase date, seller and price stay empty strings, without a comma, unless Purchased is
        // checked, so values still sitting in the hidden fields are not sent.
        if(rb_purchased.isChecked()){ pd=ed_purchasedate.getText().toString()+",";
        pf=ed_purchasedfrom.getText().toString()+",";
        price=ed_purchase_price.getText().toString()+",";}

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "add_Birds_Bird");
        // User id read from key "id" of the "pref" preferences, or "0" when that key is absent.
        params.put("userid", getpreferences("id"));

        params.put("name", name);
        params.put("source", source);
        params.put("breed", breed);
        params.put("colour",colour);
        params.put("markings", markings);
        params.put("band", band);
        params.put("sex", sex);
        params.put("yard", yard);
        params.put("weight", weight);
        params.put("sire",sire);
        params.put("dam", dam);
        params.put("date_hatched", date);

        params.put("purchase_price", price);
        params.put("purchase_date", pd);
        params.put("purchased_from", pf);

        // Only entry 0 is attached, under the part name "0", with filsize "1" as the file count.
        // If the file cannot be opened, the error is printed and filsize is still sent.
        if (filearray.size() > 0) {
            try {
                params.put(String.valueOf(0), filearray.get(0));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            params.put("filsize", "1");
        }

        // The request runs off the main thread; its callbacks come back on the thread that started
        // it, so they touch the dialog and start activities directly.
        client.post(Utility.API, params, new JsonHttpResponseHandler()
        {
            @Override
            public void onStart()
            {
                // Logs the target and every parameter just before the request goes out.
                Log.e("params", Utility.API + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                Log.e("response", "" + response);
                dialog.dismiss();
                Toast.makeText(ActivityAddBird.this, "Bird Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ActivityAddBird.this, ActivityBirdList.class);
                // CLEAR_TOP removes any activities above an existing ActivityBirdList in the task,
                // and finish() also closes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                dialog.dismiss();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Builds the same fields the same way as addBird, but sends update_Birds_Bird plus the record
     * id. Without a newly picked photo, no file part goes out.
     */
    public void updateBird()
    {
        final ProgressDialog dialog = new ProgressDialog(ActivityAddBird.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        String source="";
        if(rb_born_at_firm.isChecked()){source= "Born at Farm";}
        if(rb_purchased.isChecked()){source= "Purchased";}

        String name=ed_name.getText().toString()+",";
        String breed=ed_breed.getText().toString()+",";
        String colour=ed_colour.getText().toString()+",";
        String markings=ed_markings.getText().toString()+",";
        String band=ed_band.getText().toString()+",";
        String sex=spn_sex.getSelectedItem().toString()+",";
        String yard=ed_yard.getText().toString()+",";
        String weight=ed_weight.getText().toString()+",";
        String sire=ed_sire.getText().toString()+",";
        String dam=ed_dam.getText().toString()+",";
        String date=ed_date_hatched.getText().toString()+",";
        String price="";
        String pd="";
        String pf="";
        if(rb_purchased.isChecked()){ pd=ed_purchasedate.getText().toString()+",";
        pf=ed_purchasedfrom.getText().toString()+",";
        price=ed_purchase_price.getText().toString()+",";}


        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "update_Birds_Bird");
        params.put("userid", getpreferences("id"));

        params.put("name", name);
        // bird_update_id was set in onCreate from the BirdObj extra; the Update button is visible
        // only in that case.
        params.put("id",bird_update_id);
        params.put("source", source);
        params.put("breed", breed);
        params.put("colour",colour);
        params.put("markings", markings);
        params.put("band", band);
        params.put("sex", sex);
        params.put("yard", yard);
        params.put("weight", weight);
        params.put("sire",sire);
        params.put("dam", dam);
        params.put("date_hatched", date);

        params.put("purchase_price", price);
        params.put("purchase_date", pd);
        params.put("purchased_from", pf);

        if (filearray.size() > 0) {
            try {
                params.put(String.valueOf(0), filearray.get(0));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            params.put("filsize", "1");
        }

        // Success and failure handling match addBird except for the toast text.
        client.post(Utility.API, params, new JsonHttpResponseHandler()
        {
            @Override
            public void onStart()
            {
                Log.e("params", Utility.API + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                dialog.dismiss();
                Toast.makeText(ActivityAddBird.this, "Bird Updated Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ActivityAddBird.this, ActivityBirdList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Reads the same "pref" file that Sharedprefrence uses, but under the caller's key; a missing
     * key yields "0".
     */
    private String getpreferences(String key)
    {
        SharedPreferences sp1 = getSharedPreferences("pref", MODE_PRIVATE);
        String id = sp1.getString(key, "0");
        return id;
    }
    /**
     * Fills the spinner from a string-array resource, laying out each row with spinner_item1. ctx
     * is used only to build the adapter; the array is read from this activity's resources.
     */
    public void setSpinnerPadding(Spinner spn,Context ctx, int arr)
    {
        String[]sp= getResources().getStringArray(arr);
        ArrayAdapter spn_adptr = new ArrayAdapter(ctx,R.layout.spinner_item1,sp);
        spn.setAdapter(spn_adptr);
    }
    /**
     * The public method taking a View has the signature that an android:onClick layout attribute
     * requires; this one and the next only toggle the purchase layout.
     */
    public void onClick_show_purchase_Details(View view)
    {
        purchase_details_layout.setVisibility(View.VISIBLE);
    }
    public void onClick_hide_purchase_Details(View view)
    {
        purchase_details_layout.setVisibility(View.GONE);
    }
    public void onClickaddphoto(View view)
    {
        showPictureDialog();
    }

    /**
     * Item index 0 opens the gallery and index 1 the camera; dismissing the dialog starts nothing.
     */
    private void showPictureDialog()
    {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                choosePhotoFromGallary();
                                break;

                            case 1:
                                takePhotoFromCamera();
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    /**
     * The picked image comes back to onActivityResult under request code 1.
     */
    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(galleryIntent, GALLERY);
    }

    /**
     * Without EXTRA_OUTPUT the camera app returns only a small thumbnail bitmap in the "data"
     * extra, which case 2 reads.
     */
    private void takePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch that receives an image repeats the same steps: show it, write image.jpg
        // through persistImage, keep its PNG bytes in picstr, and append the file to filearray.
        switch (requestCode) {
            case 1:
                // A cancelled pick gives null data and is skipped. Otherwise the full-size bitmap
                // is loaded through the content resolver, and an IOException leaves filearray
                // unchanged.
                if (data != null) {
                    Uri contentURI = data.getData();
                    imgpreview.setImageURI(contentURI);
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                        fl = persistImage(bitmap, "image");
                        picstr = getBitmapAsByteArray(bitmap);
                        filearray.add(fl);
                        Toast.makeText(this, "Image Saved!", Toast.LENGTH_SHORT).show();
                        imgpreview.setVisibility(View.VISIBLE);
                        imgpreview.setImageResource(0);
                        imgpreview.setImageBitmap(bitmap);
                        this.bitmap=bitmap;
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case 2:
                // cancelled camera capture returns no intent
                if (data == null || data.getExtras() == null) {
                    break;
                }
                // The thumbnail is what gets persisted and uploaded for camera captures, so its
                // resolution is that of the returned extra.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                {
                    imgpreview.setVisibility(View.VISIBLE);
                    imgpreview.setImageResource(0);
                    imgpreview.setImageBitmap(photo);
                    this.bitmap=photo;
                }
                fl = persistImage(photo, "image");
                picstr = getBitmapAsByteArray(photo);
                filearray.add(fl);
                Toast.makeText(this, "Image Saved!", Toast.LENGTH_SHORT).show();
                break;
            // For request code 234 the resultCode is passed on and Imageutils.getImageFromResult
            // builds the bitmap; cases 1 and 2 look only at data.
            case 234:
                Log.e("data",""+data);
                this.bitmap= Imageutils.getImageFromResult(this, resultCode, data);
                fl = persistImage(this.bitmap, "image");
                // Uses the field set two lines above, the same bitmap that was just persisted.
                picstr = getBitmapAsByteArray(bitmap);
                filearray.add(fl);

                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to name.jpg in the private files directory,
     * replacing any earlier file of that name. It logs write errors and returns the File either
     * way. Both branches also point the preview at that file through Picasso; the replacing branch
     * skips Picasso's memory cache so an older image cached for the same path is not reused.
     */
    private File persistImage(Bitmap bitmap, String name) {

        File filesDir = this.getFilesDir();
        File imageFile = new File(filesDir, name + ".jpg");

        if (imageFile.exists()) {
            imageFile.delete();
            imageFile = new File(filesDir, name + ".jpg");
            Picasso.with(this)
                    .load(imageFile)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.rabbit)
                    .into(imgpreview);
        } else {
            Picasso.with(this)
                    .load(imageFile)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.rabbit)
                    .into(imgpreview);

        }
        OutputStream os;
        try {
            os = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.e("Error:", "Error writing bitmap", e);
        }
        return imageFile;
    }

    /**
     * Compresses the bitmap into a local buffer, separately inserts it into the shared MediaStore
     * images collection under the title "Title", and parses the returned path string into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * PNG is lossless, so the quality argument 0 has no effect; the byte count grows with the
     * bitmap's pixel count.
     */
    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        return outputStream.toByteArray();
    }

}

/*
 * Provides a form for creating a flock or editing an existing one, with an optional photo.
 * onCreate binds the fields, adds date pickers and the save and update buttons, and picks the mode
 * from whether the launching intent carries a "FlockObj" extra. In edit mode it fills the form
 * from that FlockClass. Both modes then load the user's houses into the spinner through
 * getAllBreeders, which in edit mode also selects the flock's current house. addFlock and
 * updateFlock post the form and the first stored photo file to Utility.API and return to
 * ActivityFlockList on success. Photos from the gallery or camera arrive in onActivityResult,
 * which saves each bitmap to one internal file and adds that file to filearray.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.FlockClass;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFlockManager extends AppCompatActivity {
    ImageView imgpreview;
    EditText
            ed_average_weight,
            ed_flock_source,
            ed_cost_per_bird,
            ed_no_of_hens,
            ed_no_of_cocks,
            ed_flock_name,
            ed_batch_n0,
            ed_flock_breed,
            ed_date_acquired,
            ed_date_hatched,
            ed_description,
            ed_died_on_arrival,
            ed_extra_added,
            ed_number_ordered;
    Spinner  sp_house_name;
    Bitmap bitmap;
    Button btnaddFlock, btnEditFlock;
    File photoFile;
    /**
     * These are the request codes given to startActivityForResult; onActivityResult matches them
     * as the literals 1 and 2 in its switch.
     */
    private int GALLERY = 1, CAMERA = 2;
    private int bird_update_id = 0;
    /**
     * This list backs the spinner. getAllBreeders rebuilds it with "Choose..." at index 0,
     * followed by the house names from the server.
     */
    ArrayList<String> house = new ArrayList<>();
    /**
     * Holds the PNG bytes of the latest picked image and is refreshed on each pick. The upload
     * requests send the file in filearray, not these bytes.
     */
    byte[] picBytes = new byte[0];
    /**
     * Each successful pick appends photoFile. persistImage always returns the same path, so all
     * entries point to one file, and that file holds the latest image.
     */
    ArrayList<File> filearray = new ArrayList<File>();
    /**
     * Set only in edit mode; the spinner callback in getAllBreeders reads its house to preselect
     * it.
     */
    FlockClass currentFlock;
    /**
     * updateFlock sends this value as the "id" parameter.
     */
    private int flock_update_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_flock);
        imgpreview = (ImageView) findViewById(R.id.imgpreview);
        ed_average_weight = (EditText) findViewById(R.id.average_weight);
        ed_flock_source = (EditText) findViewById(R.id.flock_source);
        ed_cost_per_bird = (EditText) findViewById(R.id.cost_per_bird);
        ed_no_of_hens = (EditText) findViewById(R.id.no_of_hens);
        ed_no_of_cocks = (EditText) findViewById(R.id.no_of_cocks);
        ed_flock_name = (EditText) findViewById(R.id.flock_name);
        ed_batch_n0 = (EditText) findViewById(R.id.batch_n0);
        ed_flock_breed = (EditText) findViewById(R.id.flock_breed);
        ed_date_acquired = (EditText) findViewById(R.id.date_acquired);
        ed_date_hatched = (EditText) findViewById(R.id.date_hatched);
        ed_description = (EditText) findViewById(R.id.description);
        ed_died_on_arrival = (EditText) findViewById(R.id.died_on_arrival);
        ed_extra_added = (EditText) findViewById(R.id.extra_added);
        ed_number_ordered = (EditText) findViewById(R.id.number_ordered);
        sp_house_name = (Spinner) findViewById(R.id.sp_house_name);

        // Tapping either date field opens a picker, and the chosen date is written back into that
        // same field.
        addDatePicker(ed_date_acquired);
        addDatePicker(ed_date_hatched);

        btnaddFlock = (Button) findViewById(R.id.save);
        btnEditFlock = (Button) findViewById(R.id.updateFlock);
        btnaddFlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFlock();

            }
        });
        btnEditFlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFlock();
            }
        });


        // check if adding or editing a flock
        if (getIntent().hasExtra("FlockObj")) {
            //edit mode
            currentFlock = (FlockClass) getIntent().getSerializableExtra("FlockObj");
            // The form is filled before the buttons are switched, so edit mode opens with the
            // flock's current values already in place.
            setFlockDataToEdit(currentFlock);
            flock_update_id = currentFlock.getId();
            btnaddFlock.setVisibility(View.GONE);
            btnEditFlock.setVisibility(View.VISIBLE);
            // This runs after currentFlock is assigned, because the spinner callback reads
            // currentFlock.getHouses() to preselect the house.
            getAllBreeders();

        } else {
            //add mode
            btnaddFlock.setVisibility(View.VISIBLE);
            btnEditFlock.setVisibility(View.GONE);
            getAllBreeders();
        }
    }

    /**
     * Fills the given spinner from a string-array resource, with the spinner_item1 layout for each
     * row.
     */
    public void setSpinnerPadding(Spinner spinner, Context context, int ArrayRefId) {
        String[] strings = getResources().getStringArray(ArrayRefId);
        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.spinner_item1, strings);
        spinner.setAdapter(adapter);
    }

    /**
     * Fills the form with the data of an existing flock.
     */

    private void setFlockDataToEdit(FlockClass fc) {
        // Numeric getters become text by concatenation with "", so a weight of 2.5 shows as "2.5".
        ed_average_weight.setText(fc.getAverage_weight()+"");
        ed_flock_source.setText(fc.getSource());
        ed_cost_per_bird.setText(fc.getCost_per_bird()+"");
        ed_no_of_hens.setText(fc.getNo_of_females()+"");
        ed_no_of_cocks.setText(fc.getNo_of_males()+"");
        ed_flock_name.setText(fc.getName());
        ed_batch_n0.setText(fc.getBatch_n0());
        ed_flock_breed.setText(fc.getFlock_breed());
        ed_date_acquired.setText(fc.getDate_acquired());
        ed_date_hatched.setText(fc.getDate_hatched());
        ed_description.setText(fc.getDescription());
        ed_died_on_arrival.setText(fc.getDied_on_arrival()+"");
        ed_extra_added.setText(fc.getExtra_added()+"");
        ed_number_ordered.setText(fc.getNumber_ordered()+"");
        //Picasso image loader
        try {
            imgpreview.setVisibility(View.VISIBLE);
            // The flock's image path is appended to Utility.SERVER_URL. Both caches are bypassed,
            // so a photo replaced on the server is fetched again, and the placeholder shows until
            // it loads.
            Picasso.with(this).load(Utility.SERVER_URL + fc.getImage()).fit().centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.broilerhen).into(imgpreview);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the field a click handler that opens a DatePickerDialog set to today's date.
     */
    private void addDatePicker(final EditText editText) {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                // datePickerListener is a field of this anonymous click handler, so each date
                // field has its own listener bound to its own EditText.
                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityFlockManager.this, datePickerListener, mYear, mMonth, mDay);

                datePickerDialog.show();
            }

            DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

                // called when a date is picked
                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

                    // DatePicker months start at zero, hence the +1. Values are not zero-padded,
                    // so day 5 of the third month of year Y gives "Y/3/5".
                    editText.setText(selectedYear + "/" + (selectedMonth + 1) + "/" + selectedDay);

                }
            };


        });
    }

    /**
     * Reads from the private "pref" file and returns "0" when the key is missing.
     */
    private String getpreferences(String key) {
        SharedPreferences prefs = this.getSharedPreferences("pref", 0);
        String value = prefs.getString(key, "0");
        return value;
    }


    /**
     * Posts a new flock built from the current form values. The call is asynchronous, so the
     * dialog stays up until the JSON object success or failure callback runs.
     */
    public void addFlock() {

        //Creating the ProgressDialog
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // Each text value is sent with a comma appended, so an empty field goes out as "," and 12
        // hens as "12,".
        String source = ed_flock_source.getText().toString() + ",";
        String avg_weight = ed_average_weight.getText().toString() + ",";
        String cost_per_bird = ed_cost_per_bird.getText().toString() + ",";
        String females = ed_no_of_hens.getText().toString() + ",";
        String males = ed_no_of_cocks.getText().toString() + ",";
        String description = ed_description.getText().toString() + ",";
        String name = ed_flock_name.getText().toString() + ",";
        String batch_no = ed_batch_n0.getText().toString() + ",";
        String breed = ed_flock_breed.getText().toString() + ",";
        String date_acquired = ed_date_acquired.getText().toString() + ",";
        String date_hatched = ed_date_hatched.getText().toString() + ",";
        String died_on_arrival = ed_died_on_arrival.getText().toString() + ",";
        String extra_added = ed_extra_added.getText().toString() + ",";
        String number_ordered = ed_number_ordered.getText().toString() + ",";

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "add_Birds_Flock");
        params.put("userid", getpreferences("id"));
        params.put("name", name);
        params.put("source", source);
        params.put("avg_weight", avg_weight);
        params.put("cost_per_bird", cost_per_bird);
        params.put("females", females);
        params.put("males", males);
        params.put("number_ordered", number_ordered);
        // Uses house.get(0) when nothing is selected. getAllBreeders puts "Choose..." there during
        // onCreate, so the list already holds that entry when the button is pressed.
        params.put("House", sp_house_name.getSelectedItem() != null ? sp_house_name.getSelectedItem().toString() : house.get(0));
        params.put("extra_added", extra_added);
        params.put("died_on_arrival", died_on_arrival);
        params.put("batch_n0", batch_no);
        params.put("breed", breed);
        params.put("date_acquired", date_acquired);
        params.put("date_hatched", date_hatched);
        params.put("description", description);

        // only the first picked photo is uploaded
        if (filearray.size() > 0) {
            try {
                // The file goes under the part name "0". If RequestParams cannot find it, the
                // exception is only printed, and "filsize" is still set to "1".
                params.put(String.valueOf(0), filearray.get(0));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            params.put("filsize", "1");
        }

        client.post(Utility.API, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
            }

            // Only a JSON object reply is handled as success here.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("info", "response size " + response.length());
                dialog.dismiss();
                Toast.makeText(ActivityFlockManager.this, "Flock Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent flocklist = new Intent(ActivityFlockManager.this, ActivityFlockList.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing list instance
                // in the task, and finish closes this form, so Back does not return to it.
                flocklist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(flocklist);
                finish();

            }

            // Logs both the error body and the throwable, then reports the case with no body
            // separately.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                }
                else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }
    /**
     * Builds the same request as addFlock, but with request_for "Update_Birds_Flock" and an extra
     * "id" taken from the flock being edited. The field encoding, the photo part and the
     * navigation on success are the same as in addFlock.
     */
    public void updateFlock() {

        //Creating the ProgressDialog
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        String source = ed_flock_source.getText().toString() + ",";
        String avg_weight = ed_average_weight.getText().toString() + ",";
        String cost_per_bird = ed_cost_per_bird.getText().toString() + ",";
        String females = ed_no_of_hens.getText().toString() + ",";
        String males = ed_no_of_cocks.getText().toString() + ",";
        String description = ed_description.getText().toString() + ",";
        String name = ed_flock_name.getText().toString() + ",";
        String batch_no = ed_batch_n0.getText().toString() + ",";
        String breed = ed_flock_breed.getText().toString() + ",";
        String date_acquired = ed_date_acquired.getText().toString() + ",";
        String date_hatched = ed_date_hatched.getText().toString() + ",";
        String died_on_arrival = ed_died_on_arrival.getText().toString() + ",";
        String extra_added = ed_extra_added.getText().toString() + ",";
        String number_ordered = ed_number_ordered.getText().toString() + ",";

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "Update_Birds_Flock");
        params.put("userid", getpreferences("id"));
        // flock_update_id is set only in edit mode. In add mode it keeps its default of 0, and the
        // update button is hidden there.
        params.put("id", flock_update_id);
        params.put("name", name);
        params.put("source", source);
        params.put("avg_weight", avg_weight);
        params.put("cost_per_bird", cost_per_bird);
        params.put("females", females);
        params.put("males", males);
        params.put("number_ordered", number_ordered);
        params.put("House", sp_house_name.getSelectedItem() != null ? sp_house_name.getSelectedItem().toString() : house.get(0));
        params.put("extra_added", extra_added);
        params.put("died_on_arrival", died_on_arrival);
        params.put("batch_n0", batch_no);
        params.put("breed", breed);
        params.put("date_acquired", date_acquired);
        params.put("date_hatched", date_hatched);
        params.put("description", description);

        // only the first picked photo is uploaded
        if (filearray.size() > 0) {
            try {
                params.put(String.valueOf(0), filearray.get(0));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            params.put("filsize", "1");
        }

        client.post(Utility.API, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", response + "");
                dialog.dismiss();
                Toast.makeText(ActivityFlockManager.this, "Flock Updated Successfully !!", Toast.LENGTH_SHORT).show();
                Intent flocklist = new Intent(ActivityFlockManager.this, ActivityFlockList.class);
                flocklist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(flocklist);
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                }
                else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }


    /**
     * Its public signature with a View argument matches what Android needs for an onClick handler
     * named in a layout; it only opens the source chooser.
     */
    public void onClickaddphoto(View v) {
        showPictureDialog();
    }

    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positions follow pictureDialogItems: 0 is the gallery and 1 is the
                        // camera.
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

    public void choosePhotoFromGallary() {
        // ACTION_PICK on the external images store; the chosen item's content URI comes back in
        // data.getData() under request code GALLERY.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(galleryIntent, GALLERY);
    }

    private void takePhotoFromCamera() {
        // No output file is given, so the camera returns only a small bitmap in the "data" extra,
        // and case 2 reads it from there.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request 234 delivers its image through Imageutils
        if (requestCode == 234) {
            Log.e("data", "" + data);
            // resultCode and data go to Imageutils. The bitmap it returns is then saved, converted
            // and added to filearray like a gallery pick, and the return skips the switch below.
            bitmap =  Imageutils.getImageFromResult(this, resultCode, data);
            photoFile = persistImage(bitmap, "image");
            picBytes = getBitmapAsByteArray(bitmap);
            filearray.add(photoFile);
            return;
        }

        switch (requestCode) {
            // Gallery result. A null intent leaves every field unchanged.
            case 1:
                if (data != null) {
                    Uri contentURI = data.getData();
                    // The URI is shown at once; after decoding, the preview is cleared and set to
                    // the decoded bitmap.
                    imgpreview.setImageURI(contentURI);
                    try {
                        // Decodes the full-size image. An IOException shows "Failed!" and skips
                        // both the saving and the filearray update.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                        photoFile = persistImage(bitmap, "image");
                        //Bitmap as byte array
                        picBytes = getBitmapAsByteArray(bitmap);
                        filearray.add(photoFile);
                        Toast.makeText(ActivityFlockManager.this, "Image Saved!", Toast.LENGTH_SHORT).show();
                        imgpreview.setVisibility(View.VISIBLE);
                        imgpreview.setImageResource(0);
                        imgpreview.setImageBitmap(bitmap);
                        // The this prefix is needed because the local bitmap shadows the field of
                        // the same name.
                        this.bitmap = bitmap;

                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(ActivityFlockManager.this, "Failed!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2:
                // no result data when the camera was cancelled
                if (data == null || data.getExtras() == null) {
                    break;
                }
                // This is the camera thumbnail. It replaces the preview and is saved and queued
                // like a gallery pick.
                Bitmap camerapic = (Bitmap) data.getExtras().get("data");
                imgpreview.setVisibility(View.VISIBLE);

                imgpreview.setImageResource(0);
                imgpreview.setImageBitmap(camerapic);
                bitmap = camerapic;
                photoFile = persistImage(camerapic, "image");
                picBytes = getBitmapAsByteArray(bitmap);
                filearray.add(photoFile);
                Toast.makeText(ActivityFlockManager.this, "Image Saved!", Toast.LENGTH_SHORT).show();
                break;

            default:
                // Request codes not handled here are passed on to the superclass.
                super.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to name + ".jpg" in the app's internal files
     * directory and returns that File. Callers pass "image", so every call targets the same path
     * and replaces the previous picture. Before writing, it also has Picasso load that path into
     * the preview, without the memory cache when an older file existed.
     */
    private File persistImage(Bitmap bitmap, String name) {
        File filesDir = this.getFilesDir();
        File imageFile = new File(filesDir, name + ".jpg");

        // An existing file is deleted first, and a new File object is made for the same path.
        if (imageFile.exists()) {
            imageFile.delete();
            imageFile = new File(filesDir, name + ".jpg");
            Picasso.with(this).load(imageFile).memoryPolicy(MemoryPolicy.NO_CACHE).fit().centerCrop().placeholder(R.drawable.broilerhen).into(imgpreview);
        } else {
            Picasso.with(this).load(imageFile).fit().centerCrop().placeholder(R.drawable.broilerhen).into(imgpreview);

        }
        OutputStream os;
        // Write errors are only logged, and the File is returned whether or not the write
        // succeeded.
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

    // convert from bitmap to byte array
    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 0 is ignored and the full image is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Loads the user's houses into sp_house_name. The list is reset at once, so "Choose..." is in
     * place before the request returns; the callback then appends the names and attaches the
     * adapter.
     */
    public void getAllBreeders() {
        // Removing all of its own elements empties the list, so the spinner does not show houses
        // twice when this runs again.
        house.removeAll(house);
        house.add("Choose...");

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params1 = new RequestParams();
        params1.put("request_for", "House_all_list");
        params1.put("userid", getpreferences("id"));

        client.get(Utility.API, params1, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params1));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray responseArray) {

                // An element with no "name" is skipped and its stack trace printed; the other
                // houses are still added.
                for(int i = 0 ; i <responseArray.length(); i++) {

                    try {
                        String type= null;
                        JSONObject jsonObj = responseArray.getJSONObject(i);
                         type = jsonObj.getString("name");
                        house.add(type);

                    } catch (JSONException e)
                    {
                        e.printStackTrace();

                    }
                    }

                //Initialize the spinner
                sp_house_name.setVisibility(View.VISIBLE);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityFlockManager.this, android.R.layout.simple_spinner_item, house);

                // Set up the drop down view
                sp_house_name.setAdapter(adapter);
                // The spinner already holds this adapter, so setting the drop-down layout
                // afterwards still applies to the opened list.
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);

                // In edit mode, a second adapter over the same house list replaces the first, so
                // the flock's house can be looked up and selected.
                if (getIntent().hasExtra("FlockObj")) {
                    //edit mode
                    String housename = currentFlock.getHouses();
                    ArrayAdapter<String> myAdap1 = new ArrayAdapter<String>(ActivityFlockManager.this, android.R.layout.simple_spinner_item, house);
                    myAdap1.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    sp_house_name.setAdapter(myAdap1);
                    // getPosition compares by equals against the list, and "Choose..." sits at
                    // index 0, so each house's list index is also its spinner position.
                    if (housename != null) {
                        //get index of the flock's house in the local list of houses
                        int spinnerPosition1 = myAdap1.getPosition(housename);

                        //select the flock's house
                        sp_house_name.setSelection(spinnerPosition1);
                    }
                }

                Log.e("response", "" + responseArray.toString());

            }


            // Only the JSON object failure is overridden here. It sets no adapter, so house keeps
            // only "Choose...".
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                }
                else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }


}

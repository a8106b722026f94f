/*
 * Shows a photo gallery for the weaner record whose id and name are stored in shared preferences,
 * and lets the user add photos from the camera or a multi-image picker. onCreate calls
 * getgallerypic, which posts the user id and record id and fills a two-column grid from the JSON
 * array that comes back. The add button runs a permission check, then permissionlistener offers
 * Camera or Image and starts the matching activity. onActivityResult turns each result into the
 * filearrays batch, and uploadphoto posts that batch and calls getgallerypic again on success. The
 * endpoint for both requests depends on the stored animal type, and Pigs stops either request
 * before it is sent.
 */
package com.lanradex.mt.myfarm.Gallery_and_Notes;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.Imageutils;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.myinnos.awesomeimagepicker.activities.AlbumSelectActivity;
import in.myinnos.awesomeimagepicker.models.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Weaner_Gallery_Activity extends AppCompatActivity {
    Button btn_addimg;
    RecyclerView recyclerView;
    /**
     * Path of the image that scaleBitmap decodes; it is set to the planned camera output file when
     * the camera starts, and overwritten by the cursor lookups in onActivityResult.
     */
    private String cameraFileName;
    TextView tvtitle;
    Weaner_GalleryAdapter mAdapter;
    /**
     * Server ids kept in step with images by index; both lists are cleared and refilled together
     * on each JSON array response.
     */
    ArrayList<String>ids=new ArrayList<>();
    /**
     * Holds the camera output file after the camera is launched; persistImage then reassigns it to
     * the copy written in internal storage.
     */
    File imageFile;
    ProgressDialog dialog;
    /**
     * Values of the "Photo" key from the gallery response, passed with ids to the adapter.
     */
    ArrayList<String>images=new ArrayList<>();
    private Bitmap postImageBitmap;
    /**
     * Request codes compared in onActivityResult, alongside the literal codes 2000 for the picker
     * and 3.
     */
    private int LOAD_PHOTO_CODE = 1;
    private int TAKE_PHOTO_CODE = 100;
    /**
     * The batch of files for the next upload; every result branch replaces the whole array before
     * it calls uploadphoto, which reads it.
     */
    File[] filearrays;
    /**
     * Shared by both requests: each method writes the endpoint here just before posting, and
     * onStart logs it.
     */
    String api;
    ArrayList<File> filearray = new ArrayList<>();
    byte[] picstr = new byte[0];
    File filebodyVideo = null;
    /**
     * Set to 1 when the picker is launched and to 0 when the camera is launched.
     */
    int cam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flock__gallery_);

        // If no name is stored, the default " " makes the title a blank followed by " Gallery".
        SharedPreferences preferences = getSharedPreferences("weansid", MODE_PRIVATE);
        String title = preferences.getString("Wean_an_name", " ");
        setTitle(title+" Gallery");

        btn_addimg = (Button)findViewById(R.id.btn_addimg);
        tvtitle=(TextView)findViewById(R.id.tvtitle);
        tvtitle.setText(title+" Gallery");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        btn_addimg.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        btn_addimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener's onPermissionGranted runs only when all three permissions are
                // granted; otherwise onPermissionDenied shows a toast listing the denied ones.
                TedPermission.with(Weaner_Gallery_Activity.this)
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            }
        });

        // The gallery is fetched on every creation of the activity, so a recreated activity loads
        // it again from the server.
        getgallerypic();
    }

    public void getgallerypic() {
        SharedPreferences preferences = getSharedPreferences("weansid", MODE_PRIVATE);
        // "0" is sent as dbid when no weaner record has been stored.
        String dbidw = preferences.getString("Wean_an_id", "0");

        RequestParams params = new RequestParams();
        // getpreferences returns "all" when no "id" key is stored, so that text is sent as userid.
        params.put("userid", getpreferences("id"));
        params.put("dbid", dbidw);

        AsyncHttpClient client = new AsyncHttpClient();
        SharedPreferences preferenceanimals = getSharedPreferences("spnvalue", MODE_PRIVATE);
        String name = preferenceanimals.getString("animals", "Rabbits");
        // Any animal name other than Pigs and Goats, including the default, uses the same list
        // endpoint as Rabbits.
        if (name.equals("Rabbits")) {
            api = "http://herdbook.example/Weaner_Gallery_list.php?";
        } else if (name.equals("Pigs")) {
            // no pig gallery endpoint
            Toast.makeText(Weaner_Gallery_Activity.this, "Gallery is not available for Pigs", Toast.LENGTH_SHORT).show();
            // Returning here means no request and no progress dialog, and the grid keeps whatever
            // it showed before.
            return;
        } else if (name.equals("Goats")) {
            api = "http://herdbook.example/Weaner_Goat_Gallery_list.php?";
        } else {
            api = "http://herdbook.example/Weaner_Gallery_list.php?";
        }

        client.post(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // Each request creates its own dialog and stores it in the shared field; because
                // it can't be cancelled, it stays up until one of the callbacks below dismisses
                // it.
                dialog = new ProgressDialog(Weaner_Gallery_Activity.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
                Log.e("Param=", api + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Respons 85", response.toString());
                dialog.dismiss();
                // A single JSON object response is only logged, once per key, and leaves the
                // gallery unchanged.
                for (int i = 0; i < response.length(); i++) {
                    Log.e("Respons 85", response.toString());
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // removeAll with the list itself empties it; clearing both lists before the loop
                // keeps images and ids paired by index.
                images.removeAll(images);
                ids.removeAll(ids);
                Log.e("Respons 85", response.toString());
                dialog.dismiss();
                for (int i = 0; i < response.length(); i++) {
                    // A JSONException on one element is logged and the loop goes on with the next
                    // element.
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        images.add(jsonObject.getString("Photo"));
                        ids.add(jsonObject.getString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Each load builds a new two-column layout manager and a new adapter, so the grid
                // is replaced rather than updated in place.
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(Weaner_Gallery_Activity.this, 2);
                recyclerView.setLayoutManager(mLayoutManager);
                mAdapter = new Weaner_GalleryAdapter(Weaner_Gallery_Activity.this, images,ids);
                mAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                // Both failure callbacks only dismiss the dialog and log; the lists and the grid
                // stay as they were.
                super.onFailure(statusCode, headers, response, throwable);
                dialog.dismiss();
                Log.e("respogisterdata", response);
                Log.e("respogisterdata 2", throwable.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dialog.dismiss();
                Log.e("respogisterdata 2", String.valueOf(throwable));
            }
        });
    }

    /**
     * Sends filearrays with the same user id and record id as the gallery request, choosing the
     * endpoint by animal type, and reloads the gallery when the server answers with JSON.
     */
    public void uploadphoto() {

        SharedPreferences preferences = getSharedPreferences("weansid", MODE_PRIVATE);
        String dbidw = preferences.getString("Wean_an_id", "0");

        RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("dbid", dbidw);
        try {
            // filsize tells the server whether files are attached: "1" for a non-empty array, "0"
            // for an empty one.
            int filesize = filearrays.length;
            if (filesize > 0) {
                try {
                    // The whole array goes under the one key "img[]"; RequestParams throws
                    // FileNotFoundException here when a file can't be opened.
                    params.put("img[]", filearrays);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.e("savepostbyuser", "" + e.toString());
                }
                params.put("filsize", "1");
            } else {
                params.put("filsize", "0");
            }
        } catch (Exception e) {
            Log.e("savepostbyuser", "" + e.toString());
            e.printStackTrace();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        SharedPreferences preferenceanimals = getSharedPreferences("spnvalue", MODE_PRIVATE);
        String name = preferenceanimals.getString("animals", "Rabbits");
        if (name.equals("Rabbits")) {
            // Same animal-type rule as getgallerypic: Goats get their own endpoint, and Pigs stop
            // before posting.
            api = "http://herdbook.example/add_Weaner_images.php?";
        } else if (name.equals("Pigs")) {
            // no pig upload endpoint
            Toast.makeText(Weaner_Gallery_Activity.this, "Gallery is not available for Pigs", Toast.LENGTH_SHORT).show();
            return;
        } else if (name.equals("Goats")) {
            api = "http://herdbook.example/add_Weaner_Goat_images.php?";
        } else {
            api = "http://herdbook.example/add_Weaner_images.php?";
        }

        client.post(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                dialog = new ProgressDialog(Weaner_Gallery_Activity.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
                Log.e("Param=", api + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Respons 85", response.toString());
                dialog.dismiss();
                // The dialog is dismissed before the reload because getgallerypic's onStart
                // replaces the shared dialog field with a new dialog.
                getgallerypic();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("Respons 85", response.toString());
                dialog.dismiss();
                getgallerypic();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                super.onFailure(statusCode, headers, response, throwable);
                dialog.dismiss();
                Log.e("respogisterdata", response);
                Log.e("respogisterdata 2", throwable.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dialog.dismiss();
                Log.e("respogisterdata 2", String.valueOf(throwable));
            }
        });
    }

    /**
     * Runs after the permission check started by the add button, and chooses between the camera
     * and the picker.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Weaner_Gallery_Activity.this);
            alertDialog.setTitle("Select Camera or Image");

            // onClick picks the action by comparing the item's text, so the labels added here must
            // match the strings tested below.
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Weaner_Gallery_Activity.this, android.R.layout.select_dialog_singlechoice);
            arrayAdapter.add("Camera");
            arrayAdapter.add("Image");
            alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    String strName = arrayAdapter.getItem(which);
                    if (strName.equals("Image")) {
                        Intent intent = new Intent(Weaner_Gallery_Activity.this, AlbumSelectActivity.class);
                        // limit the number of images that can be selected
                        intent.putExtra("limit", 5);
                        // The picker returns up to five Image items in the "images" extra, and
                        // onActivityResult matches its result by the code 2000.
                        startActivityForResult(intent, 2000);

                        cam = 1;
                    } else if (strName.equals("Camera")) {

                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The timestamp has one-second resolution, so two captures within the same
                        // second get the same file name.
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new java.util.Date());
                        // The "myfirm" folder sits at the root of external storage; the result of
                        // mkdirs is not checked.
                        final File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "myfirm");
                        mediaStorageDir.mkdirs();

                        imageFile = new File(mediaStorageDir, "myfirm" + timeStamp + ".jpg");
                        // Saved so that onActivityResult can decode the file once the camera app
                        // has written to it.
                        cameraFileName = imageFile.getAbsolutePath();
                        Uri imageUri = Uri.fromFile(imageFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, TAKE_PHOTO_CODE);
                        cam = 0;
                    }
                }
            });

            alertDialog.show();
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(Weaner_Gallery_Activity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("data", "" + data);
        // formattedDate names the internal copy "image" + date + ".jpg", so two results within the
        // same second write to the same file.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("MMddyyyy_HHmmss");
        String formattedDate = df.format(c.getTime());
        // Picker result: the picked files are uploaded as they are, with no scaling or copying.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            // This local list hides the images field, so the gallery list is not touched here.
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            filearrays = new File[images.size()];
            for (int i = 0; i < images.size(); i++) {
                File imageFile = new File(images.get(i).path);
                filearrays[i] = imageFile;

            }

            uploadphoto();

        }
        if (requestCode == TAKE_PHOTO_CODE) {
            // A successful capture with no returned intent is treated as written to
            // cameraFileName; it is scaled and rotated, saved as a JPEG in internal storage, and
            // that single copy is uploaded.
            if (requestCode == TAKE_PHOTO_CODE && resultCode == RESULT_OK && data == null) {
                postImageBitmap = scaleBitmap(cameraFileName);
                File file = persistImage(postImageBitmap, "image" + formattedDate);
                // PNG bytes of the same bitmap are kept in picstr; the upload itself sends the
                // file.
                picstr = getBitmapAsByteArray(postImageBitmap);
                filearray.clear();
                filearray.add(file);

                filearrays = new File[1];

                filearrays[0] = file;
                uploadphoto();
            } else {
                // Otherwise the result must carry a Uri whose text contains "image", and its path
                // is read from the DATA column; a cancelled capture with no intent ends here
                // without an upload.
                if (data != null && data.getData() != null && data.getData().toString().contains("image")) {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    cameraFileName = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    // postImageBitmap is scaled from the looked-up path, but the file saved and
                    // uploaded comes from the bitmap returned by Imageutils.getImageFromResult.
                    postImageBitmap = scaleBitmap(cameraFileName);
                    String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap captureImage = Imageutils.getImageFromResult(Weaner_Gallery_Activity.this, resultCode, data);
                    File file = persistImage(captureImage, "image" + formattedDate);
                    picstr = getBitmapAsByteArray(captureImage);
                    filearray.clear();
                    filearray.add(file);
                    filearrays = new File[1];
                    filearrays[0] = file;
                    uploadphoto();
                    cursor.close();
                }
            }
        }
        // Takes the same steps as the Uri branch above: path lookup, saved copy, single-file
        // upload.
        if (requestCode == LOAD_PHOTO_CODE && resultCode == RESULT_OK && data != null) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
            cursor.moveToFirst();
            cameraFileName = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            postImageBitmap = scaleBitmap(cameraFileName);
            String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap captureImage = Imageutils.getImageFromResult(Weaner_Gallery_Activity.this, resultCode, data);

            File file = persistImage(captureImage, "image" + formattedDate);
            picstr = getBitmapAsByteArray(captureImage);
            filearray.clear();
            filearray.add(file);
            filearrays = new File[1];
            filearrays[0] = file;
            uploadphoto();
            cursor.close();
        }

        // Request code 3 is handled the same way, but only when the result is OK and has an
        // intent.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK && data != null) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
                cursor.moveToFirst();
                cameraFileName = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                postImageBitmap = scaleBitmap(cameraFileName);
                String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap captureImage = Imageutils.getImageFromResult(Weaner_Gallery_Activity.this, resultCode, data);
                File file = persistImage(captureImage, "image" + formattedDate);
                picstr = getBitmapAsByteArray(captureImage);
                filearray.clear();
                filearray.add(file);
                filearrays = new File[1];
                filearrays[0] = file;
                uploadphoto();
                cursor.close();
            }
        }

    }

    /**
     * Returns the DATA column of the first row for the Uri, or null when the query gives no
     * cursor; getColumnIndexOrThrow throws if that column is missing.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        ContentResolver cr = getContentResolver();
        cr = getContentResolver();
        Cursor cursor = cr.query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        } else {
            return null;
        }
    }

    /**
     * takes a bitmap and converts it to a PNG byte array
     */
    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 0 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Writes the bitmap as a JPEG named name + ".jpg" in the app's internal files folder,
     * replacing any file of that name, and returns that file.
     */
    private File persistImage(Bitmap bitmap, String name) {
        File filesDir = getFilesDir();
        // This reassigns the imageFile field too, so after a capture it no longer points to the
        // camera's output file.
        imageFile = new File(filesDir, name + ".jpg");
        if (imageFile.exists()) {
            imageFile.delete();
            imageFile = new File(filesDir, name + ".jpg");
        } else {
            imageFile.delete();
            imageFile = new File(filesDir, name + ".jpg");
        }
        try {
            OutputStream os;
            os = new FileOutputStream(imageFile);
            // Any exception while writing is logged and the File is still returned, whether or not
            // it was written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.e("Error:", "Error writing bitmap", e);
        }
        return imageFile;
    }

    private String getpreferences(String pref) {
        SharedPreferences preferences = getSharedPreferences(
                "pref", MODE_PRIVATE);
        // Missing keys read as "all".
        String verifystatus = preferences.getString(pref, "all");
        return verifystatus;
    }

    /**
     * Decodes the file twice, first for its size and then sampled down, draws it onto a bitmap
     * whose longer side is at most 1280, and rotates that bitmap by the file's EXIF orientation.
     */
    public static Bitmap scaleBitmap(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight.
        options.inJustDecodeBounds = true;

        // Decoding the image file.  The resulting bitmap is set to null because we're not saving the returned image but only getting the size
        // of the original photo.
        Bitmap bmp = BitmapFactory.decodeFile(imagePath, options);

        // Find the current dimensions of the image
        int bmpHeight = options.outHeight;
        int bmpWidth = options.outWidth;

        // We're getting the bmpWidth, bmpHeight, and aspectRatio.  This variable will determine which way the image is oriented and then re-sized
        // based on which dimension is greater (width or height).
        float aspectRatio;
        int scaledWidth, scaledHeight;
        int maxSize = 1280;

        // Images larger than maxSize in either dimension will be re-sized
        float tempWidth = bmpWidth;
        float tempHeight = bmpHeight;

        aspectRatio = tempWidth / tempHeight;

        // Example: a 4000x3000 landscape image has aspectRatio 1.33, so tempHeight = 3000 * (1280
        // / 4000) = 960 and the target size is 1280x960.
        if ((bmpHeight > maxSize) || (bmpWidth > maxSize)) {

            // Portrait
            if (aspectRatio < 1) {
                // The division is done in float because tempHeight is a float; a 3000x4000
                // portrait image gives tempWidth = 3000 * 0.32 = 960, a target of 960x1280.
                tempWidth = tempWidth * (maxSize / tempHeight);
                tempHeight = maxSize;

                scaledWidth = (int) tempWidth;
                scaledHeight = (int) tempHeight;

            }
            // Landscape
            else if (aspectRatio > 1) {
                tempHeight = tempHeight * (maxSize / tempWidth);
                tempWidth = maxSize;
                scaledWidth = (int) tempWidth;
                scaledHeight = (int) tempHeight;
                // Square
            } else {
                // Only an aspect ratio of exactly 1 reaches this case, and the result is
                // 1280x1280.
                scaledWidth = maxSize;
                scaledHeight = maxSize;
            }
        } else {
            // Images within 1280 on both sides keep their size; for example, 800x600 stays
            // 800x600.
            scaledWidth = bmpWidth;
            scaledHeight = bmpHeight;
        }

        // Determining the multiples, or ratios between the original size of the bitmap and the new size it needs to be.
        options.inSampleSize = calculateInSampleSize(options, scaledWidth, scaledHeight);

        // Setting inJustDecodeBounds to false decodes and returns the actual bitmap
        options.inJustDecodeBounds = false;

        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A 16 KB scratch buffer for the decoder.
        options.inTempStorage = new byte[16 * 1024];

        try {
            bmp = BitmapFactory.decodeFile(imagePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        Bitmap scaledBitmap = null;
        try {
            // The empty target bitmap at the final size; the sampled decode is drawn onto it
            // below.
            scaledBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // The new size we want to scale to
        float finalWidth = scaledWidth;
        float finalHeight = scaledHeight;

        // Scaling factor.  The new size divided by the old size.
        float ratioX = finalWidth / options.outWidth;
        float ratioY = finalHeight / options.outHeight;
        float middleX = finalWidth / 2.0f;
        float middleY = finalHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // Scaling about the target's centre, together with drawing the decode centred on that
        // point, makes the image fill the target.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        // Rotate according to the EXIF orientation of the source file
        try {
            ExifInterface ei = new ExifInterface(imagePath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            System.out.println("orientation: " + orientation);

            // Only the three plain rotation codes map to a non-zero angle; the codes for mirrored
            // images give 0.
            int recievedOrientation = exifToDegrees(orientation);
            Matrix matrices = new Matrix();

            // The raw EXIF code, not the angle, is compared with 0; a rotation of 0 degrees leaves
            // the matrix as identity, so the copy below is not turned.
            if (orientation != 0f) {
                matrices.preRotate(recievedOrientation);
            }

            // For 90 or 270 degrees, the rotated copy swaps width and height; for example,
            // 1280x960 becomes 960x1280.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrices, true);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return scaledBitmap;
    }

    /**
     * Picks a decode sample size from the size stored in options and the requested size, then
     * raises it until the sampled pixel count is at most twice the requested area.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Each side's ratio is rounded, and the smaller of the two is kept: for 4000x3000
            // against 1280x960, both are round(3.125) = 3.
            int halfHeight = Math.round((float) height / (float) reqHeight);
            int halfWidth = Math.round((float) width / (float) reqWidth);

            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }

        // Example: a 1450x1450 source against 1000x1000 rounds to 1, but 2,102,500 pixels exceeds
        // the cap of 2,000,000, so the loop raises the size to 2 (525,625 pixels).
        float totalPixels = width * height;
        float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Converts an EXIF orientation code to a clockwise angle; any code other than the three
     * rotations gives 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }  else { return 0;
        }
    }
}

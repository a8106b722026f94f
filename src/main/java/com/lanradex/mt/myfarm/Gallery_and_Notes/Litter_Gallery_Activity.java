/*
 * Shows a two-column photo grid for the litter whose id and name sit in the "litrsid" preferences,
 * and lets the user add photos from the camera or an album picker. The add button runs a
 * permission check and then a chooser dialog. Each choice starts another activity whose result
 * arrives in onActivityResult, which fills the shared filearrays field and calls uploadphoto.
 * uploadphoto posts those files to an endpoint chosen by the "animals" preference and, on any
 * successful reply, calls getgallerypic, which fetches the photo list and rebuilds the adapter.
 * Both requests share the dialog field for their spinner, and the static helpers downscale, rotate
 * and encode camera and gallery bitmaps.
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
import android.support.v7.widget.Toolbar;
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
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is spread over fields because it is written in one callback and read in another:
 * the chooser sets the camera target, onActivityResult sets the files, and the HTTP callbacks use
 * the dialog and api.
 */
public class Litter_Gallery_Activity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    Button btn_addimg;
    /**
     * Set to 1 when the album picker is launched and to 0 when the camera is launched, so it
     * records the last source chosen.
     */
    int cam;
    /**
     * PNG bytes of the latest single image handled in onActivityResult; it starts empty, so it is
     * never null.
     */
    byte[] picstr = new byte[0];
    /**
     * Photo values from the last list reply, kept index-aligned with ids; both lists go to the
     * adapter as they are, not as copies.
     */
    ArrayList<String> images = new ArrayList<>();
    ArrayList<String> ids = new ArrayList<>();
    Litter_GalleryAdapter mAdapter;
    /**
     * Absolute path the camera is told to write to. The camera branch of onActivityResult decodes
     * from it, and the Uri-based branches overwrite it with the picked image's path.
     */
    private String cameraFileName;
    private Bitmap postImageBitmap;
    /**
     * Request codes matched in onActivityResult; the album picker uses the literal 2000 instead.
     */
    private int LOAD_PHOTO_CODE = 1;
    private int TAKE_PHOTO_CODE = 100;
    ArrayList<File> filearray = new ArrayList<>();
    /**
     * Files sent by the next uploadphoto call; each branch of onActivityResult replaces the whole
     * array before uploading.
     */
    File[] filearrays;
    /**
     * Camera target file, later reassigned by persistImage to the internal copy it writes.
     */
    File imageFile;
    File filebodyVideo = null;
    /**
     * Endpoint of the request most recently started; getgallerypic and uploadphoto both set it,
     * and each onStart logs it.
     */
    String api;
    /**
     * Spinner of the in-flight request; each onStart replaces it, and every success or failure
     * callback dismisses it.
     */
    ProgressDialog dialog;
    TextView tvtitle;
    String listname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flock__gallery_);
        // Species chosen elsewhere in the app, with "Rabbits" when none is stored; here it only
        // drives colours.
        SharedPreferences preferences = getSharedPreferences("spnvalue", MODE_PRIVATE);
        listname = preferences.getString("animals", "Rabbits");
        btn_addimg = findViewById(R.id.btn_addimg);
        recyclerView = findViewById(R.id.recycler_view);
        toolbar = findViewById(R.id.toolbar);
        tvtitle = findViewById(R.id.tvtitle);
        SharedPreferences preferences1 = this.getSharedPreferences("litrsid", 0);
        // A missing litter name falls back to a single space, so the title becomes " Gallery".
        String Litr_an_name = preferences1.getString("Litr_an_name", " ");
        setTitle(Litr_an_name + " Gallery");
        tvtitle.setText(Litr_an_name + " Gallery");

        btn_addimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All three permissions must be granted before the chooser opens; any refusal goes
                // to onPermissionDenied, which toasts the denied list.
                TedPermission.with(Litter_Gallery_Activity.this)
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();

            }
        });

        // Only chicken screens recolour the toolbar; every other species keeps the toolbar and
        // tints the add button instead.
        if(listname.equals("Chicken")){
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary_birds));
        }else{
            btn_addimg.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }

        // Loads the existing photos as soon as the screen is built, before any upload.
        getgallerypic();

    }

    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(Litter_Gallery_Activity.this);
            builderSingle.setTitle("Select Camera or Image");
            // The click handler below compares the tapped label against these literal strings, so
            // renaming an item here needs the same change there.
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    Litter_Gallery_Activity.this,
                    android.R.layout.select_dialog_singlechoice);
            arrayAdapter.add("Camera");
            arrayAdapter.add("Image");

            builderSingle.setNegativeButton(
                    "cancel",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builderSingle.setAdapter(
                    arrayAdapter,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String strName = arrayAdapter.getItem(which);
                            if (strName.equals("Image")) {

                                Intent intent = new Intent(Litter_Gallery_Activity.this, AlbumSelectActivity.class);
                                // Set the allowed number of images allowed to be selected
                                intent.putExtra("limit", 5);
                                // The result comes back under 2000 with the picked Image list, and
                                // its paths are uploaded directly.
                                startActivityForResult(intent, 2000);

                                cam = 1;

                            } else if (strName.equals("Camera")) {
                                // A fresh VM policy with no detections replaces the current one,
                                // so handing a file Uri to the camera app below is not flagged by
                                // StrictMode.
                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                StrictMode.setVmPolicy(builder.build());
                                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The timestamp has seconds resolution, so two captures within the
                                // same second get the same file name.
                                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                File filepath = new File(Environment.getExternalStorageDirectory(), "myfirm");
                                if (!filepath.exists())
                                    filepath.mkdirs();

                                imageFile = new File(filepath, "myfirm" +
                                        timeStamp + ".jpg");
                                cameraFileName = imageFile.getAbsolutePath();

                                // The camera writes the full-size image to this file rather than
                                // returning it in the result Intent, which is why the
                                // TAKE_PHOTO_CODE branch decodes from cameraFileName.
                                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                                        .fromFile(imageFile));
                                startActivityForResult(i, TAKE_PHOTO_CODE);

                                cam = 0;
                            }

                        }
                    });

            builderSingle.show();

        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(Litter_Gallery_Activity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Posts userid and dbid and replaces the grid with the reply. Only a JSON array reply fills
     * the grid; an object reply or a failure only logs and dismisses the spinner, leaving the
     * previous grid in place.
     */
    public void getgallerypic() {
        SharedPreferences preferences = this.getSharedPreferences("litrsid", 0);
        // dbid is "0" when no litter id is stored.
        String id = preferences.getString("Litr_an_id", "0");

        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("dbid", id);

        AsyncHttpClient client = new AsyncHttpClient();
        SharedPreferences mSharedPreferences = getSharedPreferences("spnvalue", MODE_PRIVATE);
        String name = mSharedPreferences.getString("animals", "Rabbits");
        // Anything other than Chicken or Goats, including the "Rabbits" default, uses the rabbit
        // litter list endpoint.
        if(name.equals("Rabbits")){
            api = "http://gallery.example/Litter_Gallery_list.php?";
        }else if(name.equals("Chicken")){
            api = "http://gallery.example/Clutches_Gallery_list.php?";
        }else if(name.equals("Goats")){
            api = "http://gallery.example/Litter_Goat_Gallery_list.php?";
        }else{
            api = "http://gallery.example/Litter_Gallery_list.php?";
        }
        client.post(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                dialog = new ProgressDialog(Litter_Gallery_Activity.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();

                // Logs the endpoint followed by the encoded params.
                Log.e("Param=", api + String.valueOf(params));

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // An object reply is only logged, and the grid stays as it was.
                Log.e("Respons 85", response.toString());
                dialog.dismiss();
                for (int i = 0; i < response.length(); i++) {
                    Log.e("Respons 85", response.toString());

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // Clearing both lists first keeps repeated refreshes, such as the one after each
                // upload, from appending the same photos again.
                images.removeAll(images);
                ids.removeAll(ids);
                Log.e("Respons 85", response.toString());
                dialog.dismiss();
                for (int i = 0; i < response.length(); i++) {
                    JSONObject object = null;
                    // An entry that lacks "Photo" or "id" throws here; the exception is logged and
                    // the loop moves on to the next entry.
                    try {
                        object = response.getJSONObject(i);
                        images.add(object.getString("Photo"));
                        ids.add(object.getString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A new layout manager and adapter are built on every reply, so the grid shows
                // exactly the lists that were just filled.
                GridLayoutManager lLayout = new GridLayoutManager(Litter_Gallery_Activity.this, 2);
                recyclerView.setLayoutManager(lLayout);
                mAdapter = new Litter_GalleryAdapter(Litter_Gallery_Activity.this, images, ids);
                mAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(mAdapter);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // Both failure overloads end the same way: the spinner closes and the cause is
                // logged, with no message shown to the user.
                super.onFailure(statusCode, headers, res, t);
                dialog.dismiss();
                Log.e("respogisterdata", res);
                Log.e("respogisterdata 2", t.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                dialog.dismiss();
                Log.e("respogisterdata 2", String.valueOf(t));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONArray errorResponse) {
                dialog.dismiss();
                Log.e("respogisterdata 2", String.valueOf(t));
            }

        });
    }

    /**
     * Sends the files in filearrays under the array key img[] with filsize "1", or with filsize
     * "0" when the array is empty. The same userid and dbid as the list request identify the
     * litter.
     */
    public void uploadphoto() {

        SharedPreferences preferences = this.getSharedPreferences("litrsid", 0);
        String id = preferences.getString("Litr_an_id", "0");

        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("dbid", id);
        try {
            // If filearrays was never assigned, this line throws. The outer catch logs it, and the
            // request is still sent with neither img[] nor filsize.
            int f = filearrays.length;
            if (filearrays.length > 0) {
                try {
                    // A missing file raises FileNotFoundException, which is only logged; filsize
                    // is still set to "1".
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
        SharedPreferences mSharedPreferences = getSharedPreferences("spnvalue", MODE_PRIVATE);
        String name = mSharedPreferences.getString("animals", "Rabbits");
        // Same species-to-endpoint rule as getgallerypic, with the rabbit upload endpoint as
        // fallback.
        if(name.equals("Rabbits")){
            api = "http://gallery.example/add_Litter_images.php?";
        }else if(name.equals("Chicken")){
            api = "http://gallery.example/add_Clutches_images.php?";
        }else if(name.equals("Goats")){
            api = "http://gallery.example/add_Litter_Goat_images.php?";
        }else{
            api = "http://gallery.example/add_Litter_images.php?";
        }
        client.post(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                dialog = new ProgressDialog(Litter_Gallery_Activity.this);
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

                // Either kind of success reply refreshes the grid so the new photos appear. The
                // spinner is dismissed first because getgallerypic opens its own in its onStart.
                getgallerypic();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("Respons 85", response.toString());
                dialog.dismiss();

                getgallerypic();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                dialog.dismiss();
                Log.e("respogisterdata", res);
                Log.e("respogisterdata 2", t.toString());

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                dialog.dismiss();
                Log.e("respogisterdata 2", String.valueOf(t));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONArray errorResponse) {
                dialog.dismiss();
                Log.e("respogisterdata 2", String.valueOf(t));
            }

        });
    }


    /**
     * Every matching branch ends by filling filearrays and calling uploadphoto; the branches
     * differ only in how they get the files. Results that match no branch, or that are cancelled,
     * do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {

        Log.e("data", "" + data);

        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "MMddyyyy_HHmmss");
        Calendar cal = Calendar.getInstance();
        // ts is month-day-year, underscore, then hour-minute-second; persistImage adds "image"
        // before it and ".jpg" after it.
        String ts = dateFormat.format(cal.getTime());

        // Images chosen in the album picker
        if (requestCode == 2000 && resultCode == RESULT_OK
                && null != data) {
            // The album picker returns Image objects whose paths are used directly, so up to five
            // original files upload without scaling or copying.
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            filearrays = new File[images.size()];
            for (int i = 0; i < images.size(); i++) {
                File file = new File(images.get(i).path);
                filearrays[i] = file;
            }
            uploadphoto();

        }


        if (requestCode == TAKE_PHOTO_CODE) {
            // A camera success (-1 is RESULT_OK) with no returned Uri means the image is in
            // cameraFileName. It is downscaled and rotated by scaleBitmap, copied to internal
            // storage and uploaded on its own.
            if (requestCode == TAKE_PHOTO_CODE && resultCode == -1 && (data == null || data.getData() == null)) {


                postImageBitmap = scaleBitmap(cameraFileName);

                // persistImage also points imageFile at this internal copy, replacing the camera
                // target.
                File sourceFile = persistImage(postImageBitmap, "image" + ts);
                picstr = getBitmapAsByteArray(postImageBitmap);

                filearray.clear();
                filearray.add(sourceFile);

                filearrays = new File[1];
                filearrays[0] = sourceFile;

                uploadphoto();
            } else {
                // A result that does carry a Uri whose text contains "image" is resolved through
                // MediaStore to a file path. A cancelled camera result with no data fails both
                // tests and is ignored.
                if (data != null && data.getData() != null
                        && data.getData().toString().contains("image")) {
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(data.getData(),
                            projection, null, null, null);

                    cursor.moveToFirst();

                    String imgDecodableString = cursor.getString(cursor
                            .getColumnIndex(projection[0]));
                    cameraFileName = imgDecodableString;
                    postImageBitmap = scaleBitmap(cameraFileName);

                    String filePath = cursor.getString(cursor
                            .getColumnIndex(projection[0]));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // The uploaded copy comes from Imageutils rather than from postImageBitmap, so
                    // the scaled bitmap here is only kept in the field.
                    Bitmap bitmap = Imageutils.getImageFromResult(
                            Litter_Gallery_Activity.this, resultCode, data);

                    File sourceFile = persistImage(bitmap, "image" + ts);
                    picstr = getBitmapAsByteArray(bitmap);

                    filearray.clear();
                    filearray.add(sourceFile);

                    filearrays = new File[1];
                    filearrays[0] = sourceFile;

                    uploadphoto();
                    cursor.close();
                }
            }

        }


        // Same single-image handling as the Uri case above, for results under LOAD_PHOTO_CODE.
        if (requestCode == LOAD_PHOTO_CODE && resultCode == RESULT_OK
                && null != data) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(data.getData(),
                    projection, null, null, null);

            cursor.moveToFirst();

            String imgDecodableString = cursor.getString(cursor
                    .getColumnIndex(projection[0]));
            cameraFileName = imgDecodableString;
            postImageBitmap = scaleBitmap(cameraFileName);

            String filePath = cursor.getString(cursor
                    .getColumnIndex(projection[0]));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = Imageutils.getImageFromResult(
                    Litter_Gallery_Activity.this, resultCode, data);

            File sourceFile = persistImage(bitmap, "image" + ts);
            picstr = getBitmapAsByteArray(bitmap);

            filearray.clear();
            filearray.add(sourceFile);

            filearrays = new File[1];
            filearrays[0] = sourceFile;

            uploadphoto();
            cursor.close();
        }

        // Results under request code 3 are handled exactly as LOAD_PHOTO_CODE results are.
        if (requestCode == 3 && resultCode == RESULT_OK
                && null != data) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(data.getData(),
                    projection, null, null, null);

            cursor.moveToFirst();

            String imgDecodableString = cursor.getString(cursor
                    .getColumnIndex(projection[0]));
            cameraFileName = imgDecodableString;
            postImageBitmap = scaleBitmap(cameraFileName);

            String filePath = cursor.getString(cursor
                    .getColumnIndex(projection[0]));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = Imageutils.getImageFromResult(
                    Litter_Gallery_Activity.this, resultCode, data);

            File sourceFile = persistImage(bitmap, "image" + ts);
            picstr = getBitmapAsByteArray(bitmap);

            filearray.clear();
            filearray.add(sourceFile);

            filearrays = new File[1];
            filearrays[0] = sourceFile;

            uploadphoto();
            cursor.close();
        }

    }

    /**
     * Returns the DATA column of the first row for the Uri, or null when the query returns no
     * cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        return null;
    }

    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Writes the bitmap as a full-quality JPEG named name plus ".jpg" in the app's private files
     * directory and stores that File in imageFile; an existing file of that name is deleted first.
     * A write error is only logged, and the File is returned anyway.
     */
    private File persistImage(Bitmap bitmap, String name) {

        File filesDir = getFilesDir();

        imageFile = new File(filesDir, name + ".jpg");
        if (imageFile.exists()) {
            imageFile.delete();
            imageFile = new File(filesDir, name + ".jpg");
        } else {
            imageFile.delete();
            imageFile = new File(filesDir, name + ".jpg");
        }

        OutputStream os;
        try {
            os = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.e("Error:",
                    "Error writing bitmap", e);
        }

        return imageFile;

    }

    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref",
                this.MODE_PRIVATE);
        // A missing key yields "all", which then goes out as userid when no "id" is stored.
        return sharedPreferences.getString(key, "all");
    }

    /**
     * Decodes the image so that neither side exceeds 1280 while keeping the aspect ratio, then
     * applies the EXIF rotation. For example, 4000x3000 has a ratio above 1, so the height becomes
     * (1280/4000)*3000 = 960 and the width 1280.
     */
    public static Bitmap scaleBitmap(String picturePath) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // In this bounds-only pass decodeFile loads no pixels but fills outWidth and outHeight,
        // which set the target size.
        bmOptions.inJustDecodeBounds = true;
        Bitmap sourceBitmap = BitmapFactory.decodeFile(picturePath, bmOptions);
        int sourceWidth;
        int sourceHeight;
        float scaleWidth = 0;
        float scaleHeight = 0;

        sourceHeight = bmOptions.outHeight;
        sourceWidth = bmOptions.outWidth;
        float ratio = (float) sourceWidth / (float) sourceHeight;

        // An image whose sides are both at most 1280 keeps its size; 800x600 stays 800x600.
        if (sourceHeight > 1280 || sourceWidth > 1280) {
            if (ratio < 1) {
                sourceWidth = (int) (((float) 1280 / (float) sourceHeight) * sourceWidth);
                sourceHeight = 1280;
            } else if (ratio > 1) {
                sourceHeight = (int) (((float) 1280 / (float) sourceWidth) * sourceHeight);
                sourceWidth = 1280;
            } else {
                // A square image above the limit becomes 1280x1280.
                sourceHeight = 1280;
                sourceWidth = 1280;
            }
        }

        // For 4000x3000 with a 1280x960 target this is 3, so the decoder reads a reduced image
        // rather than all 12 million pixels.
        bmOptions.inSampleSize = calculateInSampleSize(bmOptions, sourceWidth,
                sourceHeight);

        // Decode bitmap with inSampleSize set
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inDither = false;
        bmOptions.inPurgeable = true;
        bmOptions.inInputShareable = true;
        bmOptions.inTempStorage = new byte[16 * 1024];
        Bitmap scaledBitmap = null;
        try {
            // This real decode overwrites outWidth and outHeight with the decoded size, which the
            // scale factors below rely on.
            sourceBitmap = BitmapFactory.decodeFile(picturePath, bmOptions);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        try {
            // A blank canvas of exactly the target size; the decoded image is drawn onto it.
            scaledBitmap = Bitmap.createBitmap(sourceWidth, sourceHeight,
                    Bitmap.Config.ARGB_8888);

        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // These factors map the decoded bitmap onto the target; a decoded width that already
        // equals the target width gives scaleWidth 1.
        scaleWidth = ((float) sourceWidth) / bmOptions.outWidth;
        scaleHeight = ((float) sourceHeight) / bmOptions.outHeight;

        float middleX = sourceWidth / 2.0f;
        float middleY = sourceHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // The scale is applied about the canvas centre, and the source is drawn centred on that
        // same point, so the scaled image fills the target.
        scaleMatrix.setScale(scaleWidth, scaleHeight, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(sourceBitmap, middleX - sourceBitmap.getWidth() / 2,
                middleY - sourceBitmap.getHeight() / 2, new Paint(
                        Paint.FILTER_BITMAP_FLAG));

        ExifInterface exif;
        try {
            exif = new ExifInterface(picturePath);

            // Orientation defaults to 1, the normal value, when the tag is absent; exifToDegrees
            // turns it into 0, 90, 180 or 270.
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, 1);
            System.out.println("orientation: " + orientation);
            int rotate = exifToDegrees(orientation);
            Matrix matrix = new Matrix();
            if (orientation != 0) {
                matrix.preRotate(rotate);
            }
            // Building a new bitmap through the rotation matrix gives a rotated copy, swapping
            // width and height for 90 or 270. If reading EXIF throws, the unrotated bitmap is
            // returned.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix,
                    true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return scaledBitmap;

    }

    /**
     * Picks a decode divisor from the raw size in options and the requested size. It takes the
     * smaller of the rounded height and width ratios, then increments until the sampled pixel
     * count is no more than twice the requested count. For 4000x3000 into 1280x960 both ratios
     * round 3.125 to 3, and 12,000,000/9 ≈ 1,333,333 is under 2,457,600, so the result is 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize;

        // An image that already fits needs no subsampling; the loop below still runs but cannot
        // raise 1 here.
        if (height <= reqHeight && width <= reqWidth) {
            inSampleSize = 1;
        } else {
            // Use the smaller of the height and width ratios
            inSampleSize = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            if (inSampleSize >= widthRatio) {
                inSampleSize = widthRatio;
            }
        }

        // Anything more than 2x the requested pixels we'll sample down
        // further.
        while ((float) (width * height) / (inSampleSize * inSampleSize) > reqWidth * reqHeight * 2) {
            // For 2000x2000 into 1280x1280 the ratio round(1.5625) gives 2, and 4,000,000/4 =
            // 1,000,000 is below 3,276,800, so this increment never runs.
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Maps the three rotation tags to degrees; every other value, including normal and the flip
     * orientations, yields 0.
     */
    private static int exifToDegrees(int rotation) {
        if (rotation == ExifInterface.ORIENTATION_ROTATE_90)
            return 90;
        else if (rotation == ExifInterface.ORIENTATION_ROTATE_180)
            return 180;
        else if (rotation == ExifInterface.ORIENTATION_ROTATE_270)
            return 270;
        return 0;
    }
}

/*
 * Opening the screen reads the animal kind into listname, builds the title from parentName() and
 * loads the grid through getgallerypic. The add button asks for storage and camera permissions,
 * then a chooser sends the user to the album picker or the camera. onActivityResult turns what
 * comes back into filearrays, and uploadphoto posts those with the user and parent ids, reloading
 * the grid on success. Both requests share the dialog and api fields, and each load rebuilds the
 * images and ids lists that newAdapter receives.
 */
package com.lanradex.mt.myfarm.Gallery_and_Notes;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The photo gallery screens of a breeder, kit or flock (Breeder_Gallery_Activity, Kits_Gallery_Activity,
 * Flock_Gallery_Activity): lists the photos of the parent whose id the row stored in the preferences, uploads
 * new ones from the camera or the album picker, and the screen's adapter deletes one on tap. Each screen names
 * its parent, its operations and its adapter.
 */
public abstract class Photo_Gallery_Activity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    Button btn_addimg;
    /**
     * Parallel lists: position i in images and ids comes from the same JSON entry, the photo's
     * Photo value and its id. Both are cleared and refilled on each successful load.
     */
    ArrayList<String> images = new ArrayList<>();
    ArrayList<String> ids = new ArrayList<>();
    RecyclerView.Adapter mAdapter;
    /**
     * Absolute path of the file the camera was told to write to, kept for onActivityResult when
     * the camera returns no data.
     */
    private String cameraFileName;
    /**
     * Request code for the camera intent; the album picker uses 2000, so onActivityResult can tell
     * the two apart.
     */
    private int TAKE_PHOTO_CODE = 100;
    /**
     * Files to upload, assigned in onActivityResult just before uploadphoto reads them.
     */
    File[] filearrays;
    File imageFile;
    /**
     * URL of the request being sent, set before each post so that request's onStart can log it.
     */
    String api;
    /**
     * Shared by both requests: each onStart replaces it with a new dialog, so a callback must
     * dismiss the current one before it starts another request.
     */
    ProgressDialog dialog;
    TextView tvtitle;
    /**
     * Animal kind from the "spnvalue" preferences, default "Rabbits"; subclasses branch on it in
     * birds(), listApi() and addApi().
     */
    protected String listname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flock__gallery_);
        SharedPreferences preferences = getSharedPreferences("spnvalue", MODE_PRIVATE);
        // This must be assigned before parentName(), birds() and getgallerypic run below, because
        // subclasses may read it in those calls.
        listname = preferences.getString("animals", "Rabbits");
        btn_addimg = findViewById(R.id.btn_addimg);
        recyclerView = findViewById(R.id.recycler_view);
        toolbar = findViewById(R.id.toolbar);
        tvtitle = findViewById(R.id.tvtitle);
        setTitle(parentName() + " Gallery");
        tvtitle.setText(parentName() + " Gallery");

        btn_addimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three permissions are checked together: onPermissionGranted opens the
                // camera-or-album chooser, and onPermissionDenied toasts the list of refused ones.
                TedPermission.with(Photo_Gallery_Activity.this)
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            }
        });

        // Poultry screens recolour the toolbar; every other screen recolours the add button
        // instead.
        if (birds()) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary_birds));
        } else {
            btn_addimg.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }

        getgallerypic();
    }

    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(Photo_Gallery_Activity.this);
            builderSingle.setTitle("Select Camera or Image");
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Photo_Gallery_Activity.this,
                    android.R.layout.select_dialog_singlechoice);
            arrayAdapter.add("Camera");
            arrayAdapter.add("Image");
            builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The choice is made by the item's label, so the two labels added above and
                    // these comparisons must stay identical.
                    String strName = arrayAdapter.getItem(which);
                    if (strName.equals("Image")) {
                        Intent intent = new Intent(Photo_Gallery_Activity.this, AlbumSelectActivity.class);
                        // The picker is limited to five images and answers under request code
                        // 2000.
                        intent.putExtra("limit", 5);
                        startActivityForResult(intent, 2000);
                    } else if (strName.equals("Camera")) {
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The file is named myfirm followed by an 8-digit date, an underscore and
                        // a 6-digit time, inside a myfirm folder created on external storage if
                        // absent.
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        File filepath = new File(Environment.getExternalStorageDirectory(), "myfirm");
                        if (!filepath.exists())
                            filepath.mkdirs();
                        imageFile = new File(filepath, "myfirm" + timeStamp + ".jpg");
                        cameraFileName = imageFile.getAbsolutePath();
                        // With EXTRA_OUTPUT the camera writes the full picture to this file, which
                        // is why onActivityResult can fall back to cameraFileName.
                        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                        startActivityForResult(i, TAKE_PHOTO_CODE);
                    }
                }
            });
            builderSingle.show();
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(Photo_Gallery_Activity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /** The name of the parent the row stored, for the title. */
    protected abstract String parentName();

    /** The id of the parent the row stored, sent as dbid. */
    protected abstract String parentId();

    /** Whether the screen takes the poultry colours. */
    protected abstract boolean birds();

    /** The list operation's URL. */
    protected abstract String listApi();

    /** The upload operation's URL. */
    protected abstract String addApi();

    /** The grid's adapter, which deletes a photo on tap. */
    protected abstract RecyclerView.Adapter newAdapter(ArrayList<String> images, ArrayList<String> ids);

    /**
     * Posts userid from the "pref" preferences and the parent's id as dbid to listApi(). A JSON
     * array rebuilds the grid. A JSON object or a failure only closes the dialog and logs, leaving
     * the grid as it was.
     */
    public void getgallerypic() {
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("dbid", parentId());

        api = listApi();
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                dialog = new ProgressDialog(Photo_Gallery_Activity.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
                Log.e("Param=", api + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Respons", response.toString());
                dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // The lists are cleared only once an array arrives, so a failed reload keeps the
                // photos already shown.
                images.clear();
                ids.clear();
                dialog.dismiss();
                // An entry whose values can't be read is logged and the loop moves on to the next
                // entry.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        images.add(object.getString("Photo"));
                        ids.add(object.getString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The grid has two columns, and a new adapter is created on every load instead of
                // refreshing the old one.
                recyclerView.setLayoutManager(new GridLayoutManager(Photo_Gallery_Activity.this, 2));
                mAdapter = newAdapter(images, ids);
                recyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                dialog.dismiss();
                Log.e("respogisterdata", String.valueOf(res));
                Log.e("respogisterdata 2", t.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                dialog.dismiss();
                Log.e("respogisterdata 2", t.toString());
            }
        });
    }

    /**
     * Posts userid, the parent's id and filearrays as img[] to addApi(). filsize tells the backend
     * whether files were attached ("1") or not ("0"); for example, an empty album pick sends "0"
     * and no img[]. Either success shape reloads the grid.
     */
    public void uploadphoto() {
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("dbid", parentId());
        if (filearrays.length > 0) {
            try {
                params.put("img[]", filearrays);
            } catch (FileNotFoundException e) {
                Log.e("savepostbyuser", "" + e.toString());
            }
            params.put("filsize", "1");
        } else {
            params.put("filsize", "0");
        }

        api = addApi();
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                dialog = new ProgressDialog(Photo_Gallery_Activity.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
                Log.e("Param=", api + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Dismiss first: getgallerypic's onStart overwrites the shared dialog field, after
                // which this dialog could no longer be dismissed.
                dialog.dismiss();
                getgallerypic();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                dialog.dismiss();
                getgallerypic();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                dialog.dismiss();
                Log.e("respogisterdata", String.valueOf(res));
                Log.e("respogisterdata 2", t.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                dialog.dismiss();
                Log.e("respogisterdata 2", t.toString());
            }
        });
    }

    /**
     * Both branches end in uploadphoto with filearrays freshly set; a cancelled or failed result
     * uploads nothing. ts names the camera copy, giving image plus an MMddyyyy_HHmmss stamp.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String ts = new SimpleDateFormat("MMddyyyy_HHmmss").format(new Date());

        // Images chosen in the album picker
        if (requestCode == 2000 && resultCode == RESULT_OK && null != data) {
            // Each picked Image's path becomes one File, so three picks give a three-element
            // filearrays.
            ArrayList<Image> picked = data.getParcelableArrayListExtra("images");
            filearrays = new File[picked.size()];
            for (int i = 0; i < picked.size(); i++) {
                filearrays[i] = new File(picked.get(i).path);
            }
            uploadphoto();
        }

        if (requestCode == TAKE_PHOTO_CODE && resultCode == RESULT_OK) {
            Bitmap bitmap;
            if (data == null || data.getData() == null) {
                // The camera wrote the picture to cameraFileName
                bitmap = Litter_Gallery_Activity.scaleBitmap(cameraFileName);
            } else {
                // Otherwise the returned intent carries the picture, and Imageutils reads the
                // bitmap from it.
                bitmap = Imageutils.getImageFromResult(Photo_Gallery_Activity.this, resultCode, data);
            }
            // The bitmap is re-encoded into the app's own files directory and only that copy is
            // uploaded. If writing fails, persistImage returns null and nothing is sent.
            File photo = persistImage(bitmap, "image" + ts);
            if (photo != null) {
                filearrays = new File[]{photo};
                uploadphoto();
            }
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named name.jpg under getFilesDir() and returns the
     * file. It returns null, after deleting the partial file, when compress reports failure or
     * anything throws, a null bitmap included. try-with-resources closes the stream in every case.
     */
    private File persistImage(Bitmap bitmap, String name) {
        File file = new File(getFilesDir(), name + ".jpg");
        try (OutputStream os = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                throw new IOException("Bitmap could not be compressed");
            }
        } catch (Exception e) {
            Log.e("Error:", "Error writing bitmap", e);
            file.delete();
            return null;
        }
        return file;
    }

    /**
     * Reads the "pref" file; a missing key reads as "0", so requests then carry userid "0".
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");
    }
}

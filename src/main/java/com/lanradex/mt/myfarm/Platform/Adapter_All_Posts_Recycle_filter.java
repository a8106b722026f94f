/*
 * Shows a list of post maps in a RecyclerView, binding each non-null entry to a post row and each
 * null entry to a spinner row. Row actions branch into helpers: tapping the image saves it through
 * a background download after storage permission checks, the like area updates the count in place
 * and then calls insertlike, and the comment area opens a popup. The popup is filled by allcomment
 * and extended by insertpost. Both work on the static requestdata1 list and on the popup views
 * last stored in fields by showPopupcomment. Comment times arrive as UTC strings, are moved to the
 * device zone by getDate, and are shown as relative labels by getTimeAgo.
 */
package com.lanradex.mt.myfarm.Platform;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw RecyclerView.Adapter, so onCreateViewHolder and onBindViewHolder use instanceof checks to
 * tell the two holder types apart.
 */
public class Adapter_All_Posts_Recycle_filter extends RecyclerView.Adapter {
    String orderid = "";
    /**
     * Static list that insertlike's success handler marks by row index; being static, it is shared
     * by every instance of this adapter.
     */
    public static ArrayList<HashMap<String, String>> requestdata = new ArrayList<>();
    /**
     * Static list of comment rows for the popup that is open: allcomment clears and refills it,
     * and insertpost appends to it, so all adapters share one comment list.
     */
    public static ArrayList<HashMap<String, String>> requestdata1 = new ArrayList<>();
    /**
     * Holds the map of the row bound most recently; each bind overwrites it, so the listeners
     * below look rows up again through recents and position.
     */
    HashMap<String, String> list;
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    int scrollPos = 0;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * View type codes returned by getItemViewType: 1 for a real post map, 0 for a null placeholder
     * entry.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    /**
     * Time units for getTimeAgo; the largest, DAY_MILLIS, is 86,400,000, which still fits in an
     * int.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    Dialog dialog1;
    /**
     * dialog is the progress dialog shared by the like and comment requests; mProgressDialog
     * belongs only to the image save task.
     */
    ProgressDialog dialog, mProgressDialog;
    String Car_Id;
    String Merchant_Id;
    ListView lstcomment;
    EditText edtcomment;
    TextView tvpost;
    DisplayImageOptions options;
    /**
     * The caller's list itself; the adapter reads rows from it and writes updated like counts
     * straight back into it.
     */
    private ArrayList<HashMap<String, String>> recents;
    /**
     * Request code passed with the permission request, so the activity's permission result
     * callback receives 23.
     */
    private int STORAGE_PERMISSION_CODE = 23;
    private Activity activity;
    String islike = "0";
    String iscomment = "0";

    /**
     * Keeps the list and activity, creates the shared progress dialog, and sets up the ImageLoader
     * singleton with rounded corners (radius 10), the launcher icon while loading, memory caching
     * and RGB_565 bitmaps, which use half the memory of ARGB_8888. An exception is only logged, so
     * any field assigned after the failing step stays null.
     */
    public Adapter_All_Posts_Recycle_filter(ArrayList<HashMap<String, String>> recentsType, Activity context, RecyclerView recyclerView) {
        try {
            recents = recentsType;
            activity = context;
            inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new ProgressDialog(context);
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
            options = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(10)).showImageOnLoading(R.mipmap.ic_launcher)
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

        } catch (Exception e) {
            Log.e("Error", "" + e.toString());
        }

    }

    @Override
    public int getItemCount() {
        // Null placeholder entries are counted too, so they are laid out as spinner rows.
        return recents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, entries [post, post, null] give types 1, 1, 0, so the third row shows the
        // spinner.
        return recents.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            try {
                list = new HashMap<>();
                // A row map is expected to hold message, category, firstname, country, totallike,
                // totalcomment, image, userimage, islike, iscomment and id; a missing text key
                // just shows an empty field.
                list = recents.get(position);

                ((MyViewHolder) holder).postText.setText(list.get("message"));
                ((MyViewHolder) holder).postCategory.setText(list.get("category"));
                ((MyViewHolder) holder).postAuthor.setText(list.get("firstname"));
                ((MyViewHolder) holder).postAuthorLocation.setText(list.get("country"));
                ((MyViewHolder) holder).numberOfLikes.setText(list.get("totallike"));
                ((MyViewHolder) holder).numberOfComments.setText(list.get("totalcomment") + " Comments");
                // The post image URL is the fixed server base plus the row's image value; it is
                // final so the Save dialog below can download the same address.
                final String uri = "http://portal.example/admin_panel/" + list.get("image");
                Picasso.with(activity).load(uri).into(((MyViewHolder) holder).postImage);
                // The avatar shows the placeholder drawable while it loads and when the load
                // fails.
                Picasso.with(activity).load("http://portal.example/admin_panel/" + list.get("userimage")).placeholder(R.drawable.moocall_user).into(((MyViewHolder) holder).userImage);
                ((MyViewHolder) holder).postText.post(new Runnable() {
                    @Override
                    public void run() {
                        // getLineCount is only valid after layout, hence the posted check; a
                        // 9-line message shows read more, a 7-line one hides it.
                        if (((MyViewHolder) holder).postText.getLineCount() > 7) {
                            ((MyViewHolder) holder).readmore.setVisibility(View.VISIBLE);
                        } else {
                            ((MyViewHolder) holder).readmore.setVisibility(View.GONE);
                        }
                    }
                });
                ((MyViewHolder) holder).postImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final CharSequence[] items = {"Save"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                if (items[item].equals("Save")) {
                                    // Saving needs both read and write storage permission; if
                                    // either is missing the permissions are requested and nothing
                                    // is downloaded, so the user has to tap Save again after
                                    // granting.
                                    if (!isReadStorageAllowed() || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        requestStoragePermission();
                                    } else {
                                        // The "ok" argument is not kept by the task's constructor;
                                        // only uri, passed to execute, reaches doInBackground.
                                        new DownloadImageTask("ok")
                                                .execute(uri);
                                    }
                                    // Dismisses the chooser on both branches, whether or not the
                                    // download started.
                                    dialog.dismiss();
                                }

                            }
                        });
                        builder.show();
                    }
                });
                ((MyViewHolder) holder).postText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ClipboardManager clipboard = (ClipboardManager) activity
                                .getSystemService(Context.CLIPBOARD_SERVICE);

                        // Copies the view's full text even while the display is capped at a few
                        // lines with read more.
                        clipboard.setText(((MyViewHolder) holder).postText.getText());
                        Toast.makeText(activity, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
                ((MyViewHolder) holder).readmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Read more lifts the line cap to Integer.MAX_VALUE and swaps the buttons;
                        // read less sets the cap back to 7.
                        System.out.println("Show button");
                        ((MyViewHolder) holder).readmore.setVisibility(View.GONE);
                        ((MyViewHolder) holder).readless.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).postText.setMaxLines(Integer.MAX_VALUE);
                    }
                });

                ((MyViewHolder) holder).readless.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        System.out.println("Hide button");
                        ((MyViewHolder) holder).readmore.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).readless.setVisibility(View.GONE);
                        ((MyViewHolder) holder).postText.setMaxLines(7);
                    }
                });
                // Only "1" (any case) counts as liked; any other value, or a missing key, which
                // equalsIgnoreCase treats as false, shows the plain icon.
                if ("1".equalsIgnoreCase(list.get("islike"))) {
                    ((MyViewHolder) holder).postLiked.setImageDrawable(activity.getResources().getDrawable(R.drawable.moocall_social_liked));
                } else {
                    ((MyViewHolder) holder).postLiked.setImageDrawable(activity.getResources().getDrawable(R.drawable.moocall_social_like));
                }
                if ("1".equalsIgnoreCase(list.get("iscomment"))) {
                    ((MyViewHolder) holder).commentIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.moocall_social_comment_green));
                } else {
                    ((MyViewHolder) holder).commentIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.moocall_social_comment));
                }

                ((MyViewHolder) holder).linearcomment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the post's id and the user's first name from preferences, which
                        // is "0" when no name was saved.
                        showPopupcomment(recents.get(position).get("id"), getpreferences("firstname"));
                    }
                });

                ((MyViewHolder) holder).linearlikes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Needs islike and totallike in the row map, and totallike must parse as
                        // an int; this listener is outside the bind-time try, so failures here are
                        // not caught by it.
                        if (recents.get(position).get("islike").equalsIgnoreCase("1")) {
                            Toast.makeText(activity, "Already Liked..", Toast.LENGTH_SHORT).show();
                        } else {
                            // Updates optimistically: a totallike of "12" becomes 13 in the icon,
                            // the label and the row map before the request goes out, so a later
                            // rebind still shows 13.
                            int likes = Integer.parseInt(recents.get(position).get("totallike"));
                            likes = likes + 1;
                            ((MyViewHolder) holder).postLiked.setImageDrawable(activity.getResources().getDrawable(R.drawable.moocall_social_liked));
                            ((MyViewHolder) holder).numberOfLikes.setText("" + likes);
                            recents.get(position).put("totallike", "" + likes);
                            insertlike(recents.get(position).get("id"), position);
                        }
                    }
                });
            } catch (Exception e) {
                // A bind failure is logged, and any views not yet set keep the values from the
                // holder's previous row.
                Log.e("Error", "" + e.toString());
            }

        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    /**
     * Returns null when the image view holds no BitmapDrawable (for example a placeholder of
     * another kind or no drawable). Otherwise it writes the bitmap as a PNG into the app's
     * external pictures directory, names the file with the current milliseconds, and returns a
     * file Uri. An IOException is printed and null is returned.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the app's external pictures directory
        Uri bmpUri = null;
        try {
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Sends a GET to Utillcommon.API with request_for=insertlike, the post code and the user id
     * from preferences ("0" when unset). The shared progress dialog stays up until success or
     * failure.
     */
    public void insertlike(String postcode, final int position) {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "insertlike");
        params.put("postcode", postcode);
        params.put("usercode", getpreferences("id"));
        client.get(Utillcommon.API, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", Utillcommon.API + String.valueOf(params));
                // Shows the shared dialog only if it is not already up, so overlapping requests
                // reuse one dialog.
                if (!dialog.isShowing()) {
                    dialog.setMessage("Please Wait...");
                    dialog.show();
                    dialog.setCancelable(false);
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject response) {
                Log.e("response", "" + response.toString());
                try {

                    try {

                        Log.e("success", "" + response.toString());


                        // Success marks islike as "1" on the entry at this index of the static
                        // requestdata list, then closes the dialog.
                        requestdata.get(position).put("islike", "1");
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {

                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable
                    error, JSONObject errorResponse) {
                // On failure the dialog is dismissed, and the JSON error body is logged, or a
                // fixed message when the server sent none.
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
     * Builds a fresh popup each time and stores its list, input and post button in fields.
     * insertpost and allcomment then write into whichever popup was opened last.
     */
    public void showPopupcomment(final String postcode, final String firstname) {
        dialog1 = new Dialog(activity);

        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.popup_comment);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copies the window's current attributes before changing width, height and gravity, so the
        // other window settings survive setAttributes.
        layoutParams.copyFrom(dialog1.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog1.getWindow().setAttributes(layoutParams);
        dialog1.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lstcomment = (ListView) dialog1.findViewById(R.id.lstcomment);
        edtcomment = (EditText) dialog1.findViewById(R.id.edtcomment);
        tvpost = (TextView) dialog1.findViewById(R.id.tvpost);
        // The comment request is asynchronous, so the list may be filled after the popup is
        // already on screen.
        allcomment(postcode);
        tvpost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only empty input is rejected; input of just spaces still has length above zero
                // and is posted.
                if (edtcomment.getText().toString().length() > 0) {
                    insertpost(postcode, edtcomment.getText().toString(), firstname);
                } else {
                    Toast.makeText(activity, "No Comments to post", 2000).show();
                }
            }
        });
        dialog1.show();
    }

    /**
     * Clears the loading flag kept for the load-more callback set through setOnLoadMoreListener.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder vh;
        // Type 1 gets a post row, and every other type gets the progress row.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.post_row, parent, false);

            vh = new MyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progressbar_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Caches the post row's child views once, so bind does not repeat the findViewById lookups.
     */
    public static class MyViewHolder
            extends RecyclerView.ViewHolder {
        TextView postAuthor, postAuthorLocation, postText, postTime, postCategory, readmore, readless, numberOfLikes, numberOfComments;
        ImageView postImage, postLiked, userImage, commentIcon;
        LinearLayout linearlikes, linearcomment;

        public MyViewHolder(View view) {
            super(view);
            postAuthor = (TextView) view.findViewById(R.id.postAuthor);
            postAuthorLocation = (TextView) view.findViewById(R.id.postAuthorLocation);
            postText = (TextView) view.findViewById(R.id.postText);
            readmore = (TextView) view.findViewById(R.id.txtreadmore);
            readless = (TextView) view.findViewById(R.id.txt_readless);
            postImage = (ImageView) view.findViewById(R.id.postImage);
            numberOfLikes = (TextView) view.findViewById(R.id.numberOfLikes);
            numberOfComments = (TextView) view.findViewById(R.id.numberOfComments);
            postLiked = (ImageView) view.findViewById(R.id.postLiked);
            userImage = (ImageView) view.findViewById(R.id.userImage);
            postTime = (TextView) view.findViewById(R.id.postTime);
            postCategory = (TextView) view.findViewById(R.id.postCategory);
            commentIcon = (ImageView) view.findViewById(R.id.commentIcon);
            linearlikes = (LinearLayout) view.findViewById(R.id.linearlikes);
            linearcomment = (LinearLayout) view.findViewById(R.id.linearcomment);
        }
    }

    /**
     * Sends a GET with request_for=insertcomment, the post code, the user id from preferences and
     * the comment text. On success it appends the new comment to requestdata1 and refreshes the
     * open popup's list.
     */
    public void insertpost(String postcode, String comment, final String firstname) {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "insertcomment");
        params.put("postcode", postcode);
        params.put("usercode", getpreferences("id"));
        params.put("comment", comment);
        client.get(Utillcommon.API, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                if (!dialog.isShowing()) {
                    // Replaces the shared dialog field with a new ProgressDialog when none is
                    // showing, so insertlike later uses this new instance.
                    dialog = new ProgressDialog(activity);
                    dialog.setMessage("Please Wait...");
                    dialog.show();
                    dialog.setCancelable(false);
                }
                Log.e("params", Utillcommon.API + String.valueOf(params));
            }

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject response) {
                Log.e("response", "" + response.toString());
                try {

                    try {

                        String postcode, iscomment, curdate, image_comment;
                        // The reply must hold an object under key "0" with postcode, comment, date
                        // and image; any missing field throws, and the catch only prints it.
                        JSONObject object = response.getJSONObject("0");
                        postcode = object.getString("postcode");
                        iscomment = object.getString("comment");
                        curdate = object.getString("date");
                        image_comment = object.getString("image");
                        HashMap<String, String> hash = new HashMap<>();
                        hash.put("postcode", postcode);
                        // The comment text goes under "iscomment", the key allcomment also uses
                        // for comment text, so Adapter_All_Comments reads both kinds of row the
                        // same way.
                        hash.put("iscomment", iscomment);
                        // The new row gets a fixed "0 m ago" label instead of the server's date
                        // value.
                        hash.put("curdate", "0 m ago");
                        hash.put("firstname", firstname);
                        hash.put("imagecomment", image_comment);
                        // The avatar is the posting user's own image from preferences, not a value
                        // from the reply.
                        hash.put("userimage", getpreferences("userimage"));
                        requestdata1.add(hash);
                        edtcomment.setText("");
                        // A new adapter is set rather than notifying the old one, so the list
                        // redraws from the shared requestdata1.
                        lstcomment.setAdapter(new Adapter_All_Comments(requestdata1, activity));
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {

                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable
                    error, JSONObject errorResponse) {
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
     * Sends a GET with request_for=getcomments and the post id, then rebuilds requestdata1 from
     * the reply and hands it to the popup list.
     */
    public void allcomment(String postid) {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "getcomments");
        params.put("postid", postid);

        client.get(Utillcommon.API, params, new JsonHttpResponseHandler() {
            ProgressDialog dialog;

            @Override
            public void onStart() {
                Log.e("params", Utillcommon.API + String.valueOf(params));
                // Clearing in onStart drops the previous post's comments before the new ones
                // arrive.
                requestdata1.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response.toString());
                try {
                    JSONObject jObj = response;
                    // "success" holds the comment count, and the comments sit under keys "1" to
                    // that count; success=3 reads "1", "2" and "3", and 0 leaves the list empty.
                    int success = jObj.getInt("success");
                    for (int i = 1; i <= success; i++) {
                        jObj = response.getJSONObject("" + i);
                        String userid, userimage, firstname, country, iscomment, imagecomment;

                        userid = jObj.getString("userid");
                        userimage = jObj.getString("userimage");
                        firstname = jObj.getString("firstname");
                        country = jObj.getString("country");
                        iscomment = jObj.getString("iscomment");
                        imagecomment = jObj.getString("image");
                        String time = jObj.getString("curdate");
                        // The server time is treated as UTC and converted to a local time string,
                        // then parsed back in the default zone, which gives the original instant
                        // as a Date.
                        String time_ago = getDate(time);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date yourjDate = null;
                        try {
                            yourjDate = sdf.parse(time_ago);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        HashMap<String, String> list = new HashMap<>();
                        list.put("userid", userid);
                        list.put("userimage", userimage);
                        list.put("firstname", firstname);
                        list.put("country", country);
                        list.put("iscomment", iscomment);
                        list.put("imagecomment", imagecomment);
                        // Stores a relative label such as "5 hours ago" instead of the raw
                        // timestamp.
                        list.put("curdate", getTimeAgo(yourjDate));
                        requestdata1.add(list);
                    }

                } catch (JSONException e) {
                    Log.e("Error", "" + e.toString());
                    e.printStackTrace();
                } finally {

                }
                // Placed after the try, so the list is set even after a JSON error, showing
                // whatever rows were parsed.
                lstcomment.setAdapter(new Adapter_All_Comments(requestdata1, activity));
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable
                    error, JSONObject errorResponse) {
                // On failure the comment list stays empty, because onStart already cleared it.
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));

                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Reads from the private "pref" file (mode 0); a missing key gives "0", which is then sent as
     * usercode or used as the name.
     */
    private String getpreferences(String key) {
        SharedPreferences sprefs = activity.getSharedPreferences("pref", 0);
        String data = sprefs.getString(key, "0");
        return data;

    }

    private void SavePreferences(String key, String value) {
        SharedPreferences sp = activity.getSharedPreferences("pref", 0);
        SharedPreferences.Editor Ed = sp.edit();
        Ed.putString(key, value);
        // commit writes to disk synchronously and returns a success flag, which is ignored here.
        Ed.commit();
    }

    /**
     * Holder for the spinner row used for null entries; bind only turns on indeterminate mode.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Parses the value as UTC and formats it again in the device's zone with the same pattern;
     * with the device at UTC+5:30, 10:00:00 becomes 15:30:00. Any failure returns the fallback
     * string, which does not match that pattern.
     */
    private String getDate(String datetime) {
        String date = "00-00-0000 00:00";
        try {

            //convert UTC to local
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date myDate = utc.parse(datetime);

            SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            local.setTimeZone(TimeZone.getDefault());
            date = local.format(myDate);

        } catch (Exception e) {

        }
        return date;
    }

    /**
     * Turns a Date into a relative label by how long ago it was. A timestamp below 10^12 is
     * treated as seconds and multiplied by 1000, and a time after now, or not above zero, gives
     * "in the future".
     */
    public static String getTimeAgo(Date date) {
        long time = date.getTime();
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        long now = currentDate().getTime();
        if (time > now || time <= 0) {
            return "in the future";
        }

        final long diff = now - time;
        // The buckets use integer division: a 90-minute gap (5,400,000 ms) gives "an hour ago", 5
        // hours gives "5 hours ago", 30 hours gives "yesterday", and 50 hours gives "2 days ago".
        if (diff < MINUTE_MILLIS) {
            return "moments ago";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "a minute ago";
        } else if (diff < 60 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 120 * MINUTE_MILLIS) {
            return "an hour ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "yesterday";
        } else {
            return diff / DAY_MILLIS + " days ago";
        }
    }

    /**
     * Date values are epoch based, so the Calendar's time zone does not change the difference
     * computed in getTimeAgo.
     */
    private static Date currentDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTime();
    }

    /**
     * Only READ_EXTERNAL_STORAGE is checked. The other permissions requested below are not part of
     * this check.
     */
    public boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestStoragePermission() {

        // The request below asks for read storage, write storage and phone state together under
        // code 23; the answer goes to the activity, and this adapter does not start the save again
        // itself.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {

        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, STORAGE_PERMISSION_CODE);
    }

    /**
     * Downloads one image and saves it. onPreExecute shows a dialog on the main thread,
     * doInBackground fetches and decodes the URL off the main thread, and onPostExecute writes the
     * bitmap to shared storage back on the main thread.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(String ok) {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL is used; any failure in opening or decoding leaves the result
            // null.
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The timestamp has one-second resolution, so two saves in the same second get the
            // same file name and the second overwrites the first.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            try {

                File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "MyFarm Images" + File.separator);
                // The mkdirs result is not checked; a folder that already exists is fine.
                dir.mkdirs();
                File outFile = new File(dir, "Farmers" + timeStamp + ".jpg");
                Uri savedImageURI = Uri.fromFile(outFile);
                // A null bitmap from a failed download throws before the file is opened. That lands
                // in the catch below, which closes the dialog and shows the error toast.
                if (result == null) throw new IOException("No image downloaded");
                OutputStream outStream = new FileOutputStream(outFile);

                // Compresses as PNG, for which quality 100 is ignored, and closes the stream
                // before dismissing the dialog and confirming.
                result.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
                outStream.close();
                mProgressDialog.dismiss();
                Toast.makeText(activity, "Image Saved", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Every failure path closes the loading dialog before the error toast, so the
                // dialog never stays up.
                mProgressDialog.dismiss();
                Toast.makeText(activity, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
            }


        }
    }


}

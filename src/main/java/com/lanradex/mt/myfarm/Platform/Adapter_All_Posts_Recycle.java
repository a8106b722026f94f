/*
 * Binds a RecyclerView feed of posts, each stored as a string map, showing text, a single image or
 * up to five gallery images, an optional video with a one-second progress timer, like toggling and
 * read-more expansion; a null list entry is drawn as a spinner row instead. The constructor
 * attaches a scroll listener that calls the load-more listener near the end of the list and sets a
 * loading flag, which the caller must clear with setLoaded before another load can fire.
 * showPopupcomment opens a comment dialog whose rows live in the static list requestdata1:
 * allcomment fills it, and insertpost, updatecomment and the Delete menu action change it and then
 * give lstcomment a fresh Adapter_All_Comments. Server calls go through AsyncHttpClient, read the
 * current user id from the "pref" shared preferences, and pass the tapped comment's index to
 * updatecomment through the "posion" preferences.
 */
package com.lanradex.mt.myfarm.Platform;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.lanradex.mt.myfarm.R;
import com.gun0912.tedpermission.PermissionListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A raw RecyclerView.Adapter is used so that onCreateViewHolder can return either MyViewHolder or
 * ProgressViewHolder. getItemViewType picks between them, and onBindViewHolder tells them apart
 * with instanceof checks.
 */
public class Adapter_All_Posts_Recycle extends RecyclerView.Adapter {

    /**
     * Millisecond units for getTimeAgo. DAY_MILLIS works out to 24 × 60 × 60 × 1000 = 86,400,000,
     * which still fits in an int; getTimeAgo compares these values against a long difference.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

    /**
     * The comment-list item click sets id to the tapped comment's id, and the Delete action sends
     * it to the server.
     */
    String Merchant_Id, id, Car_Id;
    /**
     * Holds the map for the row currently being bound and is overwritten on every bind. The click
     * listeners created in onBindViewHolder therefore read recents.get(position) rather than this
     * field.
     */
    HashMap<String, String> list;
    /**
     * The constructor stores the caller's list reference directly, so entries the caller appends
     * or removes show up after the caller notifies the adapter. A null entry stands for the
     * loading spinner row.
     */
    private ArrayList<HashMap<String, String>> recents;
    private Activity activity;
    /**
     * Static and assigned in the constructor. onCreateViewHolder inflates from the parent's
     * context instead.
     */
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader;

    DisplayImageOptions options;
    /**
     * Static and written by the options click with the tapped row's position just before the
     * list's context menu is shown, so it can be read without a reference to this adapter.
     */
    public static int posi;
    /**
     * The constructor creates dialog, and insertlike and insertpost share it. Their onStart only
     * shows it when it is not already showing, so overlapping requests use one dialog and the
     * first request to finish closes it.
     */
    ProgressDialog dialog, mProgressDialog;
    String userid;
    /**
     * Text of the comment last tapped in the popup, read from its "iscomment" key. The Copy
     * actions use it, and updatecomment puts it into the edit field.
     */
    String comments;
    String puase;
    Context mcontext;
    Dialog dialog1;
    EditText edtcomment;
    private String cameraFileName;
    ListView lstcomment;
    TextView tvpickphoto;
    TextView tvpost;
    String orderid = "";
    int scrollPos = 0;
    /**
     * When non-empty, insertpost attaches the first file as the "img" request parameter.
     */
    ArrayList<File> filearray = new ArrayList<File>();
    byte[] picstr = new byte[0];
    File imageFile;
    /**
     * Request code passed to requestPermissions. The grant result is delivered to the activity,
     * not to this adapter.
     */
    private int STORAGE_PERMISSION_CODE = 23;
    String iscomment = "0", islike = "0";
    String URL = "http://www.androidbegin.com/wp-content/uploads/2013/07/HD-Logo.gif";

    /**
     * Static, so every adapter instance shares the same lists. requestdata1 holds the comments of
     * the open popup; allcomment clears it when a request starts, and the edit, delete and insert
     * paths rebuild it.
     */
    public static ArrayList<HashMap<String, String>> requestdata = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> requestdata1 = new ArrayList<HashMap<String, String>>();
    /**
     * Values returned by getItemViewType and checked by onCreateViewHolder.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load-more call fires until setLoaded runs, which keeps further scroll
     * events from calling onLoadMore again.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private Bitmap postImageBitmap;

    /**
     * Stores the list and activity, prepares the shared progress dialog and the image loader
     * options, and wires up infinite scrolling. The whole body sits in a try, so a failure is only
     * logged and later steps, such as attaching the scroll listener, may be skipped.
     */
    public Adapter_All_Posts_Recycle(ArrayList<HashMap<String, String>> recents, Activity activity, RecyclerView recyclerView) {

        try {
            this.recents = recents;
            this.activity = activity;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new ProgressDialog(activity);
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
            options = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(10))
                    .showImageOnLoading(R.mipmap.ic_launcher)
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // The listener is only attached for a LinearLayoutManager, because only that type
            // exposes findLastVisibleItemPosition here. With any other layout manager, load-more
            // never fires.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();

                recyclerView
                        .setOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView,
                                                   int dx, int dy) {
                                // Worked example: with 20 items and the last visible position at
                                // 15, 20 <= 15 + 5 holds and load-more fires. At position 14, 20
                                // <= 19 fails and nothing happens.
                                totalItemCount = linearLayoutManager.getItemCount();
                                lastVisibleItem = linearLayoutManager
                                        .findLastVisibleItemPosition();
                                Log.e("total", "" + totalItemCount);
                                Log.e("lastVisibleItem", (lastVisibleItem + visibleThreshold) + "");
                                if (!loading
                                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                    if (onLoadMoreListener != null) {
                                        onLoadMoreListener.onLoadMore();
                                    }
                                    // The flag is set even when no listener is registered, so
                                    // load-more stays blocked until setLoaded is called.
                                    loading = true;
                                }
                            }
                        });
            }
        } catch (Exception e) {
            Log.e("Error", "" + e.toString());
        }
    }

    /**
     * The count includes null placeholder entries, because each one becomes a spinner row.
     */
    @Override
    public int getItemCount() {
        return recents.size();
    }

    /**
     * A caller shows a bottom spinner by adding null to recents, and replaces it with real maps
     * once data arrives.
     */
    @Override
    public int getItemViewType(int position) {
        return recents.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Fills a post row from recents.get(position), or turns on the spinner for a progress row.
     * Holders are recycled, so every view that a bind can change is reset or overwritten here. The
     * listeners capture position and holder, and they read and update the map in recents directly.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyViewHolder) {
            try {
                // The new map is replaced immediately by the list entry, which is the same object
                // as recents.get(position), so edits to list change the backing data.
                list = new HashMap<String, String>();
                list = recents.get(position);

                ((MyViewHolder) holder).postText.setText(list.get("message"));
                ((MyViewHolder) holder).postCategory.setText(list.get("category"));
                ((MyViewHolder) holder).postAuthor.setText(list.get("firstname"));
                ((MyViewHolder) holder).postAuthorLocation.setText(list.get("country"));
                ((MyViewHolder) holder).numberOfLikes.setText(list.get("totallike"));
                ((MyViewHolder) holder).postTime.setText(list.get("curdate"));
                ((MyViewHolder) holder).numberOfComments.setText(list.get("totalcomment") + " Comments");

                // The "image" value can hold several file names separated by commas. For
                // "a.jpg,b.jpg", items has two entries and the gallery branch runs. For "a.jpg",
                // or an empty value, items has one entry and the single-image branch loads Image.
                // If the key is missing, split throws, and the catch at the end logs the error and
                // leaves the rest of the row unbound.
                String s = list.get("image");
                List<String> items = Arrays.asList(list.get("image").split(","));
                String Image = "http://agri-portal.example/admin_panel/" + list.get("image");

                ((MyViewHolder) holder).postImage1.setVisibility(View.GONE);
                ((MyViewHolder) holder).postImage2.setVisibility(View.GONE);
                ((MyViewHolder) holder).postImage3.setVisibility(View.GONE);
                ((MyViewHolder) holder).postImage4.setVisibility(View.GONE);
                ((MyViewHolder) holder).postImage5.setVisibility(View.GONE);
                // The five gallery slots are hidden first so a recycled holder that once showed
                // five images does not keep them. Then only the slots that have entries are shown.
                if (items.size() > 1) {
                    // Cancels any pending single-image load on this recycled holder and clears it,
                    // so an earlier post's picture cannot arrive late over the gallery.
                    Picasso.with(activity).cancelRequest(((MyViewHolder) holder).postImage);
                    ((MyViewHolder) holder).postImage.setImageDrawable(null);
                    // Indexes 0 to 4 map to postImage1 through postImage5. A sixth or later entry
                    // matches no branch and is not shown.
                    for (int i = 0; i < items.size(); i++) {
                        if (i == 0) {
                            ((MyViewHolder) holder).postImage1.setVisibility(View.VISIBLE);
                            Picasso.with(activity).load("http://agri-portal.example/admin_panel/" + items.get(i)).into(((MyViewHolder) holder).postImage1);
                        }
                        if (i == 1) {
                            ((MyViewHolder) holder).postImage2.setVisibility(View.VISIBLE);
                            Picasso.with(activity).load("http://agri-portal.example/admin_panel/" + items.get(i)).into(((MyViewHolder) holder).postImage2);
                        }
                        if (i == 2) {
                            ((MyViewHolder) holder).postImage3.setVisibility(View.VISIBLE);
                            Picasso.with(activity).load("http://agri-portal.example/admin_panel/" + items.get(i)).into(((MyViewHolder) holder).postImage3);
                        }
                        if (i == 3) {
                            ((MyViewHolder) holder).postImage4.setVisibility(View.VISIBLE);
                            Picasso.with(activity).load("http://agri-portal.example/admin_panel/" + items.get(i)).into(((MyViewHolder) holder).postImage4);
                        }
                        if (i == 4) {
                            ((MyViewHolder) holder).postImage5.setVisibility(View.VISIBLE);
                            Picasso.with(activity).load("http://agri-portal.example/admin_panel/" + items.get(i)).into(((MyViewHolder) holder).postImage5);
                        }
                    }
                } else {
                    ((MyViewHolder) holder).postImage1.setVisibility(View.GONE);
                    ((MyViewHolder) holder).postImage2.setVisibility(View.GONE);
                    ((MyViewHolder) holder).postImage3.setVisibility(View.GONE);
                    ((MyViewHolder) holder).postImage4.setVisibility(View.GONE);
                    ((MyViewHolder) holder).postImage5.setVisibility(View.GONE);

                    // In the single-image case, the whole "image" value is appended to the server
                    // prefix, and postImage receives it.
                    Picasso.with(activity)
                            .load(Image)
                            .into(((MyViewHolder) holder).postImage);
                }

                //FOR VIDEO TYPE
                String VideoUrl = "http://agri-portal.example/admin_panel/" + list.get("video");
                // The placeholder shows while the avatar loads, and also when the load fails.
                Picasso.with(activity)
                        .load("http://agri-portal.example/admin_panel/" + list.get("userimage"))
                        .placeholder(R.drawable.moocall_user)
                        .into(((MyViewHolder) holder).userImage);

                // The fixed prefix does not contain the word "video", so the check depends on the
                // map's "video" value. A missing key turns into the text "null" and hides the
                // player.
                if (VideoUrl.contains("video")) {

                    ((MyViewHolder) holder).postvideo.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).rl_video.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).postvideo.setVideoPath(VideoUrl);
                    ((MyViewHolder) holder).postvideo.start();
                    ((MyViewHolder) holder).play.setImageResource(R.drawable.pause);

                } else {
                    ((MyViewHolder) holder).postvideo.setVisibility(View.GONE);
                    ((MyViewHolder) holder).rl_video.setVisibility(View.GONE);
                }

                int videowidth = ((MyViewHolder) holder).postvideo.getWidth();
                ((MyViewHolder) holder).rl_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the container or the video itself toggles playback the same way.
                        // The icon shows the action the next tap will perform: pause while
                        // playing, play while paused.
                        if (((MyViewHolder) holder).postvideo.isPlaying()) {
                            ((MyViewHolder) holder).play.setImageResource(R.drawable.playbuttons);
                            ((MyViewHolder) holder).postvideo.pause();
                        } else {
                            ((MyViewHolder) holder).play.setImageResource(R.drawable.pause);
                            ((MyViewHolder) holder).postvideo.start();
                        }
                    }
                });

                ((MyViewHolder) holder).postvideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (((MyViewHolder) holder).postvideo.isPlaying()) {
                            ((MyViewHolder) holder).play.setImageResource(R.drawable.playbuttons);
                            ((MyViewHolder) holder).postvideo.pause();
                        } else {
                            ((MyViewHolder) holder).play.setImageResource(R.drawable.pause);
                            ((MyViewHolder) holder).postvideo.start();
                        }
                    }
                });


                // The runnable from the holder's previous bind is removed first, so a recycled
                // holder does not end up with two timers updating the same progress bar.
                if (((MyViewHolder) holder).timerHandler != null) {
                    ((MyViewHolder) holder).timerHandler.removeCallbacks(((MyViewHolder) holder).timerRunnable);
                }
                // The Handler is created on the thread running onBindViewHolder, the UI thread, so
                // the runnable can touch views directly.
                final Handler handlers = new Handler();
                Runnable updateTimerThread = new Runnable() {

                    public void run() {
                        // Worked example: a duration of 125,000 ms gives toMinutes 2 and toSeconds
                        // 125 − 120 = 5, so the text reads "02:05 ". The current position is
                        // formatted the same way.
                        int totalDuration = ((MyViewHolder) holder).postvideo.getDuration();
                        int currentPosition = ((MyViewHolder) holder).postvideo.getCurrentPosition();

                        ((MyViewHolder) holder).progressBar.setProgress(currentPosition);
                        ((MyViewHolder) holder).progressBar.setMax(totalDuration);

                        ((MyViewHolder) holder).durr.setText(String.format("%02d:%02d ", TimeUnit.MILLISECONDS.toMinutes((long) totalDuration),
                                TimeUnit.MILLISECONDS.toSeconds((long) totalDuration)
                                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) totalDuration))));
                        ((MyViewHolder) holder).curr.setText(String.format("%02d:%02d ", TimeUnit.MILLISECONDS.toMinutes((long) currentPosition),
                                TimeUnit.MILLISECONDS.toSeconds((long) currentPosition)
                                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) currentPosition))));
                        // Reschedules itself every second. It keeps running until the holder is
                        // rebound and removeCallbacks drops it, and this includes rows whose video
                        // is hidden.
                        handlers.postDelayed(this, 1000);
                    }
                };
                ((MyViewHolder) holder).timerHandler = handlers;
                ((MyViewHolder) holder).timerRunnable = updateTimerThread;
                // The first run happens right away, so the labels are filled without waiting one
                // second.
                updateTimerThread.run();


                ((MyViewHolder) holder).postText.post(new Runnable() {

                    @Override
                    public void run() {
                        // Posted so that getLineCount is read after the TextView has laid out its
                        // text. The limit of 7 matches the setMaxLines(7) used by read-less.
                        if (((MyViewHolder) holder).postText.getLineCount() > 7) {
                            ((MyViewHolder) holder).readmore.setVisibility(View.VISIBLE);
                        } else {
                            ((MyViewHolder) holder).readmore.setVisibility(View.GONE);
                        }
                    }
                });

                //FOR SAVING IMAGES BY TAPPING IMAGE
                ((MyViewHolder) holder).postImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A one-item dialog. The click handler compares the chosen label with
                        // "Save", so the label and the check must stay the same text.
                        final CharSequence[] items = {"Save"};


                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                if (items[item].equals("Save")) {
                                    // Both read and write storage must already be granted. If
                                    // either is missing, permission is requested and the dialog
                                    // closes without saving, so the user has to tap Save again
                                    // after granting.
                                    if (!isReadStorageAllowed() || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        //If permission is not granted returning the permission dialog
                                        requestStoragePermission();
                                    } else {
                                        // Downloads the URL built from the whole "image" value,
                                        // which is the same address loaded into postImage in the
                                        // single-image branch.
                                        new DownloadImageTask("ok").execute(Image);
                                    }
                                    dialog.dismiss();
                                }
                            }
                        });
                        builder.show();
                    }
                });

                //FOR COPY/PASTE TEXT BY LONG PRESSING THE TEXTVIEW IN POST TEXT
                ((MyViewHolder) holder).postText.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {

                        // Copies the text exactly as shown. Returning true consumes the long
                        // press, so no ordinary click follows it.
                        ClipboardManager clipMan = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipMan.setText(((MyViewHolder) holder).postText.getText());
                        Toast.makeText(activity, "Copied to clipboard", Toast.LENGTH_SHORT).show();

                        return true;
                    }
                });

                ((MyViewHolder) holder).readmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the line limit and swaps the buttons. readless puts the limit
                        // back to 7, which is the same threshold the post-layout check uses.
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

                // The literal is used as the receiver, so a missing "islike" value counts as not
                // liked instead of throwing.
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
                    public void onClick(View v) {
                        // The post's id goes to Comment_Activity under the extra key "recent".
                        Intent intent = new Intent(activity, Comment_Activity.class);
                        intent.putExtra("recent", recents.get(position).get("id"));
                        activity.startActivity(intent);
                    }
                });

                ((MyViewHolder) holder).linearlikes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The UI and the stored count and flag change first, and then the server
                        // call follows. For example, with totallike "4" and islike "1", a tap
                        // shows 3 and stores "3" and "0". Both directions send the same insertlike
                        // request, which has no like or unlike field.
                        if (recents.get(position).get("islike").equalsIgnoreCase("1")) {
                            Integer count = new Integer(Integer.parseInt(recents.get(position).get("totallike")) - 1);
                            ((MyViewHolder) holder).postLiked.setImageDrawable(activity.getResources().getDrawable(R.drawable.moocall_social_like));
                            ((MyViewHolder) holder).numberOfLikes.setText(count.toString());
                            recents.get(position).put("totallike", count.toString());
                            insertlike(recents.get(position).get("id"), position);
                            recents.get(position).put("islike", "0");
                        } else {
                            Integer count = new Integer(Integer.parseInt(recents.get(position).get("totallike")) + 1);
                            ((MyViewHolder) holder).postLiked.setImageDrawable(activity.getResources().getDrawable(R.drawable.moocall_social_liked));
                            ((MyViewHolder) holder).numberOfLikes.setText(count.toString());
                            recents.get(position).put("totallike", count.toString());
                            insertlike(recents.get(position).get("id"), position);
                            recents.get(position).put("islike", "1");
                        }
                    }
                });

                ((MyViewHolder) holder).optionsLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The position is written to the static posi before the menu opens. The
                        // view two levels above optionsLayout is passed as the child, so the
                        // nesting in post_row has to keep that depth.
                        Adapter_All_Posts_Recycle.this.posi = position;
                        FragmentCommunity.postListView.showContextMenuForChild((View) v.getParent().getParent());

                    }
                });


            } catch (Exception e) {
                // Any exception in a post row's binding lands here, so the row keeps whatever was
                // set before the failure.
                Log.e("Error", "" + e.toString());
            }
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    // Saves the ImageView's bitmap to a file and returns its Uri
    public Uri getLocalBitmapUri(ImageView imageView) {

        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        // Only a BitmapDrawable can give up a Bitmap. Any other drawable, or no drawable at all,
        // returns null without writing a file.
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the app's external pictures directory
        Uri bmpUri = null;
        try {
            // The name includes the current millisecond time, so repeated calls write new files
            // instead of replacing one.
            File file =  new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The result is null when the write throws an IOException.
        return bmpUri;
    }

    /**
     * Sends a GET with request_for=insertlike, the post id and the stored user id; getpreferences
     * gives "0" when no id is stored. The caller has already updated the count and icon, so the
     * response is only logged.
     */
    public void insertlike(final String postid, final int position) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "insertlike");
        params.put("postcode", postid);
        params.put("usercode", getpreferences("id"));

        client.get(Utillcommon.API, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", Utillcommon.API + String.valueOf(params));
                // The dialog is shown only if it is not already up, because insertpost uses the
                // same dialog.
                if (!dialog.isShowing()) {
                    dialog.setMessage("Please Wait...");
                    dialog.show();
                    dialog.setCancelable(false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response.toString());
                try {
                    Log.e("success", "" + response.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dialog.dismiss();

                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so the dialog closes either way.
                // The success path also dismisses it in its finally block.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String
                    res, Throwable throwable) {
                // This is the text-response failure callback. The response body, or a fixed
                // message, is only logged.
                if (res != null) {
                    Log.e("info", new String(String.valueOf(res)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Builds the comment dialog, starts loading the post's comments, and connects posting, the
     * per-comment menu and the menus' edit and delete actions. postcode identifies the post for
     * all of these requests, and firstname is stored on comments posted from here.
     */
    public void showPopupcomment(final String postcode, final String firstname) {
        dialog1 = new Dialog(activity);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog1.setContentView(R.layout.popup_comment);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The window's attributes are copied first, so only width, height and gravity change and
        // the other window settings stay.
        params.copyFrom(dialog1.getWindow().getAttributes());

        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        dialog1.getWindow().setAttributes(params);
        // Makes the window background transparent, so only what the popup layout draws itself is
        // visible.
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        lstcomment = (ListView) dialog1.findViewById(R.id.lstcomment);
        edtcomment = (EditText) dialog1.findViewById(R.id.edtcomment);
        tvpost = (TextView) dialog1.findViewById(R.id.tvpost);
        tvpickphoto = (TextView) dialog1.findViewById(R.id.tvpickphoto);
        // Called after lstcomment is looked up, because the success callback of allcomment sets
        // that ListView's adapter.
        allcomment(postcode);
        tvpost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and sends nothing. Any non-empty text, even just
                // spaces, is posted.
                if (edtcomment.getText().toString().length() > 0) {
                    insertpost(postcode, edtcomment.getText().toString(), firstname);
                } else {
                    Toast.makeText(activity, "No Comments to post", 2000).show();
                }

            }
        });

        tvpickphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Reads the tapped comment from requestdata1 into the shared fields userid, comments and
        // id. Those fields then drive the menus chosen below.
        lstcomment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long rowId) {
                HashMap<String, String> list = new HashMap<String, String>();
                list = requestdata1.get(position);
                userid = list.get("userid");
                comments = list.get("iscomment");
                id = list.get("id");

                SharedPreferences.Editor editor = activity.getSharedPreferences
                        ("posion", Context.MODE_PRIVATE).edit();
                // The index is saved so that updatecomment, which runs later from the Edit item,
                // can find the same comment. apply updates the in-memory preferences at once, so
                // the read on the next line gives back the same position.
                editor.putInt("posi", position);
                editor.apply();
                final int pos = activity.getSharedPreferences("posion", Context.MODE_PRIVATE).getInt("posi", 0);

                // The menu with Copy, Delete and Edit appears when the comment's userid equals the
                // stored user id. The Copy-only menu is reached when userid is null, which is the
                // case for comments added by insertpost because that path stores no "userid".
                if (userid != null) {
                    if (userid.equals(getpreferences("id"))) {
                        ContextThemeWrapper ctw = new ContextThemeWrapper(activity, R.style.MyPopupMenu);
                        final PopupMenu popup = new PopupMenu(ctw, view, Gravity.BOTTOM);
                        popup.getMenu().add("Copy");
                        popup.getMenu().add("Delete");
                        popup.getMenu().add("Edit");
                        popup.getMenu().add("Cancel");
                        popup.show();

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Items are matched by title, so these strings have to match the
                                // text passed to getMenu().add exactly.
                                if (item.getTitle().equals("Copy")) {
                                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("Copy", comments);
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(activity, "Copy Clipboard....", Toast.LENGTH_SHORT).show();
                                }

                                //FOR DELETE
                                else if (item.getTitle().equals("Delete")) {
                                    {
                                        // This local dialog hides the shared dialog field, so the
                                        // delete request has a dialog of its own.
                                        final ProgressDialog dialog = new ProgressDialog(activity);
                                        dialog.setMessage("Please Wait..");
                                        dialog.setIndeterminate(true);
                                        dialog.setCancelable(false);
                                        dialog.show();

                                        AsyncHttpClient client = new AsyncHttpClient();
                                        RequestParams params = new RequestParams();
                                        // Only the comment id from the last item click is sent.
                                        // The post code is not part of the delete request.
                                        params.put("id", id);
                                        client.post("http://agri-portal.example/admin_panel/delete_post_comment.php?", params, new JsonHttpResponseHandler() {

                                            @Override
                                            public void onStart() {
                                                Log.e("params", "http://agri-portal.example/admin_panel/delete_post_comment.php?" + String.valueOf(params));
                                            }

                                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                dialog.dismiss();

                                                Toast.makeText(activity, "Successfully!!", Toast.LENGTH_SHORT).show();
                                                // Removes the entry at the index captured when the
                                                // item was tapped, then gives the ListView a new
                                                // adapter over the shorter list.
                                                requestdata1.remove(pos);
                                                lstcomment.setAdapter(new Adapter_All_Comments(requestdata1, activity));
                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onFinish() {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject res) {
                                                if (res != null) {
                                                    Log.e("info", new String(String.valueOf(res)));
                                                } else {
                                                    Log.e("info", "Something got very very wrong");
                                                }
                                            }
                                        });
                                    }
                                }

                                //FOR EDIT
                                else if (item.getTitle().equals("Edit")) {
                                    // The post code is passed along, and updatecomment finds which
                                    // comment to edit from the index saved in the "posion"
                                    // preferences.
                                    updatecomment(postcode);

                                } else if (item.getTitle().equals("Cancel")) {
                                    popup.dismiss();
                                }
                                return true;
                            }
                        });
                    }
                } else {
                    ContextThemeWrapper ctw = new ContextThemeWrapper(activity, R.style.MyPopupMenu);
                    final PopupMenu popup = new PopupMenu(ctw, view);
                    popup.getMenu().add("Copy");
                    popup.getMenu().add("Cancel");
                    popup.show();

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getTitle().equals("Copy")) {
                                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("Copy", comments);
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(activity, "Copy Clipboard....", Toast.LENGTH_SHORT).show();
                            } else if (item.getTitle().equals("Cancel")) {
                                popup.dismiss();
                            }
                            return true;
                        }
                    });
                }
            }
        });

        dialog1.show();
    }

    /**
     * Swaps which list the static requestdata1 refers to, for every instance. notifyDataSetChanged
     * rebinds this adapter's post rows, which are drawn from recents.
     */
    public void refreshEvents(ArrayList<HashMap<String, String>> requestdata) {
        this.requestdata1 = null;
        this.requestdata1 = requestdata;
        notifyDataSetChanged();
    }

    /**
     * Opens an edit dialog filled with the tapped comment's text. On Update, it posts the id, post
     * code and new text, then rebuilds requestdata1 from the server's reply. The index read here
     * is the one the item click stored, so the list must not have been reordered in the meantime.
     */
    private void updatecomment(final String postcode) {
        final int pos = activity.getSharedPreferences("posion", Context.MODE_PRIVATE).getInt("posi", 0);
        LayoutInflater li = activity.getLayoutInflater();
        View dialogView = li.inflate(R.layout.update_comment, null);
        final EditText comment = (EditText) dialogView.findViewById(R.id.comment);
        // comments still holds the text of the comment tapped most recently in the popup.
        comment.setText(comments);
        AlertDialog.Builder updateDialog = new AlertDialog.Builder(activity);
        updateDialog.setTitle("Update Comment");
        updateDialog.setView(dialogView);
        updateDialog.setCancelable(false);
        updateDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(activity, "Cancel clicked", Toast.LENGTH_SHORT).show();
            }
        });

        updateDialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                HashMap<String, String> list = new HashMap<String, String>();
                // Looks up the comment at the saved index. The request below sends this entry's
                // "id" as the comment to change.
                list = requestdata1.get(pos);
                final ProgressDialog dialog = new ProgressDialog(activity);
                dialog.setMessage("Please Wait..");
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.show();

                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                String id = list.get("id");
                params.put("id", list.get("id"));
                params.put("postcode", postcode);
                params.put("comment", comment.getText().toString());
                client.post("http://agri-portal.example/admin_panel/edit_post_comment.php?", params, new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        Log.e("params", "http://agri-portal.example/admin_panel/edit_post_comment.php?" + String.valueOf(params));
                    }

                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        dialog.dismiss();

                        Toast.makeText(activity, "Successfully!!", Toast.LENGTH_SHORT).show();
                        requestdata1.clear();
                        try {
                            // The reply holds a count under "success" and the comments under the
                            // keys "1" to that count. A count of 3 reads "1", "2" and "3"; a count
                            // of 0 leaves the list empty. If a key is missing, the loop stops, the
                            // entries parsed so far stay, and the adapter is still reset.
                            int success = response.getInt("success");
                            for (int i = 1; i <= success; i++) {
                                HashMap<String, String> hashMap = new HashMap<String, String>();
                                JSONObject object = response.getJSONObject("" + i);
                                String id = object.getString("id");
                                String userid = object.getString("userid");
                                String userimage = object.getString("userimage");
                                String firstname = object.getString("firstname");
                                String country = object.getString("country");
                                String comment = object.getString("iscomment");
                                String imagecomment = object.getString("image");
                                String curdate = object.getString("curdate");
                                // The server time is converted from UTC to the device's zone and
                                // then parsed back with a zone-default formatter, which yields the
                                // correct instant for getTimeAgo.
                                curdate = getDate(curdate);
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date = null;
                                try {
                                    date = formatter.parse(curdate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                String dat = getTimeAgo(date);

                                hashMap.put("id", id);
                                hashMap.put("userid", userid);
                                hashMap.put("userimage", userimage);
                                hashMap.put("firstname", firstname);
                                hashMap.put("country", country);
                                hashMap.put("iscomment", comment);
                                hashMap.put("imagecomment", imagecomment);
                                hashMap.put("curdate", dat);
                                requestdata1.add(hashMap);

                            }

                        } catch (JSONException e) {
                            Log.e("Error", "" + e.toString());
                            e.printStackTrace();
                        }
                        // The ListView gets a new adapter over the refreshed list, even if the
                        // loop stopped early.
                        lstcomment.setAdapter(new Adapter_All_Comments(requestdata1, activity));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject res) {
                        if (res != null) {
                            Log.e("info", new String(String.valueOf(res)));
                        } else {
                            Log.e("info", "Something got very very wrong");
                        }
                    }
                });

            }
        });
        AlertDialog dialog = updateDialog.create();
        dialog.show();
    }

    /**
     * Callers invoke this once more items have been appended, so that the next scroll near the end
     * can fire onLoadMore again.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * The context of the last parent is kept in mcontext. Post rows and spinner rows inflate
     * different layouts, and the viewType comes from getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mcontext = parent.getContext();
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_row, parent, false);

            vh = new MyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progressbar_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Caches the views of one post row so that a bind does not repeat findViewById. The ids must
     * exist in post_row, or the fields stay null and the bind's try block catches the failure.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView postAuthor;
        TextView postAuthorLocation;
        TextView postText;
        TextView readmore, readless;
        ImageView postImage;
        TextView numberOfLikes;
        TextView numberOfComments;
        ImageView postLiked;
        CircleImageView userImage;
        TextView postTime;
        LinearLayout optionsLayout;
        TextView postCategory;
        ImageView commentIcon;
        LinearLayout linearlikes, linearcomment;
        VideoView postvideo;
        RelativeLayout rl_video;
        ImageView play;
        ProgressBar progressBar;
        TextView curr, durr;
        ImageView postImage1, postImage2, postImage3, postImage4, postImage5;
        /**
         * The update timer from the last bind is kept here so the next bind of this holder can
         * cancel it before it starts a new one.
         */
        Handler timerHandler;
        Runnable timerRunnable;


        public MyViewHolder(View view) {
            super(view);
            play = (ImageView) view.findViewById(R.id.play);
            postAuthor = (TextView) view.findViewById(R.id.postAuthor);
            postAuthorLocation = (TextView) view.findViewById(R.id.postAuthorLocation);
            postText = (TextView) view.findViewById(R.id.postText);
            readmore = (TextView) view.findViewById(R.id.txtreadmore);
            readless = (TextView) view.findViewById(R.id.txt_readless);
            postImage = (ImageView) view.findViewById(R.id.postImage);
            numberOfLikes = (TextView) view.findViewById(R.id.numberOfLikes);
            numberOfComments = (TextView) view.findViewById(R.id.numberOfComments);
            postLiked = (ImageView) view.findViewById(R.id.postLiked);
            userImage = (CircleImageView) view.findViewById(R.id.userImage);
            postTime = (TextView) view.findViewById(R.id.postTime);
            postCategory = (TextView) view.findViewById(R.id.postCategory);
            commentIcon = (ImageView) view.findViewById(R.id.commentIcon);
            linearlikes = (LinearLayout) view.findViewById(R.id.linearlikes);
            linearcomment = (LinearLayout) view.findViewById(R.id.linearcomment);
            optionsLayout = (LinearLayout) view.findViewById(R.id.optionsLayout);
            postvideo = (VideoView) view.findViewById(R.id.postvideo);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            curr = (TextView) view.findViewById(R.id.current);
            durr = (TextView) view.findViewById(R.id.duration);
            rl_video = (RelativeLayout) view.findViewById(R.id.rl_video);
            postImage1 = (ImageView) view.findViewById(R.id.postImage1);
            postImage2 = (ImageView) view.findViewById(R.id.postImage2);
            postImage3 = (ImageView) view.findViewById(R.id.postImage3);
            postImage4 = (ImageView) view.findViewById(R.id.postImage4);
            postImage5 = (ImageView) view.findViewById(R.id.postImage5);
        }
    }

    /**
     * Holder for the spinner row that onCreateViewHolder creates for null entries.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Reads from the "pref" file and returns "0" when the key is absent, so requests made before
     * an id is stored send "0" as the user code.
     */
    private String getpreferences(String id)

    {
        SharedPreferences pre = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        String str = pre.getString(id, "0");
        return str;

    }

    /**
     * commit writes synchronously and returns only after the write. The comment index, by
     * contrast, is saved with apply.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Posts a comment for the given post through a GET to the shared API endpoint, with the user's
     * stored id, and attaches the first queued file when there is one. On success it appends a
     * locally built entry to requestdata1 and refreshes the popup list.
     */
    public void insertpost(String selectedPostContactId, final String show, final String firstname) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "insertcomment");
        params.put("postcode", selectedPostContactId);
        params.put("usercode", getpreferences("id"));
        params.put("comment", show);
        // If the file cannot be found, the error is logged and the comment is still sent without
        // an image.
        if (filearray.size() > 0) {
            try {

                params.put("img", filearray.get(0));

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e("insertcomment", "" + e.toString());
            }
        }

        client.get(Utillcommon.API, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                if (!dialog.isShowing()) {
                    dialog.setMessage("Please Wait...");
                    dialog.show();
                    dialog.setCancelable(false);
                }
                Log.e("params", Utillcommon.API + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response.toString());
                try {
                    // The created comment is read from key "0". A missing key or field throws,
                    // which shows the error toast and leaves the list unchanged.
                    JSONObject object = response.getJSONObject("0");
                    String postcode = object.getString("postcode");
                    String comment = object.getString("comment");
                    String date = object.getString("date");
                    String image = object.getString("image");
                    // The local entry carries no "id" or "userid" and shows the fixed age "0 m
                    // ago", unlike the entries built by allcomment, until the list is reloaded.
                    HashMap<String, String> list1 = new HashMap<>();
                    list1.put("postcode", postcode);
                    list1.put("iscomment", comment);
                    list1.put("curdate", "0 m ago");
                    list1.put("firstname", firstname);
                    list1.put("imagecomment", image);
                    list1.put("userimage", getpreferences("userimage"));
                    // The entry goes to the end of the list, and the input box is cleared only
                    // after the server has replied successfully.
                    requestdata1.add(list1);
                    edtcomment.setText("");
                    lstcomment.setAdapter(new Adapter_All_Comments(requestdata1, activity));
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject res) {
                if (res != null) {
                    Log.e("info", new String(String.valueOf(res)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
                Toast.makeText(activity, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads every comment of a post into requestdata1 and shows them in lstcomment. The list is
     * cleared in onStart, so the popup shows nothing until the reply arrives.
     */
    public void allcomment(final String postsid) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "getcomments");
        params.put("postid", postsid);

        client.get(Utillcommon.API, params, new JsonHttpResponseHandler() {
            ProgressDialog dialog;

            @Override
            public void onStart() {
                Log.e("params", Utillcommon.API + String.valueOf(params));
                // The list is cleared before the reply arrives, so a failed request leaves it
                // empty.
                requestdata1.clear();


            }

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response.toString());
                try {
                    // The reply uses the same layout as in updatecomment: the count is under
                    // "success" and the comments sit under the keys "1" to the count. Each entry's
                    // time is converted to text such as "5 hours ago".
                    int success = response.getInt("success");
                    for (int i = 1; i <= success; i++) {
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        JSONObject object = response.getJSONObject("" + i);
                        String id = object.getString("id");
                        String userid = object.getString("userid");
                        String userimage = object.getString("userimage");
                        String firstname = object.getString("firstname");
                        String country = object.getString("country");
                        String comment = object.getString("iscomment");
                        String imagecomment = object.getString("image");
                        String curdate = object.getString("curdate");
                        curdate = getDate(curdate);
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = null;
                        try {
                            date = formatter.parse(curdate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        String dat = getTimeAgo(date);

                        hashMap.put("id", id);
                        hashMap.put("userid", userid);
                        hashMap.put("userimage", userimage);
                        hashMap.put("firstname", firstname);
                        hashMap.put("country", country);
                        hashMap.put("iscomment", comment);
                        hashMap.put("imagecomment", imagecomment);
                        hashMap.put("curdate", dat);
                        requestdata1.add(hashMap);

                    }

                } catch (JSONException e) {
                    Log.e("Error", "" + e.toString());
                    e.printStackTrace();
                }
                // The adapter is set even after a parse error, showing whatever entries were read
                // before it.
                lstcomment.setAdapter(new Adapter_All_Comments(requestdata1, activity));

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject res) {
                if (res != null) {
                    Log.e("info", new String(String.valueOf(res)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }


        });
    }

    // Converts a UTC timestamp to the device's time zone
    private String getDate(String time) {
        String outputPattern = "yyyy-MM-dd HH:mm:ss";
        // Returned unchanged when the input is null or does not match the pattern.
        String str = "00-00-0000 00:00";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(outputPattern);
            // Worked example: input at 10:00:00 is read as UTC and comes back as 15:30:00 on a
            // device set to a UTC+5:30 zone.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = sdf.parse(time);
            SimpleDateFormat sdf1 = new SimpleDateFormat(outputPattern);
            sdf1.setTimeZone(TimeZone.getDefault());
            str = sdf1.format(date);
        } catch (Exception e) {


        }


        return str;
    }

    /**
     * Turns a Date into relative text such as "moments ago" or "3 days ago". A non-positive time,
     * or any time after now, gives "in the future". Each bucket uses integer division, so counts
     * are rounded down.
     */
    public static String getTimeAgo(Date date) {

        long time = date.getTime();
        // A value below 10^12 is treated as seconds and multiplied by 1000, so a Unix seconds
        // timestamp is handled like a millisecond one.
        if (time < 1000000000000L) {
            time *= 1000;
        }

        long now = currentDate().getTime();
        // A time exactly equal to now passes this check and gives a difference of 0, which reads
        // "moments ago".
        if (time > now || time <= 0) {
            return "in the future";
        }

        final long diff = now - time;
        // Worked examples: 90 seconds gives "a minute ago", 45 minutes gives "45 minutes ago", 90
        // minutes gives "an hour ago", 5 hours gives "5 hours ago", 30 hours gives "yesterday",
        // and 100 hours gives 100 / 24 = 4, so "4 days ago".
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
     * Returns the current instant. The Calendar's time zone does not change the millisecond value
     * used by getTimeAgo.
     */
    private static Date currentDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTime();
    }


    /**
     * Checks only read access to external storage. The save handler checks write access
     * separately.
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

    /**
     * Asks for read storage, write storage and phone state at once under STORAGE_PERMISSION_CODE.
     * The result goes to the activity's onRequestPermissionsResult, and nothing in this adapter
     * retries the save.
     */
    private void requestStoragePermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //If the user has denied the permission previously your code will come to this block
        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, STORAGE_PERMISSION_CODE);
    }



    /**
     * On grant, it prepares a timestamped file path under a "myfirm" folder in external storage,
     * stores the path in cameraFileName, and then opens the gallery picker. LOAD_PHOTO_CODE is
     * declared later in the class, but the callback reads it when it runs, so it sees 1.
     */
    PermissionListener permissionlistener1 = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            // The second-level timestamp makes repeated grants produce different file names,
            // unless two happen within the same second.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "myfirm");
            mediaStorageDir.mkdirs();
            imageFile = new File(mediaStorageDir, "myfirm" + timeStamp + ".jpg");
            cameraFileName = imageFile.getAbsolutePath();
            // The picked image comes back to the activity's onActivityResult with request code 1,
            // not to this adapter.
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), LOAD_PHOTO_CODE);

        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            // The toast lists the denied permission names as given by the permission library.
            Toast.makeText(activity, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();


        }
    };

    /**
     * Writes the bitmap as a full-quality JPEG named name + ".jpg" in the app's private files
     * directory, deleting any earlier file of that name, and stores the result in imageFile. The
     * File is returned whether or not the write succeeded.
     */
    private File persistImage(Bitmap bitmap, String name) {
        File filesDir = activity.getFilesDir();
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
            Log.e("Error:", "Error writing bitmap", e);
        }

        // On a write failure, the error is logged and the returned file may be missing or
        // incomplete.
        return imageFile;
    }

    /**
     * Encodes the bitmap into memory as PNG.
     */
    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 0 does not reduce the image.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Request codes for the gallery pick and the camera capture. The activity has to use the same
     * values when it matches results.
     */
    private int LOAD_PHOTO_CODE = 1;
    private int TAKE_PHOTO_CODE = 0;

    /**
     * Decodes the image selected in the gallery and saves a copy as "image.jpg" in the app's files
     * directory, which updates imageFile. With null data, nothing is saved.
     */
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm = null;
        if (data != null) {
            try {
                // Any IOException from reading the picked image is printed, and imageFile keeps
                // its previous value.
                bm = MediaStore.Images.Media.getBitmap(activity.getApplicationContext().getContentResolver(), data.getData());
                imageFile = persistImage(bm, "image");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Drawable d = new BitmapDrawable(activity.getResources(), bm);

    }

    /**
     * Shows a progress dialog, downloads one image on a background thread, and then saves it on
     * the UI thread into a "MyFarm Images" folder in external storage. Afterwards it announces the
     * file to the media scanner so that gallery apps list it.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(String bmImage) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog goes into the shared mProgressDialog field, and onPostExecute dismisses
            // it from there.
            mProgressDialog = new ProgressDialog(activity);

            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        /**
         * Returns null when the URL cannot be opened or the data cannot be decoded. onPostExecute
         * turns that into its error path.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new java.net.URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            OutputStream output;

            try {
                // mkdirs creates the folder when it is missing and returns quietly when the folder
                // already exists.
                File photofile = new File(Environment.getExternalStorageDirectory() + File.separator + "MyFarm Images" + File.separator);
                photofile.mkdirs();
                File photofile1 = new File(photofile, "Farmers" + timeStamp + ".jpg");

                Uri selectedImage = Uri.fromFile(photofile1);
                // Throwing here sends a failed download down the same catch path as a write
                // failure, which closes the dialog and shows the error toast.
                if (result == null) throw new IOException("No image downloaded");
                output = new FileOutputStream(photofile1);
                result.compress(Bitmap.CompressFormat.PNG, 100, output);
                output.flush();
                output.close();
                // Asks the media scanner to index the new file, so that gallery apps can list it
                // without waiting for a full rescan.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(photofile1);
                mediaScanIntent.setData(contentUri);
                activity.sendBroadcast(mediaScanIntent);
                mProgressDialog.dismiss();
                Toast.makeText(activity, "Image Saved", Toast.LENGTH_SHORT).show();


            } catch (Exception e) {
                mProgressDialog.dismiss();
                Toast.makeText(activity, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Downloads one image and writes it as a JPEG to a fixed file name under a "downloadFolder"
     * directory in external storage, all on the background thread. Later runs replace the same
     * file, and the dialog in mProgressDialog is closed when the task ends.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Create a progressdialog
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setTitle("Download Image Tutorial");
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);


            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... URL) {
            String imageURL = URL[0];
            Bitmap bitmap = null;
            try {
                // Download Image from URL
                InputStream input = new java.net.URL(imageURL).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Name of the downloaded image
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/downloadFolder//saved.jpg");

            // Save image to SDCard
            try {
                // createNewFile does not create missing parent folders, so the write only works if
                // "downloadFolder" already exists. Otherwise, the exception is printed.
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                // If the download failed, bitmap is null and this line throws. The catch prints
                // the error and null is returned.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        /**
         * Only closes the dialog. The file write already happened in doInBackground, and the
         * result is not shown anywhere.
         */
        @Override
        protected void onPostExecute(Bitmap result) {


            // Close progressdialog
            mProgressDialog.dismiss();
        }
    }
}

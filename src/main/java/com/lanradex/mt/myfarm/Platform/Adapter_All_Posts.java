/*
 * Backs a ListView of feed posts, where each row is a map of string fields such as message,
 * category, firstname, country, totallike, totalcomment, image, userimage, islike and id. getView
 * binds a recycled row through a ViewHolder and loads the post and author pictures with Picasso by
 * joining a server folder to the row's relative image names. It also wires the row's tap handlers:
 * expanding and collapsing text, copying to the clipboard, saving the image, liking, and opening
 * the comment popup. Likes and comments go out as AsyncHttpClient GET calls to Utillcommon.API,
 * each selected by a request_for parameter and sharing the ProgressDialog field. Comments live in
 * the static requestdata1 list, which allcomment refills and insertpost appends to, and the popup
 * list gets a new Adapter_All_Comments after each change. showPopupcomment must run before either
 * of those calls, because it sets the popup's list and text fields that they use.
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
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class Adapter_All_Posts extends BaseAdapter {
    LayoutInflater inflater = null;
    ProgressDialog dialog;
    private Activity activity;
    /**
     * The caller's list, held by reference; the like handlers write totallike and islike back into
     * these maps, so a row rebound after scrolling shows the updated values.
     */
    private ArrayList<HashMap<String, String>> requestdata;
    public ImageLoader imageLoader;
    DisplayImageOptions options;
    Dialog dialog1;
    EditText edtcomment;
    TextView tvpost;
    ListView lstcomment;
    /**
     * Static, so every adapter instance shares it; it holds the comments of whichever post's popup
     * most recently loaded or posted one.
     */
    public static ArrayList<HashMap<String, String>> requestdata1 = new ArrayList<HashMap<String, String>>();
    /**
     * Reassigned on every getView call, so by the time a click fires it may point at another row;
     * the click handlers therefore read requestdata.get(position) instead.
     */
    HashMap<String, String> list;
    ProgressDialog mProgressDialog;
    /**
     * Millisecond units used by getTimeAgo; DAY_MILLIS works out to 24 * 60 * 60 * 1000 =
     * 86,400,000, which stays well inside int range.
     */
    private final static int SECOND_MILLIS = 1000;
    private final static int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private final static int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private final static int DAY_MILLIS = 24 * HOUR_MILLIS;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    private int visibleThreshold;
    private int lastVisibleItem, totalItemCount;
    /**
     * Request code passed to requestPermissions; the activity's permission-result callback
     * receives 23 to identify this request.
     */
    private int STORAGE_PERMISSION_CODE = 23;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    String orderid = "";
    int scrollPos = 0, pos;
    String iscomment = "1", islike = "1";

    /**
     * Holds the list and activity, initialises the ImageLoader singleton with its default
     * configuration, and builds display options with a corner radius of 10, the launcher icon
     * while loading, memory caching and RGB_565 bitmaps. It also creates the ProgressDialog that
     * insertlike and insertpost share.
     */
    public Adapter_All_Posts(ArrayList<HashMap<String, String>> arraylist, Activity a) {
        try {
            activity = a;
            requestdata = arraylist;
            imageLoader = ImageLoader.getInstance();
            this.imageLoader.init(ImageLoaderConfiguration.createDefault(a));

            this.options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(10))
                    .showImageOnLoading(R.mipmap.ic_launcher)
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            this.inflater = (LayoutInflater) a.getSystemService(a.LAYOUT_INFLATER_SERVICE);
            inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new ProgressDialog(a);
        } catch (Exception ex) {
        }
    }

    @Override
    public int getCount() {
        // One row per map; the list passed to the constructor must not be null.
        return requestdata.size();
    }

    @Override
    public Object getItem(int position) {
        // Both this and getItemId return the position itself, so a caller that wants the row's
        // data must index requestdata.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row view is inflated and its children looked up only when the ListView has none to
        // recycle; the holder is kept in the view's tag so later calls skip findViewById. Every
        // field and listener is set again below, so a recycled row never keeps the previous row's
        // content.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.post_row, null);
            holder = new ViewHolder();
            holder.postAuthor = (TextView) convertView.findViewById(R.id.postAuthor);
            holder.postAuthorLocation = (TextView) convertView.findViewById(R.id.postAuthorLocation);
            holder.postText = (TextView) convertView.findViewById(R.id.postText);
            holder.readmore = (TextView) convertView.findViewById(R.id.txtreadmore);
            holder.readless = (TextView) convertView.findViewById(R.id.txt_readless);
            holder.postImage = (ImageView) convertView.findViewById(R.id.postImage);
            holder.numberOfLikes = (TextView) convertView.findViewById(R.id.numberOfLikes);
            holder.numberOfComments = (TextView) convertView.findViewById(R.id.numberOfComments);
            holder.postLiked = (ImageView) convertView.findViewById(R.id.postLiked);
            holder.userImage = (ImageView) convertView.findViewById(R.id.userImage);
            holder.postTime = (TextView) convertView.findViewById(R.id.postTime);
            holder.postCategory = (TextView) convertView.findViewById(R.id.postCategory);
            holder.commentIcon = (ImageView) convertView.findViewById(R.id.commentIcon);
            holder.linearlikes = (LinearLayout) convertView.findViewById(R.id.linearlikes);
            holder.linearcomment = (LinearLayout) convertView.findViewById(R.id.linearcomment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        list = new HashMap<>();
        list = requestdata.get(position);

        // Any exception while binding is logged, and the row is returned with whatever was set
        // before the failure.
        try {
            Log.e("image=", list.get("image") + "");
            holder.postText.setText(list.get("message"));
            holder.postCategory.setText(list.get("category"));
            holder.postAuthor.setText(list.get("firstname"));
            holder.postAuthorLocation.setText(list.get("country"));
            holder.numberOfLikes.setText(list.get("totallike"));
            holder.numberOfComments.setText(list.get("totalcomment") + " Comments");
            // Kept final because the save dialog's closure downloads this same URL when the user
            // picks Save.
            final String uri = "http://app-server.example/admin_panel/" + list.get("image");
            Picasso.with(activity)
                    .load(uri)
                    .into(holder.postImage);
            Picasso.with(activity).load("http://app-server.example/admin_panel/" + list.get("userimage"))
                    .placeholder(R.drawable.moocall_user)
                    .into(holder.userImage);

            final ViewHolder holder2 = holder;
            // Deferred with post() until after layout, when getLineCount reflects the wrapped
            // text; before layout it would report 0. A post of 9 lines shows "read more", while
            // one of 5 lines hides it.
            holder.postText.post(new Runnable() {
                @Override
                public void run() {
                    if (holder2.postText.getLineCount() > 7) {
                        holder2.readmore.setVisibility(View.VISIBLE);
                    } else {
                        holder2.readmore.setVisibility(View.GONE);
                    }
                }
            });

            // Tapping the image offers a single Save option. If WRITE_EXTERNAL_STORAGE is not
            // granted, this only requests permissions and downloads nothing, so the user has to
            // tap Save again after granting.
            holder.postImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CharSequence[] items = {"Save"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (items[which].equals("Save")) {
                                if (!isReadStorageAllowed()) {
                                    requestStoragePermission();
                                } else {
                                    new DownloadImageTask("ok")
                                            .execute(uri);
                                }
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.show();
                }
            });

            // Lifts the line cap so the whole text shows, then swaps the "read more" control for
            // "read less".
            holder.readmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("Show button");
                    holder.readmore.setVisibility(View.GONE);
                    holder.readless.setVisibility(View.VISIBLE);
                    holder.postText.setMaxLines(Integer.MAX_VALUE);
                }
            });

            holder.readless.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("Hide button");
                    holder.readmore.setVisibility(View.VISIBLE);
                    holder.readless.setVisibility(View.GONE);
                    // Restores the 7-line cap, which matches the threshold used when deciding
                    // whether "read more" is shown.
                    holder.postText.setMaxLines(7);
                }
            });

            // Long press copies the post text; returning true consumes the event so no click is
            // delivered after it.
            holder.postText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                    clipboard.setText(holder.postText.getText());
                    Toast.makeText(activity, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    return true;
                }
            });

            // The literal is the receiver, so a row without an islike key shows the unliked icon
            // instead of throwing; any value other than "1" counts as not liked.
            if (!"1".equalsIgnoreCase(list.get("islike"))) {
                holder.postLiked.setImageDrawable(activity.getResources().getDrawable(R.drawable.moocall_social_like));
            } else {
                holder.postLiked.setImageDrawable(activity.getResources().getDrawable(R.drawable.moocall_social_liked));
            }

            if (iscomment.equalsIgnoreCase("1")) {
                holder.commentIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.moocall_social_comment_green));
            } else {
                holder.commentIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.moocall_social_comment));
            }

            // Reads the row's id at click time and opens the comment popup for that post.
            holder.linearcomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupcomment(requestdata.get(position).get("id"));
                }
            });

            // An already-liked row only shows a toast. Otherwise the count is raised and shown
            // straight away, before the server replies: a totallike of "12" becomes 13 on screen
            // and in the row map. Then insertlike is called. The row must hold islike and a
            // numeric totallike, or this handler throws.
            holder.linearlikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (requestdata.get(position).get("islike").equalsIgnoreCase("1")) {
                        Toast.makeText(activity, "Already Liked..", Toast.LENGTH_SHORT).show();
                    } else {
                        int cnt = Integer.parseInt(requestdata.get(position).get("totallike")) + 1;
                        holder.postLiked.setImageDrawable(activity.getResources().getDrawable(R.drawable.moocall_social_liked));
                        holder.numberOfLikes.setText("" + cnt);
                        requestdata.get(position).put("totallike", "" + cnt);
                        insertlike(requestdata.get(position).get("id"), position);
                    }
                }
            });
        } catch (Exception ex) {
            Log.e("Error", "" + ex.toString());
        }
        return convertView;
    }

    /**
     * Caches each row's child views so lookups run once per inflated view rather than on every
     * bind.
     */
    static class ViewHolder {
        TextView postAuthor, postAuthorLocation, postText, postTime, numberOfLikes, numberOfComments, postCategory, readmore, readless;
        ImageView postImage, userImage, postLiked, commentIcon;
        LinearLayout linearlikes, linearcomment;

    }

    /**
     * Sends request_for=insertlike with the post id and the stored user id, which getpreferences
     * reports as "0" when none is saved. The handler marks the row liked only on a successful
     * reply, and it does not read the body of that reply.
     */
    public void insertlike(final String postcode, final int position) {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "insertlike");
        params.put("postcode", postcode);
        params.put("usercode", getpreferences("id"));
        client.get(Utillcommon.API, params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        Log.e("params", Utillcommon.API + String.valueOf(params));
                        // The isShowing check keeps overlapping requests from showing the shared
                        // dialog a second time; it is made non-cancelable so the user waits for
                        // the reply.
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
                            // Setting islike to "1" makes later taps show "Already Liked" and
                            // keeps the liked icon when the row is rebound.
                            requestdata.get(position).put("islike", "1");
                            dialog.dismiss();

                        } catch (Exception ex) {

                            ex.printStackTrace();
                        }
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Only the dialog is closed and the error logged; the count already shown
                        // by the click handler stays as it is.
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
     * Builds a title-less dialog that spans the screen width, wraps its height and is centred,
     * with a transparent window background so only the layout's own background shows. The list,
     * text box and post button it finds are stored in fields that allcomment and insertpost later
     * use. The comment fetch starts before the dialog is shown, and the list fills in when the
     * response arrives.
     */
    public void showPopupcomment(final String postcode) {
        dialog1 = new Dialog(activity);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.popup_comment);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog1.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.gravity = Gravity.CENTER;
        dialog1.getWindow().setAttributes(wmlp);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        lstcomment = (ListView) dialog1.findViewById(R.id.lstcomment);
        edtcomment = (EditText) dialog1.findViewById(R.id.edtcomment);
        tvpost = (TextView) dialog1.findViewById(R.id.tvpost);
        allcomment(postcode);
        tvpost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any non-empty text is sent, including text that is only spaces; empty text just
                // shows a toast.
                if (edtcomment.getText().toString().length() > 0) {
                    insertpost(postcode, edtcomment.getText().toString());
                } else {
                    Toast.makeText(activity, "No Comments to post", 2000).show();
                }

            }
        });
        dialog1.show();
    }

    /**
     * Sends request_for=insertcomment with the post id, the stored user id and the comment text.
     * On success it reads the new comment from the object under key "0" and turns its UTC date
     * into relative text. It then appends the comment to requestdata1, clears the input box and
     * gives the popup list a fresh adapter.
     */
    public void insertpost(final String postcode, final String comment) {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "insertcomment");
        params.put("postcode", postcode);
        params.put("usercode", getpreferences("id"));
        params.put("comment", comment);
        client.get(Utillcommon.API, params,
                new JsonHttpResponseHandler() {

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
                            JSONObject jsonarray = response.getJSONObject("0");
                            String postcode = jsonarray.getString("postcode");
                            String comment = jsonarray.getString("comment");
                            String image = jsonarray.getString("image");
                            // getDate rewrites the UTC timestamp in the device's zone; parsing
                            // that text back with a formatter in the default zone gives the
                            // original instant again.
                            String date1 = getDate(jsonarray.getString("date"));
                            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date dateObj = null;
                            try {
                                dateObj = curFormater.parse(date1);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("postcode", postcode);
                            // The comment text goes under "iscomment" and its image under
                            // "imagecomment", the same keys allcomment fills, so
                            // Adapter_All_Comments reads fetched and newly posted comments alike.
                            map.put("iscomment", comment);
                            map.put("curdate", getTimeAgo(dateObj));
                            map.put("firstname", "");
                            map.put("imagecomment", image);
                            map.put("userimage", "");
                            requestdata1.add(map);
                            edtcomment.setText("");
                            lstcomment.setAdapter(new Adapter_All_Comments(requestdata1, activity));
                            dialog.dismiss();
                        } catch (Exception ex) {

                            ex.printStackTrace();
                        }
                    }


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
     * Sends request_for=getcomments with postid. The reply's "success" field holds the comment
     * count n, and the comments themselves sit under the string keys "1" through n.
     */
    public void allcomment(final String postcode) {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "getcomments");
        params.put("postid", postcode);
        client.get(Utillcommon.API, params,
                new JsonHttpResponseHandler() {
                    ProgressDialog dialog;

                    @Override
                    public void onStart() {
                        Log.e("params", Utillcommon.API + String.valueOf(params));
                        // Cleared at the start of each fetch, so the popup shows only the comments
                        // of the post just opened rather than adding to the previous ones.
                        requestdata1.clear();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        Log.e("response", "" + response.toString());
                        try {
                            JSONObject jsonObject = response;
                            int status = jsonObject.getInt("success");
                            // Keys start at 1, not 0; a success of 3 reads objects "1", "2" and
                            // "3", and a success of 0 or less reads none.
                            for (int i = 1; i <= status; i++) {
                                JSONObject jsonarray = jsonObject.getJSONObject(i + "");

                                String userid = jsonarray.getString("userid");
                                String userimage = jsonarray.getString("userimage");
                                String firstname = jsonarray.getString("firstname");
                                String country = jsonarray.getString("country");
                                String iscomment = jsonarray.getString("iscomment");
                                String image = jsonarray.getString("image");
                                String date = getDate(jsonarray.getString("curdate"));
                                SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date dateObj = null;
                                try {
                                    dateObj = curFormater.parse(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // A date that fails to parse leaves the relative-time text blank,
                                // so one bad date does not drop that comment.
                                String dateConverted = dateObj != null ? getTimeAgo(dateObj) : "";
                                HashMap<String, String> map = new HashMap<String, String>();

                                map.put("userid", userid);
                                map.put("userimage", userimage);
                                map.put("firstname", firstname);
                                map.put("country", country);
                                map.put("iscomment", iscomment);
                                map.put("imagecomment", image);
                                map.put("curdate", dateConverted);
                                requestdata1.add(map);
                            }
                        } catch (JSONException ex) {
                            Log.e("Error", "" + ex.toString());
                            ex.printStackTrace();
                        }
                        // Placed outside the try so the list is refreshed even after a partial
                        // parse.
                        lstcomment.setAdapter(new Adapter_All_Comments(requestdata1, activity));
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // On failure nothing is rebuilt; the list was already cleared in onStart.
                        if (errorResponse != null) {
                            Log.e("info", new String(String.valueOf(errorResponse)));
                        } else {
                            Log.e("info", "Something got very very wrong");
                        }
                    }


                });
    }

    /**
     * Reads from the private "pref" file and returns "0" when the key was never saved, so requests
     * then send usercode "0".
     */
    private String getpreferences(String Key) {
        SharedPreferences prefs = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        String uname = prefs.getString(Key, "0");
        return uname;
    }

    /**
     * Writes into the same "pref" file that getpreferences reads; commit writes synchronously on
     * the calling thread.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Parses d as a "yyyy-MM-dd HH:mm:ss" value in UTC and formats it again with the same pattern
     * in the device's default zone. For example, 10:00:00 UTC becomes 12:00:00 on a device at
     * UTC+2, and the date part moves when the offset crosses midnight. A null or unparseable input
     * returns the fixed placeholder instead.
     */
    private String getDate(String d) {
        String date = "00-00-0000 00:00";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date value = formatter.parse(d);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateFormatter.setTimeZone(TimeZone.getDefault());
            date = dateFormatter.format(value);
        } catch (Exception e) {
        }
        return date;
    }


    /**
     * Turns an instant into coarse relative text. Each bucket divides the elapsed milliseconds by
     * one unit and drops the remainder. A difference of 150,000 ms fails the one- and two-minute
     * tests and gives 150000 / 60000 = 2, so "2 minutes ago". A difference of 19,800,000 ms gives
     * 5 "hours ago", and 50 hours gives 2 "days ago". A null date throws.
     */
    public static String getTimeAgo(Date date) {
        long time = date.getTime();
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }
        long now = currentDate().getTime();
        // Times after now, and values that are zero or negative, all return "in the future" rather
        // than a negative age.
        if (time > now || time <= 0) {
            return "in the future";
        }
        final long diff = now - time;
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
     * Date holds an absolute instant whatever the zone, so comparing its milliseconds with a
     * parsed Date does not depend on the Calendar's zone.
     */
    private static Date currentDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTime();
    }

    /**
     * Downloads the bitmap on a background thread, then writes it to external storage on the UI
     * thread.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(String str) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the adapter's field so onPostExecute can dismiss the same dialog on both
            // its success and error paths.
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                // Any network or decode failure is caught here and null is returned; decodeStream
                // also returns null for data it cannot decode.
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
            // The file name is stamped to the second, so two saves within the same second get the
            // same name and the second one overwrites the first.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            OutputStream outputStream = null;
            try {
                // Create directory if not exists
                File outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "MyFarm Images" + File.separator);
                // mkdirs returns false when the folder already exists, and that result is not
                // checked, so an existing folder is simply reused.
                outputDir.mkdirs();
                // Create output file
                File photo = new File(outputDir, "Farmers" + timeStamp + ".jpg");

                Uri.fromFile(photo);

                // A failed download is turned into an exception so that it takes the same error
                // toast and dialog dismissal as a write failure.
                if (result == null) throw new IOException("No image downloaded");
                outputStream = new FileOutputStream(photo);

                // The bitmap is encoded as PNG; the quality value of 100 has no effect on PNG
                // output.
                result.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

                mProgressDialog.dismiss();
                Toast.makeText(activity, "Image Saved", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                mProgressDialog.dismiss();
                Toast.makeText(activity, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is granted; the image-save path checks this
     * before it starts a download.
     */
    public boolean isReadStorageAllowed() {

        //Getting the permission status
        int result1 = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result1 == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    /**
     * Requests the three permissions under STORAGE_PERMISSION_CODE; the rationale check does not
     * change the flow, so the system prompt is requested either way and the answer reaches the
     * activity's callback.
     */
    private void requestStoragePermission()

    {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //If the user has denied the permission previously your code will come to this block
        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, STORAGE_PERMISSION_CODE);

    }
}

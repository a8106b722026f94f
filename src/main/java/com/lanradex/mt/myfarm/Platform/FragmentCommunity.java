/*
 * Shows a paged feed of community posts fetched by HTTP POST from a server API. Each post is kept
 * as a string map in the static list requestdata, which the recycler adapter renders. Three
 * loaders fill or extend that list: getposts for the plain feed, getpostsbyfilter for the user,
 * category and country filter kept in the "pref" preferences, and getpostssearch for a keyword.
 * Each then calls setAdapter for a first page or resetAdapter for a later one, and the adapter's
 * load-more listener adds a null placeholder and calls the matching loader with isfirst 1. The
 * "success" int in the "fragment" preferences picks the loader: 0 loads one stored post id, 1 the
 * plain feed, 2 the filtered feed. A composer panel gathers a message, a category and image or
 * video attachments through permission checks and onActivityResult, and savepostbyuser uploads
 * them; static helpers scale, rotate and crop bitmaps and turn timestamps into relative text.
 */
package com.lanradex.mt.myfarm.Platform;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.Imageutils;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;
import com.lanradex.mt.myfarm.activitys.NavigationDrawerBirds;
import com.github.pwittchen.infinitescroll.library.InfiniteScrollListener;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import in.myinnos.awesomeimagepicker.activities.AlbumSelectActivity;
import in.myinnos.awesomeimagepicker.models.Image;

import io.intercom.android.sdk.Intercom;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listeners created in onCreateView, filter, openNewPostLayout and showSelectCategoryLayout
 * all read and write the instance fields below, so the fields act as the shared state between the
 * panels and the network callbacks.
 */
public class FragmentCommunity extends Fragment {
    /**
     * Millisecond units used only by getTimeAgo; DAY_MILLIS is 86,400,000, which still fits in an
     * int.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    /**
     * Passed as the page size to InfiniteScrollListener in createInfiniteScrollListener.
     */
    private static final int MAX_ITEMS_PER_REQUEST = 20;
    /**
     * Public and static, so it holds the list view from the most recent onCreateView; the refresh
     * listener switches between it and postListViewfilter by visibility.
     */
    public static RecyclerView postListView;
    private SwipeRefreshLayout postsSwipeRefreshLayout;
    private LinearLayout categorySelectLayout;
    private Boolean loadMore;
    private Boolean noMoreToLoad;
    /**
     * Composer category choice: null means none, and 1 to 6 match the six checkboxes handled in
     * showSelectCategoryLayout.
     */
    private Integer newPostCategoryId;
    private RelativeLayout addPostLayout;
    private RelativeLayout addPostButtonLayout;
    private RelativeLayout filterLayout;
    private ImageView peopleILiked;
    private RelativeLayout attachmentLayout;
    public static RecyclerView postListViewfilter;
    private ImageView allUsers;
    private ImageView categoryAll;
    private ImageView categoryFarmingNews;
    private ImageView categoryDairyFarming;
    private ImageView categoryCattleBreeding;
    private ImageView categoryGoats;
    private ImageView categoryBuySell;
    private ImageView categoryBusinessOfFarming;
    private TextView applyFilter;
    private TextView resetFilter;
    private VideoView postvideoAttachment;
    private ImageView postAttachment;
    private ImageView postAttachment2;
    private ImageView postAttachment3;
    private ImageView postAttachment4;
    private ImageView postAttachment5;
    TextView lineartop;
    /**
     * Last bitmap scaled for the composer preview; the remove-attachment button recycles it before
     * dropping the reference.
     */
    private Bitmap postImageBitmap;
    private EditText postMessage;
    TextView selectCategoryText;
    private Spinner countrySelect;
    ImageView img_searchbtn, img_closesearchbtn;
    EditText edt_search;
    ProgressDialog dialog;
    CircleImageView imgphoto, imgprophoto;
    int pos = 0;
    View view;
    /**
     * Zero/one toggles for the filter checkboxes; implementFilterListeners resets the six category
     * flags to 0 each time the filter panel opens, and each category click flips its own flag.
     */
    int islickallUsers = 0, islickpostFilter = 0, islickcategoryAll = 0, islickcategoryFarmingNews = 0,
            islickcategorycategoryDairyFarming = 0, islickcategoryCattleBreeding = 0,
            islickcategoryBuySell = 0, islickcategoryBusinessOfFarming = 0,
            islickcategoryGoats = 0;


    /**
     * Default filter values sent by getpostsbyfilter; they are replaced by the saved
     * "userselect,s", "category,s" and "country,s" values whenever "secondtime" is "1".
     */
    String userselect = "allUsers";
    String categoryselect = "all";
    String country = "allcountry";
    /**
     * Current adapter over requestdata; setAdapter and the refresh listener replace it, and it
     * stays null until one of them has run.
     */
    Adapter_All_Posts_Recycle adppost;
    ProgressBar progressBar;


    /**
     * Backing list for the adapter; a null entry is the loading row added before a later page is
     * fetched, and resetAdapter takes it out again.
     */
    public static ArrayList<HashMap<String, String>> requestdata = new ArrayList<>();
    /**
     * resetAdapter appends each later page here and logs this list's size.
     */
    public static ArrayList<HashMap<String, String>> requestdatasecond = new ArrayList<>();
    LinearLayoutManager mLayoutManager;

    View curview;


    /**
     * File path that scaleBitmap reads: the camera output path set in permissionlistener, or the
     * gallery path found through the DATA column.
     */
    private String cameraFileName;
    /**
     * Request codes for onActivityResult; the multi-image picker uses the literal 2000 and the
     * profile picture picker uses the literal 3.
     */
    private int LOAD_PHOTO_CODE = 1, TAKE_PHOTO_CODE = 100;
    /**
     * imageFile is reassigned both by the camera listener and by persistImage; a non-null
     * filebodyVideo means a video is attached and is uploaded as "video".
     */
    File imageFile, filebodyVideo = null;

    /**
     * Single-image list that getpostsbyfilter uploads as img[]; gallery, camera-code gallery and
     * profile picks replace its contents with one persisted file.
     */
    ArrayList<File> filearray = new ArrayList<>();
    /**
     * Images that savepostbyuser uploads as img[]; it stays null until an image is picked and
     * becomes an empty array after a successful post.
     */
    File filearrays[];

    /**
     * PNG bytes of the last picked bitmap, made by getBitmapAsByteArray.
     */
    byte[] picstr = new byte[0];
    /**
     * curdataid is the id cursor sent as "id": every parsed post overwrites it with that post's
     * id, so the next page request starts from the last post loaded. counter grows by 10 on each
     * setAdapter or non-empty resetAdapter.
     */
    int curdataid = 0, counter = 0;
    /**
     * Set to true after every completed first or later page.
     */
    boolean flag = false;
    /**
     * Category text of the composer, copied from selectCategoryText when a category is picked; the
     * post button refuses to post while it is empty.
     */
    String category = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The Intercom launcher is hidden here and again whenever a panel opens or closes, so it
        // stays out of the feed screen.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        view = inflater.inflate(R.layout.activity_social_network, container, false);
        postListView = (RecyclerView) view.findViewById(R.id.postListView);
        postListViewfilter = (RecyclerView) view.findViewById(R.id.postListViewfilter);

        lineartop = (TextView) view.findViewById(R.id.lineartop);
        addPostLayout = (RelativeLayout) view.findViewById(R.id.addPostLayout);
        filterLayout = (RelativeLayout) view.findViewById(R.id.filterLayout);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        imgprophoto = (CircleImageView) view.findViewById(R.id.imgprophoto);

        img_searchbtn = (ImageView) view.findViewById(R.id.img_search);
        img_closesearchbtn = (ImageView) view.findViewById(R.id.img_search_close);

        edt_search = (EditText) view.findViewById(R.id.edt_search);

        // Header view inflated outside the layout; its click listener below opens the composer in
        // insert mode like the other add-post controls.
        final View progressBarView = getLayoutInflater().inflate(R.layout.social_network_header, null);
        addPostButtonLayout = (RelativeLayout) view.findViewById(R.id.addPostButtonLayout);
        // Paging starts fresh with every new view.
        noMoreToLoad = false;
        // The row count changes, but a fixed size tells RecyclerView that item changes don't
        // resize the list view itself.
        postListView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        LinearLayoutManager mLayoutManagerfilter = new LinearLayoutManager(getActivity());
        postListView.setLayoutManager(mLayoutManager);
        postListViewfilter.setLayoutManager(mLayoutManagerfilter);
        String img = getpreferences("userimage");
        // The title is set on the static NavigationDrawer text view, and also on
        // NavigationDrawerBirds when the "animals" spinner value in "spnvalue" is "Chicken", which
        // is its default when unset.
        NavigationDrawer.tvtitle.setText(Html.fromHtml("<b>Farmers Platform</b>"));
        SharedPreferences prefs25 = getActivity().getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        String value = prefs25.getString("animals", "Chicken");
        if (value.equals("Chicken")) {
            NavigationDrawerBirds.tvtitle.setText(Html.fromHtml("<b>Farmers Platform</b>"));
        }
        // The profile picture loads only when the stored image name is neither "0" nor empty;
        // Picasso shows the user drawable until it arrives.
        if (!getpreferences("userimage").equalsIgnoreCase("0") && !getpreferences("userimage").equalsIgnoreCase("") && getpreferences("userimage") != null) {
            Picasso.with(getActivity()).load("http://community-host.example/admin_panel/" + img).placeholder(R.drawable.user).into(imgprophoto);
        }
        RelativeLayout footer = (RelativeLayout) getLayoutInflater().inflate(R.layout.notification_list_footer, null);
        // The second settings icon is shown and later opens the filter panel; the regular settings
        // and scan icons are hidden.
        NavigationDrawer.img_setting2.setVisibility(View.VISIBLE);
        NavigationDrawer.imgsetting.setVisibility(View.GONE);
        NavigationDrawer.img_scan.setVisibility(View.GONE);

        // The fragment root view is passed on because filter looks up all the filter panel
        // controls inside it.
        NavigationDrawer.img_setting2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter(view);
            }
        });
        // Tapping the top bar opens the composer in insert mode.
        lineartop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewPostLayout(view, "insert");
            }
        });

        postsSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.postsSwipeRefreshLayout);
        // On a pull-to-refresh the main list is shown and the filter list hidden, the paging state
        // is reset, and a fresh adapter over requestdata with a null loading row is set before the
        // loader runs.
        postsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (postsSwipeRefreshLayout.isRefreshing()) {
                    postListViewfilter.setVisibility(View.GONE);
                    postListView.setVisibility(View.VISIBLE);
                    loadMore = false;
                    noMoreToLoad = false;
                    curdataid = 0;

                    // This null row shows the loading view; the chosen loader clears requestdata
                    // in onStart because it is called with isfirst 0.
                    requestdata.add(null);
                    adppost = new Adapter_All_Posts_Recycle(requestdata, getActivity(), postListView);
                    postListView.setAdapter(adppost);
                    SharedPreferences prefss = getActivity().getSharedPreferences("fragment", Context.MODE_PRIVATE);
                    // The "success" value picks the loader: 1 reloads the plain feed, 0 is first
                    // set back to 1 and then reloads the plain feed, and any other value, such as
                    // the 2 written by getpostsbyfilter, restores the saved filter and reloads the
                    // filtered feed.
                    int success = prefss.getInt("success", 1);
                    // A visible search box means search results are showing, so no loader runs and
                    // the refresh only stops the spinner.
                    if (edt_search.getVisibility() == View.GONE) {
                        if (success == 1) {
                            getposts(0);
                            getAllmsgsrefresh();
                        } else if (success == 0) {
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("fragment", Context.MODE_PRIVATE).edit();
                            editor.putInt("success", 1);
                            editor.apply();
                            getposts(0);
                            getAllmsgsrefresh();
                        } else {
                            categoryselect = getpreferences("category,s");
                            userselect = getpreferences("userselect,s");
                            country = getpreferences("country,s");
                            getpostsbyfilter(0);
                            getAllmsgsrefresh();
                        }

                    }

                    // The spinner is stopped at once; each loader's onSuccess also stops it when
                    // its page arrives.
                    postsSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });


        progressBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewPostLayout(view, "insert");
            }
        });
        addPostButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewPostLayout(view, "insert");
            }
        });

        // The first tap only reveals the search box; a search runs only when the box already holds
        // text, and then the search icon is swapped for the close icon.
        img_searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lineartop.setVisibility(View.GONE);
                edt_search.setVisibility(View.VISIBLE);
                if (!(edt_search.getText().toString().equals("")) && !(edt_search.getText().toString()).equals(null)) {
                    // getpostssearch copies the keyword into its request params before returning,
                    // so clearing the box just below does not empty the request.
                    getpostssearch(0);

                    img_searchbtn.setVisibility(View.GONE);
                    img_closesearchbtn.setVisibility(View.VISIBLE);

                    edt_search.setText("");
                }
            }
        });

        // The keyboard's search action behaves like the search button; true is returned only for
        // that action so other editor actions keep their default handling.
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    lineartop.setVisibility(View.GONE);
                    edt_search.setVisibility(View.VISIBLE);
                    if (!(edt_search.getText().toString().equals("")) && !(edt_search.getText().toString()).equals(null)) {
                        getpostssearch(0);

                        img_searchbtn.setVisibility(View.GONE);
                        img_closesearchbtn.setVisibility(View.VISIBLE);

                        edt_search.setText("");
                    }

                    return true;
                }
                return false;
            }
        });

        // Closing the search reloads the feed that was active before it: the saved filter when
        // "secondtime" is "1", otherwise the plain feed, and then the top bar comes back in place
        // of the search box.
        img_closesearchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getpreferences("secondtime").equals("1")) {
                    categoryselect = getpreferences("category,s");
                    userselect = getpreferences("userselect,s");
                    country = getpreferences("country,s");
                    getpostsbyfilter(0);
                    getAllmsgsrefresh();


                } else {
                    getposts(0);
                    getAllmsgsrefresh();

                }
                edt_search.setText("");
                img_searchbtn.setVisibility(View.VISIBLE);
                lineartop.setVisibility(View.VISIBLE);
                img_closesearchbtn.setVisibility(View.GONE);
                edt_search.setVisibility(View.GONE);
            }
        });
        // The list has no adapter until the first load in this method finishes and setAdapter
        // installs one.
        postListView.setAdapter(null);
        // The root view must be focusable and focused for its key listener below to receive the
        // back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Long presses on the post list reach onCreateContextMenu only after this registration.
        registerForContextMenu(postListView);
        curview = view;
        // On release of the back key the topmost open panel is closed, checked in the order
        // category picker, composer, filter panel. Every path returns true, so each key event that
        // reaches this view is consumed, including back when no panel is open.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("key=", "keyCode: " + keyCode);
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (categorySelectLayout != null && categorySelectLayout.getVisibility() == View.VISIBLE) {
                            categorySelectLayout.setVisibility(View.GONE);
                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                        } else if (addPostLayout.getVisibility() == View.VISIBLE) {
                            addPostLayout.setVisibility(View.GONE);
                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                        } else if (filterLayout.getVisibility() == View.VISIBLE) {
                            filterLayout.setVisibility(View.GONE);
                            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                        } else {
                            return true;
                        }
                    }
                } else {
                    return true;
                }
                return true;
            }
        });
        // The first load shows the filtered feed when a filter was applied before, which leaves
        // "secondtime" as "1"; otherwise it shows the plain feed.
        if (getpreferences("secondtime").equals("1")) {
            categoryselect = getpreferences("category,s");
            userselect = getpreferences("userselect,s");
            country = getpreferences("country,s");
            getpostsbyfilter(0);
            getAllmsgsrefresh();
        } else {
            getposts(0);
            getAllmsgsrefresh();
        }
        return view;
    }

    public void getAllmsgsrefresh() {
    }

    /**
     * The pressed row is read from the static Adapter_All_Posts_Recycle.posi and kept in pos,
     * which the Edit branch and deletepost's success handler use later. Posts whose "userid"
     * equals the stored "id" get an Edit/Delete dialog instead of menu items; other posts get a
     * Report menu item.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Log.e("pos", "" + Adapter_All_Posts_Recycle.posi);
        pos = Adapter_All_Posts_Recycle.posi;
        Log.e("message", "" + requestdata.get(Adapter_All_Posts_Recycle.posi).get("message"));
        // Ownership test: the post's userid string is compared, ignoring case, with the id stored
        // in "pref".
        if (requestdata.get(Adapter_All_Posts_Recycle.posi).get("userid").equalsIgnoreCase(getpreferences("id"))) {
            final CharSequence[] items = {"Edit", "Delete"};

            // Creating and Building the Dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Edit reopens the composer in update mode, which fills it from
                    // requestdata.get(pos).
                    if (items[item].equals("Edit")) {
                        openNewPostLayout(view, "update");
                        dialog.dismiss();
                    } else if (items[item].equals("Delete")) {
                        // Delete asks again in a dialog that can't be cancelled by back or outside
                        // taps; only the yes button calls deletepost with the post's "id".
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(getString(R.string.delete_post_text))
                                .setTitle(getString(R.string.delete_post));

                        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User clicked OK button
                                deletepost(requestdata.get(Adapter_All_Posts_Recycle.posi).get("id"));
                                dialog.cancel();

                            }
                        });
                        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                                dialog.cancel();
                            }
                        });
                        builder.setCancelable(false);
                        AlertDialog dialog1 = builder.create();
                        dialog1.show();

                        // The item dialog closes after the confirmation is shown, so only the
                        // confirmation stays on screen.
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        } else {
            // The report action is added to the system context menu rather than shown in a dialog
            // like the owner actions.
            menu.add(getString(R.string.report)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    report();
                    return true;
                }
            });
        }
    }

    /**
     * Asks for a free-text reason; OK sends it with the post id of the row at
     * Adapter_All_Posts_Recycle.posi, which is read when OK is tapped, not when the dialog opens.
     */
    private void report() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.report_reason));

        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);

        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addreport(requestdata.get(Adapter_All_Posts_Recycle.posi).get("id"), input.getText().toString());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Shows the filter panel and looks up its controls each time it opens. filearray is cleared
     * first, so only a profile picture chosen from this panel with request code 3 is uploaded by
     * the next getpostsbyfilter.
     */
    private void filter(View view) {
        filearray.clear();
        filterLayout.setVisibility(View.VISIBLE);
        allUsers = (ImageView) view.findViewById(R.id.allUsers);
        imgphoto = (CircleImageView) view.findViewById(R.id.imgphoto);
        LinearLayout lienarprf = (LinearLayout) view.findViewById(R.id.linearprofile);
        peopleILiked = (ImageView) view.findViewById(R.id.peopleILiked);
        categoryAll = (ImageView) view.findViewById(R.id.categoryAll);
        categoryFarmingNews = (ImageView) view.findViewById(R.id.categoryFarmingNews);
        categoryDairyFarming = (ImageView) view.findViewById(R.id.categoryDairyFarming);
        categoryCattleBreeding = (ImageView) view.findViewById(R.id.categoryCattleBreeding);
        categoryBuySell = (ImageView) view.findViewById(R.id.categoryBuySell);
        categoryGoats = (ImageView) view.findViewById(R.id.categoryGoats);
        categoryBusinessOfFarming = (ImageView) view.findViewById(R.id.categoryBusinessOfFarming);
        resetFilter = (TextView) view.findViewById(R.id.resetFilter);
        applyFilter = (TextView) view.findViewById(R.id.applyFilter);
        countrySelect = (Spinner) view.findViewById(R.id.countrySelect);
        String img = getpreferences("userimage");
        if (!getpreferences("userimage").equalsIgnoreCase("0") && !getpreferences("userimage").equalsIgnoreCase("") && getpreferences("userimage") != null) {
            Picasso.with(getActivity()).load("http://community-host.example/admin_panel/" + img).placeholder(R.drawable.user).into(imgphoto);
        }
        // Tapping the profile row asks for storage and camera permissions; once granted,
        // permissionlistener3 opens the gallery with request code 3.
        lienarprf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TedPermission.with(getActivity())
                        .setPermissionListener(permissionlistener3)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            }
        });
        // The country adapter is created only once per spinner, so reopening the panel keeps the
        // adapter already set.
        if (null == countrySelect.getAdapter()) {
            ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(getActivity(),
                    R.array.countries_array, R.layout.spinner_item1);
            adapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);
            countrySelect.setAdapter(adapter1);
        }

        // implementFilterListeners resets the checkboxes and filter values on every opening.
        this.implementFilterListeners();
    }

    /**
     * Resets the panel to all users and all categories and installs the click listeners. Category
     * clicks build categoryselect as a comma list: from "all", tapping categoryFarmingNews gives
     * ",Rabbit", then categoryCattleBreeding gives ",Rabbit,Cow", and tapping categoryFarmingNews
     * again removes only the word, giving ",,Cow".
     */
    private void implementFilterListeners() {
        allUsers.setImageResource(R.drawable.settings_chechbox_checked);
        peopleILiked.setImageResource(R.drawable.settings_chechbox_unchecked);
        categoryAll.setImageResource(R.drawable.settings_chechbox_checked);
        categoryFarmingNews.setImageResource(R.drawable.settings_chechbox_unchecked);
        categoryDairyFarming.setImageResource(R.drawable.settings_chechbox_unchecked);
        categoryCattleBreeding.setImageResource(R.drawable.settings_chechbox_unchecked);
        categoryGoats.setImageResource(R.drawable.settings_chechbox_unchecked);
        categoryBusinessOfFarming.setImageResource(R.drawable.settings_chechbox_unchecked);
        categoryBuySell.setImageResource(R.drawable.settings_chechbox_unchecked);
        categoryselect = "all";
        userselect = "allUsers";
        // Only the six category flags are reset here; islickallUsers, islickpostFilter and
        // islickcategoryAll keep their values from earlier openings.
        islickcategoryFarmingNews = islickcategorycategoryDairyFarming = islickcategoryCattleBreeding = islickcategoryGoats = islickcategoryBusinessOfFarming = islickcategoryBuySell = 0;
        // The branch follows islickallUsers alone: with 0 the tap checks all users and sets
        // "allUsers", with 1 it checks the other box and sets "mypost", and either way the flag
        // flips.
        allUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (islickallUsers == 0) {
                    allUsers.setImageResource(R.drawable.settings_chechbox_checked);
                    peopleILiked.setImageResource(R.drawable.settings_chechbox_unchecked);
                    islickallUsers = 1;
                    userselect = "allUsers";
                } else {
                    allUsers.setImageResource(R.drawable.settings_chechbox_unchecked);
                    peopleILiked.setImageResource(R.drawable.settings_chechbox_checked);
                    islickallUsers = 0;
                    userselect = "mypost";
                }
            }
        });
        // Mirror of the allUsers toggle, driven by its own flag islickpostFilter: with 0 it
        // selects "mypost", with 1 it returns to "allUsers".
        peopleILiked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (islickpostFilter == 0) {
                    peopleILiked.setImageResource(R.drawable.settings_chechbox_checked);
                    allUsers.setImageResource(R.drawable.settings_chechbox_unchecked);
                    islickpostFilter = 1;
                    userselect = "mypost";
                } else {
                    peopleILiked.setImageResource(R.drawable.settings_chechbox_unchecked);
                    allUsers.setImageResource(R.drawable.settings_chechbox_checked);
                    userselect = "allUsers";
                    islickpostFilter = 0;
                }
            }
        });
        // Choosing all categories puts categoryselect back to "all", clears the six category flags
        // and unchecks their boxes.
        categoryAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryAll.setImageResource(R.drawable.settings_chechbox_checked);
                islickcategoryAll = 1;
                islickcategoryFarmingNews = islickcategorycategoryDairyFarming = islickcategoryCattleBreeding = islickcategoryGoats = islickcategoryBusinessOfFarming = islickcategoryBuySell = 0;
                categoryselect = "all";
                categoryFarmingNews.setImageResource(R.drawable.settings_chechbox_unchecked);
                categoryDairyFarming.setImageResource(R.drawable.settings_chechbox_unchecked);
                categoryCattleBreeding.setImageResource(R.drawable.settings_chechbox_unchecked);
                categoryGoats.setImageResource(R.drawable.settings_chechbox_unchecked);
                categoryBusinessOfFarming.setImageResource(R.drawable.settings_chechbox_unchecked);
                categoryBuySell.setImageResource(R.drawable.settings_chechbox_unchecked);
            }
        });
        // The first tap removes "all" from categoryselect and appends ",Rabbit"; the next tap
        // removes the text "Rabbit" and leaves its comma.
        categoryFarmingNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (islickcategoryFarmingNews == 0) {
                    islickcategoryFarmingNews = 1;
                    categoryAll.setImageResource(R.drawable.settings_chechbox_unchecked);
                    categoryFarmingNews.setImageResource(R.drawable.settings_chechbox_checked);
                    if (categoryselect.contains("all")) {
                        categoryselect = categoryselect.replace("all", "");
                    }
                    categoryselect = categoryselect + ",Rabbit";
                } else {
                    islickcategoryFarmingNews = 0;
                    categoryFarmingNews.setImageResource(R.drawable.settings_chechbox_unchecked);
                    if (categoryselect.contains("Rabbit")) {
                        categoryselect = categoryselect.replace("Rabbit", "");
                    }
                }

            }
        });
        // Same toggle pattern as above, appending ",Pig" and removing "Pig".
        categoryDairyFarming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (islickcategorycategoryDairyFarming == 0) {
                    categoryAll.setImageResource(R.drawable.settings_chechbox_unchecked);
                    islickcategorycategoryDairyFarming = 1;
                    categoryDairyFarming.setImageResource(R.drawable.settings_chechbox_checked);
                    if (categoryselect.contains("all")) {
                        categoryselect = categoryselect.replace("all", "");
                    }
                    categoryselect = categoryselect + ",Pig";
                } else {
                    islickcategorycategoryDairyFarming = 0;
                    categoryDairyFarming.setImageResource(R.drawable.settings_chechbox_unchecked);
                    if (categoryselect.contains("Pig")) {
                        categoryselect = categoryselect.replace("Pig", "");
                    }
                }
            }
        });
        // Same toggle pattern, appending ",Cow" and removing "Cow".
        categoryCattleBreeding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (islickcategoryCattleBreeding == 0) {
                    categoryAll.setImageResource(R.drawable.settings_chechbox_unchecked);
                    islickcategoryCattleBreeding = 1;
                    categoryCattleBreeding.setImageResource(R.drawable.settings_chechbox_checked);
                    if (categoryselect.contains("all")) {
                        categoryselect = categoryselect.replace("all", "");
                    }
                    categoryselect = categoryselect + ",Cow";
                } else {
                    islickcategoryCattleBreeding = 0;
                    categoryCattleBreeding.setImageResource(R.drawable.settings_chechbox_unchecked);
                    if (categoryselect.contains("Cow")) {
                        categoryselect = categoryselect.replace("Cow", "");
                    }
                }
            }
        });
        // Same toggle pattern, appending ",Goat" and removing "Goat".
        categoryGoats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (islickcategoryGoats == 0) {
                    categoryAll.setImageResource(R.drawable.settings_chechbox_unchecked);
                    islickcategoryGoats = 1;
                    categoryGoats.setImageResource(R.drawable.settings_chechbox_checked);
                    if (categoryselect.contains("all")) {
                        categoryselect = categoryselect.replace("all", "");
                    }
                    categoryselect = categoryselect + ",Goat";
                } else {
                    islickcategoryGoats = 0;
                    categoryGoats.setImageResource(R.drawable.settings_chechbox_unchecked);
                    if (categoryselect.contains("Goat")) {
                        categoryselect = categoryselect.replace("Goat", "");
                    }
                }
            }
        });
        // Same toggle pattern, appending ",News" and removing "News".
        categoryBusinessOfFarming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (islickcategoryBusinessOfFarming == 0) {
                    categoryAll.setImageResource(R.drawable.settings_chechbox_unchecked);
                    islickcategoryBusinessOfFarming = 1;
                    categoryBusinessOfFarming.setImageResource(R.drawable.settings_chechbox_checked);
                    if (categoryselect.contains("all")) {
                        categoryselect = categoryselect.replace("all", "");
                    }
                    categoryselect = categoryselect + ",News";
                } else {
                    islickcategoryBusinessOfFarming = 0;
                    categoryBusinessOfFarming.setImageResource(R.drawable.settings_chechbox_unchecked);
                    if (categoryselect.contains("News")) {
                        categoryselect = categoryselect.replace("News", "");
                    }
                }
            }
        });
        // Same toggle pattern, appending ",buysell" and removing "buysell".
        categoryBuySell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (islickcategoryBuySell == 0) {
                    categoryAll.setImageResource(R.drawable.settings_chechbox_unchecked);
                    islickcategoryBuySell = 1;
                    categoryBuySell.setImageResource(R.drawable.settings_chechbox_checked);
                    if (categoryselect.contains("all")) {
                        categoryselect = categoryselect.replace("all", "");
                    }
                    categoryselect = categoryselect + ",buysell";
                } else {
                    islickcategoryBuySell = 0;
                    categoryBuySell.setImageResource(R.drawable.settings_chechbox_unchecked);
                    if (categoryselect.contains("buysell")) {
                        categoryselect = categoryselect.replace("buysell", "");
                    }
                }
            }
        });
        // Reset only closes the panel and clears the paging flags; the saved filter in "pref" and
        // the list shown are left as they are.
        resetFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore = false;
                noMoreToLoad = false;

                filterLayout.setVisibility(View.GONE);
            }
        });
        // Applying saves the three filter values and "secondtime" = "1" into "pref", so later
        // refreshes, search closes and new posts reload this filter, and then loads the first
        // filtered page.
        applyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("category=", "" + categoryselect);
                Log.e("userselect=", "" + userselect);
                Log.e("country=", "" + country);
                // An empty or null user choice falls back to all users before it is saved.
                if (userselect == null || userselect.equals("")) {
                    userselect = "allUsers";
                }
                SavePreferences("category,s", "" + categoryselect);
                SavePreferences("userselect,s", "" + userselect);
                SavePreferences("country,s", "" + country);
                SavePreferences("secondtime", "1");
                loadMore = false;
                noMoreToLoad = false;

                getpostsbyfilter(0);
                getAllmsgsrefresh();

                filterLayout.setVisibility(View.GONE);
            }
        });

        // Spinner position 0 means every country and sends "allcountry"; any other position sends
        // the name at the same index of countries_array, for example position 3 sends the fourth
        // entry.
        countrySelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos > 0) {
                    countrySelect.setSelection(pos);
                    String[] country_array = getResources().getStringArray(R.array.countries_array);
                    country = country_array[pos];
                } else {
                    country = "allcountry";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Posts request_for "addreport" with the reason, the stored user id and the post id; any JSON
     * object answer shows the success toast, and failures are only logged.
     */
    public void addreport(String postid, String reason) {
        final RequestParams params = new RequestParams();
        params.put("request_for", "addreport");
        params.put("message", reason);
        params.put("userid", getpreferences("id"));
        params.put("postid", postid);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://community-host.example/admin_panel/api.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("Param=", "http://community-host.example/admin_panel/api.php" + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                Toast.makeText(getActivity(), "Successfully Reported..", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Log.e("respogisterdata", responseString);
                Log.e("respogisterdata 2", throwable.toString());

            }
        });
    }

    /**
     * Posts request_for "deleteposts" with the post id. Any JSON object answer removes the row at
     * pos, the row last long-pressed, and refreshes the adapter; the "success" field is read but
     * does not change that.
     */
    public void deletepost(String postid) {

        final RequestParams params = new RequestParams();
        params.put("request_for", "deleteposts");
        params.put("postid", postid);

        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://community-host.example/admin_panel/api.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("Param=", "http://community-host.example/admin_panel/api.php" + String.valueOf(params));

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {

                requestdata.remove(pos);
                adppost.notifyDataSetChanged();
                Log.e("Respons 85", response.toString());
                try {
                    int sucess = response.getInt("success");


                } catch (Exception e1) {
                    Log.e("Error", "" + e1.toString());
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Log.e("respogisterdata", responseString);
                Log.e("respogisterdata 2", throwable.toString());

            }
        });
    }

    /**
     * Opens the composer and clears all five image previews and the attachment area each time.
     * from is "insert" or "update" and is passed unchanged to savepostbyuser, where "update" also
     * adds the postid of requestdata.get(pos).
     */
    private void openNewPostLayout(View view, final String from) {
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        addPostLayout.setVisibility(View.VISIBLE);
        final CircleImageView userPostImageView = (CircleImageView) view.findViewById(R.id.userPostImage);
        final TextView userPostNameView = (TextView) view.findViewById(R.id.userPostName);
        final TextView userPostLocationView = (TextView) view.findViewById(R.id.userPostLocation);
        final TextView addPostIconView = (TextView) view.findViewById(R.id.addPostIcon);
        final ImageView addPictureFromCameraView = (ImageView) view.findViewById(R.id.addPictureFromCameraIcon);
        final ImageView addPictureFromGalleryView = (ImageView) view.findViewById(R.id.addPictureFromGalleryIcon);
        LinearLayout selectCategorytext = (LinearLayout) view.findViewById(R.id.selectCategoryIcon);
        postMessage = (EditText) view.findViewById(R.id.postMessage);
        postAttachment = (ImageView) view.findViewById(R.id.postAttachment);
        postAttachment2 = (ImageView) view.findViewById(R.id.postAttachment2);
        postAttachment3 = (ImageView) view.findViewById(R.id.postAttachment3);
        postAttachment4 = (ImageView) view.findViewById(R.id.postAttachment4);
        postAttachment5 = (ImageView) view.findViewById(R.id.postAttachment5);
        postvideoAttachment = (VideoView) view.findViewById(R.id.postvideoAttachment);
        attachmentLayout = (RelativeLayout) view.findViewById(R.id.attachmentLayout);
        postAttachment.setImageBitmap(null);
        postAttachment2.setImageBitmap(null);
        postAttachment3.setImageBitmap(null);
        postAttachment4.setImageBitmap(null);
        postAttachment5.setImageBitmap(null);
        attachmentLayout.setVisibility(View.GONE);
        ImageView removeAttachmentView = (ImageView) view.findViewById(R.id.removeAttachment);
        categorySelectLayout = (LinearLayout) view.findViewById(R.id.categorySelectLayout);
        categorySelectLayout.setVisibility(View.GONE);
        String img = getpreferences("userimage");
        // Same profile picture check as in onCreateView, here for the composer's header image.
        if (!getpreferences("userimage").equalsIgnoreCase("0") && !getpreferences("userimage").equalsIgnoreCase("") && getpreferences("userimage") != null) {
            Picasso.with(getActivity()).load("http://community-host.example/admin_panel/" + img).placeholder(R.drawable.user).into(userPostImageView);
        }
        userPostNameView.setText(getpreferences("firstname"));
        userPostLocationView.setText(getpreferences("country"));
        postMessage.setText("");
        attachmentLayout.setVisibility(View.GONE);
        // In update mode the message is prefilled, and the first attachment preview shows the
        // post's stored image when its "image" value is not blank.
        if (from.equalsIgnoreCase("update")) {
            postMessage.setText(requestdata.get(pos).get("message"));
            if (requestdata.get(pos).get("image").trim().length() > 0) {
                if (!requestdata.get(pos).get("image").equalsIgnoreCase("0") && !requestdata.get(pos).get("image").equalsIgnoreCase("") && requestdata.get(pos).get("image") != null) {
                    Picasso.with(getActivity()).load("http://community-host.example/admin_panel/" + requestdata.get(pos).get("image")).into(postAttachment);
                }
                attachmentLayout.setVisibility(View.VISIBLE);
            }
        }
        // The camera icon asks for storage and camera permissions; permissionlistener then starts
        // the camera with TAKE_PHOTO_CODE.
        addPictureFromCameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TedPermission.with(getActivity())
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            }
        });

        // The gallery icon asks for the same permissions; permissionlistener1 then offers a choice
        // between a video and up to five images.
        addPictureFromGalleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TedPermission.with(getActivity())
                        .setPermissionListener(permissionlistener1)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            }
        });

        // Without a video the preview bitmap is recycled and all five previews cleared; with a
        // video only filebodyVideo is dropped and the player hidden, so the next upload sends
        // videofilsize "0".
        removeAttachmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filebodyVideo == null) {
                    if (postImageBitmap != null) {
                        postImageBitmap.recycle();
                    }
                    postImageBitmap = null;
                    postAttachment.setImageBitmap(postImageBitmap);
                    postAttachment2.setImageBitmap(postImageBitmap);
                    postAttachment3.setImageBitmap(postImageBitmap);
                    postAttachment4.setImageBitmap(postImageBitmap);
                    postAttachment5.setImageBitmap(postImageBitmap);
                    attachmentLayout.setVisibility(View.GONE);
                } else {
                    if (filebodyVideo != null) {
                        filebodyVideo = null;
                    }
                    postvideoAttachment.setVisibility(View.GONE);
                    attachmentLayout.setVisibility(View.GONE);
                }
            }
        });

        // A post can be sent only after a category has been picked, because category is filled
        // only by the picker listeners.
        addPostIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category.equals("")) {
                    Toast.makeText(getActivity(), "Please Select Category..!", Toast.LENGTH_SHORT).show();
                } else {
                    savepostbyuser(from);
                }
            }
        });

        // The category row toggles the picker and hides the keyboard when it opens it.
        selectCategorytext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (categorySelectLayout.getVisibility() != View.VISIBLE) {
                    showSelectCategoryLayout(true);
                    hideKeyboard(getActivity());
                } else {
                    categorySelectLayout.setVisibility(View.GONE);
                }
            }
        });

        // Tapping the composer background hides the keyboard.
        addPostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(getActivity());

            }
        });
    }

    /**
     * Loads one page of the plain feed. isfirst 0 starts from id 0 and replaces the list, isfirst
     * 1 continues from curdataid and appends. When "success" is 0 the stored "cmtid" drives the
     * request: a cmtid of "42" sends id 43 and keeps only the post whose id is "42".
     */
    public void getposts(final int isfirst) {
        final SharedPreferences prefss = getActivity().getSharedPreferences("fragment", Context.MODE_PRIVATE);
        int success = prefss.getInt("success", 1);
        if (success == 0) {
            String id = prefss.getString("cmtid", "0");
            curdataid = (Integer.valueOf(id));
            curdataid = curdataid + 1;
        } else if (isfirst == 0) {
            curdataid = 0;
        }
        final RequestParams params = new RequestParams();
        params.put("request_for", "getposts");
        params.put("userid", getpreferences("id"));
        // The device's time zone id goes with the request alongside the id cursor.
        params.put("timezone", TimeZone.getDefault().getID());
        params.put("id", "" + curdataid);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://community-host.example/admin_panel/api.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("Param=", "http://community-host.example/admin_panel/api.php" + String.valueOf(params));
                // The list is emptied only once the request starts, so a first page replaces
                // whatever was shown.
                if (isfirst == 0) requestdata.clear();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {

                Log.e("Respons 85", response.toString());
                try {
                    // "success" holds the number of posts, and the posts sit under the keys "1" to
                    // that number; with 3 the loop reads "1", "2" and "3", and with 0 nothing is
                    // added.
                    int sucess = response.getInt("success");
                    for (int i1 = 1; i1 <= sucess; i1++) {

                        JSONObject serverResp = response.getJSONObject("" + i1);
                        HashMap<String, String> item = new HashMap<String, String>();
                        // Preferences are read again for each post; the default "cmtid" here is
                        // "1", while the request above used "0".
                        int success = prefss.getInt("success", 1);
                        String id = prefss.getString("cmtid", "1");
                        if (success == 0) {
                            // Only the post with the stored comment id is loaded
                            if (id.equals(serverResp.getString("id"))) {
                                item.put("id", serverResp.getString("id"));
                                item.put("userid", serverResp.getString("userid"));
                                item.put("message", serverResp.getString("message"));
                                item.put("image", serverResp.getString("image"));
                                item.put("category", serverResp.getString("category"));
                                item.put("video", serverResp.getString("video"));
                                // getDate turns the UTC server time into local time text, which is
                                // parsed back to a Date for getTimeAgo; on a ParseException mDate
                                // is null.
                                String date = getDate(serverResp.getString("curdate"));
                                SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date mDate;
                                try {
                                    mDate = parser.parse(date);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    mDate = null;
                                }
                                String timeAgo = getTimeAgo(mDate);
                                item.put("curdate", (timeAgo));
                                item.put("userimage", serverResp.getString("userimage"));
                                item.put("firstname", serverResp.getString("firstname"));
                                item.put("country", serverResp.getString("country"));
                                item.put("totallike", serverResp.getString("totallike"));
                                item.put("totalcomment", serverResp.getString("totalcomment"));
                                item.put("islike", serverResp.getString("islike"));
                                // The cursor follows each parsed post, so after the loop it holds
                                // the last post's id.
                                curdataid = Integer.parseInt(serverResp.getString("id"));
                                requestdata.add(item);
                                break;
                            }
                        } else if (success == 1) {
                            item.put("id", serverResp.getString("id"));
                            item.put("userid", serverResp.getString("userid"));
                            item.put("message", serverResp.getString("message"));
                            item.put("image", serverResp.getString("image"));
                            item.put("category", serverResp.getString("category"));
                            item.put("video", serverResp.getString("video"));
                            String date = getDate(serverResp.getString("curdate"));
                            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date mDate;
                            try {
                                mDate = parser.parse(date);

                            } catch (ParseException e) {
                                e.printStackTrace();
                                mDate = null;
                            }
                            String timeAgo = getTimeAgo(mDate);
                            item.put("curdate", (timeAgo));
                            item.put("userimage", serverResp.getString("userimage"));
                            item.put("firstname", serverResp.getString("firstname"));
                            item.put("country", serverResp.getString("country"));
                            item.put("totallike", serverResp.getString("totallike"));
                            item.put("totalcomment", serverResp.getString("totalcomment"));
                            item.put("islike", serverResp.getString("islike"));
                            curdataid = Integer.parseInt(serverResp.getString("id"));
                            requestdata.add(item);
                        }
                    }

                } catch (JSONException e) {
                    Log.e("Exception", "" + e.toString());
                    e.printStackTrace();
                }
                // The pushed post is loaded once; later pages go on as the feed's normal start does
                if (prefss.getInt("success", 1) == 0) prefss.edit().putInt("success", 1).apply();

                // A first page gets a new adapter from setAdapter; a later page goes through
                // resetAdapter, which also removes the loading row.
                if (isfirst == 0) {
                    setAdapter();
                    flag = true;
                } else {
                    resetAdapter(requestdata);
                    flag = true;
                }
                postsSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                // adppost is still null when no adapter has been created yet, and then no
                // load-more listener can be set.
                if (adppost == null) return;
                // This replaces the listener setAdapter installed, so scrolling to the end of the
                // plain feed always continues with getposts(1).
                adppost.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // The null row shows the loading view until resetAdapter removes it.
                        requestdata.add(null);
                        adppost.notifyItemInserted(requestdata.size() - 1); // to show loading view
                        getposts(1);
                        getAllmsgsrefresh();
                    }
                });


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Log.e("respogisterdata", responseString);
                Log.e("respogisterdata 2", throwable.toString());

            }
        });
    }


    /**
     * Searches posts by the text in edt_search, which is read here before the callers clear the
     * box. The answer is a JSON array rather than the numbered object of the other loaders, and
     * its posts carry no "video" entry.
     */
    public void getpostssearch(final int isfirst) {

        final RequestParams params = new RequestParams();
        params.put("keyword", edt_search.getText().toString());
        params.put("timezone", TimeZone.getDefault().getID());
        if (isfirst == 0) {
            curdataid = 0;
        }
        // Search results load no feed pages, neither on the feed's list nor on theirs
        if (adppost != null) adppost.setOnLoadMoreListener(null);
        AsyncHttpClient client = new AsyncHttpClient();
        // The search uses a separate endpoint from the api.php requests and sends no request_for
        // field.
        client.post("http://community-host.example/post_search.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("Param=", "http://community-host.example/post_search.php?" + String.valueOf(params));
                if (isfirst == 0) requestdata.clear();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONArray response) {
                // The list is cleared again on success, so only the results are shown even when
                // isfirst is 1.
                requestdata.clear();
                Log.e("Respons 85", response.toString());
                try {
                    for (int i1 = 0; i1 < response.length(); i1++) {
                        // Items are read in array order from index 0; the cursor again ends on the
                        // last result's id.
                        JSONObject serverResp = response.getJSONObject(Integer.parseInt("" + i1));
                        HashMap<String, String> item = new HashMap<String, String>();
                        item.put("id", serverResp.getString("id"));
                        item.put("userid", serverResp.getString("userid"));
                        item.put("message", serverResp.getString("message"));
                        item.put("image", serverResp.getString("image"));
                        item.put("category", serverResp.getString("category"));
                        String date = getDate(serverResp.getString("curdate"));
                        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date mDate;
                        try {
                            mDate = parser.parse(date);

                        } catch (ParseException e) {
                            e.printStackTrace();
                            mDate = null;
                        }
                        String timeAgo = getTimeAgo(mDate);
                        item.put("curdate", (timeAgo));
                        item.put("userimage", serverResp.getString("userimage"));
                        item.put("firstname", serverResp.getString("firstname"));
                        item.put("country", serverResp.getString("country"));
                        item.put("totallike", serverResp.getString("totallike"));
                        item.put("totalcomment", serverResp.getString("totalcomment"));
                        item.put("islike", serverResp.getString("islike"));
                        curdataid = Integer.parseInt(serverResp.getString("id"));
                        requestdata.add(item);

                    }
                } catch (JSONException e) {
                    Log.e("Exception", "" + e.toString());
                    e.printStackTrace();
                }

                if (isfirst == 0) {
                    setAdapter();
                    flag = true;
                } else {
                    resetAdapter(requestdata);
                    flag = true;
                }
                postsSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                if (adppost == null) return;
                // setAdapter has just installed its own load-more listener, so it is removed once
                // more here.
                adppost.setOnLoadMoreListener(null);


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Log.e("respogisterdata", responseString);
                Log.e("respogisterdata 2", throwable.toString());

            }
        });
    }

    /**
     * Loads one page of the filtered feed with userselect, categoryselect and country. It also
     * attaches any files in filearray as img[] and any video, each with a size flag, so a profile
     * picture picked in the filter panel travels with this request.
     */
    public void getpostsbyfilter(final int isfirst) {

        final RequestParams params = new RequestParams();
        params.put("request_for", "getpostsbyfilter");
        params.put("userid", getpreferences("id"));
        if (isfirst == 0) {
            curdataid = 0;
        }
        // Unlike getposts, the cursor is sent here as an int rather than a string.
        params.put("id", curdataid);
        params.put("userselect", "" + userselect);
        params.put("categoryselect", "" + categoryselect);
        params.put("country", "" + country);
        params.put("timezone", TimeZone.getDefault().getID());
        // filsize "1" tells the server that img[] files are attached, "0" that none are.
        if (filearray.size() > 0) {
            for (int m = 0; m < filearray.size(); m++) {
                try {
                    params.put("img[]", filearray.get(m));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.e("savepostbyuser", "" + e.toString());
                }

            }
            params.put("filsize", "1");
        } else {
            params.put("filsize", "0");
        }
        try {
            if (filebodyVideo != null) {
                // Playback of the preview is stopped before the file is added to the request.
                postvideoAttachment.stopPlayback();
                params.put("video", filebodyVideo);
                params.put("videofilsize", "1");
            } else {
                params.put("videofilsize", "0");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://community-host.example/admin_panel/api.php", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("Param=", "http://community-host.example/admin_panel/api.php" + String.valueOf(params));
                if (isfirst == 0) requestdata.clear();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override

            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {

                Log.e("Respons 85", response.toString());
                try {
                    int sucess = response.getInt("success");
                    // The answer's "path1" becomes the stored profile image name and is shown in
                    // the header picture, before any post is parsed.
                    SavePreferences("userimage", "" + response.getString("path1"));
                    Picasso.with(getActivity()).load("http://community-host.example/admin_panel/" + response.getString("path1"))
                            .placeholder(R.drawable.user).into(imgprophoto);
                    for (int i1 = 1; i1 <= sucess; i1++) {

                        JSONObject serverResp = response.getJSONObject("" + i1);
                        HashMap<String, String> item = new HashMap<String, String>();
                        item.put("id", serverResp.getString("id"));
                        item.put("userid", serverResp.getString("userid"));
                        item.put("message", serverResp.getString("message"));
                        item.put("image", serverResp.getString("image"));
                        item.put("category", serverResp.getString("category"));
                        String date = getDate(serverResp.getString("curdate"));
                        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date mDate;
                        try {
                            mDate = parser.parse(date);

                        } catch (ParseException e) {
                            e.printStackTrace();
                            mDate = null;
                        }
                        String timeAgo = getTimeAgo(mDate);
                        item.put("curdate", (timeAgo));
                        item.put("userimage", serverResp.getString("userimage"));
                        item.put("firstname", serverResp.getString("firstname"));
                        item.put("country", serverResp.getString("country"));
                        item.put("totallike", serverResp.getString("totallike"));
                        item.put("totalcomment", serverResp.getString("totalcomment"));
                        item.put("islike", serverResp.getString("islike"));
                        curdataid = Integer.parseInt(serverResp.getString("id"));
                        requestdata.add(item);
                        // "success" becomes 2 for every parsed post, so refreshes and setAdapter's
                        // load-more keep using the filter; an empty page leaves the old value.
                        SharedPreferences.Editor editor1 = getActivity().getSharedPreferences("fragment", Context.MODE_PRIVATE).edit();
                        editor1.putInt("success", 2);
                        editor1.apply();
                    }


                } catch (JSONException e) {
                    Log.e("Exception", "" + e.toString());
                    e.printStackTrace();
                }

                if (isfirst == 0) {
                    setAdapter();
                    flag = true;
                } else {
                    resetAdapter(requestdata);
                    flag = true;
                }
                postsSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                if (adppost == null) return;

                // Scrolling to the end of the filtered feed continues with getpostsbyfilter(1)
                // from the last parsed id.
                adppost.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        requestdata.add(null);
                        adppost.notifyItemInserted(requestdata.size() - 1); // to show loading view
                        getpostsbyfilter(1);
                        getAllmsgsrefresh();
                    }
                });

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Log.e("respogisterdata", responseString);
                Log.e("respogisterdata 2", throwable.toString());

            }
        });
    }

    /**
     * Writes into the "pref" file that getpreferences reads; commit writes synchronously, so the
     * values are in place before the filtered loader that follows reads them.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }


    /**
     * On reaching the end of the list it hands refreshView a new adapter over requestdata and the
     * first visible position; mLayoutManager is the main list's layout manager.
     */
    private InfiniteScrollListener createInfiniteScrollListener() {
        return new InfiniteScrollListener(MAX_ITEMS_PER_REQUEST, mLayoutManager) {
            @Override
            public void onScrolledToEnd(final int firstVisibleItemPosition) {
                Log.e("onScrolledToEnd", "" + firstVisibleItemPosition);
                refreshView(postListView, new Adapter_All_Posts_Recycle(requestdata, getActivity(), postListView), firstVisibleItemPosition);
            }
        };
    }

    /**
     * With posts it shows the list and installs a new adapter whose load-more listener checks
     * "success": 2 continues the filtered feed, any other value the plain feed. With an empty or
     * null list it hides the list and keeps the previous adapter.
     */
    protected void setAdapter() {
        if (requestdata != null && requestdata.size() > 0) {
            postListView.setVisibility(View.VISIBLE);
            adppost = new Adapter_All_Posts_Recycle(requestdata, getActivity(), postListView);
            postListView.setAdapter(adppost);
            adppost.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {

                    requestdata.add(null);

                    adppost.notifyItemInserted(requestdata.size() - 1);
                    SharedPreferences prefss = getActivity().getSharedPreferences("fragment", Context.MODE_PRIVATE);
                    int success = prefss.getInt("success", 1);
                    if (success == 2) {
                        getpostsbyfilter(1);
                        getAllmsgsrefresh();
                    } else {
                        getposts(1);
                        getAllmsgsrefresh();
                    }
                }
            });
            counter += 10;
        } else {
            postListView.setVisibility(View.GONE);
        }

    }

    /**
     * Removes the first null entry, the loading row, and notifies its removal at the new end of
     * the list. Callers pass requestdata itself, so a non-empty list is also appended to
     * requestdatasecond; setLoaded lets the adapter fire load-more again. Any exception, such as a
     * null adppost, is only logged.
     */
    protected void resetAdapter(ArrayList<HashMap<String, String>> c) {
        try {
            requestdata.remove(null);
            adppost.notifyItemRemoved(requestdata.size());
            if (c != null && c.size() > 0) {
                counter += 10;
                requestdatasecond.addAll(c);

                adppost.notifyItemInserted(requestdatasecond.size());
                Log.e("PANTAG", "ReSet Adapter List Size : " + requestdatasecond.size());
                adppost.notifyDataSetChanged();
                adppost.setLoaded();
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Error", "" + e.toString());
        }
    }

    /**
     * Uploads the composer content: message, stored user id, category and from, plus the video or
     * the images with their size flags. On success the attachments are cleared, the composer
     * closes and the first page of the active feed reloads.
     */
    public void savepostbyuser(final String from) {
        final RequestParams params = new RequestParams();
        params.put("request_for", "savepostbyuser");
        params.put("message", postMessage.getText().toString());
        params.put("userid", getpreferences("id"));
        params.put("category", category);
        params.put("from", from);
        try {
            if (filebodyVideo != null) {
                postvideoAttachment.stopPlayback();
                params.put("video", filebodyVideo);
                params.put("videofilsize", "1");
            } else {
                params.put("videofilsize", "0");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // In update mode the id of the post at pos is sent as postid, so pos must still point at
        // the post chosen for Edit.
        if (from.equalsIgnoreCase("update")) {
            params.put("postid", requestdata.get(pos).get("id"));
        }
        try {
            // While no image has been picked filearrays is null, its length throws, and the catch
            // below leaves filsize out of the request.
            int arrlength = filearrays.length;
            if (filearrays.length > 0) {

                try {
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
        client.post("http://community-host.example/admin_panel/api.php", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                // A modal spinner stays up until onSuccess or onFailure dismisses it.
                dialog = new ProgressDialog(getActivity());
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage("Please Wait...");
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                Log.e("Param=", "http://community-host.example/admin_panel/api.php" + String.valueOf(params));
                dialog.show();
            }

            @Override

            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                Log.e("Respons 85", response.toString());

                // Attachments are cleared first so the next composer opening does not resend them.
                filebodyVideo = null;
                filearrays = new File[0];
                postvideoAttachment.stopPlayback();
                addPostLayout.setVisibility(View.GONE);
                // The feed reloads with the saved filter when one was applied ("secondtime" is
                // "1"), otherwise as the plain feed, so the new post appears where the user was.
                if (getpreferences("secondtime").equals("1")) {
                    categoryselect = getpreferences("category,s");
                    userselect = getpreferences("userselect,s");
                    country = getpreferences("country,s");
                    getpostsbyfilter(0);
                    getAllmsgsrefresh();
                } else {
                    getposts(0);
                    getAllmsgsrefresh();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // On failure the dialog is closed, but the composer and its attachments stay as
                // they were.
                dialog.dismiss();
                Log.e("respogisterdata", responseString);
                Log.e("respogisterdata 2", throwable.toString());

            }
        });
    }

    /**
     * Shows the picker when state is true, re-checks the box matching newPostCategoryId, and
     * installs one listener per box. The text each box writes into selectCategoryText becomes
     * category: 1 "Rabbit", 2 "Pig", 3 "Cow", 4 "Goat", 5 the farming_business string, 6 "News".
     */
    private void showSelectCategoryLayout(Boolean state) {
        if (state && categorySelectLayout.getVisibility() != View.VISIBLE) {
            categorySelectLayout.setVisibility(View.VISIBLE);
        }


        // The boxes are looked up in curview, the root saved in onCreateView.
        final ImageView farmingNewsCategory = (ImageView) curview.findViewById(R.id.farmingNewsCategory);
        final ImageView dairyFarmingCategory = (ImageView) curview.findViewById(R.id.dairyFarmingCategory);
        final ImageView newsCategory = (ImageView) curview.findViewById(R.id.newsCategory);
        final ImageView cattleBreedingCategory = (ImageView) curview.findViewById(R.id.cattleBreedingCategory);
        final ImageView buySellCategory = (ImageView) curview.findViewById(R.id.buySellCategory);
        final ImageView businessOfFarmingCategory = (ImageView) curview.findViewById(R.id.businessOfFarmingCategory);
        selectCategoryText = (TextView) curview.findViewById(R.id.selectCategoryText);
        if (newPostCategoryId != null) {
            switch (newPostCategoryId) {
                case 1:
                    farmingNewsCategory.setImageResource(R.drawable.settings_chechbox_checked);
                    dairyFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    cattleBreedingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    buySellCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    businessOfFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    newsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    break;
                case 2:
                    farmingNewsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    dairyFarmingCategory.setImageResource(R.drawable.settings_chechbox_checked);
                    cattleBreedingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    buySellCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    businessOfFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    newsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    break;
                case 3:
                    farmingNewsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    dairyFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    cattleBreedingCategory.setImageResource(R.drawable.settings_chechbox_checked);
                    buySellCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    businessOfFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    newsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    break;
                case 4:
                    farmingNewsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    dairyFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    cattleBreedingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    buySellCategory.setImageResource(R.drawable.settings_chechbox_checked);
                    businessOfFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    newsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    break;
                case 5:
                    farmingNewsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    dairyFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    cattleBreedingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    buySellCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    businessOfFarmingCategory.setImageResource(R.drawable.settings_chechbox_checked);
                    newsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    break;
                case 6:
                    farmingNewsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    dairyFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    cattleBreedingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    buySellCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    businessOfFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    newsCategory.setImageResource(R.drawable.settings_chechbox_checked);
                    break;
            }
        }

        farmingNewsCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box already chosen clears the choice and puts the prompt text back,
                // while category keeps its last value.
                if (newPostCategoryId != null && newPostCategoryId.equals(1)) {
                    newPostCategoryId = null;
                    farmingNewsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    selectCategoryText.setText(getString(R.string.select_category));
                    return;
                }
                newPostCategoryId = 1;
                farmingNewsCategory.setImageResource(R.drawable.settings_chechbox_checked);
                dairyFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                cattleBreedingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                buySellCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                businessOfFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                newsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                selectCategoryText.setText("Rabbit");
                // The picker fades out and is hidden right away; category is then copied from the
                // text just set.
                categorySelectLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.abc_fade_out));
                categorySelectLayout.setVisibility(View.GONE);
                category = selectCategoryText.getText().toString();
            }
        });

        dairyFarmingCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same deselect-or-select logic for id 2 and "Pig".
                if (newPostCategoryId != null && newPostCategoryId.equals(2)) {
                    newPostCategoryId = null;
                    dairyFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    selectCategoryText.setText(getString(R.string.select_category));
                    return;
                }
                newPostCategoryId = 2;
                farmingNewsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                dairyFarmingCategory.setImageResource(R.drawable.settings_chechbox_checked);
                cattleBreedingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                buySellCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                businessOfFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                newsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                selectCategoryText.setText("Pig");
                categorySelectLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.abc_fade_out));
                categorySelectLayout.setVisibility(View.GONE);
                category = selectCategoryText.getText().toString();
            }
        });

        cattleBreedingCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same logic for id 3 and "Cow".
                if (newPostCategoryId != null && newPostCategoryId.equals(3)) {
                    newPostCategoryId = null;
                    cattleBreedingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    selectCategoryText.setText(getString(R.string.select_category));
                    return;
                }
                newPostCategoryId = 3;
                farmingNewsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                dairyFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                cattleBreedingCategory.setImageResource(R.drawable.settings_chechbox_checked);
                buySellCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                businessOfFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                newsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                selectCategoryText.setText("Cow");
                categorySelectLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.abc_fade_out));
                categorySelectLayout.setVisibility(View.GONE);
                category = selectCategoryText.getText().toString();
            }
        });

        buySellCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same logic for id 4 and "Goat".
                if (newPostCategoryId != null && newPostCategoryId.equals(4)) {
                    newPostCategoryId = null;
                    buySellCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    selectCategoryText.setText(getString(R.string.select_category));
                    return;
                }
                newPostCategoryId = 4;
                farmingNewsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                dairyFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                cattleBreedingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                buySellCategory.setImageResource(R.drawable.settings_chechbox_checked);
                businessOfFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                newsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                selectCategoryText.setText("Goat");
                categorySelectLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.abc_fade_out));
                categorySelectLayout.setVisibility(View.GONE);
                category = selectCategoryText.getText().toString();
            }
        });

        businessOfFarmingCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same logic for id 5 and the farming_business string resource.
                if (newPostCategoryId != null && newPostCategoryId.equals(5)) {
                    newPostCategoryId = null;
                    businessOfFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    selectCategoryText.setText(getString(R.string.select_category));
                    return;
                }
                newPostCategoryId = 5;
                farmingNewsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                dairyFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                cattleBreedingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                buySellCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                businessOfFarmingCategory.setImageResource(R.drawable.settings_chechbox_checked);
                newsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                selectCategoryText.setText(getString(R.string.farming_business));
                categorySelectLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.abc_fade_out));
                categorySelectLayout.setVisibility(View.GONE);
                category = selectCategoryText.getText().toString();
            }
        });

        newsCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same logic for id 6 and "News".
                if (newPostCategoryId != null && newPostCategoryId.equals(6)) {
                    newPostCategoryId = null;
                    newsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                    selectCategoryText.setText(getString(R.string.select_category));
                    return;
                }
                newPostCategoryId = 6;
                farmingNewsCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                dairyFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                cattleBreedingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                buySellCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                newsCategory.setImageResource(R.drawable.settings_chechbox_checked);
                businessOfFarmingCategory.setImageResource(R.drawable.settings_chechbox_unchecked);
                selectCategoryText.setText("News");
                categorySelectLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.abc_fade_out));
                categorySelectLayout.setVisibility(View.GONE);
                category = selectCategoryText.getText().toString();
            }
        });


    }

    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo goes to a timestamped JPEG in a "myfirm" folder on external storage;
            // cameraFileName remembers the path because the result arrives without data.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File f = new File(Environment.getExternalStorageDirectory(), "myfirm");
            f.mkdirs();
            imageFile = new File(f, "myfirm" + timeStamp + ".jpg");
            cameraFileName = imageFile.getAbsolutePath();
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);

        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Opens the image gallery with request code 3, whose result becomes the profile picture in the
     * filter panel.
     */
    PermissionListener permissionlistener3 = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            Intent gallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            startActivityForResult(gallery, 3);

        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }

    };


    /**
     * Offers a choice between video and image: images go to the album picker with a limit of 5
     * under code 2000, and videos to a picker under TAKE_PHOTO_CODE.
     */
    PermissionListener permissionlistener1 = new PermissionListener() {
        @Override
        public void onPermissionGranted() {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Select Image or Video");

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_singlechoice);
            arrayAdapter.add("Video");
            arrayAdapter.add("Image");

            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });

            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    String strName = arrayAdapter.getItem(which);

                    if (strName.equals("Image")) {
                        Intent intent = new Intent(getActivity(), AlbumSelectActivity.class);
                        intent.putExtra("limit", 5);
                        startActivityForResult(intent, 2000);
                    } else if (strName.equals("Video")) {
                        Intent intent1 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent1.setType("video/*");
                        startActivityForResult(intent1, TAKE_PHOTO_CODE);

                    }

                }

            });


            builder.show();
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }

    };


    /**
     * Routes each picker result by request code: 2000 fills filearrays from the album picker,
     * TAKE_PHOTO_CODE handles camera photos and gallery videos or images, 1 and 3 handle single
     * gallery images, with 3 showing the picture in the filter panel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.e("data", "" + data);
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        // One file per chosen path goes into filearrays; the first five fill the preview slots in
        // order, so three images fill postAttachment to postAttachment3.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            //The array list has the image paths of the selected images
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            if (attachmentLayout != null) {
                attachmentLayout.setVisibility(View.VISIBLE);
            }

            filearrays = new File[images.size()];
            for (int i = 0; i < images.size(); i++) {
                File file = new File(images.get(i).path);
                filearrays[i] = file;
                Uri uri = Uri.fromFile(new File(images.get(i).path));
                if (i == 0) {
                    postAttachment.setImageURI(uri);
                }
                if (i == 1) {
                    postAttachment2.setVisibility(View.VISIBLE);
                    postAttachment2.setImageURI(uri);
                }
                if (i == 2) {
                    postAttachment3.setVisibility(View.VISIBLE);
                    postAttachment3.setImageURI(uri);
                }
                if (i == 3) {
                    postAttachment4.setVisibility(View.VISIBLE);
                    postAttachment4.setImageURI(uri);
                }
                if (i == 4) {
                    postAttachment5.setVisibility(View.VISIBLE);
                    postAttachment5.setImageURI(uri);
                }
            }
        }
        // A camera result is recognised by an OK result without data, since the photo was written
        // to cameraFileName; a result with data is sorted by whether its URI text contains
        // "image", "video" or "mp4".
        if (requestCode == TAKE_PHOTO_CODE) {
            if (requestCode == TAKE_PHOTO_CODE && resultCode == Activity.RESULT_OK && data == null) {
                attachmentLayout.setVisibility(View.VISIBLE);
                postImageBitmap = scaleBitmap(cameraFileName);
                postAttachment.setImageBitmap(postImageBitmap);

                // The scaled photo is saved as image.jpg in the app's files folder, and that
                // single file replaces filearrays for savepostbyuser.
                File ima = persistImage(postImageBitmap, "image");
                picstr = getBitmapAsByteArray(postImageBitmap);
                filearrays = new File[]{ima};
            } else if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                // The image path from the DATA column feeds the preview, while the uploaded file
                // comes from Imageutils.getImageFromResult and goes into filearray.
                if (uri.toString().contains("image")) {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getActivity().getContentResolver().query(data.getData(), filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    if (attachmentLayout != null) {
                        attachmentLayout.setVisibility(View.VISIBLE);
                    }
                    cameraFileName = picturePath;
                    postImageBitmap = scaleBitmap(cameraFileName);
                    postAttachment.setImageBitmap(postImageBitmap);
                    String picturePath2 = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = Imageutils.getImageFromResult(getActivity(), resultCode, data);
                    File ima = persistImage(bitmap, "image");
                    picstr = getBitmapAsByteArray(bitmap);
                    filearray.clear();
                    filearray.add(ima);
                    cursor.close();
                } else if (uri.toString().contains("video") || uri.toString().contains("mp4")) {


                    Uri contentURI = data.getData();
                    String selectedVideoPath = contentURI.toString();

                    if (attachmentLayout != null) {
                        attachmentLayout.setVisibility(View.VISIBLE);
                    }

                    // The video's file path comes from the DATA column; when the query gives no
                    // cursor the path is null and no video is attached.
                    String selectedImagePath = getPath(contentURI);


                    if (selectedImagePath != null) {
                        contentURI = data.getData();
                        // 20971520 bytes is 20 × 1024 × 1024; a larger file is dropped with a
                        // toast and the attachment area hidden.
                        filebodyVideo = new File(selectedImagePath);
                        // Videos up to 20 MB are accepted
                        if ((filebodyVideo.length() <= 20971520)) {
                            try {
                                postvideoAttachment.setVisibility(View.VISIBLE);
                                postvideoAttachment.setVideoPath(selectedImagePath);
                                postvideoAttachment.start();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Video Size Long!...", Toast.LENGTH_SHORT).show();
                            filebodyVideo = null;
                            if (attachmentLayout != null) {
                                attachmentLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

        }
        // Same single-image handling as the gallery image branch above: the preview goes into
        // postAttachment and the persisted file into filearray.
        if (requestCode == LOAD_PHOTO_CODE && resultCode == Activity.RESULT_OK && data != null) {

            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // Get the cursor
            Cursor cursor = getActivity().getContentResolver().query(data.getData(), filePathColumn, null, null, null);
            cursor.moveToFirst();

            String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            if (attachmentLayout != null) {
                attachmentLayout.setVisibility(View.VISIBLE);
            }
            cameraFileName = picturePath;
            postImageBitmap = scaleBitmap(cameraFileName);
            postAttachment.setImageBitmap(postImageBitmap);

            String picturePath2 = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap bitmap = Imageutils.getImageFromResult(getActivity(), resultCode, data);
            File ima = persistImage(bitmap, "image");
            picstr = getBitmapAsByteArray(bitmap);
            filearray.clear();
            filearray.add(ima);
            cursor.close();
        }

        // The picked image is shown in imgphoto of the filter panel, and its persisted file in
        // filearray is uploaded by the next getpostsbyfilter.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {

            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // Get the cursor
            Cursor cursor = getActivity().getContentResolver().query(data.getData(), filePathColumn, null, null, null);
            cursor.moveToFirst();

            String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            if (attachmentLayout != null) {
                attachmentLayout.setVisibility(View.VISIBLE);
            }

            cameraFileName = picturePath;
            postImageBitmap = scaleBitmap(cameraFileName);
            imgphoto.setImageBitmap(postImageBitmap);

            String picturePath2 = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap bitmap = Imageutils.getImageFromResult(getActivity(), resultCode, data);
            File ima = persistImage(bitmap, "image");
            picstr = getBitmapAsByteArray(bitmap);
            filearray.clear();
            filearray.add(ima);
            cursor.close();
        }


    }

    /**
     * Returns the DATA column of the first row for the URI, or null when the query gives no
     * cursor.
     */
    public String getPath(Uri uri) {

        String colpath;

        String[] projection = { MediaStore.Images.Media.DATA };
        final int column_Index;
        Context context = getActivity();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(uri, projection, null, null, null);
        if (cursor != null) {
            column_Index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            colpath= cursor.getString(column_Index);
            cursor.close();
        }
        else
        {
            return  null;
        }

        return colpath;

    }

    /**
     * PNG is lossless, so the quality argument 0 is ignored and the bytes hold the full bitmap.
     */
    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    /**
     * Both branches delete any old file and recreate the File object, so each call overwrites the
     * single name.jpg in the app's files folder. Write errors are logged and the File is still
     * returned.
     */
    private File persistImage(Bitmap bitmap, String name) {
        File filesDir = getActivity().getFilesDir();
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
        return imageFile;
    }

    /**
     * Falls back to a new View when nothing has focus, then asks the input method to hide the
     * keyboard for that view's window token.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        view.setFocusable(false);
        view.setFocusableInTouchMode(true);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

    /**
     * Decodes the file at a size whose longer side is at most 1280 pixels and applies its EXIF
     * rotation. For a 4000×3000 photo the target is 1280×960 and calculateInSampleSize gives 3;
     * images within 1280 keep their size with a sample size of 1.
     */
    public static Bitmap scaleBitmap(String currentPhoto) {
        int inWidth;
        int inHeight;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are decoded
        // here.
        android.graphics.Bitmap smallBitmap = android.graphics.BitmapFactory.decodeFile(currentPhoto, options);
        inHeight = options.outHeight;
        inWidth = options.outWidth;
        float aspectRatio = inWidth / (float)inHeight;
        int newWidth = inWidth;
        int newHeight = inHeight;
        // Fit the longer side into 1280 px, keeping the aspect ratio
        if(inHeight > 1280 || inWidth > 1280) {
            if(aspectRatio < 1.0F) {
                newWidth = (int)((float)inWidth * (1280.0F / (float)inHeight));
                newHeight = 1280;
            } else if(aspectRatio > 1.0F) {
                newHeight = (int)((float)inHeight * (1280.0F / (float)inWidth));
                newWidth = 1280;
            } else {
                newWidth = 1280;
                newHeight = 1280;
            }
        }

        // The sample size is chosen against the target size so the second decode stays near it in
        // memory.
        options.inSampleSize = calculateInSampleSize(options, newWidth, newHeight);

        // Decode bitmap with scale factor.
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];


        try {
            // After this decode, options.outWidth and outHeight hold the sampled size, which the
            // scale ratios below divide by.
            smallBitmap = android.graphics.BitmapFactory.decodeFile(currentPhoto, options);
        }catch (java.lang.OutOfMemoryError out) {
            out.printStackTrace();
        }
        Bitmap mbitmap;
        try {
            // The target bitmap has exactly the computed size; the sampled image is drawn into it
            // scaled.
            mbitmap = android.graphics.Bitmap.createBitmap(newWidth, newHeight, android.graphics.Bitmap.Config.ARGB_8888);
        }catch (java.lang.OutOfMemoryError out) {
            out.printStackTrace();
            mbitmap = null;
        }
        // The ratios map the sampled size onto the target size; scaling about the centre and
        // drawing the image centred on it fills the target.
        float ratioX = newWidth / (float) options.outWidth;
        float ratioY = newHeight / (float) options.outHeight;
        float middleX = newWidth / 2.0f;
        float middleY = newHeight / 2.0f;
        android.graphics.Matrix scaleMatrix = new android.graphics.Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        android.graphics.Canvas canvas = new android.graphics.Canvas(mbitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(smallBitmap, middleX - smallBitmap.getWidth() / 2, middleY - smallBitmap.getHeight() / 2, new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG));

        ExifInterface exif;
        try
        {
            exif = new ExifInterface(currentPhoto);
            // A missing orientation tag reads as 1, which exifToDegrees maps to 0, so the copy
            // below uses an identity matrix.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            System.out.println("orientation: " + orientation);
            int angle = exifToDegrees(orientation);

            android.graphics.Matrix mat = new android.graphics.Matrix();
            if (orientation != 0) {
                mat.preRotate(angle);
            }

            // The rotated copy becomes the result; a 90 or 270 degree turn swaps its width and
            // height.
            mbitmap = android.graphics.Bitmap.createBitmap(mbitmap, 0, 0, mbitmap.getWidth(), mbitmap.getHeight(), mat, true);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }


        return mbitmap;
    }

    /**
     * Picks a sample size from the rounded ratios and then raises it until the sampled pixel count
     * is at most twice the requested count. For a 149×149 image requested at 100×100, both ratios
     * round to 1, and 22,201 pixels exceed the cap of 20,000, so the loop raises it to 2, giving
     * 5,550.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee a final image with both dimensions larger than or equal to the requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        // This offers some additional logic in case the image has a strange aspect ratio. For example, a panorama may have a much larger width than height. In these cases the total pixels might still end up being too large to fit into memory, so this is a good safety net.
        final float totalPixels = width * height;

        // Anything more than 2x the requested pixels we'll sample down further.
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Each step divides the pixel count by the square of the sample size, so the loop stops as
        // soon as that quotient falls to the cap.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Returns the current time as "yyyy-MM-dd HH:mm:ss" text in UTC.
     */
    public static String calculateCurrentCetTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date());
    }

    /**
     * Scales to a square whose side is newHeight times the screen density, so 50 at density 2.0
     * gives 100×100; a non-square input is stretched to fit.
     */
    public static android.graphics.Bitmap getResizedBitmap(android.graphics.Bitmap bm, Context context, int newHeight) {

        final float densityMultiplier = context.getResources().getDisplayMetrics().density;
        int h = Math.round(newHeight * densityMultiplier);
        int w = h;

        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) w) / width;
        float scaleHeight = ((float) h) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // RESIZE THE BITMAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        android.graphics.Bitmap resizedBitmap = android.graphics.Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    /**
     * With a null bitmap the moocall_grey_cow drawable is returned. Otherwise the resized square
     * is clipped to a circle on a canvas 8 pixels larger with a 3-pixel ring drawn over it: 50 at
     * density 2.0 gives a 108×108 output with the circle centred at 54,54 and radius 50.
     */
    public static android.graphics.Bitmap getCroppedBitmap(android.graphics.Bitmap bitmap, Context context, int newHeight) {
        if (bitmap == null) {
            android.graphics.Bitmap photo = android.graphics.BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.moocall_grey_cow);
            return photo;
        }
        bitmap = getResizedBitmap(bitmap, context, newHeight);
        android.graphics.Bitmap output = android.graphics.Bitmap.createBitmap(bitmap.getWidth() + 8,
                bitmap.getHeight() + 8, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(output);

        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setAntiAlias(true);

        int halfWidth = bitmap.getWidth() / 2;
        int halfHeight = bitmap.getHeight() / 2;

        int radius = Math.min(halfWidth, halfHeight);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setStyle(android.graphics.Paint.Style.FILL);
        canvas.drawCircle(halfWidth + 4, halfHeight + 4, radius, paint);

        // SRC_IN keeps the bitmap's pixels only where the filled circle was drawn, which makes the
        // circular crop.
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 4, 4, paint);

        paint.setXfermode(null);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setColor(0xffe5e5e5);
        paint.setStrokeWidth(3);
        canvas.drawCircle(halfWidth + 4, halfHeight + 4, radius, paint);


        // The resized intermediate is recycled here, since only the output is returned.
        bitmap.recycle();
        return output;
    }

    /**
     * Reads the "pref" file that SavePreferences writes; a missing key yields "all", so
     * "secondtime" reads "all" until a filter has been applied.
     */
    private String getpreferences(String key) {
        SharedPreferences p = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        return p.getString(key, "all");
    }

    /**
     * Maps the three EXIF rotation constants to degrees; every other orientation, including flips,
     * gives 0.
     */
    private static int exifToDegrees(int exifOrientation) {

        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }

        return 0;
    }

    /**
     * Converts a UTC "yyyy-MM-dd HH:mm:ss" server time into the same format in the device zone;
     * with a zone two hours ahead of UTC, 10:00:00 becomes 12:00:00. On any failure it returns the
     * "00-00-0000 00:00" text, which the callers' parser rejects.
     */
    private String getDate(String datecmt) {
        String rdate = "00-00-0000 00:00";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date value = formatter.parse(datecmt);

            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            dateFormatter.setTimeZone(TimeZone.getDefault());
            rdate = dateFormatter.format(value);
        } catch (Exception e) {
        }

        return rdate;
    }

    /**
     * Values below 1,000,000,000,000 are taken as seconds and multiplied by 1000; times after now
     * or not above 0 give "in the future". Otherwise a difference of 90 seconds gives "a minute
     * ago", 45 minutes "45 minutes ago", 150 minutes "2 hours ago", 30 hours "yesterday" and 72
     * hours "3 days ago".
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
        if (diff < MINUTE_MILLIS) {
            return "moments ago";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "a minute ago";
        } else if (diff < 60 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 2 * HOUR_MILLIS) {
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
     * The current time from the default calendar, used as "now" in getTimeAgo.
     */
    private static Date currentDate() {
        return Calendar.getInstance().getTime();
    }

}

/*
 * Robolectric tests drive the community feed end to end against a test server that is started once
 * for the whole class. Each test seeds users, posts or comments through Ui.put, signs a user in
 * and opens the feed from the drawer. It then taps views, answers dialogs and hands back activity
 * results itself. The helpers read the static FragmentCommunity.requestdata list to learn what the
 * feed holds, and a null entry there marks a page still loading. Checks are made both on screen,
 * by laying out rows of the RecyclerView, and on the server, by polling stored rows until they
 * appear.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanradex.mt.myfarm.Horses.NavigationDrawer_second;
import com.lanradex.mt.myfarm.Platform.Comment_Activity;
import com.lanradex.mt.myfarm.Platform.FragmentCommunity;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;
import com.lanradex.mt.myfarm.models.NavDrawerItem;

import in.myinnos.awesomeimagepicker.activities.AlbumSelectActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * M-01 … M-12 and D-10: the community feed that each drawer's "Join Platform" entry opens. Posts are everyone's,
 * so each test looks at the posts it makes, which are the newest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityTest {
    /**
     * Table names that both Ui.put and Ui.rows take, so seeding and reading back use the same
     * name.
     */
    private static final String POSTS = "community_posts", COMMENTS = "community_comments";

    /**
     * Runs once before any test, so every test in the class shares one server and sees rows that
     * earlier tests left behind.
     */
    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** Another member of the platform; returns the id. */
    private static String bea(String email) {
        // The row map that Ui.put returns holds the stored user's "id", and posts and comments are
        // keyed by that id.
        return Ui.put("users", "email", email, "firstname", "Bea", "country", "Ghana", "userimage", "").get("id");
    }

    private static Map<String, String> post(String userid, String message, String category) {
        // Every seeded post carries the same curdate. The returned map is the stored row, and its
        // "id" is what later checks compare against post ids in likes, reports and edits.
        return Ui.put(POSTS, "userid", userid, "message", message, "category", category, "curdate", "2024-05-01 10:00:00");
    }

    /** Opens the drawer's "Join Platform" entry and waits for the feed. */
    private static FragmentActivity joinPlatform(Activity home) {
        ExpandableListView menu = home.findViewById(R.id.list);
        ExpandableListAdapter items = menu.getExpandableListAdapter();
        // Clicks every group whose title matches, because the loop does not stop after a hit. If
        // no group matches, nothing is clicked and loaded() is left waiting for a feed that never
        // appears.
        for (int i = 0; i < items.getGroupCount(); i++) {
            if (((NavDrawerItem) items.getGroup(i)).getTitle().equals("Join Platform")) {
                // The position passed adds the header count, because ListView positions count
                // header views before the adapter's groups.
                menu.performItemClick(items.getGroupView(i, false, null, menu), i + menu.getHeaderViewsCount(), i);
            }
        }
        // Assumes the home screen is a FragmentActivity, since the feed is a support Fragment
        // placed in its mainFrame.
        return loaded((FragmentActivity) home);
    }

    /** A signed-in Rabbits user's feed. */
    private static FragmentActivity feed() {
        return joinPlatform(Ui.home());
    }

    /** Waits for the feed, and for the drawer's own reminders (the bell's count; the horse drawer loads none). */
    private static FragmentActivity loaded(FragmentActivity a) {
        // The bell is looked up once, before waiting, and is read only inside the condition.
        TextView bell = a.findViewById(R.id.unread_counter);
        ServerSupport.waitUntil(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.mainFrame);
            // The feed counts as loaded only when the community fragment has a view and its
            // progress bar is GONE. For the horse drawer, the instanceof test comes first and
            // short-circuits, so the bell's text is never read there.
            return f instanceof FragmentCommunity && f.getView() != null && f.getView().findViewById(R.id.progressBar).getVisibility() == View.GONE
                    && (a instanceof NavigationDrawer_second || bell.getText().length() > 0);
        });
        return a;
    }

    private static RecyclerView list(Activity a) {
        // The feed's RecyclerView. Helpers find it again on each call, so a newly opened feed is
        // not confused with an older one.
        return a.findViewById(R.id.postListView);
    }

    /** The text of a view of the feed's row at this position (laying the list out, as scrolling there does). */
    private static String shown(Activity a, int position, int id) {
        // Ui.row lays the row out at that position first, so reading a far row can make the feed
        // ask for its next page.
        return Ui.textOf(Ui.row(list(a), position), id);
    }

    /** The posts the feed holds, without the loading row that it adds while a page is on its way. */
    private static List<HashMap<String, String>> posts() {
        // requestdata is static, so this reads whichever feed filled it last. Dropping nulls
        // leaves only real posts.
        return FragmentCommunity.requestdata.stream().filter(p -> p != null).collect(Collectors.toList());
    }

    /** Waits until the feed's first row shows the post with this message. */
    private static void onTop(Activity a, String message) {
        // Checks for an empty list and a null first entry before reading "message", so that a
        // loading row on top does not throw inside the wait.
        ServerSupport.waitUntil(() -> !FragmentCommunity.requestdata.isEmpty() && FragmentCommunity.requestdata.get(0) != null
                && message.equals(FragmentCommunity.requestdata.get(0).get("message")));
        // Checks the laid-out row too, not only the data, so a feed whose adapter was not
        // refreshed still fails.
        assertEquals(message, shown(a, 0, R.id.postText));
    }

    /** Waits until the server holds the user's post with this message. */
    private static Map<String, String> stored(String userid, String message) {
        // Polls the server, because posting runs in the background after the click returns.
        ServerSupport.waitUntil(() -> Ui.rows(POSTS, userid).stream().anyMatch(p -> message.equals(p.get("message"))));
        // The query is repeated after the wait, and the get() cannot fail as long as the post
        // stays stored. If the user has two posts with this message, the first one the server
        // returns is used.
        return Ui.rows(POSTS, userid).stream().filter(p -> message.equals(p.get("message"))).findFirst().get();
    }

    /** Chooses an item of the (support library) dialog shown last. */
    private static void choose(String item) {
        // Casts to the support AlertDialog, so the latest dialog must be one, or a
        // ClassCastException replaces the usual assertion failure.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(item)) {
                // Builds a fresh view for the item and clicks it with id equal to its position,
                // which is how the dialog's click listener learns the choice.
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                return;
            }
        }
        // Fails loudly when the wanted label is missing, instead of clicking the wrong item.
        throw new AssertionError("the dialog offers no " + item);
    }

    private static void grantStorageAndCamera() {
        // Granted on the application's shadow, so later checks by any activity pass;
        // savesAPostsImageToTheGallery withdraws one of them to test the refusal path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the composer ("What's on your mind" bar), types the message and picks a category. */
    private static void compose(Activity a, String message, int category) {
        // The composer must be open before typing, which the next line asserts.
        a.findViewById(R.id.lineartop).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.addPostLayout).getVisibility());
        Ui.text(a, R.id.postMessage, message);
        // The category icon opens the category choices, and only then can the given category view
        // be clicked.
        a.findViewById(R.id.selectCategoryIcon).performClick();
        a.findViewById(category).performClick();
    }

    /** Attaches pictures through the gallery icon's "Image" choice, in the album picker. */
    private static void pickPhotos(FragmentActivity a, File... pictures) {
        // Permissions come first, so the gallery icon goes straight to its Image/Video dialog.
        grantStorageAndCamera();
        a.findViewById(R.id.addPictureFromGalleryIcon).performClick();
        choose("Image");
        // The activity the feed started for a result is the album picker, and its intent must be
        // kept to route the answer back later.
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        // The picker is built from the feed's own intent, so it sees the same extras the app sent.
        AlbumSelectActivity picker = Robolectric.buildActivity(AlbumSelectActivity.class, album).setup().get();
        // At least one file is needed, because the first file starts the ClipData and an empty
        // call throws on pictures[0]. The remaining files follow in order, and the stored image
        // paths keep that order.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(pictures[0]));
        for (int i = 1; i < pictures.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(pictures[i])));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Answers the picker's own request as a multi-select result would.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        // Passes whatever the picker returned back to the feed under the album intent, so the feed
        // handles it as the picker's real answer.
        shadowOf(a).receiveResult(album, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Attaches a video through the gallery icon's "Video" choice (the gallery answers with a media URI). */
    private static void pickVideo(FragmentActivity a, File video) {
        grantStorageAndCamera();
        a.findViewById(R.id.addPictureFromGalleryIcon).performClick();
        choose("Video");
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        // The provider is registered before the result is delivered, because the feed resolves the
        // content URI through the media store when it gets the answer.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Static, so the provider instance made by Robolectric reads it.
        Media.file = video.getAbsolutePath();
        // The data URI is content-only, so the path can come only from the Media query, which
        // answers with Media.file for any URI.
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/7")));
    }

    /** The device's media store: the file of a picked item, and the scan Android asks for a camera's file:// output. */
    public static class Media extends GalleryJobs.MediaProvider {
        /**
         * Shared by every instance and every test; whatever pickVideo set last is what any later
         * query returns.
         */
        static String file;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, the projection and the selection, and answers with one DATA row
            // holding the file path.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            c.addRow(new Object[] {file});
            return c;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            // Answers any method the same way, handing back a fixed images URI under EXTRA_STREAM.
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return scanned;
        }
    }

    /** A small PNG file of one colour. */
    private static File picture(File file, int rgb) throws IOException {
        // An 8×8 image in which every pixel is the given colour, so different colours give files
        // with different bytes.
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) img.setRGB(x, y, rgb);
        }
        // Creates missing folders, so the camera test can write into the app's own folder and the
        // cache cases can write into a cache path.
        file.getParentFile().mkdirs();
        ImageIO.write(img, "png", file);
        return file;
    }

    /** The bytes the server serves under admin_panel/ for a stored path, as the app loads them. */
    private static byte[] served(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Fetches the stored path under admin_panel on the test host, just as the app builds image
        // and video URLs.
        try (InputStream in = new URL("http://community-host.example/admin_panel/" + path).openStream()) {
            byte[] buf = new byte[8192];
            // Copies 8 KB at a time until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Opens the comments of the feed's first post; returns the comment list once loaded with this many rows. */
    private static ListView comments(FragmentActivity a, int count) {
        // Row 0 is the newest post, which the calling test has just made or seeded.
        Ui.row(list(a), 0).findViewById(R.id.linearcomment).performClick();
        Ui.next(a, Comment_Activity.class);
        // The comment list lives in the latest dialog, not in the activity's layout.
        ListView lst = ShadowDialog.getLatestDialog().findViewById(R.id.lstcomment);
        // The adapter is set only after the comments load, so a null adapter means they are still
        // loading.
        ServerSupport.waitUntil(() -> lst.getAdapter() != null && lst.getAdapter().getCount() == count);
        return lst;
    }

    private static String comment(ListView lst, int position, int id) {
        // Asks the adapter for a new view with no convertView, so the text comes from binding and
        // not from a recycled row.
        return Ui.textOf(lst.getAdapter().getView(position, null, lst), id);
    }

    @Test
    public void feedShowsEveryonesPostsNewestFirstLoadsMoreAndRefreshes() {
        // Twelve posts take more than one page, so the test covers loading the next page.
        String bea = bea("m01-bea@community.test");
        for (int i = 1; i <= 12; i++) post(bea, "Feed post " + i, "Rabbit");
        Ui.signedIn("m01@community.test", "Rabbits");
        FragmentActivity a = feed();

        // The post inserted last is on top: position p shows "Feed post " followed by 12 − p.
        assertEquals("Feed post 12", shown(a, 0, R.id.postText));
        assertEquals("Bea", shown(a, 0, R.id.postAuthor));
        assertEquals("Ghana", shown(a, 0, R.id.postAuthorLocation));
        assertEquals("Rabbit", shown(a, 0, R.id.postCategory));
        // A new post has no comments, and the label keeps the plural even so.
        assertEquals("0 Comments", shown(a, 0, R.id.numberOfComments));
        // The list laid out to its end asks for the posts after the last one shown.
        ServerSupport.waitUntil(() -> FragmentCommunity.requestdata.size() >= 12 && !FragmentCommunity.requestdata.contains(null));
        // Following the same rule, position 9 shows post 12 − 9 = 3, and positions 10 and 11 show
        // posts 2 and 1.
        assertEquals("Feed post 3", shown(a, 9, R.id.postText));
        assertEquals("Feed post 2", shown(a, 10, R.id.postText));
        assertEquals("Feed post 1", shown(a, 11, R.id.postText));
        // Laying out the last rows can start another page request, so this waits for its loading
        // row to clear before refreshing.
        ServerSupport.waitUntil(() -> !FragmentCommunity.requestdata.contains(null)); // no page on its way

        post(bea, "Fresh post", "Pig");
        SwipeRefreshLayout swipe = a.findViewById(R.id.postsSwipeRefreshLayout);
        // The refresh spinner is switched on by hand before the listener is called, as a real
        // swipe does before it fires.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The refresh fetches again from the start, so the post made after loading comes first and
        // everything else shifts down one place.
        onTop(a, "Fresh post");
        assertEquals("Feed post 12", shown(a, 1, R.id.postText));
        // The feed lays all its posts out, its end always shown, and asks for page after page until the user leaves it.
        a.onBackPressed();
    }

    @Test
    public void searchFindsPostsByKeyword() {
        // Two of the three posts contain the keyword, in different cases, and one does not.
        String bea = bea("m02-bea@community.test");
        post(bea, "Selling zebu heifers", "Cow");
        post(bea, "Rabbit hutch for sale", "Rabbit");
        post(bea, "Zebu calves weaned", "Cow");
        Ui.signedIn("m02@community.test", "Rabbits");
        FragmentActivity a = feed();

        // The first tap only reveals the field, and the tap after typing runs the search.
        a.findViewById(R.id.img_search).performClick(); // shows the search field
        // Typed in upper case, while the posts say "Zebu" and "zebu", so passing shows the match
        // ignores case.
        Ui.text(a, R.id.edt_search, "ZEBU");
        a.findViewById(R.id.img_search).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_search_close).getVisibility());
        // The answer takes the feed's place (which shows the newest post on top too); no feed page is loaded after it.
        ServerSupport.waitUntil(() -> posts().size() == 2 && !FragmentCommunity.requestdata.contains(null));
        assertEquals("Zebu calves weaned", shown(a, 0, R.id.postText));
        assertEquals("Selling zebu heifers", shown(a, 1, R.id.postText)); // the rabbit post does not match
        // Exactly two entries and no null shows that the results replaced the whole feed and no
        // feed page was added after them.
        assertEquals(2, FragmentCommunity.requestdata.size());

        Ui.text(a, R.id.edt_search, "no-such-word");
        a.findViewById(R.id.img_search).performClick();
        // A search with no results hides the list instead of showing it empty.
        ServerSupport.waitUntil(() -> list(a).getVisibility() == View.GONE);
    }

    @Test
    public void filterShowsMyPostsOfACategoryAndIsKept() {
        String bea = bea("m03-bea@community.test");
        // Ui.signedIn returns the user's id, which lets the test seed posts owned by the signed-in
        // user.
        String me = Ui.signedIn("m03@community.test", "Rabbits");
        post(me, "My rabbit post", "Rabbit");
        post(me, "My pig post", "Pig");
        post(bea, "Bea's rabbit post", "Rabbit");
        FragmentActivity a = feed();

        // The filter opens from a static view that the drawer exposes.
        NavigationDrawer.img_setting2.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.filterLayout).getVisibility());
        a.findViewById(R.id.peopleILiked).performClick();
        a.findViewById(R.id.categoryFarmingNews).performClick();
        a.findViewById(R.id.applyFilter).performClick();
        // Applying the filter closes its panel.
        assertEquals(View.GONE, a.findViewById(R.id.filterLayout).getVisibility());
        // Only one post is both the user's own and in the Rabbit category.
        ServerSupport.waitUntil(() -> posts().size() == 1);
        assertEquals("My rabbit post", shown(a, 0, R.id.postText));
        // The choices are stored in the "pref" preferences as "mypost" and ",Rabbit". The category
        // value starts with a comma.
        assertEquals("mypost", Ui.prefs("pref").getString("userselect,s", ""));
        assertEquals(",Rabbit", Ui.prefs("pref").getString("category,s", ""));

        // A new home activity and feed read the stored filter back, so the filtered view outlives
        // the screen.
        FragmentActivity again = feed();
        ServerSupport.waitUntil(() -> !FragmentCommunity.requestdata.contains(null));
        assertEquals(1, Ui.count(list(again)));
        assertEquals("My rabbit post", shown(again, 0, R.id.postText));
    }

    @Test
    public void writesAPostWithPhotos() throws IOException {
        String me = Ui.signedIn("m04@community.test", "Rabbits");
        FragmentActivity a = feed();
        // Two colours give two files with different bytes, so each stored image can be matched to
        // its own file.
        File doe = picture(new File(a.getCacheDir(), "doe.png"), 0xCC3333);
        File buck = picture(new File(a.getCacheDir(), "buck.png"), 0x3333CC);

        compose(a, "Two new breeders", R.id.farmingNewsCategory);
        // Picked in the order doe, buck, which is the order the stored paths are checked in below.
        pickPhotos(a, doe, buck);
        assertEquals(View.VISIBLE, a.findViewById(R.id.attachmentLayout).getVisibility());
        a.findViewById(R.id.addPostIcon).performClick();

        Map<String, String> saved = stored(me, "Two new breeders");
        // The category view clicked in compose() stores "Rabbit" for this user.
        assertEquals("Rabbit", saved.get("category"));
        // The stored "image" field lists the uploaded paths separated by commas.
        String[] images = saved.get("image").split(",");
        assertEquals(2, images.length);
        // The uploaded bytes must equal the files, so nothing is re-encoded between picking and
        // storing.
        assertArrayEquals(Files.readAllBytes(doe.toPath()), served(images[0]));
        assertArrayEquals(Files.readAllBytes(buck.toPath()), served(images[1]));
        onTop(a, "Two new breeders");
        // Posting closes the composer.
        assertEquals(View.GONE, a.findViewById(R.id.addPostLayout).getVisibility());
        View row = Ui.row(list(a), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.postImage1).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.postImage2).getVisibility());
        // Each picture fills one image slot, and unused slots stay GONE.
        assertEquals(View.GONE, row.findViewById(R.id.postImage3).getVisibility());

        compose(a, "Only words this time", R.id.farmingNewsCategory);
        a.findViewById(R.id.addPostIcon).performClick();
        // With no picture attached, "image" stays null, so the earlier post's pictures did not
        // carry over into this one.
        assertNull(stored(me, "Only words this time").get("image"));
        onTop(a, "Only words this time");
    }

    @Test
    public void postWithoutCategoryIsRefused() {
        String me = Ui.signedIn("m04-nocat@community.test", "Rabbits");
        FragmentActivity a = feed();
        // Opens the composer but never picks a category, to reach the refusal.
        a.findViewById(R.id.lineartop).performClick();
        Ui.text(a, R.id.postMessage, "Forgot the category");
        a.findViewById(R.id.addPostIcon).performClick();
        assertEquals("Please Select Category..!", Ui.toast());
        // The refusal happens before any upload, so no row reaches the server.
        assertTrue(Ui.rows(POSTS, me).isEmpty());
    }

    @Test
    public void writesAPostWithAVideo() throws IOException {
        String me = Ui.signedIn("m04-video@community.test", "Rabbits");
        FragmentActivity a = feed();
        File clip = new File(a.getCacheDir(), "kits.mp4");
        // The contents need not be a real video, because the upload is checked byte for byte.
        Files.write(clip.toPath(), "a short video".getBytes("UTF-8"));

        compose(a, "Kits at play", R.id.newsCategory);
        pickVideo(a, clip);
        assertEquals(View.VISIBLE, a.findViewById(R.id.postvideoAttachment).getVisibility());
        a.findViewById(R.id.addPostIcon).performClick();

        Map<String, String> saved = stored(me, "Kits at play");
        // The newsCategory view stores "News".
        assertEquals("News", saved.get("category"));
        // The stored "video" field holds one path, and its served bytes must equal the picked
        // file.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), served(saved.get("video")));
        onTop(a, "Kits at play");
        assertEquals(View.VISIBLE, Ui.row(list(a), 0).findViewById(R.id.rl_video).getVisibility());
    }

    @Test
    public void videoOverTwentyMegabytesIsRefused() throws IOException {
        Ui.signedIn("m04-long@community.test", "Rabbits");
        FragmentActivity a = feed();
        File film = new File(a.getCacheDir(), "film.mp4");
        try (RandomAccessFile f = new RandomAccessFile(film, "rw")) {
            // 20971521 bytes is 20 × 1024 × 1024 + 1, one byte over the limit. setLength gives the
            // file that size without writing its contents.
            f.setLength(20971521);
        }
        compose(a, "A long film", R.id.newsCategory);
        pickVideo(a, film);
        assertEquals("Video Size Long!...", Ui.toast());
        // The refused video is not attached, so the attachment area stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.attachmentLayout).getVisibility());
    }

    @Test
    public void editsMyPostWithACameraPhoto() throws IOException {
        String me = Ui.signedIn("m05@community.test", "Rabbits");
        // Keeps the seeded row, so its id can show later that editing changed this row and did not
        // add a new one.
        Map<String, String> mine = post(me, "Hay for sale", "Rabbit");
        FragmentActivity a = feed();

        // The options of the user's own post offer Edit.
        Ui.row(list(a), 0).findViewById(R.id.optionsLayout).performClick();
        choose("Edit");
        // Edit loads the old message into the composer, which is searched from the root view
        // because the field lives in that layout.
        assertEquals("Hay for sale", Ui.textOf(a.findViewById(R.id.addPostLayout).getRootView(), R.id.postMessage));
        Ui.text(a, R.id.postMessage, "Hay and straw for sale");
        a.findViewById(R.id.selectCategoryIcon).performClick();
        // The dairyFarmingCategory view stores "Pig", as the check on the saved row shows.
        a.findViewById(R.id.dairyFarmingCategory).performClick();
        grantStorageAndCamera();
        // Registered before the camera starts, so the media store calls made for the camera output
        // resolve to Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        a.findViewById(R.id.addPictureFromCameraIcon).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        // The started intent must be an image capture, so the camera, not the gallery, was asked.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app has already created the output file in the "myfirm" folder before starting the
        // camera, and the test writes the photo into the first file there, since listFiles() has
        // no set order.
        picture(new File(Environment.getExternalStorageDirectory(), "myfirm").listFiles()[0], 0x33CC33);
        // The camera answers with no data, so the app reads the photo from the file it chose
        // itself.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        a.findViewById(R.id.addPostIcon).performClick();

        Map<String, String> saved = stored(me, "Hay and straw for sale");
        // The same id shows the edit updated the seeded row.
        assertEquals(mine.get("id"), saved.get("id"));
        assertEquals("Pig", saved.get("category"));
        // The served image must equal image.jpg in the app's files folder, which is the file the
        // app uploads.
        assertArrayEquals(Files.readAllBytes(new File(a.getFilesDir(), "image.jpg").toPath()), served(saved.get("image")));
        onTop(a, "Hay and straw for sale");
        // Editing left exactly one post for this user.
        assertEquals(1, Ui.rows(POSTS, me).size());
    }

    @Test
    public void deletesMyPost() {
        String me = Ui.signedIn("m06@community.test", "Rabbits");
        post(me, "Cage to give away", "Rabbit");
        FragmentActivity a = feed();
        // Counted before deleting, to check the feed drops exactly one post.
        int before = posts().size();

        Ui.row(list(a), 0).findViewById(R.id.optionsLayout).performClick();
        // Delete asks for confirmation, and the dialog's positive button confirms it.
        choose("Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for both the server row to go and the local list to shrink by one.
        ServerSupport.waitUntil(() -> Ui.rows(POSTS, me).isEmpty() && posts().size() == before - 1);
        // The deleted post was on top, so a different message must now be first.
        assertNotEquals("Cage to give away", FragmentCommunity.requestdata.get(0).get("message"));
    }

    @Test
    public void reportsSomeonesPost() {
        Map<String, String> theirs = post(bea("m07-bea@community.test"), "Miracle cure, cheap", "News");
        String me = Ui.signedIn("m07@community.test", "Rabbits");
        FragmentActivity a = feed();

        Ui.row(list(a), 0).findViewById(R.id.optionsLayout).performClick();
        // For someone else's post, the first option opens the report dialog.
        Ui.dialogItem(0);
        Dialog reason = ShadowDialog.getLatestDialog();
        // The reason field has no id, so it is found by walking the dialog's view tree.
        field(reason.getWindow().getDecorView()).setText("Spam");
        ((AlertDialog) reason).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the toast, because the report is stored in the background.
        Ui.awaitToast("Successfully Reported..");
        Map<String, String> report = Ui.rows("community_reports", me).get(0);
        // The report row links to the post through "postid" and keeps the reason typed as its
        // message.
        assertEquals(theirs.get("id"), report.get("postid"));
        assertEquals("Spam", report.get("message"));
    }

    /** The text field of a dialog that the code builds around a bare EditText. */
    private static EditText field(View v) {
        // Depth-first: returns the first EditText in child order, or null if there is none.
        if (v instanceof EditText) return (EditText) v;
        // The instanceof test comes before the cast in the loop condition, so a leaf view ends the
        // loop without casting.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText f = field(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void likesAPostAndTakesTheLikeBack() {
        Map<String, String> theirs = post(bea("m08-bea@community.test"), "Our first litter", "Rabbit");
        String me = Ui.signedIn("m08@community.test", "Rabbits");
        FragmentActivity a = feed();
        // A snapshot of every like, taken before tapping, so taking the like back can be checked
        // as a return to this count.
        List<Map<String, String>> likes = ServerSupport.rows("community_likes");

        View row = Ui.row(list(a), 0);
        row.findViewById(R.id.linearlikes).performClick();
        // The count changes on screen at once, before the server is updated, which is why the
        // server is polled next.
        assertEquals("1", Ui.textOf(row, R.id.numberOfLikes));
        ServerSupport.waitUntil(() -> ServerSupport.rows("community_likes").stream()
                .anyMatch(l -> l.get("postcode").equals(theirs.get("id")) && l.get("userid").equals(me)));

        // The row is fetched again so the second tap goes to the row as it is laid out now.
        row = Ui.row(list(a), 0);
        row.findViewById(R.id.linearlikes).performClick();
        assertEquals("0", Ui.textOf(row, R.id.numberOfLikes));
        // Unliking removes the row, so the table size returns to the snapshot.
        ServerSupport.waitUntil(() -> ServerSupport.rows("community_likes").size() == likes.size());
    }

    @Test
    public void readsAndWritesComments() {
        String bea = bea("m09-bea@community.test");
        Map<String, String> theirs = post(bea, "Which pellets do you use?", "Rabbit");
        // Seeds an existing comment by the post's author, linked to the post by its id under
        // "postcode".
        Ui.put(COMMENTS, "postcode", theirs.get("id"), "userid", bea, "comment", "Any with 16% protein", "curdate", "2024-05-02 08:00:00");
        String me = Ui.signedIn("m09@community.test", "Rabbits");
        FragmentActivity a = feed();
        // The feed shows the seeded comment's count before the comments open.
        assertEquals("1 Comments", shown(a, 0, R.id.numberOfComments));

        ListView lst = comments(a, 1);
        assertEquals("Any with 16% protein", comment(lst, 0, R.id.tvmsg));
        assertEquals("Bea", comment(lst, 0, R.id.tvname));
        Dialog popup = ShadowDialog.getLatestDialog();
        // Posting with an empty field is refused with a toast, and the list stays at one row.
        popup.findViewById(R.id.tvpost).performClick();
        assertEquals("No Comments to post", Ui.toast());

        ((EditText) popup.findViewById(R.id.edtcomment)).setText("Timothy hay and pellets");
        popup.findViewById(R.id.tvpost).performClick();
        // The new comment is added at the end, after the seeded one.
        ServerSupport.waitUntil(() -> lst.getAdapter().getCount() == 2);
        assertEquals("Timothy hay and pellets", comment(lst, 1, R.id.tvmsg));
        assertEquals("Sam", comment(lst, 1, R.id.tvname));
        // The first comment row stored for the signed-in user is the one just posted.
        Map<String, String> saved = Ui.rows(COMMENTS, me).get(0);
        assertEquals(theirs.get("id"), saved.get("postcode"));
        assertEquals("Timothy hay and pellets", saved.get("comment"));
    }

    @Test
    public void editsAndDeletesMyComment() {
        Map<String, String> theirs = post(bea("m10-bea@community.test"), "Show results are out", "News");
        String me = Ui.signedIn("m10@community.test", "Rabbits");
        // Seeds a comment by the signed-in user, so the comment menu offers Edit and Delete.
        Ui.put(COMMENTS, "postcode", theirs.get("id"), "userid", me, "comment", "Congrats", "curdate", "2024-05-02 08:00:00");
        FragmentActivity a = feed();
        ListView lst = comments(a, 1);

        // Clicking a comment opens its menu, where Edit and Delete are offered.
        lst.performItemClick(Ui.row(lst, 0), 0, 0);
        Ui.menu("Edit");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.comment)).setText("Congratulations to all");
        Ui.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Waits for both the success toast and the reloaded list, which keeps one row.
        ServerSupport.waitUntil(() -> "Successfully!!".equals(Ui.toast()) && lst.getAdapter().getCount() == 1);
        assertEquals("Congratulations to all", comment(lst, 0, R.id.tvmsg));
        // The edit changed the stored row as well as the shown text.
        assertEquals("Congratulations to all", Ui.rows(COMMENTS, me).get(0).get("comment"));

        lst.performItemClick(Ui.row(lst, 0), 0, 0);
        Ui.menu("Delete");
        // Delete has no confirmation step, so the wait follows the menu choice directly.
        ServerSupport.waitUntil(() -> Ui.rows(COMMENTS, me).isEmpty() && lst.getAdapter().getCount() == 0);
    }

    @Test
    public void copiesAPostsText() {
        post(bea("m11-bea@community.test"), "Call 555 0199 for kits", "Rabbit");
        Ui.signedIn("m11@community.test", "Rabbits");
        FragmentActivity a = feed();
        // A long click on the post's text copies it.
        Ui.row(list(a), 0).findViewById(R.id.postText).performLongClick();
        assertEquals("Copied to clipboard", Ui.toast());
        // The whole post text lands on the clipboard, unchanged.
        assertEquals("Call 555 0199 for kits", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void savesAPostsImageToTheGallery() throws IOException {
        Ui.signedIn("m12@community.test", "Rabbits");
        FragmentActivity a = feed();
        compose(a, "Our rabbitry", R.id.farmingNewsCategory);
        pickPhotos(a, picture(new File(a.getCacheDir(), "barn.png"), 0x996633));
        a.findViewById(R.id.addPostIcon).performClick();
        onTop(a, "Our rabbitry");
        // Withdraws the storage write grant, so the first save attempt has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ui.row(list(a), 0).findViewById(R.id.postImage).performClick();
        // The first item of the image dialog saves the picture.
        Ui.dialogItem(0);
        // Without the grant, the app requests the write permission instead of saving.
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        grantStorageAndCamera();

        // After the grant the same steps save the file.
        Ui.row(list(a), 0).findViewById(R.id.postImage).performClick();
        Ui.dialogItem(0);
        Ui.awaitToast("Image Saved");
        File[] saved = new File(Environment.getExternalStorageDirectory(), "MyFarm Images").listFiles();
        // Exactly one file in the "MyFarm Images" folder shows that the refused attempt wrote
        // nothing.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    /** D-10: a push about a comment starts the drawer on the commented post alone. */
    @Test
    public void pushOpensTheCommentedPost() {
        String bea = bea("d10-bea@community.test");
        Map<String, String> commented = post(bea, "Post with a new comment", "Rabbit");
        // A later post is added, so that the commented post is not the newest, and showing it on
        // top must come from the push.
        post(bea, "A later post", "Rabbit");
        Ui.signedIn("d10@community.test", "Rabbits");
        // Set before the activity is built, since the drawer may read it while it starts.
        Ui.prefs("fragment").edit().putInt("success", 0).commit();
        // The push opens the drawer directly, with the post's id under "cmtid".
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NavigationDrawer.class).putExtra("cmtid", commented.get("id"));
        FragmentActivity a = loaded(Robolectric.buildActivity(NavigationDrawer.class, push).setup().get());
        // The commented post is first, ahead of the later post.
        assertEquals("Post with a new comment", shown(a, 0, R.id.postText));
        ServerSupport.waitUntil(() -> !FragmentCommunity.requestdata.contains(null)); // the next page, older posts
        // After older posts load, the commented post appears exactly once. The stream can call
        // p.get safely, because the wait above left no null loading row.
        assertEquals(1, FragmentCommunity.requestdata.stream().filter(p -> p.get("id").equals(commented.get("id"))).count());
    }

    @Test
    public void everyDrawerJoinsThePlatform() {
        post(bea("join-bea@community.test"), "Hello from every farm", "News");
        // Each drawer signs in a user of that species. Horses opens NavigationDrawer_second, for
        // which loaded() skips the bell.
        for (String species : new String[] {"Pigs", "Goats", "Chicken", "Horses"}) {
            Ui.signedIn("join-" + species + "@community.test", species);
            // The species is the assertion's message, so a failure names the drawer that did not
            // show the post.
            assertEquals(species, "Hello from every farm", shown(joinPlatform(Ui.home()), 0, R.id.postText));
        }
    }
}

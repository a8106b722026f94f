package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.myinnos.awesomeimagepicker.activities.AlbumSelectActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The photo jobs of one gallery screen (list, upload from the album picker or the camera, delete), run for each
 * species that has them, each from the home through the parent's row and its gallery button; each subclass names the
 * parent kind, the screen and its species' tables.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GalleryJobs {
    private final Parents parents;
    private final Class<? extends Activity> screen;
    /** (species as spnvalue/animals holds it, table of its photos) pairs. */
    private final String[] species;

    GalleryJobs(Parents parents, Class<? extends Activity> screen, String... species) {
        this.parents = parents;
        this.screen = screen;
        this.species = species;
    }

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** The gallery as the user opens it from the parent's row, once its photos have loaded. */
    private Activity open(String animal) {
        Activity gallery = parents.open(animal, true, screen);
        ServerSupport.waitUntil(() -> photos(gallery).getAdapter() != null);
        return gallery;
    }

    /** Signs in a user of this species for the job and stores a parent of theirs; returns {user, parent id, its name}. */
    private String[] parent(String job, String animal) {
        String u = Ui.signedIn(getClass().getSimpleName() + "." + job + "." + animal + "@galleries.test", animal);
        String[] parent = parents.store(animal, u);
        return new String[] {u, parent[0], parent[1]};
    }

    private static RecyclerView photos(Activity gallery) {
        return (RecyclerView) gallery.findViewById(R.id.recycler_view);
    }

    /** The URLs the gallery listed, as it hands them to Picasso. */
    @SuppressWarnings("unchecked")
    private static List<String> urls(Activity gallery) throws Exception {
        Class<?> screen = gallery.getClass();
        while (!java.util.Arrays.asList(screen.getDeclaredFields()).stream().anyMatch(f -> f.getName().equals("images"))) {
            screen = screen.getSuperclass();
        }
        Field images = screen.getDeclaredField("images");
        images.setAccessible(true);
        return (List<String>) images.get(gallery);
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Taps Add (the storage and camera permissions granted), chooses Camera or Image, and returns the request made. */
    private static ShadowActivity.IntentForResult add(Activity gallery, int choice) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gallery.findViewById(R.id.btn_addimg).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
        return shadowOf(gallery).getNextStartedActivityForResult();
    }

    /** Waits until the gallery shows this many photos. */
    private static void shows(Activity gallery, int count) {
        ServerSupport.waitUntil(() -> Ui.count(photos(gallery)) == count);
    }

    /** The gallery shows the user's photos of this parent alone, at absolute URLs, under the parent's name. */
    @Test
    public void list() throws Exception {
        for (int s = 0; s < species.length; s += 2) {
            String[] up = parent("list", species[s]);
            Ui.put(species[s + 1], "userid", up[0], "dbid", up[1], "Photo", "uploads/a.jpg");
            Ui.put(species[s + 1], "userid", up[0], "dbid", up[1], "Photo", "uploads/b.jpg");
            Ui.put(species[s + 1], "userid", up[0], "dbid", "9" + up[1], "Photo", "uploads/c.jpg");
            Ui.put(species[s + 1], "userid", "another user", "dbid", up[1], "Photo", "uploads/d.jpg");
            Activity gallery = open(species[s]);
            assertEquals(up[2] + " Gallery", ((TextView) gallery.findViewById(R.id.tvtitle)).getText().toString());
            assertEquals(species[s], 2, Ui.count(photos(gallery)));
            List<String> urls = urls(gallery);
            assertTrue(urls.get(0), urls.get(0).matches("https?://[a-z.-]+/uploads/a\\.jpg") && urls.get(1).endsWith("/uploads/b.jpg"));
        }
    }

    /** Two pictures picked at once in the album picker are uploaded, stored under the parent and listed as sent. */
    @Test
    public void uploadFromAlbum() throws Exception {
        for (int s = 0; s < species.length; s += 2) {
            String[] up = parent("album", species[s]);
            Activity gallery = open(species[s]);
            ShadowActivity.IntentForResult pick = add(gallery, 1);
            AlbumSelectActivity album = Robolectric.buildActivity(AlbumSelectActivity.class, pick.intent).setup().get();
            byte[][] sent = {("first photo of " + species[s]).getBytes(), ("second photo of " + species[s]).getBytes()};
            ClipData clip = null;
            for (int i = 0; i < sent.length; i++) {
                File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album" + i + ".jpg");
                Files.write(f.toPath(), sent[i]);
                if (clip == null) clip = ClipData.newRawUri("", Uri.fromFile(f));
                else clip.addItem(new ClipData.Item(Uri.fromFile(f)));
            }
            Intent chosen = new Intent();
            chosen.setClipData(clip);
            shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
            shadowOf(gallery).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
            shows(gallery, 2);
            for (int i = 0; i < sent.length; i++) assertArrayEquals(species[s], sent[i], fetch(urls(gallery).get(i)));
            assertEquals(2, Ui.rows(species[s + 1], up[0]).stream().filter(r -> r.get("dbid").equals(up[1])).count());
        }
    }

    /**
     * Taps the button and picks a picture from the gallery that the chooser it starts offers (beside the camera,
     * whose file:// output the device's media provider scans).
     */
    static void pickFromGallery(Activity form, View button) {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        button.performClick();
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        shadowOf(form.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(chosen));
    }

    /**
     * The device's media provider, as far as starting the camera goes: with the app's target SDK below 30, Android
     * hands the file:// output of ACTION_IMAGE_CAPTURE to its scan_file call and puts the URI that comes back in
     * its place; here the file's own.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A picture taken with the camera is scaled, saved and uploaded; the gallery lists the file sent. */
    @Test
    public void uploadFromCamera() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        parent("camera", species[0]);
        Activity gallery = open(species[0]);
        ShadowActivity.IntentForResult shot = add(gallery, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        shadowOf(gallery).receiveResult(shot.intent, Activity.RESULT_OK, null);
        shows(gallery, 1);
        File[] saved = gallery.getFilesDir().listFiles((dir, name) -> name.startsWith("image") && name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertArrayEquals(Files.readAllBytes(saved[0].toPath()), fetch(urls(gallery).get(0)));
        saved[0].delete();
    }

    /** Tapping a photo and confirming deletes it: the reopened gallery shows none, and the server holds none. */
    @Test
    public void delete() {
        for (int s = 0; s < species.length; s += 2) {
            String[] up = parent("delete", species[s]);
            Ui.put(species[s + 1], "userid", up[0], "dbid", up[1], "Photo", "uploads/e.jpg");
            Activity gallery = open(species[s]);
            Ui.row(photos(gallery), 0).findViewById(R.id.iv1).performClick();
            ShadowToast.reset();
            Ui.dialogButton(android.app.AlertDialog.BUTTON_POSITIVE);
            Ui.awaitToast("Deleted!");
            Activity reopened = Ui.next(gallery, screen);
            ServerSupport.waitUntil(() -> photos(reopened).getAdapter() != null);
            assertEquals(species[s], 0, Ui.count(photos(reopened)));
            assertTrue(Ui.rows(species[s + 1], up[0]).isEmpty());
        }
    }
}

/*
 * Robolectric tests of reading a QR code from a gallery image. The drawer's scan button offers a
 * choice, and the Gallery item starts Main2Activity for a result; that screen in turn starts a
 * picker for a result. Each result is handed back by hand with receiveResult, first to
 * Main2Activity and then to the drawer. qrImage writes a real PNG of a code so decoding runs on
 * actual pixels. A file holding plain text covers the failure path, which must end as a cancelled
 * result and a "Scan Cancelled" toast.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;
import com.lanradex.mt.myfarm.scanner.Main2Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * NATIVE graphics mode gives real Bitmap pixels and PNG encoding and decoding, which qrImage and
 * the image decoding need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** Taps the drawer's scan button and picks Gallery; returns the scan screen that the drawer starts for a result. */
    private static Intent galleryScan(NavigationDrawer drawer) {
        // Clears earlier starts, so the started-for-result activity read at the end is the one
        // this click chain caused.
        shadowOf(drawer).clearNextStartedActivities();
        drawer.findViewById(R.id.imgscan).performClick();
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Clicks the entry at position 1, passing its child view and the same id.
        items.performItemClick(items.getChildAt(1), 1, 1);
        return shadowOf(drawer).getNextStartedActivityForResult().intent;
    }

    @Test
    public void codeFromAGalleryImageShowsInTheAnimalReport() throws Exception {
        SettingsTest.signedIn("scan-gallery@scan.test", "Rabbits");
        NavigationDrawer drawer = Robolectric.buildActivity(NavigationDrawer.class).setup().get();
        Intent gallery = galleryScan(drawer);
        assertEquals(Main2Activity.class.getName(), gallery.getComponent().getClassName());
        // The drawer's intent is replayed into a built Main2Activity, as Android would start it.
        Main2Activity main2 = Robolectric.buildActivity(Main2Activity.class, gallery).setup().get();
        Intent pick = shadowOf(main2).getNextStartedActivityForResult().intent;
        // Answers Main2Activity's picker with a file URI to an image that encodes "D12 Bella".
        shadowOf(main2).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qrImage("D12 Bella"))));
        // Forwards Main2Activity's result code and intent to the drawer under the drawer's
        // original request intent.
        shadowOf(drawer).receiveResult(gallery, shadowOf(main2).getResultCode(), shadowOf(main2).getResultIntent());

        Dialog report = ShadowDialog.getLatestDialog();
        // The decoded text is expected verbatim as the message of the latest dialog.
        assertEquals("D12 Bella", ((TextView) report.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aGalleryFileThatIsNotAnImageEndsAsACancelledScan() throws Exception {
        SettingsTest.signedIn("scan-not-image@scan.test", "Rabbits");
        NavigationDrawer drawer = Robolectric.buildActivity(NavigationDrawer.class).setup().get();
        Intent gallery = galleryScan(drawer);
        Main2Activity main2 = Robolectric.buildActivity(Main2Activity.class, gallery).setup().get();
        Intent pick = shadowOf(main2).getNextStartedActivityForResult().intent;
        // The file has a .png name but text content, so only decoding can reject it.
        File notAnImage = File.createTempFile("scan", ".png");
        Files.write(notAnImage.toPath(), "not an image".getBytes("UTF-8"));

        shadowOf(main2).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAnImage)));

        assertTrue(main2.isFinishing());
        // The failed decode must finish the screen with RESULT_CANCELED, which the drawer then
        // turns into the toast.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(main2).getResultCode());
        shadowOf(drawer).receiveResult(gallery, shadowOf(main2).getResultCode(), shadowOf(main2).getResultIntent());
        assertEquals("Scan Cancelled", ShadowToast.getTextOfLatestToast());
    }

    private static File qrImage(String text) throws Exception {
        // Encodes the text as a 200 × 200 module matrix, the same size as the bitmap, so each
        // pixel maps to one matrix cell.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Set cells become opaque black and all others opaque white.
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File file = File.createTempFile("scan", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 does not change the output;
            // try-with-resources closes the stream before the file is returned.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

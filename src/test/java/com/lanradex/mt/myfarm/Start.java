package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Starts the program: the stand-in server, then the manifest's launcher activity under Robolectric; saves what it
 * shows into target/start.png. Run alone with {@code mvn -B test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    @Test
    public void launcherShowsLogin() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // This check has to pass before get(0) below is safe to call, and it also rules out a
        // second launcher.
        assertEquals(1, launchers.size());
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        assertEquals("com.lanradex.mt.myfarm.activitys.Login", launcher.getName());

        // visible() attaches the window and lays out the decor, so its width and height are
        // non-zero; Bitmap.createBitmap throws for a zero size.
        Activity shown = Robolectric.buildActivity(launcher, main).setup().visible().get();
        View decor = shown.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size, so the PNG matches the window in pixels,
        // with alpha kept.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write fails the test instead of silently leaving no picture.
            throw new AssertionError(e);
        }
    }
}

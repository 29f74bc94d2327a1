/*
 * Starts whichever activity the manifest marks as launcher, resolving it through the package
 * manager instead of naming it, and lets it settle before capturing the screen. The image search
 * URL is written to preferences before the activity is built so the activity reads the local
 * ImageSearchServer's address. After a fixed settling period the decor view is drawn into a bitmap
 * and written as a PNG, which must end up non-empty.
 */
package com.gallalor.sheetofpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import imagesearch.server.ImageSearchServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the manifest's launcher activity the way the system does, optionally with a file given
 * as a VIEW intent (-Dstart.file=...), lets it settle and saves the screen (-Dstart.png=..., by
 * default target/start.png). The image search points at the stand-in server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    @Test
    public void launcherShowsItsLayout() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        // The manifest must declare exactly one launcher activity; with none or several, the test
        // cannot choose.
        assertEquals(1, launchers.size());
        // setClassName changes the same intent object, so main and intent now name the resolved
        // activity.
        Intent intent = main.setClassName(context, launchers.get(0).activityInfo.name);
        String file = System.getProperty("start.file");
        if (file != null && !file.isEmpty()) {
            // A VIEW intent replaces it but keeps the resolved component, so the same activity
            // opens with the file's absolute URI.
            intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(file).getAbsoluteFile())).setComponent(intent.getComponent());
        }
        // The image search endpoint of a run is the stand-in server on this machine.
        ImageSearchServer search = new ImageSearchServer("paper sheet", "pen", "tree");
        // commit() writes synchronously, so the URL is stored before the activity is built below
        // and reads it.
        context.getSharedPreferences("image_search", Context.MODE_PRIVATE).edit().putString("url", search.url()).commit();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Twenty rounds of idling and 50 ms real sleeps give about a second for background work to
        // post its results.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs whatever the final sleep allowed to be posted.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        assertNotNull(root.findViewById(R.id.fragment_placeholder_sheet));
        // Bitmap.createBitmap rejects zero sizes, so the view must have been laid out.
        assertTrue(root.getWidth() > 0 && root.getHeight() > 0);
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
        // Creates the default target directory if it does not exist.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
        search.close();
    }
}

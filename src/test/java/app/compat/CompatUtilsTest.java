/*
 * Robolectric tests of CompatUtils. runOnUiThreadAndWait must hold its calling thread until the
 * main looper has run the task. openOrShareUri must wrap a send or view intent in a chooser, take
 * the MIME type from the file extension and grant read access to each package that resolves the
 * chooser.
 */
package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompatUtilsTest {
    /** Records the packages it grants read access to. */
    public static class GrantingActivity extends Activity {
        /**
         * Entries read "package uri flags", one per grant, recorded in place of a real grant.
         */
        final List<String> granted = new ArrayList<>();
        @Override public void grantUriPermission(String pkg, Uri uri, int modeFlags) {
            granted.add(pkg + " " + uri + " " + modeFlags);
        }
    }

    @Test
    public void runOnUiThreadAndWaitBlocksTheCallerUntilTheMainThreadRanTheTask() throws Exception {
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        AtomicBoolean returned = new AtomicBoolean();
        Thread worker = new Thread(() -> {
            CompatUtils.runOnUiThreadAndWait(() -> ranOn.set(Thread.currentThread()));
            returned.set(true);
        });
        worker.start();
        // Waits up to 500 rounds of 10 ms for the worker's task to be queued; the main looper runs
        // it only when the test idles it.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        worker.join(200);
        // After 200 ms the worker must still be blocked, since its task has not run.
        assertFalse(returned.get());
        assertTrue(worker.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        worker.join(5000);
        assertTrue(returned.get());
        // The task ran on the main looper's thread, not on the worker.
        assertSame(Looper.getMainLooper().getThread(), ranOn.get());
    }

    @Test
    public void openOrShareUriStartsAChooserWithTheTypeAndGrantsEveryResolvedPackage() {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        GrantingActivity activity = Robolectric.buildActivity(GrantingActivity.class).setup().get();
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.example.viewer";
        // One package resolves chooser intents, so exactly one grant is expected.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), target);
        // The uppercase extension must still map to image/png.
        Uri uri = Uri.parse("file:///sdcard/Sheet.PNG");

        CompatUtils.openOrShareUri(uri, activity, true);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Mode flag value 1 is FLAG_GRANT_READ_URI_PERMISSION.
        assertEquals(List.of("com.example.viewer " + uri + " 1"), activity.granted);

        // With false the chooser wraps an ACTION_VIEW intent that carries the URI as data, with
        // the same type.
        CompatUtils.openOrShareUri(uri, activity, false);
        Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData());
        assertEquals("image/png", view.getType());
    }
}

/*
 * Runs one small job picked by kind, using two captured objects whose types depend on the kind.
 * Kind 6 reports the consent manager's state to one listener. Kind 7 initializes the ads SDK and
 * routes readiness to a FormCallback. Kind 9 passes an AdView to a view callback. Kind 25 writes a
 * sheet file from a save job's action files under a timed lock, then finishes the job. Kind 26
 * lists the stored sheets and hands them, sorted, to an import callback. Any other kind does
 * nothing.
 */
package app.dispatch;

import android.app.Activity;
import android.app.job.JobParameters;
import android.os.PersistableBundle;

import app.compat.CompatUtils;
import app.compare.SheetComparator;
import app.editor.CachedElement;
import app.files.FileUtils;
import app.saving.ImportCallback;
import app.saving.SaveJobParams;
import app.saving.SheetRepository;
import app.saving.TimedLock;
import com.gallalor.sheetofpaperview.saving.SavingEngine;
import storage.SheetDirectories;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import app.ads.ConsentListener;
import app.ads.ConsentManager;
import app.ads.FormCallback;
import app.pool.ViewReadyCallback;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one of several small tasks, chosen by kind, on two captured values:
 * the ads' (6, 7, 9), the save job's body (25) and the sheet list (26).
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object captured0;
    public final Object captured1;

    /**
     * The arguments come in the order captured value, kind, captured value, unlike the field
     * order, so callers must put the kind in the middle.
     */
    public DispatchTask(Object captured0, int kind, Object captured1) {
        this.kind = kind;
        this.captured0 = captured0;
        this.captured1 = captured1;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6: {
                ConsentManager manager = (ConsentManager) captured0;
                // These checks throw if a captured value is null, before any callback is reached.
                Intrinsics.checkNotNullParameter(manager, "this$0");
                ConsentListener callback = (ConsentListener) captured1;
                Intrinsics.checkNotNullParameter(callback, "$callback");
                // onUpdated fires only once the form has been shown. onEnabledChanged fires every
                // time.
                if (manager.formShown) {
                    callback.onUpdated();
                }

                // The listener gets the current adsEnabled flag even when onUpdated was skipped. A
                // listener added before the form was shown therefore still learns whether ads are
                // on.
                callback.onEnabledChanged(manager.adsEnabled);
                break;
            }

            case 7: {
                Activity activity = (Activity) captured0;
                ConsentManager manager = (ConsentManager) captured1;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(manager, "this$0");
                FormCallback formCallback = new FormCallback(manager);
                // Initialization finishes asynchronously. The completion listener calls onReady,
                // which sets formShown, posts the consent update to the listeners and loads the
                // interstitial.
                MobileAds.initialize(activity, status -> formCallback.onReady());
                return;
            }

            case 9: {
                ViewReadyCallback callback = (ViewReadyCallback) captured0;
                Intrinsics.checkNotNullParameter(callback, "$onViewReady");
                AdView handle = (AdView) captured1;
                // The AdView itself is handed on as the ready view, without wrapping.
                callback.accept(handle);
                break;
            }

            case 25: {
                SavingEngine engine = (SavingEngine) captured0;
                engine.getClass();
                JobParameters job = (JobParameters) captured1;
                PersistableBundle extras = job.getExtras();
                // The sheet id, action files, destination, params line and cache flag used below
                // all come from the job's extras.
                SaveJobParams params = new SaveJobParams(extras);
                SheetDirectories diskCheck = (SheetDirectories) SheetRepository.getInstance(engine.getApplicationContext()).directories;
                diskCheck.getClass();
                // The lock expires 60 s from now (TimedLock adds the current time).
                long expiresAt = 60000L;
                long sheetId = params.sheetId;
                TimedLock lock = new TimedLock(diskCheck, sheetId, expiresAt);
                // The lock is acquired before the action files are checked, so the write below
                // happens while it is held.
                lock.acquire();
                File[] actions = params.actions;
                int missing = 0;
                // A null entry or one that is not a regular file counts as missing. With 6 missing
                // the job gives up. With 5 missing the write still goes ahead, and only null
                // entries are skipped when writing.
                for (File file : actions) {
                    if (file == null || !file.isFile()) {
                        missing++;
                    }
                }

                // Gives up when too many action files are missing.
                if (missing > 5) {
                    engine.jobFinished(job, false);
                } else {
                    try {
                        // FileWriter without append replaces any existing content of the
                        // destination.
                        FileWriter fileWriter = new FileWriter(params.dst);
                        try (BufferedWriter writer = new BufferedWriter(fileWriter)) {
                            // The output is "sheet==", the params line, "==", then each action on
                            // a new line, then a new line and "==end".
                            writer.write("sheet==\n");
                            writer.write(params.paramsLine);
                            writer.write("==\n");
                            for (File file : actions) {
                                if (file != null) {
                                    // A newline is written before each action, so every action
                                    // starts on its own line after the "==" line.
                                    writer.newLine();
                                    CachedElement.streamFromFile(file, writer);
                                }
                            }

                            writer.newLine();
                            writer.write("==end");
                            writer.close();
                            lock.release();
                            // Runs only after the file is written and the lock released, and only
                            // when the job asked for cache deletion.
                            if (params.deleteCaches) {
                                SheetDirectories directories = (SheetDirectories) SheetRepository.getInstance(engine.getApplicationContext()).directories;
                                // The content directory is created if absent and then emptied,
                                // unless the directories report the sheet as locked at that
                                // moment.
                                if (!directories.isLocked(sheetId)) {
                                    File cacheDir = directories.directoryFor(sheetId);
                                    File contentDir = new File(cacheDir, "content");
                                    contentDir.mkdirs();
                                    FileUtils.clearDirectory(contentDir);
                                }

                                // This is logged even when clearing was skipped because the sheet
                                // was reported locked.
                                CompatUtils.logDebug("Caches cleared.");
                            }

                            // Passing false tells the job scheduler not to reschedule this job.
                            engine.jobFinished(job, false);
                        }
                    } catch (Throwable e) {
                        // Any failure while writing releases the lock and ends the job without
                        // rescheduling; a partly written destination file stays as it is.
                        lock.release();
                        engine.jobFinished(job, false);
                    }
                }
                return;
            }

            case 26: {
                ImportCallback callback = (ImportCallback) captured1;
                SheetRepository repository = (SheetRepository) captured0;
                repository.getClass();
                try {
                    // The list is read from the repository's own sheets directory.
                    ArrayList sheets = repository.listSheets((File) repository.sheetsDir);
                    // Sheets are sorted before being handed to the callback.
                    sheets.sort(new SheetComparator(11));
                    if (callback != null) {
                        callback.onSheetsLoaded(sheets);
                    }
                } catch (Throwable e) {
                    // The stack trace is printed before the fallback reply.
                    e.printStackTrace();
                    // On failure a callback still receives an empty list, so it is never left
                    // without a reply. A null callback is skipped in both paths.
                    if (callback != null) {
                        callback.onSheetsLoaded(new ArrayList<>());
                    }
                }
                break;
            }
        }
    }
}

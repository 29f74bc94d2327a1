/*
 * Prepares one sheet save on a background thread and hands the write to a JobScheduler job run by
 * SavingEngine. It waits out any lock on the sheet, marks its own lock with a timed marker file,
 * and caches each element's JSON to a file. It then packs the cache paths, header text, ids and
 * destination into a PersistableBundle under the keys SaveJobParams reads back. The callback runs
 * once the bundle is built, the marker is removed, and the job is scheduled only if no other
 * marker appeared meanwhile.
 */
package app.saving;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.os.SystemClock;

import app.compat.CompatUtils;
import app.editor.CachedElement;
import app.sheet.FormatCallback;
import com.gallalor.sheetofpaperview.saving.SavingEngine;
import sheet.SheetFile;
import storage.SheetDirectories;
import app.files.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public final class SaveRunnable implements Runnable {
    public final Context context;
    public final boolean clearCaches;
    public final FormatCallback callback;

    public final SheetFile sheet;

    public SaveRunnable(SheetFile sheet, Context context, boolean clearCaches, FormatCallback callback) {
        this.sheet = sheet;
        this.context = context;
        this.clearCaches = clearCaches;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final SheetFile sp = sheet;
        final Context c = context;
        final boolean clearCache = clearCaches;
        final FormatCallback callback1 = callback;

        // Checked before any lock work, so an unattached sheet throws without leaving a marker
        // behind.
        if (sp.file == null) {
            throw new IllegalStateException("SHEETFormat object must be attached to file to be saved. Use attachToFile(File) method before saving.");
        }

        long sheetId = sp.getCreatedTime();
        // Polls every 300 ms with no time limit, so this thread blocks for as long as the sheet
        // stays locked.
        while (((SheetDirectories) SheetRepository.getInstance(c).directories).isLocked(sheetId)) {
            SystemClock.sleep(300L);
        }

        // Lock marker: an empty file named after its expiry time, deleted once the job is prepared
        SheetDirectories locks = (SheetDirectories) SheetRepository.getInstance(c).directories;
        long lockKey = sp.getCreatedTime();
        long lockDuration = 60_000L;
        // Same steps as TimedLock.acquire on a fresh lock, whose first release deletes the marker
        // named 0.
        FileUtils.delete(new File(locks.directoryFor(lockKey), String.valueOf(0L)));
        // With now = 1,000,000 the marker is named 1,060,000.
        long stamp = System.currentTimeMillis() + lockDuration;
        File lockFile = new File(locks.directoryFor(lockKey), String.valueOf(stamp));
        try {
            // A failed create is only printed, and the save goes on without a marker.
            lockFile.createNewFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Cleared before the elements are read: an edit made while they are cached sets it again,
        // so a later save takes that edit.
        sp.dirty = false;
        ArrayList<CachedElement> elements = sp.getObjects();

        for (CachedElement p : elements) {
            // Elements already cached keep their file when it still exists; every other element
            // gets a new cache path and a fresh JSON write.
            if (p.cached) {
                File cacheFile = p.cacheFile;
                if (cacheFile != null && cacheFile.isFile()) {
                    continue;
                }
            }

            p.cacheFile = ((SheetDirectories) SheetRepository.getInstance(c).directories).cacheFileFor(sp.getCreatedTime(), p);
            try {
                // A failed write is printed and skipped, but the element keeps its new path and
                // still goes into the job's list.
                p.saveToFile(p.toJson().toString());
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        PersistableBundle pb = new PersistableBundle();
        String[] objects = new String[elements.size()];

        for(int i = 0; i < elements.size(); ++i) {
            File cacheFile = elements.get(i).cacheFile;
            if (cacheFile != null) {
                objects[i] = cacheFile.getAbsolutePath();
            }
        }

        pb.putStringArray("actions", objects);
        pb.putString("params_line", sp.headerText());
        pb.putLong("sheet_id", sp.getCreatedTime());
        pb.putLong("version_id", sp.getModifiedTime());
        File dst = sp.file;
        if (dst == null) {
            dst = null;
        }

        Objects.requireNonNull(dst);
        pb.putString("dst_file", dst.getAbsolutePath());
        pb.putBoolean("delete_caches", clearCache);
        // Runs before the job is scheduled, so the sheet file may not be written yet when the
        // callback fires.
        if (callback1 != null) {
            callback1.dispatchFormat(sp);
        }

        FileUtils.delete(new File(locks.directoryFor(lockKey), String.valueOf(stamp)));

        // A marker still present here means another save holds the sheet, so this one only logs
        // and schedules nothing.
        if (!((SheetDirectories) SheetRepository.getInstance(c).directories).isLocked(sp.getCreatedTime())) {
            long timeStamp = sp.getCreatedTime();
            while (((SheetDirectories) SheetRepository.getInstance(c).directories).isLocked(timeStamp)) {
                SystemClock.sleep(300L);
            }

            JobScheduler js = (JobScheduler)c.getSystemService(JobScheduler.class);
            int jobId;
            // Creation times past the int range use their last eight digits, so 1712345678901
            // gives job id 45678901. Scheduling with an id already in use replaces that pending
            // job.
            if (Math.abs(timeStamp) > 2147483647L) {
                // Too large for a job id: use the last 8 digits instead
                String idText = String.valueOf(timeStamp);
                if (idText.startsWith("0")) {
                    idText = idText.replaceFirst("0", "1");
                }

                String id8 = idText.substring(idText.length() - 8);
                jobId = Integer.parseInt(id8);
            } else {
                jobId = (int)timeStamp;
            }

            ComponentName cn = new ComponentName(c, SavingEngine.class);
            // A zero override deadline makes the job due immediately.
            JobInfo ji = (new android.app.job.JobInfo.Builder(jobId, cn)).setOverrideDeadline(0L).setExtras(pb).build();
            StringBuilder sb = new StringBuilder();
            sb.append("Launching saving job. Clear caches: ");
            sb.append(pb.getBoolean("delete_caches"));
            sb.append(" Sheet int id: ");
            sb.append(jobId);
            CompatUtils.logDebug(sb.toString());
            js.schedule(ji);
        } else {
            CompatUtils.logDebug("sheet is being saved");
        }
    }
}

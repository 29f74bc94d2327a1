package com.gallalor.sheetofpaperview.saving;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.dispatch.DispatchTask;

/** The background save job: writes a sheet's .sheet file from its element caches (DispatchTask 25). */
public final class SavingEngine extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        new Thread(new DispatchTask(this, 25, params)).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}

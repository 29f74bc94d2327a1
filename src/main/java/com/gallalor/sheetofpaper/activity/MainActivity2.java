package com.gallalor.sheetofpaper.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;

import app.ads.ConsentManager;
import app.dispatch.PurchaseCallback;
import app.saving.ImportCallback;
import app.saving.SaveRequest;
import app.saving.SheetRepository;
import app.sheet.tasks.SheetImportTask;
import app.ui.binding.ProgressCardBinding;

import com.gallalor.sheetofpaper.app.Main;

/**
 * The launcher: the progress/toast card above the container of the sheet screens.
 */
public class MainActivity2 extends AppCompatActivity {
    /** The system bars' insets, handed to the screens. */
    public final Rect systemInsets = new Rect();

    public ProgressCardBinding binding;

    /** Hides the progress card after a message's delay; only the newest may run. */
    public Timer timer;

    public SheetRepository sheetManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sheetManager = SheetRepository.getInstance(this);
        binding = ProgressCardBinding.inflate(getLayoutInflater());
        setContentView(binding.rootView);
        ConsentManager.INSTANCE.setAdsEnabled(Main.instance.shouldShowAds());
        ConsentManager.INSTANCE.showAgeConsent(this);
    }

    /** Imports a handed .sheet (mode 1: as a copy, 2: as a new sheet) on the calling thread. */
    public void importSheet(PurchaseCallback source, int mode) {
        new SheetImportTask(sheetManager, source, new ImportCallback() {
            @Override
            public void onSheetsLoaded(java.util.ArrayList sheets) {
            }

            @Override
            public void complete(Pair<SaveRequest, Integer> result) {
                if (result == null) Log.w("MainActivity2", "import failed");
            }
        }, mode).run();
    }
}

package com.gallalor.sheetofpaper.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Timer;

import app.ads.ConsentManager;
import app.dispatch.PurchaseCallback;
import app.saving.ImportCallback;
import app.saving.SaveRequest;
import app.saving.SheetRepository;
import app.sheet.BaseSheetFragment;
import app.sheet.SheetFragment;
import app.sheet.SheetFragment2;
import app.sheet.tasks.SheetImportTask;
import app.sheetui.ActionDispatcher;
import app.sheetui.ActivityTask;
import app.sheetui.BackStackListener;
import app.ui.binding.ProgressCardBinding;

import com.gallalor.sheetofpaper.R;
import com.gallalor.sheetofpaper.app.Main;

/**
 * The launcher: the progress/toast card above the container of the sheet screens (the list, and
 * the editor over it on the back stack).
 */
public class MainActivity2 extends AppCompatActivity {
    /** The system bars' insets, handed to the screens. */
    public final Rect systemInsets = new Rect();

    /** The progress/toast card; its root holds the screens' container. */
    public ProgressCardBinding binding;

    /** Hides the progress card after a message's delay; only the newest may run. */
    public Timer timer;

    public SheetRepository sheetManager;

    /** The cutout's insets and the window's size, the other two rects the screens get. */
    private final Rect cutoutInsets = new Rect();
    private final Rect windowRect = new Rect();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sheetManager = SheetRepository.getInstance(this);
        binding = ProgressCardBinding.inflate(getLayoutInflater());
        setContentView(binding.rootView);
        getOnBackPressedDispatcher().addCallback(this, new ActionDispatcher(this));
        getSupportFragmentManager().addFragmentOnAttachListener(new BackStackListener(this));
        // A screen's view is created anew on each return (the list after the editor): each new view gets the insets.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager manager, Fragment fragment, View view, Bundle state) {
                applyInsets();
            }
        }, false);
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootView, (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets cutout = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            systemInsets.set(bars.left, bars.top, bars.right, bars.bottom);
            cutoutInsets.set(cutout.left, cutout.top, cutout.right, cutout.bottom);
            windowRect.set(0, 0, view.getWidth(), view.getHeight());
            applyInsets();
            return insets;
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_placeholder_sheet, new SheetFragment2()).commitNow();
        }
        ConsentManager.INSTANCE.setAdsEnabled(Main.instance.shouldShowAds());
        ConsentManager.INSTANCE.showAgeConsent(this);
        new Thread(new ActivityTask(this, 2)).start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        new Thread(new ActivityTask(this, 2)).start();
    }

    /** Hands the insets to each screen whose view exists. */
    private void applyInsets() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseSheetFragment screen && screen.getView() != null) {
                screen.applyInsets(new Rect(systemInsets), new Rect(cutoutInsets), new Rect(systemInsets), new Rect(windowRect));
            }
        }
    }

    /** The screen on top, or null. */
    private BaseSheetFragment currentScreen() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder_sheet);
        return fragment instanceof BaseSheetFragment screen ? screen : null;
    }

    /**
     * Opens the editor on the sheet with this id ("new" for a new sheet) over the list; callable
     * from any thread.
     */
    public void showSheetFragment(Uri pendingUri, String id) {
        runOnUiThread(() -> {
            Bundle arguments = new Bundle();
            arguments.putString("sheet", id);
            // An image shared to the app goes into the sheet once the editor is up.
            if (pendingUri != null) arguments.putString("temp", pendingUri.toString());
            FragmentManager manager = getSupportFragmentManager();
            Fragment editor = new SheetFragment();
            editor.setArguments(arguments);
            manager.beginTransaction().replace(R.id.fragment_placeholder_sheet, editor).addToBackStack("sheet").commit();
        });
    }

    /** Back: the screen on top undoes a state first; else the editor closes, else the app. */
    public void popFragmentOrFinish() {
        BaseSheetFragment screen = currentScreen();
        if (screen != null && screen.handleBackPressed()) return;
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) manager.popBackStack();
        else finish();
    }

    /** Each attached screen gets the insets once its view exists. */
    public void updateCardElevation() {
        binding.rootView.post(this::applyInsets);
        binding.cardMain.bringToFront();
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        BaseSheetFragment screen = currentScreen();
        if (screen != null && screen.onSheetTouch(event)) return true;
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseSheetFragment screen = currentScreen();
        if (screen != null && screen.onSheetKeyDown(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        BaseSheetFragment screen = currentScreen();
        if (screen != null && screen.onSheetKeyUp(keyCode, event)) return true;
        return super.onKeyUp(keyCode, event);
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

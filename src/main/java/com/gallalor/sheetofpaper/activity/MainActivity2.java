package com.gallalor.sheetofpaper.activity;

import android.graphics.Rect;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;

import app.ads.ConsentManager;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ProgressCardBinding.inflate(getLayoutInflater());
        setContentView(binding.rootView);
        ConsentManager.INSTANCE.setAdsEnabled(Main.instance.shouldShowAds());
        ConsentManager.INSTANCE.showAgeConsent(this);
    }
}

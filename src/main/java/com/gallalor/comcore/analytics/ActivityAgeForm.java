/*
 * Shows an age-selection form with three buttons, saves the chosen group's ordinal to private
 * preferences and then posts a consent task to the main thread. onCreate builds the layout from
 * the binding and gives each button a click listener, so binding must exist before saveAge or
 * onLayoutChange run. While resumed, the activity hides the app icon whenever its root view is
 * shorter than a dimension threshold.
 */
package com.gallalor.comcore.analytics;

import app.ads.AgeGroup;

import app.ads.ConsentTask;
import app.threads.MainThread;

import base.ViewVisibilityTask;

import bindings.AgeFormBinding;

import forms.AgeFormClickListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.AppCompatActivity;

import com.gallalor.sheetofpaper.app.Main;

import org.jetbrains.annotations.NotNull;

/**
 * An activity for age selection.
 */
public final class ActivityAgeForm extends AppCompatActivity implements View.OnLayoutChangeListener {
	public AgeFormBinding binding;

	@Override
	public final void onBackPressed() {
		// disable back action
	}

	public final void saveAge(@NotNull final AgeGroup ageGroup) {
		MainThread.post(new ViewVisibilityTask(binding.firstAgeButton, View.VISIBLE));
		MainThread.post(new ViewVisibilityTask(binding.secondAgeButton, View.VISIBLE));
		MainThread.post(new ViewVisibilityTask(binding.thirdAgeButton, View.VISIBLE));

		SharedPreferences prefs = getSharedPreferences("comcore_prefs", Context.MODE_PRIVATE);
		// commit() writes synchronously before returning, so the ordinal is stored before the
		// consent task is posted; its boolean result is not checked. For the second AgeGroup
		// constant the stored value is 1.
		prefs.edit().putInt("user_age", ageGroup.ordinal()).commit();

		MainThread.post(new ConsentTask(this, 1));
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		EdgeToEdge.enable(this, SystemBarStyle.auto(0, 0), SystemBarStyle.auto(0, 0));
		// The navigation bar's contrast scrim is turned off only on API 29 (Q) and above, and before
		// super.onCreate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			getWindow().setNavigationBarContrastEnforced(false);
		}
		super.onCreate(savedInstanceState);

		binding = AgeFormBinding.inflate(getLayoutInflater());
		setContentView(binding.rootView);

		binding.formView.setVisibility(View.VISIBLE);
		binding.loadingView.setVisibility(View.INVISIBLE);

		Main main = Main.instance;
		Drawable appIcon = main != null ? main.appIcon : null;

		binding.iconView.setImageDrawable(appIcon);

		binding.firstAgeButton.setOnClickListener(new AgeFormClickListener(this, 0));
		binding.secondAgeButton.setOnClickListener(new AgeFormClickListener(this, 1));
		binding.thirdAgeButton.setOnClickListener(new AgeFormClickListener(this, 2));

		binding.titleView.setText(2131820577);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Added in onResume and removed in onPause, so layout callbacks arrive only while the
		// activity is in the foreground and registrations never pile up across repeated resumes.
		binding.rootView.addOnLayoutChangeListener(this);
	}

	@Override
	public final void onPause() {
		super.onPause();
		binding.rootView.removeOnLayoutChangeListener(this);
	}

	/**
	 * Called when the layout bounds change.<br>
	 * Used to dynamically hide the logo when there is not enough vertical space.
	 */
	@Override
	public final void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
		// Reads the root's current height rather than the callback arguments; for example, with a
		// threshold resolving to 600 px, a 500 px root hides the icon and a 700 px root shows it
		// again.
		if (binding.rootView.getHeight() < getResources().getDimensionPixelSize(2131100240)) {
			binding.iconView.setVisibility(View.GONE);
		} else {
			binding.iconView.setVisibility(View.VISIBLE);
		}
	}
}

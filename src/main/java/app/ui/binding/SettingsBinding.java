/*
 * Holds typed references to the views of the settings_view layout, whose root is a RelativeLayout.
 * inflate inflates the layout and passes the root to bind. CardItemBinding also calls bind on the
 * settings view included in a card, so the same lookups serve both uses. bind checks each required
 * id in a fixed order and throws NullPointerException naming the first one missing. Some ids are
 * checked but not kept, so the layout must contain them even though no field exposes them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallalor.sheetofpaper.R;
import com.gallalor.sheetofpaper.TouchBlockView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * All fields are final and set once; a binding is tied to the one view tree it was built from.
 */
public final class SettingsBinding implements ViewBinding {
    /**
     * bind casts its argument to RelativeLayout. Any view passed in, including the included view
     * inside a card, must be a RelativeLayout or the cast throws ClassCastException.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TouchBlockView brightnessBlocker;

    @NonNull
    public final MaterialButton brightnessCircled;

    @NonNull
    public final MaterialButton brightnessUnfocused;

    @NonNull
    public final MaterialButton brightnessWide;

    @NonNull
    public final NestedScrollView brightnessWrapper;

    @NonNull
    public final LinearLayout contentContainer;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final LinearLayout optionsLayout;

    @NonNull
    public final RadioGroup renderModeRadioGroup;

    @NonNull
    public final TextView settingsPageTitle;

    @NonNull
    public final TextView settingsRenderModeCaption;

    @NonNull
    public final Slider settingsVolumeSlider;

    @NonNull
    public final AppCompatSpinner spinnerLocale;

    @NonNull
    public final LinearLayout subEntryParent;

    @NonNull
    public final LinearLayout subEntrySecondItem;

    @NonNull
    public final LinearLayout subEntryThirdItem;

    @NonNull
    public final SwitchMaterial switchEnableSound;

    @NonNull
    public final SwitchMaterial switchNotifyNewPage;

    public SettingsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout contentContainer,
            @NonNull MaterialButton brightnessCircled, @NonNull MaterialButton brightnessUnfocused,
            @NonNull MaterialButton brightnessWide, @NonNull NestedScrollView brightnessWrapper,
            @NonNull LinearLayout headerLayout, @NonNull LinearLayout optionsLayout,
            @NonNull RadioGroup renderModeRadioGroup, @NonNull TextView settingsPageTitle,
            @NonNull TextView settingsRenderModeCaption, @NonNull Slider settingsVolumeSlider,
            @NonNull AppCompatSpinner spinnerLocale, @NonNull LinearLayout subEntryParent,
            @NonNull LinearLayout subEntrySecondItem, @NonNull LinearLayout subEntryThirdItem,
            @NonNull SwitchMaterial switchEnableSound, @NonNull SwitchMaterial switchNotifyNewPage,
            @NonNull TouchBlockView brightnessBlocker) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.brightnessCircled = brightnessCircled;
        this.brightnessUnfocused = brightnessUnfocused;
        this.brightnessWide = brightnessWide;
        this.brightnessWrapper = brightnessWrapper;
        this.headerLayout = headerLayout;
        this.optionsLayout = optionsLayout;
        this.renderModeRadioGroup = renderModeRadioGroup;
        this.settingsPageTitle = settingsPageTitle;
        this.settingsRenderModeCaption = settingsRenderModeCaption;
        this.settingsVolumeSlider = settingsVolumeSlider;
        this.spinnerLocale = spinnerLocale;
        this.subEntryParent = subEntryParent;
        this.subEntrySecondItem = subEntrySecondItem;
        this.subEntryThirdItem = subEntryThirdItem;
        this.switchEnableSound = switchEnableSound;
        this.switchNotifyNewPage = switchNotifyNewPage;
        this.brightnessBlocker = brightnessBlocker;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root stays detached and gets no parent layout params.
     */
    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates unattached so parent only supplies layout params, then adds the root itself; a true
     * flag needs a non-null parent. The root is added before bind runs, so a failing bind leaves
     * it in parent.
     */
    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.settings_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches each id among the views under rootView, not rootView itself, in the order below.
     * With several ids missing, the message names the earliest: with spinnerLocale and
     * switchEnableSound both missing, it names spinnerLocale. A view of the wrong class throws
     * ClassCastException at its cast instead.
     */
    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.contentContainer;
            LinearLayout contentContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            // buttonRow is checked but not stored. Removing it from the layout still makes bind
            // fail, even though no field uses it.
            id = R.id.buttonRow;
            if ((LinearLayout) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }

            id = R.id.brightnessCircled;
            MaterialButton brightnessCircled = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (brightnessCircled == null) {
                break missingId;
            }

            id = R.id.brightnessUnfocused;
            MaterialButton brightnessUnfocused = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (brightnessUnfocused == null) {
                break missingId;
            }

            id = R.id.brightnessWide;
            MaterialButton brightnessWide = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (brightnessWide == null) {
                break missingId;
            }

            id = R.id.brightnessWrapper;
            NestedScrollView brightnessWrapper = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (brightnessWrapper == null) {
                break missingId;
            }

            id = R.id.headerLayout;
            LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.optionsLayout;
            LinearLayout optionsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (optionsLayout == null) {
                break missingId;
            }

            id = R.id.renderModeRadioGroup;
            RadioGroup renderModeRadioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (renderModeRadioGroup == null) {
                break missingId;
            }

            id = R.id.settingsPageTitle;
            TextView settingsPageTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (settingsPageTitle == null) {
                break missingId;
            }

            // The three render mode options are required the same way: each is checked, cast to
            // RadioButton and dropped, so no field holds them. A view with one of these ids but
            // another class still throws at the cast.
            id = R.id.renderModeOptionFirst;
            if ((RadioButton) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }

            id = R.id.renderModeOptionSecond;
            if ((RadioButton) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }

            id = R.id.renderModeOptionThird;
            if ((RadioButton) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }

            id = R.id.settingsRenderModeCaption;
            TextView settingsRenderModeCaption = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (settingsRenderModeCaption == null) {
                break missingId;
            }

            id = R.id.settingsVolumeSlider;
            Slider settingsVolumeSlider = (Slider) ViewBindings.findChildViewById(rootView, id);
            if (settingsVolumeSlider == null) {
                break missingId;
            }

            id = R.id.spinnerLocale;
            AppCompatSpinner spinnerLocale = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
            if (spinnerLocale == null) {
                break missingId;
            }

            id = R.id.subEntryParent;
            LinearLayout subEntryParent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (subEntryParent == null) {
                break missingId;
            }

            id = R.id.subEntrySecondItem;
            LinearLayout subEntrySecondItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (subEntrySecondItem == null) {
                break missingId;
            }

            id = R.id.subEntryThirdItem;
            LinearLayout subEntryThirdItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (subEntryThirdItem == null) {
                break missingId;
            }

            id = R.id.switchEnableSound;
            SwitchMaterial switchEnableSound = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
            if (switchEnableSound == null) {
                break missingId;
            }

            id = R.id.switchNotifyNewPage;
            SwitchMaterial switchNotifyNewPage = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
            if (switchNotifyNewPage == null) {
                break missingId;
            }

            // Looked up last, so a missing brightnessBlocker is reported only when every earlier
            // id was found.
            id = R.id.brightnessBlocker;
            TouchBlockView brightnessBlocker = (TouchBlockView) ViewBindings.findChildViewById(rootView, id);
            if (brightnessBlocker == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The root is cast rather than looked up,
            // since the searches cover only views under it.
            return new SettingsBinding((RelativeLayout) rootView, contentContainer, brightnessCircled,
                    brightnessUnfocused, brightnessWide, brightnessWrapper, headerLayout, optionsLayout,
                    renderModeRadioGroup, settingsPageTitle, settingsRenderModeCaption, settingsVolumeSlider,
                    spinnerLocale, subEntryParent, subEntrySecondItem, subEntryThirdItem, switchEnableSound,
                    switchNotifyNewPage, brightnessBlocker);
        }
        // Reached only by a break, with id left at the failed lookup; getResourceName gives its
        // package:type/entry name for the message. When CardItemBinding.bind is building this
        // binding, the exception passes out of that call unchanged.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

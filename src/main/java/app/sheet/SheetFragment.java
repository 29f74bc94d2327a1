/*
 * Hosts the drawing screen: a paper view inside a drawer layout, with tool cards, a stroke-width
 * slider, a page preview list and an export overlay, all tied to a sheet that SheetRepository
 * loads or creates. Lifecycle order matters: onAttach fetches the repository, onCreate fixes the
 * argument bundle, onCreateView stores the binding that nearly every later method reads, and
 * onViewCreated wires the views, resolves the sheet and starts a SaveController whose setup runs
 * on its own thread. The paper view reports events through the SheetListener methods here, and
 * most of them are posted to the UI thread as coded runnables. A back press walks an ordered chain
 * of panels before the sheet is saved and the back action is let through, while insets and
 * fullscreen mode together decide margins and the paper padding.
 */
package app.sheet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.actions.ActionAdapter;
import app.adapter.NotifyingList;
import app.adapter.SelectableAdapter;
import app.ads.PermissionCallback;
import app.background.SolidBackground;
import time.Clock;
import app.compat.CompatUtils;
import app.dispatch.AdapterAction;
import app.editor.DrawableElement;
import app.editor.RenderMode;
import app.export.ExportController;
import app.ui.gallery.ToolItem;
import app.util.ViewUtils;
import texteditor.TextEditorPanel;
import app.pen.PenController;
import permissions.PermissionManager;
import app.prefs.PreferencesAccess;
import app.saving.SaveController;
import app.saving.SaveRequest;
import app.saving.SheetRepository;
import app.sheetui.ActivityTask;
import app.sheetui.DelayedTask;
import app.slider.SliderControl;
import app.stroke.BaseStroke;
import app.ui.binding.MainBinding;
import app.ui.binding.ProgressCardBinding;
import app.util.DensityUtil;

import com.bumptech.glide.Glide;
import com.gallalor.fivesoftadapter.GallalorRecyclerView;
import com.gallalor.sheetofpaper.R;
import com.gallalor.sheetofpaper.activity.MainActivity2;
import com.gallalor.sheetofpaper.app.Main;
import com.gallalor.sheetofpaper.utils.FDrawerLayout;
import com.gallalor.sheetofpaperview.drawing.SheetOfPaperView;
import com.google.android.material.slider.Slider;

import kotlin.jvm.internal.Intrinsics;

import sheet.SheetFile;
import sheet.SheetListener;
import sheet.linefit.ArcFittingSmoother;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * State is shared through public fields, which is how helpers built with this fragment reach it;
 * the action adapter, for example, reads sliderControl through its owner. Every binding read below
 * checks for null and throws an uninitialized-property exception named "b" rather than continuing.
 */
public final class SheetFragment extends BaseSheetFragment implements SheetListener {
    /**
     * Set in onCreateView and read by almost every other method; it is null before that.
     */
    public MainBinding binding;
    /**
     * When non-null, a back press closes this panel and is consumed, but only after the
     * fullscreen, drawer and pending-close checks have passed.
     */
    public TextEditorPanel backHandler;
    public HintController hintController = new HintController();
    /**
     * Changed only through setFullscreen; it routes back presses to the export overlay path and
     * makes applyInsets add overlay room to the paper padding.
     */
    public boolean fullscreen;
    public SheetRepository storage;
    /**
     * Set when a back press starts the closing save. A later back press, once the saver is ready
     * again, clears it and only closes the drawer; setFullscreen also clears it.
     */
    public boolean closePending;
    /**
     * Null until onViewCreated builds it; onPause and back handling save through it only when it
     * reports ready.
     */
    public SaveController sheetSaver;
    /**
     * Never null after onCreate; the keys read from it are "sheet" and "temp".
     */
    public Bundle args;
    public PenController penController;
    public ActionAdapter actionAdapter;
    /**
     * Built first in onViewCreated, before the action items are added, so the resets made while
     * filling the adapter reach it; back handling and setFullscreen require it to be non-null.
     */
    public SliderControl sliderControl;

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The repository must be in place here, because onViewCreated looks up or creates the
        // sheet through it.
        this.storage = SheetRepository.getInstance(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle bundle2 = this.getArguments();
        // A missing argument bundle becomes an empty one, so the lookup later sees no "sheet" key
        // and starts a new sheet instead of failing.
        this.args = bundle2 == null ? new Bundle() : bundle2;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The view is inflated without attaching it to the container, and the fragment manager
        // adds the returned root; that root is the drawer layout, so the drawers and the content
        // share one parent.
        MainBinding inflate = MainBinding.inflate(inflater, container, false);
        this.binding = inflate;
        if (inflate != null) {
            FDrawerLayout fDrawerLayout = inflate.drawerLayout;
            Intrinsics.checkNotNullExpressionValue(fDrawerLayout, "getRoot(...)");
            return fDrawerLayout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("b");
        throw null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        SaveController saveController = this.sheetSaver;
        // No save is made while the saver is missing, as it is before onViewCreated has run, or
        // while it is not ready.
        if (saveController == null || !saveController.isReady()) {
            return;
        }
        SaveController saveController2 = this.sheetSaver;
        Intrinsics.checkNotNull(saveController2);
        // Saves in the background with false as the second argument, unlike the back-press save,
        // which passes true; FormatCallback code 1 receives the result.
        saveController2.saveAsync(new FormatCallback(this, 1), false);
    }

    @Override
    public final void onResume() {
        boolean isDrawerOpen;
        super.onResume();
        Window window = requireActivity().getWindow();
        MainBinding mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // The status bar icon style follows the image explorer drawer: open gives true, and a
        // closed or missing drawer gives false.
        View findDrawerWithGravity = mainBinding.imageExplorer;
        if (findDrawerWithGravity != null) {
            isDrawerOpen = mainBinding.drawerLayout.isDrawerOpen(findDrawerWithGravity);
        } else {
            isDrawerOpen = false;
        }
        Clock.setLightStatusBar(window, isDrawerOpen);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        MainBinding mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        Slider slider = mainBinding.strokeWidthSlider;
        SheetOfPaperView paperView = mainBinding.sheetOfPaperView;
        // Created before the action items are built, since filling the adapter resets this control
        // through the fragment.
        this.sliderControl = new SliderControl(slider, paperView, this);
        MainBinding mainBinding3 = this.binding;
        if (mainBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // The progress bar starts at zero, without animation.
        mainBinding3.progressBar.setProgress(0.0f, false);
        MainBinding mainBinding4 = this.binding;
        if (mainBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        mainBinding4.imageExplorer.imageSource = this;
        // 8 is View.GONE; the eraser card, pen demo, bubble menu and, further down, the indent
        // card layout all start hidden.
        mainBinding4.eraserCard.setVisibility(8);
        MainBinding mainBinding5 = this.binding;
        if (mainBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        mainBinding5.penDemoView.setVisibility(8);
        MainBinding mainBinding5b = this.binding;
        if (mainBinding5b == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // 2 is View.LAYER_TYPE_HARDWARE, so the demo view draws through a hardware layer.
        mainBinding5b.penDemoView.setLayerType(2, null);
        MainBinding mainBinding6 = this.binding;
        if (mainBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        mainBinding6.bubbleMenu.setVisibility(8);
        MainBinding mainBinding7 = this.binding;
        if (mainBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        mainBinding7.sheetOfPaperView.setMarkersEnabled(false);
        MainBinding mainBinding8 = this.binding;
        if (mainBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        ArcFittingSmoother arcFittingSmoother = new ArcFittingSmoother();
        mainBinding8.sheetOfPaperView.setLineProcessor(arcFittingSmoother);
        MainBinding mainBinding9 = this.binding;
        if (mainBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // Zoom is bounded from 0.05 to 20, a 400-fold range from 5% to 2000% of the base scale.
        mainBinding9.sheetOfPaperView.setMinZoom(0.05f);
        MainBinding mainBinding10 = this.binding;
        if (mainBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        mainBinding10.sheetOfPaperView.setMaxZoom(20.0f);
        MainBinding mainBinding11 = this.binding;
        if (mainBinding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        mainBinding11.sheetOfPaperView.setRenderMode(RenderMode.BITMAP);
        MainBinding mainBinding12 = this.binding;
        if (mainBinding12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        SheetOfPaperView sheetOfPaperView2 = mainBinding12.sheetOfPaperView;
        // Finger-touch drawing depends on whether the pen colour is transparent. The check uses
        // the pen the view holds at this point, before the stored pen is applied further down.
        sheetOfPaperView2.setDrawFingerTouch(BaseStroke.isTransparent(sheetOfPaperView2.getPen().color));
        MainBinding mainBinding13 = this.binding;
        if (mainBinding13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // Paper events come back to the SheetListener methods of this fragment.
        mainBinding13.sheetOfPaperView.setSheetListener(this);
        MainBinding mainBinding14 = this.binding;
        if (mainBinding14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // -1 as an ARGB int is 0xFFFFFFFF, which is opaque white.
        SolidBackground solidBackground = new SolidBackground(-1);
        mainBinding14.sheetOfPaperView.setSheetBackground(solidBackground);
        MainBinding mainBinding15 = this.binding;
        if (mainBinding15 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // The paper view starts fully transparent.
        mainBinding15.sheetOfPaperView.setAlpha(0.0f);
        MainBinding mainBinding16 = this.binding;
        if (mainBinding16 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        Context context = requireContext();
        MainBinding mainBinding17 = this.binding;
        if (mainBinding17 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        BaseStroke pen = PreferencesAccess.loadPen(context, mainBinding17.sheetOfPaperView.getPen());
        mainBinding16.sheetOfPaperView.setPen(pen);
        MainBinding mainBinding18 = this.binding;
        if (mainBinding18 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // Each of these cards keeps its drawable resource id as its view tag.
        mainBinding18.backImage.setTag(Integer.valueOf(R.drawable.ic_bg));
        MainBinding mainBinding19 = this.binding;
        if (mainBinding19 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        mainBinding19.slideSelectableCard.setTag(Integer.valueOf(R.drawable.ic_pen));
        MainBinding mainBinding20 = this.binding;
        if (mainBinding20 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        mainBinding20.indentCardLayoutImage.setTag(Integer.valueOf(R.drawable.ic_back));
        MainBinding mainBinding21 = this.binding;
        if (mainBinding21 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        mainBinding21.indentCardLayout.setVisibility(8);
        MainBinding mainBinding22 = this.binding;
        if (mainBinding22 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // One SheetClickListener class serves all six controls; its second argument, 1 to 6,
        // selects the behaviour for each view.
        mainBinding22.scaleCard.setOnClickListener(new SheetClickListener(this, 1));
        MainBinding mainBinding23 = this.binding;
        if (mainBinding23 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        mainBinding23.paperUndo.setOnClickListener(new SheetClickListener(this, 2));
        MainBinding mainBinding24 = this.binding;
        if (mainBinding24 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        mainBinding24.backImage.setOnClickListener(new SheetClickListener(this, 3));
        MainBinding mainBinding25 = this.binding;
        if (mainBinding25 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        mainBinding25.indentCardLayoutImage.setOnClickListener(new SheetClickListener(this, 4));
        MainBinding mainBinding26 = this.binding;
        if (mainBinding26 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        mainBinding26.slideSelectableCard.setOnClickListener(new SheetClickListener(this, 5));
        MainBinding mainBinding27 = this.binding;
        if (mainBinding27 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        mainBinding27.eraserCard.setOnClickListener(new SheetClickListener(this, 6));
        MainBinding mainBinding28 = this.binding;
        if (mainBinding28 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        FragmentActivity activity = requireActivity();
        PickerListener pickerListener = new PickerListener(this);
        PickerListener pickerListener2 = new PickerListener(this);
        PenListener penListener = new PenListener(this);
        GallalorRecyclerView gallalorRecyclerView = mainBinding28.pagePreviewList;
        SheetOfPaperView sheetOfPaperView = mainBinding28.sheetOfPaperView;
        // The pen controller receives the page preview list, the paper view, the activity and
        // three listeners, two of which are separate PickerListener instances.
        this.penController = new PenController(gallalorRecyclerView, sheetOfPaperView, activity, pickerListener, pickerListener2, penListener);
        MainBinding mainBinding29 = this.binding;
        if (mainBinding29 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        requireContext();
        // The card list uses a vertical linear layout and declares a fixed size, so adapter
        // changes do not resize the list itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        mainBinding29.cardList.setLayoutManager(linearLayoutManager);
        MainBinding mainBinding30 = this.binding;
        if (mainBinding30 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        mainBinding30.cardList.setHasFixedSize(true);
        ActionAdapter actionAdapter = new ActionAdapter(this);
        this.actionAdapter = actionAdapter;
        MainBinding mainBinding30b = this.binding;
        if (mainBinding30b == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // The actions list is replaced with a NotifyingList before any item is added, and each add
        // below first resets the slider control.
        actionAdapter.actions = new NotifyingList();
        Main main = Main.instance;
        // The strokes item is added only when Main.instance is null or reports the feature
        // enabled. The list therefore holds three items, or two without it, in the order strokes,
        // erasers, pages.
        if (main == null ? true : main.isFeatureEnabled()) {
            NotifyingList notifyingList = (NotifyingList) actionAdapter.actions;
            SliderControl control = ((SheetFragment) actionAdapter.owner).sliderControl;
            if (control != null) {
                control.reset();
            }
            // All three items share AdapterAction code 12 and differ only in their icon and in the
            // integer third argument: 4, 2 and 1.
            notifyingList.add(new ToolItem(R.drawable.ic_strokes, false, 4, new AdapterAction(actionAdapter, 12)));
        }
        NotifyingList notifyingList2 = (NotifyingList) actionAdapter.actions;
        SliderControl control2 = ((SheetFragment) actionAdapter.owner).sliderControl;
        if (control2 != null) {
            control2.reset();
        }
        notifyingList2.add(new ToolItem(R.drawable.ic_erasers, false, 2, new AdapterAction(actionAdapter, 12)));
        NotifyingList notifyingList3 = (NotifyingList) actionAdapter.actions;
        SliderControl control3 = ((SheetFragment) actionAdapter.owner).sliderControl;
        if (control3 != null) {
            control3.reset();
        }
        notifyingList3.add(new ToolItem(R.drawable.ic_pages, false, 1, new AdapterAction(actionAdapter, 12)));
        NotifyingList notifyingList4 = (NotifyingList) actionAdapter.actions;
        SelectableAdapter selectableAdapter = new SelectableAdapter(notifyingList4);
        // The card list gets a SelectableAdapter over the same NotifyingList object that
        // actionAdapter holds.
        mainBinding30b.cardList.attachAdapter(selectableAdapter);
        MainBinding mainBinding31 = this.binding;
        if (mainBinding31 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // Swiping is turned off on the drawer layout, while FragmentHolder still receives its
        // drawer events.
        mainBinding31.drawerLayout.setSwipeEnabled(false);
        MainBinding mainBinding32 = this.binding;
        if (mainBinding32 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        FragmentHolder fragmentHolder = new FragmentHolder(this);
        DrawerLayout drawerLayout = mainBinding32.drawerLayout;
        drawerLayout.addDrawerListener(fragmentHolder);
        MainBinding mainBinding33 = this.binding;
        if (mainBinding33 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // Closing the export overlay runs MainScreenRunnable code 0.
        mainBinding33.sheetExportOverlay.setCloseCallback(new MainScreenRunnable(this, 0));
        Bundle bundle = this.args;
        Intrinsics.checkNotNull(bundle);
        String string = bundle.getString("sheet");
        long sheetId;
        // The "sheet" argument selects an existing sheet id. Null, "new" and any text that does
        // not parse as a long all fall back to Clock.now(): "1700" gives id 1700, while "abc"
        // gives the current time.
        if (string != null && !string.equals("new")) {
            try {
                sheetId = Long.parseLong(string);
            } catch (NumberFormatException unused) {
                sheetId = Clock.now();
            }
        } else {
            sheetId = Clock.now();
        }
        SheetRepository sheetRepository = this.storage;
        Intrinsics.checkNotNull(sheetRepository);
        // A null result means no stored sheet has this id, which is the expected case for a new
        // sheet.
        SaveRequest findById = sheetRepository.findById(sheetId);
        if (findById == null) {
            String name;
            try {
                // Names read Sheet_ followed by year-month-day-hour:minute:second in the default
                // locale, where kk counts hours from 1 to 24. If formatting throws, the raw
                // Clock.now() value is appended instead.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd-kk:mm:ss", Locale.getDefault());
                name = "Sheet_".concat(format.format(new Date(Clock.now())));
            } catch (Throwable unused2) {
                name = "Sheet_" + Clock.now();
            }
            // Both directories are created before the file is placed under sheetsDir. The file is
            // named from header entry 1 plus ".sheet" and saved once, so the SaveRequest wraps a
            // sheet that already exists on disk.
            SheetFile sheetFile = SheetFile.fromString(name);
            ((File) sheetRepository.sheetsDir).mkdirs();
            ((File) sheetRepository.dataDir).mkdirs();
            File sheetsDir = (File) sheetRepository.sheetsDir;
            String fileName = new StringBuilder().append((String) sheetFile.header.get(Integer.valueOf(1))).append(".sheet").toString();
            sheetFile.file = new File(sheetsDir, fileName);
            sheetFile.save();
            findById = new SaveRequest((Context) sheetRepository.context, sheetFile);
        }
        // ready is cleared before the setup thread with EditorTask code 24 starts, and onPause and
        // back handling both check isReady before saving; saving is set to true only after the
        // thread has started.
        SaveController saveController = new SaveController(findById);
        saveController.ready = false;
        new Thread(new EditorTask(saveController, 24, this)).start();
        saveController.saving = true;
        this.sheetSaver = saveController;
        // The image shared to the app (MainActivity2.showSheetFragment) opens in the picker.
        String temp = bundle.getString("temp");
        // EditorTask code 15 receives the shared image path and is posted to the paper view, so it
        // runs on the UI thread after this setup has returned.
        if (temp != null) mainBinding33.sheetOfPaperView.post(new EditorTask(this, 15, temp));
    }

    /** Closes the editor as a back press would. */
    public final void dismiss() {
        // Does nothing when the host is not MainActivity2 or when the fragment is detached, since
        // instanceof fails on null.
        if (getActivity() instanceof MainActivity2 activity) activity.popFragmentOrFinish();
    }

    public final void setCardSelected(com.google.android.material.card.MaterialCardView card, Boolean selected) {
        // selected is unboxed here, so a null Boolean throws a NullPointerException.
        card.setSelected(selected);
    }

    @Override
    public final void onShapeSelected(DrawableElement drawableElement, PointF pointF) {
        // Only checks that the finger point is non-null; a shape selection has no further effect
        // here.
        Intrinsics.checkNotNullParameter(pointF, "finger");
    }

    // Back navigation; returns true when the event was consumed here.
    @Override
    public final boolean handleBackPressed() {
        // The checks run in a fixed order and the first match wins: fullscreen export overlay,
        // open drawer, pending close, text editor panel, visible slider, and then the closing
        // save.
        if (this.fullscreen) {
            MainBinding mainBinding = this.binding;
            if (mainBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            ExportController controller = mainBinding.sheetExportOverlay.sheetExporter;
            if (controller != null) {
                // In fullscreen, while the export is not done, an ongoing save swallows the press.
                // A visible export with expanded settings collapses only the settings, and a
                // visible export without them is hidden entirely; in every other case fullscreen
                // is left.
                boolean hidden = controller.exportDone;
                if (!hidden) {
                    if (controller.saving) {
                        return true;
                    }
                    boolean expanded = controller.exportVisible;
                    if (expanded) {
                        if (controller.settingsExpanded) {
                            // exportDone is false on this branch, so the fourth argument is false;
                            // the export stays visible and the side-panel state is kept.
                            controller.applyExportState(expanded, false, controller.sidePanelSwapped, hidden, false);
                        } else {
                            controller.applyExportState(false, false, false, false, false);
                        }
                        return true;
                    }
                }
            }
            setFullscreen(false);
            return true;
        }
        MainBinding mainBinding2 = this.binding;
        if (mainBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        View findDrawerWithGravity = mainBinding2.imageExplorer;
        // An open image explorer drawer is closed and the press consumed.
        if (findDrawerWithGravity != null ? mainBinding2.drawerLayout.isDrawerOpen(findDrawerWithGravity) : false) {
            closeDrawer();
            return true;
        }
        // A second back press after a closing save clears closePending and only closes the drawer,
        // once the saver is ready again.
        if (this.closePending) {
            SaveController saveController = this.sheetSaver;
            if (saveController != null && saveController.isReady()) {
                this.closePending = false;
                closeDrawerLater();
                return true;
            }
        }
        TextEditorPanel actionMenu = this.backHandler;
        if (actionMenu != null) {
            actionMenu.close();
            return true;
        }
        SliderControl control = this.sliderControl;
        Intrinsics.checkNotNull(control);
        // 0 is View.VISIBLE; a visible slider that is not locked is dismissed by resetting it.
        if (((Slider) control.slider).getVisibility() == 0 && !control.locked) {
            SliderControl control2 = this.sliderControl;
            Intrinsics.checkNotNull(control2);
            control2.reset();
            return true;
        }
        SaveController saveController2 = this.sheetSaver;
        // Without a ready saver the press is not consumed, so the caller's default back action
        // goes ahead without saving.
        if (saveController2 == null || !saveController2.isReady()) {
            return false;
        }
        // For the closing save, closePending is set and the drawer is scheduled to close.
        // saveAsync then runs with true and FormatCallback code 0, and its return value goes to
        // SheetRunnable code 1 on a new thread. The method returns false, so the back action still
        // proceeds.
        this.closePending = true;
        closeDrawerLater();
        SaveController saveController3 = this.sheetSaver;
        Intrinsics.checkNotNull(saveController3);
        new Thread(new SheetRunnable(this, saveController3.saveAsync(new FormatCallback(this, 0), true), 1)).start();
        return false;
    }

    @Override
    public final boolean onSheetTouch(MotionEvent motionEvent) {
        MainBinding mainBinding = this.binding;
        if (mainBinding != null) {
            // Generic motion events from the sheet are forwarded to the paper view, and its result
            // becomes the return value.
            return mainBinding.sheetOfPaperView.onGenericMotionEvent(motionEvent);
        }
        Intrinsics.throwUninitializedPropertyAccessException("b");
        throw null;
    }

    @Override
    public final boolean onSheetKeyDown(int i, KeyEvent keyEvent) {
        MainBinding mainBinding = this.binding;
        if (mainBinding != null) {
            // Key presses are forwarded to the paper view, which decides whether they are
            // consumed.
            return mainBinding.sheetOfPaperView.onKeyDown(i, keyEvent);
        }
        Intrinsics.throwUninitializedPropertyAccessException("b");
        throw null;
    }

    @Override
    public final boolean onSheetKeyUp(int i, KeyEvent keyEvent) {
        MainBinding mainBinding = this.binding;
        if (mainBinding != null) {
            // Key releases are forwarded the same way as key presses.
            return mainBinding.sheetOfPaperView.onKeyUp(i, keyEvent);
        }
        Intrinsics.throwUninitializedPropertyAccessException("b");
        throw null;
    }

    @Override
    public final void onSelectionChanged(ArrayList arrayList) {
        // Both updates go through CompatUtils.runOnUiThread, so the view work stays on the UI
        // thread whatever thread calls this; code 3 is also posted on save start, transform
        // changes and tool changes.
        CompatUtils.runOnUiThread(new MainScreenRunnable(this, 10));
        CompatUtils.runOnUiThread(new MainScreenRunnable(this, 3));
    }

    @Override
    public final void onReset() {
        CompatUtils.runOnUiThread(new MainScreenRunnable(this, 1));
    }

    @Override
    public final void applyInsets(Rect rect, Rect rect2, Rect rect3, Rect rect4) {
        if (getContext() != null) {
            MainBinding mainBinding = this.binding;
            if (mainBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            // The empty space card fills the height left after 20dp, rect.bottom and rect2.top,
            // capped at 800dp. With rect4 2000px tall, 20dp as 60px, rect.bottom 90 and rect2.top
            // 50, the height is min(1800, 800dp).
            int min = (int) Math.min((double) (rect4.height() - DensityUtil.dpToPx(requireContext(), 20) - rect.bottom - rect2.top),
                    (double) DensityUtil.dpToPx(requireContext(), 800));
            ViewUtils.setHeight(mainBinding.emptySpaceCard, min);
            MainBinding mainBinding2 = this.binding;
            if (mainBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            // The page preview area is exactly as tall as the top inset.
            ViewUtils.setHeight(mainBinding2.pagePreviewParent, rect.top);
            MainBinding mainBinding3 = this.binding;
            if (mainBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            // The slide layout takes rect4's width minus the side insets, capped at 540dp. A width
            // of 1080 with zero side insets and 540dp as 1620px gives 1080.
            int min2 = (int) Math.min((double) (rect4.width() - rect.left - rect.right), (double) DensityUtil.dpToPx(requireContext(), 540));
            View footerLayout = mainBinding3.slideLayout;
            ViewGroup.LayoutParams layoutParams3 = footerLayout.getLayoutParams();
            layoutParams3.width = min2;
            footerLayout.setLayoutParams(layoutParams3);
            MainBinding mainBinding4 = this.binding;
            if (mainBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            ViewUtils.setTopMargin(mainBinding4.slideLayout, rect.top);
            MainBinding mainBinding5 = this.binding;
            if (mainBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            ViewUtils.setBottomMargin(mainBinding5.slideLayout, rect.bottom);
            MainBinding mainBinding6 = this.binding;
            if (mainBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            ViewUtils.setTopMargin(mainBinding6.bubbleMenu, rect.top);
            MainBinding mainBinding7 = this.binding;
            if (mainBinding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            int i5 = rect.right;
            View toolbarLayout = mainBinding7.indentCardLayout;
            // Only the right padding of the indent card layout follows rect.right; its other
            // paddings keep their values.
            toolbarLayout.setPadding(toolbarLayout.getPaddingLeft(), toolbarLayout.getPaddingTop(), i5, toolbarLayout.getPaddingBottom());
            int h = DensityUtil.dpToPx(requireContext(), 20);
            MainBinding mainBinding8 = this.binding;
            if (mainBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            // The eraser card sits 20dp inside the left and bottom insets, and its left margin is
            // set only when its layout params support margins.
            int i6 = rect.left + h;
            View eraserCard = mainBinding8.eraserCard;
            if (eraserCard.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams7 = (ViewGroup.MarginLayoutParams) eraserCard.getLayoutParams();
                layoutParams7.setMargins(i6, layoutParams7.topMargin, layoutParams7.rightMargin, layoutParams7.bottomMargin);
                eraserCard.requestLayout();
            }
            MainBinding mainBinding9 = this.binding;
            if (mainBinding9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            int i7 = rect.bottom + h;
            ViewUtils.setBottomMargin(mainBinding9.eraserCard, i7);
            MainBinding mainBinding10 = this.binding;
            if (mainBinding10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            int i8 = rect.bottom + h;
            // The stroke-width slider uses the same bottom offset as the eraser card.
            ViewUtils.setBottomMargin(mainBinding10.strokeWidthSlider, i8);
            MainBinding mainBinding11 = this.binding;
            if (mainBinding11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            // The export overlay receives rect2 in both modes.
            mainBinding11.sheetExportOverlay.setInsets(rect2);
            if (this.fullscreen) {
                // 5 is TypedValue.COMPLEX_UNIT_MM, so extra is five millimetres converted to
                // pixels at this display's density.
                int applyDimension = (int) TypedValue.applyDimension(5, 5.0f, requireContext().getResources().getDisplayMetrics());
                MainBinding mainBinding12 = this.binding;
                if (mainBinding12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                // In fullscreen the left, right and bottom padding each take the larger of rect3
                // and rect2 plus extra. The top uses rect2.top plus 56dp plus extra, and the
                // bottom also adds 70dp. With rect3.bottom 0, rect2.bottom 48, 70dp as 210px and
                // extra 31px, the bottom padding is 289.
                double left = Math.max((double) rect3.left, (double) rect2.left);
                double extra = applyDimension;
                int top = DensityUtil.dpToPx(requireContext(), 56) + rect2.top + applyDimension;
                int right = (int) (Math.max((double) rect3.right, (double) rect2.right) + extra);
                int bottom = (int) (Math.max((double) rect3.bottom, (double) rect2.bottom) + DensityUtil.dpToPx(requireContext(), 70) + extra);
                mainBinding12.sheetOfPaperView.setPadding((int) (left + extra), top, right, bottom);
                return;
            }
            MainBinding mainBinding13 = this.binding;
            if (mainBinding13 != null) {
                // Outside fullscreen, rect3 is used unchanged.
                mainBinding13.sheetOfPaperView.setPadding(rect3.left, rect3.top, rect3.right, rect3.bottom);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
        }
    }


    /**
     * Closes the image drawer even when uri is null, and then loads the picture off the UI thread
     * after an optional permission check.
     */
    public final void loadImage(Uri uri, boolean checkPermission) {
        closeDrawer();
        if (uri == null) {
            return;
        }
        SliderControl control = this.sliderControl;
        if (control != null) {
            control.reset();
        }
        // From API 33 the media-images permission is checked instead of read access to external
        // storage.
        String str = Build.VERSION.SDK_INT < 33 ? "android.permission.READ_EXTERNAL_STORAGE" : "android.permission.READ_MEDIA_IMAGES";
        // Only checked when checkPermission is true, where 0 is PackageManager.PERMISSION_GRANTED. If not
        // granted, a request is made with a callback that holds the uri, and nothing is loaded
        // now.
        if (checkPermission && requireContext().checkSelfPermission(str) != 0) {
            PermissionManager.getInstance().request(requireActivity(), new PermissionCallback(str, this, uri, 5), str);
            return;
        }
        // The loading dialog shows a resource string through DelayedTask code 0 on the activity's
        // UI thread; the dialog is skipped when the host is not MainActivity2.
        String message = getString(R.string.dialog_title_loading_image);
        FragmentActivity s = getActivity();
        MainActivity2 mainActivity2 = s instanceof MainActivity2 ? (MainActivity2) s : null;
        if (mainActivity2 != null) {
            String text = message == null ? "" : message;
            mainActivity2.runOnUiThread(new DelayedTask(mainActivity2, text, 0));
        }
        // Decode the image as a bitmap in the background; the listener receives the result.
        Glide.with(requireContext()).asBitmap().load(uri.toString()).listener(new BitmapLoadListener(this)).submit();
    }

    @Override
    public final void onSaveStarted() {
        CompatUtils.runOnUiThread(new MainScreenRunnable(this, 3));
    }

    /**
     * Used by the back chain and by setFullscreen; unlike closeDrawer, it hands MainScreenRunnable
     * code 5 to CompatUtils.runOnUiThread instead of closing the drawer itself.
     */
    public final void closeDrawerLater() {
        CompatUtils.runOnUiThread(new MainScreenRunnable(this, 5));
    }


    /**
     * Closes the image explorer drawer at once; a null imageExplorer is reported as an
     * IllegalArgumentException that names START gravity.
     */
    public final void closeDrawer() {
        MainBinding mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        DrawerLayout drawerLayout = mainBinding.drawerLayout;
        View drawer = mainBinding.imageExplorer;
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + "START");
        }
        drawerLayout.closeDrawer(drawer);
    }

    @Override
    public final void onPointsChanged(List list) {
        Intrinsics.checkNotNullParameter(list, "actions");
        // The list is only null-checked, and the UI update does not receive it.
        CompatUtils.runOnUiThread(new MainScreenRunnable(this, 2));
    }

    public final void updateButtons() {
        // Posts MainScreenRunnable code 7, so any thread can call it.
        CompatUtils.runOnUiThread(new MainScreenRunnable(this, 7));
    }

    @Override
    public final void onPointsUpdated(PointF[] pointFs) {
        Intrinsics.checkNotNullParameter(pointFs, "fingers");
        // The fingers array is passed as given to EditorTask code 13, which runs on the UI thread.
        CompatUtils.runOnUiThread(new EditorTask(pointFs, 13, this));
    }

    /**
     * When expanded, the indent card grows to (count + 1) * 44 + 10 dp for the action count: three
     * actions give 186dp, two give 142dp. When collapsed, it shrinks back to a single 44dp size
     * with the back icon.
     */
    public final void updateToolbarLayout(boolean expanded) {
        if (expanded) {
            MainBinding mainBinding = this.binding;
            if (mainBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            ViewUtils.setImage(mainBinding.indentCardLayoutImage, R.drawable.ic_expand_less);
            MainBinding mainBinding2 = this.binding;
            if (mainBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            ActionAdapter actionAdapter2 = this.actionAdapter;
            Intrinsics.checkNotNull(actionAdapter2);
            int i2 = (((NotifyingList) actionAdapter2.actions).size() + 1) * 44 + 10;
            int h = DensityUtil.dpToPx(requireContext(), i2);
            ViewUtils.setSize(mainBinding2.indentCard, h);
        } else {
            MainBinding mainBinding3 = this.binding;
            if (mainBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            ViewUtils.setImage(mainBinding3.indentCardLayoutImage, R.drawable.ic_back);
            MainBinding mainBinding4 = this.binding;
            if (mainBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            int h2 = DensityUtil.dpToPx(requireContext(), 44);
            ViewUtils.setSize(mainBinding4.indentCard, h2);
        }
    }

    public final void setFullscreen(boolean enabled) {
        // Returns early when the mode is unchanged, so the side effects below run once per switch.
        if (this.fullscreen == enabled) {
            return;
        }
        this.fullscreen = enabled;
        // Entering or leaving fullscreen drops a pending close and dismisses the slider and the
        // drawer.
        this.closePending = false;
        SliderControl control = this.sliderControl;
        Intrinsics.checkNotNull(control);
        control.reset();
        closeDrawerLater();
        FragmentActivity s = getActivity();
        MainActivity2 mainActivity = s instanceof MainActivity2 ? (MainActivity2) s : null;
        if (mainActivity != null) {
            ProgressCardBinding progressCard = mainActivity.binding;
            if (progressCard == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            // 8 is View.GONE and 0 is View.VISIBLE, so the activity's main card is hidden in
            // fullscreen and shown otherwise.
            int cardVisibility = enabled ? 8 : 0;
            progressCard.cardMain.setVisibility(cardVisibility);
        }
        FragmentActivity s2 = getActivity();
        MainActivity2 mainActivity2 = s2 instanceof MainActivity2 ? (MainActivity2) s2 : null;
        if (mainActivity2 != null) {
            // ActivityTask code 4 runs on the activity's UI thread, and only when the host is
            // MainActivity2.
            mainActivity2.runOnUiThread(new ActivityTask(mainActivity2, 4));
        }
        MainBinding mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // The new mode reaches the export overlay through SheetRunnable code 0, posted so it runs
        // on the UI thread after this call returns.
        mainBinding.sheetExportOverlay.post(new SheetRunnable(this, enabled, 0));
    }

    /**
     * Sizes the back-to-screen card from the number of pen items, capped by the free width of the
     * paper.
     */
    public final void updatePenCardWidth() {
        Rect insets = getSystemInsets();
        MainBinding mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // available is in pixels: the paper width minus the left and right system insets and a
        // 16dp gap.
        double available = mainBinding.sheetOfPaperView.getWidth() - insets.left - insets.right - DensityUtil.dpToPx(requireContext(), 16);
        PenController penController = this.penController;
        Intrinsics.checkNotNull(penController);
        // The same (count + 1) * 44 + 10 dp rule, applied to the pen items. It is capped by the
        // paper width minus the system insets and 16dp. Four items ask for 230dp but never more
        // than that available width.
        int count = (((NotifyingList) penController.items).size() + 1) * 44 + 10;
        int width = (int) Math.min(available, DensityUtil.dpToPx(requireContext(), count));
        ViewUtils.setSize(mainBinding.backToScreenCard, width);
    }

    @Override
    public final void onTransformChanged(float f, float f2, float f3) {
        // Every transform change posts MainScreenRunnable code 3 to the UI thread.
        CompatUtils.runOnUiThread(new MainScreenRunnable(this, 3));
    }

    @Override
    public final void onToolChanged(int i) {
        // A tool change posts code 4 and then code 3, in that order.
        CompatUtils.runOnUiThread(new MainScreenRunnable(this, 4));
        CompatUtils.runOnUiThread(new MainScreenRunnable(this, 3));
    }
}

/*
 * Drives MainActivity2 under Robolectric to check how images reach a sheet. They can come from a
 * fake MediaStore provider through the explorer drawer's gallery page, from a local search server
 * through the search page, or from an ACTION_SEND intent through the sheet list. Each test builds
 * its activity and advances the main looper with settle or await while loading and decoding run on
 * real threads. It then clicks through the image picker and checks the size of the BitmapItem that
 * ends up first in the sheet. RecyclerViews are measured and laid out by hand before their
 * children or holders are read.
 */
package app.imagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.BitmapItem;
import app.sheet.SheetFragment;
import app.sheet.SheetFragment2;
import app.ui.binding.SearchBinding;
import app.ui.gallery.CardItem;
import app.ui.binding.RefreshListBinding;

import com.gallalor.sheetofpaper.R;
import com.gallalor.sheetofpaper.activity.MainActivity2;
import com.gallalor.sheetofpaper.modules.ImageExplorer;

import java.io.File;
import java.io.FileOutputStream;

import imagesearch.server.ImageSearchServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Images into a sheet: the explorer's device and search tabs, the permission, the picker, a shared image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decoded pixels
public class ImageExplorerTest {
    /** The one image in the test's MediaStore: a 40x20 PNG. */
    public static final class Media extends ContentProvider {
        /**
         * Set by editorWithDeviceImage before the provider is registered; query reads it on every
         * call, so it must point at a written file by then.
         */
        static File image;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, selection and sort order, so every query answers the same single row.
         * MatrixCursor.addRow throws unless the row length equals the projection's column count,
         * so the caller must ask for exactly five columns in this order. The 40 and 20 match the
         * bitmap written by editorWithDeviceImage.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{image.getPath(), 1L, image.length(), 40, 20});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Each of the 30 rounds runs main-looper tasks due within the next 50 ms of looper time, then
     * sleeps 30 ms of real time so background threads can post results that the next round
     * delivers; one call covers 1.5 s of looper time.
     */
    private static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try { Thread.sleep(30); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Settles until the condition holds (network and decoding threads), at most 20 s. */
    private static void await(java.util.function.BooleanSupplier condition) {
        // The condition is checked before each settle and once more after the last, so a test
        // fails with an assertion rather than running on when it never holds.
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) settle();
        assertTrue(condition.getAsBoolean());
    }

    private static SheetFragment editor() {
        // setup() takes the activity through create, start and resume; after settling, the
        // placeholder is expected to hold a SheetFragment, and anything else there fails the cast.
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        activity.showSheetFragment(null, "new");
        settle();
        return (SheetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder_sheet);
    }

    private static void layout(View view) {
        // Without an explicit measure and layout the RecyclerView has no children under
        // Robolectric, so getChildAt(0) and findViewHolderForAdapterPosition would find nothing;
        // an exact 600x800 gives room for the first items.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 800);
    }

    /** The picker's put card; the image it held is then the sheet's first drawable. */
    private static BitmapItem put(SheetFragment editor) {
        // The picker may show only after loading on another thread finishes, hence await rather
        // than a single settle.
        await(() -> editor.binding.imagePickerView.getVisibility() == View.VISIBLE);
        editor.binding.imagePickerView.fourthCard.performClick();
        settle();
        // Index 0 is the put image only while the sheet started empty, as it does in every test
        // here.
        return (BitmapItem) editor.binding.sheetOfPaperView.getSheet().getDrawables().get(0);
    }

    /** A 40x20 image on the device, reading allowed, and the editor opened. */
    private static SheetFragment editorWithDeviceImage() throws Exception {
        // Must be assigned before the provider is set up and queried; the 40x20 bitmap is
        // compressed as lossless PNG, so it decodes back to 40x20.
        Media.image = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(Media.image)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers Media under the authority "media", the one MediaStore URIs use, so the
        // gallery's queries reach this provider.
        Robolectric.setupContentProvider(Media.class, "media");
        // Granted before the editor exists, so the gallery page lists images instead of the
        // permission panel that refusedPermissionShowsTheMessage checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        return editor();
    }

    private static RefreshListBinding openGallery(SheetFragment editor) {
        editor.binding.drawerLayout.openDrawer(editor.binding.imageExplorer);
        settle();
        // The page is read only after settle, once the pager has bound it.
        RefreshListBinding page = galleryPage(editor.binding.imageExplorer);
        layout(page.recyclerItems);
        return page;
    }

    private static RefreshListBinding galleryPage(ImageExplorer explorer) {
        // The pager's first child is taken as a RecyclerView whose holder at position 0 is the
        // gallery page; if that page is not laid out the holder is null and this throws.
        RecyclerView pages = (RecyclerView) explorer.binding.viewPager.getChildAt(0);
        return (RefreshListBinding) ((selection.ItemHolder) pages.findViewHolderForAdapterPosition(0)).binding;
    }

    @Test
    public void deviceImageIsPickedRotatedAndPut() throws Exception {
        SheetFragment editor = editorWithDeviceImage();
        RefreshListBinding page = openGallery(editor);
        // Exactly one item, since Media answers every query with one image.
        assertEquals(1, page.recyclerItems.getAdapter().getItemCount());
        page.recyclerItems.getChildAt(0).performClick();
        settle();
        // The test expects the thirdCard action to turn the 40x20 image into 20x40 before it is
        // put.
        editor.binding.imagePickerView.thirdCard.performClick();
        settle();
        BitmapItem put = put(editor);
        assertEquals(20, put.bitmap.getWidth());
        assertEquals(40, put.bitmap.getHeight());
        // Putting the image also hides the picker.
        assertEquals(View.GONE, editor.binding.imagePickerView.getVisibility());
    }

    /** A picked image over the sheet's pixel budget is scaled to it: 40x20 in a budget of 200 is 20x10. */
    @Test
    public void deviceImageOverThePixelBudgetIsScaledToIt() throws Exception {
        SheetFragment editor = editorWithDeviceImage();
        // Set before the gallery opens so the limit applies when the picked image is loaded: 40x20
        // is 800 pixels, four times the budget, so each side halves to 20x10, exactly 200 pixels
        // with the 2:1 ratio kept.
        editor.binding.sheetOfPaperView.maxBitmapSize = 200;
        RefreshListBinding page = openGallery(editor);
        page.recyclerItems.getChildAt(0).performClick();
        settle();
        BitmapItem put = put(editor);
        assertEquals(20, put.bitmap.getWidth());
        assertEquals(10, put.bitmap.getHeight());
    }

    @Test
    public void refusedPermissionShowsTheMessage() {
        // No permission is granted here, unlike the device-image tests.
        SheetFragment editor = editor();
        editor.binding.drawerLayout.openDrawer(editor.binding.imageExplorer);
        settle();
        RefreshListBinding page = galleryPage(editor.binding.imageExplorer);
        // linearLayout is the page's panel shown while reading images is not allowed.
        assertEquals(View.VISIBLE, page.linearLayout.getVisibility());
        page.buttonAction.performClick();
        MainActivity2 activity = (MainActivity2) editor.requireActivity();
        // The request code is read back from the shadow so the denial below answers the same
        // request the button made.
        int request = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(request, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_DENIED});
        // idle() runs the queued tasks without moving the clock, which is enough for the result to
        // update textProgress.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.image_load_failed), ((android.widget.TextView) activity.binding.textProgress).getText().toString());
    }

    @Test
    public void searchTabListsTheServersResultsAndOneIsPut() throws Exception {
        try (ImageSearchServer server = new ImageSearchServer("red apple", "blue car", "green apple tree")) {
            // Written with commit() before the editor is created, so the explorer finds the local
            // server's URL when it first reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences("image_search", 0).edit().putString("url", server.url()).commit();
            SheetFragment editor = editor();
            ImageExplorer explorer = editor.binding.imageExplorer;
            editor.binding.drawerLayout.openDrawer(explorer);
            // cardSecond switches the pager to position 1, the search page read below.
            explorer.binding.cardSecond.performClick();
            settle();
            RecyclerView pages = (RecyclerView) explorer.binding.viewPager.getChildAt(0);
            SearchBinding page = (SearchBinding) ((selection.ItemHolder) pages.findViewHolderForAdapterPosition(1)).binding;
            page.editText.setText("Apple");
            page.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // Two of the three tags contain "apple" in a different case from the query, so the
            // test expects a case-insensitive match; results arrive from a network thread, hence
            // await.
            await(() -> page.recyclerResults.getAdapter().getItemCount() == 2);
            CardItem second = (CardItem) page.recyclerResults.getAdapter().items.get(1);
            // The test expects results in the order the server was given, so "green apple tree" is
            // second.
            assertEquals("green apple tree", second.data.tags);
            layout(page.recyclerResults);
            // The second result's card content is clicked; the image it loads then goes through
            // the picker.
            page.recyclerResults.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cardContent).performClick();
            settle();
            BitmapItem put = put(editor);
            // The put image is expected at the medium resolution the server reported for that
            // result.
            assertEquals(second.data.resolutions.medium.width, put.bitmap.getWidth());
            assertEquals(second.data.resolutions.medium.height, put.bitmap.getHeight());
        }
    }

    @Test
    public void sharedImageShowsItsCardAndTheNewSheetReceivesIt() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // A file URI in EXTRA_STREAM, with reading images already granted, the way a share from
        // another app arrives.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class, send).setup().get();
        settle();
        SheetFragment2 list = (SheetFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder_sheet);
        assertEquals(View.VISIBLE, list.binding.cardTop.getVisibility());
        // The card's icon is expected at 120 wide, half the 240-pixel source, while the sheet
        // later receives the full 240x160.
        assertEquals(120, ((android.graphics.drawable.BitmapDrawable) list.binding.imageIcon.getDrawable()).getBitmap().getWidth());
        // fabExtended opens a new sheet in the same placeholder, and the shared image then reaches
        // it through the picker.
        list.binding.fabExtended.performClick();
        settle();
        SheetFragment editor = (SheetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder_sheet);
        BitmapItem put = put(editor);
        assertEquals(240, put.bitmap.getWidth());
        assertEquals(160, put.bitmap.getHeight());
    }
}

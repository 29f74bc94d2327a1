/*
 * Routes a selection in either explorer tab to the sheet's image loader. Only action 1 loads
 * anything, and only when explorer.imageSource is non-null. Tab 0 parses the medium-resolution URL
 * of a search Image and passes false. Other tabs parse the ImageEntry url and pass true.
 */
package app.imagesearch;

import android.net.Uri;

import app.adapter.ChangeListener;
import app.adapter.SelectableItem;
import entry.ImageEntry;
import kotlin.jvm.internal.Intrinsics;
import app.sheet.SheetFragment;

import com.gallalor.sheetofpaper.modules.ImageExplorer;

/**
 * Selection listener for both explorer tabs. Tab 0 must receive Image data and any other tab
 * ImageEntry data; a mismatch fails the cast.
 */
public final class ImageSelectionCallback implements ChangeListener {
    /**
     * Fixed at construction; it selects the branch and so the expected type of data.
     */
    public final int tab;
    public final ImageExplorer explorer;

    public ImageSelectionCallback(ImageExplorer imageExplorer, int tab) {
        this.tab = tab;
        this.explorer = imageExplorer;
    }

    @Override
    public final void onItemAction(int action, int position, SelectableItem item, Object data) {
        switch (tab) {
            case 0:
                Image image = (Image) data;
                ImageExplorer imageExplorer = explorer;
                Intrinsics.checkNotNullParameter(imageExplorer, "this$0");
                // These checks throw NullPointerException on null data for any action, not only
                // action 1.
                Intrinsics.checkNotNullParameter(image, "data1");
                if (action == 1) {
                    SheetFragment sheetFragment = imageExplorer.imageSource;
                    if (sheetFragment != null) {
                        // The medium size is loaded, not thumbnail or original. A null resolutions
                        // or medium throws here.
                        sheetFragment.loadImage(Uri.parse(image.resolutions.medium.url), false);
                        break;
                    }
                }
                break;
            default:
                ImageEntry localImage = (ImageEntry) data;
                ImageExplorer imageExplorer2 = explorer;
                Intrinsics.checkNotNullParameter(imageExplorer2, "this$0");
                Intrinsics.checkNotNullParameter(localImage, "data1");
                if (action == 1) {
                    SheetFragment sheetFragment2 = imageExplorer2.imageSource;
                    if (sheetFragment2 != null) {
                        // The second argument is true here and false in tab 0.
                        sheetFragment2.loadImage(Uri.parse(localImage.url), true);
                        break;
                    }
                }
                break;
        }
    }
}

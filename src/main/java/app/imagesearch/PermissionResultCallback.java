/*
 * Handles the outcome of a permission request. It reads result.value as an array of permission
 * names. If the array holds the requested name, it re-runs page.refreshPermission, which re-checks
 * with checkSelfPermission and shows either the grid or the prompt. Otherwise it shows a string
 * resource as a toast through explorer.imageSource.
 */
package app.imagesearch;

import android.content.Context;

import app.ui.binding.RefreshListBinding;
import common.ResultData;
import permissions.PermissionListener;
import kotlin.jvm.internal.Intrinsics;
import app.sheet.BaseSheetFragment;

import com.gallalor.sheetofpaper.modules.ImageExplorer;

public final class PermissionResultCallback implements PermissionListener {
    public final String permission;
    public final ImageExplorerPage page;
    public final RefreshListBinding binding;
    public final ImageExplorer explorer;

    public PermissionResultCallback(RefreshListBinding refreshListBinding, ImageExplorerPage imageExplorerPage, ImageExplorer imageExplorer, String str) {
        this.permission = str;
        this.page = imageExplorerPage;
        this.binding = refreshListBinding;
        this.explorer = imageExplorer;
    }

    @Override
    public final void onPermissionsResult(ResultData result) {
        String str = this.permission;
        ImageExplorerPage imageExplorerPage = this.page;
        RefreshListBinding refreshListBinding = this.binding;
        ImageExplorer imageExplorer = this.explorer;
        Intrinsics.checkNotNullParameter(str, "$requiredPermission");
        Intrinsics.checkNotNullParameter(imageExplorerPage, "this$0");
        Intrinsics.checkNotNullParameter(refreshListBinding, "$b");
        Intrinsics.checkNotNullParameter(imageExplorer, "this$1");
        // A value that is not a String[] throws ClassCastException. A null value throws
        // NullPointerException in the loop.
        String[] permissions = (String[]) result.value;
        for (String str2 : permissions) {
            // Exact string match. For example, after requesting READ_MEDIA_IMAGES, the array
            // ["android.permission.READ_MEDIA_IMAGES"] refreshes the page, while an empty array
            // falls through to the toast.
            if (str2.equals(str)) {
                imageExplorerPage.refreshPermission(refreshListBinding);
                return;
            }
        }
        BaseSheetFragment baseSheetFragment = imageExplorer.imageSource;
        // imageSource and the page context must both be non-null by the time the toast is
        // shown.
        Intrinsics.checkNotNull(baseSheetFragment);
        Context context = imageExplorerPage.getContext();
        Intrinsics.checkNotNull(context);
        // The string is resolved through the page's context, not the fragment's.
        baseSheetFragment.showToast(context.getString(2131820826));
    }
}

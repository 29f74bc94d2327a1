/*
 * Click handler for the page's permission button. It captures the binding, page, explorer and
 * permission name. On click, it asks PermissionManager to request that permission through the
 * activity hosting explorer.imageSource. It passes a PermissionResultCallback that holds the same
 * four values, so the result can re-run page.refreshPermission on the same binding.
 */
package app.imagesearch;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ui.binding.RefreshListBinding;
import permissions.PermissionManager;
import kotlin.jvm.internal.Intrinsics;

import com.gallalor.sheetofpaper.modules.ImageExplorer;

public final class PermissionRequestClickListener implements View.OnClickListener {
    public final ImageExplorer explorer;
    public final String permission;
    public final ImageExplorerPage page;
    public final RefreshListBinding binding;

    public PermissionRequestClickListener(RefreshListBinding refreshListBinding, ImageExplorerPage imageExplorerPage, ImageExplorer imageExplorer, String str) {
        this.explorer = imageExplorer;
        this.permission = str;
        this.page = imageExplorerPage;
        this.binding = refreshListBinding;
    }

    @Override
    public final void onClick(View view) {
        // Assigned inside the condition below, so it is only read once it is non-null.
        FragmentActivity hostActivity;
        ImageExplorer imageExplorer = this.explorer;
        String str = this.permission;
        ImageExplorerPage imageExplorerPage = this.page;
        RefreshListBinding refreshListBinding = this.binding;
        // Each check throws NullPointerException before imageSource is read if any captured value
        // is null.
        Intrinsics.checkNotNullParameter(imageExplorer, "this$0");
        Intrinsics.checkNotNullParameter(str, "$requiredPermission");
        Intrinsics.checkNotNullParameter(imageExplorerPage, "this$1");
        Intrinsics.checkNotNullParameter(refreshListBinding, "$b");
        Fragment fragment = imageExplorer.imageSource;
        // No request is made if imageSource is unset or getActivity() returns null; the click then does
        // nothing.
        if (fragment != null && (hostActivity = fragment.getActivity()) != null) {
            // The permission is passed both to the callback and as the requested name, so the
            // callback can match it in the result.
            PermissionManager.getInstance().request(hostActivity, new PermissionResultCallback(refreshListBinding, imageExplorerPage, imageExplorer, str), str);
        }
    }
}

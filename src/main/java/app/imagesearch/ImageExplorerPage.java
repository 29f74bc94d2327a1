/*
 * Shows a two-column staggered grid of device images when the media read permission is held, and
 * otherwise a prompt with a request button. onBind wires pull-to-refresh, the layout manager and
 * an adapter with no list, then calls refreshPermission. PermissionResultCallback calls
 * refreshPermission again after a request, and it re-checks the permission with
 * checkSelfPermission.
 */
package app.imagesearch;

import android.content.Context;
import android.os.Build;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ui.binding.RefreshListBinding;
import app.dispatch.PurchaseCallback;
import kotlin.jvm.internal.Intrinsics;
import selection.BaseItemBinder;
import selection.ItemListAdapter;
import androidx.viewbinding.ViewBinding;

import com.gallalor.sheetofpaper.modules.ImageExplorer;

import java.util.List;

public final class ImageExplorerPage extends BaseItemBinder {
    public final ImageExplorer explorer;

    public ImageExplorerPage(ImageExplorer imageExplorer) {
        super(RefreshListBinding.class);
        this.explorer = imageExplorer;
    }

    @Override
    public final void onBind(ViewBinding layoutBinding, boolean recover) {
        RefreshListBinding refreshListBinding = (RefreshListBinding) layoutBinding;
        refreshListBinding.refreshLayout.setOnRefreshListener(new PurchaseCallback(this, 10, refreshListBinding));
        refreshListBinding.recyclerItems.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter starts with a null list rather than an empty one.
        refreshListBinding.recyclerItems.setAdapter(new ItemListAdapter((List) null));
        refreshPermission(refreshListBinding);
    }

    public final void refreshPermission(RefreshListBinding b) {
        Intrinsics.checkNotNullParameter(b, "b");
        // The permission name depends on the API level: below 33 it is READ_EXTERNAL_STORAGE, and
        // from 33 on it is READ_MEDIA_IMAGES. For example, a device on SDK 34 checks
        // READ_MEDIA_IMAGES.
        String str = Build.VERSION.SDK_INT < 33 ? "android.permission.READ_EXTERNAL_STORAGE" : "android.permission.READ_MEDIA_IMAGES";
        Context context = getContext();
        // Throws NullPointerException if getContext() returns null.
        Intrinsics.checkNotNull(context);
        // 0 is PERMISSION_GRANTED; 8 and 0 are View.GONE and View.VISIBLE
        if (context.checkSelfPermission(str) == 0) {
            b.linearLayout.setVisibility(8);
            b.recyclerItems.setVisibility(0);
            // A new thread is started on each call that finds the permission held, so repeated
            // refreshes each start their own ExplorerTask.
            new Thread(new ExplorerTask(this, b, this.explorer, 4)).start();
            return;
        }
        b.linearLayout.setVisibility(0);
        b.recyclerItems.setVisibility(8);
        // The same permission string is passed on, so the request matches what was just checked.
        b.buttonAction.setOnClickListener(new PermissionRequestClickListener(b, this, this.explorer, str));
    }
}

/*
 * Handles clicks on the sheet fragment's buttons and dispatches on kind to actions on the owner
 * SheetFragment2. Sharing collects the File of each selected SheetItem's SaveRequest and turns
 * each into a content URI through FILE_PROVIDER. It sends all of them in one multiple-send
 * chooser, then leaves selection mode the same way kind 1 does, posting a GroupTask with code 0 to
 * the list adapter. Deletion is handed to removeSheets with confirmation. The default kind asks
 * MainActivity2 to show a sheet and then dismisses.
 */
package app.sheet;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import app.compat.CompatUtils;
import app.ui.gallery.SheetItem;
import androidx.fragment.app.FragmentActivity;
import app.saving.SaveRequest;
import app.ui.binding.MainContentBinding;
import kotlin.jvm.internal.Intrinsics;

import com.gallalor.sheetofpaper.activity.MainActivity2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import selection.GroupTask;
import selection.SelectionGroup;

/**
 * Kinds as wired in SheetFragment2: 0 dismisses, 1 leaves selection mode, 2 shares, 3 deletes after
 * confirmation, and any other value opens a new sheet.
 */
public final class SheetAction implements View.OnClickListener {
    /** The FileProvider the manifest declares (paths in res/xml/file_paths.xml). */
    public static final String FILE_PROVIDER = "com.gallalor.sheetofpaper.fileprovider";

    public final int kind;
    public final SheetFragment2 owner;

    public SheetAction(SheetFragment2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SheetFragment2 sheetFragment = this.owner;
                Intrinsics.checkNotNullParameter(sheetFragment, "this$0");
                sheetFragment.dismiss();
                return;
            case 1:
                SheetFragment2 sheetFragment2 = this.owner;
                Intrinsics.checkNotNullParameter(sheetFragment2, "this$0");
                // Selection mode is switched off first; the adapter task is posted to the main
                // thread and so runs after this handler returns.
                sheetFragment2.setSelectionMode(false);
                MainContentBinding mainContentBinding = sheetFragment2.binding;
                if (mainContentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                SelectionGroup adapter = mainContentBinding.recyclerList.requireXAdapter();
                adapter.getClass();
                CompatUtils.postToMainThread(new GroupTask(adapter, 0));
                return;
            case 2:
                SheetFragment2 sheetFragment3 = this.owner;
                Intrinsics.checkNotNullParameter(sheetFragment3, "this$0");
                // Only SheetItem entries come back, so every element can be cast below; an empty
                // selection still opens a chooser with an empty stream list.
                ArrayList selected = sheetFragment3.getSelectedItems();
                ArrayList arrayList = new ArrayList();
                Iterator it = selected.iterator();
                Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
                while (it.hasNext()) {
                    Object next = it.next();
                    Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                    arrayList.add(((SaveRequest) ((SheetItem) next).key).file);
                }
                ArrayList arrayList2 = new ArrayList();
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    Object next2 = it2.next();
                    // FileProvider.getUriForFile throws IllegalArgumentException for a file
                    // outside the provider's configured paths, and nothing here catches it.
                    arrayList2.add(FileProvider.getUriForFile(sheetFragment3.requireContext(), FILE_PROVIDER, (File) next2));
                }
                Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                // The wildcard type is used because the files' types are never inspected.
                intent.setType("*/*");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList2);
                Intent createChooser = Intent.createChooser(intent, "share");
                // getActivity is null once the fragment is detached; the throw below then runs,
                // and selection mode stays on.
                FragmentActivity host = sheetFragment3.getActivity();
                if (host != null) {
                    host.startActivity(createChooser, null);
                    sheetFragment3.setSelectionMode(false);
                    MainContentBinding mainContentBinding2 = sheetFragment3.binding;
                    if (mainContentBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    SelectionGroup adapter2 = mainContentBinding2.recyclerList.requireXAdapter();
                    adapter2.getClass();
                    CompatUtils.postToMainThread(new GroupTask(adapter2, 0));
                    return;
                }
                throw new IllegalStateException("Fragment " + sheetFragment3 + " not attached to Activity");
            case 3:
                SheetFragment2 sheetFragment4 = this.owner;
                Intrinsics.checkNotNullParameter(sheetFragment4, "this$0");
                // The selection is captured now; removeSheets returns at once for an empty list
                // and otherwise shows the confirmation dialog.
                sheetFragment4.removeSheets(sheetFragment4.getSelectedItems(), true);
                return;
            default:
                SheetFragment2 sheetFragment5 = this.owner;
                Intrinsics.checkNotNullParameter(sheetFragment5, "this$0");
                FragmentActivity activity = sheetFragment5.getActivity();
                // pendingUri is read here before dismiss clears it; with any other host activity
                // nothing opens, but the sheet is still dismissed.
                if (activity instanceof MainActivity2) {
                    ((MainActivity2) activity).showSheetFragment(sheetFragment5.pendingUri, "new");
                }
                sheetFragment5.dismiss();
                return;
        }
    }
}

package app.sheet;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import app.compat.CompatUtils;
import app.folder.SheetItem;
import app.host.HostActivity;
import app.saving.SaveRequest;
import app.ui.binding.MainContentBinding;
import app.util.Checks;

import com.gallalor.sheetofpaper.activity.MainActivity2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import selection.GroupTask;
import selection.SelectionAdapter;

/**
 * Kinds as wired in U: 0 dismisses, 1 leaves selection mode, 2 shares, 3 deletes after
 * confirmation, and any other value opens a new sheet.
 */
public final class SheetAction implements View.OnClickListener {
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
                Checks.e(sheetFragment, "this$0");
                sheetFragment.dismiss();
                return;
            case 1:
                SheetFragment2 sheetFragment2 = this.owner;
                Checks.e(sheetFragment2, "this$0");
                sheetFragment2.setSelectionMode(false);
                MainContentBinding mainContentBinding = sheetFragment2.binding;
                if (mainContentBinding == null) {
                    Checks.i("b");
                    throw null;
                }
                SelectionAdapter adapter = mainContentBinding.recyclerList.requireXAdapter();
                adapter.getClass();
                CompatUtils.postToMainThread(new GroupTask(adapter, 0));
                return;
            case 2:
                SheetFragment2 sheetFragment3 = this.owner;
                Checks.e(sheetFragment3, "this$0");
                // An empty selection still launches the chooser, with an empty stream list.
                ArrayList selected = sheetFragment3.getSelectedItems();
                ArrayList arrayList = new ArrayList();
                Iterator it = selected.iterator();
                Checks.d(it, "iterator(...)");
                while (it.hasNext()) {
                    Object next = it.next();
                    Checks.d(next, "next(...)");
                    arrayList.add(((SaveRequest) ((SheetItem) next).request).file);
                }
                ArrayList arrayList2 = new ArrayList();
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    Object next2 = it2.next();
                    arrayList2.add(FileProvider.d(sheetFragment3.Y(), (File) next2));
                }
                Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                intent.setType("*/*");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList2);
                Intent createChooser = Intent.createChooser(intent, "share");
                androidx.fragment.app.r_2 host = sheetFragment3.L;
                // Selection mode is left only after the chooser has started. Without a host the
                // click throws and the selection stays.
                if (host != null) {
                    host.u.startActivity(createChooser, null);
                    sheetFragment3.setSelectionMode(false);
                    MainContentBinding mainContentBinding2 = sheetFragment3.binding;
                    if (mainContentBinding2 == null) {
                        Checks.i("b");
                        throw null;
                    }
                    SelectionAdapter adapter2 = mainContentBinding2.recyclerList.requireXAdapter();
                    adapter2.getClass();
                    CompatUtils.postToMainThread(new GroupTask(adapter2, 0));
                    return;
                }
                throw new IllegalStateException("Fragment " + sheetFragment3 + " not attached to Activity");
            case 3:
                SheetFragment2 sheetFragment4 = this.owner;
                Checks.e(sheetFragment4, "this$0");
                // Passing true routes through the confirmation dialog before anything is deleted.
                sheetFragment4.removeSheets(sheetFragment4.getSelectedItems(), true);
                return;
            default:
                SheetFragment2 sheetFragment5 = this.owner;
                Checks.e(sheetFragment5, "this$0");
                HostActivity activity = sheetFragment5.s();
                // showSheetFragment must run before dismiss, because dismiss clears pendingUri.
                if (activity instanceof MainActivity2) {
                    ((MainActivity2) activity).showSheetFragment(sheetFragment5.pendingUri, "new");
                }
                sheetFragment5.dismiss();
                return;
        }
    }
}

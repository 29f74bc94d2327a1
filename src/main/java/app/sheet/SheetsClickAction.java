/*
 * Dispatches a click on the sheet list by kind. Only kind 0 acts: it removes the captured list of
 * sheets from the fragment. Any other kind returns without doing anything.
 */
package app.sheet;

import android.view.View;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * The sheet list's click actions, chosen by kind: kind 0 is the delete confirmation's positive
 * button.
 */
public final class SheetsClickAction implements View.OnClickListener {
    public final int kind;
    public final Object argument;
    public final Object target;

    public SheetsClickAction(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SheetFragment2 sheetFragment = (SheetFragment2) this.target;
                Intrinsics.checkNotNullParameter(sheetFragment, "this$0");
                ArrayList arrayList = (ArrayList) this.argument;
                Intrinsics.checkNotNullParameter(arrayList, "$sheets");
                // The target and argument must be the fragment and the sheet list, or the casts
                // throw. The false flag goes to removeSheets unchanged.
                sheetFragment.removeSheets(arrayList, false);
                return;
        }
    }
}

package app.sheet;

import android.view.View;

import app.adapter.ItemHolder;
import app.document.DocumentInfo;
import app.folder.DocumentFragment;
import app.folder.ImageFragment;
import app.imagesearch.Image;
import app.imagesearch.ImageSearchAdapter;
import app.ui.binding.SearchBinding;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * One click listener serves several screens. kind decides how target and argument are cast, so
 * each constructor call must pair them as its case expects, or the click throws
 * ClassCastException.
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object argument;
    public final Object target;

    public ClickAction(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 2:
                DocumentFragment documentFragment = (DocumentFragment) this.target;
                Intrinsics.checkNotNullParameter(documentFragment, "this$0");
                DocumentInfo info = (DocumentInfo) this.argument;
                Intrinsics.checkNotNullParameter(info, "$d");
                documentFragment.dispatcher.dispatch(1, 0, null, info);
                return;
            case 3:
                ImageFragment imageFragment = (ImageFragment) this.target;
                imageFragment.getClass();
                ItemHolder info2 = (ItemHolder) this.argument;
                int imagePosition = info2.adapterPosition();
                Image image = imageFragment.image;
                imageFragment.dispatcher.dispatch(1, imagePosition, imageFragment, image);
                return;
            // Every kind other than 0 to 3 lands here. The search uses the field's text at the
            // moment of the click.
            default:
                ImageSearchAdapter imageSearchAdapter = (ImageSearchAdapter) this.target;
                Intrinsics.checkNotNullParameter(imageSearchAdapter, "this$0");
                SearchBinding searchBinding = (SearchBinding) this.argument;
                Intrinsics.checkNotNullParameter(searchBinding, "$b");
                imageSearchAdapter.performSearch(searchBinding, searchBinding.editText.getText());
                return;
        }
    }
}

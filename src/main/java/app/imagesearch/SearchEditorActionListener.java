/*
 * Starts a search when the keyboard's done action fires in the search field, handing the binding
 * and the field's current text to ImageSearchAdapter.performSearch.
 */
package app.imagesearch;

import android.view.KeyEvent;
import android.widget.TextView;

import app.ui.binding.SearchBinding;
import kotlin.jvm.internal.Intrinsics;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final ImageSearchAdapter owner;
    public final SearchBinding target;

    public SearchEditorActionListener(ImageSearchAdapter imageSearchAdapter, SearchBinding searchBinding) {
        this.owner = imageSearchAdapter;
        this.target = searchBinding;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ImageSearchAdapter imageSearchAdapter = this.owner;
        Intrinsics.checkNotNullParameter(imageSearchAdapter, "this$0");
        SearchBinding searchBinding = this.target;
        Intrinsics.checkNotNullParameter(searchBinding, "$b");
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            // The Editable is passed as is, and empty text is not filtered here.
            imageSearchAdapter.performSearch(searchBinding, searchBinding.editText.getText());
        }
        // Returning false leaves the action unconsumed, so the framework's default handling still
        // runs.
        return false;
    }
}

package app.callbacks;

import app.compat.CompatUtils;
import app.imagesearch.ExplorerTask;
import app.imagesearch.ImageSearchAdapter;
import app.imagesearch.SearchResults;
import app.ui.binding.SearchBinding;

import com.gallalor.sheetofpaper.modules.ImageExplorer;

/**
 * Where a search's answer goes: results into the search page's list, a failure's message as a
 * toast; both on the UI thread, both end the loading state.
 */
public final class SearchResultHandler {
    public final SearchBinding binding;
    public final ImageSearchAdapter adapter;
    public final ImageExplorer explorer;
    public final boolean append;

    public SearchResultHandler(SearchBinding binding, ImageSearchAdapter adapter, ImageExplorer explorer, boolean append) {
        this.binding = binding;
        this.adapter = adapter;
        this.explorer = explorer;
        this.append = append;
    }

    public void onResults(SearchResults results) {
        CompatUtils.runOnUiThread(new ExplorerTask(binding, adapter, results, 3));
    }

    public void onFailure(String message) {
        CompatUtils.runOnUiThread(new ExplorerTask(explorer, message, adapter, binding, 0));
    }
}

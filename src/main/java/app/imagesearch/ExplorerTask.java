/*
 * Runs one editor-side image job chosen by kind, reading up to four captured objects whose types
 * and order depend on that kind. Kind 3 and the default both end the same way: they clear the
 * explorer's isLoading flag and restore the clear button's enabled state and icon. Kind 18 starts
 * a spinner on that button, which those endings later replace. Kind 4 scans MediaStore on the
 * calling thread and hands the rebuilt selection list to the UI thread to commit. Kinds 8 and 23
 * only re-lay out an existing view.
 */
package app.imagesearch;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapter.NotifyingList;
import app.compat.CompatUtils;
import app.sheet.BaseSheetFragment;
import app.ui.binding.RefreshListBinding;
import app.ui.binding.SearchBinding;
import app.ui.gallery.CardItem;
import app.ui.gallery.ImageGridItem;
import app.util.ViewUtils;

import com.gallalor.fivesoftadapter.GallalorRecyclerView;
import com.gallalor.sheetofpaper.R;
import com.gallalor.sheetofpaper.modules.ImageExplorer;

import entry.ImageEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import operations.GroupOperation;

import selection.SelectableItem;
import selection.SelectionGroup;

/**
 * The image explorer's tasks, moved out of the merged runnables (UiTask 3 and 4, TaskDispatcher
 * 18, ActionRunnable 3 and 8, selection.DispatchTask's default): 3 search results into the list,
 * 4 the device's images into the gallery page, 8 the tab marker sized to the explorer, 18 the
 * search spinner, 23 the empty state laid out; any other kind a failed search's message.
 */
public final class ExplorerTask implements Runnable {
    /**
     * Selects the branch in run; no branch checks that the captured objects match it, so a wrong
     * kind fails at the first cast.
     */
    public final int kind;
    /**
     * The captured values; their meaning is per kind, e.g. for kind 3 first is the SearchBinding,
     * second the ImageSearchAdapter and third the SearchResults.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Leaves fourth null, which is enough for every named kind, but the default branch reads
     * fourth as the SearchBinding and fails its not-null check, so failure tasks need the
     * five-argument constructor.
     */
    public ExplorerTask(Object first, Object second, Object third, int kind) {
        this(first, second, third, null, kind);
    }

    public ExplorerTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                SearchBinding b2 = (SearchBinding) this.first;
                // checkNotNullParameter throws a NullPointerException naming the value, so a
                // missing binding, adapter or result stops the task before any view is touched.
                Intrinsics.checkNotNullParameter(b2, "$b");
                ImageSearchAdapter _this = (ImageSearchAdapter) this.second;
                Intrinsics.checkNotNullParameter(_this, "this$0");
                SearchResults results = (SearchResults) this.third;
                Intrinsics.checkNotNullParameter(results, "$results");
                // Two vertical columns; items of different heights are packed into whichever
                // column is shorter.
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                GallalorRecyclerView gallalorRecyclerView = b2.recyclerResults;
                gallalorRecyclerView.setLayoutManager(layoutManager);
                List<Image> images = (List<Image>) results.images;
                Intrinsics.checkNotNullExpressionValue(images, "images(...)");
                NotifyingList list = new NotifyingList();
                // One ConstraintSet is shared by every card built from this batch of results.
                ConstraintSet searchContext = new ConstraintSet();
                for (Image image : images) {
                    // Each card gets its own callback on the explorer, tagged 0, while the gallery
                    // items built in kind 4 use 1.
                    ImageSelectionCallback imageSelectedCallback = new ImageSelectionCallback(_this.imageExplorer, 0);
                    CardItem imageItem = new CardItem(searchContext, image, imageSelectedCallback);
                    list.add(imageItem);
                }

                // The list is attached only after every card is in it, so the grid receives the
                // whole result set in one go.
                gallalorRecyclerView.withAdapterHelper(list);
                // isLoading is cleared only once the results are attached; the failure path in the
                // default branch clears it the same way.
                _this.imageExplorer.isLoading = false;
                final View floatingActionButton = b2.cardClear;
                floatingActionButton.setEnabled(true);
                // Stops any property animation running on the card; the icon swap below replaces
                // the spinner drawable that kind 18 put on imageClear.
                floatingActionButton.animate().cancel();
                ViewUtils.setImage(b2.imageClear, R.drawable.x_2);
                return;
            }
            case 4: {
                ImageExplorerPage _context = (ImageExplorerPage) this.first;
                Intrinsics.checkNotNullParameter(_context, "this$0");
                RefreshListBinding listBinding = (RefreshListBinding) this.second;
                Intrinsics.checkNotNullParameter(listBinding, "$b");
                ImageExplorer explorer = (ImageExplorer) this.third;
                Intrinsics.checkNotNullParameter(explorer, "this$1");
                // Column indices are looked up by name below, so the order of this projection does
                // not matter.
                final String[] projection = {"_data", "date_modified", "_size", "width", "height"};
                HashMap<String, ArrayList<ImageEntry>> map = new HashMap<>();
                ArrayList<ImageEntry> arrayList = new ArrayList<>();
                Context pageContext = _context.getContext();
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String exclude_extension = "svg";
                // Only excluded[0] is tested in the scan loop.
                String[] excluded = {exclude_extension};
                if (arrayList.isEmpty()) {
                    List iterator2 = arrayList;
                    iterator2.clear();
                    map.clear();
                    // Try-with-resources closes the cursor even if a row throws; rows come
                    // newest-modified first, and that order carries through to the gallery.
                    try (Cursor query = pageContext.getContentResolver().query(uri, projection, null, null, "date_modified DESC")) {
                        // Get the column indices.
                        String dataColumn = "_data";
                        // getColumnIndex returns -1 for a column the provider does not have.
                        int data = query.getColumnIndex(dataColumn);
                        String sizeColumn = "_size";
                        int size = query.getColumnIndex(sizeColumn);
                        String dateColumn = "date_modified";
                        int dateModified = query.getColumnIndex(dateColumn);
                        String widthColumn = "width";
                        int width = query.getColumnIndex(widthColumn);
                        String heightColumn = "height";
                        int height = query.getColumnIndex(heightColumn);

                        // Fetch the data from cursor.
                        while (query.moveToNext()) {
                            String filePath = query.getString(data);
                            String extension = excluded[0];
                            // Case-insensitive suffix test: a path like /pics/Logo.SVG is skipped
                            // before any other column is read.
                            if (filePath.toLowerCase().endsWith(extension.toLowerCase())) {
                                continue;
                            }

                            long file_size = query.getLong(size);
                            long modified = query.getLong(dateModified);
                            int w = query.getInt(width);
                            int h = query.getInt(height);
                            File file = new File(filePath);
                            // A path with no directory part, e.g. a bare "a.png", has no parent
                            // and is skipped, so every kept entry has a folder.
                            File parent = file.getParentFile();
                            if (parent == null) {
                                continue;
                            }

                            String parentName = parent.getName();
                            // Grouping is by the folder's name alone, so two folders with the same
                            // name on different paths share one list.
                            if (map.containsKey(parentName)) {
                                List<ImageEntry> imagePaths = map.get(parentName);
                                imagePaths.add(new ImageEntry(filePath, modified, file_size, w, h));
                            } else {
                                ArrayList<ImageEntry> imagePaths = new ArrayList<>();
                                imagePaths.add(new ImageEntry(filePath, modified, file_size, w, h));
                                map.put(parentName, imagePaths);
                            }

                            // The flat list keeps cursor order and gets its own ImageEntry,
                            // separate from the one placed in the folder map.
                            arrayList.add(new ImageEntry(filePath, modified, file_size, w, h));
                        }
                    }
                }

                ArrayList<SelectableItem> items = new ArrayList<>();
                // One ConstraintSet shared by every grid item of this scan.
                ConstraintSet galleryContext = new ConstraintSet();
                Iterator<ImageEntry> iterator = arrayList.iterator();
                Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
                while (iterator.hasNext()) {
                    final ImageEntry imagePath = iterator.next();
                    Intrinsics.checkNotNull(imagePath);
                    ImageSelectionCallback imageSelectedCallback = new ImageSelectionCallback(explorer, 1);
                    ImageGridItem item = new ImageGridItem(galleryContext, imagePath, imageSelectedCallback);
                    items.add(item);
                }

                // GroupOperation gathers the clear and the inserts on the recycler's current
                // items, and they reach the list only when commit runs.
                SelectionGroup SelectionBuilder = listBinding.recyclerItems.getSelectionState();
                List states = SelectionBuilder.dispatcher.items;
                GroupOperation selection = new GroupOperation(SelectionBuilder, states);
                GroupOperation refresher = selection;
                ((ArrayList) refresher.items).clear();
                ((HashSet) refresher.selectedSet).addAll((ArrayList) refresher.items);
                // After the clear, the size is 0, so inserts start at position 0 and keep the
                // scan's order: three images land at 0, 1 and 2.
                int cursor = ((ArrayList) refresher.items).size();
                Iterator<SelectableItem> it = items.iterator();
                while (it.hasNext()) {
                    final SelectableItem itemAdded = it.next();
                    SelectableItem added = (SelectableItem) itemAdded;
                    ((ArrayList) refresher.items).add(cursor, added);
                    ((HashSet) refresher.added).add(added);
                    // Advancing the cursor after each insert keeps the items in order instead of
                    // reversing them.
                    cursor++;
                }

                // The list changes on the UI thread; the scan ran on the page's thread.
                CompatUtils.runOnUiThread(refresher::commit);
                // Set once the commit has been handed to the UI thread.
                explorer.galleryLoaded = true;
                return;
            }
            case 18: {
                SearchBinding binding = (SearchBinding) first;
                Intrinsics.checkNotNullParameter(binding, "$b");
                ImageSearchAdapter adapter = (ImageSearchAdapter) second;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // The adapter's shared RotateAnimation runs on the clear icon while its drawable
                // becomes the spinner; kind 3 and the default branch set the icon back to x_2.
                RotateAnimation spinner = adapter.spinner;
                ImageView clear = binding.imageClear;
                clear.startAnimation(spinner);
                clear.setImageResource(R.drawable.ic_search_spinner);
                return;
            }

            case 23:
                {
                    GallalorRecyclerView recyclerView = (GallalorRecyclerView) this.first;
                    // postInvalidate requests the redraw from any thread, so this kind need not
                    // run on the UI thread.
                    recyclerView.layoutEmptyState();
                    recyclerView.postInvalidate();
                    return;
                }
            case 8:
                {
                    ImageExplorer explorer = (ImageExplorer) this.first;
                    // Passing the current size as new and 0×0 as old makes the explorer recompute
                    // as if it had just grown from nothing to its present size.
                    explorer.onSizeChanged(explorer.getWidth(), explorer.getHeight(), 0, 0);
                    return;
                }
            // Any other kind shows the message in second as a toast and puts the search UI back to
            // idle, the same way kind 3 ends.
            default: {
                // The default branch reads its values in the order first, third, fourth, then
                // second, which differs from kind 3.
                final ImageExplorer explorer = (ImageExplorer) this.first;
                Intrinsics.checkNotNullParameter(explorer, "this$0");

                final ImageSearchAdapter _this = (ImageSearchAdapter) this.third;
                Intrinsics.checkNotNullParameter(_this, "this$1");

                final SearchBinding b = (SearchBinding) this.fourth;
                Intrinsics.checkNotNullParameter(b, "$b");

                // The failure text that the toast below shows.
                final String message = (String) this.second;

                BaseSheetFragment baseSheetFragment = explorer.imageSource;
                // imageSource must already be set here; checkNotNull throws otherwise.
                Intrinsics.checkNotNull(baseSheetFragment);
                baseSheetFragment.showToast(message);

                // The same idle ending as kind 3, so a failed search leaves the button usable for
                // a new one.
                _this.imageExplorer.isLoading = false;
                final View floatingActionButton = b.cardClear;
                floatingActionButton.setEnabled(true);
                floatingActionButton.animate().cancel();
                ViewUtils.setImage(b.imageClear, R.drawable.x_2);
                return;
            }
        }
    }
}

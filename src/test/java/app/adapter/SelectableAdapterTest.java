/*
 * Robolectric tests that lay out a real recycler view over a NotifyingList and drive selection
 * through the items themselves. Each test sets the adapter's limit to two. It then checks which
 * items end up selected, the adapter's lruOrder of stable ids and the changes each item saw. Mode
 * 1 evicts the oldest choice and mode 2 refuses the new one. A holder rebound to another row must
 * not redirect a selection.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallalor.fivesoftadapter.GallalorRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Items shown in a GallalorRecyclerView are selected through the adapter's rules: bounded by
 * maxSelected, the oldest choice evicted (mode 1) or the new one refused (mode 2).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectableAdapterTest {
    /** Records every selection change the adapter reports. */
    static final class Item extends SelectableItem {
        /**
         * Every value passed to onSelectionChanged, in call order.
         */
        final List<Boolean> changes = new ArrayList<>();
        Item() { super(android.R.layout.simple_list_item_1); }
        @Override public void bindView(View v, ItemHolder h, Context c) {}
        @Override public void onSelectionChanged(boolean selected) { changes.add(selected); }
    }

    private static SelectableAdapter show(NotifyingList items, int mode) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GallalorRecyclerView list = new GallalorRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.withAdapterHelper(items);
        activity.setContentView(list);
        // An exact 400 by 800 measure and layout make the list create and bind holders, so items
        // have their holder before a test uses it.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        SelectableAdapter adapter = list.getAdapter();
        adapter.selectionMode = mode;
        adapter.maxSelected = 2;
        return adapter;
    }

    @Test
    public void selectingPastTheLimitEvictsTheOldestAndDeselectReports() {
        NotifyingList items = new NotifyingList();
        Item a = new Item(), b = new Item(), c = new Item();
        items.add(a); items.add(b); items.add(c);
        SelectableAdapter adapter = show(items, 1);
        // Cleared so that only the changes made below are recorded, whatever showing the list
        // reported.
        a.changes.clear(); b.changes.clear(); c.changes.clear();

        a.setSelected(true);
        b.setSelected(true);
        c.setSelected(true);
        // The third choice over a limit of two evicts a, the oldest; lruOrder keeps b then c in
        // selection order, and b saw exactly one change.
        assertFalse(a.selected);
        assertTrue(b.selected && c.selected);
        assertEquals(List.of(b.stableId, c.stableId), adapter.lruOrder);
        assertEquals(List.of(true), b.changes);

        b.setSelected(false);
        // Deselecting reports false and drops b from lruOrder, leaving c.
        assertEquals(List.of(true, false), b.changes);
        assertEquals(List.of(c.stableId), adapter.lruOrder);
    }

    @Test
    public void modeTwoRefusesAChoiceOverTheLimit() {
        NotifyingList items = new NotifyingList();
        Item a = new Item(), b = new Item(), c = new Item();
        items.add(a); items.add(b); items.add(c);
        SelectableAdapter adapter = show(items, 2);
        a.setSelected(true);
        b.setSelected(true);
        c.setSelected(true);
        assertTrue(a.selected && b.selected);
        // Mode 2 keeps the first two choices and leaves c unselected.
        assertFalse(c.selected);
        assertEquals(List.of(a.stableId, b.stableId), adapter.lruOrder);
    }

    @Test
    public void anItemWhoseHolderNowShowsAnotherIsTheOneSelected() {
        NotifyingList items = new NotifyingList();
        List<Item> all = new ArrayList<>();
        // Sixty rows overflow the list, so scrolling far enough rebinds the first row's holder.
        for (int i = 0; i < 60; i++) {
            all.add(new Item());
            items.add(all.get(i));
        }
        SelectableAdapter adapter = show(items, 1);
        Item first = all.get(0);
        // Scrolled down until the holder that showed the first item shows a later one.
        RecyclerView list = (RecyclerView) first.holder.itemView.getParent();
        // At most 100 steps of 30 px; a positive adapter position means the holder now shows a
        // later row.
        for (int i = 0; i < 100 && first.holder.getAdapterPosition() <= 0; i++) list.scrollBy(0, 30);
        assertTrue(first.holder.getAdapterPosition() > 0);

        first.setSelected(true);
        assertTrue(first.selected);
        assertEquals(List.of(first.stableId), adapter.lruOrder);
        // Exactly one selected item shows that the selection followed the item, not the row its
        // old holder now shows.
        assertEquals(1, all.stream().filter(item -> item.selected).count());
        first.setSelected(false);
        assertTrue(adapter.lruOrder.isEmpty());
    }
}

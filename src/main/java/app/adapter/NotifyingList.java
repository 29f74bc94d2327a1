/*
 * Makes a raw ArrayList tell an attached RecyclerView adapter about each edit, so the view updates
 * as the list changes. Single adds, inserts, removals and sets send range notifications at the
 * affected index. Removal by collection and sort send a full data-set change, and clear reports
 * the whole old range as removed. Each notification runs only while adapter is set, then reassigns
 * itemAnimator to recyclerView; any Throwable raised there is printed and swallowed.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

public final class NotifyingList extends ArrayList {
	
	public RecyclerView.Adapter<?> adapter;
	public RecyclerView recyclerView;
	public RecyclerView.ItemAnimator itemAnimator;
	
	@Override
	public boolean add(Object item) {
		super.add(item);
		// The appended element sits at the last index; for example, size 5 after the add means
		// index 4.
		int index = size() - 1;
		try {if(adapter != null){adapter.notifyItemRangeInserted(index, 1);resetItemAnimator();}} catch (Throwable ignored){ignored.printStackTrace();}
		return true;
	}
	
	@Override
	public boolean addAll(Collection collection) {
		return addAll(size(), collection);
	}
	@Override
	public void add(int index, Object item) {
		super.add(index, item);
		try {if(adapter != null){adapter.notifyItemRangeInserted(index, 1);resetItemAnimator();}} catch (Throwable ignored){ignored.printStackTrace();}
	}
	
	@Override
	public Object remove(int index) {
		Object o = super.remove(index);
		notifyRemoved(index);
		return o;
	}
	
	@Override
	public boolean addAll(int startPosition, Collection items) {
		boolean result = super.addAll(startPosition, items);
		if(result) {
			int itemCount = items.size();
			try {if(adapter != null){adapter.notifyItemRangeInserted(startPosition, itemCount);resetItemAnimator();}} catch (Throwable ignored){ignored.printStackTrace();}
		}
		return result;
	}
	
	@Override
	public boolean remove(Object item) {
		// The index is taken before removal, while the element is still present; if it is absent,
		// result is false and nothing is notified.
		int index = indexOf(item);
		boolean result = super.remove(item);
		if (result) notifyRemoved(index);
		return result;
	}
	
	@Override
	public Object set(int index, Object element) {
		Object old = super.set(index, element);
		try {if(adapter != null){adapter.notifyItemRangeChanged(index, 1);resetItemAnimator();}} catch (Throwable ignored){ignored.printStackTrace();}
		return old;
	}
	
	@Override
	public boolean removeAll(Collection items) {
		int removedCount = 0;
		for (int i = 0; i < size(); i++) {
			if (items.contains(get(i))) {
				// remove(i) sends its own removal notification, and i-- re-checks the element that
				// shifted into slot i.
				remove(i);
				i--;
				removedCount++;
			}
		}
		// Runs even when nothing matched, so the adapter always gets a full refresh here.
		notifyDataSetChanged();
		return removedCount > 0;
	}
	
	@Override
	public boolean retainAll(Collection items) {
		int removedCount = 0;
		for (int i = 0; i < size(); i++) {
			if (!items.contains(get(i))) {
				remove(i);
				i--;
				removedCount++;
			}
		}
		return removedCount > 0;
	}
	
	@Override
	public void clear() {
		// The size is read before clearing so the removed range covers every old item; an empty
		// list reports a range of zero.
		int size = size();
		super.clear();
		try {if(adapter != null){adapter.notifyItemRangeRemoved(0, size);resetItemAnimator();}} catch (Throwable ignored){ignored.printStackTrace();}
	}
	
	@Override
	public void sort(Comparator comparator) {
		super.sort(comparator);
		notifyDataSetChanged();
	}
	
	public void notifyDataSetChanged() {
		try {if(adapter != null){adapter.notifyDataSetChanged();resetItemAnimator();}} catch (Throwable ignored){ignored.printStackTrace();}
	}
	
	public void notifyRemoved(int index) {
		try {if(adapter != null){adapter.notifyItemRangeRemoved(index, 1);resetItemAnimator();}} catch (Throwable ignored){ignored.printStackTrace();}
	}
	/**
	 * Called once adapter, recyclerView and itemAnimator are set: the adapter shows the whole list.
	 */
	public void attachToAdapter() {notifyDataSetChanged();}
	/**
	 * Needs recyclerView to be set whenever adapter is set, since every notification path calls
	 * this.
	 */
	public void resetItemAnimator() {recyclerView.setItemAnimator(itemAnimator);}
}

package selection;

import android.content.Context;
import android.widget.FrameLayout;

import com.gallalor.xrecycler.XRecyclerView;

/**
 * A {@link FrameLayout} that also invalidates the given {@link XRecyclerView} whenever it is invalidated
 */
public final class RecyclerFrame extends FrameLayout {

    public final XRecyclerView recyclerView;

    public RecyclerFrame(XRecyclerView recyclerView, Context context) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public void invalidate() {
        // Each invalidate of this frame also invalidates the recycler, before the frame itself.
        // The recycler must be non-null.
        recyclerView.invalidate();
        super.invalidate();
    }
}

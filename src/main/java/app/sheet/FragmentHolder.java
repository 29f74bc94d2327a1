/*
 * Drawer listener for SheetFragment; all four callbacks are empty, so registering it reacts to no
 * drawer event, and the owner reference is not read here.
 */
package app.sheet;

public final class FragmentHolder implements androidx.drawerlayout.widget.DrawerLayout.DrawerListener {
    public final SheetFragment owner;

    public FragmentHolder(final SheetFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDrawerSlide(android.view.View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(android.view.View drawerView) {
    }

    @Override
    public void onDrawerClosed(android.view.View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}

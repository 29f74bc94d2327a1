package app.dispatch;

import app.actions.ActionAdapter;
import app.adapter.ChangeListener;
import app.adapter.SelectableItem;
import app.sheet.SheetClickListener;
import app.sheet.SheetFragment;
import app.ui.binding.MainBinding;

/**
 * The action row's clicks (kind 12), by the item's action code: 1 opens the image drawer, 2 the
 * pen card (pens and eraser), 4 (strokes) the pen styles and the stroke width slider; the tool bar then collapses.
 */
public final class AdapterAction implements ChangeListener {
    public final ActionAdapter adapter;
    public final int kind;

    public AdapterAction(ActionAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onItemAction(int action, int position, SelectableItem item, Object payload) {
        SheetFragment fragment = (SheetFragment) adapter.owner;
        MainBinding binding = fragment.binding;
        switch (action) {
            case 1 -> binding.drawerLayout.openDrawer(binding.imageExplorer);
            case 2 -> new SheetClickListener(fragment, 3).onClick(binding.backImage);
            case 4 -> {
                fragment.sliderControl.show();
                fragment.penController.showStyles();
            }
            default -> { }
        }
        fragment.updateToolbarLayout(false);
    }
}

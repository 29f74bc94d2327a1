package selection;

import java.util.Arrays;

/**
 * The image explorer's ViewPager2 adapter: one page per binder (the device's images, web search).
 */
public final class ExplorerPagerAdapter extends SelectionGroup {
    public ExplorerPagerAdapter(BaseItemBinder gallery, BaseItemBinder search) {
        super(Arrays.asList(gallery, search));
    }
}

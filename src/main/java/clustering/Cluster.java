package clustering;

import java.util.ArrayList;

/**
 * One group of a {@link Clustering}.
 */
public final class Cluster {

    private final Clustering clustering;
    public final ArrayList<Object> items = new ArrayList<>();

    public Cluster(Clustering clustering) {
        this.clustering = clustering;
    }

    /** Whether item is similar enough to every item already in the cluster. */
    public boolean accepts(Object item) {
        for (Object member : items) {
            if (clustering.metric.applyAsDouble(member, item) < clustering.threshold) {
                return false;
            }
        }
        return true;
    }

    public void add(Object item) {
        items.add(item);
    }
}

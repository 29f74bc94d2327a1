package clustering;

import java.util.ArrayList;
import java.util.function.ToDoubleBiFunction;

/**
 * Settings and result of grouping items into clusters of similar items. The caller fills
 * {@link #clusters} with {@link Cluster}s.
 */
public final class Clustering {

    /** Similarity of two items, 1 for alike; an item joins a cluster at {@link #threshold} or more. */
    public final ToDoubleBiFunction<Object, Object> metric;
    /** When true an item may join only the last cluster, so clusters stay runs of the input order. */
    public boolean sequential;
    public int minClusterSize;
    public float threshold;
    public final ArrayList<Cluster> clusters = new ArrayList<>();

    public Clustering(ToDoubleBiFunction<Object, Object> metric) {
        this.metric = metric;
    }
}

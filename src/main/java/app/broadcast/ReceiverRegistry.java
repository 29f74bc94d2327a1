/*
 * Only static shared state: a receiver SparseArray and an id counter starting at 1.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.util.SparseArray;

public abstract class ReceiverRegistry extends BroadcastReceiver  {
    public static final SparseArray receivers = new SparseArray();
    public static int nextId = 1;
}

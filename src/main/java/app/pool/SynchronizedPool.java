/*
 * Wraps SimplePool so acquire and release each run while holding the instance's lock object, so
 * concurrent calls cannot interleave.
 */
package app.pool;

import androidx.core.util.Pools.SimplePool;

/**
 * A synchronized pool of objects.
 */
public final class SynchronizedPool extends SimplePool {
	public final Object lock = new Object();

	public SynchronizedPool(int maxPoolSize) {
		super(maxPoolSize);
	}

	@Override
	public boolean release(Object instance) {
		synchronized (lock) {
			return super.release(instance);
		}
	}

	@Override
	public Object acquire() {
		synchronized (lock) {
			return super.acquire();
		}
	}
}

/*
 * Contract for pools that hand out instances and take them back.
 */
package app.pool;

public interface ObjectPool {
    Object acquire();

    boolean release(Object instance);
}

/*
 * Wraps BoundedPool's acquire and release in one lock object of its own, so calls from different
 * threads run one at a time; the constructor passes the maximum size and 1.
 */
package app.util;

import app.pool.BoundedPool;

public final class SynchronizedPool extends BoundedPool {

	public final Object lock;

	public SynchronizedPool(final int maxPoolSize) {
		super(maxPoolSize, 1);
		this.lock = new Object();
	}

	@Override
	public final boolean release(final Object instance) {
		synchronized(lock) {
			return super.release(instance);
		}
	}

	@Override
	public final Object acquire() {
		synchronized(lock) {
			return super.acquire();
		}
	}
}

/*
 * Returns the calling thread's ThreadLocalRandom, checked non-null, so each thread gets its own
 * generator instead of one shared Random.
 */
package app.random;

import app.check.Checks;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import app.random.base.RandomProvider;

public final class ThreadRandomProvider extends RandomProvider {

	@Override
	public final Random createRandom() {
		final ThreadLocalRandom rand = ThreadLocalRandom.current();
		Checks.checkNotNull(rand, "current()");
		return rand;
	}
}

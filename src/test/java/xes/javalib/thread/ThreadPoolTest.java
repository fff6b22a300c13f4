/*
 * Checks a two-worker ThreadPool: both workers start idle, and two blocking jobs take both. A
 * third execute call, made from its own thread, waits until a worker is released and then runs.
 */
package xes.javalib.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadPoolTest {

	/**
	 * Polls up to 200 times, 10 ms apart; callers assert afterwards, so a timeout shows as a
	 * failed assertion.
	 */
	private static void waitIdle(ThreadPool pool) throws InterruptedException {
		for (int i = 0; i < 200 && !pool.getIdleWorkers().isFull(); i++) {
			Thread.sleep(10);
		}
	}

	@Test
	public void jobsAreHandedToIdleWorkersAndTheIdleFifoIsFullWhenAllAreIdle() throws Exception {
		ThreadPool pool = new ThreadPool(2);
		waitIdle(pool);
		assertTrue(pool.getIdleWorkers().isFull());

		final CountDownLatch release = new CountDownLatch(1);
		final CountDownLatch started = new CountDownLatch(2);
		Runnable blocker = new Runnable() {
			public void run() {
				started.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
				}
			}
		};
		pool.execute(blocker);
		pool.execute(blocker);
		assertTrue(started.await(5, TimeUnit.SECONDS));
		assertEquals(0, pool.getIdleWorkers().getSize());
		assertFalse(pool.getIdleWorkers().isFull());

		// A third job waits for a worker to come back.
		final CountDownLatch third = new CountDownLatch(1);
		// execute can block and throw InterruptedException, so it runs on its own thread while
		// this one checks that the job hasn't run yet.
		Thread submitter = new Thread() {
			public void run() {
				try {
					pool.execute(third::countDown);
				} catch (InterruptedException e) {
				}
			}
		};
		submitter.start();
		// 200 ms without the latch firing shows the third job is held back while both workers are
		// busy.
		assertFalse(third.await(200, TimeUnit.MILLISECONDS));
		release.countDown();
		assertTrue(third.await(5, TimeUnit.SECONDS));
		// Workers may return to the idle FIFO after their jobs end, so this waits before checking
		// it is full.
		waitIdle(pool);
		assertTrue(pool.getIdleWorkers().isFull());
	}
}

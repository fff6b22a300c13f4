package xes.javalib.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import xes.javalib.window.event.CancelEvent;

public class ThreadPoolTest {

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
		Thread submitter = new Thread() {
			public void run() {
				try {
					pool.execute(third::countDown);
				} catch (InterruptedException e) {
				}
			}
		};
		submitter.start();
		assertFalse(third.await(200, TimeUnit.MILLISECONDS));
		release.countDown();
		assertTrue(third.await(5, TimeUnit.SECONDS));
		waitIdle(pool);
		assertTrue(pool.getIdleWorkers().isFull());
	}

	@Test
	public void fifoKeepsOrderAndBlocksWhenFull() throws Exception {
		final ObjectFIFO fifo = new ObjectFIFO(2);
		fifo.add("a");
		fifo.add("b");
		assertTrue(fifo.isFull());
		Thread adder = new Thread() {
			public void run() {
				try {
					fifo.add("c");
				} catch (InterruptedException e) {
				}
			}
		};
		adder.start();
		adder.join(200);
		assertTrue(adder.isAlive());
		assertEquals("a", fifo.remove());
		adder.join(5000);
		assertEquals("b", fifo.remove());
		assertEquals("c", fifo.remove());
		assertTrue(fifo.isEmpty());
	}

	@Test
	public void aCancelReachesTheRunningCancellableJob() throws Exception {
		ThreadPool pool = new ThreadPool(1, true);
		waitIdle(pool);
		final CountDownLatch started = new CountDownLatch(1);
		final boolean[] cancelled = new boolean[1];
		pool.execute(new CancellableDBRunnable() {
			public void run() {
				started.countDown();
				for (int i = 0; i < 500 && !cancelled[0]; i++) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
				}
			}
			public void cancel() {
				cancelled[0] = true;
			}
			public boolean isCancelled() {
				return cancelled[0];
			}
			public String toString() {
				return "long task";
			}
		});
		assertTrue(started.await(5, TimeUnit.SECONDS));
		pool.cancel(new CancelEvent(this));
		assertTrue(cancelled[0]);
		waitIdle(pool);
		assertTrue(pool.getIdleWorkers().isFull());
	}
}

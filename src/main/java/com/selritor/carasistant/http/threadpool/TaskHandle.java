/*
 * Submits one task to a static cached thread pool that is shared by every request, starting
 * threads as needed and reusing idle ones. The kept Future is what cancel acts on.
 */
package com.selritor.carasistant.http.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A task handed to the shared request threads.
 */
public class TaskHandle {
	private static final ExecutorService pool = Executors.newCachedThreadPool();

	private final Future<?> future;

	public TaskHandle(Runnable task) {
		future = pool.submit(task);
	}

	public void cancel() {
		// Passing true interrupts a task that is already running; a task that has not started
		// never runs.
		future.cancel(true);
	}
}

package cn.soltazo.mytools.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * java线程池
 */
public class ThreadPool {
	private static ExecutorService pool;

	/**
	 * A size of 0 or less gives twice the processor count plus one threads.
	 */
	public static void initThreadPool(int size) {
		if (size <= 0) {
			size = Runtime.getRuntime().availableProcessors() * 2 + 1;
		}
		pool = Executors.newFixedThreadPool(size);
	}
}

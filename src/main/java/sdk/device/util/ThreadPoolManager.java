/*
 * Holds one process-wide ThreadPoolExecutor, created lazily by a double-checked getInstance on a
 * volatile field. The queue is an unbounded LinkedBlockingDeque, and extra threads are only
 * started when the queue is full, so the pool never grows past its 5 core threads. The zero
 * keep-alive applies only to threads above the core size. After shutdown, execute rejects new
 * tasks with RejectedExecutionException.
 */
package sdk.device.util;

import android.annotation.SuppressLint;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    public static volatile ThreadPoolManager instance;

    public ThreadPoolExecutor executor = null;

    public static final int CORE_POOL_SIZE = 5;

    public static final int MAX_POOL_SIZE = 8;

    public static final int KEEP_ALIVE_TIME = 0;

    @SuppressLint("NewApi")
    public ThreadPoolManager() {
        if (executor == null) {
            BlockingQueue<Runnable> blockingQueue = new LinkedBlockingDeque<Runnable>();

            executor = new ThreadPoolExecutor(CORE_POOL_SIZE,
                    MAX_POOL_SIZE,
                    KEEP_ALIVE_TIME,
                    TimeUnit.SECONDS, blockingQueue);
        }
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public void shutdown() {
        executor.shutdown();
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }

}

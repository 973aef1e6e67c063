/*
 * Keeps one shared fixed-size thread pool, created by the first setPoolSize call; getExecutor
 * throws NullPointerException before that call. Sizes below 1 keep the default of 5, and later
 * calls change only the value getPoolSize reports, never the pool.
 */
package com.example.materialshop.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class ThreadPoolManager {
    private static int poolSize = 5;
    private static ExecutorService executor;

    public static void setPoolSize(int poolSize) {
        if (poolSize >= 1) {
            ThreadPoolManager.poolSize = poolSize;
        }
        if (executor == null) {
            executor = Executors.newFixedThreadPool(ThreadPoolManager.poolSize);
        }
    }

    public static int getPoolSize() {
        return poolSize;
    }

    public static ExecutorService getExecutor() {
        if (executor != null) {
            return executor;
        }
        throw new NullPointerException();
    }
}

/*
 * Keeps one lazily created loader whose ImageLoaderThread workers take ImageRequests from a shared
 * blocking deque. The pool size and executor come from ThreadPoolManager. Callers get the instance
 * through getInstance and queue work with addRequest.
 */
package com.example.materialshop.utils.imageloader;

import com.example.materialshop.utils.ThreadPoolManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 图像加载器类
 */

public class ImageLoader {

    /**
     * 图像加载器实例
     */
    private static ImageLoader instance = null;

    /**
     * 阻塞队列
     */
    private LinkedBlockingDeque<ImageRequest> queue = new LinkedBlockingDeque<ImageRequest>();
    /**
     * 线程数量
     */
    private int threadCount = ThreadPoolManager.getPoolSize();
    /**
     * 线程池对象
     */
    private ExecutorService executor = ThreadPoolManager.getExecutor();

    private ImageLoader() {
        // 关闭并正在执行的线程池
        shutdown();
        // Starts threadCount workers, and each blocks on the empty queue until addRequest supplies
        // work.
        startThreads();
    }

    private void startThreads() {

        // 创建线程池，启动线程
        for (int i = 0; i < threadCount; i++) {
          ImageLoaderThread thread=  new ImageLoaderThread(queue);
            executor.execute(thread);
        }
    }

    public void addRequest(ImageRequest req) {
        // ImageRequest does not override equals, so only the same request object counts as already
        // queued.
        if (!queue.contains(req)) {
            queue.add(req);
        }
    }

    public void shutdown() {
        if (queue != null && queue.size() >= 1) {
            executor.shutdownNow();
        }

    }


    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;

    }
}

package com.jallelor.sdk.core.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Builds the SDK's named worker executors.
 */
public final class DispatchPolicy {
    public enum Priority {
        HIGH(Thread.MAX_PRIORITY), MEDIUM(Thread.NORM_PRIORITY);

        final int threadPriority;

        Priority(int threadPriority) {
            this.threadPriority = threadPriority;
        }
    }

    public enum QueueMode {
        RUN_TASK_ONLY_IF_IDLE
    }

    /**
     * Route 0 (first + second) makes an unstarted thread named args[0], with the Priority args[1],
     * that runs the Runnable args[2].
     */
    public static Object dispatch(Object[] args, int first, int second, int hash) {
        switch (first + second) {
            case 0:
                Thread thread = new Thread((Runnable) args[2], (String) args[0]);
                thread.setPriority(((Priority) args[1]).threadPriority);
                return thread;
            default:
                throw new IllegalArgumentException("No route " + (first + second));
        }
    }

    /**
     * One worker thread named name; in RUN_TASK_ONLY_IF_IDLE a task given while it is busy is
     * dropped. An idle worker ends after a minute.
     */
    public static ExecutorService newExecutor(String name, Priority priority, QueueMode mode) {
        return new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new SynchronousQueue<>(), runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setPriority(priority.threadPriority);
            return thread;
        }, new ThreadPoolExecutor.DiscardPolicy());
    }
}

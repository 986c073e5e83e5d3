package com.belvotec.scanner.coreprocessor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs executables on a shared pool of daemon threads and delivers their callbacks on the looper
 * it was created with. After release() no further callbacks are delivered.
 */
public class BackgroundExecutor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "background-executor");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler handler;
    private volatile boolean released;

    public BackgroundExecutor(Looper looper) {
        handler = new Handler(looper);
    }

    void execute(AbstractExecutable<?> executable) {
        POOL.execute(() -> {
            executable.run();
            handler.post(() -> {
                if (!released) {
                    executable.deliver();
                }
            });
        });
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }
}

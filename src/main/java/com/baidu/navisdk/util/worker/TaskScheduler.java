package com.baidu.navisdk.util.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.baidu.navisdk.util.common.LogUtil;

/**
 * Runs tasks: MainThreadTasks on the main looper, now or after a delay, until cancelled;
 * WorkerTasks on one worker thread ("BNWorkerCenter").
 */
public class TaskScheduler {

    /**
     * Also names the worker thread.
     */
    private static final String TAG = "BNWorkerCenter";

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    /**
     * Created with the class, so main-thread tasks never start the worker thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler workerHandler;

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void submitMainThreadTask(MainThreadTask task, TaskOptions options) {
        submitMainThreadTaskDelay(task, options, 0);
    }

    /**
     * A negative delay counts as 0, so the task runs as soon as the main looper reaches it.
     */
    public void submitMainThreadTaskDelay(final MainThreadTask task, TaskOptions options, long delayMillis) {
        // the task is the token, so cancelTask finds it
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        }, task, SystemClock.uptimeMillis() + Math.max(0, delayMillis));
    }

    /**
     * A task of normal priority; a MainThreadTask still runs on the main thread.
     */
    public void submitNormalTaskDelay(MainThreadTask task, TaskOptions options, long delayMillis) {
        submitMainThreadTaskDelay(task, options, delayMillis);
    }

    /**
     * Runs execute() on the worker thread, then callback() with its result on the same thread.
     */
    public void submitCallbackTask(final WorkerTask task, TaskOptions options) {
        // The task object is the token here too, so cancelTask can drop it before it starts.
        worker().postAtTime(new Runnable() {
            @Override
            public void run() {
                task.callback(task.execute());
            }
        }, task, SystemClock.uptimeMillis());
    }

    /**
     * Drops the task if it has not started yet; a running task is not interrupted.
     */
    public void cancelTask(Object task, boolean mayInterrupt) {
        if (task == null) {
            return;
        }
        // Both handlers are cleared because the caller does not say which kind of task this is.
        mainHandler.removeCallbacksAndMessages(task);
        // Locked because worker() may create the handler on another thread at the same moment.
        synchronized (this) {
            if (workerHandler != null) {
                workerHandler.removeCallbacksAndMessages(task);
            }
        }
        LogUtil.e(TAG, "cancelTask " + task);
    }

    /**
     * The worker thread starts on first use and is never quit.
     */
    private synchronized Handler worker() {
        if (workerHandler == null) {
            HandlerThread thread = new HandlerThread(TAG);
            thread.start();
            workerHandler = new Handler(thread.getLooper());
        }
        return workerHandler;
    }
}

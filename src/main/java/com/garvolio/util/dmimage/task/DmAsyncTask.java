/*
 * Runs a task's doInBackground on a chosen executor and delivers its result on the main looper.
 * executeOnExecutor marks the task RUNNING, posts onPreExecute to the main thread and hands
 * mFuture, which wraps mWorker, to the executor. Results go through postResult to the internal
 * handler and on to finish. finish chooses onPostExecute or onCancelledResult by the cancel flag
 * and marks the task FINISHED. Two executors are shared by all tasks: a bounded thread pool and a
 * serial executor.
 */
package com.garvolio.util.dmimage.task;

import android.os.Looper;

import com.quarolor.pinyin.DeviceUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 替换 AsyncTask 的任务执行类。
 * <p/>
 * 线程池任务队列溢出时由 TaskRejectPolicy 丢弃部分排队任务。
 */
public abstract class DmAsyncTask {
  /**
   * Up to 4 threads take tasks first; threads beyond that, up to 20, start only once the 128-slot
   * queue is full, and idle ones end after 100 ms. When the queue is full and all 20 threads are
   * busy, TaskRejectPolicy runs.
   */
  private static final int CORE_POOL_SIZE = 4;
  private static final int MAX_POOL_SIZE = 20;
  private static final int KEEP_ALIVE = 100;

  /**
   * 线程工厂
   */
  private static final ThreadFactory sThreadFactory = new TaskThreadFactory();
  /**
   * If this queue is full, the reject policy is triggered.
   */
  private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(
      128);
  /**
   * Parallel task , Don't change this value
   */
  public static final Executor THREAD_POOL_EXECUTOR;

  /**
   * Single task ,Don't change this value
   */
  public static final Executor SERIAL_EXECUTOR;

  /** Null executor */
  public static final Executor NULL_EXECUTOR = null;

  /**
   * Results and callbacks are delivered on the main looper, whatever thread ran the task.
   */
  private static final InternalHandler sHandler = new InternalHandler(Looper.getMainLooper());

  /**
   * Assigned SERIAL_EXECUTOR in the second static block; static blocks run in textual order, so
   * the first has already built it.
   */
  private static volatile Executor sDefaultExecutor;

  /**
   * PENDING until executeOnExecutor, RUNNING until finish, then FINISHED. It is volatile because
   * it is written on the calling thread and on the main thread.
   */
  volatile Status mStatus = Status.PENDING;

  /**
   * Set by cancel and read by finish on the main thread to choose the callback.
   */
  final AtomicBoolean mCancelled = new AtomicBoolean();
  /**
   * Records that the worker started, so postResultIfNotInvoked does not post a second result.
   */
  final AtomicBoolean mTaskInvoked = new AtomicBoolean();


  static {
    THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE,
        TimeUnit.MILLISECONDS, sPoolWorkQueue, sThreadFactory, new TaskRejectPolicy());

      // Where supported, serial work runs one task at a time on the shared pool; otherwise it gets
      // its own single thread.
      SERIAL_EXECUTOR = DeviceUtils.supportsSerialExecutor()
              ? new DefaultSerialExecutor()
              : Executors.newSingleThreadExecutor(sThreadFactory);
  }


  static {
    // Tasks run serially unless an executor is chosen.
    sDefaultExecutor = SERIAL_EXECUTOR;
  }

  /**
   * Posts only when the worker never started, so a task whose worker did start is reported by the
   * worker alone.
   */
  static void postResultIfNotInvoked(DmAsyncTask task, Object result) {
    if (!task.mTaskInvoked.get()) {
      task.postResult(result);
    }
  }

  /**
   * Returns the result unchanged so the worker can also return it as the future's value.
   */
  final Object postResult(Object result) {
    sHandler.obtainMessage(1, new AsyncResult(this, result)).sendToTarget();
    return result;
  }

  static void finish(DmAsyncTask task, Object result) {
    if (!task.mCancelled.get()) {
      task.onPostExecute(result);
    } else {
      // A cancelled task still receives its result, through onCancelledResult instead of
      // onPostExecute.
      task.onCancelledResult(result);
    }
    // Status becomes FINISHED after either callback, so executeOnExecutor refuses to run the task
    // again.
    task.mStatus = Status.FINISHED;
  }

  /**
   * A task runs only once: PENDING becomes RUNNING here, and a second call throws. The pre-execute
   * step is posted to the main looper, not run inline, so it can run after the executor has
   * started the work.
   */
  public final DmAsyncTask executeOnExecutor(Executor executor, Object... args) {
    if (mStatus != Status.PENDING) {
      switch (mStatus) {
      case RUNNING:
        throw new IllegalStateException("Cannot execute task:"
            + " the task is already running.");
      case FINISHED:
        throw new IllegalStateException("Cannot execute task:"
            + " the task has already been executed "
            + "(a task can be executed only once)"
        );
      default:
        break;
      }
    }

    // Set before submitting, so a second call from the same thread throws instead of running the
    // future again.
    mStatus = Status.RUNNING;
    sHandler.post(new PreExecuteRunnable(this));

    // Arguments must be set before mFuture is handed to a thread.
    mWorker.params = args;
    executor.execute(mFuture);
    return this;
  }

  /**
   * Instance fields are initialized during construction, before any executeOnExecutor call, even
   * though they are declared after it.
   */
  private final TaskCallable mWorker = new TaskWorker(this);

  private final FutureTask mFuture = new TaskFuture(this, mWorker);

  protected abstract Object doInBackground(Object... args);

  protected void onPreExecute() {

  }

  protected void onPostExecute(Object result) {

  }

  protected void onCancelled() {

  }

  protected void onCancelledResult(Object result) {

  }

  public final boolean isCancelled() {
    return mCancelled.get();
  }

  /**
   * The flag is set before the future is cancelled, so isCancelled is already true when the worker
   * checks it; cancel(true) interrupts a running thread.
   */
  public final boolean cancel() {
    mCancelled.set(true);
    return mFuture.cancel(true);
  }

}

/*
 * Robolectric tests of the callbacks of LocalAsyncTask and DmAsyncTask. HELD only queues the work,
 * and runQueued runs it on the test thread and then idles the main looper. This lets a test
 * control when work happens and cancel a task before or during it. Each subclass records its
 * callbacks in the shared calls list, which each test clears first.
 */
package com.garvolio.util.dmimage.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class LocalAsyncTaskTest {
    static final List<String> calls = new ArrayList<String>();
    /** Holds submitted work until the test runs it. */
    static final List<Runnable> queued = new ArrayList<Runnable>();
    static final Executor HELD = new Executor() {
        public void execute(Runnable r) {
            queued.add(r);
        }
    };

    /**
     * Returns its first argument, so each recorded result names the run it came from.
     */
    static class Local extends LocalAsyncTask {
        protected Object doInBackground(Object... args) {
            return args[0];
        }

        protected void onPostExecute(Object result) {
            calls.add("post " + result);
        }

        protected void onCancelledResult(Object result) {
            calls.add("cancelled " + result);
        }
    }

    static class DmTask extends DmAsyncTask {
        protected Object doInBackground(Object... args) {
            return args[0];
        }

        protected void onPostExecute(Object result) {
            calls.add("post " + result);
        }

        protected void onCancelledResult(Object result) {
            calls.add("cancelled " + result);
        }
    }

    private static void runQueued() {
        for (Runnable r : queued) {
            r.run();
        }
        queued.clear();
        // Idling the main looper lets any callback posted there run before the test checks calls.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void resultGoesToPostExecuteAndTaskRunsOnce() {
        calls.clear();
        Local task = new Local();
        task.executeOnExecutor(HELD, "a");
        runQueued();
        assertEquals("[post a]", calls.toString());
        assertEquals(Status.FINISHED, task.getStatus());
        try {
            // A finished task cannot be run again: a second execute throws.
            task.executeOnExecutor(HELD, "b");
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void cancelledTaskGetsOnlyCancelledResultEvenIfItRan() {
        calls.clear();
        Local before = new Local();
        before.executeOnExecutor(HELD, "a");
        // Cancelled before its queued work runs: it gets onCancelledResult with null and never
        // onPostExecute.
        before.cancel();
        Local during = new Local() {
            protected Object doInBackground(Object... args) {
                // Cancelled while running; the result it still returns goes to onCancelledResult
                // instead of onPostExecute.
                cancel();
                return args[0];
            }
        };
        during.executeOnExecutor(HELD, "b");
        runQueued();
        // Clears the interrupt status of the test thread, which ran the tasks, so it cannot affect
        // later code.
        Thread.interrupted();
        assertEquals("[cancelled null, cancelled b]", calls.toString());
    }

    @Test
    public void dmAsyncTaskDeliversResultToPostExecute() {
        calls.clear();
        new DmTask().executeOnExecutor(HELD, "c");
        runQueued();
        assertEquals("[post c]", calls.toString());
    }
}

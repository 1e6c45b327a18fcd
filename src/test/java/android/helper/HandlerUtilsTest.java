package android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.HandlerUtils;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HandlerUtilsTest {

    /** Records where and how a task ran; onStart answers with the given result or throws it. */
    static class Task extends HandlerUtils.Start {
        final Object answer;
        final List<Object> finished = new ArrayList<>();
        Thread startThread;
        Thread finishThread;

        Task(Object answer) {
            this.answer = answer;
        }

        @Override
        public boolean onStart() throws Throwable {
            startThread = Thread.currentThread();
            if (answer instanceof Throwable) {
                throw (Throwable) answer;
            }
            return (Boolean) answer;
        }

        @Override
        public void onFinish(boolean isSuccessful) {
            super.onFinish(isSuccessful);
            finished.add(isSuccessful);
        }

        @Override
        public void onFinish(boolean isSuccessful, Throwable e) {
            finishThread = Thread.currentThread();
            finished.add(e);
            super.onFinish(isSuccessful, e);
        }
    }

    /** Waits until the pool has posted its answer to the main looper. */
    static void awaitPosted() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void finishesOnTheHandlerThreadAfterTwiceTheDelay() throws Exception {
        Task task = new Task(true);
        HandlerUtils.create(100).show(task);
        awaitPosted();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertTrue(task.finished.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNotSame(Looper.getMainLooper().getThread(), task.startThread);
        assertSame(Looper.getMainLooper().getThread(), task.finishThread);
        assertEquals(2, task.finished.size());
        assertNull(task.finished.get(0));
        assertEquals(true, task.finished.get(1));
    }

    @Test
    public void falseAndThrowAreFailures() throws Exception {
        Task refused = new Task(false);
        HandlerUtils.create().show(refused);
        awaitPosted();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(refused.finished.get(0) instanceof IOException);
        assertEquals(false, refused.finished.get(1));

        IllegalStateException thrown = new IllegalStateException("broken");
        Task broken = new Task(thrown);
        HandlerUtils.create().show(broken);
        awaitPosted();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(thrown, broken.finished.get(0));
        assertEquals(false, broken.finished.get(1));
    }

    @Test
    public void dialogShowsWhileTheWorkRuns() throws Exception {
        Task task = new Task(true);
        HandlerUtils.showHandlerDialog(RuntimeEnvironment.getApplication(), task);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertTrue(dialog.isShowing());
        awaitPosted();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
        assertFalse(dialog.isShowing());
        assertEquals(true, task.finished.get(1));
    }
}

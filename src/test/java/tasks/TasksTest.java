/*
 * Checks how the task library delivers results: listeners run on the main looper only once it is
 * idled, get the result or exception, run even when added after completion, and a task can be
 * completed only once.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    @Test
    public void listenersRunOnMainLooperWithResult() {
        TaskCompletionSource source = new TaskCompletionSource();
        List seen = new ArrayList();
        OnCompleteListener listener = task -> {
            // Each call must happen on the main looper's thread.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            seen.add(task.getResult());
        };
        source.getTask().addOnCompleteListener(listener);

        assertTrue(source.trySetResult("x"));
        // Completion only posts the call; the listener runs when the main looper is idled.
        assertTrue(seen.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("x"), seen);

        // A listener added after completion runs too.
        source.getTask().addOnCompleteListener(listener);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("x", "x"), seen);
    }

    @Test
    public void failedTaskHandsItsException() {
        Exception failure = new Exception("boom");
        Exception[] seen = new Exception[1];
        // forException yields a task that is already failed.
        Tasks.forException(failure).addOnCompleteListener(task -> {
            assertFalse(task.isSuccessful());
            seen[0] = task.getException();
        });
        ShadowLooper.idleMainLooper();
        assertSame(failure, seen[0]);
    }

    @Test
    public void secondCompletionIsRejected() {
        TaskCompletionSource source = new TaskCompletionSource();
        assertTrue(source.trySetResult("X"));
        assertFalse(source.trySetResult("Y"));
        // Later completions of either kind are refused with false and change nothing.
        assertFalse(source.trySetException(new Exception()));

        // The cast reaches setResult, which throws instead of returning false and names the result
        // already set.
        TaskImpl task = (TaskImpl) source.getTask();
        try {
            task.setResult("Y");
            fail();
        } catch (DuplicateTaskCompletionException e) {
            assertEquals("Complete with: result X", e.getMessage());
        }
        assertEquals("X", task.getResult());
    }
}

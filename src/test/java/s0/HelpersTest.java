/*
 * Checks small helpers: a pair compared by both values, failure results that carry and rethrow a
 * throwable, a lazy value computed on first use, and adding suppressed exceptions. Each test
 * builds its values directly and compares by identity wherever the same object must come back.
 */
package s0;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void pairComparesHashesAndPrintsByBothValues() {
        Pair pair = new Pair(1, "b");
        assertEquals(new Pair(1, "b"), pair);
        assertEquals(new Pair(1, "b").hashCode(), pair.hashCode());
        assertNotEquals(new Pair(1, "c"), pair);
        // Order counts: swapping the two values gives a different pair.
        assertNotEquals(new Pair("b", 1), pair);
        assertEquals("(1, b)", pair.toString());
    }

    @Test
    public void failureResultRethrowsTheSameThrowable() {
        IOException checked = new IOException("io");
        // The checked IOException comes back as the same object, so throwOnFailure raises it
        // without wrapping; a value that is not a failure, such as the string below, passes
        // through.
        Object result = ResultKt.createFailure(checked);
        assertTrue(Result.isFailure(result));
        assertSame(checked, Result.exceptionOrNull(result));
        try {
            ResultKt.throwOnFailure(result);
            fail();
        } catch (Throwable t) {
            assertSame(checked, t);
        }

        assertFalse(Result.isFailure("ok"));
        assertNull(Result.exceptionOrNull("ok"));
        ResultKt.throwOnFailure("ok");
    }

    @Test
    public void failureOfNullNamesTheParameter() {
        try {
            ResultKt.createFailure(null);
            fail();
        } catch (NullPointerException e) {
            assertTrue(e.getMessage().contains("exception"));
        }
    }

    @Test
    public void lazyValueIsComputedOnce() {
        int[] calls = new int[1];
        // The null second argument is passed as it stands; the counter shows the initializer runs
        // once across two reads.
        SynchronizedLazyImpl lazy = new SynchronizedLazyImpl(() -> {
            calls[0]++;
            return "v";
        }, null);
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals("v", lazy.getValue());
        assertEquals("v", lazy.getValue());
        assertEquals(1, calls[0]);
        assertEquals("v", lazy.toString());
    }

    @Test
    public void suppressedIsAddedButNotToItself() {
        Exception t = new Exception("t");
        Exception e = new Exception("e");
        ExceptionsKt.addSuppressed(t, e);
        // Adding t to itself is ignored, so only e ends up suppressed.
        ExceptionsKt.addSuppressed(t, t);
        assertArrayEquals(new Throwable[] {e}, t.getSuppressed());
    }
}

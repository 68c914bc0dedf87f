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
        j_2 pair = new j_2(1, "b");
        assertEquals(new j_2(1, "b"), pair);
        assertEquals(new j_2(1, "b").hashCode(), pair.hashCode());
        assertNotEquals(new j_2(1, "c"), pair);
        assertNotEquals(new j_2("b", 1), pair);
        assertEquals("(1, b)", pair.toString());
    }

    @Test
    public void failureResultRethrowsTheSameThrowable() {
        IOException checked = new IOException("io");
        Object result = l_2.a(checked);
        assertTrue(k_2.c(result));
        assertSame(checked, k_2.b(result));
        try {
            l_2.b(result);
            fail();
        } catch (Throwable t) {
            assertSame(checked, t);
        }

        assertFalse(k_2.c("ok"));
        assertNull(k_2.b("ok"));
        l_2.b("ok");
    }

    @Test
    public void failureOfNullNamesTheParameter() {
        try {
            l_2.a(null);
            fail();
        } catch (NullPointerException e) {
            assertTrue(e.getMessage().contains("exception"));
        }
    }

    @Test
    public void lazyValueIsComputedOnce() {
        int[] calls = new int[1];
        m_2 lazy = new m_2(() -> {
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
        b_2.a(t, e);
        b_2.a(t, t);
        assertArrayEquals(new Throwable[] {e}, t.getSuppressed());
    }
}

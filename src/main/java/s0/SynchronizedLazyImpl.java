package s0;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Computes its value once on first getValue, using double-checked locking on lock.
 */
final class SynchronizedLazyImpl implements Lazy, Serializable {

    private Function0 initializer;
    private volatile Object value;
    private final Object lock;

    public SynchronizedLazyImpl(Function0 initializer, Object obj) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        // value holds UNINITIALIZED_VALUE.INSTANCE until the value is computed.
        this.value = UNINITIALIZED_VALUE.INSTANCE;
        // With no lock object given, the instance itself is the lock.
        this.lock = obj == null ? this : obj;
    }

    public SynchronizedLazyImpl(Function0 initializer, Object obj, int mask, DefaultConstructorMarker marker) {
        // When bit 2 of mask is set, obj is dropped, so the lock becomes this. For example, mask 2
        // gives that result.
        this(initializer, (mask & 2) != 0 ? null : obj);
    }

    public boolean isInitialized() {
        return value != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public Object getValue() {
        // value is volatile, so this unlocked read sees a fully written value once it is set.
        Object current = value;
        if (current != UNINITIALIZED_VALUE.INSTANCE) {
            return current;
        }
        synchronized (lock) {
            Object result = value;
            if (result == UNINITIALIZED_VALUE.INSTANCE) {
                Intrinsics.checkNotNull(initializer);
                result = initializer.invoke();
                value = result;
                // The initializer is cleared after its single use so it can be collected.
                initializer = null;
            }
            return result;
        }
    }

    @Override
    public String toString() {
        // Never triggers computation; it reports uninitialized instead.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}

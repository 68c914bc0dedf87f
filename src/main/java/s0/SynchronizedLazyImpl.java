/*
 * Runs its initializer on the first getValue call and returns the stored result afterwards. Reads
 * check the volatile field without locking. While it is still uninitialized, callers lock on the
 * given object, or on this instance when none is given, and check again, so concurrent first calls
 * run the initializer once.
 */
package s0;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final class SynchronizedLazyImpl implements Lazy, Serializable {

    private Function0 d;
    private volatile Object e;
    private final Object f;

    public SynchronizedLazyImpl(Function0 initializer, Object obj) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.d = initializer;
        // e holds UNINITIALIZED_VALUE.INSTANCE until the value is computed.
        this.e = UNINITIALIZED_VALUE.INSTANCE;
        this.f = obj == null ? this : obj;
    }

    public SynchronizedLazyImpl(Function0 initializer, Object obj, int mask, DefaultConstructorMarker marker) {
        // With bit 2 of mask set, obj is ignored and the instance locks on itself.
        this(initializer, (mask & 2) != 0 ? null : obj);
    }

    public boolean isInitialized() {
        return e != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public Object getValue() {
        Object _v1 = e;
        if (_v1 != UNINITIALIZED_VALUE.INSTANCE) {
            return (_v1);
        }
        synchronized (f) {
            Object _v2 = e;
            if (_v2 == UNINITIALIZED_VALUE.INSTANCE) {
                Function0 function0 = d;
                Intrinsics.checkNotNull(function0);
                _v2 = function0.invoke();
                e = _v2;
                // Dropping the initializer releases whatever it captured once the value is stored.
                d = null;
            }
            return _v2;
        }
    }

    @Override
    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}

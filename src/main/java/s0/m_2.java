package s0;

import java.io.Serializable;

/**
 * Computes its value once on first getValue, using double-checked locking on f.
 */
final class m_2 implements e_2, Serializable {

    private C0.a_2 d;
    private volatile Object e;
    private final Object f;

    public m_2(C0.a_2 initializer, Object obj) {
        D0.k_2.e(initializer, "initializer");
        this.d = initializer;
        // e holds o_2.a until the value is computed.
        this.e = o_2.a;
        // With no lock object given, the instance itself is the lock.
        this.f = obj == null ? this : obj;
    }

    public m_2(C0.a_2 initializer, Object obj, int mask, D0.g_2 marker) {
        // When bit 2 of mask is set, obj is dropped, so the lock becomes this. For example, mask 2
        // gives that result.
        this(initializer, (mask & 2) != 0 ? null : obj);
    }

    public boolean a() {
        return e != o_2.a;
    }

    @Override
    public Object getValue() {
        // e is volatile, so this unlocked read sees a fully written value once it is set.
        Object _v1 = e;
        if (_v1 != o_2.a) {
            return (_v1);
        }
        synchronized (f) {
            Object _v2 = e;
            if (_v2 == o_2.a) {
                C0.a_2 function0 = d;
                D0.k_2.b(function0);
                _v2 = function0.b();
                e = _v2;
                // The initializer is cleared after its single use so it can be collected.
                d = null;
            }
            return _v2;
        }
    }

    @Override
    public String toString() {
        // Never triggers computation; it reports uninitialized instead.
        return a() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}

/*
 * Wraps a non-null throwable in a Result.Failure; throwOnFailure rethrows it, while any other
 * value, null included, passes without effect.
 */
package s0;

import kotlin.jvm.internal.Intrinsics;

public abstract class ResultKt {

    public static final Object createFailure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    public static final void throwOnFailure(Object result) {
        if (result instanceof Result.Failure) {
            // sneakyThrow never returns. The throw here only satisfies the compiler, and the
            // stored exception surfaces unchanged, whether checked or not.
            throw ResultKt.<RuntimeException>sneakyThrow(((Result.Failure) result).exception);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

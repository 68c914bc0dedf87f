package s0;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A result is either the plain value or a Failure wrapping a throwable.
 */
public abstract class Result implements Serializable {

    public static final Companion Companion = new Companion(null);

    /**
     * Returns the value unchanged.
     */
    public static Object constructorImpl(Object value) {
        return value;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }

        @Override
        public boolean equals(Object object) { return object instanceof Failure && Intrinsics.areEqual(exception, ((Failure) object).exception); }

        @Override
        public int hashCode() { return exception.hashCode(); }

        @Override
        public String toString() { return "Failure(" + exception + ")"; }
    }

    /**
     * Any object that is not a Failure, including null, counts as success and yields null here.
     */
    public static final Throwable exceptionOrNull(Object obj) {
        return obj instanceof Failure ? ((Failure) obj).exception : null;
    }

    /**
     * Only a Failure instance counts as a failure.
     */
    public static final boolean isFailure(Object obj) {
        return obj instanceof Failure;
    }
}

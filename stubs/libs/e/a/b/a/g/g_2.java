// Stand-in for the obfuscated Play services Task used by the sign-in stand-ins (not the real
// com.google.android.gms.tasks library): a task that is already finished when it is handed out;
// listeners are still delivered later, on the main thread, as the real one does.
package e.a.b.a.g;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class g_2<T> {
    private final T result;
    private final Exception exception;

    private g_2(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** A successful task carrying {@code result}; used by the other stand-ins. */
    public static <T> g_2<T> forResult(T result) {
        return new g_2<T>(result, null);
    }

    /** A failed task carrying {@code exception}; used by the other stand-ins. */
    public static <T> g_2<T> forException(Exception exception) {
        if (exception == null) {
            throw new NullPointerException("exception");
        }
        return new g_2<T>(null, exception);
    }

    /** isSuccessful */
    public boolean e() {
        return exception == null;
    }

    /** getException: null when the task succeeded. */
    public Exception a() {
        return exception;
    }

    /** getResult, rethrowing the failure when it is of {@code type}. */
    public <X extends Throwable> T a(Class<X> type) throws X {
        if (exception != null) {
            if (type.isInstance(exception)) {
                throw type.cast(exception);
            }
            throw new IllegalStateException(exception);
        }
        return result;
    }

    /** addOnCompleteListener: the listener runs on the main thread after the caller returns. */
    public g_2<T> a(Activity activity, final c_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(g_2.this);
            }
        });
        return this;
    }
}

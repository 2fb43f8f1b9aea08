// Stand-in for the Twitter Kit callback (sign-in service, not rebuilt).
package e.c.a.a.a;

public abstract class c_2<T> {
    /** Success */
    public abstract void a(l_2<T> result);

    /** Failure */
    public abstract void a(x exception);
}

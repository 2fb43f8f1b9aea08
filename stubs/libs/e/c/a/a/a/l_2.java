// Stand-in for the Twitter Kit result (sign-in service, not rebuilt): the value of a success.
package e.c.a.a.a;

public final class l_2<T> {
    public final T a;

    public l_2(T data) {
        this.a = data;
    }
}

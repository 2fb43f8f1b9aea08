// Stand-in for the obfuscated Play services OnCompleteListener that goes with the task stand-in g_2.
package e.a.b.a.g;

public interface c_2<T> {
    void a(g_2<T> task);
}

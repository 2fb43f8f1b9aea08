// Stand-in for the Twitter Kit logger (sign-in service, not rebuilt): only holds its log level.
package e.c.a.a.a;

public final class d_2 {
    private final int level;

    public d_2(int level) {
        this.level = level;
    }
}

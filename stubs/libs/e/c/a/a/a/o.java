// Stand-in for the Twitter Kit entry point (sign-in service, not rebuilt): remembers the
// configuration it was initialised with.
package e.c.a.a.a;

public final class o {
    private static volatile u config;

    private o() {
    }

    /** initialize */
    public static void b(u configuration) {
        config = configuration;
    }
}

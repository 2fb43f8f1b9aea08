// Stand-in for the Twitter Kit error (sign-in service, not rebuilt).
package e.c.a.a.a;

public class x extends RuntimeException {
    public x(String message) {
        super(message);
    }
}

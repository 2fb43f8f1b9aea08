// Hand-on to jsoup under the name the app calls: the parser entry point (Jsoup.parse).
package l.a;

import org.jsoup.Jsoup;
import org.jsoup.nodes.h_2;

public class a_2 {
    public static h_2 a(String html) {
        return new h_2(Jsoup.parse(html));
    }
}

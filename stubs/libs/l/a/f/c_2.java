// Hand-on to jsoup under the name the app calls: the elements a query selected.
package l.a.f;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.ArrayList;

public class c_2 extends ArrayList<c_2.Item> {
    public c_2(Elements elements) {
        for (Element element : elements) {
            add(new Item(element));
        }
    }

    /** One selected element. */
    public static class Item {
        private final Element element;

        Item(Element element) {
            this.element = element;
        }

        /** attr */
        public String b(String attributeKey) {
            return element.attr(attributeKey);
        }
    }
}

// Hand-on to jsoup under the name the app calls: a parsed document.
package org.jsoup.nodes;

import l.a.f.c_2;

public class h_2 {
    private final Document document;

    public h_2(Document document) {
        this.document = document;
    }

    /** text */
    public String I() {
        return document.text();
    }

    /** select */
    public c_2 f(String cssQuery) {
        return new c_2(document.select(cssQuery));
    }
}

/*
 * storeSites writes six site names and search URL prefixes into com.nortanex.main before each
 * test, all on an unreachable local port. Search reads these entries. One test serves a notice
 * through HomeFragmentTest.serveRemoteConfig and submits a query; the other picks each site from
 * the menu and reads what com.nortanex.websearch stores.
 */
package com.nortanex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import app.allseries.HomeFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void storeSites() {
        SharedPreferences.Editor main = RuntimeEnvironment.getApplication().getSharedPreferences("com.nortanex.main", Context.MODE_PRIVATE).edit();
        for (int i = 1; i <= 6; i++) {
            // Site i gets the prefix s{i}?q=, so any stored or opened URL shows which site was
            // chosen; site 3 gives s3?q=.
            main.putString("watchanimesitename" + i, "Site " + i).putString("watchanimesitesearch" + i, "http://127.0.0.1:1/s" + i + "?q=");
        }
        main.commit();
    }

    @Test
    public void submitOpensTheFirstSiteSearchUnderTheServerGivenNotice() throws Exception {
        HomeFragmentTest.serveRemoteConfig("notice_search=VISIBLE\nnotice_searchtitle=New season\n");

        Search search = Robolectric.buildActivity(Search.class).setup().get();
        shadowOf(getMainLooper()).idle();

        assertEquals(View.VISIBLE, search.findViewById(R.id.layoutbelowsearch).getVisibility());
        assertEquals("New season", ((TextView) search.findViewById(R.id.nortanex_watchanimesearch_noticetitle)).getText().toString());
        ((SearchView) search.findViewById(R.id.simpleSearchView)).setQuery("naruto", true);
        Intent submitted = shadowOf(search).getNextStartedActivity();
        assertEquals(Browser.class.getName(), submitted.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/s1?q=naruto", submitted.getStringExtra("url"));
    }

    @Test
    public void eachChosenSiteStoresItsSearchUrl() {
        ActivityController<Search> search = Robolectric.buildActivity(Search.class).setup();
        int[] items = {R.id.nineanime, R.id.gogoanime, R.id.animedao, R.id.animeheaven, R.id.chiaanime, R.id.watchcartoon};
        SharedPreferences webSearch = search.get().getSharedPreferences("com.nortanex.websearch", Context.MODE_PRIVATE);
        // Items are clicked from last to first so each assertion expects a value different from
        // the previous one, and a click that stored nothing fails. Item i maps to site i+1:
        // nineanime stores s1, watchcartoon stores s6.
        for (int i = items.length - 1; i >= 0; i--) {
            shadowOf(search.get()).clickMenuItem(items[i]);
            shadowOf(getMainLooper()).idle();
            assertEquals("http://127.0.0.1:1/s" + (i + 1) + "?q=", webSearch.getString("WebUrl", null));
        }
    }
}

/*
 * Tests the bookmark screen, which reads two index-aligned JSON arrays, links and title, from the
 * PREFERENCES_NAME preferences and loads them through a background task. storeBookmarks seeds
 * three pairs before each test. loaded waits until the ListView holds an adapter different from
 * the one passed in, which is how each test notices the reload after a delete or a view switch.
 * row inflates a single row straight from the adapter and reads one TextView.
 */
package com.nortanex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {
    private SharedPreferences saved;

    @Before
    public void storeBookmarks() {
        saved = RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
        // Pair 1 has a normal title, pair 2 a two-character title and pair 3 an empty title, so
        // the display filter can be checked against each.
        saved.edit().putString("links", "[\"http://127.0.0.1:1/a\",\"http://127.0.0.1:1/b\",\"http://127.0.0.1:1/c\"]")
                .putString("title", "[\"Alpha\",\"ab\",\"\"]").commit();
    }

    /** Waits for LoadBookmarksTask to set a new adapter. */
    private static ListAdapter loaded(ListView list, ListAdapter previous) throws InterruptedException {
        // Compares by identity with previous, so passing null waits for the first adapter. After
        // 100 rounds of 50 ms it returns whatever is set, which is still previous on timeout.
        for (int i = 0; i < 100 && list.getAdapter() == previous; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return list.getAdapter();
    }

    private static String row(ListAdapter adapter, int position, int id) {
        // Returns null when the row layout has no view with that id.
        // rowsShowTheTitleOnlyOrTitleAndLink relies on this to detect title-only rows.
        TextView text = adapter.getView(position, null, null).findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void listsBookmarksOpensOneAndDeletesOneOnLongPress() throws Exception {
        BookmarkActivity activity = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        ListAdapter adapter = loaded(list, null);

        // the two-character title "ab" is left out with its link; an empty title stays
        assertEquals(2, adapter.getCount());
        assertEquals("Alpha", row(adapter, 0, R.id.title));
        assertEquals("", row(adapter, 1, R.id.title));

        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Browser.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/a", opened.getStringExtra("url"));

        // The long-press listener is called directly with a null view. The positive button of the
        // resulting dialog confirms the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        adapter = loaded(list, adapter);
        // The hidden "ab" pair stays in storage, so the length filter applies only to what is
        // listed, and deletion removes the matching index from both arrays.
        assertEquals("[\"http://127.0.0.1:1/b\",\"http://127.0.0.1:1/c\"]", saved.getString("links", null));
        assertEquals("[\"ab\",\"\"]", saved.getString("title", null));
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void deletingTheLaterOfTwoEqualTitlesKeepsEachTitleWithItsLink() throws Exception {
        // With titles "", "ab", "", the list shows stored index 0 and index 2. So list position 1
        // is the third pair, and deleting it must remove the third link, not the first pair with
        // an equal title.
        saved.edit().putString("title", "[\"\",\"ab\",\"\"]").commit();
        BookmarkActivity activity = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        ListAdapter adapter = loaded(list, null);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        loaded(list, adapter);
        assertEquals("[\"http://127.0.0.1:1/a\",\"http://127.0.0.1:1/b\"]", saved.getString("links", null));
        assertEquals("[\"\",\"ab\"]", saved.getString("title", null));
    }

    @Test
    public void rowsShowTheTitleOnlyOrTitleAndLink() throws Exception {
        BookmarkActivity activity = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        ListAdapter titleOnly = loaded(list, null);
        // The default view inflates rows without a link view.
        assertNull(row(titleOnly, 0, R.id.link));

        // The showboth menu item rebuilds the adapter and saves the choice under bookmarkview in
        // its own preferences file.
        shadowOf(activity).clickMenuItem(R.id.showboth);
        ListAdapter both = loaded(list, titleOnly);
        assertEquals("Alpha", row(both, 0, R.id.title));
        assertEquals("http://127.0.0.1:1/a", row(both, 0, R.id.link));
        assertEquals("showboth", activity.getSharedPreferences("com.nortanex.bookmark", Context.MODE_PRIVATE).getString("bookmarkview", null));
    }
}

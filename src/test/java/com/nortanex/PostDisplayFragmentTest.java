/*
 * Builds PostDisplayFragment as an activity, with the extras a post adapter sends, and walks its
 * whole screen. It checks the title, and checks that the description is rendered from HTML with
 * its image span. It then checks the like toggle kept in com.nortanex.postdisplay, the comments
 * screen it starts, and the home button that finishes it.
 */
package com.nortanex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostDisplayFragmentTest {
    private static final String URL = "https://nortanex-example.blogspot.com/2020/05/top-ten-openings.html";
    private static final String IMAGE = "https://blogger.googleusercontent.com/img/b/example/top-ten-openings.jpg";

    @Test
    public void postShowsInTheAppWithLikeHomeAndComments() {
        // the Intent the post adapters send with webview "off"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDisplayFragment.class)
                .putExtra("image", IMAGE)
                .putExtra("title", "Top ten openings of the season")
                .putExtra("description", "<p>Our favourite opening songs so far.</p><img src=\"" + IMAGE + "\"/>")
                .putExtra("url", URL);
        PostDisplayFragment activity = Robolectric.buildActivity(PostDisplayFragment.class, intent).setup().get();
        // Runs the work posted during setup before the views are read.
        shadowOf(getMainLooper()).idle();

        assertEquals("Top ten openings of the season", ((TextView) activity.findViewById(R.id.postTitlehere)).getText().toString());
        Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.postDescriptionhere)).getText();
        assertTrue(text.toString().contains("Our favourite opening songs so far."));
        // The img tag in the description becomes an ImageSpan whose source is the image URL, which
        // shows the text is parsed as HTML rather than shown raw.
        assertEquals(IMAGE, text.getSpans(0, text.length(), ImageSpan.class)[0].getSource());

        // detailshare toggles the like: the first click stores liked and shows a Liked toast, the
        // second click stores removed.
        activity.findViewById(R.id.detailshare).performClick();
        assertEquals("liked", activity.getSharedPreferences("com.nortanex.postdisplay", Context.MODE_PRIVATE).getString("status", null));
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.detailshare).performClick();
        assertEquals("removed", activity.getSharedPreferences("com.nortanex.postdisplay", Context.MODE_PRIVATE).getString("status", null));

        // detailrefresh starts FbCommentsActivity with the post URL as its url extra. That screen
        // loads the comments plugin with the post URL passed through Uri.encode as the href
        // parameter.
        activity.findViewById(R.id.detailrefresh).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(FbCommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(URL, comments.getStringExtra("url"));
        FbCommentsActivity commentsScreen = Robolectric.buildActivity(FbCommentsActivity.class, comments).setup().get();
        assertEquals("https://www.facebook.com/plugins/comments.php?href=" + android.net.Uri.encode(URL),
                shadowOf((android.webkit.WebView) commentsScreen.findViewById(R.id.commentsView)).getLastLoadedUrl());

        // detailhome finishes the post screen.
        activity.findViewById(R.id.detailhome).performClick();
        assertTrue(activity.isFinishing());
    }
}

/*
 * launch owns the ApiServer and stops it in a finally block, so the fixed port is released even
 * when launchApp throws. launchApp polls until posts reach the newsfeed, reports the started
 * screen, the title and the visible texts, then renders the decor view. NATIVE graphics mode makes
 * root.draw paint real pixels into the bitmap.
 */
package com.nortanex;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import apiserver.ApiServer;

/**
 * The host's part, not a test: starts the local API server and names its Remote Config file
 * (unless the run names another), starts MainActivity as a launcher would, prints the screen
 * started on top, the toolbar title and the texts on screen, and saves the screen as
 * target/screen.png. README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenLauncher {

    private static void printTexts(View view) {
        // A hidden view is skipped together with its whole subtree, so only texts a user could see
        // are printed; empty TextViews print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Descends depth first in child order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    @Test
    public void launch() throws Exception {
        ApiServer server = new ApiServer("stubs/server/apiserver/api-data.json", 8089).start();
        // A run that sets the property itself keeps its own file; the default path is relative to
        // the working directory.
        if (System.getProperty(FirebaseRemoteConfig.FILE_PROPERTY) == null) {
            System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, "stubs/server/remoteconfig.properties");
        }
        try {
            launchApp();
        } finally {
            server.stop();
        }
    }

    private void launchApp() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the posts arrive from the server on other threads
        for (int i = 0; i < 100 && ((RecyclerView) activity.findViewById(R.id.news_list)).getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // A null intent means nothing was started over MainActivity, so MainActivity itself is
        // reported as on top.
        Intent onTop = shadowOf(activity).getNextStartedActivity();
        System.out.println("ON TOP " + (onTop == null ? MainActivity.class.getName() : onTop.getComponent().getClassName()));
        View root = activity.getWindow().getDecorView();
        System.out.println("TITLE " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("TEXTS");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap rejects a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory is relative to the working directory.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN target/screen.png");
    }
}

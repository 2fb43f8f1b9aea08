package com.nortanex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import Authentication.LogInForm;
import app.allseries.NewsfeedFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstLaunchStartsLoginOnTopOfTheNewsfeed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogInForm.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.containt) instanceof NewsfeedFragment);
    }
}

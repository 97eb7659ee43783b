package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, as a new player, and prints what it started:
 * mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("Started " + activity.getClass().getName() + " (" + activity.getTitle() + ")");
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println(next == null ? "It started no other screen."
                : "It started " + next.getComponent().getClassName());
    }
}

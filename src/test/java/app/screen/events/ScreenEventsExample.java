/*
 * Prints each event that ScreenClient reports while one activity is created from saved state,
 * started and resumed. The saved state holds a screen bundle under the screen-service key plus an
 * unrelated int, so the printed screen-name event shows which part passes through.
 */
package app.screen.events;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screen-event callbacks as an app uses them, with the stand-in measurement service. Run by the
 * README's command, not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenEventsExample {
    @Test
    public void run() {
        RecordingMeasurementService service = new RecordingMeasurementService();
        new ScreenClient(RuntimeEnvironment.getApplication(), service);
        Bundle screen = new Bundle();
        // The inner bundle is passed on whole, whatever its keys are. Here its key differs from
        // the one ScreenClientTest uses.
        screen.putString("screen_name", "Editor");
        Bundle saved = new Bundle();
        saved.putBundle("com.google.app_measurement.screen_service", screen);
        // Like "other" in ScreenClientTest, this entry is not copied into the screen-name extras.
        saved.putInt("scroll", 120);
        Robolectric.buildActivity(Activity.class).create(saved).start().resume();
        for (RecordingMeasurementService.Event event : service.events) {
            // The printed text is each Event's toString, in the order the lifecycle produced them.
            System.out.println(event);
        }
    }
}

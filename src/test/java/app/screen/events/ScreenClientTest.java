/*
 * Checks that constructing ScreenClient with the application and a RecordingMeasurementService is
 * enough for every later activity to report its lifecycle. The reports are creation, a screen-name
 * event with part of the saved state, and resume, each tied to that activity. The screen-name
 * extras carry only the bundle stored under the screen-service key: anything else in the saved
 * state is dropped. The extras are null when there is no saved state and empty when that key does
 * not hold a bundle.
 */
package app.screen.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScreenClientTest {
    /**
     * This key is the only entry of the saved state that reaches the screen-name event.
     */
    private static final String SCREEN_SERVICE = "com.google.app_measurement.screen_service";
    /**
     * JUnit makes a new test instance per test, so each test starts with an empty event list.
     */
    private final RecordingMeasurementService service = new RecordingMeasurementService();

    @Test
    public void reportsCreationScreenNameAndResume() {
        // The client is never kept. Building it is the whole setup, done before any activity is
        // built.
        new ScreenClient(RuntimeEnvironment.getApplication(), service);
        Bundle screen = new Bundle();
        screen.putString("name", "Editor");
        Bundle saved = new Bundle();
        saved.putBundle(SCREEN_SERVICE, screen);
        // This entry is in the saved state but missing from the expected extras below.
        saved.putString("other", "left out");
        Activity activity = Robolectric.buildActivity(Activity.class).create(saved).start().resume().get();
        // Only create and resume produce events: start adds nothing. The screen-name bundle holds
        // just the screen-service entry.
        assertEquals("[created Activity, screen-name Activity Bundle[{" + SCREEN_SERVICE + "=Bundle[{name=Editor}]}], resumed Activity]",
                service.events.toString());
        for (RecordingMeasurementService.Event event : service.events) {
            assertSame(activity, event.activity);
        }
    }

    @Test
    public void screenNameExtrasAreNullWithoutSavedStateAndEmptyWithoutTheScreenEntry() {
        new ScreenClient(RuntimeEnvironment.getApplication(), service);
        Robolectric.buildActivity(Activity.class).create();
        // Each creation adds two events, created and screen-name, so index 1 is the first
        // activity's screen-name event. Without saved state, its bundle is null.
        assertNull(service.events.get(1).bundle);
        Bundle saved = new Bundle();
        saved.putString(SCREEN_SERVICE, "not a bundle");
        Robolectric.buildActivity(Activity.class).create(saved);
        // Index 3 is the second activity's screen-name event. A string under the key gives an
        // empty bundle, not null.
        assertTrue(service.events.get(3).bundle.isEmpty());
    }
}

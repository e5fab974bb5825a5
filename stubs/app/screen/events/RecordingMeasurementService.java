package app.screen.events;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.ArrayList;
import java.util.List;

import app.wrappers.Wrappers;

/**
 * Stand-in for the measurement service (the real one runs in another app's process): it records
 * each event it gets, with the activity unwrapped and the bundle.
 */
public class RecordingMeasurementService implements ScreenEventService {
    public final List<Event> events = new ArrayList<>();

    @Override
    public void notifyScreenCreated(Wrappers.Wrapped activity, ResultReceiver receiver) {
        events.add(new Event("created", activity, null));
    }

    @Override
    public void notifyScreenName(Wrappers.Wrapped activity, Bundle extras, ResultReceiver receiver) {
        events.add(new Event("screen-name", activity, extras));
    }

    @Override
    public void notifyScreenResumed(Wrappers.Wrapped activity, ResultReceiver receiver) {
        events.add(new Event("resumed", activity, null));
    }

    public static final class Event {
        public final String name;
        public final Activity activity;
        public final Bundle bundle;

        Event(String name, Wrappers.Wrapped activity, Bundle bundle) {
            this.name = name;
            this.activity = (Activity) activity.unwrap();
            this.bundle = bundle;
        }

        @Override
        public String toString() {
            return name + " " + activity.getClass().getSimpleName() + (name.equals("screen-name") ? " " + bundle : "");
        }
    }
}

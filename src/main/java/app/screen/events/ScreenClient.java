/*
 * Hooks into the application's activity lifecycle and passes each created and resumed activity on
 * to a ScreenEventService. The constructor registers LifecycleCallbacks. On creation these run
 * ScreenCreateCallback and then ScreenNameCallback with the saved state, and on resume they run
 * ScreenResumeCallback. Each is run directly on the thread that delivers the lifecycle event, and
 * Task logs a RemoteException from the service instead of passing it on.
 */
package app.screen.events;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;

/**
 * Reports the application's screen events to the measurement service: each activity's creation,
 * its screen name and its resume.
 */
public class ScreenClient {
    private static final String TAG = ScreenClient.class.getSimpleName();
    final ScreenEventService service;

    public ScreenClient(Application application, ScreenEventService service) {
        this.service = service;
        // Registration happens here, so only activity events that come after this client is built
        // are reported.
        application.registerActivityLifecycleCallbacks(new LifecycleCallbacks(this));
    }

    /**
     * One call to the service. A RemoteException is logged, not thrown.
     */
    abstract class Task implements Runnable {
        /**
         * Created with no handler, so a result sent to it is handled on the sending thread instead
         * of being posted to a looper.
         */
        final ResultReceiver receiver = new ResultReceiver(null);

        abstract void execute() throws RemoteException;

        @Override
        public final void run() {
            // Only RemoteException is caught; a runtime exception from execute still reaches
            // whoever called run.
            try {
                execute();
            } catch (RemoteException e) {
                Log.w(TAG, "The measurement service failed", e);
            }
        }
    }

    static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        final ScreenClient owner;

        LifecycleCallbacks(ScreenClient owner) {
            this.owner = owner;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Creation is reported before the name, one after the other on the same thread.
            new ScreenCreateCallback(this, activity).run();
            new ScreenNameCallback(this, savedInstanceState, activity).run();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            new ScreenResumeCallback(this, activity).run();
        }

        /**
         * The remaining lifecycle events are not reported.
         */
        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}

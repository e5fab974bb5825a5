/*
 * Task whose execute forwards a screen-name event for an activity to the owning ScreenClient's
 * service. Of the extras, it passes along at most one nested bundle.
 */
package app.screen.events;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import app.wrappers.Wrappers;

final class ScreenNameCallback extends ScreenClient.Task {
    private final ScreenClient.LifecycleCallbacks parent;
    private final Bundle extras;
    private final Activity activity;
    ScreenNameCallback(ScreenClient.LifecycleCallbacks parent, Bundle extras, Activity activity){
        // This binds the inner-class instance to the ScreenClient that owns the callbacks, whose
        // service execute later calls.
        parent.owner.super();
        this.parent = parent;
        this.extras = extras;
        this.activity = activity;
    }

    @Override
    final void execute() throws RemoteException{
        // Null extras send a null bundle. Non-null extras always send a fresh bundle, which stays
        // empty unless the screen_service key holds a Bundle.
        Bundle bundle = null;
        if (this.extras != null) {
            bundle = new Bundle();
            if(this.extras.containsKey("com.google.app_measurement.screen_service")){
                Object value = this.extras.get("com.google.app_measurement.screen_service");
                // A value under that key that is not a Bundle is dropped rather than copied.
                if(value instanceof Bundle){
                    bundle.putBundle("com.google.app_measurement.screen_service", (Bundle)value);
                }
            }
        }

        this.parent.owner.service.notifyScreenName(Wrappers.wrap(this.activity), bundle, this.receiver);
    }
}

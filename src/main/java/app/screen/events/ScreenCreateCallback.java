/*
 * Task whose execute tells the owning ScreenClient's service that an activity was created, passing
 * the wrapped activity and the inherited receiver.
 */
package app.screen.events;

import android.app.Activity;
import android.os.RemoteException;

import app.wrappers.Wrappers;

final class ScreenCreateCallback extends ScreenClient.Task {
    private final ScreenClient.LifecycleCallbacks parent;
    private final Activity activity;
    ScreenCreateCallback(ScreenClient.LifecycleCallbacks parent, Activity activity){
        // This binds the inner-class instance to the ScreenClient that owns the callbacks.
        parent.owner.super();
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    final void execute() throws RemoteException{
        this.parent.owner.service.notifyScreenCreated(Wrappers.wrap(this.activity), this.receiver);
    }
}

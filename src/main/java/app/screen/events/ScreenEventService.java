/*
 * Contract for the measurement service. Each method takes the activity as an opaque Wrapped value
 * and a ResultReceiver, and may throw RemoteException, which ScreenClient's Task logs.
 */
package app.screen.events;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;

import app.wrappers.Wrappers;

/**
 * The measurement service that ScreenClient reports screen events to. It answers, where it does,
 * through the receiver.
 */
public interface ScreenEventService {
    void notifyScreenCreated(Wrappers.Wrapped activity, ResultReceiver receiver) throws RemoteException;

    void notifyScreenName(Wrappers.Wrapped activity, Bundle extras, ResultReceiver receiver) throws RemoteException;

    void notifyScreenResumed(Wrappers.Wrapped activity, ResultReceiver receiver) throws RemoteException;
}

/*
 * Stand-in for androidx.databinding.PropertyChangeRegistry of the databinding-runtime library,
 * which Maven Central does not serve: the list of Observable.OnPropertyChangedCallback an
 * observable object (BaseModel) notifies. Built on the real CallbackRegistry of databinding-common.
 */
package androidx.databinding;

import androidx.annotation.NonNull;

public class PropertyChangeRegistry
        extends CallbackRegistry<Observable.OnPropertyChangedCallback, Observable, Void> {

    private static final CallbackRegistry.NotifierCallback<Observable.OnPropertyChangedCallback, Observable, Void>
            NOTIFIER_CALLBACK =
            new CallbackRegistry.NotifierCallback<Observable.OnPropertyChangedCallback, Observable, Void>() {
                @Override
                public void onNotifyCallback(Observable.OnPropertyChangedCallback callback,
                        Observable sender, int propertyId, Void unused) {
                    callback.onPropertyChanged(sender, propertyId);
                }
            };

    public PropertyChangeRegistry() {
        super(NOTIFIER_CALLBACK);
    }

    /** Tells every callback that propertyId (a BR id, 0 for all) of observable changed. */
    public void notifyChange(@NonNull Observable observable, int propertyId) {
        notifyCallbacks(observable, propertyId, null);
    }
}

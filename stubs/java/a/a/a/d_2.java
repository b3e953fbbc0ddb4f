// Stand-in for the obfuscated third-party event bus (package a.a.a), which can't be had: the
// registering side of EventBus.
package a.a.a;

import android.content.Context;

/**
 * Registers objects on the application's EventBus; an object needs no handler to register.
 */
public class d_2 {

    private final EventBus mBus;

    private d_2(EventBus bus) {
        mBus = bus;
    }

    public static d_2 a(Context context) {
        return new d_2(EventBus.getInstance(context));
    }

    /**
     * Registers the subscriber, once.
     */
    public void a(Object subscriber) {
        if (!mBus.mSubscribers.contains(subscriber)) {
            mBus.mSubscribers.add(subscriber);
        }
    }

    /**
     * Unregisters the subscriber.
     */
    public void b(Object subscriber) {
        mBus.mSubscribers.remove(subscriber);
    }
}

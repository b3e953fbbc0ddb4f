// Stand-in for the obfuscated third-party event bus (package a.a.a), which can't be had: the
// registering side of EventBus.
package a.a.a;

import android.content.Context;

/**
 * Registers objects on the application's EventBus; an object needs no handler to register.
 */
public class SubscriberRegistry {

    private final EventBus mBus;

    private SubscriberRegistry(EventBus bus) {
        mBus = bus;
    }

    public static SubscriberRegistry from(Context context) {
        return new SubscriberRegistry(EventBus.getInstance(context));
    }

    /**
     * Registers the subscriber, once.
     */
    public void register(Object subscriber) {
        if (!mBus.mSubscribers.contains(subscriber)) {
            mBus.mSubscribers.add(subscriber);
        }
    }

    /**
     * Unregisters the subscriber.
     */
    public void unregister(Object subscriber) {
        mBus.mSubscribers.remove(subscriber);
    }
}

// Stand-in for the obfuscated third-party event bus (package a.a.a), which can't be had: one bus per
// application that hands a posted event to the registered objects' public one-argument methods
// taking exactly its type.
package a.a.a;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The application's event bus; SubscriberRegistry registers and unregisters subscribers on it.
 */
public class EventBus {

    private static EventBus sInstance;

    private final Context mApplication;
    final List<Object> mSubscribers = new ArrayList<>();

    private EventBus(Context application) {
        mApplication = application;
    }

    public static synchronized EventBus getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (sInstance == null || sInstance.mApplication != application) {
            sInstance = new EventBus(application);
        }
        return sInstance;
    }

    /**
     * Calls every public method of a registered object that takes one argument of exactly the
     * event's class. Objects with no such method are passed over.
     */
    public void post(Object event) {
        for (Object subscriber : new ArrayList<>(mSubscribers)) {
            for (Method method : subscriber.getClass().getMethods()) {
                Class<?>[] parameters = method.getParameterTypes();
                if (parameters.length == 1 && parameters[0] == event.getClass()) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}

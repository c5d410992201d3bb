// Stand-in for Forge's EventBus: @SubscribeEvent methods of an instance or (static) of a class, called by priority.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
    private record Listener(Object owner, Method method, SubscribeEvent subscription) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscription = method.getAnnotation(SubscribeEvent.class);
            if (subscription == null || Modifier.isStatic(method.getModifiers()) != statics) continue;
            method.setAccessible(true);
            listeners.add(new Listener(statics ? null : target, method, subscription));
        }
        listeners.sort(Comparator.comparing(listener -> listener.subscription.priority()));
    }

    /** Returns whether the event ended cancelled. */
    public boolean post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            // Parameter types go unchecked at registration here, so a listener with no parameter
            // fails only at post, unlike Forge, which rejects one without exactly one Event
            // parameter when registering.
            if (!listener.method.getParameterTypes()[0].isInstance(event)
                    || event.isCanceled() && !listener.subscription.receiveCanceled()) continue;
            try {
                listener.method.invoke(listener.owner, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException cause) throw cause;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }
}

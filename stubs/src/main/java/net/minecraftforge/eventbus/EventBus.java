// Stand-in for Forge's EventBus: calls, in registration order, each listener whose event type the posted event is.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private static final Pattern CAST_TARGET = Pattern.compile("cannot be cast to class (\\S+)");

    /** genericType is the listener's type argument for a GenericEvent, or null to take them all. */
    private record Listener(Class<?> eventType, Class<?> genericType, Consumer<Event> call) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        Method[] methods = type.getMethods();
        Arrays.sort(methods, Comparator.comparing(Method::getName)); // a stable order between runs
        for (Method method : methods) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(method.getModifiers()) != isClass)
                continue;
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0]))
                throw new IllegalArgumentException("@SubscribeEvent method " + method + " must take one Event");
            method.setAccessible(true);
            Object receiver = isClass ? null : target;
            listeners.add(new Listener(method.getParameterTypes()[0], typeArgument(method.getGenericParameterTypes()[0]),
                    event -> invoke(method, receiver, event)));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener(eventTypeOf(listener), null, event -> ((Consumer<Event>) listener).accept(event)));
    }

    @Override
    public boolean post(Event event) {
        Class<?> generic = event instanceof GenericEvent<?> g ? g.getGenericType() : null;
        for (Listener listener : List.copyOf(listeners)) {
            if (event.isCanceled()) break;
            if (listener.eventType().isInstance(event)
                    && (listener.genericType() == null || generic == null || listener.genericType() == generic))
                listener.call().accept(event);
        }
        return event.isCanceled();
    }

    private static Class<?> typeArgument(Type parameter) {
        return parameter instanceof ParameterizedType p && p.getActualTypeArguments()[0] instanceof Class<?> c ? c : null;
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            // an exception from a listener is a crash, as in the game
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error r) throw r;
            throw new RuntimeException("Listener " + method + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The event type of a consumer: its declared Consumer type argument if its class names one; else (a lambda or
     * method reference, whose class names none) its accept(Object) casts the argument to the listener's event type
     * before any listener code runs, so a plain Object makes the JVM name that type.
     */
    @SuppressWarnings("unchecked")
    private static Class<?> eventTypeOf(Consumer<?> listener) {
        for (Type type : listener.getClass().getGenericInterfaces())
            if (type instanceof ParameterizedType p && p.getRawType() == Consumer.class
                    && p.getActualTypeArguments()[0] instanceof Class<?> c)
                return c;
        try {
            ((Consumer<Object>) listener).accept(new Object());
        } catch (ClassCastException e) {
            Matcher matcher = CAST_TARGET.matcher(String.valueOf(e.getMessage()));
            if (matcher.find()) {
                try {
                    Class<?> type = Class.forName(matcher.group(1), false, listener.getClass().getClassLoader());
                    if (Event.class.isAssignableFrom(type)) return type;
                } catch (ClassNotFoundException notFound) {
                    throw new IllegalArgumentException("Listener event type not found: " + matcher.group(1), notFound);
                }
            }
        }
        throw new IllegalArgumentException("Cannot tell the event type of listener " + listener);
    }
}

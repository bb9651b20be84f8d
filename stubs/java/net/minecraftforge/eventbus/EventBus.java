// Stand-in for Forge's net.minecraftforge.eventbus.EventBus (host not served): priority-ordered listener dispatch.
package net.minecraftforge.eventbus;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    private final String name;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** type == null: a lambda (erased) whose event classes are learned at dispatch. */
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, int order, Consumer<Event> call,
                            Set<Class<?>> accepted, Set<Class<?>> rejected) {}

    public EventBus(String name) { this.name = name; }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        for (Method m : (isClass ? (Class<?>) target : target.getClass()).getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null) continue;
            if (Modifier.isStatic(m.getModifiers()) != isClass)
                throw new IllegalArgumentException("Expected @SubscribeEvent method " + m + (isClass ? " to be static" : " to NOT be static"));
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires one argument that is an Event subtype");
            Object receiver = isClass ? null : target;
            add(m.getParameterTypes()[0], sub.priority(), sub.receiveCanceled(), e -> {
                try {
                    m.invoke(receiver, e);
                } catch (InvocationTargetException ex) {
                    if (ex.getCause() instanceof RuntimeException r) throw r;
                    if (ex.getCause() instanceof Error err) throw err;
                    throw new RuntimeException(ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new RuntimeException(ex);
                }
            });
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) { addListener(EventPriority.NORMAL, false, null, consumer); }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        Class<?> type = eventType;
        // A lambda's class does not name its event type, so such a listener keeps type null and is
        // tried on each new event class; Forge resolves the type when the listener is added.
        for (Class<?> c = consumer.getClass(); type == null && c != null; c = c.getSuperclass()) { // Consumer<X> of a real class
            for (Type t : c.getGenericInterfaces())
                if (t instanceof ParameterizedType p && p.getRawType() == Consumer.class && p.getActualTypeArguments()[0] instanceof Class<?> arg) type = arg;
        }
        add(type, priority, receiveCanceled, e -> ((Consumer<Event>) consumer).accept(e));
    }

    private synchronized void add(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {
        List<Listener> sorted = new ArrayList<>(listeners);
        sorted.add(new Listener(type, priority, receiveCanceled, sorted.size(), call, ConcurrentHashMap.newKeySet(), ConcurrentHashMap.newKeySet()));
        sorted.sort(Comparator.comparing(Listener::priority).thenComparingInt(Listener::order));
        listeners.clear();
        listeners.addAll(sorted);
    }

    @Override
    public boolean post(Event event) {
        Class<?> ec = event.getClass();
        for (Listener l : listeners) {
            if (event.isCanceled() && !l.receiveCanceled()) continue;
            if (l.type() != null) {
                if (l.type().isInstance(event)) l.call().accept(event);
            } else if (l.accepted().contains(ec)) {
                l.call().accept(event);
            } else if (!l.rejected().contains(ec)) {
                try {
                    l.call().accept(event);
                    l.accepted().add(ec);
                } catch (ClassCastException cce) {
                    // A lambda casts its argument before its body runs: this event failing that cast means "not my type".
                    StackTraceElement[] st = cce.getStackTrace();
                    String top = st.length == 0 ? "" : st[0].getClassName();
                    if (!String.valueOf(cce.getMessage()).startsWith("class " + ec.getName() + " cannot be cast")
                            || !(top.equals(EventBus.class.getName()) || top.contains("$$Lambda"))) throw cce;
                    l.rejected().add(ec);
                }
            }
        }
        return event.isCanceled();
    }

    @Override public String toString() { return "EventBus[" + name + ", " + listeners.size() + " listeners]"; }
}

/*
 * Routes calls by name to registered endpoints through one concurrent map. Registering again under
 * the same name replaces the earlier endpoint. send, logEvent and getFunctionItems all go through
 * invoke, and the endpoint runs on the caller's thread and returns its result straight back.
 */
package app.analytics;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import entity.ChatFunctionItem;

/**
 * The app's endpoint registry: a module registers a function under a name, and other modules reach
 * it by that name with an argument, without knowing each other. A name with nothing registered
 * does nothing and answers null.
 */
public final class Analytics {
    private static final Analytics instance = new Analytics();
    /**
     * A ConcurrentHashMap lets registration and lookup happen on different threads. It rejects
     * null keys and values, so a null name or endpoint throws NullPointerException.
     */
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();

    public interface Endpoint {
        Object invoke(Object param);
    }

    public static Analytics getInstance() {
        return instance;
    }

    public void register(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    public Object invoke(String name, Object param) {
        Endpoint endpoint = endpoints.get(name);
        // A name with no endpoint returns null; a null returned by the endpoint itself reads the
        // same to callers.
        return endpoint == null ? null : endpoint.invoke(param);
    }

    public void send(String name, int value) {
        // The int is boxed to an Integer before it reaches the endpoint.
        invoke(name, value);
    }

    public void logEvent(String name, Object param) {
        invoke(name, param);
    }

    /** The items that the endpoint registered under the name answers for the param; none without one. */
    @SuppressWarnings("unchecked")
    public List<ChatFunctionItem> getFunctionItems(String name, Object param) {
        Object items = invoke(name, param);
        // The cast is unchecked. A result that is not a List throws ClassCastException here, and a
        // list holding other element types fails only later when its items are used.
        return items == null ? Collections.emptyList() : (List<ChatFunctionItem>) items;
    }

    private Analytics() {
    }
}

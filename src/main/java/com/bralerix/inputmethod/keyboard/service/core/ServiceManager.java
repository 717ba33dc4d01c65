/*
 * A static, synchronized string-keyed map of service objects. Registering under an existing key
 * replaces the old service, and an unknown key returns null, leaving casting to callers.
 */
package com.bralerix.inputmethod.keyboard.service.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of services, filled by IMEApplication.onCreate.
 */
public final class ServiceManager {

    private static final Map<String, Object> services = new HashMap<>();

    private ServiceManager() {
    }

    public static synchronized void registerService(String key, Object service) {
        services.put(key, service);
    }

    public static synchronized Object getService(String key) {
        return services.get(key);
    }
}

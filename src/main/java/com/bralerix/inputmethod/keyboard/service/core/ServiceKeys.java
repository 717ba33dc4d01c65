/*
 * Holds the string keys the service registry uses for the settings and emoji services.
 */
package com.bralerix.inputmethod.keyboard.service.core;

/**
 * Keys under which IMEApplication registers the app's services.
 */
public final class ServiceKeys {
    public static final String SERVICE_SETTING = "setting";
    public static final String SERVICE_EMOJI = "emoji";

    private ServiceKeys() {
    }
}

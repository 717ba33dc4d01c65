package com.bralerix.model.app;

/**
 * A remote-config object parsed from JSON.
 */
public interface Config {
    /**
     * Whether the parsed object holds enough to be used.
     */
    boolean isValidConfig();
}

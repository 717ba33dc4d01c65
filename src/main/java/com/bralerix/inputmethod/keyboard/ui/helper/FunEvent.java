/*
 * An immutable message made of an event type and an optional payload, which is null when the
 * one-argument constructor is used.
 */
package com.bralerix.inputmethod.keyboard.ui.helper;

/**
 * EventBus message between the keyboard's parts; data is the payload (a panel, a text).
 */
public class FunEvent {

    /**
     * KEYBOARD_CODE_TEXT carries a String, as EmailAction posts it.
     */
    public enum EventType {
        FUNCTION_SWITCH_EMPTY,
        FUNCTION_HIDE_MORE_SUGGESTION,
        KEYBOARD_REFRESH,
        KEYBOARD_SHOW_PANEL,
        KEYBOARD_HIDE_PANEL,
        KEYBOARD_CODE_TEXT,
        FUN_UPDATE_RECENT_EMOJI
    }

    public final EventType type;
    public final Object data;

    public FunEvent(EventType type) {
        this(type, null);
    }

    public FunEvent(EventType type, Object data) {
        this.type = type;
        this.data = data;
    }
}

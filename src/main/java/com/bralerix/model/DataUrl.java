/*
 * Holds one data URL string in a final field, passed to Glide as the load model.
 */
package com.bralerix.model;

/**
 * Glide model for a picture carried in a data URL, e.g. "data:image/png;base64,iVBO...".
 */
public class DataUrl {

    private final String data;

    public DataUrl(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}

/*
 * Generic wrapper whose one mapped field, data, is filled by ResultData$$JsonObjectMapper using
 * the mapper for T.
 */
package com.bralerix.model.app;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Envelope of every GIF API response: the payload sits under "data". Other keys ("errorCode",
 * "errorMsg") are skipped when parsing.
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class ResultData<T> {

    public T data;
}

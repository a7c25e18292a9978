package app.converter;

import okhttp3.MediaType;

/*
    BodyConverter for JSON requests and responses.
 */

public interface JsonBodyConverter extends BodyConverter {

    /**
     * Implicitly static and final, shared by every implementing converter.
     */
    public static MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
}

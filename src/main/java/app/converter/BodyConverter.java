package app.converter;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/*
  Converts objects to request bodies and response bodies to objects.
 */
public interface BodyConverter {

    /**
     * Encodes value as an HTTP request body; serialization failures throw IOException.
     */
    RequestBody convert(Object value) throws IOException;

    Object convert(ResponseBody value, Type type, boolean kotlinUnit) throws IOException;
}

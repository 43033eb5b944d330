/** Stand-in for DataFixerUpper's DynamicOps: only the operations the stand-in's codecs need. */
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T createString(String value);

    DataResult<String> getStringValue(T input);

    T createNumeric(Number value);

    default T createInt(int value) { return createNumeric(value); }

    default T createFloat(float value) { return createNumeric(value); }

    T createBoolean(boolean value);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    T createList(Stream<T> values);

    DataResult<Stream<T>> getStream(T input);

    /** Stand-in form: maps have string keys and keep their order. */
    T createMap(Map<String, T> map);

    DataResult<Map<String, T>> getMap(T input);
}

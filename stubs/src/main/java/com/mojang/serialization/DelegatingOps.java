/** Stand-in for DataFixerUpper's DelegatingOps: ops that pass every operation to another (for RegistryOps). */
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public abstract class DelegatingOps<T> implements DynamicOps<T> {
    protected final DynamicOps<T> delegate;

    protected DelegatingOps(DynamicOps<T> delegate) { this.delegate = delegate; }

    @Override public T createString(String value) { return delegate.createString(value); }
    @Override public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }
    @Override public T createNumeric(Number value) { return delegate.createNumeric(value); }
    @Override public T createInt(int value) { return delegate.createInt(value); }
    @Override public T createFloat(float value) { return delegate.createFloat(value); }
    @Override public T createBoolean(boolean value) { return delegate.createBoolean(value); }
    @Override public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }
    @Override public DataResult<Boolean> getBooleanValue(T input) { return delegate.getBooleanValue(input); }
    @Override public T createList(Stream<T> values) { return delegate.createList(values); }
    @Override public DataResult<Stream<T>> getStream(T input) { return delegate.getStream(input); }
    @Override public T createMap(Map<String, T> map) { return delegate.createMap(map); }
    @Override public DataResult<Map<String, T>> getMap(T input) { return delegate.getMap(input); }
}

/** Stand-in for DataFixerUpper's DataResult: only what extendedslabs calls. */
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {
    static <R> DataResult<R> success(R result) { return new Success<>(result); }

    static <R> DataResult<R> error(Supplier<String> message) { return new Error<>(message, Optional.empty()); }

    static <R> DataResult<R> error(Supplier<String> message, R partialResult) {
        return new Error<>(message, Optional.of(partialResult));
    }

    Optional<R> result();

    Optional<Error<R>> error();

    <T> DataResult<T> map(Function<? super R, ? extends T> function);

    <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function);

    <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E;

    /** The value, or the partial value after telling onError the message. */
    Optional<R> resultOrPartial(Consumer<String> onError);

    default Optional<R> resultOrPartial() { return resultOrPartial(message -> {}); }

    default R getOrThrow() { return getOrThrow(IllegalStateException::new); }

    default boolean isSuccess() { return this instanceof Success; }

    default boolean isError() { return this instanceof Error; }

    record Success<R>(R value) implements DataResult<R> {
        public Optional<R> result() { return Optional.of(value); }
        public Optional<Error<R>> error() { return Optional.empty(); }
        public <T> DataResult<T> map(Function<? super R, ? extends T> function) { return new Success<>(function.apply(value)); }
        public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) { return function.apply(value); }
        public <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) { return value; }
        public Optional<R> resultOrPartial(Consumer<String> onError) { return Optional.of(value); }
    }

    record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) implements DataResult<R> {
        public String message() { return messageSupplier.get(); }
        public Optional<R> result() { return Optional.empty(); }
        public Optional<Error<R>> error() { return Optional.of(this); }
        public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
            return new Error<>(messageSupplier, partialValue.map(function));
        }
        public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
            // Here flatMap on an error drops the partial value and never calls the function.
            // DataFixerUpper's error applies the function to a present partial value and joins
            // both messages.
            return new Error<>(messageSupplier, Optional.empty());
        }
        public <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E {
            throw exceptionSupplier.apply(message());
        }
        public Optional<R> resultOrPartial(Consumer<String> onError) {
            onError.accept(message());
            return partialValue;
        }
        @Override public String toString() { return "DataResult.Error[" + message() + "]"; }
    }
}

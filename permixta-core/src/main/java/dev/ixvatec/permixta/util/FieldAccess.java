/*
 * Reads and writes a field through a stored getter and setter method handle, so callers avoid
 * checked exceptions; any Throwable from a handle is passed to ReflectionUtil.asSneakyThrowable
 * and its result is thrown. The instance forms pass the target object as the first handle
 * argument, and the static forms pass none, so the handles must match the form used.
 */
package dev.ixvatec.permixta.util;

import java.lang.invoke.MethodHandle;

import org.jetbrains.annotations.UnknownNullability;
import org.jspecify.annotations.NullMarked;

@NullMarked
public record FieldAccess<T>(MethodHandle getter, MethodHandle setter) {
    @SuppressWarnings("unchecked")
    public @UnknownNullability T get(Object instance) {
        try {
            // The cast is unchecked under erasure, so a wrong T shows up only later as a
            // ClassCastException at the caller.
            return (T) this.getter.invoke(instance);
        } catch (Throwable throwable) {
            throw ReflectionUtil.asSneakyThrowable(throwable);
        }
    }

    public void set(Object instance, @UnknownNullability T value) {
        try {
            this.setter.invoke(instance, value);
        } catch (Throwable throwable) {
            throw ReflectionUtil.asSneakyThrowable(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    public @UnknownNullability T getStatic() {
        try {
            return (T) this.getter.invoke();
        } catch (Throwable throwable) {
            throw ReflectionUtil.asSneakyThrowable(throwable);
        }
    }

    public void setStatic(@UnknownNullability T value) {
        try {
            this.setter.invoke(value);
        } catch (Throwable throwable) {
            throw ReflectionUtil.asSneakyThrowable(throwable);
        }
    }
}

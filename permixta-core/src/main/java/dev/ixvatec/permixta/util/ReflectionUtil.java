package dev.ixvatec.permixta.util;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

import sun.misc.Unsafe;

/**
 * Reflection helpers; lookups that fail throw unchecked exceptions, so callers can use them in
 * static initialisers.
 */
@NullMarked
public final class ReflectionUtil {
    private static final MethodHandles.Lookup LOOKUP = MethodHandles.lookup();
    private static final Unsafe UNSAFE = getUnsafe();

    private ReflectionUtil() {
    }

    /**
     * Access to the index-th instance field declared in exactly {@code owner} whose declared type
     * is exactly {@code fieldType}, counted in declaration order; final fields can be set too.
     *
     * @throws IllegalArgumentException when there is no such field
     */
    public static <T> FieldAccess<T> getFieldAccess(Class<?> owner, Class<?> fieldType, int index) {
        FieldAccess<T> access = getFieldAccessOrNull(owner, fieldType, index);
        if (access == null) {
            throw new IllegalArgumentException(
                "No field #" + index + " of type " + fieldType.getName() + " in " + owner.getName()
            );
        }
        return access;
    }

    /**
     * Same as {@link #getFieldAccess(Class, Class, int)}, but null when there is no such field.
     */
    public static <T> @Nullable FieldAccess<T> getFieldAccessOrNull(
        Class<?> owner, Class<?> fieldType, int index
    ) {
        int seen = 0;
        for (Field field : owner.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.getType() != fieldType) {
                continue;
            }
            if (seen++ == index) {
                try {
                    field.setAccessible(true);
                    return new FieldAccess<>(LOOKUP.unreflectGetter(field), LOOKUP.unreflectSetter(field));
                } catch (IllegalAccessException exception) {
                    throw new IllegalStateException("Cannot access " + field, exception);
                }
            }
        }
        return null;
    }

    public static Class<?> getClazz(String binaryName) {
        try {
            return Class.forName(binaryName, true, ReflectionUtil.class.getClassLoader());
        } catch (ClassNotFoundException exception) {
            throw asSneakyThrowable(exception);
        }
    }

    /**
     * A new instance made without running any constructor, so every field keeps its zero value.
     */
    @SuppressWarnings("unchecked")
    public static <T> T newInstance(Class<T> clazz) {
        try {
            return (T) UNSAFE.allocateInstance(clazz);
        } catch (InstantiationException exception) {
            throw asSneakyThrowable(exception);
        }
    }

    /**
     * A handle to the method declared in {@code owner}, private ones included; the receiver is
     * its first argument.
     */
    public static MethodHandle getMethod(Class<?> owner, String name, MethodType type) {
        try {
            var method = owner.getDeclaredMethod(name, type.parameterArray());
            method.setAccessible(true);
            return LOOKUP.unreflect(method);
        } catch (ReflectiveOperationException exception) {
            throw asSneakyThrowable(exception);
        }
    }

    /**
     * Rethrows {@code throwable} itself unchecked; used as {@code throw asSneakyThrowable(t)}.
     */
    public static RuntimeException asSneakyThrowable(Throwable throwable) {
        throw ReflectionUtil.<RuntimeException>sneaky(throwable);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private static Unsafe getUnsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException exception) {
            throw new ExceptionInInitializerError(exception);
        }
    }
}

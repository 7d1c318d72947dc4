package dev.ixvatec.permixta.util;

import java.util.Objects;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.stream.Stream;

import org.jspecify.annotations.NullMarked;

/**
 * Utilities for ServiceLoaders.
 */
@NullMarked
public final class ServiceUtil {
    private ServiceUtil() {
    }

    /**
     * Load all available implementations of a service, ignoring unsupported implementations.
     *
     * @param clazz       the service class
     * @param classLoader the class loader
     * @param <T>         the service class
     * @return all loadable services
     */
    public static <T> Stream<T> loadSupported(Class<T> clazz, ClassLoader classLoader) {
        // Providers that throw either error on instantiation become null and are dropped; other
        // exceptions propagate, and loading happens only when the stream is consumed.
        return ServiceLoader.load(clazz, classLoader).stream().map(
                provider -> {
                    try {
                        return provider.get();
                    } catch (ServiceConfigurationError | UnsupportedEntrypointException ignored) {
                        return null;
                    }
                }
        ).filter(Objects::nonNull);
    }
}

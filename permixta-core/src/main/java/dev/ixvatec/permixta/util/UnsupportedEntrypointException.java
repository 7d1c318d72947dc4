/*
 * A single shared instance without a stack trace signals an unavailable entrypoint, and
 * ServiceUtil.loadSupported catches it to skip that provider.
 */
package dev.ixvatec.permixta.util;

/**
 * Exception thrown when an entrypoint is unavailable.
 */
public final class UnsupportedEntrypointException extends RuntimeException {
    public static final UnsupportedEntrypointException INSTANCE = new UnsupportedEntrypointException();

    private UnsupportedEntrypointException() {
    }

    @Override
    public Throwable fillInStackTrace() {
        return this;
    }
}

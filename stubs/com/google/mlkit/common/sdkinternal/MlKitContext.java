package com.google.mlkit.common.b;

/**
 * Stands in for ML Kit's MlKitContext (obfuscated com.google.mlkit.common.b.i): the shared context
 * that hands out the ML Kit components asked for by class.
 */
public class i {
    private static final i INSTANCE = new i();

    public static i c() {
        return INSTANCE;
    }

    public <T> T a(Class<T> component) {
        try {
            return component.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

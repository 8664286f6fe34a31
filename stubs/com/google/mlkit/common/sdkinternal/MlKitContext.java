package com.google.mlkit.common.sdkinternal;

/**
 * Stands in for ML Kit's MlKitContext: the shared context that hands out the ML Kit components
 * asked for by class.
 */
public class MlKitContext {
    private static final MlKitContext INSTANCE = new MlKitContext();

    public static MlKitContext getInstance() {
        return INSTANCE;
    }

    public <T> T get(Class<T> component) {
        try {
            return component.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.veltatix.libplugin;

/**
 * Makes a plugin from its class name, or gives null when that class is not in the program.
 */
public final class PluginLoader {

    private PluginLoader() {
    }

    public static <T> T load(String className, Class<T> type) {
        try {
            return type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create plugin " + className, e);
        }
    }
}

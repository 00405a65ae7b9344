/*
 * Finds the presenter class by walking up from the concrete class to the MVP base class, then
 * builds it with its no-argument constructor.
 */
package com.veltatix.base.model;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates the presenter named by the type argument that a subclass gives to an MVP base class.
 */
final class PresenterFactory {

    private PresenterFactory() {
    }

    @SuppressWarnings("unchecked")
    static <P> P create(Class<?> clazz, Class<?> base) {
        // With Home extends BaseMvpActivity<HomePresenter>, the first step already matches and a
        // HomePresenter is created; deeper subclasses climb until they reach the parameterised
        // base.
        while (clazz != null && clazz != base) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == base) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                // A type variable, as in an intermediate generic class, gives null rather than a
                // guess.
                if (!(arg instanceof Class)) {
                    return null;
                }
                try {
                    return (P) ((Class<?>) arg).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    // A presenter without a usable no-argument constructor fails here with
                    // IllegalStateException.
                    throw new IllegalStateException("cannot create presenter " + arg, e);
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }
}

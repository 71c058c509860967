package app.about;

import kotlin.reflect.KProperty1;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

/**
 * Each call builds a new PropertyReference from the four arguments, in order, and returns whatever
 * the factory resolves it to.
 */
public final class AboutRequestFactory {

    // Builds a property reference and resolves it through the reflection factory.
    public static KProperty1 create(final Class<?> owner,
                             final String name, final String signature, final int flags) {
        final PropertyReference1Impl reference =
                new PropertyReference1Impl(owner, name, signature, flags);
        return Reflection.property1(reference);
    }
}

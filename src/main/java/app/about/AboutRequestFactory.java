package app.about;

import reflect.MemberProperty;

import runtime.PropertyReference;
import runtime.ReflectionFactory;

/**
 * Each call builds a new PropertyReference from the four arguments, in order, and returns whatever
 * the factory resolves it to.
 */
public final class AboutRequestFactory {

    // Builds a property reference and resolves it through the reflection factory.
    public static MemberProperty create(final Class<?> dataSetLabelToType,
                             final String eventUid, final String timeZoneName, final int storedCourseId) {
        final PropertyReference params =
                new PropertyReference(dataSetLabelToType, eventUid, timeZoneName, storedCourseId);
        return ReflectionFactory.propertyOf(params);
    }
}

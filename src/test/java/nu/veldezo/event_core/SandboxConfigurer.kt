package nu.veldezo.event_core

import org.robolectric.config.AndroidConfigurer
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Interceptors
import org.robolectric.internal.bytecode.ShadowProviders

/**
 * Robolectric leaves kotlin.* classes to the outer class loader, so the app's own classes there (o0_2 and its
 * twins) would meet a second RecyclerView: the sandbox loads kotlin.* too. Named in META-INF/services.
 */
class SandboxConfigurer(shadowProviders: ShadowProviders) : AndroidConfigurer(shadowProviders) {
    override fun configure(builder: InstrumentationConfiguration.Builder, interceptors: Interceptors) {
        super.configure(builder, interceptors)
        builder.packagesToNotAcquire.remove("kotlin.")
    }
}

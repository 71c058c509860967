/*
 * Declares injection of dependencies into an AboutBottomSheetFragment instance.
 */
package app.about;

import nu.veldezo.event_core.feature.about.AboutBottomSheetFragment;

public interface AboutSheetInjector {
    void inject(AboutBottomSheetFragment fragment);
}

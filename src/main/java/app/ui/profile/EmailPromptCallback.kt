package app.ui.profile

import nu.veldezo.event_core.data.model.Profile
import nu.veldezo.event_core.feature.profile.ProfileFragment
import theme.ThemeColors
import util.call

/** After a sign-in: a profile without a participant yet goes on to its setup. */
class EmailPromptCallback(private val fragment: ProfileFragment) : (Profile?) -> Unit {
    override fun invoke(profile: Profile?) {
        if (profile != null && profile.participant == null) {
            val viewModel = fragment.viewModel()
            call(if (ThemeColors.isEventApp()) viewModel.setupEvent else viewModel.globalSetupEvent)
        }
    }
}

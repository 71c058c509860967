package nu.veldezo.event_core.feature.explore

import analytics.Analytics
import base.BaseViewModel
import repository.EventInfoRepository
import theme.ThemeColors

/** The explore screen: the event's social links, whose taps are tracked with [analytics]. */
class ExploreViewModel(@JvmField val analytics: Analytics, eventInfoRepository: EventInfoRepository) : BaseViewModel() {
    val socialLinks = eventInfoRepository.getSocialLinks(ThemeColors.eventId())
}

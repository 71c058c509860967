package app.notifications

import nu.veldezo.event_core.feature.notifications.NotificationsViewModel

class NextPageLoader(
    private val viewModel: NotificationsViewModel,
    private val pageToken: String,
) {
    suspend operator fun invoke() {
        // A null page, or one that another load has added, leaves both nextPageToken and the
        // current list unchanged.
        viewModel.pushRepository.getNotifications(pageToken)?.takeIf { pageToken == viewModel.nextPageToken }?.let { pagedCollection ->
            viewModel.nextPageToken = pagedCollection.nextPageToken

            val newNotifications = pagedCollection.items
            val notifications = viewModel.notifications.value.orEmpty()
            // Existing items stay first, and the new page is appended after them in the order
            // received.
            buildList {
                addAll(notifications)
                addAll(newNotifications)
            }.let {
                viewModel.mutableNotifications.postValue(it)
            }
        }
    }
}

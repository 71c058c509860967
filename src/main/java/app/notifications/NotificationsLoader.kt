package app.notifications

import nu.veldezo.event_core.feature.notifications.NotificationsViewModel

class NotificationsLoader(private val viewModel: NotificationsViewModel) {
    suspend operator fun invoke() {
        viewModel.initialize()
        with(viewModel.pushRepository) {
            // A null first page leaves no next page, but the notifications are still marked as
            // read.
            viewModel.nextPageToken = getFirstPage()?.nextPageToken
            markAllAsRead()
        }
        // Runs only after marking as read has returned.
        viewModel.onLoaded()
    }
}

package nu.veldezo.event_core.feature.notifications

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.notifications.NextPageLoader
import app.notifications.NotificationsLoader
import base.BaseViewModel
import kotlinx.coroutines.launch
import nu.veldezo.event_core.data.model.Notification
import nu.veldezo.shared.data.model.Links
import nu.veldezo.shared.data.model.Pagination
import repository.PushRepository
import util.asReadOnly

/** The user's notifications, a page at a time; opening loads the first page. */
class NotificationsViewModel(val pushRepository: PushRepository) : BaseViewModel() {
    val mutableNotifications = MutableLiveData<List<Notification>>()
    val notifications = mutableNotifications.asReadOnly()

    private val _refreshing = MutableLiveData(false)
    val refreshing = _refreshing.asReadOnly()

    /** The next page's link, as the list's observer reads it; set through [nextPageToken]. */
    @JvmField
    var pagination: Pagination? = null

    var nextPageToken: String? = null
        set(value) {
            field = value
            pagination = Pagination(Links(value))
        }

    init {
        refresh()
    }

    /** Loads the first page again and marks every notification read. */
    fun refresh() {
        viewModelScope.launch { NotificationsLoader(this@NotificationsViewModel)() }
    }

    fun loadNextPage() {
        nextPageToken?.let { viewModelScope.launch { NextPageLoader(this@NotificationsViewModel, it)() } }
    }

    fun initialize() {
        _refreshing.value = true
    }

    /** Shows the first page, as fetched into the store. */
    fun onLoaded() {
        mutableNotifications.value = pushRepository.notificationDao.getNotifications()
        _refreshing.value = false
    }
}

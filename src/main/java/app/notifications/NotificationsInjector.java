/*
 * Declares injection of dependencies into a NotificationsFragment instance.
 */
package app.notifications;

import nu.veldezo.event_core.feature.notifications.NotificationsFragment;

public interface NotificationsInjector {
    void inject(NotificationsFragment fragment);
}

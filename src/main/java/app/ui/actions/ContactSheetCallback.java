/*
 * Callback interface that receives a ContactBottomSheetFragment through its single onContact
 * method.
 */
package app.ui.actions;

import nu.veldezo.event_core.feature.contact.ContactBottomSheetFragment;

public interface ContactSheetCallback {
  void onContact(ContactBottomSheetFragment sheet);
}

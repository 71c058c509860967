/*
 * Routes clicks from filter lists, contact and explore sheets, PIN pads, the profile and GPS setup
 * screens, and registration forms to the action each one needs. Each constructor ties one kind
 * number to one pair of owner and target types. onClick switches on that number, casts owner and
 * target back to those types, and runs the action. The fields are final and set once, so a given
 * listener always runs the same action. The kinds and casts in onClick must stay matched to the
 * constructors, or a click throws ClassCastException.
 */
package app.ui.actions;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.mylaps.eventapp.brooklynmarathon.R;

import countries.CountPickerFragment;

import databinding.ItemDateFilterBinding;
import databinding.ItemSportFilterBinding;

import directions.ParticipantDirections;

import filter.DateFilterViewHolder;
import filter.SportFilterViewHolder;

import filterdata.FilterSection;

import filteroption.FilterOptionToggleViewHolder;
import filteroption.FilterOptionViewHolder;

import kotlin.jvm.internal.Intrinsics;

import nu.veldezo.event_core.data.model.ContactInfo;
import nu.veldezo.event_core.data.model.CountryCount;
import nu.veldezo.event_core.data.model.FilterOption;
import nu.veldezo.event_core.data.model.Participant;
import nu.veldezo.event_core.data.model.Profile;
import nu.veldezo.event_core.data.model.SocialLink;
import nu.veldezo.event_core.feature.contact.ContactBottomSheetFragment;
import nu.veldezo.event_core.feature.explore.ExploreFragment;
import nu.veldezo.event_core.feature.explore.ExploreViewModel;
import nu.veldezo.event_core.feature.pincode.FollowPinCodeFragment;
import nu.veldezo.event_core.feature.profile.EventProfileFragment;
import nu.veldezo.event_core.feature.profile.setup.ProfileSetupGpsFragment;
import nu.veldezo.event_core.feature.profile.setup.ProfileSetupGpsViewModel;
import nu.veldezo.event_core.feature.profile.setup.ProfileSetupViewModel;
import nu.veldezo.event_core.feature.settings.pincode.SettingsPinCodeFragment;
import nu.veldezo.sportid.register.MaterialRegisterFragment;
import nu.veldezo.sportid.register.VeldezoRegisterFragment;

import tracking.TrackingData;
import tracking.TrackingEvent;

import util.Extensions;

/**
 * Click listener shared by several screens; {@code kind} selects which action runs
 * for the given owner and target.
 */
public final class ActionClickListener implements View.OnClickListener {
  /**
   * Selects the branch in onClick. Each constructor sets its own value from 0 to 14, and no two
   * constructors share a value.
   */
  public final int kind;
  /**
   * The object that performs the action, such as a fragment, view holder or GPS state. It is typed
   * Object so one class can hold every pairing, and onClick restores the real type with a cast.
   */
  public final Object owner;
  /**
   * The data the action uses, such as a link, filter section, digit key or popup menu. onClick
   * casts it to the type its constructor accepted.
   */
  public final Object target;

  /**
   * Sport section header: kind 4 toggles that section's list.
   */
  public ActionClickListener(SportFilterViewHolder owner, FilterSection target) {
    this.kind = 4;
    this.owner = owner;
    this.target = target;
  }

  /**
   * Date section header: kind 2 toggles that section's date content.
   */
  public ActionClickListener(DateFilterViewHolder owner, FilterSection target) {
    this.kind = 2;
    this.owner = owner;
    this.target = target;
  }

  /**
   * Kind 3 passes this picker to the holder's callback.
   */
  public ActionClickListener(DateFilterViewHolder owner, MaterialDatePicker target) {
    this.kind = 3;
    this.owner = owner;
    this.target = target;
  }

  public ActionClickListener(CountPickerFragment owner, CountryCount target) {
    this.kind = 5;
    this.owner = owner;
    this.target = target;
  }

  public ActionClickListener(FilterOptionViewHolder owner, FilterOption target) {
    this.kind = 10;
    this.owner = owner;
    this.target = target;
  }

  public ActionClickListener(FilterOptionToggleViewHolder owner, FilterOption target) {
    this.kind = 11;
    this.owner = owner;
    this.target = target;
  }

  public ActionClickListener(ContactBottomSheetFragment owner, ContactInfo target) {
    this.kind = 1;
    this.owner = owner;
    this.target = target;
  }

  public ActionClickListener(ContactBottomSheetFragment owner, SocialLink target) {
    this.kind = 0;
    this.owner = owner;
    this.target = target;
  }

  public ActionClickListener(ExploreFragment owner, SocialLink target) {
    this.kind = 6;
    this.owner = owner;
    this.target = target;
  }

  public ActionClickListener(FollowPinCodeFragment owner, TextView target) {
    this.kind = 7;
    this.owner = owner;
    this.target = target;
  }

  public ActionClickListener(EventProfileFragment owner, Profile target) {
    this.kind = 8;
    this.owner = owner;
    this.target = target;
  }

  /**
   * Here the GPS state is the owner and the fragment is the target, the reverse of the other
   * pairings. Kind 9 acts on the state captured when the listener was built, not on any later
   * state.
   */
  public ActionClickListener(ProfileSetupGpsViewModel.GpsState owner, ProfileSetupGpsFragment target) {
    this.kind = 9;
    this.owner = owner;
    this.target = target;
  }

  public ActionClickListener(SettingsPinCodeFragment owner, TextView target) {
    this.kind = 12;
    this.owner = owner;
    this.target = target;
  }

  /**
   * Kinds 13 and 14 run the same steps and differ only in the fragment type.
   */
  public ActionClickListener(MaterialRegisterFragment owner, PopupMenu target) {
    this.kind = 13;
    this.owner = owner;
    this.target = target;
  }

  public ActionClickListener(VeldezoRegisterFragment owner, PopupMenu target) {
    this.kind = 14;
    this.owner = owner;
    this.target = target;
  }

  /**
   * Every branch returns after its action. The constructors only set kinds 0 to 14, so the default
   * branch only ever sees 14, the VeldezoRegisterFragment popup.
   */
  @Override
  public final void onClick(View view) {
    boolean wasVisible;
    boolean isVisible;
    switch (this.kind) {
      case 0:
        ContactBottomSheetFragment contactBottomSheetFragment = (ContactBottomSheetFragment) this.owner;
        final SocialLink socialLink = (SocialLink) this.target;
        // Both contact kinds pass the link's url, together with the sheet, to the shared openUrl
        // helper.
        Extensions.openUrl(contactBottomSheetFragment, socialLink.url);
        return;
      case 1:
        ContactBottomSheetFragment contactBottomSheetFragment2 = (ContactBottomSheetFragment) this.owner;
        final ContactInfo contactInfo = (ContactInfo) this.target;
        Extensions.openUrl(contactBottomSheetFragment2, contactInfo.url);
        return;
      case 2:
        DateFilterViewHolder dateHolder = (DateFilterViewHolder) this.owner;
        final FilterSection dateSection = (FilterSection) this.target;
        LinearLayout linearLayout = (LinearLayout) dateHolder.binding.dateContent;
        LinearLayout linearLayout2 = (LinearLayout) dateHolder.binding.dateContent;
        // The current state is read before the change so the
        // new visibility is its opposite.
        if (linearLayout2.getVisibility() == View.VISIBLE) {
          wasVisible = true;

        } else {
          wasVisible = false;
        }
        // Toggle the date content and show the matching expand/collapse icon.
        linearLayout.setVisibility(!wasVisible ? View.VISIBLE : View.GONE);
        ItemDateFilterBinding dateBinding = dateHolder.binding;
        ImageView imageView = (ImageView) dateBinding.expandIcon;
        LinearLayout linearLayout3 = (LinearLayout) dateBinding.dateContent;
        if (linearLayout3.getVisibility() == View.VISIBLE) {
          isVisible = true;

        } else {
          isVisible = false;
        }
        imageView.setImageResource(isVisible ? R.drawable.ic_minus_small : R.drawable.ic_plus_small);
        // The section key reaches onToggle only after the content and the icon have both been
        // updated.
        dateHolder.onToggle.invoke(dateSection.key);
        return;
      case 3:
        DateFilterViewHolder pickerHolder = (DateFilterViewHolder) this.owner;
        MaterialDatePicker materialDatePicker = (MaterialDatePicker) this.target;
        // No picker is shown here; the picker is passed unchanged to the holder's onPickDate
        // callback.
        pickerHolder.onPickDate.invoke(materialDatePicker);
        return;
      case 4:
        SportFilterViewHolder sportHolder = (SportFilterViewHolder) this.owner;
        FilterSection sportSection = (FilterSection) this.target;
        RecyclerView recyclerView = (RecyclerView) sportHolder.binding.sportRecycler;
        RecyclerView recyclerView2 = (RecyclerView) sportHolder.binding.sportRecycler;
        // Same toggle as kind 2, done inline: VISIBLE becomes GONE, and GONE or INVISIBLE becomes
        // VISIBLE.
        recyclerView.setVisibility(recyclerView2.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        ItemSportFilterBinding sportBinding = sportHolder.binding;
        ImageView imageView2 = (ImageView) sportBinding.expandIcon;
        RecyclerView recyclerView3 = (RecyclerView) sportBinding.sportRecycler;
        // The visibility is read after the toggle, so the icon matches the new state: minus when
        // open, plus when closed.
        imageView2.setImageResource(recyclerView3.getVisibility() == View.VISIBLE ? R.drawable.ic_minus_small : R.drawable.ic_plus_small);
        sportHolder.onToggle.invoke(sportSection.key);
        return;
      case 5:
        CountPickerFragment countPicker = (CountPickerFragment) this.owner;
        final CountryCount countryCount = (CountryCount) this.target;
        // Only the country from the count pair is passed on; the count is not used here.
        countPicker.onCountrySelected.invoke(countryCount.country);
        return;
      case 6:
        ExploreFragment exploreFragment = (ExploreFragment) this.owner;
        final SocialLink exploreLink = (SocialLink) this.target;
        ExploreViewModel exploreViewModel = exploreFragment.getViewModel();
        String linkName = exploreLink.name;
        Analytics analytics = exploreViewModel.analytics;
        // The click is tracked with the link's name before the url is opened, so the event is
        // already recorded if opening fails.
        analytics.tracker.track(new TrackingEvent("explore_click_social", new TrackingData.Social(linkName)));
        Extensions.openUrl(exploreFragment, exploreLink.url);
        return;
      case 7:
        FollowPinCodeFragment followPinCodeFragment = (FollowPinCodeFragment) this.owner;
        // Each PIN key is a TextView whose text is its digit, so a key labelled 7 gives 7 to
        // addDigit. Text that is not an integer makes parseInt throw NumberFormatException.
        followPinCodeFragment.getViewModel().addDigit(Integer.parseInt(((TextView) this.target).getText().toString()));
        return;
      case 8:
        EventProfileFragment eventProfileFragment = (EventProfileFragment) this.owner;
        final Profile profile = (Profile) this.target;
        Participant participant = profile.participant;
        NavController navController = eventProfileFragment.getNavController();
        long participantId = participant.id;
        long eventId = participant.eventId;
        // The route takes both the participant's own id and its event id, read from the profile's
        // participant.
        navController.navigate(new ParticipantDirections(participantId, eventId));
        return;
      case 9:
        ProfileSetupGpsViewModel.GpsState gpsState = (ProfileSetupGpsViewModel.GpsState) this.owner;
        ProfileSetupGpsFragment profileSetupGpsFragment = (ProfileSetupGpsFragment) this.target;
        // LocationDisabled and PermissionRequired are single instances compared by equality, while
        // Granted is matched by type. Any other state makes the click do nothing.
        if (Intrinsics.areEqual(gpsState, ProfileSetupGpsViewModel.GpsState.LocationDisabled.INSTANCE)) {
          // Opens the system location settings screen through its standard action string.
          profileSetupGpsFragment.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));

        } else if (Intrinsics.areEqual(gpsState, ProfileSetupGpsViewModel.GpsState.PermissionRequired.INSTANCE)) {
          // Requests fine and coarse location together through the fragment's launcher.
          profileSetupGpsFragment.permissionLauncher.launch(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, null);

        } else if (gpsState instanceof ProfileSetupGpsViewModel.GpsState.Granted) {
          ((ProfileSetupViewModel) profileSetupGpsFragment.setupViewModel.getValue()).continueSetup((Boolean) profileSetupGpsFragment.standalone.getValue());
        }
        return;
      case 10:
        FilterOptionViewHolder filterOptionHolder = (FilterOptionViewHolder) this.owner;
        FilterOption filterOption = (FilterOption) this.target;
        // Both option holders pass the option's value, with null as the second argument, to
        // onSelect.
        filterOptionHolder.onSelect.invoke(filterOption.value, null);
        return;
      case 11:
        FilterOptionToggleViewHolder toggleHolder = (FilterOptionToggleViewHolder) this.owner;
        FilterOption filterOption2 = (FilterOption) this.target;
        toggleHolder.onSelect.invoke(filterOption2.value, null);
        return;
      case 12:
        SettingsPinCodeFragment settingsPinCodeFragment = (SettingsPinCodeFragment) this.owner;
        // Same digit entry as kind 7, for the settings PIN screen.
        settingsPinCodeFragment.getViewModel().addDigit(Integer.parseInt(((TextView) this.target).getText().toString()));
        return;
      case 13:
        MaterialRegisterFragment materialRegisterFragment = (MaterialRegisterFragment) this.owner;
        PopupMenu popupMenu = (PopupMenu) this.target;
        // The keyboard is hidden, using the clicked view, before the menu opens.
        Extensions.hideKeyboard(materialRegisterFragment, view);
        popupMenu.show();
        return;
      default:
        VeldezoRegisterFragment veldezoRegisterFragment = (VeldezoRegisterFragment) this.owner;
        PopupMenu popupMenu2 = (PopupMenu) this.target;
        Extensions.hideKeyboard(veldezoRegisterFragment, view);
        popupMenu2.show();
        return;
    }
  }
}

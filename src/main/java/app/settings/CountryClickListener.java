/*
 * Handles three kinds of click on the edit-profile country screen, with the type passed at
 * construction choosing the branch. Type 0 navigates back. Type 1 validates that a country is
 * chosen: it either sets a required-field error or clears it and launches a save coroutine in the
 * view model scope. Any other type opens a popup menu listing the fragment's countries, using each
 * list index as the item id. A SettingsActionListener then maps the selected id back to a Country.
 */
package app.settings;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.mylaps.eventapp.brooklynmarathon.R;

import countries.Country;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.Iterator;

import androidx.navigation.NavController;

import nu.veldezo.event_core.feature.settings.editprofile.SettingsEditProfileViewModel;
import nu.veldezo.event_core.feature.settings.editprofile.country.SettingsEditProfileCountryFragment;

import profile.SaveCountryBlock;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.jvm.internal.Intrinsics;

import text.SpanUtils;

import kotlin.collections.CollectionsKt;

import androidx.lifecycle.ViewModelKt;

public final class CountryClickListener implements View.OnClickListener {
    public final int type;
    public final SettingsEditProfileCountryFragment fragment;

    public CountryClickListener(SettingsEditProfileCountryFragment settingsEditProfileCountryFragment, int type) {
        this.type = type;
        this.fragment = settingsEditProfileCountryFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The same counter serves as a pass/fail flag in the save branch and as the running menu
        // index in the popup branch.
        int i = 0;
        switch (this.type) {
            case 0:
                SettingsEditProfileCountryFragment owner = this.fragment;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                ((NavController) owner.navController.getValue()).navigateUp();
                return;
            case 1:
                SettingsEditProfileCountryFragment owner2 = this.fragment;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                SettingsEditProfileViewModel viewModel = owner2.getViewModel();
                // A null country value blocks the save and posts the string resource id that
                // CountryFragmentObserver shows on the input field.
                if (viewModel.country.getValue() == null) {
                    viewModel.countryError.setValue(R.string.settings_edit_profile_country_required);
                } else {
                    viewModel.countryError.setValue(null);
                    i = 1;
                }
                if (i != 0) {
                    // The coroutine runs in the view model's scope, so it is cancelled if the view
                    // model is cleared before it finishes.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveCountryBlock(viewModel, null));
                    return;
                }
                return;
            default:
                SettingsEditProfileCountryFragment owner3 = this.fragment;
                Intrinsics.checkNotNullParameter(owner3, "this$0");
                PopupMenu popupMenu = new PopupMenu(owner3.requireContext(), view);
                Iterator<Country> it = owner3.countries.iterator();
                while (it.hasNext()) {
                    Country next = it.next();
                    // Item id and order both equal the list position, so the menu shows countries
                    // in list order and the click handler can index straight back into the
                    // countries list.
                    int nextIndex = i + 1;
                    // The index only goes negative if the count overflows past the largest int,
                    // and in that case the loop throws instead of adding an item.
                    if (i >= 0) {
                        popupMenu.getMenu().add(0, i, i, SpanUtils.styled(owner3.requireContext(), next.getName(), R.font.regular, R.dimen.text));
                        i = nextIndex;
                    } else {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                }
                popupMenu.show();
                // The listener is attached after show(); it is in place before any item can be
                // clicked, since a click needs user input.
                popupMenu.setOnMenuItemClickListener(new SettingsActionListener(owner3));
                return;
        }
    }
}

package app.settings;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.mylaps.eventapp.brooklynmarathon.R;

import countries.Country;

import coroutines.Builders;

import java.util.Iterator;

import navigation.NavigationController;

import nu.veldezo.event_core.feature.settings.editprofile.SettingsEditProfileViewModel;
import nu.veldezo.event_core.feature.settings.editprofile.country.SettingsEditProfileCountryFragment;

import profile.SaveCountryBlock;

import reflect.Property;

import runtime.NullChecks;

import text.SpanUtils;

import v4.CollectionUtils;

import viewmodel.ViewModelScopes;

/**
 * One listener serves three views: type 0 navigates up, type 1 validates and saves, and any other
 * type opens the country picker.
 */
public final class CountryClickListener implements View.OnClickListener {
    public final int type;
    public final SettingsEditProfileCountryFragment fragment;

    public CountryClickListener(SettingsEditProfileCountryFragment settingsEditProfileCountryFragment, int type) {
        this.type = type;
        this.fragment = settingsEditProfileCountryFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = 0;
        switch (this.type) {
            case 0:
                SettingsEditProfileCountryFragment owner = this.fragment;
                Property[] properties = SettingsEditProfileCountryFragment.PROPERTIES;
                NullChecks.checkParameter(owner, "this$0");
                ((NavigationController) owner.navController.getValue()).navigateUp();
                return;
            case 1:
                SettingsEditProfileCountryFragment owner2 = this.fragment;
                Property[] properties2 = SettingsEditProfileCountryFragment.PROPERTIES;
                NullChecks.checkParameter(owner2, "this$0");
                SettingsEditProfileViewModel viewModel = owner2.getViewModel();
                // Saving needs a selected country; otherwise the required error is set and nothing
                // is launched. Success sets the error to null and marks i as valid.
                if (viewModel.country.d() == null) {
                    viewModel.countryError.m(R.string.settings_edit_profile_country_required);
                } else {
                    viewModel.countryError.m(null);
                    i = 1;
                }
                if (i != 0) {
                    // The save runs in the view model's scope, so it is bound to the view model's
                    // lifetime rather than this click.
                    Builders.launch(ViewModelScopes.scopeOf(viewModel), null, null, new SaveCountryBlock(viewModel, null), 3, null);
                    return;
                }
                return;
            default:
                SettingsEditProfileCountryFragment owner3 = this.fragment;
                Property[] properties3 = SettingsEditProfileCountryFragment.PROPERTIES;
                NullChecks.checkParameter(owner3, "this$0");
                PopupMenu popupMenu = new PopupMenu(owner3.k0(), view);
                Iterator<Country> it = owner3.countries.iterator();
                while (it.hasNext()) {
                    Country next = it.next();
                    // Each menu item's id and order equal the country's index in countries.
                    // SettingsActionListener relies on this to look the country back up from the
                    // item id.
                    int nextIndex = i + 1;
                    // i only goes negative after int overflow, which throws instead of adding an
                    // item.
                    if (i >= 0) {
                        popupMenu.getMenu().add(0, i, i, SpanUtils.styled(owner3.k0(), next.getName(), R.font.regular, R.dimen.text));
                        i = nextIndex;
                    } else {
                        CollectionUtils.throwIndexOverflow();
                        throw null;
                    }
                }
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new SettingsActionListener(owner3));
                return;
        }
    }
}

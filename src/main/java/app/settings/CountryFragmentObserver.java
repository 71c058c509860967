/*
 * Binds the country edit screen's LiveData values to its views, with the constant passed at
 * construction choosing the branch. Type 0 switches between the save button and the loader from a
 * Boolean loading flag. Type 1 writes the chosen Country's name into the input. Type 2 passes the
 * error value to the input; CountryClickListener sets this to a string resource id or null. Any
 * other type navigates back whenever a value arrives, and ignores the value itself.
 */
package app.settings;

import android.view.View;

import androidx.lifecycle.Observer;

import countries.Country;

import androidx.navigation.NavController;

import nu.veldezo.event_core.feature.settings.editprofile.country.SettingsEditProfileCountryFragment;

import kotlin.jvm.internal.Intrinsics;

public final class CountryFragmentObserver implements Observer {
    public final int type;
    public final SettingsEditProfileCountryFragment fragment;

    public CountryFragmentObserver(SettingsEditProfileCountryFragment settingsEditProfileCountryFragment, int type) {
        this.type = type;
        this.fragment = settingsEditProfileCountryFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                SettingsEditProfileCountryFragment owner = this.fragment;
                // The Boolean is unboxed without a null check, so the loading stream must not emit
                // null.
                Boolean isLoading = (Boolean) obj;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                View view = owner.getBinding().saveButton;
                Intrinsics.checkNotNullExpressionValue(view, "binding.saveButton");
                // The save button and the loader are never
                // visible together.
                view.setVisibility(!isLoading.booleanValue() ? View.VISIBLE : View.GONE);
                View loader = owner.getBinding().loader;
                Intrinsics.checkNotNullExpressionValue(loader, "binding.loader");
                loader.setVisibility(isLoading.booleanValue() ? View.VISIBLE : View.GONE);
                return;
            case 1:
                SettingsEditProfileCountryFragment owner2 = this.fragment;
                // The country must be non-null here, because its name is read directly.
                Country country = (Country) obj;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                owner2.getBinding().countryInput.setText(country.getName());
                return;
            case 2:
                SettingsEditProfileCountryFragment owner3 = this.fragment;
                Integer errorId = (Integer) obj;
                Intrinsics.checkNotNullParameter(owner3, "this$0");
                owner3.getBinding().countryInput.setError(errorId);
                return;
            default:
                SettingsEditProfileCountryFragment owner4 = this.fragment;
                Intrinsics.checkNotNullParameter(owner4, "this$0");
                ((NavController) owner4.navController.getValue()).navigateUp();
                return;
        }
    }
}

/*
 * Applies view model changes to the password change form, with kind choosing the target. Kind 0
 * swaps the save button and loader on a Boolean. Kinds 1 and 2 pass an Integer to the current and
 * new password inputs' setError. Any other kind navigates up whenever a value arrives.
 */
package settings.password.handlers;

import android.view.View;

import androidx.lifecycle.Observer;

import androidx.navigation.NavController;

import nu.veldezo.event_core.feature.settings.editprofile.password.SettingsEditProfilePasswordFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PasswordFormObserver implements Observer {
        public final int kind;
        public final SettingsEditProfilePasswordFragment fragment;

        public PasswordFormObserver(SettingsEditProfilePasswordFragment fragment, int kind) {
                this.kind = kind;
                this.fragment = fragment;
        }
        @Override
        public final void onChanged(Object p0) {
                // Kinds above 2, and negative ones, take the navigate-up default.
                switch (this.kind) {
                        case 0: {
                                SettingsEditProfilePasswordFragment fragment = this.fragment;
                                Boolean bool = (Boolean)p0;
                                Intrinsics.checkNotNullParameter(fragment, "this$0");
                                View button = fragment.binding().saveButton;
                                Intrinsics.checkNotNullExpressionValue(button, "binding.saveButton");
                                // Save button and loader are mutually exclusive: true hides the
                                // button and shows the loader, so it cannot
                                // be tapped again while saving; null throws on unboxing.
                                boolean booleanValue = bool;
                                // The loader starts as GONE and is switched to VISIBLE only when
                                // the value is true.
                                int loaderVisibility = View.GONE;
                                button.setVisibility(booleanValue ? View.GONE : View.VISIBLE);

                                View progressBar = fragment.binding().loader;
                                Intrinsics.checkNotNullExpressionValue(progressBar, "binding.loader");
                                if (booleanValue) {
                                        loaderVisibility = View.VISIBLE;
                                }
                                progressBar.setVisibility(loaderVisibility);
                                return;
                        }
                        case 1: {
                                SettingsEditProfilePasswordFragment fragment = this.fragment;
                                Integer num = (Integer)p0;
                                Intrinsics.checkNotNullParameter(fragment, "this$0");
                                // The emitted Integer, null included, is passed to setError
                                // unchanged; kind 2 does the same for the new password input.
                                fragment.binding().currentPasswordInput.setError(num);
                                return;
                        }
                        case 2: {
                                SettingsEditProfilePasswordFragment fragment = this.fragment;
                                Integer num = (Integer)p0;
                                Intrinsics.checkNotNullParameter(fragment, "this$0");
                                fragment.binding().newPasswordInput.setError(num);
                                return;
                        }
                        default: {
                                SettingsEditProfilePasswordFragment fragment = this.fragment;
                                // Any emitted value, true or false, navigates up.
                                Intrinsics.checkNotNullParameter(fragment, "this$0");
                                ((NavController)fragment.navController.getValue()).navigateUp();
                                return;
                        }
                }
        }
}

/*
 * Handles taps on the password change form of the edit-profile settings. Kind 0 navigates up.
 * Every other kind validates the current and new password held in the view model, writing an error
 * resource id or null to each field's error LiveData. It starts the PasswordSaveCoroutine in the
 * view model scope only when both fields pass. Both fields are checked on every tap, so both
 * errors can appear at once.
 */
package settings.password.handlers;

import android.text.TextUtils;
import android.view.View;

import androidx.navigation.NavController;

import com.mylaps.eventapp.brooklynmarathon.R;

import nu.veldezo.event_core.feature.settings.editprofile.SettingsEditProfileViewModel;
import nu.veldezo.event_core.feature.settings.editprofile.password.SettingsEditProfilePasswordFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import editprofile.PasswordSaveCoroutine;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.lifecycle.ViewModelKt;

import kotlin.collections.CollectionsKt;

public final class PasswordFormClickListener implements View.OnClickListener {
        public final int kind;
        public final SettingsEditProfilePasswordFragment fragment;

        public PasswordFormClickListener(SettingsEditProfilePasswordFragment fragment, int kind) {
                this.kind = kind;
                this.fragment = fragment;
        }
        @Override
        public final void onClick(View p0) {
                // Only 0 is tested; every other value runs the validate-and-save branch.
                switch (this.kind) {
                        case 0: {
                                SettingsEditProfilePasswordFragment fragment = this.fragment;
                                Intrinsics.checkNotNullParameter(fragment, "this$0");
                                ((NavController)fragment.navController.getValue()).navigateUp();
                                return;
                        }
                        default: {
                                SettingsEditProfilePasswordFragment fragment = this.fragment;
                                Intrinsics.checkNotNullParameter(fragment, "this$0");
                                SettingsEditProfileViewModel viewModel = fragment.viewModel();
                                // Each slot gets set below, so the null starting values never
                                // reach the contains check.
                                Boolean[] elements = {null, null};
                                boolean newValid = false;
                                CharSequence charSequence = viewModel.currentPassword.getValue();
                                // Here valid first means the field is empty, a null value
                                // included, and is reassigned to the field's real validity in both
                                // branches below.
                                boolean valid = (charSequence == null || charSequence.length() == 0);
                                if (valid) {
                                        viewModel.currentPasswordError.setValue(Integer.valueOf(R.string.change_password_current_error_required));
                                        valid = false;
                                } else {
                                        CharSequence charSequence2 = (CharSequence)viewModel.currentPassword.getValue();
                                        Intrinsics.checkNotNull(charSequence2);
                                        // Length is counted after trimming, so "  abc   " counts
                                        // as 3 and gets the minimum-length error even though it
                                        // holds 8 characters.
                                        if (TextUtils.getTrimmedLength(charSequence2) < 6) {
                                                viewModel.currentPasswordError.setValue(Integer.valueOf(R.string.change_password_current_error_min_6_chars));
                                                valid = false;
                                        } else {
                                                // A passing field clears its earlier error by
                                                // posting null.
                                                viewModel.currentPasswordError.setValue((Integer)null);
                                                valid = true;
                                        }
                                }
                                elements[0] = valid;
                                charSequence = viewModel.newPassword.getValue();
                                // The same empty test is reused for the new password, but here
                                // valid is not reassigned; newValid, false unless set below,
                                // carries the result.
                                valid = (charSequence == null || charSequence.length() == 0);
                                if (valid) {
                                        viewModel.newPasswordError.setValue(Integer.valueOf(R.string.change_password_new_error_required));
                                } else {
                                        CharSequence charSequence3 = (CharSequence)viewModel.newPassword.getValue();
                                        Intrinsics.checkNotNull(charSequence3);
                                        // The same trimmed minimum of 6 applies to the new
                                        // password.
                                        if (TextUtils.getTrimmedLength(charSequence3) < 6) {
                                                viewModel.newPasswordError.setValue(Integer.valueOf(R.string.change_password_new_error_min_6_chars));
                                        } else {
                                                viewModel.newPasswordError.setValue((Integer)null);
                                                newValid = true;
                                        }
                                }
                                elements[1] = newValid;
                                // Saving starts only if neither slot is FALSE, so both fields must
                                // pass. For example, a valid current password with a 4-character
                                // new one leaves slot 1 FALSE and nothing is launched.
                                if (!CollectionsKt.listOf(elements).contains(Boolean.FALSE)) {
                                        // The coroutine runs in the view model's scope and is
                                        // handed the view model, so it is not tied to this click
                                        // listener.
                                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PasswordSaveCoroutine(viewModel, null));
                                }
                                return;
                        }
                }
        }
}

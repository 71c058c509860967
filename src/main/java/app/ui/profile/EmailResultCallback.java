/*
 * Handles the result of an activity launched from the profile screen: when the result is RESULT_OK
 * and carries an "extra_email" string, it navigates to an EmailChangedEvent destination with that
 * email. The kind set at construction picks the branch. Kind 0 does nothing when no email came
 * back. Any other kind instead reloads the profile through the view model and hands it an
 * EmailPromptCallback. Results other than RESULT_OK are ignored by both branches.
 */
package app.ui.profile;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.internal.Intrinsics;

import nu.veldezo.event_core.feature.profile.ProfileFragment;

public final class EmailResultCallback implements ActivityResultCallback {
        /**
         * Only 0 is tested; every other value, negative ones included, runs the branch with the
         * reload fallback.
         */
        public final int kind;
        public final ProfileFragment fragment;

        public EmailResultCallback(ProfileFragment fragment, int kind) {
                this.kind = kind;
                this.fragment = fragment;
        }

        @Override
        public final void onActivityResult(Object p0) {
                switch (this.kind) {
                        case 0: {
                                ProfileFragment fragment = this.fragment;
                                ActivityResult result = (ActivityResult)p0;
                                Intrinsics.checkNotNullParameter(fragment, "this$0");
                                // Canceled or other result codes end here with no navigation and
                                // no reload.
                                if (result.getResultCode() == Activity.RESULT_OK) {
                                        Intent data = result.getData();
                                        String stringExtra = null;
                                        if (data != null) {
                                                stringExtra = data.getStringExtra("extra_email");
                                        }
                                        if (stringExtra != null) {
                                                fragment.navController().navigate(new directions.EmailChangedEvent(stringExtra));
                                        }
                                }
                                return;
                        }
                        default: {
                                ProfileFragment fragment = this.fragment;
                                ActivityResult result = (ActivityResult)p0;
                                Intrinsics.checkNotNullParameter(fragment, "this$0");
                                if (result.getResultCode() == Activity.RESULT_OK) {
                                        Intent data = result.getData();
                                        // A null Intent and a missing extra both leave stringExtra
                                        // null, so both lead to the reload below.
                                        String stringExtra = data == null ? null : data.getStringExtra("extra_email");
                                        if (stringExtra != null) {
                                                fragment.navController().navigate(new directions.EmailChangedEvent(stringExtra));
                                        } else {
                                                // Reached only when the activity reported RESULT_OK
                                                // but returned no email.
                                                fragment.viewModel().loadProfile(true, new EmailPromptCallback(fragment));
                                        }
                                }
                                return;
                        }
                }
        }
}

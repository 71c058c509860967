/*
 * Reacts to values emitted by observed sources on the profile screen, each instance bound to one
 * ProfileFragment and one kind that picks the reaction in onChanged. Kind 0 toggles the loading
 * overlay, and kind 6 swaps the child fragment according to whether a Profile exists. Kind 5 shows
 * the newsletter sheet once per event and records that in shared preferences. Kinds 7 and 8 launch
 * the register and login activities through the fragment's result launchers, and kind 9 asks for
 * logout confirmation. The remaining kinds ignore the value and navigate to a fixed destination.
 */
package app.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.mylaps.eventapp.brooklynmarathon.R;

import java.util.List;

import customization.ActivityCustomization;

import databinding.FragmentProfileBinding;

import dialog.AlertDialogBuilder;

import androidx.core.content.SharedPreferencesKt;

import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.ActionOnlyNavDirections;

import nu.veldezo.event_core.data.model.EventSettings;
import nu.veldezo.event_core.data.model.Profile;
import nu.veldezo.event_core.feature.profile.AnonymousProfileFragment;
import nu.veldezo.event_core.feature.profile.EventProfileFragment;
import nu.veldezo.event_core.feature.profile.GlobalProfileFragment;
import nu.veldezo.event_core.feature.profile.ProfileFragment;
import nu.veldezo.sportid.login.LoginActivity;
import nu.veldezo.sportid.register.RegisterActivity;

import preferences.AppPreferences;
import preferences.SaveEventIdsAction;

import theme.ThemeColors;

public final class ProfileObserver implements Observer {
        /**
         * Values 0 to 11 have their own branches; any other value, negative ones included, falls
         * to the favorites navigation in default.
         */
        public final int kind;
        public final ProfileFragment fragment;

        public ProfileObserver(ProfileFragment fragment, int kind) {
                this.kind = kind;
                // Case 0 and default run the same assignment, so the fragment is stored whatever
                // kind is passed.
                switch (kind) {
                        case 0:
                        default:
                                this.fragment = fragment;
                                return;
                }
        }


        @Override
        public final void onChanged(Object p0) {
                // Each branch copies the fragment into a local and checks it with Intrinsics,
                // which throws if the observer was built with a null fragment.
                switch (this.kind) {
                        case 0: {
                                ProfileFragment fragment = this.fragment;
                                Boolean bool = (Boolean)p0;
                                Intrinsics.checkNotNullParameter(fragment, "this$0");
                                // The binding is read through the fragment's first delegated
                                // property on every emission, not cached here.
                                View loadingOverlay = ((FragmentProfileBinding)fragment.bindingDelegate.getValue(fragment, ProfileFragment.delegatedProperties[0])).loadingOverlay;
                                Intrinsics.checkNotNullExpressionValue(loadingOverlay, "binding.loadingOverlay");
                                Intrinsics.checkNotNullExpressionValue(bool, "it");
                                // A hidden overlay is GONE, so it takes
                                // no layout space; a null Boolean throws on unboxing here.
                                loadingOverlay.setVisibility(bool.booleanValue() ? View.VISIBLE : View.GONE);
                                return;
                        }
                        // This branch, like kinds 2, 3, 4, 10, 11 and default, ignores the emitted
                        // value, so each emission, null included, triggers one navigate call.
                        case 1: {
                                ProfileFragment fragment = this.fragment;
                                Intrinsics.checkNotNullParameter(fragment, "this$0");
                                fragment.navController().navigate(new ActionOnlyNavDirections(R.id.action_profile_to_findParticipantsFragment));
                                return;
                        }
                        case 2: {
                                ProfileFragment fragment = this.fragment;
                                Intrinsics.checkNotNullParameter(fragment, "this$0");
                                // The setup destination is given a null argument here, unlike kind
                                // 4, which uses a global action id with no arguments.
                                fragment.navController().navigate(new ProfileSetupDirections(null));
                                return;
                        }
                        case 3: {
                                ProfileFragment fragment = this.fragment;
                                Intrinsics.checkNotNullParameter(fragment, "this$0");
                                fragment.navController().navigate(new ActionOnlyNavDirections(R.id.action_profile_to_settingsFragment));
                                return;
                        }
                        case 4: {
                                ProfileFragment fragment = this.fragment;
                                Intrinsics.checkNotNullParameter(fragment, "this$0");
                                fragment.navController().navigate(new ActionOnlyNavDirections(R.id.action_global_profileSetupFragment));
                                return;
                        }
                        case 5: {
                                ProfileFragment fragment = this.fragment;
                                Intrinsics.checkNotNullParameter(fragment, "this$0");
                                // The current profile is read straight from the view model, not
                                // from the emitted value, and may be null.
                                Profile profile = fragment.viewModel().profile.getValue();
                                // list is a mutable copy that receives the new event id and is
                                // saved; list2 is used only for the membership test.
                                List<Long> list = kotlin.collections.CollectionsKt.toMutableList(AppPreferences.newsletterEventIds());
                                List<Long> list2 = AppPreferences.newsletterEventIds();
                                // The newsletter sheet is shown at most once per event
                                if (list2.contains(ThemeColors.eventId())) {
                                        return;
                                }
                                // z is true only when a profile with event settings exists and
                                // newsletterOptIn is false. For example, with opt-in false and the
                                // event id absent, the id is appended, saved and the sheet shown;
                                // with opt-in true nothing is saved, so the check runs again on
                                // the next emission.
                                boolean z = false;
                                if (profile != null) {
                                        EventSettings settings = profile.eventSettings;
                                        if (settings != null) {
                                                z = !settings.newsletterOptIn;
                                        }
                                }
                                if (z) {
                                        Long eventId = ThemeColors.eventId();
                                        list.add(eventId);
                                        SharedPreferences sharedPreferences = AppPreferences.defaultPreferences;
                                        if (sharedPreferences != null) {
                                                // Passing false selects apply rather than commit, so
                                                // the write is asynchronous; the id is added before
                                                // navigating so a repeated emission returns early at
                                                // the contains check.
                                                SharedPreferencesKt.edit(sharedPreferences, false, new SaveEventIdsAction(list));
                                                fragment.navController().navigate(new ActionOnlyNavDirections(R.id.action_profile_to_newsletterBottomSheetFragment));
                                                return;
                                        }
                                        // With defaultPreferences not yet initialised, this throws
                                        // and the sheet is not shown.
                                        Intrinsics.throwUninitializedPropertyAccessException("defaultPreferences");
                                        throw null;
                                }
                                return;
                        }
                        case 6: {
                                // Here the emitted value is the Profile itself; null selects the
                                // anonymous screen, otherwise the event-app flag chooses between
                                // the event and global profile screens.
                                Fragment fragment = this.fragment;
                                Profile profile = (Profile)p0;
                                Intrinsics.checkNotNullParameter(fragment, "this$0");
                                Fragment fragment2;
                                if (profile == null) {
                                        fragment2 = new AnonymousProfileFragment();
                                } else {
                                        if (ThemeColors.isEventApp()) {
                                                fragment2 = new EventProfileFragment();
                                        } else {
                                                fragment2 = new GlobalProfileFragment();
                                        }
                                }
                                // The chosen screen replaces whatever is in fragmentContainer of
                                // the child fragment manager, using the default navigation
                                // animations; commit schedules the transaction instead of running
                                // it immediately.
                                FragmentManager manager = fragment.getChildFragmentManager();
                                FragmentTransaction transaction = manager.beginTransaction();
                                transaction.setCustomAnimations(R.animator.nav_default_enter_anim, R.animator.nav_default_exit_anim, R.animator.nav_default_pop_enter_anim, R.animator.nav_default_pop_exit_anim);
                                transaction.replace(R.id.fragmentContainer, fragment2);
                                transaction.commit();
                                return;
                        }
                        case 7: {
                                ProfileFragment fragment = this.fragment;
                                Intrinsics.checkNotNullParameter(fragment, "this$0");
                                // The register activity's result is delivered to whatever callback
                                // registerLauncher was registered with.
                                ActivityResultLauncher<Intent> launcher = fragment.registerLauncher;
                                FragmentActivity activity = fragment.requireActivity();
                                Integer color = ThemeColors.primaryColor();
                                // The screen is themed with the primary color and the bounce enter
                                // and exit animations; kind 8 builds the same customization.
                                ActivityCustomization customization = new ActivityCustomization(color, new int[]{R.anim.activity_bounce_enter, R.anim.activity_bounce_exit});
                                Intent intent = new Intent(activity, RegisterActivity.class);
                                // Only the register intent carries this flag; the login intent in
                                // kind 8 does not.
                                intent.putExtra("extra_uses_poe_editor", true);
                                intent.putExtra("extra_customization", customization);
                                launcher.launch(intent, null);
                                return;
                        }
                        case 8: {
                                ProfileFragment fragment = this.fragment;
                                Intrinsics.checkNotNullParameter(fragment, "this$0");
                                ActivityResultLauncher<Intent> launcher = fragment.loginLauncher;
                                FragmentActivity activity = fragment.requireActivity();
                                Integer color = ThemeColors.primaryColor();
                                ActivityCustomization customization = new ActivityCustomization(color, new int[]{R.anim.activity_bounce_enter, R.anim.activity_bounce_exit});
                                Intent intent = new Intent(activity, LoginActivity.class);
                                intent.putExtra("extra_customization", customization);
                                launcher.launch(intent, null);
                                return;
                        }
                        case 9: {
                                ProfileFragment fragment = this.fragment;
                                Intrinsics.checkNotNullParameter(fragment, "this$0");
                                Context context = fragment.requireContext();
                                // The logout dialog uses the primary color for its icon tint.
                                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context, 0);
                                alertDialogBuilder.setIcon(R.drawable.ic_logout, ThemeColors.primaryColor());
                                alertDialogBuilder.setTitle(R.string.profile_logout_dialog_title);
                                alertDialogBuilder.setMessage(R.string.profile_logout_dialog_message);
                                // Only the positive button gets a listener, which receives the
                                // fragment; the negative button is given no listener here.
                                alertDialogBuilder.setPositiveButton(R.string.general_yes, new LogoutClickListener(fragment));
                                alertDialogBuilder.setNegativeButton(R.string.general_no);
                                alertDialogBuilder.show();
                                return;
                        }
                        case 10: {
                                ProfileFragment fragment = this.fragment;
                                Intrinsics.checkNotNullParameter(fragment, "this$0");
                                fragment.navController().navigate(new ActionOnlyNavDirections(R.id.action_profile_to_profileQrBottomSheetFragment));
                                return;
                        }
                        case 11: {
                                ProfileFragment fragment = this.fragment;
                                Intrinsics.checkNotNullParameter(fragment, "this$0");
                                fragment.navController().navigate(new ActionOnlyNavDirections(R.id.action_profile_to_editProfile));
                                return;
                        }
                        // Kind 12 and any value outside 0 to 11 navigate to favorites.
                        default: {
                                ProfileFragment fragment = this.fragment;
                                Intrinsics.checkNotNullParameter(fragment, "this$0");
                                fragment.navController().navigate(new ActionOnlyNavDirections(R.id.action_profile_to_favoritesFragment));
                                return;
                        }
                }
        }
}

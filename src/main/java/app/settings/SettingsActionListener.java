/*
 * Combines several unrelated callbacks in one class, with the constructor fixing both the type
 * code and what target holds. Type 0 keeps a country fragment and type 1 a gender fragment, both
 * for popup menu clicks. Type 2 keeps a timeline fragment for swipe refresh. Type 3 keeps a
 * location success callback for a completed task. Type 4 keeps a registration activity for an
 * activity result. Apart from onMenuItemClick, each interface method casts target to one fixed
 * type without checking type, so an instance should only be registered for the callback that
 * matches its constructor.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.PopupMenu;

import countries.Country;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;

import java.util.Objects;

import nu.veldezo.event_core.feature.settings.editprofile.SettingsEditProfileViewModel;
import nu.veldezo.event_core.feature.settings.editprofile.country.SettingsEditProfileCountryFragment;
import nu.veldezo.event_core.feature.settings.editprofile.gender.SettingsEditProfileGenderFragment;
import nu.veldezo.event_core.feature.timeline.TimelineFragment;
import nu.veldezo.event_core.feature.timeline.TimelineViewModel;
import nu.veldezo.shared.data.model.Gender;
import nu.veldezo.sportid.register.RegisterActivity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import timeline.RefreshTimelineBlock;

import androidx.lifecycle.ViewModelKt;

public final class SettingsActionListener implements PopupMenu.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener, OnCompleteListener, ActivityResultCallback {
    public final int type;
    /**
     * Holds a fragment, an activity or a Function1, depending on the constructor; the callback
     * methods cast it back to that concrete type.
     */
    public final Object target;

    public SettingsActionListener(Function1 onSuccess) {
        this.type = 3;
        this.target = onSuccess;
    }

    public SettingsActionListener(SettingsEditProfileCountryFragment fragment) {
        this.type = 0;
        this.target = fragment;
    }

    public SettingsActionListener(SettingsEditProfileGenderFragment fragment) {
        this.type = 1;
        this.target = fragment;
    }

    public SettingsActionListener(TimelineFragment fragment) {
        this.type = 2;
        this.target = fragment;
    }

    public SettingsActionListener(RegisterActivity activity) {
        this.type = 4;
        this.target = activity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        Activity activity = (RegisterActivity) this.target;
        ActivityResult result = (ActivityResult) obj;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Only a successful result finishes the activity, passing on
        // "extra_email", which is null when no data intent came back. Any other result leaves the
        // activity open.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = new Intent();
            Intent data = result.getData();
            intent.putExtra("extra_email", data == null ? null : data.getStringExtra("extra_email"));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        TimelineFragment owner = (TimelineFragment) this.target;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        TimelineViewModel viewModel = owner.getViewModel();
        Objects.requireNonNull(viewModel);
        // Starts the refresh coroutine in the view model's scope, so it is cancelled when the view
        // model is cleared. Nothing here stops the spinner; that depends on the refreshing stream
        // shown by NotificationsObserver-style observers.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshTimelineBlock(viewModel, null));
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        Function1 onSuccess = (Function1) this.target;
        Intrinsics.checkNotNullParameter(onSuccess, "$onSuccess");
        Intrinsics.checkNotNullParameter(task, "task");
        // A task that completes with a null location never reaches the callback, so onSuccess only
        // ever receives a non-null Location.
        Location location = (Location) task.getResult();
        if (location != null) {
            onSuccess.invoke(location);
        }
    }

    @Override // androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem item) {
        // Type 0 handles country clicks, and every other type is treated as a gender click, so a
        // timeline or location instance registered here would fail on the cast.
        switch (this.type) {
            case 0:
                SettingsEditProfileCountryFragment owner = (SettingsEditProfileCountryFragment) this.target;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                SettingsEditProfileViewModel viewModel = owner.getViewModel();
                // The item id is used as a list index, so the menu must be built with ids equal to
                // positions in the countries list, as CountryClickListener does.
                Country country = owner.countries.get(item.getItemId());
                Objects.requireNonNull(viewModel);
                Intrinsics.checkNotNullParameter(country, "country");
                // The pick goes into newCountry rather than country; this click does not save
                // anything by itself.
                viewModel.newCountry.setValue(country);
                return true;
            default:
                SettingsEditProfileGenderFragment owner2 = (SettingsEditProfileGenderFragment) this.target;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                SettingsEditProfileViewModel viewModel2 = owner2.getViewModel();
                // As with countries, the genders menu must use list positions as item ids, or the
                // lookup selects the wrong entry or goes out of bounds.
                Gender gender = owner2.genders.get(item.getItemId());
                Objects.requireNonNull(viewModel2);
                Intrinsics.checkNotNullParameter(gender, "gender");
                viewModel2.gender.setValue(gender);
                // Returning true marks the click as handled.
                return true;
        }
    }
}

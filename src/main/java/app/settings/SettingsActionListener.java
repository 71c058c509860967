package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.PopupMenu;

import countries.Country;

import coroutines.Builders;

import functions.Callback;

import java.util.Objects;

import location.LocationHelper;

import nu.veldezo.event_core.feature.settings.editprofile.SettingsEditProfileViewModel;
import nu.veldezo.event_core.feature.settings.editprofile.country.SettingsEditProfileCountryFragment;
import nu.veldezo.event_core.feature.settings.editprofile.gender.SettingsEditProfileGenderFragment;
import nu.veldezo.event_core.feature.timeline.TimelineFragment;
import nu.veldezo.event_core.feature.timeline.TimelineViewModel;
import nu.veldezo.shared.data.model.Gender;
import nu.veldezo.sportid.register.RegisterActivity;

import refresh.RefreshLayout;

import reflect.Property;

import runtime.NullChecks;

import tasks.CompletionListener;
import tasks.Task;

import timeline.RefreshTimelineBlock;

import viewmodel.ViewModelScopes;

/**
 * One class implements four callbacks. The constructor picks type and target, and each callback
 * casts target to the class it expects. Use the constructor that matches the callback it will
 * receive, or the cast throws ClassCastException.
 */
public final class SettingsActionListener implements PopupMenu.OnMenuItemClickListener, RefreshLayout.OnRefreshListener, CompletionListener, ActivityResultCallback {
    public final int type;
    public final Object target;

    public SettingsActionListener(Callback onSuccess) {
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
        int marker = RegisterActivity.MARKER;
        NullChecks.checkParameter(activity, "this$0");
        // -1 is Activity.RESULT_OK. Only a successful result finishes the activity, passing on
        // "extra_email", which is null when no data intent came back. Any other result leaves the
        // activity open.
        if (result.p == -1) {
            Intent intent = new Intent();
            Intent data = result.q;
            intent.putExtra("extra_email", data == null ? null : data.getStringExtra("extra_email"));
            activity.setResult(-1, intent);
            activity.finish();
        }
    }

    @Override // refresh.RefreshLayout.OnRefreshListener
    public final void onRefresh() {
        TimelineFragment owner = (TimelineFragment) this.target;
        Property[] properties = TimelineFragment.PROPERTIES;
        NullChecks.checkParameter(owner, "this$0");
        TimelineViewModel viewModel = owner.getViewModel();
        Objects.requireNonNull(viewModel);
        // The refresh runs in the view model's scope, so it outlives this callback but not the
        // view model.
        Builders.launch(ViewModelScopes.scopeOf(viewModel), null, null, new RefreshTimelineBlock(viewModel, null), 3, null);
    }

    @Override // tasks.CompletionListener
    public final void onComplete(Task task) {
        Callback onSuccess = (Callback) this.target;
        LocationHelper helper = LocationHelper.INSTANCE;
        NullChecks.checkParameter(onSuccess, "$onSuccess");
        NullChecks.checkParameter(task, "task");
        Location location = (Location) task.getResult();
        // A null result location means onSuccess is never invoked for this task.
        if (location != null) {
            onSuccess.invoke(location);
        }
    }

    @Override // androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem item) {
        // Type 0 handles the country menu and any other type the gender menu. The item id is used
        // as an index into the matching list, and an id outside it throws.
        switch (this.type) {
            case 0:
                SettingsEditProfileCountryFragment owner = (SettingsEditProfileCountryFragment) this.target;
                Property[] properties = SettingsEditProfileCountryFragment.PROPERTIES;
                NullChecks.checkParameter(owner, "this$0");
                SettingsEditProfileViewModel viewModel = owner.getViewModel();
                Country country = owner.countries.get(item.getItemId());
                Objects.requireNonNull(viewModel);
                NullChecks.checkParameter(country, "country");
                // The picked country goes to newCountry, while a picked gender is written straight
                // to gender.
                viewModel.newCountry.m(country);
                return true;
            default:
                SettingsEditProfileGenderFragment owner2 = (SettingsEditProfileGenderFragment) this.target;
                Property[] properties2 = SettingsEditProfileGenderFragment.PROPERTIES;
                NullChecks.checkParameter(owner2, "this$0");
                SettingsEditProfileViewModel viewModel2 = owner2.getViewModel();
                Gender gender = owner2.genders.get(item.getItemId());
                Objects.requireNonNull(viewModel2);
                NullChecks.checkParameter(gender, "gender");
                viewModel2.gender.m(gender);
                return true;
        }
    }
}

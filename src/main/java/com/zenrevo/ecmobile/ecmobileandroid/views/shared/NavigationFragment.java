package com.zenrevo.ecmobile.ecmobileandroid.views.shared;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

/**
 * Base class of the app screens. A screen keeps its own title and back-button flag, which the
 * hosting activity (and the tab container fragments) read on each back stack change. Setting the
 * title also posts it to the activity's {@link NavigationViewModel}; showing or hiding the back
 * button applies at once to the activity's action bar.
 */
public class NavigationFragment extends Fragment {

    private String title = "";
    private boolean showBackButton = false;
    /** The action mode item tapped last, kept for onDestroyActionMode (null: closed otherwise). */
    private MenuItem selectedActionMenuItem;

    @NonNull
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title != null ? title : "";

        FragmentActivity activity = getActivity();
        if (activity != null) {
            ViewModelProviders.of(activity).get(NavigationViewModel.class).getTitle().setValue(this.title);
        }
    }

    public void setTitle(@StringRes int titleResId) {
        setTitle(getString(titleResId));
    }

    public boolean getShowBackButton() {
        return showBackButton;
    }

    public void showBackButton(boolean show) {
        this.showBackButton = show;

        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(show);
            }
        }
    }

    public MenuItem getSelectedActionMenuItem() {
        return selectedActionMenuItem;
    }

    public void setSelectedActionMenuItem(MenuItem selectedActionMenuItem) {
        this.selectedActionMenuItem = selectedActionMenuItem;
    }

    /** Starts a contextual action mode on the activity's action bar. */
    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        if (getActivity() instanceof AppCompatActivity) {
            return ((AppCompatActivity) getActivity()).startSupportActionMode(callback);
        }
        return null;
    }

    /** Starts a contextual action mode titled {@code title}. */
    public ActionMode startSupportActionMode(String title, ActionMode.Callback callback) {
        ActionMode actionMode = startSupportActionMode(callback);
        if (actionMode != null) {
            actionMode.setTitle(title);
        }
        return actionMode;
    }

    /** Activity-scoped holder of the title posted by the screens. */
    public static class NavigationViewModel extends ViewModel {
        private final MutableLiveData<String> title = new MutableLiveData<>();

        public MutableLiveData<String> getTitle() {
            return title;
        }
    }
}

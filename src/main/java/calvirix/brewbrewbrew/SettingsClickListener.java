package calvirix.brewbrewbrew;

import android.view.View;

/**
 * Forwards each click and its view to onBackArrowClicked on the given activity.
 */
public final class SettingsClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackArrowClicked(view);
    }
}

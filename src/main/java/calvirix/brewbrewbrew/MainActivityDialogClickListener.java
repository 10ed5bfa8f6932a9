package calvirix.brewbrewbrew;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

/**
 * Click listener holding two spinners and a dialog fixed at construction. It passes them, with the
 * clicked view, to the activity's onUnitsConfirmed.
 */
public final class MainActivityDialogClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Spinner firstSpinner;
    private final Spinner secondSpinner;
    private final Dialog dialog;

    public MainActivityDialogClickListener(MainActivity activity, Spinner firstSpinner, Spinner secondSpinner, Dialog dialog) {
        this.activity = activity;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.onUnitsConfirmed(firstSpinner, secondSpinner, dialog, view);
    }
}

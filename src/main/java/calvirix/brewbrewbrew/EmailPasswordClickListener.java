package calvirix.brewbrewbrew;

import android.view.View;

/**
 * Click listener that passes the clicked view to the activity's
 * onButtonClicked.
 */
public final class EmailPasswordClickListener implements View.OnClickListener {
    private final EmailPasswordActivity activity;

    public EmailPasswordClickListener(EmailPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onButtonClicked(view);
    }
}

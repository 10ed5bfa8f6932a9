package calvirix.brewbrewbrew;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Forwards each completed task to onSignInComplete on the activity given at
 * construction.
 */
public final class SignInCompleteListener implements OnCompleteListener {
    private final EmailPasswordActivity activity;

    public SignInCompleteListener(EmailPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        activity.onSignInComplete(task);
    }
}

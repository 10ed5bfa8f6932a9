package calvirix.brewbrewbrew;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Forwards each completed task to onCreateAccountComplete on the activity
 * given at construction.
 */
public final class CreateAccountCompleteListener implements OnCompleteListener {
    private final EmailPasswordActivity activity;

    public CreateAccountCompleteListener(EmailPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        activity.onCreateAccountComplete(task);
    }
}

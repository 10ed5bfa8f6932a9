package calvirix.brewbrewbrew;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;

/**
 * Task completion listener that passes the task, together with the user fixed at construction, to
 * the activity's onSendVerificationComplete.
 */
public final class SendVerificationCompleteListener implements OnCompleteListener {
    private final EmailPasswordActivity activity;
    private final FirebaseUser user;

    public SendVerificationCompleteListener(EmailPasswordActivity activity, FirebaseUser user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final void onComplete(Task task) {
        activity.onSendVerificationComplete(user, task);
    }
}

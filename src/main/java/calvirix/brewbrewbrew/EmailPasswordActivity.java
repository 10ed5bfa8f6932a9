/*
 * Handles e-mail and password accounts through FirebaseAuth. Clicks on the three buttons are told
 * apart by view id in onButtonClicked. Creating an account and signing in both check the form
 * first, then start an asynchronous task. That task's completion comes back through
 * onCreateAccountComplete or onSignInComplete, and both lead to the shared onAuthComplete.
 * updateUI alone sets the status text and the verify button from a user; it runs at start with the
 * current user and again after each successful sign-in.
 */
package calvirix.brewbrewbrew;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import calvirix.brewbrewbrew.Helpers.QueryPreferences;

/**
 * Sign-in for the brew database: create an account or sign in with e-mail and password, and send
 * the verification e-mail to a signed-in user who is not verified. A successful sign-in stores
 * the user id and opens the Database.
 */
public class EmailPasswordActivity extends AppCompatActivity {

    private EditText mEmailField;
    private EditText mPasswordField;
    private TextView mStatusTextView;
    private Button mVerifyButton;

    /**
     * Obtained only after the views are found, because updateUI right below writes to them.
     */
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("nightMode", false)) {
            setTheme(R.style.Dark);
        }
        setContentView(R.layout.activity_email_password);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Sign in");

        mEmailField = findViewById(R.id.field_email);
        mPasswordField = findViewById(R.id.field_password);
        mStatusTextView = findViewById(R.id.text_view_status);
        mVerifyButton = findViewById(R.id.button_verify_email);

        // A single listener object serves all three buttons.
        EmailPasswordClickListener listener = new EmailPasswordClickListener(this);
        findViewById(R.id.button_create_account).setOnClickListener(listener);
        findViewById(R.id.button_sign_in).setOnClickListener(listener);
        mVerifyButton.setOnClickListener(listener);

        mAuth = FirebaseAuth.getInstance();
        // A user still signed in from an earlier session is shown at once. A null current user
        // shows "Signed out".
        updateUI(mAuth.getCurrentUser());
    }

    /**
     * The fields are read when the button is tapped, so the values sent are exactly what is typed
     * then. Any other view id is ignored.
     */
    public void onButtonClicked(View view) {
        switch (view.getId()) {
            case R.id.button_create_account:
                createAccount(mEmailField.getText().toString(), mPasswordField.getText().toString());
                break;
            case R.id.button_sign_in:
                signIn(mEmailField.getText().toString(), mPasswordField.getText().toString());
                break;
            case R.id.button_verify_email:
                sendEmailVerification();
                break;
        }
    }

    private void createAccount(String email, String password) {
        if (!validateForm()) {
            return;
        }
        // Registering with the activity ties the listener to it, so the listener is removed when
        // the activity stops and a late result does not reach a stopped screen.
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new CreateAccountCompleteListener(this));
    }

    /**
     * Account creation ends like a sign-in, so a new account also stores its uid and opens the
     * Database.
     */
    public void onCreateAccountComplete(Task<AuthResult> task) {
        onAuthComplete(task);
    }

    private void signIn(String email, String password) {
        if (!validateForm()) {
            return;
        }
        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new SignInCompleteListener(this));
    }

    public void onSignInComplete(Task<AuthResult> task) {
        onAuthComplete(task);
    }

    private void sendEmailVerification() {
        // Disabled until the task completes, so one tap sends one e-mail.
        mVerifyButton.setEnabled(false);
        FirebaseUser user = mAuth.getCurrentUser();
        user.sendEmailVerification()
                .addOnCompleteListener(this, new SendVerificationCompleteListener(this, user));
    }

    /**
     * The user was captured when the e-mail was sent, so the toast names the address it went to.
     * The button is enabled again whether the send succeeded or failed.
     */
    public void onSendVerificationComplete(FirebaseUser user, Task<Void> task) {
        mVerifyButton.setEnabled(true);
        if (task.isSuccessful()) {
            Toast.makeText(this, "Verification e-mail sent to " + user.getEmail(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Failed to send verification e-mail: " + task.getException().getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A failed task is reported with its reason. On success the user id is stored and the
     * Database opens; this screen stays behind it showing the signed-in user.
     */
    private void onAuthComplete(Task<AuthResult> task) {
        if (!task.isSuccessful()) {
            Toast.makeText(this, "Authentication failed: " + task.getException().getMessage(),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        FirebaseUser user = task.getResult().getUser();
        // The uid is stored before MainActivity starts, so QueryPreferences.isLoggedIn is already
        // true there.
        QueryPreferences.setUserID(this, user.getUid());
        updateUI(user);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("loadDatabase", true);
        startActivity(intent);
    }

    /**
     * Empty fields are refused with an error on the field, before any call.
     */
    private boolean validateForm() {
        // Both fields are always checked, without stopping at the first failure, so an empty
        // e-mail and an empty password are both flagged at once.
        boolean valid = true;
        if (TextUtils.isEmpty(mEmailField.getText().toString())) {
            mEmailField.setError("Required.");
            valid = false;
        } else {
            // Clears an error left from an earlier failed attempt.
            mEmailField.setError(null);
        }
        if (TextUtils.isEmpty(mPasswordField.getText().toString())) {
            mPasswordField.setError("Required.");
            valid = false;
        } else {
            mPasswordField.setError(null);
        }
        return valid;
    }

    private void updateUI(FirebaseUser user) {
        if (user != null) {
            mStatusTextView.setText("Signed in as " + user.getEmail());
            // The verify button is shown only to a signed-in user whose e-mail is not yet
            // verified.
            mVerifyButton.setVisibility(user.isEmailVerified() ? View.GONE : View.VISIBLE);
        } else {
            mStatusTextView.setText("Signed out");
            mVerifyButton.setVisibility(View.GONE);
        }
    }
}

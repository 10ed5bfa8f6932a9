/*
 * Lets a signed-in user publish one locally stored brew to a Firebase Realtime Database list under
 * /brews. onCreate loads the brew from Realm by the "id" intent extra and wires the buttons, and
 * onStart then reads the Firebase user's display name to decide whether a nick must be typed. On
 * upload, validate either accepts the existing name or checks and saves a typed nick, and
 * writeNewBrew builds and sends the record. The Realm instance opened in onCreate is shared by
 * these steps and closed in onDestroy.
 */
package calvirix.brewbrewbrew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calvirix.brewbrewbrew.Helpers.QueryPreferences;
import calvirix.brewbrewbrew.Helpers.Utils;
import calvirix.brewbrewbrew.Middleware.BrewMiddleware;

public class BrewUploadActivity extends AppCompatActivity {

    private ImageButton mBackImageButton;
    private Button mUploadButton;
    private TextView mNickTextView;
    private EditText mNickEditText;
    private TextInputEditText mDescriptionEditText;
    private CheckBox mSpecifyBeanCheckbox;
    private CheckBox mSpecifyGrindCheckbox;
    /**
     * Nick sent with the upload; it is set either from the account's display name in updateUI or
     * from the typed nick once validate accepts it.
     */
    private String mNick;

    private FirebaseAuth mAuth;
    private DatabaseReference mDatabase;

    /**
     * Opened in onCreate and closed in onDestroy; mBrew comes from a query on this instance, so it
     * is only read between those two calls.
     */
    private Realm realm;
    private Brew mBrew;

    /**
     * Shows an existing display name as read-only text, otherwise swaps in the edit field;
     * validate later uses the edit field's visibility to tell which case applied. A null user or a
     * null name leaves both views as the layout set them.
     */
    private void updateUI(FirebaseUser user) {
        if (user != null) {
            String name = user.getDisplayName();

            if (name != null) {
                if(!name.isEmpty() && !name.equals("")) {
                    mNickTextView.setText(name);
                    mNickTextView.setVisibility(View.VISIBLE);
                    mNickEditText.setVisibility(View.GONE);
                    mNick = name;
                } else {
                    mNickTextView.setVisibility(View.GONE);
                    mNickEditText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void writeNewBrew(String nickName, String description) {
        // push().getKey() only creates a new unique child key on the client; nothing is stored
        // until updateChildren below writes the whole record under that key.
        boolean isBeanSpecified = mSpecifyBeanCheckbox.isChecked();
        boolean isGrindSpecified = mSpecifyGrindCheckbox.isChecked();
        // Create new brew at /brews
        String key = mDatabase.child("brews").push().getKey();

        // copyFromRealm returns detached copies of the steps, so the upload object does not hold
        // objects tied to this Realm instance.
        List<BrewStep> brewSteps = realm.copyFromRealm(mBrew.getBrewSteps());
        BrewMiddleware brew = new BrewMiddleware(mBrew.getTempUnits(), mBrew.getWaterWeightUnits(), mBrew.isSample(), mBrew.getId(), mBrew.getBrewMethod(), mBrew.getColour(), mBrew.getColourDark(), mBrew.getTotalWaterWeight(), mBrew.getCoffeeWeight(), mBrew.getTemp(), mBrew.getPressure(), mBrew.getBrewTime(), mBrew.getBrewName(), mBrew.getBeanName(), mBrew.getGrinderName(), mBrew.getGrindSize(), mBrew.getRoast(), mBrew.isClicks(), mBrew.isDial(), mBrew.isSlider(), brewSteps);
        // An unticked box blanks the bean name and roast (and below, the grinder name and grind
        // size) on the object that gets uploaded, so those details are not published.
        if (!isBeanSpecified) {
            brew.setBeanName("");
            brew.setRoast("");
        }

        if (!isGrindSpecified) {
            brew.setGrinderName("");
            brew.setGrindSize("");
        }

        // The time is negated so newer uploads get smaller values: a brew posted at 2,000 ms
        // stores -2000, which sorts ascending before one posted at 1,000 ms with -1000.
        BrewOnline brewOnline = new BrewOnline(brew, QueryPreferences.getUserID(BrewUploadActivity.this), nickName, description, 0 - Calendar.getInstance().getTimeInMillis());
        Map<String, Object> postValues = brewOnline.toMap();

        // The map key is a path from the database root, so this single update writes postValues at
        // /brews/<key>.
        Map<String, Object> childUpdates = new HashMap<>();
        childUpdates.put("/brews/" + key, postValues);

        mDatabase.updateChildren(childUpdates);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be open before the query below runs and before writeNewBrew copies the steps.
        realm = Realm.getDefaultInstance();

        // set the view from the layout resource define in the xml
        setContentView(R.layout.activity_brew_upload);

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        mDatabase = FirebaseDatabase.getInstance().getReference();

        // Matches the brew whose id field equals the "id" extra; first() expects at least one
        // match.
        String brewId = getIntent().getStringExtra("id");
        RealmQuery<Brew> query = realm.where(Brew.class);
        query.equalTo("id", brewId);
        mBrew = query.findAll().first();

        // references to UI elements
        mBackImageButton = findViewById(R.id.image_button_back);
        mUploadButton = findViewById(R.id.button_upload);
        mNickTextView = findViewById(R.id.text_view_nick);
        mNickEditText = findViewById(R.id.edit_text_nick);
        mDescriptionEditText = findViewById(R.id.edit_text_description);
        mSpecifyBeanCheckbox = findViewById(R.id.checkbox_specify_bean);
        mSpecifyGrindCheckbox = findViewById(R.id.checkbox_specify_grind);

        // Click Events
        mUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is written unless validate passes; after the write is started, a toast
                // shows and MainActivity is opened.
                if (validate()) {
                    writeNewBrew(mNick, mDescriptionEditText.getText().toString());
                    Toast.makeText(BrewUploadActivity.this, "Success!", Toast.LENGTH_SHORT).show();

                    Intent i = new Intent(BrewUploadActivity.this, MainActivity.class);
                    BrewUploadActivity.this.startActivity(i);
                }
            }
        });

        // Back button
        mBackImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the activity's default back handling, as the system back key would.
                BrewUploadActivity.super.onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the instance opened in onCreate; mBrew must not be read after this.
        realm.close();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Check if user is signed in (non-null) and update UI accordingly.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // onStart runs after onCreate, so mAuth is already set here; mNick and which nick view
        // shows both depend on this call.
        updateUI(currentUser);
    }

    /**
     * Checks the nick only when the edit field is showing, which means the account had an empty
     * display name; otherwise it returns true and the name from updateUI is used. An empty nick
     * shows a toast and fails. A non-empty one must pass Utils.isNickNameValid, and if it does,
     * the account's display name is set to it so later visits show it as text. That profile update
     * is started but not awaited.
     */
    public boolean validate() {
        if (mNickEditText.getVisibility() == View.VISIBLE) {
            if (mNickEditText.getText().toString().isEmpty()) {
                Toast.makeText(BrewUploadActivity.this, "Nick required", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                if (Utils.isNickNameValid(getApplicationContext(), mNickEditText.getText().toString())) {
                    // update user account with nick name
                    UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                            .setDisplayName(mNickEditText.getText().toString())
                            .build();

                    mAuth.getCurrentUser().updateProfile(profileUpdates);
                    mNick = mNickEditText.getText().toString();
                } else {
                    return false;
                }
            }
        }
        return true;
    }
}

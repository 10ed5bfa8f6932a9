package calvirix.brewbrewbrew;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import calvirix.brewbrewbrew.Helpers.Utils;

/**
 * Form for a new community post. The topic index from "communityPage" (0 if absent) picks both the
 * spinner entry and the /chat/<topic> node the post is written to.
 */
public class CreatePostActivity extends AppCompatActivity {

    //NEWPOST ACTIVITY

    private int page = 0;
    private Toolbar mToolbar;
    private Spinner mSpinner;
    private TextView mNickTextView;
    private EditText mNickEditText;
    private EditText mTitleEditText;
    private EditText mMessageEditText;
    private FloatingActionButton mFab;
    //Used for pushing post data to the database
    private DatabaseReference mDatabase;
    private String mNick;
    private String uid;
    //Firebase Auth
    private FirebaseAuth mAuth;


    @Override
    public void onStart() {
        super.onStart();
        // Check if user is signed in (non-null) and update UI accordingly.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        updateUI(currentUser);
    }

    /**
     * A null user or null display name changes no visibility, so the layout defaults apply. A
     * non-null user always supplies uid for the post.
     */
    private void updateUI(FirebaseUser user) {

        if (user != null) {
            //Shows the Firebase display name if one is set
            String nick = user.getDisplayName();
            if (nick != null) {
                if (!nick.isEmpty() && !nick.equals("")) {
                    mNickTextView.setText(nick);
                    mNickTextView.setVisibility(View.VISIBLE);
                    mNickEditText.setVisibility(View.GONE);
                    mNick = nick;
                } else {
                    //If there is no nickname, displays the nick EditText
                    mNickTextView.setVisibility(View.GONE);
                    mNickEditText.setVisibility(View.VISIBLE);
                }
            }
        }
        if (user != null) {
            uid = user.getUid();
        }
    }

    /**
     * Shows a toast and returns false on the first failing check. While the nick field is visible,
     * the nick is checked along with the title.
     */
    public boolean validate() {
        boolean valid = false;
        //Checks if nickname is valid
        if (mNickEditText.getVisibility() == View.VISIBLE) {
            if (mNickEditText.getText().toString().isEmpty()) {
                Toast.makeText(this, "Nick required", Toast.LENGTH_SHORT).show();
            } else if (mTitleEditText.getText().toString().isEmpty()) {
                Toast.makeText(this, "Post title required", Toast.LENGTH_SHORT).show();
            } else if (Utils.isNickNameValid(getApplicationContext(), mNickEditText.getText().toString())) {
                valid = true;
                //Sets the display name to Firebase user
                UserProfileChangeRequest profileUpdate = new UserProfileChangeRequest.Builder()
                        .setDisplayName(mNickEditText.getText().toString()).build();
                // The profile update runs asynchronously and is not awaited. mNick is set directly
                // so this post carries the new nick straight away.
                mAuth.getCurrentUser().updateProfile(profileUpdate);
                mNick = mNickEditText.getText().toString();
            }

        } else if (mTitleEditText.getText().toString().isEmpty()) {
            Toast.makeText(this, "Post title required", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        page = getIntent().getIntExtra("communityPage", 0);

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        // Get a reference to our posts
        mDatabase = FirebaseDatabase.getInstance().getReference();

        //If night mode setting is enabled, sets the night mode theme
        boolean isDark = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("nightMode", false);
        // The theme must be set before setContentView, or the layout inflates with the default
        // theme.
        if (isDark)
            setTheme(R.style.Dark);

        setContentView(R.layout.activity_create_post);

        mToolbar = findViewById(R.id.toolbar);
        mNickEditText = findViewById(R.id.edit_text_nick);
        mNickTextView = findViewById(R.id.text_view_nick);
        mFab = findViewById(R.id.fab);
        mTitleEditText = findViewById(R.id.edit_text_post_title);
        mMessageEditText = findViewById(R.id.edit_text_post_message);

        //Setting up Toolbar title and back button
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        mToolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the Activity's own back handling from inside the listener.
                CreatePostActivity.super.onBackPressed();
            }
        });

        AppBarLayout appBarLayout = findViewById(R.id.appbar);

        if (isDark) {
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            appBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        }

        //Initialize spinner
        mSpinner = findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.community_topics_array, R.layout.spinner_item_toolbar);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        //Sets spinner to the selected category
        mSpinner.setSelection(page);

        //Create post button
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The write is not awaited. MainActivity opens straight away with the extras that
                // return it to this topic's tab.
                if (validate()) {
                    writeNewPost();
                    //Returns to Community fragment
                    Intent intent = new Intent(CreatePostActivity.this, MainActivity.class);
                    //loading chat page
                    intent.putExtra("loadChat", true);
                    //Loads chat page
                    intent.putExtra("loadPageNum",page);
                    startActivity(intent);
                }
            }
        });
    }

    //Creates new Post entry in Firebase database
    private void writeNewPost() {
        // Create a new key under /chat/<topic>
        String key = mDatabase.child("chat").child(getResources().getStringArray(R.array.community_topics_array)[page]).push().getKey();

        Post post = new Post(mTitleEditText.getText().toString(),
                mMessageEditText.getText().toString(), mNick, uid, (0L - Calendar.getInstance().getTimeInMillis()), 0, 0, 1000, key, 0);
        Map<String, Object> postValues = post.toMap();

        Map<String, Object> childUpdates = new HashMap<>();
        // The topic and key must match those used to create the key above, so the post lands under
        // its own key.
        childUpdates.put("/chat//" + getResources().getStringArray(R.array.community_topics_array)[page] + "/" + key, postValues);

        //Saves the post data to Firebase
        mDatabase.updateChildren(childUpdates);

    }
}

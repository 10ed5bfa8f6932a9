/*
 * Shows one community post with its comments from Firebase Realtime Database and lets a signed-in
 * user reply. onCreate reads a topic index and the post from the intent, builds a comments
 * reference and a post reference under that topic and the post's push key, then starts the first
 * load. firebaseLoad empties the list shared with the adapter, reads every comment once ordered by
 * timeStamp, and parseSnapshot refills it; onComplete then redraws the list, stops the spinner and
 * clears the loading flag, and a swipe refresh repeats the cycle. A reply is checked by validate,
 * written by uploadComment, counted on the post through a transaction and shown at once at the top
 * of the list. The adapter draws the post itself as row 0 and the comments below it.
 */
package calvirix.brewbrewbrew;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Query;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import calvirix.brewbrewbrew.Helpers.QueryPreferences;
import calvirix.brewbrewbrew.Helpers.Utils;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Implements both interfaces so the same activity gets swipe-to-refresh gestures and the
 * completion of every load task it starts, whether that load came from onCreate or from a refresh.
 */
public class TopicDetailsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        OnCompleteListener<Void>{

    private AdView mAdView;
    private Post mPost;
    private Toolbar mToolbar;
    private FloatingActionButton mFab;
    private SwipeRefreshLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    /**
     * Built over mCommentList itself, so clearing or adding to that list changes what the adapter
     * shows once it is notified.
     */
    private commentAdapter mAdapter;
    private Query mQuery = null;
    private String TAG = "TopicDetailActivity";
    private FirebaseAuth mAuth ;
    private DatabaseReference mCommentReference;
    private DatabaseReference mPostReference;
    /**
     * Index into R.array.community_topics_array; it picks the database path and the toolbar title,
     * so it must be within that array's bounds.
     */
    private int page = 0;
    private ArrayList<Comment> mCommentList = new ArrayList<>();

    /**
     * Set while a comment fetch is in flight so a second refresh cannot clear and refill the list
     * at the same time; cleared in onComplete or onCancelled.
     */
    private boolean loading = false;
    private String mNick;
    /**
     * Tells whether mNick already holds a usable name; when false, the reply dialog also asks for
     * a nickname.
     */
    private boolean hasNick = false;
    private boolean isLoggedIn = false;
    private String uid;
    private boolean isDark = false;

    @Override
    public void onPause() {
        // The ad view is paused, resumed and destroyed along with the activity even when it is
        // hidden for buyers, which is why each call checks only for null.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // read nickname and uid of the current user
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // mAuth is set in onCreate, which runs before onStart, so it is ready here; with no
        // signed-in user, uid and mNick stay as they were.
        if (currentUser != null) {
            String nick = currentUser.getDisplayName();
            // A null display name leaves hasNick untouched, while an empty one forces it to false
            // so the dialog asks for a nickname.
            if (nick != null) {
                if (nick.isEmpty() || nick.equals("")) {
                    hasNick = false;
                } else {
                    hasNick = true;
                    mNick = nick;
                }
            }
            uid = currentUser.getUid();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Defaults to 0, the first topic, when the intent carries no page.
        page = intent.getIntExtra("communityPage", 0);

        mPost = (Post) intent.getSerializableExtra("postObject");
        isLoggedIn = QueryPreferences.isLoggedIn(this);
        isDark = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("nightMode", false);
        // setTheme has to come before setContentView so the inflated layout uses the dark style.
        if (isDark) {
            setTheme(R.style.Dark);
        }


        mAuth = FirebaseAuth.getInstance();
        boolean purchased = QueryPreferences.getPurchased(this);

        // Comments live under comments/topic/postKey and the post under chat/topic/postKey; both
        // use the same topic name and key, so a reply and its count update stay on the same post.
        mCommentReference = FirebaseDatabase.getInstance().getReference()
                .child("comments")
                .child(getResources().getStringArray(R.array.community_topics_array)[page])
                .child(mPost.getPushKey());
        mPostReference = FirebaseDatabase.getInstance().getReference()
                .child("chat")
                .child(getResources().getStringArray(R.array.community_topics_array)[page])
                .child(mPost.getPushKey());

        setContentView(R.layout.activity_topic_details);
        // AdMob Stuff
        mAdView = findViewById(R.id.adView);
        // A stored purchase hides the banner and skips the ad request entirely.
        if (purchased) {
            mAdView.setVisibility(View.GONE);
        } else {
            // Create an ad request. Check logcat output for the hashed device ID to
            // get test ads on a physical device. e.g.
            // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this
            // device."
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("94076B26E56E1ECC65A5B7B8DECA0D87")
                    .addTestDevice("F42FEB729F8B55F0A73929CB0E28D527")
                    .build();
            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
        }

        mToolbar = findViewById(R.id.toolbar);
        mFab = findViewById(R.id.fab);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getResources().getStringArray(R.array.community_topics_array)[page]);
        mToolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the superclass back handling directly, which simply leaves this screen.
                TopicDetailsActivity.super.onBackPressed();
            }
        });
        if (isDark) {
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        }

        mRecyclerView = findViewById(R.id.recycler_view);
        mSwipeLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeLayout.setOnRefreshListener(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Scrolling down (dy above 0) hides the reply button and scrolling up brings it
                // back, so it does not cover the comments being read.
                if (dy > 0 && mFab.isShown()) {
                    if (mFab != null) {
                        mFab.hide();
                    }
                } else if (dy < 0 && !mFab.isShown()) {
                    if (mFab != null) {
                        mFab.show();
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
        }

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Replying needs both a connection and a signed-in user; otherwise only a toast is
                // shown, and a user who is not signed in is also sent to MainActivity.
                if (Utils.isConnected(getApplicationContext())) {
                    if(isLoggedIn) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(TopicDetailsActivity.this);
                        final EditText userEdittext = new EditText(TopicDetailsActivity.this);
                        userEdittext.setInputType(InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        userEdittext.setHint("Enter your nickname");

                        final EditText edittext = new EditText(TopicDetailsActivity.this);
                        edittext.setInputType(InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                                InputType.TYPE_TEXT_FLAG_AUTO_CORRECT |
                                InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        edittext.setHint("message");

                        alert.setTitle("Reply");

                        LinearLayout container = new LinearLayout(TopicDetailsActivity.this);
                        container.setOrientation(LinearLayout.VERTICAL);
                        // Margins are given in pixels, so both fields sit 50 px in from each side.
                        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMarginStart(50);
                        params.setMarginEnd(50);

                        edittext.setLayoutParams(params);

                        // The nickname field is added only when the user has no name yet; validate
                        // checks it only in that same case.
                        if (!hasNick) {
                            userEdittext.setLayoutParams(params);
                            container.addView(userEdittext);
                        }
                        container.addView(edittext);

                        alert.setView(container);

                        // An empty listener is enough to create the button; its real handler is
                        // set after show() below.
                        alert.setPositiveButton("Reply", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });

                        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                        final AlertDialog dialog = alert.create();
                        dialog.show();
                        // getButton only returns the button once the dialog is shown, so this must
                        // follow show(). A view click listener set this way keeps the dialog open
                        // when validation fails, unlike a dialog listener, which would close it.
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (validate(userEdittext, edittext)) {
                                    Comment c = uploadComment(edittext.getText().toString());

                                    // The local copy gets the same nick treatment as loaded
                                    // comments in parseSnapshot, so it looks the same before and
                                    // after a reload.
                                    if (c.getUid() != null) {
                                        c.setNick(Utils.checkDev(c.getUid(),c.getNick()));
                                    }
                                    mCommentList.add(0, c);
                                    // List index 0 is adapter position 1 because row 0 is the post
                                    // header.
                                    mAdapter.notifyItemInserted(1);
                                    mRecyclerView.smoothScrollToPosition(1);
                                    dialog.dismiss();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(TopicDetailsActivity.this, "Sign in required", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.putExtra("loadDatabase", true);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setNestedScrollingEnabled(false);

        // The adapter always has the header row, so the post shows even before any comments
        // arrive.
        mAdapter = new commentAdapter(mCommentList);
        mRecyclerView.setAdapter(mAdapter);

        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(true);
        }


        // whenAll wraps the single load into a Task<Void> that fits this activity's
        // OnCompleteListener, and it completes on failure as well as success, so onComplete resets
        // the screen either way.
        @SuppressWarnings("unchecked")
        Task<Void> loadDatabase = Tasks.whenAll(
                firebaseLoad()
        );
        loadDatabase.addOnCompleteListener(this);
    }

    /**
     * Checks the message first, then the nickname only when none is known. An accepted nickname is
     * stored, marked as present and sent to the Firebase profile without waiting for the result,
     * so later replies skip the nickname field.
     */
    private boolean validate(EditText userEditText, EditText messageEditText) {
        boolean valid = false;

        if (messageEditText.getText().toString().isEmpty()) {
            Toast.makeText(TopicDetailsActivity.this, "message required", Toast.LENGTH_SHORT).show();
        } else if (!hasNick) {
            if (userEditText.getText().toString().isEmpty()) {
                Toast.makeText(TopicDetailsActivity.this, "nickname required", Toast.LENGTH_SHORT).show();
            } else if (Utils.isNickNameValid(getApplicationContext(), userEditText.getText().toString())) {
                mNick = userEditText.getText().toString();
                hasNick = true;
                UserProfileChangeRequest profileUpdate = new UserProfileChangeRequest.Builder()
                        .setDisplayName(mNick)
                        .build();
                if (mAuth.getCurrentUser() != null) {
                    mAuth.getCurrentUser().updateProfile(profileUpdate);
                }
                valid = true;
            }

        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Gets a new key on the client, writes the comment under that key and bumps the post's count,
     * then returns the comment for local display without waiting for either write. The timestamp
     * is stored negated, so a comment written at 5000 ms is saved as -5000 and sorts ahead of one
     * saved at -4000 when ordered ascending.
     */
    private Comment uploadComment(String message) {
        String pushKey = mCommentReference.push().getKey();
        Comment comment = new Comment(mNick,
                uid,
                message,
                0 - Calendar.getInstance().getTimeInMillis(),
                0,
                0,
                pushKey
        );
        Map<String, Object> commentValues = comment.toMap();
        Map<String, Object> childUpdates = new HashMap<>();
        // The update map sets the whole comment node at the pushed key in one write.
        childUpdates.put("/" + pushKey + "/", commentValues);
        mCommentReference.updateChildren(childUpdates);
        incrementCommentCount();
        return comment;
    }

    private void incrementCommentCount() {
        // A transaction keeps the count correct when several users reply at once, since Firebase
        // reruns doTransaction against the latest server value.
        mPostReference.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                Post p = mutableData.getValue(Post.class);
                // When the client holds no copy of the post, p is null and the count is left alone
                // on this pass.
                if (p != null) {
                    p.commentCount++;
                }

                // Set value and report transaction success
                mutableData.setValue(p);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed,
                                   DataSnapshot dataSnapshot) {
                // Transaction completed
                Log.d(TAG, "postTransaction:onComplete:" + databaseError);
            }
        });
    }

    /**
     * Returns a task that completes when the fetch ends, succeeds on data and fails with an
     * IOException on cancellation.
     */
    @NonNull
    public Task<String> firebaseLoad(){

        final TaskCompletionSource<String> tcs = new TaskCompletionSource<>();
        final Task<String> task;
        // Ordering by the negated timeStamp puts the newest comments first.
        mQuery = mCommentReference.orderByChild("timeStamp");

        if (!loading) {
            loading = true;
            // Clearing happens before the fetch, and the adapter is told at once, so only the
            // post header shows until onComplete.
            mCommentList.clear();
            mAdapter.notifyDataSetChanged();

            mQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    parseSnapshot(dataSnapshot);
                    tcs.setResult(null);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    tcs.setException(new IOException(TAG, databaseError.toException()));
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setRefreshing(false);
                    }
                    loading = false;
                }
            });
            task = tcs.getTask();
        } else {
            if (mSwipeLayout != null) {
                mSwipeLayout.setRefreshing(false);
            }
            task = tcs.getTask();
        }
        return task;
    }

    private void parseSnapshot(DataSnapshot dataSnapshot) {
        // Comments are added in the snapshot's order, which follows the timeStamp ordering of the
        // query.
        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
            Comment comment = postSnapshot.getValue(Comment.class);
            if (comment != null) {
                if (comment.getUid() != null) {
                    comment.setNick(Utils.checkDev(comment.getUid(),comment.getNick()));
                }
            }
            mCommentList.add(comment);
        }
    }

    @Override
    public void onRefresh() {

        @SuppressWarnings("unchecked")
        Task<Void> loadDatabase = Tasks.whenAll(
                firebaseLoad()
        );
        loadDatabase.addOnCompleteListener(this);
    }

    /**
     * Runs after a load finishes or fails. It tells the adapter about the whole list, stops the
     * spinner and allows the next load.
     */
    @Override
    public void onComplete(@NonNull Task<Void> task) {
        mAdapter.notifyDataSetChanged();
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
        }
        loading = false;
    }

    /**
     * Row 0 is always the post and row n shows commentList at n - 1, so the item count is one more
     * than the number of comments; an empty list still shows the post.
     */
    public class commentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<Comment> commentList;
        private final int VIEW_TYPE_SPLASH = 1;
        private final int VIEW_TYPE_COMMENT = 2;

        public commentAdapter(ArrayList<Comment> comments) {
            commentList = comments;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0 ) {
                return VIEW_TYPE_SPLASH;
            } else {
                return VIEW_TYPE_COMMENT;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;

            switch (viewType) {
                case VIEW_TYPE_SPLASH:
                    holder = new splashViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_splash, parent, false));
                    break;
                case VIEW_TYPE_COMMENT:
                    holder = new commentViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_comment, parent, false));
                    break;
                default:
                    // Any view type other than the two above gets a comment holder on the splash
                    // layout.
                    holder = new commentViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_splash, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder daHolder, final int position) {
            switch (daHolder.getItemViewType()) {
                case VIEW_TYPE_SPLASH:
                    splashViewHolder holderSplash = (splashViewHolder) daHolder;
                    holderSplash.bindSplashItem();
                    break;

                case VIEW_TYPE_COMMENT:
                    // The header takes position 0, so a comment row shifts back by one into the
                    // list.
                    Comment comment = commentList.get(position - 1);
                    commentViewHolder holder = (commentViewHolder) daHolder;
                    holder.bindCommentItem(comment);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return commentList.size() + 1;
        }

        public class commentViewHolder extends RecyclerView.ViewHolder {
            private Comment daComment;
            private TextView titleTextView;
            private TextView postDetailsTextView;
            private TextView messageTextView;
            private View dividerView;
            private View containerRelativeLayout;

            public commentViewHolder(View itemView) {
                super(itemView);
                postDetailsTextView = itemView.findViewById(R.id.text_view_user);
                messageTextView = itemView.findViewById(R.id.text_view_message);
                dividerView = itemView.findViewById(R.id.view_divider);
                containerRelativeLayout = itemView.findViewById(R.id.relative_layout_container);
            }

            public void bindCommentItem(Comment comment) {
                daComment = comment;
                // The dark theme hides the divider, while the light theme paints the row with the
                // grey backdrop.
                if (isDark) {
                    dividerView.setVisibility(View.INVISIBLE);
                } else {
                    containerRelativeLayout.setBackgroundColor(ContextCompat
                            .getColor(getApplicationContext(), R.color.grey_backdrop));
                }

                // Timestamps are stored negated for ordering, so negating again gives the real
                // milliseconds back; -5000 becomes 5000, which PrettyTime formats as a relative
                // time.
                long timeStamp = daComment.getTimeStamp() * -1;
                Date date = new Date(timeStamp);
                PrettyTime p = new PrettyTime();

                messageTextView.setText(daComment.getMessage());
                postDetailsTextView.setText(daComment.getNick() + " • " + p.format(date));
            }
        }
        public class splashViewHolder extends RecyclerView.ViewHolder {

            private TextView titleTextView;
            private TextView postDetailsTextView;
            private TextView messageTextView;
            private RelativeLayout containerRelativeLayout;

            public splashViewHolder(View itemView) {
                super(itemView);
                titleTextView = itemView.findViewById(R.id.text_view_title);
                postDetailsTextView = itemView.findViewById(R.id.text_view_user);
                messageTextView = itemView.findViewById(R.id.text_view_message);
                containerRelativeLayout = itemView.findViewById(R.id.relative_layout_container);
            }

            /**
             * Fills the header from mPost, the post passed in the intent, and not from the
             * database, so a refresh does not change it.
             */
            public void bindSplashItem(){

                // Only the light theme sets a white background; the dark theme keeps the layout's
                // own background.
                if (!isDark) {
                    containerRelativeLayout.setBackgroundColor(ContextCompat
                            .getColor(getApplicationContext(), R.color.white));
                }

                // The post time is stored negated like comment times and is turned back the same
                // way before formatting.
                long timeStamp = mPost.getTimeStamp() * -1;
                Date date = new Date(timeStamp);
                PrettyTime p = new PrettyTime();

                titleTextView.setText(mPost.getTitle());
                postDetailsTextView.setText(mPost.getOp() + " • " + p.format(date));
                messageTextView.setText(mPost.getMessage());
            }
        }
    }
}

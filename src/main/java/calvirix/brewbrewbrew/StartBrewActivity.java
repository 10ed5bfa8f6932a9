/*
 * Runs one saved brew recipe step by step. onCreate loads a Brew by id from Realm, copies its
 * steps into mSteps and shows them in a horizontal list that snaps page by page. The start button
 * calls setTimer, which either shows a finish button for an action step or starts a pausable
 * countdown whose onFinish moves currentStep on and calls setTimer again, so timed steps chain.
 * The skip, step-finish and countdown paths share currentStep, waterPoured and the timer flags,
 * and each calls updateUIStatus and notifies the adapter at the new and previous positions.
 * Completing stops both timers and opens ResultsActivity with the brew id and elapsed seconds.
 */
package calvirix.brewbrewbrew;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import calvirix.brewbrewbrew.Helpers.CountDownTimerWithPause;
import calvirix.brewbrewbrew.Helpers.CountUpTimer;
import calvirix.brewbrewbrew.Helpers.LinePagerIndicatorDecoration;
import calvirix.brewbrewbrew.Helpers.QueryPreferences;
import calvirix.brewbrewbrew.Helpers.Utils;

public class StartBrewActivity extends AppCompatActivity {

    /**
     * Holds the countdown built by setTimer for the current timed step. It is replaced at each
     * timed step and is what the pause and skip buttons act on.
     */
    private CountDownTimerWithPause mCountDownTimer;
    private brewAdapter mAdapter;
    private RecyclerView mRecyclerView;
    public ArrayList<BrewStep> mSteps = new ArrayList<>();
    private Toolbar mToolbar;
    private CountUpTimer mCountUpTimer;
    private MediaPlayer mPlayer;
    private Brew mBrew;
    /**
     * Whole elapsed seconds, refreshed on every count-up tick and handed to ResultsActivity on
     * completion.
     */
    private long mElapsedTime = 0;
    /**
     * Set by the start button. Until then the adapter highlights no step.
     */
    private boolean hasStarted = false;
    private boolean isPause = false;
    /**
     * Index into mSteps, from 0 up to totalSteps. Reaching totalSteps means every step is done and
     * the end state is shown.
     */
    private int currentStep = 0;
    private TextView mTimerTextView;
    private TextView mHeaderStatusTextView;
    private Button mPlayButton;
    private ImageButton mSkipImageButton, mPauseResumeButton;
    private Button mCompleteButton, mCompleteActualButton, mStepFinishStepButton;
    private TextView mElapseTimeTextView, mWaterRemainTextView;
    /**
     * True when any step is flagged to start the elapsed timer. The count-up then waits for that
     * step instead of starting with the first step.
     */
    private boolean hasElaspseTimerBeenSet = false;
    /**
     * Keeps the count-up timer from being started more than once.
     */
    private boolean hasElapsedTimerStarted = false;
    /**
     * Running sum of the weights of the non-coffee steps reached so far, kept in the brew's own
     * units.
     */
    public double waterPoured = 0;
    private int totalSteps = 0;
    private ProgressBar mProgressBar;
    private Realm realm;
    private AdView mAdView;
    private boolean isDark;
    /**
     * userWaterWeightUnits comes from preferences, initialHeaderString from loadHeaderStatus, and
     * totalWaterWeightConverted is the total in the user's units, formatted once in onCreate.
     */
    private String userWaterWeightUnits, initialHeaderString, totalWaterWeightConverted;

    /**
     * Both timers are stopped before the results screen opens, so no tick or onFinish fires
     * against this screen afterwards.
     */
    private void completeActivity() {
        if (mCountUpTimer != null) {
            mCountUpTimer.stop();
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        Intent intent = new Intent(this, ResultsActivity.class);
        // Passes the brew id and the elapsed seconds under the keys "id" and "elapsedTime".
        intent.putExtra("id", mBrew.getId());
        intent.putExtra("elapsedTime", mElapsedTime);
        startActivity(intent);
    }

    /**
     * Returns a display string in the user's units. The parameter holds a weight in the brew's own
     * units. When the units differ, the value is converted and fixed to
     * one decimal, using Locale.US so the separator is always a dot. When they match, the raw
     * double is printed as is, e.g. 250 becomes "250.0".
     */
    private String convertWeightUnits(double weight) {
        String waterPouredProgress;
        // Only "Grams" is tested. Any other preferred unit takes the grams-to-ounces path, and
        // with Grams the input is taken as ounces.
        if (!userWaterWeightUnits.equals(mBrew.getWaterWeightUnits())) {
            if (userWaterWeightUnits.equals("Grams")) {
                double convertedWeight = Utils.convertOunceToGrams(weight);
                waterPouredProgress = String.format(Locale.US, "%.1f", convertedWeight);
            } else {
                double convertedWeight = Utils.convertGramsToOunce(weight);
                waterPouredProgress = String.format(Locale.US, "%.1f", convertedWeight);
            }
        } else {
            waterPouredProgress = String.valueOf(weight);
        }

        return waterPouredProgress;
    }

    /**
     * Joins the step titles with " • ", e.g. Bloom, Pour, Wait gives "Bloom • Pour • Wait". It
     * also records whether any step starts the elapsed timer.
     */
    private void loadHeaderStatus() {
        String insertString = "";
        for (int i = 0; i < mBrew.getBrewSteps().size(); ++i) {

            // requireNonNull throws NullPointerException on a null step instead of printing "null"
            // in the header.
            if (Objects.requireNonNull(mBrew.getBrewSteps().get(i)).isStartTimer()) {
                hasElaspseTimerBeenSet = true;
            }

            if (i != 0) {
                insertString += " • ";
            }
            insertString += Objects.requireNonNull(mBrew.getBrewSteps().get(i)).getTitle();
        }
        mHeaderStatusTextView.setText(insertString);
        // The plain string is kept so updateUIStatus can split it again and bold one entry per
        // step without reading the Realm list.
        initialHeaderString = insertString;
    }

    /**
     * Marks the count-up as started before creating it, so setCountUpTimer never starts a second
     * one.
     */
    private void startElapsedTimer() {
        hasElapsedTimerStarted = true;
        mCountUpTimer = new CountUpTimer(500) {
            @Override
            public void onTick(long elapsedTime) {
                // Adds 1000 ms before splitting into minutes and seconds, so the label runs one
                // second ahead: 59,500 ms becomes 60,500, giving 1 minute and 60 - 60 = 0 seconds,
                // shown as " 1m:00s" (%2d pads the minutes with a space).
                String duration = String.format(Locale.getDefault(), "%2dm:%02ds",
                        TimeUnit.MILLISECONDS.toMinutes(elapsedTime + 1000),
                        TimeUnit.MILLISECONDS.toSeconds((elapsedTime + 1000)) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(elapsedTime + 1000))
                );
                mElapseTimeTextView.setText(getString(R.string.elapsed_time, duration));
                // Truncates to whole seconds and adds one to match the label, e.g. 59,500 ms gives
                // 59 + 1 = 60.
                mElapsedTime = (TimeUnit.MILLISECONDS.toSeconds(elapsedTime)) + 1;
            }
        };
        mCountUpTimer.start();
    }


    /**
     * Bolds the current step's title in the header, or shows the plain header once every step is
     * done, then adds the water for the step just reached.
     */
    private void updateUIStatus() {
        if (currentStep != totalSteps) {
            // String.split takes a regular expression, so the separator is quoted to match it
            // literally.
            String[] separatedTitle = initialHeaderString.split(Pattern.quote(" • "));
            // split drops trailing empty pieces, so the array can be shorter than the step count.
            // The guard avoids indexing past its end, and in that case the header is left
            // unchanged.
            if (currentStep < separatedTitle.length) {
                // Bold is done with HTML tags that Utils.fromHtml turns into styled text.
                separatedTitle[currentStep] = "<b>" + separatedTitle[currentStep] + "</b>";
                String joinedText = TextUtils.join(" • ", separatedTitle);

                mHeaderStatusTextView.setText(Utils.fromHtml(joinedText));
            }
        } else {
            mHeaderStatusTextView.setText(initialHeaderString);
        }

        //Update water poured remaining amount
        updateWaterPouredUI();
    }

    /**
     * Formats the poured amount in the user's units over the precomputed total, using the divider
     * string resource.
     */
    private void updateWaterPouredTextView(double currentWaterPoured) {
        String waterPouredProgress = convertWeightUnits(currentWaterPoured);

        mWaterRemainTextView.setText(getString(R.string.divider, waterPouredProgress, totalWaterWeightConverted));
    }

    /**
     * Adds the weight of the step just reached, so the counter shows the water to pour by the end
     * of that step. For pours of 50 and then 150, it reads 50 at start and 200 after advancing.
     */
    private void updateWaterPouredUI() {
        if (currentStep != mSteps.size()) {
            try {
                // Coffee-weight steps add nothing, so only water counts toward the total and the
                // progress bar.
                if (!mSteps.get(currentStep).isWeightCoffee()) {
                    double currentTotalWaterPoured = waterPoured + (mSteps.get(currentStep).getWeight());
                    waterPoured = currentTotalWaterPoured;

                    updateWaterPouredTextView(waterPoured);
                    updateWaterProgressBar();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Progress and the bar's max are both in the brew's units, so no conversion is needed.
     * intValue truncates, e.g. 37.9 gives 37.
     */
    private void updateWaterProgressBar() {

        Double waterDecimal = waterPoured;

        // The animated overload of setProgress exists only from API 24 (Nougat). Older devices
        // jump straight to the value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mProgressBar.setProgress(waterDecimal.intValue(), true);
        } else {
            mProgressBar.setProgress(waterDecimal.intValue());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This Realm instance is closed in onDestroy, and the countdown's onFinish checks it to
        // tell whether the screen is gone.
        realm = Realm.getDefaultInstance();


        //Load Dark mode
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        isDark = prefs.getBoolean("nightMode", false);

        // The theme has to be set before setContentView, or the layout inflates with the default
        // theme.
        if (isDark == true) {
            setTheme(R.style.Dark);
        }


        final String id = getIntent().getStringExtra("id");
        Boolean isPurchased = QueryPreferences.getPurchased(this);
        userWaterWeightUnits = QueryPreferences.getWaterWeightUnits(this);


        setContentView(R.layout.activity_start_brew);


        //Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Ads
        mAdView = findViewById(R.id.adView);
        // Buyers get the ad view hidden with GONE, so it takes no space. Everyone else gets the ad
        // SDK initialised and a request loaded.
        if (isPurchased == true) {
            //remove the ad and ad space above the ad
            mAdView.setVisibility(View.GONE);
        } else {
            MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_start_brew_ad_unit_id));
            mAdView.loadAd(Utils.getAdRequest());
            mAdView.setVisibility(View.VISIBLE);
        }


        mToolbar = findViewById(R.id.toolbar);
        CoordinatorLayout mCoordinatorLayout = findViewById(R.id.coordinator_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mHeaderStatusTextView = findViewById(R.id.text_view_brew_status);
        mTimerTextView = findViewById(R.id.text_view_timer);


        setSupportActionBar(mToolbar);

        //Remove the default title
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        //Add back button to the toolbar
        mToolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back));
        //Back button listener
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go back
                StartBrewActivity.super.onBackPressed();
            }
        });


        //Change colours if in darkmode
        if (isDark == true) {
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            mCoordinatorLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            mRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            mHeaderStatusTextView.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            mTimerTextView.setBackgroundColor(ContextCompat.getColor(this, R.color.black));

            // Two progress bar views exist in the layout, and the one matching the theme is used
            // and made visible.
            mProgressBar = findViewById(R.id.customProgress_dark);

        } else {
            mProgressBar = findViewById(R.id.customProgress);
        }


        //Make the progress bar visible
        mProgressBar.setVisibility(View.VISIBLE);

        //Load the activity data
        RealmQuery<Brew> query = realm.where(Brew.class);
        query.equalTo("id", id);
        // first() on the results throws when no brew has the given id.
        mBrew = query.findAll().first();


        // Steps are copied into a plain ArrayList that the adapter and all index lookups share.
        for (int i = 0; i < mBrew.getBrewSteps().size(); i++) {
            mSteps.add(mBrew.getBrewSteps().get(i));
        }

        //set the num of steps
        totalSteps = mSteps.size();

        //assign the UI to the object
        mPlayButton = findViewById(R.id.button_start);
        mElapseTimeTextView = findViewById(R.id.text_view_elapsed_time);
        mSkipImageButton = findViewById(R.id.imageButton_right);
        // Created once, played when each countdown finishes, and released in onDestroy.
        mPlayer = MediaPlayer.create(this, R.raw.notification_sound);//Alarm sound
        mWaterRemainTextView = findViewById(R.id.text_view_water_remain);
        mPauseResumeButton = findViewById(R.id.imageButton_pause);
        mStepFinishStepButton = findViewById(R.id.button_step_finish);//step complete button
        mCompleteButton = findViewById(R.id.button_complete);
        mCompleteActualButton = findViewById(R.id.button_brew_complete);


        final LinearLayoutManager layoutManager = new LinearLayoutManager(StartBrewActivity.this, LinearLayoutManager.HORIZONTAL, false);


        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new brewAdapter(mSteps);
        mRecyclerView.setAdapter(mAdapter);

        // Add snap helper and decorator
        SnapHelper snapHelper = new PagerSnapHelper();
        // PagerSnapHelper settles the list on one step per fling, like a pager.
        snapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.addItemDecoration(new LinePagerIndicatorDecoration());


        //pause button
        mPauseResumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the action now available: pause while running, resume while
                // paused. The pause button is hidden during action steps, which have no countdown.
                if (isPause) {
                    mPauseResumeButton.setImageResource(R.drawable.ic_pause);
                    isPause = !isPause;

                    mCountDownTimer.resume();

                } else {
                    mPauseResumeButton.setImageResource(R.drawable.ic_resume);
                    isPause = !isPause;
                    mCountDownTimer.pause();
                }
            }
        });



        //skip button
        mSkipImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping does nothing once every step is done.
                if (currentStep != totalSteps) {
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                    // The next step's timer runs from the start, so a paused state is dropped.
                    isPause = false;
                    mPauseResumeButton.setImageResource(R.drawable.ic_pause);

                    // currentStep moves before updateUIStatus so the new step's water is added and
                    // its title bolded.
                    currentStep += 1;
                    updateUIStatus();
                    // Both the new and the old positions are rebound so the highlight moves from
                    // one to the other.
                    mAdapter.notifyItemChanged(currentStep);
                    mAdapter.notifyItemChanged(currentStep - 1);
                    mRecyclerView.smoothScrollToPosition(currentStep);

                    //Is this second last step?
                    if (currentStep == (totalSteps - 1)) {
                        //show complete button
                        mCompleteButton.setVisibility(View.VISIBLE);
                    }

                    //set the next timer status
                    setTimer();
                }
            }
        });


        //Update the water poured progress label & set max
        Double totalWaterWeight = mBrew.getTotalWaterWeight();
        // Formatted once here because every later progress label reuses it.
        totalWaterWeightConverted = convertWeightUnits(totalWaterWeight);
        mWaterRemainTextView.setText(getString(R.string.water_poured_progress, totalWaterWeightConverted));
        //Set max for progress bar
        mProgressBar.setMax(totalWaterWeight.intValue());

        //Update headerStatus
        loadHeaderStatus();


        //Start button
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before notifyItemChanged(0) so the rebind highlights step 0.
                hasStarted = true;

                //show the skip and pause buttons
                mSkipImageButton.setVisibility(View.VISIBLE);
                mPauseResumeButton.setVisibility(View.VISIBLE);
                mPlayButton.setVisibility(View.INVISIBLE);

                // setTimer handles step 0 and hides skip and pause again if that step needs an
                // action.
                setTimer();

                mAdapter.notifyItemChanged(0);
                mRecyclerView.smoothScrollToPosition(0);
                // Bolds the first title and adds the first step's water.
                updateUIStatus();
            }
        });


        //Complete Button
        mCompleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                completeActivity();
            }
        });

        //Complete Button
        mCompleteActualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The early complete button and the end-of-brew button both finish the same way.
                completeActivity();
            }
        });

        //Step complete button
        mStepFinishStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Action steps move on only through this button. It hides itself until the next
                // action step shows it again.
                mStepFinishStepButton.setVisibility(View.INVISIBLE);
                currentStep += 1;

                // Here the complete-button check runs before updateUIStatus. The skip path runs it
                // after, with the same result.
                if (currentStep == (totalSteps - 1)) {
                    //show complete button
                    mCompleteButton.setVisibility(View.VISIBLE);
                }

                updateUIStatus();
                mAdapter.notifyItemChanged(currentStep);
                mAdapter.notifyItemChanged(currentStep - 1);
                mRecyclerView.smoothScrollToPosition(currentStep);
                // Sets up the step just reached, either a new countdown, another action step or
                // the end state.
                setTimer();
            }
        });
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        // Ad view is destroyed before the superclass teardown.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();

        // A countdown still running may finish after this point. Its onFinish checks
        // realm.isClosed and then does nothing.
        realm.close();//closes instance
        if (mCountUpTimer != null) {
            mCountUpTimer.stop();
        }
        // Releases the player created in onCreate. It cannot be used after this.
        mPlayer.stop();
        mPlayer.release();


    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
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

    /**
     * With no flagged step, the count-up starts on the first call, which is the start button's
     * setTimer. Otherwise it starts when a flagged step is reached, e.g. for Bloom, Pour
     * (flagged), Wait it starts on reaching Pour.
     */
    public void setCountUpTimer() {

        if (!hasElaspseTimerBeenSet && !hasElapsedTimerStarted) {
            hasElapsedTimerStarted = true;
            startElapsedTimer();

        } else if (!hasElapsedTimerStarted && (mSteps.get(currentStep).isStartTimer())) {
            startElapsedTimer();
        }
    }


    /**
     * Sets up whatever currentStep points at: a finish button for an action step, a countdown for
     * a timed step, or the end state once currentStep equals totalSteps.
     */
    public void setTimer() {

        //check if this is the last step
        if (currentStep == totalSteps - 1) {
            // From the last step onward the toolbar's back arrow is removed and nothing here
            // restores it.
            mToolbar.setNavigationIcon(null);//remove the back button
        }

        if (currentStep != totalSteps) {

            setCountUpTimer();//start the elapsed timer if applicable

            // Action steps get no countdown. Only the finish button stays visible.
            if (mSteps.get(currentStep).isRequiresAction()) {
                //Make only the complete button visible
                showStepFinishButton();
                mSkipImageButton.setVisibility(View.INVISIBLE);
                mPauseResumeButton.setVisibility(View.INVISIBLE);

            } else {
                mSkipImageButton.setVisibility(View.VISIBLE);
                mPauseResumeButton.setVisibility(View.VISIBLE);

                // Durations are stored in seconds, e.g. 30 becomes 30,000 ms.
                int timerDuration = mSteps.get(currentStep).getDuration() * 1000;
                CountDownTimerWithPause countDownTimerWithPause = new CountDownTimerWithPause(timerDuration, 1000, true) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Shows the whole seconds left, truncated, e.g. 29,400 ms shows 29.
                        mTimerTextView.setText(String.valueOf(millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {

                        if (!realm.isClosed()) {
                            mPlayer.start();

                            // Advancing here follows the same order as skip: step index, header
                            // and water, complete button, then rebinding the two positions.
                            currentStep += 1;
                            updateUIStatus();
                            //Is this second last  step?
                            if (currentStep == (totalSteps - 1)) {
                                //show complete button
                                mCompleteButton.setVisibility(View.VISIBLE);
                            }
                            mAdapter.notifyItemChanged(currentStep);
                            mAdapter.notifyItemChanged(currentStep - 1);
                            mRecyclerView.smoothScrollToPosition(currentStep);


                            // Chains straight into the next timed step. An action step instead
                            // starts the elapsed timer if flagged and waits for the finish button.
                            // The isFinishing check avoids touching views while the screen is closing.
                            if (currentStep != totalSteps && (mSteps.get(currentStep).isRequiresAction())) {
                                setCountUpTimer();
                                if (!isFinishing()) {
                                    mSkipImageButton.setVisibility(View.INVISIBLE);
                                    mPauseResumeButton.setVisibility(View.INVISIBLE);
                                    showStepFinishButton();
                                }
                            } else {
                                // For a timed step this builds the next countdown. Once
                                // currentStep equals totalSteps it shows the end state.
                                setTimer();
                            }
                        }
                    }

                };
                // The field receives what create() returns, and the pause and skip buttons act on
                // it.
                mCountDownTimer = countDownTimerWithPause.create();
            }
        } else {
            // End state: only the final complete button remains and the timer text is cleared.
            mSkipImageButton.setVisibility(View.INVISIBLE);
            mPauseResumeButton.setVisibility(View.INVISIBLE);
            mCompleteActualButton.setVisibility(View.VISIBLE);
            mCompleteButton.setVisibility(View.INVISIBLE);
            mTimerTextView.setText("");
        }
    }

    /**
     * Clears the countdown number, since action steps have no duration to show.
     */
    public void showStepFinishButton() {
        mTimerTextView.setText("");
        mStepFinishStepButton.setVisibility(View.VISIBLE);
    }


    /**
     * stepList is the same list as mSteps. Highlighting reads currentStep and hasStarted from the
     * activity, so positions must be rebound whenever currentStep changes.
     */
    public class brewAdapter extends RecyclerView.Adapter<brewAdapter.brewListViewHolder> {

        private ArrayList<BrewStep> stepList;

        public brewAdapter(ArrayList<BrewStep> stepList) {
            this.stepList = stepList;
        }

        @Override
        public int getItemCount() {
            return stepList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull brewListViewHolder brewListViewHolder, int i) {
            BrewStep brewStep = stepList.get(i);
            brewListViewHolder.bindStepItem(brewStep);

            // Only the current step is drawn with the brew's dark colour, and only after the start
            // button has been pressed. Every other row gets the theme's plain colours.
            if ((i == currentStep && hasStarted == true)) {

                if (isDark == true) {
                    brewListViewHolder.relativeLayout.setBackgroundColor(ContextCompat.getColor(StartBrewActivity.this, R.color.black));
                } else {
                    brewListViewHolder.relativeLayout.setBackgroundColor(ContextCompat.getColor(StartBrewActivity.this, R.color.blue_grey));
                }

                brewListViewHolder.commentsTextView.setTextColor(ContextCompat.getColor(StartBrewActivity.this, R.color.text_colour));


                // The brew's stored dark colour is passed straight to setBackgroundColor as a
                // colour int.
                brewListViewHolder.contentRelativeLayout.setBackgroundColor(mBrew.getColourDark());//custom colour


                // Empty the timer for steps that need an action
                if (!hasStarted) {
                    if (brewStep.isRequiresAction()) {
                        mTimerTextView.setText("");
                    } else {
                        mTimerTextView.setText(String.valueOf(brewStep.getDuration()));
                    }
                }
            } else {

                // Non-current rows get the same text colour as the current one and differ only in
                // background.
                brewListViewHolder.commentsTextView.setTextColor(ContextCompat.getColor(StartBrewActivity.this, R.color.text_colour));


                if (isDark == true) {
                    brewListViewHolder.contentRelativeLayout.setBackgroundColor(ContextCompat.getColor(StartBrewActivity.this, R.color.black));
                    brewListViewHolder.relativeLayout.setBackgroundColor(ContextCompat.getColor(StartBrewActivity.this, R.color.black));

                } else {
                    brewListViewHolder.contentRelativeLayout.setBackgroundColor(ContextCompat.getColor(StartBrewActivity.this, R.color.dark_blue_grey));
                    brewListViewHolder.relativeLayout.setBackgroundColor(ContextCompat.getColor(StartBrewActivity.this, R.color.blue_grey));
                }
            }
        }

        @NonNull
        @Override
        public brewListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without attaching, as RecyclerView adds the view itself.
            return new brewListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_brew_live, parent, false));
        }

        public class brewListViewHolder extends RecyclerView.ViewHolder {

            private TextView timeTextView, titleTextView, commentsTextView;
            private BrewStep daStep;
            public RelativeLayout relativeLayout, contentRelativeLayout;

            public brewListViewHolder(View view) {
                super(view);

                relativeLayout = view.findViewById(R.id.relative_layout);
                timeTextView = view.findViewById(R.id.text_view_time);
                titleTextView = view.findViewById(R.id.text_view_title);
                contentRelativeLayout = view.findViewById(R.id.relative_layout_main_content);
                commentsTextView = view.findViewById(R.id.text_view_comments);
            }


            /**
             * Action steps show no duration, and timed steps show their seconds with the suffix
             * string.
             */
            public void bindStepItem(BrewStep step) {
                this.daStep = step;

                if (daStep.isRequiresAction()) {
                    timeTextView.setText("");
                } else {
                    timeTextView.setText(getString(R.string.seconds_suffix, String.valueOf(step.getDuration())));
                }

                String comments = step.getComments();
                // The comments row is removed from the layout when there is nothing to show, so it
                // takes no space.
                if (comments != null && !comments.isEmpty()) {
                    commentsTextView.setVisibility(View.VISIBLE);
                    commentsTextView.setText(step.getComments());
                } else {
                    commentsTextView.setVisibility(View.GONE);
                }

                if (step.getTitle() != null) {
                    // A zero weight shows just the upper-cased title with no amount.
                    if (step.getWeight() == 0) {
                        titleTextView.setText(step.getTitle().toUpperCase());
                    } else {

                        // Same conversion rule as convertWeightUnits. The string resource is
                        // chosen by the user's unit so the label matches the converted number.
                        if (!userWaterWeightUnits.equals(mBrew.getWaterWeightUnits())) {

                            double weight = step.getWeight();
                            if (userWaterWeightUnits.equals("Grams")) {

                                double convertedWeight = Utils.convertOunceToGrams(weight);
                                String waterPouredProgress = String.format(Locale.US, "%.1f", convertedWeight);
                                titleTextView.setText(getString(R.string.brew_step_title_grams, step.getTitle().toUpperCase(), waterPouredProgress));


                            } else {

                                double convertedWeight = Utils.convertGramsToOunce(weight);
                                String waterPouredProgress = String.format(Locale.US, "%.1f", convertedWeight);
                                titleTextView.setText(getString(R.string.brew_step_title_ounce, step.getTitle().toUpperCase(), waterPouredProgress));

                            }

                        } else {

                            // When the units match, the raw double is shown, e.g. 50 becomes
                            // "50.0".
                            if (userWaterWeightUnits.equals("Grams")) {
                                titleTextView.setText(getString(R.string.brew_step_title_grams, step.getTitle().toUpperCase(), String.valueOf(step.getWeight())));
                            } else {
                                titleTextView.setText(getString(R.string.brew_step_title_ounce, step.getTitle().toUpperCase(), String.valueOf(step.getWeight())));
                            }
                        }
                    }
                }
            }
        }
    }
}

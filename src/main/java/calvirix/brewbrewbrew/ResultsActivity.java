/*
 * Lets the user rate and annotate a coffee brew and saves the result as a Log in Realm, either as
 * a new Log from a Brew just brewed or as an edit of an existing Log. onCreate reads the intent
 * extras, looks up the Brew or Log, fills the form from it with water and temperature converted
 * into the preferred units, and wires the buttons. Two rows of mutually exclusive tag buttons keep
 * their state in six boolean fields. updateTextView turns those flags into an observation and a
 * suggestion, and setLogValues turns them into the log's two tags. The log buttons call
 * perfromLogAction, which saves through setLogValues and then returns to MainActivity; the Realm
 * opened in onCreate is closed in onDestroy.
 */
package calvirix.brewbrewbrew;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import calvirix.brewbrewbrew.Helpers.QueryPreferences;
import calvirix.brewbrewbrew.Helpers.Utils;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ResultsActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; mBrew and mLog are managed objects of this
     * instance, so they are only usable between those two calls.
     */
    private Realm realm;
    /**
     * Brew duration passed in the "elapsedTime" extra; saved only on a new log, where it is cast
     * to int.
     */
    private long mElapsedTime;
    /**
     * Taste tag flags for the top row. The button handlers keep at most one of Sour, Sweet and
     * Bitter true, and likewise Light, Balanced and Heavy for the second row. setLogValues and
     * updateTextView rely on this when they pick the first true flag.
     */
    private boolean Sour;
    private boolean Sweet;
    private boolean Bitter;
    private boolean Light;
    private boolean Balanced;
    private boolean Heavy;
    private Button mLogButton;
    private CheckBox mPressureCheckbox;
    /**
     * True when the intent's "editLog" extra asks to edit mLog; false means a new Log is built
     * from mBrew. It chooses the query in onCreate, the source of the form values, and whether
     * setLogValues updates in place or copies a new object.
     */
    private boolean fromLog;
    private EditText mPressureEditText;
    private EditText mGrinderSettingEditText;
    private CheckBox mRoastDateCheckbox;
    private CheckBox mGrindSettingCheckbox;
    /**
     * Night mode preference, read once in onCreate; decides both the theme and the grey used for
     * unselected tag buttons.
     */
    private boolean isDark;
    private EditText mRoastDateEditText;
    private CheckBox mGrinderCheckbox;
    private EditText mGrinderEditText;
    private Spinner mRoastLevelSpinner;
    private CheckBox mRoastLevelCheckbox;
    private EditText mCommentsEditText;
    private CheckBox mCoffeeCheckbox;
    private CheckBox mWaterCheckbox;
    private Button mCancelButton;
    private CheckBox mTempCheckbox;
    private EditText mCoffeeEditText;
    private EditText mWaterEditText;
    private EditText mBeanNameEditText;
    private EditText mTempEditText;
    private Button mSourButton;
    private Button mSweetButton;
    private Button mBitterButton;
    private Button mLightButton;
    private Button mBalancedButton;
    private Button mHeavyButton;
    private TextView mObservationTextView;
    private TextView mSuggestionTextView;
    private Spinner mPrefixSpinner;
    private Spinner mPrefix2Spinner;
    private MaterialRatingBar mStarRatingBar;
    /**
     * Assigned only when not editing a log, so it stays null when fromLog is true; the cancel
     * handler checks for that.
     */
    private Brew mBrew;
    /**
     * The Log being edited; assigned only when fromLog is true.
     */
    private Log mLog;
    private Button mLogBottomButton;

    /**
     * Subtracts the epoch milliseconds and converts with TimeUnit.convert, which truncates toward
     * zero: a gap of 47 hours gives 1 day, and a datePost later than dateNow gives a negative
     * count.
     */
    private long getDateDiff(Date datePost, Date dateNow, TimeUnit timeUnit) {
        long diffInMillisec = dateNow.getTime() - datePost.getTime();
        return timeUnit.convert(diffInMillisec, TimeUnit.MILLISECONDS);
    }

    /**
     * Passes the managed mLog when editing or a fresh unmanaged Log otherwise. The save finishes
     * before MainActivity starts, so the next screen sees the committed data.
     */
    private void perfromLogAction() {
        // Update the Log's data
        if (fromLog) {
            setLogValues(mLog);
        } else {
            // Creating a new Log from a Brewed Brew
            setLogValues(new Log());
        }
        // The "loadLog" extra is for MainActivity to read; this activity is not finished here.
        Intent intent = new Intent(ResultsActivity.this, MainActivity.class);
        intent.putExtra("loadLog", true);
        startActivity(intent);
    }

    /**
     * Copies the form into the given log. For an edit the log is managed, so every setter must run
     * inside the transaction begun below. For a new log the object is unmanaged, is filled freely,
     * and is only persisted by copyToRealm at the end, together with a brew count increment on
     * mBrew.
     */
    private void setLogValues(Log log) {
        // Each box starts from the log's stored value, which a box that fails to parse keeps.
        double temp = log.getTemp();
        double coffeeWeight = log.getCoffeeWeight();
        double waterWeight = log.getWaterWeight();
        double pressure = log.getPressure();
        // The rating bar returns a float, and Math.round rounds half up, so 3.5 stars is stored as
        // 4.
        int rating = Math.round(mStarRatingBar.getRating());
        String comment = mCommentsEditText.getText().toString();

        // Each parse has its own try, so a field that fails keeps its stored value and the
        // fields after it are still read; the log is still saved.
        try {
            // An unchecked box is not parsed at all, so its text may hold anything.
            if (mWaterCheckbox.isChecked()) {
                waterWeight = Double.parseDouble(mWaterEditText.getText().toString());
            }
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        try {
            if (mCoffeeCheckbox.isChecked()) {
                coffeeWeight = Double.parseDouble(mCoffeeEditText.getText().toString());
            }
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        try {
            if (mTempCheckbox.isChecked()) {
                temp = Double.parseDouble(mTempEditText.getText().toString());
            }
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        try {
            if (mPressureCheckbox.isChecked()) {
                pressure = Double.parseDouble(mPressureEditText.getText().toString());
            }
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }

        // The transaction opens only after all the parsing above, so a NumberFormatException can
        // never leave it open; a managed Log accepts writes only inside a transaction.
        if (fromLog) {
            realm.beginTransaction();
        } else {
            // A new log takes its brew id, colour and name from mBrew.
            log.setBrewId(mBrew.getId());
            log.setColour(mBrew.getColour());
            log.setBrewName(mBrew.getBrewName());
        }

        // A checked box with empty text leaves the stored roast date and bean age unchanged. If
        // the text fails to parse, the date is still stored but the bean age keeps its old value.
        if (mRoastDateCheckbox.isChecked()) {
            String roastDate = mRoastDateEditText.getText().toString();
            if (!roastDate.isEmpty()) {
                log.setRoastedDate(roastDate);
                // Same dd/MM/yy pattern that updateLabel writes. For a two-digit year
                // SimpleDateFormat picks the century that puts the date within 80 years before and
                // 20 years after the formatter's creation.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy");
                try {
                    // getDateAgo measures from now and returns a short age such as "5d" or "3w".
                    String beanAge = getDateAgo(simpleDateFormat.parse(roastDate));
                    log.setBeanAge(beanAge);
                } catch (ParseException exception) {
                    exception.printStackTrace();
                }
            }
        } else {
            // Set null in case this is a Logged & Brewed Brew.
            log.setRoastedDate(null);
            log.setBeanAge(null);
        }

        // Rating, comment, units and both prefixes are written whatever the checkboxes say. The
        // units come from the current preferences, since the form shows its values converted into
        // those units.
        log.setRating(rating);
        log.setComment(comment);
        String tempUnits = QueryPreferences.getTempUnits(this);
        log.setTempUnits(tempUnits);
        String waterWeightUnits = QueryPreferences.getWaterWeightUnits(this);
        log.setWaterWeightUnits(waterWeightUnits);
        log.setBeanName(mBeanNameEditText.getText().toString());
        log.setPrefix1(mPrefixSpinner.getSelectedItem().toString());
        log.setPrefix2(mPrefix2Spinner.getSelectedItem().toString());
        // The first true flag wins, and because each row allows only one selection this stores the
        // chosen tag's string resource, or null when nothing is selected. onCreate maps these
        // strings back to the flags when the log is edited.
        if (Sour) {
            log.setTag1(getString(R.string.Sour));
        } else if (Sweet) {
            log.setTag1(getString(R.string.Sweet));
        } else if (Bitter) {
            log.setTag1(getString(R.string.Bitter));
        } else {
            log.setTag1(null);
        }
        if (Light) {
            log.setTag2(getString(R.string.Light));
        } else if (Balanced) {
            log.setTag2(getString(R.string.Balanced));
        } else if (Heavy) {
            log.setTag2(getString(R.string.Heavy));
        } else {
            log.setTag2(null);
        }
        // Unchecked water and coffee boxes leave the log's weights untouched, while unchecked
        // temperature and pressure are reset to 0 below rather than kept.
        if (mWaterCheckbox.isChecked()) {
            log.setWaterWeight(waterWeight);
        }
        if (mCoffeeCheckbox.isChecked()) {
            log.setCoffeeWeight(coffeeWeight);
        }
        if (mTempCheckbox.isChecked()) {
            log.setTemp(temp);
        } else {
            log.setTemp(0);
        }
        if (mPressureCheckbox.isChecked()) {
            log.setPressure(pressure);
        } else {
            log.setPressure(0);
        }
        if (mRoastLevelCheckbox.isChecked()) {
            log.setRoast(mRoastLevelSpinner.getSelectedItem().toString());
        } else {
            log.setRoast(null);
        }
        if (mGrindSettingCheckbox.isChecked()) {
            log.setGrindSize(mGrinderSettingEditText.getText().toString());
        } else {
            log.setGrindSize(null);
        }
        if (mGrinderCheckbox.isChecked()) {
            log.setGrinderName(mGrinderEditText.getText().toString());
        } else {
            log.setGrinderName(null);
        }

        // Ends the edit transaction begun above; a new log skips this and is saved in the block
        // below.
        if (fromLog) {
            // If editing an existing log, then commit the changes to realm.
            realm.commitTransaction();
        }

        // Only if creating a new log from a Brewed Brew
        if (!fromLog) {
            // Set on the unmanaged object before copyToRealm, so the brew link and brew time are
            // persisted with it.
            log.setBrew(mBrew);
            log.setBrewTime((int) mElapsedTime);

            // Increase the brew count
            int brewCount = mBrew.getBrewCount();
            // The count is read before the transaction and written inside it, adding one and
            // stamping the last brewed time; mBrew is managed, so this write needs the
            // transaction.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    mBrew.setBrewCount(brewCount + 1);
                    mBrew.setLastBrewed(new Date());
                }
            });

            // copyToRealm persists the unmanaged log with every field set above; the log object
            // passed in stays unmanaged.
            realm.beginTransaction();
            realm.copyToRealm(log);
            realm.commitTransaction();
        }
    }

    /**
     * Tints a tag button orange when its flag is now true, otherwise back to the theme's
     * unselected grey. That grey must match the one onCreate and the row handlers use, or a
     * deselected button would look different from an untouched one.
     */
    private void tagPressed(View v, boolean condition, int position) {
        Button button = (Button) v;
        if (condition) {
            Utils.setTint(button.getBackground(), ContextCompat.getColor(this, R.color.md_orange_A200));
        } else {
            if (isDark) {
                Utils.setTint(button.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_grey_600));
            } else {
                Utils.setTint(button.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.dark_grey));
            }
        }
    }

    /**
     * Shared by the date picker listener and updateLabel. It starts at now, then holds the last
     * picked date so the picker reopens on it.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * Stores the picked date, writes it into the roast date box and checks that box, so a picked
     * date is saved without a separate tick.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            updateLabel();
            mRoastDateCheckbox.setChecked(true);
        }

    };

    /**
     * Writes myCalendar as dd/MM/yy, the pattern setLogValues parses back to compute the bean age.
     */
    private void updateLabel() {
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        mRoastDateEditText.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Builds the hint from the two tag rows. Sour or bitter adds an extraction note and a grind
     * change; light or heavy adds a strength note and a ratio change. Sweet, balanced or no
     * selection add nothing, and both texts are hidden when neither row adds anything.
     */
    private void updateTextView() {

        String observation = "";
        String suggestion = "";

        // s1 and s2 hold the top row's observation and suggestion, s3 and s4 the second row's; an
        // empty string means that row adds nothing.
        String s1 = "";
        String s2 = "";
        String s3 = "";
        String s4 = "";

        // Tags Comparison
        if (Sour) {
            s1 = "underextracted";
            s2 = "finer grind size";
        } else if (Sweet) {
            // do nothing
        } else if (Bitter) {
            s1 = "overextracted";
            s2 = "coarsen grind size";
        }
        // Tags Comparison
        if (Light) {
            s3 = "weak";
            s4 = "increase coffee to water ratio";
        } else if (Balanced) {
            // do nothing
        } else if (Heavy) {
            s3 = "strong";
            s4 = "decrease coffee to water ratio";
        }

        // Sweet and Balanced leave their strings empty, so they hide the hint just as no selection
        // does.
        if (s1.equals("") && s3.equals("")) {
            // Tags are disabled
            observation = "";
            suggestion = "";
            mObservationTextView.setText(observation);
            mSuggestionTextView.setText(suggestion);
            mObservationTextView.setVisibility(View.GONE);
            mSuggestionTextView.setVisibility(View.GONE);
        } else {
            // Tags are enabled
            mObservationTextView.setVisibility(View.VISIBLE);
            mSuggestionTextView.setVisibility(View.VISIBLE);
            // Only the second row contributes when s1 is empty, and only the top row when s3 is
            // empty. With both, Sour and Heavy give "underextracted and strong brew" and "finer
            // grind size and/or decrease coffee to water ratio".
            if (s1.equals("")) {
                observation = s3 + " brew";
                suggestion = s4;
            } else if (s3.equals("")) {
                observation = s1 + " brew";
                suggestion = s2;
            } else {
                observation = s1 + " and " + s3 + " brew";
                suggestion = s2 + " and/or " + s4;
            }
            mObservationTextView.setText(observation);
            mSuggestionTextView.setText(suggestion);
        }
    }

    /**
     * Handles the Light, Balanced and Heavy buttons. A press toggles that button's flag and clears
     * the other two, so a second press deselects it and the row never holds two selections. The
     * other two are tinted grey, and the pressed one is tinted by its new state.
     */
    public void buttonClicked2ndRow(View view) {
        switch (view.getId()) {

            case R.id.button_light:
                // Toggling rather than setting lets a second press clear the row.
                Light = !Light;
                Balanced = false;
                Heavy = false;
                // The grey depends on the theme and matches tagPressed's unselected colour.
                if (isDark) {
                    Utils.setTint(mBalancedButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_grey_600));
                    Utils.setTint(mHeavyButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_grey_600));
                } else {
                    Utils.setTint(mBalancedButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.dark_grey));
                    Utils.setTint(mHeavyButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.dark_grey));
                }

                tagPressed(view, Light, 2);

                break;
            case R.id.button_balanced:
                Balanced = !Balanced;
                Light = false;
                Heavy = false;
                if (isDark) {
                    Utils.setTint(mLightButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_grey_600));
                    Utils.setTint(mHeavyButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_grey_600));
                } else {
                    Utils.setTint(mLightButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.dark_grey));
                    Utils.setTint(mHeavyButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.dark_grey));
                }

                tagPressed(view, Balanced, 2);

                break;
            case R.id.button_heavy:
                Heavy = !Heavy;
                Light = false;
                Balanced = false;
                if (isDark) {
                    Utils.setTint(mLightButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_grey_600));
                    Utils.setTint(mBalancedButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_grey_600));
                } else {
                    Utils.setTint(mLightButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.dark_grey));
                    Utils.setTint(mBalancedButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.dark_grey));
                }


                tagPressed(view, Heavy, 2);

                break;
        }

        // Runs after every click in the row, so the hint always matches the flags.
        updateTextView();
    }

    /**
     * Same pattern for Sour, Sweet and Bitter: toggle the pressed flag, clear and grey the other
     * two, tint the pressed one, then refresh the hint.
     */
    public void buttonClickedTopRow(View view) {
        switch (view.getId()) {
            case R.id.button_sour:
                Sour = !Sour;
                Sweet = false;
                Bitter = false;
                if (isDark) {
                    Utils.setTint(mSweetButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_grey_600));
                    Utils.setTint(mBitterButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_grey_600));
                } else {
                    Utils.setTint(mSweetButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.dark_grey));
                    Utils.setTint(mBitterButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.dark_grey));
                }

                tagPressed(view, Sour, 1);

                break;
            case R.id.button_sweet:
                Sweet = !Sweet;
                Sour = false;
                Bitter = false;
                if (isDark) {
                    Utils.setTint(mSourButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_grey_600));
                    Utils.setTint(mBitterButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_grey_600));
                } else {
                    Utils.setTint(mSourButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.dark_grey));
                    Utils.setTint(mBitterButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.dark_grey));
                }

                tagPressed(view, Sweet, 1);

                break;
            case R.id.button_bitter:
                Bitter = !Bitter;
                Sour = false;
                Sweet = false;
                if (isDark) {
                    Utils.setTint(mSweetButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_grey_600));
                    Utils.setTint(mSourButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_grey_600));
                } else {
                    Utils.setTint(mSweetButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.dark_grey));
                    Utils.setTint(mSourButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.dark_grey));
                }

                tagPressed(view, Bitter, 1);
                break;
        }

        updateTextView();
    }

    /**
     * Returns whole days under a week as "Nd", else whole weeks with truncating division: 6 days
     * gives "6d" and 20 days gives "2w". A date in the future gives a negative day count, which
     * falls in the first branch.
     */
    public String getDateAgo(Date datePost) {
        Date dateNow = new Date(System.currentTimeMillis()); // get the current date
        long days = getDateDiff(datePost, dateNow, TimeUnit.DAYS);

        if (days < 7) {
            return days + "d";
        } else {
            return (days / 7) + "w";
        }
    }

    /**
     * Starts MainActivity instead of calling super, so the default back handling, which would
     * finish this activity, does not run.
     */
    @Override
    public void onBackPressed() {
        // Return to the main screen
        Intent intent = new Intent(ResultsActivity.this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be opened before the queries below and is closed once in onDestroy.
        realm = Realm.getDefaultInstance();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        isDark = sharedPreferences.getBoolean("nightMode", false);

        // setTheme runs before setContentView, so the layout is inflated with the dark theme.
        if (isDark) {
            setTheme(R.style.Dark);
        }

        // Extras: "id" names the Brew to log and "elapsedTime" gives its duration, while "editLog"
        // and "logId" select the Log to edit.
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        mElapsedTime = intent.getLongExtra("elapsedTime", 0);
        fromLog = getIntent().getBooleanExtra("editLog", false);
        String logId = getIntent().getStringExtra("logId");

        setContentView(R.layout.activity_results_improved);

        // Query the existing Log or the Brew to create a Log from
        if (fromLog) {
            // Looks up the Log by its id and takes the first match; the form code below reads mLog
            // without a null check.
            RealmQuery<Log> logRealmQuery = realm.where(Log.class);
            logRealmQuery.equalTo("id", logId);
            RealmResults<Log> logRealmResults = logRealmQuery.findAll();

            mLog = logRealmResults.first();

        } else {
            // Create a Log from a Brew
            RealmQuery<Brew> realmQuery = realm.where(Brew.class);
            // Looks up the Brew by its id; when none matches, mBrew stays null.
            realmQuery.equalTo("id", id);
            RealmResults<Brew> realmResults = realmQuery.findAll();

            if (!realmResults.isEmpty()) {
                mBrew = realmResults.first();
            }
        }

        // Find Views
        mLogButton = findViewById(R.id.button_log);
        mCommentsEditText = findViewById(R.id.input_comments);
        mCoffeeCheckbox = findViewById(R.id.check_box_coffee);
        mWaterCheckbox = findViewById(R.id.check_box_water);
        mTempCheckbox = findViewById(R.id.check_box_temp);
        mRoastDateCheckbox = findViewById(R.id.check_box_roast_date);
        mRoastLevelCheckbox = findViewById(R.id.check_box_roast);
        mGrinderCheckbox = findViewById(R.id.checkbox_grinder);
        mGrindSettingCheckbox = findViewById(R.id.checkbox_grind_size);
        mCoffeeEditText = findViewById(R.id.edit_text_coffee);
        mWaterEditText = findViewById(R.id.edit_text_water);
        mTempEditText = findViewById(R.id.edit_text_temp);
        mRoastDateEditText = findViewById(R.id.edit_text_roast_date);
        mStarRatingBar = findViewById(R.id.starRatingBar);
        mCancelButton = findViewById(R.id.button_cancel);
        mPressureCheckbox = findViewById(R.id.check_box_pressure);
        mPressureEditText = findViewById(R.id.edit_text_pressure);
        mSourButton = findViewById(R.id.button_sour);
        mSweetButton = findViewById(R.id.button_sweet);
        mBitterButton = findViewById(R.id.button_bitter);
        mLightButton = findViewById(R.id.button_light);
        mBalancedButton = findViewById(R.id.button_balanced);
        mHeavyButton = findViewById(R.id.button_heavy);
        mObservationTextView = findViewById(R.id.text_view_observation);
        mSuggestionTextView = findViewById(R.id.text_view_suggestion);
        mGrinderEditText = findViewById(R.id.edit_text_grinder_name);
        mBeanNameEditText = findViewById(R.id.edit_text_bean_name);
        mGrinderSettingEditText = findViewById(R.id.edit_text_grinder_setting);
        mPrefixSpinner = findViewById(R.id.spinner_prefix_1);
        mPrefix2Spinner = findViewById(R.id.spinner_prefix_2);
        mRoastLevelSpinner = findViewById(R.id.spinner_roast);
        mLogBottomButton = findViewById(R.id.button_log_bottom);


        mRoastDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker on myCalendar's date; the shared listener date fills the field
                // when the user confirms.
                new DatePickerDialog(ResultsActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Create the Spinner
        // Prefix Spinner
        ArrayAdapter<CharSequence> prefixAdapter = ArrayAdapter.createFromResource(this, R.array.tag_prefix, android.R.layout.simple_spinner_item);
        // Both prefix spinners share one adapter, so a prefix has the same position in each and
        // prefixAdapter.getPosition serves both when restoring a log.
        prefixAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        mPrefixSpinner.setAdapter(prefixAdapter);
        mPrefix2Spinner.setAdapter(prefixAdapter);

        ArrayAdapter<CharSequence> roastAdapter = ArrayAdapter.createFromResource(this, R.array.roast_array, android.R.layout.simple_spinner_item);
        roastAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        mRoastLevelSpinner.setAdapter(roastAdapter);


        // All six tag buttons start grey; for an edited log the saved tags are tinted orange
        // below.
        if (isDark) {
            Utils.setTint(mSourButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_grey_600));
            Utils.setTint(mSweetButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_grey_600));
            Utils.setTint(mBitterButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_grey_600));
            Utils.setTint(mLightButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_grey_600));
            Utils.setTint(mBalancedButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_grey_600));
            Utils.setTint(mHeavyButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_grey_600));
        } else {
            Utils.setTint(mSourButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.dark_grey));
            Utils.setTint(mSweetButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.dark_grey));
            Utils.setTint(mBitterButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.dark_grey));
            Utils.setTint(mLightButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.dark_grey));
            Utils.setTint(mBalancedButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.dark_grey));
            Utils.setTint(mHeavyButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.dark_grey));
        }

        // Get the stored user preference.
        String waterUnits = QueryPreferences.getWaterWeightUnits(this);
        // The preferred units set the checkbox labels and decide whether stored values are
        // converted before display.
        String tempUnits = QueryPreferences.getTempUnits(this);
        // Water and coffee are always checked by default
        mWaterCheckbox.setChecked(true);
        // Water and coffee are the only boxes checked unconditionally; the others are checked
        // below only when the source has a value.
        mCoffeeCheckbox.setChecked(true);

        // Serve data to views
        String logWaterUnits;
        String logRoastDate;
        String logTempUnits;
        double logTemp;
        String logBeanName;
        String logGrinderName;
        String logRoastLevel;
        String logGrindSize;
        double logPressure;
        double logWaterWeight;
        double logCoffeeWeight;
        // Get data from either Log or Brew, based on case.
        if (fromLog) {

            // When editing, the rating, prefixes, tags and comment come from the log; a log
            // created from a brew starts with these blank.
            int brewRating = mLog.getRating();
            mStarRatingBar.setRating(brewRating);

            String prefix1 = mLog.getPrefix1();
            String prefix2 = mLog.getPrefix2();

            if (prefix1 != null) {
                int spinnerPosition = prefixAdapter.getPosition(prefix1);
                mPrefixSpinner.setSelection(spinnerPosition);
            }

            if (prefix2 != null) {
                int spinnerPosition = prefixAdapter.getPosition(prefix2);
                mPrefix2Spinner.setSelection(spinnerPosition);
            }

            // Initialize tag boolean values
            // in case the user starts from a Log
            String tag1 = mLog.getTag1();
            String tag2 = mLog.getTag2();

            // Restores at most one flag per row by comparing with the current string resources,
            // the same ones setLogValues stored, and tints that button orange. A stored tag that
            // matches none of them leaves the row unselected.
            if (tag1 != null) {
                // Logic + button set color
                if (tag1.equals(getString(R.string.Sour))) {
                    Sour = true;
                    Utils.setTint(mSourButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_orange_A200));
                } else if (tag1.equals(getString(R.string.Sweet))) {
                    Sweet = true;
                    Utils.setTint(mSweetButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_orange_A200));
                } else if (tag1.equals(getString(R.string.Bitter))) {
                    Bitter = true;
                    Utils.setTint(mBitterButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_orange_A200));
                }
            }

            if (tag2 != null) {
                if (tag2.equals(getString(R.string.Light))) {
                    Light = true;
                    Utils.setTint(mLightButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_orange_A200));
                } else if (tag2.equals(getString(R.string.Balanced))) {
                    Balanced = true;
                    Utils.setTint(mBalancedButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_orange_A200));
                } else if (tag2.equals(getString(R.string.Heavy))) {
                    Heavy = true;
                    Utils.setTint(mHeavyButton.getBackground(), ContextCompat.getColor(ResultsActivity.this, R.color.md_orange_A200));
                }
            }

            // These locals are filled from either the log or the brew, so the shared code below
            // can populate the form once.
            logRoastDate = mLog.getRoastedDate();
            logTemp = mLog.getTemp();
            logWaterWeight = mLog.getWaterWeight();
            logGrinderName = mLog.getGrinderName();
            logWaterUnits = mLog.getWaterWeightUnits();
            logTempUnits = mLog.getTempUnits();
            logCoffeeWeight = mLog.getCoffeeWeight();
            logBeanName = mLog.getBeanName();
            logGrindSize = mLog.getGrindSize();
            logRoastLevel = mLog.getRoast();
            logPressure = mLog.getPressure();

            mCommentsEditText.setText(mLog.getComment());
            mCommentsEditText.setSelection(mCommentsEditText.getText().length()); // Set cursor at the end
        } else {

            // A new log is prefilled from the brew, and the brew's total water weight becomes the
            // log's water weight.
            logTemp = mBrew.getTemp();
            logTempUnits = mBrew.getTempUnits();
            logWaterWeight = mBrew.getTotalWaterWeight();
            logWaterUnits = mBrew.getWaterWeightUnits();
            logCoffeeWeight = mBrew.getCoffeeWeight();
            logGrinderName = mBrew.getGrinderName();
            logBeanName = mBrew.getBeanName();
            logRoastLevel = mBrew.getRoast();
            logGrindSize = mBrew.getGrindSize();
            logPressure = mBrew.getPressure();
            logRoastDate = mBrew.getRoastDate();
        }

        // Assign/show data to views
        mCoffeeEditText.setText(String.valueOf(logCoffeeWeight));

        // Check for Blanks
        boolean beanName = Utils.hasBeanName(logBeanName);
        boolean roast = Utils.hasRoast(logRoastLevel);
        boolean grindSize = Utils.hasGrindSize(logGrindSize);
        boolean grinderName = Utils.hasGrinderName(logGrinderName);
        boolean pressure = Utils.hasValue(logPressure);
        boolean temp = Utils.hasValue(logTemp);

        if (Utils.hasRoastDate(logRoastDate)) {
            mRoastDateEditText.setText(logRoastDate);
            mRoastDateCheckbox.setChecked(true);
        }
        if (grinderName) {
            mGrinderEditText.setText(logGrinderName);
            mGrinderCheckbox.setChecked(true);
        }
        if (beanName) {
            mBeanNameEditText.setText(logBeanName);
        }
        if (roast) {
            int position = roastAdapter.getPosition(logRoastLevel);
            mRoastLevelSpinner.setSelection(position);
            mRoastLevelCheckbox.setChecked(true);
        }
        if (grindSize) {
            mGrinderSettingEditText.setText(logGrindSize);
            mGrindSettingCheckbox.setChecked(true);
        }
        // Temperatures in the log's own units are shown as stored. Any mismatch is treated as the
        // other scale: the value is converted to Fahrenheit when that is preferred, else to
        // Celsius, and then rounded with Utils.round to one place.
        if (temp) {
            // Convert logTemp to a readable temp
            if (tempUnits.equals(logTempUnits)) {
                String fTemp = String.valueOf(logTemp);
                mTempEditText.setText(fTemp);
            } else {
                // Log has opposite units
                double convertedTemp;
                if (tempUnits.equals("Fahrenheit")) {
                    convertedTemp = Utils.convertCelsiusToFahrenheit(logTemp);
                } else {
                    convertedTemp = Utils.convertFahrenheitToCelsius(logTemp);
                }
                String fTemp = String.valueOf(Utils.round(convertedTemp, 1));
                mTempEditText.setText(fTemp);
            }
            mTempCheckbox.setChecked(true);
        }
        if (pressure) {
            String fPress = String.valueOf(logPressure);
            mPressureEditText.setText(fPress);
            mPressureCheckbox.setChecked(true);
        }

        // The labels name the preferred units, matching what setLogValues writes as the log's
        // units.
        if (waterUnits.equals("Grams")) {
            mWaterCheckbox.setText("Water(g)");
        } else if (waterUnits.equals("Ounces")) {
            mWaterCheckbox.setText("Water(oz)");
        }
        if (tempUnits.equals("Celsius")) {
            mTempCheckbox.setText("Temp(C)");
        } else if (tempUnits.equals("Fahrenheit")) {
            mTempCheckbox.setText("Temp(F)");
        }

        // Set water Weight Edit Text
        if (logWaterUnits.equals(waterUnits)) {
            // Water weight is shown as stored when the units match. Otherwise it is converted into
            // the preferred unit without rounding, and any mismatch counts as the other of grams
            // and ounces.
            mWaterEditText.setText(String.valueOf(logWaterWeight));
        } else {
            String fWaterWeight;
            // Log are opposite of the user's preferred water units
            if (waterUnits.equals("Grams")) {
                // Log has ounces, convert oz to g
                double convertedWeight = Utils.convertOunceToGrams(logWaterWeight);
                fWaterWeight = String.valueOf(convertedWeight);
            } else {
                // Log has grams, convert g to oz
                double convertedWeight = Utils.convertGramsToOunce(logWaterWeight);
                fWaterWeight = String.valueOf(convertedWeight);
            }
            mWaterEditText.setText(fWaterWeight);
        }

        // Cancel Button: counts the brew without logging it
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel still counts the brew: for a new log it adds one to the brew count and
                // stamps the last brewed time without creating a log. When editing, mBrew is null,
                // so only the navigation happens.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        if (mBrew != null) {
                            int logItemBrewCount = mBrew.getBrewCount();
                            mBrew.setBrewCount(logItemBrewCount + 1);
                            mBrew.setLastBrewed(new Date());
                        }
                    }
                });

                // Returns to MainActivity without the "loadLog" extra that the log buttons send.
                Intent intent = new Intent(ResultsActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        // Log Button Listener
        mLogBottomButton.setOnClickListener(new View.OnClickListener() {
            // Both log buttons run the same save.
            @Override
            public void onClick(View v) {
                perfromLogAction();
            }
        });

        mLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perfromLogAction();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate; Realm objects read through it must not be used
        // afterwards.
        realm.close();
    }
}

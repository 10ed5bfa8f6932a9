/*
 * Collects the setup details of a brew (name, bean, weights, ratio, grinder, roast and optional
 * extras) and passes them in an intent to TechniqueActivity. onCreate reads the theme, colours,
 * brew method and edit/copy flags from the starting intent. When editing or copying, it loads the
 * stored Brew from Realm and prefills the form. Three text watchers keep coffee weight, water
 * weight and ratio consistent: the locked value stays fixed, and editing a second value recomputes
 * the third. The shared autoEdit flag stops those programmatic writes from starting further
 * recalculation. The next menu action parses the form and starts the following screen, and the
 * Realm instance opened in onCreate is closed in onDestroy.
 */
package calvirix.brewbrewbrew;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import calvirix.brewbrewbrew.Helpers.QueryPreferences;
import calvirix.brewbrewbrew.Helpers.Utils;

public class SetupBrewActivity extends AppCompatActivity {

    private EditText mBrewNameEditText;
    private EditText mCoffeeWeightEditText;
    private EditText mWaterWeightEditText;
    private EditText mRatioEditText;
    private EditText mBeanNameEditText;
    private EditText mRoastDateEditText;
    private EditText mTempEditText;
    private EditText mPressureEditText;
    private EditText mGrindSizeEditText;
    private EditText mBrewTimeEditText;
    private EditText mGrinderOtherNameEditText;
    private TextView mGrinderTypeTextView;
    private TextView mWaterTextView;
    private Spinner mRoastSpinner;
    private Spinner mGrinderTypeSpinner;
    private Spinner mGrinderNameSpinner;
    private LinearLayout mGrinderNameLinearLayout;
    private ImageButton mCoffeeImageButton;
    private ImageButton mWaterImageButton;
    private ImageButton mRatioImageButton;
    private CheckBox mRoastCheckBox;
    private CheckBox mGrindSizeCheckBox;
    private CheckBox mBrewTimeCheckBox;
    private CheckBox mRoastDateCheckBox;
    private CheckBox mTempCheckBox;
    private CheckBox mPressureCheckBox;


    /**
     * Read from the starting intent. When either flag is set, brewId selects the stored brew used
     * for prefilling, and all three values are passed on unchanged to TechniqueActivity.
     */
    private boolean fromEdit;
    private boolean fromCopy;
    private String brewId;

    /**
     * Assigned only when editing or copying; it stays null for a new brew.
     */
    private Brew mBrew;

    /**
     * Opened at the start of onCreate and closed in onDestroy, so it stays usable for the
     * activity's whole life.
     */
    private Realm realm;
    /**
     * Used as the default brew name for a new brew and forwarded to the next screen.
     */
    private String brewMethod;
    /**
     * Taken from the intent, falling back to the accent colour, and only forwarded to the next
     * screen.
     */
    private int colourDark;
    private int colour;

    /**
     * Records which of coffee, water and ratio is held fixed. Each lock button sets exactly one of
     * the three to true. Ratio starts locked, but its field stays enabled until its button is
     * actually pressed.
     */
    private boolean lockCoffee = false;
    private boolean lockWater = false;
    private boolean lockRatio = true;
    /**
     * Set to true around every setText made by a watcher. setText runs the target field's watcher
     * straight away, and that watcher returns early while this is true. As a result, one user edit
     * recomputes only one other field instead of bouncing between them.
     */
    private boolean autoEdit = false;

    /**
     * Starts at the current date and keeps the last picked date, so the picker reopens on it.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * Stores the picked date, writes it into the roast-date field and ticks the roast-date box so
     * that the date is sent on.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
            mRoastDateCheckBox.setChecked(true);
        }

    };

    /**
     * Uses a fixed US locale, so the roast date is always written as two-digit day, month and year
     * separated by slashes, whatever the device language.
     */
    private void updateLabel() {
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        mRoastDateEditText.setText(sdf.format(myCalendar.getTime()));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        realm = Realm.getDefaultInstance();

        //Set dark theme
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme must be applied before setContentView so that the inflated views pick it up.
        boolean darkTheme = sp.getBoolean("nightMode", false);
        if (darkTheme)
            setTheme(R.style.Dark);
        setContentView(R.layout.activity_setup_brew_improved);

        // Both colours fall back to the accent colour when the caller supplies none.
        colourDark = getIntent().getIntExtra("colourDark", ContextCompat.getColor(this, R.color.colorAccent));
        colour = getIntent().getIntExtra("colour", ContextCompat.getColor(this, R.color.colorAccent));


        brewMethod = getIntent().getStringExtra("brewMethod");


        // create the custom toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // check if we have a toolbar & supportActionBar
        if (toolbar != null && getSupportActionBar() != null) {

            getSupportActionBar().setTitle("Setup");

            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        if (darkTheme)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.black));

        mWaterWeightEditText = findViewById(R.id.edit_text_water);
        mCoffeeWeightEditText = findViewById(R.id.edit_text_coffee);
        mRatioEditText = findViewById(R.id.edit_text_ratio);
        mBrewNameEditText = findViewById(R.id.edit_text_brew_name);
        mBeanNameEditText = findViewById(R.id.edit_text_bean_name);
        mTempEditText = findViewById(R.id.edit_text_temp);
        mPressureEditText = findViewById(R.id.edit_text_pressure);
        mRoastDateEditText = findViewById(R.id.edit_text_roast_date);
        mGrinderOtherNameEditText = findViewById(R.id.edit_text_other_grinder_name);
        mGrindSizeEditText = findViewById(R.id.edit_text_grind_size);
        mBrewTimeEditText = findViewById(R.id.edit_text_goal_time);
        mGrinderTypeTextView = findViewById(R.id.text_view_grinder_type);
        mWaterTextView = findViewById(R.id.text_view_water);
        mRoastSpinner = findViewById(R.id.spinner_roast);
        mGrinderTypeSpinner = findViewById(R.id.spinner_grinder_type);
        mGrinderNameSpinner = findViewById(R.id.spinner_grinder);
        mCoffeeImageButton = findViewById(R.id.image_button_coffee);
        mWaterImageButton = findViewById(R.id.image_button_water);
        mRatioImageButton = findViewById(R.id.image_button_ratio);
        mGrinderNameLinearLayout = findViewById(R.id.linear_layout_grinder_name);
        mTempCheckBox = findViewById(R.id.checkbox_temp);
        mPressureCheckBox = findViewById(R.id.checkbox_pressure);
        mRoastCheckBox = findViewById(R.id.check_box_roast);
        mRoastDateCheckBox = findViewById(R.id.check_box_roast_date);
        mGrindSizeCheckBox = findViewById(R.id.checkbox_grind_size);
        mBrewTimeCheckBox = findViewById(R.id.checkbox_goal_time);


        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> roastAdapter = ArrayAdapter.createFromResource(this,
                R.array.roast_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        roastAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        mRoastSpinner.setAdapter(roastAdapter);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> grinderTypeAdapter = ArrayAdapter.createFromResource(this,
                R.array.grinder_type, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        grinderTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        mGrinderTypeSpinner.setAdapter(grinderTypeAdapter);

        // The units are read once here and captured by the watchers below, so a later change in
        // preferences only takes effect when the activity is created again.
        final String waterUnits = QueryPreferences.getWaterWeightUnits(this);
        final String tempUnits = QueryPreferences.getTempUnits(this);


        // Only the labels depend on these two checks. In the watchers, any units value other than
        // "Grams" takes the ounce path, which converts water to grams, so the ratio is always
        // grams of water per gram of coffee.
        if (waterUnits.equals("Grams")) {
            mWaterTextView.setText("water(g)");
        } else if (waterUnits.equals("Ounces")) {
            mWaterTextView.setText("water(oz)");
            // Only ounce mode prefills the water field; the stored weight replaces this value when
            // editing or copying.
            mWaterWeightEditText.setText("14.1");
        }

        if (tempUnits.equals("Celsius")) {
            mTempCheckBox.setText("Temp(c)");
        } else if (tempUnits.equals("Fahrenheit")) {
            mTempCheckBox.setText("Temp(F)");
        }

        fromEdit = getIntent().getBooleanExtra("editBrew", false);
        fromCopy = getIntent().getBooleanExtra("copyBrew", false);
        brewId = getIntent().getStringExtra("id");


        // Editing and copying both prefill from the stored brew. A brew with this id must exist,
        // and the first match is used.
        if (fromEdit || fromCopy) {
            RealmQuery<Brew> query = realm.where(Brew.class);
            query.equalTo("id", brewId);
            mBrew = query.findAll().first();

            double temp = mBrew.getTemp();
            double pressure = mBrew.getPressure();
            double coffeeWeight = mBrew.getCoffeeWeight();
            double waterWeight = mBrew.getTotalWaterWeight();
            String roast = mBrew.getRoast();
            String grinderName = mBrew.getGrinderName();
            String grindSize = mBrew.getGrindSize();

            mBrewNameEditText.setText(mBrew.getBrewName());
            mBeanNameEditText.setText(mBrew.getBeanName());
            mCoffeeWeightEditText.setText(String.valueOf(coffeeWeight));
            mWaterWeightEditText.setText(String.valueOf(waterWeight));

            // A null roast leaves the spinner on its first item and the roast box unticked, so no
            // roast is sent on.
            if (roast != null) {
                mRoastSpinner.setSelection(roastAdapter.getPosition(roast));
                mRoastCheckBox.setChecked(true);
            }


            // The ratio field is rebuilt from the stored weights. For example, 250 g of water and
            // 15 g of coffee give 16.666…, which is shown as "16.7".
            mRatioEditText.setText("");

            // A stored ounce weight is converted to grams before dividing, so the ratio means the
            // same in both unit modes.
            if (waterUnits.equals("Ounces")) {
                double gramsWater = Utils.convertOunceToGrams(waterWeight);
                double ratio = gramsWater / coffeeWeight;
                String ratioText = String.format("%.1f", ratio);
                mRatioEditText.setText(ratioText);
            } else {
                double ratio = waterWeight / coffeeWeight;
                String ratioText = String.format("%.1f", ratio);
                mRatioEditText.setText(ratioText);
            }


            if (grindSize != null) {
                mGrindSizeEditText.setText(grindSize);
                mGrindSizeCheckBox.setChecked(true);
            }

            // A stored grinder name accepted by Utils.hasGrinderName is shown in the free-text
            // field. The grinder type spinner and its label are hidden, and the name spinner is
            // made invisible.
            if (Utils.hasGrinderName(grinderName)) {
                mGrinderOtherNameEditText.setText(grinderName);
                mGrinderNameLinearLayout.setVisibility(View.VISIBLE);
                mGrinderOtherNameEditText.setVisibility(View.VISIBLE);
                mGrinderTypeSpinner.setVisibility(View.GONE);
                mGrinderTypeTextView.setVisibility(View.GONE);
                mGrinderNameSpinner.setVisibility(View.INVISIBLE);
            }

            // A stored temperature, pressure or brew time of 0 counts as unset, leaving its box
            // unticked and its field empty.
            if (temp != 0) {
                mTempCheckBox.setChecked(true);
                mTempEditText.setText(String.valueOf(temp));
            }

            if (pressure != 0) {
                mPressureCheckBox.setChecked(true);
                mPressureEditText.setText(String.valueOf(pressure));
            }

            // A null or empty roast date counts as unset.
            if (mBrew.getRoastDate() != null) {
                if (!(mBrew.getRoastDate().equals(""))) {
                    mRoastDateCheckBox.setChecked(true);
                    mRoastDateEditText.setText(mBrew.getRoastDate());
                }
            }

            if (mBrew.getBrewTime() != 0) {
                mBrewTimeCheckBox.setChecked(true);
                mBrewTimeEditText.setText(String.valueOf(mBrew.getBrewTime()));
            }
        } else {
            // A new brew starts with the brew method as its name.
            mBrewNameEditText.setText(brewMethod);
        }

        // Places the cursor after the prefilled name so the user can type straight on.
        mBrewNameEditText.setSelection(mBrewNameEditText.getText().length());

        mRoastDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the picker on the calendar's current date; the date listener then fills
                // the field.
                new DatePickerDialog(SetupBrewActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Recalculates after each coffee weight change. When the coffee lock is set, the coffee
        // field is disabled, so typing here only happens while water or ratio is locked.
        mCoffeeWeightEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips the recalculation when the field is empty or when another watcher is
                // writing to it.
                if (mCoffeeWeightEditText.getText().toString().length() > 0 && !autoEdit) {
                    try {
                        // Empty fields count as 0. Text that still fails to parse, such as a lone
                        // "." or "-", throws and is absorbed by the catch below, leaving every
                        // field unchanged.
                        double waterVal = 0;
                        if (!(mWaterWeightEditText.getText().toString().isEmpty()))
                            waterVal = Double.parseDouble(mWaterWeightEditText.getText().toString().replace(',', '.'));

                        double coffeeVal = 0;
                        if (!(mCoffeeWeightEditText.getText().toString().isEmpty()))
                            coffeeVal = (Double.parseDouble(mCoffeeWeightEditText.getText().toString().replace(',', '.')));

                        double ratioVal = 0;
                        if (!(mRatioEditText.getText().toString().isEmpty()))
                            ratioVal = (Double.parseDouble(mRatioEditText.getText().toString().replace(',', '.')));

                        if (waterUnits.equals("Grams")) {
                            // With water fixed, the ratio follows the coffee. For example, 250
                            // water and 15.6 coffee give 16.025…, shown as "16.0".
                            if (lockWater) {
                                double ratio = (waterVal / coffeeVal);
                                // Formatted with the default locale, so the written text may use a
                                // comma as the decimal separator. Each parse swaps it for a point.
                                String ratioText = String.format(Locale.getDefault(), "%.1f", ratio);
                                autoEdit = true;
                                mRatioEditText.setText(ratioText);
                                autoEdit = false;
                            } else if (lockRatio) {
                                double calcWaterVal = coffeeVal * ratioVal;
                                String waterStringFormatted = String.format(Locale.getDefault(), "%.1f", calcWaterVal);
                                autoEdit = true;
                                mWaterWeightEditText.setText(waterStringFormatted);
                                autoEdit = false;
                            }
                        } else {
                            if (lockWater) {
                                // The water is in ounces, so it is converted to grams before
                                // dividing by the coffee in grams.
                                waterVal = Utils.convertOunceToGrams(waterVal);

                                double ratio = (waterVal / coffeeVal);
                                String ratioText = String.format(Locale.getDefault(), "%.1f", ratio);
                                autoEdit = true;
                                mRatioEditText.setText(ratioText);
                                autoEdit = false;
                            } else if (lockRatio) {
                                // The product is in grams and is converted to ounces before being
                                // written to the water field.
                                double calcWaterVal = (coffeeVal * ratioVal);

                                calcWaterVal = Utils.convertGramsToOunce(calcWaterVal);

                                String waterStringFormatted = String.format(Locale.getDefault(), "%.1f", calcWaterVal);
                                autoEdit = true;
                                mWaterWeightEditText.setText(waterStringFormatted);
                                autoEdit = false;
                            }

                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reached when the coffee field is empty or is being set by another watcher.
                    System.out.println("NOPE COFFEE");
                }
            }
        });

        // Mirrors the coffee watcher for water edits. When water is locked, its field is disabled,
        // so this path runs only while coffee or ratio is locked.
        mWaterWeightEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // As in the coffee watcher, an empty field or a write from another watcher causes
                // no recalculation.
                if (mWaterWeightEditText.getText().toString().length() > 0 && !autoEdit) {
                    try {
                        double waterVal = 0;
                        if (!(mWaterWeightEditText.getText().toString().isEmpty()))
                            waterVal = Double.parseDouble(mWaterWeightEditText.getText().toString().replace(',', '.'));

                        double coffeeVal = 0;
                        if (!(mCoffeeWeightEditText.getText().toString().isEmpty()))
                            coffeeVal = (Double.parseDouble(mCoffeeWeightEditText.getText().toString().replace(',', '.')));

                        double ratioVal = 0;
                        if (!(mRatioEditText.getText().toString().isEmpty()))
                            ratioVal = (Double.parseDouble(mRatioEditText.getText().toString().replace(',', '.')));

                        if (waterUnits.equals("Grams")) {
                            // With coffee fixed, the ratio follows the water. For example, 300
                            // water and 20 coffee give "15.0".
                            if (lockCoffee) {
                                double ratio = (waterVal / coffeeVal);
                                String ratioText = String.format(Locale.getDefault(), "%.1f", ratio);
                                autoEdit = true;
                                mRatioEditText.setText(ratioText);
                                autoEdit = false;
                            } else if (lockRatio) {
                                double calcCoffeeVal = (waterVal / ratioVal);
                                String coffeeText = String.format(Locale.getDefault(), "%.1f", calcCoffeeVal);
                                autoEdit = true;
                                mCoffeeWeightEditText.setText(coffeeText);
                                autoEdit = false;
                            }

                        } else {
                            if (lockCoffee) {
                                // Both ounce branches convert the water to grams first, because
                                // the ratio and the coffee are always in grams.
                                waterVal = Utils.convertOunceToGrams(waterVal);

                                double ratio = (waterVal / coffeeVal);
                                String ratioText = String.format(Locale.getDefault(), "%.1f", ratio);
                                autoEdit = true;
                                mRatioEditText.setText(ratioText);
                                autoEdit = false;
                            } else if (lockRatio) {
                                waterVal = Utils.convertOunceToGrams(waterVal);

                                double calcCoffeeVal = (waterVal / ratioVal);
                                String coffeeText = String.format(Locale.getDefault(), "%.1f", calcCoffeeVal);
                                autoEdit = true;
                                mCoffeeWeightEditText.setText(coffeeText);
                                autoEdit = false;
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }

            }
        });

        // Recalculates a weight after each ratio change. While the ratio itself is locked (the
        // starting state), neither branch matches, so typing a ratio then changes nothing else.
        mRatioEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mRatioEditText.getText().toString().length() > 0 && !autoEdit) {

                    // Both weights must already be present. Otherwise the ratio edit is kept but
                    // no weight is recomputed.
                    if (mWaterWeightEditText.getText().toString().length() > 0 &&
                            mCoffeeWeightEditText.getText().toString().length() > 0) {

                        try {
                            double waterVal = 0;
                            if (!(mWaterWeightEditText.getText().toString().isEmpty()))
                                waterVal = Double.parseDouble(mWaterWeightEditText.getText().toString().replace(',', '.'));

                            double coffeeVal = 0;
                            if (!(mCoffeeWeightEditText.getText().toString().isEmpty()))
                                coffeeVal = (Double.parseDouble(mCoffeeWeightEditText.getText().toString().replace(',', '.')));

                            double ratioVal = 0;
                            if (!(mRatioEditText.getText().toString().isEmpty()))
                                ratioVal = (Double.parseDouble(mRatioEditText.getText().toString().replace(',', '.')));

                            if (waterUnits.equals("Grams")) {
                                // With coffee fixed, the water is coffee times ratio. For example,
                                // 15 coffee and a ratio of 17 give "255.0".
                                if (lockCoffee) {
                                    double calcWaterVal = coffeeVal * ratioVal;
                                    String waterStringFormatted = String.format(Locale.getDefault(), "%.1f", calcWaterVal);
                                    autoEdit = true;
                                    mWaterWeightEditText.setText(waterStringFormatted);
                                    autoEdit = false;
                                } else if (lockWater) {
                                    // With water fixed, the coffee is water divided by ratio. For
                                    // example, 250 water and a ratio of 12.5 give "20.0".
                                    double calcCoffeeVal = waterVal / ratioVal;
                                    String coffeeText = String.format(Locale.getDefault(), "%.1f", calcCoffeeVal);
                                    autoEdit = true;
                                    mCoffeeWeightEditText.setText(coffeeText);
                                    autoEdit = false;
                                }
                            } else {
                                if (lockCoffee) {
                                    double calcWaterVal = (coffeeVal * ratioVal);

                                    // The grams of water are converted to ounces for display in
                                    // ounce mode.
                                    calcWaterVal = Utils.convertGramsToOunce(calcWaterVal);

                                    String waterStringFormatted = String.format(Locale.getDefault(), "%.1f", calcWaterVal);
                                    autoEdit = true;
                                    mWaterWeightEditText.setText(waterStringFormatted);
                                    autoEdit = false;
                                } else if (lockWater) {
                                    // The ounce water is converted to grams so that dividing by
                                    // the gram-based ratio yields grams of coffee.
                                    waterVal = Utils.convertOunceToGrams(waterVal);

                                    double calcCoffeeVal = (waterVal / ratioVal);
                                    String coffeeText = String.format(Locale.getDefault(), "%.1f", calcCoffeeVal);
                                    autoEdit = true;
                                    mCoffeeWeightEditText.setText(coffeeText);
                                    autoEdit = false;
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Locks the coffee weight. The lock needs a non-empty coffee field; the button then
        // disables that field and clears the other two locks so exactly one value stays fixed.
        mCoffeeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(mCoffeeWeightEditText.getText().toString().isEmpty())) {
                    mCoffeeImageButton.setImageResource(R.drawable.ic_lock);
                    mWaterImageButton.setImageResource(R.drawable.ic_unlock);
                    mRatioImageButton.setImageResource(R.drawable.ic_unlock);


                    mCoffeeWeightEditText.setEnabled(false);
                    mWaterWeightEditText.setEnabled(true);
                    mRatioEditText.setEnabled(true);
                    lockCoffee = true;
                    lockWater = false;
                    lockRatio = false;
                } else {
                    Toast.makeText(SetupBrewActivity.this, "Please enter coffee weight first", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Locks the water weight in the same way. It needs a non-empty water field and leaves
        // coffee and ratio editable.
        mWaterImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(mWaterWeightEditText.getText().toString().isEmpty())) {
                    mCoffeeImageButton.setImageResource(R.drawable.ic_unlock);
                    mWaterImageButton.setImageResource(R.drawable.ic_lock);
                    mRatioImageButton.setImageResource(R.drawable.ic_unlock);
                    mCoffeeWeightEditText.setEnabled(true);
                    mWaterWeightEditText.setEnabled(false);
                    mRatioEditText.setEnabled(true);
                    lockCoffee = false;
                    lockWater = true;
                    lockRatio = false;
                } else {
                    Toast.makeText(SetupBrewActivity.this, "Please enter water weight first", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Restores the ratio lock. The ratio field must not be empty; this is the only place that
        // disables the ratio field.
        mRatioImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(mRatioEditText.getText().toString().isEmpty())) {
                    mCoffeeImageButton.setImageResource(R.drawable.ic_unlock);
                    mWaterImageButton.setImageResource(R.drawable.ic_unlock);
                    mRatioImageButton.setImageResource(R.drawable.ic_lock);
                    mCoffeeWeightEditText.setEnabled(true);
                    mWaterWeightEditText.setEnabled(true);
                    mRatioEditText.setEnabled(false);
                    lockCoffee = false;
                    lockWater = false;
                    lockRatio = true;
                } else {
                    Toast.makeText(SetupBrewActivity.this, "Please enter ratio first", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Loads the grinder name spinner from the array that matches the chosen grinder type. A
        // new adapter resets the name spinner's selection, which also runs the name listener
        // below.
        mGrinderTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String grinderType = mGrinderTypeSpinner.getSelectedItem().toString();

                if (grinderType.equals("Manual")) {
                    // Create an ArrayAdapter using the string array and a default spinner layout
                    ArrayAdapter<CharSequence> grinderAdapter = ArrayAdapter.createFromResource(SetupBrewActivity.this,
                            R.array.grinder_manual_array, android.R.layout.simple_spinner_item);
                    // Specify the layout to use when the list of choices appears
                    grinderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Apply the adapter to the spinner
                    mGrinderNameSpinner.setAdapter(grinderAdapter);
                    mGrinderNameLinearLayout.setVisibility(View.VISIBLE);
                } else if (grinderType.equals("Electric")) {
                    // Create an ArrayAdapter using the string array and a default spinner layout
                    ArrayAdapter<CharSequence> grinderAdapter = ArrayAdapter.createFromResource(SetupBrewActivity.this,
                            R.array.grinder_array, android.R.layout.simple_spinner_item);
                    // Specify the layout to use when the list of choices appears
                    grinderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Apply the adapter to the spinner
                    mGrinderNameSpinner.setAdapter(grinderAdapter);
                    mGrinderNameLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    // Any type other than "Manual" or "Electric" hides the whole grinder name row.
                    mGrinderNameLinearLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Shows the free-text grinder field only while "Other" is selected, and hides it for every
        // other name.
        mGrinderNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String grinderName = mGrinderNameSpinner.getSelectedItem().toString();
                if (grinderName.equals("Other")) {
                    mGrinderOtherNameEditText.setVisibility(View.VISIBLE);
                } else {
                    mGrinderOtherNameEditText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_setup, menu);
        // Enables the first menu item whenever the menu is created.
        menu.getItem(0).setEnabled(true);


        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened at the start of onCreate.
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the next action is handled here. It parses the form, builds the intent for
        // TechniqueActivity and starts it; every other item goes to the superclass.
        if (item.getItemId() == R.id.action_next) {

            double coffeeWeight = 0;
            double waterWeight = 0;

            // Auto-filled weights are formatted with the default locale and may hold a comma as
            // the decimal separator. It is replaced so parseDouble accepts the value.
            // If the water or coffee text still fails to parse, that weight stays 0.
            if (!(mWaterWeightEditText.getText().toString().isEmpty()))
                try {
                    waterWeight = Double.parseDouble(mWaterWeightEditText.getText().toString().replace(',', '.'));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            if (!(mCoffeeWeightEditText.getText().toString().isEmpty()))
                try {
                    coffeeWeight = Double.parseDouble(mCoffeeWeightEditText.getText().toString().replace(',', '.'));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            String grinderName = null;

            // Typed text in the other-grinder field always wins. Otherwise the name spinner's item
            // is used, but only when the grinder type is not "None". For example, type "Manual"
            // with "Other" selected and no text sends "Other".
            if (!(mGrinderTypeSpinner.getSelectedItem().toString().equals("None")) || !(mGrinderOtherNameEditText.getText().toString().isEmpty())) {
                if (!(mGrinderOtherNameEditText.getText().toString().isEmpty())) {
                    grinderName = mGrinderOtherNameEditText.getText().toString();
                } else {
                    grinderName = mGrinderNameSpinner.getSelectedItem().toString();
                }
            }


            // The edit/copy flags, id and colours are passed through unchanged so the next screen
            // knows which stored brew it is working on.
            Intent supportIntent = new Intent(this, TechniqueActivity.class);

            supportIntent.putExtra("editBrew", fromEdit);
            supportIntent.putExtra("copyBrew", fromCopy);
            supportIntent.putExtra("brewMethod", brewMethod);
            supportIntent.putExtra("id", brewId);
            supportIntent.putExtra("waterWeight", waterWeight);
            supportIntent.putExtra("coffeeWeight", coffeeWeight);
            supportIntent.putExtra("colour", colour);
            supportIntent.putExtra("colourDark", colourDark);

            // With no grinder name, the extra is left out instead of being sent as null.
            if (grinderName != null) {
                supportIntent.putExtra("grinderName", grinderName);
            }

            supportIntent.putExtra("brewName", mBrewNameEditText.getText().toString());
            supportIntent.putExtra("beanName", mBeanNameEditText.getText().toString());

            // Optional values are sent only when their box is ticked, so unticked fields are
            // absent from the intent. Temp and pressure also need text that parses, and a brew time
            // of "0" counts as unset.
            if (mRoastDateCheckBox.isChecked())
                supportIntent.putExtra("roastDate", mRoastDateEditText.getText().toString());

            if (mRoastCheckBox.isChecked())
                supportIntent.putExtra("roast", mRoastSpinner.getSelectedItem().toString());

            // The grind size is sent as typed, including an empty string, whenever its box is
            // ticked.
            String grindSize = mGrindSizeEditText.getText().toString();

            if (mGrindSizeCheckBox.isChecked())
                supportIntent.putExtra("grindSize", grindSize);

            if (mTempCheckBox.isChecked() && !(mTempEditText.getText().toString().isEmpty())) {
                try {
                    double brewTemp = Double.parseDouble(mTempEditText.getText().toString());
                    supportIntent.putExtra("brewTemp", brewTemp);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (mPressureCheckBox.isChecked() && !(mPressureEditText.getText().toString().isEmpty())) {
                try {
                    double brewPressure = Double.parseDouble(mPressureEditText.getText().toString());
                    supportIntent.putExtra("brewPressure", brewPressure);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (mBrewTimeCheckBox.isChecked() && !(mBrewTimeEditText.getText().toString().isEmpty()) && !(mBrewTimeEditText.getText().toString().equals("0"))) {
                // The brew time must be an integer; unlike temperature and pressure, this parse
                // has no catch around it.
                int brewTime = Integer.parseInt(mBrewTimeEditText.getText().toString());
                supportIntent.putExtra("brewTime", brewTime);
            }


            // This activity stays on the back stack, so returning from the next screen shows the
            // form as it was left.
            startActivity(supportIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

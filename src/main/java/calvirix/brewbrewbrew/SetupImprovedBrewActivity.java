/*
 * Collects the settings for a coffee brew and hands them to TechniqueActivity as Intent extras
 * when the next action in the menu is chosen. Coffee weight, water weight and ratio are entered
 * through a numeric dialog, and the lock flags decide which of the three stays fixed while another
 * edit recomputes the third. The ratio is always water in grams per gram of coffee, so water in
 * ounces is converted through Utils before any division. In edit or copy mode onCreate loads the
 * stored Brew by id from Realm and fills the fields from it. The Realm instance opened in onCreate
 * stays open for the activity's life and is closed in onDestroy.
 */
package calvirix.brewbrewbrew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import io.realm.RealmResults;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import calvirix.brewbrewbrew.Helpers.QueryPreferences;
import calvirix.brewbrewbrew.Helpers.Utils;


public class SetupImprovedBrewActivity extends AppCompatActivity {

    /**
     * brewId is read from the Intent and sent on unchanged, and in edit or copy mode it selects
     * the Brew to load. brewMethod becomes the brew name for a new brew. waterUnits is read once
     * in onCreate and picks the grams or ounces branch of every recalculation.
     */
    private String
            brewId,
            brewMethod,
            waterUnits;
    private EditText
            mWaterWeightEditText,
            mCoffeeWeightEditText,
            mRatioEditText,
            mBrewNameEditText,
            mBeanNameEditText,
            mTempEditText,
            mPressureEditText,
            mRoastDateEditText,
            mGrinderOtherNameEditText,
            mGrindSizeEditText,
            mBrewTimeEditText;
    private CheckBox
            mRoastCheckBox,
            mRoastDateCheckBox,
            mTempCheckBox,
            mPressureCheckBox,
            mGrindSizeCheckBox,
            mBrewTimeCheckBox;
    private Spinner
            mRoastSpinner,
            mGrinderTypeSpinner,
            mGrinderNameSpinner;
    private LinearLayout
            mGrinderNameLinearLayout;
    private ImageButton
            mCoffeeImageButton,
            mWaterImageButton,
            mRatioImageButton;
    /**
     * These are the lock flags read by the three update methods. Each lock button sets one of them
     * true and the other two false, so after any press exactly one is set; before any press the
     * ratio counts as locked.
     */
    private boolean
            lockCoffee = false,
            lockWater = false,
            lockRatio = true,
            fromEdit,
            fromCopy;
    /**
     * These colours come from the Intent, default to the accent colour, and are forwarded to the
     * next screen unchanged.
     */
    private int
            colour,
            colourDark;
    /**
     * Opened in onCreate and closed in onDestroy, so any query must run between those two
     * callbacks.
     */
    private Realm realm;
    private Brew mBrew;

    /**
     * This calendar is shared between the roast date picker and its listener. The picker opens at
     * the date last chosen, and the label is formatted from it.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * The pattern pads to at least two integer digits and one decimal, so 9.5 shows as "09.5" and
     * 16.666 as "16.7". US symbols keep the decimal point that Double.parseDouble reads back.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("00.0", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Shows a modal dialog that reads a single number and writes it into the coffee, water or
     * ratio field named by type, then runs that field's update method. The type must be exactly
     * "Coffee", "Water" or "Ratio"; any other value only closes the dialog. The title is the type
     * in capitals, such as "COFFEE".
     */
    private void createDataDialog(final String type) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches cannot close the dialog, so only the enter and cancel
        // buttons dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_data);
        Button
                enterDataButton = dialog.findViewById(R.id.btn_dialog),
                cancelButton = dialog.findViewById(R.id.btn_cancel);
        TextView
                mTitle = dialog.findViewById(R.id.title);
        final EditText
                mEditData = dialog.findViewById(R.id.edit_text_data);

        mTitle.setText(type.toUpperCase());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        enterDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = mEditData.getText().toString();
                double number;

                // Commas are turned into points, so "18,5" parses as 18.5.
                value = value.replace(',', '.');

                // Input that does not parse, including an empty field, becomes 0.0 rather than
                // aborting. The number is then written with String.valueOf, so 18 shows as "18.0".
                try {
                    number = Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();

                    number = 0.0;
                }

                // The value is written to the field first because each update method parses all
                // three fields from their text.
                switch (type) {
                    case "Coffee":
                        mCoffeeWeightEditText.setText(String.valueOf(number));
                        updateFromCoffee();
                        break;
                    case "Water":
                        mWaterWeightEditText.setText(String.valueOf(number));
                        updateFromWater();
                        break;
                    case "Ratio":
                        mRatioEditText.setText(String.valueOf(number));
                        updateFromRatio();
                        break;
                    default:
                        break;
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs after a new coffee weight. Each field's text is read, with empty text counted as 0. If
     * water is locked, the ratio is recomputed; if the ratio is locked, the water is recomputed.
     * If coffee itself is locked, neither branch runs and nothing changes.
     */
    private void updateFromCoffee() {
        double
                coffeeWeight, waterWeight, ratio, calculation;
        if (!mWaterWeightEditText.getText().toString().isEmpty()) {
            waterWeight = Double.parseDouble(mWaterWeightEditText.getText().toString());
        } else {
            waterWeight = 0.0;
        }
        if (!mCoffeeWeightEditText.getText().toString().isEmpty()) {
            coffeeWeight = Double.parseDouble(mCoffeeWeightEditText.getText().toString());
        } else {
            coffeeWeight = 0.0;
        }
        if (!mRatioEditText.getText().toString().isEmpty()) {
            ratio = Double.parseDouble(mRatioEditText.getText().toString());
        } else {
            ratio = 0.0;
        }

        // Compared with the exact string "Grams"; any other stored value takes the ounce branch.
        if (waterUnits.equals("Grams")) {
            if (lockWater) {
                // Ratio equals water divided by coffee, with 0 when coffee is 0 to avoid a
                // division by zero. For example, 250 g of water and 15 g of coffee give 16.666…,
                // shown as "16.7".
                calculation = coffeeWeight == 0 ? 0 : waterWeight / coffeeWeight;
                mRatioEditText.setText(decimalFormat.format(calculation));
            } else if (lockRatio) {
                calculation = coffeeWeight * ratio;
                // With coffee 18 and ratio 16, water becomes 288, shown as "288.0". This line uses
                // "%.1f", not decimalFormat, so small values get no leading zero: 9.5 shows as
                // "9.5".
                mWaterWeightEditText.setText((String.format(Locale.US, "%.1f", calculation)));
            }
        } else { // units are in ounces
            // The ounce field is converted to grams before dividing, so the ratio stays in grams
            // per gram just as in the grams branch.
            if (lockWater) {
                calculation = coffeeWeight == 0 ? 0 : Utils.convertOunceToGrams(waterWeight)
                        / coffeeWeight;
                mRatioEditText.setText(decimalFormat.format(calculation));
            } else if (lockRatio) {
                // The ratio gives grams of water, which are converted back to ounces for display
                // because the field shows ounces.
                calculation = coffeeWeight * ratio;
                mWaterWeightEditText.setText(decimalFormat.format(Utils.convertGramsToOunce(calculation)));
            }
        }
    }

    /**
     * Runs after a new ratio. Empty fields count as 0, as in the other update methods. If the
     * ratio itself is locked, neither branch below runs.
     */
    private void updateFromRatio() {
        double
                coffeeWeight, waterWeight, ratio, calculation;
        if (!mWaterWeightEditText.getText().toString().isEmpty()) {
            waterWeight = Double.parseDouble(mWaterWeightEditText.getText().toString());
        } else {
            waterWeight = 0.0;
        }
        if (!mCoffeeWeightEditText.getText().toString().isEmpty()) {
            coffeeWeight = Double.parseDouble(mCoffeeWeightEditText.getText().toString());
        } else {
            coffeeWeight = 0.0;
        }
        if (!mRatioEditText.getText().toString().isEmpty()) {
            ratio = Double.parseDouble(mRatioEditText.getText().toString());
        } else {
            ratio = 0.0;
        }
        // Editing the ratio rewrites water when coffee is locked, or coffee when water is locked.
        // With water locked at 500 g, a ratio of 20 gives 25 g coffee, shown as "25.0". A ratio of
        // zero gives 0 coffee, as a zero divisor does wherever a value is divided.
        if (waterUnits.equals("Grams")) {
            if (lockCoffee) {
                calculation = coffeeWeight * ratio;
                mWaterWeightEditText.setText(decimalFormat.format(calculation));
            } else if (lockWater) {
                calculation = ratio == 0 ? 0 : waterWeight / ratio;
                mCoffeeWeightEditText.setText(decimalFormat.format(calculation));
            }
        } else {
            if (lockCoffee) {
                // The product is grams of water, so it is converted to ounces before it is written
                // to the ounce field.
                calculation = coffeeWeight * ratio;
                mWaterWeightEditText.setText(decimalFormat.format(Utils.convertGramsToOunce(calculation)));
            } else if (lockWater) {
                calculation = ratio == 0 ? 0 : Utils.convertOunceToGrams(waterWeight) / ratio;
                mCoffeeWeightEditText.setText(decimalFormat.format(calculation));
            }
        }
    }

    /**
     * Runs after a new water weight. Coffee locked gives a new ratio and ratio locked gives a new
     * coffee weight; if water itself is locked, nothing is recomputed. Empty fields count as 0.
     */
    private void updateFromWater() {
        double
                coffeeWeight, waterWeight, ratio, calculation;
        if (!mWaterWeightEditText.getText().toString().isEmpty()) {
            waterWeight = Double.parseDouble(mWaterWeightEditText.getText().toString());
        } else {
            waterWeight = 0.0;
        }
        if (!mCoffeeWeightEditText.getText().toString().isEmpty()) {
            coffeeWeight = Double.parseDouble(mCoffeeWeightEditText.getText().toString());
        } else {
            coffeeWeight = 0.0;
        }
        if (!mRatioEditText.getText().toString().isEmpty()) {
            ratio = Double.parseDouble(mRatioEditText.getText().toString());
        } else {
            ratio = 0.0;
        }
        if (waterUnits.equals("Grams")) {
            if (lockCoffee) {
                // With water 300 and coffee 20, the ratio becomes 15, shown as "15.0". Coffee 0
                // yields 0 rather than a division by zero.
                calculation = coffeeWeight == 0 ? 0 : waterWeight / coffeeWeight;
                mRatioEditText.setText(decimalFormat.format(calculation));
            } else if (lockRatio) {
                // With water 300 and ratio 15, coffee becomes 20, shown as "20.0". A ratio of 0
                // yields 0 coffee.
                calculation = ratio == 0 ? 0 : waterWeight / ratio;
                mCoffeeWeightEditText.setText(decimalFormat.format(calculation));
            }
        } else { // units are in ounces
            if (lockCoffee) {
                // The ounce water is converted to grams so that the ratio stays water grams per
                // coffee gram.
                calculation = coffeeWeight == 0 ? 0 : Utils.convertOunceToGrams(waterWeight)
                        / coffeeWeight;
                mRatioEditText.setText(decimalFormat.format(calculation));
            } else if (lockRatio) {
                // Water is converted from ounces to grams before dividing, because coffee is
                // always kept in grams.
                calculation = ratio == 0 ? 0 : Utils.convertOunceToGrams(waterWeight) / ratio;
                mCoffeeWeightEditText.setText(decimalFormat.format(calculation));
            }
        }
    }

    /**
     * Receives the date picked for the roast date field. monthOfYear is zero based, as
     * Calendar.MONTH expects, so it is stored without adjustment.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            updateLabel();
            // Ticking the box means the picked date is sent on, because onOptionsItemSelected adds
            // the roast date only when this box is checked.
            mRoastDateCheckBox.setChecked(true);
        }
    };

    /**
     * Writes the shared calendar into the roast date field as day/month/two-digit year. Locale.US
     * keeps the digits in Western form whatever the device locale is.
     */
    private void updateLabel() {
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        mRoastDateEditText.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This instance is the one the edit or copy query uses, and onDestroy closes it.
        realm = Realm.getDefaultInstance();

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean nightMode = sharedPrefs.getBoolean("nightMode", false);

        fromEdit = getIntent().getBooleanExtra("editBrew", false);
        fromCopy = getIntent().getBooleanExtra("copyBrew", false);
        brewId = getIntent().getStringExtra("id");

        // The theme has to be set before setContentView, or the views would be inflated with the
        // default theme.
        if (nightMode) {
            setTheme(R.style.Dark);
        }
        setContentView(R.layout.activity_setup_brew_improved);

        colourDark = getIntent().getIntExtra("colourDark", ContextCompat.getColor(this, R.color.colorAccent));
        colour = getIntent().getIntExtra("colour", ContextCompat.getColor(this, R.color.colorAccent));
        brewMethod = getIntent().getStringExtra("brewMethod");

        // Instructions for the toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The title and back arrow are set only when the layout has a toolbar and it became the
        // action bar.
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

        if (nightMode) {
            // requireNonNull makes a missing toolbar fail here, in night mode, rather than later.
            Objects.requireNonNull(toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        }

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

        TextView
                mGrinderTypeTextView = findViewById(R.id.text_view_grinder_type),
                mWater = findViewById(R.id.text_view_water);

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

        // The roast spinner's adapter is kept in a local because edit mode looks up the stored
        // roast by its position in this adapter.
        ArrayAdapter<CharSequence> roastAdapter = ArrayAdapter.createFromResource(this,
                R.array.roast_array, android.R.layout.simple_spinner_item);
        roastAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mRoastSpinner.setAdapter(roastAdapter);

        ArrayAdapter<CharSequence> grinderTypeAdapter = ArrayAdapter.createFromResource(this,
                R.array.grinder_type, android.R.layout.simple_spinner_item);
        grinderTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mGrinderTypeSpinner.setAdapter(grinderTypeAdapter);

        // The water and temperature units come from preferences and only change the labels here.
        // Afterwards waterUnits also steers every weight calculation.
        waterUnits = QueryPreferences.getWaterWeightUnits(this);
        String tempUnits = QueryPreferences.getTempUnits(this);

        if (waterUnits.equals("Grams")) {
            mWater.setText("water(g)");
        } else if (waterUnits.equals("Ounces")) {
            mWater.setText("water(oz)");
            // Only the ounce setting starts the water field with a value. In edit or copy mode
            // that value is overwritten by the stored weight.
            mWaterWeightEditText.setText("14.1");
        }

        if (tempUnits.equals("Celsius")) {
            mTempCheckBox.setText("Temp(c)");
        } else if (tempUnits.equals("Fahrenheit")) {
            mTempCheckBox.setText("Temp(F)");
        }

        // Edit and copy both prefill from the stored Brew, which is found by the id from the
        // Intent.
        if (fromEdit == true || fromCopy == true) {
            RealmQuery<Brew> query = realm.where(Brew.class);
            query.equalTo("id", brewId);

            final RealmResults<Brew> results = query.findAll();

            mBrew = results.first();

            double brewTemp = 0.0,
                    brewPressure = 0.0,
                    coffeeWeight = 0.0,
                    waterWeight = 0.0;
            String
                    roast = null,
                    selectedGrinderName = null,
                    grindSize = null;
            // Defaults of 0.0 and null stand in when no Brew was loaded, so the fields below can
            // still be filled.
            if (mBrew != null) {
                brewTemp = mBrew.getTemp();
                brewPressure = mBrew.getPressure();
                coffeeWeight = mBrew.getCoffeeWeight();
                waterWeight = mBrew.getTotalWaterWeight();
                roast = mBrew.getRoast();
                selectedGrinderName = mBrew.getGrinderName();
                grindSize = mBrew.getGrindSize();

                mBrewNameEditText.setText(mBrew.getBrewName());
                mBeanNameEditText.setText(mBrew.getBeanName());
            }

            // The stored weights are shown as they are, with water in the current units, so they
            // use String.valueOf and not decimalFormat.
            mCoffeeWeightEditText.setText(String.valueOf(coffeeWeight));
            mWaterWeightEditText.setText(String.valueOf(waterWeight));

            if (roast != null) {
                mRoastSpinner.setSelection(roastAdapter.getPosition(roast));
                mRoastCheckBox.setChecked(true);
            }

            // The ratio is not read from storage. It is recomputed from the loaded weights in the
            // same way as updateFromCoffee with water locked.
            mRatioEditText.setText("");

            // Stored water is treated as ounces when the ounce unit is set, so it is converted to
            // grams before dividing by coffee.
            if (waterUnits.equals("Ounces")) {
                double convertedWeight = Utils.convertOunceToGrams(waterWeight);
                double ratio = coffeeWeight == 0 ? 0 : convertedWeight / coffeeWeight;
                mRatioEditText.setText(decimalFormat.format(ratio));
            } else {
                double ratio = coffeeWeight == 0 ? 0 : waterWeight / coffeeWeight;
                mRatioEditText.setText(decimalFormat.format(ratio));
            }

            // A non-null grind size is shown and its box ticked, so it is sent on again unless the
            // user unticks it.
            if (grindSize != null) {
                mGrindSizeEditText.setText(grindSize);
                mGrindSizeCheckBox.setChecked(true);
            }

            // When Utils.hasGrinderName accepts the stored name, the name goes into the free-text
            // field and the type spinner and its label are hidden. INVISIBLE keeps the space of
            // the name spinner, while GONE removes the type views from the layout.
            if (Utils.hasGrinderName(selectedGrinderName)) {
                mGrinderOtherNameEditText.setText(selectedGrinderName);

                mGrinderNameLinearLayout.setVisibility(View.VISIBLE);
                mGrinderOtherNameEditText.setVisibility(View.VISIBLE);
                mGrinderTypeSpinner.setVisibility(View.GONE);
                mGrinderTypeTextView.setVisibility(View.GONE);
                mGrinderNameSpinner.setVisibility(View.INVISIBLE);

            }

            // A value of zero counts as unset, so temperature, pressure and brew time stay
            // unticked and empty when they are zero.
            if (brewTemp != 0.0) {
                mTempCheckBox.setChecked(true);
                mTempEditText.setText(String.valueOf(brewTemp));
            }
            if (brewPressure != 0.0) {
                mPressureCheckBox.setChecked(true);
                mPressureEditText.setText(String.valueOf(brewPressure));
            }
            // Both null and the empty string count as no roast date.
            if (mBrew.getRoastDate() != null
                    && mBrew.getRoastDate().equals("") == false) {
                mRoastDateCheckBox.setChecked(true);
                mRoastDateEditText.setText(mBrew.getRoastDate());
            }
            if (mBrew.getBrewTime() != 0) {
                mBrewTimeCheckBox.setChecked(true);
                mBrewTimeEditText.setText(String.valueOf(mBrew.getBrewTime()));
            }
        } else {
            // A new brew is named after the brew method passed in the Intent.
            mBrewNameEditText.setText(brewMethod);
        }

        // PLacing cursor at end of brew name
        mBrewNameEditText.setSelection(mBrewNameEditText.getText().length());

        mRoastDateEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens on the date held by the shared calendar and reports back
                // through the date listener.
                new DatePickerDialog(SetupImprovedBrewActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Taps on the weight and ratio fields open the number dialog. The type string passed here
        // must match one of the dialog's case labels.
        mCoffeeWeightEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDataDialog("Coffee");
            }
        });

        mWaterWeightEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDataDialog("Water");
            }
        });
        mRatioEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDataDialog("Ratio");
            }
        });
        // The coffee lock only works once coffee has a value. It disables the coffee field, so its
        // dialog cannot be opened, and it re-enables the other two fields.
        mCoffeeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCoffeeWeightEditText.getText().toString().isEmpty()) {
                    mCoffeeImageButton.setImageResource(R.drawable.ic_lock);
                    mWaterImageButton.setImageResource(R.drawable.ic_unlock);
                    mRatioImageButton.setImageResource(R.drawable.ic_unlock);

                    mCoffeeWeightEditText.setEnabled(false);
                    mWaterWeightEditText.setEnabled(true);
                    mRatioEditText.setEnabled(true);

                    // The three flags are set together so that exactly one is true. The update
                    // methods test them in if/else order and assume that only one is set.
                    lockCoffee = true;
                    lockWater = false;
                    lockRatio = false;
                } else {
                    Toast.makeText(SetupImprovedBrewActivity.this,
                            "Please enter coffee weight first", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same as the coffee lock, but for water: it needs a water value, then fixes water and
        // frees coffee and ratio.
        mWaterImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mWaterWeightEditText.getText().toString().isEmpty()) {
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
                    Toast.makeText(SetupImprovedBrewActivity.this,
                            "Please enter water weight first", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same pattern for the ratio. Locking it makes coffee and water edits recompute each other
        // through the ratio.
        mRatioImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mRatioEditText.getText().toString().isEmpty()) {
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
                    Toast.makeText(SetupImprovedBrewActivity.this,
                            "Please enter ratio first", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The selected grinder type decides which list fills the name spinner. "Manual" and
        // "Electric" load their own arrays and show the name row; any other type hides the row.
        mGrinderTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (mGrinderTypeSpinner.getSelectedItem().toString()) {
                    case "Manual":
                        ArrayAdapter<CharSequence> manualGrinderAdapter = ArrayAdapter
                                .createFromResource(SetupImprovedBrewActivity.this,
                                        R.array.grinder_manual_array, android.R.layout.simple_spinner_item);
                        manualGrinderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mGrinderNameSpinner.setAdapter(manualGrinderAdapter);
                        mGrinderNameLinearLayout.setVisibility(View.VISIBLE);
                        break;
                    case "Electric":
                        ArrayAdapter<CharSequence> grinderAdapter = ArrayAdapter
                                .createFromResource(SetupImprovedBrewActivity.this,
                                        R.array.grinder_array, android.R.layout.simple_spinner_item);
                        grinderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mGrinderNameSpinner.setAdapter(grinderAdapter);
                        mGrinderNameLinearLayout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mGrinderNameLinearLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // nothing
            }
        });

        // The free-text grinder name field appears only when "Other" is the selected name, and is
        // hidden for any other choice.
        mGrinderNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (mGrinderNameSpinner.getSelectedItem().toString().equals("Other")) {
                    mGrinderOtherNameEditText.setVisibility(View.VISIBLE);
                } else {
                    mGrinderOtherNameEditText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // nothing
            }
        });
    }

    /**
     * Always returns true, so the menu from menu_setup is shown, with its first item enabled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_setup, menu);

        menu.getItem(0).setEnabled(true);
        return true;
    }

    /**
     * Closes the Realm instance opened in onCreate, after the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    /**
     * Only action_next is handled here, by building the Intent for TechniqueActivity. Other items
     * go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_next) {
            double
                    waterWeight = 0.0,
                    coffeeWeight = 0.0,
                    nextTemp,
                    nextPressure;
            String grinderName = null;
            // An empty weight field leaves 0.0. Coffee text that fails to parse also leaves 0.0,
            // because the exception is caught.
            if (!mWaterWeightEditText.getText().toString().isEmpty()) {
                waterWeight = Double.parseDouble(mWaterWeightEditText.getText().toString());
            }
            if (!mCoffeeWeightEditText.getText().toString().isEmpty()) {
                try {
                    coffeeWeight = Double.parseDouble(mCoffeeWeightEditText.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // No grinder name is sent only when the type is "None" and the free-text field is
            // empty. Otherwise typed text wins over the spinner, even while the text field is
            // hidden.
            if (mGrinderTypeSpinner.getSelectedItem().toString().equals("None")
                    && mGrinderOtherNameEditText.getText().toString().isEmpty()) {
                grinderName = null;
            } else {
                if (!mGrinderOtherNameEditText.getText().toString().isEmpty()) {
                    grinderName = mGrinderOtherNameEditText.getText().toString();
                } else {
                    grinderName = mGrinderNameSpinner.getSelectedItem().toString();
                }
            }

            // Every extra the next screen reads is set here. Edit and copy flags, method, id and
            // colours are passed through as received.
            Intent setupIntent = new Intent(this, TechniqueActivity.class);
            setupIntent.putExtra("editBrew", fromEdit);
            setupIntent.putExtra("copyBrew", fromCopy);
            setupIntent.putExtra("brewMethod", brewMethod);
            setupIntent.putExtra("id", brewId);
            // Water is sent in the units the field shows, without converting ounces to grams, and
            // the ratio is not sent at all.
            setupIntent.putExtra("waterWeight", waterWeight);
            setupIntent.putExtra("coffeeWeight", coffeeWeight);
            setupIntent.putExtra("colour", colour);
            setupIntent.putExtra("colourDark", colourDark);

            // A null grinder name is not put in, so the extra is absent rather than null.
            if (grinderName != null) {
                setupIntent.putExtra("grinderName", grinderName);
            }
            setupIntent.putExtra("brewName", mBrewNameEditText.getText().toString());
            setupIntent.putExtra("beanName", mBeanNameEditText.getText().toString());
            // Optional values are added only when their checkbox is ticked, so the next screen
            // sees them as absent otherwise, not as empty. A temp or pressure that does not parse
            // is left out too.
            if (mRoastDateCheckBox.isChecked()) {
                setupIntent.putExtra("roastDate", mRoastDateEditText.getText().toString());
            }
            if (mRoastCheckBox.isChecked()) {
                setupIntent.putExtra("roast", mRoastSpinner.getSelectedItem().toString());
            }

            String grindSize = mGrindSizeEditText.getText().toString();

            if (mGrindSizeCheckBox.isChecked()) {
                setupIntent.putExtra("grindSize", grindSize);
            }

            if (mTempCheckBox.isChecked() && !mTempEditText.getText().toString().isEmpty()) {
                try {
                    nextTemp = Double.parseDouble(mTempEditText.getText().toString());
                    setupIntent.putExtra("brewTemp", nextTemp);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (mPressureCheckBox.isChecked() && !mPressureEditText.getText().toString().isEmpty()) {
                try {
                    nextPressure = Double.parseDouble(mPressureEditText.getText().toString());
                    setupIntent.putExtra("brewPressure", nextPressure);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Brew time is sent only when ticked, not empty and not exactly "0", so a zero time
            // counts as unset, as in edit mode.
            if (mBrewTimeCheckBox.isChecked() && !mBrewTimeEditText.getText().toString().isEmpty()
                    && !mBrewTimeEditText.getText().toString().equals("0")) {
                int brewTime = Integer.parseInt(mBrewTimeEditText.getText().toString());
                setupIntent.putExtra("brewTime", brewTime);
            }
            // The next screen starts on top of this one, and this activity stays on the back
            // stack.
            startActivity(setupIntent);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows a screen of brew-method cards, each with a sample button and a custom button, and routes
 * each tap either into the database or on to a setup screen. onCreate opens a Realm, takes one
 * colour pair from Utils.generateRandomColour, applies night-mode styling, looks up every view and
 * attaches all click listeners. onDestroy closes that Realm. Sample buttons build a fully filled
 * Brew with an ordered BrewStep list, commit it in a Realm write transaction, then open
 * MainActivity with the new brew's id. Custom buttons store nothing; they start
 * SetupImprovedBrewActivity with a method name and the same two colours, and the pour-over and
 * Aeropress ones first ask for a choice in a list dialog.
 */
package calvirix.brewbrewbrew;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import io.realm.Realm;

import calvirix.brewbrewbrew.Helpers.Utils;

/**
 * All behaviour is wired up inside onCreate. The fields hold the views found there and the one
 * Realm that every sample listener writes through until onDestroy closes it.
 */
public class SelectBrewActivity extends AppCompatActivity {
    /**
     * Each card background is kept only so onCreate can paint it; all seven receive colour[0] in
     * both day and night mode.
     */
    private RelativeLayout mPourOverBackground;
    /**
     * Custom button of the pour-over card. It opens the same pour-over list dialog as
     * mSamplePourButton, but it launches setup instead of saving a sample.
     */
    private Button mCustomButton;
    private Button mSamplePourButton;
    private RelativeLayout mAeropressBackground;
    private Button mAeropressSampleButton;
    private Button mAeroprsesCustomButton;
    private RelativeLayout mFrenchPressBackground;
    private Button mFrenchPressCustomButton;
    private Button mFrenchPressSampleButton;
    private Button mMokaPotCustomButton;
    private Button mMokaPotSampleButton;
    private RelativeLayout mMokaPotBackground;
    private RelativeLayout mOtherBackground;
    private Button mOtherCustomButton;
    private Button mEspressoCustomButton;
    private RelativeLayout mEspresspoBackground;
    private Button mEspressoSampleButton;
    private Button mTurkishCustomButton;
    private RelativeLayout mTurkishBackground;
    private Button mTurkishSampleButton;
    /**
     * Valid only between the getDefaultInstance call in onCreate and the close in onDestroy. Every
     * sample listener writes through this one instance. The listeners run on the main thread that
     * opened it, which matters because a Realm instance may only be used on the thread that
     * obtained it.
     */
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is obtained before any listener can fire, so every click handler finds it
        // open. Each getDefaultInstance call holds a reference that must be released by a matching
        // close, which onDestroy provides.
        realm = Realm.getDefaultInstance();
        // One pair is taken per onCreate and captured by all listeners, so every card and every
        // brew made from this screen share it until the activity is created again. Index 0 is the
        // card background and the Brew colour; index 1 is the button text colour and the Brew
        // colourDark. The array therefore needs at least two entries. It is final so that the
        // anonymous listeners may capture it.
        final int[] colour = Utils.generateRandomColour(this);
        // A missing nightMode key in the default shared preferences counts as off, so a fresh
        // install starts in the day styling.
        final boolean nightMode = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("nightMode", false);
        // The theme must be applied before setContentView inflates the layout; otherwise the views
        // would be built with the activity's default style and the Dark style would never reach
        // them.
        if(nightMode){
            setTheme(R.style.Dark);
        }
        // From here on, every findViewById depends on ids declared in activity_select_brew.
        setContentView(R.layout.activity_select_brew);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar that setSupportActionBar just installed, so this
        // call has to come after it.
        getSupportActionBar().setTitle("Select method");
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back));

        // The back arrow goes through the normal back handling, so it leaves this screen in the
        // same way the system back key would.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Night mode paints the toolbar a fixed black, whatever the theme gives it. In day mode
        // the toolbar keeps the colour from the layout and theme.
        if(nightMode) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        }

        // Each id below must exist in the layout. A lookup that finds nothing returns null, and
        // the later setBackgroundColor, setTextColor or setOnClickListener call on that field
        // would then throw a NullPointerException.
        mPourOverBackground = findViewById(R.id.relative_layout_pour_over_body);
        mCustomButton = findViewById(R.id.button_custom);
        mSamplePourButton = findViewById(R.id.button_pour_over_sample);

        mAeropressBackground = findViewById(R.id.relative_layout_aeropress_body);
        mAeropressSampleButton = findViewById(R.id.button_aeropress_sample);
        mAeroprsesCustomButton = findViewById(R.id.button_aeropress_custom);

        mFrenchPressBackground = findViewById(R.id.relative_layout_french_press_body);
        mFrenchPressCustomButton = findViewById(R.id.button_french_press_custom);
        mFrenchPressSampleButton = findViewById(R.id.button_french_press_sample);

        mMokaPotCustomButton = findViewById(R.id.button_moka_press_custom);
        mMokaPotSampleButton = findViewById(R.id.button_moka_press_sample);
        mMokaPotBackground = findViewById(R.id.relative_layout_moka_pot_body);
        mOtherBackground = findViewById(R.id.relative_layout_other_body);
        mOtherCustomButton = findViewById(R.id.button_other_custom);
        mEspressoCustomButton = findViewById(R.id.button_espresso_custom);
        mEspresspoBackground = findViewById(R.id.relative_layout_espresso_body);
        mEspressoSampleButton = findViewById(R.id.button_espresso_sample);
        mTurkishCustomButton = findViewById(R.id.button_turkish_custom);
        mTurkishBackground = findViewById(R.id.relative_layout_turkish_body);
        mTurkishSampleButton = findViewById(R.id.button_turkish_sample);

        // The backgrounds take colour[0] even in night mode, so the random colour stays visible
        // under the Dark theme.
        mPourOverBackground.setBackgroundColor(colour[0]);
        mAeropressBackground.setBackgroundColor(colour[0]);
        mFrenchPressBackground.setBackgroundColor(colour[0]);
        mMokaPotBackground.setBackgroundColor(colour[0]);
        mOtherBackground.setBackgroundColor(colour[0]);
        mEspresspoBackground.setBackgroundColor(colour[0]);
        mTurkishBackground.setBackgroundColor(colour[0]);
        // Button text is tinted with colour[1] only in day mode. In night mode the buttons keep
        // the text colour that comes from the Dark theme.
        if(!nightMode){
            mCustomButton.setTextColor(colour[1]);
            mSamplePourButton.setTextColor(colour[1]);
            mAeropressSampleButton.setTextColor(colour[1]);
            mAeroprsesCustomButton.setTextColor(colour[1]);
            mFrenchPressSampleButton.setTextColor(colour[1]);
            mFrenchPressCustomButton.setTextColor(colour[1]);
            mMokaPotCustomButton.setTextColor(colour[1]);
            mMokaPotSampleButton.setTextColor(colour[1]);
            mOtherCustomButton.setTextColor(colour[1]);
            mEspressoCustomButton.setTextColor(colour[1]);
            mEspressoSampleButton.setTextColor(colour[1]);
            mTurkishCustomButton.setTextColor(colour[1]);
            mTurkishSampleButton.setTextColor(colour[1]);
        }

        // The Turkish sample stores a Brew whose coffee and water weights are both 0, which leaves
        // the quantities to the ratio given in the step text. It has seven steps in this order:
        // four that wait on the user, a 20-second cool-down, another user step, then a second
        // 20-second cool-down.
        mTurkishSampleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Later the intent reads the id from this unmanaged object. copyToRealm copies its
                // fields, so the stored record carries the same id the object held when it was
                // copied.
                Brew newTurkish = new Brew();
                newTurkish.setBrewName("Turkish");
                newTurkish.setBrewMethod("Turkish");
                newTurkish.setColour(colour[0]);
                newTurkish.setColourDark(colour[1]);
                // Every sample listener sets this flag. The custom buttons never create a Brew
                // themselves, so only these records carry it from this screen.
                newTurkish.setSample(true);
                newTurkish.setCoffeeWeight(0);
                newTurkish.setTotalWaterWeight(0);

                // The first four steps set setRequiresAction and a comment but no duration or
                // weight, so none of them is timed.
                BrewStep grindCoffee = new BrewStep();
                grindCoffee.setTitle("Grind coffee");
                grindCoffee.setRequiresAction(true);
                grindCoffee.setComments("Grind using a turkish mill or otherwise use the finest setting on your grinder (finer than espresso).");
                // Steps are appended to the brew's list in the order they are built, and that list
                // order is what gets stored.
                newTurkish.getBrewSteps().add(grindCoffee);

                BrewStep addWaterAndCoffee = new BrewStep();
                addWaterAndCoffee.setTitle("Add coffee");
                addWaterAndCoffee.setRequiresAction(true);
                addWaterAndCoffee.setComments("Select a ratio of about 2.5 grams of coffee per ounce of water. Add in sugar and spice if needed. Stir to mix into water.");
                newTurkish.getBrewSteps().add(addWaterAndCoffee);

                BrewStep heat = new BrewStep();
                heat.setTitle("Slowly heat the coffee");
                heat.setRequiresAction(true);
                heat.setComments("Over a low flame, heat the coffee up to near-boiling");
                newTurkish.getBrewSteps().add(heat);

                BrewStep takeOffHeat = new BrewStep();
                takeOffHeat.setTitle("Take it off the heat");
                takeOffHeat.setRequiresAction(true);
                takeOffHeat.setComments("Just before the ibrik boils over, take it off the flame and proceed to next step.");
                newTurkish.getBrewSteps().add(takeOffHeat);

                // This is the first timed step, 20 seconds as its text says. It makes no
                // setRequiresAction call, unlike the steps around it.
                BrewStep cooldown = new BrewStep();
                cooldown.setTitle("Cool down");
                cooldown.setDuration(20);
                cooldown.setComments("Allow the ibrik to cool down for 20 seconds.");
                newTurkish.getBrewSteps().add(cooldown);

                BrewStep reheat = new BrewStep();
                reheat.setTitle("Put it back to the heat");
                reheat.setRequiresAction(true);
                reheat.setComments("Bring the coffee back up to the same near-boiling point once more. Again remove it from heat as it is about to boil over.");
                newTurkish.getBrewSteps().add(reheat);

                // This is a separate BrewStep object rather than a second add of cooldown, even
                // though its title, duration and text are the same.
                BrewStep cooldown2 = new BrewStep();
                cooldown2.setTitle("Cool down");
                cooldown2.setDuration(20);
                cooldown2.setComments("Allow the ibrik to cool down for 20 seconds.");
                newTurkish.getBrewSteps().add(cooldown2);

                // copyToRealm throws unless a write transaction is open, so begin and commit
                // bracket it. Because the commit finishes before the intent is built, the brew is
                // already stored when MainActivity starts.
                realm.beginTransaction();
                realm.copyToRealm(newTurkish);
                realm.commitTransaction();

                // locateBrew is set to true and the new id goes under locateBrewID; these key
                // strings must match the ones MainActivity reads. finish is not called, so this
                // screen stays on the back stack underneath.
                Intent intent = new Intent(SelectBrewActivity.this, MainActivity.class);
                intent.putExtra("locateBrew", true);
                intent.putExtra("locateBrewID", newTurkish.getId());
                startActivity(intent);
            }
        });

        // For the pour-over sample, a list dialog built from R.array.dialog_pour_over picks one of
        // six recipes. Nothing is saved until an item is tapped, so dismissing the dialog leaves
        // the database untouched.
        mSamplePourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectBrewActivity.this);
                builder.setTitle("Select brew")
                        .setItems(R.array.dialog_pour_over, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped position is turned back into its label by loading the same
                        // array again, and the branch is chosen by comparing that label. A label
                        // that matches none of the six names below makes the tap do nothing, so
                        // renaming an array entry means changing the matching string here too.
                        String selection =
                                getResources().getStringArray(R.array.dialog_pour_over)[which];
                        if(selection.equals("Hario V60")){
                            // V60 sample: 26 coffee to 400 water, about 1 to 15.4. It is poured as
                            // 50 and then 350, so 50 + 350 gives the 400 total.
                            Brew newV60 = new Brew();
                            newV60.setBrewName("V60");
                            newV60.setBrewMethod("Hario V60");
                            newV60.setColour(colour[0]);
                            newV60.setColourDark(colour[1]);
                            newV60.setSample(true);
                            newV60.setCoffeeWeight(26);
                            newV60.setTotalWaterWeight(400);

                            // In these recipes, pour steps wait on the user and carry a weight,
                            // while pauses carry a duration in seconds. For example, the 30 here
                            // matches a 30-second pause.
                            BrewStep firstPour = new BrewStep();
                            firstPour.setTitle("Pour");
                            firstPour.setRequiresAction(true);
                            firstPour.setWeight(50);
                            firstPour.setComments("Saturate the grounds with water");
                            newV60.getBrewSteps().add(firstPour);

                            BrewStep pause = new BrewStep();
                            pause.setTitle("Pause");
                            pause.setDuration(30);
                            pause.setComments("Pause to allow the saturated water to " +
                                    "force out any unwanted gasses and making the grounds ready " +
                                    "for extraction.");
                            newV60.getBrewSteps().add(pause);

                            BrewStep secondPour = new BrewStep();
                            secondPour.setTitle("Pour");
                            secondPour.setRequiresAction(true);
                            secondPour.setWeight(350);
                            secondPour.setComments("Slowly and carefully pour the remaining water" +
                                    " in a circular pattern while staying away from the edge.");
                            newV60.getBrewSteps().add(secondPour);

                            BrewStep secondPause = new BrewStep();
                            secondPause.setTitle("Pause");
                            secondPause.setDuration(30);
                            secondPause.setComments("Wait until coffee has finished draining.");
                            newV60.getBrewSteps().add(secondPause);

                            // The brew time is a fixed literal, not a sum of the step durations,
                            // so editing a step does not change it.
                            newV60.setBrewTime(150);

                            // Same commit-then-navigate order as the Turkish sample: the write
                            // finishes before MainActivity is asked to locate the id.
                            realm.beginTransaction();
                            realm.copyToRealm(newV60);
                            realm.commitTransaction();

                            Intent intent = new Intent(SelectBrewActivity.this, MainActivity.class);
                            intent.putExtra("locateBrew", true);
                            intent.putExtra("locateBrewID", newV60.getId());
                            startActivity(intent);

                        } else if(selection.equals("Blue Bottle Dripper")){
                            // Blue Bottle sample: 30 coffee to 350 water, about 1 to 11.7. Pours
                            // of 60, 90, 100 and 100 add up to the 350 total.
                            Brew newBlueBottle = new Brew();
                            newBlueBottle.setBrewName("Blue Bottle");
                            newBlueBottle.setBrewMethod("Blue Bottle Dripper");
                            newBlueBottle.setColour(colour[0]);
                            newBlueBottle.setColourDark(colour[1]);
                            newBlueBottle.setSample(true);
                            newBlueBottle.setCoffeeWeight(30);
                            newBlueBottle.setTotalWaterWeight(350);

                            BrewStep firstPour = new BrewStep();
                            firstPour.setTitle("Pour");
                            firstPour.setRequiresAction(true);
                            // The 60 here matches the scale reading that the step text tells the
                            // user to stop at.
                            firstPour.setWeight(60);
                            firstPour.setComments("Begin pouring water slowly over the coffee, " +
                                    "starting at the outer rim and moving in a steady spiral " +
                                    "toward the center of the grounds. Stop pouring when " +
                                    "the scale reaches 60 grams. Make sure all the grounds are " +
                                    "saturated, even if you need to add a little water. The " +
                                    "pour should take about 15 seconds.");
                            newBlueBottle.getBrewSteps().add(firstPour);

                            BrewStep pause = new BrewStep();
                            pause.setTitle("Pause");
                            pause.setDuration(30);
                            pause.setComments("Pause to allow the saturated water to " +
                                    "force out any unwanted gasses and making the grounds ready " +
                                    "for extraction.");
                            newBlueBottle.getBrewSteps().add(pause);

                            BrewStep secondPour = new BrewStep();
                            secondPour.setTitle("Pour");
                            secondPour.setRequiresAction(true);
                            secondPour.setWeight(90);
                            secondPour.setComments("Starting in the center of the grounds, " +
                                    "pour in a steady spiral toward the outer edge and " +
                                    "then back toward the center. Be sure to pour all the way " +
                                    "out to the edge over the ripples in the filter. This helps " +
                                    "to keep grounds from being trapped in there and removed " +
                                    "from the rest of the extraction. ");
                            newBlueBottle.getBrewSteps().add(secondPour);

                            BrewStep secondPause = new BrewStep();
                            secondPause.setTitle("Pause");
                            // 65 is the upper end of the 45–65 second window given in the step
                            // text, so the timer covers the slowest case.
                            secondPause.setDuration(65);
                            secondPause.setComments("Allow 45–65 seconds to elapse until " +
                                    "the mixture of water and coffee from the second pour drops " +
                                    "to the bottom of the filter.");
                            newBlueBottle.getBrewSteps().add(secondPause);

                            // Unlike the first two pours, this one is timed at 20 seconds and
                            // makes no setRequiresAction call. After it the running total is 60 +
                            // 90 + 100 = 250, as its text says.
                            BrewStep thirdPour = new BrewStep();
                            thirdPour.setTitle("Pour");
                            thirdPour.setDuration(20);
                            thirdPour.setWeight(100);
                            thirdPour.setComments("Pour an additional 100 grams of water using " +
                                    "the same pattern as the second pour. This brings the total " +
                                    "up to 250 grams and should take 15–20 seconds.");
                            newBlueBottle.getBrewSteps().add(thirdPour);

                            BrewStep thirdPause = new BrewStep();
                            thirdPause.setTitle("Pause");
                            thirdPause.setDuration(65);
                            thirdPause.setComments("When the water and coffee from the third pour " +
                                    "drops to the bottom of the filter, complete your fourth " +
                                    "and final pour.");
                            newBlueBottle.getBrewSteps().add(thirdPause);

                            // Also timed at 20 seconds. Its 100 brings the running total to 250 +
                            // 100 = 350, which equals setTotalWaterWeight above.
                            BrewStep fourthPour = new BrewStep();
                            fourthPour.setTitle("Pour");
                            fourthPour.setDuration(20);
                            fourthPour.setWeight(100);
                            fourthPour.setComments("For the final pour. Add 100 grams, " +
                                    "bringing the total up to 350 grams of water. " +
                                    "This pour should take 20 seconds.");
                            newBlueBottle.getBrewSteps().add(fourthPour);

                            // The last step waits on the user and has no duration. This recipe
                            // never calls setBrewTime, so its brew time stays at whatever default
                            // Brew provides.
                            BrewStep fourthPause = new BrewStep();
                            fourthPause.setTitle("Pause");
                            fourthPause.setRequiresAction(true);
                            fourthPause.setComments("Wait until coffee has finished draining.");
                            newBlueBottle.getBrewSteps().add(fourthPause);

                            realm.beginTransaction();
                            realm.copyToRealm(newBlueBottle);
                            realm.commitTransaction();

                            Intent intent = new Intent(SelectBrewActivity.this, MainActivity.class);
                            intent.putExtra("locateBrew", true);
                            intent.putExtra("locateBrewID", newBlueBottle.getId());
                            startActivity(intent);

                        } else if(selection.equals("Chemex")) {
                            // Chemex sample: 52 coffee to 700 water, about 1 to 13.5, poured as
                            // 100 and then 600, which add up to 700. The brew time is fixed at
                            // 270.
                            Brew chemex = new Brew();
                            chemex.setBrewName("Chemex");
                            chemex.setBrewMethod("Chemex");
                            chemex.setColour(colour[0]);
                            chemex.setColourDark(colour[1]);
                            chemex.setSample(true);
                            chemex.setCoffeeWeight(52);
                            chemex.setTotalWaterWeight(700);

                            BrewStep firstPour = new BrewStep();
                            firstPour.setTitle("Pour");
                            firstPour.setRequiresAction(true);
                            firstPour.setWeight(100);
                            firstPour.setComments("Saturate the grounds with water");
                            chemex.getBrewSteps().add(firstPour);

                            BrewStep pause = new BrewStep();
                            pause.setTitle("Pause");
                            // The bloom pause is 90 seconds here, against 30 in the V60 and Blue
                            // Bottle recipes.
                            pause.setDuration(90);
                            pause.setComments("Pause to allow the saturated water to " +
                                    "force out any unwanted gasses and making the grounds ready " +
                                    "for extraction.");
                            chemex.getBrewSteps().add(pause);

                            BrewStep secondPour = new BrewStep();
                            secondPour.setTitle("Pour");
                            secondPour.setRequiresAction(true);
                            secondPour.setWeight(600);
                            secondPour.setComments("Slowly and carefully pour the remaining water" +
                                    " in a circular pattern while staying away from the edge.");
                            chemex.getBrewSteps().add(secondPour);

                            BrewStep secondPause = new BrewStep();
                            secondPause.setTitle("Pause");
                            secondPause.setDuration(130);
                            secondPause.setComments("Wait until coffee has finished draining. " +
                                    "You now should have 2 mugs worth of coffee.");
                            chemex.getBrewSteps().add(secondPause);

                            chemex.setBrewTime(270);

                            realm.beginTransaction();
                            realm.copyToRealm(chemex);
                            realm.commitTransaction();

                            Intent intent = new Intent(SelectBrewActivity.this, MainActivity.class);
                            intent.putExtra("locateBrew", true);
                            intent.putExtra("locateBrewID", chemex.getId());
                            startActivity(intent);

                        } else if(selection.equals("Kalita Wave")) {
                            // Kalita sample: 21 coffee to 375 water in six pours of 60, 140, 50,
                            // 50, 50 and 25. 60 + 140 = 200, and adding the three 50s and the 25
                            // gives 375. Short 10-second pauses sit between the later pours.
                            Brew kalita = new Brew();
                            kalita.setBrewName("Kalita");
                            kalita.setBrewMethod("Kalita Wave");
                            kalita.setColour(colour[0]);
                            kalita.setColourDark(colour[1]);
                            kalita.setSample(true);
                            kalita.setCoffeeWeight(21);
                            kalita.setTotalWaterWeight(375);

                            BrewStep pour = new BrewStep();
                            pour.setTitle("Pour");
                            pour.setRequiresAction(true);
                            pour.setWeight(60);
                            pour.setComments("Saturate all the coffee.");
                            kalita.getBrewSteps().add(pour);

                            BrewStep pause = new BrewStep();
                            pause.setTitle("Pause");
                            pause.setDuration(35);
                            pause.setComments("Bloom.");
                            kalita.getBrewSteps().add(pause);

                            BrewStep pour2 = new BrewStep();
                            pour2.setTitle("Pour");
                            pour2.setRequiresAction(true);
                            pour2.setWeight(140);
                            pour2.setComments("Pour slowly in a spiral motion to get an even extraction.");
                            kalita.getBrewSteps().add(pour2);

                            BrewStep pause2 = new BrewStep();
                            pause2.setTitle("Pause");
                            // This pause has a duration but no comment text. pause3, pause4 and
                            // pause5 are built the same way.
                            pause2.setDuration(10);
                            kalita.getBrewSteps().add(pause2);

                            BrewStep pour3 = new BrewStep();
                            pour3.setTitle("Pour");
                            pour3.setRequiresAction(true);
                            pour3.setWeight(50);
                            // The fixed weights of pour3 to pour6 pick values from the 25–50 range
                            // named in this text, so the steps reach 375 exactly.
                            pour3.setComments("Short burst of pours between 25-50g until 375 is reached. Pour in spiral motion");
                            kalita.getBrewSteps().add(pour3);

                            BrewStep pause3 = new BrewStep();
                            pause3.setTitle("Pause");
                            pause3.setDuration(10);
                            kalita.getBrewSteps().add(pause3);

                            BrewStep pour4 = new BrewStep();
                            pour4.setTitle("Pour");
                            pour4.setRequiresAction(true);
                            pour4.setWeight(50);
                            pour4.setComments("Short burst of pours between 25-50g until 375 is reached. Pour in spiral motion");
                            kalita.getBrewSteps().add(pour4);

                            BrewStep pause4 = new BrewStep();
                            pause4.setTitle("Pause");
                            pause4.setDuration(10);
                            kalita.getBrewSteps().add(pause4);

                            BrewStep pour5 = new BrewStep();
                            pour5.setTitle("Pour");
                            pour5.setRequiresAction(true);
                            pour5.setWeight(50);
                            pour5.setComments("Short burst of pours between 25-50g until 375 is reached. Pour in spiral motion");
                            kalita.getBrewSteps().add(pour5);

                            BrewStep pause5 = new BrewStep();
                            pause5.setTitle("Pause");
                            pause5.setDuration(10);
                            kalita.getBrewSteps().add(pause5);

                            BrewStep pour6 = new BrewStep();
                            pour6.setTitle("Pour");
                            pour6.setRequiresAction(true);
                            pour6.setWeight(25);
                            pour6.setComments("Short burst of pours between 25-50g until 375 is reached. Pour in spiral motion");
                            kalita.getBrewSteps().add(pour6);

                            // The step is titled Pause, yet it waits on the user and has no
                            // duration. This recipe never calls setBrewTime.
                            BrewStep remove = new BrewStep();
                            remove.setTitle("Pause");
                            remove.setRequiresAction(true);
                            remove.setComments("Remove wave at around 2:45-3:00 elapsed time mark.");
                            kalita.getBrewSteps().add(remove);

                            realm.beginTransaction();
                            realm.copyToRealm(kalita);
                            realm.commitTransaction();

                            Intent intent = new Intent(SelectBrewActivity.this, MainActivity.class);
                            intent.putExtra("locateBrew", true);
                            intent.putExtra("locateBrewID", kalita.getId());
                            startActivity(intent);
                        } else if(selection.equals("Clever Dripper")) {
                            // Clever sample: all 340 of the water goes in with one pour, matching
                            // setTotalWaterWeight. Timed waits of 60, 105 and 45 seconds follow,
                            // with a pat-down step after the first wait that stops for the user.
                            // The brew time is fixed at 180.
                            Brew clever = new Brew();
                            clever.setBrewName("Clever");
                            clever.setBrewMethod("Clever Dripper");
                            clever.setColour(colour[0]);
                            clever.setColourDark(colour[1]);
                            clever.setSample(true);
                            clever.setCoffeeWeight(26);
                            clever.setTotalWaterWeight(340);

                            BrewStep firstPour = new BrewStep();
                            firstPour.setTitle("Pour");
                            firstPour.setRequiresAction(true);
                            firstPour.setWeight(340);
                            firstPour.setComments("With the dripper placed on the scale, pour 340g of water.");
                            clever.getBrewSteps().add(firstPour);

                            BrewStep firstPause = new BrewStep();
                            firstPause.setTitle("Pause");
                            firstPause.setDuration(60);
                            firstPause.setComments("Place lid back on and let it brew.");
                            clever.getBrewSteps().add(firstPause);

                            BrewStep firstStir = new BrewStep();
                            firstStir.setTitle("Pat down");
                            firstStir.setRequiresAction(true);
                            firstStir.setComments("Take off the lid and use a spoon to gently pat down the top layer of crust.");
                            clever.getBrewSteps().add(firstStir);

                            BrewStep secondPause = new BrewStep();
                            secondPause.setTitle("Pause");
                            secondPause.setDuration(105);
                            secondPause.setComments("Place lid back on and let it brew again.");
                            clever.getBrewSteps().add(secondPause);

                            // Named thirdPause in code but titled Draw down. It is a 45-second
                            // timed step, not one that waits on the user.
                            BrewStep thirdPause = new BrewStep();
                            thirdPause.setTitle("Draw down");
                            thirdPause.setDuration(45);
                            thirdPause.setComments("Remove dripper from scale and place on mug.");
                            clever.getBrewSteps().add(thirdPause);

                            clever.setBrewTime(180);

                            realm.beginTransaction();
                            realm.copyToRealm(clever);
                            realm.commitTransaction();

                            Intent intent = new Intent(SelectBrewActivity.this, MainActivity.class);
                            intent.putExtra("locateBrew", true);
                            intent.putExtra("locateBrewID", clever.getId());
                            startActivity(intent);

                        } else if(selection.equals("Bonavita Dripper")) {
                            // Bonavita sample: 28 coffee to 400 water, poured as 40 and then 360,
                            // which add up to 400. Only the 30-second pre-infusion is timed; the
                            // prep and drain steps after the main pour wait on the user. No brew
                            // time is set.
                            Brew bonavita = new Brew();
                            bonavita.setBrewName("Bonavita");
                            bonavita.setBrewMethod("Bonavita Dripper");
                            bonavita.setColour(colour[0]);
                            bonavita.setColourDark(colour[1]);
                            bonavita.setSample(true);
                            bonavita.setCoffeeWeight(28);
                            bonavita.setTotalWaterWeight(400);

                            BrewStep firstPour = new BrewStep();
                            firstPour.setTitle("Pour");
                            firstPour.setRequiresAction(true);
                            firstPour.setWeight(40);
                            firstPour.setComments("Gently saturate the entire coffee bed with about 40 grams of water.");
                            bonavita.getBrewSteps().add(firstPour);

                            BrewStep firstPause = new BrewStep();
                            firstPause.setTitle("Wait");
                            firstPause.setDuration(30);
                            firstPause.setComments("30 seconds of pre-infusion.");
                            bonavita.getBrewSteps().add(firstPause);

                            BrewStep secondPour = new BrewStep();
                            secondPour.setTitle("Pour");
                            secondPour.setWeight(360);
                            secondPour.setRequiresAction(true);
                            secondPour.setComments("Begin pouring with full stream as quickly " +
                                    "as possible to begin full extraction.");
                            bonavita.getBrewSteps().add(secondPour);

                            // The variable names thirdPour and fourthPour do not match the steps;
                            // these two are the Prep and Drain steps and carry no weight.
                            BrewStep thirdPour = new BrewStep();
                            thirdPour.setTitle("Prep");
                            thirdPour.setRequiresAction(true);
                            thirdPour.setComments("Put the included lid on the brew to preserve heat. " +
                                    "Let the coffee steep until it reaches 2:30 elapsed time then " +
                                    "proceed to next step.");
                            bonavita.getBrewSteps().add(thirdPour);

                            BrewStep fourthPour = new BrewStep();
                            fourthPour.setTitle("Drain");
                            fourthPour.setRequiresAction(true);
                            fourthPour.setComments("Open the brewer and wait for the coffee to drain.");
                            bonavita.getBrewSteps().add(fourthPour);

                            realm.beginTransaction();
                            realm.copyToRealm(bonavita);
                            realm.commitTransaction();

                            Intent intent = new Intent(SelectBrewActivity.this, MainActivity.class);
                            intent.putExtra("locateBrew", true);
                            intent.putExtra("locateBrewID", bonavita.getId());
                            startActivity(intent);
                        }
                    }
                });
                // show builds and displays the dialog. A list dialog built with setItems closes
                // itself once an item is tapped, after the listener above runs.
                builder.show();
            }
        });

        // Aeropress sample: 20 coffee to 230 water, poured as 60 and then 170, which add up to
        // 230. Among the samples here, only this one sets a temperature, 79. Its second pour is
        // timed at 10 seconds instead of waiting on the user.
        mAeropressSampleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Brew newAeropress = new Brew();
                newAeropress.setBrewName("Aeropress");
                newAeropress.setBrewMethod("Aeropress");
                newAeropress.setColour(colour[0]);
                newAeropress.setColourDark(colour[1]);
                newAeropress.setSample(true);
                newAeropress.setCoffeeWeight(20);
                newAeropress.setTemp(79);
                newAeropress.setTotalWaterWeight(230);

                BrewStep firstPour = new BrewStep();
                firstPour.setTitle("Pour");
                firstPour.setRequiresAction(true);
                firstPour.setWeight(60);
                firstPour.setComments("Saturate the grounds with water");
                newAeropress.getBrewSteps().add(firstPour);

                // The wiggle is timed at 15 seconds with no weight, so it follows the first pour
                // without a user step in between.
                BrewStep wiggle = new BrewStep();
                wiggle.setTitle("Wiggle");
                wiggle.setDuration(15);
                wiggle.setComments("Turbulently wiggle the aeropress");
                newAeropress.getBrewSteps().add(wiggle);

                BrewStep pour = new BrewStep();
                pour.setTitle("Pour");
                pour.setDuration(10);
                pour.setWeight(170);
                pour.setComments("Add in the rest of the water in 10 seconds");
                newAeropress.getBrewSteps().add(pour);

                BrewStep press = new BrewStep();
                press.setTitle("Press");
                press.setDuration(45);
                press.setComments("Put on the cap, invert and then press for 45 seconds. Stop press at number 1 indicator.");
                newAeropress.getBrewSteps().add(press);

                // The brew time is a fixed 85, set after the steps and not computed from them.
                newAeropress.setBrewTime(85);

                realm.beginTransaction();
                realm.copyToRealm(newAeropress);
                realm.commitTransaction();

                Intent intent = new Intent(SelectBrewActivity.this, MainActivity.class);
                intent.putExtra("locateBrew", true);
                intent.putExtra("locateBrewID", newAeropress.getId());
                startActivity(intent);

            }
        });

        // French Press sample: 30 coffee to 350 water, poured as 60 and then 290, which add up to
        // 350. Among the samples here, only this one sets a grind size, stored as free text.
        mFrenchPressSampleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Brew newFrenchPress = new Brew();
                newFrenchPress.setBrewName("French Press");
                newFrenchPress.setBrewMethod("French Press");
                newFrenchPress.setColour(colour[0]);
                newFrenchPress.setColourDark(colour[1]);
                newFrenchPress.setSample(true);
                newFrenchPress.setCoffeeWeight(30);
                newFrenchPress.setGrindSize("Coarse grind");
                newFrenchPress.setTotalWaterWeight(350);

                BrewStep firstPour = new BrewStep();
                firstPour.setTitle("Pour");
                firstPour.setRequiresAction(true);
                firstPour.setWeight(60);
                firstPour.setComments("Saturate the grounds with water");
                newFrenchPress.getBrewSteps().add(firstPour);

                BrewStep stir = new BrewStep();
                stir.setTitle("Stir");
                stir.setDuration(5);
                stir.setComments("Gently stir the grounds with a spoon or paddle.");
                newFrenchPress.getBrewSteps().add(stir);

                BrewStep pour = new BrewStep();
                pour.setTitle("Pour");
                pour.setRequiresAction(true);
                pour.setWeight(290);
                pour.setComments("Add in the rest of the water and then place the lid on top. " +
                        "Don't plunge yet.");
                newFrenchPress.getBrewSteps().add(pour);

                BrewStep pause = new BrewStep();
                pause.setTitle("Pause");
                // 240 seconds is the four minutes named in the step text.
                pause.setDuration(240);
                pause.setComments("Wait and let the coffee steep for four minutes");
                newFrenchPress.getBrewSteps().add(pause);

                BrewStep press = new BrewStep();
                press.setTitle("Press");
                press.setDuration(10);
                press.setComments("Press to plunge the filter down.");
                newFrenchPress.getBrewSteps().add(press);

                // The brew time is a fixed 295, independent of the step durations.
                newFrenchPress.setBrewTime(295);

                realm.beginTransaction();
                realm.copyToRealm(newFrenchPress);
                realm.commitTransaction();

                Intent intent = new Intent(SelectBrewActivity.this, MainActivity.class);
                intent.putExtra("locateBrew", true);
                intent.putExtra("locateBrewID", newFrenchPress.getId());
                startActivity(intent);

            }
        });

        // Moka Pot sample: 8 coffee to 60 water. Its single 60 pour has no comment text. All three
        // steps wait on the user, none is timed, and no brew time is set.
        mMokaPotSampleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Brew newMokaPot = new Brew();
                newMokaPot.setBrewName("Moka Pot");
                newMokaPot.setBrewMethod("Moka Pot");
                newMokaPot.setColour(colour[0]);
                newMokaPot.setColourDark(colour[1]);
                newMokaPot.setSample(true);
                newMokaPot.setCoffeeWeight(8);
                newMokaPot.setTotalWaterWeight(60);

                BrewStep addWater = new BrewStep();
                addWater.setTitle("Pour");
                addWater.setRequiresAction(true);
                addWater.setWeight(60);
                newMokaPot.getBrewSteps().add(addWater);

                BrewStep addBrew = new BrewStep();
                addBrew.setTitle("Add coffee");
                addBrew.setRequiresAction(true);
                addBrew.setComments("Add ground coffee to the basket. " +
                        "Tap the side to ensure the basket is evenly dosed. " +
                        "Screw the top onto the brewer");
                newMokaPot.getBrewSteps().add(addBrew);

                BrewStep extract = new BrewStep();
                extract.setTitle("Extract");
                extract.setRequiresAction(true);
                extract.setComments("Put the brewer on the stove using medium heat. When the coffee stops flowing into the upper part of the put, remove and serve.");
                newMokaPot.getBrewSteps().add(extract);

                realm.beginTransaction();
                realm.copyToRealm(newMokaPot);
                realm.commitTransaction();

                Intent intent = new Intent(SelectBrewActivity.this, MainActivity.class);
                intent.putExtra("locateBrew", true);
                intent.putExtra("locateBrewID", newMokaPot.getId());
                startActivity(intent);
            }
        });

        // Espresso sample: 12 coffee to 55 water. The brew step is timed at 30 seconds with weight
        // 55, the same as the total. The brew time is fixed at 300.
        mEspressoSampleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Brew newEspresso = new Brew();
                newEspresso.setBrewName("Espresso");
                newEspresso.setBrewMethod("Espresso");
                newEspresso.setColour(colour[0]);
                newEspresso.setColourDark(colour[1]);
                newEspresso.setSample(true);
                newEspresso.setCoffeeWeight(12);
                newEspresso.setTotalWaterWeight(55);

                BrewStep tamp = new BrewStep();
                tamp.setTitle("Tamp");
                tamp.setRequiresAction(true);
                // The 12g named in this text matches the coffee weight set on the brew above.
                tamp.setComments("Set the portafilter with 12g of ground coffee in it.");
                newEspresso.getBrewSteps().add(tamp);

                BrewStep pour = new BrewStep();
                pour.setTitle("Brew");
                pour.setDuration(30);
                pour.setWeight(55);
                pour.setComments("Aim for 20-30 seconds brew time, until it released 45-55ml of coffee. " +
                        "Grind finer if it's too fast. Grind coarser if it's too slow.");
                newEspresso.getBrewSteps().add(pour);

                // The milk step waits on the user and sets no comment, duration or weight.
                BrewStep milk = new BrewStep();
                milk.setTitle("Steam the milk");
                milk.setRequiresAction(true);
                newEspresso.getBrewSteps().add(milk);

                newEspresso.setBrewTime(300);

                realm.beginTransaction();
                realm.copyToRealm(newEspresso);
                realm.commitTransaction();

                Intent intent = new Intent(SelectBrewActivity.this, MainActivity.class);
                intent.putExtra("locateBrew", true);
                intent.putExtra("locateBrewID", newEspresso.getId());
                startActivity(intent);
            }
        });

        // The pour-over custom button uses the same dialog and array as the sample button, but
        // each branch only forwards the chosen label as brewMethod, plus both colours, to
        // SetupImprovedBrewActivity. The six branches differ only in that string, which always
        // equals the selection being compared. A label matching no branch starts nothing.
        mCustomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectBrewActivity.this);
                builder.setTitle("Select brew")
                        .setItems(R.array.dialog_pour_over, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String selection =
                                        getResources().getStringArray(R.array.dialog_pour_over)[which];
                                if(selection.equals("Hario V60")){
                                    // Setup receives the colours as plain int extras named colour
                                    // and colourDark, so a brew finished there can use the same
                                    // pair as the card it came from.
                                    Intent intent = new Intent(SelectBrewActivity.this, SetupImprovedBrewActivity.class);
                                    intent.putExtra("brewMethod", "Hario V60");
                                    intent.putExtra("colour", colour[0]);
                                    intent.putExtra("colourDark", colour[1]);
                                    startActivity(intent);
                                } else if(selection.equals("Blue Bottle Dripper")) {
                                    Intent intent = new Intent(SelectBrewActivity.this, SetupImprovedBrewActivity.class);
                                    intent.putExtra("brewMethod", "Blue Bottle Dripper");
                                    intent.putExtra("colour", colour[0]);
                                    intent.putExtra("colourDark", colour[1]);
                                    startActivity(intent);
                                } else if(selection.equals("Chemex")) {
                                    Intent intent = new Intent(SelectBrewActivity.this, SetupImprovedBrewActivity.class);
                                    intent.putExtra("brewMethod", "Chemex");
                                    intent.putExtra("colour", colour[0]);
                                    intent.putExtra("colourDark", colour[1]);
                                    startActivity(intent);
                                } else if(selection.equals("Kalita Wave")) {
                                    Intent intent = new Intent(SelectBrewActivity.this, SetupImprovedBrewActivity.class);
                                    intent.putExtra("brewMethod", "Kalita Wave");
                                    intent.putExtra("colour", colour[0]);
                                    intent.putExtra("colourDark", colour[1]);
                                    startActivity(intent);
                                } else if(selection.equals("Clever Dripper")) {
                                    Intent intent = new Intent(SelectBrewActivity.this, SetupImprovedBrewActivity.class);
                                    intent.putExtra("brewMethod", "Clever Dripper");
                                    intent.putExtra("colour", colour[0]);
                                    intent.putExtra("colourDark", colour[1]);
                                    startActivity(intent);
                                } else if(selection.equals("Bonavita Dripper")) {
                                    Intent intent = new Intent(SelectBrewActivity.this, SetupImprovedBrewActivity.class);
                                    intent.putExtra("brewMethod", "Bonavita Dripper");
                                    intent.putExtra("colour", colour[0]);
                                    intent.putExtra("colourDark", colour[1]);
                                    startActivity(intent);
                                }
                            }
                        });
                builder.show();
            }
        });

        // The Aeropress custom dialog lists dialog_aeropress_config and reads the tapped position
        // directly instead of its label. Position 0 sends Aeropress and position 1 sends Inverted
        // Aeropress, so reordering that array changes which method is sent.
        mAeroprsesCustomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectBrewActivity.this);
                builder.setTitle("Aeropress config")
                        .setItems(R.array.dialog_aeropress_config, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(SelectBrewActivity.this, SetupImprovedBrewActivity.class);
                                if(which == 0) {
                                    intent.putExtra("brewMethod", "Aeropress");
                                } else if (which == 1) {
                                    intent.putExtra("brewMethod", "Inverted Aeropress");
                                }
                                // The colours are added after the position check, so they are
                                // attached whichever branch ran.
                                intent.putExtra("colour", colour[0]);
                                intent.putExtra("colourDark", colour[1]);
                                startActivity(intent);
                            }
                        });
                builder.create();
                builder.show();
            }
        });

        // The French Press custom button, like the Moka Pot, Other, Espresso and Turkish ones
        // below, skips any dialog and starts setup directly with a fixed method name and both
        // colours.
        mFrenchPressCustomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectBrewActivity.this, SetupImprovedBrewActivity.class);
                intent.putExtra("brewMethod", "French Press");
                intent.putExtra("colour", colour[0]);
                intent.putExtra("colourDark", colour[1]);
                startActivity(intent);
            }
        });

        mMokaPotCustomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectBrewActivity.this, SetupImprovedBrewActivity.class);
                intent.putExtra("brewMethod", "Moka Pot");
                intent.putExtra("colour", colour[0]);
                intent.putExtra("colourDark", colour[1]);
                startActivity(intent);
            }
        });

        // The Other card has only a custom button in this screen; no sample listener exists for
        // it, so it never writes to the Realm.
        mOtherCustomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectBrewActivity.this, SetupImprovedBrewActivity.class);
                intent.putExtra("brewMethod", "Other");
                intent.putExtra("colour", colour[0]);
                intent.putExtra("colourDark", colour[1]);
                startActivity(intent);
            }
        });

        // The Espresso method name sent here is the same string the espresso sample stores as its
        // brew method.
        mEspressoCustomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectBrewActivity.this, SetupImprovedBrewActivity.class);
                intent.putExtra("brewMethod", "Espresso");
                intent.putExtra("colour", colour[0]);
                intent.putExtra("colourDark", colour[1]);
                startActivity(intent);
            }
        });

        // Likewise, Turkish matches the brew method stored by the Turkish sample above.
        mTurkishCustomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectBrewActivity.this, SetupImprovedBrewActivity.class);
                intent.putExtra("brewMethod", "Turkish");
                intent.putExtra("colour", colour[0]);
                intent.putExtra("colourDark", colour[1]);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the reference taken in onCreate. After this point the field must not be
        // used, so any new code that writes through realm must only run while the activity is
        // alive.
        realm.close();
    }
}

/*
 * Tests the saved-brews screens end to end under Robolectric, from the home list to brew
 * selection, setup and the step editor. They start each activity from the intent the one before it
 * recorded, then check Realm and the labels. setUp empties Realm and sets gram and Celsius units,
 * and brew and save put fixtures straight into Realm. next, openSelect, openSetup and openSteps
 * walk the screen chain. Most other helpers drive widgets the way a user would. card, titles and
 * row scroll a row into view before reading it. enter types into a field's value dialog,
 * chooseItem and choosePopupItem pick list entries, and swipe sends raw touch events.
 */
package calvirix.brewbrewbrew;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import calvirix.brewbrewbrew.Helpers.QueryPreferences;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Saved brews: the list, its card actions, the samples, a custom brew through setup
 * and steps, and editing and copying a brew, each started from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedBrewsTest {

    @Before
    public void setUp() {
        // Every test starts with no brews in Realm and fixed units, so shown weights and the water
        // sums below are predictable.
        TestData.clearRealm();
        QueryPreferences.setTempUnits(RuntimeEnvironment.getApplication(), "Celsius");
        QueryPreferences.setWaterWeightUnits(RuntimeEnvironment.getApplication(), "Grams");
    }

    // Job 1: every saved brew as a card, the placeholder when there are none, the FAB.
    @Test
    public void listShowsSavedBrews() {
        // With nothing saved, the placeholder shows and the FAB opens brew selection.
        MainActivity empty = startMain(new Intent());
        assertEquals(View.VISIBLE, favView(empty).findViewById(R.id.text_view_placeholder).getVisibility());
        empty.findViewById(R.id.fab).performClick();
        assertEquals(SelectBrewActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());

        Brew brew = brew("Morning", "Chemex", 25, 400);
        brew.setBrewCount(3);
        brew.setTemp(93);
        brew.setPressure(1.5);
        brew.setBeanName("Kenya");
        brew.setRoast("Light");
        brew.setGrinderName("Wilfa Svart");
        brew.setGrindSize("Medium");
        brew.setLastBrewed(new Date());
        // The brew is saved with grams values; the units are switched to ounces only afterwards,
        // so the card converts on display.
        save(brew);
        QueryPreferences.setWaterWeightUnits(RuntimeEnvironment.getApplication(), "Ounces");
        MainActivity main = startMain(new Intent());

        assertEquals(View.GONE, favView(main).findViewById(R.id.text_view_placeholder).getVisibility());
        RecyclerListFavAdapter.ItemViewHolder card = card(main, "Morning");
        // 400 g shows as 14.1oz, while coffee stays in grams, and the ratio is 400 / 25 = 16,
        // shown as 1:16.0.
        assertEquals("14.1oz", card.waterTextView.getText().toString());
        assertEquals("25.0g", card.coffeeTextView.getText().toString());
        assertEquals("1:16.0", card.ratioTextView.getText().toString());
        assertEquals("3", card.brewCountTextView.getText().toString());
        // The temperature of 93 is the value timeTextView shows on this card.
        assertEquals("93.0", card.timeTextView.getText().toString());
        assertEquals("1.5", card.pressureTextView.getText().toString());
        // Bean and roast, like grinder and grind size, are lowercased and joined with a bullet.
        assertEquals("kenya • light", card.beanNameTextView.getText().toString());
        assertEquals("wilfa svart • medium", card.grinderTextView.getText().toString());
        assertTrue(card.lastBrewedTextView.getText().toString().startsWith("last brewed "));
        assertNotNull(card.brewMethodImageView.getDrawable());
    }

    // Job 2: the popup and long-press actions, Brew and Upload.
    @Test
    public void cardActions() {
        // Alpha has one 300 g pour; Bravo has no steps, which makes its upload button refuse.
        Brew alpha = save(brew("Alpha", "Chemex", 20, 300, 300));
        Brew bravo = save(brew("Bravo", "Chemex", 20, 300));
        MainActivity main = startMain(new Intent());

        // Each action is tried through both the more-button popup and the long-press dialog. The
        // intent carries the brew id and an editBrew or copyBrew flag made from the action's
        // lowercased name.
        for (String action : new String[] {"Edit", "Copy"}) {
            card(main, "Alpha").moreButton.performClick();
            choosePopupItem(main, action);
            assertOpens(main, SetupImprovedBrewActivity.class, alpha.getId(), action.toLowerCase() + "Brew");
            card(main, "Alpha").cardView.performLongClick();
            chooseItem(action);
            assertOpens(main, SetupImprovedBrewActivity.class, alpha.getId(), action.toLowerCase() + "Brew");
        }

        card(main, "Alpha").brewButton.performClick();
        assertOpens(main, StartBrewActivity.class, alpha.getId(), null);
        card(main, "Alpha").uploadImageButton.performClick();
        assertOpens(main, BrewUploadActivity.class, alpha.getId(), null);
        card(main, "Bravo").uploadImageButton.performClick();
        // A brew without steps is not uploaded: a toast shows and no activity starts.
        assertEquals("No brew steps detected", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        card(main, "Bravo").moreButton.performClick();
        choosePopupItem(main, "Delete");
        card(main, "Alpha").cardView.performLongClick();
        chooseItem("Delete");
        // Bravo goes through the popup and Alpha through the long-press dialog; Realm is left
        // empty and the adapter holds only its header row.
        assertEquals(0, count(Brew.class));
        assertEquals(1, brewList(main).getAdapter().getItemCount());
    }

    // Job 3: every sample is saved with its steps and MainActivity opens scrolled to it.
    @Test
    public void sampleBrewsAreSavedAndLocated() {
        // Eight fillers push later cards below the first screen, so scrolling to the located brew
        // makes a difference.
        for (int i = 0; i < 8; i++) {
            save(brew("Filler " + i, "Chemex", 20, 300, 300));
        }
        MainActivity main = startMain(new Intent());
        main.findViewById(R.id.fab).performClick();
        SelectBrewActivity select = next(main, SelectBrewActivity.class);

        int[] buttons = {R.id.button_turkish_sample, R.id.button_aeropress_sample, R.id.button_french_press_sample,
                R.id.button_moka_press_sample, R.id.button_espresso_sample};
        String[] names = {"Turkish", "Aeropress", "French Press", "Moka Pot", "Espresso"};
        // Each sample button saves its brew at once and starts MainActivity with locateBrew and
        // the new brew's id; assertSampleSaved checks each of these.
        for (int i = 0; i < buttons.length; i++) {
            select.findViewById(buttons[i]).performClick();
            assertSampleSaved(select, names[i]);
        }
        String[] pourOvers = {"Hario V60", "Blue Bottle Dripper", "Chemex", "Kalita Wave", "Clever Dripper", "Bonavita Dripper"};
        String[] pourOverNames = {"V60", "Blue Bottle", "Chemex", "Kalita", "Clever", "Bonavita"};
        Intent located = null;
        for (int i = 0; i < pourOvers.length; i++) {
            // The pour-over button first asks which method to use; each choice saves a differently
            // named sample.
            select.findViewById(R.id.button_pour_over_sample).performClick();
            chooseItem(pourOvers[i]);
            located = assertSampleSaved(select, pourOverNames[i]);
        }
        // 8 fillers, 5 direct samples and 6 pour-over samples make 19.
        assertEquals(19, count(Brew.class));

        // The last one stands far below the first screen: the list is scrolled to it.
        RecyclerView list = brewList(startMain(located));
        assertEquals("BONAVITA", shown(list, 19).titleTextView.getText().toString());
        // Position 19 is the last card, since the header is 0. A MainActivity opened from the
        // locate intent has that card bound, while one opened plainly does not.
        assertNull(shown(brewList(startMain(new Intent())), 19));
    }

    // Job 4: a custom brew through the method dialogs and the setup screen's fields.
    @Test
    public void customBrewSetupOpensSteps() {
        SelectBrewActivity select = openSelect();
        // This button asks for a variant in a dialog, while the next one starts setup at once with
        // a fixed method.
        select.findViewById(R.id.button_aeropress_custom).performClick();
        chooseItem("Inverted Aeropress");
        assertEquals("Inverted Aeropress", shadowOf(select).getNextStartedActivity().getStringExtra("brewMethod"));
        select.findViewById(R.id.button_french_press_custom).performClick();
        assertEquals("French Press", shadowOf(select).getNextStartedActivity().getStringExtra("brewMethod"));
        select.findViewById(R.id.button_custom).performClick();
        chooseItem("Chemex");
        SetupImprovedBrewActivity setup = next(select, SetupImprovedBrewActivity.class);

        // The brew name field starts out as the chosen method.
        assertEquals("Chemex", text(setup, R.id.edit_text_brew_name));
        enter(setup, R.id.edit_text_ratio, "16");
        enter(setup, R.id.edit_text_coffee, "25");
        // The ratio is locked at first, so coffee 25 gives water 25 × 16 = 400.0.
        assertEquals("400.0", text(setup, R.id.edit_text_water));

        ((Spinner) setup.findViewById(R.id.spinner_roast)).setSelection(1);
        setup.findViewById(R.id.check_box_roast).performClick();
        setup.findViewById(R.id.edit_text_roast_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 0 means January, and the field shows day/month/two-digit
        // year: 15/01/24.
        picker.updateDate(2024, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("15/01/24", text(setup, R.id.edit_text_roast_date));

        Spinner grinderType = setup.findViewById(R.id.spinner_grinder_type);
        Spinner grinder = setup.findViewById(R.id.spinner_grinder);
        // Choosing a grinder type refills the grinder spinner with that type's list and preselects
        // its first entry; the asserts check the name shown for two types.
        grinderType.setSelection(2);
        idle();
        assertEquals("Baratza Encore", grinder.getSelectedItem().toString());
        grinderType.setSelection(1);
        idle();
        assertEquals(View.VISIBLE, setup.findViewById(R.id.linear_layout_grinder_name).getVisibility());
        assertEquals("Hario Skerton", grinder.getSelectedItem().toString());
        // This grinder entry shows a free-text name field, and the typed name is what goes on as
        // grinderName.
        grinder.setSelection(4);
        idle();
        assertEquals(View.VISIBLE, setup.findViewById(R.id.edit_text_other_grinder_name).getVisibility());
        ((EditText) setup.findViewById(R.id.edit_text_other_grinder_name)).setText("My Mill");
        setup.findViewById(R.id.checkbox_temp).performClick();
        ((EditText) setup.findViewById(R.id.edit_text_temp)).setText("93");

        // Next passes every setup value to the step editor as an intent extra; temperature is only
        // sent because its checkbox is ticked.
        shadowOf(setup).clickMenuItem(R.id.action_next);
        Intent steps = shadowOf(setup).getNextStartedActivity();
        assertEquals(TechniqueActivity.class.getName(), steps.getComponent().getClassName());
        assertEquals("Chemex", steps.getStringExtra("brewMethod"));
        assertEquals(25.0, steps.getDoubleExtra("coffeeWeight", 0), 0);
        assertEquals(400.0, steps.getDoubleExtra("waterWeight", 0), 0);
        assertEquals("Medium", steps.getStringExtra("roast"));
        assertEquals("15/01/24", steps.getStringExtra("roastDate"));
        assertEquals("My Mill", steps.getStringExtra("grinderName"));
        assertEquals(93.0, steps.getDoubleExtra("brewTemp", 0), 0);
    }

    // Job 5: add, edit, copy, reorder and swipe steps, then save through "Mismatch". A tall screen
    // keeps every row on it, so rows shifted by the move and the swipe keep their holders.
    @Test
    @Config(qualifiers = "h2000dp")
    public void stepsAreBuiltAndSaved() {
        SelectBrewActivity select = openSelect();
        select.findViewById(R.id.button_aeropress_custom).performClick();
        chooseItem("Aeropress");
        // Aeropress at ratio 16 with 15 g of coffee plans 240.0 g of water.
        TechniqueActivity steps = openSteps(next(select, SetupImprovedBrewActivity.class), "15", "240.0");
        RecyclerView rv = steps.findViewById(R.id.rv);
        assertEquals("240.0g of water remaining", text(steps, R.id.text_view_water_remain));

        steps.findViewById(R.id.fab_pour).performClick();
        // The remaining water reads 240 − 50 = 190 once the first pour's weight is entered.
        setText(row(rv, 0).weightEditText, "50");
        assertEquals("Pour", row(rv, 0).titleEditText.getText().toString());
        assertTrue(row(rv, 0).actionRequiredRadioButton.isChecked());
        assertEquals("190g of water remaining", text(steps, R.id.text_view_water_remain));
        steps.findViewById(R.id.fab_pause).performClick();
        assertEquals("Wait", row(rv, 1).titleEditText.getText().toString());
        setText(row(rv, 1).durationEditText, "30");
        assertTrue(row(rv, 1).stepTimerRadioButton.isChecked());
        // A custom step starts untitled, so the test names it.
        steps.findViewById(R.id.fab_custom).performClick();
        setText(row(rv, 2).titleEditText, "Stir");
        setText(row(rv, 2).commentsEditText, "Stir gently");
        // The plunge FAB shows for this method; for the method in saveSumsTheSteps it is GONE.
        assertTrue(steps.findViewById(R.id.fab_plunge).getVisibility() != View.GONE);
        steps.findViewById(R.id.fab_plunge).performClick();
        assertEquals("Plunge", row(rv, 3).titleEditText.getText().toString());
        // Copying row 0 appends a second 50 g pour at position 4. Setting it to 150 leaves 240 −
        // 50 − 150 = 40.
        row(rv, 0).copyImageView.performClick();
        idle();
        setText(row(rv, 4).weightEditText, "150");
        assertEquals("40g of water remaining", text(steps, R.id.text_view_water_remain));

        ((RecyclerListBrewStepAdapter) rv.getAdapter()).onItemMove(3, 4);
        swipe(rv, row(rv, 1));
        assertEquals(4, rv.getAdapter().getItemCount());
        // The moved copy, now third, still edits its own step.
        setText(row(rv, 2).weightEditText, "140");
        // The copy now sits at position 2; setting it to 140 leaves 240 − 50 − 140 = 50, proving
        // the edit reached its own step.
        assertEquals("50g of water remaining", text(steps, R.id.text_view_water_remain));

        shadowOf(steps).clickMenuItem(R.id.action_save);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The steps use 190 g against 240 planned, so Save shows the mismatch dialog; its positive
        // button saves the steps' 190 as the brew's water.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent back = shadowOf(steps).getNextStartedActivity();
        Brew saved = brewNamed("Aeropress");
        assertEquals(saved.getId(), back.getStringExtra("locateBrewID"));
        assertEquals(190.0, saved.getTotalWaterWeight(), 0);
        // Step order and weights are saved as shown. Wait is gone, and the non-pour steps keep a
        // weight of 0.
        assertEquals("[Pour 50.0, Stir 0.0, Pour 140.0, Plunge 0.0]", describe(saved));
        assertEquals("Stir gently", saved.getBrewSteps().get(1).getComments());
        assertNotNull(card(startMain(back), "Aeropress"));
    }

    // Job 6: Edit changes the saved brew in place; Copy saves a new one.
    @Test
    public void editAndCopySaveTheBrew() {
        // A brew of 20 g coffee and 300 g water, with pours of 100 and 200.
        Brew daily = save(brew("Daily", "Chemex", 20, 300, 100, 200));
        MainActivity main = startMain(new Intent());
        card(main, "Daily").moreButton.performClick();
        choosePopupItem(main, "Edit");
        SetupImprovedBrewActivity setup = next(main, SetupImprovedBrewActivity.class);
        // 300 / 20 = 15 is the ratio shown when editing.
        assertEquals("15.0", text(setup, R.id.edit_text_ratio));
        ((EditText) setup.findViewById(R.id.edit_text_brew_name)).setText("Daily Plus");
        // With water locked, a ratio of 12 recomputes coffee as 300 / 12 = 25.0.
        setup.findViewById(R.id.image_button_water).performClick();
        enter(setup, R.id.edit_text_ratio, "12");
        assertEquals("25.0", text(setup, R.id.edit_text_coffee));
        shadowOf(setup).clickMenuItem(R.id.action_next);
        TechniqueActivity steps = next(setup, TechniqueActivity.class);
        RecyclerView rv = steps.findViewById(R.id.rv);
        // The saved pours use all 300 g, so 0.0 remains; raising the second pour to 220 leaves 300
        // − 320 = −20.
        assertEquals("0.0g of water remaining", text(steps, R.id.text_view_water_remain));
        setText(row(rv, 1).weightEditText, "220");
        assertEquals("-20g of water remaining", text(steps, R.id.text_view_water_remain));
        shadowOf(steps).clickMenuItem(R.id.action_save);
        press(DialogInterface.BUTTON_POSITIVE);
        // The edit keeps the brew's id and Realm still holds one brew, now renamed, with 320 g of
        // water after the positive mismatch answer.
        assertEquals(daily.getId(), shadowOf(steps).getNextStartedActivity().getStringExtra("locateBrewID"));
        assertEquals(1, count(Brew.class));
        Brew edited = brewNamed("Daily Plus");
        assertEquals(25.0, edited.getCoffeeWeight(), 0);
        assertEquals(320.0, edited.getTotalWaterWeight(), 0);
        assertEquals("[Pour 100.0, Pour 220.0]", describe(edited));

        main = startMain(new Intent());
        card(main, "Daily Plus").moreButton.performClick();
        choosePopupItem(main, "Copy");
        setup = next(main, SetupImprovedBrewActivity.class);
        ((EditText) setup.findViewById(R.id.edit_text_brew_name)).setText("Daily Copy");
        shadowOf(setup).clickMenuItem(R.id.action_next);
        steps = next(setup, TechniqueActivity.class);
        // The copy's steps use the full 320 g, so Save stores it without a dialog, under a new id
        // beside the unchanged original.
        shadowOf(steps).clickMenuItem(R.id.action_save);
        Brew copy = brewNamed("Daily Copy");
        assertEquals(copy.getId(), shadowOf(steps).getNextStartedActivity().getStringExtra("locateBrewID"));
        assertEquals(2, count(Brew.class));
        assertEquals("[Pour 100.0, Pour 220.0]", describe(copy));
        assertEquals("[Pour 100.0, Pour 220.0]", describe(brewNamed("Daily Plus")));
        assertFalse(copy.getId().equals(daily.getId()));
    }

    // Edit: Save checks the steps against the water planned on this setup, not the old total.
    @Test
    public void editSaveChecksThePlannedWater() {
        // Pours of 60 and 260 use exactly the old 320 g.
        save(brew("House V60", "Chemex", 20, 320, 60, 260));
        MainActivity main = startMain(new Intent());
        card(main, "House V60").moreButton.performClick();
        choosePopupItem(main, "Edit");
        SetupImprovedBrewActivity setup = next(main, SetupImprovedBrewActivity.class);
        enter(setup, R.id.edit_text_coffee, "22");
        // New coffee of 22 at ratio 16 gives 352.0 planned water.
        assertEquals("352.0", text(setup, R.id.edit_text_water));
        shadowOf(setup).clickMenuItem(R.id.action_next);
        TechniqueActivity steps = next(setup, TechniqueActivity.class);
        setText(row(steps.findViewById(R.id.rv), 1).weightEditText, "292");
        // 352 − 60 − 292 = 0, so Save must pass with no mismatch dialog and store 352 as the
        // total.
        assertEquals("0g of water remaining", text(steps, R.id.text_view_water_remain));
        shadowOf(steps).clickMenuItem(R.id.action_save);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(352.0, brewNamed("House V60").getTotalWaterWeight(), 0);
    }

    // Edit: steps left without saving change nothing stored, and steps opened again count from
    // the saved water.
    @Test
    public void editLeftUnsavedKeepsTheBrew() {
        save(brew("Daily", "Chemex", 20, 300, 100, 200));
        MainActivity main = startMain(new Intent());
        card(main, "Daily").moreButton.performClick();
        choosePopupItem(main, "Edit");
        SetupImprovedBrewActivity setup = next(main, SetupImprovedBrewActivity.class);
        ((EditText) setup.findViewById(R.id.edit_text_brew_name)).setText("Daily Plus");
        // Ratio 15 (300 / 20) with coffee 25 plans 375 g; the stored pours of 300 leave 75.0.
        enter(setup, R.id.edit_text_coffee, "25");
        shadowOf(setup).clickMenuItem(R.id.action_next);
        TechniqueActivity steps = next(setup, TechniqueActivity.class);
        assertEquals("75.0g of water remaining", text(steps, R.id.text_view_water_remain));
        // Leaving the step editor without saving must not touch the stored brew, whose total stays
        // 300.
        steps.onBackPressed();
        assertEquals(300.0, brewNamed("Daily").getTotalWaterWeight(), 0);
        // The setup screen sends its planned water again, so the reopened editor shows the same
        // 75.0.
        shadowOf(setup).clickMenuItem(R.id.action_next);
        steps = next(setup, TechniqueActivity.class);
        assertEquals("75.0g of water remaining", text(steps, R.id.text_view_water_remain));
    }

    // A weight typed in the user's units is stored in the brew's; a shown duration edits on.
    @Test
    public void stepFieldsStoreWhatIsTyped() {
        // The stored weights of 3.5 and 7 are in ounces, the brew's own units, while the user's
        // units are grams from setUp.
        Brew ounces = brew("Daily", "Chemex", 10, 10.5, 3.5, 7);
        ounces.setWaterWeightUnits("Ounces");
        ounces.getBrewSteps().get(1).setDuration(30);
        save(ounces);
        MainActivity main = startMain(new Intent());
        card(main, "Daily").moreButton.performClick();
        choosePopupItem(main, "Edit");
        SetupImprovedBrewActivity setup = next(main, SetupImprovedBrewActivity.class);
        shadowOf(setup).clickMenuItem(R.id.action_next);
        TechniqueActivity steps = next(setup, TechniqueActivity.class);
        RecyclerView rv = steps.findViewById(R.id.rv);
        // The stored 3.5 oz is shown as 99.2 in the user's grams; typing 200 g is saved back as
        // about 200 / 28.35 ≈ 7.05 oz.
        assertEquals("99.2", row(rv, 0).weightEditText.getText().toString());
        setText(row(rv, 0).weightEditText, "200");
        EditText duration = row(rv, 1).durationEditText;
        // Appending 5 to the shown 30 gives 305, proving the field shows the stored value and
        // keeps what is typed onto it.
        setText(duration, duration.getText() + "5");
        shadowOf(steps).clickMenuItem(R.id.action_save);
        press(DialogInterface.BUTTON_POSITIVE);
        Brew saved = brewNamed("Daily");
        assertEquals(7.05, saved.getBrewSteps().get(0).getWeight(), 0.01);
        assertEquals(305, saved.getBrewSteps().get(1).getDuration());
    }

    // A copied step's water comes off the label at once.
    @Test
    public void copyingAStepUpdatesTheWaterRemaining() {
        TechniqueActivity steps = openSteps(openSetup(), "15", "240.0");
        RecyclerView rv = steps.findViewById(R.id.rv);
        steps.findViewById(R.id.fab_pour).performClick();
        // Copying the 60 g pour adds another 60 g, so the label at once reads 240 − 60 − 60 = 120.
        setText(row(rv, 0).weightEditText, "60");
        row(rv, 0).copyImageView.performClick();
        idle();
        assertEquals("120g of water remaining", text(steps, R.id.text_view_water_remain));
    }

    // After a swipe and a move, the timer icon and the elapsed label move the one start flag to
    // the tapped row's step.
    @Test
    @Config(qualifiers = "h2000dp")
    public void timerStartFlagFollowsTheTappedRow() {
        TechniqueActivity steps = openSteps(openSetup(), "15", "240.0");
        RecyclerView rv = steps.findViewById(R.id.rv);
        // Three pours of 50, 100 and 140 use the full 240 g, so assertSavedWithStartStep saves
        // without a mismatch dialog.
        addPours(steps, "50", "100", "140");
        // The flag goes to the 140 pour, then the 50 pour is swiped away, leaving [100, 140].
        // Tapping row 0's icon moves the flag to the 100 pour.
        row(rv, 2).timerImageView.performClick();
        swipe(rv, row(rv, 0));
        row(rv, 0).timerImageView.performClick();
        idle();
        assertEquals(View.VISIBLE, row(rv, 0).timerLineView.getVisibility());
        assertEquals(View.INVISIBLE, row(rv, 1).timerLineView.getVisibility());
        ((RecyclerListBrewStepAdapter) rv.getAdapter()).onItemMove(0, 1);
        row(rv, 0).timeElapsedTextView.performClick();
        idle();
        assertSavedWithStartStep(steps, "[Pour 140.0, Pour 100.0]", 0);
    }

    // Dragging the first step to the bottom keeps the start flag on that step alone, also once
    // the list redraws from the first row (on a copy, with that row's field focused).
    @Test
    @Config(qualifiers = "h2000dp")
    public void timerStartFlagFollowsADraggedStep() {
        TechniqueActivity steps = openSteps(openSetup(), "20", "320.0");
        RecyclerView rv = steps.findViewById(R.id.rv);
        // Pours of 60, 100 and 60 use 220 of 320; the copy made below adds 100 to reach exactly
        // 320.
        addPours(steps, "60", "100", "60");
        RecyclerListBrewStepAdapter adapter = (RecyclerListBrewStepAdapter) rv.getAdapter();
        // The two moves carry the first pour, which holds the start flag in this test, from index
        // 0 to index 2. The list becomes [100, 60, 60].
        adapter.onItemMove(0, 1);
        adapter.onItemMove(1, 2);
        idle();
        row(rv, 0).weightEditText.requestFocus();
        // Copying row 0 appends a second 100 pour while that row's field has focus. The flag must
        // stay on the step now at index 2.
        row(rv, 0).copyImageView.performClick();
        idle();
        assertSavedWithStartStep(steps, "[Pour 100.0, Pour 60.0, Pour 60.0, Pour 100.0]", 2);
    }

    // Swiping away a step above the flagged one keeps the start flag on that step alone, also
    // once the list redraws from the row below it (on a copy, with that row's field focused).
    @Test
    @Config(qualifiers = "h2000dp")
    public void timerStartFlagStaysOnItsStepAfterASwipeAbove() {
        TechniqueActivity steps = openSteps(openSetup(), "20", "320.0");
        RecyclerView rv = steps.findViewById(R.id.rv);
        // Pours of 40, 60, 100 and 80 sum to 280; the 40 is swiped away and the 80 copied, giving
        // 60 + 100 + 80 + 80 = 320.
        addPours(steps, "40", "60", "100", "80");
        // The flag is put on the 100 pour; after the 40 above it is removed, that step sits at
        // index 1.
        row(rv, 2).timerImageView.performClick();
        idle();
        swipe(rv, row(rv, 0));
        row(rv, 2).weightEditText.requestFocus();
        row(rv, 2).copyImageView.performClick();
        idle();
        assertSavedWithStartStep(steps, "[Pour 60.0, Pour 100.0, Pour 80.0, Pour 80.0]", 1);
    }

    // The third value follows the two others and the lock; labels follow the user's units.
    @Test
    public void coffeeWaterRatioComputeTheThirdValue() {
        SetupImprovedBrewActivity setup = openSetup();
        // Coffee cannot be locked while its field is empty: a toast shows and the field stays
        // enabled.
        setup.findViewById(R.id.image_button_coffee).performClick();
        assertEquals("Please enter coffee weight first", ShadowToast.getTextOfLatestToast());
        assertTrue(setup.findViewById(R.id.edit_text_coffee).isEnabled());

        // The ratio is locked at first: water gives coffee.
        enter(setup, R.id.edit_text_ratio, "16");
        // 560 / 16 = 35.0.
        enter(setup, R.id.edit_text_water, "560");
        assertEquals("35.0", text(setup, R.id.edit_text_coffee));
        // Coffee locked: water gives the ratio, the ratio gives water.
        setup.findViewById(R.id.image_button_coffee).performClick();
        assertFalse(setup.findViewById(R.id.edit_text_coffee).isEnabled());
        // With coffee held at 35, water 700 gives a ratio of 700 / 35 = 20.0, and ratio 18 gives
        // water 35 × 18 = 630.0.
        enter(setup, R.id.edit_text_water, "700");
        assertEquals("20.0", text(setup, R.id.edit_text_ratio));
        enter(setup, R.id.edit_text_ratio, "18");
        assertEquals("630.0", text(setup, R.id.edit_text_water));
        // Water locked: the ratio gives coffee, coffee (with a decimal comma) gives the ratio.
        setup.findViewById(R.id.image_button_water).performClick();
        assertFalse(setup.findViewById(R.id.edit_text_water).isEnabled());
        assertTrue(setup.findViewById(R.id.edit_text_coffee).isEnabled());
        enter(setup, R.id.edit_text_ratio, "14");
        // With water held at 630, ratio 14 gives coffee 630 / 14 = 45.0. The comma-typed 31,5 is
        // read as 31.5, so the ratio is 630 / 31.5 = 20.0.
        assertEquals("45.0", text(setup, R.id.edit_text_coffee));
        enter(setup, R.id.edit_text_coffee, "31,5");
        assertEquals("20.0", text(setup, R.id.edit_text_ratio));

        QueryPreferences.setWaterWeightUnits(RuntimeEnvironment.getApplication(), "Ounces");
        QueryPreferences.setTempUnits(RuntimeEnvironment.getApplication(), "Fahrenheit");
        // A fresh setup screen takes the new units; its opening water of 14.1 oz equals the 400 g
        // shown in grams earlier.
        setup = openSetup();
        assertEquals("water(oz)", text(setup, R.id.text_view_water));
        assertEquals("Temp(F)", text(setup, R.id.checkbox_temp));
        assertEquals("14.1", text(setup, R.id.edit_text_water));
        enter(setup, R.id.edit_text_ratio, "16");
        enter(setup, R.id.edit_text_coffee, "25");
        // Ratio 16 with 25 g coffee is 400 g, again 14.1 oz.
        assertEquals("14.1", text(setup, R.id.edit_text_water));
        enter(setup, R.id.edit_text_water, "10");
        // 10 oz is about 283.5 g, and 283.5 / 16 gives 17.7 g of coffee.
        assertEquals("17.7", text(setup, R.id.edit_text_coffee));
    }

    // Computed values stay readable for the next computation, with a decimal comma locale and
    // with a zero ratio or coffee weight; a lone point typed as the temp goes on as no temp.
    @Test
    public void setupFieldsStayReadable() {
        Locale locale = Locale.getDefault();
        // A German default locale formats decimals with a comma; the finally block puts the old
        // locale back so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            SetupImprovedBrewActivity setup = openSetup();
            enter(setup, R.id.edit_text_ratio, "16");
            enter(setup, R.id.edit_text_coffee, "25");
            // Entering coffee a second time must read the water computed from the first entry. 30
            // × 16 = 480.0.
            enter(setup, R.id.edit_text_coffee, "30");
            assertEquals("480.0", text(setup, R.id.edit_text_water));
            setup.findViewById(R.id.image_button_water).performClick();
            enter(setup, R.id.edit_text_ratio, "0");
            // With water locked, a zero ratio gives coffee shown as 00.0, and ratio 16 then
            // recovers 480 / 16 = 30.0.
            assertEquals("00.0", text(setup, R.id.edit_text_coffee));
            enter(setup, R.id.edit_text_ratio, "16");
            assertEquals("30.0", text(setup, R.id.edit_text_coffee));
            // Empty coffee shows a ratio of 00.0; coffee 32 then gives 480 / 32 = 15.0.
            enter(setup, R.id.edit_text_coffee, "");
            assertEquals("00.0", text(setup, R.id.edit_text_ratio));
            enter(setup, R.id.edit_text_coffee, "32");
            assertEquals("15.0", text(setup, R.id.edit_text_ratio));
            setup.findViewById(R.id.checkbox_temp).performClick();
            ((EditText) setup.findViewById(R.id.edit_text_temp)).setText(".");
            shadowOf(setup).clickMenuItem(R.id.action_next);
            // A temperature of only "." is sent as no brewTemp extra at all.
            assertFalse(shadowOf(setup).getNextStartedActivity().hasExtra("brewTemp"));

            // The older setup screen reads back its own comma values, and a lone point is no water.
            SetupBrewActivity older = Robolectric.buildActivity(SetupBrewActivity.class,
                    new Intent().putExtra("brewMethod", "Chemex")).setup().get();
            ((EditText) older.findViewById(R.id.edit_text_ratio)).setText("16");
            ((EditText) older.findViewById(R.id.edit_text_coffee)).setText("18");
            // This screen writes its result with the comma, 16 × 18 = 288,0. Entering coffee 20
            // still gives 320,0, showing it reads such values back.
            assertEquals("288,0", text(older, R.id.edit_text_water));
            ((EditText) older.findViewById(R.id.edit_text_coffee)).setText("20");
            assertEquals("320,0", text(older, R.id.edit_text_water));
            ((EditText) older.findViewById(R.id.edit_text_water)).setText(".");
            shadowOf(older).clickMenuItem(R.id.action_next);
            // A water field of "." reaches the next screen as 0.0, distinct from the −1 default
            // used for a missing extra.
            assertEquals(0.0, shadowOf(older).getNextStartedActivity().getDoubleExtra("waterWeight", -1), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    // The label is the plan less the water steps, in the user's units; coffee steps don't count.
    @Test
    public void waterRemainingLabel() {
        // Ratio 16 with 20 g coffee plans 320 g.
        TechniqueActivity steps = openSteps(openSetup(), "20", "320.0");
        RecyclerView rv = steps.findViewById(R.id.rv);
        steps.findViewById(R.id.fab_custom).performClick();
        setText(row(rv, 0).weightEditText, "100");
        assertEquals("220g of water remaining", text(steps, R.id.text_view_water_remain));
        // Toggling the step's water-weight checkbox takes its 100 g out of the water sum, so the
        // label shows the full 320 again.
        row(rv, 0).waterWeightCheckbox.performClick();
        assertEquals("320g of water remaining", text(steps, R.id.text_view_water_remain));
        row(rv, 0).waterWeightCheckbox.performClick();
        setText(row(rv, 0).weightEditText, "12.5");
        assertEquals("320g of water remaining", text(steps, R.id.text_view_water_remain));

        QueryPreferences.setWaterWeightUnits(RuntimeEnvironment.getApplication(), "Ounces");
        // 10 g coffee at ratio 16 is 160 g, shown as 05.6 oz in the setup field and 5.6oz on the
        // label; a 2 oz pour leaves 3.6.
        steps = openSteps(openSetup(), "10", "05.6");
        rv = steps.findViewById(R.id.rv);
        assertEquals("5.6oz of water remaining", text(steps, R.id.text_view_water_remain));
        steps.findViewById(R.id.fab_pour).performClick();
        setText(row(rv, 0).weightEditText, "2");
        assertEquals("3.6oz of water remaining", text(steps, R.id.text_view_water_remain));
    }

    // Save: Cancel on "Mismatch" saves nothing; coffee steps are left out of the water; the brew
    // time is the steps' sum only when every step is timed.
    @Test
    public void saveSumsTheSteps() {
        // 10 g at ratio 16 plans 160 g; the plunge FAB is hidden for this method.
        TechniqueActivity steps = openSteps(openSetup(), "10", "160.0");
        RecyclerView rv = steps.findViewById(R.id.rv);
        assertEquals(View.GONE, steps.findViewById(R.id.fab_plunge).getVisibility());
        steps.findViewById(R.id.fab_pause).performClick();
        setText(row(rv, 0).durationEditText, "30");
        steps.findViewById(R.id.fab_custom).performClick();
        setText(row(rv, 1).weightEditText, "150");
        setText(row(rv, 1).durationEditText, "20");
        steps.findViewById(R.id.fab_custom).performClick();
        setText(row(rv, 2).weightEditText, "10");
        // The third step's 10 g is marked so it is left out of the water; only the 150 g step
        // counts against 160.
        row(rv, 2).waterWeightCheckbox.performClick();
        setText(row(rv, 2).durationEditText, "5");

        shadowOf(steps).clickMenuItem(R.id.action_save);
        AlertDialog mismatch = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Water used does not match planned amount. Use the updated values?",
                ((TextView) mismatch.findViewById(android.R.id.message)).getText().toString());
        // Cancel on the mismatch dialog stores nothing and starts nothing.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, count(Brew.class));
        assertNull(shadowOf(steps).getNextStartedActivity());

        setText(row(rv, 1).weightEditText, "160");
        shadowOf(steps).clickMenuItem(R.id.action_save);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Brew saved = brewNamed("Chemex");
        assertEquals(160.0, saved.getTotalWaterWeight(), 0);
        // With the water step raised to 160 the sums match, so Save stores at once. The brew time
        // is 30 + 20 + 5 = 55, every step being timed.
        assertEquals(55, saved.getBrewTime());
    }

    // The header's filter is saved and orders the list; the order flips (for this list only).
    @Test
    public void listFilterAndOrder() {
        // Each brew differs in name, method, brew count and last-brewed time, so each filter gives
        // a distinct order.
        Brew a = brew("Apple", "Moka Pot", 20, 300);
        a.setBrewCount(1);
        a.setLastBrewed(new Date(3000));
        save(a);
        Brew b = brew("Banana", "Chemex", 20, 300);
        b.setBrewCount(5);
        b.setLastBrewed(new Date(1000));
        save(b);
        Brew c = brew("Cherry", "Espresso", 20, 300);
        c.setBrewCount(3);
        c.setLastBrewed(new Date(2000));
        save(c);

        MainActivity main = startMain(new Intent());
        RecyclerView list = brewList(main);
        // The default order is last brewed, newest first: 3000, 2000, 1000.
        assertEquals("[APPLE, CHERRY, BANANA]", titles(list));
        header(list).filterTextView.performClick();
        // The choice is stored in preferences as filterBrewName; the order starts descending, so
        // names run C, B, A.
        chooseItem("Name");
        assertEquals("filterBrewName", QueryPreferences.getFilterBrewType(main));
        assertEquals("[CHERRY, BANANA, APPLE]", titles(list));
        // The order button flips to ascending, which then also holds for the method and brew-count
        // filters chosen after it.
        header(list).orderTextView.performClick();
        assertEquals("[APPLE, BANANA, CHERRY]", titles(list));
        header(list).filterTextView.performClick();
        chooseItem("Method");
        assertEquals("[BANANA, CHERRY, APPLE]", titles(list));
        header(list).filterTextView.performClick();
        chooseItem("Brew count");
        assertEquals("[APPLE, CHERRY, BANANA]", titles(list));

        // A new list keeps the filter and starts descending again.
        list = brewList(startMain(new Intent()));
        assertEquals(main.getString(R.string.filter_brew_count), header(list).filterTextView.getText().toString());
        // A fresh list keeps the saved brew-count filter but orders it descending again: 5, 3, 1.
        assertEquals("[BANANA, CHERRY, APPLE]", titles(list));
    }

    // ---- set-up and helpers ----

    private static Brew brew(String name, String method, double coffee, double water, double... pours) {
        // Builds an unmanaged brew; each extra weight adds a pour step that requires action, so
        // tests state the pours in one call.
        Brew brew = new Brew();
        brew.setBrewName(name);
        brew.setBrewMethod(method);
        brew.setCoffeeWeight(coffee);
        brew.setTotalWaterWeight(water);
        for (double pour : pours) {
            BrewStep step = new BrewStep();
            step.setTitle("Pour");
            step.setRequiresAction(true);
            step.setWeight(pour);
            brew.getBrewSteps().add(step);
        }
        return brew;
    }

    private static Brew save(Brew brew) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // copyToRealm returns the managed copy, whose generated id the tests compare with intent
        // extras.
        Brew stored = realm.copyToRealm(brew);
        realm.commitTransaction();
        realm.close();
        return stored;
    }

    private static int count(Class<? extends io.realm.RealmObject> clazz) {
        Realm realm = Realm.getDefaultInstance();
        int count = realm.where(clazz).findAll().size();
        realm.close();
        return count;
    }

    private static Brew brewNamed(String name) {
        Realm realm = Realm.getDefaultInstance();
        // Looks up by exact name and takes the first match.
        Brew brew = realm.where(Brew.class).equalTo("brewName", name).findAll().first();
        realm.close();
        return brew;
    }

    private static String describe(Brew brew) {
        List<String> steps = new ArrayList<>();
        for (BrewStep step : brew.getBrewSteps()) {
            // The weight prints as a double, so a 50 g pour reads "Pour 50.0".
            steps.add(step.getTitle() + " " + step.getWeight());
        }
        return steps.toString();
    }

    // Saves the steps, checks them, and checks that the given step alone holds the start flag.
    private static void assertSavedWithStartStep(TechniqueActivity steps, String described, int start) {
        // No dialog is answered here, so each caller's steps must use exactly the planned water.
        // The brew is found under the method name that openSetup gives it.
        shadowOf(steps).clickMenuItem(R.id.action_save);
        Brew saved = brewNamed("Chemex");
        assertEquals(described, describe(saved));
        for (int i = 0; i < saved.getBrewSteps().size(); i++) {
            // Every step other than the given index must have the flag off, so two flagged steps
            // fail.
            assertEquals(i == start, saved.getBrewSteps().get(i).isStartTimer());
        }
    }

    private static void idle() {
        // Runs main-looper tasks due within one second, so text watchers, dialogs and layout
        // passes settle before reading.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static MainActivity startMain(Intent intent) {
        // These activities are not tracked for teardown, unlike in the database tests.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    // Builds the activity the given one started last, with that intent.
    private static <T extends Activity> T next(Activity from, Class<T> clazz) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the last started activity is of another class.
        assertEquals(clazz.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(clazz, intent).setup().get();
        idle();
        return activity;
    }

    private static void assertOpens(Activity from, Class<?> clazz, String id, String flag) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(clazz.getName(), intent.getComponent().getClassName());
        // The brew is passed by its Realm id in the "id" extra. A null flag skips the boolean
        // check.
        assertEquals(id, intent.getStringExtra("id"));
        if (flag != null) {
            assertTrue(intent.getBooleanExtra(flag, false));
        }
    }

    private static SelectBrewActivity openSelect() {
        MainActivity main = startMain(new Intent());
        main.findViewById(R.id.fab).performClick();
        return next(main, SelectBrewActivity.class);
    }

    private static SetupImprovedBrewActivity openSetup() {
        SelectBrewActivity select = openSelect();
        // Takes the custom path with the method that assertSavedWithStartStep and
        // brewNamed("Chemex") expect as the brew name.
        select.findViewById(R.id.button_custom).performClick();
        chooseItem("Chemex");
        return next(select, SetupImprovedBrewActivity.class);
    }

    // Enters a ratio of 16 and the coffee, checks the water it gives and goes on to the steps.
    private static TechniqueActivity openSteps(SetupImprovedBrewActivity setup, String coffee, String water) {
        enter(setup, R.id.edit_text_ratio, "16");
        enter(setup, R.id.edit_text_coffee, coffee);
        // Checks the water text exactly as the setup field shows it, e.g. 15 g → "240.0".
        assertEquals(water, text(setup, R.id.edit_text_water));
        shadowOf(setup).clickMenuItem(R.id.action_next);
        return next(setup, TechniqueActivity.class);
    }

    private static View favView(MainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The saved-brews list is the FavFragment child of the home fragment; any other layout
        // fails the test.
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof FavFragment) {
                return page.getView();
            }
        }
        throw new AssertionError("No FavFragment on Home");
    }

    private static RecyclerView brewList(MainActivity main) {
        return favView(main).findViewById(R.id.recycler_view);
    }

    private static RecyclerListFavAdapter.filterViewHolder header(RecyclerView list) {
        // Position 0 of the list is the filter header, scrolled into view before it is read.
        list.scrollToPosition(0);
        idle();
        return (RecyclerListFavAdapter.filterViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    // The card at this position if it is on screen, else null.
    private static RecyclerListFavAdapter.ItemViewHolder shown(RecyclerView list, int position) {
        // Returns null for a row not bound on screen, which the located-list test relies on.
        return (RecyclerListFavAdapter.ItemViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    // The card of the brew with this name, scrolled into view.
    private static RecyclerListFavAdapter.ItemViewHolder card(MainActivity main, String name) {
        RecyclerView list = brewList(main);
        // Starts at 1 to skip the header and compares against the upper-cased name, as cards show
        // titles in capitals; null if no card matches.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            if (shown(list, i).titleTextView.getText().toString().equals(name.toUpperCase())) {
                return shown(list, i);
            }
        }
        return null;
    }

    private static String titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Scrolls to each card in turn, so rows that start off-screen are still read; the result
        // is printed like a list, e.g. "[APPLE, CHERRY, BANANA]".
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            titles.add(shown(list, i).titleTextView.getText().toString());
        }
        return titles.toString();
    }

    private static RecyclerListBrewStepAdapter.ItemViewHolder row(RecyclerView rv, int position) {
        // Scrolls and idles first, so the holder exists even for a row that starts off-screen.
        rv.scrollToPosition(position);
        idle();
        return (RecyclerListBrewStepAdapter.ItemViewHolder) rv.findViewHolderForAdapterPosition(position);
    }

    // Adds one pour step per weight and enters the weight in the new last row.
    private static void addPours(TechniqueActivity steps, String... weights) {
        RecyclerView rv = steps.findViewById(R.id.rv);
        for (String weight : weights) {
            steps.findViewById(R.id.fab_pour).performClick();
            // Each new pour lands at the end, so the last row is the one just added.
            setText(row(rv, rv.getAdapter().getItemCount() - 1).weightEditText, weight);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Presses a button of the latest alert dialog.
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static void setText(EditText field, String value) {
        // Idles after typing so the water label and the step's stored value are updated before the
        // next read.
        field.setText(value);
        idle();
    }

    // Taps a coffee / water / ratio field and enters the value in its dialog.
    private static void enter(Activity activity, int fieldId, String value) {
        activity.findViewById(fieldId).performClick();
        // Each tap opens a small dialog with one text field and one button; the typed value must
        // close it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_data)).setText(value);
        dialog.findViewById(R.id.btn_dialog).performClick();
        assertFalse(dialog.isShowing());
    }

    // Taps the item with this text in the latest list dialog.
    private static void chooseItem(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        clickListItem(dialog.getListView(), text);
    }

    // Taps the item with this title in the popup menu shown last (a list in a window of its own).
    private static void choosePopupItem(Activity activity, String title) {
        // A popup menu has its own window, so the test takes the newest window and walks down
        // first children until it reaches the ListView.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        View popup = windows.get(windows.size() - 1);
        while (!(popup instanceof ListView)) {
            popup = ((ViewGroup) popup).getChildAt(0);
        }
        clickListItem((ListView) popup, title);
    }

    private static void clickListItem(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(text)) {
                // Builds the item view itself, so items not yet drawn can still be clicked; the
                // test fails if no item has that text.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        fail("No item " + text);
    }

    private static Intent assertSampleSaved(Activity select, String name) {
        Intent intent = shadowOf(select).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("locateBrew", false));
        Brew brew = brewNamed(name);
        assertEquals(brew.getId(), intent.getStringExtra("locateBrewID"));
        // A sample must be marked as one and saved with at least one step.
        assertTrue(brew.isSample());
        assertFalse(brew.getBrewSteps().isEmpty());
        return intent;
    }

    // Swipes the row across the list with the finger, as a user deletes a step.
    private static void swipe(RecyclerView rv, RecyclerView.ViewHolder row) {
        // Touches the row's vertical middle, starting 10 px from the left edge.
        float y = row.itemView.getTop() + row.itemView.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 8% of the width each carry the finger across 80% of the list.
            rv.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, 10 + i * rv.getWidth() * 0.08f, y, 0));
        }
        // Mid-swipe the row must turn light gray, proving the drag reached the step list's swipe
        // handling.
        assertEquals(Color.LTGRAY, ((ColorDrawable) row.itemView.getBackground()).getColor());
        rv.dispatchTouchEvent(MotionEvent.obtain(start, start + 120, MotionEvent.ACTION_UP, 10 + rv.getWidth() * 0.8f, y, 0));
        // Waits three seconds so the swipe-out and removal animations finish before the next row
        // is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}

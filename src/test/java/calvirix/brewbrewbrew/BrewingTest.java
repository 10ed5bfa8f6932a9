/*
 * Robolectric tests that drive the brewing flow through real screens: the Brews page,
 * StartBrewActivity, ResultsActivity and the Log page. setUp fixes the units to Celsius and grams,
 * gives the media player a fake tone length, and stores one three-step brew whose id each test
 * uses. The helpers chain together. start builds an activity and idles it, next takes the intent
 * the last screen launched and checks its target, page and list find Home's pager pages, and row
 * forces a layout so a list position has a view. Time moves only when a test idles the paused main
 * looper, so timers advance exactly by the seconds given.
 */
package calvirix.brewbrewbrew;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

import calvirix.brewbrewbrew.Helpers.QueryPreferences;
import io.realm.Realm;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PLAYBACK_COMPLETED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

/**
 * Brewing a saved brew, recording the result, and the log, started from a brew card's Brew button.
 */
@RunWith(RobolectricTestRunner.class)
public class BrewingTest {

    /**
     * The id Realm gave the brew stored in setUp. Intents, logs and brew counts are checked
     * against it.
     */
    private String brewId;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Set before any screen opens. aGramsBrewIsShownInTheUsersOunces overrides them for its
        // own run.
        QueryPreferences.setTempUnits(context, "Celsius");
        QueryPreferences.setWaterWeightUnits(context, "Grams");
        // The host plays no sound: it is told the tone's length (0.3 s) so the player prepares.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        TestData.clearRealm();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Bloom 50 g for 30 s, Pour 200 g by hand, Drawdown for 60 s: 250 g of water in all.
        Brew brew = new Brew("Celsius", "Grams", false, "Hario V60", 0xFF039BE5, 0xFF01579B,
                250, 15, 93, 0, 0, "Morning V60", "Kenya", "Comandante", "24", "Light", false, false, false);
        brew.getBrewSteps().add(new BrewStep("Bloom", "Wet all grounds", 50, 30, true, false, false, false, false, false));
        brew.getBrewSteps().add(new BrewStep("Pour", "", 200, 0, true, false, false, true, false, false));
        brew.getBrewSteps().add(new BrewStep("Drawdown", "", 0, 60, false, true, false, false, false, false));
        // copyToRealm returns the managed copy, and its id is read inside the transaction, before
        // the Realm closes.
        brewId = realm.copyToRealm(brew).getId();
        realm.commitTransaction();
        realm.close();
    }

    // ---- helpers ----

    private static void idle(int seconds) {
        // Moves the main looper's clock forward and runs everything that falls due. idle(5)
        // advances a countdown by exactly five ticks, and idle(0) only runs what is already
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work posted during setup, such as fragment transactions, before the test reads any
        // views.
        idle(0);
        return activity;
    }

    private static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity takes the intent off the queue. Each call sees the next launch,
        // and a second call for the same launch finds nothing and fails assertNotNull.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The Home page fragment of the given type, inside MainActivity's pager. */
    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // Home sits in MainActivity's container, and its pages live in Home's child fragment
        // manager, not the activity's.
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    /** The view at this adapter position, after a layout pass shows the list's latest state. */
    private static View row(RecyclerView recycler, int position) {
        // An explicit measure and layout at 1080 by 5000 px makes the RecyclerView bind rows for
        // its current data. findViewHolderForAdapterPosition then finds a holder even right after
        // a change.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 5000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Home → the brew card's Brew button → StartBrewActivity, as the user opens it. */
    private StartBrewActivity openBrew() {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The set-up brew's card is at position 1 of the Brews list, not 0.
        row(list(page(main, FavFragment.class)), 1).findViewById(R.id.button_brew).performClick();
        Intent intent = next(main, StartBrewActivity.class);
        // The Brew button passes the brew's id as the "id" extra, the same extra storeAndBrew sets
        // by hand.
        assertEquals(brewId, intent.getStringExtra("id"));
        return start(StartBrewActivity.class, intent);
    }

    /** Stores the brew and opens StartBrewActivity on it. */
    private static StartBrewActivity storeAndBrew(Brew brew) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        String id = realm.copyToRealm(brew).getId();
        realm.commitTransaction();
        realm.close();
        return start(StartBrewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartBrewActivity.class).putExtra("id", id));
    }

    /** Brews through every step quickly and returns the results screen Complete opens. */
    private ResultsActivity brewToResults() {
        // Start begins Bloom and skip ends it. Pour, an action step, is ended by its finish
        // button, and skip then ends Drawdown so Complete can open the results screen. No looper
        // time passes on the way.
        StartBrewActivity brewing = openBrew();
        brewing.findViewById(R.id.button_start).performClick();
        brewing.findViewById(R.id.imageButton_right).performClick();
        brewing.findViewById(R.id.button_step_finish).performClick();
        brewing.findViewById(R.id.imageButton_right).performClick();
        brewing.findViewById(R.id.button_brew_complete).performClick();
        return start(ResultsActivity.class, next(brewing, ResultsActivity.class));
    }

    /** The text in bold in the header. */
    private static String bold(TextView view) {
        // Expects the header text to be a Spanned. Returns the text under the first bold span, or
        // null when nothing is bold.
        Spanned spanned = (Spanned) view.getText();
        for (StyleSpan span : spanned.getSpans(0, spanned.length(), StyleSpan.class)) {
            if (span.getStyle() == Typeface.BOLD) {
                return spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString();
            }
        }
        return null;
    }

    private static Brew storedBrew(Realm realm, String id) {
        // first() throws when no brew has this id, so a missing brew fails the test at once.
        return realm.where(Brew.class).equalTo("id", id).findAll().first();
    }

    private static void chooseItem(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // Clicks the list row at this position, as a tap would, then idles so the choice's effects
        // run.
        items.performItemClick(null, which, which);
        idle(0);
    }

    /** Taps the ⋮ button of a log card and picks the popup item with this title. */
    private static void popup(View card, String title) {
        card.findViewById(R.id.image_button_more).performClick();
        // The popup's content view is used as a ListView of menu items, matched against their
        // text.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) window.getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                items.performItemClick(null, i, i);
                idle(0);
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    /** Stores a log of the set-up brew, brewed the given minutes ago. */
    private void saveLog(String brewName, double coffee, double water, int rating, int minutesAgo) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Log log = new Log();
        log.setBrew(storedBrew(realm, brewId));
        log.setBrewName(brewName);
        log.setCoffeeWeight(coffee);
        log.setWaterWeight(water);
        log.setRating(rating);
        // The date is set back from now by the given minutes. 2*24*60 minutes shows on the card as
        // "2 days ago".
        log.setBrewedDate(new Date(System.currentTimeMillis() - minutesAgo * 60000L));
        realm.copyToRealm(log);
        realm.commitTransaction();
        realm.close();
    }

    /** Ratios 15, 20 and 5; ratings 3, 1 and 5; brewed 2 days, 1 hour and 5 minutes ago. */
    private RecyclerView openLogWithThreeEntries() {
        // Water over coffee gives the ratios: 180/12 = 15, 500/25 = 20, 100/20 = 5.
        saveLog("Turkish", 12, 180, 3, 2 * 24 * 60);
        saveLog("Chemex", 25, 500, 1, 60);
        saveLog("Moka", 20, 100, 5, 5);
        return openLogPage();
    }

    /** MainActivity opened on the Log page, as Log in the results screen opens it. */
    private RecyclerView openLogPage() {
        // loadLog makes Home open its pager on page 1, where LogFragment lives.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("loadLog", true);
        return list(page(start(MainActivity.class, intent), LogFragment.class));
    }

    private static String titles(RecyclerView logList) {
        StringBuilder titles = new StringBuilder();
        // Starts at 1 to skip the header row at position 0, which holds the filter, order and
        // clear controls.
        for (int i = 1; i < logList.getAdapter().getItemCount(); i++) {
            titles.append(((TextView) row(logList, i).findViewById(R.id.text_view_title_brew)).getText()).append(' ');
        }
        return titles.toString().trim();
    }

    // ---- jobs ----

    @Test
    public void brewingRunsTheStepsAndOpensResults() {
        StartBrewActivity brewing = openBrew();
        TextView header = brewing.findViewById(R.id.text_view_brew_status);
        // The header joins every step name with bullets. Once brewing starts, bold marks the
        // current step.
        assertEquals("Bloom • Pour • Drawdown", header.getText().toString());
        assertTrue(shown(brewing, R.id.adView));

        // Start: Bloom is current, its countdown runs, its 50 g are poured.
        brewing.findViewById(R.id.button_start).performClick();
        idle(5);
        assertEquals("Bloom", bold(header));
        // Bloom lasts 30 s, so 5 s after Start the countdown shows 25.
        assertEquals("25", text(brewing, R.id.text_view_timer));
        // Poured water over the brew's total. Bloom's 50 g counts as soon as the step starts.
        assertEquals("50.0 / 250.0", text(brewing, R.id.text_view_water_remain));

        // Pause holds the countdown; after resume it runs its last 25 s.
        brewing.findViewById(R.id.imageButton_pause).performClick();
        idle(60);
        assertEquals("25", text(brewing, R.id.text_view_timer));
        brewing.findViewById(R.id.imageButton_pause).performClick();
        // Twenty-four seconds after resume the countdown is at 1, so Bloom is still current and
        // the next second ends it.
        idle(24);
        assertEquals("Bloom", bold(header));

        // At its end the tone plays and Pour, an action step, waits for its finish button.
        idle(1);
        // Reads the private mPlayer field. The fake 0.3 s length from setUp lets the player start
        // and finish under Robolectric.
        MediaPlayer player = ReflectionHelpers.getField(brewing, "mPlayer");
        assertTrue(EnumSet.of(STARTED, PLAYBACK_COMPLETED).contains(shadowOf(player).getState()));
        assertEquals("Pour", bold(header));
        assertTrue(shown(brewing, R.id.button_step_finish));
        // While an action step waits, the skip arrow is hidden, so only the finish button moves
        // on.
        assertFalse(shown(brewing, R.id.imageButton_right));
        // Pour has no timer, so 30 more seconds leave it current.
        idle(30);
        assertEquals("Pour", bold(header));

        // Each step's water counts once: 50 g + 200 g = 250.
        brewing.findViewById(R.id.button_step_finish).performClick();
        idle(0);
        assertEquals("Drawdown", bold(header));
        assertEquals("250.0 / 250.0", text(brewing, R.id.text_view_water_remain));
        // On the last step the Complete button is offered while its timer still runs.
        assertTrue(shown(brewing, R.id.button_complete));

        // Skip ends the last step: only Complete is left.
        brewing.findViewById(R.id.imageButton_right).performClick();
        assertEquals("250.0 / 250.0", text(brewing, R.id.text_view_water_remain));
        assertTrue(shown(brewing, R.id.button_brew_complete));
        assertFalse(shown(brewing, R.id.imageButton_right));
        // The elapsed time counted up from Start, pauses included: 120 s, shown a second ahead.
        assertEquals("Elapsed  2m:01s", text(brewing, R.id.text_view_elapsed_time));

        brewing.findViewById(R.id.button_brew_complete).performClick();
        Intent results = next(brewing, ResultsActivity.class);
        assertEquals(brewId, results.getStringExtra("id"));
        // The elapsed time is sent as 121 s, matching the displayed 2m:01s. The test idled 5 + 60
        // (paused) + 24 + 1 + 30 = 120 s, and the count runs one second ahead.
        assertEquals(121, results.getLongExtra("elapsedTime", 0));
        // The timers stop with Complete.
        idle(120);
        assertEquals("Elapsed  2m:01s", text(brewing, R.id.text_view_elapsed_time));
    }

    @Test
    public void logSavesTheResultAndOpensTheLogPage() {
        ResultsActivity results = brewToResults();
        // The results screen starts from the brew's stored values: 15 g coffee, 250 g water and 93
        // degrees, shown as decimals.
        assertEquals("15.0", text(results, R.id.edit_text_coffee));
        assertEquals("250.0", text(results, R.id.edit_text_water));
        // The water box's label carries the current unit, here grams.
        assertEquals("Water(g)", text(results, R.id.check_box_water));
        assertEquals("93.0", text(results, R.id.edit_text_temp));

        ((MaterialRatingBar) results.findViewById(R.id.starRatingBar)).setRating(4);
        // Sour ends up as the log's first tag.
        results.findViewById(R.id.button_sour).performClick();
        ((EditText) results.findViewById(R.id.input_comments)).setText("Bright");
        results.findViewById(R.id.button_log).performClick();

        Realm realm = Realm.getDefaultInstance();
        List<Log> logs = realm.where(Log.class).findAll();
        assertEquals(1, logs.size());
        Log log = logs.get(0);
        assertEquals(4, log.getRating());
        assertEquals("Sour", log.getTag1());
        assertEquals("Bright", log.getComment());
        assertEquals("Morning V60", log.getBrewName());
        assertEquals(250.0, log.getWaterWeight(), 0);
        assertEquals(brewId, log.getBrew().getId());
        Brew brew = storedBrew(realm, brewId);
        // Logging counts one brew and stamps when the brew was last made.
        assertEquals(1, brew.getBrewCount());
        assertNotNull(brew.getLastBrewed());
        realm.close();

        Intent back = next(results, MainActivity.class);
        assertTrue(back.getBooleanExtra("loadLog", false));
        MainActivity main = start(MainActivity.class, back);
        // Page 1 of the pager is the Log page.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView logList = list(page(main, LogFragment.class));
        // One log plus the header row gives two items.
        assertEquals(2, logList.getAdapter().getItemCount());
        // Cards show the brew name in capitals.
        assertEquals("MORNING V60", ((TextView) row(logList, 1).findViewById(R.id.text_view_title_brew)).getText().toString());
    }

    @Test
    public void cancelCountsTheBrewWithoutALog() {
        ResultsActivity results = brewToResults();
        results.findViewById(R.id.button_cancel).performClick();

        Realm realm = Realm.getDefaultInstance();
        assertTrue(realm.where(Log.class).findAll().isEmpty());
        // Cancel still counts the brew, even though no log was saved.
        assertEquals(1, storedBrew(realm, brewId).getBrewCount());
        realm.close();
        // Without loadLog, Home reopens on the Brews page.
        assertFalse(next(results, MainActivity.class).getBooleanExtra("loadLog", false));
    }

    @Test
    public void editLogBringsValuesBackAndUpdatesTheEntry() {
        ResultsActivity first = brewToResults();
        ((MaterialRatingBar) first.findViewById(R.id.starRatingBar)).setRating(2);
        first.findViewById(R.id.button_bitter).performClick();
        first.findViewById(R.id.button_heavy).performClick();
        ((EditText) first.findViewById(R.id.input_comments)).setText("Harsh");
        first.findViewById(R.id.button_log).performClick();
        MainActivity main = start(MainActivity.class, next(first, MainActivity.class));

        // Edit starts ResultsActivity with editLog set and the log's id as the logId extra.
        popup(row(list(page(main, LogFragment.class)), 1), "Edit");
        Intent edit = next(main, ResultsActivity.class);
        assertTrue(edit.getBooleanExtra("editLog", false));
        ResultsActivity results = start(ResultsActivity.class, edit);
        // The rating bar holds a float, so it is rounded before comparing with the saved 2 stars.
        assertEquals(2, Math.round(((MaterialRatingBar) results.findViewById(R.id.starRatingBar)).getRating()));
        assertEquals("Harsh", text(results, R.id.input_comments));
        assertEquals("250.0", text(results, R.id.edit_text_water));

        ((EditText) results.findViewById(R.id.input_comments)).setText("Harsh, grind coarser");
        // When editing, the bottom log button saves the result.
        results.findViewById(R.id.button_log_bottom).performClick();

        Realm realm = Realm.getDefaultInstance();
        List<Log> logs = realm.where(Log.class).findAll();
        assertEquals(1, logs.size());
        // Still one log, with the same id: the edit updated the entry rather than adding one.
        assertEquals(edit.getStringExtra("logId"), logs.get(0).getId());
        assertEquals("Harsh, grind coarser", logs.get(0).getComment());
        // The tags it had stay.
        assertEquals("Bitter", logs.get(0).getTag1());
        assertEquals("Heavy", logs.get(0).getTag2());
        // Editing is no new brew.
        assertEquals(1, storedBrew(realm, brewId).getBrewCount());
        realm.close();
    }

    // Editing a log: a tag tapped off is removed, and an emptied number box keeps the stored
    // number while the boxes after it are still saved.
    @Test
    public void editLogClearsADeselectedTagAndKeepsAnEmptiedNumber() {
        ResultsActivity first = brewToResults();
        first.findViewById(R.id.button_bitter).performClick();
        first.findViewById(R.id.button_heavy).performClick();
        first.findViewById(R.id.button_log).performClick();
        MainActivity main = start(MainActivity.class, next(first, MainActivity.class));
        popup(row(list(page(main, LogFragment.class)), 1), "Edit");
        ResultsActivity results = start(ResultsActivity.class, next(main, ResultsActivity.class));

        // Tapping Heavy a second time turns it off.
        results.findViewById(R.id.button_heavy).performClick();
        ((EditText) results.findViewById(R.id.edit_text_coffee)).setText("");
        ((EditText) results.findViewById(R.id.edit_text_temp)).setText("94");
        results.findViewById(R.id.button_log_bottom).performClick();

        Realm realm = Realm.getDefaultInstance();
        Log log = realm.where(Log.class).findAll().first();
        assertEquals("Bitter", log.getTag1());
        assertNull(log.getTag2());
        // The emptied coffee box kept the stored 15 g.
        assertEquals(15, log.getCoffeeWeight(), 0);
        // Temp comes after the emptied coffee box and is still saved, as 94.
        assertEquals(94, log.getTemp(), 0);
        realm.close();
    }

    @Test
    public void logListSortsByTheSavedFilterAndOrder() {
        RecyclerView logList = openLogWithThreeEntries();
        // Newest first, each card dated with PrettyTime.
        assertEquals("MOKA CHEMEX TURKISH", titles(logList));
        assertEquals("2 days ago", ((TextView) row(logList, 3).findViewById(R.id.text_view_brew_date)).getText().toString());
        // Row 2 is Chemex: 500 / 25 gives a ratio of 20, shown as "1: 20.0".
        assertEquals("1: 20.0", ((TextView) row(logList, 2).findViewById(R.id.text_view_ratio)).getText().toString());

        TextView filter = row(logList, 0).findViewById(R.id.text_view_filter);
        filter.performClick();
        chooseItem(1);
        // Item 1 sorts by rating, highest first: Moka 5, Turkish 3, Chemex 1.
        assertEquals("MOKA TURKISH CHEMEX", titles(logList));
        // A header made anew shows the picked filter.
        logList.setAdapter(logList.getAdapter());
        assertEquals("Rating", ((TextView) row(logList, 0).findViewById(R.id.text_view_filter)).getText().toString());
        filter = row(logList, 0).findViewById(R.id.text_view_filter);
        filter.performClick();
        chooseItem(2);
        assertEquals("TURKISH MOKA CHEMEX", titles(logList));
        // Ratio orders by water over coffee: 20, 15, 5.
        filter.performClick();
        chooseItem(3);
        assertEquals("CHEMEX TURKISH MOKA", titles(logList));
        assertEquals("Ratio", filter.getText().toString());

        row(logList, 0).findViewById(R.id.text_view_order).performClick();
        // The order toggle reverses the current filter, giving ratios 5, 15, 20.
        assertEquals("MOKA TURKISH CHEMEX", titles(logList));

        // Filter and order are saved: the page opens again in the same order.
        RecyclerView again = openLogPage();
        assertEquals("MOKA TURKISH CHEMEX", titles(again));
        // The chosen filter is stored in preferences under this value.
        assertEquals("logFilterRatio", QueryPreferences.getLogFilterBrewType(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void logCardActionsAndClearAll() {
        RecyclerView logList = openLogWithThreeEntries();
        // The list's context is the MainActivity hosting it, which is used to read the intents it
        // launched.
        MainActivity main = (MainActivity) logList.getContext();

        // Row 1 is Moka, the newest entry. Locate brew reopens MainActivity with the brew's id so
        // the Brews page can find it.
        popup(row(logList, 1), "Locate brew");
        Intent locate = next(main, MainActivity.class);
        assertTrue(locate.getBooleanExtra("locateBrew", false));
        assertEquals(brewId, locate.getStringExtra("locateBrewID"));

        popup(row(logList, 1), "Delete");
        // With Moka deleted, Chemex and Turkish remain, still newest first.
        assertEquals("CHEMEX TURKISH", titles(logList));
        Realm realm = Realm.getDefaultInstance();
        assertEquals(2, realm.where(Log.class).findAll().size());

        // Clear all asks first; Cancel keeps the entries, YES removes them all.
        row(logList, 0).findViewById(R.id.text_view_clear).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Clear all?", ((TextView) ask.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(ask.isShowing());
        assertEquals(2, realm.where(Log.class).findAll().size());
        row(logList, 0).findViewById(R.id.text_view_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(realm.where(Log.class).findAll().isEmpty());
        // Only the header row remains.
        assertEquals(1, logList.getAdapter().getItemCount());
        realm.close();
    }

    // ---- rules the jobs rest on ----

    @Test
    public void tagButtonsGiveTheirAdvice() {
        ResultsActivity results = start(ResultsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResultsActivity.class).putExtra("id", brewId));
        // The layout wires each tag button to its row's handler.
        results.findViewById(R.id.button_sour).performClick();
        // Sour alone gives this observation and suggestion.
        assertAdvice(results, "underextracted brew", "finer grind size");
        results.findViewById(R.id.button_heavy).performClick();
        // Sour and Heavy sit in different rows, so both stay on and the advice combines them.
        assertAdvice(results, "underextracted and strong brew", "finer grind size and/or decrease coffee to water ratio");
        // A row holds one tag: Bitter replaces Sour; tapping a tag again turns it off.
        results.findViewById(R.id.button_bitter).performClick();
        results.findViewById(R.id.button_heavy).performClick();
        // Bitter has replaced Sour and Heavy is off again, so only Bitter's advice remains.
        assertAdvice(results, "overextracted brew", "coarsen grind size");
        results.findViewById(R.id.button_bitter).performClick();
        results.findViewById(R.id.button_light).performClick();
        // Bitter is off, so Light's advice is all that shows.
        assertAdvice(results, "weak brew", "increase coffee to water ratio");
        // Sweet and Balanced need no advice: the text is hidden.
        results.findViewById(R.id.button_sweet).performClick();
        results.findViewById(R.id.button_balanced).performClick();
        assertFalse(shown(results, R.id.text_view_observation));
        assertFalse(shown(results, R.id.text_view_suggestion));
    }

    private static void assertAdvice(Activity results, String observation, String suggestion) {
        assertTrue(shown(results, R.id.text_view_observation));
        assertEquals(observation, text(results, R.id.text_view_observation));
        assertEquals(suggestion, text(results, R.id.text_view_suggestion));
    }

    @Test
    public void aGramsBrewIsShownInTheUsersOunces() {
        QueryPreferences.setWaterWeightUnits(RuntimeEnvironment.getApplication(), "Ounces");
        QueryPreferences.setTempUnits(RuntimeEnvironment.getApplication(), "Fahrenheit");

        StartBrewActivity brewing = openBrew();
        RecyclerView steps = brewing.findViewById(R.id.recycler_view);
        // 50 g is about 1.76 oz at 28.35 g per ounce, shown rounded as 1.8.
        assertEquals("BLOOM 1.8oz", ((TextView) row(steps, 0).findViewById(R.id.text_view_title)).getText().toString());
        brewing.findViewById(R.id.button_start).performClick();
        assertEquals("1.8 / 8.8", text(brewing, R.id.text_view_water_remain));

        // Skipping the timed Bloom counts its water once, then Pour's: 250 g in all.
        brewing.findViewById(R.id.imageButton_right).performClick();
        // Both steps' water is counted once, so the total of 250 g reads 8.8 oz.
        assertEquals("8.8 / 8.8", text(brewing, R.id.text_view_water_remain));
        brewing.findViewById(R.id.button_complete).performClick();
        ResultsActivity results = start(ResultsActivity.class, next(brewing, ResultsActivity.class));
        assertEquals("Water(oz)", text(results, R.id.check_box_water));
        assertEquals("Temp(F)", text(results, R.id.check_box_temp));
        // 250 / 28.35 ≈ 8.818 oz, kept unrounded in the box.
        assertEquals(8.818, Double.parseDouble(text(results, R.id.edit_text_water)), 0.001);
        // 93 °C × 9/5 + 32 = 199.4 °F.
        assertEquals("199.4", text(results, R.id.edit_text_temp));

        // The log keeps the values with the units they are in.
        results.findViewById(R.id.button_log).performClick();
        Realm realm = Realm.getDefaultInstance();
        Log log = realm.where(Log.class).findAll().first();
        // The log stores the unit names next to the values, so ounces and Fahrenheit are not
        // mistaken for grams and Celsius.
        assertEquals("Ounces", log.getWaterWeightUnits());
        assertEquals(8.818, log.getWaterWeight(), 0.001);
        assertEquals("Fahrenheit", log.getTempUnits());
        assertEquals(199.4, log.getTemp(), 0);
        realm.close();
    }

    @Test
    public void elapsedTimeStartsAtTheFlaggedStepAndCoffeeIsNoWater() {
        Brew brew = new Brew("Celsius", "Grams", false, "French Press", 0xFF6D4C41, 0xFF3E2723,
                250, 15, 0, 0, 0, "Press", null, null, null, null, false, false, false);
        brew.getBrewSteps().add(new BrewStep("Add coffee", "", 15, 0, false, false, true, true, true, false));
        // Pour is the flagged step; the elapsed clock starts when it is reached.
        brew.getBrewSteps().add(new BrewStep("Pour", "", 250, 10, true, false, false, false, false, true));
        StartBrewActivity brewing = storeAndBrew(brew);
        brewing.findViewById(R.id.button_start).performClick();
        idle(20);
        // Before the flagged step nothing is shown, even after 20 s.
        assertEquals("", text(brewing, R.id.text_view_elapsed_time));
        // The 15 of Add coffee is coffee, so it adds nothing to the water count.
        assertEquals("0 / 250.0", text(brewing, R.id.text_view_water_remain));

        brewing.findViewById(R.id.button_step_finish).performClick();
        idle(10);
        assertTrue(shown(brewing, R.id.button_brew_complete));
        assertEquals("250.0 / 250.0", text(brewing, R.id.text_view_water_remain));
        brewing.findViewById(R.id.button_brew_complete).performClick();
        // Pour's 10 s timer, plus the one second the count runs ahead, gives 11.
        assertEquals(11, next(brewing, ResultsActivity.class).getLongExtra("elapsedTime", 0));
    }

    // The elapsed clock also starts at a flagged action step reached by a step timer running out.
    @Test
    public void elapsedTimeStartsAtAFlaggedActionStepAfterATimer() {
        Brew brew = new Brew("Celsius", "Grams", false, "Hario V60", 0xFF039BE5, 0xFF01579B,
                200, 12, 0, 0, 0, "Flagged pour", null, null, null, null, false, false, false);
        brew.getBrewSteps().add(new BrewStep("Add coffee", "", 12, 0, false, false, true, true, true, false));
        brew.getBrewSteps().add(new BrewStep("Bloom", "", 40, 10, false, true, false, false, false, false));
        brew.getBrewSteps().add(new BrewStep("Pour", "", 160, 0, true, false, false, true, false, true));
        brew.getBrewSteps().add(new BrewStep("Drain", "", 0, 5, false, true, false, false, false, false));
        StartBrewActivity brewing = storeAndBrew(brew);
        brewing.findViewById(R.id.button_start).performClick();
        brewing.findViewById(R.id.button_step_finish).performClick();
        idle(10);
        // Pour was reached when Bloom's 10 s timer ran out, and that started the clock.
        assertFalse(text(brewing, R.id.text_view_elapsed_time).isEmpty());
        brewing.findViewById(R.id.button_step_finish).performClick();
        idle(5);
        brewing.findViewById(R.id.button_brew_complete).performClick();
        // Pour is finished at once and Drain's 5 s follow, so 5 + 1 = 6.
        assertEquals(6, next(brewing, ResultsActivity.class).getLongExtra("elapsedTime", 0));
    }

    @Test
    public void pickedRoastDateGivesTheBeanAge() {
        // Under a week the age is in days, after that in whole weeks.
        int[] daysAgo = {3, 20};
        // 3 days stays in days, while 20 days gives 2 whole weeks with the remainder dropped.
        String[] ages = {"3d", "2w"};
        for (int i = 0; i < ages.length; i++) {
            ResultsActivity results = start(ResultsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ResultsActivity.class).putExtra("id", brewId));
            Calendar roasted = Calendar.getInstance();
            roasted.add(Calendar.DAY_OF_MONTH, -daysAgo[i]);
            results.findViewById(R.id.edit_text_roast_date).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(roasted.get(Calendar.YEAR), roasted.get(Calendar.MONTH), roasted.get(Calendar.DAY_OF_MONTH));
            picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            idle(0);
            // The field shows the picked date as day/month/two-digit year, and the log is found by
            // that same text.
            String label = new SimpleDateFormat("dd/MM/yy", Locale.US).format(roasted.getTime());
            assertEquals(label, text(results, R.id.edit_text_roast_date));
            // Picking a date also ticks the roast-date check box.
            assertTrue(((CheckBox) results.findViewById(R.id.check_box_roast_date)).isChecked());

            results.findViewById(R.id.button_log).performClick();
            Realm realm = Realm.getDefaultInstance();
            Log log = realm.where(Log.class).equalTo("roastedDate", label).findAll().first();
            assertEquals(ages[i], log.getBeanAge());
            realm.close();
        }
    }
}

/*
 * Robolectric tests open MainActivity's contact destination through the bottom navigation and then
 * check several things: the email and share chooser intents, the policy link, settings launch,
 * settings choices carrying over to later screens, and the remove-ads button leaving the purchase
 * unset. setUp clears Realm, stores one brew with a single pour step and fixes temperature and
 * water units, so every test starts from the same brew and units. The helpers select navigation
 * items, unwrap chooser intents, click settings rows by their visible text and pick dialog items.
 * Each helper idles the main looper so that posted work finishes before any assertion runs.
 */
package calvirix.brewbrewbrew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import calvirix.brewbrewbrew.Helpers.QueryPreferences;
import io.realm.Realm;
import io.realm.RealmList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contact, settings, night mode and remove-ads, started from MainActivity's Contact
 * destination.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSettingsTest {

    /**
     * Id of the brew stored in setUp, compared later with the "id" extra of the intent that starts
     * a brew.
     */
    private String brewId;

    @Before
    public void setUp() {
        TestData.clearRealm();
        // The brew is written inside a transaction, and its id is read from the unmanaged object
        // after the Realm is closed.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Brew brew = new Brew("Celsius", "Grams", false, "Chemex", 0xff795548, 0xff3e2723,
                250, 15, 93, 0, 0, "Test brew", "Bean", "Grinder", "Medium", "Medium", false, false, false);
        RealmList<BrewStep> steps = new RealmList<>();
        steps.add(new BrewStep("Pour", "", 250, 30, true, false, false, false, false, false));
        brew.setBrewSteps(steps);
        realm.copyToRealm(brew);
        realm.commitTransaction();
        realm.close();
        brewId = brew.getId();

        // Fixing grams here gives the home screen a known starting unit, so the settings test's
        // switch to ounces produces a predictable water text.
        QueryPreferences.setTempUnits(RuntimeEnvironment.getApplication(), "Celsius");
        QueryPreferences.setWaterWeightUnits(RuntimeEnvironment.getApplication(), "Grams");
    }

    @Test
    public void contactOpensEmailShareAndSettings() {
        MainActivity main = openContact();

        main.findViewById(R.id.button_email).performClick();
        // chooserTarget consumes the next started activity, so each click that opens a chooser
        // must be followed by exactly one such read.
        Intent send = chooserTarget(main);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("contact@brewdev.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Brew app Enquiry", send.getStringExtra(Intent.EXTRA_SUBJECT));

        main.findViewById(R.id.button_share).performClick();
        assertTrue(chooserTarget(main).getStringExtra(Intent.EXTRA_TEXT)
                .contains("play.google.com/store/apps/details?id=calvirix.brewbrewbrew"));

        TextView policy = main.findViewById(R.id.text_view_policy);
        assertTrue(policy.getMovementMethod() instanceof LinkMovementMethod);
        Spanned text = (Spanned) policy.getText();
        // The policy text must carry exactly one URL span, and the link movement method makes that
        // span tappable.
        assertEquals(1, text.getSpans(0, text.length(), URLSpan.class).length);

        main.findViewById(R.id.button_settings).performClick();
        // Settings is started directly, not wrapped in a chooser, so its component class is read
        // straight from the intent.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsChoicesApplyToScreensOpenedAfterwards() {
        MainActivity main = openContact();
        main.findViewById(R.id.button_settings).performClick();
        // The activity is built from the intent main actually started, and idling lets the
        // settings rows attach before they are searched by text.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        // Night mode is a direct toggle, while each unit row opens a single-choice dialog that
        // chooseInDialog answers.
        clickText(settings, "Night mode");
        clickText(settings, "Temperature units");
        chooseInDialog("Fahrenheit");
        clickText(settings, "Water weight units");
        chooseInDialog("Ounces");

        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("nightMode", false));
        assertEquals("Fahrenheit", QueryPreferences.getTempUnits(settings));
        assertEquals("Ounces", QueryPreferences.getWaterWeightUnits(settings));

        Toolbar toolbar = settings.findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton child, so clicking every ImageButton
        // triggers up navigation, which must finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(settings.isFinishing());

        // Screens opened afterwards follow the choices: water in ounces, black bars, dark theme.
        select(main, R.id.navigation_home);
        // 250 grams divided by about 28.35 grams per ounce is about 8.82, shown with one decimal
        // as 8.8oz.
        assertEquals("8.8oz", ((TextView) main.findViewById(R.id.text_view_water)).getText().toString());
        select(main, R.id.navigation_contact);
        // With night mode on, the contact screen's toolbar is expected to be a plain black
        // ColorDrawable; any other background type fails this cast.
        ColorDrawable bar = (ColorDrawable) main.findViewById(R.id.toolbar).getBackground();
        assertEquals(ContextCompat.getColor(main, R.color.black), bar.getColor());
        main.findViewById(R.id.button_settings).performClick();
        SettingsActivity dark = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // A settings screen opened after the change must use the Dark theme.
        assertEquals(R.style.Dark, (int) shadowOf(dark).callGetThemeResId());
    }

    @Test
    public void removeAdsStaysUnpaidAndOnlyATestCanPay() {
        MainActivity main = openContact();
        Button removeAds = main.findViewById(R.id.button_remove_ads);
        // While unpaid, the button shows the price held in preferences.
        assertEquals(QueryPreferences.getIAPPrice(main), removeAds.getText().toString());

        removeAds.performClick();
        ShadowLooper.idleMainLooper();
        // Clicking must end with this toast and leave the purchased flag false.
        assertEquals("Purchase not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(QueryPreferences.getPurchased(main));

        select(main, R.id.navigation_home);
        main.findViewById(R.id.button_brew).performClick();
        Intent brew = shadowOf(main).getNextStartedActivity();
        assertEquals(brewId, brew.getStringExtra("id"));
        // An unpaid brew screen keeps its ad view visible.
        StartBrewActivity unpaid = Robolectric.buildActivity(StartBrewActivity.class, brew).setup().get();
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.adView).getVisibility());

        // Only here, in a test, is the purchase recorded.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("purchased", true).apply();
        // The same brew intent is reused, so the only difference between the two screens is the
        // flag.
        StartBrewActivity paid = Robolectric.buildActivity(StartBrewActivity.class, brew).setup().get();
        assertEquals(View.GONE, paid.findViewById(R.id.adView).getVisibility());
        MainActivity next = openContact();
        // Once purchased, the button shows the reload string instead of the price.
        assertEquals(next.getString(R.string.reload),
                ((Button) next.findViewById(R.id.button_remove_ads)).getText().toString());
    }

    private MainActivity openContact() {
        // setup drives the activity through create, start and resume before the contact item is
        // selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(main, R.id.navigation_contact);
        return main;
    }

    private static void select(MainActivity main, int itemId) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(itemId);
        // Idling runs the work posted by the selection, so the destination's views exist before
        // findViewById is called.
        ShadowLooper.idleMainLooper();
    }

    private static Intent chooserTarget(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped target sits in EXTRA_INTENT; the assertion above fails if a plain intent was
        // started instead.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Clicks the settings row showing the text, as a user taps it. */
    private static void clickText(Activity activity, String text) {
        View row = find(activity.findViewById(R.id.settings_container), text);
        // The matched TextView itself is not clickable, so the loop climbs to the enclosing row;
        // if the text is missing, find returns null and this line throws.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        // The search is depth-first in child order, the first exact full-text match wins, and null
        // means no match anywhere in the subtree.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void chooseInDialog(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = ((AlertDialog) dialog).getListView();
        int position = 0;
        // The loop compares adapter items until one's string equals the choice; a choice that is
        // not present runs past the end and throws.
        while (!item.equals(list.getAdapter().getItem(position).toString())) {
            position++;
        }
        // getChildAt(position) treats the visible child index as the adapter position, which holds
        // only while the list is not scrolled.
        list.performItemClick(list.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
        // Choosing an item must dismiss the dialog.
        assertFalse(dialog.isShowing());
    }
}

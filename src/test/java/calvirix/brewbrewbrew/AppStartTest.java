/*
 * Robolectric tests for MainActivity's launch. startsOnHome builds the activity and runs pending
 * main-thread work. It then gathers the visible text of the screen, and of any open dialog,
 * through the recursive collectTexts, prints it, and checks that Home's pager, tabs and button are
 * in the view tree. firstStartDialogSavesUnits picks the second entry of both spinners in the
 * units dialog, taps OK and checks the saved strings. It then builds a second activity to show
 * that no new dialog appears.
 */
package calvirix.brewbrewbrew;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;



import calvirix.brewbrewbrew.Helpers.QueryPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's start: MainActivity opens on Home and, on the first start, asks for the units.
 * The README's start command runs startsOnHome, which prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnHome() {
        // setup() takes the activity through create, start and resume. Idling the main looper
        // afterwards runs anything still posted before the views are read.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper();

        View root = activity.findViewById(android.R.id.content);
        StringBuilder shown = new StringBuilder();
        collectTexts(root, shown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The units dialog appears only when no units are saved, so this part of the printout
        // depends on the stored preferences.
        if (dialog != null && dialog.isShowing()) {
            shown.append("[dialog]\n");
            collectTexts(dialog.getWindow().getDecorView(), shown);
        }
        System.out.println("MainActivity shows:\n" + shown);

        // These ids belong to HomeFragment's layout. Finding them shows that Home was placed in
        // the container, not just that the activity started.
        assertNotNull(activity.findViewById(R.id.viewpager));
        assertNotNull(activity.findViewById(R.id.tabs));
        assertNotNull(activity.findViewById(R.id.fab));
    }

    @Test
    public void firstStartDialogSavesUnits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Robolectric starts each test with empty shared preferences, so this first start finds no
        // units and shows the dialog.
        assertTrue(dialog.isShowing());
        assertFalse(QueryPreferences.hasUnits(activity));

        ((Spinner) dialog.findViewById(R.id.spinner_temp_units)).setSelection(1);
        ((Spinner) dialog.findViewById(R.id.spinner_water_units)).setSelection(1);
        dialog.findViewById(R.id.button_units_ok).performClick();

        assertFalse(dialog.isShowing());
        // The application context and the activity read the same default preferences, so the saved
        // units are visible to the whole app.
        assertEquals("Fahrenheit", QueryPreferences.getTempUnits(RuntimeEnvironment.getApplication()));
        assertEquals("Ounces", QueryPreferences.getWaterWeightUnits(activity));

        // Once the units are chosen the next start asks no more.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The latest dialog is still the first one, so the second activity opened none.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    /**
     * Walks the tree depth first. A hidden view is skipped together with all of its children, and
     * only text views with non-empty text are printed, as class name and text.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

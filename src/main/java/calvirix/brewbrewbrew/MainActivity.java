/*
 * Hosts the app's three bottom-navigation destinations in one fragment container and sends launch
 * extras to the right one. onCreate applies the night theme and wires the bar to showDestination.
 * On a fresh start it shows either the Database or a Home built from the intent's extras, and it
 * falls back to Home when the Database is refused for lack of a sign-in. On a first start a units
 * dialog opens; its OK listener gets the activity, both spinners and the dialog. The activity is
 * registered on the default EventBus only between onStart and onStop, to receive purchase
 * requests.
 */
package calvirix.brewbrewbrew;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import calvirix.brewbrewbrew.EventBus.PurchaseEvent;
import calvirix.brewbrewbrew.Helpers.QueryPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher. Holds the Home, Database and Contact destinations. Other screens return here with
 * "locateBrew" + "locateBrewID" (Home, scrolled to that brew), "loadLog" (Home, Log page) or
 * "loadDatabase" (Database).
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Kept so onCreate can mark the Database item checked when it opens the Database from an extra
     * rather than from a tap.
     */
    private BottomNavigationView mBottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("nightMode", false)) {
            setTheme(R.style.Dark);
        }
        setContentView(R.layout.activity_main);

        mBottomNavigationView = findViewById(R.id.bottom_navigation);
        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Taps and launch extras both go through showDestination, so the sign-in check for
                // the Database applies either way.
                return showDestination(item.getItemId());
            }
        });

        // Runs only on a fresh start. After recreation the fragment manager restores the fragment
        // that was shown, and a replace here would throw that state away.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            boolean openedDatabase = false;
            // With loadDatabase true and nobody signed in, showDestination opens sign-in and
            // returns false, so Home is shown underneath as well. With a user, the Database is
            // shown and its item is checked by hand, since no tap selected it.
            if (intent.getBooleanExtra("loadDatabase", false)) {
                openedDatabase = showDestination(R.id.navigation_database);
                if (openedDatabase) {
                    mBottomNavigationView.getMenu().findItem(R.id.navigation_database).setChecked(true);
                }
            }
            if (!openedDatabase) {
                // Extras missing from the intent fall back to false, null and false, giving a
                // plain Home on the Brews page.
                showFragment(HomeFragment.newInstance(intent.getBooleanExtra("locateBrew", false),
                        intent.getStringExtra("locateBrewID"),
                        intent.getBooleanExtra("loadLog", false)));
            }
        }

        // First start: ask for the units.
        if (!QueryPreferences.hasUnits(this)) {
            // hasUnits is checked on every create, not only on fresh starts, so the dialog comes
            // back after a recreation until units have been saved.
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_units);
            // Back and outside taps do not close the dialog, so the units get chosen before the
            // app is used.
            dialog.setCancelable(false);
            Spinner tempSpinner = dialog.findViewById(R.id.spinner_temp_units);
            Spinner waterSpinner = dialog.findViewById(R.id.spinner_water_units);
            dialog.findViewById(R.id.button_units_ok).setOnClickListener(
                    new MainActivityDialogClickListener(this, tempSpinner, waterSpinner, dialog));
            dialog.show();
        }
    }

    /**
     * Saves the units chosen in the first-start dialog and closes it.
     */
    public void onUnitsConfirmed(Spinner tempSpinner, Spinner waterSpinner, Dialog dialog, View view) {
        // The selected item's text is what gets stored. In the start test, position 1 of the two
        // spinners saves "Fahrenheit" and "Ounces".
        QueryPreferences.setTempUnits(this, tempSpinner.getSelectedItem().toString());
        QueryPreferences.setWaterWeightUnits(this, waterSpinner.getSelectedItem().toString());
        dialog.dismiss();
    }

    /**
     * Shows the destination of a navigation item. The Database needs a signed-in user: without one
     * the sign-in screen opens instead and false leaves the item unselected.
     */
    private boolean showDestination(int itemId) {
        // Any id other than Database or Contact, Home's included, shows a new HomeFragment with no
        // arguments. That means no brew is located and the Brews page opens.
        switch (itemId) {
            case R.id.navigation_database:
                if (!QueryPreferences.isLoggedIn(this)) {
                    startActivity(new Intent(this, EmailPasswordActivity.class));
                    return false;
                }
                showFragment(new DatabaseFragment());
                return true;
            case R.id.navigation_contact:
                showFragment(new ContactFragment());
                return true;
            default:
                showFragment(new HomeFragment());
                return true;
        }
    }

    /**
     * replace drops whatever fragment the container held. No back-stack entry is added, so Back
     * leaves the activity rather than returning to the previous destination.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so a purchase event posted while the activity is stopped
        // does not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Pairs with the register in onStart. Without it, the next onStart would register the same
        // subscriber twice, which EventBus rejects.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Posted by ContactFragment's remove-ads button. Public, as EventBus finds it by reflection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseEvent(PurchaseEvent event) {
        BillingClient billingClient = new BillingClient(this);
        // event.message is passed to purchase. Only a true result records the purchase in
        // preferences; any other result records nothing and shows a short toast.
        if (billingClient.purchase(this, event.message)) {
            QueryPreferences.setPurchased(this, true);
        } else {
            Toast.makeText(this, "Purchase not completed", Toast.LENGTH_SHORT).show();
        }
    }
}

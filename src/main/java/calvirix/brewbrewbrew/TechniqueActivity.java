/*
 * Lets the user build an ordered list of brew steps for a brew whose settings arrive as intent
 * extras, then saves it to Realm. For edits and copies, onCreate loads the stored brew by id and
 * copies its steps into brewList, the list the adapter shows. Edits prepare a transaction that
 * writes the extras onto that stored brew, while new brews and copies fill the unmanaged mBrew.
 * The floating buttons append blank steps to brewList, and rows can be dragged through
 * onStartDrag. Saving totals the steps' durations and water, may ask about a mismatch, then writes
 * the brew and opens the main screen at its id.
 */
package calvirix.brewbrewbrew;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import calvirix.brewbrewbrew.Helpers.OnStartDragListener;
import calvirix.brewbrewbrew.Helpers.QueryPreferences;
import calvirix.brewbrewbrew.Helpers.SimpleItemTouchHelperCallback;
import calvirix.brewbrewbrew.Helpers.Utils;

public class TechniqueActivity extends AppCompatActivity implements OnStartDragListener {

    /**
     * The managed brew found by id when editing or copying; it is only assigned in that branch, so
     * it stays null for a new brew.
     */
    private Brew actualBrew;
    /**
     * Read from preferences in onCreate; it also picks the unit suffix on the first
     * remaining-water text.
     */
    private String userWeightUnits;
    /**
     * The units the listed step weights are in: the stored brew's units for edits and copies,
     * otherwise the user's. The adapter gets both unit strings.
     */
    private String brewWeightUnits;
    public TextView brewTimeTextView;
    public TextView waterRemainTextView;
    /**
     * Starts as the planned water from the intent and is compared with the steps' water total on
     * save.
     */
    public double waterRemain;
    /**
     * Subtracted from waterRemain for the first remaining-water text on edits and copies.
     */
    private double waterWeightFromEdit;
    /**
     * A fresh unmanaged brew; its id becomes brewId for new brews and copies, and it is copied
     * into Realm when saved.
     */
    private Brew mBrew = new Brew();
    /**
     * The working list, shared by reference with the adapter, so the button handlers and the save
     * loops see the same steps in display order.
     */
    private List<BrewStep> brewList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecyclerListBrewStepAdapter mAdapter;
    private FloatingActionMenu mMenuFab;
    private FloatingActionButton mPourFab, mPauseFab, mCustomFab, mPlungeFab;
    private ItemTouchHelper mItemTouchHelper;
    public boolean fromEdit;
    public boolean fromCopy;
    /**
     * The id sent to the main screen after saving: the stored brew's id when editing, mBrew's id
     * otherwise.
     */
    private String brewId;
    /**
     * Built only when editing and run inside the save transaction, so the stored brew changes only
     * if the user saves.
     */
    private Realm.Transaction editTransaction;

    /**
     * Opened in onCreate and closed in onDestroy; every query and transaction here goes through
     * it.
     */
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Opened first because the edit and copy branch below queries it.
        realm = Realm.getDefaultInstance();

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(TechniqueActivity.this);
        boolean nightMode = sharedPreferences.getBoolean("nightMode", false);
        if (nightMode) {
            // The theme is set before setContentView so the inflated views take the dark style.
            setTheme(R.style.Dark);
        }


        setContentView(R.layout.activity_technique);

        // Keeps the keyboard hidden when the activity opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //set custom toolbar with up arrow and title
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to call only after setSupportActionBar on the line above has installed the toolbar.
        getSupportActionBar().setTitle("Add steps");
        toolbar.setNavigationIcon
                (ContextCompat.getDrawable(this, R.drawable.ic_arrow_back));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the inherited back handling directly from the toolbar's up arrow.
                TechniqueActivity.super.onBackPressed();
            }
        });

        waterRemainTextView = findViewById(R.id.text_view_water_remain);
        AppBarLayout appBarLayout = findViewById(R.id.appbar);

        if (nightMode) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            appBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            waterRemainTextView.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        }
        //retrieve the intents
        double coffee = getIntent().getDoubleExtra("coffeeWeight", 0);
        // Missing numeric extras default to 0, so a brew started without waterWeight plans no
        // water at all.
        double water = getIntent().getDoubleExtra("waterWeight", 0);
        int colourDark = getIntent().getIntExtra("colourDark", 0);
        int colour = getIntent().getIntExtra("colour", 0);
        String brewName = getIntent().getStringExtra("brewName");
        String beanName = getIntent().getStringExtra("beanName");
        String roast = getIntent().getStringExtra("roast");
        String grinderName = getIntent().getStringExtra("grinderName");
        String grindSize = getIntent().getStringExtra("grindSize");
        String brewMethod = getIntent().getStringExtra("brewMethod");
        String roastDate = getIntent().getStringExtra("roastDate");
        int brewTime = getIntent().getIntExtra("brewTime", 0);
        double brewTemp = getIntent().getDoubleExtra("brewTemp", 0);
        double brewPressure = getIntent().getDoubleExtra("brewPressure", 0);
        boolean clicks = getIntent().getBooleanExtra("grinderClicks", false);
        // The full plan at first; for example, 300 planned grams make waterRemain 300.0.
        waterRemain = water;

        // Index of the step flagged to start the timer; it stays 0 when none is flagged, and when
        // several are, the last one found wins.
        int startIndex = 0;

        // Edit and copy both load the stored brew; only edit writes back to it, and a copy is
        // saved as a new brew.
        fromEdit = getIntent().getBooleanExtra("editBrew", false);
        fromCopy = getIntent().getBooleanExtra("copyBrew", false);
        userWeightUnits = QueryPreferences.getWaterWeightUnits(this);

        // Loads the existing brew and copies its steps when editing or copying
        if (fromEdit || fromCopy) {
            brewId = getIntent().getStringExtra("id");
            // Matches on the id extra; first() takes the first result, so the brew with that id
            // must already exist.
            RealmQuery<Brew> updateQuery = realm.where(Brew.class);
            updateQuery.equalTo("id", brewId);
            RealmResults<Brew> realmResults = updateQuery.findAll();

            actualBrew = realmResults.first();
            // The saved total, used for the first remaining display. The edit transaction below
            // only overwrites it on save.
            waterWeightFromEdit = actualBrew.getTotalWaterWeight();

            if (fromEdit) {
                // Only edits write the intent values onto the stored brew, when the steps are
                // saved. A copy leaves its source untouched and is built in mBrew below.
                editTransaction = new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        //Update the object
                        actualBrew.setTotalWaterWeight(water);
                        actualBrew.setCoffeeWeight(coffee);
                        actualBrew.setBrewName(brewName);
                        actualBrew.setBeanName(beanName);
                        actualBrew.setRoast(roast);
                        actualBrew.setGrinderName(grinderName);
                        actualBrew.setGrindSize(grindSize);
                        actualBrew.setClicks(clicks);
                        actualBrew.setTemp(brewTemp);
                        actualBrew.setBrewTime(brewTime);
                        actualBrew.setPressure(brewPressure);
                        actualBrew.setRoastDate(roastDate);
                    }
                };
            }

            // Each step is copied into a new unmanaged BrewStep, so changes made in the list leave
            // the stored steps alone until the save replaces them. Only the fields set below carry
            // over.
            for (int i = 0; i < actualBrew.getBrewSteps().size(); i++) {
                BrewStep step = actualBrew.getBrewSteps().get(i);
                if(step.isStartTimer()) {
                    startIndex = i;
                }
                BrewStep copyStep = new BrewStep();
                copyStep.setTitle(step.getTitle());
                copyStep.setComments(step.getComments());
                copyStep.setRequiresAction(step.isRequiresAction());
                copyStep.setDuration(step.getDuration());
                copyStep.setWeight(step.getWeight());
                copyStep.setWeightCoffee(step.isWeightCoffee());
                copyStep.setStartTimer(step.isStartTimer());
                brewList.add(copyStep);
            }
        }
        // Runs for new brews and copies, so a copy's settings come from the intent and it takes
        // mBrew's own id rather than its source's.
        if (!fromEdit) {
            brewId = mBrew.getId();
            mBrew.setTotalWaterWeight(water);
            mBrew.setCoffeeWeight(coffee);
            mBrew.setBrewName(brewName);
            mBrew.setBeanName(beanName);
            mBrew.setRoast(roast);
            mBrew.setGrinderName(grinderName);
            mBrew.setGrindSize(grindSize);
            mBrew.setClicks(clicks);
            mBrew.setRoastDate(roastDate);
            mBrew.setBrewTime(brewTime);
            mBrew.setTempUnits(QueryPreferences.getTempUnits(getApplicationContext()));
            if (fromCopy) {
                // Copies get a fresh colour pair: index 0 becomes the colour and index 1 the dark
                // colour.
                int[] colours = Utils.generateRandomColour(this);
                mBrew.setColour(colours[0]);
                mBrew.setColourDark(colours[1]);
                // A copy keeps its source's brew method instead of the intent's.
                mBrew.setBrewMethod(actualBrew.getBrewMethod());
            } else {
                mBrew.setBrewMethod(brewMethod);
                mBrew.setColour(colour);
                mBrew.setColourDark(colourDark);
            }
            mBrew.setTemp(brewTemp);
            mBrew.setPressure(brewPressure);
        }

        // RecyclerView binding
        mRecyclerView = findViewById(R.id.rv);
        mMenuFab = findViewById(R.id.menu);
        mPourFab = findViewById(R.id.fab_pour);
        mPauseFab = findViewById(R.id.fab_pause);
        mCustomFab = findViewById(R.id.fab_custom);
        mPlungeFab = findViewById(R.id.fab_plunge);
        brewTimeTextView = findViewById(R.id.text_view_total_brew_time);

        if (fromEdit || fromCopy) {

            // The stored brew's units can differ from the user's current ones, which is why the
            // adapter is given both.
            brewWeightUnits = actualBrew.getWaterWeightUnits();

            // The plunge button is made visible only for these three methods.
            if (actualBrew.getBrewMethod().equals("Aeropress") || actualBrew.getBrewMethod().equals("French Press") || actualBrew.getBrewMethod().equals("Inverted Aeropress")) {
                mPlungeFab.setVisibility(View.VISIBLE);
            }
        } else {
            // A new brew's weights are entered in the user's units; it takes them when saved.
            brewWeightUnits = userWeightUnits;
            if (mBrew.getBrewMethod().equals("Aeropress") || brewMethod.equals("French Press") || brewMethod.equals("Inverted Aeropress")) {
                mPlungeFab.setVisibility(View.VISIBLE);
            }
        }

        // Plunge is a custom step with its title already filled in.
        mPlungeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuFab.close(true);
                // Adds a plunge step to the adapter
                BrewStep newStep = new BrewStep();
                newStep.setAddCustom(true);
                newStep.setTitle("Plunge");
                brewList.add(newStep);
                // The new step sits at the last index: a list of 3 becomes 4, so position 3 is
                // announced and then scrolled into view.
                mAdapter.notifyItemInserted(brewList.size() - 1);
                mRecyclerView.smoothScrollToPosition(brewList.size() - 1);
            }
        });

        mPourFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuFab.close(true);

                // Adds the pour step to the adapter
                BrewStep newStep = new BrewStep();
                // The flag marks the new row as a pour for the adapter; pause and custom below
                // work the same way with their own flags.
                newStep.setAddPour(true);
                brewList.add(newStep);
                mAdapter.notifyItemInserted(brewList.size() - 1);
                mRecyclerView.smoothScrollToPosition(brewList.size() - 1);
            }
        });

        mPauseFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuFab.close(true);
                // Adds the pause step to the adapter
                BrewStep newStep = new BrewStep();
                newStep.setAddPause(true);
                brewList.add(newStep);
                mAdapter.notifyItemInserted(brewList.size() - 1);
                mRecyclerView.smoothScrollToPosition(brewList.size() - 1);
            }
        });

        mCustomFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuFab.close(true);
                // Adds the custom step to the adapter
                BrewStep newStep = new BrewStep();
                newStep.setAddCustom(true);
                brewList.add(newStep);
                mAdapter.notifyItemInserted(brewList.size() - 1);
                mRecyclerView.smoothScrollToPosition(brewList.size() - 1);
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter holds the same brewList, so appending here and then calling
        // notifyItemInserted keeps both in step; startIndex from the copy loop marks the timer
        // step.
        mAdapter = new RecyclerListBrewStepAdapter(this, this, brewList, mRecyclerView, userWeightUnits, brewWeightUnits, startIndex);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);

        // Dragging and swiping go through this callback on the adapter; onStartDrag hands rows to
        // the helper attached here.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        // A new brew shows its whole plan as remaining. Edits and copies subtract the saved total:
        // 300 planned and 250 saved show 50.0 remaining.
        if (!fromEdit && !fromCopy) {
            // The suffix follows the user's current preference, not brewWeightUnits.
            if (QueryPreferences.getWaterWeightUnits(this).equals("Ounces")) {
                waterRemainTextView.setText(waterRemain + "oz of water remaining");
            } else {
                waterRemainTextView.setText(waterRemain + "g of water remaining");
            }
        } else {
            if (QueryPreferences.getWaterWeightUnits(this).equals("Ounces")) {
                waterRemainTextView.setText((waterRemain - waterWeightFromEdit) + "oz of water remaining");
            } else {
                waterRemainTextView.setText((waterRemain - waterWeightFromEdit) + "g of water remaining");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_technique, menu);
        // Returning true makes the inflated menu, with its save action, appear.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate; any Realm use after this point would fail.
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save action is handled here; other items, such as home, go to the superclass.
        if (item.getItemId() == R.id.action_save) {
            int totalTime = 0;
            double totalActualWater = 0;
            for (int i = 0; i < brewList.size(); i++) {
                // Every step's duration counts, but weight only counts as water when the step is
                // not marked as a coffee weight. Steps of 50 g water for 30 s, 18 g coffee for 0 s
                // and 200 g water for 60 s give 90 s and 250 g.
                totalTime += brewList.get(i).getDuration();
                if (!brewList.get(i).isWeightCoffee()) {
                    totalActualWater += brewList.get(i).getWeight();
                }
            }
            // waterRemain is the water planned on the setup screen, for new brews, copies and edits
            // alike. Exact double comparison, so any difference asks first. "Yes" saves with the
            // step totals, and "Cancel" saves nothing and stays on this screen.
            if (waterRemain != totalActualWater) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Water used does not match planned amount. Use the updated values?")
                        .setTitle("Mismatch");
                // Copied into effectively final locals so the anonymous listener can read them.
                int finalTotalTime = totalTime;
                double finalTotalActualWater = totalActualWater;
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        saveBrewToRealmAndExit(fromEdit, finalTotalTime, finalTotalActualWater);
                    }

                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                // Totals that match the plan save right away with no dialog.
                saveBrewToRealmAndExit(fromEdit, totalTime, totalActualWater);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts dragging the given row through the helper attached in onCreate.
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * The caller passes in the totals; fromEdit picks between rewriting the stored brew and
     * inserting mBrew as a new one.
     */
    public void saveBrewToRealmAndExit(boolean fromEdit, int totalTime, double totalWaterWeight) {
        boolean needsAction = false;
        if (fromEdit) {
            // One transaction covers the edited fields and the step list, so both are committed
            // together or not at all.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // editTransaction exists only when editing, and this branch only runs when
                    // fromEdit is true.
                    editTransaction.execute(realm);
                    if (actualBrew.getBrewSteps() != null) {
                        // The stored steps are cleared and rebuilt from brewList, so the saved
                        // order is the order on screen.
                        actualBrew.getBrewSteps().clear();
                    } else {
                        RealmList<BrewStep> steps = new RealmList<>();
                        actualBrew.setBrewSteps(steps);
                    }

                    boolean needsAction = false;

                    for (int i = 0; i < brewList.size(); i++) {
                        if (!brewList.get(i).isRequiresAction()) {
                            // Sets the requires action if Total Brew time cannot be updated
                            if (brewList.get(i).getDuration() == 0) {
                                brewList.get(i).setRequiresAction(true);
                                needsAction = true;
                            }
                        } else {
                            needsAction = true;
                        }
                        // Adding an unmanaged step to a managed list inside a transaction stores a
                        // Realm copy of it.
                        actualBrew.getBrewSteps().add(brewList.get(i));
                    }

                    // The step total replaces the planned water that editTransaction wrote just
                    // before.
                    actualBrew.setTotalWaterWeight(totalWaterWeight);
                    if (!needsAction) {
                        actualBrew.setBrewTime(totalTime);
                    }

                    // Units change only when preferences say ounces or Fahrenheit; otherwise the
                    // brew keeps the value it already had.
                    if (!QueryPreferences.isWaterWeightGrams(TechniqueActivity.this)) {
                        if (actualBrew != null) {
                            actualBrew.setWaterWeightUnits("Ounces");
                        }
                    }
                    if (!QueryPreferences.isTempCelsius(TechniqueActivity.this)) {
                        if (actualBrew != null) {
                            actualBrew.setTempUnits("Fahrenheit");
                        }
                    }
                }
            });
        } else {
            // mBrew is unmanaged, so its steps can be built outside a transaction and are only
            // stored by copyToRealm below.
            RealmList<BrewStep> steps = new RealmList<>();
            mBrew.setBrewSteps(steps);
            for (int i = 0; i < brewList.size(); i++) {
                if (!brewList.get(i).isRequiresAction()) {
                    // Sets the requires action if Total Brew time cannot be updated
                    if (brewList.get(i).getDuration() == 0) {
                        brewList.get(i).setRequiresAction(true);
                        needsAction = true;
                    }
                } else {
                    needsAction = true;
                }
                mBrew.getBrewSteps().add(brewList.get(i));
            }

            mBrew.setTotalWaterWeight(totalWaterWeight);
            if (!needsAction) {
                mBrew.setBrewTime(totalTime);
            }

            if (!QueryPreferences.isWaterWeightGrams(TechniqueActivity.this)) {
                if (mBrew != null) {
                    mBrew.setWaterWeightUnits("Ounces");
                }
            }
            if (!QueryPreferences.isTempCelsius(TechniqueActivity.this)) {
                if (mBrew != null) {
                    mBrew.setTempUnits("Fahrenheit");
                }
            }

            // Commits new brew to realm
            realm.beginTransaction();
            // copyToRealm stores mBrew together with its step list under mBrew's id, which is
            // brewId.
            realm.copyToRealm(mBrew);
            realm.commitTransaction();
        }
        Toast.makeText(TechniqueActivity.this, "Success!", Toast.LENGTH_SHORT).show();
        // Opens the main screen and locates the saved brew
        Intent intent = new Intent(TechniqueActivity.this, MainActivity.class);
        intent.putExtra("locateBrew", true);
        // The main screen uses this id to find the brew just saved, whether it was edited or newly
        // inserted.
        intent.putExtra("locateBrewID", brewId);
        startActivity(intent);
    }

    // Updates the total Brew time
    public void setTotalBrewTime(String status) {
        // Public so other code can rewrite the total brew time text as steps change.
        brewTimeTextView.setText(status);
    }

    // Updates the total water remaining
    public void setWaterRemain(String status) {
        // Public for the same reason; it replaces the remaining-water text set in onCreate.
        waterRemainTextView.setText(status);
    }
}

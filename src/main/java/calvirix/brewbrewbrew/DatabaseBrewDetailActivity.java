/*
 * Shows one downloaded brew, read from a serialized BrewOnline in the starting intent, and lets
 * the user save a copy of it into the local Realm database. onCreate applies the theme, binds the
 * views, fills the title and description, and hands the brew's steps to a RecyclerView adapter
 * whose first row holds two checkboxes. Those checkboxes write the activity's includeBeanData and
 * includeGrindData flags. The FAB listener reads these flags when it builds and stores the new
 * Brew, then opens MainActivity on it. The Realm instance opened in onCreate is closed in
 * onDestroy, so saving works only between the two.
 */
package calvirix.brewbrewbrew;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import calvirix.brewbrewbrew.Helpers.QueryPreferences;
import calvirix.brewbrewbrew.Helpers.Utils;
import calvirix.brewbrewbrew.Middleware.BrewMiddleware;

public class DatabaseBrewDetailActivity extends AppCompatActivity {

    //Realm Database
    private Realm realm;

    @BindView(R.id.collapsing_toolbar)
    @Nullable
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.toolbar)
    @Nullable
    Toolbar toolbar;

    @BindView(R.id.recycler_view)
    @Nullable
    RecyclerView mRecyclerView;

    @BindView(R.id.fab)
    @Nullable
    FloatingActionButton mFab;

    @BindView(R.id.text_view_description)
    @Nullable
    TextView mDescriptionTextView;

    /**
     * Set once in onCreate from the "serializeBrew" extra. The title, description, steps, row
     * colour, weight units and the saved copy are all read from its getBrew() result.
     */
    private BrewOnline mBrewOnline;
    /**
     * This is the same list object the adapter holds, so filling it in onCreate and then calling
     * notifyDataSetChanged is enough to show the steps.
     */
    private ArrayList<BrewStep> mBrewStepList = new ArrayList<>();
    /**
     * Both flags start false. Unless the user ticks the matching checkbox in the first list row,
     * the saved copy has its bean name and roast, and its grinder name and grind size, set to
     * null.
     */
    private boolean includeBeanData = false;
    private boolean includeGrindData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Get a Realm instance for this thread
        realm = Realm.getDefaultInstance();

        //Night Mode
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme is chosen before setContentView, because a theme set after the views are
        // inflated does not restyle them.
        Boolean nightMode = prefs.getBoolean("nightMode", false);
        if (nightMode) {
            setTheme(R.style.Dark);
        }

        // The layout has to be inflated before ButterKnife.bind, which looks up each @BindView id
        // among the window's views.
        setContentView(R.layout.activity_database_brew_detail);

        //Bind butter knife library
        ButterKnife.bind(this);

        //Set up the toolbar
        setSupportActionBar(toolbar);

        //Cancel this activity when back button in toolbar is tapped
        if (toolbar != null) {
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The toolbar's back arrow behaves like the system back action and leaves this
                    // screen.
                    onBackPressed();
                }
            });
        }

        //Set custom colours for night mode
        if (nightMode) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.black));

            if (collapsingToolbarLayout != null) {
                collapsingToolbarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            }
        }

        //get the intent that started this activity and the serialized Brew object
        Intent intent = getIntent();
        // Every later use of mBrewOnline, including the title line below, depends on this extra
        // being present in the intent.
        mBrewOnline = (BrewOnline) intent.getSerializableExtra("serializeBrew");

        //Set toolbar and title
        Objects.requireNonNull(getSupportActionBar()).setTitle(mBrewOnline.getBrew().getBrewName());

        //Set up the FAB click listener
        if (mFab != null) {
            mFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The middleware object supplies every constructor argument. Its step list is
                    // added separately, only after the managed copy exists.
                    BrewMiddleware brewMiddleware = mBrewOnline.getBrew();
                    List<BrewStep> brewSteps = mBrewOnline.getBrew().getBrewSteps();

                    //Prepare the brew object from the middleware
                    Brew b = new Brew(
                            brewMiddleware.getTempUnits(),
                            brewMiddleware.getWaterWeightUnits(),
                            brewMiddleware.isSample(),
                            brewMiddleware.getBrewMethod(),
                            brewMiddleware.getColour(),
                            brewMiddleware.getColourDark(),
                            brewMiddleware.getTotalWaterWeight(),
                            brewMiddleware.getCoffeeWeight(),
                            brewMiddleware.getTemp(),
                            brewMiddleware.getPressure(),
                            brewMiddleware.getBrewTime(),
                            brewMiddleware.getBrewName(),
                            brewMiddleware.getBeanName(),
                            brewMiddleware.getGrinderName(),
                            brewMiddleware.getGrindSize(),
                            brewMiddleware.getRoast(),
                            brewMiddleware.isClicks(),
                            brewMiddleware.isDial(),
                            brewMiddleware.isSlider()
                    );
                    // The copy is always marked as dial, whatever isDial() passed to the
                    // constructor.
                    b.setDial(true);

                    //If user unselected Bean Data, then delete Bean Data
                    if (!includeBeanData) {
                        // The fields are cleared on the unmanaged Brew before copyToRealm, so the
                        // dropped values are never written.
                        b.setBeanName(null);
                        b.setRoast(null);
                    }

                    //If user unselected Grind Data, then delete Grind Data
                    if (!includeGrindData) {
                        b.setGrinderName(null);
                        b.setGrindSize(null);
                    }

                    //Save the new brew to the Realm database
                    realm.beginTransaction();
                    // copyToRealm returns the managed object now stored in the database. The steps
                    // are added to that managed copy, not to b, before the commit, so they are
                    // written in the same transaction.
                    Brew newBrew = realm.copyToRealm(b);

                    //Provide the list of BrewSteps to the new Brew
                    if (brewSteps != null) {
                        // When the downloaded brew has no step list, the copy is saved with
                        // whatever list the new Brew already holds.
                        newBrew.getBrewSteps().addAll(brewSteps);
                    }

                    //Commit the database transaction
                    realm.commitTransaction();

                    //Ask MainActivity to scroll to the selected brew
                    Intent intent = new Intent(DatabaseBrewDetailActivity.this, MainActivity.class);
                    // The flag and the id tell MainActivity which brew to scroll to. The id is
                    // read from newBrew, the stored copy, not from the local object b.
                    intent.putExtra("locateBrew", true);
                    intent.putExtra("locateBrewID", newBrew.getId());
                    startActivity(intent);
                }
            });
        }

        //Set the brew description
        if (mDescriptionTextView != null) {
            // The downloaded brew's message is used as its description text.
            mDescriptionTextView.setText(mBrewOnline.getMessage());
        }

        //Set up the layout manager for the RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        //Set up the layout manager for the RecyclerView
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(linearLayoutManager);
            // With nested scrolling off, the list does not pass its scroll events to a
            // nested-scrolling parent.
            mRecyclerView.setNestedScrollingEnabled(false);

            //Set up and bind the Adapter for the RecyclerView
            final brewStepAdapter brewStepAdapter = new brewStepAdapter(mBrewStepList);
            mRecyclerView.setAdapter(brewStepAdapter);

            //Update the steps in the recyclerview
            if (mBrewOnline.getBrew().getBrewSteps() != null) {
                // The steps are added after setAdapter, so notifyDataSetChanged is needed for the
                // rows to show. With no steps, the list shows only the filter row.
                mBrewStepList.addAll(mBrewOnline.getBrew().getBrewSteps());
                brewStepAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This closes the instance opened in onCreate. The FAB listener's transaction needs it
        // open.
        realm.close();
    }

    /**
     * {@link brewStepAdapter} exposes a list of brew steps
     * from a list of {@link BrewStep} to a {@link RecyclerView}.
     */
    public class brewStepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * This is the activity's mBrewStepList, not a copy, so changes the activity makes are seen
         * here.
         */
        private ArrayList<BrewStep> brewStepList;

        /**
         * Position 0 is always the filter row and every later position is a step. Both fields are
         * final with constant initialisers, which makes them constant expressions that can serve
         * as switch case labels.
         */
        final int VIEW_TYPE_FILTER = 0;
        final int VIEW_TYPE_STEPS = 1;

        brewStepAdapter(ArrayList<BrewStep> brewStepList) {
            this.brewStepList = brewStepList;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return VIEW_TYPE_FILTER;
            } else {
                return VIEW_TYPE_STEPS;
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

            // An unknown view type falls back to the step layout. Rows are inflated with
            // attachToRoot false because RecyclerView attaches each row itself.
            switch (viewType) {
                case VIEW_TYPE_STEPS: {
                    return new brewStepViewHolder(
                            LayoutInflater.from(viewGroup.getContext())
                                    .inflate(R.layout.list_item_brew_display, viewGroup, false));
                }
                case VIEW_TYPE_FILTER: {
                    return new filterViewHolder(
                            LayoutInflater.from(viewGroup.getContext())
                                    .inflate(R.layout.list_item_online_option, viewGroup, false));
                }
                default:
                    return new brewStepViewHolder(
                            LayoutInflater.from(viewGroup.getContext())
                                    .inflate(R.layout.list_item_brew_display, viewGroup, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            int viewType = holder.getItemViewType();

            switch (viewType) {
                case VIEW_TYPE_STEPS: {

                    // The filter row takes position 0, so step indexes are shifted by one.
                    // Example: with three steps, getItemCount is 4, and position 2 maps to pos 1,
                    // the second step, passed to step_number as 2 and 3.
                    int pos = position - 1;
                    brewStepAdapter.brewStepViewHolder stepViewHolder = (brewStepAdapter.brewStepViewHolder) holder;
                    BrewStep b = brewStepList.get(pos);
                    stepViewHolder.bindLogItem();

                    //Set the background colour
                    if (stepViewHolder.contentRelativeLayout != null) {
                        // Every step row takes the background colour of the downloaded brew.
                        stepViewHolder.contentRelativeLayout.setBackgroundColor(mBrewOnline.getBrew().getColour());
                    }

                    //Set the Total Duration timer label
                    if (stepViewHolder.timeTextView != null) {
                        // A step that waits for the user shows the confirm text instead of a
                        // duration.
                        if (b.isRequiresAction()) {
                            stepViewHolder.timeTextView.setText(R.string.user_confirm);
                        } else {
                            stepViewHolder.timeTextView.setText(DatabaseBrewDetailActivity.this.getString(R.string.brew_duration, String.valueOf(b.getDuration())));
                        }
                    }

                    //Set the comments textview
                    String comments = b.getComments();
                    if (stepViewHolder.commentsTextView != null) {
                        if (comments != null && !comments.isEmpty()) {
                            // Both the text and VISIBLE are set because a recycled holder may have
                            // been hidden by an earlier step with no comments.
                            stepViewHolder.commentsTextView.setText(comments);
                            stepViewHolder.commentsTextView.setVisibility(View.VISIBLE);
                        } else {
                            stepViewHolder.commentsTextView.setVisibility(View.GONE);
                        }
                    }

                    //Display the current brewstep in the recycler list
                    if (stepViewHolder.stepTextView != null) {
                        stepViewHolder.stepTextView.setText(getString(R.string.step_number, pos + 1, brewStepList.size()));
                    }

                    //Format the Title and any Weights for the stage
                    if (b.getTitle() != null) {
                        if (stepViewHolder.titleTextView != null) {

                            // A weight of 0 means the step has no weight, so only the upper-cased
                            // title is shown.
                            if (b.getWeight() == 0) {
                                stepViewHolder.titleTextView.setText(b.getTitle().toUpperCase());
                            } else {

                                // The user's preferred unit is compared with the unit the brew was
                                // recorded in. Any setting other than "Grams" is treated as
                                // ounces.
                                String settingsUnit = QueryPreferences.getWaterWeightUnits(DatabaseBrewDetailActivity.this);

                                //if the brew uses a different unit of water weight do some conversions
                                if (!settingsUnit.equals(mBrewOnline.getBrew().getWaterWeightUnits())) {
                                    double weight = b.getWeight();
                                    // The units differ, so the weight is converted into the
                                    // preferred unit before formatting.
                                    if (settingsUnit.equals("Grams")) {
                                        double gramsWeight = Utils.convertOunceToGrams(weight);
                                        // "%.1f" keeps one decimal in the default locale. For
                                        // example, 250.04 prints as "250.0", or as "250,0" in a
                                        // locale that uses a decimal comma.
                                        String formattedWeight = String.format(Locale.getDefault(), "%.1f", gramsWeight);
                                        stepViewHolder.titleTextView.setText(DatabaseBrewDetailActivity.this
                                                .getString(R.string.weight_summary_grams, b.getTitle().toUpperCase(), formattedWeight));
                                    } else {
                                        double ounceWeight = Utils.convertGramsToOunce(weight);
                                        String formattedWeight = String.format(Locale.getDefault(), "%.1f", ounceWeight);
                                        stepViewHolder.titleTextView.setText(DatabaseBrewDetailActivity.this
                                                .getString(R.string.weight_summary_ounce, b.getTitle().toUpperCase(), formattedWeight));
                                    }
                                } else {
                                    // The units match, so the stored weight is shown as it is,
                                    // under the label for that unit.
                                    if (settingsUnit.equals("Grams")) {
                                        String formattedWeight = String.format(Locale.getDefault(), "%.1f", b.getWeight());
                                        stepViewHolder.titleTextView.setText(DatabaseBrewDetailActivity.this
                                                .getString(R.string.weight_summary_grams, b.getTitle().toUpperCase(), formattedWeight));
                                    } else {
                                        String formattedWeight = String.format(Locale.getDefault(), "%.1f", b.getWeight());
                                        stepViewHolder.titleTextView.setText(DatabaseBrewDetailActivity.this
                                                .getString(R.string.weight_summary_ounce, b.getTitle().toUpperCase(), formattedWeight));
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // The filter row has nothing to bind, because its checkbox listeners were attached
                // when the holder was created.
                case VIEW_TYPE_FILTER: {
                    //Do nothing
                }
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the filter, so an empty step list still yields one row.
            return brewStepList.size() + 1;
        }


        class brewStepViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.relative_layout_main_content)
            @Nullable
            RelativeLayout contentRelativeLayout;

            @BindView(R.id.text_view_time)
            @Nullable
            TextView timeTextView;

            @BindView(R.id.text_view_title)
            @Nullable
            TextView titleTextView;

            @BindView(R.id.text_view_comments)
            @Nullable
            TextView commentsTextView;

            @BindView(R.id.text_view_step)
            @Nullable
            TextView stepTextView;

            brewStepViewHolder(View itemView) {
                super(itemView);
                // Fills the @Nullable fields above from this row view; each stays null if the
                // layout lacks its id.
                ButterKnife.bind(this, itemView);
            }

            void bindLogItem() {
            }
        }

        /**
         * An inner, non-static class, so its checkbox listeners can write the activity's include
         * flags directly.
         */
        class filterViewHolder extends RecyclerView.ViewHolder {

            //Checkboxes to exclude some Brew data from the download
            CheckBox mBeanDataCheckbox;
            CheckBox mGrindDataCheckbox;

            filterViewHolder(View itemView) {
                super(itemView);

                //Find the checkboxes
                mBeanDataCheckbox = itemView.findViewById(R.id.checkbox_bean_data);
                // Both checkboxes are assumed present in list_item_online_option, because the
                // listeners below use them without a null check.
                mGrindDataCheckbox = itemView.findViewById(R.id.checkbox_grind_data);

                mBeanDataCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The flag always holds the latest checkbox state. The FAB listener reads
                        // it at click time, not when the row is bound.
                        includeBeanData = isChecked;
                    }
                });

                mGrindDataCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        includeGrindData = isChecked;
                    }
                });
            }
        }
    }
}

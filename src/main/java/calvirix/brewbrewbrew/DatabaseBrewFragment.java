/*
 * Shows the brews stored under "brews" in the Firebase Realtime Database as a swipe-to-refresh
 * list, and lets the user vote on brews or delete their own uploads. A load runs firebaseLoad,
 * which reads the query once, filters the snapshot through parseSnapshot into the shared mBrewList
 * and completes a task; onComplete then refreshes the adapter, clears the loading flag and stops
 * the spinner. The page type picks the sort field and whether only the user's uploads are kept,
 * while the brew method filter comes from preferences and EventBus messages. Votes go to Firebase
 * through transactions and are mirrored at once in the local list and row views.
 */
package calvirix.brewbrewbrew;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Query;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import calvirix.brewbrewbrew.EventBus.MessageEvent;
import calvirix.brewbrewbrew.Helpers.QueryPreferences;
import calvirix.brewbrewbrew.Helpers.Utils;
import calvirix.brewbrewbrew.Middleware.BrewMiddleware;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.ocpsoft.prettytime.PrettyTime;

public class DatabaseBrewFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        OnCompleteListener<Void> {

    private static final String TAG = "DatabaseBrewFragment";

    /**
     * Created in onCreateView. firebaseLoad, the delete and filter paths and onComplete all call
     * notifyDataSetChanged on it, so they depend on onCreateView having found the recycler view.
     */
    private brewAdapter mAdapter;
    /**
     * A single list instance shared with the adapter, so loads clear and fill it in place.
     * Assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<BrewOnline> mBrewList = new ArrayList<>();
    /**
     * Name of the current brew method filter, compared with the case labels in parseSnapshot. It
     * is read from preferences in onCreateView and replaced by onMessageEvent.
     */
    private String brewMethod;
    /**
     * The user's id. It is the key in each brew's votes map and is compared with a brew's user id
     * to find the user's own uploads.
     */
    private String myUID;
    private DatabaseReference mBrewReference;
    /**
     * Rebuilt on every load from mPageType.
     */
    private Query mQuery = null;
    /**
     * From the fragment arguments. The code reacts to the values newPage, uploadedPage and
     * topPage.
     */
    private String mPageType;
    /**
     * True while a read is in flight. firebaseLoad sets it and onComplete clears it, so a load
     * requested in between is skipped.
     */
    private boolean loading = false;

    /**
     * These bindings are optional, so each field may be null and is checked before use.
     */
    @BindView(R.id.recycler_view)
    @Nullable
    RecyclerView mRecyclerView;

    @BindView(R.id.text_view_placeholder)
    @Nullable
    TextView uploadPlaceHolderTextView;

    @BindView(R.id.swipe_refresh_layout)
    @Nullable
    SwipeRefreshLayout mSwipeLayout;

    /**
     * Keeps the page type in the arguments bundle, which onCreateView reads back, rather than in a
     * field set by the caller.
     */
    public static DatabaseBrewFragment newInstance(String pageType) {

        DatabaseBrewFragment fragment = new DatabaseBrewFragment();
        Bundle argument = new Bundle();
        argument.putString("page_type", pageType);
        fragment.setArguments(argument);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them. Their state
     * comes from the arguments bundle.
     */
    public DatabaseBrewFragment() {

        // Required empty public constructor
    }

    /**
     * Sets up everything a load needs before starting it: mPageType, brewMethod, myUID, mAdapter
     * and mBrewReference. That is why firebaseLoad is called last, with the spinner already on.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Get page type from bundles
        if (getArguments() != null) {

            mPageType = getArguments().getString("page_type");
        }

        // Brew method filter saved in preferences
        brewMethod = QueryPreferences.getDatabaseBrewMethod(getActivity());

        myUID = QueryPreferences.getUserID(getActivity());

        // Get main view and bind it with butter knife
        View mainView = inflater.inflate(R.layout.fragment_database_brew, container, false);
        ButterKnife.bind(this, mainView);

        // For swiping down refresh
        // This null check is necessary to prevent crashes / app malfunctions
        if (mSwipeLayout != null) {

            mSwipeLayout.setOnRefreshListener(this);
        }

        // Setup recycler view
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        if (mRecyclerView != null) {

            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setNestedScrollingEnabled(false);
            mAdapter = new brewAdapter(mBrewList);
            mRecyclerView.setAdapter(mAdapter);
        }

        // Every brew is a child of "brews". Queries, deletes and vote transactions all go through
        // this node.
        mBrewReference = FirebaseDatabase.getInstance().getReference().child("brews");

        if (mSwipeLayout != null) {

            mSwipeLayout.setRefreshing(true);
        }

        // Need tasks to know when to stop SwipeRefreshLayout refresh and reload
        // view
        Task<String> task = firebaseLoad();
        // whenAll wraps the load task so that this fragment's onComplete runs whether the read
        // succeeded or failed.
        Tasks.whenAll(task).addOnCompleteListener(this);

        return mainView;
    }

    /**
     * Binds each BrewOnline to a row and handles that row's delete and vote actions. It is an
     * inner class so it can use the fragment's user id, page type, shared list and getActivity().
     */
    public class brewAdapter extends RecyclerView.Adapter<brewAdapter.brewViewHolder> {

        private ArrayList<BrewOnline> brewList;

        /**
         * Row views are filled in by the generated binding class. Any of them is null if the row
         * layout lacks its id.
         */
        public class brewViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.relative_layout_main_content)
            @Nullable
            RelativeLayout backgroundView;

            @BindView(R.id.image_view_method)
            @Nullable
            ImageView brewMethodImageView;

            @BindView(R.id.text_view_title)
            @Nullable
            TextView titleTextView;

            @BindView(R.id.text_view_bean_name)
            @Nullable
            TextView beanNameTextView;

            @BindView(R.id.text_view_coffee)
            @Nullable
            TextView coffeeTextView;

            @BindView(R.id.text_view_water)
            @Nullable
            TextView waterTextView;

            @BindView(R.id.text_view_time)
            @Nullable
            TextView timeTextView;


            @BindView(R.id.text_view_ratio)
            @Nullable
            TextView ratioTextView;

            @BindView(R.id.text_view_temp)
            @Nullable
            TextView tempTextView;

            @BindView(R.id.text_view_pressure)
            @Nullable
            TextView pressureTextView;

            @BindView(R.id.text_view_grinder)
            @Nullable
            TextView grinderTextView;

            @BindView(R.id.fab)
            @Nullable
            FloatingActionButton fab;

            @BindView(R.id.text_view_nick)
            @Nullable
            TextView nickTextView;

            @BindView(R.id.text_view_sad)
            @Nullable
            TextView sadTextView;

            @BindView(R.id.text_view_neutral)
            @Nullable
            TextView neutralTextView;

            @BindView(R.id.text_view_happy)
            @Nullable
            TextView happyTextView;

            @BindView(R.id.text_view_very_happy)
            @Nullable
            TextView veryHappyTextView;

            @BindView(R.id.text_view_description)
            @Nullable
            TextView descriptionTextView;

            @BindView(R.id.image_button_sad)
            @Nullable
            ImageButton sadImageButton;

            @BindView(R.id.image_button_neutral)
            @Nullable
            ImageButton neutralImageButton;

            @BindView(R.id.image_button_happy)
            @Nullable
            ImageButton happyImageButton;

            @BindView(R.id.image_button_very_happy)
            @Nullable
            ImageButton veryHappyImageButton;

            @BindView(R.id.text_view_delete)
            @Nullable
            TextView deleteTextView;

            brewViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);

            }
        }

        // Constructor
        brewAdapter(ArrayList<BrewOnline> brewOnlines) {

            // Keeps the caller's list itself, not a copy, so the fragment's changes appear after
            // notifyDataSetChanged.
            brewList = brewOnlines;
        }



        @NonNull
        @Override
        public brewViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int viewType) {

            // attachToRoot is false because RecyclerView attaches the row itself, while the parent
            // still supplies the layout params.
            View v = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.list_item_brew_online, viewGroup, false);

            return new brewViewHolder(v);
        }

        /**
         * Fills a row in a fixed order: the delete button by page type, the vote highlight reset
         * and then reapplied, description and author line, weights and ratio, time and
         * temperature, pressure, bean and grinder text, vote counts, then the detail button and
         * vote listeners. Rows are recycled, so views that differ between brews are set or reset
         * on each bind.
         */
        @Override
        public void onBindViewHolder(@NonNull final brewViewHolder holder, final int position) {

            // Get the brew at this position

            final BrewOnline brewOnline = brewList.get(position);
            final BrewMiddleware brew = brewOnline.getBrew();

            // If user is looking at user's uploads page, then delete button visible
            if (mPageType.equals("uploadedPage")) {

                // Delete is offered only on the uploads page, where parseSnapshot keeps only the
                // user's own brews.
                if (holder.deleteTextView != null) {

                    holder.deleteTextView.setVisibility(View.VISIBLE);
                }

                holder.deleteTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Ask user to confirm deleting the upload

                        AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(
                                Objects.requireNonNull(getActivity()));

                        deleteBuilder.setTitle("Delete upload?");
                        DialogInterface.OnClickListener positiveListener =
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        String pushKey = brewOnline.getPushKey();
                                        DatabaseReference databaseRef = FirebaseDatabase.getInstance().
                                                getReference();


                                        // Writing null to the brew's node deletes it. The list is
                                        // then emptied and reloaded as a whole instead of removing
                                        // one row.
                                        databaseRef.getRoot().child("brews").child(pushKey).
                                                setValue(null);

                                        // Reload brews
                                        if (mSwipeLayout != null) {

                                            mSwipeLayout.setRefreshing(true);
                                        }
                                        // firebaseLoad also clears the list, but only when no load
                                        // is already running, so clearing here hides the deleted
                                        // row either way.
                                        mBrewList.clear();
                                        mAdapter.notifyDataSetChanged();
                                        Task<String> task = firebaseLoad();
                                        Tasks.whenAll(task).addOnCompleteListener
                                                (DatabaseBrewFragment.this);

                                    }
                                };

                        deleteBuilder.setPositiveButton("yes", positiveListener);

                        DialogInterface.OnClickListener negativeListener =
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();

                                    }
                                };


                        deleteBuilder.setNegativeButton(R.string.cancel, negativeListener);

                        // Display the dialog
                        AlertDialog deleteDialog = deleteBuilder.create();
                        deleteDialog.show();

                    }
                });

            } else {

                if (holder.deleteTextView != null) {

                    // Hidden on every other page type.
                    holder.deleteTextView.setVisibility(View.GONE);
                }
            }

            // Clear voting UI
            // Happens when first binding view with default settings

            defaultSettings(holder);

            // Mapping items to UI
            if (brewOnline.getVotes().containsKey(myUID)) {

                // Reapplies the user's stored vote after defaultSettings greyed all buttons. A
                // vote string outside the four labels leaves all of them grey.
                String vote = brewOnline.getVotes().get(myUID);
                int colour = brewOnline.getBrew().getColour();


                switch (vote) {

                    case "sad":

                        setVotedUI(holder.sadImageButton, holder.sadTextView, colour);

                        break;

                    case "neutral":

                        setVotedUI(holder.neutralImageButton, holder.neutralTextView, colour);

                        break;

                    case "happy":

                        setVotedUI(holder.happyImageButton, holder.happyTextView, colour);

                        break;

                    case "veryHappy":

                        setVotedUI(holder.veryHappyImageButton, holder.veryHappyTextView, colour);

                        break;


                    default:

                        break;
                }

            }

            if (holder.descriptionTextView != null) {

                holder.descriptionTextView.setText(brewOnline.getMessage());
            }

            if (holder.nickTextView != null) {


                if (mPageType.equals("uploadedPage")) {

                    // The code treats the stored timestamp as the negative of the upload time in
                    // milliseconds, so negating it gives the Date. For example, -1000 becomes 1000
                    // ms after the epoch. PrettyTime then formats that date relative to now.
                    long uploadTime = 0L - (brewOnline.getTimeStamp());

                    PrettyTime pt = new PrettyTime();
                    Date date = new Date(uploadTime);

                    holder.nickTextView.setText(getString(R.string.uploaded,
                            pt.format(date)));

                } else {

                    holder.nickTextView.setText(getString(R.string.uploaded_by,
                            brewOnline.getNick()));

                }

            }

            if (holder.backgroundView != null) {

                // Need to redraw the view and update its dimensions
                // when handling data

                holder.backgroundView.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.backgroundView.requestLayout();

                    }
                });


            }

            // Get all the variables from brew
            double waterWeight = brew.getTotalWaterWeight();
            double coffeeWeight = brew.getCoffeeWeight();

            // The ratio uses both weights in the brew's own units, before the water is converted.
            // For example, 250 water over 15 coffee gives 16.67, shown as "16.7". Zero coffee
            // gives Infinity, or NaN if the water is also zero.
            double ratio = waterWeight / coffeeWeight;
            double temperature = brew.getTemp();
            double pressure = brew.getPressure();


            // Get all units
            String settingTempUnits = QueryPreferences.getTempUnits(getActivity());
            String brewTempUnits = brew.getTempUnits();

            String settingWaterUnits = QueryPreferences.getWaterWeightUnits(getActivity());
            String brewWaterUnits = brew.getWaterWeightUnits();

            // Format water weight ratio conversions if necessary
            if (!settingWaterUnits.equals(brewWaterUnits)) {

                // Converts only when the user's unit differs from the brew's. Any setting other
                // than Grams is treated as ounces.
                if (settingWaterUnits.equals("Grams")) {

                    // Ounces to grams
                    waterWeight = Utils.convertOunceToGrams(waterWeight);

                } else {

                    // Grams to ounces
                    waterWeight = Utils.convertGramsToOunce(waterWeight);
                }

            }

            // Format
            String ratioText = String.format(Locale.getDefault(), "%.1f", ratio);
            // The default locale sets the decimal separator, so some locales show "16,7".
            String waterWeightText = String.format(Locale.getDefault(), "%.1f", waterWeight);


            // Setting up viewholder items

            if (holder.titleTextView != null) {

                holder.titleTextView.setText(brew.getBrewName().toUpperCase());
            }

            if (holder.waterTextView != null) {

                holder.waterTextView.setText(Utils.appendWeightUnits(getActivity(), waterWeightText));
            }

            if (holder.coffeeTextView != null) {

                // Coffee weight is shown in grams here, with no unit conversion.
                String coffeeText = brew.getCoffeeWeight() + "g";

                holder.coffeeTextView.setText(coffeeText);
            }

            // The row background uses the brew colour. The voted highlight uses the same colour,
            // and the detail button uses its dark shade.
            holder.backgroundView.setBackgroundColor(brew.getColour());

            if (holder.ratioTextView != null) {

                holder.ratioTextView.setText(getString(R.string.ratio, ratioText));
            }

            if (holder.ratioTextView != null) {

                // NaN fails ratio > 0, so 0/0 hides the ratio, while Infinity passes and the ratio
                // stays visible.
                if (ratio > 0) {

                    holder.ratioTextView.setVisibility(View.VISIBLE);
                } else {

                    holder.ratioTextView.setVisibility(View.INVISIBLE);
                }
            }


            // Zero coffee hides the coffee text. The water check below uses the converted weight,
            // and zero hides the water text.
            if (coffeeWeight == 0.0)  {

                holder.coffeeTextView.setVisibility(View.GONE);



            } else {


                holder.coffeeTextView.setVisibility(View.VISIBLE);

            }

            if (waterWeight == 0) {

                holder.waterTextView.setVisibility(View.GONE);

            } else {

                holder.waterTextView.setVisibility(View.VISIBLE);
            }

            int brewTime = brew.getBrewTime();

            // When the time is not shown, the temperature goes into the time view
            boolean timeVisible = false;

            if (holder.timeTextView != null) {

                // A zero brew time hides the time view and leaves timeVisible false, which sends
                // the temperature into the time view below.
                if (brewTime != 0) {

                    holder.timeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_timer,
                            0, 0, 0);
                    holder.timeTextView.setVisibility(View.VISIBLE);
                    holder.timeTextView.setText(Utils.formatTime(brew.getBrewTime()));

                    timeVisible = true;

                } else {

                    holder.timeTextView.setVisibility(View.GONE);
                }
            }

            // A non-zero temperature goes to tempTextView when the time is shown. Otherwise it
            // goes into timeTextView, which is made visible again with a thermometer icon.
            if (temperature != 0.0) {

                if (holder.tempTextView != null) {

                    if (timeVisible) {

                        holder.tempTextView.setVisibility(View.VISIBLE);

                    } else {

                        if (holder.timeTextView != null) {

                            holder.timeTextView.setVisibility(View.VISIBLE);

                        }

                        if (holder.timeTextView != null) {

                            holder.timeTextView.setCompoundDrawablesWithIntrinsicBounds(R.
                                    drawable.ic_thermometer, 0, 0, 0);
                        }

                        holder.tempTextView.setVisibility(View.GONE);
                    }
                }

                // settingTempUnits is preference unit that the user chooses
                // brewTempUnits is brew unit
                if (settingTempUnits.equals(brewTempUnits)) {

                    // With matching units, the value is only passed through Utils.round with 1
                    // before display.
                    if (timeVisible) {

                        holder.tempTextView.setText(String.valueOf(Utils.round(temperature,
                                1)));

                    } else {

                        holder.timeTextView.setText(String.valueOf(Utils.round(temperature,
                                1)));

                        holder.timeTextView.setCompoundDrawablesWithIntrinsicBounds(R.
                                drawable.ic_thermometer, 0 , 0, 0);

                    }

                } else {

                    double convertedTemp;

                    // Any setting other than Fahrenheit is treated as Celsius, so the brew's value
                    // is then converted from Fahrenheit.
                    if (settingTempUnits.equals("Fahrenheit")) {

                        // Convert to fahrenheit
                        convertedTemp = Utils.convertCelsiusToFahrenheit(temperature);

                    } else {

                        // Convert to celsius
                        convertedTemp = Utils.convertFahrenheitToCelsius(temperature);

                    }

                    if (timeVisible) {

                        holder.tempTextView.setText(String.valueOf(Utils.round(convertedTemp,
                                1)));

                    } else {

                        holder.timeTextView.setText(String.valueOf(Utils.round(convertedTemp,
                                1)));

                        holder.timeTextView.setCompoundDrawablesWithIntrinsicBounds(R.
                                drawable.ic_thermometer, 0 , 0, 0);

                    }

                }

            } else {

                if (holder.tempTextView != null) {

                    holder.tempTextView.setVisibility(View.GONE);
                }
            }

            if (holder.pressureTextView != null) {

                // Pressure is shown as the raw double, for example "9.0", with no unit conversion
                // or rounding.
                if (pressure != 0.0) {

                    holder.pressureTextView.setVisibility(View.VISIBLE);
                    holder.pressureTextView.setText(String.valueOf(pressure));
                } else {

                    holder.pressureTextView.setVisibility(View.GONE);

                }
            }

            // Set other details
            Utils.setBrewMethodImage(brew.getBrewMethod(), holder.brewMethodImageView);


            // Get information if it was filled
            String grindSize = brew.getGrindSize();
            String grinderName = brew.getGrinderName();
            String beanName = brew.getBeanName();
            String roast = brew.getRoast();

            // The has* helpers decide whether a field counts as filled in. A bean name takes
            // precedence over roast, and grinder name and grind size are combined when both are
            // present.
            boolean beanNameExists = Utils.hasBeanName(beanName);
            boolean roastExists = Utils.hasRoast(roast);
            boolean grinderExists = Utils.hasGrinderName(grinderName);
            boolean grindSizeExists = Utils.hasGrindSize(grindSize);

            if (holder.beanNameTextView != null) {

                if (beanNameExists) {

                    holder.beanNameTextView.setText(beanName.toLowerCase());

                } else {

                    if (roastExists) {

                        holder.beanNameTextView.setText(getString(R.string.roast,
                                roast.toLowerCase()));

                    } else {

                        // Empty text clears what the previous brew bound to this recycled row left
                        // behind.
                        holder.beanNameTextView.setText("");
                    }


                }
            }

            if (holder.grinderTextView != null) {

                if (grinderExists) {

                    if (grindSizeExists) {

                        holder.grinderTextView.setText(getString(R.string.grind_setting,
                                grinderName.toLowerCase(), grindSize.toLowerCase()));

                    } else {

                        holder.grinderTextView.setText(grinderName.toLowerCase());
                    }

                } else {

                    if (grindSizeExists) {

                        holder.grinderTextView.setText(grindSize.toLowerCase());

                    } else {

                        // Same reason: clears the grinder text that a recycled row would otherwise
                        // keep.
                        holder.grinderTextView.setText("");
                    }
                }

            }

            // Get database stats and output
            int mVeryHappy = brewOnline.getVeryHappy();
            int mHappy = brewOnline.getHappy();
            int mNeutral = brewOnline.getNeutral();
            int mSad = brewOnline.getSad();


            if (holder.veryHappyTextView != null && holder.happyTextView != null &&
                    holder.neutralTextView != null && holder.sadTextView != null) {

                // Counts come from the brew's stored totals. updateVoteUI later parses these texts
                // back into integers, so they must stay plain numbers.
                holder.veryHappyTextView.setText(String.valueOf(mVeryHappy));
                holder.happyTextView.setText(String.valueOf(mHappy));
                holder.neutralTextView.setText(String.valueOf(mNeutral));
                holder.sadTextView.setText(String.valueOf(mSad));


            }

            // For FAB details
            if (holder.fab != null) {

                // Tints the detail button with the dark shade of the brew colour.
                holder.fab.setBackgroundTintList(ColorStateList.valueOf
                        (brew.getColourDark()));

                holder.fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent detailIntent = new Intent(getActivity(), DatabaseBrewDetailActivity.class);
                        // Passes the whole BrewOnline to the detail activity as an extra under
                        // "serializeBrew".
                        detailIntent.putExtra("serializeBrew", brewOnline);
                        startActivity(detailIntent);

                    }
                });
            }

            // Setup listeners

            if (holder.sadImageButton != null && holder.neutralImageButton != null &&
                    holder.happyImageButton != null && holder.veryHappyImageButton != null) {

                // Listeners are attached only when all four buttons exist. Each one carries its
                // vote string and the row position captured at this bind.
                setupListeners(brewOnline, holder.sadImageButton, holder.sadTextView,
                        "sad", position, holder);

                setupListeners(brewOnline, holder.neutralImageButton, holder.neutralTextView,
                        "neutral", position, holder);

                setupListeners(brewOnline, holder.happyImageButton, holder.happyTextView,
                        "happy", position, holder);

                setupListeners(brewOnline, holder.veryHappyImageButton, holder.veryHappyTextView,
                        "veryHappy", position, holder);

            }


        }


        /**
         * On a click, compares the clicked vote with the user's vote stored in the local list. The
         * same vote opens a remove dialog, a different vote opens a change dialog, and no vote
         * opens an add dialog. Clicks on the user's own brew, or made while offline, end with a
         * toast before any dialog. The position is the one captured at bind time and indexes
         * mBrewList.
         */
        private void setupListeners(final BrewOnline brewOnline, final ImageButton imageButton,
                                    final TextView textView, final String status,
                                    final int position, final brewViewHolder holder) {

            // Listen to clicks for voting
            imageButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Disable ability to vote for your own upload

                    if (!brewOnline.getUserId().equals(myUID)) {

                        // Check if device is connected to internet
                        boolean isConnected = Utils.isConnected(Objects.requireNonNull(getActivity()));

                        if (isConnected) {

                            // Check if user already voted
                            // using vote hashmap

                            if (mBrewList.get(position).getVotes().containsKey(myUID)) { // Active vote here

                                // If user clicks the same vote, then
                                // remove vote

                                String previousVote = mBrewList.get(position).getVotes().get(myUID);

                                // Remove vote
                                if (status.equals(previousVote)) {

                                    createVoteDialog("removeVote", "Remove vote",
                                            status, brewOnline, position, textView, imageButton, holder);

                                } else {

                                    // Change vote
                                    createVoteDialog("changeVote", "Change vote",
                                            status, brewOnline, position, textView, imageButton, holder);
                                }

                            } else { // Add vote here

                                // Give them a choice

                                createVoteDialog("addVote", "Confirm vote", status, brewOnline,
                                        position, textView, imageButton, holder);

                            }


                        } else {

                            // Toast user there is no internet connection
                            Toast.makeText(getActivity(), R.string.bad_network,
                                    Toast.LENGTH_SHORT).show();

                        }

                    } else {

                        // Users can't vote on their uploads

                        String cannotVoteOnSelf = "Cannot vote on own brew";

                        Toast.makeText(getActivity(), cannotVoteOnSelf,
                                Toast.LENGTH_SHORT).show();

                    }
                }
            });

        }

        /**
         * Only the "yes" button changes anything. It writes through saveAsTransactions, updates
         * the BrewOnline in mBrewList so the next click sees the new state, and adjusts the row's
         * counts and colours. The process string picks the branch, and an unknown value does
         * nothing.
         */
        private void createVoteDialog(final String process, final String title, final String status,
                                      final BrewOnline brewOnline, final int position, final TextView textView,
                                      final ImageButton imageButton, final brewViewHolder holder) {


            // Ask user to confirm the vote action

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    Objects.requireNonNull(getActivity()));

            builder.setTitle(title);
            DialogInterface.OnClickListener positiveListener =
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            int colour = brewOnline.getBrew().getColour();

                            switch (process) {

                                // Add: the transaction finds no stored vote for the user and adds
                                // status. Locally the votes map gains the same entry.
                                case "addVote":

                                    // Add user to add vote
                                    saveAsTransactions(status, brewOnline);

                                    // Update local BrewOnline data
                                    mBrewList.get(position).setVoted(true);
                                    mBrewList.get(position).getVotes().put(myUID, status);

                                    // Update UI
                                    updateVoteUI(true, textView, imageButton, colour);

                                    break;

                                case "changeVote":

                                    // Get previous vote status to reduce vote on
                                    String previousOldVote = mBrewList.get(position).getVotes().get(myUID);

                                    // Change runs two transactions. The first finds the stored old
                                    // vote and removes it; the second then finds no vote and adds
                                    // the new one. The removal path reads the old vote from the
                                    // stored data, not from the argument.
                                    saveAsTransactions(previousOldVote, brewOnline);
                                    saveAsTransactions(status, brewOnline);

                                    // Update
                                    mBrewList.get(position).setVoted(true);
                                    mBrewList.get(position).getVotes().put(myUID, status);

                                    // Update UI
                                    ImageButton oldImageButton = getImageButtonStatus(previousOldVote, holder);
                                    // The old vote's button and count are looked up by name so
                                    // they can be greyed and decremented. A null text view,
                                    // meaning an unknown old vote, skips that step.
                                    TextView oldTextView = getTextViewStatus(previousOldVote, holder);

                                    if (oldTextView != null) {

                                        updateVoteUI(false, oldTextView, oldImageButton, colour);
                                    }

                                    // Update UI
                                    updateVoteUI(true, textView, imageButton, colour);


                                    break;

                                case "removeVote":

                                    // Remove: a stored vote exists, so the transaction takes it
                                    // away whatever status is passed.
                                    saveAsTransactions(status, brewOnline);

                                    // Add details
                                    mBrewList.get(position).setVoted(false);
                                    mBrewList.get(position).getVotes().remove(myUID);

                                    // Update UI
                                    updateVoteUI(false, textView, imageButton, colour);

                                    break;


                                default:

                                    break;
                            }


                        }
                    };
            builder.setPositiveButton("yes", positiveListener);

            DialogInterface.OnClickListener negativeListener =
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                        }
                    };


            builder.setNegativeButton(R.string.cancel, negativeListener);

            // Display the dialog
            AlertDialog voteDialog = builder.create();
            voteDialog.show();




        }

        /**
         * Moves the shown count by one and recolours the pair: brew colour and bold when adding,
         * dark grey and regular when removing. The count is parsed from the view's own text, so it
         * must hold an integer; for example, "4" becomes "5" on add or "3" on remove.
         */
        private void updateVoteUI(boolean addVoteUI, TextView textView, ImageButton imageButton,
                                  int colour) {

            // Get int from string
            int voteNumber = Integer.parseInt(textView.getText().toString());

            if (addVoteUI) {

                // Add one

                voteNumber = voteNumber + 1;

                textView.setText(String.valueOf(voteNumber));

                // Change to colour of that item
                imageButton.setColorFilter(colour);
                textView.setTextColor(colour);
                textView.setTypeface(Typeface.DEFAULT_BOLD);


            } else {

                // Sub one
                voteNumber = voteNumber - 1;

                textView.setText(String.valueOf(voteNumber));

                imageButton.setColorFilter
                        (ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.dark_grey),
                                PorterDuff.Mode.SRC_IN);
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_grey));
                textView.setTypeface(Typeface.DEFAULT);

            }


        }

        /**
         * Runs a Firebase transaction on the brew that removes the user's existing vote,
         * or adds the given vote if there is none, and updates the score and vote counts.
         */
        private void saveAsTransactions(final String status, final BrewOnline brewOnline) {

            String pushKey = brewOnline.getPushKey();

            DatabaseReference brewRef = FirebaseDatabase.getInstance().getReference()
                    .child("brews")
                    .child(pushKey);

            // A transaction reads the brew's current value and may call doTransaction again if
            // another client changed it first. That is why the handler derives everything from
            // mutableData and not from the local list.
            brewRef.runTransaction(new Transaction.Handler() {

                @NonNull
                @Override
                public Transaction.Result doTransaction(@NonNull MutableData mutableData) {

                    BrewOnline brewOnlineTransaction = mutableData.getValue(BrewOnline.class);

                    // With no data at the node, for example after a delete or before the value is
                    // known locally, the transaction succeeds without changes.
                    if (brewOnlineTransaction == null) {

                        return Transaction.success(mutableData);
                    }


                    // A stored vote for this user is always removed, whatever status was passed,
                    // and status is added only when no vote is stored. For example, a stored
                    // "happy" with score 5: getScoreValue gives -2, so the score becomes 5 - (-2)
                    // = 7, the happy count drops by one and the user's entry is removed.
                    if (brewOnlineTransaction.getVotes().containsKey(myUID)) {

                        // If user already voted, remove vote
                        String previousStatus = brewOnlineTransaction.getVotes().get(myUID);
                        int scoreStatus = getScoreValue(previousStatus);

                        int newScore = brewOnlineTransaction.getScore() - scoreStatus;
                        brewOnlineTransaction.setScore(newScore);

                        // Set correct votes
                        updateStatus(previousStatus, brewOnlineTransaction, false);


                        brewOnlineTransaction.getVotes().remove(myUID);



                    } else {

                        // Add vote because it doesn't exist
                        int scoreStatus = getScoreValue(status);
                        // For example, adding "veryHappy" to a score of 7 gives 7 + (-3) = 4 and
                        // raises the veryHappy count by one.
                        int newScore = brewOnlineTransaction.getScore() + scoreStatus;

                        brewOnlineTransaction.setScore(newScore);

                        // Set correct votes
                        updateStatus(status, brewOnlineTransaction, true);

                        brewOnlineTransaction.getVotes().put(myUID, status);

                    }

                    // Set value and report transaction success
                    mutableData.setValue(brewOnlineTransaction);

                    return Transaction.success(mutableData);
                }

                // Logs the result. The caller has already updated the local list and views, so a
                // vote that was not stored reloads the list from the database.
                @Override
                public void onComplete(DatabaseError databaseError, boolean
                        committed, DataSnapshot currentData) {

                    // Transactions are complete
                    Log.d(TAG, "postTransaction:onComplete:" + databaseError);
                    if (databaseError != null || !committed) {
                        onRefresh();
                    }
                }
            });
        }

        /**
         * Maps a vote name to the amount added to the score on add and subtracted on remove:
         * veryHappy -3, happy -2, neutral -1, sad 1, anything else 0. Adding and then removing the
         * same vote leaves the score unchanged.
         */
        private int getScoreValue(String status) {

            int score;

            switch (status) {

                case "veryHappy":

                    // -3 points

                    score = -3;
                    break;

                case "happy":

                    // -2 points

                    score = -2;
                    break;

                case "neutral":

                    // -1 point

                    score = -1;
                    break;

                case "sad":

                    // 1 point

                    score = 1;
                    break;

                default:

                    score = 0;
                    break;


            }

            return score;


        }

        private void updateStatus(String currentVote, BrewOnline onlineBrew, boolean addVote) {

            /*

             Go to the online brew data structure,
             Find the integer field regarding the vote status
             And increment or decrement it by 1

             Add vote
             Remove vote
             Change vote

            For change vote, you are adding one vote and deleting another vote
             */

            switch (currentVote) {

                case "veryHappy":

                    // Increase very happy integer

                    if (addVote) {

                        onlineBrew.setVeryHappy(onlineBrew.getVeryHappy() + 1);
                    } else {

                        onlineBrew.setVeryHappy(onlineBrew.getVeryHappy() - 1);
                    }

                    break;

                case "happy":

                    if (addVote) {

                        onlineBrew.setHappy(onlineBrew.getHappy() + 1);
                    } else {

                        onlineBrew.setHappy(onlineBrew.getHappy() -1);
                    }

                    break;

                case "neutral":

                    if (addVote) {

                        onlineBrew.setNeutral(onlineBrew.getNeutral() + 1);
                    } else {

                        onlineBrew.setNeutral(onlineBrew.getNeutral() - 1);
                    }

                    break;

                case "sad":

                    if (addVote) {

                        onlineBrew.setSad(onlineBrew.getSad() + 1);
                    } else {

                        onlineBrew.setSad(onlineBrew.getSad() -1);
                    }
                    break;

                // An unknown name changes no count, matching the 0 that getScoreValue gives it.
                default:

                    break;


            }

        }

        /**
         * Maps a vote name to the holder's count view. Unknown names give null, which
         * createVoteDialog checks before updating the old vote.
         */
        private TextView getTextViewStatus(String status, brewViewHolder holder) {

            TextView correctTextView;

            switch (status) {

                case "veryHappy":

                    correctTextView = holder.veryHappyTextView;
                    break;

                case "happy":

                    correctTextView = holder.happyTextView;
                    break;

                case "neutral":

                    correctTextView = holder.neutralTextView;
                    break;

                case "sad":

                    correctTextView = holder.sadTextView;
                    break;

                default:

                    correctTextView = null;
                    break;


            }

            return correctTextView;

        }

        // Returns the image button matching a vote status

        private ImageButton getImageButtonStatus(String status, brewViewHolder holder) {

            ImageButton correctImageButton;

            switch (status) {

                case "veryHappy":

                    correctImageButton = holder.veryHappyImageButton;
                    break;

                case "happy":

                    correctImageButton = holder.happyImageButton;
                    break;

                case "neutral":

                    correctImageButton = holder.neutralImageButton;
                    break;

                case "sad":

                    correctImageButton = holder.sadImageButton;
                    break;

                default:

                    // Unknown names give null.
                    correctImageButton = null;
                    break;


            }

            return correctImageButton;

        }

        /**
         * Highlights the voted button and its count with the brew colour
         */
        void setVotedUI(ImageButton imageButton, TextView textView, int colour) {

            imageButton.setColorFilter(colour);
            textView.setTextColor(colour);
            textView.setTypeface(Typeface.DEFAULT_BOLD);


        }



        /**
         * Greys all four vote buttons and counts and removes bold, so a recycled row does not keep
         * the previous brew's highlight. It does nothing unless all eight views exist.
         */
        private void defaultSettings(brewViewHolder holder) {

            if (holder.sadImageButton != null && holder.sadTextView != null &&
                    holder.neutralImageButton != null && holder.neutralTextView != null &&
                    holder.happyImageButton != null && holder.happyTextView != null &&
                    holder.veryHappyImageButton != null && holder.veryHappyTextView != null) {

                // Set up views

                holder.sadImageButton.setColorFilter
                        (ContextCompat.getColor(Objects.requireNonNull(getActivity()),
                                R.color.dark_grey), PorterDuff.Mode.SRC_IN);

                holder.sadTextView.setTextColor(ContextCompat.
                        getColor(getActivity(), R.color.dark_grey));

                holder.sadTextView.setTypeface(Typeface.DEFAULT);

                holder.neutralImageButton.setColorFilter
                        (ContextCompat.getColor(getActivity(), R.color.dark_grey),
                                PorterDuff.Mode.SRC_IN);

                holder.neutralTextView.setTextColor(ContextCompat.
                        getColor(getActivity(), R.color.dark_grey));

                holder.neutralTextView.setTypeface(Typeface.DEFAULT);

                holder.happyImageButton.setColorFilter
                        (ContextCompat.getColor(getActivity(), R.color.dark_grey),
                                PorterDuff.Mode.SRC_IN);

                holder.happyTextView.setTextColor(ContextCompat.
                        getColor(getActivity(), R.color.dark_grey));

                holder.happyTextView.setTypeface(Typeface.DEFAULT);

                holder.veryHappyImageButton.setColorFilter
                        (ContextCompat.getColor(getActivity(), R.color.dark_grey),
                                PorterDuff.Mode.SRC_IN);

                holder.veryHappyTextView.setTextColor(ContextCompat.
                        getColor(getActivity(), R.color.dark_grey));

                holder.veryHappyTextView.setTypeface(Typeface.DEFAULT);

            }
        }

        @Override
        public int getItemCount() {

            // Counts the shared list, so the result follows every clear and refill of mBrewList.
            return brewList.size();
        }
    }

    /**
     * Loads the brews from Firebase once; the returned task completes
     * when the data has been read or the read was cancelled
     */
    public Task<String> firebaseLoad() {

        // A new source is made on each call, and only the query listener below completes it.
        final TaskCompletionSource<String> tcs = new TaskCompletionSource<>();

        // While a load is running, the new source is returned and never completed, so that
        // caller's completion listener never fires. The running load's listener later resets the
        // flag and the spinner.
        if (!loading) {

            /* This period of time loads items */
            loading = true;

            // Clear brew list or else it repeats
            mBrewList.clear();
            // Every load that starts begins from an empty list, whichever path started it.
            mAdapter.notifyDataSetChanged();

            // Sort by certain field depending on what page this is
            if (mPageType.equals("newPage") || mPageType.equals("uploadedPage")) {

                // newPage and uploadedPage sort by the stored timeStamp and topPage by score, in
                // the ascending order the query returns. parseSnapshot keeps that order.
                mQuery =
                        mBrewReference.orderByChild("timeStamp");

            } else if (mPageType.equals("topPage")) {

                mQuery = mBrewReference.orderByChild("score");
            }

            // Start task here

            mQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                            // Parsing happens before the task completes, so onComplete sees the
                            // filled list.
                            parseSnapshot(dataSnapshot);

                            // Failing the task still completes it,
                            // which lets the listeners update the UI

                            tcs.setException(new IllegalStateException());


                        }

                        // A cancelled read also completes the task, so the spinner still stops,
                        // and the list stays empty after the clear above.
                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                            // Set task exception

                            tcs.setException(new IOException("DatabaseBrewFragment",
                                    databaseError.toException()));

                        }
                    }
            );

            return tcs.getTask();


        }

        return tcs.getTask();

    }

    /**
     * Turns each child into a BrewOnline and records its key as pushKey, which deletes and vote
     * transactions use later. It appends the brew if it passes the filters, keeping query order.
     * Children that do not map or have no brew are dropped.
     */
    private void parseSnapshot(DataSnapshot snapshot) {

        for (DataSnapshot dat : snapshot.getChildren()) {

            BrewOnline model = dat.getValue(BrewOnline.class);


            if (model != null) {

                model.setPushKey(dat.getKey());

                BrewMiddleware brew = model.getBrew();

                if (brew != null) {

                    // Filter by uploads
                    // For recycler view
                    if (mPageType.equals("uploadedPage")) {

                        // The uploads page keeps only the user's own brews and skips the method
                        // filter through the continue below.
                        if (model.getUserId().equals(myUID)) {

                            mBrewList.add(model);

                        }

                        continue;
                    }

                    // Check model brew method

                    String modelBrew = brew.getBrewMethod();

                    // A brew with no method matches no filter, not even All Brew Methods.
                    if (modelBrew != null) {

                        // Filter here with different brew filters

                        switch (brewMethod) {

                            // Takes every brew that has a method.
                            case "All Brew Methods":

                                // Add onto list

                                mBrewList.add(model);

                                break;

                            case "Bonavita Dripper":

                                if (modelBrew.equals("Bonavita Dripper")) {

                                    // Add onto list
                                    mBrewList.add(model);

                                }

                                break;

                            case "Kalita Wave":

                                if (modelBrew.equals("Kalita Wave")) {

                                    // Add onto list
                                    mBrewList.add(model);



                                }

                                break;

                            case "Clever Dripper":

                                if (modelBrew.equals("Clever Dripper")) {

                                    // Add onto list
                                    mBrewList.add(model);



                                }

                                break;

                            case "Hario V60":

                                if (modelBrew.equals("Hario V60")) {

                                    // Add onto list
                                    mBrewList.add(model);



                                }

                                break;

                            case "Blue Bottle Dripper":

                                if (modelBrew.equals("Blue Bottle Dripper")) {


                                    // Add onto list
                                    mBrewList.add(model);



                                }

                                break;

                            case "Chemex":

                                if (modelBrew.equals("Chemex")) {

                                    // Add onto list
                                    mBrewList.add(model);

                                }

                                break;

                            case "Aeropress":
                            case "Inverted Aeropress":


                                // Inverted and regular aeropress are just one category

                                if (modelBrew.equals("Aeropress") || modelBrew.equals("Inverted Aeropress")) {

                                    // Add onto list
                                    mBrewList.add(model);



                                }

                                break;

                            case "French Press":

                                if (modelBrew.equals("French Press")) {

                                    // Add onto list
                                    mBrewList.add(model);

                                }

                                break;

                            case "Moka Pot":

                                if (modelBrew.equals("Moka Pot")) {

                                    // Add onto list
                                    mBrewList.add(model);

                                }

                                break;

                            case "Other":

                                if (modelBrew.equals("Other")) {

                                    // Add onto list
                                    mBrewList.add(model);

                                }

                                break;


                            // A filter name not listed here adds nothing, so the list stays empty.
                            default:
                                // Do nothing
                                break;



                        }


                    }
                }

            }


        }


    }

    /**
     * Runs once the wrapped load task finishes, whether it succeeded or failed. Clearing loading
     * here is what allows the next firebaseLoad to start a read.
     */
    @Override
    public void onComplete(@NonNull Task<Void> task) {

        // Tasks called, stop loading and update ui here

        mAdapter.notifyDataSetChanged();

        // Done loading
        loading = false;

        // If swipelayout exists
        if (mSwipeLayout != null) {

            mSwipeLayout.setRefreshing(false);
        }

        // Leave placeholder text
        if (uploadPlaceHolderTextView != null) {

            // Text placeholder only shows on the uploads page when there are no uploads
            if (mPageType.equals("uploadedPage") && mBrewList.isEmpty()) {

                uploadPlaceHolderTextView.setVisibility(View.VISIBLE);

            } else {

                uploadPlaceHolderTextView.setVisibility(View.GONE);
            }
        }
    }

    // ==============================================================================
    //
    //
    //                             LIFECYCLE METHODS
    //
    //
    // ==============================================================================


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    /**
     * Also called when a vote transaction fails. Unlike the delete and filter paths, it does not
     * switch the spinner on, since the swipe gesture already shows it.
     */
    @Override
    public void onRefresh() {

        // Do stuff when user swipes down refresh layout
        Task<String> task = firebaseLoad();
        Tasks.whenAll(task).addOnCompleteListener(this);

    }

    /**
     * Called when the user selects a different brew method in the spinner.
     * Will filter according to brew method.
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        // Update brew method here
        brewMethod = event.message;

        // Clear list and reset the adapter


        // SwipeLayout refreshes when changing the
        // drop down menu filter
        mBrewList.clear();
        // Emptying the list first shows a blank list under the spinner instead of rows from the
        // old filter.
        mAdapter.notifyDataSetChanged();
        if (mSwipeLayout != null) {

            mSwipeLayout.setRefreshing(true);
        }


        // Reload brews with the new filter
        Task<String> task = firebaseLoad();
        Tasks.whenAll(task).addOnCompleteListener(this);


    }

    @Override
    public void onStart() {

        // Registering between onStart and onStop means filter changes sent while the fragment is
        // stopped are not received.
        super.onStart();

        // Register eventbus
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {

        // Unregister eventbus
        EventBus.getDefault().unregister(this);
        super.onStop();

    }

}

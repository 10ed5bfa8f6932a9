/*
 * Shows the saved brew logs from the default Realm in a RecyclerView whose first row is a header
 * with filter, order and clear controls, and whose remaining rows are log cards. Each time the
 * view is created it opens Realm, queries every Log into allLogs, and applyFilter sorts that query
 * by the saved preference and copies it into mLogs. The adapter holds the same mLogs list, so
 * sorting, reversing, deleting and clearing change mLogs and then notify the adapter. The saved
 * sort type and direction live in QueryPreferences, and the static logFilterType mirrors the type
 * for the header's label. The Realm instance is closed in onDestroyView, and row binding is
 * skipped once it is closed.
 */
package calvirix.brewbrewbrew;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.UUID;

import calvirix.brewbrewbrew.Helpers.QueryPreferences;
import calvirix.brewbrewbrew.Helpers.Utils;

import org.ocpsoft.prettytime.PrettyTime;

public class LogFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private TextView mPlaceHolderTextView;
    private logAdapter mAdapter;
    /**
     * The list the adapter displays, log for log; logAdapter gets this same instance, so changing
     * it and then notifying the adapter updates the screen.
     */
    private ArrayList<Log> mLogs = new ArrayList<>();
    /**
     * Opened in onCreateView and closed in onDestroyView, so each created view has its own
     * instance.
     */
    private Realm realm;
    /**
     * Unsorted query of every Log object; it is the base for each re-sort and the set deleted by
     * clear all.
     */
    private RealmResults<Log> allLogs;
    /**
     * isDark is read once in onCreate; descending starts true but onCreateView replaces it with
     * the saved preference.
     */
    private boolean isDark, descending = true;

    /**
     * Static, so it is shared by every instance of this fragment; onCreateView sets it before the
     * adapter builds the header that reads it.
     */
    public static String logFilterType = "";

    /**
     * A null tag hides the view; otherwise the prefix goes in front unless it is null or "Just",
     * e.g. tag "fruity" with prefix "Very" gives "VERY FRUITY", and with prefix "Just" gives
     * "FRUITY".
     */
    private void loadTagUI(String tagText, String prefixText, TextView tagTextView, int colour) {
        if (tagText != null) {
            tagTextView.setVisibility(View.VISIBLE);
            tagTextView.setBackgroundColor(colour);
            //check for prefix if it's not "Just" keyword
            if (prefixText == null || prefixText.equals("Just")) {
                tagTextView.setText(tagText.toUpperCase());
            } else {
                tagTextView.setText(prefixText.toUpperCase() + " " + tagText.toUpperCase());
            }
        } else {
            tagTextView.setVisibility(View.GONE);
        }
    }

    //sort by the saved filter type and order
    public void applyFilter(RealmResults<Log> result) {
        //filter type that keeps track of user preference using shared preference
        String filterType = QueryPreferences.getLogFilterBrewType(getActivity());
        // Realm sorts the query for the three stored fields; the ratio type has no stored field,
        // so it is sorted in memory after the copy into mLogs.
        Sort sort;
        if (descending) {
            sort = Sort.DESCENDING;
        } else {
            sort = Sort.ASCENDING;
        }
        // filterType must not be null, since a switch on a null String throws
        // NullPointerException; a value with no case leaves the query in its own order.
        switch (filterType) {
            case "logFilterRecent":
                result = result.sort("brewedDate", sort);
                break;
            case "logFilterRating":
                result = result.sort("rating", sort);
                break;
            case "logFilterBrewName":
                result = result.sort("brewName", sort);
                break;
            case "logFilterRatio":
                // Log stores no ratio: the entries are ordered by water over coffee below.
                break;
        }
        // The list is emptied and refilled rather than replaced, because the adapter holds this
        // exact list object.
        mLogs.clear();
        mLogs.addAll(result);
        if (filterType.equals("logFilterRatio")) {
            // The sign flips the order: with ratios 16.0 and 15.0, Double.compare gives 1,
            // descending turns that into -1, so the 16.0 entry comes first. A coffee weight of 0
            // gives an infinite or NaN ratio instead of an exception.
            Collections.sort(mLogs, (a, b) -> (descending ? -1 : 1) * Double.compare(a.getWaterWeight() / a.getCoffeeWeight(), b.getWaterWeight() / b.getCoffeeWeight()));
        }
        // mAdapter is still null on the first call from onCreateView, which runs before the
        // adapter is built.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requires an attached activity; Objects.requireNonNull throws if getActivity() returns null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Getting dark mode preference
        isDark = PreferenceManager.getDefaultSharedPreferences(Objects.requireNonNull(getActivity())).getBoolean("nightMode", false);
    }

    /**
     * The preferences and the static type are loaded before applyFilter and before the header row
     * is created, since both read them.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        realm = Realm.getDefaultInstance();
        descending = QueryPreferences.isLogDecending(getActivity());
        logFilterType = QueryPreferences.getLogFilterBrewType(getActivity());

        View v = inflater.inflate(R.layout.fragment_log, container, false);

        mPlaceHolderTextView = v.findViewById(R.id.text_view_placeholder);

        // findAll returns live results, so objects deleted from Realm later drop out of allLogs.
        allLogs = realm.where(Log.class).findAll(); // run query

        // Runs before the adapter exists, so mLogs is already filled when the adapter first counts
        // its items.
        applyFilter(allLogs);

        //placeholder - show when mLogs is empty
        if (mLogs.isEmpty()) {
            // Visibility is decided here from the first sort; after that, only delete and clear
            // change it.
            mPlaceHolderTextView.setVisibility(View.VISIBLE);
        } else {
            mPlaceHolderTextView.setVisibility(View.GONE);
        }

        mRecyclerView = v.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        mRecyclerView.setHasFixedSize(true);

        // Passes mLogs itself, not a copy, so the fragment's changes to mLogs are seen by the
        // adapter.
        mAdapter = new logAdapter(mLogs);
        mRecyclerView.setAdapter(mAdapter);


        return v;
    }

    /**
     * Closes the Realm opened in onCreateView; onBindViewHolder checks isClosed so no row reads
     * managed Log objects after this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // close the Realm instance
        realm.close();
    }

    //filter view holder
    public static class filterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Being a static class, it cannot reach the fragment's fields, which is why it reads the
         * static logFilterType.
         */
        public TextView clearTextView, orderTextView, filterTextView;

        public filterViewHolder(View v) {
            super(v);
            clearTextView = v.findViewById(R.id.text_view_clear);
            orderTextView = v.findViewById(R.id.text_view_order);
            filterTextView = v.findViewById(R.id.text_view_filter);

            // Only sets the label when the header is created. Dialog choices update the text
            // directly and the static type, and a type with no case here, such as
            // "logFilterRatio", keeps the layout's text.
            switch (logFilterType) {
                case "logFilterRecent":
                    filterTextView.setText(R.string.filter_log_recent);
                    break;
                case "logFilterRating":
                    filterTextView.setText(R.string.filter_log_rating);
                    break;
                case "logFilterBrewName":
                    filterTextView.setText(R.string.filter_log_brew_name);
                    break;
            }
        }
    }

    //main class that deal with recyclerView
    public class logAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The header is always type 0 at position 0, and every other position is type 1.
         */
        final int VIEW_TYPE_FILTER = 0, VIEW_TYPE_LOG = 1;

        /**
         * Same list object as the fragment's mLogs.
         */
        private ArrayList<Log> logList;

        public class logViewHolder extends RecyclerView.ViewHolder {

            /**
             * One view for each field a log card shows; bindLogItem fills them.
             */
            private TextView commentsTextView, dateTextView, stripColourTextView,
                    ratingTextView, titleTextView, beanNameTextView,
                    grinderTextView, pressureTextView, coffeeWeightTextView,
                    waterWeightTextView, tempTextView, ratioTextView,
                    timeElapsedTextView, tag1TextView, tag2TextView;

            private ImageButton moreButton;

            /**
             * The log last bound to this holder; the menu actions act on it, so after recycling
             * they follow the newly bound log.
             */
            private Log daLog;
            private View dividerLine;

            /**
             * Listeners are attached once for each holder and read daLog when clicked, not when
             * attached.
             */
            public logViewHolder(View v) {
                super(v);
                stripColourTextView = v.findViewById(R.id.text_view_colour_strip);
                ratingTextView = v.findViewById(R.id.text_view_rating);
                commentsTextView = v.findViewById(R.id.text_view_comments);
                dateTextView = v.findViewById(R.id.text_view_brew_date);
                titleTextView = v.findViewById(R.id.text_view_title_brew);
                coffeeWeightTextView = v.findViewById(R.id.text_view_coffee);
                waterWeightTextView = v.findViewById(R.id.text_view_water);
                tempTextView = v.findViewById(R.id.text_view_temp);
                timeElapsedTextView = v.findViewById(R.id.text_view_timer);
                ratioTextView = v.findViewById(R.id.text_view_ratio);
                tag1TextView = v.findViewById(R.id.text_view_tag_1);
                tag2TextView = v.findViewById(R.id.text_view_tag_2);
                beanNameTextView = v.findViewById(R.id.text_view_bean_name);
                grinderTextView = v.findViewById(R.id.text_view_grinder);
                pressureTextView = v.findViewById(R.id.text_view_pressure);

                moreButton = v.findViewById(R.id.image_button_more);

                dividerLine = v.findViewById(R.id.view_base_line);

                //long click listener for options
                v.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // The item indices 0, 1 and 2 are matched to edit, locate and delete, so
                        // their order must match the entries of R.array.log_option_long_click.
                        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
                        builder.setTitle("Log option")
                                .setItems(R.array.log_option_long_click, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The 'which' argument contains the index position of the selected item
                                        //edit
                                        if (which == 0) {
                                            editLog();
                                            //view brew
                                        } else if (which == 1) {
                                            locateBrew();
                                            //delete log
                                        } else if (which == 2) {
                                            deleteBrew();
                                        }

                                    }
                                });
                        builder.show();
                        // Returning true consumes the long click, so no regular click is delivered
                        // after it.
                        return true;
                    }
                });


                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is anchored to this row's more button.
                        PopupMenu popup = new PopupMenu(Objects.requireNonNull(getActivity()), moreButton);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.pop_up_log, popup.getMenu());

                        //item listener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                //dealing with menu item
                                switch (item.getTitle().toString()) {
                                    // Items are matched by their title text, so a title in
                                    // R.menu.pop_up_log that differs from these strings does
                                    // nothing.
                                    case "Locate brew":
                                        locateBrew();
                                        break;
                                    case "Edit":
                                        editLog();
                                        break;
                                    case "Delete":
                                        deleteBrew();
                                        break;
                                }
                                return true;
                            }
                        });
                        popup.show();
                    }
                });
            }

            /**
             * The header holds adapter position 0, so the log at adapter position 3 is mLogs index
             * 2.
             */
            private void deleteBrew() {
                // remove brew from our data set, notify that view, run transaction to delete from realm
                mLogs.remove(getAdapterPosition() - 1);
                notifyItemRemoved(getAdapterPosition());
                if (mLogs.isEmpty()) {
                    mPlaceHolderTextView.setVisibility(View.VISIBLE);
                }
                // The screen is updated first, then daLog is deleted inside a write transaction,
                // as Realm requires for removing managed objects.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        daLog.deleteFromRealm();
                    }
                });
            }

            /**
             * ResultsActivity receives the log by id, so a log that has none is given a random
             * UUID first, saved inside a transaction because the object is managed.
             */
            private void editLog() {
                //check if log has an id, if not add one
                if (daLog.getId() == null) {
                    String theId = UUID.randomUUID().toString();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            daLog.setId(theId);
                        }
                    });
                }

                //Will open result screen for user to edit
                Intent intent = new Intent(getActivity(), ResultsActivity.class);
                // The editLog flag is sent with the id so the results screen is opened with it
                // set.
                intent.putExtra("logId", daLog.getId());
                intent.putExtra("editLog", true);
                startActivity(intent);
            }

            /**
             * The log must have a parent brew, since its id is read without a null check.
             */
            private void locateBrew() {
                //gets the brew and tells main activity to open
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("locateBrew", true);
                intent.putExtra("locateBrewID", daLog.getBrew().getId());
                startActivity(intent);
            }

            //log bind
            public void bindLogItem(Log log) {
                // Stored so the menu and long-click actions work on the log now shown in this
                // holder.
                daLog = log;

                // Since isDark is fixed for the fragment, every holder gets the same divider
                // setting.
                if (isDark) {
                    dividerLine.setVisibility(View.INVISIBLE);
                }

                // PrettyTime formats brewedDate relative to now, such as "3 days ago".
                PrettyTime p = new PrettyTime();

                //getting details from log
                double coff = log.getCoffeeWeight();
                double wat = log.getWaterWeight();
                double press = log.getPressure();
                double temperature = log.getTemp();
                int colour = log.getColour();
                String comment = log.getComment();
                String grindSize = log.getGrindSize();
                String beanName = log.getBeanName();
                String roast = log.getRoast();
                String grinderName = log.getGrinderName();
                String beanAge = log.getBeanAge();


                String brewName = log.getBrewName();

                // Presence checks are done through Utils, which decides what counts as an empty
                // value for each field.
                boolean hasBrewName = Utils.hasBrewName(brewName);
                boolean hasBeanName = Utils.hasBeanName(beanName);
                boolean hasRoast = Utils.hasRoast(roast);
                boolean hasGrdName = Utils.hasGrinderName(grinderName);
                boolean hasGrdSize = Utils.hasGrindSize(grindSize);
                boolean hasPressure = Utils.hasValue(press);
                boolean hasTemp = Utils.hasValue(temperature);


                //If not have brewName ... copy from parent brew instead
                if (!hasBrewName) {
                    // Without its own brew name, the log shows the parent brew's name, bean, roast
                    // and colour; grinder, pressure and temperature still come from the log. This
                    // path needs a non-null parent brew.
                    brewName = log.getBrew().getBrewName();
                    beanName = log.getBrew().getBeanName();
                    roast = log.getBrew().getRoast();
                    colour = log.getBrew().getColour();

                    hasBrewName = Utils.hasBrewName(brewName);
                    hasBeanName = Utils.hasBeanName(beanName);
                    hasRoast = Utils.hasRoast(roast);
                }

                // Water over coffee: 250 g water and 15 g coffee give 16.666…, formatted to one
                // decimal as "16.7" and shown as "1: 16.7".
                double ratio_nom = wat / coff;
                String ratio = String.format("%.1f", ratio_nom);


                ratioTextView.setText("1: " + ratio);
                //Showing input information
                coffeeWeightTextView.setText(String.valueOf(coff) + "g");
                // Coffee always gets a literal "g", while water units come from
                // Utils.appendWeightUnits.
                waterWeightTextView.setText(Utils.appendWeightUnits(getActivity(), String.valueOf(wat)));
                stripColourTextView.setBackgroundColor(colour);

                ratingTextView.setText(String.valueOf(log.getRating()));
                // The relative date is computed at bind time, so it only updates when the row is
                // bound again.
                dateTextView.setText(p.format(log.getBrewedDate()));

                timeElapsedTextView.setText(String.valueOf(log.getBrewTime()) + "s");

                //adding support for dark mode
                if (!isDark) {
                    // Only light mode sets black; in dark mode the layout's colour stays.
                    commentsTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                }

                //add comment if there is one, and vice versa
                if (comment == null || comment.equals("")) {
                    // Null and empty comments are both hidden, so a recycled holder does not keep
                    // the previous log's comment.
                    commentsTextView.setVisibility(View.GONE);
                } else {
                    commentsTextView.setVisibility(View.VISIBLE);
                    commentsTextView.setText(log.getComment());
                }

                if (hasBrewName) {
                    titleTextView.setText(brewName.toUpperCase());
                } else {
                    // Cleared rather than hidden, so a recycled holder shows no stale title.
                    titleTextView.setText("");
                }

                // Temperature and pressure are hidden when Utils.hasValue says there is none, and
                // made visible again otherwise, because holders are reused.
                if (hasTemp) {
                    tempTextView.setText(String.valueOf(temperature));
                    tempTextView.setVisibility(View.VISIBLE);
                } else {
                    tempTextView.setVisibility(View.GONE);
                }

                if (hasPressure) {
                    pressureTextView.setText(String.valueOf(press));
                    pressureTextView.setVisibility(View.VISIBLE);
                } else {
                    pressureTextView.setVisibility(View.GONE);
                }

                //decide whether to display bean name and/or roast, then grinder and/or grind size
                if (hasBeanName) {
                    if (hasRoast){
                        // Bean "Kenya" and roast "Light" give "kenya • light"; roast alone gives
                        // "light roast"; neither leaves the text empty.
                        beanNameTextView.setText(beanName.toLowerCase() + " \u2022 " + roast.toLowerCase());
                    }else{
                        beanNameTextView.setText(beanName.toLowerCase());
                    }
                } else if (hasRoast){
                    beanNameTextView.setText(roast.toLowerCase() + " roast");
                } else {
                    beanNameTextView.setText("");
                }

                // Bean age is appended unchanged in case: with the text above it gives "kenya •
                // light • 10 days", and with no bean or roast it gives "bean age: 10 days".
                if (beanAge != null && !beanAge.isEmpty()) {
                    String tvText = beanNameTextView.getText().toString();
                    if (tvText.isEmpty()){
                        beanNameTextView.setText("bean age: " + beanAge);
                    }else{
                        beanNameTextView.setText(tvText
                                + " \u2022 " + beanAge);
                    }
                }

                // Unlike the bean line, the grinder line is hidden when there is neither grinder
                // name nor grind size.
                if (hasGrdName) {
                    if (hasGrdSize) {
                        grinderTextView.setVisibility(View.VISIBLE);
                        grinderTextView.setText(grinderName.toLowerCase() + " \u2022 " + grindSize.toLowerCase());
                    } else {
                        grinderTextView.setVisibility(View.VISIBLE);
                        grinderTextView.setText(grinderName.toLowerCase());
                    }
                } else if (hasGrdSize) {
                    grinderTextView.setVisibility(View.VISIBLE);
                    grinderTextView.setText(grindSize.toLowerCase());
                } else {
                    grinderTextView.setVisibility(View.GONE);
                }

                //loading up tags
                loadTagUI(log.getTag1(), log.getPrefix1(), tag1TextView, colour);
                // The tags use the same colour as the strip, which may be the parent brew's colour
                // from the fallback above.
                loadTagUI(log.getTag2(), log.getPrefix2(), tag2TextView, colour);

            }


        }

        //log adapter
        logAdapter(ArrayList<Log> logs) {
            // Keeps the passed list by reference, so it shares mLogs with the fragment.
            this.logList = logs;
        }

        @Override
        public int getItemCount() {
            // One extra row for the header: 3 logs give 4 items, and an empty list still shows the
            // header.
            return logList.size() + 1;
        }

        //view types
        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header; every other position is a log.
            if (position == 0) {
                return VIEW_TYPE_FILTER;//first
            } else {
                return VIEW_TYPE_LOG;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // When Realm is closed, nothing is bound, because log rows read managed Log objects.
            if (!realm.isClosed()) {
                switch (holder.getItemViewType()) {
                    case VIEW_TYPE_FILTER:
                        // The cast holds because onCreateViewHolder creates a filterViewHolder for
                        // type 0.
                        final filterViewHolder filterHolder = (filterViewHolder) holder;

                        //set on click to show filter option
                        filterHolder.filterTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Listeners are attached again on every bind of the header,
                                // replacing the previous ones.
                                AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
                                builder.setTitle("Filter option")
                                        .setItems(R.array.log_filter_option, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                // Indices 0 to 3 are mapped to the four saved types,
                                                // so the order of R.array.log_filter_option must
                                                // match them.
                                                if (which == 0) {
                                                    //save the sort option
                                                    QueryPreferences.setLogFilterBrewType(getActivity(), "logFilterRecent");
                                                    filterHolder.filterTextView.setText(R.string.filter_log_recent);

                                                } else if (which == 1) {
                                                    //save the sort option
                                                    QueryPreferences.setLogFilterBrewType(getActivity(), "logFilterRating");
                                                    filterHolder.filterTextView.setText(R.string.filter_log_rating);

                                                } else if (which == 2) {
                                                    //save the sort option
                                                    QueryPreferences.setLogFilterBrewType(getActivity(), "logFilterBrewName");
                                                    filterHolder.filterTextView.setText(R.string.filter_log_brew_name);

                                                } else if (which == 3) {
                                                    //save the sort option
                                                    QueryPreferences.setLogFilterBrewType(getActivity(), "logFilterRatio");
                                                    filterHolder.filterTextView.setText(R.string.filter_log_ratio);

                                                }
                                                // Kept in step with the saved type, so a header
                                                // created again shows the chosen label.
                                                logFilterType = QueryPreferences.getLogFilterBrewType(getActivity());

                                                // Rebinds the header row at position 0; applyFilter
                                                // then re-sorts and refreshes every row.
                                                mAdapter.notifyItemChanged(0);
                                                // Each call re-sorts allLogs, the unsorted query, so
                                                // the order never builds on a previous sort.
                                                applyFilter(allLogs);

                                            }
                                        });
                                builder.show();

                            }
                        });

                        //on click to order
                        filterHolder.orderTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The new direction is saved so that the next applyFilter sorts
                                // that way.
                                descending = !descending;
                                QueryPreferences.setLogDecending(getActivity(), descending);
                                // Reversing avoids a new sort and works because mLogs is already
                                // sorted in the old direction.
                                Collections.reverse(mLogs);
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                        //on click to clear
                        filterHolder.clearTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Asks for confirmation first; only YES deletes anything.
                                AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
                                builder.setTitle("Clear all?");

                                builder.setPositiveButton("YES", new
                                        DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                //removing the data from the realm database, updating the interface and
                                                // displaying a message
                                                mLogs.clear();
                                                // An explicit transaction is used because deleting
                                                // managed objects must happen inside a write
                                                // transaction.
                                                realm.beginTransaction();
                                                // allLogs matches every Log object, so this removes
                                                // all logs from the default Realm, not only the ones
                                                // shown.
                                                allLogs.deleteAllFromRealm();
                                                realm.commitTransaction();
                                                mAdapter.notifyDataSetChanged();
                                                // Only the header row remains, since getItemCount is
                                                // now 1.
                                                mPlaceHolderTextView.setVisibility(View.VISIBLE);
                                                Toast.makeText(getActivity(), "logs cleared", Toast.LENGTH_SHORT).show();

                                            }
                                        });
                                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // CANCEL only closes the dialog, leaving the data as it
                                        // was.
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        });
                        break;

                    // Log rows are one position past their list index because of the header, so
                    // position 1 shows logList.get(0).
                    case VIEW_TYPE_LOG:
                        //Log holder
                        ((logViewHolder) holder).bindLogItem(logList.get(position - 1));
                        break;
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The header uses its own layout; every other type uses the log card layout.
            switch (viewType) {
                //going to return from top of the list or filters
                case VIEW_TYPE_FILTER:
                    View filterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_log_filter, parent, false);
                    return new filterViewHolder(filterView);
                case VIEW_TYPE_LOG:
                    View brewView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_log, parent, false);
                    return new logViewHolder(brewView);
            }
            // A view type with no case falls back to a log card holder, so this method never
            // returns null.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_log, parent, false);
            return new logViewHolder(v);
        }
    }
}

/*
 * Drives a list of saved brews with one extra header row at adapter position 0, which shows and
 * changes the stored sort choice; every later position maps to mItems at that position minus one.
 * Binding a brew row fills its card from the Brew, converting water weight and temperature to the
 * units chosen in QueryPreferences, and wires buttons that open edit, copy, brew and upload
 * screens with the brew id as an extra. Deleting drops the item from the shared list, notifies the
 * adapter, shows the FAB again and then deletes the Realm object in a transaction. Filter changes
 * are written through QueryPreferences and reported to the ListAdapterListener so the host can
 * react. The context passed in must be a MainActivity.
 */
package calvirix.brewbrewbrew;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.realm.Realm;

import java.util.Date;
import java.util.List;

import calvirix.brewbrewbrew.Helpers.ItemTouchHelperViewHolder;
import calvirix.brewbrewbrew.Helpers.QueryPreferences;
import calvirix.brewbrewbrew.Helpers.Utils;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Adapter with two row kinds, a filter header and brew cards, told apart by getItemViewType.
 */
public class RecyclerListFavAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set by casting the constructor's context, which throws ClassCastException if that context is
     * not a MainActivity.
     */
    public MainActivity mainActivity;
    /**
     * Shown again after every delete from either the long-press dialog or the popup menu.
     */
    private FloatingActionButton mFab;
    private Context mContext;

    /**
     * Holds the caller's list reference rather than a copy, so removals made here also change the
     * caller's list.
     */
    private final List<Brew> mItems;

    public final int VIEW_TYPE_FILTER = 0;
    public final int VIEW_TYPE_BREW = 1;
    private Realm realm;
    /**
     * Read once in the constructor from the "nightMode" preference; a later change to that setting
     * does not reach an adapter that already exists.
     */
    private boolean isDark = false;
    /**
     * Receives header clicks: true when the order text is tapped, false after a filter option is
     * picked.
     */
    private ListAdapterListener mListener;

    @Override
    public int getItemViewType(int position) {
        int viewType;
        switch (position) {
            case 0:
                viewType = VIEW_TYPE_FILTER;
                break;
            default:
                viewType = VIEW_TYPE_BREW;
                break;
        }

        return viewType;
    }

    public RecyclerListFavAdapter(Context context, List<Brew> items, Realm realm, FloatingActionButton fab, ListAdapterListener listener) {
        mItems = items;
        mainActivity = (MainActivity)context;

        mContext = context;
        mFab = fab;
        mListener = listener;

        this.realm = realm;

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        isDark = sharedPref.getBoolean("nightMode", false);
    }

    @Override
    public int getItemCount() {
        // One more than the brew count to make room for the header, so an empty list still yields
        // 1 and the header is shown.
        return mItems.size() + 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder daHolder, final int position) {
        switch (daHolder.getItemViewType()) {
            case VIEW_TYPE_FILTER:
                final filterViewHolder filterHolder = (filterViewHolder) daHolder;

                // If the stored value matches none of the four keys, the label keeps whatever text
                // the layout or a recycled holder already had.
                String filterBrewType = QueryPreferences.getFilterBrewType(mContext);
                if(filterBrewType.equals("filterBrewCount")) {
                    filterHolder.filterTextView.setText(R.string.filter_brew_count);
                } else if(filterBrewType.equals("filterBrewRecent")) {
                    filterHolder.filterTextView.setText(R.string.filter_brew_recent);
                } else if(filterBrewType.equals("filterBrewName")) {
                    filterHolder.filterTextView.setText(R.string.filter_brew_name);
                } else if(filterBrewType.equals("filterBrewMethod")) {
                    filterHolder.filterTextView.setText(R.string.filter_brew_method);
                }

                // Only notifies the listener with true; this adapter changes nothing itself for
                // the order control.
                filterHolder.orderTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.onClickAtFilterOption(true);
                    }
                });

                filterHolder.filterTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dialog choices are matched by index, so entries 0 to 3 of
                        // R.array.brew_filter_option must be in the order count, recent, name,
                        // method.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("Filter option")
                                .setItems(R.array.brew_filter_option, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            QueryPreferences.setFilterBrewType(mContext, "filterBrewCount");
                                            filterHolder.filterTextView.setText(R.string.filter_brew_count);
                                        } else if (which == 1) {
                                            QueryPreferences.setFilterBrewType(mContext, "filterBrewRecent");
                                            filterHolder.filterTextView.setText(R.string.filter_brew_recent);
                                        } else if (which == 2) {
                                            QueryPreferences.setFilterBrewType(mContext, "filterBrewName");
                                            filterHolder.filterTextView.setText(R.string.filter_brew_name);
                                        } else if (which == 3) {
                                            QueryPreferences.setFilterBrewType(mContext, "filterBrewMethod");
                                            filterHolder.filterTextView.setText(R.string.filter_brew_method);
                                        }

                                        // Runs after any choice, including one equal to the
                                        // current filter, so the host is told on every pick.
                                        mListener.onClickAtFilterOption(false);
                                    }
                                });

                        builder.show();
                    }
                });

                break;
            case VIEW_TYPE_BREW:
                final ItemViewHolder holder = (ItemViewHolder) daHolder;
                // Minus one skips the header row; the position is only valid for this bind, which
                // is why the delete handlers below read the holder's current adapter position
                // instead.
                final Brew brew = mItems.get(position-1);

                holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("Brew option")
                                .setItems(R.array.brew_option_long_click, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            Intent i = new Intent(mContext, SetupImprovedBrewActivity.class);
                                            i.putExtra("id", brew.getId());
                                            i.putExtra("editBrew", true);
                                            mContext.startActivity(i);
                                        } else if (which == 1) {
                                            Intent i = new Intent(mContext, SetupImprovedBrewActivity.class);
                                            i.putExtra("id", brew.getId());
                                            i.putExtra("copyBrew", true);
                                            mContext.startActivity(i);
                                        } else if (which == 2) {
                                            // The removal runs before notifyItemRemoved so the
                                            // item count already matches when the adapter is told;
                                            // both calls read the same adapter position, so at
                                            // position 4 the list drops index 3 and row 4 is
                                            // reported removed.
                                            mItems.remove(daHolder.getAdapterPosition()-1);
                                            notifyItemRemoved(daHolder.getAdapterPosition());
                                            mFab.show();

                                            // The Realm delete runs only after the brew has left
                                            // the list, so the list no longer holds the deleted
                                            // object.
                                            realm.executeTransaction(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    brew.deleteFromRealm();
                                                }
                                            });
                                        }
                                    }
                                });

                        builder.show();

                        return true;
                    }
                });

                // Starts brewing the captured brew by passing only its id to StartBrewActivity.
                holder.brewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(mContext, StartBrewActivity.class);
                        i.putExtra("id", brew.getId());
                        mContext.startActivity(i);
                    }
                });

                holder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popup = new PopupMenu(mainActivity, holder.moreButton);
                        popup.getMenuInflater().inflate(R.menu.pop_up_brew, popup.getMenu());

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // Menu items are matched by their displayed title, so the titles
                                // in R.menu.pop_up_brew must read exactly "Copy", "Edit" and
                                // "Delete"; any other title does nothing but still reports the
                                // click as handled.
                                switch (menuItem.getTitle().toString()) {
                                    case "Copy":
                                        Intent i = new Intent(mContext, SetupImprovedBrewActivity.class);
                                        i.putExtra("id", brew.getId());
                                        i.putExtra("copyBrew", true);
                                        mContext.startActivity(i);
                                        break;
                                    case "Edit":
                                        Intent intent = new Intent(mContext, SetupImprovedBrewActivity.class);
                                        intent.putExtra("id", brew.getId());
                                        intent.putExtra("editBrew", true);
                                        mContext.startActivity(intent);
                                        break;
                                    case "Delete":
                                        // Same ordering as the long-press delete: list removal,
                                        // notification, FAB, then the Realm transaction.
                                        mItems.remove(daHolder.getAdapterPosition()-1);
                                        notifyItemRemoved(daHolder.getAdapterPosition());
                                        mFab.show();

                                        realm.executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                brew.deleteFromRealm();
                                            }
                                        });
                                        break;
                                }

                                return true;
                            }
                        });

                        popup.show();
                    }
                });

                // Upload is offered only for brews that are neither sample nor dial; INVISIBLE
                // keeps the button's space in the layout.
                if(!brew.isSample() && !brew.isDial()) {
                    holder.uploadImageButton.setVisibility(View.VISIBLE);
                } else {
                    holder.uploadImageButton.setVisibility(View.INVISIBLE);
                }

                holder.uploadImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A brew with no steps shows a toast instead of opening the upload screen.
                        if(brew.getBrewSteps().isEmpty()) {
                            Toast.makeText(mainActivity, "No brew steps detected", Toast.LENGTH_SHORT).show();
                        } else {

                            Intent i = new Intent(mContext, BrewUploadActivity.class);
                            i.putExtra("id", brew.getId());
                            mContext.startActivity(i);

                        }
                    }
                });

                double totalWaterWeight = brew.getTotalWaterWeight();
                double coffeeWeight = brew.getCoffeeWeight();
                // Computed from the stored values before any unit conversion, so it uses the
                // brew's own units; with 250 water and 15 coffee it is about 16.67 and shows as
                // "1:16.7".
                double ratio = totalWaterWeight / coffeeWeight;
                double temp = brew.getTemp();
                double pressure = brew.getPressure();

                String tempUnitShown = QueryPreferences.getTempUnits(mContext);
                String tempUnitBrew = brew.getTempUnits();

                String waterWeightUnitsShown = QueryPreferences.getWaterWeightUnits(mContext);
                String waterWeightUnitsBrew = brew.getWaterWeightUnits();

                // Only the displayed water weight is converted; any shown unit other than "Grams"
                // is treated as ounces, and the ratio above is unaffected.
                if(!waterWeightUnitsShown.equals(waterWeightUnitsBrew)) {
                    if(waterWeightUnitsShown.equals("Grams")) {
                        totalWaterWeight = Utils.convertOunceToGrams(totalWaterWeight);
                    } else {
                        totalWaterWeight = Utils.convertGramsToOunce(totalWaterWeight);
                    }
                }

                // Zero coffee makes the ratio infinite, or NaN when water is also zero; NaN fails
                // the greater-than test and infinity fails the second check, so either hides the
                // ratio.
                if(ratio > 0 && !Double.isInfinite(ratio)) {
                    holder.ratioTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.ratioTextView.setVisibility(View.INVISIBLE);
                }

                // Coffee weight is shown raw with a "g" suffix and is never converted to the shown
                // units.
                if(coffeeWeight == 0) {
                    holder.coffeeTextView.setVisibility(View.GONE);
                } else {
                    holder.coffeeTextView.setVisibility(View.VISIBLE);
                }

                // Tested after conversion, though conversion of a zero weight is still compared
                // against zero here.
                if(totalWaterWeight == 0) {
                    holder.waterTextView.setVisibility(View.GONE);
                } else {
                    holder.waterTextView.setVisibility(View.VISIBLE);
                }

                // String.format without a locale uses the device default, so the decimal separator
                // can be a comma.
                String ratioFormatted = String.format("%.1f", ratio);
                String waterFormatted = String.format("%.1f", totalWaterWeight);

                holder.titleTextView.setText(brew.getBrewName().toUpperCase());
                holder.waterTextView.setText(Utils.appendWeightUnits(mContext, waterFormatted));
                holder.coffeeTextView.setText(String.valueOf(brew.getCoffeeWeight()) + "g");
                holder.backgroundView.setBackgroundColor(brew.getColour());
                holder.brewCountTextView.setText(String.valueOf(brew.getBrewCount()));
                holder.ratioTextView.setText("1:" + ratioFormatted);

                // In light mode the brew button takes the brew's dark colour; in dark mode its
                // text colour is not set here.
                if(!isDark) {
                    holder.brewButton.setTextColor(brew.getColourDark());
                }

                // When no brew time is set, the time view is reused to show the temperature
                boolean isTimeTaken = false;
                // A brew time of zero counts as unset and hides the time view; otherwise the view
                // gets the timer icon and the slot is marked taken.
                if(brew.getBrewTime() == 0) {
                    holder.timeTextView.setVisibility(View.GONE);
                } else {
                    holder.timeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_timer, 0, 0, 0);
                    holder.timeTextView.setVisibility(View.VISIBLE);
                    holder.timeTextView.setText(Utils.formatTime(brew.getBrewTime()));
                    isTimeTaken = true;
                }

                // A temperature of zero counts as unset; when the time view is free, the
                // temperature moves into it with a thermometer icon and the separate temp view is
                // hidden.
                if(temp != 0) {
                    if(isTimeTaken) {
                        holder.tempTextView.setVisibility(View.VISIBLE);
                    } else {
                        holder.timeTextView.setVisibility(View.VISIBLE);
                        holder.timeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_thermometer, 0, 0, 0);
                        holder.tempTextView.setVisibility(View.GONE);
                    }
                    if(tempUnitShown.equals(tempUnitBrew)) {
                        if (!isTimeTaken) {
                            holder.timeTextView.setText(String.valueOf(Utils.round(temp, 1)));
                            holder.timeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_thermometer, 0, 0, 0);
                        } else {
                            holder.tempTextView.setText(String.valueOf(Utils.round(temp, 1)));
                        }
                    } else {
                        double tempFormatted;
                        // Any shown unit other than "Fahrenheit" is treated as Celsius, so a brew
                        // stored in Fahrenheit is converted to Celsius.
                        if(tempUnitShown.equals("Fahrenheit")) {
                            tempFormatted = Utils.convertCelsiusToFahrenheit(temp);
                        } else {
                            tempFormatted = Utils.convertFahrenheitToCelsius(temp);
                        }
                        if (!isTimeTaken) {
                            holder.timeTextView.setText(String.valueOf(Utils.round(tempFormatted, 1)));
                            holder.timeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_thermometer, 0, 0, 0);
                        } else {
                            holder.tempTextView.setText(String.valueOf(Utils.round(tempFormatted, 1)));
                        }
                    }
                } else {
                    // Only the temp view is hidden here; the time view keeps the state set by the
                    // brew-time branch above.
                    holder.tempTextView.setVisibility(View.GONE);
                }

                if(pressure != 0) {
                    holder.pressureTextView.setVisibility(View.VISIBLE);
                    // Pressure is shown as the raw stored number with no unit and no conversion.
                    holder.pressureTextView.setText(String.valueOf(pressure));
                } else {
                    holder.pressureTextView.setVisibility(View.GONE);
                }

                Utils.setBrewMethodImage(brew.getBrewMethod(), holder.brewMethodImageView);

                String grindSize = brew.getGrindSize();
                String grinder = brew.getGrinderName();
                String beanName = brew.getBeanName();
                String roastLevel = brew.getRoast();
                String roastDate = brew.getRoastDate();

                // Presence of each optional text is decided by the Utils checks, not by null or
                // empty tests here.
                boolean isBeanName = Utils.hasBeanName(beanName);
                boolean isRoastLevel = Utils.hasRoast(roastLevel);
                boolean isGrinderName = Utils.hasGrinderName(grinder);
                boolean isGrindSize = Utils.hasGrindSize(grindSize);
                boolean isRoastDate = Utils.hasRoastDate(roastDate);

                // A bean "Kenya" with roast "Light" gives "kenya • light"; with no bean name it
                // gives "light roast"; with neither the text is cleared so a recycled card shows
                // nothing stale.
                if(isBeanName) {
                    if(isRoastLevel) {
                        holder.beanNameTextView.setText(beanName.toLowerCase() + " • " + roastLevel.toLowerCase());
                    } else {
                        holder.beanNameTextView.setText(beanName.toLowerCase());
                    }
                } else {
                    if(isRoastLevel) {
                        holder.beanNameTextView.setText(roastLevel.toLowerCase() + " roast");
                    } else {
                        holder.beanNameTextView.setText("");
                    }
                }

                if(isRoastDate) {
                    // Reads back the text just set above to decide whether the roast date needs a
                    // leading line break.
                    String roastedOnText = holder.beanNameTextView.getText().toString();

                    if(roastedOnText.isEmpty()) {
                        // Uses the first five characters of the stored roast date, so this relies
                        // on the string having at least five characters.
                        holder.beanNameTextView.setText("roasted on " + roastDate.substring(0, 5));
                    } else {
                        holder.beanNameTextView.setText(roastedOnText + "\nroasted on " + roastDate.substring(0, 5));
                    }
                }

                // Same pattern as the bean line: grinder and size joined by a bullet, either
                // alone, or an empty text when neither is present.
                if(isGrinderName) {
                    if(isGrindSize) {
                        holder.grinderTextView.setText(grinder.toLowerCase() + " • " + grindSize.toLowerCase());
                    } else {
                        holder.grinderTextView.setText(grinder.toLowerCase());
                    }
                } else {
                    if(isGrindSize) {
                        holder.grinderTextView.setText(grindSize.toLowerCase());
                    } else {
                        holder.grinderTextView.setText("");
                    }
                }

                // A null date clears the text so a recycled card does not keep another brew's
                // time; otherwise PrettyTime renders it relative to now.
                Date date = brew.getLastBrewed();
                if(date != null) {
                    PrettyTime prettyTime = new PrettyTime();
                    holder.lastBrewedTextView.setText("last brewed " + prettyTime.format(date));
                } else {
                    holder.lastBrewedTextView.setText("");
                }

                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_FILTER:
                return new filterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_filter, parent, false));
            case VIEW_TYPE_BREW:
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fav_brew, parent, false));
            default:
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fav_brew, parent, false));
        }
    }

    /**
     * Implemented by the host to respond to the header controls.
     */
    public interface ListAdapterListener {
        void onClickAtFilterOption(boolean orderButtonClicked);
    }

    /**
     * Looks up its views once when created so binding only sets values; as an
     * ItemTouchHelperViewHolder it greys the card while selected and clears it afterwards.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        public TextView titleTextView;
        public TextView waterTextView;
        public TextView coffeeTextView;
        public TextView timeTextView;
        public TextView grinderTextView;
        public TextView beanNameTextView;
        public TextView lastBrewedTextView;
        public TextView brewCountTextView;
        public TextView ratioTextView;
        public TextView tempTextView;
        public TextView pressureTextView;
        public RelativeLayout backgroundView;
        public Button brewButton;
        public ImageButton moreButton;
        public ImageButton uploadImageButton;
        public ImageView brewMethodImageView;
        public CardView cardView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            brewButton = itemView.findViewById(R.id.button_brew);
            moreButton = itemView.findViewById(R.id.button_edit);
            titleTextView = itemView.findViewById(R.id.text_view_title);
            beanNameTextView = itemView.findViewById(R.id.text_view_bean_name);
            waterTextView = itemView.findViewById(R.id.text_view_water);
            coffeeTextView = itemView.findViewById(R.id.text_view_coffee);
            lastBrewedTextView = itemView.findViewById(R.id.text_view_last_brewed);
            backgroundView = itemView.findViewById(R.id.relative_layout_main_content);
            timeTextView = itemView.findViewById(R.id.text_view_time);
            brewCountTextView = itemView.findViewById(R.id.text_view_brew_count);
            grinderTextView = itemView.findViewById(R.id.text_view_grinder);
            ratioTextView = itemView.findViewById(R.id.text_view_ratio);
            brewMethodImageView = itemView.findViewById(R.id.image_view_method);
            cardView = itemView.findViewById(R.id.card_view);
            tempTextView = itemView.findViewById(R.id.text_view_temp);
            pressureTextView = itemView.findViewById(R.id.text_view_pressure);
            uploadImageButton = itemView.findViewById(R.id.button_upload);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Header holder; its touch callbacks are empty, so the header shows no highlight when
     * selected.
     */
    public static class filterViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        public TextView filterTextView;
        public TextView orderTextView;

        public filterViewHolder(View v) {
            super(v);

            filterTextView = v.findViewById(R.id.text_view_filter);
            orderTextView = v.findViewById(R.id.text_view_order);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }
}

/*
 * Binds an editable list of brew steps to rows, and writes every edit in a row straight back to
 * that row's BrewStep in the list given to the constructor. A change to a weight, to the
 * water/coffee checkbox, a copy or a removal recomputes the water-remaining text on the owning
 * TechniqueActivity. That figure is the activity's waterRemain value minus the weights of all
 * water steps. setStartStep moves the start-timer flag between steps, and timerIndex records its
 * position; onItemMove and onItemDismiss keep timerIndex in step during drags and swipes. The
 * constructor's context must be a TechniqueActivity, because it is cast to one.
 */
package calvirix.brewbrewbrew;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import calvirix.brewbrewbrew.Helpers.ItemTouchHelperAdapter;
import calvirix.brewbrewbrew.Helpers.ItemTouchHelperViewHolder;
import calvirix.brewbrewbrew.Helpers.OnStartDragListener;
import calvirix.brewbrewbrew.Helpers.QueryPreferences;
import calvirix.brewbrewbrew.Helpers.Utils;

public class RecyclerListBrewStepAdapter extends RecyclerView.Adapter<RecyclerListBrewStepAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * Supplies the water-units preference, the colors and the waterRemain total, and receives the
     * water-remaining text.
     */
    public TechniqueActivity techniqueActivity;
    public RecyclerView mRecyclerView;
    /**
     * Units that step weights are stored in; the weight watcher converts typed numbers into these
     * units.
     */
    public String brewWeightUnits;
    /**
     * Units the user types and sees weights in; when they equal brewWeightUnits, input is stored
     * without conversion.
     */
    public String userWeightUnits;
    /**
     * The caller's own list object, since the constructor only assigns the reference, so copies,
     * swaps and removals made here change it for the caller too.
     */
    private final List<BrewStep> mItems;
    /**
     * Position of the step that carries the start-timer flag; binding, setStartStep, onItemMove
     * and onItemDismiss all update it.
     */
    public int timerIndex;
    private final OnStartDragListener mDragStartListener;

    public RecyclerListBrewStepAdapter(Context context, OnStartDragListener dragStartListener,
                                       List<BrewStep> items, RecyclerView recyclerView, String userWeightUnits,
                                       String brewWeightUnits, int timerIndex) {
        mDragStartListener = dragStartListener;
        mItems = items;
        techniqueActivity = (TechniqueActivity) context;
        mRecyclerView = recyclerView;
        this.brewWeightUnits = brewWeightUnits;
        this.userWeightUnits = userWeightUnits;
        this.timerIndex = timerIndex;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Fills the row from the step first and attaches this bind's listeners afterwards. Because of
     * that order, the setText and setChecked calls made here run before those listeners exist.
     */
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        // Holders are never handed to another row. Every bind adds new listeners that capture this
        // step, which stays right when a move or a removal shifts the row.
        holder.setIsRecyclable(false);

        final BrewStep step = mItems.get(position);

        // Preset kinds: a pour step gets the title "Pour" and requires action, a pause step gets
        // the title "Wait", and a custom step requires action. The preset is written into the step
        // on every bind, so a pour or pause step's stored title becomes the preset text each time
        // its row is bound.
        if (step.isAddPour()) {
            holder.titleEditText.setText("Pour");
            holder.actionRequiredRadioButton.setChecked(true);
            mItems.get(position).setTitle(holder.titleEditText.getText().toString());
            mItems.get(position).setRequiresAction(true);
        } else if (step.isAddPause()) {
            holder.titleEditText.setText("Wait");
            mItems.get(position).setTitle(holder.titleEditText.getText().toString());
        } else if (step.isAddCustom()) {
            holder.actionRequiredRadioButton.setChecked(true);
            mItems.get(position).setRequiresAction(true);
        }

        // The hint follows the stored water-units preference, read on every bind, rather than
        // userWeightUnits.
        if(QueryPreferences.getWaterWeightUnits(techniqueActivity).equals("Ounces")){
            holder.weightEditText.setHint("Weight in ounces");
        } else {
            holder.weightEditText.setHint("Weight in grams");
        }

        String titleText = step.getTitle();
        String commentsText = step.getComments();
        int durationValue = step.getDuration();
        double weightValue = step.getWeight();
        // Read after the presets above, so a pour or custom step always shows as requiring action.
        boolean actionRequired = mItems.get(position).isRequiresAction();

        if(actionRequired){
            holder.actionRequiredRadioButton.setChecked(true);
        } else {
            holder.stepTimerRadioButton.setChecked(true);
        }

        if(titleText != null) {
            holder.titleEditText.setText(titleText);
        }

        if(commentsText != null){
            holder.commentsEditText.setText(commentsText);
        }

        // A flagged step moves timerIndex to its row, and the row at timerIndex gets the flag even
        // if its step had none. For example, with timerIndex 0 and no flagged step, the step bound
        // at position 0 becomes the start step.
        if(step.isStartTimer()){
            timerIndex = position;
        }

        if(timerIndex == position){
            step.setStartTimer(true);
        }

        setTimerUI(step, holder);

        // A zero weight leaves the field empty so the hint shows. A nonzero stored value is passed
        // through the unit conversion for display.
        if(weightValue != 0){
            String convertedWeightValueString = Utils.convertWeightUnits(userWeightUnits, brewWeightUnits, weightValue);
            holder.weightEditText.setText(convertedWeightValueString);
        }

        // A checked box means water, so it shows the inverse of isWeightCoffee; its listener below
        // keeps the same inversion.
        holder.waterWeightCheckbox.setChecked(!step.isWeightCoffee());

        if(actionRequired){
            holder.actionRequiredRadioButton.setChecked(true);
        }

        // As with weight, a zero duration leaves the field empty.
        if(durationValue != 0){
            holder.durationEditText.setText(String.valueOf(durationValue));
        }

        // Puts the cursor after the title text.
        holder.titleEditText.setSelection(holder.titleEditText.getText().length());
        holder.actionRequiredRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                step.setRequiresAction(isChecked);
            }
        });

        holder.timerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the start flag from whichever step holds it to this one. The full refresh
                // redraws the previously flagged row, which this holder cannot reach.
                if(!step.isStartTimer()){
                    setStartStep(step);
                    setTimerUI(step, holder);
                    notifyDataSetChanged();
                }
            }
        });

        // Unlike the timer icon, this has no guard. Tapping a step that is already flagged still
        // clears and resets every flag and refreshes the whole list.
        holder.timeElapsedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStartStep(step);
                setTimerUI(step, holder);
                notifyDataSetChanged();
            }
        });

        holder.titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                step.setTitle(holder.titleEditText.getText().toString());
            }
        });

        holder.commentsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                step.setComments(holder.commentsEditText.getText().toString());
            }
        });

        holder.weightEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                int convertedNumber;

                try{
                    // Only whole numbers are accepted. Empty text or text such as "12.5" stores a
                    // weight of 0, and the remaining-water figure is recomputed either way. The
                    // weight is typed in the user's units and stored in the brew's.
                    convertedNumber = Integer.parseInt(holder.weightEditText.getText().toString());
                    // Example: with userWeightUnits "Ounces" and brewWeightUnits anything else,
                    // typing "2" stores Utils.convertOunceToGrams(2); with equal units it stores
                    // 2. brewWeightUnits "Ounces" with different user units uses
                    // convertGramsToOunce instead.
                    step.setWeight(userWeightUnits.equals(brewWeightUnits) ? convertedNumber
                            : brewWeightUnits.equals("Ounces") ? Utils.convertGramsToOunce(convertedNumber)
                            : Utils.convertOunceToGrams(convertedNumber));
                } catch ( NumberFormatException e) {
                    e.printStackTrace();
                    step.setWeight(0);
                }
                updateToolbarWeightUI();
            }
        });

        holder.durationEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int convertedNumber;

                try{
                    // Follows the same rule as the weight field: only whole numbers parse, and any
                    // other text, including an empty field, stores a duration of 0.
                    convertedNumber = Integer.parseInt(holder.durationEditText.getText().toString());
                    step.setDuration(convertedNumber);
                } catch ( NumberFormatException e) {
                    e.printStackTrace();
                    step.setDuration(0);
                }
                updateToolbarDurationUI();
            }
        });

        // This is a second watcher on the same field, and both run on each change. Any change to
        // the duration, including clearing it, checks the step-timer radio button.
        holder.durationEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                holder.stepTimerRadioButton.setChecked(true);
            }
        });

        holder.copyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy takes every field of the source step, with false as the last
                // constructor argument. It is appended at the end of the list rather than beside
                // the original. The whole list is then refreshed and the water total recomputed,
                // since a copied water step adds its weight. Finally the view scrolls to the new
                // last row.
                BrewStep newBrewStep = new BrewStep(
                        step.getTitle(),
                        step.getComments(),
                        step.getWeight(),
                        step.getDuration(),
                        step.isAddPour(),
                        step.isAddPause(),
                        step.isAddCustom(),
                        step.isRequiresAction(),
                        step.isWeightCoffee(),
                        false
                );
                mItems.add(newBrewStep);
                notifyDataSetChanged();
                updateToolbarWeightUI();
                mRecyclerView.smoothScrollToPosition(mItems.size() - 1);
            }
        });

        // Unchecking the box marks the step as coffee, which drops its weight from the water
        // total.
        holder.waterWeightCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                step.setWeightCoffee(!isChecked);
                updateToolbarWeightUI();
            }
        });

    }

    // Clears the start flag on every step and sets it on the given one, which timerIndex then marks.
    private void setStartStep(BrewStep step){
        for (BrewStep item : mItems) {
            item.setStartTimer(false);
        }
        step.setStartTimer(true);
        timerIndex = mItems.indexOf(step);
    }

    /**
     * The start step shows its line and tints its icon and elapsed text blue grey. Other steps
     * hide the line with INVISIBLE, which keeps its space in the layout, and use light grey.
     */
    private void setTimerUI(BrewStep step, ItemViewHolder holder){
        if(step.isStartTimer()){
            holder.timerLineView.setVisibility(View.VISIBLE);
            holder.timeElapsedTextView.setTextColor(ContextCompat.getColor(techniqueActivity, R.color.md_blue_grey_300));
            holder.timerImageView.setColorFilter(ContextCompat.getColor(techniqueActivity, R.color.md_blue_grey_300));
        } else {
            holder.timerLineView.setVisibility(View.INVISIBLE);
            holder.timeElapsedTextView.setTextColor(ContextCompat.getColor(techniqueActivity, R.color.md_grey_300));
            holder.timerImageView.setColorFilter(ContextCompat.getColor(techniqueActivity, R.color.md_grey_300));
        }
    }

    /**
     * Remaining water is the activity's waterRemain minus the summed weights of water steps;
     * coffee steps are ignored. Example: waterRemain 300 with water steps of 50 and 100 and a
     * coffee step of 20 gives 150, which is then converted for display. The unit suffix follows
     * the preference, as the weight hint does.
     */
    private void updateToolbarWeightUI(){
        double newMaxWeight = techniqueActivity.waterRemain;
        double totalWaterInSession = 0;

        for(int i = 0; i < mItems.size(); i++){
            if(!mItems.get(i).isWeightCoffee()) {
                totalWaterInSession += mItems.get(i).getWeight();
            }
        }

        String linearWeightString;
        double linearWeightValue = newMaxWeight - totalWaterInSession;
        linearWeightString = Utils.convertWeightUnits(userWeightUnits, brewWeightUnits, linearWeightValue);

        if(QueryPreferences.getWaterWeightUnits(techniqueActivity).equals("Ounces")){
            techniqueActivity.setWaterRemain(linearWeightString + "oz of water remaining");
        } else {
            techniqueActivity.setWaterRemain(linearWeightString + "g of water remaining");
        }
    }

    private void updateToolbarDurationUI(){
    }

    /**
     * Every row uses the same layout, whatever the viewType. Inflating against the parent without
     * attaching lets the RecyclerView supply the layout params.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_pour_edit_improved, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onItemDismiss(int position) {
        // Removing a step changes the water total, so the toolbar figure is recomputed after the
        // removal. timerIndex follows its step when a step above it goes.
        mItems.remove(position);
        if(position < timerIndex){
            timerIndex--;
        }
        notifyItemRemoved(position);
        updateToolbarWeightUI();
        updateToolbarDurationUI();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swapping keeps every other step at its index; timerIndex follows its step. Returning true
        // tells the caller the move was applied.
        Collections.swap(mItems, fromPosition, toPosition);
        if(timerIndex == fromPosition || timerIndex == toPosition){
            // Example: moving from 2 to 3 with timerIndex 2 gives 2+3-2 = 3, and with timerIndex 3
            // it gives 2. Any other index is left alone, because the swap changes only those two
            // slots.
            timerIndex = fromPosition + toPosition - timerIndex;
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Looks up each row view once, when the holder is created; onBindViewHolder fills them and
     * attaches listeners.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder
            implements ItemTouchHelperViewHolder{

        public final ImageView handleView;
        public ImageView copyImageView;
        public EditText titleEditText;
        public EditText commentsEditText;
        public EditText durationEditText;
        public EditText weightEditText;
        public RadioButton actionRequiredRadioButton;
        public CheckBox waterWeightCheckbox;
        public RadioButton stepTimerRadioButton;
        public TextView timeElapsedTextView;
        public View timerLineView;
        public ImageView timerImageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            copyImageView = itemView.findViewById(R.id.image_view_copy);
            handleView = itemView.findViewById(R.id.handle);
            titleEditText = itemView.findViewById(R.id.input_title);
            commentsEditText = itemView.findViewById(R.id.input_comments);
            durationEditText = itemView.findViewById(R.id.edit_text_duration);
            weightEditText = itemView.findViewById(R.id.edit_text_weight);
            actionRequiredRadioButton = itemView.findViewById(R.id.radio_button_action_required);
            waterWeightCheckbox = itemView.findViewById(R.id.checkbox_water_weight);
            stepTimerRadioButton = itemView.findViewById(R.id.radio_button_timer);
            timeElapsedTextView = itemView.findViewById(R.id.text_view_elapsed);
            timerLineView = itemView.findViewById(R.id.view_line);
            timerImageView = itemView.findViewById(R.id.timer_image_view);
        }

        /**
         * Called through ItemTouchHelperViewHolder while a row is picked up. The gray background
         * marks the row until onItemClear sets it back to transparent.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}

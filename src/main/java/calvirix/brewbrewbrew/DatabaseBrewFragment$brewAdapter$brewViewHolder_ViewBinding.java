/*
 * Looks up each view of a brew list row by id inside the row's view and stores it in the matching
 * field of the row holder, then sets those fields back to null on unbind. The constructor does
 * every lookup at once. A second unbind finds the holder reference already cleared and throws.
 * Each lookup is optional, so an id missing from the layout leaves its field null instead of
 * failing, which is why the holder's users check fields for null.
 */
package calvirix.brewbrewbrew;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DatabaseBrewFragment$brewAdapter$brewViewHolder_ViewBinding implements Unbinder {

  /**
   * Holder being bound. unbind sets this to null, and that null marks the binding as cleared.
   */
  private DatabaseBrewFragment.brewAdapter.brewViewHolder target;

  /**
   * Must run on the UI thread because it reads the view tree. The quoted field names are used in
   * the library's error message if a view is found but has the wrong type.
   */
  @UiThread
  public DatabaseBrewFragment$brewAdapter$brewViewHolder_ViewBinding(
      DatabaseBrewFragment.brewAdapter.brewViewHolder target, View source) {
    this.target = target;

    target.fab = Utils.findOptionalViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.backgroundView = Utils.findOptionalViewAsType(source, R.id.relative_layout_main_content, "field 'backgroundView'", RelativeLayout.class);
    target.brewMethodImageView = Utils.findOptionalViewAsType(source, R.id.image_view_method, "field 'brewMethodImageView'", ImageView.class);
    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.text_view_title, "field 'titleTextView'", TextView.class);
    target.beanNameTextView = Utils.findOptionalViewAsType(source, R.id.text_view_bean_name, "field 'beanNameTextView'", TextView.class);
    target.waterTextView = Utils.findOptionalViewAsType(source, R.id.text_view_water, "field 'waterTextView'", TextView.class);
    target.coffeeTextView = Utils.findOptionalViewAsType(source, R.id.text_view_coffee, "field 'coffeeTextView'", TextView.class);
    target.timeTextView = Utils.findOptionalViewAsType(source, R.id.text_view_time, "field 'timeTextView'", TextView.class);
    target.grinderTextView = Utils.findOptionalViewAsType(source, R.id.text_view_grinder, "field 'grinderTextView'", TextView.class);
    target.ratioTextView = Utils.findOptionalViewAsType(source, R.id.text_view_ratio, "field 'ratioTextView'", TextView.class);
    target.tempTextView = Utils.findOptionalViewAsType(source, R.id.text_view_temp, "field 'tempTextView'", TextView.class);
    target.pressureTextView = Utils.findOptionalViewAsType(source, R.id.text_view_pressure, "field 'pressureTextView'", TextView.class);
    target.nickTextView = Utils.findOptionalViewAsType(source, R.id.text_view_nick, "field 'nickTextView'", TextView.class);
    target.descriptionTextView = Utils.findOptionalViewAsType(source, R.id.text_view_description, "field 'descriptionTextView'", TextView.class);
    target.deleteTextView = Utils.findOptionalViewAsType(source, R.id.text_view_delete, "field 'deleteTextView'", TextView.class);
    target.sadTextView = Utils.findOptionalViewAsType(source, R.id.text_view_sad, "field 'sadTextView'", TextView.class);
    target.neutralTextView = Utils.findOptionalViewAsType(source, R.id.text_view_neutral, "field 'neutralTextView'", TextView.class);
    target.happyTextView = Utils.findOptionalViewAsType(source, R.id.text_view_happy, "field 'happyTextView'", TextView.class);
    target.veryHappyTextView = Utils.findOptionalViewAsType(source, R.id.text_view_very_happy, "field 'veryHappyTextView'", TextView.class);
    target.sadImageButton = Utils.findOptionalViewAsType(source, R.id.image_button_sad, "field 'sadImageButton'", ImageButton.class);
    target.neutralImageButton = Utils.findOptionalViewAsType(source, R.id.image_button_neutral, "field 'neutralImageButton'", ImageButton.class);
    target.happyImageButton = Utils.findOptionalViewAsType(source, R.id.image_button_happy, "field 'happyImageButton'", ImageButton.class);
    target.veryHappyImageButton = Utils.findOptionalViewAsType(source, R.id.image_button_very_happy, "field 'veryHappyImageButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DatabaseBrewFragment.brewAdapter.brewViewHolder target = this.target;
    // Reading and clearing the reference before nulling the fields makes any repeated unbind fail
    // here, rather than touch a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the row's views be collected even if the holder object is
    // kept.
    target.fab = null;
    target.backgroundView = null;
    target.brewMethodImageView = null;
    target.titleTextView = null;
    target.beanNameTextView = null;
    target.waterTextView = null;
    target.coffeeTextView = null;
    target.timeTextView = null;
    target.grinderTextView = null;
    target.ratioTextView = null;
    target.tempTextView = null;
    target.pressureTextView = null;
    target.nickTextView = null;
    target.descriptionTextView = null;
    target.deleteTextView = null;
    target.sadTextView = null;
    target.neutralTextView = null;
    target.happyTextView = null;
    target.veryHappyTextView = null;
    target.sadImageButton = null;
    target.neutralImageButton = null;
    target.happyImageButton = null;
    target.veryHappyImageButton = null;
  }
}

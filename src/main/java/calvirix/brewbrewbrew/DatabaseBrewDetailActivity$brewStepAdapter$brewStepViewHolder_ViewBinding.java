/*
 * Fills the five optional row-view fields of a brew-step view holder by looking up each id inside
 * the given row view, and sets them back to null on unbind. The constructor does every lookup at
 * once. Unbind may run only once, because the first call drops the holder reference and a second
 * call throws.
 */
package calvirix.brewbrewbrew;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DatabaseBrewDetailActivity$brewStepAdapter$brewStepViewHolder_ViewBinding implements Unbinder {
  private DatabaseBrewDetailActivity.brewStepAdapter.brewStepViewHolder target;

  @UiThread
  public DatabaseBrewDetailActivity$brewStepAdapter$brewStepViewHolder_ViewBinding(
      DatabaseBrewDetailActivity.brewStepAdapter.brewStepViewHolder target, View source) {
    this.target = target;

    // Each lookup is optional, so an id missing from the row layout leaves its field null instead
    // of failing. For that reason the adapter's bind code checks every one of these fields for
    // null before using it.
    target.contentRelativeLayout = Utils.findOptionalViewAsType(source, R.id.relative_layout_main_content, "field 'contentRelativeLayout'", RelativeLayout.class);
    target.timeTextView = Utils.findOptionalViewAsType(source, R.id.text_view_time, "field 'timeTextView'", TextView.class);
    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.text_view_title, "field 'titleTextView'", TextView.class);
    target.commentsTextView = Utils.findOptionalViewAsType(source, R.id.text_view_comments, "field 'commentsTextView'", TextView.class);
    target.stepTextView = Utils.findOptionalViewAsType(source, R.id.text_view_step, "field 'stepTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DatabaseBrewDetailActivity.brewStepAdapter.brewStepViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentRelativeLayout = null;
    target.timeTextView = null;
    target.titleTextView = null;
    target.commentsTextView = null;
    target.stepTextView = null;
  }
}

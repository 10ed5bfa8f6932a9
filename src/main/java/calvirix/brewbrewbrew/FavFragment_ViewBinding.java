/*
 * Fills FavFragment's recycler view and placeholder text view from an inflated view, as
 * ButterKnife.bind does there, and clears both on unbind. Both lookups are optional, so a layout
 * missing an id leaves that field null.
 */
package calvirix.brewbrewbrew;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FavFragment_ViewBinding implements Unbinder {
  private FavFragment target;

  @UiThread
  public FavFragment_ViewBinding(FavFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mPlaceHolderTextView = Utils.findOptionalViewAsType(source, R.id.text_view_placeholder, "field 'mPlaceHolderTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavFragment target = this.target;
    // target is nulled on the first unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPlaceHolderTextView = null;
  }
}

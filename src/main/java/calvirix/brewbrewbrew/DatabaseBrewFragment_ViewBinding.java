/*
 * Fills the fragment's placeholder text, list and swipe-refresh fields from a root view the caller
 * passes in, and sets them back to null on unbind. Unbind may run only once after construction.
 */
package calvirix.brewbrewbrew;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DatabaseBrewFragment_ViewBinding implements Unbinder {
  private DatabaseBrewFragment target;

  @UiThread
  public DatabaseBrewFragment_ViewBinding(DatabaseBrewFragment target, View source) {
    this.target = target;

    // Optional lookups: an id absent from the given view leaves its field null.
    target.uploadPlaceHolderTextView = Utils.findOptionalViewAsType(source, R.id.text_view_placeholder, "field 'uploadPlaceHolderTextView'", TextView.class);
    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeLayout = Utils.findOptionalViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DatabaseBrewFragment target = this.target;
    // A null target means the bindings were already cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uploadPlaceHolderTextView = null;
    target.mRecyclerView = null;
    target.mSwipeLayout = null;
  }
}

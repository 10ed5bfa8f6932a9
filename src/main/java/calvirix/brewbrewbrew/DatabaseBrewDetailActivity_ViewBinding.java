/*
 * Fills the activity's five optional view fields from a root view and sets them back to null on
 * unbind. The one-argument constructor uses the activity's whole window as that root. Unbind may
 * run only once; a second call throws because the target reference has already been dropped.
 */
package calvirix.brewbrewbrew;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DatabaseBrewDetailActivity_ViewBinding implements Unbinder {
  private DatabaseBrewDetailActivity target;

  @UiThread
  public DatabaseBrewDetailActivity_ViewBinding(DatabaseBrewDetailActivity target) {
    // The decor view is the window's top view, so the lookups below search the entire activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DatabaseBrewDetailActivity_ViewBinding(DatabaseBrewDetailActivity target, View source) {
    this.target = target;

    // Each lookup is optional, so a missing id leaves the field null. This matches the @Nullable
    // fields that onCreate checks.
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbarLayout = Utils.findOptionalViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mFab = Utils.findOptionalViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    target.mDescriptionTextView = Utils.findOptionalViewAsType(source, R.id.text_view_description, "field 'mDescriptionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DatabaseBrewDetailActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.mRecyclerView = null;
    target.mFab = null;
    target.mDescriptionTextView = null;
  }
}

/*
 * Fills HomeFragment's view pager, floating action button and tab layout from a given root view,
 * then sets them back to null on unbind. Each lookup is optional, so a layout without one of the
 * ids leaves that field null instead of throwing.
 */
package calvirix.brewbrewbrew;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findOptionalViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mFab = Utils.findOptionalViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    target.mTabLayout = Utils.findOptionalViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any second unbind hits the exception above.
    this.target = null;

    target.mViewPager = null;
    target.mFab = null;
    target.mTabLayout = null;
  }
}

/*
 * Connects ContactFragment's annotated view fields to the views of its inflated layout and later
 * clears them. The constructor looks up each id under source and assigns the result straight into
 * the fragment's fields, and unbind reverses that exactly once.
 */
package calvirix.brewbrewbrew;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  @UiThread
  public ContactFragment_ViewBinding(ContactFragment target, View source) {
    this.target = target;

    // Optional lookups give null instead of throwing when an id is absent; the quoted field name
    // only appears in error messages, such as when the view has the wrong type.
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEmailButton = Utils.findOptionalViewAsType(source, R.id.button_email, "field 'mEmailButton'", Button.class);
    target.mShareButton = Utils.findOptionalViewAsType(source, R.id.button_share, "field 'mShareButton'", Button.class);
    target.mSettingsButton = Utils.findOptionalViewAsType(source, R.id.button_settings, "field 'mSettingsButton'", Button.class);
    target.mPremiumButton = Utils.findOptionalViewAsType(source, R.id.button_remove_ads, "field 'mPremiumButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used before the fields are reset.
    this.target = null;

    target.mToolbar = null;
    target.mEmailButton = null;
    target.mShareButton = null;
    target.mSettingsButton = null;
    target.mPremiumButton = null;
  }
}

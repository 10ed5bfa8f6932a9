/*
 * Builds the contact screen: a toolbar plus buttons for settings, sharing the app, emailing, and
 * buying the ad-free upgrade. onCreate reads the night-mode setting before any view exists, and
 * onCreateView then binds the views, themes the toolbar, labels the purchase button from the
 * stored purchase state and attaches click handlers. Each click either starts an activity or a
 * chooser, or posts a purchase event for another part of the app to act on.
 */
package calvirix.brewbrewbrew;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Objects;

import calvirix.brewbrewbrew.EventBus.PurchaseEvent;
import calvirix.brewbrewbrew.Helpers.QueryPreferences;

import org.greenrobot.eventbus.EventBus;

public class ContactFragment extends Fragment {

    /**
     * Read once in onCreate from the "nightMode" preference, false if unset; a change only shows
     * the next time this fragment is created.
     */
    private boolean isDark;

    /**
     * Every bound view is optional, so each may be null when the layout lacks that id; the null
     * checks below rely on this.
     */
    @BindView(R.id.toolbar) @Nullable Toolbar mToolbar;
    @BindView(R.id.button_email) @Nullable Button mEmailButton;
    @BindView(R.id.button_share) @Nullable Button mShareButton;
    @BindView(R.id.button_settings) @Nullable Button mSettingsButton;
    @BindView(R.id.button_remove_ads) @Nullable Button mPremiumButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isDark = PreferenceManager.getDefaultSharedPreferences(Objects.requireNonNull(getActivity())).getBoolean("nightMode", false);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contact, container, false);
        // Fills the @BindView fields from v; they are null until this call.
        ButterKnife.bind(this, v);

        boolean premium = QueryPreferences.getPurchased(getActivity());
        String iapPrice = QueryPreferences.getIAPPrice(getActivity());

        AppCompatActivity activity = (AppCompatActivity) Objects.requireNonNull(getActivity());
        // The toolbar becomes the activity's action bar, and its title is blanked so no text shows
        // in it.
        activity.setSupportActionBar(mToolbar);
        if (mToolbar != null) {
            mToolbar.setTitle("");
        }

        if (isDark) {
            if (mToolbar != null) {
                mToolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
            }
        }

        // After a purchase the button shows the reload label, otherwise the in-app price text
        // saved in preferences.
        if (premium) {
            if (mPremiumButton != null) {
                mPremiumButton.setText(getString(R.string.reload));
            }
        } else {
            if (mPremiumButton != null) {
                mPremiumButton.setText(iapPrice);
            }
        }

        TextView textView = v.findViewById(R.id.text_view_policy);
        // Lets links inside the policy text respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        mPremiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buys nothing here; it posts a PurchaseEvent with "removeAds" on the default
                // EventBus for a subscriber to handle.
                EventBus.getDefault().post(new PurchaseEvent("removeAds"));
            }
        });

        if (mSettingsButton != null) {
            mSettingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), SettingsActivity.class);
                    startActivity(i);
                }
            });
        }

        if (mShareButton != null) {
            mShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A plain-text send intent wrapped in a chooser, so the user picks which app
                    // shares the message.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    String shareBody = "Hey, check out this Android Brew App @ https://play.google.com/store/apps/details?id=calvirix.brewbrewbrew";

                    intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(intent, "Share app via"));
                }
            });
        }

        if (mEmailButton != null) {
            mEmailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] recipients = {"contact@brewdev.example"};
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // EXTRA_EMAIL takes an array of addresses; the chooser offers every app that
                    // can handle a plain-text send, not only mail apps.
                    intent.putExtra(Intent.EXTRA_EMAIL, recipients);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Brew app Enquiry");

                    startActivity(Intent.createChooser(intent, "Email dev via"));
                }
            });
        }

        return v;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Blanks the title again on every resume, not only when the view is first created.
        if (mToolbar != null) {
            mToolbar.setTitle("");
        }
    }
}

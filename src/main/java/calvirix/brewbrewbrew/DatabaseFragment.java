/*
 * Builds the Database screen. The toolbar becomes the host activity's action bar with no title. A
 * spinner lists the brew methods and starts on the saved one. A pager with tabs holds three
 * DatabaseBrewFragment pages keyed "newPage", "topPage" and "uploadedPage". When the user picks a
 * different method, it is written to QueryPreferences before a MessageEvent carrying it is posted.
 */
package calvirix.brewbrewbrew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import calvirix.brewbrewbrew.EventBus.MessageEvent;
import calvirix.brewbrewbrew.Helpers.QueryPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * The Database destination: a brew-method choice in the toolbar, and tabs over the New, Top and
 * Uploads pages of shared brews.
 */
public class DatabaseFragment extends Fragment {

    /**
     * Kept as a field so onResume can blank the title again after the view is built.
     */
    private Toolbar mToolbar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_database, container, false);

        mToolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(mToolbar);
        mToolbar.setTitle("");

        Spinner spinner = view.findViewById(R.id.spinner_brew_method);
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.database_brew_methods, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        // Starts on the saved method, which is "All Brew Methods" until one is chosen. The text is
        // only found if it matches an entry of database_brew_methods exactly.
        spinner.setSelection(spinnerAdapter.getPosition(QueryPreferences.getDatabaseBrewMethod(getActivity())));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                String brewMethod = parent.getItemAtPosition(position).toString();
                // The spinner also reports the saved choice when it is first laid out: no reload.
                if (brewMethod.equals(QueryPreferences.getDatabaseBrewMethod(getActivity()))) {
                    return;
                }
                // Saving before posting means a later report of the same item is caught by the
                // equality check above and posts nothing.
                QueryPreferences.setDatabaseBrewMethod(getActivity(), brewMethod);
                // DatabaseBrewFragment reloads its list filtered on this method.
                EventBus.getDefault().post(new MessageEvent(brewMethod));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ViewPager viewPager = view.findViewById(R.id.viewpager);
        // The child fragment manager ties the three pages to this fragment rather than to the
        // activity.
        Adapter adapter = new Adapter(getChildFragmentManager());
        // The order of the addFragment calls sets the tab order, and each call pairs a page key
        // with its tab title.
        adapter.addFragment(DatabaseBrewFragment.newInstance("newPage"), "New");
        adapter.addFragment(DatabaseBrewFragment.newInstance("topPage"), "Top");
        adapter.addFragment(DatabaseBrewFragment.newInstance("uploadedPage"), "Uploads");
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        // The tabs take their labels from the adapter's page titles and stay in step with swipes
        // on the pager.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is cleared again each time the screen comes back into view.
        mToolbar.setTitle("");
    }

    /**
     * The pager adapter, as CommunityFragment's: pages and their titles, filled together by
     * addFragment.
     */
    public static class Adapter extends CommunityFragment.Adapter {
        public Adapter(FragmentManager fm) {
            super(fm);
        }
    }
}

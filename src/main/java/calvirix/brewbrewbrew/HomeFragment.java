/*
 * Builds the Home screen, a pager of two pages bound to tabs: the saved brews (FavFragment) and
 * the log (LogFragment). newInstance packs three options into the fragment's arguments and
 * onCreate copies them into fields. onCreateView then uses them: the brew id goes to the Brews
 * page so it can locate that brew, and the loadLog flag opens the pager on the Log page. A
 * fragment made with the plain constructor has no arguments, so it gets false, null and false.
 */
package calvirix.brewbrewbrew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * The Home destination: tabs over a pager with the saved brews and the log. The FAB belongs to
 * this layout; FavFragment finds it through the activity and sets its click.
 */
public class HomeFragment extends Fragment {

    /**
     * ButterKnife fills these in onCreateView, so they are null until bind has run.
     */
    @BindView(R.id.viewpager) @Nullable ViewPager mViewPager;
    @BindView(R.id.fab) @Nullable FloatingActionButton mFab;
    @BindView(R.id.tabs) @Nullable TabLayout mTabLayout;

    /**
     * Set only in onCreate from the arguments. They keep their defaults (false, null, false) when
     * no arguments were set, which is how MainActivity's Home tab makes the fragment.
     */
    private boolean locateBrew;
    private String brewIdLocate;
    private boolean loadLog;

    /**
     * These keys must match the ones onCreate reads. brewId may be null; the Brews page gets it
     * only when locateBrew is true.
     */
    public static HomeFragment newInstance(boolean locateBrew, String brewId, boolean loadLog) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putBoolean("locateBrew", locateBrew);
        args.putString("locateBrewID", brewId);
        args.putBoolean("loadLog", loadLog);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            locateBrew = getArguments().getBoolean("locateBrew");
            brewIdLocate = getArguments().getString("locateBrewID");
            loadLog = getArguments().getBoolean("loadLog");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);

        // Child fragment manager: the pages live inside this fragment.
        DatabaseFragment.Adapter adapter = new DatabaseFragment.Adapter(getChildFragmentManager());
        // Without locateBrew the id is dropped, even if one was passed.
        if (locateBrew) {
            adapter.addFragment(FavFragment.newInstance(true, brewIdLocate), "Brews");
        } else {
            adapter.addFragment(new FavFragment(), "Brews");
        }
        adapter.addFragment(new LogFragment(), "Log");
        // The order of addFragment fixes the indexes: 0 is Brews and 1 is Log. The
        // setCurrentItem(1) below depends on that order.
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);

        if (loadLog) {
            // Only jumps when the caller asked for the log, for example on the way back from
            // logging a result. Otherwise the pager stays on Brews.
            mViewPager.setCurrentItem(1);
        }
        return view;
    }
}

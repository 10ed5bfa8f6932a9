/*
 * Builds the community screen: a toolbar, a tabbed pager of three topic pages, and a button that
 * opens the post editor. onCreate reads the night mode preference and the optional arguments that
 * pick a starting tab, and onCreateView uses them once the pager has its pages. The button passes
 * the visible tab index to CreatePostActivity, which uses it as the post topic. That activity then
 * sends the same index back under the keys read here, so the user returns to the tab they posted
 * in. Night mode only recolours the toolbar and the tabs.
 */
package calvirix.brewbrewbrew;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import calvirix.brewbrewbrew.Helpers.QueryPreferences;
import calvirix.brewbrewbrew.Helpers.Utils;

public class CommunityFragment extends Fragment {

    private ViewPager mViewPager;
    //Toolbar
    private Toolbar mToolbar;
    //Create Post Button
    private FloatingActionButton mFab;

    private boolean loadPage = false;
    private boolean isDark;
    private boolean isLoggedIn = false;
    /**
     * Read only when loadPage is true, and then set from "loadPageNum" (0 when missing), so the
     * -1 default never reaches the pager.
     */
    private int page = -1;

    public CommunityFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Reads the night mode setting
        isDark = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("nightMode", false);


        //Load to chat
        if (getArguments() != null) {
            // Both keys come from the same arguments bundle; without arguments loadPage stays
            // false and the pager keeps its default first tab.
            loadPage = getArguments().getBoolean("loadChat");
            page = getArguments().getInt("loadPageNum");
        }
    }

    @Override
    public void onResume() {
        // Clears the title on every resume, not only when the view is built.
        super.onResume();

        //Reset Toolbar
        if (mToolbar != null)
            mToolbar.setTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //Check if user is Logged in
        isLoggedIn = QueryPreferences.isLoggedIn(getActivity());

        View view = inflater.inflate(R.layout.fragment_community, container, false);

        //Setting up Toolbar title
        mToolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        mToolbar.setTitle("");


        mFab = view.findViewById(R.id.fab);
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Checks for internet connectivity
                if (Utils.isConnected(getActivity())) {
                    //Checks if user is Logged in
                    if (isLoggedIn) {
                        //Opens Create Post screen
                        Intent intent = new Intent(getActivity(), CreatePostActivity.class);
                        // This tab index, 0 to 2, becomes both the spinner selection and the topic
                        // array index in CreatePostActivity, so the tab order must match the order
                        // of community_topics_array.
                        int page = mViewPager.getCurrentItem();
                        intent.putExtra("communityPage", page);
                        startActivity(intent);
                    }
                    //Sign in required
                    else {
                        Toast.makeText(getActivity(), "Sign in required", Toast.LENGTH_SHORT).show();
                        //Opens Main activity and goes to Brew Database Fragment
                        Intent intent = new Intent(getActivity(),MainActivity.class);
                        intent.putExtra("loadDatabase", true);
                        startActivity(intent);

                    }
                }
                //No internet connection
                else {
                    Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Initializes ViewPager and Top Tabs
        mViewPager = view.findViewById(R.id.viewpager);
        if (mViewPager != null) {
            setupViewPager(mViewPager);
        }
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);


        // Only the toolbar and tabs are recoloured here; in light mode the layout's own colours
        // stay.
        if (isDark) {
            mToolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
            tabLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        }

        if (loadPage) {
            // Must follow setupViewPager, because before the adapter is set the pager has no pages
            // to select. For example, loadPageNum 2 opens the third topic tab.
            mViewPager.setCurrentItem(page);
        }
        return view;
    }


    //SETTING UP VIEW PAGER FOR CHAT FRAGMENT
    //Adds Chat Fragments to ViewPager and sets their titles
    private void setupViewPager(ViewPager viewPager){
        // Uses DatabaseFragment's adapter; each TopicFragment gets the same index as its title's
        // position in community_topics_array, which must hold at least three entries or the array
        // lookup throws.
        DatabaseFragment.Adapter adapter = new DatabaseFragment.Adapter(getChildFragmentManager());
        adapter.addFragment(TopicFragment.newInstance(0), getResources().getStringArray(R.array.community_topics_array)[0]);
        adapter.addFragment(TopicFragment.newInstance(1), getResources().getStringArray(R.array.community_topics_array)[1]);
        adapter.addFragment(TopicFragment.newInstance(2), getResources().getStringArray(R.array.community_topics_array)[2]);
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both so that a
     * position picks a matching pair, and the page count follows the fragment list.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the held instance, so the pager shows the very fragment that was added at
            // that position.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }
}

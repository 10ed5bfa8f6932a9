/*
 * Lists every stored Brew from the default Realm in a RecyclerView, sorted by a field chosen from
 * a saved filter preference, and shows a placeholder when there are none. onCreate reads an
 * optional request to scroll to one brew. onCreateView opens the Realm, binds the views, points
 * the activity's floating button at SelectBrewActivity and fills the list through queryBrewList
 * before building the adapter over that same list instance. queryBrewList refills mBrewList in
 * place and notifies the adapter; the adapter's filter callback runs it again, asking for the sort
 * direction to flip. The Realm is closed in onDestroyView.
 */
package calvirix.brewbrewbrew;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Objects;

import calvirix.brewbrewbrew.Helpers.QueryPreferences;

public class FavFragment extends Fragment implements
        RecyclerListFavAdapter.ListAdapterListener {

    /**
     * Opened in each onCreateView and closed in onDestroyView, so it is only usable while the view
     * exists.
     */
    public Realm realm;

    /**
     * Optional bindings: if the layout lacks these ids the fields stay null instead of binding
     * failing.
     */
    @BindView(R.id.recycler_view)
    @Nullable
    RecyclerView mRecyclerView;
    @BindView(R.id.text_view_placeholder)
    @Nullable
    TextView mPlaceHolderTextView;

    private RecyclerListFavAdapter mAdapter;
    /**
     * Never reassigned, only cleared and refilled, so the instance handed to the adapter is the
     * one that gets updated.
     */
    private ArrayList<Brew> mBrewList = new ArrayList<>();
    private FloatingActionButton mFab;
    /**
     * Held only in memory, so a new fragment instance starts descending again.
     */
    private boolean descending = true;
    /**
     * Both come from the arguments in onCreate; locateBrew is cleared after one scroll so a later
     * onCreateView on this instance does not scroll again.
     */
    private boolean locateBrew;
    private String brewIdLocate;
    //newInstance constructor for creating fragment with arguments
    public static FavFragment newInstance(boolean locateBrew, String brewId) {
        FavFragment fragment = new FavFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreate.
        args.putBoolean("locateBrew", locateBrew);
        args.putString("locateBrewID", brewId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter calls this when a filter option is picked; true makes queryBrewList flip the
     * direction before sorting.
     */
    @Override
    public void onClickAtFilterOption(boolean reverseOrder) {
        queryBrewList(reverseOrder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, locateBrew stays false and no scroll happens.
        if (getArguments() != null) {
            locateBrew = getArguments().getBoolean("locateBrew");
            brewIdLocate = getArguments().getString("locateBrewID");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        realm = Realm.getDefaultInstance();
        View view = inflater.inflate(R.layout.fragment_fav, container, false);
        ButterKnife.bind(this, view);

        // The button lives in the hosting activity's layout; requireNonNull throws if the fragment
        // has no activity.
        mFab = Objects.requireNonNull(getActivity()).findViewById(R.id.fab);
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectBrewActivity.class);
                startActivity(intent);
            }
        });

        // On the first view this runs while mAdapter is still null, so no notify happens; the
        // adapter is then built over the already filled list.
        queryBrewList(false);

        // set up the RecyclerView
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        if (mRecyclerView != null) mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new RecyclerListFavAdapter(getActivity(), mBrewList, realm, mFab, this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy (moving toward the end of the list) hides the button, negative shows
                // it, and zero leaves it as is.
                if (dy > 0)
                    //Scrolling downwards
                    mFab.hide();
                else if (dy < 0)
                    //Scrolling upwards
                    mFab.show();
            }
        });

        // Scroll to the requested brew, if any
        if (locateBrew) {
            // If no brew has the requested id, position stays 0.
            int position = 0;
            for (int i = 0; i < mBrewList.size(); i++){
                if (mBrewList.get(i).getId().equals(brewIdLocate)) {
                    position = i;
                    break;
                }
            }

            // A match at index 3 scrolls to position 4; no match scrolls to 1.
            mRecyclerView.smoothScrollToPosition(position+1);
            locateBrew = false;
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Brew objects in mBrewList came from this Realm; the next onCreateView opens a new
        // one and refills the list.
        realm.close();
    }

    public void queryBrewList(boolean shouldReverseOrder) {
        mBrewList.clear();
        String filterBy = QueryPreferences.getFilterBrewType(getActivity());
        //Non-Persisting Order;
        if (shouldReverseOrder) {
            descending = !descending;
        }
        Sort sortOrder;
        if (descending) {
            sortOrder = Sort.DESCENDING;
        } else {
            sortOrder = Sort.ASCENDING;
        }
        //default query everything
        RealmResults<Brew> query = realm.where(Brew.class).findAll();
        switch (filterBy) {
            case "filterBrewCount":
                query = query.sort("brewCount", sortOrder);
                break;
            case "filterBrewRecent":
                query = query.sort("lastBrewed", sortOrder);
                break;
            case "filterBrewName":
                query = query.sort("brewName", sortOrder);
                break;
            case "filterBrewMethod":
                query = query.sort("brewMethod", sortOrder);
                break;
        }
        // Copies the current results into the list; later Realm changes only show after the next
        // call.
        mBrewList.addAll(query);
        // Null only before the adapter exists.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        //Toggle placeholder based on size of array
        if (mPlaceHolderTextView != null) {
            if (mBrewList.isEmpty()) {
                mPlaceHolderTextView.setVisibility(View.VISIBLE);
            } else {
                mPlaceHolderTextView.setVisibility(View.GONE);
            }
        }
    }

}

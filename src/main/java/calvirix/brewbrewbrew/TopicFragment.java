/*
 * Shows one community topic's posts in a RecyclerView. onCreateView reads the page index, uses it
 * to look up the topic name, and runs a one-time Firebase query on that topic sorted by timeStamp.
 * The query's callback refills mPostList and asks the adapter to redraw. The inner adapter reads
 * mPostList directly, and each row's holder keeps the Post it shows so a tap can pass it, with the
 * page index, to TopicDetailsActivity. Posts are read once per view creation, so new posts appear
 * only when the view is built again.
 */
package calvirix.brewbrewbrew;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Lists the posts of one community topic, read from chat/<topic>, newest first. The page is an
 * index into R.array.community_topics_array. A tap opens the post in TopicDetailsActivity.
 */
public class TopicFragment extends Fragment {

    private static final String TAG = "TopicFragment";

    /**
     * Stays 0, the first topic in the array, when the fragment has no arguments.
     */
    private int page = 0;
    /**
     * Shared by the query callback, which refills it, and the adapter, which reads it. Firebase
     * delivers the callback on the main thread, so the two do not race.
     */
    private ArrayList<Post> mPostList = new ArrayList<>();
    private postAdapter mAdapter;

    /**
     * The index must lie within the topics array. An index past its end makes onCreateView throw
     * when it looks the topic up.
     */
    public static TopicFragment newInstance(int page) {
        TopicFragment fragment = new TopicFragment();
        Bundle argument = new Bundle();
        argument.putInt("page", page);
        fragment.setArguments(argument);
        return fragment;
    }

    public TopicFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read before the query below, which needs page to pick the topic.
        if (getArguments() != null) {
            page = getArguments().getInt("page");
        }

        View view = inflater.inflate(R.layout.fragment_topic, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new postAdapter();
        recyclerView.setAdapter(mAdapter);

        // Time stamps are stored negated, so the ascending order of timeStamp is newest first.
        Query query = FirebaseDatabase.getInstance().getReference()
                .child("chat")
                .child(getResources().getStringArray(R.array.community_topics_array)[page])
                .orderByChild("timeStamp");
        // A single-value listener fires once with the whole topic and then detaches. Later posts,
        // votes and comments do not update this list.
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The list lives as long as the fragment, not its view, so clearing it stops a
                // rebuilt view from appending a second copy of every post.
                mPostList.clear();
                // getChildren follows the query's order. Ascending negated stamps put the newest
                // first: a stored -2000 comes before -1000.
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    Post post = postSnapshot.getValue(Post.class);
                    if (post != null) {
                        mPostList.add(post);
                    }
                }
                // Refreshes the whole list, since every position may have changed.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read only logs. The list keeps what it held before, which is empty
                // on a first load.
                Log.d(TAG, "loadPosts:onCancelled:" + databaseError);
            }
        });
        return view;
    }

    /**
     * An inner, non-static class, so the adapter reads the fragment's mPostList and page and its
     * holders can call getActivity and startActivity.
     */
    public class postAdapter extends RecyclerView.Adapter<postAdapter.postViewHolder> {

        public class postViewHolder extends RecyclerView.ViewHolder {
            private TextView titleTextView;
            private TextView postDetailsTextView;
            private TextView messageTextView;
            /**
             * Reset by bindPostItem each time the holder shows another row. The click listener,
             * created once in the constructor, therefore opens the post the row shows now.
             */
            private Post daPost;

            public postViewHolder(View itemView) {
                super(itemView);
                titleTextView = itemView.findViewById(R.id.text_view_title);
                postDetailsTextView = itemView.findViewById(R.id.text_view_user);
                messageTextView = itemView.findViewById(R.id.text_view_message);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                        // TopicDetailsActivity receives the topic index and the Post itself. The
                        // Post travels as a Serializable extra.
                        intent.putExtra("communityPage", page);
                        intent.putExtra("postObject", daPost);
                        startActivity(intent);
                    }
                });
            }

            public void bindPostItem(Post post) {
                daPost = post;
                // Negating the stored value gives back epoch milliseconds: a stored -60000 becomes
                // 60000.
                Date date = new Date(post.getTimeStamp() * -1);
                titleTextView.setText(post.getTitle());
                // PrettyTime renders the time relative to now, for example "2 days ago". It is set
                // after the author name and a bullet.
                postDetailsTextView.setText(post.getOp() + " \u2022 " + new PrettyTime().format(date));
                messageTextView.setText(post.getMessage());
            }
        }

        @NonNull
        @Override
        public postViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The list_item_splash layout must contain the three text views the holder looks up by
            // id.
            return new postViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_splash, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull postViewHolder holder, int position) {
            holder.bindPostItem(mPostList.get(position));
        }

        @Override
        public int getItemCount() {
            // Zero until the query answers, so the list starts out empty.
            return mPostList.size();
        }
    }
}

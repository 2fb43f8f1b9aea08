/*
 * Fills seven lists with blog posts. onCreateView finds the lists and starts a remote config
 * fetch. When the fetch completes, the posts address is saved and loadPosts sends one request per
 * list, each with its own label and the news list with none. Each reply builds that list's adapter
 * on the UI thread and adds it to a shared list of Filterable adapters, which the search box
 * filters on every keystroke. Requests run at once, so adapters arrive in reply order, and each
 * new load resets the shared list.
 */
package app.allseries;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nortanex.MainActivity;
import com.nortanex.Post;
import com.nortanex.PostListResponse;
import com.nortanex.R;
import com.nortanex.RequestAPI;

import java.util.ArrayList;
import java.util.List;

import adapters.FlipperAdapter;
import adapters.NewsAdapter;
import adapters.PostPreviewAdapter;
import adapters.SchoolRomanceAdapter;
import adapters.StartWatchingAdapter;
import adapters.TakeALookAdapter;
import adapters.TrendingAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The default screen: blog posts in one list per post adapter, each list asking the Blogger API
 * for the posts of its own label (the news list for the latest posts). The posts address comes
 * from remote config and is stored in the preferences; the search item filters every list.
 */
public class NewsfeedFragment extends Fragment {

    /**
     * Appended as the key parameter of every posts request.
     */
    static final String API_KEY = "YOUR_API_KEY";

    FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * A zero cache expiration treats any cached config as stale, so each fetch asks the server
     * again.
     */
    long cacheExpiration = 0;

    RecyclerView flipperList, trendingList, takeALookList, schoolRomanceList, startWatchingList, previewList, newsList;
    /**
     * showPosts fills this as replies arrive and loadPosts clears it. A list whose reply has not
     * arrived or failed is missing from it and so is not filtered.
     */
    List<Filterable> adapters = new ArrayList<>();

    // Stores the posts address from remote config, then asks for the posts at that address.
    private void fetchRemoteConfig() {
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The XML defaults give getString a value even when no fetch has ever succeeded.
        firebaseRemoteConfig.setDefaults(R.xml.remote_api_newsandupdate);

        Task<Void> task = firebaseRemoteConfig.fetch(cacheExpiration);
        // Because the listener is scoped to the activity, it is removed when that activity stops.
        task.addOnCompleteListener(requireActivity(), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    firebaseRemoteConfig.activateFetched();
                }
                // after a failed fetch this is the active value or the XML default
                String postsUrl = firebaseRemoteConfig.getString("blogger_api_url");

                // The fragment may be detached by the time the fetch completes. In that case
                // nothing is saved and nothing is loaded.
                if (getActivity() != null) {
                    SharedPreferences.Editor editor = requireActivity()
                            .getSharedPreferences("com.nortanex.newsfeed", Context.MODE_PRIVATE).edit();
                    editor.putString("blogger_api_url", postsUrl);
                    // apply writes to disk in the background but updates the in-memory preferences
                    // at once, so loadPosts right after reads the new address.
                    editor.apply();
                    loadPosts();
                }
            }
        });
    }

    private void loadPosts() {
        // The stored address ends in a path, so the key opens the query string with "?" and each
        // label follows after "&". For example, address A gives A?key=K&labels=Trending for the
        // trending list and A?key=K for the news list.
        String postsUrl = requireActivity().getSharedPreferences("com.nortanex.newsfeed", Context.MODE_PRIVATE)
                .getString("blogger_api_url", "https://www.googleapis.com/blogger/v3/blogs/BLOG_ID/posts/") + "?key=" + API_KEY;
        // Cleared before the new requests, so the search no longer filters adapters from an
        // earlier load alongside the new ones.
        adapters.clear();
        loadPosts(postsUrl + "&labels=Featured", flipperList);
        loadPosts(postsUrl + "&labels=Trending", trendingList);
        loadPosts(postsUrl + "&labels=Take a look", takeALookList);
        loadPosts(postsUrl + "&labels=School Romance", schoolRomanceList);
        loadPosts(postsUrl + "&labels=Start Watching", startWatchingList);
        loadPosts(postsUrl + "&labels=Action", previewList);
        loadPosts(postsUrl, newsList);
    }

    /**
     * The callback keeps hold of list, so each reply lands in the list that asked for it, whatever
     * order the replies come back in.
     */
    private void loadPosts(String url, final RecyclerView list) {
        RequestAPI.getService().getPostList(url).enqueue(new Callback<PostListResponse>() {
            @Override
            public void onResponse(Call<PostListResponse> call, final Response<PostListResponse> response) {
                // Retrofit answers on the main thread only on Android's own VM; the list is
                // filled there in any case.
                list.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been removed while the request ran. Retrofit also
                        // gives a null body for a non-2xx reply; in both cases the list stays
                        // empty.
                        if (isAdded() && response.body() != null) {
                            showPosts(list, response.body().getItems());
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<PostListResponse> call, Throwable t) {
                // A failure is only logged. The list keeps no adapter and stays out of the search
                // filter.
                Log.i("info32", "posts request failed: " + t.getMessage());
            }
        });
    }

    /**
     * The adapter class is picked by comparing the list by identity. Any list not matched, which
     * here is only newsList, gets NewsAdapter. Every class picked here must implement Filterable,
     * or the cast below throws a ClassCastException.
     */
    private void showPosts(RecyclerView list, List<Post> posts) {
        RecyclerView.Adapter adapter;
        if (list == flipperList) {
            adapter = new FlipperAdapter(getActivity(), posts);
        } else if (list == trendingList) {
            adapter = new TrendingAdapter(getActivity(), posts);
        } else if (list == takeALookList) {
            adapter = new TakeALookAdapter(getActivity(), posts);
        } else if (list == schoolRomanceList) {
            adapter = new SchoolRomanceAdapter(getActivity(), posts);
        } else if (list == startWatchingList) {
            adapter = new StartWatchingAdapter(getActivity(), posts);
        } else if (list == previewList) {
            adapter = new PostPreviewAdapter(getActivity(), posts);
        } else {
            adapter = new NewsAdapter(getActivity(), posts);
        }
        list.setAdapter(adapter);
        adapters.add((Filterable) adapter);
    }

    /**
     * The false flag keeps items in normal order rather than reversed.
     */
    private RecyclerView findList(View view, int id, int orientation) {
        RecyclerView list = view.findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), orientation, false));
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newsfeed, container, false);
        MainActivity mainActivity = (MainActivity) requireActivity();
        mainActivity.setActionBarTitle("Newsfeed");

        // "VISIBLE" or "GONE", stored by MainActivity from remote config
        String homeNotice = requireActivity().getSharedPreferences("com.nortanex.notice", Context.MODE_PRIVATE)
                .getString("home_notice", "GONE");
        // A missing value counts as "GONE", so the notice stays hidden until a value is saved.
        view.findViewById(R.id.homenotice).setVisibility(homeNotice.equals("VISIBLE") ? View.VISIBLE : View.GONE);

        flipperList = findList(view, R.id.flipper_list, LinearLayoutManager.HORIZONTAL);
        trendingList = findList(view, R.id.trending_list, LinearLayoutManager.HORIZONTAL);
        takeALookList = findList(view, R.id.takealook_list, LinearLayoutManager.HORIZONTAL);
        schoolRomanceList = findList(view, R.id.schoolromance_list, LinearLayoutManager.HORIZONTAL);
        startWatchingList = findList(view, R.id.startwatching_list, LinearLayoutManager.HORIZONTAL);
        previewList = findList(view, R.id.postpreview_list, LinearLayoutManager.HORIZONTAL);
        newsList = findList(view, R.id.news_list, LinearLayoutManager.VERTICAL);

        // The fetch starts every time the view is created, so coming back to this fragment
        // refetches and reloads all seven lists.
        fetchRemoteConfig();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.example_menu, menu);
        // the newsfeed has nothing to bookmark or refresh; R.id.view is handled by MainActivity
        menu.findItem(R.id.action_bookmark).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);

        // The cast needs the menu's search item to declare a support SearchView as its action
        // view.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each adapter filters its own posts with the same text. Returning false leaves
                // SearchView to its default handling.
                for (Filterable adapter : adapters) {
                    adapter.getFilter().filter(newText);
                }
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }
}

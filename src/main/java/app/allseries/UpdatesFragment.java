/*
 * Lists the newest anime videos. onCreateView only sets up the list. onStart fetches remote
 * config, and when the fetch completes the YouTube API address is saved and a date-ordered
 * YoutubeSearchTask fills the list. The task reads the saved address when it is built, so the save
 * must come first. The search item opens a separate activity.
 */
package app.allseries;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.nortanex.MainActivity;
import com.nortanex.R;
import com.nortanex.SearchForYoutube;

/**
 * Lists the newest anime videos on YouTube. The API address comes from remote config; the search
 * item opens SearchForYoutube.
 */
public class UpdatesFragment extends Fragment {

    /**
     * Set in onCreateView and used by the fetch callback. onStart runs after onCreateView, so the
     * list already exists when the fetch starts.
     */
    RecyclerView videoList;

    FirebaseRemoteConfig firebaseRemoteConfig;
    long cacheExpiration = 0;

    // Fetches the YouTube API address from remote config, stores it in the preferences that
    // SearchFragment and DetailsActivity also read, then lists the videos from it.
    private void fetchRemoteConfig() {
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Developer mode lifts remote config's fetch throttling, so the zero cache expiration
        // below leads to a real fetch each time.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true)
                .build();
        firebaseRemoteConfig.setConfigSettings(configSettings);
        firebaseRemoteConfig.setDefaults(R.xml.remote_api_newsandupdate);

        Task<Void> task = firebaseRemoteConfig.fetch(cacheExpiration);
        // Runs after a failed fetch too: the active value or the XML default is stored then.
        task.addOnCompleteListener(requireActivity(), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    firebaseRemoteConfig.activateFetched();
                }
                // Read after activation, so a successful fetch's value wins over the older one.
                String apiUrl = firebaseRemoteConfig.getString("youtube_api_url");

                if (getActivity() != null) {
                    SharedPreferences.Editor editor = requireActivity()
                            .getSharedPreferences("com.nortanex.youtube", Context.MODE_PRIVATE).edit();
                    editor.putString("youtube_api_url", apiUrl);
                    // apply updates the in-memory preferences at once, so the task built on the
                    // next line already sees the new address.
                    editor.apply();

                    // With saved address A, the task requests A +
                    // "search?part=snippet&type=video&maxResults=50&order=date&q=anime&key=" plus
                    // the key.
                    new YoutubeSearchTask(videoList, "order=date&q=anime").execute();
                }
            }
        });
        // This listener has no activity scope and only logs. The complete listener above still
        // runs after a failure.
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i("info32", "remote config failed");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_videos, container, false);
        ((MainActivity) requireActivity()).setActionBarTitle("Updates");

        videoList = view.findViewById(R.id.videos_list);
        videoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the fragment starts, so each return to it refetches and replaces the
        // list with a new search.
        fetchRemoteConfig();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.example_menu, menu);
        menu.findItem(R.id.action_bookmark).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        // Here the search item only opens SearchForYoutube, so it gets no expanding search box.
        menu.findItem(R.id.action_search).setActionView(null);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(getActivity(), SearchForYoutube.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

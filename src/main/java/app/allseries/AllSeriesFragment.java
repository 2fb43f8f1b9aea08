/*
 * Shows a three-column grid of 42 fixed genres, each pairing a title with a link built from a base
 * URL kept in shared preferences, and an image URL held in a parallel list. Creating the view
 * reads that base URL and fills the grid at once. Starting the fragment then fetches remote config
 * and writes its genre URL value back into the same preferences. Because the fetch runs after the
 * grid is built, a newly fetched base URL only shows up the next time the view is created, and
 * until any value is stored a built-in default is used. A home button swaps this fragment for a
 * home fragment on the back stack.
 */
package app.allseries;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import adapters.BookAdapter;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.nortanex.BookItem;
import com.nortanex.MainActivity;
import com.nortanex.R;

import java.util.ArrayList;
import java.util.List;

public class AllSeriesFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView before loadGenres runs; setupRecyclerView dereferences it, so that
     * order must hold.
     */
    RecyclerView recyclerView;
    /**
     * Replaced with a fresh list on every loadGenres call, so the adapter always gets the list
     * built in that call rather than one that keeps growing.
     */
    List<BookItem> genres = new ArrayList<>();

    /**
     * Parallel to genres: the image at index i belongs to the genre at index i, so both lists must
     * gain entries in the same order and stay the same length.
     */
    private ArrayList<String> mImageUrls = new ArrayList<>();

    FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Passed to fetch as seconds; zero counts any cached values as already expired, so each fetch
     * asks the server again instead of reusing a cached result.
     */
    long cacheExpiration = 0;

    BookAdapter adapter;

    // Fetches the genre base URL from remote config and stores it in the preferences.
    private void fetchRemoteConfig() {
        // onStart already checks isAdded, but the repeated check keeps the method from calling
        // requireActivity on a detached fragment if it is called from elsewhere.
        if (isAdded()) {
            firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(true)
                    .build();
            firebaseRemoteConfig.setConfigSettings(configSettings);
            // These XML defaults are what getString returns for a key until a fetched value has
            // been activated.
            firebaseRemoteConfig.setDefaults(R.xml.remote_api_newsandupdate);

            Task<Void> task = firebaseRemoteConfig.fetch(cacheExpiration);
            // Registering with the activity ties this listener to the activity lifecycle, so the
            // library drops it when the activity stops and the callback cannot run on a stopped
            // screen.
            task.addOnCompleteListener(requireActivity(), new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // Fetched values only become visible to getString after activation, so a
                    // failed fetch leaves the previously active or default value in place.
                    if (task.isSuccessful()) {
                        firebaseRemoteConfig.activateFetched();
                    }

                    // Read whether or not the fetch succeeded, so on failure the last active value
                    // or the XML default is written to the preferences instead.
                    String genreUrl = firebaseRemoteConfig.getString("allseries_genreurl");

                    // The task can finish after the fragment has been detached; requireActivity
                    // would then throw IllegalStateException, so the null check guards the write.
                    if (getActivity() != null) {
                        SharedPreferences.Editor editor = requireActivity()
                                .getSharedPreferences("com.nortanex.allseries", Context.MODE_PRIVATE).edit();

                        editor.putString("allseries_genreurl", genreUrl);
                        // apply writes asynchronously and never blocks the main thread; the stored
                        // value is read by loadGenres the next time the view is created, not
                        // during this visit.
                        editor.apply();

                    }

                }
            });
            // This listener is not activity-scoped, so it may still run after the screen stops; it
            // only logs, so nothing depends on the fragment being attached.
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.i("info32", "remote config failed");
                }
            });

        }


    }

    // Builds the genre list from the stored base URL, with one image URL per genre.
    private void loadGenres() {
        // Falls back to the hard-coded base URL when nothing has been stored yet, for example on
        // the first launch before any fetch has completed.
        String genreurl = requireActivity().getSharedPreferences("com.nortanex.allseries", Context.MODE_PRIVATE).getString("allseries_genreurl", "https://9anime.to/genre/");

        // Both lists are rebuilt together so indexes line up for the adapter; clearing only one
        // would shift every image onto the wrong genre.
        genres = new ArrayList<>();
        mImageUrls = new ArrayList<>();
        // Each link is the base URL plus a lowercase, hyphenated slug with no separator added, so
        // the base must already end with a slash. With the default base, "Martial Arts" further
        // down becomes the default base followed by "martial-arts".
        genres.add(new BookItem("Action", genreurl + "action", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Faction.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Adventure", genreurl + "adventure", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fadventure.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Cars", genreurl + "cars", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fcars.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Comedy", genreurl + "comedy", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fcomedy.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Dementia", genreurl + "dementia", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fdementia.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Demons", genreurl + "demons", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fdemons.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Drama", genreurl + "drama", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fdrama.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Ecchi", genreurl + "ecchi", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fecchi.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Fantasy", genreurl + "fantasy", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Ffantasy.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Game", genreurl + "game", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fgame.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Harem", genreurl + "harem", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fharem.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Historical", genreurl + "historical", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fhistorical.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Horror", genreurl + "horror", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fhorror.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Josei", genreurl + "josei", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fjosei.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Kids", genreurl + "kids", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fkids.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Magic", genreurl + "magic", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fmagic.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Martial Arts", genreurl + "martial-arts", "Categorie Book", "Description book", R.drawable.logo));
        // The image file name here does not use the same hyphenation as the link slug on the line
        // above, so the two cannot be derived from each other.
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fmartialarts.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Mecha", genreurl + "mecha", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fmecha.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Military", genreurl + "military", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fmilitary.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Music", genreurl + "music", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fmusic.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Mystery", genreurl + "mystery", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fmystery.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Parody", genreurl + "parody", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fparody.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Police", genreurl + "police", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fpolice.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Psychological", genreurl + "psychological", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fpsychological.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Romance", genreurl + "romance", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fromance.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Samurai", genreurl + "samurai", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fsamurai.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("School", genreurl + "school", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fschool.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Sci-Fi", genreurl + "sci-fi", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fsci-fi.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Seinen", genreurl + "seinen", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fseinen.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Shoujo", genreurl + "shoujo", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fshoujo.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Shoujo Ai", genreurl + "shoujo-ai", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fshoujo-ai.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Shounen", genreurl + "shounen", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fshounen.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Shounen Ai", genreurl + "shounen-ai", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fshounen-ai.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Slice of Life", genreurl + "slice-of-life", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fslice-of-life.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Space", genreurl + "space", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fspace.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Sports", genreurl + "sports", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fsports.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Super Power", genreurl + "super-power", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fsuper-power.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Supernatural", genreurl + "supernatural", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fsupernatural.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Thriller", genreurl + "thriller", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fthriller.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Vampire", genreurl + "vampire", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fvampire.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Yaoi", genreurl + "yaoi", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fyaoi.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        genres.add(new BookItem("Yuri", genreurl + "yuri", "Categorie Book", "Description book", R.drawable.logo));
        mImageUrls.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Anime%2Fyuri.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");




        // Runs only after both lists are complete, because the adapter is built from the current
        // list references and nothing else tells it the data changed.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // With three columns the 42 genres fill exactly 14 rows.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // A new adapter is made on each call rather than reusing the field, so the grid always
        // shows the lists that loadGenres just built.
        adapter = new BookAdapter(getActivity(), genres, mImageUrls);
        recyclerView.setAdapter(adapter);



    }

    @Override
    public void onClick(View v) {
        // Only the nav_home view is registered with this listener in onCreateView, so that id
        // decides which fragment replaces this one.
        Fragment fragment = null;

        if (v.getId() == R.id.nav_home) {
            fragment = new HomeFragment();
        }

        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes this fragment from the container and adds the new one in a single
        // transaction.
        transaction.replace(R.id.containt, fragment);
        // Adding the transaction to the back stack lets the back button restore this fragment.
        transaction.addToBackStack(null);
        transaction.commit();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No state is restored here; the genre list is rebuilt from preferences each time the view
        // is created.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_allseries, container, false);
        // The cast throws ClassCastException if the host activity is not a MainActivity, so this
        // fragment can only be shown inside one.
        MainActivity mainActivity = (MainActivity) requireActivity();
        mainActivity.setActionBarTitle("All Series");

        recyclerView = view.findViewById(R.id.recyclerview_id);
        // Wires the home button to onClick; this fragment itself acts as the listener.
        view.findViewById(R.id.nav_home).setOnClickListener(this);



        // Fills the grid right away from whatever base URL is already stored, without waiting for
        // the remote config fetch started in onStart.
        loadGenres();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // All view setup already happens in onCreateView, so nothing more is needed here.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        // onStart runs after onCreateView, so the fetch always begins after the grid has been
        // built from the stored value, and it repeats each time the fragment becomes visible
        // again.
        if (isAdded()) {
            fetchRemoteConfig();

        }
        // The base class call comes after the fetch starts; the fetch runs asynchronously, so
        // neither order delays the other.
        super.onStart();
    }
}

/*
 * Shows a search screen whose submitted query is appended to a stored search URL for the chosen
 * site and opened in Browser, with a notice panel above it driven by Firebase Remote Config.
 * onCreate binds the views and starts the config fetch, whose completion callback fills in the
 * notice text, image, button targets, visibility and background. The options menu lists six sites
 * read from the "com.nortanex.main" preferences. Picking a site saves its key and recreates the
 * activity, so onCreateOptionsMenu runs again and copies that site's search URL into "WebUrl".
 * onQueryTextSubmit reads that value back.
 */
package com.nortanex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class Search extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Notice views bound in onCreate; the remote config callback writes them, so it relies on
     * onCreate having run first.
     */
    TextView noticeTitle, noticeTitleDes, noticeReadButton, noticeWatchButton;
    LinearLayout layoutBelowSearch;
    RelativeLayout noticeSearchLayout;
    ImageView noticeImage;

    /**
     * Assigned in fetchRemoteConfig and read again inside its completion callback.
     */
    FirebaseRemoteConfig remoteConfig;
    /**
     * Passed to fetch as the cache lifetime in seconds; zero asks for fresh values on every fetch
     * instead of reusing cached ones.
     */
    long cacheExpiration = 0;

    @Override
    public void onBackPressed() {
        // finish() and the zero transition run after the default back handling so the screen
        // closes with no exit animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(0, 0);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate to suppress the enter animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.searchview);

        // The Up arrow is only enabled on KitKat and later; below that the bar keeps its title and
        // colours but shows no Up button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        // A white ColorDrawable fills the icon slot, so no launcher icon shows next to the title.
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(R.color.white)));
        getSupportActionBar().setTitle("Nortanex");


        SearchView searchView = findViewById(R.id.simpleSearchView);
        // This activity handles both submit and text-change events for the search box.
        searchView.setOnQueryTextListener(this);

        noticeSearchLayout = findViewById(R.id.relativelayout_noticesearch);
        noticeTitle = findViewById(R.id.nortanex_watchanimesearch_noticetitle);
        noticeTitleDes = findViewById(R.id.nortanex_watchanimesearch_noticetitledes);
        noticeImage = findViewById(R.id.nortanex_watchanimesearch_noticeimage);
        noticeReadButton = findViewById(R.id.nortanex_watchanimesearch_noticeread);
        noticeWatchButton = findViewById(R.id.nortanex_watchanimesearch_noticewatch);
        // The notice block whose visibility the remote "notice_search" value toggles; the
        // background colour goes on noticeSearchLayout instead.
        layoutBelowSearch = findViewById(R.id.layoutbelowsearch);

        //remote config fetch notice
        fetchRemoteConfig();


    }

    private void fetchRemoteConfig() {

        //settings and defaults
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Developer mode is enabled on the settings, which together with the zero cache lifetime
        // allows repeated fetches while testing.
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        builder.setDeveloperModeEnabled(true);
        FirebaseRemoteConfigSettings settings1 = builder.build();
        remoteConfig.setConfigSettings(settings1);
        // Defaults come from the XML resource, so the notice can still be filled when no fetch has
        // ever succeeded.
        remoteConfig.setDefaults(R.xml.remote_notice);


        // Start loading remote config data
        Task<Void> task = remoteConfig.fetch(cacheExpiration);
        // The listener is tied to this activity, so Tasks drops it when the activity stops and the
        // callback does not touch views of a stopped screen. onComplete also fires after a failed
        // fetch.
        task.addOnCompleteListener(Search.this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {

                // Only a successful fetch is activated. After a failure the reads below return the
                // last activated values or the XML defaults.
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();  //activate fetched data
                }

                //get notice strings
                String noticeSearch = remoteConfig.getString("notice_search");
                String noticeBackGroundColor = remoteConfig.getString("notice_searchbackgroundcolor");
                String noticeSearchTitle = remoteConfig.getString("notice_searchtitle");
                String noticeSearchTitleDes = remoteConfig.getString("notice_searchtitledes");
                String noticeSearchImage = remoteConfig.getString("notice_searchimage");
                String noticeSearchReadButton = remoteConfig.getString("notice_searchbluetextbtn");
                String noticeSearchWatchButton = remoteConfig.getString("notice_searchbluebackgroundbtn");
                String noticeSearchReadUrl = remoteConfig.getString("notice_searchbluetextbtnurl");
                String noticeSearchWatchUrl = remoteConfig.getString("notice_searchbluebackgroundbtnurl");

                noticeTitle.setText(noticeSearchTitle);
                noticeTitleDes.setText(noticeSearchTitleDes);

                //load image, the signature changes every day so a new image gets loaded
                RequestOptions requestOptions1 = new RequestOptions()
                        .signature(new ObjectKey(System.currentTimeMillis() / (24 * 60 * 60 * 1000)));
                // The signature key is the whole number of days since the epoch (ms / 86,400,000).
                // For example, 172,800,000 ms gives key 2, so Glide reuses its cached image all
                // day and fetches again once the day number changes.
                Glide.with(Search.this).load(noticeSearchImage).apply(requestOptions1).into(noticeImage);

                noticeReadButton.setText(noticeSearchReadButton);
                noticeWatchButton.setText(noticeSearchWatchButton);


                //onclick listeners
                noticeReadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent readMore = new Intent(Search.this, DetailActivity.class);
                        readMore.putExtra("url", noticeSearchReadUrl);
                        startActivity(readMore);
                    }
                });
                noticeWatchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent watchNow = new Intent(Search.this, Browser.class);
                        watchNow.putExtra("url", noticeSearchWatchUrl);
                        startActivity(watchNow);
                    }
                });

                //check for visibility and background color
                if (noticeSearch.equals("VISIBLE")) {
                    layoutBelowSearch.setVisibility(View.VISIBLE);
                    if (noticeBackGroundColor.equals("white")) {
                        noticeSearchLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    } else if (noticeBackGroundColor.equals("noticeback")) {
                        noticeSearchLayout.setBackgroundColor(getResources().getColor(R.color.noticeback));
                    }
                } else if (noticeSearch.equals("GONE")) {
                    layoutBelowSearch.setVisibility(View.GONE);
                }

            }

        });


        // Only logs. The complete listener above still runs on failure and fills the notice from
        // defaults.
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i("info32", "remote config failed");
            }
        });

    }


    /**
     * Builds the site menu from titles in "com.nortanex.main"; a missing title key gives a null
     * title. It also stores the chosen site's search URL, so WebUrl is only refreshed when the
     * menu is created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.madeforbookmark, menu);
        // The menu resource also holds a bookmark item, which is hidden on this screen.
        menu.findItem(R.id.bookmarkview).setVisible(false);

        String siteNameOne, siteNameTwo, siteNameThree, siteNameFour, siteNameFive, siteNameSix,
                SiteSearchOne, SiteSearchTwo, SiteSearchThree, SiteSearchFour, SiteSearchFive, SiteSearchSix;
        SharedPreferences mainPreferences;

        //site name
        mainPreferences = getSharedPreferences("com.nortanex.main", MODE_PRIVATE);
        siteNameOne = mainPreferences.getString("watchanimesitename1", null);
        siteNameTwo = mainPreferences.getString("watchanimesitename2", null);
        siteNameThree = mainPreferences.getString("watchanimesitename3", null);
        siteNameFour = mainPreferences.getString("watchanimesitename4", null);
        siteNameFive = mainPreferences.getString("watchanimesitename5", null);
        siteNameSix = mainPreferences.getString("watchanimesitename6", null);


        SiteSearchOne = mainPreferences.getString("watchanimesitesearch1", null);
        SiteSearchTwo = mainPreferences.getString("watchanimesitesearch2", null);
        SiteSearchThree = mainPreferences.getString("watchanimesitesearch3", null);
        SiteSearchFour = mainPreferences.getString("watchanimesitesearch4", null);
        SiteSearchFive = mainPreferences.getString("watchanimesitesearch5", null);
        SiteSearchSix = mainPreferences.getString("watchanimesitesearch6", null);


        // Titles pair up by position: name key 1 goes to the first item, through name key 6 on the
        // last.
        MenuItem nine = menu.findItem(R.id.nineanime);
        nine.setTitle(siteNameOne);
        MenuItem gogo = menu.findItem(R.id.gogoanime);
        gogo.setTitle(siteNameTwo);
        MenuItem dao = menu.findItem(R.id.animedao);
        dao.setTitle(siteNameThree);
        MenuItem heaven = menu.findItem(R.id.animeheaven);
        heaven.setTitle(siteNameFour);
        MenuItem chiaa = menu.findItem(R.id.chiaanime);
        chiaa.setTitle(siteNameFive);
        MenuItem watchcartoon = menu.findItem(R.id.watchcartoon);
        watchcartoon.setTitle(siteNameSix);

        SharedPreferences siteSaved = getSharedPreferences("com.nortanex.search",
                0);
        // With no saved choice the first site is assumed, so a fresh install checks that item and
        // stores its search URL.
        String valueSite = siteSaved.getString("SearchView", "nineanime");

        // Each case checks the matching item and saves the paired search URL under "WebUrl". A
        // saved value matching no case checks nothing and leaves the previous "WebUrl" in place.
        switch (valueSite){
            case "nineanime":
                nine.setChecked(true);
                SharedPreferences eighananimeString = getSharedPreferences("com.nortanex.websearch", MODE_PRIVATE);
                SharedPreferences.Editor ninevalue = eighananimeString.edit();
                ninevalue.putString("WebUrl", SiteSearchOne);
                ninevalue.apply();
                break;

            case "gogoanime":
                gogo.setChecked(true);
                SharedPreferences gogoanimeString = getSharedPreferences("com.nortanex.websearch", MODE_PRIVATE);
                SharedPreferences.Editor gogovalue = gogoanimeString.edit();
                gogovalue.putString("WebUrl", SiteSearchTwo);
                gogovalue.apply();
                break;

            case "animedao":
                dao.setChecked(true);
                SharedPreferences animedaoString = getSharedPreferences("com.nortanex.websearch", MODE_PRIVATE);
                SharedPreferences.Editor daovalue = animedaoString.edit();
                daovalue.putString("WebUrl", SiteSearchThree);
                daovalue.apply();
                break;

            case "animeheaven":
                heaven.setChecked(true);
                SharedPreferences animeHeavenString = getSharedPreferences("com.nortanex.websearch", MODE_PRIVATE);
                SharedPreferences.Editor heavenvalue = animeHeavenString.edit();
                heavenvalue.putString("WebUrl", SiteSearchFour);
                heavenvalue.apply();
                break;

            case "chiaanime":
                chiaa.setChecked(true);
                SharedPreferences chiaNimeString = getSharedPreferences("com.nortanex.websearch", MODE_PRIVATE);
                SharedPreferences.Editor chianimevalue = chiaNimeString.edit();
                chianimevalue.putString("WebUrl", SiteSearchFive);
                chianimevalue.apply();
                break;

            case "watchcartoon":
                watchcartoon.setChecked(true);
                SharedPreferences watchCartoon = getSharedPreferences("com.nortanex.websearch", MODE_PRIVATE);
                SharedPreferences.Editor watchcartoonvalue = watchCartoon.edit();
                watchcartoonvalue.putString("WebUrl", SiteSearchSix);
                watchcartoonvalue.apply();
                break;

        }


        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every site case saves its key under "SearchView" and calls recreate(). The toggled check
        // mark is thrown away with the old menu. The rebuilt menu re-checks the saved item and
        // rewrites "WebUrl". For example, picking the second item saves "gogoanime", and after
        // recreate "WebUrl" holds "watchanimesitesearch2".
        switch (item.getItemId()) {

            case R.id.nineanime:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);

                SharedPreferences saveTheSite = getSharedPreferences("com.nortanex.search",
                        0);

                SharedPreferences.Editor editatoranime= saveTheSite.edit();
                editatoranime.putString("SearchView", "nineanime");
                // apply() puts the value in the in-memory preferences at once, so the recreated
                // activity reads the new choice even if the disk write is still pending.
                editatoranime.apply();
                recreate();
                return true;

            case R.id.gogoanime:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);

                SharedPreferences savetheSite1 = getSharedPreferences("com.nortanex.search",
                        0);

                SharedPreferences.Editor editatorgogo= savetheSite1.edit();
                editatorgogo.putString("SearchView", "gogoanime");
                // commit() writes to disk synchronously before recreate().
                editatorgogo.commit();
                recreate();
                return true;

            case R.id.chiaanime:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);

                SharedPreferences savetheSite2 = getSharedPreferences("com.nortanex.search",
                        0);

                SharedPreferences.Editor editatorchiaanime= savetheSite2.edit();
                editatorchiaanime.putString("SearchView", "chiaanime");
                editatorchiaanime.commit();
                recreate();
                return true;

            case R.id.animedao:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);

                SharedPreferences savetheSite3 = getSharedPreferences("com.nortanex.search",
                        0);

                SharedPreferences.Editor editatoranimedao= savetheSite3.edit();
                editatoranimedao.putString("SearchView", "animedao");
                editatoranimedao.commit();
                recreate();
                return true;

            case R.id.animeheaven:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);

                SharedPreferences savetheSite4 = getSharedPreferences("com.nortanex.search",
                        0);

                SharedPreferences.Editor editatoranimeheaven= savetheSite4.edit();
                editatoranimeheaven.putString("SearchView", "animeheaven");
                editatoranimeheaven.commit();
                recreate();
                return true;

            case R.id.watchcartoon:
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);

                SharedPreferences savetheSite5 = getSharedPreferences("com.nortanex.search",
                        0);

                SharedPreferences.Editor editatorwatchcartoon= savetheSite5.edit();
                editatorwatchcartoon.putString("SearchView", "watchcartoon");
                editatorwatchcartoon.commit();
                recreate();
                return true;
            // Items outside the six sites, including Up, fall through to the default handling.
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * The query is appended to WebUrl URL-encoded (UTF-8). With no stored URL, the
     * concatenation gives "null" followed by the query.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        SharedPreferences savedWebUrl = getSharedPreferences("com.nortanex.websearch",
                0);
        String WebUrl = savedWebUrl.getString("WebUrl", null);

        Intent searchNow = new Intent(this, Browser.class);
        // For example, the query "one piece" is appended as "one%20piece".
        searchNow.putExtra("url", WebUrl + Uri.encode(query));
        startActivity(searchNow);

        // Returning false lets the SearchView also run its default submit action after Browser is
        // started.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // No live filtering; returning false leaves text changes to the SearchView's default
        // behaviour.
        return false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes the activity, with no animation, instead of navigating to a parent. Returning
        // true marks the event handled.
        finish();
        overridePendingTransition(0, 0);
        return true;
    }


}

/*
 * Builds the app's main screen: before inflating it applies the theme saved under "theme", then
 * sends signed-out users who have not chosen to skip to LogInForm while still adding the news feed
 * underneath. It wires the drawer, the dark-mode switch in the drawer, the settings and Facebook
 * buttons, and dialogs that ask signed-out users to log in for the gated items. State is shared
 * only through SharedPreferences files: "switch" holds the switch position, "Authentication.login"
 * the skip flag, and the two Remote Config fetches fill the others. onCreate starts both fetches
 * and then calls checkForUpdate, which only reads what an earlier fetch stored.
 */
package com.nortanex;

import Authentication.LogInForm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.allseries.AllSeriesFragment;
import app.allseries.HomeFragment;
import app.allseries.NewsfeedFragment;
import app.allseries.UpdatesFragment;

/**
 * Hosts the navigation drawer and fills R.id.containt with the screen chosen there. It copies
 * Remote Config values into SharedPreferences: news and update values go to
 * "com.nortanex.notice", and settings go to "com.nortanex.main", which also holds the "theme"
 * key read in onCreate.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Initial toolbar text set in onCreate; setActionBarTitle changes the toolbar directly and
     * never writes back to this field.
     */
    String title ="Newsfeed";
    /**
     * Both image buttons are looked up in onCreate after setContentView, so they are null before
     * that.
     */
    ImageView settingsButton;
    ImageView facebookButton;

    /**
     * Used as the browser fallback and, wrapped in an app link, by getFacebookUrl; public static
     * and not final, so any code can change the target before the button is tapped.
     */
    public static String facebookUrl = "https://www.facebook.com/examplepage/";
    public static String facebookPageName = "ExamplePage";

    /**
     * Both fields end up holding the same FirebaseRemoteConfig.getInstance() singleton, so config
     * settings and activated values are shared by the two fetch methods.
     */
    FirebaseRemoteConfig remoteSettingsConfig;
    FirebaseRemoteConfig remoteNewsConfig;

    /**
     * Kept as a field so the Cancel listener can reach the dialog; it is assigned before show, so
     * it is set by the time a button can be tapped.
     */
    AlertDialog updateDialog;
    /**
     * Zero seconds as the fetch cache expiry means any cached result counts as expired, so each
     * fetch asks the server again.
     */
    long cacheExpiration = 0;

    /**
     * Fetches the notice and update parameters and stores them under the same key names in
     * "com.nortanex.notice". This runs only from onCreate. The fetch is asynchronous, so
     * checkForUpdate later in onCreate reads what an earlier launch stored, and a newly published
     * update shows on the next creation.
     */
    private void fetchNewsConfig()  {
    // The instance is fetched again on every call rather than once, which the shared singleton
    // makes harmless.
    remoteNewsConfig = FirebaseRemoteConfig.getInstance();

        // Developer mode is what lets this legacy API run repeated fetches with a zero expiry
        // without being throttled.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true)
                .build();

        remoteNewsConfig.setConfigSettings(configSettings);
        // These XML defaults are what getString returns for a key that no activated fetch has
        // supplied; a key found nowhere comes back as an empty string, which is then stored as is.
        remoteNewsConfig.setDefaults(R.xml.remote_api_newsandupdate);

        Task<Void> fetchTask =
                remoteNewsConfig.fetch(cacheExpiration);
            // Registered with the activity, so the listener is dropped when the activity stops; a
            // fetch that finishes after that stores nothing.
            fetchTask.addOnCompleteListener(MainActivity.this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                // onComplete runs on failure too; only a successful fetch is activated, and
                // otherwise the copy below uses whatever values were already active or the
                // defaults.
                if (task.isSuccessful()) {
                    remoteNewsConfig.activateFetched();

                }
                    // Read after activation, so a successful fetch gives the new values in this
                    // same callback.
                    final String homeNotice = remoteNewsConfig.getString("home_notice");
                    final String updateNotice = remoteNewsConfig.getString("update_notice");

                    final String updateVersion = remoteNewsConfig.getString("update_version");
                    final String updateUrl = remoteNewsConfig.getString("update_url");

                    final SharedPreferences PreferenceSettings = getSharedPreferences("com.nortanex.notice", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = PreferenceSettings.edit();
                    editor.putString("home_notice", homeNotice);
                    editor.putString("update_notice", updateNotice);
                    editor.putString("update_version", updateVersion);
                    editor.putString("update_url", updateUrl);
                    // apply updates the in-memory preferences at once and writes the file in the
                    // background, so later reads in this process see the values even before the
                    // disk write ends.
                    editor.apply();
                }
            });
        // Only logs; the complete listener above still runs for the failed task and stores the
        // current values.
        fetchTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.i("info32", "remote config failed");
            }
        });

    }

    private String getFacebookUrl() {
        PackageManager packageManager = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // the catch below turns into the plain web link.
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + facebookUrl;
            } else {
                return "fb://page/" + facebookPageName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return facebookUrl;
        }
    }
    /**
     * Reads only the stored notice values, never the network; with nothing stored the defaults
     * "GONE" and "1.1" keep the dialog hidden.
     */
    private void checkForUpdate() {
        SharedPreferences Main = getSharedPreferences("com.nortanex.notice", Context.MODE_PRIVATE);
        final String updateNotice = Main.getString("update_notice", "GONE");
        final String updateVersion = Main.getString("update_version", "1.1");
        // Plain string comparison: update_notice "VISIBLE" with update_version "1.2" shows the
        // dialog, while "VISIBLE" with "1.1" or "GONE" with anything does not; any version text
        // other than exactly "1.1" passes.
        if(updateNotice.equals("VISIBLE") && !updateVersion.equals("1.1") ) {
            showUpdateDialog();
        }

    }
    /**
     * Builds and shows the update dialog from the stored notice values, and is called only when
     * checkForUpdate's test passes.
     */
    private void showUpdateDialog() {

        // Wrapping the activity in MyDialogTheme styles just this dialog, not the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyDialogTheme));
        builder.setTitle("App Version");
        SharedPreferences Main = getSharedPreferences("com.nortanex.notice", Context.MODE_PRIVATE);
        String updateVersion = Main.getString("update_version", "1.1");
        // The URL is read once, when the dialog is built, and captured as final for the button
        // listener, so a later fetch does not change where this dialog sends the user.
        final String updateUrl = Main.getString("update_url", null);
        // The installed version text is the same "1.1" literal that checkForUpdate compares
        // against, so the two must be changed together.
        builder.setMessage("Installed app version : 1.1" + System.getProperty("line.separator")
                + "Latest version " + updateVersion + " is now available in Play Store");


        // Hands the stored URL to whichever app handles ACTION_VIEW for its scheme.
        builder.setPositiveButton("UPDATE NOW", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(updateUrl));
                startActivity(intent);
            }
        });


        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses through the field set at create time.
                updateDialog.dismiss();
            }
        });
        updateDialog = builder.create();

        updateDialog.show();
    }

/**
 * Fetches the settings parameters and stores them in "com.nortanex.main". This runs from
 * onCreate and again from every onResume, so a normal launch fetches twice. Each call registers
 * its own listeners.
 */
private void fetchSettingsConfig()  {
    // Same setup as fetchNewsConfig, but with the settings defaults from R.xml.remote_settings.
    remoteSettingsConfig = FirebaseRemoteConfig.getInstance();
    FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(true)
            .build();
    remoteSettingsConfig.setConfigSettings(configSettings);
    remoteSettingsConfig.setDefaults(R.xml.remote_settings);

    Task<Void> fetchTask =
            remoteSettingsConfig.fetch(cacheExpiration);
        // Bound to the activity like the news listener, so the callback is dropped once the
        // activity stops.
        fetchTask.addOnCompleteListener(MainActivity.this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // The values below are copied whether or not this fetch succeeded; on failure they
                // are the previously active ones or the defaults.
                if (task.isSuccessful()) {
                    Log.i("1212", "remote config succeeded");

                    remoteSettingsConfig.activateFetched();
                }
                final String nortanexProblem = remoteSettingsConfig.getString("nortanex_problem");

                // Eight slider entries, each with an image value and a separate URL value, are all
                // copied even if fewer are in use.
                final String nortanexSliderno = remoteSettingsConfig.getString("nortanex_sliderno");
                final String nortanexSlider1= remoteSettingsConfig.getString("nortanex_slider1");
                final String nortanexSlider2= remoteSettingsConfig.getString("nortanex_slider2");
                final String nortanexSlider3= remoteSettingsConfig.getString("nortanex_slider3");
                final String nortanexSlider4= remoteSettingsConfig.getString("nortanex_slider4");
                final String nortanexSlider5= remoteSettingsConfig.getString("nortanex_slider5");
                final String nortanexSlider6= remoteSettingsConfig.getString("nortanex_slider6");
                final String nortanexSlider7= remoteSettingsConfig.getString("nortanex_slider7");
                final String nortanexSlider8= remoteSettingsConfig.getString("nortanex_slider8");

                final String sliderUrl1 = remoteSettingsConfig.getString("slider1_url");
                final String sliderUrl2 = remoteSettingsConfig.getString("slider2_url");
                final String sliderUrl3 = remoteSettingsConfig.getString("slider3_url");
                final String sliderUrl4 = remoteSettingsConfig.getString("slider4_url");
                final String sliderUrl5 = remoteSettingsConfig.getString("slider5_url");
                final String sliderUrl6 = remoteSettingsConfig.getString("slider6_url");
                final String sliderUrl7 = remoteSettingsConfig.getString("slider7_url");
                final String sliderUrl8 = remoteSettingsConfig.getString("slider8_url");

                final String nortanexSite1 = remoteSettingsConfig.getString("nortanex_site1");
                final String nortanexSitelogo1 = remoteSettingsConfig.getString("nortanex_sitelogo1");
                final String nortanexSitename1 = remoteSettingsConfig.getString("nortanex_sitename1");

                final String nortanexSite2 = remoteSettingsConfig.getString("nortanex_site2");
                final String nortanexSitelogo2 = remoteSettingsConfig.getString("nortanex_sitelogo2");
                final String nortanexSitename2 = remoteSettingsConfig.getString("nortanex_sitename2");

                final String nortanexSite3 = remoteSettingsConfig.getString("nortanex_site3");
                final String nortanexSitelogo3 = remoteSettingsConfig.getString("nortanex_sitelogo3");
                final String nortanexSitename3 = remoteSettingsConfig.getString("nortanex_sitename3");

                final String nortanexSite4 = remoteSettingsConfig.getString("nortanex_site4");
                final String nortanexSitelogo4 = remoteSettingsConfig.getString("nortanex_sitelogo4");
                final String nortanexSitename4 = remoteSettingsConfig.getString("nortanex_sitename4");

                final String nortanexSite5 = remoteSettingsConfig.getString("nortanex_site5");
                final String nortanexSitelogo5 = remoteSettingsConfig.getString("nortanex_sitelogo5");
                final String nortanexSitename5 = remoteSettingsConfig.getString("nortanex_sitename5");

                final String nortanexSite6 = remoteSettingsConfig.getString("nortanex_site6");
                final String nortanexSitelogo6 = remoteSettingsConfig.getString("nortanex_sitelogo6");
                final String nortanexSitename6 = remoteSettingsConfig.getString("nortanex_sitename6");

                final String nortanexSite7 = remoteSettingsConfig.getString("nortanex_site7");
                final String nortanexSitelogo7 = remoteSettingsConfig.getString("nortanex_sitelogo7");
                final String nortanexSitename7 = remoteSettingsConfig.getString("nortanex_sitename7");

                // Sites 8 to 21 are read with no logo or name partner.
                final String nortanexSite8 = remoteSettingsConfig.getString("nortanex_site8");
                final String nortanexSite9 = remoteSettingsConfig.getString("nortanex_site9");
                final String nortanexSite10 = remoteSettingsConfig.getString("nortanex_site10");
                final String nortanexSite11 = remoteSettingsConfig.getString("nortanex_site11");
                final String nortanexSite12 = remoteSettingsConfig.getString("nortanex_site12");
                final String nortanexSite13 = remoteSettingsConfig.getString("nortanex_site13");
                final String nortanexSite14 = remoteSettingsConfig.getString("nortanex_site14");
                final String nortanexSite15 = remoteSettingsConfig.getString("nortanex_site15");
                final String nortanexSite16 = remoteSettingsConfig.getString("nortanex_site16");
                final String nortanexSite17 = remoteSettingsConfig.getString("nortanex_site17");
                final String nortanexSite18 = remoteSettingsConfig.getString("nortanex_site18");
                final String nortanexSite19 = remoteSettingsConfig.getString("nortanex_site19");
                final String nortanexSite20 = remoteSettingsConfig.getString("nortanex_site20");
                final String nortanexSite21 = remoteSettingsConfig.getString("nortanex_site21");

                final String nortanexSitesearch1 = remoteSettingsConfig.getString("nortanex_sitesearch1");
                final String nortanexSitesearch2 = remoteSettingsConfig.getString("nortanex_sitesearch2");
                final String nortanexSitesearch3 = remoteSettingsConfig.getString("nortanex_sitesearch3");
                final String nortanexSitesearch4 = remoteSettingsConfig.getString("nortanex_sitesearch4");
                final String nortanexSitesearch5 = remoteSettingsConfig.getString("nortanex_sitesearch5");
                final String nortanexSitesearch6 = remoteSettingsConfig.getString("nortanex_sitesearch6");

                // The editor changes only the keys put below, so "theme" in this same file
                // survives. Key names change on the way in: "nortanex_sliderN" becomes
                // "watchanimesliderurlN", "sliderN_url" becomes "sliderurlN", and underscores are
                // dropped elsewhere. Sites 1 to 7 carry a logo and name, sites 8 to 21 only the
                // site value, and there are six search entries.
                final SharedPreferences PreferenceSettings = getSharedPreferences("com.nortanex.main", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = PreferenceSettings.edit();
                editor.putString("watchanimeproblem", nortanexProblem);
                editor.putString("watchanimesliderno", nortanexSliderno);
                editor.putString("watchanimesliderurl1", nortanexSlider1);
                editor.putString("watchanimesliderurl2", nortanexSlider2);
                editor.putString("watchanimesliderurl3", nortanexSlider3);
                editor.putString("watchanimesliderurl4", nortanexSlider4);
                editor.putString("watchanimesliderurl5", nortanexSlider5);
                editor.putString("watchanimesliderurl6", nortanexSlider6);
                editor.putString("watchanimesliderurl7", nortanexSlider7);
                editor.putString("watchanimesliderurl8", nortanexSlider8);

                editor.putString("sliderurl1", sliderUrl1);
                editor.putString("sliderurl2", sliderUrl2);
                editor.putString("sliderurl3", sliderUrl3);
                editor.putString("sliderurl4", sliderUrl4);
                editor.putString("sliderurl5", sliderUrl5);
                editor.putString("sliderurl6", sliderUrl6);
                editor.putString("sliderurl7", sliderUrl7);
                editor.putString("sliderurl8", sliderUrl8);

                editor.putString("watchanimesite1", nortanexSite1);
                editor.putString("watchanimesitelogo1", nortanexSitelogo1);
                editor.putString("watchanimesitename1", nortanexSitename1);

                editor.putString("watchanimesite2", nortanexSite2);
                editor.putString("watchanimesitelogo2", nortanexSitelogo2);
                editor.putString("watchanimesitename2", nortanexSitename2);

                editor.putString("watchanimesite3", nortanexSite3);
                editor.putString("watchanimesitelogo3", nortanexSitelogo3);
                editor.putString("watchanimesitename3", nortanexSitename3);

                editor.putString("watchanimesite4", nortanexSite4);
                editor.putString("watchanimesitelogo4", nortanexSitelogo4);
                editor.putString("watchanimesitename4", nortanexSitename4);

                editor.putString("watchanimesite5", nortanexSite5);
                editor.putString("watchanimesitelogo5", nortanexSitelogo5);
                editor.putString("watchanimesitename5", nortanexSitename5);

                editor.putString("watchanimesite6", nortanexSite6);
                editor.putString("watchanimesitelogo6", nortanexSitelogo6);
                editor.putString("watchanimesitename6", nortanexSitename6);

                editor.putString("watchanimesite7", nortanexSite7);
                editor.putString("watchanimesitelogo7", nortanexSitelogo7);
                editor.putString("watchanimesitename7", nortanexSitename7);

                editor.putString("watchanimesite8", nortanexSite8);
                editor.putString("watchanimesite9", nortanexSite9);
                editor.putString("watchanimesite10", nortanexSite10);
                editor.putString("watchanimesite11", nortanexSite11);
                editor.putString("watchanimesite12", nortanexSite12);
                editor.putString("watchanimesite13", nortanexSite13);
                editor.putString("watchanimesite14", nortanexSite14);
                editor.putString("watchanimesite15", nortanexSite15);
                editor.putString("watchanimesite16", nortanexSite16);
                editor.putString("watchanimesite17", nortanexSite17);
                editor.putString("watchanimesite18", nortanexSite18);
                editor.putString("watchanimesite19", nortanexSite19);
                editor.putString("watchanimesite20", nortanexSite20);
                editor.putString("watchanimesite21", nortanexSite21);

                editor.putString("watchanimesitesearch1", nortanexSitesearch1);
                editor.putString("watchanimesitesearch2", nortanexSitesearch2);
                editor.putString("watchanimesitesearch3", nortanexSitesearch3);
                editor.putString("watchanimesitesearch4", nortanexSitesearch4);
                editor.putString("watchanimesitesearch5", nortanexSitesearch5);
                editor.putString("watchanimesitesearch6", nortanexSitesearch6);

                // One apply for the whole batch, so readers of "com.nortanex.main" see either none
                // or all of these keys change.
                editor.apply();
            }
        });
    // Only logs; the complete listener above has already copied the current values for the failed
    // task.
    fetchTask.addOnFailureListener(new OnFailureListener() {
        @Override
        public void onFailure(@NonNull Exception e) {
            Log.i("1212", "remote config failed");
        }
    });

}


    /**
     * Needs the support action bar that onCreate installs from the toolbar; before that
     * getSupportActionBar returns null.
     */
    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }
    /**
     * Uses add rather than replace, so it must run only on a fresh start; onCreate calls it only
     * when savedInstanceState is null, because after a recreate the fragment manager already
     * restores the fragment and a second add would stack two feeds.
     */
    public void showHomeFragment() {
        NewsfeedFragment newsFragment = new NewsfeedFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.containt, newsFragment);
        // commit is asynchronous, so the fragment is attached on a later pass of the main thread,
        // not before this method returns.
        fragmentTransaction.commit();
        // Zero resources for both animations turn off the activity transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Back first closes an open drawer, then falls back to the default behaviour or pops a back
     * stack entry.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else if (getFragmentManager().getBackStackEntryCount() == 0) {
            // With no entries, the default handling runs and normally finishes the activity.
            super.onBackPressed();
        } else {
            getFragmentManager().popBackStack();
        }
    }
    /**
     * NewApi is suppressed because the status and navigation bar colour calls below need API 21.
     */
    @SuppressLint({"ResourceAsColor", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be read and applied before super.onCreate and setContentView, or the
        // layout would inflate with the manifest theme.
        SharedPreferences Main = getSharedPreferences("com.nortanex.main", Context.MODE_PRIVATE);
        final String theme = Main.getString("theme", "darkmodeoff");

        // "darkmodeoff", which is also the default when nothing is stored, selects AppTheme2;
        // "darkmodeon" selects AppTheme with night mode; any other stored value calls no setTheme
        // at all and leaves the manifest theme.
        if(theme.equals("darkmodeoff")){
            setTheme(R.style.AppTheme2);
        }else if(theme.equals("darkmodeon")){
            setTheme(R.style.AppTheme);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            Window window = getWindow();

            // A window bar colour only takes effect with the translucent status flag cleared and
            // system bar backgrounds enabled, hence these two flag changes before the colour
            // calls.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusbarcolor));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbarcolor));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        // The switch position lives in its own file, separate from the "theme" key, and both are
        // written together by the switch listener.
        SharedPreferences loadSwitch = getSharedPreferences("switch", Context.MODE_PRIVATE);
        final boolean switchOn = loadSwitch.getBoolean("switchkey",false);

        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");

        // Runs after setTheme and the night-mode call so the activity is created with them already
        // in place.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        overridePendingTransition(0, 0);

        // Signed-in users and those whose "skip" value is "skipped" go straight to the feed;
        // everyone else also gets LogInForm started on top.
        final FirebaseAuth mAuth = FirebaseAuth.getInstance();
        SharedPreferences skip = getSharedPreferences("Authentication.login", Context.MODE_PRIVATE);
        String value = skip.getString("skip", "notskipped");

        if (mAuth.getCurrentUser() != null) {
            if (savedInstanceState == null) {
                showHomeFragment();
            }
        } else {
            if (value.equals("skipped")) {
                if (savedInstanceState == null) {
                    showHomeFragment();

                }
            } else {
                // The login screen opens above this activity, and the feed is still added below it
                // so leaving the login screen returns here.
                startActivity(new Intent(MainActivity.this, LogInForm.class));

                if (savedInstanceState == null) {
                    showHomeFragment();
                }
            }
        }

        // Must come after setSupportActionBar, which installs the toolbar as the action bar.
        getSupportActionBar().setTitle(title);
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The toggle links the toolbar's menu icon to the drawer; syncState sets the icon to match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // A null tint list leaves each menu icon in its own colours instead of the default tint.
        navigationView.setItemIconTintList(null);

        // Index 0 is the first header view of the navigation drawer; the email label is filled
        // only for a signed-in user here, and onResume refreshes it.
        View header = navigationView.getHeaderView(0);
        TextView useremail = header.findViewById(R.id.useremail);
        if(mAuth.getCurrentUser() != null) {
            useremail.setText(mAuth.getCurrentUser().getEmail());
        }

        // The switch is the action view of the nav_darkmode menu item, so it is found through that
        // item rather than through the activity layout.
        MenuItem darkMode = navigationView.getMenu().findItem(R.id.nav_darkmode);
        SwitchCompat darkModeSwitch = (SwitchCompat) MenuItemCompat.getActionView(darkMode) //for nightmode
                .findViewById(R.id.drawer_switch);

        // The saved state is restored before the listener is attached below, so restoring it does
        // not trigger a save and recreate.
        darkModeSwitch.setChecked(switchOn);//saved switch position
        // This is the last night-mode call in onCreate, so it wins over the one made for
        // "darkmodeon"; the listener writes both keys together, so they normally agree.
        if (darkModeSwitch.isChecked()) {
            // Turn ON Night
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            // Turn OFF Night
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // Only signed-in users may change the mode; a change saves "theme" to "com.nortanex.main"
        // and the position to "switch", then recreates so onCreate applies the new theme.
        darkModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                FirebaseAuth auth = FirebaseAuth.getInstance();

                if (auth.getCurrentUser()!= null) {
                    if (isChecked) {
                        // Turn ON Night
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        // The drawer is closed before recreate so the rebuilt screen opens with
                        // the drawer shut.
                        drawer.closeDrawer(GravityCompat.START);

                        SharedPreferences PreferenceSettings = getSharedPreferences("com.nortanex.main", MODE_PRIVATE);
                        SharedPreferences.Editor editor = PreferenceSettings.edit();
                        editor.putString("theme", "darkmodeon");
                        editor.apply();

                        // recreate rebuilds the activity, which reads "theme" again in onCreate;
                        // savedInstanceState is then non-null, so the feed is not added a second
                        // time.
                        recreate();
                        Toast.makeText(MainActivity.this, "Welcome to Night Mode.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Turn OFF Night
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        drawer.closeDrawer(GravityCompat.START);

                        SharedPreferences PreferenceSettings = getSharedPreferences("com.nortanex.main", MODE_PRIVATE);
                        SharedPreferences.Editor editor = PreferenceSettings.edit();
                        editor.putString("theme", "darkmodeoff");
                        editor.apply();

                        recreate();
                        Toast.makeText(MainActivity.this, "Night Mode is Turned Off.", Toast.LENGTH_SHORT).show();

                    }
                    // Saved after either branch so the restored switch matches the chosen mode on
                    // the next creation.
                    SharedPreferences saveSwitch = getSharedPreferences("switch", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = saveSwitch.edit();
                    editor.putBoolean("switchkey",isChecked);
                    editor.apply();
                }
                else
                {
                    // For a signed-out user the switch is turned back off, which calls this
                    // listener again with false before the login prompt is shown.
                    darkModeSwitch.setChecked(false);
                    AlertDialog.Builder box = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, R.style.MyDialogTheme));
                    box.setCancelable(true);
                    box.setMessage("To use Dark Mode feature you must be Logged in. Log In Now?");
                    box.setTitle("Love Dark Mode?");
                    // "Yes" sits in the negative slot and opens LogInForm; "No" in the positive
                    // slot cancels and unchecks the switch again.
                    box.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(new Intent(MainActivity.this, LogInForm.class));
                        }
                    });
                    box.setPositiveButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            darkModeSwitch.setChecked(false);}});
                    box.create().show();
                }

            }
        });

        settingsButton = findViewById(R.id.settings);
        facebookButton = findViewById(R.id.facebook);

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings opens as a separate activity on top, and onResume runs here when it
                // returns.
                Intent settings = new Intent(MainActivity.this, Settings.class);
                startActivity(settings);
            }
        });
        // Shows a toast, then opens whichever link getFacebookUrl picks for the apps installed at
        // tap time.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MainActivity.this, "Opening facebook page.", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getFacebookUrl()));
                startActivity(intent);
            }
        });

        // Both fetches are asynchronous, so checkForUpdate right after them sees only values
        // stored by earlier runs.
        fetchSettingsConfig();
        fetchNewsConfig();
        checkForUpdate();
    }


    /**
     * Returns true without inflating any menu resource here, so the options menu has no items from
     * this method.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // R.id.view opens ViewOptionsDialog through the support fragment manager; any other item
        // goes to the default handling.
        if (id == R.id.view) {
            com.nortanex.ViewOptionsDialog viewDialog = new ViewOptionsDialog();
            viewDialog.show(getSupportFragmentManager(), viewDialog.getTag());

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after onCreate and each time the user returns from another activity, such as login or
     * settings, so the header label and settings values are refreshed here.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        View header =  ((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0);
        TextView useremail = header.findViewById(R.id.useremail);
        if(mAuth.getCurrentUser() != null) {
            // An empty email shows the display name instead; any other value is shown as the
            // email.
            if ("".equals(mAuth.getCurrentUser().getEmail())) {
                useremail.setText(mAuth.getCurrentUser().getDisplayName());
            } else {
                useremail.setText(mAuth.getCurrentUser().getEmail());
            }
        }else
        {
            // Signed-out users see a fixed string resource in place of an address.
            useremail.setText(R.string.animeisbliss);
        }
        // Fetches settings again on every resume; the news values are fetched only in onCreate.
        fetchSettingsConfig();
    }



    /**
     * Each item either swaps the fragment in R.id.containt, starts another activity, or shows a
     * login prompt; the drawer is closed in every case.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        Fragment fragment;
        // One bundle per selection; the feed item passes it empty, while the other fragments get a
        // single int under their own key.
        final Bundle args = new Bundle();

        if (id == R.id.nav_home) {
            fragment = new NewsfeedFragment();
            fragment.setArguments(args);


            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // replace removes whatever is in the container, and nothing is added to the back
            // stack, so Back leaves the screen instead of returning to the previous fragment.
            fragmentTransaction.replace(R.id.containt, fragment);
            fragmentTransaction.commit();

        }else if (id == R.id.nav_nortanex) {
            fragment = new HomeFragment();
            // The fragment is given the int 2 under "home"; "allseries" gets 4 and "updates" gets
            // 3 below.
            args.putInt("home", 2);
            fragment.setArguments(args);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.containt, fragment);
            fragmentTransaction.commit();

        } else if (id == R.id.nav_allseries) {
            fragment = new AllSeriesFragment();
            args.putInt("allseries", 4);
            fragment.setArguments(args);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.containt, fragment);
            fragmentTransaction.commit();

        }else if (id == R.id.nav_category) {
            // Updates are shown only to signed-in users; others get a prompt whose "Yes" opens
            // LogInForm and whose "No" just closes it.
            if(FirebaseAuth.getInstance().getCurrentUser() != null) {
                fragment = new UpdatesFragment();
                args.putInt("updates", 3);
                fragment.setArguments(args);

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containt, fragment);
                fragmentTransaction.commit();
            }else {
                AlertDialog.Builder box = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, R.style.MyDialogTheme));
                box.setCancelable(true);
                box.setMessage("Updates on: New Anime, Popular Now, Top Openings and Top Anime. Log In? ");
                box.setTitle("You must be Logged in to watch anime Updates.");
                box.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(MainActivity.this, LogInForm.class));
                    }
                });
                box.setPositiveButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                box.create().show();
            }
        }else if (id == R.id.nav_disqus) {
            // The profile screen opens for any user, signed in or not, unlike the bookmarks and
            // updates items.
            Intent disqusactivity = new Intent(MainActivity.this, DisqusProfile.class);
            startActivity(disqusactivity);
        } else if (id == R.id.nav_saved) {
            // Bookmarks need a signed-in user; the prompt follows the same Yes/No layout as the
            // updates one.
            if(FirebaseAuth.getInstance().getCurrentUser() != null) {
                Intent savedactivity = new Intent(MainActivity.this, BookmarkActivity.class);
                startActivity(savedactivity);
            }else {
                AlertDialog.Builder box = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, R.style.MyDialogTheme));
                box.setCancelable(true);
                box.setMessage("Easily save and browse saved links using Bookmark feature.");
                box.setTitle("You must be Logged in to view your Bookmarks.");
                box.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(MainActivity.this, LogInForm.class));
                    }
                });
                box.setPositiveButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                box.create().show();
            }
        }
        // Closing here covers every branch, including those that only show a dialog.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as the selected one in the drawer.
        return true;
    }

}

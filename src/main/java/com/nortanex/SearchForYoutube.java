/*
 * Shows a search box whose submitted query is saved to preferences and then shown through a fresh
 * SearchFragment in the "searchlinear" container. The fragment gets no arguments, so the "youtube"
 * preference is the only place this activity puts the query.
 */
package com.nortanex;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.SearchView;
import app.allseries.SearchFragment;

public class SearchForYoutube extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Kept as a field but only used in onCreate to attach this activity as listener.
     */
    SearchView searchView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtubesearchview);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(R.color.white)));
        getSupportActionBar().setTitle("Updates");

        searchView = findViewById(R.id.simpleSearchView);
        searchView.setOnQueryTextListener(this);

    }


    @Override
    public boolean onQueryTextSubmit(String query) {

        SearchFragment searchFragment = new SearchFragment();
        // Each run of whitespace becomes one '+', so "new  episode" is stored as "new+episode".
        String editedQuery = query.replaceAll("\\s+", "+");

        SharedPreferences youtubePreferences = getSharedPreferences("com.nortanex.youtube", MODE_PRIVATE);
        SharedPreferences.Editor editor = youtubePreferences.edit();
        editor.putString("youtube", editedQuery);
        // commit() writes synchronously, so the query is saved before the fragment transaction is
        // even queued.
        editor.commit();

        // Runs any queued transactions first so the replace below acts on the current fragment.
        getSupportFragmentManager().executePendingTransactions();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each submit adds one back-stack entry, so Back returns to the previous result before
        // leaving the screen.
        transaction.addToBackStack(null);
        transaction.replace(R.id.searchlinear, searchFragment);
        transaction.commit();

        // Returning false lets the SearchView also run its default submit action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        overridePendingTransition(0, 0);
        return true;
    }


}

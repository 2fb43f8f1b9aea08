/*
 * Shows the saved bookmarks in a list, opens one in the Browser activity on tap, and offers to
 * delete it on long press. Every change of data or row style ends in a new LoadBookmarksTask,
 * which rereads the two JSON arrays, rebuilds the bookmarks list and replaces the list adapter;
 * swipe-to-refresh starts the same task. The row style chosen in the options menu is written to
 * preferences before that reload, so the task picks it up. Deletion rewrites both arrays at one
 * shared index.
 */
package com.nortanex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Bookmarks are two parallel JSON string arrays, "links" and "title", in "PREFERENCES_NAME". The
 * row style is stored separately under "bookmarkview" in "com.nortanex.bookmark".
 */
public class BookmarkActivity extends AppCompatActivity {

	ListView listView;
	LinearLayout emptyView;
    SwipeRefreshLayout swipeRefresh;
	/**
	 * Rebuilt from scratch on each load; each map holds one bookmark under titleKey and linkKey,
	 * and the adapter reads the same keys.
	 */
	ArrayList<HashMap<String, String>> bookmarks;
	/**
	 * Shared map keys, used both as the adapter's source columns and by the click handlers to read
	 * a row back.
	 */
	public static String titleKey = "title";
	public static String linkKey = "link";
	/**
	 * Only replaced when the stored row style is titleonly or showboth; any other stored value
	 * keeps the previous adapter.
	 */
	ListAdapter adapter;
	RelativeLayout bookmarkLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmark);
		// The up arrow is only enabled on KitKat and later; onSupportNavigateUp handles it by
		// finishing the activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		getSupportActionBar().setTitle("Bookmarks");
		listView = findViewById(R.id.listView);
		emptyView = findViewById(R.id.emptyList);
		bookmarkLayout = findViewById(R.id.bookmark);
        swipeRefresh= findViewById(R.id.swipeToRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        // Pulling to refresh runs the same load as startup, and the task's onPostExecute stops the
        // spinner.
        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        new BookmarkActivity.LoadBookmarksTask().execute();
                    }
                }
        );
        // Initial load; the list has no adapter until the posted work runs.
        new BookmarkActivity.LoadBookmarksTask().execute();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are the HashMaps from bookmarks, so the instanceof check guards the cast;
				// String.valueOf turns a missing link into the text null before it goes into the
				// url extra.
				Object object = listView.getAdapter().getItem(position);
				if (object instanceof Map) {
					Map mapObject = (Map) object;
					Intent browserIntent = new Intent(BookmarkActivity.this, Browser.class);
					String format = linkKey;
					browserIntent.putExtra("url", String.valueOf((mapObject.get(format))));
					startActivity(browserIntent);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Object object = listView.getAdapter().getItem(position);
				if (object instanceof Map) {
					Map mapObject = (Map) object;
					String format = titleKey;
					String title = String.valueOf(mapObject.get(format));
					String format2 = linkKey;
					showDeleteDialog(title, String.valueOf(mapObject.get(format2)));
				}
				// Returning true consumes the long press even for rows that are not maps, so no
				// click follows it.
				return true;
			}
		});
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.madeforbookmark, menu);
		// The menu resource also serves another screen; only the bookmark view group is shown
		// here, with the check matching the stored style, which defaults to titleonly.
		menu.findItem(R.id.watchanimeview).setVisible(false);
		menu.findItem(R.id.bookmarkview).setVisible(true);
		MenuItem titleonly = menu.findItem(R.id.showtitleonly);
		MenuItem showboth = menu.findItem(R.id.showboth);
		SharedPreferences preferences = getSharedPreferences("com.nortanex.bookmark", Context.MODE_PRIVATE);
		String rowStyle = preferences.getString("bookmarkview", "titleonly");
		if (rowStyle.equals("titleonly")) {
			titleonly.setChecked(true);
		}
		else if(rowStyle.equals("showboth")){
			showboth.setChecked(true);
		}

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.showboth:
				// Toggles the item's check mark, but showboth is stored in either case; commit
				// writes synchronously before the reload reads it.
				if (item.isChecked()) {
					item.setChecked(false);
				} else {
					item.setChecked(true);
				}
				SharedPreferences sfs2 = getSharedPreferences("com.nortanex.bookmark", MODE_PRIVATE);
				SharedPreferences.Editor editor2 = sfs2.edit();
				editor2.putString("bookmarkview", "showboth");
				editor2.commit();
				new LoadBookmarksTask().execute();
				return true;
			case R.id.showtitleonly:
				// Same as showboth but stores titleonly; apply updates the in-memory preferences
				// at once, so the reload still sees the new value.
				if (item.isChecked()) {
					item.setChecked(false);
				} else {
					item.setChecked(true);
				}
				SharedPreferences sfs = getSharedPreferences("com.nortanex.bookmark", MODE_PRIVATE);
				SharedPreferences.Editor editor = sfs.edit();
				editor.putString("bookmarkview", "titleonly");
				editor.apply();
				new LoadBookmarksTask().execute();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	/**
	 * Removes the bookmark by its link rather than by list position, because the loader skips some
	 * stored entries and list positions can differ from stored indexes.
	 */
	private void showDeleteDialog(final String title, final String link) {
		AlertDialog step1 = new AlertDialog.Builder(this).setTitle("DELETE").setMessage("Confirm that you want to delete this bookmark?")
				.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences preferences = getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
						String djson = preferences.getString("links", null);
						String djson2 = preferences.getString("title", null);
						// Nothing is removed when either array is missing, yet the removed
						// snackbar is still shown.
						if (djson != null && djson2 != null) {
							Gson gson = new Gson();
							ArrayList<String> strings = gson.fromJson(djson, new TypeToken<ArrayList<String>>() {
							}.getType());
							ArrayList<String> strings2 = gson.fromJson(djson2, new TypeToken<ArrayList<String>>() {
							}.getType());
							// The title goes at the index of the link, so the two lists stay paired.
							int index = strings.indexOf(link);
							// remove(int) drops that index from both lists; for links [a, b] and
							// titles [A1, B1], deleting b removes index 1 and leaves [a] and [A1].
							strings.remove(index);
							strings2.remove(index);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("links", new Gson().toJson(strings));
							editor.putString("title", new Gson().toJson(strings2));
							editor.apply();
							new LoadBookmarksTask().execute();
						}
						dialog.dismiss();
						// The snackbar is attached to bookmarkLayout, the view found in onCreate,
						// and recoloured through its text view.
						Snackbar sb = Snackbar.make(bookmarkLayout, "Bookmark Removed", Snackbar.LENGTH_LONG);
						View sbv = sb.getView();
						sbv.setBackgroundColor(getResources().getColor(R.color.blue));
						TextView sbt = sbv.findViewById(R.id.snackbar_text);
						sbt.setTextColor(getResources().getColor(R.color.alwayswhite));
						sb.show();
					}
				})
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Snackbar sb = Snackbar.make(bookmarkLayout, "Cancelled !!!", Snackbar.LENGTH_LONG);
						View sbv = sb.getView();
						sbv.setBackgroundColor(getResources().getColor(R.color.blue));
						TextView sbt = sbv.findViewById(R.id.snackbar_text);
						sbt.setTextColor(getResources().getColor(R.color.alwayswhite));
						sb.show();
						dialog.dismiss();
					}
				}).show();
	}
	/**
	 * Its background step only posts the real work to the UI thread, because the load ends in
	 * setting the adapter and empty view, which touch views.
	 */
	private class LoadBookmarksTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			BookmarkActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SharedPreferences preferences = getSharedPreferences("PREFERENCES_NAME", Context.MODE_PRIVATE);
					String djson = preferences.getString("links", null);
					String djson2 = preferences.getString("title", null);
					// A fresh list on each load, so entries from an earlier load never remain.
					bookmarks = new ArrayList<HashMap<String, String>>();
					if(djson!=null && djson2!=null){
						Gson gson = new Gson();
						ArrayList<String> links = gson.fromJson(djson, new TypeToken<ArrayList<String>>() {
						}.getType());
						ArrayList<String> titles = gson.fromJson(djson2, new TypeToken<ArrayList<String>>() {
						}.getType());
						// Walks the links and takes the title at the same index. A title is kept
						// when empty or longer than two characters; titles of one or two
						// characters are skipped, so links [a, b, c] with titles [x, Home, ""]
						// give rows for b and c only.
						for (int i = 0; i < links.size(); ++i) {
							HashMap<String, String> map = new HashMap<String, String>();
							if (titles.get(i).equals("")) {
								map.put(titleKey, titles.get(i));
								map.put(linkKey, links.get(i));
								bookmarks.add(map);
							} else if (titles.get(i).length() > 2) {
								map.put(titleKey, titles.get(i));
								map.put(linkKey, links.get(i));
								bookmarks.add(map);
							}
						}
						SharedPreferences preferences2 = getSharedPreferences("com.nortanex.bookmark", Context.MODE_PRIVATE);
						String rowStyle = preferences2.getString("bookmarkview", "titleonly");
						// Row layout follows the stored style: titleonly binds only the title,
						// showboth binds title and link into a second layout.
						if (rowStyle.equals("titleonly")) {
							adapter = new SimpleAdapter(BookmarkActivity.this, bookmarks, R.layout.bookmark_list_row_2, new String[]{titleKey}, new int[]{R.id.title});
						}
						else if(rowStyle.equals("showboth")){
							adapter =  new SimpleAdapter(BookmarkActivity.this, bookmarks, R.layout.bookmark_list_row, new String[]{titleKey, linkKey}, new int[]{R.id.title, R.id.link});
						}
						listView.setAdapter(adapter);
					}
					// setEmptyView lets the ListView show emptyView only while its adapter is
					// missing or empty, which also covers the case where no arrays are stored.
					emptyView.setVisibility(View.VISIBLE);
					listView.setEmptyView(emptyView);
				}
			});
			return null;
		}

		@Override
		protected void onPostExecute(String strFromDoInBg) {
            // Clears the refresh spinner after every load, including the startup and
            // menu-triggered ones.
            swipeRefresh.setRefreshing(false);
		}
	}
}

/*
 * Runs one YouTube search off the UI thread. The constructor builds the request URL from the saved
 * API address and the caller's parameters, and doInBackground performs a GET and returns the body
 * as text. onPostExecute runs on the UI thread, parses that text into VideoItems and gives the
 * list a new VideoAdapter. parseVideos is static and touches no views, so any search reply can be
 * parsed with it.
 */
package app.allseries;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import adapter.VideoAdapter;
import model.VideoItem;

/**
 * Runs a YouTube Data API v3 search off the UI thread and lists the videos found in the given
 * RecyclerView. The API address is the youtube_api_url value UpdatesFragment stores.
 */
class YoutubeSearchTask extends AsyncTask<Void, Void, String> {
    /**
     * Appended as the key parameter of every request.
     */
    private static String apiKey = "YOUR_API_KEY";
    private final RecyclerView videoList;
    private final String requestUrl;

    /** searchParams are the search's own parameters, e.g. "q=one+piece". */
    YoutubeSearchTask(RecyclerView videoList, String searchParams) {
        this.videoList = videoList;
        // Read at construction, so the address must be saved before the task is built; the
        // fallback is used when nothing is saved yet.
        String apiUrl = videoList.getContext().getSharedPreferences("com.nortanex.youtube", Context.MODE_PRIVATE)
                .getString("youtube_api_url", "https://www.googleapis.com/youtube/v3/");
        // With address A and parameters "q=naruto", the request is A +
        // "search?part=snippet&type=video&maxResults=50&q=naruto&key=" plus the key. type=video
        // limits the results to videos, and maxResults caps one page at 50.
        requestUrl = apiUrl + "search?part=snippet&type=video&maxResults=50&" + searchParams + "&key=" + apiKey;
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse response = httpClient.execute(new HttpGet(requestUrl));
            // The status code is not checked, so the body of an error reply goes on to parsing
            // like any other.
            return EntityUtils.toString(response.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only reached after an IOException; the null tells onPostExecute to leave the list alone.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // A failed request leaves the list as it was.
        if (result != null) {
            try {
                // Each successful search replaces the list's adapter instead of adding to the old
                // one.
                videoList.setAdapter(new VideoAdapter(videoList.getContext(), parseVideos(new JSONObject(result))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads items[i].id.videoId and items[i].snippet for each result. A JSONException ends the
     * loop, but the videos parsed before it are kept.
     */
    static ArrayList<VideoItem> parseVideos(JSONObject response) {
        ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
        // optJSONArray gives null when "items" is missing or is not an array, and the method then
        // returns an empty list.
        JSONArray items = response.optJSONArray("items");
        if (items != null) {
            try {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    JSONObject snippet = item.getJSONObject("snippet");
                    // Only the "default" thumbnail size is used. publishedAt is passed on as the
                    // raw string from the reply.
                    videos.add(new VideoItem(item.getJSONObject("id").getString("videoId"),
                            snippet.getString("title"),
                            snippet.getString("description"),
                            snippet.getString("publishedAt"),
                            snippet.getJSONObject("thumbnails").getJSONObject("default").getString("url")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return videos;
    }
}

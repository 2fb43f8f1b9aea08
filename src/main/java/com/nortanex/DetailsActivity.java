/*
 * Shows one video's page. It reads a VideoItem from the launching intent and fills the title,
 * description and date views. It cues the video in an embedded YouTube player and loads the
 * video's top-level comments in the background into a RecyclerView. In onCreate, player
 * initialization leads to onInitializationSuccess, which cues the video, while CommentsTask
 * fetches the JSON, parseComments turns it into CommentItems and showComments installs a fresh
 * adapter. The description is opened and closed through the static expand and collapse height
 * animations, and the video field must be set before the player or the comment task reads it.
 */
package com.nortanex;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.CommentAdapter;
import model.CommentItem;
import model.VideoItem;

/**
 * Extends YouTubeBaseActivity because a YouTubePlayerView must be hosted in one, and the activity
 * itself receives the player initialization callbacks.
 */
public class DetailsActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {
    /**
     * Used twice: passed to the player initialization and appended as the key parameter of the
     * comments request.
     */
    private static  String apiKey = "YOUR_API_KEY";
    TextView titleView;
    TextView descriptionView;
    TextView dateView;
    ScrollView titleLayout;
    /**
     * Scroll metrics refreshed on every onScrolled call and compared to detect when the last item
     * is on screen.
     */
    int visibleCount;
    int totalCount;
    int firstVisiblePosition;
    LinearLayoutManager layoutManager;
    ImageView showButton;
    ImageView hideButton;
    RelativeLayout expandClickArea;
    ProgressBar progressBar;
    private VideoItem video = null;
    /**
     * Set when a drag starts and cleared once the list end is reached, so the end-of-list action
     * fires once per user drag rather than on every scroll event.
     */
    Boolean isUserScrolling = false;
    private YouTubePlayerView playerView = null;
    /**
     * Replaced as a whole, never appended to, each time comments are parsed or the list end is
     * reached.
     */
    private ArrayList<CommentItem> comments = new ArrayList<CommentItem>();

    private CommentAdapter commentAdapter = null;
    private RecyclerView commentList = null;
    /**
     * Registered on the player in onInitializationSuccess; every callback is empty, so playback
     * events are ignored.
     */
    private YouTubePlayer.PlaybackEventListener playbackListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onBuffering(boolean isBuffering) {

        }

        @Override
        public void onPlaying() {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onSeekTo(int newPositionMillis) {

        }
    };

    /**
     * Animates v's height from its current measured height down to zero and then sets it GONE. At
     * interpolated time 0.25 on a 200px view the height is 200 - 50 = 150px; at exactly 1 the view
     * is hidden instead of being given height 0.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Reports that layout bounds change on each frame so the parent lays the view out
                // again as its height shrinks.
                return true;
            }
        };
        // 1dp/ms
        anim.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        // Duration equals the height in dp, so 300px at density 2 gives 150ms.
        v.startAnimation(anim);
    }

    //this is to expand
    public static void expand(final View v) {
        // Measures v at its parent's exact width with unbounded height to learn the full height
        // its content needs; this must happen before the height is forced to 1 below.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();
        // Sets the height to 1px before making the view visible, so it starts collapsed and grows
        // from there.
        v.getLayoutParams().height = 1;

        v.setVisibility(View.VISIBLE);
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                // Grows linearly toward the measured height, then switches to WRAP_CONTENT on the
                // final frame so the view can size itself to its content afterwards.
                v.getLayoutParams().height = interpolatedTime == 1? ViewGroup.LayoutParams.WRAP_CONTENT:  (int)(targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 0.5dp/ms
        anim.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density)*2);
        // The int cast applies before doubling: 301px at density 2 gives (int) 150.5 = 150, then
        // 300ms.
        v.startAnimation(anim);
    }

    /**
     * Closes this screen and returns to the previous activity.
     */
    public void back_btn_pressed(View v){
        finish();
    }

    /**
     * Asks for storage read and write access with request code 1; any exception is logged and
     * rethrown, so the caller in onCreate logs it a second time.
     */
    public void requestPermissions() throws Exception{
        try{
            ActivityCompat.requestPermissions(DetailsActivity.this, new String[] {
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }catch(Exception e){
            e.printStackTrace();
            throw e;
        }
    }

    public void downloadVideo(View v){

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // The extra key is the string form of the VideoItem class, so the launching intent must
        // use the same key; without the extra, video is null and the following lines dereference
        // it.
        video = getIntent().getParcelableExtra((VideoItem.class).toString());
        Log.e("", video.getDescription());
        playerView = findViewById(R.id.youtube_player);
        // Initialization is asynchronous; the outcome arrives in onInitializationSuccess or
        // onInitializationFailure.
        playerView.initialize(apiKey, this);

        titleLayout = findViewById(R.id.title_layout);
        titleLayout.setVerticalScrollBarEnabled(false);
        titleLayout.setHorizontalScrollBarEnabled(false);
        progressBar  = findViewById(R.id.updateprogressbar);
        titleView = findViewById(R.id.textViewName);
        descriptionView = findViewById(R.id.textViewDes);
        expandClickArea = findViewById(R.id.relativeforclick);
        // Reads showButton and hideButton only when clicked, by which time they are assigned
        // below. When the show button is visible it expands the description like the show button
        // does; otherwise it hides the text with zero max lines without running the collapse
        // animation.
        expandClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showButton.getVisibility() == View.VISIBLE){
                    expand(descriptionView);
                    showButton.setVisibility(View.INVISIBLE);
                    hideButton.setVisibility(View.VISIBLE);
                    // Lifting the line limit lets the expanded view show the whole description.
                    descriptionView.setMaxLines(Integer.MAX_VALUE);
                }
                else if (hideButton.getVisibility() == View.VISIBLE) {
                    hideButton.setVisibility(View.INVISIBLE);
                    showButton.setVisibility(View.VISIBLE);
                    descriptionView.setMaxLines(0);
                }

            }
        });
        showButton = findViewById(R.id.show1);
        hideButton = findViewById(R.id.hide1);
        // Expands the description with animation and swaps which of the two buttons is visible.
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand(descriptionView);
                showButton.setVisibility(View.INVISIBLE);
                hideButton.setVisibility(View.VISIBLE);
                descriptionView.setMaxLines(Integer.MAX_VALUE);
            }
        });
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse(descriptionView);
                hideButton.setVisibility(View.INVISIBLE);
                showButton.setVisibility(View.VISIBLE);
                descriptionView.setMaxLines(0);

            }
        });
        dateView = findViewById(R.id.textViewDate);
        titleView.setText(video.getTitle());
        descriptionView.setText(video.getDescription());
        dateView.setText(video.getDate());

        // list comments
        commentList = findViewById(R.id.mList_videos);
        // Disables nested scrolling so the list does not pass its scrolling to an enclosing
        // scrolling parent.
        commentList.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        commentList.setLayoutManager(layoutManager);

        commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only a finger drag arms the end-of-list check; the fling and settle states do
                // not set it.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    isUserScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleCount = layoutManager.getChildCount();
                totalCount = layoutManager.getItemCount();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();


                // The last item is on screen when the visible count plus the first visible index
                // equals the total: 5 visible from index 15 in a 20-item list gives 20. The list
                // is then replaced by a new empty one and shown.
                if(isUserScrolling && (visibleCount + firstVisiblePosition == totalCount)){
                    isUserScrolling = false;
                    comments = new ArrayList<CommentItem>();
                    showComments(comments);
                }
            }
        });


        // Starts the comment fetch, which reads video, so it must run after video is set above;
        // the permission check proceeds without waiting for it.
        new CommentsTask().execute();
        // hasPermissions returns false below Android M, so the request is made on those versions
        // too.
        if(!hasPermissions()) {
            try{
                requestPermissions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void share_btn_pressed(View v){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Shares a watch URL built from the video id; the subject is the title with "Share"
        // appended directly, with no space.
        String url = "https://www.youtube.com/watch?v="+ video.getVideoId();
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.putExtra(Intent.EXTRA_SUBJECT, video.getTitle() + "Share");
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "share"));
    }

    public boolean hasPermissions(){
        // Runtime permission checks exist from API 23, and both permissions must be granted for
        // the method to return true.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            int permission1 = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int permission2 = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            return (permission1 == PackageManager.PERMISSION_GRANTED &&  permission2 == PackageManager.PERMISSION_GRANTED);
        }
        return false;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        // Attaches the two listeners declared in this class, whose callbacks are all empty.
        player.setPlayerStateChangeListener(stateListener);
        player.setPlaybackEventListener(playbackListener);

        // When the player restored its own state, the video is not cued again, so that state is
        // kept; cueVideo loads the video without starting playback.
        if (!wasRestored) {
            player.cueVideo(video.getVideoId());
        }
    }

    /**
     * Every callback is empty, so state changes and player errors are not acted on.
     */
    private YouTubePlayer.PlayerStateChangeListener stateListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoaded(String videoId) {
        }

        @Override
        public void onLoading() {

        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onVideoStarted() {
        }

        @Override
        public void onVideoEnded() {
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason reason) {

        }
    };

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                          YouTubeInitializationResult result) {

    }


    /**
     * Installs a new layout manager and a new CommentAdapter over items on every call, replacing
     * whatever was shown; an empty list clears the display.
     */
    public void showComments( ArrayList<CommentItem> items) {
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(this, items);
        commentList.setAdapter(commentAdapter);

    }

    /**
     * Fetches the comment threads JSON off the main thread and hands the raw response body, or
     * null on an I/O failure, to onPostExecute.
     */
    private class CommentsTask extends AsyncTask< Void, String, String>
    {
        @Override
        protected String doInBackground(Void... params) {
            // The base URL comes from the shared preferences key youtube_api_url and falls back to
            // the public v3 endpoint. maxResults=100 asks for at most 100 threads in a single
            // page, and no further pages are requested.
            String requestUrl = getSharedPreferences("com.nortanex.youtube", MODE_PRIVATE).getString("youtube_api_url", "https://www.googleapis.com/youtube/v3/") + "commentThreads?part=snippet&maxResults=100&videoId="+ video.getVideoId();
            String urlData = requestUrl + "&key=" + apiKey;
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(urlData);
            // The logged URL is the one without the key parameter.
            Log.e("url: ", requestUrl);

            try {
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity entity = response.getEntity();
                return EntityUtils.toString(entity);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the request, so the bar is visible while the fetch is
            // in progress.
            progressBar.setVisibility(View.VISIBLE);

        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null body or malformed JSON leaves the current list untouched, and the progress
            // bar is hidden in every case.
            if (result != null) {
                try {
                    JSONObject response = new JSONObject(result);
                    Log.e("response", response.toString());

                    comments = parseComments(response);
                    showComments(comments);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Walks items[i].snippet.topLevelComment.snippet and copies the author name, author image URL
     * and display text into a CommentItem. Without an items key the result is empty; a
     * JSONException on any entry stops the loop and returns the comments parsed before it.
     */
    public ArrayList<CommentItem> parseComments(JSONObject response){
        ArrayList<CommentItem> resultComments = new ArrayList<CommentItem>();

        if (response.has("items")){
            try{
                JSONArray items = response.getJSONArray("items");
                for(int i = 0; i<items.length(); i++){
                    JSONObject c = items.getJSONObject(i);
                    CommentItem temp = new CommentItem();
                    JSONObject snippet = c.getJSONObject("snippet").getJSONObject("topLevelComment").getJSONObject("snippet");

                    String name = snippet.getString("authorDisplayName");
                    String thumnail = snippet.getString("authorProfileImageUrl");
                    String commmentDetail = snippet.getString("textDisplay");

                    temp.setAuthorName(name);
                    temp.setCommentText(commmentDetail);
                    temp.setAuthorImageUrl(thumnail);

                    resultComments.add(temp);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return  resultComments;
    }

}

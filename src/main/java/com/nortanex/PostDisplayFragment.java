/*
 * Shows one post passed in through the launching Intent: an image loaded with Glide, a title, and
 * an HTML description with clickable links. onCreate inflates the layout and calls
 * loadPostFromIntent, which calls showPost only when all three extras are present. onCreate then
 * wires three buttons. The like button toggles a "status" string in the private preferences file
 * "com.nortanex.postdisplay", and onCreate resets it to "removed" on every open. The comments
 * button opens FbCommentsActivity with postUrl.
 */
package com.nortanex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

public class PostDisplayFragment extends AppCompatActivity {
    // Contents
    ImageView postImage;
    TextView titleView;
    TextView descriptionView;
    ScrollView scrollView;
    ImageView likeButton;
    ImageView homeButton;
    ImageView commentsButton;


    /**
     * Link handed to FbCommentsActivity. onCreate replaces it with the "url" extra whenever the
     * Intent carries any extras at all, so an Intent with extras but no "url" leaves it null.
     */
    String postUrl="https://posts.example/";


    // Activity
    private void showPost(String image, String title, String description) {
        // The views are looked up here rather than in onCreate, so these three fields stay null
        // when loadPostFromIntent skips this method.
        postImage = findViewById(R.id.postImagehere);
        titleView = findViewById(R.id.postTitlehere);
        descriptionView = findViewById(R.id.postDescriptionhere);

        // Thumbnail
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
        // Worked example for the key below: at 1,641,600,000,000 ms the key is 19000, and it stays
        // 19000 until the next multiple of DAY_IN_MILLIS (UTC midnight). A changed key misses the
        // old cache entry and fetches again.
        requestBuilder.load(image);
        // the signature changes once a day, so the cached image is refreshed daily
        requestBuilder.apply(new RequestOptions().signature(new ObjectKey(System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS)))
                .into(postImage);

        // Text
        titleView.setText(title);
        // HtmlImageGetter is given the target TextView and this activity so it can supply
        // drawables for img tags. The null tag handler means tags that Html does not know are
        // ignored.
        final Spanned spanned = Html.fromHtml(description, new HtmlImageGetter(descriptionView, this), null);
        descriptionView.setText(spanned); // display the parsed HTML in TextView
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance()); // enable click on links

        //API 26+ Only
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Inter-word justification is applied only to the title, and only on API 26+; older
            // devices keep the default alignment.
            titleView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }

    }


    private void loadPostFromIntent() {
        // All three extras are required. If any one is missing nothing is shown and the views keep
        // their layout defaults.
        if (getIntent().hasExtra("image") && getIntent().hasExtra("title") && getIntent().hasExtra("description")) {
            showPost(getIntent().getStringExtra("image"), getIntent().getStringExtra("title"), getIntent().getStringExtra("description"));
        }
    }

    // Back button
    @Override
    public void onBackPressed() {
        finish();
        // The fade animations are requested right after finish so that the closing transition uses
        // them instead of the system default.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postdetailfragment);
        // Called right after setContentView so that the opening transition fades in as well.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        scrollView = findViewById(R.id.scrollpostdetail);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);

        // like button
        likeButton = findViewById(R.id.detailshare);
        homeButton = findViewById(R.id.detailhome);
        commentsButton = findViewById(R.id.detailrefresh);


        // Runs before the preferences reset, so post display does not depend on like state.
        loadPostFromIntent();
        final SharedPreferences prefs = getSharedPreferences("com.nortanex.postdisplay", MODE_PRIVATE);
        // This one editor is captured by the click listener and reused for every tap. apply
        // updates the in-memory preferences at once, so the next read in onClick already sees the
        // new value.
        final SharedPreferences.Editor editor = prefs.edit();

        // Resetting to "removed" on every onCreate means the first tap after opening always
        // records a like, whatever was stored before.
        editor.putString("status", "removed");
        editor.apply();


        // set click listener
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The default "removed" applies when the key is absent. A stored value other than
                // "removed" or "liked" matches neither branch, so the tap does nothing.
                String sharedvar = PostDisplayFragment.this.getSharedPreferences("com.nortanex.postdisplay", Context.MODE_PRIVATE).getString("status", "removed");


                if (sharedvar.equals("removed")) {


                    // SRC_IN paints the colour only where the icon has opaque pixels, tinting the
                    // heart shape without filling its background.
                    likeButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.redheart), PorterDuff.Mode.SRC_IN);

                    Toast.makeText(PostDisplayFragment.this, "Liked", Toast.LENGTH_SHORT).show();
                    editor.putString("status", "liked");
                    editor.apply();
                } else if (sharedvar.equals("liked")) {

                    likeButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.alwaysgrey), PorterDuff.Mode.SRC_IN);

                    Toast.makeText(PostDisplayFragment.this, "Like Removed", Toast.LENGTH_SHORT).show();
                    editor.putString("status", "removed");
                    editor.apply();
                }
            }

        });


        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // comments
        if (getIntent().getExtras() != null) {
            // getStringExtra returns null when the "url" key is absent.
            postUrl = getIntent().getStringExtra("url");
        }



        commentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // postUrl is read at click time, so it reflects the value set in onCreate.
                Intent mainIntent = new Intent(PostDisplayFragment.this, FbCommentsActivity.class);
                mainIntent.putExtra("url", postUrl);
                PostDisplayFragment.this.startActivity(mainIntent);
                Toast.makeText(PostDisplayFragment.this, "loading comments", Toast.LENGTH_SHORT).show();
            }

        });
    }

    // Toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the options menu exists but is empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);

    }
}

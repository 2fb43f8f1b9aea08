/*
 * RecyclerView adapter that shows at most six posts from a list that a text query can narrow.
 * getFilter's performFiltering builds the matching sublist, and publishResults swaps it into
 * filteredPosts, which getItemCount and onBindViewHolder both read; the posts list itself is never
 * modified. Each bound row shows the title, the post's HTML content reduced to plain text, and its
 * first image. A tap opens either DetailActivity with the post URL or PostDisplayFragment with the
 * post's fields, depending on a stored webview preference.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.nortanex.DetailActivity;
import com.nortanex.PostDisplayFragment;
import com.nortanex.Post;
import com.nortanex.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import java.util.ArrayList;
import java.util.List;

public class FlipperAdapter extends RecyclerView.Adapter<FlipperAdapter.FlipperHolder>implements Filterable,
        Adapter {
    private Context context;
    /**
     * The full list this adapter was given; every query is matched against it.
     */
    private List<Post> posts;
    /**
     * The list currently shown. It starts as the very same list object as posts and is replaced
     * wholesale by each published filter result.
     */
    private List<Post> filteredPosts;

    public FlipperAdapter(Context context, List<Post> posts) {
        this.context = context;
        this.posts = posts;
        // Before any filtering both fields refer to one list, so rows reflect the caller's list
        // directly.
        this.filteredPosts = this.posts;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {


                // The query is lower-cased, so it matches the lower-cased title, content and labels
                // whatever its case.
                String charString = constraint.toString().toLowerCase();
                List<Post> filteredList;
                // An empty query returns the full posts list itself rather than a copy, restoring
                // the unfiltered view.
                if (charString.isEmpty()) {

                    filteredList = posts;
                } else {

                    filteredList = new ArrayList<>();
                    // Posts keep their original order, and one matching field is enough. Because
                    // || stops at the first match, each post is added at most once.
                    for (Post post : posts) {
                        if (post.getTitle().toLowerCase().contains(charString)
                                || post.getTitle().toUpperCase().contains(charString)
                                || post.getContent().toLowerCase().contains(charString)
                                || post.getContent().toLowerCase().contains(charString)
                                || post.getContent().toUpperCase().contains(charString)
                                || post.getLabels().toLowerCase().contains(charString)) {

                            filteredList.add(post);
                        }
                    }
                }

                // This runs on a worker thread; the shown list changes only in publishResults.
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering always stores a List<Post> in values.
                // notifyDataSetChanged then rebinds every visible row from the new list.
                filteredPosts = (List<Post>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {

        // Caps the row count, so the RecyclerView never asks for a position past five: 10 matches
        // show the first 6, while 4 matches show all 4.
        if (filteredPosts.size() > 6)
            return 6;
        else
            return filteredPosts.size();

    }


    @Override
    public FlipperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.flipper_items, parent, false);

        return new FlipperHolder(view);
    }

    @Override
    public void onBindViewHolder(FlipperHolder holder, int position) {
        // The listeners below capture this Post, so a tap opens the post that was bound even if
        // the filter changes later.
        final Post post = filteredPosts.get(position);
        holder.title.setText(post.getTitle());


        // Jsoup parses the HTML content once; text() gives the summary without tags, and the same
        // document supplies the images.
        Document doc = Jsoup.parse(post.getContent());
        holder.summary.setText(doc.text());

        // Only the first img element is used. With none, null is passed to Glide for this row's
        // image and as the image extra on tap.
        final Elements images = doc.select("img");

        // the signature changes once a day, so cached images are refreshed daily
        Glide.with(context).load(images.isEmpty() ? null : images.get(0).attr("src"))
                .apply(new RequestOptions()
                        .signature(new ObjectKey(System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS)))
                .into(holder.image);

        holder.itemView.setEnabled(true);

        SharedPreferences loadPreference = context.getSharedPreferences("com.nortanex.bottom",
                Context.MODE_PRIVATE);
        // Reads the webview setting from private preferences, treating a missing value as "off".
        String webviewPreference = loadPreference.getString("webview", "off");
        // The listener is set again on every bind because holders are recycled. A value other than
        // on or off sets none, so the row keeps whatever listener it had from an earlier binding.
        if (webviewPreference.equals("on")) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The webview path passes only the post URL.
                    Intent detailedView = new Intent(context, DetailActivity.class);
                    detailedView.putExtra("url", post.getUrl());
                    context.startActivity(detailedView);
                }

            });
        } else if (webviewPreference.equals("off")) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The other path passes the first image source, the title, the raw HTML
                    // content and the URL, so the next screen needs no further lookup.
                    Intent detailView = new Intent(context, PostDisplayFragment.class);
                    detailView.putExtra("image", images.isEmpty() ? null : images.get(0).attr("src"));
                    detailView.putExtra("title", post.getTitle());
                    detailView.putExtra("description", post.getContent());
                    detailView.putExtra("url", post.getUrl());
                    context.startActivity(detailView);
                }
            });
        }
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {}

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {}

    /**
     * Caches the three row views once per inflated row so binding avoids repeated findViewById
     * calls.
     */
    class FlipperHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView summary;



        FlipperHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.postImage);
            title = itemView.findViewById(R.id.postTitle);
            summary = itemView.findViewById(R.id.postEtag);
        }


    }
}

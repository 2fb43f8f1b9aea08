/*
 * RecyclerView adapter that lists every post from a list that a text query can narrow. getFilter's
 * performFiltering builds the matching sublist, and publishResults swaps it into filteredPosts,
 * which getItemCount and onBindViewHolder both read; the posts list itself is never modified. Each
 * bound row shows the title, the date, the post's HTML content reduced to plain text, and its
 * first image. A tap opens either DetailActivity with the post URL or PostDisplayFragment with the
 * post's fields, depending on a stored webview preference. NewsHolder also underlines the
 * read-more label and, on Android 8.0 and later, justifies the description.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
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

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsHolder>
        implements Filterable, Adapter {
    private Context context;
    /**
     * The full list this adapter was given; every query is matched against it.
     */
    private List<Post> posts;
    /**
     * The list currently shown. It starts as the same list object as posts and is replaced by each
     * published filter result.
     */
    private List<Post> filteredPosts;
    /**
     * Holds the same Context passed to the constructor; it is used only to open the preferences
     * file while binding.
     */
    private Context appContext;

    public NewsAdapter(Context context, List<Post> posts) {
        this.context = context;
        this.posts = posts;
        // Until the first filter result, both fields refer to the caller's list, so its contents
        // are shown as given.
        this.filteredPosts = this.posts;
        this.appContext = context;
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
                // An empty query hands back the full posts list itself, undoing any earlier
                // narrowing.
                if (charString.isEmpty()) {

                    filteredList = posts;
                } else {

                    filteredList = new ArrayList<>();
                    // Posts keep their order, and any one matching field admits a post; || stops
                    // at the first hit, so no post is added twice.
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
                // The cast holds because performFiltering always stores a List<Post>. Every
                // visible row is then rebound from the new list.
                filteredPosts = (List<Post>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {

        // Unlike the preview adapters, there is no cap: every matching post gets a row.
        return filteredPosts.size();

    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.activity_newsfragment, parent, false);

        return new NewsHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsHolder holder, @SuppressLint("RecyclerView") int position) {
        // The position is used only here; the listeners capture this Post instead, so a tap opens
        // the post that was bound.
        final Post post = filteredPosts.get(position);
        holder.title.setText(post.getTitle());
        holder.date.setText(post.getDate());

        // The HTML content is parsed once; text() strips the tags for the description, and the
        // same document supplies the images.
        Document doc = Jsoup.parse(post.getContent());
        holder.description.setText(doc.text());

        // Only the first img element is used. With none, null goes to Glide and into the image
        // extra.
        final Elements images = doc.select("img");

        // the signature changes once a day, so cached images are refreshed daily
        Glide.with(context).load(images.isEmpty() ? null : images.get(0).attr("src"))
                .apply(new RequestOptions()
                        .signature(new ObjectKey(System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS)))
                .into(holder.image);

        holder.itemView.setEnabled(true);

        SharedPreferences loadPreference = appContext.getSharedPreferences("com.nortanex.bottom",
                Context.MODE_PRIVATE);
        // A missing webview setting counts as "off", so the in-app display path is the default.
        String webviewPreference = loadPreference.getString("webview", "off");
        // Holders are recycled, so the listener is reassigned on each bind. A value that is
        // neither on nor off assigns none, and the row keeps its earlier listener.
        if (webviewPreference.equals("on")) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The webview path needs nothing but the post URL.
                    Intent detailedView = new Intent(context, DetailActivity.class);
                    detailedView.putExtra("url", post.getUrl());
                    context.startActivity(detailedView);
                }

            });
        } else if (webviewPreference.equals("off")) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The other path carries the first image source, title, raw HTML content and
                    // URL as extras.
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
     * Caches the row's views once per inflated row and applies the styling that never changes
     * between bindings.
     */
    class NewsHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView date;
        TextView description;
        TextView readMore;


        NewsHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.postImage);
            title = itemView.findViewById(R.id.postTitle);
            date = itemView.findViewById(R.id.postDate);
            description = itemView.findViewById(R.id.postDescription);
            readMore = itemView.findViewById(R.id.readmore);

            // OR-ing the flag adds an underline while keeping the paint flags already set.
            readMore.setPaintFlags(readMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            //for justifying paragraph
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // setJustificationMode exists only from API 26, so the version check keeps older
                // devices from calling it.
                description.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }


        }


    }
}

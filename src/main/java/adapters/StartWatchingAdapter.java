package adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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
import com.nortanex.Post;
import com.nortanex.PostDisplayFragment;
import com.nortanex.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to six posts and narrows them by a text query. Each row opens its post in one of two
 * screens, picked by a stored setting.
 */
public class StartWatchingAdapter extends RecyclerView.Adapter<StartWatchingAdapter.StartWatchingPostHolder> implements Filterable, Adapter {

    private Context context;
    /**
     * The full list this adapter was given; every query is matched against it.
     */
    private List<Post> items;
    private List<Post> displayedItems;


    public StartWatchingAdapter(Context context, List<Post> items) {
        this.context = context;
        this.items = items;
        // The shown list starts as the same object as the full list. Filtering hands a new list to
        // publishResults and leaves this one unchanged.
        displayedItems = items;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lower-cased, so "Cat" finds a title "Cat Cafe" through its
                // lower-case form.
                String charString = charSequence.toString().toLowerCase();
                List<Post> filteredList;

                // An empty query restores the full list.
                if (charString.isEmpty()) {
                    filteredList = items;
                } else {
                    filteredList = new ArrayList<>();
                    // This scans the full list, so a shorter query brings back what a longer one
                    // left out.
                    for (Post row : items) {
                        if (row.getTitle().toLowerCase().contains(charString) || row.getTitle().toUpperCase().contains(charString)
                                || row.getContent().toLowerCase().contains(charString) || row.getContent().toLowerCase().contains(charString)
                                || row.getContent().toUpperCase().contains(charString) || row.getSearchText().toLowerCase().contains(charString)
                        ) {
                            filteredList.add(row);
                        }
                    }
                }

                // This runs on a worker thread; the shown list changes only in publishResults.
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                displayedItems = (List<Post>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public int getItemCount() {
        // Only the first six matching posts are shown.
        if (displayedItems.size() > 6) {
            return 6;
        }else{
            return displayedItems.size();
        }
    }

    class StartWatchingPostHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title, summary;
        StartWatchingPostHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.postImage);
            title = itemView.findViewById(R.id.postTitle);
            summary = itemView.findViewById(R.id.postEtag);
        }
    }

    @NonNull
    @Override
    public StartWatchingPostHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ad_startwatching, parent, false);
        StartWatchingPostHolder holder = new StartWatchingPostHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull StartWatchingPostHolder holder, int position) {
        final Post post = displayedItems.get(position);

        holder.title.setText(post.getTitle());

        // the post content is HTML; its text is the summary and its first image the thumbnail
        final Document doc = Jsoup.parse(post.getContent());
        holder.summary.setText(doc.text());

        // The first img element supplies both the thumbnail and the image extra; a post without
        // one gets neither.
        final Elements media = doc.select("img");

        // the signature key changes once a day, so cached images are reloaded daily
        Glide.with(context).load(media.isEmpty() ? null : media.get(0).attr("src")).apply(new RequestOptions().signature(new ObjectKey(System.currentTimeMillis() / (24 * 60 * 60 * 1000)))).into(holder.image);

        // Each bind leaves the row enabled, whatever state a recycled view carried.
        holder.itemView.setEnabled(true);

        SharedPreferences prefs = context.getSharedPreferences("com.nortanex.bottom", Context.MODE_PRIVATE);

        // A missing setting counts as "off". A value other than "on" or "off" sets no new
        // listener, so a recycled row keeps its earlier one.
        String webView = prefs.getString("webview", "off");

        if (webView.equals("on")) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("url", post.getUrl());
                    context.startActivity(intent);
                }
            });
        }else if(webView.equals("off")){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PostDisplayFragment.class);
                    intent.putExtra("image", media.isEmpty() ? null : media.get(0).attr("src"));
                    intent.putExtra("title", post.getTitle());
                    intent.putExtra("description", post.getContent());
                    intent.putExtra("url", post.getUrl());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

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
}

/*
 * Shows at most seven entries from three parallel lists (titles, page URLs and image URLs) as rows
 * with a circular image and a name. Binding matches the lists by position, and tapping a row logs
 * and toasts its title and opens Browser with the URL at the same index in the "url" extra. The
 * count comes from imageUrls alone, so titles and urls must hold at least as many entries as the
 * rows shown.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.nortanex.Browser;
import com.nortanex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SeriesListAdapter extends RecyclerView.Adapter<SeriesListAdapter.ListItemHolder>{

    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ArrayList<String> urls = new ArrayList<>();
    private Context context;

    public SeriesListAdapter(Context context, ArrayList<String> titles, ArrayList<String> urls, ArrayList<String> imageUrls) {
        this.titles = titles;
        this.urls = urls;
        this.imageUrls = imageUrls;
        this.context = context;
    }

    /**
     * Caps the list at seven rows: 10 image URLs give 7 rows, 3 give 3, and an empty list gives
     * none.
     */
    @Override
    public int getItemCount() {

        if (imageUrls.size() > 7) {
            return 7;
        }else{
            return imageUrls.size();
        }
    }

    @Override
    public void onBindViewHolder(ListItemHolder holder, @SuppressLint("RecyclerView") int position) {

        // the signature key changes once a day, so cached images are reloaded daily
        RequestBuilder<Bitmap> bitmapTypeRequest = Glide.with(context).asBitmap();
        bitmapTypeRequest.load(imageUrls.get(position));
        // DATA keeps the downloaded source data on disk, and the second options object adds a key
        // of whole days since the epoch times 10, so day 19000 gives 190000 and the next day
        // 190010.
        bitmapTypeRequest.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).apply(new RequestOptions().signature(new ObjectKey(System.currentTimeMillis() / (24 * 60 * 60 * 1000) * 10))).into(holder.image);

        holder.name.setText(titles.get(position));

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("RecyclerViewAdapter", "onClick: clicked on: " + titles.get(position));
                Toast.makeText(context, titles.get(position), Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(context, Browser.class);
                intent.putExtra("url", urls.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the parent's context rather than the stored one and does not attach the
        // view, since RecyclerView adds each row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_listitem, parent, false);
        ListItemHolder holder = new ListItemHolder(view);
        return holder;
    }


    /**
     * Looks up the image, name and clickable container once per created row, so binding only fills
     * them in and sets the listener.
     */
    public class ListItemHolder extends RecyclerView.ViewHolder {
        CircleImageView image;
        RelativeLayout container;
        TextView name;

        public ListItemHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_view);
            name = itemView.findViewById(R.id.name);
            container = itemView.findViewById(R.id.webanimerelativelayout);
        }
    }

}

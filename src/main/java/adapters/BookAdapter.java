/*
 * Shows a list of books as cards in a RecyclerView, each with the book's title and a cover image
 * loaded as a bitmap with Glide. Tapping a card opens Browser with the book's URL in the "url"
 * extra. The books list and the image URL list are matched only by position, so the image at index
 * i must belong to the book at index i.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.nortanex.BookItem;
import com.nortanex.Browser;
import com.nortanex.R;

import java.util.ArrayList;
import java.util.List;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.BookHolder> {

    private List<BookItem> books;
    private Context context;
    private ArrayList<String> imageUrls = new ArrayList<>();

    public BookAdapter(Context context, List<BookItem> books, ArrayList<String> imageUrls) {
        this.context = context;
        this.books = books;
        this.imageUrls = imageUrls;
    }

    @NonNull
    @Override
    public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing the parent with false takes the parent's layout params without attaching the
        // view, since RecyclerView adds each row itself.
        View view  = inflater.inflate(R.layout.allseries_bookview, parent, false);

        return new BookHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BookHolder viewHolder, int i) {

        // The row count comes from imageUrls, so books must hold at least as many entries as
        // imageUrls or this lookup throws.
        final BookItem item = books.get(i);

        // the signature key changes once a day, so cached images are reloaded daily
        RequestBuilder<Bitmap> bitmapTypeRequest = Glide.with(context).asBitmap();
        bitmapTypeRequest.load(imageUrls.get(i));
        // Whole days since the epoch times 8, so day 19000 gives the key 152000 and the next day
        // 152008, a new key that misses the old cache entry.
        bitmapTypeRequest.apply(new RequestOptions().signature(new ObjectKey(System.currentTimeMillis() / (24 * 60 * 60 * 1000) * 8))).into(viewHolder.image);

        viewHolder.title.setText(item.getTitle());

        // Holders are recycled, so each bind replaces the previous listener and the click uses the
        // item bound last.
        viewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Browser.class);
                intent.putExtra("url", item.getUrl());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // the count follows the image list only
        return imageUrls.size();
    }


    /**
     * Looks up the three views once when the row is created, so binding only sets their contents.
     */
    static class BookHolder extends RecyclerView.ViewHolder{

        TextView title;
        ImageView image;
        CardView card;

        BookHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.book_title_id);
            image = itemView.findViewById(R.id.book_img_id);
            card = itemView.findViewById(R.id.cardview_id);
        }
    }
}

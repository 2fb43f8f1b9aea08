/*
 * Binds a list of comment items to RecyclerView rows. onCreateViewHolder inflates the comment_item
 * layout into a CommentHolder, which looks up its three views once. onBindViewHolder then fills
 * those views from the item at the row's position, and Glide loads the author picture into the
 * circular image in the background. The list is kept by reference, so the row count follows the
 * caller's list, but its changes show only after the caller notifies the adapter.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nortanex.R;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;
import model.CommentItem;

/**
 * Rows of YouTube comments: author picture, name and text.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {
    private final Context context;
    private final ArrayList<CommentItem> comments;

    public CommentAdapter(Context context, ArrayList<CommentItem> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        CommentItem comment = comments.get(position);
        holder.name.setText(comment.getAuthorName());
        holder.text.setText(comment.getCommentText());
        // Rows are recycled, and loading into the same ImageView again replaces any earlier
        // pending load for it, so a reused row never ends up with the previous author's picture.
        Glide.with(context).load(comment.getAuthorImageUrl()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        CircleImageView image;
        TextView name;
        TextView text;

        /**
         * The views are found once per holder rather than on every bind, because RecyclerView
         * reuses holders across positions.
         */
        CommentHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.comment_author_image);
            name = itemView.findViewById(R.id.comment_author_name);
            text = itemView.findViewById(R.id.comment_text);
        }
    }
}

/*
 * Binds video items to RecyclerView rows the same way: inflate video_item into a VideoHolder, then
 * fill its title, date and thumbnail at bind time. Each bound row also gets a click listener that
 * starts DetailsActivity with the tapped video attached as an extra. The list is held by
 * reference, not copied, so the caller must notify the adapter after changing it.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nortanex.DetailsActivity;
import com.nortanex.R;

import java.util.ArrayList;

import model.VideoItem;

/**
 * Rows of YouTube videos: thumbnail, title and date. A tap opens the video in DetailsActivity.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {
    private final Context context;
    private final ArrayList<VideoItem> videos;

    public VideoAdapter(Context context, ArrayList<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        final VideoItem video = videos.get(position);
        holder.title.setText(video.getTitle());
        holder.date.setText(video.getDate());
        Glide.with(context).load(video.getThumbnailUrl()).into(holder.thumbnail);
        // A new listener is set on every bind, so a recycled row always opens the video now at its
        // position and not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DetailsActivity reads the item under this same key.
                Intent intent = new Intent(context, DetailsActivity.class);
                // The key is the class's string form, "class model.VideoItem". VideoItem must be
                // Parcelable or Serializable for this putExtra overload to compile.
                intent.putExtra(VideoItem.class.toString(), video);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;
        TextView date;

        VideoHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.video_thumbnail);
            title = itemView.findViewById(R.id.video_title);
            date = itemView.findViewById(R.id.video_date);
        }
    }
}

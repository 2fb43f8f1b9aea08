/*
 * Immutable record of five strings for one video, passed between activities as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and CREATOR rebuilds an item through the
 * private Parcel constructor, which reads them back in that same order.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One YouTube video, handed to DetailsActivity in its Intent.
 */
public class VideoItem implements Parcelable {
    private String videoId;
    private String title;
    private String description;
    private String date;
    private String thumbnailUrl;

    public VideoItem(String videoId, String title, String description, String date, String thumbnailUrl) {
        this.videoId = videoId;
        this.title = title;
        this.description = description;
        this.date = date;
        this.thumbnailUrl = thumbnailUrl;
    }

    private VideoItem(Parcel in) {
        // Java evaluates these arguments left to right, so the reads come back as videoId, title,
        // description, date, thumbnailUrl. Reordering either this line or writeToParcel silently
        // swaps values.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(videoId);
        out.writeString(title);
        out.writeString(description);
        out.writeString(date);
        out.writeString(thumbnailUrl);
    }

    /**
     * Android looks up this field by the name CREATOR when unparcelling, so it must stay public,
     * static and named exactly this.
     */
    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };
}

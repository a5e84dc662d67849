/*
 * Holds a fixed set of ad display options and writes them into a Parcel through ParcelWriter. Each
 * value goes under its own numbered id, and all writes happen between a begin call and a finish
 * call. Reading back goes through the Creator kept in CREATOR.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.BaseParcelable;
import parcel.ParcelWriter;

public final class AdOptions extends BaseParcelable
{
    /**
     * Android looks up this static field by name when it rebuilds the object from a Parcel, so it
     * must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<AdOptions> CREATOR = new AdOptionsCreator();

    public final boolean hasVideo;
    public final boolean useNativeFormat;
    public final String contentUrl;
    public final boolean isAutoplay;

    public final float aspectRatio;
    public final int orientation;

    public final boolean muted;
    public final boolean startMuted;
    public final boolean customControls;


    public AdOptions(boolean hasVideo, boolean useNativeFormat, String contentUrl,
                     boolean isAutoplay, float aspectRatio, int orientation,
                     boolean muted, boolean startMuted, boolean customControls
    ) {
        this.hasVideo = hasVideo;
        this.useNativeFormat = useNativeFormat;
        this.contentUrl = contentUrl;
        this.isAutoplay = isAutoplay;
        this.aspectRatio = aspectRatio;
        this.orientation = orientation;
        this.muted = muted;
        this.startMuted = startMuted;
        this.customControls = customControls;
    }

    /**
     * Delegates with contentUrl set to null, so writeToParcel can emit a null string under id 4.
     */
    public AdOptions(boolean hasVideo, boolean useNativeFormat, boolean isAutoplay, float aspectRatio, int orientation,
                     boolean muted, boolean startMuted, boolean customControls
    ) {
        this(hasVideo, useNativeFormat, null, isAutoplay, aspectRatio, -1, muted, startMuted, customControls);
    }


    @Override
    public final void writeToParcel(Parcel outParcel, int i)
    {
        // begin returns a marker m that finish takes back at the end, so every write must sit
        // between the two calls.
        int m = ParcelWriter.begin(outParcel);
        // Values go under ids 2 through 10 in declaration order; a reader relies on these ids, so
        // renumbering or reusing one changes the format.
        ParcelWriter.writeBoolean(outParcel, 2, this.hasVideo);
        ParcelWriter.writeBoolean(outParcel, 3, this.useNativeFormat);
        ParcelWriter.writeString(outParcel, 4, this.contentUrl, false);
        ParcelWriter.writeBoolean(outParcel, 5, this.isAutoplay);
        ParcelWriter.writeFloat(outParcel, 6, this.aspectRatio);
        ParcelWriter.writeInt(outParcel, 7, this.orientation);
        ParcelWriter.writeBoolean(outParcel, 8, this.muted);
        ParcelWriter.writeBoolean(outParcel, 9, this.startMuted);
        ParcelWriter.writeBoolean(outParcel, 10, this.customControls);
        ParcelWriter.finish(outParcel, m);
    }
}

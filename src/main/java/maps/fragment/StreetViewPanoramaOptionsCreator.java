/*
 * Rebuilds a StreetViewPanoramaOptions from a Parcel in the SafeParcel field format.
 * createFromParcel reads the object header to learn where the object ends, loops over field
 * headers and dispatches on each field id to the matching reader, then checks that reading stopped
 * at that end before calling the constructor with everything collected.
 */
package maps.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.StreetViewPanoramaOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

import mapmodel.PanoramaSource;

public final class StreetViewPanoramaOptionsCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        StreetViewPanoramaCamera streetViewPanoramaCamera = null;
        String str = null;
        LatLng latLng = null;
        Integer num = null;
        PanoramaSource source = null;
        byte b = 0;
        byte b2 = 0;
        byte b3 = 0;
        byte b4 = 0;
        byte b5 = 0;
        // Fields may arrive in any order or be absent; absent ones keep their defaults, null for
        // the objects and 0 for the five bytes, and a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Ids 2 to 11 fill the constructor's arguments in order; for example a header with
            // field id 4 is read as a LatLng and becomes the third argument.
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    streetViewPanoramaCamera = (StreetViewPanoramaCamera) SafeParcelReader.createParcelable(parcel, header, StreetViewPanoramaCamera.CREATOR);
                    continue;
                case 3:
                    str = SafeParcelReader.createString(parcel, header);
                    continue;
                case 4:
                    latLng = (LatLng) SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                    continue;
                case 5:
                    num = SafeParcelReader.readIntegerObject(parcel, header);
                    continue;
                case 6:
                    b = SafeParcelReader.readByte(parcel, header);
                    continue;
                case 7:
                    b2 = SafeParcelReader.readByte(parcel, header);
                    continue;
                case 8:
                    b3 = SafeParcelReader.readByte(parcel, header);
                    continue;
                case 9:
                    b4 = SafeParcelReader.readByte(parcel, header);
                    continue;
                case 10:
                    b5 = SafeParcelReader.readByte(parcel, header);
                    continue;
                case 11:
                    source = (PanoramaSource) SafeParcelReader.createParcelable(parcel, header, PanoramaSource.CREATOR);
                    continue;
                default:
                    // Unknown ids are skipped using the length in their header, so a parcel
                    // carrying extra fields still parses.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // Confirms the loop finished exactly at the end position taken from the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StreetViewPanoramaOptions(streetViewPanoramaCamera, str, latLng, num, b, b2, b3, b4, b5, source);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Typed array so callers get a StreetViewPanoramaOptions[] of the requested length.
        return new StreetViewPanoramaOptions[i];
    }
}

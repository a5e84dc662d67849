package co.telmero.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The ship ShipGalleryActivity shows, with the photo addresses the server gave for it.
 */
public class Vessel {
    private int id;
    private String code;
    private int mmsi;
    private String name;
    private List<String> photoUrls = new ArrayList<String>();
    private boolean photosLoaded = false;

    public Vessel(int id, String code, int mmsi, String name) {
        this.id = id;
        this.code = code;
        this.mmsi = mmsi;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getMmsi() {
        return mmsi;
    }

    /** The name, with the MMSI in brackets when withMmsi is true. */
    public String getDisplayName(boolean withMmsi) {
        return withMmsi ? name + " (" + mmsi + ")" : name;
    }

    /** Small-photo addresses; the large photo is at the same address with "big" for "small". */
    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public boolean isPhotosLoaded() {
        return photosLoaded;
    }

    public void setPhotos(List<String> urls) {
        photoUrls = urls;
        photosLoaded = true;
    }
}

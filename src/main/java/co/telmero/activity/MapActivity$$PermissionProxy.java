/*
 * Routes permission results for MapActivity by request code. Code 1 reaches the storage callbacks
 * and code 2 the location callbacks, whether granted or denied, and other codes are ignored.
 */
package co.telmero.activity;

import com.zhy.m.permission.PermissionProxy;

public class MapActivity$$PermissionProxy implements PermissionProxy<MapActivity> {
    @Override
    public void grant(MapActivity target, int requestCode) {
        switch (requestCode) {
            case 1: {
                target.onStoragePermissionGranted();
                break;
            }
            case 2: {
                target.onLocationPermissionGranted();
                break;
            }
        }
    }

    @Override
    public void denied(MapActivity target, int requestCode) {
        switch (requestCode) {
            case 1: {
                target.onStoragePermissionDenied();
                break;
            }
            case 2: {
                target.onLocationPermissionDenied();
                break;
            }
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // No rationale step ever runs, because this returns false for every code and rationale
        // below is empty.
        return false;
    }

    @Override
    public void rationale(MapActivity target, int requestCode) {
    }
}

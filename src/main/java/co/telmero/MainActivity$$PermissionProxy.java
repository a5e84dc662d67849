/*
 * Dispatches permission results for MainActivity by request code: code 2 goes to the location
 * callbacks and code 1 to the storage callbacks, for both granted and denied, and any other code
 * is ignored. needShowRationale always returns false and rationale does nothing, so no rationale
 * is shown for any request.
 */
package co.telmero;

import com.zhy.m.permission.PermissionProxy;

public class MainActivity$$PermissionProxy implements PermissionProxy<MainActivity> {
  @Override
  public void grant(MainActivity source, int requestCode) {
    switch(requestCode) {
      case 2:
      source.onLocationPermissionGranted();
      break;
      case 1:
      source.onStoragePermissionGranted();
      break;
      default:
      break;
    }
  }

  @Override
  public void denied(MainActivity source, int requestCode) {
    switch(requestCode) {
      case 2:
      source.onLocationPermissionDenied();
      break;
      case 1:
      source.onStoragePermissionDenied();
      break;
      default:
      break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      default:
      break;
    }
    return false;
  }

  @Override
  public void rationale(final MainActivity $source, final int $requestCode) {
    switch($requestCode) {
      default:
      break;
    }
  }
}

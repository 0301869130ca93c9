/*
 * Stand-in for pub.devrel:easypermissions (the served 3.0.0 needs AndroidX, which cannot sit beside the
 * support library 28 the app uses): the one call the app makes. It hands a permission result on to the
 * receivers' library callbacks; the app's receivers implement none (no PermissionCallbacks, no
 * AfterPermissionGranted methods), so there is nothing to hand on and the call changes nothing.
 */
package pub.devrel.easypermissions;

public class EasyPermissions {

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
    }
}

/*
 * Runs one runtime-permission round for an activity. requestPermissions narrows the interface's
 * list to the permissions still denied. If some are denied it asks the system; if none are, it
 * reports success at once. The activity must forward its permission result to
 * requestPermissionsResult, which turns the grant array into a single success or failure call on
 * the interface.
 */
package com.telrovo.wssg;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Requests the denied ones among the interface's permissions and reports the outcome to it.
 */
public class PermissionHelper {
    private Activity mActivity;
    private PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    public void requestPermissions() {
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(mActivity, mPermissionInterface.getPermissions());
        if (deniedPermissions.length > 0) {
            // The answer arrives later through requestPermissionsResult, matched by this same
            // request code.
            ActivityCompat.requestPermissions(mActivity, deniedPermissions, mPermissionInterface.getPermissionsRequestCode());
        } else {
            mPermissionInterface.requestPermissionsSuccess();
        }
    }

    /**
     * Results of other request codes are left alone.
     */
    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The code check lets an activity that makes several kinds of request route every result
        // here.
        if (requestCode != mPermissionInterface.getPermissionsRequestCode()) {
            return;
        }
        // A single refused permission fails the whole round. An empty grantResults array, as with
        // a cancelled request, skips the loop and counts as success.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                mPermissionInterface.requestPermissionsFail();
                return;
            }
        }
        mPermissionInterface.requestPermissionsSuccess();
    }
}

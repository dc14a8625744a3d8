package com.telrovo.wssg;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Enabled while wssg is resumed. When the device turns from one landscape side to the other, it
 * tells the game which side is down: 90 or 270, the device's rotation in degrees.
 */
public class SreenOrientationListener extends OrientationEventListener {
    private int mDriveDir = -1;

    public SreenOrientationListener(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        int driveDir;
        if (orientation > 45 && orientation < 135) {
            driveDir = 90;
        } else if (orientation > 225 && orientation < 315) {
            driveDir = 270;
        } else {
            return;
        }
        if (driveDir != mDriveDir) {
            mDriveDir = driveDir;
            SdkHelper.nativeSetDriveDir(driveDir);
        }
    }
}

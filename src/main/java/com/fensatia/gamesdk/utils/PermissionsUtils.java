/*
 * Runs a runtime permission request and reports the outcome through an IPermissionsResult
 * callback. requestPermission stores the callback, the application context and the full permission
 * list, then either answers at once or asks the system. The activity must pass its
 * onRequestPermissionsResult here; after the settings screen, onRequestPermissionsActivityResult
 * rechecks the stored list. showSystemPermissionsSettingDialog offers a trip to the app's settings
 * page. All state lives in one shared instance, so a new request replaces the callback and list of
 * the previous one.
 */
package com.fensatia.gamesdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {

    /**
     * Extra permissions appended to every request. The array is empty, so insert adds nothing to
     * the caller's list.
     */
    private String[] permission = new String[]{};
    public static boolean showSystemSetting = true;
    private static PermissionsUtils permissionsUtils;

    /**
     * Creates the shared instance on the first call and returns it on later ones.
     */
    public static PermissionsUtils getInstance() {

        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }

    /**
     * Kept between calls so that show reuses a built dialog. cancelPermissionDialog clears it, so
     * the next call builds a fresh one for the activity it is given.
     */
    AlertDialog mPermissionDialog;

    /**
     * Callback of the latest requestPermission call. It must be set before a result arrives or the
     * dialog's refuse button is pressed.
     */
    IPermissionsResult mPermissionsResult;
    private Context mAppContext;
    private String[] mRequestedPermissions;

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }


    /**
     * Returns true at the first missing permission; an empty array gives false.
     */
    public boolean lacksPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }


    private static boolean lacksPermission(Context context, String permission) {
        Log.d("fensatia", "permission: " + permission);
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }


    /**
     * Only results carrying this code are handled in onRequestPermissionsResult.
     */
    private final int mRequestCode = 100;


    public void requestPermission(Activity activity, String[] permissions, IPermissionsResult permissionsResult) {
        // The caller's permissions come first, then the extras.
        String[] allPermissions = insert(permissions, permission);
        mPermissionsResult = permissionsResult;
        mAppContext = activity.getApplicationContext();
        mRequestedPermissions = allPermissions;
        // Below API 23, permissions are granted at install time, so the request passes at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mPermissionsResult.passPermissons();
            return;
        }
        List<String> mPermissionList = new ArrayList<>();
        for (int i = 0; i < allPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, allPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(allPermissions[i]);
            }
        }
        if (mPermissionList.size() > 0) {
            // Requests the full list, not just the missing entries; permissions that are already
            // held come back as granted.
            ActivityCompat.requestPermissions(activity, allPermissions, mRequestCode);
        } else {
            mPermissionsResult.passPermissons();
        }
    }


    /**
     * Back from the settings screen: checks the last requested permissions again and reports
     * refusal while any of them is still missing.
     */
    public void onRequestPermissionsActivityResult() {
        // Uses the context and list stored by the last requestPermission, so that call must have
        // happened first.
        if (lacksPermissions(mAppContext, mRequestedPermissions)) {
            mPermissionsResult.forbitPermissons();
        } else {
            mPermissionsResult.passPermissons();
        }
    }


    public void onRequestPermissionsResult(Activity mContext, int requestCode, String[] permissions, int[] grantResults) {
        // Results with any other request code are ignored and no callback fires.
        if (mRequestCode == requestCode) {
            // An empty grantResults means the request was interrupted, and counts as refusal.
            boolean denied = grantResults.length == 0;
            for (int i = 0; i < grantResults.length; i++) {
                // One denial is enough to report refusal.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    denied = true;
                }
            }
            if (denied) {
                    /*权限被拒绝走这里*/
                LogUtils.d("回调到权限拒绝接口");
                mPermissionsResult.forbitPermissons();
            } else {
                mPermissionsResult.passPermissons();
            }
        }
    }


    public void showSystemPermissionsSettingDialog(final Activity activity) {
        final String mPackName = activity.getPackageName();
        // The dialog is built only when none is kept, so the button handlers use the activity from
        // the call that built it.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(activity)
                    .setMessage("点击【允许】前往设置，手动授予权限。\n\n若不开启，游戏将无法正常运行。")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            // The package URI opens this app's details screen. The activity
                            // receives request code 11111 in onActivityResult when the user
                            // returns, and onRequestPermissionsActivityResult is the method that
                            // rechecks at that point.
                            Uri packageURI = Uri.parse("package:" + mPackName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            activity.startActivityForResult(intent, 11111);
                        }
                    }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            LogUtils.d("回调到权限拒绝接口");
                            mPermissionsResult.forbitPermissons();
                        }
                    }).create();
        }
        mPermissionDialog.show();
        // With cancelable false, the back key and outside taps do not dismiss the dialog; only the
        // two buttons close it.
        mPermissionDialog.setCancelable(false);
    }


    /**
     * Cancels and drops the dialog, so a later show builds it again.
     */
    final void cancelPermissionDialog() {
        if (null != mPermissionDialog) {
            mPermissionDialog.cancel();
            mPermissionDialog = null;
        }
    }


    private String[] insert(String[] first, String[] second) {
        int i = 0, j = 0;
        // Concatenates the two arrays. For example, first {A,B} and second {C} give {A,B,C}: the
        // second loop runs i from 2 to 2 and reads second[i - 2].
        String[] result = new String[first.length + second.length];
        while (i < first.length) {
            result[j++] = first[i++];
        }
        i = first.length;
        while (i < first.length + second.length) {
            result[j++] = second[i++ - first.length];
        }
        return result;
    }
}

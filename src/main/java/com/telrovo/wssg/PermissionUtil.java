/*
 * Permission helpers for the wssg activity. One finds which permissions are still denied. Two
 * dialogs the user cannot cancel with back or an outside tap cover the flow: the first explains
 * the request and its button calls the activity's requestPermission; the second follows a refusal
 * and opens the app's page in system settings. permissionText builds the explanation from a
 * permission list.
 */
package com.telrovo.wssg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * The permissions of the list not granted yet, in order; an empty array when all are.
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        // Input order is kept, so the system dialog asks in the same order as the caller's list.
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        // An empty result makes PermissionHelper report success without asking the system.
        return deniedPermissions.toArray(new String[0]);
    }

    /**
     * Explains the permissions before the system asks: its button starts the game's request.
     */
    public static void PermissionFirstDialog(final wssg activity, String tips) {
        // Because the dialog is not cancellable, its button is the only way out, so the system
        // request always follows.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(tips)
                .setCancelable(false)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The request starts only after the explanation is dismissed; results go
                        // back through the activity's permission callback.
                        activity.requestPermission();
                    }
                })
                .show();
    }

    /**
     * After a refusal: leads to the app's page in the system settings.
     */
    public static void PermissionDialog(final wssg activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The "package:" URI selects this app's own details page, where the user
                        // can grant the permissions by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; nothing is reported to the activity or
                        // the game.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * One line per permission the game explains, as the game's own tips word them.
     */
    public static String permissionText(String[] permissions) {
        // Permissions other than storage write and audio record add no line, so a list without
        // them yields an empty string.
        String text = "";
        for (String permission : permissions) {
            // Each matched permission adds one line ending in ";\n", in input order; for example,
            // storage, camera and then microphone give two lines, storage first.
            if (permission.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                text += "访问存储空间(用于读写游戏缓存数据);\n";
            } else if (permission.equals(android.Manifest.permission.RECORD_AUDIO)) {
                text += "访问麦克风(用于游戏内发起语音);\n";
            }
        }
        return text;
    }
}

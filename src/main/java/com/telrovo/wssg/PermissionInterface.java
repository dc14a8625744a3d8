package com.telrovo.wssg;

/**
 * What PermissionHelper asks of the activity: the permissions to request, the request code, and
 * the two outcomes.
 */
public interface PermissionInterface {
    String[] getPermissions();

    int getPermissionsRequestCode();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}

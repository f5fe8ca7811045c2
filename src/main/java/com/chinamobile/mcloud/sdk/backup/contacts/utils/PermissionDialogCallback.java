/*
 * Links a ConfirmDialog to the permission flow: confirming sends the stored request through
 * EasyPermissions.executePermissionsRequest, which first requires the host to be an Activity or
 * Fragment implementing PermissionCallbacks, while cancelling reports every stored permission as
 * denied to callbacks under the same request code.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.utils;

import androidx.annotation.NonNull;

import com.chinamobile.mcloud.sdk.backup.contacts.view.ConfirmDialog;

import java.util.Arrays;

final class PermissionDialogCallback implements ConfirmDialog.DialogCallback {

    final Object object;
    final String[] perms;
    final int requestCode;
    final EasyPermissions.PermissionCallbacks callbacks;

    PermissionDialogCallback(Object object, @NonNull final String[] perms,
                             final int requestCode, EasyPermissions.PermissionCallbacks callbacks) {
        this.object = object;
        this.perms = perms;
        this.requestCode = requestCode;
        this.callbacks = callbacks;
    }

    @Override
    public void submit() {
        EasyPermissions.executePermissionsRequest(object, perms, requestCode);
    }

    @Override
    public void cancel() {
        callbacks.onPermissionsDenied(requestCode, Arrays.asList(perms));
    }
}

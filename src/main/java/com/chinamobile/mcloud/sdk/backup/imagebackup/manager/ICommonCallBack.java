/*
 * Two-outcome callback: onSucess on success, onError with an error-type string otherwise.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.manager;

public interface ICommonCallBack {
    public void onSucess();
    public void onError(String errorType);
}

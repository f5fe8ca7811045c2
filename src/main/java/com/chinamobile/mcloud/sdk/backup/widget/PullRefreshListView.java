package com.chinamobile.mcloud.sdk.backup.widget;

public class PullRefreshListView {
}

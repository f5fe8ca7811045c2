package com.chinamobile.mcloud.sdk.backup.adapter;

public class IndeterminateCheckBox {
}

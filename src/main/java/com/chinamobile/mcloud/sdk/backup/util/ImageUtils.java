package com.chinamobile.mcloud.sdk.backup.util;

public class ImageUtils {
}

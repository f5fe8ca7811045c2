/*
 * Declares an empty public class with no fields or methods.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic;

public class ReportManager {
}

/*
 * Marks a method with an int value, kept at runtime so the mark can be read through reflection.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}

/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.chinamobile.icloud.im.sync.util.https;

public class SyncHostnameVerifier
{
}

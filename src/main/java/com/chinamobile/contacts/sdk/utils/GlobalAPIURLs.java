/*
 * Holds the service root address and the JSON-RPC endpoint derived from it.
 */
package com.chinamobile.contacts.sdk.utils;

public class GlobalAPIURLs {

	public static String path = "https://api.contacts-sdk.example/";

	public static String BASE_PIM_URL = path + "pim/jsonrpc_api.php";
}

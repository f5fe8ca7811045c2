/*
 * Stand-in for the Tencent location SDK (a location device, not served): only the types the app uses.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {
}

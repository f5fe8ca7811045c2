/*
 * Picks the contact I/O helper for a phone: the Samsung one for "SAMSUNG" in any case, otherwise
 * the common one.
 */
package com.chinamobile.icloud.im.sync.platform;

public class ContactItemIOFactory {

    public static AbsContactItemIO factory(String phone){
        if("SAMSUNG".equalsIgnoreCase(phone)){
            return SamSungContactItemIO.getInstance();
        }
        return CommonContactItemIO.getInstance();
    }
}

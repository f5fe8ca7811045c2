package com.huawei.mcs.util.kxml2.io;

/**
 * The pull parser the MCS replies are read with: the kXML2 parser the platform carries.
 */
public class KXmlParser extends com.android.org.kxml2.io.KXmlParser {
}

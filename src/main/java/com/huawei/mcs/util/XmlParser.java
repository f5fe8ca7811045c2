package com.huawei.mcs.util;

import org.simpleframework.xml.core.Persister;

/**
 * Reads an MCS XML reply into its annotated data class; elements the class does not name are
 * skipped.
 */
public class XmlParser {
    public <T> T parseXmlString(Class<T> type, String xml) throws Exception {
        // The false turns strict mode off, which is what lets unnamed elements be skipped.
        return new Persister().read(type, xml, false);
    }
}

/*
 * Serializes the subclass instance's fields to JSON with GsonParser as its packed request text.
 */
package com.huawei.mcs.base.request;

import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.util.GsonParser;

public class GsonInput extends McsInput {

    @Override
    public String pack() throws McsException {
        GsonParser parser = new GsonParser();

        return  parser.toJson(this);
    }
}

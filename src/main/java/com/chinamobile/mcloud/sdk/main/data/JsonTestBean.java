/*
 * A plain holder of a name, a result flag and an age, printed in brace form by toString.
 */
package com.chinamobile.mcloud.sdk.main.data;

public class JsonTestBean {
    public String name;
    public boolean result;
    public int age;
    @Override
    public String toString() {
        return "{name:" + name + ",result:" + result + ",age:" + age + "}";
    }
}

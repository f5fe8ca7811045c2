/*
 * Marks types; it is recorded in class files and shown in Javadoc, but is not kept for runtime
 * reflection.
 */
package com.huawei.mcs.api.patch.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Immutable {
}

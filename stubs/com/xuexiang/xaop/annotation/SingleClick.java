// Stand-in for the XAOP library: a click method that runs once per click interval.
package com.xuexiang.xaop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * No interval value here, unlike XAOP's SingleClick, whose value() sets it; this stub's aspect
 * always uses 1000 ms.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {
}

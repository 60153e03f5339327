/*
 * Stand-in for ActiveAndroid (com.activeandroid), which no registry serves: a small working
 * replacement on SQLite with just the members the project calls.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    /**
     * There is no id attribute, unlike ActiveAndroid's Table, so the key column is always Id.
     */
    String name();
}

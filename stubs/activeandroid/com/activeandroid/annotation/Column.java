// A small stand-in for the ActiveAndroid library's Column annotation, written for this project
// with only what the app calls.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a model field to a table column. Supported field types are String, boolean and Boolean.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** The column name. */
    String name();

    /** Whether an index is created on the column. */
    boolean index() default false;
}

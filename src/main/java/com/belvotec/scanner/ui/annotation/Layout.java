/*
 * Marks a class with its layout resource id, kept at runtime so the annotation can be read by
 * reflection.
 */
package com.belvotec.scanner.ui.annotation;

import android.support.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Layout {
    /**
     * @return layout resource id
     */
    @LayoutRes
    int value();
}

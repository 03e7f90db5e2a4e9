package com.galvovik.advantage.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Label text that is kept at runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Label
{
    /**
     * Value of the label
     */
    String value() default "";
}

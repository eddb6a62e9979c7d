// SNAP host stand-in: parameter annotation.
package org.esa.snap.core.gpf.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Parameter {
    /**
     * Only two elements are declared; SNAP's annotation has more, such as description, label and
     * unit.
     */
    String defaultValue() default "";
    String[] valueSet() default {};
}

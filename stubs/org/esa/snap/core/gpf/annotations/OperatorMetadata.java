// SNAP host stand-in: operator annotation.
package org.esa.snap.core.gpf.annotations;

import java.lang.annotation.*;

/**
 * Only alias is declared, while SNAP's annotation has more elements, such as version and
 * description.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface OperatorMetadata {
    String alias();
}

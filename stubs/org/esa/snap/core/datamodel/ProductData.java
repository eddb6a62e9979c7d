// SNAP host stand-in: data types.
package org.esa.snap.core.datamodel;

public class ProductData {
    public static final int TYPE_FLOAT32 = 30;
}

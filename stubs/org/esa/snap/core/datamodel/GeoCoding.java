// SNAP host stand-in: geo-coding.
package org.esa.snap.core.datamodel;

/**
 * Declares only two of the many methods in SNAP's GeoCoding.
 */
public interface GeoCoding {
    org.opengis.referencing.crs.CoordinateReferenceSystem getMapCRS();
    java.awt.geom.AffineTransform getImageToMapTransform();
}

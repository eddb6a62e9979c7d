// SNAP host stand-in: map geo-coding from the upper-left corner.
package org.esa.snap.core.datamodel;

import java.awt.geom.AffineTransform;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class CrsGeoCoding implements GeoCoding {
    private final CoordinateReferenceSystem mapCRS;
    private final AffineTransform imageToMap;

    public CrsGeoCoding(CoordinateReferenceSystem mapCRS, int width, int height, double easting, double northing, double pixelSizeX, double pixelSizeY) {
        this.mapCRS = mapCRS;
        // Corner-anchored; SNAP's constructor anchors easting, northing at pixel (0.5, 0.5).
        imageToMap = new AffineTransform(pixelSizeX, 0, 0, -pixelSizeY, easting, northing);
    }

    @Override
    public CoordinateReferenceSystem getMapCRS() { return mapCRS; }

    @Override
    public AffineTransform getImageToMapTransform() { return imageToMap; }
}

// SNAP host stand-in: product utilities.
package org.esa.snap.core.util;

import org.esa.snap.core.datamodel.*;

public class ProductUtils {

    /**
     * Always adds a float32 band and copies only pixel values; SNAP keeps the source band's data
     * type and properties.
     */
    public static Band copyBand(String name, Product source, Product target, boolean copySourceImage) {
        final Band band = target.addBand(name, ProductData.TYPE_FLOAT32);
        final Band sourceBand = source.getBand(name);
        final int width = source.getSceneRasterWidth();
        for (int i = 0; copySourceImage && i < width * source.getSceneRasterHeight(); i++) {
            band.setPixelDouble(i % width, i / width, sourceBand.getPixelDouble(i % width, i / width));
        }
        return band;
    }
}

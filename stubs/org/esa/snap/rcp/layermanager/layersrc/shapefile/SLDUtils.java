// SNAP host stand-in: styles serve its renderer, not rebuilt, so none are found.
package org.esa.snap.rcp.layermanager.layersrc.shapefile;

import java.io.File;
import org.geotools.feature.FeatureCollection;
import org.geotools.styling.Style;
import org.opengis.feature.simple.*;

public class SLDUtils {
    public static Style[] loadSLD(File file) { return new Style[0]; }
    public static SimpleFeatureType createStyledFeatureType(SimpleFeatureType type) { return type; }

    /**
     * Adds nothing to target, which SNAP's version fills with the styled source features.
     */
    public static void applyStyle(Style style, String defaultCss, FeatureCollection<SimpleFeatureType, SimpleFeature> source,
                                  FeatureCollection<SimpleFeatureType, SimpleFeature> target) { }
}

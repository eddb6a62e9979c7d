// SNAP host stand-in: reads Point and Polygon shapefiles with their .dbf and .prj.
package org.esa.snap.core.util;

import com.bc.ceres.core.ProgressMonitor;
import com.linuxense.javadbf.DBFReader;
import java.io.*;
import java.nio.*;
import java.nio.file.Files;
import org.esa.snap.core.datamodel.Product;
import org.geotools.feature.*;
import org.geotools.feature.simple.*;
import org.geotools.geometry.jts.JTS;
import org.geotools.referencing.CRS;
import org.geotools.referencing.operation.transform.AffineTransform2D;
import org.locationtech.jts.geom.*;
import org.opengis.feature.simple.*;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class FeatureUtils {

    public interface FeatureCrsProvider {
        CoordinateReferenceSystem getFeatureCrs(Product product);
        boolean clipToProductBounds();
    }

    /**
     * The progress monitor is never used, and records other than Point and Polygon become a point
     * built from the first two doubles after the shape type, unlike the GeoTools shapefile reader,
     * which also reads lines and multipoints.
     */
    public static FeatureCollection<SimpleFeatureType, SimpleFeature> loadShapefileForProduct(
            File file, Product product, FeatureCrsProvider crsProvider, ProgressMonitor pm) throws IOException {
        final ByteBuffer shp = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        if (shp.limit() < 100 || Integer.reverseBytes(shp.getInt(0)) != 9994) {
            throw new IOException("Not a shapefile: " + file.getName());
        }
        final String base = file.getPath().replaceFirst("\\.shp$", "");
        final CoordinateReferenceSystem modelCrs = Product.findModelCRS(product.getSceneGeoCoding());
        final GeometryFactory factory = new GeometryFactory();
        final SimpleFeatureTypeBuilder typeBuilder = new SimpleFeatureTypeBuilder();
        typeBuilder.setName(new File(base).getName());
        typeBuilder.setCRS(modelCrs);
        typeBuilder.add("the_geom", Geometry.class);
        try (DBFReader dbf = new DBFReader(new FileInputStream(base + ".dbf"))) {
            for (int i = 0; i < dbf.getFieldCount(); i++) {
                // Every column gets type Object here, while GeoTools types .dbf fields as strings,
                // numbers, dates or booleans.
                typeBuilder.add(dbf.getField(i).getName(), Object.class);
            }
            final SimpleFeatureBuilder builder = new SimpleFeatureBuilder(typeBuilder.buildFeatureType());
            final DefaultFeatureCollection features = new DefaultFeatureCollection(null, builder.getFeatureType());
            final File prj = new File(base + ".prj");
            final CoordinateReferenceSystem featureCrs = prj.exists() ? CRS.parseWKT(Files.readString(prj.toPath())) : crsProvider.getFeatureCrs(product);
            final Geometry bounds = JTS.transform(factory.toGeometry(new Envelope(0, product.getSceneRasterWidth(), 0, product.getSceneRasterHeight())),
                    new AffineTransform2D(Product.findImageToModelTransform(product.getSceneGeoCoding())));
            for (int at = 108, index = 1; at < shp.limit(); at += 8 + 2 * Integer.reverseBytes(shp.getInt(at - 4)), index++) {
                Geometry geometry = factory.createPoint(new Coordinate(shp.getDouble(at + 4), shp.getDouble(at + 12)));
                for (int part = 0, parts = shp.getInt(at) == 5 ? shp.getInt(at + 36) : 0; part < parts; part++) {
                    final int first = shp.getInt(at + 44 + 4 * part);
                    final Coordinate[] ring = new Coordinate[shp.getInt(part + 1 < parts ? at + 48 + 4 * part : at + 40) - first];
                    for (int i = 0, p = at + 44 + 4 * parts + 16 * first; i < ring.length; i++, p += 16) {
                        ring[i] = new Coordinate(shp.getDouble(p), shp.getDouble(p + 8));
                    }
                    geometry = (part == 0 ? factory.createPolygon() : geometry).symDifference(factory.createPolygon(ring));
                }
                geometry = JTS.transform(geometry, CRS.findMathTransform(featureCrs, modelCrs, true));
                geometry = crsProvider.clipToProductBounds() ? geometry.intersection(bounds) : geometry;
                builder.add(geometry);
                builder.addAll(dbf.nextRecord());
                if (!geometry.isEmpty()) {
                    features.add(builder.buildFeature(builder.getFeatureType().getTypeName() + "." + index));
                }
            }
            return features;
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}

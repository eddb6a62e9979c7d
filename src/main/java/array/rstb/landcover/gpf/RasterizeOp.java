/*
 * Rasterizes feature attributes: initialize copies the chosen source bands into a blank product
 * and adds one float band per attribute, and computeTile fills each band through paint. paint,
 * shared with VectorAveragingOp, turns each feature into scene-wide pixel indices and asks a
 * callback for the value; null leaves those pixels alone. Features come from every non-empty
 * vector node in group order, so a later feature overwrites an earlier one where they overlap.
 */
package array.rstb.landcover.gpf;

import com.bc.ceres.core.ProgressMonitor;

import java.awt.Rectangle;
import java.util.Arrays;
import java.util.function.BiFunction;
import java.util.stream.IntStream;

import org.esa.snap.core.datamodel.*;
import org.esa.snap.core.gpf.*;
import org.esa.snap.core.gpf.annotations.*;
import org.esa.snap.core.util.ProductUtils;
import org.geotools.geometry.jts.JTS;
import org.geotools.referencing.operation.transform.AffineTransform2D;
import org.locationtech.jts.geom.*;
import org.opengis.feature.simple.SimpleFeature;

/**
 * Writes a band per attribute: its value under each feature, or with Binarize 1 where it equals the
 * target value.
 */
@OperatorMetadata(alias = "Rasterize")
public class RasterizeOp extends Operator {

    @Parameter
    private String[] selectedSourceBands;
    @Parameter
    private String[] selectedAttributes;
    @Parameter(valueSet = {"Set to attribute value", "Binarize"}, defaultValue = "Set to attribute value")
    private String method;
    @Parameter
    private String targetValue;

    @Override
    public void initialize() throws OperatorException {
        // An unset parameter with no default arrives as null, and then there is no band to paint.
        if (selectedAttributes == null) {
            throw new OperatorException("No attribute selected");
        }
        final Product source = getSourceProduct();
        final Product target = targetOf(source, "Rasterize");
        for (String band : selectedSourceBands != null ? selectedSourceBands : source.getBandNames()) {
            ProductUtils.copyBand(band, source, target, true);
        }
        for (String attribute : selectedAttributes) {
            target.addBand(attribute, ProductData.TYPE_FLOAT32);
        }
        setTargetProduct(target);
    }

    @Override
    public void computeTile(Band targetBand, Tile targetTile, ProgressMonitor pm) throws OperatorException {
        final boolean binarize = "Binarize".equals(method);
        // Under Binarize the background is 0, so uncovered and non-matching pixels read alike;
        // otherwise NaN marks uncovered ones.
        paint(targetTile, getSourceProduct(), VectorAveragingOp.getVectorslist(getSourceProduct()), binarize ? 0 : Double.NaN, (feature, pixels) -> {
            // A missing or null attribute becomes the string "null", which never parses.
            final String value = String.valueOf(feature.getAttribute(targetBand.getName()));
            if (binarize) {
                // Compared as text: "12.5" matches "12.5" but not "12.50". Null keeps what is
                // there, so a miss never clears an earlier match.
                return value.equals(targetValue) ? 1.0 : null;
            }
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        });
    }

    public static boolean hasFeatures(VectorDataNode node) {
        return !node.getFeatureCollection().isEmpty();
    }

    /**
     * Shares the source's geo-coding so pixel positions mean the same places in source and target.
     */
    static Product targetOf(Product source, String type) {
        final Product target = new Product(source.getName(), type, source.getSceneRasterWidth(), source.getSceneRasterHeight());
        target.setSceneGeoCoding(source.getSceneGeoCoding());
        return target;
    }

    // Fills the tile with the background, then each feature's pixels with its value, if any. A feature
    // covers the pixels whose centre it holds or, without area, whose square it touches.
    static void paint(Tile tile, Product product, String[] vectorNames, double background,
                      BiFunction<SimpleFeature, int[], Double> valueOf) {
        final int width = product.getSceneRasterWidth();
        final Rectangle rectangle = tile.getRectangle();
        // Its inverse takes feature coordinates to pixel coordinates, where pixel (x, y) spans x
        // to x + 1.
        final AffineTransform2D imageToModel = new AffineTransform2D(Product.findImageToModelTransform(product.getSceneGeoCoding()));
        for (int y = rectangle.y; y < rectangle.y + rectangle.height; y++) {
            for (int x = rectangle.x; x < rectangle.x + rectangle.width; x++) {
                tile.setSample(x, y, background);
            }
        }
        for (SimpleFeature feature : Arrays.stream(vectorNames).flatMap(name -> Arrays.stream(product.getVectorDataGroup().get(name)
                .getFeatureCollection().toArray(new SimpleFeature[0]))).toArray(SimpleFeature[]::new)) {
            final Geometry geometry;
            try {
                geometry = JTS.transform((Geometry) feature.getDefaultGeometry(), imageToModel.inverse());
            } catch (Exception e) {
                throw new OperatorException(e.getMessage());
            }
            // The far edges sit 1e-9 inside so the int cast stays in range: a box to x 250 on a
            // 200-wide scene gives 199. A feature wholly outside gives a null envelope, whose max
            // is below its min, so it yields no pixels.
            final Envelope box = geometry.getEnvelopeInternal().intersection(new Envelope(0, width - 1e-9, 0, product.getSceneRasterHeight() - 1e-9));
            // A polygon from x 50 to 100 covers centres 50.5 to 99.5, so columns 50 to 99. Index 3
            // * 200 + 7 = 607 is pixel (7, 3) on a 200-wide scene.
            final int[] pixels = IntStream.rangeClosed((int) box.getMinY(), (int) box.getMaxY()).flatMap(y -> IntStream.rangeClosed((int) box.getMinX(), (int) box.getMaxX())
                    .filter(x -> geometry.getDimension() == 2 ? geometry.covers(geometry.getFactory().createPoint(new Coordinate(x + 0.5, y + 0.5)))
                            : geometry.intersects(geometry.getFactory().toGeometry(new Envelope(x, x + 1, y, y + 1))))
                    .map(x -> y * width + x)).toArray();
            // The callback gets all the feature's pixels, even those outside this tile, so
            // statistics cover the whole feature.
            final Double value = valueOf.apply(feature, pixels);
            for (int pixel : value != null ? pixels : new int[0]) {
                if (rectangle.contains(pixel % width, pixel / width)) {
                    tile.setSample(pixel % width, pixel / width, value);
                }
            }
        }
    }

    public static class Spi extends OperatorSpi {
        public Spi() {
            super(RasterizeOp.class);
        }
    }
}

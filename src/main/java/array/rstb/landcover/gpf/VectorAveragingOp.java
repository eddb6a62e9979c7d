/*
 * Summarises each source band under each feature: initialize adds a float band named band_method
 * per source band, and computeTile recovers the source band from that name, reads its whole scene
 * and has RasterizeOp.paint write the statistic over each feature's pixels. Pixels outside all
 * features stay NaN.
 */
package array.rstb.landcover.gpf;

import com.bc.ceres.core.ProgressMonitor;

import java.awt.Rectangle;
import java.util.DoubleSummaryStatistics;
import java.util.stream.IntStream;

import org.esa.snap.core.datamodel.*;
import org.esa.snap.core.gpf.*;
import org.esa.snap.core.gpf.annotations.*;

/**
 * Writes, for each source band, the Mean, Max, Min or Count of its valid pixels under each feature.
 */
@OperatorMetadata(alias = "VectorAveraging")
public class VectorAveragingOp extends Operator {

    @Parameter
    private String[] selectedSourceBands;
    @Parameter
    private String[] selectedVectors;
    @Parameter(valueSet = {"Mean", "Max", "Min", "Count"}, defaultValue = "Mean")
    private String selectedMethod;

    @Override
    public void initialize() throws OperatorException {
        final Product source = getSourceProduct();
        final Product target = RasterizeOp.targetOf(source, "VectorAveraging");
        for (String band : selectedSourceBands != null ? selectedSourceBands : getSourceBands(source)) {
            target.addBand(band + "_" + selectedMethod, ProductData.TYPE_FLOAT32);
        }
        setTargetProduct(target);
    }

    @Override
    public void computeTile(Band targetBand, Tile targetTile, ProgressMonitor pm) throws OperatorException {
        final Product source = getSourceProduct();
        final int width = source.getSceneRasterWidth();
        final String name = targetBand.getName();
        // Cutting at the last underscore keeps names that hold one: hh_db_Max reads hh_db. The
        // full scene is read because paint passes scene-wide indices.
        final Tile sourceTile = getSourceTile(source.getBand(name.substring(0, name.lastIndexOf('_'))),
                new Rectangle(width, source.getSceneRasterHeight()));
        RasterizeOp.paint(targetTile, source, selectedVectors != null ? selectedVectors : getVectorslist(source), Double.NaN, (feature, pixels) -> {
            final DoubleSummaryStatistics statistics = IntStream.of(pixels).mapToDouble(i -> sourceTile.getSampleDouble(i % width, i / width))
                    .filter(value -> !Double.isNaN(value)).summaryStatistics();
            // Count writes even 0; the rest give NaN when the feature has no valid pixel, and any
            // unknown method gives the mean. Over pixels 50 to 99 both ways of x + y: count 2500,
            // mean 74.5 + 74.5 = 149.
            return "Count".equals(selectedMethod) ? statistics.getCount()
                    : statistics.getCount() == 0 ? Double.NaN
                    : "Max".equals(selectedMethod) ? statistics.getMax()
                    : "Min".equals(selectedMethod) ? statistics.getMin() : statistics.getAverage();
        });
    }

    public static String[] getSourceBands(Product product) {
        return product.getBandNames();
    }

    /**
     * The default feature source for both operators: names of nodes with at least one feature, in
     * group order.
     */
    public static String[] getVectorslist(Product product) {
        final ProductNodeGroup<VectorDataNode> vectorGroup = product.getVectorDataGroup();
        return IntStream.range(0, vectorGroup.getNodeCount()).mapToObj(vectorGroup::get)
                .filter(RasterizeOp::hasFeatures).map(VectorDataNode::getName).toArray(String[]::new);
    }

    public static class Spi extends OperatorSpi {
        public Spi() {
            super(VectorAveragingOp.class);
        }
    }
}

// The host's part: a main window, one product and the plug-in's menus.
import array.rstb.landcover.gpf.ui.*;
import array.rstb.landcover.rcp.ImportVectorDataNodeFromNFIPlotAction;
import java.util.*;
import java.util.stream.IntStream;
import javax.swing.*;
import org.esa.snap.core.datamodel.*;
import org.esa.snap.core.gpf.*;
import org.esa.snap.graphbuilder.gpf.ui.BaseOperatorUI;
import org.esa.snap.rcp.SnapApp;
import org.esa.snap.rcp.util.Dialogs;
import org.geotools.referencing.crs.DefaultGeographicCRS;

public class LandcoverExample {

    /**
     * Builds the demo product, registers it with the host and hangs the plug-in's actions on the
     * main frame's menus; all later work runs from those menu listeners.
     */
    public static void main(String[] args) {
        // The first three arguments, when given, replace easting, northing and pixel size in that
        // order, so "-70 50" keeps the 0.0001 size.
        final double[] geo = {-75.0, 45.0, 0.0001};
        Arrays.setAll(geo, i -> i < args.length ? Double.parseDouble(args[i]) : geo[i]);
        final Product product = new Product("example", "EXAMPLE", 200, 200);
        // With the defaults the scene spans 200 × 0.0001 = 0.02 degrees on each axis.
        product.setSceneGeoCoding(new CrsGeoCoding(DefaultGeographicCRS.WGS84, 200, 200, geo[0], geo[1], geo[2], geo[2]));
        final Band amplitude = product.addBand("amplitude", ProductData.TYPE_FLOAT32);
        // Row-major walk over i: i = 403 gives x = 3, y = 2 and value 5.
        IntStream.range(0, 200 * 200).forEach(i -> amplitude.setPixelDouble(i % 200, i / 200, i % 200 + i / 200));
        SnapApp.getDefault().getProductManager().addProduct(product);
        final JMenuBar menuBar = new JMenuBar();
        final JMenu vectorData = new JMenu("Vector Data");
        vectorData.add(new ImportVectorDataNodeFromNFIPlotAction());
        // JMenu.add returns what it added, so the chain nests Vector Data under Import under File.
        menuBar.add(new JMenu("File")).add(new JMenu("Import")).add(vectorData);
        final JMenu graph = menuBar.add(new JMenu("Graph"));
        graph.add("Rasterize").addActionListener(e -> run(new RasterizeOpUI(), "Rasterize", product));
        graph.add("Vector Averaging").addActionListener(e -> run(new VectorAveragingOpUI(), "VectorAveraging", product));
        menuBar.add(new JMenu("Product")).add("Vector Data").addActionListener(e -> product.getVectorDataGroup().forEach(node -> System.out.println(
                node.getName() + ": " + node.getFeatureCollection().size() + " features, " + node.getFeatureType())));
        final JFrame frame = SnapApp.getDefault().getMainFrame();
        frame.setJMenuBar(menuBar);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(640, 480);
        frame.setVisible(true);
    }

    /**
     * The map handed to CreateOpTab is the one GPF reads, so updateParameters must run after OK
     * and before createProduct.
     */
    private static void run(BaseOperatorUI ui, String operator, Product product) {
        final Map<String, Object> parameters = new HashMap<>();
        ui.setSourceProducts(new Product[]{product});
        if (JOptionPane.showConfirmDialog(null, ui.CreateOpTab(operator, parameters, null), operator, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            ui.updateParameters();
            try {
                final Product target = GPF.createProduct(operator, parameters, product);
                for (String name : target.getBandNames()) {
                    // NaN marks pixels outside every feature, so it is left out; the 200 × 200
                    // range matches this example's product only.
                    System.out.println(name + ": " + IntStream.range(0, 200 * 200).mapToDouble(i -> target.getBand(name).getPixelDouble(i % 200, i / 200))
                            .filter(value -> !Double.isNaN(value)).summaryStatistics());
                }
            } catch (OperatorException e) {
                // Operator failures, such as Rasterize with no attribute, end in an error dialog
                // rather than escaping the listener.
                Dialogs.showError(e.getMessage());
            }
        }
    }
}

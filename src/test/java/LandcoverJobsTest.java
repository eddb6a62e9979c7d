/*
 * Drives the example end to end: each test builds the demo product through LandcoverExample.main,
 * imports the test plots through the real action by steering its dialogs, then sets options on an
 * operator tab and reads single pixels of what GPF creates. tab stores the UI that create later
 * asks to update the shared parameters map, so tab must come first.
 */
import static org.junit.Assert.*;

import array.rstb.landcover.gpf.ui.*;
import array.rstb.landcover.rcp.ImportVectorDataNodeFromNFIPlotAction;
import java.awt.*;
import java.io.File;
import java.util.HashMap;
import java.util.concurrent.FutureTask;
import javax.swing.*;
import org.esa.snap.core.datamodel.*;
import org.esa.snap.core.gpf.*;
import org.esa.snap.graphbuilder.gpf.ui.BaseOperatorUI;
import org.esa.snap.rcp.SnapApp;
import org.junit.Test;
import org.locationtech.jts.geom.Geometry;
import org.opengis.feature.simple.SimpleFeature;

public class LandcoverJobsTest {
    /**
     * Shared by every tab within a test, so a later UI starts from earlier settings.
     */
    private final HashMap<String, Object> parameters = new HashMap<>();
    private final Product product;
    private BaseOperatorUI ui;

    // amplitude is x + y; plot 201 covers pixels 50 to 99, 202 is clipped to 199, 199.
    public LandcoverJobsTest() {
        LandcoverExample.main(new String[0]);
        // Upper-left -75, 45 and 0.0001-degree pixels, the defaults main keeps with no arguments.
        product = SnapApp.getDefault().getSelectedProduct(SnapApp.SelectionSourceHint.AUTO);
    }

    @Test
    public void importJoinsCsvOntoClippedPlots() throws Exception {
        final VectorDataNode node = importPlots();
        assertEquals("plots", node.getName());
        final SimpleFeature[] plots = node.getFeatureCollection().toArray(new SimpleFeature[0]);
        // plots.csv keys PLOT_ID onto plot_id; stands.csv names no attribute and is skipped.
        assertEquals("12.5", plots[0].getAttribute("height"));
        assertNull(node.getFeatureType().getDescriptor("age"));
        // Plot 202 ends on the raster's east edge, -75 + 200 × 0.0001 = -74.98.
        assertEquals(-74.98, ((Geometry) plots[1].getDefaultGeometry()).getEnvelopeInternal().getMaxX(), 1e-9);
    }

    @Test
    public void importFailsOnBrokenFileAndNeedsGeoCoding() throws Exception {
        final Action action = new ImportVectorDataNodeFromNFIPlotAction();
        // A CSV picked as the shapefile must end in the import error dialog.
        assertTrue(run(action, "plots.csv").startsWith("Unable to import NFI Plot:"));
        assertTrue(run(action, "latin1/plots.shp").contains("Malformed"));
        System.gc(); // the action must keep its lookup result
        SnapApp.getDefault().getProductManager().addProduct(new Product("q", "T", 2, 2));
        // A product with no geo-coding is expected to leave the action disabled.
        assertFalse(action.isEnabled());
    }

    @Test
    public void rasterizeSetsValuesOrBinarizes() throws Exception {
        importPlots();
        final JComponent tab = tab(new RasterizeOpUI());
        assertEquals(" Source Bands: ", find(tab, JLabel.class).getText());
        find(tab, JList.class).setSelectedValue("height", false);
        assertEquals(12.5, create("Rasterize", "height", 50, 99), 0);
        // (150, 50) is in no plot, so it keeps the NaN background.
        assertEquals(Double.NaN, create("Rasterize", "height", 150, 50), 0);
        find(tab, JComboBox.class).setSelectedItem("Binarize");
        find(tab, JTextField.class).setText("12.5");
        assertEquals(1, create("Rasterize", "height", 99, 50), 0);
        // Under Binarize the same miss reads 0.
        assertEquals(0, create("Rasterize", "height", 150, 50), 0);
        find(tab, JList.class).clearSelection();
        // Nothing selected must make the operator throw.
        assertThrows(OperatorException.class, () -> create("Rasterize", "height", 0, 0));
    }

    @Test
    public void vectorAveragingGivesMeanAndCount() throws Exception {
        importPlots();
        final JComponent tab = tab(new VectorAveragingOpUI());
        assertEquals(149, create("VectorAveraging", "amplitude_Mean", 50, 50), 1e-9);
        find(tab, JComboBox.class).setSelectedItem("Count");
        // Plot 201 spans 50 × 50 = 2500 pixels.
        assertEquals(2500, create("VectorAveraging", "amplitude_Count", 99, 99), 0);
        tab(new VectorAveragingOpUI()); // reopened
        // Count carries over to the new UI through the map; (49, 49) lies outside both plots and
        // stays NaN even for Count.
        assertEquals(1, create("VectorAveraging", "amplitude_Count", 199, 199), 0);
        assertEquals(Double.NaN, create("VectorAveraging", "amplitude_Count", 49, 49), 0);
    }

    private VectorDataNode importPlots() throws Exception {
        run(new ImportVectorDataNodeFromNFIPlotAction(), "plots.shp");
        return product.getVectorDataGroup().get(0);
    }

    private JComponent tab(BaseOperatorUI operatorUI) {
        ui = operatorUI;
        ui.setSourceProducts(new Product[]{product});
        return ui.CreateOpTab("op", parameters, null);
    }

    private double create(String operator, String band, int x, int y) {
        ui.updateParameters();
        return GPF.createProduct(operator, parameters, product).getBand(band).getPixelDouble(x, y);
    }

    // Performs the action, picking the file and closing what it shows.
    private static String run(Action action, String file) throws Exception {
        // The action runs on the event thread; its modal dialogs keep events flowing, so
        // invokeAndWait below still runs while they are open.
        final FutureTask<Void> task = new FutureTask<>(() -> action.actionPerformed(null), null);
        SwingUtilities.invokeLater(task);
        String message = null;
        while (!task.isDone()) {
            Thread.sleep(200);
            for (Window window : Window.getWindows()) {
                final JFileChooser chooser = find(window, JFileChooser.class);
                final JOptionPane pane = find(window, JOptionPane.class);
                // Keeps the last showing pane's message; that is what run returns.
                message = pane != null && window.isShowing() ? String.valueOf(pane.getMessage()) : message;
                SwingUtilities.invokeAndWait(() -> {
                    if (chooser != null && window.isShowing()) {
                        chooser.setSelectedFile(new File("src/test/resources/nfi", file));
                        chooser.approveSelection();
                    } else if (pane != null) {
                        // Any other pane is answered with option 0 to close it.
                        pane.setValue(0);
                    }
                });
            }
        }
        return message;
    }

    /**
     * Depth-first: the component itself, else the first match in child order; once found, no
     * further children are searched.
     */
    private static <T> T find(Component component, Class<T> type) {
        T found = type.isInstance(component) ? type.cast(component) : null;
        for (Component child : component instanceof Container ? ((Container) component).getComponents() : new Component[0]) {
            found = found != null ? found : find(child, type);
        }
        return found;
    }
}

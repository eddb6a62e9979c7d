// SNAP host stand-in: main window and selection (the actions global context).
package org.esa.snap.rcp;

import java.util.List;
import javax.swing.JFrame;
import org.esa.snap.core.datamodel.Product;
import org.openide.util.*;
import org.openide.util.lookup.*;

@ServiceProvider(service = ContextGlobalProvider.class)
public class SnapApp implements ContextGlobalProvider {
    public enum SelectionSourceHint { AUTO }

    private static final SnapApp DEFAULT = new SnapApp();
    private static final InstanceContent SELECTION = new InstanceContent();
    private static final Lookup CONTEXT = new AbstractLookup(SELECTION);
    private static final JFrame MAIN_FRAME = new JFrame("SNAP");

    public static SnapApp getDefault() { return DEFAULT; }

    @Override
    public Lookup createGlobalContext() { return CONTEXT; }
    public JFrame getMainFrame() { return MAIN_FRAME; }
    /**
     * The hint is ignored; this gives the last product passed to addProduct, which replaces any
     * earlier one, or null when none was added.
     */
    public Product getSelectedProduct(SelectionSourceHint hint) { return CONTEXT.lookup(Product.class); }
    public SnapApp getProductManager() { return this; }
    public void addProduct(Product product) { SELECTION.set(List.of(product), null); }
}

package array.rstb.landcover.rcp;

import org.openide.util.NbBundle;

/**
 * This class contains methods that extract localized text from  a resource bundle using a key and a system locale.
 */
class Bundle {

    /**
     * Returns the localized text of the property <code>CTL_ImportVectorDataNodeFromNFIPlotActionDescription</code>.
     * @return a text associate to this bundle file based on the current system locale.
     */
    static String CTL_ImportVectorDataNodeFromNFIPlotActionDescription() {
        // NbBundle looks the key up in this package's Bundle properties and throws
        // MissingResourceException if it is absent.
        return NbBundle.getMessage(Bundle.class, "CTL_ImportVectorDataNodeFromNFIPlotActionDescription");
    }

    /**
     * Returns the localized text of the property <code>CTL_ImportVectorDataNodeFromNFIPlotActionHelp</code>.
     * @return a text associate to this bundle file based on the current system locale.
     */
    static String CTL_ImportVectorDataNodeFromNFIPlotActionHelp() {
        return NbBundle.getMessage(Bundle.class, "CTL_ImportVectorDataNodeFromNFIPlotActionHelp");
    }

    /**
     * Returns the localized text of the property <code>CTL_ImportVectorDataNodeFromNFIPlotActionText</code>.
     * @return a text associate to this bundle file based on the current system locale.
     */
    static String CTL_ImportVectorDataNodeFromNFIPlotActionText() {
        return NbBundle.getMessage(Bundle.class, "CTL_ImportVectorDataNodeFromNFIPlotActionText");
    }

    /**
     * Holds only static accessors and is never instantiated.
     */
    private Bundle() {
    }
}

// SNAP host stand-in: validation result.
package org.esa.snap.graphbuilder.gpf.ui;

public class UIValidation {
    public enum State { OK }
    /**
     * Drops both arguments, which SNAP's validation result keeps.
     */
    public UIValidation(State state, String message) { }
}

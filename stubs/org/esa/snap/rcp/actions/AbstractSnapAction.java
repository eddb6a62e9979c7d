// SNAP host stand-in: action base.
package org.esa.snap.rcp.actions;

/**
 * Keeps the help ID in a field, not in the action values as SNAP does.
 */
public abstract class AbstractSnapAction extends javax.swing.AbstractAction {
    private String helpId;

    public String getHelpId() { return helpId; }
    public void setHelpId(String helpId) { this.helpId = helpId; }
}

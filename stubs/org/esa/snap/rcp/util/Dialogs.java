// SNAP host stand-in: dialogs.
package org.esa.snap.rcp.util;

import java.io.File;
import javax.swing.*;
import javax.swing.filechooser.FileFilter;
import org.esa.snap.rcp.SnapApp;

public class Dialogs {

    public static void showError(String message) {
        JOptionPane.showMessageDialog(SnapApp.getDefault().getMainFrame(), message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * dirsOnly and preferencesKey are ignored; SNAP's version remembers the last folder under that
     * key.
     */
    public static File requestFileForOpen(String title, boolean dirsOnly, FileFilter filter, String preferencesKey) {
        final JFileChooser chooser = new JFileChooser(".");
        chooser.setDialogTitle(title);
        chooser.setFileFilter(filter);
        return chooser.showOpenDialog(SnapApp.getDefault().getMainFrame()) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }
}

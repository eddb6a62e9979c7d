// SNAP host stand-in: file filter.
package org.esa.snap.core.util.io;

import java.io.File;
import java.util.Arrays;

public class SnapFileFilter extends javax.swing.filechooser.FileFilter {
    private final String[] extensions;
    private final String description;

    /**
     * formatName is dropped, whereas SNAP's filter keeps it for getFormatName.
     */
    public SnapFileFilter(String formatName, String[] extensions, String description) {
        this.extensions = extensions;
        this.description = description;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || Arrays.stream(extensions).anyMatch(file.getName().toLowerCase()::endsWith);
    }

    @Override
    public String getDescription() { return description; }
}

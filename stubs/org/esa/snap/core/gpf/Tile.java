// SNAP host stand-in: a window onto a band.
package org.esa.snap.core.gpf;

import java.awt.Rectangle;
import org.esa.snap.core.datamodel.Band;

/**
 * Samples pass straight to the band's pixels, unchecked against the rectangle.
 */
public class Tile {
    private final Band band;
    private final Rectangle rectangle;

    public Tile(Band band, Rectangle rectangle) {
        this.band = band;
        this.rectangle = rectangle;
    }

    public Rectangle getRectangle() { return rectangle; }
    public double getSampleDouble(int x, int y) { return band.getPixelDouble(x, y); }
    public void setSample(int x, int y, double sample) { band.setPixelDouble(x, y, sample); }
}

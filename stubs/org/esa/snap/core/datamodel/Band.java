// SNAP host stand-in: an in-memory band.
package org.esa.snap.core.datamodel;

public class Band extends ProductNode {
    private final int width;
    private final int height;
    /**
     * Doubles for every type; SNAP's float32 band stores floats.
     */
    private double[] data;

    Band(String name, int width, int height) {
        super(name);
        this.width = width;
        this.height = height;
    }

    public boolean hasRasterData() { return data != null; }
    public double getPixelDouble(int x, int y) { return data == null ? 0 : data[y * width + x]; }

    public void setPixelDouble(int x, int y, double value) {
        if (data == null) {
            data = new double[width * height];
        }
        data[y * width + x] = value;
    }
}

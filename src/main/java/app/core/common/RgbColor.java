/*
 * Holds one color as three public, mutable integer channels; no range is enforced.
 */
package app.core.common;

public class RgbColor {
    public int r, g, b;

    public RgbColor(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }
}

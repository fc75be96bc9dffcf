/*
 * Holds a row and column pair whose public fields stay changeable after construction.
 */
package app.core.engine.grid.model.layout;

public class GridPosition {
    public int row;
    public int column;

    public GridPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }
}

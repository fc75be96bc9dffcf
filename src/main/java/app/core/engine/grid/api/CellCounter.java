/*
 * Extends CellSink with a running count and a completion flag.
 */
package app.core.engine.grid.api;

public interface CellCounter extends CellSink {
    int getCount();

    boolean isDone();
}

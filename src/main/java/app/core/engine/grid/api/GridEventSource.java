/*
 * Declares a single lookup that turns a grid position into a flow.
 */
package app.core.engine.grid.api;

import app.core.engine.grid.Flow;
import app.core.engine.grid.Position;

public interface GridEventSource {

    Flow lookup(Position position);

}

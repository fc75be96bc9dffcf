/*
 * Declares a registry tied to one body and one position that maps positions to flows, with put,
 * get and remove by position, direct access to the whole map, and an activity flag.
 */
package app.core.engine.grid.api;

import java.util.HashMap;

import app.core.engine.grid.Flow;
import app.core.engine.grid.Position;

public interface CellRegistry {
    app.core.engine.Body getId();

    Position getCell();

    void attach(app.core.engine.Body body);

    void put(Position position, Flow flow);

    HashMap<Position, Flow> getMap();

    boolean isActive();

    Flow get(Position position);

    void remove(Position position);
}

/*
 * Empty subtype of Param that adds no fields or methods of its own.
 */
package app.core.engine.grid.params;

import app.core.engine.grid.Param;

public class BodyParam extends Param {}

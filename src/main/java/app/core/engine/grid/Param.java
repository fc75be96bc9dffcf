/*
 * An empty class: it declares no fields or methods.
 */
package app.core.engine.grid;

public class Param {}

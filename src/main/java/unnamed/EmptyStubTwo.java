/*
 * Defines a memberless public class; instances carry no state beyond Object's behavior.
 */
package unnamed;

public class EmptyStubTwo {}

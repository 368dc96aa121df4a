/*
 * Declares an empty final class with no members or behavior.
 */
package galritix;

public final class EmptyHolder {}

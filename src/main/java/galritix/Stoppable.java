/*
 * Single-method contract for objects that can be told to stop.
 */
package galritix;

public interface Stoppable {
  public abstract void stop();
}

/*
 * Declares a single no-argument pause operation for implementors.
 */
package app.reminder;

public interface Pausable {

  void pause();

}

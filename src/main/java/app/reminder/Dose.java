package app.reminder;

/**
 * Declares a dose as anything exposing an integer priority and item id.
 */
public interface Dose {

  int getPriority();

  int getItemId();

}

/*
 * Sections of the today widget list: four day parts plus a group for completed events.
 */
package app.widget;

public enum DayPart {
    NIGHT,
    MORNING,
    AFTERNOON,
    EVENING,
    TAKEN;
}

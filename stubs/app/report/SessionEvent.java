package app.report;

/**
 * Stand-in for an event of the crash reporter's session reports, named by a crash report file
 * store that the app never makes; none is made.
 */
public class SessionEvent {
}

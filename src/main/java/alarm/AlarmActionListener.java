package alarm;

/**
 * Receives the drop target chosen on the alarm control: 0 take, 1 defer, 2 skip, 3 later.
 */
public interface AlarmActionListener {
    void onAlarmAction(int action);
}

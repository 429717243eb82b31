package behaviors;

/**
 * A screen that handles the back key itself before the activity does.
 */
public interface BackPressHandler {
    /**
     * @return true when the press was used
     */
    boolean handleBackPressed();
}

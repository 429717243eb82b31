package actions;

/**
 * Runs after a view has been collapsed. Kind 9, the consent reminder bar: nothing is left to do
 * once the bar is closed.
 */
public final class ViewAction implements Runnable {
    public final int kind;

    public ViewAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}

/*
 * Reads the four system inset edges through its InsetsImpl. Each getter calls systemInsets again,
 * so it reflects what the impl returns at the moment of the call.
 */
package viewcompat;

/**
 * Window insets as a view receives them.
 */
public class WindowInsetsWrapper {
    public final InsetsImpl impl;

    public WindowInsetsWrapper(InsetsImpl impl) {
        this.impl = impl;
    }

    public int leftInset() {
        return impl.systemInsets().left;
    }

    public int topInset() {
        return impl.systemInsets().top;
    }

    public int rightInset() {
        return impl.systemInsets().right;
    }

    public int bottomInset() {
        return impl.systemInsets().bottom;
    }
}

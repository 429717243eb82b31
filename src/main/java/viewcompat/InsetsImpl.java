package viewcompat;

import graphics.InsetsValue;

/**
 * The insets behind a WindowInsetsWrapper.
 */
public interface InsetsImpl {
    InsetsValue systemInsets();

    WindowInsetsWrapper consumeSystemInsets();
}

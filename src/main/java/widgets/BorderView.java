package widgets;

import android.view.View;

import div.BorderStyle;
import expressions.ExpressionResolver;

/**
 * A view that draws its own border.
 */
public interface BorderView {
    void drawBorder(View view, ExpressionResolver resolver, BorderStyle border);
}

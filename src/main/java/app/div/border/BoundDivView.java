/*
 * Combines border drawing, view hosting and scoping with read-write access to the bound DivNode
 * and its MenuBinder context.
 */
package app.div.border;

import app.binding.MenuBinder;
import app.host.ViewHost;
import app.model.DivNode;
import app.scope.ViewScope;

public interface BoundDivView extends BorderDrawerHost, ViewHost, ViewScope {
    MenuBinder getBindingContext();

    DivNode getDiv();

    void setBindingContext(MenuBinder bindingContext);

    void setDiv(DivNode div);
}

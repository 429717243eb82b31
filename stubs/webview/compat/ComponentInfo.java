package webview.compat;

import app.registry.InstanceFactory;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class ComponentInfo {
    public InstanceFactory factory;
}

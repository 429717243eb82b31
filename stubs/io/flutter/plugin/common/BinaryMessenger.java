package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter messenger between the app and Dart. With no Dart side, it holds the
 * handlers the app registers per channel, so that they can be called.
 */
public interface BinaryMessenger {
    /** Registers the handler of a channel; null removes it. */
    void setHandler(String channel, Object handler);

    /** The handler registered on a channel, or null. */
    Object getHandler(String channel);
}

package io.flutter.plugin.common;

/**
 * Stand-in for a Flutter event channel: the app's stream handler is registered on the messenger
 * under the channel's name, and a listener may subscribe to it.
 */
public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setHandler(name, handler);
    }

    /** Starts the registered stream, its events going to the sink; false when none is registered. */
    public boolean listen(Object arguments, EventSink sink) {
        Object handler = messenger.getHandler(name);
        if (handler instanceof StreamHandler) {
            ((StreamHandler) handler).onListen(arguments, sink);
            return true;
        }
        return false;
    }

    /** Serves the events of a channel. */
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    /** Takes the events of a stream. */
    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}

// Stand-in for the Flutter embedding's reply to a message sent over a channel, which no registry here serves.
package io.flutter.plugin.common;

public final class BasicMessageChannel {
    public interface Reply<T> {
        void reply(T reply);
    }
}

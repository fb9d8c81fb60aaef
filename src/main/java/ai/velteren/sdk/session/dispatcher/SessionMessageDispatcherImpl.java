/*
 * Keeps a list of consumers per message type. On each message it calls every consumer registered
 * for that message's type, synchronously on the calling thread and in registration order.
 */
package ai.velteren.sdk.session.dispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SessionMessageDispatcherImpl implements SessionMessageDispatcher {

    public final HashMap<SessionMessageType, List<SessionMessageConsumer>> consumers = new HashMap<>();

    @Override
    public void addConsumer(SessionMessageType type, SessionMessageConsumer consumer) {
        try {
            // The list is created on a type's first registration. Adding the same consumer twice
            // makes it receive each message twice.
            consumers.putIfAbsent(type, new ArrayList<>());
            consumers.get(type).add(consumer);
        } catch (NullPointerException ignored) {}
    }

    @Override
    public void onMessage(SessionMessage sessionMessage) {
        List<SessionMessageConsumer> messageConsumerList =  consumers.get(sessionMessage.getType());

        // Types with no registered consumer are dropped.
        if (messageConsumerList == null || messageConsumerList.size() == 0)
            return;

        for (SessionMessageConsumer consumer : messageConsumerList) {
            consumer.consume(sessionMessage);
        }

    }
}

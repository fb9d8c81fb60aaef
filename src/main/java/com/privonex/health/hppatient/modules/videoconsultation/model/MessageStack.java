package com.privonex.health.hppatient.modules.videoconsultation.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of messages without duplicates: the newest pushed message is on top. Every change is
 * reported to the stack listener.
 */
public class MessageStack<T> {
    public interface StackListener {
        void onStackUpdated();
    }

    private final List<T> items = new ArrayList<>();
    private StackListener stackListener;

    public void setStackListener(StackListener stackListener) {
        this.stackListener = stackListener;
    }

    /** A message already in the stack is moved to the top. */
    public void push(T item) {
        if (item == null) return;
        items.remove(item);
        items.add(item);
        notifyListener();
    }

    public void pop(T item) {
        if (items.remove(item)) notifyListener();
    }

    public void pop(List<T> itemsToRemove) {
        if (items.removeAll(itemsToRemove)) notifyListener();
    }

    public T peek() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clear() {
        items.clear();
        notifyListener();
    }

    private void notifyListener() {
        if (stackListener != null) stackListener.onStackUpdated();
    }
}

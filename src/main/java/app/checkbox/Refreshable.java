package app.checkbox;

/**
 * Something a deferred action can refresh (true: show the refreshing state).
 */
public interface Refreshable {
    void refresh(boolean refreshing);
}

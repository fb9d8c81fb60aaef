package app.checkbox;

/**
 * Something a deferred action can refresh (true: show the refreshing state).
 */
public interface DateTimeOkClickListener {
    void refresh(boolean refreshing);
}

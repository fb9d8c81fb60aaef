package stubserver;

/**
 * One part of the app's server: registers the paths that part of the app calls.
 */
public interface Part {
    void register(Router router, Store store);
}

package core;

/**
 * Listener side of an ad request: the ad calls start() when a load is requested, and the
 * timeout task asks it first when the load times out.
 */
public interface AdCallback {

    void start();

    /** @return true when the timeout was handled here and no timeout failure is to be sent */
    boolean handleTimeout();
}

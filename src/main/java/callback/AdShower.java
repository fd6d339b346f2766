package callback;

/**
 * core.AdShower under the name NativeFeedAd implements; it extends every other name so the ad
 * passes as each of them.
 */
public interface AdShower extends adview.AdShower {
}

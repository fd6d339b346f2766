package adcallback;

/**
 * The ad result callback under the name AdBannerManager uses; it is callback.LoadCallback.
 */
public interface AdCallback<T> extends callback.AdCallback<T> {
}

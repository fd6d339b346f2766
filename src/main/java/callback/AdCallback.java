package callback;

/**
 * The ad result callback under the name AdLoader's callers use; it is LoadCallback.
 */
public interface AdCallback<T> extends LoadCallback<T> {
}

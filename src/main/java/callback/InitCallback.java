package callback;

/**
 * InitListener under the name SdkLauncher uses.
 */
public interface InitCallback extends InitListener {
}

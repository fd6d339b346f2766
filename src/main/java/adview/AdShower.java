package adview;

/**
 * core.AdShower under the name AdsProvider uses.
 */
public interface AdShower extends core.AdShower {
}

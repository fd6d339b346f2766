/*
 * Makes load calls that the chosen loaders do not support, and expects each to fail through the
 * callback with the not-supported code, neither throwing nor succeeding. All five calls share one
 * recorder that appends every failure code and a success marker. The list of exactly five
 * identical codes therefore also shows that each call reports once, in order.
 */
package ads.wrapper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lanshan.ads.Code;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.AdLoader;
import ads.AdResult;
import callback.LoadCallback;

/** Loads an ad type does not support. */
@RunWith(RobolectricTestRunner.class)
public class AdsLoaderTest {

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Test
    public void unsupportedLoadsFailWithNotSupportOperator() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> codes = new ArrayList<>();
        LoadCallback recorder = new LoadCallback() {
            @Override
            public void onSuccess(AdResult result) {
                codes.add("success");
            }

            @Override
            public void onFail(String code, String desc) {
                codes.add(code);
            }
        };

        // The factory's type 2 loader gets the plain load; types 1 and 3 get the sized load.
        AdLoaderFactory.create(context, 2).loadAd("native-7", "chess", 0L, null, recorder);
        AdLoaderFactory.create(context, 1).loadAdWithSize("reward-7", "chess", 0L, 320f, 50f, null, recorder);
        AdLoaderFactory.create(context, 3).loadAdWithSize("inter-7", "chess", 0L, 320f, 50f, null, recorder);
        // SplashAdapter is built directly and rejects both the plain and the sized load.
        AdLoader splash = new SplashAdapter(context);
        splash.loadAd("splash-7", "chess", 0L, null, recorder);
        splash.loadAdWithSize("splash-7", "chess", 0L, 320f, 50f, null, recorder);

        String notSupported = Code.ERROR_NOT_SUPPORT_OPERATOR.code;
        assertEquals(List.of(notSupported, notSupported, notSupported, notSupported, notSupported), codes);
    }
}

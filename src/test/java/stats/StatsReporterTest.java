/*
 * Checks that StatsReporter's privacy-agreed event reaches the mock server at /stats/event as a
 * gzip-compressed JSON object. The object carries the event name, the product, the accid set on
 * Account and, under extra, the token and roleId of the stored user info.
 */
package stats;

import static org.junit.Assert.assertEquals;

import com.jay.base.storage.StorageFacade;
import com.jay.http.GameServer;

import java.util.concurrent.TimeUnit;

import account.Account;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.GzipSource;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** StatsReporter as the Application sets it up (product, UserInfoProvider), against the data_center domain. */
@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        GameServer.start(server);
    }

    @After
    public void stopServer() throws Exception {
        // Account and StorageFacade are singletons, so the accid and stored user info are blanked
        // before the next test.
        Account.INSTANCE.setAccid("");
        StorageFacade.INSTANCE.put("key_user_info", "");
        server.shutdown();
    }

    @Test
    public void privacyAgreedEventCarriesProductAccidAndExtraUserInfo() throws Exception {
        // One enqueued response covers the single request this test expects.
        server.enqueue(new MockResponse().setBody("ok"));
        Account.INSTANCE.setAccid("acc-s");
        StorageFacade.INSTANCE.put("key_user_info", "{\"accid\":\"acc-s\",\"token\":\"tk-s\",\"roleId\":\"r-s\"}");

        StatsReporter.instance.onPrivacyAgreed();

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/stats/event", request.getPath());
        Buffer body = new Buffer();
        body.writeAll(new GzipSource(request.getBody()));
        JSONObject event = new JSONObject(body.readUtf8());
        assertEquals("privacy_agreed", event.getString("event"));
        assertEquals("xqds", event.getString("product"));
        assertEquals("acc-s", event.getString("accid"));
        // The token and roleId come only from the JSON stored under key_user_info, so these checks
        // show that the stored user info is read.
        JSONObject extra = event.getJSONObject("extra");
        assertEquals("tk-s", extra.getString("token"));
        assertEquals("r-s", extra.getString("roleId"));
    }
}

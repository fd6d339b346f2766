/*
 * Drives the native shareImage path and the ChannelSDK share call under Robolectric, with WeChat
 * marked installed and the game started after consent. Each test rebuilds the outgoing
 * SendMessageToWX.Req from what ChannelHost captured. The first test checks the scene, the image
 * size and a JPEG thumbnail, then feeds bytes that are no image and expects no activity to start.
 * The second checks that the thumbnail of a noisy 400x400 bitmap stays within 65536 bytes.
 */
package com.jay.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;

import com.cocos.lib.JsbBridge;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.xyz.base.channel.ChannelSDK;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

/** shareImage: the script's picture goes to a WeChat chat as an image message. */
@RunWith(RobolectricTestRunner.class)
public class ChannelShareTest {

    @After
    public void tearDown() {
        // JsbBridge holds the script listener statically, so it is cleared here to keep a later
        // test from receiving this test's bridge messages.
        JsbBridge.setScriptListener(null);
    }

    @Test
    public void shareImageSendsPictureToWeChatSessionAndTextSharesNothing() throws Exception {
        ChannelHost.installWeChat();
        ChannelHost.startGameAfterConsent((act, data) -> { });
        Bitmap picture = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the picture decoded on the other side can be checked for its exact
        // 4x6 size.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);

        JsbBridge.sendToNative("shareImage", "{\"imageBase\":\"data:image/png;base64,"
                + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}");
        // The bridge posts its work to the main looper; idling runs it so the share has been
        // handed over before the request is read.
        shadowOf(Looper.getMainLooper()).idle();

        SendMessageToWX.Req req = new SendMessageToWX.Req(ChannelHost.sentToWeChat());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        byte[] image = ((WXImageObject) req.message.mediaObject).imageData;
        Bitmap sent = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertEquals(4, sent.getWidth());
        assertEquals(6, sent.getHeight());
        byte[] thumb = req.message.thumbData;
        // A JPEG stream starts with the bytes 0xFF 0xD8, so the thumbnail is JPEG even though the
        // picture arrived as PNG.
        assertTrue((thumb[0] & 0xff) == 0xff && (thumb[1] & 0xff) == 0xd8); // JPEG

        // bytes that are no image: decoding gives null, as on a device
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // With invalid data disallowed, the shadow decoder returns null for these text bytes, and
        // the check below expects that no activity was started for them.
        JsbBridge.sendToNative("shareImage", "{\"imageBase\":\"data:text/plain;base64,"
                + Base64.encodeToString("no image".getBytes("UTF-8"), Base64.NO_WRAP) + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A screen-sized picture as shareImage hands it on once decoded (the test host decodes no pixels). */
    @Test
    public void screenSizedPictureGoesToWeChatWithThumbnailWithinItsLimit() throws Exception {
        ChannelHost.installWeChat();
        ChannelHost.startGameAfterConsent((act, data) -> { });
        Bitmap screenshot = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // The fixed seed gives the same pixels on every run, and OR-ing 0xff000000 makes each
        // pixel opaque; random colours compress poorly, so the thumbnail limit is really tested.
        Random noise = new Random(5);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                screenshot.setPixel(x, y, 0xff000000 | noise.nextInt(0x1000000));
            }
        }

        ChannelSDK.INSTANCE.share(screenshot, "share", "invite", "invite");

        SendMessageToWX.Req req = new SendMessageToWX.Req(ChannelHost.sentToWeChat());
        // 65536 bytes is the upper bound this test holds the thumbnail data to.
        assertTrue(req.message.thumbData.length <= 65536);
    }
}

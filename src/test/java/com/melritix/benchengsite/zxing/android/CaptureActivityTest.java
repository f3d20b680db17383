/*
 * Tests the scan screen by drawing a QR code into a synthetic camera frame, decoding it with
 * CaptureActivity.decode and passing the result to handleDecode. A web address starts
 * ErWeiMaWebActivity with a "url" extra. The number 13800000002 starts AddFriendsActivity with a
 * "QrPhone" extra. Other text starts nothing and is only shown as a toast. In each of these cases
 * the activity must be finishing. A frame holding no code decodes to null.
 */
package com.melritix.benchengsite.zxing.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melritix.benchengsite.ui.contact.AddFriendsActivity;
import com.melritix.benchengsite.ui.information.ErWeiMaWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/**
 * 扫一扫: 从一帧预览里识别二维码, 按内容打开网页或添加朋友.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;

    /** 画着二维码的一帧 NV21 预览 (亮度在前, 色度为灰) */
    private static byte[] frame(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // An NV21 frame has WIDTH × HEIGHT brightness bytes followed by half as many colour bytes:
        // 320 × 240 × 3 / 2 = 115200.
        byte[] data = new byte[WIDTH * HEIGHT * 3 / 2];
        // Filling with 128 first leaves the colour bytes at a neutral grey; the loop below
        // overwrites only the brightness bytes.
        Arrays.fill(data, (byte) 128);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                // The offsets (320 − 200) / 2 = 60 and (240 − 200) / 2 = 20 centre the 200×200
                // code. Pixels outside it stay light, leaving a clear margin around the code.
                int mx = x - (WIDTH - 200) / 2;
                int my = y - (HEIGHT - 200) / 2;
                boolean dark = mx >= 0 && my >= 0 && mx < 200 && my < 200 && matrix.get(mx, my);
                // Dark modules become 20 and everything else 235, which gives the decoder strong
                // contrast.
                data[y * WIDTH + x] = (byte) (dark ? 20 : 235);
            }
        }
        return data;
    }

    private static Intent scan(String text) throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        activity.handleDecode(CaptureActivity.decode(frame(text), WIDTH, HEIGHT));
        // handleDecode must finish the activity in every case, including plain text, for which it
        // starts no activity.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aWebAddressOpensTheWebPage() throws Exception {
        Intent intent = scan("http://app.backend.example/qr?id=7");
        assertEquals(ErWeiMaWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://app.backend.example/qr?id=7", intent.getStringExtra("url"));
    }

    @Test
    public void aPhoneNumberOpensAddFriends() throws Exception {
        Intent intent = scan("13800000002");
        assertEquals(AddFriendsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("13800000002", intent.getStringExtra("QrPhone"));
    }

    @Test
    public void otherTextIsOnlyShownAndAFrameWithoutCodeDecodesToNothing() throws Exception {
        // The result is null because no activity was started for plain text.
        assertNull(scan("本地城欢迎你"));
        assertEquals("本地城欢迎你", ShadowToast.getTextOfLatestToast());
        // An all-black frame contains no code, and decode returns null for it instead of throwing.
        assertNull(CaptureActivity.decode(new byte[WIDTH * HEIGHT * 3 / 2], WIDTH, HEIGHT));
    }
}

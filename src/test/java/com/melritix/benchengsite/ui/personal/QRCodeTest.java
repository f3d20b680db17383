/*
 * Robolectric test of the QR code screen. It opens the personal tab in MainActivity, taps the QR
 * icon, and builds MyQRCodeActivity from the intent that was started. It then waits for a bitmap
 * in the image view, decodes it with ZXing and expects user 1's mobile number.
 */
package com.melritix.benchengsite.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melritix.benchengsite.MainActivity;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.util.UserPrefs;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** M16: 我的二维码 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void codeIsDrawnFromTheMobileWhenTheServerImageCannotBeLoaded() throws Exception {
        // 我的页头部的二维码图标
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The personal tab must be shown first, because the QR icon is in that tab's header.
        main.findViewById(R.id.tab_wode).performClick();
        main.findViewById(R.id.iv_erweima).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyQRCodeActivity.class.getName(), next.getComponent().getClassName());
        // The screen is built from the captured intent, so it gets the same extras the main screen
        // passed.
        MyQRCodeActivity screen = Robolectric.buildActivity(MyQRCodeActivity.class, next).setup().get();
        ImageView code = (ImageView) screen.findViewById(R.id.iv_erweima);
        // Drawing the code may wait on an image load that fails first, so the timeout here is 30
        // seconds.
        Wait.until("code", 30_000, () -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        assertEquals(450, bitmap.getWidth());
        // The 450 by 450 pixels are copied out row by row (stride 450) into the int array that
        // RGBLuminanceSource expects.
        int[] pixels = new int[450 * 450];
        bitmap.getPixels(pixels, 0, 450, 0, 0, 450, 450);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(450, 450, pixels)));
        // The decoded text must equal the mobile number seeded for user 1.
        assertEquals("13800000001", new QRCodeReader().decode(image).getText());
    }
}

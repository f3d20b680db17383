/*
 * Scans QR codes from the camera preview. The surface callbacks open and close the camera, each
 * requested preview frame is decoded on a background HandlerThread, and the result is posted back
 * to the main thread. Only one frame is requested at a time, and a failed decode asks for the
 * next, so frames never queue up. The first decoded text is routed to a web page or the add-friend
 * screen, or else shown as a toast, and the activity finishes. The camera is released when the
 * surface is destroyed, after a result and in onDestroy; closeCamera does nothing once the camera
 * is already null.
 */
package com.melritix.benchengsite.zxing.android;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.ui.contact.AddFriendsActivity;
import com.melritix.benchengsite.ui.information.ErWeiMaWebActivity;
import com.melritix.benchengsite.util.ToastUtils;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 扫一扫: 从相机预览帧里识别二维码, 网址打开网页, 手机号打开添加朋友
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Optional tel: prefix, optional plus sign, then 5 to 15 digits and nothing else; spaces or
     * dashes do not match.
     */
    private static final Pattern PHONE = Pattern.compile("^(tel:)?\\+?\\d{5,15}$");
    private static final Pattern WEB = Pattern.compile("^(https?://|www\\.)\\S+$", Pattern.CASE_INSENSITIVE);

    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private Handler mainHandler;
    /**
     * Set by the first handled result so that a second result already posted cannot open a second
     * page.
     */
    private boolean decoded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        mainHandler = new Handler();
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // Decode tasks run on this thread's looper, off the UI thread.
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        surfaceView.getHolder().addCallback(this);
        findViewById(R.id.page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // The camera's current preview size, which decode uses as each frame's width and
            // height.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            // Rotates only the displayed preview; the frames passed to onPreviewFrame keep the
            // camera's own orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // A one-shot callback delivers a single frame; onPreviewFrame asks for another only
            // after that frame fails to decode.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // Any failure while opening or starting releases what was opened and leaves the screen
            // without a preview.
            closeCamera();
            ToastUtils.showShort(this, "相机打开失败");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    /**
     * 每一帧预览在解码线程里识别, 识别不出就取下一帧
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera c) {
        // Size read now so the queued task decodes with the size that applied to this frame.
        final int width = previewWidth;
        final int height = previewHeight;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            handleDecode(text);
                        } else if (camera != null) {
                            camera.setOneShotPreviewCallback(CaptureActivity.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * 识别一帧 (NV21, 只用亮度), 没有二维码时返回 null
     */
    public static String decode(byte[] data, int width, int height) {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            // Uses the whole frame as the crop; only the first width×height bytes, the Y plane of
            // NV21, are read as luminance.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /**
     * 识别出的内容要打开的页面: 网址 -> 网页, 手机号 -> 添加朋友; 其它为 null
     */
    public static Intent route(Context context, String text) {
        // Null becomes empty text, which matches neither pattern and so gives null.
        String content = text == null ? "" : text.trim();
        if (WEB.matcher(content).matches()) {
            String url = content.toLowerCase().startsWith("www.") ? "http://" + content : content;
            return new Intent(context, ErWeiMaWebActivity.class).putExtra("url", url);
        }
        if (PHONE.matcher(content).matches()) {
            // Strips the tel: prefix so AddFriendsActivity receives just the number, with any
            // leading plus kept.
            return new Intent(context, AddFriendsActivity.class).putExtra("QrPhone", content.replace("tel:", ""));
        }
        return null;
    }

    /**
     * 处理识别结果
     */
    public void handleDecode(String text) {
        // Only the first result is acted on, and the camera closes before leaving so no further
        // frames arrive.
        if (decoded) {
            return;
        }
        decoded = true;
        closeCamera();
        Intent intent = route(this, text);
        if (intent != null) {
            startActivity(intent);
        } else {
            // Text with no route is shown as it is; empty text shows a no-code message instead.
            ToastUtils.showShort(this, TextUtils.isEmpty(text) ? "未识别到二维码" : text);
        }
        finish();
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        closeCamera();
        // Stops the decode looper; tasks still queued on it are dropped.
        decodeThread.quit();
        super.onDestroy();
    }
}

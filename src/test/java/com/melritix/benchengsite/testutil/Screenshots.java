package com.melritix.benchengsite.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Needs @GraphicsMode(GraphicsMode.Mode.NATIVE) on the test (class or method). */
public final class Screenshots {
    private Screenshots() {}

    /** Software-draws the activity's decor view into a bitmap (what the window would show). */
    public static Bitmap drawDecorView(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle(); // let the pending layout/draw traversal run
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the activity must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes target/screenshots/NAME.png (relative to the working directory = the project dir under surefire). */
    public static File save(Bitmap bitmap, String name) throws IOException {
        File dir = new File(System.getProperty("user.dir"), "target/screenshots");
        // isDirectory is checked first because mkdirs returns false for a directory that already
        // exists.
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        // An earlier screenshot with the same name is overwritten.
        File out = new File(dir, name + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 has no effect.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) throw new IOException("compress failed");
        }
        return out;
    }

    /** The texts of the shown TextViews under {@code root}, in layout order, joined by " | ". */
    public static String shownTexts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // isShown is false if any ancestor is hidden, so the whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped, and newlines become spaces so each view stays one " | "
            // item.
            if (text != null && text.toString().trim().length() > 0) {
                if (out.length() > 0) {
                    out.append(" | ");
                }
                out.append(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // This is depth-first in child order, which gives the layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}

package com.torrabex.trmsg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.utils.SharedPreferencesHelper;
import com.torrabex.trmsg.utils.SharedPreferencesTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Runs the app in Robolectric, its host here (not a test; see the README): saves the server
 * address given with -Dtrmsg.host and -Dtrmsg.port as the network settings screen does (with
 * -Dtrmsg.truststore, the server's certificate, it also stands in for the feedback host), launches
 * the manifest's launcher activity and follows the app from screen to screen, granting the runtime
 * permissions it asks for. Each screen is printed and written to target/screens as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        SharedPreferencesHelper sp = TRMSG_Application.getInstance().getSP();
        sp.putStringValue(SharedPreferencesTag.KEY_IP_NANME, "本机");
        sp.putStringValue(SharedPreferencesTag.KEY_IP_ADDRESS, System.getProperty("trmsg.host", "127.0.0.1"));
        sp.putStringValue(SharedPreferencesTag.KEY_IP_PORT, System.getProperty("trmsg.port", "6680"));
        if (System.getProperty("trmsg.truststore") != null) {
            TestSupport.feedbackThrough(sp.getStringValue(SharedPreferencesTag.KEY_IP_ADDRESS),
                    sp.getStringValue(SharedPreferencesTag.KEY_IP_PORT), System.getProperty("trmsg.truststore"));
        }
        shadowOf(TRMSG_Application.getInstance()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE");
        File dir = new File("target/screens");
        dir.mkdirs();

        Intent intent = TRMSG_Application.getInstance().getPackageManager()
                .getLaunchIntentForPackage(TRMSG_Application.getInstance().getPackageName());
        for (int screen = 1; intent != null; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // lets images loaded in the background reach the screen
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            File png = new File(dir, screen + "-" + type.getSimpleName() + ".png");
            save(activity.getWindow().getDecorView(), png);
            System.out.println("screen " + screen + ": " + type.getName() + " -> " + png);
            intent = TestSupport.next(activity);
        }
    }

    private static void save(View view, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

/*
 * Runs the app once under Robolectric against a local WhiteListServer, waits for the white list to
 * reach the preferences, then prints and saves what the first screen shows. The server URL is
 * stored before AppHost.start, which only installs its closed-port address when no white_list_url
 * is stored.
 */
package com.zalralix.etracing.antiloss;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalralix.etracing.antiloss.prefs.SettingsManager;
import com.zalralix.etracing.antiloss.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import whitelist.WhiteListServer;

/**
 * Starts the app as on a phone, with Robolectric as the host and the white-list server stand-in
 * on this machine; prints what the screen shows and saves it as target/start.png.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        WhiteListServer server = new WhiteListServer();
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).setWhiteListUrl(server.url());
        MainActivity activity = AppHost.start(null).get();
        // Up to 50 rounds of 100 ms real sleep for the HTTP reply plus 100 ms of looper time so
        // its callback runs, about 5 s at most.
        for (int i = 0; i < 50 && !MyApplication.preferences.contains("devName"); i++) {
            Thread.sleep(100);
            AppHost.idle(100);
        }
        // Prints (none) when no reply stored devName in that time.
        System.out.println("White list stored: \"" + MyApplication.preferences.getString("devName", "(none)") + "\"");
        View screen = activity.getWindow().getDecorView();
        // An exact 480 by 800 measure and layout give the views sizes, so texts() and draw() see
        // the screen at the bitmap's size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        System.out.println("The screen shows:\n" + AppHost.texts(screen));
        // ARGB_8888 with PNG quality 100 keeps every pixel as drawn.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/start.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved target/start.png");
        server.stop();
    }
}

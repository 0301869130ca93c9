package com.briterel.xinjk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.briterel.xinjk.activity.MainActivity;
import com.briterel.xinjk.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/**
 * The app's start in its host: the server replacement runs on this machine, WelcomeActivity starts as the launcher
 * would, checks for an update and goes on to MainActivity, whose home tab loads from the server. Prints the screen's
 * texts and writes a screenshot. README: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Activity main = Robolectric.buildActivity(MainActivity.class, started(welcome, MainActivity.class)).setup().get();
        waitFor(() -> ((TextView) main.findViewById(R.id.tv_new_0)).getText().length() > 0);
        long shown = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - shown > 3000); // the images arrive after the texts
        String texts = shown(main);
        System.out.println("Screen texts: " + texts);
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
        assertTrue(texts, texts.length() > 0);
    }
}

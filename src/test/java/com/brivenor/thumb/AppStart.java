/*
 * Starts the app as a person would, waits until the home grid shows more than four texts, then
 * lets the pictures arrive and saves the whole window as a PNG. It also prints every visible text,
 * so the start can be checked by eye.
 */
package com.brivenor.thumb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brivenor.thumb.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start on this machine (README: mvn -B test -Dtest=AppStart): the stand-in server,
 * BootActivity followed to MainActivity, the home page loaded from the server; the screen is
 * written to target/start.png and its texts printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
	@Test
	public void start() throws IOException {
		MainActivity main = startApp();
		waitUntil("the home page", () -> texts(main.findViewById(R.id.gbmain_gridview)).size() > 4);
		// The pictures give no condition to watch, so this wait just lets three seconds of wall
		// time pass while the main thread keeps running.
		long shown = System.currentTimeMillis() + 3000;
		waitUntil("the pictures", () -> System.currentTimeMillis() > shown);
		View screen = main.getWindow().getDecorView();
		// The bitmap takes the decor view's full size; NATIVE graphics mode is what lets draw
		// paint real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + file.getAbsolutePath());
		System.out.println("On the screen: " + screen(main));
	}
}

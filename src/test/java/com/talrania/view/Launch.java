package com.talrania.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app from its launcher with Robolectric as the host, against the portal
 * stand-in, prints what the screen shows and writes target/screen.png. Run it with
 * mvn -q test -Dtest=Launch (mvn test does not pick it up by itself).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		Harness.setUp();
		Main_tab main = Harness.start();
		TopMain_tab home = (TopMain_tab) main.getLocalActivityManager().getActivity("one");
		ListView lv = (ListView) home.findViewById(R.id.mViewPager).findViewById(R.id.lv);
		Harness.waitFor("the first page", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
		// Two seconds of real time let the image loader fetch the pictures before the screen is
		// captured.
		long pictures = System.nanoTime() + 2_000_000_000L;
		Harness.waitFor("the pictures", () -> System.nanoTime() > pictures);
		View screen = main.getWindow().getDecorView();
		System.out.println(String.join("\n", Harness.texts(screen)));
		// The bitmap takes the size the decor view was laid out to; NATIVE graphics mode makes
		// draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to target/screen.png");
	}
}

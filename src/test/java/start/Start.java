/*
 * Runs the app once to look at it rather than to check it: starts a ReplacementServer, sets up the
 * launcher activity and waits until the toolbar is attached and the library shows text. It then
 * prints every visible text of the window and draws the decor view into a PNG under target.
 */
package start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.valnomex.wl.global.MainActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.ReplacementServer;
import testsupport.App;

/**
 * The start command: starts the replacement server and the launcher under Robolectric, lets the
 * startup and the library sync run, prints the screen's text and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Start {

	@Test
	public void start() throws Exception {
		ReplacementServer server = ReplacementServer.start();
		System.out.println("Replacement server at " + server.baseUrl());
		MainActivityBase activity = Robolectric.buildActivity(MainActivityBase.class).setup().get();
		// The 30-second limit is wall time; the App.idle(2000) after it moves the looper clock on
		// so late layout and image work settles before capture.
		App.idleUntil(() -> activity.toolbar.getParent() != null && !App.texts(activity.magLibView).isEmpty(), 30000);
		App.idle(2000);
		View root = activity.getWindow().getDecorView();
		System.out.println("---- screen text ----");
		for (TextView text : App.texts(root)) {
			System.out.println(text.getText());
		}
		// The bitmap takes the decor view's laid-out size, so the screenshot matches the screen
		// set by the Config qualifiers.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("---- screenshot: " + png.getAbsolutePath());
	}
}

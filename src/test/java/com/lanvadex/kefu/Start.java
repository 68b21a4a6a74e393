package com.lanvadex.kefu;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.lanvadex.kefu.activity.WelcomeActivity;
import com.lanvadex.kefu.index.NewIndexActivity;

/**
 * The app's start: the launcher activity under Robolectric with the server stand-in up. It answers the
 * licence dialog as a user would, lets the app go where it goes (guide on a first run, then the home),
 * prints the activity it reached with the texts on its screen and saves a PNG of it under target/.
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Each step waits for what the app shows next, so the flow works on a first run and on a later
	 * one.
	 */
	@Test
	public void start() throws Exception {
		AppDriver.network(true);
		Activity a = AppDriver.launch();
		// Gives the launcher time to show the licence dialog. The dialog can be absent, so the
		// click is only made when it is there.
		AppDriver.run(300);
		Dialog licence = AppDriver.dialog();
		if (licence != null) {
			System.out.println("== licence dialog: " + AppDriver.texts(licence.getWindow().getDecorView()));
			licence.findViewById(R.id.btnAgree).performClick();
		}
		// On a later run the app skips the guide, so the activity reached may not be a
		// WelcomeActivity. Hence the instanceof check.
		a = AppDriver.follow(a, WelcomeActivity.class, 15000);
		if (a instanceof WelcomeActivity) {
			print(a);
			android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a
					.findViewById(R.id.welcome_pager);
			// Moves the pager to its last page before the start button is tapped. With 4 pages,
			// count - 1 selects item 3.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			AppDriver.run(100);
			a.findViewById(R.id.btn_welcome_start).performClick();
		}
		a = AppDriver.follow(a, NewIndexActivity.class, 15000);
		AppDriver.run(3000);
		print(a);
	}

	private static void print(Activity a) throws Exception {
		View root = a.getWindow().getDecorView();
		System.out.println("== " + a.getClass().getName());
		for (String t : AppDriver.texts(root)) {
			System.out.println("   " + t);
		}
		// A view not laid out yet reports 0, and createBitmap rejects a zero size, so 480 x 800 is
		// used instead.
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// One file per activity class: a later print of the same class overwrites it. The target
		// directory must already exist.
		File png = new File("target", "start-" + a.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   saved " + png.getPath());
	}
}

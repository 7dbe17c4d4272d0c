package com.eltevan.fruitsshop;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: not a surefire test (its name does not end in Test) but a program run through
 * JUnitCore. It opens the launcher activity and obeys the commands read from standard input, one a
 * line: show, tap ID|"text" (tap ID N: the N-th), type ID TEXT, item ID N, back, wait [MS], shot FILE,
 * location LAT LON CITY, push JSON, quit.
 */
@RunWith(ShopTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopDriver {

	@Test
	public void run() throws Exception {
		// 手机时钟: 现在的时间 (Robolectric 的时钟从 1970 年起)
		android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// the phone's pictures (what LocalAlbum lists): the server stand-in's placeholder images
		Device device = new Device().photos(new java.io.File("stubs/server/images")).start(ActIntro.class);
		System.out.println("driver: ready");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			String[] w = line.split("\\s+", 3);
			try {
				switch (w[0]) {
				case "quit":
					device.quit();
					System.out.println("driver: bye");
					return;
				case "show":
					System.out.print(device.show());
					break;
				case "tap":// tap ID N: the N-th view with that id (0 the first)
					boolean nth = w.length == 3 && !w[1].startsWith("\"") && w[2].matches("\\d+");
					say(nth ? device.tap(w[1], Integer.parseInt(w[2])) : device.tap(line.substring(4).trim()), "tapped " + line.substring(4).trim());
					break;
				case "type":
					say(device.type(w[1], w.length > 2 ? w[2] : ""), "typed into " + w[1]);
					break;
				case "item":
					say(device.item(w[1], Integer.parseInt(w[2])), "item " + w[2] + " of " + w[1]);
					break;
				case "back":
					device.back();
					System.out.println("driver: back");
					break;
				case "wait":
					device.waitFor(w.length > 1 ? Long.parseLong(w[1]) : 0);
					System.out.println("driver: waited, on " + (device.top() == null ? "none" : device.top().getClass().getSimpleName()));
					break;
				case "shot":
					device.shot(w[1]);
					System.out.println("driver: saved " + w[1]);
					break;
				case "location":
					String[] l = line.split("\\s+", 4);
					device.location(Double.parseDouble(l[1]), Double.parseDouble(l[2]), l.length > 3 ? l[3] : "");
					System.out.println("driver: location sent");
					break;
				case "push":
					device.push(line.substring(4).trim());
					System.out.println("driver: push sent");
					break;
				default:
					System.out.println("driver: unknown command " + w[0]);
				}
			} catch (Exception e) {
				System.out.println("driver: " + w[0] + " failed: " + e);
			}
		}
		device.quit();
	}

	private static void say(boolean done, String what) {
		System.out.println("driver: " + (done ? what : "not found: " + what));
	}
}

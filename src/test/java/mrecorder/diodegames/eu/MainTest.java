/*
 * Drives Main as a running application: its startup state, recording through the Start and Stop
 * buttons, overlapping captures, and how the timer task paces captures. Every test builds its own
 * Main and disposes it. They all share the temp directory and the working directory's files.
 */
package mrecorder.diodegames.eu;

import static mrecorder.diodegames.eu.Gui.await;
import static mrecorder.diodegames.eu.Gui.button;
import static mrecorder.diodegames.eu.Gui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

import org.junit.Test;

public class MainTest {

	@Test
	public void startShowsWindowAndEmptiesTemp() throws Exception {
		new File("temp").mkdir();
		// A leftover screenshot placed before Main starts lets the test see that startup empties
		// temp.
		new File("temp/screenshot0.jpg").createNewFile();

		Main main = new Main();

		assertTrue(main.isShowing());
		assertNotNull(main.getIconImage());
		// The bundled font is loaded here only to compare its name with the title label's font.
		Font font = Font.createFont(Font.TRUETYPE_FONT,
				Main.class.getResourceAsStream("/fontd.ttf"));
		JLabel title = null;
		for (Component c : main.panel.getComponents()) {
			if (c instanceof JLabel
					&& "Screen Recorder M".equals(((JLabel) c).getText())) {
				title = (JLabel) c;
			}
		}
		assertEquals(font.getFontName(), title.getFont().getFontName());
		assertEquals(50, title.getFont().getSize());
		assertEquals(0, new File("temp").list().length);
		assertTrue(new String(Files.readAllBytes(Paths.get("output.txt")))
				.startsWith("path:"));
		main.dispose();
	}

	@Test
	public void recordsScreenUntilStop() throws Exception {
		// The same run is repeated at full quality and at Low Quality.
		for (boolean low : new boolean[] { false, true }) {
			Main main = new Main();
			main.lowq.setSelected(low);
			click(button(main, "Start"));
			// Waits for a third screenshot, so recording has surely begun before Stop is clicked.
			await(() -> new File("temp/screenshot2.jpg").exists());
			click(button(main, "Stop"));

			Thread.sleep(1000);
			int frames = new File("temp").list().length;
			Thread.sleep(500);
			// The count taken a second after Stop must not grow over the next half second, which
			// shows capture really stopped.
			assertEquals(frames, new File("temp").list().length);
			assertEquals("Set how you want save the record.", main.warn.getText());
			for (String export : new String[] { "Create GIF", "Create Video .mp4",
					"Create Video H264", "Create Video WMV", "Remove backup" }) {
				assertNotNull(export, button(main, export));
			}
			BufferedImage first = ImageIO.read(new File("temp/screenshot0.jpg"));
			Dimension size = Gui.recordedSize(low);
			assertEquals(size.width, first.getWidth());
			assertEquals(size.height, first.getHeight());
			main.timer.cancel();
			main.dispose();
		}
	}

	@Test
	public void overlappingCapturesEachKeepTheirOwnFrame() throws Exception {
		Main main = new Main();
		// With the timer cancelled, only the eight direct calls capture, so eight files and
		// numofph of 8 mean no overlapping call overwrote another's frame.
		main.timer.cancel();
		for (int i = 0; i < 8; i++) {
			main.takesnth();
		}
		await(() -> new File("temp").list().length == 8);
		Thread.sleep(1000);
		assertEquals(8, main.numofph);
		assertEquals(8, new File("temp").list().length);
		main.dispose();
	}

	@Test
	public void captureStartsEveryTickWithMoreFpsElseEverySecondTick() {
		final int[] captures = { 0 };
		// The overridden takesnth only counts calls, so the test measures how often the timer task
		// starts a capture, with no screen grabbing.
		Main main = new Main() {
			private static final long serialVersionUID = 1L;

			public void takesnth() {
				captures[0]++;
			}
		};
		main.timer.cancel();
		main.recording = true;
		for (boolean more : new boolean[] { false, true }) {
			main.fpss = more;
			captures[0] = 0;
			for (int tick = 0; tick < 6; tick++) {
				main.new takesnap().run();
			}
			// Six ticks give six captures with more FPS and three without, one every second tick.
			assertEquals(more ? 6 : 3, captures[0]);
		}
		main.dispose();
	}
}

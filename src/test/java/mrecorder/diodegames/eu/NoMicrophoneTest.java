/*
 * Checks that when microphone capture fails, Main shows "Capture microphone problem" and still
 * records. Stop then ends the recording and shows the export buttons.
 */
package mrecorder.diodegames.eu;

import static mrecorder.diodegames.eu.Gui.await;
import static mrecorder.diodegames.eu.Gui.button;
import static mrecorder.diodegames.eu.Gui.click;
import static mrecorder.diodegames.eu.Gui.closeDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** Runs in a JVM that finds no microphone (pom.xml points PulseAudio nowhere for it). */
public class NoMicrophoneTest {

	@Test
	public void stopEndsRecordingWhoseMicrophoneFailed() throws Exception {
		Main main = new Main();
		main.audioc.setSelected(true);
		// Start is clicked without waiting, because the error dialog must be closed from this
		// thread while it shows.
		SwingUtilities.invokeLater(button(main, "Start")::doClick);
		assertEquals("Capture microphone problem", closeDialog());
		// Recording goes on even though the microphone failed.
		await(() -> main.recording);

		click(button(main, "Stop"));
		assertFalse(main.recording);
		assertNotNull(button(main, "Create GIF"));
		main.timer.cancel();
		main.dispose();
	}
}

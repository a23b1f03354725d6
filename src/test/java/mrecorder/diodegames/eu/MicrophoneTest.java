/*
 * Records the screen with microphone capture on for about three seconds, then reads microphone.wav
 * back. It checks the format (8 kHz, 16-bit, mono), that the length matches the elapsed time, and
 * that some sample is loud.
 */
package mrecorder.diodegames.eu;

import static mrecorder.diodegames.eu.Gui.await;
import static mrecorder.diodegames.eu.Gui.button;
import static mrecorder.diodegames.eu.Gui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

/** Needs a microphone: on a machine without one, stubs/microphone stands in. */
public class MicrophoneTest {

	/**
	 * Looks through every live thread in the JVM for a Main.CaptureThread.
	 */
	static boolean capturing() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof Main.CaptureThread) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void recordsMicrophoneWhileRecordingScreen() throws Exception {
		Main main = new Main();
		main.audioc.setSelected(true);
		click(button(main, "Start"));
		long started = System.nanoTime();
		Thread.sleep(3000);
		click(button(main, "Stop"));
		double seconds = (System.nanoTime() - started) / 1e9;
		// Waiting until no capture thread is left means the WAV file is finished before it is
		// read.
		await(() -> !capturing());

		AudioInputStream wav = AudioSystem
				.getAudioInputStream(new File("microphone.wav"));
		AudioFormat format = wav.getFormat();
		assertEquals(8000f, format.getSampleRate(), 0);
		assertEquals(16, format.getSampleSizeInBits());
		assertEquals(1, format.getChannels());
		// Frames divided by 8000 give seconds of audio; for example, 24,800 frames over 3.1 s
		// elapsed gives a ratio of 1.0.
		double ratio = wav.getFrameLength() / 8000.0 / seconds;
		assertTrue("recorded " + ratio + " of the time", ratio > 0.5 && ratio < 1.5);
		byte[] samples = new byte[(int) wav.getFrameLength() * 2];
		wav.read(samples);
		int loudest = 0;
		for (int i = 0; i < samples.length; i += 2) {
			loudest = Math.max(loudest,
					Math.abs((short) (samples[i] & 0xff | samples[i + 1] << 8)));
		}
		// The loudest sample must pass 1000 out of 32767, so the recording is not silence.
		assertTrue(loudest > 1000);
		main.timer.cancel();
		main.dispose();
	}
}

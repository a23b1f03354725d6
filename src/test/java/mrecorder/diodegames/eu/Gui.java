package mrecorder.diodegames.eu;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helpers: Main's panel as a person sees it, and frames as a recording leaves them. */
class Gui {

	static final Color[] COLORS = { Color.RED, Color.GREEN, Color.BLUE };

	/** The button or check box with this text on the panel now, or null. */
	static AbstractButton button(Main main, String text) {
		for (Component c : main.panel.getComponents()) {
			if (c instanceof AbstractButton
					&& text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
		}
		return null;
	}

	static void click(final AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(50);
		}
	}

	/** Waits for an option pane dialog, closes it and returns its message. */
	static String closeDialog() throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane()
							.getComponent(0);
					w.dispose();
					return String.valueOf(pane.getMessage());
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	/** The screen's size, halved with integer division for a Low Quality recording. */
	static Dimension recordedSize(boolean small) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		int scale = small ? 2 : 1;
		return new Dimension(screen.width / scale, screen.height / scale);
	}

	/** Frames of the recorded size at these indices, coloured in turn, and numofph after them. */
	static void frames(Main main, int... indices) throws Exception {
		Dimension size = recordedSize(main.small);
		for (int i = 0; i < indices.length; i++) {
			BufferedImage image = new BufferedImage(size.width, size.height,
					BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(COLORS[i % COLORS.length]);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			g.dispose();
			ImageIO.write(image, "jpg", new File("temp/screenshot" + indices[i]
					+ ".jpg"));
		}
		main.numofph = indices[indices.length - 1] + 1;
	}

	/** Deletes the working directory's files with this prefix and suffix. */
	static void clear(String prefix, String suffix) {
		for (File f : outputs(prefix, suffix)) {
			f.delete();
		}
	}

	static File[] outputs(final String prefix, final String suffix) {
		return new File(".").listFiles((dir, name) -> name.startsWith(prefix)
				&& name.endsWith(suffix));
	}
}

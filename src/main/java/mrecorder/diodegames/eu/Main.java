/*
 * Records the screen as numbered JPEG frames in a temp folder and later turns them into a GIF or
 * an MPEG4, H264 or WMV2 video, with an optional microphone capture to a WAV file. A
 * java.util.Timer fires every 30 ms, and while recording is true its task starts one thread per
 * frame; each thread captures the screen with a Robot, optionally halves it, and writes
 * temp/screenshotN.jpg, with numofph handing out N. Start copies the quality, frame-rate and audio
 * check boxes into fields and minimizes the window, and Stop closes the audio line and swaps in
 * the export buttons. Each export runs on its own thread, reads indices 0 to numofph-1 in order,
 * skips missing files, then resets numofph to 0 and restores the start controls. The click flag is
 * set by an export thread before it works and cleared by a successful export or by Start, so
 * further export clicks while it is set do nothing.
 */
package mrecorder.diodegames.eu;

import com.xuggle.mediatool.IMediaWriter;
import com.xuggle.mediatool.ToolFactory;
import com.xuggle.xuggler.ICodec;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.TargetDataLine;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class Main extends JFrame {

	/**
	 * Microphone format, set by captureaudio from getAudioFormat and reused by CaptureThread when
	 * it opens the line.
	 */
	AudioFormat audioFormat;
	AudioFormat mixerformat;
	/**
	 * Line obtained in captureaudio; CaptureThread opens and reads it, and closing it from Stop
	 * ends the stream so the WAV write can return.
	 */
	TargetDataLine targetDataLine;
	TargetDataLine mixerdataline;

	private static final long serialVersionUID = 4244558037467209113L;

	/**
	 * Capture area at origin 0,0 with the primary screen size read once at construction; the
	 * exports re-read the screen size for the video stream instead.
	 */
	Rectangle screens = new Rectangle(Toolkit.getDefaultToolkit()
			.getScreenSize());
	Robot robot;
	/**
	 * Robot used by each capture thread in takesnth.
	 */
	Robot robot2;

	JPanel panel;
	/**
	 * Next frame index to hand out and the exclusive upper bound the exports loop to; incremented
	 * under the Main monitor in takesnth and reset to 0 after each export.
	 */
	int numofph = 0;
	/**
	 * Timer ticks since the last capture at normal frame rate; see takesnap.
	 */
	int ticks = 0;
	/**
	 * Capture threads started since the last successful JPEG write; once it passes 10, meaning 11
	 * captures in a row without a finished write, takesnap shows an error.
	 */
	int bug = 0;
	/**
	 * Single background thread that runs takesnap from construction until the process exits.
	 */
	Timer timer = new Timer();

	/**
	 * Low Quality halves frame width and height; the exports read it to size the video stream so
	 * it matches the saved frames.
	 */
	boolean small = false;
	/**
	 * Gates takesnap; set by Start, cleared by Stop.
	 */
	boolean recording = false;
	/**
	 * More FPS: capture on every tick and space video frames 30 ms apart instead of 60; the GIF
	 * gets 40 instead of 70.
	 */
	boolean fpss = false;
	/**
	 * Set by takesnap when a capture is due and cleared just before the capture is launched.
	 */
	boolean cansn = false;
	boolean click = false;

	JButton start;
	JButton video;
	JButton videon;
	JButton videow;

	JCheckBox lowq = new JCheckBox();
	JCheckBox fps = new JCheckBox();
	JCheckBox tmprmv = new JCheckBox();
	JCheckBox audioc = new JCheckBox();

	JLabel warn;

	boolean stopped = false;

	ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	@SuppressWarnings("unused")
	File toWrite;

	long lasttime = System.currentTimeMillis();

	String absolutePath = System.getProperty("user.dir");

	/**
	 * Deletes depth first because File.delete only removes empty directories; the result is
	 * whether path itself was removed. Expects a directory; a path that does not exist skips the
	 * walk and the final delete returns false.
	 */
	public static boolean deleteDirectory(File path) {
		if (path.exists()) {
			File[] files = path.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteDirectory(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		return (path.delete());
	}

	/**
	 * Captures one frame on a new thread so the timer is not held up by encoding. Each thread
	 * takes its own index from numofph before writing, so overlapping captures never share a file
	 * and the saved frames are numbered from screenshot0 upward; a failed write leaves a gap,
	 * which the exports skip.
	 */
	public void takesnth() {
		new Thread(new Runnable() {
			public void run() {

				// Counted before the capture starts; a successful write at the end of this thread
				// sets it back to 0.
				bug++;
				BufferedImage image = robot2.createScreenCapture(screens);

				if (small) {

					// Half the current screen size, truncated to int: 1366x768 becomes 683x384.
					int newW = (int) (Toolkit.getDefaultToolkit()
							.getScreenSize().getWidth() / 2);
					int newH = (int) (Toolkit.getDefaultToolkit()
							.getScreenSize().getHeight() / 2);

					// SCALE_SMOOTH favours image quality over scaling speed, which matters less
					// here because each frame has its own thread.
					Image tmp = image.getScaledInstance(newW, newH,
							Image.SCALE_SMOOTH);
					// JPEG has no alpha channel, so the scaled frame is opaque RGB
					BufferedImage dimg = new BufferedImage(newW, newH,
							BufferedImage.TYPE_INT_RGB);

					// getScaledInstance returns a plain Image, so it is drawn into a BufferedImage
					// for ImageIO.write; dispose releases the graphics context.
					Graphics2D g2d = dimg.createGraphics();
					g2d.drawImage(tmp, 0, 0, null);
					g2d.dispose();

					image = dimg;
				}

				// The index is taken after capture and scaling, so when two threads overlap, file
				// order follows which one finished scaling first, not which tick started it.
				int index;
				synchronized (Main.this) {
					index = numofph++;
				}
				try {

					// Relative to the working directory, the same path pattern the exports read
					// back.
					ImageIO.write(image, "jpg", new File("temp/screenshot"
							+ index + ".jpg"));
					bug = 0;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Builds the window, starts the capture timer, sends standard output to output.txt, clears
	 * temp, and lays out the start screen.
	 */
	public Main() {
		super("Screen Recorder M");
		setSize(400, 400);

		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(dim.width / 2 - this.getSize().width / 2, dim.height / 2
				- this.getSize().height / 2);

		// First run after 30 ms, then 30 ms after each previous run, since schedule uses fixed
		// delay and a late tick pushes the next ones back; the task does nothing until recording
		// is set.
		timer.schedule(new takesnap(), 30, 30);

		setVisible(true);

		PrintStream out = null;

		try {
			// From here on System.out goes to output.txt in the working directory; printStackTrace
			// writes to System.err, which is not redirected.
			out = new PrintStream(new FileOutputStream("output.txt"));
			System.setOut(out);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			System.out.println("Error:" + e1.getMessage());
		}

		BufferedImage imagei = null;
		try {
			imagei = ImageIO.read(Main.class.getResourceAsStream("/icon.png"));
		} catch (IOException e1) {
			e1.printStackTrace();
			System.out.println("Error:" + e1.getMessage());

		}
		setIconImage(imagei);

		System.out.println("path:" + System.getProperty("user.dir"));

		// Frames left from an earlier run are wiped at startup so a new recording starts at
		// screenshot0 without stale files past numofph.
		File f = new File("temp");

		if (f.exists() && f.isDirectory()) {
			System.out.println("Exist");

			deleteDirectory(new File("temp"));

			boolean success = (new File("temp")).mkdir();
			if (success) {
				System.out.println("Directory: " + "temp" + " created");
			}

		} else {
			boolean success = (new File("temp")).mkdir();
			if (success) {
				System.out.println("Directory: " + "temp" + " created");
			}

		}

		// Second check creates temp again if the delete-and-mkdir above left none.
		File fs = new File("temp");

		if (fs.exists() && fs.isDirectory()) {
			System.out.println("Exist2");

		} else {
			boolean success = (new File("temp")).mkdir();
			if (success) {
				System.out.println("Directory: " + "temp" + " created");
			}
		}

		try {
			robot = new Robot();
		} catch (AWTException e1) {
			e1.printStackTrace();
		}
		// robot2 is the instance the capture threads use; on AWTException the field stays null.
		try {
			robot2 = new Robot();
		} catch (AWTException e1) {
			e1.printStackTrace();
		}

		panel = new JPanel();
		Color mycol = new Color(255, 210, 0);
		panel.setBackground(mycol);
		getContentPane().add(panel);
		// With no layout manager every component sits at its setBounds pixel position in the
		// 400x400 frame; screens are swapped by add and remove, and start and stop share the same
		// bounds, 100,120.
		panel.setLayout(null);

		// Status line, updated from the event thread, export threads and the timer thread.
		warn = new JLabel("");
		warn.setBounds(10, 50, 400, 40);
		warn.setForeground(Color.red);

		JLabel nadpis = new JLabel("Screen Recorder M");
		nadpis.setBounds(10, 0, 400, 40);
		nadpis.setForeground(Color.blue);

		// POUZITY FONT TU
		InputStream is = Main.class.getResourceAsStream("/fontd.ttf");
		Font font = null;
		try {
			font = Font.createFont(Font.TRUETYPE_FONT, is);
		} catch (FontFormatException | IOException e) {
			e.printStackTrace();
		}
		GraphicsEnvironment genv = GraphicsEnvironment.getLocalGraphicsEnvironment();
		// Registration makes the font known by name to the JVM; the title label uses the derived
		// instance directly.
		genv.registerFont(font);
		
		// createFont returns a 1 pt font, so it is derived to 50 pt for the title.
		font = font.deriveFont(50f);

		nadpis.setFont(font);

		JLabel author = new JLabel(
				"Jane Example  Twitter: @example_dev    V1.0");
		author.setBounds(10, 290, 400, 40);
		author.setForeground(Color.blue);

		final JButton visit = new JButton("Visit");
		visit.setBounds(280, 280, 80, 40);
		visit.setToolTipText("Start recording");
		visit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					// Opens the page in the default browser; any failure, such as no Desktop
					// support, is printed and ignored.
					Desktop.getDesktop().browse(
							new URL("http://shop.example/mrecorder.html")
									.toURI());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		final JButton gif = new JButton("Create GIF");
		gif.setBounds(10, 100, 150, 80);
		gif.setToolTipText("Create GIF from record");
		gif.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				// Set on the event thread so the message shows before the export thread starts.
				warn.setText("Please wait... Record is still creating...");
				panel.revalidate();
				panel.repaint();

				// Encoding runs off the event dispatch thread so the window keeps repainting while
				// it works.
				Thread t = new Thread(new Runnable() {
					public void run() {

						// Check and set happen on the export thread, after the click handler has
						// already returned.
						if (!click) {
							click = true;

							creategif();

							// Next recording starts at screenshot0 again and overwrites existing
							// files by index.
							numofph = 0;

							panel.add(start);
							panel.add(author);
							panel.add(visit);
							panel.add(lowq);
							panel.add(audioc);
							panel.add(fps);

							panel.remove(gif);
							panel.remove(video);
							panel.remove(videow);
							// tmprmv has the same bounds as lowq, so one replaces the other
							// between the two screens.
							panel.remove(tmprmv);
							panel.remove(videon);

							panel.revalidate();
							panel.repaint();
						}
					}
				});
				t.start();
			}
		});
		video = new JButton("Create Video .mp4");
		video.setBounds(10, 190, 150, 80);
		video.setToolTipText("Create mp4 (Codec MPEG4) Video from record");
		video.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				warn.setText("Please wait... Record is still creating...");
				panel.revalidate();
				panel.repaint();

				Thread t = new Thread(new Runnable() {
					public void run() {
						if (!click) {
							click = true;

							// Same thread handling as the GIF button, with the MPEG4 export.
							createvideo();

							numofph = 0;

							panel.add(start);
							panel.add(lowq);
							panel.add(author);
							panel.add(visit);
							panel.add(fps);
							panel.add(audioc);

							panel.remove(gif);
							panel.remove(video);
							panel.remove(videow);
							panel.remove(tmprmv);
							panel.remove(videon);

							panel.revalidate();
							panel.repaint();

						}
					}
				});
				t.start();
			}
		});
		videon = new JButton("Create Video H264");
		videon.setBounds(170, 100, 150, 80);
		videon.setToolTipText("Create Video (Codec H264) from record");
		videon.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				warn.setText("Please wait... Record is still creating...");
				panel.revalidate();
				panel.repaint();

				Thread t = new Thread(new Runnable() {
					public void run() {
						if (!click) {
							click = true;

							// Same thread handling as the GIF button, with the H264 export.
							createvideoh264();

							numofph = 0;
							panel.add(start);
							panel.add(lowq);
							panel.add(fps);
							panel.add(author);
							panel.add(visit);
							panel.add(audioc);

							panel.remove(gif);
							panel.remove(video);
							panel.remove(videow);
							panel.remove(videon);
							panel.remove(tmprmv);

							panel.revalidate();
							panel.repaint();
						}
					}
				});
				t.start();
			}
		});
		videow = new JButton("Create Video WMV");
		videow.setBounds(170, 190, 150, 80);
		videow.setToolTipText("Create Video wmv (WMV2) from record");
		videow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				warn.setText("Please wait... Record is still creating...");
				panel.revalidate();
				panel.repaint();

				Thread t = new Thread(new Runnable() {
					public void run() {
						if (!click) {
							click = true;

							// Same thread handling as the GIF button, with the WMV2 export.
							createvideowmv();

							numofph = 0;
							panel.add(start);
							panel.add(lowq);
							panel.add(fps);
							panel.add(author);
							panel.add(visit);
							panel.add(audioc);

							panel.remove(gif);
							panel.remove(video);
							panel.remove(videon);
							panel.remove(tmprmv);
							panel.remove(videow);

							panel.revalidate();
							panel.repaint();

						}
					}
				});
				t.start();
			}
		});

		final JButton stop = new JButton("Stop");
		
		// Same bounds as start, so it takes start's place while recording.
		stop.setBounds(100, 120, 200, 100);
		stop.setToolTipText("Stop video");
		stop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				// audioc cannot change during a recording because it is removed from the panel at
				// start. Closing the line ends the stream, which lets AudioSystem.write in
				// CaptureThread finish the WAV file. The line is stopped before it is closed. There is
				// no line when captureaudio could not get one.
				if (audioc.isSelected() && targetDataLine != null) {
					targetDataLine.stop();
					targetDataLine.close();
				}

				// Clearing recording stops further ticks from launching captures; capture threads
				// already started still finish and add frames before numofph is read by an export.
				stopped = true;
				recording = false;
				panel.remove(stop);
				panel.add(gif);
				panel.add(video);
				panel.add(videow);
				panel.add(videon);
				// Export screen: the four export buttons plus the backup check box in lowq's
				// place.
				panel.add(tmprmv);
				warn.setText("Set how you want save the record.");
				panel.revalidate();
				panel.repaint();
			}
		});

		tmprmv.setText("Remove backup");
		tmprmv.setBackground(mycol);
		tmprmv.setBounds(10, 330, 120, 30);
		tmprmv.setToolTipText("Delete backup, when the software completes its work");

		lowq.setText("Low Quality");
		lowq.setBackground(mycol);
		lowq.setBounds(10, 330, 100, 30);
		lowq.setToolTipText("Video will be in low quality");

		fps.setText("More FPS");
		fps.setBackground(mycol);
		fps.setBounds(120, 330, 90, 30);
		fps.setToolTipText("Video will be bigger, but will have more frames");

		audioc.setText("Record microphone");
		audioc.setBackground(mycol);
		audioc.setBounds(220, 330, 150, 30);
		audioc.setToolTipText("Record microphone? You must have microphone");

		start = new JButton("Start");
		start.setBounds(100, 120, 200, 100);
		start.setToolTipText("Start recording");
		start.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				// A new recording re-enables exports even if an earlier export left click set.
				click = false;

				bug = 0;

				// temp is recreated here in case an export with Remove backup or anything else
				// removed it.
				File fs = new File("temp");

				if (fs.exists() && fs.isDirectory()) {
					System.out.println("Exist - start button");

				} else {

					boolean success = (new File("temp")).mkdir();
					if (success) {
						System.out.println("Directory: " + "temp" + " created");
					}
				}

				// Audio starts before the recording flag is set, so the microphone begins a little
				// before the first frame.
				if (audioc.isSelected()) {
					captureaudio();
				}

				// The flags are copied now and the check boxes are taken off the panel below, so
				// the values the exports read match those used while capturing.
				if (lowq.isSelected()) {
					small = true;
				} else {
					small = false;
				}

				if (fps.isSelected()) {
					fpss = true;
				} else {
					fpss = false;
				}

				panel.add(stop);
				panel.remove(lowq);
				panel.remove(audioc);
				panel.remove(fps);
				panel.remove(author);
				panel.remove(visit);
				panel.remove(start);
				warn.setText("Recording...");
				panel.revalidate();
				panel.repaint();
				// Set last so the timer only starts capturing once small and fpss are in place.
				recording = true;
				// Minimizes the window; the capture area still covers the whole screen.
				setState(JFrame.ICONIFIED);
			}
		});

		// Initial start screen; warn and the title label stay on the panel across both screens.
		panel.add(nadpis);
		panel.add(start);
		panel.add(warn);
		panel.add(lowq);
		panel.add(fps);
		panel.add(audioc);
		panel.add(visit);
		panel.add(author);
		panel.revalidate();
		panel.repaint();

	}

	/**
	 * Runs every 30 ms on the single timer thread and does nothing unless recording. With "More
	 * FPS" a capture starts on every tick (about 33 per second); otherwise ticks must pass 1, so a
	 * capture starts on every second tick, about every 60 ms.
	 */
	class takesnap extends TimerTask {

		public void run() {
			if (recording) {

				// Normal rate trace: tick 1 gives ticks 1, no capture; tick 2 gives ticks 2,
				// capture and reset to 0.
				ticks++;

				if (fpss) {

					ticks = 0;
					cansn = true;

				} else {

					if (ticks > 1) {
						ticks = 0;
						cansn = true;
					}

				}

				if (cansn) {

					// showMessageDialog blocks the calling timer thread until the dialog is
					// closed, so no further ticks run and no captures start meanwhile.
					if (bug > 10) {
						setState(JFrame.NORMAL);
						warn.setText("Something is bad !!! :(");

						String message = "Something is bad !!! :(";
						JOptionPane.showMessageDialog(new JFrame(), message,
								"Error", JOptionPane.ERROR_MESSAGE);

						panel.revalidate();
						panel.repaint();
					}
					// Cleared before launching so the next tick must earn a capture again.
					cansn = false;
					takesnth();

				}

			}
		}

	}

	/**
	 * Returns sourceImage itself when its type already matches; otherwise draws it into a new
	 * image of targetType with the same size. The exports use it to hand the encoder
	 * TYPE_3BYTE_BGR frames.
	 */
	public static BufferedImage convertToType(BufferedImage sourceImage,
			int targetType) {
		BufferedImage image;

		if (sourceImage.getType() == targetType) {
			image = sourceImage;
		} else {
			image = new BufferedImage(sourceImage.getWidth(),
					sourceImage.getHeight(), targetType);
			image.getGraphics().drawImage(sourceImage, 0, 0, null);
		}

		return image;
	}

	/**
	 * Shared by the three video exports and overwritten by each with the current screen size.
	 */
	private static Dimension screenBounds;

	/**
	 * Writes an MPEG4 stream to video plus a random UUID with an .mp4 extension in the working
	 * directory; ToolFactory.makeWriter picks the container from the extension.
	 */
	void createvideo() {

		String outputFilename = "video" + UUID.randomUUID() + ".mp4";
		System.out.println("Creating video started - 1");
		System.out.println("Created frames - 4  Number of frames:" + numofph);

		IMediaWriter writer = ToolFactory.makeWriter(outputFilename);
		System.out.println("Video Writer started - 2");
		screenBounds = Toolkit.getDefaultToolkit().getScreenSize();

		// Stream size must match the saved frames, so it is halved the same way when small is set.
		if (small) {
			writer.addVideoStream(0, 0, ICodec.ID.CODEC_ID_MPEG4,
					screenBounds.width / 2, screenBounds.height / 2);
		} else {
			writer.addVideoStream(0, 0, ICodec.ID.CODEC_ID_MPEG4,
					screenBounds.width, screenBounds.height);
		}

		System.out.println("Video Setting - 3");

		Image image = null;
		// Counts frames actually found, so gaps leave no holes in time: if screenshot1 is missing,
		// screenshot0 and screenshot2 get 60 ms and 120 ms at normal rate. The first frame sits at
		// 30 or 60 ms, not 0.
		int timeall = 0;
		for (int index = 0; index < numofph; index++) {

			image = null;
			try {
				File f = new File("temp/screenshot" + index + ".jpg");

				if (f.exists() && !f.isDirectory()) {

					image = ImageIO
							.read(new File("temp/screenshot" + index + ".jpg"));
					timeall++;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (image != null) {
				BufferedImage screen = (BufferedImage) image;
				BufferedImage bgrScreen = convertToType(screen,
						BufferedImage.TYPE_3BYTE_BGR);

				// 30 ms spacing matches a capture on every tick; 60 ms matches every second tick.
				if (fpss) {

					writer.encodeVideo(0, bgrScreen, 30 * timeall,
							TimeUnit.MILLISECONDS);
				} else {

					writer.encodeVideo(0, bgrScreen, 60 * timeall,
							TimeUnit.MILLISECONDS);
				}
			}
		}

		System.out.println("Created frames - 4");
		// Closing the writer finishes the output file.
		writer.close();
		System.out.println("Video Created - 5 Works");
		warn.setText("Success");
		click = false;
		// Remove backup deletes every frame and recreates an empty temp.
		if (tmprmv.isSelected()) {

			deleteDirectory(new File("temp"));

			boolean success = (new File("temp")).mkdir();
			if (success) {
				System.out.println("Directory: " + "temp" + " created");
			}

		}
	}

	/**
	 * Same steps as createvideo, with an H264 stream in an .mp4 file.
	 */
	void createvideoh264() {

		String outputFilename = "video" + UUID.randomUUID() + ".mp4";
		System.out.println("Creating video started - 1");
		System.out.println("Created frames - 4  Number of frames:" + numofph);

		IMediaWriter writer = ToolFactory.makeWriter(outputFilename);
		System.out.println("Video Writer started - 2");
		screenBounds = Toolkit.getDefaultToolkit().getScreenSize();

		if (small) {
			writer.addVideoStream(0, 0, ICodec.ID.CODEC_ID_H264,
					screenBounds.width / 2, screenBounds.height / 2);
		} else {
			writer.addVideoStream(0, 0, ICodec.ID.CODEC_ID_H264,
					screenBounds.width, screenBounds.height);
		}

		System.out.println("Video Setting - 3");

		Image image = null;
		int timeall = 0;
		for (int index = 0; index < numofph; index++) {

			image = null;
			try {
				File f = new File("temp/screenshot" + index + ".jpg");
				if (f.exists() && !f.isDirectory()) {

					image = ImageIO.read(new File("temp/screenshot" + index
							+ ".jpg"));
					timeall++;
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			if (image != null) {
				BufferedImage screen = (BufferedImage) image;
				BufferedImage bgrScreen = convertToType(screen,
						BufferedImage.TYPE_3BYTE_BGR);

				if (fpss) {

					writer.encodeVideo(0, bgrScreen, 30 * timeall,
							TimeUnit.MILLISECONDS);
				} else {

					writer.encodeVideo(0, bgrScreen, 60 * timeall,
							TimeUnit.MILLISECONDS);
				}
			}
		}

		System.out.println("Created frames - 4");
		writer.close();
		System.out.println("Video Created - 5 Works");
		warn.setText("Success");
		click = false;
		if (tmprmv.isSelected()) {

			deleteDirectory(new File("temp"));

			boolean success = (new File("temp")).mkdir();
			if (success) {
				System.out.println("Directory: " + "temp" + " created");
			}

		}
	}

	/**
	 * Same steps as createvideo, with a WMV2 stream in a .wmv file.
	 */
	void createvideowmv() {

		String outputFilename = "video" + UUID.randomUUID() + ".wmv";
		System.out.println("Creating video started - 1");
		System.out.println("Created frames - 4  Number of frames:" + numofph);

		IMediaWriter writer = ToolFactory.makeWriter(outputFilename);
		System.out.println("Video Writer started - 2");
		screenBounds = Toolkit.getDefaultToolkit().getScreenSize();

		if (small) {
			writer.addVideoStream(0, 0, ICodec.ID.CODEC_ID_WMV2,
					screenBounds.width / 2, screenBounds.height / 2);
		} else {
			writer.addVideoStream(0, 0, ICodec.ID.CODEC_ID_WMV2,
					screenBounds.width, screenBounds.height);
		}

		System.out.println("Video Setting - 3");

		Image image = null;
		int timeall = 0;
		for (int index = 0; index < numofph; index++) {

			image = null;
			try {
				File f = new File("temp/screenshot" + index + ".jpg");
				if (f.exists() && !f.isDirectory()) {

					image = ImageIO.read(new File("temp/screenshot" + index
							+ ".jpg"));
					timeall++;
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			if (image != null) {
				BufferedImage screen = (BufferedImage) image;
				BufferedImage bgrScreen = convertToType(screen,
						BufferedImage.TYPE_3BYTE_BGR);

				if (fpss) {

					writer.encodeVideo(0, bgrScreen, 30 * timeall,
							TimeUnit.MILLISECONDS);
				} else {

					writer.encodeVideo(0, bgrScreen, 60 * timeall,
							TimeUnit.MILLISECONDS);
				}
			}
		}

		System.out.println("Created frames - 4");
		writer.close();
		System.out.println("Video Created - 5 Works");
		warn.setText("Success");
		click = false;
		if (tmprmv.isSelected()) {

			deleteDirectory(new File("temp"));

			boolean success = (new File("temp")).mkdir();
			if (success) {
				System.out.println("Directory: " + "temp" + " created");
			}

		}
	}

	/**
	 * Needs more than one frame index; otherwise it only shows an error. The first found image
	 * supplies the image type for GifSequenceWriter, then every present frame is appended in index
	 * order.
	 */
	void creategif() {

		if (numofph > 1) {

			Image image = null;
			String message = null;
			try {

				File f = new File("temp/screenshot0.jpg");
				File f2 = new File("temp/screenshot1.jpg");
				File f3 = new File("temp/screenshot2.jpg");
				File f4 = new File("temp/screenshot3.jpg");
				File f5 = new File("temp/screenshot4.jpg");

				// The first existing file among screenshot0 to screenshot4 is used; past those,
				// screenshot5 is read without a check, and if it cannot be read ImageIO throws and
				// the dialog below reports it.
				if (f.exists() && !f.isDirectory()) {

					image = ImageIO.read(new File("temp/screenshot0.jpg"));

				} else if (f2.exists() && !f2.isDirectory()) {

					image = ImageIO.read(new File("temp/screenshot1.jpg"));

				} else if (f3.exists() && !f3.isDirectory()) {

					image = ImageIO.read(new File("temp/screenshot2.jpg"));

				} else if (f4.exists() && !f4.isDirectory()) {

					image = ImageIO.read(new File("temp/screenshot3.jpg"));

				} else if (f5.exists() && !f5.isDirectory()) {

					image = ImageIO.read(new File("temp/screenshot4.jpg"));

				} else {

					image = ImageIO.read(new File("temp/screenshot5.jpg"));
				}

			} catch (IOException e) {

				message = "Gif not created... Failed to read first screenshot";
				JOptionPane.showMessageDialog(new JFrame(), message, "Error",
						JOptionPane.ERROR_MESSAGE);

				e.printStackTrace();
				return;
			}

			BufferedImage firstImage = (BufferedImage) image;
			ImageOutputStream output = null;
			try {
				// Output is image plus a random UUID with a .gif extension in the working
				// directory.
				output = new FileImageOutputStream(new File("image"
						+ UUID.randomUUID() + ".gif"));
			} catch (IOException e1) {

				message = "Gif not created... Problem with output";
				JOptionPane.showMessageDialog(new JFrame(), message, "Error",
						JOptionPane.ERROR_MESSAGE);

				e1.printStackTrace();
				return;
			}
			GifSequenceWriter writer = null;
			try {

				// The first frame's image type is passed on; the third argument is 40 with More
				// FPS and 70 otherwise.
				if (fpss) {

					writer = new GifSequenceWriter(output,
							firstImage.getType(), 40, true);

				} else {

					writer = new GifSequenceWriter(output,
							firstImage.getType(), 70, true);

				}

			} catch (IOException e) {

				message = "Gif not created... Gif writer initialize failure";
				JOptionPane.showMessageDialog(new JFrame(), message, "Error",
						JOptionPane.ERROR_MESSAGE);

				e.printStackTrace();
				return;
			}

			// Loops all indices again, including the one used for the type, skipping files that
			// are not present.
			for (int i = 0; i < numofph; i++) {
				File ft = new File("temp/screenshot" + i + ".jpg");

				if (ft.exists() && !ft.isDirectory()) {

					Image imager = null;
					try {

						imager = ImageIO.read(new File("temp/screenshot" + i
								+ ".jpg"));

					} catch (IOException e) {

						// A read failure shows a dialog but does not stop the loop; the null image
						// is skipped below.
						message = "Gif not created...Problem with reading image";
						JOptionPane.showMessageDialog(new JFrame(), message,
								"Error", JOptionPane.ERROR_MESSAGE);

						e.printStackTrace();
					}

					BufferedImage nextImage = (BufferedImage) imager;
					try {
						if (nextImage != null) {
							writer.writeToSequence(nextImage);
						}
					} catch (IOException e) {

						message = "Gif not created... writing problem";
						JOptionPane.showMessageDialog(new JFrame(), message,
								"Error", JOptionPane.ERROR_MESSAGE);

						e.printStackTrace();
						return;
					}

				}

			}

			try {

				// The writer is closed before the stream it writes to.
				writer.close();
				output.close();

				System.out.println("Perfect = GIF CREATED");
				warn.setText("Success");
				click = false;

				if (tmprmv.isSelected()) {

					deleteDirectory(new File("temp"));

					boolean success = (new File("temp")).mkdir();
					if (success) {
						System.out.println("Directory: " + "temp" + " created");
					}

				}

			} catch (IOException e) {

				message = "Gif not created... writer error";
				JOptionPane.showMessageDialog(new JFrame(), message, "Error",
						JOptionPane.ERROR_MESSAGE);

				e.printStackTrace();
			}

		} else {

			// Reached when numofph is 0 or 1.
			System.out.println("GIF = only one image!");
			String message = "Gif not created... Only one image";
			JOptionPane.showMessageDialog(new JFrame(), message, "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 8 kHz, 16-bit, signed, little-endian mono PCM, so one second of recording is 8000 x 2 x 1 =
	 * 16,000 bytes.
	 */
	private AudioFormat getAudioFormat() {
		float sampleRate = 8000.0F;

		int sampleSizeInBits = 16;
		int channels = 1;
		boolean signed = true;
		boolean bigEndian = false;
		return new AudioFormat(sampleRate, sampleSizeInBits, channels, signed,
				bigEndian);
	}

	void captureaudio() {
		try {
			audioFormat = getAudioFormat();
			DataLine.Info dataLineInfo = new DataLine.Info(
					TargetDataLine.class, audioFormat);
			// getLine only obtains the line; CaptureThread opens and starts it. If no line matches
			// the format, the dialog is shown and no thread starts.
			targetDataLine = (TargetDataLine) AudioSystem.getLine(dataLineInfo);
			new CaptureThread().start();

		} catch (Exception e) {
			String message = "Capture microphone problem";
			JOptionPane.showMessageDialog(new JFrame(), message, "Error",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	/**
	 * AudioSystem.write blocks, reading the line until its stream ends when Stop closes the line;
	 * microphone.wav in the working directory is overwritten by each recording with audio.
	 */
	class CaptureThread extends Thread {
		public void run() {
			AudioFileFormat.Type fileType = AudioFileFormat.Type.WAVE;
			File audioFile = new File("microphone.wav");

			try {
				targetDataLine.open(audioFormat);
				targetDataLine.start();

				AudioSystem.write(new AudioInputStream(targetDataLine),
						fileType, audioFile);
			} catch (Exception e) {
				String message = "Capture microphone thread problem";
				JOptionPane.showMessageDialog(new JFrame(), message, "Error",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
		}
	}

	/**
	 * The constructor already shows the window; the timer thread keeps the process running after
	 * main returns, and closing the window exits it.
	 */
	public static void main(String[] args) {

		Main main = new Main();
		main.setVisible(true);
	}
}

/*
 * Checks each export action of Main against the file it leaves in the working directory. Each test
 * starts from a fresh Main with earlier video and GIF outputs deleted. It writes coloured frames
 * into temp through Gui.frames, runs one export, and reads the result back: video through JavaCV's
 * FFmpegFrameGrabber for codec, size and frame times, and the GIF through ImageIO for frame count,
 * colours, delay and looping.
 */
package mrecorder.diodegames.eu;

import static mrecorder.diodegames.eu.Gui.closeDialog;
import static mrecorder.diodegames.eu.Gui.frames;
import static mrecorder.diodegames.eu.Gui.outputs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ExportTest {

	Main main;

	@Before
	public void start() {
		// The empty suffix deletes every file whose name starts with video, so the later
		// single-file assertions see only what this test writes.
		Gui.clear("video", "");
		Gui.clear("image", ".gif");
		main = new Main();
	}

	@After
	public void close() {
		// Stops Main's scheduled task before the window goes, so nothing from this Main runs into
		// the next test.
		main.timer.cancel();
		main.dispose();
	}

	void checkVideo(Consumer<Main> export, String suffix, int codec)
			throws Exception {
		// Indices 0, 1 and 3 set numofph to 4 but leave no screenshot2.jpg, so the export meets a
		// gap in the numbering.
		frames(main, 0, 1, 3);
		export.accept(main);
		assertEquals("Success", main.warn.getText());

		File[] videos = outputs("video", suffix);
		assertEquals(1, videos.length);
		FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(videos[0]);
		grabber.start();
		Dimension size = Gui.recordedSize(main.small);
		assertEquals(codec, grabber.getVideoCodec());
		assertEquals(size.width, grabber.getImageWidth());
		assertEquals(size.height, grabber.getImageHeight());
		// Frames keep the times Main gives them, one step apart from the first step on.
		int step = main.fpss ? 30 : 60;
		int count = 0;
		while (grabber.grabImage() != null) {
			count++;
			// getTimestamp is in microseconds, so dividing by 1000 gives milliseconds, checked
			// within 2 ms; at a 60 ms step the frames sit at 60, 120 and 180 ms, and at 30 ms at
			// 30, 60 and 90.
			assertEquals(count * step, grabber.getTimestamp() / 1000.0, 2);
		}
		// Three frames from four counted indices means the missing index 2 adds no frame.
		assertEquals(3, count);
		grabber.release();
	}

	@Test
	public void mp4HasMpeg4FramesAtRecordingSpeed() throws Exception {
		checkVideo(Main::createvideo, ".mp4", avcodec.AV_CODEC_ID_MPEG4);
	}

	@Test
	public void h264OfLowQualityRecordingIsHalfSize() throws Exception {
		// With small set, frames() and recordedSize both use the halved screen, so the video must
		// come out at half size.
		main.small = true;
		checkVideo(Main::createvideoh264, ".mp4", avcodec.AV_CODEC_ID_H264);
	}

	@Test
	public void wmvOfMoreFpsRecordingHas30MsSteps() throws Exception {
		main.fpss = true;
		checkVideo(Main::createvideowmv, ".wmv", avcodec.AV_CODEC_ID_WMV2);
	}

	@Test
	public void gifLoopsEveryFrameInOrderAndRemovesBackup() throws Exception {
		frames(main, 0, 1, 3);
		main.tmprmv.setSelected(true);
		main.creategif();
		assertEquals("Success", main.warn.getText());
		// Remove backup is selected, so the export must also leave temp empty.
		assertEquals(0, new File("temp").list().length);

		File[] gifs = outputs("image", ".gif");
		assertEquals(1, gifs.length);
		ImageReader reader = ImageIO.getImageReadersBySuffix("gif").next();
		ImageInputStream in = ImageIO.createImageInputStream(gifs[0]);
		reader.setInput(in);
		assertEquals(3, reader.getNumImages(true));
		for (int i = 0; i < 3; i++) {
			BufferedImage frame = reader.read(i);
			// The centre pixel must match the colour frames() painted at this index, up to a small
			// difference in the packed RGB value that allows for JPEG loss and GIF colour
			// reduction.
			assertTrue(Math.abs(Gui.COLORS[i].getRGB()
					- frame.getRGB(frame.getWidth() / 2, frame.getHeight() / 2)) < 0x40000);
			IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i)
					.getAsTree("javax_imageio_gif_image_1.0");
			// GifSequenceWriter stores delay / 10, so 7 comes from any delay of 70 to 79 ms.
			assertEquals("7", GifSequenceWriter.child(root, "GraphicControlExtension")
					.getAttribute("delayTime"));
		}
		IIOMetadataNode first = (IIOMetadataNode) reader.getImageMetadata(0)
				.getAsTree("javax_imageio_gif_image_1.0");
		IIOMetadataNode loop = GifSequenceWriter.child(first, "ApplicationExtension");
		assertEquals("NETSCAPE", loop.getAttribute("applicationID"));
		byte[] count = (byte[]) loop.getUserObject();
		// Bytes 1 and 2 of the NETSCAPE block hold the repeat count; the OR is zero only when both
		// are zero, which means loop forever.
		assertEquals(0, count[1] | count[2]);
		in.close();
	}

	@Test
	public void gifOfOneFrameIsRefused() throws Exception {
		frames(main, 0);
		// The export runs on its own thread because the refusal dialog holds it until closeDialog
		// disposes the dialog from here.
		Thread export = new Thread(main::creategif);
		export.start();
		assertEquals("Gif not created... Only one image", closeDialog());
		export.join();
		// No GIF file may be left behind by the refused export.
		assertEquals(0, outputs("image", ".gif").length);
	}
}

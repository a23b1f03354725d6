package mrecorder.diodegames.eu;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.w3c.dom.NodeList;

/**
 * Writes an animated GIF onto a stream, one frame per writeToSequence call. The stream stays
 * the caller's to close, after close() has ended the sequence.
 */
public class GifSequenceWriter {

	ImageWriter writer;
	ImageWriteParam param;
	IIOMetadata metadata;

	/**
	 * delay is how long each frame is shown, in milliseconds; a GIF stores hundredths of a
	 * second. loop repeats the sequence forever.
	 */
	public GifSequenceWriter(ImageOutputStream output, int imageType,
			int delay, boolean loop) throws IOException {
		writer = ImageIO.getImageWritersBySuffix("gif").next();
		param = writer.getDefaultWriteParam();
		metadata = writer.getDefaultImageMetadata(
				ImageTypeSpecifier.createFromBufferedImageType(imageType), param);

		String format = metadata.getNativeMetadataFormatName();
		IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);

		IIOMetadataNode control = child(root, "GraphicControlExtension");
		control.setAttribute("disposalMethod", "none");
		control.setAttribute("userInputFlag", "FALSE");
		control.setAttribute("transparentColorFlag", "FALSE");
		control.setAttribute("delayTime", Integer.toString(delay / 10));
		control.setAttribute("transparentColorIndex", "0");

		if (loop) {
			// The NETSCAPE2.0 extension with a repeat count of 0 loops forever.
			IIOMetadataNode repeat = new IIOMetadataNode("ApplicationExtension");
			repeat.setAttribute("applicationID", "NETSCAPE");
			repeat.setAttribute("authenticationCode", "2.0");
			repeat.setUserObject(new byte[] { 1, 0, 0 });
			child(root, "ApplicationExtensions").appendChild(repeat);
		}
		metadata.setFromTree(format, root);

		writer.setOutput(output);
		writer.prepareWriteSequence(null);
	}

	static IIOMetadataNode child(IIOMetadataNode root, String name) {
		NodeList found = root.getElementsByTagName(name);
		if (found.getLength() > 0) {
			return (IIOMetadataNode) found.item(0);
		}
		IIOMetadataNode node = new IIOMetadataNode(name);
		root.appendChild(node);
		return node;
	}

	public void writeToSequence(BufferedImage image) throws IOException {
		writer.writeToSequence(new IIOImage(image, null, metadata), param);
	}

	public void close() throws IOException {
		writer.endWriteSequence();
	}
}

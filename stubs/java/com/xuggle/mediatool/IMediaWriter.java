/*
 * Stand-in for Xuggler's IMediaWriter, which no registry here serves: the calls that Main makes
 * to write a video file. ToolFactory.makeWriter gives the one implementation.
 */
package com.xuggle.mediatool;

import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import com.xuggle.xuggler.ICodec;

public interface IMediaWriter {

	/** Opens the file with one video stream of the given codec and frame size. */
	void addVideoStream(int inputIndex, int streamId, ICodec.ID codecId,
			int width, int height);

	/** Adds the image as the frame shown from the given time on. */
	void encodeVideo(int streamIndex, BufferedImage image, long timeStamp,
			TimeUnit timeUnit);

	/** Finishes the file. */
	void close();
}

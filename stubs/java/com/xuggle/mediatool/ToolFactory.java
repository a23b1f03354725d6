/*
 * Stand-in for Xuggler's ToolFactory, which no registry here serves: its writer hands the
 * encoding to JavaCV's FFmpegFrameRecorder.
 */
package com.xuggle.mediatool;

import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.FrameRecorder;
import org.bytedeco.javacv.Java2DFrameConverter;

import com.xuggle.xuggler.ICodec;

public class ToolFactory {

	/** The file name's extension (.mp4, .wmv) chooses the container. */
	public static IMediaWriter makeWriter(final String url) {
		return new IMediaWriter() {
			FFmpegFrameRecorder recorder;
			Java2DFrameConverter converter = new Java2DFrameConverter();

			public void addVideoStream(int inputIndex, int streamId,
					ICodec.ID codecId, int width, int height) {
				recorder = new FFmpegFrameRecorder(url, width, height);
				recorder.setVideoCodec(codecId.ffmpegId);
				// A rate of 1000 makes the time base one millisecond, so each frame keeps the
				// time it is given.
				recorder.setFrameRate(1000);
				try {
					recorder.start();
				} catch (FrameRecorder.Exception e) {
					throw new RuntimeException(e);
				}
			}

			public void encodeVideo(int streamIndex, BufferedImage image,
					long timeStamp, TimeUnit timeUnit) {
				try {
					recorder.setTimestamp(timeUnit.toMicros(timeStamp));
					recorder.record(converter.convert(image));
				} catch (FrameRecorder.Exception e) {
					throw new RuntimeException(e);
				}
			}

			public void close() {
				try {
					recorder.stop();
					recorder.release();
				} catch (FrameRecorder.Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
	}
}

/*
 * Stand-in for Xuggler's ICodec, which no registry here serves: only the codec IDs that Main
 * asks for, each holding the FFmpeg codec that JavaCV's FFmpegFrameRecorder encodes with.
 */
package com.xuggle.xuggler;

import org.bytedeco.ffmpeg.global.avcodec;

public class ICodec {

	public enum ID {
		CODEC_ID_MPEG4(avcodec.AV_CODEC_ID_MPEG4), CODEC_ID_H264(
				avcodec.AV_CODEC_ID_H264), CODEC_ID_WMV2(avcodec.AV_CODEC_ID_WMV2);

		public final int ffmpegId;

		ID(int ffmpegId) {
			this.ffmpegId = ffmpegId;
		}
	}
}

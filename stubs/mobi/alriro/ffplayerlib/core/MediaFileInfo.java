// Helper of the decoder stand-ins: what FFmpeg's probe of a media file says about it.
package mobi.alriro.ffplayerlib.core;

import org.bytedeco.ffmpeg.avcodec.AVCodecParameters;
import org.bytedeco.ffmpeg.avcodec.AVPacketSideData;
import org.bytedeco.ffmpeg.avformat.AVFormatContext;
import org.bytedeco.ffmpeg.avformat.AVStream;
import org.bytedeco.ffmpeg.avutil.AVDictionary;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacpp.IntPointer;

import static org.bytedeco.ffmpeg.global.avcodec.AV_PKT_DATA_DISPLAYMATRIX;
import static org.bytedeco.ffmpeg.global.avcodec.av_packet_side_data_get;
import static org.bytedeco.ffmpeg.global.avformat.AV_DISPOSITION_ATTACHED_PIC;
import static org.bytedeco.ffmpeg.global.avformat.avformat_close_input;
import static org.bytedeco.ffmpeg.global.avformat.avformat_find_stream_info;
import static org.bytedeco.ffmpeg.global.avformat.avformat_open_input;
import static org.bytedeco.ffmpeg.global.avutil.AVMEDIA_TYPE_AUDIO;
import static org.bytedeco.ffmpeg.global.avutil.AVMEDIA_TYPE_VIDEO;
import static org.bytedeco.ffmpeg.global.avutil.AV_NOPTS_VALUE;
import static org.bytedeco.ffmpeg.global.avutil.av_q2d;

/**
 * Stand-in helper of the decoder stand-ins (VideoGrabber, AudioGrabber) and the music list: FFmpeg
 * opens the file, in any format it reads, and probes its streams. The first video stream (cover
 * pictures aside) gives size, rotation (clockwise, from the display matrix), frame rate, frame
 * count and duration; the first audio stream its duration. An unreadable file leaves everything 0.
 */
public class MediaFileInfo {
    int width, height, rotation, frameCount;
    double frameRate;
    long videoDurationMs;
    boolean hasAudio;
    public long audioDurationMs;

    static {
        avutil.av_log_set_level(avutil.AV_LOG_ERROR);
    }

    public MediaFileInfo(String path) {
        if (path == null) {
            return;
        }
        if (path.startsWith("file://")) {
            path = path.substring(7);
        }
        AVFormatContext context = new AVFormatContext(null);
        if (avformat_open_input(context, path, null, null) < 0) {
            return;
        }
        try {
            if (avformat_find_stream_info(context, (AVDictionary) null) < 0) {
                return;
            }
            long fileMs = context.duration() == AV_NOPTS_VALUE ? 0 : context.duration() / 1000;
            for (int i = 0; i < context.nb_streams(); i++) {
                AVStream stream = context.streams(i);
                AVCodecParameters codec = stream.codecpar();
                long ms = stream.duration() == AV_NOPTS_VALUE ? fileMs
                        : Math.round(stream.duration() * av_q2d(stream.time_base()) * 1000);
                if (codec.codec_type() == AVMEDIA_TYPE_VIDEO && frameCount == 0
                        && (stream.disposition() & AV_DISPOSITION_ATTACHED_PIC) == 0) {
                    width = codec.width();
                    height = codec.height();
                    frameRate = av_q2d(stream.avg_frame_rate());
                    if (!(frameRate > 0)) {
                        frameRate = av_q2d(stream.r_frame_rate());
                    }
                    videoDurationMs = ms;
                    frameCount = stream.nb_frames() > 0 ? (int) stream.nb_frames() : (int) Math.round(ms * frameRate / 1000);
                    AVPacketSideData matrix = av_packet_side_data_get(codec.coded_side_data(), codec.nb_coded_side_data(), AV_PKT_DATA_DISPLAYMATRIX);
                    if (matrix != null && !matrix.isNull()) {
                        double counterClockwise = avutil.av_display_rotation_get(new IntPointer(matrix.data()));
                        rotation = (int) ((Math.round(-counterClockwise) % 360 + 360) % 360);
                    }
                } else if (codec.codec_type() == AVMEDIA_TYPE_AUDIO && !hasAudio) {
                    hasAudio = true;
                    audioDurationMs = ms;
                }
            }
        } finally {
            avformat_close_input(context);
        }
    }
}

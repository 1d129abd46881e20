/*
 * Trims a video on the AsyncTask background thread by copying encoded samples, without
 * re-encoding, into a new MP4 beside the input. doInBackground takes the input path and the start
 * and stop times in microseconds. trimVideo copies every track's samples from the first key frame
 * at or after the start up to the stop time. The output path, or null on failure, reaches the
 * TaskListener through ListenerTask's onPostExecute, and cancelling the task ends the copy loop
 * early.
 */
package obverix.omlet.overlaybar.util.media;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class VideoTrimTask extends ListenerTask {

    public VideoTrimTask(TaskListener listener) {
        super(listener);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public String trimVideo(String inputFile, long startTime, long stopTime) throws IOException {

        MediaMetadataRetriever retriever = null;
        MediaExtractor extractor = null;

        MediaMuxer muxer = null;
        String outputFile = null;
        boolean isEOF = false;

        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(inputFile);

            int trackIndex = MediaUtil.findVideoTrack(extractor);
            // Only the presence of a video track is checked; all tracks, audio included, are
            // copied below.
            if (trackIndex < 0) {
                throw new RuntimeException("No video track");
            }

            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(inputFile);

            // The output name replaces the extension, so /x/clip.mp4 becomes /x/clip.new.mp4; a
            // path without a dot makes substring throw, and the method then returns null.
            final String basePath = inputFile.substring(0, inputFile.lastIndexOf("."));
            File file = new File(basePath + ".new.mp4");

            if (file.exists())
                file.delete();


            outputFile  = file.toString();

            int outputFormat = MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4;
            muxer = new MediaMuxer(outputFile, outputFormat);

            // Copying the rotation keeps the output's playback orientation; an unparsable value is
            // ignored.
            final String rotationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (rotationString != null && !rotationString.isEmpty()) {
                try {
                    muxer.setOrientationHint(Integer.parseInt(rotationString));
                } catch (Exception ex) {
                }
            }

            int numTracks = extractor.getTrackCount();

            // Maps each extractor track index to its muxer track index; every track must be added
            // before muxer.start.
            HashMap<Integer, Integer> indexMap = new HashMap<Integer, Integer>(numTracks);
            for (int i = 0; i < numTracks; i++) {
                extractor.selectTrack(i);
                MediaFormat format = extractor.getTrackFormat(i);
                int dstIndex = muxer.addTrack(format);
                indexMap.put(i, dstIndex);
            }

            final int MAX_SIZE = 2048 * 1024;
            ByteBuffer byteBuffer = ByteBuffer.allocate(MAX_SIZE);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            muxer.start();
            // The output starts at the first key frame at or after startTime, so it may begin
            // later than requested.
            extractor.seekTo(startTime, MediaExtractor.SEEK_TO_NEXT_SYNC);

            // Extend the stop time by 100 ms when it lies in the same 100 ms slot as the first sample but before it
            long sampleTime = extractor.getSampleTime();
            // Example: a first sample at 5,230,000 µs and a stopTime of 5,210,000 µs both fall in
            // slot 52, and 10,000 < 30,000, so stopTime becomes 5,310,000 µs.
            if (stopTime / 100000 == sampleTime / 100000) {
                if (stopTime % 100000 < sampleTime % 100000) {
                    stopTime += 100000;
                }
            }

            int frameCount = 0;
            // isCancelled is checked before each sample, so a cancel stops the copy after the
            // current sample.
            while (!isEOF && !isCancelled()) {
                bufferInfo.offset = 0;
                // readSampleData returns -1 when no samples remain, which ends the loop.
                bufferInfo.size = extractor.readSampleData(byteBuffer, 0);

                if (bufferInfo.size < 0) {
                    bufferInfo.size = 0;
                    isEOF = true;
                    continue;
                }
                // Samples are read in time order across tracks, so the first one past stopTime
                // ends the copy.
                if (extractor.getSampleTime() > stopTime) {
                    isEOF = true;
                    continue;
                }
                bufferInfo.presentationTimeUs = extractor.getSampleTime();
                bufferInfo.flags = extractor.getSampleFlags();

                // Limit and position mark the bytes just read as the sample handed to the muxer.
                byteBuffer.limit(bufferInfo.offset + bufferInfo.size);
                byteBuffer.position(bufferInfo.offset);

                int sampleTrackIndex = extractor.getSampleTrackIndex();
                int dstIndex = indexMap.get(sampleTrackIndex);
                muxer.writeSampleData(dstIndex, byteBuffer, bufferInfo);
                extractor.advance();
                frameCount++;
                Log.d("TrimVideoTask", "Frame (" + frameCount + ") " + "PresentationTimeUs:" + bufferInfo.presentationTimeUs + " Flags:" + bufferInfo.flags + " TrackIndex:" + sampleTrackIndex + " Size(bytes) " + bufferInfo.size);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, including a missing video track, yields null; the finally block still
            // releases everything.
            return null;
        } finally {
            if (retriever != null) {
                retriever.release();
            }

            if (muxer != null) {
                // Also runs when cancelled mid-copy, so a cancelled trim leaves a partial output
                // file in place. A muxer that never started or got no sample can't stop, and
                // there is then no output.
                try {
                    muxer.stop();
                } catch (IllegalStateException ex) {
                    outputFile = null;
                }
                muxer.release();
            }

            if (extractor != null) {
                extractor.release();
            }
        }

        return outputFile;
    }

    /**
     * Expects params as a String path, a Long start time and a Long stop time; a missing or
     * wrongly typed argument, or any exception from the trim, gives null.
     */
    protected String trimFromArgs(Object... params) {

        String result = null;

        try {
            String inputFile = (String) params[0];
            long startTime = (Long) params[1];
            long stopTime = (Long) params[2];
            result = trimVideo(inputFile, startTime, stopTime);

        } catch (Exception ex) {
        }

        return result;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return trimFromArgs(params);
    }
}

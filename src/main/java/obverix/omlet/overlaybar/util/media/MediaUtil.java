/*
 * Static helpers that read media properties and export files. The readers use Android's
 * MediaExtractor, MediaMetadataRetriever and BitmapFactory and swallow errors, returning a
 * fallback such as a null video size, zero duration or an empty set instead of throwing. The
 * export methods copy a file into a subfolder of the public Movies or Pictures directory, with the
 * subfolder named by a string resource, and then broadcast a media-scan request for the copy.
 * VideoTrimTask also uses findVideoTrack to pick the track to trim.
 */
package obverix.omlet.overlaybar.util.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.TreeSet;

import obverix.omlib.ResourceUtil;
import obverix.omlet.overlaybar.ui.helper.VideoSize;

public class MediaUtil {

    @TargetApi(16)
    public static int findVideoTrack(MediaExtractor ext) {
        int numTracks = ext.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = ext.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                Log.d("MediaUtil", "Extractor selected track " + i + " (" + mime + "): " + format);
                return i;
            }
        }
        return -1;
    }

    public static VideoSize getImageDimensions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read, no pixels are decoded
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // If the file can't be decoded, BitmapFactory leaves both sizes at -1, so the result is a
        // -1 by -1 size rather than null.
        return new VideoSize(options.outWidth, options.outHeight);
    }

    @TargetApi(14)
    public static VideoSize getVideoDimensions(String url) throws IOException{

        VideoSize videoSize = null;

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

        try {
            // A failed setDataSource is ignored; the metadata reads below then fail or give null,
            // and the method returns null.
            mediaMetadataRetriever.setDataSource(url);
        } catch (Exception ex) { }

        String widthstr;
        String heightstr;

        try {
            widthstr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            heightstr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

            // A missing width or height gives a null string, and valueOf then throws
            // NumberFormatException, which is caught below.
            int width = Integer.valueOf(widthstr);
            int height = Integer.valueOf(heightstr);
            videoSize = new VideoSize(width, height);

        } catch (Exception ex) { }

        mediaMetadataRetriever.release();
        return videoSize;
    }

    /**
     * Returns the duration in milliseconds as stored in the metadata, or 0 when the source can't
     * be opened or has no parsable duration.
     */
    public static long getVideoDuration(String url) {
        long duration = 0;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(url);
        } catch (Exception ex) { }

        String durationstr = "";

        try {
            durationstr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.valueOf(durationstr);

        } catch (Exception ex) {}

        try {
            mediaMetadataRetriever.release();
        } catch (IOException ex) { }
        return duration;
    }

    /**
     * Collects, in ascending order, the sample times in microseconds of the video track's sync
     * frames; returns an empty set on I/O failure or for a file without a video track.
     */
    public static TreeSet getKeyFrameTimes(String url) {
        TreeSet<Long> keyframeTimes = new TreeSet<>();
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(url);
            // With no video track this passes -1, and the resulting runtime exception is caught
            // below.
            mediaExtractor.selectTrack(findVideoTrack(mediaExtractor));

            long lastKeyFrameTime = -1L;

            // getSampleTime returns -1 once the extractor is past the last sample, which ends the
            // loop.
            while (mediaExtractor.getSampleTime() != -1) {

                long time = mediaExtractor.getSampleTime();

                // A seek that lands on the key frame just recorded ends the scan instead of
                // looping on it.
                if (time == lastKeyFrameTime) {
                    break;
                }

                int flags = mediaExtractor.getSampleFlags();
                if ( ( flags & MediaExtractor.SAMPLE_FLAG_SYNC) > 0  ) {
                    keyframeTimes.add(time);
                    lastKeyFrameTime = time;
                }
                // Seeks to the next sync frame at or after 1 ms past this sample: from a key frame
                // at 2,000,000 µs it seeks from 2,001,000 µs, skipping the non-key samples in
                // between.
                mediaExtractor.seekTo(time + 1000, MediaExtractor.SEEK_TO_NEXT_SYNC);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }

        if (mediaExtractor != null)
            mediaExtractor.release();

        return keyframeTimes;
    }

    public static void saveToMovies(Context context, final String url) throws IOException{
        // The subfolder name comes from the string resource looked up by name through
        // ResourceUtil.
        String OMP_DIR = context.getResources().getString(ResourceUtil.getStringId(context, "omp_games_folder"));
        File movieFile = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES), OMP_DIR);
        copyFileToFolder(context, url, movieFile);
    }

    public static void saveToPictures(Context context, final String url) throws IOException{
        String OMP_DIR = context.getResources().getString(ResourceUtil.getStringId(context, "omp_games_folder"));
        File imageFile = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), OMP_DIR);
        copyFileToFolder(context, url, imageFile);
    }

    /**
     * Copies the file at url into folder under its own name, overwriting any existing
     * copy, then asks the media scanner to index it.
     */
    private static void copyFileToFolder(Context context, String url, File folder) throws IOException{
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        // Fails only when the folder is missing and can't be created; an existing folder is
        // reused.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot create folder to save file");
        }

        try {
            File file =  new File(url);
            // The copy keeps the source's file name, so a second export of the same file replaces
            // the first.
            File dstFile = new File(folder.getPath() + File.separator + file.getName());

            if (!dstFile.exists() && !dstFile.createNewFile()){
                throw new IOException("Cannot create folder to save file");
            }

            inChannel = new FileInputStream(file).getChannel();
            outChannel = new FileOutputStream(dstFile).getChannel();

            // Copies inChannel.size() bytes into the destination from position 0; FileOutputStream
            // truncated the destination when it was opened, so no old bytes remain.
            outChannel.transferFrom(inChannel, 0, inChannel.size());

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(dstFile));
            context.sendBroadcast(intent);

        } finally {
            // Closing each channel also closes the stream it came from.
            if (inChannel != null)
                inChannel.close();

            if (outChannel != null)
                outChannel.close();
        }
    }
}

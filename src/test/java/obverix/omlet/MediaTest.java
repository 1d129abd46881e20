/*
 * Checks the picture and video helpers against small files made inside the test, with Robolectric
 * shadows standing in for the platform media classes. The picture tests write a JPEG, or serve one
 * through a content URI, resize it, then read the result's size and EXIF back. The video tests
 * register fake tracks and metadata at a path before calling the helpers, so no real clip is
 * needed.
 */
package obverix.omlet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import obverix.omlet.overlaybar.util.media.MediaUtil;
import obverix.omlet.overlaybar.util.media.TaskListener;
import obverix.omlet.overlaybar.util.media.VideoTrimTask;
import obverix.omlib.ImageResizer;
import obverix.omlib.ResizeResult;

/** Picture and video helpers on small files. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    final Context context = RuntimeEnvironment.getApplication();

    /** A wide and a tall picture each come out at the largest size that fits, ratio kept, with their place. */
    @Test
    public void imageIsScaledDownWithinTheBounds() throws Exception {
        // Each row holds source width and height, bound width and height, then the expected width
        // and height. 400x300 into 100x200 scales by min(100/400, 200/300) = 0.25 to give 100x75.
        // 300x400 into 200x100 scales by min(200/300, 100/400) = 0.25 to give 75x100.
        int[][] cases = { { 400, 300, 100, 200, 100, 75 }, { 300, 400, 200, 100, 75, 100 } };
        for (int[] k : cases) {
            File source = new File(context.getCacheDir(), k[0] + "x" + k[1] + ".jpg");
            try (FileOutputStream out = new FileOutputStream(source)) {
                Bitmap.createBitmap(k[0], k[1], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Writing a GPS longitude and its reference into the source lets the last assertion
            // show that EXIF carries over to the resized file.
            ExifInterface place = new ExifInterface(source.getPath());
            place.setAttribute("GPSLongitude", "12/1,30/1,0/1");
            place.setAttribute("GPSLongitudeRef", "W");
            place.saveAttributes();
            ResizeResult r = ImageResizer.resizeImageTo(context, Uri.fromFile(source), k[2], k[3]);
            BitmapFactory.Options written = new BitmapFactory.Options();
            written.inJustDecodeBounds = true;
            // inJustDecodeBounds reads only the header, so this checks the file on disk and not
            // just the width and height the result reports.
            BitmapFactory.decodeFile(r.file.getPath(), written);
            assertEquals(k[4] + "x" + k[5], r.width + "x" + r.height);
            assertEquals(k[4] + "x" + k[5], written.outWidth + "x" + written.outHeight);
            assertEquals("W", new ExifInterface(r.file.getPath()).getAttribute("GPSLongitudeRef"));
        }
    }

    @Test
    public void resizeClosesTheStreamsItOpens() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // A content URI is served by the shadow content resolver's supplier, so the resizer has to
        // open it as a stream rather than as a file.
        Uri uri = Uri.parse("content://pictures/1");
        // A one-element array lets the supplier lambda and the stream's close() change the count.
        // It goes up on each open and down on each close.
        int[] open = new int[1];
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            open[0]++;
            return new ByteArrayInputStream(jpeg.toByteArray()) {
                @Override
                public void close() {
                    open[0]--;
                }
            };
        });
        assertEquals(20, ImageResizer.resizeImage(context, uri, 20).width);
        // Zero after the call means every stream the resizer opened was closed, however many times
        // it opened the URI.
        assertEquals(0, open[0]);
    }

    @Test
    public void videoIsMeasuredAndTrimmed() throws Exception {
        String path = new File(context.getCacheDir(), "clip.mp4").getPath();
        byte[] samples = { 1, 2, 3, 4, 5, 6, 7, 8 };
        // Registers one 64x48 AVC track of eight sample bytes at the path for the shadow
        // extractor. No file has to exist there.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc", 64, 48), samples);
        // The shadow retriever answers these three keys for the path, which is where the duration
        // and dimension assertions get their values.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        assertEquals(2000, MediaUtil.getVideoDuration(path));
        assertEquals(64, MediaUtil.getVideoDimensions(path).width);
        assertEquals(48, MediaUtil.getVideoDimensions(path).height);

        Object[] result = new Object[1];
        new VideoTrimTask(new TaskListener() {
            public void onResult(Object o) {
                result[0] = o;
            }

            public void onProgress(Object... values) {}

            public void onCancel(Object o) {}
        }).execute(path, 0L, 1000000L);
        // Polls for up to 10 s, idling the main looper each round so anything the task posts there
        // runs, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The output path swaps ".mp4" for ".new.mp4", so clip.mp4 becomes clip.new.mp4.
        assertEquals(path.replace(".mp4", ".new.mp4"), result[0]);
        // The written file must hold exactly the eight sample bytes of the single track.
        assertArrayEquals(samples, Files.readAllBytes(new File((String) result[0]).toPath()));
    }

    /** A track the muxer refuses fails the trim before the muxer starts: no output, no exception. */
    @Test
    public void trimThatFailsBeforeTheMuxerStartsGivesNull() throws Exception {
        String path = new File(context.getCacheDir(), "odd.mp4").getPath();
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc", 64, 48), new byte[] { 1 });
        // A second track with an empty MediaFormat is the one the muxer is expected to refuse.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), new MediaFormat(), new byte[] { 2 });
        // Calling trimVideo directly runs the trim on the test thread with no listener, so no
        // looper polling is needed for its result.
        assertNull(new VideoTrimTask(null).trimVideo(path, 0L, 1000000L));
    }
}

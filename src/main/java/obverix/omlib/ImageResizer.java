/*
 * Produces a downscaled, re-encoded copy of an image given by URI and returns it in a ResizeResult
 * with the output size and any EXIF location. resizeImageTo creates a one-use instance.
 * resizeToFile first resolves the source into a readable uri, downloading sources that are neither
 * file nor content URIs into the cache directory. writeResizedImage then reads rotation and
 * location, decodes the bounds, decodes a scaled bitmap, rotates it and writes PNG or JPEG to a
 * cache temp file, and EXIF tags are copied from the local source file when one exists. The
 * instance fields carry state between these steps, so their order matters.
 */
package obverix.omlib;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

public class ImageResizer {

    /**
     * Clockwise rotation in degrees applied to the decoded bitmap; set by loadExifOrientation and
     * 0 when unknown.
     */
    float rotation = 0;
    final Uri sourceUri;
    /**
     * Local source file, set by resolveSource for file URIs and downloaded sources; it stays null
     * for content URIs, which also skips the EXIF copy.
     */
    File file;
    Context context;
    /**
     * URI actually read for decoding, which for downloaded sources is the cached file rather than
     * sourceUri.
     */
    Uri uri;
    /**
     * Guards loadOptions so the bounds decode runs once per instance.
     */
    boolean sizeKnown;
    /**
     * Set to the original size by loadOptions, then overwritten with the written bitmap's size
     * after a successful encode.
     */
    public int width;
    public int height;
    int origWidth;
    int origHeight;
    /**
     * True for GIF and PNG sources; selects ARGB_8888 decoding and PNG output instead of JPEG.
     */
    boolean hasAlpha;
    public String mimeType;
    /**
     * Set only from the EXIF data of file URIs.
     */
    public boolean hasLatLong;
    public float latitude;
    public float longitude;

    private ExifInterface exif;

    private ImageResizer(Context context, Uri source) {
        sourceUri = source;
        this.context = context;
    }

    /**
     * Maps the three rotating EXIF orientations to degrees; every other value, including normal
     * and the flips, gives 0.
     */
    private static float exifRotation(int exifOrientation) {
        float rotation = 0f;
        if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            rotation = 90.0f;
        }
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            rotation = 180.0f;
        }
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            rotation = 270.0f;
        }
        return rotation;
    }

    /**
     * Finds the largest power of two that keeps both halved sides above the request. For 4000x3000
     * and 1000x1000 the halves are 2000x1500: size 1 passes and doubles to 2, then 2000/2 = 1000
     * is not above 1000, so 2 is returned. Images that already fit give 1.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * A failed decode returns null. An EXIF copy failure is only logged, and the resized file is
     * still returned.
     */
    private File resizeToFile(int maxWidth, int maxHeight) throws IOException {
        resolveSource();

        File file = writeResizedImage(maxWidth, maxHeight);
        if (file == null) {
            Logger.debug("Omlib-utils", "Failed to decode image " + sourceUri);
            return null;
        }

        if (this.file != null && this.file.isFile()) {
            try {
                copyExifAttributes(this.file.getPath(), file.getPath(), width, height);
            } catch (Exception e) {
                Logger.debug("Omlib-utils", "Failed to transfer EXIF metadata: {0}", e);
            }
        }
        return file;
    }

    /**
     * Square bound: both sides are limited to maxSize.
     */
    public static ResizeResult resizeImage(Context context, Uri sourceUri, int maxSize) throws IOException {
        return resizeImageTo(context, sourceUri, maxSize, maxSize);
    }

    /**
     * Runs one resize on a fresh instance and then clears its context reference. file is null when
     * decoding failed, and latitude and longitude stay null unless the source had EXIF
     * coordinates.
     */
    public static ResizeResult resizeImageTo(Context context, Uri sourceUri, int maxWidth, int maxHeight) throws IOException {
        ImageResizer resizer = new ImageResizer(context, sourceUri);
        File file = resizer.resizeToFile(maxWidth, maxHeight);
        resizer.context = null;

        ResizeResult result = new ResizeResult();
        result.file = file;
        result.width = resizer.width;
        result.height = resizer.height;
        if (resizer.hasLatLong) {
            result.latitude = new Double(resizer.latitude);
            result.longitude = new Double(resizer.longitude);
        }
        return result;
    }

    /**
     * Decodes only the header of in-memory image data; file and coordinates are left null in the
     * result.
     */
    public static ResizeResult readDimensions(byte[] imageData) {
        ResizeResult result = new ResizeResult();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
        result.width = options.outWidth;
        result.height = options.outHeight;
        return result;
    }

    /**
     * Returns null on any failure, including an undecodable image or an exception, which is
     * logged.
     */
    private File writeResizedImage(int maxWidth, int maxHeight) {
        loadExifOrientation();
        try {
            BitmapFactory.Options options = loadOptions();

            final int totalLength, maxLength;
            // totalLength is the side the scaling is based on, and maxLength is its target length.
            // When the image already fits, both are the longer side, so the scale ratio is 1.
            if (origWidth <= maxWidth && origHeight <= maxHeight) {
                if (origWidth > origHeight) {
                    maxLength = totalLength = origWidth;
                } else {
                    maxLength = totalLength = origHeight;
                }
            } else {
                // The cross-multiplied test picks the side that exceeds its limit by the larger
                // ratio. For 4000x3000 into 1000x1000, 4000*1000 > 3000*1000, so totalLength is
                // 4000 and maxLength is 1000.
                if (origWidth / maxWidth > origHeight / maxHeight) {
                    if (origWidth * maxHeight > origHeight * maxWidth) {
                        totalLength = origWidth;
                        maxLength = maxWidth;
                    } else {
                        totalLength = origHeight;
                        maxLength = maxHeight;
                    }
                } else {
                    if (origWidth * maxHeight > origHeight * maxWidth) {
                        totalLength = origWidth;
                        maxLength = maxWidth;
                    } else {
                        totalLength = origHeight;
                        maxLength = maxHeight;
                    }
                }
            }

            File file = File.createTempFile("resized-", ".dat", context.getCacheDir());
            File cache = file.getParentFile();
            if (!cache.isDirectory()) {
                cache.mkdirs();
            }

            // loadOptions returns null once the bounds were read, so in that case they are decoded
            // again here for calculateSampleSize.
            if (options == null) {
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                InputStream in = OmlibUtils.openStream(context, URI.create(uri.toString()));
                try {
                    BitmapFactory.decodeStream(in, null, options);
                } finally {
                    in.close();
                }
            }
            int scaleFactor = calculateSampleSize(options, maxWidth, maxHeight);

            int attempts = 1;

            // Makes up to three decode attempts. Each OutOfMemoryError doubles the sample size and
            // raises attempts to 2, 3 and then 4, which ends the loop.
            do {
                boolean success = true;
                BitmapFactory.Options bfOptions = new BitmapFactory.Options();
                // BitmapFactory applies sampling first, then scales by inTargetDensity /
                // inDensity. In the example, sample 2 gives 2000x1500, and 2000/4000 halves that
                // to 1000x750. Because the target grows with scaleFactor, a retry at sample 4
                // still yields 1000x750.
                bfOptions.inDensity = totalLength;
                bfOptions.inSampleSize = scaleFactor;
                bfOptions.inScaled = true;
                bfOptions.inTargetDensity = maxLength * scaleFactor;
                // The cap prevents upscaling. At sample 8 the target of 8000 exceeds 4000, so
                // scaling is turned off and the sampled 500x375 bitmap is kept.
                if (bfOptions.inTargetDensity > totalLength) {
                    bfOptions.inScaled = false;
                    bfOptions.inTargetDensity = totalLength;
                }
                if(hasAlpha) {
                   bfOptions.inPreferredConfig = Bitmap.Config.ARGB_8888; 
                }
                try {
                    Bitmap bitmap;
                    InputStream in = OmlibUtils.openStream(context, URI.create(uri.toString()));
                    try {
                        bitmap = BitmapFactory.decodeStream(in, null, bfOptions);
                    } finally {
                        in.close();
                    }
                    // A null bitmap means the stream could not be decoded, and no retry is made.
                    if (bitmap == null) {
                        return null;
                    }
                    Matrix matrix = new Matrix();
                    // The rotation is applied to the pixels, so the width and height recorded
                    // below are those of the rotated bitmap.
                    if (rotation != 0) {
                        matrix.preRotate(rotation);
                        Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        bitmap.recycle();
                        bitmap = newbitmap;
                    }

                    // Removes any earlier content of the temp file before this attempt writes it.
                    if (file.isFile()) {
                        file.delete();
                    }
                    OutputStream os = new FileOutputStream(file);
                    try {
                        // PNG keeps transparency and ignores the quality value; JPEG is written at
                        // quality 75.
                        if(hasAlpha) { 
                           bitmap.compress(Bitmap.CompressFormat.PNG, 75, os);
                        }
                        else {
                           bitmap.compress(Bitmap.CompressFormat.JPEG, 75, os);
                        }
                    } finally {
                        os.close();
                    }
                    // resizeToFile writes these output dimensions into the EXIF size tags, and
                    // ResizeResult reports them.
                    this.width = bitmap.getWidth();
                    this.height = bitmap.getHeight();
                    bitmap.recycle();
                } catch (OutOfMemoryError e) {
                    success = false;
                    Logger.debug("Omlib-utils", "Android - getResizedImageData - image too big (OutOfMemoryError), will try  with smaller scale factor, cur scale factor", e);
                    scaleFactor *= 2;
                    attempts += 1;
                }
                if(success) {
                    return file;
                }
            } while(attempts < 4);
        } catch (Exception e) {
            Logger.debug("Omlib-utils", "Failed to resize image!{0}", e);
        }
        return null;
    }

    /**
     * file and content URIs are read in place. Any other scheme, such as http, is copied through
     * openStream into a cache file, and later reads use that file's URI.
     */
    private void resolveSource() throws IOException {
        String sourceScheme = sourceUri.getScheme();
        if ("file".equals(sourceScheme)) {
            uri = sourceUri;
            file = new File(uri.getPath());
        } else if ("content".equals(sourceScheme)) {
            uri = sourceUri;
        } else {
            file = File.createTempFile("fetched-", ".dat", context.getCacheDir());
            URI uriObj = URI.create(sourceUri.toString());
            InputStream is = OmlibUtils.openStream(context, uriObj);
            OutputStream out = new BufferedOutputStream(new FileOutputStream(file, false));
            try {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = is.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            } finally {
                out.close();
                is.close();
            }
            uri = Uri.fromFile(file);
        }
    }

    /**
     * Reads only the image header, setting the original and current size, the MIME type and
     * hasAlpha. A null MIME type is recorded as image/jpeg and leaves hasAlpha false. Calls after
     * the first return null.
     */
    BitmapFactory.Options loadOptions() throws IOException {
        BitmapFactory.Options opts = null;
        if (!sizeKnown) {
            opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;

            InputStream in = OmlibUtils.openStream(context, URI.create(uri.toString()));
            try {
                BitmapFactory.decodeStream(in, null, opts);
            } finally {
                in.close();
            }
            origWidth = opts.outWidth;
            origHeight = opts.outHeight;
            width = origWidth;
            height = origHeight;
            sizeKnown = true;
            if(opts.outMimeType!=null) {
                mimeType = opts.outMimeType;
                hasAlpha = (opts.outMimeType.contains("gif") || opts.outMimeType.contains("png"))? true : false;
            }
            else {
                mimeType = "image/jpeg";
            }
        }
        return opts;
    }

    /**
     * Copies a fixed set of camera, date and GPS tags when they are present, some only from
     * certain SDK levels, and always writes the given output size. Orientation is not among the
     * copied tags, and the pixels were already rotated in writeResizedImage.
     */
    void copyExifAttributes(String sourceFile, String destFile, int _imageWidth, int _imageHeight) throws IOException {
        ExifInterface exifFrom = new ExifInterface(sourceFile);
        ExifInterface exifTo = new ExifInterface(destFile);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (exifFrom.getAttribute("FNumber")!=null) exifTo.setAttribute("FNumber", exifFrom.getAttribute("FNumber"));
            if (exifFrom.getAttribute("ExposureTime")!=null) exifTo.setAttribute("ExposureTime", exifFrom.getAttribute("ExposureTime"));
            if (exifFrom.getAttribute("ISOSpeedRatings")!=null) exifTo.setAttribute("ISOSpeedRatings", exifFrom.getAttribute("ISOSpeedRatings"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (exifFrom.getAttribute("GPSAltitude")!=null) exifTo.setAttribute("GPSAltitude", exifFrom.getAttribute("GPSAltitude"));
            if (exifFrom.getAttribute("GPSAltitudeRef")!=null) exifTo.setAttribute("GPSAltitudeRef", exifFrom.getAttribute("GPSAltitudeRef"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            if (exifFrom.getAttribute("FocalLength")!=null) exifTo.setAttribute("FocalLength", exifFrom.getAttribute("FocalLength"));
            if (exifFrom.getAttribute("GPSDateStamp")!=null) exifTo.setAttribute("GPSDateStamp", exifFrom.getAttribute("GPSDateStamp"));
            if (exifFrom.getAttribute("GPSProcessingMethod")!=null) exifTo.setAttribute("GPSProcessingMethod", exifFrom.getAttribute("GPSProcessingMethod"));
            if (exifFrom.getAttribute("GPSTimeStamp")!=null) exifTo.setAttribute("GPSTimeStamp", "" + exifFrom.getAttribute("GPSTimeStamp"));
        }
        if (exifFrom.getAttribute("DateTime")!=null) exifTo.setAttribute("DateTime", exifFrom.getAttribute("DateTime"));
        if (exifFrom.getAttribute("Flash")!=null) exifTo.setAttribute("Flash", exifFrom.getAttribute("Flash"));
        if (exifFrom.getAttribute("GPSLatitude")!=null) exifTo.setAttribute("GPSLatitude", exifFrom.getAttribute("GPSLatitude"));
        if (exifFrom.getAttribute("GPSLatitudeRef")!=null) exifTo.setAttribute("GPSLatitudeRef", exifFrom.getAttribute("GPSLatitudeRef"));
        if (exifFrom.getAttribute("GPSLongitude")!=null) exifTo.setAttribute("GPSLongitude", exifFrom.getAttribute("GPSLongitude"));
        if (exifFrom.getAttribute("GPSLongitudeRef")!=null) exifTo.setAttribute("GPSLongitudeRef", exifFrom.getAttribute("GPSLongitudeRef"));
        exifTo.setAttribute("ImageLength", Integer.toString(_imageHeight));
        exifTo.setAttribute("ImageWidth", Integer.toString(_imageWidth));
        if (exifFrom.getAttribute("Make")!=null) exifTo.setAttribute("Make", exifFrom.getAttribute("Make"));
        if (exifFrom.getAttribute("Model")!=null) exifTo.setAttribute("Model", exifFrom.getAttribute("Model"));
        if (exifFrom.getAttribute("WhiteBalance")!=null) exifTo.setAttribute("WhiteBalance", exifFrom.getAttribute("WhiteBalance"));
        exifTo.saveAttributes();
    }

    /**
     * content URIs, except those with host mms, take rotation in degrees from the provider's
     * orientation column. file URIs read the EXIF orientation and coordinates, and other schemes
     * get no rotation. A failure is logged and leaves the defaults, so the resize proceeds
     * unrotated.
     */
    void loadExifOrientation() {
        try {
            if ("content".equals(sourceUri.getScheme()) && !"mms".equals(sourceUri.getHost())) {
                String[] projection = {"orientation"};
                Cursor mediaCursor = context.getContentResolver().query(sourceUri, projection, null, null, null);
                try {
                    if (mediaCursor.moveToFirst()) {
                        int orientation = mediaCursor.getInt(0);
                        rotation = orientation;
                    }
                } catch (Exception e) {
                    rotation = 0;
                } finally {
                    mediaCursor.close();
                }
            } else if ("file".equals(sourceUri.getScheme())) {
                try {
                    exif = new ExifInterface(sourceUri.getPath());
                    rotation = (int) exifRotation(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1));
                    float[] latlon = new float[2];
                    hasLatLong = exif.getLatLong(latlon);
                    if(hasLatLong) {
                        latitude = latlon[0];
                        longitude = latlon[1];
                    }
                }
                catch(IOException e) {
                    Logger.debug("Omlib-utils", "Error checking exif\n{0}", e);
                }
            } else {
                rotation = 0;
            }
        } catch (Exception e) {
            Logger.warn("Omlib-utils", "Failed parsing image metadata", e);
        }
    }
}

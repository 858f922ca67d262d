package com.zalsatix.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zalsatix.eventbrowser.IliApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class Downloader {

    private static final String TAG = Downloader.class.getSimpleName();

    /**
     * Downloads an image, using BitmapFactory.Options.inSampleSize to downsample the original bitmap
     * when it is larger than the requested size.
     * The sample size grows as a power of 2. As long as decoding fails (bitmap == null) and the
     * sample size is less than 8, the process continues recursively with a doubled sample size.
     *
     * @param url
     * @return
     * @throws IllegalArgumentException
     */
    public static Bitmap downloadBitmap(String url, int reSampleFactor, int defaultImageSize) throws IllegalArgumentException {
        // The factor becomes inSampleSize, so it must be at least 1.
        if (reSampleFactor < 1) {
            throw new IllegalArgumentException("Down sample cannot be less than 1");
        }

        Bitmap bitmap = null;

        int defaultImageSizeInBytes;
        if (defaultImageSize > 0) {
            defaultImageSizeInBytes = defaultImageSize;
        } else {
            // A size of zero or less falls back to a 2,000,000-byte budget.
            defaultImageSizeInBytes = 2000000;
        }

        Log.e("DOWNLOADING", url);
        try {
            // get a reference of the image from the given url
            URL imageUrl = new URL(url);

            // obtain a connection reference to the available image url
            URLConnection urlConnection = imageUrl.openConnection();

            // download the bitmap as a stream
            InputStream in = urlConnection.getInputStream();

            //obtain the length of the stream
            int responseLength = urlConnection.getContentLength();

            //Downsample if necessary
            //bitmap will be null in which case we will recursively call it by increasing the desired inSampleSize
            int sampleSize = reSampleFactor;
            // Doubles the sample size until the decoded pixel count is within budget. Each
            // doubling divides it by four. Integer division applies. For example, 9,000,000 bytes
            // with a factor of 1 gives 9,000,000, then 2,250,000, then 562,500, so it stops at 4.
            // An unknown length (-1) skips the loop.
            while (responseLength / (sampleSize * sampleSize) > defaultImageSizeInBytes && sampleSize <= 16) {
                sampleSize *= 2;
            }

            try {
                // A sample size of 1 decodes at full size.
                if (sampleSize > 1) {
                    // Create Options object for down sampling
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize specifies how large of a sample to take from the original bitmap
                    options.inSampleSize = sampleSize;
                    //decode the downloaded image stream filtering the pixels with an option object
                    bitmap = BitmapFactory.decodeStream(new BufferedInputStream(in), null, options);
                } else {
                    //decode the downloaded image stream as full size
                    bitmap = BitmapFactory.decodeStream(new BufferedInputStream(in));
                }
            } finally {
                // close the input stream, also when decoding fails, before any retry
                in.close();
            }

            // A failed decode downloads again at double the sample size. Recursion stops once the
            // sample size reaches 8.
            if (bitmap == null && sampleSize < 8) {
                return downloadBitmap(url, sampleSize * 2, defaultImageSizeInBytes);
            }
        } catch (FileNotFoundException fe) {
            // FileNotFoundException extends IOException and is caught first, so a missing resource
            // returns null without a retry.
            bitmap = null;
            Log.e(TAG, "Error loading image " + url);
        } catch (MalformedURLException e) {
            bitmap = null;
            Log.e(TAG, "Error loading image " + e, e);
        } catch (IOException e) {
            bitmap = null;
            Log.e(TAG, "Error loading image " + e, e);

            // The retry doubles the factor the caller passed, not the computed sampleSize.
            if (reSampleFactor < 8) {
                return downloadBitmap(url, reSampleFactor * 2, defaultImageSizeInBytes);
            }

        } catch (OutOfMemoryError e) {
            bitmap = null;
            Log.e(TAG, "Error loading image " + e, e);

            if (reSampleFactor < 8) {
                return downloadBitmap(url, reSampleFactor * 2, defaultImageSizeInBytes);
            }

        } catch (Throwable e) {
            bitmap = null;
            Log.e(TAG, "Error loading image " + e, e);
        }

        return bitmap;
    }

    public static Bitmap cacheBitmapToStorage(String url, int reSampleFactor, int defaultImageSize) {
        // Only http and https URLs are cached. Anything else returns null without downloading.
        if (!url.startsWith("http"))
            return null;
        // The file name is the last path segment. URLs ending in the same segment share one file,
        // and the later write replaces the earlier.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        File cacheDir = IliApplication.getInstance().getApplicationContext().getFilesDir();
        File file = new File(cacheDir, fileName);

        FileOutputStream os = null;
        Bitmap bitmap;
        try {
            bitmap = downloadBitmap(url, reSampleFactor, defaultImageSize);
            // A failed download writes no file.
            if (bitmap == null)
                return bitmap;
            file.createNewFile();
            os = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.close();
            return bitmap;
        } catch (Exception e) {
            Log.e("CACHING IMAGE", e.getMessage());
            Log.e("CACHING IMAGE", fileName);
            // A failed write leaves the stream open, so it is closed here.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
            // Removes a partly written file, so a truncated image is not left in storage.
            if (file.exists())
                file.delete();
        }
        return null;
    }

    /**
     * Reads the whole response body into memory. Connection and read errors propagate to the
     * caller.
     */
    public static byte[] retrieveData(String finalUrl) throws IOException {


        URL url = new URL(finalUrl);
        URLConnection con = url.openConnection();

        // create a buffer...
        byte[] buffer = new byte[2048];

        BufferedInputStream bis = new BufferedInputStream(con.getInputStream());

        // stream to put file into
        ByteArrayOutputStream bab = new ByteArrayOutputStream();
        int current = 0;

        try {
            // read bytes from stream, and store them in buffer
            while ((current = bis.read(buffer, 0, buffer.length)) != -1) {
                // Writes bytes from byte array (buffer) into output stream.
                bab.write(buffer, 0, current);
            }
        } finally {
            // Closed also when a read fails; the error still reaches the caller.
            bis.close();
        }
        byte[] result = bab.toByteArray();
        bab.close();

        return result;

    }
}

/*
 * Downsamples an encoded image, applies the rotation OrientationReader reports, and re-encodes it
 * at quality 60 as JPEG or PNG into a given file. A constructor reads only the image bounds into
 * width and height and keeps the encoded bytes in data. compressAndSave then picks a sample size
 * from those bounds, decodes the bytes once, rotates if needed and writes the result. Construction
 * must come before compressAndSave, and a failed read in the path constructor surfaces only when
 * compressAndSave is called.
 */
package com.lorlero.partnerhomework.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageCompressor {
    private File outputFile;
    private boolean png;
    /**
     * Source pixel size from the bounds-only decode; computeSampleSize rounds odd values up to
     * even in place.
     */
    private int width, height;
    /**
     * Complete encoded source bytes; stays null when the path constructor fails to read the file.
     */
    private byte[] data;
    /**
     * Cause of that failed read, attached to the IOException thrown by compressAndSave.
     */
    private Exception readError;

    /**
     * Delegates with png false, so output is JPEG.
     */
    public ImageCompressor(String path, File outputFileWithoutExtension) {
        this(path, outputFileWithoutExtension, false);
    }

    /**
     * Estimate how much sample size does the image need
     *
     * @return sampleSize
     */
    private int computeSampleSize() {
        // Make odd dimensions even
        width = width % 2 == 1 ? width + 1 : width;
        height = height % 2 == 1 ? height + 1 : height;
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        // Ratio of short side to long side, in (0, 1] for valid bounds; it chooses among three
        // rules below.
        float scale = ((float) shortSide / longSide);
        // Near-square images use fixed steps by long side: 3000x4000 has scale 0.75 and long side
        // 4000, below 4990, so it returns 2.
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide > 4990 && longSide < 10240) {
                return 4;
            } else {
                return longSide / 1280 == 0 ? 1 : longSide / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            return longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else {
            // For long thin images, longSide / (1280 / scale) is about shortSide / 1280 rounded
            // up; for example 2000x12000 gives 12000 / 7680 = 1.5625, so 2.
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }

    /**
     * Read all data in inputStream; NOTE. This method closes inputStream
     */
    private static byte[] readFully(InputStream inputStream) throws java.io.IOException {
        // Copies in 1024-byte chunks until read returns -1 at end of stream.
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            baos.write(buffer, 0, bytesRead);
        }
        byte[] result = baos.toByteArray();
        baos.close();
        inputStream.close();
        return result;
    }

    /**
     * Keeps the caller's array and reads only its bounds; no pixels are decoded here.
     */
    public ImageCompressor(byte[] data, File outputFileWithoutExtension, boolean png) {
        this.outputFile = outputFileWithoutExtension;
        this.png = png;
        this.data = data;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes BitmapFactory fill outWidth and outHeight without allocating a
        // bitmap.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        width = options.outWidth;
        height = options.outHeight;
    }

    public ImageCompressor(String sourcePath, File outputFileWithoutExtension, boolean png) {
        this.outputFile = outputFileWithoutExtension;
        this.png = png;

        // Decode image size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(sourcePath, options);

        width = options.outWidth;
        height = options.outHeight;

        // The bytes are read separately so that compressAndSave can decode from memory. A read
        // failure leaves data unset and is reported by compressAndSave.
        InputStream in = null;
        try {
            in = new FileInputStream(sourcePath);
            data = readFully(in);
        } catch (Exception e) {
            readError = e;
        } finally {
            // readFully normally closes the stream already; this close covers the case where
            // reading throws before it gets there.
            if (in != null) try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Rotates the whole bitmap through a matrix with filtering on; for 90 or 270 degrees the
     * returned width and height are swapped.
     */
    private Bitmap rotateBitmap(Bitmap source, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Calculate sampleSize, Decode to bitmap and Compress it to File
     *
     * @return Compressed bitmap
     * @throws IOException
     */
    public Bitmap compressAndSave() throws IOException {
        Bitmap bitmap;
        // Fails early when the path constructor could not read the file, carrying the stored
        // cause.
        if (data == null) {
            throw new IOException("Could not read source image", readError);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size must be set before decoding so BitmapFactory produces a reduced bitmap
        // directly; a value of 2 halves each side.
        options.inSampleSize = computeSampleSize();

        // Decode bitmap
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        OrientationReader orientationReader = OrientationReader.SINGLE;
        // Rotation is decided from the original encoded bytes, not from the decoded bitmap.
        if (orientationReader.needsRotation(data)) {
            bitmap = rotateBitmap(bitmap, orientationReader.getRotationDegrees(data));
        }

        if (png) {
            // PNG is lossless, so Android ignores the quality value 60 in this branch.
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, baos);
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        }

        // Writes to outputFile exactly as given; no extension is added here, and an existing file
        // is overwritten.
        FileOutputStream fos = new FileOutputStream(outputFile);

        fos.write(baos.toByteArray());
        fos.flush();
        fos.close();

        baos.close();

        // Returns the rotated, downsampled bitmap, not a decode of the written file.
        return bitmap;
    }
}

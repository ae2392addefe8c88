/*
 * Stand-in for com.yalantis.ucrop.UCrop (uCrop), which Maven Central does not serve (only an old
 * support-library build). There is no crop screen here: start does the crop that the options ask
 * for without the user's gestures (a centre crop to the aspect ratio, scaled down to fit the
 * maximum size, compressed in the format given, JPEG by default) and writes it to the destination,
 * then hands the fragment the result a finished crop gives, through its onActivityResult
 * (REQUEST_CROP with RESULT_OK and the output Uri, or RESULT_ERROR).
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    /** uCrop's default JPEG/WebP quality. */
    private static final int COMPRESSION_QUALITY = 90;

    private final Uri source;
    private final Uri destination;
    private final Bundle options = new Bundle();

    private UCrop(@NonNull Uri source, @NonNull Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(@NonNull Uri source, @NonNull Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(@NonNull Options options) {
        this.options.putAll(options.getOptionBundle());
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        options.putInt("maxSizeX", width);
        options.putInt("maxSizeY", height);
        return this;
    }

    /** Crops source into destination, then delivers the result to fragment on the main looper. */
    public void start(@NonNull Context context, @NonNull Fragment fragment) {
        Intent result = new Intent();
        int resultCode;
        try (InputStream in = context.getContentResolver().openInputStream(source);
             OutputStream out = context.getContentResolver().openOutputStream(destination)) {
            Bitmap picture = in == null ? null : BitmapFactory.decodeStream(in);
            if (picture == null || out == null) {
                throw new IOException("Cannot read " + source + " or write " + destination);
            }
            picture = scaled(centreCropped(picture));
            Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(
                    options.getString("compressionFormat", Bitmap.CompressFormat.JPEG.name()));
            if (!picture.compress(format, COMPRESSION_QUALITY, out)) {
                throw new IOException("Cannot compress to " + format);
            }
            result.putExtra(EXTRA_OUTPUT_URI, destination);
            resultCode = Activity.RESULT_OK;
        } catch (IOException | SecurityException e) {
            result.putExtra(EXTRA_ERROR, e);
            resultCode = RESULT_ERROR;
        }
        final int code = resultCode;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fragment.isAdded()) {
                fragment.onActivityResult(REQUEST_CROP, code, result);
            }
        });
    }

    /** The largest centred part of picture with the options' aspect ratio (the whole picture without one). */
    private Bitmap centreCropped(Bitmap picture) {
        float ratioX = options.getFloat("aspectRatioX"), ratioY = options.getFloat("aspectRatioY");
        if (ratioX <= 0 || ratioY <= 0) {
            return picture;
        }
        int width = Math.min(picture.getWidth(), Math.round(picture.getHeight() * ratioX / ratioY));
        int height = Math.min(picture.getHeight(), Math.round(width * ratioY / ratioX));
        return Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2, width, height);
    }

    /** picture scaled down, keeping its aspect, to fit the maximum result size (unchanged if it fits or none is set). */
    private Bitmap scaled(Bitmap picture) {
        int maxX = options.getInt("maxSizeX"), maxY = options.getInt("maxSizeY");
        if (maxX <= 0 || maxY <= 0 || (picture.getWidth() <= maxX && picture.getHeight() <= maxY)) {
            return picture;
        }
        float factor = Math.min((float) maxX / picture.getWidth(), (float) maxY / picture.getHeight());
        return Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * factor)),
                Math.max(1, Math.round(picture.getHeight() * factor)), true);
    }

    @Nullable
    public static Uri getOutput(@NonNull Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    @Nullable
    public static Throwable getError(@NonNull Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /** Crop screen settings. */
    public static class Options {
        private final Bundle optionBundle = new Bundle();

        public Options() {
        }

        @NonNull
        public Bundle getOptionBundle() {
            return optionBundle;
        }

        public void setCircleDimmedLayer(boolean isCircle) {
            optionBundle.putBoolean("circleDimmedLayer", isCircle);
        }

        public void withAspectRatio(float x, float y) {
            optionBundle.putFloat("aspectRatioX", x);
            optionBundle.putFloat("aspectRatioY", y);
        }

        public void setCompressionFormat(@NonNull Bitmap.CompressFormat format) {
            optionBundle.putString("compressionFormat", format.name());
        }
    }
}

/*
 * Configures an ImageDecoder once the image header is known. It chooses hardware or software
 * allocation, optionally switches to RGB_565, attaches a partial-image listener, sets a scaled
 * output size and picks a target color space. Every setting comes from fields fixed at
 * construction, so one instance carries the options of one decode request. The size validator in
 * holder decides the allocator, and the scale calculator decides the output dimensions.
 */
package app.bitmap;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;

import app.decoding.DecoderUtils;

import app.image.ColorSpaceMode;
import app.image.DecodeFormat;

import app.sizing.ScaleCalculator;
import app.sizing.SizeValidator;
import app.sizing.ValidatorHolder;

public final class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    public final ValidatorHolder holder;

    public final int requestedWidth;
    public final int requestedHeight;
    public final boolean allowHardware;

    public final DecodeFormat decodeFormat;
    public final ScaleCalculator scaleCalculator;
    public final ColorSpaceMode colorSpace;

    public HeaderDecodedListener(
            ValidatorHolder holder,
            int requestedWidth,
            int requestedHeight,
            boolean allowHardware,
            DecodeFormat decodeFormat,
            ScaleCalculator scaleCalculator,
            ColorSpaceMode colorSpace) {
        this.holder = holder;
        this.requestedWidth = requestedWidth;
        this.requestedHeight = requestedHeight;
        this.allowHardware = allowHardware;
        this.decodeFormat = decodeFormat;
        this.scaleCalculator = scaleCalculator;
        this.colorSpace = colorSpace;
    }

    @Override
    public final void onHeaderDecoded(@NonNull ImageDecoder decoder,
                                      @NonNull ImageDecoder.ImageInfo info,
                                      @NonNull ImageDecoder.Source source) {
        // The validator is asked about the requested dimensions, not the decoded ones. Its
        // validator field must be a SizeValidator, or the cast throws.
        boolean isHardwareAllocatorEnabled =
                ((SizeValidator) holder.validator).isValidSize(requestedWidth, requestedHeight, allowHardware, false);
        if (isHardwareAllocatorEnabled) {
            DecoderUtils.useHardwareAllocator(decoder);
        } else {
            DecoderUtils.useSoftwareAllocator(decoder);

        }
        // Only PREFER_RGB_565 changes the bitmap config; other formats leave the decoder's default
        // in place.
        if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
            DecoderUtils.setRgb565Config(decoder);
        }

        decoder.setOnPartialImageListener(new PartialImageListener());
        Size size = info.getSize();

        // A requested dimension of Integer.MIN_VALUE means the image's own dimension
        int targetWidth = requestedWidth == Integer.MIN_VALUE ? size.getWidth() : requestedWidth;
        int targetHeight = requestedHeight == Integer.MIN_VALUE ? size.getHeight() : requestedHeight;

        // Example: a 4000x3000 image with a requested 1000x1000 and a calculator returning 0.25
        // rounds below to 1000x750.
        float scaleFactor = scaleCalculator
                .calculateScale(size.getWidth(), size.getHeight(), targetWidth, targetHeight);

        int outWidth = Math.round(scaleFactor * size.getWidth());
        int outHeight = Math.round(scaleFactor * size.getHeight());

        if (Log.isLoggable("ImageDecoder", Log.VERBOSE)) {
            size.getWidth();
            size.getHeight();
        }

        // The target size is the scaled source size, so the aspect ratio is kept up to rounding,
        // not forced to the requested box.
        decoder.setTargetSize(outWidth, outHeight);

        // Display P3 is chosen only when P3 is requested and the source reports a known wide-gamut
        // color space; a missing source color space or a narrow gamut both yield sRGB.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            boolean isP3Eligible = colorSpace == ColorSpaceMode.DISPLAY_P3
                    && info.getColorSpace() != null
                    && info.getColorSpace().isWideGamut();
            decoder.setTargetColorSpace(
                    ColorSpace.get(isP3Eligible ? ColorSpace.Named.DISPLAY_P3 : ColorSpace.Named.SRGB));
        } else {
            decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
        }
    }
}

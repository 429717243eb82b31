/*
 * Static one-line helpers that set allocator, memory-size and display-cutout options on platform
 * objects, each passing a fixed integer code.
 */
package util;

import android.graphics.ImageDecoder;
import android.view.WindowManager;

public abstract class DisplayCompat {
    public static void setSoftwareAllocator(ImageDecoder imageDecoder) {
        // ImageDecoder exists only from API level 28, so callers must check the SDK version before
        // using these helpers.
        imageDecoder.setAllocator(1);
    }

    public static void setHardwareAllocator(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(3);
    }

    public static void setLowRamMemoryPolicy(ImageDecoder imageDecoder) {
        imageDecoder.setMemorySizePolicy(0);
    }

    public static void checkSource(Object obj) {
        // The cast is the only effect: a non-Source argument throws ClassCastException, while null
        // passes.
        ImageDecoder.Source source = (ImageDecoder.Source) obj;
    }

    public static void setCutoutModeAlways(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = 3;
    }
}

/*
 * Compares two bitmaps by colour alone. Each bitmap becomes an 8x8x8-bin RGB histogram, and OpenCV
 * correlates the two histograms. Every temporary Mat is released as soon as it is no longer
 * needed.
 */
package com.CaltaNo.OpenCV;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfInt;
import org.opencv.imgproc.Imgproc;

import java.util.Collections;

/**
 * 颜色直方图比较
 */
public class HistUtils {
    /**
     * Correlation of the two pictures' RGB histograms: 1 for the same picture, less for
     * different ones. The sizes may differ.
     */
    public static double comPareHist(Bitmap bmp1, Bitmap bmp2) {
        Mat hist1 = hist(bmp1);
        Mat hist2 = hist(bmp2);
        double correlation = Imgproc.compareHist(hist1, hist2, Imgproc.HISTCMP_CORREL);
        hist1.release();
        hist2.release();
        return correlation;
    }

    /**
     * Builds a 3-D histogram of 512 bins, 8 per channel, so each bin spans 32 levels; a pixel
     * (200, 10, 100) lands in bin (6, 0, 3). The caller must release the returned Mat.
     */
    private static Mat hist(Bitmap bitmap) {
        Mat rgba = new Mat();
        Utils.bitmapToMat(bitmap, rgba);
        Mat rgb = new Mat();
        // bitmapToMat gives four channels, and alpha is dropped here so only the three colour
        // channels are counted.
        Imgproc.cvtColor(rgba, rgb, Imgproc.COLOR_RGBA2RGB);
        rgba.release();
        Mat hist = new Mat();
        // An empty mask counts every pixel, and each range's upper bound of 256 is exclusive, so
        // values 0 to 255 all fall into a bin.
        Imgproc.calcHist(Collections.singletonList(rgb), new MatOfInt(0, 1, 2), new Mat(), hist,
                new MatOfInt(8, 8, 8), new MatOfFloat(0, 256, 0, 256, 0, 256));
        rgb.release();
        return hist;
    }
}

/*
 * Loads an image file into an RGB copy that stays untouched and a working copy that the panel
 * paints. The working copy is edited pixel by pixel (channel shifts, saturation scaling) or
 * replaced by a blurred image from filterObject, and it is written out in the format named by the
 * file extension. Until setfile succeeds, every other method returns at once and getAverageColors
 * returns zeros. restoreOriginal discards all edits by copying the untouched image again.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * The image panel of the window: holds the image as it was opened and the
 * tweaked copy that is shown.
 */
public class jgraphicsframe extends JPanel {

    private BufferedImage original; //the image as it was opened
    private BufferedImage current; //the image shown and tweaked

    public void setfile(String path) {
        // read stays null both when ImageIO finds no reader for the file and when reading throws,
        // so the single null check below covers both cases and keeps any image already open.
        BufferedImage read = null;
        try {
            read = ImageIO.read(new File(path));
        } catch (IOException e) {
        }
        if (read == null) {
            System.out.println("Cannot read an image from: " + path);
            return;
        }
        // Redrawing into TYPE_INT_RGB gives every later method the same packed 0xRRGGBB layout,
        // whether the file held grey or indexed pixels, and drops any alpha.
        original = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_RGB);
        original.getGraphics().drawImage(read, 0, 0, null);
        // The preferred size lets the layout give the panel exactly the image's pixel size.
        setPreferredSize(new Dimension(read.getWidth(), read.getHeight()));
        restoreOriginal();
    }//setfile

    protected void paintComponent(Graphics g) {
        // super clears the background first, so an area outside a smaller image is not left
        // showing old pixels.
        super.paintComponent(g);
        if (current != null) {
            g.drawImage(current, 0, 0, null);
        }
    }//paintComponent

    public void writeImage(String path) {
        if (current == null) {
            return;
        }
        // The format is the text after the last dot, lowercased, so "out.JPG" gives "jpg"; a path
        // with no dot yields the whole path lowercased, since lastIndexOf returns -1.
        String format = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        try {
            // ImageIO.write returns false rather than throwing when no writer matches the format.
            if (!ImageIO.write(current, format, new File(path))) {
                System.out.println("No image writer for the extension of: " + path);
            }
        } catch (IOException e) {
            System.out.println("Cannot write: " + path);
        }
    }//writeImage

    public void restoreOriginal() {
        if (original == null) {
            return;
        }
        // copyData(null) builds a new raster, so edits to current never reach original and a
        // restore can be repeated.
        current = new BufferedImage(original.getColorModel(), original.copyData(null), false, null);
        repaint();
    }//restoreOriginal

    /**
     * The mean red, green and blue over the current image.
     */
    public int[] getAverageColors() {
        int colors[] = new int[3];
        if (current == null) {
            return colors;
        }
        // The sums are long because 255 per channel times more than about 8.4 million pixels would
        // overflow an int.
        long red = 0, green = 0, blue = 0;
        for (int y = 0; y < current.getHeight(); y++) {
            for (int x = 0; x < current.getWidth(); x++) {
                int rgb = current.getRGB(x, y);
                red += (rgb >> 16) & 0xFF;
                green += (rgb >> 8) & 0xFF;
                blue += rgb & 0xFF;
            }
        }
        long pixels = (long) current.getWidth() * current.getHeight();
        // Integer division truncates: reds of 200 and 250 give 225, and reds of 230 and 255 give
        // 242.
        colors[0] = (int) (red / pixels);
        colors[1] = (int) (green / pixels);
        colors[2] = (int) (blue / pixels);
        return colors;
    }//getAverageColors

    /**
     * Adds to every pixel's red, green and blue, each kept in 0..255.
     */
    public void addImage(int r, int g, int b) {
        if (current == null) {
            return;
        }
        for (int y = 0; y < current.getHeight(); y++) {
            for (int x = 0; x < current.getWidth(); x++) {
                int rgb = current.getRGB(x, y);
                // Each channel is unpacked, shifted and clamped on its own: red 250 plus 30 gives
                // 280, stored as 255; red 230 minus 242 gives 0.
                int red = clamp(((rgb >> 16) & 0xFF) + r);
                int green = clamp(((rgb >> 8) & 0xFF) + g);
                int blue = clamp((rgb & 0xFF) + b);
                current.setRGB(x, y, (red << 16) | (green << 8) | blue);
            }
        }
    }//addImage

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }//clamp

    /**
     * Scales every pixel's saturation so that the average colour's
     * saturation moves to the one given.
     */
    public void updateSaturation(float saturation) {
        int average[] = getAverageColors();
        // Index 1 of the HSB triple is saturation; for an average of 200,100,50 it is (200-50)/200
        // = 0.75.
        float averageSaturation = Color.RGBtoHSB(average[0], average[1], average[2], null)[1];
        // This also covers a panel with no image, since getAverageColors then returns zeros whose
        // saturation is 0, so the loop below never meets a null current.
        if (averageSaturation == 0) {
            return; //no image, or a grey one
        }
        // Example: a target of 0.3 against an average of 0.75 gives a scale of 0.4, so a pixel at
        // 0.75 drops to 0.3; results above 1 are capped at 1, and hue and brightness are kept.
        float scale = saturation / averageSaturation;
        float hsb[] = new float[3];
        for (int y = 0; y < current.getHeight(); y++) {
            for (int x = 0; x < current.getWidth(); x++) {
                int rgb = current.getRGB(x, y);
                Color.RGBtoHSB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, hsb);
                current.setRGB(x, y, Color.HSBtoRGB(hsb[0], Math.min(1f, hsb[1] * scale), hsb[2]));
            }
        }
    }//updateSaturation

    public void gblur(int radius) {
        if (current != null) {
            // current is replaced by a new image from filterObject rather than edited in place,
            // and original is not touched.
            current = filterObject.gaussianBlur(current, 1.4f, radius);
        }
    }//gblur

    public void blur(float measure) {
        if (current != null) {
            current = filterObject.simpleBlur(current, measure);
        }
    }//blur
}//jgraphicsframe class

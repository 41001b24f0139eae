/*
 * Drives graphicswindow through its fields. It swaps filebox for a chooser stub that answers at
 * once, clicks buttons with doClick, and reads results either as the panel's average colour or by
 * painting the panel into an image. Images are written as PNG into a per-test temporary directory
 * before being opened. Expected colours come from worked channel arithmetic or from Color's HSB
 * conversion of 200,100,50, and each window is disposed after its test.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Works the buttons of the real window under Xvfb.
 */
class graphicswindowTest {

    @TempDir
    File dir;
    /**
     * JUnit creates a new test instance for each test method, so every test starts with a fresh
     * window.
     */
    graphicswindow window = new graphicswindow();

    @AfterEach
    void close() {
        window.dispose();
    }

    /** A file chooser that answers at once with the file given. */
    static JFileChooser chooser(File file, int answer) {
        // The overrides skip any dialog; a null file with CANCEL_OPTION lets a test check that a
        // cancelled dialog changes nothing.
        return new JFileChooser() {
            public int showOpenDialog(Component parent) { return answer; }
            public int showSaveDialog(Component parent) { return answer; }
            public File getSelectedFile() { return file; }
        };
    }

    static BufferedImage image(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                image.setRGB(x, y, rgb);
        return image;
    }

    void open(BufferedImage image) throws Exception {
        // PNG is lossless, so the opened pixels equal the ones set here.
        File file = new File(dir, "in.png");
        ImageIO.write(image, "png", file);
        window.filebox = chooser(file, JFileChooser.APPROVE_OPTION);
        window.open.doClick();
    }

    int[] shown() {
        return window.jgf.getAverageColors();
    }

    @Test
    void openShowsTheImage() throws Exception {
        open(image(6, 4, 0xC86432));
        assertArrayEquals(new int[] {200, 100, 50}, shown());
        assertEquals(new Dimension(6, 4), window.jgf.getSize());
        // The red slider is expected to start at the image's average red, 200.
        assertEquals(200, window.redSlider.getValue());

        window.blueSlider.setValue(0);
        window.upBlue.doClick();
        window.filebox = chooser(null, JFileChooser.CANCEL_OPTION);
        window.open.doClick(); //cancelled: the edit stays
        assertArrayEquals(new int[] {200, 100, 0}, shown());
    }

    @Test
    void buttonsBeforeAnImageIsOpenedChangeNothing() {
        window.filebox = chooser(null, JFileChooser.CANCEL_OPTION);
        // With the cancelling chooser, open and save do nothing, and every edit button meets a
        // panel with no image, so the average stays at the zeros returned when there is none.
        for (JButton button : new JButton[] {window.open, window.save, window.add, window.restore, window.blur,
                window.sBlur, window.upRed, window.upGreen, window.upBlue, window.upH, window.upS, window.upBright})
            button.doClick();
        assertArrayEquals(new int[] {0, 0, 0}, shown());
    }

    @Test
    void saveWritesAJpegThatOpensAgain() throws Exception {
        open(image(8, 8, 0xC86432));
        File file = new File(dir, "out.jpg");
        window.filebox = chooser(file, JFileChooser.APPROVE_OPTION);
        window.save.doClick();
        BufferedImage read = ImageIO.read(file);
        assertEquals(8, read.getWidth());
        Color c = new Color(read.getRGB(4, 4));
        // JPEG is lossy, so each channel only has to land within 3 of the value written.
        assertTrue(Math.abs(c.getRed() - 200) < 4 && Math.abs(c.getGreen() - 100) < 4 && Math.abs(c.getBlue() - 50) < 4);
    }

    @Test
    void saveUnderAnUnknownExtensionWritesNothing() throws Exception {
        open(image(2, 2, 0xC86432));
        File file = new File(dir, "out.xyz");
        window.filebox = chooser(file, JFileChooser.APPROVE_OPTION);
        window.save.doClick();
        // No image writer handles "xyz", so no file may be left behind.
        assertFalse(file.exists());
    }

    @Test
    void openOnAFileThatIsNotAnImageKeepsTheShownOne() throws Exception {
        open(image(2, 2, 0xC86432));
        File file = new File(dir, "bad.png");
        // ImageIO finds no reader for this text and returns null, so the image already open must
        // stay shown.
        java.nio.file.Files.writeString(file.toPath(), "not an image");
        window.filebox = chooser(file, JFileChooser.APPROVE_OPTION);
        window.open.doClick();
        assertArrayEquals(new int[] {200, 100, 50}, shown());
    }

    @Test
    void updateEachChannel() throws Exception {
        open(image(2, 2, 0x646464));
        // The slider gives the wanted channel average: from a red of 100 everywhere, 130 makes the
        // average 130.
        window.redSlider.setValue(130);
        window.upRed.doClick();
        assertArrayEquals(new int[] {130, 100, 100}, shown());
        window.greenSlider.setValue(70);
        window.upGreen.doClick();
        assertArrayEquals(new int[] {130, 70, 100}, shown());
        window.blueSlider.setValue(255);
        window.upBlue.doClick();
        assertArrayEquals(new int[] {130, 70, 255}, shown());
    }

    @Test
    void updateAllChannels() throws Exception {
        open(image(2, 2, 0x646464));
        window.redSlider.setValue(10);
        window.greenSlider.setValue(120);
        window.blueSlider.setValue(240);
        window.add.doClick();
        assertArrayEquals(new int[] {10, 120, 240}, shown());
    }

    @Test
    void aChannelIsClampedTo0And255() throws Exception {
        BufferedImage image = image(2, 1, 0xC80000);
        image.setRGB(1, 0, 0xFA0000);
        open(image); //red 200 and 250, average 225
        window.redSlider.setValue(255);
        window.upRed.doClick();
        // Trace: slider 255 against an average of 225 shifts red by 30, so 200 becomes 230 and 250
        // becomes 280, clamped to 255; then slider 0 against an average of (230+255)/2 = 242
        // shifts red by -242, so 230 clamps to 0 and 255 becomes 13.
        assertEquals(230 << 16, pixel(0, 0));
        assertEquals(255 << 16, pixel(1, 0));
        window.redSlider.setValue(0); //average 242
        window.upRed.doClick();
        assertEquals(0, pixel(0, 0));
        assertEquals(13 << 16, pixel(1, 0));
    }

    /** The colour that the window makes from 200,100,50 with one HSB part replaced. */
    static int[] hsb(int part, float value) {
        // Index 0 is hue, 1 saturation and 2 brightness, each a fraction from 0 to 1, which is why
        // the tests pass 0.4 for brightness 40 and 240/360 for hue 240.
        float hsb[] = Color.RGBtoHSB(200, 100, 50, null);
        hsb[part] = value;
        Color c = new Color(Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]));
        return new int[] {c.getRed(), c.getGreen(), c.getBlue()};
    }

    @Test
    void updateBrightness() throws Exception {
        open(image(2, 2, 0xC86432));
        window.brightness.setValue(40);
        window.upBright.doClick();
        assertArrayEquals(hsb(2, 0.4f), shown());
    }

    @Test
    void updateHue() throws Exception {
        open(image(2, 2, 0xC86432));
        window.hue.setValue(240);
        window.upH.doClick();
        assertArrayEquals(hsb(0, 240 / 360f), shown());
    }

    @Test
    void updateSaturationAndNotOfAGreyImage() throws Exception {
        open(image(2, 2, 0xC86432));
        window.saturation.setValue(30);
        window.upS.doClick();
        int[] expected = hsb(1, 0.3f);
        int[] colors = shown();
        // Scaling saturation per pixel and converting back to integers can round differently from
        // this helper, hence the tolerance of 1.
        for (int i = 0; i < 3; i++)
            assertTrue(Math.abs(expected[i] - colors[i]) <= 1);

        open(image(2, 2, 0x808080));
        window.saturation.setValue(80);
        window.upS.doClick();
        // A grey image has saturation 0, so the update leaves 128,128,128 unchanged.
        assertArrayEquals(new int[] {128, 128, 128}, shown());
    }

    /** A grey PNG, black with one white pixel in its middle, opened in the window. */
    void openOneWhitePixel() throws Exception {
        // A new grey image starts black; opening redraws it as RGB with equal channels, which is
        // why blue() serves as the grey level.
        BufferedImage image = new BufferedImage(7, 7, BufferedImage.TYPE_BYTE_GRAY);
        image.setRGB(3, 3, 0xFFFFFF);
        open(image);
    }

    /** The pixel at x,y as the panel paints it. */
    int pixel(int x, int y) {
        BufferedImage shot = new BufferedImage(window.jgf.getWidth(), window.jgf.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Painting into an image of the panel's size reads back what paintComponent draws, and the
        // mask drops alpha.
        window.jgf.paint(shot.getGraphics());
        return shot.getRGB(x, y) & 0xFFFFFF;
    }

    /** The grey level at x,y. */
    int blue(int x, int y) {
        return pixel(x, y) & 0xFF;
    }

    @Test
    void gaussianBlurSpreadsAPixelEvenlyAroundItself() throws Exception {
        openOneWhitePixel();
        window.blur.doClick();
        int centre = blue(3, 3), side = blue(2, 3), corner = blue(2, 2);
        // The centre is brightest, then the edge neighbours, then the diagonals, and nothing
        // reaches two pixels away; the next assertion checks that the spread is the same in all
        // four directions.
        assertTrue(centre > side && side > corner && corner > 0 && blue(1, 3) == 0);
        assertArrayEquals(new int[] {side, side, side, corner, corner, corner},
                new int[] {blue(4, 3), blue(3, 2), blue(3, 4), blue(4, 4), blue(4, 2), blue(2, 4)});
    }

    @Test
    void fastBlurAveragesEachPixelWithItsNeighbours() throws Exception {
        openOneWhitePixel();
        window.sBlur.doClick();
        // Each pixel within one step of the white one gets a ninth of 255, truncated to 28, while
        // a pixel two steps away stays 0.
        assertArrayEquals(new int[] {255 / 9, 255 / 9, 255 / 9, 0}, new int[] {blue(2, 2), blue(3, 3), blue(4, 3), blue(5, 3)});
    }

    @Test
    void restoreOriginal() throws Exception {
        open(image(2, 2, 0xC86432));
        window.blueSlider.setValue(0);
        window.upBlue.doClick();
        // Restore must undo the blue edit by copying the untouched image again.
        window.restore.doClick();
        assertArrayEquals(new int[] {200, 100, 50}, shown());
    }
}

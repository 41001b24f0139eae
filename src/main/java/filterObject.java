/*
 * Blurs images by convolving them with ConvolveOp. simpleBlur uses a 3x3 kernel of one repeated
 * weight, and gaussianBlur gets a square kernel from makeGaussianKernel. That builder computes
 * whole-number Gaussian weights on a grid and flattens them row by row with matrixToArray. It then
 * divides them by their sum so they total about 1, and prints them to standard output before
 * wrapping them in a Kernel.
 */
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

public class filterObject {

    /**
     * Each output pixel is measure times the sum of its 3x3 neighbourhood, so measure 1/9 gives
     * the mean; nine weights summing above 1 brighten the image and below 1 darken it.
     */
    public static BufferedImage simpleBlur(BufferedImage bi, float measure) {
        float[] data = new float[9];
        for (int i = 0; i < data.length; i++) {
            data[i] = measure;
        }

        Kernel kernel = new Kernel(3, 3, data);
        ConvolveOp cop = new ConvolveOp(kernel);

        // ConvolveOp's default edge condition zero-fills destination pixels whose kernel reaches
        // past the border, here a one-pixel frame.
        BufferedImage fimage = cop.createCompatibleDestImage(bi, bi.getColorModel());
        fimage = cop.filter(bi, fimage);

        return fimage;
    }//simpleBlur

    /**
     * The kernel is 2*radius+1 square, so the zero-filled border left by the default edge
     * condition is radius pixels wide.
     */
    public static BufferedImage gaussianBlur(BufferedImage bi, float stdDev, int radius) {
        // Create our Gaussian blur filter
        Kernel kernel = makeGaussianKernel(radius, stdDev);
        ConvolveOp cop = new ConvolveOp(kernel);

        BufferedImage fimage = cop.createCompatibleDestImage(bi, bi.getColorModel());
        fimage = cop.filter(bi, fimage);

        return fimage;
    }//gaussianBlur


    private static Kernel makeGaussianKernel(int radius, float stdDev) {
        //our matrix to start with
        int size = 2 * radius + 1;
        float weights[][] = new float[size][size];
        float kernelArray[];
        float xdist = 0;
        float ydist = 0;

        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // size/2 is the centre index (3 when radius is 3 and size is 7), so xdist and
                // ydist are each cell's distance from the centre.
                xdist = Math.abs(size / 2 - x);
                ydist = Math.abs(size / 2 - y);
                //construct the matrix at this point y x.
                double scale = 200D * (1d / (Math.pow(stdDev, 2) * 2 * Math.PI));
                double exponentNumerator = -((Math.pow(xdist, 2) + (Math.pow(ydist, 2))));
                double exponentDenominator = (2 * Math.pow(stdDev, 2));

                double eExponent = exponentNumerator / exponentDenominator;
                // The cast drops the fraction; with radius 3 and stdDev 1.4, scale is about 16.24,
                // the centre weight 16, a cell at distance 1 gets 12, and the corner at (3,3) gets
                // 0.
                weights[y][x] = (int) (scale * Math.exp(eExponent));
            }
        }//for each value in matrix

        kernelArray = matrixToArray(weights);
        // Dividing by the sum makes the weights total about 1, so the blur keeps overall
        // brightness.
        kernelArray = normalizeGaussianMatrix(kernelArray);
        // Every Gaussian blur prints its kernel to standard output.
        printMatrix(kernelArray, size);

        return new Kernel(size, size, kernelArray);
    }//makeGaussianKernel


    /**
     * Gets the total from the array
     */
    private static float getGaussianTotal(float[] array) {
        // Entries arrive here as whole numbers, so summing into an int loses nothing.
        int total = 0;
        for (int x = 0; x < array.length; x++) {
            total += array[x];
        }
        return total;
    }//getGaussianTotal

    /**
     * Divides every entry of the matrix by the total
     */
    private static float[] normalizeGaussianMatrix(float[] array) {
        float total = getGaussianTotal(array);//get the total;
        for (int x = 0; x < array.length; x++) {
            // If every weight truncated to 0, the total is 0 and each entry becomes NaN.
            array[x] /= total;
        }
        return array;
    }



    /**
     * prints out the matrix
     */
    private static void printMatrix(float[] array, int size) {
        for (int x = 0; x < array.length; x++) {
            // A newline comes before each row's first entry, so output starts with a blank line
            // and shows one row per line.
            if (x % size == 0) {
                System.out.println();
            }
            System.out.print(array[x] + " ");
        }
    }//printMatrix

    /**
     * Converts a matrix to a flat array.
     */
    private static float[] matrixToArray(float[][] matrix) {
        // The size comes from row 0, so every row must have that same length.
        float[] array = new float[matrix.length * matrix[0].length];

        for (int x = 0; x < matrix.length; x++) {
            for (int y = 0; y < matrix[x].length; y++) {
                // Row-major order: row x, column y lands at rowLength*x+y, so in a 7-wide matrix
                // [1][2] goes to index 9.
                array[(matrix[x].length * x) + (y)] = matrix[x][y];
            }//copy over the values.
        }
        return array;
    }//matrixToArray

    //testing method.
    public static void main(String[] args) {
        // Builds and prints a 7x7 kernel for stdDev 1.4, then discards it.
        makeGaussianKernel(3, 1.4f);
    }
}//filterObject class

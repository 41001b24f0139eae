/**
 * Declares a program entry point whose main does nothing.
 */
public class graphicsfile {

    public static void main(String[] args) {
    }
}

/*
 * Builds a JDrawerPane from two panels, then checks that it is visible at once and that the first
 * component of its content pane is a split pane holding the left and right panels in that order.
 */
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.junit.jupiter.api.Test;

class JDrawerPaneTest {

    @Test
    void showsLeftAndRightPanes() {
        JPanel left = new JPanel(), right = new JPanel();
        JDrawerPane frame = new JDrawerPane(left, right);
        JSplitPane drawer = (JSplitPane) frame.getContentPane().getComponent(0);
        assertTrue(frame.isVisible());
        assertSame(left, drawer.getLeftComponent());
        assertSame(right, drawer.getRightComponent());
        frame.dispose();
    }
}

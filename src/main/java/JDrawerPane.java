/*
 * Shows two given containers side by side in a frame, split by a divider with one-touch arrows;
 * main demos it with two labelled panels.
 */
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class JDrawerPane extends JFrame { 

   public JDrawerPane(Container leftPane, Container rightPane) {
      //the two panes side by side, either one can be slid shut
      JSplitPane drawer = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPane, rightPane);
      drawer.setOneTouchExpandable(true);
      getContentPane().add(drawer);
      pack();
      setVisible(true);
    }

    public static void main(String[] args) {
      JPanel left = new JPanel();
      left.add(new JLabel("Left pane"));
      JPanel right = new JPanel();
      right.add(new JLabel("Right pane"));
      // The frame is already visible when the close operation is set, because the constructor
      // shows it.
      new JDrawerPane(left, right).setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

}

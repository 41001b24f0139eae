import java.awt.Container;

import javax.swing.JFrame;

public class JDrawerPane extends JFrame { 

   public JDrawerPane(Container leftPane, Container rightPane) {
    }

    public static void main(String[] args) {
    }

}

/*
 * Builds a photo-adjusting window around a jgraphicsframe shown in a scroll pane, with sliders for
 * red, green, blue, hue, saturation and brightness and buttons that apply them. No listener is
 * attached to the sliders here; only the buttons act. Each edit button calls jgf, repaints it,
 * then calls updateMidValues. That method reads jgf's average colours, stores them as the baseline
 * fields and resets the sliders to them. Channel buttons pass slider minus baseline, so a slider
 * left where updateMidValues put it yields zero.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;

public class graphicswindow extends JFrame
{
   /**
    * Applies all three channel sliders' offsets from the baseline in one call.
    */
   JButton add = new JButton("Update All Channels");
   JButton restore = new JButton("Restore Original");
   JButton open = new JButton("Open Image");
   JButton save = new JButton("Save Image");
   JButton blur = new JButton("Gaussian Blur");
   /**
    * Every edit to the image goes through this object's methods, followed by repaint.
    */
   jgraphicsframe jgf = new jgraphicsframe();

   JPanel controlPanel = new JPanel();
   JPanel mainControls = new JPanel();
   JPanel gpan = new JPanel();
   /**
    * Ranges set in the constructor: channels 0–255, brightness 0–100, hue 0–360 degrees,
    * saturation 0–200.
    */
   JSlider  redSlider, greenSlider, blueSlider, brightness, hue, saturation;
   JLabel  brLabel = new JLabel("Brighness");
   JButton upBright = new JButton("Update Brighness");

   JButton upRed = new JButton("Update Red Channel");
   JButton upGreen = new JButton("Update Green Channel");
   JButton upBlue = new JButton("Update Blue Channel");

   JButton upH = new JButton("Update Hue");
   JButton upS = new JButton("Update Saturation");
   JButton sBlur = new JButton("Fast Blur");

   JLabel rLabel, gLabel, bLabel, hLabel, sLabel, vLabel;
   JPanel greenLayout = new JPanel();
   JPanel redLayout = new JPanel();
   JPanel blueLayout = new JPanel();
   JPanel brightLayout = new JPanel();
   JPanel hLayout = new JPanel();
   JPanel sLayout = new JPanel();

   JPanel picpanel = new JPanel();
   JScrollPane imageScroll;
   JFileChooser filebox = new JFileChooser();

   ImageIcon picture; //the picture object
   /**
    * The three channel baselines and brightOriginal are rewritten by each updateMidValues call;
    * redP, greenP and blueP are filled only by getPrimaryValues.
    */
   int redOriginal, greenOriginal, blueOriginal, brightOriginal, redP, greenP, blueP;
   /**
    * Hue, saturation and brightness of the average colour, each 0–1, from Color.RGBtoHSB in
    * updateMidValues; the hue and brightness handlers overwrite one entry before converting back.
    */
   float hsv[] = new float[3];
   float hsvWorking[] = new float[3];
   int lasthue = 180; //hue slider position, reset to 180 when an image is opened
   /**
    * Last result of getAverageColors, read as red, green and blue at indices 0, 1 and 2.
    */
   private int[] carray;



	/**
	 * All listeners are wired first, then the layout is built and shown; the starting baseline is
	 * read from jgf before any file has been chosen.
	 */
	public graphicswindow()
	{
		add.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
			        // Example: with red baseline 120 and the slider at 150, a red offset of +30 is
			        // passed; an untouched slider passes 0.
			        jgf.addImage(redSlider.getValue() - redOriginal, greenSlider.getValue() - greenOriginal, blueSlider.getValue() - blueOriginal);
          			jgf.repaint();
                    // The edited image's averages become the new baseline and slider positions, so
                    // the next press measures from the edited image.
                    updateMidValues();
				}
			}
		);//add addActionListener

      blur.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
          			jgf.gblur(1);
          			jgf.repaint();
                    updateMidValues();
				}
			}
		);//add addActionListener

      sBlur.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
          			jgf.blur(1f/9);
          			jgf.repaint();
                    updateMidValues();
				}
			}
		);//add addActionListener

        upBright.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
			        // Slider 0–100 maps to HSB brightness 0–1, e.g. 60 gives 0.6; hue and
			        // saturation stay as updateMidValues left them.
			        hsv[2] = brightness.getValue() / 100f;
                    // Example: average (100,50,50) has HSB (0, 0.5, 0.392); at brightness 0.6 this
                    // gives (153,77,77), so offsets +53, +27, +27 are passed.
                    Color working = new Color(Color.HSBtoRGB(hsv[0], hsv[1], hsv[2]));
                    System.out.println("Brightness to Update: " + hsv[2]);
			        jgf.addImage(working.getRed() - redOriginal, working.getGreen() - greenOriginal, working.getBlue() - blueOriginal);
          			jgf.repaint();
                    updateMidValues();
				}
			}
		);//add addActionListener

        upH.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
                    // Saved so updateMidValues can put the hue slider back instead of deriving it
                    // from the averages.
                    lasthue = hue.getValue();
                    // Degrees become a 0–1 fraction; 360 gives 1.0, which Color.HSBtoRGB treats
                    // the same as 0.
                    hsv[0] = hue.getValue() / 360f;
                    Color working = new Color(Color.HSBtoRGB(hsv[0], hsv[1], hsv[2]));
			        jgf.addImage(working.getRed() - redOriginal, working.getGreen() - greenOriginal, working.getBlue() - blueOriginal);
          			jgf.repaint();
                    updateMidValues();
				}
			}
		);//add addActionListener

        upS.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
                    // The 0–200 slider maps to 0–2.0, and the value goes to jgf directly rather
                    // than through an RGB offset.
                    hsv[1] = saturation.getValue() / 100f;
                    jgf.updateSaturation(hsv[1]);
          			jgf.repaint();
                    updateMidValues();
				}
			}
		);//add addActionListener

      restore.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jgf.restoreOriginal();
					redSlider.setValue(redOriginal);
					greenSlider.setValue(greenOriginal);
					blueSlider.setValue(blueOriginal);
                    brightness.setValue(brightOriginal);
                    getPrimaryValues();
                    // The restored image's averages become the baseline and slider positions.
                    updateMidValues();
				}
			}
		);//add addActionListener

      upRed.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
          			// Only red shifts; green and blue offsets are passed as zero.
          			jgf.addImage(redSlider.getValue() - redOriginal, 0, 0);
          			jgf.repaint();
                    updateMidValues();
				}
			}
		);//add addActionListener

      upGreen.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
           			jgf.addImage(0, greenSlider.getValue() - greenOriginal, 0);
          			jgf.repaint();
                    updateMidValues();

				}
			}
		);//add addActionListener

      upBlue.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
          			jgf.addImage(0, 0, blueSlider.getValue() - blueOriginal);
          			jgf.repaint();
                    updateMidValues();
				}
			}
		);//add addActionListener


       open.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Cancelling returns before any slider, baseline or hue position changes.
					int returnVal = filebox.showOpenDialog(jgf);
					if (returnVal == JFileChooser.APPROVE_OPTION)
                    {
                        // A new image starts with the hue slider at its midpoint.
                        lasthue = 180;
                        File file = filebox.getSelectedFile();
						System.out.println("Opening: " + file.getName() + "." + "\n");
						System.out.println(filebox.getSelectedFile().getAbsolutePath());
						jgf.setfile(filebox.getSelectedFile().getAbsolutePath());
						jgf.repaint();
					}
					else
					{
						System.out.println("Open command cancelled by user.\n");
						return;
					}

					getPrimaryValues();
					jgf.restoreOriginal();
					redSlider.setValue(redOriginal);
					greenSlider.setValue(greenOriginal);
					blueSlider.setValue(blueOriginal);
                    brightness.setValue(brightOriginal);
                    getPrimaryValues();
                    updateMidValues();
                    // Resizes jgf to its preferred size so the scroll pane can scroll over the
                    // whole image.
                    redrawUI();
				}
			}
		);

       save.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The save dialog shares filebox with open, so it starts in the folder last
					// used.
					int returnVal = filebox.showSaveDialog(jgf);

					if (returnVal == JFileChooser.APPROVE_OPTION)
                    {
                        File file = filebox.getSelectedFile();
						System.out.println("Opening: " + file.getName() + "." + "\n");
						System.out.println(filebox.getSelectedFile().getAbsolutePath());

						// The chosen absolute path is handed to jgf, which does the writing.
						jgf.writeImage(file.getAbsolutePath());
					}
					else
						System.out.println("Write command cancelled by user.\n");
				}
			}
		);

      picture = new ImageIcon();

      rLabel = new JLabel("Red Level");
      rLabel.setForeground(new Color(0xFF0000));
      gLabel = new JLabel("Green Level");
      gLabel.setForeground(new Color(0x00FF00));
      bLabel = new JLabel("Blue Level");
      bLabel.setForeground(new Color(0x0000FF));
      hLabel = new JLabel("Hue");
      sLabel = new JLabel("Saturation");
      vLabel = new JLabel("Vibrance");

      redSlider = new JSlider(0, 255);
      greenSlider = new JSlider(0, 255);
      blueSlider = new JSlider(0, 255);
      brightness = new JSlider(0, 100);
      hue = new JSlider(0, 360);
      saturation = new JSlider(0, 200);

      hue.setPaintLabels(true);
      saturation.setPaintLabels(true);
      brightness.setPaintLabels(true);
      redSlider.setPaintLabels(true);
      greenSlider.setPaintLabels(true);
      blueSlider.setPaintLabels(true);

      redLayout.setLayout(new FlowLayout());
      greenLayout.setLayout(new FlowLayout());
      blueLayout.setLayout(new FlowLayout());
      hLayout.setLayout(new FlowLayout());
      sLayout.setLayout(new FlowLayout());

      hLayout.add(hLabel);
      hLayout.add(hue);
      hLayout.add(upH);

      sLayout.add(sLabel);
      sLayout.add(saturation);
      sLayout.add(upS);

      mainControls.setLayout(new FlowLayout());
      //create objects needed for main container
      Container content = getContentPane();
      JPanel buttonPanel = new JPanel();
      // Zero columns lets the grid size itself from the six rows, so the six slider rows stack in
      // one column.
      controlPanel.setLayout(new GridLayout(6,0));
      //set up buttons
      buttonPanel.add(add);
      buttonPanel.add(restore);
      buttonPanel.add(open);
      buttonPanel.add(save);
      buttonPanel.add(blur);
      buttonPanel.add(sBlur);

      BorderLayout borderLayout = new BorderLayout();
      content.setLayout(borderLayout);

      // jgf is the scroll pane's view; both scroll bars stay visible whatever the image size.
      imageScroll = new JScrollPane(jgf);
      imageScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      imageScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      imageScroll.setVisible(true);


      // Image fills the centre, buttons sit below and slider rows to the right.
      content.add(imageScroll, BorderLayout.CENTER);
      content.add(buttonPanel, BorderLayout.SOUTH);

      redLayout.add(rLabel);
      redLayout.add(redSlider);
      redLayout.add(upRed);

      greenLayout.add(gLabel);
      greenLayout.add(greenSlider);
      greenLayout.add(upGreen);

      blueLayout.add(bLabel);
      blueLayout.add(blueSlider);
      blueLayout.add(upBlue);

      brightLayout.add(brLabel);
      brightLayout.add(brightness);
      brightLayout.add(upBright);


      controlPanel.add(redLayout);
      controlPanel.add(greenLayout);
      controlPanel.add(blueLayout);
      controlPanel.add(hLayout);
      controlPanel.add(sLayout);
      controlPanel.add(brightLayout);


      content.add(controlPanel, BorderLayout.EAST);




      // pack sizes the frame to its components' preferred sizes before it is shown.
      pack();
      setTitle("JPhotoTweek");
      setVisible(true);

      content.setVisible(true);
      setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);



      // The first baseline and slider positions come from jgf before any image is opened.
      getPrimaryValues();
      updateMidValues();
	}//the graphics window method

	/**
	 * Stores jgf's current averages in redP, greenP and blueP and prints them.
	 */
	public void getPrimaryValues()
	{
		int tmp[] = jgf.getAverageColors();

		redP = tmp[0]; //get the original vaues
		greenP = tmp[1];
		blueP = tmp[2];
		System.out.println(redP + " " + greenP + " " + blueP);

	}//getPrimaryValues method

   /**
    * The refresh after every edit: it sets the baseline fields, hsv and brightOriginal from jgf's
    * averages, then moves the sliders; moving them fires no edit because no slider has a listener.
    */
   private void updateMidValues(){

      carray = jgf.getAverageColors();
      int sliderScale = 100; //slider scale
      redOriginal = carray[0]; //get the original vaues
      greenOriginal = carray[1];
      blueOriginal = carray[2];
      // RGBtoHSB fills the existing hsv array and returns it, each entry 0–1.
      hsv = Color.RGBtoHSB(redOriginal, greenOriginal, blueOriginal, hsv);
      // Integer mean of the three averages on the 0–255 scale, e.g. (100+50+50)/3 = 66.
      brightOriginal = (redOriginal + greenOriginal + blueOriginal) / 3;

		// The cast truncates, e.g. brightness 0.392 sets the slider to 39.
		brightness.setValue((int)(hsv[2] * sliderScale));
      // The hue slider keeps the user's last hue; a grey average has hue 0, which would otherwise
      // reset it.
      hue.setValue(lasthue);
      // Taken from a 0–1 saturation, this sets at most 100 on the 0–200 slider.
      saturation.setValue((int)(hsv[1]*sliderScale));

      System.out.println("Bright: " + hsv[2]);
      System.out.println("Brightness Slider" + (int)(hsv[2] * sliderScale));
      System.out.println("Brightness Expected" + (int)(hsv[2]*sliderScale));
      System.out.println("Saturation: " + hsv[1]);
      System.out.println("Saturation Slider: " + saturation.getValue());
      System.out.println("Saturation Expected" + (int)(hsv[1]*sliderScale));

		// Channel sliders now equal the baselines, so an immediate channel-button press passes
		// zero offsets.
		redSlider.setValue(carray[0]);
		greenSlider.setValue(carray[1]);
		blueSlider.setValue(carray[2]);

   }//update the middle values


   private void redrawUI(){
      jgf.setSize(jgf.getPreferredSize());
   }

	/**
	 * The constructor builds, shows and wires the whole window.
	 */
	public static void main(String[]args)
	{
		new graphicswindow();
	}
}

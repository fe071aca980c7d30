/*
 * Keeps an integer between inclusive low and high bounds, shows it in a label and steps it with up
 * and down arrow buttons. The constructor builds the controls, wires the buttons, sets the bounds
 * and starting value, and sizes the panel from the high bound's text. Each click first reads the
 * label back and adopts its number if that number is in range, then moves one step unless the
 * value is already at the bound. The label text and currentValue are separate state: setValue
 * updates both, while the bound setters only clamp currentValue.
 */
package com.zalrivo.interwrite;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Specialized JPanel containing two arrow buttons and a label.  The
 * arrow buttons perform the function of incrementing and decrementing
 * whatever value the label is holding.
 */

public class IntSpinControl extends JPanel implements ActionListener {
   private ArrowButton                upArrow;
   private ArrowButton                downArrow;
   private JLabel                     valueDisplay;
   /**
    * The bound setters keep low strictly below high.
    */
   private int                        lowValue              = 0;
   private int                        highValue             = 100;
   /**
    * This can differ from the label, because setLowValue and setHighValue clamp it without
    * rewriting the text.
    */
   private int                        currentValue          = lowValue;
   private static final int           HEIGHT_PADDING        = 5;
   /**
    * Pixel allowances that determineSizeOfControl adds around the widest number's text and for the
    * arrow column.
    */
   private static final int           TEXT_WIDTH_PADDING    = 5;
   private static final int           ARROW_WIDTH           = 7;
   private static final int           COMPONENT_HEIGHT      = 24;
   /**
    * Outside listener, attached to both arrows so it hears every click.
    */
   private ActionListener             alistener;
   private static Logger              logger                = Logger.getLogger(IntSpinControl.class);
   //-----------------------------------------------------------------------
   public IntSpinControl(int low,int high,int init,ActionListener al) {
      // The controls must exist before setValue writes the label. Low is set before and after high,
      // since each is checked against the other's current value. Example: low 150 with high 200
      // first rejects 150 against the default high of 100, then accepts it once high is 200.
      alistener = al;
      createControls();
      setupEventListeners();
      setLowValue(low);
      setHighValue(high);
      setLowValue(low);
      setValue(init);
      determineSizeOfControl();
   }
   //-----------------------------------------------------------------------
   private final void determineSizeOfControl(){
      // The width fits the high bound's text, padding on both sides and the arrow column, and the
      // height is fixed. For example, text 21 pixels wide gives 21 + 10 + 7 = 38.
      FontMetrics fm = valueDisplay.getFontMetrics(valueDisplay.getFont());
      int valueLength = fm.stringWidth(String.valueOf(getHighValue()));
      int xLength = (valueLength + 2 * TEXT_WIDTH_PADDING + ARROW_WIDTH);
      Dimension dmn = new Dimension(xLength,COMPONENT_HEIGHT);
      // Setting the maximum size as well keeps layouts from stretching the control past this size.
      setSize(dmn);
      setPreferredSize(dmn);
      setMaximumSize(dmn);
   }
   //-----------------------------------------------------------------------
   private final void createControls(){
      // The arrows are stacked in column 1 and the label spans both rows of column 0.
      GridBagLayout           gridbag      = new GridBagLayout();
      GridBagConstraints      c            = new GridBagConstraints();
      //set the layout of the panel to GridBag
      setLayout(gridbag);
      //stretch components in both directions
      c.fill = GridBagConstraints.BOTH;
      //create and throw on up arrow
      upArrow = new ArrowButton(SwingConstants.NORTH);
      upArrow.setActionCommand("Up");
      // The up arrow sits in row 0 with half the vertical weight; the down arrow takes row 1.
      c.anchor = GridBagConstraints.SOUTHWEST; 
      c.ipadx = 3;
      c.gridx = 1;
      c.gridy = 0;
      c.weighty = 0.5;
      c.weightx = 1.0;
      c.gridwidth = 1;
      c.gridheight = 1;
      gridbag.setConstraints(upArrow,c);
      this.add(upArrow);
      //create down arrow
      downArrow = new ArrowButton(SwingConstants.SOUTH);
      c.anchor = GridBagConstraints.NORTHWEST;
      downArrow.setActionCommand("Down");
      c.ipadx = 3;
      c.gridx = 1;
      c.gridy = 1;
      c.weighty = 0.5;
      c.weightx = 1.0;
      c.gridwidth = 1;
      c.gridheight = 1;
      gridbag.setConstraints(downArrow,c);
      this.add(downArrow);
      //create label for display
      valueDisplay = new JLabel();
      valueDisplay.setBorder(BorderFactory.createLoweredBevelBorder());
      // The label spans both rows and gets five times the arrows' horizontal weight, so extra
      // width goes mostly to the number.
      c.anchor = GridBagConstraints.EAST;
      c.ipadx = TEXT_WIDTH_PADDING;
      c.gridx = 0;
      c.gridy = 0;
      c.weighty = 1.0;
      c.weightx = 5.0;
      c.gridwidth = 1;
      c.gridheight = 2;
      gridbag.setConstraints(valueDisplay,c);
      this.add(valueDisplay);
      logger.debug("createControls(): Done! ");
   }
   //-----------------------------------------------------------------------
   private final void setupEventListeners(){
      // Buttons notify the listener added last first, so this control updates the value before
      // the outside listener reads it.
      upArrow.addActionListener(alistener);
      upArrow.addActionListener(this);
      downArrow.addActionListener(alistener);
      downArrow.addActionListener(this);
   }
   //-----------------------------------------------------------------------
   public final void setValue(int val){
      // Out-of-range values are ignored, leaving both the label and currentValue unchanged.
      if (isValueInBoundary(val)){
         valueDisplay.setText(String.valueOf(val));
         currentValue = val;
      }
   }
   //-----------------------------------------------------------------------
   public final int getValue(){
      // Reads the label, not currentValue, and returns -1 when the text does not parse as an
      // integer; for example "12" gives 12. The parse failure is logged.
      int tmpValue = -1;
      try {
         tmpValue = (Integer.valueOf(valueDisplay.getText())).intValue();
      } catch (NumberFormatException nfe){
         logger.error("getValue(): Exception is ",nfe);
      }
      return(tmpValue);
   }
   //-----------------------------------------------------------------------
   public final boolean isValueInBoundary(int value){
      // Both ends are inclusive, so with bounds 0 and 100 both 0 and 100 pass.
      return((value >= lowValue) && (value <= highValue));
   }
   //-----------------------------------------------------------------------
   public final void setHighValue(int val){
      // The new high is rejected unless it is above low. currentValue is clamped, but the label is
      // not rewritten.
      if (val > lowValue){
         highValue = val;
         if (currentValue > highValue){
            currentValue = highValue;
         }
      }
   }
   //-----------------------------------------------------------------------
   public final int getHighValue(){
      return(highValue);
   }
   //-----------------------------------------------------------------------
   public final void setLowValue(int val){
      // The new low is rejected unless it is below high. currentValue is clamped, but the label is
      // not rewritten.
      if (val < highValue){
         lowValue = val;
         if (currentValue < lowValue){
            currentValue = lowValue;
         }
      }
   }
   //-----------------------------------------------------------------------
   public final int getLowValue(){
      return(lowValue);
   }
   //-----------------------------------------------------------------------
   public final int getNumValues(){
      // Returns the span between the bounds, which is one less than the number of allowed values;
      // 0 to 100 gives 100.
      return(highValue - lowValue);
   }
   //-----------------------------------------------------------------------
   private final void upArrow_Clicked(ActionEvent evt){
      //first check to see if the buffered value changed
      int tmpVal = getValue();
      // Re-syncs currentValue from the label when the label holds an in-range number. For example,
      // after setHighValue(50) clamps 80 to 50, the label still reads 80, which is out of range,
      // so the step starts from 50.
      if (tmpVal != -1){
         if (isValueInBoundary(tmpVal)){
            currentValue = tmpVal;
         }
      }
      // At the high bound nothing happens; otherwise the value steps up by one and setValue writes
      // both the field and the label.
      if(currentValue != getHighValue()){
           currentValue++;
           setValue(currentValue);
       }
   }
   //-----------------------------------------------------------------------
   private final void downArrow_Clicked(ActionEvent evt){
      //first check to see if the buffered value changed
      int tmpVal = getValue();
      if (tmpVal != -1){
         if (isValueInBoundary(tmpVal)){
            currentValue = tmpVal;
         }
      }
      // At the low bound nothing happens; otherwise the value steps down by one through setValue.
      if(currentValue != getLowValue()){
           currentValue--;
           setValue(currentValue);
       }
   }
   //-----------------------------------------------------------------------
   public final void actionPerformed(ActionEvent evt){
      Object obj = evt.getSource();
      // Only the two arrow buttons are handled, and events from other sources are ignored.
      if (obj instanceof ArrowButton){
         ArrowButton btn = (ArrowButton)obj;
         if (btn.equals(upArrow)){
            upArrow_Clicked(evt);
         } else if (btn.equals(downArrow)){
            downArrow_Clicked(evt);
         }
      }
   }
}

package com.zalrivo.interwrite;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;

/**
 * Handles the color and style buttons of the multi-colour pen, pen, highlighter,
 * line, shape, fill shape and text property bars.
 */
public class GeneralItems implements ActionListener {

   /** Logger */
    private static Logger logger = Logger.getLogger(GeneralItems.class);

   /**
    * Multi-color pen border.
    */
   BevelBorder bevelRaised = new BevelBorder(BevelBorder.RAISED);

   /**
    * Color the color chooser sets.
    *
    *     0 = shape border color
    *     1 = shape inner color (fill color)
    */
   public int shapeColorChooser = 0;

   /**   Multi Color Pen first color button */
   public JButton FirstMCCB1 = null;
   /**   Multi Color Pen inner width button */
   public JButton MCCBInnerWidthChooser = null;
   /**   Multi Color Pen inner transparency button */
   public JButton MCCBInnerTransparency = null;
   /** Multi Color Pen Style1 Button */
   public JButton MCPStyle1Button = null;
   /** Multi Color Pen Style2 Button */
   public JButton MCPStyle2Button = null;
   /** Multi-color pen color one */
   public static Color MCPenColor1;
   /** Multi-color pen color two */
   public static Color MCPenColor2;
   /** Multi-color pen style (1 or 2) */
   public static int MCPStyle;

   /**   Multi Color Pen second color button */
   public JButton SecondMCCB2 = null;
   /**   Multi Color Pen outer width button */
   public JButton MCCBOuterWidthChooser = null;
   /**   Multi Color Pen outer transparency button */
   public JButton MCCBOuterTransparency = null;

   /** First color button - Text prop bar */
   public JButton FirstTextCB = null;
    /** Second color button - Text prop bar */
   public JButton SecondTextCB = null;
    /** Third color button - Text prop bar */
   public JButton ThirdTextCB = null;
   /** Fourth color button - Text prop bar */
   public JButton FourthTextCB = null;
   /** Fifth color button - Text prop bar */
   public JButton FifthTextCB = null;

   /* COLOR BUTTON SELECTION STRUCTURE - PEN PROPERTY BAR */
   /**   First color button - pen property bar */
   public JButton FirstP1CB = null;
   /**   Second color button - pen property bar */
   public JButton SecondP1CB = null;
   /**   Third color button - pen property bar */
   public JButton ThirdP1CB = null;
   /**   Fourth color button - pen property bar */
   public JButton FourthP1CB = null;
   /**   Fifth color button - pen property bar */
   public JButton FifthP1CB = null;

   /**   First color button - highlighter pen property bar */
   public JButton FirstHPCB = null;
   /**   Second color button - highlighter pen property bar */
   public JButton SecondHPCB = null;
   /**   Third color button - highlighter pen property bar */
   public JButton ThirdHPCB = null;
   /**   Fourth color button - highlighter pen property bar */
   public JButton FourthHPCB = null;
   /**   Fifth color button - highlighter pen property bar */
   public JButton FifthHPCB = null;

   /**   First color button - Line prop bar */
   public JButton FirstLCB = null;
   /**   Second color button - Line prop bar */
   public JButton SecondLCB = null;
   /**   Third color button - Line prop bar */
   public JButton ThirdLCB =null;
   /**   Fourth color button - Line prop bar */
   public JButton FourthLCB =null;
   /**   Fifth color button - Line prop bar */
   public JButton FifthLCB =null;

   /** First color button - shape prop bar */
   public JButton FirstShapeCB = null;
    /** Second color button - shape prop bar */
   public JButton SecondShapeCB = null;
    /** Third color button - shape prop bar */
   public JButton ThirdShapeCB = null;
   /** Fourth color button - shape prop bar */
   public JButton FourthShapeCB = null;
   /** Fifth color button - shape prop bar */
   public JButton FifthShapeCB = null;

   /** First color button - Fill shape prop bar */
   public JButton FirstFillShapeCB = null;
    /** Second color button - Fill shape prop bar */
   public JButton SecondFillShapeCB = null;
    /** Third color button - Fill shape prop bar */
   public JButton ThirdFillShapeCB = null;
   /** Fourth color button - Fill shape prop bar */
   public JButton FourthFillShapeCB = null;
   /** Fifth color button - Fill shape prop bar */
   public JButton FifthFillShapeCB = null;

   /** Fill style applied to the selection while editing */
   public static int editStyle = 0;


   /**
    * Handles the multi-color pen color and style buttons and the shape
    * border, fill and fill color chooser buttons.
    *
    * @param evt   Action event
    */
   public final void actionPerformed(ActionEvent evt) {
      String cmd = evt.getActionCommand();

      // Make sure mode is enabled
      if (! InterWrite.mode) {
         // When InterWrite.mode is false, every command is ignored, including the style, fill and
         // chooser buttons. The same debug line is logged as on a normal finish.
         logger.debug("actionPerformed(): Done!");
         return;
      }

      if (cmd.equals("COLOR1")) {
         Constants.interwrite.showColorChooserDialog("COLORS");

         // A null newColor leaves both pen colors, the tool and the previews unchanged. The stored
         // color is updated before either the selection or the tool is touched, because the pen
         // array below reads MCPenColor1 and MCPenColor2.
         if (null != Constants.interwrite.newColor)  {
            MCPenColor1 = Constants.interwrite.newColor;

            // When currentTool is 14, the color goes to the selection through IWSelect and the
            // multi-colour pen tool is left alone. The static MCPenColor1 is still updated either
            // way.
            if (Constants.currentTool == 14) {
               IWSelect.editColor(Constants.interwrite.newColor.getRGB());
            }
            else {
               // Both pen colors go to the tool together as {first, second}, so MCPenColor2 must
               // already hold a color when COLOR1 is picked. Its getRGB is read here even though
               // only the first color changed.
               int[] penColors = {MCPenColor1.getRGB(), MCPenColor2.getRGB()};
               Annotation.multiColorPenTool.setMultiColorPenColors(penColors);
            }
            setMCPenColors();
            updatePenPreview();
         }
      }
      else if (cmd.equals("COLOR2")) {
         Constants.interwrite.showColorChooserDialog("COLORS");

         if (null != Constants.interwrite.newColor) {
            MCPenColor2 = Constants.interwrite.newColor;
            if (Constants.currentTool == 14) {
               // COLOR1 edits the selection through editColor and COLOR2 through editInnerColor.
               // Swapping these would recolor the wrong part of the selected object.
               IWSelect.editInnerColor(Constants.interwrite.newColor.getRGB());
            }
            else {
               // The array has the same order as in the COLOR1 branch, first color then second, so
               // MCPenColor1 must already be non-null when COLOR2 is picked.
               int[] penColors = {MCPenColor1.getRGB(), MCPenColor2.getRGB()};
               Annotation.multiColorPenTool.setMultiColorPenColors(penColors);
            }

            setMCPenColors();
            updatePenPreview();
         }
      }
      else if (cmd.equals("MCPStyle1Button")) {
         // change MC pen style to ONE on MC pen prop bar
         MCPStyle1Button.setBorder(bevelRaised);
         // A raised bevel marks the chosen style and a null border clears the other one. This bar
         // and the right-click dialog below must be kept in step, or the two would show different
         // styles.
         MCPStyle2Button.setBorder(null);
         // In style 1, the first-color, inner width and inner transparency buttons are labelled as
         // the ending color. The second-color and outer buttons are labelled as the starting
         // color.
         FirstMCCB1.setToolTipText(Constants.interwrite.getRes().getString("ENDING_COLOR"));
         MCCBInnerWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("ENDING_COLOR_WIDTH"));
         MCCBInnerTransparency.setToolTipText(Constants.interwrite.getRes().getString("ENDING_COLOR_TRANSPARENCY"));
         SecondMCCB2.setToolTipText(Constants.interwrite.getRes().getString("STARTING_COLOR"));
         MCCBOuterWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("STARTING_COLOR_WIDTH"));
         MCCBOuterTransparency.setToolTipText(Constants.interwrite.getRes().getString("STARTING_COLOR_TRANSPARENCY"));

         // change MC pen style to ONE on MC pen right click prop bar
         Annotation.rightClickSettingsDialog.MCPStyle1Button.setBorder(bevelRaised);
         // Same border change as above, applied to the right-click settings dialog so it matches
         // the prop bar.
         Annotation.rightClickSettingsDialog.MCPStyle2Button.setBorder(null);

         // The right-click dialog gets the same style 1 tooltips as the prop bar.
         Annotation.rightClickSettingsDialog.FirstMCCB1.setToolTipText(Constants.interwrite.getRes().getString("ENDING_COLOR"));
         Annotation.rightClickSettingsDialog.MCCBInnerWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("ENDING_COLOR_WIDTH"));
         Annotation.rightClickSettingsDialog.MCCBInnerTransparency.setToolTipText(Constants.interwrite.getRes().getString("ENDING_COLOR_TRANSPARENCY"));
         Annotation.rightClickSettingsDialog.SecondMCCB2.setToolTipText(Constants.interwrite.getRes().getString("STARTING_COLOR"));
         Annotation.rightClickSettingsDialog.MCCBOuterWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("STARTING_COLOR_WIDTH"));
         Annotation.rightClickSettingsDialog.MCCBOuterTransparency.setToolTipText(Constants.interwrite.getRes().getString("STARTING_COLOR_TRANSPARENCY"));

         // MCPStyle is stored before the tool or the selection is changed and before the preview
         // is redrawn. Style 1 is passed to SetCurrentStyle or editStyle in the same step.
         MCPStyle = 1;

         if (Constants.currentTool != 14) {
            // Outside tool 14, the style goes to whichever tool object getCurrentToolObj returns
            // for currentTool. With tool 14, it goes to the selection instead.
            getCurrentToolObj(Constants.currentTool).SetCurrentStyle(1);
         } else {
            IWSelect.editStyle(1);
         }
         updatePenPreview();
      } else if (cmd.equals("MCPStyle2Button")) {
         // change MC pen style to TWO on MC pen prop bar
         MCPStyle2Button.setBorder(bevelRaised);
         MCPStyle1Button.setBorder(null);
         // In style 2, the first-color and inner buttons are labelled as the inside color, and the
         // second-color and outer buttons as the border color.
         FirstMCCB1.setToolTipText(Constants.interwrite.getRes().getString("INSIDE_COLOR"));
         MCCBInnerWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("INSIDE_COLOR_WIDTH"));
         MCCBInnerTransparency.setToolTipText(Constants.interwrite.getRes().getString("INSIDE_COLOR_TRANSPARENCY"));
         SecondMCCB2.setToolTipText(Constants.interwrite.getRes().getString("BORDER_COLOR"));
         MCCBOuterWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("BORDER_COLOR_WIDTH"));
         MCCBOuterTransparency.setToolTipText(Constants.interwrite.getRes().getString("BORDER_COLOR_TRANSPARENCY"));

         // change MC pen style to TWO on MC pen right click prop bar
         Annotation.rightClickSettingsDialog.MCPStyle2Button.setBorder(bevelRaised);
         Annotation.rightClickSettingsDialog.MCPStyle1Button.setBorder(null);

         // The right-click dialog gets the same style 2 tooltips as the prop bar.
         Annotation.rightClickSettingsDialog.FirstMCCB1.setToolTipText(Constants.interwrite.getRes().getString("INSIDE_COLOR"));
         Annotation.rightClickSettingsDialog.MCCBInnerWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("INSIDE_COLOR_WIDTH"));
         Annotation.rightClickSettingsDialog.MCCBInnerTransparency.setToolTipText(Constants.interwrite.getRes().getString("INSIDE_COLOR_TRANSPARENCY"));
         Annotation.rightClickSettingsDialog.SecondMCCB2.setToolTipText(Constants.interwrite.getRes().getString("BORDER_COLOR"));
         Annotation.rightClickSettingsDialog.MCCBOuterWidthChooser.setToolTipText(Constants.interwrite.getRes().getString("BORDER_COLOR_WIDTH"));
         Annotation.rightClickSettingsDialog.MCCBOuterTransparency.setToolTipText(Constants.interwrite.getRes().getString("BORDER_COLOR_TRANSPARENCY"));

         MCPStyle = 2;

         if (Constants.currentTool != 14) {
            getCurrentToolObj(Constants.currentTool).SetCurrentStyle(2);
         } else {
            IWSelect.editStyle(2);
         }
         updatePenPreview();
      } else if (cmd.equals("ShapeBorderColorChooser")) {
         // open the color dialog
         shapeColorChooser = 0;
         // Set to 0 before the chooser opens, which according to the field's contract means the
         // chosen color is for the shape border.
         Constants.interwrite.chooseColor();
      } else if (cmd.equals("FillShape")) {
         if (Constants.currentTool != 14) {
            // Outside tool 14, the fill toggle is handled by fillShapeEvent, and editStyle is
            // neither read nor changed.
            fillShapeEvent();
         } else {
            // Each click flips editStyle between 0 and 1. It is static, so every instance shares
            // the value and it carries over from one selection to the next. Only the off-to-on
            // step sets fillColorBoxCaseInMultipleSameEntitiesSelection to true; switching back to
            // 0 leaves that flag as it was.
            if (editStyle == 0) {
              editStyle = 1;
              IWSelect.fillColorBoxCaseInMultipleSameEntitiesSelection = true;
            } else {
              editStyle = 0;
            }

            // The toggled value is sent to the selection on every click, including when it turns
            // the fill off.
            IWSelect.editStyle(editStyle);
         }
         // update the prop bar
         setShapePropertyBar();
      } else if (cmd.equals("ShapeFillColorChooser")) {
         // open the color dialog
         shapeColorChooser = 1;
         // Set to 1 before the chooser opens, which according to the field's contract means the
         // chosen color is for the shape fill.
         Constants.interwrite.chooseColor();
      }
      // This is logged once per event, whether or not the command matched a branch.
      logger.debug("actionPerformed(): Done!");
   }

   /**
    * Color Button listener. Applies the color of the clicked color button to the
    * current tool, or to the selection while editing.
    *
    * @param cmd   String form of Action for this method.
    */
   public void doColorBoxAction(String cmd) {
      // look for the action and fire
      // FIRST PEN 1
      if (cmd.equals("FirstP1CB")) {
         // Every color button follows one rule. Outside tool 14, the button's background color is
         // first saved in prefs and then applied to the current tool. With tool 14, only the
         // selection is recolored and prefs stay unchanged. The color is always read from the
         // button background, so whatever background the button shows is what gets applied, alpha
         // included. A command that matches no button does nothing.
         if (Constants.currentTool != 14) {
            // The color is saved to prefs before changeToolColor is called, so the stored color
            // for this button is already updated when the tool changes.
            Constants.interwrite.prefs.setPen1FirstButtoncolor(FirstP1CB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FirstP1CB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FirstP1CB.getBackground().getRGB());
         }

         // update pen prop bar preview window
         setPen1PropertyBar();
      }

      // SECOND PEN 1
      else if (cmd.equals("SecondP1CB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setPen1SecondButtoncolor(SecondP1CB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, SecondP1CB.getBackground().getRGB());
         } else {
            IWSelect.editColor(SecondP1CB.getBackground().getRGB());
         }

         // update pen prop bar preview window
         setPen1PropertyBar();
      }

      // THIRD PEN 1
      else if (cmd.equals("ThirdP1CB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setPen1ThirdButtoncolor(ThirdP1CB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, ThirdP1CB.getBackground().getRGB());
         } else {
            IWSelect.editColor(ThirdP1CB.getBackground().getRGB());
         }

         // update pen prop bar preview window
         setPen1PropertyBar();
      }

      // FOURTH PEN 1
      else if (cmd.equals("FourthP1CB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setPen1FourthButtoncolor(FourthP1CB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FourthP1CB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FourthP1CB.getBackground().getRGB());
         }

         // update pen prop bar preview window
         setPen1PropertyBar();
      }

      // FIFTH PEN 1
      else if(cmd.equals("FifthP1CB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setPen1FifthButtoncolor(FifthP1CB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FifthP1CB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FifthP1CB.getBackground().getRGB());
         }

         // update pen prop bar preview window
         setPen1PropertyBar();
      }

      // FIRST HIGHLIGHTER PEN COLOR
      else if (cmd.equals("FirstHPCB")) {
         if (Constants.currentTool != 14) {
            // Highlighter colors are saved under their own prefs entries, separate from the pen
            // entries, even though both go through changeToolColor.
            Constants.interwrite.prefs.setHltrPenFirstButtoncolor(FirstHPCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FirstHPCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FirstHPCB.getBackground().getRGB());
         }

         // update highlighter pen prop bar preview window
         setHiliterPenPropertyBar();
      }

      // SECOND HIGHLIGHTER PEN COLOR
      else if (cmd.equals("SecondHPCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setHltrPenSecondButtoncolor(SecondHPCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, SecondHPCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(SecondHPCB.getBackground().getRGB());
         }

         // update highlighter pen prop bar preview window
         setHiliterPenPropertyBar();
      }

      // THIRD HIGHLIGHTER PEN COLOR
      else if (cmd.equals("ThirdHPCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setHltrPenThirdButtoncolor(ThirdHPCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, ThirdHPCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(ThirdHPCB.getBackground().getRGB());
         }

         // update highlighter pen prop bar preview window
         setHiliterPenPropertyBar();
      }

      // FOURTH HIGHLIGHTER PEN COLOR
      else if (cmd.equals("FourthHPCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setHltrPenFourthButtoncolor(FourthHPCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FourthHPCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FourthHPCB.getBackground().getRGB());
         }

         // update highlighter pen prop bar preview window
         setHiliterPenPropertyBar();
      }

      // FIFTH HIGHLIGHTER PEN COLOR
      else if (cmd.equals("FifthHPCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setHltrPenFifthButtoncolor(FifthHPCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FifthHPCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FifthHPCB.getBackground().getRGB());
         }

         // update highlighter pen prop bar preview window
         setHiliterPenPropertyBar();
      }

      // PEN COLOR FOR LINE TOOL
      // FIRST BUTTON LINE
      else if (cmd.equals("FirstLCB")) {
         if (Constants.currentTool != 14) {
            // Line colors are saved under their own prefs entries and are applied with
            // currentTool, just like the pen buttons.
            Constants.interwrite.prefs.setLineFirstButtoncolor(FirstLCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FirstLCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FirstLCB.getBackground().getRGB());
         }

         // update line prop bar preview window
         setLinePropertyBar();
      }

      // second BUTTON LINE
      else if (cmd.equals("SecondLCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setLineSecondButtoncolor(SecondLCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, SecondLCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(SecondLCB.getBackground().getRGB());
         }

         // update line prop bar preview window
         setLinePropertyBar();
      }

      // Third BUTTON LINE
      else if (cmd.equals("ThirdLCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setLineThirdButtoncolor(ThirdLCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, ThirdLCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(ThirdLCB.getBackground().getRGB());
         }

         // update line prop bar preview window
         setLinePropertyBar();
      }

      // Fourth BUTTON LINE
      else if (cmd.equals("FourthLCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setLineFourthButtoncolor(FourthLCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FourthLCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FourthLCB.getBackground().getRGB());
         }

         // update line prop bar preview window
         setLinePropertyBar();
      }

      //Fifth BUTTON LINE
      else if (cmd.equals("FifthLCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setLineFifthButtoncolor(FifthLCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FifthLCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FifthLCB.getBackground().getRGB());
         }

         // update line prop bar preview window
         setLinePropertyBar();
      }

      // PEN COLOR FOR SHAPE TOOL
      // FIRST BUTTON SHAPES
      else if (cmd.equals("FirstShapeCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setShapeFirstButtoncolor(FirstShapeCB.getBackground().getRGB());
            // Shape buttons call changeShapeTool with 0 rather than changeToolColor with
            // currentTool, so the tool that changes does not depend on currentTool.
            Constants.interwrite.changeShapeTool(0, FirstShapeCB.getBackground().getRGB());
         } else {
            IWSelect.editColor( FirstShapeCB.getBackground().getRGB());
         }

         // update the shape prop bar preview window
         setShapePropertyBar();
      }

      // second BUTTON SHAPES
      else if (cmd.equals("SecondShapeCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setShapeSecondButtoncolor(SecondShapeCB.getBackground().getRGB());
            Constants.interwrite.changeShapeTool(0, SecondShapeCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(SecondShapeCB.getBackground().getRGB());
         }

         // update the shape prop bar preview window
         setShapePropertyBar();
      }

      // Third BUTTON SHAPES
      else if (cmd.equals("ThirdShapeCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setShapeThirdButtoncolor(ThirdShapeCB.getBackground().getRGB());
            Constants.interwrite.changeShapeTool(0, ThirdShapeCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(ThirdShapeCB.getBackground().getRGB());
         }

         // update the shape prop bar preview window
         setShapePropertyBar();
      }

      // Fourth BUTTON SHAPES
      else if (cmd.equals("FourthShapeCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setShapeFourthButtoncolor(FourthShapeCB.getBackground().getRGB());
            Constants.interwrite.changeShapeTool(0, FourthShapeCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FourthShapeCB.getBackground().getRGB());
         }

         // update the shape prop bar preview window
         setShapePropertyBar();
      }

      //Fifth BUTTON SHAPES
      else if (cmd.equals("FifthShapeCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setShapeFifthButtoncolor(FifthShapeCB.getBackground().getRGB());
            Constants.interwrite.changeShapeTool(0, FifthShapeCB.getBackground().getRGB());
         } else {
            IWSelect.editColor(FifthShapeCB.getBackground().getRGB());
         }

         // update the shape prop bar preview window
         setShapePropertyBar();
      }

      // PEN COLOR FOR FILL SHAPE TOOL
      // FIRST BUTTON FILL SHAPES
      else if (cmd.equals("FirstFillShapeCB")) {
         if (Constants.currentTool != 14) {
            // save the button color
            Constants.interwrite.prefs.setFillShapeFirstButtoncolor(FirstFillShapeCB.getBackground().getRGB());
            // Fill shape buttons pass 4 rather than 0 to changeShapeTool. In edit mode they use
            // editInnerColor, so they change the inner color of the selection, not its outline.
            Constants.interwrite.changeShapeTool(4, FirstFillShapeCB.getBackground().getRGB());
         } else {
            // The inner color is edited here. The outline color stays unchanged.
            IWSelect.editInnerColor( FirstFillShapeCB.getBackground().getRGB());
         }

         // update the shape prop bar preview window
         setShapePropertyBar();
      }

      // second BUTTON FILL SHAPES
      else if (cmd.equals("SecondFillShapeCB")) {
         if (Constants.currentTool != 14) {
            // save the button color
            Constants.interwrite.prefs.setFillShapeSecondButtoncolor(SecondFillShapeCB.getBackground().getRGB());
            Constants.interwrite.changeShapeTool(4, SecondFillShapeCB.getBackground().getRGB());
         } else {
            IWSelect.editInnerColor( SecondFillShapeCB.getBackground().getRGB());
         }

         // update the shape prop bar preview window
         setShapePropertyBar();
      }

      // Third BUTTON FILL SHAPES
      else if (cmd.equals("ThirdFillShapeCB")) {
         if (Constants.currentTool != 14) {
            // save the button color
            Constants.interwrite.prefs.setFillShapeThirdButtoncolor(ThirdFillShapeCB.getBackground().getRGB());
            Constants.interwrite.changeShapeTool(4, ThirdFillShapeCB.getBackground().getRGB());
         } else {
            IWSelect.editInnerColor( ThirdFillShapeCB.getBackground().getRGB());
         }

         // update the shape prop bar preview window
         setShapePropertyBar();
      }

      // Fourth BUTTON FILL SHAPES
      else if (cmd.equals("FourthFillShapeCB")) {
         if (Constants.currentTool != 14) {
            // save the button color
            Constants.interwrite.prefs.setFillShapeFourthButtoncolor(FourthFillShapeCB.getBackground().getRGB());
            Constants.interwrite.changeShapeTool(4, FourthFillShapeCB.getBackground().getRGB());
         } else {
            IWSelect.editInnerColor( FourthFillShapeCB.getBackground().getRGB());
         }

         // update the shape prop bar preview window
         setShapePropertyBar();
      }

      //Fifth BUTTON FILL SHAPES
      else if (cmd.equals("FifthFillShapeCB")) {
         if (Constants.currentTool != 14) {
            // save the button color
            Constants.interwrite.prefs.setFillShapeFifthButtoncolor(FifthFillShapeCB.getBackground().getRGB());
            Constants.interwrite.changeShapeTool(4, FifthFillShapeCB.getBackground().getRGB());
         } else {
            IWSelect.editInnerColor( FifthFillShapeCB.getBackground().getRGB());
         }

         // update the shape prop bar preview window
         setShapePropertyBar();
      }

      // PEN COLOR FOR TEXT TOOL
      // FIRST BUTTON TEXT
      else if (cmd.equals("FirstTextCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setTextFirstButtoncolor(FirstTextCB.getBackground().getRGB());
            // Text colors are applied to the current tool in the same way as pen colors.
            Constants.interwrite.changeToolColor(Constants.currentTool, FirstTextCB.getBackground().getRGB());
         } else {
            // In edit mode, a text color button recolors the selection through editColor, just as
            // the pen, line and shape buttons do.
            IWSelect.editColor( FirstTextCB.getBackground().getRGB());
         }

         // update the text prop bar preview window
         setTextPropertyBar();

         // update the hwr text prop bar preview window
         setHWRTextPropertyBar();
      }

      // second BUTTON TEXT
      else if (cmd.equals("SecondTextCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setTextSecondButtoncolor(SecondTextCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, SecondTextCB.getBackground().getRGB());
         } else {
            IWSelect.editColor( SecondTextCB.getBackground().getRGB());
         }

         // update the text prop bar preview window
         setTextPropertyBar();

         // update the hwr text prop bar preview window
         setHWRTextPropertyBar();
      }

      // Third BUTTON TEXT
      else if (cmd.equals("ThirdTextCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setTextThirdButtoncolor(ThirdTextCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, ThirdTextCB.getBackground().getRGB());
         } else {
            IWSelect.editColor( ThirdTextCB.getBackground().getRGB());
         }

         // update the text prop bar preview window
         setTextPropertyBar();

         // update the hwr text prop bar preview window
         setHWRTextPropertyBar();
      }

      // Fourth BUTTON TEXT
      else if (cmd.equals("FourthTextCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setTextFourthButtoncolor(FourthTextCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FourthTextCB.getBackground().getRGB());
         } else {
            IWSelect.editColor( FourthTextCB.getBackground().getRGB());
         }

         // update the text prop bar preview window
         setTextPropertyBar();

         // update the hwr text prop bar preview window
         setHWRTextPropertyBar();
      }

      //Fifth BUTTON TEXT
      else if (cmd.equals("FifthTextCB")) {
         if (Constants.currentTool != 14) {
            Constants.interwrite.prefs.setTextFifthButtoncolor(FifthTextCB.getBackground().getRGB());
            Constants.interwrite.changeToolColor(Constants.currentTool, FifthTextCB.getBackground().getRGB());
         } else {
            IWSelect.editColor( FifthTextCB.getBackground().getRGB());
         }

         // update the text prop bar preview window
         setTextPropertyBar();

         // update the hwr text prop bar preview window
         setHWRTextPropertyBar();
      }
   }


}

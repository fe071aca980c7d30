/*
 * Turns a tool key and an image resource name into a borderless toolbar button. Its icon depends
 * on the key: the pen is tinted with the preferred pen colour, and the highlighter is tinted with
 * the colour of whichever highlighter variant Preferences selects, which may also swap the image.
 * The same key is used as the resource key for the tooltip.
 */
package com.zalrivo.interwrite;

import com.zalrivo.resources.LoadResource;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.apache.log4j.Logger;

// tool buttons in the tool bars are represented by this class
class Tool extends JButton {
    /**
     * The key decides which icon branch runs and is also looked up in ValueOf.res for the tooltip,
     * so it must exist there or getString throws.
     */
    String name = "";
    String imageName = "";
    private static final Logger logger = Logger.getLogger(Tool.class);

    public Tool(String name, String imageName) {
        this.name = name;
        this.imageName = imageName;
        Image resImg = LoadResource.loadImage(imageName);
        if (this.name.equals("PEN")) {
            this.setIcon(Annotation.ConvertPenIcon(Constants.interwrite.prefs.getPen1Color(), resImg));
        } else if (this.name.equals("Highlighter_Pen")) {
            int color = Annotation.hiliterTool.currentColor;
            // The value 120 switches to the rectangle highlighter's colour and image, and 121 to
            // the oval one. Any other value keeps the default highlighter colour and the image
            // passed in.
            if (Preferences.HiliterTool == 120) {
                color = Annotation.hiliterRectTool.currentColor;
                resImg = LoadResource.loadImage("hiliterRectBtnLG_16x16.png");
            } else if (Preferences.HiliterTool == 121) {
                color = Annotation.hiliterOvalTool.currentColor;
                resImg = LoadResource.loadImage("hiliterEllBtnLG_16x16.png");
            }
            this.setIcon(Annotation.ConvertPenIcon(color, resImg));
        } else {
            this.setIcon(LoadResource.loadImageIcon(imageName));
        }
        setPreferredSize(ValueOf.optionDimension);
        setMargin(ValueOf.margin);
        if (!Constants.MAC)
            setBackground(ValueOf.BGColor);
        setBorderPainted(false);
        setVisible(true);
        this.setBorder(null);
        setToolTipText(ValueOf.res.getString(this.name));
    }

    /**
     * Returns the tool key rather than the component name Swing would otherwise report.
     */
    @Override
    public String getName() {
        return this.name;
    }

    public String getImageName() {
        return this.imageName;
    }

    public Image getImage() {
        // The cast assumes the current icon is an ImageIcon; any other Icon type makes it throw.
        ImageIcon icon = (ImageIcon) getIcon();
        return icon.getImage();
    }

    public ImageIcon getImageIcon() {
        // The icon is reloaded from the original image name, so it carries no pen tint or swapped
        // highlighter image.
        return LoadResource.loadImageIcon(this.imageName);
    }
}

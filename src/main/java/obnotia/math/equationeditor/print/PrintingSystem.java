package obnotia.math.equationeditor.print;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import obnotia.math.equationeditor.EquationEditor;

/**
 * Provides printing functionality to an equation editor
 */
public class PrintingSystem implements Printable {
    /**
     * Current page being rendered
     */
    int currentPage = -1;

    /**
     * Editor to be printed
     */
    EquationEditor printableEditor;

    /**
     * The lower point of the page being rendered
     */
    double pageEndY = 0;

    /**
     * The upper point of the page being rendered
     */
    double pageStartY = 0;

    /**
     * Whether to scale equation to fit page width
     */
    boolean scaleWidthToFit = true;

    /**
     * Page format for printing
     */
    PageFormat pageFormat;

    /**
     * Java printer representative
     */
    PrinterJob printerJob;

    /**
     * Creates a new instance of <code>PrintingSystem</code>
     */
    public PrintingSystem() {
        // The page setup dialog appears as soon as this object is constructed.
        printerJob = PrinterJob.getPrinterJob();

        // If the dialog is cancelled, the default page is kept unchanged.
        pageFormat = printerJob.pageDialog(printerJob.defaultPage());
    }

    boolean printed = false;

    /**
     * Prints a page and returns result of printing. If there is nothing to print-out
     * then <code>NO_SUCH_PAGE</code> is returned
     * @param  graphics The graphics device to use for printing
     * @param  pageFormat The page format parameters to use for printing
     * @param  pageIndex  The index of the invidual page to print
     * @return the result of the printing operation
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        // Only page 0 exists. The editor's offscreen image is drawn once, unscaled, at the clip
        // origin, and anything beyond the page is cut off.
        if (pageIndex == 0) {
            Image img = printableEditor.getOffscreenImage();
            int w = img.getWidth(printableEditor);
            int h = img.getHeight(printableEditor);

            Rectangle rect = graphics.getClipBounds();

            graphics.drawImage(img, rect.x, rect.y, printableEditor);

            printed = true;

            return PAGE_EXISTS;
        } else {
            return NO_SUCH_PAGE;
        }
    }

    /**
     * Performs printing operation
     * @param hostEditor The editor to be printed
     */
    public void print(EquationEditor hostEditor) {
        // Must be set before printing starts, because the page callback reads it.
        printableEditor = hostEditor;

        showPrintDialog();
    }

    /**
     * Shows a print dialog to select printer and page format
     */
    private void showPrintDialog() {
        // Nothing is printed if the user cancels the dialog.
        if (printerJob.printDialog()) {
            // set pageFormat attribute
            printerJob.setPrintable(this, pageFormat);

            // The job calls back print(Graphics, PageFormat, int) with increasing page indexes
            // until NO_SUCH_PAGE. A PrinterException only resets the page fields, and the caller
            // is not informed.
            try {
                printerJob.print();
            }
            catch (PrinterException printerException) {
                // Reset the rendering state
                pageStartY = 0;
                pageEndY = 0;
                currentPage = -1;
            }
        }
    }
}

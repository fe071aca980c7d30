/*
 * Models one freehand line as a list of PLVector segments and covers its whole life: rubber-band
 * drawing while the pen moves, repainting at any zoom, moving, bounds, and a binary record format.
 * Interactive drawing runs the start-point constructor, then Move for each pen position, then End,
 * which clears the transient points. After ReadV401FromFile the segments are stored relative to
 * moveDeltaPT, the top-left of orgBR. Draw, CalculateBoundaries and WriteToFile add moveDeltaPT
 * and moveOffset back, with tScalePT stretching the relative coordinates first. MoveEntity shifts
 * moveDeltaPT and orgBR together, and MoveBR rebuilds lineBR from them.
 */
package com.zalrivo.interwrite;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class IWLine implements Entity {

    /**
     * Segment count that WriteToFile writes and uses to walk plVArray; it is set by Copy and
     * ReadV401FromFile rather than tracked from the list.
     */
    private int numVectors = 0;
    /**
     * Rubber-band points in canvas coordinates, used only between the start-point constructor and
     * End, which nulls them; Move or End on any other instance reaches a null point.
     */
    private Point sPT, ePT,oldePT;
    private static ResourceBundle res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");   
        
    private Color xorColor;
    private PLVector plVector;

    /**
     * PLVector segments of the line; after ReadV401FromFile their coordinates are relative to
     * moveDeltaPT, and Draw and CalculateBoundaries skip segments flagged isErased.
     */
    public ArrayList plVArray = new ArrayList(10);
    /**
     * Display bounds built by MoveBR: orgBR shifted, stretched and grown by the line width.
     */
    public Rectangle lineBR = new Rectangle();
    /**
     * Tight bounds of the non-erased segments in absolute coordinates, as returned by
     * CalculateBoundaries.
     */
    public Rectangle orgBR = new Rectangle();
    public Point scrollOffset = new Point();
    public Point moveOffset = new Point();
    /**
     * Per-axis stretch applied to the relative segment coordinates before any offset; (1,1) leaves
     * them unchanged.
     */
    public Point2D.Double tScalePT = new Point2D.Double(1.0, 1.0);
    /**
     * Absolute origin that the segments are stored relative to.
     */
    public Point2D.Double moveDeltaPT = new Point2D.Double();
    public int lineColor,
             lineWidth,
             lineType,
             lineMode;
    public boolean isErased;
    private double rotation;
    private Point rotateAbout = new Point();
    
    public boolean isMovedToBkgIWB = false;
    
    private static final Logger logger = Logger.getLogger(IWLine.class);
    public IWLine() {
    }    
        
    public IWLine(IWLine iwLne){
        this.plVArray.clear();         
        this.Copy(iwLne);  
        logger.debug("IWLine(iwLne): Done!");
    }
    /**
     * Starts an interactive line at startPT, which is shifted in place by scrollOffset into canvas
     * coordinates, and picks the XOR partner color from the line and background colors.
     */
    public IWLine(Point startPT, int pWid, int currentColor, Point scrollOffset, int backColor){        
        
        sPT = new Point();
        ePT = new Point();
        oldePT = new Point();
        
        startPT.x += scrollOffset.x;  
        startPT.y += scrollOffset.y;
        sPT.setLocation(startPT);        
        this.lineColor = currentColor;
        

        int xorColorRef;
        if (currentColor == backColor){        
            if (backColor == -1)
                xorColorRef = currentColor^0; 
            else
                xorColorRef = currentColor^0xFFFFFF; 
        } else          
            xorColorRef = currentColor^backColor;        
        this.xorColor = new Color(xorColorRef);   
        this.lineWidth = pWid;   

        logger.debug("IWLine(startPT,pWid,currentColor,scrollOffset,backColor): Done!");
    }
    
    /**
     * Copies style, bounds and offsets from iwLine1 and fills a new list with the same PLVector
     * objects, so a change to a segment shows in both lines.
     */
    public final void Copy(IWLine iwLine1){
       
        this.lineMode = iwLine1.lineMode;
        this.lineType = iwLine1.lineType;
        this.lineWidth = iwLine1.lineWidth;
        this.isErased = iwLine1.isErased;
        this.lineBR.setBounds(iwLine1.lineBR);
        this.orgBR.setBounds(iwLine1.orgBR);
        this.scrollOffset.setLocation(iwLine1.scrollOffset);
        this.moveOffset.setLocation(iwLine1.moveOffset);
        this.tScalePT.setLocation(iwLine1.tScalePT);
        this.moveDeltaPT.setLocation(iwLine1.moveDeltaPT);
        this.lineColor = iwLine1.lineColor;
        this.xorColor = iwLine1.xorColor;
        plVector = new PLVector();
        this.plVArray = new ArrayList(5000);
        numVectors = iwLine1.plVArray.size();                
        for (int i=0; i<numVectors; i++){
            plVector = (PLVector)iwLine1.plVArray.get(i);
            plVArray.add(plVector);                   
        }
        logger.debug("Copy(iwLine): Done!");
    }

    /**
     * Places the line's origin at newBoundingPoint; since segments are relative to moveDeltaPT,
     * this translates every segment at once.
     */
    public final void MoveEntity(Point newBoundingPoint, Point oldBoundingPoint){
        moveOffset.x = 0;
        moveOffset.y = 0;

        // The origin and moveDeltaPT move and moveOffset is reset; MoveBR then rebuilds lineBR
        // from the new orgBR.
        orgBR.x = newBoundingPoint.x;
        orgBR.y = newBoundingPoint.y;
        moveDeltaPT.setLocation(newBoundingPoint.x, newBoundingPoint.y);

        MoveBR();
        logger.debug("MoveEntity(newBoundingPoint,oldBoundingPoint): Done!");
    }
    /**
     * Rubber-band step for one pen position: movePT is shifted in place by scrollOffset, becomes
     * the new end point, and the segment is redrawn.
     */
    public final void Move(Graphics2D g2, Point movePT,Point scrollOffset){        
        movePT.x += scrollOffset.x;
        movePT.y += scrollOffset.y;        
        ePT.setLocation(movePT);
        updateSize(g2,movePT);
        logger.debug("Move(g2,movePT,scrollOffset): Done!");
            
    }
    /**
     * Repaints the slate area covering sPT to the previous end point, which clears the last
     * rubber-band segment at once, then draws sPT to ePT and records ePT so the next call can
     * clear it; callers must set ePT first.
     */
    void updateSize(Graphics2D g2,Point e){                 
        g2.setStroke(new BasicStroke(lineWidth,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));                
        g2.setRenderingHint(RenderingHints.KEY_RENDERING ,RenderingHints.VALUE_RENDER_QUALITY);        
        // Constants.XOR selects XOR painting with xorColor; otherwise the solid line color is
        // used.
        if (Constants.XOR)
            g2.setXORMode(this.xorColor);  
        else
            g2.setColor(new Color(lineColor));   
        Constants.DRAWINGSLATE.paintImmediately(Utilities.CalculateRectangle(sPT,oldePT,lineWidth));               
        g2.drawLine(sPT.x,sPT.y,ePT.x,ePT.y);
        oldePT.setLocation(ePT);        
        logger.debug("updatesize(g2,e): Done!");
    }
    
    /**
     * Finishes an interactive line at endPT, shifted in place by scrollOffset, then drops the
     * rubber-band points and XOR color, so no further Move or End is possible.
     */
    public final void End(Graphics2D g2, Point endPT,Point scrollOffset){       
        endPT.x += scrollOffset.x;
        endPT.y += scrollOffset.y;
        ePT.setLocation(endPT);
        updateSize(g2,endPT);                   
        // Draws the final segment a second time; with XOR mode active the two draws cancel on the
        // graphics, while in solid mode it is painted again.
        g2.drawLine(sPT.x,sPT.y,oldePT.x,oldePT.y);                
        sPT = null ;
        ePT = null;
        oldePT = null;
        xorColor = null;     
        logger.debug("End(g2,endPT,scrollOffset): Done!");
    }            
    /**
     * Paints every non-erased segment at a zoom of xScale by yScale, with offPtd as an extra shift
     * in unscaled coordinates.
     */
    public final void Draw(Graphics2D g2, double xScale, double yScale, Point offPtd ){
        

        // Stroke width follows xScale only and is kept at least 2 when zoomed out: width 3 at 0.5
        // gives 1, raised to 2.
        int lWidte = (int)(this.lineWidth * xScale);
        if (xScale < 1 && lWidte < 2){
            lWidte = 2;
        }
                
        BasicStroke ls = new BasicStroke(lWidte, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        g2.setColor(new Color(lineColor));
        g2.setStroke(ls);        
        // SRC compositing writes the line color over the destination pixels instead of blending
        // with them.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));
        int x1d = 0;
        int y1d = 0;
        int x2d = 0;
        int y2d = 0;
        
        int vecSize = plVArray.size();
        
        for ( int k=0; k<vecSize; k++ ){
            plVector = (PLVector)plVArray.get(k);
            
            if (!plVector.isErased){               
                // Each point is the relative coordinate times tScalePT, plus origin, caller offset
                // and moveOffset, then times the zoom and truncated; x 20 with stretch 1, origin
                // 100, zero offsets and zoom 0.5 gives 60.
                x1d = (int)(((plVector.sPTd.x * tScalePT.x) + moveDeltaPT.x + offPtd.x + moveOffset.x)*xScale);
                y1d = (int)(((plVector.sPTd.y * tScalePT.y) + moveDeltaPT.y + offPtd.y + moveOffset.y)*yScale);
                x2d = (int)(((plVector.ePTd.x * tScalePT.x) + moveDeltaPT.x + offPtd.x + moveOffset.x)*xScale);
                y2d = (int)(((plVector.ePTd.y * tScalePT.y) + moveDeltaPT.y + offPtd.y + moveOffset.y)*yScale);                
                g2.drawLine(x1d,y1d,x2d,y2d);
            }
        }
         
        logger.debug("Draw(g2, xScale, yScale, offPt): Done!");
    }
    
    /**
     * Reads one line record; a null file or an unlisted version returns false before anything is
     * read.
     */
    public final boolean ReadFromFile(RandomAccessFile hFile, int FVer) throws IOException{        
        logger.debug("ReadFromFile(hFile, FVer): started");

        if (hFile == null){
            return (false);           
        }
        // All listed versions share one layout.
        switch (FVer){
        case 41:
        case 42:
        case 352:
        case 360:
        case 401:
        case 402:
        case 403:
        case 407:
            return (ReadV401FromFile(hFile, FVer));        
        }

        return (false);
    }
    /**
     * Reads length, color, width, type, mode, two stretch doubles, an optional third double, the
     * segment count and four ints per segment, then rebases the segments onto the top-left of
     * their bounds; segments are appended to any already in plVArray.
     */
    private final boolean ReadV401FromFile(RandomAccessFile hFile, int FVer) throws IOException {
        int recordLen, i;
        int bkgColor;
        double xScale, yScale;
        logger.debug("ReadV401FromFile(hFile, FVer): started");
        // Only the sign of the length is checked; a value below 1 ends the read with false and
        // leaves the later fields unread.
        recordLen = EndianFormat.readInt(hFile);
        if (recordLen < 1)
            return (false);
        
        // the file stores the color with red and blue swapped
        bkgColor = EndianFormat.readInt(hFile);
        // Swaps bytes 0 and 2 and drops the top byte: 0x00112233 becomes 0x00332211.
        lineColor = ((bkgColor << 16) & 0x00FF0000) + (bkgColor & 0x0000FF00) + 
            ((bkgColor >> 16) & 0x000000FF);
        
        lineWidth = EndianFormat.readInt(hFile);
        lineType = EndianFormat.readInt(hFile); 
        lineMode = EndianFormat.readInt(hFile);     
        // Mode 104 is held as 102 once loaded.
        if (lineMode == 104)
            lineMode = 102;
        logger.debug("ReadV401FromFile(hFile, FVer): lineColor= " + lineColor + " , lineWidth= " + lineWidth + 
                                                    " ,lineType= " + lineType + " , lineMode= " + lineMode);   
        
        // The stretch values are read to keep the stream aligned and are only logged.
        xScale = EndianFormat.readDouble(hFile);              
        yScale = EndianFormat.readDouble(hFile);
        // Versions 360 and 402 and above carry a third double, which must be consumed so the
        // segment count is read from the right place.
        if(FVer>=402 || (FVer == 360))
            Utilities.normalize(EndianFormat.readDouble(hFile));
        this.numVectors = EndianFormat.readInt(hFile);        
        logger.debug("ReadV401FromFile(hFile, FVer): xScale= " + xScale + " , yScale= " + yScale + 
                                                    " , numVectors= " + numVectors);        
        if (this.numVectors > 0){ 
            for (i = 0; i < this.numVectors; i++) {
                plVector = new PLVector();
                plVector.sPTd.x = EndianFormat.readInt(hFile);
                plVector.sPTd.y = EndianFormat.readInt(hFile);
                plVector.ePTd.x = EndianFormat.readInt(hFile);
                plVector.ePTd.y = EndianFormat.readInt(hFile);
                this.plVArray.add(plVector);               
            }
        }                
        // Bounds are taken in absolute coordinates with the current scrollOffset and moveDeltaPT;
        // if no segment counts, CalculateBoundaries flags the line erased.
        orgBR = CalculateBoundaries(false);
        this.lineBR.setBounds(this.orgBR);
        // The bounds' top-left becomes the origin that each segment is stored relative to.
        this.moveDeltaPT = new Point2D.Double(this.orgBR.x,this.orgBR.y);
        logger.debug("ReadV401FromFile(hFile, FVer): orgBR= " + orgBR + " ,lineBR= " + lineBR + " ,moveDeltaPT= " + moveDeltaPT);
        if (this.plVArray.size()>0){
            for (i = 0; i < this.plVArray.size(); i++) {
                plVector = (PLVector)this.plVArray.get(i);
                // Example: with origin (110,205), a segment (110,205)-(130,215) becomes
                // (0,0)-(20,10).
                double sptX = plVector.sPTd.getX() - this.moveDeltaPT.getX();
                double sptY = plVector.sPTd.getY() - this.moveDeltaPT.getY();
                plVector.sPTd.setLocation(sptX,sptY);
                double eptX = plVector.ePTd.getX() - this.moveDeltaPT.getX();
                double eptY = plVector.ePTd.getY() - this.moveDeltaPT.getY();
                plVector.ePTd.setLocation(eptX,eptY);
                this.plVArray.set(i,plVector);
            }
        }
        return (true);
    }
    /**
     * Writes one record in the layout ReadV401FromFile reads, turning segments back into absolute
     * coordinates; the length field is written as 0 first and patched once the end position is
     * known.
     */
    public final boolean WriteToFile(RandomAccessFile hFileW){
        
        long pos = -1;
        long cbPrevPos, savePos;
        double XSTRCH, YSTRCH, ROTANG;
        int  recordLen, i;
        try {
            pos = hFileW.getFilePointer(); 
            cbPrevPos=0;
            // placeholder for the record length, patched once the record is written
            EndianFormat.writeInt(hFileW,(int)cbPrevPos);
            
            // Same red/blue swap as reading, so a read-then-write round trip keeps the color.
            int currentColor = ((lineColor << 16) & 0x00FF0000) + (lineColor & 0x0000FF00) +  ((lineColor >> 16) & 0x000000FF);
            EndianFormat.writeInt(hFileW, currentColor);

            logger.debug("WriteToFile(hFile): lineWidth=" + lineWidth + " , lineType= " + lineType + " ,lineMode= " + lineMode);
            EndianFormat.writeInt(hFileW, lineWidth);
            EndianFormat.writeInt(hFileW, lineType);
            EndianFormat.writeInt(hFileW, lineMode);
            
            // Stretch 1,1 and rotation 0 are written, so the points below carry all of the stored
            // geometry.
            XSTRCH = 1;
            YSTRCH = 1;
            
            
            EndianFormat.writeDouble(hFileW,XSTRCH);
            EndianFormat.writeDouble(hFileW,YSTRCH);
            
            ROTANG = 0;
            EndianFormat.writeDouble(hFileW,ROTANG);
            
            EndianFormat.writeInt(hFileW,numVectors);         
            logger.debug("WriteToFile(hFile): numVectors= " + numVectors);
            if (numVectors > 0) {
                for (i = 0; i < numVectors; i++) {
                    plVector = (PLVector)this.plVArray.get(i);
                    // Absolute point = relative point + moveOffset + moveDeltaPT, truncated to
                    // int.
                    EndianFormat.writeInt(hFileW,(int)(plVector.sPTd.x + this.moveOffset.x + this.moveDeltaPT.x));
                    EndianFormat.writeInt(hFileW,(int)(plVector.sPTd.y + this.moveOffset.y + this.moveDeltaPT.y));
                    EndianFormat.writeInt(hFileW,(int)(plVector.ePTd.x + this.moveOffset.x + this.moveDeltaPT.x));
                    EndianFormat.writeInt(hFileW,(int)(plVector.ePTd.y + this.moveOffset.y + this.moveDeltaPT.y));
                }
            }
            
            savePos = hFileW.getFilePointer();
            hFileW.seek(pos);
            
            // Length counts bytes after the length field: a record starting at 100 and ending at
            // 180 gives 180 - (100 + 4) = 76.
            recordLen = (int)(savePos - (pos + 4));        
            EndianFormat.writeInt(hFileW,recordLen);
            
            // Returns to the record's end so the next record is written after it.
            hFileW.seek(savePos);
        } catch (Exception e) {
            try {
                // On failure the pointer goes back to the record start and an error dialog is
                // shown, with the modal-dialog flag set while it is open.
                hFileW.seek(pos);
                logger.error("WriteToFile(hFile): Exception is: ",e);
                Constants.interwrite.isAnyModalDialogVisible = true;        
                JOptionPane.showMessageDialog(Constants.interwrite.currentWindow,res.getString("LineEntity"),res.getString("ExceptionWriting"),JOptionPane.ERROR_MESSAGE);        
                Constants.interwrite.isAnyModalDialogVisible = false;
            } catch (Exception e1) {
                logger.error("WriteToFile(hFile): Exception is: ",e1);
            }
        }
        return (true);
        
    }
    
    public final Rectangle RotateBoundaries() {
        return new Rectangle();
    }
    /**
     * Returns pixel bounds of the non-erased segments; withStretch applies tScalePT, otherwise
     * scrollOffset is added, and moveDeltaPT is added in both cases.
     */
    public final Rectangle CalculateBoundaries(boolean withStretch) {
        PLVector tmpVec;
        Point2D.Double vecSU;
        Point2D.Double vecEU;
        
        double minX, minY, maxX, maxY;
        int vCnt = 0;
        
        Rectangle sRect = new Rectangle();
        
        // Sentinels: the minimum never exceeds 99999 and the maximum never goes below -1, whatever
        // the coordinates.
        minX = minY = 99999;
        maxX = maxY = -1;

        if (plVArray.size() > 0){
            tmpVec = null;            
            
            int i = 0;
            for (i = 0; i < this.plVArray.size(); i++) {
                tmpVec = (PLVector)this.plVArray.get(i);
                
                vecSU = new Point2D.Double(0,0);
                vecEU = new Point2D.Double(0,0);
                
                if (!tmpVec.isErased){
                    if (withStretch){
                        vecSU.x = tmpVec.sPTd.x * this.tScalePT.x;
                        vecSU.y = tmpVec.sPTd.y * this.tScalePT.y;
                        
                        vecEU.x = tmpVec.ePTd.x * this.tScalePT.x ;
                        vecEU.y = tmpVec.ePTd.y * this.tScalePT.y;
                    }
                    else{
                        vecSU.x = tmpVec.sPTd.x + scrollOffset.x;                        
                        vecSU.y = tmpVec.sPTd.y + scrollOffset.y;
                        
                        vecEU.x = tmpVec.ePTd.x + scrollOffset.x;
                        vecEU.y = tmpVec.ePTd.y + scrollOffset.y;
                        
                    }
                    minX = vecSU.x < minX ? vecSU.x : minX;
                    minY = vecSU.y < minY ? vecSU.y : minY;
                    minX = vecEU.x < minX ? vecEU.x : minX;
                    minY = vecEU.y < minY ? vecEU.y : minY;
                    
                    maxX = vecSU.x > maxX ? vecSU.x : maxX;
                    maxY = vecSU.y > maxY ? vecSU.y : maxY;
                    maxX = vecEU.x > maxX ? vecEU.x : maxX;
                    maxY = vecEU.y > maxY ? vecEU.y : maxY;                    
                    vCnt++;
                }
            }            
        }        
        // With no counted segment the line is flagged erased and an empty rectangle at (0,0) is
        // returned.
        if (vCnt <= 0){            
            this.isErased = true;
        } else {        
            double minXd = minX + moveDeltaPT.x;
            double minYd = minY + moveDeltaPT.y;
            double maxXd = maxX + moveDeltaPT.x;
            double maxYd = maxY + moveDeltaPT.y;
            // The low side is floored and the high side ceiled: min 10.4 and max 20.2 give x 10
            // and width 21 - 10 = 11.
            int width = Math.abs((int)Math.ceil(maxXd) - (int)Math.floor(minXd));
            int height = Math.abs((int)Math.ceil(maxYd) - (int)Math.floor(minYd));
            sRect.setBounds((int)Math.floor(minXd),(int)Math.floor(minYd),width,height);
            
        }
        logger.debug("CalculateBoundaries(withStretch): sRect= " + sRect);        
        return(sRect);
    }
    /**
     * Rebuilds lineBR from orgBR: shift by moveOffset, stretch width and height by tScalePT with
     * truncation, then grow by lineWidth on every side; orgBR (10,20,30,40), moveOffset (5,0),
     * stretch (2,1) and width 3 give (12,17,66,46).
     */
    public final void MoveBR() {
        Rectangle deltaRnu = new Rectangle(orgBR);
                
        deltaRnu.x += this.moveOffset.x;
        deltaRnu.y += this.moveOffset.y;
        deltaRnu.width =  (int)(deltaRnu.width * this.tScalePT.x);
        deltaRnu.height =  (int)(deltaRnu.height * this.tScalePT.y);
        
        
        deltaRnu.grow(this.lineWidth,this.lineWidth);        
        lineBR.setBounds(deltaRnu);   
        
        logger.debug("MoveBR(): lineBR= " + lineBR);
    }
    public final Point getRotateAbout() {
        return this.rotateAbout;
    }
    public final double getRotation() {
        return this.rotation;
    }
    public final void setRotation(double r) {
        this.rotation = r;
    }
    public final void setRotateAbout(Point r) {
        this.rotateAbout = r;
    }
}

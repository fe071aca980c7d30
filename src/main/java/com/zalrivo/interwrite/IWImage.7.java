package com.zalrivo.interwrite;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Holds the entities read for one image, one list per kind, and fills layer.dlArray with
 * DisplayList entries that point into them. An entry's eType picks the list and its ptr is the
 * index in that list: 301 goes to getPLines(), 302 to _pText, 303 to _pLine, 306 to _pBitmap, 307
 * to _pGroup, 312 to _pShape and 315 to _pHiliter. layer and the lists start null and must be set
 * before a read method runs. Otherwise the first add fails and the read returns false.
 */
public final class IWImage {
    public IWLayer     layer=null;
    public ArrayList<IWLine>    _pLine=null;    // IWLine...
    public ArrayList<IWText>    _pText=null;    // IWText...
    public ArrayList<IWShape>   _pShape=null;   // IWShape...
    public ArrayList<IWHiliter> _pHiliter=null; // IWHilite
    public ArrayList<IWBitmap>  _pBitmap=null;  // IWBitmap
    public ArrayList<IWGroup>   _pGroup=null;   // IWGroup
    /**
     * Static, so one field is shared by every IWImage. Each loop pass assigns a new DisplayList to
     * it before filling it in, and layer.dlArray keeps that object. Reusing one instance across
     * passes would make every entry carry the last eType and ptr.
     */
    private static DisplayList dList;
    private static final Logger logger = Logger.getLogger(IWImage.class);



    /**
     * Reads count entity records, each starting with an int entity type, and passes version on to
     * the per-entity readers. Returns true when every record was read or skipped. A count of zero
     * or less reads nothing and returns true. On the first failure it logs, shows an error dialog
     * naming the current file and returns false. Entities added before the failure stay in the
     * lists and in layer.dlArray. Unlike the other two readers, an unreadable text entity is
     * skipped here and does not end the read.
     */
    private final boolean readV401Entities(int count, int version, int prsqParam, RandomAccessFile iFile) throws IOException {
        try {

            for (int i=0; i<count; i++) {

                dList = new DisplayList();

                long    p, pPrev;
                int     len, entityType;

                p = 0;
                pPrev = 0;
                entityType  = EndianFormat.readInt(iFile);
                p           = iFile.getFilePointer();

                switch(entityType) {

                    // The reader's flags decide which list a polyline record lands in. The entry's
                    // eType follows that list, not the record type.
                    case 301:
                        {
                            IWPolyline plt = new IWPolyline();
                            plt.setMCPolyline(false);
                            if (plt.ReadFromFile(iFile, version) == false) {
                                plt = null;
                                throw  new IWGWBException(301);
                            }

                            // A rect-shaped polyline stores only its iwShape, in _pShape, under
                            // eType 312.
                            if (plt.isShapeOfRect) {
                                // it is a DL_RECT.
                                plt.isShapeOfRect = false;
                                _pShape.add(plt.iwShape);
                                // Map it to entity's DL.
                                dList.eType = 312 ;
                                // ptr is taken after the add, so it is the new element's index.
                                // With 3 shapes already present, size() becomes 4 and ptr is 3.
                                dList.ptr = _pShape.size() - 1;
                                layer.dlArray.add(dList);

                            }
                            else if (plt.plMode == 102) {
                                // it is a hilit_line.
                                IWHiliter hil = new IWHiliter();
                                // Highlighter lines are wrapped in an IWHiliter built from the
                                // polyline, tagged with hiliterType 132 and entityType 99, and
                                // listed under eType 315.
                                hil.iwp       = new IWPolyline(plt);
                                hil.iwp.hiliterType = 132;
                                hil.entityType= 99;
                                _pHiliter.add(hil );
                                dList.eType = 315 ;
                                dList.ptr = _pHiliter.size() - 1;
                                layer.dlArray.add(dList);
                            }
                            else {
                                getPLines().add(plt);
                                // Map it to entity's DL.
                                dList.eType = entityType ;
                                dList.ptr = getPLines().size() - 1;
                                layer.dlArray.add(dList);
                            }
                        }
                        break;

                    case 302:
                        {
                            IWText text = new IWText();
                            long    position=0;
                            try {
                                // Text records carry an int byte length after the type. position
                                // is where the body starts, so a well-formed body ends exactly at
                                // position+len.
                                len = EndianFormat.readInt(iFile);
                                position = pPrev = iFile.getFilePointer();
                            }
                            catch(Exception e) {
                                logger.error("Exception e = " + e);
                                throw  new IWGWBException(302);
                            }
                            boolean result = text.ReadFromFile(iFile, version);
                            pPrev = iFile.getFilePointer();
                            // A failed read, or one that used a different number of bytes than
                            // len, is treated as unreadable. For example, len 40 from position
                            // 1000 with the reader stopping at 1032 is a mismatch, and the seek to
                            // 1040 puts the file at the next record.
                            if (result==false || len != pPrev-position) {
                                // Skip a text entity that cannot be read.
                                iFile.seek(position+len);
                                text = null;
                                // This break leaves only the switch, so the loop goes on with the
                                // next record and makes no display entry for this one.
                                break;
                            }

                            _pText.add(text);
                            // Map it to entity's DL.
                            dList.eType = entityType ;
                            dList.ptr = _pText.size() - 1;
                            layer.dlArray.add(dList);

                        }
                        break;

                    case 303:
                        {
                            IWLine line= new IWLine();
                            boolean result = false;
                            // Lines are only read for versions 401 and up, and 360.
                            if ((version >= 401) ||  (version == 360) )
                            result = line.ReadFromFile(iFile, version);
                            // If the version is neither 401 and up nor 360, the line is never
                            // read, result stays false and the whole read fails with 303.
                            if (result == false) {
                                line = null;
                                throw  new IWGWBException(303);
                            }

                            _pLine.add(line);
                            // Map it to entity's DL.
                            dList.eType = entityType;
                            dList.ptr = _pLine.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        break;

                    case 304:
                        {
                            IWShape shape = new IWShape();
                            boolean result = shape.ReadRectEntityFromFile(iFile, version);
                            // The failure code follows the kind the reader detected: 315 if it
                            // flagged a highlighter rectangle, otherwise 312. These match the
                            // eType the entry would have had.
                            if (result == false) {
                                if (shape.isHiliterRect) {
                                    throw new IWGWBException(315);
                                }
                                else
                                    throw new IWGWBException(312);
                            }
                            else {  // succeed.
                                // Highlighter rectangles go to _pHiliter as an IWHiliter holding
                                // an IWShape built from this one, with entityType 120. The flag is
                                // cleared before that IWShape is built.
                                if (shape.isHiliterRect) {
                                    shape.isHiliterRect = false;
                                    IWHiliter hil = new IWHiliter();
                                    hil.iws        = new IWShape(shape);
                                    hil.iws.entityType = 120;
                                    hil.entityType = 120;
                                    _pHiliter.add(hil);
                                    dList.eType = 315;
                                    dList.ptr = _pHiliter.size() - 1;
                                    layer.dlArray.add(dList);
                                } else {
                                    _pShape.add(shape);
                                    // Map it to entity's DL.
                                    dList.eType = 312 ;
                                    dList.ptr = _pShape.size() - 1;
                                    layer.dlArray.add(dList);
                                }
                            }
                        }
                        break;

                    case 305:
                        {
                            IWShape shape = new IWShape();
                            boolean result = shape.ReadEllipseEntityFromFile(iFile, version);
                            if (result == false) {
                                if (shape.isHiliterEllipse) {
                                    throw new IWGWBException(315);
                                }
                                else
                                    throw new IWGWBException(312);
                            }
                            else {  // succeed.
                                // Same split as for rectangles, with entityType 121 for
                                // highlighter ellipses.
                                if (shape.isHiliterEllipse) {
                                    shape.isHiliterEllipse = false;
                                    IWHiliter hil = new IWHiliter();
                                    hil.iws        = new IWShape(shape);
                                    hil.iws.entityType = 121;
                                    hil.entityType = 121;
                                    _pHiliter.add(hil);
                                    dList.eType = 315 ;
                                    dList.ptr = _pHiliter.size() - 1;
                                    layer.dlArray.add(dList);
                                } else {
                                    _pShape.add(shape);
                                    // Map it to entity's DL.
                                    dList.eType = 312 ;
                                    dList.ptr = _pShape.size() - 1;
                                    layer.dlArray.add(dList);
                                }
                            }
                        }
                        break;

                    case 306:
                        {
                            IWBitmap bitmap = new IWBitmap();
                            if (bitmap.ReadFromFile(iFile, version) == false) {
                             bitmap = null;
                                throw new IWGWBException(306);
                            }
                            _pBitmap.add(bitmap);
                            // Map it to entity's DL.
                            dList.eType = entityType ;
                            dList.ptr = _pBitmap.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        break;
                    case 307:
                        {
                            IWGroup group = new IWGroup();
                            if (group.ReadFromFile(iFile, version) == false) {
                                group = null;
                                throw  new IWGWBException(307);
                            }

                            _pGroup.add(group);
                            // Map it to entity's DL.
                            dList.eType = entityType ;
                            dList.ptr = _pGroup.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        break;
                    case 310:
                        {
                            // PRSQ records go to readPRSQEntity, with prsqParam, only for version
                            // 407 and up or 360. For any other version the record is skipped by
                            // its int length prefix. This case itself adds no display entry either
                            // way.
                            if ( version>=407 || version==360 ){
                                if( readPRSQEntity( iFile, prsqParam, version )==false ){
                                    throw new IWGWBException( 310 );
                                }

                            }
                            else{
                                len = EndianFormat.readInt( iFile );
                                p = iFile.getFilePointer();
                                // The length counts the bytes after the length field. For example,
                                // len 24 read with the pointer then at 500 moves it to 524.
                                iFile.seek( p + len );
                            }

                        }
                        break;

                    case 308:
                        {
                            IWPolyline plt = new IWPolyline();
                            plt.setMCPolyline(true);
                            if (plt.ReadFromFile(iFile, version) == false) {
                                plt = null;
                                throw  new IWGWBException(308);
                            }
                            // MC polylines share the polyline array.
                            getPLines().add(plt);
                            // Recorded as 301, not 308, so the entry points into getPLines() like
                            // a plain polyline.
                            dList.eType = 301 ;
                            dList.ptr = getPLines().size() - 1;
                            layer.dlArray.add(dList);

                        }
                        break;

                    default:
                        // Types that isUnSupportedEntity accepts are skipped by their length
                        // prefix. Any other unknown type fails the whole read with 1001.
                        if( isUnSupportedEntity( entityType ) ){
                            len = EndianFormat.readInt(iFile);
                            p   = iFile.getFilePointer();
                            iFile.seek( p+len );
                        }
                        else{
                            throw new IWGWBException( 1001 );
                        }
                }

            }
        }
        catch (IWGWBException ex){
            // The exception carries the failing entity's code. The file name is attached before
            // the dialog is shown.
            logger.error("ReadV501FromFile(): IWGWBException is: ", ex);
            ex.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex.showMsgDialog();

            return false;
        }
        catch (Exception ex){
            logger.error("ReadV501FromFile(): Exception is: ", ex);
            // Any other exception, such as an IOException from the file or a NullPointerException
            // from an unset list, is reported through a default IWGWBException.
            IWGWBException gwbEx = new IWGWBException();
            gwbEx.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            gwbEx.showMsgDialog();
            return false;
        }

        return true;

    }

    /**
     * Same record format, failure handling and entity dispatch as readV401Entities, with these
     * differences: lines are read for every version, a bad text entity ends the read with 302, and
     * there is no 310 case.
     */
    private final boolean readV310Entities(int count, int version, int prsqParam, RandomAccessFile iFile) throws IOException {
        try {

            int     len=0;
            long    pPrev = 0;

            for (int i=0; i<count; i++) {

                dList = new DisplayList();

                int     entityType;

                entityType  = EndianFormat.readInt(iFile);

                switch(entityType) {

                    case 301:
                        {
                            IWPolyline plt = new IWPolyline();
                            plt.setMCPolyline(false);
                            if (plt.ReadFromFile(iFile, version) == false) {
                                plt = null;
                                throw  new IWGWBException(301);
                            }

                            // Same three-way split as in readV401Entities: rectangle to _pShape,
                            // mode 102 to _pHiliter, otherwise polyline list.
                            if (plt.isShapeOfRect) {
                                // it is a DL_RECT.
                                plt.isShapeOfRect = false;
                                _pShape.add(plt.iwShape);
                                // Map it to entity's DL.
                                dList.eType = 312 ;
                                dList.ptr = _pShape.size() - 1;
                                layer.dlArray.add(dList);

                            }
                            else if (plt.plMode == 102) {
                                // it is a hilit_line.
                                IWHiliter hil = new IWHiliter();
                                hil.iwp       = new IWPolyline(plt);
                                hil.iwp.hiliterType = 132;
                                hil.entityType= 99;
                                _pHiliter.add(hil );
                                dList.eType = 315 ;
                                dList.ptr = _pHiliter.size() - 1;
                                layer.dlArray.add(dList);
                            }
                            else {
                                getPLines().add(plt);
                                // Map it to entity's DL.
                                dList.eType = entityType ;
                                dList.ptr = getPLines().size() - 1;
                                layer.dlArray.add(dList);
                            }
                        }
                        break;

                    case 302:
                        {
                            IWText text = new IWText();
                            long    position=0;
                            try {
                                len = EndianFormat.readInt(iFile);
                                position = pPrev = iFile.getFilePointer();
                            }
                            catch(Exception e) {
                                logger.error("Exception e = " + e);
                                throw  new IWGWBException(302);
                            }
                            boolean result = text.ReadFromFile(iFile, version);
                            pPrev = iFile.getFilePointer();
                            if (result==false || len != pPrev-position) {
                                iFile.seek(position+len);
                                text = null;
                                // Here a bad text entity stops the whole read with 302, where
                                // readV401Entities skips it.
                                throw  new IWGWBException(302);
                            }

                            _pText.add(text);
                            // Map it to entity's DL.
                            dList.eType = entityType ;
                            dList.ptr = _pText.size() - 1;
                            layer.dlArray.add(dList);

                        }
                        break;

                    case 303:
                        {
                            IWLine line= new IWLine();
                            // There is no version gate here, so every line record is passed to the
                            // reader.
                            boolean result = line.ReadFromFile(iFile, version);
                            if (result == false) {
                                line = null;
                                throw  new IWGWBException(303);
                            }

                            _pLine.add(line);
                            // Map it to entity's DL.
                            dList.eType = entityType;
                            dList.ptr = _pLine.size() - 1;
                            layer.dlArray.add(dList);

                        }
                        break;

                    case 304:
                        {
                            IWShape shape = new IWShape();
                            boolean result = shape.ReadRectEntityFromFile(iFile, version);
                            if (result == false) {
                                if (shape.isHiliterRect) {
                                    throw new IWGWBException(315);
                                }
                                else
                                    throw new IWGWBException(312);
                            }
                            else {  // succeed.
                                if (shape.isHiliterRect) {
                                    shape.isHiliterRect = false;
                                    IWHiliter hil = new IWHiliter();
                                    hil.iws        = new IWShape(shape);
                                    hil.iws.entityType = 120;
                                    hil.entityType = 120;
                                    _pHiliter.add(hil);
                                    dList.eType = 315 ;
                                    dList.ptr = _pHiliter.size() - 1;
                                    layer.dlArray.add(dList);
                                } else {
                                    _pShape.add(shape);
                                    // Map it to entity's DL.
                                    dList.eType = 312 ;
                                    dList.ptr = _pShape.size() - 1;
                                    layer.dlArray.add(dList);
                                }
                            }
                        }
                        break;

                    case 305:
                        {
                            IWShape shape = new IWShape();
                            boolean result = shape.ReadEllipseEntityFromFile(iFile, version);
                            if (result == false) {
                                if (shape.isHiliterEllipse) {
                                    throw new IWGWBException(315);
                                }
                                else
                                    throw new IWGWBException(312);
                            }
                            else {  // succeed.
                                if (shape.isHiliterEllipse) {
                                    shape.isHiliterEllipse = false;
                                    IWHiliter hil = new IWHiliter();
                                    hil.iws        = new IWShape(shape);
                                    hil.iws.entityType = 121;
                                    hil.entityType = 121;
                                    _pHiliter.add(hil);
                                    dList.eType = 315 ;
                                    dList.ptr = _pHiliter.size() - 1;
                                    layer.dlArray.add(dList);
                                } else {
                                    _pShape.add(shape);
                                    // Map it to entity's DL.
                                    dList.eType = 312 ;
                                    dList.ptr = _pShape.size() - 1;
                                    layer.dlArray.add(dList);
                                }
                            }
                        }
                        break;

                    case 306:
                        {
                            IWBitmap bitmap = new IWBitmap();
                            if (bitmap.ReadFromFile(iFile, version) == false) {
                             bitmap = null;
                                throw new IWGWBException(306);
                            }
                            _pBitmap.add(bitmap);
                            // Map it to entity's DL.
                            dList.eType = entityType ;
                            dList.ptr = _pBitmap.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        break;
                    case 307:
                        {
                            IWGroup group = new IWGroup();
                            if (group.ReadFromFile(iFile, version) == false) {
                                group = null;
                                throw  new IWGWBException(307);
                            }

                            _pGroup.add(group);
                            // Map it to entity's DL.
                            dList.eType = entityType ;
                            dList.ptr = _pGroup.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        break;

                    case 308:
                        {
                            IWPolyline plt = new IWPolyline();
                            plt.setMCPolyline(true);
                            if (plt.ReadFromFile(iFile, version) == false) {
                                plt = null;
                                throw  new IWGWBException(308);
                            }
                            // MC polylines share the polyline array.
                            getPLines().add(plt);
                            dList.eType = 301 ;
                            dList.ptr = getPLines().size() - 1;
                            layer.dlArray.add(dList);

                        }
                        break;

                    default:
                        // A 310 record also lands here. It is skipped if isUnSupportedEntity
                        // accepts it, otherwise the read fails with 1001.
                        if( isUnSupportedEntity( entityType ) ){
                            len = EndianFormat.readInt(iFile);
                            long p   = iFile.getFilePointer();
                            iFile.seek( p+len );
                        }
                        else{
                            throw new IWGWBException( 1001 );
                        }
                }

            }
        }
        catch (IWGWBException ex){
            logger.error("readV310Entities(): IWGWBException is: ", ex);
            ex.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex.showMsgDialog();

            return false;
        }
        catch (Exception ex){
            logger.error("readV310Entities(): Exception is: ", ex);
            IWGWBException gwbEx = new IWGWBException();
            gwbEx.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            gwbEx.showMsgDialog();
            return false;
        }

        return true;

    }

    /**
     * Reads count records without a version argument. The per-entity readers get fixed values
     * instead: 39 for most, 309 for rectangles and ellipses. There are no cases for 303, 308 or
     * 310, so those types reach the default branch. Failure handling matches readV401Entities.
     */
    private final boolean readV309Entities(int count, RandomAccessFile iFile) throws IOException {
        try {

            int     len=0, entityType;
            long    pPrev = 0;

            for (int i=0; i<count; i++) {

                dList = new DisplayList();

                entityType  = EndianFormat.readInt(iFile);

                switch(entityType) {

                    case 301:
                        {
                            IWPolyline plt = new IWPolyline();
                            // A failed polyline read reports 312 or 315 when the reader had
                            // already flagged it as a rectangle or as mode 102, and 301 otherwise.
                            if (plt.ReadFromFile(iFile, 39) ==false) {
                                if (plt.isShapeOfRect) {
                                    throw new IWGWBException(312);
                                }
                                else if (plt.plMode == 102) {
                                    throw new IWGWBException(315);
                                }
                                else {
                                    throw  new IWGWBException(301);
                                }
                            }

                            if (plt.isShapeOfRect) {
                                // it is a DL_RECT.
                                plt.isShapeOfRect = false;
                                _pShape.add(plt.iwShape);
                                // Map it to entity's DL.
                                dList.eType = 312 ;
                                dList.ptr = _pShape.size() - 1;
                                layer.dlArray.add(dList);

                            }
                            else if (plt.plMode == 102) {
                                // it is a hilit_line.
                                IWHiliter hil = new IWHiliter();
                                hil.iwp       = new IWPolyline(plt);
                                hil.iwp.hiliterType = 132;
                                hil.entityType= 99;
                                _pHiliter.add(hil );
                                dList.eType = 315 ;
                                dList.ptr = _pHiliter.size() - 1;
                                layer.dlArray.add(dList);
                            }
                            else {
                                getPLines().add(plt);
                                // Map it to entity's DL.
                                dList.eType = entityType ;
                                dList.ptr = getPLines().size() - 1;
                                layer.dlArray.add(dList);
                            }
                        }
                        break;

                    case 302:
                        {
                            IWText text = new IWText();
                            long    position=0;
                            try {
                                len = EndianFormat.readInt(iFile);
                                position = pPrev = iFile.getFilePointer();
                            }
                            catch(Exception e) {
                                logger.error("Exception e = " + e);
                                throw  new IWGWBException(302);
                            }
                            boolean result = text.ReadFromFile(iFile, 39);
                            pPrev = iFile.getFilePointer();
                            if (result==false || len != pPrev-position) {
                                iFile.seek(position+len);
                                text = null;
                                throw  new IWGWBException(302);
                            }

                            _pText.add(text);
                            // Map it to entity's DL.
                            dList.eType = entityType ;
                            dList.ptr = _pText.size() - 1;
                            layer.dlArray.add(dList);

                        }
                        break;

                    case 304:
                        {
                            IWShape shape = new IWShape();
                            boolean result = shape.ReadRectEntityFromFile(iFile, 309);
                            if (result == false) {
                                if (shape.isHiliterRect) {
                                    throw new IWGWBException(315);
                                }
                                else
                                    throw new IWGWBException(312);
                            }
                            else {  // succeed.
                                if (shape.isHiliterRect) {
                                    shape.isHiliterRect = false;
                                    IWHiliter hil = new IWHiliter();
                                    hil.iws        = new IWShape(shape);
                                    hil.iws.entityType = 120;
                                    hil.entityType = 120;
                                    _pHiliter.add(hil);
                                    dList.eType = 315 ;
                                    dList.ptr = _pHiliter.size() - 1;
                                    layer.dlArray.add(dList);
                                } else {
                                    _pShape.add(shape);
                                    // Map it to entity's DL.
                                    dList.eType = 312 ;
                                    dList.ptr = _pShape.size() - 1;
                                    layer.dlArray.add(dList);
                                }
                            }
                        }
                        break;

                    case 305:
                        {
                            IWShape shape = new IWShape();
                            boolean result = shape.ReadEllipseEntityFromFile(iFile, 309);
                            if (result == false) {
                                if (shape.isHiliterEllipse) {
                                    throw new IWGWBException(315);
                                }
                                else
                                    throw new IWGWBException(312);
                            }
                            else {  // succeed.
                                if (shape.isHiliterEllipse) {
                                    shape.isHiliterEllipse = false;
                                    IWHiliter hil = new IWHiliter();
                                    hil.iws        = new IWShape(shape);
                                    hil.iws.entityType = 121;
                                    hil.entityType = 121;
                                    _pHiliter.add(hil);
                                    dList.eType = 315 ;
                                    dList.ptr = _pHiliter.size() - 1;
                                    layer.dlArray.add(dList);
                                } else {
                                    _pShape.add(shape);
                                    // Map it to entity's DL.
                                    dList.eType = 312 ;
                                    dList.ptr = _pShape.size() - 1;
                                    layer.dlArray.add(dList);
                                }
                            }
                        }
                        break;

                    case 306:
                        {
                            IWBitmap bitmap = new IWBitmap();
                            if (bitmap.ReadFromFile(iFile, 39) == false) {
                             bitmap = null;
                                throw new IWGWBException(306);
                            }
                            _pBitmap.add(bitmap);
                            // Map it to entity's DL.
                            dList.eType = entityType ;
                            dList.ptr = _pBitmap.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        break;
                    case 307:
                        {
                            IWGroup group = new IWGroup();
                            if (group.ReadFromFile(iFile, 39) == false) {
                                group = null;
                                throw  new IWGWBException(307);
                            }

                            _pGroup.add(group);
                            // Map it to entity's DL.
                            dList.eType = entityType ;
                            dList.ptr = _pGroup.size() - 1;
                            layer.dlArray.add(dList);
                        }
                        break;
                    default:
                        // Also covers 303, 308 and 310 in this reader. They are skipped if
                        // isUnSupportedEntity accepts them, otherwise the read fails with 1001.
                        if( isUnSupportedEntity( entityType ) ){
                            len = EndianFormat.readInt(iFile);
                            long p   = iFile.getFilePointer();
                            iFile.seek( p+len );
                        }
                        else{
                            throw new IWGWBException( 1001 );
                        }
                }

            }
        }
        catch (IWGWBException ex){
            logger.error("readV309Entities(): IWGWBException is: ", ex);
            ex.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex.showMsgDialog();

            return false;
        }
        catch (Exception ex){
            logger.error("readV309Entities(): Exception is: ", ex);
            IWGWBException gwbEx = new IWGWBException();
            gwbEx.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            gwbEx.showMsgDialog();
            return false;
        }

        return true;

    }

}

package com.zalrivo.interwrite;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * One image's entities are kept in per-type lists, and layer.dlArray records their drawing order.
 * Each DisplayList entry pairs an eType with ptr, an index into the list that eType selects.
 */
public final class IWImage
{
    private static final Logger logger;
    public ArrayList<IWText> _pText = null;
    public ArrayList<IWShape> _pShape = null;
    public ArrayList<IWHiliter> _pHiliter = null;
    public ArrayList<IWGroup> _pGroup = null;
    public ArrayList<IWBitmap> _pBitmap = null;
    /**
     * Shared by every IWImage; each loop pass replaces it with a new DisplayList before use,
     * because the same object is then added to layer.dlArray and reusing one would make every
     * entry alias the last entity.
     */
    private static DisplayList dList = null;
    public IWLayer layer = null;
    int pageBackGroundColor;
    int calendarPageType = 1;
    int calendarPageLineColor;
    int calendarPageTextColor;
    boolean calendarPageStartOnMonday = true;
    int calendarPage_Month;
    int calendarPage_Year;
    /**
     * Seven slots, preset to 1 through 7 until updateCalendarPageWeekInfo overwrites them by
     * index.
     */
    int[] calendarPage_Week = new int[] { 1, 2, 3, 4, 5, 6, 7 };
    
    /**
     * Packs each entry as (nweek << 16) | (day & 0xFFFF). Example: weeks[i] = 3, nweek = 2 gives
     * 0x00020003. weeks may hold at most 7 entries, the size of calendarPage_Week; any extra entry
     * throws.
     */
    public void updateCalendarPageWeekInfo(final int[] weeks, final int nweek) {
        // low 16 bits hold the day entry, high 16 bits the week number
        for (int size = weeks.length, i = 0; i < size; ++i) {
            this.calendarPage_Week[i] = ((weeks[i] & 0xFFFF) | (nweek << 16 & 0xFFFF0000));
        }
    }
    
    /**
     * month arrives zero-based and is stored one-based. Example: 0 is stored as 1, and 11 as 12.
     * bkgdColor sets the page background field, which is not limited to calendar pages.
     */
    public void updateCalendarProperties(final int pageType, final int bkgdColor, final int lineColor, final int textColor, final boolean startOnMonday, final int month, final int year) {
        this.calendarPageType = pageType;
        this.pageBackGroundColor = bkgdColor;
        this.calendarPageLineColor = lineColor;
        this.calendarPageTextColor = textColor;
        this.calendarPageStartOnMonday = startOnMonday;
        this.calendarPage_Month = month + 1;
        this.calendarPage_Year = year;
    }
    
    // Entity types that are skipped over when they are not handled explicitly.
    private final boolean isUnSupportedEntity(final int eType) {
        return eType == 309 || eType == 316 || eType == 317 || eType == 313 || eType == 311 || eType == 312;
    }
    
    /**
     * Reads nEntities records, each starting with a 4-byte entity type. Precondition: layer and
     * the _p lists must be non-null. Otherwise the first add throws, and the generic catch reports
     * it as a read failure. Returns false on the first bad record, and entities added before it
     * stay in the lists and dlArray.
     */
    private final boolean readV516Entities(final int nEntities, final int version, final int slide, final RandomAccessFile file) throws IOException {
        try {
            long position = 0L;
            for (int i = 0; i < nEntities; ++i) {
                // Must stay the first step of each pass: a skipped or dropped entity leaves this
                // fresh entry unused, so no stale eType or ptr is ever added twice.
                IWImage.dList = new DisplayList();
                final int eType = EndianFormat.readInt(file);
                switch (eType) {
                    case 301: {
                        final IWPolyline polyline = new IWPolyline();
                        polyline.isLineMode(false);
                        polyline.setHLPolyline(false);
                        polyline.setMCPolyline(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(301);
                        }
                        this.getPLines().add(polyline);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this.getPLines().size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 303: {
                        final IWPolyline polyline = new IWPolyline();
                        polyline.isLineMode(true);
                        polyline.setHLPolyline(false);
                        polyline.setMCPolyline(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(303);
                        }
                        this.getPLines().add(polyline);
                        // Recorded as 301 rather than 303 because the polyline is stored in the
                        // polyline list, so ptr must be read against that list.
                        IWImage.dList.eType = 301;
                        IWImage.dList.ptr = this.getPLines().size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 308: {
                        final IWPolyline polyline = new IWPolyline();
                        polyline.setHLPolyline(false);
                        polyline.setMCPolyline(true);
                        polyline.isLineMode(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(308);
                        }
                        this.getPLines().add(polyline);
                        // Recorded as 301 because ptr indexes the polyline list, like lines and
                        // plain polylines.
                        IWImage.dList.eType = 301;
                        IWImage.dList.ptr = this.getPLines().size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 315: {
                        final IWHiliter hiliter = new IWHiliter();
                        final IWPolyline polyline = new IWPolyline();
                        polyline.setHLPolyline(true);
                        polyline.setMCPolyline(false);
                        polyline.isLineMode(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(315);
                        }
                        hiliter.getAttributes(polyline);
                        this._pHiliter.add(hiliter);
                        // ptr indexes _pHiliter, not the polyline list; only the hiliter built
                        // from the polyline is kept.
                        IWImage.dList.eType = 315;
                        IWImage.dList.ptr = this._pHiliter.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 306: {
                        final IWBitmap pBitmap = new IWBitmap();
                        if (!pBitmap.ReadFromFile(file, version)) {
                            throw new IWGWBException(306);
                        }
                        this._pBitmap.add(pBitmap);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pBitmap.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 312: {
                        final IWShape pShape = new IWShape();
                        if (!pShape.ReadFromFile(file, version)) {
                            throw new IWGWBException(312);
                        }
                        // The shape is fully read first so the file pointer moves past it. An
                        // unsupported shape is then dropped with no display entry, but it still
                        // counts toward nEntities.
                        if (!pShape.isSupportedShape()) {
                            continue;
                        }
                        this._pShape.add(pShape);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pShape.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 302: {
                        final IWText pText = new IWText();
                        pText.setAVENTITYStatus(false);
                        long length = 0L;
                        long offset = 0L;
                        try {
                            length = EndianFormat.readInt(file);
                            // offset is taken after the length field, so the length covers only
                            // the body. Example: length 40 read with the pointer then at 200 means
                            // the text reader must leave the pointer at exactly 240.
                            offset = file.getFilePointer();
                        }
                        catch (Exception ex) {
                            IWImage.logger.error("Exception e = " + ex);
                            throw new IWGWBException(302);
                        }
                        final boolean readOK = pText.ReadFromFile(file, version);
                        final long currentOffset = file.getFilePointer();
                        // the stored length must match the bytes consumed by the text reader
                        if (!readOK || length != currentOffset - offset) {
                            throw new IWGWBException(302);
                        }
                        this._pText.add(pText);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pText.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 314: {
                        final IWText pText = new IWText();
                        pText.setAVENTITYStatus(true);
                        pText.setEntityMode(128);
                        // The length is read before the platform check so the skip below knows how
                        // far to seek. The IWText built above is discarded in that case.
                        final long length2 = EndianFormat.readInt(file);
                        // outside of Mac this entity is skipped
                        if (!Constants.MAC) {
                            file.seek(length2 + file.getFilePointer());
                            continue;
                        }
                        // Unlike 302, this body is read with no check against the stored length.
                        if (!pText.ReadFromFile(file, version)) {
                            throw new IWGWBException(314);
                        }
                        this._pText.add(pText);
                        // Stored in _pText, so the entry is recorded as 302 to make ptr index the
                        // text list.
                        IWImage.dList.eType = 302;
                        IWImage.dList.ptr = this._pText.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 310: {
                        // Only versions 407 and up, or exactly 360, parse this entity, and it adds
                        // no display entry here. Every other version skips it using its length
                        // prefix.
                        if (version >= 407 || version == 360) {
                            if (!this.readPRSQEntity501(file, slide, version)) {
                                throw new IWGWBException(310);
                            }
                            continue;
                        }
                        else {
                            // The length counts from just after the length field. Example: length
                            // 40 with the pointer then at 100 seeks to 140.
                            position = EndianFormat.readInt(file);
                            file.seek(position + file.getFilePointer());
                            continue;
                        }
                    }
                    case 307: {
                        final IWGroup pGroup = new IWGroup();
                        if (!pGroup.ReadFromFile(file, version)) {
                            throw new IWGWBException(307);
                        }
                        this._pGroup.add(pGroup);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pGroup.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    default: {
                        // Any type outside the skip list aborts the whole read with code 1001, so
                        // nothing after it is read.
                        if (!this.isUnSupportedEntity(eType)) {
                            throw new IWGWBException(1001);
                        }
                        // Skipped types must carry a 4-byte body length right after the type; the
                        // seek is relative to the pointer after that length.
                        position = EndianFormat.readInt(file);
                        file.seek(position + file.getFilePointer());
                        continue;
                    }
                }
            }
            return true;
        }
        catch (IWGWBException ex2) {
            IWImage.logger.error("readV516Entities(): IWGWBException is: ", ex2);
            // The path comes from the current window's drawing slate, not from the file argument.
            ex2.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex2.showMsgDialog();
            return false;
        }
        catch (Exception ex3) {
            IWImage.logger.error("readV516Entities(): Exception is: ", ex3);
            final IWGWBException ex4 = new IWGWBException();
            ex4.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex4.showMsgDialog();
            return false;
        }
    }
    
    /**
     * Same record handling as readV516Entities, with errors logged under this method's name.
     */
    private final boolean readV505Entities(final int nEntities, final int version, final int slide, final RandomAccessFile file) throws IOException {
        try {
            long position = 0L;
            for (int i = 0; i < nEntities; ++i) {
                IWImage.dList = new DisplayList();
                final int eType = EndianFormat.readInt(file);
                switch (eType) {
                    case 301: {
                        final IWPolyline polyline = new IWPolyline();
                        polyline.isLineMode(false);
                        polyline.setHLPolyline(false);
                        polyline.setMCPolyline(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(301);
                        }
                        this.getPLines().add(polyline);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this.getPLines().size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 303: {
                        final IWPolyline polyline = new IWPolyline();
                        // A failed check here returns false directly, skipping the error dialog
                        // used by the catch blocks.
                        if (polyline == null) {
                            return false;
                        }
                        polyline.isLineMode(true);
                        polyline.setHLPolyline(false);
                        polyline.setMCPolyline(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(303);
                        }
                        this.getPLines().add(polyline);
                        IWImage.dList.eType = 301;
                        IWImage.dList.ptr = this.getPLines().size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 308: {
                        final IWPolyline polyline = new IWPolyline();
                        polyline.setHLPolyline(false);
                        polyline.setMCPolyline(true);
                        polyline.isLineMode(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(308);
                        }
                        this.getPLines().add(polyline);
                        IWImage.dList.eType = 301;
                        IWImage.dList.ptr = this.getPLines().size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 315: {
                        final IWHiliter hiliter = new IWHiliter();
                        final IWPolyline polyline = new IWPolyline();
                        polyline.setHLPolyline(true);
                        polyline.setMCPolyline(false);
                        polyline.isLineMode(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(315);
                        }
                        hiliter.getAttributes(polyline);
                        this._pHiliter.add(hiliter);
                        IWImage.dList.eType = 315;
                        IWImage.dList.ptr = this._pHiliter.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 306: {
                        final IWBitmap pBitmap = new IWBitmap();
                        if (!pBitmap.ReadFromFile(file, version)) {
                            throw new IWGWBException(306);
                        }
                        this._pBitmap.add(pBitmap);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pBitmap.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 312: {
                        final IWShape pShape = new IWShape();
                        if (!pShape.ReadFromFile(file, version)) {
                            throw new IWGWBException(312);
                        }
                        if (!pShape.isSupportedShape()) {
                            continue;
                        }
                        this._pShape.add(pShape);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pShape.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 302: {
                        final IWText pText = new IWText();
                        pText.setAVENTITYStatus(false);
                        long length = 0L;
                        long offset = 0L;
                        try {
                            length = EndianFormat.readInt(file);
                            offset = file.getFilePointer();
                        }
                        catch (Exception ex) {
                            IWImage.logger.error("Exception e = " + ex);
                            throw new IWGWBException(302);
                        }
                        final boolean readOK = pText.ReadFromFile(file, version);
                        final long currentOffset = file.getFilePointer();
                        // the stored length must match the bytes consumed by the text reader
                        if (!readOK || length != currentOffset - offset) {
                            throw new IWGWBException(302);
                        }
                        this._pText.add(pText);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pText.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 314: {
                        final IWText pText = new IWText();
                        pText.setAVENTITYStatus(true);
                        pText.setEntityMode(128);
                        final long length2 = EndianFormat.readInt(file);
                        // outside of Mac this entity is skipped
                        if (!Constants.MAC) {
                            file.seek(length2 + file.getFilePointer());
                            continue;
                        }
                        if (!pText.ReadFromFile(file, version)) {
                            throw new IWGWBException(314);
                        }
                        this._pText.add(pText);
                        IWImage.dList.eType = 302;
                        IWImage.dList.ptr = this._pText.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 310: {
                        // Versions 407 and up, or exactly 360, parse this entity; others skip it
                        // by its length prefix.
                        if (version >= 407 || version == 360) {
                            if (!this.readPRSQEntity501(file, slide, version)) {
                                throw new IWGWBException(310);
                            }
                            continue;
                        }
                        else {
                            position = EndianFormat.readInt(file);
                            file.seek(position + file.getFilePointer());
                            continue;
                        }
                    }
                    case 307: {
                        final IWGroup pGroup = new IWGroup();
                        if (!pGroup.ReadFromFile(file, version)) {
                            throw new IWGWBException(307);
                        }
                        this._pGroup.add(pGroup);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pGroup.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    default: {
                        // Types outside the skip list end the read with code 1001.
                        if (!this.isUnSupportedEntity(eType)) {
                            throw new IWGWBException(1001);
                        }
                        position = EndianFormat.readInt(file);
                        file.seek(position + file.getFilePointer());
                        continue;
                    }
                }
            }
            return true;
        }
        catch (IWGWBException ex2) {
            IWImage.logger.error("readV505Entities(): IWGWBException is: ", ex2);
            ex2.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex2.showMsgDialog();
            return false;
        }
        catch (Exception ex3) {
            IWImage.logger.error("readV505Entities(): Exception is: ", ex3);
            final IWGWBException ex4 = new IWGWBException();
            ex4.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex4.showMsgDialog();
            return false;
        }
    }
    
    /**
     * Same record handling as readV516Entities, plus a debug log line per entity giving slide,
     * entity index and type.
     */
    private final boolean readV501Entities(final int nEntities, final int version, final int slide, final RandomAccessFile file) throws IOException {
        try {
            long position = 0L;
            for (int i = 0; i < nEntities; ++i) {
                IWImage.dList = new DisplayList();
                final int eType = EndianFormat.readInt(file);
                // Logged before the switch, so the last line logged before a failure names the
                // entity type that caused it.
                IWImage.logger.debug("ReadV501FromFile(): slide: " + slide + ", NumE = " + i + ", entityType : " + eType);
                switch (eType) {
                    case 301: {
                        final IWPolyline polyline = new IWPolyline();
                        polyline.isLineMode(false);
                        polyline.setHLPolyline(false);
                        polyline.setMCPolyline(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(301);
                        }
                        this.getPLines().add(polyline);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this.getPLines().size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 303: {
                        final IWPolyline polyline = new IWPolyline();
                        polyline.isLineMode(true);
                        polyline.setHLPolyline(false);
                        polyline.setMCPolyline(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(303);
                        }
                        this.getPLines().add(polyline);
                        IWImage.dList.eType = 301;
                        IWImage.dList.ptr = this.getPLines().size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 308: {
                        final IWPolyline polyline = new IWPolyline();
                        polyline.setHLPolyline(false);
                        polyline.setMCPolyline(true);
                        polyline.isLineMode(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(308);
                        }
                        this.getPLines().add(polyline);
                        IWImage.dList.eType = 301;
                        IWImage.dList.ptr = this.getPLines().size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 315: {
                        final IWHiliter hiliter = new IWHiliter();
                        final IWPolyline polyline = new IWPolyline();
                        polyline.setHLPolyline(true);
                        polyline.setMCPolyline(false);
                        polyline.isLineMode(false);
                        if (!polyline.ReadFromFile(file, version)) {
                            throw new IWGWBException(315);
                        }
                        hiliter.getAttributes(polyline);
                        this._pHiliter.add(hiliter);
                        IWImage.dList.eType = 315;
                        IWImage.dList.ptr = this._pHiliter.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 306: {
                        final IWBitmap pBitmap = new IWBitmap();
                        if (!pBitmap.ReadFromFile(file, version)) {
                            throw new IWGWBException(306);
                        }
                        this._pBitmap.add(pBitmap);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pBitmap.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 312: {
                        final IWShape pShape = new IWShape();
                        if (!pShape.ReadFromFile(file, version)) {
                            throw new IWGWBException(312);
                        }
                        if (!pShape.isSupportedShape()) {
                            continue;
                        }
                        this._pShape.add(pShape);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pShape.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 302: {
                        final IWText pText = new IWText();
                        pText.setAVENTITYStatus(false);
                        long length = 0L;
                        long offset = 0L;
                        try {
                            length = EndianFormat.readInt(file);
                            offset = file.getFilePointer();
                        }
                        catch (Exception ex) {
                            IWImage.logger.error("Exception e = " + ex);
                            throw new IWGWBException(302);
                        }
                        final boolean readOK = pText.ReadFromFile(file, version);
                        final long currentOffset = file.getFilePointer();
                        // the stored length must match the bytes consumed by the text reader
                        if (!readOK || length != currentOffset - offset) {
                            throw new IWGWBException(302);
                        }
                        this._pText.add(pText);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pText.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 314: {
                        final IWText pText = new IWText();
                        pText.setAVENTITYStatus(true);
                        pText.setEntityMode(128);
                        final long length2 = EndianFormat.readInt(file);
                        // outside of Mac this entity is skipped
                        if (!Constants.MAC) {
                            file.seek(length2 + file.getFilePointer());
                            continue;
                        }
                        if (!pText.ReadFromFile(file, version)) {
                            throw new IWGWBException(314);
                        }
                        this._pText.add(pText);
                        IWImage.dList.eType = 302;
                        IWImage.dList.ptr = this._pText.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    case 310: {
                        // Versions 407 and up, or exactly 360, parse this entity; others skip it
                        // by its length prefix.
                        if (version >= 407 || version == 360) {
                            if (!this.readPRSQEntity501(file, slide, version)) {
                                throw new IWGWBException(310);
                            }
                            continue;
                        }
                        else {
                            position = EndianFormat.readInt(file);
                            file.seek(position + file.getFilePointer());
                            continue;
                        }
                    }
                    case 307: {
                        final IWGroup pGroup = new IWGroup();
                        if (!pGroup.ReadFromFile(file, version)) {
                            throw new IWGWBException(307);
                        }
                        this._pGroup.add(pGroup);
                        IWImage.dList.eType = eType;
                        IWImage.dList.ptr = this._pGroup.size() - 1;
                        this.layer.dlArray.add(IWImage.dList);
                        continue;
                    }
                    default: {
                        // Types outside the skip list end the read with code 1001.
                        if (!this.isUnSupportedEntity(eType)) {
                            throw new IWGWBException(1001);
                        }
                        position = EndianFormat.readInt(file);
                        file.seek(position + file.getFilePointer());
                        continue;
                    }
                }
            }
            return true;
        }
        catch (IWGWBException ex2) {
            IWImage.logger.error("ReadV501FromFile(): IWGWBException is: ", ex2);
            ex2.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex2.showMsgDialog();
            return false;
        }
        catch (Exception ex3) {
            IWImage.logger.error("ReadV501FromFile(): Exception is: ", ex3);
            final IWGWBException ex4 = new IWGWBException();
            ex4.setFileName(Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFile.getAbsolutePath());
            ex4.showMsgDialog();
            return false;
        }
    }
    
    static {
        logger = Logger.getLogger(IWImage.class);
    }
}

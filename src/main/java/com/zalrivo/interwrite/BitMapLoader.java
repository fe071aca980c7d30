package com.zalrivo.interwrite;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 The BitMapLoader class contains utilities to help in the loading of
 Microsoft Windows Bit Maps (.BMPs)
 */
public final class BitMapLoader {
    
    private static Logger logger = Logger.getLogger(BitMapLoader.class);

    /**
     * Load a .BMP file held in a byte array into an Image
     * @param bytes  the bitmap file data
     * @param iComp  component used to create the image
     * @return  the image, or null if it could not be loaded
     */
    public static Image loadbitmap( byte[] bytes, Component iComp){
        // Any exception, including a header that points past the array or a zero height dividing
        // the size field, is logged and becomes a null return.
        try{
            // The 14-byte file header is skipped; only the 40-byte info header that follows is
            // parsed.
            int n=14;
            int x=0;
            x=x+n;
            n=40;
            byte[] info=read(bytes,x,n) ;
            x=x+n;
            // Header fields are little-endian: width at offset 4, height 8, bit count 14, image
            // size 20, colours used 32. Each byte is masked with 0xff so sign extension cannot
            // spill into the higher bytes.
            int w = ((int)info[7] & 0xff) << 24 |
                ((int)info[6] & 0xff) << 16 |
                ((int)info[5] & 0xff) << 8 |
                (int)info[4] & 0xff ;
            int h = ((int)info[11] & 0xff) << 24 |
                ((int)info[10] & 0xff) << 16 |
                ((int)info[9] & 0xff) << 8 |
                (int)info[8] & 0xff ;
            int bpp = ((int)info[15] & 0xff) << 8 |
                (int)info[14] & 0xff ;
            int sz = ((int)info[23] & 0xff) << 24 |
                ((int)info[22] & 0xff) << 16 |
                ((int)info[21] & 0xff) << 8 |
                (int)info[20] & 0xff ;
            int nclrUsed = ((int)info[35] & 0xff) << 24 |
                ((int)info[34] & 0xff) << 16 |
                ((int)info[33] & 0xff) << 8 |
                (int)info[32] & 0xff ;
            Image iToReturn=null;
            if( bpp == 24){ //24 bit
                // Row padding comes from the size field, e.g. w=3, h=2, sz=24 gives 12 bytes per
                // row and 12-9=3 pad bytes. A zero size field means each row is rounded up to a
                // multiple of 4 bytes.
                if(sz == 0){
                    sz = (((w*bpp+31)&~31) >> 3)*h;
                }
                int nPad = (sz/h) - 3*w;
                // Computed as a long so a large width or height cannot overflow before it is
                // compared with the bytes left after the headers.
                long nbits = (3L*w+nPad)*h;
                if(w <= 0 || h <= 0 || nPad < 0 || nbits > bytes.length-x){
                    throw new IOException("loadbitmap(): Bitmap dimensions do not match the image data");
                }
                int npixels=h*w;
                int[] pixels = new int[npixels];
                n= (3*w+nPad)*h;
                byte[] bits = new byte[n];
                bits=read(bytes,x,bytes.length-x);
                int nindex=0;
                int val = 0;
                for(int j=0; j< h; j++){
                    for(int i=0; i< w; i++){
                        // Each pixel is stored blue, green, red; it is packed into an opaque ARGB
                        // int.
                        val = 0xff000000 | (int)(bits[nindex+2] & 0xff) << 16 |
                            (int)(bits[nindex+1] & 0xff) << 8|
                            (int)(bits[nindex] & 0xff);
                        // Rows are stored bottom-up, so source row j fills row h-j-1 of the
                        // top-down pixel array.
                        pixels[ (h-j-1)*w+i] = val;
                        nindex +=3;
                    }
                    // Skip the padding that ends every stored row.
                    nindex +=nPad;
                }
                iToReturn=iComp.createImage(new
                    MemoryImageSource(w, h, pixels, 0, w));
            } else
            if( bpp == 8){ //8 bit
                
                // A colours-used count of 0 means the full 256-entry palette.
                int ncolors = nclrUsed > 0 ? nclrUsed : 1 << bpp;
                if(sz == 0){
                    // Without a size field, each row is rounded up to a multiple of 4 bytes, e.g.
                    // w=10: (80+31)&~31 = 96 bits = 12 bytes per row, so nPad=2.
                    sz = (((w*bpp+31)&~31) >> 3)*h;
                }
                int nPad = sz/h - w;
                // A palette larger than 256 entries is rejected. A smaller one is accepted, but a
                // pixel index beyond it throws here and the method returns null.
                if(ncolors > 1 << bpp){
                    throw new IOException("loadbitmap(): Invalid number of colors: "+ncolors);
                }
                int[] pal = new int[ncolors]; //allocate palette
                // Palette entries are 4 bytes each, blue, green, red and an unused fourth byte.
                int npalette = 4*ncolors;
                byte[] brgb = new byte[npalette];
                // The palette sits between the info header and the pixels, so the offset moves
                // past it before the pixel rows are read.
                brgb=read(bytes,x,npalette);
                x=x+npalette;
                int nindex=0;
                int val=0;
                for(int j=0; j< ncolors; j++){
                    val = 0xff000000 | (int)(brgb[nindex+2] & 0xff) << 16 |
                        (int)(brgb[nindex+1] & 0xff) << 8 |
                        (int)(brgb[nindex] & 0xff);
                    pal[j]= val;
                    nindex+=4;
                }
                
                long nbits = ((long)w+nPad)*h;
                if(w <= 0 || h <= 0 || nPad < 0 || nbits > bytes.length-x){
                    throw new IOException("loadbitmap(): Bitmap dimensions do not match the image data");
                }
                int npixels=h*w;
                int[] pixels = new int[npixels];
                n= (w+nPad)*h;
                byte[] bits=read(bytes,x,n);
                nindex=0;
                for(int j=0; j< h; j++){
                    for(int i=0; i< w; i++){
                        pixels[(h-j-1)*w +i]=(int)(pal[(int)(bits[nindex] & 0xff)]);
                        nindex++;
                    }
                    nindex += nPad;
                }
                
                iToReturn=iComp.createImage(new
                    MemoryImageSource(w, h, pixels, 0, w));
            } else{
                // Bit depths other than 24 and 8 give null.
                iToReturn= (Image)null;
            }
            return iToReturn;
        }catch (Exception e) {
            logger.error("loadbitmap(): Caught exception in loadbitmap! ",e);
            return (Image)null;
        }
    }
    
    /**
     * Read the specified bytes from a byte array
     * @param dataArray  source array
     * @param offset  index of the first byte to copy
     * @param n  number of bytes to copy
     * @return the copied bytes
     */
    private static byte[] read( byte[] dataArray, int offset, int n){
        // An offset or count past the end of dataArray throws, and the caller turns this into a
        // null image.
        byte[] bR = new byte[n];
        for(int i=0; i<n; i++){
            bR[i]=dataArray[i+offset];
        }
        return bR;
    }
    
    /**
     * Read exactly n bytes from a stream, growing the buffer only as data arrives
     * @param ins  source stream
     * @param n  number of bytes to read
     * @return the bytes read
     * @throws IOException if the stream ends before n bytes were read
     */
    private static byte[] readBytes( InputStream ins, int n) throws IOException{
        // A single read may return fewer bytes than asked, so this loops until n bytes arrive or
        // the stream ends. The buffer grows only as data comes in, so a header claiming a huge
        // size cannot force a large allocation in advance.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int remaining = n;
        while(remaining > 0){
            int r = ins.read(buf, 0, Math.min(buf.length, remaining));
            if(r < 0){
                throw new IOException("loadbitmap(): Image bytes data not read correctly");
            }
            out.write(buf, 0, r);
            remaining -= r;
        }
        return out.toByteArray();
    }
    
    /**
     * Loads a bitmap given a directory and filename
     * @param sdir  directory of the file
     * @param sfile  name of the file
     * @param iComp  component used to create the image
     * @return the image, or null if it could not be loaded
     * @throws FileNotFoundException
     */
    public static Image loadbitmap( String sdir, String sfile, Component iComp)
    throws FileNotFoundException{
        logger.debug("loadbitmap(): sdir = "+sdir+"sfile = "+sfile);
        // The two parts are joined with no separator, so sdir must end with one.
        return loadbitmap(new FileInputStream(sdir+sfile),iComp);
    }
    
    /**
     * Loads a bitmap given an Input Stream
     * @param ins  stream with the bitmap file data
     * @param iComp  component used to create the image
     * @return the image, or null if it could not be loaded
     */
    public static Image loadbitmap( InputStream ins, Component iComp){
        
        try{
            // The 14-byte file header is read only to move the stream past it; none of its fields
            // are used.
            int n=14;
            byte[] head=new byte[n];
            try{
                if((head = readBytes(ins, n)).length != n){
                    throw new IOException();
                }
            }catch (IOException ioe){
    	/* catch it here and now */
                logger.error("loadbitmap(): Image bytes data " +
                    "not read correctly. The exception is: ",ioe);
            }
            n=40;
            byte[] info=new byte[n];
            try{
                if((info = readBytes(ins, n)).length != n){
                    throw new IOException();
                }
            }catch (IOException ioe){
    	/* catch it here and now */
                logger.error("loadbitmap(): Image bytes data " +
                    "not read correctly. The exception is: ",ioe);
            }
            
            int w = ((int)info[7] & 0xff) << 24 |
                ((int)info[6] & 0xff) << 16 |
                ((int)info[5] & 0xff) << 8 |
                (int)info[4] & 0xff ;
            int h = ((int)info[11] & 0xff) << 24 |
                ((int)info[10] & 0xff) << 16 |
                ((int)info[9] & 0xff) << 8 |
                (int)info[8] & 0xff ;
            int bpp = ((int)info[15] & 0xff) << 8 |
                (int)info[14] & 0xff ;
            int sz = ((int)info[23] & 0xff) << 24 |
                ((int)info[22] & 0xff) << 16 |
                ((int)info[21] & 0xff) << 8 |
                (int)info[20] & 0xff ;
            int nclrUsed = ((int)info[35] & 0xff) << 24 |
                ((int)info[34] & 0xff) << 16 |
                ((int)info[33] & 0xff) << 8 |
                (int)info[32] & 0xff ;
            Image iToReturn=null;
            if( bpp == 24){ //24 bit
                if(sz == 0){
                    sz = (((w*bpp+31)&~31) >> 3)*h;
                }
                int nPad = (sz/h) - 3*w;
                long nbits = (3L*w+nPad)*h;
                // The stream length is unknown, so the only limit here is what fits in an int.
                // readBytes throws if the stream ends early.
                if(w <= 0 || h <= 0 || nPad < 0 || nbits > Integer.MAX_VALUE){
                    throw new IOException("loadbitmap(): Bitmap dimensions do not match the image data");
                }
                n= (3*w+nPad)*h;
                byte[] bits = readBytes(ins, n);
                int npixels=h*w;
                int[] pixels = new int[npixels];
                int nindex=0;
                int val = 0;
                for(int j=0; j< h; j++){
                    for(int i=0; i< w; i++){
                        val = 0xff000000 | (int)(bits[nindex+2] & 0xff) << 16 |
                            (int)(bits[nindex+1] & 0xff) << 8|
                            (int)(bits[nindex] & 0xff);
                        pixels[ (h-j-1)*w+i] = val;
                        nindex +=3;
                    }
                    nindex +=nPad;
                }
                iToReturn=iComp.createImage(new
                    MemoryImageSource(w, h, pixels, 0, w));
            } else
            if( bpp == 8){ //8 bit
                
                int ncolors = nclrUsed > 0 ? nclrUsed : 1 << bpp;
                if(sz == 0){
                    sz = (((w*bpp+31)&~31) >> 3)*h;
                }
                if(ncolors > 1 << bpp){
                    throw new IOException("loadbitmap(): Invalid number of colors: "+ncolors);
                }
                int[] pal = new int[ncolors]; //allocate palette
                int npalette = 4*ncolors;
                byte[] brgb = new byte[npalette];
                try{
                    // The palette must be read before the pixel data because it comes first in the
                    // stream.
                    if((brgb = readBytes(ins, npalette)).length != npalette){
                        throw new IOException();
                    }
                }catch (IOException ioe){
    	/* catch it here and now */
                    logger.error("loadbitmap(): Image bytes data " +
                        "not read correctly. The exception is: ",ioe);
                }
                int nindex=0;
                int val=0;
                for(int j=0; j< ncolors; j++){
                    val = 0xff000000 | (int)(brgb[nindex+2] & 0xff) << 16 |
                        (int)(brgb[nindex+1] & 0xff) << 8 |
                        (int)(brgb[nindex] & 0xff);
                    pal[j]= val;
                    nindex+=4;
                }
                int nPad = sz/h - w;
                logger.debug("loadbitmap(): nPad is = "+nPad);
                
                long nbits = ((long)w+nPad)*h;
                if(w <= 0 || h <= 0 || nPad < 0 || nbits > Integer.MAX_VALUE){
                    throw new IOException("loadbitmap(): Bitmap dimensions do not match the image data");
                }
                n= (w+nPad)*h;
                byte[] bits = readBytes(ins, n);
                int npixels=h*w;
                int[] pixels = new int[npixels];
                nindex=0;
                for(int j=0; j< h; j++){
                    for(int i=0; i< w; i++){
                        pixels[(h-j-1)*w +i]=(int)(pal[(int)(bits[nindex] & 0xff)]);
                        nindex++;
                    }
                    nindex += nPad;
                }
                
                iToReturn=iComp.createImage(new
                    MemoryImageSource(w, h, pixels, 0, w));
            } else{
                logger.warn("loadbitmap(): Not a 24-bit or 8-bit Windows Bitmap, aborting...");
                iToReturn= (Image)null;
            }
            // The stream is closed here, on the path that reaches the end of the try block.
            ins.close();
            return iToReturn;
        }catch (Exception e) {
            logger.error("loadbitmap(): Caught exception in loadbitmap! ",e);
            return (Image)null;
        }
    }
}

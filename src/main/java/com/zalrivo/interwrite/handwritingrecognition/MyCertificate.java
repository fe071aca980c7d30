package com.zalrivo.interwrite.handwritingrecognition;

/**
 * Both getters return the shared static array itself, not a copy, so a caller that writes into it
 * changes what every later caller receives.
 */
public final class MyCertificate
{
    /***
     * Certificate bytes for the shape and equation recognition.
     */
    private static final byte[] SHAPE_AND_EQ_BYTES = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
    
    /**
     * Certificate bytes.
     */
    private static final byte[] BYTES = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * Returns the Certificate Bytes.
     * @return Byte array that contains the certificate.
     */
    public static final byte[] getBytes()
    {
        return MyCertificate.BYTES;
    }
    
    public static final byte[] getCertificate()
    {
        return MyCertificate.SHAPE_AND_EQ_BYTES;
    }
}

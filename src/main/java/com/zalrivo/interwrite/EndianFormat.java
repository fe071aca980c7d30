package com.zalrivo.interwrite;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.log4j.Logger;

/**
 * Utility class to read and write data in little-endian byte order<br>
 * 
 * <p>
 * The int, short and long values are stored with their bytes reversed,
 * i.e. a short of 0xff00 shows up in the file as 0x00ff
 * </p>
 * <p>
 * The float is stored byte reversed similar to "int"
 * </p>
 * <p>
 * The double is stored byte reversed similar to "float" 
 * </p>
 * 
 */

public final class EndianFormat {

	/**
	 * The logger
	 */
	private static Logger logger = Logger.getLogger(EndianFormat.class);

	/**
	 * Read a short (same process as reading int, but only for 2 bytes)
	 *
	 * @param RAF - random access file to read
	 * @return value the shorts was converted to
	 * @exception IOException when an error occurs
	 */
	public static final short readShort(RandomAccessFile RAF) throws IOException {
		int ch1 = RAF.read();
		int ch2 = RAF.read();
		// read() returns -1 at end of file and 0..255 otherwise, so the OR is negative only when
		// at least one byte is missing.
		if ((ch1 | ch2) < 0) {
			throw new EOFException();
		}
		// The first byte in the file is the low byte: bytes 0x34, 0x12 give 0x1234. The cast keeps
		// the sign, so bytes 0xFF, 0xFF give -1.
		return (short) ((ch2 << 8) + (ch1 << 0));
	}// end readShort

	/**
	 * read an integer (reverses the bytes, then puts the int together byte by byte)<br>
	 * Value stored: (MSB)[byte4][byte3][byte2][byte1](LSB)<br>
	 * Value to read(int): (MSB)[byte1][byte2][byte3][byte4](LSB)<br>
	 *
	 * @param RAF - random access file to read
	 * @return value the integer was converted to
	 * @exception IOException when an error occurs
	 */
	public static final int readInt(RandomAccessFile RAF) throws IOException {
		int aByte1, aByte2, aByte3, aByte4;
		// each read returns an unsigned byte, or -1 at end of file
		aByte1 = RAF.read();
		aByte2 = RAF.read();
		aByte3 = RAF.read();
		aByte4 = RAF.read();

		// The same end-of-file test as readShort. Valid bytes never set the sign bit, so only a -1
		// makes this negative.
		if ((aByte1 | aByte2 | aByte3 | aByte4) < 0) {
			throw new EOFException();
		}
		// The first byte is least significant: bytes 01 00 00 00 give 1. A high fourth byte sets
		// the sign bit, so the result may be negative.
		return (aByte4 << 24) + (aByte3 << 16) + (aByte2 << 8) + (aByte1 << 0);
	}// end readInt

	/**
	 * read a long 8 byte integer
	 * reads in 4 bytes to make an int, then read
	 * 4 more bytes and adds them together
	 */
	public static final long readLong(RandomAccessFile RAF) throws IOException {
		long aLong;
		// the first int is the low half, the second the high half
		aLong = (((long) readInt(RAF) & 0xFFFFFFFFL) + ((long) readInt(RAF) << 32));
		return aLong;

	}// end readLong

	/**
	 * Double: reads in 8 bytes and reverses them. The double is pushed into a
	 * Byte buffer, then the order is set to little endian and the reversed
	 * double is read back out.
	 */
	public static final double readDouble(RandomAccessFile RAF) throws IOException {
		ByteBuffer byteBuffer;

		byteBuffer = ByteBuffer.allocate(16);
		byteBuffer.putDouble(RAF.readDouble());
		// putDouble wrote the bytes in file order, because both it and RAF.readDouble are
		// big-endian. Switching the order before the get reassembles them reversed. The switch
		// must come after the put.
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

		// An absolute get at index 0 is used because the put moved the position to 8. Only the
		// first 8 of the 16 bytes are used.
		return (byteBuffer.getDouble(0));
	}// end readDouble

	/**
	 * Float: reads in 4 bytes and reverses them. The float is pushed into a
	 * Byte buffer, then the order is set to little endian and the reversed
	 * float is read back out.
	 */
	public static final float readFloat(RandomAccessFile RAF) throws IOException {
		ByteBuffer byteBuffer;

		byteBuffer = ByteBuffer.allocate(16);
		byteBuffer.putFloat(RAF.readFloat());
		// This is the same reversal as readDouble, but for 4 bytes. The order must change between
		// the put and the get.
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

		return (byteBuffer.getFloat(0));
	}// end readFloat

	// **************************************************************

	/**
	 * Write a short using the same method as writing an int
	 *
	 * @param RAF - random access file to write
	 * @param aValue - value the short was converted to
	 * @exception IOException when an error occurs
	 */
	public static final void writeShort(RandomAccessFile RAF, int aValue) throws IOException {
		// put the 2 bytes into RAF
		RAF.write((aValue >>> 0) & 0xFF);
		// The low byte is written first, which matches readShort. Bits above 16 are dropped:
		// 0x12345 writes 45 23.
		RAF.write((aValue >>> 8) & 0xFF);
	}// end writeShort

	/**
	 * write an integer (reverses the bytes, writing the int apart byte by byte)<br>
	 * Value stored: (MSB)[byte4][byte3][byte2][byte1](LSB)<br>
	 * Value to read(int): (MSB)[byte1][byte2][byte3][byte4](LSB)<br>
	 *
	 * @param RAF - random access file to write
	 * @param aValue - value the integer was converted to
	 * @exception IOException when an error occurs
	 */
	public static final void writeInt(RandomAccessFile RAF, int aValue) throws IOException {
		//put each of the 4 bytes into the RAF
		RAF.write((aValue >>> 0) & 0xFF);
		// The low byte is written first, so 0x12345678 is written as 78 56 34 12.
		RAF.write((aValue >>> 8) & 0xFF);
		RAF.write((aValue >>> 16) & 0xFF);
		RAF.write((aValue >>> 24) & 0xFF);
	}// end writeInt

	/**
	 * Writes a floating point value byte reversed by
	 * calling writeInt on its bit pattern
	 *
	 * @param RAF - random access file to write
	 * @param aValue - value 
	 * @exception IOException when an error occurs
	 */
	public static final void writeFloat(RandomAccessFile RAF, float aValue) throws IOException {
		// use the convenience functions in java
		writeInt(RAF, Float.floatToIntBits(aValue));
	}// end writeFloat

	/**
	 * writes a long 8-byte integer
	 */
	public static final void writeLong(RandomAccessFile RAF, long aValue) throws IOException {
		//put each of the 8 bytes into RAF
		RAF.write((int) (aValue >>> 0) & 0xFF);
		// The shift happens before the int cast, so bits 32..63 still reach their bytes. The low
		// byte is written first, as in writeInt.
		RAF.write((int) (aValue >>> 8) & 0xFF);
		RAF.write((int) (aValue >>> 16) & 0xFF);
		RAF.write((int) (aValue >>> 24) & 0xFF);
		RAF.write((int) (aValue >>> 32) & 0xFF);
		RAF.write((int) (aValue >>> 40) & 0xFF);
		RAF.write((int) (aValue >>> 48) & 0xFF);
		RAF.write((int) (aValue >>> 56) & 0xFF);
	}// end writeLong

	/**
	 * Double: writes the value byte reversed
	 */
	public static final void writeDouble(RandomAccessFile RAF, double aValue) throws IOException {
		// use the convenience functions in java
		writeLong(RAF, Double.doubleToLongBits(aValue));
	}// end writeDouble
}

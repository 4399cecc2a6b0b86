/*
 * Locates the End of Central Directory record of a ZIP file read through RandomAccessFile and
 * reads fields from it. findEndOfCentralDirectory reads the file tail into a little-endian buffer
 * and scans it backwards for the record. It returns a slice starting at the record together with
 * its file offset, or null. The slice feeds getCentralDirectoryOffset and getCentralDirectorySize,
 * and the offset feeds hasZip64EndLocator. Every ByteBuffer reader requires little-endian order
 * and otherwise throws IllegalArgumentException.
 */
package com.vivo.mobilead.antifraud.zip;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import codec.text.bytes.util.support.StringDecoder2;

public final class ZipEndRecord {

	private static final int CENTRAL_DIR_SIZE_OFFSET = 12;

	private static final int CENTRAL_DIR_OFFSET_OFFSET = 16;

	private static final int EOCD_SIZE = 22;

	/**
	 * 65535, the largest value the 16-bit comment length field can hold.
	 */
	private static final int MAX_COMMENT_LENGTH = (1 << 16) - 1;

	private static final int COMMENT_LENGTH_OFFSET = 20;

	private static final int ZIP64_LOCATOR_SIZE = 20;

	// Read big-endian by RandomAccessFile.readInt()
	private static final int ZIP64_LOCATOR_SIGNATURE = 0x504b0607;

	private static final int EOCD_SIGNATURE = 0x06054b50;

	public static long getCentralDirectoryOffset(ByteBuffer eocd) {
		checkLittleEndian(eocd);
		return readUnsignedInt(eocd, eocd.position() + CENTRAL_DIR_OFFSET_OFFSET);
	}

	/**
	 * Masks into a long so a field with its top bit set stays positive: an int of -1, all bits
	 * set, becomes 4294967295.
	 */
	private static long readUnsignedInt(ByteBuffer buffer, int offset) {
		return ((long) buffer.getInt(offset)) & 0xffffffffL;
	}

	public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile raf)
			throws IOException {
		long fileSize = raf.length();
		if (fileSize < EOCD_SIZE) {
			return null;
		}
		// Try a record without a comment first, then one with the longest possible comment.
		Pair<ByteBuffer, Long> result = findEndRecord(raf, 0);
		if (result != null) {
			return result;
		}
		// The read of up to 65557 bytes happens only when the 22-byte tail holds no valid record.
		return findEndRecord(raf, MAX_COMMENT_LENGTH);
	}

	private static Pair<ByteBuffer, Long> findEndRecord(RandomAccessFile raf, int maxCommentLength)
			throws IOException {
		if (maxCommentLength < 0 || maxCommentLength > MAX_COMMENT_LENGTH) {
			throw new IllegalArgumentException(StringDecoder2.decode(
					new byte[]{},
					193
			) + maxCommentLength);
		}

		long fileSize = raf.length();
		if (fileSize < EOCD_SIZE) {
			return null;
		}

		// Caps the window by the file size: a 100-byte file with maxCommentLength 65535 gives 78
		// and reads 100 bytes from offset 0, while maxCommentLength 0 gives 0 and reads the last
		// 22 bytes from offset 78.
		int maxCommentStart = (int) Math.min(maxCommentLength, fileSize - EOCD_SIZE);

		long bufferOffsetInFile = fileSize - EOCD_SIZE - maxCommentStart;
		ByteBuffer eocdAndComment = ByteBuffer.allocate(maxCommentStart + EOCD_SIZE);
		eocdAndComment.order(ByteOrder.LITTLE_ENDIAN);
		raf.seek(bufferOffsetInFile);
		raf.readFully(eocdAndComment.array(), eocdAndComment.arrayOffset(),
		              eocdAndComment.capacity());

		int eocdOffsetInBuffer = findEocdOffset(eocdAndComment);
		if (eocdOffsetInBuffer == -1) {
			return null;
		}

		((Buffer) eocdAndComment).position(eocdOffsetInBuffer);
		// The slice begins at the record, so its position 0 is the record start; a slice defaults
		// to big-endian order, so the order is set again, or the getters would throw in
		// checkLittleEndian.
		ByteBuffer eocd = eocdAndComment.slice();
		eocd.order(ByteOrder.LITTLE_ENDIAN);
		long eocdOffsetInFile = bufferOffsetInFile + eocdOffsetInBuffer;
		return Pair.create(eocd, eocdOffsetInFile);
	}

	public static final boolean hasZip64EndLocator(RandomAccessFile archive,
	                                                long eocdOffset) throws IOException {
		// A ZIP64 locator, when present, is the 20 bytes just before the record, so a record in
		// the first 20 bytes of the file cannot have one.
		long locatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
		if (locatorOffset < 0) {
			return false;
		}

		archive.seek(locatorOffset);
		// readInt reads big-endian, so the constant holds the locator's signature bytes in on-disk
		// order.
		int sig = archive.readInt();
		return sig == ZIP64_LOCATOR_SIGNATURE;
	}

	private static int findEocdOffset(ByteBuffer eocdBuffer) {
		checkLittleEndian(eocdBuffer);
		int eocdBufferSize = eocdBuffer.capacity();
		if (eocdBufferSize < EOCD_SIZE) {
			return -1;
		}

		int maxCommentSize = Math.min(eocdBufferSize - EOCD_SIZE, MAX_COMMENT_LENGTH);
		// Scan backwards for a signature whose comment length matches its distance from the end.
		for (int i = 0; i <= maxCommentSize; i++) {
			// i is the candidate comment length, and a signature is accepted only if its comment
			// length field equals i, which rejects signature bytes that appear inside comment
			// data; for example, a 122-byte buffer with i = 100 checks offset 0 and needs a
			// comment length of 100.
			int eocdStart = eocdBufferSize - EOCD_SIZE - i;
			if (eocdBuffer.getInt(eocdStart) == EOCD_SIGNATURE) {
				int commentLength = readUnsignedShort(eocdBuffer, eocdStart +
						COMMENT_LENGTH_OFFSET);
				if (commentLength == i) {
					return eocdStart;
				}
			}
		}
		return -1;
	}

	private static void checkLittleEndian(ByteBuffer buffer) {
		if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
			throw new IllegalArgumentException(
					StringDecoder2.decode(
							new byte[]{},
							23
					)
			);
		}
	}

	private static int readUnsignedShort(ByteBuffer buffer, int offset) {
		return buffer.getShort(offset) & 0xffff;
	}

	/**
	 * Offset 12 holds the directory size and 16 its offset, both read relative to position, which
	 * is 0 for the slice that findEndRecord returns.
	 */
	public static long getCentralDirectorySize(ByteBuffer eocd) {
		checkLittleEndian(eocd);
		return readUnsignedInt(eocd, eocd.position() + CENTRAL_DIR_SIZE_OFFSET);
	}
}

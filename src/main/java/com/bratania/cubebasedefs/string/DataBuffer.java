/*
 * Implements a fixed-capacity byte queue in native memory that threads share through the
 * SyncObject lock, which each locking method takes under its own name. Producers add bytes at the
 * write position via append, readFromStream or BufferOutputStream. Consumers take bytes from the
 * read position via readRange, readBytes, readLine or BufferInputStream, or inspect them in place
 * with findByte, getByte, getUnsignedIntAt and similar peeks before advancing with consume or
 * discard. Space before the read position is reclaimed only by compact, which append runs when the
 * tail is too short and consume runs after advancing. append wakes one thread blocked in
 * waitForData.
 */
package com.bratania.cubebasedefs.string;

import android.util.Log;

import com.bratania.cubebasedefs.xsync.SyncLock;
import com.bratania.cubebasedefs.xsync.SyncObject;
import com.bratania.cubebasedefs.xsync.SyncObject.LockRelease;

import input.InputSource2;
import logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.CRC32;

public final class DataBuffer extends SyncObject {
    /**
     * Outcome of readLine: Ok when a line was copied, ErrNeedMoreData when nothing is readable or
     * no terminator has arrived yet, ErrNoEndOfLineBeforeMaxSearchLen when the terminator lies too
     * far in for the destination.
     */
    public enum ReadLineStatus {Ok, ErrNeedMoreData, ErrNoEndOfLineBeforeMaxSearchLen};
    private static final String TAG = "CBfData";
    /**
     * Capacity after clamping; append and readFromStream measure free space against it.
     */
    private final int mActualBufferSize;
    private final com.bratania.cubebasedefs.string.NativeByteBuffer mBuffer;
    /**
     * Absolute offsets into mBuffer, with readable bytes from mReadPosition up to but excluding
     * mWritePosition; every method other than the constructor changes them only while holding the
     * lock.
     */
    private int mWritePosition, mReadPosition;
    /**
     * Monitor used only for the wait/notify hand-off between waitForData and append, separate from
     * the SyncObject lock.
     */
    private final Object mDataAvailableObjForNotify = new Object();

    private final InputStream mInputStream;
    private final OutputStream mOutputStream;

    public DataBuffer()
    {
        this(32768);
    }

    public DataBuffer(int bufferSize)
    {
        super("CBufferData");
        // Out-of-range sizes are clamped rather than rejected: 0 becomes 1, 200000 becomes 131072.
        if (bufferSize < 1)
            bufferSize = 1;
        else
        if (bufferSize > 131072)
            bufferSize = 131072;
        mActualBufferSize = bufferSize;
        mBuffer = new com.bratania.cubebasedefs.string.NativeByteBuffer(bufferSize);
        mWritePosition = mReadPosition = 0;
        mInputStream = new BufferInputStream();
        mOutputStream = new BufferOutputStream();
    }

    /**
     * Copies the whole native buffer under the lock, not just the readable range that
     * getReadablePart slices out.
     */
    public final byte[] getBufferCopy()
    {
        final SyncLock dataLock = Lock("GetBufferAsByteArrayClone");
        try {
            return mBuffer.toByteArray();
        }
        finally {
            ((LockRelease) dataLock).release();
        }
    }

    /**
     * Read view over the readable region; each read moves the shared read position, so it competes
     * with any other consumer of this buffer.
     */
    public class BufferInputStream extends InputStream
    {
        @Override
        public int available() {
            return getReadableCount();
        }

        @Override
        public void close() {}
        @Override
        public int read() {
            byte []singleByte = new byte[1];
            // Returns -1 whenever nothing is readable at that moment, even though more bytes may
            // be appended later.
            if (readRange(0, 1, singleByte) == 1)
                return singleByte[0] & 255;
            return -1;
        }
        @Override
        public int read (byte[] dstArray, int offset, int lengthToRead)
        {
            if (dstArray == null)
                throw new NullPointerException("byte array is null");
            // Either value being negative makes their OR negative; the subtraction form avoids int
            // overflow of offset + length.
            if ((offset | lengthToRead) < 0 || lengthToRead > dstArray.length - offset)
                throw new ArrayIndexOutOfBoundsException("invalid dstOfs or length");
            // Returns how many bytes were copied, 0 when nothing is readable.
            return readRange(offset, lengthToRead, dstArray);
        }
    }

    /**
     * Write view that appends at the write position; close does nothing and the buffer stays
     * usable.
     */
    public class BufferOutputStream extends OutputStream
    {
        @Override
        public void close()
        {

        }

        @Override
        public void write(int singleByte)
        {
            byte []byteArray = new byte[1];
            // Only the low 8 bits of the int are kept, as the OutputStream contract requires.
            byteArray[0] = (byte)singleByte;
            append(byteArray.length, byteArray);
        }
        @Override
        public void write(byte[]byteArray, int offset, int length)
        {
            if (byteArray == null) {throw new NullPointerException("buffer is null");}
            if ((offset|length) < 0 || length > byteArray.length - offset)
                throw new IndexOutOfBoundsException("invalid dstOfs or length");
            // append always copies from index 0 of its array, so a non-zero offset needs the
            // sub-range copied out first.
            if (offset == 0)
                append(length, byteArray);
            else {
                byte []subRange = Arrays.copyOfRange(byteArray, offset, offset + length);
                append(length, subRange);
            }
        }
    }

    /**
     * Copies lengthBytes from the offset resolved against the read position; Arrays.copyOfRange
     * pads with zeros when the end runs past the native copy and throws when the start does.
     */
    public final byte[] getPart(final OffsetSpec ofsAtWhichToBeginDataWithinPart, int lengthBytes) {
        final SyncLock dataLock = Lock("GetPart");
        try {
            final int ofs = ofsAtWhichToBeginDataWithinPart.absoluteOffset(mReadPosition);
            byte[] fullBuffer = mBuffer.toByteArray();
            return Arrays.copyOfRange(fullBuffer, ofs, ofs + lengthBytes);
        }finally {
            ((LockRelease) dataLock).release();
        }
    }

    public final int getReadOffset() {
        final SyncLock dataLock = Lock("GetReadOfs");
        try {
            return mReadPosition;
        }finally {
            ((LockRelease) dataLock).release();
        }
    }

    /**
     * Returns 0 and logs an error if the read position is found past the write position, so
     * callers never get a negative count.
     */
    public final int getReadableCount() {
        final SyncLock dataLock = Lock("GetReadableCount");
        try {
            if(mReadPosition <= mWritePosition)
            {
                return mWritePosition - mReadPosition;
            }
            Log.e("CBufferData", "Read position ahead of write position!");
            return 0;
        }finally {
            ((LockRelease) dataLock).release();
        }

    }

    public final byte[] getReadablePart()
    {
        final SyncLock dataLock = Lock("GetReadablePart");
        try {
            byte []fetchedPart = mBuffer.toByteArray();
            final int count = getReadableCount();
            // Slices the full copy from the read position; with read 3 and write 8 it returns
            // bytes 3 to 7.
            return Arrays.copyOfRange(fetchedPart, mReadPosition, mReadPosition + count);
        }finally {
            ((LockRelease) dataLock).release();
        }
    }

    /**
     * Reads four readable bytes at the given offset as an unsigned little-endian value; returns 0
     * when fewer than four bytes are readable or the offset leaves fewer than four, so a 0 result
     * looks the same as a stored zero.
     */
    public final long getUnsignedIntAt(final DelimiterSearch offsetAtWhichToExtractInt)
    {
        byte byteData;
        final SyncLock dataLock = Lock("GetUnsignedIntAtAbsIndex");
        try {
            final int bufferCount = mWritePosition - mReadPosition;
            if (bufferCount < 4)
                return 0;
            // Bounds are checked on the offset relative to the read position, while the bytes are
            // read at the absolute offset.
            final int offsetToExtractInt = offsetAtWhichToExtractInt.relativeOffset(mReadPosition);
            if (offsetToExtractInt < 0 || offsetToExtractInt > bufferCount - 4)
                return 0;
            final int absReadOfs = offsetAtWhichToExtractInt.absoluteOffset(mReadPosition);

            // little-endian
            byteData = mBuffer.readByte(absReadOfs + 0);
            long fourBytes = (byteData & 255);
            byteData = mBuffer.readByte(absReadOfs + 1);
            fourBytes += (byteData & 255) * 256;
            byteData = mBuffer.readByte(absReadOfs + 2);
            fourBytes += (byteData & 255) * 256 * 256;
            byteData = mBuffer.readByte(absReadOfs + 3);
            // The top byte is multiplied as long because 255 * 2^24 exceeds the int range; bytes
            // 01 02 03 04 yield 0x04030201 = 67305985.
            fourBytes += (byteData &255) * 256L * 256L * 256L;
            return fourBytes;
        }
        finally {
            ((LockRelease) dataLock).release();
        }
    }

    /**
     * Same contract as getUnsignedIntAt for two bytes: 0 on too little data or an offset out of
     * range.
     */
    public final int getUnsignedShortAt(final DelimiterSearch offsetAtWhichToExtractShort)
    {
        byte byteData;
        final SyncLock dataLock = Lock("GetUnsignedShortAtAbsIndex");
        try {
            final int bufferCount = mWritePosition - mReadPosition;
            if (bufferCount < 2)
                return 0;
            final int offsetToExtractInt = offsetAtWhichToExtractShort.relativeOffset(mReadPosition);
            if (offsetToExtractInt < 0 || offsetToExtractInt > bufferCount - 2)
                return 0;
            final int absReadOfs = offsetAtWhichToExtractShort.absoluteOffset(mReadPosition);

            // little-endian
            byteData = mBuffer.readByte(absReadOfs + 0);
            int twoBytes = (byteData & 255);
            byteData = mBuffer.readByte(absReadOfs + 1);
            // Bytes 34 12 yield 0x34 + 0x12 * 256 = 4660.
            twoBytes += (byteData & 255) * 256;
            return twoBytes;
        }
        finally {
            ((LockRelease) dataLock).release();
        }
    }

    /**
     * True when the readable data begins with the string's US-ASCII bytes, since the string's
     * length is passed as the count; empty data or an empty string gives false.
     */
    public final boolean partEqualsString(final String stringToCompare)
    {
        final SyncLock dataLock = Lock("PartEqualsStr");
        try {
            final int count = getReadableCount();
            if (count <= 0 || stringToCompare.isEmpty()) return false;
            // getBytes encodes characters outside US-ASCII as '?', so they match a literal '?'
            // byte.
            byte[] stringBytes = stringToCompare.getBytes(StandardCharsets.US_ASCII);
            if (count < stringBytes.length)
                return false;
            return com.bratania.cubebasedefs.string.NativeByteBufferCalls.nComparePart(mBuffer.mPtr, mReadPosition, stringBytes, 0/*ofs bytes*/, stringBytes.length);
        }finally {
            ((LockRelease) dataLock).release();
        }
    }

    public final boolean startsWithPlus() {
        final SyncLock dataLock = Lock("StartsWith");
        try {
            final int count = getReadableCount();
            if (count < 1) return false;
            return (mBuffer.readByte(mReadPosition) == 43); // '+'
        }finally {
            ((LockRelease) dataLock).release();
        }
    }

    /**
     * Scratch array shared by every readFromStream call; the synchronized block around it keeps
     * concurrent callers from overwriting each other's chunk.
     */
    private final byte[] AppendFromStream_tmpBuf = new byte[512];
    /**
     * Pulls chunks of up to 512 bytes from src until a read returns 0 or less; returns the total
     * appended, or -1 once src reports end of input even if earlier chunks were appended.
     */
    public final int readFromStream(InputSource2 src, Logger debugLogger) throws IOException
    {
        int numBytesRead = 0, numReadThisTime;
        do
        {
            synchronized (AppendFromStream_tmpBuf)
            {
                SyncLock dataLock =  Lock("GetWritableCount");
                int writable_across_read;
                try {
                    // Free space is counted only after the write position: with capacity 1000 and
                    // write position 900 the next request is min(100, 512) = 100 bytes, and a full
                    // tail makes it a request for 0 bytes.
                    writable_across_read = (mActualBufferSize - mWritePosition);
                }finally {
                    ((LockRelease) dataLock).release();
                }
                numReadThisTime = src.read(AppendFromStream_tmpBuf, 0, Math.min(writable_across_read, AppendFromStream_tmpBuf.length));
                if (numReadThisTime < 0)
                    numBytesRead = -1;
                else if (numReadThisTime > 0)
                {
                    // Only bytes that append stored are counted; the debug log still shows every
                    // byte received.
                    if (append(numReadThisTime, AppendFromStream_tmpBuf))
                        numBytesRead += numReadThisTime;
                    if (debugLogger != null)
                    {
                        debugLogger.logText(System.currentTimeMillis() + ": RX <");
                        debugLogger.logBytes(numReadThisTime, AppendFromStream_tmpBuf);
                        debugLogger.logText(">\r\n");
                    }
                }
            }
        } while (numReadThisTime > 0);
        return numBytesRead;
    }

    /**
     * Moves one line from the readable data into dstBuf as a zero-terminated string and returns
     * its length; the line and its terminator must end before index ofs_stringTerminator - 1.
     */
    public final int readLine(final byte []dstBuf, final int ofs_stringTerminator, ReadLineStatus []readResult_out)
    {
        final SyncLock dataLock = Lock("ReadLine");
        try {
            int count = getReadableCount();
            if (count <= 0)
            {
                readResult_out[0] = ReadLineStatus.ErrNeedMoreData;
                return -1;
            }
            DelimiterSearch lineEndingSearch = new DelimiterSearch();

            // A '\n' is preferred; a lone '\r' counts as the terminator only when no '\n' is
            // readable. findByte stores -1 when nothing is found.
            findByte((byte)'\n', OffsetSpec.ZeroOfsRel, lineEndingSearch );
            if(!lineEndingSearch.isValid()) { // not valid
                findByte((byte)'\r', OffsetSpec.ZeroOfsRel, lineEndingSearch);
            }
            if(!lineEndingSearch.isValid())
            { // not valid
                readResult_out[0] = ReadLineStatus.ErrNeedMoreData;
                return -1;
            }
            final int indexOfLineEnd = lineEndingSearch.mOffset; //relative to read position
            // Nothing is consumed here and the terminator's relative index is returned; with a
            // limit of 10 a terminator at index 8 is accepted and one at 9 is not.
            if (indexOfLineEnd >= ofs_stringTerminator - 1 /*Incl EOL*/) {
                readResult_out[0] = ReadLineStatus.ErrNoEndOfLineBeforeMaxSearchLen;
                return indexOfLineEnd;
            }
            // Consumes the line and its terminator; dstBuf is filled from index 0 and must hold
            // indexOfLineEnd + 1 bytes.
            readBytes(indexOfLineEnd + 1, dstBuf);
            int ofsNull;
            // For CRLF both bytes become 0 and the length excludes the '\r': readable "AB\r\n"
            // gives index 3, dstBuf A B 0 0 and a return of 2.
            if (indexOfLineEnd > 0 && dstBuf[indexOfLineEnd - 1] == '\r') {
                dstBuf[indexOfLineEnd] = 0;
                ofsNull = indexOfLineEnd - 1;
            } else {
                ofsNull = indexOfLineEnd;
            }
            dstBuf[ofsNull] = 0;
            readResult_out[0] = ReadLineStatus.Ok;
            return ofsNull;
        }
        finally {
            ((LockRelease) dataLock).release();
        }
    }

    /**
     * Moves the unread bytes to offset 0 so the whole tail is free again: read 40 and write 90
     * become read 0 and write 50. The positions are reset even when there is no native handle.
     */
    public final void compact()
    {
        final SyncLock dataLock = Lock("ReAllocateBuffer");
        int finalWritePosition;
        try {
            if (mReadPosition == 0)
                return; // nothing to do
            if (mBuffer.mPtr != 0) {
                if (mReadPosition > 0)
                    com.bratania.cubebasedefs.string.NativeByteBufferCalls.nMoveBack(mBuffer.mPtr, mReadPosition, (byte) 0);
            }
            /* reset read pos to start of buffer and set the write pos to the amount of data stored */
            finalWritePosition = mWritePosition - mReadPosition;
            mWritePosition = finalWritePosition;
            mReadPosition = 0;
        } finally {
            ((LockRelease) dataLock).release();
        }

    }

    /**
     * Copies up to bytesToRead readable bytes into dstBuf at dstOfs and advances the read position
     * by the number copied, which is returned and may be 0; an invalid range throws before
     * anything is read.
     */
    public final int readRange(final int dstOfs, final int bytesToRead, byte []dstBuf)
    {
        final SyncLock dataLock = Lock("Read");
        try {
            if ((dstOfs | bytesToRead) < 0 || bytesToRead > dstBuf.length - dstOfs) {
                throw new ArrayIndexOutOfBoundsException("invalid offset or length");
            }
            int bytesSoFar = Math.min(bytesToRead, getReadableCount());
            if (bytesSoFar > 0)
            {
                com.bratania.cubebasedefs.string.NativeByteBufferCalls.nReadPart(mBuffer.mPtr, mReadPosition, dstBuf, dstOfs, bytesSoFar);
                mReadPosition += bytesSoFar;
            }
            return bytesSoFar;
        }
        finally {
            ((LockRelease) dataLock).release();
        }
    }

    /**
     * Like readRange but always fills dstBuf from index 0, so dstBuf must hold min(bytesToRead,
     * readable) bytes.
     */
    public final int readBytes(int bytesToRead, byte []dstBuf)
    {
        final SyncLock dataLock = Lock("Read");
        try {
            int bytesSoFar = Math.min(bytesToRead, getReadableCount());
            if (bytesSoFar > 0)
            {
                com.bratania.cubebasedefs.string.NativeByteBufferCalls.nReadPart(mBuffer.mPtr, /*read_pos*/mReadPosition, dstBuf, /*dstOfs*/0, bytesSoFar);
                mReadPosition += bytesSoFar;
            }
            return bytesSoFar;
        }
        finally {
            ((LockRelease) dataLock).release();
        }
    }

    /**
     * Peeks at one byte without moving the read position; returns 0 when the offset is outside the
     * readable range, which looks the same as a stored 0 byte.
     */
    public final byte getByte(OffsetSpec offsetWithinAvailableSpaceOfByteToRead)
    {
        final int bufferCount = mWritePosition - mReadPosition;
        final int relativeOffsetWithinBuffer = offsetWithinAvailableSpaceOfByteToRead.relativeOffset(mReadPosition);
        if (relativeOffsetWithinBuffer < 0 || relativeOffsetWithinBuffer  >= bufferCount)
        {
            return 0;
        }
        else
        {
            return mBuffer.readByte(offsetWithinAvailableSpaceOfByteToRead.absoluteOffset(mReadPosition));
        }
    }

    /**
     * Both the base offset and the shifted one must lie in the readable range, else 0 is returned;
     * with 5 readable bytes, base 2 plus 2 reads relative index 4, while base 2 plus 3 returns 0.
     */
    public final byte getByteAtOffset(OffsetSpec offsetWithinAvailableSpaceOfByteToRead, int additionalForwardOffsetFromCurrentOffset)
    {
        final int bufferCount = mWritePosition - mReadPosition;
        final int relativeOffsetWithinBuffer = offsetWithinAvailableSpaceOfByteToRead.relativeOffset(mReadPosition);
        if (relativeOffsetWithinBuffer < 0 || relativeOffsetWithinBuffer  >= bufferCount)
        {
            return 0;
        }
        else
        {
            final int additionalOfsInACR = offsetWithinAvailableSpaceOfByteToRead.relativeOffset(mReadPosition) + additionalForwardOffsetFromCurrentOffset;
            if (additionalOfsInACR < 0 || additionalOfsInACR >= bufferCount)
                return 0;
            return  mBuffer.readByte(offsetWithinAvailableSpaceOfByteToRead.absoluteOffset(mReadPosition) + additionalForwardOffsetFromCurrentOffset);
        }
    }

    /**
     * Feeds count bytes from the resolved offset into the caller's CRC32 one at a time, so calls
     * over adjacent ranges build one checksum; CRC32.update(int) uses the low 8 bits of each
     * value.
     */
    public final void updateCrc(CRC32 inputAndOutput, final OffsetSpec ofsAtWhichToBeginDataWithinPart, int count)
    {
        final SyncLock dataLock = Lock("updateCRC32");
        try {
            final int ofs = ofsAtWhichToBeginDataWithinPart.absoluteOffset(mReadPosition);
            for (int i = 0; i < count; i++)
            {
                inputAndOutput.update(mBuffer.readByte(ofs + i));
            }
        }finally {
            ((LockRelease) dataLock).release();
        }
    }

    /**
     * Builds a string from the bytes between the two resolved offsets, start inclusive and end
     * exclusive, one char per byte; an end at or before the start gives an empty string.
     */
    public final String toText(final OffsetSpec ofsAtWhichToBeginDataWithinPart, final OffsetSpec ofsAtWhichToEndDataWithinPart)
    {
        StringBuilder sb = new StringBuilder();
        final SyncLock dataLock = Lock("toText");
        try {
            int i = ofsAtWhichToBeginDataWithinPart.absoluteOffset(mReadPosition);
            int count = ofsAtWhichToEndDataWithinPart.absoluteOffset(mReadPosition);
            while (i < count)
            {
                sb.append((char)mBuffer.readByte(i));
                i++;
            }
        } finally {
            ((LockRelease) dataLock).release();
        }
        return sb.toString();
    }

    /**
     * True when the readable data begins with startPattern; false if fewer bytes are readable than
     * the pattern holds.
     */
    public final boolean startsWith(byte []startPattern)
    {
        final SyncLock dataLock = Lock("StartsWith");
        try {
            int count = getReadableCount();
            if (count < startPattern.length)
                return false;
            return NativeByteBufferCalls.nComparePart(mBuffer.mPtr, mReadPosition, startPattern, 0, startPattern.length);
        }finally {
            ((LockRelease) dataLock).release();
        }
    }

    /**
     * Releases the caller's lock, blocks until append signals, and returns a newly taken lock that
     * replaces the one passed in. The release happens inside the monitor, and append must enter
     * that monitor to notify, so a notify cannot fall between release and wait and be lost. notify
     * wakes one waiter and Object.wait may wake spuriously, so re-checking getReadableCount after
     * return is needed.
     */
    public final SyncLock waitForData(SyncLock lock) throws InterruptedException {
        synchronized (mDataAvailableObjForNotify) {
            ((LockRelease) lock).release();
            mDataAvailableObjForNotify.wait();
        }
        return Lock("waitNotify");
    }

    /**
     * Writes all count bytes from data_in[0] at the write position and returns true, or writes
     * nothing and returns false. With capacity 100, read 40, write 90 and count 30: 120 exceeds
     * 100, compaction gives write 50, and 80 fits.
     */
    public final boolean append(int count, byte []data_in) {
        final SyncLock lock = Lock("Append");
        try {
            boolean bufferWasDeficient = false;
            if ((mWritePosition + count) > mActualBufferSize)
            {
                bufferWasDeficient = true;
                if (mReadPosition != 0) {
                    // Compaction is tried only when there is consumed space to reclaim; with read
                    // position 0 the tail cannot grow.
                    compact();//idea is to inc by avail space if cannot write
                    bufferWasDeficient = (mWritePosition + count) > mActualBufferSize;
                }
            }
            if (!bufferWasDeficient) {
                final int ofs_bytes = mWritePosition;
                NativeByteBufferCalls.nWriteBytes(mBuffer.mPtr, ofs_bytes, data_in, count);
                mWritePosition += count;
                synchronized (mDataAvailableObjForNotify)
                {
                    // Wakes one thread waiting in waitForData once the bytes are in place.
                    mDataAvailableObjForNotify.notify();
                }

                return true;
            }
            return false;
        } finally {
            ((LockRelease) lock).release();
        }
    }

    /**
     * Advances the read position by count and always leaves it at 0: remaining bytes are compacted
     * to the front, while consuming all of them or more than remain empties the buffer.
     */
    public final void consume(int count)
    {
        final SyncLock lock = Lock("AssumeReadSize");
        try {
            if (mReadPosition + count < mWritePosition) {
                mReadPosition += count;
                compact();
            }
            else if (mReadPosition + count == mWritePosition) {
                clear();
            }else
            {
                clear();
            }
            getReadableCount();
        } finally {
            ((LockRelease) lock).release();
        }
    }

    public final void clear()
    {
        final SyncLock lock = Lock("ClearBuffer");
        try {
            mReadPosition = mWritePosition = 0;
        } finally {
            ((LockRelease) lock).release();
        }
    }

    /**
     * Drops count readable bytes without compacting; a count above the readable amount empties the
     * buffer, while an exact match leaves both positions equal but not reset to 0.
     */
    public final void discard(int count) {
        final SyncLock lock = Lock("Delete");
        try {
            int n = getReadableCount();
            if (count > n) {
                mReadPosition = 0;
                mWritePosition = 0;
            } else {
                mReadPosition += count;
            }
        } finally {
            ((LockRelease) lock).release();
        }
    }

    /**
     * Searches for findWhat from the offset resolved against the read position up to the write
     * position, and stores the hit in the output as an absolute offset or one relative to the read
     * position, following its mIsAbsolute flag; -1 marks no match.
     */
    public final void findByte(byte findWhat,
                               final OffsetSpec what_offsetSpec_in,
                               DelimiterSearch subStringFound_offsetSpec_out)
    {
        final SyncLock dataLock = Lock("FindRelToReadOfs");
        try {
            int resultOfs;
            final int writePosition = mWritePosition;
            int funLatchMask;
            // Without a native handle the search reports no match.
            if (mBuffer.mPtr != 0L)
            {
                final int ofs_fromInBuffer = what_offsetSpec_in.absoluteOffset(mReadPosition);
                final int ofs_toInBuffer = writePosition;
                resultOfs = NativeByteBufferCalls.nIndexOf(mBuffer.mPtr, findWhat, ofs_fromInBuffer, ofs_toInBuffer);
            }
            else
                resultOfs = -1;

            if (!subStringFound_offsetSpec_out.mIsAbsolute) {
                funLatchMask = 0;
            } else {
                funLatchMask = 1;
            }
            if (funLatchMask != 0)
            {
                if ((!subStringFound_offsetSpec_out.mIsAbsolute))
                {
                    throw new RuntimeException("Cannot change the offset type from relative to absolute");
                }
                subStringFound_offsetSpec_out.mOffset = resultOfs >= 0 ? resultOfs : -1;
            }
            else
            {
                // A hit at 57 with read position 50 is stored as 7; a miss (-1) stays negative and
                // is stored as -1.
                resultOfs = resultOfs - mReadPosition;
                if (subStringFound_offsetSpec_out.mIsAbsolute)
                {
                    throw new RuntimeException("Cannot change the offset type from absolute to relative");
                }
                subStringFound_offsetSpec_out.mOffset = (resultOfs >= 0 ? resultOfs : -1);
            }

        }finally {
            ((LockRelease) dataLock).release();
        }
    }

    /**
     * Hex dump of the readable bytes, such as "<ofs 3-5> 41, 42, 43" for three bytes from offset
     * 3; an empty buffer shows the range end one below its start.
     */
    public String toString()
    {
        StringBuilder sbAll = new StringBuilder();
        final SyncLock dataLock = Lock("toString");
        try {
            final int ofs = getReadOffset();
            final int count = ofs + getReadableCount();
            sbAll.append("<ofs " + ofs + "-" + (count - 1) + "> ");
            for (int i = ofs; i < count; i++) {
                if (i > ofs) {
                    sbAll.append(", ");
                }
                // %02X prints a byte with the high bit set as its unsigned value, so -1 prints FF;
                // Locale.ENGLISH keeps the output the same on every device locale.
                sbAll.append(String.format(Locale.ENGLISH, "%02X", mBuffer.readByte(i)));
            }

        } finally {
            ((LockRelease) dataLock).release();
        }
        return sbAll.toString();
    }

}

/*
 * Declares the native operations on buffers identified by a long handle, and reads
 * NativeConfig.loadState in a static initializer so that NativeConfig is initialized before any
 * native here is called.
 */
package com.bratania.cubebasedefs.string;

import nativelib.NativeConfig;

public class NativeByteBufferCalls {
    static
    {
        // reading the field makes NativeConfig run its static initializer first
        int loadState = NativeConfig.loadState;
    }

    /**
     * nAlloc returns the handle; every other ptr argument is such a handle, and ofs values are
     * byte offsets into that buffer.
     */
    public static native long nAlloc(int size_bytes);
    public static native void nFree(long ptr);
    public static native byte []       nAsByteArray(long ptr);
    public static native void          nFreeByteArray(long ptr, byte[] byte_array);
    public static native long          nClone(long ptr);
    public static native int           nLengthBytes(long ptr);
    public static native void          nWriteAt(long ptr, int ofs, byte b);
    public static native void          nWriteBytes(long ptr, int ofs, byte[]bytes, int count);
    public static native byte          nReadAt(long ptr, int ofs);
    public static native int           nReadPart(long ptr, int ofs, byte[]dstBytes, int ofs2, int count);
    /**
     * DataBuffer passes the search start and its write position as the range and treats a negative
     * result as no match.
     */
    public static native int           nIndexOf(long ptr, byte b, int ofs_from, int ofs_to);
    public static native int           nReplace(long ptr, int ofs_from, int ofs_to, byte search, byte replace);
    public static native void          nFill(long ptr, byte b);
    public static native long          nGetUID(long ptr);
    /**
     * DataBuffer uses this to test whether count_bytes bytes at its read position match a pattern.
     */
    public static native boolean       nComparePart(long ptr, int ofs, byte[]bytes, int ofs_bytes, int count_bytes);
    public static native void          nMoveBack(long ptr, int ofs_from, byte dbgFillEmpty);
    public static native void          nInitFromBinaryPacket(long ptr, byte[] packetData, int offset, int length, byte encryptionType);
}

/*
 * Builds a growable byte array by appending or inserting bytes, chars, shorts, ints and longs,
 * writing multi-byte values high byte first through the nested ByteUtil converters. Every public
 * ByteBuffer method is synchronized on the instance. The short, int and long array forms collect
 * their elements in a temporary buffer and then add them in one step. Only the first count bytes
 * of the backing array are content, and getBytes returns a copy of them, while ByteUtil also
 * decodes arrays back to short, int and long in either byte order.
 */
package com.zenbevel.ichat.bluetooth.vise.baseble;

import java.util.Arrays;

public class ByteBuffer{
    /**
     * Backing store; expandCapacity resizes it to exactly the needed size, so after any append,
     * insert or fill its length equals count.
     */
    private byte[] value;
    /**
     * Number of content bytes, which is also the index where the next append writes.
     */
    private int count;
    private  byte[] toBytesCache;
    /**
     * Array size for a new or cleared buffer; the first write shrinks or grows it to the exact
     * content length, e.g. appending 3 bytes to a new buffer leaves capacity 3.
     */
    private  final int DEFAULT_CAPACITY = 16;

    public ByteBuffer(){
        value = new byte[DEFAULT_CAPACITY];
    }
    public ByteBuffer(final byte b){
        value = new byte[DEFAULT_CAPACITY];
        append(b);
    }
    public ByteBuffer(final byte[] bytes){
        value = new byte[DEFAULT_CAPACITY];
        append(bytes);
    }

    public ByteBuffer(final char c){
        value = new byte[DEFAULT_CAPACITY];
        append(c);
    }
    public ByteBuffer(final char[] c){
        value = new byte[DEFAULT_CAPACITY];
        append(c);
    }

    public ByteBuffer(final short s) throws Exception {
        value = new byte[DEFAULT_CAPACITY];
        append(s);
    }
    public ByteBuffer(final short[] s) throws Exception {
        value = new byte[DEFAULT_CAPACITY];
        append(s);
    }

    /**
     * Goes through append(int), so the width follows the value: new ByteBuffer(300) holds 01 2C,
     * and a value above 0xFFFFFF throws.
     */
    public ByteBuffer(final int i) throws Exception {
        value = new byte[DEFAULT_CAPACITY];
        append(i);
    }
    public ByteBuffer(final int[] ints) throws Exception {
        value = new byte[DEFAULT_CAPACITY];
        append(ints);
    }

    public ByteBuffer(final long l) throws Exception {
        value = new byte[DEFAULT_CAPACITY];
        append(l);
    }
    public ByteBuffer(final long[] longs) throws Exception {
        value = new byte[DEFAULT_CAPACITY];
        append(longs);
    }
    
    /**
     * Copies bb's current content through its synchronized getBytes; later changes to either
     * buffer do not reach the other.
     */
    public ByteBuffer(final ByteBuffer bb){
        value = new byte[DEFAULT_CAPACITY];
        append(bb.getBytes());
    }
    
    public synchronized int length() {
        return count;
    }

    public synchronized int capacity(){
        return value.length;
    }

    public synchronized byte[] getBytes(){
        // Returns a new array of the first count bytes, so changing it leaves the buffer alone; an
        // empty buffer gives a zero-length array.
        return toBytesCache = Arrays.copyOfRange(value,0,count);
    }

    public synchronized boolean isEmpty() {
        return count <=0;
    }
    
    public synchronized void clear(){
        // Replaces the array with a fresh 16-byte one instead of zeroing the old content.
        value = new byte[DEFAULT_CAPACITY];
        count = 0;
    }

    public synchronized ByteBuffer fill(char c,int fillCount) {
        // Only the low 8 bits are kept, e.g. fill with char 0x141 and count 2 adds 41 41.
        fill((byte)c,fillCount);
        return this;
    }

    public synchronized ByteBuffer fill(int i,int fillCount) {
        fill((byte)i,fillCount);
        return this;
    }

    public synchronized ByteBuffer fill(byte b,int fillCount) {
        expandCapacity(count+fillCount);
        // After expandCapacity, value.length is count+fillCount, so filling from count to the
        // array end writes exactly fillCount bytes, e.g. count 2 and fillCount 3 fill indexes 2 to
        // 4.
        Arrays.fill(value, count,value.length, b);
        count+=fillCount;
        return this;
    }
    
    public synchronized ByteBuffer append(char c){
        // The cast keeps only the low 8 bits, e.g. char 0x4E2D is stored as 2D; the char[] and
        // insert forms behave the same.
        append((byte)c);
        return this;
    }
    
    public synchronized ByteBuffer append(char[] chars) {
        byte[] bytes = new byte[chars.length];
        for (int i=0,len = bytes.length;i<len;i++){
            bytes[i] = (byte)chars[i];
        }
        append(bytes);
        return this;
    }

    public synchronized ByteBuffer append(short s){
        // ByteUtil with true puts the high byte first, e.g. 0x1234 is added as 12 34.
        append(ByteUtil.shortTobytes(s,true));
        return this;
    }

    public synchronized ByteBuffer append(short[] shorts) {
        ByteBuffer tempBB = new ByteBuffer();
        // Elements are gathered in a temporary buffer so this buffer is resized only once, at the
        // end.
        for(short s : shorts){
            tempBB.append(s);
        }
        append(tempBB.getBytes());
        return this;
    }
    
    // Writes the value with the smallest width: 1, 2 or 4 bytes
    public synchronized ByteBuffer append(int i) throws Exception {
        // Traced: 200 gives C8, 0x1234 gives 12 34, 0x10000 gives 00 01 00 00, -1 gives FF FF FF
        // FF, and 0x1000000 throws before anything is written. The output carries no width marker.
        if((i >= 0 && i < 0XFF) || i == 0XFF){
            append((byte)i);
        }else if((i > 0XFF && i < 0XFFFF) || i == 0XFFFF){
            // From 0x8000 to 0xFFFF the short cast turns negative, but the two bytes written are
            // still the low 16 bits, e.g. 0xABCD gives AB CD.
            append((short)i);
        }else if((i> 0XFFFF && i<0XFFFFFF) || i == 0XFFFFFF || i < 0){
            append(ByteUtil.intTobytes(i,true));
        }else if(i> 0XFFFFFF){
            throw new Exception("Greater than 0xFFFFFF please use 'append(long l)' method");
        }
        return this;
    }

    public synchronized ByteBuffer append(int[] ints) throws Exception {
        ByteBuffer tempBB = new ByteBuffer();
        for(int i:ints){
            // Each element gets its own width, e.g. {1, 0x1234} gives 01 12 34; if one element
            // throws, this buffer stays unchanged because nothing is appended until the loop ends.
            tempBB.append(i);
        }
        append(tempBB.getBytes());
        return this;
    }
    
    public synchronized ByteBuffer append(long l){
        
        // Always 8 bytes, high byte first, e.g. 1L gives seven 00 bytes then 01.
        append(ByteUtil.longTobytes(l,true));

        return this;
    }

    public synchronized ByteBuffer append(long[] longs){
        ByteBuffer tempBB = new ByteBuffer();
        for(long l:longs){
            tempBB.append(l);
        }
        append(tempBB.getBytes());
        return this;
    }

    public synchronized ByteBuffer append(byte b) {
        expandCapacity(count+1);
        value[count++] = b;
        return this;
    }
    
    public synchronized ByteBuffer append(byte[] bytes) {
        int len = bytes.length;
        expandCapacity(count+len);
        System.arraycopy(bytes, 0, value, count, len);
        count+=len;
        return this;
    } 

    public synchronized ByteBuffer insert(int offset,char c) {
        insert(offset,(byte)c);
        return this;
    }
    public synchronized ByteBuffer insert(int offset,char[] chars) {
        byte[] bytes = new byte[chars.length];
        for (int i=0,len = bytes.length;i<len;i++){
            bytes[i] = (byte)chars[i];
        }
        insert(offset,bytes);
        return this;
    }

    public synchronized ByteBuffer insert(int offset,short s){
        insert(offset,ByteUtil.shortTobytes(s,true));
        return this;
    }

    public synchronized ByteBuffer insert(int offset,short[] shorts) {
        ByteBuffer tempBB = new ByteBuffer();
        for(short s : shorts){
            tempBB.append(s);
        }
        insert(offset,tempBB.getBytes());
        return this;
    }

    // Inserts the value with the smallest width: 1, 2 or 4 bytes
    public synchronized ByteBuffer insert(int offset,int i) throws Exception {
        // Same width rules as append(int), e.g. insert(0, 0x1234) on AA gives 12 34 AA.
        if((i >= 0 && i < 0XFF) || i == 0XFF){
            insert(offset,(byte)i);
        }else if((i > 0XFF && i < 0XFFFF) || i == 0XFFFF){
            insert(offset,(short)i);
        }else if((i> 0XFFFF && i<0XFFFFFF) || i == 0XFFFFFF || i < 0){
            insert(offset,ByteUtil.intTobytes(i,true));
        }else if(i> 0XFFFFFF){
            throw new Exception("Greater than 0xFFFFFF please use 'insert(int offset, int i)' method");
        }
        return this;
    }

    public synchronized ByteBuffer insert(int offset,int[] ints) throws Exception {
        ByteBuffer tempBB = new ByteBuffer();
        for(int i:ints){
            tempBB.append(i);
        }
        insert(offset,tempBB.getBytes());
        return this;
    }

    public synchronized ByteBuffer insert(int offset,long l){

        insert(offset,ByteUtil.longTobytes(l,true));

        return this;
    }

    public synchronized ByteBuffer insert(int offset,long[] longs){
        ByteBuffer tempBB = new ByteBuffer();
        for(long l : longs){
            tempBB.append(l);
        }
        insert(offset,tempBB.getBytes());
        return this;
    }
    

    /**
     * The offset must lie in 0..count, where count acts like append; outside that range arraycopy
     * throws IndexOutOfBoundsException. The tail moves right one place before the byte is written,
     * e.g. A B C with insert(1, X) gives A X B C.
     */
    public synchronized ByteBuffer insert(int offset,byte b) {
        expandCapacity(count+1);
        System.arraycopy(value,offset,value,offset+1,count-offset);
        value[offset] = b;
        count++;
        return this;
    }

    public synchronized ByteBuffer insert(int offset,byte[] bytes) {
        int len = bytes.length;
        expandCapacity(count+len);
        // The tail is shifted len places before the new bytes are copied in, so they are not moved
        // along with it, e.g. A B C with insert(1, {X, Y}) gives A X Y B C.
        System.arraycopy(value,offset,value,offset+len,count-offset);
        System.arraycopy(bytes, 0, value, offset, bytes.length);
        count+=len;
        return this;
    }

    private void expandCapacity(int minimumCapacity) {
        // count plus the added length can overflow int and turn negative, which is reported as
        // OutOfMemoryError.
        if (minimumCapacity < 0) {
            if (minimumCapacity < 0) {
                throw new OutOfMemoryError();
            }
            minimumCapacity = Integer.MAX_VALUE;
        }
        // Copies the content into an array of exactly the requested size on every call, keeping no
        // spare room, so each write copies the whole array.
        value = Arrays.copyOf(value, minimumCapacity);
    }
    
    /**
     * Converts between integers and byte arrays; with LowerBit true every method uses the most
     * significant byte at index 0, and with false the least significant.
     */
    static class ByteUtil{

        /// byte[]数组转换为int
        ///
        /// 字节数组
        /// 是否低位在前
        /// 返回整数
        public static int bytesToint(byte[] bytes, boolean LowerBit)
        {
            int  i1,i2,i3,i4;
            // With true, {12 34 56 78} gives 0x12345678 and with false 0x78563412; only indexes 0
            // to 3 are read, so a shorter array throws. Masking with 0xFF stops a negative byte
            // from sign-extending into the upper bits.
            if (LowerBit)
            {
                i1  = (bytes[0] & 0xFF) << 24;
                i2  = (bytes[1] & 0xFF) << 16;
                i3  = (bytes[2] & 0xFF) << 8;
                i4  = (bytes[3] & 0xFF) << 0;
                return i1|i2|i3|i4;
            }
            else
            {
                i1  = (bytes[3] & 0xFF) << 24;
                i2  = (bytes[2] & 0xFF) << 16;
                i3  = (bytes[1] & 0xFF) << 8;
                i4  = (bytes[0] & 0xFF) << 0;
                return i1|i2|i3|i4;
            }

        }
        /// byte数组转换为short
        ///
        /// 字节数组
        /// 是否低位在前
        /// 返回short
        public static short bytesToshort(byte[] bytes, boolean LowerBit)
        {
            int i1,i2;
            // {FF 01} with true gives 0xFF01, which the cast turns into the short -255.
            if (LowerBit)
            {
                i1 = (bytes[0] & 0xFF) << 8;
                i2 = (bytes[1] & 0xFF) << 0;
            }
            else
            {
                i1 = (bytes[1] & 0xFF) << 8;
                i2 = (bytes[0] & 0xFF) << 0;
            }
            return (short)(i1|i2);
        }
        /// 是int转换为byte数组
        ///
        /// 对应整数
        /// 是否低位的按前顺序
        /// byte数组
        public static byte[] intTobytes(int value, boolean LowerBit)
        {
            byte[] bytes = new byte[4];
            // Each shift brings the wanted byte to the bottom and the cast keeps it, e.g.
            // 0x12345678 with true gives 12 34 56 78, the inverse of bytesToint with the same
            // flag.
            if (LowerBit)
            {
                bytes[0] = (byte)(value >> 24);
                bytes[1] = (byte)(value >> 16);
                bytes[2] = (byte)(value >> 8);
                bytes[3] = (byte)(value >> 0);
            }
            else
            {
                bytes[3] = (byte)(value >> 24);
                bytes[2] = (byte)(value >> 16);
                bytes[1] = (byte)(value >> 8);
                bytes[0] = (byte)(value >> 0);
            }
            return bytes;
        }

        /// 是long转换为byte数组
        ///
        /// 对应整数
        /// 是否低位的按前顺序
        /// byte数组
        public static byte[] longTobytes(long value, boolean LowerBit)
        {
            byte[] bytes = new byte[8];
            if (LowerBit)
            {
                bytes[0] = (byte)(value >> 56);
                bytes[1] = (byte)(value >> 48);
                bytes[2] = (byte)(value >> 40);
                bytes[3] = (byte)(value >> 32);
                bytes[4] = (byte)(value >> 24);
                bytes[5] = (byte)(value >> 16);
                bytes[6] = (byte)(value >> 8);
                bytes[7] = (byte)(value >> 0);
            }
            else
            {
                bytes[7] = (byte)(value >> 56);
                bytes[6] = (byte)(value >> 48);
                bytes[5] = (byte)(value >> 40);
                bytes[4] = (byte)(value >> 32);
                bytes[3] = (byte)(value >> 24);
                bytes[2] = (byte)(value >> 16);
                bytes[1] = (byte)(value >> 8);
                bytes[0] = (byte)(value >> 0);
            }
            return bytes;
        }

        public static long bytesTolong(byte[] bytes, boolean LowerBit)
        {
            long i1,i2,i3,i4,i5,i6,i7,i8;
            if (LowerBit)
            {
                // 0xFFL makes the masked value a long before shifting; with an int mask a shift by
                // 56 would act as a shift by 24, since int shifts use only the low 5 bits of the
                // distance.
                i1  = (bytes[0] & 0xFFL) << 56;
                i2  = (bytes[1] & 0xFFL) << 48;
                i3  = (bytes[2] & 0xFFL) << 40;
                i4  = (bytes[3] & 0xFFL) << 32;
                i5  = (bytes[4] & 0xFFL) << 24;
                i6  = (bytes[5] & 0xFFL) << 16;
                i7  = (bytes[6] & 0xFFL) << 8;
                i8  = (bytes[7] & 0xFFL) << 0;
                return i1|i2|i3|i4|i5|i6|i7|i8;
            }
            else
            {
                i1  = (bytes[7] & 0xFFL) << 56;
                i2  = (bytes[6] & 0xFFL) << 48;
                i3  = (bytes[5] & 0xFFL) << 40;
                i4  = (bytes[4] & 0xFFL) << 32;
                i5  = (bytes[3] & 0xFFL) << 24;
                i6  = (bytes[2] & 0xFFL) << 16;
                i7  = (bytes[1] & 0xFFL) << 8;
                i8  = (bytes[0] & 0xFFL) << 0;
                return i1|i2|i3|i4|i5|i6|i7|i8;
            }

        }

        /// 是short转换为byte数组
        ///
        /// 对应整数
        /// 是否低位的按前顺序
        /// byte数组
        public static byte[] shortTobytes(short value, boolean LowerBit)
        {
            byte[] bytes = new byte[2];
            // Shifting a negative short still leaves the right 8 bits for the cast, e.g. (short)
            // -2 with true gives FF FE.
            if (LowerBit)
            {
                bytes[0] = (byte)(value >> 8);
                bytes[1] = (byte)(value >> 0);
            }
            else
            {
                bytes[1] = (byte)(value >> 8);
                bytes[0] = (byte)(value >> 0);
            }
            return bytes;
        }
    }
    
}

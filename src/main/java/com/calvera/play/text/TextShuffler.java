/*
 * Swaps each adjacent pair of blocks of pCount + 1 chars, working from the start of the string;
 * trailing chars that cannot fill a whole pair stay in place. Applying it twice with the same
 * pCount restores the input.
 */
package com.calvera.play.text;

public class TextShuffler {

    // 交换每两段相邻的字符，每段 pCount + 1 个字符
    public static String shuffle(String pValue, int pCount) {
        // pCount must be 0 or more: -1 gives size 0, so start never advances, and lower values
        // make the buffer size negative. Example: "abcdefg" with pCount 1 has blocks of 2; "ab"
        // and "cd" swap, then the next pair would need index 8 but the length is 7, so the result
        // is "cdabefg".
        int size = pCount + 1;
        char[] buf = new char[size];
        char[] item = pValue.toCharArray();

        int start = 0;
        int stop = start + size * 2;
        while (stop <= item.length) {
            // 暂存第一段
            System.arraycopy(item, start, buf, 0, size);
            // 第二段前移
            System.arraycopy(item, start + size, item, start, size);
            // 第一段放到后面
            System.arraycopy(buf, 0, item, start + size, size);

            start += size * 2;
            stop = start + size * 2;
        }

        return new String(item);
    }
    
}

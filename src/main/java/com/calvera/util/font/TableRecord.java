/*
 * One entry of the font's table directory: tag, checksum, offset and length.
 */
package com.calvera.util.font;

class TableRecord
{
    String tag;
    int    checksum;
    int    offset;
    int    length;
}

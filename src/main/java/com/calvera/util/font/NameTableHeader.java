/*
 * Holds the format, record count and string offset from the name table's start.
 */
package com.calvera.util.font;

class NameTableHeader
{
    int format;
    int count;
    int stringOffset;
}

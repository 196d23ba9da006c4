package com.calvera.util.font;

/**
 * One name record. Each field is read from the file as a 16-bit value, signed but for the
 * length and offset.
 */
class NameRecord
{
    int platformId;
    int encodingId;
    int languageId;
    int nameId;
    int length;
    int offset;
}

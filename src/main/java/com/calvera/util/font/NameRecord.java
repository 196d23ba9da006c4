package com.calvera.util.font;

/**
 * One name record. Each field is read from the file as a signed 16-bit value.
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

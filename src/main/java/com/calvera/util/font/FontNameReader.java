/*
 * Reads the naming table of a TrueType font file into a map from name id to string. load clears
 * old entries, opens the file and calls readNameTable, which checks the offset table version,
 * scans table records for the name table, then decodes each name record; getDisplayName and
 * toString read the filled map.
 */
package com.calvera.util.font;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class FontNameReader 
{
    public static int nameIdCopyright = 0;
    public static int nameIdFamily = 1;
    public static int nameIdSubfamily = 2;
    public static int nameIdUniqueId = 3;
    public static int nameIdFullName = 4;
    public static int nameIdVersion = 5;
    public static int nameIdPostScriptName = 6;
    public static int nameIdTrademark = 7;
    public static int nameIdManufacturer = 8;
    public static int nameIdDesigner = 9;
    public static int nameIdDescription = 10;
    public static int nameIdVendorUrl = 11;
    public static int nameIdDesignerUrl = 12;
    public static int nameIdLicense = 13;
    public static int nameIdLicenseUrl = 14;

    private Map nameTable;

    public FontNameReader()
    {
        super();

        nameTable = new HashMap();
    }

    private void readNameTable(RandomAccessFile raf) throws IOException
    {
        short fileVersionNum = raf.readShort();
        short fileRevisionNum = raf.readShort();
        short numTables = raf.readShort();

        // Only a version of 1.0 is parsed; any other returns with the map left empty.
        if (fileVersionNum != 1 || fileRevisionNum != 0)
            return;

        raf.seek(12);  // skip the rest of the offset table

        byte[] b4 = new byte[4];
        TableRecord tableRecord = new TableRecord();
        boolean isNameTableExists = false;
        // Each table record is 16 bytes; when the tag matches name, tableRecord keeps that
        // record's offset.
        for (int i = 0; i < numTables; i++)
        {
            raf.read(b4);
            tableRecord.tag = new String(b4);
            tableRecord.checksum = raf.readInt();
            tableRecord.offset = raf.readInt();
            tableRecord.length = raf.readInt();

            if ("name".equalsIgnoreCase(tableRecord.tag))
            {
                isNameTableExists = true;
                break;
            }

            if (null == tableRecord.tag || 0 == tableRecord.tag.length())
                return;
        }

        // NameTable not exists
        if (!isNameTableExists)
            return;

        // jump to the name table
        raf.seek(tableRecord.offset);

        // get ready to read NameTableHeader
        NameTableHeader nameTableHeader = new NameTableHeader();
        nameTableHeader.format = raf.readShort();
        nameTableHeader.count = raf.readShort();
        nameTableHeader.stringOffset = raf.readShort();

        NameRecord nameRecord = new NameRecord();
        for (int i = 0; i < nameTableHeader.count; i++)
        {
            nameRecord.platformId = raf.readShort();
            nameRecord.encodingId = raf.readShort();
            nameRecord.languageId = raf.readShort();
            nameRecord.nameId = raf.readShort();
            nameRecord.length = raf.readUnsignedShort();
            nameRecord.offset = raf.readUnsignedShort();

            // save where we are
            long filePoint = raf.getFilePointer();

            byte[] nameInUnicode = new byte[nameRecord.length];
            // String bytes sit at table offset plus stringOffset plus record offset, e.g. 1000 +
            // 54 + 10 reads from 1064.
            raf.seek(tableRecord.offset + nameRecord.offset + nameTableHeader.stringOffset);
            raf.read(nameInUnicode);

            String name = new String(nameInUnicode, "utf-16");
            // Keys are nameId boxed to Integer, so the nameId constants match them; a later record
            // with the same nameId, such as another language, replaces the earlier one.
            nameTable.put(nameRecord.nameId, name);

            // go back to where we were
            raf.seek(filePoint);
        }
    }

    public String getDisplayName()
    {
        // Prefers the full name (id 4), falls back to the family name (id 1), and gives null when
        // neither was read.
        if (this.nameTable.containsKey(nameIdFullName))
            return (String)this.nameTable.get(nameIdFullName);
        else if (this.nameTable.containsKey(nameIdFamily))
            return (String)this.nameTable.get(nameIdFamily);
        return null;
    }

    public void load(String fileName) throws IOException
    {
        // Clearing first means a failed or partial load leaves only what this load read.
        this.nameTable.clear();

        RandomAccessFile raf = null;
        try
        {
            raf = new RandomAccessFile(fileName, "r");
            readNameTable(raf);
        }
        finally
        {
            try
            {
                // If opening failed, raf is null and the close error is swallowed, so the original
                // IOException still propagates.
                raf.close();
            }
            catch (Exception exe)
            {
            }
        }
    }

    @Override
    public String toString()
    {
        return this.nameTable.toString();
    }
}

/*
 * Returns a font file's display name, or null when the file cannot be read or holds neither a full
 * nor a family name.
 */
package com.calvera.util.font;

import java.io.File;
import java.io.IOException;

public class FontUtils 
{
	public final static String getFontName(File file) 
	{
		String name = null;

		FontNameReader reader = new FontNameReader();
        try 
        {
            reader.load(file.getAbsolutePath());
            name = reader.getDisplayName();
        } 
        catch (IOException e) 
        {
        }
		
		return name;
	}
}

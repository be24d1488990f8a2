/*
 * Copies a named asset from the APK into a directory once, and skips the copy if a file with that
 * name already exists there. On an IOException it deletes the partial output, logs the error and
 * rethrows it, and it closes both streams in finally.
 */
package com.zallalio.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetHelper 
{
	private static final String TAG = "AssetHelper";

	public static void CopyAsset(Context ctx, File path, String assetname) throws IOException
	{
		AssetManager assets = ctx.getAssets();
		InputStream in = null;
		OutputStream out = null;
		String newFileName = "";
		
		try
		{
			File f = new File(path.toString()+"/"+ assetname);
		    // An existing file of any size or content ends the method without copying.
		    if (f.exists()) return;
  
			in = assets.open(assetname);
			
			newFileName = path.toString() + "/" + assetname;
			out = new FileOutputStream(newFileName);
			
			copyFile(in, out);
		}
		catch(IOException e) 
		{
			// newFileName is set only after assets.open succeeds, so when the asset is missing,
			// nothing at the target path is deleted.
			if(newFileName.length() > 0)
				new File(newFileName).delete();
			Log.e(TAG, e.getMessage());
			throw e;
		}
		finally 
		{
			if(in != null)
			{
				in.close();
				in = null;
			}
			
			if(out != null)
			{
				out.flush();
				out.close();
				out = null;
			}
		}
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1; flushing and closing are left to
	 * CopyAsset.
	 */
	private static void copyFile(InputStream in, OutputStream out) throws IOException
	{
		byte[] buffer = new byte[1024];
		int read;
		
		while((read = in.read(buffer)) != -1)
			out.write(buffer, 0, read);
	}
}

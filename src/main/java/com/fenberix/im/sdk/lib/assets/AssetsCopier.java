/*
 * Copies a named file from the app's bundled assets onto disk, either into a given directory or
 * into the app's private files area. Both methods open the asset through the context's
 * AssetManager and stream it across in 1024-byte chunks, but they report failure differently:
 * copyAsset throws, while copyAssetToInternal returns false.
 */
package com.fenberix.im.sdk.lib.assets;

import android.content.Context;

import com.fenberix.im.sdk.lib.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsCopier {
	private static String TAG = "AssetsUtil";
	
	/**
	 * 拷贝资源文件到指定路径
	 * @param isCopy true:已存在时覆盖，false:已存在时不拷贝
	 */
	public static boolean copyAsset(Context context,String filename,String path,boolean isCopy) {
		// Both streams start as null because the finally block also runs after the early return,
		// when neither stream has been opened yet.
		InputStream in = null;
		OutputStream out = null;
		try {		
			File outPath = new File(path);
			
			// mkdirs creates any missing parent directories as well, so a nested target path works
			// on first use.
			if (!outPath.exists())
				outPath.mkdirs();
			File outFile = new File(outPath, filename);
			// When isCopy is true, an existing file is deleted and written again; when it is
			// false, the method returns true at once, so true does not prove a fresh copy was
			// made.
			if (outFile.exists()) {
				if(isCopy){
					outFile.delete();
				}else{
					return true;
				}
			}
			in = context.getAssets().open(filename);			
			out = new FileOutputStream(outFile);
			if (in != null) {
				byte[] buffer = new byte[1024];
				int len;
				// read returns -1 at end of stream, so the loop stops at the first count that is
				// not positive.
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
			}
		} catch (Exception e) {
			// Every failure, including an asset that does not exist, is logged and rethrown
			// unchecked, so this method never returns false.
			Logger.error(TAG,"e:"+e.toString());
			throw new RuntimeException("yayavoice_for_assets_2016082301.jar is not found ...");
		}finally{
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
				Logger.error(TAG,"e:"+e.toString());
			}
		}
		return true;
	}
	
	public static boolean copyAssetToInternal(Context context,String name) {
		boolean isOK = false;
		try 
		{
             InputStream input = context.getAssets().open(name);
             FileOutputStream output = context.openFileOutput(name, Context.MODE_PRIVATE + Context.MODE_WORLD_READABLE);
             byte[] buffer = new byte[1024];
             int bytesRead;
			while ((bytesRead = input.read(buffer)) > 0) 
			{
                 output.write(buffer, 0, bytesRead);
             }
			input.close();
			output.close();
			// isOK becomes true only after both streams close without error; any exception skips
			// this line and the method returns false.
			isOK = true;
		} catch (Exception e) {
			Logger.error(TAG,"e:"+e.toString());
		}
		return isOK;
	}
}

/*
 * Walks directory trees to list files and add up their sizes, deletes files and whole folders from
 * the bottom up, formats byte counts for display, decodes bitmaps from assets or disk (optionally
 * downsampled) and copies assets or files to a target path. The recursive helpers getFiles,
 * getDirSize and deleteFolderFile each descend through listFiles, and getFiles and getDirSize
 * treat a null listing as an empty one. Most methods catch their own exceptions and signal failure
 * through a null or false return rather than throwing. One FileCache is created on first request
 * and shared through a static field.
 */
package com.brinero.mobileclean.small.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.brinero.mobileclean.small.CleanerApplication;
import com.brinero.mobileclean.small.utils.file.FileCache;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

	/**
	 * Set by the first getFileCache call and reused by every later call.
	 */
	private static FileCache fileCache;
	/**
	 * Collects every file path under the external storage root and writes them one per line to
	 * allFile.text in that root. It then returns the same list; a write failure is only printed,
	 * and the list is still returned.
	 */
	public List<String> getAllFile() {
		List<String> fileList=getFiles(Environment.getExternalStorageDirectory().getAbsolutePath());
		String path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/allFile.text";
		FileWriter fw=null;
		BufferedWriter bw=null;
		try {
			fw =new FileWriter(new File(path));
			bw=new BufferedWriter(fw);

			for (int i = 0; i < fileList.size(); i++) {
				bw.write(fileList.get(i));
				bw.newLine();
			}
		}catch (IOException e) {
			e.printStackTrace();
		} finally{
			// Closing bw first flushes its buffer into fw, so fw must not be closed before it.
			try {
				if (bw != null)
					bw.close();
				if (fw != null)
					fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
		return fileList;

	}
	/**
	 * Depth-first: a directory's files are inserted at its place in the listing order, and only
	 * files, never directories, end up in the list.
	 */
	public static List<String> getFiles(String path){
		File dir=new File(path);
		List<String> fl=new ArrayList<String>();
		File[] files=dir.listFiles();
		// listFiles gives null for a non-directory or unreadable path, which yields an empty list.
		if(files!=null){
			for (File f : files) {
				if(f.isDirectory())
					fl.addAll(getFiles(f.getAbsolutePath()));
				else
					fl.add(f.getAbsolutePath());
			}
		}
		return fl;
	}

	/**
	 * Directories are summed recursively; anything else reports File.length.
	 */
	public static long getFileSize(File f) {
		long size = 0;
		if (f.isDirectory()) {
			size = getDirSize(f);
		} else {
			size = f.length();
		}
		return size;
	}

	/** * 取得文件夹大小 * * @param f * @return */
	public static long getDirSize(File f) {
		long size = 0;
		// A null argument counts as 0 bytes.
		if (f == null) {
			return size;
		}

		if (f.isDirectory()) {
			File flist[] = f.listFiles();
			// An empty or unreadable directory counts 0, and entries that are neither file nor
			// directory are skipped. Example: a directory holding a 100-byte file and a subfolder
			// with a 50-byte file gives 150.
			if (flist == null || flist.length <= 0) {
				return size;
			}
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isFile()) {
					size += flist[i].length();
				} else if (flist[i].isDirectory()) {
					size += getDirSize(flist[i]);

				}
			}
		}
		return size;
	}

	/**
	 * String form of the File overload below; both remove a directory together with its contents
	 * and the directory itself.
	 */
	public static void deleteFileAndDir(String path){
		File file=new File(path);
		if(file.isDirectory()){
			deleteFolderFile(file, true);
		}else{
			deleteFile(file);
		}
	}

	public static void deleteFileAndDir(File file){
		if(file.isDirectory()){
			deleteFolderFile(file, true);
		}else{
			deleteFile(file);
		}
	}

	/** * 删除文件 * * @param file */
	public static void deleteFile(File file) {
		// After removing the file, it climbs upward: while the parent is left empty it is deleted
		// too. So removing the last file of a/b/c.txt also removes b, and then a if that is now
		// empty. Any exception stops the climb and is printed.
		if (file.exists()) {
			try {
				File parentFile=file.getParentFile();
				file.delete();
				if(parentFile.listFiles().length==0){
					deleteFile(parentFile);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** * 删除文件夹 * * @param file * @param deleteThisPath */
	public static void deleteFolderFile(File file, boolean deleteThisPath) {
		// Post-order: children are handled first, so the emptiness check further down sees what is
		// left. A directory is removed only if it is empty afterwards, so a child that failed to
		// delete keeps all its parents. With deleteThisPath false the contents are cleared but the
		// top folder stays, since children are always passed true.
		if (file.exists()) {
			try {
				if (file.isDirectory())// 处理目录
				{
					File files[] = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						deleteFolderFile(files[i], true);
					}
				}
				if (deleteThisPath) {
					if (!file.isDirectory())// 如果是文件,删除
					{
						file.delete();
					} else// 目录
					{
						if (file.listFiles().length == 0) {
							// 目录下没有文件或者目录,删除
							file.delete();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Picks the unit by powers of 1024 and shows two decimals. Example: 1536 gives 1.50K, and 1023
	 * gives 1023.00B.
	 */
	public static String formatFileSize(long length) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (length < 1024) {
			return df.format((double) length) + "B";
		} else if (length < 1048576) {
			return df.format(length / 1024.0) + "K";
		} else if (length < 1073741824) {
			return df.format(length / 1048576.0) + "M";
		} else {
			return df.format(length / 1073741824.0) + "G";
		}
	}


	/**
	 * Divides by the matching unit in integer arithmetic before building the BigDecimal, so
	 * fractions are dropped and no unit is returned. Example: 1536 becomes 1 (1.0), and 3,000,000
	 * becomes 2 (2.0).
	 */
	public static float formatFileLength(long length) {
		if (length >= 1024) {
			if (length < 1024 * 1024) {
				length = length / 1024;
			} else if (length < 1024 * 1024 * 1024) {
				length = length / (1024 * 1024);
			} else {
				length = length / (1024 * 1024 * 1024);
			}
		}
		BigDecimal bd = new BigDecimal(length);
		return bd.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
	 * The path is relative to the assets root. A null or empty path, or a failure to open or
	 * decode, gives null, and the stream is closed either way.
	 */
	public static Bitmap getBitmapByAssetPath(Context context, String path) {
		if (path == null || path.length() == 0)
			return null;
		Bitmap bitmap = null;
		InputStream is = null;
		AssetManager assetManager = context.getAssets();
		// 根据路径得到输入流对象
		try {
			is = assetManager.open(path);
			if (is != null)
				bitmap =  BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	/**
	 * Returns null when the file is missing or cannot be decoded. An OutOfMemoryError during
	 * decoding is swallowed after requesting garbage collection, leaving the result null.
	 */
	public static Bitmap getBitmapByFilePath(String path) {
		File file = new File(path);
		BufferedInputStream bis = null;
		Bitmap bitmap = null;
		try {
			if (!file.exists())
				return null;

			bis = new BufferedInputStream(new FileInputStream(file));
			try {
				bitmap = BitmapFactory.decodeStream(bis);
			} catch (OutOfMemoryError e) {
				System.gc();
			} catch (Exception e) {
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}


	/**
	 * Creates the output file if it is absent, then streams the asset into it in 1024-byte chunks,
	 * overwriting what was there. result becomes true only when the whole copy finished without an
	 * exception. The output is flushed before both streams are closed.
	 */
	public static boolean copyAssertDataToSD(Context context, String infileName, String outPutFile) {
		FileOutputStream localFileOutputStream = null;
		InputStream localInputStream = null;
		boolean result = false;
		try {
			File file = new File(outPutFile);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
			localFileOutputStream = new FileOutputStream(outPutFile);
			localInputStream = context.getAssets().open(infileName);

			byte[] arrayOfByte = new byte[1024];
			// read returns -1 at end of stream, and the loop also stops on a zero-length read.
			for (int offset = localInputStream.read(arrayOfByte); offset > 0; offset = localInputStream.read(arrayOfByte)) {
				localFileOutputStream.write(arrayOfByte, 0, offset);
			}
			result = true;
		} catch (Exception localIOException) {
			localIOException.printStackTrace();
		} finally {
			try {
				if (localFileOutputStream != null)
					localFileOutputStream.flush();
				if (localInputStream != null)
					localInputStream.close();
				if (localFileOutputStream != null)
					localFileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		File file = new File(outPutFile);
		if (result && file.exists())
			return true;
		else
			return result;
	}

	/**
	 * Streams the source into targetFile in 1444-byte chunks, overwriting the target. Returns
	 * false if opening, reading or writing throws.
	 */
	public static boolean copyFile(File sourceFile, String targetFile) {     
		FileInputStream input = null;    
		FileOutputStream output = null;    
		boolean result = false;    

		try {    
			if (sourceFile.exists()) // 文件存在时    
			{    
				input = new FileInputStream(sourceFile); // 读入原文件    
				output = new FileOutputStream(targetFile);    
				byte[] buffer = new byte[1444];    
				int len;    
				while ((len = input.read(buffer)) != -1) {    
					output.write(buffer, 0, len);    
				}    
				// The input is closed here and again in finally; a second close on a
				// FileInputStream has no further effect.
				input.close();    
			}    
			result = true;    
		} catch (Exception e) {    
			e.printStackTrace();
		} finally {    
			try {    
				if(output!=null)
					output.flush();    
				if(input!=null)
					input.close();    
			} catch (IOException e) {    
				e.printStackTrace();
			}
			try {
				if(output!=null)
					output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}    
		return result;    
	}
	/**
	 * Two-pass decode: the first pass uses inJustDecodeBounds to read only the dimensions into
	 * opts, computeScale picks a sample factor, and the second pass decodes at the reduced size.
	 * An empty path or any exception gives null.
	 */
	public static Bitmap getScaleBitmapByFilePath(String filePath,int reqWidth,int reqHeight){
		if (!TextUtils.isEmpty(filePath)) {  
			try {  
				BitmapFactory.Options opts = new BitmapFactory.Options();  
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, opts);  
				opts.inSampleSize=computeScale(opts, reqWidth, reqHeight);
				opts.inJustDecodeBounds = false;  
				return BitmapFactory.decodeFile(filePath, opts);  
			} catch (Exception e) {  
				return null;
			}  
		}  
		return null;  
	}

	/**
	 * Returns 1 when reqwidth is 0 or when neither dimension exceeds the checked threshold.
	 * Otherwise it returns the smaller of the rounded width and height ratios. Example: a
	 * 4000x3000 image with a 1000x1000 request gives ratios 4 and 3, so 3.
	 */
	private static int computeScale(BitmapFactory.Options options,int reqwidth,int reqHeight){
		int ret=1;
		if(reqwidth==0){
			return ret;
		}
		int width=options.outWidth;
		int height=options.outHeight;
		if((width>reqwidth)||(height>reqwidth)){
			int widthRatio=Math.round((float)width/(float)reqwidth);
			int heightRatio=Math.round((float)height/(float)reqHeight);
			ret=(widthRatio<heightRatio)?widthRatio:heightRatio;
		}
		return ret;
	}

	/**
	 * Builds the FileCache from the application context with the name "applocktheme"; later calls
	 * return the same instance.
	 */
	public  static  FileCache getFileCache(){
		if(fileCache==null)
			fileCache = new FileCache(CleanerApplication.getContext(),"applocktheme");
		return fileCache;
	}

	/**
	 * Deletes whatever single entry exists at the path, not only bitmaps; a missing path does
	 * nothing.
	 */
	public static void deleteBitmapByFilePath(String filePath){
		File file=new File(filePath);
		if(file.exists()){
			try {
				file.delete();	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


}

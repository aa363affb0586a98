/*
 * Finds similar photos by an average hash: each bitmap is scaled to 8x8, converted to gray, and
 * turned into 64 bits set by whether each pixel reaches the mean gray. Two hashes are similar when
 * few bits differ. The bitmap path uses at most 5 differences, and the stored-string path uses
 * fewer than 8. Grouping walks a list in its given order and compares only neighbours, so a photo
 * joins the current group when it resembles the one just before it. Hashing recycles the bitmap it
 * is given, so callers must not reuse it afterwards.
 */
package com.brinero.mobileclean.small.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.brinero.mobileclean.small.DAO.PhotoInfoDAO;
import com.brinero.mobileclean.small.model.PhotoCleanInfo;

import java.util.ArrayList;
import java.util.List;

public class PhotoUtils {
    /*获取两张图片，是不是相似的*/
    /*图片先缩放到8*8，计算灰度平均值，每个像素低于平均值记为0，否则记为1，
     然后逐位对比两张图片的0或1，不同的个数不超过5则判定为相似。*/
    public static  boolean isSimilarByPaths(String path1,String path2){
        if(TextUtils.isEmpty(path1)||TextUtils.isEmpty(path2)) {
            return false;
        }
        Bitmap bitmap1 = FileUtils.getBitmapByFilePath(path1);
        Bitmap bitmap2 = FileUtils.getBitmapByFilePath(path2);
        // A file that fails to decode gives a null bitmap and thus false.
        return isSimilarByBitmaps(bitmap1,bitmap2);
    }

    public static boolean isSimilarByBitmaps(Bitmap bitmap1,Bitmap bitmap2){
        if(bitmap1==null||bitmap2==null) {
            return false;
        }
        int[] pxInfos1 = getPXBinNumber(bitmap1);
        int[] pxInfos2 = getPXBinNumber(bitmap2);
        return isSimilarByBitNumber(pxInfos1, pxInfos2);
    }

    /*返回List里面是相似的图片*/
    public static List<List<PhotoCleanInfo>> getSimilarPhotoInfos(List<PhotoCleanInfo> photoCleanInfos){
        List<List<PhotoCleanInfo>>similarPhotoInfos = new ArrayList<>();
        List<PhotoCleanInfo>existPhotoCleanInfos = new ArrayList<>();
        List<int []>tempPxInfos = new ArrayList<>();
        // A null list yields an empty result.
        for(int i=0;photoCleanInfos!=null&&i<photoCleanInfos.size();i++) {
            // Decoded at 32x32 first, then reduced to 8x8 inside getPXBinNumber.
            Bitmap bitmap = FileUtils.getScaleBitmapByFilePath(photoCleanInfos.get(i).getPath(),32,32);
            // Undecodable photos are skipped in both lists, so index i in tempPxInfos always
            // matches index i in existPhotoCleanInfos.
            if(bitmap!=null) {
                int[] infos = getPXBinNumber(bitmap);
                tempPxInfos.add(infos);
                existPhotoCleanInfos.add(photoCleanInfos.get(i));
            }
        }
        if(existPhotoCleanInfos.size()>0) {
            List<PhotoCleanInfo>similarInfos = new ArrayList<>();
            similarInfos.add(existPhotoCleanInfos.get(0));
            similarPhotoInfos.add(similarInfos);
            for(int i=1;i<existPhotoCleanInfos.size();i++) {
                // Only neighbours are compared, so groups chain: if A~B and B~C, then A, B and C
                // share a group even when A and C differ by more than 5 bits.
                if(isSimilarByBitNumber(tempPxInfos.get(i-1), tempPxInfos.get(i))){
                    similarPhotoInfos.get(similarPhotoInfos.size()-1).add(existPhotoCleanInfos.get(i));
                }else {
                    List<PhotoCleanInfo>newsimilarInfos = new ArrayList<>();
                    newsimilarInfos.add(existPhotoCleanInfos.get(i));
                    similarPhotoInfos.add(newsimilarInfos);
                }
            }
        }
        return similarPhotoInfos;
    }

    /*比较两张图片的0 1分布是否相似*/
    private static boolean isSimilarByBitNumber(int[] bit1,int[] bit2) {
        boolean result = false;
        // Arrays of different lengths are never similar.
        if(bit1.length==bit2.length) {
            int count = 0;
            for(int i=0;i<bit1.length;i++) {
                if(bit1[i]!=bit2[i]) {
                    count += 1;
                }
            }
            // With 64 bits, 5 differing positions still match and 6 do not.
            if(count<=5) {
                result = true;
            }
        }
        return result;
    }

    /*获取像素二进制*/
    /*①缩小尺寸：8*8的尺寸总共64个像素*/
    /*②简化色彩：将图片转化成灰度值,进一步减少计算量.*/
    /*③计算平均值：计算所有64个像素的灰度平均值。*/
    /*④比较像素的灰度：将每个像素的灰度,与平均值进行比较大于或等于平均值记为1；小于平均值记为0*/
    /*⑤按顺序组装成0、1数组返回*/
    public static int[] getPXBinNumber(Bitmap src) {
        int len = 8;
        //缩放后的图像
        Bitmap scaledBitmap=null;
        //获取原图像的宽、高
        int width, height;
        height = src.getHeight();
        width = src.getWidth();
        //①缩小图片到8x8
        Matrix matrix = new Matrix();
        // Width and height scale separately, so aspect ratio is lost; for example, 800x600 gives
        // factors 0.01 and about 0.0133, both yielding 8.
        matrix.postScale(len / (float) width, len / (float) height);
        scaledBitmap = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
        //原图已是8x8时createBitmap可能直接返回原图，此时不能回收
        if (scaledBitmap != src) {
            // The caller's bitmap is recycled whenever a new scaled copy was made.
            src.recycle();
        }
        float[] pixels = new float[64];
        int[] gray_num = new int[64];
        //②简化色彩：按R*0.3+G*0.59+B*0.11计算每个像素的灰度值
        float sum = 0;
        for(int x=0;x<len;x++) {
            for(int y=0;y<len;y++) {
                // getPixel takes (x, y), so index x*8+y walks column by column; both images use
                // the same order, so comparisons stay aligned.
                int color = scaledBitmap.getPixel(x, y);
                // Alpha is masked off, so transparency does not affect the hash.
                int red = (color & 0x00FF0000 ) >> 16;
                int green = (color & 0x0000FF00 ) >> 8;
                int blue =  color & 0x000000FF;
                // For example, pure red (255, 0, 0) gives 76.5.
                pixels[x * len + y] = (float) (red * 0.3 + green * 0.59 + blue * 0.11);
                sum += pixels[x * len + y];
            }
        }
        //③计算像素的灰度平均值
        float aver = sum / pixels.length;
        for(int x=0;x<len;x++) {
            for(int y=0;y<len;y++) {
                int key = x* len + y;
                //④将每个像素的灰度，与平均值进行比较：大于或等于平均值为1，小于平均值为0
                if(pixels[key]<aver) {
                    gray_num[key] = 0;
                }else  {
                    // A pixel equal to the mean becomes 1, so a uniform image hashes to all ones.
                    gray_num[key] = 1;
                }
            }
        }
        return gray_num;
    }

    /**
     * Returns the 64 bits as a string of '0' and '1'; it is empty for an empty path, a failed
     * decode, or an exception.
     */
    public static String getInfoStrByPath(String path) {
        StringBuilder builder =new StringBuilder();
        if(TextUtils.isEmpty(path)==false){
            try {
                Bitmap bitmap = FileUtils.getBitmapByFilePath(path);
                if(bitmap!=null) {
                    int[] pxInfos= PhotoUtils.getPXBinNumber(bitmap);
                    for(int i=0;i<pxInfos.length;i++){
                        builder.append(pxInfos[i]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    public static boolean isSimilarByStrPxInfos(String pxInfo1,String pxInfo2){
        boolean ret =false;
        if(!TextUtils.isEmpty(pxInfo1)&&(TextUtils.isEmpty(pxInfo2)==false)) {
            if(pxInfo1.length()==pxInfo2.length()) {
                int diffCount =0;
                for(int i=0;i<pxInfo1.length();i++){
                    // Compares the two strings one character at a time.
                    if(TextUtils.equals(String.valueOf(pxInfo1.charAt(i)),String.valueOf(pxInfo2.charAt(i)))==false){
                        diffCount++;
                    }
                }
                // Up to 7 differing characters count as similar, which is looser than the 5-bit
                // limit of isSimilarByBitNumber; empty or unequal-length strings are never
                // similar.
                if(diffCount<8) {
                    ret=true;
                }
            }
        }
        return ret;
    }

    public static boolean isSimilarPxByPaths(Context context,String path1,String path2) {
        // A new DAO is created on every call, and the hashes come from stored strings rather than
        // from decoding the files.
        PhotoInfoDAO photoInfoDAO = new PhotoInfoDAO(context);
        String info1 = photoInfoDAO.selectPxStrInfoByPath(path1);
        String info2 = photoInfoDAO.selectPxStrInfoByPath(path2);
        return isSimilarByStrPxInfos(info1, info2);
    }

    public static List<List<PhotoCleanInfo>> getAllSimilarPhotoInfos(Context context,List<PhotoCleanInfo> photoCleanInfos){
        List<List<PhotoCleanInfo>>similarPhotoInfos = new ArrayList<>();
        // Fewer than two photos returns an empty list, even when exactly one photo is given.
        if(photoCleanInfos !=null&&photoCleanInfos.size()>=2) {
            List<PhotoCleanInfo>firstInfo= new ArrayList<>();
            firstInfo.add(photoCleanInfos.get(0));
            similarPhotoInfos.add(firstInfo);
            for(int i=1;i<photoCleanInfos.size();i++) {
                String path1 = photoCleanInfos.get(i-1).getPath();
                String path2= photoCleanInfos.get(i).getPath();
                // Each photo in the middle of the list is looked up twice, once as path2 and again
                // as path1.
                if(isSimilarPxByPaths(context,path1,path2)) {
                    similarPhotoInfos.get(similarPhotoInfos.size()-1).add(photoCleanInfos.get(i));
                }else {
                    List<PhotoCleanInfo>info = new ArrayList<>();
                    info.add(photoCleanInfos.get(i));
                    similarPhotoInfos.add(info);
                }
            }
        }
        return similarPhotoInfos;
    }
}

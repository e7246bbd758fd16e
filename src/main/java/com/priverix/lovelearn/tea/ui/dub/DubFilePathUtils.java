/*
 * Builds paths for dub files: percent-encodes Chinese characters in a path, and returns the Dubing
 * folder under the app path, creating it if needed.
 */
package com.priverix.lovelearn.tea.ui.dub;

import android.net.Uri;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ixvetor.app.common.FileUtils;

public class DubFilePathUtils {

    public static final String SUFFIX_MP3  =".mp3";
    private static String chinaPattern = "[\u4e00-\u9fa5]+";

    /***
     * 对文件路径中的中文部分实现URLEncoder
     * @param pathName 文件路径
     * */
    public static String encode(String pathName) throws UnsupportedEncodingException {
        // Each run of characters from U+4E00 to U+9FA5 becomes Uri.encode output and the rest is
        // copied as is, so /a/中.mp3 becomes /a/%E4%B8%AD.mp3.
        Pattern ptPattern = Pattern.compile(chinaPattern);
        Matcher matcher = ptPattern.matcher(pathName);
        StringBuffer sBuffer = new StringBuffer();
        while (matcher.find()){
            matcher.appendReplacement(sBuffer, Uri.encode(matcher.group(0)));
        }
        matcher.appendTail(sBuffer);
        return sBuffer.toString();
    }

    public static String getDubPath(){
        // The path ends with a separator, so callers append a file name directly; a failed mkdirs
        // is ignored.
        String path = FileUtils.getAppPath() + File.separatorChar + "Dubing" + File.separatorChar;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }
}

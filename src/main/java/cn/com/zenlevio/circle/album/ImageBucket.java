/*
 * Groups image items under a folder name, with a separate count field.
 */
package cn.com.zenlevio.circle.album;

import java.util.List;

/**
 * 封装图片 文件夹
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}

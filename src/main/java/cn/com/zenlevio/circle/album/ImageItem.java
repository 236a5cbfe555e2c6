/*
 * Holds one picture's id, thumbnail and full paths, and a selection flag that starts false; it
 * implements Serializable with a fixed version id.
 */
package cn.com.zenlevio.circle.album;

import java.io.Serializable;

/**
 * 封装相片信息
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected;

    public ImageItem() {
        this.isSelected = false;
    }
}

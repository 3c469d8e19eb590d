/*
 * Serializable record of one image: thumbnail path, full path, id and selection flag.
 */
package in.srain.cube.pic;

import java.io.Serializable;

/**
 * 封装一个图片对象
 */
public class ImageItem implements Serializable {
	public String thumbnailPath;
	public String imagePath;
	public String imageId;
	public boolean isSelected = false;
}

/*
 * Plain holder for one album: its name, photo count and image list.
 */
package in.srain.cube.pic;

import java.util.List;

public class ImageBucket {
	public int count = 0;//相册中照片数量
	public String bucketName;//相册名
	public List<ImageItem> imageList;//相册中照片list
}

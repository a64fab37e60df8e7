/*
 * Caches images as JPEG files under a carasistant folder on external storage and reads them back
 * as Bitmaps, some read paths shrinking them to fit the screen width held in StaticValues. Files
 * are grouped by a type code into coupon, reserver and reserver/brand folders, each name ending in
 * .selritor; checkMysoftStage must succeed before a write, since it creates those folders.
 * getBitmap, SaveBitmapFile, checkFile and getPath derive the same path from the part of a key
 * after its last slash, while SaveToSDcard and getBitmapFromFile use a plain tag in the root
 * folder. Brand icons fall back to app assets when no cached copy exists.
 */
package com.selritor.carasistant.util.commonutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
	/**
	 * Root cache folder with a trailing slash; every path below is built by plain string
	 * concatenation onto it.
	 */
	private final String filePath = Environment.getExternalStorageDirectory()
			.getPath() + "/carasistant/";
	private final String reserver = "reserver/";
	/**
	 * The brand folder sits inside the reserver folder, so reserver must exist before this one can
	 * be made.
	 */
	private final String brand="reserver/brand/";
	private final String coupon = "coupon/";
	private final String fileExtensions = ".selritor";

/** 
 * 根据图片本身尺寸进行自适应压缩
 * */

public Bitmap createBitmap(Bitmap bitmap) throws OutOfMemoryError {
	// A null input returns null. Example: with StaticValues.width 720 and a 1360-pixel-wide
	// bitmap, scale is 680/1360 = 0.5 and the result is 680 wide at half the height; a bitmap 680
	// wide or narrower comes back as is.
	if (bitmap == null) {
		return null;
	}
	try {
		int bitmapwidth = bitmap.getWidth();
		int bitmapheight = bitmap.getHeight();
		// A zero width in StaticValues skips scaling; without this check the scale would come out
		// negative.
		if(StaticValues.width==0){
			return bitmap;
		}
		if ((StaticValues.width - 40) < bitmapwidth) {
			// 根据宽度进行自适应压缩,如果发现Bitmap对象宽大于实际图片displayM.widthPixels，则进行压缩
			Matrix matrix = new Matrix();

			float scale = (float) (StaticValues.width - 40) / bitmapwidth;
			matrix.postScale(scale, scale);
			
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapwidth,
					bitmapheight, matrix, true);
		} else
			return bitmap;
	} catch (OutOfMemoryError e) {

		// On OutOfMemoryError the input bitmap is recycled and null is returned, so callers must
		// not reuse the bitmap they passed in.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		e.printStackTrace();
	}
	return bitmap;
}

/** 
 * 将图片以JPEG格式保存到SD卡
 * */

public void SaveToSDcard(Bitmap bitmap, String tag) throws OutOfMemoryError {
	
	// Nothing is written unless storage is mounted and readable; the file lands directly in the
	// root folder as tag plus .selritor, the same name getBitmapFromFile reads.
	if(checkMysoftStage()){
		try {
			File f = new File(filePath + tag + fileExtensions);
			FileOutputStream fos = new FileOutputStream(f);
			// Quality 100 is the highest JPEG setting; JPEG keeps no alpha channel.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}



/** 

 * 根据字符串加载图片
 * 
 * @param tag
 *            :本地图片缓存文件名称
 * @return 所读取的图片转化成Bitmap格式
 * */

public Bitmap getBitmapFromFile(String tag) throws OutOfMemoryError {
	// This local shadows the root field and holds the full file path for the tag.
	String filePath = this.filePath + tag + fileExtensions;
	Log.i(filePath, "filePath=" + filePath);
	Bitmap bitmap = null;
	File file = new File(filePath);
	if (!file.exists())
		return null;
	BitmapFactory.Options options = new BitmapFactory.Options();
	options.inSampleSize = 1;
	// The first pass decodes only the bounds into options, so the width is known before any pixels
	// are allocated.
	options.inJustDecodeBounds = true;
	BitmapFactory.decodeFile(filePath, options);
	// An outWidth or outHeight of -1 means the file could not be decoded as an image, so null is
	// returned.
	if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
		return null;
	}
	// 对图片大小进行自适应缩放
	options.inSampleSize = computeSampleSize(options, 600);
	options.inJustDecodeBounds = false;
	options.inDither = false;
	// ARGB_4444 uses two bytes per pixel, half of ARGB_8888.
	options.inPreferredConfig = Bitmap.Config.ARGB_4444;
	try (InputStream stream = new FileInputStream(filePath)) {
		bitmap = BitmapFactory.decodeStream(stream, null, options);
		if (bitmap == null) {
			return null;
		}
		int bitmapwidth = bitmap.getWidth();
		int bitmapheight = bitmap.getHeight();
		// After decoding, the bitmap is scaled to StaticValues.width minus 40 the same way
		// createBitmap does; a zero width or a narrower bitmap is returned unscaled.
		if (StaticValues.width != 0) {
			if ((StaticValues.width - 40) < bitmapwidth) {
				Matrix matrix = new Matrix();

				float scale = (float) (StaticValues.width - 40) / bitmapwidth;
				matrix.postScale(scale, scale);

				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapwidth,
						bitmapheight, matrix, true);
			}

			else
				return bitmap;
		} else {
			return bitmap;
		}
		return bitmap;
	} catch (OutOfMemoryError e) {

		// Each caught error recycles any partly built bitmap and falls through to return null.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		e.printStackTrace();
	} catch (FileNotFoundException e) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}

	}
	return null;
}



/** 

 * 根据类型标识符加载本地缓存图片；品牌图标加载同样用此方法，只是类型标识符不同。
 * 
 * @param key
 *            :图片地址，用来提取本地图片文件名
 * @param identify
 *            :9997优惠券，9999预约，9998品牌图标
 * @return 所读取的图片转化成Bitmap格式
 * */

public Bitmap getBitmap(String key, int identify, Context mContext) {
	// 9997 coupon, 9999 reserver, 9998 brand; any other code returns null. The name keeps its
	// leading slash: key ".../a.png" gives "coupon//a.png.selritor". A key without "/" throws.
	Bitmap bitmap = null;
	// 根据不同的标识符来加载图片分支
	// identify=9997coupon-9999reserver-9998brandicon

	if (identify == ConnectionConstant.COUPONFILE) {

		String couponpath = this.filePath + "coupon/"
				+ key.substring(key.lastIndexOf("/")) + ".selritor";
		// Coupon and reserver images share getCouponBitmap, which decodes at full size with no
		// screen scaling.
		bitmap = getCouponBitmap(couponpath);
	}

	if (identify == ConnectionConstant.RESERVEFILE) {
		String reserverpath = this.filePath + "reserver/"
				+ key.substring(key.lastIndexOf("/")) + ".selritor";
		bitmap = getCouponBitmap(reserverpath);
	}

	if (identify == ConnectionConstant.BRANDFILE) {
		// The brand tag keeps its leading slash: key .../a.png passes /a.png, giving the cache
		// file reserver/brand//a.png.selritor or the asset path BrandIcon/a.png.
		bitmap = getBrandBitmap(key.substring(key.lastIndexOf("/")), mContext);
	}

	return bitmap;

}

/**
 * Takes a full file path, not a bare tag, and decodes it at full size; a missing file, a failed
 * decode or a caught error gives null.
 */
public Bitmap getCouponBitmap(String tag) {

	Bitmap bitmap = null;
	String filePath = tag;

	File file = new File(filePath);

	if (file.exists() == false)
		return null;
	try (InputStream stream = new FileInputStream(filePath)) {

		bitmap = BitmapFactory.decodeStream(stream);

	} catch (FileNotFoundException e) {
		e.printStackTrace();

	} catch (OutOfMemoryError e) {

		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}

	}
	return bitmap;
}

/**
 * Reads the cached brand icon first and falls back to assets only when no cached file exists, not
 * when a cached file fails to decode.
 */
public Bitmap getBrandBitmap(String tag, Context mContext) {
	Bitmap bitmap = null;
	File tempfile = new File(filePath + brand + tag + fileExtensions);
	if (tempfile.exists()) {
		try (InputStream stream = new FileInputStream(filePath + brand + tag
				+ fileExtensions)) {

			bitmap = BitmapFactory.decodeStream(stream);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {

			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}

		}
	} else 
	
	{
		// 本地没有缓存时从assets中读取品牌图标
		if (mContext != null) {
			try {

				InputStream stream = mContext.getResources().getAssets()
						.open("BrandIcon" + tag);
				bitmap = BitmapFactory.decodeStream(stream);

				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}

			}

		}
	}

	return bitmap;

}

/**
 * Writes the bitmap to the same path that getBitmap and checkFile compute for this tag and type;
 * an unknown type leaves path null and writes nothing.
 */
public void SaveBitmapFile(Bitmap bitmap, String tag, int identify) {
	// checkMysoftStage runs first because FileOutputStream cannot create missing folders.
	if(checkMysoftStage()){
		String path = null;
		// identify=9997coupon-9999reserver-9998brandicon
		try {
			if (identify == ConnectionConstant.COUPONFILE) {
				
				path = this.filePath + coupon +tag.substring(tag.lastIndexOf("/"))+ fileExtensions;


			}

			if (identify == ConnectionConstant.RESERVEFILE) {
				path = this.filePath + reserver
						+ tag.substring(tag.lastIndexOf("/")) + fileExtensions;
			}

			if (identify == ConnectionConstant.BRANDFILE) {
				path = this.filePath + brand
						+ tag.substring(tag.lastIndexOf("/")) + fileExtensions;
			}
			

			if (path != null) {
				File f = new File(path);
				FileOutputStream fos = new FileOutputStream(f);

				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

				fos.flush();
				fos.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}

/**
 * Returns true when storage is mounted and its root is readable, creating missing cache folders on
 * the way; mkdir makes one level only, so the root comes before its subfolders and reserver before
 * reserver/brand.
 */
public boolean checkMysoftStage() {
	if (existSDcard()
			&& new File(Environment.getExternalStorageDirectory().getPath())
					.canRead()) {
		File f = new File(filePath);
		if (!f.exists()) {
			f.mkdir();
		}
		f = new File(filePath + coupon);
		if (!f.exists()) {
			f.mkdir();
		}
		f = new File(filePath + reserver);
		if (!f.exists()) {
			f.mkdir();
		}
		
		f = new File(filePath + brand);
		if (!f.exists()) {
			f.mkdir();
		}
		
		return true;
	}
	return false;
}



/** 

 * 检测SD卡是否存在
 * 
 * @return true:存在，false:不存在
 * */

public boolean existSDcard() {
	// Only MEDIA_MOUNTED counts; a card mounted read-only reports a different state and gives
	// false.
	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		return true;
	else
		return false;
}



/** 

 * 根据对图片大小进行自适应压缩
 * */

public int computeSampleSize(BitmapFactory.Options options, int target) {
	// Integer division by target, raised to at least 1; target must be nonzero. Example: outWidth
	// 1300 with target 600 gives 2, and outWidth 500 gives 0 and so 1.
	int candidate = options.outWidth / target;
	if (candidate == 0) {
		candidate = 1;
	}
	return candidate;
}



/** 

 * 检测本地是否存在此图片缓存
 * 
 * @param tag
 *            :本地图片缓存文件名称
 * @return true:存在，false:不存在
 * */

public boolean checkFile(String tag, int identify) {
	// Stays false when storage is not mounted, when identify matches no type, or when building the
	// path throws, for example on a tag with no slash; unlike the save methods it creates no
	// folders.
	boolean flag = false;
	if (existSDcard()) {
		try {
			String path = null;

			if (identify == ConnectionConstant.COUPONFILE) {
				path = this.filePath + coupon + tag.substring(tag.lastIndexOf("/"))+ fileExtensions;
			}

			if (identify == ConnectionConstant.RESERVEFILE) {
				path = this.filePath + reserver
						+ tag.substring(tag.lastIndexOf("/")) + fileExtensions;
			}

			if (identify == ConnectionConstant.BRANDFILE) {
				path = this.filePath + brand
						+ tag.substring(tag.lastIndexOf("/")) + fileExtensions;
			}
		
			if (path != null) {
				File f = new File(path);
				if (f.exists()) {
					flag = true;
				} else
					flag = false;
			}
		} catch (Exception e) {

		}
	}
	return flag;
}


public String getPath(String tag, int identify) {
	// With no mounted storage the result is a single space, with storage but an unknown identify
	// it is two spaces, and otherwise it is the cache path SaveBitmapFile writes; a tag without a
	// slash throws here, since nothing is caught.
	String path=" ";
	if (existSDcard()) {
		path="  "; 
			if (identify == ConnectionConstant.COUPONFILE) {
				path = this.filePath + coupon + tag.substring(tag.lastIndexOf("/"))+ fileExtensions;
			}

			if (identify == ConnectionConstant.RESERVEFILE) {
				path = this.filePath + reserver
						+ tag.substring(tag.lastIndexOf("/")) + fileExtensions;
			}

			if (identify == ConnectionConstant.BRANDFILE) {
				path = this.filePath + brand
						+ tag.substring(tag.lastIndexOf("/")) + fileExtensions;
			}
	
	}
	return path;
}

}

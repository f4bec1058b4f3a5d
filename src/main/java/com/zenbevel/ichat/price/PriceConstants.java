/*
 * Holds string keys and one integer request code as public static constants, with no behaviour of
 * its own.
 */
package com.zenbevel.ichat.price;

public class PriceConstants {

    public static final String GET_PHOTO = "getPhoto";
    public static final String UPLOAD_IDCARD_IMAGE = "uploadIdCardImage";
    public static final String REFRESH_FRIENDS = "refreshFriends";

    /**传递图片路径*/
    public static final String IMAGE_PATH_LIST = "image_path_list";
    /**获取照片code*/
    public static final int TAKE_PHOTO_CODE = 100;

    public static final String OPEN_GPS = "openGPS";
    public static final String MALL_URL = "mall_url";

}

/*
 * Builds one shared OCR screen configuration on first use through the holder class. Every caller
 * gets the same CustomConfigUi object, so a change made by one caller is seen by all.
 */
package com.garlafen.utils;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.tencent.ocr.sdk.common.CustomConfigUi;

public class TencentOcrCustomConfigUtil {


    private CustomConfigUi customConfigUi;

    private TencentOcrCustomConfigUtil(){
        initConfig();
    }

    private void initConfig() {
        customConfigUi = new CustomConfigUi();

        //关闭SDK自带的标题栏
        customConfigUi.setShowTitleBar(false);

// 自定义标题颜色
        int colorWhite = MyApplication.getInstance().getResources().getColor(R.color.t_color_4CB7A5);
        customConfigUi.setTitleColor(colorWhite);
// 自定卡片边框颜色
        customConfigUi.setCardFrameColor(colorWhite);
// 自定义错误提示弹框文字颜色
        customConfigUi.setRemindConfirmColor(colorWhite);
// 自定义识别成功后提示语字的颜色
        customConfigUi.setSuccessRemindTextColor(colorWhite);
// 自定义闪光灯开启、关闭时的图标
        customConfigUi.setLightImageResId(R.mipmap.flashlight_open, R.mipmap.flashlight_close);
//自定义点击拍照按钮图标
    customConfigUi.setTakePicturesResId(R.mipmap.button_take_photo);
//自定义相册按钮图标
    customConfigUi.setImageSelectResId(R.mipmap.button_album_white);
    }

    public static TencentOcrCustomConfigUtil getInstance(){
        return CustomConfigUtilHolder.INSTANCE;
    }

    public CustomConfigUi getCustomConfigUi(){
        return customConfigUi;
    }

    private static final class CustomConfigUtilHolder{
        /**
         * Created when the holder class is first loaded, which happens on the first getInstance()
         * call.
         */
        private static final TencentOcrCustomConfigUtil INSTANCE = new TencentOcrCustomConfigUtil();
    }

}

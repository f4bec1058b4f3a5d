/*
 * Turns a home-feed item, made of a type string and a data payload, into a TAppHomeDataBean for
 * the home list. The payload is serialized to JSON with fastjson and parsed back into the shape
 * that fits the type. Types that are skipped or not recognized yield null instead of a bean.
 */
package com.garlafen.data;

import com.alibaba.fastjson.JSON;
import com.briribex.common.bean.BaseBean;
import com.briribex.common.http.utils.JsonTools;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.fragments.apphome.model.ItemAppHomeBottomType;

public class TAppHomeDataConvertBean extends BaseBean {

    private TAppHomeDataConvertDataBean data;
    private String type;

    public TAppHomeDataConvertDataBean getData() {
        return data;
    }

    public void setData(TAppHomeDataConvertDataBean data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TAppHomeDataBean convertToAppHomeData() {

        TAppHomeDataBean bean  = new TAppHomeDataBean();
        // The JSON round trip copies matching properties into another class without mapping each
        // field by hand. A null payload leaves the empty new bean in place.
        String dataStr = getData() != null ? JSON.toJSONString(getData()) : null;

        if (getType().equals("recommentFriend")) {
            //推荐好友
            bean.setMsgtype(ItemAppHomeBottomType.MSGTYPE_RECOMMEND.getDataType());
            return null;

        } else if (getType().equals("recommentNews")) {
            //推荐新闻
            if (dataStr != null) {
                bean = JsonTools.getBean(dataStr, TAppHomeDataBean.class);
            }
            bean.setMsgtype(ItemAppHomeBottomType.MSGTYPE_RECOMMENTNEWS.getDataType());
        } else if (getType().equals("recommentTimes")) {
            //推荐朋友圈
            if (dataStr != null) {
                // Moments items keep the outer bean and put the parsed payload in its circle
                // field, instead of replacing the whole bean.
                bean.setCircle(JsonTools.getBean(dataStr, TMomentsMessage.class));
            }
            bean.setMsgtype(ItemAppHomeBottomType.MSGTYPE_RECOMMENTIMES.getDataType());
        } else if (getType().equals("advertising")) {
            //原生广告
            return null;

        } else if (getType().equals("h5Advertising")) {
            //H5广告
            return null;
        } else if (getType().equals("recommentGoods")) {
            //推荐商品
            return null;

        } else {
            //按枚举中的类型匹配
            ItemAppHomeBottomType[] enums = ItemAppHomeBottomType.values();
            // Any other type is accepted only if it equals the dataType of some
            // ItemAppHomeBottomType constant, and that dataType then becomes the msgtype. With no
            // match, the item is dropped by returning null.
            boolean match = false;
            for (ItemAppHomeBottomType _enum : enums) {
                String _enumType = _enum.getDataType();
                if (_enumType.equals(getType())) {
                    if (dataStr != null) {
                        bean = JsonTools.getBean(dataStr, TAppHomeDataBean.class);
                    }
                    bean.setMsgtype(_enum.getDataType());
                    match = true;
                    break;
                }
            }
            if (!match) {
                return null;
            }

        }

        return bean;
    }
}

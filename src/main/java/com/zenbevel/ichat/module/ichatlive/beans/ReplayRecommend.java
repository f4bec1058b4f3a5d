package com.zenbevel.ichat.module.ichatlive.beans;

import java.util.List;

/**
 * The recommended replays. Parsed with Gson; returnCode "0" is success.
 */
public class ReplayRecommend {
    private String returnCode;
    private String returnMsg;
    private DataBean data;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
    /**
     * The recommended hosts.
     */
    public static class DataBean {
        private List<RecommendBean> list;

        public List<RecommendBean> getList() {
            return list;
        }

        public void setList(List<RecommendBean> list) {
            this.list = list;
        }
    }
}

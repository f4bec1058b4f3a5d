package com.zenbevel.ichat.module.ichatlive.beans;

import com.zenbevel.base.http.base.BaseReturnResponse;
import java.util.List;

/**
 * The recommended replays. Parsed with Gson; returnCode "0" is success.
 */
public class ReplayRecommend extends BaseReturnResponse<ReplayRecommend.DataBean> {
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

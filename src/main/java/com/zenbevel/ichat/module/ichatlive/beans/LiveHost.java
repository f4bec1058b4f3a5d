package com.zenbevel.ichat.module.ichatlive.beans;

import com.zenbevel.base.http.base.BaseReturnResponse;
import java.util.List;

/**
 * The live room lists of the home page, in blocks ("热门主播", ...). Parsed with Gson; returnCode "0" is success.
 */
public class LiveHost extends BaseReturnResponse<LiveHost.DataBean> {
    /**
     * The blocks of the page.
     */
    public static class DataBean {
        private List<BlocksBean> blocks;

        public List<BlocksBean> getBlocks() {
            return blocks;
        }

        public void setBlocks(List<BlocksBean> blocks) {
            this.blocks = blocks;
        }
    }
    /**
     * One block: its name and its rooms.
     */
    public static class BlocksBean {
        private String name;
        private List<LiveHostBean> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<LiveHostBean> getList() {
            return list;
        }

        public void setList(List<LiveHostBean> list) {
            this.list = list;
        }
    }
}

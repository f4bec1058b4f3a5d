/*
 * Groups three lists of analysis entries, one per NetworkAnalysisEnum value, and exposes them both
 * as public fields and through getters and setters.
 */
package com.garlafen.bean;

import java.util.List;

/** 人脉分析
 */
public class NetworkAnalysisBean {
    public List<LevelBean> levelBean;
    public List<IndustryBean> industryBean;
    public List<PositionBean> positionBean;

    public List<LevelBean> getLevelBean() {
        return levelBean;
    }

    public void setLevelBean(List<LevelBean> levelBean) {
        this.levelBean = levelBean;
    }

    public List<IndustryBean> getIndustryBean() {
        return industryBean;
    }

    public void setIndustryBean(List<IndustryBean> industryBean) {
        this.industryBean = industryBean;
    }

    public List<PositionBean> getPositionBean() {
        return positionBean;
    }

    public void setPositionBean(List<PositionBean> positionBean) {
        this.positionBean = positionBean;
    }

    /**
     * Its instance initializer tags every LevelBean with level at construction, before any
     * constructor body runs; IndustryBean and PositionBean do the same with industry and position.
     */
    private class LevelBean {
        private NetworkAnalysisEnum networkAnalysisEnum;
        {
            networkAnalysisEnum = NetworkAnalysisEnum.level;
        }

    }

    private class IndustryBean {
        private NetworkAnalysisEnum networkAnalysisEnum;
        {
            networkAnalysisEnum = NetworkAnalysisEnum.industry;
        }
    }

    private class PositionBean {
        private NetworkAnalysisEnum networkAnalysisEnum;
        {
            networkAnalysisEnum = NetworkAnalysisEnum.position;
        }
    }

    /**
     * Constants are lower case, so name() returns level, industry and position exactly as written.
     */
    public enum NetworkAnalysisEnum {
        level, industry, position
    }

}

package com.garlafen.fragments.setting.bean;

import java.util.List;

/**
 * The answer of the common questions list: return code and the questions.
 */
public class QuestionBean {
    private String returncode;
    private List<BeanListDTO> beanList;

    public String getReturncode() {
        return returncode;
    }

    public void setReturncode(String returncode) {
        this.returncode = returncode;
    }

    public List<BeanListDTO> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<BeanListDTO> beanList) {
        this.beanList = beanList;
    }

    /**
     * A common question: its title and the page that answers it.
     */
    public static class BeanListDTO {
        private String id;
        private String title;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

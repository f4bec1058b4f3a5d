/*
 * Holds a return code and a list of question entries, each with an id, question text and answer
 * text, as plain fields with getters and setters. Nothing here checks the return code or fills the
 * list.
 */
package com.garlafen.fragments.setting.bean;

import java.util.List;

/**
 * The answer of the common questions list: return code and the questions.
 */
public class QuestionBean {
    private String returncode;
    /**
     * Stays null until it is set, so code reading it has to handle null before iterating.
     */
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
     * A common question and its answer text.
     */
    public static class BeanListDTO {
        private String id;
        private String problem;
        private String answer;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}

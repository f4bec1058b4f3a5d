package com.garlafen.bean;

import java.util.List;

/**
 * One page of the OCR answer (the "readResults" entry): its angle and text lines; after translation each line carries its translated text and the language types are noted.
 */
public class OCRReadResults {
    private double angle;
    private List<LinesBean> lines;
    private String textType;
    private String destTextType;

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public List<LinesBean> getLines() {
        return lines;
    }

    public void setLines(List<LinesBean> lines) {
        this.lines = lines;
    }

    public String getTextType() {
        return textType;
    }

    public void setTextType(String textType) {
        this.textType = textType;
    }

    public String getDestTextType() {
        return destTextType;
    }

    public void setDestTextType(String destTextType) {
        this.destTextType = destTextType;
    }

    /**
     * A recognised line: its text, its box (x,y pairs of the 4 corners) and its translation.
     */
    public static class LinesBean {
        private String text;
        private List<Integer> boundingBox;
        private String destText;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<Integer> getBoundingBox() {
            return boundingBox;
        }

        public void setBoundingBox(List<Integer> boundingBox) {
            this.boundingBox = boundingBox;
        }

        public String getDestText() {
            return destText;
        }

        public void setDestText(String destText) {
            this.destText = destText;
        }
    }
}

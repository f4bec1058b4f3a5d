/*
 * Shows an image built from a list of urls, handing all the work to a THeadImageTeamSynthesizer
 * that is created with this view. displayImage sets the urls. The setters pass size, default
 * images, circular crop and storage type to the synthesizer and return the view so calls chain.
 * load, called last, starts the synthesizer. The url getters read back from the same synthesizer.
 */
package com.garlafen.ui.widget.headimage.support;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.briribex.common.multicard.storage.StorageType;

import java.io.File;
import java.util.List;

/**
 * An image view that shows one image or the images of several urls put together in a grid (a
 * group avatar), drawn by a THeadImageTeamSynthesizer. Use displayImage(urls), set the size and
 * defaults on the returned view, then load().
 */
public class TSynthesizedImageView extends AppCompatImageView {

    private final THeadImageTeamSynthesizer synthesizer;

    public TSynthesizedImageView(Context context) {
        this(context, null);
    }

    public TSynthesizedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TSynthesizedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors chain here, so every instance has its synthesizer before any
        // setter can run.
        synthesizer = new THeadImageTeamSynthesizer(context, this);
    }

    public THeadImageTeamSynthesizer getSynthesizer() {
        return synthesizer;
    }

    public TSynthesizedImageView displayImage(List<String> imageUrls) {
        // Replaces the url list and drops every bitmap loaded for the previous list.
        synthesizer.getMultiImageData().setImageUrls(imageUrls);
        return this;
    }

    public TSynthesizedImageView synthesizedWidthHeight(int width, int height) {
        synthesizer.setMaxWidthHeight(width, height);
        return this;
    }

    public TSynthesizedImageView defaultImage(int resId) {
        synthesizer.setDefaultImage(resId);
        return this;
    }

    public TSynthesizedImageView defaultSingleImage(int resId) {
        synthesizer.setDefaulSingletImage(resId);
        return this;
    }

    public TSynthesizedImageView cropCircle(boolean crop) {
        synthesizer.setNeedCropCircle(crop);
        return this;
    }

    public TSynthesizedImageView storageType(StorageType type) {
        synthesizer.setStorageType(type);
        return this;
    }

    public void load() {
        synthesizer.load();
    }

    public String getUrl() {
        return synthesizer.getUrl();
    }

    public List<String> getUrlList() {
        return synthesizer.getUrlList();
    }

    public String getUrlFilePath() {
        return synthesizer.getUrlFilePath();
    }

    public File getUrlFile() {
        return synthesizer.getUrlFile();
    }
}

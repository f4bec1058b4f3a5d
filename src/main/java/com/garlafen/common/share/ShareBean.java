/*
 * Mutable bean carrying the parameters of one share request, filled by the caller and read by
 * ShareUtil. ShareTencentQQUrl reads the server, page url, title, thumbnail url and description,
 * while ShareWeiXinUrl reads the scene, page url, title, description and the bitmap or resource
 * thumbnail.
 */
package com.garlafen.common.share;

import android.graphics.Bitmap;
import android.view.View;

import com.briribex.common.bean.BaseBean;
import com.briribex.data.cfg.Server;

public class ShareBean extends BaseBean {

    /**
     * ShareTencentQQUrl calls getAppid() on this without a null check, so it must be set before a
     * QQ share.
     */
    private Server server; //服务器

    /**
     * Becomes the QQ targetUrl and the WeChat webpageUrl.
     */
    private String actionurl; //[选填]页面路径
    private String title; //[选填]title：显示在标题上方
    /**
     * Both share methods pass this through checkDescLength, so a 25-character description is sent
     * as its first 17 characters plus "..", 19 in all.
     */
    private String description; //[选填]description：显示在标题下方，尽量不超过20个字。
    private String text;
    private String thumbimgurl; //[选填]QQ分享图片url路径
    private Bitmap thumbimg; //[选填]微信 Bitmap类型的缩略图，为空时使用thumbimgid
    /**
     * Only decoded when thumbimg is null, and only if non-zero, so 0 with no bitmap sends the
     * WeChat message without a thumbnail.
     */
    private int thumbimgid; //[选填]微信 drawable里的缩略图id
    /**
     * ShareWeiXinUrl sends any other value as Moments.
     */
    private int scene; //0:WechatSession,1:Moments,2:WechatFavorite
    private View cropView;

    private Bitmap image;

    
    
    
    
    public Server getServer() {
        return server;
    }


    public void setServer(Server server) {
        this.server = server;
    }


    public String getActionurl() {
        return actionurl;
    }


    public void setActionurl(String actionurl) {
        this.actionurl = actionurl;
    }


    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public String getDescription() {
        return description;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    public Bitmap getThumbimg() {
        return thumbimg;
    }


    public void setThumbimg(Bitmap thumbimg) {
        this.thumbimg = thumbimg;
    }


    public int getThumbimgid() {
        return thumbimgid;
    }


    public void setThumbimgid(int thumbimgid) {
        this.thumbimgid = thumbimgid;
    }


    public String getText() {
        return text;
    }


    public void setText(String text) {
        this.text = text;
    }


    public Bitmap getImage() {
        return image;
    }


    public void setImage(Bitmap image) {
        this.image = image;
    }


    public String getThumbimgurl() {
        return thumbimgurl;
    }


    public void setThumbimgurl(String thumbimgurl) {
        this.thumbimgurl = thumbimgurl;
    }


    public int getScene() {
        return scene;
    }


    public void setScene(int scene) {
        this.scene = scene;
    }


    public View getCropView() {
        return cropView;
    }


    public void setCropView(View cropView) {
        this.cropView = cropView;
    }
    
    
}

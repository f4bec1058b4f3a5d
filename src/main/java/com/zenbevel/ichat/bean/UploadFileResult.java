package com.zenbevel.ichat.bean;

import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.zenbevel.ichat.volley.Result;
import java.io.Serializable;
import java.util.List;

/**
 * The answer of the file upload service: how many of the sent files arrived (successCount of
 * totalCount) and the addresses of the stored images, videos, audios and other files.
 * success is the service's own result flag (1 all stored); setResultSuccess turns it into the
 * result code that Result.defaultParser checks.
 */
public class UploadFileResult extends Result implements Serializable {
    private int success;
    private int failure;
    private int successCount;
    private int totalCount;
    private Data data;

    /**
     * Writes only what a moment's picture list keeps of an uploaded image.
     */
    public static final SimplePropertyPreFilter sImagesFilter =
            new SimplePropertyPreFilter(Sources.class, "originalUrl", "thumbnailUrl", "size");

    /**
     * Writes only what a moment's audio or video list keeps of an uploaded file.
     */
    public static final SimplePropertyPreFilter sAudioVideosFilter =
            new SimplePropertyPreFilter(Sources.class, "originalUrl", "thumbnailUrl", "originalFileName", "length", "size", "firstFrame");

    /**
     * 1 when every file was stored.
     */
    public void setResultSuccess(int success) {
        setResultCode(success == 1 ? Result.CODE_SUCCESS : 0);
    }


    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getFailure() {
        return failure;
    }

    public void setFailure(int failure) {
        this.failure = failure;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The stored images.
     */
    public static class Images implements Serializable {
        private List<Sources> images;

        public List<Sources> getImages() {
            return images;
        }

        public void setImages(List<Sources> images) {
            this.images = images;
        }
    }

    /**
     * All stored files, by kind.
     */
    public static class Data extends Images {
        private List<Sources> videos;
        private List<Sources> audios;
        private List<Sources> others;

        public List<Sources> getVideos() {
            return videos;
        }

        public void setVideos(List<Sources> videos) {
            this.videos = videos;
        }

        public List<Sources> getAudios() {
            return audios;
        }

        public void setAudios(List<Sources> audios) {
            this.audios = audios;
        }

        public List<Sources> getOthers() {
            return others;
        }

        public void setOthers(List<Sources> others) {
            this.others = others;
        }
    }

    /**
     * One stored file: its original name, the URLs of the file and its thumbnail, its size in
     * bytes and its length in seconds (audio, video).
     */
    public static class Sources implements Serializable {
        private String originalFileName;
        private String originalUrl;
        private String thumbnailUrl;
        private long size;
        private long length;
        private String firstFrame;

        public String getOriginalFileName() {
            return originalFileName;
        }

        public void setOriginalFileName(String originalFileName) {
            this.originalFileName = originalFileName;
        }

        public String getOriginalUrl() {
            return originalUrl;
        }

        public void setOriginalUrl(String originalUrl) {
            this.originalUrl = originalUrl;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public long getLength() {
            return length;
        }

        public void setLength(long length) {
            this.length = length;
        }

        /**
         * A video's cover picture (the URL of its uploaded first frame).
         */
        public String getFirstFrame() {
            return firstFrame;
        }

        public void setFirstFrame(String firstFrame) {
            this.firstFrame = firstFrame;
        }
    }
}

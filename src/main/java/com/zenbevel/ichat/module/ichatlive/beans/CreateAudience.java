package com.zenbevel.ichat.module.ichatlive.beans;

import com.zenbevel.base.http.base.BaseReturnResponse;

/**
 * The answer to registering a viewer with the live service. Parsed with Gson; returnCode "0" is success.
 */
public class CreateAudience extends BaseReturnResponse<CreateAudience.DataSsonBill> {
    /**
     * The new viewer: an Audience with its avatar.
     */
    public static class DataSsonBill extends Audience {
        private String avatarUrl;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }
}

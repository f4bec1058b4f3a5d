// Stand-in for com.zj.zjsdk.api.v2.news.ZJNewsAdInteractionListener: the ZJ ad SDK's news ad interaction listener.
package com.zj.zjsdk.api.v2.news;

public interface ZJNewsAdInteractionListener {
}

// Stand-in for com.zj.zjsdk.api.v2.IBid: the ZJ ad SDK's bidding marker of an ad.
package com.zj.zjsdk.api.v2;

public interface IBid {
}

/*
 * Upload categories, each pairing a numeric flag with a lowercase type name.
 */
package com.garlafen.common.third.uploadfile.bucket;

public enum TUploadFileBucketType{
	app(1, "app"),
	avatar(2, "avatar"),
	chat(3, "chat"),
	live(4, "live"),
	news(5, "news"),
	hihi(6,"hihi"),
	mall(7,"mall"),
	idcard(8, "idcard"),
    media(9, "media"),
    evaluate(10,"evaluate")
    ,moments(11,"moments")
	,homepage(12,"homepage")
	;

	private String type;
	private int flag;
	/**
	 * This constructor leaves flag at 0; every listed constant uses the two-argument one.
	 */
	TUploadFileBucketType(String type){
		this.type= type;
	}
	TUploadFileBucketType(int flag, String type){
		this.flag = flag;
		this.type= type;
	}
	public int getFlag() {
		return flag;
	}

	public String getType() {
		return type;
	}
}

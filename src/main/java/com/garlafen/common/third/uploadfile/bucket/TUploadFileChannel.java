/*
 * The two storage services an upload can target: OSS and S3.
 */
package com.garlafen.common.third.uploadfile.bucket;

public enum TUploadFileChannel{
	AliyunOSS, //阿里云对象存储
	AwsS3 //亚马逊S3存储
}

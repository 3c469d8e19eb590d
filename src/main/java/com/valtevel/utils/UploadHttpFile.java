/*
 * A singleton that uploads one or more files through UploadUtil to STContext.uploadUrl and
 * registers itself as the progress listener. Each upload sends loginName, type, flag and a fresh
 * random UUID. When no upload URL is configured, nothing is sent. uploadFile records the paths in
 * the shared fileList before starting, and onUploadDone deletes those local files once a success
 * code arrives. A second upload started before the first finishes replaces fileList, so the
 * deletion covers the latest paths.
 */
package com.valtevel.utils;

import in.srain.cube.upload.http.UploadUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UploadHttpFile implements UploadUtil.OnUploadProcessListener {
	// 单例模式
	private static UploadHttpFile mInstance = null;
	private String[] fileList = null;

	public static UploadHttpFile getInst() {
		if (mInstance == null) {
			mInstance = new UploadHttpFile();
		}
		return mInstance;
	}

	private UploadHttpFile() {

	}

	public void uploadFile(String file,String loginName,String type,String flag) {
		Map<String, String> param = new HashMap<String, String>();
		String uuid=UUID.randomUUID().toString();
		param.put("loginName", loginName);
		param.put("type", type);
		param.put("flag", flag);
		param.put("uuid", uuid);
		// The listener is set even when the upload is then skipped for lack of a URL.
		UploadUtil.getInstance().setOnUploadProcessListener(this);// 设置监听器监听上传状态
		if(STContext.getInst().uploadUrl != null && !"".equals(STContext.getInst().uploadUrl)){//已配置上传地址
			// A single path is stored as a one-element array so that onUploadDone handles both
			// overloads the same way; its form field is named file1.
			fileList = new String[]{file};
			UploadUtil.getInstance().uploadFile(file, "file1", STContext.getInst().uploadUrl, param);
		}
	}
	
	public void uploadFile(String[] file,String[] filekey,String loginName,String type,String flag) {
		Map<String, String> param = new HashMap<String, String>();
		String uuid=UUID.randomUUID().toString();
		param.put("loginName", loginName);
		param.put("type", type);
		param.put("flag", flag);
		param.put("uuid", uuid);
		UploadUtil.getInstance().setOnUploadProcessListener(this);// 设置监听器监听上传状态
		if(STContext.getInst().uploadUrl != null && !"".equals(STContext.getInst().uploadUrl)){//已配置上传地址
			fileList = file;
			// Pairs each path in file with the field name at the same index in filekey.
			UploadUtil.getInstance().uploadFile(file, filekey, STContext.getInst().uploadUrl, param);
		}
	}

	@Override
	public void initUpload(int fileSize) {
	}

	@Override
	public void onUploadProcess(int uploadSize) {
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
        // Any response code other than UPLOAD_SUCCESS_CODE leaves the local files in place.
        if(responseCode == UploadUtil.UPLOAD_SUCCESS_CODE && fileList != null && fileList.length > 0){
        	for(int i=0;i<fileList.length;i++){
        		File file = new File(fileList[i]);
				if(file != null && file.exists()){
					file.delete();//删除上传的文件
				}
        	}
        }
	}
}

package com.selrovio.leju.view;

/**
 * Views implementing this change their appearance by skin id; SKIN_NORMAL is the only id defined
 * here.
 */
public interface ISkinSetting {

	/** 标准皮肤 */
	public static int SKIN_NORMAL = 1;

	/**
	 * 设置皮肤
	 * 
	 * @param skinId
	 *            皮肤编号
	 */
	public void setSkin(int skinId);
}

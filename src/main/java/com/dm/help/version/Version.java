package com.dm.help.version;

/**
 * <p>
 * Title: 达梦帮助系统5.0版本号
 * </p>
 * 
 * <p>
 * Description: 指可以显示帮助系统的版本信息。引用的地方，未添加相应功能的打印版本号代码时，可以添加
 * </p>
 * 
 * 
 */
public class Version
{
	/**
	 * Version string returned unchanged by getVersion.
	 */
	private static String version = "V5.0.6.10.101";

	public static String getVersion()
	{
		return version;
	}
}

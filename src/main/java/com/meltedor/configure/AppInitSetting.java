package com.meltedor.configure;

/**
 * 
 *         描述：App初始化參數配置接口
 */
public interface AppInitSetting {

	/**
	 * 主控ID
	 */
	public final int	TYFD_MAIN_ID									= 200;
	
	/**
	 * 登入ID
	 */
	public final int	TYFD_Logon_ID									= 100;
	
	
	/**
	 * 火災通報
	 */
	public final int	TYFD_REPORT_Phone_ID							= 300;

	/**
	 * 火災通報：通報的編號
	 */
	public final int	TYFD_REPORT_Phone_Call_ID						= TYFD_REPORT_Phone_ID + 10;

	
	/**
	 * 新增CASE
	 */
	public final int	TYFD_New_ID										= 1000;

	
	/**
	 * 車機
	 */
	public final int	TYFD_IMD_ID										= 1200;
	
	/**
	 * 車機資訊
	 */
	public final int	TYFD_Inf_ID										= 1100;
	
	
	/**
	 * 案件列表-案件ID
	 */
	public final int	TYFD_REPORT_CASE_LIST_ID								= 400;
	
	
	/**
	 * 要求聲援
	 */
	public final int	TYFD_REPORT_Necessary_ID						= 600;

	
	/**
	 * 死傷通報
	 */
	public final int	TYFD_Danwr_ID									= 1300;



	/**
	 * 案件列表-相機挑選
	 */
	public final int	TYFD_REPORT_CASE_Camera_PICKED_WITH_DATA_ID						= TYFD_REPORT_CASE_LIST_ID + 11;
	



	/**
	 * 宣告資訊
	 */
	public final int	TYFD_Declare_ID									= 700;
	

	/**
	 *警民互動
	 */
	public final int	TYFD_REPORT_NEWS_ID								= 500;


	/**
	 * 系統版本
	 */
	public final int	TYFD_SysVersion_ID								= 800;

	
	/**
	 * 系統設定
	 */
	public final int	TYFD_SysSetting_ID								= TYFD_SysVersion_ID + 10;

	
	/**
	 * 使用說明
	 */
	public final int	TYFD_UseExplain_ID								= 900;

	/**
	 * 其他
	 */
	public final int	TYFD_Other_ID									= 1400;
	
	
	
	/**
	 * 案件列表-照片列表
	 */
	public final int	TYFD_REPORT_CASE__Photo_LIST_ID					= TYFD_REPORT_CASE_LIST_ID + 10;

	
	
	/**
	 * 案件列表-相機(照片類型)
	 */
	public final int	TYFD_REPORT_CASE_Camera_PHOTO_WITH_DATA_ID		= TYFD_REPORT_CASE_LIST_ID + 12;

	/**
	 * 案件列表-相機(影像類型)
	 */
	public final int	TYFD_REPORT_CASE_Camera_VIDEO_WITH_DATA_ID		= TYFD_REPORT_CASE_LIST_ID + 14;
		
	
	/**
	 * 案件列表-影像挑選
	 */
	public final int	TYFD_REPORT_CASE_Video_PICKED_WITH_DATA_ID		= TYFD_REPORT_CASE_LIST_ID + 13;
	
	
	/**
	 * 案件列表-檢視照片
	 */
	public final int	TYFD_REPORT_CASE_ShowPhoto_ID					= TYFD_REPORT_CASE_LIST_ID + 15;

	
	/**
	 * 案件列表-所在位置
	 */
	public final int	TYFD_REPORT_Location_ID							= TYFD_REPORT_CASE_LIST_ID + 110;

	
	/**
	 * 案件列表-所在位置(以区域或定點)
	 */
	public final int	TYFD_REPORT_SetPosLocation_ID					= TYFD_REPORT_CASE_LIST_ID + 120;
	

	
	/**
	 * 案件列表-照片上傳
	 */
	public final int	TYFD_REPORT_CASE_Photo_Upload_ID				= TYFD_REPORT_CASE_LIST_ID + 16;	
	
	
	
}

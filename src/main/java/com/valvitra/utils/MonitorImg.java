/*
 * Holds one photo record. It keeps an account, a detector result string, a camera id, a MonitorImg
 * string, a name, a file size and a pixel width and height, with a getter and setter for each. It
 * has no logic of its own, so values pass through exactly as the caller sets them.
 */
package com.valvitra.utils;

//数据结构说明，照片识别结果及照片存储
public class MonitorImg
{
	private int RowID;	
	private String Account;
	private String DetectorResult;
	private String Camera_ID;
	private String MonitorImg;
	private String Name;
	private int FileSize;
	private int ImgWidth,ImgHeight;
	
	/**
	 * Name is not a constructor parameter, so it stays null until setName is called.
	 */
	public MonitorImg(int Row_ID, String Account, String DetectorResult,String Camera_ID,String MonitorImg,int FileSize,int ImgWidth,int ImgHeight)
	{			
		this.RowID=Row_ID;			
		this.Account=Account;
		this.DetectorResult=DetectorResult;
		this.Camera_ID=Camera_ID;
		this.MonitorImg=MonitorImg;
		this.FileSize=FileSize;
		this.ImgWidth=ImgWidth;
		this.ImgHeight=ImgHeight;
	}
	
	
	
	/**
	 * The getter is named getRow_ID but the setter is setRowID. Under JavaBeans naming they form
	 * two separate properties, row_ID and rowID, not one read-write pair.
	 */
	public int getRow_ID() 
	{
		return RowID;
	}
	/**
	 * The VipID argument is stored as RowID.
	 */
	public void setRowID(int VipID)
	{
		this.RowID = VipID;
	}	
	public String getAccount() 
	{
		return Account;
	}
	public void setAccount(String Account) 
	{
		this.Account = Account;
	}
	
	public String getDetectorResult()
	{
		return DetectorResult;
	}
	public void setDetectorResult(String DetectorResult) 
	{
		this.DetectorResult = DetectorResult;
	}	
	public String getCamera_ID()
	{
		return Camera_ID;
	}
	public void setCamera_ID(String Camera_ID) 
	{
		this.Camera_ID= Camera_ID;
	}
	
	public String getMonitorImg()
	{
		return MonitorImg;
	}
	public void setMonitorImg(String MonitorImg) 
	{
		this.MonitorImg= MonitorImg;
	}
	
	public String getName()
	{
		return Name;
	}
	public void setName(String Name) 
	{
		this.Name= Name;
	}
	
	
	public int getFileSize()
	{
		return FileSize;
	}
	public void setFileSize(int FileSize) 
	{
		this.FileSize= FileSize;
	}
	
	
	public int getImgWidth()
	{
		return ImgWidth;
	}
	public void setImgWidth(int ImgWidth) 
	{
		this.ImgWidth= ImgWidth;
	}
	
	public int getImgHeight()
	{
		return ImgHeight;
	}
	public void setImgHeight(int ImgHeight) 
	{
		this.ImgHeight= ImgHeight;
	}
	
}

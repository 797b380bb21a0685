/*
 * Java wrapper around a native echo-cancellation core: the constructor creates a native handle,
 * and each instance method checks that handle, returning -1 once it is zero, before passing it to
 * the core. Release zeroes the handle, so an instance cannot be used after it.
 */
package com.ralnoto.sdk.audio;

public class AcousticEchoCancellation
{
	/**
	 * Holds the native methods and the handle that every instance call passes back to them.
	 */
	public AcousticEchoCancellationCore core;
	
    /*
	 *	构造函数，完成该库使用前的必要初始化
     */
    public AcousticEchoCancellation()
    {
    	core = new AcousticEchoCancellationCore();
    	core.m_Handle = core.Create();
    }
    
	/*
	 *	完成该库销毁前的必要销毁工作
	 */
    public int Release()
    {
    	if(core.m_Handle == 0)
    		return -1;//Error
    	// The handle is cleared before the native release, so a second Release() or any later Get,
    	// Set or Run returns -1 instead of passing the released handle.
    	long tmp = core.m_Handle;
    	core.m_Handle	= 0;
        return core.Release( tmp );
    }

    /*
     *	获得模块内部参数
     */
    public int Get( int[] pExternEcho, int[] pInternEcho, int[] pOn )
    {
    	if( core.m_Handle == 0 )
    		return -1;//Error
    	// The non-short-circuit | evaluates all three null checks; any null array returns -2
    	// without calling the core.
    	if( pExternEcho	==	null					|
    		pInternEcho	==	null					|
    		pOn		==	null				)
    		return -2;//Error
        return core.Get( core.m_Handle, pExternEcho, pInternEcho, pOn );
    }

    /*
     *	设置模块内基本参数
     */
    public int Set( int wSampleFreq,int iMode, int iDelay )
    {
    	if( core.m_Handle == 0 )
    		return -1;//Error
        return core.Set( core.m_Handle, wSampleFreq, iMode, iDelay );
    }

    /*
     *	得到模块每次运行的合适最小字节数
     */
    public static int GetOnceRunMinByteLen()
    {
        // Static and handle-free, so it can be queried before any instance exists; AudioProcess
        // sizes its frames from it.
        return (AcousticEchoCancellationCore.GetOnceRunMinByteLen());
    }

    /*
     *	得到模块每次运行所能支持的最大字节数
     */
    public static int GetOnceRunMaxByteLen()
    {
        return (AcousticEchoCancellationCore.GetOnceRunMaxByteLen());
    }

    /*
     *	模块运行函数
     */
    public int Run( byte[] pNear_IO,int iNear_IO,byte[] pFar,int iFar, int iByteLen )
    {
    	if( core.m_Handle == 0 )
    		return -1;//Error
        return core.Run( core.m_Handle, pNear_IO, iNear_IO, pFar, iFar, iByteLen );
    }
}

/*
 * Debug helpers that write a message to LogCat or show it as a toast, each gated by one of two
 * static switches. Every overload turns its number into text, takes the application object from
 * GlobalApplication, and uses that object's package name as the log tag or the object itself as
 * the toast context.
 */
package dorvenor.tools.appuninstaller;

import android.util.Log;
import android.widget.Toast;

/**
 * 调试用的公用类,开关Flag声明,LogCat, Toast 等调试手段的真实代码.开发用开关Flag为1,发布的时候Flag改为0.
 * 
 */
public class MyDebuger
{
	/**
	 * Only the value 1 turns logging on; any other value, such as 0, silences every showLog
	 * overload.
	 */
	private static int flagLog = 1;
	/**
	 * Same rule as the log switch, shared by the short and long toast overloads alike.
	 */
	private static int flagToast = 1;

	public static void showLog( String msg )
	{
		if( flagLog == 1 )
		{
			// Logs at error level for every message.
			Log.e( GlobalApplication.getInstance( ).getPackageName( ) , msg );
		}
	}

	public static void showLog( int msg )
	{
		if( flagLog == 1 )
		{
			// Appending an empty string converts the number, so 42 becomes the text "42".
			Log.e( GlobalApplication.getInstance( ).getPackageName( ) , msg + "" );
		}
	}

	public static void showLog( long msg )
	{
		if( flagLog == 1 )
		{
			Log.e( GlobalApplication.getInstance( ).getPackageName( ) , msg + "" );
		}
	}

	public static void showLog( float msg )
	{
		if( flagLog == 1 )
		{
			Log.e( GlobalApplication.getInstance( ).getPackageName( ) , msg + "" );
		}
	}

	public static void showLog( double msg )
	{
		if( flagLog == 1 )
		{
			Log.e( GlobalApplication.getInstance( ).getPackageName( ) , msg + "" );
		}
	}

	public static void showShortToast( String msg )
	{
		if( flagToast == 1 )
		{
			// Toast.makeText needs a thread with a Looper, so calls from plain worker threads can
			// fail.
			Toast.makeText( GlobalApplication.getInstance( ) , msg , Toast.LENGTH_SHORT ).show( );
		}
	}

	public static void showShortToast( int msg )
	{
		if( flagToast == 1 )
		{
			Toast.makeText( GlobalApplication.getInstance( ) , msg + "" , Toast.LENGTH_SHORT ).show( );
		}
	}

	public static void showShortToast( long msg )
	{
		if( flagToast == 1 )
		{
			Toast.makeText( GlobalApplication.getInstance( ) , msg + "" , Toast.LENGTH_SHORT ).show( );
		}
	}

	public static void showShortToast( float msg )
	{
		if( flagToast == 1 )
		{
			Toast.makeText( GlobalApplication.getInstance( ) , msg + "" , Toast.LENGTH_SHORT ).show( );
		}
	}

	public static void showShortToast( double msg )
	{
		if( flagToast == 1 )
		{
			Toast.makeText( GlobalApplication.getInstance( ) , msg + "" , Toast.LENGTH_SHORT ).show( );
		}
	}

	public static void showLongToast( String msg )
	{
		if( flagToast == 1 )
		{
			// Differs from showShortToast only in using the long display duration.
			Toast.makeText( GlobalApplication.getInstance( ) , msg , Toast.LENGTH_LONG ).show( );
		}
	}

	public static void showLongToast( int msg )
	{
		if( flagToast == 1 )
		{
			Toast.makeText( GlobalApplication.getInstance( ) , msg + "" , Toast.LENGTH_LONG ).show( );
		}
	}

	public static void showLongToast( long msg )
	{
		if( flagToast == 1 )
		{
			Toast.makeText( GlobalApplication.getInstance( ) , msg + "" , Toast.LENGTH_LONG ).show( );
		}
	}

	public static void showLongToast( float msg )
	{
		if( flagToast == 1 )
		{
			Toast.makeText( GlobalApplication.getInstance( ) , msg + "" , Toast.LENGTH_LONG ).show( );
		}
	}

	public static void showLongToast( double msg )
	{
		if( flagToast == 1 )
		{
			Toast.makeText( GlobalApplication.getInstance( ) , msg + "" , Toast.LENGTH_LONG ).show( );
		}
	}
}

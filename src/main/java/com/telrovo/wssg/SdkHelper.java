/*
 * Bridges the Cocos2d-x game and the Android side: static methods that the native code calls, plus
 * native methods declared for calls in the other direction. Every method that calls BzAPI first
 * gets the running activity from wssg.getContext(), casts it to wssg, and runs the SDK call on
 * that activity's UI thread through runOnUiThread, so the caller returns before the SDK call runs.
 * The other methods answer device and app queries at once on the calling thread: version, network
 * type, memory, IP address, manifest metadata and a device identifier. When there is no IMEI, the
 * device identifier falls back to a UUID that is saved to external storage and cached in a static
 * field.
 */
package com.telrovo.wssg;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.ClipboardManager;
import android.util.Base64;
import android.util.Log;

import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.gamesdk.BzAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;

public class SdkHelper {
	public static final int LOGIN_SUCCESS = 1;
	public static final int LOGIN_FAILED = 0;
	public static final int SWITCH_ACCOUNT_SUCCESS = 2;
	public static final int SWITCH_ACCOUNT_FAILED = 3;

	/**
	 * Values returned by getNetworkType; a result of 0 there means no active network, a mobile
	 * network with no extra info, or a network of another type.
	 */
	public static final int NETTYPE_WIFI = 1;
	public static final int NETTYPE_CMWAP = 2;
	public static final int NETTYPE_CMNET = 3;

    /**
     * These are native methods, so the game's native library must be loaded before any of them is
     * called, or the JVM throws UnsatisfiedLinkError.
     */
    public static native void nativeResetNotch();
    public static native void nativeSetDriveDir(int dir);
    public static native void nativeInitSuccess(String result);
    public static native void nativeLoginResult(int code, String userId, String name, String token, String str1, String str2, String str3);
    public static native void nativeLogoutResult();
    public static native void nativePaySuccess();
    public static native void nativePayCancle();
    public static native void nativeFinishCGPlay();
    public static native void nativeCGClick();
    public static native void nativeVersionUpdate(String data);
    public static native void nativeRealNameCheckSuccess(String name, String idn, String adult);
    public static native void nativeRealNameCheckFail();
    public static native void nativeRealNameCheckNotSupport();
    public static native void nativeSdkShareCallback(String type, String message);


	public static Bitmap pBitmap;
	public static final String TAG = SdkHelper.class.getSimpleName();

	// 保存图片的路径
	public static final String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? 
			Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";

	/**
	 * Unlike the SDK calls below, this runs the activity's openUrl directly on the caller's
	 * thread.
	 */
	public static void openUrl(final String url) {
		wssg pGameActivity = (wssg) wssg.getContext();
		pGameActivity.openUrl(url);
	}

	/**
	 * Posting the call means initSdk runs on the main thread, whichever thread the native side
	 * calls from.
	 */
	public static void initSdk() {
		final wssg pGameActivity = ((wssg) wssg.getContext());
		pGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				pGameActivity.initSdk();
			}
		});
	}

	public static void login() {
		wssg pGameActivity = ((wssg) wssg.getContext());
		pGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				// The activity is looked up again inside the Runnable, so the login uses whatever
				// getContext returns when the task runs.
				BzAPI.getInstance().login((wssg) wssg.getContext() ); 
			}
		});
	}


	public static void logout() {
		wssg pGameActivity = ((wssg) wssg.getContext());
		pGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				// 开放平台logout
				BzAPI.getInstance().logout( (wssg) wssg.getContext() ); 
			}
		});
	}


	/**
	 * Makes the same BzAPI logout call as logout(); no separate account-switch call is made here.
	 */
	public static void switchAccount() {
		wssg pGameActivity = ((wssg) wssg.getContext());
		pGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				BzAPI.getInstance().logout( (wssg) wssg.getContext() ); 
			}
		});
	}




	private String serverName = "", serveId = "";
	
	/**
	 * Parses a decimal int. Null, non-numeric ("12a") or out-of-range ("3000000000") input prints
	 * the stack trace and returns 0, so a failed parse looks the same as a real zero.
	 */
	public static int String2Int(String number) {
    	 int value=0;
         try {
  			value = Integer.valueOf(number);
  		} catch (NumberFormatException e) {
  			e.printStackTrace();
  		}
		return value;
	
	}
	
	
    /**
     * Builds the payment request on the UI thread. Several arguments fill fields other than their
     * names suggest: payType becomes the role level, payPoint the product id, productId both the
     * product name and the description, and description the VIP value.
     */
    public static void pay(final String orderId,final String playerId,final String playerName,final String playerLevel,
			final int money,final int virtualCoinNum,final String description,
			final String productId,final int payType,final String extra,final String extStr,final String zoneName,final String payPoint, final String zoneId) {
		
        final wssg gameActivity = ((wssg) wssg.getContext());
        gameActivity.runOnUiThread(new Runnable() {
            public void run() {
            	// extStr must be non-null. It is encoded in the platform default charset; NO_WRAP
            	// keeps the result on one line, so "ab" becomes "YWI=".
            	String extension = Base64.encodeToString(extStr.getBytes(), Base64.NO_WRAP);
            	BzPayParams pay = new BzPayParams(); 
            	pay.setPrice(money);                     // 价格
            	pay.setRoleId(playerId);                 // 用户角色id
            	pay.setRoleName(playerName);             // 用户角色名
            	pay.setRoleLevel(payType);  // 被充值角色等级
            	
            	pay.setServerId(zoneId);            // 用户区服id
            	pay.setServerName(zoneName);          // 用户区服名
            	
            	pay.setProductId(payPoint);             // 物品id
            	pay.setProductName(productId);           // 物品名称
            	pay.setProductDesc(productId);           // 物品描述
            	pay.setOrderID(orderId);               // 合作商订单id
            	
            	pay.setVip(description);                   // VIP等级
            	pay.setExtension( extension );               // 附加参数
            	
            	BzAPI.getInstance().pay(gameActivity, pay);
            }
        });
    }

	public static void exitGame() {
		wssg pGameActivity = ((wssg) wssg.getContext());
		pGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				BzAPI.getInstance().exit((wssg) wssg.getContext() ); 
			}
		});
	}


	/*
	 * type 0创建角色 3升级 其它为登录
	 * 
	 */
	public static void setRoleData(int type, String accountID, String role,
								   String level, String zoneId, String zone_name,
								   String roleCTime, String balance,
								   String partyName, String partyId, 
								   String roleLevelMTime, String partyRoleId,
								   String gameRoleGender, String gameRolePower, String vip, String partyRoleName, String professionId) {


		// The event name is chosen before the Runnable is built; for example type 1 falls through
		// to "login".
		String event = "login";
		if (type == 0) 
			event = "create";
		else if ( type == 3) 
			event = "lvup";
	
		// event is reassigned above, so it is not effectively final, and it must be copied before
		// the anonymous Runnable can capture it. The other copies follow the same pattern.
		final String typeF = event;
		final String accountIDF = accountID;
		final String roleF = role;
		final String levelF = level;
		final String zoneIdF = zoneId;
		final String zone_nameF = zone_name;
		final String balanceF = balance;
		final String partyNameF = partyName;
		final String vipF = vip;
		final String partyIdF = partyId;
		final String roleCTimeF = roleCTime;

		wssg pGameActivity = ((wssg) wssg.getContext());
		pGameActivity.runOnUiThread(new Runnable() {
			public void run() {

				// zoneId and balance must be decimal int strings. Unlike String2Int there is no
				// fallback here, and the parse runs inside the Runnable, so a
				// NumberFormatException is thrown on the UI thread, not to the caller.
				int serverId = Integer.valueOf(zoneIdF);
				int money = Integer.valueOf(balanceF);

				BzUserExtraData extend = new BzUserExtraData();
				extend.setDataType(typeF);                   // create 创建    lvup 升级,  login 游戏登录入口
				extend.setServerID(serverId);
				extend.setServerName(zone_nameF);                // 玩家区
				extend.setRoleID(accountIDF);                // 玩家角色id
				extend.setRoleName(roleF);                  // 玩家角色名
				extend.setRoleLevel(levelF);                   // 玩家等级
				extend.setMoneyNum(money);                        // 游戏币数量
				extend.setRoleCreateTime(roleCTimeF); 
				extend.setVip(vipF); 
				// Gender, power, party master and profession are sent as fixed values; the gender,
				// power and profession parameters of this method are not read.
				extend.setRoleGender(0); 
				extend.setPower("0");                     // 玩家战力
				
				extend.setPartyID(partyIdF);                    // 玩家帮会ID
				extend.setPartyName(partyNameF);                  // 玩家帮会
				extend.setPartyMasterID("公会会长ID");            // 玩家帮会会长id
				extend.setPartyMasterName("公会会长名称");          // 玩家帮会会长
								
				extend.setProfessionID("0");              // 玩家职业id
				extend.setProfessionName("");            // 玩家职业
				
		        
				BzAPI.getInstance().submitExtendData(extend);	
			}
		});
	}


	/**
	 * Only logs the two values; nothing is sent anywhere.
	 */
	public static void uploadZoneId(String uid, String zoneId) {
		Log.e(TAG, "uploadZoneId = zoneId::::" + zoneId + "uid" + uid);
	}


	/**
	 * Returns this package's versionName, or "" if the package lookup throws
	 * NameNotFoundException.
	 */
	public static String getGameVersion() {

		PackageManager pm = wssg.getContext().getPackageManager();
		PackageInfo packageInfo = null;
		String version = "";
		try {
			packageInfo = pm.getPackageInfo(wssg.getContext().getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.e(TAG, "getGameVersion version = " + version);
		return version;
	}


	/**
	 * Worked cases: no active network gives 0, Wi-Fi gives 1, mobile with extra info "CMNET" in
	 * any case gives 3, mobile with any other non-empty extra info gives 2, and mobile with empty
	 * extra info or any other network type gives 0.
	 */
	public static int getNetworkType() {

		ConnectivityManager connectMgr = (ConnectivityManager) wssg.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectMgr.getActiveNetworkInfo();
		if (mobNetInfo == null)
			return 0;
		else {
			// 网络类型
			int netType = mobNetInfo.getType();
			int nSubType = 0;
			if (netType == ConnectivityManager.TYPE_MOBILE) {

				String strSubTypeName = mobNetInfo.getExtraInfo();
				if (strSubTypeName == null || strSubTypeName.length() == 0)
					nSubType = 0;
				else if (strSubTypeName.toLowerCase().equals("cmnet"))
					nSubType = NETTYPE_CMNET;
				else
					nSubType = NETTYPE_CMWAP;
			}
			else if (netType == ConnectivityManager.TYPE_WIFI)   
				nSubType = NETTYPE_WIFI;
			return nSubType;
		}
	}


	public static final boolean isAndroidEmulator() {
		boolean bEmulator = wssg.isAndroidEmulator();
		Log.e("isAndroidEmulator", ": bEmulator = " + bEmulator);
		return bEmulator;
	}


	public static final int getBatteryLevel() {
		return  ((wssg) wssg.getContext()).getBatteryLevel();
	}


	/**
	 * Writes mBitmap as a PNG into the Cocos2d-x writable directory and first deletes any file of
	 * the same name. PNG is lossless, so the quality value 100 has no effect. A write failure is
	 * only logged and the File is still returned, so a caller has to check that the file exists
	 * and is complete.
	 */
	public static File saveBitmap(String bitName, Bitmap mBitmap) {
		Log.e(TAG, "保存图片");
		File f = new File(Cocos2dxHelper.getCocos2dxWritablePath() + "/", bitName);

		if (f.exists()) {
			f.delete();
		}
		try (FileOutputStream fOut = new FileOutputStream(f)) {
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			Log.i(TAG, "已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}


	/**
	 * context and mGameActivity are the same object. The clipboard write and the toast both run on
	 * the UI thread, and the toast is shown after setText.
	 */
	public static final void copyUrlToBoard(final String url ){
		final Context context = wssg.getContext();
		final wssg mGameActivity =((wssg) wssg.getContext());
		mGameActivity.runOnUiThread(new Runnable() {
			public void run() {

				ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
				cm.setText( url );

				mGameActivity.showToast("复制成功");
			}
		});
	}


	/**
	 * Points to the same directory that saveBitmap writes to, with a trailing slash so that a bare
	 * file name can be appended, as noticeToSystem does.
	 */
	public static final String getPhotoAlbumPath(){
		return Cocos2dxHelper.getCocos2dxWritablePath()+"/";

	}



	public static final void noticeToSystem(String fileName){
		Log.e( "noticeToSystem", fileName );
		final wssg mGameActivity =((wssg) wssg.getContext());
		String sdcard = getPhotoAlbumPath();
		File file = new File(sdcard + fileName );
		if ( file.exists() ) {

			Intent intent  = new Intent (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE) ;
			Uri uri = Uri.fromFile (file );
			intent.setData(uri);
			wssg.getContext().sendBroadcast(intent);

			mGameActivity.showToast("保存成功：" +  fileName );

		 }
		else
			mGameActivity.showToast("保存失败");

	}


	/**
	 * Returns the first non-loopback address in enumeration order. This can be an IPv6 address,
	 * such as a link-local fe80:: one, rather than IPv4. Returns "" if none is found or if
	 * enumeration throws SocketException.
	 */
	public static String getLocalIpAddress()
	{
		try 
		{
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();)
			{
				NetworkInterface networkInterface = en.nextElement();

				for (Enumeration<InetAddress> enumIpAddress = networkInterface
						.getInetAddresses(); enumIpAddress.hasMoreElements();)
				{
					InetAddress inetAddress = enumIpAddress.nextElement();
					if (!inetAddress.isLoopbackAddress())
					{
						return inetAddress.getHostAddress().toString();
					}
				}

			}
		}

		catch (SocketException ex)
		{	
			Log.e("IpAddress", ex.toString());
		}
		return "";

	}


	public static String getBuildID() {
		return  wssg.getContext().getPackageName(); 
	}


	public static int safeAreaLeft = 0;
	public static int safeAreaRight = 0;
	public static int safeAreaLeftAlways = -1; // 大于等于0时直接作为 getSafeAreaLeft 的结果

	/**
	 * Example: safeAreaLeftAlways = 0 returns 0 without touching NotchUtils. The default of -1
	 * recomputes the notch height on every call and stores it in safeAreaLeft.
	 */
	public static int getSafeAreaLeft(){
		if( safeAreaLeftAlways >= 0 )
			return safeAreaLeftAlways;

		safeAreaLeft = NotchUtils.getNotchHeight( ((wssg) wssg.getContext()) , true );
		return  safeAreaLeft;
	}
	/**
	 * Returned as stored; nothing in this class assigns safeAreaRight, so it stays 0 unless code
	 * outside this class writes the public field.
	 */
	public static int getSafeAreaRight(){
		return safeAreaRight;
	}


	/**
	 * Reads a string from the application's manifest meta-data. If the bundle is absent or any
	 * lookup throws, the result is "". If the bundle exists but has no string under key, getString
	 * returns null.
	 */
	public static String getMetaDataWithKey(String key){
		String desString = "";
		try{
			desString = wssg.getContext().getPackageManager().getApplicationInfo(wssg.getContext().getPackageName(),PackageManager.GET_META_DATA).metaData.getString(key);

		}catch (Exception e) {
			e.printStackTrace();
		}
		return desString;

	}



	/**
	 * Returns null on any failure. This includes a label given as literal text instead of a
	 * resource, because labelRes is then 0 and getString throws.
	 */
	public static String getAppName() {
        try {
            final Context context = wssg.getContext();
            int stringId = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            return context.getResources().getString(stringId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



	/**
	 * Available system memory in whole MiB, rounded down by integer division; for example
	 * 1,610,612,736 bytes gives 1536. Returns 0 if the query throws.
	 */
	@SuppressLint("NewApi")
	 public static long  toastMemo(){
		
		long memo = 0;
		    try{
		        ActivityManager mActivityManager = (ActivityManager) wssg.getContext().getSystemService(Context.ACTIVITY_SERVICE);    
		        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		        mActivityManager.getMemoryInfo(info);
		        memo = info.availMem / (1024*1024);  
	    	}
	        catch(Exception e){
	         e.printStackTrace();
	        }
	    return memo;
	 }

	/**
	 * x, y, w and h are passed to openVideo unchanged on the UI thread; onCGStop posts the
	 * matching stopVideo.
	 */
	public static void onPlayCG(final String cgPath, final int x, final int y,
			final int w, final int h) {
		wssg pGameActivity = ((wssg) wssg.getContext());
		pGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				((wssg) wssg.getContext()).openVideo(cgPath, x, y, w, h);
			}
		});
	}


	public static void realNameCheck() {
		wssg pGameActivity = ((wssg) wssg.getContext());
		pGameActivity.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}
	public static void onCGStop() {
		wssg pGameActivity = ((wssg) wssg.getContext());
		pGameActivity.runOnUiThread(new Runnable() {
			public void run() {
				((wssg) wssg.getContext()).stopVideo();
			}
		});
	}

	 
	/**
	 * Returns null when external storage is not mounted, and createFile passes that null on.
	 */
	public static String getSDPath() {
	    File sdDir = null;
	    boolean sdCardExist = Environment.getExternalStorageState().equals(
	            android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
	    if (sdCardExist) {
	        sdDir = Environment.getExternalStorageDirectory();// 获取根目录
	        return sdDir.toString();
	    }
	    return null;
	}
	 
	
	/**
	 * Returns the file if it already exists as a regular file or if createNewFile succeeds, and
	 * null otherwise (for example when a directory of that name exists). With a null parent,
	 * File(null, ident) resolves ident by itself, so "/tsqt_uuid.text" becomes a path at the
	 * filesystem root.
	 */
	private static File createFile(String ident) {
		File file = new File(getSDPath(), ident);
		if (!file.exists() || !file.isFile()) {
			try {
				if (file.createNewFile())
					return file;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		} else
			return file;
		return null;
	}

	private static String uuid = null;

	/**
	 * The result is cached in uuid after the first call. The file is read as UTF-8, and if it is
	 * empty a random UUID is generated and written back. When createFile gives null, the new UUID
	 * is only cached for this process, so the next launch gets a different one. If the write
	 * throws, "" is cached and returned from then on.
	 */
	public static String getUUID() {
		if (uuid != null)
			return uuid;
		String ident = "";

		File file = createFile("/tsqt_uuid.text");
		if (file != null) {
			try (InputStream stream = new FileInputStream(file)) {
				byte[] buffer = new byte[2048];
				// A single read of up to 2048 bytes; a 36-character UUID fits. Read returns -1 for
				// an empty file, and the c > 0 check then leaves ident empty.
				int c = stream.read(buffer);
				if (c > 0) {
					ident = new String(buffer, 0, c, "utf-8");
				}
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (ident.length() == 0) {
			ident = UUID.randomUUID().toString();
			if (file != null) {
				OutputStream stream = null;
				try {
					stream = new FileOutputStream(file);
					// getBytes uses the default charset, but a UUID string is pure ASCII, so it
					// reads back the same as UTF-8.
					stream.write(ident.getBytes());
					stream.flush();
				} catch (Exception e) {
					ident = "";
				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (Exception e) {
						}
					}
				}
			}
		}
		uuid = ident;
		return ident;
	}

	private static String uid = "";

	public static void consumeItem(String productId, String token) {
	}

	/**
	 * Falls back to getUUID only when getIMEI returns null; an empty string from getIMEI is
	 * returned as it is.
	 */
	public static String getDeviceID() {
		String deviceId = SystemUtils.getIMEI(wssg.getContext());
		if ( deviceId == null ) {
			return getUUID();
		}
		else {
			return deviceId;
		}
	}

    /**
     * Thin pass-throughs to SystemUtils; they do no caching or null handling here.
     */
    public  static String getDeviceManufacurer() {
		return SystemUtils.getDeviceBrand();
	}

    public static String getDeviceModel() {
		return SystemUtils.getSystemModel();
	}

	public static String getDeviceVersion() {
		return SystemUtils.getSystemVersion();
	}



	/**
	 * Always reports game sharing as unavailable.
	 */
	public static final boolean isEnbaleShareGame(){
		return false;
	}
	public static final void getShareGame(final String pUrlFlag,final String pTxt1,final int pIfUrl,
									final String pTxt2, final String pTxt3,final String pTxt4,final String pTxt5   ){
	}
	
	public static void fbShare(int type, String url) {
	}

	public static void goToCommunity(String url, int activityID) {}

	public static void openWebview(int x, int y, String jumpUrl) {
    }
	
}

/*
 * Reports whether the current user is unlocked, and always answers true before Android N. On N and
 * later it asks UserManager, treating a missing manager or a user that is not running as unlocked.
 * A true answer is cached in a volatile flag behind double-checked locking, so once unlocked the
 * system is never queried again.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.UserManager;
import android.util.Log;

public class DirectBootUtils {

	private static UserManager userManager;

	private static volatile boolean unlocked;

	static {
		// Devices before N start out unlocked, so the cached path returns at once there.
		unlocked = !isAtLeastNougat();
	}

	private DirectBootUtils() {
	}

	public static boolean isAtLeastNougat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
	}

	public static boolean isUserUnlocked(Context context) {
		return !isAtLeastNougat() || isUnlockedCached(context);
	}

	@TargetApi(Build.VERSION_CODES.N)
	private static boolean checkUserUnlocked(Context context) {
		boolean result = false;
		// Makes up to two attempts: a NullPointerException from UserManager drops the cached
		// manager, so the second pass fetches it again.
		for (int i = 1; i <= 2; i++) {
			if (userManager == null) {
				userManager = context.getSystemService(UserManager.class);
			}
			if (userManager == null) {
				return true;
			}
			try {
				// A user that is not running also counts as unlocked.
				result = userManager.isUserUnlocked()
						|| !userManager.isUserRunning(android.os.Process.myUserHandle());
			} catch (NullPointerException e) {
				Log.w("DirectBootUtils", "Failed to check if user is unlocked.", e);
				userManager = null;
				continue;
			}
			break;
		} 
		// Once the user is unlocked the manager is no longer needed, so the reference is released.
		if (result) {
			userManager = null;
		}
		return result;
	}
	
	@TargetApi(Build.VERSION_CODES.N)
	private static boolean isUnlockedCached(Context context) {
		if (unlocked) {
			return true;
		}
		// The second read under the lock stops two threads from both querying; only true is
		// cached, so a false result is checked again on the next call.
		synchronized (DirectBootUtils.class) {
			if (unlocked) {
				return true;
			}
			boolean result = checkUserUnlocked(context);
			if (result) {
				unlocked = true;
			}
			return result;
		}
	}


}

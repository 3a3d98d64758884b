/*
 * Logging and hook-installation helpers for an Xposed module. On Lollipop and later, messages go
 * to Android's log under the tag Xposed; on older releases they go to XposedBridge's log. Stack
 * traces print only while debugMode is set. The two hook helpers find a class by name in the given
 * class loader and attach one callback, either to every declared method with a given name or to
 * the one method matching a parameter list, and return false if the arguments are missing or
 * anything throws.
 */
package my.zenberio.xposed;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import java.lang.reflect.Method;

public class XposedUtils {
  /**
   * Prepended to every message and stack trace; public and mutable so callers can set their own
   * prefix.
   */
  public static String logPrefix = "Xposed: ";

  public static boolean debugMode = true;

  public static void logMessage(String message) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Log.i("Xposed", logPrefix + message);
    } else {
      try {
        XposedBridge.log(logPrefix + message);
      } catch (Throwable ignored) {
      }
    }
  }

  public static void logException(Throwable e) {
    if (debugMode) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Log.i("Xposed", logPrefix + Log.getStackTraceString(e));
      } else {
        try {
          XposedBridge.log(logPrefix + Log.getStackTraceString(e));
        } catch (Throwable ignored) {
        }

      }
    }
  }

  public static boolean hookAllMethods(ClassLoader classLoader, String className,
                                       String methodName, XC_MethodHook methodHook) {
    boolean flag = false;
    if (null != methodHook && !TextUtils.isEmpty(className) && !TextUtils.isEmpty(methodName))
      try {
        Class<?> cls = XposedHelpers.findClass(className, classLoader);
        if (cls != null) {
          Method[] methods = cls.getDeclaredMethods();
          // Matching is by name only, so every overload is hooked, but inherited methods are not,
          // because getDeclaredMethods lists only this class's own methods.
          for (Method m : methods) {
            if (m.getName().equals(methodName))
              XposedBridge.hookMethod(m, methodHook);
          }

        }
        // Reported as success even if no method had that name.
        flag = true;
      } catch (Throwable e) {
        logMessage("SetHook Exception,message: " + e.getMessage());
        logException(e);
      }
    return flag;
  }

  public static boolean hookMethod(ClassLoader classLoader, String className,
                                   String methodName, Class[] param, XC_MethodHook methodHook) {
    boolean flag = false;
    if (null != methodHook && !TextUtils.isEmpty(className) && !TextUtils.isEmpty(methodName))
      try {
        Method m = XposedHelpers.findClass(className, classLoader)
          .getDeclaredMethod(methodName, param);
        if (m != null) {
          XposedBridge.hookMethod(m,methodHook);
        }
        flag = true;
      } catch (Throwable e) {
        logMessage("SetHook Exception,message: " + e.getMessage());
        logException(e);
      }
    return flag;
  }

  public static void logDebug(String string) {
    // Routed through logMessage, so it picks up the same prefix and version-dependent output.
    if (debugMode) logMessage(string);
  }
}

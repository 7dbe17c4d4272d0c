/*
 * Wraps android.util.Log behind one constant switch. Every method checks DEBUG before doing
 * anything, so while DEBUG is false nothing is written and callers can keep their logging calls in
 * place. When enabled, d, e, w, i and v build their tag from FRUITSSHOP- plus the caller's method
 * name. pairing, polling and both api methods use fixed tags, and apie adds the parameter to its
 * tag.
 */
package com.eltevan.fruitsshop;

public class Log {
    public static final String TAG = "FRUITSSHOP";

    /**
     * Setting this to true turns on every method below. While it is false, callers still build
     * their message strings, but nothing is logged.
     */
    public static final boolean DEBUG = false;

    public static final void pairing(String msg) {
        if (DEBUG) {
            android.util.Log.i("FRUITSSHOP-PAIRING", msg);
        }
    }

    public static final void polling(String msg) {
        if (DEBUG) {
            android.util.Log.i("FRUITSSHOP-POLLING", msg);
        }
    }

    /**
     * if parameter api is null, we don't print log <br/>
     */
    public static final void api(String api) {
        if (DEBUG && api != null) {
            android.util.Log.e("FRUITSSHOP-API", api);
        }
    }

    /**
     * A null message becomes a fixed placeholder text, and a null parameter becomes the literal
     * word parameter in the tag. For example, apie(null, "login") logs the placeholder under
     * FRUITSSHOP-API-Exception:login.
     */
    public static final void apie(String error_message, String parameter) {
        if (DEBUG) {
            if (error_message == null)
                android.util.Log.e("FRUITSSHOP-API-Exception:" + (parameter == null ? "parameter" : parameter),
                        "Exception info unknown?!");
            else
                android.util.Log.e("FRUITSSHOP-API-Exception:" + (parameter == null ? "parameter" : parameter),
                        error_message);
        }
    }

    /**
     * Builds one multi-line entry: the API name, then the raw parameter string, then each inparam
     * element numbered from 0. For example, {"a","b"} adds the lines [0] = a and [1] = b. A null
     * array only drops the numbered lines.
     */
    public static final void api(String api_name, String api_in_parameter, String[] inparam) {
        if (DEBUG) {
            StringBuffer log = new StringBuffer();

            log.append("[API调用]" + api_name + "\n");
            log.append("[InParameters] " + api_in_parameter + "\n");
            if (inparam != null) {
                for (int i = 0; i < inparam.length; i++) {
                    log.append("[" + i + "] = " + inparam[i] + "\n");
                }
            }
            android.util.Log.e("FRUITSSHOP", log.toString());
        }
    }

    /**
     * The tag is FRUITSSHOP- plus the method argument, so d("load", msg) logs under
     * FRUITSSHOP-load. The e, w, i and v variants below build their tags the same way.
     */
    public static final void d(String method, String msg) {
        if (DEBUG) {
            android.util.Log.d("FRUITSSHOP-" + method, msg);
        }
    }

    public static final void e(String method, String msg, Exception e) {
        if (DEBUG) {
            android.util.Log.e("FRUITSSHOP-" + method, msg, e);
        }
    }

    public static final void e(String method, String msg) {
        if (DEBUG) {
            android.util.Log.e("FRUITSSHOP-" + method, msg);
        }
    }

    public static final void w(String method, String msg) {
        if (DEBUG) {
            android.util.Log.w("FRUITSSHOP-" + method, msg);
        }
    }

    public static final void w(String method, String msg, Exception e) {
        if (DEBUG) {
            android.util.Log.w("FRUITSSHOP-" + method, msg, e);
        }
    }

    public static final void i(String method, String msg) {
        if (DEBUG) {
            android.util.Log.i("FRUITSSHOP-" + method, msg);
        }
    }

    public static final void v(String method, String msg) {
        if (DEBUG) {
            android.util.Log.v("FRUITSSHOP-" + method, msg);
        }
    }

}

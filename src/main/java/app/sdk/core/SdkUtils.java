/*
 * Static helpers used around the SDK. They cover a reflective screenshot of an activity's visible
 * windows, PNG writing, a list of saved logins kept as a JSON array in a file, login fields in
 * SharedPreferences, and lookups for resources, manifest meta-data and URLs. The file helpers
 * depend on appContext being set first, since getAppContext throws otherwise. readSavedAccounts
 * reads the saved-login file; appendAccount and removeAccount rewrite it whole through
 * writeSavedAccounts. saveAccount ties these together by dropping an earlier entry for the same
 * account and appending a new one stamped with the current time.
 */
package app.sdk.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import app.net.ApiRequest;
import app.util.CaptureException;
import app.util.CaptureTask;
import app.util.LoginInfoComparator;
import app.util.WindowSnapshot;

import com.fensatia.gamesdk.entity.LoginInfo;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkUtils {

    /**
     * Must be set before getAppContext is called; the saved-login file is resolved from its files
     * directory.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * Draws the snapshots in list order, so later windows paint over earlier ones. A window with
     * FLAG_DIM_BEHIND first darkens what is already drawn with black at its dimAmount; for
     * example, dimAmount 0.6 gives alpha (int)(0.6*255) = 153. Each view is then drawn at its
     * rect's top-left corner.
     */
    public static void drawWindows(List<WindowSnapshot> snapshots, Bitmap bitmap) {
        for (WindowSnapshot snapshot : snapshots) {
            if ((snapshot.params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
                // windows with dim behind should be drawn with alpha
                Canvas canvas = new Canvas(bitmap);
                canvas.drawARGB((int) (snapshot.params.dimAmount * 255), 0, 0, 0);
            }

            Canvas canvas = new Canvas(bitmap);
            canvas.translate(snapshot.rect.left, snapshot.rect.top);
            snapshot.view.draw(canvas);
        }
    }

    /**
     * @param fieldName The name of the field to return.
     * @param obj       The object instance containing the field.
     * @return The value of the field specified by {@code fieldName} in the {@code obj} object instance.
     */
    @SuppressWarnings("unchecked")
    public static Object getFieldValue(String fieldName, Object obj)
            throws IllegalAccessException, NoSuchFieldException {
        Class originalClass = obj.getClass();
        Class searchType = originalClass;
        // Walks from the object's own class up through each superclass until Object, returning the
        // first declared field with that name, private ones included. A field a subclass shadows
        // is read from the subclass.
        while (searchType != Object.class) {
            for (Field field : searchType.getDeclaredFields()) {
                if (fieldName.equals(field.getName())) {
                    field.setAccessible(true);
                    return field.get(obj);
                }
            }
            searchType = searchType.getSuperclass();
        }

        throw new NoSuchFieldException("Field " + fieldName +
                " not found for class " + originalClass);
    }

    /**
     * Returns null, not an empty list, when the file is missing or cannot be read, so callers must
     * check for it. Lines are joined with no separator. Each entry needs name, password and time.
     * A malformed entry stops parsing, and the entries read before it are still sorted and
     * returned.
     */
    public static List readSavedAccounts() {
        List infoList = new ArrayList<>();
        String json = null;
        StringBuffer sb = new StringBuffer();
        String line = null;
        try {
            // the saved accounts, passwords included, stay in the app's own files directory
            File accountsFile = new File(getAppContext().getFilesDir(), "baizedata.txt");
            if (accountsFile.exists()) {
                FileInputStream inputStream = new FileInputStream(accountsFile);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                inputStream.close();
                bufferedReader.close();
                json = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json == null) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                LoginInfo info = new LoginInfo();
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String name = jsonObject.getString("name");
                String password = jsonObject.getString("password");
                long time = jsonObject.getLong("time");
                info.setU(name);
                info.setP(password);
                info.setTime(time);
                infoList.add(info);
            }
            Collections.sort(infoList, new LoginInfoComparator());
        } catch (JSONException e) {
            e.printStackTrace();
            Collections.sort(infoList, new LoginInfoComparator());
        }
        return infoList;
    }

    /**
     * Wraps every reflection failure in the unchecked CaptureException, so the capture code needs
     * no checked handling.
     */
    public static Object getFieldValueQuietly(String fieldName, Object obj) {
        try {
            return getFieldValue(fieldName, obj);
        } catch (Exception e) {
            throw new CaptureException(e);
        }
    }

    /**
     * The saved preference pair is used only when both the account and the password are non-empty.
     * Otherwise the first entry of infoList is used. With neither, an empty LoginInfo is returned,
     * never null.
     */
    public static LoginInfo pickLoginInfo(Context context,List<LoginInfo> infoList) {
        LoginInfo login = new LoginInfo();
        String account = context.getSharedPreferences("zongsisdk.xml", Context.MODE_PRIVATE)
                .getString("fensatia_account", "");
        String password = context.getSharedPreferences("zongsisdk.xml", Context.MODE_PRIVATE)
                .getString("fensatia_password", "");
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            login.setU(account);
            login.setP(password);
        } else {
            if (infoList != null && infoList.size() > 0) {
                login = infoList.get(0);
            }
        }
        return login;
    }

    /**
     * Replaces the whole file with the given text, encoded with the platform default charset; an
     * exception is printed and not rethrown.
     */
    public static void writeSavedAccounts(String json) {
        try {
            // in the app's own files directory, where no other app can read the passwords
            FileOutputStream fos = new FileOutputStream(new File(getAppContext().getFilesDir(),
                    "baizedata.txt"));
            fos.write(json.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the account and password in zongsisdk.xml and sets the auto-login and first-login
     * flags in baizesdk.xml, committing each edit in turn. It then updates the saved list: the
     * first entry with the same account is removed, and a fresh entry with the current time is
     * appended. Re-saving an account therefore replaces its earlier entry instead of adding a
     * second one.
     */
    public static void saveAccount(Context context, String account, String password) {
        SharedPreferences.Editor editor = context.getSharedPreferences("zongsisdk.xml",
                Context.MODE_PRIVATE).edit();
        editor.putString("fensatia_account", account);
        editor.commit();
        SharedPreferences.Editor passwordEditor = context.getSharedPreferences("zongsisdk.xml",
                Context.MODE_PRIVATE).edit();
        passwordEditor.putString("fensatia_password", password);
        passwordEditor.commit();
        SharedPreferences.Editor autoLogin = context.getSharedPreferences("baizesdk.xml",
                Context.MODE_PRIVATE).edit();
        autoLogin.putBoolean("fensatia_auto_login", true);
        autoLogin.commit();
        SharedPreferences.Editor firstLogin = context.getSharedPreferences("baizesdk.xml",
                Context.MODE_PRIVATE).edit();
        firstLogin.putBoolean("fensatia_first_login", true);
        firstLogin.commit();
        try {
            List accounts = readSavedAccounts();
            if (accounts == null) {
                accounts = new ArrayList<LoginInfo>();
            }
            //判断是否存在已存账号
            if (accounts.size() != 0) {
                for (int k = 0; k < accounts.size(); k++) {
                    if (account.equals(((LoginInfo) accounts.get(k)).getU())) {
                        accounts.remove(((LoginInfo) accounts.get(k)));
                        break;
                    }
                }
            }
            appendAccount(account, password, accounts);
        } catch (Exception e) {
            Log.e("TAG", "账号和密码储存失败");
        }
    }


    public static Bitmap captureActivityBitmap(Activity activity) throws InterruptedException {
        // Reads the window manager's hidden root and parameter collections by reflection. The
        // field is mWindowManager up to Jelly Bean and mGlobal after it, and the collections are
        // Lists from KitKat and arrays before. The two collections are index-aligned, so params[i]
        // belongs to roots[i].
        int sdkVersion = Build.VERSION.SDK_INT;
        String windowManagerString;
        if (sdkVersion <= Build.VERSION_CODES.JELLY_BEAN) {
            windowManagerString = "mWindowManager";
        } else {
            windowManagerString = "mGlobal";
        }
        Object windowManager = activity.getWindowManager();
        Object globalWindowManager = SdkUtils.getFieldValueQuietly(
                windowManagerString, windowManager);
        Object rootObjects = SdkUtils.getFieldValueQuietly("mRoots", globalWindowManager);
        Object paramsObject = SdkUtils.getFieldValueQuietly("mParams", globalWindowManager);

        Object[] roots;
        WindowManager.LayoutParams[] params;
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            roots = ((List) rootObjects).toArray();
            params = ((List<WindowManager.LayoutParams>) paramsObject).toArray(
                    new WindowManager.LayoutParams[((List) paramsObject).size()]);
        } else {
            roots = (Object[]) rootObjects;
            params = (WindowManager.LayoutParams[]) paramsObject;
        }

        // Iterate over current activity's windows, if any.
        List<WindowSnapshot> snapshots = new ArrayList<WindowSnapshot>();
        // Skips roots with no view and views not shown, keeping the on-screen rectangle of each
        // window that remains.
        for (int i = 0; i < roots.length; i++) {
            Object root = roots[i];
            View view = (View) SdkUtils.getFieldValueQuietly("mView", root);

            if (view == null) {
                Log.e("Falcon", "null View stored as root in Global window manager, " +
                        "skipping");
                continue;
            }

            if (!view.isShown()) {
                continue;
            }

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];

            Rect rect = new Rect(x, y, x + view.getWidth(), y + view.getHeight());
            snapshots.add(new WindowSnapshot(view, rect, params[i]));
        }

        // Shifts every rect so that the smallest left and top become 0; for example, windows at
        // (0,50) and (100,80) move to (0,0) and (100,30).
        int minTop = Integer.MAX_VALUE;
        int minLeft = Integer.MAX_VALUE;
        if (snapshots.isEmpty()) {
            snapshots = Collections.emptyList();
        } else {
            // Discover bounds.
            for (WindowSnapshot snapshot : snapshots) {
                if (snapshot.rect.top < minTop) {
                    minTop = snapshot.rect.top;
                }
                if (snapshot.rect.left < minLeft) {
                    minLeft = snapshot.rect.left;
                }
            }
            // Normalize.
            for (WindowSnapshot snapshot : snapshots) {
                snapshot.rect.offset(-minLeft, -minTop);
            }
            // Move a base application window that shares the token of an application
            // window to that window's position.
            if (snapshots.size() > 1) {
                for (int i = 0; i < snapshots.size() - 1; i++) {
                    WindowSnapshot parentWindow = snapshots.get(i);
                    boolean isApplicationWindow = parentWindow.params.type == WindowManager.LayoutParams.TYPE_APPLICATION;
                    if (isApplicationWindow) {
                        if (parentWindow.params.token == null) {
                            break;
                        }
                        for (int j = i + 1; j < snapshots.size(); j++) {
                            WindowSnapshot baseWindow = snapshots.get(j);
                            boolean isBaseWindow = baseWindow.params.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
                            if (isBaseWindow && baseWindow.params.token == parentWindow.params.token) {
                                snapshots.remove(baseWindow);
                                snapshots.add(i, baseWindow);
                                break;
                            }
                        }

                    }
                }
            }
        }

        // The list can only be empty here when no root had a view that is shown.
        if (snapshots.isEmpty()) {
            throw new CaptureException("Unable to capture any view data in " + activity);
        }

        // Calculate bounds.
        int maxWidth = Integer.MIN_VALUE;
        int maxHeight = Integer.MIN_VALUE;

        for (WindowSnapshot snapshot : snapshots) {
            if (snapshot.rect.right > maxWidth) {
                maxWidth = snapshot.rect.right;
            }
            if (snapshot.rect.bottom > maxHeight) {
                maxHeight = snapshot.rect.bottom;
            }
        }

        // Capture.
        Bitmap out = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
        // Views are drawn on the UI thread. When called from it, the windows are drawn directly.
        // From any other thread, a CaptureTask is posted and this thread waits on the latch until
        // the task has run, then rethrows any exception the task stored.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            drawWindows(snapshots, out);
        } else {
            final AtomicReference<Exception> exceptionRef =
                    new AtomicReference<Exception>();
            CountDownLatch latch = new CountDownLatch(1);
            activity.runOnUiThread(new CaptureTask(snapshots, out, exceptionRef, latch));
            latch.await();
            Exception exception = exceptionRef.get();
            if (exception != null) {
                throw new CaptureException(exception);
            }
        }
        return out;
    }

    /**
     * Writes the specified bitmap to disk at the given destination file path.
     * This method completes synchronously.
     *
     * @param bitmap The bitmap to write to disk.
     * @param dest   The destination {@link java.io.File} to write the bitmap to.
     */
    public static void saveBitmapAsPng(Bitmap bitmap, File dest) throws IOException {
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(dest));
            // compress answers false when a write fails, e.g. on a full storage
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100 /* lossless */, out)) {
                throw new IOException("not written: " + dest);
            }
            out.flush();
        } finally {
            // A failure to close is ignored, so errors surface only through compress or flush.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // Ignored.
                }
            }
        }
    }

    public static int getResourceId(Context context, String type, String name) {
        // Resources.getIdentifier returns 0 when the app's package has no resource of that type
        // and name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static Context getAppContext() {
        if (appContext == null)
            throw new NullPointerException("u should init first");
        return appContext;
    }

    /**
     * Converts the value to text by string concatenation, so a number comes back in its decimal
     * form. A missing key or a failed lookup returns null, not the empty initial value.
     */
    public static String getMetaDataValue(Context context, String key) {
        String value = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if ((appInfo != null) && (appInfo.metaData != null) && appInfo.metaData.containsKey(key)) {
                value = appInfo.metaData.get(key) + "";
                return value;
            }
            Log.e("ZwSDK", "The meta-data key is not exists." + key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The query is appended after "?" only when it is non-null; an empty query still adds a bare
     * "?".
     */
    public static String buildUrl(ApiRequest request) {
        String url = request.getUrl();
        String param = request.getQuery();
        if (param != null) {
            url += "?" + param;
        }
        return url;
    }

    public static void saveBoolean(Context context, String key, boolean data) {
        SharedPreferences.Editor editor = context.getSharedPreferences("baizesdk.xml",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, data);
        editor.commit();

    }


    /**
     * Adds the new entry to the caller's list, which is changed in place, then rewrites the whole
     * file from the list in its current order.
     */
    public static void appendAccount(String account, String password, List accounts) {
        LoginInfo info = new LoginInfo();
        info.setU(account);
        info.setP(password);
        info.setTime(new Date().getTime());
        accounts.add(info);
        JSONArray jsonArr = new JSONArray();
        for (int i = 0; i < accounts.size(); i++) {
            JSONObject json = new JSONObject();
            try {
                json.put("name", ((LoginInfo) accounts.get(i)).getU());
                json.put("password", ((LoginInfo) accounts.get(i)).getP());
                json.put("time", ((LoginInfo) accounts.get(i)).getTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArr.put(json);
        }
        String json = jsonArr.toString();
        writeSavedAccounts(json);

    }

    /**
     * An index below 0 leaves both the list and the file untouched. An index at or past the size
     * matches no k, so nothing is removed, but the file is still rewritten from the list.
     */
    public static void removeAccount(List accounts, int index) {
        if (index < 0) {
            return;
        }
        for (int k = 0; k < accounts.size(); k++) {
            if (k == index) {
                accounts.remove(index);
            }
        }
        JSONArray jsonArr = new JSONArray();
        for (int i = 0; i < accounts.size(); i++) {
            JSONObject json = new JSONObject();
            try {
                json.put("name", ((LoginInfo) accounts.get(i)).getU());
                json.put("password", ((LoginInfo) accounts.get(i)).getP());
                json.put("time", ((LoginInfo) accounts.get(i)).getTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArr.put(json);
        }
        String json = jsonArr.toString();
        writeSavedAccounts(json);

    }


    /**
     * Only GET and HEAD count as having no body, and the match is case-sensitive, so "get" counts
     * as having one.
     */
    public static boolean hasRequestBody(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }

    /**
     * Big-endian: byte 0 holds the highest 8 bits, so 258 gives 0,0,1,2. For negative input, %
     * keeps the sign, but the byte cast keeps only the low 8 bits, so -1 still gives four 0xFF
     * bytes.
     */
    public static byte[] intToBytes(int a) {
        byte[] result = new byte[4];
        result[3] = (byte) (a % 256);
        result[2] = (byte) ((a >> 8) % 256);
        result[1] = (byte) ((a >> 16) % 256);
        result[0] = (byte) ((a >> 24) % 256);
        return result;
    }

    /**
     * Reads from zongsisdk.xml, the same file saveAccount writes the account and password to; a
     * missing key gives the empty string.
     */
    public static String getSavedString(Context context, String key) {
        return context.getSharedPreferences("zongsisdk.xml", Context.MODE_PRIVATE)
                .getString(key, "");
    }

}

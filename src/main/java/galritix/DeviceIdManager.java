/*
 * Gets a device id and hands it to a single callback. It tries the shared in-memory cache first,
 * then a file on external storage, then the server. create either reports a cached id at once on
 * the calling thread or runs a DeviceIdTask on a new single-thread executor. The file stores the
 * id behind the current device fingerprint digest, so a stored id is used only while that digest
 * matches; on a mismatch the file is deleted and the id is fetched again.
 */
package galritix;

import android.os.Environment;
import android.text.TextUtils;

import com.de.aligame.tv.models.EquipmentInfoRsp;
import com.taobao.de.aligame.http.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class DeviceIdManager {

    /**
     * Receives the id, or null when none could be obtained. It is called at most once per manager.
     */
    interface DeviceIdCallback {
        void onDeviceId(String id);
    }

    private ExecutorService executor;

    private DeviceIdCallback callback;

    /**
     * Shared by every manager and set by DeviceIdTask from the file or the server. After a failed
     * server fetch it can hold an empty string.
     */
    static String cachedDeviceId;

    boolean ready;

    /**
     * Computed once at class load and ends with a slash, so appending debd.sys gives the same path
     * that getDeviceIdFile builds.
     */
    private static final String storageDir = Environment
            .getExternalStorageDirectory().getAbsolutePath().toString()
            + "/.debd/"; // 隐藏存储目录

    /**
     * Creates the hidden directory when it is missing, and returns null only if that creation
     * fails.
     */
    private static File getDeviceIdFile() {
        File path = new File(DeviceIdManager.storageDir);
        boolean needCreated = false;
        if (!path.exists()) {
            needCreated = !path.mkdirs();
        }

        if (needCreated) {
            return null;
        }

        String uidFile = path.getAbsolutePath() + "/debd.sys";

        return new File(uidFile);
    }

    /**
     * Writes digest_id: for example, digest D and id 123 are written as D_123, encoded in the
     * platform default charset. Returns false when opening or writing the file fails.
     */
    static boolean writeDeviceId(final String deviceId) {
        FileOutputStream fos = null;
        File file = getDeviceIdFile();
        final String data = DeviceFingerprint.getInstance().getDigest() + "_" + deviceId;

        try {
            fos = new FileOutputStream(file);
            byte[] buffer = data.getBytes();
            int count = buffer.length;
            fos.write(buffer, 0, count);
            fos.flush();

            return true;
        } catch (FileNotFoundException e) {
            LogUtils.v(e.toString());
            return false;
        } catch (IOException e) {
            LogUtils.v(e.toString());
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                LogUtils.v(e.toString());
            }
        }
    }

    /**
     * Reads the whole file in 128-byte chunks and passes the text to parseDeviceId. When the file
     * is absent or unreadable, it passes null instead.
     */
    static String readDeviceId() {
        String data = null;

        File uidFile = new File(DeviceIdManager.storageDir + "debd.sys");
        if (uidFile.exists()) {
            FileInputStream fis = null;
            ByteArrayOutputStream bais = null;
            try {
                fis = new FileInputStream(uidFile);
                byte[] buffer = new byte[128];
                int count;
                bais = new ByteArrayOutputStream();
                while ((count = fis.read(buffer)) != -1) {
                    bais.write(buffer, 0, count);
                }
                bais.flush();
                data = new String(bais.toByteArray());

            } catch (FileNotFoundException e) {
                LogUtils.v(e.toString());
            } catch (IOException e) {
                LogUtils.v(e.toString());
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    LogUtils.v(e.toString());
                }
                try {
                    if (bais != null) {
                        bais.close();
                    }
                } catch (IOException e) {
                    LogUtils.v(e.toString());
                }
            }
        }

        return parseDeviceId(data);
    }

    /**
     * Returns the text after the underscore only when the text has a non-empty prefix before its
     * first underscore, splits into at most two parts, and the prefix equals the current digest.
     * For D_123 with digest D the result is 123, while D_1_2 splits into three parts and yields
     * null.
     */
    private static String parseDeviceId(String deviceIdData) {
        String devId = null;
        if (!TextUtils.isEmpty(deviceIdData)
                && deviceIdData.indexOf("_") > 0) {
            String[] buf = deviceIdData.split("_");
            if (buf.length <= 2) {

                try {
                    String md5 = DeviceFingerprint.getInstance().getDigest();
                    if (md5.equals(buf[0])) {
                        LogUtils.v("设备id获取验证成功");
                        devId = buf[1];
                    } else {//如果环境有变，清除旧的设备id，去重新获取
                        // Deleting the file on a digest mismatch makes DeviceIdTask fall back to
                        // the server, both now and on later runs.
                        File file = getDeviceIdFile();
                        if (file != null && file.exists() && file.isFile()) {
                            file.delete();
                        }
                        LogUtils.v("环境变化，重新获取设备id");
                    }
                } catch (Exception e) {
                    LogUtils.v("设备id获取异常 = " + e.toString());
                }
            }
        }

        return devId;
    }

    /**
     * A non-empty cached id is delivered synchronously before create returns. Otherwise the lookup
     * runs on the executor, and shutdown lets that one task finish while refusing any further
     * work.
     */
    static synchronized DeviceIdManager create(DeviceIdCallback callback) {

        final DeviceIdManager deviceIdManager = new DeviceIdManager();
        final String preDeviceId = DeviceIdManager.cachedDeviceId;
        deviceIdManager.callback = callback;

        if (!TextUtils.isEmpty(preDeviceId)) {
            deviceIdManager.notifyDeviceId(preDeviceId);
        }
        else {

            // default thread size is 1
            if (deviceIdManager.executor == null) {
                deviceIdManager.executor = Executors
                        .newSingleThreadExecutor();
            }

            deviceIdManager.executor.submit(new DeviceIdTask(deviceIdManager));
            deviceIdManager.executor.shutdown();
        }

        return deviceIdManager;
    }

    /**
     * Clearing the callback after the first use turns later calls into no-ops, such as the null
     * report in DeviceIdTask's catch block.
     */
    final void notifyDeviceId(String id) {
        if (callback != null) {
            callback.onDeviceId(id);
            callback = null;
        }
    }

    /**
     * Returns the ready flag. When the flag is false, the call first sleeps 10 ms, and it can
     * throw InterruptedException.
     */
    static boolean awaitReady(DeviceIdManager deviceIdManager) throws InterruptedException {
        boolean deviceIdReady = deviceIdManager.ready;
        if (deviceIdReady) {
            deviceIdReady = true;
        } else {
            TimeUnit.MILLISECONDS.sleep(10);
        }

        return deviceIdReady;
    }

    /**
     * Returns an empty string when the network is down or the reply is not an EquipmentInfoRsp.
     * Otherwise it returns the reply's equipment id.
     */
    static String fetchMachineId() {
        String equipId = "";

        if (NetworkState.isConnected()) {

            TopClientHolder holder = TopClientHolder.getInstance();
            Map<String, String> extParams = holder.client.buildParams("taobao.de.activity.machineid.get", null);

            // 执行请求
            Object obj = holder.client.invokeSync(extParams, ApiCommands.GET_UNIQUE_ID);
            EquipmentInfoRsp rsp = (obj instanceof EquipmentInfoRsp) ? (EquipmentInfoRsp) obj : null;

            // 读取
            equipId = (rsp != null) ? rsp.getEquipId() : "";
        }

        return equipId;
    }
}

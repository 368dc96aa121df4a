/*
 * Runs the slower device-id lookup on the executor, trying the stored file first and then the
 * server. It stores each result in the shared static and reports at most one outcome to the
 * manager's callback.
 */
package galritix;

import android.text.TextUtils;

final class DeviceIdTask implements Runnable {
    private final DeviceIdManager manager;

    DeviceIdTask(DeviceIdManager manager) {
        this.manager = manager;
    }

    public void run() {

        String deviceId;

        try {
            if (DeviceIdManager.awaitReady(manager)) {
                return;
            }

            {

                // 从本地存储中获取
                DeviceIdManager.cachedDeviceId = DeviceIdManager.readDeviceId();
                deviceId = DeviceIdManager.cachedDeviceId;

                // A valid stored id ends the lookup without any network call.
                if (!TextUtils.isEmpty(deviceId)) {
                    manager.notifyDeviceId(deviceId);
                    return;
                }

                // 测试是否已经ready
                if (DeviceIdManager.awaitReady(manager)) {
                    manager.notifyDeviceId(null);
                    return;
                }

                // 调用接口获取设备唯一标识符
                {
                    DeviceIdManager.cachedDeviceId = DeviceIdManager.fetchMachineId();
                    deviceId = DeviceIdManager.cachedDeviceId;

                    if (TextUtils.isEmpty(deviceId)) {
                        manager.notifyDeviceId(null);
                        return;
                    }

                    // The callback is notified before the id is written to the file, so a slow or
                    // failing write cannot delay the notification.
                    manager.notifyDeviceId(deviceId);

                    // 保存到本地
                    DeviceIdManager.writeDeviceId(deviceId);

                }

            }
        }
        catch (Exception e) {
            manager.notifyDeviceId(null);
        }

    }
}

package galritix;

import android.text.TextUtils;

import com.de.aligame.tv.bz.report.ReportConstant;
import com.google.gson.Gson;

import java.util.TreeMap;

public final class DataReporter implements ReportApi {

    @Override
    public final void reportEvent(String sceneType, String actionKey, Object actionValue, long logTime, ApiResponse callback) {
        RequestParams mParams = new RequestParams();
        mParams.put("scene_type", sceneType);
        mParams.put("action_key", actionKey);
        mParams.put("action_value", actionValue);
        mParams.put("log_time", logTime);
        String json = new Gson().toJson(mParams.params);
        ReportConstant.ReportType type = ReportConstant.ReportType.BIZ_TYPE_OSTV;
        TopClientHolder mTopInstance = TopClientHolder.getInstance();
        TreeMap<String, String> paramMap = new TreeMap<String, String>();
        paramMap.put("sdk_type", "OsTvRelease");
        if (!TextUtils.isEmpty(AppInfo.getChannel())) {
            paramMap.put("channel", AppInfo.getChannel());
        }
        paramMap.put("biz_type", type.getValue());
        paramMap.put("json_msg", json);
        if (callback == null) {
            callback = new EmptyReportCallback();
        }
        mTopInstance.client.invokeWithSession(paramMap, "taobao.deg.gateway.data.report", ApiCommands.REPORT_TRACK, callback);
    }
}

package galritix;

import com.de.aligame.topsdk.models.LoanCancelRspData;
import com.de.aligame.topsdk.models.PayAuthCodeCheckRspData;
import com.de.aligame.topsdk.models.PayAuthCodeSendRspData;
import com.de.aligame.topsdk.models.SyncServerRspData;
import com.de.aligame.topsdk.models.TbAuthToken;
import com.de.aligame.tv.models.ActivityAwardRsp;
import com.de.aligame.tv.models.ActivityInfoModel;
import com.de.aligame.tv.models.ActivityStateRsp;
import com.de.aligame.tv.models.AppUpdateRsp;
import com.de.aligame.tv.models.BaodianConsumeResultRsp;
import com.de.aligame.tv.models.ChargeAndConsume;
import com.de.aligame.tv.models.ChargeAndUserInfo;
import com.de.aligame.tv.models.ConsumeResponse;
import com.de.aligame.tv.models.ConsumeTokenRsp;
import com.de.aligame.tv.models.EquipmentInfoRsp;
import com.de.aligame.tv.models.ReportTrackRspData;
import com.de.aligame.tv.models.SdkConfigRsp;

public final class ApiCommands {
    public static final ApiCommand QUERY_CHARGE_INFO = new ApiCommand("QUERY_CHARGE_INFO", ChargeAndUserInfo.class);
    public static final ApiCommand CHARGE_AND_CONSUME = new ApiCommand("CHARGE_AND_CONSUME", ChargeAndConsume.class);
    public static final ApiCommand CONSUME_COMMON = new ApiCommand("CONSUME_COMMON", ConsumeResponse.class);
    public static final ApiCommand QUERY_IF_ALLOW_SHOW_LOTTERY = new ApiCommand("QUERY_IF_ALLOW_SHOW_LOTTERY", ActivityStateRsp.class);
    public static final ApiCommand GET_ACTIVITY_INFO = new ApiCommand("GET_ACTIVITY_INFO", ActivityInfoModel.class);
    public static final ApiCommand GET_AWARD_RESULT = new ApiCommand("GET_AWARD_RESULT", ActivityAwardRsp.class);
    public static final ApiCommand GET_UPDATE_RES = new ApiCommand("GET_UPDATE_RES", AppUpdateRsp.class);
    public static final ApiCommand GET_UNIQUE_ID = new ApiCommand("GET_UNIQUE_ID", EquipmentInfoRsp.class);
    public static final ApiCommand GET_CONSUME_TOKEN = new ApiCommand("GET_CONSUME_TOKEN", ConsumeTokenRsp.class);
    public static final ApiCommand REPORT_TRACK = new ApiCommand("REPORT_TRACK", ReportTrackRspData.class);
    public static final ApiCommand GET_CONFIG = new ApiCommand("GET_CONFIG", SdkConfigRsp.class);
    public static final ApiCommand QUERY_CONSUME_RESULT = new ApiCommand("QUERY_CONSUME_RESULT", BaodianConsumeResultRsp.class);
    public static final ApiCommand SYNC_SERVER = new ApiCommand("SYNC_SERVER", SyncServerRspData.class);
    public static final ApiCommand GET_AUTH_TOKEN = new ApiCommand("GET_AUTH_TOKEN", TbAuthToken.class);
    public static final ApiCommand PAY_AUTH_CODE_SEND = new ApiCommand("PAY_AUTH_CODE_SEND", PayAuthCodeSendRspData.class);
    public static final ApiCommand PAY_AUTH_CODE_CHECK = new ApiCommand("PAY_AUTH_CODE_CHECK", PayAuthCodeCheckRspData.class);
    public static final ApiCommand LOAN_CANCEL = new ApiCommand("LOAN_CANCEL", LoanCancelRspData.class);
}

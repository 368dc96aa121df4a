package galritix;

import com.de.aligame.tv.models.ActivityAwardRsp;
import com.de.aligame.tv.models.ActivityInfoModel;
import com.de.aligame.tv.models.IOnError;

public final class ActivityCallbacks {
    public interface ActivityInfoCallback extends IOnError {
        void onSuccess(ActivityInfoModel response);
    }


    public interface BooleanCallback extends IOnError {
        void onSuccess(boolean isAllowShowLottery);
    }


    public interface AwardCallback extends IOnError {
        void onSuccess(ActivityAwardRsp.ActivityAwardModel response);
    }
}

package galritix;

import com.de.aligame.tv.models.BaodianUserInfo;
import com.de.aligame.tv.models.IOnError;

public final class UserInfoCallbacks {
    public interface UserInfoCallback extends IOnError {
        void onSuccess(BaodianUserInfo response);
    }
}

package galritix;

import com.de.aligame.tv.models.BaodianConsumeResultRsp;
import com.de.aligame.tv.models.ChargeAndConsume;
import com.de.aligame.tv.models.ConsumeResponse;
import com.de.aligame.tv.models.IOnError;
import com.de.aligame.tv.models.TokenBean;

public final class ConsumeCallbacks {
    public interface BaodianConsumeResultCallback extends IOnError {
        void onSuccess(BaodianConsumeResultRsp response);
    }

    public interface ChargeAndConsumeCallback extends IOnError {
        void onSuccess(ChargeAndConsume response);
    }

    public interface ConsumeResponseCallback extends IOnError {
        void onSuccess(ConsumeResponse response);
    }

    public interface TokenCallback extends IOnError {
        void onSuccess(TokenBean response);
    }
}

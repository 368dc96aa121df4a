package galritix;

import com.yunos.mc.global.McConfig;

/**
 * Whether the SDK uses the TV account (gates fetching the user info).
 */
public final class AccountConfig {
    private static final AccountConfig instance = new AccountConfig();

    public static AccountConfig getInstance() {
        return instance;
    }

    public boolean isAccountEnabled() {
        return AccountUtils.checkAuthSupport(McConfig.getGlobalContext());
    }
}

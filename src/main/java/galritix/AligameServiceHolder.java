/*
 * Process-wide holder for the API client used by the polling and consume code. setService must run
 * before any getService call, because getService throws until a client is stored.
 */
package galritix;

public final class AligameServiceHolder extends BaseService {
  private static volatile AligameServiceHolder instance;
  private ApiClient service;

  private AligameServiceHolder() {
  }

  /**
   * Double-checked locking on BaseService.class. The volatile field stops another thread from
   * seeing a half-built instance.
   */
  public static AligameServiceHolder getInstance() {
    if (instance == null) {
      synchronized (BaseService.class) {
        if (instance == null) {
          instance = new AligameServiceHolder();
        }
      }
    }
    return instance;
  }

  public final void setService(ApiClient service) {
    this.service = service;
  }

  public final BaseApiClient getService() {
    // Fails fast with an explicit message instead of letting callers hit a null client later.
    if (service == null) {
      throw new IllegalArgumentException("AligameTvService is null,please init");
    }
    return this.service;
  }
}

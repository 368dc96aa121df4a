package galritix;

/**
 * Base of the SDK's service holders.
 */
public abstract class BaseService {
}

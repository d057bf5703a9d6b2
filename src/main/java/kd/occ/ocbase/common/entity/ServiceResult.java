package kd.occ.ocbase.common.entity;

/**
 * What a service answers for one record: whether it succeeded, and a message.
 */
public class ServiceResult {

    private final boolean success;

    private final String message;

    public ServiceResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}

package http;

/**
 * A server reply read only for its status: code 0 is success, result the message.
 */
public class RawResponse {
    private int code;
    private String result;

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}

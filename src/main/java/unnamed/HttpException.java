package unnamed;

/**
 * Non-success HTTP reply; the message holds the code and response body.
 */
public class HttpException extends AppException {

    private final int code;
    private final String body;

    public HttpException(int code, String body) {
        super("HTTP code " + code + ": " + body);
        this.code = code;
        this.body = body;
    }

}

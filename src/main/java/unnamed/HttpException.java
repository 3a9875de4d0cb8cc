package unnamed;

/**
 * Non-success HTTP reply; the message holds the code and reason phrase.
 */
public class HttpException extends AppException {

    private final int code;
    private final String reasonPhrase;

    public HttpException(int code, String reasonPhrase) {
        super("HTTP code " + code + ": " + reasonPhrase);
        this.code = code;
        this.reasonPhrase = reasonPhrase;
    }

}

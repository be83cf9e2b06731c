package com.dalrator.sdk.engine.model;

/**
 * The result of one server call: code 0 when the server answered HTTP 200 and the body was read,
 * otherwise the HTTP status (or -1 when the call failed), and the body text.
 */
public class ApiResponse {
    private int code;
    private String body;

    public ApiResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    /**
     * A response equals a String when its body is that text, and another response when code and
     * body match.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof String)
            return o.equals(body);
        if (!(o instanceof ApiResponse))
            return false;
        ApiResponse other = (ApiResponse) o;
        return code == other.code && (body == null ? other.body == null : body.equals(other.body));
    }

    @Override
    public int hashCode() {
        return 31 * code + (body == null ? 0 : body.hashCode());
    }
}

package com.ww.appcore.net.utils;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.ww.track.App;
import com.ww.track.R;

import java.io.IOException;
import java.net.SocketTimeoutException;

import app.error.ResponseErrorHandler;
import retrofit2.HttpException;

/**
 * A failed server call: the HTTP status or the server's code (401, 4011 and 4012 mean the login has
 * expired) and a message that can be shown. Every error the observers get is turned into one and
 * offered to {@link ResponseErrorHandler} first. Gson writes it as {"code":..,"message":..}, which is
 * how the handler reads the code.
 */
@JsonAdapter(ApiException.Json.class)
public class ApiException extends IOException {

    /** No HTTP status or server code: the server could not be reached or its reply not read. */
    public static final int NO_CODE = -1;

    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /** True for the codes that mean the login is no longer valid. */
    public static boolean isLoginExpired(int code) {
        return code == 401 || code == 4011 || code == 4012;
    }

    /** The error as an ApiException with a message that can be shown. */
    public static ApiException from(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            HttpException http = (HttpException) e;
            String message = null;
            try {
                if (http.response() != null && http.response().errorBody() != null) {
                    message = serverMessage(http.response().errorBody().string());
                }
            } catch (IOException | RuntimeException ignored) {
                // the status alone says enough
            }
            if (TextUtils.isEmpty(message)) {
                message = App.getInstance().getString(R.string.net_server_error, http.code());
            }
            return new ApiException(http.code(), message, e);
        }
        if (e instanceof SocketTimeoutException) {
            return new ApiException(NO_CODE, App.getInstance().getString(R.string.net_timeout), e);
        }
        if (e instanceof IOException) {
            return new ApiException(NO_CODE, App.getInstance().getString(R.string.net_unreachable), e);
        }
        return new ApiException(NO_CODE, App.getInstance().getString(R.string.net_bad_reply), e);
    }

    /**
     * Turns the error into an ApiException, lets the app's error handler act on it (an expired login
     * logs out) and returns the message to show.
     */
    public static String handle(Throwable e) {
        ApiException error = from(e);
        try {
            new ResponseErrorHandler(App.getInstance()).handleError(error);
        } catch (RuntimeException handlerFailed) {
            handlerFailed.printStackTrace();
        }
        return error.getMessage();
    }

    /** The text of a server reply's message: result, resultBean.result or message, if any. */
    public static String serverMessage(String body) {
        try {
            JsonElement element = JsonParser.parseString(body);
            if (!element.isJsonObject()) {
                return null;
            }
            JsonObject json = element.getAsJsonObject();
            JsonElement bean = json.get("resultBean");
            if (bean != null && bean.isJsonObject() && isText(bean.getAsJsonObject().get("result"))) {
                return bean.getAsJsonObject().get("result").getAsString();
            }
            if (isText(json.get("result"))) {
                return json.get("result").getAsString();
            }
            if (isText(json.get("message"))) {
                return json.get("message").getAsString();
            }
        } catch (RuntimeException notJson) {
            // not a JSON reply
        }
        return null;
    }

    private static boolean isText(JsonElement element) {
        return element != null && element.isJsonPrimitive() && !element.getAsString().isEmpty();
    }

    /** Writes the error as {"code":..,"message":..}; errors are never read back. */
    static final class Json extends TypeAdapter<ApiException> {
        @Override
        public void write(JsonWriter out, ApiException value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("code").value(value.code);
            out.name("message").value(value.getMessage());
            out.endObject();
        }

        @Override
        public ApiException read(JsonReader in) throws IOException {
            in.skipValue();
            return null;
        }
    }
}

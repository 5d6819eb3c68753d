package com.ww.appcore.net.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ww.appcore.net.service.NetService;
import com.ww.tracknew.utils.SessionManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import api.ApiConstants;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the server the user chose (ApiConstants.BASE_HOST, read when the
 * client is built and built again when the host changes) and hands out the service interfaces. The
 * session cookie the server sets at login is kept by {@link SessionManager}.
 */
public final class RetrofitUtil {

    private static OkHttpClient client;
    private static Retrofit retrofit;
    private static String builtFor;
    private static final Map<Class<?>, Object> services = new HashMap<>();

    private RetrofitUtil() {
    }

    /** The service of the login calls (spelled as its callers write it). */
    public static NetService getNetSrvice() {
        return create(NetService.class);
    }

    /** The service interface cls on the current server. */
    @SuppressWarnings("unchecked")
    public static synchronized <S> S create(Class<S> cls) {
        Retrofit current = retrofit();
        Object service = services.get(cls);
        if (service == null) {
            service = current.create(cls);
            services.put(cls, service);
        }
        return (S) service;
    }

    /** The Retrofit client of ApiConstants.BASE_HOST, rebuilt when the host has changed. */
    public static synchronized Retrofit retrofit() {
        String host = ApiConstants.BASE_HOST;
        if (retrofit == null || !host.equals(builtFor)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(client())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            builtFor = host;
            services.clear();
        }
        return retrofit;
    }

    /** The HTTP client: session cookies, timeouts, expired-login detection. */
    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .cookieJar(SessionManager.instance)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new LoginExpiryInterceptor())
                    .build();
        }
        return client;
    }

    /**
     * Fails a call whose reply says the login has expired (HTTP 401, or code 401 / 4011 / 4012 at the
     * top level or in resultBean of a JSON reply) with an {@link ApiException} carrying that code, so
     * it reaches the observers' error path instead of their success path.
     */
    static final class LoginExpiryInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            ResponseBody body = response.body();
            if (response.code() == 401) {
                String text = body == null ? "" : body.string();
                response.close();
                throw new ApiException(401, messageOr(text, response.message()));
            }
            MediaType type = body == null ? null : body.contentType();
            if (type == null || !"json".equalsIgnoreCase(type.subtype())) {
                return response;
            }
            String text = response.peekBody(1024 * 1024).string();
            int code = expiredCode(text);
            if (code != 0) {
                response.close();
                throw new ApiException(code, messageOr(text, "login expired"));
            }
            return response;
        }

        private static String messageOr(String body, String fallback) {
            String message = ApiException.serverMessage(body);
            return message == null || message.isEmpty() ? fallback : message;
        }

        /** The expired-login code of a JSON reply, or 0. */
        private static int expiredCode(String text) {
            try {
                JsonElement element = JsonParser.parseString(text);
                if (!element.isJsonObject()) {
                    return 0;
                }
                JsonObject json = element.getAsJsonObject();
                int code = intOf(json.get("code"));
                if (ApiException.isLoginExpired(code)) {
                    return code;
                }
                JsonElement bean = json.get("resultBean");
                if (bean != null && bean.isJsonObject()) {
                    code = intOf(bean.getAsJsonObject().get("code"));
                    if (ApiException.isLoginExpired(code)) {
                        return code;
                    }
                }
            } catch (RuntimeException notJson) {
                // not JSON: leave it to the converter
            }
            return 0;
        }

        private static int intOf(JsonElement element) {
            try {
                return element != null && element.isJsonPrimitive() ? element.getAsInt() : 0;
            } catch (NumberFormatException notNumber) {
                return 0;
            }
        }
    }
}
